/*
 * Deactivates the current activation in the background. doInBackground passes the frame's
 * activationResult to LicenseValidator.deactivate and keeps the answer in result. done then runs
 * on the event thread, hides the wait dialog and reports that answer. Case labels are entries of
 * the LicenseManagerFrame$11 table looked up by the status ordinal, so they must stay in step with
 * that table. A successful deactivation ends the process.
 */
package com.license4j.licensemanager;

import com.license4j.LicenseValidator;
import com.license4j.ValidationResult;
import com.license4j.licensemanager.beans.SelfLicense;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class LicenseManagerFrame$10 extends SwingWorker {
    private LicenseManagerFrame frame;
    private ValidationResult result;

    LicenseManagerFrame$10(LicenseManagerFrame frame) {
	this.frame = frame;
    }
    @Override
    protected final void done() {
	frame.waitDialog.setVisible(false);
	// If deactivate threw, result stays null and only the wait dialog is hidden, so the user sees
	// no message and the error is only logged.
	if (result != null)
	    switch (LicenseManagerFrame$11.$SwitchMap$com$license4j$ActivationStatus[result.getActivationStatus()
		    .ordinal()]) {
	    // Both stored strings are cleared and saved before SelfLicense.delete(), so the saved
	    // record no longer holds them when the process exits.
	    case 6: {
		frame.selfLicense.setL1(null);
		frame.selfLicense.setL2(null);
		frame.selfLicense.save();
		SelfLicense.delete();
		JOptionPane.showMessageDialog(
			frame.mainFrame,
			"Your license is deactivated. License Manager will be closed.",
			"Deactivation Complete", 1);
		LicenseManagerFrame.logger
			.info("LicenseManagerLicense999");
		System.exit(-1);
		break;
	    }
	    case 7:
		JOptionPane.showMessageDialog(
			frame.mainFrame,
			"Deactivation is rejected, contact support@vendor.example",
			"Deactivation Error", 0);
		break;
	    case 3:
		JOptionPane.showMessageDialog(
			frame.mainFrame,
			"Can not connect to license server, check your internet connection.",
			"Deactivation Error", 0);
		break;
	    case 8:
		JOptionPane.showMessageDialog(
			frame.mainFrame,
			"Deactivation is rejected, contact support@vendor.example",
			"Deactivation Error", 0);
		break;
	    default:
		JOptionPane.showMessageDialog(frame.mainFrame,
			"Deactivation Error (" + result.getActivationStatus() + ")",
			"Deactivation Error", 0);
		break;
	    }
    }
    @Override
    protected final Object doInBackground() {
	// Any exception is caught here, so done still runs, with result null.
	try {
	    result = LicenseValidator.deactivate(frame.activationResult);
	} catch (Exception ex) {
	    LicenseManagerFrame.logger.error("LicenseManagerLicense104", ex);
	}
	return null;
    }
}
