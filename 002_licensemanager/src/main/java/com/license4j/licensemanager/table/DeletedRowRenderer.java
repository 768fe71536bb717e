/*
 * Renders cells of a table backed by an OnlineKeyUsageTableModel, showing rows flagged as deleted
 * in grey text and others in black. It also gives unselected rows alternating light-blue and white
 * backgrounds.
 */
package com.license4j.licensemanager.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
public final class DeletedRowRenderer extends DefaultTableCellRenderer {
	@Override
	public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
	        final boolean hasFocus, final int row, final int column) {
		final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// The cast requires the table's model to be an OnlineKeyUsageTableModel, and any other
		// model throws ClassCastException. The view row is converted to a model row before the
		// lookup, so sorted or filtered tables still read the right bean.
		final OnlineKeyUsageTableModel m = (OnlineKeyUsageTableModel) table.getModel();

		// column 99 is the model's hidden "deleted" flag
		final boolean deleted = (boolean) m.getValueAt(table.convertRowIndexToModel(row), 99);

		if (deleted) {
			component.setForeground(Color.gray);
		} else {
			component.setForeground(Color.black);
		}

		// Selected rows keep the background set by the superclass, so the selection highlight
		// stays visible. Striping uses the view row, so it follows the displayed order rather than
		// the model order.
		if (!isSelected) {
			if (row % 2 == 0) {
				component.setBackground(new Color(230, 240, 255));
			} else {
				component.setBackground(Color.white);
			}
		}
		return component;
	}
}
