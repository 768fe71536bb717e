package com.license4j.licensemanager.emailtemplates;

import com.license4j.licensemanager.beans.DBConnectionObjectBean;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Custom cell renderer to display the active connection bold.
 *
 */
public final class DBConnectionCellRenderer extends DefaultListCellRenderer {
    /**
     * Every list element must be a DBConnectionObjectBean; any other value, or null, fails the
     * cast. The font is always set in both branches, so no cell keeps another cell's bold style.
     */
    @Override
    public final Component getListCellRendererComponent(final JList<?> list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        // Get rendered component
        final Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // Determine if the connection is active
        if (((DBConnectionObjectBean) value).isActiveConnection()) {
            // Set font to bold
            component.setFont(component.getFont().deriveFont(Font.BOLD));
        } else {
            // Set font to plain
            component.setFont(component.getFont().deriveFont(Font.PLAIN));
        }

        // Return rendered component
        return component;
    }
}
