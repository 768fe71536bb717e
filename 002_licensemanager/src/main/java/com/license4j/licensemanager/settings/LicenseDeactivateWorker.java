/*
 * Deactivates the current license on a background thread and reports the outcome in a message
 * dialog. doInBackground decrypts two embedded values, validates the dialog's license text with
 * them, and passes the result to LicenseValidator.deactivate. It turns the returned activation
 * status into a message key and message type held in fields. On success it also clears the license
 * from the settings bean and saves it. SwingWorker runs done() on the event thread after
 * doInBackground returns, so done() reads those two fields to reset the dialog and show the
 * message.
 */
package com.license4j.licensemanager.settings;

import com.license4j.crypto.BackupCipher;
import com.license4j.ValidationResult;
import com.license4j.LicenseValidator;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ALGASSettingsBean;

import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class LicenseDeactivateWorker extends SwingWorker {

	private ALGASSettingsBean	settings;
	private AutoLicenseServerDialog	panel;
	/**
	 * Holds the encrypted text of the message that done() decrypts; doInBackground sets it on
	 * every status branch.
	 */
	private String				messageKey	= "";
	private int					messageType	= JOptionPane.INFORMATION_MESSAGE;

	LicenseDeactivateWorker(AutoLicenseServerDialog panel, ALGASSettingsBean settings) {
		this.panel = panel;
		this.settings = settings;
	}

	@Override
	protected final void done() {
		panel.maintenanceExpiryField.setText("");
		panel.expiryField.setText("");

		panel.deactivateButton.setEnabled(false);
		panel.modifyButton.setEnabled(false);
		panel.progressDialog.setVisible(false);
		try {
			// The message key and the title are both decrypted here. If either decrypt throws, the
			// exception is dropped and no dialog appears, but the fields and buttons have already
			// been reset above.
			JOptionPane.showMessageDialog(this.panel, BackupCipher.decrypt(messageKey), BackupCipher.decrypt("3ec403c1d3a404e4fb17109ddd5ae4e6"), messageType);
		} catch (Exception ex) {

		}
	}

	@Override
	protected final Object doInBackground() {
		try {
			String T = "56789499c541cb880cb6e8441728a2ba7c7f8a65ebef889cd575d42bb6870dd7adfc0557f286e23a6c1490ddf74bd0b11ef3c49726e1714921de9ed0bdc795f20e4b33614"
					+ "462ce14900c582b5cdc221f4be15fa669ffe37aa5d1c98335bc3f8ebfadd793d148610ac29f34a28eb9b833427285a758c3a3f085b649a98c31a74"
					+ "2a307357e987a46e3fb91d0978f9ce2562c2a1f7ab820142c430459d269053e166a5945f9990bdd1f4298f4f5cca0b65c4a9b6baaccf4b883303"
					+ "409888cf81511bfee837b662d53de6f56ebcda5e9a8f5b89f7978481616866ca0bc3b8d095a2773bff51087f78e7e458a6d53943defc6cc4aa9f"
					+ "d39d309ddfbb1996ad8224a41988c315b13c3c9b4587e3f403fbe02fcb9cd6d4670fac9a855deaffada45b19aecb966a1b9a8cbfd2438105a858"
					+ "58fc95f8474df84de035a1d6ec552fa0de911ce3257ec7a0e5aad5aa88df2409d29dd7a7affee76137025dbf76043260c8824a4ef505dcde4173"
					+ "5ba58c113ce20fabc4b5c09211a3bb56a113a5fdd688167e948bf05e5d8bcadcb7a54aa69b9d744fda724446229ec8b7fe13ea170590cd97f0d3"
					+ "bf9b50f9458acce0b0d16fbba4d354a126e93ba61f10a94bfdd50b2e5c9dabab735172881ae6e3022cc1e7289b0a32181a42842b6b0df6acc6dc"
					+ "135f9a1b23ad1b56789";
			String K = "111ede7922516335bac7160e44a3d075b33c750a4d7650477a2111";
			// Only the middle of each embedded string is decrypted. K loses three characters from
			// each end and T loses five; for example, a 20-character T keeps its middle 10.
			K = K.substring(3, K.length() - 3);
			T = T.substring(5, T.length() - 5);
			final String pass = BackupCipher.decrypt(K);
			final String salt = BackupCipher.decrypt(T);

			// Validation is called with the license text, the decrypted salt and pass, and nulls
			// for the remaining strings and dates. Its result goes straight into deactivate, whose
			// activation status picks the branch below.
			final ValidationResult modify = LicenseValidator.deactivate(LicenseValidator.validate(panel.getGUIBean().getLtext(), salt, pass, (String) null,
					(String) null, (Date) null, (Date) null));
			switch (modify.getActivationStatus()) {
			case ACTIVATION_COMPLETED:
				// on deactivation immediately save empty
				settings.setLkey(null);
				settings.setLtext(null);
				settings.setReloadSettings(true);
				settings.setDeactivationTime(System.currentTimeMillis());
				// A failed save is only logged under its own key; it does not change the success
				// message chosen below.
				try {
					LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().update(settings);
				} catch (final Exception ex) {
					AutoLicenseServerDialog.logger.error("ALGAOptions110", ex);
				}

				messageKey = "3ec403c1d3a404e4b58a41e4fc3d9659982931870ffbf3d5";
				messageType = JOptionPane.INFORMATION_MESSAGE;
				break;

			case EMPTY_PRODUCT_CODE:
				messageKey = "14d28f593d41c182efdceb253e795832ce85d978bea242f876f39c875c66fdec4d5f7793010cb5bafb3faf86fb90ea5e4d70ebb570f349d761e4e06f651ff6c2";
				messageType = JOptionPane.ERROR_MESSAGE;

				break;

			case LICENSE_IS_NOT_CALCULATED_YET:
				messageKey = "3ec403c1d3a404e408771372860169e636bbd85f86da8bed9f8830fbe06bacffb132b2f457825c53bf8b484207f883bf";
				messageType = JOptionPane.ERROR_MESSAGE;
				break;

			case LICENSE_SERVER_NOT_ACCESSIBLE:
				messageKey = "3ec403c1d3a404e49196e96947441fb6dc24e8250ef1ca0420bbdac3050da8bbc6b397a52ba1b69cebd70e34495ed72b3613ebc652024a2a";
				messageType = JOptionPane.ERROR_MESSAGE;
				break;

			case LICENSE_SERVER_RESPONDED_WITH_ERROR:
				messageKey = "123588baacecd15611d91eadf6da39939544769dbf6eb1f5fdc7f5ed7efa75bd44e4b7670050eab082f62c01a72c6c36faf8ea778fc1608d08f7c644e6ab336a";
				messageType = JOptionPane.ERROR_MESSAGE;
				break;
			// Any status not listed above, including ones added to the enum later, falls here and
			// gets an error-type message.
			default:
				messageKey = "56b4badc973ac7bb13f9d3da49e3566f85201f191e233f7c321789bebec001538899ac5bb72e59d378389ec988752cf4";
				messageType = JOptionPane.ERROR_MESSAGE;

			}
		} catch (final Exception ex) {
			AutoLicenseServerDialog.logger.error("ALGAOptions109", ex);
		}

		return null;
	}
}
