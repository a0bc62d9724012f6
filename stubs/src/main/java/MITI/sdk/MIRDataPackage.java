/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

import MITI.util.MIRIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * A package of the physical model: it holds classes, views and other model objects, and child data packages.
 */
public abstract class MIRDataPackage extends MIRModelObject {

    final List<MIRPresentationElement> elementNodes = new ArrayList<>();

    final List<MIRModelObject> modelObjects = new ArrayList<>();

    final List<MIRDataPackage> childPackages = new ArrayList<>();

    public MIRIterator getElementNodeIterator() {
        return new MIRIterator(this.elementNodes);
    }

    public MIRIterator getModelObjectIterator() {
        return new MIRIterator(this.modelObjects);
    }

    public MIRIterator getChildPackageIterator() {
        return new MIRIterator(this.childPackages);
    }

    boolean add( MIRObject child ) {
        if (child instanceof MIRDataPackage) {
            this.childPackages.add((MIRDataPackage)child);
        } else if (child instanceof MIRPresentationElement) {
            this.elementNodes.add((MIRPresentationElement)child);
        } else if (child instanceof MIRClassifier || child instanceof MIRBusinessRule || child instanceof MIRSQLViewAssociation) {
            this.modelObjects.add((MIRModelObject)child);
        } else {
            return super.add(child);
        }
        return true;
    }
}
