package com.brabelia.metamodels.relational.impl;

import com.brabelia.metamodels.relational.Catalog;
import com.brabelia.metamodels.relational.Schema;
import com.brabelia.metamodels.util.MetamodelObjectImpl;

/**
 * Common part of tables, indexes and logical relationships: each is a child of a schema or of a catalog.
 */
abstract class SchemaMemberImpl extends MetamodelObjectImpl {

    public Schema getSchema() {
        return (Schema)get("schema"); //$NON-NLS-1$
    }

    public void setSchema( Schema schema ) {
        set("schema", schema); //$NON-NLS-1$
    }

    public Catalog getCatalog() {
        return (Catalog)get("catalog"); //$NON-NLS-1$
    }

    public void setCatalog( Catalog catalog ) {
        set("catalog", catalog); //$NON-NLS-1$
    }
}
