/*
 * Backs a JTable of online key usages with eight visible columns. It also answers column 99 with
 * the deleted flag, which DeletedRowRenderer reads to grey out rows. The beans are copied into an
 * internal list, and setOnlineUsages refills it and notifies listeners. Lease and last-connection
 * times are formatted as dates, and the duration is their difference.
 */
package com.license4j.licensemanager.table;

import com.license4j.licensemanager.beans.OnlineKeyUsageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public final class OnlineKeyUsageTableModel extends AbstractTableModel {
	private final String[] columnNames = { "Client ID", "Hostname", "OS", "From", "Additional Info", "Lease Time",
	        "Last Connection Time", "Duration" };

	private ArrayList<OnlineKeyUsageBean> usages;

	/**
	 * This single formatter is shared by the two date columns on every getValueAt call.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public OnlineKeyUsageTableModel(final Collection<OnlineKeyUsageBean> usagesIn) {
		final Iterator<OnlineKeyUsageBean> it = usagesIn.iterator();
		usages = new ArrayList<>();
		while (it.hasNext()) {
			usages.add(it.next());
		}
	}

	public final OnlineKeyUsageBean getOnlineUsageAt(final int rowIndex) {
		return usages.get(rowIndex);
	}

	@Override
	public final int getColumnCount() {
		// Reports 8 columns, so column 99 is never displayed, but it can still be read through
		// getValueAt.
		return 8;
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
			return String.valueOf(usages.get(row).getClientID());
		case 1:
			return usages.get(row).getHostname();
		case 2:
			return usages.get(row).getOs();
		case 3:
			return usages.get(row).getFromIP();
		case 4:
			// A null value is turned into an empty string so the cell shows blank.
			if (usages.get(row).getAdditionalInfo() == null) {
				return "";
			} else {
				return usages.get(row).getAdditionalInfo();
			}
		case 5:
			return dateFormat.format(usages.get(row).getLeaseTime());
		case 6:
			return dateFormat.format(usages.get(row).getLastConnectTime());
		case 7:
			// The duration is last connection time minus lease time. For example, 45,296,000 ms is
			// 45,296 s, which is 12 hours with 2,096 s left, then 34 minutes and 56 seconds, shown
			// as "12:34:56".
			final long duration = usages.get(row).getLastConnectTime() - usages.get(row).getLeaseTime();
			final int hours = (int) (duration / 1000) / 3600;
			final int remainder = (int) (duration / 1000) - hours * 3600;
			final int minutes = remainder / 60;
			final int seconds = remainder - minutes * 60;
			String hh = String.valueOf(hours);
			if (hours < 10) {
				hh = "0" + String.valueOf(hours);
			}
			String mm = String.valueOf(minutes);
			if (minutes < 10) {
				mm = "0" + String.valueOf(minutes);
			}
			String ss = String.valueOf(seconds);
			if (seconds < 10) {
				ss = "0" + String.valueOf(seconds);
			}
			return hh + ":" + mm + ":" + ss;
		// Returns a boxed Boolean, which the renderer casts straight to boolean.
		case 99:
			// hidden column read by the renderer to grey out deleted rows
			return usages.get(row).isDeleted();
		default:
			return null;
		}
	}

	/**
	 * Clears and refills the list used by the renderer's lookups, then fires a full data change.
	 */
	public final void setOnlineUsages(final Collection<OnlineKeyUsageBean> usagesIn) {
		final Iterator<OnlineKeyUsageBean> it = usagesIn.iterator();
		usages.clear();
		while (it.hasNext()) {
			usages.add(it.next());
		}
		super.fireTableDataChanged();

	}
}
