/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * An XML schema.
 */
public class MIRXmlSchema extends MIRDataPackage {
}
