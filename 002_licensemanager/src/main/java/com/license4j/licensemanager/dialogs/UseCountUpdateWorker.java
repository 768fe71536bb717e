/*
 * Saves the license after the use count item has changed its allowed use count, and for 0 its
 * stored use count too. The database work runs off the event thread. done() hides the progress
 * dialog, recomputes the count readouts and shows the SQLException message if the save failed.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBean;

import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class UseCountUpdateWorker extends SwingWorker {
	private ManageOnlineKeyUsageDialog owner;
	/**
	 * Assigned only on failure in the background step, and read in done() to show the error.
	 */
	private SQLException error;

	UseCountUpdateWorker(ManageOnlineKeyUsageDialog parent) {
		this.owner = parent;
	}

	@Override
	protected final void done() {
		this.owner.progressDialog.setVisible(false);
		// The use count readout is rebuilt, so its colour reflects the new allowed count; 0 keeps
		// it green.
		this.owner.refreshCounts();
		if (this.error != null) {
			JOptionPane.showMessageDialog(this.owner, this.error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Online, the license returned by load replaces owner.license; offline, load refreshes the
	 * existing bean. An SQLException is logged and reported in done().
	 */
	@Override
	protected final Object doInBackground() {

		try {
			// The child lists are nulled on the bean the dialog holds, before it is written. A
			// failed save leaves them null because no reload follows.
			this.owner.license.setActivations(null);
			this.owner.license.setLicenseMessageBeans(null);
			this.owner.license.setModificationKeyUsages(null);
			this.owner.license.setOnlineKeyUsages(null);
			if (this.owner.product.isOnline()) {
				LicenseManagerMainJFrame.dataAccessor.updateRecord(4, this.owner.license);
				this.owner.license = ((LicenseBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(4, this.owner.license));
			} else {
				LicenseManagerMainJFrame.databaseManager.updateEntity(4, this.owner.license);
				LicenseManagerMainJFrame.databaseManager.refreshEntity(4, this.owner.license);
			}
		} catch (SQLException ex) {
			ManageOnlineKeyUsageDialog.logger.error("ManageOnlineKey107", ex);
			this.error = ex;
		}
		return null;
	}
}
