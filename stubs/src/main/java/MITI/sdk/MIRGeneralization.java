/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

import MITI.util.MIRIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * A generalization of subtype classes by supertype classes.
 */
public class MIRGeneralization extends MIRModelObject {

    final List<MIRClassifier> subtypeClasses = new ArrayList<>();

    final List<MIRClassifier> supertypeClasses = new ArrayList<>();

    public MIRIterator getSubtypeClassIterator() {
        return new MIRIterator(this.subtypeClasses);
    }

    public MIRIterator getSupertypeClassIterator() {
        return new MIRIterator(this.supertypeClasses);
    }
}
