package com.brabelia.metamodels.core;

import org.eclipse.emf.ecore.EObject;

/**
 * The root of a model that holds the annotations of its objects.
 */
public interface AnnotationContainer extends EObject {

    /**
     * The annotation of that object, or null.
     */
    Annotation findAnnotation( EObject annotatedObject );
}
