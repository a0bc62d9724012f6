package com.brabelia.metamodels.relational;

import org.eclipse.emf.common.util.EList;

/**
 * A table that holds its data; it contains its keys.
 */
public interface BaseTable extends Table {

    void setPrimaryKey( PrimaryKey key );

    /**
     * The unique constraints (UniqueConstraint).
     */
    EList getUniqueConstraints();

    /**
     * The foreign keys (ForeignKey).
     */
    EList getForeignKeys();
}
