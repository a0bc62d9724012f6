/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

import MITI.util.MIRIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * A MIR model: its top-level packages (data and design packages), its types and where it came from.
 */
public class MIRModel {

    /** 0 logical and physical, 1 logical only, 2 physical only. */
    byte designLevel;

    MIRMetadataOrigin metadataOrigin;

    final List<MIRModelObject> childPackages = new ArrayList<>();

    final List<MIRType> types = new ArrayList<>();

    public byte getDesignLevel() {
        return this.designLevel;
    }

    public MIRMetadataOrigin getMetadataOrigin() {
        return this.metadataOrigin;
    }

    public MIRIterator getChildPackageIterator() {
        return new MIRIterator(this.childPackages);
    }

    public int getChildPackageCount() {
        return this.childPackages.size();
    }

    /**
     * Takes a package, a type or the metadata origin.
     * 
     * @return <code>false</code> for any other object
     */
    boolean add( MIRObject child ) {
        if (child instanceof MIRDataPackage || child instanceof MIRDesignPackage) {
            this.childPackages.add((MIRModelObject)child);
        } else if (child instanceof MIRType) {
            this.types.add((MIRType)child);
        } else if (child instanceof MIRMetadataOrigin) {
            this.metadataOrigin = (MIRMetadataOrigin)child;
        } else {
            return false;
        }
        return true;
    }
}
