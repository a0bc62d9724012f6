/*
 * Catalogs add no behaviour; getName and setName come from MetamodelObjectImpl.
 */
package com.brabelia.metamodels.relational.impl;

import com.brabelia.metamodels.relational.Catalog;
import com.brabelia.metamodels.util.MetamodelObjectImpl;

class CatalogImpl extends MetamodelObjectImpl implements Catalog {
}
