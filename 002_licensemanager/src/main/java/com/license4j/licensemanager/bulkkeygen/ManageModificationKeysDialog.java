/*
 * Modal Swing dialog that lists one product's modification keys in a sortable table and lets the
 * user generate, bulk-generate, clone, view, delete, export and manage the usage of them. Mouse
 * clicks and key releases on the table go through handleTableClick, which copies the selected row
 * or rows into a GUIBeanTable. Beans bindings on that bean enable the menu items, and each action
 * reads its target keys from it. Writes go to the remote data accessor when the product is online
 * and to the local database manager otherwise, on SwingWorker threads while a shared progress
 * dialog is shown. refreshKeys then reloads the product, refills the table model and resets the
 * key count; it also runs each time the dialog is shown.
 */
package com.license4j.licensemanager.bulkkeygen;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ModificationKeyTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.table.LicenseCellRenderer;
import com.license4j.licensemanager.table.ModificationKeyTableModel;
import com.license4j.licensemanager.table.VersionStringComparator;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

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
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableRowSorter;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public final class ManageModificationKeysDialog extends JDialog {
	/**
	 * All failures below are logged to the root logger under a distinct string code per call site,
	 * so a log entry can be traced back to the step that failed.
	 */
	private static Logger logger = Logger.getRootLogger();
	/**
	 * Replaced by a freshly loaded instance on each refresh of an online product, so the workers
	 * read this field when they run rather than capturing it once.
	 */
	private ProductBean productBean;
	/**
	 * Shared by every worker in this dialog: each action starts its worker first, then sets the
	 * message and shows this dialog, and the worker or its done method hides it again.
	 */
	private final ProgressDialog progressDialog;
	/**
	 * Holds the current table selection; the menu bindings read it through getGUIBean, and view,
	 * delete, export, clone and usage take their keys from it.
	 */
	private GUIBeanTable guiBean;
	private final JFileChooser fileChooser;
	/**
	 * Shared by both exports, which reset its extension and description before each file chooser
	 * is opened.
	 */
	private ExtensionFileFilter fileFilter;
	private ClientOptionsBean clientOptions;
	/**
	 * Makes the missing-server notice in refreshKeys appear at most once per dialog instance,
	 * although refreshKeys runs after every change.
	 */
	private boolean serverWarningShown = false;
	/**
	 * When non-null at refresh time, the refresh selects this key's row, scrolls it to the centre
	 * and opens its edit dialog; set by showForKey.
	 */
	ModificationKeyBean selectedKey = null;
	/**
	 * Parent frame for every child dialog this dialog opens.
	 */
	private final Frame owner;

	public ManageModificationKeysDialog(final Frame parent, ClientOptionsBean clientOptions, ProductBean product) {
		// Modal, so setVisible(true) on this dialog blocks the caller until it is disposed.
		super(parent, true);

		this.owner = parent;
		this.clientOptions = clientOptions;
		this.productBean = product;
		this.guiBean = new GUIBeanTable();
		
		// Runs before the saved size is applied, so that the pack() at its end does not override
		// the stored width and height.
		initComponents();

		// A stored height of 0 or less means no size was saved yet, and the packed size is kept;
		// only the height is tested, the width is taken as stored.
		if (clientOptions.getModificationKeysWindowHeight() > 0) {
			this.setSize(clientOptions.getModificationKeysWindowWidth(),
					clientOptions.getModificationKeysWindowHeight());
		}
		// Placed after sizing so that centring on the parent uses the final size.
		this.setLocationRelativeTo(parent);
		ModificationKeyTableModel tableModel = new ModificationKeyTableModel(product.getModificationKeys());
		tableScrollPane.getViewport().setBackground(java.awt.Color.white);
		// Replaces the empty placeholder model from initComponents; because auto row sorting is
		// on, this also creates a new default sorter, which is replaced further down.
		keyTable.setModel(tableModel);
		keyTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		// One renderer is set for Object, String and Integer columns so that every column type
		// uses LicenseCellRenderer.
		keyTable.setDefaultRenderer(Object.class, new LicenseCellRenderer());

		progressDialog = new ProgressDialog(parent);
		fileChooser = new JFileChooser();
		fileFilter = new ExtensionFileFilter("", "");
		fileChooser.setFileFilter(fileFilter);
		
		keyTable.setDefaultRenderer(String.class, new LicenseCellRenderer());
		keyTable.setDefaultRenderer(Integer.class, new LicenseCellRenderer());
		keyCountLabel.setText("Key Count: " + product.getModificationKeys().size() + "  ");
		
		// Sorting uses model column indexes, so column 4 is compared with VersionStringComparator
		// instead of plain string order wherever the user has moved it in the view.
		TableRowSorter<ModificationKeyTableModel> sorter = new TableRowSorter<>(tableModel);
	    sorter.setComparator(4, new VersionStringComparator());
	    keyTable.setRowSorter(sorter);

	}

	/**
	 * Stores the key for refreshKeys to select and open, then blocks in the modal setVisible until
	 * the dialog closes; the return value is 0 in every case.
	 */
	public final int showForKey(ModificationKeyBean keyBean) {
		this.selectedKey = keyBean;
		this.setVisible(true);
		return 0;
	}

	@Override
	protected final JRootPane createRootPane() {
		ActionListener escListener = new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent actionEvent) {
				dispose();
			}
		};
		final JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		return rootPane;
	}

	/**
	 * Builds the context menu and the Actions menu with matching items that call the same action
	 * methods, lays out the table and status bar, and binds the enabled state of the
	 * selection-dependent items before packing.
	 */
	private void initComponents() {
		bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

		contextMenu = new JPopupMenu();
		menuItemGenerateKeyPopupFirst = new JMenuItem();
		menuItemBulkPopup = new JMenuItem();
		popupSeparatorAfterBulk = new JPopupMenu.Separator();
		menuItemViewPopup = new JMenuItem();
		menuItemDeletePopup = new JMenuItem();
		menuItemClonePopup = new JMenuItem();
		popupSeparatorAfterClone = new JPopupMenu.Separator();
		menuItemExportPopup = new JMenuItem();
		menuItemExportCsvPopup = new JMenuItem();
		popupSeparatorAfterExportCsv = new JPopupMenu.Separator();
		menuItemUsagePopup = new JMenuItem();
		popupSeparatorAfterUsage = new JPopupMenu.Separator();
		menuItemRefreshPopup = new JMenuItem();
		statusPanel = new JPanel();
		keyCountLabel = new JLabel();
		tablePanel = new JPanel();
		tableScrollPane = new JScrollPane();
		keyTable = new JTable();
		menuBar = new JMenuBar();
		actionsMenu = new JMenu();
		menuItemGenerateKeyMenu = new JMenuItem();
		menuItemBulkMenu = new JMenuItem();
		menuSeparatorAfterBulk = new JPopupMenu.Separator();
		menuItemViewMenu = new JMenuItem();
		menuItemDeleteMenu = new JMenuItem();
		menuItemCloneMenu = new JMenuItem();
		menuSeparatorAfterClone = new JPopupMenu.Separator();
		menuItemExportMenu = new JMenuItem();
		menuItemExportCsvMenu = new JMenuItem();
		menuSeparatorAfterExportCsv = new JPopupMenu.Separator();
		menuItemUsageMenu = new JMenuItem();
		menuSeparatorAfterUsage = new JPopupMenu.Separator();
		menuItemRefreshMenu = new JMenuItem();
		menuSeparatorAfterRefresh = new JPopupMenu.Separator();
		menuItemCloseMenu = new JMenuItem();

		menuItemGenerateKeyPopupFirst.setText("Generate New Key");
		menuItemGenerateKeyPopupFirst.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				generateKey();
			}
		});
		contextMenu.add(menuItemGenerateKeyPopupFirst);

		menuItemBulkPopup.setText("Generate New Keys in Bulk");
		menuItemBulkPopup.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				generateBulkKeys();
			}
		});
		contextMenu.add(menuItemBulkPopup);
		contextMenu.add(popupSeparatorAfterBulk);

		// Font style 1 is bold, marking View as the action that a double-click on a row also
		// triggers.
		menuItemViewPopup.setFont(new java.awt.Font("Segoe UI", 1, 12));
		menuItemViewPopup.setText("View");
		// READ_WRITE auto binding keeps this item's enabled flag in step with the
		// tableManySelected property of the bean returned by getGUIBean; the Delete and Export
		// items use the same property, while Clone and Manage Key Usage follow
		// tableSingleSelected.
		org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), menuItemViewPopup,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuItemViewPopup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				viewKey();
			}
		});
		contextMenu.add(menuItemViewPopup);

		menuItemDeletePopup.setText("Delete");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), menuItemDeletePopup,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuItemDeletePopup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteKeys();
			}
		});
		contextMenu.add(menuItemDeletePopup);

		menuItemClonePopup.setText("Clone");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuItemClonePopup,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuItemClonePopup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cloneKey();
			}
		});
		contextMenu.add(menuItemClonePopup);
		contextMenu.add(popupSeparatorAfterClone);

		menuItemExportPopup.setText("Export Key(s)");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), menuItemExportPopup,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuItemExportPopup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exportKeys();
			}
		});
		contextMenu.add(menuItemExportPopup);

		menuItemExportCsvPopup.setText("Export Key(s) to CSV File");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), menuItemExportCsvPopup,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuItemExportCsvPopup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exportCsv();
			}
		});
		contextMenu.add(menuItemExportCsvPopup);
		contextMenu.add(popupSeparatorAfterExportCsv);

		menuItemUsagePopup.setText("Manage Key Usage");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuItemUsagePopup,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuItemUsagePopup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				manageKeyUsage();
			}
		});
		contextMenu.add(menuItemUsagePopup);
		contextMenu.add(popupSeparatorAfterUsage);

		// Refresh, like Generate, Bulk and Close, has no binding and stays enabled whatever is
		// selected.
		menuItemRefreshPopup.setText("Refresh");

		menuItemRefreshPopup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refreshKeys();
			}
		});
		contextMenu.add(menuItemRefreshPopup);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Manage Modification Keys");
		// Only the window close button and the Close menu item store the size; Escape does not.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				saveWindowSize();
			}
		});
		// Every time the dialog becomes visible the key list is reloaded, which is also how a key
		// passed to showForKey gets selected and opened.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				refreshKeys();
			}
		});

		statusPanel.setPreferredSize(new java.awt.Dimension(1045, 20));
		statusPanel.setLayout(new java.awt.GridLayout(1, 0));

		keyCountLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		keyCountLabel.setText("Key Count");
		statusPanel.add(keyCountLabel);

		tablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Modification Keys"));

		// The auto-created sorter is replaced in the constructor by one that has a version
		// comparator.
		keyTable.setAutoCreateRowSorter(true);
		keyTable.setFont(new java.awt.Font("Monospaced", 0, 11));
		keyTable.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {

				}, new String[] {

				}));
		keyTable.setShowVerticalLines(false);
		keyTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				handleTableClick(evt);
			}
		});
		// Acts on key release; after Delete or F5 is handled, handleTableClick(null) copies into
		// guiBean any selection the keyboard changed, such as a move with the arrow keys.
		keyTable.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				// Delete is ignored when no row is selected, because deleteKeys would otherwise
				// ask to confirm an empty selection.
				if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
					if (keyTable.getSelectedRowCount() > 0) {
						deleteKeys();
					}
				} else if (evt.getKeyCode() == KeyEvent.VK_F5) {
					refreshKeys();
				}
				handleTableClick(null);
			}
		});
		tableScrollPane.setViewportView(keyTable);

		javax.swing.GroupLayout tablePanelLayout = new javax.swing.GroupLayout(tablePanel);
		tablePanel.setLayout(tablePanelLayout);
		tablePanelLayout.setHorizontalGroup(tablePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(tablePanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(tableScrollPane).addContainerGap()));
		tablePanelLayout.setVerticalGroup(tablePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(tablePanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(tableScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
						.addContainerGap()));

		actionsMenu.setText("Actions");
		menuItemGenerateKeyMenu.setText("Generate New Key");
		menuItemGenerateKeyMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				generateKey();
			}
		});
		actionsMenu.add(menuItemGenerateKeyMenu);

		menuItemBulkMenu.setText("Generate New Keys in Bulk");
		menuItemBulkMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				generateBulkKeys();
			}
		});
		actionsMenu.add(menuItemBulkMenu);
		actionsMenu.add(menuSeparatorAfterBulk);

		menuItemViewMenu.setText("View");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), menuItemViewMenu,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuItemViewMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				viewKey();
			}
		});
		actionsMenu.add(menuItemViewMenu);

		menuItemDeleteMenu.setText("Delete");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), menuItemDeleteMenu,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuItemDeleteMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteKeys();
			}
		});
		actionsMenu.add(menuItemDeleteMenu);

		menuItemCloneMenu.setText("Clone");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuItemCloneMenu,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuItemCloneMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cloneKey();
			}
		});
		actionsMenu.add(menuItemCloneMenu);
		actionsMenu.add(menuSeparatorAfterClone);

		menuItemExportMenu.setText("Export Key(s)");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), menuItemExportMenu,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuItemExportMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exportKeys();
			}
		});
		actionsMenu.add(menuItemExportMenu);

		menuItemExportCsvMenu.setText("Export Key(s) to CSV File");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), menuItemExportCsvMenu,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuItemExportCsvMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exportCsv();
			}
		});
		actionsMenu.add(menuItemExportCsvMenu);
		actionsMenu.add(menuSeparatorAfterExportCsv);

		menuItemUsageMenu.setText("Manage Key Usage");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuItemUsageMenu,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		menuItemUsageMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				manageKeyUsage();
			}
		});
		actionsMenu.add(menuItemUsageMenu);
		actionsMenu.add(menuSeparatorAfterUsage);

		menuItemRefreshMenu.setText("Refresh");

		menuItemRefreshMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refreshKeys();
			}
		});
		actionsMenu.add(menuItemRefreshMenu);
		actionsMenu.add(menuSeparatorAfterRefresh);

		menuItemCloseMenu.setText("Close");
		menuItemCloseMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveWindowSize();
				dispose();
			}
		});
		actionsMenu.add(menuItemCloseMenu);

		menuBar.add(actionsMenu);

		setJMenuBar(menuBar);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(tablePanel, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(statusPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(tablePanel, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(5, 5, 5)));

		// Must follow all addBinding calls; bindings added after bind() are not active.
		bindingGroup.bind();

		pack();
	}

	/**
	 * Read by the binding expressions as the GUIBean property, so the getter name must stay in
	 * step with the "${GUIBean...}" paths.
	 */
	public final GUIBeanTable getGUIBean() {
		return this.guiBean;
	}

	private void saveWindowSize() {
		this.clientOptions.setModificationKeysWindowHeight(this.getHeight());
		this.clientOptions.setModificationKeysWindowWidth(this.getWidth());
	}

	/**
	 * Opens ModificationKeyDialog on a new key and, for a positive result, stores the key in the
	 * background; result 1 also regenerates the license string, while other positive results keep
	 * whatever string the dialog left on the key.
	 */
	private void generateKey() {
		final ModificationKeyBean key = new ModificationKeyBean();

		final int result = new ModificationKeyDialog(owner, productBean, key,
				8, false).showDialog();
		if (result != 0 && result > 0) {

			SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
				@Override
				protected final Object doInBackground() {
					try {
						// Product and source are set inside the worker, after the dialog has
						// closed, so they are applied to the key as stored.
						key.setGenerationSource(1);
						key.setProduct(productBean);
						if (result == 1) {
							key.regenerateLicenseString();
						}
						if (productBean.isOnline()) {
							LicenseManagerMainJFrame.dataAccessor.createRecord(8, key);
						} else {
							LicenseManagerMainJFrame.databaseManager.createEntity(8, key);
						}
						// The worker hides the progress dialog and starts the refresh itself,
						// which is why done is left empty.
						progressDialog.setVisible(false);
						refreshKeys();
					} catch (Exception e) {
						logger.error("ManageModificationKeys101", e);
					}
					return null;
				}

				@Override
				protected final void done() {
					
				}
			};
			worker.execute();
			progressDialog.setMessage("Generating modification key...");
			progressDialog.setVisible(true);
		}

	}

	/**
	 * With a null event, only the selection is synced, as after a key release or refresh; with an
	 * event, a right-click first adjusts the selection and shows the context menu, and a
	 * double-click on a single row opens it.
	 */
	private void handleTableClick(MouseEvent evt) {
		if (evt != null) {
			Point p = evt.getPoint();
			int row = keyTable.rowAtPoint(p);
			if (SwingUtilities.isRightMouseButton(evt)) {
				// A right-click with zero or one row selected moves the selection to the clicked
				// row, so the menu acts on it; with two or more rows selected the multi-selection
				// is kept.
				if (keyTable.getSelectedRowCount() < 2) {
					keyTable.getSelectionModel().setSelectionInterval(row, row);
				}
				contextMenu.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}
		// View indexes are converted to model indexes because sorting reorders rows; with no row
		// selected guiBean is left unchanged.
		final int selectedRowCount = keyTable.getSelectedRowCount();
		if (selectedRowCount == 1) {
			ModificationKeyBean selectedKey = ((ModificationKeyTableModel) keyTable.getModel())
					.getModificationKeyAt(keyTable.convertRowIndexToModel(keyTable.getSelectedRow()));
			guiBean.setSelectedObject(selectedKey);
			if (evt != null && evt.getClickCount() == 2) {
				viewKey();
			}
		} else if (selectedRowCount > 1) {
			int[] selectedRows = keyTable.getSelectedRows();
			ArrayList<ModificationKeyBean> selectedKeys = new ArrayList<ModificationKeyBean>();
			for (int i = 0; i < selectedRows.length; i++) {
				selectedKeys.add(((ModificationKeyTableModel) keyTable.getModel())
						.getModificationKeyAt(keyTable.convertRowIndexToModel(selectedRows[i])));
			}
			guiBean.setSelectedObjects(selectedKeys);
		}
	}

	/**
	 * Reads the template, key count and per-key quantity from the map the bulk dialog returns, and
	 * a null map means the dialog was cancelled.
	 */
	private void generateBulkKeys() {
		BulkKeyGenerationDialog bulkDialog = new BulkKeyGenerationDialog(owner, productBean);
		final HashMap<String, Object> params = bulkDialog.showDialog();
		if (params != null) {

			final ModificationKeyTemplateBean template = (ModificationKeyTemplateBean) params.get("t");
			final int keyCount = (Integer) params.get("q");
			final int quantity = (Integer) params.get("lq");
			final SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
				@Override
				protected final void done() {

					// Runs on the event thread after the loop ends, including after a cancel, so
					// the count label is updated even when the refresh was not reached.
					keyCountLabel.setText("Key Count: " + productBean.getModificationKeys().size() + "  ");
				}

				@Override
				protected final Object doInBackground() {
					try {
						// Runs from 1 to keyCount inclusive, and the progress text carries the
						// current index, which is later parsed if the user cancels.
						for (int i = 1; i <= keyCount; i++) {
							progressDialog.setMessage("Generating modification keys... (" + i + "/" + keyCount + ")");
							// Sleeping at least a millisecond between keys spaces out the
							// System.currentTimeMillis values used as modification IDs; when
							// cancel(true) interrupts this thread, sleep throws
							// InterruptedException, the outer catch logs it and the loop stops.
							Thread.sleep(1);
							ModificationKeyBean key = new ModificationKeyBean();
							key.setProduct(productBean);
							key.setModificationID(System.currentTimeMillis());
							key.setQuantity(quantity);
							try {
								// BeanUtils copies each readable template property onto a
								// same-named writable property of the key, so any such property
								// the template has overwrites the product, ID or quantity set just
								// above.
								BeanUtils.copyProperties(key, template);
							} catch (IllegalAccessException e) {
								logger.error("ManageModificationKeys102", e);
							} catch (InvocationTargetException e) {
								logger.error("ManageModificationKeys103", e);
							}
							// Regenerated after the copy so that the license string reflects the
							// template's values.
							key.regenerateLicenseString();

							key.setGenerationSource(1);
							if (!key.getProduct().isOnline()) {
								LicenseManagerMainJFrame.databaseManager.createEntity(8, key);
							} else {
								LicenseManagerMainJFrame.dataAccessor.createRecord(8, key);
							}
						}

						progressDialog.setVisible(false);
						refreshKeys();
					} catch (Exception e) {
						logger.error("ManageModificationKeys104", e);
					}
					return null;
				}
			};
			worker.execute();
			progressDialog.setMessage("Generating modification keys...");
			progressDialog.setVisible(true);

			// Reached once the progress dialog's setVisible call returns; if the worker is still
			// running it is interrupted and the count is cut from the progress text, so
			// "Generating modification keys... (3/10)" reports "3".
			if (!worker.isDone() && worker.cancel(true)) {
				String message = progressDialog.getMessage();
				String val = message.substring(message.indexOf("(") + 1, message.indexOf("/"));
				JOptionPane.showMessageDialog(this, "Modification key generation is cancelled, " + val + " keys are generated.", "Task Cancelled",
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Warns about the database setup, then reloads the product in a worker; done updates the count
	 * and, when selectedKey is set, selects, centres and opens that key.
	 */
	private void refreshKeys() {
		// An offline product on an embedded Derby database gets an error and a disabled Actions
		// menu, but the reload below still runs.
		if (!this.productBean.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
			JOptionPane.showMessageDialog(this, "Local Embedded Database can not be used for modification key generation.", "Modification Key Generation",
					JOptionPane.ERROR_MESSAGE);

			this.actionsMenu.setEnabled(false);
		}
		
		// For other offline databases an empty settings table from getAlgasSettingsDao is taken as
		// the missing server; a failed query leaves count at 0 and shows the same notice.
		if (!this.serverWarningShown && !this.productBean.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0) {
			int count = 0;
			try {
				count = LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().queryForAll().size();
			} catch (Exception e1) {
				logger.error("ManageModificationKeys105", e1);
			}
			
			if (count <= 0) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				this.serverWarningShown = true;
				JOptionPane.showMessageDialog(this, "Auto License Generation and Activation Server is not installed on current database.\n" +
						"\nModification keys can be generated but you will need Auto License Generation and Activation Server to modify licenses.",
						"Information",JOptionPane.INFORMATION_MESSAGE);
			}
		}

		SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() {
				try {
					if (productBean.isOnline()) {
						CategoryBean parentCategory = productBean.getParentCategory();
						// For online products refreshRecord returns a new bean; the parent
						// category is saved first and set on that bean, so it carries over.
						productBean = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, productBean);
						productBean.setParentCategory(parentCategory);
					} else {
						// Offline beans are refreshed in place, so productBean keeps the same
						// instance.
						LicenseManagerMainJFrame.databaseManager.refreshEntity(2, productBean);
					}
					((ModificationKeyTableModel) keyTable.getModel()).setModificationKeys(productBean.getModificationKeys());

					// The model now holds new key objects, so the old selection is dropped rather
					// than left pointing at stale beans.
					guiBean.setSelectedObject(null);
				} catch (SQLException ex) {
					logger.error("ManageModificationKeys106", ex);
				}

				return null;
			}

			@Override
			protected void done() {
				keyCountLabel.setText("Key Count: " + productBean.getModificationKeys().size() + "  ");
				progressDialog.setVisible(false);

				// Runs on every refresh while selectedKey is non-null; the key is located by
				// modification ID because the refreshed list holds new instances.
				if (selectedKey != null) {
					ModificationKeyTableModel model = ((ModificationKeyTableModel) keyTable.getModel());
					int rowIndex = model.indexOfModificationID(selectedKey.getModificationID());
					keyTable.getSelectionModel().setSelectionInterval(keyTable.convertRowIndexToView(rowIndex), keyTable.convertRowIndexToView(rowIndex));

					// Copies the row just selected into guiBean so the edit dialog below gets the
					// current selection.
					handleTableClick(null);
					JTable table = keyTable;

					int row = table.convertRowIndexToView(rowIndex);
					if (table.getParent() instanceof JViewport) {
						JViewport viewport = (JViewport) table.getParent();

						// This rectangle is relative to the table where the
						// northwest corner of cell (0,0) is always (0,0).
						Rectangle rect = table.getCellRect(row, 0, true);

						// The visible area of the viewport relative to the table
						Rectangle viewRect = viewport.getViewRect();

						// Translate the cell location so that it is relative
						// to the view, assuming the northwest corner of the
						// view is (0,0)
						rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);

						// Calculate location of rect if it were at the center
						// of view
						int centerX = (viewRect.width - rect.width) / 2;
						// Example: a 400-pixel-high view and a 20-pixel row give centerY = (400 -
						// 20) / 2 = 190.
						int centerY = (viewRect.height - rect.height) / 2;

						// Fake the location of the cell so that scrollRectToVisible
						// will move the cell to the center
						if (rect.x < centerX) {
							// A cell left of or above the centre has its offset negated, so
							// scrolling brings the shifted rectangle's near edge into view and
							// leaves the real cell at the centre offset.
							centerX = -centerX;
						}
						if (rect.y < centerY) {
							centerY = -centerY;
						}
						// Example: a row 500 pixels below the view top is moved to 690; scrolling
						// 310 pixels to show its bottom at 400 leaves the row at 500 - 310 = 190.
						// A row at 50 moves to -140; scrolling up 140 leaves it at 190.
						rect.translate(centerX, centerY);

						// Scroll the area into view.
						viewport.scrollRectToVisible(rect);
					}
					ModificationKeyEditDialog dialog = new ModificationKeyEditDialog(owner, 8, selectedKey, null,
							guiBean.getSelectedObjects(), clientOptions);
					dialog.setVisible(true);
				}
			}
		};
		worker.execute();
		progressDialog.setMessage("Refreshing...");
		progressDialog.setVisible(true);
	}

	/**
	 * Writes each key held in guiBean to its own file named after its modification ID with an .l4j
	 * ending, inside the chosen folder.
	 */
	private void exportKeys() {
		fileChooser.setMultiSelectionEnabled(false);
		// The chooser picks a folder, not a file, since the file names come from the keys.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileFilter.setExtension("l4j");
		fileFilter.setDescription("License4J License File");

		int approve = fileChooser.showSaveDialog(this);
		if (approve == JFileChooser.APPROVE_OPTION) {
			ArrayList<ModificationKeyBean> targetObjects = guiBean.getSelectedObjects();

			final File exportFile = fileChooser.getSelectedFile();
			for (int i = 0; i < targetObjects.size(); i++) {
				ModificationKeyBean targetObject = targetObjects.get(i);
				try {
					// Written as UTF-8 and replacing any existing file; a failed key shows an
					// error, and the loop goes on with the next one.
					FileUtils.writeStringToFile(new File(exportFile.getAbsolutePath() + File.separator
							+ String.valueOf(targetObject.getModificationID()) + ".l4j"), targetObject.getLicenseString(),
							Charset.forName("UTF-8"), false);
				} catch (IOException e) {
					logger.error("ManageModificationKeys107", e);
					JOptionPane.showMessageDialog(this, "Error exporting modification key " + targetObject.getModificationID(), "Export Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		((ModificationKeyTableModel) keyTable.getModel()).fireTableDataChanged();
	}

	/**
	 * Passes both the single selected key and the full selection list; the edit dialog decides
	 * which to show.
	 */
	private void viewKey() {
		ModificationKeyEditDialog dialog = new ModificationKeyEditDialog(owner, 8,
				(ModificationKeyBean) guiBean.getSelectedObject(), null, guiBean.getSelectedObjects(), clientOptions);
		dialog.setVisible(true);
	}

	/**
	 * Writes the selected keys to one CSV file in the background: a header line first, then one
	 * line per key.
	 */
	private void exportCsv() {
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileFilter.setExtension("csv");
		fileFilter.setDescription("CSV File");

		int approve = fileChooser.showSaveDialog(this);
		if (approve == JFileChooser.APPROVE_OPTION) {

			final ProductBean product = this.productBean;
			final File exportFile = fileChooser.getSelectedFile();
			SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
				@Override
				protected Object doInBackground() throws Exception {
					// ".csv" is appended unless the path already ends with "csv" or "CSV"; "keys"
					// becomes "keys.csv", while "keys.csv" is kept.
					File targetFile = (exportFile.getAbsolutePath().endsWith("CSV") || exportFile.getAbsolutePath().endsWith("csv")) ? exportFile : new File(
							exportFile.getAbsolutePath() + ".csv");
					// Append is false here, so an existing file is truncated before the rows are
					// appended one at a time below.
					FileUtils.writeStringToFile(targetFile, ProductBean.modificationKeyCsvHeader(), Charset.forName("UTF-8"), false);

					ArrayList<ModificationKeyBean> targetObjects = guiBean.getSelectedObjects();
					for (int i = 0; i < targetObjects.size(); i++) {
						ModificationKeyBean targetObject = targetObjects.get(i);
						StringBuilder builder = new StringBuilder();
						// Fields are joined by bare commas in the order of
						// modificationKeyCsvHeader, with no quoting, and each line ends with a
						// trailing comma before the platform line separator.
						builder.append(targetObject.getModificationID());
						builder.append(",");
						builder.append(targetObject.getProduct().getProductID());
						builder.append(",");
						builder.append(targetObject.getSelectedKeyType());
						builder.append(",");
						builder.append(targetObject.getDedicatedToLicenseID());
						builder.append(",");
						builder.append(targetObject.getValidProductEdition());
						builder.append(",");
						builder.append(targetObject.getValidProductVersion());
						builder.append(",");
						builder.append(targetObject.getValidityPeriod());
						builder.append(",");
						builder.append(targetObject.getMaintenancePeriod());
						builder.append(",");
						builder.append(targetObject.getGenerationSource());
						builder.append(",");
						builder.append(targetObject.getQuantity());
						builder.append(",");
						builder.append(targetObject.getUserRegisteredTo());
						builder.append(",");
						builder.append(targetObject.getUserFullName());
						builder.append(",");
						builder.append(targetObject.getUserEMail());
						builder.append(",");
						builder.append(targetObject.getUserCompany());
						builder.append(",");
						builder.append(targetObject.getUserTelephone());
						builder.append(",");
						builder.append(targetObject.getUserFax());
						builder.append(",");
						builder.append(targetObject.getUserStreet());
						builder.append(",");
						builder.append(targetObject.getUserCity());
						builder.append(",");
						builder.append(targetObject.getUserZipCode());
						builder.append(",");
						builder.append(targetObject.getUserCountry());
						builder.append(",");
						builder.append(targetObject.getLicenseString());
						builder.append(",");
						builder.append(System.getProperty("line.separator"));
						FileUtils.writeStringToFile(targetFile, builder.toString(), Charset.forName("UTF-8"), true);
					}

					return null;
				}

				@Override
				protected void done() {
					// Hides the progress dialog whether or not the writes succeeded, since the
					// worker's result is never read.
					progressDialog.setVisible(false);
				}
			};
			worker.execute();
			progressDialog.setMessage("Exporting...");
			progressDialog.setVisible(true);
		}
	}

	/**
	 * Confirms using the table's selected row count, then deletes the keys held in guiBean, which
	 * handleTableClick keeps in step with the table.
	 */
	private void deleteKeys() {
		int selectedRowCount = keyTable.getSelectedRowCount();
		String message = "";
		String title = "";
		if (selectedRowCount == 1) {
			message = "Selected 1 modification key will be deleted, are you sure?";
			title = "Delete Modification Key";
		} else if (selectedRowCount > 1) {
			message = "Selected " + String.valueOf(selectedRowCount) + " modification keys will be deleted, are you sure?";
			title = "Delete Modification Keys";
		}

		int approve = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);
		// Only OK continues; Cancel or closing the prompt leaves every key in place.
		if (approve == JOptionPane.CANCEL_OPTION || approve == JOptionPane.CLOSED_OPTION)
			return;
		SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() {
				ArrayList<ModificationKeyBean> targetObjects = guiBean.getSelectedObjects();
				// A key whose delete throws SQLException is logged and skipped, and the rest of
				// the selection is still deleted.
				for (int i = 0; i < targetObjects.size(); i++) {
					final ModificationKeyBean targetObject = targetObjects.get(i);

					try {
						if (productBean.isOnline()) {
							LicenseManagerMainJFrame.dataAccessor.deleteRecord(8, targetObject);
						} else {
							LicenseManagerMainJFrame.databaseManager.deleteEntity(8, targetObject);
						}
					} catch (SQLException e) {
						logger.error("ManageModificationKeys108", e);
					}
				}

				progressDialog.setVisible(false);
				refreshKeys();
				return null;
			}

			@Override
			protected void done() {
			}
		};
		worker.execute();
		progressDialog.setMessage("Removing modification keys...");
		progressDialog.setVisible(true);
	}

	/**
	 * Opens the usage dialog for the single selected key; the menu items that call it are bound to
	 * single selection.
	 */
	private void manageKeyUsage() {
		ModificationKeyUsageDialog dialog = new ModificationKeyUsageDialog(owner, clientOptions, (ModificationKeyBean) guiBean.getSelectedObject());
		dialog.setVisible(true);
	}

	/**
	 * Copies every property of the selected key onto a new bean, then gives it a new ID and clears
	 * the license string, so the clone does not reuse the source's string.
	 */
	private void cloneKey() {
		final ModificationKeyBean key = new ModificationKeyBean();
		final ModificationKeyBean sourceKey = (ModificationKeyBean) this.guiBean.getSelectedObject();
		try {
			BeanUtils.copyProperties(key, sourceKey);
		} catch (IllegalAccessException e) {
			logger.error("ManageModificationKeys109", e);
		} catch (InvocationTargetException e) {
			logger.error("ManageModificationKeys110", e);
		}
		key.setModificationID(System.currentTimeMillis());
		key.setLicenseString(null);
		// The product is set again from the source after the copy, and again to productBean inside
		// the worker before storing.
		key.setProduct(sourceKey.getProduct());
		final int result = new ModificationKeyDialog(owner, productBean, key, 8, true)
				.showDialog();
		if (result != 0 && result > 0) {

			SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
				@Override
				protected Object doInBackground() {
					try {
						key.setGenerationSource(1);
						key.setProduct(productBean);
						// Only result 1 regenerates the string; for other positive results the
						// cleared string stays empty unless the dialog filled it in.
						if (result == 1) {
							key.regenerateLicenseString();
						}
						if (!productBean.isOnline()) {
							LicenseManagerMainJFrame.databaseManager.createEntity(8, key);
						} else {
							LicenseManagerMainJFrame.dataAccessor.createRecord(8, key);
						}
						progressDialog.setVisible(false);
						refreshKeys();
					} catch (Exception e) {
						logger.error("ManageModificationKeys111", e);
					}
					return null;
				}

				@Override
				protected void done() {
				}
			};
			worker.execute();
			progressDialog.setMessage("Generating modification key...");
			progressDialog.setVisible(true);
		}
	}

	/**
	 * Each action is reachable from a popup item and a matching Actions menu item, whose listeners
	 * call the same method.
	 */
	private JMenuItem menuItemCloneMenu;
	private JMenuItem menuItemDeleteMenu;
	private JMenuItem menuItemExportCsvMenu;
	private JMenuItem menuItemExportMenu;
	private JMenuItem menuItemBulkMenu;
	private JMenuItem menuItemGenerateKeyMenu;
	private JLabel keyCountLabel;
	private JMenu actionsMenu;
	private JMenuBar menuBar;
	private JMenuItem menuItemCloseMenu;
	private JPanel statusPanel;
	private JPanel tablePanel;
	private JPopupMenu contextMenu;
	private JScrollPane tableScrollPane;
	private JPopupMenu.Separator menuSeparatorAfterBulk;
	private JPopupMenu.Separator popupSeparatorAfterUsage;
	private JPopupMenu.Separator menuSeparatorAfterRefresh;
	private JPopupMenu.Separator popupSeparatorAfterBulk;
	private JPopupMenu.Separator menuSeparatorAfterUsage;
	private JPopupMenu.Separator menuSeparatorAfterExportCsv;
	private JPopupMenu.Separator popupSeparatorAfterExportCsv;
	private JPopupMenu.Separator popupSeparatorAfterClone;
	private JPopupMenu.Separator menuSeparatorAfterClone;
	private JTable keyTable;
	private JMenuItem menuItemUsageMenu;
	private JMenuItem menuItemClonePopup;
	private JMenuItem menuItemDeletePopup;
	private JMenuItem menuItemExportCsvPopup;
	private JMenuItem menuItemExportPopup;
	private JMenuItem menuItemBulkPopup;
	private JMenuItem menuItemGenerateKeyPopupFirst;
	private JMenuItem menuItemUsagePopup;
	private JMenuItem menuItemRefreshPopup;
	private JMenuItem menuItemViewPopup;
	private JMenuItem menuItemRefreshMenu;
	private JMenuItem menuItemViewMenu;

	/**
	 * Collects the enabled-state bindings; bound once at the end of initComponents.
	 */
	private org.jdesktop.beansbinding.BindingGroup bindingGroup;

}
