/*
 * Builds a window that shows and changes the program's own license, held in selfLicense as a
 * product key (L1), an activated license (L2), a name and an e-mail. On opening, and from the
 * activate, modification-key, deactivate, install, product-key and trial actions, it may first
 * update selfLicense, then starts a LicenseManagerFrame$N worker and shows waitDialog with a
 * message; Manual Activation instead reloads and redraws directly. licenseCheckResult and
 * activationResult hold the latest validation results, and LicensePanepaneldate turns them and
 * selfLicense into the key and status fields and the enabled state of the display and deactivate
 * buttons.
 */
package com.license4j.licensemanager;

import com.license4j.ValidationResult;
import com.license4j.licensemanager.beans.SelfLicense;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * The program's own license window: shows the stored product key and license, and runs each action
 * (enter key, activate, install a license file, modification key, deactivate, trial request) in
 * its LicenseManagerFrame$N worker behind the wait dialog.
 */
public class LicenseManagerFrame extends JFrame {

    static Logger logger = Logger.getRootLogger();

    /**
     * Used by refreshLicense to validate the stored L2 license; the string is passed as it stands.
     */
    private static final String publicKey = "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001";

    /**
     * Owner of the wait dialog and the key dialogs; this frame is also centred on it.
     */
    final Frame mainFrame;
    /**
     * One dialog reused for every action; only its message changes between uses.
     */
    final ProgressDialog waitDialog;
    private final JFileChooser fileChooser;
    /**
     * Loaded when the frame is constructed, before the constructor body runs; refreshLicense
     * replaces the whole object with a fresh load.
     */
    SelfLicense selfLicense = SelfLicense.load();
    /** Result of the stored product key (L1). */
    ValidationResult licenseCheckResult;
    /** Result of the stored activated license (L2). */
    ValidationResult activationResult;

    /**
     * Read-only; in the code here it is filled only by LicensePanepaneldate, with most of the key
     * masked.
     */
    JTextField keyField;
    JLabel systemInfoLabel;
    JPanel noLicensePanel;
    JPanel licensePanel;
    JPanel installPanel;
    JButton activateButton;
    JButton modifyButton;
    /**
     * Read-only status line; LicensePanepaneldate is its only writer here.
     */
    private JTextField statusField;
    private JLabel systemInfoTitleLabel;
    private JLabel noLicenseLabel;
    private JLabel keyLabel;
    private JLabel statusLabel;
    private JLabel installLabel;
    private JButton trialButton;
    private JButton manualButton;
    private JButton displayButton;
    private JButton deactivateButton;
    private JButton installButton;
    private JButton keyButton;
    private JButton closeButton;

    /**
     * Builds the widgets, then the wait dialog and chooser; nothing is validated until the window
     * opens.
     */
    public LicenseManagerFrame(Frame mainFrame) {
        this.mainFrame = mainFrame;
        initComponents();
        // Created after initComponents, with mainFrame rather than this frame as its owner.
        waitDialog = new ProgressDialog(mainFrame);
        fileChooser = new JFileChooser();
        // Single-file, files-only selection matches the install action, which hands one File to
        // LicenseManagerFrame$7.
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Runs after pack in initComponents, so the frame is centred at its final size.
        setLocationRelativeTo(mainFrame);
    }

