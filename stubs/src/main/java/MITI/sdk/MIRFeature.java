/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * A typed feature of a classifier: an attribute or a view attribute.
 */
public abstract class MIRFeature extends MIRModelObject {

    MIRType type;

    String initialValue;

    boolean optional;

    public MIRType getType() {
        return this.type;
    }

    public String getInitialValue() {
        return this.initialValue;
    }

    public boolean getOptional() {
        return this.optional;
    }
}
