/*
 * Saves the disable-generation flag of the single selected setting when the Actions menu check box
 * is toggled. The constructor captures the selected bean and view row on the event thread.
 * doInBackground copies the check box state into the bean and saves it, restoring the old flag if
 * saving fails. done() reloads the table, reselects the same row, restores the check box on
 * failure, and mirrors the menu box into the popup box.
 */
package com.license4j.licensemanager.generationsettings;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.table.LicenseSettingsTableModel;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class MenuDisableGenerationWorker extends SwingWorker {
    private LicenseGenerationSettingsBean settings;
    private int selectedRow;
    private ManageLicenseGenerationSettings owner;
    private boolean disableGeneration;
    private boolean saved = true;

    MenuDisableGenerationWorker(ManageLicenseGenerationSettings dialog) {
        super();
        owner = dialog;
        this.settings = ((LicenseGenerationSettingsBean) owner.guiBean.getSelectedObject());
        // A view index. It is selected again after the reload, so the same row position stays
        // selected.
        this.selectedRow = owner.settingsTable.getSelectedRow();
    }

    @Override
    protected void done() {
        owner.progressDialog.setVisible(false);
        ((LicenseSettingsTableModel) owner.settingsTable.getModel()).setItems(owner.product.getLicenseGenerationSettings());
        owner.settingsTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
        if (!saved) {
            // On failure the check box is set back to the value it had before the click, to match
            // the bean restored in doInBackground.
            owner.disableMenuCheckBox.setSelected(!disableGeneration);
            JOptionPane.showMessageDialog(owner.settingsTable, "The setting could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
        }
        owner.disablePopupCheckBox.setSelected(owner.disableMenuCheckBox.isSelected());
    }

    @Override
    protected Object doInBackground() {
        disableGeneration = owner.disableMenuCheckBox.isSelected();
        settings.setDisableGeneration(disableGeneration);
        try {
            if (!settings.getProduct().isOnline()) {
                LicenseManagerMainJFrame.databaseManager.updateEntity(6, settings);
            } else {
                LicenseManagerMainJFrame.dataAccessor.updateRecord(6, settings);
            }
        } catch (Exception ex) {
            ManageLicenseGenerationSettings.logger.error("ManageLicenseGenerationSettings107", ex);
            // Restores the bean's flag in memory, so the table does not show a state that was
            // never saved.
            settings.setDisableGeneration(!disableGeneration);
            saved = false;
        }
        return null;
    }
}
