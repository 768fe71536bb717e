/*
 * Saves a new allowed usage count that the dialog has already set on its shared modificationKey,
 * off the event thread, then recolors the dialog's count field. doInBackground clears the key's
 * usage collection, then writes and reloads the key. It goes through dataAccessor when the product
 * is online, or databaseManager otherwise. done hides progressDialog, then either reports the
 * SQLException or calls updateUsageCount. That call compares the dialog's own usages field, which
 * this worker leaves alone, with the new quantity.
 */
package com.license4j.licensemanager.bulkkeygen;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class QuantityUpdateWorker extends SwingWorker {
    private ModificationKeyUsageDialog owner;
    private SQLException failure;

    QuantityUpdateWorker(ModificationKeyUsageDialog dlg) {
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
        // For example, 5 usages with the quantity lowered from 10 to 5 now shows "5 / 5" in red.
        owner.updateUsageCount();
    }

    @Override
    protected Object doInBackground() {
        try {
        	owner.modificationKey.setModificationKeyUsages(null);
        	ProductBean product = owner.modificationKey.getProduct();
			if (owner.modificationKey.getProduct().isOnline()) {
				LicenseManagerMainJFrame.dataAccessor.updateRecord(8, owner.modificationKey);
				// The dialog's key is swapped for the refreshed record, and the product captured
				// before the call is set back on it.
				owner.modificationKey = (ModificationKeyBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(8, owner.modificationKey);
				owner.modificationKey.setProduct(product);
			} else {
				LicenseManagerMainJFrame.databaseManager.updateEntity(8, owner.modificationKey);
				LicenseManagerMainJFrame.databaseManager.refreshEntity(8, owner.modificationKey);
			}
        } catch (SQLException ex) {
            failure = ex;
            ModificationKeyUsageDialog.logger.error("ManageModificationKeyUsage101",ex);
        }
        return null;
    }
}
