/*
 * Installs a license file chosen by the user. doInBackground reads the file text with
 * ExcelExporter.readFile, stores it as L2 and validates it with validateTrialLicense. It then
 * branches on the license status and, for status case 1, on the activation status as well. Only
 * activation cases 1 and 5 save selfLicense and dispose the frame; every other path shows an error
 * and leaves the stored record as it was. The messages are shown from doInBackground itself, and
 * done only hides the wait dialog.
 */
package com.license4j.licensemanager;

import com.license4j.ExcelExporter;
import com.license4j.ValidationResult;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class LicenseManagerFrame$7 extends SwingWorker
{
    private LicenseManagerFrame frame;
    private File licenseFile;
    private ValidationResult result = null;

    LicenseManagerFrame$7(LicenseManagerFrame frame, File licenseFile) {
	this.frame = frame;
	this.licenseFile = licenseFile;
    }
    @Override
    protected final void done() {
	this.frame.waitDialog.setVisible(false);
    }
    @Override
    protected final Object doInBackground() {
	try {
	    String fileData = ExcelExporter.readFile(licenseFile
		    .getAbsolutePath());
	    // L2 is set before validateTrialLicense. On a failed status it stays in memory but is not
	    // saved.
	    frame.selfLicense.setL2(fileData);
	    result = frame.selfLicense
		    .validateTrialLicense("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
	    // Both switches go through the LicenseManagerFrame$11 tables, so the case numbers are
	    // table entries for each ordinal, not the ordinals themselves.
	    switch (LicenseManagerFrame$11.$SwitchMap$com$license4j$LicenseStatus[result.getLicenseStatus()
		    .ordinal()]) {
	    case 1:
		switch (LicenseManagerFrame$11.$SwitchMap$com$license4j$ActivationStatus[result.getActivationStatus()
			.ordinal()]) {
		case 1:
		    frame.selfLicense.save();
		    // The wait dialog is hidden before each message so it does not stay open behind the
		    // message box; done hides it again afterwards.
		    frame.waitDialog.setVisible(false);
		    JOptionPane
			    .showMessageDialog(
				    frame.mainFrame,
				    "Thank you, your copy of License4J License Manager is activated.",
				    "Activation Complete", 1);
		    // dispose follows the modal message, so the frame closes only after the user dismisses
		    // the dialog.
		    frame.dispose();
		    break;
		case 5:
		    frame.selfLicense.save();
		    frame.waitDialog.setVisible(false);
		    JOptionPane.showMessageDialog(frame.mainFrame,
			    "Thank you, your copy of License4J License Manager is installed.",
			    "License Installed", 1);
		    frame.dispose();
		    break;
		// A valid license with any other activation status is reported but not saved.
		default:
		    JOptionPane.showMessageDialog(frame.mainFrame,
			    "Activation Error (" + result.getActivationStatus()
				    + ")", "Activation Error", 0);
		    break;
		}
		break;
	    case 2:
		frame.waitDialog.setVisible(false);
		JOptionPane
			.showMessageDialog(
				frame.mainFrame,
				"License maintenance period is expired and cannot be used for installed version.",
				"License Expired", 0);
		break;
	    case 3:
		frame.waitDialog.setVisible(false);
		JOptionPane.showMessageDialog(frame.mainFrame,
			"System date/time is incorrect, change it first.",
			"Date/Time Error", 0);
		break;
	    case 4:
		frame.waitDialog.setVisible(false);
		JOptionPane
			.showMessageDialog(
				frame.mainFrame,
				"Hardware ID mismatch. License file is not for this computer.",
				"Hardware ID Error", 0);
		break;
	    case 5:
		frame.waitDialog.setVisible(false);
		JOptionPane.showMessageDialog(frame.mainFrame,
			"Given license is expired.", "License Expired", 0);
		break;
	    case 6:
		frame.waitDialog.setVisible(false);
		JOptionPane.showMessageDialog(frame.mainFrame,
			"License file is invalid.", "License Invalid", 0);
		break;
	    default:
		frame.waitDialog.setVisible(false);
		JOptionPane.showMessageDialog(frame.mainFrame,
			"License file error ("
				+ result.getLicenseStatus() + ")",
			"License Error", 0);
		break;
	    }
	} catch (IOException ex) {
	    LicenseManagerFrame.logger.error("LicenseManagerLicense102", ex);
	    JOptionPane.showMessageDialog(this.frame.mainFrame,
		    "Cannot read license file.", "License File IO Error", 0);
	}
	return null;
    }
}
