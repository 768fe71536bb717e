/*
 * Colours activation table cells. Rows whose activation is deactivated turn gray, and expiry-date
 * cells whose date has passed turn red. All other cells are black, and unselected rows alternate
 * light blue and white.
 */
package com.license4j.licensemanager.table;

import java.awt.Color;
import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class ActivationTableCellRenderer extends DefaultTableCellRenderer 
{
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        ActivationTableModel activationModel = (ActivationTableModel) table.getModel();


        // Reads the model's hidden column 99, the deactivation flag, through the model row so the
        // result stays correct when the view is sorted. The unboxing cast needs a non-null Boolean
        // there.
        boolean removed = (Boolean) activationModel.getValueAt(table.convertRowIndexToModel(row), 99);
        if (removed == true)
        {
            cell.setForeground(Color.gray);
        }
        else
        {
        	// Expiry columns are found by header text. Their values are "yyyy-MM-dd" strings or
        	// empty strings from ActivationTableModel.
        	if((table.getColumnName(column)).compareToIgnoreCase("Expiry Date")==0 ||
        			(table.getColumnName(column)).compareToIgnoreCase("Maintenance Expiry Date")==0) {
        		Date d = null;
        		try {
					// An empty or unparsable value leaves d null, so the cell stays black.
					d = dateFormat.parse((String)value);
				} catch (ParseException ex) {
					// just ignore
				}
        		// A parsed date means the start of that day, so a cell showing today's date
        		// already turns red once the day has begun.
        		if (d != null && d.before(new Date())) { // expired
        			cell.setForeground(Color.red);
				} else {
					cell.setForeground(Color.black);
				}
        	}
        	else {
                cell.setForeground(Color.black);
        	}
            
        }
        if (!isSelected) 
        {
            // Stripes follow the view row, so they stay regular after sorting. Selected cells keep
            // the selection background set by the superclass.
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
