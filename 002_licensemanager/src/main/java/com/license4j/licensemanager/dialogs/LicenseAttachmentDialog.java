/*
 * Shows, read only, the text attached to either an activation or a license. The activation's
 * activation string is shown when an activation bean is given, otherwise the license's license
 * string. The dialog is modal and closes through the Close button, Enter or Escape, and returns
 * nothing to its caller.
 */
package com.license4j.licensemanager.dialogs;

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
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

public final class LicenseAttachmentDialog extends JDialog {

    private JButton closeButton;
    private JPanel attachmentPanel;
    private JScrollPane scrollPane;
    private JTextPane textPane;

    @SuppressWarnings("unchecked")
    private void initComponents() {

        attachmentPanel = new JPanel();
        scrollPane = new JScrollPane();
        textPane = new JTextPane();
        closeButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("View License Attachment");

        attachmentPanel.setBorder(BorderFactory.createTitledBorder("License Attachment"));

        // Read only, so the text can be selected and copied but not changed.
        textPane.setEditable(false);
        // A monospaced font keeps the columns of the attachment text aligned.
        textPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
        scrollPane.setViewportView(textPane);

        GroupLayout attachmentPanelLayout = new GroupLayout(attachmentPanel);
        attachmentPanel.setLayout(attachmentPanelLayout);
        attachmentPanelLayout.setHorizontalGroup(
                attachmentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(attachmentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(scrollPane)
                                .addContainerGap())
        );
        attachmentPanelLayout.setVerticalGroup(
                attachmentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(attachmentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
                                .addContainerGap())
        );

        closeButton.setText("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Closing returns nothing, since the dialog holds no result.
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(attachmentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(closeButton)
                                .addContainerGap())
        );

        pack();
    }

    /**
     * The dialog is modal, so the caller's setVisible(true) blocks until it is closed.
     * initComponents must run before textPane is used below.
     */
    public LicenseAttachmentDialog(Frame parent, LicenseBean licenseBean, ActivationBean activationBean) {
        super(parent, true);
        initComponents();

        setLocationRelativeTo(parent);

        // Enter closes the dialog, the same as clicking Close.
        getRootPane().setDefaultButton(closeButton);

        // The activation takes precedence, and licenseBean is read only when activationBean is
        // null.
        if (activationBean != null) {
            textPane.setText(activationBean.getActivationString());
        } else {
            textPane.setText(licenseBean.getLicenseString());
        }

        // Moves the caret to the start so the view opens scrolled to the top instead of the end of
        // the inserted text.
        textPane.setCaretPosition(0);
    }

    /**
     * JDialog calls this during construction to build the root pane, so Escape closes the dialog
     * from the moment it is shown.
     */
    @Override
    protected final JRootPane createRootPane() {
        ActionListener disposeOnEscape = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                LicenseAttachmentDialog.this.dispose();
            }
        };

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(disposeOnEscape, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
