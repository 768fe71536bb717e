/*
 * Reads an activated license file that the user has chosen, on a background thread, and validates
 * it against the owning dialog's license. It reports the outcome in message boxes. The install
 * handler in ManualActivationDialog creates the worker with itself and the file, calls execute,
 * and then shows its progress dialog. done hides that progress dialog once doInBackground has
 * returned. Only a completed activation saves the license and disposes the owning dialog; every
 * other status just shows a message.
 */
package com.license4j.licensemanager;

import com.license4j.FileUtil;
import com.license4j.ValidationResult;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class ActivationWorker extends SwingWorker {
    /**
     * Shared with the dialog: the worker reads and changes the dialog's license and progressDialog
     * fields rather than keeping copies.
     */
    private ManualActivationDialog owner;
    private File licenseFile;

    /**
     * Stays null if reading the file throws, because validation is then never reached.
     */
    private ValidationResult result = null;

    ActivationWorker(ManualActivationDialog owner, File licenseFile) {
        super();
        this.owner = owner;
        this.licenseFile = licenseFile;
    }

    @Override
    protected void done() {
        // SwingWorker calls done on the event thread after doInBackground returns, so the progress
        // dialog is hidden on every path, including the read-error path.
        owner.progressDialog.setVisible(false);
    }

    @Override
    protected Object doInBackground() {
        try {
            String l2 = FileUtil.readFile(licenseFile.getAbsolutePath());

            // The file text has to be placed on the license before validation, because
            // validateTrialLicense runs on the license object and receives only the key.
            owner.license.setL2(l2);

            String publicKey = "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001";

            result = owner.license.validateTrialLicense( publicKey);

            // The activation status is only examined when the license itself is valid; other
            // validation statuses never reach the inner switch.
            switch (result.getValidationStatus()) {
                case LICENSE_VALID:
                    switch (result.getActivationStatus()) {
                        case ACTIVATION_COMPLETED:
                            // Saving happens only for a completed activation and before the dialog
                            // is disposed, so the activated license is stored before the window
                            // goes away.
                            owner.license.save();

                            JOptionPane.showMessageDialog(null, "Thank you, your copy of Lockwell Manager is activated.", "Activation Complete", JOptionPane.INFORMATION_MESSAGE);
                            owner.dispose();
                            break;
                        case ALREADY_ACTIVATED_ON_ANOTHER_COMPUTER:
                            JOptionPane.showMessageDialog(null, "This license is already activated on another computer", "Activation Error", JOptionPane.INFORMATION_MESSAGE);
                            break;
                        case ACTIVATION_SERVER_CONNECTION_ERROR:
                            JOptionPane.showMessageDialog(null, "Can not connect to activation server.", "Activation Error", JOptionPane.INFORMATION_MESSAGE);
                            break;
                        case ACTIVATION_HARDWAREID_ERROR:
                            JOptionPane.showMessageDialog(null, "Hardware ID error, can not get computer hardware ID.", "Activation Error", JOptionPane.INFORMATION_MESSAGE);
                            break;
                        default:
                            JOptionPane.showMessageDialog(null, "Activation Error", "Activation Error", JOptionPane.ERROR_MESSAGE);
                            break;
                    }
                    break;
                case INCORRECT_SYSTEM_TIME:
                    JOptionPane.showMessageDialog(null, "System date/time is incorrect, change it first.", "Date/Time Error", JOptionPane.ERROR_MESSAGE);
                    break;
                // Any validation status other than valid or incorrect system time ends up here.
                default:
                    JOptionPane.showMessageDialog(null, "License file error.", "License Error", JOptionPane.ERROR_MESSAGE);
                    break;
            }

        } catch (IOException ioException) {
            // When the read fails, setL2 has not run yet, so the license object is left as it was.
            ManualActivationDialog.log.error("ManualActivation101", ioException);
            JOptionPane.showMessageDialog(null, "Cannot read license file.", "License File IO Error", JOptionPane.ERROR_MESSAGE);
        }

        return null;
    }
}
