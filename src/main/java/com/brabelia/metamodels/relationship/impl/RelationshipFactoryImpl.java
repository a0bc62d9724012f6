/*
 * createRelationship finds the Relationship EClass by name, and MetamodelFactoryImpl builds it
 * with the creator that RelationshipPackageImpl registered, a RelationshipImpl, so the cast holds.
 */
package com.brabelia.metamodels.relationship.impl;

import com.brabelia.metamodels.relationship.Relationship;
import com.brabelia.metamodels.relationship.RelationshipFactory;
import com.brabelia.metamodels.util.MetamodelFactoryImpl;

/**
 * The relationship metamodel's factory.
 */
public class RelationshipFactoryImpl extends MetamodelFactoryImpl implements RelationshipFactory {

    public Relationship createRelationship() {
        return (Relationship)create("Relationship"); //$NON-NLS-1$
    }
}
