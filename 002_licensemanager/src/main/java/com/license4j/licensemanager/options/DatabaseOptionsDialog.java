/*
 * Edits the license database type and server connection details in a modal form and writes them
 * into a ClientOptionsBean. The constructor loads the bean's current values, mapping the stored
 * type name to a combo index. The combo's listener then keeps the server fields enabled only for
 * non-embedded types. Test Connection copies the fields into a throwaway bean and opens a JDBC
 * connection from its URL, leaving the caller's bean unchanged. OK checks the port, copies the
 * fields into the caller's bean, optionally saves it and sets result to 1 before disposing, which
 * ends the wait in showDialog.
 */
package com.license4j.licensemanager.options;

import com.license4j.licensemanager.beans.ClientOptionsBean;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Modal dialog that chooses where the license database is kept: embedded Derby, PostgreSQL,
 * MySQL/MariaDB or SQL Server, with host, port, database, user and password. OK writes the choice
 * into the given options bean, whose getDatabaseURL() then names the new database.
 */
public final class DatabaseOptionsDialog extends JDialog {

    private static Logger logger = Logger.getRootLogger();
    /**
     * TYPES and TYPE_NAMES are parallel arrays: combo index i shows TYPE_NAMES[i] and stores
     * TYPES[i]. isEmbedded treats index 0 as the embedded type, so both arrays must keep the same
     * order with Derby first.
     */
    private static final String[] TYPES = { "derby", "postgresql", "mysql", "sqlserver" };
    private static final String[] TYPE_NAMES = { "Embedded Database (Derby)", "PostgreSQL", "MySQL / MariaDB", "Microsoft SQL Server" };

    private final ClientOptionsBean options;
    /** The options are also saved on OK (used after a failed connection, where no one else saves them). */
    private final boolean saveOnOk;
    /**
     * Becomes 1 only in the OK handler, after the bean is updated. Cancel, closing the window and
     * a rejected port all leave it 0.
     */
    private int result = 0;

    JComboBox<String> typeComboBox;
    JTextField hostField;
    JTextField portField;
    JTextField databaseField;
    JTextField usernameField;
    JPasswordField passwordField;
    JButton testButton;
    JButton okButton;
    private JButton cancelButton;
    private JPanel databasePanel;
    private JLabel typeLabel;
    private JLabel hostLabel;
    private JLabel portLabel;
    private JLabel databaseLabel;
    private JLabel usernameLabel;
    private JLabel passwordLabel;

