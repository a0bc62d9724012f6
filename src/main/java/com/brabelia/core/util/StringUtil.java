package com.brabelia.core.util;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Common string constants, for classes that implement it.
     */
    public interface Constants {
    }
}
