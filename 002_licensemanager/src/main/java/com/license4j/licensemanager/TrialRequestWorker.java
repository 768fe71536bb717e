/*
 * Runs a trial license request off the event thread and reports the outcome back to
 * TrialLicenseRequestDialog. doInBackground stores the result of j.a in activationResult. When an
 * account is wanted and the status is ACTIVATION_COMPLETED, it also calls requestTrial with the
 * user's name and e-mail. done() then hides the dialog's waitDialog and either builds requestUrl
 * or shows an error message for the status.
 */
package com.license4j.licensemanager;

import com.license4j.a_2;
import com.license4j.f;
import com.license4j.j;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class TrialRequestWorker extends SwingWorker
{
	/**
	 * Written by doInBackground and read by done(), which SwingWorker runs after doInBackground
	 * has finished. Stays null if the call in doInBackground throws.
	 */
	private f    activationResult        = null;
	private TrialLicenseRequestDialog    dialog;
	private String userName;
	private String userEmail;

	TrialRequestWorker(TrialLicenseRequestDialog dialog, String name, String email)
	{
		super();

		this.dialog         = dialog;
		this.userName = name;
		this.userEmail = email;
	}

	/**
	 * @see javax.swing.SwingWorker#done()
	 */
	@Override
	protected void done()
	{
		// Hidden first, before any message box can appear.
		dialog.waitDialog.setVisible(false);

        try {
            if (activationResult.c() == a_2.ACTIVATION_COMPLETED) {
                dialog.requestUrl = activationResult.d();
                dialog.requestUrl = dialog.requestUrl + "?" + userName + "?" + userEmail;
            } else if (activationResult.c() == a_2.ACTIVATION_SERVER_CONNECTION_ERROR) {
                JOptionPane.showMessageDialog(null, "Error connecting to Online.License4J servers. Check your Internet connection.", "Connection Error", JOptionPane.ERROR_MESSAGE);
            } else if (activationResult.c() == a_2.ACTIVATION_HARDWAREID_ERROR) {
                JOptionPane.showMessageDialog(null, "Hardware ID error, can not get computer hardware ID.", "Activation Error", JOptionPane.ERROR_MESSAGE);
            } else {
                // Any other status is shown with its value so it can be reported.
                JOptionPane.showMessageDialog(null, "Activation Error (" + activationResult.c() + ")\nContact support.", "Activation Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (Exception e) {
            // Any exception from the status checks, including one from a null activationResult, is
            // logged here and leaves requestUrl unchanged.
            TrialLicenseRequestDialog.logger.error("RequestTrial102", e);

        }

	}

    /**
     * @see javax.swing.SwingWorker#doInBackground()
     */
    @Override
    protected Object doInBackground()
    {
        try {
            // Request the trial license with the product key and public key.
            this.activationResult = j.a(j.a("XXXXX-XXXXX-XXXXX-XXXXX-XXXXX",
                    "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001",
                    "license4j", null, null, 0));

            // requestTrial is skipped when the user opted out or the request did not complete.
            if (!dialog.noAccountCheckBox.isSelected() && activationResult != null && activationResult.c() == a_2.ACTIVATION_COMPLETED) {
                LicenseManagerMainJFrame.dataAccessor.requestTrial(userName, userEmail);
            }

        }
        catch (Exception e) {
            TrialLicenseRequestDialog.logger.error("RequestTrial101", e);
        }

        // No value is produced; the outcome travels through activationResult.
        return null;
    }
}
