package com.license4j.licensemanager.license;

import javax.swing.JTextPane;

    /**
     * Copies the text of a text pane to the system clipboard. It passes a null owner, so no
     * callback is made when another program later replaces the clipboard contents.
     */
    class CopyCodeActionListener implements java.awt.event.ActionListener {

      @Override()
      public void actionPerformed(final java.awt.event.ActionEvent e) {
        final java.awt.datatransfer.StringSelection stringSelection = new java.awt.datatransfer.StringSelection(
            ((JTextPane) null).getText());
        final java.awt.datatransfer.Clipboard clipboard = java.awt.Toolkit
            .getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(stringSelection, null);
      }
    }
