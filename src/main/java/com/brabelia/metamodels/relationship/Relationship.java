package com.brabelia.metamodels.relationship;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A named, typed relationship from source objects to target objects of other models.
 */
public interface Relationship extends EObject {

    void setName( String name );

    void setType( RelationshipType type );

    /**
     * The sources (EObject), referred to.
     */
    EList getSources();

    /**
     * The targets (EObject), referred to.
     */
    EList getTargets();

    /**
     * The nested relationships (Relationship), contained by this one.
     */
    EList getOwnedRelationships();
}
