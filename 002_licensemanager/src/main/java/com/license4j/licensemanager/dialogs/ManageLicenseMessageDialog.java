/*
 * Shows the license messages of one license in a sortable table inside a modal dialog, with
 * actions for creating, editing, deleting, viewing and refreshing them from a menu bar, a
 * right-click popup and the Delete and F5 keys. Table selection is copied into guiBean by
 * handleTableClick, and bindings to guiBean's selection properties switch the Edit, Delete and
 * View items on and off. Each data change runs in a SwingWorker while the shared progress dialog
 * is shown, and done() hides it again. Products that are online go through
 * LicenseManagerMainJFrame.dataAccessor and re-fetch the license record, while other products go
 * through databaseManager. The window size is kept in clientOptions between openings.
 */
package com.license4j.licensemanager.dialogs;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseMessageBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.table.ColumnAlignmentRenderer;
import com.license4j.licensemanager.table.LicenseMessageTableModel;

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
 * 此类的实例是管理许可消息对话框。 此对话框允许管理许可证消息。
 * @see com.license4j.licensemanager.beans.LicenseMessageBean
 */
public final class ManageLicenseMessageDialog extends JDialog {

    /**
     * Uses the root logger; each catch passes a distinct message code so the failing step can be
     * told apart in the log.
     */
    private static final Logger logger = Logger.getRootLogger();
    /**
     * Reassigned on the online paths to the bean returned by refreshRecord, so background workers
     * and later actions always read this field rather than a local copy.
     */
    private LicenseBean license;
    /**
     * One progress dialog is shared by refresh, create, edit and delete; each worker's done()
     * hides it.
     */
    private final ProgressDialog progressDialog;
    /**
     * Holds the current table selection; the menu bindings and the edit, view and delete actions
     * all read it, so it must be kept in step with the table by handleTableClick.
     */
    private GUIBeanTable guiBean;
    /**
     * Read in the constructor to restore the dialog size and written by saveWindowSize.
     */
    private ClientOptionsBean clientOptions;

    /**
     * 对帧的引用。
     */
    private final Frame frame;

    private JMenuItem closeItem;
    private JMenuItem newItem;
    private JMenuItem deleteItem;
    private JMenuItem editItem;
    private JMenu actionsMenu;
    private JMenuBar menuBar;
    private JPanel licenseMessagesPanel;
    private JPopupMenu popupMenu;
    private JScrollPane scrollPane;
    private JPopupMenu.Separator actionsSeparator2;
    private JPopupMenu.Separator actionsSeparator3;
    private JPopupMenu.Separator popupSeparator2;
    private JPopupMenu.Separator popupSeparator1;
    private JPopupMenu.Separator actionsSeparator1;
    private JPopupMenu.Separator actionsSeparator4;
    private JTable licenseMessageTable;
    private JMenuItem popupNewItem;
    private JMenuItem popupDeleteItem;
    private JMenuItem popupEditItem;
    private JMenuItem popupViewItem;
	private JMenuItem refreshItem;
    private JMenuItem viewItem;
    private BindingGroup bindingGroup;

