/*
 * Modal Swing dialog that lists one product's license templates in a sortable table and lets the
 * user create, edit, delete, view and refresh them. Each write goes to the local or the online
 * database, chosen by the product's isOnline() flag. Every database action runs in a SwingWorker.
 * The progress dialog is shown right after execute(), and the worker's done() rebuilds the table
 * rows from product.getLicenseTemplates(), clears the selection and hides the progress dialog.
 * Table clicks and key releases pass through handleTableSelection, which stores the chosen beans
 * in guiBean; bindings then enable or disable the Edit, Delete and View menu items from guiBean's
 * properties. Window size is read from clientOptions at construction and written back on close,
 * and the first refresh runs when the window opens.
 */
package com.license4j.licensemanager.license;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressBarJDialog;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.table.LicenseTableCellRenderer;
import com.license4j.licensemanager.table.LicenseTemplateTableModel;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.BindingGroup;

public class ManageTemplatesJDialog extends javax.swing.JDialog {
	
	/**
	 * Root logger that receives background failures, each tagged with a distinct
	 * "ManageTemplatesNNN" string.
	 */
	private static Logger logger = Logger.getRootLogger();
	/**
	 * Replaced by the new instance that every online refresh returns, so done() must read this
	 * field rather than a captured copy.
	 */
	private ProductBean product;
	/**
	 * Shared by all workers: each action shows it right after execute(), and the worker's done()
	 * hides it again.
	 */
	private final com.license4j.licensemanager.ProgressBarJDialog progressDialog;
	/**
	 * Holds the current table selection; the menu-item bindings read it through getGUIBean().
	 */
	private GUIBeanTable guiBean;
	/**
	 * Window width and height are read from here in the constructor and written back by
	 * saveWindowSize().
	 */
	private ClientOptionsBean clientOptions;
	
	public ManageTemplatesJDialog(java.awt.Frame frame, boolean modal, ClientOptionsBean clientOptions, ProductBean product) {
		// The dialog is always created modal, whatever is passed in.
		super(frame, true);
		this.clientOptions = clientOptions;
		this.product = product;
		guiBean = new GUIBeanTable();
		initComponents();
		
		// JGoodies Looks client properties that style the menu bar's header and border.
		menuBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.SINGLE);
		menuBar.putClientProperty("Plastic.borderStyle", BorderStyle.SEPARATOR);
		
		// A saved height of 0 means no size has been stored yet, so the size from pack() is kept.
		// For example, a saved 900x400 replaces it.
		if(clientOptions.getTemplatessWindowHeight() > 0){
			setSize(clientOptions.getTemplatessWindowWidth(), clientOptions.getTemplatessWindowHeight());
		}
		// Runs after sizing so that centering over the frame uses the final size.
		setLocationRelativeTo(frame);
		// Table Panel
		
		tableScrollPane.getViewport().setBackground(Color.white);
		// Initialize table

		if(product != null){
			// When product is null, the table keeps the empty placeholder model set in
			// initComponents.
			templateTable.setModel(new LicenseTemplateTableModel(product.getLicenseTemplates()));
		}
		
