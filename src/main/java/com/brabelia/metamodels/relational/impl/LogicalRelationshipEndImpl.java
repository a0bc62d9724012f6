/*
 * A relationship end stores its base table and its multiplicity under the features table and
 * multiplicity.
 */
package com.brabelia.metamodels.relational.impl;

import com.brabelia.metamodels.relational.BaseTable;
import com.brabelia.metamodels.relational.LogicalRelationshipEnd;
import com.brabelia.metamodels.relational.MultiplicityKind;
import com.brabelia.metamodels.util.MetamodelObjectImpl;

class LogicalRelationshipEndImpl extends MetamodelObjectImpl implements LogicalRelationshipEnd {

    /**
     * The parameter is typed BaseTable, so the compiler keeps a View from being an end's table.
     */
    public void setTable( BaseTable table ) {
        set("table", table); //$NON-NLS-1$
    }

    public void setMultiplicity( MultiplicityKind multiplicity ) {
        set("multiplicity", multiplicity); //$NON-NLS-1$
    }
}
