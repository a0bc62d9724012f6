package com.brabelia.modeler.team.metabase.command;

import org.eclipse.core.resources.IResource;

/**
 * Told by a command which workspace resources' repository state it changed, so that their views can be refreshed.
 */
public interface ResourceCallback {

    void resourcesChanged( IResource[] resources );
}
