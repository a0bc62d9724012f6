package com.brabelia.modeler.team.metabase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IResource;

/**
 * The last Metabase status recorded for each workspace resource (read by decorators from their own thread).
 */
public class MetabaseResourceStatuses {

    private final Map statuses = new ConcurrentHashMap();

    MetabaseResourceStatuses() {
    }

    /**
     * @return the status last recorded for the resource, or <code>null</code> when none was
     */
    public MetabaseResourceStatus getMetabaseResourceStatus( IResource resource ) {
        return (MetabaseResourceStatus)statuses.get( resource );
    }

    /**
     * Records the status of the resource.
     */
    public void setMetabaseResourceStatus( IResource resource,
                                           MetabaseResourceStatus status ) {
        statuses.put( resource, status );
    }
}
