/*
 * Wraps a workspace failure, such as a CoreException from listing a container's members, keeping
 * its message.
 */
package com.brabelia.modeler.core.workspace;

/**
 * Checked exception of the model workspace.
 */
public class ModelWorkspaceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ModelWorkspaceException( Throwable cause,
                                    String message ) {
        super( message, cause );
    }
}
