package com.brabelia.metamodels.relational;

/**
 * A unique key of a base table other than its primary key.
 */
public interface UniqueConstraint extends UniqueKey {
}
