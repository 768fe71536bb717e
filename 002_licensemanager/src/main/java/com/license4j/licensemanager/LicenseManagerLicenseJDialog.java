/*
 * Runs a modal dialog that shows and changes the application's own license, kept in one
 * SelfLicenseData object as an entered key string (L1) and an installed license string (L2).
 * Opening the window calls validateLicense. On a SwingWorker it fills the hardware ID field, sets
 * which buttons are visible and validates both stored strings into keyLicense and
 * installedLicense. Then updateLicenseStatusDisplay fills the fields from those two results. Each
 * action button follows one pattern: change licenseData, run a SwingWorker while the shared
 * progressDialog is shown, and in done() hide it, save on success and refresh the display. Only
 * save() writes licenseData to disk, so a failed action leaves the disk copy unchanged.
 */
package com.license4j.licensemanager;

import com.license4j.HardwareID;
import com.license4j.License;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;
import com.license4j.licensemanager.beans.SelfLicenseData;
import com.license4j.util.FileUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * The constructor builds every component and listener. The listeners use the fields below, so
 * their handlers run only after construction has assigned fileChooser and progressDialog.
 */
public class LicenseManagerLicenseJDialog extends javax.swing.JDialog {

    /**
     * Shared root logger. Background failures are logged under fixed tags so that each catch site
     * can be told apart in the log.
     */
    static Logger logger = Logger.getRootLogger();
    private final JFileChooser fileChooser;
    /**
     * Loaded once, when the field is initialized before the constructor body runs. Every handler
     * reads and changes this same instance, and changes reach disk only where a handler calls
     * save().
     */
    SelfLicenseData licenseData = SelfLicenseData.load();  // Retrieve stored licenses
    /**
     * The result of validating L1. Background workers write it and updateLicenseStatusDisplay
     * reads it. It stays null until an L1 string has been validated, and it keeps its old value
     * when L1 is null.
     */
    License keyLicense;
    /**
     * The result of validating L2, or of the activation call. When it is non-null,
     * updateLicenseStatusDisplay builds the display from it and ignores keyLicense. The change-key
     * handler sets it to null so that the display falls back to the key.
     */
    License installedLicense;
    /**
     * One progress dialog shared by every worker. It is assigned at the end of the constructor,
     * and each handler sets its message and shows it after starting a worker, whose done() hides
     * it again.
     */
    final ProgressBarJDialog progressDialog;
    JButton activateButton;
    private JButton changeKeyButton;
    JButton closeButton;
    JTextField companyField;
    JButton displayLicenseButton;
    JTextField emailField;
    JTextField hardwareIdField;
    private JButton installButton;
    private JLabel hardwareIdLabel;
    private JLabel emailLabel;
    private JLabel companyLabel;
    private JLabel registeredToLabel;
    private JLabel licenseKeyLabel;
    private JLabel licenseStatusLabel;
    private JLabel maintenanceEndLabel;
    private JPanel titledPanel;
    private JSeparator separator;
    JTextField keyDisplayField;
    JTextField statusField;
    JTextField maintenanceField;
    JButton enterModificationKeyButton;
    JTextField registeredToField;
    JButton requestTrialButton;

