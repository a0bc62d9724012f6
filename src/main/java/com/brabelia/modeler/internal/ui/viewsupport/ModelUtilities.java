package com.brabelia.modeler.internal.ui.viewsupport;

/**
 * Helpers for model files.
 */
public final class ModelUtilities {

    private static final String ILLEGAL_CHARACTERS = "/\\:*?\"<>|"; //$NON-NLS-1$

    private ModelUtilities() {
    }

    /**
     * Checks that a model file name can be used. A name without an extension gets the given one appended by the caller.
     * 
     * @param name
     *            the model's file name, with or without its extension
     * @param extension
     *            the model type's extension, such as ".xmi"
     * @return <code>null</code> if the name is usable; otherwise a message saying what is wrong
     */
    public static String validateModelName( String name,
                                            String extension ) {
        if (name == null || name.trim().length() == 0) return "The model name is empty."; //$NON-NLS-1$
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt( i );
            if (ILLEGAL_CHARACTERS.indexOf( c ) >= 0 || Character.isISOControl( c )) {
                return "The model name \"" + name + "\" holds the illegal character '" + c + "'."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }
        int dot = name.lastIndexOf( '.' );
        if (dot >= 0 && !name.substring( dot ).equals( extension )) {
            return "The model name \"" + name + "\" must have the extension \"" + extension + "\"."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (dot == 0) return "The model name \"" + name + "\" has no name before its extension."; //$NON-NLS-1$ //$NON-NLS-2$
        return null;
    }
}
