/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * The value of a user-defined property of an element.
 */
public class MIRPropertyValue extends MIRObject {

    String value;

    MIRPropertyType propertyType;

    public String getValue() {
        return this.value;
    }

    public MIRPropertyType getPropertyType() {
        return this.propertyType;
    }
}
