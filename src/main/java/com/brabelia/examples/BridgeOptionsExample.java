package com.brabelia.examples;

import com.brabelia.bridges.BridgeConstants;
import com.brabelia.bridges.internal.ui.util.BridgeOptionPropertySource;
import com.brabelia.bridges.internal.ui.util.ExtendedComboBoxPropertyDescriptor;
import com.brabelia.bridges.io.BridgeImporter;
import com.brabelia.internal.bridges.BridgeImpl;
import com.brabelia.internal.bridges.BridgeOption;

import java.util.Arrays;

import org.eclipse.ui.views.properties.ComboBoxLabelProvider;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * The host's part for the bridge options: the import wizard sets the import library and hands the bridge on, and the
 * Properties view lists, sets and resets its options through a {@link BridgeOptionPropertySource}.
 * Argument: the import library (default CaErwin3Erx).
 */
public class BridgeOptionsExample {

    public static void main(String[] args) {
        BridgeImporter importer = new BridgeImporter();
        importer.setMiImportLibrary((args.length > 0) ? args[0] : BridgeConstants.MI_ERWIN);
        BridgeImpl bridge = (BridgeImpl) importer.getBridge();
        BridgeOptionPropertySource source = new BridgeOptionPropertySource(bridge);

        System.out.println("Options of " + bridge.getImportLibraryName() + ":"); //$NON-NLS-1$ //$NON-NLS-2$
        IPropertyDescriptor[] descriptors = source.getPropertyDescriptors();
        for (int i = 0; i < descriptors.length; i++) {
            IPropertyDescriptor descriptor = descriptors[i];
            BridgeOption option = (BridgeOption) descriptor.getId();
            String kind = (descriptor instanceof ExtendedComboBoxPropertyDescriptor)
                ? "combo " + Arrays.asList(((ComboBoxLabelProvider) descriptor.getLabelProvider()).getValues()) //$NON-NLS-1$
                : "text"; //$NON-NLS-1$
            System.out.println("  " + option.getName() + " (" + option.getType() + "): " + descriptor.getDisplayName() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                               + ", " + kind + " = '" + source.getPropertyValue(option) + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (descriptors.length < 2) return;

        BridgeOption set = (BridgeOption) descriptors[0].getId();
        String value = set.getAllowedValues()[set.getAllowedValues().length - 1];
        source.setPropertyValue(set, value);
        System.out.println("Set " + set.getName() + " to '" + value + "': set " + source.isPropertySet(set)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        BridgeOption reset = (BridgeOption) descriptors[descriptors.length - 1].getId();
        source.resetPropertyValue(reset);
        System.out.println("Reset " + reset.getName() + " to '" + source.getPropertyValue(reset) + "': set " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                           + source.isPropertySet(reset));
        System.out.println("Import options on the bridge, as the conversion gets them: " + bridge.getImportOptions()); //$NON-NLS-1$
    }
}
