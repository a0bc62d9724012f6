package com.brabelia.bridges.log;

import com.brabelia.bridges.internal.log.BridgeMessageMappingStrategyImpl;
import com.brabelia.bridges.io.BridgeImporter;

/**
 * Passes the bridge runner's messages on to the importer's status, with their severities mapped by the strategy.
 */
public class BridgeLoggingAdapter {

    private final BridgeImporter importer;

    private final BridgeMessageMappingStrategyImpl strategy;

    public BridgeLoggingAdapter( BridgeImporter importer,
                                 BridgeMessageMappingStrategyImpl strategy ) {
        this.importer = importer;
        this.strategy = strategy;
    }

    /**
     * Logs a message of the bridge runner.
     * 
     * @param message
     *            the message
     * @param bridgeSeverity
     *            its severity as the bridge runner gives it
     */
    public void log( String message,
                     int bridgeSeverity ) {
        this.importer.log( message,
                           this.strategy.getSeverity( bridgeSeverity ),
                           null );
    }
}
