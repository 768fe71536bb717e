/*
 * Checks for a newer client version off the event thread and reports on it. doInBackground stores
 * the string that license.a returns for the current client version. done() then either says the
 * current version is the latest or opens UpdateFoundDialog.
 */
package com.license4j.licensemanager;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class UpdateCheckWorker
  extends SwingWorker
{
  /**
   * Stays null when the lookup returns null or throws, and both cases show the latest-version
   * message.
   */
  private String latestUpdate=null;
  
  private LicenseManagerMainJFrame parent;
  
  private LicenseManagerMainJFrame frame;
  
  /**
   * Dialogs are owned by parent, while the progress dialog and client options come from frame;
   * both may be the same object.
   */
  UpdateCheckWorker(LicenseManagerMainJFrame paramLicenseManagerMainJFrame, LicenseManagerMainJFrame parent)
  {
    this.frame = paramLicenseManagerMainJFrame;
    this.parent = parent;
  }
  
  protected final void done()
  {
    this.frame.progressDialog.setVisible(false);
    if(this.latestUpdate==null){
      JOptionPane.showMessageDialog(this.parent, 
              "You are already running the latest version " + this.frame.clientOptions.getClientVersion(),
              "Update not Found", 1);
	    return;
    }
    new UpdateFoundDialog(this.parent, this.latestUpdate, LicenseManagerMainJFrame.runningPath).setVisible(true);
  }
  
  protected final Object doInBackground()
  {
    try
    {
      this.latestUpdate = LicenseManagerMainJFrame.license.a(this.frame.clientOptions.getClientVersion());
    }
    catch (Exception e)
    {
      LicenseManagerMainJFrame.logger.error("LicenseManagerMain149", e);
    }
    return null;
  }
}
