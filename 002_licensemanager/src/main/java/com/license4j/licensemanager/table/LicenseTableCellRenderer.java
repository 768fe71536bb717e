/*
 * Colours license table cells red when a license has run out, and sets the same alternating row
 * bands as the settings renderer. Expiry date columns are matched by header name. Key usage is
 * matched by header name or by model columns 14 to 16. Online use time is model column 17, which
 * reads hidden columns 97 and 98 from a LicenseTableModel. Every other cell is set back to black,
 * because one renderer component draws every cell and would otherwise keep the last colour.
 */
package com.license4j.licensemanager.table;

import java.awt.Color;
import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class LicenseTableCellRenderer extends DefaultTableCellRenderer {
	@Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Using the model index keeps the column checks correct when the user moves columns.
        int modelColumn = table.convertColumnIndexToModel(column);
       
        if (table.getColumnName(column).compareToIgnoreCase("Expiry Date") == 0 || 
				table.getColumnName(column).compareToIgnoreCase("Maintenance Expiry Date") == 0) {
        	Date selectedDate = null;
        	try {
				// An empty value or one that fails to parse leaves selectedDate null, so the cell
				// stays black. A date equal to today parses to midnight, which is already before
				// now, so it shows red.
				selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse((String)value);
			} catch (ParseException e) {				
			}
        	
        	if(selectedDate != null) {
	        	if(selectedDate.before(new Date())) {
	        		c.setForeground(Color.red);
	        	} else {
	        		c.setForeground(Color.black);
	        	}
        	} else {
        		c.setForeground(Color.black);
        	}
        }
        else if (table.getColumnName(column).compareToIgnoreCase("Key Usage") == 0 || modelColumn == 14
                 || modelColumn == 15 || modelColumn == 16) {//Key Usage
        	String usage;
        	usage = (String) value;
        	if(usage.isEmpty() == false) { 
	        	int currentUsage;
	            int allowedUsage;
	            
	            // Usage text has the form "current / allowed" with a space on each side of the
	            // slash. For "3 / 5", the text before index-1 gives "3" and the text from index+2
	            // gives "5".
	            currentUsage = Integer.parseInt(usage.substring(0,usage.indexOf("/")-1));
	            allowedUsage = Integer.parseInt(usage.substring(usage.indexOf("/")+2, usage.length()));

                // A usage of "5 / 5" or "6 / 5" shows red, but "0 / 0" stays black because a zero
                // on either side never counts.
                if (currentUsage >= allowedUsage && currentUsage != 0 && allowedUsage != 0) {
	            	c.setForeground(Color.red);
	            }
	            else {
	            	c.setForeground(Color.black);
	            }	            
        	} else {
        		c.setForeground(Color.black);
        	}
        }
        else if (modelColumn == 17)//Online Key Use Time
        {
        	long currentUsed;
            long allowed;
            
            // Hidden columns 97 and 98 hold the used and allowed time in milliseconds. An allowed
            // value of 0 stays black.
            currentUsed = (long) ((LicenseTableModel) table.getModel()).getValueAt(table.convertRowIndexToModel(row), 97);
            allowed = (long) ((LicenseTableModel) table.getModel()).getValueAt(table.convertRowIndexToModel(row), 98);

            // An allowed value of zero or less stays black.
            if(allowed > 0) {
	            if (currentUsed >= allowed && currentUsed != 0 && allowed != 0) {
	            	c.setForeground(Color.red);
	            }
	            else {
	            	c.setForeground(Color.black);
	            }
            } else {
            	c.setForeground(Color.black);
            }
        }
        else {
        	c.setForeground(Color.black);
        }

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
