package com.license4j.licensemanager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFormattedTextField;

/**
 * Reads the target through the handler when it fires, so it acts on whichever component was
 * right-clicked last.
 */
final class SelectAllAction extends AbstractAction {
    final TextContextMenuHandler handler;

    SelectAllAction(TextContextMenuHandler handler, String name) {
        super(name);
        this.handler = handler;
    }

    public final void actionPerformed(ActionEvent event) {
        // formatted fields reset the selection on focus, so select once focus has been gained
        if ((handler.textComponent instanceof JFormattedTextField)) {
            // A listener is added on every invocation, so selection happens on the next focus
            // gain.
            handler.textComponent.addFocusListener(new FocusSelectAllListener(this));
        } else {
            handler.textComponent.selectAll();
        }
    }
}
