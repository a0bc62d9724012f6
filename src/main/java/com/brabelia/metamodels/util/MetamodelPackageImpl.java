package com.brabelia.metamodels.util;

import java.util.Arrays;
import java.util.function.Supplier;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Base of the metamodels' packages: a subclass builds its classes, features and enumerations in its constructor with
 * the methods below, and the package registers itself under its nsURI.
 */
public abstract class MetamodelPackageImpl extends EPackageImpl {

    private static final EcoreFactory ECORE = EcoreFactory.eINSTANCE;

    protected MetamodelPackageImpl( String nsURI, String name, MetamodelFactoryImpl factory ) {
        super(factory);
        setName(name);
        setNsPrefix(name);
        setNsURI(nsURI);
        EPackage.Registry.INSTANCE.put(nsURI, this);
    }

    /**
     * Adds a class; with no creator it is abstract, otherwise the factory makes its objects with the creator.
     */
    protected EClass eClass( String name, Supplier<? extends MetamodelObjectImpl> creator, EClass... superTypes ) {
        EClass eClass = ECORE.createEClass();
        eClass.setName(name);
        eClass.setAbstract(creator == null);
        eClass.getESuperTypes().addAll(Arrays.asList(superTypes));
        getEClassifiers().add(eClass);
        if (creator != null) {
            ((MetamodelFactoryImpl)getEFactoryInstance()).creators.put(eClass, creator);
        }
        return eClass;
    }

    /**
     * Adds an attribute; an upper bound of -1 makes it many-valued.
     */
    protected EAttribute attribute( EClass owner, String name, EClassifier type, int upper ) {
        EAttribute attribute = ECORE.createEAttribute();
        attribute.setName(name);
        attribute.setEType(type);
        attribute.setUpperBound(upper);
        owner.getEStructuralFeatures().add(attribute);
        return attribute;
    }

    /**
     * Adds a reference; an upper bound of -1 makes it many-valued.
     */
    protected EReference reference( EClass owner, String name, EClass type, int upper, boolean containment ) {
        EReference reference = ECORE.createEReference();
        reference.setName(name);
        reference.setEType(type);
        reference.setUpperBound(upper);
        reference.setContainment(containment);
        owner.getEStructuralFeatures().add(reference);
        return reference;
    }

    /**
     * Adds the containment list owner.name of children of the given type, and on the child the reference to its
     * container, named containerName: setting either side sets the other.
     */
    protected void contains( EClass owner, String name, EClass type, String containerName ) {
        EReference children = reference(owner, name, type, -1, true);
        EReference container = reference(type, containerName, owner, 1, false);
        container.setTransient(true);
        children.setEOpposite(container);
        container.setEOpposite(children);
    }

    /**
     * Adds an enumeration whose values are the constants of the given Java enumeration.
     */
    protected EEnum eEnum( Class<? extends Enumerator> type ) {
        EEnum eEnum = ECORE.createEEnum();
        eEnum.setName(type.getSimpleName());
        eEnum.setInstanceClass(type);
        for (Enumerator value : type.getEnumConstants()) {
            EEnumLiteral literal = ECORE.createEEnumLiteral();
            literal.setName(value.getName());
            literal.setValue(value.getValue());
            literal.setLiteral(value.getLiteral());
            literal.setInstance(value);
            eEnum.getELiterals().add(literal);
        }
        getEClassifiers().add(eEnum);
        return eEnum;
    }
}
