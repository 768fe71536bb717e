/*
 * Renders the generation settings table. In the ID column, a setting whose generation is disabled
 * is drawn in red with " (disabled)" added to its text. Unselected rows alternate between a light
 * blue background and a white one. The table's model must be an AutoGenerationSettingsTableModel.
 */
package com.license4j.licensemanager.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class GenerationSettingsTableCellRenderer extends DefaultTableCellRenderer {
	@Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (table.getColumnName(column).compareToIgnoreCase("ID") == 0) {
        	boolean isDisabled;

        	// The view row is converted to a model row so that the flag still belongs to the right
        	// setting after sorting. The hidden index 3 holds "true" or "false".
        	isDisabled = Boolean.parseBoolean((String)((AutoGenerationSettingsTableModel) table.getModel()).getValueAt(table.convertRowIndexToModel(row), 3));

        	if(isDisabled)//Highlight disabled settings in RED
        	{
        		c.setForeground(Color.red);
            	setText(value+" (disabled)");
        	} else
        	{
        		c.setForeground(Color.black);
            	setText(value.toString());
        	}
        }
        else
        {
        	c.setForeground(Color.black);
        	setText(value.toString());
        }

        // Selected rows keep the selection background set by the superclass.
        if (isSelected == false) {//To have banding color
            if (row % 2 == 0) {
                c.setBackground(new Color(230, 240, 255));
            } else {
                c.setBackground(Color.white);
            }
        }
        return c;
    }
}
