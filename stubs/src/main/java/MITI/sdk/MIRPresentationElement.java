/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * A presentation node of a package or classifier (an element node). The import does not convert it.
 */
public class MIRPresentationElement extends MIRElement {
}
