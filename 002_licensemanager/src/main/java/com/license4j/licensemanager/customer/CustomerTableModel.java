/*
 * Supplies the customer table with eleven fixed columns read from the model's own list of
 * CustomerBean rows. setCustomers copies a new list in and fires a data-changed event so the table
 * reloads. Row indexes here are model indexes, so callers convert view rows first.
 */
package com.license4j.licensemanager.customer;

import com.license4j.licensemanager.beans.CustomerBean;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public final class CustomerTableModel extends AbstractTableModel {
  /**
   * getValueAt uses the same order, with Full Name at 1 and Registered To at 2.
   */
  private final String[] columnNames = {"E-Mail", "Full Name", "Registered To", "Company",
      "Telephone", "Fax", "Street", "City", "Zip Code", "Country", "License Count"};
  private ArrayList<CustomerBean> customers;

  public CustomerTableModel() {
    customers = new ArrayList<CustomerBean>();
  }

  public final CustomerBean getCustomerAt(int rowIndex) {
    return customers.get(rowIndex);
  }

  @Override
  public final int getColumnCount() {
    return 11;
  }

  @Override
  public final Class<?> getColumnClass(final int columnIndex) {
    // Column 10 reports Integer, so sorting is numeric and 9 comes before 10, where text order
    // would put 10 first.
    switch (columnIndex) {
      case 10:
        return Integer.class;
      default:
        return String.class;
    }
  }

  @Override
  public final int getRowCount() {
    if (customers.isEmpty()) {
      return 0;
    }
    return customers.size();
  }

  @Override
  public final String getColumnName(int columnIndex) {
    return columnNames[columnIndex];
  }

  @Override
  public final Object getValueAt(final int rowIndex, final int columnIndex) {
    switch (columnIndex) {
      case 0:
        return customers.get(rowIndex).getUserEMail();
      case 1:
        return customers.get(rowIndex).getUserFullName();
      case 2:
        return customers.get(rowIndex).getUserRegisteredTo();
      case 3:
        return customers.get(rowIndex).getUserCompany();
      case 4:
        return customers.get(rowIndex).getUserTelephone();
      case 5:
        return customers.get(rowIndex).getUserFax();
      case 6:
        return customers.get(rowIndex).getUserStreet();
      case 7:
        return customers.get(rowIndex).getUserCity();
      case 8:
        return customers.get(rowIndex).getUserZipCode();
      case 9:
        return customers.get(rowIndex).getUserCountry();
      case 10:
        return customers.get(rowIndex).getLicenseCount();
    }
    // Column indexes outside 0 to 10 give null.
    return null;
  }

  /**
   * Copies the references rather than keeping the caller's list, so a later clear of that list
   * leaves the rows in place; the beans themselves stay shared.
   */
  public final void setCustomers(final ArrayList<CustomerBean> customers) {
    Iterator<CustomerBean> customersIterator = customers.iterator();
    this.customers.clear();
    while (customersIterator.hasNext()) {
      this.customers.add(customersIterator.next());
    }
    super.fireTableDataChanged();
  }
}
