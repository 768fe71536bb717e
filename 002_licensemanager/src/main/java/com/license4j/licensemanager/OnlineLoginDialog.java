/*
 * Shows a modal sign-in form prefilled from the caller's ClientOptionsBean and, when Login is
 * pressed, writes the typed username and password back into that same bean before closing. Because
 * the dialog is modal, showDialog() blocks inside setVisible(true) until the window is disposed,
 * then reports the code left in result. Cancel and the window's close box leave the bean untouched
 * and the code at 0, while Lost Password opens another dialog and keeps this one open.
 */
package com.license4j.licensemanager;

import com.license4j.licensemanager.beans.ClientOptionsBean;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Modal sign-in to the online storage. The username and password go into the given options bean;
 * showDialog() returns 0 on cancel, 1 to log in and 2 to log in and remember the account.
 */
public final class OnlineLoginDialog extends JDialog {

    private final ClientOptionsBean options;
    /**
     * Only the Login handler changes this, so every other way out of the dialog reports 0.
     */
    private int result = 0;

    JTextField usernameField;
    JPasswordField passwordField;
    JCheckBox rememberCheckBox;
    JButton loginButton;
    private JButton cancelButton;
    private JButton lostPasswordButton;
    private JLabel usernameLabel;
    private JLabel passwordLabel;

    /**
     * super(parent, true) makes the dialog modal. initComponents() must run before the fields are
     * filled because it is what creates them.
     */
    public OnlineLoginDialog(Frame parent, ClientOptionsBean options) {
        super(parent, true);
        this.options = options;
        initComponents();
        usernameField.setText(options.getOnlineUsername());
        passwordField.setText(options.getOnlinePassword());
        // The box starts ticked whenever any username is stored, even an empty string. Only a null
        // username leaves it clear.
        rememberCheckBox.setSelected(options.getOnlineUsername() != null);
        setLocationRelativeTo(parent);
    }

    public int showDialog() {
        // Returns only after Login, Cancel or the close box disposes the dialog, so the caller
        // always reads a final code.
        setVisible(true);
        return result;
    }

    private void initComponents() {
        usernameLabel = new JLabel("Username (e-mail):");
        usernameField = new JTextField(24);
        passwordLabel = new JLabel("Password:");
        passwordField = new JPasswordField(24);
        rememberCheckBox = new JCheckBox("Remember username and password");
        loginButton = new JButton("Login");
        cancelButton = new JButton("Cancel");
        lostPasswordButton = new JButton("Lost Password");
        loginButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The bean is updated before result is set, so a caller that gets 1 or 2 finds the
                // new values in its own options object. The password char array is copied into a
                // String here.
                options.setOnlineUsername(usernameField.getText());
                options.setOnlinePassword(new String(passwordField.getPassword()));
                // Worked case: with the box ticked Login yields 2, and with it clear Login yields
                // 1.
                result = rememberCheckBox.isSelected() ? 2 : 1;
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        lostPasswordButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The new dialog has no owner and is modal itself. This login dialog stays open
                // beneath it, with result unchanged.
                new LostPasswordJDialog(null, true).setVisible(true);
            }
        });
        // Disposing on close is what lets the close box end the modal wait in showDialog() with
        // result still 0.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Online Storage Login");
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(usernameLabel).addComponent(passwordLabel))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(usernameField).addComponent(passwordField)
                                .addComponent(rememberCheckBox)))
                .addGroup(layout.createSequentialGroup().addComponent(lostPasswordButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(loginButton).addComponent(cancelButton)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(usernameLabel).addComponent(usernameField))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(passwordLabel).addComponent(passwordField))
                .addComponent(rememberCheckBox)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lostPasswordButton).addComponent(loginButton)
                        .addComponent(cancelButton)));
        // Pressing Enter in either text field triggers Login, the default button.
        getRootPane().setDefaultButton(loginButton);
        pack();
    }
}
