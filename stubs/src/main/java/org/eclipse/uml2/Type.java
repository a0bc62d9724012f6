/*
 * STAND-IN for org.eclipse.uml2.Type of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

import org.eclipse.emf.ecore.EObject;

/**
 * A class or datatype: what a property can be typed by.
 */
public interface Type extends EObject {
}
