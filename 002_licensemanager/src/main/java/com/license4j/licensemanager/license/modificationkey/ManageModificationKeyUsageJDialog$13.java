/*
 * Saves the dialog's modification key on a SwingWorker thread, then on the event thread hides the
 * progress dialog and either reports the error or refreshes the usage count. For an online product
 * it updates and reloads through LicenseManagerMainJFrame.rest; otherwise it updates and reloads
 * through delegate.
 */
package com.license4j.licensemanager.license.modificationkey;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class ManageModificationKeyUsageJDialog$13 extends SwingWorker {
	private ManageModificationKeyUsageJDialog dialog;
	private SQLException failure;

	ManageModificationKeyUsageJDialog$13(ManageModificationKeyUsageJDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	protected Object doInBackground() {
		try {
			ProductBean product = dialog.modificationKey.getProduct();
			if (dialog.modificationKey.getProduct().isOnline()) {
				LicenseManagerMainJFrame.rest.update(8, dialog.modificationKey);
				// The reloaded bean replaces the dialog's reference, so the product read before
				// the update is set on the new instance.
				dialog.modificationKey = (ModificationKeyBean) LicenseManagerMainJFrame.rest.reload(8, dialog.modificationKey);
				dialog.modificationKey.setProduct(product);
			} else {
				LicenseManagerMainJFrame.delegate.update(8, dialog.modificationKey);
				LicenseManagerMainJFrame.delegate.reload(8, dialog.modificationKey);
			}
		} catch (SQLException e) {
			ManageModificationKeyUsageJDialog.logger.error("ManageModificationKeyUsage101", e);
			// Carried to done(), which shows its message in the error dialog.
			failure = e;
		}
		return null;
	}

	@Override
	protected void done() {
		dialog.progressDialog.setVisible(false);
		if (failure != null) {
			JOptionPane.showMessageDialog(null, "The modification key could not be saved: " + failure.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		dialog.updateUsageCount();
	}
}
