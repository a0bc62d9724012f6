/*
 * STAND-IN for the implementation of org.eclipse.uml2.PrimitiveType of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2.impl;

import org.eclipse.uml2.PrimitiveType;

class PrimitiveTypeImpl extends DataTypeImpl implements PrimitiveType {
}
