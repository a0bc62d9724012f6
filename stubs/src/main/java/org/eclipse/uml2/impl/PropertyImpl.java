/*
 * STAND-IN for the implementation of org.eclipse.uml2.Property of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2.impl;

import org.eclipse.uml2.AggregationKind;
import org.eclipse.uml2.Property;
import org.eclipse.uml2.Type;

import com.brabelia.metamodels.util.MetamodelObjectImpl;

class PropertyImpl extends MetamodelObjectImpl implements Property {

    public void setType( Type type ) {
        set("type", type); //$NON-NLS-1$
    }

    /**
     * Sets the multiplicity; an upper bound of -1 means unbounded.
     */
    void setBounds( int lower, int upper ) {
        set("lower", lower); //$NON-NLS-1$
        set("upper", upper); //$NON-NLS-1$
    }

    void setAggregation( AggregationKind aggregation ) {
        set("aggregation", aggregation); //$NON-NLS-1$
    }
}
