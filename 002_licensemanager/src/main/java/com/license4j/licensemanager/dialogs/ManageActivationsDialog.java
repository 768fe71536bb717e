/*
 * Manages the activations of a single license in a modal dialog: it lists them in a sortable
 * table, shows active and deactivated counts against the license limits, and lets the user add,
 * remove, deactivate, reactivate, view, export and e-mail activations, or change the license's
 * activation limits and flags. Each change follows the same pattern. The user acts on the Swing
 * thread, a SwingWorker writes to storage in the background, and then the license is reloaded and
 * the table model, the counts and the status line are rebuilt. Storage goes through the shared
 * dataAccessor when the product is online and through databaseManager otherwise. The table
 * selection is copied into the GUIBeanTable by updateSelection, and beans-binding uses that copy
 * to enable or disable most menu and popup items, so the selection must be updated before any
 * action that reads guiBean.
 */
package com.license4j.licensemanager.dialogs;

import static com.license4j.licensemanager.LicenseManagerMainJFrame.dataAccessor;
import static com.license4j.licensemanager.LicenseManagerMainJFrame.databaseManager;
import static com.license4j.licensemanager.LicenseManagerMainJFrame.javaVersion;

import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.bulkkeygen.ExtensionFileFilter;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.beans.SendLicenseMailOptionsBean;
import com.license4j.licensemanager.table.ActivationTableCellRenderer;
import com.license4j.licensemanager.table.ActivationTableModel;
import com.license4j.licensemanager.table.TableToExcel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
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
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBoxMenuItem;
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
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;

/**
 * A modal dialog, because the constructor passes true to super, so showDialog blocks until the
 * dialog is disposed. The license field is shared by the Swing thread and the background workers,
 * and the workers replace it with the reloaded record.
 */
public final class ManageActivationsDialog extends JDialog {

    /**
     * Each catch block logs with its own "ManageActivationsNNN" tag, so a log entry points to
     * exactly one call site.
     */
    static final Logger logger = Logger.getRootLogger();
    /**
     * Not final, because the online branches of the workers assign the result of
     * dataAccessor.refreshRecord to it. Code that holds an earlier reference may therefore see
     * stale data after any change.
     */
    LicenseBean license;
    /**
     * product.isOnline() decides, in every storage call, whether dataAccessor or databaseManager
     * is used.
     */
    final ProductBean product;
    /**
     * One progress dialog is reused by every worker. Each action sets its message and shows it,
     * and the worker's done() hides it.
     */
    final ProgressDialog progressDialog;
    /**
     * Holds the current table selection as bean objects. The bindings read it through
     * getGUIBean(), and the actions read getSelectedObject or getSelectedObjects from it instead
     * of reading the table again.
     */
    private GUIBeanTable guiBean;
    /**
     * One chooser and one filter are shared by all three exports. Each export sets the extension,
     * the description and the selection mode again before showing the chooser, so one export's
     * settings do not carry over to the next.
     */
    private final JFileChooser fileChooser;
    private final ExtensionFileFilter fileFilter;
    /**
     * Supplies the saved window size when the dialog is built and receives the current size from
     * saveWindowSize. It is also passed on to the view and mail dialogs.
     */
    private ClientOptionsBean clientOptions;
    /**
     * These five flags mirror the license settings. refreshStatus fills them, and only
     * refreshStatus reads them, to build the red status text.
     */
    private boolean ipBlockExists;
    private boolean autoActivationsDisabled;
    private boolean manualActivationsDisabled;
    private boolean deactivationsDisabled;
    private boolean modificationRejected;
    /**
     * The activation passed to showDialog. When it is not null, refresh() selects its row, scrolls
     * to it and opens its view dialog.
     */
    ActivationBean activation = null;
    private final Frame parentFrame;

