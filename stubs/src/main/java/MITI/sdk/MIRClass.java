/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

import MITI.util.MIRIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * A class (a table in the physical model) with its attributes, keys and indexes, and its C++ settings. The C++
 * settings read 0 (and persistent) unless set.
 */
public class MIRClass extends MIRClassifier {

    final List<MIRModelObject> keys = new ArrayList<>();

    final List<MIRIndex> indexes = new ArrayList<>();

    String cppMultiplicity = "0"; //$NON-NLS-1$

    byte cppSpace;

    byte cppClassType;

    byte cppScope;

    byte cppConcurrency;

    boolean cppPersistent = true;

    /**
     * @return the candidate and foreign keys
     */
    public MIRIterator getKeyIterator() {
        return new MIRIterator(this.keys);
    }

    public MIRIterator getIndexIterator() {
        return new MIRIterator(this.indexes);
    }

    public String getCppMultiplicity() {
        return this.cppMultiplicity;
    }

    public byte getCppSpace() {
        return this.cppSpace;
    }

    public byte getCppClassType() {
        return this.cppClassType;
    }

    public byte getCppScope() {
        return this.cppScope;
    }

    public byte getCppConcurrency() {
        return this.cppConcurrency;
    }

    public boolean getCppPersistent() {
        return this.cppPersistent;
    }

    boolean add( MIRObject child ) {
        if (child instanceof MIRCandidateKey || child instanceof MIRForeignKey) {
            this.keys.add((MIRModelObject)child);
        } else if (child instanceof MIRIndex) {
            this.indexes.add((MIRIndex)child);
        } else {
            return super.add(child);
        }
        return true;
    }
}
