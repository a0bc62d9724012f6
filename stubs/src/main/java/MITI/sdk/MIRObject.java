/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Root of the MIR object model: a named object with a unique id. Fields that are not transient make up the object's
 * XML form (see {@link MIRXmlForm}).
 */
public abstract class MIRObject {

    private static final AtomicLong NEXT_UUID = new AtomicLong();

    final transient long uuid = NEXT_UUID.incrementAndGet();

    /** The MIR object or {@link MIRModel} that holds this object. */
    transient Object parent;

    String name;

    public String getName() {
        return this.name;
    }

    /**
     * @return the name qualified by the display name of the holding object, e.g. "OrderDB.Sales.Customer"
     */
    public String getDisplayName() {
        return (this.parent instanceof MIRObject) ? ((MIRObject)this.parent).getDisplayName() + '.' + this.name : this.name;
    }

    public long getUUID() {
        return this.uuid;
    }

    /**
     * Takes a child that this object holds.
     * 
     * @return <code>false</code> if this object can't hold such a child
     */
    boolean add( MIRObject child ) {
        return false;
    }

    /**
     * Links this object to the objects it refers to, once all references are resolved.
     */
    void link() {
    }
}
