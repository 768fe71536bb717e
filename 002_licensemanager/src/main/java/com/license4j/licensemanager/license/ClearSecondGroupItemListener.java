/*
 * Clears a whole button group whenever an item change occurs and the checked radio button is
 * selected.
 */
package com.license4j.licensemanager.license;

import javax.swing.JRadioButton;

    class ClearSecondGroupItemListener implements java.awt.event.ItemListener {

      @Override()
      public void itemStateChanged(final java.awt.event.ItemEvent e) {
        if (((JRadioButton) null).isSelected()) {
          ((javax.swing.ButtonGroup) null).clearSelection();
        }
      }
    }
