package com.brabelia.internal.bridges;

/**
 * One parameter of a bridge library, or a user-defined property: its name, its type ("STRING", "ENUMERATED",
 * "BOOLEAN", "FILE", ...), the values it allows, its default value and the value the user saved.
 */
public class BridgeOption {

    private final String name;

    private final String type;

    private final String[] allowedValues;

    private final String defaultValue;

    private String savedValue;

    public BridgeOption( String name,
                         String type,
                         String[] allowedValues,
                         String defaultValue ) {
        this.name = name;
        this.type = type;
        this.allowedValues = allowedValues;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    /**
     * @return the values an ENUMERATED option allows
     */
    public String[] getAllowedValues() {
        return this.allowedValues;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    /**
     * @return the value the user saved, or <code>null</code> if none
     */
    public String getSavedValue() {
        return this.savedValue;
    }

    public void setSavedValue( String savedValue ) {
        this.savedValue = savedValue;
    }
}
