/*
 * Activates the license checked earlier. doInBackground sends the frame's licenseCheckResult to
 * LicenseValidator.activate and stores the answer in activationResult, which done then reports on
 * the event thread. licenseCheckResult must therefore be filled before this worker runs.
 */
package com.license4j.licensemanager;

import com.license4j.LicenseValidator;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class LicenseManagerFrame$5 extends SwingWorker
{
    private LicenseManagerFrame frame;

    LicenseManagerFrame$5(LicenseManagerFrame frame) {
	this.frame = frame;
    }
    @Override
    protected final void done() {
	frame.waitDialog.setVisible(false);
	// The case numbers come from the LicenseManagerFrame$11 table, not straight from ordinals. If
	// activate threw, activationResult keeps its earlier value, and that value is what gets
	// reported.
	switch (LicenseManagerFrame$11.$SwitchMap$com$license4j$ActivationStatus[frame.activationResult
		.getActivationStatus().ordinal()]) {
	case 1:
	    // On success the returned license string becomes L2 and is saved before the user is told,
	    // then the panel is refreshed.
	    frame.selfLicense.setL2(frame.activationResult.getLicenseString());
	    frame.selfLicense.save();

	    JOptionPane.showMessageDialog(
		    frame.mainFrame,
		    "Thank you, your copy of License4J License Manager is activated.",
		    "Activation Complete", 1);
	    frame.LicensePanepaneldate();
	    break;
	case 4:
	    JOptionPane
		    .showMessageDialog(
			    frame.mainFrame,
			    "Hardware ID error, can not get computer hardware ID.",
			    "Activation Error", 0);
	    break;
	case 2:
	    JOptionPane.showMessageDialog(frame.mainFrame,
		    "This license is already activated on another computer",
		    "Activation Error", 0);
	    break;
	case 3:
	    JOptionPane.showMessageDialog(frame.mainFrame,
		    "Can not connect to activation server.",
		    "Activation Error", 0);
	    break;
	default:
	    JOptionPane.showMessageDialog(frame.mainFrame,
		    "Activation Error (" + frame.activationResult.getActivationStatus() + ")",
		    "Activation Error", 0);
	    break;
	}
    }
    @Override
    protected final Object doInBackground() {
	try {
	    frame.activationResult = LicenseValidator
		    .activate(frame.licenseCheckResult);
	} catch (Exception ex) {
	    LicenseManagerFrame.logger.error("LicenseManagerLicense101", ex);
	}
	return null;
    }
}
