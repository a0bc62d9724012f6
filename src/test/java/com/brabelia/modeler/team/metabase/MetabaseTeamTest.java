/*
 * Exercises the metabase team commands against a MetabaseServer whose repository lives in a
 * temporary folder. share writes the files, adds them to the server under the same paths and maps
 * the project to the metabase provider. Commands run through the metabase service, and the
 * callback gathers in changed the resources each command reports. read finds repository objects by
 * workspace path, and the public share and read serve the action's tests as well.
 */
package com.brabelia.modeler.team.metabase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabelia.examples.EclipseHost;
import com.brabelia.metabase.server.MetabaseServer;
import com.brabelia.modeler.team.metabase.command.GetCheckoutStatusCommand;
import com.brabelia.modeler.team.metabase.command.MetabaseCommand;
import com.brabelia.modeler.team.metabase.command.RemoveCommand;
import com.brabelia.modeler.team.metabase.command.ResourceCallback;
import com.brabelia.modeler.team.metabase.repository.RepositoryObject;
import com.brabelia.modeler.team.metabase.repository.impl.RepositoryFolderImpl;
import com.brabelia.modeler.team.metabase.repository.impl.RepositoryItemImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.TeamException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules RemoveTeamAction rests on, against a repository kept in a temporary folder.
 */
public class MetabaseTeamTest {

    /**
     * Static, so one folder and so one repository serves every test of the class; each test shares
     * a project of its own name.
     */
    @TempDir
    static File tmp;
    static MetabaseServer server;
    /**
     * Raw list filled by the callback with the reported resources in the order reported; it starts
     * empty for each test instance.
     */
    final List changed = new ArrayList();
    final ResourceCallback callback = resources -> changed.addAll( Arrays.asList( resources ) );

    @BeforeAll
    static void start() {
        // The directory property is set before the server is built, so the repository is kept
        // under the temporary folder.
        System.setProperty( MetabaseServer.DIR_PROPERTY, new File( tmp, "metabase" ).getPath() );
        EclipseHost.start();
        server = new MetabaseServer();
    }

    static IProject share( String name,
                           String... files ) throws Exception {
        return share( server, tmp, name, files );
    }

    /** Makes a project of the files under the folder, adds them to the repository and shares the project with it. */
    public static IProject share( MetabaseServer server,
                                  File folder,
                                  String name,
                                  String... files ) throws Exception {
        File dir = new File( folder, name );
        // Each file holds its own path as content, on disk and in the repository, where its path
        // is the project name followed by the file's path, e.g. /Status/models/A.xmi.
        for (String path : files) {
            File file = new File( dir, path );
            // Creates the folders that nested paths such as models/sub/C.xmi need.
            file.getParentFile().mkdirs();
            Files.write( file.toPath(), path.getBytes() );
            server.addItem( "/" + name + "/" + path, path.getBytes() );
        }
        IProject project = EclipseHost.openProject( dir );
        RepositoryProvider.map( project, MetabaseRepositoryProvider.ID );
        return project;
    }

    /**
     * Runs the command through the metabase service with a progress monitor that reports nowhere;
     * a failure comes out as TeamException.
     */
    void execute( MetabaseCommand command ) throws TeamException {
        MetabasePlugin.getMetabaseService().executeCommand( command, new NullProgressMonitor(), null );
    }

    /** Reads the repository and returns its object at the path. */
    public static RepositoryObject read( String path ) throws TeamException {
        // Reads the repository afresh on each call and returns the first object, in content order,
        // whose workspace path equals path.
        Iterator it = MetabasePlugin.getMetabaseService().readRepository().eAllContents();
        RepositoryObject object;
        do {
            object = (RepositoryObject)it.next();
        } while (!object.getPathInWorkspace().toString().equals( path ));
        return object;
    }

