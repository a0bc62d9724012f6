/*
 * STAND-IN for org.eclipse.uml2.LiteralString of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

import org.eclipse.emf.ecore.EObject;

/**
 * A string value.
 */
public interface LiteralString extends EObject {

    void setValue( String value );
}
