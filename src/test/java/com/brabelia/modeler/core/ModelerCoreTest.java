package com.brabelia.modeler.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ModelerCoreTest {

    @Test
    void onlyTheOutermostTransactionOfAThreadIsStarted() throws Exception {
        assertTrue( ModelerCore.startTxn( true, false, "outer", this ) );
        assertFalse( ModelerCore.startTxn( true, false, "inner", this ) );
        boolean[] otherThread = new boolean[1];
        Thread other = new Thread( () -> otherThread[0] = ModelerCore.startTxn( true, false, "other thread", this ) );
        other.start();
        other.join();
        assertTrue( otherThread[0] );
        ModelerCore.commitTxn();
        assertTrue( ModelerCore.startTxn( true, false, "next", this ) );
        ModelerCore.commitTxn();
    }
}
