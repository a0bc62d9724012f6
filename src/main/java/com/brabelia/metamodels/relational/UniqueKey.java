package com.brabelia.metamodels.relational;

import org.eclipse.emf.common.util.EList;

/**
 * A primary key or unique constraint of a base table.
 */
public interface UniqueKey extends RelationalEntity {

    /**
     * The key's columns (Column), referred to.
     */
    EList getColumns();
}
