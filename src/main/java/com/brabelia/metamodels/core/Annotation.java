package com.brabelia.metamodels.core;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

/**
 * A description and named tags attached to one model object.
 */
public interface Annotation extends EObject {

    void setAnnotatedObject( EObject annotatedObject );

    /**
     * Puts the annotation in that container.
     */
    void setAnnotationContainer( AnnotationContainer container );

    void setDescription( String description );

    /**
     * The tags, name to value (String to String).
     */
    EMap getTags();
}
