/*
 * Shows a modal dialog that lists one product's modification key generation settings in a sortable
 * table. From it the user can create, edit, delete, enable or disable those settings and view
 * their generation URLs. Every action that reads or writes storage runs in a SwingWorker. Its
 * doInBackground goes to LicenseManagerMainJFrame.localDatabase when the product is offline and to
 * LicenseManagerMainJFrame.onlineServer when it is online, and its done() rebuilds the table from
 * product.getModificationKeyGenerationSettings() and hides the shared progress dialog. Table
 * clicks and key releases pass through handleTableClick, which stores the selection in guiBean;
 * bean bindings on guiBean switch the menu items on and off, and the actions read the selection
 * back from guiBean.
 */
package com.license4j.licensemanager.license.modificationkey;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressBarJDialog;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.ModificationKeyGenerationSettingsBean;
import com.license4j.licensemanager.beans.ModificationKeyTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.product.DisplayAutomaticGenerationURLsJDialog;
import com.license4j.licensemanager.table.AutoGenerationSettingsTableModel;
import com.license4j.licensemanager.table.GenerationSettingsTableCellRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;

/**
 * Holds three pieces of shared state: the product whose settings are listed, the current table
 * selection in guiBean, and one progress dialog that every background task reuses. The popup menu
 * and the Actions menu carry parallel items that call the same private methods.
 */
public class ManageModificatonKeyGenerationSettingsJDialog extends JDialog {

	/**
	 * Each catch block below logs with its own tag string, so an entry shows which call site
	 * failed; apart from the check box toggles, failures are not shown to the user.
	 */
	static Logger	logger		= Logger.getRootLogger();

	/**
	 * Workers reassign this field with the bean returned by an online read, so after an online
	 * refresh, create or delete it points to a new object. A reference taken earlier keeps the old
	 * one.
	 */
	ProductBean		product;
	/**
	 * Final, so it is assigned exactly once, near the end of the constructor. Listeners registered
	 * before that point only dereference it when they run, which is after construction has
	 * finished.
	 */
	final ProgressBarJDialog	progressDialog;
	/**
	 * The EL bindings read it through getGUIBean(). handleTableClick writes it; the edit, delete,
	 * toggle and URL actions read their target beans from it.
	 */
	GUIBeanTable	guiBean;

	/**
	 * Assigned late in the constructor, after the window size has already been read from the
	 * parameter. componentShown and saveWindowSize read this field.
	 */
	private ClientOptionsBean clientOptions;
	
	/**
	 * Collects the enabled-state bindings of the menu items; none of them takes effect until
	 * bind() runs near the end of the constructor.
	 */
	private org.jdesktop.beansbinding.BindingGroup bindingGroup;
	private javax.swing.JMenuBar menuBar;
	private javax.swing.JMenuItem menuClose;
	/**
	 * Both check box items mirror the selected setting's disableGeneration flag. Each toggle
	 * handler copies its own final state to the other item in done().
	 */
	javax.swing.JCheckBoxMenuItem menuDisableGenerationCheckBox1;
	javax.swing.JCheckBoxMenuItem menuDisableGenerationCheckBox2;
	private javax.swing.JMenuItem menuDisplayUrls1;
	private javax.swing.JMenuItem menuDisplayUrls2;
	private javax.swing.JMenuItem menuEdit1;
	private javax.swing.JMenuItem menuEdit2;
	private javax.swing.JMenuItem menuCreate1;
	private javax.swing.JMenuItem menuCreate2;
	private javax.swing.JMenuItem menuDelete1;
	private javax.swing.JMenuItem menuDelete2;
	private javax.swing.JMenuItem menuRefresh;
	private javax.swing.JMenu menuBar2;
	private javax.swing.JPanel settingsPanel;
	private javax.swing.JPopupMenu settingsPopupMenu;
	private javax.swing.JScrollPane tableScrollPane;
	private javax.swing.JPopupMenu.Separator menuSeparator2;
	private javax.swing.JPopupMenu.Separator menuSeparator3;
	private javax.swing.JPopupMenu.Separator menuSeparator5;
	private javax.swing.JPopupMenu.Separator menuSeparator6;
	private javax.swing.JPopupMenu.Separator menuSeparator7;
	private javax.swing.JPopupMenu.Separator menuSeparator8;
	/**
	 * Has an automatic row sorter, so view row indexes must pass through convertRowIndexToModel
	 * before the model is indexed with them.
	 */
	javax.swing.JTable settingsTable;

