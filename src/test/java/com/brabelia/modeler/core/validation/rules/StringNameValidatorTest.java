/*
 * Tests how the string name validator mends invalid names, cuts them to its maximum length and
 * appends a counter to make a name unique.
 */
package com.brabelia.modeler.core.validation.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class StringNameValidatorTest {

    private final StringNameValidator validator = new StringNameValidator();

    @Test
    void validNamesNeedNoChangeAndInvalidOnesAreMended() {
        // null means no change is needed; "12ab$c" loses its leading digits and its $ becomes _,
        // while an all-digit name ends up empty.
        assertNull( validator.createValidName( "Order_Line-2 x" ) );
        assertEquals( "ab_c", validator.createValidName( "12ab$c" ) );
        assertEquals( "", validator.createValidName( "123" ) );
    }

    @Test
    void validNamesAreCutToTheMaximumLength() {
        String longName = "a".repeat( validator.getMaximumLength() + 5 );
        assertEquals( validator.getMaximumLength(), validator.createValidName( longName ).length() );
        // A clashing name already at full length gets the counter 1 as its last character instead
        // of growing past the maximum.
        String unique = validator.createUniqueName( "a".repeat( validator.getMaximumLength() ),
                                                    Collections.singleton( "a".repeat( validator.getMaximumLength() ) ) );
        assertEquals( validator.getMaximumLength(), unique.length() );
        assertEquals( '1', unique.charAt( unique.length() - 1 ) );
    }

    @Test
    void uniqueNamesTakeTheFirstFreeCounter() {
        assertNull( validator.createUniqueName( "FKey", Arrays.asList( "PK" ) ) );
        // FKey and FKey1 are taken, so the counter goes on to 2; createValidUniqueName mends
        // first, turning "a.b" into "a_b", and counts only when that clashes.
        assertEquals( "FKey2", validator.createUniqueName( "FKey", Arrays.asList( "FKey", "FKey1" ) ) );
        assertEquals( "A uses B", validator.createValidUniqueName( "A uses B", Collections.emptyList() ) );
        assertEquals( "a_b", validator.createValidUniqueName( "a.b", Collections.emptyList() ) );
        assertEquals( "a_b1", validator.createValidUniqueName( "a.b", Arrays.asList( "a_b" ) ) );
    }
}
