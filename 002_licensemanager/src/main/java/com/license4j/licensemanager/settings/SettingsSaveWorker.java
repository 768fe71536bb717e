/*
 * Saves a settings bean through the settings DAO on a background thread. done() is empty, so this
 * worker hides no progress dialog and shows no message. A failed update is only logged.
 */
package com.license4j.licensemanager.settings;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ALGASSettingsBean;

import javax.swing.SwingWorker;

final class SettingsSaveWorker extends SwingWorker {

	private ALGASSettingsBean	settings;
	private AutoLicenseServerDialog	panel;

	SettingsSaveWorker(AutoLicenseServerDialog panel, ALGASSettingsBean settings) {
		this.panel = panel;
		this.settings = settings;
	}

	@Override
	protected final void done() {
	}

	@Override
	protected final Object doInBackground() {
		try {
			LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().update(settings);
		} catch (final Exception ex) {
			AutoLicenseServerDialog.logger.error("ALGAOptions108", ex);
		}

		return null;
	}

}
