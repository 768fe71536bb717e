/*
 * Applies a modification key to the current license. doInBackground calls LicenseValidator.modify
 * with the frame's activationResult and the key. done, on the event thread, maps the modification
 * status through the LicenseManagerFrame$11 table to a message. Only the two success cases change
 * stored data.
 */
package com.license4j.licensemanager;

import com.license4j.LicenseValidator;
import com.license4j.ValidationResult;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class LicenseManagerFrame$9 extends SwingWorker {
    private LicenseManagerFrame frame;
    private ValidationResult result;
    private String modificationKey;

    LicenseManagerFrame$9(LicenseManagerFrame frame, String modificationKey) {
	this.frame = frame;
	this.modificationKey = modificationKey;
    }

    @Override
    protected final void done() {
	frame.waitDialog.setVisible(false);
	// The table is indexed with the status's ordinal.
	switch (LicenseManagerFrame$11.modificationStatusMap[result.getModificationStatus().ordinal()]) {
	case 1:
	case 2:
	    // The new license string replaces L2 and is saved before the message and before
	    // refreshLicense and LicensePanepaneldate run.
	    frame.selfLicense
		    .setL2(result.getLicenseString());
	    frame.selfLicense.save();
	    JOptionPane.showMessageDialog(this.frame.mainFrame,
		    "Thank you, your license is modified.",
		    "Modification Complete", 1);
	    frame.refreshLicense();
	    frame.LicensePanepaneldate();
	    break;

	case 3:
	    JOptionPane.showMessageDialog(frame.mainFrame,
		    "Given modification key is invalid.", "Invalid Key", 0);
	    break;

	case 4:
	    JOptionPane.showMessageDialog(frame.mainFrame,
		    "Given modification key is not found license server.",
		    "Invalid Key", 0);
	    break;

	case 5:
	    JOptionPane.showMessageDialog(frame.mainFrame,
		    "Given modification key usage limit is reached.",
		    "Usage Limit Reached", 0);
	    break;

	case 6:
	    JOptionPane.showMessageDialog(frame.mainFrame,
		    "Given modification key is already used for another license.",
		    "Key Already Used", 0);
	    break;

	case 7:
	    JOptionPane.showMessageDialog(frame.mainFrame,
		    "Current license activation is not found on server.",
		    "Activation Not Found", 0);
	    break;

	case 8:
	    JOptionPane.showMessageDialog(frame.mainFrame,
		    "Current license cannot be modified.",
		    "License Modification", 0);
	    break;

	case 9:
	    JOptionPane.showMessageDialog(frame.mainFrame,
		    "Modification key is not generated for current license.",
		    "Modification Key", 0);
	    break;

	case 10:
	    JOptionPane.showMessageDialog(frame.mainFrame,
		    "Unknown error, contact support", "Unknown Error", 0);
	    break;

	case 11:
	    JOptionPane.showMessageDialog(frame.mainFrame,
		    "License server connection error.", "Connection Error", 0);
	    break;

	default:
	    JOptionPane.showMessageDialog(frame.mainFrame,
		    "Unknown error 2, contact support", "Unknown Error 2", 0);
	    break;
	}
    }

    @Override
    protected final Object doInBackground() {
	// modify needs an activationResult from an earlier activation or validation. Nothing is caught
	// here, so if modify throws, result stays null for done.
	this.result = LicenseValidator.modify(this.frame.activationResult,
		modificationKey);
	return null;
    }
}
