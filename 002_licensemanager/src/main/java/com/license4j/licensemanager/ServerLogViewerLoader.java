/*
 * Reads every row through databaseManager's log DAO off the event thread, then done() hides the
 * progress dialog and opens LogListDialog with the list.
 */
package com.license4j.licensemanager;

import com.license4j.licensemanager.beans.LogBean;
import com.license4j.licensemanager.dialogs.LogListDialog;

import java.util.List;

import javax.swing.SwingWorker;

final class ServerLogViewerLoader
  extends SwingWorker
{
  private List<LogBean> logs;
  
  private LicenseManagerMainJFrame frame;
  
  ServerLogViewerLoader(LicenseManagerMainJFrame paramLicenseManagerMainJFrame)
  {
    this.frame = paramLicenseManagerMainJFrame;
  }
  
  protected final void done()
  {
    this.frame.progressDialog.setVisible(false);
    new LogListDialog(this.frame, this.logs).setVisible(true);
  }
  
  protected final Object doInBackground()
    throws Exception
  {
    // done() never calls get(), so an exception here is not reported and LogListDialog receives a
    // null list.
    this.logs = LicenseManagerMainJFrame.databaseManager.getLogDao().queryForAll();
    return null;
  }
}
