/*
 * Relationship objects whose values are read and written by feature name in the Relationship
 * EClass; setName is inherited from MetamodelObjectImpl.
 */
package com.brabelia.metamodels.relationship.impl;

import org.eclipse.emf.common.util.EList;

import com.brabelia.metamodels.relationship.Relationship;
import com.brabelia.metamodels.relationship.RelationshipType;
import com.brabelia.metamodels.util.MetamodelObjectImpl;

class RelationshipImpl extends MetamodelObjectImpl implements Relationship {

    public void setType( RelationshipType type ) {
        set("type", type); //$NON-NLS-1$
    }

    /**
     * Live EMF list: adding to it changes the relationship, and the sources are referenced, not
     * contained.
     */
    public EList getSources() {
        return list("sources"); //$NON-NLS-1$
    }

    public EList getTargets() {
        return list("targets"); //$NON-NLS-1$
    }

    public EList getOwnedRelationships() {
        return list("ownedRelationships"); //$NON-NLS-1$
    }
}
