/*
 * Declares how the core metamodel's objects are created, through one shared factory instance.
 */
package com.brabelia.metamodels.core;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the objects of the core metamodel.
 */
public interface CoreFactory extends EFactory {

    /**
     * Reading this first builds the core package, then takes the factory that package returns.
     */
    CoreFactory eINSTANCE = (CoreFactory)CorePackage.eINSTANCE.getEFactoryInstance();

    Annotation createAnnotation();

    AnnotationContainer createAnnotationContainer();

    ModelAnnotation createModelAnnotation();
}
