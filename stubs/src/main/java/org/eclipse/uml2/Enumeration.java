/*
 * STAND-IN for org.eclipse.uml2.Enumeration of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

import org.eclipse.emf.common.util.EList;

/**
 * A datatype whose values are its literals.
 */
public interface Enumeration extends DataType {

    /**
     * The literals (EnumerationLiteral), contained by the enumeration.
     */
    EList getOwnedLiterals();
}
