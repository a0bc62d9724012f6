/*
 * Runs the import with the platform started and a real project as the target, without setting the
 * HEADLESS switch. executeImport must then be refused before any model file is written.
 */
package com.brabelia.bridges.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabelia.api.exception.BrabeLiaRuntimeException;
import com.brabelia.examples.EclipseHost;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The import as the program runs it, in the platform and in front of the licence check.
 */
class ImportFromStartTest {

    @Test
    void theImportIsRefusedByTheLicenceCheck( @TempDir File folder ) throws Exception {
        EclipseHost.start();
        IProject project = EclipseHost.openProject( new File( folder, "Orders" ) );
        BridgeImporter importer = BridgeImporterTest.importer( BridgeImporterTest.SAMPLE, new File( "unused" ) );
        // A workspace path given as the location replaces the full path with the project's
        // location on disk, as the next assertion checks.
        importer.setTargetLocation( project.getFullPath().toString() );
        assertEquals( project.getLocation().toString(), importer.getTargetFullPath() );
        assertTrue( importer.validate(), importer.getMessage() );

        // Validation passes, so the refusal comes from executeImport itself, thrown as an
        // exception rather than reported in a status.
        BrabeLiaRuntimeException refusal = assertThrows( BrabeLiaRuntimeException.class,
                                                         () -> importer.executeImport( new NullProgressMonitor() ) );
        assertEquals( "No licence is installed for Modeler 5.5.", refusal.getMessage() );
        assertFalse( new File( importer.getTargetPhysicalModelName() ).exists() );
    }
}
