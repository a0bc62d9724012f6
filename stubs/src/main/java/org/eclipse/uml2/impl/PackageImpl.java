/*
 * STAND-IN for the implementation of org.eclipse.uml2.Package of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2.impl;

import org.eclipse.emf.common.util.EList;

import com.brabelia.metamodels.util.MetamodelObjectImpl;

class PackageImpl extends MetamodelObjectImpl implements org.eclipse.uml2.Package {

    public EList getOwnedMembers() {
        return list("ownedMembers"); //$NON-NLS-1$
    }
}
