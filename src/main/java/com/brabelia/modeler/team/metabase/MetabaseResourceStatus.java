package com.brabelia.modeler.team.metabase;

/**
 * The Metabase status of a workspace resource: who holds the lock of its repository item.
 */
public class MetabaseResourceStatus {

    private final String lockHeldBy;

    /**
     * @param lockHeldBy
     *            the user holding the lock, or <code>null</code> when the item is not locked (folders never are)
     */
    public MetabaseResourceStatus( String lockHeldBy ) {
        this.lockHeldBy = lockHeldBy;
    }

    /**
     * @return the user holding the lock, or <code>null</code>
     */
    public String getLockHeldBy() {
        return lockHeldBy;
    }

    /**
     * @return <code>true</code> if a user (a holder that is not blank) holds the lock
     */
    public boolean isCheckedOut() {
        return lockHeldBy != null && lockHeldBy.trim().length() > 0;
    }
}
