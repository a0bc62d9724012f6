/*
 * Adds a checked-out-by suffix to resource labels from the status the plugin records for each
 * resource, and tells registered label listeners when labels must be recomputed. The statuses are
 * recorded elsewhere, for example by the checkout-status command. refreshFromStatusList only fires
 * the event, and decorate reads the status again when the viewer redecorates.
 */
package com.brabelia.modeler.team.metabase.ui;

import com.brabelia.modeler.team.metabase.MetabasePlugin;
import com.brabelia.modeler.team.metabase.MetabaseResourceStatus;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;

/**
 * Marks the workspace resources that are checked out of the Metabase with the user who holds them.
 */
public class MetabaseDecorator implements ILightweightLabelDecorator {

    /**
     * The message is a MessageFormat pattern, formatted with the lock holder as its only argument.
     * It is loaded once at class initialisation, so a missing bundle or key makes the class fail
     * to initialise.
     */
    private static final String CHECKED_OUT_BY = ResourceBundle.getBundle( "com.brabelia.modeler.team.metabase.ui.messages" ) //$NON-NLS-1$
                                                               .getString( "MetabaseDecorator.checked_out_by" ); //$NON-NLS-1$

    private final ListenerList listeners = new ListenerList();

    public void decorate( Object element,
                          IDecoration decoration ) {
        if (element instanceof IResource) {
            MetabaseResourceStatus status = MetabasePlugin.getMetabaseResourceStatuses().getMetabaseResourceStatus( (IResource)element );
            // Resources with no recorded status, or that are not checked out, get no suffix.
            // Elements that are not resources, such as repository objects, are left undecorated.
            if (status != null && status.isCheckedOut()) {
                decoration.addSuffix( MessageFormat.format( CHECKED_OUT_BY, status.getLockHeldBy() ) );
            }
        }
    }

    /**
     * Tells the listeners that the labels of the resources (those a status command reported on) changed;
     * <code>null</code> stands for every label.
     */
    public void refreshFromStatusList( IResource[] resources ) {
        // A null array makes the event cover every element, which updateDecorators relies on.
        LabelProviderChangedEvent event = new LabelProviderChangedEvent( this, resources );
        Object[] all = listeners.getListeners();
        for (int i = 0; i < all.length; i++) {
            ((ILabelProviderListener)all[i]).labelProviderChanged( event );
        }
    }

    public void addListener( ILabelProviderListener listener ) {
        listeners.add( listener );
    }

    public void removeListener( ILabelProviderListener listener ) {
        listeners.remove( listener );
    }

    public void dispose() {
        listeners.clear();
    }

    public boolean isLabelProperty( Object element,
                                    String property ) {
        return false;
    }
}
