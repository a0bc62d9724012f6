package com.brabelia.bridges.internal.log;

import MITI.bridges.MIRBridgeRunner;

import org.eclipse.core.runtime.IStatus;

/**
 * Maps the severities of the bridge runner's messages to IStatus severities.
 */
public class BridgeMessageMappingStrategyImpl {

    /**
     * @param bridgeSeverity
     *            a severity of the bridge runner
     * @return the IStatus severity: ERROR and WARNING as they are, anything else INFO
     */
    public int getSeverity( int bridgeSeverity ) {
        switch (bridgeSeverity) {
            case MIRBridgeRunner.ERROR:
                return IStatus.ERROR;
            case MIRBridgeRunner.WARNING:
                return IStatus.WARNING;
            default:
                return IStatus.INFO;
        }
    }
}
