/*
 * Builds a modal About dialog with a bold name label, a version label read from the
 * ClientOptionsBean singleton, and a Close button. The constructor does all the work, stacking the
 * three components in one centered GroupLayout column, then packing and centering the dialog on
 * its owner.
 */
package com.license4j.licensemanager;

import com.license4j.licensemanager.beans.ClientOptionsBean;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * Modal dialog with the program's name and version.
 */
public final class AboutDialog extends JDialog {

    JLabel nameLabel;
    JLabel versionLabel;
    private JButton closeButton;

    public AboutDialog(Frame owner) {
        // Passing true makes the dialog modal, so setVisible(true) blocks the caller until the
        // dialog is disposed.
        super(owner, true);
        nameLabel = new JLabel("License Manager");
        nameLabel.setFont(nameLabel.getFont().deriveFont(java.awt.Font.BOLD, 16f));
        // The version is read once here, so later changes to the bean do not update the label.
        versionLabel = new JLabel("Version " + ClientOptionsBean.getInstance().getClientVersion());
        closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("About");
        setResizable(false);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(nameLabel).addComponent(versionLabel)
                .addComponent(closeButton));
        layout.setVerticalGroup(layout.createSequentialGroup().addComponent(nameLabel).addComponent(versionLabel).addGap(20).addComponent(closeButton));
        // This lets Enter close the dialog.
        getRootPane().setDefaultButton(closeButton);
        // pack sizes the dialog from the layout above, and setLocationRelativeTo then centers it
        // using that packed size.
        pack();
        setLocationRelativeTo(owner);
    }
}
