/*
 * Swing dialog that lists one license's online usage (lease) records in a sortable table. From it
 * the user can mark leases deleted, delete them outright, export them, and change the license's
 * quantity, IP block, lease switch, use-count limit and use-time limit. Database actions share one
 * pattern: a handler edits the shared license bean and starts a SwingWorker. The worker's
 * doInBackground writes and/or reloads through the online or local database, chosen by
 * product.isOnline(). The handler then shows the progress dialog, and done() hides it before
 * redrawing counts, warning text or table. The guiBean holds the rows last picked with the mouse:
 * menu items bind their enabled state to it, and the remove and CSV actions read their targets
 * from it.
 */
package com.license4j.licensemanager.license;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressBarJDialog;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.OnlineKeyUsageBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.table.CustomTableComparator;
import com.license4j.licensemanager.table.OnlineKeyUsageTableCellRenderer;
import com.license4j.licensemanager.table.OnlineKeyUsageTableModel;
import com.license4j.licensemanager.table.TableToExcel;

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
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultRowSorter;
import javax.swing.GroupLayout;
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
import javax.swing.LayoutStyle;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * The license field is the data source for every view in the dialog. Handlers change it in place,
 * and the online branches replace it with whatever bean loadRecord returns, so a reference kept to
 * the bean passed in may not be the one the dialog is using later.
 */