    /**
     * ManageLicenseMessageDialog,创建模态管理许可消息对话框.
     * @param parent 父框架
     * @param clientOptions 客户端选项
     * @param license 许可证
     */
    public ManageLicenseMessageDialog(Frame parent, ClientOptionsBean clientOptions,
                                      LicenseBean license) {
        // Modal, so input to the owner frame is blocked while this dialog is shown.
        super(parent, true);
        this.frame = parent;
        this.clientOptions = clientOptions;
        this.license = license;
        this.guiBean = new GUIBeanTable();
        bindingGroup = new BindingGroup();
        popupMenu = new JPopupMenu();
        popupNewItem = new JMenuItem();
        actionsSeparator1 = new JPopupMenu.Separator();
        popupEditItem = new JMenuItem();
        popupDeleteItem = new JMenuItem();
        popupSeparator1 = new JPopupMenu.Separator();
        popupViewItem = new JMenuItem();
        licenseMessagesPanel = new JPanel();
        scrollPane = new JScrollPane();
        licenseMessageTable = new JTable();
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

        popupNewItem.setText("New License Message");
        popupNewItem.setToolTipText("");
        popupNewItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                createLicenseMessage();

            }
        });
        popupMenu.add(popupNewItem);
        popupMenu.add(actionsSeparator1);

        popupEditItem.setText("Edit");
        // The enabled state of Edit follows GUIBean.tableSingleSelected; the EL path reaches
        // guiBean through the public getGUIBean getter, so that getter must stay public and keep
        // its name.
        AutoBinding binding = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE, this,
                ELProperty.create("${GUIBean.tableSingleSelected}"),
                popupEditItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupEditItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                editLicenseMessage();

            }
        });
        popupMenu.add(popupEditItem);

        popupDeleteItem.setText("Delete");
        // Delete uses tableManySelected rather than tableSingleSelected, so it can stay enabled
        // when several rows are selected.
        binding = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE, this,
                ELProperty.create("${GUIBean.tableManySelected}"),
                popupDeleteItem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupDeleteItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteLicenseMessages();

            }
        });
        popupMenu.add(popupDeleteItem);
        popupMenu.add(popupSeparator1);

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
                viewLicenseMessage();

            }
        });
        popupMenu.add(popupViewItem);

        setDefaultCloseOperation(
                WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Manage License Messages");
        // windowOpened reloads messages from the store each time the dialog opens, replacing the
        // in-memory list put into the table at construction; windowClosing saves the size for the
        // next opening.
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

        licenseMessagesPanel.setBorder(BorderFactory.createTitledBorder(
                "License Messages"));

        // The row sorter means view row indexes can differ from model indexes, which is why
        // handleTableClick converts them before reading beans.
        licenseMessageTable.setAutoCreateRowSorter(true);
        licenseMessageTable.setFont(new Font("Monospaced", 0, 11));
        // Empty placeholder model; it is replaced below by a LicenseMessageTableModel only when a
        // license was given.
        licenseMessageTable.setModel(new DefaultTableModel(new Object[][]{

        }, new String[]{

                }));
        licenseMessageTable.setShowVerticalLines(false);
        licenseMessageTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                handleTableClick(evt);

            }
        });
        licenseMessageTable.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                // Syncs guiBean with a selection moved by arrow keys before acting, so Delete
                // works on the rows currently highlighted.
                handleTableClick(null);
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    if (licenseMessageTable.getSelectedRowCount() > 0) {
                        deleteLicenseMessages();
                    }
                } else if (evt.getKeyCode() == KeyEvent.VK_F5) {
                    refresh();
                }
                // Syncs again after the action, since delete and refresh clear guiBean's selection
                // while rows may still be highlighted.
                handleTableClick(null);
            }
        });
        scrollPane.setViewportView(licenseMessageTable);

        GroupLayout licenseMessagesPanelLayout = new GroupLayout(
                licenseMessagesPanel);
        licenseMessagesPanel.setLayout(licenseMessagesPanelLayout);
        // The scroll pane fills the titled panel with container gaps on each side; Short.MAX_VALUE
        // lets it grow with the dialog.
        licenseMessagesPanelLayout.setHorizontalGroup(
                licenseMessagesPanelLayout.createParallelGroup(
                        GroupLayout.Alignment.LEADING)
                        .addGap(0, 876, Short.MAX_VALUE)
                        .addGroup(licenseMessagesPanelLayout.createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                                .addGroup(licenseMessagesPanelLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 524,
                                                Short.MAX_VALUE)
                                        .addContainerGap())));
        licenseMessagesPanelLayout.setVerticalGroup(
                licenseMessagesPanelLayout.createParallelGroup(
                        GroupLayout.Alignment.LEADING)
                        .addGap(0, 283, Short.MAX_VALUE)
                        .addGroup(licenseMessagesPanelLayout.createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                                .addGroup(licenseMessagesPanelLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 261,
                                                Short.MAX_VALUE)
                                        .addContainerGap())));

        actionsMenu.setText("Actions");

        newItem.setText("New License Message");
        newItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                createLicenseMessage();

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
                editLicenseMessage();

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
                deleteLicenseMessages();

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
                viewLicenseMessage();

            }
        });
        actionsMenu.add(viewItem);
        actionsMenu.add(popupSeparator2);

		refreshItem.setText("Refresh");
        refreshItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                refresh();

            }
        });
		actionsMenu.add(refreshItem);
        actionsMenu.add(actionsSeparator4);


        closeItem.setText("Close");
        closeItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveWindowSize();
                // Unlike Escape, the Close item saves the size before disposing.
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
                                .addComponent(licenseMessagesPanel, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(licenseMessagesPanel, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap()));

        // Must run after every addBinding call; bindings added to the group later would not be
        // active until bound.
        bindingGroup.bind();

        // pack() gives a default size that the saved size below replaces when one exists.
        pack();

         // JGoodies Looks client properties giving the menu bar a single header style and a
         // separator border.
         menuBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.SINGLE);
        menuBar.putClientProperty("Plastic.borderStyle", BorderStyle.SEPARATOR);
        

        // A height of zero or less means no size was saved, so the packed size stays; e.g. saved
        // 800 by 400 calls setSize(800, 400). Only the height is checked before the width is used.
        if (clientOptions.getLicenseMessageWindowHeight() > 0) {
            setSize(clientOptions.getLicenseMessageWindowWidth(),
                    clientOptions.getLicenseMessageWindowHeight());
        }

        // Centered after the final size is set, so the centering uses the restored dimensions.
        setLocationRelativeTo(parent);
        scrollPane.getViewport().setBackground(Color.white);

        // populateTable
        if (license != null) {
            // Shows the messages already held by the license bean until the refresh on window open
            // replaces them.
            licenseMessageTable.setModel(new LicenseMessageTableModel(license.getLicenseMessageBeans()));
        }
        // set the column with and alignment
        licenseMessageTable.setDefaultRenderer(String.class,
                new ColumnAlignmentRenderer(0));

        licenseMessageTable.setDefaultRenderer(Integer.class,
                new ColumnAlignmentRenderer(0));
        // Column 0 is given a narrow preferred width of 50 pixels; other columns share the
        // remaining space.
        licenseMessageTable.getColumnModel().getColumn(0).setPreferredWidth(50);

        // Created last; it is only used by actions that run after the dialog is shown.
        progressDialog = new ProgressDialog(parent);


    }

    /**
     * Binds Escape anywhere in the window to dispose(); this path does not call saveWindowSize, so
     * the size is not written to clientOptions.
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
     * 保存窗口大小。
     */
    private void saveWindowSize() {
        // Stores the current size so a later dialog built with the same ClientOptionsBean opens at
        // it.
        clientOptions.setLicenseMessageWindowHeight(getHeight());
        clientOptions.setLicenseMessageWindowWidth(getWidth());

    }

    /**
     * getGUIBean,返回相关联的图形用户界面表格Bean。
     * @return 相关联的图形用户界面表格Bean
     */
    public GUIBeanTable getGUIBean() {
        // Public so the Beans Binding EL expressions "${GUIBean...}" can resolve this property on
        // the dialog.
        return guiBean;
    }

    /**
     * 刷新表。
     */
    private void refresh() {

        // The worker is started first and the progress dialog shown after; done() hides it whether
        // the reload succeeded or threw.
        new SwingWorker() {

            @Override
            protected Object doInBackground() {
                try {
                    // For online products refreshRecord returns a new bean, so the ProductBean
                    // held before the call is put back on it and later isOnline checks see the
                    // same product.
                    if (license.getProduct().isOnline()) {
                        ProductBean product = license.getProduct();
                        license = (LicenseBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(4, license);
                        license.setProduct(product);
                    } else {
                        // The offline store refreshes the existing license object; its return
                        // value is not used, so the field keeps its reference.
                        LicenseManagerMainJFrame.databaseManager.refreshEntity(4, license);
                    }
                    ((LicenseMessageTableModel) licenseMessageTable.getModel()).setMessages(license.getLicenseMessageBeans());
                    guiBean.setSelectedObject(null);
                } catch (SQLException ex) {
                    // Only SQLException is caught here; it is logged and the table keeps its
                    // previous contents.
                    logger.error("ManageLicenseMessageJDialog101", ex);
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
     * createLicenseMessage,打开创建许可消息对话框.
     */
    private void createLicenseMessage() {
        // Links the new message to this license before editing so the store knows its owner.
        final LicenseMessageBean newMessage = new LicenseMessageBean();
        newMessage.setLicense(license);
        // The edit dialog is opened with mode argument 0 here, 1 for editing and 2 for viewing; a
        // result of 0 drops the new bean, 1 saves it, and any other value does nothing.
        int mode = new LicenseMessageEditDialog(frame, newMessage,
                0).showDialog();
        if (mode == 0) {
            return;
        } else if (mode == 1) {
            new SwingWorker() {

                @Override
                protected Object doInBackground() {
                    try {
                        if (!license.getProduct().isOnline()) {
                            // The offline path creates the entity without re-fetching the license,
                            // so the table shows whatever list the license bean holds afterwards.
                            LicenseManagerMainJFrame.databaseManager.createEntity(18, newMessage);
                        } else {
                            // Online: create, then re-fetch the license so its message list
                            // includes the new record, keeping the same ProductBean as in refresh.
                            LicenseManagerMainJFrame.dataAccessor.createRecord(18, newMessage);
                            ProductBean product = license.getProduct();
                            license = (LicenseBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(4, license);
                            license.setProduct(product);
                        }
                        ((LicenseMessageTableModel) licenseMessageTable.getModel()).setMessages(license.getLicenseMessageBeans());
                        guiBean.setSelectedObject(null);
                    } catch (Exception ex) {
                        logger.error("ManageLicenseMessageJDialog102", ex);
                    }
                    return null;
                }

                @Override
                protected void done() {
                    progressDialog.setVisible(false);

                }
            }.execute();
            progressDialog.setMessage("Creating license message...");
            progressDialog.setVisible(true);

        }
    }

    /**
     * editLicenseMessage,打开编辑许可消息对话框.
     */
    private void editLicenseMessage() {
        final LicenseMessageBean selected
                = (LicenseMessageBean) guiBean.getSelectedObject();

        // Edits go into a copy so a cancelled dialog leaves the bean shown in the table untouched.
        LicenseMessageBean bean = new LicenseMessageBean();

        try {
            // If this copy fails the error is only logged and the dialog still opens with whatever
            // properties were copied.
            BeanUtils.copyProperties(bean, selected);


        } catch (Exception ex) {
            logger.error("ManageLicenseMessageJDialog103", ex);
        }

        int mode = new LicenseMessageEditDialog(frame, bean,
                1).showDialog();
        if (mode == 0) {
            return;
        } else if (mode == 1) {
            try {
                // On confirmation the edited values are copied back into the table's bean, which
                // is then the one persisted below.
                BeanUtils.copyProperties(selected, bean);

            } catch (Exception ex) {
                logger.error("ManageLicenseMessageJDialog104", ex);
            }

            //modify
            new SwingWorker() {

                @Override
                protected Object doInBackground() throws Exception {
                    // doInBackground declares throws Exception and catches nothing; SwingWorker
                    // keeps any exception and done() still hides the progress dialog, so failures
                    // here are not logged.
                    if (!license.getProduct().isOnline()) {
                        LicenseManagerMainJFrame.databaseManager.updateEntity(18, selected);
                    } else {
                        LicenseManagerMainJFrame.dataAccessor.updateRecord(18, selected);
                        // The returned record is not assigned here, so the table reloads from the
                        // existing license bean, whose message list already holds the edited bean.
                        LicenseManagerMainJFrame.dataAccessor.refreshRecord(4, license);
                    }

                    ((LicenseMessageTableModel) licenseMessageTable.getModel()).setMessages(license.getLicenseMessageBeans());
                    guiBean.setSelectedObject(null);
                    return null;
                }

                @Override
                protected void done() {
                    progressDialog.setVisible(false);

                }
            }.execute();
            progressDialog.setMessage("Modifying license message...");
            progressDialog.setVisible(true);
        }
    }

    /**
     * handleTableClick,表格左右键逻辑.
     * @param evt 表鼠标事件
     */
    private void handleTableClick(MouseEvent evt) {

        // A null event comes from the key listener and skips the mouse handling, only syncing
        // selection.
        if (evt != null) {
            Point point = evt.getPoint();
            int currentRow = licenseMessageTable.rowAtPoint(point);

            if (SwingUtilities.isRightMouseButton(evt)) {
                // With one row or none selected, right-clicking selects the row under the pointer
                // so the popup acts on it; a multi-selection is kept so Delete applies to all of
                // it.
                if (licenseMessageTable.getSelectedRowCount() < 2) {
                    licenseMessageTable.getSelectionModel().setSelectionInterval(currentRow,
                            currentRow);
                }

                popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }

        int count = licenseMessageTable.getSelectedRowCount();
        if (count == 1) {
            // Converts the view row to a model row because sorting may reorder rows; e.g. view row
            // 0 can be model row 3 after sorting by a column.
            int modelIndex = licenseMessageTable.convertRowIndexToModel(licenseMessageTable.getSelectedRow());
            LicenseMessageBean selected = ((LicenseMessageTableModel) licenseMessageTable.getModel()).getMessage(modelIndex);
            guiBean.setSelectedObject(selected);
            // A double-click on a single row opens it read-only.
            if (evt != null && evt.getClickCount() == 2) {
                viewLicenseMessage();
            }

        } else if (count > 1) {
            // Each selected view row is converted separately, so the list follows view order but
            // holds the right beans; with no rows selected neither branch runs and guiBean keeps
            // its previous selection.
            int[] selectedRows = licenseMessageTable.getSelectedRows();
            ArrayList<LicenseMessageBean> selected = new ArrayList<>();

            for (int i = 0; i < selectedRows.length; i++) {
                selected.add(((LicenseMessageTableModel) licenseMessageTable.getModel()).getMessage(licenseMessageTable.convertRowIndexToModel(selectedRows[i])));
            }
            guiBean.setSelectedObjects(selected);
        }
    }

    /**
     * deleteLicenseMessages,删除选定的许可证消息。
     */
    private void deleteLicenseMessages() {
        int count = licenseMessageTable.getSelectedRowCount();
        // Both strings stay empty when nothing is selected; callers reach here through the Delete
        // items, whose enabled state follows guiBean, or through the key handler, which checks for
        // a selection first.
        String text = "";
        String title = "";

        if (count == 1) {
            text = "Selected 1 license message will be deleted, are you sure?";
            title = "Delete License Message";
        } else if (count > 1) {
            text = "Selected " + String.valueOf(count)
                    + " license messages will be deleted, are you sure?";
            title = "Delete License Messages";
        }
        int result = JOptionPane.showConfirmDialog(this, text, title,
                JOptionPane.OK_CANCEL_OPTION);
        // Only OK continues; Cancel or closing the confirm box leaves everything unchanged.
        if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
            return;
        }

        //delete
        new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                // Reads the selection from guiBean rather than the table, so it relies on
                // handleTableClick having synced it.
                ArrayList<LicenseMessageBean> selected = guiBean.getSelectedObjects();
                ProductBean product;
                for (int i = 0; i < selected.size(); i++) {
                    LicenseMessageBean message
                            = (LicenseMessageBean) selected.get(i);
                    // The online check is made per message through its own license and product,
                    // not through the dialog's license field.
                    if (!message.getLicense().getProduct().isOnline()) {
                        LicenseManagerMainJFrame.databaseManager.deleteEntity(18, message);
                    } else {
                        // On the online path the license is re-fetched after every deletion; e.g.
                        // three online messages cause three deleteRecord and three refreshRecord
                        // calls, each reattaching the same ProductBean.
                        product = license.getProduct();
                        LicenseManagerMainJFrame.dataAccessor.deleteRecord(18, message);
                        license = (LicenseBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(4, license);
                        license.setProduct(product);
                    }

                }

                ((LicenseMessageTableModel) licenseMessageTable.getModel()).setMessages(license.getLicenseMessageBeans());
                guiBean.setSelectedObject(null);
                return null;
            }

            @Override
            protected void done() {
                progressDialog.setVisible(false);

            }
        }.execute();
        progressDialog.setMessage("Deleting license message...");
        progressDialog.setVisible(true);
    }

    /**
     * viewLicenseMessage,打开查看许可消息对话框.
     */
    private void viewLicenseMessage() {
        // The selected bean is passed directly, not copied, because mode 2 opens the dialog for
        // viewing only.
        LicenseMessageBean selected
                = (LicenseMessageBean) guiBean.getSelectedObject();


        // Opened with setVisible rather than showDialog, so no result is read and nothing is saved
        // afterwards.
        new LicenseMessageEditDialog(frame, selected,
                2).setVisible(true);
    }
}
