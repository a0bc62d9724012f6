/*
 * Relationships take their schema or catalog placement from SchemaMemberImpl and expose their ends
 * through the ends list.
 */
package com.brabelia.metamodels.relational.impl;

import org.eclipse.emf.common.util.EList;

import com.brabelia.metamodels.relational.LogicalRelationship;

class LogicalRelationshipImpl extends SchemaMemberImpl implements LogicalRelationship {

    public EList getEnds() {
        return list("ends"); //$NON-NLS-1$
    }
}
