/*
 * Carries a message, and optionally the failure underneath; DatatypeManager throws one when no
 * built-in datatype has a requested name.
 */
package com.brabelia.modeler.core;

/**
 * Checked exception of the modeler core.
 */
public class ModelerCoreException extends Exception {

    private static final long serialVersionUID = 1L;

    public ModelerCoreException( String message ) {
        super( message );
    }

    public ModelerCoreException( Throwable cause,
                                 String message ) {
        // The cause comes first here but second in the superclass constructor.
        super( message, cause );
    }
}
