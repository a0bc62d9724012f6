/*
 * STAND-IN for the implementation of org.eclipse.uml2.Enumeration of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.Enumeration;

class EnumerationImpl extends DataTypeImpl implements Enumeration {

    public EList getOwnedLiterals() {
        return list("ownedLiterals"); //$NON-NLS-1$
    }
}
