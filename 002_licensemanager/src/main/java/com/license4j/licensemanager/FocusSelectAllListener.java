/*
 * On focus gain, queues a SelectAllRunnable on the Swing event thread so the text is selected
 * after the pending focus handling has run.
 */
package com.license4j.licensemanager;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

final class FocusSelectAllListener extends FocusAdapter {
    final SelectAllAction selectAllAction;

    FocusSelectAllListener(SelectAllAction action) {
        this.selectAllAction = action;
    }

    public final void focusGained(FocusEvent event) {
        SwingUtilities.invokeLater(new SelectAllRunnable(this));
    }
}
