/*
 * Handles the Back button of a step-by-step dialog. It decrements the step counter shared with
 * NextActionListener and branches on the new value. Step 1 has one fixed set of calls. Step 2
 * picks one of four parameter card names by which of four radio buttons is selected first, then
 * sets button states and label fonts.
 */
package com.license4j.licensemanager.license;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

    class BackActionListener implements java.awt.event.ActionListener {
      private GenerateLicenseValidationCodeJDialog dialog;

      @Override()
      public void actionPerformed(final java.awt.event.ActionEvent e) {
        // The step is decremented before the switch, so the case is the step being returned to: 3
        // becomes 2 and 2 becomes 1. Any other result matches no case and does nothing, though
        // step stays decremented.
        dialog.step--;
        switch (dialog.step) {
          case 1:
            ((java.awt.CardLayout) null)
                .show(null, "License Type Selection");
            ((JButton) null).setEnabled(false);
            ((JButton) null).setEnabled(false);
            ((JButton) null).setEnabled(true);
            ((JLabel) null).setFont(null);
            ((JLabel) null).setFont(null);
            break;
          case 2:
            // The first selected radio button wins. If none is selected, no card call is made but
            // the button and label updates below still run.
            if (((JRadioButton) null).isSelected()) {
              ((java.awt.CardLayout) null).show(null,
                  "License File Validation Parameters");
            } else if (((JRadioButton) null).isSelected()) {
              ((java.awt.CardLayout) null).show(null,
                  "Floating License File Validation Parameters");
            } else if (((JRadioButton) null).isSelected()) {
              ((java.awt.CardLayout) null).show(null,
                  "Basic License Key Validation Parameters");
            } else if (((JRadioButton) null).isSelected()) {
              ((java.awt.CardLayout) null).show(null,
                  "Cryptographically Secure License Key Validation Parameters");
            }
            ((JButton) null).setEnabled(false);
            ((JButton) null).setEnabled(true);
            ((JButton) null).setEnabled(true);
            ((JLabel) null).setFont(null);
            ((JLabel) null).setFont(null);
            break;
        }
      }
    }
