/*
 * Fetches the user bean that holds the logs from the shared data accessor off the event thread,
 * then hides the progress dialog and opens a log list dialog with those logs.
 */
package com.license4j.licensemanager;

import com.license4j.licensemanager.beans.UserBean;
import com.license4j.licensemanager.dialogs.LogListDialog;

import javax.swing.SwingWorker;

final class LogViewerLoader
extends SwingWorker
{
  private UserBean userBean;
  private LicenseManagerMainJFrame frame;
  
  LogViewerLoader(LicenseManagerMainJFrame paramLicenseManagerMainJFrame)
  {
    this.frame = paramLicenseManagerMainJFrame;
  }
  
  protected final void done()
  {
    // done() runs on the event thread once the fetch returns or throws, so the progress dialog is
    // hidden either way.
    frame.progressDialog.setVisible(false);
    
    new LogListDialog(frame, userBean.getLogs()).setVisible(true);
  }
  
  protected final Object doInBackground()
    throws Exception
  {
    userBean = LicenseManagerMainJFrame.dataAccessor.getUserBeanForLogs();
    return null;
  }
}
