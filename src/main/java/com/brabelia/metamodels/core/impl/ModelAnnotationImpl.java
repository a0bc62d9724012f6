/*
 * ModelAnnotation objects keep their values in features looked up by name, as CorePackageImpl
 * declares them for the ModelAnnotation class.
 */
package com.brabelia.metamodels.core.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

import com.brabelia.metamodels.core.ModelAnnotation;
import com.brabelia.metamodels.core.ModelType;
import com.brabelia.metamodels.util.MetamodelObjectImpl;

class ModelAnnotationImpl extends MetamodelObjectImpl implements ModelAnnotation {

    public void setPrimaryMetamodelUri( String uri ) {
        set("primaryMetamodelUri", uri); //$NON-NLS-1$
    }

    /**
     * The package types this feature with an enum built from ModelType, so the literal is stored
     * as it is.
     */
    public void setModelType( ModelType type ) {
        set("modelType", type); //$NON-NLS-1$
    }

    public void setDescription( String description ) {
        set("description", description); //$NON-NLS-1$
    }

    public EMap getTags() {
        return (EMap)get("tags"); //$NON-NLS-1$
    }

    /**
     * modelImports is declared with the bound -1, so it is read with list rather than get.
     */
    public EList getModelImports() {
        return list("modelImports"); //$NON-NLS-1$
    }
}
