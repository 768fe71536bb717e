/*
 * Renderer for settings tables that marks the ID cell of disabled settings in red with a "
 * (disabled)" suffix, draws all other cells black, and stripes unselected rows. It works only on
 * tables backed by LicenseSettingsTableModel, because it casts the model to that type.
 */
package com.license4j.licensemanager.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class SettingsIdCellRenderer extends DefaultTableCellRenderer
{
 
	public SettingsIdCellRenderer()
    {}
    
 
    @Override
    public final Component getTableCellRendererComponent(JTable table,
                                                   Object value, boolean isSelected, boolean hasFocus, 
                                                   int row, int column)
    {
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        
        
        String columnName = table.getColumnName(column);
        // Matches the ID column by header text, ignoring case.
        if (columnName.compareToIgnoreCase("ID") == 0)
        {
            // Reads the hidden column 3 flag string through the model row, so it stays correct
            // when the table is sorted.
            String disabled = (String) ((LicenseSettingsTableModel) table.getModel()).getValueAt(table.convertRowIndexToModel(row), 3);
            if (Boolean.parseBoolean(disabled))
            {
                cell.setForeground(Color.red);
                // The value is the row's ID, so an ID of 12345 is shown as "12345 (disabled)".
                this.setText(value + " (disabled)");
            }
            else
            {
                // The colour must be reset here because the same renderer paints every cell, and a
                // previous disabled row's red would otherwise carry over.
                cell.setForeground(Color.black);
                this.setText(value.toString());
            }
        }
        else
        {
            cell.setForeground(Color.black);
            this.setText(value.toString());
        }
        
        
        // Stripes follow the view row. Selected cells keep the selection background from the
        // superclass.
        if (!isSelected) 
        {
            if (row % 2 == 0) 
            {
                cell.setBackground(new Color(230, 240, 255));
            } 
            else 
            {
                cell.setBackground(Color.white);
            }
        }


        return cell;
    }
    

}