    public DatabaseOptionsDialog(Frame parent, ClientOptionsBean options, boolean saveOnOk) {
        // Modal, so showDialog blocks in setVisible until the dialog is disposed.
        super(parent, true);
        this.options = options;
        this.saveOnOk = saveOnOk;
        initComponents();
        int index = 0;
        // Matches the type case-insensitively, so a stored "PostgreSQL" selects index 1. A null or
        // unknown stored type matches nothing and keeps index 0, the embedded database.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equalsIgnoreCase(options.getSelectedDatabaseType())) {
                index = i;
            }
        }
        typeComboBox.setSelectedIndex(index);
        hostField.setText(options.getDatabaseHost());
        // A stored port of 0 is shown as an empty field rather than "0".
        portField.setText(options.getDatabasePort() == 0 ? "" : String.valueOf(options.getDatabasePort()));
        databaseField.setText(options.getDatabaseName());
        usernameField.setText(options.getDatabaseUsername());
        passwordField.setText(options.getDatabasePassword());
        // Called directly so the enabled state matches the loaded type, without depending on
        // setSelectedIndex having fired the combo listener.
        enableFields();
        setLocationRelativeTo(parent);
        // Enter in any field triggers the OK handler, including its port check.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Shows the modal dialog; returns 1 after OK, 0 otherwise.
     */
    public int showDialog() {
        // Returns only after dispose; reads the result set by the OK handler.
        setVisible(true);
        return result;
    }

    private void initComponents() {
        databasePanel = new JPanel();
        typeLabel = new JLabel();
        typeComboBox = new JComboBox<>(TYPE_NAMES);
        hostLabel = new JLabel();
        hostField = new JTextField();
        portLabel = new JLabel();
        portField = new JTextField();
        databaseLabel = new JLabel();
        databaseField = new JTextField();
        usernameLabel = new JLabel();
        usernameField = new JTextField();
        passwordLabel = new JLabel();
        passwordField = new JPasswordField();
        testButton = new JButton();
        okButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Database Storage Options");
        databasePanel.setBorder(BorderFactory.createTitledBorder("Database"));
        typeLabel.setText("Database:");
        // Runs on every selection change, so switching types immediately enables or disables the
        // server fields.
        typeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enableFields();
            }
        });
        hostLabel.setText("Host:");
        portLabel.setText("Port:");
        databaseLabel.setText("Database Name:");
        usernameLabel.setText("Username:");
        passwordLabel.setText("Password:");

        GroupLayout panelLayout = new GroupLayout(databasePanel);
        databasePanel.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelLayout.createSequentialGroup().addContainerGap()
                        .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(typeLabel).addComponent(hostLabel)
                                .addComponent(portLabel).addComponent(databaseLabel).addComponent(usernameLabel).addComponent(passwordLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(typeComboBox, 0, 260, Short.MAX_VALUE).addComponent(hostField).addComponent(portField)
                                .addComponent(databaseField).addComponent(usernameField).addComponent(passwordField))
                        .addContainerGap()));
        panelLayout.setVerticalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelLayout.createSequentialGroup().addContainerGap()
                        .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(typeLabel).addComponent(typeComboBox))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(hostLabel).addComponent(hostField))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(portLabel).addComponent(portField))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(databaseLabel).addComponent(databaseField))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(usernameLabel).addComponent(usernameField))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(passwordLabel).addComponent(passwordField))
                        .addContainerGap()));

        testButton.setText("Test Connection");
        testButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                testConnection();
            }
        });
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The port is checked only for server types. An empty, non-numeric or negative
                // entry gives a negative portNumber, shows the error and keeps the dialog open
                // with result 0, while "0" passes.
                if (!isEmbedded() && portNumber() < 0) {
                    JOptionPane.showMessageDialog(DatabaseOptionsDialog.this, "Port must be a number.", "Database Options", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Writes straight into the caller's bean, so the caller sees the change even when
                // saveOnOk is false and nothing is persisted here.
                copyTo(options);
                if (saveOnOk) {
                    options.save();
                }
                // Must be set before dispose, because dispose releases showDialog, which returns
                // this value.
                result = 1;
                dispose();
            }
        });
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(databasePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup().addComponent(testButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(okButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton)))
                        .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addComponent(databasePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(testButton).addComponent(okButton)
                                .addComponent(cancelButton))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pack();
    }

    private boolean isEmbedded() {
        return typeComboBox.getSelectedIndex() == 0;
    }

    private void enableFields() {
        // Disabling the fields for the embedded type leaves their text in place, so switching back
        // to a server type restores what was typed.
        boolean server = !isEmbedded();
        hostField.setEnabled(server);
        portField.setEnabled(server);
        databaseField.setEnabled(server);
        usernameField.setEnabled(server);
        passwordField.setEnabled(server);
    }

    /**
     * Trims, then parses. Empty or non-numeric text such as "54x", and numbers beyond int range,
     * give -1. A typed negative such as "-3" parses and is returned as is, so callers treat any
     * negative result as invalid.
     */
    private int portNumber() {
        try {
            return Integer.parseInt(portField.getText().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void copyTo(ClientOptionsBean bean) {
        bean.setSelectedDatabaseType(TYPES[typeComboBox.getSelectedIndex()]);
        // For the embedded type only the type is written, and the bean's host, port, name, user
        // and password keep their previous values.
        if (!isEmbedded()) {
            bean.setDatabaseHost(hostField.getText().trim());
            bean.setDatabasePort(portNumber());
            bean.setDatabaseName(databaseField.getText().trim());
            bean.setDatabaseUsername(usernameField.getText().trim());
            // getPassword returns a char array, which is copied into a String because the bean
            // stores the password as text.
            bean.setDatabasePassword(new String(passwordField.getPassword()));
        }
    }

    /**
     * Opens and closes one connection to the database given in the fields.
     */
    private void testConnection() {
        // A fresh bean keeps testing from altering the caller's options. For the embedded type,
        // every setting except the type comes from this new bean as constructed.
        ClientOptionsBean test = new ClientOptionsBean();
        // No port check happens here, so a non-numeric port reaches the test bean as -1.
        copyTo(test);
        // Only the URL is passed to DriverManager, so anything the connection needs must be in it.
        // The connection is closed when the block ends, after the success message is dismissed.
        try (Connection connection = DriverManager.getConnection(test.getDatabaseURL())) {
            JOptionPane.showMessageDialog(this, "Database connection successful.", "Database Connection", JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            logger.error("DatabaseOptions101", e);
            // HTML with a fixed paragraph width makes long driver messages wrap instead of
            // widening the message box.
            JOptionPane.showMessageDialog(this, "<html><body><p style='width:300px;'>Database connection error.<br><br>" + e.getLocalizedMessage()
                    + "<br></p></body></html>", "Database Connection Failure", JOptionPane.ERROR_MESSAGE);
        }
    }
}
