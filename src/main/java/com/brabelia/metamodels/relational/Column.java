package com.brabelia.metamodels.relational;

import org.eclipse.emf.ecore.EObject;

/**
 * A column of a table.
 */
public interface Column extends RelationalEntity {

    /**
     * Sets the datatype, an XML Schema simple type.
     */
    void setType( EObject type );

    void setDefaultValue( String value );

    void setNullable( NullableType nullable );

    void setScale( int scale );

    void setNativeType( String nativeType );

    void setLength( int length );
}
