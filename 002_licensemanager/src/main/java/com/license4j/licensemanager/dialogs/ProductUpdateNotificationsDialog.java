/*
 * Shows a product's update notifications in a sortable table inside a modal dialog and runs
 * create, edit, delete and view on them. handleTableClick copies the table selection into a
 * GUIBeanTable; the Edit, View and Delete menu items have their enabled state bound to that bean,
 * and each action reads its targets from it. Create and edit open ProductUpdateEditDialog first,
 * then create, edit and delete store through databaseManager for an offline product or
 * dataAccessor for an online one inside a SwingWorker, which finally refills the
 * ProductUpdateMessageTableModel and clears the bean's selection. A ProgressDialog shows a message
 * after each worker starts and is hidden in its done method.
 */
package com.license4j.licensemanager.dialogs;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.ProductUpdateMessageBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.table.ColumnAlignmentRenderer;
import com.license4j.licensemanager.table.ProductUpdateMessageTableModel;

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

/**
 * Lists, creates, edits, views and deletes the update notifications of a product.
 * @see com.license4j.licensemanager.beans.ProductUpdateMessageBean
 */
public final class ProductUpdateNotificationsDialog extends JDialog {

    /**
     * Every log entry goes to the root logger, tagged with a fixed key per failing operation.
     */
    private static final Logger logger = Logger.getRootLogger();
    /**
     * Not final: the online branches of the workers replace it with the bean returned by
     * dataAccessor.refreshRecord, and the table is refilled from whichever object it holds.
     */
    private ProductBean product;
    /**
     * Created at the end of the constructor with the same parent frame; every worker hides it in
     * done.
     */
    private final ProgressDialog progressDialog;
    /**
     * Holds the single or multiple selection that handleTableClick copies from the table; the
     * enabled bindings read its tableSingleSelected and tableManySelected properties through
     * getGUIBean.
     */
    private GUIBeanTable guiBean;

    /**
     * The parent frame.
     */
    private final Frame frame;

    private JMenuItem closeItem;
    private JMenuItem newItem;
    private JMenuItem deleteItem;
    private JMenuItem editItem;
    private JMenu actionsMenu;
    private JMenuBar menuBar;
    private JPanel notificationsPanel;
    private JPopupMenu popupMenu;
    private JScrollPane scrollPane;
    private JPopupMenu.Separator actionsSeparator2;
    private JPopupMenu.Separator actionsSeparator3;
    private JPopupMenu.Separator popupSeparator2;
    private JPopupMenu.Separator popupSeparator1;
    private JPopupMenu.Separator actionsSeparator1;
    private JPopupMenu.Separator actionsSeparator4;
    private JTable notificationTable;
    private JMenuItem popupNewItem;
    private JMenuItem popupDeleteItem;
    private JMenuItem popupEditItem;
    private JMenuItem popupViewItem;
	private JMenuItem refreshItem;
    private JMenuItem viewItem;
    private BindingGroup bindingGroup;