public class ManageOnlineKeyUsageJDialog
    extends JDialog {
    /**
     * Root logger; each failing database or file call logs its exception under its own short tag,
     * so a logged tag points back to a single call site.
     */
    static Logger logger = Logger.getRootLogger();
    LicenseBean license;
    ProductBean product;
    /**
     * ipRestricted is true when the license has a non-null, non-empty allowed-IP string, and
     * leaseDisabled copies license.isDisableLease(). Both are recomputed after loads and are read
     * only to choose the warning label text.
     */
    boolean ipRestricted;
    boolean leaseDisabled;
    /**
     * Assigned near the end of the constructor; the listeners that use it run only once the dialog
     * is shown or a menu is used, after construction has finished.
     */
    final ProgressBarJDialog progressDialog;
    /**
     * Holds the table selection as OnlineKeyUsageBean objects. The mouse listener fills it and
     * removals clear it, and its tableManySelected property drives the bound menu items through
     * getGUIBean().
     */
    private GUIBeanTable guiBean;
    /**
     * The chooser and filter are shared by both exports; each export sets the filter's extension
     * and description again before showing the save dialog.
     */
    private final JFileChooser fileChooser;
    private CFileFilter fileFilter;
    private ClientOptionsBean clientOptions;
    /**
     * Model behind leaseTable. refreshLeases replaces it, while the other handlers push new usages
     * into whatever model the table holds at that moment.
     */
    private OnlineKeyUsageTableModel usageTableModel;
    private JMenuItem exportCsvItem;
    private JMenuItem exportExcelItem;
    /**
     * Checkbox that mirrors license.isDisableLease(); it is re-synced from the license after the
     * first load and after each IP-block or lease-switch save.
     */
    JCheckBoxMenuItem disableLeaseItem;
    private JLabel leaseCountLabel;
    JLabel warningLabel;
    private JLabel useCountLabel;
    private JLabel useTimeLabel;
    private JMenu actionsMenu;
    private JMenuBar menuBar;
    private JMenuItem popupPermanentRemoveItem;
    private JMenuItem closeItem;
    private JPanel infoPanel;
    private JPanel leasePanel;
    private JPopupMenu popupMenu;
    private JScrollPane scrollPane;
    private JPopupMenu.Separator closeSeparator;
    private JPopupMenu.Separator permanentRemoveSeparator;
    private JPopupMenu.Separator useCountSeparator;
    private JPopupMenu.Separator refreshSeparator;
    private JPopupMenu.Separator quantitySeparator;
    private JPopupMenu.Separator popupSeparator;
    JTable leaseTable;
    private JTextField leaseCountField;
    private JTextField useCountField;
    private JTextField useTimeField;
    private JMenuItem modifyIpBlockItem;
    private JMenuItem modifyUseTimeItem;
    private JMenuItem modifyUseCountItem;
    private JMenuItem modifyQuantityItem;
    private JMenuItem permanentRemoveItem;
    private JMenuItem popupExportCsvItem;
    private JMenuItem popupExportExcelItem;
    private JMenuItem popupRemoveItem;
    private JMenuItem refreshItem;
    private JMenuItem removeItem;
    /**
     * Collects the enabled-state bindings of the remove and export items; none of them take effect
     * until bind() runs once all of them have been added.
     */
    private BindingGroup bindingGroup;

    /**
     * Builds the widgets, wires the menus, restores a saved size and installs the usage model and
     * sorter. The dialog is always created modal, whatever the modal argument says. The database
     * reload happens later, in componentShown, so at first the table and counts show the usages
     * already on the bean passed in.
     */
    public ManageOnlineKeyUsageJDialog(Frame parent, boolean modal, ClientOptionsBean clientOptions, ProductBean product, LicenseBean license) {
        super(parent, true);
        this.clientOptions = clientOptions;
        this.license = license;
        this.product = product;
        this.guiBean = new GUIBeanTable();

        this.bindingGroup = new BindingGroup();
        this.popupMenu = new JPopupMenu();
        this.popupRemoveItem = new JMenuItem();
        this.popupPermanentRemoveItem = new JMenuItem();
        this.popupSeparator = new JPopupMenu.Separator();
        this.popupExportCsvItem = new JMenuItem();
        this.popupExportExcelItem = new JMenuItem();
        this.leasePanel = new JPanel();
        this.scrollPane = new JScrollPane();
        this.leaseTable = new JTable();
        this.infoPanel = new JPanel();
        this.leaseCountField = new JTextField();
        this.leaseCountLabel = new JLabel();
        this.warningLabel = new JLabel();
        this.useCountLabel = new JLabel();
        this.useCountField = new JTextField();
        this.useTimeLabel = new JLabel();
        this.useTimeField = new JTextField();
        this.menuBar = new JMenuBar();
        this.actionsMenu = new JMenu();
        this.removeItem = new JMenuItem();
        this.permanentRemoveItem = new JMenuItem();
        this.permanentRemoveSeparator = new JPopupMenu.Separator();
        this.exportCsvItem = new JMenuItem();
        this.exportExcelItem = new JMenuItem();
        this.quantitySeparator = new JPopupMenu.Separator();
        this.modifyQuantityItem = new JMenuItem();
        this.modifyIpBlockItem = new JMenuItem();
        this.disableLeaseItem = new JCheckBoxMenuItem();
        this.useCountSeparator = new JPopupMenu.Separator();
        this.modifyUseCountItem = new JMenuItem();
        this.modifyUseTimeItem = new JMenuItem();
        this.refreshSeparator = new JPopupMenu.Separator();
        this.refreshItem = new JMenuItem();
        this.closeSeparator = new JPopupMenu.Separator();
        this.closeItem = new JMenuItem();

        this.popupRemoveItem.setText("Remove Lease(s)");
        // READ_WRITE binding from ${GUIBean.tableManySelected}, resolved on this dialog through
        // getGUIBean(), to the item's enabled property. The same binding is repeated for the
        // remove and export items in both the popup and the Actions menu.
        AutoBinding autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.popupRemoveItem, BeanProperty.create("enabled"));

        this.bindingGroup.addBinding(autoBinding);
        this.popupRemoveItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        ManageOnlineKeyUsageJDialog.this.removeLeases();
                    }
                });
        // The popup is shown by the table's mouse listener on a right-click, and it acts on the
        // selection stored in guiBean.
        this.popupMenu.add(this.popupRemoveItem);

        this.popupPermanentRemoveItem.setText("Permanently Remove Lease(s)");
        AutoBinding autoBinding_1 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.popupPermanentRemoveItem, BeanProperty.create("enabled"));

        this.bindingGroup.addBinding(autoBinding_1);
        this.popupPermanentRemoveItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        ManageOnlineKeyUsageJDialog.this.permanentlyRemoveLeases();
                    }
                });
        this.popupMenu.add(this.popupPermanentRemoveItem);
        this.popupMenu.add(this.popupSeparator);

        this.popupExportCsvItem.setText("Export Usage(s) to CSV File");
        AutoBinding autoBinding_2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.popupExportCsvItem, BeanProperty.create("enabled"));

        this.bindingGroup.addBinding(autoBinding_2);
        this.popupExportCsvItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        ManageOnlineKeyUsageJDialog.this.exportToCsv();
                    }
                });
        this.popupMenu.add(this.popupExportCsvItem);

        this.popupExportExcelItem.setText("Export Usage(s) to Excel File");
        AutoBinding autoBinding_3 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.popupExportExcelItem, BeanProperty.create("enabled"));

        this.bindingGroup.addBinding(autoBinding_3);
        this.popupExportExcelItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        ManageOnlineKeyUsageJDialog.this.exportToExcel();
                    }
                });
        this.popupMenu.add(this.popupExportExcelItem);

        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so the window's close button disposes the dialog,
        // after the windowClosing handler below has stored its size.
        setDefaultCloseOperation(2);
        setTitle("Manage Online Key Usage");
        addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent evt) {
                        ManageOnlineKeyUsageJDialog.this.saveWindowSize();
                    }
                });
        // Runs each time the dialog becomes visible. The worker reloads the license and recomputes
        // the counts, flags, checkbox and warning. execute() is called before the progress dialog
        // is shown, so the worker is already running, and done() pushes the reloaded usages into
        // the table model and hides the progress dialog.
        addComponentListener(new ComponentAdapter() {
                    public void componentShown(ComponentEvent evt) {
                        SwingWorker worker = new SwingWorker() {
                                protected void done() {
                                    ((OnlineKeyUsageTableModel)ManageOnlineKeyUsageJDialog.this.leaseTable.getModel()).setUsages(ManageOnlineKeyUsageJDialog.this.license.getOnlineKeyUsages());
                                    ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(false);
                                }

                                protected Object doInBackground() {
                                    try {
                                        if (ManageOnlineKeyUsageJDialog.this.product.isOnline()) {
                                            // The online branch keeps the bean that loadRecord
                                            // returns and re-attaches the product to it. The local
                                            // branch keeps the same license object and does not
                                            // use the return value.
                                            ManageOnlineKeyUsageJDialog.this.license = (LicenseBean)LicenseManagerMainJFrame.onlineDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                            ManageOnlineKeyUsageJDialog.this.license.setProduct(ManageOnlineKeyUsageJDialog.this.product);
                                        } else {
                                            LicenseManagerMainJFrame.localDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                        }
                                        // Counts are recomputed from the freshly loaded license
                                        // here, before done() refreshes the table rows.
                                        ManageOnlineKeyUsageJDialog.this.updateUsageCounts();
                                        // A null or empty allowed-IP string counts as no IP
                                        // restriction, so ipRestricted stays false in both cases.
                                        if (ManageOnlineKeyUsageJDialog.this.license.getActivationAllowedIPs() != null && !ManageOnlineKeyUsageJDialog.this.license.getActivationAllowedIPs().isEmpty()) {
                                            ManageOnlineKeyUsageJDialog.this.ipRestricted = true;
                                        } else {
                                            ManageOnlineKeyUsageJDialog.this.ipRestricted = false;
                                        }

                                        if (ManageOnlineKeyUsageJDialog.this.license.isDisableLease()) {
                                            ManageOnlineKeyUsageJDialog.this.leaseDisabled = true;
                                            ManageOnlineKeyUsageJDialog.this.disableLeaseItem.setSelected(true);
                                        } else {
                                            ManageOnlineKeyUsageJDialog.this.leaseDisabled = false;
                                            ManageOnlineKeyUsageJDialog.this.disableLeaseItem.setSelected(false);
                                        }
                                        // The two flags give four combinations, each with its own
                                        // text, and both false clears the label. The same four-way
                                        // block is repeated in done() of the IP-block and
                                        // lease-switch actions, so a change to one copy must be
                                        // made in all of them.
                                        if (ManageOnlineKeyUsageJDialog.this.ipRestricted && ManageOnlineKeyUsageJDialog.this.leaseDisabled) {
                                            ManageOnlineKeyUsageJDialog.this.warningLabel.setText("IP Block Access Restrictions Exist | Validation and Lease Disabled");
                                        } else if (ManageOnlineKeyUsageJDialog.this.ipRestricted && !ManageOnlineKeyUsageJDialog.this.leaseDisabled) {
                                            ManageOnlineKeyUsageJDialog.this.warningLabel.setText("IP Block Access Restrictions Exist");
                                        } else if (!ManageOnlineKeyUsageJDialog.this.ipRestricted && ManageOnlineKeyUsageJDialog.this.leaseDisabled) {
                                            ManageOnlineKeyUsageJDialog.this.warningLabel.setText("Validation and Lease Disabled");
                                        } else if (!ManageOnlineKeyUsageJDialog.this.ipRestricted && !ManageOnlineKeyUsageJDialog.this.leaseDisabled) {
                                            ManageOnlineKeyUsageJDialog.this.warningLabel.setText("");
                                        }
                                    } catch (SQLException e) {
                                        // A failed load is only logged. done() still runs and
                                        // fills the table from whatever the license holds, so the
                                        // user sees the previous data with no error message.
                                        ManageOnlineKeyUsageJDialog.logger.error("ManageOnlineKey103", e);
                                    }
                                    return null;
                                }
                            };

                        worker.execute();
                        ManageOnlineKeyUsageJDialog.this.progressDialog.setMSG("Refreshing...");
                        ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(true);
                    }
                });

        this.leasePanel.setBorder(BorderFactory.createTitledBorder("License Leases"));

        // The auto-created sorter is temporary; once the usage model is installed near the end of
        // the constructor, it is replaced by an explicit TableRowSorter.
        this.leaseTable.setAutoCreateRowSorter(true);
        this.leaseTable.setFont(new Font("Monospaced", 0, 11));
        // Empty placeholder model so the table can be laid out and packed; the
        // OnlineKeyUsageTableModel is set after pack().
        this.leaseTable.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        this.leaseTable.setShowVerticalLines(false);
        this.leaseTable.addMouseListener(new MouseAdapter() {
                    // Keeps guiBean in step with the table selection and opens the popup on a
                    // right-click. Only mouse clicks update guiBean here; selection changes made
                    // with the keyboard leave it as it was.
                    public void mouseClicked(MouseEvent e) {
                        Point p = e.getPoint();
                        int row = ManageOnlineKeyUsageJDialog.this.leaseTable.rowAtPoint(p);
                        if (SwingUtilities.isRightMouseButton(e)) {
                            // A right-click on an empty or single-row selection moves the
                            // selection to the clicked row. A multi-row selection is kept, so the
                            // popup acts on all of those rows.
                            if (ManageOnlineKeyUsageJDialog.this.leaseTable.getSelectedRowCount() < 2) {
                                ManageOnlineKeyUsageJDialog.this.leaseTable.getSelectionModel().setSelectionInterval(row, row);
                            }
                            ManageOnlineKeyUsageJDialog.this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
                        }
                        // With one row selected, guiBean gets a single object; with several it
                        // gets the list. With none it keeps whatever it held before.
                        int count = ManageOnlineKeyUsageJDialog.this.leaseTable.getSelectedRowCount();
                        if (count == 1) {
                            // Selected view rows are converted to model rows because the sorter
                            // reorders the view, e.g. view row 0 may be model row 7 after a
                            // descending sort.
                            OnlineKeyUsageBean onlineKeyUsage = ((OnlineKeyUsageTableModel)ManageOnlineKeyUsageJDialog.this.leaseTable.getModel()).getSelectedUsage(ManageOnlineKeyUsageJDialog.this.leaseTable.convertRowIndexToModel(ManageOnlineKeyUsageJDialog.this.leaseTable.getSelectedRow()));
                            ManageOnlineKeyUsageJDialog.this.guiBean.setSelectedObject(onlineKeyUsage);
                        } else if (count > 1) {
                            // getSelectedRows returns view indices in ascending view order, so the
                            // list follows the order the rows appear on screen.
                            int[] onlineKeyUsages = ManageOnlineKeyUsageJDialog.this.leaseTable.getSelectedRows();
                            ArrayList<Object> objectsArr = new ArrayList();
                            for (int i = 0; i < onlineKeyUsages.length; i++) {
                                OnlineKeyUsageBean onlineKeyUsage = ((OnlineKeyUsageTableModel)ManageOnlineKeyUsageJDialog.this.leaseTable.getModel()).getSelectedUsage(ManageOnlineKeyUsageJDialog.this.leaseTable.convertRowIndexToModel(onlineKeyUsages[i]));
                                objectsArr.add(onlineKeyUsage);
                            }
                            ManageOnlineKeyUsageJDialog.this.guiBean.setSelectedObjects(objectsArr);
                        }
                    }
                });
        this.leaseTable.addKeyListener(new KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        // Delete removes the selected leases, F5 refreshes
                        if (e.getKeyCode() == 127) {
                            // Delete does nothing with an empty selection. removeLeases itself
                            // acts on guiBean's objects, which only a mouse click refreshes.
                            if (ManageOnlineKeyUsageJDialog.this.leaseTable.getSelectedRowCount() > 0) {
                                ManageOnlineKeyUsageJDialog.this.removeLeases();
                            }
                        } else if (e.getKeyCode() == 116) {
                            // F5 runs the same reload as the Refresh menu item.
                            ManageOnlineKeyUsageJDialog.this.refreshLeases();
                        }
                    }
                });

        this.scrollPane.setViewportView(this.leaseTable);

        GroupLayout leasePanelLayout = new GroupLayout(this.leasePanel);
        this.leasePanel.setLayout(leasePanelLayout);
        // -1 is GroupLayout.DEFAULT_SIZE and 32767 is Short.MAX_VALUE, so the scroll pane starts
        // near 1062 by 187 pixels and grows with the panel in both directions.
        leasePanelLayout.setHorizontalGroup(leasePanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(leasePanelLayout.createSequentialGroup().addContainerGap()
                    .addComponent(this.scrollPane, -1, 1062, 32767).addContainerGap()));

        leasePanelLayout.setVerticalGroup(leasePanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(leasePanelLayout.createSequentialGroup().addContainerGap()
                    .addComponent(this.scrollPane, -1, 187, 32767).addContainerGap()));

        this.infoPanel.setBorder(BorderFactory.createTitledBorder("Information"));
        this.leaseCountField.setEditable(false);
        // Font style 1 is bold and alignment 0 is SwingConstants.CENTER; the "0/0" placeholder is
        // overwritten by updateUsageCounts before the dialog is shown.
        this.leaseCountField.setFont(new Font("Tahoma", 1, 11));
        this.leaseCountField.setHorizontalAlignment(0);
        this.leaseCountField.setText("0/0");

        this.leaseCountLabel.setText("Lease Count / Allowed Max:");

        this.warningLabel.setForeground(new Color(255, 0, 0));
        // A single space gives the label a text height before any warning has been set.
        this.warningLabel.setText(" ");

        this.useCountLabel.setText("Use Count / Allowed Max:");

        this.useCountField.setEditable(false);
        this.useCountField.setFont(new Font("Tahoma", 1, 11));
        this.useCountField.setHorizontalAlignment(0);
        this.useCountField.setText("0/0");

        this.useTimeLabel.setText("Usage Time Duration / Allowed Max:");

        this.useTimeField.setEditable(false);
        this.useTimeField.setFont(new Font("Tahoma", 1, 11));
        this.useTimeField.setHorizontalAlignment(0);
        this.useTimeField.setText("0/0");

        GroupLayout infoPanelLayout = new GroupLayout(this.infoPanel);
        this.infoPanel.setLayout(infoPanelLayout);
        // -2 is GroupLayout.PREFERRED_SIZE, which fixes the three count fields at 110, 110 and 150
        // pixels. The gap with maximum 32767 pushes the warning label to the right edge.
        infoPanelLayout.setHorizontalGroup(infoPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(infoPanelLayout.createSequentialGroup().addContainerGap()
                    .addComponent(this.leaseCountLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.leaseCountField, -2, 110, -2)
                    .addGap(18, 18, 18)
                    .addComponent(this.useCountLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.useCountField, -2, 110, -2)
                    .addGap(18, 18, 18)
                    .addComponent(this.useTimeLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.useTimeField, -2, 150, -2)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                    .addComponent(this.warningLabel).addContainerGap()));

        // All seven items share one baseline-aligned row, so the labels, fields and warning line
        // up on their text.
        infoPanelLayout.setVerticalGroup(infoPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(infoPanelLayout.createSequentialGroup().addContainerGap()
                    .addGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(this.leaseCountField, -2, -1, -2)
                        .addComponent(this.leaseCountLabel)
                        .addComponent(this.warningLabel)
                        .addComponent(this.useCountLabel)
                        .addComponent(this.useCountField, -2, -1, -2)
                        .addComponent(this.useTimeLabel)
                        .addComponent(this.useTimeField, -2, -1, -2))
                    .addContainerGap()));

        this.actionsMenu.setText("Actions");

        this.removeItem.setText("Remove Lease(s)");
        AutoBinding autoBinding_4 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.removeItem, BeanProperty.create("enabled"));

        this.bindingGroup.addBinding(autoBinding_4);
        this.removeItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        ManageOnlineKeyUsageJDialog.this.removeLeases();
                    }
                });
        this.actionsMenu.add(this.removeItem);

        this.permanentRemoveItem.setText("Permanently Remove Lease(s)");
        AutoBinding autoBinding_5 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.permanentRemoveItem, BeanProperty.create("enabled"));

        this.bindingGroup.addBinding(autoBinding_5);
        this.permanentRemoveItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        ManageOnlineKeyUsageJDialog.this.permanentlyRemoveLeases();
                    }
                });
        this.actionsMenu.add(this.permanentRemoveItem);
        this.actionsMenu.add(this.permanentRemoveSeparator);

        this.exportCsvItem.setText("Export Usage(s) to CSV File");
        AutoBinding autoBinding_6 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.exportCsvItem, BeanProperty.create("enabled"));

        this.bindingGroup.addBinding(autoBinding_6);
        this.exportCsvItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        ManageOnlineKeyUsageJDialog.this.exportToCsv();
                    }
                });
        this.actionsMenu.add(this.exportCsvItem);

        this.exportExcelItem.setText("Export Usage(s) to Excel File");
        AutoBinding autoBinding_7 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.tableManySelected}"), this.exportExcelItem, BeanProperty.create("enabled"));

        this.bindingGroup.addBinding(autoBinding_7);
        this.exportExcelItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        ManageOnlineKeyUsageJDialog.this.exportToExcel();
                    }
                });
        this.actionsMenu.add(this.exportExcelItem);
        this.actionsMenu.add(this.quantitySeparator);

        this.modifyQuantityItem.setText("Modify License Quantity");
        this.modifyQuantityItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // 3 is JOptionPane.QUESTION_MESSAGE. Cancel returns null, which skips the
                        // whole action without changing the license.
                        String quantTxt = JOptionPane.showInputDialog(ManageOnlineKeyUsageJDialog.this, "Enter New License Quantity (between 1 and 999999)", "License Quantity", 3);
                        if (quantTxt != null) {
                            int quantityToReset;
                            try {
                                // Non-numeric text, an empty entry, or a value outside int range
                                // lands in the catch and stops the action before anything is
                                // changed.
                                quantityToReset = Integer.parseInt(quantTxt);
                            } catch (NumberFormatException ex) {
                                JOptionPane.showMessageDialog(ManageOnlineKeyUsageJDialog.this, "Input number must be between 1 and 999999", "Input Error", 0);
                                return;
                            }
                            // The accepted range is 1 to 999999, so both 0 and 1000000 are
                            // rejected with the same message.
                            if (quantityToReset <= 0 || quantityToReset > 999999) {
                                JOptionPane.showMessageDialog(ManageOnlineKeyUsageJDialog.this, "Input number must be between 1 and 999999", "Input Error", 0);
                                return;
                            }
                            // The in-memory license is changed first; the worker then saves it and
                            // reloads it through the database that matches the product.
                            ManageOnlineKeyUsageJDialog.this.license.setQuantity(Integer.parseInt(quantTxt));
                            SwingWorker worker = new SwingWorker() {
                                    private SQLException error;

                                    // The counts are redrawn after the reload, e.g. 3 active
                                    // leases against a new quantity of 5 shows "3 / 5" in green.
                                    protected void done() {
                                        ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(false);
                                        ManageOnlineKeyUsageJDialog.this.updateUsageCounts();
                                        if (error != null) {
                                            // The SQLException text is shown only after the
                                            // progress dialog is hidden and the counts are
                                            // redrawn.
                                            JOptionPane.showMessageDialog(ManageOnlineKeyUsageJDialog.this, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                                        }
                                    }

                                    protected Object doInBackground() {
                                        try {
                                            if (ManageOnlineKeyUsageJDialog.this.product.isOnline()) {
                                                // Online, the saved license is replaced by the
                                                // reloaded bean; locally, the same object is
                                                // reloaded in place.
                                                LicenseManagerMainJFrame.onlineDatabase.updateRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                                ManageOnlineKeyUsageJDialog.this.license = (LicenseBean)LicenseManagerMainJFrame.onlineDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                            } else {
                                                LicenseManagerMainJFrame.localDatabase.updateRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                                LicenseManagerMainJFrame.localDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                            }
                                        } catch (SQLException e) {
                                            ManageOnlineKeyUsageJDialog.logger.error("ManageOnlineKey101", e);
                                            error = e;
                                        }
                                        return null;
                                    }
                                };

                            worker.execute();
                            ManageOnlineKeyUsageJDialog.this.progressDialog.setMSG("Modifying...");
                            ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(true);
                        }
                    }
                });
        this.actionsMenu.add(this.modifyQuantityItem);

        this.modifyIpBlockItem.setText("Modify Allowed/Denied IP Block");
        this.modifyIpBlockItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // The first character marks whether the block is allowed ("1") or denied ("0")
                        String newIPBlock = null;
                        // With no stored IP block, null is passed to the editor; otherwise the
                        // stored block is prefixed with "1" or "0" from isAllowIPs().
                        if (ManageOnlineKeyUsageJDialog.this.license.getActivationAllowedIPs() != null && ManageOnlineKeyUsageJDialog.this.license.getActivationAllowedIPs().length() > 0)
                            if (ManageOnlineKeyUsageJDialog.this.license.isAllowIPs()) {
                                newIPBlock = "1" + ManageOnlineKeyUsageJDialog.this.license.getActivationAllowedIPs();
                            } else {
                                newIPBlock = "0" + ManageOnlineKeyUsageJDialog.this.license.getActivationAllowedIPs();
                            }
                        // The parent is null, and the same leading-flag string format is used for
                        // both input and result.
                        ActivationIPLimitJDialog ipLimitDialog = new ActivationIPLimitJDialog(null, true, newIPBlock, 7);
                        // A null result leaves the license untouched and starts no worker.
                        if ((newIPBlock = ipLimitDialog.showDialog()) != null) {
                            boolean allowIPs = true;
                            // Only a leading "0" turns allowIPs off; any other first character
                            // keeps it on.
                            if (newIPBlock.substring(0, 1).compareTo("0") == 0)
                                allowIPs = false;
                            ManageOnlineKeyUsageJDialog.this.license.setAllowIPs(allowIPs);
                            // Everything after the flag character is stored as the IP block, e.g.
                            // "0" followed by a block stores that block with allowIPs false.
                            ManageOnlineKeyUsageJDialog.this.license.setActivationAllowedIPs(newIPBlock.substring(1, newIPBlock.length()));
                            SwingWorker worker = new SwingWorker() {
                                    private SQLException error;

                                    // Unlike the quantity action, done() here re-derives
                                    // ipRestricted, leaseDisabled, the checkbox and the warning
                                    // label from the license after the save, instead of redrawing
                                    // the counts.
                                    protected void done() {
                                        ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(false);
                                        if (ManageOnlineKeyUsageJDialog.this.license.getActivationAllowedIPs() != null && !ManageOnlineKeyUsageJDialog.this.license.getActivationAllowedIPs().isEmpty()) {
                                            ManageOnlineKeyUsageJDialog.this.ipRestricted = true;
                                        } else {
                                            ManageOnlineKeyUsageJDialog.this.ipRestricted = false;
                                        }

                                        if (ManageOnlineKeyUsageJDialog.this.license.isDisableLease()) {
                                            ManageOnlineKeyUsageJDialog.this.leaseDisabled = true;
                                            ManageOnlineKeyUsageJDialog.this.disableLeaseItem.setSelected(true);
                                        } else {
                                            ManageOnlineKeyUsageJDialog.this.leaseDisabled = false;
                                            ManageOnlineKeyUsageJDialog.this.disableLeaseItem.setSelected(false);
                                        }
                                        if (ManageOnlineKeyUsageJDialog.this.ipRestricted && ManageOnlineKeyUsageJDialog.this.leaseDisabled) {
                                            ManageOnlineKeyUsageJDialog.this.warningLabel.setText("IP Block Access Restrictions Exist | Validation and Lease Disabled");
                                        } else if (ManageOnlineKeyUsageJDialog.this.ipRestricted && !ManageOnlineKeyUsageJDialog.this.leaseDisabled) {
                                            ManageOnlineKeyUsageJDialog.this.warningLabel.setText("IP Block Access Restrictions Exist");
                                        } else if (!ManageOnlineKeyUsageJDialog.this.ipRestricted && ManageOnlineKeyUsageJDialog.this.leaseDisabled) {
                                            ManageOnlineKeyUsageJDialog.this.warningLabel.setText("Validation and Lease Disabled");
                                        } else if (!ManageOnlineKeyUsageJDialog.this.ipRestricted && !ManageOnlineKeyUsageJDialog.this.leaseDisabled) {
                                            ManageOnlineKeyUsageJDialog.this.warningLabel.setText("");
                                        }
                                        if (error != null) {
                                            JOptionPane.showMessageDialog(ManageOnlineKeyUsageJDialog.this, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                                        }
                                    }

                                    protected Object doInBackground() {
                                        try {
                                            if (ManageOnlineKeyUsageJDialog.this.product.isOnline()) {
                                                LicenseManagerMainJFrame.onlineDatabase.updateRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                                ManageOnlineKeyUsageJDialog.this.license = (LicenseBean)LicenseManagerMainJFrame.onlineDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                            } else {
                                                LicenseManagerMainJFrame.localDatabase.updateRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                                LicenseManagerMainJFrame.localDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                            }
                                        } catch (SQLException e) {
                                            ManageOnlineKeyUsageJDialog.logger.error("ManageOnlineKey104", e);
                                            error = e;
                                        }
                                        return null;
                                    }
                                };

                            worker.execute();
                            ManageOnlineKeyUsageJDialog.this.progressDialog.setMSG("Modifying...");
                            ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(true);
                        }
                    }
                });
        this.actionsMenu.add(this.modifyIpBlockItem);

        // Starts checked; the componentShown reload then sets it from license.isDisableLease().
        this.disableLeaseItem.setSelected(true);
        this.disableLeaseItem.setText("Disable New Validation and Lease");
        this.disableLeaseItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // The menu item has already toggled its state when the action fires, so
                        // isSelected() gives the new value written to the license.
                        ManageOnlineKeyUsageJDialog.this.license.setDisableLease(ManageOnlineKeyUsageJDialog.this.disableLeaseItem.isSelected());
                        SwingWorker worker = new SwingWorker() {
                                private SQLException error;

                                // The checkbox is set again from the license after the save, so it
                                // shows whatever the license holds once the worker ends.
                                protected void done() {
                                    ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(false);
                                    if (ManageOnlineKeyUsageJDialog.this.license.getActivationAllowedIPs() != null && !ManageOnlineKeyUsageJDialog.this.license.getActivationAllowedIPs().isEmpty()) {
                                        ManageOnlineKeyUsageJDialog.this.ipRestricted = true;
                                    } else {
                                        ManageOnlineKeyUsageJDialog.this.ipRestricted = false;
                                    }

                                    if (ManageOnlineKeyUsageJDialog.this.license.isDisableLease()) {
                                        ManageOnlineKeyUsageJDialog.this.leaseDisabled = true;
                                        ManageOnlineKeyUsageJDialog.this.disableLeaseItem.setSelected(true);
                                    } else {
                                        ManageOnlineKeyUsageJDialog.this.leaseDisabled = false;
                                        ManageOnlineKeyUsageJDialog.this.disableLeaseItem.setSelected(false);
                                    }

                                    if (ManageOnlineKeyUsageJDialog.this.ipRestricted && ManageOnlineKeyUsageJDialog.this.leaseDisabled) {
                                        ManageOnlineKeyUsageJDialog.this.warningLabel.setText("IP Block Access Restrictions Exist | Validation and Lease Disabled");
                                    } else if (ManageOnlineKeyUsageJDialog.this.ipRestricted && !ManageOnlineKeyUsageJDialog.this.leaseDisabled) {
                                        ManageOnlineKeyUsageJDialog.this.warningLabel.setText("IP Block Access Restrictions Exist");
                                    } else if (!ManageOnlineKeyUsageJDialog.this.ipRestricted && ManageOnlineKeyUsageJDialog.this.leaseDisabled) {
                                        ManageOnlineKeyUsageJDialog.this.warningLabel.setText("Validation and Lease Disabled");
                                    } else if (!ManageOnlineKeyUsageJDialog.this.ipRestricted && !ManageOnlineKeyUsageJDialog.this.leaseDisabled) {
                                        ManageOnlineKeyUsageJDialog.this.warningLabel.setText("");
                                    }
                                    if (error != null) {
                                        JOptionPane.showMessageDialog(ManageOnlineKeyUsageJDialog.this, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                                    }
                                }

                                protected Object doInBackground() {
                                    try {
                                        if (ManageOnlineKeyUsageJDialog.this.product.isOnline()) {
                                            LicenseManagerMainJFrame.onlineDatabase.updateRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                            ManageOnlineKeyUsageJDialog.this.license = (LicenseBean)LicenseManagerMainJFrame.onlineDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                        } else {
                                            LicenseManagerMainJFrame.localDatabase.updateRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                            LicenseManagerMainJFrame.localDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                        }
                                    } catch (SQLException e) {
                                        ManageOnlineKeyUsageJDialog.logger.error("ManageOnlineKey106", e);
                                        error = e;
                                    }
                                    return null;
                                }
                            };

                        worker.execute();
                        ManageOnlineKeyUsageJDialog.this.progressDialog.setMSG("Modifying...");
                        ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(true);
                    }
                });
        this.actionsMenu.add(this.disableLeaseItem);
        this.actionsMenu.add(this.useCountSeparator);

        this.modifyUseCountItem.setText("Modify Allowed Use Count");
        this.modifyUseCountItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // 0 stands for unlimited in this prompt, and the 0 to 999999 range is
                        // checked below.
                        String newUseCountTxt = JOptionPane.showInputDialog(ManageOnlineKeyUsageJDialog.this, "Enter Allowed Use Count (between 0 and 999999). 0 for unlimited.", "License Use Count", 3);
                        if (newUseCountTxt != null) {
                            int newUseCount;
                            try {
                                newUseCount = Integer.parseInt(newUseCountTxt);
                            } catch (NumberFormatException ex) {
                                JOptionPane.showMessageDialog(ManageOnlineKeyUsageJDialog.this, "Input number must be between 0 and 999999", "Input Error", 0);
                                return;
                            }
                            if (newUseCount < 0 || newUseCount > 999999) {
                                JOptionPane.showMessageDialog(ManageOnlineKeyUsageJDialog.this, "Input number must be between 0 and 999999", "Input Error", 0);
                                return;
                            }
                            // Parsing again yields the same value already held in newUseCount.
                            newUseCount = Integer.parseInt(newUseCountTxt);
                            ManageOnlineKeyUsageJDialog.this.license.setAllowedUseCount(newUseCount);
                            // A limit of 0 also sets the license's use count to 0.
                            // updateUsageCounts adds the use count to the lease count only while
                            // the limit is above 0.
                            if (newUseCount == 0) {
                                ManageOnlineKeyUsageJDialog.this.license.setUseCount(newUseCount);
                            }
                            SwingWorker worker = new SwingWorker() {
                                    private SQLException error;

                                    protected void done() {
                                        ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(false);
                                        ManageOnlineKeyUsageJDialog.this.updateUsageCounts();
                                        if (error != null) {
                                            JOptionPane.showMessageDialog(ManageOnlineKeyUsageJDialog.this, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                                        }
                                    }

                                    protected Object doInBackground() {
                                        try {
                                            if (ManageOnlineKeyUsageJDialog.this.product.isOnline()) {
                                                LicenseManagerMainJFrame.onlineDatabase.updateRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                                ManageOnlineKeyUsageJDialog.this.license = (LicenseBean)LicenseManagerMainJFrame.onlineDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                            } else {
                                                LicenseManagerMainJFrame.localDatabase.updateRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                                LicenseManagerMainJFrame.localDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                            }
                                        } catch (SQLException e) {
                                            ManageOnlineKeyUsageJDialog.logger.error("ManageOnlineKey107", e);
                                            error = e;
                                        }
                                        return null;
                                    }
                                };

                            worker.execute();
                            ManageOnlineKeyUsageJDialog.this.progressDialog.setMSG("Modifying...");
                            ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(true);
                        }
                    }
                });
        this.actionsMenu.add(this.modifyUseCountItem);

        this.modifyUseTimeItem.setText("Modify Allowed Use Time Limit");
        this.modifyUseTimeItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // The limit is entered in minutes and shown as a duration by
                        // updateUsageCounts, e.g. 90 appears as 01:30:00.
                        String newUseTimeTxt = JOptionPane.showInputDialog(ManageOnlineKeyUsageJDialog.this, "Enter Allowed Use Time in minutes (between 0 and 999999). 0 for unlimited.", "License Use Time Limit", 3);
                        if (newUseTimeTxt != null) {
                            int newUseTimeLimit;
                            try {
                                newUseTimeLimit = Integer.parseInt(newUseTimeTxt);
                            } catch (NumberFormatException ex) {
                                JOptionPane.showMessageDialog(ManageOnlineKeyUsageJDialog.this, "Input number must be between 0 and 999999", "Input Error", 0);
                                return;
                            }
                            if (newUseTimeLimit < 0 || newUseTimeLimit > 999999) {
                                JOptionPane.showMessageDialog(ManageOnlineKeyUsageJDialog.this, "Input number must be between 0 and 999999", "Input Error", 0);
                                return;
                            }
                            newUseTimeLimit = Integer.parseInt(newUseTimeTxt);
                            ManageOnlineKeyUsageJDialog.this.license.setAllowedUseTimeLimit(newUseTimeLimit);
                            // A limit of 0 also sets the license's use count to 0, the same call
                            // the use-count action makes for its own 0.
                            if (newUseTimeLimit == 0) {
                                ManageOnlineKeyUsageJDialog.this.license.setUseCount(newUseTimeLimit);
                            }
                            SwingWorker worker = new SwingWorker() {
                                    private SQLException error;

                                    protected void done() {
                                        ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(false);
                                        // The time field is redrawn against the new limit, e.g. 45
                                        // minutes of usage against a limit of 30 shows "00:45:00 /
                                        // 00:30:00" in red.
                                        ManageOnlineKeyUsageJDialog.this.updateUsageCounts();
                                        if (error != null) {
                                            JOptionPane.showMessageDialog(ManageOnlineKeyUsageJDialog.this, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                                        }
                                    }

                                    protected Object doInBackground() {
                                        try {
                                            if (ManageOnlineKeyUsageJDialog.this.product.isOnline()) {
                                                LicenseManagerMainJFrame.onlineDatabase.updateRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                                ManageOnlineKeyUsageJDialog.this.license = (LicenseBean)LicenseManagerMainJFrame.onlineDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                            } else {
                                                LicenseManagerMainJFrame.localDatabase.updateRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                                LicenseManagerMainJFrame.localDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                            }
                                        } catch (SQLException e) {
                                            ManageOnlineKeyUsageJDialog.logger.error("ManageOnlineKey108", e);
                                            error = e;
                                        }
                                        return null;
                                    }
                                };

                            worker.execute();
                            ManageOnlineKeyUsageJDialog.this.progressDialog.setMSG("Modifying...");
                            ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(true);
                        }
                    }
                });
        this.actionsMenu.add(this.modifyUseTimeItem);
        this.actionsMenu.add(this.refreshSeparator);

        this.refreshItem.setText("Refresh");
        this.refreshItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        ManageOnlineKeyUsageJDialog.this.refreshLeases();
                    }
                });
        this.actionsMenu.add(this.refreshItem);
        this.actionsMenu.add(this.closeSeparator);

        this.closeItem.setText("Close");
        // Close stores the size first and then disposes, the same order as the window's close
        // button.
        this.closeItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        ManageOnlineKeyUsageJDialog.this.saveWindowSize();
                        ManageOnlineKeyUsageJDialog.this.dispose();
                    }
                });
        this.actionsMenu.add(this.closeItem);

        this.menuBar.add(this.actionsMenu);

        setJMenuBar(this.menuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(this.leasePanel, -1, -1, 32767)
                        .addComponent(this.infoPanel, -1, -1, 32767))
                    .addContainerGap()));

        layout.setVerticalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                    .addComponent(this.leasePanel, -1, -1, 32767).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(this.infoPanel, -2, -1, -2)
                    .addGap(16, 16, 16)));

        // Activates all eight enabled-state bindings at once, after every one of them has been
        // added to the group.
        this.bindingGroup.bind();

        // pack() gives the default size. A saved height above 0 shows that a size was stored
        // before, so the saved width and height replace it. Centering comes afterwards, so it uses
        // the final size.
        pack();
        if (clientOptions.getOnlinekeyusageWindowHeight() > 0) {
            setSize(clientOptions.getOnlinekeyusageWindowWidth(), clientOptions.getOnlinekeyusageWindowHeight());
        }
        setLocationRelativeTo(parent);

        // The model is built from the usages on the license passed in; the componentShown worker
        // later pushes the reloaded usages into it.
        this.usageTableModel = new OnlineKeyUsageTableModel(license.getOnlineKeyUsages());

        this.scrollPane.getViewport().setBackground(Color.white);

        this.leaseTable.setModel(this.usageTableModel);
        // Width hints for columns 0 and 3 to 6, so the model must have at least seven columns; the
        // other columns keep the default width.
        this.leaseTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        this.leaseTable.getColumnModel().getColumn(3).setPreferredWidth(50);
        this.leaseTable.getColumnModel().getColumn(4).setPreferredWidth(125);
        this.leaseTable.getColumnModel().getColumn(5).setPreferredWidth(125);
        this.leaseTable.getColumnModel().getColumn(6).setPreferredWidth(50);
        // One renderer for every column whose class resolves to Object.
        this.leaseTable.setDefaultRenderer(Object.class, new OnlineKeyUsageTableCellRenderer());

        // Created only after the layout is done, with a null parent.
        this.progressDialog = new ProgressBarJDialog(null, true);

        // Fills the three info fields from the license as passed in, before any reload.
        updateUsageCounts();

        this.fileChooser = new JFileChooser();
        this.fileFilter = new CFileFilter("", "");
        this.fileChooser.setFileFilter(this.fileFilter);

        // An explicit sorter replaces the auto-created one so that column 6 can sort with
        // CustomTableComparator.
        DefaultRowSorter sorter = new TableRowSorter<>(this.usageTableModel);
        sorter.setComparator(6, new CustomTableComparator());
        this.leaseTable.setRowSorter(sorter);
        ArrayList<RowSorter.SortKey> sortKeys = new ArrayList<>();
        // The initial order is column 5 descending; refreshLeases sets the same key again after it
        // swaps the model.
        sortKeys.add(new RowSorter.SortKey(5, SortOrder.DESCENDING));
        sorter.setSortKeys(sortKeys);
        sorter.sort();
    }

    /**
     * JDialog's constructor calls createRootPane while initialising, before this class's fields
     * are set, so the Escape action refers to the dialog only when it fires.
     */
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        ManageOnlineKeyUsageJDialog.this.dispose();
                    }
                };
        JRootPane rootPane = new JRootPane();
        // Escape closes the dialog
        KeyStroke stroke = KeyStroke.getKeyStroke(27, 0);
        // 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so Escape works whichever child has focus. It
        // disposes directly, without calling saveWindowSize.
        rootPane.registerKeyboardAction(actionListener, stroke, 2);
        return rootPane;
    }

    /**
     * Recomputes the three info fields from the license's usages and limits. Example: usages A and
     * B active and C deleted, quantity 2, allowed use count 0. leaseCount is then 2, shown as "2 /
     * 2" in red. The use count field reads "3 / 0" in green, because a limit of 0 never turns it
     * red.
     */
    final void updateUsageCounts() {
        int leaseCount = 0;
        long usageTime = 0L;
        // Deleted usages still add their connect span to the total time; only the lease count
        // skips them.
        for (OnlineKeyUsageBean usage : this.license.getOnlineKeyUsages()) {
            if (!usage.isDeleted()) {
                leaseCount++;
            }
            // Each usage adds lastConnectTime minus leaseTime in milliseconds, e.g. a lease at
            // 1,000,000 last seen at 4,600,000 adds 3,600,000, one hour.
            usageTime += (usage.getLastConnectTime() - usage.getLeaseTime());
        }
        // With a use-count limit in force, the license's stored use count is added to the active
        // leases, e.g. 2 active plus a use count of 3 shows "5 / quantity".
        if (this.license.getAllowedUseCount() > 0) {
            leaseCount += this.license.getUseCount();
        }
        String leaseCountTxt = leaseCount + " / " + this.license.getQuantity();
        this.leaseCountField.setText(leaseCountTxt);

        // Red once the count reaches the quantity, green (0, 160, 80) below it.
        if (leaseCount >= this.license.getQuantity()) {
            this.leaseCountField.setForeground(Color.red);
        } else {
            this.leaseCountField.setForeground(new Color(0, 160, 80));
        }

        // Here every usage counts against the allowed use count, deleted ones included.
        String useCountTxt = this.license.getOnlineKeyUsages().size() + " / " + this.license.getAllowedUseCount();
        this.useCountField.setText(useCountTxt);

        // The field turns red only when a limit above 0 is set and has been reached.
        if (this.license.getOnlineKeyUsages().size() >= this.license.getAllowedUseCount() && this.license.getAllowedUseCount() > 0) {
            this.useCountField.setForeground(Color.red);
        } else {
            this.useCountField.setForeground(new Color(0, 160, 80));
        }

        // The limit is in minutes. Multiplying by 60L and 1000L works in long, so large limits do
        // not overflow int, e.g. 999999 minutes is 59,999,940,000 ms. A limit of 0 prints as
        // 00:00:00.
        String useTimeTxt = formatDuration(usageTime) + " / " + formatDuration((this.license.getAllowedUseTimeLimit() * 60L * 1000L));
        this.useTimeField.setText(useTimeTxt);
        // As with the use count, a limit of 0 never turns the time field red.
        if (usageTime >= (this.license.getAllowedUseTimeLimit() * 60L * 1000L) && this.license.getAllowedUseTimeLimit() > 0) {
            this.useTimeField.setForeground(Color.red);
        } else {
            this.useTimeField.setForeground(new Color(0, 160, 80));
        }
    }

    /**
     * Returns the license the dialog holds now; after an online reload, that is whatever bean
     * loadRecord returned.
     */
    public LicenseBean getBean() {
        return this.license;
    }

    /**
     * Read by the ${GUIBean.tableManySelected} bindings, which look it up by this property name.
     */
    public GUIBeanTable getGUIBean() {
        return this.guiBean;
    }

    // Formats milliseconds as hh:mm:ss
    private static String formatDuration(long valueMillisec) {
        // Works in whole seconds, so milliseconds are dropped. Example: 3,723,000 ms is 3723 s,
        // giving hr 1, rem 123, min 2, sec 3 and "01:02:03".
        int hr = (int)(valueMillisec / 1000L) / 3600;
        int rem = (int)(valueMillisec / 1000L) - hr * 3600;
        int min = rem / 60;
        int sec = rem - min * 60;

        // Only values below 10 get a leading zero, and hours are not wrapped at 24, so 100 hours
        // prints "100:00:00".
        String hrTxt = (hr < 10) ? ("0" + String.valueOf(hr)) : String.valueOf(hr);
        String minTxt = (min < 10) ? ("0" + String.valueOf(min)) : String.valueOf(min);
        String secTxt = (sec < 10) ? ("0" + String.valueOf(sec)) : String.valueOf(sec);

        String formatted = hrTxt + ":" + minTxt + ":" + secTxt;
        return formatted;
    }

    /**
     * Writes the current size into clientOptions; the constructor reads it back whenever a stored
     * height is above 0.
     */
    private void saveWindowSize() {
        this.clientOptions.setOnlinekeyusageWindowHeight(getHeight());
        this.clientOptions.setOnlinekeyusageWindowWidth(getWidth());
    }

    /**
     * Marks the selected usages deleted instead of removing their records. The confirmation counts
     * the table's selected rows, while the worker acts on guiBean's objects.
     */
    private void removeLeases() {
        int rows = this.leaseTable.getSelectedRowCount();
        String msg = "";
        String title = "";
        if (rows == 1) {
            msg = "Selected 1 lease will be marked as deleted, are you sure?";
            title = "Delete Lease";
        } else if (rows > 1) {
            msg = "Selected " + String.valueOf(rows) + " leases will be marked as deleted, are you sure?";
            title = "Delete Leases";
        }
        // 2 is OK_CANCEL_OPTION. A result of 2 (Cancel) or -1 (dialog closed) returns before any
        // change.
        int n = JOptionPane.showConfirmDialog(this, msg, title, 2);
        if (n == 2 || n == -1) {
            return;
        }

        SwingWorker worker = new SwingWorker() {
                    protected void done() {
                        ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(false);
                        ((OnlineKeyUsageTableModel)ManageOnlineKeyUsageJDialog.this.leaseTable.getModel()).setUsages(ManageOnlineKeyUsageJDialog.this.license.getOnlineKeyUsages());
                        // Clearing guiBean removes the handled rows from the selection that later
                        // actions read.
                        ManageOnlineKeyUsageJDialog.this.guiBean.setSelectedObject(null);
                        ManageOnlineKeyUsageJDialog.this.updateUsageCounts();
                        // This check counts all usages, deleted ones included, and overrides the
                        // colour updateUsageCounts has just set from the active count.
                        if (ManageOnlineKeyUsageJDialog.this.license.getOnlineKeyUsages().size() >= ManageOnlineKeyUsageJDialog.this.license.getQuantity()) {
                            ManageOnlineKeyUsageJDialog.this.leaseCountField.setForeground(Color.red);
                        } else {
                            ManageOnlineKeyUsageJDialog.this.leaseCountField.setForeground(new Color(0, 160, 80));
                        }
                    }

                    protected Object doInBackground() {
                        // Targets come from guiBean rather than the table, so they are the rows
                        // picked with the last mouse click.
                        ArrayList<Object> usages = ManageOnlineKeyUsageJDialog.this.guiBean.getSelectedObjects();
                        for (int i = 0; i < usages.size(); i++) {
                            OnlineKeyUsageBean usage = (OnlineKeyUsageBean)usages.get(i);
                            try {
                                // Usages already marked deleted are skipped, so repeating the
                                // action on them writes nothing.
                                if (!usage.isDeleted()) {
                                    if (ManageOnlineKeyUsageJDialog.this.product.isOnline()) {
                                        // Online, the usage is written unchanged and the license
                                        // is reloaded after each one. The local branch first sets
                                        // deleted, clears the key and stamps lastConnectTime.
                                        LicenseManagerMainJFrame.onlineDatabase.updateRecord(7, usage);
                                        ManageOnlineKeyUsageJDialog.this.license = (LicenseBean)LicenseManagerMainJFrame.onlineDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                    } else {
                                        usage.setDeleted(true);
                                        usage.setKey("");
                                        // Stamping the current time makes this lease's span in the
                                        // total usage time run up to the moment it was removed.
                                        usage.setLastConnectTime(System.currentTimeMillis());
                                        LicenseManagerMainJFrame.localDatabase.updateRecord(7, usage);
                                        LicenseManagerMainJFrame.localDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                    }
                                }
                            } catch (SQLException e) {
                                // A failure on one usage is logged and the loop moves on to the
                                // next, with no message to the user.
                                ManageOnlineKeyUsageJDialog.logger.error("ManageOnlineKey102", e);
                            }
                        }
                        return null;
                    }
                };

        // The worker starts before the progress dialog is shown, and its done() hides the dialog
        // again.
        worker.execute();
        this.progressDialog.setMSG("Removing leases...");
        this.progressDialog.setVisible(true);
    }

    /**
     * Re-reads the license and installs a new table model. Online, it first writes the in-memory
     * license back with updateRecord and then reloads it; locally, it only reloads.
     */
    private void refreshLeases() {
        SwingWorker worker = new SwingWorker() {
                    protected void done() {
                        ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(false);
                        ManageOnlineKeyUsageJDialog.this.updateUsageCounts();
                        // A fresh model replaces the old one instead of being updated, and the
                        // counts are redrawn before the swap.
                        ManageOnlineKeyUsageJDialog.this.usageTableModel = new OnlineKeyUsageTableModel(ManageOnlineKeyUsageJDialog.this.license.getOnlineKeyUsages());
                        ManageOnlineKeyUsageJDialog.this.usageTableModel.fireTableDataChanged();
                        ManageOnlineKeyUsageJDialog.this.leaseTable.setModel(ManageOnlineKeyUsageJDialog.this.usageTableModel);
                        // The cast requires the table's current row sorter to be a
                        // DefaultRowSorter.
                        DefaultRowSorter<TableModel, Integer> sorter = (DefaultRowSorter<TableModel, Integer>)ManageOnlineKeyUsageJDialog.this.leaseTable.getRowSorter();
                        ArrayList<RowSorter.SortKey> sortKeys = new ArrayList<>();
                        sortKeys.add(new RowSorter.SortKey(5, SortOrder.DESCENDING));
                        sorter.setSortKeys(sortKeys);
                        sorter.sort();
                    }

                    protected Object doInBackground() {
                        try {
                            if (ManageOnlineKeyUsageJDialog.this.product.isOnline()) {
                                // Any change made to the license in memory is saved here before
                                // the reload.
                                LicenseManagerMainJFrame.onlineDatabase.updateRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                ManageOnlineKeyUsageJDialog.this.license = (LicenseBean)LicenseManagerMainJFrame.onlineDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                            } else {
                                LicenseManagerMainJFrame.localDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                            }
                        } catch (SQLException e) {
                            ManageOnlineKeyUsageJDialog.logger.error("ManageOnlineKey105", e);
                        }
                        return null;
                    }
                };

        worker.execute();
        this.progressDialog.setMSG("Refreshing...");
        this.progressDialog.setVisible(true);
    }

    /**
     * Deletes the selected usage records outright. Unlike removeLeases it does not skip usages
     * already marked deleted, so those are deleted as well.
     */
    private void permanentlyRemoveLeases() {
        int rows = this.leaseTable.getSelectedRowCount();
        String msg = "";
        String title = "";
        if (rows == 1) {
            msg = "Selected 1 lease will be permanently deleted, are you sure?";
            title = "PermanentlyDelete Lease";
        } else if (rows > 1) {
            msg = "Selected " + String.valueOf(rows) + " leases will be permanently deleted, are you sure?";
            title = "Permanently Delete Leases";
        }
        // Same return codes as removeLeases: Cancel or closing the dialog aborts before anything
        // is deleted.
        int n = JOptionPane.showConfirmDialog(this, msg, title, 2);
        if (n == 2 || n == -1) {
            return;
        }

        SwingWorker worker = new SwingWorker() {
                    protected void done() {
                        ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(false);
                        ((OnlineKeyUsageTableModel)ManageOnlineKeyUsageJDialog.this.leaseTable.getModel()).setUsages(ManageOnlineKeyUsageJDialog.this.license.getOnlineKeyUsages());
                        ManageOnlineKeyUsageJDialog.this.guiBean.setSelectedObject(null);
                        ManageOnlineKeyUsageJDialog.this.updateUsageCounts();
                        if (ManageOnlineKeyUsageJDialog.this.license.getOnlineKeyUsages().size() >= ManageOnlineKeyUsageJDialog.this.license.getQuantity()) {
                            ManageOnlineKeyUsageJDialog.this.leaseCountField.setForeground(Color.red);
                        } else {
                            ManageOnlineKeyUsageJDialog.this.leaseCountField.setForeground(new Color(0, 160, 80));
                        }
                    }

                    protected Object doInBackground() {
                        ArrayList<Object> usages = ManageOnlineKeyUsageJDialog.this.guiBean.getSelectedObjects();
                        for (int i = 0; i < usages.size(); i++) {
                            OnlineKeyUsageBean usage = (OnlineKeyUsageBean)usages.get(i);
                            try {
                                // The license is reloaded after every deletion, and a failure on
                                // one usage is logged while the rest still run.
                                if (ManageOnlineKeyUsageJDialog.this.product.isOnline()) {
                                    LicenseManagerMainJFrame.onlineDatabase.deleteRecord(7, usage);
                                    ManageOnlineKeyUsageJDialog.this.license = (LicenseBean)LicenseManagerMainJFrame.onlineDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                } else {
                                    LicenseManagerMainJFrame.localDatabase.deleteRecord(7, usage);
                                    LicenseManagerMainJFrame.localDatabase.loadRecord(4, ManageOnlineKeyUsageJDialog.this.license);
                                }
                            } catch (SQLException e) {
                                ManageOnlineKeyUsageJDialog.logger.error("ManageOnlineKey109", e);
                            }
                        }
                        return null;
                    }
                };

        worker.execute();
        this.progressDialog.setMSG("Removing leases...");
        this.progressDialog.setVisible(true);
    }

    /**
     * Passes the whole leaseTable, not guiBean's selection, to TableToExcel, with a two-line title
     * built from the product and the license.
     */
    private void exportToExcel() {
        // 0 is JFileChooser.FILES_ONLY. The filter is switched to xlsx on each call because the
        // chooser is shared with the CSV export.
        this.fileChooser.setFileSelectionMode(0);
        this.fileFilter.setEx("xlsx");
        this.fileFilter.setDescr("Excel File");

        int ret = this.fileChooser.showSaveDialog(this);
        // 0 is APPROVE_OPTION; Cancel or closing the chooser exports nothing.
        if (ret == 0) {
            final File selectedFile = this.fileChooser.getSelectedFile();

            final SwingWorker worker = new SwingWorker() {
                      private boolean failed = false;

                      protected void done() {
                          ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(false);
                          if (this.failed) {
                              JOptionPane.showMessageDialog(null, "File IO error, cannot export to file.", "File IO Error", 0);
                          }
                      }

                      protected Object doInBackground() {
                          File file = selectedFile;
                          // Only the exact endings "xlsx" and "XLSX" are checked, with no dot. For
                          // example, "usage" becomes "usage.xlsx", while "usage.Xlsx" becomes
                          // "usage.Xlsx.xlsx".
                          if (!selectedFile.getAbsolutePath().endsWith("xlsx") && !selectedFile.getAbsolutePath().endsWith("XLSX")) {
                              file = new File(selectedFile.getAbsolutePath() + ".xlsx");
                          }
                          String productNameString = ManageOnlineKeyUsageJDialog.this.product.getProductName();
                          String productEdition = ManageOnlineKeyUsageJDialog.this.product.getProductEdition();
                          // Edition and version are added only when non-null and non-empty, e.g.
                          // name "App", edition "Pro" and an empty version give "App Pro".
                          if (productEdition != null && productEdition.length() > 0) {
                              productNameString = productNameString + " " + productEdition;
                          }
                          String productVersion = ManageOnlineKeyUsageJDialog.this.product.getProductVersion();
                          if (productVersion != null && productVersion.length() > 0) {
                              productNameString = productNameString + " " + productVersion;
                          }

                          // The title's second line carries the license ID, e.g. "App Pro\nLicense
                          // 42 Online Usages".
                          productNameString = productNameString + "\nLicense " + ManageOnlineKeyUsageJDialog.this.license.getLicenseID() + " Online Usages";
                          try {
                              TableToExcel.exportTable(ManageOnlineKeyUsageJDialog.this.leaseTable, productNameString, false, file);
                          } catch (Exception e) {
                              // Any exception sets failed, and done() then reports it in a message
                              // dialog with no parent.
                              this.failed = true;
                              ManageOnlineKeyUsageJDialog.logger.error("ManageOnlineKey110", e);
                          }
                          return null;
                      }

                      };

            worker.execute();

            this.progressDialog.setMSG("Exporting to Excel File...");
            this.progressDialog.setVisible(true);
        }
    }

    /**
     * Writes a header from the license, then one line for each usage in guiBean's selection, not
     * the whole table.
     */
    private void exportToCsv() {
        this.fileChooser.setMultiSelectionEnabled(false);
        this.fileChooser.setFileSelectionMode(0);
        this.fileFilter.setEx("csv");
        this.fileFilter.setDescr("CSV File");
        int ret = this.fileChooser.showSaveDialog(this);
        if (ret == 0) {
            // Captured now so the worker uses the license held at click time, even if this.license
            // is replaced in the meantime.
            final LicenseBean license = this.license;
            final File selectedFile = this.fileChooser.getSelectedFile();
            SwingWorker worker = new SwingWorker() {
                          protected void done() {
                              ManageOnlineKeyUsageJDialog.this.progressDialog.setVisible(false);
                          }

                          protected Object doInBackground() throws Exception {
                              File file = selectedFile;
                              // Only "CSV" and "csv" endings are accepted as they are; any other
                              // name gets ".csv" appended.
                              if (!selectedFile.getAbsolutePath().endsWith("CSV") && !selectedFile.getAbsolutePath().endsWith("csv")) {
                                  file = new File(selectedFile.getAbsolutePath() + ".csv");
                              }
                              // The header write replaces any existing file (append false), and
                              // each usage line after it is appended; all of it is written as
                              // UTF-8.
                              FileUtils.writeStringToFile(file, license.printOnlineUsagesCSVHeader(), Charset.forName("UTF-8"), false);
                              ArrayList<Object> usages = ManageOnlineKeyUsageJDialog.this.guiBean.getSelectedObjects();
                              for (int i = 0; i < usages.size(); i++) {
                                  // Each line reopens the file to append. An exception from any
                                  // write ends the worker, and done() only hides the progress
                                  // dialog.
                                  FileUtils.writeStringToFile(file, ((OnlineKeyUsageBean)usages.get(i)).printCSVLine(), Charset.forName("UTF-8"), true);
                              }

                              return null;
                          }
                      };

            worker.execute();
            this.progressDialog.setMSG("Exporting...");
            this.progressDialog.setVisible(true);
        }
    }
}
