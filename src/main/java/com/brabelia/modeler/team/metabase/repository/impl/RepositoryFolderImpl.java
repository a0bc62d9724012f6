package com.brabelia.modeler.team.metabase.repository.impl;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.EList;

/**
 * A folder of the repository (a shared project at its first level); it contains its folders and items.
 */
public class RepositoryFolderImpl extends RepositoryObjectImpl {

    /**
     * Makes the folder for a workspace path; it is in no resource until a resource contains it.
     */
    public RepositoryFolderImpl( IPath pathInWorkspace ) {
        super( FOLDER, pathInWorkspace );
    }

    /**
     * @return the folders and items the folder contains
     */
    public EList getChildren() {
        return list( "children" ); //$NON-NLS-1$
    }
}
