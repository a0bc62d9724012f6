/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

import MITI.util.MIRIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * A MIR element of a model, with a physical name, a comment, a status, synonyms and a design level
 * (0 logical and physical, 1 logical only, 2 physical only).
 */
public abstract class MIRModelObject extends MIRElement {

    String physicalName;

    String comment;

    /** The usual status is 2. */
    byte status = 2;

    byte designLevel;

    final List<MIRSynonym> synonyms = new ArrayList<>();

    public String getPhysicalName() {
        return this.physicalName;
    }

    public String getComment() {
        return this.comment;
    }

    public byte getStatus() {
        return this.status;
    }

    public byte getDesignLevel() {
        return this.designLevel;
    }

    public MIRIterator getSynonymIterator() {
        return new MIRIterator(this.synonyms);
    }

    boolean add( MIRObject child ) {
        if (!(child instanceof MIRSynonym)) return super.add(child);
        this.synonyms.add((MIRSynonym)child);
        return true;
    }
}
