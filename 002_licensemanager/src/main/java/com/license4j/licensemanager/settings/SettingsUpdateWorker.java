/*
 * Saves the settings bean on a background thread and keeps the access lists in step with its check
 * flags. When a check is disabled, its list is cleared and the block-list rows tied to it are
 * deleted. The update count goes into the dialog's static updateResult, and done() hides the
 * progress dialog.
 */
package com.license4j.licensemanager.settings;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ALGASSettingsBean;

import javax.swing.SwingWorker;

final class SettingsUpdateWorker extends SwingWorker {

	private ALGASSettingsBean	settings;
	private AutoLicenseServerDialog	panel;

	SettingsUpdateWorker(AutoLicenseServerDialog panel, ALGASSettingsBean settings) {
		this.panel = panel;
		this.settings = settings;
	}

	@Override
	protected final void done() {
		panel.progressDialog.setVisible(false);
	}

	@Override
	protected final Object doInBackground() {
		try {
			// updateResult is reset first, so if update throws it reads 0 rather than a count left
			// from an earlier run.
			AutoLicenseServerDialog.updateResult = 0;
			AutoLicenseServerDialog.updateResult = LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().update(settings);
			if (!settings.isAccessFailCheckEnable()) {
				// The whole fail list is deleted, along with only the block-list rows whose action
				// is 0.
				LicenseManagerMainJFrame.databaseManager.getALGASAccessFailListBeanDao().deleteBuilder().delete();
				DeleteBuilder blockListDelete = null;
				blockListDelete = LicenseManagerMainJFrame.databaseManager.getALGASBlockListBeanIntegerDao().deleteBuilder();
				blockListDelete.where().eq("action", 0);
				blockListDelete.delete();
			}
			if (!settings.isAccessSuccessCheckEnable()) {
				// The whole success list is deleted, along with only the block-list rows whose
				// action is 1, leaving the action-0 rows handled above.
				LicenseManagerMainJFrame.databaseManager.getALGASAccessSuccessListBeanDao().deleteBuilder().delete();
				DeleteBuilder blockListDelete = null;
				blockListDelete = LicenseManagerMainJFrame.databaseManager.getALGASBlockListBeanIntegerDao().deleteBuilder();
				blockListDelete.where().eq("action", 1);
				blockListDelete.delete();
			}

		} catch (final Exception ex) {
			AutoLicenseServerDialog.logger.error("ALGAOptions107", ex);
		}

		return null;
	}

}
