package com.brabelia.modeler.internal.team.metabase.ui;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Constants of the Metabase team user interface: its plug-in id, its messages and its log.
 */
public interface InternalModelerTeamMetabaseUiConstants {

    String PLUGIN_ID = "com.brabelia.modeler.team.metabase.ui"; //$NON-NLS-1$

    /**
     * Messages from the plug-in's bundle (i18n.properties beside this class), and logging to the platform log.
     */
    final class Util {

        private static final ResourceBundle BUNDLE = ResourceBundle.getBundle( "com.brabelia.modeler.internal.team.metabase.ui.i18n" ); //$NON-NLS-1$

        private Util() {
        }

        public static String getString( String key ) {
            return BUNDLE.getString( key );
        }

        public static String getString( String key,
                                        Object p1 ) {
            return MessageFormat.format( BUNDLE.getString( key ), new Object[] {p1} );
        }

        public static void log( IStatus status ) {
            Platform.getLog( Util.class ).log( status );
        }

        public static void log( int severity,
                                Throwable t,
                                String msg ) {
            log( new Status( severity, PLUGIN_ID, msg, t ) );
        }
    }
}
