package com.brabelia.modeler.team.metabase.ui.action;

import com.brabelia.modeler.team.metabase.MetabaseActionInitiator;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The initiator of a command that an action of the user interface starts: the display the action runs on and the shell of
 * its window.
 */
public class DefaultActionInitiator implements MetabaseActionInitiator {

    private final Display display;
    private final Shell shell;

    /**
     * @param shell
     *            the shell of the action's window, or <code>null</code>
     */
    public DefaultActionInitiator( Display display,
                                   Shell shell ) {
        this.display = display;
        this.shell = shell;
    }
}
