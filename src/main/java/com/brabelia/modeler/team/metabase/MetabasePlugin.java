package com.brabelia.modeler.team.metabase;

import com.brabelia.modeler.team.metabase.command.CommandFactory;
import com.brabelia.modeler.team.metabase.command.RepositoryCommandFactory;

/**
 * The Metabase team plug-in: its command factories, its service and the statuses it has recorded.
 */
public final class MetabasePlugin {

    public static final String PLUGIN_ID = "com.brabelia.modeler.team.metabase"; //$NON-NLS-1$

    private static final CommandFactory COMMAND_FACTORY = new CommandFactory();
    private static final RepositoryCommandFactory REPOSITORY_COMMAND_FACTORY = new RepositoryCommandFactory();
    private static final MetabaseService SERVICE = new MetabaseService();
    private static final MetabaseResourceStatuses STATUSES = new MetabaseResourceStatuses();

    private MetabasePlugin() {
    }

    /**
     * @return the factory of commands on workspace resources
     */
    public static CommandFactory getCommandFactory() {
        return COMMAND_FACTORY;
    }

    /**
     * @return the factory of commands on repository objects
     */
    public static RepositoryCommandFactory getRepositoryCommandFactory() {
        return REPOSITORY_COMMAND_FACTORY;
    }

    public static MetabaseService getMetabaseService() {
        return SERVICE;
    }

    public static MetabaseResourceStatuses getMetabaseResourceStatuses() {
        return STATUSES;
    }
}
