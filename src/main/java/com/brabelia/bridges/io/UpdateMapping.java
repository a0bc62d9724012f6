package com.brabelia.bridges.io;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * Pairs a resource created by an import that updates existing models with the existing resource it replaces.
 */
public class UpdateMapping {

    private final BridgeImporter importer;

    private final Resource newResource;

    private final Resource existingResource;

    public UpdateMapping( BridgeImporter importer,
                          Resource newResource,
                          Resource existingResource ) {
        this.importer = importer;
        this.newResource = newResource;
        this.existingResource = existingResource;
    }

    public BridgeImporter getImporter() {
        return this.importer;
    }

    public Resource getNewResource() {
        return this.newResource;
    }

    public Resource getExistingResource() {
        return this.existingResource;
    }
}
