package com.license4j.licensemanager.license;

    /**
     * Closes the wizard without changing the step counter.
     */
    class CloseActionListener implements java.awt.event.ActionListener {
      private GenerateLicenseValidationCodeJDialog dialog;

      @Override()
      public void actionPerformed(final java.awt.event.ActionEvent e) {
        dialog.dispose();
      }
    }
