/*
 * Backs a JTable listing each use of a modification key, with five columns. The usage beans are
 * copied into an internal list, which setUsages later clears and refills before notifying
 * listeners. Cells come straight from bean getters, except the license ID, which is read through
 * the linked license, and the usage time, which is formatted as a date.
 */
package com.license4j.licensemanager.table;

import com.license4j.licensemanager.beans.ModificationKeyUsageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public final class ModificationKeyUsageTableModel extends AbstractTableModel {

	private final String[] columnNames = { "Usage ID", "Modified License ID", "Hostname", "From", "Usage Date/Time" };
	private ArrayList<ModificationKeyUsageBean> usages;

	/**
	 * The usages are copied into a new list, so later changes to the argument's membership do not
	 * alter the rows.
	 */
	public ModificationKeyUsageTableModel(final Collection<ModificationKeyUsageBean> usagesIn) {
		final Iterator<ModificationKeyUsageBean> it = usagesIn.iterator();
		usages = new ArrayList<>();
		while (it.hasNext()) {
			usages.add(it.next());
		}
	}

	public final ModificationKeyUsageBean getUsageAt(final int rowIndex) {
		return usages.get(rowIndex);
	}

	@Override
	public final int getColumnCount() {
		return 5;
	}

	@Override
	public final int getRowCount() {
		if (!usages.isEmpty()) {
			return usages.size();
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
			return usages.get(row).getUsageID();
		case 1:
			// A usage with no linked license yields a null cell instead of throwing.
			if (usages.get(row).getLicense() != null) {
				return usages.get(row).getLicense().getLicenseID();
			} else {
				return null;
			}
		case 2:
			return usages.get(row).getHostname();
		case 3:
			return usages.get(row).getFromIP();
		case 4:
			// A new formatter is created on each call to format the usage time.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(usages.get(row).getUsageTime());
		default:
			return null;
		}
	}

	/**
	 * Refills the existing list in place, then fires a full data change so the table redraws every
	 * row.
	 */
	public final void setUsages(final Collection<ModificationKeyUsageBean> usagesIn) {
		final Iterator<ModificationKeyUsageBean> it = usagesIn.iterator();
		usages.clear();
		while (it.hasNext()) {
			usages.add(it.next());
		}
		super.fireTableDataChanged();

	}
}
