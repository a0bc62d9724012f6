/*
 * Removes the selected workspace resources or repository objects from the metabase repository
 * after the user confirms. runWithEvent first runs the project share check, then calls
 * someItemsAreCheckedOut. That method runs refreshCheckoutStatus before it tests each selection,
 * so the tests see current status. If nothing is checked out, runWithEvent asks for confirmation
 * and builds a RemoveCommand for either resources or repository objects, depending on
 * getOptionsType. The command runs under a busy cursor, and the projects collected during the
 * share check are unmapped only if no error was raised. Workspace resources count as checked out
 * through their MetabaseResourceStatus, and repository items through a non-blank lock holder.
 */
package com.brabelia.modeler.team.metabase.ui.action;

import com.brabelia.modeler.core.workspace.ModelWorkspaceException;
import com.brabelia.modeler.core.workspace.ModelWorkspaceItem;
import com.brabelia.modeler.internal.core.workspace.ModelWorkspaceManager;
import com.brabelia.modeler.internal.team.metabase.ui.InternalModelerTeamMetabaseUiConstants;
import com.brabelia.modeler.team.metabase.MetabaseActionInitiator;
import com.brabelia.modeler.team.metabase.MetabasePlugin;
import com.brabelia.modeler.team.metabase.MetabaseResourceStatus;
import com.brabelia.modeler.team.metabase.command.GetCheckoutStatusCommand;
import com.brabelia.modeler.team.metabase.command.RemoveCommand;
import com.brabelia.modeler.team.metabase.repository.RepositoryObject;
import com.brabelia.modeler.team.metabase.repository.impl.RepositoryFolderImpl;
import com.brabelia.modeler.team.metabase.repository.impl.RepositoryItemImpl;
import com.brabelia.modeler.team.metabase.ui.MetabaseDecorator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.TeamException;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * RemoveTeamAction wraps the metabase remove command in an action.
 */
public class RemoveTeamAction extends MetabaseTeamAction {

    /**
     * Localized texts for the dialogs and error reports, looked up once by message key when the
     * class is loaded.
     */
    private static final String CONFIRM_TITLE = InternalModelerTeamMetabaseUiConstants.Util.getString(
        "RemoveTeamAction.Confirm_remove_title"); //$NON-NLS-1$
    private static final String UNKNOWN_SEL_OBJ = InternalModelerTeamMetabaseUiConstants.Util.getString(
        "RemoveTeamAction.unknown_selected_object"); //$NON-NLS-1$
    private static final String ERROR_WHILE_REMOVING = InternalModelerTeamMetabaseUiConstants.Util.getString(
        "RemoveTeamAction.Error_while_removing"); //$NON-NLS-1$
    private static final String CANNOT_REMOVE_TITLE = InternalModelerTeamMetabaseUiConstants.Util.getString(
        "RemoveTeamAction.Cannot_remove"); //$NON-NLS-1$
    private static final String CANNOT_REMOVE_MSG = InternalModelerTeamMetabaseUiConstants.Util.getString(
        "RemoveTeamAction.Cannot_remove_when_elements_are_checked_out"); //$NON-NLS-1$

