/*
 * STAND-IN for the implementation of org.eclipse.uml2.Association of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2.impl;

import org.eclipse.uml2.AggregationKind;
import org.eclipse.uml2.Association;
import org.eclipse.uml2.Type;
import org.eclipse.uml2.UML2Factory;

import com.brabelia.metamodels.util.MetamodelObjectImpl;

class AssociationImpl extends MetamodelObjectImpl implements Association {

    /**
     * Adds a member end; it is an attribute of the given class, or owned by the association when there is none.
     */
    void addMemberEnd( org.eclipse.uml2.Class owner, String name, Type type, int lower, int upper,
                       AggregationKind aggregation ) {
        PropertyImpl end = (PropertyImpl)UML2Factory.eINSTANCE.createProperty();
        end.setName(name);
        end.setType(type);
        end.setBounds(lower, upper);
        end.setAggregation(aggregation);
        ((owner == null) ? list("ownedEnds") : owner.getOwnedAttributes()).add(end); //$NON-NLS-1$
        list("memberEnds").add(end); //$NON-NLS-1$
    }
}
