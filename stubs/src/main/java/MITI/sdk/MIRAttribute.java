/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * An attribute of a class (a column in the physical model).
 */
public class MIRAttribute extends MIRFeature {

    String extraConstraint;

    public String getExtraConstraint() {
        return this.extraConstraint;
    }

    /**
     * @return the class that holds this attribute
     */
    public MIRObject getParent() {
        return (MIRObject)this.parent;
    }

    public MIRClassifier getClassifier() {
        return (MIRClassifier)this.parent;
    }
}
