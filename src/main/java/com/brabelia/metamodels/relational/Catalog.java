package com.brabelia.metamodels.relational;

/**
 * A catalog: holds schemas, tables, indexes and logical relationships.
 */
public interface Catalog extends RelationalEntity {
}
