package com.brabelia.core;

/**
 * Thrown when the user cancels a running operation.
 */
public class UserCancelledException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
