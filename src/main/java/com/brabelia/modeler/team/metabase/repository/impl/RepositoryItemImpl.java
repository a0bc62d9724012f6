package com.brabelia.modeler.team.metabase.repository.impl;

import org.eclipse.core.runtime.IPath;

/**
 * An item of the repository (a shared file), possibly checked out by a user.
 */
public class RepositoryItemImpl extends RepositoryObjectImpl {

    /**
     * Makes the item for a workspace path; it is in no resource until a resource contains it.
     * 
     * @param lockHeldBy
     *            the user holding its lock, or <code>null</code>
     */
    public RepositoryItemImpl( IPath pathInWorkspace,
                               String lockHeldBy ) {
        super( ITEM, pathInWorkspace );
        setLockedHeldBy( lockHeldBy );
    }

    /**
     * @return the user holding the item's lock, or <code>null</code> when it is not checked out
     */
    public String getLockedHeldBy() {
        return (String)get( "lockHeldBy" ); //$NON-NLS-1$
    }

    public void setLockedHeldBy( String lockHeldBy ) {
        set( "lockHeldBy", lockHeldBy ); //$NON-NLS-1$
    }
}
