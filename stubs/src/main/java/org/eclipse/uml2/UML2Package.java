/*
 * STAND-IN for org.eclipse.uml2.UML2Package of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

import org.eclipse.emf.ecore.EPackage;

import org.eclipse.uml2.impl.UML2PackageImpl;

/**
 * The UML metamodel.
 */
public interface UML2Package extends EPackage {

    String eNS_URI = "http://www.eclipse.org/uml2/1.0.0/UML"; //$NON-NLS-1$

    /**
     * The package, registered under its nsURI on first access.
     */
    UML2Package eINSTANCE = UML2PackageImpl.init();
}
