/* STAND-IN: stands in for MITI.util.MIRIterator of the external bridge SDK, which no registry serves. */
package MITI.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Iterates over the MIR objects of one collection of a MIR object.
 */
public class MIRIterator implements Iterator {

    private final Iterator iterator;

    public MIRIterator( Collection objects ) {
        this.iterator = objects.iterator();
    }

    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    public Object next() {
        return this.iterator.next();
    }
}
