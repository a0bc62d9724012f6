/*
 * STAND-IN: this class stands in for the BrabeLia licensing component, which is not part of this code base. It holds no keys and
 * never grants a licence: every product check is refused and no capability is licensed.
 */
package com.brabelia.license;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Licence checks of the BrabeLia products (stand-in that always refuses).
 */
public final class LicensePlugin {

    public static final String PLUGIN_ID = "com.brabelia.license"; //$NON-NLS-1$

    private LicensePlugin() {
    }

    /**
     * Checks that the product is licensed in the given version.
     * 
     * @throws CoreException
     *             always: no licence is installed
     */
    public static void checkLicense( String product,
                                     String version ) throws CoreException {
        throw new CoreException( new Status( IStatus.ERROR, PLUGIN_ID, "No licence is installed for " + product + " " + version + "." ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * @return <code>false</code>: no capability is licensed
     */
    public static boolean isCapabilityLicensed( String product,
                                                String capability,
                                                String version ) {
        return false;
    }
}
