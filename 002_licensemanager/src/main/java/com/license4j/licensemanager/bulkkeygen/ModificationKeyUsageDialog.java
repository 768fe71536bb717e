/*
 * Shows one modification key's usages in a sortable table with a used/allowed count, and lets the
 * user change the allowed count, the IP block and the disable flag, view a usage's license, or
 * refresh. The key sits in the package-private modificationKey field, shared with the three worker
 * classes: each menu action first writes the new value onto that key, then starts a worker, then
 * shows progressDialog. A worker saves and reloads the key, may replace the field, and calls back
 * into updateStatusLabel or updateUsageCount when done. Each time the dialog is shown,
 * reloadUsages refetches the key and its usages in a background SwingWorker and refills the table
 * model. The window size is written back to clientOptions on close.
 */
package com.license4j.licensemanager.bulkkeygen;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ModificationKeyUsageBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.dialogs.IpRestrictionDialog;
import com.license4j.licensemanager.dialogs.LicenseViewDialog;
import com.license4j.licensemanager.table.LicenseCellRenderer;
import com.license4j.licensemanager.table.ModificationKeyUsageTableModel;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.BindingGroup;

public final class ModificationKeyUsageDialog extends JDialog {
	/**
	 * Root log4j logger, also used by the worker classes in this package through this field.
	 */
	static Logger logger = Logger.getRootLogger();
	private JPopupMenu.Separator disableSeparator;
	/**
	 * Package-private so the disable action can read its checked state; updateStatusLabel resets
	 * it from the key after each save or refresh.
	 */
	JCheckBoxMenuItem disableUsageItem;
	private JMenuItem viewLicenseItem;
	private JMenu actionsMenu;
	private JMenuItem closeItem;
	private JMenuBar menuBar;
	private JMenuItem refreshItem;
	private JPopupMenu.Separator refreshSeparator;
	private JLabel usageCountTitleLabel;
	JLabel statusLabel;
	private JScrollPane scrollPane;
	private JTable usageTable;
	private JTextField usageCountField;
	private BindingGroup bindingGroup;
    private JPanel usageCountPanel;
    private JPanel usagePanel;
    private JMenuItem popupViewItem;
    private JPopupMenu popupMenu;
    private JMenuItem ipBlockItem;
    private JMenuItem maxCountItem;
    /**
     * Replaced by the refreshed record in reloadUsages and in the workers on the online path, so
     * code must read this field at use time rather than keep an earlier reference.
     */
    ModificationKeyBean modificationKey;
    private GUIBeanTable guiBean;
    /**
     * Created at the end of the constructor; workers and reloadUsages hide it from their done
     * methods.
     */
    final ProgressDialog progressDialog;
    final private Frame owner;
    private ModificationKeyUsageTableModel usageTableModel;
    /**
     * Replaced by reloadUsages with the refilled usages, then handed back to the table model;
     * updateUsageCount reads its size.
     */
    private Collection<ModificationKeyUsageBean> usages;
    /**
     * This flag and ipBlockExists hold only the state last computed by updateStatusLabel, and are
     * overwritten on each call.
     */
    boolean usageDisabled;
    boolean ipBlockExists;
	private ClientOptionsBean clientOptions;  

	/**
	 * initComponents must run first, because every later step uses the table, scroll pane and
	 * count field that it creates.
	 */
	public ModificationKeyUsageDialog(Frame owner, ClientOptionsBean clientOptions, ModificationKeyBean modificationKey) {
		super(owner, true);
		this.owner = owner;
		this.clientOptions = clientOptions;
		this.modificationKey = modificationKey;
		guiBean = new GUIBeanTable();
		initComponents();
		
		// A saved size is restored only when the stored height is above zero; with zero, the
		// packed size from initComponents stays.
		if(clientOptions.getModificationKeysUsageWindowHeight() > 0){
			this.setSize(clientOptions.getModificationKeysUsageWindowWidth(), clientOptions.getModificationKeysUsageWindowHeight());
		}
		this.setLocationRelativeTo(owner);
		usages = modificationKey.getModificationKeyUsages();
		// The table model starts from the key's usages as passed in; the data store is first
		// queried when the dialog is shown and reloadUsages runs.
		usageTableModel = new ModificationKeyUsageTableModel(modificationKey.getModificationKeyUsages());
		usageTable.setModel(usageTableModel);
		scrollPane.getViewport().setBackground(Color.white);
		usageTable.setDefaultRenderer(Object.class, new LicenseCellRenderer());
		usageTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		usageTable.getColumnModel().getColumn(1).setPreferredWidth(50);
		progressDialog = new ProgressDialog(owner);
		// Fills the count field once from the constructor data so it shows numbers before the
		// first reload finishes.
		updateUsageCount();
	}

