/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * One value of an enumerated type.
 */
public class MIRTypeValue extends MIRObject {
}
