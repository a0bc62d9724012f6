/*
 * Tests two ModelerCore services: the per-thread rule for starting transactions, and how the model
 * editor records a model import. startTxn returns true only for the outermost transaction on the
 * calling thread, while another thread starts its own. addModelImport stores the imported path
 * relative to the importing resource and ignores a repeated import.
 */
package com.brabelia.modeler.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.junit.jupiter.api.Test;

import com.brabelia.metamodels.core.CoreFactory;
import com.brabelia.metamodels.core.ModelAnnotation;
import com.brabelia.modeler.internal.core.resource.EmfResource;

class ModelerCoreTest {

    @Test
    void onlyTheOutermostTransactionOfAThreadIsStarted() throws Exception {
        assertTrue( ModelerCore.startTxn( true, false, "outer", this ) );
        assertFalse( ModelerCore.startTxn( true, false, "inner", this ) );
        // A one-slot array lets the lambda hand its result to the test thread, and join makes that
        // write visible before it is read.
        boolean[] otherThread = new boolean[1];
        Thread other = new Thread( () -> otherThread[0] = ModelerCore.startTxn( true, false, "other thread", this ) );
        other.start();
        other.join();
        assertTrue( otherThread[0] );
        // The inner start returned false and needs no commit of its own; committing the outer one
        // ends it, so the next start is outermost again.
        ModelerCore.commitTxn();
        assertTrue( ModelerCore.startTxn( true, false, "next", this ) );
        ModelerCore.commitTxn();
    }

    @Test
    void aModelImportIsRecordedOnceRelativeToTheOwner() throws Exception {
        ResourceSet container = ModelerCore.createContainer( "test" );
        Resource physical = container.createResource( URI.createFileURI( "/models/physical.xmi" ) );
        Resource datatypes = container.createResource( URI.createFileURI( "/models/types/datatypes.xsd" ) );
        ModelAnnotation annotation = CoreFactory.eINSTANCE.createModelAnnotation();
        // The import is recorded on the resource's model annotation, which is why one is added to
        // physical.xmi first.
        physical.getContents().add( annotation );
        ModelerCore.getModelEditor().addModelImport( (EmfResource)physical, datatypes );
        ModelerCore.getModelEditor().addModelImport( (EmfResource)physical, datatypes );
        // The datatypes path is stored relative to physical.xmi's folder, and the second call adds
        // no duplicate.
        assertEquals( List.of( "types/datatypes.xsd" ), annotation.getModelImports() );
    }
}
