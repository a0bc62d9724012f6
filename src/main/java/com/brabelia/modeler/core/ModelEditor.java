package com.brabelia.modeler.core;

import java.util.Iterator;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

import com.brabelia.metamodels.core.ModelAnnotation;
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
     * Records in the owner model's ModelAnnotation that the owner imports the other model: the other model's location
     * relative to the owner's, once.
     * 
     * @throws ModelerCoreException
     *             if the owner model has no ModelAnnotation
     */
    public void addModelImport( EmfResource owner,
                                Resource imported ) throws ModelerCoreException {
        ModelAnnotation annotation = null;
        for (Iterator roots = owner.getContents().iterator(); annotation == null && roots.hasNext();) {
            Object root = roots.next();
            if (root instanceof ModelAnnotation) annotation = (ModelAnnotation)root;
        }
        if (annotation == null) throw new ModelerCoreException( "The model " + owner.getURI() + " has no model annotation." ); //$NON-NLS-1$ //$NON-NLS-2$
        String location = imported.getURI().deresolve( owner.getURI() ).toString();
        if (!annotation.getModelImports().contains( location )) annotation.getModelImports().add( location );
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
