/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

import MITI.util.MIRIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * A candidate key of a class: the primary key when it is its class's primary key, a unique key otherwise.
 */
public class MIRCandidateKey extends MIRModelObject {

    final List<MIRAttribute> attributes = new ArrayList<>();

    MIRClass primaryOfClass;

    /** The foreign keys that refer to this key. */
    final transient List<MIRForeignKey> foreignKeys = new ArrayList<>();

    public MIRIterator getAttributeIterator() {
        return new MIRIterator(this.attributes);
    }

    public MIRIterator getForeignKeyIterator() {
        return new MIRIterator(this.foreignKeys);
    }

    /**
     * @return the class whose primary key this is, or <code>null</code>
     */
    public MIRClass getPrimaryOfClass() {
        return this.primaryOfClass;
    }
}
