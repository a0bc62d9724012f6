/*
 * Builds the core metamodel in code. The constructor declares three classes, each bound to its
 * Impl constructor, and then adds their references, containment and attributes. init constructs it
 * for CorePackage.eINSTANCE.
 */
package com.brabelia.metamodels.core.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcorePackage;

import com.brabelia.metamodels.core.CorePackage;
import com.brabelia.metamodels.core.ModelType;
import com.brabelia.metamodels.util.MetamodelPackageImpl;

/**
 * The core metamodel's package.
 */
public class CorePackageImpl extends MetamodelPackageImpl implements CorePackage {

    private CorePackageImpl() {
        super(eNS_URI, "core", new CoreFactoryImpl()); //$NON-NLS-1$
        EcorePackage ecore = EcorePackage.eINSTANCE;
        // The classes are declared first because the feature calls below use them as owners and as
        // types.
        EClass annotation = eClass("Annotation", AnnotationImpl::new); //$NON-NLS-1$
        EClass container = eClass("AnnotationContainer", AnnotationContainerImpl::new); //$NON-NLS-1$
        EClass model = eClass("ModelAnnotation", ModelAnnotationImpl::new); //$NON-NLS-1$
        reference(annotation, "annotatedObject", ecore.getEObject(), 1, false); //$NON-NLS-1$
        // Containment from container to annotation, with annotationContainer as the opposite
        // feature, which AnnotationImpl.setAnnotationContainer sets.
        contains(container, "annotations", annotation, "annotationContainer"); //$NON-NLS-1$ //$NON-NLS-2$
        attribute(model, "primaryMetamodelUri", ecore.getEString(), 1); //$NON-NLS-1$
        attribute(model, "modelType", eEnum(ModelType.class), 1); //$NON-NLS-1$
        // The bound -1 makes modelImports many-valued, and ModelAnnotationImpl reads it with list;
        // the bound 1 elsewhere gives a single value, read or written with get and set.
        attribute(model, "modelImports", ecore.getEString(), -1); //$NON-NLS-1$
        // Annotation and ModelAnnotation both carry a description and tags, so this loop adds the
        // same two features to each class.
        for (EClass described : new EClass[] {annotation, model}) {
            attribute(described, "description", ecore.getEString(), 1); //$NON-NLS-1$
            reference(described, "tags", ecore.getEStringToStringMapEntry(), -1, true); //$NON-NLS-1$
        }
    }

    /**
     * Builds and registers the package (CorePackage.eINSTANCE).
     */
    public static CorePackage init() {
        return new CorePackageImpl();
    }
}
