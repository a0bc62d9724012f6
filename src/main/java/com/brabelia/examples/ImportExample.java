/*
 * Runs one bridge import from the command line. It starts the platform, opens the target folder as
 * a workspace project, configures a BridgeImporter, validates and runs the import with a monitor
 * that prints task names, then prints the resulting status tree. The platform is stopped in a
 * finally block, so it stops even when the import throws.
 */
package com.brabelia.examples;

import com.brabelia.api.exception.BrabeLiaRuntimeException;
import com.brabelia.bridges.io.BridgeImporter;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * The host's part of the bridge import: starts the platform, makes the target folder a workspace project, sets up a
 * BridgeImporter as the import wizard does and runs the import. Arguments: source model file, target folder, import library.
 */
public final class ImportExample {

    private ImportExample() {
    }

    public static void main( String[] args ) throws Exception {
        // Every argument is optional; the default paths are relative to the working directory.
        File source = new File( (args.length > 0) ? args[0] : "stubs/samples/Orders.xml" );
        File target = new File( (args.length > 1) ? args[1] : "target/import-example/Orders" );
        String library = (args.length > 2) ? args[2] : "CaErwin3Erx";
        EclipseHost.start();
        try {
            IProject project = EclipseHost.openProject( target );
            BridgeImporter importer = new BridgeImporter();
            importer.setMiImportLibrary( library );
            importer.setFileExtensions( new String[] {"xml"} );
            importer.setSourceModelName( source.getAbsolutePath() );
            // The target is the project's workspace path, not a file system path: a folder named
            // Orders gives "/Orders".
            importer.setTargetLocation( project.getFullPath().toString() );
            importer.setDescription( "Import of " + source.getName() + " with " + library );
            // The import runs whatever validate returns; the result and message are only printed.
            System.out.println( "Validation: " + (importer.validate() ? "valid" : "not valid") + " - " + importer.getMessage() );
            try {
                IStatus status = importer.executeImport( new NullProgressMonitor() {

                    @Override
                    public void beginTask( String name, int totalWork ) {
                        System.out.println( "Task: " + name );
                    }

                    @Override
                    public void subTask( String name ) {
                        System.out.println( "  " + name );
                    }
                } );
                importer.finish( true );
                print( status, "" );
                System.out.println( "Target folder now holds: " + String.join( ", ", target.list() ) );
            } catch (BrabeLiaRuntimeException e) {
                // A refused import still reaches the finally block below.
                System.out.println( "The import was refused: " + e.getMessage() );
            }
        } finally {
            EclipseHost.stop();
        }
    }

    /**
     * Prints the status tree depth first, each level indented two spaces more than its parent; a
     * status without children prints one line.
     */
    private static void print( IStatus status, String indent ) {
        System.out.println( indent + status.getMessage() );
        for (IStatus child : status.getChildren()) {
            print( child, indent + "  " );
        }
    }
}
