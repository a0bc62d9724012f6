package com.brabelia.modeler.internal.core.resource;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * A model resource of the modeler: one whose contents are EMF model objects with a ModelAnnotation.
 */
public interface EmfResource extends Resource {
}
