package com.brabelia.metamodels.core;

import com.brabelia.metamodels.util.MetamodelEnumerator;

/**
 * Whether a model describes a physical source or a virtual (logical) one.
 */
public enum ModelType implements MetamodelEnumerator {
    PHYSICAL_LITERAL,
    VIRTUAL_LITERAL
}
