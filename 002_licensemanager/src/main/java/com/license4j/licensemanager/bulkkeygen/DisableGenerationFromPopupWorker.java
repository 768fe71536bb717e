/*
 * Background task for the popup menu's Disable Key Generation check box: it writes the box's new
 * state onto the selected generation settings bean and stores it through the offline database
 * manager or the online data accessor, as the product's online flag decides. The constructor runs
 * on the event thread before execute(), capturing the selected bean and view row at that moment.
 * done() reloads the table, reselects that row, undoes the check box if the save failed and copies
 * the popup box's final state onto the Actions menu box.
 */
package com.license4j.licensemanager.bulkkeygen;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ModificationKeyGenerationSettingsBean;
import com.license4j.licensemanager.table.LicenseSettingsTableModel;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class DisableGenerationFromPopupWorker extends SwingWorker {
	private ModificationKeyGenerationSettingsBean settings;
	private int selectedRow;
	private ManageModificationKeyGenerationSettingsDialog owner;
	private boolean disableGeneration;
	private boolean saved = true;

	DisableGenerationFromPopupWorker(final ManageModificationKeyGenerationSettingsDialog dialog) {
		super();
		this.owner = dialog;
		this.settings = (ModificationKeyGenerationSettingsBean) owner.guiBean.getSelectedObject();
		this.selectedRow = owner.settingsTable.getSelectedRow();
	}

	@Override
	protected void done() {
		owner.progressDialog.setVisible(false);
		((LicenseSettingsTableModel) owner.settingsTable.getModel()).setItems(owner.product.getModificationKeyGenerationSettings());
		// Reselects the view row recorded in the constructor once the table items have been
		// reloaded.
		owner.settingsTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
		if (!saved) {
			owner.popupDisableGenerationItem.setSelected(!disableGeneration);
			JOptionPane.showMessageDialog(owner.settingsTable, "The setting could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
		}
		// Runs after any revert above, so after a failed save both boxes show the previous value.
		owner.menuDisableGenerationItem.setSelected(owner.popupDisableGenerationItem.isSelected());
	}

	@Override
	protected Object doInBackground() {
		// Sets the flag on the in-memory bean before saving. A failed update is logged, and the
		// bean is set back to the previous value.
		disableGeneration = owner.popupDisableGenerationItem.isSelected();
		settings.setDisableGeneration(disableGeneration);
		try {
			if (!settings.getProduct().isOnline()) {
				LicenseManagerMainJFrame.databaseManager.updateEntity(15, settings);
			}
			else {
				LicenseManagerMainJFrame.dataAccessor.updateRecord(15, settings);
			}
		}
		catch (Exception ex) {
			ManageModificationKeyGenerationSettingsDialog.logger.error("ManageModificatonKeyGenerationSettings108", ex);
			settings.setDisableGeneration(!disableGeneration);
			saved = false;
		}
		return null;
	}
}
