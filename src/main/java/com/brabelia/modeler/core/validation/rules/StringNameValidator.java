package com.brabelia.modeler.core.validation.rules;

import java.util.Collection;

/**
 * Validates names of model objects and makes them valid and unique. A valid name starts with a letter, holds only letters, digits,
 * '_', '-' and ' ', and is at most {@link #getMaximumLength()} characters long. createValidName and createUniqueName return
 * <code>null</code> when the given name needs no change.
 */
public class StringNameValidator {

    public static final int DEFAULT_MAXIMUM_LENGTH = 255;

    private static final char REPLACEMENT_CHARACTER = '_';

    public int getMaximumLength() {
        return DEFAULT_MAXIMUM_LENGTH;
    }

    /**
     * Returns a valid form of the name, or <code>null</code> if the name is already valid. Leading characters that are not letters
     * are dropped, other invalid characters become '_', and the name is cut to the maximum length.
     */
    public String createValidName( String name ) {
        StringBuffer result = new StringBuffer( name );
        while (result.length() > 0 && !Character.isLetter( result.charAt( 0 ) )) {
            result.deleteCharAt( 0 );
        }
        if (result.length() > getMaximumLength()) result.setLength( getMaximumLength() );
        for (int i = 0; i < result.length(); i++) {
            if (!isValidCharacter( result.charAt( i ) )) result.setCharAt( i, REPLACEMENT_CHARACTER );
        }
        String validName = result.toString();
        return validName.equals( name ) ? null : validName;
    }

    /**
     * Returns the name with the lowest counter (1, 2, ...) appended that is not among the existing names, or <code>null</code> if
     * the name itself is not among them. The name is shortened so that name and counter keep to the maximum length.
     */
    public String createUniqueName( String name,
                                    Collection existingNames ) {
        if (!existingNames.contains( name )) return null;
        for (int counter = 1;; counter++) {
            String suffix = String.valueOf( counter );
            String base = name;
            if (base.length() + suffix.length() > getMaximumLength()) base = base.substring( 0, getMaximumLength() - suffix.length() );
            String candidate = base + suffix;
            if (!existingNames.contains( candidate )) return candidate;
        }
    }

    /**
     * Returns a valid name that is not among the existing names: the name itself when it is valid and unique already.
     */
    public String createValidUniqueName( String name,
                                         Collection existingNames ) {
        String validName = createValidName( name );
        String candidate = (validName == null) ? name : validName;
        String uniqueName = createUniqueName( candidate, existingNames );
        return (uniqueName == null) ? candidate : uniqueName;
    }

    private static boolean isValidCharacter( char c ) {
        return Character.isLetterOrDigit( c ) || c == '_' || c == '-' || c == ' ';
    }
}
