/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * A note of an element, at a position from 1 in the element's notes.
 */
public class MIRNote extends MIRObject {

    String value;

    transient int position;

    public String getValue() {
        return this.value;
    }

    public int getPosition() {
        return this.position;
    }
}
