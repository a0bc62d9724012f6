package com.brabelia.metamodels.relationship;

import org.eclipse.emf.ecore.EObject;

/**
 * The kind of a relationship, such as Manifestation or Usage.
 */
public interface RelationshipType extends EObject {
}
