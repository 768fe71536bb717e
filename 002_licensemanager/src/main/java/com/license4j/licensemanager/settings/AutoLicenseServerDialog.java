/*
 * Lists every ALGASSettingsBean row from the database in a combo box and mirrors the selected row
 * into twelve role checkboxes, a redirect field and read-only license fields. Changing the
 * selection calls showSelected, which also enables or disables the action buttons, so every action
 * works on the row returned by getGUIBean. Save, Remove, Modify and Deactivate each start a worker
 * with this dialog as owner and then show the shared progressDialog with a message; Access
 * Protection saves through a worker after its own dialog returns 1. Save reads the static
 * updateResult once the progress dialog's setVisible call returns.
 */
package com.license4j.licensemanager.settings;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ALGASSettingsBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.emailtemplates.AccessProtectionDialog;
import com.license4j.licensemanager.emailtemplates.NotificationOptionsDialog;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Modal dialog with the settings of each Auto License Generation and Activation Server that
 * registered in the database (one ALGASSettingsBean row per server): its roles, the redirect URL,
 * its license key, and the access protection and notification options. The server's own license
 * is modified or deactivated through LicenseModifyWorker and LicenseDeactivateWorker.
 */
public final class AutoLicenseServerDialog extends JDialog {

    /**
     * Errors from loading the settings rows are logged here with a message key and the exception.
     */
    static Logger logger = Logger.getRootLogger();
    /** Rows updated by the last SettingsUpdateWorker. */
    static int updateResult;

    /**
     * Kept as the parent for the dialogs opened from Access Protection and Notification Options.
     */
    final Frame owner;
    /**
     * Created once in the constructor and reused by every action that starts a worker; it is
     * package-visible, like the controls below.
     */
    final ProgressDialog progressDialog;
    /**
     * Passed on unchanged to NotificationOptionsDialog; nothing else in this class reads it.
     */
    private final ClientOptionsBean clientOptions;
    /**
     * Backs serverComboBox, so its selected item is the current row; getSettings refills it and
     * getGUIBean reads its selection.
     */
    final DefaultComboBoxModel<ALGASSettingsBean> settingsModel = new DefaultComboBoxModel<>();

    JComboBox<ALGASSettingsBean> serverComboBox;
    JCheckBox autoGenerationRoleCheckBox;
    JCheckBox autoActivationRoleCheckBox;
    JCheckBox manualActivationRoleCheckBox;
    JCheckBox onlineKeyValidationRoleCheckBox;
    JCheckBox autoDeactivationRoleCheckBox;
    JCheckBox manualDeactivationRoleCheckBox;
    JCheckBox checkAvailabilityRoleCheckBox;
    JCheckBox modificationRoleCheckBox;
    JCheckBox manualModificationRoleCheckBox;
    JCheckBox checkUpdateMessageRoleCheckBox;
    JCheckBox updateLicenseUseInfoRoleCheckBox;
    JCheckBox updateLicenseUseTrackingRoleCheckBox;
    JTextField redirectField;
    JTextField licenseKeyField;
    JTextField activationKeyField;
    JTextField customerField;
    JTextField expiryField;
    JTextField maintenanceExpiryField;
    JTextField modificationKeyField;
    JButton modifyButton;
    JButton deactivateButton;
    JButton saveButton;
    JButton removeButton;
    JButton accessButton;
    JButton notificationButton;
    private JButton closeButton;
    private JPanel rolesPanel;
    private JPanel licensePanel;
    private JLabel serverLabel;
    private JLabel redirectLabel;
    private JLabel licenseKeyLabel;
    private JLabel activationKeyLabel;
    private JLabel customerLabel;
    private JLabel expiryLabel;
    private JLabel maintenanceExpiryLabel;
    private JLabel modificationKeyLabel;

    public AutoLicenseServerDialog(Frame owner, ClientOptionsBean clientOptions) {
        super(owner, true);
        this.owner = owner;
        this.clientOptions = clientOptions;
        // initComponents must come first, since getSettings ends in showSelected, which touches
        // the buttons and checkboxes created there.
        initComponents();
        progressDialog = new ProgressDialog(owner);
        // Loading here means the dialog opens with the first stored server selected, or with all
        // row actions disabled when there is none.
        getSettings();
        setLocationRelativeTo(owner);
    }

    /** The server settings row selected in the list. */
    ALGASSettingsBean getGUIBean() {
        // Returns null when the list is empty; the row actions reached through buttons depend on
        // showSelected having disabled those buttons in that case.
        return (ALGASSettingsBean) settingsModel.getSelectedItem();
    }

