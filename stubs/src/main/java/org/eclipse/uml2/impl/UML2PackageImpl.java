/*
 * STAND-IN for the implementation of org.eclipse.uml2.UML2Package of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2.impl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.uml2.AggregationKind;
import org.eclipse.uml2.UML2Package;

import com.brabelia.metamodels.util.MetamodelPackageImpl;

/**
 * The UML metamodel's package.
 */
public class UML2PackageImpl extends MetamodelPackageImpl implements UML2Package {

    private UML2PackageImpl() {
        super(eNS_URI, "uml", new UML2FactoryImpl()); //$NON-NLS-1$
        EcorePackage ecore = EcorePackage.eINSTANCE;
        EClass named = eClass("NamedElement", null); //$NON-NLS-1$
        EClass type = eClass("Type", null, named); //$NON-NLS-1$
        EClass clazz = eClass("Class", ClassImpl::new, type); //$NON-NLS-1$
        EClass dataType = eClass("DataType", DataTypeImpl::new, type); //$NON-NLS-1$
        eClass("PrimitiveType", PrimitiveTypeImpl::new, dataType); //$NON-NLS-1$
        EClass enumeration = eClass("Enumeration", EnumerationImpl::new, dataType); //$NON-NLS-1$
        EClass literal = eClass("EnumerationLiteral", EnumerationLiteralImpl::new, named); //$NON-NLS-1$
        EClass pkg = eClass("Package", PackageImpl::new, named); //$NON-NLS-1$
        eClass("Model", ModelImpl::new, pkg); //$NON-NLS-1$
        EClass property = eClass("Property", PropertyImpl::new, named); //$NON-NLS-1$
        EClass association = eClass("Association", AssociationImpl::new, named); //$NON-NLS-1$
        EClass generalization = eClass("Generalization", GeneralizationImpl::new); //$NON-NLS-1$
        EClass constraint = eClass("Constraint", ConstraintImpl::new); //$NON-NLS-1$
        EClass literalString = eClass("LiteralString", LiteralStringImpl::new); //$NON-NLS-1$

        attribute(named, "name", ecore.getEString(), 1); //$NON-NLS-1$
        reference(pkg, "ownedMembers", named, -1, true); //$NON-NLS-1$
        reference(clazz, "nestedClassifiers", type, -1, true); //$NON-NLS-1$
        reference(clazz, "ownedAttributes", property, -1, true); //$NON-NLS-1$
        reference(clazz, "generalizations", generalization, -1, true); //$NON-NLS-1$
        contains(clazz, "ownedRules", constraint, "namespace"); //$NON-NLS-1$ //$NON-NLS-2$
        reference(generalization, "general", clazz, 1, false); //$NON-NLS-1$
        reference(enumeration, "ownedLiterals", literal, -1, true); //$NON-NLS-1$
        reference(property, "type", type, 1, false); //$NON-NLS-1$
        for (String bound : new String[] {"lower", "upper"}) { //$NON-NLS-1$ //$NON-NLS-2$
            EAttribute attribute = attribute(property, bound, ecore.getEInt(), 1);
            attribute.setDefaultValueLiteral("1"); //$NON-NLS-1$
        }
        attribute(property, "aggregation", eEnum(AggregationKind.class), 1); //$NON-NLS-1$
        reference(association, "memberEnds", property, -1, false); //$NON-NLS-1$
        reference(association, "ownedEnds", property, -1, true); //$NON-NLS-1$
        reference(constraint, "constrainedElements", ecore.getEObject(), -1, false); //$NON-NLS-1$
        reference(constraint, "specification", literalString, 1, true); //$NON-NLS-1$
        attribute(literalString, "value", ecore.getEString(), 1); //$NON-NLS-1$
    }

    /**
     * Builds and registers the package (UML2Package.eINSTANCE).
     */
    public static UML2Package init() {
        return new UML2PackageImpl();
    }
}
