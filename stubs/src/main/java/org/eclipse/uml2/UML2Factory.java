/*
 * STAND-IN for org.eclipse.uml2.UML2Factory of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the objects of the UML metamodel.
 */
public interface UML2Factory extends EFactory {

    UML2Factory eINSTANCE = (UML2Factory)UML2Package.eINSTANCE.getEFactoryInstance();

    Model createModel();

    Package createPackage();

    Class createClass();

    Property createProperty();

    DataType createDataType();

    Enumeration createEnumeration();

    EnumerationLiteral createEnumerationLiteral();

    Constraint createConstraint();

    LiteralString createLiteralString();
}
