/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

import MITI.util.MIRIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * A package of the logical model. Its model elements are classes, associations and generalizations; a class it lists
 * may be held by a data package, so that the logical and the physical model share it.
 */
public class MIRDesignPackage extends MIRModelObject {

    final List<MIRPresentationElement> elementNodes = new ArrayList<>();

    final List<MIRModelObject> modelElements = new ArrayList<>();

    final List<MIRDesignPackage> childPackages = new ArrayList<>();

    final List<MIRDiagram> diagrams = new ArrayList<>();

    public MIRIterator getElementNodeIterator() {
        return new MIRIterator(this.elementNodes);
    }

    public MIRIterator getModelElementIterator() {
        return new MIRIterator(this.modelElements);
    }

    public MIRIterator getChildPackageIterator() {
        return new MIRIterator(this.childPackages);
    }

    public MIRIterator getDiagramIterator() {
        return new MIRIterator(this.diagrams);
    }

    boolean add( MIRObject child ) {
        if (child instanceof MIRDesignPackage) {
            this.childPackages.add((MIRDesignPackage)child);
        } else if (child instanceof MIRDiagram) {
            this.diagrams.add((MIRDiagram)child);
        } else if (child instanceof MIRPresentationElement) {
            this.elementNodes.add((MIRPresentationElement)child);
        } else if (child instanceof MIRClassifier || child instanceof MIRAssociation || child instanceof MIRGeneralization) {
            this.modelElements.add((MIRModelObject)child);
        } else {
            return super.add(child);
        }
        return true;
    }
}
