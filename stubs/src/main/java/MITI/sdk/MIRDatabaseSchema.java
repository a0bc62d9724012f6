/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * A database schema.
 */
public class MIRDatabaseSchema extends MIRDataPackage {
}
