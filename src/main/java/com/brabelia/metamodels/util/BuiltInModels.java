package com.brabelia.metamodels.util;

import java.net.URL;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Models shipped with the code (built-in relationship types, UML primitive types) under a fixed URI, whose objects carry
 * their name as XMI id so that references to them stay valid.
 */
public final class BuiltInModels {

    private BuiltInModels() {
    }

    /**
     * Maps the fixed URI to the shipped file, so that references to its objects resolve in any ResourceSet.
     */
    public static void map( String uri, URL file ) {
        URIConverter.URI_MAP.put(URI.createURI(uri), URI.createURI(file.toString()));
    }

    /**
     * Loads the model of that URI, made of the package's objects, in a ResourceSet of its own.
     */
    public static Resource load( String uri, EPackage ePackage ) {
        ResourceSet set = new ResourceSetImpl();
        set.getPackageRegistry().put(ePackage.getNsURI(), ePackage);
        set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xmi", new XMIResourceFactoryImpl()); //$NON-NLS-1$
        return set.getResource(URI.createURI(uri), true);
    }
}
