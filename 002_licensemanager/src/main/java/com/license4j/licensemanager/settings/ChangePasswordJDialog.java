/*
 * Asks for a new password twice and, when both entries match and are not empty, stores it in the
 * given UserBean and records result 1. showDialog shows the dialog and then returns result, which
 * stays 0 after Cancel or closing the window.
 */
package com.license4j.licensemanager.settings;

import com.license4j.licensemanager.beans.UserBean;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.WindowConstants;

/**
 * Modal dialog for a new online storage password, typed twice. OK puts it into the user bean.
 */
public class ChangePasswordJDialog extends JDialog {

    private final UserBean userBean;
    /**
     * Starts at 0 and becomes 1 only in the OK handler, just before dispose.
     */
    private int result = 0;

    JPasswordField passwordField;
    JPasswordField confirmField;
    JButton okButton;
    private JButton cancelButton;
    private JLabel passwordLabel;
    private JLabel confirmLabel;

    public ChangePasswordJDialog(Frame parent, boolean modal, UserBean userBean) {
        super(parent, modal);
        this.userBean = userBean;
        initComponents();
        setLocationRelativeTo(parent);
    }

    /**
     * Shows the dialog; returns 1 when a new password was given, 0 otherwise.
     */
    public int showDialog() {
        // setVisible blocks until dispose only when the dialog was built with modal true;
        // otherwise this returns the starting 0 at once.
        setVisible(true);
        return result;
    }

    private void initComponents() {
        passwordLabel = new JLabel("New Password:");
        passwordField = new JPasswordField(20);
        confirmLabel = new JLabel("Confirm Password:");
        confirmField = new JPasswordField(20);
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // An empty first entry is refused even when the confirmation is empty too;
                // Arrays.equals compares the characters one by one, so "abc" and "abd" differ and
                // keep the dialog open.
                if (passwordField.getPassword().length == 0 || !Arrays.equals(passwordField.getPassword(), confirmField.getPassword())) {
                    JOptionPane.showMessageDialog(ChangePasswordJDialog.this, "Passwords are empty or do not match.", "Change Password",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The bean is changed only here, so Cancel or closing the window leaves its old
                // password in place.
                userBean.setUserPassword(new String(passwordField.getPassword()));
                result = 1;
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Change Password");
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(passwordLabel).addComponent(confirmLabel))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(passwordField).addComponent(confirmField)))
                .addGroup(layout.createSequentialGroup().addComponent(okButton).addComponent(cancelButton)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(passwordLabel).addComponent(passwordField))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(confirmLabel).addComponent(confirmField))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(okButton).addComponent(cancelButton)));
        // Pressing Enter in the dialog triggers OK and so runs the same checks.
        getRootPane().setDefaultButton(okButton);
        pack();
    }
}
