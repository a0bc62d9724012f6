/*
 * Columns store their datatype, default value, nullability, scale, native type and length as named
 * features; getName and setName come from MetamodelObjectImpl.
 */
package com.brabelia.metamodels.relational.impl;

import org.eclipse.emf.ecore.EObject;

import com.brabelia.metamodels.relational.Column;
import com.brabelia.metamodels.relational.NullableType;
import com.brabelia.metamodels.util.MetamodelObjectImpl;

class ColumnImpl extends MetamodelObjectImpl implements Column {

    /**
     * Any EObject is accepted; nothing here checks that it is an XML Schema simple type.
     */
    public void setType( EObject type ) {
        set("type", type); //$NON-NLS-1$
    }

    public void setDefaultValue( String value ) {
        set("defaultValue", value); //$NON-NLS-1$
    }

    public void setNullable( NullableType nullable ) {
        set("nullable", nullable); //$NON-NLS-1$
    }

    /**
     * Scale and length take plain ints and hold no check on sign or range.
     */
    public void setScale( int scale ) {
        set("scale", scale); //$NON-NLS-1$
    }

    public void setNativeType( String nativeType ) {
        set("nativeType", nativeType); //$NON-NLS-1$
    }

    public void setLength( int length ) {
        set("length", length); //$NON-NLS-1$
    }
}
