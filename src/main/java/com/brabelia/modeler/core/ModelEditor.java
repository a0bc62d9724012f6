package com.brabelia.modeler.core;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

import com.brabelia.metamodels.xsd.XsdUtil;
import com.brabelia.modeler.core.types.EnterpriseDatatypeInfo;
import com.brabelia.modeler.internal.core.resource.EmfResource;

/**
 * Changes models on behalf of the modeler.
 */
public class ModelEditor {

    ModelEditor() {
    }

    /**
     * Writes the enterprise datatype information onto the type, replacing what it had. Values not set are left as they were.
     */
    public void setEnterpriseDatatypePropertyValue( XSDSimpleTypeDefinition type,
                                                    EnterpriseDatatypeInfo info ) {
        if (info.getRuntimeType() != null) {
            XsdUtil.addApplicationInfoTag( type, EnterpriseDatatypeInfo.SOURCE, EnterpriseDatatypeInfo.RUNTIME_TYPE, info.getRuntimeType() );
        }
        if (info.getRuntimeTypeFixed() != null) {
            XsdUtil.addApplicationInfoTag( type,
                                           EnterpriseDatatypeInfo.SOURCE,
                                           EnterpriseDatatypeInfo.RUNTIME_TYPE_FIXED,
                                           info.getRuntimeTypeFixed().toString() );
        }
    }
}
