/*
 * Backs a JTable of product update messages with seven columns. The message beans are copied into
 * an internal list, and setMessages refills it and notifies listeners. The creation time is
 * formatted from the message ID taken as milliseconds. Two count columns are declared as Integer
 * so JTable treats them as numbers.
 */
package com.license4j.licensemanager.table;

import com.license4j.licensemanager.beans.ProductUpdateMessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public final class ProductUpdateMessageTableModel extends AbstractTableModel {
	private final String[] columnNames = { "ID", "Version", "Edition", "Time Created", "Notification Count per Client",
	        "Client Read Count", "Message" };

	private ArrayList<ProductUpdateMessageBean> messages;

	/**
	 * The messages are copied into a new list, so changes to the passed collection's membership
	 * afterwards do not change the rows.
	 */
	public ProductUpdateMessageTableModel(final Collection<ProductUpdateMessageBean> messagesIn) {
		final Iterator<ProductUpdateMessageBean> it = messagesIn.iterator();
		messages = new ArrayList<>();
		while (it.hasNext()) {
			messages.add(it.next());
		}
	}

	public final ProductUpdateMessageBean getMessageAt(final int rowIndex) {
		return messages.get(rowIndex);
	}

	@Override
	public final int getColumnCount() {
		return 7;
	}

	@Override
	public final int getRowCount() {
		if (!messages.isEmpty()) {
			return messages.size();
		}
		return 0;
	}

	@Override
	public final String getColumnName(final int column) {
		return columnNames[column];
	}

	@Override
	public final Object getValueAt(final int row, final int column) {
		switch (column) {
		case 0:
			return String.valueOf(messages.get(row).getUmsgID());
		case 1:
			return messages.get(row).getUpdateVersion();
		case 2:
			return messages.get(row).getProductEdition();
		case 3:
			// The message ID is formatted as a millisecond timestamp, with a new formatter built
			// on each call.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(messages.get(row).getUmsgID());
		case 4:
			return messages.get(row).getNotificationCount();
		case 5:
			return messages.get(row).getReadCount();
		case 6:
			return messages.get(row).getUpdateMessage();
		default:
			return null;
		}
	}

	/**
	 * Columns 4 and 5 report Integer to match the counts that getValueAt returns. JTable then
	 * picks a number renderer for them, and a row sorter compares their values as numbers.
	 */
	@Override
	public final Class<?> getColumnClass(final int column) {
		switch (column) {
		case 4:
		case 5:
			return Integer.class;
		default:
			return String.class;
		}
	}

	/**
	 * Refills the existing list in place and fires a full data change, so every row is read again.
	 */
	public final void setMessages(final Collection<ProductUpdateMessageBean> messagesIn) {
		final Iterator<ProductUpdateMessageBean> it = messagesIn.iterator();
		messages.clear();
		while (it.hasNext()) {
			messages.add(it.next());
		}
		super.fireTableDataChanged();
	}
}
