/*
 * A modal dialog that shows a license's online key usages (leases) in a sortable table. From it
 * the user can mark or delete usages, export the selection to CSV or Excel, and change the
 * license's quantity, IP block, disable-lease flag, allowed use count and allowed use time. Each
 * action starts a SwingWorker and then shows the shared progressDialog, and the worker's done()
 * hides it again. The license, product, progressDialog and table fields are package-visible so the
 * worker classes in this package can read or replace them. Row clicks copy the selection into
 * guiBean, whose tableManySelected property drives the enabled state of the remove and export
 * items through bindings.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.table.TableToExcel;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.bulkkeygen.ExtensionFileFilter;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.OnlineKeyUsageBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.table.DeletedRowRenderer;
import com.license4j.licensemanager.table.OnlineKeyUsageTableModel;
import com.license4j.licensemanager.table.VersionStringComparator;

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
import java.io.File;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultRowSorter;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBoxMenuItem;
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
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public final class ManageOnlineKeyUsageDialog extends JDialog {

	/**
	 * This is the root log4j logger, also used by the worker classes. Each logs under its own
	 * message tag.
	 */
	static final Logger logger = Logger.getRootLogger();
	/**
	 * The workers reassign this field: online reloads swap in the bean that refreshRecord returns.
	 * Read it again after a worker finishes instead of keeping an earlier reference.
	 */
	LicenseBean license;
	ProductBean product;
	/**
	 * A single progress dialog serves every action. Callers set the message and show it after
	 * execute(), and the worker's done() hides it.
	 */
	final ProgressDialog progressDialog;
	/**
	 * Holds the beans of the last clicked selection. Removal and CSV export read their rows from
	 * here, not from the table.
	 */
	private GUIBeanTable guiBean;
	private final JFileChooser fileChooser;
	/**
	 * One filter is shared by both exports. Its extension and description are switched between csv
	 * and xlsx before each save dialog.
	 */
	private ExtensionFileFilter fileFilter;
	private ClientOptionsBean clientOptions;
	/**
	 * Set in the constructor; refreshUsages replaces it with a new model built from the reloaded
	 * usages.
	 */
	private OnlineKeyUsageTableModel usageModel;
	/**
	 * Recomputed from the license by refreshWarning and used only to choose the warning text.
	 */
	private boolean hasIpRestriction;
	private boolean leaseDisabled;
	private final Frame parentFrame;

	public ManageOnlineKeyUsageDialog(final Frame parent, final ClientOptionsBean clientOptions, final ProductBean product, final LicenseBean license) {
		// The second argument true makes the dialog modal to its parent frame.
		super(parent, true);
		this.parentFrame = parent;
		// clientOptions must be set before initComponents, which reads the saved window size from
		// it.
		this.clientOptions = clientOptions;
		this.license = license;
		this.product = product;
		guiBean = new GUIBeanTable();

		// initComponents creates the table, fields and menus that the rest of the constructor
		// configures, so it must run first.
		initComponents();
		setLocationRelativeTo(parent);

		// The placeholder model from initComponents is replaced by one that holds the license's
		// usages as passed in.
		usageModel = new OnlineKeyUsageTableModel(license.getOnlineKeyUsages());
		tableScrollPane.getViewport().setBackground(Color.white);
		table.setModel(usageModel);
		// Preferred widths are set for columns 0 and 3 to 7; the remaining columns keep the
		// default width.
		this.table.getColumnModel().getColumn(0).setPreferredWidth(50);
		this.table.getColumnModel().getColumn(3).setPreferredWidth(50);
		this.table.getColumnModel().getColumn(4).setPreferredWidth(50);
		this.table.getColumnModel().getColumn(5).setPreferredWidth(125);
		this.table.getColumnModel().getColumn(6).setPreferredWidth(125);
		this.table.getColumnModel().getColumn(7).setPreferredWidth(50);
		
		this.table.setDefaultRenderer(Object.class, new DeletedRowRenderer());


		// This is created after initComponents. The componentShown listener registered there only
		// uses it once the dialog is shown, which happens after the constructor returns.
		progressDialog = new ProgressDialog(parent);

		// Fills the count fields and warning from the license as given. The reload when the dialog
		// is shown refreshes them again.
		refreshCounts();
		refreshWarning();
		fileChooser = new JFileChooser();
		// The filter starts with an empty extension; each export sets its own extension before
		// opening the chooser.
		fileFilter = new ExtensionFileFilter("", "");
		fileChooser.setFileFilter(fileFilter);

		// Installs a new sorter on the usage model. Column 6 is compared with
		// VersionStringComparator instead of plain order, and rows start sorted by column 5,
		// descending.
		DefaultRowSorter rowSorter = new TableRowSorter<OnlineKeyUsageTableModel>(usageModel);
		rowSorter.setComparator(6, new VersionStringComparator());
		this.table.setRowSorter(rowSorter);
		java.util.List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
		sortKeys.add(new RowSorter.SortKey(5, SortOrder.DESCENDING));
		rowSorter.setSortKeys(sortKeys);
		rowSorter.sort();

		// Unregistering the table and its header from the shared tooltip manager turns off their
		// tooltips.
		ToolTipManager.sharedInstance().unregisterComponent(table);
		ToolTipManager.sharedInstance().unregisterComponent(table.getTableHeader());

		// The focus request is queued on the event thread to run after the constructor, so Delete
		// and F5 reach the table's key listener.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				table.requestFocus();
			}
		});

	}

	/**
	 * Reads the license's allowed-IP string and disable-lease flag, syncs the check box to the
	 * flag, and picks one of four warning texts. For example, a non-empty IP string with the flag
	 * off gives the IP restriction text alone, and neither condition empties the label.
	 */
	final void refreshWarning() {
		if ((this.license.getActivationAllowedIPs() != null) && (!this.license.getActivationAllowedIPs().isEmpty())) {
			this.hasIpRestriction = true;
		} else {
			this.hasIpRestriction = false;
		}

		if (this.license.isDisableLease()) {
			this.leaseDisabled = true;
			// Setting the check box from code fires no ActionEvent, so this does not start another
			// DisableLeaseUpdateWorker.
			this.disableLeaseCheckBox.setSelected(true);
		} else {
			this.leaseDisabled = false;
			this.disableLeaseCheckBox.setSelected(false);
		}

		if ((this.hasIpRestriction) && (this.leaseDisabled)) {
			this.warningLabel.setText("IP Block Access Restrictions Exist | Validation and Lease Disabled");
		} else if ((this.hasIpRestriction) && (!this.leaseDisabled)) {
			this.warningLabel.setText("IP Block Access Restrictions Exist");
		} else if ((!this.hasIpRestriction) && (this.leaseDisabled)) {
			this.warningLabel.setText("Validation and Lease Disabled");
		} else if ((!this.hasIpRestriction) && (!this.leaseDisabled)) {
			this.warningLabel.setText("");
		}

	}

	/**
	 * The custom root pane makes Escape dispose the dialog. Condition 2 is
	 * JComponent.WHEN_IN_FOCUSED_WINDOW, so the key works wherever focus is inside the dialog.
	 * Escape does not call saveWindowSize.
	 */
	@Override
	protected JRootPane createRootPane() {
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				ManageOnlineKeyUsageDialog.this.dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(actionListener, stroke, 2);
		return rootPane;
	}

	/**
	 * Builds three "value / limit" readouts from the license. Each turns red once its limit is
	 * reached and green otherwise. Online lists must not be null when this runs, because they are
	 * iterated directly.
	 */
	final void refreshCounts() {
		int leaseCount = 0;
		long usageTime = 0L;

		// The lease count skips usages marked deleted. The usage time sums lastConnectTime minus
		// leaseTime over every usage, deleted ones included.
		for (OnlineKeyUsageBean usage : license.getOnlineKeyUsages()) {
			if (!usage.isDeleted()) {
				leaseCount++;
			}

			usageTime += usage.getLastConnectTime() - usage.getLeaseTime();
		}
		// When an allowed use count is set, the license's stored use count is added to the live
		// leases. Example: 2 live leases, allowed use count 5 and use count 3 give "5 / quantity".
		if(license.getAllowedUseCount()>0)
		leaseCount+=license.getUseCount();

		String countStr = leaseCount + " / " + license.getQuantity();
		this.leaseCountField.setText(countStr);

		// The field turns red when the count reaches the quantity; with quantity 3, a count of 3
		// is already red.
		if (leaseCount >= license.getQuantity()) {
			this.leaseCountField.setForeground(Color.red);
		} else {
			this.leaseCountField.setForeground(new Color(0, 160, 80));
		}

		// The use count is the total number of usage rows, deleted ones included. It only turns
		// red when the allowed count is above 0, so 0 (unlimited) always stays green.
		int useCount = license.getOnlineKeyUsages().size();

		String useCountStr = useCount + " / " + license.getAllowedUseCount();
		this.useCountField.setText(useCountStr);

		if ((license.getOnlineKeyUsages().size() >= license.getAllowedUseCount()) && (license.getAllowedUseCount() > 0)) {
			this.useCountField.setForeground(Color.red);
		} else {
			this.useCountField.setForeground(new Color(0, 160, 80));
		}

		// The limit is held in minutes and turned into milliseconds for formatDuration. The long
		// literals keep the product in long arithmetic. Example: 90 minutes gives 5400000 ms,
		// shown as 01:30:00.
		String usageTimeStr = formatDuration(usageTime) + " / " + formatDuration(license.getAllowedUseTimeLimit() * 60L * 1000L);
		this.usageTimeField.setText(usageTimeStr);

		// As with the use count, a limit of 0 never colours the field red, whatever the summed
		// time.
		if ((usageTime >= license.getAllowedUseTimeLimit() * 60L * 1000L) && (license.getAllowedUseTimeLimit() > 0)) {
			this.usageTimeField.setForeground(Color.red);
		} else {
			this.usageTimeField.setForeground(new Color(0, 160, 80));
		}
	}

	public final LicenseBean getBean() {
		return this.license;
	}

	/**
	 * The bindings reach this through the EL path GUIBean.tableManySelected.
	 */
	public final GUIBeanTable getGUIBean() {
		return this.guiBean;
	}

	/**
	 * Converts milliseconds to HH:MM:SS, dropping the sub-second part and padding each part to two
	 * digits. Hours do not wrap at 24. Example: 90061000 ms is 90061 s, which gives 25 h, then 61
	 * s left, that is 1 min 1 s, so "25:01:01".
	 */
	private static String formatDuration(long millisecond) {
		millisecond /= 1000L;
		int hours = (int) millisecond / 3600;
		int minutes = (int) (millisecond - hours * 3600) / 60;
		int seconds = (int) (millisecond - hours * 3600 - minutes * 60);

		String hourString = "";
		String minuteString = "";
		String secondString = "";
		if (hours < 10) {
			hourString = "0" + String.valueOf(hours);
		} else {
			hourString = String.valueOf(hours);
		}
		if (minutes < 10) {
			minuteString = "0" + String.valueOf(minutes);
		} else {
			minuteString = String.valueOf(minutes);
		}
		if (seconds < 10) {
			secondString = "0" + String.valueOf(seconds);
		} else {
			secondString = String.valueOf(seconds);
		}

		return hourString + ":" + minuteString + ":" + secondString;
	}

	/**
	 * Stores the current size in client options. initComponents applies it on the next open when
	 * the saved height is above 0.
	 */
	private void saveWindowSize() {
		this.clientOptions.setOnlinekeyusageWindowHeight(getHeight());
		this.clientOptions.setOnlinekeyusageWindowWidth(getWidth());
	}

	/**
	 * Builds the popup menu, table, information panel and Actions menu, wires their listeners and
	 * the enabled-state bindings, and lays out the content. Last, it packs the dialog and applies
	 * any saved size.
	 */
	private void initComponents() {

		this.bindingGroup = new BindingGroup();

		this.popupMenu = new JPopupMenu();
		this.removePopupItem = new JMenuItem();
		this.permanentRemovePopupItem = new JMenuItem();
		this.popupExportSeparator = new JPopupMenu.Separator();
		this.csvPopupItem = new JMenuItem();
		this.excelPopupItem = new JMenuItem();
		this.tablePanel = new JPanel();
		this.tableScrollPane = new JScrollPane();
		this.table = new JTable();
		this.infoPanel = new JPanel();
		this.leaseCountField = new JTextField();
		this.leaseCountLabel = new JLabel();
		this.warningLabel = new JLabel();
		this.useCountLabel = new JLabel();
		this.useCountField = new JTextField();
		this.usageTimeLabel = new JLabel();
		this.usageTimeField = new JTextField();
		this.menuBar = new JMenuBar();
		this.actionsMenu = new JMenu();
		this.removeMenuItem = new JMenuItem();
		this.permanentRemoveMenuItem = new JMenuItem();
		this.removeSeparator = new JPopupMenu.Separator();
		this.csvMenuItem = new JMenuItem();
		this.excelMenuItem = new JMenuItem();
		this.exportSeparator = new JPopupMenu.Separator();
		this.quantityMenuItem = new JMenuItem();
		this.ipBlockMenuItem = new JMenuItem();
		this.disableLeaseCheckBox = new JCheckBoxMenuItem();
		this.modifySeparator = new JPopupMenu.Separator();
		this.useCountMenuItem = new JMenuItem();
		this.useTimeMenuItem = new JMenuItem();
		this.refreshSeparator = new JPopupMenu.Separator();
		this.refreshMenuItem = new JMenuItem();
		this.closeSeparator = new JPopupMenu.Separator();
		this.closeMenuItem = new JMenuItem();

		
		this.removePopupItem.setText("Remove Lease(s)");
		
		// A READ_WRITE binding ties the dialog's GUIBean.tableManySelected to the item's enabled
		// property. Each remove and export item in both menus gets the same binding.
		Binding binding	= Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.removePopupItem, BeanProperty.create("enabled"));
		this.bindingGroup.addBinding(binding);

		
		this.removePopupItem.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				removeLeases();
			}
		});

		// The popup offers the same remove and export actions as the Actions menu and calls the
		// same methods.
		this.popupMenu.add(this.removePopupItem);

		this.permanentRemovePopupItem.setText("Permanently Remove Lease(s)");
		
		binding	= Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.permanentRemovePopupItem, BeanProperty.create("enabled"));
		this.bindingGroup.addBinding(binding);

		
		this.permanentRemovePopupItem.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				permanentlyRemoveLeases();
			}
		});

		this.popupMenu.add(this.permanentRemovePopupItem);
		this.popupMenu.add(this.popupExportSeparator);

		this.csvPopupItem.setText("Export Usage(s) to CSV File");
		
		binding	= Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.csvPopupItem, BeanProperty.create("enabled"));
		this.bindingGroup.addBinding(binding);

		this.csvPopupItem.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				exportToCsv();
			}
		});

		this.popupMenu.add(this.csvPopupItem);

		this.excelPopupItem.setText("Export Usage(s) to Excel File");
		
		binding	= Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.excelPopupItem, BeanProperty.create("enabled"));
		this.bindingGroup.addBinding(binding);

		this.excelPopupItem.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				exportToExcel();
			}
		});

		this.popupMenu.add(this.excelPopupItem);

		// Default close operation 2 is DISPOSE_ON_CLOSE. windowClosing below still runs first and
		// saves the size.
		setDefaultCloseOperation(2);
		setTitle("Manage Online Key Usage");
		addWindowListener(new WindowAdapter() {
			@Override
			public final void windowClosing(final WindowEvent evt) {
				saveWindowSize();
			}
		});
		// Each time the dialog becomes visible, a LoadUsagesWorker reloads the license. The worker
		// is started first, then the progress dialog is shown, and the worker's done() hides it.
		addComponentListener(new ComponentAdapter() {
			@Override
			public final void componentShown(final ComponentEvent evt) {
				new LoadUsagesWorker(ManageOnlineKeyUsageDialog.this).execute();
				progressDialog.setMessage("Refreshing...");
				progressDialog.setVisible(true);
			}
		});

		this.tablePanel.setBorder(BorderFactory.createTitledBorder("License Leases"));

		// The auto-created sorter and empty model are temporary. The constructor installs the
		// usage model and its own TableRowSorter.
		this.table.setAutoCreateRowSorter(true);
		// Style 0 is Font.PLAIN.
		this.table.setFont(new Font("Monospaced", 0, 11));
		this.table.setModel(new DefaultTableModel(new Object[0][], new String[0]));
		this.table.setShowVerticalLines(false);
		// On a right click with fewer than two rows selected, the clicked row becomes the only
		// selection so the popup acts on it. A multi-row selection is kept as it is. For any
		// button, the selection is then copied into guiBean.
		this.table.addMouseListener(new MouseAdapter() {
			@Override
			public final void mouseClicked(final MouseEvent e) {

				Point point = e.getPoint();
				int currentRow = ManageOnlineKeyUsageDialog.this.table.rowAtPoint(point);

				if (SwingUtilities.isRightMouseButton(e)) {
					if (ManageOnlineKeyUsageDialog.this.table.getSelectedRowCount() < 2) {
						ManageOnlineKeyUsageDialog.this.table.getSelectionModel().setSelectionInterval(currentRow, currentRow);
					}
					ManageOnlineKeyUsageDialog.this.popupMenu.show(e.getComponent(),
							e.getX(), e.getY());
				}

				// guiBean is only updated from this click handler, so actions that read it use the
				// rows selected at the last click.
				int count = ManageOnlineKeyUsageDialog.this.table.getSelectedRowCount();

				if (count == 1) {
					// The view row is converted to a model index because the sorter reorders the
					// displayed rows.
					OnlineKeyUsageBean usage = ((OnlineKeyUsageTableModel) ManageOnlineKeyUsageDialog.this.table.getModel()).getOnlineUsageAt(ManageOnlineKeyUsageDialog.this.table
							.convertRowIndexToModel(ManageOnlineKeyUsageDialog.this.table.getSelectedRow()));
					ManageOnlineKeyUsageDialog.this.guiBean.setSelectedObject(usage);
				} else if (count > 1) {
					// getSelectedRows gives view indices, so each one is converted before its bean
					// is looked up in the model.
					int[] selectedIds = ManageOnlineKeyUsageDialog.this.table.getSelectedRows();
					ArrayList<Object> beans = new ArrayList<Object>();
					for (int i = 0; i < selectedIds.length; i++) {
						Object bean = ((OnlineKeyUsageTableModel) ManageOnlineKeyUsageDialog.this.table.getModel()).getOnlineUsageAt(ManageOnlineKeyUsageDialog.this.table
								.convertRowIndexToModel(selectedIds[i]));
						beans.add(bean);
					}
					ManageOnlineKeyUsageDialog.this.guiBean.setSelectedObjects(beans);

				}
			}
		});
		// On key release, Delete asks to remove the selected leases when any row is selected, and
		// F5 reloads the usages.
		this.table.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {

				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					if (ManageOnlineKeyUsageDialog.this.table.getSelectedRowCount() > 0) {
						removeLeases();
						return;
					}
					return;
				}
				if (e.getKeyCode() == KeyEvent.VK_F5) {
					refreshUsages();
				}
			}

		});
		this.tableScrollPane.setViewportView(this.table);

		GroupLayout tablePanelLayout = new GroupLayout(this.tablePanel);
		this.tablePanel.setLayout(tablePanelLayout);
		// In GroupLayout, -1 is DEFAULT_SIZE and 32767 is Short.MAX_VALUE. The scroll pane starts
		// at 1062 by 187 and grows with the dialog.
		tablePanelLayout.setHorizontalGroup(tablePanelLayout
				.createParallelGroup(Alignment.LEADING).addGroup(tablePanelLayout.createSequentialGroup().addContainerGap().addComponent(this.tableScrollPane, -1, 1062, 32767).addContainerGap()));

		tablePanelLayout.setVerticalGroup(tablePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(tablePanelLayout.createSequentialGroup().addContainerGap().addComponent(this.tableScrollPane, -1, 187, 32767).addContainerGap()));

		this.infoPanel.setBorder(BorderFactory.createTitledBorder("Information"));

		// The three readout fields are read-only. Font style 1 is bold and horizontal alignment 0
		// is centre.
		this.leaseCountField.setEditable(false);
		this.leaseCountField.setFont(new Font("Tahoma", 1, 11));
		this.leaseCountField.setHorizontalAlignment(0);
		this.leaseCountField.setText("0/0");

		this.leaseCountLabel.setText("Lease Count / Allowed Max:");

		// The single space keeps the label's height when there is no warning.
		this.warningLabel.setForeground(new Color(255, 0, 0));
		this.warningLabel.setText(" ");

		this.useCountLabel.setText("Use Count / Allowed Max:");

		this.useCountField.setEditable(false);
		this.useCountField.setFont(new Font("Tahoma", 1, 11));
		this.useCountField.setHorizontalAlignment(0);
		this.useCountField.setText("0/0");

		this.usageTimeLabel.setText("Usage Time Duration / Allowed Max:");

		this.usageTimeField.setEditable(false);
		this.usageTimeField.setFont(new Font("Tahoma", 1, 11));
		this.usageTimeField.setHorizontalAlignment(0);
		this.usageTimeField.setText("0/0");

		GroupLayout infoPanelLayout = new GroupLayout(this.infoPanel);
		this.infoPanel.setLayout(infoPanelLayout);
		// A stretchable gap before the warning label pushes it to the right edge of the panel.
		infoPanelLayout.setHorizontalGroup(infoPanelLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(infoPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(this.leaseCountLabel)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(this.leaseCountField, GroupLayout.PREFERRED_SIZE, 110, -2)
						.addGap(18, 18, 18).addComponent(this.useCountLabel)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(this.useCountField, GroupLayout.PREFERRED_SIZE, 110, -2)
						.addGap(18, 18, 18).addComponent(this.usageTimeLabel).addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(this.usageTimeField, GroupLayout.PREFERRED_SIZE, 150, -2)
						.addPreferredGap(ComponentPlacement.RELATED, -1, 32767).addComponent(this.warningLabel)
						.addContainerGap()));

		infoPanelLayout.setVerticalGroup(infoPanelLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(infoPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								infoPanelLayout
										.createParallelGroup(Alignment.BASELINE)
										.addComponent(this.leaseCountField, -2, -1, -2)
										.addComponent(this.leaseCountLabel)
										.addComponent(this.warningLabel)
										.addComponent(this.useCountLabel)
										.addComponent(this.useCountField, -2, -1, -2)
										.addComponent(this.usageTimeLabel)
										.addComponent(this.usageTimeField, -2, -1, -2))
						.addContainerGap()));

		this.actionsMenu.setText("Actions");

		this.removeMenuItem.setText("Remove Lease(s)");
		
		binding	= Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.removeMenuItem, BeanProperty.create("enabled"));
		this.bindingGroup.addBinding(binding);

		
		this.removeMenuItem.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				removeLeases();
			}
		});

		this.actionsMenu.add(this.removeMenuItem);

		this.permanentRemoveMenuItem.setText("Permanently Remove Lease(s)");
		
		binding	= Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.permanentRemoveMenuItem, BeanProperty.create("enabled"));
		this.bindingGroup.addBinding(binding);

		
		this.permanentRemoveMenuItem.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				permanentlyRemoveLeases();
			}
		});

		this.actionsMenu.add(this.permanentRemoveMenuItem);
		this.actionsMenu.add(this.removeSeparator);

		this.csvMenuItem.setText("Export Usage(s) to CSV File");
		
		binding	= Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.csvMenuItem, BeanProperty.create("enabled"));
		this.bindingGroup.addBinding(binding);

		this.csvMenuItem.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				exportToCsv();
			}
		});

		this.actionsMenu.add(this.csvMenuItem);

		this.excelMenuItem.setText("Export Usage(s) to Excel File");
		
		binding	= Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.excelMenuItem, BeanProperty.create("enabled"));
		this.bindingGroup.addBinding(binding);

		this.excelMenuItem.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				exportToExcel();
			}
		});

		this.actionsMenu.add(this.excelMenuItem);
		this.actionsMenu.add(this.exportSeparator);

		this.quantityMenuItem.setText("Modify License Quantity");
		// Prompts for a new quantity; message type 3 is QUESTION_MESSAGE. Cancel returns null and
		// does nothing. Non-numbers and values outside 1 to 999999 get an error box (type 0,
		// ERROR_MESSAGE) and return.
		this.quantityMenuItem.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				String q;
				if ((q = JOptionPane.showInputDialog(ManageOnlineKeyUsageDialog.this, "Enter New License Quantity (between 1 and 999999)", "License Quantity", 3)) != null) {
					int quantity;
					try {
						quantity = Integer.parseInt(q);
					} catch (NumberFormatException ex) {
						JOptionPane.showMessageDialog(ManageOnlineKeyUsageDialog.this, "Input number must be between 1 and 999999", "Input Error", 0);

						return;
					}
					if ((quantity <= 0) || (quantity > 999999)) {
						JOptionPane.showMessageDialog(ManageOnlineKeyUsageDialog.this, "Input number must be between 1 and 999999", "Input Error", 0);

						return;
					}
					// The bean is changed before the worker runs, so if the save fails the dialog
					// keeps the new quantity in memory.
					ManageOnlineKeyUsageDialog.this.license.setQuantity(Integer.parseInt(q));

					// QuantityUpdateWorker saves the license and its done() recomputes the
					// readouts.
					new QuantityUpdateWorker(ManageOnlineKeyUsageDialog.this).execute();
					ManageOnlineKeyUsageDialog.this.progressDialog.setMessage("Modifying...");
					ManageOnlineKeyUsageDialog.this.progressDialog.setVisible(true);
				}
			}
		});

		this.actionsMenu.add(this.quantityMenuItem);

		this.ipBlockMenuItem.setText("Modify Allowed/Denied IP Block");
		// The IP dialog is given the stored IP string with its allow-or-deny flag prepended, or
		// null when no IPs are stored. A non-null result is split back into that flag and the IP
		// string, and IpBlockUpdateWorker then saves the license.
		this.ipBlockMenuItem.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				// a leading "1" marks an allow list, a leading "0" a deny list
				String blacklist_whitelist = null;
				if ((ManageOnlineKeyUsageDialog.this.license.getActivationAllowedIPs() != null) && (ManageOnlineKeyUsageDialog.this.license.getActivationAllowedIPs().length() > 0)) {
					if (ManageOnlineKeyUsageDialog.this.license.isAllowIPs()) {
						blacklist_whitelist = "1" + ManageOnlineKeyUsageDialog.this.license.getActivationAllowedIPs();
					} else {
						blacklist_whitelist = "0" + ManageOnlineKeyUsageDialog.this.license.getActivationAllowedIPs();
					}
				}

				IpRestrictionDialog dialog = new IpRestrictionDialog(ManageOnlineKeyUsageDialog.this.parentFrame, blacklist_whitelist, 7);

				if ((blacklist_whitelist = dialog.showDialog()) != null) {
					boolean allowIp = true;
					// Any first character other than "0" is taken as an allow list.
					if (blacklist_whitelist.substring(0, 1).compareTo("0") == 0) {
						allowIp = false;
					}
					ManageOnlineKeyUsageDialog.this.license.setAllowIPs(allowIp);
					// Everything after the flag character becomes the stored IP string.
					ManageOnlineKeyUsageDialog.this.license.setActivationAllowedIPs(blacklist_whitelist.substring(1, blacklist_whitelist.length()));

					new IpBlockUpdateWorker(ManageOnlineKeyUsageDialog.this).execute();
					ManageOnlineKeyUsageDialog.this.progressDialog.setMessage("Modifying...");
					ManageOnlineKeyUsageDialog.this.progressDialog.setVisible(true);
				}
			}
		});

		this.actionsMenu.add(this.ipBlockMenuItem);

		// This initial state is overwritten in the constructor, when refreshWarning copies the
		// license's flag to the check box.
		this.disableLeaseCheckBox.setSelected(true);
		this.disableLeaseCheckBox.setText("Disable New Validation and Lease");
		this.disableLeaseCheckBox.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				// By the time actionPerformed runs the check box has already toggled, so its new
				// state is the value that gets saved.
				ManageOnlineKeyUsageDialog.this.license.setDisableLease(ManageOnlineKeyUsageDialog.this.disableLeaseCheckBox.isSelected());

				new DisableLeaseUpdateWorker(ManageOnlineKeyUsageDialog.this).execute();
				ManageOnlineKeyUsageDialog.this.progressDialog.setMessage("Modifying...");
				ManageOnlineKeyUsageDialog.this.progressDialog.setVisible(true);
			}
		});

		this.actionsMenu.add(this.disableLeaseCheckBox);
		this.actionsMenu.add(this.modifySeparator);

		this.useCountMenuItem.setText("Modify Allowed Use Count");
		this.useCountMenuItem.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				String q;
				// Accepts 0 to 999999, with 0 meaning unlimited as the prompt states. Parse
				// failures and out-of-range values show an error box and stop.
				if ((q = JOptionPane.showInputDialog(ManageOnlineKeyUsageDialog.this, "Enter Allowed Use Count (between 0 and 999999). 0 for unlimited.", "License Use Count", 3)) != null) {
					int quantity;
					try {
						quantity = Integer.parseInt(q);
					} catch (NumberFormatException ex) {
						JOptionPane.showMessageDialog(ManageOnlineKeyUsageDialog.this, "Input number must be between 0 and 999999", "Input Error", 0);

						return;
					}
					if ((quantity < 0) || (quantity > 999999)) {
						JOptionPane.showMessageDialog(ManageOnlineKeyUsageDialog.this, "Input number must be between 0 and 999999", "Input Error", 0);

						return;
					}

					int newCount = Integer.parseInt(q);
					ManageOnlineKeyUsageDialog.this.license.setAllowedUseCount(newCount);
					// Setting the allowed count to 0 also resets the stored use count to 0.
					// Entering 7 sets only the allowed count and leaves the use count unchanged.
					if (newCount == 0) {
						ManageOnlineKeyUsageDialog.this.license.setUseCount(newCount);
					}

					new UseCountUpdateWorker(ManageOnlineKeyUsageDialog.this).execute();
					ManageOnlineKeyUsageDialog.this.progressDialog.setMessage("Modifying...");
					ManageOnlineKeyUsageDialog.this.progressDialog.setVisible(true);
				}
			}

		});

		this.actionsMenu.add(this.useCountMenuItem);

		this.useTimeMenuItem.setText("Modify Allowed Use Time Limit");
		this.useTimeMenuItem.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				String q;
				// The limit is taken in minutes; refreshCounts later turns it into milliseconds
				// for display.
				if ((q = JOptionPane.showInputDialog(ManageOnlineKeyUsageDialog.this, "Enter Allowed Use Time in minutes (between 0 and 999999). 0 for unlimited.", "License Use Time Limit", 3)) != null) {
					int quantity;
					try {
						quantity = Integer.parseInt(q);
					} catch (NumberFormatException ex) {
						JOptionPane.showMessageDialog(ManageOnlineKeyUsageDialog.this, "Input number must be between 0 and 999999", "Input Error", 0);

						return;
					}
					if ((quantity < 0) || (quantity > 999999)) {
						JOptionPane.showMessageDialog(ManageOnlineKeyUsageDialog.this, "Input number must be between 0 and 999999", "Input Error", 0);

						return;
					}

					int newLimit = Integer.parseInt(q);
					ManageOnlineKeyUsageDialog.this.license.setAllowedUseTimeLimit(newLimit);
					// A limit of 0 also resets the license's use count to 0, the same field the
					// use count item resets.
					if (newLimit == 0) {
						ManageOnlineKeyUsageDialog.this.license.setUseCount(newLimit);
					}

					// UseTimeUpdateWorker saves the license and recomputes the usage time readout
					// in its done().
					new UseTimeUpdateWorker(ManageOnlineKeyUsageDialog.this).execute();
					ManageOnlineKeyUsageDialog.this.progressDialog.setMessage("Modifying...");
					ManageOnlineKeyUsageDialog.this.progressDialog.setVisible(true);
				}
			}
		});

		this.actionsMenu.add(this.useTimeMenuItem);
		this.actionsMenu.add(this.refreshSeparator);

		this.refreshMenuItem.setText("Refresh");
		this.refreshMenuItem.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {

				// Same reload as pressing F5 in the table.
				refreshUsages();
			}
		});

		this.actionsMenu.add(this.refreshMenuItem);
		this.actionsMenu.add(this.closeSeparator);

		this.closeMenuItem.setText("Close");
		this.closeMenuItem.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				// Close saves the window size before disposing, as the windowClosing listener does
				// for the title bar button.
				saveWindowSize();
				ManageOnlineKeyUsageDialog.this.dispose();
			}
		});

		this.actionsMenu.add(this.closeMenuItem);

		this.menuBar.add(this.actionsMenu);

		setJMenuBar(this.menuBar);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(Alignment.LEADING)
												.addComponent(this.tablePanel, -1, -1, 32767)
												.addComponent(this.infoPanel, -1, -1, 32767)).addContainerGap()));

		layout.setVerticalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(this.tablePanel, -1, -1, 32767).addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(this.infoPanel, -2, -1, -2)
								.addGap(16, 16, 16)));

		
		// bind() activates every enabled-state binding added above, so it runs after all of them.
		this.bindingGroup.bind();
		
		pack();

		// A saved height of 0 or less counts as no saved size, and the packed size is kept.
		if (this.clientOptions.getOnlinekeyusageWindowHeight() > 0) {
			setSize(this.clientOptions.getOnlinekeyusageWindowWidth(), this.clientOptions.getOnlinekeyusageWindowHeight());
		}
	}

	/**
	 * Asks for confirmation, then works in the background on each selected usage not already
	 * marked deleted: it marks the usage deleted and reloads the license after each one. Finally
	 * the table gets the reloaded usage list and the guiBean selection is cleared.
	 */
	private void removeLeases() {
		int count = this.table.getSelectedRowCount();
		String message = "";
		String title = "";
		if (count == 1) {
			message = "Selected 1 lease will be marked as deleted, are you sure?";
			title = "Delete Lease";
		} else if (count > 1) {
			message = "Selected " + String.valueOf(count) + " leases will be marked as deleted, are you sure?";
			title = "Delete Leases";
		}
		// Option type 2 is OK_CANCEL_OPTION. Cancel (2) or closing the box (-1) ends without any
		// change.
		int answer = JOptionPane.showConfirmDialog(this, message, title, 2);
		if ((answer == 2) || (answer == -1))
			return;
		new SwingWorker() {
			@Override
			protected final void done() {
				ManageOnlineKeyUsageDialog.this.progressDialog.setVisible(false);
				ManageOnlineKeyUsageDialog.this.refreshCounts();
				// This overrides the colour refreshCounts gave the lease field. It compares the
				// total number of usage rows, deleted ones included, with the quantity.
				if (ManageOnlineKeyUsageDialog.this.license.getOnlineKeyUsages().size() >= ManageOnlineKeyUsageDialog.this.license.getQuantity()) {
					ManageOnlineKeyUsageDialog.this.leaseCountField.setForeground(Color.red);
				} else {
					ManageOnlineKeyUsageDialog.this.leaseCountField.setForeground(new Color(0, 160, 80));
				}
			}

			@Override
			protected final Object doInBackground() {
				ArrayList<Object> objects = ManageOnlineKeyUsageDialog.this.guiBean.getSelectedObjects();
				for (int i = 0; i < objects.size(); i++) {
					OnlineKeyUsageBean usage = (OnlineKeyUsageBean) objects.get(i);
					try {
						if (usage.isDeleted())
							continue;
						// Online, the accessor gets the usage bean as it is. Offline, the bean is
						// first marked deleted, its key is blanked and its last connect time is
						// set to now, so the removed row's duration runs until the moment of
						// removal.
						if (ManageOnlineKeyUsageDialog.this.product.isOnline()) {
							LicenseManagerMainJFrame.dataAccessor.updateRecord(7, usage);
							ManageOnlineKeyUsageDialog.this.license = ((LicenseBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(4, ManageOnlineKeyUsageDialog.this.license));
						} else {
							usage.setDeleted(true);
							usage.setKey("");
							usage.setLastConnectTime(System.currentTimeMillis());
							LicenseManagerMainJFrame.databaseManager.updateEntity(7, usage);
							LicenseManagerMainJFrame.databaseManager.refreshEntity(4, ManageOnlineKeyUsageDialog.this.license);
						}
					} catch (SQLException ex) {
						ManageOnlineKeyUsageDialog.logger.error("ManageOnlineKey102", ex);
					}
				}
				((OnlineKeyUsageTableModel) ManageOnlineKeyUsageDialog.this.table.getModel()).setOnlineUsages(ManageOnlineKeyUsageDialog.this.license.getOnlineKeyUsages());

				// Clearing the selection leaves guiBean empty until the next click on the table.
				ManageOnlineKeyUsageDialog.this.guiBean.setSelectedObject(null);
				return null;
			}
		}
		.execute();
		this.progressDialog.setMessage("Removing leases...");
		this.progressDialog.setVisible(true);
	}

	/**
	 * Online, the license is saved and then reloaded; offline, it is only reloaded. done() then
	 * recomputes the readouts, builds a new table model from the usages and applies column 5
	 * descending again.
	 */
	private void refreshUsages() {
		new SwingWorker() {
			@Override
			protected final void done() {
				ManageOnlineKeyUsageDialog.this.progressDialog.setVisible(false);
				ManageOnlineKeyUsageDialog.this.refreshCounts();
				ManageOnlineKeyUsageDialog.this.usageModel = new OnlineKeyUsageTableModel(ManageOnlineKeyUsageDialog.this.license.getOnlineKeyUsages());
				ManageOnlineKeyUsageDialog.this.usageModel.fireTableDataChanged();
				ManageOnlineKeyUsageDialog.this.table.setModel(ManageOnlineKeyUsageDialog.this.usageModel);
				// The sort keys are set again because the model was just replaced.
				DefaultRowSorter rowSorter = (DefaultRowSorter) ManageOnlineKeyUsageDialog.this.table.getRowSorter();
				List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
				sortKeys.add(new RowSorter.SortKey(5, SortOrder.DESCENDING));
				rowSorter.setSortKeys(sortKeys);
				rowSorter.sort();
			}

			@Override
			protected final Object doInBackground() {
				try {
					if (ManageOnlineKeyUsageDialog.this.product.isOnline()) {
						LicenseManagerMainJFrame.dataAccessor.updateRecord(4, ManageOnlineKeyUsageDialog.this.license);
						ManageOnlineKeyUsageDialog.this.license = ((LicenseBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(4, ManageOnlineKeyUsageDialog.this.license));
					} else {
						LicenseManagerMainJFrame.databaseManager.refreshEntity(4, ManageOnlineKeyUsageDialog.this.license);
					}
				} catch (SQLException ex) {
					ManageOnlineKeyUsageDialog.logger.error("ManageOnlineKey105", ex);
				}
				return null;
			}
		}
		.execute();
		this.progressDialog.setMessage("Refreshing...");
		this.progressDialog.setVisible(true);
	}

	/**
	 * Works like removeLeases, except that every selected usage, including ones already marked
	 * deleted, is removed outright with deleteRecord or deleteEntity.
	 */
	private void permanentlyRemoveLeases() {
		int count = this.table.getSelectedRowCount();
		String message = "";
		String title = "";
		if (count == 1) {
			message = "Selected 1 lease will be permanently deleted, are you sure?";
			title = "PermanentlyDelete Lease";
		} else if (count > 1) {
			message = "Selected " + String.valueOf(count) + " leases will be permanently deleted, are you sure?";
			title = "Permanently Delete Leases";
		}
		// As in removeLeases, Cancel (2) or closing the box (-1) stops before any deletion.
		int answer = JOptionPane.showConfirmDialog(this, message, title, 2);
		if ((answer == 2) || (answer == -1))
			return;
		new SwingWorker() {
			@Override
			protected final void done() {
				ManageOnlineKeyUsageDialog.this.progressDialog.setVisible(false);
				ManageOnlineKeyUsageDialog.this.refreshCounts();
				if (ManageOnlineKeyUsageDialog.this.license.getOnlineKeyUsages().size() >= ManageOnlineKeyUsageDialog.this.license.getQuantity()) {
					ManageOnlineKeyUsageDialog.this.leaseCountField.setForeground(Color.red);
				} else {
					ManageOnlineKeyUsageDialog.this.leaseCountField.setForeground(new Color(0, 160, 80));
				}
			}

			@Override
			protected final Object doInBackground() {
				// The rows come from guiBean, so they are the beans from the last click, converted
				// to model indices at that time.
				ArrayList<Object> objects = ManageOnlineKeyUsageDialog.this.guiBean.getSelectedObjects();
				for (int i = 0; i < objects.size(); i++) {
					OnlineKeyUsageBean usage = (OnlineKeyUsageBean) objects.get(i);
					try {
						if (ManageOnlineKeyUsageDialog.this.product.isOnline()) {
							LicenseManagerMainJFrame.dataAccessor.deleteRecord(7, usage);
							ManageOnlineKeyUsageDialog.this.license = ((LicenseBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(4, ManageOnlineKeyUsageDialog.this.license));
						} else {
							LicenseManagerMainJFrame.databaseManager.deleteEntity(7, usage);
							LicenseManagerMainJFrame.databaseManager.refreshEntity(4, ManageOnlineKeyUsageDialog.this.license);
						}
					} catch (SQLException ex) {
						ManageOnlineKeyUsageDialog.logger.error("ManageOnlineKey109", ex);
					}
				}
				((OnlineKeyUsageTableModel) ManageOnlineKeyUsageDialog.this.table.getModel()).setOnlineUsages(ManageOnlineKeyUsageDialog.this.license.getOnlineKeyUsages());

				ManageOnlineKeyUsageDialog.this.guiBean.setSelectedObject(null);
				return null;
			}
		}
		.execute();
		this.progressDialog.setMessage("Removing leases...");
		this.progressDialog.setVisible(true);
	}

	/**
	 * Passes the table itself to TableToExcel under a two-line header. ".xlsx" is appended unless
	 * the path already ends in "xlsx" or "XLSX", so a mixed-case ending such as "Xlsx" still gets
	 * it.
	 */
	private void exportToExcel() {
		this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		this.fileFilter.setExtension("xlsx");
		this.fileFilter.setDescription("Excel File");
		if (this.fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			final File file = this.fileChooser.getSelectedFile();
			new SwingWorker() {
				private boolean failed = false;

				@Override
				protected final void done() {
					ManageOnlineKeyUsageDialog.this.progressDialog.setVisible(false);
					if (this.failed) {
						JOptionPane.showMessageDialog(
								ManageOnlineKeyUsageDialog.this.parentFrame, "File IO error, cannot export to file.", "File IO Error", JOptionPane.ERROR_MESSAGE);
					}
				}

				@Override
				protected final Object doInBackground() {
					File outputFile = file;
					if ((!file.getAbsolutePath().endsWith("xlsx")) && (!file.getAbsolutePath().endsWith("XLSX"))) {
						outputFile = new File(file.getAbsolutePath() + ".xlsx");
					}
					// The header's first line is the product name, followed by edition and version
					// when each is non-empty. The second line names the license ID. Example: name
					// "Tool", empty edition and version "2" give "Tool 2" on the first line.
					String headerStr = ManageOnlineKeyUsageDialog.this.product.getProductName();
					String editionStr = ManageOnlineKeyUsageDialog.this.product.getProductEdition();
					if ((editionStr != null) && (editionStr.length() > 0)) {
						headerStr = headerStr + " " + editionStr;
					}
					String productVersionStr = ManageOnlineKeyUsageDialog.this.product.getProductVersion();
					if ((productVersionStr != null) && (productVersionStr.length() > 0)) {
						headerStr = headerStr + " " + productVersionStr;
					}
					headerStr = headerStr + "\nLicense " + ManageOnlineKeyUsageDialog.this.license.getLicenseID() + " Online Usages";
					try {
						TableToExcel.exportTable(ManageOnlineKeyUsageDialog.this.table, headerStr, false, outputFile);
					} catch (Exception ex) {
						this.failed = true;
						ManageOnlineKeyUsageDialog.logger.error("ManageOnlineKey110", ex);
					}
					return null;
				}
			}
			.execute();
			this.progressDialog.setMessage("Exporting to Excel File...");
			this.progressDialog.setVisible(true);
		}
	}

	/**
	 * Writes the CSV header and then one line for each usage held by guiBean, appending every line
	 * to the same file. ".csv" is added unless the path already ends in "csv" or "CSV".
	 */
	private void exportToCsv() {
		this.fileChooser.setMultiSelectionEnabled(false);
		this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		this.fileFilter.setExtension("csv");
		this.fileFilter.setDescription("CSV File");
		if (this.fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			LicenseBean license = this.license;
			final File file = this.fileChooser.getSelectedFile();
			new SwingWorker() {
				@Override
				protected final void done() {
					ManageOnlineKeyUsageDialog.this.progressDialog.setVisible(false);
				}

				@Override
				protected final Object doInBackground() throws Exception {
					File outputFile = file;
					if ((!file.getAbsolutePath().endsWith("CSV")) && (!file.getAbsolutePath().endsWith("csv"))) {
						outputFile = new File(file.getAbsolutePath() + ".csv");
					}
					// write header
					FileUtils.writeStringToFile(outputFile, LicenseBean.getOnlineKeyUsageCsvHeader(), Charset.forName("UTF-8"), false);

					ArrayList<Object> objects = ManageOnlineKeyUsageDialog.this.guiBean.getSelectedObjects();
					for (int i = 0; i < objects.size(); i++) {
						OnlineKeyUsageBean usage = (OnlineKeyUsageBean) objects.get(i);
						// Text fields are quoted where they hold a comma, quote or line break. Lease and
						// last-connect times use the local "yyyy-MM-dd HH:mm:ss" format. The last
						// column is their difference, in HH:MM:SS.
						StringBuilder usageStr = new StringBuilder();
						// The client ID is written as it is, without CSV escaping.
						usageStr.append(usage.getClientID());
						usageStr.append(",");
						usageStr.append(StringEscapeUtils.escapeCsv(usage.getHostname()));
						usageStr.append(",");
						usageStr.append(StringEscapeUtils.escapeCsv(usage.getOs()));
						usageStr.append(",");
						usageStr.append(StringEscapeUtils.escapeCsv(usage.getFromIP()));
						usageStr.append(",");
						usageStr.append(StringEscapeUtils.escapeCsv(usage.getAdditionalInfo()));
						usageStr.append(",");
						// Each date is formatted with a new SimpleDateFormat in the default time
						// zone. Example for the last column: a lease at 10:00:00 last seen at
						// 11:30:05 gives 01:30:05.
						usageStr.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(usage.getLeaseTime()));
						usageStr.append(",");
						usageStr.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(usage.getLastConnectTime()));
						usageStr.append(",");
						usageStr.append(ManageOnlineKeyUsageDialog.formatDuration(usage.getLastConnectTime() - usage.getLeaseTime()));
						// Lines end with the platform's line separator.
						usageStr.append(System.getProperty("line.separator"));
						FileUtils.writeStringToFile(outputFile, usageStr.toString(), Charset.forName("UTF-8"), true);
					}
					return null;
				}
			}
			.execute();
			this.progressDialog.setMessage("Exporting...");
			this.progressDialog.setVisible(true);
		}
	}

	private JMenuItem csvMenuItem;
	private JMenuItem excelMenuItem;
	private JCheckBoxMenuItem disableLeaseCheckBox;
	private JLabel leaseCountLabel;
	private JLabel warningLabel;
	private JLabel useCountLabel;
	private JLabel usageTimeLabel;
	private JMenu actionsMenu;
	private JMenuBar menuBar;
	private JMenuItem permanentRemovePopupItem;
	private JMenuItem closeMenuItem;
	private JPanel infoPanel;
	private JPanel tablePanel;
	private JPopupMenu popupMenu;
	private JScrollPane tableScrollPane;
	private JPopupMenu.Separator closeSeparator;
	private JPopupMenu.Separator removeSeparator;
	private JPopupMenu.Separator modifySeparator;
	private JPopupMenu.Separator refreshSeparator;
	private JPopupMenu.Separator exportSeparator;
	private JPopupMenu.Separator popupExportSeparator;
	/**
	 * Package-visible so LoadUsagesWorker can reach the table's model and give it the reloaded
	 * usages.
	 */
	JTable table;
	private JTextField leaseCountField;
	private JTextField useCountField;
	private JTextField usageTimeField;
	private JMenuItem ipBlockMenuItem;
	private JMenuItem useTimeMenuItem;
	private JMenuItem useCountMenuItem;
	private JMenuItem quantityMenuItem;
	private JMenuItem permanentRemoveMenuItem;
	private JMenuItem csvPopupItem;
	private JMenuItem excelPopupItem;
	private JMenuItem removePopupItem;
	private JMenuItem refreshMenuItem;
	private JMenuItem removeMenuItem;
	private org.jdesktop.beansbinding.BindingGroup bindingGroup;
	
}
