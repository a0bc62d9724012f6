package com.brabelia.metamodels.relational;

import org.eclipse.emf.common.util.EList;

/**
 * A relationship between tables of a logical model; it lies in a schema or a catalog.
 */
public interface LogicalRelationship extends RelationalEntity {

    /**
     * Makes the relationship a child of the schema.
     */
    void setSchema( Schema schema );

    /**
     * Makes the relationship a child of the catalog.
     */
    void setCatalog( Catalog catalog );

    /**
     * The ends (LogicalRelationshipEnd), contained by the relationship.
     */
    EList getEnds();
}
