package com.brabelia.modeler.team.metabase.command;

import com.brabelia.metabase.server.MetabaseServer;
import com.brabelia.modeler.team.metabase.repository.RepositoryObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A command on the repository entries at some workspace paths (a shared resource is kept in the repository under its full
 * path).
 */
public abstract class MetabaseCommand {

    private final IPath[] paths;
    private final ResourceCallback callback;

    protected MetabaseCommand( IPath[] paths,
                               ResourceCallback callback ) {
        this.paths = paths;
        this.callback = callback;
    }

    /**
     * Runs the command on each path, then tells the callback which resources it changed.
     */
    public void execute( MetabaseServer server,
                         IProgressMonitor monitor ) throws IOException {
        monitor.beginTask( "Metabase", paths.length ); //$NON-NLS-1$
        List changed = new ArrayList();
        for (int i = 0; i < paths.length; i++) {
            monitor.subTask( paths[i].toString() );
            execute( server, paths[i], changed );
            monitor.worked( 1 );
        }
        IResource[] resources = (IResource[])changed.toArray( new IResource[changed.size()] );
        done( resources );
        callback.resourcesChanged( resources );
    }

    /**
     * Runs the command on the entry at one path, adding the resources it changes to the list.
     */
    protected abstract void execute( MetabaseServer server,
                                     IPath path,
                                     List changed ) throws IOException;

    /**
     * Called when the command has run on every path, with the resources it changed.
     */
    protected abstract void done( IResource[] changed );

    /**
     * @return the workspace resource of a repository path: a project at the repository's first level, else a folder or a file
     */
    protected static IResource toResource( IPath path,
                                           boolean folder ) {
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        if (path.segmentCount() == 1) {
            return root.getProject( path.segment( 0 ) );
        }
        return folder ? root.getFolder( path ) : root.getFile( path );
    }

    /**
     * @return the full paths of the resources
     */
    static IPath[] pathsOf( IResource[] resources ) {
        IPath[] paths = new IPath[resources.length];
        for (int i = 0; i < resources.length; i++) {
            paths[i] = resources[i].getFullPath();
        }
        return paths;
    }

    /**
     * @return the workspace paths of the objects; none for <code>null</code>
     */
    static IPath[] pathsOf( RepositoryObject[] objects ) {
        if (objects == null) {
            return new IPath[0];
        }
        IPath[] paths = new IPath[objects.length];
        for (int i = 0; i < objects.length; i++) {
            paths[i] = objects[i].getPathInWorkspace();
        }
        return paths;
    }
}
