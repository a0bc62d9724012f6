package com.brabelia.modeler.team.metabase.repository.impl;

import com.brabelia.metamodels.util.MetamodelFactoryImpl;
import com.brabelia.metamodels.util.MetamodelObjectImpl;
import com.brabelia.metamodels.util.MetamodelPackageImpl;
import com.brabelia.modeler.team.metabase.repository.RepositoryObject;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * Base of the repository objects, whose values are kept through the features of the small EMF package built here: a
 * folder contains its children, an item has the user holding its lock.
 */
public abstract class RepositoryObjectImpl extends MetamodelObjectImpl implements RepositoryObject {

    private static final class RepositoryPackage extends MetamodelPackageImpl {

        final EClass folder;

        final EClass item;

        RepositoryPackage() {
            super( "http://www.brabelia.com/metabase/Repository", "repository", new MetamodelFactoryImpl() ); //$NON-NLS-1$ //$NON-NLS-2$
            EClass object = eClass( "RepositoryObject", null ); //$NON-NLS-1$
            attribute( object, "name", EcorePackage.Literals.ESTRING, 1 ); //$NON-NLS-1$
            attribute( object, "pathInWorkspace", EcorePackage.Literals.ESTRING, 1 ); //$NON-NLS-1$
            this.folder = eClass( "RepositoryFolder", null, object ); //$NON-NLS-1$
            reference( this.folder, "children", object, -1, true ); //$NON-NLS-1$
            this.item = eClass( "RepositoryItem", null, object ); //$NON-NLS-1$
            attribute( this.item, "lockHeldBy", EcorePackage.Literals.ESTRING, 1 ); //$NON-NLS-1$
        }
    }

    private static final RepositoryPackage PACKAGE = new RepositoryPackage();

    static final EClass FOLDER = PACKAGE.folder;

    static final EClass ITEM = PACKAGE.item;

    protected RepositoryObjectImpl( EClass eClass,
                                    IPath pathInWorkspace ) {
        eSetClass( eClass );
        setName( pathInWorkspace.lastSegment() );
        set( "pathInWorkspace", pathInWorkspace.toString() ); //$NON-NLS-1$
    }

    public IPath getPathInWorkspace() {
        return new Path( (String)get( "pathInWorkspace" ) ); //$NON-NLS-1$
    }
}
