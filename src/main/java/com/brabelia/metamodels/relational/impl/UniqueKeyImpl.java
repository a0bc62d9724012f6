/*
 * Abstract base of primary keys and unique constraints; getColumns returns the live,
 * non-containment list of referenced columns.
 */
package com.brabelia.metamodels.relational.impl;

import org.eclipse.emf.common.util.EList;

import com.brabelia.metamodels.relational.UniqueKey;
import com.brabelia.metamodels.util.MetamodelObjectImpl;

abstract class UniqueKeyImpl extends MetamodelObjectImpl implements UniqueKey {

    public EList getColumns() {
        return list("columns"); //$NON-NLS-1$
    }
}
