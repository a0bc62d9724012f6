package com.brabelia.modeler.team.metabase;

import com.brabelia.metabase.server.MetabaseServer;
import com.brabelia.modeler.team.metabase.command.MetabaseCommand;
import com.brabelia.modeler.team.metabase.repository.impl.RepositoryFolderImpl;
import com.brabelia.modeler.team.metabase.repository.impl.RepositoryItemImpl;

import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.team.core.TeamException;

/**
 * Runs commands against the Metabase repository and reads its tree.
 */
public class MetabaseService {

    MetabaseService() {
    }

    /**
     * Runs the command against the repository, reporting its progress to the monitor.
     * 
     * @param initiator
     *            who started the command
     * @throws TeamException
     *             if the repository fails
     */
    public void executeCommand( MetabaseCommand command,
                                IProgressMonitor monitor,
                                MetabaseActionInitiator initiator ) throws TeamException {
        try {
            command.execute( new MetabaseServer(), monitor );
        } catch (IOException e) {
            throw failure( e );
        }
    }

    /**
     * Reads the repository's tree into a resource.
     * 
     * @return the root folder, holding one folder per shared project
     * @throws TeamException
     *             if the repository fails
     */
    public RepositoryFolderImpl readRepository() throws TeamException {
        try {
            RepositoryFolderImpl root = (RepositoryFolderImpl)read( new MetabaseServer(), "/" ); //$NON-NLS-1$
            new ResourceImpl( URI.createURI( "metabase:/" ) ).getContents().add( root ); //$NON-NLS-1$
            return root;
        } catch (IOException e) {
            throw failure( e );
        }
    }

    private Object read( MetabaseServer server,
                         String path ) throws IOException {
        if (!server.isFolder( path )) {
            return new RepositoryItemImpl( new Path( path ), server.getLockHolder( path ) );
        }
        RepositoryFolderImpl folder = new RepositoryFolderImpl( new Path( path ) );
        String[] children = server.list( path );
        for (int i = 0; i < children.length; i++) {
            folder.getChildren().add( read( server, children[i] ) );
        }
        return folder;
    }

    private static TeamException failure( IOException e ) {
        return new TeamException( new Status( IStatus.ERROR, MetabasePlugin.PLUGIN_ID, e.getMessage(), e ) );
    }
}
