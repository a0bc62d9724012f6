/*
 * Checks how BridgeOptionPropertySource exposes the import options of a bridge built for the
 * CaErwin3Erx library. Each descriptor edits one of the bridge's options, choice options get combo
 * descriptors and the others get text descriptors. Get, set, reset and isPropertySet write through
 * to the option's saved value and to the bridge's import options. Each test gets a fresh bridge,
 * source and descriptors from the field initialisers. The combo test needs an SWT display and
 * disposes the shell and display afterwards.
 */
package com.brabelia.bridges.internal.ui.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabelia.bridges.io.BridgeImporter;
import com.brabelia.internal.bridges.BridgeImpl;
import com.brabelia.internal.bridges.BridgeOption;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.ComboBoxLabelProvider;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;
import org.junit.jupiter.api.Test;

/**
 * The options of the runner's CaErwin3Erx library through BridgeOptionPropertySource, as the Properties view uses it.
 */
class BridgeOptionPropertySourceTest {

    final BridgeImpl bridge = bridge();

    final BridgeOptionPropertySource source = new BridgeOptionPropertySource( this.bridge );

    /**
     * Fetched once; the first test checks that later calls return the same array.
     */
    final IPropertyDescriptor[] descriptors = this.source.getPropertyDescriptors();

    static BridgeImpl bridge() {
        BridgeImporter importer = new BridgeImporter();
        importer.setMiImportLibrary( "CaErwin3Erx" );
        return (BridgeImpl)importer.getBridge();
    }

    /**
     * Each descriptor's id is the BridgeOption it edits, which lets the tests reach options by
     * position.
     */
    BridgeOption option( int index ) {
        return (BridgeOption)this.descriptors[index].getId();
    }

    @Test
    void descriptorsAndTheImportOptionsTheyRegister() {
        List names = new ArrayList();
        for (int i = 0; i < this.descriptors.length; i++) {
            assertTrue( this.bridge.getBridgeOptions( true ).contains( option( i ) ) );
            assertEquals( option( i ).getName(), this.descriptors[i].getDisplayName() );
            names.add( option( i ).getName() );
        }
        // The tests below address options by indices 0 to 3, so they assume this order.
        assertEquals( List.of( "Target Database", "Import UDPs", "Subject Area", "Name Length" ), names );
        // Target Database and Import UDPs are choice options, so values() also asserts that their
        // descriptors are combos.
        assertArrayEquals( new String[] {"ANSI SQL", "DB2", "ORACLE", "SQL SERVER", "SYBASE"}, values( 0 ) );
        assertArrayEquals( new String[] {"false", "true"}, values( 1 ) );
        assertSame( TextPropertyDescriptor.class, this.descriptors[2].getClass() );
        assertSame( TextPropertyDescriptor.class, this.descriptors[3].getClass() );
        assertEquals( "ANSI SQL", this.descriptors[0].getLabelProvider().getText( this.source.getPropertyValue( option( 0 ) ) ) );

        Map expected = new LinkedHashMap();
        expected.put( "Target Database", "ANSI SQL" );
        expected.put( "Import UDPs", "true" );
        expected.put( "Subject Area", "" );
        expected.put( "Name Length", "30" );
        // Once the source is built, the import options hold each option's default, and the empty
        // Subject Area still gets an entry; Map equality ignores order.
        assertEquals( expected, this.bridge.getImportOptions() );
        assertSame( this.descriptors, this.source.getPropertyDescriptors() );
    }

    @Test
    void aBridgeWithoutAFileOptionShowsEachOfItsOptions() {
        BridgeImpl bridge = bridge();
        // Removing any FILE-typed options leaves the count at four, the same number of options the
        // first test lists.
        bridge.getBridgeOptions( true ).removeIf( option -> "FILE".equals( ((BridgeOption)option).getType() ) );
        assertEquals( 4, new BridgeOptionPropertySource( bridge ).getPropertyDescriptors().length );
    }

    String[] values( int index ) {
        assertSame( ExtendedComboBoxPropertyDescriptor.class, this.descriptors[index].getClass() );
        return ((ComboBoxLabelProvider)this.descriptors[index].getLabelProvider()).getValues();
    }

    @Test
    void getSetResetAndIsPropertySet() {
        assertSame( this.bridge, this.source.getEditableValue() );
        BridgeOption target = option( 0 );
        assertEquals( "ANSI SQL", this.source.getPropertyValue( target ) );
        assertFalse( this.source.isPropertySet( target ) );
        this.source.setPropertyValue( target, "ORACLE" );
        // Setting a value stores it as the option's saved value and mirrors it into the import
        // options under the option's name.
        assertEquals( "ORACLE", target.getSavedValue() );
        assertEquals( "ORACLE", this.bridge.getImportOptions().get( "Target Database" ) );
        assertTrue( this.source.isPropertySet( target ) );
        // Setting null falls back to the default and clears the set flag.
        this.source.setPropertyValue( target, null );
        assertEquals( "ANSI SQL", this.source.getPropertyValue( target ) );
        assertFalse( this.source.isPropertySet( target ) );
        this.source.setPropertyValue( target, "DB2" );
        // Reset differs from setting null: the default is saved again, yet isPropertySet stays
        // true for this option.
        this.source.resetPropertyValue( target );
        assertEquals( "ANSI SQL", target.getSavedValue() );
        assertEquals( "ANSI SQL", this.bridge.getImportOptions().get( "Target Database" ) );
        assertTrue( this.source.isPropertySet( target ) );

        BridgeOption subjectArea = option( 2 );
        assertEquals( "", this.source.getPropertyValue( subjectArea ) );
        this.source.setPropertyValue( subjectArea, "Sales" );
        this.source.resetPropertyValue( subjectArea );
        // For Subject Area, whose default is empty, reset does leave the property unset.
        assertFalse( this.source.isPropertySet( subjectArea ) );
    }

    @Test
    void comboEditorSavesTheChosenString() {
        Display display = Display.getDefault();
        Shell shell = new Shell( display );
        try {
            BridgeOption target = option( 0 );
            CellEditor editor = this.descriptors[0].createPropertyEditor( shell );
            CCombo combo = (CCombo)editor.getControl();
            editor.setValue( "ORACLE" );
            // Index 2 because ORACLE is the third value in the combo list.
            assertEquals( 2, combo.getSelectionIndex() );
            // what the Properties view does when the editor applies its value
            editor.addListener( new ICellEditorListener() {
                public void applyEditorValue() {
                    source.setPropertyValue( target, editor.getValue() );
                }

                public void cancelEditor() {
                }

                public void editorValueChanged( boolean oldValidState,
                                                boolean newValidState ) {
                }
            } );
            combo.select( 3 );
            // A default selection makes the editor apply its value, and the listener above passes
            // it to setPropertyValue. The assertion shows the value arrives as the string SQL
            // SERVER rather than as index 3.
            combo.notifyListeners( SWT.DefaultSelection, new Event() );
            assertEquals( "SQL SERVER", target.getSavedValue() );
        } finally {
            shell.dispose();
            // Disposing the default display means a later Display.getDefault call creates a new
            // one.
            display.dispose();
        }
    }
}