    /** Loads the settings rows of all servers into the list. */
    void getSettings() {
        // Clearing first makes a reload replace the rows rather than append to them; it also drops
        // the current selection.
        settingsModel.removeAllElements();
        try {
            // DefaultComboBoxModel selects the first element added to an empty model, so with
            // three stored servers the first one returned by queryForAll becomes the current row.
            for (ALGASSettingsBean setting : LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().queryForAll()) {
                settingsModel.addElement(setting);
            }
        } catch (Exception e) {
            // On a failed query the list keeps only the rows added before the failure and the user
            // sees an error box; showSelected still runs afterwards.
            logger.error("ALGAOptions101", e);
            JOptionPane.showMessageDialog(this, "Server settings can not be read.", "Server Settings", JOptionPane.ERROR_MESSAGE);
        }
        // Runs even when the list ended empty, so the buttons are disabled instead of keeping the
        // state of a previous selection.
        showSelected();
    }

    /**
     * Unchecks all twelve roles and empties the redirect URL; the license fields and the selected
     * row are left as they are.
     */
    void clearFields() {
        for (JCheckBox box : roleCheckBoxes()) {
            box.setSelected(false);
        }
        redirectField.setText("");
    }

    /**
     * Builds a new array from the current field values on each call, in creation order, so it only
     * holds real boxes after initComponents has run.
     */
    private JCheckBox[] roleCheckBoxes() {
        return new JCheckBox[] { autoGenerationRoleCheckBox, autoActivationRoleCheckBox, manualActivationRoleCheckBox, onlineKeyValidationRoleCheckBox,
                autoDeactivationRoleCheckBox, manualDeactivationRoleCheckBox, checkAvailabilityRoleCheckBox, modificationRoleCheckBox,
                manualModificationRoleCheckBox, checkUpdateMessageRoleCheckBox, updateLicenseUseInfoRoleCheckBox, updateLicenseUseTrackingRoleCheckBox };
    }

    private void showSelected() {
        ALGASSettingsBean s = getGUIBean();
        // With no row selected only the buttons change; the checkboxes and text fields keep what
        // they last showed.
        boolean selected = s != null;
        saveButton.setEnabled(selected);
        removeButton.setEnabled(selected);
        accessButton.setEnabled(selected);
        notificationButton.setEnabled(selected);
        // Modify and Deactivate need a row whose getLtext() is non-null, the same value shown as
        // Activated License; a row with only a license key leaves both disabled.
        modifyButton.setEnabled(selected && s.getLtext() != null);
        deactivateButton.setEnabled(selected && s.getLtext() != null);
        if (!selected) {
            return;
        }
        autoGenerationRoleCheckBox.setSelected(s.isAutoGenerationRole());
        autoActivationRoleCheckBox.setSelected(s.isAutoActivationRole());
        manualActivationRoleCheckBox.setSelected(s.isManualActivationRole());
        onlineKeyValidationRoleCheckBox.setSelected(s.isOnlineKeyValidationRole());
        autoDeactivationRoleCheckBox.setSelected(s.isAutoDeactivationRole());
        manualDeactivationRoleCheckBox.setSelected(s.isManualDeactivationRole());
        checkAvailabilityRoleCheckBox.setSelected(s.isCheckAvailabilityRole());
        modificationRoleCheckBox.setSelected(s.isModificationRole());
        manualModificationRoleCheckBox.setSelected(s.isManualModificationRole());
        checkUpdateMessageRoleCheckBox.setSelected(s.isCheckUpdateMessageRole());
        updateLicenseUseInfoRoleCheckBox.setSelected(s.isUpdateLicenseUseInfoRole());
        updateLicenseUseTrackingRoleCheckBox.setSelected(s.isUpdateLicenseUseTrackingRole());
        redirectField.setText(s.getRedirectURL());
        licenseKeyField.setText(s.getLkey());
        activationKeyField.setText(s.getLtext());
        // Customer and the two expiry fields are blanked on each selection change instead of being
        // filled from the row.
        customerField.setText("");
        expiryField.setText("");
        maintenanceExpiryField.setText("");
    }

