/*
 * Does the same save as MenuDisableGenerationWorker, but for the popup's check box. doInBackground
 * reads the popup box, writes the flag into the selected bean and saves it through databaseManager
 * or dataAccessor, depending on the product's online flag. If saving fails it puts the old flag
 * back and clears saved. done() then reloads the table, selects the captured row again, resets the
 * popup box and shows an error, and finally copies the popup box state into the menu box.
 */
package com.license4j.licensemanager.generationsettings;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.table.LicenseSettingsTableModel;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class PopupDisableGenerationWorker extends SwingWorker {
    private LicenseGenerationSettingsBean settings;
    private int selectedRow;
    private ManageLicenseGenerationSettings owner;
    private boolean disableGeneration;
    private boolean saved = true;

    PopupDisableGenerationWorker(ManageLicenseGenerationSettings dialog) {
        super();
        owner = dialog;
        this.settings = ((LicenseGenerationSettingsBean) owner.guiBean.getSelectedObject());
        // Captured in the constructor, on the event thread, before the reload in done() replaces
        // the table items.
        this.selectedRow = owner.settingsTable.getSelectedRow();
    }

    @Override
    protected void done() {
        owner.progressDialog.setVisible(false);
        ((LicenseSettingsTableModel) owner.settingsTable.getModel()).setItems(owner.product.getLicenseGenerationSettings());
        owner.settingsTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
        if (!saved) {
            // Returns the popup box to its state before the click, matching the bean flag restored
            // in doInBackground.
            owner.disablePopupCheckBox.setSelected(!disableGeneration);
            JOptionPane.showMessageDialog(owner.settingsTable, "The setting could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
        }
        // Runs on success and on failure alike, so the two check boxes always end up showing the
        // same state.
        owner.disableMenuCheckBox.setSelected(owner.disablePopupCheckBox.isSelected());
    }

    @Override
    protected Object doInBackground() {
        disableGeneration = owner.disablePopupCheckBox.isSelected();
        settings.setDisableGeneration(disableGeneration);
        try {
            if (!settings.getProduct().isOnline()) {
                LicenseManagerMainJFrame.databaseManager.updateEntity(6, settings);
            } else {
                LicenseManagerMainJFrame.dataAccessor.updateRecord(6, settings);
            }
        } catch (Exception ex) {
            ManageLicenseGenerationSettings.logger.error("ManageLicenseGenerationSettings108", ex);
            settings.setDisableGeneration(!disableGeneration);
            saved = false;
        }
        return null;
    }
}
