/*
 * Shows a modal list of one product's customers, built from its licenses: refreshCustomers groups
 * the product's non-deleted licenses by lower-cased e-mail on a SwingWorker, sums their quantities
 * and hands the list to CustomerTableModel. A refresh runs every time the dialog is shown, and it
 * also creates the file chooser that both exports reuse. Clicks and key releases in the table go
 * through handleTableClick, which records the single selected customer and enables the items
 * leading to the view and export methods. The window size is stored in the client options on close
 * and restored by the next constructor.
 */
package com.license4j.licensemanager.customer;

import com.license4j.licensemanager.bulkkeygen.ExtensionFileFilter;
import com.license4j.licensemanager.table.TableToExcel;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.CustomerBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.dialogs.LicenseViewDialog;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultRowSorter;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public final class CustomerListDialog extends JDialog {
  /**
   * Failures in the background workers are logged here with a fixed tag; only export failures are
   * also shown to the user.
   */
  private static final Logger logger = Logger.getRootLogger();
  /**
   * Supplies the licenses read by every refresh and license view, and the name, edition and
   * version used as the Excel title.
   */
  private final ProductBean product;
  private final ProgressDialog progressDialog;
  private GUIBeanTable guiTable;
  private ClientOptionsBean clientOptions;
  /**
   * Working list rebuilt by each refresh pass; during a pass, index i here and in that pass's
   * e-mail list refer to the same customer, while the table model keeps its own copy.
   */
  private ArrayList<CustomerBean> customers;
  private CustomerTableModel tableModel;
  /**
   * Both are recreated on every refresh, and the export methods set the filter's extension and
   * description before each use. They therefore rely on a refresh having run first, which showing
   * the dialog triggers.
   */
  private JFileChooser fileChooser;
  private ExtensionFileFilter fileFilter;
  /**
   * Set only when exactly one row is selected and read by viewCustomer and viewLicenses; it keeps
   * its last value when the selection later grows or clears.
   */
  private CustomerBean selectedCustomer;
  private final Frame owner;
  private JMenuItem closeMenuItem;
  private JMenuItem exportCsvMenuItem;
  private JMenuItem exportExcelMenuItem;
  private JLabel countLabel;
  private JMenu actionsMenu;
  private JMenuBar menuBar;
  private JPanel footerPanel;
  private JPanel tablePanel;
  private JPopupMenu popupMenu;
  private JScrollPane scrollPane;
  private JPopupMenu.Separator popupSeparator;
  private JPopupMenu.Separator menuSeparator2;
  private JPopupMenu.Separator menuSeparator3;
  private JPopupMenu.Separator menuSeparator1;
  private JTable customerTable;
  private JMenuItem popupExportCsvItem;
  private JMenuItem popupExportExcelItem;
  private JMenuItem popupViewCustomerItem;
  private JMenuItem popupViewLicensesItem;
  private JMenuItem refreshMenuItem;
  private JMenuItem viewCustomerMenuItem;
  private JMenuItem viewLicensesMenuItem;
  /**
   * Collects the bindings from item enabled states to expressions on this dialog; they take effect
   * at bind() after the layout is built.
   */
  private org.jdesktop.beansbinding.BindingGroup bindingGroup;

  public CustomerListDialog(Frame owner, ClientOptionsBean clientOptions, ProductBean product) {
    // True makes the dialog modal to its owner, so showing it blocks the caller until it closes.
    super(owner, true);
    this.owner = owner;
    customers = new ArrayList<CustomerBean>();
    tableModel = new CustomerTableModel();
    this.clientOptions = clientOptions;
    this.product = product;
    guiTable = new GUIBeanTable();
    // Effectively final alias of this, so the anonymous listeners below can call the private
    // handlers.
    com.license4j.licensemanager.customer.CustomerListDialog dialog = this;
    bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

    popupMenu = new javax.swing.JPopupMenu();
    popupViewCustomerItem =
        new javax.swing.JMenuItem();
    popupViewLicensesItem =
        new javax.swing.JMenuItem();
    popupSeparator =
        new javax.swing.JPopupMenu.Separator();
    popupExportCsvItem =
        new javax.swing.JMenuItem();
    popupExportExcelItem =
        new javax.swing.JMenuItem();
    tablePanel =
        new javax.swing.JPanel();
    scrollPane =
        new javax.swing.JScrollPane();
    customerTable =
        new javax.swing.JTable();
    footerPanel =
        new javax.swing.JPanel();
    countLabel =
        new javax.swing.JLabel();
    menuBar =
        new javax.swing.JMenuBar();
    actionsMenu =
        new javax.swing.JMenu();
    viewCustomerMenuItem =
        new javax.swing.JMenuItem();
    viewLicensesMenuItem =
        new javax.swing.JMenuItem();
    menuSeparator1 =
        new javax.swing.JPopupMenu.Separator();
    exportCsvMenuItem =
        new javax.swing.JMenuItem();
    exportExcelMenuItem =
        new javax.swing.JMenuItem();
    menuSeparator2 =
        new javax.swing.JPopupMenu.Separator();
    refreshMenuItem =
        new javax.swing.JMenuItem();
    menuSeparator3 =
        new javax.swing.JPopupMenu.Separator();
    closeMenuItem =
        new javax.swing.JMenuItem();

    popupViewCustomerItem.setFont(new java.awt.Font("Segoe UI", 1, 12));
    popupViewCustomerItem.setText("View Customer");
    // Binds the item's enabled property to the tableSingleSelected expression on this dialog.
    // setCustomerActionsEnabled also writes the same property directly, so both routes drive the
    // item.
    org.jdesktop.beansbinding.Binding binding =
        org.jdesktop.beansbinding.Bindings
                          .createAutoBinding(
                              org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
                              dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), popupViewCustomerItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    popupViewCustomerItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialog.viewCustomer();
      }
    });
    popupMenu.add(popupViewCustomerItem);

    popupViewLicensesItem.setText("View Licenses");
    popupViewLicensesItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialog.viewLicenses();
      }
    });
    popupMenu.add(popupViewLicensesItem);
    popupMenu.add(popupSeparator);

    popupExportCsvItem.setText("Export to CSV File");
    // The popup export items are bound to tableManySelected; their menu bar counterparts have no
    // binding and are driven only by setExportActionsEnabled.
    org.jdesktop.beansbinding.Binding binding2 =
        org.jdesktop.beansbinding.Bindings
                          .createAutoBinding(
                              org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
                              dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), popupExportCsvItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding2);

    popupExportCsvItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialog.exportCsv();
      }
    });
    popupMenu.add(popupExportCsvItem);

    popupExportExcelItem.setText("Export to Excel File");
    popupExportExcelItem.setActionCommand("Export Excel File");
    org.jdesktop.beansbinding.Binding binding3 =
        org.jdesktop.beansbinding.Bindings
                          .createAutoBinding(
                              org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
                              dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), popupExportExcelItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding3);

    popupExportExcelItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialog.exportExcel();
      }
    });
    popupMenu.add(popupExportExcelItem);

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Customer List");
    // windowClosing fires before disposal, so the saved size is the final one.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        dialog.saveWindowSize();
      }
    });
    // Refreshes whenever the dialog becomes visible, which fills the table and creates the file
    // chooser the exports need.
    addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentShown(java.awt.event.ComponentEvent evt) {
        dialog.refreshCustomers();
      }
    });

    tablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Customers"));

    // JTable then installs a DefaultRowSorter subclass and replaces it on every setModel call; the
    // cast and sort-key setup at the end of the constructor depend on this.
    customerTable.setAutoCreateRowSorter(true);
    customerTable.setFont(new java.awt.Font("Monospaced", 0, 11));
    // Empty placeholder model; tableModel replaces it after layout, and column widths are set only
    // once that model supplies its eleven columns.
    customerTable.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {

    }, new String[] {

    }));
    customerTable.setShowVerticalLines(false);
    customerTable.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        dialog.handleTableClick(evt);
      }
    });
    // F5 reloads the list. Every key release, F5 included, then rechecks the selection with a null
    // event, so selection changes made with the keyboard also update the items.
    customerTable.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_F5) {
          dialog.refreshCustomers();
        }
        dialog.handleTableClick(null);
      }
    });
    scrollPane.setViewportView(customerTable);


    GroupLayout tablePanelLayout = new GroupLayout(tablePanel);
    tablePanel.setLayout(tablePanelLayout);
    tablePanelLayout
                    .setHorizontalGroup(tablePanelLayout
                                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(tablePanelLayout
                                                                             .createSequentialGroup()
                                                                             .addContainerGap()
                                                                             .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 993,
                                                                                  Short.MAX_VALUE).addContainerGap()));
    tablePanelLayout
                    .setVerticalGroup(tablePanelLayout
                                                      .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                      .addGroup(tablePanelLayout
                                                                           .createSequentialGroup()
                                                                           .addContainerGap()
                                                                           .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 232,
                                                                                Short.MAX_VALUE).addContainerGap()));

    // The footer holds only the right-aligned count label in a one-row grid.
    footerPanel.setPreferredSize(new java.awt.Dimension(23, 20));
    footerPanel.setLayout(new java.awt.GridLayout(1, 0));

    countLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    countLabel.setText("Customer Count");
    footerPanel.add(countLabel);

    actionsMenu.setText("Actions");

    viewCustomerMenuItem.setText("View Customer");
    org.jdesktop.beansbinding.Binding binding4 =
        org.jdesktop.beansbinding.Bindings
                          .createAutoBinding(
                              org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
                              dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), viewCustomerMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding4);

    viewCustomerMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialog.viewCustomer();
      }
    });

    actionsMenu.add(viewCustomerMenuItem);

    viewLicensesMenuItem.setText("View Licenses");
    viewLicensesMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialog.viewLicenses();
      }
    });

    actionsMenu.add(viewLicensesMenuItem);

    actionsMenu.add(menuSeparator1);

    exportCsvMenuItem.setText("Export to CSV File");
    exportCsvMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialog.exportCsv();
      }
    });

    actionsMenu.add(exportCsvMenuItem);

    exportExcelMenuItem.setText("Export to Excel File");
    exportExcelMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialog.exportExcel();
      }
    });

    actionsMenu.add(exportExcelMenuItem);

    actionsMenu.add(menuSeparator2);

    refreshMenuItem.setText("Refresh");
    refreshMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialog.refreshCustomers();
      }
    });

    actionsMenu.add(refreshMenuItem);

    actionsMenu.add(menuSeparator3);

    closeMenuItem.setText("Close");
    closeMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dialog.saveWindowSize();
        dialog.dispose();
      }
    });

    actionsMenu.add(closeMenuItem);

    menuBar.add(actionsMenu);

    setJMenuBar(menuBar);

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout
          .setHorizontalGroup(layout
                                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout
                                               .createSequentialGroup()
                                               .addContainerGap()
                                               .addGroup(layout
                                                           .createParallelGroup(
                                                               GroupLayout.Alignment.LEADING)
                                                           .addComponent(tablePanel,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                           .addComponent(footerPanel,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                1025, Short.MAX_VALUE))
                                               .addContainerGap()));
    layout
          .setVerticalGroup(layout
                                  .createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout
                                             .createSequentialGroup()
                                             .addContainerGap()
                                             .addComponent(tablePanel,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  Short.MAX_VALUE)
                                             .addPreferredGap(
                                                 LayoutStyle.ComponentPlacement.RELATED)
                                             .addComponent(footerPanel,
                                                  GroupLayout.PREFERRED_SIZE,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  GroupLayout.PREFERRED_SIZE)
                                             .addGap(5, 5, 5)));

    bindingGroup.bind();

    pack();
    // A stored height above zero means a size was saved earlier; otherwise the packed size stays.
    // For example, height 0 keeps the pack() result, while a stored 800 by 400 overrides it.
    if (clientOptions.getCustomerListWindowHeight() > 0) {
      setSize(clientOptions.getCustomerListWindowWidth(),
              clientOptions.getCustomerListWindowHeight());
    }
    setLocationRelativeTo(owner);
    // A white viewport makes the empty area below the last row match the white stripes.
    scrollPane.getViewport().setBackground(Color.white);

    // Column indexes follow CustomerTableModel: 0 (E-Mail) gets 150 pixels, 1 to 3 (Full Name,
    // Registered To, Company) get 125, and 10 (License Count) gets 75; the rest keep default
    // widths.
    customerTable.setModel(tableModel);
    customerTable.getColumnModel().getColumn(0).setPreferredWidth(150);
    customerTable.getColumnModel().getColumn(1).setPreferredWidth(125);
    customerTable.getColumnModel().getColumn(2).setPreferredWidth(125);
    customerTable.getColumnModel().getColumn(3).setPreferredWidth(125);
    customerTable.getColumnModel().getColumn(10).setPreferredWidth(75);
    // These are the only two classes getColumnClass returns, so every column gets the striped
    // renderer.
    customerTable.setDefaultRenderer(String.class, new CustomerCellRenderer());
    customerTable.setDefaultRenderer(Integer.class, new CustomerCellRenderer());
    // customers is still empty here, so the label reads zero until the first refresh finishes.
    countLabel.setText("Customer Count: " + customers.size() + "  ");
    progressDialog = new ProgressDialog(owner);

    // The cast holds because the setModel call above created a fresh auto sorter for tableModel;
    // keys set before that call would have gone with the old sorter. Rows start sorted by e-mail,
    // ascending.
    DefaultRowSorter rowSorter = (DefaultRowSorter) customerTable.getRowSorter();
    ArrayList<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();

    sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
    rowSorter.setSortKeys(sortKeys);
    rowSorter.sort();
    // Both groups start disabled, and only handleTableClick enables them, once exactly one row is
    // selected.
    setCustomerActionsEnabled(false);
    setExportActionsEnabled(false);
  }

  @Override
  protected JRootPane createRootPane() {
    ActionListener actionListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        CustomerListDialog.this.dispose();
      }
    };
    JRootPane rootPane = new JRootPane();
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    return rootPane;
  }

  /**
   * Switches the two view items in both the menu bar and the popup in one call.
   */
  private void setCustomerActionsEnabled(boolean enabled) {
    viewCustomerMenuItem.setEnabled(enabled);
    viewLicensesMenuItem.setEnabled(enabled);
    popupViewCustomerItem.setEnabled(enabled);
    popupViewLicensesItem.setEnabled(enabled);
  }

  /**
   * Switches the CSV and Excel items in both the menu bar and the popup in one call.
   */
  private void setExportActionsEnabled(boolean enabled) {
    exportCsvMenuItem.setEnabled(enabled);
    exportExcelMenuItem.setEnabled(enabled);
    popupExportCsvItem.setEnabled(enabled);
    popupExportExcelItem.setEnabled(enabled);
  }

  /**
   * Copies the current size into the client options; the constructor reads these values back when
   * sizing the next dialog.
   */
  private void saveWindowSize() {
    clientOptions.setCustomerListWindowHeight(getHeight());
    clientOptions.setCustomerListWindowWidth(getWidth());
  }

  /**
   * Receives the mouse event on a click, or null after a key release. A right-click selects the
   * row under the pointer unless two or more rows are already selected, so a popup over a
   * multi-row selection keeps that selection for export.
   */
  private void handleTableClick(MouseEvent evt) {
    if (evt != null) {
      Point p = evt.getPoint();
      int rowIndex = customerTable.rowAtPoint(p);
      if (SwingUtilities.isRightMouseButton(evt)) {
        if (customerTable.getSelectedRowCount() < 2) {
          customerTable.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
        }
        popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
      }
    }
    // With exactly one row selected, that customer is recorded and all items are enabled. With
    // more than one, only the view items turn off and the export items keep their prior state.
    // With none, nothing changes.
    int customerCount = customerTable.getSelectedRowCount();
    if (customerCount == 1) {
      // getSelectedRow returns a view index, and converting it to a model index finds the right
      // bean after sorting; with the sort reversed, for example, view row 0 may be model row 9.
      selectedCustomer =
          ((CustomerTableModel) customerTable.getModel()).getCustomerAt(customerTable
              .convertRowIndexToModel(customerTable.getSelectedRow()));
      setCustomerActionsEnabled(true);
      setExportActionsEnabled(true);
      // A double click on a single row opens the customer detail directly.
      if (evt != null && evt.getClickCount() == 2) {
        viewCustomer();
      }
    } else if (customerCount > 1) {
      setCustomerActionsEnabled(false);
    }
  }

  /**
   * Rebuilds the customer list from the product's licenses on a background thread, then updates
   * the table, items and count on the event thread in done().
   */
  private void refreshCustomers() {
    SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
      @Override
      protected Object doInBackground() {
        try {
          customers.clear();
          ArrayList<String> includedEMails = new ArrayList<String>();
          int index = 0;
          for (LicenseBean license : product.getLicenses()) {
            // Licenses that are deleted or have a null or empty e-mail never become customers.
            if (!license.isDeleted() && license.getUserEMail() != null
                && !license.getUserEMail().isEmpty()) {
              index = includedEMails.indexOf(license.getUserEMail().toLowerCase());
              if (index >= 0) {
                CustomerBean customer = customers.get(index);
                customer.setLicenseCount(customer.getLicenseCount() + license.getQuantity());
                // Removing and re-adding at the same index keeps the list order, so the index
                // pairing with includedEMails stays valid.
                customers.remove(index);
                customers.add(index, customer);
              } else {
                includedEMails.add(license.getUserEMail().toLowerCase());
                customers.add(new CustomerBean(license.getUserEMail().toLowerCase(), license
                    .getUserRegisteredTo(), license.getUserFullName(), license.getUserCompany(),
                    license.getUserTelephone(), license.getUserFax(), license.getUserStreet(),
                    license.getUserCity(), license.getUserZipCode(), license.getUserCountry(),
                    license.getQuantity()));
              }
            }
          }
        } catch (Exception e) {
          // Any exception ends the pass and is only logged; done() still shows the customers
          // collected up to that point.
          logger.error("CustomerListJDialog02", e);
        }
        return null;
      }

      @Override
      protected void done() {
        // Replacing the model data clears the table selection, so both item groups are disabled to
        // match it.
        tableModel.setCustomers(customers);
        setCustomerActionsEnabled(false);
        setExportActionsEnabled(false);
        countLabel.setText("Customer Count: " + customers.size() + "  ");
        progressDialog.setVisible(false);
      }
    };
    // The worker starts before the progress dialog is shown, and its done() hides that dialog
    // again.
    worker.execute();
    progressDialog.setMessage("Refreshing...");
    progressDialog.setVisible(true);
    // A new chooser and filter are made on each refresh.
    fileChooser = new JFileChooser();
    fileFilter = new ExtensionFileFilter("", "");
    fileChooser.setFileFilter(fileFilter);
  }

  private void viewCustomer() {
    // Opens the detail dialog for the customer last recorded by handleTableClick.
    new CustomerDetailDialog(owner, selectedCustomer).setVisible(true);
  }

  private void viewLicenses() {
    // Matches non-deleted licenses to the selected customer by e-mail, ignoring case, as the
    // lower-cased grouping in refreshCustomers does. The licenses found are therefore the ones
    // that formed the customer's count.
    Iterator<LicenseBean> iterator = product.getLicenses().iterator();
    LicenseBean tempBean;
    ArrayList<LicenseBean> licenses = new ArrayList<LicenseBean>();
    while (iterator.hasNext()) {
      tempBean = iterator.next();
      if (!tempBean.isDeleted() && tempBean.getUserEMail() != null
          && tempBean.getUserEMail().compareToIgnoreCase(selectedCustomer.getUserEMail()) == 0) {
        licenses.add(tempBean);
      }
    }
    // One match is passed as a single license and several as a list, with the other argument null;
    // with no match nothing opens.
    if (licenses.size() > 0) {
      if (licenses.size() == 1) {
        new LicenseViewDialog(owner, 4, licenses.get(0), null,
            clientOptions).setVisible(true);
        return;
      } else if (licenses.size() > 1) {
        new LicenseViewDialog(owner, 4, null, licenses,
            clientOptions).setVisible(true);
        return;
      }
    }
  }

  /**
   * Asks for a target file, then writes the selected rows as CSV on a background thread while the
   * progress dialog is shown.
   */
  private void exportCsv() {
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fileFilter.setExtension("csv");
    fileFilter.setDescription("CSV File");
    if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      final File selectedFile = fileChooser.getSelectedFile();
      SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
        private boolean failed = false;

        @Override
        protected Object doInBackground() {
          // The header order is E-Mail, Registered To, Full Name and so on, unlike the table,
          // which shows Full Name before Registered To. Every line, header included, ends with a
          // comma before the platform line separator.
          StringBuilder builder = new StringBuilder();
          builder.append("E-Mail");
          builder.append(",");
          builder.append("Registered To");
          builder.append(",");
          builder.append("Full Name");
          builder.append(",");
          builder.append("Company");
          builder.append(",");
          builder.append("Telephone");
          builder.append(",");
          builder.append("Fax");
          builder.append(",");
          builder.append("Street");
          builder.append(",");
          builder.append("City");
          builder.append(",");
          builder.append("Zip Code");
          builder.append(",");
          builder.append("Country");
          builder.append(",");
          builder.append("License Count");
          builder.append(",");
          builder.append(System.getProperty("line.separator"));
          // Rows are taken in the table's sorted view order, each converted to a model index. Null
          // fields become empty text, and License Count is written as a number.
          int[] selectedRows = customerTable.getSelectedRows();
          StringBuilder tempBuilder;
          CustomerBean customerBean;
          for (int i = 0; i < selectedRows.length; i++) {
            customerBean =
                ((CustomerTableModel) customerTable.getModel()).getCustomerAt(customerTable
                    .convertRowIndexToModel(selectedRows[i]));
            tempBuilder = new StringBuilder();
            tempBuilder
                          .append(customerBean.getUserEMail() != null ? customerBean.getUserEMail()
                              : "");
            tempBuilder.append(",");
            tempBuilder.append(customerBean.getUserRegisteredTo() != null ? customerBean
                .getUserRegisteredTo() : "");
            tempBuilder.append(",");
            tempBuilder.append(customerBean.getUserFullName() != null ? customerBean
                .getUserFullName() : "");
            tempBuilder.append(",");
            tempBuilder
                          .append(customerBean.getUserCompany() != null ? customerBean
                              .getUserCompany() : "");
            tempBuilder.append(",");
            tempBuilder.append(customerBean.getUserTelephone() != null ? customerBean
                .getUserTelephone() : "");
            tempBuilder.append(",");
            tempBuilder
                          .append(customerBean.getUserFax() != null ? customerBean.getUserFax()
                              : "");
            tempBuilder.append(",");
            tempBuilder
                          .append(customerBean.getUserStreet() != null ? customerBean
                              .getUserStreet() : "");
            tempBuilder.append(",");
            tempBuilder
                          .append(customerBean.getUserCity() != null ? customerBean.getUserCity()
                              : "");
            tempBuilder.append(",");
            tempBuilder.append(customerBean.getUserZipCode() != null ? customerBean
                .getUserZipCode() : "");
            tempBuilder.append(",");
            tempBuilder.append(customerBean.getUserCountry() != null ? customerBean
                .getUserCountry() : "");
            tempBuilder.append(",");
            tempBuilder.append(customerBean.getLicenseCount());
            tempBuilder.append(",");
            tempBuilder.append(System.getProperty("line.separator"));
            builder.append(tempBuilder.toString());
          }

          File file = selectedFile;
          // The suffix test is case-sensitive and has no dot. So report.csv and report.CSV are
          // kept as chosen, while report gets .csv appended, and so does report.Csv, since mixed
          // case matches neither test.
          if (!(selectedFile.getAbsolutePath().endsWith("csv") || selectedFile.getAbsolutePath()
                                                                              .endsWith("CSV"))) {
            file = new File(selectedFile.getAbsolutePath() + ".csv");
          }
          try {
            // Written as UTF-8, replacing any existing file. A failure only sets failed, which
            // done() reads on the event thread to show the error.
            FileUtils.writeStringToFile(file, builder.toString(), Charset.forName("UTF-8"));
          } catch (Exception e) {
            failed = true;
            logger.error("CustomerListJDialog01", e);
          }
          return null;
        }

        @Override
        protected void done() {
          progressDialog.setVisible(false);
          if (failed) {
            JOptionPane.showMessageDialog(owner, "File IO error, cannot export to file.",
                "File IO Error", JOptionPane.ERROR_MESSAGE);
          }
        }
      };
      // The worker starts before the progress dialog is shown; done() hides it, even after a
      // failure.
      worker.execute();
      progressDialog.setMessage("Exporting to CSV File...");
      progressDialog.setVisible(true);
    }
  }

  /**
   * Asks for a target file, then exports the table through TableToExcel on a background thread,
   * titled with the product's full name.
   */
  private void exportExcel() {
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fileFilter.setExtension("xlsx");
    fileFilter.setDescription("Excel File");
    if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      final File selectedFile = fileChooser.getSelectedFile();
      SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
        private boolean failed = false;

        @Override
        protected Object doInBackground() {
          File file = selectedFile;
          // Applies the same case-sensitive suffix rule as the CSV export, here appending .xlsx.
          if (!(selectedFile.getAbsolutePath().endsWith("xlsx") || selectedFile.getAbsolutePath()
                                                                               .endsWith("XLSX"))) {
            file = new File(selectedFile.getAbsolutePath() + ".xlsx");
          }
          String productFullName = CustomerListDialog.this.product.getProductName();
          String edition = CustomerListDialog.this.product.getProductEdition();
          // Edition and version are each appended with a space only when non-empty: name App,
          // edition Pro and an empty version give App Pro.
          if (edition != null && edition.length() > 0) {
            productFullName = productFullName + " " + edition;
          }
          String version = CustomerListDialog.this.product.getProductVersion();
          if (version != null && version.length() > 0) {
            productFullName = productFullName + " " + version;
          }
          try {
            // A failure sets failed, and done() then shows the error after hiding the progress
            // dialog.
            TableToExcel.exportTable(CustomerListDialog.this.customerTable, productFullName, false, file);
          } catch (Exception e) {
            failed = true;
            logger.error("CustomerListJDialog03", e);
          }
          return null;
        }

        @Override
        protected void done() {
          progressDialog.setVisible(false);
          if (failed) {
            JOptionPane.showMessageDialog(owner, "File IO error, cannot export to file.",
                "File IO Error", JOptionPane.ERROR_MESSAGE);
          }
        }
      };
      worker.execute();
      progressDialog.setMessage("Exporting to Excel File...");
      progressDialog.setVisible(true);
    }
  }
}
