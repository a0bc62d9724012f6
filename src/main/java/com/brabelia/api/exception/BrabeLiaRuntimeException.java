package com.brabelia.api.exception;

/**
 * Unchecked exception for failures that callers are not expected to recover from.
 */
public class BrabeLiaRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BrabeLiaRuntimeException( String message ) {
        super( message );
    }

    public BrabeLiaRuntimeException( Throwable cause,
                                     String message ) {
        super( message, cause );
    }
}
