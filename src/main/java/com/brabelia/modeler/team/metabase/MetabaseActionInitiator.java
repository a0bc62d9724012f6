package com.brabelia.modeler.team.metabase;

/**
 * Who started a Metabase command (an action of the user interface, for one); handed to the
 * {@link MetabaseService} with the command.
 */
public interface MetabaseActionInitiator {
}
