/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

import MITI.util.MIRIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * An association of classes through its roles.
 */
public class MIRAssociation extends MIRModelObject {

    final List<MIRAssociationRole> associationRoles = new ArrayList<>();

    boolean aggregation;

    public MIRIterator getAssociationRoleIterator() {
        return new MIRIterator(this.associationRoles);
    }

    public boolean getAggregation() {
        return this.aggregation;
    }

    boolean add( MIRObject child ) {
        if (!(child instanceof MIRAssociationRole)) return super.add(child);
        this.associationRoles.add((MIRAssociationRole)child);
        return true;
    }
}
