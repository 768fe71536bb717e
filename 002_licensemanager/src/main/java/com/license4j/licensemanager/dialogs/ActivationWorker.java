/*
 * Fills the license test window when it first appears. On a background thread it gets a key string
 * from the product's key pair, creates the shared LicenseTestCodeGenerator in dialog.tester and
 * writes a license summary, chosen by license type, into the output pane. It also adjusts the
 * window's controls, and done() hides the progress dialog that TestLicenseDialog shows after
 * starting this worker.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.a.a;

import javax.swing.SwingWorker;

final class ActivationWorker extends SwingWorker {
	private TestLicenseDialog dialog;

	ActivationWorker(TestLicenseDialog dialog) {
		this.dialog = dialog;
	}

	protected final void done() {
		this.dialog.progressDialog.setVisible(false);
	}

	/**
	 * Exceptions of type a are logged and the method still sleeps and returns. done() runs on the
	 * event dispatch thread whether this returns or throws, so the progress dialog is hidden
	 * either way.
	 */
	protected final Object doInBackground() {
		try {
			String pk = com.license4j.h.a(this.dialog.product.getLicenseKeyPair()).a();

			if ((this.dialog.license.isActivationRequired()) && (this.dialog.license.getSelectedActivationReturn() == 1)
					&& (pk.contains("NOEC"))) {
				this.dialog.activateOnCheckBox.setSelected(false);
			}
			// Start Test, Show Source Code and ValidationWorker all use this tester afterwards.
			this.dialog.tester = new LicenseTestCodeGenerator(this.dialog.license, pk);

			String prettyPrintLicenseInfo;
			if (this.dialog.license.getSelectedLicenseType() == 1) {
				com.license4j.i clp = new com.license4j.i(this.dialog.license.getLicenseString(), pk);
				prettyPrintLicenseInfo = LicenseTestCodeGenerator.buildActivatedLicenseInfo(clp, true, true);
			} else {
				if (this.dialog.license.getSelectedLicenseType() == 2) {
					com.license4j.i clp = new com.license4j.i(this.dialog.license.getLicenseString(), null);
					prettyPrintLicenseInfo = LicenseTestCodeGenerator.buildFloatingLicenseInfo(clp);
					this.dialog.startButton.setEnabled(false);
					this.dialog.sourceButton.setEnabled(true);
					this.dialog.copyButton.setEnabled(true);
					this.dialog.activateOnCheckBox.setEnabled(false);
					this.dialog.serverField.setEnabled(false);
				} else {
					com.license4j.g request = new com.license4j.g(this.dialog.license.getLicenseString());

					prettyPrintLicenseInfo = this.dialog.tester.buildLicenseKeyInfo(request, true);
				}
			}
			this.dialog.outputPane.setText(prettyPrintLicenseInfo);
		} catch (a e) {
			TestLicenseDialog.LOG.error("TestLicenseJDialog103", e);
		}
		try {
			// Delays done(), and with it the hiding of the progress dialog, by 500 ms after the
			// work ends.
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			TestLicenseDialog.LOG.error("TestLicenseJDialog104", e);
		}

		return null;
	}
}