    /**
     * Constructs a new modal <code>LicenseManagerLicenseJDialog</code> with the given parent frame.
     *
     * @param parent the parent frame.
     * @param modal ignored; the dialog is always modal
     */
    public LicenseManagerLicenseJDialog(java.awt.Frame parent, boolean modal) {
        // The modal parameter is not passed on: super always gets true, so this dialog blocks its
        // parent whatever the caller asks for.
        super(parent, true);
        // Inside the anonymous listeners "this" means the listener, so they call dispose and
        // validateLicense on the outer dialog through this alias.
        final LicenseManagerLicenseJDialog dialog = this;
        titledPanel = new JPanel();
        maintenanceEndLabel = new JLabel();
        registeredToLabel = new JLabel();
        emailLabel = new JLabel();
        companyLabel = new JLabel();
        licenseKeyLabel = new JLabel();
        licenseStatusLabel = new JLabel();
        keyDisplayField = new JTextField();
        registeredToField = new JTextField();
        companyField = new JTextField();
        emailField = new JTextField();
        maintenanceField = new JTextField();
        statusField = new JTextField();
        separator = new JSeparator();
        hardwareIdLabel = new JLabel();
        hardwareIdField = new JTextField();
        closeButton = new JButton();
        changeKeyButton = new JButton();
        activateButton = new JButton();
        requestTrialButton = new JButton();
        installButton = new JButton();
        displayLicenseButton = new JButton();
        enterModificationKeyButton = new JButton();

        // Closing the window disposes the dialog, the same as the Close button and the Escape
        // binding set up in createRootPane.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("License4J License");
        // Validation starts when the window first opens, not in the constructor. The dialog is
        // visible before the worker starts and the progress dialog covers it, and the fields stay
        // empty until the worker's done() fills them.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent evt) {
                dialog.validateLicense();
            }
        });

        titledPanel.setBorder(BorderFactory.createTitledBorder("License4J License"));

        maintenanceEndLabel.setText("Maintenance Period End:");

        registeredToLabel.setText("Registered To:");

        emailLabel.setText("E-Mail:");

        companyLabel.setText("Company:");

        licenseKeyLabel.setText("License Key:");

        licenseStatusLabel.setText("License Status:");

        // The value fields are read-only. They change only through updateLicenseStatusDisplay, and
        // the hardware ID field only through validateLicense.
        keyDisplayField.setEditable(false);

        registeredToField.setEditable(false);

        companyField.setEditable(false);

        emailField.setEditable(false);

        maintenanceField.setEditable(false);

        statusField.setEditable(false);

        hardwareIdLabel.setText("Hardware ID:");

        hardwareIdField.setEditable(false);

        // The horizontal layout puts all labels in one leading column and all value fields in a
        // second column to its right. The separator spans both columns.
        GroupLayout titledPanelLayout = new GroupLayout(titledPanel);
        titledPanel.setLayout(titledPanelLayout);
        titledPanelLayout.setHorizontalGroup(
                titledPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                titledPanelLayout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                titledPanelLayout
                                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                titledPanelLayout.createSequentialGroup()
                                                                        .addGroup(
                                                                                titledPanelLayout
                                                                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(licenseKeyLabel).addComponent(licenseStatusLabel)
                                                                                        .addComponent(maintenanceEndLabel).addComponent(registeredToLabel).addComponent(emailLabel).addComponent(companyLabel)
                                                                                        .addComponent(hardwareIdLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addGroup(
                                                                                titledPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(keyDisplayField).addComponent(maintenanceField)
                                                                                        .addComponent(statusField).addComponent(hardwareIdField).addComponent(companyField).addComponent(emailField)
                                                                                        .addComponent(registeredToField))).addComponent(separator)).addContainerGap()));
        // Vertical order is registered to, e-mail, company and hardware ID, then a fixed 18 pixel
        // gap, a separator 10 pixels high, then license key, maintenance end and status. A
        // stretchable gap at the bottom takes any extra height.
        titledPanelLayout.setVerticalGroup(
                titledPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                titledPanelLayout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                titledPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(registeredToLabel)
                                                        .addComponent(registeredToField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(
                                                titledPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(emailLabel)
                                                        .addComponent(emailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(
                                                titledPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(companyLabel)
                                                        .addComponent(companyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(
                                                titledPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(hardwareIdLabel)
                                                        .addComponent(hardwareIdField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGap(18, 18, 18)
                                        .addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                titledPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(licenseKeyLabel)
                                                        .addComponent(keyDisplayField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(
                                                titledPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(maintenanceEndLabel)
                                                        .addComponent(maintenanceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(
                                                titledPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(licenseStatusLabel)
                                                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        closeButton.setText("Close");
        // A fixed preferred size is given. At 606 activateButton is linked to the same width, and
        // at 626 all buttons share one height.
        closeButton.setPreferredSize(new java.awt.Dimension(75, 23));
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                dialog.dispose();
            }
        });

        changeKeyButton.setText("Change Product Key");
        // Replaces the entered key. The new key is put in memory, validated in the background, and
        // then either kept (clearing the activated license) or rolled back.
        changeKeyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                // The same dialog class is used by the modification-key handler, which passes true
                // as the third argument instead of false.
                final ChangeLicenseKeyJDialog changeKeyDialog = new ChangeLicenseKeyJDialog(null, true,
                        false);
                final String newKey = changeKeyDialog.showDialog();
                // A null result is treated as cancel, so licenseData is not touched.
                if (newKey != null) {
                    // The previous key is kept so that done() can restore it if the new key does
                    // not validate.
                    final String oldLicenseKey = licenseData.getL1();
                    // L1 must be set before the worker starts, because validateL1 in
                    // doInBackground reads the key from licenseData and not from newKey.
                    licenseData.setL1(newKey);
                    final SwingWorker worker = new SwingWorker() {
                        // Despite its name, this field holds the previous key (oldLicenseKey). It
                        // is the value written back to L1 when validation fails.
                        private String newLicenseKey = oldLicenseKey;

                        @Override
                        protected void done() {
                            progressDialog.setVisible(false);
                            // For a valid key, L2, installedLicense and the name and e-mail
                            // entries are all cleared before the save. With installedLicense null,
                            // the display then shows keyLicense, for example "Key Valid. Needs
                            // Activation. ..." with the Activate button visible.
                            if (keyLicense.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
                                licenseData.setL2(null); // remove activated license
                                installedLicense = null;
                                licenseData.setName(null);  // clear email and name, trial data
                                licenseData.setEmail(null);
                                licenseData.save(); // save changes
                                updateLicenseStatusDisplay();
                                JOptionPane.showMessageDialog(null, "Restart License4J License Manager for changes.",
                                        "Restart", JOptionPane.INFORMATION_MESSAGE);
                            } else {
                                // The rejected key is replaced in memory by the previous one. This
                                // path never calls save(), so the rejected key is never written
                                // out.
                                licenseData.setL1(newLicenseKey);
                                JOptionPane.showMessageDialog(null, "Given license key is invalid.",
                                        "Invalid Key", JOptionPane.ERROR_MESSAGE);
                            }
                        }

                        @Override
                        protected Object doInBackground() {
                            // Validate new license
                            keyLicense = licenseData.validateL1("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
                            return null;
                        }
                    };
                    // The worker is started before the progress dialog is shown, and done() hides
                    // the dialog when validation ends.
                    worker.execute();
                    progressDialog.setMSG("Validating license...");
                    progressDialog.setVisible(true);
                }

            }
        });

        activateButton.setText("Activate");

        // Activates the currently validated key. The result of LicenseValidator.a on keyLicense
        // becomes installedLicense, and it is persisted as L2 only on ACTIVATION_COMPLETED.
        activateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                final ActivateLicenseJDialog activateDialog = new ActivateLicenseJDialog(null, true);
                final int activateResult = activateDialog.showDialog();
                // The showDialog result picks the path: 1 starts activation, 2 closes this license
                // dialog, and any other value does nothing.
                if (activateResult == 1) {
                    final SwingWorker worker = new SwingWorker() {

                        @Override
                        protected void done() {
                            progressDialog.setVisible(false);
                            // Only ACTIVATION_COMPLETED stores the returned license string as L2,
                            // saves and refreshes the display. Every other status shows an error
                            // and leaves licenseData unchanged.
                            switch (installedLicense.getActivationStatus()) {
                                case ACTIVATION_COMPLETED:
                                    licenseData.setL2(installedLicense.getLicenseString());
                                    licenseData.save();
                                    JOptionPane.showMessageDialog(null,
                                            "Thank you, your copy of License4J License Manager is activated.",
                                            "Activation Complete", JOptionPane.INFORMATION_MESSAGE);
                                    updateLicenseStatusDisplay();
                                    break;
                                case ALREADY_ACTIVATED_ON_ANOTHER_COMPUTER:
                                    JOptionPane.showMessageDialog(null,
                                            "This license is already activated on another computer", "Activation Error",
                                            JOptionPane.ERROR_MESSAGE);
                                    break;
                                case ACTIVATION_SERVER_CONNECTION_ERROR:
                                    JOptionPane.showMessageDialog(null, "Can not connect to activation server.",
                                            "Activation Error", JOptionPane.ERROR_MESSAGE);
                                    break;
                                case ACTIVATION_HARDWAREID_ERROR:
                                    JOptionPane.showMessageDialog(null,
                                            "Hardware ID error, can not get computer hardware ID.",
                                            "Activation Error", JOptionPane.ERROR_MESSAGE);
                                    break;
                                // Any status without its own case is shown by its enum name inside
                                // the message, for example "Activation Error (SOME_STATUS)".
                                default:
                                    JOptionPane.showMessageDialog(null,
                                            "Activation Error (" + installedLicense.getActivationStatus() + ")",
                                            "Activation Error", JOptionPane.ERROR_MESSAGE);
                            }
                        }

                        @Override
                        protected Object doInBackground() {
                            try {
                                // If this call throws, the exception is logged and
                                // installedLicense keeps whatever value it held before. done()
                                // then reads that earlier value.
                                installedLicense = LicenseValidator.a(keyLicense);
                            } catch (Exception ex) {
                                logger.error("LicenseManagerLicense101", ex);
                            }
                            return null;
                        }
                    };
                    worker.execute();
                    progressDialog.setMSG("Activating license...");
                    progressDialog.setVisible(true);
                }
                if (activateResult == 2) {
                    dialog.dispose();
                }
            }
        });

        requestTrialButton.setText("Request Trial License");
        // Installs a trial. The request dialog returns one string, which is split into license,
        // name and e-mail. These are stored in licenseData and are saved only if the license
        // validates as valid or expired.
        requestTrialButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent arg0) {
                final RequestTrialLicenseJDialog requestTrialDialog = new RequestTrialLicenseJDialog(null, true);
                final String trialResult = requestTrialDialog.showDialog();
                if (trialResult != null) {
                    final String[] ss = StringUtils.split(trialResult, "?");
                    final String trialLicenseString = ss[0];
                    final String trialName = ss[1];
                    final String trialEmail = ss[2];
                    // L1 gets a fixed key string, so that later checks for L1 != null treat the
                    // trial like an entered key: Request Trial is hidden and keyLicense is
                    // validated from this value.
                    licenseData.setL1("AAAAA-BBBBB-CCCCC-DDDDD-EEEEE");
                    licenseData.setL2(trialLicenseString);
                    // Name and e-mail are stored apart from the license.
                    // updateLicenseStatusDisplay shows them in place of the registration data read
                    // from the license text.
                    licenseData.setName(trialName);
                    licenseData.setEmail(trialEmail);

                    SwingWorker worker = new SwingWorker() {
                        @Override
                        protected void done() {
                            progressDialog.setVisible(false);
                            // A trial is accepted when it is valid or already expired. In every
                            // other case the in-memory changes are left unsaved and no message is
                            // shown.
                            if (installedLicense.getValidationStatus() == ValidationStatus.LICENSE_VALID
                                    || installedLicense.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED) {
                                licenseData.save();
                                updateLicenseStatusDisplay();
                                JOptionPane.showMessageDialog(null,
                                        "Restart License4J License Manager for changes.", "Restart",
                                        JOptionPane.INFORMATION_MESSAGE);
                            }
                        }

                        @Override
                        protected Object doInBackground() {
                            // Validate new license
                            if (licenseData.getL1() != null) {
                                // Both stored strings are validated again, so that keyLicense and
                                // installedLicense match the trial values just put into
                                // licenseData.
                                keyLicense = licenseData.validateL1("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
                            }
                            if (licenseData.getL2() != null) {
                                installedLicense = licenseData.validateL2("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
                            }
                            return null;
                        }
                    };
                    // The worker is started, then the shared progress dialog is shown until done()
                    // hides it.
                    worker.execute();
                    progressDialog.setMSG("Validating license...");
                    progressDialog.setVisible(true);
                }
            }
        });

        installButton.setText("Install Activated License");
        // Installs a license from a file the user picks. The file contents become L2 and are
        // validated in the background. On success they are saved and this dialog closes.
        installButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent clickEvent) {
                final int chooserResult = fileChooser.showOpenDialog(dialog);
                // A return of 0 is JFileChooser.APPROVE_OPTION. A cancel or an error skips the
                // whole install.
                if (chooserResult == 0) {
                    final File selectedFile = fileChooser.getSelectedFile();
                    final SwingWorker worker = new SwingWorker() {
                        private License license = null;
                        // The chosen file is copied into the worker so that doInBackground reads
                        // the file selected at click time.
                        private File licenseFile = selectedFile;

                        @Override
                        protected void done() {
                            // The progress dialog is only hidden here. The outcome messages are
                            // shown from inside doInBackground, before done() runs.
                            progressDialog.setVisible(false);
                        }

                        @Override
                        protected Object doInBackground() {
                            try {
                                final String licenseString = FileUtils.a(licenseFile.getAbsolutePath());
                                // L2 is set before validateL2 because that method reads the string
                                // from licenseData. On a failed validation the new L2 stays in
                                // memory but is not saved.
                                licenseData.setL2(licenseString);
                                license = licenseData.validateL2("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");

                                // The validation status is checked first. Only LICENSE_VALID goes
                                // on to the activation status, and only ACTIVATION_COMPLETED or
                                // ACTIVATION_NOT_REQUIRED save the file contents.
                                switch (license.getValidationStatus()) {
                                    case LICENSE_VALID:
                                        switch (license.getActivationStatus()) {
                                            case ACTIVATION_COMPLETED:
                                                licenseData.save();
                                                // The progress dialog is hidden here as well as in
                                                // done(), so that the progress dialog is no longer
                                                // shown when the message dialog below appears.
                                                progressDialog.setVisible(false);
                                                JOptionPane
                                                        .showMessageDialog(
                                                                null,
                                                                "Thank you, your copy of License4J License Manager is activated.",
                                                                "Activation Complete", JOptionPane.INFORMATION_MESSAGE);
                                                // On success this dialog closes instead of
                                                // refreshing its fields, so the new license shows
                                                // only the next time the dialog is opened.
                                                dialog.dispose();
                                                break;
                                            case ACTIVATION_NOT_REQUIRED:
                                                licenseData.save();
                                                progressDialog.setVisible(false);
                                                JOptionPane.showMessageDialog(
                                                        null,
                                                        "Thank you, your copy of License4J License Manager is installed.",
                                                        "License Installed", JOptionPane.INFORMATION_MESSAGE);
                                                dialog.dispose();
                                                break;
                                            // When the license is valid but the activation status
                                            // is anything else, an error is shown and nothing is
                                            // saved. The progress dialog stays until done() hides
                                            // it.
                                            default:
                                                JOptionPane.showMessageDialog(
                                                        null,
                                                        "Activation Error (" + license.getActivationStatus() + ")",
                                                        "Activation Error", JOptionPane.ERROR_MESSAGE);
                                                break;
                                        }
                                        break;
                                    case LICENSE_MAINTENANCE_EXPIRED:
                                        progressDialog.setVisible(false);
                                        JOptionPane
                                                .showMessageDialog(
                                                        null,
                                                        "License maintenance period is expired and cannot be used for installed version.",
                                                        "License Expired", JOptionPane.ERROR_MESSAGE);
                                        break;
                                    case INCORRECT_SYSTEM_TIME:
                                        progressDialog.setVisible(false);
                                        JOptionPane.showMessageDialog(null,
                                                "System date/time is incorrect, change it first.", "Date/Time Error",
                                                JOptionPane.ERROR_MESSAGE);
                                        break;
                                    case MISMATCH_HARDWARE_ID:
                                        progressDialog.setVisible(false);
                                        JOptionPane.showMessageDialog(null,
                                                "Hardware ID mismatch. License file is not for this computer.",
                                                "Hardware ID Error", JOptionPane.ERROR_MESSAGE);
                                        break;
                                    case LICENSE_EXPIRED:
                                        progressDialog.setVisible(false);
                                        JOptionPane.showMessageDialog(null, "Given license is expired.",
                                                "License Expired", JOptionPane.ERROR_MESSAGE);
                                        break;
                                    case LICENSE_INVALID:
                                        progressDialog.setVisible(false);
                                        JOptionPane.showMessageDialog(null, "License file is invalid.",
                                                "License Invalid", JOptionPane.ERROR_MESSAGE);
                                        break;
                                    default:
                                        progressDialog.setVisible(false);
                                        JOptionPane.showMessageDialog(null,
                                                "License file error (" + license.getValidationStatus() + ")",
                                                "License Error", JOptionPane.ERROR_MESSAGE);
                                }
                            } catch (final IOException ie) {
                                logger.error("LicenseManagerLicense102", ie);
                                JOptionPane.showMessageDialog(null, "Cannot read license file.", "License File IO Error",
                                        JOptionPane.ERROR_MESSAGE);
                            }
                            return null;
                        }
                    };
                    worker.execute();
                    progressDialog.setMSG("Validating license...");
                    progressDialog.setVisible(true);
                }
            }
        });

        displayLicenseButton.setText("Display Activated License");
        displayLicenseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                // Opens a separate modal dialog. This dialog's state is not passed to it.
                new DisplayActivatedLicense(null, true).setVisible(true);
            }
        });

        enterModificationKeyButton.setText("Enter Modification Key");
        // Applies a modification key to the installed license. LicenseValidator.b is called on
        // installedLicense with the key, and the returned license string is stored as L2 when the
        // status says the modification completed.
        enterModificationKeyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent arg0) {
                // Same dialog class as the change-key handler, but this call passes true as the
                // third argument.
                final ChangeLicenseKeyJDialog changeKeyDialog = new ChangeLicenseKeyJDialog(null, true,
                        true);
                final String enteredKey = changeKeyDialog.showDialog();
                if (enteredKey != null) {
                    final SwingWorker worker = new SwingWorker() {
                        private License resultLicense;
                        // The entered key is copied into the worker so that doInBackground uses
                        // the value from this click.
                        private String modificationKey = enteredKey;

                        @Override
                        protected void done() {
                            progressDialog.setVisible(false);
                            // Both MODIFICATION_COMPLETED and MODIFICATION_COMPLETED_PREVIOUSLY
                            // store the returned license string. Every other case only shows a
                            // message and leaves licenseData unchanged.
                            switch (resultLicense.getModificationStatus()) {
                                case MODIFICATION_COMPLETED:
                                case MODIFICATION_COMPLETED_PREVIOUSLY:
                                    licenseData.setL2(resultLicense.getLicenseString()); // obtain new license
                                    // string
                                    licenseData.save(); // save to disk
                                    JOptionPane.showMessageDialog(null, "Thank you, your license is modified.",
                                            "Modification Complete", JOptionPane.INFORMATION_MESSAGE);
                                    // validateLicense starts another worker and shows the progress
                                    // dialog again. Its done() also refreshes the display, so the
                                    // call to updateLicenseStatusDisplay that follows runs first,
                                    // with the values from before revalidation.
                                    validateLicense(); // Update the license validity and show correct responses
                                    // for
                                    // using new license
                                    updateLicenseStatusDisplay();
                                    break;
                                case MODIFICATION_KEY_INVALID:
                                    JOptionPane.showMessageDialog(null, "Given modification key is invalid.",
                                            "Invalid Key", JOptionPane.ERROR_MESSAGE);
                                    break;
                                case MODIFICATION_KEY_NOT_FOUND_ON_SERVER:
                                    JOptionPane.showMessageDialog(null,
                                            "Given modification key is not found license server.", "Invalid Key",
                                            JOptionPane.ERROR_MESSAGE);
                                    break;
                                case MODIFICATION_KEY_USAGE_LIMIT_REACHED:
                                    JOptionPane.showMessageDialog(null,
                                            "Given modification key usage limit is reached.", "Usage Limit Reached",
                                            JOptionPane.ERROR_MESSAGE);
                                    break;
                                case MODIFICATION_KEY_USED_FOR_ANOTHER_LICENSE:
                                    JOptionPane.showMessageDialog(null,
                                            "Given modification key is already used for another license.",
                                            "Key Already Used", JOptionPane.ERROR_MESSAGE);
                                    break;
                                case ACTIVATION_NOT_FOUND_ON_SERVER:
                                    JOptionPane.showMessageDialog(null,
                                            "Current license activation is not found on server.", "Activation Not Found",
                                            JOptionPane.ERROR_MESSAGE);
                                    break;
                                case MODIFICATION_REJECTED_FOR_LICENSE:
                                    JOptionPane.showMessageDialog(null, "Current license cannot be modified.",
                                            "License Modification", JOptionPane.ERROR_MESSAGE);
                                    break;
                                case MODIFICATION_KEY_DEDICATED_FOR_ANOTHER_LICENSE:
                                    JOptionPane.showMessageDialog(null,
                                            "Modification key is not generated for current license.",
                                            "Modification Key", JOptionPane.ERROR_MESSAGE);
                                    break;
                                case MODIFICATION_STATUS_UNKNOWN:
                                    JOptionPane.showMessageDialog(null, "Unknown error, contact support",
                                            "Unknown Error", JOptionPane.ERROR_MESSAGE);
                                    break;
                                case SERVER_CONNECTION_ERROR:
                                    JOptionPane.showMessageDialog(null, "License server connection error.",
                                            "Connection Error", JOptionPane.ERROR_MESSAGE);
                                    break;
                                // Any status not listed above falls here.
                                default:
                                    JOptionPane.showMessageDialog(null, "Unknown error 2, contact support",
                                            "Unknown Error 2", JOptionPane.ERROR_MESSAGE);
                            }
                        }

                        @Override
                        protected Object doInBackground() {
                            // installedLicense is passed as it is. Its value comes from the last
                            // validation or activation, so this handler depends on validateLicense
                            // having run when the window opened.
                            resultLicense = LicenseValidator.b(installedLicense,
                                    modificationKey);
                            return null;
                        }
                    };
                    worker.execute();
                    progressDialog.setMSG("Modifying license...");
                    progressDialog.setVisible(true);
                }
            }
        });

        // The content pane holds the titled panel, stretched to full width, above one row of seven
        // buttons. A flexible leading gap of 0 to 22 pixels pushes the row to the right edge.
        final GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                layout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(titledPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addGroup(
                                                GroupLayout.Alignment.TRAILING,
                                                layout.createSequentialGroup().addGap(0, 22, Short.MAX_VALUE)
                                                        .addComponent(enterModificationKeyButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(displayLicenseButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(installButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(requestTrialButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(activateButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(changeKeyButton)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(closeButton, GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap()));

        // Only Activate and Close share a width. The other buttons keep their preferred widths.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{activateButton,
                closeButton});
        // A flexible gap between the panel and the button row takes any extra height, so the
        // buttons stay at the bottom.
        layout.setVerticalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(titledPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                .addGroup(
                                        layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(closeButton, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(changeKeyButton).addComponent(activateButton)
                                                .addComponent(requestTrialButton).addComponent(installButton)
                                                .addComponent(displayLicenseButton).addComponent(enterModificationKeyButton))
                                .addContainerGap()));

        // All seven buttons are linked to one height, so the row stays even when the labels
        // differ.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{activateButton,
                changeKeyButton, closeButton, displayLicenseButton, installButton, enterModificationKeyButton,
                requestTrialButton});

        // pack() sizes the dialog from the layouts. It must run before setLocationRelativeTo so
        // that centering uses the final size.
        pack();
        // Initialize JFileChooser
        fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        setLocationRelativeTo(parent);
        // The progress dialog is created last. All handlers and validateLicense reach it through
        // the final field, so none of them may run before this line.
        progressDialog = new ProgressBarJDialog(null, true);
        // Enter triggers the default button, which closes the dialog.
        getRootPane().setDefaultButton(closeButton);
    }

    @Override
    protected JRootPane createRootPane() {
        final ActionListener escapeAction = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                dispose();
            }
        };
        final JRootPane rootPane = new JRootPane();
        rootPane.registerKeyboardAction(escapeAction,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Reads the hardware IDs and validates the stored license key and license in the background.
     *
     */
    private void validateLicense() {
        final SwingWorker worker = new SwingWorker() {
            @Override
            protected void done() {
                progressDialog.setVisible(false);
                updateLicenseStatusDisplay();
            }

            @Override
            protected Object doInBackground() {
                // Obtain hardware IDs
                HardwareID.getHardwareIDFromHostName();
                final String hardwareIDFromEthernetAddress = HardwareID.getHardwareIDFromEthernetAddress();
                final String hardwareIDFromVolumeSerialNumber = HardwareID.getHardwareIDFromVolumeSerialNumber();
                final String hardwareIDFromHDDSerial = HardwareID.getHardwareIDFromHDDSerial();
                // Non-null IDs are joined with spaces in a fixed order. For example ethernet "E1",
                // volume null and disk "H1" give "E1 H1", while disk null leaves a trailing space
                // ("E1 V1 "). If all three are null, the field gets an empty string.
                String hardwareId = "";
                if (hardwareIDFromEthernetAddress != null) {
                    hardwareId += hardwareIDFromEthernetAddress + " ";
                }
                if (hardwareIDFromVolumeSerialNumber != null) {
                    hardwareId += hardwareIDFromVolumeSerialNumber + " ";
                }
                if (hardwareIDFromHDDSerial != null) {
                    hardwareId += hardwareIDFromHDDSerial;
                }
                hardwareIdField.setText(hardwareId);

                // Button visibility depends on which stored strings are null. If L1 is null and L2
                // is not, none of the three branches matches and the visibility is left as it is.
                if (licenseData.getL1() != null && licenseData.getL2() == null) { // license key entered and
                    // needs activation
                    requestTrialButton.setVisible(false);
                    activateButton.setVisible(true);
                    displayLicenseButton.setVisible(false);
                } else if (licenseData.getL1() != null && licenseData.getL2() != null) { // license key entered and
                    // activated
                    requestTrialButton.setVisible(false);
                    activateButton.setVisible(false);
                    // When both strings are stored, isValid decides whether Display Activated
                    // License is offered.
                    if (licenseData
                            .isValid("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001")) {
                        displayLicenseButton.setVisible(true);
                    } else {
                        displayLicenseButton.setVisible(false);
                    }
                } else if (licenseData.getL1() == null && licenseData.getL2() == null) { // not license entered
                    // With nothing stored, the modification key button is hidden too. This is the
                    // only branch here that changes it.
                    enterModificationKeyButton.setVisible(false);
                    requestTrialButton.setVisible(true);
                    activateButton.setVisible(false);
                    displayLicenseButton.setVisible(false);
                }

                // Each result field is replaced only when its stored string is non-null. A null
                // string leaves the previous keyLicense or installedLicense in place.
                if (licenseData.getL1() != null) {
                    keyLicense = licenseData.validateL1("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
                }
                if (licenseData.getL2() != null) {
                    installedLicense = licenseData.validateL2("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
                }
                return null;
            }
        };
        worker.execute();
        progressDialog.setMSG("Validating license...");
        progressDialog.setVisible(true);
    }

    // Updates the display components of the LicenseManager application with the validated license information
    private void updateLicenseStatusDisplay() {
        // The colors are reset to black on every call, because the maintenance-expired and
        // short-time branches turn them red and would otherwise stay red after a later refresh.
        maintenanceField.setForeground(Color.black);
        statusField.setForeground(Color.black);
        // Focus on Close is requested later on the event thread. The request comes after the
        // current work, including any message dialog opened below.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                closeButton.requestFocusInWindow();
                closeButton.grabFocus();
            }
        });
        if (installedLicense != null) {
            switch (installedLicense.getValidationStatus()) {
                case LICENSE_VALID:
                    // Display registration details from installed license
                    registeredToField.setText(installedLicense.getLicenseText().getUserRegisteredTo());
                    emailField.setText(installedLicense.getLicenseText().getUserEMail());
                    companyField.setText(installedLicense.getLicenseText().getUserCompany());
                    // A stored name or e-mail, which the trial handler writes, replaces the values
                    // taken from the license text. The company always comes from the license text.
                    if (licenseData.getName() != null) {
                        registeredToField.setText(licenseData.getName());  // trial data
                    }
                    if (licenseData.getEmail() != null) {
                        emailField.setText(licenseData.getEmail());   // trial data
                    }

                    // Display maintenance expire date from installed license
                    if (installedLicense.getLicenseText().getLicenseMaintenanceExpireDate() != null) {
                        // The pattern gives a two-digit day, the full month name and a four-digit
                        // year. With no maintenance date, the field keeps its earlier text.
                        maintenanceField.setText(new SimpleDateFormat("dd MMMMM yyyy").format(installedLicense
                                .getLicenseText().getLicenseMaintenanceExpireDate()));
                    }

                    // Display validation status from installed license
                    if (installedLicense.getLicenseText().getLicenseExpireDate() != null) {
                        statusField.setText("Valid and Activated. Expires on "
                                + new SimpleDateFormat("dd MMMMM yyyy").format(installedLicense.getLicenseText()
                                .getLicenseExpireDate()));
                    } else {
                        statusField.setText("Valid and Activated");
                    }
                    // When the license text's b("t") value equals "1", ignoring case, the status
                    // is prefixed, for example "TRIAL - Valid and Activated".
                    if (installedLicense.getLicenseText().b("t") != null
                            && installedLicense.getLicenseText().b("t").compareToIgnoreCase("1") == 0) { // application
                        // specific
                        // data
                        statusField.setText("TRIAL - " + statusField.getText());
                    }

                    // display license string from entered key
                    if (keyLicense != null) {
                        // The first 21 characters of the key string are replaced by a 21-character
                        // mask and the rest is kept. For example "ABCDE-FGHIJ-KLMNO-PQRST-UVWXY"
                        // shows as "XXXXX-XXXXX-XXXXX-XXXST-UVWXY". The key string must be at
                        // least 21 characters long.
                        keyDisplayField.setText("XXXXX-XXXXX-XXXXX-XXX"
                                + keyLicense.getLicenseString().substring(21, keyLicense.getLicenseString().length()));
                    }

                    // Same visibility rules as in validateLicense, applied again to the current
                    // licenseData, which may have changed since then.
                    if (licenseData.getL1() != null && licenseData.getL2() == null) { // license entered but not
                        // activated
                        requestTrialButton.setVisible(false);
                        activateButton.setVisible(true);
                        displayLicenseButton.setVisible(false);
                    } else if (licenseData.getL1() != null && licenseData.getL2() != null) { // license activated
                        requestTrialButton.setVisible(false);
                        activateButton.setVisible(false);
                        if (licenseData
                                .isValid("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001")) {
                            displayLicenseButton.setVisible(true);
                        } else {
                            displayLicenseButton.setVisible(false);
                        }
                    } else if (licenseData.getL1() == null && licenseData.getL2() == null) { // license not entered
                        requestTrialButton.setVisible(true);
                        activateButton.setVisible(false);
                        displayLicenseButton.setVisible(false);
                    }
                    break;
                // An expired maintenance period still fills in the registration details and masked
                // key. It shows the maintenance date and status in red and offers the modification
                // key button, which is the way a new license string can be obtained.
                case LICENSE_MAINTENANCE_EXPIRED: // License maintenance period is expired.
                    enterModificationKeyButton.setVisible(true);
                    registeredToField.setText(installedLicense.getLicenseText().getUserRegisteredTo());
                    emailField.setText(installedLicense.getLicenseText().getUserEMail());
                    companyField.setText(installedLicense.getLicenseText().getUserCompany());
                    if (licenseData.getName() != null) {
                        registeredToField.setText(licenseData.getName()); // trial data
                    }
                    if (licenseData.getEmail() != null) {
                        emailField.setText(licenseData.getEmail()); // trial data
                    }

                    // Display maintenance expire date from installed license
                    if (installedLicense.getLicenseText().getLicenseMaintenanceExpireDate() != null) {
                        maintenanceField.setForeground(Color.red);
                        maintenanceField.setText(new SimpleDateFormat("dd MMMMM yyyy").format(installedLicense
                                .getLicenseText().getLicenseMaintenanceExpireDate()));
                    }

                    statusField.setForeground(Color.red);
                    statusField.setText("Maintenance Period Expired");
                    // display license string from entered key
                    if (keyLicense != null) {
                        keyDisplayField.setText("XXXXX-XXXXX-XXXXX-XXX"
                                + keyLicense.getLicenseString().substring(21, keyLicense.getLicenseString().length()));
                    }

                    // The message opens each time the display is refreshed while this status
                    // holds, including on every window open.
                    JOptionPane.showMessageDialog(null,
                            "License maintenance period is expired and cannot be used for installed version.",
                            "Maintenance Expired", JOptionPane.ERROR_MESSAGE);
                    break;
                // Only a message is shown and the modification button is hidden. The other fields
                // keep their earlier contents.
                case INCORRECT_SYSTEM_TIME:  // system date is incorrect, recommend changing it
                    enterModificationKeyButton.setVisible(false);
                    JOptionPane.showMessageDialog(null, "System date is incorrect, change and restart application.",
                            "System Date Error", JOptionPane.ERROR_MESSAGE);
                    break;
                case MISMATCH_HARDWARE_ID: // license was generated for a different computer
                    enterModificationKeyButton.setVisible(false);
                    JOptionPane.showMessageDialog(null,
                            "Hardware ID mismatch. License file was not generated for this computer.\n"
                                    + "Please install a valid license.", "License Expired", JOptionPane.ERROR_MESSAGE);
                    break;
                // Request Trial is hidden, so an expired license cannot be replaced by requesting
                // another trial from this dialog. isTrial only picks which message text is shown.
                case LICENSE_EXPIRED: // license is expired
                    enterModificationKeyButton.setVisible(false);
                    requestTrialButton.setVisible(false);
                    // apply application specific validation
                    if (licenseData
                            .isTrial("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001")) {
                        JOptionPane.showMessageDialog(null, "Trial license expired, install a valid license.",
                                "License Expired", JOptionPane.ERROR_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(null, "License expired, install a valid license.",
                                "License Expired", JOptionPane.ERROR_MESSAGE);
                    }
                    break;
                // Any other validation status hides modification, offers Request Trial again and
                // shows the status name.
                default:
                    enterModificationKeyButton.setVisible(false);
                    requestTrialButton.setVisible(true);
                    JOptionPane.showMessageDialog(null, "License Error (" + installedLicense.getValidationStatus() + ")",
                            "License Error", JOptionPane.ERROR_MESSAGE);
                    break;
            }
        } else if (keyLicense != null) {
            switch (keyLicense.getValidationStatus()) {

                case LICENSE_VALID:
                    // The registration and maintenance fields are cleared, because a bare key
                    // carries none of that data.
                    registeredToField.setText("");
                    emailField.setText("");
                    companyField.setText("");
                    maintenanceField.setText("");
                    // The number from getLicenseKey().a(null) is shown in the status. At 3 or less
                    // the text turns red, so a value of 2 gives "Key Valid. Needs Activation. 2
                    // Days Remaining." in red.
                    statusField.setText("Key Valid. Needs Activation. " + keyLicense.getLicenseKey().a(null)
                            + " Days Remaining.");
                    if (keyLicense.getLicenseKey().a(null) <= 3) {
                        statusField.setForeground(Color.red);
                    }
                    keyDisplayField.setText("XXXXX-XXXXX-XXXXX-XXX"
                            + keyLicense.getLicenseString().substring(21, keyLicense.getLicenseString().length()));

                    // Unlike the installed-license branch, each case here also sets the
                    // modification button. In the activated case it follows the isValid result
                    // together with Display Activated License.
                    if (licenseData.getL1() != null && licenseData.getL2() == null) { // license entered but not
                        // activated
                        requestTrialButton.setVisible(false);
                        activateButton.setVisible(true);
                        displayLicenseButton.setVisible(false);
                        enterModificationKeyButton.setVisible(false);
                    } else if (licenseData.getL1() != null && licenseData.getL2() != null) { // license entered and
                        // activated
                        requestTrialButton.setVisible(false);
                        activateButton.setVisible(false);
                        if (licenseData
                                .isValid("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001")) {
                            displayLicenseButton.setVisible(true);
                            enterModificationKeyButton.setVisible(true);
                        } else {
                            displayLicenseButton.setVisible(false);
                            enterModificationKeyButton.setVisible(false);
                        }
                    } else if (licenseData.getL1() == null && licenseData.getL2() == null) { // license not entered
                        requestTrialButton.setVisible(true);
                        activateButton.setVisible(false);
                        displayLicenseButton.setVisible(false);
                        enterModificationKeyButton.setVisible(false);
                    }
                    break;
                case INCORRECT_SYSTEM_TIME:  // system date is incorrect, recommend changing it
                    enterModificationKeyButton.setVisible(false);
                    JOptionPane.showMessageDialog(null, "System date is incorrect, change and restart application.",
                            "System Date Error", JOptionPane.ERROR_MESSAGE);
                    break;
                // Any status other than valid or incorrect time is reported only as "License
                // invalid", without the status name, and Request Trial is offered.
                default:
                    enterModificationKeyButton.setVisible(false);
                    requestTrialButton.setVisible(true);
                    JOptionPane.showMessageDialog(null, "License invalid", "License Invalid", JOptionPane.ERROR_MESSAGE);
                    break;
            }
        }
    }
}