	/**
	 * Registers Escape on the root pane with WHEN_IN_FOCUSED_WINDOW, so it disposes the dialog
	 * whichever component has focus; this path does not call saveWindowSize.
	 */
	@Override
	protected JRootPane createRootPane() {
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				ModificationKeyUsageDialog.this.dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	/**
	 * Only stores the current size in clientOptions; the constructor reads these values back for
	 * the next dialog.
	 */
	private void saveWindowSize() {
		clientOptions.setModificationKeysUsageWindowHeight(getHeight());
		clientOptions.setModificationKeysUsageWindowWidth(getWidth()); 
	}
	
	/**
	 * Compares the number of usages in the dialog's usages field with the key's quantity. For
	 * example, 3 usages and quantity 5 give "3 / 5" in green, while 5 or more usages against
	 * quantity 5 turn the text red.
	 */
	final void updateUsageCount() {
		String text = "" + usages.size() + " / " + modificationKey.getQuantity();
		usageCountField.setText(text);
		if(usages.size() >= modificationKey.getQuantity()){
			usageCountField.setForeground(Color.red);
		}else{
			usageCountField.setForeground(new Color(0, 160, 80));
		}
	}
    
    public ModificationKeyBean getBean() {
        return modificationKey;
    }

	public GUIBeanTable getGUIBean() {
		return guiBean;
	}

    /**
     * Called with a mouse event from clicks, or with null after a key release; the null case only
     * syncs guiBean's selection and skips the popup and double-click handling.
     */
    private void handleTableSelection(MouseEvent evt) {
        // Table View menus
        if (evt != null) {
            Point p = evt.getPoint();
            int rowIndex = usageTable.rowAtPoint(p);
            // Right-click menu
            if (SwingUtilities.isRightMouseButton(evt)) {
                // A right-click on an unselected row selects just that row, so the popup acts on
                // it; an existing multi-row selection is kept.
                if (usageTable.getSelectedRowCount() < 2) {
                    usageTable.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
                }
                popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }

        // ModificationKeyUsage selection
        int lsn = usageTable.getSelectedRowCount();
        // With no row selected neither branch runs, and guiBean keeps whatever it held before.
        if (lsn == 1) {
            ModificationKeyUsageTableModel mktm = (ModificationKeyUsageTableModel) usageTable.getModel();
            // convertRowIndexToModel is needed because the auto-created row sorter lets view order
            // differ from model order once a column is sorted.
            ModificationKeyUsageBean usage = mktm.getUsageAt(usageTable.convertRowIndexToModel(usageTable.getSelectedRow()));
            guiBean.setSelectedObject(usage);
            if (evt != null) {
                // A double-click only opens the license when it leaves exactly one row selected.
                if (evt.getClickCount() == 2) {
                	this.showSelectedLicense();
                }
            }
        } else if (lsn > 1) {
            int[] selectedRowIndices = usageTable.getSelectedRows();
            List<ModificationKeyUsageBean> selectedUsages = new ArrayList<ModificationKeyUsageBean>();
            for (int i = 0; i < selectedRowIndices.length; i++) {
                selectedUsages.add(((ModificationKeyUsageTableModel) usageTable.getModel()).getUsageAt(usageTable.convertRowIndexToModel(selectedRowIndices[i])));
            }
            guiBean.setSelectedObjects(selectedUsages);
        }
    }
    
    /**
     * Refetches the key in a background SwingWorker and pushes the result to the table on the
     * event thread. On the online path, each usage gets its license fetched by usage ID, and the
     * product is set on that license. The filled usages are collected into a new list. On the
     * local path the entity is refreshed in place and reloaded stays null.
     */
    private void reloadUsages(){
        //Thread off for indirect database hit
        new SwingWorker(){
            private Collection<ModificationKeyUsageBean> reloaded;
            private boolean failed;
            @Override
            protected Object doInBackground() {
                try {
                	ProductBean product = modificationKey.getProduct();
                	if (modificationKey.getProduct().isOnline()) {
						modificationKey = (ModificationKeyBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(8, modificationKey);
                    	modificationKey.setProduct(product);
                        Collection<ModificationKeyUsageBean> refilled = new ArrayList<ModificationKeyUsageBean>();
                        for (ModificationKeyUsageBean modificationKeyUsageBean : modificationKey.getModificationKeyUsages()) {
        					// One license lookup per usage, so the refresh time grows with the
        					// number of usages.
        					LicenseBean license = LicenseManagerMainJFrame.dataAccessor.getLicenseFromModificationUsage(modificationKeyUsageBean.getUsageID());
        					license.setProduct(modificationKey.getProduct());
        					modificationKeyUsageBean.setLicense(license);
                            refilled.add(modificationKeyUsageBean);
                        }
                        reloaded = refilled;
                	}else{
    					LicenseManagerMainJFrame.databaseManager.refreshEntity(8, modificationKey);
                	}
                } catch (Exception ex) {
                    // Any exception here, not only SQLException, marks the refresh failed; done
                    // still refills the table from the current usages.
                    failed = true;
                    logger.error("ManageModificationKeyUsage102", ex);
                }
                return null;
            }
            
            @Override
            protected void done(){
                try {
                    guiBean.setSelectedObject(null); // clear object selection
                    // When reloaded is null (local path or failure), the existing usages
                    // collection is handed back to the model unchanged.
                    if (reloaded != null) {
                        usages = reloaded;
                    }
                    usageTableModel.setUsages(usages);
                    updateStatusLabel();
                    updateUsageCount();
                } catch (Exception ex) {
                    logger.error("ManageModificationKeyUsage105", ex);
                }
                // Hidden outside the try, so the progress dialog closes even if updating the table
                // or labels throws.
                progressDialog.setVisible(false);
                if (failed) {
                    JOptionPane.showMessageDialog(ModificationKeyUsageDialog.this, "Usage list could not be refreshed.", "Refresh Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }.execute();
        // The message and visibility are set after execute; the worker's done hides the dialog
        // again.
        progressDialog.setMessage("Refreshing...");
        progressDialog.setVisible(true);
    }
    
	/**
	 * Expects exactly one usage selected in guiBean. The menu items are enabled through the
	 * tableSingleSelected binding, and the double-click path runs only for a single selection.
	 */
	private void showSelectedLicense() {
		ModificationKeyUsageBean bean;
		bean = (ModificationKeyUsageBean) guiBean.getSelectedObject();
		new LicenseViewDialog(owner, 4, bean.getLicense(), null, clientOptions).setVisible(true);
	}
    
	@SuppressWarnings("unchecked")
	private void initComponents() {

        bindingGroup = new BindingGroup();

        popupMenu = new JPopupMenu();
        popupViewItem = new JMenuItem();
        usagePanel = new JPanel();
        scrollPane = new JScrollPane();
        usageTable = new JTable();
        usageCountPanel = new JPanel();
        usageCountField = new JTextField();
        usageCountTitleLabel = new JLabel();
        statusLabel = new JLabel();
        menuBar = new JMenuBar();
        actionsMenu = new JMenu();
        maxCountItem = new JMenuItem();
        ipBlockItem = new JMenuItem();
        disableUsageItem = new JCheckBoxMenuItem();
        disableSeparator = new JPopupMenu.Separator();
        viewLicenseItem = new JMenuItem();
        refreshItem = new JMenuItem();
        refreshSeparator = new JPopupMenu.Separator();
        closeItem = new JMenuItem();

        popupViewItem.setText("View Modified License");
        // Keeps the popup item enabled only while GUIBean.tableSingleSelected is true; the EL path
        // resolves through getGUIBean.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), popupViewItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupViewItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	showSelectedLicense();
            }
        });
        popupMenu.add(popupViewItem);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Manage Modification Key Usage");
        // Closing through the title bar stores the window size before disposal.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
            	saveWindowSize();
            }
        });
        // Every time the dialog becomes visible, its usages are reloaded from the data store.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        usagePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Modification Key Usage"));

        // Sorting is on, which is why every selected row index is converted to a model index
        // before it is read.
        usageTable.setAutoCreateRowSorter(true);
        usageTable.setFont(new java.awt.Font("Monospaced", 0, 11)); // NOI18N
        // Empty placeholder model; the constructor replaces it with a
        // ModificationKeyUsageTableModel.
        usageTable.setModel(new DefaultTableModel(new Object[][] {
            
        }, new String [] {
            
        }));
        usageTable.setShowVerticalLines(false);
        usageTable.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                usageTableMouseClicked(evt);
            }
        });
        usageTable.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                usageTableKeyReleased(evt);
            }
        });
        scrollPane.setViewportView(usageTable);

        javax.swing.GroupLayout usagePanelLayout = new javax.swing.GroupLayout(usagePanel);
        usagePanel.setLayout(usagePanelLayout);
        usagePanelLayout.setHorizontalGroup(
            usagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(usagePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 993, Short.MAX_VALUE)
                .addContainerGap())
        );
        usagePanelLayout.setVerticalGroup(
            usagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(usagePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
                .addContainerGap())
        );

        usageCountPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Usage Count Information"));

        usageCountField.setEditable(false);
        usageCountField.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        usageCountField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        usageCountField.setText("0/0");

        usageCountTitleLabel.setText("Usage Count / Allowed Usage Count:");

        statusLabel.setForeground(new java.awt.Color(255, 0, 0));
        statusLabel.setText(" ");

        javax.swing.GroupLayout usageCountPanelLayout = new javax.swing.GroupLayout(usageCountPanel);
        usageCountPanel.setLayout(usageCountPanelLayout);
        usageCountPanelLayout.setHorizontalGroup(
            usageCountPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(usageCountPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(usageCountTitleLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(usageCountField, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(statusLabel)
                .addContainerGap())
        );
        usageCountPanelLayout.setVerticalGroup(
            usageCountPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(usageCountPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(usageCountPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(usageCountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(usageCountTitleLabel)
                    .addComponent(statusLabel))
                .addContainerGap())
        );

        actionsMenu.setText("Actions");

        maxCountItem.setText("Modify Maximum Allowed Usage Count");
        maxCountItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	String resBeanExpirationDays = null;
            	// A null result means the input dialog was cancelled, and nothing changes.
            	if ((resBeanExpirationDays = JOptionPane.showInputDialog(ModificationKeyUsageDialog.this, "Enter Allowed Usage Count (between 1 and 999999)", "Allowed Usage Count", JOptionPane.QUESTION_MESSAGE)) != null) {
            		int q;
            		try{
            			// Text that is not a plain integer, including text with surrounding
            			// spaces, fails parsing and gets the range message.
            			q = Integer.parseInt(resBeanExpirationDays);
            		}catch(NumberFormatException e){
            			JOptionPane.showMessageDialog(ModificationKeyUsageDialog.this, "Input number must be between 1 and 999999", "Input Error", JOptionPane.ERROR_MESSAGE);
            			return;
            		}
            		// Accepts 1 to 999999 inclusive: "0" and "1000000" are rejected, while "250"
            		// is accepted.
            		if(q <= 0 || q > 999999){
            			JOptionPane.showMessageDialog(ModificationKeyUsageDialog.this, "Input number must be between 1 and 999999", "Input Error", JOptionPane.ERROR_MESSAGE);
            			return;
            		}
            		
            		// The key's quantity changes before the save. If the worker's save fails, the
            		// in-memory key keeps the new value and the count field is not updated.
            		modificationKey.setQuantity(Integer.parseInt(resBeanExpirationDays));
                	new QuantityUpdateWorker(ModificationKeyUsageDialog.this).execute();
                    progressDialog.setMessage("Modifying...");
                    progressDialog.setVisible(true);
            	}
            }
        });
        actionsMenu.add(maxCountItem);

        ipBlockItem.setText("Modify Allowed/Denied IP Block");
        ipBlockItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	// First character marks allow ("1") or deny ("0"), the rest is the IP block
            	String allowedIPs = null;
            	if(modificationKey.getAllowedIPs() != null && modificationKey.getAllowedIPs().length() > 0){
	            	if(modificationKey.isAllowIPs()){
	            		allowedIPs = "1" + modificationKey.getAllowedIPs();
	            	}else{
	            		allowedIPs = "0" + modificationKey.getAllowedIPs();
	            	}
            	}
            	
            	String input;
            	if((input = new IpRestrictionDialog(owner, allowedIPs, 14).showDialog()) != null){
            		boolean allow = true;
            		// Only a leading "0" means deny; any other first character leaves allow true.
            		if(input.substring(0, 1).compareTo("0") == 0){
            			allow = false;
            		}
        			// The rest of the returned text becomes the stored block and may be empty,
        			// which updateStatusLabel then treats as no restriction.
        			allowedIPs = input.substring(1, input.length());
                	modificationKey.setAllowIPs(allow);
                	modificationKey.setAllowedIPs(allowedIPs);
                	new IpBlockUpdateWorker(ModificationKeyUsageDialog.this).execute();
	                progressDialog.setMessage("Modifying...");
	                progressDialog.setVisible(true);
            	}
            }
        });
        actionsMenu.add(ipBlockItem);

        disableUsageItem.setText("Disable Usage");
        // The checkbox has already toggled when this runs, so its new state is the value written
        // to the key.
        disableUsageItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	modificationKey.setDisableUse(disableUsageItem.isSelected());
            	// If the save fails, DisableUsageWorker returns before updateStatusLabel, so the
            	// checkbox keeps its toggled state.
            	new DisableUsageWorker(ModificationKeyUsageDialog.this).execute();
                progressDialog.setMessage("Modifying...");
                progressDialog.setVisible(true);
            }
        });
        actionsMenu.add(disableUsageItem);
        actionsMenu.add(disableSeparator);

        viewLicenseItem.setText("View Modified License");
        // Same single-selection rule as the popup item, applied to the menu entry.
        org.jdesktop.beansbinding.Binding binding2 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), viewLicenseItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding2);

        viewLicenseItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	showSelectedLicense();
            }
        });
        actionsMenu.add(viewLicenseItem);

        refreshItem.setText("Refresh");
        refreshItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reloadUsages();
            }
        });
        actionsMenu.add(refreshItem);
        actionsMenu.add(refreshSeparator);

        closeItem.setText("Close");
        // The Close entry saves the size the same way as closing the window.
        closeItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	saveWindowSize();
                dispose();
            }
        });
        actionsMenu.add(closeItem);

        menuBar.add(actionsMenu);

        setJMenuBar(menuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(usagePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(usageCountPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(usagePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(usageCountPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(16, 16, 16))
        );

        // Bindings take effect only from here, so both menu items start following the selection
        // state at this point.
        bindingGroup.bind();

        // Gives the default size; the constructor may override it afterwards with the saved size.
        pack();
    }

    // Event Listeners ------------------------------------------------------------------------------------------------
    private void usageTableMouseClicked(java.awt.event.MouseEvent evt) {
        handleTableSelection(evt);
    }

    /**
     * Runs after each key release, so arrow-key moves in the table also update guiBean's
     * selection.
     */
    private void usageTableKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            if (usageTable.getSelectedRowCount() > 0) {
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F5) {
        	// F5 starts the same background reload as the Refresh menu entry.
        	reloadUsages();
        }
        handleTableSelection(null); // Update menu items and selected objects
    }

    private void formComponentShown(java.awt.event.ComponentEvent evt) {
    	reloadUsages();
    }

    
    
	/**
	 * Recomputes both flags from the current key and syncs the disable checkbox, then picks one of
	 * four label texts. A null or empty allowedIPs counts as no block. For example, a non-empty
	 * block with disableUse true gives the combined text, and neither condition gives an empty
	 * label.
	 */
	void updateStatusLabel() {
		if(modificationKey.getAllowedIPs() != null && !modificationKey.getAllowedIPs().isEmpty()){
			ipBlockExists = true;
		}else{
			ipBlockExists = false;
		}
		if(modificationKey.isDisableUse()){
			usageDisabled = true;
			disableUsageItem.setSelected(true);
		}else{
			usageDisabled = false;
			disableUsageItem.setSelected(false);
		}
					
		if(ipBlockExists && usageDisabled){
			statusLabel.setText("IP Block Access Restrictions Exist | Usage Disabled");
		}else if(ipBlockExists && !usageDisabled){
			statusLabel.setText("IP Block Access Restrictions Exist");
		}else if(!ipBlockExists && usageDisabled){
			statusLabel.setText("Usage Disabled");
		}else if(!ipBlockExists && !usageDisabled){
			statusLabel.setText("");
		}
	}
	
}
