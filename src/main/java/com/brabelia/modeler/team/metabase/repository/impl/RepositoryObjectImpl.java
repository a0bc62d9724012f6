package com.brabelia.modeler.team.metabase.repository.impl;

import com.brabelia.modeler.team.metabase.repository.RepositoryObject;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * Base of the repository objects, whose values are kept through the features of the small EMF package built here: a
 * folder contains its children, an item has the user holding its lock.
 */
public abstract class RepositoryObjectImpl extends DynamicEObjectImpl implements RepositoryObject {

    static final EClass FOLDER;
    static final EClass ITEM;
    static final EReference CHILDREN;
    static final EAttribute LOCK_HELD_BY;
    private static final EAttribute NAME;
    private static final EAttribute PATH;

    static {
        EcoreFactory factory = EcoreFactory.eINSTANCE;
        EPackage ePackage = factory.createEPackage();
        ePackage.setName( "repository" ); //$NON-NLS-1$
        ePackage.setNsPrefix( "repository" ); //$NON-NLS-1$
        ePackage.setNsURI( "http://www.brabelia.com/metabase/Repository" ); //$NON-NLS-1$
        EClass object = eClass( ePackage, "RepositoryObject", null ); //$NON-NLS-1$
        object.setAbstract( true );
        NAME = attribute( object, "name" ); //$NON-NLS-1$
        PATH = attribute( object, "pathInWorkspace" ); //$NON-NLS-1$
        FOLDER = eClass( ePackage, "RepositoryFolder", object ); //$NON-NLS-1$
        CHILDREN = factory.createEReference();
        CHILDREN.setName( "children" ); //$NON-NLS-1$
        CHILDREN.setEType( object );
        CHILDREN.setUpperBound( -1 );
        CHILDREN.setContainment( true );
        FOLDER.getEStructuralFeatures().add( CHILDREN );
        ITEM = eClass( ePackage, "RepositoryItem", object ); //$NON-NLS-1$
        LOCK_HELD_BY = attribute( ITEM, "lockHeldBy" ); //$NON-NLS-1$
    }

    private static EClass eClass( EPackage ePackage,
                                  String name,
                                  EClass superType ) {
        EClass eClass = EcoreFactory.eINSTANCE.createEClass();
        eClass.setName( name );
        if (superType != null) {
            eClass.getESuperTypes().add( superType );
        }
        ePackage.getEClassifiers().add( eClass );
        return eClass;
    }

    private static EAttribute attribute( EClass eClass,
                                         String name ) {
        EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
        attribute.setName( name );
        attribute.setEType( EcorePackage.Literals.ESTRING );
        eClass.getEStructuralFeatures().add( attribute );
        return attribute;
    }

    protected RepositoryObjectImpl( EClass eClass,
                                    IPath pathInWorkspace ) {
        super( eClass );
        eSet( NAME, pathInWorkspace.lastSegment() );
        eSet( PATH, pathInWorkspace.toString() );
    }

    public String getName() {
        return (String)eGet( NAME );
    }

    public IPath getPathInWorkspace() {
        return new Path( (String)eGet( PATH ) );
    }
}
