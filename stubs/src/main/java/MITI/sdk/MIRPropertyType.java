/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * The type of a user-defined property.
 */
public class MIRPropertyType extends MIRType {
}