    /**
     * The order matters. initComponents must run first because every later step uses the
     * components it creates. The saved size then overrides the packed size. The real table model
     * replaces the empty placeholder before any column widths are set, because the columns come
     * from that model.
     */
    public ManageActivationsDialog(Frame parent, ClientOptionsBean options, ProductBean productBean, LicenseBean licenseBean) {
        super(parent, true);
        this.parentFrame = parent;
        this.clientOptions = options;
        this.license = licenseBean;
        this.product = productBean;
        this.guiBean = new GUIBeanTable();
        initComponents();
        // A height of zero or less means no size was saved, so the size from pack() in
        // initComponents is kept.
        if (options.getActivationsWindowHeight() > 0) {
            this.setSize(options.getActivationsWindowWidth(), options.getActivationsWindowHeight());
        }
        this.setLocationRelativeTo(parent);
        tableScrollPane.getViewport().setBackground(Color.white);
        // Replaces the empty DefaultTableModel installed in initComponents. Column indexes 0, 2, 3
        // and 4 exist only after this model is set.
        activationsTable.setModel(new ActivationTableModel(licenseBean.getActivations()));
        activationsTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        activationsTable.getColumnModel().getColumn(2).setPreferredWidth(125);
        activationsTable.getColumnModel().getColumn(3).setPreferredWidth(50);
        activationsTable.getColumnModel().getColumn(4).setPreferredWidth(50);
        // The renderer is registered for Object.class, so it draws every column whose class does
        // not have a more specific renderer.
        activationsTable.setDefaultRenderer(Object.class, new ActivationTableCellRenderer());
        progressDialog = new ProgressDialog(parent);
        // Fills the count fields and the status line from the license as it was passed in. The
        // refresh that runs when the dialog is shown fills them again from a reloaded record.
        updateCounts();
        refreshStatus();
        fileChooser = new JFileChooser();
        fileFilter = new ExtensionFileFilter("", "");
        fileChooser.setFileFilter(fileFilter);
        // Removes the table and its header from the shared ToolTipManager, so no tooltips are
        // shown over the table.
        ToolTipManager.sharedInstance().unregisterComponent(activationsTable);
        ToolTipManager.sharedInstance().unregisterComponent(activationsTable.getTableHeader());
        // Queued on the event thread rather than called directly, so the focus request runs after
        // the constructor has returned.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                activationsTable.requestFocus();
            }
        });

    }

    /**
     * Copies the license settings into the flags and the check box items, then builds the status
     * text. Example: with IPs set, auto activations disabled, manual activations enabled and
     * deactivations disabled, the text is "IP Block Access Restrictions Exist | Auto Activations
     * Disabled | Deactivations Disabled".
     */
    final void refreshStatus() {
        // A null or empty allowed-IP string counts as having no IP block.
        if (license.getActivationAllowedIPs() == null || license.getActivationAllowedIPs().isEmpty()) {
            ipBlockExists = false;
        } else {
            ipBlockExists = true;
        }
        if (license.isDisableAutoActivations()) {
            autoActivationsDisabled = true;
            disableAutoActivationsItem.setSelected(true);
        } else {
            autoActivationsDisabled = false;
            disableAutoActivationsItem.setSelected(false);
        }
        if (license.isDisableManualActivations()) {
            manualActivationsDisabled = true;
            disableManualActivationsItem.setSelected(true);
        } else {
            manualActivationsDisabled = false;
            disableManualActivationsItem.setSelected(false);
        }
        if (license.isDisableAutoDeactivations()) {
            deactivationsDisabled = true;
            disableDeactivationsItem.setSelected(true);
        } else {
            deactivationsDisabled = false;
            disableDeactivationsItem.setSelected(false);
        }
        // The reject-modification setting is applied only when the activation return value, cast
        // to String, equals "License Text" ignoring case. For any other value the item is cleared
        // and disabled, and modificationRejected keeps whatever value it had before.
        if (((String) license.getActivationReturn()).compareToIgnoreCase("License Text") == 0) {
            if (this.license.isRejectModificationKeyUsage()) {
                modificationRejected = true;
                rejectModificationItem.setSelected(true);
            } else {
                modificationRejected = false;
                rejectModificationItem.setSelected(false);
            }
        } else {
            rejectModificationItem.setSelected(false);
            rejectModificationItem.setEnabled(false);
        }
        // The eight branches cover every combination of the three flags, so exactly one branch
        // runs and the label always starts from a fresh text before the two optional parts are
        // added.
        if (ipBlockExists && autoActivationsDisabled && manualActivationsDisabled) {
            statusLabel.setText("IP Block Access Restrictions Exist | Auto Activations and Manual Activations Disabled");
        } else if (ipBlockExists && autoActivationsDisabled && !manualActivationsDisabled) {
            statusLabel.setText("IP Block Access Restrictions Exist | Auto Activations Disabled");
        } else if (ipBlockExists && !autoActivationsDisabled && !manualActivationsDisabled) {
            statusLabel.setText("IP Block Access Restrictions Exist");
        } else if (ipBlockExists && !autoActivationsDisabled && manualActivationsDisabled) {
            statusLabel.setText("IP Block Access Restrictions Exist | Manual Activations Disabled");
        } else if (!ipBlockExists && autoActivationsDisabled && manualActivationsDisabled) {
            statusLabel.setText("Auto Activations and Manual Activations Disabled");
        } else if (!ipBlockExists && autoActivationsDisabled && !manualActivationsDisabled) {
            statusLabel.setText("Auto Activations Disabled");
        } else if (!ipBlockExists && !autoActivationsDisabled && manualActivationsDisabled) {
            statusLabel.setText("Manual Activations Disabled");
        } else if (!ipBlockExists && !autoActivationsDisabled && !manualActivationsDisabled) {
            statusLabel.setText("");
        }
        // The optional parts are joined with " | " only when the text is already non-empty, so a
        // text such as "Deactivations Disabled" never starts with a separator.
        if (deactivationsDisabled) {
            if (statusLabel.getText().isEmpty()) {
                statusLabel.setText("Deactivations Disabled");
            } else {
                statusLabel.setText(statusLabel.getText() + " | Deactivations Disabled");
            }
        }
        if (modificationRejected) {
            if (statusLabel.getText().isEmpty()) {
                statusLabel.setText("Reject Modification");
            } else {
                statusLabel.setText(statusLabel.getText() + " | Reject Modification");
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Builds the popup menu, the Actions menu, the table and the count panel. All bindings are
        // added to bindingGroup here, but they take effect only when bind() runs at the end.
        bindingGroup = new BindingGroup();

        popupMenu = new JPopupMenu();
        addManualPopupItem = new JMenuItem();
        removePopupItem = new JMenuItem();
        deactivatePopupItem = new JMenuItem();
        reactivatePopupItem = new JMenuItem();
        popupReactivateSeparator = new JPopupMenu.Separator();
        viewPopupItem = new JMenuItem();
        exportPopupItem = new JMenuItem();
        exportCsvPopupItem = new JMenuItem();
        exportExcelPopupItem = new JMenuItem();
        popupExportSeparator = new JPopupMenu.Separator();
        sendMailPopupItem = new JMenuItem();
        activationsPanel = new JPanel();
        tableScrollPane = new JScrollPane();
        activationsTable = new JTable();
        countPanel = new JPanel();
        activationCountField = new JTextField();
        activationCountLabel = new JLabel();
        statusLabel = new JLabel();
        deactivationCountLabel = new JLabel();
        deactivationCountField = new JTextField();
        menuBar = new JMenuBar();
        actionsMenu = new JMenu();
        addManualMenuItem = new JMenuItem();
        removeMenuItem = new JMenuItem();
        deactivateMenuItem = new JMenuItem();
        reactivateMenuItem = new JMenuItem();
        reactivateSeparator = new JPopupMenu.Separator();
        viewMenuItem = new JMenuItem();
        exportMenuItem = new JMenuItem();
        exportCsvMenuItem = new JMenuItem();
        exportExcelMenuItem = new JMenuItem();
        exportSeparator = new JPopupMenu.Separator();
        sendMailMenuItem = new JMenuItem();
        modifySeparator = new JPopupMenu.Separator();
        modifyActivationCountItem = new JMenuItem();
        modifyDeactivationCountItem = new JMenuItem();
        modifyAllowedIpBlockItem = new JMenuItem();
        disableAutoActivationsItem = new JCheckBoxMenuItem();
        disableManualActivationsItem = new JCheckBoxMenuItem();
        disableDeactivationsItem = new JCheckBoxMenuItem();
        rejectModificationItem = new JCheckBoxMenuItem();
        rejectSeparator = new JPopupMenu.Separator();
        refreshMenuItem = new JMenuItem();
        refreshSeparator = new JPopupMenu.Separator();
        closeMenuItem = new JMenuItem();

        addManualPopupItem.setText("Add Manual Activation");
        addManualPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addActivation();
            }
        });
        popupMenu.add(addManualPopupItem);

        removePopupItem.setText("Remove Activation(s)");
        // Binds this item's enabled state to GUIBean.tableManySelected on this dialog, resolved
        // through getGUIBean(). The item follows that property as guiBean changes.
        org.jdesktop.beansbinding.Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), removePopupItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        removePopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeActivations();
            }
        });
        popupMenu.add(removePopupItem);

        deactivatePopupItem.setText("Deactivate");
        // The popup's Deactivate item follows the enabled state of the Actions menu's Deactivate
        // item. updateSelection and the workers therefore only need to set deactivateMenuItem, and
        // both items follow. Reactivate is wired the same way below.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, deactivateMenuItem, org.jdesktop.beansbinding.ELProperty.create("${enabled}"), deactivatePopupItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        deactivatePopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deactivate();
            }
        });
        popupMenu.add(deactivatePopupItem);

        reactivatePopupItem.setText("Reactivate");
        reactivatePopupItem.setToolTipText("");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, reactivateMenuItem, org.jdesktop.beansbinding.ELProperty.create("${enabled}"), reactivatePopupItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        reactivatePopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reactivate();
            }
        });
        popupMenu.add(reactivatePopupItem);
        popupMenu.add(popupReactivateSeparator);

        // Font style 1 is Font.BOLD, so View stands out as the item a double-click also triggers.
        viewPopupItem.setFont(new Font("Segoe UI", 1, 12));
        viewPopupItem.setText("View");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), viewPopupItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        viewPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewActivation();
            }
        });
        popupMenu.add(viewPopupItem);

        exportPopupItem.setText("Export Activation(s)");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), exportPopupItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        exportPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportActivations();
            }
        });
        popupMenu.add(exportPopupItem);

        exportCsvPopupItem.setText("Export Activation(s) to CSV File");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), exportCsvPopupItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        exportCsvPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportCsv();
            }
        });
        popupMenu.add(exportCsvPopupItem);

        exportExcelPopupItem.setText("Export Activation(s) to Excel File");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), exportExcelPopupItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        exportExcelPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportToExcel();
            }
        });
        popupMenu.add(exportExcelPopupItem);
        popupMenu.add(popupExportSeparator);

        sendMailPopupItem.setText("Send Activated License E-Mail");
        // Sending mail needs exactly one selected activation, so this item uses
        // tableSingleSelected, while most other actions use tableManySelected.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), sendMailPopupItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        sendMailPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendMail();
            }
        });
        popupMenu.add(sendMailPopupItem);

        // The dialog is disposed when closed. windowClosing still runs before that and saves the
        // window size.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Manage Activations");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // Each time the dialog is shown, refresh() reloads the license. This is also how
        // showDialog's activation gets selected and opened.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        activationsPanel.setBorder(BorderFactory.createTitledBorder("Activations"));

        // Sorting is turned on, so view row indexes can differ from model indexes. Every lookup in
        // this dialog goes through convertRowIndexToModel or convertRowIndexToView.
        activationsTable.setAutoCreateRowSorter(true);
        activationsTable.setFont(new Font("Monospaced", 0, 11));
        // A placeholder with no rows and no columns. The constructor replaces it with an
        // ActivationTableModel.
        activationsTable.setModel(new DefaultTableModel(
                new Object [][] {


                },
                new String [] {

                }
        ));
        activationsTable.setShowVerticalLines(false);
        // Mouse clicks and key releases both end in updateSelection, which keeps guiBean and the
        // Deactivate and Reactivate items in step with the table.
        activationsTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                activationsTableMouseClicked(evt);
            }
        });
        activationsTable.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                activationsTableKeyReleased(evt);
            }
        });
        tableScrollPane.setViewportView(activationsTable);

        GroupLayout activationsPanelLayout = new GroupLayout(activationsPanel);
        activationsPanel.setLayout(activationsPanelLayout);
        activationsPanelLayout.setHorizontalGroup(
                activationsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(activationsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 993, Short.MAX_VALUE)
                                .addContainerGap())
        );
        activationsPanelLayout.setVerticalGroup(
                activationsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(activationsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
                                .addContainerGap())
        );

        countPanel.setBorder(BorderFactory.createTitledBorder("Activation Count Information"));

        activationCountField.setEditable(false);
        activationCountField.setFont(new Font("Tahoma", 1, 11));
        activationCountField.setHorizontalAlignment(JTextField.CENTER);
        activationCountField.setText("0/0");

        activationCountLabel.setText("Activation Count / Max Allowed:");

        // The status text is red. refreshStatus sets it to empty when no restriction is active.
        statusLabel.setForeground(new Color(255, 0, 0));
        statusLabel.setText("     ");

        deactivationCountLabel.setText("Deactivation Count / Max Alllowed:");

        deactivationCountField.setEditable(false);
        deactivationCountField.setFont(new Font("Tahoma", 1, 11));
        deactivationCountField.setHorizontalAlignment(JTextField.CENTER);
        deactivationCountField.setText("0/0");

        GroupLayout countPanelLayout = new GroupLayout(countPanel);
        countPanel.setLayout(countPanelLayout);
        countPanelLayout.setHorizontalGroup(
                countPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(countPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(countPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addGroup(countPanelLayout.createSequentialGroup()
                                                .addComponent(activationCountLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(activationCountField, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(countPanelLayout.createSequentialGroup()
                                                .addComponent(deactivationCountLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(deactivationCountField, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(statusLabel)
                                .addContainerGap())
        );
        countPanelLayout.setVerticalGroup(
                countPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(countPanelLayout.createSequentialGroup()
                                .addGroup(countPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(countPanelLayout.createSequentialGroup()
                                                .addGap(10, 10, 10)
                                                .addGroup(countPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(activationCountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(activationCountLabel))
                                                .addGap(10, 10, 10)
                                                .addGroup(countPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(deactivationCountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(deactivationCountLabel)))
                                        .addGroup(countPanelLayout.createSequentialGroup()
                                                .addGap(27, 27, 27)
                                                .addComponent(statusLabel)))
                                .addContainerGap(12, Short.MAX_VALUE))
        );

        actionsMenu.setText("Actions");

        addManualMenuItem.setText("Add Manual Activation");
        addManualMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addActivation();
            }
        });
        actionsMenu.add(addManualMenuItem);

        removeMenuItem.setText("Remove Activation(s)");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), removeMenuItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        removeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeActivations();
            }
        });
        actionsMenu.add(removeMenuItem);

        deactivateMenuItem.setText("Deactivate");
        deactivateMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deactivate();
            }
        });
        actionsMenu.add(deactivateMenuItem);

        reactivateMenuItem.setText("Reactivate");
        reactivateMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reactivate();
            }
        });
        actionsMenu.add(reactivateMenuItem);
        actionsMenu.add(reactivateSeparator);

        viewMenuItem.setText("View");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), viewMenuItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        viewMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewActivation();
            }
        });
        actionsMenu.add(viewMenuItem);

        exportMenuItem.setText("Export Activation(s)");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), exportMenuItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        exportMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportActivations();
            }
        });
        actionsMenu.add(exportMenuItem);

        exportCsvMenuItem.setText("Export Activation(s) to CSV File");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), exportCsvMenuItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        exportCsvMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportCsv();
            }
        });
        actionsMenu.add(exportCsvMenuItem);

        exportExcelMenuItem.setText("Export Activation(s) to Excel File");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), exportExcelMenuItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        exportExcelMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportToExcel();
            }
        });
        actionsMenu.add(exportExcelMenuItem);
        actionsMenu.add(exportSeparator);

        sendMailMenuItem.setText("Send Activated License E-Mail");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), sendMailMenuItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        sendMailMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendMail();
            }
        });
        actionsMenu.add(sendMailMenuItem);
        actionsMenu.add(modifySeparator);

        modifyActivationCountItem.setText("Modify Maximum Allowed Activation Count");
        modifyActivationCountItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                modifyActivationCountActionPerformed(evt);
            }
        });
        actionsMenu.add(modifyActivationCountItem);

        modifyDeactivationCountItem.setText("Modify Maximum Allowed Deactivation Count");
        modifyDeactivationCountItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                modifyDeactivationCountActionPerformed(evt);
            }
        });
        actionsMenu.add(modifyDeactivationCountItem);

        modifyAllowedIpBlockItem.setText("Modify Allowed/Denied IP Block");
        modifyAllowedIpBlockItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                modifyIpAccessRestrictionsActionPerformed(evt);
            }
        });
        actionsMenu.add(modifyAllowedIpBlockItem);

        disableAutoActivationsItem.setText("Disable Auto Activations");
        disableAutoActivationsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                disableAutoActivationsItemActionPerformed(evt);
            }
        });
        actionsMenu.add(disableAutoActivationsItem);

        disableManualActivationsItem.setText("Disable Manual Activations");
        disableManualActivationsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                disableManualActivationsItemActionPerformed(evt);
            }
        });
        actionsMenu.add(disableManualActivationsItem);

        disableDeactivationsItem.setText("Disable Deactivations");
        disableDeactivationsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                disableDeactivationsItemActionPerformed(evt);
            }
        });
        actionsMenu.add(disableDeactivationsItem);

        // This initial check mark does not last, because refreshStatus sets or clears the item
        // from the license in the constructor.
        rejectModificationItem.setSelected(true);
        rejectModificationItem.setText("Reject Modification Key Usage");
        rejectModificationItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rejectModificationItemActionPerformed(evt);
            }
        });
        actionsMenu.add(rejectModificationItem);
        actionsMenu.add(rejectSeparator);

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
                closeMenuItemActionPerformed(evt);
            }
        });
        actionsMenu.add(closeMenuItem);

        menuBar.add(actionsMenu);

        setJMenuBar(menuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(activationsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(countPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(activationsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(countPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(16, 16, 16))
        );

        // Activates every binding added above. Before this call, the enabled states do not follow
        // guiBean.
        bindingGroup.bind();

        // Sizes the dialog to its preferred layout. The constructor may then replace this size
        // with the saved window size.
        pack();
    }

    /**
     * Records the size when the window is closed with the close box, so the next dialog opens at
     * the same size.
     */
    private void formWindowClosing(WindowEvent evt) {
        saveWindowSize();
    }

    /**
     * Runs on every show, so the table always starts from a freshly loaded license rather than the
     * bean that was passed in.
     */
    private void formComponentShown(ComponentEvent evt) {
        refresh();
    }

    /**
     * Saves the size before disposing, the same as closing the window.
     */
    private void closeMenuItemActionPerformed(ActionEvent evt) {
        saveWindowSize();
        this.dispose();
    }

    /**
     * Asks for a new maximum activation count, stores it on the license and saves the license in
     * the background. done() redraws the counts and shows any SQLException message.
     */
    private void modifyActivationCountActionPerformed(ActionEvent evt) {
        String input;
        // showInputDialog returns null when the user cancels, and in that case nothing changes.
        if ((input = JOptionPane.showInputDialog(this, "Enter Allowed Activation Count (between 1 and 999999)", "Allowed Activation Count", JOptionPane.QUESTION_MESSAGE)) != null) {
            int intValue;
            try {
                intValue = Integer.parseInt(input);
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, "Input number must be between 1 and 999999", "Input Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Accepts 1 to 999999. For example, "0" and "-5" fail here, and "abc" fails in the
            // parse above with the same message.
            if (intValue <= 0 || intValue > 999999) {
                JOptionPane.showMessageDialog(this, "Input number must be between 1 and 999999", "Input Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The license bean is changed before the write. If the write fails, the bean keeps the
            // new value, and done() shows the error.
            this.license.setAllowedActivationCount(Integer.parseInt(input));
            final SwingWorker worker = new SwingWorker() {
                private SQLException error;

                @Override
                protected void done() {
                    // Hides the progress dialog before updateCounts so the counts repaint on a
                    // visible dialog. Any error is reported after that.
                    progressDialog.setVisible(false);
                    updateCounts();
                    if (error != null) {
                        JOptionPane.showMessageDialog(ManageActivationsDialog.this, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }

                @Override
                protected Object doInBackground() {
                    try {
                        // The four collections are set to null before the write. updateCounts in
                        // done() then iterates license.getActivations(), so it relies on the
                        // refresh after the write to supply them again.
                        license.setActivations(null);
                        license.setLicenseMessageBeans(null);
                        license.setModificationKeyUsages(null);
                        license.setOnlineKeyUsages(null);
                        // The online path replaces the license field with the returned record,
                        // while the local path passes the same bean to refreshEntity.
                        if (product.isOnline()) {
                            dataAccessor.updateRecord(4, license);
                            license = (LicenseBean) dataAccessor.refreshRecord(4, license);
                        } else {
                            databaseManager.updateEntity(4, license);
                            databaseManager.refreshEntity(4, license);
                        }
                    } catch (SQLException ex) {
                        // A failed write is logged and reported by done(), which still hides the
                        // progress dialog.
                        logger.error("ManageActivations101", ex);
                        error = ex;
                    }
                    return null;
                }
            };
            // The worker starts before the progress dialog is shown, so the work is already
            // running when setVisible is called. done() hides the dialog when the work finishes.
            worker.execute();
            progressDialog.setMessage("Modifying...");
            progressDialog.setVisible(true);
        }
    }

    /**
     * Works like the activation count change, but zero is allowed. For example, "0" is accepted
     * here but would be rejected for activations.
     */
    private void modifyDeactivationCountActionPerformed(ActionEvent evt) {
        String input;
        if ((input = JOptionPane.showInputDialog(this, "Enter Allowed Deactivation Count (between 0 and 999999)", "Allowed Deactivation Count", JOptionPane.QUESTION_MESSAGE)) != null) {
            int intValue;
            try {
                intValue = Integer.parseInt(input);
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, "Input number must be between 0 and 999999", "Input Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Accepts 0 to 999999. updateCounts shows a deactivation maximum of zero in green
            // whatever the count is.
            if (intValue < 0 || intValue > 999999) {
                JOptionPane.showMessageDialog(this, "Input number must be between 0 and 999999", "Input Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            this.license.setAllowedDeactivationCount(Integer.parseInt(input));
            final SwingWorker worker = new SwingWorker() {
                private SQLException error;

                @Override
                protected void done() {
                    progressDialog.setVisible(false);
                    updateCounts();
                    if (error != null) {
                        JOptionPane.showMessageDialog(ManageActivationsDialog.this, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }

                @Override
                protected Object doInBackground() {
                    try {
                        license.setActivations(null);
                        license.setLicenseMessageBeans(null);
                        license.setModificationKeyUsages(null);
                        license.setOnlineKeyUsages(null);
                        if (product.isOnline()) {
                            dataAccessor.updateRecord(4, license);
                            license = (LicenseBean) dataAccessor.refreshRecord(4, license);
                        } else {
                            databaseManager.updateEntity(4, license);
                            databaseManager.refreshEntity(4, license);
                        }
                    } catch (SQLException ex) {
                        logger.error("ManageActivations115", ex);
                        error = ex;
                    }
                    return null;
                }
            };
            worker.execute();
            progressDialog.setMessage("Modifying...");
            progressDialog.setVisible(true);
        }
    }

    /**
     * Packs the current setting into one string for IpRestrictionDialog. For example, an allow
     * setting with block text X becomes "1X", a deny setting becomes "0X", and an empty block
     * becomes null.
     */
    private void modifyIpAccessRestrictionsActionPerformed(ActionEvent evt) {
        // the first character flags allowed ("1") or denied ("0") IPs, the rest is the IP block
        String inStr = null;
        if ((license.getActivationAllowedIPs() != null) && (license.getActivationAllowedIPs().length() > 0)) {
            if (license.isAllowIPs()) {
                inStr = "1" + license.getActivationAllowedIPs();
            } else {
                inStr = "0" + license.getActivationAllowedIPs();
            }
        }
        String outStr;
        // A null result means the dialog was cancelled, and nothing is changed.
        if ((outStr = new IpRestrictionDialog(parentFrame, inStr, 5).showDialog()) != null) {
            boolean allow = true;
            // Only a first character of "0" means deny. Any other first character leaves allow set
            // to true.
            if (outStr.substring(0, 1).compareTo("0") == 0) {
                allow = false;
            }
            this.license.setAllowIPs(allow);
            // The IP block is everything after the flag character. For example, "0X" stores X with
            // allowIPs set to false.
            this.license.setActivationAllowedIPs(outStr.substring(1, outStr.length()));
            final SwingWorker worker = new SwingWorker() {
                private SQLException error;

                @Override
                protected void done() {
                    progressDialog.setVisible(false);
                    refreshStatus();
                    if (error != null) {
                        JOptionPane.showMessageDialog(ManageActivationsDialog.this, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }

                @Override
                protected Object doInBackground() {
                    try {
                        license.setActivations(null);
                        license.setLicenseMessageBeans(null);
                        license.setModificationKeyUsages(null);
                        license.setOnlineKeyUsages(null);
                        if (product.isOnline()) {
                            dataAccessor.updateRecord(4, license);
                            license = (LicenseBean) dataAccessor.refreshRecord(4, license);
                        } else {
                            databaseManager.updateEntity(4, license);
                            databaseManager.refreshEntity(4, license);
                        }
                    } catch (SQLException ex) {
                        logger.error("ManageActivations109", ex);
                        error = ex;
                    }
                    return null;
                }
            };
            worker.execute();
            progressDialog.setMessage("Modifying...");
            progressDialog.setVisible(true);
        }
    }

    /**
     * The check box has already toggled when this runs, so its new state is written to the
     * license. The license is then saved, and refreshStatus redraws the flags and the status line.
     * The next three handlers follow the same steps for their own setting.
     */
    private void disableAutoActivationsItemActionPerformed(ActionEvent evt) {
        // If the save fails, the bean and the check box keep the new state. refreshStatus in
        // done() then reads the bean again.
        this.license.setDisableAutoActivations(disableAutoActivationsItem.isSelected());
        final SwingWorker worker = new SwingWorker() {
            private SQLException error;

            @Override
            protected void done() {
                progressDialog.setVisible(false);
                refreshStatus();
                if (error != null) {
                    JOptionPane.showMessageDialog(ManageActivationsDialog.this, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }

            @Override
            protected Object doInBackground() {
                try {
                    license.setActivations(null);
                    license.setLicenseMessageBeans(null);
                    license.setModificationKeyUsages(null);
                    license.setOnlineKeyUsages(null);
                    if (product.isOnline()) {
                        dataAccessor.updateRecord(4, license);
                        license = (LicenseBean) dataAccessor.refreshRecord(4, license);
                    } else {
                        databaseManager.updateEntity(4, license);
                        databaseManager.refreshEntity(4, license);
                    }
                } catch (SQLException ex) {
                    logger.error("ManageActivations110", ex);
                    error = ex;
                }
                return null;
            }
        };
        worker.execute();
        progressDialog.setMessage("Modifying...");
        progressDialog.setVisible(true);
    }

    /**
     * Saves the manual-activations flag from its check box in the same write, refresh and
     * refreshStatus cycle as the auto-activations handler.
     */
    private void disableManualActivationsItemActionPerformed(ActionEvent evt) {
        this.license.setDisableManualActivations(disableManualActivationsItem.isSelected());
        final SwingWorker worker = new SwingWorker() {
            private SQLException error;

            @Override
            protected void done() {
                progressDialog.setVisible(false);
                refreshStatus();
                if (error != null) {
                    JOptionPane.showMessageDialog(ManageActivationsDialog.this, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }

            @Override
            protected Object doInBackground() {
                try {
                    license.setActivations(null);
                    license.setLicenseMessageBeans(null);
                    license.setModificationKeyUsages(null);
                    license.setOnlineKeyUsages(null);
                    if (product.isOnline()) {
                        dataAccessor.updateRecord(4, license);
                        license = (LicenseBean) dataAccessor.refreshRecord(4, license);
                    } else {
                        databaseManager.updateEntity(4, license);
                        databaseManager.refreshEntity(4, license);
                    }
                } catch (SQLException ex) {
                    logger.error("ManageActivations111", ex);
                    error = ex;
                }
                return null;
            }
        };
        worker.execute();
        progressDialog.setMessage("Modifying...");
        progressDialog.setVisible(true);
    }

    /**
     * Writes the check box state into the license's auto-deactivation setting. refreshStatus shows
     * it as "Deactivations Disabled".
     */
    private void disableDeactivationsItemActionPerformed(ActionEvent evt) {
        this.license.setDisableAutoDeactivations(disableDeactivationsItem.isSelected());
        final SwingWorker worker = new SwingWorker() {
            private SQLException error;

            @Override
            protected void done() {
                progressDialog.setVisible(false);
                refreshStatus();
                if (error != null) {
                    JOptionPane.showMessageDialog(ManageActivationsDialog.this, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }

            @Override
            protected Object doInBackground() {
                try {
                    license.setActivations(null);
                    license.setLicenseMessageBeans(null);
                    license.setModificationKeyUsages(null);
                    license.setOnlineKeyUsages(null);
                    if (product.isOnline()) {
                        dataAccessor.updateRecord(4, license);
                        license = (LicenseBean) dataAccessor.refreshRecord(4, license);
                    } else {
                        databaseManager.updateEntity(4, license);
                        databaseManager.refreshEntity(4, license);
                    }
                } catch (SQLException ex) {
                    logger.error("ManageActivations112", ex);
                    error = ex;
                }
                return null;
            }
        };
        worker.execute();
        progressDialog.setMessage("Modifying...");
        progressDialog.setVisible(true);
    }

    /**
     * Saves the reject-modification flag. refreshStatus shows it only when the activation return
     * is "License Text".
     */
    private void rejectModificationItemActionPerformed(ActionEvent evt) {
        this.license.setRejectModificationKeyUsage(rejectModificationItem.isSelected());
        final SwingWorker worker = new SwingWorker() {
            private SQLException error;

            @Override
            protected void done() {
                progressDialog.setVisible(false);
                refreshStatus();
                if (error != null) {
                    JOptionPane.showMessageDialog(ManageActivationsDialog.this, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }

            @Override
            protected Object doInBackground() {
                try {
                    license.setActivations(null);
                    license.setLicenseMessageBeans(null);
                    license.setModificationKeyUsages(null);
                    license.setOnlineKeyUsages(null);
                    if (product.isOnline()) {
                        dataAccessor.updateRecord(4, license);
                        license = (LicenseBean) dataAccessor.refreshRecord(4, license);
                    } else {
                        databaseManager.updateEntity(4, license);
                        databaseManager.refreshEntity(4, license);
                    }
                } catch (SQLException ex) {
                    logger.error("ManageActivations113", ex);
                    error = ex;
                }
                return null;
            }
        };
        worker.execute();
        progressDialog.setMessage("Modifying...");
        progressDialog.setVisible(true);
    }

    private void activationsTableKeyReleased(KeyEvent evt) {
        // 127 is KeyEvent.VK_DELETE and 116 is KeyEvent.VK_F5. Delete removes the selected rows
        // after confirmation, and F5 reloads the license.
        if (evt.getKeyCode() == 127) {
            if (activationsTable.getSelectedRowCount() > 0) {
                removeActivations();
            }
        } else if (evt.getKeyCode() == 116) {
            refresh();
        }
        // Runs after every key release, including arrow keys, so a selection changed from the
        // keyboard reaches guiBean and the Deactivate and Reactivate items.
        updateSelection(null);
    }

    /**
     * Right-click handling, double-click viewing and selection tracking all happen in
     * updateSelection, which gets the event here.
     */
    private void activationsTableMouseClicked(MouseEvent evt) {
        updateSelection(evt);
    }
    // </editor-fold>            

    public int showDialog(ActivationBean activation) {
        // Stores the activation to focus and shows the dialog. The dialog is modal, so setVisible
        // returns only after it closes, and the method then always returns 0.
        this.activation = activation;
        this.setVisible(true);
        return 0;
    }

    /**
     * Registers Escape on the root pane for the whole focused window, so it disposes the dialog
     * whichever component has focus.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                ManageActivationsDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Only writes the size into clientOptions. Persisting clientOptions is left to its owner.
     */
    private void saveWindowSize() {
        clientOptions.setActivationsWindowHeight(getHeight());
        clientOptions.setActivationsWindowWidth(getWidth());
    }

    /**
     * Counts deactivated and active activations separately and shows each as "count / max".
     * Example: three active and one deactivated, with maximums of 3 and 0, show "3 / 3" in red and
     * "1 / 0" in green.
     */
    final void updateCounts() {
        int activationCount = 0;
        int deactivationCount = 0;
        for (ActivationBean activationBean : license.getActivations()) {
            if (activationBean.isDeactivated()) {
                deactivationCount++;
            } else {
                activationCount++;
            }
        }
        String countStr = String.valueOf(activationCount) + " / " + String.valueOf(license.getAllowedActivationCount());
        activationCountField.setText(countStr);
        countStr = String.valueOf(deactivationCount) + " / " + String.valueOf(license.getAllowedDeactivationCount());
        deactivationCountField.setText(countStr);
        // The field turns red once the active count reaches the maximum, not only when it goes
        // past it. For example, 3 of 3 is red and 2 of 3 is green.
        if (activationCount >= license.getAllowedActivationCount()) {
            activationCountField.setForeground(Color.red);
        } else {
            activationCountField.setForeground(new Color(0, 160, 80));
        }
        // A maximum of zero always shows green, even when deactivations exist. Otherwise the count
        // turns red once it reaches the maximum.
        if (license.getAllowedDeactivationCount() == 0) {
            deactivationCountField.setForeground(new Color(0, 160, 80));
        } else if (deactivationCount >= license.getAllowedDeactivationCount()) {
            deactivationCountField.setForeground(Color.red);
        } else {
            deactivationCountField.setForeground(new Color(0, 160, 80));
        }
    }

    /**
     * Lets the caller read the license after the dialog closes. It may be a different object from
     * the one passed in, because the online refreshes replace it.
     */
    public LicenseBean getBean() {
        return license;
    }

    /**
     * The binding expressions "${GUIBean...}" resolve through this getter, so renaming it breaks
     * every enabled-state binding.
     */
    public GUIBeanTable getGUIBean() {
        return guiBean;
    }

    /**
     * Creates an activation entered by the admin. It runs version checks, collects the details
     * through ManualActivationDialog, rejects duplicates, builds the activation string and then
     * stores the record in the background.
     */
    private void addActivation() {
        // When the selected activation return is 1, two checks must pass first. javaVersion must
        // be at least 17, and the string produced from the product key pair must not contain
        // "NOEC". Any exception during the second check stops the method after logging.
        if (this.license.getSelectedActivationReturn() == 1) {
            if (javaVersion < 17) {
                JOptionPane.showMessageDialog(this, "Java 1.7 must be used to generate Activation Code.", "Java Version Error", JOptionPane.ERROR_MESSAGE);
                return;
            }

            try {
                if (com.license4j.h.a(product.getLicenseKeyPair()).a().contains("NOEC")) {
                    JOptionPane.showMessageDialog(this, "Activation Code cannot be generated for product which was previously created with Java 1.6.", "Java Version Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } catch (Exception ex) {
                logger.error("ManageActivations102", ex);
                return;
            }
        }
        final ActivationBean activation = new ActivationBean();
        int manualActivationCount;
        // The dialog fills the activation bean passed to it. Only a return value of exactly 1
        // continues; 0 and any other value end the method.
        if ((manualActivationCount = new ManualActivationDialog(parentFrame, activation).showDialog()) != 0) {
            if (manualActivationCount == 1) {
                Collection<ActivationBean> activations;
                // Each existing activation is checked in turn. A deactivated activation never
                // blocks a new one, and the first conflict found shows a message and stops the
                // method.
                if ((activations = license.getActivations()).size() > 0) {
                    for (ActivationBean activationBean : activations) {
                        if (!activationBean.isDeactivated()) {
                            // Hostnames are compared ignoring case. For example, an active
                            // "HOST-A" blocks a new "host-a".
                            if (activationBean.getHostname().compareToIgnoreCase(activation.getHostname()) == 0) {
                                JOptionPane.showMessageDialog(this, "Activation already exists for hostname: " + activation.getHostname());
                                return;
                            }
                        }
                        // The sign of the hardware ID selection sets the rule. Above zero means an
                        // exact, case-insensitive match. Below zero uses the rule in the next
                        // branch. Zero skips the hardware check, so only hostnames are compared.
                        if (this.license.getSelectedHardwareIDSelection() > 0) {
                            if (!activationBean.isDeactivated()) {
                                if (activationBean.getHardwareID().compareToIgnoreCase(activation.getHardwareID()) == 0) {
                                    JOptionPane.showMessageDialog(this, "Activation already exists for hardware id: " + activation.getHardwareID());
                                    return;
                                }
                            }
                        } else if (this.license.getSelectedHardwareIDSelection() < 0) {
                            if (activationBean.getHardwareID().contains("||")) {
                                if (!activationBean.isDeactivated()) {
                                    if (activationBean.getHardwareID().contains(activation.getHardwareID())) {
                                        JOptionPane.showMessageDialog(this, "Activation already exists for hardware id: " + activation.getHardwareID());
                                        return;
                                    }
                                }
                            } else if (!activationBean.isDeactivated()) {
                                if (activationBean.getHardwareID().compareToIgnoreCase(activation.getHardwareID()) == 0) {
                                    JOptionPane.showMessageDialog(this, "Activation already exists for hardware id: " + activation.getHardwareID());
                                    return;
                                }
                            }
                        }
                    }
                }
                // The CSV export writes source 1 as "Manual by Admin". activationFrom is cleared
                // because no client address is tied to a manual entry.
                activation.setActivationSource(1);
                activation.setActivationFrom(null);
                String publicKey = null;
                try {
                    // A failure to get the public key is only logged. The code continues with
                    // publicKey null, and the string step below may then fail and be logged in
                    // turn.
                    try {
                        publicKey = com.license4j.h.a(product.getLicenseKeyPair()).a();
                    } catch (com.license4j.a.a ex) {
                        logger.error("ManageActivations103", ex);
                    }
                    // For return 1 the activation string is built from the hardware ID alone. For
                    // return 2 it is built from a generated license string. For any other value
                    // the activation string is left unset.
                    if (this.license.getSelectedActivationReturn() == 1) {
                        final com.license4j.g request = new com.license4j.g();
                        request.h();
                        request.d(activation.getHardwareID());
                        activation.setActivationString(com.license4j.h.a(com.license4j.h.a(product.getLicenseKeyPair()), request));
                    }

                    // This branch sets the selected license type to 1 and regenerates the license
                    // string on the license bean itself, so both changes stay on the bean after
                    // the activation is saved.
                    if (this.license.getSelectedActivationReturn() == 2) {
                        Long generationTime = System.currentTimeMillis();
                        this.license.setSelectedLicenseType(1);
                        this.license.generateLicenseString();
                        final com.license4j.i license = new com.license4j.i(this.license.getLicenseString(), publicKey);
                        license.b(true);
                        license.c(generationTime.longValue());
                        license.l(activation.getHardwareID());
                        // When the generation time is used, the current time and the license's
                        // validity and maintenance periods are passed on. Otherwise the stored
                        // generation date, converted to milliseconds, is passed.
                        if (this.license.isGenerationTimetoActivation()) {
                            license.b(generationTime.longValue());
                            license.d(this.license.getValidityPeriod());
                            license.e(this.license.getMaintenancePeriod());
                        } else {
                            final Calendar tempCal = Calendar.getInstance();
                            tempCal.setTime(this.license.getGenerationDate());
                            license.b(tempCal.getTimeInMillis());
                        }
                        activation.setActivationString(com.license4j.h.a(com.license4j.h.a(product.getLicenseKeyPair()), license));
                    }
                } catch (com.license4j.a.a ex) {
                    // If building the string fails, the error is only logged and the activation is
                    // still stored, without an activation string.
                    logger.error("ManageActivations104", ex);
                }
                // done() only hides the progress dialog and redraws the counts. A storage error is
                // logged but not shown to the user.
                final SwingWorker worker = new SwingWorker() {
                    @Override
                    protected void done() {
                        progressDialog.setVisible(false);
                        updateCounts();
                    }

                    @Override
                    protected Object doInBackground() {
                        // Links the new activation to the license before the create call, so the
                        // stored record belongs to this license. The license is then reloaded so
                        // it includes the new row.
                        activation.setLicense(license);
                        try {
                            if (product.isOnline()) {
                                dataAccessor.createRecord(5, activation);
                                license = (LicenseBean) dataAccessor.refreshRecord(4, license);
                            } else {
                                databaseManager.createEntity(5, activation);
                                databaseManager.refreshEntity(4, license);
                            }
                        } catch (SQLException ex) {
                            logger.error("ManageActivations105", ex);
                        }
                        ((ActivationTableModel) activationsTable.getModel()).setActivations(license.getActivations());
                        guiBean.setSelectedObject(null);
                        return null;
                    }
                };
                worker.execute();
                progressDialog.setMessage("Creating activation...");
                progressDialog.setVisible(true);
            }
        }
    }

    /**
     * Copies the table selection into guiBean and sets Deactivate and Reactivate to match the
     * selected rows. evt is null for keyboard and programmatic calls, which skips the right-click
     * and double-click handling.
     */
    private void updateSelection(MouseEvent evt) {
        int selectionCount;
        if (evt != null) {
            final Point p = evt.getPoint();
            final int rIndex = activationsTable.rowAtPoint(p);
            // A right-click on an unselected row selects only that row. When two or more rows are
            // already selected, the selection is kept, so the popup acts on all of them.
            if (SwingUtilities.isRightMouseButton(evt)) {
                if (activationsTable.getSelectedRowCount() < 2) {
                    activationsTable.getSelectionModel().setSelectionInterval(rIndex, rIndex);
                }
                popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }
        if ((selectionCount = activationsTable.getSelectedRowCount()) == 1) {
            // The selected view row is converted to a model index, because sorting can reorder
            // rows. For example, view row 0 may be model row 5 after sorting by host.
            final ActivationBean selectedActivation = ((ActivationTableModel) activationsTable.getModel()).getActivation(activationsTable.convertRowIndexToModel(activationsTable.getSelectedRow()));
            guiBean.setSelectedObject(selectedActivation);
            if (evt != null) {
                // A double-click on a single row opens the view dialog, the same as the bold View
                // item.
                if (evt.getClickCount() == 2) {
                    viewActivation();
                }
            }
            // A single deactivated row can only be reactivated, and a single active row can only
            // be deactivated.
            if (selectedActivation.isDeactivated()) {
                deactivateMenuItem.setEnabled(false);
                reactivateMenuItem.setEnabled(true);
            } else {
                deactivateMenuItem.setEnabled(true);
                reactivateMenuItem.setEnabled(false);
            }
        } else if (selectionCount > 1) {
            // The selected rows are counted by state. If all are deactivated, only Reactivate is
            // enabled. If all are active, only Deactivate is enabled. A mixed selection disables
            // both. An empty selection changes nothing here.
            int activeCount = 0;
            int deactivatedCount = 0;
            final int[] rows = activationsTable.getSelectedRows();
            final ArrayList selectedActivations = new ArrayList<>();
            for (int i = 0; i < rows.length; i++) {
                final ActivationBean selectedActivation2 = ((ActivationTableModel) activationsTable.getModel()).getActivation(activationsTable.convertRowIndexToModel(rows[i]));
                selectedActivations.add(selectedActivation2);
                if (selectedActivation2.isDeactivated()) {
                    deactivatedCount++;
                } else {
                    activeCount++;
                }
            }
            guiBean.setSelectedObjects(selectedActivations);
            if (activeCount == 0) {
                deactivateMenuItem.setEnabled(false);
                reactivateMenuItem.setEnabled(true);
            } else if (deactivatedCount == 0) {
                deactivateMenuItem.setEnabled(true);
                reactivateMenuItem.setEnabled(false);
            } else {
                deactivateMenuItem.setEnabled(false);
                reactivateMenuItem.setEnabled(false);
            }
        }
    }

    /**
     * Deletes the rows held in guiBean after an OK or Cancel confirmation. The row count in the
     * message comes from the table. The Delete key reaches this method only when at least one row
     * is selected.
     */
    private void removeActivations() {
        final int selectionCount = activationsTable.getSelectedRowCount();
        String message = "";
        String title = "";
        if (selectionCount == 1) {
            message = "Selected 1 activation will be deleted, are you sure?";
            title = "Delete Activation";
        } else if (selectionCount > 1) {
            message = "Selected " + String.valueOf(selectionCount) + " activations will be deleted, are you sure?";
            title = "Delete Activations";
        }
        int confirmVal;
        // Cancel returns CANCEL_OPTION and closing the dialog returns -1. Both stop here, so only
        // OK deletes.
        if ((confirmVal = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION)) != JOptionPane.CANCEL_OPTION && confirmVal != -1) {
            final SwingWorker worker = new SwingWorker() {
                @Override
                protected void done() {
                    progressDialog.setVisible(false);
                    updateCounts();
                }

                @Override
                protected Object doInBackground() {
                    // The objects to delete come from guiBean, which is why updateSelection must
                    // have run for the current selection.
                    final ArrayList selections = guiBean.getSelectedObjects();
                    for (int c = 0; c < selections.size(); c++) {
                        final ActivationBean b = (ActivationBean) selections.get(c);
                        // Each delete has its own try block, so one failed row is logged and the
                        // loop goes on with the rest.
                        try {
                            if (product.isOnline()) {
                                dataAccessor.deleteRecord(5, b);
                            } else {
                                databaseManager.deleteEntity(5, b);
                            }
                        } catch (SQLException ex) {
                            logger.error("ManageActivations106", ex);
                        }
                    }
                    // After all deletes, the license is reloaded once. The table model is then
                    // rebuilt from it and the selection in guiBean is cleared.
                    try {
                        if (product.isOnline()) {
                            license = (LicenseBean) dataAccessor.refreshRecord(4, license);
                        } else {
                            databaseManager.refreshEntity(4, license);
                        }
                    } catch (SQLException ex) {
                        logger.error("ManageActivations118", ex);
                    }
                    ((ActivationTableModel) activationsTable.getModel()).setActivations(license.getActivations());
                    guiBean.setSelectedObject(null);
                    return null;
                }
            };
            worker.execute();
            progressDialog.setMessage("Removing activations...");
            progressDialog.setVisible(true);
        }
    }

    /**
     * Reloads the license in the background, then resets the table, the counts and the status. In
     * done(), if showDialog received an activation, its row is selected, centered in the viewport
     * and opened in a view dialog.
     */
    private void refresh() {
        final SwingWorker worker = new SwingWorker() {
            @Override
            protected void done() {
                progressDialog.setVisible(false);
                deactivateMenuItem.setEnabled(false);
                reactivateMenuItem.setEnabled(false);
                // In the table model, the activation is located by its ID rather than by object,
                // because the reload creates new beans.
                if (activation != null) {
                    final int modelTempRowIndex = ((ActivationTableModel) activationsTable.getModel()).indexOfActivation(activation.getActivationID());
                    // The selection is set, then updateSelection(null) copies it into guiBean and
                    // enables the matching Deactivate or Reactivate item, which were both disabled
                    // just above.
                    activationsTable.getSelectionModel().setSelectionInterval(activationsTable.convertRowIndexToView(modelTempRowIndex), activationsTable.convertRowIndexToView(modelTempRowIndex));
                    updateSelection(null);
                    final int row = activationsTable.convertRowIndexToView(modelTempRowIndex);
                    final JTable table = activationsTable;
                    // scroll so that the selected row is centered in the visible area
                    if (table.getParent() instanceof JViewport) {
                        final JViewport viewport = (JViewport) table.getParent();
                        final Rectangle rect = table.getCellRect(row, 0, true);
                        final Rectangle viewRect = viewport.getViewRect();
                        rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);
                        // The row rectangle is made relative to the current view, then moved by
                        // half the free space so that scrolling places it in the middle. Example:
                        // with a view height of 400 and a row height of 16, centerY is 192. A row
                        // 1000 pixels down is moved to 1192, and scrolling that into view leaves
                        // the row 192 pixels from the top.
                        int centerX = (viewRect.width - rect.width) / 2;
                        int centerY = (viewRect.height - rect.height) / 2;
                        // A row nearer the top than the centre offset is moved up instead. For
                        // example, a row at y 100 becomes -92, and scrolling it into view shifts
                        // the view up by 92, which again leaves the row at 192.
                        if (rect.x < centerX) {
                            centerX = -centerX;
                        }
                        if (rect.y < centerY) {
                            centerY = -centerY;
                        }
                        rect.translate(centerX, centerY);
                        viewport.scrollRectToVisible(rect);
                    }
                    (new ActivationViewDialog(parentFrame, activation, null, clientOptions)).setVisible(true);
                }
            }

            @Override
            protected Object doInBackground() {
                try {
                    // Only the online path sets the product on the reloaded license, because that
                    // path replaces the license object. The local path reloads the existing bean,
                    // which keeps its product.
                    if (product.isOnline()) {
                        license = (LicenseBean) dataAccessor.refreshRecord(4, license);
                        license.setProduct(product);
                    } else {
                        databaseManager.refreshEntity(4, license);
                    }
                    // Counts, status and table model are all rebuilt from the reloaded license.
                    // Any exception, not only SQLException, is logged and the dialog keeps its
                    // previous contents.
                    updateCounts();
                    refreshStatus();
                    ((ActivationTableModel) activationsTable.getModel()).setActivations(license.getActivations());
                } catch (Exception ex) {
                    logger.error("ManageActivations107", ex);
                }
                return null;
            }
        };
        worker.execute();
        progressDialog.setMessage("Refreshing...");
        progressDialog.setVisible(true);
    }

    /**
     * Writes each selected activation's string to its own file in a chosen folder. This runs on
     * the Swing thread with no worker.
     */
    private void exportActivations() {
        fileChooser.setMultiSelectionEnabled(false);
        // The chooser is switched to folders only, because the file names come from the activation
        // IDs and not from the user.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileFilter.setExtension("l4j");
        fileFilter.setDescription("License4J License File");
        // showSaveDialog returns 0 (APPROVE_OPTION) when the user confirms. Any other result
        // writes nothing.
        if (fileChooser.showSaveDialog(this) == 0) {
            final ArrayList selections = guiBean.getSelectedObjects();
            final File selectedFile = fileChooser.getSelectedFile();
            for (int c = 0; c < selections.size(); c++) {
                final ActivationBean selection = (ActivationBean) selections.get(c);
                try {
                    // Example: activation 42 in a chosen folder D is written to D/42.l4j in UTF-8.
                    // The false argument replaces any existing file instead of appending to it. A
                    // failed file shows an error and the loop goes on.
                    FileUtils.writeStringToFile(new File(selectedFile.getAbsolutePath() + File.separator + String.valueOf(selection.getActivationID()) + ".l4j"), selection.getActivationString(), Charset.forName("UTF-8"), false);
                } catch (IOException ex) {
                    logger.error("ManageActivations108", ex);
                    JOptionPane.showMessageDialog(this, "Error exporting activation " + String.valueOf(selection.getActivationID()), "Export Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        ((ActivationTableModel) activationsTable.getModel()).fireTableDataChanged();
    }

    /**
     * With exactly one selected row, the view dialog gets only that activation. Otherwise it also
     * gets the whole list of selected activations, starting from guiBean's single selected object.
     */
    private void viewActivation() {
        if (activationsTable.getSelectedRowCount() == 1) {
            (new ActivationViewDialog(this.parentFrame, (ActivationBean) guiBean.getSelectedObject(), null, this.clientOptions)).setVisible(true);
        } else {
            ArrayList activations = this.guiBean.getSelectedObjects();
            (new ActivationViewDialog(this.parentFrame,(ActivationBean) guiBean.getSelectedObject(), activations, this.clientOptions)).setVisible(true);
        }
    }

    /**
     * Writes a CSV file containing a header and one line for each selected activation. The work
     * runs in a SwingWorker, and done() only hides the progress dialog.
     */
    private void exportCsv() {
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileFilter.setExtension("csv");
        fileFilter.setDescription("CSV File");
        if (fileChooser.showSaveDialog(this) == 0) {
            final LicenseBean bean = this.license;
            final File csvFile = fileChooser.getSelectedFile();
            final SwingWorker worker = new SwingWorker() {
                @Override
                protected void done() {
                    progressDialog.setVisible(false);
                }

                @Override
                protected Object doInBackground() throws Exception {
                    File outputFile = csvFile;
                    // Adds ".csv" unless the path already ends in "csv" or "CSV". For example,
                    // "report" becomes "report.csv", "report.csv" is kept, and "report.Csv"
                    // becomes "report.Csv.csv".
                    if (!csvFile.getAbsolutePath().endsWith("CSV") && !csvFile.getAbsolutePath().endsWith("csv")) {
                        outputFile = new File(csvFile.getAbsolutePath() + ".csv");
                    }
                    // The header replaces any existing content. Each activation line is then
                    // appended with the final true argument, so the rows follow the header in
                    // selection order.
                    FileUtils.writeStringToFile(outputFile, LicenseBean.getActivationCsvHeader(), Charset.forName("UTF-8"), false);
                    ArrayList list = guiBean.getSelectedObjects();
                    for (int i = 0; i < list.size(); i++) {
                        ActivationBean selectedActivation = (ActivationBean) list.get(i);
                        StringBuilder aBean = new StringBuilder();
                        aBean.append(selectedActivation.getActivationID());
                        aBean.append(",");
                        aBean.append(selectedActivation.getLicense().getLicenseID());
                        aBean.append(",");
                        aBean.append(selectedActivation.getLicense().getProduct().getProductID());
                        aBean.append(",");
                        aBean.append(StringEscapeUtils.escapeCsv(selectedActivation.getHostname()));
                        aBean.append(",");
                        aBean.append(StringEscapeUtils.escapeCsv(selectedActivation.getHardwareID()));
                        aBean.append(",");
                        // Sources 1, 2 and 3 are written as text. Any other value leaves that
                        // column empty between its commas.
                        switch (selectedActivation.getActivationSource()) {
                            case 1: {
                                aBean.append("Manual by Admin");
                                break;
                            }
                            case 2: {
                                aBean.append("Manual by User");
                                break;
                            }
                            case 3: {
                                aBean.append("Auto");
                                break;
                            }
                        }
                        aBean.append(",");
                        aBean.append(StringEscapeUtils.escapeCsv(selectedActivation.getActivationOS()));
                        aBean.append(",");
                        aBean.append(StringEscapeUtils.escapeCsv(selectedActivation.getActivationFrom()));
                        aBean.append(",");
                        String temp = selectedActivation.getActivationString();
                        // When the activation string spans several lines, its first line is
                        // dropped and the remaining lines are joined with every newline removed.
                        // For example, "H\nAB\nCD" is written as "ABCD". A one-line string is
                        // written unchanged.
                        if (temp.indexOf("\n") != -1) {
                            aBean.append(temp.substring(temp.indexOf("\n"), temp.length()).replace("\n", ""));
                        } else {
                            aBean.append(temp);
                        }
                        // Lines end with the platform's line separator, while the fields are
                        // joined with plain commas. Text fields pass through escapeCsv, which
                        // quotes values that contain commas or quotes.
                        aBean.append(System.getProperty("line.separator"));
                        FileUtils.writeStringToFile(outputFile, aBean.toString(), Charset.forName("UTF-8"), true);
                    }

                    return null;
                }
            };

            worker.execute();
            this.progressDialog.setMessage("Exporting...");
            this.progressDialog.setVisible(true);
        }
    }

    /**
     * Needs a configured SMTP host. A null or empty host shows an error that points to the mail
     * options menu, and the mail dialog is not opened.
     */
    private void sendMail() {
        if ((SendLicenseMailOptionsBean.load().getSmtpHost() == null) || SendLicenseMailOptionsBean.load().getSmtpHost().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Mail server options is not defined, first go to Tools > Mail Server Options menu item.", "Mail Server Options", JOptionPane.ERROR_MESSAGE);
        } else {
            // The license passed on is the one linked to the selected activation, not the dialog's
            // license field. The Send item is enabled only when exactly one row is selected.
            SendMailDialog dlg = new SendMailDialog(parentFrame, this.clientOptions, ((ActivationBean) guiBean.getSelectedObject()).getLicense(), (ActivationBean) guiBean.getSelectedObject());
            dlg.setVisible(true);
        }
    }

    /**
     * Exports the whole table as shown, through TableToExcel, under a two-line title. Any
     * exception sets failed, and done() then shows a file error.
     */
    private void exportToExcel() {
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileFilter.setExtension("xlsx");
        fileFilter.setDescription("Excel File");
        if (fileChooser.showSaveDialog(this) == 0) {
            final File excelFile = fileChooser.getSelectedFile();
            final SwingWorker worker = new SwingWorker() {
                private boolean failed = false;

                @Override
                protected void done() {
                    progressDialog.setVisible(false);
                    if (failed) {
                        JOptionPane.showMessageDialog(parentFrame, "File IO error, cannot export to file.", "File IO Error", JOptionPane.ERROR_MESSAGE);
                    }
                }

                @Override
                protected Object doInBackground() {
                    File temp = excelFile;
                    // Adds ".xlsx" unless the path already ends in "xlsx" or "XLSX". For example,
                    // "acts" becomes "acts.xlsx".
                    if (!excelFile.getAbsolutePath().endsWith("xlsx") && !excelFile.getAbsolutePath().endsWith("XLSX")) {
                        temp = new File(excelFile.getAbsolutePath() + ".xlsx");
                    }
                    // Edition and version are added only when they are non-empty. Example: name
                    // "App", edition "Pro", an empty version and license 42 give "App Pro" and
                    // then "License 42 Activations" on a second line.
                    String title = product.getProductName();
                    String temp2;
                    if ((temp2 = product.getProductEdition()) != null && temp2.length() > 0) {
                        title += " " + temp2;
                    }
                    if ((temp2 = product.getProductVersion()) != null && temp2.length() > 0) {
                        title += " " + temp2;
                    }
                    title += "\n" + "License " + license.getLicenseID() + " Activations";
                    try {
                        TableToExcel.exportTable(activationsTable, title, false, temp);
                    } catch (Exception ex) {
                        failed = true;
                        logger.error("ManageActivations114", ex);
                    }
                    return null;
                }
            };
            worker.execute();
            progressDialog.setMessage("Exporting to Excel File...");
            progressDialog.setVisible(true);
        }
    }

    /**
     * Marks the selected active activations as deactivated, after confirmation, and saves each
     * one. The license is then reloaded and the table is rebuilt.
     */
    private void deactivate() {
        int confirmVal;
        if ((confirmVal = JOptionPane.showConfirmDialog(this, "Selected activation(s) will be deactivated, are you sure?", "Deactivate", JOptionPane.OK_CANCEL_OPTION)) != JOptionPane.CANCEL_OPTION && confirmVal != -1) {
            final SwingWorker worker = new SwingWorker() {
                @Override
                protected void done() {
                    progressDialog.setVisible(false);
                    updateCounts();
                    // The selection in guiBean is cleared by the worker, so both state items are
                    // turned off until the user selects rows again.
                    deactivateMenuItem.setEnabled(false);
                    reactivateMenuItem.setEnabled(false);
                }

                @Override
                protected Object doInBackground() {
                    final ArrayList selections = guiBean.getSelectedObjects();
                    // One timestamp is taken for the whole batch, so every activation deactivated
                    // in this run gets the same deactivation time.
                    final long time = System.currentTimeMillis();
                    for (int c = 0; c < selections.size(); c++) {
                        final ActivationBean b = (ActivationBean) selections.get(c);
                        // Activations that are already deactivated are skipped, so their original
                        // deactivation time is kept.
                        if (!b.isDeactivated()) {
                            b.setDeactivated(true);
                            b.setDeactivationDateTime(time);
                            try {
                                if (product.isOnline()) {
                                    dataAccessor.updateRecord(5, b);
                                } else {
                                    databaseManager.updateEntity(5, b);
                                }
                            } catch (SQLException ex) {
                                logger.error("ManageActivations116", ex);
                            }
                        }
                    }
                    try {
                        if (product.isOnline()) {
                            license = (LicenseBean) dataAccessor.refreshRecord(4, license);
                        } else {
                            databaseManager.refreshEntity(4, license);
                        }
                    } catch (SQLException ex) {
                        logger.error("ManageActivations117", ex);
                    }
                    ((ActivationTableModel) activationsTable.getModel()).setActivations(license.getActivations());
                    guiBean.setSelectedObject(null);
                    return null;
                }

            };
            worker.execute();
            progressDialog.setMessage("Deactivating activations...");
            progressDialog.setVisible(true);
        }
    }

    /**
     * Reactivates the selected deactivated activations, unless another active activation of this
     * license already holds a matching hardware ID. Any activation blocked this way is listed by
     * ID in done().
     */
    private void reactivate() {
        int confirmVal;
        if ((confirmVal = JOptionPane.showConfirmDialog(this, "Selected activation(s) will be reactivated, are you sure?", "Reactivate", JOptionPane.OK_CANCEL_OPTION)) != JOptionPane.CANCEL_OPTION && confirmVal != -1) {
            final SwingWorker worker = new SwingWorker() {
                // Filled by the background loop and read only in done(), after the worker has
                // finished.
                private ArrayList<String> conflictingIds = new ArrayList<>();

                @Override
                protected void done() {
                    progressDialog.setVisible(false);
                    updateCounts();
                    deactivateMenuItem.setEnabled(false);
                    reactivateMenuItem.setEnabled(false);
                    // The IDs are joined with spaces. An activation that matches several active
                    // rows appears once for each match.
                    if (conflictingIds.size() > 0) {
                        String ids = "";
                        for (String id : conflictingIds) {
                            ids += " " + id;
                        }
                        JOptionPane.showMessageDialog(null, "Activation already exists for following IDs:" + ids, "ReActivation Error", JOptionPane.ERROR_MESSAGE);
                    }
                }

                @Override
                protected Object doInBackground() {
                    final ArrayList selections = guiBean.getSelectedObjects();
                    System.currentTimeMillis();

                    for (int c = 0; c < selections.size(); c++) {
                        boolean conflict = false;
                        final ActivationBean b = (ActivationBean) selections.get(c);
                        Collection<ActivationBean> activations;
                        // Each selected activation is compared with every activation of the
                        // license except itself, and only active ones count. Unlike adding an
                        // activation, hostnames are not checked here.
                        if ((activations = license.getActivations()).size() > 0) {
                            for (ActivationBean activationBean : activations) {
                                // These are the same hardware ID rules as addActivation. Above
                                // zero means an exact, case-insensitive match. Below zero means a
                                // substring test when the other ID contains "||" and an exact
                                // match otherwise. Zero checks nothing. Example: deactivated
                                // activation 7 with ID "H1" is blocked by an active activation 9
                                // whose ID is also "H1".
                                if (license.getSelectedHardwareIDSelection() > 0) {
                                    if (!activationBean.isDeactivated()) {
                                        if (activationBean.getActivationID() != b.getActivationID()) {
                                            if (activationBean.getHardwareID().compareToIgnoreCase(b.getHardwareID()) == 0) {
                                                conflictingIds.add(String.valueOf(b.getActivationID()));
                                                conflict = true;
                                            }
                                        }
                                    }

                                } else if (license.getSelectedHardwareIDSelection() < 0) {
                                    if (activationBean.getHardwareID().contains("||")) {
                                        if (!activationBean.isDeactivated()) {
                                            if (activationBean.getActivationID() != b.getActivationID()) {
                                                if (activationBean.getHardwareID().contains(b.getHardwareID())) {
                                                    conflictingIds.add(String.valueOf(b.getActivationID()));
                                                    conflict = true;
                                                }
                                            }
                                        }
                                    } else if (!activationBean.isDeactivated()) {
                                        if (activationBean.getActivationID() != b.getActivationID()) {
                                            if (activationBean.getHardwareID().compareToIgnoreCase(b.getHardwareID()) == 0) {
                                                conflictingIds.add(String.valueOf(b.getActivationID()));
                                                conflict = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Only a deactivated activation with no conflict is changed. Selected rows
                        // that are already active fall through untouched.
                        if (b.isDeactivated() && !conflict) {
                            b.setDeactivated(false);
                            // The deactivation time is reset to 0 when the activation is
                            // reactivated.
                            b.setDeactivationDateTime(0L);
                            try {
                                if (product.isOnline()) {
                                    dataAccessor.updateRecord(5, b);
                                } else {
                                    databaseManager.updateEntity(5, b);
                                }
                            } catch (SQLException ex) {
                                logger.error("ManageActivations119", ex);
                            }
                        }
                    }
                    try {
                        if (product.isOnline()) {
                            license = (LicenseBean) dataAccessor.refreshRecord(4, license);
                        } else {
                            databaseManager.refreshEntity(4, license);
                        }
                    } catch (SQLException ex) {
                        logger.error("ManageActivations120", ex);
                    }
                    ((ActivationTableModel) activationsTable.getModel()).setActivations(license.getActivations());
                    guiBean.setSelectedObject(null);
                    return null;
                }
            };
            worker.execute();
            progressDialog.setMessage("Deactivating activations...");
            progressDialog.setVisible(true);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Fields">
    private BindingGroup bindingGroup;
    /**
     * Fields for the components created in initComponents. Each popup item has a matching item in
     * the Actions menu with the same action.
     */
    private JMenuItem addManualMenuItem;
    private JMenuItem addManualPopupItem;
    private JCheckBoxMenuItem rejectModificationItem;
    private JScrollPane tableScrollPane;
    private JMenuItem deactivatePopupItem;
    private JPopupMenu.Separator modifySeparator;
    private JMenuItem viewMenuItem;
    private JMenuItem exportPopupItem;
    private JCheckBoxMenuItem disableAutoActivationsItem;
    private JMenuBar menuBar;
    private JMenuItem removePopupItem;
    private JPopupMenu.Separator popupExportSeparator;
    private JLabel activationCountLabel;
    private JMenuItem exportExcelPopupItem;
    private JMenuItem sendMailMenuItem;
    private JMenuItem modifyAllowedIpBlockItem;
    private JMenuItem deactivateMenuItem;
    private JPopupMenu.Separator refreshSeparator;
    private JMenuItem exportCsvPopupItem;
    private JPopupMenu popupMenu;
    private JPopupMenu.Separator popupReactivateSeparator;
    private JMenuItem modifyActivationCountItem;
    private JMenuItem exportCsvMenuItem;
    private JMenuItem viewPopupItem;
    private JCheckBoxMenuItem disableDeactivationsItem;
    private JPopupMenu.Separator rejectSeparator;
    private JMenuItem reactivateMenuItem;
    private JCheckBoxMenuItem disableManualActivationsItem;
    private JMenuItem exportMenuItem;
    private JTable activationsTable;
    private JTextField deactivationCountField;
    private JMenuItem removeMenuItem;
    private JLabel statusLabel;
    private JMenu actionsMenu;
    private JMenuItem reactivatePopupItem;
    private JPanel countPanel;
    private JPopupMenu.Separator reactivateSeparator;
    private JMenuItem refreshMenuItem;
    private JTextField activationCountField;
    private JMenuItem closeMenuItem;
    private JMenuItem modifyDeactivationCountItem;
    private JMenuItem sendMailPopupItem;
    private JPanel activationsPanel;
    private JPopupMenu.Separator exportSeparator;
    private JLabel deactivationCountLabel;
    private JMenuItem exportExcelMenuItem;
    // End of variables declaration                   
    // </editor-fold>
}
