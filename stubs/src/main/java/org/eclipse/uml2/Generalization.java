/*
 * STAND-IN for org.eclipse.uml2.Generalization of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

import org.eclipse.emf.ecore.EObject;

/**
 * The link from a specific class to its general class.
 */
public interface Generalization extends EObject {
}
