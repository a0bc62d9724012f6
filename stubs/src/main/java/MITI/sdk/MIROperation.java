/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * An operation of a class. The import does not convert it.
 */
public class MIROperation extends MIRModelObject {
}
