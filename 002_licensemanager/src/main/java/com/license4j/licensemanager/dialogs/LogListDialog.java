/*
 * Shows a modal, read-only table of log records, one row per LogBean in the given collection. The
 * constructor first builds the components through initComponents, then fills the table model, then
 * centres the dialog on the owner. Headers sort the rows, and the Close button or the window's
 * close box disposes the dialog.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.beans.LogBean;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Collection;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Read-only list of log records: the server's log and the online storage account's log.
 */
public final class LogListDialog extends JDialog {

    JTable logTable;
    private JScrollPane scrollPane;
    private JButton closeButton;

    public LogListDialog(Frame owner, Collection<LogBean> logs) {
        super(owner, true);
        initComponents();
        // The cast holds because initComponents installs a DefaultTableModel subclass, so
        // initComponents must run before this line.
        DefaultTableModel model = (DefaultTableModel) logTable.getModel();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null collection leaves the table with headers and no rows.
        if (logs != null) {
            for (LogBean log : logs) {
                // Values must follow the header order set in initComponents. The first value is
                // the log ID passed through the date pattern.
                model.addRow(new Object[] { format.format(log.getLogID()), log.getActionID(), log.getDescription(), log.getActionFrom(),
                        log.getClientHostname(), log.getClientOS() });
            }
        }
        // This runs after pack(), so the dialog's size is known when it is centred.
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        logTable = new JTable(new DefaultTableModel(new Object[] { "Date / Time", "Action", "Description", "From", "Host Name", "OS / Customer" }, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        // For these Object columns the sorter compares cell text. The zero-padded year-first
        // timestamps therefore sort in time order.
        logTable.setAutoCreateRowSorter(true);
        scrollPane = new JScrollPane(logTable);
        closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Log Viewer");
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The table starts at 900 by 450 pixels and can grow with the window. The Close button
        // sits below it, aligned right.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE).addComponent(closeButton));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE).addComponent(closeButton));
        pack();
    }
}
