/*
 * Builds remove and checkout-status commands for repository objects, using each object's workspace
 * path as its repository path; null stands for none.
 */
package com.brabelia.modeler.team.metabase.command;

import com.brabelia.modeler.team.metabase.repository.RepositoryObject;

/**
 * Makes commands on repository objects (<code>null</code> stands for none).
 */
public class RepositoryCommandFactory {

    public RemoveCommand createRemove( RepositoryObject[] objects,
                                       ResourceCallback callback ) {
        return new RemoveCommand( MetabaseCommand.pathsOf( objects ), callback );
    }

    public GetCheckoutStatusCommand createGetCheckoutStatus( RepositoryObject[] objects,
                                                             ResourceCallback callback ) {
        // Passing the objects lets done() copy the recorded lock holders onto them and onto the
        // items they contain.
        return new GetCheckoutStatusCommand( MetabaseCommand.pathsOf( objects ), objects, callback );
    }
}
