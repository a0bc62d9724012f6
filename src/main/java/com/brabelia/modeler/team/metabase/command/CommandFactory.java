/*
 * Builds remove and checkout-status commands for workspace resources, passing each resource's full
 * path, which doubles as its repository path.
 */
package com.brabelia.modeler.team.metabase.command;

import org.eclipse.core.resources.IResource;

/**
 * Makes commands on the repository entries of workspace resources.
 */
public class CommandFactory {

    public RemoveCommand createRemove( IResource[] resources,
                                       ResourceCallback callback ) {
        return new RemoveCommand( MetabaseCommand.pathsOf( resources ), callback );
    }

    public GetCheckoutStatusCommand createGetCheckoutStatus( IResource[] resources,
                                                             ResourceCallback callback ) {
        // Null objects make the command's done step only keep the changed resources, updating no
        // repository items.
        return new GetCheckoutStatusCommand( MetabaseCommand.pathsOf( resources ), null, callback );
    }
}
