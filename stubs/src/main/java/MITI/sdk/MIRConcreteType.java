/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * A type that attributes are given: a base type or a type derived from another concrete type.
 */
public abstract class MIRConcreteType extends MIRType {
}
