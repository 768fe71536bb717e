/*
 * Runs the account update off the event thread. doInBackground passes the dialog's userBean to the
 * shared data accessor and records whether the update succeeded; an exception is logged and counts
 * as failure. done then runs on the event thread, hides the dialog's progress dialog, and shows a
 * success or error message.
 */
package com.license4j.licensemanager.settings;

import com.license4j.licensemanager.LicenseManagerMainJFrame;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class AccountUpdateWorker extends SwingWorker {
  private boolean succeeded = false;
  private UserAccountDialog dialog;
  AccountUpdateWorker(UserAccountDialog owner) {
   super();
   dialog = owner;
  }
  @Override
  protected void done() {
   if (succeeded) {
    dialog.progressDialog.setVisible(false);
    JOptionPane.showMessageDialog(null, "User account information updated.", "User Account Updated", JOptionPane.INFORMATION_MESSAGE);
   } else {
    dialog.progressDialog.setVisible(false);
    JOptionPane.showMessageDialog(null, "User account information can not be updated.", "User Account Update", JOptionPane.ERROR_MESSAGE);
   }
  }

  @Override
  protected Object doInBackground() throws Exception {
   try {
    succeeded = LicenseManagerMainJFrame.dataAccessor.updateUserAccount(dialog.userBean);
   } catch (Exception ex) {
    UserAccountDialog.logger.error("AccountInformation102", ex);
   }
   return null;
  }
 }
