/*
 * STAND-IN for org.eclipse.uml2.Constraint of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A condition on model elements, owned by a namespace.
 */
public interface Constraint extends EObject {

    /**
     * The constrained elements (EObject), referred to.
     */
    EList getConstrainedElements();

    /**
     * Sets the condition, contained by the constraint.
     */
    void setSpecification( LiteralString specification );

    /**
     * Makes the constraint a rule owned by the class.
     */
    void setNamespace( Class namespace );
}
