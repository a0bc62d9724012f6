/*
 * Creates each core object by passing its class name to the inherited create and casting the
 * result to the interface. The names must match the classes CorePackageImpl declares with eClass,
 * which also binds each name to its Impl constructor.
 */
package com.brabelia.metamodels.core.impl;

import com.brabelia.metamodels.core.Annotation;
import com.brabelia.metamodels.core.AnnotationContainer;
import com.brabelia.metamodels.core.CoreFactory;
import com.brabelia.metamodels.core.ModelAnnotation;
import com.brabelia.metamodels.util.MetamodelFactoryImpl;

/**
 * The core metamodel's factory.
 */
public class CoreFactoryImpl extends MetamodelFactoryImpl implements CoreFactory {

    public Annotation createAnnotation() {
        return (Annotation)create("Annotation"); //$NON-NLS-1$
    }

    public AnnotationContainer createAnnotationContainer() {
        return (AnnotationContainer)create("AnnotationContainer"); //$NON-NLS-1$
    }

    public ModelAnnotation createModelAnnotation() {
        return (ModelAnnotation)create("ModelAnnotation"); //$NON-NLS-1$
    }
}
