/*
 * Shows a modal dialog that creates, edits or only displays a single product update notification
 * held in a ProductUpdateMessageBean. The constructor copies the bean's edition, version, message
 * and count into the fields, then locks some or all of them depending on mode. Save checks the
 * version, the message length, the count and the edition in that order, writing each value into
 * the same bean as it goes. In creation mode it also rejects an edition and version pair that the
 * product already has, and it warns when the server settings table is empty. showDialog blocks
 * until the dialog is disposed and returns result, which is 1 only after a completed save.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ProductUpdateMessageBean;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public final class ProductUpdateEditDialog extends JDialog {

    private final Frame owner;

    /**
     * Stays 0 for Cancel, Close, Escape and the title-bar close; only the last step of a
     * successful save sets it to 1.
     */
    private int result = 0;

    /**
     * The caller's own bean is changed in place by Save, so after showDialog returns 1 the caller
     * reads the new values from the object it passed in.
     */
    private ProductUpdateMessageBean updateMessageBean;

    /**
     * Only 1 and 2 restrict field access in the constructor, and only 0 runs the duplicate and
     * server checks in Save, so any other value behaves as editable without those checks.
     */
    private final int mode; //0 creation, 1 editing, 2 view

    /**
     * Creates the update notification dialog.
     * @param owner
     */
    public ProductUpdateEditDialog(Frame owner, ProductUpdateMessageBean updateMessageBean, int mode) {
        super(owner, true);
        // The fields must exist before the bean values are copied into them further down. The
        // owner field is assigned after this because initComponents does not read it.
        initComponents();
        this.owner = owner;
        this.updateMessageBean = updateMessageBean;
        this.mode = mode;
        // Centering needs the size that pack set inside initComponents.
        setLocationRelativeTo(owner);
        this.editionField.setText(updateMessageBean.getProductEdition());
        // getUpdateVersion is compared as a String in the duplicate check, and String.valueOf
        // turns a null String into the four characters "null".
        this.versionField.setText(String.valueOf(updateMessageBean.getUpdateVersion()));
        messageArea.setText(updateMessageBean.getUpdateMessage());
        countField.setText(String.valueOf(updateMessageBean.getNotificationCount()));
        // Editing keeps edition and version read-only because that pair is what the creation-time
        // duplicate check matches on. Message and count stay editable.
        if(mode == 1) {
            editionField.setEditable(false);
            versionField.setEditable(false);
        } else if(mode == 2) {
            saveButton.setVisible(false);
            cancelButton.setText("Close");
            editionField.setEditable(false);
            versionField.setEditable(false);
            messageArea.setEditable(false);
            countField.setEditable(false);
        }

        editionField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        versionField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        countField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        messageArea.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        // Enter runs the Save handler, so its validation applies to keyboard submission too.
        getRootPane().setDefaultButton(saveButton);
    }

    /**
     * Called from JDialog's constructor. Escape only disposes and leaves result at 0, so it acts
     * like Cancel.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                ProductUpdateEditDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Because the dialog is modal, setVisible(true) does not return until dispose is called. The
     * value is 1 after a completed save and 0 otherwise.
     */
    public final int showDialog() {
        this.setVisible(true);
        return result;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        fieldsPanel = new javax.swing.JPanel();
        editionLabel = new javax.swing.JLabel();
        versionLabel = new javax.swing.JLabel();
        messageLabel = new javax.swing.JLabel();
        editionField = new javax.swing.JTextField();
        versionField = new javax.swing.JTextField();
        messageScrollPane = new javax.swing.JScrollPane();
        messageArea = new javax.swing.JTextArea();
        countLabel = new javax.swing.JLabel();
        countField = new javax.swing.JTextField();
        editionHintLabel = new javax.swing.JLabel();
        versionHintLabel = new javax.swing.JLabel();
        countHintLabel = new javax.swing.JLabel();
        cancelButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Update Notification");

        fieldsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Update"));

        editionLabel.setText("Product Edition:");

        versionLabel.setText("New Version:");

        messageLabel.setText("Message:");

        editionField.setDocument(new FilteredPlainDocument(0));

        versionField.setDocument(new FilteredPlainDocument(19));

        messageArea.setColumns(10);
        messageArea.setFont(new java.awt.Font("Monospaced", 0, 12)); // NOI18N
        messageArea.setLineWrap(true);
        messageArea.setRows(5);
        messageScrollPane.setViewportView(messageArea);

        countLabel.setText("Notification Count:");

        countField.setDocument(new FilteredPlainDocument(9));

        editionHintLabel.setText("(edition which update is applicable for)");

        versionHintLabel.setText("(new update version number, between x.x and x.x.x.x)");

        countHintLabel.setText("(how many times update notification will be displayed)");

        GroupLayout fieldsPanelLayout = new GroupLayout(fieldsPanel);
        fieldsPanel.setLayout(fieldsPanelLayout);
        fieldsPanelLayout.setHorizontalGroup(
                fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(fieldsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(editionLabel)
                                        .addComponent(versionLabel)
                                        .addComponent(messageLabel)
                                        .addComponent(countLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(messageScrollPane)
                                        .addGroup(fieldsPanelLayout.createSequentialGroup()
                                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                        .addComponent(editionField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                                        .addComponent(versionField, GroupLayout.Alignment.LEADING)
                                                        .addComponent(countField, GroupLayout.Alignment.LEADING))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(editionHintLabel)
                                                        .addComponent(versionHintLabel)
                                                        .addComponent(countHintLabel))
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        fieldsPanelLayout.setVerticalGroup(
                fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(fieldsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(editionLabel)
                                        .addComponent(editionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(editionHintLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(versionLabel)
                                        .addComponent(versionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(versionHintLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(countLabel)
                                        .addComponent(countField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(countHintLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(messageLabel)
                                        .addComponent(messageScrollPane, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE))
                                .addContainerGap())
        );

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed();
            }
        });

        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(fieldsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );

        // Forces Save and Cancel to the same width; the later VERTICAL link matches their heights.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, saveButton});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(fieldsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(cancelButton)
                                        .addComponent(saveButton))
                                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {cancelButton, saveButton});

        // Sets the window's size, which the constructor's centering depends on.
        pack();
    }

    private void cancelButtonActionPerformed() {
        // Leaves result at 0. The bean is not rolled back, so fields written by an earlier Save
        // attempt that failed a later check remain set.
        dispose();
    }

    /**
     * Each failed check shows an error, returns and keeps the dialog open with result still 0. The
     * version is written to the bean before the message check, and count and message are written
     * before the edition check, so a later rejection can leave those earlier values already in the
     * bean.
     */
    private void saveButtonActionPerformed() {
        String newVersion = versionField.getText();
        // At least one dot is required, so "2" is refused while "2.0" continues.
        if(!newVersion.contains(".")) {
            JOptionPane.showMessageDialog(owner, "New version number must include at least one dot character.", "New Version Number Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Rejects a dot at either end, e.g. ".2" or "2.", which the previous check alone would
        // accept.
        if(newVersion.startsWith(".") || newVersion.endsWith(".")) {
            JOptionPane.showMessageDialog(owner, "New version number must be anything between x.x to x.x.x.x", "New Version Number Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Needs at least one nonzero digit anywhere, so "0.0" and "0.0.0" are refused while "0.1"
        // or "1.0" pass.
        if(!(newVersion.contains("1") || newVersion.contains("2") || newVersion.contains("3") || newVersion.contains("4") || newVersion.contains("5") ||
                newVersion.contains("6") || newVersion.contains("7") || newVersion.contains("8") || newVersion.contains("9"))) {
            JOptionPane.showMessageDialog(owner, "New version number must be equal to or bigger than 0.0.0.1", "New Version Number Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        updateMessageBean.setUpdateVersion(newVersion);
        String message = messageArea.getText();
        // The limit is inclusive: a message of exactly 1024 characters is accepted, and 1025 is
        // refused.
        if(message.length() > 1024) {
            JOptionPane.showMessageDialog(owner, "Notification message length must be less than 1024 characters.", "Text Length", JOptionPane.ERROR_MESSAGE);
            return;
        }
        String countStr = countField.getText();
        // The count starts at 0 and stays 0 when parsing fails. Empty or non-numeric input is
        // therefore saved as 0, which the error text below describes as "display always".
        int count = 0;
        try {
            count = Integer.parseInt(countStr);
        } catch(Exception e) {
            // Exception ignored
        }
        // 99 is the largest accepted value; 100 is refused.
        if(count > 99) {
            JOptionPane.showMessageDialog(owner, "Notification count must be between 0 and 99.\n\n0 to display always.", "Notification Count", JOptionPane.ERROR_MESSAGE);
            return;
        }
        updateMessageBean.setNotificationCount(count);
        updateMessageBean.setUpdateMessage(message);
        // The edition is trimmed before its length is measured, and the same trimmed text is
        // stored in the bean. An edition of exactly 255 characters after trimming passes.
        if(editionField.getText().trim().length() > 255) {
            JOptionPane.showMessageDialog(owner, "Edition field length must be less than 255 characters.", "Edition Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        updateMessageBean.setProductEdition(editionField.getText().trim());

        // Only creation mode checks for duplicates, since editing cannot change the edition or
        // version and view mode cannot save.
        if(mode == 0) {
            Collection<ProductUpdateMessageBean> productUpdateMessageBeans = updateMessageBean.getProduct().getProductUpdateMessages();
            // A null collection skips the duplicate check, and saving goes on.
            if(productUpdateMessageBeans != null) {
                boolean found = false;
                for(ProductUpdateMessageBean bean : productUpdateMessageBeans) {
                    // The match ignores case on both keys, so an existing "Pro" / "1.0" blocks a
                    // new "pro" / "1.0". The loop keeps going after a hit, but the outcome is only
                    // whether at least one match was seen.
                    if(bean.getProductEdition().compareToIgnoreCase(updateMessageBean.getProductEdition()) == 0 && bean.getUpdateVersion().compareToIgnoreCase(updateMessageBean.getUpdateVersion()) == 0) {
                        found = true;
                    }
                }
                if(found) {
                    JOptionPane.showMessageDialog(owner, "Product Update Notification already exists for the edition and new version.", "Already Exists", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // The settings-table check runs only for products whose isOnline is false.
            if(!updateMessageBean.getProduct().isOnline()) {
                int count1 = 0;
                try {
                    // A failed query leaves the count at 0, which shows the same notice as an
                    // empty table.
                    count1 = LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().queryForAll().size();
                } catch (Exception e) {
                    // Exception ignored
                }
                if(count1 <= 0) {
                    // The notice is informational only. Saving goes on afterwards, and unlike the
                    // error boxes it is parented to this dialog.
                    JOptionPane.showMessageDialog(this, "Auto License Generation and Activation Server is not installed on current database.\n\nProduct Update Notification will be generated but you will need Auto License Generation and Activation Server to use.", "Information", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
        // This is the only place result becomes 1, so a return of 1 means every check above passed
        // in this attempt.
        result = 1;

        dispose();
    }

    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField countField;
    private javax.swing.JLabel countHintLabel;
    private javax.swing.JLabel countLabel;
    private javax.swing.JTextField editionField;
    private javax.swing.JLabel editionHintLabel;
    private javax.swing.JLabel editionLabel;
    private javax.swing.JPanel fieldsPanel;
    private javax.swing.JTextArea messageArea;
    private javax.swing.JLabel messageLabel;
    private javax.swing.JScrollPane messageScrollPane;
    private javax.swing.JButton saveButton;
    private javax.swing.JTextField versionField;
    private javax.swing.JLabel versionHintLabel;
    private javax.swing.JLabel versionLabel;
}
