package com.license4j.licensemanager.generationsettings;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.table.LicenseSettingsTableModel;

import javax.swing.SwingWorker;

/**
 * Stores the Actions-menu disable check box state into the selected settings bean off the event
 * thread, then restores the table state.
 */
final class MenuDisableGenerationWorker extends SwingWorker {
    private LicenseGenerationSettingsBean settings;
    private int selectedRow;
    private ManageLicenseGenerationSettings owner;

    /**
     * This runs on the event thread at click time, capturing the selected bean and view row before
     * the modal progress dialog shows.
     */
    MenuDisableGenerationWorker(ManageLicenseGenerationSettings dialog) {
        super();
        owner = dialog;
        this.settings = ((LicenseGenerationSettingsBean) owner.guiBean.getSelectedObject());
        this.selectedRow = owner.settingsTable.getSelectedRow();
    }

    @Override
    protected void done() {
        owner.progressDialog.setVisible(false);
        ((LicenseSettingsTableModel) owner.settingsTable.getModel()).setItems(owner.product.getLicenseGenerationSettings());
        // The same view row is reselected after the reload. This assumes the reload keeps the row
        // order.
        owner.settingsTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
        // Copies the menu check box state to the popup check box so both show the same flag.
        owner.disablePopupCheckBox.setSelected(owner.disableMenuCheckBox.isSelected());
    }

    @Override
    protected Object doInBackground() {
        // The check box has already toggled when its action fires, so this reads the new requested
        // state.
        settings.setDisableGeneration(owner.disableMenuCheckBox.isSelected());
        try {
            if (!settings.getProduct().isOnline()) {
                LicenseManagerMainJFrame.databaseManager.updateEntity(6, settings);
            } else {
                LicenseManagerMainJFrame.dataAccessor.updateRecord(6, settings);
            }
        } catch (Exception ex) {
            ManageLicenseGenerationSettings.logger.error("ManageLicenseGenerationSettings107", ex);
        }
        return null;
    }
}
