/*
 * Works like DisableFromMenuWorker but is driven by the popup menu checkbox. The constructor
 * captures the selected settings bean and view row. doInBackground reads popupDisableCheckBox,
 * sets the bean's disable-generation flag and writes it through the local or online database
 * manager, chosen by the product's online flag. done hides the progress dialog, reloads the table
 * from the product's settings and reselects the captured row.
 */
package com.license4j.licensemanager.product;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.table.AutoGenerationSettingsTableModel;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class DisableFromPopupWorker extends SwingWorker {

    DisableFromPopupWorker(ManageLicenseGenerationSettingsJDialog dialog) {
        super();
        this.dialog = dialog;
        settings = (LicenseGenerationSettingsBean) dialog.guiBean.getSelectedObject();
        selectedRow = dialog.settingsTable.getSelectedRow();
    }

    @Override
    protected void done() {
        dialog.progressDialog.setVisible(false);
        ((AutoGenerationSettingsTableModel) dialog.settingsTable.getModel()).replaceSettings(dialog.product.getLicenseGenerationSettings());
        dialog.settingsTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
        if (!saved) {
            dialog.popupDisableCheckBox.setSelected(!disableGeneration);
            JOptionPane.showMessageDialog(dialog.settingsTable, "The setting could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
        }
        // The menu checkbox is copied from the popup one after success and failure alike, keeping
        // the two checkboxes in step.
        dialog.menuDisableCheckBox.setSelected(dialog.popupDisableCheckBox.isSelected());
    }

    @Override
    protected Object doInBackground() {
        // By the time the action fires, the checkbox has already toggled, so this is the new value
        // the user asked for.
        disableGeneration = dialog.popupDisableCheckBox.isSelected();
        settings.setDisableGeneration(disableGeneration);
        try {
            if (!settings.getProduct().isOnline()) {
                LicenseManagerMainJFrame.databaseManager.update(6, settings);
            } else {
                LicenseManagerMainJFrame.onlineDatabaseManager.update(6, settings);
            }
        } catch (Exception ex) {
            ManageLicenseGenerationSettingsJDialog.logger.error("ManageLicenseGenerationSettings108", ex);
            // Puts the bean's flag back and clears saved, so done flips the popup checkbox back
            // and shows the error dialog.
            settings.setDisableGeneration(!disableGeneration);
            saved = false;
        }
        return null;
    }

    private LicenseGenerationSettingsBean settings;
    private int selectedRow;
    private ManageLicenseGenerationSettingsJDialog dialog;
    private boolean disableGeneration;
    private boolean saved = true;
}
