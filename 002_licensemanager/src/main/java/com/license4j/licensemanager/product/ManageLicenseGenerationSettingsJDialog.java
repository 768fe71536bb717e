/*
 * Shows one product's license generation settings in a table and lets the user create, edit,
 * delete, disable, refresh them and open generation URLs. Each database action runs in a
 * SwingWorker. Its doInBackground calls the local databaseManager or the onlineDatabaseManager by
 * the product's online flag, while the modal progressDialog blocks input. Its done() rebuilds the
 * table from product.getLicenseGenerationSettings(), so workers that reread an online product
 * assign the product field first. Clicks and key releases go through onTableMouse, which stores
 * the current selection in guiBean; menu items read their targets from guiBean and have their
 * enabled state bound to it.
 */
package com.license4j.licensemanager.product;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressBarJDialog;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.table.AutoGenerationSettingsTableModel;
import com.license4j.licensemanager.table.GenerationSettingsTableCellRenderer;
import com.license4j.licensemanager.table.LicenseTemplateTableModel;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableColumn;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Several fields below are package-private so DisableFromMenuWorker and DisableFromPopupWorker can
 * read the selection, table, checkboxes, product and progress dialog directly.
 */
public class ManageLicenseGenerationSettingsJDialog extends javax.swing.JDialog {
    public ManageLicenseGenerationSettingsJDialog(java.awt.Frame parent, boolean modal, ClientOptionsBean clientOptions, ProductBean product) {
        super(parent, true);
        this.product = product;
        // guiBean must exist before initComponents, because the bindings created there reach it
        // through getGUIBean when bindingGroup.bind() runs.
        guiBean = new GUIBeanTable();
        initComponents();
        // A stored height of 0 or less keeps the size pack() chose in initComponents; a positive
        // height restores the width and height saved by saveWindowSize.
        if (clientOptions.getSettingsWindowHeight() > 0) {
            setSize(clientOptions.getSettingsWindowWidth(), clientOptions.getSettingsWindowHeight());
        }
        // Centering comes after the size is restored, so it uses the final dimensions.
        this.setLocationRelativeTo(parent);
        tableScrollPane.getViewport().setBackground(Color.white);
        this.clientOptions = clientOptions;
        // For a local product with the database type "derby", the Actions menu is disabled and the
        // table keeps the empty placeholder model set in initComponents.
        if (!product.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
            actionsMenu.setEnabled(false);
        } else if (product != null) {
            // Later done() methods and onTableMouse cast the table model back to
            // AutoGenerationSettingsTableModel to reload it or fetch row beans.
            settingsTable.setModel(new AutoGenerationSettingsTableModel(product.getLicenseGenerationSettings()));
        }

        // One modal progress dialog is shared by all workers here and by the two disable workers.
        // Each caller calls execute() before setVisible(true): setVisible blocks inside its modal
        // loop, and done(), which runs on the event thread, hides it from there.
        progressDialog = new ProgressBarJDialog(null, true);
        settingsTable.setDefaultRenderer(Object.class, new GenerationSettingsTableCellRenderer());
        // Column 0 is given a preferred width of 50 pixels; the other columns keep their default
        // widths.
        TableColumn column = settingsTable.getColumnModel().getColumn(0);
        column.setPreferredWidth(50);
    }

