/*
 * Creates each relational object by passing its class name to the inherited create and casting the
 * result to the matching interface. Each name must name the class whose objects implement that
 * interface. The compiler cannot check the string, so a misspelt or mismatched name shows only at
 * run time, when this factory is called.
 */
package com.brabelia.metamodels.relational.impl;

import com.brabelia.metamodels.relational.BaseTable;
import com.brabelia.metamodels.relational.Catalog;
import com.brabelia.metamodels.relational.Column;
import com.brabelia.metamodels.relational.ForeignKey;
import com.brabelia.metamodels.relational.Index;
import com.brabelia.metamodels.relational.LogicalRelationship;
import com.brabelia.metamodels.relational.LogicalRelationshipEnd;
import com.brabelia.metamodels.relational.PrimaryKey;
import com.brabelia.metamodels.relational.RelationalFactory;
import com.brabelia.metamodels.relational.Schema;
import com.brabelia.metamodels.relational.UniqueConstraint;
import com.brabelia.metamodels.relational.View;
import com.brabelia.metamodels.util.MetamodelFactoryImpl;

/**
 * The relational metamodel's factory.
 */
public class RelationalFactoryImpl extends MetamodelFactoryImpl implements RelationalFactory {

    public Catalog createCatalog() {
        return (Catalog)create("Catalog"); //$NON-NLS-1$
    }

    public Schema createSchema() {
        return (Schema)create("Schema"); //$NON-NLS-1$
    }

    /**
     * BaseTable and View are created under separate class names. Only a BaseTable can be given
     * keys or used as a logical relationship end.
     */
    public BaseTable createBaseTable() {
        return (BaseTable)create("BaseTable"); //$NON-NLS-1$
    }

    public View createView() {
        return (View)create("View"); //$NON-NLS-1$
    }

    public Column createColumn() {
        return (Column)create("Column"); //$NON-NLS-1$
    }

    /**
     * A primary key and a unique constraint both implement UniqueKey but are distinct classes. Use
     * this one for BaseTable.setPrimaryKey and createUniqueConstraint for getUniqueConstraints.
     */
    public PrimaryKey createPrimaryKey() {
        return (PrimaryKey)create("PrimaryKey"); //$NON-NLS-1$
    }

    public UniqueConstraint createUniqueConstraint() {
        return (UniqueConstraint)create("UniqueConstraint"); //$NON-NLS-1$
    }

    public ForeignKey createForeignKey() {
        return (ForeignKey)create("ForeignKey"); //$NON-NLS-1$
    }

    /**
     * The index is created with no parent; setSchema or setCatalog places it afterwards.
     */
    public Index createIndex() {
        return (Index)create("Index"); //$NON-NLS-1$
    }

    public LogicalRelationship createLogicalRelationship() {
        return (LogicalRelationship)create("LogicalRelationship"); //$NON-NLS-1$
    }

    /**
     * An end is created on its own; it becomes a child of a relationship when it is added to that
     * relationship's getEnds list.
     */
    public LogicalRelationshipEnd createLogicalRelationshipEnd() {
        return (LogicalRelationshipEnd)create("LogicalRelationshipEnd"); //$NON-NLS-1$
    }
}
