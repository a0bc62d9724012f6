package com.brabelia.bridges.internal.ui.util;

import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;

/**
 * The item property source that {@link BridgeOptionPropertySource} is built with. The property source makes the
 * descriptors and values of the bridge's options itself; this provider gives the bridge as the editable value.
 */
public class BridgeItemProvider extends ItemProviderAdapter implements IItemPropertySource {

    /**
     * Constructor for BridgeItemProvider, with no adapter factory.
     */
    public BridgeItemProvider() {
        super(null);
    }
}