    /**
     * Each step can end the action early: a failed share check, a checked-out item, a refused
     * confirmation or a remove error. Projects are unmapped only when all of these steps pass.
     */
    @Override
	public void runWithEvent(IAction action, Event event) {
        // The list is handed to isValidProjectShare and read again only at the end, where each
        // entry is cast to IProject and unmapped.
        List projects = new ArrayList();

        // check if remove is valid for the current resource selection
        if (!isValidProjectShare(false, true, true, projects)) {
        	// Leaving here means nothing has been removed or unmapped yet.
        	return;
		}
        
        // must check isCheckedOut each time this selection changes
        if ( someItemsAreCheckedOut(this.getSelectedObjects()) ) {
            // The check just above first ran a checkout-status command for the whole selection, so
            // this warning reflects fresh status, not cached decorations.
            MessageDialog.openWarning( getShell(),
                                       CANNOT_REMOVE_TITLE,
                                       CANNOT_REMOVE_MSG );
            return;
        }

        // confirm user delete selected objects

        // determine number of objects selected
        final Object[] selObjs = getSelectedObjects();
        // The count picks the wording: exactly one object is named in the message, and any other
        // count, including zero, uses the multiple-object message with the number filled in.
        final int selObjCount = selObjs.length;
        String confirmDelMsg = null;

        if (selObjCount == 1) {
            String nameText = null;

            // The name comes from an IResource or a RepositoryObject; any other selected type
            // shows the generic unknown-object text instead of failing.
            if (selObjs[0] instanceof IResource) {
                nameText = ((IResource)selObjs[0]).getName();
            } else if (selObjs[0] instanceof RepositoryObject) {
                nameText = ((RepositoryObject)selObjs[0]).getName();
            } else {
                nameText = UNKNOWN_SEL_OBJ;
            }

            confirmDelMsg = InternalModelerTeamMetabaseUiConstants.Util.getString("RemoveTeamAction.Confirm_remove_msg", //$NON-NLS-1$
                                                      nameText);
        } else {
            confirmDelMsg = InternalModelerTeamMetabaseUiConstants.Util.getString("RemoveTeamAction.Confirm_remove_multiple_msg", //$NON-NLS-1$
                                                      new Integer(selObjCount));
        }
        // openQuestion returns false when the user answers No or closes the dialog, and both cases
        // abort without side effects.
        final boolean proceed = MessageDialog.openQuestion(getShell(), CONFIRM_TITLE, confirmDelMsg);
        if (!proceed) return;

        // WorkspaceModifyOperation runs execute as one batched workspace change, so resource
        // change events from the remove are grouped.
        IRunnableWithProgress runnable = new WorkspaceModifyOperation() {
            public void execute(final IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {
                try {
                    RemoveCommand command = null;
                    // Option type 1 removes workspace resources through the resource command
                    // factory, and type 2 removes repository objects through the repository
                    // factory. Any other value leaves command null, so nothing is executed.
                    int optionsType = getOptionsType();
                    if ( optionsType == 1 ) {
                        IResource[] resources = getSelectedResources();
                        command = MetabasePlugin.getCommandFactory().createRemove(resources, getResourceCallback());
                    } else if ( optionsType == 2 ) {
                        RepositoryObject[] selectedObjects = getSelectedRepositoryObjects();
                        // A null array skips the workspace check below but is still passed to
                        // createRemove.
                        if ( selectedObjects != null ) {
                            for ( int i=0; i<selectedObjects.length; i++ ) {
                                RepositoryObject object = selectedObjects[i];
                                // An object with no EMF resource is treated as living in the
                                // workspace. Its path must resolve in the workspace root; the true
                                // argument makes findMember also match phantom members. If it does
                                // not resolve, the TeamException aborts the whole remove before
                                // any command is built.
                                if ( object != null && object.eResource() == null ) {
                                    // The object is NOT in the repository (it's in the workspace), so ensure that there is a project
                                    IPath path = object.getPathInWorkspace();
                                    IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
                                    IResource resource = root.findMember(path, true);
                                    if ( resource == null ) {
                                        throw new TeamException(InternalModelerTeamMetabaseUiConstants.Util.getString("RemoveTeamAction.project_must_in_workspace"));  //$NON-NLS-1$
                                    }
                                }
                            }
                        }
                        command = MetabasePlugin.getRepositoryCommandFactory().createRemove(selectedObjects, getResourceCallback());
                    }
                    if (command != null) {
                        // The initiator gives the metabase service the current display and shell,
                        // so the command can interact with the UI.
                        final MetabaseActionInitiator initiator = new DefaultActionInitiator(Display.getCurrent(), getShell());
                        MetabasePlugin.getMetabaseService().executeCommand(command, monitor, initiator);
                        // postprocessResult receives the command's result only after
                        // executeCommand has returned normally.
                        postprocessResult(command.getResult());
                    }
                } catch (TeamException e) {
                    // execute may only throw InvocationTargetException or InterruptedException, so
                    // the TeamException is wrapped and unwrapped later by handle.
                    throw new InvocationTargetException(e);
                } finally {
                    // done is called on every path, including the wrapped failure.
                    monitor.done();
                }
            }
        };
        // A one-element array lets the anonymous Runnable pass a failure back to this method,
        // because captured locals cannot be reassigned.
        final Exception[] exceptions = new Exception[1];
        // showWhile runs the operation synchronously on the current display with a busy cursor. A
        // NullProgressMonitor is used, so no progress is shown.
        BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
            public void run() {
                try {
                    runnable.run(new NullProgressMonitor());
                } catch (InvocationTargetException e) {
                    // Only the InvocationTargetException is recorded; an interruption leaves the
                    // slot null, and the method goes on as if the remove had succeeded.
                    exceptions[0] = e;
                } catch (InterruptedException e) {
                    /* nothing to do */
                }
            }
        });
        if ( exceptions[0] != null ) {
            // The same text is used as title and message. Returning here keeps the collected
            // projects mapped, because the remove did not complete.
            handle(exceptions[0], ERROR_WHILE_REMOVING, ERROR_WHILE_REMOVING);
            return;
        }

