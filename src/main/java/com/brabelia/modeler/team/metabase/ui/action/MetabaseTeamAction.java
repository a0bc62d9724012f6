package com.brabelia.modeler.team.metabase.ui.action;

import com.brabelia.modeler.internal.team.metabase.ui.InternalModelerTeamMetabaseUiConstants;
import com.brabelia.modeler.team.metabase.MetabaseRepositoryProvider;
import com.brabelia.modeler.team.metabase.command.ResourceCallback;
import com.brabelia.modeler.team.metabase.repository.RepositoryObject;
import com.brabelia.modeler.team.metabase.ui.MetabaseDecorator;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.ui.IActionDelegate2;

/**
 * Base of the Metabase team actions. The workbench drives an action as its delegate: it hands over the selection
 * ({@link #selectionChanged}), then runs it ({@link #runWithEvent}). Subclasses get the selection by kind, run their
 * operations and report the outcome to the user through the members here. Everything runs on the UI thread.
 */
public abstract class MetabaseTeamAction implements IActionDelegate2 {

    /** Progress kind of {@link #run}: in a progress dialog the user can cancel. */
    public static final int PROGRESS_DIALOG = 1;
    /** Progress kind of {@link #run}: under the busy cursor, without progress. */
    public static final int PROGRESS_BUSYCURSOR = 2;

    /** The Metabase decorator, which the workbench registers once for all views. */
    private static final MetabaseDecorator DECORATOR = new MetabaseDecorator();

    private static final String NOT_SHARED_TITLE = InternalModelerTeamMetabaseUiConstants.Util.getString( "MetabaseTeamAction.Not_shared_title" ); //$NON-NLS-1$

    private IStructuredSelection selection = StructuredSelection.EMPTY;

    /** Refreshes the decorations of the resources a command changed. */
    private final ResourceCallback resourceCallback = resources -> DECORATOR.refreshFromStatusList( resources );

    public void init( IAction action ) {
    }

    public void dispose() {
    }

    /**
     * Keeps the selection; one that is not structured counts as empty.
     */
    public void selectionChanged( IAction action,
                                  ISelection selection ) {
        this.selection = (selection instanceof IStructuredSelection) ? (IStructuredSelection)selection : StructuredSelection.EMPTY;
    }

    public void run( IAction action ) {
        runWithEvent( action, null );
    }

    protected Object[] getSelectedObjects() {
        return selection.toArray();
    }

    /**
     * @return the selected workspace resources
     */
    protected IResource[] getSelectedResources() {
        return Arrays.stream( getSelectedObjects() ).filter( IResource.class::isInstance ).toArray( IResource[]::new );
    }

    /**
     * @return the selected repository objects
     */
    protected RepositoryObject[] getSelectedRepositoryObjects() {
        return Arrays.stream( getSelectedObjects() ).filter( RepositoryObject.class::isInstance ).toArray( RepositoryObject[]::new );
    }

    /**
     * @return 1 if the selection holds workspace resources only, 2 if it holds repository objects only, 0 otherwise (or
     *         when it is empty)
     */
    protected int getOptionsType() {
        int count = getSelectedObjects().length;
        if (count == 0) {
            return 0;
        }
        if (getSelectedResources().length == count) {
            return 1;
        }
        return (getSelectedRepositoryObjects().length == count) ? 2 : 0;
    }

