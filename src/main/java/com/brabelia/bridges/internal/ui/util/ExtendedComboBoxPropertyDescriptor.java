package com.brabelia.bridges.internal.ui.util;

import java.util.Arrays;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.ComboBoxLabelProvider;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;

/**
 * A combo box property descriptor whose property values are the strings of the combo box rather than their indices:
 * its label shows the value itself, and its cell editor takes and gives the chosen string.
 */
public class ExtendedComboBoxPropertyDescriptor extends ComboBoxPropertyDescriptor {

    private final String[] values;

    /**
     * Constructor for ExtendedComboBoxPropertyDescriptor.
     * @param id the id of the property
     * @param displayName the name to display for the property
     * @param values the values the property may take
     */
    public ExtendedComboBoxPropertyDescriptor(Object id, String displayName, String[] values) {
        super(id, displayName, values);
        this.values = values;
        // the label provider keeps the values; the label is the value itself
        setLabelProvider(new ComboBoxLabelProvider(values) {
            public String getText(Object element) {
                return (String) element;
            }
        });
    }

    /**
     * Returns a read-only combo box cell editor that shows a string value as its index and gives the string at the
     * chosen index, or <code>null</code> when none is chosen.
     */
    public CellEditor createPropertyEditor(Composite parent) {
        CellEditor editor = new ComboBoxCellEditor(parent, this.values, SWT.READ_ONLY) {
            protected Object doGetValue() {
                int index = ((Integer) super.doGetValue()).intValue();
                return (index < 0) ? null : values[index];
            }

            protected void doSetValue(Object value) {
                super.doSetValue(Integer.valueOf(Arrays.asList(values).indexOf(value)));
            }
        };
        if (getValidator() != null) {
            editor.setValidator(getValidator());
        }
        return editor;
    }
}
