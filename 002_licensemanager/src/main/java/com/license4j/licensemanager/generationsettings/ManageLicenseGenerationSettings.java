/*
 * Runs a modal dialog that lists one product's license generation settings in a sortable table and
 * lets the user create, edit, delete, enable or disable them, and show a generation URL or HTML
 * form for them. Every change runs in a SwingWorker while a progress dialog is shown. Each
 * worker's done() reloads the table from product.getLicenseGenerationSettings() and clears the
 * GUIBean selection. Online products are saved through dataAccessor and then replaced by a
 * refreshed copy. Local products go through databaseManager. Menu and popup items are enabled
 * through beans bindings on the GUIBean selection flags, which the table mouse and key handlers
 * keep up to date.
 */
package com.license4j.licensemanager.generationsettings;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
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

import org.apache.commons.beanutils.BeanUtils;

/**
 * The dialog is tied to one ProductBean. The table is always reloaded from that product's settings
 * list, never kept in step row by row.
 */
public final class ManageLicenseGenerationSettings extends JDialog {
    /**
     * Final, yet it is assigned only at the end of the constructor. The listeners read
     * dialog.progressDialog when an event fires, not when they are created, so they see the
     * assigned value.
     */
    final ProgressDialog progressDialog;
    /**
     * Package-visible because both disable-generation workers read its selection and replace its
     * items.
     */
    JTable settingsTable;
    /**
     * Shared with the two worker classes, which log through this field.
     */
    static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getRootLogger();
    private javax.swing.JMenuItem closeMenuItem;
    private javax.swing.JMenuItem createMenuItem;
    private javax.swing.JMenuItem deleteMenuItem;
    private javax.swing.JMenuItem htmlCodeMenuItem;
    private javax.swing.JMenuItem urlMenuItem;
    private javax.swing.JMenuItem editMenuItem;
    private javax.swing.JMenu actionsMenu;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem popupCreateItem;
    private javax.swing.JMenuItem popupDeleteItem;
    private javax.swing.JMenuItem popupHtmlCodeItem;
    private javax.swing.JMenuItem popupUrlItem;
    private javax.swing.JMenuItem popupEditItem;
    private javax.swing.JPanel settingsPanel;
    private javax.swing.JPopupMenu popupMenu;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JPopupMenu.Separator menuSeparatorAfterDisable;
    private javax.swing.JPopupMenu.Separator menuSeparatorAfterCreate;
    private javax.swing.JPopupMenu.Separator menuSeparatorAfterHtmlCode;
    private javax.swing.JPopupMenu.Separator menuSeparatorAfterRefresh;
    private javax.swing.JPopupMenu.Separator popupSeparatorBottom;
    private javax.swing.JPopupMenu.Separator popupSeparatorTop;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    /**
     * For online products the background workers replace this field with a freshly fetched object.
     * Code must read the field again after a worker runs rather than keep an earlier reference.
     */
    ProductBean product;
    /**
     * Holds the current table selection. The EL bindings reach it through getGUIBean() to enable
     * or disable actions.
     */
    GUIBeanTable guiBean;
    private ClientOptionsBean clientOptions;
    private JMenuItem refreshMenuItem;
    /**
     * The menu and popup check boxes show the same disable flag. Each worker copies its own box's
     * final state into the other one.
     */
    JCheckBoxMenuItem disableMenuCheckBox;
    JCheckBoxMenuItem disablePopupCheckBox;
    /**
     * Parent for the child dialogs (settings editor, URL and HTML dialogs), kept separately from
     * the JDialog owner.
     */
    private Frame frame;

