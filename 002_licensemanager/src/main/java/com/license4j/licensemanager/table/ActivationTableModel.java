/*
 * Table model presenting activation records, one row per activation, with nine visible columns
 * that are computed anew on every getValueAt call. The expiry and maintenance-expiry dates are
 * derived per row. A LicenseKeyParser is built from the activation string and the public key
 * parsed from the owning product's key pair, and the license's period in days is added to the
 * parser's timestamp. A hidden column 99 returns the deactivation flag that
 * ActivationTableCellRenderer reads to gray out rows. setActivations replaces the rows in place
 * and notifies listeners.
 */
package com.license4j.licensemanager.table;

import com.license4j.ExcelExporter;
import com.license4j.LicenseKeyParser;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.LicenseBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public final class ActivationTableModel extends AbstractTableModel
{
    /**
     * Order must match cases 0 to 8 in getValueAt. getColumnCount reports only these nine, so
     * column 99 is never shown as a column.
     */
    private final String[] columnNames = {"Activation ID", "Hostname", "Hardware ID", "OS", "From", "Activation Date/Time", "Deactivation Date/Time", "Expiry Date", "Maintenance Expiry Date"};
    private ArrayList<ActivationBean> activations;
 
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat dateFormat     = new SimpleDateFormat("yyyy-MM-dd");

    
    public ActivationTableModel(Collection<ActivationBean> activations) 
    {
        // Copies the entries into a new list, so adding to or removing from the caller's
        // collection later does not change the rows.
        Iterator<ActivationBean> iter = activations.iterator();
        this.activations = new ArrayList<>();

        while (iter.hasNext())
        {
            this.activations.add(iter.next());
        }
    }
    
    /**
     * Expects a model row index, so a caller holding a view row must convert it first.
     */
    public final ActivationBean getActivation(int row)
    {
        return (ActivationBean) activations.get(row);
    }

    /**
     * Scans every row without stopping early. It returns the index of the last row with the given
     * ID, or -1 when there is none or the list is empty.
     */
    public final int indexOfActivation(long activationID)
    {
        int index = -1;
        if(activations!=null && activations.size()>0)
        {
            for (int i=0;i<activations.size();i++)
            {
                if (activationID == ((ActivationBean) activations.get(i)).getActivationID())
                {
                    index = i;
                }
            }
        }
        return index;
    }
    
    @Override
    public final int getColumnCount() 
    {
        return columnNames.length;
    }

    @Override
    public final int getRowCount() 
    {
        if(!activations.isEmpty())
        {
            return activations.size();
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
        LicenseBean license = activations.get(row).getLicense();
        LicenseKeyParser parser = null;
        try
        {
        	// Parses the product's key pair and builds a parser for this one cell. Any exception
        	// leaves parser null, which blanks the two expiry-date columns for the row.
        	parser = new LicenseKeyParser(activations.get(row).getActivationString(), ExcelExporter.parse(license.getProduct().getLicenseKeyPair()).getPublicKey());
        }
        catch (Exception ex)
        {
        	
        }
        switch (col) 
        {
            case 0:
                value = String.valueOf(activations.get(row).getActivationID());
                break;
            case 1:
                value = (String) activations.get(row).getHostname();
                break;
            case 2:
                value = (String) activations.get(row).getHardwareID();
                break;
            case 3:
                value = (String) activations.get(row).getActivationOS();
                break;
            case 4:
                value = (String) activations.get(row).getActivationFrom();
                break;
            case 5:
            	// An activation date/time of 0 falls back to the activation ID, formatted as a
            	// millisecond timestamp.
            	if(activations.get(row).getActivationDateTime()==0) {
            		value = dateTimeFormat.format(activations.get(row).getActivationID());
            	}
            	else {
                    value = dateTimeFormat.format(activations.get(row).getActivationDateTime());
            	}
                break;
            case 6:
            	// A deactivation time of 0 means the activation has not been deactivated, so the
            	// cell is blank.
            	if(activations.get(row).getDeactivationDateTime()==0) {
            		value = "";
            	}
            	else {
            		value = dateTimeFormat.format(activations.get(row).getDeactivationDateTime());
            	}
                break;
            case 7:
    			// When getSelectedActivationReturn() is 1, both expiry columns are blank whatever
    			// the periods are.
    			if (license.getSelectedActivationReturn()==1) {
    				value = "";
    			} else {
	            	int master_period = license.getValidityPeriod();
	            	// A period of 0 days also leaves the cell blank.
	            	if(master_period==0) {
	            		value = "";
	            	}
	            	else {
	            		if(parser!=null) {
			                // The long cast is needed because the product would overflow int from
			                // 25 days upward. For example, 30 × 86,400,000 = 2,592,000,000 ms,
			                // which is more than 2,147,483,647.
			                value = dateFormat.format(parser.getTimestamp() + ((long)master_period * 86400000L));
	            		}
	            		else {
		            		value = "";
	            		}
	            	}
    			}

                break;
            case 8:
    			if (license.getSelectedActivationReturn()==1) {
    				value = "";
    			} else {
	            	int master_period = license.getMaintenancePeriod();
	            	if(master_period==0) {
	            		value = "";
	            	}
	            	else {
	            		if(parser!=null) {
			                value = dateFormat.format(parser.getTimestamp() + ((long)master_period * 86400000L));
	            		}
	            		else {
		            		value = "";
	            		}
            		}
    			}
                break;
            case 99:
                // Hidden flag column read by ActivationTableCellRenderer with a model row index.
                value = activations.get(row).isDeactivated();
                break;
            default:
                break;
        }
        return value;
    }
    
    /**
     * Clears and refills the same list object, then fires a full data change so any JTable
     * re-queries row count and values.
     */
    public final void setActivations(Collection<ActivationBean> activations) 
    {
        Iterator<ActivationBean> iter = activations.iterator();

        this.activations.clear();
        while (iter.hasNext()) 
        {
           this.activations.add(iter.next());
        }
        super.fireTableDataChanged();
    }
}
