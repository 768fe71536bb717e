/*
 * Shows one product's modification key templates in a sortable table inside a modal dialog and
 * lets the user create, view, edit, delete and refresh them from the Actions menu, a right-click
 * popup, or the Delete and F5 keys. Every write or reload runs in a SwingWorker that picks the
 * local databaseManager or the remote dataAccessor by the product's online flag. Its done() then
 * reloads the table model from product.getModificationKeyTemplates(), clears guiBean's selection
 * and hides the shared progress dialog. Mouse and key handlers pass through updateSelection, which
 * copies the table selection into guiBean, and Beans Binding enables the View, Edit and Delete
 * items from guiBean's selection properties. The window size round-trips through clientOptions: it
 * is read in the constructor and written on the window's close button or the Close item.
 */
package com.license4j.licensemanager.dialogs.bulkkeygen;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.looks.Options;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.ModificationKeyTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.bulkkeygen.ModificationKeyDialog;
import com.license4j.licensemanager.bulkkeygen.ModificationKeyEditDialog;
import com.license4j.licensemanager.table.LicenseCellRenderer;
import com.license4j.licensemanager.table.ModificationKeyTemplateTableModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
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
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class ModificationKeyTemplateDialog extends JDialog {

	/**
	 * Shared root logger; each caught failure is logged with its own tag string so the failing
	 * action can be told apart.
	 */
	static Logger logger = Logger.getRootLogger();
	/**
	 * For an online product, the refresh, create and delete workers replace this with a freshly
	 * fetched record on a worker thread, and each done() then reads it on the event thread.
	 */
	ProductBean product;
	/**
	 * One progress dialog serves every action: each action shows it right after starting its
	 * worker, and that worker's done() hides it.
	 */
	final ProgressDialog progressDialog;
	/**
	 * Holds the current table selection; the enabled-state bindings read it through getGUIBean,
	 * and the view, edit and delete actions take their targets from it.
	 */
	GUIBeanTable guiBean;
	private ClientOptionsBean clientOptions;

	public ModificationKeyTemplateDialog(Frame parent, ClientOptionsBean clientOptions,
			ProductBean product) {
		super(parent, true);
		this.clientOptions = clientOptions;
		this.product = product;
		guiBean = new GUIBeanTable();
		// Builds every component and binds the menu items, so it must run before pack() and before
		// the code below touches menuBar, table or scrollPane.
		initComponents();

		pack();
		menuBar.putClientProperty(Options.HEADER_STYLE_KEY, HeaderStyle.SINGLE);
		menuBar.putClientProperty(PlasticLookAndFeel.BORDER_STYLE_KEY, BorderStyle.SEPARATOR);
		// A height of 0 or less counts as "no saved size" and keeps the size from pack(). For
		// example, a saved 900 x 400 is restored as is.
		if (clientOptions.getModificationKeyTemplatesWindowHeight() > 0) {
			this.setSize(clientOptions.getModificationKeyTemplatesWindowWidth(), clientOptions.getModificationKeyTemplatesWindowHeight());
		}
		setLocationRelativeTo(parent);
		this.scrollPane.getViewport().setBackground(Color.white);
		// With a null product the table keeps the empty DefaultTableModel placed by
		// initComponents, so later casts to ModificationKeyTemplateTableModel depend on a product
		// having been set.
		if (product != null) {
			table.setModel(new ModificationKeyTemplateTableModel(product.getModificationKeyTemplates()));
		}

		// Registered for Object.class, so this renderer covers every column that has no more
		// specific renderer.
		table.setDefaultRenderer(Object.class, new LicenseCellRenderer());
		table.getColumnModel().getColumn(0).setPreferredWidth(50);
		this.progressDialog = new ProgressDialog(null);
	}

	/**
	 * Creates the root pane of this dialog and registers the ESC key to close it.
	 */
	@Override
	protected JRootPane createRootPane() {

		// JDialog's constructor calls createRootPane before this class's fields are set, so the
		// listener reaches the dialog only through the outer instance and touches no fields.
		ActionListener closeAction = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ModificationKeyTemplateDialog.this.dispose();
			}
		};

		JRootPane rootPane = new JRootPane();

		// registerKeyboardAction for ESC = close
		rootPane.registerKeyboardAction(closeAction, KeyStroke.getKeyStroke("ESCAPE"),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	/**
	 * The binding expressions "${GUIBean...}" resolve through this getter, so renaming it silently
	 * breaks the enabling of View, Edit and Delete.
	 */
	public GUIBeanTable getGUIBean() {
		return guiBean;
	}

	/**
	 * Replacing the model also makes the auto-created row sorter rebuild and drops the current
	 * selection, while guiBean keeps whatever it held before.
	 */
	public void setObject(ProductBean product) {
		this.product = product;
		table.setModel(new ModificationKeyTemplateTableModel(product.getModificationKeyTemplates()));

	}

	/**
	 * Passing null, as the key handler does, skips the popup and double-click handling and only
	 * copies the current table selection into guiBean.
	 */
	private void updateSelection(MouseEvent evt) {
		if (evt != null) {
			Point p = evt.getPoint();
			int row = this.table.rowAtPoint(p);
			if (SwingUtilities.isRightMouseButton(evt)) {
				// A right click on an unselected row selects just that row so the popup acts on
				// it, but an existing multi-row selection is kept so the popup can delete all of
				// it.
				if (table.getSelectedRowCount() < 2) {
					table.getSelectionModel().setSelectionInterval(row, row);
				}

				popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
			}

		}
		// With no rows selected, neither branch runs and guiBean keeps its previous selection.
		int selectedRowCount = table.getSelectedRowCount();
		if (selectedRowCount == 1) {

			ModificationKeyTemplateTableModel tableModel = (ModificationKeyTemplateTableModel) table.getModel();
			ModificationKeyTemplateBean selectedTemplate = tableModel
					.getTemplateAt(this.table.convertRowIndexToModel(this.table.getSelectedRow()));
			guiBean.setSelectedObject(selectedTemplate);
			// Only a double click on a single selected row opens the view dialog; double clicks on
			// a multi-row selection do nothing extra.
			if (evt != null && evt.getClickCount() == 2) {
				viewTemplates();
			}

		} else if (selectedRowCount > 1) {
			int[] rows = table.getSelectedRows();
			ArrayList tableSelectedObjects = new ArrayList();
			for (int i = 0; i < rows.length; i++) {
				ModificationKeyTemplateTableModel tableModel = (ModificationKeyTemplateTableModel) table.getModel();
				ModificationKeyTemplateBean selectedTemplate = tableModel
						.getTemplateAt(this.table.convertRowIndexToModel(rows[i]));
				tableSelectedObjects.add(selectedTemplate);
			}
			// Each model row is resolved separately because a sorted multi-selection such as view
			// rows {0,2} can map to any model rows.
			guiBean.setSelectedObjects(tableSelectedObjects);
		}
	}

	private void deleteTemplates() {
		// The message is built from the table's selection count, but the worker deletes
		// guiBean.getSelectedObjects(), so the two must agree when this runs.
		int selectedRowCount = this.table.getSelectedRowCount();
		String confirmationMessage = "";
		String confirmationTitle = "";
		if (selectedRowCount == 1) {

			confirmationMessage = "Selected 1 license modification key template will be deleted, are you sure?";
			confirmationTitle = "Delete Modification Key Template";
		} else if (selectedRowCount > 1) {
			confirmationMessage = "Selected " + String.valueOf(selectedRowCount)
					+ " modification key templates will be deleted, are you sure?";
			confirmationTitle = "Delete Modification Key Templates";
		}
		// Option type 2 is OK_CANCEL_OPTION, and the answer 2 checked next is CANCEL_OPTION;
		// together with closing the box, it aborts without touching any data.
		int answer = JOptionPane.showConfirmDialog(this, confirmationMessage, confirmationTitle, 2);
		if (answer == 2 || answer == JOptionPane.CLOSED_OPTION)
			return;
		SwingWorker worker = new SwingWorker() {

			@Override
			protected Object doInBackground() throws Exception {
				ArrayList selectedObjects = guiBean.getSelectedObjects();
				for (int i = 0; i < selectedObjects.size(); i++) {
					ModificationKeyTemplateBean template = (ModificationKeyTemplateBean) selectedObjects.get(i);
					if (template.getProduct().isOnline() == false) {
						// Offline templates are removed through the local database manager with no
						// product reload, so done() shows whatever template list the in-memory
						// product then holds.
						LicenseManagerMainJFrame.databaseManager.deleteEntity(9, template);
					} else {
						LicenseManagerMainJFrame.dataAccessor.deleteRecord(9, template);
						// Online deletes re-fetch the product after every removal, so done()
						// builds the table from the server's current template list.
						product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
					}
				}
				return null;
			}

			// done() never calls get(), so an exception thrown in doInBackground is not reported
			// here; the progress dialog is still hidden and the table reloaded.
			@Override
			protected void done() {
				progressDialog.setVisible(false);
				((ModificationKeyTemplateTableModel) table.getModel()).setTemplates(product.getModificationKeyTemplates());
				guiBean.setSelectedObject(null);

			}

		};
		worker.execute();
		progressDialog.setMessage("Deleting modification key template...");
		progressDialog.setVisible(true);
	}

	private void viewTemplates() {
		// Opens the template viewer with no owner, passing both the single selected template and
		// the full selection list from guiBean.
		ModificationKeyEditDialog modificationKeyViewJDialog = new ModificationKeyEditDialog(null, 9, null,
				(ModificationKeyTemplateBean) guiBean.getSelectedObject(), guiBean.getSelectedObjects(), clientOptions);
		modificationKeyViewJDialog.setVisible(true);
	}

	/**
	 * Stores the current pixel size, which the constructor applies on the next opening when the
	 * stored height is positive.
	 */
	private void saveWindowSize() {
		clientOptions.setModificationKeyTemplatesWindowHeight(getHeight());
		clientOptions.setModificationKeyTemplatesWindowWidth(getWidth());
	}

	private void createTemplate() {
		final ModificationKeyTemplateBean template = new ModificationKeyTemplateBean();
		// The new template is linked to this dialog's product before editing, because the worker
		// reads template.getProduct() to choose local or remote storage.
		template.setProduct(product);
		ModificationKeyDialog keyJDialog = new ModificationKeyDialog(null, product, template,
				9, false);
		int showDialogResult = keyJDialog.showDialog();
		// Only a showDialog() result of 1 leads to saving; any other result discards the new
		// template unsaved.
		if (showDialogResult == 1) {
			SwingWorker worker;
			worker = new SwingWorker() {

				@Override
				protected Object doInBackground() {
					try {
						if (template.getProduct().isOnline() == false) {
							LicenseManagerMainJFrame.databaseManager.createEntity(9, template);
						} else {
							LicenseManagerMainJFrame.dataAccessor.createRecord(9, template);
							product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
						}
					} catch (Exception e) {
						logger.error("ManageModificationKeyTemplates101", e);
					}
					return null;
				}

				@Override
				protected void done() {
					((ModificationKeyTemplateTableModel) table.getModel()).setTemplates(product.getModificationKeyTemplates());
					guiBean.setSelectedObject(null);
					progressDialog.setVisible(false);
				}

			};
			worker.execute();
			progressDialog.setMessage("Creating modification key template...");
			progressDialog.setVisible(true);
		}
	}

	private void editTemplate() {
		final ModificationKeyTemplateBean template = (ModificationKeyTemplateBean) guiBean.getSelectedObject();
		// The dialog edits a property copy, so cancelling leaves the selected template as it was;
		// only on a result of 1 are the values copied back into the original object.
		ModificationKeyTemplateBean copyTemplate = new ModificationKeyTemplateBean();
		try {
			BeanUtils.copyProperties(copyTemplate, template);
		} catch (Exception e) {
			logger.error("ManageModificationKeyTemplates102", e);
		}
		ModificationKeyDialog keyJDialog = new ModificationKeyDialog(null, product, copyTemplate,
				9, false);
		int showDialogResult = keyJDialog.showDialog();
		if (showDialogResult == 1) {
			try {
				// Copying back into the same instance the table model holds lets done() show the
				// edit even for online products, whose record is not re-fetched here.
				BeanUtils.copyProperties(template, copyTemplate);
			} catch (Exception e) {
				logger.error("ManageModificationKeyTemplates103", e);
			}
			SwingWorker worker = new SwingWorker() {

				@Override
				protected Object doInBackground() throws Exception {
					// An online update does not refresh the product, so the table shows the
					// locally edited object rather than a server copy.
					if (template.getProduct().isOnline() == false) {
						LicenseManagerMainJFrame.databaseManager.updateEntity(9, template);
					} else {
						LicenseManagerMainJFrame.dataAccessor.updateRecord(9, template);
					}
					return null;
				}

				@Override
				protected void done() {
					((ModificationKeyTemplateTableModel) table.getModel()).setTemplates(product.getModificationKeyTemplates());
					guiBean.setSelectedObject(null);
					progressDialog.setVisible(false);
				}

			};
			worker.execute();
			progressDialog.setMessage("Modifying modification key template...");
			progressDialog.setVisible(true);
		}
	}

	/**
	 * Called from the Refresh item, the F5 key and windowOpened; it reloads the product and
	 * rebuilds the table.
	 */
	private void refresh() {
		SwingWorker worker = new SwingWorker() {

			@Override
			protected Object doInBackground() {
				try {
					if (product.isOnline()) {
						// The parent category is saved before the fetch and put back afterwards,
						// so the fetched record keeps the category object this client already
						// holds.
						CategoryBean parentCategory = product.getParentCategory();
						product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
						product.setParentCategory(parentCategory);
					} else {
						LicenseManagerMainJFrame.databaseManager.refreshEntity(2, product);
					}
				} catch (SQLException e) {
					logger.error("ManageModificationKeyTemplates105", e);
				}
				return null;
			}

			@Override
			protected void done() {
				((ModificationKeyTemplateTableModel) table.getModel()).setTemplates(product.getModificationKeyTemplates());
				guiBean.setSelectedObject(null);
				progressDialog.setVisible(false);
			}

		};
		worker.execute();
		progressDialog.setMessage("Refreshing...");
		progressDialog.setVisible(true);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// Every enabled-state binding is added to this group, and bindingGroup.bind() at the end
		// of this method activates them all at once.
		bindingGroup = new BindingGroup();

		popupMenu = new JPopupMenu();
		popupCreateItem = new JMenuItem();
		popupCreateSeparator = new JPopupMenu.Separator();
		popupViewItem = new JMenuItem();
		popupEditItem = new JMenuItem();
		popupDeleteItem = new JMenuItem();
		panel = new JPanel();
		scrollPane = new JScrollPane();
		table = new JTable();
		menuBar = new JMenuBar();
		actionsMenu = new JMenu();
		createTemplateMenuItem = new JMenuItem();
		createSeparator = new JPopupMenu.Separator();
		editMenuItem = new JMenuItem();
		deleteMenuItem = new JMenuItem();
		deleteSeparator = new JPopupMenu.Separator();
		actionsViewItem = new JMenuItem();
		viewSeparator = new JPopupMenu.Separator();
		refreshMenuItem = new JMenuItem();
		refreshSeparator = new JPopupMenu.Separator();
		closeMenuItem = new JMenuItem();

		popupCreateItem.setText("Create New Template");
		popupCreateItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				createTemplate();
			}
		});
		popupMenu.add(popupCreateItem);
		popupMenu.add(popupCreateSeparator);
		
		popupViewItem.setFont(new Font("Segoe UI", 1, 12)); // NOI18N
		popupViewItem.setText("View");
		// READ_WRITE from guiBean's tableSingleSelected to "enabled" makes View usable only while
		// guiBean reports exactly one selected template.
		Binding binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, this,
				ELProperty.create("${GUIBean.tableSingleSelected}"), popupViewItem,
				BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		popupViewItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				viewTemplates();
			}
		});
		popupMenu.add(popupViewItem);

		popupEditItem.setText("Edit");
		binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, this,
				ELProperty.create("${GUIBean.tableSingleSelected}"), popupEditItem,
				BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		popupEditItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				editTemplate();
			}
		});
		popupMenu.add(popupEditItem);

		popupDeleteItem.setText("Delete");
		// Delete is bound to tableManySelected, so it stays enabled for multi-row selections,
		// unlike View and Edit.
		binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, this,
				ELProperty.create("${GUIBean.tableManySelected}"), popupDeleteItem,
				BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);
		popupDeleteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteTemplates();
			}
		});
		popupMenu.add(popupDeleteItem);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Manage Modification Key Templates");
		// windowClosing covers the title-bar close button; the Close menu item saves the size
		// itself before disposing.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {

				saveWindowSize();
			}

			@Override
			public void windowOpened(WindowEvent e) {
				// windowOpened refreshes the templates, and componentShown below also starts a
				// refresh, so opening the dialog runs both against the same product and progress
				// dialog.
				refresh();
			}
		});

		addComponentListener(new ComponentAdapter() {

			@Override
			public void componentShown(ComponentEvent e) {
				// An offline product on an embedded Derby database only gets an error message; the
				// refresh below still runs afterwards.
				if (product.isOnline() == false && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
					JOptionPane.showMessageDialog(ModificationKeyTemplateDialog.this, "Local Embedded Database can not be used for modification key generation generation.","Modification Key Generation", JOptionPane.ERROR_MESSAGE);
				}			

				SwingWorker worker = new SwingWorker() {

					@Override
					protected Object doInBackground() {
						try {
							if (product.isOnline()) {
								CategoryBean parentCategory = product.getParentCategory();
								// Uses the same fetch-and-restore-parent-category steps as
								// refresh(), but logs failures under tag 104.
								product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
								product.setParentCategory(parentCategory);
							} else {
								LicenseManagerMainJFrame.databaseManager.refreshEntity(2, product);
							}
						} catch (SQLException e) {
							logger.error("ManageModificationKeyTemplates104", e);
						}
						return null;
					}

					@Override
					protected void done() {
						((ModificationKeyTemplateTableModel) table.getModel()).setTemplates(product.getModificationKeyTemplates());
						guiBean.setSelectedObject(null);
						progressDialog.setVisible(false);
					}

				};
				worker.execute();
				progressDialog.setMessage("Refreshing...");
				progressDialog.setVisible(true);

			}

		});

		panel.setBorder(BorderFactory.createTitledBorder("Modification Key Templates"));

		// The auto-created row sorter is why updateSelection converts view rows to model rows.
		table.setAutoCreateRowSorter(true);
		table.setFont(new Font("Monospaced", 0, 11)); // NOI18N
		// Empty placeholder model, used until a product's ModificationKeyTemplateTableModel
		// replaces it.
		table.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
		table.setShowVerticalLines(false);
		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				updateSelection(evt);
			}

		});
		table.addKeyListener(new KeyAdapter() {
			// Released rather than pressed keys are handled, so arrow-key moves have already
			// changed the selection by the time updateSelection(null) syncs guiBean below.
			public void keyReleased(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_DELETE) {
					if (table.getSelectedRowCount() > 0) {
						deleteTemplates();
					}
				} else if (event.getKeyCode() == KeyEvent.VK_F5) {
					refresh();
				}
				// Runs after every key, including Delete and F5, so keyboard-driven selection
				// changes reach guiBean and the bound menu items.
				updateSelection(null);
			}

		});

		scrollPane.setViewportView(table);

		GroupLayout panelLayout = new GroupLayout(panel);
		panel.setLayout(panelLayout);
		// The resizable 876-pixel gap makes the panel's preferred width 876 even though the scroll
		// pane itself prefers 524; vertically, the 283 gap likewise outweighs the scroll pane's
		// 261.
		panelLayout.setHorizontalGroup(panelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 876, Short.MAX_VALUE)
				.addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(panelLayout.createSequentialGroup().addContainerGap()
								.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)
								.addContainerGap())));
		panelLayout.setVerticalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 283, Short.MAX_VALUE)
				.addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(panelLayout.createSequentialGroup().addContainerGap()
								.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
								.addContainerGap())));

		actionsMenu.setText("Actions");

		createTemplateMenuItem.setText("Create New Template");
		createTemplateMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				createTemplate();
			}
		});
		actionsMenu.add(createTemplateMenuItem);
		actionsMenu.add(createSeparator);

		editMenuItem.setText("Edit");
		binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, this,
				ELProperty.create("${GUIBean.tableSingleSelected}"), editMenuItem,
				BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		editMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				editTemplate();
			}
		});
		actionsMenu.add(editMenuItem);

		deleteMenuItem.setText("Delete");
		binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, this,
				ELProperty.create("${GUIBean.tableManySelected}"), deleteMenuItem,
				BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		deleteMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteTemplates();
			}
		});
		actionsMenu.add(deleteMenuItem);
	
		actionsMenu.add(deleteSeparator);

		actionsViewItem.setText("View");
		binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, this,
				ELProperty.create("${GUIBean.tableSingleSelected}"), actionsViewItem,
				BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		actionsViewItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				viewTemplates();
			}
		});
		actionsMenu.add(actionsViewItem);

		actionsMenu.add(viewSeparator);

		refreshMenuItem.setText("Refresh");
		refreshMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refresh();
			}
		});
		actionsMenu.add(refreshMenuItem);

		actionsMenu.add(refreshSeparator);

		closeMenuItem.setText("Close");
		closeMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The size is saved before dispose() so the stored values come from the dialog as
				// it was shown.
				saveWindowSize();
				dispose();
			}
		});
		actionsMenu.add(closeMenuItem);

		menuBar.add(actionsMenu);

		setJMenuBar(menuBar);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
				.createSequentialGroup().addContainerGap()
				.addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
				.createSequentialGroup().addContainerGap()
				.addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addContainerGap()));

		// Called last so that every binding added above is active and first evaluated with guiBean
		// in its initial state.
		bindingGroup.bind();

	}

	private JMenu actionsMenu;
	private JMenuItem actionsViewItem;
	private JMenuItem closeMenuItem;
	private JPopupMenu.Separator createSeparator;
	private JMenuItem createTemplateMenuItem;
	private JMenuItem deleteMenuItem;
	private JPopupMenu.Separator deleteSeparator;
	private JMenuItem editMenuItem;
	private JMenuBar menuBar;
	private JPanel panel;
	private JPopupMenu popupMenu;
	private JScrollPane scrollPane;
	private JMenuItem refreshMenuItem;
	private JPopupMenu.Separator viewSeparator;
	private JPopupMenu.Separator refreshSeparator;
	private JPopupMenu.Separator popupCreateSeparator;
	private JMenuItem popupCreateItem;
	private JMenuItem popupDeleteItem;
	private JMenuItem popupEditItem;
	private JMenuItem popupViewItem;
	/**
	 * Package-private rather than private, unlike the other components, so other classes in this
	 * package can reach the table.
	 */
	JTable table;
	private BindingGroup bindingGroup;

}
