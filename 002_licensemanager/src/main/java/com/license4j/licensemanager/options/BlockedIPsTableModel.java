/*
 * Presents blocked-source records as a three-column Swing table showing source IP, formatted block
 * time and reason text. setRecords copies the given collection into the model's own list and
 * refreshes listeners; it must run before the table asks for rows, because the list starts out
 * null.
 */
package com.license4j.licensemanager.options;

import com.license4j.licensemanager.beans.ALGASBlockListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class BlockedIPsTableModel extends AbstractTableModel {
 private String[] columnNames = {"Source IP", "Date / Time", "Reason"};
 private ArrayList<ALGASBlockListBean> records;
 public ALGASBlockListBean getSelectedRecord(int row) {
  return records.get(row);
 }
 @Override
 public int getColumnCount() {
  return columnNames.length;
 }
 @Override
 public int getRowCount() {
  if (!records.isEmpty()) {
   return records.size();
  }
  return 0;
 }

 @Override
 public String getColumnName(int column) {
  return columnNames[column];
 }
 @Override
 public Object getValueAt(int rowIndex, int columnIndex) {
  switch (columnIndex) {
   case 0: {
    return records.get(rowIndex).getAccessIP();
   }
   case 1: {
    // Block time is read as epoch milliseconds and formatted in the default time zone.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Long(records.get(rowIndex).getBlockTime()));
   }
   case 2: {
    // Only action codes 0 and 1 have reason text; any other code falls through to return null.
    switch (records.get(rowIndex).getAction()) {
     case 0: {
      return "failed requests";
     }
     case 1: {
      return "successful requests";
     }
    }
   }
  }
  return null;
 }
 public final void setRecords(Collection<ALGASBlockListBean> ret) {
  // Copying into a new list means later changes to the caller's collection leave the displayed
  // rows unchanged.
  records = new ArrayList(ret.size());
  for (Iterator<ALGASBlockListBean> iterator = ret.iterator(); iterator.hasNext();) {
   records.add(iterator.next());
  }
  fireTableDataChanged();
 }
}
