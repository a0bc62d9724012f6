package com.brabelia.metamodels.relational;

import org.eclipse.emf.ecore.EPackage;

import com.brabelia.metamodels.relational.impl.RelationalPackageImpl;

/**
 * The relational metamodel: catalogs, schemas, tables, columns, keys, indexes and logical relationships.
 */
public interface RelationalPackage extends EPackage {

    String eNS_URI = "http://www.brabelia.com/metamodels/Relational"; //$NON-NLS-1$

    /**
     * The package, registered under its nsURI on first access.
     */
    RelationalPackage eINSTANCE = RelationalPackageImpl.init();
}
