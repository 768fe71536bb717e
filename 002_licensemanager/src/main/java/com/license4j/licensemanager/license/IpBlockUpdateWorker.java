/*
 * Saves the license after the IP block editor changed its list and allow flag, then reloads it,
 * off the event thread. done() hides the progress window the dialog opened after starting this
 * worker, rebuilds the status label and reports a failure with an IP block prefix.
 */
package com.license4j.licensemanager.license;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBean;

import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class IpBlockUpdateWorker extends SwingWorker {

    private ManageActivationsJDialog dialog;
    private SQLException error;

    IpBlockUpdateWorker(ManageActivationsJDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    protected Object doInBackground() {
        try {
            if (dialog.product.isOnline()) {
                LicenseManagerMainJFrame.onlineDatabase.update(4, dialog.license);
                // Online products swap in the reloaded bean; the local branch passes and keeps the
                // same bean.
                dialog.license = (LicenseBean) LicenseManagerMainJFrame.onlineDatabase.load(4, dialog.license);
            } else {
                LicenseManagerMainJFrame.localDatabase.update(4, dialog.license);
                LicenseManagerMainJFrame.localDatabase.load(4, dialog.license);
            }
        } catch (SQLException ex) {
            ManageActivationsJDialog.logger.error("ManageActivations109", ex);
            error = ex;
        }
        return null;
    }

    @Override
    protected void done() {
        // Runs after doInBackground whether or not it failed, so the progress window closes after
        // a failure too.
        dialog.progressDialog.setVisible(false);
        dialog.updateStatusLabels();
        if (error != null) {
            JOptionPane.showMessageDialog(null, "IP block settings could not be saved: " + error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
