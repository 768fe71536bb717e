/*
 * Sends the user ID and e-mail from the lost password dialog to the main frame's data accessor in
 * the background, then reports the outcome in done().
 */
package com.license4j.licensemanager;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class PasswordResetWorker extends SwingWorker<Object, Object> {
	private String email;
	private String userId;
	private boolean success;
	private LostPasswordJDialog dialog;
	PasswordResetWorker(LostPasswordJDialog dialog) {
		this.dialog=dialog;
		// Read here, on the thread that builds the worker, so the request uses the text entered
		// when OK was pressed.
		this.userId=this.dialog.userIdField.getText();
		this.email=this.dialog.emailField.getText();

	}

	@Override
	protected void done() {
		this.dialog.progressBar.setVisible(false);
		// success stays false when resetPassword throws, so an exception also shows the not-found
		// message.
		if (success) {
			JOptionPane.showMessageDialog(null, "Password reset request completed for " + email
					+ ", check your e-mail.", "Password Reset", JOptionPane.INFORMATION_MESSAGE);
			
		} else {
			JOptionPane.showMessageDialog(null, "User ID or e-mail address does not exists on Online.License4J.", "Password Reset", JOptionPane.ERROR_MESSAGE);
		}

	}

	@Override
	protected Object doInBackground() {

		try {
			success = LicenseManagerMainJFrame.dataAccessor.resetPassword(userId,email);
			
			
		} catch (Exception e) {
			LostPasswordJDialog.logger.error("LostPassword101", e);
			
		}

		return null;
	}

}
