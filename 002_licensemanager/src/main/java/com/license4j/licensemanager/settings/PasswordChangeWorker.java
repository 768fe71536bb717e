/*
 * Runs a password change off the event thread for UserAccountDialog: doInBackground sends the
 * password held in the dialog's userBean to the data accessor, then done, on the event thread,
 * hides the dialog's progress window and reports the outcome. The accessor's stored password is
 * updated only on success.
 */
package com.license4j.licensemanager.settings;

import com.license4j.licensemanager.LicenseManagerMainJFrame;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class PasswordChangeWorker extends SwingWorker {
 	    /**
 	     * Stays false when changePassword throws, so a logged exception is reported to the user as
 	     * a failure.
 	     */
 	    private boolean succeeded = false;
 	    private UserAccountDialog dialog;
 	    PasswordChangeWorker(UserAccountDialog owner) {
 	     super();
 	     dialog = owner;
 	    }
 	    @Override
 	    protected void done() {
 	     if (succeeded) {
 	      LicenseManagerMainJFrame.dataAccessor.setPassword(dialog.userBean.getUserPassword());
 	      dialog.progressDialog.setVisible(false);
 	      JOptionPane.showMessageDialog(null, "Password successfully changed", "Password Changed", JOptionPane.INFORMATION_MESSAGE);
 	     } else {
 	      dialog.progressDialog.setVisible(false);
 	      JOptionPane.showMessageDialog(null, "Password can not be changed", "Password Changed", JOptionPane.ERROR_MESSAGE);
 	     }
 	    }

 	    @Override
 	    protected Object doInBackground() throws Exception {
 	     try {
 	      succeeded = LicenseManagerMainJFrame.dataAccessor.changePassword(dialog.userBean.getUserPassword());
 	     } catch (Exception ex) {
 	      UserAccountDialog.logger.error("AccountInformation103", ex);
 	     }
 	     return null;
 	    }
 	   }
