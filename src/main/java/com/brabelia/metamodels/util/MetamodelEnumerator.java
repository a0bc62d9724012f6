package com.brabelia.metamodels.util;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Implemented by the metamodels' Java enumerations, whose constants are named like PHYSICAL_LITERAL: the value is the
 * constant's position, the name and literal its name without "_LITERAL".
 */
public interface MetamodelEnumerator extends Enumerator {

    @Override
    default int getValue() {
        return ((Enum)this).ordinal();
    }

    @Override
    default String getName() {
        String name = ((Enum)this).name();
        return name.substring(0, name.lastIndexOf("_LITERAL")); //$NON-NLS-1$
    }

    @Override
    default String getLiteral() {
        return getName();
    }
}
