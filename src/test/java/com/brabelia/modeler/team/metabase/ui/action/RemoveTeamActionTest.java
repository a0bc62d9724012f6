/*
 * Drives RemoveTeamAction through selectionChanged and run against a temporary repository,
 * answering its dialogs from a display timer. during queues the button labels and schedules
 * answer, which every 20 ms records the title and label text of each visible shell in dialogs,
 * then presses the queued button or closes the shell. Each test shares a project with
 * MetabaseTeamTest.share and then checks the dialogs shown and what is left in the repository and
 * on disk.
 */
package com.brabelia.modeler.team.metabase.ui.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabelia.examples.EclipseHost;
import com.brabelia.metabase.server.MetabaseServer;
import com.brabelia.modeler.team.metabase.MetabasePlugin;
import com.brabelia.modeler.team.metabase.MetabaseTeamTest;
import com.brabelia.modeler.team.metabase.MetabaseResourceStatuses;
import com.brabelia.modeler.team.metabase.repository.impl.RepositoryFolderImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.RepositoryProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * RemoveTeamAction driven as the workbench drives it, its dialogs answered from the test on the UI thread.
 */
class RemoveTeamActionTest {

    /**
     * Dialogs are recorded as title, colon and space, then label text; CONFIRM is the start of the
     * confirmation, followed by the object's name or a count.
     */
    static final String CONFIRM = "Confirm Remove: Are you sure you want to remove ";
    static final String CHECKED_OUT = "Cannot Remove: The selection cannot be removed from the Metabase while some of its files are checked out.";

    @TempDir
    static File tmp;
    static MetabaseServer server;
    static Display display;

    final RemoveTeamAction action = new RemoveTeamAction();
    /** "title: message" of each dialog shown, in order. */
    final List<String> dialogs = new ArrayList<>();
    final Deque<String> answers = new ArrayDeque<>();
    final Runnable answerer = this::answer;

    @BeforeAll
    static void start() {
        System.setProperty( MetabaseServer.DIR_PROPERTY, new File( tmp, "metabase" ).getPath() );
        EclipseHost.start();
        // The display whose timers answer the dialogs while the action runs.
        display = Display.getDefault();
        server = new MetabaseServer();
    }

    static IProject share( String name,
                           String... files ) throws Exception {
        return MetabaseTeamTest.share( server, tmp, name, files );
    }

