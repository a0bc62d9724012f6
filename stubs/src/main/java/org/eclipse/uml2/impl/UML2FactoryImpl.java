/*
 * STAND-IN for the implementation of org.eclipse.uml2.UML2Factory of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2.impl;

import org.eclipse.uml2.Constraint;
import org.eclipse.uml2.DataType;
import org.eclipse.uml2.Enumeration;
import org.eclipse.uml2.EnumerationLiteral;
import org.eclipse.uml2.LiteralString;
import org.eclipse.uml2.Model;
import org.eclipse.uml2.Property;
import org.eclipse.uml2.UML2Factory;

import com.brabelia.metamodels.util.MetamodelFactoryImpl;

/**
 * The UML metamodel's factory.
 */
public class UML2FactoryImpl extends MetamodelFactoryImpl implements UML2Factory {

    public Model createModel() {
        return (Model)create("Model"); //$NON-NLS-1$
    }

    public org.eclipse.uml2.Package createPackage() {
        return (org.eclipse.uml2.Package)create("Package"); //$NON-NLS-1$
    }

    public org.eclipse.uml2.Class createClass() {
        return (org.eclipse.uml2.Class)create("Class"); //$NON-NLS-1$
    }

    public Property createProperty() {
        return (Property)create("Property"); //$NON-NLS-1$
    }

    public DataType createDataType() {
        return (DataType)create("DataType"); //$NON-NLS-1$
    }

    public Enumeration createEnumeration() {
        return (Enumeration)create("Enumeration"); //$NON-NLS-1$
    }

    public EnumerationLiteral createEnumerationLiteral() {
        return (EnumerationLiteral)create("EnumerationLiteral"); //$NON-NLS-1$
    }

    public Constraint createConstraint() {
        return (Constraint)create("Constraint"); //$NON-NLS-1$
    }

    public LiteralString createLiteralString() {
        return (LiteralString)create("LiteralString"); //$NON-NLS-1$
    }
}
