/*
 * Saves the license's new allowed activation count and reloads the license in the background,
 * using the online or local database as the product says. done() closes the progress window,
 * reports a failure and recomputes the count field and its colour.
 */
package com.license4j.licensemanager.license;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBean;

import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class MaxCountUpdateWorker extends SwingWorker {

    private ManageActivationsJDialog dialog;
    /**
     * Set only if update or load throws; checked in done().
     */
    private SQLException error;

    MaxCountUpdateWorker(ManageActivationsJDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    protected Object doInBackground() {
        try {
            if (dialog.product.isOnline()) {
                LicenseManagerMainJFrame.onlineDatabase.update(4, dialog.license);
                dialog.license = (LicenseBean) LicenseManagerMainJFrame.onlineDatabase.load(4, dialog.license);
            } else {
                LicenseManagerMainJFrame.localDatabase.update(4, dialog.license);
                LicenseManagerMainJFrame.localDatabase.load(4, dialog.license);
            }
        } catch (SQLException ex) {
            ManageActivationsJDialog.logger.error("ManageActivations101", ex);
            error = ex;
        }
        return null;
    }

    @Override
    protected void done() {
        dialog.progressDialog.setVisible(false);
        if (error != null) {
            // The message is owned by the manage dialog, and the count is refreshed after the
            // message is dismissed.
            JOptionPane.showMessageDialog(dialog, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        dialog.updateActivationCount();
    }
}
