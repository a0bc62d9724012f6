/*
 * Abstract base of base tables and views; getColumns returns the live list of contained columns.
 */
package com.brabelia.metamodels.relational.impl;

import org.eclipse.emf.common.util.EList;

import com.brabelia.metamodels.relational.Table;

abstract class TableImpl extends SchemaMemberImpl implements Table {

    public EList getColumns() {
        return list("columns"); //$NON-NLS-1$
    }
}
