package com.brabelia.metamodels.core;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

/**
 * The root of a model that says what the model is: its metamodel, its type, its description, tags and imports.
 */
public interface ModelAnnotation extends EObject {

    /**
     * Sets the nsURI of the metamodel the model is made of.
     */
    void setPrimaryMetamodelUri( String uri );

    void setModelType( ModelType type );

    void setDescription( String description );

    /**
     * The tags, name to value (String to String).
     */
    EMap getTags();

    /**
     * The locations of the models this model imports, relative to this model (Strings).
     */
    EList getModelImports();
}