    private void initComponents() {
        systemInfoTitleLabel = new JLabel();
        systemInfoLabel = new JLabel();
        noLicensePanel = new JPanel();
        noLicenseLabel = new JLabel();
        trialButton = new JButton();
        licensePanel = new JPanel();
        keyLabel = new JLabel();
        keyField = new JTextField();
        statusLabel = new JLabel();
        statusField = new JTextField();
        activateButton = new JButton();
        manualButton = new JButton();
        displayButton = new JButton();
        modifyButton = new JButton();
        deactivateButton = new JButton();
        installPanel = new JPanel();
        installLabel = new JLabel();
        installButton = new JButton();
        keyButton = new JButton();
        closeButton = new JButton();

        // Closing, like the Close button, only disposes this frame.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("License Manager License");
        // The stored key and license are validated once the window is shown.
        addWindowListener(new Opener());

        systemInfoTitleLabel.setText("Hardware ID:");

        noLicensePanel.setBorder(BorderFactory.createTitledBorder("No License"));
        noLicenseLabel.setText("Enter a product key, request a trial license or install an activated license.");
        trialButton.setText("Request Trial License");
        // Delegates to requestTrial, which starts work only when the trial dialog returns a
        // result.
        trialButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                requestTrial();
            }
        });
        GroupLayout noLicensePanelLayout = new GroupLayout(noLicensePanel);
        noLicensePanel.setLayout(noLicensePanelLayout);
        noLicensePanelLayout.setHorizontalGroup(noLicensePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(noLicensePanelLayout.createSequentialGroup().addContainerGap()
                        .addGroup(noLicensePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(noLicenseLabel).addComponent(trialButton))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        noLicensePanelLayout.setVerticalGroup(noLicensePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(noLicensePanelLayout.createSequentialGroup().addContainerGap().addComponent(noLicenseLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(trialButton).addContainerGap()));

        licensePanel.setBorder(BorderFactory.createTitledBorder("License"));
        keyLabel.setText("Product Key:");
        // Both fields are display-only; the key is changed through the Enter Product Key button.
        keyField.setEditable(false);
        statusLabel.setText("License Status:");
        statusField.setEditable(false);
        activateButton.setText("Activate");
        activateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The worker is started before the wait dialog is shown, so the activation is
                // already running when the dialog appears; every worker-backed action below uses
                // the same order.
                new LicenseManagerFrame$5(LicenseManagerFrame.this).execute();
                waitDialog.setMessage("Activating license...");
                waitDialog.setVisible(true);
            }
        });
        manualButton.setText("Manual Activation");
        manualButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Once setVisible returns, the license is loaded again from storage and the panel
                // redrawn, so the panel reflects what is stored rather than the earlier in-memory
                // copy.
                new ManualActivationDialog().setVisible(true);
                refreshLicense();
                LicensePanepaneldate();
            }
        });
        displayButton.setText("Display Activated License");
        displayButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Opens the activated-license view with no wait dialog and no refresh afterwards.
                new ActivatedLicenseDialog().setVisible(true);
            }
        });
        modifyButton.setText("Enter Modification Key");
        modifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String key = new LicenseKeyDialog(mainFrame, true).showDialog();
                // A null key starts no worker and leaves the wait dialog hidden.
                if (key != null) {
                    // The key is handed to $9 directly; unlike changeKey, L1 in selfLicense is not
                    // changed here.
                    new LicenseManagerFrame$9(LicenseManagerFrame.this, key).execute();
                    waitDialog.setMessage("Modifying license...");
                    waitDialog.setVisible(true);
                }
            }
        });
        deactivateButton.setText("Deactivate");
        deactivateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Starts at once, with no confirmation prompt, and passes the worker only this
                // frame.
                new LicenseManagerFrame$10(LicenseManagerFrame.this).execute();
                waitDialog.setMessage("Deactivating license...");
                waitDialog.setVisible(true);
            }
        });
        GroupLayout licensePanelLayout = new GroupLayout(licensePanel);
        licensePanel.setLayout(licensePanelLayout);
        // Key and status fields prefer 380 pixels and stretch with the window; the five action
        // buttons share one row.
        licensePanelLayout.setHorizontalGroup(licensePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(licensePanelLayout.createSequentialGroup().addContainerGap()
                        .addGroup(licensePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(licensePanelLayout.createSequentialGroup()
                                        .addGroup(licensePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(keyLabel).addComponent(statusLabel))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(licensePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(keyField, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                                                .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)))
                                .addGroup(licensePanelLayout.createSequentialGroup().addComponent(activateButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(manualButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(displayButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(modifyButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deactivateButton)))
                        .addContainerGap()));
        licensePanelLayout.setVerticalGroup(licensePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(licensePanelLayout.createSequentialGroup().addContainerGap()
                        .addGroup(licensePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(keyLabel)
                                .addComponent(keyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(licensePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(statusLabel)
                                .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(licensePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(activateButton)
                                .addComponent(manualButton).addComponent(displayButton).addComponent(modifyButton).addComponent(deactivateButton))
                        .addContainerGap()));

        installPanel.setBorder(BorderFactory.createTitledBorder("Activated License File"));
        installLabel.setText("Install an activated license file.");
        installButton.setText("Install Activated License");
        installButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Anything but APPROVE_OPTION, such as cancelling the chooser, does nothing; the
                // chooser keeps its last folder between uses because the same instance is reused.
                if (fileChooser.showOpenDialog(LicenseManagerFrame.this) == JFileChooser.APPROVE_OPTION) {
                    new LicenseManagerFrame$7(LicenseManagerFrame.this, fileChooser.getSelectedFile()).execute();
                    waitDialog.setMessage("Validating license...");
                    waitDialog.setVisible(true);
                }
            }
        });
        GroupLayout installPanelLayout = new GroupLayout(installPanel);
        installPanel.setLayout(installPanelLayout);
        // The install button sits at the right edge, pushed there by an unbounded gap after the
        // label.
        installPanelLayout.setHorizontalGroup(installPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(installPanelLayout.createSequentialGroup().addContainerGap().addComponent(installLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(installButton).addContainerGap()));
        installPanelLayout.setVerticalGroup(installPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(installPanelLayout.createSequentialGroup().addContainerGap()
                        .addGroup(installPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(installLabel).addComponent(installButton))
                        .addContainerGap()));

        keyButton.setText("Enter Product Key");
        keyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeKey();
            }
        });
        closeButton.setText("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Disposes only this frame; mainFrame and waitDialog are left as they are.
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup().addComponent(systemInfoTitleLabel)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(systemInfoLabel))
                                .addComponent(noLicensePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(licensePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(installPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(keyButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(closeButton)))
                        .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(systemInfoTitleLabel).addComponent(systemInfoLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(noLicensePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(licensePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(installPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(keyButton).addComponent(closeButton))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Enter presses Close, since no other button is the default in this window.
        getRootPane().setDefaultButton(closeButton);
        // Sizes the frame to its layout before the constructor centres it.
        pack();
    }

    /** Member class, not anonymous: the numbered names LicenseManagerFrame$N belong to the workers. */
    private final class Opener extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent evt) {
            // windowOpened is delivered when the window is first shown, so validation starts only
            // once the frame is on screen.
            validateLicense();
        }
    }

    /**
     * Hardware info, panels and the stored key and license are validated by LicenseManagerFrame$8.
     */
    final void validateLicense() {
        new LicenseManagerFrame$8(this).execute();
        waitDialog.setMessage("Validating license...");
        waitDialog.setVisible(true);
        // Reached only after setVisible above has returned; invokeLater then runs
        // LicenseManagerFrame$1 on the event thread once the current event has been handled.
        SwingUtilities.invokeLater(new LicenseManagerFrame$1(this));
    }

    /**
     * The new key is stored in L1 before validation; LicenseManagerFrame$6 gets the previous key
     * and puts it back when the new one is not valid.
     */
    final void changeKey() {
        // Passing false here, against true for the modification key, is the only difference in how
        // LicenseKeyDialog is created.
        String key = new LicenseKeyDialog(mainFrame, false).showDialog();
        if (key != null) {
            // May be null; it goes to $6 unchanged, so the earlier state, null included, can be
            // put back.
            String previousKey = selfLicense.getL1();
            selfLicense.setL1(key);
            new LicenseManagerFrame$6(this, previousKey).execute();
            waitDialog.setMessage("Validating license...");
            waitDialog.setVisible(true);
        }
    }

    /**
     * A completed trial request gives "license?name?e-mail"; it is stored with a placeholder key
     * and validated by LicenseManagerFrame$4.
     */
    final void requestTrial() {
        // A null result starts nothing and leaves selfLicense unchanged.
        String trial = new TrialLicenseRequestDialog().showDialog();
        if (trial != null) {
            // StringUtils.split drops empty tokens and treats a run of "?" as one separator, so
            // "abc?n?e" gives L2 "abc", name "n" and e-mail "e"; an empty name, as in "abc??e",
            // gives only two parts, and parts[2] throws ArrayIndexOutOfBoundsException.
            String[] parts = StringUtils.split(trial, "?");
            // A fixed placeholder replaces any key already in L1.
            selfLicense.setL1("AAAAA-BBBBB-CCCCC-DDDDD-EEEEE");
            selfLicense.setL2(parts[0]);
            selfLicense.setName(parts[1]);
            selfLicense.setEmail(parts[2]);
            // All four values are set on selfLicense before $4 starts.
            new LicenseManagerFrame$4(this).execute();
            waitDialog.setMessage("Validating license...");
            waitDialog.setVisible(true);
        }
    }

    /**
     * Reads the stored license file again and validates its activated license.
     */
    final void refreshLicense() {
        // Replaces the whole selfLicense object, so changes made only to the old object are gone.
        selfLicense = SelfLicense.load();
        // With no L2, activationResult is left as it was, and licenseCheckResult is never touched
        // here.
        if (selfLicense.getL2() != null) {
            // The stored L2 is checked against publicKey, and the result feeds the status shown by
            // LicensePanepaneldate.
            activationResult = selfLicense.validateTrialLicense(publicKey);
        }
    }

    /**
     * Shows the stored key (first 21 characters masked) and the status of the license.
     */
    final void LicensePanepaneldate() {
        String key = selfLicense.getL1();
        // Null shows an empty field and keys shorter than 21 characters appear in full; longer
        // ones keep only characters from index 21 on, so "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE" becomes
        // "XXXXX-XXXXX-XXXXX-XXXDD-EEEEE".
        keyField.setText(key == null ? "" : key.length() < 21 ? key : "XXXXX-XXXXX-XXXXX-XXX" + key.substring(21));
        // The activated license wins: its license and activation statuses are shown joined by " /
        // ", and the key's result is used only when there is no activation result.
        if (activationResult != null) {
            statusField.setText(activationResult.getLicenseStatus() + " / " + activationResult.getActivationStatus());
        } else if (licenseCheckResult != null) {
            statusField.setText(String.valueOf(licenseCheckResult.getLicenseStatus()));
        } else {
            // Shown while both results are still null.
            statusField.setText("No license");
        }
        // Display and Deactivate are enabled only while an L2 license is stored; the other buttons
        // are left as they are.
        displayButton.setEnabled(selfLicense.getL2() != null);
        deactivateButton.setEnabled(selfLicense.getL2() != null);
    }
}
