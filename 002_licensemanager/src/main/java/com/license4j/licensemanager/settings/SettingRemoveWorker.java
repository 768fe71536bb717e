/*
 * Removes one settings row off the event thread. done() then calls the panel's getSettings and
 * hides the progress dialog, whether or not the delete succeeded.
 */
package com.license4j.licensemanager.settings;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ALGASSettingsBean;

import javax.swing.SwingWorker;

final class SettingRemoveWorker extends SwingWorker {

	private ALGASSettingsBean	setting;
	private AutoLicenseServerDialog	panel;

	SettingRemoveWorker(AutoLicenseServerDialog panel, ALGASSettingsBean setting) {
		this.panel = panel;
		this.setting = setting;
	}

	@Override
	protected final void done() {
		// This runs before the size check below, so that check reads the model as this call leaves
		// it.
		panel.getSettings();
		// With no settings left, every license field is blanked, so nothing from the removed row
		// stays on screen.
		if (panel.settingsModel.getSize() == 0) {
			panel.clearFields();
			panel.licenseKeyField.setText("");
			panel.modificationKeyField.setText("");
			panel.activationKeyField.setText("");
			panel.customerField.setText("");
			panel.expiryField.setText("");
			panel.maintenanceExpiryField.setText("");
		}

		panel.progressDialog.setVisible(false);
	}

	@Override
	protected final Object doInBackground() {
		try {
			// A failed delete is only logged. done() still runs and hides the progress dialog.
			LicenseManagerMainJFrame.databaseManager.deleteEntity(21, setting);
		} catch (final Exception ex) {
			AutoLicenseServerDialog.logger.error("ALGAOptions104", ex);
		}

		return null;
	}
}
