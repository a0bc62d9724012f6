/*
 * Relationship type objects, whose only feature, name, is read through MetamodelObjectImpl.
 */
package com.brabelia.metamodels.relationship.impl;

import com.brabelia.metamodels.relationship.RelationshipType;
import com.brabelia.metamodels.util.MetamodelObjectImpl;

class RelationshipTypeImpl extends MetamodelObjectImpl implements RelationshipType {
}
