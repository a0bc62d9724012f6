/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * A user-defined type derived from a base type or from another derived type.
 */
public class MIRDerivedType extends MIRConcreteType {

    MIRConcreteType derivedFromConcreteType;

    public MIRConcreteType getDerivedFromConcreteType() {
        return this.derivedFromConcreteType;
    }
}
