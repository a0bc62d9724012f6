/*
 * Looks up an annotation in its container by the object it annotates.
 */
package com.brabelia.metamodels.core.impl;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;

import com.brabelia.metamodels.core.Annotation;
import com.brabelia.metamodels.core.AnnotationContainer;
import com.brabelia.metamodels.util.MetamodelObjectImpl;

class AnnotationContainerImpl extends MetamodelObjectImpl implements AnnotationContainer {

    /**
     * Walks the annotations list in order and returns the first whose annotated object is the very
     * same instance, compared with == rather than equals; returns null when none matches or the
     * list is empty.
     */
    public Annotation findAnnotation( EObject annotatedObject ) {
        for (Iterator annotations = list("annotations").iterator(); annotations.hasNext();) { //$NON-NLS-1$
            AnnotationImpl next = (AnnotationImpl)annotations.next();
            if (next.getAnnotatedObject() == annotatedObject) {
                return next;
            }
        }
        return null;
    }
}