    /** Roles and redirect URL go into the selected row, which the server reloads. */
    final void saveSettings() {
        // Save is enabled only when a row is selected, so s is not null when this is reached
        // through the button.
        ALGASSettingsBean s = getGUIBean();
        // The bean is changed in place before the worker runs, so the list entry shows the new
        // values even when the database update does not succeed.
        s.setAutoGenerationRole(autoGenerationRoleCheckBox.isSelected());
        s.setAutoActivationRole(autoActivationRoleCheckBox.isSelected());
        s.setManualActivationRole(manualActivationRoleCheckBox.isSelected());
        s.setOnlineKeyValidationRole(onlineKeyValidationRoleCheckBox.isSelected());
        s.setAutoDeactivationRole(autoDeactivationRoleCheckBox.isSelected());
        s.setManualDeactivationRole(manualDeactivationRoleCheckBox.isSelected());
        s.setCheckAvailabilityRole(checkAvailabilityRoleCheckBox.isSelected());
        s.setModificationRole(modificationRoleCheckBox.isSelected());
        s.setManualModificationRole(manualModificationRoleCheckBox.isSelected());
        s.setCheckUpdateMessageRole(checkUpdateMessageRoleCheckBox.isSelected());
        s.setUpdateLicenseUseInfoRole(updateLicenseUseInfoRoleCheckBox.isSelected());
        s.setUpdateLicenseUseTrackingRole(updateLicenseUseTrackingRoleCheckBox.isSelected());
        // An empty redirect field is stored as null, not as an empty string.
        s.setRedirectURL(redirectField.getText().isEmpty() ? null : redirectField.getText());
        // Set on every save, so the stored row carries the reload flag together with the new
        // roles.
        s.setReloadSettings(true);
        // The worker is started before the progress dialog is shown, and the message is set before
        // setVisible so it is there when the dialog first appears.
        new SettingsUpdateWorker(this, s).execute();
        progressDialog.setMessage("Saving server settings...");
        progressDialog.setVisible(true);
        // updateResult is read only after progressDialog.setVisible(true) returns, and only the
        // value 1 counts as success; any other count, such as 0 when no row matched, shows the
        // error box.
        if (updateResult == 1) {
            JOptionPane.showMessageDialog(this, "Server settings are saved.", "Server Settings", JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(this, "Server settings can not be saved.", "Server Settings", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Adds the box to rolesPanel as it is created, so rolesPanel must exist first; with
     * GridLayout(0, 2) the twelve boxes fill two columns of six rows, left to right in call order.
     */
    private JCheckBox roleCheckBox(String text) {
        JCheckBox box = new JCheckBox(text);
        rolesPanel.add(box);
        return box;
    }

    private void initComponents() {
        serverLabel = new JLabel("Server:");
        serverComboBox = new JComboBox<>(settingsModel);
        // Zero rows means as many rows as the components need for two columns.
        rolesPanel = new JPanel(new GridLayout(0, 2));
        autoGenerationRoleCheckBox = roleCheckBox("Automatic License Generation");
        autoActivationRoleCheckBox = roleCheckBox("Automatic Activation");
        manualActivationRoleCheckBox = roleCheckBox("Manual Activation");
        onlineKeyValidationRoleCheckBox = roleCheckBox("Online License Key Validation");
        autoDeactivationRoleCheckBox = roleCheckBox("Automatic Deactivation");
        manualDeactivationRoleCheckBox = roleCheckBox("Manual Deactivation");
        checkAvailabilityRoleCheckBox = roleCheckBox("Check Availability");
        modificationRoleCheckBox = roleCheckBox("License Modification");
        manualModificationRoleCheckBox = roleCheckBox("Manual License Modification");
        checkUpdateMessageRoleCheckBox = roleCheckBox("Check for Update and Messages");
        updateLicenseUseInfoRoleCheckBox = roleCheckBox("Update License Use Information");
        updateLicenseUseTrackingRoleCheckBox = roleCheckBox("Update License Use Tracking");
        redirectLabel = new JLabel("Redirect URL:");
        redirectField = new JTextField();
        licensePanel = new JPanel();
        licenseKeyLabel = new JLabel("License Key:");
        licenseKeyField = new JTextField();
        activationKeyLabel = new JLabel("Activated License:");
        activationKeyField = new JTextField();
        customerLabel = new JLabel("Customer:");
        customerField = new JTextField();
        expiryLabel = new JLabel("Expiry Date:");
        expiryField = new JTextField();
        maintenanceExpiryLabel = new JLabel("Maintenance Expiry Date:");
        maintenanceExpiryField = new JTextField();
        modificationKeyLabel = new JLabel("Modification Key:");
        modificationKeyField = new JTextField();
        modifyButton = new JButton("Modify License");
        deactivateButton = new JButton("Deactivate License");
        saveButton = new JButton("Save");
        removeButton = new JButton("Remove Server");
        accessButton = new JButton("Access Protection");
        notificationButton = new JButton("Notification Options");
        closeButton = new JButton("Close");

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Auto License Generation and Activation Server Settings");
        rolesPanel.setBorder(BorderFactory.createTitledBorder("Roles"));
        licensePanel.setBorder(BorderFactory.createTitledBorder("Server License"));
        // Only these five are read-only; the redirect and Modification Key fields stay editable,
        // and the Modification Key text is what Modify License sends.
        for (JTextField field : new JTextField[] { licenseKeyField, activationKeyField, customerField, expiryField, maintenanceExpiryField }) {
            field.setEditable(false);
        }
        // Fires whenever the selection changes, including the changes getSettings causes while
        // refilling the model.
        serverComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showSelected();
            }
        });
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveSettings();
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Nothing is removed unless the user answers Yes; closing the confirmation box
                // counts as No.
                if (JOptionPane.showConfirmDialog(AutoLicenseServerDialog.this, "Remove the settings of the selected server?", "Remove Server",
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    new SettingRemoveWorker(AutoLicenseServerDialog.this, getGUIBean()).execute();
                    progressDialog.setMessage("Removing server settings...");
                    progressDialog.setVisible(true);
                }
            }
        });
        accessButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Only a return value of 1 from the access dialog starts SettingsSaveWorker, and
                // no progress dialog is shown for that save.
                if (new AccessProtectionDialog(owner, getGUIBean()).showDialog() == 1) {
                    new SettingsSaveWorker(AutoLicenseServerDialog.this, getGUIBean()).execute();
                }
            }
        });
        notificationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                new NotificationOptionsDialog(owner, clientOptions, getGUIBean()).showDialog();
            }
        });
        modifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The key is read from the field at click time; an empty field is passed on as an
                // empty string.
                new LicenseModifyWorker(AutoLicenseServerDialog.this, modificationKeyField.getText()).execute();
                progressDialog.setMessage("Modifying license...");
                progressDialog.setVisible(true);
            }
        });
        deactivateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Deactivation gets the selected row itself rather than any text from the fields.
                new LicenseDeactivateWorker(AutoLicenseServerDialog.this, getGUIBean()).execute();
                progressDialog.setMessage("Deactivating license...");
                progressDialog.setVisible(true);
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        GroupLayout licenseLayout = new GroupLayout(licensePanel);
        licensePanel.setLayout(licenseLayout);
        licenseLayout.setAutoCreateGaps(true);
        licenseLayout.setAutoCreateContainerGaps(true);
        // licenseKeyField prefers 360 pixels and may grow without limit; the other fields share
        // its column and so line up with it.
        licenseLayout.setHorizontalGroup(licenseLayout.createSequentialGroup()
                .addGroup(licenseLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(licenseKeyLabel).addComponent(activationKeyLabel)
                        .addComponent(customerLabel).addComponent(expiryLabel).addComponent(maintenanceExpiryLabel).addComponent(modificationKeyLabel))
                .addGroup(licenseLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(licenseKeyField, 0, 360, Short.MAX_VALUE)
                        .addComponent(activationKeyField).addComponent(customerField).addComponent(expiryField).addComponent(maintenanceExpiryField)
                        .addComponent(modificationKeyField)
                        .addGroup(licenseLayout.createSequentialGroup().addComponent(modifyButton).addComponent(deactivateButton))));
        licenseLayout.setVerticalGroup(licenseLayout.createSequentialGroup()
                .addGroup(licenseLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(licenseKeyLabel).addComponent(licenseKeyField))
                .addGroup(licenseLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(activationKeyLabel).addComponent(activationKeyField))
                .addGroup(licenseLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(customerLabel).addComponent(customerField))
                .addGroup(licenseLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(expiryLabel).addComponent(expiryField))
                .addGroup(licenseLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(maintenanceExpiryLabel)
                        .addComponent(maintenanceExpiryField))
                .addGroup(licenseLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(modificationKeyLabel)
                        .addComponent(modificationKeyField))
                .addGroup(licenseLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(modifyButton).addComponent(deactivateButton)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The combo box prefers 420 pixels; the flexible gap pushes Remove, Save and Close to the
        // right edge with Access Protection and Notification Options on the left.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addComponent(serverLabel).addComponent(serverComboBox, 0, 420, Short.MAX_VALUE))
                .addComponent(rolesPanel)
                .addGroup(layout.createSequentialGroup().addComponent(redirectLabel).addComponent(redirectField))
                .addComponent(licensePanel)
                .addGroup(layout.createSequentialGroup().addComponent(accessButton).addComponent(notificationButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(removeButton).addComponent(saveButton).addComponent(closeButton)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(serverLabel).addComponent(serverComboBox))
                .addComponent(rolesPanel)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(redirectLabel).addComponent(redirectField))
                .addComponent(licensePanel)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(accessButton).addComponent(notificationButton)
                        .addComponent(removeButton).addComponent(saveButton).addComponent(closeButton)));
        // pack must follow both layouts so the window size comes from their preferred sizes.
        pack();
    }
}
