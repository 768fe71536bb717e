/*
 * Reads a user-chosen activated license file off the event thread, hands its text to the shared
 * license data of a manual activation dialog, and validates it against an embedded key string. The
 * validation status, then the activation status, picks one message box. Only a valid license whose
 * activation completed is saved and closes the dialog. done() hides the dialog's progress bar
 * whichever path doInBackground took.
 */
package com.license4j.licensemanager;

import com.license4j.License;
import com.license4j.util.FileUtils;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class ActivationLicenseWorker extends SwingWorker<Object, Object> {

	/**
	 * Set once by the constructor; only its absolute path is read, in doInBackground.
	 */
	private File file;
	/**
	 * Result of validateL2, used only to pick the message shown.
	 */
	private License license=null;
	private ManualActivationJDialog dialog;

	ActivationLicenseWorker(ManualActivationJDialog dialog,File file) {
		this.dialog=dialog;
		this.file=file;
	}

	@Override
	protected void done() {
		this.dialog.progressBar.setVisible(false);

	}

	@Override
	protected Object doInBackground() {

		try {
			String str=FileUtils.readFile(file.getAbsolutePath());

			// The file text is stored on the shared license data before validating, so the later
			// save() persists this same text.
			dialog.licenseData.setL2(str);
			license=dialog.licenseData.validateL2("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
			switch (license.getValidationStatus()) {
			case LICENSE_VALID:
				switch (license.getActivationStatus()) {

				case ACTIVATION_COMPLETED:

					// Saved only here; every other status leaves the stored data unsaved.
					dialog.licenseData.save();
					JOptionPane.showMessageDialog(null,"Thank you, your copy of License4J License Manager is activated.", "Activation Complete", JOptionPane.INFORMATION_MESSAGE);
					dialog.dispose();
					break;
				case ALREADY_ACTIVATED_ON_ANOTHER_COMPUTER:

					JOptionPane.showMessageDialog(null,"This license is already activated on another computer", "Activation Error", JOptionPane.INFORMATION_MESSAGE);
					break;
				case ACTIVATION_SERVER_CONNECTION_ERROR:

					JOptionPane.showMessageDialog(null,"Can not connect to activation server.", "Activation Error", JOptionPane.INFORMATION_MESSAGE);
					break;
				case ACTIVATION_HARDWAREID_ERROR:

					JOptionPane.showMessageDialog(null,"Hardware ID error, can not get computer hardware ID.", "Activation Error", JOptionPane.INFORMATION_MESSAGE);
					break;
				// Any other activation status on a valid license ends here and falls to the break
				// below.
				default:
					JOptionPane.showMessageDialog(null,"Activation Error", "Activation Error", JOptionPane.ERROR_MESSAGE);

				}
				break;
			case INCORRECT_SYSTEM_TIME:
				JOptionPane.showMessageDialog(null, "System date/time is incorrect, change it first.",
						"Date/Time Error", JOptionPane.ERROR_MESSAGE);
				// done() never reads the return value, so each path returns null.
				return null;
			default:
				JOptionPane.showMessageDialog(null, "License file error.", "License Error",
						JOptionPane.ERROR_MESSAGE);
				return null;
			}

		} catch (IOException e) {
			// A read failure skips validation entirely and leaves the activation dialog open, so
			// another file can be picked.
			ManualActivationJDialog.logger.error("ManualActivation101", e);
			JOptionPane.showMessageDialog(null, "Cannot read license file.", "License File IO Error",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}

		return null;
	}

}
