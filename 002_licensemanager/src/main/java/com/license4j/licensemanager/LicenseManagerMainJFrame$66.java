/*
 * Loads the stored application settings in the background and validates whichever stored value is
 * present, checking L2 first and falling back to L1 with the trial validation. A valid result goes
 * into the frame's shared license field. Other statuses show an error dialog and set the failed
 * flag, except an incorrect system time, which ends the process. On the event thread, done()
 * either locks down the main frame and opens the license frame, or starts
 * LicenseManagerMainJFrame$66$1 to check the stored license again.
 */
package com.license4j.licensemanager;

import com.license4j.ValidationResult;
import com.license4j.crypto.BackupCipher;
import com.license4j.licensemanager.beans.SelfLicense;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultTreeModel;

final class LicenseManagerMainJFrame$66
extends SwingWorker
{
  /**
   * Written only in doInBackground and read in done(), which SwingWorker runs after doInBackground
   * has finished. It stays false only for a full license with status LICENSE_VALID, or a trial
   * with status LICENSE_VALID and more than 0 remaining days.
   */
  private boolean failed = false;
  /**
   * Package-visible so LicenseManagerMainJFrame$66$1 can reach the frame through its owner
   * reference.
   */
  final LicenseManagerMainJFrame frame;
  
  LicenseManagerMainJFrame$66(LicenseManagerMainJFrame paramLicenseManagerMainJFrame)
  {
    this.frame = paramLicenseManagerMainJFrame;
  }
  
  protected final void done()
  {
    if (failed)
    {
      // A data accessor that already exists is kept; a new OnlineDatabaseClient is built from the
      // frame's client options only when none is set.
      if (LicenseManagerMainJFrame.dataAccessor == null) {
        LicenseManagerMainJFrame.dataAccessor = new OnlineDatabaseClient(frame.clientOptions);
      }
      // Same lock-down steps as the reset path in LicenseManagerMainJFrame$66$1: open the license
      // frame, disable three menus, then drop the category node.
      new LicenseManagerFrame(null).setVisible(true);
      frame.userMenuGroup.setEnabled(false);
      frame.licenseMenu.setEnabled(false);
      frame.toolsMenu.setEnabled(false);
      if (frame.categoryNode != null)
      {
        frame.categoryNode.removeFromParent();
        ((DefaultTreeModel)frame.productTree.getModel()).reload();
      }
      try
      {
        JOptionPane.showMessageDialog(null, BackupCipher.decrypt("bf243005808027544fbf185a0826586fd0183a67d153b0f8e69d7a2f8c70bb048b01142fb938304a7f6803ece8cc3173e7df5ade391c757f2f4ce0527813324f"), BackupCipher.decrypt("599327cb2f0d5587"), 1);
      }
      catch (Exception localException)
      {
        return;
      }
    }
    else
    {
      // Only a passing validation reaches here, and it hands this worker over so the follow-up
      // check can use the frame and the license stored below.
      new LicenseManagerMainJFrame$66$1(this).execute();
    }
    return;
  }
  
  protected final Object doInBackground()
  {
    // Settings are reloaded on every run, replacing the shared appSettings object that the
    // follow-up worker may later clear and save.
    LicenseManagerMainJFrame.appSettings = SelfLicense.load();
    ValidationResult localValidationResult;
    // L2 takes precedence: when both values are stored, L1 is never validated.
    if (LicenseManagerMainJFrame.appSettings.getL2() != null)
    {
      try
      {
        localValidationResult = LicenseManagerMainJFrame.appSettings.validateLicense("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
        switch (localValidationResult.getValidationStatus())
        {
        case LICENSE_VALID: 
          LicenseManagerMainJFrame.license = localValidationResult;
          break;
        case MISMATCH_HARDWARE_ID: 
          failed = true;
          JOptionPane.showMessageDialog(null, BackupCipher.decrypt("64aa0e728ffebdfd854a3b00a2b211c438f32ae13310b8861931e8dea904b2939dbf6e67976c814c8b2eda27a89238542b2173f948f63fc464f1c42c44aeb272") + "\n" + BackupCipher.decrypt("2b5647681c1ca9c35ceb1f63fa7655d10ca2fcb0c7371dd9f7abc87ecf39936d"), BackupCipher.decrypt("64aa0e728ffebdfdbd23bb86376f6f8b559425aa044b8a83"), 0);
          break;
        case INCORRECT_SYSTEM_TIME: 
          JOptionPane.showMessageDialog(null, BackupCipher.decrypt("ef71f84ea357b78974230f5802b806d8f85bfa69a2b15a50681edefc2ca31db13f7dd20ae285c6b4a520e78b9960d9c1"), BackupCipher.decrypt("6ec907f70d7b4545da4587775d2ce7efe96a8ad8a4117e59"), 0);
          
          // The process ends with status -1 once the dialog is closed, so the break below is not
          // reached and done() does not run.
          System.exit(-1);
          break;
        // This status is handled only for the L2 license; in the trial branch it falls to the
        // default case.
        case LICENSE_MAINTENANCE_EXPIRED: 
          failed = true;
          JOptionPane.showMessageDialog(null, BackupCipher.decrypt("14d28f593d41c182219527283be2ff13316b5b8840c2cb94ba76077b6f8fc5ecda33c9665d4ceb02cd08609c9ba8cde7b59429bb0ffaae93a8b4ef6a87c533171d278cdaab60b4acd66b512043eeb62bcc3df58ea694602fda214289620284b882c3b2cd4fe522dc3c584bfdc29c5270"), BackupCipher.decrypt("c60281e753527ed677d7779e7f41cfc30c058fdaa15bd2a7"), 0);
          break;
        case LICENSE_EXPIRED: 
          failed = true;
          JOptionPane.showMessageDialog(null, BackupCipher.decrypt("14d28f593d41c182a0309135c4a7fda914dcd40564d6d7844a6ecf87f21e59c14aa8a671760a8cb26c7a677f0953e206010be59aa5b0c3e2"), BackupCipher.decrypt("14d28f593d41c1821e15592b2541c3a1"), 0);
          break;
        case LICENSE_INVALID: 
          failed = true;
          JOptionPane.showMessageDialog(null, BackupCipher.decrypt("14d28f593d41c18200a170f4e6181fc2f792d502e0bca54c98895d6e072e4994fabb65da900182c995fa0af369466628454d3fe1b9d8f0c5"), BackupCipher.decrypt("14d28f593d41c182d4e0b122fd80a49b"), 0);
          break;
        default: 
          failed = true;
          // The message is built from two fixed strings with the status name between them, so any
          // status not listed above still gets a dialog.
          JOptionPane.showMessageDialog(null, BackupCipher.decrypt("14d28f593d41c18268aec1381737f47a") + localValidationResult.getValidationStatus() + BackupCipher.decrypt("2b566e364e0caf014f2b09c03ac64aa334ef1ae5d0156c1fa3ae7fde32bc8e2fb2d812ef40ad43d4"), BackupCipher.decrypt("14d28f593d41c182fd6d5338fbee6c6e"), 0);
        }
      }
      catch (Exception localException1)
      {
        // Any exception from validation or from a dialog counts as failure, and no message is
        // shown for it here.
        failed = true;
      }
    }
    else if (LicenseManagerMainJFrame.appSettings.getL1() != null)
    {
      try
      {
        localValidationResult = LicenseManagerMainJFrame.appSettings.validateTrialLicense("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
        switch (localValidationResult.getValidationStatus())
        {
        case LICENSE_VALID: 
          // A trial that validates with 0 or fewer remaining days still counts as failed. Its
          // result is stored in license anyway, so with remainingDays 0 the message appears and
          // done() takes the failed path.
          if (localValidationResult.getRemainingDays() <= 0)
          {
            failed = true;
            JOptionPane.showMessageDialog(null, BackupCipher.decrypt("14d28f593d41c18250493d373b53984ad508e798942d726509409395ceb4058855e34fd0fbdefa2ab41e5a670db06818a8e6ef74152d0b8ea880d8bd0474ea5e"), BackupCipher.decrypt("14d28f593d41c1821bb182bfff16a4d27537da63bd91c457"), 0);
          }
          LicenseManagerMainJFrame.license = localValidationResult;
          break;
        case MISMATCH_HARDWARE_ID: 
          failed = true;
          JOptionPane.showMessageDialog(null, BackupCipher.decrypt("64aa0e728ffebdfd854a3b00a2b211c438f32ae13310b8861931e8dea904b2939dbf6e67976c814c8b2eda27a89238542b2173f948f63fc464f1c42c44aeb272") + "\n" + BackupCipher.decrypt("2b5647681c1ca9c35ceb1f63fa7655d10ca2fcb0c7371dd9f7abc87ecf39936d"), BackupCipher.decrypt("64aa0e728ffebdfdbd23bb86376f6f8b559425aa044b8a83"), 0);
          break;
        case INCORRECT_SYSTEM_TIME: 
          JOptionPane.showMessageDialog(null, BackupCipher.decrypt("ef71f84ea357b78974230f5802b806d8f85bfa69a2b15a50681edefc2ca31db13f7dd20ae285c6b4a520e78b9960d9c1"), BackupCipher.decrypt("6ec907f70d7b4545da4587775d2ce7efe96a8ad8a4117e59"), 0);
          
          System.exit(-1);
          break;
        case LICENSE_EXPIRED: 
          failed = true;
          JOptionPane.showMessageDialog(null, BackupCipher.decrypt("14d28f593d41c182a0309135c4a7fda914dcd40564d6d7844a6ecf87f21e59c14aa8a671760a8cb26c7a677f0953e206010be59aa5b0c3e2"), BackupCipher.decrypt("14d28f593d41c1821e15592b2541c3a1"), 0);
          break;
        case LICENSE_INVALID: 
          failed = true;
          JOptionPane.showMessageDialog(null, BackupCipher.decrypt("14d28f593d41c18200a170f4e6181fc2f792d502e0bca54c98895d6e072e4994fabb65da900182c995fa0af369466628454d3fe1b9d8f0c5"), BackupCipher.decrypt("14d28f593d41c182d4e0b122fd80a49b"), 0);
          break;
        // LICENSE_MAINTENANCE_EXPIRED from a trial lands here with the generic message.
        default: 
          failed = true;
          JOptionPane.showMessageDialog(null, BackupCipher.decrypt("14d28f593d41c18268aec1381737f47a") + localValidationResult.getValidationStatus() + BackupCipher.decrypt("2b566e364e0caf014f2b09c03ac64aa334ef1ae5d0156c1fa3ae7fde32bc8e2fb2d812ef40ad43d4"), BackupCipher.decrypt("14d28f593d41c182fd6d5338fbee6c6e"), 0);
        }
      }
      catch (Exception localException2)
      {
        failed = true;
      }
    }
    else
    {
      // With neither value stored, no dialog is shown here; the user sees only the message that
      // done() shows after the lock-down.
      failed = true;
    }
    return null;
  }
}
