/*
 * Indexes take their schema or catalog placement from SchemaMemberImpl and add a unique flag and a
 * list of columns.
 */
package com.brabelia.metamodels.relational.impl;

import org.eclipse.emf.common.util.EList;

import com.brabelia.metamodels.relational.Index;

class IndexImpl extends SchemaMemberImpl implements Index {

    public void setUnique( boolean unique ) {
        set("unique", unique); //$NON-NLS-1$
    }

    public EList getColumns() {
        return list("columns"); //$NON-NLS-1$
    }
}
