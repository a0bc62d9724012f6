/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * A built-in SQL type; its name is the SQL data type, e.g. "SQL_INTEGER".
 */
public class MIRBaseType extends MIRConcreteType {
}
