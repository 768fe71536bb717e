/*
 * Table model listing license messages, one row per LicenseMessageBean. The beans are copied into
 * the model's own list at construction and replaced wholesale by setMessages, which then fires a
 * full data-change event. Each getValueAt call reads the bean for its row and column.
 * getColumnClass marks the two count columns as Integer so that a table treats them as numbers,
 * and every other column as String.
 */
package com.license4j.licensemanager.table;

import com.license4j.licensemanager.beans.LicenseMessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public final class LicenseMessageTableModel extends AbstractTableModel
{
    /**
     * Order must match cases 0 to 4 in getValueAt.
     */
    private final String[] columnNames = {"ID", "Time Created", "Display Count per Client", "Client Read Count", "Message"};
    private ArrayList<LicenseMessageBean> messages;
 
    public LicenseMessageTableModel(Collection<LicenseMessageBean> messages)
    {
        Iterator<LicenseMessageBean> iter = messages.iterator();
        this.messages = new ArrayList<>();

        while (iter.hasNext())
        {
            this.messages.add(iter.next());
        }
    }
    
    public final LicenseMessageBean getMessage(int row)
    {
       return (LicenseMessageBean) messages.get(row);
    }
    
    @Override
    public final int getColumnCount() 
    {
        return columnNames.length;
    }

    @Override
    public final int getRowCount() 
    {
        // An empty list gives zero rows.
        if(!messages.isEmpty())
        {
            return messages.size();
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

        Object retObject = null;
        
        switch (col) 
        {
            case 0:
                retObject = String.valueOf(messages.get(row).getLmsgID());
                break;
            case 1:
                // The creation time is the message ID formatted as a millisecond timestamp. A
                // fresh formatter is made on each call.
                retObject = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(messages.get(row).getLmsgID());
                break;
            case 2:
                // getColumnClass reports columns 2 and 3 as Integer, so a row sorter compares them
                // numerically and the default renderer right-aligns them.
                retObject = messages.get(row).getCount();
                break;
            case 3:
                retObject = messages.get(row).getReadCount();
                break;
            case 4:
                retObject = messages.get(row).getMsg();
                break;
        }
        // Any column outside 0 to 4 yields null.
        return retObject;
    }

    /**
     * Columns not listed fall through to String, the same type the variable starts with.
     */
    public final Class<?> getColumnClass(final int column)
    {
        Class<?> type = String.class;
        switch (column)
        {
            case 2:
            case 3:
            {
                type = Integer.class;
                break;
            }
            case 99:
            {
                type = Boolean.class;
                break;
            }
            default:
            {
                type = String.class;
                break;
            }
        }
        return type;
    }

    
    
    /**
     * Clears and refills the existing list, then fires a full data change so any JTable redraws
     * all rows.
     */
    public final void setMessages(Collection<LicenseMessageBean> messages)
    {
        Iterator<LicenseMessageBean> iter = messages.iterator();
        this.messages.clear();
        while (iter.hasNext())
        {
           this.messages.add(iter.next());
        }
        super.fireTableDataChanged();
    }
}
