/*
 * Checked core exception built from a message or a cause; given only a cause, its message is the
 * cause's toString().
 */
package com.brabelia.core;

/**
 * Checked exception of the BrabeLia core.
 */
public class BrabeLiaCoreException extends Exception {

    private static final long serialVersionUID = 1L;

    public BrabeLiaCoreException( String message ) {
        super( message );
    }

    public BrabeLiaCoreException( Throwable cause ) {
        super( cause );
    }
}
