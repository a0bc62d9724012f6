package com.brabelia.modeler.core;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.resource.ResourceSet;

import com.brabelia.modeler.core.types.DatatypeManager;
import com.brabelia.modeler.internal.core.container.ContainerImpl;

/**
 * The modeler core: the model container, the model editor, the datatypes, and the transactions that group model changes.
 * A transaction belongs to the thread that started it; one started while another is open on that thread is part of the
 * open one.
 */
public final class ModelerCore {

    private static final ThreadLocal TRANSACTION = new ThreadLocal();
    private static final ModelEditor MODEL_EDITOR = new ModelEditor();

    private static ContainerImpl modelContainer;
    private static DatatypeManager datatypeManager;

    private ModelerCore() {
    }

    /**
     * Starts a transaction on this thread unless one is open on it already.
     * 
     * @param significant
     *            whether the changes are significant to the user
     * @param undoable
     *            whether the changes could be undone
     * @param description
     *            what the transaction does
     * @param source
     *            the object starting the transaction
     * @return <code>true</code> if this call started a transaction, which the caller must then commit; <code>false</code>
     *         if the changes join the transaction already open
     */
    public static boolean startTxn( boolean significant,
                                    boolean undoable,
                                    String description,
                                    Object source ) {
        if (TRANSACTION.get() != null) return false;
        TRANSACTION.set( Boolean.TRUE );
        return true;
    }

    /**
     * Commits the transaction open on this thread.
     */
    public static void commitTxn() {
        TRANSACTION.remove();
    }

    /**
     * Returns the Eclipse workspace.
     */
    public static IWorkspace getWorkspace() {
        return ResourcesPlugin.getWorkspace();
    }

    /**
     * Returns the model container, which is made on first use.
     */
    public static synchronized ResourceSet getModelContainer() throws CoreException {
        if (modelContainer == null) modelContainer = new ContainerImpl();
        return modelContainer;
    }

    /**
     * Returns a new model container, apart from the model container.
     * 
     * @param name
     *            what the container is for; it is not kept
     */
    public static ResourceSet createContainer( String name ) throws CoreException {
        return new ContainerImpl();
    }

    public static ModelEditor getModelEditor() {
        return MODEL_EDITOR;
    }

    /**
     * Returns the datatype manager of the workspace, which is made on first use.
     */
    public static synchronized DatatypeManager getWorkspaceDatatypeManager() {
        if (datatypeManager == null) datatypeManager = new DatatypeManager();
        return datatypeManager;
    }
}
