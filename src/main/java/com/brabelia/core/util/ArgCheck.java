package com.brabelia.core.util;

/**
 * Argument checks that fail with an IllegalArgumentException.
 */
public final class ArgCheck {

    private ArgCheck() {
    }

    public static void isNotNull( Object value ) {
        if (value == null) throw new IllegalArgumentException( "The argument may not be null" ); //$NON-NLS-1$
    }
}
