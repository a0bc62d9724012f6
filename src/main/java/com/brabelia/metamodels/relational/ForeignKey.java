package com.brabelia.metamodels.relational;

import org.eclipse.emf.common.util.EList;

/**
 * A foreign key of a base table, referring to the unique key it matches.
 */
public interface ForeignKey extends RelationalEntity {

    void setUniqueKey( UniqueKey key );

    void setForeignKeyMultiplicity( MultiplicityKind multiplicity );

    void setPrimaryKeyMultiplicity( MultiplicityKind multiplicity );

    /**
     * The key's columns (Column), referred to.
     */
    EList getColumns();
}