        // unmap the projects collected by the share check
        if ( !projects.isEmpty() ) {
        	// Each project is unmapped independently: a TeamException is logged and the loop moves
        	// on to the next project.
        	Iterator iter = projects.iterator();
        	while ( iter.hasNext() ) {
        		final IProject project = (IProject)iter.next();
        		try {
    				RepositoryProvider.unmap(project);
    			} catch (TeamException e) {
    				InternalModelerTeamMetabaseUiConstants.Util.log(IStatus.ERROR, e, e.getMessage());
    			}     		
        	}
        }
    }

    /**
     * Determines if current resource selection contains any checked out files
     * or folders.
     * @param selectedObjects current objects selected
     * @return <code>true</code> if any files are found checked out
     */
    private boolean someItemsAreCheckedOut(Object[] selectedObjects) {

        // Stays false unless some selection is found checked out. Selections that are neither
        // IResource nor RepositoryObject are ignored.
        boolean bResult = false;
        int iCount = selectedObjects.length;

        // ensure checkout status is current
        refreshCheckoutStatus();

        // For a repository folder, the break below leaves only the tree walk, not this loop, so
        // later selections are still examined. bResult stays true, though, so the answer does not
        // change.
        for(int i=0; i<iCount; i++) {

            // if workspace resource
            if(selectedObjects[i] instanceof IResource) {

                IResource resource = (IResource) selectedObjects[i];
                boolean bIsCheckedOut = searchForCheckedOutResources(resource);
                if(bIsCheckedOut) {
                    bResult = true;
                    break;
                }
            }

            // else this is a repository resource
            else if(selectedObjects[i] instanceof RepositoryObject) {

                // if this is a folder search for checked-out items within
                if(selectedObjects[i] instanceof RepositoryFolderImpl) {

                    RepositoryFolderImpl rfFolder =
                        (RepositoryFolderImpl)selectedObjects[i];

                    // eAllContents visits every nested object at any depth. Nested folders are
                    // skipped themselves, but their items are still reached by the same walk.
                    TreeIterator trIter = rfFolder.eAllContents();
                    while(trIter.hasNext()) {

                        // examine objects searching for checked-out object
                        Object o = trIter.next();

                        // check item, ignoring folders
                        if(o instanceof RepositoryFolderImpl) {
                            continue;
                        } else if(o instanceof RepositoryItemImpl) {
                            RepositoryItemImpl riItem = (RepositoryItemImpl)o;
                            String sLockHeldBy = riItem.getLockedHeldBy();
                            // A lock holder made only of spaces trims to length 0 and does not
                            // count as locked; a holder such as " x " counts.
                            if(sLockHeldBy != null && sLockHeldBy.trim().length() > 0) {
                                bResult = true;
                                break;
                            }
                        }
                    }
                }

                // else this is a repository item
                else if(selectedObjects[i] instanceof RepositoryItemImpl) {

                    RepositoryItemImpl riItem =
                        (RepositoryItemImpl)selectedObjects[i];

                    String sLockHeldBy = riItem.getLockedHeldBy();
                    if(sLockHeldBy != null && sLockHeldBy.trim().length() > 0) {
                        bResult = true;
                        break;
                    }
                }
            }
        }

        return bResult;
    }

    /**
     * Searches all workspace resources for one or more checked out resources
     * @param resource the resource to check
     * @return <code>true</code> if this resource or any of it's children are found checked out
     */
    private boolean searchForCheckedOutResources(IResource resource) {

        // Files are checked directly, folders and projects are walked recursively, and any other
        // resource type yields false.
        boolean bResult = false;

        // check this resource
        if(resource.getType() == IResource.FILE) {
            if(isCheckedOut(resource)) {
                bResult = true;
            }
        }

        // check for children
        else if(resource.getType() == IResource.FOLDER ||
                resource.getType() == IResource.PROJECT) {

            // Children come from the model workspace view of the container, not from IResource
            // members, so only resources that this view reports as children are searched.
            ModelWorkspaceItem workspaceItem =
                ModelWorkspaceManager.create(resource,null);
            try {
                if(workspaceItem.hasChildren()) {
                    ModelWorkspaceItem[] children = workspaceItem.getChildren();
                    for (int i=0; i<children.length; i++) {
                        boolean bCheckedOut =
                            searchForCheckedOutResources(children[i].getResource());
                        if(bCheckedOut) {
                            bResult = true;
                            break;
                        }
                    }
                } else if(isCheckedOut(workspaceItem.getResource())) {
                    bResult = true;
                }
            } catch(ModelWorkspaceException mwe) {
                // After a ModelWorkspaceException the container is reported as not checked out,
                // because bResult is still false at that point.
                InternalModelerTeamMetabaseUiConstants.Util.log(IStatus.ERROR, mwe, mwe.getMessage());
            }
        }

        return bResult;
    }

    /**
     * Determines if specified workspace resource is checked out.
     * @param resource the workspace resource to check
     * @return <code>true</code> if this resource is found to be checked out
     */
    private boolean isCheckedOut(IResource resource) {

        boolean bResult = false;

        MetabaseResourceStatus status =
            MetabasePlugin.getMetabaseResourceStatuses().getMetabaseResourceStatus(resource);
        // A resource with no recorded status counts as not checked out. This is why
        // refreshCheckoutStatus runs first, to populate the statuses.
        if(status != null && status.isCheckedOut()) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * Refreshes the checkout status for all selected objects, so the
     * checked-out test works with up-to-date status.
     */
    public void refreshCheckoutStatus() {

        // do action in non-UI manner
        String msg = InternalModelerTeamMetabaseUiConstants.Util.getString(
            "GetCheckoutStatusTeamAction.Error_while_getting_status"); //$NON-NLS-1$
        // This uses the same option-type switch as the remove: 1 builds the command from workspace
        // resources and 2 from repository objects, and any other value runs nothing. The msg text
        // is used if the operation reports an error, and PROGRESS_BUSYCURSOR selects how progress
        // is shown.
        run(new WorkspaceModifyOperation() {
            public void execute(final IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {
                try {
                    GetCheckoutStatusCommand command = null;
                    int optionsType = getOptionsType();
                    if ( optionsType == 1 ) {
                        IResource[] resources = getSelectedResources();

                        command = MetabasePlugin.getCommandFactory().
                                    createGetCheckoutStatus(resources, getResourceCallback());
                    } else if ( optionsType == 2 ) {
                        RepositoryObject[] selectedObjects = getSelectedRepositoryObjects();
                        command = MetabasePlugin.getRepositoryCommandFactory().
                                    createGetCheckoutStatus(selectedObjects, getResourceCallback());
                    }
                    if (command != null) {
                        // Recursive status is needed because searchForCheckedOutResources descends
                        // into folders and projects, and it looks up status for each child it
                        // finds.
                        command.setRecursive(true);
                        final MetabaseActionInitiator initiator = new DefaultActionInitiator(Display.getCurrent(), getShell());

                        MetabasePlugin.getMetabaseService().executeCommand(command, monitor, initiator);

                        // update all tree decorators
                        updateDecorators();

                        // After all decorators are updated, the metabase decorator is also
                        // refreshed from the command's resources when one is available; a null
                        // decorator is skipped.
                        MetabaseDecorator decorator = getMetabaseDecorator();
                        if(decorator != null) {
                            decorator.refreshFromStatusList(command.getResources());
                        }
                    }
                } catch (TeamException e) {
                    // This wraps the TeamException, as in the remove operation, so the failure can
                    // leave execute through its declared exception types.
                    throw new InvocationTargetException(e);
                } finally {
                    monitor.done();
                }
            }
        }, msg, PROGRESS_BUSYCURSOR);
    }

}
