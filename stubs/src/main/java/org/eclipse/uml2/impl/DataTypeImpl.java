/*
 * STAND-IN for the implementation of org.eclipse.uml2.DataType of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2.impl;

import org.eclipse.uml2.DataType;

import com.brabelia.metamodels.util.MetamodelObjectImpl;

class DataTypeImpl extends MetamodelObjectImpl implements DataType {
}
