/*
 * STAND-IN for the implementation of org.eclipse.uml2.LiteralString of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2.impl;

import org.eclipse.uml2.LiteralString;

import com.brabelia.metamodels.util.MetamodelObjectImpl;

class LiteralStringImpl extends MetamodelObjectImpl implements LiteralString {

    public void setValue( String value ) {
        set("value", value); //$NON-NLS-1$
    }
}