    /**
     * Checks that the projects of the selected resources (and of the workspace resources of the selected repository
     * objects) are shared with the Metabase.
     * 
     * @param allowUnshared
     *            whether a resource of a project that is not shared passes the check (it is then left out)
     * @param tellUser
     *            whether to tell the user which project is not shared when the check fails
     * @param collectProjects
     *            whether to add to <code>projectsOut</code> the selected shared projects: they are taken out of the
     *            repository as a whole, so they are to be unshared afterwards
     * @return <code>false</code> if a resource's project is not shared and that is not allowed
     */
    protected boolean isValidProjectShare( boolean allowUnshared,
                                           boolean tellUser,
                                           boolean collectProjects,
                                           List projectsOut ) {
        Object[] objects = getSelectedObjects();
        for (int i = 0; i < objects.length; i++) {
            IResource resource = null;
            if (objects[i] instanceof IResource) {
                resource = (IResource)objects[i];
            } else if (objects[i] instanceof RepositoryObject) {
                resource = ResourcesPlugin.getWorkspace().getRoot().findMember( ((RepositoryObject)objects[i]).getPathInWorkspace() );
            }
            if (resource == null) {
                continue;
            }
            IProject project = resource.getProject();
            if (RepositoryProvider.getProvider( project, MetabaseRepositoryProvider.ID ) == null) {
                if (allowUnshared) {
                    continue;
                }
                if (tellUser) {
                    MessageDialog.openError( getShell(), NOT_SHARED_TITLE,
                                             InternalModelerTeamMetabaseUiConstants.Util.getString( "MetabaseTeamAction.Not_shared_msg", //$NON-NLS-1$
                                                                                                    project.getName() ) );
                }
                return false;
            }
            if (collectProjects && resource.equals( project ) && !projectsOut.contains( project )) {
                projectsOut.add( project );
            }
        }
        return true;
    }

    /**
     * @return the shell for the dialogs: the workbench would hand over its window's; here it is the active shell of the
     *         current display, or <code>null</code> (dialogs then have no parent)
     */
    protected Shell getShell() {
        return Display.getCurrent().getActiveShell();
    }

    /**
     * @return the callback the commands tell which resources they changed; it refreshes their decorations
     */
    protected ResourceCallback getResourceCallback() {
        return resourceCallback;
    }

    /**
     * Runs the operation on the UI thread and tells the user if it fails; a cancelled operation is not reported.
     * 
     * @param problemMessage
     *            the title and message of the error dialog shown when the operation fails
     * @param progressKind
     *            {@link #PROGRESS_DIALOG} or {@link #PROGRESS_BUSYCURSOR}
     */
    protected void run( IRunnableWithProgress op,
                        String problemMessage,
                        int progressKind ) {
        InvocationTargetException[] failure = new InvocationTargetException[1];
        Runnable runnable = () -> {
            try {
                if (progressKind == PROGRESS_DIALOG) {
                    new ProgressMonitorDialog( getShell() ).run( false, true, op );
                } else {
                    op.run( new NullProgressMonitor() );
                }
            } catch (InvocationTargetException e) {
                failure[0] = e;
            } catch (InterruptedException e) {
                // cancelled: nothing to report
            }
        };
        if (progressKind == PROGRESS_DIALOG) {
            runnable.run();
        } else {
            BusyIndicator.showWhile( Display.getCurrent(), runnable );
        }
        if (failure[0] != null) {
            handle( failure[0], problemMessage, problemMessage );
        }
    }

    /**
     * Logs the exception and shows it in an error dialog, with the message and the reason the exception gives (that of the
     * exception an InvocationTargetException wraps).
     */
    protected void handle( Exception exception,
                           String title,
                           String message ) {
        Throwable cause = (exception instanceof InvocationTargetException) ? ((InvocationTargetException)exception).getTargetException() : exception;
        IStatus status = (cause instanceof CoreException) ? ((CoreException)cause).getStatus()
                                                          : new Status( IStatus.ERROR, InternalModelerTeamMetabaseUiConstants.PLUGIN_ID,
                                                                        cause.getMessage(), cause );
        InternalModelerTeamMetabaseUiConstants.Util.log( IStatus.ERROR, cause, message );
        ErrorDialog.openError( getShell(), title, message, status );
    }

    /**
     * Logs a command's result that is not OK and shows it to the user; an OK result needs nothing more.
     */
    protected void postprocessResult( IStatus result ) {
        if (!result.isOK()) {
            InternalModelerTeamMetabaseUiConstants.Util.log( result );
            ErrorDialog.openError( getShell(), null, null, result );
        }
    }

    /**
     * Refreshes the Metabase decorations of every element shown.
     */
    protected void updateDecorators() {
        DECORATOR.refreshFromStatusList( null );
    }

    protected MetabaseDecorator getMetabaseDecorator() {
        return DECORATOR;
    }
}
