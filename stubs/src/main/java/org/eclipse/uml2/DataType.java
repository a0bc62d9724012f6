/*
 * STAND-IN for org.eclipse.uml2.DataType of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

/**
 * A UML datatype.
 */
public interface DataType extends Type {

    String getName();

    void setName( String name );
}
