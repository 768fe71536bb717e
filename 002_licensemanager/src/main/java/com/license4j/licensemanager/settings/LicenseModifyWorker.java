/*
 * Applies a modification key to the current license on a background thread. doInBackground
 * validates the dialog's license text against an embedded key string, a product code and a fixed
 * date. Only when that validation reports a completed activation does it call
 * LicenseValidator.modify and keep the result in license. done() hides the progress dialog and, if
 * license is set, shows a message for the modification status. On success it stores the new
 * license string in the selected settings bean and refreshes the expiry field.
 */
package com.license4j.licensemanager.settings;

import com.license4j.ActivationStatus;
import com.license4j.ValidationResult;
import com.license4j.LicenseValidator;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ALGASSettingsBean;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class LicenseModifyWorker extends SwingWorker {

	/**
	 * Stays null when there is no license text or the activation is not completed; done() then
	 * only hides the progress dialog.
	 */
	private ValidationResult	license;
	private String				modificationKey;
	private AutoLicenseServerDialog	panel;

	LicenseModifyWorker(AutoLicenseServerDialog panel, String modificationKey) {
		this.panel = panel;
		this.modificationKey = modificationKey;
	}

	@Override
	protected final void done() {
		panel.progressDialog.setVisible(false);
		if (license != null) {

			switch (license.getModificationStatus()) {
			case SUCCESS_MUTATED:
			case SUCCESS_MUTATED_SAME_KEY:
				// The row updated is whichever settings item is selected when done() runs, not a
				// bean passed to the constructor.
				ALGASSettingsBean setting = (ALGASSettingsBean) panel.settingsModel.getSelectedItem();
				setting.setLtext(license.getLicenseString());
				try {
					LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().update(setting);
				} catch (final SQLException ex) {
					AutoLicenseServerDialog.logger.error("ALGAOptions106", ex);
				}
				JOptionPane.showMessageDialog(panel.owner, "Thank you, your license is modified. Please restart the server.", "Modification Complete",
						JOptionPane.INFORMATION_MESSAGE);
				// The pattern MMMMM prints the full month name between a two-digit day and a
				// four-digit year.
				panel.expiryField.setText(new SimpleDateFormat("dd MMMMM yyyy").format(license.getLicense().getExpireDate()));
				break;

			case MODIFICATION_KEY_EXPIRED:
				JOptionPane.showMessageDialog(panel.owner, "Given modification key is invalid.", "Invalid Key", JOptionPane.ERROR_MESSAGE);
				break;

			case MODIFICATION_KEY_NOT_FOUND:
				JOptionPane.showMessageDialog(panel.owner, "Given modification key is not found license server.", "Invalid Key", JOptionPane.ERROR_MESSAGE);
				break;

			case MODIFICATION_KEY_IS_USED:
				JOptionPane.showMessageDialog(panel.owner, "Given modification key usage limit is reached.", "Usage Limit Reached", JOptionPane.ERROR_MESSAGE);
				break;

			case MODIFICATION_KEY_IS_USED_OTHER_LICENSE:
				JOptionPane.showMessageDialog(panel.owner, "Given modification key is already used for another license.", "Key Already Used", JOptionPane.ERROR_MESSAGE);
				break;

			case ACTIVATION_NOT_MATCH:
				JOptionPane.showMessageDialog(panel.owner, "Current license activation is not found on server.", "Activation Not Found", JOptionPane.ERROR_MESSAGE);
				break;

			case CANNOT_MUTATE:
				JOptionPane.showMessageDialog(panel.owner, "Current license cannot be modified.", "License Modification", JOptionPane.ERROR_MESSAGE);
				break;

			case MODIFICATION_KEY_MISMATCH:
				JOptionPane.showMessageDialog(panel.owner, "Modification key is not generated for current license.", "Modification Key", JOptionPane.ERROR_MESSAGE);
				break;

			case FAILED:
				JOptionPane.showMessageDialog(panel.owner, "Unknown error, contact support", "Unknown Error", JOptionPane.ERROR_MESSAGE);
				break;

			case LICENSE_SERVER_NOT_ACCESSIBLE:
				JOptionPane.showMessageDialog(panel.owner, "License server connection error.", "Connection Error", JOptionPane.ERROR_MESSAGE);
				break;

			// Any modification status not matched above ends here.
			default:
				JOptionPane.showMessageDialog(panel.owner, "Unknown error 2, contact support", "Unknown Error 2", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	@Override
	protected final Object doInBackground() {
		ValidationResult temp;
		// The null test must come first, because calling isEmpty on a null license text would
		// throw.
		if (panel.getGUIBean().getLtext() == null || panel.getGUIBean().getLtext().isEmpty()) {
			return null;
		}
		// The last argument is a fixed Date built from an epoch-millisecond constant; the three
		// nulls fill the remaining optional parameters.
		temp = LicenseValidator.validate(panel.getGUIBean().getLtext(),
				"30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e0004b65a93491179e0a539f84383048f2004d31ad95d912baafc0a66826dG02818100a26d4fdd07d23cc0a3caad94e656e71c704c799fd06f8075ef66e8d24cfde730599a2d985825aace4a91e26bdc84f9dbe582d61fe64bf85cf29754ca40298ab0104a8f2958821b02609b23ef3b270140f9c147cbc5c0f8b0b2a9f13f425fcb8b03RSA4102413SHA512withRSA2c5c9e2d73c6c836f6f274e2ef987664786127e2c43b2e40a59d0667f82f33cf0203010001",
				"160928-0602-02-201306", null, null, null, new Date(1404950400000l));

		// modify is attempted only after a completed activation; every other status leaves license
		// null.
		if (temp.getActivationStatus() == ActivationStatus.ACTIVATION_COMPLETED) {
			license = LicenseValidator.modify(temp, modificationKey);
		}
		return null;
	}

}
