/*
 * Mouse listener that shows a Cut, Copy, Paste and Select All popup on right-click in any text
 * component it is attached to. Each such click stores the clicked component in textComponent,
 * which the menu actions and SelectAllAction then act on, so one handler can serve several
 * components. Before the menu opens, each item is enabled or disabled from the component's state
 * and the clipboard contents.
 */
package com.license4j.licensemanager;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

public final class TextContextMenuHandler extends MouseAdapter {
    private final JPopupMenu popupMenu;
    private final Action cutAction;
    private final Action copyAction;
    private final Action pasteAction;
    private final Action selectAllAction;
    /**
     * Package-private and reassigned on every right-click; it stays null until the first one, and
     * the menu actions can only run after the menu has been shown.
     */
    JTextComponent textComponent;

    public TextContextMenuHandler() {
        popupMenu = new JPopupMenu();
        cutAction = new AbstractAction("Cut") {
            public final void actionPerformed(ActionEvent event) {
                textComponent.cut();
            }
        };
        popupMenu.add(cutAction);
        copyAction = new AbstractAction("Copy") {
            public final void actionPerformed(ActionEvent event) {
                textComponent.copy();
            }
        };
        popupMenu.add(copyAction);
        pasteAction = new AbstractAction("Paste") {
            public final void actionPerformed(ActionEvent event) {
                textComponent.paste();
            }
        };
        popupMenu.add(pasteAction);
        popupMenu.addSeparator();
        selectAllAction = new SelectAllAction(this, "Select All");
        popupMenu.add(selectAllAction);
    }

    public final void mouseClicked(MouseEvent event) {
        // only react to a plain right-button click
        if (event.getModifiers() == 4) {
            Object object = event.getSource();
            if (!(object instanceof JTextComponent)) {
                return;
            }
            this.textComponent = ((JTextComponent) object);
            this.textComponent.requestFocus();
            boolean isAvailable = this.textComponent.isEnabled();
            boolean isEditable = this.textComponent.isEditable();
            boolean hasText = (this.textComponent.getText() != null) && (!this.textComponent.getText().equals(""));
            boolean hasSelection = this.textComponent.getSelectedText() != null;
            Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            // Paste is offered only when the clipboard holds something readable as a plain string.
            boolean hasPaste = contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
            this.cutAction.setEnabled((isAvailable) && (isEditable) && (hasSelection));
            this.copyAction.setEnabled((isAvailable) && (hasSelection));
            this.pasteAction.setEnabled((isAvailable) && (isEditable) && (hasPaste));
            this.selectAllAction.setEnabled((isAvailable) && (hasText));
            // open the menu to the left of the cursor when clicked far to the right
            int x = event.getX();
            if (x > 500) {
                // Shifts the menu left by its own width once the click lies more than 500 pixels
                // from the component's left edge.
                x -= popupMenu.getSize().width;
            }
            // Puts the menu's bottom at the click so it opens above the cursor: a click at y=120
            // with a 90-pixel-tall menu opens it at y=30.
            int y = event.getY() - popupMenu.getSize().height;
            this.popupMenu.show(event.getComponent(), x, y);
        }
    }
}
