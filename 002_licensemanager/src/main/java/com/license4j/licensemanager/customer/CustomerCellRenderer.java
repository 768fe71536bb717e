/*
 * Paints customer table cells in alternating stripes, light blue on even rows and white on odd
 * ones; selected cells keep the selection colours set by the superclass.
 */
package com.license4j.licensemanager.customer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class CustomerCellRenderer extends DefaultTableCellRenderer {
  public Component getTableCellRendererComponent(final JTable table, final Object value,
      final boolean isSelected, final boolean hasFocus, final int row, final int column) {
    Component retVal =
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (!isSelected) {
      // Row is the view index, so the stripes stay alternating after sorting.
      if ((row % 2) == 0) {
        retVal.setBackground(new Color(230, 240, 255));
      } else {
        retVal.setBackground(Color.white);
      }
    }
    return retVal;
  }
}
