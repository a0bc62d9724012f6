package com.brabelia.modeler.core.workspace;

import org.eclipse.core.resources.IResource;

/**
 * The model workspace's view of a project, folder or file.
 */
public interface ModelWorkspaceItem {

    /**
     * @return <code>true</code> if the item holds other items (only projects and folders can)
     */
    boolean hasChildren() throws ModelWorkspaceException;

    /**
     * @return the items for the member folders and files of a project or folder; none for a file
     */
    ModelWorkspaceItem[] getChildren() throws ModelWorkspaceException;

    IResource getResource();
}
