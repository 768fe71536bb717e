package com.license4j.licensemanager;

import javax.swing.JOptionPane;

/**
 * Shows the database failure message first. The dialog is modal, so
 * the Database Storage Options (changeDatabase) open only after the user dismisses it.
 */
final class CategoryLoadErrorNotifier
  implements Runnable
{
  private Exception exception;
  
  private LicenseManagerMainJFrame frame;
  
  CategoryLoadErrorNotifier(LicenseManagerMainJFrame paramLicenseManagerMainJFrame, Exception paramException)
  {
    this.frame = paramLicenseManagerMainJFrame;
    this.exception = paramException;
  }
  
  public final void run()
  {
    JOptionPane.showMessageDialog(null, 
      "Database connection failed.\n\n" + this.exception.getLocalizedMessage() + "\n", 
      "Database Connection Failure", 0);
    LicenseManagerMainJFrame.changeDatabase(this.frame);
  }
}
