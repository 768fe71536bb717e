/*
 * Swing dialog that lists the usages of one modification key, shows the used versus allowed count,
 * and lets the user change the allowed count, the allowed or denied IP block and the disable flag.
 * Each action edits the shared modificationKey bean on the event thread. A SwingWorker then saves
 * it through LicenseManagerMainJFrame.rest for online products or delegate otherwise, while a
 * modal progress dialog blocks input until done() hides it. Showing the dialog runs refreshUsages,
 * which reloads the key and rebuilds the table. Table clicks and keys feed the selection into
 * guiBean, whose tableSingleSelected property enables the view-license items through bean
 * bindings.
 */
package com.license4j.licensemanager.license.modificationkey;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressBarJDialog;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ModificationKeyUsageBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.license.ActivationIPLimitJDialog;
import com.license4j.licensemanager.license.LicenseViewJDialog;
import com.license4j.licensemanager.table.LicenseTableCellRenderer;
import com.license4j.licensemanager.table.ModificationKeyUsageTableModel;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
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
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Fields left without private are read and written by the worker classes in this package, which
 * reach them through a dialog reference.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ManageModificationKeyUsageJDialog extends JDialog {

	// Root log4j logger, also used by the package-level workers to log save failures under their
	// ManageModificationKeyUsage ids.
	static org.apache.log4j.Logger logger = Logger.getRootLogger();
	// Reassigned to the bean returned by rest.reload after each online save or refresh, so code
	// reads the current key through this field.
	ModificationKeyBean modificationKey;

	// Modal progress dialog; every action calls execute() before setVisible(true), because showing
	// it modally does not return until done() hides it.
	final ProgressBarJDialog progressDialog;
	// Holds the current table selection; the bindings read its tableSingleSelected property
	// through getGUIBean.
	private GUIBeanTable guiBean;
	private ClientOptionsBean clientOptions;
	// Set from the key by the status logic: true when the allowed-IP string is non-null and
	// non-empty.
	boolean ipRestricted;
	// Mirrors the key's disable flag and the checked state of disableUsageItem.
	boolean usageDisabled;
	JCheckBoxMenuItem disableUsageItem;
	private JLabel usageCountLabel;
	JLabel statusLabel;
	private JMenu actionsMenu;
	private JMenuBar menuBar;
	private JMenuItem closeItem;
	private JPanel usageCountPanel;
	private JPanel usageTablePanel;
	private JPopupMenu popupMenu;
	private JScrollPane tableScrollPane;
	private JPopupMenu.Separator closeSeparator;
	private JPopupMenu.Separator usageSeparator;
	private JTable usageTable;
	private JTextField usageCountField;
	private JMenuItem modifyIPBlockItem;
	private JMenuItem modifyUsageCountItem;
	private JMenuItem viewLicensePopupItem;
	private JMenuItem refreshItem;
	private JMenuItem viewLicenseMenuItem;
	private BindingGroup bindingGroup;

	public ManageModificationKeyUsageJDialog(java.awt.Frame parent, boolean modal, ClientOptionsBean options, ModificationKeyBean modificationKey) {

		super((java.awt.Frame) null, true);
		clientOptions = options;
		this.modificationKey = modificationKey;
		guiBean = new GUIBeanTable();
		// Captured for the anonymous listeners and used as the binding source, where "GUIBean"
		// resolves through getGUIBean.
		final ManageModificationKeyUsageJDialog dialog = this;
		bindingGroup = new BindingGroup();

		popupMenu = new JPopupMenu();
		viewLicensePopupItem = new JMenuItem();
		usageTablePanel = new JPanel();
		tableScrollPane = new JScrollPane();
		usageTable = new JTable();
		usageCountPanel = new JPanel();
		usageCountField = new JTextField();
		usageCountLabel = new JLabel();
		statusLabel = new JLabel();
		menuBar = new JMenuBar();
		actionsMenu = new JMenu();
		modifyUsageCountItem = new JMenuItem();
		modifyIPBlockItem = new JMenuItem();
		disableUsageItem = new JCheckBoxMenuItem();
		usageSeparator = new JPopupMenu.Separator();
		viewLicenseMenuItem = new JMenuItem();
		refreshItem = new JMenuItem();
		closeSeparator = new JPopupMenu.Separator();
		closeItem = new JMenuItem();

		viewLicensePopupItem.setText("View Modified License");
		// Enables the popup item whenever tableSingleSelected is true; the binding only takes
		// effect once bindingGroup.bind() runs near the end of the constructor.
		AutoBinding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.tableSingleSelected}"), viewLicensePopupItem, BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		viewLicensePopupItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dialog.viewLicense();

			}
		});
		popupMenu.add(viewLicensePopupItem);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Manage Modification Key Usage");
		// Only a window-close event saves the size here; the Escape action in createRootPane
		// disposes without calling saveWindowSize.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				dialog.saveWindowSize();
			}
		});
		// Loads the usages each time the dialog becomes visible, not in the constructor, so the
		// table is empty until the first show.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				dialog.refreshUsages();
			}
		});

		usageTablePanel.setBorder(BorderFactory.createTitledBorder("Modification Key Usage"));

		usageTable.setAutoCreateRowSorter(true);
		usageTable.setFont(new java.awt.Font("Monospaced", 0, 11)); // NOI18N
		// Empty placeholder model; refreshUsages installs a ModificationKeyUsageTableModel, which
		// handleTableClick casts the model to.
		usageTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
		usageTable.setShowVerticalLines(false);
		usageTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				dialog.handleTableClick(evt);
			}
		});
		usageTable.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
					if (dialog.usageTable.getSelectedRowCount() > 0) {

					}
				} else if (evt.getKeyCode() == KeyEvent.VK_F5) {
					dialog.refreshUsages();
				}
				// Runs after every key so that keyboard selection changes reach guiBean; the null
				// event skips the popup and double-click handling.
				dialog.handleTableClick(null);
			}
		});

		tableScrollPane.setViewportView(usageTable);

		GroupLayout usageTablePanelLayout = new GroupLayout(usageTablePanel);
		usageTablePanel.setLayout(usageTablePanelLayout);
		usageTablePanelLayout.setHorizontalGroup(usageTablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(usageTablePanelLayout.createSequentialGroup().addContainerGap().addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 993, Short.MAX_VALUE).addContainerGap()));
		usageTablePanelLayout.setVerticalGroup(usageTablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(usageTablePanelLayout.createSequentialGroup().addContainerGap().addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE).addContainerGap()));

		usageCountPanel.setBorder(BorderFactory.createTitledBorder("Usage Count Information"));

		usageCountField.setEditable(false);
		usageCountField.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		usageCountField.setHorizontalAlignment(JTextField.CENTER);
		// Placeholder text until updateUsageCount runs at the end of the constructor.
		usageCountField.setText("0/0");

		usageCountLabel.setText("Usage Count / Allowed Usage Count:");

		statusLabel.setForeground(new java.awt.Color(255, 0, 0));
		statusLabel.setText(" ");

		GroupLayout usageCountPanelLayout = new GroupLayout(usageCountPanel);
		usageCountPanel.setLayout(usageCountPanelLayout);
		usageCountPanelLayout.setHorizontalGroup(usageCountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(usageCountPanelLayout.createSequentialGroup().addContainerGap().addComponent(usageCountLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(usageCountField, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(statusLabel).addContainerGap()));
		usageCountPanelLayout.setVerticalGroup(usageCountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(usageCountPanelLayout.createSequentialGroup().addContainerGap().addGroup(usageCountPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(usageCountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(usageCountLabel).addComponent(statusLabel)).addContainerGap()));

		actionsMenu.setText("Actions");

		modifyUsageCountItem.setText("Modify Maximum Allowed Usage Count");
		modifyUsageCountItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String result = JOptionPane.showInputDialog(dialog, "Enter Allowed Usage Count (between 1 and 999999)", "Allowed Usage Count", JOptionPane.QUESTION_MESSAGE);
				// A null result means the input dialog was cancelled, so nothing changes.
				if (result == null) {
					return;
				}
				int val;
				try {
					val = Integer.parseInt(result);
				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog(dialog, "Input number must be between 1 and 999999", "Input Error", JOptionPane.ERROR_MESSAGE);

					return;
				}
				// Accepts 1 to 999999: "0" and "1000000" parse but are rejected here, while "abc"
				// was rejected by the parse above.
				if ((val <= 0) || (val > 999999)) {
					JOptionPane.showMessageDialog(dialog, "Input number must be between 1 and 999999", "Input Error", JOptionPane.ERROR_MESSAGE);

					return;
				}
				// The bean is changed before the save; an SQLException is logged and shown, and the
				// bean keeps the new value either way.
				dialog.modificationKey.setQuantity(Integer.parseInt(result));

				// Same save flow as the other actions; on success only the count display is
				// refreshed, because the quantity is the only field this action changes.
				SwingWorker worker = new SwingWorker() {
					private boolean saveFailed;

					@Override
					protected Object doInBackground() {
						try {
							ProductBean product = dialog.modificationKey.getProduct();
							if (dialog.modificationKey.getProduct().isOnline()) {
								LicenseManagerMainJFrame.rest.update(8, dialog.modificationKey);
								// The bean from reload replaces the dialog's key, and the product
								// captured above is set on it again.
								dialog.modificationKey = (ModificationKeyBean) LicenseManagerMainJFrame.rest.reload(8, dialog.modificationKey);
								dialog.modificationKey.setProduct(product);
							} else {
								LicenseManagerMainJFrame.delegate.update(8, dialog.modificationKey);
								LicenseManagerMainJFrame.delegate.reload(8, dialog.modificationKey);
							}
						} catch (SQLException e) {
							logger.error("ManageModificationKeyUsage101", e);
							saveFailed = true;
						}
						return null;
					}

					@Override
					protected void done() {
						dialog.progressDialog.setVisible(false);
						if (saveFailed) {
							JOptionPane.showMessageDialog(dialog, "The modification key could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
						dialog.updateUsageCount();
					}
				};
				// Started before the modal progress dialog is shown, since setVisible(true) does
				// not return until done() hides it.
				worker.execute();
				dialog.progressDialog.setMSG("Modifying...");
				dialog.progressDialog.setVisible(true);
			}
		});
		actionsMenu.add(modifyUsageCountItem);

		modifyIPBlockItem.setText("Modify Allowed/Denied IP Block");
		modifyIPBlockItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String ip = null;
				// The IP dialog takes one string: "1" for allow or "0" for deny, followed by the
				// stored IP block. For example, allowIPs true with block X is passed as "1X", and
				// no stored block is passed as null.
				if ((dialog.modificationKey.getAllowedIPs() != null) && (dialog.modificationKey.getAllowedIPs().length() > 0)) {
					if (dialog.modificationKey.isAllowIPs()) {

						ip = "1" + dialog.modificationKey.getAllowedIPs();
					} else {
						ip = "0" + dialog.modificationKey.getAllowedIPs();
					}
				}
				ActivationIPLimitJDialog IPJD = new ActivationIPLimitJDialog(null, true, ip, 14);

				// A null result leaves the key untouched.
				ip = IPJD.showDialog();
				if (ip == null) {
					return;
				}
				boolean allowed = true;
				// The first character decides allow or deny, and only "0" means deny; the rest of
				// the string becomes the new block, which is empty when the result is just "1" or
				// "0".
				if (ip.substring(0, 1).compareTo("0") == 0) {
					allowed = false;
				}
				dialog.modificationKey.setAllowIPs(allowed);
				dialog.modificationKey.setAllowedIPs(ip.substring(1, ip.length()));

				SwingWorker worker = new SwingWorker() {
					private boolean saveFailed;

					@Override
					protected Object doInBackground() {
						try {
							ProductBean product = dialog.modificationKey.getProduct();
							if (dialog.modificationKey.getProduct().isOnline()) {
								LicenseManagerMainJFrame.rest.update(8, dialog.modificationKey);
								dialog.modificationKey = (ModificationKeyBean) LicenseManagerMainJFrame.rest.reload(8, dialog.modificationKey);
								dialog.modificationKey.setProduct(product);
							} else {
								LicenseManagerMainJFrame.delegate.update(8, dialog.modificationKey);
								LicenseManagerMainJFrame.delegate.reload(8, dialog.modificationKey);
							}
						} catch (SQLException e) {
							logger.error("ManageModificationKeyUsage103", e);
							saveFailed = true;
						}
						return null;
					}

					@Override
					protected void done() {
						// On success the status is rebuilt from the bean that was saved, the
						// reloaded one for online products.
						dialog.progressDialog.setVisible(false);
						if (saveFailed) {
							JOptionPane.showMessageDialog(dialog, "The modification key could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
						if ((dialog.modificationKey.getAllowedIPs() != null) && (!dialog.modificationKey.getAllowedIPs().isEmpty())) {
							dialog.ipRestricted = true;
						} else {
							dialog.ipRestricted = false;
						}
						if (dialog.modificationKey.isDisableUse()) {
							dialog.usageDisabled = true;
							dialog.disableUsageItem.setSelected(true);
						} else {
							dialog.usageDisabled = false;
							dialog.disableUsageItem.setSelected(false);
						}
						if ((dialog.ipRestricted) && (dialog.usageDisabled)) {
							dialog.statusLabel.setText("IP Block Access Restrictions Exist | Usage Disabled");
						} else if ((dialog.ipRestricted) && (!dialog.usageDisabled)) {
							dialog.statusLabel.setText("IP Block Access Restrictions Exist");
						} else if ((!dialog.ipRestricted) && (dialog.usageDisabled)) {
							dialog.statusLabel.setText("Usage Disabled");
						} else if ((!dialog.ipRestricted) && (!dialog.usageDisabled)) {
							dialog.statusLabel.setText("");
						}
					}
				};
				worker.execute();
				dialog.progressDialog.setMSG("Modifying...");
				dialog.progressDialog.setVisible(true);
			}
		});
		actionsMenu.add(modifyIPBlockItem);

		disableUsageItem.setText("Disable Usage");
		disableUsageItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Copies the new check state into the bean before saving; done() then sets the
				// check box from the saved bean's flag.
				dialog.modificationKey.setDisableUse(disableUsageItem.isSelected());

				SwingWorker worker = new SwingWorker() {
					private boolean saveFailed;

					@Override
					protected Object doInBackground() {
						try {
							ProductBean product = dialog.modificationKey.getProduct();
							if (dialog.modificationKey.getProduct().isOnline()) {
								LicenseManagerMainJFrame.rest.update(8, dialog.modificationKey);
								dialog.modificationKey = (ModificationKeyBean) LicenseManagerMainJFrame.rest.reload(8, dialog.modificationKey);
								dialog.modificationKey.setProduct(product);
							} else {
								LicenseManagerMainJFrame.delegate.update(8, dialog.modificationKey);
								LicenseManagerMainJFrame.delegate.reload(8, dialog.modificationKey);
							}
						} catch (SQLException e) {
							logger.error("ManageModificationKeyUsage104", e);
							saveFailed = true;
						}
						return null;
					}

					@Override
					protected void done() {
						dialog.progressDialog.setVisible(false);
						if (saveFailed) {
							JOptionPane.showMessageDialog(dialog, "The modification key could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
						if ((dialog.modificationKey.getAllowedIPs() != null) && (!dialog.modificationKey.getAllowedIPs().isEmpty())) {
							dialog.ipRestricted = true;
						} else {
							dialog.ipRestricted = false;
						}
						if (dialog.modificationKey.isDisableUse()) {
							dialog.usageDisabled = true;
							dialog.disableUsageItem.setSelected(true);
						} else {
							dialog.usageDisabled = false;
							dialog.disableUsageItem.setSelected(false);
						}
						if ((dialog.ipRestricted) && (dialog.usageDisabled)) {
							dialog.statusLabel.setText("IP Block Access Restrictions Exist | Usage Disabled");
						} else if ((dialog.ipRestricted) && (!dialog.usageDisabled)) {
							dialog.statusLabel.setText("IP Block Access Restrictions Exist");
						} else if ((!dialog.ipRestricted) && (dialog.usageDisabled)) {
							dialog.statusLabel.setText("Usage Disabled");
						} else if ((!dialog.ipRestricted) && (!dialog.usageDisabled)) {
							dialog.statusLabel.setText("");
						}
					}
				};
				worker.execute();
				dialog.progressDialog.setMSG("Modifying...");
				dialog.progressDialog.setVisible(true);
			}
		});
		actionsMenu.add(disableUsageItem);
		actionsMenu.add(usageSeparator);

		viewLicenseMenuItem.setText("View Modified License");
		// Same READ_WRITE binding as the popup item, so both view-license entries follow
		// tableSingleSelected together.
		AutoBinding binding1 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.tableSingleSelected}"), viewLicenseMenuItem, BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding1);

		viewLicenseMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dialog.viewLicense();
			}
		});
		actionsMenu.add(viewLicenseMenuItem);

		refreshItem.setText("Refresh");
		refreshItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.refreshUsages();
			}
		});
		actionsMenu.add(refreshItem);
		actionsMenu.add(closeSeparator);

		closeItem.setText("Close");
		// Saves the size before disposing, so the next instance opens at this size.
		closeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dialog.saveWindowSize();
				dialog.dispose();
			}
		});
		actionsMenu.add(closeItem);

		menuBar.add(actionsMenu);

		setJMenuBar(menuBar);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(usageTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(usageCountPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(usageTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(usageCountPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(16, 16, 16)));

		// Bound after every binding is added; pack() comes before the stored size so that the
		// stored size overrides the packed one.
		bindingGroup.bind();
		pack();

		// A stored height of 0 or less means no size was saved, so the packed size is kept;
		// otherwise the stored width and height are both used.
		if (clientOptions.getModificationKeysUsageWindowHeight() > 0) {
			setSize(clientOptions.getModificationKeysUsageWindowWidth(), clientOptions.getModificationKeysUsageWindowHeight());
		}
		setLocationRelativeTo(null);
		tableScrollPane.getViewport().setBackground(Color.white);
		// Created after layout and sizing; updateUsageCount below needs only the key and the count
		// field.
		progressDialog = new ProgressBarJDialog(null, true);

		updateUsageCount();
	}

	// Registers Escape on the root pane for the whole focused window, so Escape closes the dialog
	// even while the table has focus.
	@Override
	protected JRootPane createRootPane() {
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(al, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	// Copies the current size into the options bean, which the constructor reads back to size
	// later instances.
	private void saveWindowSize() {
		clientOptions.setModificationKeysUsageWindowHeight(getHeight());
		clientOptions.setModificationKeysUsageWindowWidth(getWidth());
	}

	// Example: 3 usages with quantity 5 shows "3 / 5" in green; 5 or more usages out of 5 shows
	// red.
	final void updateUsageCount() {
		String usageCount = modificationKey.getModificationKeyUsages().size() + " / " + modificationKey.getQuantity();
		usageCountField.setText(usageCount);
		if (modificationKey.getModificationKeyUsages().size() >= modificationKey.getQuantity()) {
			usageCountField.setForeground(Color.red);
		} else {
			usageCountField.setForeground(new Color(0, 160, 80));
		}
	}

	public ModificationKeyBean getBean() {
		return modificationKey;
	}

	public GUIBeanTable getGUIBean() {
		return guiBean;
	}

	// Right-clicking selects the row under the pointer unless two or more rows are already
	// selected, so a multi-row selection survives the right-click that opens the popup.
	private void handleTableClick(MouseEvent evt) {
		if (evt != null) {
			Point p = evt.getPoint();
			int rowIndex = usageTable.rowAtPoint(p);
			if (SwingUtilities.isRightMouseButton(evt)) {
				if (usageTable.getSelectedRowCount() < 2) {
					usageTable.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
				}
				popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}

		// One selected row sets a single object in guiBean and several rows set a collection; with
		// no selection guiBean is left as it was.
		int rightLicensesToModify = usageTable.getSelectedRowCount();
		Collection<ModificationKeyUsageBean> mk;

		if (rightLicensesToModify == 1) {
			// View indexes go through convertRowIndexToModel because the auto-created row sorter
			// can put rows in a different order from the model.
			ModificationKeyUsageBean mkb = ((ModificationKeyUsageTableModel) usageTable.getModel()).getSelectedUsage(usageTable.convertRowIndexToModel(usageTable.getSelectedRow()));
			guiBean.setSelectedObject(mkb);
			if (evt != null) {
				// A double click on a single selected row opens that usage's license.
				if (evt.getClickCount() == 2) {
					viewLicense();
				}
			}
		} else if (rightLicensesToModify > 1) {

			int[] rows = usageTable.getSelectedRows();
			mk = new ArrayList<ModificationKeyUsageBean>();
			for (int i = 0; i < rows.length; i++) {
				mk.add(((ModificationKeyUsageTableModel) usageTable.getModel()).getSelectedUsage(usageTable.convertRowIndexToModel(rows[i])));
			}
			guiBean.setSelectedObjects(mk);
		}
	}

	// Reloads the key and, for online products, fetches each usage's license by its usage ID and
	// gives it the key's product. The offline path ignores the return value of delegate.reload.
	private void refreshUsages() {
		SwingWorker worker = new SwingWorker() {
			private boolean failed;

			@Override
			protected Object doInBackground() {
				try {
					ProductBean product = modificationKey.getProduct();
					if (modificationKey.getProduct().isOnline()) {
						modificationKey = (ModificationKeyBean) LicenseManagerMainJFrame.rest.reload(8, modificationKey);
						modificationKey.setProduct(product);
						for (ModificationKeyUsageBean mku : modificationKey.getModificationKeyUsages()) {
							LicenseBean lb = LicenseManagerMainJFrame.rest.getLicense(mku.getUsageID());
							lb.setProduct(modificationKey.getProduct());
							mku.setLicense(lb);
						}
					} else {
						LicenseManagerMainJFrame.delegate.reload(8, modificationKey);
					}
				} catch (SQLException e) {

					logger.error("ManageModificationKeyUsage102", e);
					failed = true;
				}
				return null;
			}

			@Override
			protected void done() {
				// The model is rebuilt even when the reload failed, from whatever usages the
				// current bean holds.
				usageTable.setModel(new ModificationKeyUsageTableModel(modificationKey.getModificationKeyUsages()));
				usageTable.getColumnModel().getColumn(0).setPreferredWidth(10);
				usageTable.setDefaultRenderer(Object.class, new LicenseTableCellRenderer());

				((ModificationKeyUsageTableModel) usageTable.getModel()).setUsages(modificationKey.getModificationKeyUsages());
				// Clears the selection because the old row objects belong to the replaced model.
				guiBean.setSelectedObject(null);
				updateStatusLabel();
				updateUsageCount();

				// Hidden before the error box so the modal progress dialog does not stay over it.
				progressDialog.setVisible(false);

				// These widths overwrite the width of 10 set for column 0 above.
				usageTable.getColumnModel().getColumn(0).setPreferredWidth(50);
				usageTable.getColumnModel().getColumn(1).setPreferredWidth(50);
				// The error box comes after the table, status and count have been rebuilt.
				if (failed) {
					JOptionPane.showMessageDialog(ManageModificationKeyUsageJDialog.this, "Usage list could not be refreshed.", "Refresh Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		worker.execute();
		progressDialog.setMSG("Refreshing...");
		progressDialog.setVisible(true);
	}

	private void viewLicense() {
		// Takes the object that handleTableClick stored; the menu items that call this are enabled
		// only while tableSingleSelected is true.
		ModificationKeyUsageBean mkb = (ModificationKeyUsageBean) guiBean.getSelectedObject();
		LicenseViewJDialog mb = new LicenseViewJDialog(null, true, 4, mkb.getLicense(), null, clientOptions);
		mb.setVisible(true);
	}

	// Shows IP restriction and disabled-usage state of the key in the status label
	private void updateStatusLabel() {
		// Example: a non-empty IP block with disableUse false unchecks the menu item and shows "IP
		// Block Access Restrictions Exist"; the four branches cover every combination, so the
		// label is always set.
		if ((modificationKey.getAllowedIPs() != null) && (!modificationKey.getAllowedIPs().isEmpty())) {
			ipRestricted = true;
		} else {
			ipRestricted = false;
		}
		if (modificationKey.isDisableUse()) {
			usageDisabled = true;
			disableUsageItem.setSelected(true);
		} else {
			usageDisabled = false;
			disableUsageItem.setSelected(false);
		}
		if ((ipRestricted) && (usageDisabled)) {
			statusLabel.setText("IP Block Access Restrictions Exist | Usage Disabled");
		} else if ((ipRestricted) && (!usageDisabled)) {
			statusLabel.setText("IP Block Access Restrictions Exist");
		} else if ((!ipRestricted) && (usageDisabled)) {
			statusLabel.setText("Usage Disabled");
		} else if ((!ipRestricted) && (!usageDisabled)) {
			statusLabel.setText("");
		}
	}
}
