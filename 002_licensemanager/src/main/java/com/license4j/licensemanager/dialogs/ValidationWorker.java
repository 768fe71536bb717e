/*
 * Runs the license test on a background thread, asking the dialog's tester for a text report when
 * the license type is 1 and for a key report otherwise. done() then hides the progress dialog,
 * shows the report and enables Show Source Code.
 */
package com.license4j.licensemanager.dialogs;

import javax.swing.SwingWorker;

final class ValidationWorker extends SwingWorker {
	private String result;
	private TestLicenseDialog dialog;

	ValidationWorker(TestLicenseDialog dialog) {
		// Starts empty, so a failed report clears the output pane instead of leaving older text.
		this.result = "";
		this.dialog = dialog;
	}

	protected final void done() {
		this.dialog.progressDialog.setVisible(false);
		this.dialog.outputPane.setText(this.result);
		this.dialog.sourceButton.setEnabled(true);
	}

	protected final Object doInBackground() {
		try {
			if (this.dialog.license.getSelectedLicenseType() == 1)
				this.result = this.dialog.tester.buildLicenseTextReport();
			else {
				this.result = this.dialog.tester.buildLicenseKeyReport();
			}
		} catch (Exception e) {
			TestLicenseDialog.LOG.error("TestLicenseJDialog101", e);
		}
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			TestLicenseDialog.LOG.error("TestLicenseJDialog102", e);
		}

		return null;
	}
}
