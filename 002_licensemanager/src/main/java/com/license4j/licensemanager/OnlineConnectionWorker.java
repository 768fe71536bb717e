/*
 * Logs into the online service in the background with the credentials from a given
 * ClientOptionsBean, then switches the main frame to the online category tree or leaves it
 * offline. done() only hides the progress dialog, so all frame changes, including the error
 * dialog, happen in doInBackground. dataAccessor is used without a null test; if it is null, the
 * resulting exception is reported like a failed connection.
 */
package com.license4j.licensemanager;

import com.license4j.licensemanager.beans.ClientOptionsBean;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

final class OnlineConnectionWorker
  extends SwingWorker
{
  private LicenseManagerMainJFrame frame;
  
  /**
   * These options, not frame.clientOptions, supply the username and password.
   */
  private ClientOptionsBean options;
  
  OnlineConnectionWorker(LicenseManagerMainJFrame paramLicenseManagerMainJFrame, ClientOptionsBean paramClientOptionsBean)
  {
    this.frame = paramLicenseManagerMainJFrame;
    this.options = paramClientOptionsBean;
  }
  
  protected final void done()
  {
    this.frame.progressDialog.setVisible(false);
  }
  
  protected final Object doInBackground()
  {
    this.frame.progressDialog.setMessage("Connecting to Online.License4J...");
    try
    {
      // A null user only selects the offline radio item and changes nothing else.
      this.frame.currentUser = LicenseManagerMainJFrame.dataAccessor.login(this.options.getOnlineUsername(), this.options.getOnlinePassword());
      if (this.frame.currentUser != null)
      {
        this.frame.categoryMode = 1;
        this.frame.accountInfoMenuItem.setEnabled(true);
        this.frame.onlineLogViewerMenuItem.setEnabled(true);
        LicenseManagerMainJFrame.dataAccessor.setUsername(this.frame.currentUser.getUserName());
        LicenseManagerMainJFrame.dataAccessor.setPassword(this.frame.currentUser.getUserPassword());
        this.frame.progressDialog.setMessage("Initializing Online.License4J tree...");
        this.frame.refreshCategoryTree();
        // A login with no online category reverts to offline mode. It resets categoryMode to 0 and
        // disables the account and log viewer items that were just enabled.
        if (this.frame.onlineCategory != null)
        {
          DefaultTreeModel model = (DefaultTreeModel)this.frame.productTree.getModel();
          // The path is taken before the reload from rootNode, and the selection and expansion
          // after it, since the reload resets the tree's selected and expanded paths.
          TreePath path = new TreePath(LicenseManagerMainJFrame.findCategoryNode(this.frame, this.frame.onlineCategory.getCategoryID()).getPath());
          model.reload(this.frame.rootNode);
          this.frame.productTree.setSelectionPath(path);
          this.frame.productTree.expandPath(path);
        }
        else
        {
          this.frame.categoryMode = 0;
          this.frame.accountInfoMenuItem.setEnabled(false);
          this.frame.onlineLogViewerMenuItem.setEnabled(false);
          this.frame.offlineRadioItem.setSelected(true);
        }
      }
      else
      {
        this.frame.offlineRadioItem.setSelected(true);
      }
    }
    catch (Exception e)
    {
      // Hidden before the error dialog, and hidden again by done(). The offline item is selected
      // even if categoryMode was already set to 1 before the failure.
      this.frame.progressDialog.setVisible(false);
      this.frame.offlineRadioItem.setSelected(true);
      JOptionPane.showMessageDialog(null, 
        "Error: " + e.getLocalizedMessage(), "Connection Error", 0);
      LicenseManagerMainJFrame.logger.error("LicenseManagerMain128", e);
    }
    return null;
  }
}
