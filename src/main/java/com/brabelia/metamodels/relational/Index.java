package com.brabelia.metamodels.relational;

import org.eclipse.emf.common.util.EList;

/**
 * An index on columns; it lies in a schema or a catalog.
 */
public interface Index extends RelationalEntity {

    void setUnique( boolean unique );

    /**
     * Makes the index a child of the schema.
     */
    void setSchema( Schema schema );

    /**
     * Makes the index a child of the catalog.
     */
    void setCatalog( Catalog catalog );

    /**
     * The indexed columns (Column), referred to.
     */
    EList getColumns();
}
