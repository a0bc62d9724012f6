package com.brabelia.metamodels.relational;

import org.eclipse.emf.ecore.EObject;

/**
 * A named object of a relational model.
 */
public interface RelationalEntity extends EObject {

    String getName();

    void setName( String name );
}
