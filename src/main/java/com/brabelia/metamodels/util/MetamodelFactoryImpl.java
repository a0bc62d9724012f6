package com.brabelia.metamodels.util;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Base of the metamodels' factories: makes each class's objects with the creator its package gave for it, so that
 * loading a model builds the same implementation classes.
 */
public class MetamodelFactoryImpl extends EFactoryImpl {

    final Map<EClass, Supplier<? extends MetamodelObjectImpl>> creators = new HashMap<>();

    @Override
    protected EObject basicCreate( EClass eClass ) {
        MetamodelObjectImpl object = creators.get(eClass).get();
        object.eSetClass(eClass);
        return object;
    }

    /**
     * Creates an object of this factory's class of that name.
     */
    public EObject create( String className ) {
        return create((EClass)getEPackage().getEClassifier(className));
    }

    /**
     * Enumeration values are written as their literal and read back as the Java constant.
     */
    @Override
    public String convertToString( EDataType type, Object value ) {
        return (value instanceof Enumerator) ? ((Enumerator)value).getLiteral() : super.convertToString(type, value);
    }

    @Override
    public Object createFromString( EDataType type, String literal ) {
        return (type instanceof EEnum) ? ((EEnum)type).getEEnumLiteralByLiteral(literal).getInstance()
            : super.createFromString(type, literal);
    }
}