		// One renderer is used for every column, because all columns fall back to the Object
		// class.
		templateTable.setDefaultRenderer(Object.class, new LicenseTableCellRenderer());
		templateTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		
		// Created after initComponents; no worker can start before this point, because the first
		// refresh waits for windowOpened.
		progressDialog = new ProgressBarJDialog(null, true);
	}

	
	@Override
	protected JRootPane createRootPane() {
		ActionListener escapeAction = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				ManageTemplatesJDialog.this.dispose();
			}
		};
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}
	
	/**
	 * Copies the current size into clientOptions; the constructor reads these values back the next
	 * time a dialog is created with the same options.
	 */
	private void saveWindowSize(){
		this.clientOptions.setTemplatessWindowHeight(this.getHeight());
		this.clientOptions.setTemplatessWindowWidth(this.getWidth());
	}

	/**
	 * @return the guiBean
	 */
	public GUIBeanTable getGUIBean() {
		return guiBean;
	}
	
	/**
	 * Swaps in a new product and a fresh table model; bean must be non-null because its templates
	 * are read immediately.
	 */
	public void setObject(ProductBean bean) {
		this.product = bean;
		templateTable.setModel(new LicenseTemplateTableModel(product.getLicenseTemplates()));
	}
	
	
	/**
	 * Reloads the product's templates from its database, then shows them in the table.
	 */
	private void refreshTemplates(){
		SwingWorker<Object, Object> mySwingWorker = new SwingWorker<Object, Object>() {
			protected Object doInBackground() {
				try {
					// The online refresh returns a different ProductBean, so the parent category
					// is saved first and put back on the new instance. The local refresh updates
					// product in place and its return value is ignored.
					if(product.isOnline()){
						CategoryBean parentCategory = product.getParentCategory();
						product = (ProductBean) LicenseManagerMainJFrame.onlineDatabase.refresh(2, product); // refresh product
						product.setParentCategory(parentCategory);
					}else{
						LicenseManagerMainJFrame.localDatabase.refresh(2, product);
					}
						
				} catch (SQLException e) {
					// On SQLException the error is only logged; done() still runs and shows
					// whatever templates product holds.
					logger.error("ManageTemplates104", e);
				} 
				return null;
			}

			@Override
			protected void done() {
				// Runs on the event thread. The cast assumes the model set from product, not the
				// placeholder. The selection is cleared because the row objects have just been
				// replaced.
				LicenseTemplateTableModel licenseTemplateTableModel = (LicenseTemplateTableModel) templateTable.getModel();
				licenseTemplateTableModel.replaceTemplates(product.getLicenseTemplates());
				guiBean.setSelectedObject(null);
				progressDialog.setVisible(false);
			}
		};
		mySwingWorker.execute();
		
		progressDialog.setMSG("Refreshing...");
		progressDialog.setVisible(true);
		
	}

	/**
	 * Opens an editor for a new template that is already linked to this product. Mode 3 is the
	 * value this class passes to LicenseJDialog and LicenseViewJDialog for templates.
	 */
	private void createTemplate() {		
		LicenseTemplateBean template = new LicenseTemplateBean();	
		template.setProduct(product);
		LicenseJDialog panel = new LicenseJDialog(null, true, product, template, null, 3);
		final int result = panel.showDialog();
		// Only result 1 saves; any other result discards the new template.
		if(result == 1){ // Add template
			SwingWorker<Object, Object> mySwingWorker = new SwingWorker<Object, Object>() {
				protected Object doInBackground() {
					try {
						// The local branch does not reload product, so the table then shows
						// whatever product.getLicenseTemplates() holds after the insert. The
						// online branch re-fetches the product so the new row appears.
						if(!template.getProduct().isOnline()){
							LicenseManagerMainJFrame.localDatabase.insert(3, template);
						}else{
							LicenseManagerMainJFrame.onlineDatabase.insert(3, template);
							product = (ProductBean) LicenseManagerMainJFrame.onlineDatabase.refresh(2, product); // refresh product
						}
					} catch (Exception e) {
						// Any exception is logged and done() still rebuilds the table and hides
						// the progress dialog.
						logger.error("ManageTemplates101", e);
					} 
					return null;
				}

				@Override
				protected void done() {
					LicenseTemplateTableModel licenseTemplateTableModel = (LicenseTemplateTableModel) templateTable.getModel();
					licenseTemplateTableModel.replaceTemplates(product.getLicenseTemplates());
					guiBean.setSelectedObject(null);
					progressDialog.setVisible(false);
				}
			};
			mySwingWorker.execute();
			
			progressDialog.setMSG("Creating license template...");
			progressDialog.setVisible(true);

		}
	}
	
	/**
	 * Assumes exactly one selected template; the Edit items are enabled only through the
	 * tableSingleSelected binding.
	 */
	private void editTemplate() {
		
		final LicenseTemplateBean selectedTemplate = (LicenseTemplateBean) guiBean.getSelectedObject();
		
		// The dialog edits a copy, so cancelling leaves the selected object untouched.
		final LicenseTemplateBean bean = new LicenseTemplateBean();
		
		try {
			// BeanUtils copies each readable property to the matching writable one. If it fails,
			// the error is logged and the editor opens with whatever was copied.
			BeanUtils.copyProperties(bean, selectedTemplate);
		} catch (Exception e) {
			logger.error("ManageTemplates102", e);
		}  

		LicenseJDialog panel = new LicenseJDialog(null, true, product, bean, null, 3);

		final int result = panel.showDialog();
		if (result == 1) { // Modify template
			
			try {
				// On confirmation the edits are copied back into the object the table holds,
				// before the database write.
				BeanUtils.copyProperties(selectedTemplate, bean);
			} catch (Exception e) {
				logger.error("ManageTemplates103", e);
			}
		
			SwingWorker<Object, Object> mySwingWorker = new SwingWorker<Object, Object>() {
				// Unlike the other workers, exceptions here are not caught. SwingWorker keeps
				// them, and because done() never calls get() they are not rethrown; done() still
				// hides the progress dialog.
				protected Object doInBackground() throws Exception{
					// Reset attributes that do not apply to the selected license type
					switch (selectedTemplate.getSelectedLicenseType()) {
					case 1:
						selectedTemplate.setInternalHiddenString(null);
						selectedTemplate.setUseCompanyNameValidation(false);
						selectedTemplate.setUseCustomerNameValidation(false);
						selectedTemplate.setFloatingAllowMultipleInstances(false);
						selectedTemplate.setFloatingLicenseCheckPeriod(0);
						selectedTemplate.setFloatingLicenseServerConnectionCheckPeriod(0);
						selectedTemplate.setMaxInactivePeriod(0);
						selectedTemplate.setServerMaximumReCheck(0);
						selectedTemplate.setAllowedUseCount(0);

						break;
					case 2:
						selectedTemplate.setInternalHiddenString(null);
						selectedTemplate.setUseCompanyNameValidation(false);
						selectedTemplate.setUseCustomerNameValidation(false);

						// Activation
						selectedTemplate.setActivationRequired(false);
						selectedTemplate.setActivationPeriod(0);
						selectedTemplate.setGenerationTimetoActivation(false);
						selectedTemplate.setSelectedHardwareIDSelection(0);

						selectedTemplate.setMaxInactivePeriod(0);
						selectedTemplate.setServerMaximumReCheck(0);
						selectedTemplate.setAllowedUseCount(0);

						break;
					case 4:
					case 5:
						// Types 4 and 5 share this branch. Edition, version, periods, features and
						// the time-check options are cleared only when activation is not required;
						// with activation they are kept.
						if (!selectedTemplate.isActivationRequired()) {
							selectedTemplate.setValidProductEdition(null);
							selectedTemplate.setValidProductVersion(null);
							selectedTemplate.setValidityPeriod(0);
							selectedTemplate.setMaintenancePeriod(0);
							selectedTemplate.setSignedCustomFeatures(null);
							selectedTemplate.setUnsignedCustomFeatures(null);

							// Online options
							selectedTemplate.setDateTimeCheck("Do not check");
							selectedTemplate.setNtpServerCheck(false);
							selectedTemplate.setNtpServer(null);
							selectedTemplate.setNtpServerTimeout(0);
							selectedTemplate.setWebServerCheck(false);
							selectedTemplate.setWebServer(null);
							selectedTemplate.setWebServerTimeout(0);
							selectedTemplate.setQueryLocalADServer(false);
						}

						// Floating
						selectedTemplate.setFloatingAllowMultipleInstances(false);
						selectedTemplate.setFloatingLicenseCheckPeriod(0);
						selectedTemplate.setFloatingLicenseServerConnectionCheckPeriod(0);

						selectedTemplate.setMaxInactivePeriod(0);
						selectedTemplate.setServerMaximumReCheck(0);
						selectedTemplate.setAllowedUseCount(0);

						break;
					// Type 6 keeps its inactivity period, server re-check count and allowed use
					// count, which the other cases reset.
					case 6:
						// Activation
						selectedTemplate.setActivationRequired(false);
						selectedTemplate.setActivationPeriod(0);
						selectedTemplate.setGenerationTimetoActivation(false);
						selectedTemplate.setSelectedHardwareIDSelection(0);

						// Floating
						selectedTemplate.setFloatingAllowMultipleInstances(false);
						selectedTemplate.setFloatingLicenseCheckPeriod(0);
						selectedTemplate.setFloatingLicenseServerConnectionCheckPeriod(0);

						selectedTemplate.setInternalHiddenString(null);
						selectedTemplate.setUseCompanyNameValidation(false);
						selectedTemplate.setUseCustomerNameValidation(false);
						break;
					}
					
					// The target database follows the template's own product flag. No refresh
					// follows, so the table re-reads product's current template list.
					if (selectedTemplate.getProduct().isOnline()) {
						LicenseManagerMainJFrame.onlineDatabase.update(3, selectedTemplate);
					} else {
						LicenseManagerMainJFrame.localDatabase.update(3, selectedTemplate);
					}
					return null;
				}

				@Override
				protected void done() {
					LicenseTemplateTableModel licenseTemplateTableModel = (LicenseTemplateTableModel) templateTable.getModel();
					licenseTemplateTableModel.replaceTemplates(product.getLicenseTemplates());
					guiBean.setSelectedObject(null);
					progressDialog.setVisible(false);
				}
			};
			mySwingWorker.execute();
			
			progressDialog.setMSG("Modifying license template...");
			progressDialog.setVisible(true);
			
		}
	}
	
	/**
	 * Receives a mouse event, or null when called from the key listener; with null, only the
	 * selection sync below runs.
	 */
	private void handleTableSelection(MouseEvent evt) {
		if(evt != null){ // Mouse event
			Point p = evt.getPoint();
			int rowIndex = templateTable.rowAtPoint(p);
			if (SwingUtilities.isRightMouseButton(evt)) {
				// A right-click selects the row under the pointer unless several rows are already
				// selected, so the context menu then acts on the whole multi-selection.
				if (templateTable.getSelectedRowCount() < 2) { // Select row from
																// right-click
					templateTable.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
				}
				contextMenu.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}
		
		// With no selected rows, neither branch runs and guiBean keeps its previous selection.
		int selectedVal = templateTable.getSelectedRowCount();
		if (selectedVal == 1) { // One row is selected
			
			int[] selectedRows = templateTable.getSelectedRows(); // Selected
			LicenseTemplateTableModel licenseBeanTableModel = (LicenseTemplateTableModel) templateTable.getModel();
			// The table has a row sorter, so view indexes are converted to model indexes. For
			// example, after sorting, view row 0 may be model row 3.
			LicenseTemplateBean licenseObj = licenseBeanTableModel.getSelectedTemplate(templateTable.convertRowIndexToModel(selectedRows[0]));
			guiBean.setSelectedObject(licenseObj);	
			
			// Double-click opens the read-only view, but only when exactly one row is selected.
			if (evt != null && evt.getClickCount() == 2){ // double-clicked
				viewTemplate();
			}
			
		} else if (selectedVal > 1) { // More than one row is selected
			
			int[] selectedRows = templateTable.getSelectedRows(); // Selected
																	// rows from
																	// the table
			LicenseTemplateTableModel licenseBeanTableModel = (LicenseTemplateTableModel) templateTable.getModel();
			ArrayList<LicenseTemplateBean> array = new ArrayList<LicenseTemplateBean>();
			for (int i = 0; i < selectedRows.length; i++) {
				LicenseTemplateBean licenseObj = licenseBeanTableModel.getSelectedTemplate(templateTable.convertRowIndexToModel(selectedRows[i]));
				array.add(licenseObj); // Add object
			}
			// A multi-row selection is stored with setSelectedObjects, and a single row with
			// setSelectedObject.
			guiBean.setSelectedObjects(array);
			
		}
		
	}
	
	/**
	 * Asks for confirmation, then deletes the templates held in guiBean.
	 */
	private void deleteTemplates() {

		// Get total of selected rows
		int totalLicenses = templateTable.getSelectedRowCount();
		// With no rows selected both strings stay empty, and the confirmation still appears with
		// blank text.
		String msg = "";
		String msg1 = "";

		// If one row has been selected dialog msg is set to singular
		if (totalLicenses == 1) {
			msg = "Selected 1 license template will be deleted, are you sure?";
			msg1 = "Delete License Template";
		}

		// If more than one row has been selected msg is set to plural
		else if (totalLicenses > 1) {
			msg = "Selected " + String.valueOf(totalLicenses) + " license templates will be deleted, are you sure?";
			msg1 = "Delete License Templates";
		}

		// Ask for confirmation
		int n = JOptionPane.showConfirmDialog(this, msg, msg1, JOptionPane.OK_CANCEL_OPTION);
		// Proceeds only on OK; cancelling or closing the dialog with the window button stops here.
		if (n != JOptionPane.CANCEL_OPTION && n != JOptionPane.CLOSED_OPTION) {
			
			SwingWorker<Object, Object> mySwingWorker = new SwingWorker<Object, Object>() {
				protected Object doInBackground() throws Exception{
					// The selection is read inside the background thread when the worker runs, not
					// when the user confirms.
					ArrayList selectedObjects = guiBean.getSelectedObjects(); // Selected templates stored in the GUI bean
					for (int i = 0; i < selectedObjects.size(); i++) {
						LicenseTemplateBean licenceObj = (LicenseTemplateBean) selectedObjects.get(i);
						// For online templates the product is re-fetched after each delete, so
						// deleting n online templates makes n refresh calls. An exception stops
						// the loop, leaving the remaining templates in place.
						if (!licenceObj.getProduct().isOnline()) {
							LicenseManagerMainJFrame.localDatabase.delete(3, licenceObj); // Delete template
						} else {
							LicenseManagerMainJFrame.onlineDatabase.delete(3, licenceObj); // Delete template
							product = (ProductBean) LicenseManagerMainJFrame.onlineDatabase.refresh(2, product); // refresh product
						}				
					}
					
				return null;
				}

				@Override
				protected void done() {
					// Here the progress dialog is hidden before the rows are rebuilt, the reverse
					// of the other workers.
					progressDialog.setVisible(false);
					LicenseTemplateTableModel licenseTemplateTableModel = (LicenseTemplateTableModel) templateTable.getModel();
					licenseTemplateTableModel.replaceTemplates(product.getLicenseTemplates());
					guiBean.setSelectedObject(null);
				}
			};
			mySwingWorker.execute();
			
			progressDialog.setMSG("Deleting license template...");
			progressDialog.setVisible(true);
		}
	}
	
	/**
	 * Opens the read-only view for the single selected template, passing clientOptions on to it.
	 */
	private void viewTemplate() {
		LicenseViewJDialog view = new LicenseViewJDialog(null, true, 3,(LicenseTemplateBean) guiBean.getSelectedObject(), null, clientOptions);
		view.setVisible(true);
	} 

	/**
	 * Builds the menus, the template table and the layout.
	 */

	private void initComponents() {
		
		// Bindings are collected here and take effect only when bindingGroup.bind() runs near the
		// end of this method.
		bindingGroup = new BindingGroup();
		 contextMenu = new javax.swing.JPopupMenu();   
		 contextCreateMenuItem = new javax.swing.JMenuItem();   
		 contextCreateSeparator = new javax.swing.JPopupMenu.Separator();  
		 contextEditMenuItem = new javax.swing.JMenuItem();   
		 contextDeleteMenuItem = new javax.swing.JMenuItem();   
		 contextDeleteSeparator = new javax.swing.JPopupMenu.Separator();  
		 contextViewMenuItem = new javax.swing.JMenuItem();   
		 templatesPanel = new javax.swing.JPanel();   
		 tableScrollPane = new javax.swing.JScrollPane();   
		 templateTable = new javax.swing.JTable();   
		 menuBar = new javax.swing.JMenuBar();	
		 actionsMenu = new javax.swing.JMenu();   
		 actionsCreateMenuItem = new javax.swing.JMenuItem();   
		 actionsCreateSeparator = new javax.swing.JPopupMenu.Separator();  
		 actionsEditMenuItem = new javax.swing.JMenuItem();   
		 actionsDeleteMenuItem = new javax.swing.JMenuItem();   
		 actionsDeleteSeparator = new javax.swing.JPopupMenu.Separator();
		 actionsViewMenuItem = new javax.swing.JMenuItem();
		 actionsViewSeparator = new javax.swing.JPopupMenu.Separator();
		 refreshMenuItem = new javax.swing.JMenuItem();   
		 actionsRefreshSeparator = new javax.swing.JPopupMenu.Separator();
		 closeMenuItem = new javax.swing.JMenuItem();   


		contextCreateMenuItem.setText("Create New Template");
		contextCreateMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createTemplate();
			}
		});
		contextMenu.add(contextCreateMenuItem);
		contextMenu.add(contextCreateSeparator);

		contextEditMenuItem.setText("Edit");
		// Ties the item's enabled state to GUIBean.tableSingleSelected, resolved through
		// getGUIBean(); the same pattern is used for the other Edit and View items.
		org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), contextEditMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		contextEditMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editTemplate();
			}
		});
		contextMenu.add(contextEditMenuItem);

		contextDeleteMenuItem.setText("Delete");
		// Delete items follow tableManySelected instead, so they stay enabled for multi-row
		// selections.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), contextDeleteMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		contextDeleteMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteTemplates();
			}
		});
		contextMenu.add(contextDeleteMenuItem);
		contextMenu.add(contextDeleteSeparator);

		// Style 1 is Font.BOLD. It marks View as the action a double-click also triggers.
		contextViewMenuItem.setFont(new java.awt.Font("Segoe UI", 1, 12)); // NOI18N
		contextViewMenuItem.setText("View");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), contextViewMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		contextViewMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				viewTemplate();
			}
		});
		contextMenu.add(contextViewMenuItem);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Manage License Templates");
		// windowClosing fires only on a window-manager close, not on dispose(), so the Close menu
		// item saves the size itself.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent arg0) {
				saveWindowSize();
			}

			@Override
			public void windowOpened(WindowEvent arg0) {
				// The first load happens here, once the dialog is on screen, so the progress
				// dialog has an owner window to appear over.
				refreshTemplates();
			}
		});

		templatesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("License Templates"));

		// This sorter is why handleTableSelection must convert view rows to model rows.
		templateTable.setAutoCreateRowSorter(true);
		templateTable.setFont(new java.awt.Font("Monospaced", 0, 11)); // NOI18N
		// Empty placeholder model; the constructor or setObject replaces it with the template
		// model.
		templateTable.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] {

				},
				new String[] {

						}));
		templateTable.setShowVerticalLines(false);
		templateTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				handleTableSelection(e);
			}
		});

		templateTable.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Syncs guiBean with the current selection before acting, so Delete uses the rows
				// the user has just moved to with the keyboard.
				handleTableSelection(null);
				if (e.getKeyCode() == KeyEvent.VK_DELETE) { // Delete selected rows
					// With no row selected, Delete does nothing, so the blank confirmation is not
					// shown.
					if(templateTable.getSelectedRowCount() > 0){
						deleteTemplates();
					}
				}else if (e.getKeyCode() == KeyEvent.VK_F5) {
					refreshTemplates();
				}
				// Syncs again after the key is handled; the worker's done() later clears the
				// selection regardless.
				handleTableSelection(null);
			}
		});
		
		tableScrollPane.setViewportView(templateTable);

		javax.swing.GroupLayout templatesPanelLayout = new javax.swing.GroupLayout(templatesPanel);
		templatesPanel.setLayout(templatesPanelLayout);
		// The fixed gaps set the panel's minimum size, and the scroll pane grows with the panel up
		// to Short.MAX_VALUE.
		templatesPanelLayout.setHorizontalGroup(
				templatesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 876, Short.MAX_VALUE)
				.addGroup(templatesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(templatesPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(tableScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)
								.addContainerGap()))
				);
		templatesPanelLayout.setVerticalGroup(
				templatesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 283, Short.MAX_VALUE)
				.addGroup(templatesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(templatesPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(tableScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
								.addContainerGap()))
				);

		actionsMenu.setText("Actions");

		actionsCreateMenuItem.setText("Create New Template");
		actionsCreateMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createTemplate();
			}
		});
		actionsMenu.add(actionsCreateMenuItem);
		actionsMenu.add(actionsCreateSeparator);

		actionsEditMenuItem.setText("Edit");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), actionsEditMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		actionsEditMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editTemplate();
			}
		});
		actionsMenu.add(actionsEditMenuItem);

		actionsDeleteMenuItem.setText("Delete");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), actionsDeleteMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		actionsDeleteMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteTemplates();
			}
		});
		actionsMenu.add(actionsDeleteMenuItem);
		actionsMenu.add(actionsDeleteSeparator);

		actionsViewMenuItem.setText("View");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), actionsViewMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		actionsViewMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				viewTemplate();
			}
		});
		actionsMenu.add(actionsViewMenuItem);
		actionsMenu.add(actionsViewSeparator);

		refreshMenuItem.setText("Refresh");
		refreshMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTemplates();
			}
		});
		actionsMenu.add(refreshMenuItem);
		actionsMenu.add(actionsRefreshSeparator);

		closeMenuItem.setText("Close");
		closeMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saves the size explicitly because dispose() does not fire windowClosing.
				saveWindowSize();
				ManageTemplatesJDialog.this.dispose();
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
						.addComponent(templatesPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap())
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(templatesPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap())
				);

		// Activates every binding at once and sets each item's initial enabled state from guiBean.
		bindingGroup.bind();

		// Sets the default size; the constructor then replaces it with the saved size when one
		// exists.
		pack();
		
	}

	// Variables declaration
	private javax.swing.JMenuItem closeMenuItem;
	private javax.swing.JMenuItem actionsCreateMenuItem;
	private javax.swing.JMenuItem actionsDeleteMenuItem;
	private javax.swing.JMenuItem actionsEditMenuItem;
	private javax.swing.JMenu actionsMenu;
	private javax.swing.JMenuBar menuBar;
	private javax.swing.JPanel templatesPanel;
	private javax.swing.JPopupMenu contextMenu;
	private javax.swing.JScrollPane tableScrollPane;
	private javax.swing.JPopupMenu.Separator actionsDeleteSeparator;
	private javax.swing.JPopupMenu.Separator actionsViewSeparator;
	private javax.swing.JPopupMenu.Separator contextDeleteSeparator;
	private javax.swing.JPopupMenu.Separator contextCreateSeparator;
	private javax.swing.JPopupMenu.Separator actionsCreateSeparator;
	private javax.swing.JPopupMenu.Separator actionsRefreshSeparator;
	private javax.swing.JTable templateTable;
	private javax.swing.JMenuItem contextCreateMenuItem;
	private javax.swing.JMenuItem contextDeleteMenuItem;
	private javax.swing.JMenuItem contextEditMenuItem;
	private javax.swing.JMenuItem contextViewMenuItem;
	private javax.swing.JMenuItem refreshMenuItem;
	private javax.swing.JMenuItem actionsViewMenuItem;
	/**
	 * Holds the menu-item bindings that are activated at the end of initComponents.
	 */
	private BindingGroup bindingGroup;

}