    public ManageLicenseGenerationSettings(final Frame parentFrame, ClientOptionsBean clientOptions, ProductBean product) {
        super(parentFrame, true);
        this.frame = parentFrame;
        this.product = product;
        guiBean = new GUIBeanTable();
        // Final alias so the anonymous listeners below can reach private members of this instance.
        final ManageLicenseGenerationSettings dialog = this;
        // Bindings are only collected here. They do not take effect until bindingGroup.bind() near
        // the end of the constructor.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        dialog.popupMenu = new JPopupMenu();
        dialog.popupCreateItem = new JMenuItem();
        dialog.popupSeparatorTop = new javax.swing.JPopupMenu.Separator();
        dialog.popupEditItem = new JMenuItem();
        dialog.popupDeleteItem = new JMenuItem();
        dialog.disablePopupCheckBox = new JCheckBoxMenuItem();
        dialog.popupSeparatorBottom = new javax.swing.JPopupMenu.Separator();
        dialog.popupUrlItem = new JMenuItem();
        dialog.popupHtmlCodeItem = new JMenuItem();
        dialog.settingsPanel = new JPanel();
        dialog.scrollPane = new JScrollPane();
        dialog.settingsTable = new JTable();
        dialog.menuBar = new JMenuBar();
        dialog.actionsMenu = new JMenu();
        dialog.createMenuItem = new JMenuItem();
        dialog.menuSeparatorAfterCreate = new javax.swing.JPopupMenu.Separator();
        dialog.editMenuItem = new JMenuItem();
        dialog.deleteMenuItem = new JMenuItem();
        dialog.disableMenuCheckBox = new JCheckBoxMenuItem();
        dialog.menuSeparatorAfterDisable = new javax.swing.JPopupMenu.Separator();
        dialog.urlMenuItem = new JMenuItem();
        dialog.htmlCodeMenuItem = new JMenuItem();
        dialog.menuSeparatorAfterHtmlCode = new javax.swing.JPopupMenu.Separator();
        dialog.refreshMenuItem = new JMenuItem();
        dialog.menuSeparatorAfterRefresh = new javax.swing.JPopupMenu.Separator();
        dialog.closeMenuItem = new JMenuItem();

        dialog.popupCreateItem.setText("Create");
        dialog.popupCreateItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dialog.createSettings();
            }

        });
        dialog.popupMenu.add(dialog.popupCreateItem);
        dialog.popupMenu.add(dialog.popupSeparatorTop);
        dialog.popupEditItem.setFont(new java.awt.Font("Segoe UI", Font.BOLD, 12));
        dialog.popupEditItem.setText("Edit");
        // The Edit item's enabled state follows GUIBean.tableSingleSelected. The EL name "GUIBean"
        // resolves through getGUIBean(), because a bean property name whose first two letters are
        // capitals keeps its case.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), dialog.popupEditItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        dialog.bindingGroup.addBinding(binding);
        dialog.popupEditItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dialog.editSettings();
            }

        });
        dialog.popupMenu.add(dialog.popupEditItem);
        dialog.popupDeleteItem.setText("Delete");
        // Delete follows tableManySelected rather than tableSingleSelected, so it is the one popup
        // action bound to a flag other than single selection.
        org.jdesktop.beansbinding.Binding binding1 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), dialog.popupDeleteItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        dialog.bindingGroup.addBinding(binding1);
        dialog.popupDeleteItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dialog.deleteSettings();
            }

        });
        dialog.popupMenu.add(dialog.popupDeleteItem);
        dialog.disablePopupCheckBox.setText("Disable License Generation");
        org.jdesktop.beansbinding.Binding binding2 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), dialog.disablePopupCheckBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        dialog.bindingGroup.addBinding(binding2);
        // Swing toggles the check box before this listener runs, so the worker reads the new
        // state. The worker is started first and the progress dialog shown afterwards; the
        // worker's done() hides it.
        dialog.disablePopupCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                new PopupDisableGenerationWorker(dialog).execute();
                dialog.progressDialog.setMessage("Modifying...");
                dialog.progressDialog.setVisible(true);
            }

        });
        dialog.popupMenu.add(dialog.disablePopupCheckBox);
        dialog.popupMenu.add(dialog.popupSeparatorBottom);
        dialog.popupUrlItem.setText("Display License Generation URL");
        org.jdesktop.beansbinding.Binding binding3 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), dialog.popupUrlItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        dialog.bindingGroup.addBinding(binding3);
        dialog.popupUrlItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                dialog.showGenerationUrl();
            }

        });
        dialog.popupMenu.add(dialog.popupUrlItem);
        dialog.popupHtmlCodeItem.setText("Display HTML Form Code");
        org.jdesktop.beansbinding.Binding binding4 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), dialog.popupHtmlCodeItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        dialog.bindingGroup.addBinding(binding4);
        dialog.popupHtmlCodeItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dialog.showHtmlFormCode();
            }

        });
        dialog.popupMenu.add(dialog.popupHtmlCodeItem);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setTitle("Manage License Generation Settings");
        // windowOpened starts the first background refresh, so the list is fetched again from
        // storage each time the dialog opens.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                dialog.saveWindowSize();
            }

            @Override
            public void windowOpened(WindowEvent evt) {
                dialog.refresh();
            }

        });
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                // Case-insensitive test on the selected database type. An offline product on the
                // "derby" type gets only an error message; the same type also disables the Actions
                // menu at the end of the constructor.
                if (dialog.product.isOnline() == false && dialog.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
                    JOptionPane.showMessageDialog(dialog, "Local Embedded Database can not be used for auto license generation.", "Auto License Generation", JOptionPane.ERROR_MESSAGE);
                } else if (dialog.product.isOnline() == false && dialog.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0) {
                    int serverCount = 0;
                    try {
                        // Counts the rows returned by the Algas settings DAO. If the query throws,
                        // the count stays 0 and the information message below is shown anyway.
                        serverCount = LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().queryForAll().size();
                    } catch (Exception ex) {
                        logger.error("ManageLicenseGenerationSettings106", ex);
                    }
                    if (serverCount <= 0) {
                        try {
                            // Pauses 500 ms on the event thread before showing the message. An
                            // interrupt just cuts the pause short.
                            Thread.sleep(500);
                        } catch (InterruptedException ex) {
                        }
                        JOptionPane.showMessageDialog(dialog, "Auto License Generation and Activation Server is not installed on current database.\n\n"
                                + "License generation settings can be created but you will need Auto License Generation and Activation Server to handle license generation requests.", "Information", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }

        });
        dialog.settingsPanel.setBorder(BorderFactory.createTitledBorder("License Generation Settings"));
        // The auto row sorter makes view row order differ from model order, so every lookup of a
        // bean goes through convertRowIndexToModel.
        dialog.settingsTable.setAutoCreateRowSorter(true);
        dialog.settingsTable.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 11)); // NOI18N
        // Empty placeholder model. It is replaced by a LicenseSettingsTableModel later in the
        // constructor, except for an offline product on the "derby" type.
        dialog.settingsTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{}
        ));
        dialog.settingsTable.setShowVerticalLines(false);
        dialog.settingsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Runs for every click, so it also refreshes the selection state after a plain
                // left click.
                dialog.handleTableMouseClick(evt);
            }

        });
        dialog.settingsTable.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                // Delete removes the selected rows only when at least one row is selected. F5
                // reloads the list.
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    if (dialog.settingsTable.getSelectedRowCount() > 0) {
                        dialog.deleteSettings();
                    }
                } else if (evt.getKeyCode() == KeyEvent.VK_F5) {
                    dialog.refresh();
                }
                // Runs after every key release, because arrow keys and shortcuts change the
                // selection without a mouse event. The null event makes the handler only re-read
                // the selection.
                dialog.handleTableMouseClick(null);
            }

        });
        dialog.scrollPane.setViewportView(dialog.settingsTable);
        javax.swing.GroupLayout settingsPanelLayout = new javax.swing.GroupLayout(dialog.settingsPanel);
        dialog.settingsPanel.setLayout(settingsPanelLayout);
        settingsPanelLayout.setHorizontalGroup(
                settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 743, Short.MAX_VALUE)
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(settingsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(dialog.scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)
                                .addContainerGap()))
        );
        settingsPanelLayout.setVerticalGroup(
                settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 262, Short.MAX_VALUE)
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(settingsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(dialog.scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
                                .addContainerGap()))
        );
        dialog.actionsMenu.setText("Actions");
        dialog.createMenuItem.setText("Create");
        dialog.createMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                dialog.createSettings();
            }

        });
        dialog.actionsMenu.add(dialog.createMenuItem);
        dialog.actionsMenu.add(dialog.menuSeparatorAfterCreate);
        dialog.editMenuItem.setText("Edit");
        org.jdesktop.beansbinding.Binding binding5 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), dialog.editMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        dialog.bindingGroup.addBinding(binding5);
        dialog.editMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                dialog.editSettings();
            }

        });
        dialog.actionsMenu.add(dialog.editMenuItem);
        dialog.deleteMenuItem.setText("Delete");
        org.jdesktop.beansbinding.Binding binding6 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), dialog.deleteMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        dialog.bindingGroup.addBinding(binding6);
        dialog.deleteMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                dialog.deleteSettings();
            }

        });
        dialog.actionsMenu.add(dialog.deleteMenuItem);
        dialog.disableMenuCheckBox.setText("Disable License Generation");
        org.jdesktop.beansbinding.Binding binding7 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), dialog.disableMenuCheckBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        dialog.bindingGroup.addBinding(binding7);
        dialog.disableMenuCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Same flow as the popup check box, but MenuDisableGenerationWorker reads the menu
                // check box as the source of the new state.
                new MenuDisableGenerationWorker(dialog).execute();
                dialog.progressDialog.setMessage("Modifying...");
                dialog.progressDialog.setVisible(true);
            }

        });
        dialog.actionsMenu.add(dialog.disableMenuCheckBox);
        dialog.actionsMenu.add(dialog.menuSeparatorAfterDisable);
        dialog.urlMenuItem.setText("Display License Generation URL");
        org.jdesktop.beansbinding.Binding binding8 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), dialog.urlMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        dialog.bindingGroup.addBinding(binding8);
        dialog.urlMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                dialog.showGenerationUrl();
            }

        });
        dialog.actionsMenu.add(dialog.urlMenuItem);
        dialog.htmlCodeMenuItem.setText("Display HTML Form Code");
        org.jdesktop.beansbinding.Binding binding9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), dialog.htmlCodeMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        dialog.bindingGroup.addBinding(binding9);
        dialog.htmlCodeMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                dialog.showHtmlFormCode();
            }

        });
        dialog.actionsMenu.add(dialog.htmlCodeMenuItem);
        dialog.actionsMenu.add(dialog.menuSeparatorAfterHtmlCode);
        dialog.refreshMenuItem.setText("Refresh");
        dialog.refreshMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                dialog.refresh();
            }

        });
        dialog.actionsMenu.add(dialog.refreshMenuItem);
        dialog.actionsMenu.add(dialog.menuSeparatorAfterRefresh);
        dialog.closeMenuItem.setText("Close");
        dialog.closeMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Saves the size before dispose(). dispose() does not raise windowClosing, so
                // without this the size would not be saved here.
                dialog.saveWindowSize();
                dialog.dispose();
            }

        });
        dialog.actionsMenu.add(dialog.closeMenuItem);
        dialog.menuBar.add(dialog.actionsMenu);
        dialog.setJMenuBar(dialog.menuBar);
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(dialog.getContentPane());
        dialog.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(dialog.settingsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(dialog.settingsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        // All bindings are activated together here, which also sets each item's first enabled
        // state from GUIBean.
        dialog.bindingGroup.bind();
        this.pack();
        // A saved height of 0 or less means no size has been stored yet, and the size from pack()
        // is kept. Otherwise the width and height stored by saveWindowSize() are restored.
        if (clientOptions.getSettingsWindowHeight() > 0) {
            this.setSize(clientOptions.getSettingsWindowWidth(), clientOptions.getSettingsWindowHeight());
        }
        setLocationRelativeTo(parentFrame);
        // Paints the empty viewport area below the last row white.
        scrollPane.getViewport().setBackground(Color.white);

        // Assigned only now. The componentShown listener reads this field, and it runs only once
        // the dialog is shown, after the constructor has returned.
        this.clientOptions = clientOptions;

        // An offline product on the "derby" type gets a disabled Actions menu and keeps the empty
        // placeholder model.
        if (!product.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
            actionsMenu.setEnabled(false);
        } else if (product != null) {
            // The model is built from the product's current settings list. The same list is handed
            // to setItems after every background operation.
            settingsTable.setModel(new LicenseSettingsTableModel(product.getLicenseGenerationSettings()));
        }
        // Created after all listeners are registered. Nothing uses it before the dialog is shown.
        progressDialog = new ProgressDialog(parentFrame);
        // Registered for Object.class, so it applies to every column that has no more specific
        // renderer.
        settingsTable.setDefaultRenderer(Object.class, new SettingsIdCellRenderer());
        // the placeholder model of a disabled dialog has no columns
        if (settingsTable.getColumnModel().getColumnCount() > 0) {
            settingsTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        }
    }

    @Override
    protected final JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Gives the beans binding EL expressions, such as ${GUIBean.tableSingleSelected}, access to
     * the selection holder.
     */
    public final GUIBeanTable getGUIBean() {
        return guiBean;
    }

    /**
     * Writes the size into the shared client options, where the next constructor reads it back.
     */
    private void saveWindowSize() {
        clientOptions.setSettingsWindowHeight(this.getHeight());
        clientOptions.setSettingsWindowWidth(this.getWidth());
    }

    /**
     * Opens the settings editor on a new bean linked to this product. Only a result of 1 stores
     * it; 0 and any other value leave everything unchanged.
     */
    private void createSettings() {
        LicenseGenerationSettingsBean settings = new LicenseGenerationSettingsBean();
        settings.setProduct(product);
        GenerationSettingsDialog generationSettingsDialog = new GenerationSettingsDialog(frame, product, settings);
        int result = generationSettingsDialog.showDialog();
        if (result != 0) {
            if (result == 1) {
                new SwingWorker() {
                    // Taken when the worker is created on the event thread, before doInBackground
                    // replaces product with a refreshed copy.
                    private CategoryBean parentCategory = product.getParentCategory();

                    @Override
                    protected void done() {
                        ((LicenseSettingsTableModel) settingsTable.getModel()).setItems(product.getLicenseGenerationSettings());
                        guiBean.setSelectedObject(null);
                        progressDialog.setVisible(false);
                    }

                    @Override
                    protected Object doInBackground() {
                        try {
                            if (product.isOnline()) {
                                // For online products the record is created, then the product is
                                // fetched again so its settings list contains the new entry. The
                                // parent category is set back on the returned object.
                                LicenseManagerMainJFrame.dataAccessor.createRecord(6, settings);
                                product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
                                product.setParentCategory(parentCategory);
                            } else {
                                // Offline products are only saved through databaseManager; the
                                // product object is not fetched again.
                                LicenseManagerMainJFrame.databaseManager.createEntity(6, settings);
                            }
                        } catch (Exception ex) {
                            // A failure is only logged. done() still runs and reloads the table
                            // from the product's list.
                            logger.error("ManageLicenseGenerationSettings101", ex);
                        }
                        return null;
                    }

                }.execute();

                progressDialog.setMessage("Creating generating settings...");
                progressDialog.setVisible(true);
            }
        }

    }

    private void editSettings() {
        // The editor works on a copy made with BeanUtils, so cancelling leaves the bean shown in
        // the table untouched. If the first copy throws, the editor opens on a partly filled bean.
        final LicenseGenerationSettingsBean selected = ((LicenseGenerationSettingsBean) guiBean.getSelectedObject());
        LicenseGenerationSettingsBean bean = new LicenseGenerationSettingsBean();
        try {
            BeanUtils.copyProperties(bean, selected);
        } catch (Exception ex) {
            logger.error("ManageLicenseGenerationSettings102", ex);
        }
        GenerationSettingsDialog generationSettingsDialog = new GenerationSettingsDialog(frame, product, bean);
        int result = generationSettingsDialog.showDialog();
        if (result != 0) {
            if (result == 1) {
                try {
                    // The edits are copied back into the table's own bean before saving. The
                    // in-memory bean keeps the changes even if the background save fails.
                    BeanUtils.copyProperties(selected, bean);
                } catch (Exception ex) {
                    logger.error("ManageLicenseGenerationSettings103", ex);
                }
                new SwingWorker() {
                    @Override
                    protected void done() {
                        ((LicenseSettingsTableModel) settingsTable.getModel()).setItems(product.getLicenseGenerationSettings());
                        guiBean.setSelectedObject(null);
                        progressDialog.setVisible(false);
                    }

                    @Override
                    protected Object doInBackground() {
                        try {
                            // The storage path is chosen by the online flag of the settings' own
                            // product, not this dialog's field.
                            if (!selected.getProduct().isOnline()) {
                                LicenseManagerMainJFrame.databaseManager.updateEntity(6, selected);
                            } else {
                                LicenseManagerMainJFrame.dataAccessor.updateRecord(6, selected);
                            }
                        } catch (Exception ex) {
                            logger.error("ManageLicenseGenerationSettings104", ex);
                        }
                        return null;
                    }

                }.execute();

                progressDialog.setMessage("Modifying generating settings...");
                progressDialog.setVisible(true);

            }
        }
    }

    /**
     * A null event means a key release: only the selection state is re-read and no popup is shown.
     */
    private void handleTableMouseClick(MouseEvent evt) {
        int selectedCount;
        if (evt != null) {
            Point p = evt.getPoint();
            int row = settingsTable.rowAtPoint(p);
            if (SwingUtilities.isRightMouseButton(evt)) {
                // A right click selects the row under the pointer unless two or more rows are
                // already selected. This keeps a multi-row selection for the popup's Delete.
                if (settingsTable.getSelectedRowCount() < 2) {
                    settingsTable.getSelectionModel().setSelectionInterval(row, row);
                }
                popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }
        selectedCount = settingsTable.getSelectedRowCount();
        if (selectedCount == 1) {
            // The view row is converted to a model index because of the row sorter. For example,
            // after sorting, view row 0 may be model item 3. The check boxes are set from this
            // bean's disable flag.
            LicenseGenerationSettingsBean bean = (LicenseGenerationSettingsBean) ((LicenseSettingsTableModel) settingsTable.getModel()).getItem(settingsTable.convertRowIndexToModel(settingsTable.getSelectedRow()));
            guiBean.setSelectedObject(bean);
            disableMenuCheckBox.setSelected(bean.isDisableGeneration());
            disablePopupCheckBox.setSelected(bean.isDisableGeneration());
            // A double click on a single selected row opens the editor directly.
            if (evt != null && evt.getClickCount() == 2) {
                editSettings();
            }
        } else if (selectedCount > 1) {
            // Several rows: each selected view row is mapped to its model bean and the list is
            // stored as the multi-selection.
            int[] selectedRows = settingsTable.getSelectedRows();

            ArrayList list = new ArrayList();
            for (int i = 0; i < selectedRows.length; i++) {
                list.add(((LicenseSettingsTableModel) settingsTable.getModel()).getItem(settingsTable.convertRowIndexToModel(selectedRows[i])));
            }
            guiBean.setSelectedObjects(list);
            // With several rows there is no single flag to show, so both check boxes are cleared.
            disableMenuCheckBox.setSelected(false);
            disablePopupCheckBox.setSelected(false);
        }
    }

    private void deleteSettings() {
        // The wording depends on the count. For example, 3 selected rows give "Selected 3 license
        // generation settings will be deleted".
        int selectedCount = this.settingsTable.getSelectedRowCount();
        String message = "";
        String title = "";
        if (selectedCount == 1) {
            message = "Selected 1 license generation setting will be deleted, are you sure?";
            title = "Delete License Generation Setting";
        } else if (selectedCount > 1) {
            message = "Selected " + String.valueOf(selectedCount) + " license generation settings will be deleted, are you sure?";
            title = "Delete License Generation Settings";
        }

        int selectedOption = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);

        // Continues only when the user confirms. Cancel and closing the dialog, which returns -1,
        // both stop here.
        if (selectedOption != JOptionPane.CANCEL_OPTION && selectedOption != -1) {
            new SwingWorker() {
                @Override
                protected void done() {
                    progressDialog.setVisible(false);
                    ((LicenseSettingsTableModel) settingsTable.getModel()).setItems(product.getLicenseGenerationSettings());
                    guiBean.setSelectedObject(null);
                }

                @Override
                protected Object doInBackground() {
                    // Deletes the beans in GUIBean's selected list one by one. Each failure is
                    // logged and the loop goes on with the next bean.
                    ArrayList selected = guiBean.getSelectedObjects();
                    for (int i = 0; i < selected.size(); i++) {
                        LicenseGenerationSettingsBean licenseGenerationSettings = (LicenseGenerationSettingsBean) selected.get(i);

                        try {
                            if (!licenseGenerationSettings.getProduct().isOnline()) {
                                LicenseManagerMainJFrame.databaseManager.deleteEntity(6, licenseGenerationSettings);
                            } else {
                                LicenseManagerMainJFrame.dataAccessor.deleteRecord(6, licenseGenerationSettings);
                                // For online products the product is fetched again after each
                                // single delete, so the list read in done() reflects all deletions
                                // made so far.
                                product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
                            }
                        } catch (Exception ex) {
                            logger.error("ManageLicenseGenerationSettings105", ex);
                        }
                    }
                    return null;
                }
            }.execute();

            progressDialog.setMessage("Deleting generating settings...");
            progressDialog.setVisible(true);
        }

    }

    /**
     * The product needs at least one license template. The first template is preselected in the
     * choice dialog.
     */
    private void showGenerationUrl() {
        if (product.getLicenseTemplates().size() > 0) {
            Object[] possibilities = product.getLicenseTemplates().toArray();
            // showInputDialog returns null when the user cancels or closes it.
            Object select = JOptionPane.showInputDialog(frame, "Select a license template.", "Template", JOptionPane.PLAIN_MESSAGE, null, possibilities, possibilities[0]);
            // Besides a cancel, an entry whose text is exactly "No license template defined" is
            // also skipped. Only a real LicenseTemplateBean reaches the cast below.
            if (select != null && select.toString().compareTo("No license template defined") != 0) {
                long templateID = ((LicenseTemplateBean) select).getTemplateID();
                // The URL dialog gets the single selected settings bean and the chosen template's
                // ID. The third argument is null.
                GenerationUrlDialog generationUrl = new GenerationUrlDialog(frame, (LicenseGenerationSettingsBean) guiBean.getSelectedObject(), null, templateID);
                generationUrl.setVisible(true);
            }
        } else {
            JOptionPane.showMessageDialog(this, "No license template defined for this product.", "License Template", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Fetches the product again in the background, then reloads the table and clears the selection
     * in done().
     */
    private void refresh() {
        new SwingWorker() {
            @Override
            protected void done() {
                ((LicenseSettingsTableModel) settingsTable.getModel()).setItems(product.getLicenseGenerationSettings());
                guiBean.setSelectedObject(null);
                progressDialog.setVisible(false);
            }

            @Override
            protected Object doInBackground() {
                try {
                    if (product.isOnline()) {
                        CategoryBean parentCategory = product.getParentCategory();
                        // Online: the returned object replaces product, and the parent category
                        // taken just before is set back on it.
                        product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
                        product.setParentCategory(parentCategory);
                    } else {
                        // Offline: databaseManager refreshes the existing product object in place.
                        LicenseManagerMainJFrame.databaseManager.refreshEntity(2, product);
                    }
                } catch (SQLException ex) {
                    logger.error("ManageLicenseGenerationSettings109", ex);
                }
                return null;
            }

        }.execute();
        progressDialog.setMessage("Refreshing...");
        progressDialog.setVisible(true);
    }

    /**
     * Same template choice as showGenerationUrl(). HtmlFormDialog also receives the client options
     * along with the selected settings and the template ID.
     */
    private void showHtmlFormCode() {
        if (product.getLicenseTemplates().size() > 0) {
            Object[] possibilities = product.getLicenseTemplates().toArray();
            Object select = JOptionPane.showInputDialog(frame, "Select a license template.", "Template", JOptionPane.PLAIN_MESSAGE, null, possibilities, possibilities[0]);
            if (select != null && select.toString().compareTo("No license template defined") != 0) {
                long templateID = ((LicenseTemplateBean) select).getTemplateID();
                HtmlFormDialog htmlDialog = new HtmlFormDialog(frame, clientOptions, (LicenseGenerationSettingsBean) guiBean.getSelectedObject(), null, templateID);
                htmlDialog.setVisible(true);
            }

        } else {
            JOptionPane.showMessageDialog(this, "No license template defined for this product.", "License Template", JOptionPane.ERROR_MESSAGE);
        }

    }
}
