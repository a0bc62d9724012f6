package com.brabelia.bridges.io;

/**
 * Listener of a {@link BridgeImporter}, told when the bridge has converted the source model.
 */
public interface IBridgeImporterListener {

    /**
     * Called after the bridge conversion of an import, before its result is processed.
     */
    void importComplete();
}
