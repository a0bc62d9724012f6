/*
 * STAND-IN for org.eclipse.uml2.Model of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

/**
 * The top package of a UML model.
 */
public interface Model extends Package {
}
