/*
 * Shows a modal dialog where the user pastes a license key or license text, and hands back a
 * normalized copy of it. The constructor builds the form, attaches the main frame's shared text
 * context menu and makes Search the Enter-key default. showDialog blocks on setVisible(true) until
 * the dialog is disposed and then returns searchResult. Search validates the text, stores the
 * normalized string and disposes. Cancel, Escape and the title-bar close all dispose and leave
 * searchResult null, which tells the caller nothing was chosen.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.LicenseManagerMainJFrame;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public final class LicenseSearchDialog extends JDialog {

    /**
     * Null until Search succeeds; a null return from showDialog means the user backed out by
     * Cancel, Escape or closing the window.
     */
    private String searchResult;

    /**
     * Kept so the validation error box in the Search handler is parented to the frame that opened
     * this dialog.
     */
    private final Frame owner;

    /**
     * Creates the license search dialog.
     *
     * @param owner
     */
    public LicenseSearchDialog(Frame owner) {
        // Passing true makes the dialog modal, which is what lets showDialog block on setVisible
        // and read searchResult only after the user is done.
        super(owner, true);
        this.owner = owner;
        initComponents();
        // The listener is a static field of the main frame, so this text area shares the same
        // instance that other dialogs attach to their fields.
        licenseArea.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        // Must run after initComponents, because pack there fixes the size that centering over the
        // owner depends on.
        setLocationRelativeTo(owner);
        // Pressing Enter anywhere in the window runs the Search handler, including while typing in
        // the license area.
        getRootPane().setDefaultButton(searchButton);
    }

    /**
     * Returns the trimmed license string after a successful Search, or null for any other way the
     * dialog was closed.
     */
    public final String showDialog() {
        setVisible(true);
        return searchResult;
    }

    /**
     * JDialog's constructor calls this before this class's constructor body runs, so Escape
     * handling is in place for the whole dialog. Escape only disposes and never touches
     * searchResult, so it acts like Cancel.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                LicenseSearchDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        inputPanel = new javax.swing.JPanel();
        inputScrollPane = new javax.swing.JScrollPane();
        licenseArea = new javax.swing.JTextArea();
        cancelButton = new javax.swing.JButton();
        searchButton = new javax.swing.JButton();

        // Disposing on close ends the modal loop, so showDialog returns when the window is closed
        // from the title bar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Search License or Modification Key");

        inputPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("License String"));

        licenseArea.setColumns(20);
        licenseArea.setFont(new java.awt.Font("Monospaced", 0, 12)); // NOI18N
        licenseArea.setRows(5);
        inputScrollPane.setViewportView(licenseArea);

        javax.swing.GroupLayout inputPanelLayout = new javax.swing.GroupLayout(inputPanel);
        inputPanel.setLayout(inputPanelLayout);
        inputPanelLayout.setHorizontalGroup(
                inputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(inputPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(inputScrollPane)
                                .addContainerGap())
        );
        inputPanelLayout.setVerticalGroup(
                inputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(inputPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(inputScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                                .addContainerGap())
        );

        cancelButton.setText("Cancel");
        cancelButton.setPreferredSize(new java.awt.Dimension(75, 23));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed();
            }
        });

        searchButton.setText("Search");
        searchButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchButtonActionPerformed();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(inputPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGap(0, 347, Short.MAX_VALUE)
                                                .addComponent(searchButton)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );

        // Gives Search and Cancel the same width; the vertical link below does the same for
        // height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {cancelButton, searchButton});

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(inputPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(searchButton))
                                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {cancelButton, searchButton});

        // Sizes the window to its preferred layout. The constructor's centering relies on this
        // size.
        pack();
    }

    private void cancelButtonActionPerformed() {
        // Sets the result explicitly to null, so a caller never gets back a value from an earlier
        // Search.
        searchResult = null;
        dispose();
    }

    private void searchButtonActionPerformed() {
        String license = licenseArea.getText();
        // The check uses the raw text before any newline removal or trimming, so empty input and
        // anything under five characters is refused and the dialog stays open.
        if(license.length() < 5) {
            javax.swing.JOptionPane.showMessageDialog(owner, "License string error, either a license key or license text is required.", "License String Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }
        String licenseStr;
        // Short input is treated as a key that may have been wrapped when pasted. Removing every
        // newline joins it back together, e.g. "ABCDE-\nFGHIJ" becomes "ABCDE-FGHIJ".
        if(license.length() < 100) {
            licenseStr = license.replace("\n", "");
        } else {
            licenseStr = license + "\n";
        }
        // Trimming strips leading and trailing whitespace from both the key and the text form
        // before the value is handed back.
        searchResult = licenseStr.trim();
        dispose();
    }

    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel inputPanel;
    private javax.swing.JScrollPane inputScrollPane;
    private javax.swing.JTextArea licenseArea;
    private javax.swing.JButton searchButton;
}