    /**
     * Only whether isFolder throws matters: any answer, file or folder, means the path is in the
     * repository.
     */
    static boolean inRepository( String path ) throws Exception {
        try {
            server.isFolder( path );
            return true;
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /** Runs the action on the selection, answering its dialogs in turn with the buttons named; any other dialog is closed. */
    void remove( Object[] selection,
                 String... buttons ) {
        // The action receives the selection with no action proxy.
        action.selectionChanged( null, new StructuredSelection( selection ) );
        during( () -> action.run( (IAction)null ), buttons );
    }

    void during( Runnable job,
                 String... buttons ) {
        // The record starts empty for each run; the answers are used one per dialog.
        dialogs.clear();
        answers.addAll( Arrays.asList( buttons ) );
        // The first answer runs 20 ms on, from the event loop that the dialogs opened by job keep
        // turning; the finally cancels the timer with -1 so it does not outlive job, even when job
        // throws.
        display.timerExec( 20, answerer );
        try {
            job.run();
        } finally {
            display.timerExec( -1, answerer );
        }
    }

    void answer() {
        for (Shell shell : display.getShells()) {
            if (shell.isVisible()) {
                List<Control> controls = new ArrayList<>();
                collect( shell, controls );
                StringBuilder message = new StringBuilder();
                Button pressed = null;
                for (Control control : controls) {
                    // Labels with text make up the message in depth-first order; the button whose
                    // text, with & mnemonic markers removed, equals the head of the queue is
                    // pressed, e.g. &Yes matches Yes.
                    if (control instanceof Label && !((Label)control).getText().isEmpty()) {
                        message.append( ((Label)control).getText() );
                    } else if (control instanceof Button && ((Button)control).getText().replace( "&", "" ).equals( answers.peek() )) {
                        pressed = (Button)control;
                    }
                }
                dialogs.add( shell.getText() + ": " + message );
                // One answer is used up per dialog whether or not a button matched; with the queue
                // empty, peek gives null, nothing matches and the shell is closed.
                answers.poll();
                if (pressed != null) {
                    // A selection event, so the button's listeners run as they would for a click.
                    pressed.notifyListeners( SWT.Selection, new Event() );
                } else {
                    shell.close();
                }
            }
        }
        // Reschedules itself, so shells are polled every 20 ms until during cancels the timer.
        display.timerExec( 20, answerer );
    }

    /**
     * Adds the control and then, depth first, every control under it.
     */
    static void collect( Control control,
                         List<Control> controls ) {
        controls.add( control );
        if (control instanceof Composite) {
            for (Control child : ((Composite)control).getChildren()) {
                collect( child, controls );
            }
        }
    }

    @Test
    void selectedFilesAreRemovedAfterYesAndKeptAfterNo() throws Exception {
        IProject project = share( "RemoveFile", "models/A.xmi", "models/B.xmi" );
        IFile a = project.getFile( "models/A.xmi" );
        IFile b = project.getFile( "models/B.xmi" );

        // With two objects the confirmation gives a count instead of a name; No leaves both files
        // in the repository.
        remove( new Object[] {a, b}, "No" );
        assertEquals( List.of( CONFIRM + "these 2 objects from the Metabase?" ), dialogs );
        assertTrue( inRepository( "/RemoveFile/models/A.xmi" ) );
        assertTrue( inRepository( "/RemoveFile/models/B.xmi" ) );

        remove( new Object[] {a}, "Yes" );
        assertEquals( List.of( CONFIRM + "A.xmi from the Metabase?" ), dialogs );
        // Yes removes only A.xmi from the repository; the file stays in the workspace and the
        // project stays shared.
        assertFalse( inRepository( "/RemoveFile/models/A.xmi" ) );
        assertTrue( inRepository( "/RemoveFile/models/B.xmi" ) );
        assertTrue( a.exists() );
        assertTrue( RepositoryProvider.isShared( project ) );
    }

    @Test
    void selectionHoldingCheckedOutFileIsWarnedAndNothingRemoved() throws Exception {
        IProject project = share( "CheckedOut", "models/A.xmi", "models/B.xmi", "C.xmi" );
        server.lock( "/CheckedOut/models/A.xmi", "alice" );

        // The checked-out file itself, a selection holding the folder above it, or the repository
        // object of its project each get the single warning, and nothing leaves the repository.
        remove( new Object[] {project.getFile( "models/A.xmi" )}, "OK" );
        assertEquals( List.of( CHECKED_OUT ), dialogs );
        remove( new Object[] {project.getFile( "C.xmi" ), project.getFolder( "models" )}, "OK" );
        assertEquals( List.of( CHECKED_OUT ), dialogs );
        remove( new Object[] {MetabaseTeamTest.read( "/CheckedOut" )}, "OK" );
        assertEquals( List.of( CHECKED_OUT ), dialogs );
        for (String path : new String[] {"/CheckedOut/models/A.xmi", "/CheckedOut/models/B.xmi", "/CheckedOut/C.xmi"}) {
            assertTrue( inRepository( path ), path );
        }
    }

    @Test
    void removedProjectIsUnsharedAfterwards() throws Exception {
        IProject project = share( "Whole", "A.xmi" );

        // Removing the whole project unshares it, so a later remove of one of its files gets only
        // the Not Shared message.
        remove( new Object[] {project}, "Yes" );
        assertEquals( List.of( CONFIRM + "Whole from the Metabase?" ), dialogs );
        assertFalse( inRepository( "/Whole" ) );
        assertFalse( RepositoryProvider.isShared( project ) );

        remove( new Object[] {project.getFile( "A.xmi" )}, "OK" );
        assertEquals( List.of( "Not Shared: The project Whole is not shared with the Metabase." ), dialogs );
    }

    @Test
    void projectWhoseRemoveFailsStaysShared() throws Exception {
        // shared, but gone from the repository: the status refresh and the remove fail
        IProject project = share( "Failing", "A.xmi" );
        server.remove( "/Failing" );

        // Three answers for three dialogs: OK for the failed status refresh, Yes to confirm, and
        // OK for the error, which is the third one recorded.
        remove( new Object[] {project}, "OK", "Yes", "OK" );
        assertEquals( "Error while removing from the Metabase: Error while removing from the Metabase\n\nReason:\nNot in the Metabase: /Failing",
                      dialogs.get( 2 ) );
        assertTrue( RepositoryProvider.isShared( project ) );
    }

    @Test
    void repositoryObjectWhoseProjectIsNotInTheWorkspaceEndsInTheErrorDialog() throws Exception {
        server.addItem( "/Gone/A.xmi", new byte[0] );

        // /Gone has no project in the workspace, so after Yes the remove ends in the error dialog
        // and the item stays in the repository.
        remove( new Object[] {new RepositoryFolderImpl( new Path( "/Gone" ) )}, "Yes", "OK" );
        String error = "Error while removing from the Metabase";
        assertEquals( List.of( CONFIRM + "Gone from the Metabase?",
                               error + ": " + error + "\n\nReason:\nThe project of a repository object to remove must be in the workspace." ),
                      dialogs );
        assertTrue( inRepository( "/Gone/A.xmi" ) );
    }

    @Test
    void refreshCheckoutStatusRecordsTheStatuses() throws Exception {
        IProject project = share( "Refresh", "models/A.xmi", "models/B.xmi" );
        server.lock( "/Refresh/models/A.xmi", "bob" );
        IFolder folder = project.getFolder( "models" );
        List<List<Object>> refreshed = new ArrayList<>();
        // Records the elements of each label change the decorator fires, or null for an event
        // without elements; the last one must list the folder and both its files.
        ILabelProviderListener listener = event -> refreshed.add( (event.getElements() == null) ? null : Arrays.asList( event.getElements() ) );
        action.getMetabaseDecorator().addListener( listener );
        try {
            action.selectionChanged( null, new StructuredSelection( folder ) );
            // No buttons are queued, since the refresh is expected to show no dialog.
            during( action::refreshCheckoutStatus );
        } finally {
            action.getMetabaseDecorator().removeListener( listener );
        }

        assertEquals( List.of(), dialogs );
        MetabaseResourceStatuses statuses = MetabasePlugin.getMetabaseResourceStatuses();
        assertEquals( "bob", statuses.getMetabaseResourceStatus( folder.getFile( "A.xmi" ) ).getLockHeldBy() );
        assertFalse( statuses.getMetabaseResourceStatus( folder.getFile( "B.xmi" ) ).isCheckedOut() );
        assertFalse( statuses.getMetabaseResourceStatus( folder ).isCheckedOut() );
        assertEquals( List.of( folder, folder.getFile( "A.xmi" ), folder.getFile( "B.xmi" ) ), refreshed.get( refreshed.size() - 1 ) );
    }
}
