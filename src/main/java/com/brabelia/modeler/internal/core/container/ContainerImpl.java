package com.brabelia.modeler.internal.core.container;

import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.UML2Package;
import org.eclipse.xsd.XSDPackage;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;

import com.brabelia.metamodels.core.CorePackage;
import com.brabelia.metamodels.relational.RelationalPackage;
import com.brabelia.metamodels.relationship.RelationshipPackage;
import com.brabelia.metamodels.uml2.util.PrimitiveTypeManager;
import com.brabelia.modeler.core.ModelerCore;
import com.brabelia.modeler.internal.core.resource.xmi.MtkXmiResourceImpl;

/**
 * A container of models: a ResourceSet in which <code>.xmi</code> files are {@link MtkXmiResourceImpl}s and
 * <code>.xsd</code> files XSD resources, the packages of the metamodels (core, relational, relationship, UML2 and XSD)
 * are registered, and references to the built-in relationship types, datatypes and UML primitive types resolve.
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
        EPackage[] packages = {CorePackage.eINSTANCE, RelationalPackage.eINSTANCE, RelationshipPackage.eINSTANCE,
            UML2Package.eINSTANCE, XSDPackage.eINSTANCE};
        for (int i = 0; i < packages.length; i++) {
            getPackageRegistry().put( packages[i].getNsURI(), packages[i] );
        }
        // Saved models refer to the built-in datatypes and the UML primitive types: their managers, made here if they are
        // not yet, map those models' URIs to the files shipped with the code.
        ModelerCore.getWorkspaceDatatypeManager();
        PrimitiveTypeManager.INSTANCE.getClass();
    }

    /**
     * Returns this container's ResourceSet: the container itself.
     */
    public ResourceSet getResourceSet() {
        return this;
    }
}
