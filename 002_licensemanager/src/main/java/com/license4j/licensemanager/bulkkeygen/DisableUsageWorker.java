/*
 * Saves the disable-use flag that the dialog has already set on its shared modificationKey, off
 * the event thread, then updates the dialog's status line. doInBackground clears the key's usage
 * collection, then writes and reloads the key. It uses LicenseManagerMainJFrame.dataAccessor when
 * the product is online and databaseManager otherwise. done runs on the event thread: it hides the
 * dialog's progressDialog, then either shows the SQLException message or calls updateStatusLabel,
 * which syncs the checkbox and the label with the saved key.
 */
package com.license4j.licensemanager.bulkkeygen;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class DisableUsageWorker extends SwingWorker {
    private ModificationKeyUsageDialog owner;
    /**
     * Set only in doInBackground; SwingWorker runs done after doInBackground returns, so done sees
     * the value.
     */
    private SQLException failure;

    DisableUsageWorker(ModificationKeyUsageDialog dlg) {
        super();
        owner = dlg;
    }
    
    @Override
    protected void done(){
        owner.progressDialog.setVisible(false);
        if (failure != null) {
            JOptionPane.showMessageDialog(null, failure.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        owner.updateStatusLabel();
    }

    @Override
    protected Object doInBackground() {
        try {
        	owner.modificationKey.setModificationKeyUsages(null);
        	ProductBean product = owner.modificationKey.getProduct();
			if (owner.modificationKey.getProduct().isOnline()) {
				LicenseManagerMainJFrame.dataAccessor.updateRecord(8, owner.modificationKey);
				// On the online path the dialog's key reference is replaced by the refreshed
				// record, and the product object captured before the refresh is put back on it.
				owner.modificationKey = (ModificationKeyBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(8, owner.modificationKey);
				owner.modificationKey.setProduct(product);
			} else {
				LicenseManagerMainJFrame.databaseManager.updateEntity(8, owner.modificationKey);
				LicenseManagerMainJFrame.databaseManager.refreshEntity(8, owner.modificationKey);
			}
        } catch (SQLException ex) {
            failure = ex;
            ModificationKeyUsageDialog.logger.error("ManageModificationKeyUsage104",ex);
        }
        return null;
    }
}
