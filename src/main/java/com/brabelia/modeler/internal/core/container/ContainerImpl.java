package com.brabelia.modeler.internal.core.container;

import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDPackage;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;

import com.brabelia.modeler.internal.core.resource.xmi.MtkXmiResourceImpl;

/**
 * A container of models: a ResourceSet in which <code>.xmi</code> files are {@link MtkXmiResourceImpl}s and
 * <code>.xsd</code> files XSD resources, and the metamodels' packages are registered.
 */
public class ContainerImpl extends ResourceSetImpl {

    public ContainerImpl() {
        Map factories = getResourceFactoryRegistry().getExtensionToFactoryMap();
        factories.put( "xmi", new ResourceFactoryImpl() { //$NON-NLS-1$
            @Override
            public Resource createResource( URI uri ) {
                return new MtkXmiResourceImpl( uri );
            }
        } );
        factories.put( "xsd", new XSDResourceFactoryImpl() ); //$NON-NLS-1$
        getPackageRegistry().put( XSDPackage.eNS_URI, XSDPackage.eINSTANCE );
    }

    /**
     * Returns this container's ResourceSet: the container itself.
     */
    public ResourceSet getResourceSet() {
        return this;
    }
}
