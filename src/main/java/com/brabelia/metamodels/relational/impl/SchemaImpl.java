/*
 * Schema objects; setCatalog sets the back reference, whose opposite also adds the schema to the
 * catalog's schemas list.
 */
package com.brabelia.metamodels.relational.impl;

import com.brabelia.metamodels.relational.Catalog;
import com.brabelia.metamodels.relational.Schema;
import com.brabelia.metamodels.util.MetamodelObjectImpl;

class SchemaImpl extends MetamodelObjectImpl implements Schema {

    public void setCatalog( Catalog catalog ) {
        set("catalog", catalog); //$NON-NLS-1$
    }
}
