/*
 * Re-checks the stored licenses in the background and, if the activated license is usable, saves
 * it and asks for a restart. doInBackground revalidates L1 into licenseCheckResult and L2 into
 * activationResult, each only when that value is set. done then reads activationResult on the
 * event thread, so when L2 is null it relies on an activationResult already held by the frame.
 */
package com.license4j.licensemanager;

import com.license4j.LicenseStatus;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class LicenseManagerFrame$4 extends SwingWorker {
    private LicenseManagerFrame frame;

    LicenseManagerFrame$4(LicenseManagerFrame frame) {
	this.frame = frame;
    }
    @Override
    protected final void done() {
	frame.waitDialog.setVisible(false);
	// Only LICENSE_VALID and LICENSE_EXPIRED lead to a save and a panel refresh; any other status
	// just closes the wait dialog with no message.
	if (this.frame.activationResult.getLicenseStatus() == LicenseStatus.LICENSE_VALID
		|| this.frame.activationResult.getLicenseStatus() == LicenseStatus.LICENSE_EXPIRED) {
	    this.frame.selfLicense.save();
	    this.frame.LicensePanepaneldate();
	    JOptionPane.showMessageDialog(this.frame.mainFrame,
		    "Restart License4J License Manager for changes.", "Restart",
		    1);
	}
    }
    @Override
    protected final Object doInBackground() {
	try {
	    if (this.frame.selfLicense.getL1() != null) {
		// The same key literal is passed to every validateLicense, validateTrialLicense and isModifiable
		// call in these workers. They must stay identical or the checks disagree.
		this.frame.licenseCheckResult = this.frame.selfLicense
			.validateLicense("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
	    }
	    if (this.frame.selfLicense.getL2() != null) {
		this.frame.activationResult = this.frame.selfLicense
			.validateTrialLicense("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
	    }
	} catch (Exception ex) {
	    LicenseManagerFrame.logger.error("LicenseManagerLicense103", ex);
	}
	return null;
    }
}
