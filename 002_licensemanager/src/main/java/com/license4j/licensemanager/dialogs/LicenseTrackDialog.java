/*
 * A modal dialog that lists one license's use-tracking parameters in a sortable table and lets the
 * user add, edit, delete and reload them. Adding and editing first collect input through
 * LicenseTrackParameterDialog. Each write or reload then runs in a SwingWorker: it uses
 * databaseManager when the license's product is offline, or dataAccessor when it is online, and in
 * the online case it reloads the license before refilling trackTableModel from the license's track
 * beans. Table clicks and key releases copy the selected rows into guiBean, whose
 * tableSingleSelected property is bound to the enabled state of every Edit and Delete item. The
 * window size is restored from clientOptions and written back on close.
 */
package com.license4j.licensemanager.dialogs;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseTrackBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.table.LicenseTrackTableModel;
import com.license4j.licensemanager.table.StripedCellRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public final class LicenseTrackDialog extends JDialog {
	static final Logger log = Logger.getRootLogger();
	/**
	 * The license whose tracks are shown; the online branches of the workers replace it with the
	 * reloaded copy, so always read it through this field rather than caching it.
	 */
	LicenseBean license;
	/**
	 * Shown after each worker has been started and hidden by that worker's done(); it is created
	 * last in the constructor, with the parent frame as owner.
	 */
	final ProgressDialog progressDialog;
	LicenseTrackTableModel trackTableModel;
	private ClientOptionsBean clientOptions;
	private Frame parentFrame;
	/**
	 * Holds the current table selection; getGUIBean exposes it as the GUIBean property read by the
	 * EL bindings.
	 */
	GUIBeanTable guiBean = new GUIBeanTable();

	private JMenuItem closeMenuItem;
	private JMenuItem newMenuItem;
	private JMenuItem actionsDeleteItem;
	private JMenuItem actionsEditItem;
	private JMenu actionsMenu;
	private JMenuBar menuBar;
	private JPanel trackingPanel;
	private JPopupMenu popupMenu;
	private JScrollPane tableScrollPane;
	private JPopupMenu.Separator actionsDeleteSeparator;
	private JPopupMenu.Separator popupSeparator;
	private JPopupMenu.Separator newSeparator;
	private JPopupMenu.Separator refreshSeparator;

	private JTable trackTable;
	private JMenuItem popupDeleteItem;
	private JMenuItem popupEditItem;
	private JMenuItem popupRefreshItem;
	private JMenuItem actionsRefreshItem;
	/**
	 * Binds menu item states to guiBean; it is activated once by bind() after every binding has
	 * been added.
	 */
	private final BindingGroup bindingGroup = new BindingGroup();

	/**
	 * Builds and wires all components, activates the bindings and packs the dialog, then restores
	 * the saved size and replaces the placeholder table model with one built from the license's
	 * tracks.
	 */
	public LicenseTrackDialog(final Frame parent, final ClientOptionsBean clientOptions, final LicenseBean license) {
		super(parent, true);

		popupMenu = new JPopupMenu();
		popupEditItem = new JMenuItem();
		popupDeleteItem = new JMenuItem();
		popupSeparator = new JPopupMenu.Separator();
		popupRefreshItem = new JMenuItem();
		trackingPanel = new JPanel();
		tableScrollPane = new JScrollPane();
		trackTable = new JTable();
		menuBar = new JMenuBar();
		actionsMenu = new JMenu();
		newMenuItem = new JMenuItem();
		newSeparator = new JPopupMenu.Separator();
		actionsEditItem = new JMenuItem();
		actionsDeleteItem = new JMenuItem();
		actionsDeleteSeparator = new JPopupMenu.Separator();
		actionsRefreshItem = new JMenuItem();
		refreshSeparator = new JPopupMenu.Separator();
		closeMenuItem = new JMenuItem();

		popupEditItem.setText("Edit");
		// READ_WRITE binding from GUIBean.tableSingleSelected to the item's enabled flag; the same
		// expression drives all four Edit and Delete items in the popup and Actions menus.
		AutoBinding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
				ELProperty.create("${GUIBean.tableSingleSelected}"), popupEditItem, BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);
		popupEditItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				editSelected();
			}
		});
		popupMenu.add(popupEditItem);

		popupDeleteItem.setText("Delete");
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
				ELProperty.create("${GUIBean.tableSingleSelected}"), popupDeleteItem, BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);
		popupDeleteItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				deleteSelected();
			}
		});
		popupMenu.add(popupDeleteItem);
		popupMenu.add(popupSeparator);

		popupRefreshItem.setText("Refresh");
		popupRefreshItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				refresh();
			}
		});
		popupMenu.add(popupRefreshItem);

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("License Use Tracking");
		// Closing through the title bar stores the size, and the first opening triggers refresh so
		// the table is reloaded from storage rather than showing only the beans passed in.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				saveWindowSize();
			}

			@Override
			public void windowOpened(WindowEvent evt) {
				refresh();
			}
		});

		trackingPanel.setBorder(BorderFactory.createTitledBorder("Tracking Parameters"));

		trackTable.setAutoCreateRowSorter(true);
		trackTable.setFont(new Font("Monospaced", Font.PLAIN, 11));
		// Placeholder model used only for the pack() below; it is replaced once the real
		// LicenseTrackTableModel exists.
		trackTable.setModel(new DefaultTableModel(new Object[][] { {}, {}, {}, {} }, new String[] {}));
		trackTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				onTableMouseClicked(evt);
			}
		});
		trackTable.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent evt) {
				onTableKeyReleased(evt);
			}
		});
		tableScrollPane.setViewportView(trackTable);

		GroupLayout trackingPanelLayout = new GroupLayout(trackingPanel);
		trackingPanel.setLayout(trackingPanelLayout);
		trackingPanelLayout.setHorizontalGroup(trackingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(trackingPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 697, Short.MAX_VALUE)
						.addContainerGap()));
		trackingPanelLayout.setVerticalGroup(trackingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(trackingPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
						.addContainerGap()));

		actionsMenu.setText("Actions");

		newMenuItem.setText("New Tracking Parameter");
		newMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				addNewTrack();
			}
		});
		actionsMenu.add(newMenuItem);
		actionsMenu.add(newSeparator);

		actionsEditItem.setText("Edit");
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
				ELProperty.create("${GUIBean.tableSingleSelected}"), actionsEditItem, BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);
		actionsEditItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				editSelected();
			}
		});
		actionsMenu.add(actionsEditItem);

		actionsDeleteItem.setText("Delete");
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
				ELProperty.create("${GUIBean.tableSingleSelected}"), actionsDeleteItem, BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);
		actionsDeleteItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				deleteSelected();
			}
		});
		actionsMenu.add(actionsDeleteItem);
		actionsMenu.add(actionsDeleteSeparator);

		actionsRefreshItem.setText("Refresh");
		actionsRefreshItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				refresh();
			}
		});
		actionsMenu.add(actionsRefreshItem);
		actionsMenu.add(refreshSeparator);

		closeMenuItem.setText("Close");
		closeMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				closeDialog();
			}
		});
		actionsMenu.add(closeMenuItem);

		menuBar.add(actionsMenu);
		setJMenuBar(menuBar);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(trackingPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(trackingPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));

		// Must run after every addBinding call; bindings added later would not be active.
		bindingGroup.bind();
		this.pack();

		this.parentFrame = parent;
		menuBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.SINGLE);
		menuBar.putClientProperty("Plastic.borderStyle", BorderStyle.SEPARATOR);

		this.license = license;
		this.clientOptions = clientOptions;

		// Only the stored height is checked; with a height of 0 the packed size is kept and the
		// stored width is ignored.
		if (clientOptions.getLicenseTrackWindowHeight() > 0) {
			this.setSize(clientOptions.getLicenseTrackWindowWidth(), clientOptions.getLicenseTrackWindowHeight());
		}

		this.setLocationRelativeTo(parent);

		tableScrollPane.getViewport().setBackground(Color.white);

		this.trackTableModel = new LicenseTrackTableModel(license.getLicenseTrackBeans());

		this.trackTable.setModel(trackTableModel);
		// Assumes LicenseTrackTableModel has at least four columns; columns 2 and 3 are narrowed
		// to 75 pixels.
		this.trackTable.getColumnModel().getColumn(2).setPreferredWidth(75);
		this.trackTable.getColumnModel().getColumn(3).setPreferredWidth(75);
		// The striped renderer applies only to columns whose class is reported as String.
		this.trackTable.setDefaultRenderer(String.class, new StripedCellRenderer());

		this.progressDialog = new ProgressDialog(parent);

	}

	/**
	 * Escape disposes directly, without calling saveWindowSize, so a size change is stored only
	 * through the Close item or the title-bar close.
	 */
	@Override
	protected JRootPane createRootPane() {
		ActionListener escapeAction = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent actionEvent) {
				LicenseTrackDialog.this.dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	/**
	 * Only updates clientOptions in memory; this class does not persist it.
	 */
	private void saveWindowSize() {
		clientOptions.setLicenseTrackWindowHeight(getHeight());
		clientOptions.setLicenseTrackWindowWidth(getWidth());
	}

	/**
	 * Read by the "${GUIBean.tableSingleSelected}" expressions; the property name must stay
	 * GUIBean for those bindings to resolve.
	 */
	public GUIBeanTable getGUIBean() {
		return guiBean;
	}

	/**
	 * Edits a copy of the selected bean, so cancelling leaves the bean held by the table
	 * untouched. If the copy fails, the error is logged and the dialog still opens with a bean
	 * holding only the license.
	 */
	private void editSelected() {

		final LicenseTrackBean track = new LicenseTrackBean();
		track.setLicense(license);
		// copy the selected track bean
		try {
			BeanUtils.copyProperties(track, (LicenseTrackBean) guiBean.getSelectedObject());
		} catch (Exception e) {
			LicenseTrackDialog.log.error("ManageProductUpdateMessageJDialog103", e);
		}

		// mode 0 edits an existing parameter
		int ret = new LicenseTrackParameterDialog(parentFrame, license, track, 0).showDialog();
		if (ret == 0) {
			return;
		}
		if (ret == 1) {
			new SwingWorker<Object, Object>() {
				@Override
				protected Object doInBackground() {
					try {
						// object type 23 is a license track, 4 is a license
						if (!license.getProduct().isOnline()) {
							LicenseManagerMainJFrame.databaseManager.updateEntity(
									23,
									track);
						} else {
							LicenseManagerMainJFrame.dataAccessor.updateRecord(
									23,
									track);

							// keep the current product on the reloaded license
							final ProductBean product = license.getProduct();
							license = (LicenseBean) LicenseManagerMainJFrame.dataAccessor
									.refreshRecord(4,
											license);
							// The reloaded license gets back the product object held before the
							// reload, so later isOnline checks still use that product.
							license.setProduct(product);
						}
					} catch (Exception e) {
						log.error("ManageProductUpdateMessageJDialog102", e);
					}
					// Runs even after a logged failure, so the table then shows whatever tracks
					// the license holds.
					trackTableModel.setTracks(license.getLicenseTrackBeans());
					guiBean.setSelectedObject(null);
					return null;
				}

				@Override
				protected void done() {
					progressDialog.setVisible(false);
				}
			}.execute();
			// Set after execute(), so the worker may already be running; done() hides the dialog
			// when it ends.
			progressDialog.setMessage("Saving license use tracking parameter...");
			progressDialog.setVisible(true);
		}
	}

	/**
	 * Builds a singular or plural prompt from the selected row count; for example 3 rows gives
	 * "Selected 3 license use tracking parameters will be deleted, are you sure?".
	 */
	private void deleteSelected() {
		final int selected = trackTable.getSelectedRowCount();
		String msg = "";
		String confirm = "";
		if (selected == 1) {
			msg = "Selected 1 license use tracking parameter will be deleted, are you sure?";
			confirm = "Delete Update";
		} else if (selected > 1) {
			msg = "Selected " + String.valueOf(selected) + " license use tracking parameters will be deleted, are you sure?";
			confirm = "Delete Updates";
		}

		int ret = JOptionPane.showConfirmDialog(LicenseTrackDialog.this, msg, confirm,
				JOptionPane.OK_CANCEL_OPTION);
		// Only OK continues; Cancel or closing the prompt leaves everything unchanged.
		if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION) {
			return;
		}

		new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() throws Exception {
				final ArrayList<Object> selectedObjects = guiBean.getSelectedObjects();
				for (int i = 0; i < selectedObjects.size(); i++) {
					final LicenseTrackBean track = (LicenseTrackBean) selectedObjects.get(i);
					if (!license.getProduct().isOnline()) {
						LicenseManagerMainJFrame.databaseManager
								.deleteEntity(23,
										track);
					} else {
						LicenseManagerMainJFrame.dataAccessor.deleteRecord(
								23,
								track);

						// keep the current product on the reloaded license
						final ProductBean product = license.getProduct();
						// In online mode the license is reloaded after every single delete, so
						// deleting n rows makes n reload calls.
						license = (LicenseBean) LicenseManagerMainJFrame.dataAccessor
								.refreshRecord(4,
										license);
						license.setProduct(product);
					}
				}
				// Clearing the selection before refilling keeps guiBean from pointing at beans
				// that were just deleted.
				guiBean.setSelectedObject(null);
				trackTableModel.setTracks(license.getLicenseTrackBeans());
				return null;
			}

			@Override
			protected void done() {
				progressDialog.setVisible(false);
			}
		}.execute();
		progressDialog.setMessage("Deleting license use track parameter...");
		progressDialog.setVisible(true);
	}

	/**
	 * Reloads the license's tracks from the store that matches the product's online flag and
	 * refills the table. It is triggered on window open, by the Refresh items and by F5.
	 */
	private void refresh() {
		new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() {
				try {
					// The offline result of refreshEntity is not assigned. The table is refilled from
					// whatever beans the license now holds.
					if (!license.getProduct().isOnline()) {
						LicenseManagerMainJFrame.databaseManager
								.refreshEntity(4,
										license);
					} else {
						final ProductBean product = license.getProduct();
						license = (LicenseBean) LicenseManagerMainJFrame.dataAccessor
								.refreshRecord(4,
										license);
						license.setProduct(product);
					}
				} catch (SQLException e) {
					log.error("ManageProductUpdateMessageJDialog101", e);
				}
				trackTableModel.setTracks(license.getLicenseTrackBeans());
				guiBean.setSelectedObject(null);
				return null;
			}

			@Override
			protected void done() {
				progressDialog.setVisible(false);
			}
		}.execute();

		progressDialog.setMessage("Refreshing...");
		progressDialog.setVisible(true);
	}

	/**
	 * Syncs guiBean with the table selection; a null event, as sent by onTableKeyReleased, skips
	 * the popup handling and only performs that sync.
	 */
	private void onTableMouseClicked(final MouseEvent e) {
		if (e != null) {
			final Point mousePoint = e.getPoint();
			final int mouseRow = trackTable.rowAtPoint(mousePoint);

			if (SwingUtilities.isRightMouseButton(e)) {
				final int selectedRows = this.trackTable.getSelectedRowCount();
				// With zero or one selected rows, a right-click first selects the row under the
				// pointer; with two or more selected rows the selection is kept, so the popup acts
				// on all of them.
				if (selectedRows < 2) {
					this.trackTable.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
				}

				this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		final int selectedRows = this.trackTable.getSelectedRowCount();
		if (selectedRows == 1) {
			// View indices must be converted because the row sorter is enabled; after sorting,
			// view row 0 may be model row 5.
			final LicenseTrackBean track = trackTableModel.getTrack(trackTable
					.convertRowIndexToModel(trackTable.getSelectedRow()));
			guiBean.setSelectedObject(track);
		} else if (selectedRows > 1) {
			final int rows[] = trackTable.getSelectedRows();
			final ArrayList<Object> arrayList = new ArrayList<Object>();
			for (int i = 0; i < rows.length; i++) {
				arrayList.add(trackTableModel.getTrack(trackTable.convertRowIndexToModel(rows[i])));
			}
			guiBean.setSelectedObjects(arrayList);
		}
	}

	/**
	 * Syncs the selection before acting, so Delete works on rows chosen with the keyboard, and
	 * syncs it again afterwards.
	 */
	private void onTableKeyReleased(final KeyEvent e) {
		onTableMouseClicked(null);
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			if (trackTable.getSelectedRowCount() > 0) {
				deleteSelected();
			}
		} else if (e.getKeyCode() == KeyEvent.VK_F5) {
			refresh();
		}
		onTableMouseClicked(null);
	}

	/**
	 * Creates a new track bound to the current license, lets the user fill it in mode 1, then
	 * stores it through the same online/offline split as editSelected.
	 */
	private void addNewTrack() {
		final LicenseTrackBean track = new LicenseTrackBean();
		track.setLicense(license);

		// mode 1 creates a new parameter
		int ret = new LicenseTrackParameterDialog(parentFrame, license, track, 1).showDialog();
		// 0 means cancelled and 1 means confirmed; other values do nothing.
		if (ret == 0) {
			return;
		}
		if (ret == 1) {
			new SwingWorker<Object, Object>() {
				@Override
				protected Object doInBackground() {
					try {
						if (!license.getProduct().isOnline()) {
							LicenseManagerMainJFrame.databaseManager.createEntity(
									23,
									track);
						} else {
							LicenseManagerMainJFrame.dataAccessor.createRecord(
									23,
									track);

							// keep the current product on the reloaded license
							final ProductBean product = license.getProduct();
							license = (LicenseBean) LicenseManagerMainJFrame.dataAccessor
									.refreshRecord(4,
											license);
							// Restores the product on the reloaded license, as in the edit and
							// delete workers.
							license.setProduct(product);
						}
					} catch (Exception e) {
						log.error("ManageProductUpdateMessageJDialog102", e);
					}
					trackTableModel.setTracks(license.getLicenseTrackBeans());
					guiBean.setSelectedObject(null);
					return null;
				}

				@Override
				protected void done() {
					progressDialog.setVisible(false);
				}
			}.execute();
			progressDialog.setMessage("Creating license use tracking parameter...");
			progressDialog.setVisible(true);
		}
	}

	/**
	 * The Close item saves the size first because dispose() in this class does not do so.
	 */
	private void closeDialog() {
		saveWindowSize();
		dispose();
	}

}
