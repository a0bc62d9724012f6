/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * A business rule of a data package. The import does not convert it.
 */
public class MIRBusinessRule extends MIRModelObject {
}
