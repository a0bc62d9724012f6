package com.brabelia.metamodels.relationship;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the objects of the relationship metamodel.
 */
public interface RelationshipFactory extends EFactory {

    RelationshipFactory eINSTANCE = (RelationshipFactory)RelationshipPackage.eINSTANCE.getEFactoryInstance();

    Relationship createRelationship();
}