    @Override
    protected javax.swing.JRootPane createRootPane() {
        // Escape calls dispose() directly, which fires no windowClosing event, so the window size
        // is not saved on this path.
        ActionListener escListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        rootPane.registerKeyboardAction(escListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    public GUIBeanTable getGUIBean() {
        return guiBean;
    }
    
    /**
     * Replaces the product and shows its license templates in the table through a
     * LicenseTemplateTableModel.
     */
    public void setObject(ProductBean product){
        this.product = product;
        settingsTable.setModel(new LicenseTemplateTableModel(product.getLicenseTemplates()));
    }
    
    /**
     * Stores the current size in clientOptions; the constructor applies it the next time the
     * dialog opens, if the height is positive. Called from windowClosing and from the Close menu
     * item.
     */
    private void saveWindowSize(){
        clientOptions.setSettingsWindowHeight(getHeight());
        clientOptions.setSettingsWindowWidth(getWidth());
    }
    /**
     * Opens the settings editor on a new bean already tied to the product. showDialog returning 0
     * ends here, 1 saves, and any other value does nothing. Errors in the worker are only logged;
     * done() still reloads the table and clears the stored selection.
     */
    private void createSettings() {
        final LicenseGenerationSettingsBean bean = new LicenseGenerationSettingsBean();
        bean.setProduct(product);
        LicenseGenerationSettingsJDialog dialog = new LicenseGenerationSettingsJDialog(null, true, product, bean);
        int option = dialog.showDialog();
        if (option == 0) {
            return;
        }
        if (option == 1) {
            SwingWorker modifySettingsWorker = new SwingWorker() {
                // Captured on the event thread when the worker is built, before the online branch
                // replaces the product field.
                private CategoryBean parentCategory = product.getParentCategory();

                @Override
                protected void done() {
                    ((AutoGenerationSettingsTableModel) settingsTable.getModel()).replaceSettings(product.getLicenseGenerationSettings());
                    guiBean.setSelectedObject(null);
                    progressDialog.setVisible(false);
                }

                @Override
                protected Object doInBackground() {
                    try {
                        if (!product.isOnline()) {
                            LicenseManagerMainJFrame.databaseManager.create(6, bean);
                        } else {
                            LicenseManagerMainJFrame.onlineDatabaseManager.create(6, bean);
                            // For online products the product is read again after the insert, and
                            // the captured parent category is set on the new object so it keeps
                            // the same parent as before.
                            product = (ProductBean) LicenseManagerMainJFrame.onlineDatabaseManager.read(2, product);
                            product.setParentCategory(parentCategory);
                        }
                    } catch (Exception ex) {
                        logger.error("ManageLicenseGenerationSettings101", ex);
                    }
                    return null;
                }
            };
            modifySettingsWorker.execute();
            progressDialog.setMSG("Creating generating settings...");
            progressDialog.setVisible(true);
        }

    }

    /**
     * Edits a copy, so cancelling leaves the selected bean untouched.
     * BeanUtils.copyProperties(dest, orig) copies property values from orig onto dest: first into
     * the fresh bean for the editor, then back into the selected bean on OK. If a copy throws, the
     * error is logged and the flow goes on with whatever was copied. Expects guiBean to hold a
     * single LicenseGenerationSettingsBean, which the Edit items' tableSingleSelected binding and
     * the double-click path provide.
     */
    private void editSettings() {
        final LicenseGenerationSettingsBean selected = (LicenseGenerationSettingsBean) guiBean.getSelectedObject();
        LicenseGenerationSettingsBean bean = new LicenseGenerationSettingsBean();
        try {
            BeanUtils.copyProperties(bean, selected);
        } catch (Exception ex) {
            logger.error("ManageLicenseGenerationSettings102", ex);
        }

        LicenseGenerationSettingsJDialog dialog = new LicenseGenerationSettingsJDialog(null, true, product, bean);
        int option = dialog.showDialog();
        if (option == 0) {
            return;
        }
        if (option == 1) {
            try {
                // The edits land in the selected bean itself, the same object the table model
                // holds, before the database write starts.
                BeanUtils.copyProperties(selected, bean);
            } catch (Exception ex) {
                logger.error("ManageLicenseGenerationSettings103", ex);
            }


            SwingWorker modifySettingsWorker = new SwingWorker() {

                @Override
                protected void done() {
                    ((AutoGenerationSettingsTableModel) settingsTable.getModel()).replaceSettings(product.getLicenseGenerationSettings());
                    guiBean.setSelectedObject(null);
                    progressDialog.setVisible(false);
                }

                @Override
                protected Object doInBackground() {
                    try {
                        // The local or online path is chosen from the edited bean's own product
                        // rather than the dialog's product field.
                        if (!selected.getProduct().isOnline()) {
                            LicenseManagerMainJFrame.databaseManager.update(6, selected);
                        } else {
                            LicenseManagerMainJFrame.onlineDatabaseManager.update(6, selected);
                        }
                    } catch (Exception ex) {
                        logger.error("ManageLicenseGenerationSettings104", ex);
                    }
                    return null;
                }
            };
            modifySettingsWorker.execute();
            progressDialog.setMSG("Modifying generating settings...");
            progressDialog.setVisible(true);
        }
    }

    /**
     * Called with a mouse event for clicks, and with null after every key release, in which case
     * only the selection sync below runs. On a right click with fewer than two rows selected, the
     * row under the pointer becomes the only selection, so the popup acts on it; a multi-row
     * selection is kept. With no rows selected, guiBean and the checkboxes keep their previous
     * state.
     */
    private void onTableMouse(MouseEvent evt) {
        if (evt != null) {
            Point p = evt.getPoint();
            int row = settingsTable.rowAtPoint(p);
            if (SwingUtilities.isRightMouseButton(evt)) {
                if (settingsTable.getSelectedRowCount() < 2) {
                    settingsTable.getSelectionModel().setSelectionInterval(row, row);
                }
                popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }

        int count = settingsTable.getSelectedRowCount();
        if (count == 1) {
            // The table sorts through its auto row sorter, so the view row is converted to a model
            // index before the bean is fetched; for example, after sorting, view row 0 may be
            // model row 3.
            LicenseGenerationSettingsBean generationSettings = (LicenseGenerationSettingsBean) ((AutoGenerationSettingsTableModel) settingsTable.getModel()).getSelectedObject(settingsTable.convertRowIndexToModel(settingsTable.getSelectedRow()));
            guiBean.setSelectedObject(generationSettings);
            // Both disable checkboxes show the selected bean's flag, which lets the disable
            // workers read the toggled value from them.
            menuDisableCheckBox.setSelected(generationSettings.isDisableGeneration());
            popupDisableCheckBox.setSelected(generationSettings.isDisableGeneration());

            if (evt != null) {
                // mouseClicked fires on each click, so the second click of a double click, with
                // click count 2, opens the editor for the row just stored.
                if (evt.getClickCount() == 2) {
                    editSettings();
                    return;
                }
            }
        } else if (count > 1) {
            // With several rows, each selected view row is converted to its model index and its
            // bean collected in view order. Both checkboxes are cleared, since no single flag
            // applies.
            int[] indexes = settingsTable.getSelectedRows();
            ArrayList selected = new ArrayList();
            for (int i = 0; i < indexes.length; i++) {
                selected.add(((AutoGenerationSettingsTableModel) settingsTable.getModel()).getSelectedObject(settingsTable.convertRowIndexToModel(indexes[i])));
            }
            guiBean.setSelectedObjects(selected);
            menuDisableCheckBox.setSelected(false);
            popupDisableCheckBox.setSelected(false);
        }

    }

    /**
     * Confirms, then deletes every bean in guiBean.getSelectedObjects() in one worker. With 3 rows
     * selected the message reads "Selected 3 license generation settings will be deleted". With
     * none selected, both strings stay empty and the confirm dialog still appears.
     */
    private void deleteSettings() {
        int count = settingsTable.getSelectedRowCount();

        String confirmMsg = "";
        String confirmTitle = "";
        if (count == 1) {
            confirmMsg = "Selected 1 license generation setting will be deleted, are you sure?";
            confirmTitle = "Delete License Generation Setting";
        } else if (count > 1) {
            confirmMsg = "Selected " + String.valueOf(count) + " license generation settings will be deleted, are you sure?";
            confirmTitle = "Delete License Generation Settings";
        }
        int response = JOptionPane.showConfirmDialog(ManageLicenseGenerationSettingsJDialog.this, confirmMsg, confirmTitle, JOptionPane.OK_CANCEL_OPTION);
        // Only Cancel or closing the dialog aborts; OK goes on to the delete.
        if (response == JOptionPane.CANCEL_OPTION || response == JOptionPane.CLOSED_OPTION) {
            return;
        }
        SwingWorker deleteSettingsWorker = new SwingWorker() {

            @Override
            protected void done() {
                progressDialog.setVisible(false);
                ((AutoGenerationSettingsTableModel) settingsTable.getModel()).replaceSettings(product.getLicenseGenerationSettings());
                guiBean.setSelectedObject(null);
            }

            @Override
            protected Object doInBackground() {
                ArrayList beans = guiBean.getSelectedObjects();
                for (int i = 0; i < beans.size(); i++) {
                    LicenseGenerationSettingsBean bean = (LicenseGenerationSettingsBean) beans.get(i);
                    // Each bean is deleted in its own try, so one failure is logged and the loop
                    // goes on with the rest, which can leave some selected settings deleted and
                    // others not.
                    try {
                        if (!bean.getProduct().isOnline()) {
                            LicenseManagerMainJFrame.databaseManager.delete(6, bean);
                        } else {
                            LicenseManagerMainJFrame.onlineDatabaseManager.delete(6, bean);
                            // An online product is read again after each delete, so done()
                            // rebuilds the table from the latest list.
                            product = (ProductBean) LicenseManagerMainJFrame.onlineDatabaseManager.read(2, product);
                        }
                    } catch (Exception ex) {
                        logger.error("ManageLicenseGenerationSettings105", ex);
                    }
                }
                return null;
            }
        };
        deleteSettingsWorker.execute();
        progressDialog.setMSG("Deleting generating settings...");
        progressDialog.setVisible(true);

    }

    /**
     * Needs at least one license template on the product. The input dialog lists all templates
     * with the first one preselected and returns null on cancel. A choice whose text is exactly
     * "No license template defined" is treated as no choice. The URL dialog gets the selected
     * settings bean and the chosen template's ID.
     */
    private void showGenerationUrl() {
        if (product.getLicenseTemplates().size() > 0) {
            Object[] licenseTemplates = (Object[]) product.getLicenseTemplates().toArray();
            Object selection = JOptionPane.showInputDialog(null, "Select a license template.", "Template", JOptionPane.PLAIN_MESSAGE, null, licenseTemplates, licenseTemplates[0]);
            if (selection == null) {
                return;
            }
            if (selection.toString().compareTo("No license template defined") == 0) {
                return;
            }
            // Read before the template ID, so a rejected type never opens the URL dialog.
            int licenseType = ((LicenseTemplateBean) selection).getSelectedLicenseType();
            // type 2 is the floating license server type
            if(licenseType==2){
                JOptionPane.showMessageDialog(null, "Since Floating License Server hardware ID cannot be obtained, auto generation "
                        + "of floating license text is not supported.\n", "Template Selection", JOptionPane.ERROR_MESSAGE);
                return;
            }
            long templateID = ((LicenseTemplateBean) selection).getTemplateID();
            DisplayAutomaticGenerationURLsJDialog urlJDialog = new DisplayAutomaticGenerationURLsJDialog(null, true, (LicenseGenerationSettingsBean) guiBean.getSelectedObject(), null, templateID);
            urlJDialog.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(ManageLicenseGenerationSettingsJDialog.this, "No license template defined for this product.", "License Template", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reloads the product, then lets done() rebuild the table and clear the stored selection. Only
     * SQLException is caught here. Any other exception ends doInBackground early and is kept by
     * SwingWorker for get(), which this file does not call, and done() still runs.
     */
    private void refreshSettings() {
        SwingWorker refreshSettingsWorker = new SwingWorker() {

            @Override
            protected void done() {
                ((AutoGenerationSettingsTableModel) settingsTable.getModel()).replaceSettings(product.getLicenseGenerationSettings());
                guiBean.setSelectedObject(null);
                progressDialog.setVisible(false);
            }

            @Override
            protected Object doInBackground() {
                try {
                    if (!product.isOnline()) {
                        LicenseManagerMainJFrame.databaseManager.read(2, product);
                    } else {
                        CategoryBean parentCategory = product.getParentCategory();
                        // The online read returns a new product object, so the parent category is
                        // carried over from the old one before the field is replaced.
                        product = (ProductBean) LicenseManagerMainJFrame.onlineDatabaseManager.read(2, product);
                        product.setParentCategory(parentCategory);
                    }
                } catch (SQLException ex) {
                    logger.error("ManageLicenseGenerationSettings109", ex);
                }
                return null;
            }
        };
        refreshSettingsWorker.execute();
        progressDialog.setMSG("Refreshing...");
        progressDialog.setVisible(true);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        popupMenu = new javax.swing.JPopupMenu();
        popupCreateItem = new javax.swing.JMenuItem();
        popupSeparatorAfterCreate = new javax.swing.JPopupMenu.Separator();
        popupEditItem = new javax.swing.JMenuItem();
        popupDeleteItem = new javax.swing.JMenuItem();
        popupDisableCheckBox = new javax.swing.JCheckBoxMenuItem();
        popupSeparatorAfterDisable = new javax.swing.JPopupMenu.Separator();
        popupDisplayUrlItem = new javax.swing.JMenuItem();
        settingsPanel = new javax.swing.JPanel();
        tableScrollPane = new javax.swing.JScrollPane();
        settingsTable = new javax.swing.JTable();
        menuBar = new javax.swing.JMenuBar();
        actionsMenu = new javax.swing.JMenu();
        menuCreateItem = new javax.swing.JMenuItem();
        menuSeparatorAfterCreate = new javax.swing.JPopupMenu.Separator();
        menuEditItem = new javax.swing.JMenuItem();
        menuDeleteItem = new javax.swing.JMenuItem();
        menuDisableCheckBox = new javax.swing.JCheckBoxMenuItem();
        menuSeparatorAfterDisable = new javax.swing.JPopupMenu.Separator();
        menuDisplayUrlItem = new javax.swing.JMenuItem();
        menuSeparatorAfterDisplayUrl = new javax.swing.JPopupMenu.Separator();
        menuRefreshItem = new javax.swing.JMenuItem();
        menuSeparatorAfterRefresh = new javax.swing.JPopupMenu.Separator();
        closeMenuItem = new javax.swing.JMenuItem();

        popupCreateItem.setText("Create");
        popupCreateItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupCreateItemActionPerformed(evt);
            }
        });
        popupMenu.add(popupCreateItem);
        popupMenu.add(popupSeparatorAfterCreate);

        popupEditItem.setFont(new java.awt.Font("Segoe UI", 1, 12));
        popupEditItem.setText("Edit");
        // The EL path ${GUIBean...} resolves through getGUIBean() on this dialog, which is why
        // that getter exists.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), popupEditItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupEditItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupEditItemActionPerformed(evt);
            }
        });
        popupMenu.add(popupEditItem);

        popupDeleteItem.setText("Delete");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), popupDeleteItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupDeleteItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupDeleteItemActionPerformed(evt);
            }
        });
        popupMenu.add(popupDeleteItem);

        popupDisableCheckBox.setText("Disable License Generation");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), popupDisableCheckBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupDisableCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupDisableCheckBoxActionPerformed(evt);
            }
        });
        popupMenu.add(popupDisableCheckBox);
        popupMenu.add(popupSeparatorAfterDisable);

        popupDisplayUrlItem.setText("Display License Generation URL");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), popupDisplayUrlItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupDisplayUrlItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupDisplayUrlItemActionPerformed(evt);
            }
        });
        popupMenu.add(popupDisplayUrlItem);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Manage License Generation Settings");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }

            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        settingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("License Generation Settings"));

        // The auto-created row sorter means view and model row indexes can differ; onTableMouse
        // converts between them.
        settingsTable.setAutoCreateRowSorter(true);
        settingsTable.setFont(new java.awt.Font("Monospaced", 0, 11));
        // Placeholder model with no rows or columns; the constructor replaces it unless the local
        // "derby" case applies.
        settingsTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        settingsTable.setShowVerticalLines(false);
        settingsTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                settingsTableMouseClicked(evt);
            }
        });
        // keyReleased rather than keyPressed, so the table has already moved its selection before
        // onTableMouse(null) reads it.
        settingsTable.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                settingsTableKeyReleased(evt);
            }
        });
        tableScrollPane.setViewportView(settingsTable);

        javax.swing.GroupLayout settingsPanelLayout = new javax.swing.GroupLayout(settingsPanel);
        settingsPanel.setLayout(settingsPanelLayout);
        settingsPanelLayout.setHorizontalGroup(
            settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 544, Short.MAX_VALUE)
            .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(settingsPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(tableScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        settingsPanelLayout.setVerticalGroup(
            settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 283, Short.MAX_VALUE)
            .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(settingsPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(tableScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        actionsMenu.setText("Actions");

        menuCreateItem.setText("Create");
        menuCreateItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuCreateItemActionPerformed(evt);
            }
        });
        actionsMenu.add(menuCreateItem);
        actionsMenu.add(menuSeparatorAfterCreate);

        menuEditItem.setText("Edit");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuEditItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        menuEditItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuEditItemActionPerformed(evt);
            }
        });
        actionsMenu.add(menuEditItem);

        menuDeleteItem.setText("Delete");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), menuDeleteItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        menuDeleteItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuDeleteItemActionPerformed(evt);
            }
        });
        actionsMenu.add(menuDeleteItem);

        menuDisableCheckBox.setText("Disable License Generation");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuDisableCheckBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        menuDisableCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuDisableCheckBoxActionPerformed(evt);
            }
        });
        actionsMenu.add(menuDisableCheckBox);
        actionsMenu.add(menuSeparatorAfterDisable);

        menuDisplayUrlItem.setText("Display License Generation URL");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuDisplayUrlItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        menuDisplayUrlItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuDisplayUrlItemActionPerformed(evt);
            }
        });
        actionsMenu.add(menuDisplayUrlItem);
        actionsMenu.add(menuSeparatorAfterDisplayUrl);

        menuRefreshItem.setText("Refresh");
        menuRefreshItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuRefreshItemActionPerformed(evt);
            }
        });
        actionsMenu.add(menuRefreshItem);
        actionsMenu.add(menuSeparatorAfterRefresh);

        closeMenuItem.setText("Close");
        closeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeMenuItemActionPerformed(evt);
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
                .addComponent(settingsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(settingsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Activates every binding added above; it comes after all of them so each one starts in
        // sync with guiBean.
        bindingGroup.bind();

        // Sets the initial size; the constructor may override it with the saved size afterwards.
        pack();
    }

    /**
     * Runs when the title-bar close is used; DISPOSE_ON_CLOSE then disposes the dialog after this
     * saves the size.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        this.saveWindowSize();
    }

    private void popupDeleteItemActionPerformed(java.awt.event.ActionEvent evt) {
        this.deleteSettings();
    }

    private void menuDeleteItemActionPerformed(java.awt.event.ActionEvent evt) {
        this.deleteSettings();
    }

    /**
     * Delete removes the selected settings and F5 refreshes. Every key release, including arrows,
     * then resyncs guiBean and the checkboxes through onTableMouse(null). Because the progress
     * dialog blocks until the worker's done() hides it, that resync runs after the delete or
     * refresh has finished.
     */
    private void settingsTableKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            this.deleteSettings();
        } else if(evt.getKeyCode() == KeyEvent.VK_F5){
            this.refreshSettings();
        }
        this.onTableMouse(null);
    }

    private void settingsTableMouseClicked(MouseEvent evt) {
        this.onTableMouse(evt);
    }

    private void popupEditItemActionPerformed(java.awt.event.ActionEvent evt) {
        this.editSettings();
    }

    private void popupCreateItemActionPerformed(java.awt.event.ActionEvent evt) {
        this.createSettings();
    }

    private void menuCreateItemActionPerformed(java.awt.event.ActionEvent evt) {
        this.createSettings();
    }

    private void menuEditItemActionPerformed(java.awt.event.ActionEvent evt) {
        this.editSettings();
    }

    private void menuDisplayUrlItemActionPerformed(java.awt.event.ActionEvent evt) {
        this.showGenerationUrl();
    }

    /**
     * For a local product with the database type "derby", an error explains that auto generation
     * is not possible. For other local databases, the rows from getALGASDao().queryForAll() are
     * counted; if the count is 0 or the query throws, which also leaves 0, an information message
     * follows after a 500 ms pause on the event thread. Online products skip both checks.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        
        if (!product.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
            JOptionPane.showMessageDialog(this, "Local Embedded Database can not be used for auto license generation.", "Auto License Generation", JOptionPane.ERROR_MESSAGE);
        }
        if(!product.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0){
            int generatorCount=0;
            try {
                generatorCount = LicenseManagerMainJFrame.databaseManager.getALGASDao().queryForAll().size();
            } catch (Exception e) {
                logger.error("ManageLicenseGenerationSettings106", e);
            }
            if(generatorCount<=0){
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {}
                
                JOptionPane.showMessageDialog(this, "Auto License Generation and Activation Server is not installed on current database.\n\n"
                        + "License generation settings can be created but you will need Auto License Generation and "
                        + "Activation Server to handle license generation requests.","Information",JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    private void menuDisableCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        // The worker's constructor captures the selected bean and row here on the event thread,
        // before execute() moves the write to a background thread.
        SwingWorker qusetQuery = new DisableFromMenuWorker(this);
        qusetQuery.execute();
        progressDialog.setMSG("Modifying...");
        progressDialog.setVisible(true);
    }

    private void popupDisableCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        // Same pattern as the menu checkbox, using the popup's worker so the popup checkbox is the
        // source of the new value.
        SwingWorker qusetQuery = new DisableFromPopupWorker(this);
        qusetQuery.execute();
        progressDialog.setMSG("Modifying...");
        progressDialog.setVisible(true);
    }

    private void popupDisplayUrlItemActionPerformed(java.awt.event.ActionEvent evt) {
        this.showGenerationUrl();
    }

    /**
     * dispose() fires no windowClosing event, so the size is saved explicitly before closing.
     */
    private void closeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        this.saveWindowSize();
        this.dispose();
    }

    private void menuRefreshItemActionPerformed(java.awt.event.ActionEvent evt) {
        this.refreshSettings();
    }

    /**
     * Loads fresh data from the database each time the window first opens.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        this.refreshSettings();
    }

    // Variables declaration
    private javax.swing.JMenu actionsMenu;
    private javax.swing.JMenuItem closeMenuItem;
    private javax.swing.JMenuItem menuCreateItem;
    private javax.swing.JMenuItem menuDeleteItem;
    private javax.swing.JMenuItem menuDisplayUrlItem;
    private javax.swing.JMenuItem menuEditItem;
    /**
     * Package-private so the disable workers can read the new state and set it back or mirror it.
     */
    javax.swing.JCheckBoxMenuItem menuDisableCheckBox;
    javax.swing.JCheckBoxMenuItem popupDisableCheckBox;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JPanel settingsPanel;
    private javax.swing.JPopupMenu popupMenu;
    private javax.swing.JScrollPane tableScrollPane;
    private javax.swing.JPopupMenu.Separator menuSeparatorAfterDisable;
    private javax.swing.JPopupMenu.Separator menuSeparatorAfterDisplayUrl;
    private javax.swing.JPopupMenu.Separator popupSeparatorAfterDisable;
    private javax.swing.JPopupMenu.Separator menuSeparatorAfterCreate;
    private javax.swing.JPopupMenu.Separator popupSeparatorAfterCreate;
    private javax.swing.JPopupMenu.Separator menuSeparatorAfterRefresh;
    /**
     * Package-private so the disable workers can read the selected row, reselect it and reload the
     * model.
     */
    JTable settingsTable;
    private javax.swing.JMenuItem popupCreateItem;
    private javax.swing.JMenuItem popupDeleteItem;
    private javax.swing.JMenuItem popupDisplayUrlItem;
    private javax.swing.JMenuItem popupEditItem;
    private javax.swing.JMenuItem menuRefreshItem;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration
    static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getRootLogger();
    /**
     * Replaced by the workers after online rereads; every done() reads it to rebuild the table.
     */
    ProductBean product;
    /**
     * Created once in the constructor and reused by every worker.
     */
    final ProgressBarJDialog progressDialog;
    /**
     * Holds the current single or multi selection that Edit, Delete, Disable and Display URL act
     * on, and drives the menus' enabled bindings.
     */
    GUIBeanTable guiBean;
    /**
     * Supplies the database type and the saved window size, and receives the new size on close.
     */
    private ClientOptionsBean clientOptions;
}
