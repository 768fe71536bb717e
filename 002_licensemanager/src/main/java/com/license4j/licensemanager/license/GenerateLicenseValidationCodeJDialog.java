/*
 * Dialog holding the step counter that the Next and Back listeners advance and rewind. It closes
 * on Escape through the root pane it creates.
 */
package com.license4j.licensemanager.license;

import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class GenerateLicenseValidationCodeJDialog extends JDialog {
  /**
   * Package-visible so the listeners can change it; it starts at 0 unless set elsewhere.
   */
  int step;

  /**
   * The Escape binding uses WHEN_IN_FOCUSED_WINDOW, so it fires whichever component inside the
   * dialog has focus.
   */
  @Override()
  protected javax.swing.JRootPane createRootPane() {
    final java.awt.event.ActionListener escapeListener = new java.awt.event.ActionListener() {

      @Override()
      public void actionPerformed(final java.awt.event.ActionEvent actionEvent) {
        GenerateLicenseValidationCodeJDialog.this.dispose();
      }
    };
    final javax.swing.JRootPane rootPane = new javax.swing.JRootPane();
    rootPane.registerKeyboardAction(escapeListener, KeyStroke
        .getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0),
        javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
    return rootPane;
  }

}
