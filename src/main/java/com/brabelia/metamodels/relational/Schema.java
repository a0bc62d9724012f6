package com.brabelia.metamodels.relational;

/**
 * A schema: holds tables, indexes and logical relationships.
 */
public interface Schema extends RelationalEntity {

    /**
     * Makes the schema a child of the catalog.
     */
    void setCatalog( Catalog catalog );
}
