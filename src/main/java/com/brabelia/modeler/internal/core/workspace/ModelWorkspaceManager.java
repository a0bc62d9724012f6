/*
 * Builds ModelWorkspaceItem views over Eclipse workspace resources. create wraps the resource in a
 * private Item. Item works its children out afresh on every call: it lists the container's members
 * and passes each through create, giving it this item as parent. Nothing is cached, so each call
 * to getChildren returns new Item objects. A file, or any resource that is not an IContainer,
 * reports no children. Any CoreException from the workspace reaches the caller as a
 * ModelWorkspaceException.
 */
package com.brabelia.modeler.internal.core.workspace;

import com.brabelia.modeler.core.workspace.ModelWorkspaceException;
import com.brabelia.modeler.core.workspace.ModelWorkspaceItem;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Makes the model workspace items of workspace resources.
 */
public final class ModelWorkspaceManager {

    private ModelWorkspaceManager() {
    }

    /**
     * @param parent
     *            the item holding the resource's item, or <code>null</code>; an item is worked out from its resource alone
     * @return the item for the project, folder or file
     */
    public static ModelWorkspaceItem create( IResource resource,
                                             ModelWorkspaceItem parent ) {
        return new Item( resource );
    }

    private static final class Item implements ModelWorkspaceItem {

        private final IResource resource;

        Item( IResource resource ) {
            this.resource = resource;
        }

        public boolean hasChildren() throws ModelWorkspaceException {
            // Counts by listing every member, so the cost matches getChildren; a file's empty
            // array gives false.
            return members().length > 0;
        }

        public ModelWorkspaceItem[] getChildren() throws ModelWorkspaceException {
            IResource[] members = members();
            ModelWorkspaceItem[] children = new ModelWorkspaceItem[members.length];
            for (int i = 0; i < members.length; i++) {
                // Each child gets this item as its parent, and its own children are listed only
                // when asked for.
                children[i] = create( members[i], this );
            }
            return children;
        }

        public IResource getResource() {
            return resource;
        }

        private IResource[] members() throws ModelWorkspaceException {
            // Only projects and folders are IContainers; anything else has no members and never
            // touches the workspace.
            if (!(resource instanceof IContainer)) {
                return new IResource[0];
            }
            try {
                return ((IContainer)resource).members();
            } catch (CoreException e) {
                throw new ModelWorkspaceException( e, e.getMessage() );
            }
        }
    }
}
