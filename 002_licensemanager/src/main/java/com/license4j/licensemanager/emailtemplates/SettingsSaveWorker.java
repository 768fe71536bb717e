package com.license4j.licensemanager.emailtemplates;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ALGASSettingsBean;

import javax.swing.SwingWorker;

/**
 * Writes the settings row off the event thread with no dialog or UI change. A failure is only
 * logged, and callers get no result.
 */
final class SettingsSaveWorker extends SwingWorker {

	private ALGASSettingsBean	settings;
	private AlgasOptionsPanel	panel;

	SettingsSaveWorker(AlgasOptionsPanel panel, ALGASSettingsBean settings) {
		this.panel = panel;
		this.settings = settings;
	}

	@Override
	protected final void done() {
	}

	@Override
	protected final Object doInBackground() {
		try {
			LicenseManagerMainJFrame.databaseManager.getALGASSettingsBeanDao().update(settings);
		} catch (final Exception ex) {
			AlgasOptionsPanel.logger.error("ALGAOptions108", ex);
		}

		return null;
	}

}
