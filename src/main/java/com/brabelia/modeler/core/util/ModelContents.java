package com.brabelia.modeler.core.util;

import java.util.Iterator;

import org.eclipse.emf.ecore.resource.Resource;

import com.brabelia.metamodels.core.AnnotationContainer;
import com.brabelia.metamodels.core.CoreFactory;

/**
 * The roots of a model resource.
 */
public class ModelContents {

    private final Resource resource;

    public ModelContents( Resource resource ) {
        this.resource = resource;
    }

    /**
     * Returns the model's AnnotationContainer, the one among the resource's roots.
     * 
     * @param create
     *            whether to make one and add it to the roots when the model has none
     * @return the container, or <code>null</code> if the model has none and none was to be made
     */
    public AnnotationContainer getAnnotationContainer( boolean create ) {
        for (Iterator roots = resource.getContents().iterator(); roots.hasNext();) {
            Object root = roots.next();
            if (root instanceof AnnotationContainer) return (AnnotationContainer)root;
        }
        if (!create) return null;
        AnnotationContainer container = CoreFactory.eINSTANCE.createAnnotationContainer();
        resource.getContents().add( container );
        return container;
    }
}
