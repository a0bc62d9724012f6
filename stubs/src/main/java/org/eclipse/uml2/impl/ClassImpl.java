/*
 * STAND-IN for the implementation of org.eclipse.uml2.Class of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.AggregationKind;
import org.eclipse.uml2.Association;
import org.eclipse.uml2.Generalization;
import org.eclipse.uml2.UML2Factory;

import com.brabelia.metamodels.util.MetamodelObjectImpl;

class ClassImpl extends MetamodelObjectImpl implements org.eclipse.uml2.Class {

    public EList getNestedClassifiers() {
        return list("nestedClassifiers"); //$NON-NLS-1$
    }

    public EList getOwnedAttributes() {
        return list("ownedAttributes"); //$NON-NLS-1$
    }

    public Generalization createGeneralization( org.eclipse.uml2.Class general ) {
        GeneralizationImpl generalization = (GeneralizationImpl)((UML2FactoryImpl)UML2Factory.eINSTANCE).create("Generalization"); //$NON-NLS-1$
        list("generalizations").add(generalization); //$NON-NLS-1$
        generalization.setGeneral(general);
        return generalization;
    }

    public Association createAssociation( boolean end1IsNavigable, AggregationKind end1Aggregation, String end1Name,
                                          int end1Lower, int end1Upper, org.eclipse.uml2.Class end1Type,
                                          boolean end2IsNavigable, AggregationKind end2Aggregation, String end2Name,
                                          int end2Lower, int end2Upper ) {
        AssociationImpl association = (AssociationImpl)((UML2FactoryImpl)UML2Factory.eINSTANCE).create("Association"); //$NON-NLS-1$
        EObject owner = eContainer();
        while (owner != null && !(owner instanceof org.eclipse.uml2.Package)) {
            owner = owner.eContainer();
        }
        if (owner != null) {
            ((org.eclipse.uml2.Package)owner).getOwnedMembers().add(association);
        }
        association.addMemberEnd(end1IsNavigable ? this : null, end1Name, end1Type, end1Lower, end1Upper, end1Aggregation);
        association.addMemberEnd(end2IsNavigable ? end1Type : null, end2Name, this, end2Lower, end2Upper, end2Aggregation);
        return association;
    }
}
