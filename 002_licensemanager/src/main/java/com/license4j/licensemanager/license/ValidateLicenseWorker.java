/*
 * Builds the validation report for the test dialog on a background thread, using the text report
 * for license types below 3 and the key report otherwise. done() then hides the progress dialog,
 * shows the report and enables Show Source Code.
 */
package com.license4j.licensemanager.license;

import javax.swing.SwingWorker;

class ValidateLicenseWorker extends SwingWorker {

    /**
     * Stays empty if the report fails, so done() then blanks the pane.
     */
    private String result = "";
    private TestLicenseJDialog dialog;

    ValidateLicenseWorker(TestLicenseJDialog dialog){
        this.dialog = dialog;
    }

    @Override
    protected void done() {
        dialog.progressDialog.setVisible(false);
        dialog.resultPane.setText(result);
        dialog.sourceButton.setEnabled(true);
    }

    @Override
    protected Object doInBackground() {
        try {

            if (dialog.licenseBean.getSelectedLicenseType() < 3) {
                result = dialog.testLicense.buildTextValidationReport();
            }else{
                result = dialog.testLicense.buildKeyValidationReport();
            }
            
        } catch (Exception ex) {
            TestLicenseJDialog.logger.error("TestLicenseJDialog101", ex);
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            TestLicenseJDialog.logger.error("TestLicenseJDialog102", e);
        }
        return null;
    }
}
