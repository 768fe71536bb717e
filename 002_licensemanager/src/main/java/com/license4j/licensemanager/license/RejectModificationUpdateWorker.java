/*
 * Saves the license after the Reject Modification Key Usage check box changed it and reloads the
 * license, off the event thread. The dialog starts this worker and then shows the progress window
 * that done() closes before the status label is rebuilt.
 */
package com.license4j.licensemanager.license;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBean;

import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class RejectModificationUpdateWorker extends SwingWorker {

    private ManageActivationsJDialog dialog;
    /**
     * Keeps the SQL exception from the update or the reload so done() can show its message.
     */
    private SQLException error;

    RejectModificationUpdateWorker(ManageActivationsJDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    protected Object doInBackground() {
        try {
            if (dialog.product.isOnline()) {
                LicenseManagerMainJFrame.onlineDatabase.update(4, dialog.license);
                // The reloaded bean is assigned back only for online products; the local load is
                // given the bean already held by the dialog.
                dialog.license = (LicenseBean) LicenseManagerMainJFrame.onlineDatabase.load(4, dialog.license);
            } else {
                LicenseManagerMainJFrame.localDatabase.update(4, dialog.license);
                LicenseManagerMainJFrame.localDatabase.load(4, dialog.license);
            }
        } catch (SQLException ex) {
            ManageActivationsJDialog.logger.error("ManageActivations113", ex);
            error = ex;
        }
        return null;
    }

    @Override
    protected void done() {
        // Runs even after a logged SQL error, so the progress dialog always closes. The labels
        // then show the loaded state, and a failed save is reported to the user.
        dialog.progressDialog.setVisible(false);
        dialog.updateStatusLabels();
        if (error != null) {
            JOptionPane.showMessageDialog(null, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
