package com.brabelia.metamodels.relational;

/**
 * One end of a logical relationship: a table and its multiplicity.
 */
public interface LogicalRelationshipEnd extends RelationalEntity {

    void setTable( BaseTable table );

    void setMultiplicity( MultiplicityKind multiplicity );
}
