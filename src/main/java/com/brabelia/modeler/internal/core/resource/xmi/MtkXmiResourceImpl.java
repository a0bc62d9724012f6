package com.brabelia.modeler.internal.core.resource.xmi;

import java.util.Collection;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

import com.brabelia.modeler.internal.core.resource.EmfResource;

/**
 * The XMI resource of the modeler's models (<code>.xmi</code> files).
 */
public class MtkXmiResourceImpl extends XMIResourceImpl implements EmfResource {

    public MtkXmiResourceImpl( URI uri ) {
        super( uri );
    }

    /**
     * Adds all the objects to the resource's roots at once.
     */
    public void addMany( Collection roots ) {
        getContents().addAll( roots );
    }
}
