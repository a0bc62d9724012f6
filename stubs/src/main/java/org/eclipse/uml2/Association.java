/*
 * STAND-IN for org.eclipse.uml2.Association of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

import org.eclipse.emf.ecore.EObject;

/**
 * A relationship between two classes through its two member ends.
 */
public interface Association extends EObject {

    void setName( String name );
}
