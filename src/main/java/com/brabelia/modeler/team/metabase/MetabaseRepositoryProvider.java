package com.brabelia.modeler.team.metabase;

import org.eclipse.team.core.RepositoryProvider;

/**
 * The team provider of projects shared with the Metabase; registered in plugin.xml under {@link #ID}.
 */
public class MetabaseRepositoryProvider extends RepositoryProvider {

    /** The id a project is mapped to when it is shared with the Metabase. */
    public static final String ID = "com.brabelia.modeler.team.metabase.provider"; //$NON-NLS-1$

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public void configureProject() {
    }

    @Override
    public void deconfigure() {
    }
}
