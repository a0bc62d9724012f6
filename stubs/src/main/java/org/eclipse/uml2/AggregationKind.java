/*
 * STAND-IN for org.eclipse.uml2.AggregationKind of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

import com.brabelia.metamodels.util.MetamodelEnumerator;

/**
 * The aggregation of an association end.
 */
public enum AggregationKind implements MetamodelEnumerator {
    NONE_LITERAL,
    SHARED_LITERAL
}
