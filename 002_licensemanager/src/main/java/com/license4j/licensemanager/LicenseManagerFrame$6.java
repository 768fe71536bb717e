/*
 * Checks a license key typed by the user. doInBackground runs validateLicense on selfLicense and
 * stores the result in licenseCheckResult, and done acts on its status on the event thread.
 */
package com.license4j.licensemanager;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import com.license4j.LicenseStatus;

final class LicenseManagerFrame$6 extends SwingWorker
{
    private LicenseManagerFrame frame;
    private String licenseKey;

    LicenseManagerFrame$6(LicenseManagerFrame frame, String licenseKey) {
	this.frame = frame;
	this.licenseKey = licenseKey;
    }
    @Override
    protected final void done() {
	this.frame.waitDialog.setVisible(false);
	// A valid key clears L2, the in-memory activationResult, name and email, then saves, so any
	// earlier activation is dropped and the user must restart.
	if (this.frame.licenseCheckResult.getLicenseStatus() == LicenseStatus.LICENSE_VALID) {
	    this.frame.selfLicense.setL2(null);
	    this.frame.activationResult = null;
	    this.frame.selfLicense.setName(null);
	    this.frame.selfLicense.setEmail(null);
	    this.frame.selfLicense.save();
	    this.frame.LicensePanepaneldate();
	    JOptionPane.showMessageDialog(this.frame.mainFrame,
		    "Restart License4J License Manager for changes.", "Restart",
		    1);
	} else {
	    // On any other status nothing is saved; the key given to the constructor is written to L1
	    // only in this branch.
	    this.frame.selfLicense.setL1(licenseKey);
	    JOptionPane.showMessageDialog(this.frame.mainFrame,
		    "Given license key is invalid.", "Invalid Key", 0);
	}
    }
    @Override
    protected final Object doInBackground() {
	// There is no try block, so an exception here is held by SwingWorker and done reads an
	// unchanged licenseCheckResult.
	this.frame.licenseCheckResult = this.frame.selfLicense
		.validateLicense("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
	return null;
    }
}
