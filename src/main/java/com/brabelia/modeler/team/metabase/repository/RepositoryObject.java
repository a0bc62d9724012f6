package com.brabelia.modeler.team.metabase.repository;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EObject;

/**
 * A folder or item of the Metabase repository. Objects read from the repository live in a resource; an object made for a
 * workspace path has none.
 */
public interface RepositoryObject extends EObject {

    String getName();

    /**
     * @return the full path of the workspace resource the object stands for (also its path in the repository)
     */
    IPath getPathInWorkspace();
}
