/*
 * Lists the customers of one product, one row per distinct lowercased e-mail address found among
 * its licenses, and lets the user view a customer, open that customer's licenses, or export the
 * selected rows to CSV or Excel. Each time the dialog is shown or refreshed (menu item or F5), a
 * SwingWorker rebuilds the shared customers list off the event thread, and its done() pushes the
 * list into the table model, disables all actions and hides the progress dialog. Clicks and key
 * releases on the table go through handleTableMouseClick, which records the single selected
 * customer and enables actions by selection count. Both exports use the file chooser and filter
 * that refreshCustomers creates, so a refresh must have run before either export is reached. The
 * window size is stored in the client options on close and reapplied when the dialog is built.
 */
package com.license4j.licensemanager.customermanagement;

import com.license4j.licensemanager.ProgressBarJDialog;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.license.LicenseViewJDialog;
import com.license4j.licensemanager.table.TableToExcel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultRowSorter;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class CustomerListJDialog extends JDialog {

	/**
	 * Errors from the background workers are logged here under fixed keys and are not rethrown.
	 */
	private static Logger logger = org.apache.log4j.Logger.getRootLogger();

	private ProductBean productBean;
	private final ProgressBarJDialog progressDialog;
	/**
	 * Holds the stored window width and height read in the constructor and written by
	 * saveWindowSize.
	 */
	private ClientOptionsBean clientOptions;
	/**
	 * Filled by the refresh worker's doInBackground and then handed to the table model in done(),
	 * so it is replaced on every refresh rather than appended to.
	 */
	private ArrayList<CustomerBean> customers = new ArrayList<CustomerBean>();

	private CustomerTableModel tableModel = new CustomerTableModel();

	/**
	 * Recreated with its filter on every refresh; the export methods assume it is already set.
	 */
	private JFileChooser fileChooser;
	private CFileFilter fileFilter;

	/**
	 * Updated only when exactly one row is selected, so with several rows selected it keeps the
	 * last single selection; viewCustomer and viewLicenses read it.
	 */
	private CustomerBean selectedCustomer;

	private javax.swing.JMenuItem closeMenuItem;
	private javax.swing.JMenuItem actionsExportCsvMenuItem;
	private javax.swing.JMenuItem actionsExportExcelMenuItem;
	private javax.swing.JLabel countLabel;
	private javax.swing.JMenu actionsMenu;
	private javax.swing.JMenuBar menuBar;
	private javax.swing.JPanel bottomPanel;
	private javax.swing.JPanel tablePanel;
	private javax.swing.JPopupMenu popupMenu;
	private javax.swing.JScrollPane scrollPane;
	private javax.swing.JPopupMenu.Separator popupSeparator;
	private javax.swing.JPopupMenu.Separator actionsSeparator2;
	private javax.swing.JPopupMenu.Separator actionsSeparator3;
	private javax.swing.JPopupMenu.Separator actionsSeparator1;
	private javax.swing.JTable table;
	private javax.swing.JMenuItem popupExportCsvMenuItem;
	private javax.swing.JMenuItem popupExportExcelMenuItem;
	private javax.swing.JMenuItem popupViewCustomerMenuItem;
	private javax.swing.JMenuItem popupViewLicensesMenuItem;
	private javax.swing.JMenuItem refreshMenuItem;
	private javax.swing.JMenuItem viewCustomerMenuItem;
	private javax.swing.JMenuItem viewLicensesMenuItem;
	private org.jdesktop.beansbinding.BindingGroup bindingGroup;

	/**
	 * Builds the menus, popup, table and layout, wires every action to the private methods below,
	 * restores the saved size and applies an ascending sort on the first column; the customers are
	 * loaded later, when the dialog is first shown.
	 */
	public CustomerListJDialog(java.awt.Frame parent, boolean modal, ClientOptionsBean clientOptions, ProductBean productBean) {
		super(parent, true);
		this.clientOptions = clientOptions;
		this.productBean = productBean;
		new GUIBeanTable();
		
		CustomerListJDialog dialog = this;

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        popupMenu = new javax.swing.JPopupMenu();
        popupViewCustomerMenuItem = new javax.swing.JMenuItem();
        popupViewLicensesMenuItem = new javax.swing.JMenuItem();
        popupSeparator = new javax.swing.JPopupMenu.Separator();
        popupExportCsvMenuItem = new javax.swing.JMenuItem();
        popupExportExcelMenuItem = new javax.swing.JMenuItem();
        tablePanel = new javax.swing.JPanel();
        scrollPane = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        bottomPanel = new javax.swing.JPanel();
        countLabel = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        actionsMenu = new javax.swing.JMenu();
        viewCustomerMenuItem = new javax.swing.JMenuItem();
        viewLicensesMenuItem = new javax.swing.JMenuItem();
        actionsSeparator1 = new javax.swing.JPopupMenu.Separator();
        actionsExportCsvMenuItem = new javax.swing.JMenuItem();
        actionsExportExcelMenuItem = new javax.swing.JMenuItem();
        actionsSeparator2 = new javax.swing.JPopupMenu.Separator();
        refreshMenuItem = new javax.swing.JMenuItem();
        actionsSeparator3 = new javax.swing.JPopupMenu.Separator();
        closeMenuItem = new javax.swing.JMenuItem();

        popupViewCustomerMenuItem.setFont(new java.awt.Font("Segoe UI", 1, 12)); // NOI18N
        popupViewCustomerMenuItem.setText("View Customer");
        
        // Ties the item's enabled property to the EL expression on this dialog; none of the four
        // bindings take effect until bindingGroup.bind() further down.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), popupViewCustomerMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);
        
        popupViewCustomerMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	dialog.viewCustomer();
            }
        });
        popupMenu.add(popupViewCustomerMenuItem);

        popupViewLicensesMenuItem.setText("View Licenses");
        popupViewLicensesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	dialog.viewLicenses();
            }
        });
        popupMenu.add(popupViewLicensesMenuItem);
        popupMenu.add(popupSeparator);

        popupExportCsvMenuItem.setText("Export to CSV File");
        
        org.jdesktop.beansbinding.Binding binding1 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), popupExportCsvMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding1);
        
        popupExportCsvMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	dialog.exportToCsv();
            }
        });
        popupMenu.add(popupExportCsvMenuItem);

        popupExportExcelMenuItem.setText("Export to Excel File");
        popupExportExcelMenuItem.setActionCommand("Export Excel File");
        
        org.jdesktop.beansbinding.Binding binding2 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), popupExportExcelMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding2);
        
        popupExportExcelMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	dialog.exportToExcel();
            }
        });
        popupMenu.add(popupExportExcelMenuItem);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Customer List");
        // Closing through the window frame stores the size before DISPOSE_ON_CLOSE disposes the
        // dialog; the Close menu item does the same by hand.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
            	dialog.saveWindowSize();
            }
        });
        // Loading on componentShown rather than in the constructor means progressDialog and the
        // table model are ready before the first refresh runs.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
            	dialog.refreshCustomers();
            }
        });

        tablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Customers"));

        table.setAutoCreateRowSorter(true);
        table.setFont(new java.awt.Font("Monospaced", 0, 11)); // NOI18N
        table.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {}, new String[] {} ));
        table.setShowVerticalLines(false);
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            	dialog.handleTableMouseClick(evt);
            }
        });
        table.addKeyListener(new java.awt.event.KeyAdapter() {
             public void keyReleased(java.awt.event.KeyEvent evt) {
                 if (evt.getKeyCode() == KeyEvent.VK_F5) {
                	 dialog.refreshCustomers();
                 }
                 // Called with null after every key release so that selection changes made with
                 // the arrow keys also update which actions are enabled; null skips the popup and
                 // double-click branches.
                 dialog.handleTableMouseClick(null);
             }
        });
        scrollPane.setViewportView(table);

        javax.swing.GroupLayout tablePanelLayout = new javax.swing.GroupLayout(tablePanel);
        tablePanel.setLayout(tablePanelLayout);
        tablePanelLayout.setHorizontalGroup(
            tablePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(tablePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 993, Short.MAX_VALUE)
                .addContainerGap())
        );
        tablePanelLayout.setVerticalGroup(
            tablePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(tablePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE)
                .addContainerGap())
        );

        bottomPanel.setPreferredSize(new java.awt.Dimension(23, 20));
        bottomPanel.setLayout(new java.awt.GridLayout(1, 0));

        countLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        countLabel.setText("Customer Count");
        bottomPanel.add(countLabel);

        actionsMenu.setText("Actions");

        viewCustomerMenuItem.setText("View Customer");
        
        org.jdesktop.beansbinding.Binding binding3 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), viewCustomerMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding3);
        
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
        actionsMenu.add(actionsSeparator1);

        actionsExportCsvMenuItem.setText("Export to CSV File");
        actionsExportCsvMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	dialog.exportToCsv();
            }
        });
        actionsMenu.add(actionsExportCsvMenuItem);

        actionsExportExcelMenuItem.setText("Export to Excel File");
        actionsExportExcelMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	dialog.exportToExcel();
            }
        });
        actionsMenu.add(actionsExportExcelMenuItem);
        actionsMenu.add(actionsSeparator2);

        refreshMenuItem.setText("Refresh");
        refreshMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	dialog.refreshCustomers();
            }
        });
        actionsMenu.add(refreshMenuItem);
        actionsMenu.add(actionsSeparator3);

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

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(tablePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bottomPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 1025, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tablePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bottomPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
        );

        bindingGroup.bind();
        
        pack();

       	// Restores the stored size only when a positive height was saved; otherwise the packed
       	// size from pack() stays.
       	if(clientOptions.getCustomerListWindowHeight() > 0)
    		this.setSize(clientOptions.getCustomerListWindowWidth(), clientOptions.getCustomerListWindowHeight());
        this.setLocationRelativeTo(parent);
        
        scrollPane.getViewport().setBackground(Color.white);
        // With auto-created row sorting on, setting this model also creates a new row sorter for
        // it, which the sort code below fetches; view rows then differ from model rows, hence
        // convertRowIndexToModel wherever a row is read.
        table.setModel(tableModel);
        // getColumn(10) needs the model to have at least eleven columns, or it throws.
        table.getColumnModel().getColumn(0).setPreferredWidth(150);
        table.getColumnModel().getColumn(1).setPreferredWidth(125);
        table.getColumnModel().getColumn(2).setPreferredWidth(125);
        table.getColumnModel().getColumn(3).setPreferredWidth(125);
        table.getColumnModel().getColumn(10).setPreferredWidth(75);
        // Each renderer applies only to columns whose class the model reports as String or
        // Integer.
        table.setDefaultRenderer(String.class, new CustomerTableCellRenderer());
        table.setDefaultRenderer(Integer.class, new CustomerTableCellRenderer());
        // Shows zero here, since the list is empty until the first refresh.
        countLabel.setText("Customer Count: " + customers.size() + "  ");

		// Created after the listeners above are registered; refreshCustomers only runs once the
		// dialog is shown, so it never meets this field unset.
		progressDialog = new ProgressBarJDialog(null, true);

        // Cast is valid because the sorter created by setAutoCreateRowSorter is a TableRowSorter,
        // which extends DefaultRowSorter.
        DefaultRowSorter sorter = ((DefaultRowSorter) table.getRowSorter());
        ArrayList list = new ArrayList();
        list.add( new RowSorter.SortKey(0, SortOrder.ASCENDING) );
        sorter.setSortKeys(list);
        sorter.sort();
        // Both action groups start disabled until a row is selected.
        setCustomerActionsEnabled(false);
        setExportActionsEnabled(false);
	}

	/**
	 * JDialog's constructor calls this during super(), before any field of this class is set, so
	 * the listener touches only CustomerListJDialog.this and only when Escape is pressed; closing
	 * this way disposes without saveWindowSize, so the size is not stored.
	 */
	@Override
	protected JRootPane createRootPane() {
		ActionListener closeListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				CustomerListJDialog.this.dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(closeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		return rootPane;
	}

	/**
	 * Switches the View Customer and View Licenses items in both the Actions menu and the popup
	 * together, keeping the two menus in step.
	 */
	private void setCustomerActionsEnabled(boolean enabled) {
		viewCustomerMenuItem.setEnabled(enabled);
		viewLicensesMenuItem.setEnabled(enabled);
		popupViewCustomerMenuItem.setEnabled(enabled);
		popupViewLicensesMenuItem.setEnabled(enabled);
	}

	/**
	 * Switches the CSV and Excel export items in both menus together.
	 */
	private void setExportActionsEnabled(boolean enabled) {
		actionsExportCsvMenuItem.setEnabled(enabled);
		actionsExportExcelMenuItem.setEnabled(enabled);
		popupExportCsvMenuItem.setEnabled(enabled);
		popupExportExcelMenuItem.setEnabled(enabled);
	}

	/**
	 * Only stores the values in clientOptions; persisting them is left to whoever owns that
	 * object.
	 */
	private void saveWindowSize() {
		clientOptions.setCustomerListWindowHeight(this.getHeight());
		clientOptions.setCustomerListWindowWidth(this.getWidth());
	}

	/**
	 * On a right click with fewer than two rows selected, the row under the pointer becomes the
	 * selection before the popup opens, so the popup acts on that row; with two or more already
	 * selected the multi-row selection is kept for export.
	 */
	private void handleTableMouseClick(java.awt.event.MouseEvent evt) {
		if (evt != null) {
			java.awt.Point p = evt.getPoint();
			int rowAtPoint = table.rowAtPoint(p);
			if (javax.swing.SwingUtilities.isRightMouseButton(evt)) {
				if (table.getSelectedRowCount() < 2)
					table.getSelectionModel().setSelectionInterval(rowAtPoint, rowAtPoint);
				popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}
		// Counts decide the actions: one row enables both groups; more than one disables only the
		// customer actions and leaves export as it was; zero changes nothing. For example,
		// clicking one row then shift-clicking a second first enables both groups, then turns off
		// View Customer and View Licenses while export stays on.
		int selectedRowCount = table.getSelectedRowCount();
		if (selectedRowCount == 1) {
			int selectedRow = table.getSelectedRow();
			// The selected row is a view index under the sort, so it is mapped back to the model
			// before looking up the customer.
			int viewRowIndex = table.convertRowIndexToModel(selectedRow);
			selectedCustomer = ((CustomerTableModel) table.getModel()).getSelectedCustomer(viewRowIndex);
			setCustomerActionsEnabled(true);
			setExportActionsEnabled(true);
			// A double click on a single row opens the customer view straight away.
			if (evt != null && evt.getClickCount() == 2) {
				viewCustomer();
			}

		} else if (selectedRowCount > 1) {
			setCustomerActionsEnabled(false);
		}
	}

	/**
	 * Rebuilds the customer list from the product's licenses on a SwingWorker and shows the
	 * progress dialog while it runs; also recreates the shared file chooser used by the exports.
	 */
	private void refreshCustomers() {
		SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

			@Override
			protected Object doInBackground() {

				try {
					// Cleared first so a repeated refresh does not duplicate customers.
					customers.clear();
					ArrayList<String> customerEMails = new ArrayList();
					Collection<LicenseBean> licenses = productBean.getLicenses();
					for (LicenseBean licenseBean : licenses) {
						// Licenses with no e-mail, or an empty one, are left out of the customer
						// list entirely.
						if (licenseBean.getUserEMail() == null || licenseBean.getUserEMail().isEmpty())
							continue;
						// Addresses are lowercased before lookup, so "A@x" and "a@x" are treated
						// as the same customer.
						int index = customerEMails.indexOf(licenseBean.getUserEMail().toLowerCase());
						if (index >= 0) {
							CustomerBean customerBean = customers.get(index);
							// A repeat address adds this license's quantity to the license count
							// of an existing entry instead of creating a new row.
							customerBean.setLicenseCount(customerBean.getLicenseCount() + licenseBean.getQuantity());
							customers.remove(index);
							customers.add(customerBean);
						} else {
							customerEMails.add(licenseBean.getUserEMail().toLowerCase());
							// A new address creates an entry from the user fields of the first
							// license seen for it, with that license's quantity as the starting
							// license count.
							CustomerBean customerBean = new CustomerBean(licenseBean.getUserEMail().toLowerCase(),
									licenseBean.getUserRegisteredTo(), licenseBean.getUserFullName(),
									licenseBean.getUserCompany(), licenseBean.getUserTelephone(), licenseBean.getUserFax(),
									licenseBean.getUserStreet(), licenseBean.getUserCity(), licenseBean.getUserZipCode(),
									licenseBean.getUserCountry(), licenseBean.getQuantity());
							customers.add(customerBean);
						}
					}
				} catch (Exception e) {
					// Any failure is only logged; done() still runs and shows whatever was
					// collected before the error.
					logger.error("CustomerListJDialog02", e);
				}
				return null;
			}

			// Executed in event dispatching thread
			@Override
			protected void done() {
				// Runs on the event dispatch thread, so the table model is updated there; the
				// selection is reset, so both action groups are disabled again.
				tableModel.setCustomers(customers);
				setCustomerActionsEnabled(false);
				setExportActionsEnabled(false);
				countLabel.setText("Customer Count: " + customers.size() + "  ");
				progressDialog.setVisible(false);
			}
		};

		// done() is queued on the event dispatch thread, which is running this method, so it
		// cannot hide the progress dialog before setVisible(true) below has been called.
		worker.execute();
		progressDialog.setMSG("Refreshing...");
		progressDialog.setVisible(true);
		// A fresh chooser and filter are made on each refresh; the export methods only reconfigure
		// them.
		fileChooser = new JFileChooser();
		fileFilter = new CFileFilter("", "");
		fileChooser.setFileFilter(fileFilter);
	}

	/**
	 * Uses the customer recorded by handleTableMouseClick; the menu items calling this are enabled
	 * only when exactly one row is selected.
	 */
	private void viewCustomer() {
		new ViewCustomerJDialog(null, true, selectedCustomer).setVisible(true);
	}

	/**
	 * Collects every license of the product whose e-mail matches the selected customer's ignoring
	 * case, then opens the license view for one license or for the whole list.
	 */
	private void viewLicenses() {
		Collection<LicenseBean> licenses = productBean.getLicenses();
		Iterator<LicenseBean> it = licenses.iterator();
		ArrayList<LicenseBean> relatedLicenses = new ArrayList<LicenseBean>();
		while (it.hasNext()) {
			LicenseBean licenseBean = it.next();
			// The null check skips licenses without an e-mail, which also never produce a customer
			// row.
			if (licenseBean.getUserEMail() != null && licenseBean.getUserEMail().compareToIgnoreCase(selectedCustomer.getUserEMail()) == 0)
				relatedLicenses.add(licenseBean);
		}
		// With no match nothing opens; with exactly one the license is passed alone, with several
		// the list is passed instead.
		if (relatedLicenses.size() > 0) {
			if (relatedLicenses.size() == 1) {
				new LicenseViewJDialog(null, true, 4, relatedLicenses.get(0), null, clientOptions).setVisible(true);
			} else if (relatedLicenses.size() > 1) {
				new LicenseViewJDialog(null, true, 4, null, relatedLicenses, clientOptions).setVisible(true);
			}
		}
	}

	/**
	 * Writes the selected rows, in their sorted view order, to a CSV file chosen by the user, on a
	 * SwingWorker.
	 */
	private void exportToCsv() {
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The shared filter is given the csv values before the save dialog opens, so the same
		// chooser serves both exports.
		fileFilter.setEx("csv");
		fileFilter.setDescr("CSV File");
		int returnVal = fileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			final File file = fileChooser.getSelectedFile();
			SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
				private boolean failed = false;

				@Override
				protected Object doInBackground() {
					StringBuilder stringBuilder = new StringBuilder();
					// Table Header
					stringBuilder.append("E-Mail");
					stringBuilder.append(",");
					stringBuilder.append("Registered To");
					stringBuilder.append(",");
					stringBuilder.append("Full Name");
					stringBuilder.append(",");
					stringBuilder.append("Company");
					stringBuilder.append(",");
					stringBuilder.append("Telephone");
					stringBuilder.append(",");
					stringBuilder.append("Fax");
					stringBuilder.append(",");
					stringBuilder.append("Street");
					stringBuilder.append(",");
					stringBuilder.append("City");
					stringBuilder.append(",");
					stringBuilder.append("Zip Code");
					stringBuilder.append(",");
					stringBuilder.append("Country");
					stringBuilder.append(",");
					stringBuilder.append("License Count");
					stringBuilder.append(",");
					stringBuilder.append(System.getProperty("line.separator"));
					// Only the selected rows are exported, not the whole table.
					int[] selectedRows = table.getSelectedRows();
					for (int i = 0; i < selectedRows.length; i++) {
						// View indices are mapped to the model so the exported customer matches
						// the row the user selected under the current sort.
						CustomerBean customer = ((CustomerTableModel) table.getModel()).getSelectedCustomer(table.convertRowIndexToModel(selectedRows[i]));
						StringBuilder sb = new StringBuilder();
						// Null fields are written as empty text so the column count per row stays
						// at eleven.
						sb.append(customer.getUserEMail() != null ? customer.getUserEMail() : "");
						sb.append(",");
						sb.append(customer.getUserRegisteredTo() != null ? customer.getUserRegisteredTo() : "");
						sb.append(",");
						sb.append(customer.getUserFullName() != null ? customer.getUserFullName() : "");
						sb.append(",");
						sb.append(customer.getUserCompany() != null ? customer.getUserCompany() : "");
						sb.append(",");
						sb.append(customer.getUserTelephone() != null ? customer.getUserTelephone() : "");
						sb.append(",");
						sb.append(customer.getUserFax() != null ? customer.getUserFax() : "");
						sb.append(",");
						sb.append(customer.getUserStreet() != null ? customer.getUserStreet() : "");
						sb.append(",");
						sb.append(customer.getUserCity() != null ? customer.getUserCity() : "");
						sb.append(",");
						sb.append(customer.getUserZipCode() != null ? customer.getUserZipCode() : "");
						sb.append(",");
						sb.append(customer.getUserCountry() != null ? customer.getUserCountry() : "");
						sb.append(",");
						sb.append(customer.getLicenseCount());
						sb.append(",");
						sb.append(System.getProperty("line.separator"));
						stringBuilder.append(sb.toString());
					}
					File file1 = file;
					// Adds ".csv" unless the path already ends in "csv" or "CSV"; for example
					// "customers" becomes "customers.csv", while "customers.CSV" is kept as is.
					if (!file.getAbsolutePath().endsWith("csv") && !file.getAbsolutePath().endsWith("CSV"))
						file1 = new File(file.getAbsolutePath() + "." + "csv");
					try {
						// Commons IO writes the text with the platform default encoding, replacing
						// any existing file.
						FileUtils.writeStringToFile(file1, stringBuilder.toString());
					} catch (Exception e) {
						// The flag is read in done() on the event dispatch thread to show the
						// error message there instead of from the worker thread.
						failed = true;
						logger.error("CustomerListJDialog01", e);
					}
					return null;
				}

				// Executed in event dispatching thread
				@Override
				protected void done() {
					// The progress dialog is hidden first so the error message, if any, is not
					// left behind it.
					progressDialog.setVisible(false);
					if (failed)
						javax.swing.JOptionPane.showMessageDialog(null, "File IO error, cannot export to file.", "File IO Error",
								javax.swing.JOptionPane.ERROR_MESSAGE);
				}
			};

			worker.execute();
			progressDialog.setMSG("Exporting to Excel File...");
			progressDialog.setVisible(true);
		}  
	}

	/**
	 * Exports the table to an .xlsx file chosen by the user on a SwingWorker, naming the sheet
	 * after the product.
	 */
	private void exportToExcel() {
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileFilter.setEx("xlsx");
		fileFilter.setDescr("Excel File");
		int returnVal = fileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			final File file = fileChooser.getSelectedFile();
			SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

				private boolean failed = false;

				@Override
				protected Object doInBackground() {
					File file1 = file;
					// Adds ".xlsx" unless the path already ends in "xlsx" or "XLSX", the same rule
					// as the CSV export.
					if (!file.getAbsolutePath().endsWith("xlsx") && !file.getAbsolutePath().endsWith("XLSX"))
						file1 = new File(file.getAbsolutePath() + "." + "xlsx");
					// Sheet name is the product name followed by the edition and version, each
					// only if non-empty, joined by spaces; name "A", edition "B", version "C"
					// gives "A B C", and with an empty edition "A C".
					String sheetName = productBean.getProductName();
					String edition = productBean.getProductEdition();
					if (edition != null && edition.length() > 0)
						sheetName += " " + edition;
					String version = productBean.getProductVersion();
					if (version != null && version.length() > 0)
						sheetName += " " + version;
					try {
						// The table itself is passed, so what is written follows
						// TableToExcel.exportTable and the table's current state, not the
						// customers list.
						TableToExcel.exportTable(table, sheetName, false, file1);
					} catch (Exception e) {
						failed = true;
						logger.error("CustomerListJDialog02", e);
					}
					return null;
				}

				// Executed in event dispatching thread
				@Override
				protected void done() {
					progressDialog.setVisible(false);
					// Any exception from the export sets the flag, so the same file IO message is
					// shown whatever the cause.
					if (failed)
						javax.swing.JOptionPane.showMessageDialog(null, "File IO error, cannot export to file.", "File IO Error",
								javax.swing.JOptionPane.ERROR_MESSAGE);
				}
			};

			worker.execute();
			progressDialog.setMSG("Exporting to Excel File...");
			progressDialog.setVisible(true);

		}
	}
}
