/*
 * Shows the raw text of a license, or of one of its activations, read-only in a modal dialog. The
 * constructor builds the layout, fills the pane from the activation bean when one is given and
 * from the license bean otherwise, and returns the caret to the top. Close, Enter through the
 * default button, and Escape all dispose the dialog.
 */
package com.license4j.licensemanager.license;

import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.LicenseBean;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class ViewAttachmentJDialog extends javax.swing.JDialog {

    /**
     * Creates new form ViewAttachmentJDialog
     */
    public ViewAttachmentJDialog(java.awt.Frame parent, boolean modal, LicenseBean licenseBean, ActivationBean activationBean) {
        // Created with no owner and always modal, whatever parent and modal are passed.
        super((Frame) null, true);
        initComponents();

        // A null reference centers the packed dialog on the screen.
        setLocationRelativeTo(null);
        this.getRootPane().setDefaultButton(closeButton);

        // A non-null activationBean wins even though a licenseBean is also passed; licenseBean is
        // read only when activationBean is null.
        if (activationBean != null) {
            attachmentPane.setText(activationBean.getActivationString());
        } else {
            attachmentPane.setText(licenseBean.getLicenseString());
        }

        // Returns the caret, and with it the scroll position, to the start of the text after
        // setText.
        attachmentPane.setCaretPosition(0);
    }

    private void initComponents() {

        attachmentPanel = new JPanel();
        scrollPane = new JScrollPane();
        attachmentPane = new JTextPane();
        closeButton = new JButton();

        // Closing the window releases it rather than just hiding it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("View License Attachment");

        attachmentPanel.setBorder(BorderFactory.createTitledBorder("License Attachment"));

        attachmentPane.setEditable(false);
        // Monospaced, so every character has the same width and lines keep their columns.
        attachmentPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
        scrollPane.setViewportView(attachmentPane);

        GroupLayout attachmentPanelLayout = new GroupLayout(attachmentPanel);
        attachmentPanel.setLayout(attachmentPanelLayout);
        attachmentPanelLayout.setHorizontalGroup(
            attachmentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(attachmentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane)
                .addContainerGap())
        );
        // The scroll pane asks for 283 pixels of height but can grow without limit when the dialog
        // is resized.
        attachmentPanelLayout.setVerticalGroup(
            attachmentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(attachmentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
                .addContainerGap())
        );

        closeButton.setText("Close");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel fills the width; Close, fixed at 75 pixels, sits at the trailing edge after a
        // gap that starts at 442 and stretches.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(attachmentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 442, Short.MAX_VALUE)
                        .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically the panel takes all spare height, with Close below it after an unrelated-size
        // gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(attachmentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(closeButton)
                .addContainerGap())
        );

        // Packing here sizes the dialog before the constructor centers it.
        pack();
    }

    /**
     * Same effect as Escape and the window close box.
     */
    private void closeButtonActionPerformed(ActionEvent evt) {
        dispose();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel attachmentPanel;
    private JTextPane attachmentPane;
    private JButton closeButton;
    private JScrollPane scrollPane;
    // End of variables declaration//GEN-END:variables


    // Override createRootPane so that when user presses esc key, the dialog will close
    @Override
    protected JRootPane createRootPane() {
        // JDialog's constructor calls this before initComponents, so Escape is bound from the
        // start; WHEN_IN_FOCUSED_WINDOW fires it whichever child has focus.
        ActionListener closeListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        };

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(closeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
