package com.brabelia.metamodels.relational;

/**
 * A table defined by a query.
 */
public interface View extends Table {
}
