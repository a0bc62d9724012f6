package com.brabelia.metamodels.relational;

import org.eclipse.emf.common.util.EList;

/**
 * A base table or a view: it holds its columns and lies in a schema or a catalog.
 */
public interface Table extends RelationalEntity {

    /**
     * The columns (Column), contained by the table.
     */
    EList getColumns();

    Schema getSchema();

    /**
     * Makes the table a child of the schema.
     */
    void setSchema( Schema schema );

    Catalog getCatalog();

    /**
     * Makes the table a child of the catalog.
     */
    void setCatalog( Catalog catalog );
}
