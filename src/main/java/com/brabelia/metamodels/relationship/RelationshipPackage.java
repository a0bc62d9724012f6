package com.brabelia.metamodels.relationship;

import org.eclipse.emf.ecore.EPackage;

import com.brabelia.metamodels.relationship.impl.RelationshipPackageImpl;

/**
 * The relationship metamodel: relationships and their types.
 */
public interface RelationshipPackage extends EPackage {

    String eNS_URI = "http://www.brabelia.com/metamodels/Relationship"; //$NON-NLS-1$

    /**
     * The package, registered under its nsURI on first access; it maps the built-in types' URI to their shipped file.
     */
    RelationshipPackage eINSTANCE = RelationshipPackageImpl.init();
}
