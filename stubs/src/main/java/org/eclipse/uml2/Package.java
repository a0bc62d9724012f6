/*
 * STAND-IN for org.eclipse.uml2.Package of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A UML package.
 */
public interface Package extends EObject {

    void setName( String name );

    /**
     * The members (classes, packages, datatypes, associations), contained by the package.
     */
    EList getOwnedMembers();
}
