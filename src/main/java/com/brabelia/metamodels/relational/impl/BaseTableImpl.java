/*
 * Base tables add a primary key, unique constraints and foreign keys to what TableImpl gives, each
 * stored under its feature name.
 */
package com.brabelia.metamodels.relational.impl;

import org.eclipse.emf.common.util.EList;

import com.brabelia.metamodels.relational.BaseTable;
import com.brabelia.metamodels.relational.PrimaryKey;

class BaseTableImpl extends TableImpl implements BaseTable {

    /**
     * The primary key is single-valued and set with set; the other two collections are many-valued
     * and read with list.
     */
    public void setPrimaryKey( PrimaryKey key ) {
        set("primaryKey", key); //$NON-NLS-1$
    }

    public EList getUniqueConstraints() {
        return list("uniqueConstraints"); //$NON-NLS-1$
    }

    public EList getForeignKeys() {
        return list("foreignKeys"); //$NON-NLS-1$
    }
}
