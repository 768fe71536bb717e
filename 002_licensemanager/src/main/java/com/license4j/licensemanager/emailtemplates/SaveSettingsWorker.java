/*
 * Saves a NotificationOptionsDialog's two beans away from the event thread: doInBackground updates
 * the settings row, then the notification settings row, through the database DAOs. done() hides
 * the dialog's progress dialog and shows any error that was captured.
 */
package com.license4j.licensemanager.emailtemplates;

import com.license4j.licensemanager.LicenseManagerMainJFrame;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class SaveSettingsWorker extends SwingWorker {

    private String errorMessage = null;
    private NotificationOptionsDialog dialog;

    SaveSettingsWorker(final NotificationOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected final void done() {
        dialog.progressDialog.setVisible(false);

        if (errorMessage != null) {
            JOptionPane.showMessageDialog(dialog.owner, "Error saving settings.\n\n" + errorMessage, "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    protected final Object doInBackground() {
        try {
            LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().update(dialog.settingsBean);
            LicenseManagerMainJFrame.databaseManager.getAlgasNotificationSettingsDao()
                    .update(dialog.notificationSettingsBean);

            Thread.sleep(1000);
        } catch (Exception e) {
            NotificationOptionsDialog.logger.error("ALGANotificationOptionsJDialog102", e);
            // Falls back to toString() when there is no localized message, so errorMessage is
            // non-null exactly when an exception was caught.
            errorMessage = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
        }

        return null;
    }
}
