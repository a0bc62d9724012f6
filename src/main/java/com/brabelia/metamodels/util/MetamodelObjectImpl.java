package com.brabelia.metamodels.util;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * Base of the metamodels' objects: the values live in the features of the object's EClass.
 */
public class MetamodelObjectImpl extends DynamicEObjectImpl {

    protected Object get( String feature ) {
        return eGet(eClass().getEStructuralFeature(feature));
    }

    protected void set( String feature, Object value ) {
        eSet(eClass().getEStructuralFeature(feature), value);
    }

    protected EList list( String feature ) {
        return (EList)get(feature);
    }

    /**
     * The value of the "name" feature, for the classes that have one.
     */
    public String getName() {
        return (String)get("name"); //$NON-NLS-1$
    }

    public void setName( String name ) {
        set("name", name); //$NON-NLS-1$
    }
}
