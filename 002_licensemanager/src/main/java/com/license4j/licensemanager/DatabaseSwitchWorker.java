/*
 * Runs a database switch off the Swing event thread. It copies the edited options bean onto the
 * frame's client options and saves them, then hands them to the shared database manager and saves
 * again. It then reloads the local category tree and selects and expands its first row, and
 * finally hides the progress dialog.
 */
package com.license4j.licensemanager;

import com.license4j.licensemanager.beans.ClientOptionsBean;

import javax.swing.SwingWorker;

import org.apache.commons.beanutils.BeanUtils;

final class DatabaseSwitchWorker
extends SwingWorker
{
  private ClientOptionsBean optionsBean;
  private LicenseManagerMainJFrame frame;
  
  DatabaseSwitchWorker(LicenseManagerMainJFrame paramLicenseManagerMainJFrame, ClientOptionsBean paramClientOptionsBean)
  {
    this.frame = paramLicenseManagerMainJFrame;this.optionsBean = paramClientOptionsBean;
  }
  
  protected final void done()
  {
    // done() runs on the event thread after doInBackground returns or throws, so the progress
    // dialog is hidden in either case.
    frame.progressDialog.setVisible(false);
  }
  
  protected final Object doInBackground()
  {
    try
    {
      // If the copy or the first save throws, the error is only logged and the steps below still
      // run with whatever options the frame holds at that point.
      BeanUtils.copyProperties(frame.clientOptions, optionsBean);
      frame.clientOptions.save();
    }
    catch (Exception localException)
    {
      LicenseManagerMainJFrame.logger.error("LicenseManagerMain122", localException);
    }
    LicenseManagerMainJFrame.databaseManager.setOptionsBean(frame.clientOptions);
    
    frame.clientOptions.save();
    LicenseManagerMainJFrame.reloadLocalCategory(frame);
    frame.productTree.setSelectionRow(0);
    frame.productTree.expandRow(0);
    return null;
  }
}
