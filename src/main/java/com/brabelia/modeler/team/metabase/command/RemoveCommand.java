package com.brabelia.modeler.team.metabase.command;

import com.brabelia.metabase.server.MetabaseServer;
import com.brabelia.modeler.team.metabase.MetabasePlugin;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Takes entries out of the repository: an item, or a folder or project with all it holds. The local files stay.
 */
public class RemoveCommand extends MetabaseCommand {

    private IStatus result;

    RemoveCommand( IPath[] paths,
                   ResourceCallback callback ) {
        super( paths, callback );
    }

    @Override
    protected void execute( MetabaseServer server,
                            IPath path,
                            List changed ) throws IOException {
        IResource resource = toResource( path, server.isFolder( path.toString() ) );
        server.remove( path.toString() );
        changed.add( resource );
    }

    @Override
    protected void done( IResource[] changed ) {
        StringBuilder removed = new StringBuilder( "Removed from the Metabase:" ); //$NON-NLS-1$
        for (int i = 0; i < changed.length; i++) {
            removed.append( ' ' ).append( changed[i].getFullPath() );
        }
        result = new Status( IStatus.OK, MetabasePlugin.PLUGIN_ID, removed.toString() );
    }

    /**
     * @return the outcome, naming what was removed; <code>null</code> before the command has run
     */
    public IStatus getResult() {
        return result;
    }
}
