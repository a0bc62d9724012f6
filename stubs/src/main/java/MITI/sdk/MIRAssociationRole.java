/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * One end of an association: a class with a multiplicity ("n", "*" or "lo..hi").
 */
public class MIRAssociationRole extends MIRObject {

    boolean source;

    MIRClass associatedClass;

    String multiplicity;

    boolean navigable;

    String extraConstraint;

    public boolean getSource() {
        return this.source;
    }

    public MIRClass getAssociatedClass() {
        return this.associatedClass;
    }

    public String getMultiplicity() {
        return this.multiplicity;
    }

    public boolean getNavigable() {
        return this.navigable;
    }

    public String getExtraConstraint() {
        return this.extraConstraint;
    }
}
