/*
 * Colors each cell of a table whose model is an OnlineKeyUsageTableModel: gray text for deleted
 * usage rows and black otherwise, and, when the row is not selected, alternating light blue and
 * white backgrounds.
 */
package com.license4j.licensemanager.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class OnlineKeyUsageTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int col) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);


        // Column 99 is read from the model rather than the view, so the view row is converted to a
        // model index first; the cast throws if the table uses another model.
        boolean isDeleted = (Boolean) ((OnlineKeyUsageTableModel) table.getModel()).getValueAt(table.convertRowIndexToModel(row), 99);

        if (isDeleted) {
            c.setForeground(Color.gray);
        } else {
            c.setForeground(Color.black);
        }


        // Selected rows keep the selection background set by the superclass; parity uses the view
        // row, so the stripes stay even after sorting.
        if (!isSelected) {
            if ((row % 2) == 0) {
                c.setBackground(new Color(230, 240, 255));
            } else {
                c.setBackground(Color.white);
            }
        }

        return c;
    }
}
