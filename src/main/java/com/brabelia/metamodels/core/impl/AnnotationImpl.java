/*
 * Annotation objects keep their values in features looked up by name, matching the names
 * CorePackageImpl declares for the Annotation class.
 */
package com.brabelia.metamodels.core.impl;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

import com.brabelia.metamodels.core.Annotation;
import com.brabelia.metamodels.core.AnnotationContainer;
import com.brabelia.metamodels.util.MetamodelObjectImpl;

class AnnotationImpl extends MetamodelObjectImpl implements Annotation {

    public void setAnnotatedObject( EObject annotatedObject ) {
        set("annotatedObject", annotatedObject); //$NON-NLS-1$
    }

    /**
     * Package-private, so only code in this package can read it, such as
     * AnnotationContainerImpl.findAnnotation.
     */
    EObject getAnnotatedObject() {
        return (EObject)get("annotatedObject"); //$NON-NLS-1$
    }

    public void setAnnotationContainer( AnnotationContainer container ) {
        set("annotationContainer", container); //$NON-NLS-1$
    }

    public void setDescription( String description ) {
        set("description", description); //$NON-NLS-1$
    }

    /**
     * The package declares tags as a many-valued reference to EStringToStringMapEntry, which is
     * why the value is cast to EMap.
     */
    public EMap getTags() {
        return (EMap)get("tags"); //$NON-NLS-1$
    }
}