    /**
     * Creates the modal dialog.
     * @param parent parent frame
     * @param clientOptions client options
     * @param product product whose notifications are managed
     */
    public ProductUpdateNotificationsDialog(Frame parent, ClientOptionsBean clientOptions,
                                      ProductBean product) {
        super(parent, true);
        this.frame = parent;
        this.product = product;
        // Created before any binding is added, since the bindings reach it through getGUIBean when
        // bind runs further down.
        this.guiBean = new GUIBeanTable();
        bindingGroup = new BindingGroup();
        // The popup menu built here opens only from handleTableClick on a right-click.
        popupMenu = new JPopupMenu();
        popupNewItem = new JMenuItem();
        actionsSeparator1 = new JPopupMenu.Separator();
        popupEditItem = new JMenuItem();
        popupDeleteItem = new JMenuItem();
        popupSeparator1 = new JPopupMenu.Separator();
        popupViewItem = new JMenuItem();
        notificationsPanel = new JPanel();
        scrollPane = new JScrollPane();
        notificationTable = new JTable();
        menuBar = new JMenuBar();
        actionsMenu = new JMenu();
        newItem = new JMenuItem();
        actionsSeparator2 = new JPopupMenu.Separator();
        editItem = new JMenuItem();
        deleteItem = new JMenuItem();
        actionsSeparator3 = new JPopupMenu.Separator();
        viewItem = new JMenuItem();
        popupSeparator2 = new JPopupMenu.Separator();
        refreshItem = new JMenuItem();
        actionsSeparator4 = new JPopupMenu.Separator();
        closeItem = new JMenuItem();

        popupNewItem.setText("New Product Update Notification");
        popupNewItem.setToolTipText("");
        // New, in the popup and in the Actions menu, has no enabled binding because it needs no
        // selection.
        popupNewItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                createNotification();

            }
        });
        popupMenu.add(popupNewItem);
        popupMenu.add(actionsSeparator1);

        popupEditItem.setText("Edit");
        // Edit, here and in the Actions menu, follows the bean's tableSingleSelected property
        // through this binding; View is bound the same way.
        AutoBinding binding = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE, this,
                ELProperty.create("${GUIBean.tableSingleSelected}"),
                popupEditItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupEditItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                editNotification();

            }
        });
        popupMenu.add(popupEditItem);

        popupDeleteItem.setText("Delete");
        // Delete, in both menus, follows tableManySelected instead.
        binding = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE, this,
                ELProperty.create("${GUIBean.tableManySelected}"),
                popupDeleteItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupDeleteItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteNotifications();

            }
        });
        popupMenu.add(popupDeleteItem);
        popupMenu.add(popupSeparator1);

        // Style 1 is Font.BOLD; View is also what a double-click on a row runs.
        popupViewItem.setFont(new Font("Segoe UI", 1, 12));
        popupViewItem.setText("View");
        binding = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE, this,
                ELProperty.create("${GUIBean.tableSingleSelected}"),
                popupViewItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupViewItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                viewNotification();

            }
        });
        popupMenu.add(popupViewItem);

        setDefaultCloseOperation(
                WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Manage Product Update Notifications");
        // The table is reloaded from storage when the dialog first opens, which requires a
        // non-null product because refresh calls product.isOnline().
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowOpened(WindowEvent evt) {
                refresh();

            }
        });

        notificationsPanel.setBorder(BorderFactory.createTitledBorder(
                "Product Update Notifications"));

        // With sorting on, view row indexes can differ from model indexes, which is why
        // handleTableClick converts each one before reading a message.
        notificationTable.setAutoCreateRowSorter(true);
        notificationTable.setFont(new Font("Monospaced", 0, 11));
        // This is an empty placeholder model with no columns, replaced below when a product is
        // given.
        notificationTable.setModel(new DefaultTableModel(new Object[][]{

        }, new String[]{

                }));
        notificationTable.setShowVerticalLines(false);
        // Every click, left or right, goes through handleTableClick, which syncs the selection and
        // may open the popup or the viewer.
        notificationTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                handleTableClick(evt);

            }
        });
        // The selection is synced before the key is handled, so Delete acts on rows just chosen
        // with the keyboard, and again afterwards so the bean matches the table.
        notificationTable.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                handleTableClick(null);
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    // Delete is only honoured with at least one row selected; F5 reloads the table
                    // like the Refresh menu item.
                    if (notificationTable.getSelectedRowCount() > 0) {
                        deleteNotifications();
                    }
                } else if (evt.getKeyCode() == KeyEvent.VK_F5) {
                    refresh();
                }
                handleTableClick(null);
            }
        });
        scrollPane.setViewportView(notificationTable);

        GroupLayout notificationsPanelLayout = new GroupLayout(
                notificationsPanel);
        notificationsPanel.setLayout(notificationsPanelLayout);
        // The 0-to-876 gap runs in parallel with the scroll pane row, so the panel's preferred
        // width is 876 rather than 524 plus the container gaps; the vertical group does the same
        // with 283 and 261.
        notificationsPanelLayout.setHorizontalGroup(
                notificationsPanelLayout.createParallelGroup(
                        GroupLayout.Alignment.LEADING)
                        .addGap(0, 876, Short.MAX_VALUE)
                        .addGroup(notificationsPanelLayout.createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                                .addGroup(notificationsPanelLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 524,
                                                Short.MAX_VALUE)
                                        .addContainerGap())));
        notificationsPanelLayout.setVerticalGroup(
                notificationsPanelLayout.createParallelGroup(
                        GroupLayout.Alignment.LEADING)
                        .addGap(0, 283, Short.MAX_VALUE)
                        .addGroup(notificationsPanelLayout.createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                                .addGroup(notificationsPanelLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 261,
                                                Short.MAX_VALUE)
                                        .addContainerGap())));

        actionsMenu.setText("Actions");

        newItem.setText("New Product Update Notification");
        newItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                createNotification();

            }
        });
        actionsMenu.add(newItem);
        actionsMenu.add(actionsSeparator2);

        editItem.setText("Edit");
        binding = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE, this,
                ELProperty.create("${GUIBean.tableSingleSelected}"),
                editItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        editItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                editNotification();

            }
        });
        actionsMenu.add(editItem);

        deleteItem.setText("Delete");
        binding = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE, this,
                ELProperty.create("${GUIBean.tableManySelected}"),
                deleteItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        deleteItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteNotifications();

            }
        });
        actionsMenu.add(deleteItem);
        actionsMenu.add(actionsSeparator3);

        viewItem.setText("View");
        binding = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE, this,
                ELProperty.create("${GUIBean.tableSingleSelected}"),
                viewItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        viewItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                viewNotification();

            }
        });
        actionsMenu.add(viewItem);
        actionsMenu.add(popupSeparator2);

		// Refresh reloads the table the same way as F5 and the window-open listener.
		refreshItem.setText("Refresh");
        refreshItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                refresh();

            }
        });
		actionsMenu.add(refreshItem);
        actionsMenu.add(actionsSeparator4);


        // Close disposes the dialog, as Escape and the close button do.
        closeItem.setText("Close");
        closeItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dispose();

            }
        });
        actionsMenu.add(closeItem);

        menuBar.add(actionsMenu);

        setJMenuBar(menuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(notificationsPanel, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(notificationsPanel, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap()));

        bindingGroup.bind();

        // pack sizes the window from the layouts, chiefly the panel's preferred 876 by 283 gaps,
        // before it is centred over the parent below.
        pack();

         // JGoodies Looks client properties that set how the menu bar's header and border are
         // drawn.
         menuBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.SINGLE);
        menuBar.putClientProperty("Plastic.borderStyle", BorderStyle.SEPARATOR);
        

        setLocationRelativeTo(parent);
        scrollPane.getViewport().setBackground(Color.white);

        // populateTable
        if (product != null) {
            // The casts in refresh, create, edit, delete and click handling depend on this model.
            notificationTable.setModel(new ProductUpdateMessageTableModel(product.getProductUpdateMessages()));
        }
        // set the column with and alignment
        notificationTable.setDefaultRenderer(String.class,
                new ColumnAlignmentRenderer(0));

        // String and Integer columns both use ColumnAlignmentRenderer with the same argument 0.
        notificationTable.setDefaultRenderer(Integer.class,
                new ColumnAlignmentRenderer(0));
        notificationTable.getColumnModel().getColumn(0).setPreferredWidth(50);

        // The final progress dialog is assigned last; the workers that use it only start after the
        // dialog is shown, by which point it exists.
        progressDialog = new ProgressDialog(parent);


    }

    /**
     * JDialog's constructor calls this when building the root pane; Escape then disposes the
     * dialog from whichever component in it has focus.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        rootPane.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * @return the table bean that the menu bindings read
     */
    public GUIBeanTable getGUIBean() {
        return guiBean;
    }

    /**
     * Reloads the product and refills the table.
     */
    private void refresh() {

        // The worker is started first and the progress message shown after it; done hides the
        // dialog whether or not the reload succeeded.
        new SwingWorker() {

            @Override
            protected Object doInBackground() {
                try {
                    if (product.isOnline()) {
                        // For an online product, the reloaded bean replaces the field.
                        product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
                    } else {
                        // For an offline product, the table is refilled from the same object.
                        LicenseManagerMainJFrame.databaseManager.refreshEntity(2, product);
                    }
                    ((ProductUpdateMessageTableModel) notificationTable.getModel()).setMessages(product.getProductUpdateMessages());
                    // After the model's list is replaced, the bean's selection is cleared, since
                    // it could still point at objects from the old list.
                    guiBean.setSelectedObject(null);
                } catch (SQLException ex) {
                    // If the reload fails, setMessages is skipped and the table keeps its previous
                    // rows.
                    logger.error("ManageProductUpdateMessageJDialog101", ex);
                }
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
     * Opens the editor for a new notification and stores it on Save.
     */
    private void createNotification() {
        // The new message is linked to the product before editing; deleteNotifications later reads
        // isOnline from this link.
        final ProductUpdateMessageBean newMessage = new ProductUpdateMessageBean();
        newMessage.setProduct(product);
        // Nothing is stored when the editor returns 0; only a result of 1 starts the worker, and
        // any other value does nothing.
        int mode = new ProductUpdateEditDialog(frame, newMessage,
                0).showDialog();
        if (mode == 0) {
            return;
        } else if (mode == 1) {
            // As in refresh, the worker is started and the progress dialog shown afterwards; done
            // hides it when storing ends.
            new SwingWorker() {

                @Override
                protected Object doInBackground() {
                    try {
                        // Only the online branch reloads the product before the table is refilled.
                        if (!product.isOnline()) {
                            LicenseManagerMainJFrame.databaseManager.createEntity(17, newMessage);
                        } else {
                            LicenseManagerMainJFrame.dataAccessor.createRecord(17, newMessage);
                            product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
                        }
                        ((ProductUpdateMessageTableModel) notificationTable.getModel()).setMessages(product.getProductUpdateMessages());
                        guiBean.setSelectedObject(null);
                    } catch (Exception ex) {
                        // Any exception from storing or reloading is logged; the table then keeps
                        // the rows it had.
                        logger.error("ManageProductUpdateMessageJDialog102", ex);
                    }
                    return null;
                }

                @Override
                protected void done() {
                    progressDialog.setVisible(false);

                }
            }.execute();
            progressDialog.setMessage("Creating product update notification...");
            progressDialog.setVisible(true);

        }
    }

    /**
     * Opens the editor on a copy of the selected notification and stores it on Save.
     */
    private void editNotification() {
        // The editor relies on the bean's selected object being a ProductUpdateMessageBean. Edit is
        // enabled only on a single selection.
        final ProductUpdateMessageBean selected
                = (ProductUpdateMessageBean) guiBean.getSelectedObject();

        // Edits go into a copy, so Cancel leaves the selected object, and the row showing it,
        // unchanged.
        ProductUpdateMessageBean bean = new ProductUpdateMessageBean();

        try {
            // copyProperties takes the destination first: here the selected message's properties
            // are copied into the blank bean.
            BeanUtils.copyProperties(bean, selected);


        } catch (Exception ex) {
            logger.error("ManageProductUpdateMessageJDialog103", ex);
        }

        int mode = new ProductUpdateEditDialog(frame, bean,
                1).showDialog();
        if (mode == 0) {
            return;
        } else if (mode == 1) {
            try {
                // Only on Save are the edited values copied back, into the same object the table
                // model holds, before it is stored.
                BeanUtils.copyProperties(selected, bean);

            } catch (Exception ex) {
                logger.error("ManageProductUpdateMessageJDialog104", ex);
            }

            //modify
            new SwingWorker() {

                // This worker catches nothing; an exception is kept by the SwingWorker, done still
                // runs and hides the progress dialog, and the table keeps its rows.
                @Override
                protected Object doInBackground() throws Exception {
                    // Offline edits go to databaseManager; online ones go to dataAccessor,
                    // followed by a refreshRecord call for the product.
                    if (!product.isOnline()) {
                        LicenseManagerMainJFrame.databaseManager.updateEntity(17, selected);
                    } else {
                        LicenseManagerMainJFrame.dataAccessor.updateRecord(17, selected);
                        LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
                    }

                    ((ProductUpdateMessageTableModel) notificationTable.getModel()).setMessages(product.getProductUpdateMessages());
                    guiBean.setSelectedObject(null);
                    return null;
                }

                @Override
                protected void done() {
                    progressDialog.setVisible(false);

                }
            }.execute();
            progressDialog.setMessage("Modifying product update notification...");
            progressDialog.setVisible(true);
        }
    }

    /**
     * Syncs the selection into the table bean; right-click opens the popup.
     * @param evt mouse event, or null for a keyboard change
     */
    private void handleTableClick(MouseEvent evt) {

        // A null event comes from the key listener: the right-click and double-click handling is
        // skipped and only the selection is synced.
        if (evt != null) {
            Point point = evt.getPoint();
            int currentRow = notificationTable.rowAtPoint(point);

            if (SwingUtilities.isRightMouseButton(evt)) {
                // A right-click moves a single or empty selection to the row under the pointer,
                // but keeps a selection of two or more rows, so the popup's Delete then acts on
                // all of them. For example, with rows 2 and 4 selected, right-clicking row 7
                // leaves 2 and 4 selected.
                if (notificationTable.getSelectedRowCount() < 2) {
                    notificationTable.getSelectionModel().setSelectionInterval(currentRow,
                            currentRow);
                }

                // The popup opens at the click position relative to the table, after the selection
                // adjustment above.
                popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }

        // With no row selected neither branch runs, so the bean keeps whatever it last held.
        int count = notificationTable.getSelectedRowCount();
        if (count == 1) {
            // The view row is converted to the model row because the table may be sorted; for
            // instance, the first row shown after sorting can be model row 3.
            int modelIndex = notificationTable.convertRowIndexToModel(notificationTable.getSelectedRow());
            ProductUpdateMessageBean selected = ((ProductUpdateMessageTableModel) notificationTable.getModel()).getMessageAt(modelIndex);
            guiBean.setSelectedObject(selected);
            // A double-click on a single selected row opens the read-only viewer.
            if (evt != null && evt.getClickCount() == 2) {
                viewNotification();
            }

        } else if (count > 1) {
            // Each selected view row is converted separately, so the list holds the model's
            // objects in view order.
            int[] selectedRows = notificationTable.getSelectedRows();
            ArrayList<ProductUpdateMessageBean> selected = new ArrayList<>();

            for (int i = 0; i < selectedRows.length; i++) {
                selected.add(((ProductUpdateMessageTableModel) notificationTable.getModel()).getMessageAt(notificationTable.convertRowIndexToModel(selectedRows[i])));
            }
            // A multiple selection is stored with setSelectedObjects, which the delete worker
            // later reads back with getSelectedObjects.
            guiBean.setSelectedObjects(selected);
        }
    }

    /**
     * Deletes the selected notifications after a confirmation.
     */
    private void deleteNotifications() {
        // The count comes from the table, while the messages actually deleted come from the bean,
        // which handleTableClick keeps in step with it.
        int count = notificationTable.getSelectedRowCount();
        String text = "";
        String title = "";

        if (count == 1) {
            // One row gives the singular text and title.
            text = "Selected 1 product update notification will be deleted, are you sure?";
            title = "Delete Product Update Notification";
        } else if (count > 1) {
            // For example, 3 selected rows give "Selected 3 product update notifications will be deleted, are
            // you sure?".
            text = "Selected " + String.valueOf(count)
                    + " product update notifications will be deleted, are you sure?";
            title = "Delete Product Update Notifications";
        }
        int result = JOptionPane.showConfirmDialog(this, text, title,
                JOptionPane.OK_CANCEL_OPTION);
        // OK_CANCEL_OPTION returns OK, Cancel or CLOSED_OPTION; closing the prompt counts as
        // Cancel, and only OK goes on to delete.
        if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
            return;
        }

        //delete
        new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                // Each message's own product decides the storage path, so the loop handles
                // messages one by one; the table is refilled once after the loop.
                ArrayList<ProductUpdateMessageBean> selected = guiBean.getSelectedObjects();
                for (int i = 0; i < selected.size(); i++) {
                    ProductUpdateMessageBean message
                            = (ProductUpdateMessageBean) selected.get(i);
                    // An online delete reloads the product after every message.
                    if (!message.getProduct().isOnline()) {
                        LicenseManagerMainJFrame.databaseManager.deleteEntity(17, message);
                    } else {
                        LicenseManagerMainJFrame.dataAccessor.deleteRecord(17, message);
                        product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, product);
                    }

                }

                ((ProductUpdateMessageTableModel) notificationTable.getModel()).setMessages(product.getProductUpdateMessages());
                guiBean.setSelectedObject(null);
                return null;
            }

            @Override
            protected void done() {
                progressDialog.setVisible(false);

            }
        }.execute();
        progressDialog.setMessage("Deleting product update notification...");
        progressDialog.setVisible(true);
    }

    /**
     * Shows the selected notification read-only.
     */
    private void viewNotification() {
        // Reads the bean's single selection, set by handleTableClick just before a double-click or
        // while View is enabled.
        ProductUpdateMessageBean selected
                = (ProductUpdateMessageBean) guiBean.getSelectedObject();


        // Mode 2 opens the editor for viewing; setVisible is called directly because no result is
        // read and the table is not reloaded.
        new ProductUpdateEditDialog(frame, selected,
                2).setVisible(true);
    }
}
