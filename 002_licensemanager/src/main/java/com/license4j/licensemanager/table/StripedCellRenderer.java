/*
 * Paints table cells with alternating backgrounds and leaves selected cells in the selection
 * colours that DefaultTableCellRenderer sets.
 */
package com.license4j.licensemanager.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class StripedCellRenderer
        extends DefaultTableCellRenderer {

    public StripedCellRenderer() {
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Even view rows get light blue (230, 240, 255) and odd rows white; row is the view index,
        // so the stripes follow the sorted order.
        if (!isSelected) {
            if (row % 2 == 0) {
                cell.setBackground(new Color(230, 240, 255));
            } else {
                cell.setBackground(Color.white);
            }
        }

        return cell;
    }
}
