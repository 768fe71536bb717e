/*
 * Background refresh of the dialog's product and its settings table, started from the dialog's
 * componentShown handler. For an online product the data accessor returns a new product object,
 * which replaces owner.product and gets the old parent category back; offline, the database
 * manager refreshes the existing object. The table is reloaded and the selection cleared only when
 * the refresh did not throw an SQLException, which is logged; done() hides the progress dialog
 * either way.
 */
package com.license4j.licensemanager.bulkkeygen;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.table.LicenseSettingsTableModel;

import java.sql.SQLException;

import javax.swing.SwingWorker;

final class RefreshSettingsWorker extends SwingWorker {
    private ManageModificationKeyGenerationSettingsDialog owner;

    RefreshSettingsWorker(final ManageModificationKeyGenerationSettingsDialog dialog) {
        super();
        this.owner = dialog;
    }

    @Override
    protected void done() {
        owner.progressDialog.setVisible(false);
    }

    @Override
    protected Object doInBackground() {
        try {
            if (owner.product.isOnline()) {
                final CategoryBean parentCategory = owner.product.getParentCategory();
                owner.product = (ProductBean) LicenseManagerMainJFrame.dataAccessor.refreshRecord(2, owner.product);
                owner.product.setParentCategory(parentCategory);
            }
            else {
                LicenseManagerMainJFrame.databaseManager.refreshEntity(2, owner.product);
            }
            ((LicenseSettingsTableModel) owner.settingsTable.getModel()).setItems(owner.product.getModificationKeyGenerationSettings());
            owner.guiBean.setSelectedObject(null);
        }
        catch (SQLException ex) {
            ManageModificationKeyGenerationSettingsDialog.logger.error("ManageModificatonKeyGenerationSettings109", ex);
        }
        return null;
    }
}
