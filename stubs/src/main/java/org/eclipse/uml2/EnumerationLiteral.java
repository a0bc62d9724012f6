/*
 * STAND-IN for org.eclipse.uml2.EnumerationLiteral of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

import org.eclipse.emf.ecore.EObject;

/**
 * A value of an enumeration.
 */
public interface EnumerationLiteral extends EObject {

    void setName( String name );
}
