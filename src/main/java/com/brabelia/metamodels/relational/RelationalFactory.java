/*
 * Declares one creation method for each object of the relational metamodel, eleven in all, plus
 * the shared factory instance.
 */
package com.brabelia.metamodels.relational;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the objects of the relational metamodel.
 */
public interface RelationalFactory extends EFactory {

    /**
     * Reading this first initialises RelationalPackage.eINSTANCE, then takes the factory that
     * package returns from getEFactoryInstance.
     */
    RelationalFactory eINSTANCE = (RelationalFactory)RelationalPackage.eINSTANCE.getEFactoryInstance();

    Catalog createCatalog();

    Schema createSchema();

    BaseTable createBaseTable();

    View createView();

    Column createColumn();

    PrimaryKey createPrimaryKey();

    UniqueConstraint createUniqueConstraint();

    ForeignKey createForeignKey();

    Index createIndex();

    LogicalRelationship createLogicalRelationship();

    LogicalRelationshipEnd createLogicalRelationshipEnd();
}
