/*
 * Reloads the dialog's license and its usages, then recomputes the count fields and warning and
 * gives the usage list to the table model. It reloads through the data accessor when the product
 * is online, or the local database manager otherwise. The dialog starts it each time it is shown.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.table.OnlineKeyUsageTableModel;

import javax.swing.SwingWorker;

final class LoadUsagesWorker extends SwingWorker {
	private ManageOnlineKeyUsageDialog owner;

	LoadUsagesWorker(ManageOnlineKeyUsageDialog dialog) {
		this.owner = dialog;
	}

	@Override
	protected final void done() {
		this.owner.progressDialog.setVisible(false);
	}

	@Override
	protected final Object doInBackground() {
		try {
			if (this.owner.product.isOnline()) {
				this.owner.license = ((LicenseBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(4, this.owner.license));
				// The bean returned by refreshRecord gets the dialog's product set on it again.
				this.owner.license.setProduct(this.owner.product);
			} else {
				LicenseManagerMainJFrame.databaseManager.refreshEntity(4, this.owner.license);
			}

			this.owner.refreshCounts();
			this.owner.refreshWarning();

			((OnlineKeyUsageTableModel) this.owner.table.getModel()).setOnlineUsages(this.owner.license.getOnlineKeyUsages());
		} catch (Exception ex) {
			ManageOnlineKeyUsageDialog.logger.error("ManageOnlineKey103", ex);
		}
		return null;
	}
}
