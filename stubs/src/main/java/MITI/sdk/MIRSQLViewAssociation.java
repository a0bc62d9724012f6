/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * An association of a SQL view with the classifiers it reads. The import does not convert it.
 */
public class MIRSQLViewAssociation extends MIRModelObject {
}
