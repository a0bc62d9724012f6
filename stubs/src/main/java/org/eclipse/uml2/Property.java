/*
 * STAND-IN for org.eclipse.uml2.Property of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

import org.eclipse.emf.ecore.EObject;

/**
 * An attribute of a class or an end of an association.
 */
public interface Property extends EObject {

    void setName( String name );

    void setType( Type type );
}
