/*
 * Shows a modal window that lists one product's license templates and lets the user create, edit,
 * delete and view them, and open code dialogs for a single template. The constructor builds a
 * popup menu and an Actions menu whose items call the same private handlers. Beans Binding ties
 * each item's enabled state to the selection flags of the GUIBeanTable returned by getGUIBean.
 * handleTableClick copies the table selection into that GUIBeanTable, and the edit, delete, view
 * and code handlers read it from there instead of from the table. Each data-changing handler does
 * its database or remote work in a SwingWorker while a ProgressDialog is shown, then reloads the
 * table from the product and clears the stored selection; the field result becomes 1 once a change
 * is confirmed, and showDialog returns it after the window closes.
 */
package com.license4j.licensemanager.dialogs;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.table.LicenseCellRenderer;
import com.license4j.licensemanager.table.LicenseTemplateTableModel;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ArrayList;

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
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.BindingGroup;

public final class ManageTemplatesDialog extends JDialog {

    /**
     * Root logger; each catch logs with its own key string, so the failing step can be found in
     * the log.
     */
    private static final Logger logger = Logger.getRootLogger();
    
    /**
     * The product whose templates are listed. The online branches of the workers replace this
     * reference with the object returned by refreshRecord, so later calls to
     * product.getLicenseTemplates() read the reloaded list.
     */
    private ProductBean product;
    /**
     * Created last in the constructor with the parent frame as owner and shared by every worker,
     * which shows it after execute and hides it in done.
     */
    private final ProgressDialog progressDialog;
    /**
     * Holds the template or templates last selected in the table; the enabled bindings read its
     * tableSingleSelected and tableManySelected properties through getGUIBean.
     */
    private GUIBeanTable guiBeanTable;
    /**
     * Supplies the stored window size when the constructor runs and receives the current size in
     * saveWindowSize.
     */
    private ClientOptionsBean clientOptions;
    private final Frame parentFrame;
    /**
     * Returned by showDialog. It starts at 0 and is set to 1 by createTemplate, editTemplate and
     * deleteTemplates as soon as the user confirms, before the background save runs and whether or
     * not that save succeeds.
     */
    private int result = 0;
    private JMenuItem menuCloseItem;
    private JMenuItem menuCreateItem;
    private JMenuItem menuDeleteItem;
    private JMenuItem menuEasyValidateCodeItem;
    private JMenuItem menuEditItem;
    private JMenu actionsMenu;
    private JMenuBar menuBar;
    private JPanel templatesPanel;
    private JPopupMenu popupMenu;
    private JScrollPane tableScrollPane;
    private JPopupMenu.Separator menuSeparatorAfterDelete;
    private JPopupMenu.Separator menuSeparatorAfterView;
    private JPopupMenu.Separator popupSeparatorAfterEasyValidate;
    private JPopupMenu.Separator popupSeparatorAfterCreate;
    private JPopupMenu.Separator menuSeparatorAfterCreate;
    private JPopupMenu.Separator menuSeparatorAfterRefresh;
    private JPopupMenu.Separator menuSeparatorAfterEasyValidate;
    private JPopupMenu.Separator popupSeparatorAfterDelete;
    private JTable templatesTable;
    private JMenuItem popupCreateItem;
    private JMenuItem popupDeleteItem;
    private JMenuItem popupEasyValidateCodeItem;
    private JMenuItem popupEditItem;
    private JMenuItem popupValidateCodeItem;
    private JMenuItem popupViewItem;
    private JMenuItem menuRefreshItem;
    private JMenuItem menuValidateCodeItem;
    private JMenuItem menuViewItem;
    private BindingGroup bindingGroup;

    
    public ManageTemplatesDialog(java.awt.Frame parent, ClientOptionsBean clientOptions, ProductBean product) {
        // true makes the dialog modal, so setVisible in showDialog blocks until the window is
        // disposed.
        super(parent, true);
        this.parentFrame = parent;
        this.clientOptions = clientOptions;
        this.product = product;
        this.guiBeanTable = new GUIBeanTable();
        bindingGroup = new BindingGroup();

        // Final alias of this, so the anonymous listeners below can reach the private handlers.
        final ManageTemplatesDialog thisDialog = this;

        popupMenu = new JPopupMenu();
        popupCreateItem = new JMenuItem();
        popupSeparatorAfterCreate = new JPopupMenu.Separator();
        popupEditItem = new JMenuItem();
        popupDeleteItem = new JMenuItem();
        popupSeparatorAfterDelete = new JPopupMenu.Separator();
        popupValidateCodeItem = new JMenuItem();
        popupEasyValidateCodeItem = new JMenuItem();
        popupSeparatorAfterEasyValidate = new JPopupMenu.Separator();
        popupViewItem = new JMenuItem();
        templatesPanel = new JPanel();
        tableScrollPane = new JScrollPane();
        templatesTable = new JTable();
        menuBar = new JMenuBar();
        actionsMenu = new JMenu();
        menuCreateItem = new JMenuItem();
        menuSeparatorAfterCreate = new JPopupMenu.Separator();
        menuEditItem = new JMenuItem();
        menuDeleteItem = new JMenuItem();
        menuSeparatorAfterDelete = new JPopupMenu.Separator();
        menuValidateCodeItem = new JMenuItem();
        menuEasyValidateCodeItem = new JMenuItem();
        menuSeparatorAfterEasyValidate = new JPopupMenu.Separator();
        menuViewItem = new JMenuItem();
        menuSeparatorAfterView = new JPopupMenu.Separator();
        menuRefreshItem = new JMenuItem();
        menuSeparatorAfterRefresh = new JPopupMenu.Separator();
        menuCloseItem = new JMenuItem();

        popupCreateItem.setText("Create New Template");
        popupCreateItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thisDialog.createTemplate();
            }
        });
        popupMenu.add(popupCreateItem);
        popupMenu.add(popupSeparatorAfterCreate);

        popupEditItem.setText("Edit");
        // READ_WRITE binding from the dialog's GUIBean.tableSingleSelected property to the item's
        // enabled property, so Edit is usable only while guiBeanTable reports a single selected
        // template. The same expression guards the validate, easyValidate and View items in both
        // menus.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, thisDialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), popupEditItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupEditItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thisDialog.editTemplate();
            }
        });
        popupMenu.add(popupEditItem);

        popupDeleteItem.setText("Delete");
        // Delete binds to tableManySelected instead, so it stays enabled when several rows are
        // selected and can act on all of them.
        org.jdesktop.beansbinding.Binding binding2 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, thisDialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), popupDeleteItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding2);

        popupDeleteItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thisDialog.deleteTemplates();
            }
        });
        popupMenu.add(popupDeleteItem);
        popupMenu.add(popupSeparatorAfterDelete);

        popupValidateCodeItem.setText("Display validate Code");
        org.jdesktop.beansbinding.Binding binding3 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, thisDialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), popupValidateCodeItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding3);

        popupValidateCodeItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thisDialog.displayValidateCode();
            }
        });
        popupMenu.add(popupValidateCodeItem);

        popupEasyValidateCodeItem.setText("Display easyValidate Code");
        org.jdesktop.beansbinding.Binding binding4 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, thisDialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), popupEasyValidateCodeItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding4);

        popupEasyValidateCodeItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thisDialog.displayEasyValidateCode();
            }
        });
        popupMenu.add(popupEasyValidateCodeItem);
        popupMenu.add(popupSeparatorAfterEasyValidate);

        popupViewItem.setFont(new java.awt.Font("Segoe UI", 1, 12)); // NOI18N
        popupViewItem.setText("View");
        org.jdesktop.beansbinding.Binding binding5 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, thisDialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), popupViewItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding5);

        popupViewItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thisDialog.viewTemplate();
            }
        });
        popupMenu.add(popupViewItem);

        // DISPOSE_ON_CLOSE makes the window's close button end the modal wait in showDialog;
        // windowClosing below still runs first and stores the size.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Manage License Templates");
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowOpened(WindowEvent e) {
               // Templates are reloaded every time the window opens, so the list comes from the
               // data store rather than only from the product object passed in.
               thisDialog.refreshTemplates();
          }

            @Override
            public void windowClosing(WindowEvent e) {
                // The close button and the Close menu item are the only paths that store the size;
                // the Escape action from createRootPane disposes the dialog without calling
                // saveWindowSize.
                thisDialog.saveWindowSize();
            }
        });

        templatesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("License Templates"));

        // With a row sorter the view order can differ from the model order, which is why
        // handleTableClick converts every selected row with convertRowIndexToModel.
        templatesTable.setAutoCreateRowSorter(true);
        templatesTable.setFont(new java.awt.Font("Monospaced", 0, 11)); // NOI18N
        // Placeholder model with no rows or columns. The constructor replaces it with a
        // LicenseTemplateTableModel when product is not null, and every handler casts the model to
        // that type.
        templatesTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{

                }
        ));
        templatesTable.setShowVerticalLines(false);
        // A mouse click updates the stored selection, opens the popup on a right click and opens
        // View on a double click.
        templatesTable.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                thisDialog.handleTableClick(evt);
            }
        });
        templatesTable.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                // The first sync copies a selection changed from the keyboard, such as with the
                // arrow keys, into guiBeanTable before Delete or F5 act on it. Passing null tells
                // handleTableClick to skip its mouse-only steps.
                thisDialog.handleTableClick(null);
                
                if(evt.getKeyCode() == KeyEvent.VK_DELETE){
                    // Delete with no selected rows is ignored, so no confirmation appears.
                    if (templatesTable.getSelectedRowCount() > 0) {
                        thisDialog.deleteTemplates();
                    }
                }else if(evt.getKeyCode() == KeyEvent.VK_F5 ){
                    thisDialog.refreshTemplates();
                }
                
                // The second sync records the table selection as it stands once the key action has
                // been started. The delete and refresh workers run asynchronously and may later
                // clear the stored selection with setSelectedObject(null).
                thisDialog.handleTableClick(null);
            }
        });
        tableScrollPane.setViewportView(templatesTable);

        javax.swing.GroupLayout templatesPanelLayout = new javax.swing.GroupLayout(templatesPanel);
        templatesPanel.setLayout(templatesPanelLayout);
        // The inner group places the scroll pane between container gaps and lets it grow. The
        // outer gap, with a preferred width of 876 and a preferred height of 283 below, sets the
        // panel's preferred size above the scroll pane's own 524 by 261.
        templatesPanelLayout.setHorizontalGroup(
                templatesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 876, Short.MAX_VALUE)
                .addGroup(templatesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(templatesPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(tableScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)
                                .addContainerGap()))
        );
        templatesPanelLayout.setVerticalGroup(
                templatesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 283, Short.MAX_VALUE)
                .addGroup(templatesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(templatesPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(tableScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
                                .addContainerGap()))
        );

        actionsMenu.setText("Actions");

        menuCreateItem.setText("Create New Template");
        menuCreateItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thisDialog.createTemplate();
            }
        });
        actionsMenu.add(menuCreateItem);
        actionsMenu.add(menuSeparatorAfterCreate);

        menuEditItem.setText("Edit");
        org.jdesktop.beansbinding.Binding binding6 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, thisDialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuEditItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding6);

        menuEditItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thisDialog.editTemplate();
            }
        });
        actionsMenu.add(menuEditItem);

        menuDeleteItem.setText("Delete");
        org.jdesktop.beansbinding.Binding binding7 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, thisDialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), menuDeleteItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding7);

        menuDeleteItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thisDialog.deleteTemplates();
            }
        });
        actionsMenu.add(menuDeleteItem);
        actionsMenu.add(menuSeparatorAfterDelete);

        menuValidateCodeItem.setText("Display validate Code");
        org.jdesktop.beansbinding.Binding binding8 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, thisDialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuValidateCodeItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding8);

        menuValidateCodeItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thisDialog.displayValidateCode();
            }
        });
        actionsMenu.add(menuValidateCodeItem);

        menuEasyValidateCodeItem.setText("Display easyValidate Code");
        org.jdesktop.beansbinding.Binding binding9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, thisDialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuEasyValidateCodeItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding9);

        menuEasyValidateCodeItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thisDialog.displayEasyValidateCode();
            }
        });
        actionsMenu.add(menuEasyValidateCodeItem);
        actionsMenu.add(menuSeparatorAfterEasyValidate);

        menuViewItem.setText("View");
        org.jdesktop.beansbinding.Binding binding10 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, thisDialog, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), menuViewItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding10);

        menuViewItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thisDialog.viewTemplate();
            }
        });
        actionsMenu.add(menuViewItem);
        actionsMenu.add(menuSeparatorAfterView);

        // Refresh has no binding, so it is always enabled; F5 in the table calls the same method.
        menuRefreshItem.setText("Refresh");
        menuRefreshItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thisDialog.refreshTemplates();
            }
        });
        actionsMenu.add(menuRefreshItem);
        actionsMenu.add(menuSeparatorAfterRefresh);

        // Close stores the size first because dispose does not fire windowClosing.
        menuCloseItem.setText("Close");
        menuCloseItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thisDialog.saveWindowSize();
                thisDialog.dispose();
            }
        });
        actionsMenu.add(menuCloseItem);

        menuBar.add(actionsMenu);

        setJMenuBar(menuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(templatesPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(templatesPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );

        // Called after the last addBinding, so every binding built above is active from here on
        // and the menu items follow guiBeanTable.
        bindingGroup.bind();

        // pack sets the default size; it runs before the stored size is applied, so a stored size
        // takes precedence.
        pack();
        
        // Client properties read by the JGoodies Looks look and feel to give the menu bar a single
        // header style and a separator border.
        menuBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.SINGLE);
         menuBar.putClientProperty("Plastic.borderStyle", BorderStyle.SEPARATOR);
         
        // A positive stored height restores both stored dimensions. With a height of 0 or less the
        // packed size is kept.
        if (clientOptions.getTemplatessWindowHeight() > 0) {
            this.setSize(clientOptions.getTemplatessWindowWidth(), clientOptions.getTemplatessWindowHeight());
        }

        // Centering happens after sizing, so the final size is used to place the window over the
        // parent.
        this.setLocationRelativeTo(parentFrame);

        tableScrollPane.getViewport().setBackground(Color.white);

        // With a null product the placeholder model stays in place.
        if (product != null) {
            templatesTable.setModel(new LicenseTemplateTableModel(product.getLicenseTemplates()));
        }

        // A single renderer for every column whose class is Object or a subclass of it.
        templatesTable.setDefaultRenderer(Object.class, new LicenseCellRenderer());

        // Gives column 0 a preferred width of 50 pixels.
        templatesTable.getColumnModel().getColumn(0).setPreferredWidth(50);

        progressDialog = new ProgressDialog(parentFrame);
    }

    /**
     * Shows the dialog and returns 1 if templates were changed, otherwise 0.
     */
    public int showDialog() {
       
        // Blocks because the dialog is modal. By the time this returns, every handler that can set
        // result has already run.
        setVisible(true);

        return result;
    }

    /**
     * JDialog calls this while its own constructor runs, before the fields of this class are
     * assigned, so the listener reaches the dialog only through ManageTemplatesDialog.this when a
     * key is pressed. Escape anywhere in the focused window disposes the dialog directly.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener escapeListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ManageTemplatesDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Stores the current size in clientOptions. The constructor reads these two values back the
     * next time a dialog is built with the same options object.
     */
    private void saveWindowSize() {
        clientOptions.setTemplatessWindowHeight(this.getHeight());
        clientOptions.setTemplatessWindowWidth(this.getWidth());
    }

    /**
     * The "${GUIBean...}" expressions in the constructor resolve through this getter, so renaming
     * it breaks every enabled binding.
     */
    public GUIBeanTable getGUIBean() {
        return this.guiBeanTable;
    }

    /**
     * Reloads product and its template list in a worker. It relies on product being non-null and
     * on the table model being the LicenseTemplateTableModel installed by the constructor.
     */
    private void refreshTemplates() {
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() {

                try {
                    // Online products are fetched again as a new object. The parent category is
                    // read first and set back on the new object, so the product keeps the same
                    // parent.
                    if (product.isOnline()) {
                        CategoryBean cat = product.getParentCategory();
                        product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
                       product.setParentCategory(cat);
                    } else {
                        // Offline products are refreshed through databaseManager with the same
                        // object, so the product reference does not change.
                        LicenseManagerMainJFrame.databaseManager.refreshEntity(2, product);
                    }
                } catch (SQLException ex) {
                    // A SQLException is only logged. The table is then filled from whatever
                    // product holds at that point, which can be the data from before the refresh.
                    logger.error("ManageTemplates104", ex);
                }

                ((LicenseTemplateTableModel) templatesTable.getModel()).setTemplates(product.getLicenseTemplates());
                // The reloaded list can hold different objects, so the stored selection is
                // cleared, and the bound menu items follow that change.
                guiBeanTable.setSelectedObject(null);
                return null;
            }

            @Override
            protected void done() {
               
                // done runs on the event thread after doInBackground ends, even when it ended with
                // an exception, so the progress dialog is hidden in every case.
                progressDialog.setVisible(false);
            }
        };

        // The worker starts before setVisible, because setVisible may block if the progress dialog
        // is modal. done is queued on the event thread, so it cannot hide the dialog before
        // setVisible(true) has been called here.
        worker.execute();

        progressDialog.setMessage("Refreshing...");
        progressDialog.setVisible(true);
    }

    /**
     * Opens the wizard on a new template attached to product. Only a wizard result of 1 continues;
     * any other value returns with nothing saved and result unchanged.
     */
    private void createTemplate() {

        final LicenseTemplateBean template = new LicenseTemplateBean();
        template.setProduct(product);

        // This local result shadows the field, which is why the field is set through this.result
        // below.
        int result = new LicenseTemplateWizard(parentFrame, product, template, null, 3).showDialog();

        if (result != 1) {
            return;
        }

        this.result = 1;

        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() {

                try {
                    if (template.getProduct().isOnline()) {
                        // Online: the record is created and product is then fetched again, so the
                        // reload below reads the template list returned by dataAccessor.
                        LicenseManagerMainJFrame.dataAccessor.createRecord(3, template);
                        product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
                    } else {
                        // Offline: only createEntity runs; the table is then reloaded from the
                        // existing product's list.
                        LicenseManagerMainJFrame.databaseManager.createEntity(3, template);
                    }
                } catch (Exception ex) {
                    // Any exception is logged, and the table is still reloaded and the selection
                    // cleared.
                    logger.error("ManageTemplates101", ex);
                }

                ((LicenseTemplateTableModel) templatesTable.getModel()).setTemplates(product.getLicenseTemplates());
                guiBeanTable.setSelectedObject(null);
                return null;
            }

            @Override
            protected void done() {
                progressDialog.setVisible(false);
            }
        };

        worker.execute();

        progressDialog.setMessage("Creating license template...");
        progressDialog.setVisible(true);
    }

    /**
     * Needs exactly one stored template, which the Edit bindings enforce. The wizard edits a copy,
     * so cancelling it leaves the selected template unchanged; on OK the copy is written back into
     * selected, which the worker then adjusts and saves.
     */
    private void editTemplate() {

        final LicenseTemplateBean selected = (LicenseTemplateBean) guiBeanTable.getSelectedObject();
        final LicenseTemplateBean templateClone = new LicenseTemplateBean();
        try {
            // BeanUtils.copyProperties(dest, orig) copies the properties of the second argument
            // into the first. If it fails, the error is only logged and the wizard still opens.
            org.apache.commons.beanutils.BeanUtils.copyProperties(templateClone, selected);
        } catch (Exception ex) {
            logger.error("ManageTemplates102", ex);
        }

        int result = new LicenseTemplateWizard(parentFrame, product, templateClone, null, 3).showDialog();

        if (result != 1) {
            return;
        }

        this.result = 1;

        try {
            // Writes the wizard's values back into the very object taken from the table model, so
            // the table row shows the edit even before the save completes.
            org.apache.commons.beanutils.BeanUtils.copyProperties(selected, templateClone);
        } catch (Exception ex) {
            logger.error("ManageTemplates103", ex);
        }

        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {

                // clear settings that do not apply to the selected license type
                switch (selected.getSelectedLicenseType()) {

                    // Type 1 clears the hidden string, both name checks and every floating,
                    // inactive-period, recheck and use-count setting, but keeps the activation
                    // settings.
                    case 1:
                        selected.setInternalHiddenString(null);
                        selected.setUseCompanyNameValidation(false);
                        selected.setUseCustomerNameValidation(false);

                        selected.setFloatingAllowMultipleInstances(false);
                        selected.setFloatingLicenseCheckPeriod(0);
                        selected.setFloatingLicenseServerConnectionCheckPeriod(0);
                        selected.setMaxInactivePeriod(0);
                        selected.setServerMaximumReCheck(0);
                        selected.setAllowedUseCount(0);
                        break;

                    // Type 2 keeps the floating settings but clears activation, the hardware ID
                    // selection, the name checks and the inactive-period, recheck and use-count
                    // values.
                    case 2:
                        selected.setInternalHiddenString(null);
                        selected.setUseCompanyNameValidation(false);
                        selected.setUseCustomerNameValidation(false);
                        selected.setActivationRequired(false);
                        selected.setActivationPeriod(0);
                        selected.setGenerationTimetoActivation(false);
                        selected.setSelectedHardwareIDSelection(0);
                        selected.setMaxInactivePeriod(0);
                        selected.setServerMaximumReCheck(0);
                        selected.setAllowedUseCount(0);
                        break;

                    // Types 4 and 5 share one branch. Without activation, the edition, version,
                    // periods, custom features, time-check settings and generation date are
                    // cleared. With activation, only the generation date is cleared, and only when
                    // getSelectedActivationReturn is 1. For example, type 5 with activation and a
                    // return of 2 keeps all of those fields, and the floating block below still
                    // runs.
                    case 4:
                    case 5:
                        if (!selected.isActivationRequired()) {
                            selected.setValidProductEdition(null);
                            selected.setValidProductVersion(null);
                            selected.setValidityPeriod(0);
                            selected.setMaintenancePeriod(0);
                            selected.setSignedCustomFeatures(null);
                            selected.setUnsignedCustomFeatures(null);
                            selected.setDateTimeCheck("Do not check");
                            selected.setNtpServerCheck(false);
                            selected.setNtpServer(null);
                            selected.setNtpServerTimeout(0);
                            selected.setWebServerCheck(false);
                            selected.setWebServer(null);
                            selected.setWebServerTimeout(0);
                            selected.setQueryLocalADServer(false);
                            selected.setGenerationDateTime(null);
                        } else if (selected.getSelectedActivationReturn() == 1) {
                            selected.setGenerationDateTime(null);
                        }
                        selected.setFloatingAllowMultipleInstances(false);
                        selected.setFloatingLicenseCheckPeriod(0);
                        selected.setFloatingLicenseServerConnectionCheckPeriod(0);
                        selected.setMaxInactivePeriod(0);
                        selected.setServerMaximumReCheck(0);
                        selected.setAllowedUseCount(0);
                        break;

                    // Type 6 clears activation, floating, hidden-string and name-check settings
                    // and the generation date, but keeps maxInactivePeriod, serverMaximumReCheck
                    // and allowedUseCount.
                    case 6:
                        selected.setActivationRequired(false);
                        selected.setActivationPeriod(0);
                        selected.setGenerationTimetoActivation(false);
                        selected.setSelectedHardwareIDSelection(0);

                        selected.setFloatingAllowMultipleInstances(false);
                        selected.setFloatingLicenseCheckPeriod(0);
                        selected.setFloatingLicenseServerConnectionCheckPeriod(0);

                        selected.setInternalHiddenString(null);
                        selected.setUseCompanyNameValidation(false);
                        selected.setUseCustomerNameValidation(false);

                        selected.setGenerationDateTime(null);
                        break;
                    // Any other type, such as 3, is saved with its settings unchanged.
                    default:                                //do nothing
                }

                // The store is chosen by the template's own product flag. An exception here is not
                // caught: it ends the worker before the table reload and is kept inside the
                // SwingWorker rather than logged, while done still hides the progress dialog.
                if (!selected.getProduct().isOnline()) {
                    LicenseManagerMainJFrame.databaseManager.updateEntity(3, selected);
                } else {
                    LicenseManagerMainJFrame.dataAccessor.updateRecord(3, selected);
                }

                ((LicenseTemplateTableModel) templatesTable.getModel()).setTemplates(product.getLicenseTemplates());
                guiBeanTable.setSelectedObject(null);
                return null;
            }

            @Override
            protected void done() {
               
                progressDialog.setVisible(false);
            }
        };

        worker.execute();

        progressDialog.setMessage("Modifying license template...");
        progressDialog.setVisible(true);

    }

    /**
     * Called with a mouse event from the table, or with null from the key listener. With null, the
     * right-click and double-click steps are skipped, and only the table selection is copied into
     * guiBeanTable.
     */
    private void handleTableClick(java.awt.event.MouseEvent evt) {
        int key;

        if (evt != null) {

            Point p = evt.getPoint();
            //get the row index that contains that coordinate
            final int rowNumber = templatesTable.rowAtPoint(p);

            //Get the ListSelectionModel of the JTable
            ListSelectionModel model = templatesTable.getSelectionModel();

            //set the selected interval of rows. Using the "rowNumber"
            //variable for the beginning and end selects only that one row.
            if (SwingUtilities.isRightMouseButton(evt)) {
                // A right click with fewer than two rows selected selects just the row under the
                // pointer. With two or more rows already selected, the selection is kept so the
                // popup's Delete applies to all of them.
                if (templatesTable.getSelectedRowCount() < 2) {
                    model.setSelectionInterval(rowNumber, rowNumber);
                }

                // The popup opens at the click point of the component that fired the event.
                popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            }

        }

        // The count is read after the right-click adjustment, so the popup's bound items reflect
        // the row just selected.
        if ((key = templatesTable.getSelectedRowCount()) == 1) {

            // View indices are converted to model indices because sorting may reorder rows. For
            // example, if the sort puts model row 2 first, view row 0 converts to model index 2.
            int convertedIndex = templatesTable.convertRowIndexToModel(templatesTable.getSelectedRow());
            LicenseTemplateBean template = ((LicenseTemplateTableModel) templatesTable.getModel()).getTemplate(convertedIndex);

            guiBeanTable.setSelectedObject(template);

            // Only a real double click opens View. Key events pass null, so they never trigger it.
            if (evt != null && evt.getClickCount() == 2) {
                viewTemplate();
            }

        } else if (key > 1) {

            // Every selected row is converted and collected in view order, then stored as a list
            // through setSelectedObjects.
            int[] rows = templatesTable.getSelectedRows();
            ArrayList templates = new ArrayList();

            for (int i = 0; i < rows.length; i++) {
                int convertedIndex = templatesTable.convertRowIndexToModel(rows[i]);
                templates.add(((LicenseTemplateTableModel) templatesTable.getModel()).getTemplate(convertedIndex));
            }

            // With no selected rows, neither setter runs, so guiBeanTable keeps its previous
            // content.
            guiBeanTable.setSelectedObjects(templates);
        }

    }

    private void deleteTemplates() {

        // The confirmation counts the table's selected rows, but the worker deletes guiBeanTable's
        // stored list, so the two must match; handleTableClick keeps them in step.
        int selected = templatesTable.getSelectedRowCount();
        String message = "";
        String title = "";

        if (selected == 1) {
            message = "Selected 1 license template will be deleted, are you sure?";
            title = "Delete License Template";
        } else if (selected > 1) {
            // For example, three selected rows give "Selected 3 license templates will be deleted,
            // are you sure?".
            message = "Selected " + String.valueOf(selected) + " license templates will be deleted, are you sure?";
            title = "Delete License Templates";
        }

        int result = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);

        // Cancel and closing the confirmation both abort; only OK goes on to delete.
        if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
            return;
        }

        this.result = 1;

        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {

                // The list is whatever handleTableClick last stored through setSelectedObjects.
                ArrayList list = guiBeanTable.getSelectedObjects();

                for (int i = 0; i < list.size(); i++) {

                    // An exception from any delete ends the loop: later templates are not deleted
                    // and the table is not reloaded, while done still hides the progress dialog.
                    final LicenseTemplateBean toBeDeleted = (LicenseTemplateBean) list.get(i);

                    // Each template picks its store from its own product's flag. Online deletions
                    // fetch product again after each record, so the final reload reflects every
                    // deletion made so far.
                    if (!toBeDeleted.getProduct().isOnline()) {
                        LicenseManagerMainJFrame.databaseManager.deleteEntity(3, toBeDeleted);
                    } else {
                        LicenseManagerMainJFrame.dataAccessor.deleteRecord(3, toBeDeleted);
                        product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
                    }

                }

                ((LicenseTemplateTableModel) templatesTable.getModel()).setTemplates(product.getLicenseTemplates());
                guiBeanTable.setSelectedObject(null);
                return null;
            }

            @Override
            protected void done() {
                progressDialog.setVisible(false);
            }
        };

        worker.execute();

        progressDialog.setMessage("Deleting license template...");
        progressDialog.setVisible(true);

    }

    private void viewTemplate() {
        // Opens a LicenseViewDialog for the single stored template, owned by the parent frame and
        // given clientOptions.
        new LicenseViewDialog(this.parentFrame, 3, (LicenseTemplateBean) guiBeanTable.getSelectedObject(),null,clientOptions).setVisible(true);
    }

    private void displayEasyValidateCode() {

        // serverHost stays null unless the template requires activation.
        String serverHost = null;
        LicenseTemplateBean selected = (LicenseTemplateBean) guiBeanTable.getSelectedObject();

        if (selected.isActivationRequired()) {

            if (selected.getProduct().isOnline()) {
                // Online products use a fixed hosted activation address without prompting.
                serverHost = "https://online.license4j.com/e/autoactivate";
            } else {
                // Offline products ask for the license server address. The field is pre-filled
                // with a sample value that the user is expected to replace.
                serverHost = JOptionPane.showInputDialog(this.parentFrame, "Activation is enabled for the selected template.               \nLicense server address must be defined.", "http://YourServerName.com:PortNumber/algas/");

                // null means the input dialog was cancelled, so the method returns without a
                // message.
                if (serverHost == null) {
                    return;
                }

                // Only a non-empty value starting with "http" is accepted, which also admits
                // "https" values. An address typed without a scheme is rejected with an error.
                if (serverHost.isEmpty() || !serverHost.startsWith("http")) {
                    JOptionPane.showMessageDialog(this.parentFrame, "License server address error.", "Server Address Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }

        // Types 1, 4 and 5 open the code dialog in mode 1 with serverHost, which is null when
        // activation is off. Types 2 and 6 get an error message, and any other type does nothing.
        if (selected.getSelectedLicenseType() == 1 || selected.getSelectedLicenseType() == 4 || selected.getSelectedLicenseType() == 5) {
            new ValidateCodeDialog(this.parentFrame, selected, serverHost, 1).setVisible(true);

        } else if (selected.getSelectedLicenseType() == 2) {
            JOptionPane.showMessageDialog(this, "easyValidate method is not available for floating license text. ", "Error", JOptionPane.ERROR_MESSAGE);
        } else if (selected.getSelectedLicenseType() == 6) {
            JOptionPane.showMessageDialog(this, "easyValidate method is not available for online license key. ", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void displayValidateCode() {

        LicenseTemplateBean selected = (LicenseTemplateBean) guiBeanTable.getSelectedObject();

        // Unlike displayEasyValidateCode, this uses mode 0 with no server address and no type
        // check, so every license type opens the dialog.
        new ValidateCodeDialog(this.parentFrame, selected, null, 0).setVisible(true);

    }


}
