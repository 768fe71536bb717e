/*
 * Checks the license already stored on the main frame a second time, in the background after a
 * pause. If that check returns 0, it clears both stored license values in the application settings
 * and saves them. It then shows a message, opens the license frame, disables the user, license and
 * tools menus, removes the category node from the product tree, and shows a second message.
 */
package com.license4j.licensemanager;

import com.license4j.LicenseValidator;
import com.license4j.crypto.BackupCipher;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultTreeModel;

final class LicenseManagerMainJFrame$66$1
extends SwingWorker
{
  /**
   * Starts at -1, so a check that throws or is interrupted leaves a nonzero value and done()
   * changes nothing.
   */
  private int exitCode = -1;
  private LicenseManagerMainJFrame$66 owner;
  
  LicenseManagerMainJFrame$66$1(LicenseManagerMainJFrame$66 paramLicenseManagerMainJFrame$66)
  {
    this.owner = paramLicenseManagerMainJFrame$66;
  }
  
  protected final void done()
  {
    // Only a result of exactly 0 triggers the reset; any other value, including the initial -1,
    // leaves settings and UI untouched.
    if (exitCode == 0)
    {
      // With L1 and L2 both null and saved, the next run of LicenseManagerMainJFrame$66 reaches
      // its last branch and marks the check as failed.
      LicenseManagerMainJFrame.appSettings.setL1(null);
      LicenseManagerMainJFrame.appSettings.setL2(null);
      LicenseManagerMainJFrame.appSettings.save();
      try
      {
        JOptionPane.showMessageDialog(null, BackupCipher.decrypt("f91dd7e19ec5cad95542c952598f486f7983fab02236570348b2457d66f30e8dfb7a28e9cf3dee8626e80181e07450527902526019b50c4df189a88320fa7c791fa014b639d051aa994ef48f21cc8e2a0edd423fed506d1965267ee91beadbbfb7ebdec9a39ec91d4d253096991d73ddd943ba0c9c6067f0d359c7447796d3ce0d0e23eb9f0ac5f6258469fccf14375e"), BackupCipher.decrypt("14d28f593d41c182fd6d5338fbee6c6e"), 0);
      }
      catch (Exception localException) {}
      new LicenseManagerFrame(null).setVisible(true);
      owner.frame.userMenuGroup.setEnabled(false);
      owner.frame.licenseMenu.setEnabled(false);
      owner.frame.toolsMenu.setEnabled(false);
      if (owner.frame.categoryNode != null)
      {
        // Detaching the node does not refresh the JTree by itself; reloading the DefaultTreeModel
        // makes the removal visible.
        owner.frame.categoryNode.removeFromParent();
        ((DefaultTreeModel)owner.frame.productTree.getModel()).reload();
      }
      try
      {
        JOptionPane.showMessageDialog(null, BackupCipher.decrypt("bf243005808027544fbf185a0826586fd0183a67d153b0f8e69d7a2f8c70bb048b01142fb938304a7f6803ece8cc3173e7df5ade391c757f2f4ce0527813324f"), BackupCipher.decrypt("599327cb2f0d5587"), 1);
      }
      catch (Exception localException1)
      {
        return;
      }
    }
    return;
  }
  
  protected final Object doInBackground()
  {
    try
    {
      // Waits before re-checking the current license
      Thread.sleep(5000L);
      // Passes the fixed string, the validation result stored by LicenseManagerMainJFrame$66, and
      // 5000; the returned int alone decides which branch done() takes.
      exitCode = LicenseValidator.checkLicenseStatus("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001", LicenseManagerMainJFrame.license, 5000);
    }
    catch (Exception localException) {}
    return null;
  }
}
