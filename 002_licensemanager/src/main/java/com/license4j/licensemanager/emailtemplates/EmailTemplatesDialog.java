/*
 * Edits, in memory, the e-mail template rows stored for one server and writes them back on Save.
 * The constructor loads the rows whose algasID matches the given settings and adds one combo entry
 * per row in list order, so combo index i names templates.get(i). Selecting an entry first copies
 * the form into the previously shown row through keepEdits, then fills the form from the new one.
 * Save copies the form once more and updates every row, so edits to several templates survive
 * switching but reach the database only through Save; Close writes nothing.
 */
package com.license4j.licensemanager.emailtemplates;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ALGASSettingsBean;
import com.license4j.licensemanager.beans.ALGASUserNotificationSMTPSettingsBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Modal editor of the e-mail templates that a server sends to users (one
 * ALGASUserNotificationSMTPSettingsBean per notification type of the server's settings row).
 */
public final class EmailTemplatesDialog extends JDialog {

    private static Logger logger = Logger.getRootLogger();

    /**
     * Rows in the same order as the combo entries; filled once by the constructor and never
     * reordered.
     */
    private final List<ALGASUserNotificationSMTPSettingsBean> templates = new ArrayList<>();
    /**
     * Row whose values are in the form, or null before the first selection and while the combo is
     * empty; keepEdits writes into it.
     */
    private ALGASUserNotificationSMTPSettingsBean current;

    JComboBox<String> typeComboBox;
    JTextField subjectField;
    JTextField bccField;
    JTextField attachmentNameField;
    JCheckBox attachLicenseCheckBox;
    JTextArea messageArea;
    JButton saveButton;
    private JButton closeButton;
    private JScrollPane messageScrollPane;
    private JLabel typeLabel;
    private JLabel subjectLabel;
    private JLabel bccLabel;
    private JLabel attachmentNameLabel;
    private JLabel messageLabel;

    public EmailTemplatesDialog(Frame owner, ClientOptionsBean clientOptions, ALGASSettingsBean settings) {
        super(owner, true);
        initComponents();
        try {
            // Loads only the rows whose algasID column equals the settings row's id; if the query
            // throws, nothing is added and the combo stays empty.
            templates.addAll(LicenseManagerMainJFrame.databaseManager.getAlgasUserNotificationSmtpSettingsDao().queryForEq("algasID", settings.getAlgasID()));
        } catch (Exception e) {
            logger.error("EmailTemplates101", e);
            // With no rows loaded, Save is disabled.
            saveButton.setEnabled(false);
            JOptionPane.showMessageDialog(owner, "E-mail templates can not be loaded.", "E-Mail Templates", JOptionPane.ERROR_MESSAGE);
        }
        // Adding the first entry to the empty combo selects it, which fires the combo's action
        // listener and so shows that template; later entries leave the selection alone.
        for (ALGASUserNotificationSMTPSettingsBean template : templates) {
            typeComboBox.addItem("Notification Type " + template.getNotificationType());
        }
        setLocationRelativeTo(owner);
    }

    private void showTemplate() {
        // Must run before current changes; otherwise the text still in the form would be lost for
        // the old row or written into the newly selected one.
        keepEdits();
        int index = typeComboBox.getSelectedIndex();
        // An index of -1 (empty combo) clears current and leaves the form as it is.
        current = index < 0 ? null : templates.get(index);
        if (current != null) {
            subjectField.setText(current.getSmtpSubject());
            bccField.setText(current.getSmtpBCC());
            attachmentNameField.setText(current.getSmtpAttachmentName());
            attachLicenseCheckBox.setSelected(current.isSmtpAttachLicenseString());
            messageArea.setText(current.getSmtpMessage());
            // setText leaves the caret at the end of the text; moving it to 0 shows a long message
            // from its first line.
            messageArea.setCaretPosition(0);
        }
    }

    /**
     * Copies all five form values into the row on screen; does nothing while no row is shown.
     */
    private void keepEdits() {
        if (current != null) {
            current.setSmtpSubject(subjectField.getText());
            current.setSmtpBCC(bccField.getText());
            current.setSmtpAttachmentName(attachmentNameField.getText());
            current.setSmtpAttachLicenseString(attachLicenseCheckBox.isSelected());
            current.setSmtpMessage(messageArea.getText());
        }
    }

    final void saveTemplates() {
        // Captures the edits of the template still on screen, which no selection change has copied
        // yet.
        keepEdits();
        try {
            // Updates every loaded row, edited or not; if one update throws, the rest are skipped,
            // the dialog stays open and rows already updated stay written.
            for (ALGASUserNotificationSMTPSettingsBean template : templates) {
                LicenseManagerMainJFrame.databaseManager.getAlgasUserNotificationSmtpSettingsDao().update(template);
            }
            dispose();
        } catch (Exception e) {
            logger.error("EmailTemplates102", e);
            JOptionPane.showMessageDialog(this, "E-mail templates can not be saved.", "E-Mail Templates", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void initComponents() {
        typeLabel = new JLabel("Notification:");
        typeComboBox = new JComboBox<>();
        subjectLabel = new JLabel("Subject:");
        subjectField = new JTextField();
        bccLabel = new JLabel("BCC:");
        bccField = new JTextField();
        attachmentNameLabel = new JLabel("Attachment Name:");
        attachmentNameField = new JTextField();
        attachLicenseCheckBox = new JCheckBox("Attach license");
        messageLabel = new JLabel("Message:");
        // 14 rows by 60 columns sets the area's preferred size and so the dialog's packed size.
        messageArea = new JTextArea(14, 60);
        messageScrollPane = new JScrollPane(messageArea);
        saveButton = new JButton("Save");
        closeButton = new JButton("Close");

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("User Notification E-Mail Templates");
        // Fires on every selection change, including the automatic one when the constructor adds
        // the first entry.
        typeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showTemplate();
            }
        });
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveTemplates();
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(typeLabel).addComponent(subjectLabel)
                                .addComponent(bccLabel).addComponent(attachmentNameLabel).addComponent(messageLabel))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(typeComboBox).addComponent(subjectField)
                                .addComponent(bccField).addComponent(attachmentNameField).addComponent(attachLicenseCheckBox)))
                .addComponent(messageScrollPane)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(saveButton).addComponent(closeButton)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(typeLabel).addComponent(typeComboBox))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(subjectLabel).addComponent(subjectField))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(bccLabel).addComponent(bccField))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(attachmentNameLabel).addComponent(attachmentNameField))
                .addComponent(attachLicenseCheckBox)
                .addComponent(messageLabel)
                .addComponent(messageScrollPane)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(saveButton).addComponent(closeButton)));
        pack();
    }
}
