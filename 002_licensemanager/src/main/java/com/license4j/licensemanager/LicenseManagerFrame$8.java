/*
 * Loads the hardware summary and the license state for the frame in the background, then refreshes
 * the license panel when done. doInBackground builds the hardware text and decides which panels
 * and buttons show from whether L1 and L2 are set. It then revalidates both values into
 * licenseCheckResult and activationResult. done calls LicensePanepaneldate only after these fields
 * are filled.
 */
package com.license4j.licensemanager;

import com.license4j.HardwareInfo;

import javax.swing.SwingWorker;

final class LicenseManagerFrame$8 extends SwingWorker
{
    private LicenseManagerFrame frame;

    LicenseManagerFrame$8(LicenseManagerFrame frame) {
	this.frame = frame;
    }
    @Override
    protected final void done() {
	frame.waitDialog.setVisible(false);
	frame.LicensePanepaneldate();
    }

    @Override
    protected final Object doInBackground() {
	HardwareInfo.collect();
	final String macNumber = HardwareInfo.getMacAddress();
	final String cpuNumber = HardwareInfo.getCpuNumber();
	final String motherboardSN = HardwareInfo.getMotherboardSerial();
	// Each non-null part except the motherboard serial is followed by a space. With MAC A, no CPU
	// and serial S the text is "A S"; with only CPU C it is "C "; with none it is empty.
	String info = "";
	if (macNumber != null)
	    info = String.valueOf(info) + macNumber + " ";
	if (cpuNumber != null)
	    info = String.valueOf(info) + cpuNumber + " ";
	if (motherboardSN != null)
	    info = String.valueOf(info) + motherboardSN;
	frame.systemInfoLabel.setText(info);

	// L1 set without L2 offers activation. With both set, activation is hidden and modify shows
	// only if isModifiable passes. With neither set, only the no-license panel shows. L2 set
	// without L1 matches no branch and leaves visibility as it was.
	if (frame.selfLicense.getL1() != null
		&& frame.selfLicense.getL2() == null) {
	    frame.noLicensePanel.setVisible(false);
	    frame.activateButton.setVisible(true);
	    frame.modifyButton.setVisible(false);
	} else if (frame.selfLicense.getL1() != null
		&& frame.selfLicense.getL2() != null) {
	    frame.noLicensePanel.setVisible(false);
	    frame.activateButton.setVisible(false);
	    if (frame.selfLicense
		    .isModifiable("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001")) {
		frame.modifyButton.setVisible(true);
	    } else {
		frame.modifyButton.setVisible(false);
	    }
	} else if (frame.selfLicense.getL1() == null
		&& frame.selfLicense.getL2() == null) {
	    frame.licensePanel.setVisible(false);
	    frame.installPanel.setVisible(false);
	    frame.noLicensePanel.setVisible(true);
	    frame.activateButton.setVisible(false);
	    frame.modifyButton.setVisible(false);
	}

	// These checks run after the visibility choice, so isModifiable above works on selfLicense and
	// not on these results; no exception is caught here.
	if (frame.selfLicense.getL1() != null) {
	    frame.licenseCheckResult = frame.selfLicense
		    .validateLicense("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
	}
	if (frame.selfLicense.getL2() != null) {
	    frame.activationResult = frame.selfLicense
		    .validateTrialLicense("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
	}
	return null;
    }
}
