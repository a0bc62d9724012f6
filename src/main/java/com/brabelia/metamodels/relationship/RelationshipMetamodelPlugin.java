/*
 * Holds one shared BuiltInRelationshipTypeManager, built when this class is first initialised;
 * building it reads RelationshipPackage.eINSTANCE, which maps the types' URI before the load.
 */
package com.brabelia.metamodels.relationship;

/**
 * Access to the relationship metamodel's shared services.
 */
public class RelationshipMetamodelPlugin {

    private static final BuiltInRelationshipTypeManager MANAGER = new BuiltInRelationshipTypeManager();

    private RelationshipMetamodelPlugin() {
    }

    public static BuiltInRelationshipTypeManager getBuiltInRelationshipTypeManager() {
        return MANAGER;
    }
}
