package com.brabelia.metamodels.relational;

import com.brabelia.metamodels.util.MetamodelEnumerator;

/**
 * Whether a column takes nulls; a column is nullable until set otherwise.
 */
public enum NullableType implements MetamodelEnumerator {
    NULLABLE_LITERAL,
    NO_NULLS_LITERAL
}
