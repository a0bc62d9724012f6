package com.brabelia.metamodels.relational;

import com.brabelia.metamodels.util.MetamodelEnumerator;

/**
 * How many rows take part at one end of a key or relationship.
 */
public enum MultiplicityKind implements MetamodelEnumerator {
    UNSPECIFIED_LITERAL,
    ONE_LITERAL,
    ZERO_TO_ONE_LITERAL,
    ZERO_TO_MANY_LITERAL,
    MANY_LITERAL
}