	/** Creates new form ManageModificatonKeyGenerationSettingsJDialog */
	public ManageModificatonKeyGenerationSettingsJDialog(final Frame parent, boolean modal, ClientOptionsBean clientOptions, final ProductBean product) {
		// Passing true makes the dialog modal whatever the modal argument says.
		super(parent, true);

		this.product = product;
		this.guiBean = new GUIBeanTable();

		bindingGroup = new org.jdesktop.beansbinding.BindingGroup();
		
		// Final alias of this, so the anonymous listeners can reach the dialog's fields and pass
		// the dialog as binding source and message parent.
		final ManageModificatonKeyGenerationSettingsJDialog dialog = this;

		settingsPopupMenu = new javax.swing.JPopupMenu();
		menuCreate1 = new javax.swing.JMenuItem();
		menuSeparator2 = new javax.swing.JPopupMenu.Separator();
		menuEdit1 = new javax.swing.JMenuItem();
		menuDelete1 = new javax.swing.JMenuItem();
		menuDisableGenerationCheckBox1 = new javax.swing.JCheckBoxMenuItem();
		menuSeparator3 = new javax.swing.JPopupMenu.Separator();
		menuDisplayUrls1 = new javax.swing.JMenuItem();
		settingsPanel = new javax.swing.JPanel();
		tableScrollPane = new javax.swing.JScrollPane();
		settingsTable = new javax.swing.JTable();
		menuBar = new javax.swing.JMenuBar();
		menuBar2 = new javax.swing.JMenu();
		menuCreate2 = new javax.swing.JMenuItem();
		menuSeparator5 = new javax.swing.JPopupMenu.Separator();
		menuEdit2 = new javax.swing.JMenuItem();
		menuDelete2 = new javax.swing.JMenuItem();
		menuDisableGenerationCheckBox2 = new javax.swing.JCheckBoxMenuItem();
		menuSeparator6 = new javax.swing.JPopupMenu.Separator();
		menuDisplayUrls2 = new javax.swing.JMenuItem();
		menuSeparator7 = new javax.swing.JPopupMenu.Separator();
		menuRefresh = new javax.swing.JMenuItem();
		menuSeparator8 = new javax.swing.JPopupMenu.Separator();
		menuClose = new javax.swing.JMenuItem();

		menuCreate1.setText("Create");
		menuCreate1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
			      createSettings();	
			}
		});
		settingsPopupMenu.add(menuCreate1);
		settingsPopupMenu.add(menuSeparator2);

		menuEdit1.setFont(new Font("Segoe UI", Font.BOLD, 12));
		menuEdit1.setText("Edit");
		// The EL path resolves GUIBean through getGUIBean() on the dialog, so Edit is enabled only
		// while guiBean's tableSingleSelected property is true.
		org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuEdit1, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuEdit1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editSettings();			
			}
		});
		settingsPopupMenu.add(menuEdit1);

		menuDelete1.setText("Delete");
		// Delete follows tableManySelected instead of tableSingleSelected; the other bound items
		// all use tableSingleSelected.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), menuDelete1, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuDelete1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				 deleteSettings();
			}
		});
		settingsPopupMenu.add(menuDelete1);

		menuDisableGenerationCheckBox1.setText("Disable Key Generation");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuDisableGenerationCheckBox1, org.jdesktop.beansbinding.BeanProperty
						.create("enabled"));
		bindingGroup.addBinding(binding);

		menuDisableGenerationCheckBox1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				
				// The worker's field initializers run on the event thread when the worker is
				// created. They capture the selected bean and the selected view row before
				// anything in the background can change the table.
				SwingWorker worker = new SwingWorker() {
					
					private ModificationKeyGenerationSettingsBean selectedSettings = (ModificationKeyGenerationSettingsBean) guiBean.getSelectedObject();
					
					private int selectedRow;
					
					{
						// Kept so done() can select the same view row again after the table
						// contents are replaced.
						selectedRow = settingsTable.getSelectedRow();
					}
					
					private boolean disableGeneration;
					// Stays true unless the update throws; done() uses it to decide whether to
					// undo the check box.
					private boolean saved = true;
					
					@Override
					protected void done() {
						// Runs on the event thread after doInBackground. Example: the user ticks
						// the box and the update throws. Then disableGeneration is true and saved
						// is false, so the box is unticked again, the error is shown, and the menu
						// bar box is copied from the popup box, leaving both unticked.
						progressDialog.setVisible(false);
						((AutoGenerationSettingsTableModel) settingsTable.getModel())
						.replaceSettings(dialog.product.getModificationKeyGenerationSettings());
			        settingsTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
						if (!saved) {
							menuDisableGenerationCheckBox1.setSelected(!disableGeneration);
							JOptionPane.showMessageDialog(settingsTable, "The setting could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
						}
						menuDisableGenerationCheckBox2.setSelected(menuDisableGenerationCheckBox1.isSelected());
					}

					@Override
					protected Object doInBackground() {

						// The bean is changed in memory before the write. If the update throws,
						// the error is logged and the bean is set back to the previous flag.
						disableGeneration = menuDisableGenerationCheckBox1.isSelected();
						selectedSettings.setDisableGeneration(disableGeneration);
						try {
					
							if(!selectedSettings.getProduct().isOnline()) {
							
								// Type code 15 is the code this class passes to create, update and
								// delete for every generation setting. Code 2 is passed to read
								// for the product.
								LicenseManagerMainJFrame.localDatabase.update(15, selectedSettings);
								
							}else {
								
								LicenseManagerMainJFrame.onlineServer.update(15, selectedSettings);
								
							}
							return null;
						} catch (Exception e) {
							logger.error("ManageModificatonKeyGenerationSettings108", e);
							selectedSettings.setDisableGeneration(!disableGeneration);
							saved = false;
						}
				      
						return null;
					}
				};

				worker.execute();
				// The message and visibility are set after execute(); done() hides the dialog
				// again once the write has finished.
				progressDialog.setMSG("Modifying...");
				progressDialog.setVisible(true);
					
					
			
			}
		});
		settingsPopupMenu.add(menuDisableGenerationCheckBox1);
		settingsPopupMenu.add(menuSeparator3);

		menuDisplayUrls1.setText("Display Key Generation URL");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuDisplayUrls1, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuDisplayUrls1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				showGenerationUrls();
			}
		});
		settingsPopupMenu.add(menuDisplayUrls1);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Manage Modification Key Generation Settings");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				saveWindowSize();
			}

			public void windowOpened(java.awt.event.WindowEvent evt) {
				refreshSettings();
			}
		});
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				
				// For an offline product on the embedded derby database, only an error is shown;
				// the refresh below still runs.
				if(!dialog.product.isOnline() && dialog.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
					
					JOptionPane.showMessageDialog(dialog, "Local Embedded Database can not be used for auto modification key generation.", "Auto Modification Key Generation", javax.swing.JOptionPane.ERROR_MESSAGE );
					
				}
				
				// For other offline databases, the ALGAS rows are counted. If the query fails, the
				// count stays 0 and the notice below is shown as if none were installed.
				if(!dialog.product.isOnline() && dialog.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0) {
					
					int algaSizeOfficeDb = 0;
				
					try {
					
						algaSizeOfficeDb = LicenseManagerMainJFrame.localDatabase.getALGASDao().queryForAll().size();
						
					}catch(Exception e) {
						logger.error("ManageModificatonKeyGenerationSettings106", e);
					}
				
					if(algaSizeOfficeDb <= 0) {
						
						try {
							// Waits half a second on the event thread before showing the notice;
							// an interruption is ignored.
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
						
						JOptionPane.showMessageDialog(dialog, "Auto License Generation and Activation Server is not installed on current database.\n\nModification Key generation settings can be created but you will need Auto License Generation and Activation Server to handle key generation requests.", "Information", javax.swing.JOptionPane.INFORMATION_MESSAGE );
					
					}
					
				}
				
				// Performs the same reload as refreshSettings, with its own log tag.
				SwingWorker worker = new SwingWorker() {
					
					@Override
					protected void done() {
				
						((AutoGenerationSettingsTableModel) settingsTable.getModel())
								.replaceSettings(dialog.product.getModificationKeyGenerationSettings());
				    // The stored selection is reset because the rebuilt table starts with no row
				    // selected in guiBean; the bound menu items follow guiBean's properties.
				    guiBean.setSelectedObject(null);
						progressDialog.setVisible(false);
				}

				@Override
				protected Object doInBackground() {

					try {
						
						if(dialog.product.isOnline()) {
							
							// An online read returns a new ProductBean. The parent category is
							// saved first and then set on the new bean, so the new bean keeps the
							// same parent category.
							CategoryBean parentCategory = dialog.product.getParentCategory();
							dialog.product = (ProductBean) LicenseManagerMainJFrame.onlineServer.read(2, dialog.product);
							dialog.product.setParentCategory(parentCategory);
						
						}else {
							
							// Offline, the return value of read is not used, and product keeps the
							// same reference.
							LicenseManagerMainJFrame.localDatabase.read(2, dialog.product);
							
						}

					} catch (SQLException e) {
						logger.error("ManageModificatonKeyGenerationSettings109", e);
					}

					return null;
				}

				};
				worker.execute();
				progressDialog.setMSG("Refreshing...");
				progressDialog.setVisible(true);
			}
		});

		settingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Modification Key Generation Settings"));

		// Clicking a column header sorts only the view; model indexes then differ from view
		// indexes, which handleTableClick accounts for.
		settingsTable.setAutoCreateRowSorter(true);
		settingsTable.setFont(new Font("Monospaced", 0, 11)); // NOI18N
		settingsTable.setShowVerticalLines(false);
		settingsTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				handleTableClick(evt);
			}
		});
		// Delete and F5 act on key release. handleTableClick(null) then re-reads the selection, so
		// a row change made with the arrow keys also updates guiBean and the check boxes.
		settingsTable.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent arg0) {
				if (arg0.getKeyCode() == KeyEvent.VK_DELETE) {
					deleteSettings();
				}else 	if (arg0.getKeyCode() == KeyEvent.VK_F5) {
					refreshSettings();
				}
				handleTableClick(null);
			}
			
		});
		tableScrollPane.setViewportView(settingsTable);
		
		javax.swing.GroupLayout settingsPanelLayout = new javax.swing.GroupLayout(settingsPanel);
		settingsPanel.setLayout(settingsPanelLayout);
		// The scroll pane fills the titled panel inside container gaps, with a preferred size of
		// 524 by 261 and no upper limit on growth.
		settingsPanelLayout.setHorizontalGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 544, Short.MAX_VALUE)
				.addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
						settingsPanelLayout.createSequentialGroup().addContainerGap().addComponent(tableScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)
								.addContainerGap())));
		settingsPanelLayout.setVerticalGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 283, Short.MAX_VALUE)
				.addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
						settingsPanelLayout.createSequentialGroup().addContainerGap().addComponent(tableScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
								.addContainerGap())));

		menuBar2.setText("Actions");

		menuCreate2.setText("Create");
		menuCreate2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				createSettings();
			}
		});
		menuBar2.add(menuCreate2);

		menuBar2.add(menuSeparator5);
		
		menuEdit2.setText("Edit");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuEdit2, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuEdit2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editSettings();			
			}
		});
		menuBar2.add(menuEdit2);

		menuDelete2.setText("Delete");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), menuDelete2, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuDelete2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				 deleteSettings();
			}
		});
		menuBar2.add(menuDelete2);

		menuDisableGenerationCheckBox2.setText("Disable Key Generation");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuDisableGenerationCheckBox2, org.jdesktop.beansbinding.BeanProperty
						.create("enabled"));
		bindingGroup.addBinding(binding);

		// Same sequence as the popup toggle, with the roles of the two check boxes swapped and its
		// own log tag.
		menuDisableGenerationCheckBox2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
								
				SwingWorker worker = new SwingWorker() {
					
					private ModificationKeyGenerationSettingsBean selectedSettings = (ModificationKeyGenerationSettingsBean) guiBean.getSelectedObject();
					
					private int selectedRow;
					
					{	
						selectedRow = settingsTable.getSelectedRow();
					}
					
					private boolean disableGeneration;
					private boolean saved = true;
					
					@Override
					protected void done() {
						progressDialog.setVisible(false);
						((AutoGenerationSettingsTableModel) settingsTable.getModel())
						.replaceSettings(dialog.product.getModificationKeyGenerationSettings());
			        settingsTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
						if (!saved) {
							menuDisableGenerationCheckBox2.setSelected(!disableGeneration);
							JOptionPane.showMessageDialog(settingsTable, "The setting could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
						}
			    menuDisableGenerationCheckBox1.setSelected(menuDisableGenerationCheckBox2.isSelected());
					}

					@Override
					protected Object doInBackground() {

						disableGeneration = menuDisableGenerationCheckBox2.isSelected();
						selectedSettings.setDisableGeneration(disableGeneration);
						try {
					
							if(!selectedSettings.getProduct().isOnline()) {
							
								LicenseManagerMainJFrame.localDatabase.update(15, selectedSettings);
								
							}else {
								
								LicenseManagerMainJFrame.onlineServer.update(15, selectedSettings);
								
							}
							return null;
						} catch (Exception e) {
							logger.error("ManageModificatonKeyGenerationSettings107", e);
							selectedSettings.setDisableGeneration(!disableGeneration);
							saved = false;
						}
				      
						return null;
					}
				};

				worker.execute();
				progressDialog.setMSG("Modifying...");
				progressDialog.setVisible(true);			
						
			}
		});
		menuBar2.add(menuDisableGenerationCheckBox2);

		menuBar2.add(menuSeparator6);
		
		menuDisplayUrls2.setText("Display Key Generation URL");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuDisplayUrls2, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuDisplayUrls2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				showGenerationUrls();
			}
		});
		menuBar2.add(menuDisplayUrls2);
		menuBar2.add(menuSeparator7);

		menuRefresh.setText("Refresh");
		menuRefresh.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				 refreshSettings();
			}
		});
		menuBar2.add(menuRefresh);

		menuBar2.add(menuSeparator8);

		menuClose.setText("Close");
		menuClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				 // Close saves the size before disposing. Escape, bound in createRootPane,
				 // disposes without saving the size.
				 saveWindowSize();
				 dispose();
			}
		});
		menuBar2.add(menuClose);

		menuBar.add(menuBar2);

		setJMenuBar(menuBar);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addComponent(settingsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addComponent(settingsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));

		// Activates every binding added above; from here on, changes to guiBean's properties
		// update the menu items' enabled state.
		bindingGroup.bind();

		pack();

		// A stored height above zero means a size was saved earlier; otherwise the size from
		// pack() stays. The stored width is used without a check of its own.
		if(clientOptions.getModificationKeysAutoGenerationWindowHeight() > 0) {
			
		this.setSize(clientOptions.getModificationKeysAutoGenerationWindowWidth(), clientOptions.getModificationKeysAutoGenerationWindowHeight());
		
		}
		
		this.setLocationRelativeTo(parent);
		tableScrollPane.getViewport().setBackground(Color.white);

		this.clientOptions = clientOptions;
		
		// For an offline product on derby, the Actions menu is disabled and the table keeps the
		// default model that JTable created. Otherwise the table model is built from the product's
		// settings list.
		if(!product.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
			
		menuBar2.setEnabled(false);
		
		}else if(product != null) {
			
			settingsTable.setModel(new AutoGenerationSettingsTableModel(product.getModificationKeyGenerationSettings()));
			
		}

		// One instance serves every worker: each caller shows it after execute(), and each done()
		// hides it.
		progressDialog = new ProgressBarJDialog(null, true);
		settingsTable.setDefaultRenderer(Object.class, new GenerationSettingsTableCellRenderer());
    // Column 0 is given a narrow preferred width of 50 pixels.
    settingsTable.getColumnModel().getColumn(0).setPreferredWidth(50);

	}
	
	/**
	 * Binds Escape anywhere in the window to dispose(). JDialog calls createRootPane during its
	 * own construction, before any field of this class is set, and this method uses none of them.
	 */
	@Override
	protected JRootPane createRootPane() {
		ActionListener escapeAction = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};

		JRootPane rootPane = new JRootPane();
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		rootPane.registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	public GUIBeanTable getGUIBean() {
		return guiBean;
	}

	/**
	 * Records the current size in the in-memory options object. windowClosing and Close call it,
	 * and the constructor reads the values back when the stored height is positive.
	 */
	private void saveWindowSize() {
		clientOptions.setModificationKeysAutoGenerationWindowHeight(this.getHeight());
		clientOptions.setModificationKeysAutoGenerationWindowWidth(this.getWidth());
	}

	/**
	 * Works on a fresh bean tied to product. Nothing is stored unless the editor's showDialog
	 * returns 1.
	 */
	private void createSettings() {
		
		ModificationKeyGenerationSettingsBean bean = new ModificationKeyGenerationSettingsBean();
		bean.setProduct(product);
		
		ModificationKeyGenerationSettingsJDialog newDialog = new ModificationKeyGenerationSettingsJDialog(null, true, product, bean);
		int dialogResult = newDialog.showDialog();
		
		if(dialogResult == 1) {
		
		SwingWorker worker = new SwingWorker() {
			
			// Captured on the event thread before the online read replaces product; afterwards it
			// is set on the new bean so the parent category carries over.
			private CategoryBean parentCategory;
			
			{
				parentCategory = product.getParentCategory();
			}
			
			@Override
			protected void done() {
		
					((AutoGenerationSettingsTableModel) settingsTable.getModel())
							.replaceSettings(product.getModificationKeyGenerationSettings());
			    guiBean.setSelectedObject(null);
					progressDialog.setVisible(false);
			}

			@Override
			protected Object doInBackground() {

				try {
					
					// Online, the product is read again after the create, so done() lists the
					// settings from the freshly read bean. Offline, there is no re-read, and
					// done() lists the existing bean's settings.
					if(product.isOnline()) {
					
					LicenseManagerMainJFrame.onlineServer.create(15, bean);
					product = (ProductBean) LicenseManagerMainJFrame.onlineServer.read(2, product);
					
					product.setParentCategory(parentCategory);
					
					}else {
						
						LicenseManagerMainJFrame.localDatabase.create(15, bean);					
					
					}

				} catch (Exception e) {
					logger.error("ManageModificatonKeyGenerationSettings101", e);
				}

				return null;
			}
		};
		worker.execute();
		progressDialog.setMSG("Creating generating settings...");
		progressDialog.setVisible(true);
		
		}
		
	}

	/**
	 * The editor works on a copy, so cancelling leaves the selected bean unchanged. Only when
	 * showDialog returns 1 are the edited properties copied back onto the original and the
	 * original saved.
	 */
	private void editSettings() {
				
		ModificationKeyGenerationSettingsBean selectedSettings = (ModificationKeyGenerationSettingsBean) guiBean.getSelectedObject();
		
		ModificationKeyGenerationSettingsBean bean = new ModificationKeyGenerationSettingsBean();
		
		try {
			
			// If the copy fails, the error is logged and the editor opens with the bean as it
			// stands.
			BeanUtils.copyProperties(bean, selectedSettings);

		}catch(Exception e) {
		logger.error("ManageModificatonKeyGenerationSettings102", e);
	    }
		
		ModificationKeyGenerationSettingsJDialog newDialog = new ModificationKeyGenerationSettingsJDialog(null, true, product, bean);
		int dialogResult = newDialog.showDialog();
		
		if(dialogResult == 1) {
		
		try {
			
			BeanUtils.copyProperties(selectedSettings, bean);

		}catch(Exception e) {
		logger.error("ManageModificatonKeyGenerationSettings103", e);
	    }	
			
		SwingWorker worker = new SwingWorker() {
			@Override
			protected void done() {
				((AutoGenerationSettingsTableModel) settingsTable.getModel())
						.replaceSettings(product.getModificationKeyGenerationSettings());
        guiBean.setSelectedObject(null);
				progressDialog.setVisible(false);
			}

			@Override
			protected Object doInBackground() {

				try {
					
					// The choice between the local and the online store is made from the setting's
					// own product, not from the dialog's product field.
					if(!selectedSettings.getProduct().isOnline()) {
						
						LicenseManagerMainJFrame.localDatabase.update(15, selectedSettings);
						
					}else {
						
						LicenseManagerMainJFrame.onlineServer.update(15, selectedSettings);
						
					}

				} catch (Exception e) {
					logger.error("ManageModificatonKeyGenerationSettings104", e);
				}

				return null;
			}
		};
		worker.execute();
		progressDialog.setMSG("Modifying generating settings...");
		progressDialog.setVisible(true);
		
		}
		
	}

	/**
	 * evt is null when called after a key release; then only the selection is read. A right-click
	 * selects the row under the pointer unless two or more rows are already selected, so a popup
	 * on a multi-row selection keeps it. Example: with rows 2 and 5 selected, a right-click on row
	 * 7 keeps 2 and 5; with only row 2 selected, the selection moves to row 7.
	 */
	private void handleTableClick(MouseEvent evt) {
		
		int selectedRowCount = 0;
		
		if (evt != null) {
			
			Point p = evt.getPoint();
			int rowNumber = settingsTable.rowAtPoint(p);
			
			if (SwingUtilities.isRightMouseButton(evt)) {
	        if(settingsTable.getSelectedRowCount() < 2) {
	        	settingsTable.getSelectionModel().setSelectionInterval(rowNumber, rowNumber);	
	        }
	
	        settingsPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}
		
		selectedRowCount = settingsTable.getSelectedRowCount();		
		
		// With one row selected, the model row is found through convertRowIndexToModel and stored
		// as the single selection, and both check boxes show its flag. A double click also opens
		// the editor.
		if(selectedRowCount == 1) {
			
		    ModificationKeyGenerationSettingsBean selectedSettings = (ModificationKeyGenerationSettingsBean) ((AutoGenerationSettingsTableModel) settingsTable.getModel())
		    		.getSelectedObject(settingsTable.convertRowIndexToModel(settingsTable.getSelectedRow()));
		    
		    guiBean.setSelectedObject(selectedSettings);
        
        menuDisableGenerationCheckBox2.setSelected(selectedSettings.isDisableGeneration());
        menuDisableGenerationCheckBox1.setSelected(selectedSettings.isDisableGeneration());
        if(evt != null && evt.getClickCount() == 2)
          editSettings();
        
		}else if(selectedRowCount > 1) {
			
			int[] selectedRows = settingsTable.getSelectedRows();		
			ArrayList selectedSettingsList = new ArrayList();
					
			for(int i = 0; i < selectedRows.length; i++) {
				selectedSettingsList.add(((AutoGenerationSettingsTableModel) settingsTable.getModel()).getSelectedObject(settingsTable.convertRowIndexToModel(selectedRows[i])));
			}
		
			guiBean.setSelectedObjects(selectedSettingsList);
			
			menuDisableGenerationCheckBox2.setSelected(false);
			menuDisableGenerationCheckBox1.setSelected(false);
			
		}
		
	}
	/**
	 * The message states how many rows are selected. With none, both strings stay empty but the
	 * confirmation is still shown.
	 */
	private void deleteSettings() {
		
		int selectedRowCount = settingsTable.getSelectedRowCount();		
		
		String confirmationText = "";
		String confirmationTitle = "";
		
		if(selectedRowCount == 1) {
			
			confirmationText = "Selected 1 modification key generation setting will be deleted, are you sure?";
			confirmationTitle = "Delete Modification Key Generation Setting";

		}else if(selectedRowCount > 1) {
			
			confirmationText = "Selected " + String.valueOf(selectedRowCount) + " modification key generation settings will be deleted, are you sure?";
			confirmationTitle = "Delete Modification Key Generation Settings";
		
		}
		
		int confirmation = JOptionPane.showConfirmDialog(this, confirmationText, confirmationTitle, JOptionPane.OK_CANCEL_OPTION );
		
		// Proceeds unless the user chose Cancel or closed the dialog.
		if (!(confirmation == JOptionPane.CANCEL_OPTION || confirmation == JOptionPane.CLOSED_OPTION)) {
		
			SwingWorker worker = new SwingWorker() {
				
				@Override
				protected void done() {
					progressDialog.setVisible(false);
          ((AutoGenerationSettingsTableModel) settingsTable.getModel())
					.replaceSettings(product.getModificationKeyGenerationSettings());
          guiBean.setSelectedObject(null);
				}

				@Override
				protected Object doInBackground() {

					// The beans come from guiBean as set by the last handleTableClick, not from
					// the table's selection at this moment.
					ArrayList selectedSettingsList = guiBean.getSelectedObjects();
					
					for(int i = 0; i < selectedSettingsList.size(); i++) {
						ModificationKeyGenerationSettingsBean setting = (ModificationKeyGenerationSettingsBean) selectedSettingsList.get(i);
						// Each delete has its own try block, so a failure is logged and the loop
						// moves on to the next setting.
						try {
					
							if(!setting.getProduct().isOnline()) {
							
								LicenseManagerMainJFrame.localDatabase.delete(15, setting);
								
							}else {
								
								LicenseManagerMainJFrame.onlineServer.delete(15, setting);
								// Online, the product is read again after every delete, so
								// deleting three settings reads it from the server three times.
								product = (ProductBean) LicenseManagerMainJFrame.onlineServer.read(2, product);
								
							}
						} catch (Exception e) {
							logger.error("ManageModificatonKeyGenerationSettings105", e);
						}
					}
			      
					return null;
				}
			};
			worker.execute();
			progressDialog.setMSG("Deleting generating settings...");
			progressDialog.setVisible(true);
			
		}
		
	}

	/**
	 * Opens only when the product has templates. The chosen template's ID and the selected setting
	 * are passed to the URL dialog.
	 */
	private void showGenerationUrls() {
	if(product.getModificationKeyTemplates().size() > 0) {
			
			Object[] possibleValues = product.getModificationKeyTemplates().toArray();
			Object selectedValue = JOptionPane.showInputDialog(null,
			"Select a modification key template.", "Template", JOptionPane.PLAIN_MESSAGE,
			null, possibleValues, possibleValues[0]);
			
		// A null result means the chooser was cancelled. A choice whose text equals the
		// placeholder string is skipped as well.
		if(selectedValue != null && selectedValue.toString().compareTo("No modification key template defined") != 0) {
			
			long selectedGenerationID = ((ModificationKeyTemplateBean) selectedValue).getTemplateID();
			DisplayAutomaticGenerationURLsJDialog newDialog = new DisplayAutomaticGenerationURLsJDialog(null, true, null, (ModificationKeyGenerationSettingsBean) guiBean.getSelectedObject(), selectedGenerationID);
		  	newDialog.setVisible(true);

		}
		
		}else {
			
			JOptionPane.showMessageDialog(this, "No modification key template defined for this product.", "Modification Key Template", javax.swing.JOptionPane.ERROR_MESSAGE);
			
		}
		
	}

	/**
	 * Reloads the product and rebuilds the table; windowOpened, the Refresh item and F5 all call
	 * it. Only SQLException is caught here.
	 */
	private void refreshSettings() {
		
		SwingWorker worker = new SwingWorker() {
			@Override
			protected void done() {
				((AutoGenerationSettingsTableModel) settingsTable.getModel())
						.replaceSettings(product.getModificationKeyGenerationSettings());
        guiBean.setSelectedObject(null);
				progressDialog.setVisible(false);
			}

			@Override
			protected Object doInBackground() {
				
				try {
					
					if(product.isOnline()) {
						
						CategoryBean parentCategory = product.getParentCategory();
						product = (ProductBean) LicenseManagerMainJFrame.onlineServer.read(2, product);
						product.setParentCategory(parentCategory);
					
					}else {
						
						LicenseManagerMainJFrame.localDatabase.read(2, product);
						
					}

				} catch (SQLException e) {
					logger.error("ManageModificatonKeyGenerationSettings110", e);
				}

				return null;
			}
		};
		worker.execute();
		progressDialog.setMSG("Refreshing...");
		progressDialog.setVisible(true);
	}

}
