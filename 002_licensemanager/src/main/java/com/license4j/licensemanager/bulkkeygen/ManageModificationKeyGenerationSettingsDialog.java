/*
 * Modal dialog that lists one product's modification key generation settings in a sortable table
 * and lets the user create, edit, delete, enable or disable them, and open URL or HTML form
 * dialogs for a chosen template. The enabled state of the item-specific menu items comes from
 * beans bindings on the GUIBeanTable selection holder, which updateSelection fills from the table
 * after each click or key release. Each change runs on a SwingWorker that writes through the
 * offline database manager or the online data accessor, reloads the table from the product field
 * and clears the selection; the shared progress dialog is shown until the worker's done() hides
 * it. Online refreshes replace the product field with a new object, so code reads the field rather
 * than keeping an older reference.
 */
package com.license4j.licensemanager.bulkkeygen;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.ModificationKeyGenerationSettingsBean;
import com.license4j.licensemanager.beans.ModificationKeyTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.generationsettings.GenerationUrlDialog;
import com.license4j.licensemanager.generationsettings.HtmlFormDialog;
import com.license4j.licensemanager.table.LicenseSettingsTableModel;
import com.license4j.licensemanager.table.SettingsIdCellRenderer;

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
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JCheckBoxMenuItem;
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

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;

public final class ManageModificationKeyGenerationSettingsDialog extends JDialog {

    /**
     * Shared with the worker classes in this package, which log their save and refresh failures
     * here under fixed message keys.
     */
    static Logger logger = Logger.getRootLogger();

    /**
     * Current product whose settings fill the table; online creates, deletes and refreshes replace
     * it with the object the data accessor returns, and the workers read and write it directly.
     */
    ProductBean product;
    /**
     * One progress dialog reused by every background task; each task shows it right after
     * execute() and hides it in done().
     */
    final ProgressDialog progressDialog;
    /**
     * Selection holder the menu bindings read: tableSingleSelected drives Edit, Disable and the
     * two Display items, tableManySelected drives Delete.
     */
    GUIBeanTable guiBean;
    /**
     * Assigned near the end of the constructor; read later by the shown-event check,
     * saveWindowSize and the HTML form dialog.
     */
    private ClientOptionsBean clientOptions;
    private final Frame parentFrame;

    private JMenuItem closeMenuItem;
    private JMenuItem createMenuItem;
    private JMenuItem deleteMenuItem;
    private JMenuItem displayHtmlMenuItem;
    private JMenuItem displayUrlMenuItem;
    private JMenuItem editMenuItem;
    /**
     * Package-visible, like popupDisableGenerationItem, so the disable workers can read, revert
     * and mirror the two check boxes, which show the same flag.
     */
    JCheckBoxMenuItem menuDisableGenerationItem;
    JCheckBoxMenuItem popupDisableGenerationItem;
    private JMenu actionsMenu;
    private JMenuBar menuBar;
    private JPanel settingsPanel;
    private JPopupMenu popupMenu;
    private JScrollPane scrollPane;
    private JPopupMenu.Separator actionsSeparatorAfterDisable;
    private JPopupMenu.Separator actionsSeparatorAfterHtml;
    private JPopupMenu.Separator popupSeparatorAfterDisable;
    private JPopupMenu.Separator actionsSeparatorAfterCreate;
    private JPopupMenu.Separator popupSeparatorAfterCreate;
    private JPopupMenu.Separator actionsSeparatorAfterRefresh;
    /**
     * Package-visible for the workers, which reload its model and restore its selection.
     */
    JTable settingsTable;
    private JMenuItem popupCreateMenuItem;
    private JMenuItem popupDeleteMenuItem;
    private JMenuItem popupDisplayHtmlMenuItem;
    private JMenuItem popupDisplayUrlMenuItem;
    private JMenuItem popupEditMenuItem;
    private JMenuItem refreshMenuItem;
    private BindingGroup bindingGroup;

