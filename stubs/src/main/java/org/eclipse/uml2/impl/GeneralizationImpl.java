/*
 * STAND-IN for the implementation of org.eclipse.uml2.Generalization of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2.impl;

import org.eclipse.uml2.Generalization;

import com.brabelia.metamodels.util.MetamodelObjectImpl;

class GeneralizationImpl extends MetamodelObjectImpl implements Generalization {

    void setGeneral( org.eclipse.uml2.Class general ) {
        set("general", general); //$NON-NLS-1$
    }
}
