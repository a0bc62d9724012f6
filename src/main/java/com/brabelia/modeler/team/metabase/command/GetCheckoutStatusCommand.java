package com.brabelia.modeler.team.metabase.command;

import com.brabelia.metabase.server.MetabaseServer;
import com.brabelia.modeler.team.metabase.MetabasePlugin;
import com.brabelia.modeler.team.metabase.MetabaseResourceStatus;
import com.brabelia.modeler.team.metabase.repository.RepositoryObject;
import com.brabelia.modeler.team.metabase.repository.impl.RepositoryItemImpl;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.TreeIterator;

/**
 * Asks the repository who holds the lock of each entry and records it as the {@link MetabaseResourceStatus} of its
 * workspace resource. Repository items given to the command (and those their folders hold) take the lock holders found.
 */
public class GetCheckoutStatusCommand extends MetabaseCommand {

    private final RepositoryObject[] objects;
    private boolean recursive;
    private IResource[] resources = new IResource[0];

    GetCheckoutStatusCommand( IPath[] paths,
                              RepositoryObject[] objects,
                              ResourceCallback callback ) {
        super( paths, callback );
        this.objects = objects;
    }

    /**
     * @param recursive
     *            <code>true</code> to also get the status of what folders and projects hold, at every depth
     */
    public void setRecursive( boolean recursive ) {
        this.recursive = recursive;
    }

    @Override
    protected void execute( MetabaseServer server,
                            IPath path,
                            List changed ) throws IOException {
        String repositoryPath = path.toString();
        boolean folder = server.isFolder( repositoryPath );
        IResource resource = toResource( path, folder );
        String holder = folder ? null : server.getLockHolder( repositoryPath );
        MetabasePlugin.getMetabaseResourceStatuses().setMetabaseResourceStatus( resource, new MetabaseResourceStatus( holder ) );
        changed.add( resource );
        if (folder && recursive) {
            String[] children = server.list( repositoryPath );
            for (int i = 0; i < children.length; i++) {
                execute( server, new Path( children[i] ), changed );
            }
        }
    }

    @Override
    protected void done( IResource[] changed ) {
        resources = changed;
        if (objects == null) {
            return;
        }
        for (int i = 0; i < objects.length; i++) {
            update( objects[i] );
            for (TreeIterator it = objects[i].eAllContents(); it.hasNext();) {
                update( it.next() );
            }
        }
    }

    /**
     * Gives a repository item the lock holder recorded for its resource.
     */
    private static void update( Object object ) {
        if (object instanceof RepositoryItemImpl) {
            RepositoryItemImpl item = (RepositoryItemImpl)object;
            IResource resource = toResource( item.getPathInWorkspace(), false );
            MetabaseResourceStatus status = MetabasePlugin.getMetabaseResourceStatuses().getMetabaseResourceStatus( resource );
            if (status != null) {
                item.setLockedHeldBy( status.getLockHeldBy() );
            }
        }
    }

    /**
     * @return the resources whose status the command recorded; none before it has run
     */
    public IResource[] getResources() {
        return resources;
    }
}
