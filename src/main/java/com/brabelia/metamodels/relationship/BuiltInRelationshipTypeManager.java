package com.brabelia.metamodels.relationship;

import org.eclipse.emf.ecore.resource.Resource;

import com.brabelia.metamodels.util.BuiltInModels;

/**
 * The built-in relationship types (the names of BridgeConstants' relationship constants: Manifestation, Refinement,
 * Any, Usage), each one object in a resource of their own, loaded once.
 */
public class BuiltInRelationshipTypeManager {

    /**
     * The fixed URI of the built-in types' resource.
     */
    public static final String TYPES_URI = "http://www.brabelia.com/metamodels/Relationship/builtInTypes.xmi"; //$NON-NLS-1$

    private final Resource types = BuiltInModels.load(TYPES_URI, RelationshipPackage.eINSTANCE);

    BuiltInRelationshipTypeManager() {
    }

    /**
     * The built-in type of that name, the same object each time, or null.
     */
    public RelationshipType getBuiltInRelationshipType( String name ) {
        return (RelationshipType)types.getEObject(name);
    }
}
