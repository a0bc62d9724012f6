/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * Another name of a model object.
 */
public class MIRSynonym extends MIRObject {
}
