/*
 * Shows every row of the server's block-list table in a modal dialog and lets the user delete the
 * selected row to unblock that address. The constructor builds the table over an empty model, then
 * fills it from the block-list DAO of the shared databaseManager. After each Unblock the whole
 * list is queried again, so the table shows what is stored rather than a locally edited copy.
 * Database errors are only logged under their own codes, and the model keeps whatever rows it
 * already held.
 */
package com.license4j.licensemanager.emailtemplates;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.options.BlockedIPsTableModel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Modal list of the source IP addresses the server has blocked (ALGASBlockListBean rows); a
 * selected address can be unblocked.
 */
public final class BlockedIpListDialog extends JDialog {

    private static Logger logger = Logger.getRootLogger();

    /**
     * Holds the rows shown by blockedTable; loadRecords replaces them as a whole.
     */
    final BlockedIPsTableModel tableModel = new BlockedIPsTableModel();
    JTable blockedTable;
    JButton unblockButton;
    private JButton closeButton;
    private JScrollPane scrollPane;

    public BlockedIpListDialog(Frame owner) {
        super(owner, true);
        initComponents();
        loadRecords();
        setLocationRelativeTo(owner);
    }

    /**
     * Replaces the model's rows with a fresh query of all block-list rows; if the query throws,
     * the previous rows stay on screen.
     */
    final void loadRecords() {
        try {
            tableModel.setRecords(LicenseManagerMainJFrame.databaseManager.getALGASBlockListBeanDao().queryForAll());
        } catch (Exception e) {
            logger.error("BlockedIPs101", e);
        }
    }

    private void initComponents() {
        // Starts from an empty list so the table has a defined model before the constructor's
        // first load.
        tableModel.setRecords(java.util.Collections.emptyList());
        blockedTable = new JTable(tableModel);
        scrollPane = new JScrollPane(blockedTable);
        unblockButton = new JButton("Unblock");
        closeButton = new JButton("Close");
        unblockButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // -1 means no row is selected, and the click does nothing.
                int row = blockedTable.getSelectedRow();
                if (row >= 0) {
                    try {
                        LicenseManagerMainJFrame.databaseManager.getALGASBlockListBeanDao().delete(tableModel.getSelectedRecord(row));
                    } catch (Exception e) {
                        logger.error("BlockedIPs102", e);
                    }
                    // Reloads whether or not the delete succeeded.
                    loadRecords();
                }
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Blocked IP Addresses");
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup().addComponent(unblockButton).addComponent(closeButton)));
        layout.setVerticalGroup(layout.createSequentialGroup().addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(unblockButton).addComponent(closeButton)));
        pack();
    }
}
