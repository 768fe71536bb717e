/*
 * Handles the Next button of the same step dialog. It increments the shared step counter and
 * branches on the new value. Step 2 requires a selected license type before choosing a parameter
 * card. Step 3 builds a sample validation call from product values and shows it on the
 * generated-code card. Values other than 2 and 3 match no case and leave only the incremented
 * counter.
 */
package com.license4j.licensemanager.license;

import com.license4j.licensemanager.beans.ProductBean;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

    class NextActionListener implements java.awt.event.ActionListener {
      private GenerateLicenseValidationCodeJDialog dialog;

      @Override()
      public void actionPerformed(final java.awt.event.ActionEvent e) {
        // Incremented first so the case is the step being entered: 1 becomes 2 and 2 becomes 3.
        dialog.step++;
        switch (dialog.step) {
          case 2:
            // With none of the four license types selected, the error is shown and the decrement
            // undoes the increment. For example step goes from 1 to 2 and back to 1, and the break
            // skips the card change.
            if (!((JRadioButton) null).isSelected()
                && !((JRadioButton) null).isSelected()
                && !((JRadioButton) null).isSelected()
                && !((JRadioButton) null).isSelected()) {
              JOptionPane.showMessageDialog(dialog, "Select a license type.",
                  "License Type Selection", javax.swing.JOptionPane.ERROR_MESSAGE);
              --dialog.step;
              break;
            }
            // The same first-selected-wins order as in BackActionListener, so going back and
            // forward shows the same card.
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
          // Builds the text of a LicenseValidator.validate call with one argument per line:
          // licenseString and publickey names, product ID string, edition and version, null for
          // the current date, and the value of getProductID. Each argument is preceded by a
          // comment line.
          case 3:
            ((JTextPane) null).setText(
                "LicenseValidator.validate(\n\t/* License file content as string. */\n\tlicenseString,\n"
                    + "\t/* Public key string. */\n\tpublickey,\n" + "\t/* Product ID */\n\t"
                    + ((ProductBean) null).getProductIDString()
                    + ",\n\t/* Product edition */\n" + "\t"
                    + ((ProductBean) null).getProductEdition()
                    + ",\n\t/* Product Version */\n" + "\t"
                    + ((ProductBean) null).getProductVersion()
                    + ",\n\t/* Current Date (get from system if null) */\n"
                    + "\tnull,\n"
                    + "\t/* Product Release Date (by default, product creation date) */\n"
                    + "\t" + ((ProductBean) null).getProductID() + "\n" + ");\n");
            ((java.awt.CardLayout) null).show(null,
                "Generated Code");
            ((JButton) null).setEnabled(true);
            ((JButton) null).setEnabled(true);
            ((JButton) null).setEnabled(false);
            ((JLabel) null).setFont(null);
            ((JLabel) null).setFont(null);
            break;
        }
      }
    }
