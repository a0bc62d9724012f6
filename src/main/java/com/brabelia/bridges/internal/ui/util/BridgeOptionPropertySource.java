package com.brabelia.bridges.internal.ui.util;

import com.brabelia.bridges.BridgeConstants;
import com.brabelia.bridges.api.Bridge;
import com.brabelia.core.util.StringUtil;
import com.brabelia.internal.bridges.BridgeOption;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.edit.ui.provider.PropertySource;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * BridgeOptionPropertySource extends PropertySource class to create property descriptors
 */
public class BridgeOptionPropertySource 
extends PropertySource 
implements StringUtil.Constants, BridgeConstants {
    
    /**
     * the bridge whose options need to be listed on the properties view.
     */
    final Bridge bridge;

    /**
     * used by {@link #getPropertyDescriptors()}
     */
    private IPropertyDescriptor[] descriptors;
    
    /**
     * Constructor for BridgeOptionPropertySource.
     * @param bridge the bridge whose options need to be listed on the properties view.
     */
    public BridgeOptionPropertySource(final Bridge bridge) {
        super(bridge, new BridgeItemProvider());
        this.bridge = bridge;
    }

    /**
     * Returns an array of IPropertyDescriptors
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {

        // Descriptors are built once and cached, so later changes to the bridge's option list are
        // not picked up.
        if (descriptors == null) {
            // Specifies list of Import options
            final Collection properties = this.bridge.getBridgeOptions(true);
            this.descriptors = new IPropertyDescriptor[properties.size()];
            if (descriptors.length == 0) return descriptors;
            
            //iterate through list of Import Options to create their corresponding ComboBox/Text descriptors
            int i = 0;
            for (final Iterator iter = properties.iterator(); iter.hasNext();) {
                BridgeOption id = (BridgeOption) iter.next();
                String name = id.getName();
                String type = id.getType();
                                
                IPropertyDescriptor propertyDesc = null;
                
                if (OPT_DT_ENUM.equals(type)) {
                    String[] valuesArray = id.getAllowedValues();
                    propertyDesc = new ExtendedComboBoxPropertyDescriptor(id, name, valuesArray);
                } else if (OPT_DT_BOOLEAN.equals(type)) {
                    propertyDesc = new ExtendedComboBoxPropertyDescriptor(id, name, new String[]{"false", "true"}); //$NON-NLS-1$ //$NON-NLS-2$
                } else if (OPT_DT_FILE.equals(type)) {
                	// no property descriptor for file types
                } else {
                    propertyDesc = new TextPropertyDescriptor(id, name);
                }
                
                // only add to list if property descriptor created. E.g. this == 
                // false for properties whose type is a file
                if (propertyDesc != null) {                    
                    // add option name/value to import options on bridge
                    this.bridge.addImportOption(name, (String) getPropertyValue(id));
                    // Adding a descriptor also registers that option on the bridge as an import
                    // option, with its current saved or default value; this happens only on the
                    // first call.
                    this.descriptors[i++] = propertyDesc;
                }
            }
            // Options without a descriptor (files) leave no empty slot.
            this.descriptors = Arrays.copyOf(this.descriptors, i);
        }

        return this.descriptors;
    }
    
    /**
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
     */
    public Object getPropertyValue(Object id) {
        // Ids are always the BridgeOption objects used to build the descriptors.
        BridgeOption option = (BridgeOption) id;
        if (option.getSavedValue() == null) {
            if (option.getDefaultValue() == null) {
                // With neither a saved nor a default value, an empty string is returned, so
                // callers always get a non-null value.
                return new String();
            }
            return option.getDefaultValue();
        }        
        return option.getSavedValue();        
    }

    /**
     * @see org.eclipse.ui.views.properties.IPropertySource#isPropertySet(java.lang.Object)
     */
    public boolean isPropertySet(Object id) {
        BridgeOption option = (BridgeOption) id;
        // Only an explicitly saved value counts as set; a default alone does not.
        return option.getSavedValue() != null;
    }
    
    public void resetPropertyValue(Object id) {
        BridgeOption option = (BridgeOption) id;
        String defaultVal = option.getDefaultValue();
        // Reset stores the default as the saved value, so afterwards the option counts as set
        // whenever a default exists.
        option.setSavedValue(defaultVal);
        // The import option registered on the bridge follows, so the conversion gets the value.
        this.bridge.addImportOption(option.getName(), (String) getPropertyValue(id));
    }
    
    public void setPropertyValue(Object id, Object value) {
        BridgeOption option = (BridgeOption) id;
        if (value == null) {
            // Clearing the saved value makes getPropertyValue fall back to the default again.
            option.setSavedValue(null); 
        } else {
            option.setSavedValue(value.toString());    
        }
        this.bridge.addImportOption(option.getName(), (String) getPropertyValue(id));
    }
}
