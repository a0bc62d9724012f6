/*
 * Tests model name validation, where null means valid: the extension may be left off, while a
 * blank name, a slash, another extension or the extension alone each give a message.
 */
package com.brabelia.modeler.internal.ui.viewsupport;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ModelUtilitiesTest {

    @Test
    void modelNamesAreCheckedForEmptinessCharactersAndExtension() {
        assertNull( ModelUtilities.validateModelName( "Orders_Physical.xmi", ".xmi" ) );
        assertNull( ModelUtilities.validateModelName( "Orders_Physical", ".xmi" ) );
        assertNotNull( ModelUtilities.validateModelName( " ", ".xmi" ) );
        assertNotNull( ModelUtilities.validateModelName( "Orders/Physical.xmi", ".xmi" ) );
        assertNotNull( ModelUtilities.validateModelName( "Orders_Datatypes.xsd", ".xmi" ) );
        assertNotNull( ModelUtilities.validateModelName( ".xmi", ".xmi" ) );
    }
}
