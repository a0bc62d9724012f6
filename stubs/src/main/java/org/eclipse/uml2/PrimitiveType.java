/*
 * STAND-IN for org.eclipse.uml2.PrimitiveType of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

/**
 * A predefined datatype, such as string or integer.
 */
public interface PrimitiveType extends DataType {
}
