package com.brabelia.metamodels.core;

import org.eclipse.emf.ecore.EPackage;

import com.brabelia.metamodels.core.impl.CorePackageImpl;

/**
 * The core metamodel: model and object annotations.
 */
public interface CorePackage extends EPackage {

    String eNS_URI = "http://www.brabelia.com/metamodels/Core"; //$NON-NLS-1$

    /**
     * The package, registered under its nsURI on first access.
     */
    CorePackage eINSTANCE = CorePackageImpl.init();
}
