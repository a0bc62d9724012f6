/*
 * Static helpers that read messages from one resource bundle and report statuses for the bridges
 * plug-in. The message overloads take zero, one or two arguments and fill them into the bundle's
 * pattern. The logging overloads all build or pass an IStatus into log(IStatus), which chooses
 * between the platform log and standard error.
 */
package com.brabelia.bridges;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * The bridges plug-in: its messages and its log.
 */
public final class BridgesPlugin {

    public static final String PLUGIN_ID = "com.brabelia.bridges"; //$NON-NLS-1$

    /**
     * Loaded once, when the class is first used; getBundle throws MissingResourceException if no
     * bundle has this base name, so the class fails to initialize.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle( "com.brabelia.bridges.i18n" ); //$NON-NLS-1$

    private BridgesPlugin() {
    }

    /**
     * Messages from the plug-in's bundle, and logging to the platform log (standard error while the platform does not run).
     */
    public static final class Util {

        private Util() {
        }

        public static String getString( String key ) {
            return BUNDLE.getString( key );
        }

        public static String getString( String key,
                                        Object p1 ) {
            // The pattern's {0} is replaced: a pattern "Imported {0}" with p1 "Orders" gives
            // "Imported Orders".
            return MessageFormat.format( BUNDLE.getString( key ), new Object[] {p1} );
        }

        public static String getString( String key,
                                        Object p1,
                                        Object p2 ) {
            return MessageFormat.format( BUNDLE.getString( key ), new Object[] {p1, p2} );
        }

        public static void log( IStatus status ) {
            // With no running platform there is no log to write to, so the status goes to standard
            // error, followed by its exception's stack trace if it has one.
            if (Platform.isRunning()) Platform.getLog( BridgesPlugin.class ).log( status );
            else {
                System.err.println( status );
                if (status.getException() != null) status.getException().printStackTrace();
            }
        }

        public static void log( int severity,
                                Throwable t,
                                String msg ) {
            // t may be null, as the two-argument overload passes it.
            log( new Status( severity, PLUGIN_ID, msg, t ) );
        }

        public static void log( int severity,
                                String msg ) {
            log( severity, null, msg );
        }
    }
}
