/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

import MITI.util.MIRIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * An index of a class, with its members in order.
 */
public class MIRIndex extends MIRModelObject {

    final List<MIRIndexMember> indexMembers = new ArrayList<>();

    boolean generate;

    boolean unique;

    boolean clustered;

    public MIRIterator getIndexMemberIterator() {
        return new MIRIterator(this.indexMembers);
    }

    public boolean getGenerate() {
        return this.generate;
    }

    public boolean getUnique() {
        return this.unique;
    }

    public boolean getClustered() {
        return this.clustered;
    }

    boolean add( MIRObject child ) {
        if (!(child instanceof MIRIndexMember)) return super.add(child);
        this.indexMembers.add((MIRIndexMember)child);
        return true;
    }
}
