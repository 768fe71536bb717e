/*
 * Builds the license description for the test dialog on a background thread, started when the
 * dialog is shown. It writes the dialog's package-visible fields directly, including testLicense,
 * which the start button and ValidateLicenseWorker later need, and done() hides the progress
 * dialog.
 */
package com.license4j.licensemanager.license;

import com.license4j.LicenseKey;
import com.license4j.LicenseKeyPair;
import com.license4j.LicenseManager;
import com.license4j.LicenseText;
import com.license4j.exceptions.LicenseSecurityException;

import javax.swing.SwingWorker;

class LoadLicenseWorker extends SwingWorker {

    private TestLicenseJDialog dialog;

    LoadLicenseWorker(TestLicenseJDialog dialog){
        this.dialog = dialog;
    }

    @Override
    protected void done() {
        dialog.progressDialog.setVisible(false);
    }

    @Override
    protected Object doInBackground() {
        try {

            LicenseKeyPair keyPair = LicenseManager.a(dialog.productBean.getLicenseKeyPair());
            String publicKey = keyPair.getPublicKey();
            // With activation required, return choice 1 and "NOEC" in the public key, the activate
            // box is cleared.
            if (dialog.licenseBean.isActivationRequired() && dialog.licenseBean.getSelectedActivationReturn() == 1 && publicKey.indexOf("NOEC") != -1) {
                dialog.activateCheckBox.setSelected(false);
            }

            dialog.testLicense = new TestLicense(dialog.licenseBean, publicKey,null);

            String text;
            // Types below 3 parse as LicenseText with the public key; all others parse as a
            // LicenseKey.
            if (dialog.licenseBean.getSelectedLicenseType() < 3) {
                LicenseText licenseText = new LicenseText(dialog.licenseBean.getLicenseString(), publicKey);
                text = TestLicense.buildLicenseTextInfoHtml(licenseText, true,true);
            } else {
                LicenseKey licenseKey = new LicenseKey(dialog.licenseBean.getLicenseString());
                text = dialog.testLicense.buildLicenseInfoHtml(licenseKey, true);

            }
            dialog.resultPane.setText(text);
        } catch (LicenseSecurityException ex) {
            TestLicenseJDialog.logger.error("TestLicenseJDialog103", ex);
        }
        try {
            // Keeps the progress dialog visible for at least half a second.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            TestLicenseJDialog.logger.error("TestLicenseJDialog104", e);
        }
        return null;
    }
}
