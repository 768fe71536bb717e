/*
 * Backs a read-only JTable of modification keys with six columns. It copies the supplied beans
 * into its own list, and setModificationKeys replaces that list and notifies listeners. Cells are
 * derived on each getValueAt call, and dates are built from the key ID taken as a millisecond
 * timestamp.
 */
package com.license4j.licensemanager.table;

import com.license4j.licensemanager.beans.ModificationKeyBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public final class ModificationKeyTableModel extends AbstractTableModel {
	/**
	 * The order of these names must match the case numbers in getValueAt and getColumnClass.
	 */
	private final String[] columnNames = { "Key ID", "Issue Date", "Allowed Usage Count", "Dedicated To License ID",
	        "Key Usage", "Expiry Date" };

	private ArrayList<ModificationKeyBean> modificationKeys;

	/**
	 * These formatters are created once per model and reused by every getValueAt call.
	 */
	private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public ModificationKeyTableModel() {
		modificationKeys = new ArrayList<>();
	}

	/**
	 * The elements are copied into a new list, so adding or removing items in the passed
	 * collection later does not change the rows.
	 */
	public ModificationKeyTableModel(final Collection<ModificationKeyBean> modificationKeysIn) {
		modificationKeys = new ArrayList<>(modificationKeysIn.size());
		final Iterator<ModificationKeyBean> modIt = modificationKeysIn.iterator();
		while (modIt.hasNext()) {
			modificationKeys.add(modIt.next());
		}
	}

	public final ModificationKeyBean getModificationKeyAt(final int rowIndex) {
		return modificationKeys.get(rowIndex);
	}

	@Override
	public final int getColumnCount() {
		return 6;
	}

	@Override
	public final int getRowCount() {
		if (modificationKeys == null || modificationKeys.isEmpty()) {
			return 0;
		} else {
			return modificationKeys.size();
		}
	}

	/**
	 * Scans every row and returns the last index whose ID matches, or -1 when there is no match or
	 * the list is empty.
	 */
	public final int indexOfModificationID(final long modificationKeyID) {
		int resultIndex = -1;
		if (modificationKeys != null && modificationKeys.size() > 0) {
			for (int i = 0; i < modificationKeys.size(); i++) {
				if (modificationKeyID == modificationKeys.get(i).getModificationID()) {
					resultIndex = i;
				}
			}
		}
		return resultIndex;
	}

	@Override
	public final String getColumnName(final int column) {
		return columnNames[column];
	}

	@Override
	public final Object getValueAt(final int row, final int column) {
		switch (column) {
		case 0:
			return String.valueOf(modificationKeys.get(row).getModificationID());
		case 1:
			// The key ID is formatted as a millisecond timestamp to give the issue date.
			return dateTimeFormat.format(modificationKeys.get(row).getModificationID());
		case 2:
			// Returns an Integer, which matches getColumnClass for column 2, so the table can sort
			// and render this column as a number.
			return modificationKeys.get(row).getQuantity();
		case 3:
			// An ID of zero or below means the key is not dedicated, and it shows as blank.
			if (modificationKeys.get(row).getDedicatedToLicenseID() > 0) {
				return String.valueOf(modificationKeys.get(row).getDedicatedToLicenseID());
			} else {
				return "";
			}
		case 4:
			// Usage counts every usage bean on the key. For example, 3 usages with a quantity of 5
			// display as "3 / 5".
			final int activeUsageCount = modificationKeys.get(row).getModificationKeyUsages().size();
			final int quantity = modificationKeys.get(row).getQuantity();
			return activeUsageCount + " / " + quantity;
		case 5:
			// A validity period of 0 leaves the expiry blank. Otherwise the expiry is the ID
			// timestamp plus the period in days, where 30 days adds 2,592,000,000 ms. The long
			// cast keeps the whole product in long arithmetic, because 86,400,000 times 25 or more
			// days would overflow an int.
			if (modificationKeys.get(row).getKeyValidityPeriod() == 0) {
				return "";
			} else {
				return dateFormat.format(modificationKeys.get(row).getModificationID()
				        + ((long) 1000 * 60 * 60 * 24) * modificationKeys.get(row).getKeyValidityPeriod());
			}
		default:
			return null;
		}

	}

	@Override
	public final boolean isCellEditable(final int row, final int column) {
		return false;
	}

	@Override
	public final Class<?> getColumnClass(final int column) {
		switch (column) {
		case 2:
			return Integer.class;
		default:
			return String.class;
		}
	}

	/**
	 * Replaces the list instead of changing it in place, then fires a full data change so the
	 * table reads every row again.
	 */
	public final void setModificationKeys(final Collection<ModificationKeyBean> modificationKeysIn) {
		modificationKeys = new ArrayList<>(modificationKeysIn.size());
		final Iterator<ModificationKeyBean> modIt = modificationKeysIn.iterator();
		while (modIt.hasNext()) {
			modificationKeys.add(modIt.next());
		}
		super.fireTableDataChanged();
	}
}
