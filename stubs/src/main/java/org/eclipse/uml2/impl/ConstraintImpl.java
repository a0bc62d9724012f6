/*
 * STAND-IN for the implementation of org.eclipse.uml2.Constraint of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.Constraint;
import org.eclipse.uml2.LiteralString;

import com.brabelia.metamodels.util.MetamodelObjectImpl;

class ConstraintImpl extends MetamodelObjectImpl implements Constraint {

    public EList getConstrainedElements() {
        return list("constrainedElements"); //$NON-NLS-1$
    }

    public void setSpecification( LiteralString specification ) {
        set("specification", specification); //$NON-NLS-1$
    }

    public void setNamespace( org.eclipse.uml2.Class namespace ) {
        set("namespace", namespace); //$NON-NLS-1$
    }
}
