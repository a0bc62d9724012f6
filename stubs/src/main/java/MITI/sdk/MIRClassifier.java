/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

import MITI.util.MIRIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * A class or view, with its features in position order.
 */
public abstract class MIRClassifier extends MIRModelObject {

    final List<MIRPresentationElement> elementNodes = new ArrayList<>();

    final List<MIRModelObject> features = new ArrayList<>();

    public MIRIterator getElementNodeIterator() {
        return new MIRIterator(this.elementNodes);
    }

    public List<MIRModelObject> getFeatureByPosition() {
        return this.features;
    }

    boolean add( MIRObject child ) {
        if (child instanceof MIRFeature || child instanceof MIROperation) {
            this.features.add((MIRModelObject)child);
        } else if (child instanceof MIRPresentationElement) {
            this.elementNodes.add((MIRPresentationElement)child);
        } else {
            return super.add(child);
        }
        return true;
    }
}
