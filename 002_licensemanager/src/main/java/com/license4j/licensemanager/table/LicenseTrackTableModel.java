/*
 * Backs a four-column Swing table with key/value tracking records, one LicenseTrackBean per row,
 * held in an internal list that the constructor or setTracks fills from a collection. getValueAt
 * reads bean fields by column and formats the two timestamps as date-time text. setTracks swaps in
 * new records and notifies the table.
 */
package com.license4j.licensemanager.table;

import com.license4j.licensemanager.beans.LicenseTrackBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public final class LicenseTrackTableModel
        extends AbstractTableModel {

    private final String[] columnNames = {"Key", "Value", "Date Created", "Date Updated"};
    private ArrayList<LicenseTrackBean> tracks;

    public LicenseTrackTableModel(Collection<LicenseTrackBean> tracksCollection) {
        Iterator iterator = tracksCollection.iterator();

        tracks = new ArrayList<>();
        while (iterator.hasNext()) {
            LicenseTrackBean currentTracker = (LicenseTrackBean) iterator.next();
            tracks.add(currentTracker);
        }
    }

    public final LicenseTrackBean getTrack(int row) {
        return tracks.get(row);
    }

    @Override
    public final int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public final int getRowCount() {
        if (!tracks.isEmpty()) {
            return tracks.size();
        } else {
            return 0;
        }
    }

    @Override
    public final String getColumnName(int col) {
        return columnNames[col];
    }

    @Override
    public final Object getValueAt(int row, int column) {

        switch (column) {
            case 0: {//Key
                return tracks.get(row).getKey();
            }
            case 1: {//Value
                return tracks.get(row).getValue();
            }
            case 2: {//Creation Time
                // The record's ID is formatted as epoch milliseconds to give the creation time.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(tracks.get(row).gettID());
            }
            case 3: {//Last Update
                // A last-update value of zero shows as an empty cell instead of the start of the
                // epoch.
                if (tracks.get(row).getLastUpdate() == 0) {
                    return "";
                } else {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(tracks.get(row).getLastUpdate());
                }
            }

            default: {
                return null;
            }

        }
    }

    /**
     * Every column reports String, so a row sorter compares even the date columns as text; the
     * zero-padded yyyy-MM-dd HH:mm:ss layout sorts the same way as text as it does by time.
     */
    @Override
    public final Class<?> getColumnClass(int col) {
        return String.class;
    }

    /**
     * Clears and refills the same list, then fires a data-changed event so the table reads the
     * rows again.
     */
    public final void setTracks(Collection<LicenseTrackBean> tracksCollection) {
        Iterator iterator = tracksCollection.iterator();

        tracks.clear();
        while (iterator.hasNext()) {
            LicenseTrackBean currentTracker = (LicenseTrackBean) iterator.next();
            tracks.add(currentTracker);
        }
        super.fireTableDataChanged();
    }
}
