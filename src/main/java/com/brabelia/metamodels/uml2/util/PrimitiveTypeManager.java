package com.brabelia.metamodels.uml2.util;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.PrimitiveType;
import org.eclipse.uml2.UML2Package;

import com.brabelia.metamodels.util.BuiltInModels;

/**
 * The UML primitive types, named as the built-in datatypes (string, integer, decimal, date, timestamp, blob, clob,
 * boolean, short, float), each one object in a resource of their own, loaded once.
 */
public class PrimitiveTypeManager {

    /**
     * The fixed URI of the primitive types' resource, mapped to its shipped file when this class is initialised.
     */
    public static final String TYPES_URI = "http://www.brabelia.com/metamodels/UmlPrimitiveTypes.xmi"; //$NON-NLS-1$

    public static final PrimitiveTypeManager INSTANCE = new PrimitiveTypeManager();

    private final Resource types;

    private PrimitiveTypeManager() {
        BuiltInModels.map(TYPES_URI, PrimitiveTypeManager.class.getResource("primitiveTypes.xmi")); //$NON-NLS-1$
        types = BuiltInModels.load(TYPES_URI, UML2Package.eINSTANCE);
    }

    /**
     * The primitive type of that name, the same object each time, or null.
     */
    public PrimitiveType getPrimitiveType( String name ) {
        return (PrimitiveType)types.getEObject(name);
    }
}
