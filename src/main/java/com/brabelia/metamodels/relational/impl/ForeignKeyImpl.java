/*
 * A foreign key holds the unique key it matches, a multiplicity for each side and its column list,
 * each stored as a feature under its name.
 */
package com.brabelia.metamodels.relational.impl;

import org.eclipse.emf.common.util.EList;

import com.brabelia.metamodels.relational.ForeignKey;
import com.brabelia.metamodels.relational.MultiplicityKind;
import com.brabelia.metamodels.relational.UniqueKey;
import com.brabelia.metamodels.util.MetamodelObjectImpl;

class ForeignKeyImpl extends MetamodelObjectImpl implements ForeignKey {

    public void setUniqueKey( UniqueKey key ) {
        set("uniqueKey", key); //$NON-NLS-1$
    }

    /**
     * Each side has its own multiplicity, for example many foreign-key rows (MANY_LITERAL) to one
     * primary-key row (ONE_LITERAL).
     */
    public void setForeignKeyMultiplicity( MultiplicityKind multiplicity ) {
        set("foreignKeyMultiplicity", multiplicity); //$NON-NLS-1$
    }

    public void setPrimaryKeyMultiplicity( MultiplicityKind multiplicity ) {
        set("primaryKeyMultiplicity", multiplicity); //$NON-NLS-1$
    }

    public EList getColumns() {
        return list("columns"); //$NON-NLS-1$
    }
}
