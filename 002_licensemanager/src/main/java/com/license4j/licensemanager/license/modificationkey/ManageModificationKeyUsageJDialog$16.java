/*
 * Runs the shared save flow for the modification key off the event thread and refreshes its status
 * display afterwards. An online product is saved with rest.update, its bean replaced by
 * rest.reload and its earlier product restored; other products are updated and reloaded through
 * delegate. On success done() reads the saved bean's allowed IPs and disable flag into the
 * dialog's ipRestricted and usageDisabled fields. It then sets the disable check box to match and
 * picks the status text from the two flags.
 */
package com.license4j.licensemanager.license.modificationkey;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class ManageModificationKeyUsageJDialog$16 extends SwingWorker {
	private ManageModificationKeyUsageJDialog dialog;
	/**
	 * Volatile because the worker thread sets it and done() on the event thread reads it.
	 */
	private volatile boolean saveFailed;

	ManageModificationKeyUsageJDialog$16(ManageModificationKeyUsageJDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	protected Object doInBackground() {
		try {
			ProductBean product = dialog.modificationKey.getProduct();
			if (dialog.modificationKey.getProduct().isOnline()) {
				LicenseManagerMainJFrame.rest.update(8, dialog.modificationKey);
				dialog.modificationKey = (ModificationKeyBean) LicenseManagerMainJFrame.rest.reload(8, dialog.modificationKey);
				dialog.modificationKey.setProduct(product);
			} else {
				LicenseManagerMainJFrame.delegate.update(8, dialog.modificationKey);
				LicenseManagerMainJFrame.delegate.reload(8, dialog.modificationKey);
			}
		} catch (SQLException e) {
			ManageModificationKeyUsageJDialog.logger.error("ManageModificationKeyUsage104", e);
			// Logged under its own id so this save can be told apart from the other savers in the
			// log.
			saveFailed = true;
		}
		return null;
	}

	@Override
	protected void done() {
		dialog.progressDialog.setVisible(false);
		// On failure the check box and label keep their earlier state, since only the success path
		// below touches them.
		if (saveFailed) {
			JOptionPane.showMessageDialog(dialog, "The modification key could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if ((dialog.modificationKey.getAllowedIPs() != null) && (!dialog.modificationKey.getAllowedIPs().isEmpty())) {
			dialog.ipRestricted = true;
		} else {
			dialog.ipRestricted = false;
		}
		// The check box is set from the saved bean, so after an online save it matches the
		// reloaded flag rather than the click alone.
		if (dialog.modificationKey.isDisableUse()) {
			dialog.usageDisabled = true;
			dialog.disableUsageItem.setSelected(true);
		} else {
			dialog.usageDisabled = false;
			dialog.disableUsageItem.setSelected(false);
		}
		if ((dialog.ipRestricted) && (dialog.usageDisabled)) {
			dialog.statusLabel.setText("IP Block Access Restrictions Exist | Usage Disabled");
		} else if ((dialog.ipRestricted) && (!dialog.usageDisabled)) {
			dialog.statusLabel.setText("IP Block Access Restrictions Exist");
		} else if ((!dialog.ipRestricted) && (dialog.usageDisabled)) {
			dialog.statusLabel.setText("Usage Disabled");
		} else if ((!dialog.ipRestricted) && (!dialog.usageDisabled)) {
			dialog.statusLabel.setText("");
		}
	}
}
