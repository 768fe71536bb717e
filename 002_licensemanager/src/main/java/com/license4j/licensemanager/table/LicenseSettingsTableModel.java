/*
 * Table model for generation settings. It holds a raw list that can mix
 * LicenseGenerationSettingsBean and ModificationKeyGenerationSettingsBean rows. getValueAt reads
 * the ID, name and disable flag from whichever of the two types the row holds. It derives the
 * creation date by formatting the ID as a millisecond timestamp. Only three columns are reported,
 * but column 3 returns the disable flag as the string "true" or "false" for SettingsIdCellRenderer
 * to read.
 */
package com.license4j.licensemanager.table;

import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.beans.ModificationKeyGenerationSettingsBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public final class LicenseSettingsTableModel extends AbstractTableModel
{
    private final String[] columnNames = {"ID", "Name", "Creation Date"};
    /**
     * Raw list, so rows are type-checked only inside getValueAt.
     */
    private ArrayList settings;
 
    public LicenseSettingsTableModel(Collection settings) 
    {
        // Copies the entries, so later changes to the caller's collection do not alter the rows.
        Iterator iter = settings.iterator();
        this.settings = new ArrayList();

        while (iter.hasNext())
        {
            this.settings.add(iter.next());
        }
    }
    
    public final Object getItem(int row)
    {
       return settings.get(row);
    }
    
    
    @Override
    public final int getColumnCount() 
    {
        return columnNames.length;
    }

    @Override
    public final int getRowCount() 
    {
        if(!settings.isEmpty())
        {
            return settings.size();
        }       
        return 0;
    }

    @Override
    public final String getColumnName(int col) 
    {
        return (String) columnNames[col];
    }

    @Override
    public final Object getValueAt(int row, int col) 
    {
        Object value = null;
        long id   = 0;
        String name = null;
        boolean disableGeneration = false;
        // A row of any other type keeps ID 0, a null name and an enabled flag. Its creation-date
        // column then shows the start of the epoch.
        if (settings.get(row) instanceof LicenseGenerationSettingsBean)
        {
            id   = ((LicenseGenerationSettingsBean) settings.get(row)).getSettingsID();
            name = ((LicenseGenerationSettingsBean) settings.get(row)).getSettingsName();
            disableGeneration = ((LicenseGenerationSettingsBean) settings.get(row)).isDisableGeneration();
        }
        else if (settings.get(row) instanceof ModificationKeyGenerationSettingsBean)
        {
            id   = ((ModificationKeyGenerationSettingsBean) settings.get(row)).getSettingsID();
            name = ((ModificationKeyGenerationSettingsBean) settings.get(row)).getSettingsName();
            disableGeneration = ((ModificationKeyGenerationSettingsBean) settings.get(row)).isDisableGeneration();
        }
        

        
        switch (col) 
        {
            case 0:
                // Returned as a boxed Long.
                value = id;
                break;
            case 1:
                value = (String) name;
                break;
            case 2:
                // The creation date is the same ID read as milliseconds since the epoch.
                value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(id);
                break;
            case 3:
            	// Returned as a string because SettingsIdCellRenderer casts it to String and then
            	// applies Boolean.parseBoolean.
            	if (disableGeneration == true) {
	                value = "true";
            	} else {
	                value = "false";
            	}
                break;

        }
        return value;
    }
    
    /**
     * Clears and refills the existing list, then fires a full data change so any JTable refreshes.
     */
    public final void setItems(Collection settings) 
    {
        Iterator iter = settings.iterator();

        this.settings.clear();
        while (iter.hasNext()) 
        {
           this.settings.add(iter.next());
        }
        super.fireTableDataChanged();
    }
}