    /**
     * Builds both menus, binds their enabled states, wires listeners, lays out the table, then
     * sizes the window from the stored options. The clientOptions field and progressDialog are set
     * only after the listeners are attached; the listeners read them only when events fire, which
     * happens after construction.
     */
    public ManageModificationKeyGenerationSettingsDialog(final Frame frame, final ClientOptionsBean clientOptions, final ProductBean product) {
        super(frame, true);
        parentFrame = frame;
        this.product = product;
        guiBean = new GUIBeanTable();

        // Named reference for the anonymous listeners, where this would mean the listener object.
        final ManageModificationKeyGenerationSettingsDialog dialog = this;
        bindingGroup = new BindingGroup();

        popupMenu = new JPopupMenu();
        popupCreateMenuItem = new JMenuItem();
        popupSeparatorAfterCreate = new JPopupMenu.Separator();
        popupEditMenuItem = new JMenuItem();
        popupDeleteMenuItem = new JMenuItem();
        popupDisableGenerationItem = new JCheckBoxMenuItem();
        popupSeparatorAfterDisable = new JPopupMenu.Separator();
        popupDisplayUrlMenuItem = new JMenuItem();
        popupDisplayHtmlMenuItem = new JMenuItem();
        settingsPanel = new JPanel();
        scrollPane = new JScrollPane();
        settingsTable = new JTable();
        menuBar = new JMenuBar();
        actionsMenu = new JMenu();
        createMenuItem = new JMenuItem();
        actionsSeparatorAfterCreate = new JPopupMenu.Separator();
        editMenuItem = new JMenuItem();
        deleteMenuItem = new JMenuItem();
        menuDisableGenerationItem = new JCheckBoxMenuItem();
        actionsSeparatorAfterDisable = new JPopupMenu.Separator();
        displayUrlMenuItem = new JMenuItem();
        displayHtmlMenuItem = new JMenuItem();
        actionsSeparatorAfterHtml = new JPopupMenu.Separator();
        refreshMenuItem = new JMenuItem();
        actionsSeparatorAfterRefresh = new JPopupMenu.Separator();
        closeMenuItem = new JMenuItem();

        popupCreateMenuItem.setText("Create");
        popupCreateMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                dialog.createSettings();
            }
        });
        popupMenu.add(popupCreateMenuItem);
        popupMenu.add(popupSeparatorAfterCreate);

        popupEditMenuItem.setFont(new Font("Segoe UI", 1, 12)); // NOI18N
        popupEditMenuItem.setText("Edit");
        // READ_WRITE binding from the holder's tableSingleSelected to the item's enabled flag; the
        // EL path GUIBean resolves through the public getGUIBean getter.
        org.jdesktop.beansbinding.Binding<ManageModificationKeyGenerationSettingsDialog, Object, JMenuItem, Object> binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.tableSingleSelected}"), popupEditMenuItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupEditMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                dialog.editSettings();
            }
        });
        popupMenu.add(popupEditMenuItem);

        popupDeleteMenuItem.setText("Delete");
        // Delete follows tableManySelected instead, since the delete worker handles every object
        // in the holder's selected list.
        org.jdesktop.beansbinding.Binding<ManageModificationKeyGenerationSettingsDialog, Object, JMenuItem, Object> binding_2 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.tableManySelected}"), popupDeleteMenuItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding_2);

        popupDeleteMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                dialog.deleteSettings();
            }
        });
        popupMenu.add(popupDeleteMenuItem);

        popupDisableGenerationItem.setText("Disable Key Generation");

        org.jdesktop.beansbinding.Binding<ManageModificationKeyGenerationSettingsDialog, Object, JCheckBoxMenuItem, Object> binding_1 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.tableSingleSelected}"), popupDisableGenerationItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding_1);

        popupDisableGenerationItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // A JCheckBoxMenuItem has already toggled when its action listener runs, so the
                // worker reads the new state; the worker is started before the progress dialog is
                // shown, and its done() hides it.
                new DisableGenerationFromPopupWorker(dialog).execute();
                progressDialog.setMessage("Modifying...");
                progressDialog.setVisible(true);
            }
        });
        popupMenu.add(popupDisableGenerationItem);
        popupMenu.add(popupSeparatorAfterDisable);

        popupDisplayUrlMenuItem.setText("Display Key Generation URL");
        org.jdesktop.beansbinding.Binding<ManageModificationKeyGenerationSettingsDialog, Object, JMenuItem, Object> binding_3 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.tableSingleSelected}"), popupDisplayUrlMenuItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding_3);

        popupDisplayUrlMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                dialog.displayKeyGenerationUrl();
            }
        });
        popupMenu.add(popupDisplayUrlMenuItem);

        popupDisplayHtmlMenuItem.setText("Display HTML Form Code");
        org.jdesktop.beansbinding.Binding<ManageModificationKeyGenerationSettingsDialog, Object, JMenuItem, Object> binding_4 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.tableSingleSelected}"), popupDisplayHtmlMenuItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding_4);

        popupDisplayHtmlMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                dialog.displayHtmlFormCode();
            }
        });
        popupMenu.add(popupDisplayHtmlMenuItem);

        // With DISPOSE_ON_CLOSE the close button disposes the dialog after windowClosing has
        // stored its size.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Manage Modification Key Generation Settings");
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(final java.awt.event.WindowEvent evt) {
                dialog.saveWindowSize();
            }

            @Override
            public void windowOpened(final java.awt.event.WindowEvent evt) {
                // Refreshes when the window first opens; componentShown below also starts a
                // refresh through RefreshSettingsWorker.
                dialog.refreshSettings();
            }
        });

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(final ComponentEvent e) {
                // An offline product on the embedded Derby database is refused for automatic
                // generation; the constructor also disables the Actions menu in this case.
                if ((!dialog.product.isOnline()) && (dialog.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
                    JOptionPane.showMessageDialog(dialog, "Local Embedded Database can not be used for auto modification key generation.", "Auto Modification Key Generation", JOptionPane.ERROR_MESSAGE);
                }

                if ((!dialog.product.isOnline()) && (dialog.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
                    int installationCount = 0;
                    try {
                        // Counts the rows the Algas settings DAO returns; a failed query is logged
                        // and leaves the count at 0, so the notice below is shown then as well.
                        installationCount = LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().queryForAll().size();
                    }
                    catch (Exception ex) {
                        logger.error("ManageModificatonKeyGenerationSettings106", ex);
                    }
                    if (installationCount <= 0) {
                        try {
                            // Waits half a second on the event thread before the notice; an
                            // interrupt is ignored and the notice still appears.
                            Thread.sleep(500);
                        }
                        catch (InterruptedException ex) {
                        }
                        JOptionPane.showMessageDialog(dialog, "Auto License Generation and Activation Server is not installed on current database.\n\nModification Key generation settings can be created but you will need Auto License Generation and Activation Server to handle key generation requests.", "Information", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
                // Runs after the checks above in every case, whether or not a message was shown.
                new RefreshSettingsWorker(dialog).execute();
                progressDialog.setMessage("Refreshing...");
                progressDialog.setVisible(true);
            }
        });

        settingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Modification Key Generation Settings"));

        // Sorting is on, so view and model row indexes can differ; updateSelection converts them
        // before reading items.
        settingsTable.setAutoCreateRowSorter(true);
        settingsTable.setFont(new Font("Monospaced", 0, 11));
        settingsTable.setShowVerticalLines(false);
        settingsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent evt) {
                dialog.updateSelection(evt);
            }
        });

        settingsTable.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(final KeyEvent e) {
                // 127 is KeyEvent.VK_DELETE and 116 is KeyEvent.VK_F5; Delete opens the
                // confirmation only when at least one row is selected.
                if (e.getKeyCode() == 127) {
                    if (settingsTable.getSelectedRowCount() > 0) {
                        dialog.deleteSettings();
                    }
                }
                else if (e.getKeyCode() == 116) {
                    dialog.refreshSettings();
                }
                // Called after every released key, so arrow-key selection changes reach the holder
                // and the check boxes just as clicks do.
                dialog.updateSelection(null);
            }
        });
        scrollPane.setViewportView(settingsTable);

        final GroupLayout settingsPanelLayout = new GroupLayout(settingsPanel);
        settingsPanel.setLayout(settingsPanelLayout);
        // -1 is GroupLayout.DEFAULT_SIZE and 32767 is Short.MAX_VALUE, so the scroll pane starts
        // at a preferred 524 by 261 and grows with the panel.
        settingsPanelLayout.setHorizontalGroup(
                settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 544, 32767)
                        .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(settingsPanelLayout.createSequentialGroup().addContainerGap().addComponent(scrollPane, -1, 524, 32767).addContainerGap()))
        );
        settingsPanelLayout.setVerticalGroup(
                settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 283, 32767)
                        .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(settingsPanelLayout.createSequentialGroup().addContainerGap().addComponent(scrollPane, -1, 261, 32767).addContainerGap()))
        );

        actionsMenu.setText("Actions");

        createMenuItem.setText("Create");
        createMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                dialog.createSettings();
            }
        });
        actionsMenu.add(createMenuItem);
        actionsMenu.add(actionsSeparatorAfterCreate);

        editMenuItem.setText("Edit");
        org.jdesktop.beansbinding.Binding<ManageModificationKeyGenerationSettingsDialog, Object, JMenuItem, Object> binding_5 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.tableSingleSelected}"), editMenuItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding_5);

        editMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                dialog.editSettings();
            }
        });
        actionsMenu.add(editMenuItem);

        deleteMenuItem.setText("Delete");
        org.jdesktop.beansbinding.Binding<ManageModificationKeyGenerationSettingsDialog, Object, JMenuItem, Object> binding_6 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.tableManySelected}"), deleteMenuItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding_6);

        deleteMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                dialog.deleteSettings();
            }
        });
        actionsMenu.add(deleteMenuItem);

        menuDisableGenerationItem.setText("Disable Key Generation");

        org.jdesktop.beansbinding.Binding<ManageModificationKeyGenerationSettingsDialog, Object, JCheckBoxMenuItem, Object> binding_7 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.tableSingleSelected}"), menuDisableGenerationItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding_7);

        menuDisableGenerationItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Menu counterpart of the popup check box; DisableGenerationWorker reads this item
                // and mirrors its result onto the popup item.
                new DisableGenerationWorker(dialog).execute();
                progressDialog.setMessage("Modifying...");
                progressDialog.setVisible(true);
            }
        });
        actionsMenu.add(menuDisableGenerationItem);
        actionsMenu.add(actionsSeparatorAfterDisable);

        displayUrlMenuItem.setText("Display Key Generation URL");
        org.jdesktop.beansbinding.Binding<ManageModificationKeyGenerationSettingsDialog, Object, JMenuItem, Object> binding_8 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.tableSingleSelected}"), displayUrlMenuItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding_8);

        displayUrlMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                dialog.displayKeyGenerationUrl();
            }
        });
        actionsMenu.add(displayUrlMenuItem);

        displayHtmlMenuItem.setText("Display HTML Form Code");
        org.jdesktop.beansbinding.Binding<ManageModificationKeyGenerationSettingsDialog, Object, JMenuItem, Object> binding_9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.tableSingleSelected}"), displayHtmlMenuItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding_9);

        displayHtmlMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                dialog.displayHtmlFormCode();
            }
        });
        actionsMenu.add(displayHtmlMenuItem);
        actionsMenu.add(actionsSeparatorAfterHtml);

        refreshMenuItem.setText("Refresh");
        refreshMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                dialog.refreshSettings();
            }
        });

        actionsMenu.add(refreshMenuItem);
        actionsMenu.add(actionsSeparatorAfterRefresh);

        closeMenuItem.setText("Close");
        closeMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                // Close stores the size first, because dispose() alone does not fire
                // windowClosing.
                dialog.saveWindowSize();
                dispose();
            }
        });
        actionsMenu.add(closeMenuItem);

        menuBar.add(actionsMenu);

        setJMenuBar(menuBar);

        final GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addContainerGap().addComponent(settingsPanel, -1, -1, 32767).addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addContainerGap().addComponent(settingsPanel, -1, -1, 32767).addContainerGap())
        );

        // Activates every binding added above, so the items take their enabled state from the
        // holder's current values.
        bindingGroup.bind();

        pack();
        // A stored height of 0 or less means no size was saved and the packed size stays; a saved
        // 700 by 400 replaces the packed size.
        if (clientOptions.getModificationKeysAutoGenerationWindowHeight() > 0) {
            setSize(clientOptions.getModificationKeysAutoGenerationWindowWidth(), clientOptions.getModificationKeysAutoGenerationWindowHeight());
        }
        setLocationRelativeTo(frame);
        scrollPane.getViewport().setBackground(Color.white);

        this.clientOptions = clientOptions;
        // Offline Derby products get no table model and a disabled Actions menu; for any other
        // product its settings list becomes the table model.
        if ((!product.isOnline()) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            actionsMenu.setEnabled(false);
        }
        else if (product != null) {
            settingsTable.setModel(new LicenseSettingsTableModel(product.getModificationKeyGenerationSettings()));
        }

        progressDialog = new ProgressDialog(frame);

        settingsTable.setDefaultRenderer(Object.class, new SettingsIdCellRenderer());
        // Column 0 is kept narrow at a preferred 50 pixels; the renderer above applies to every
        // column.
        settingsTable.getColumnModel().getColumn(0).setPreferredWidth(50);
    }

    /**
     * Builds the root pane with Escape bound, under condition 2
     * (JComponent.WHEN_IN_FOCUSED_WINDOW), to dispose the dialog from whichever child has focus.
     * dispose() fires no windowClosing, so closing by Escape skips saveWindowSize.
     */
    @Override
    protected JRootPane createRootPane() {
        final ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                dispose();
            }
        };
        final JRootPane rootPane = new JRootPane();
        final KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, 2);
        return rootPane;
    }

    /**
     * Public getter that the GUIBean binding expressions resolve against; the enabled bindings
     * depend on this name.
     */
    public GUIBeanTable getGUIBean() {
        return guiBean;
    }

    /**
     * Stores the current size in the client options; the constructor applies it at the next
     * opening when the height is positive.
     */
    private void saveWindowSize() {
        clientOptions.setModificationKeysAutoGenerationWindowHeight(this.getHeight());
        clientOptions.setModificationKeysAutoGenerationWindowWidth(this.getWidth());
    }

    /**
     * Opens the settings dialog on a new bean tied to the product. Result 0 ends without saving,
     * result 1 saves in a worker, and any other result does nothing, since case 1 only falls into
     * an empty default. Online, the product is re-fetched after the create and the table is
     * reloaded from the re-fetched object.
     */
    private void createSettings() {
        final ModificationKeyGenerationSettingsBean settings = new ModificationKeyGenerationSettingsBean();
        settings.setProduct(product);
        final int result = new ModificationKeySettingsDialog(parentFrame, product, settings).showDialog();
        switch (result) {
            case 0: {
                return;
            }
            case 1: {
                new SwingWorker() {
                    // Captured when the worker is created, on the event thread, before the refresh
                    // below replaces the product object; it is then set on the new object.
                    private CategoryBean parentCategory = product.getParentCategory();

                    @Override
                    protected void done() {
                        progressDialog.setVisible(false);
                    }

                    @Override
                    protected Object doInBackground() {
                        try {
                            if (product.isOnline()) {
                                LicenseManagerMainJFrame.dataAccessor.createRecord(15, settings);
                                product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
                                product.setParentCategory(parentCategory);
                            }
                            else {
                                LicenseManagerMainJFrame.databaseManager.createEntity(15, settings);
                            }
                        }
                        catch (Exception ex) {
                            logger.error("ManageModificatonKeyGenerationSettings101", ex);
                        }

                        ((LicenseSettingsTableModel) settingsTable.getModel()).setItems(product.getModificationKeyGenerationSettings());
                        guiBean.setSelectedObject(null);
                        return null;
                    }
                }.execute();
                progressDialog.setMessage("Creating generating settings...");
                progressDialog.setVisible(true);
            }
            default: {
            }
        }
    }

    /**
     * Edits a copy, so the bean held by the table stays unchanged when the dialog returns 0; on 1
     * the copy's values are written back into the selected bean and saved in a worker. Copy
     * failures are only logged, and the dialog or save goes ahead with whatever the target bean
     * holds.
     */
    private void editSettings() {
        final ModificationKeyGenerationSettingsBean selected = (ModificationKeyGenerationSettingsBean) guiBean.getSelectedObject();

        final ModificationKeyGenerationSettingsBean bean = new ModificationKeyGenerationSettingsBean();
        try {
            BeanUtils.copyProperties(bean, selected);
        }
        catch (Exception ex) {
            logger.error("ManageModificatonKeyGenerationSettings102", ex);
        }

        final int result = new ModificationKeySettingsDialog(parentFrame, product, bean).showDialog();
        switch (result) {
            case 0: {
                return;
            }
            case 1: {
                try {
                    // Writes the edits into the selected bean before saving; a save failure below
                    // is logged and does not undo them.
                    BeanUtils.copyProperties(selected, bean);
                }
                catch (Exception ex) {
                    logger.error("ManageModificatonKeyGenerationSettings103", ex);
                }

                new SwingWorker() {
                    @Override
                    protected void done() {
                        progressDialog.setVisible(false);
                    }

                    @Override
                    protected Object doInBackground() {
                        try {
                            if (!selected.getProduct().isOnline()) {
                                LicenseManagerMainJFrame.databaseManager.updateEntity(15, selected);
                            }
                            else {
                                LicenseManagerMainJFrame.dataAccessor.updateRecord(15, selected);
                            }
                        }
                        catch (Exception ex) {
                            logger.error("ManageModificatonKeyGenerationSettings104", ex);
                        }
                        ((LicenseSettingsTableModel) settingsTable.getModel()).setItems(product.getModificationKeyGenerationSettings());
                        guiBean.setSelectedObject(null);
                        return null;
                    }
                }.execute();
                progressDialog.setMessage("Modifying generating settings...");
                progressDialog.setVisible(true);
            }
            default: {
            }
        }
    }

    /**
     * Brings the selection holder and both check boxes in line with the table after a click (evt
     * set) or a key release (evt null). A right click selects the row under the pointer unless two
     * or more rows are already selected, so a multi-selection survives opening the popup. With no
     * row selected the holder keeps its previous content.
     */
    private void updateSelection(final MouseEvent evt) {
        if (evt != null) {
            final Point p = evt.getPoint();
            final int rowNumber = settingsTable.rowAtPoint(p);
            if (SwingUtilities.isRightMouseButton(evt)) {
                if (settingsTable.getSelectedRowCount() < 2) {
                    settingsTable.getSelectionModel().setSelectionInterval(rowNumber, rowNumber);
                }
                popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }
        final int selectedCount = settingsTable.getSelectedRowCount();
        if (selectedCount == 1) {
            // convertRowIndexToModel maps the sorted view row to the model row; after sorting,
            // view row 0 may be model row 3.
            final ModificationKeyGenerationSettingsBean selectedItem = (ModificationKeyGenerationSettingsBean) ((LicenseSettingsTableModel) settingsTable.getModel()).getItem(settingsTable.convertRowIndexToModel(settingsTable.getSelectedRow()));
            guiBean.setSelectedObject(selectedItem);
            menuDisableGenerationItem.setSelected(selectedItem.isDisableGeneration());
            popupDisableGenerationItem.setSelected(selectedItem.isDisableGeneration());
            // A double click on a single row opens the editor directly.
            if (evt != null && evt.getClickCount() == 2) {
                editSettings();
            }
        }
        else if (selectedCount > 1) {
            final int[] selectedRows = settingsTable.getSelectedRows();
            final ArrayList selected = new ArrayList();
            for (int i = 0; i < selectedRows.length; ++i) {
                selected.add(((LicenseSettingsTableModel) settingsTable.getModel()).getItem(settingsTable.convertRowIndexToModel(selectedRows[i])));
            }
            guiBean.setSelectedObjects(selected);
            // With several rows selected both boxes are cleared; the disable items follow
            // tableSingleSelected for their enabled state.
            menuDisableGenerationItem.setSelected(false);
            popupDisableGenerationItem.setSelected(false);
        }
    }

    /**
     * Asks for confirmation worded by the row count, then deletes in a worker; with 3 rows the
     * text reads Selected 3 modification key generation settings will be deleted.
     */
    private void deleteSettings() {
        final int selectedCount = settingsTable.getSelectedRowCount();
        String message = "";
        String title = "";
        if (selectedCount == 1) {
            message = "Selected 1 modification key generation setting will be deleted, are you sure?";
            title = "Delete Modification Key Generation Setting";
        }
        else if (selectedCount > 1) {
            message = "Selected " + String.valueOf(selectedCount) + " modification key generation settings will be deleted, are you sure?";
            title = "Delete Modification Key Generation Settings";
        }
        // Option type 2 is OK_CANCEL_OPTION; a result of 2 (CANCEL_OPTION) or -1 (CLOSED_OPTION,
        // the box was closed) stops without deleting.
        final int option = JOptionPane.showConfirmDialog(this, message, title, 2);
        if (option == 2 || option == -1) {
            return;
        }
        new SwingWorker() {
            @Override
            protected void done() {
                progressDialog.setVisible(false);
            }

            @Override
            protected Object doInBackground() {
                final ArrayList<ModificationKeyGenerationSettingsBean> selectedItems = (ArrayList<ModificationKeyGenerationSettingsBean>) guiBean.getSelectedObjects();
                // Each item is deleted on its own; a failure is logged and the loop moves on to
                // the next. Online, the product is re-fetched after every delete, so the later
                // reload uses the latest object.
                for (int i = 0; i < selectedItems.size(); ++i) {
                    final ModificationKeyGenerationSettingsBean selected = selectedItems.get(i);
                    try {
                        if (!selected.getProduct().isOnline()) {
                            LicenseManagerMainJFrame.databaseManager.deleteEntity(15, selected);
                        }
                        else {
                            LicenseManagerMainJFrame.dataAccessor.deleteRecord(15, selected);
                            product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
                        }
                    }
                    catch (Exception ex) {
                        logger.error("ManageModificatonKeyGenerationSettings105", ex);
                    }
                }
                ((LicenseSettingsTableModel) settingsTable.getModel()).setItems(product.getModificationKeyGenerationSettings());
                guiBean.setSelectedObject(null);
                return null;
            }
        }.execute();
        progressDialog.setMessage("Deleting generating settings...");
        progressDialog.setVisible(true);
    }

    /**
     * Lets the user pick one of the product's templates, with the first preselected, and opens the
     * URL dialog for the selected settings and that template's ID. An empty template list shows an
     * error instead.
     */
    private void displayKeyGenerationUrl() {
        if (product.getModificationKeyTemplates().size() > 0) {
            final Object[] templates = product.getModificationKeyTemplates().toArray();
            final Object selectionObject = JOptionPane.showInputDialog(null, "Select a modification key template.", "Template", JOptionPane.PLAIN_MESSAGE, null, templates, templates[0]);
            // null means the choice was cancelled; a choice whose text equals the placeholder is
            // skipped too, and any other choice is cast to a template bean.
            if (selectionObject != null && selectionObject.toString().compareTo("No modification key template defined") != 0) {
                final long selectedTemplateID = ((ModificationKeyTemplateBean) selectionObject).getTemplateID();
                new GenerationUrlDialog(parentFrame, null, (ModificationKeyGenerationSettingsBean) guiBean.getSelectedObject(), selectedTemplateID).setVisible(true);
            }
        }
        else {
            JOptionPane.showMessageDialog(this, "No modification key template defined for this product.", "Modification Key Template", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Same refresh as RefreshSettingsWorker, except that the table is reloaded and the selection
     * cleared even after a logged SQLException. Any other exception ends doInBackground, yet
     * SwingWorker still calls done(), so the progress dialog is hidden.
     */
    private void refreshSettings() {
        new SwingWorker() {
            @Override
            protected void done() {
                progressDialog.setVisible(false);
            }

            @Override
            protected Object doInBackground() {
                try {
                    if (product.isOnline()) {
                        final CategoryBean parentCategory = product.getParentCategory();
                        // The refreshed product is a new object; the parent category saved above
                        // is set on it, while the offline branch refreshes the existing object in
                        // place.
                        product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
                        product.setParentCategory(parentCategory);
                    }
                    else {
                        LicenseManagerMainJFrame.databaseManager.refreshEntity(2, product);
                    }
                }
                catch (SQLException ex) {
                    logger.error("ManageModificatonKeyGenerationSettings110", ex);
                }
                ((LicenseSettingsTableModel) settingsTable.getModel()).setItems(product.getModificationKeyGenerationSettings());
                guiBean.setSelectedObject(null);
                return null;
            }
        }.execute();
        progressDialog.setMessage("Refreshing...");
        progressDialog.setVisible(true);
    }

    /**
     * Same template choice as displayKeyGenerationUrl, owned by the parent frame here, then opens
     * the HTML form dialog, which also receives the client options.
     */
    private void displayHtmlFormCode() {
        if (product.getModificationKeyTemplates().size() > 0) {
            final Object[] templates = product.getModificationKeyTemplates().toArray();
            final Object selectionObject = JOptionPane.showInputDialog(parentFrame, "Select a modification key template.", "Template", JOptionPane.PLAIN_MESSAGE, null, templates, templates[0]);
            if (selectionObject != null && selectionObject.toString().compareTo("No modification key template defined") != 0) {
                final long selectedTemplateID = ((ModificationKeyTemplateBean) selectionObject).getTemplateID();
                new HtmlFormDialog(parentFrame, clientOptions, null, (ModificationKeyGenerationSettingsBean) guiBean.getSelectedObject(), selectedTemplateID).setVisible(true);
            }
        }
        else {
            JOptionPane.showMessageDialog(this, "No modification key template defined for this product.", "Modification Key Template", JOptionPane.ERROR_MESSAGE);
        }
    }
}
