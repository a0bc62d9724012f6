/*
 * STAND-IN for org.eclipse.uml2.Class of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2;

import org.eclipse.emf.common.util.EList;

/**
 * A UML class.
 */
public interface Class extends Type {

    void setName( String name );

    /**
     * The nested classifiers (Type), contained by the class.
     */
    EList getNestedClassifiers();

    /**
     * The attributes (Property), contained by the class.
     */
    EList getOwnedAttributes();

    /**
     * Creates a generalization, owned by this class, whose general class is the given one.
     */
    Generalization createGeneralization( Class general );

    /**
     * Creates an association between this class and end1Type, placed in this class's nearest package. Its end 1 is
     * typed by end1Type and its end 2 by this class; a navigable end is an attribute of the class at the other end,
     * any other end is owned by the association. An upper bound of -1 means unbounded.
     */
    Association createAssociation( boolean end1IsNavigable, AggregationKind end1Aggregation, String end1Name,
                                   int end1Lower, int end1Upper, Class end1Type, boolean end2IsNavigable,
                                   AggregationKind end2Aggregation, String end2Name, int end2Lower, int end2Upper );
}
