package com.brabelia.metamodels.relational;

/**
 * The primary key of a base table.
 */
public interface PrimaryKey extends UniqueKey {
}
