/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * One attribute of an index.
 */
public class MIRIndexMember extends MIRObject {

    MIRAttribute attribute;

    public MIRAttribute getAttribute() {
        return this.attribute;
    }
}
