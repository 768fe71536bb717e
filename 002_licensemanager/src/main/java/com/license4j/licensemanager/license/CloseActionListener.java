/*
 * Closes the owning dialog. When that field is null, it closes the window that contains the button
 * that fired the event.
 */
package com.license4j.licensemanager.license;

    class CloseActionListener implements java.awt.event.ActionListener {
      private GenerateLicenseValidationCodeJDialog dialog;

      @Override()
      public void actionPerformed(final java.awt.event.ActionEvent e) {
        java.awt.Window window = dialog != null ? dialog
            : javax.swing.SwingUtilities.getWindowAncestor((java.awt.Component) e.getSource());
        window.dispose();
      }
    }
