package com.brabelia.examples;

import com.brabelia.metabase.server.MetabaseServer;
import com.brabelia.modeler.team.metabase.MetabasePlugin;
import com.brabelia.modeler.team.metabase.MetabaseRepositoryProvider;
import com.brabelia.modeler.team.metabase.repository.RepositoryObject;
import com.brabelia.modeler.team.metabase.repository.impl.RepositoryItemImpl;
import com.brabelia.modeler.team.metabase.ui.action.RemoveTeamAction;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.team.core.RepositoryProvider;

/**
 * The host's part of removing resources from the Metabase: starts the platform and a display, makes the folder a workspace
 * project, shares it with the Metabase and puts its files into the repository (as the Share Project wizard does), checks
 * files out as other users when asked, selects the resources and runs RemoveTeamAction as the Team menu does. The person at
 * the screen answers its dialogs. Then it prints what the repository holds and whether the project is still shared.
 * Arguments: the project folder, then the workspace paths of the resources to select (such as Orders/models/Orders.xml),
 * among which "--checked-out-by user:path" checks the file at the path out to the user.
 */
public final class RemoveExample {

    private RemoveExample() {
    }

    public static void main( String[] args ) throws Exception {
        File folder = new File( args[0] );
        EclipseHost.start();
        Display display = new Display();
        try {
            IProject project = EclipseHost.openProject( folder );
            RepositoryProvider.map( project, MetabaseRepositoryProvider.ID );
            List<IFile> files = new ArrayList<>();
            project.accept( resource -> {
                if (resource instanceof IFile) files.add( (IFile)resource );
                return true;
            } );
            MetabaseServer server = new MetabaseServer();
            for (IFile file : files) {
                server.addItem( file.getFullPath().toString(), Files.readAllBytes( file.getLocation().toFile().toPath() ) );
            }
            List<IResource> selected = new ArrayList<>();
            for (int i = 1; i < args.length; i++) {
                if (args[i].equals( "--checked-out-by" )) {
                    String[] userAndPath = args[++i].split( ":", 2 );
                    server.lock( "/" + userAndPath[1], userAndPath[0] );
                } else {
                    IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember( args[i] );
                    if (resource == null) throw new IllegalArgumentException( "Not in the workspace: " + args[i] );
                    selected.add( resource );
                }
            }
            System.out.println( "Selected: " + selected );

            RemoveTeamAction delegate = new RemoveTeamAction();
            IAction menuItem = new Action( "Remove from Metabase" ) {};
            delegate.init( menuItem );
            delegate.selectionChanged( menuItem, new StructuredSelection( selected ) );
            delegate.runWithEvent( menuItem, null );
            delegate.dispose();

            System.out.println( "The Metabase holds:" );
            for (Iterator it = MetabasePlugin.getMetabaseService().readRepository().eAllContents(); it.hasNext();) {
                RepositoryObject object = (RepositoryObject)it.next();
                String holder = (object instanceof RepositoryItemImpl) ? ((RepositoryItemImpl)object).getLockedHeldBy() : null;
                System.out.println( "  " + object.getPathInWorkspace() + ((holder == null) ? "" : " (checked out by " + holder + ")") );
            }
            System.out.println( project.getName() + (RepositoryProvider.isShared( project ) ? " is still" : " is no longer")
                                + " shared with the Metabase" );
        } finally {
            display.dispose();
            EclipseHost.stop();
        }
    }
}
