/*
 * Adapts a collection of license or modification-key generation settings beans into rows for a
 * Swing table. The constructor and replaceSettings copy the collection's elements, in iterator
 * order, into the model's own list, and replaceSettings then fires a change event so attached
 * tables redraw. For each row, getValueAt reads the ID, the name and the disable flag from
 * whichever of the two bean types the row holds. It returns the ID, the name, the ID formatted as
 * a date-time, or, for the extra index 3, the disable flag as a string that
 * GenerationSettingsTableCellRenderer reads.
 */
package com.license4j.licensemanager.table;

import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.beans.ModificationKeyGenerationSettingsBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class AutoGenerationSettingsTableModel extends AbstractTableModel {
	private String[] columnNames = {"ID",
		"Name",
		"Creation Date"
		};

    /**
     * Rows hold either bean type; an element of any other type yields ID 0 and a null name.
     */
    private ArrayList settings;

    public AutoGenerationSettingsTableModel(Collection generationsSettings) {
        Iterator it;

        it = generationsSettings.iterator();

        this.settings = new ArrayList();

        while (it.hasNext()) {
            this.settings.add(it.next());
        }

    }

    /**
     * The index refers to the model's list, so a caller working from a sorted view must convert
     * the view row first.
     */
    public Object getSelectedObject(int index) {
        return settings.get(index);
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        if (!settings.isEmpty()) {
            return settings.size();
        }
        return 0;
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
    	Object object;
        Object value = null;
        long settingsID = 0l;
        String settingsName = null;
        boolean isEnabled = false;

        object = settings.get(rowIndex);
        if (object instanceof LicenseGenerationSettingsBean) {
            settingsID = ((LicenseGenerationSettingsBean) object).getSettingsID();
            settingsName = ((LicenseGenerationSettingsBean) object).getSettingsName();
            isEnabled = ((LicenseGenerationSettingsBean) object).isDisableGeneration();
        }
        else if (object instanceof ModificationKeyGenerationSettingsBean) {
            settingsID = ((ModificationKeyGenerationSettingsBean) object).getSettingsID();
            settingsName = ((ModificationKeyGenerationSettingsBean) object).getSettingsName();
            isEnabled = ((ModificationKeyGenerationSettingsBean) object).isDisableGeneration();
        }

        switch (columnIndex) {
            case 0:
                value = settingsID;
                return value;
            case 1:
                value = settingsName;
                return value;
            case 2:
                // The ID is taken as milliseconds since the epoch and formatted in the default
                // time zone, so the creation date column is derived from the ID.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                return df.format(Long.valueOf(settingsID));
            // Index 3 is beyond getColumnCount, so it is never shown; it returns "true" when
            // isDisableGeneration is true.
            case 3:
            	if(isEnabled)
            		return "true";
            	else
            		return "false";
        }

        // Any other column index returns null.
        return (value);
    }

    public final void replaceSettings(Collection generationsSettings) {
        Iterator it = generationsSettings.iterator();
        settings.clear();
        while (it.hasNext()) {
            settings.add(it.next());
        }

        // Without this event, an attached JTable would keep its old row count and cached values.
        super.fireTableDataChanged();
    }
}