    @Test
    void recursiveStatusOfFolderFindsItsCheckedOutFile() throws Exception {
        IProject project = share( "Status", "models/A.xmi", "models/B.xmi" );
        server.lock( "/Status/models/A.xmi", "alice" );
        IFolder folder = project.getFolder( "models" );
        IFile a = folder.getFile( "A.xmi" );
        GetCheckoutStatusCommand command = MetabasePlugin.getCommandFactory().createGetCheckoutStatus( new IResource[] {folder},
                                                                                                      callback );
        command.setRecursive( true );
        execute( command );

        MetabaseResourceStatuses statuses = MetabasePlugin.getMetabaseResourceStatuses();
        assertTrue( statuses.getMetabaseResourceStatus( a ).isCheckedOut() );
        assertEquals( "alice", statuses.getMetabaseResourceStatus( a ).getLockHeldBy() );
        assertFalse( statuses.getMetabaseResourceStatus( folder.getFile( "B.xmi" ) ).isCheckedOut() );
        assertFalse( statuses.getMetabaseResourceStatus( folder ).isCheckedOut() );
        // The recursive command widens its resources to the folder followed by each of its files,
        // and reports exactly those to the callback.
        assertEquals( Arrays.asList( folder, a, folder.getFile( "B.xmi" ) ), Arrays.asList( command.getResources() ) );
        assertEquals( Arrays.asList( command.getResources() ), changed );

        // a repository folder's items take the lock holders the command finds
        RepositoryFolderImpl projectFolder = (RepositoryFolderImpl)read( "/Status" );
        // A.xmi is reached as the first child of models, which is the first child of the project
        // folder.
        RepositoryItemImpl item = (RepositoryItemImpl)((RepositoryFolderImpl)projectFolder.getChildren().get( 0 )).getChildren().get( 0 );
        assertEquals( "alice", item.getLockedHeldBy() );
        server.unlock( "/Status/models/A.xmi" );
        // After unlocking, the same check through the repository command factory clears the item's
        // lock holder and also updates the workspace status of A.xmi.
        command = MetabasePlugin.getRepositoryCommandFactory().createGetCheckoutStatus( new RepositoryObject[] {projectFolder},
                                                                                         callback );
        command.setRecursive( true );
        execute( command );
        assertNull( item.getLockedHeldBy() );
        assertFalse( statuses.getMetabaseResourceStatus( a ).isCheckedOut() );
    }

    @Test
    void removingFolderTakesWhatItHoldsAndKeepsLocalFiles() throws Exception {
        IProject project = share( "Remove", "models/A.xmi", "models/sub/C.xmi", "other.xmi" );
        assertTrue( RepositoryProvider.getProvider( project, MetabaseRepositoryProvider.ID ) instanceof MetabaseRepositoryProvider );
        IFolder folder = project.getFolder( "models" );
        RemoveCommand command = MetabasePlugin.getCommandFactory().createRemove( new IResource[] {folder}, callback );
        execute( command );

        assertTrue( command.getResult().isOK() );
        // The callback gets only the selected folder, not the files under it.
        assertEquals( Arrays.asList( folder ), changed );
        // isFolder throws FileNotFoundException for a path not in the repository, so the nested
        // file and the folder are both gone, while other.xmi is still there as a file.
        assertThrows( FileNotFoundException.class, () -> server.isFolder( "/Remove/models/sub/C.xmi" ) );
        assertThrows( FileNotFoundException.class, () -> server.isFolder( "/Remove/models" ) );
        assertFalse( server.isFolder( "/Remove/other.xmi" ) );
        // The file stays on disk after leaving the repository.
        assertTrue( project.getFile( "models/sub/C.xmi" ).getLocation().toFile().isFile() );

        RepositoryProvider.unmap( project );
        assertFalse( RepositoryProvider.isShared( project ) );
    }

    @Test
    void objectsReadFromTheRepositoryHaveAResourceAndThoseMadeForAPathNone() throws Exception {
        share( "Read", "A.xmi" );
        RepositoryObject project = read( "/Read" );
        assertNotNull( project.eResource() );
        assertNotNull( read( "/Read/A.xmi" ).eResource() );
        // Objects built for a path belong to no resource, unlike those read from the repository.
        assertNull( new RepositoryFolderImpl( project.getPathInWorkspace() ).eResource() );
        assertNull( new RepositoryItemImpl( new Path( "/Read/A.xmi" ), null ).eResource() );
    }

    @Test
    void repositoryFailureReachesTheCallerAsTeamException() {
        // /Missing was never added, so removing it fails inside the repository and reaches execute
        // as a TeamException.
        RepositoryObject missing = new RepositoryFolderImpl( new Path( "/Missing" ) );
        RemoveCommand command = MetabasePlugin.getRepositoryCommandFactory().createRemove( new RepositoryObject[] {missing},
                                                                                          callback );
        assertThrows( TeamException.class, () -> execute( command ) );
    }
}
