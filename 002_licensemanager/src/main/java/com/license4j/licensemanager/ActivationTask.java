/*
 * Runs the install step of manual activation off the event thread: it loads the chosen activated
 * license file into the dialog's shared license data, validates it with a fixed key string and
 * reports the outcome in message boxes. The dialog starts it with execute() and then shows its
 * modal progress dialog. done() closes that progress dialog when the work ends. Only a valid
 * license whose activation is complete is saved, and only then is the activation dialog closed.
 */
package com.license4j.licensemanager;

import com.license4j.License;
import com.license4j.util.FileUtils;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * SwingWorker whose result is unused; the dialog passed in supplies the progress dialog, the
 * shared license data and the logger.
 */
class ActivationTask extends SwingWorker<Object, Object> {
  /**
   * Set only by validateL2; it stays null if reading the file throws.
   */
  private License license = null;
  private File file;
  private ManuelActivationJDialog dialog;

  ActivationTask(final ManuelActivationJDialog dialog, final File file) {
    super();
    this.dialog = dialog;
    this.file = file;
  }

  /**
   * SwingWorker calls done on the event thread after doInBackground returns or throws, so the
   * progress dialog is closed in every outcome.
   */
  @Override()
  protected void done() {
    dialog.progressDialog.dispose();
  }

  // Reads the activated license file, validates it and saves it when activation is complete.
  @Override()
  protected Object doInBackground() {
    try {
      final String licenseString = FileUtils.a(file.getAbsolutePath());
      // Stored on the dialog's shared object, so validateL2 and save act on the same instance that
      // holds this string.
      dialog.selfLicenseData.setL2(licenseString);
      license = dialog.selfLicenseData
          .validateL2("30819f300d06092a864886f70d010101050003818d003081893032301006"
              + "072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca"
              + "734e4060f274a02682174b667b84037c3a19ecea441G028181"
              + "00c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e10228"
              + "13b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d9"
              + "05a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA41"
              + "02413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856"
              + "d93a06be83310203010001");
      // Activation status is examined only when validation reports LICENSE_VALID. Every branch
      // except ACTIVATION_COMPLETED leaves the activation dialog open so the user can choose
      // another file.
      switch (license.getValidationStatus()) {
        case LICENSE_VALID:
          switch (license.getActivationStatus()) {
            case ACTIVATION_COMPLETED:
              dialog.selfLicenseData.save();
              JOptionPane.showMessageDialog(null,
                  "Thank you, your copy of License4J License Manager is activated.",
                  "Activation Complete", JOptionPane.INFORMATION_MESSAGE);
              dialog.dispose();
              break;
            case ALREADY_ACTIVATED_ON_ANOTHER_COMPUTER:
              JOptionPane.showMessageDialog(null,"This license is already activated on another computer",
                  "Activation Error", JOptionPane.INFORMATION_MESSAGE);
              break;
            case ACTIVATION_SERVER_CONNECTION_ERROR:
              JOptionPane.showMessageDialog(null,"Can not connect to activation server.",
                  "Activation Error", JOptionPane.INFORMATION_MESSAGE);
              break;
            default:
              JOptionPane.showMessageDialog(null, "Activation Error",
                  "Activation Error", JOptionPane.ERROR_MESSAGE);
              break;
          }
          break;
        case INCORRECT_SYSTEM_TIME:
          JOptionPane.showMessageDialog(null,
              "System date/time is incorrect, change it first.", "Date/Time Error",
              JOptionPane.ERROR_MESSAGE);
          break;
        default:
          JOptionPane.showMessageDialog(null, "License file error.",
              "License Error", JOptionPane.ERROR_MESSAGE);
          break;
      }
    } catch (final IOException e1) {
      // Logged through the dialog's root logger before the user is told the file could not be
      // read.
      ManuelActivationJDialog.logger.error(e1);
      JOptionPane.showMessageDialog(null, "Cannot read license file.",
          "License File IO Error", JOptionPane.ERROR_MESSAGE);
    }
    // No caller reads the result, so null is returned.
    return null;
  }
}
