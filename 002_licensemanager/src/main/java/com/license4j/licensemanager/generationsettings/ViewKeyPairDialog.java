/*
 * Shows a product's license key pair in a modal dialog, where the user can view the whole pair,
 * the public key or the private key, copy the shown text, and save the full pair to a file. The
 * constructor builds the widgets and parses the product's stored key pair once. It also pre-splits
 * each key into 60-character lines, held in publicKeyText and privateKeyText. When the window
 * opens, the selector jumps to the public key. Every later selector change swaps the editor text
 * and decides which buttons are enabled. Escape, the Close button and the window close box each
 * dispose the dialog.
 */
package com.license4j.licensemanager.generationsettings;

import com.license4j.ExcelExporter;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ProductBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.commons.io.FileUtils;

public final class ViewKeyPairDialog extends javax.swing.JDialog
{
    /**
     * Errors go to the root logger, each tagged with a short code that identifies where it was
     * raised.
     */
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getRootLogger();


 
    /**
     * Its getLicenseKeyPair() string serves two purposes: it is parsed for the single-key views,
     * and it is shown and saved unchanged for the full "KeyPair" choice.
     */
    private ProductBean product;
    /**
     * Both key texts stay empty if parsing fails. The key choices then show a blank editor while
     * Copy is still enabled.
     */
    private String publicKeyText = "";
    private String privateKeyText = "";
    /**
     * Kept as the parent of the error message box raised when saving fails.
     */
    private java.awt.Frame owner;
 
 
    public ViewKeyPairDialog(java.awt.Frame owner, ProductBean product)
    {
        // Modal, so a caller's setVisible(true) blocks until the dialog is disposed.
        super(owner, true);

        this.owner     = owner;
        this.product   = product;

        // Must run before anything below touches textArea or closeButton, because initComponents
        // is where they are created.
        initComponents();
        
        // Attaches the mouse listener held in the static LicenseManagerMainJFrame.textContextMenu
        // field to the read-only editor.
        textArea.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        
        // initComponents has already called pack(), so the final size is known when the dialog is
        // centered over the owner.
        setLocationRelativeTo(owner);


        String publicKey  = null;
        String privateKey = null;
        try {
            // Parses the stored pair string into an object that exposes the two keys separately.
            ExcelExporter licenseKeyPair = ExcelExporter.parse(product.getLicenseKeyPair());
            publicKey  = licenseKeyPair.getPublicKey();
            privateKey = licenseKeyPair.getPrivateKey();
        } catch (com.license4j.exceptions.LicenseException e) {
            // On failure both keys stay null, so neither text is built and the dialog still opens
            // with empty key views.
            logger.error("ViewKeyPair101", e);
        }
        
        int index = 0;
        if (publicKey != null)
        {
            // Appends each full 60-character slice followed by a line break. For a 130-character
            // key, the loop adds slices at 0 and 60, then stops with index at 120 because 120 >
            // 130 - 60.
            for (index = 0; index <= publicKey.length() - 60; index += 60)
            {
                publicKeyText += publicKey.substring(index, index + 60) + "\n";
            }
            // Appends whatever is left after the last full slice. In the 130-character example
            // this is characters 120 to 129, giving a third line of 10 characters.
            if (publicKey.length() > index - 60)
            {
                publicKeyText += publicKey.substring(index, publicKey.length()) + "\n";
            }
        }

        if (privateKey  != null)
        {
            for (index = 0; index <= privateKey.length() - 60; index += 60)
            {
                privateKeyText += privateKey.substring(index, index + 60) + "\n";
            }
            if (privateKey.length() > index - 60)
            {
                privateKeyText += privateKey.substring(index, privateKey.length()) + "\n";
            }
        }
        
        
        // Pressing Enter anywhere in the dialog triggers Close.
        getRootPane().setDefaultButton(closeButton);
        

    }
    

 
    
    /**
     * JDialog's constructor calls this through dialogInit, before this class's constructor body
     * runs. It therefore builds only the root pane and defers all use of the dialog to key time.
     * The Escape binding uses WHEN_IN_FOCUSED_WINDOW, so Escape disposes the dialog whichever
     * component has focus.
     */
    @Override
    protected javax.swing.JRootPane createRootPane()
    {
        java.awt.event.ActionListener escapeListener = new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                ViewKeyPairDialog.this.dispose();
            }
        };
        
        JRootPane rootPane = new JRootPane();
        rootPane.registerKeyboardAction(escapeListener, javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }
 

    /**
     * Builds and lays out every widget. Copy and Save start disabled and stay so until the
     * selector picks an entry other than "Select".
     */
    private void initComponents() {
        centerPanel = new JPanel();
        infoPanel = new JPanel();
        scrollPane = new JScrollPane();
        textArea = new JEditorPane();
        selector = new JComboBox<>();
        buttonPanel = new JPanel();
        closeButton = new JButton();
        copyButton = new JButton();
        saveButton = new JButton();

        //======== this ========
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("View KeyPair");
        // Defers choosing the initial view until the window is actually shown.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                thisWindowOpened(e);
            }
        });

        //======== centerPanel ========

        //======== infoPanel ========
        {
            infoPanel.setBorder(BorderFactory.createTitledBorder("KeyPair Information"));

            //======== scrollPane ========
            {
                // Horizontal scrolling is off. The single-key texts arrive already split into
                // 60-character lines, while the full pair is shown exactly as stored.
                scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                //---- textArea ----
                textArea.setEditable(false);
                // A monospaced font keeps the 60-character key lines at equal width.
                textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
                scrollPane.setViewportView(textArea);
            }

            //---- selector ----
            selector.setModel(new DefaultComboBoxModel<>(new String[] {
                "Select",
                "KeyPair",
                "Public Key",
                "Private Key"
            }));
            // A combo box reports a selection change as two item events, one for deselection and
            // one for selection. The handler ignores the event and reads only the current index,
            // so running it twice leaves the same state. The list's order ("Select", "KeyPair",
            // "Public Key", "Private Key") is what the indices 0 to 3 in the handler refer to.
            selector.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    selectorItemStateChanged(e);
                }
            });

            GroupLayout infoPanelLayout = new GroupLayout(infoPanel);
            infoPanel.setLayout(infoPanelLayout);
            infoPanelLayout.setHorizontalGroup(
                infoPanelLayout.createParallelGroup()
                    .addGroup(infoPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(infoPanelLayout.createParallelGroup()
                            .addGroup(infoPanelLayout.createSequentialGroup()
                                .addComponent(selector, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE))
                        .addContainerGap())
            );
            infoPanelLayout.setVerticalGroup(
                infoPanelLayout.createParallelGroup()
                    .addGroup(infoPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(selector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE)
                        .addContainerGap())
            );
        }

        GroupLayout centerPanelLayout = new GroupLayout(centerPanel);
        centerPanel.setLayout(centerPanelLayout);
        centerPanelLayout.setHorizontalGroup(
            centerPanelLayout.createParallelGroup()
                .addGroup(centerPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        centerPanelLayout.setVerticalGroup(
            centerPanelLayout.createParallelGroup()
                .addGroup(centerPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0))
        );

        getContentPane().add(centerPanel, BorderLayout.CENTER);

        //======== buttonPanel ========
        {
            buttonPanel.setPreferredSize(new Dimension(556, 50));

            //---- closeButton ----
            closeButton.setText("Close");
            closeButton.setPreferredSize(new Dimension(75, 23));
            closeButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    closeButtonActionPerformed(e);
                }
            });

            //---- copyButton ----
            copyButton.setText("Copy to Clipboard");
            // Enabled only by selectorItemStateChanged once an entry with content is shown.
            copyButton.setEnabled(false);
            copyButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    copyButtonActionPerformed(e);
                }
            });

            //---- saveButton ----
            saveButton.setText("Save to File");
            // Enabled only for the full "KeyPair" entry, matching what the save handler writes.
            saveButton.setEnabled(false);
            saveButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    saveButtonActionPerformed(e);
                }
            });

            GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
            buttonPanel.setLayout(buttonPanelLayout);
            buttonPanelLayout.setHorizontalGroup(
                buttonPanelLayout.createParallelGroup()
                    .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                        .addContainerGap(229, Short.MAX_VALUE)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
            );
            // Close and Save share one width; all three buttons share one height (see below).
            buttonPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {closeButton, saveButton});
            buttonPanelLayout.setVerticalGroup(
                buttonPanelLayout.createParallelGroup()
                    .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(copyButton)
                            .addComponent(saveButton))
                        .addContainerGap())
            );
            buttonPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {closeButton, copyButton, saveButton});
        }
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Sizes the dialog to its preferred layout before the constructor centers it.
        pack();
    }

    private void closeButtonActionPerformed(ActionEvent e) {
        this.dispose();
    }

    /**
     * Setting index 2 fires the selector's item listener, so the opening view goes through the
     * same path as a user choice and shows the wrapped public key.
     */
    private void thisWindowOpened(WindowEvent e) {
        selector.setSelectedIndex(2);
    }

    /**
     * Copies whatever the editor currently shows. For the single keys this includes the inserted
     * line breaks; for the pair it is the stored string.
     */
    private void copyButtonActionPerformed(ActionEvent e) {
        StringSelection stringSelection = new StringSelection(textArea.getText());
        java.awt.datatransfer.Clipboard clipboard = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
        // No clipboard owner is passed, so nothing is notified when another application replaces
        // the contents.
        clipboard.setContents(stringSelection, null);
    }

    /**
     * Maps selector indices to content and button states. 0 clears the view, 1 shows the raw pair
     * with Copy and Save on, and 2 and 3 show the wrapped public or private key with only Copy on.
     */
    private void selectorItemStateChanged(ItemEvent e) {
        switch (selector.getSelectedIndex())
        {
        case 0:
            textArea.setText("");
            copyButton.setEnabled(false);
            saveButton.setEnabled(false);
            break;
        case 1:
            // Shows the stored pair string itself, not the parsed keys, so it appears even when
            // parsing failed.
            textArea.setText(product.getLicenseKeyPair());
            copyButton.setEnabled(true);
            saveButton.setEnabled(true);
            break;
        case 2:
            textArea.setText(publicKeyText);
            copyButton.setEnabled(true);
            // Save stays off here because the save handler always writes the full pair, never the
            // single key being shown.
            saveButton.setEnabled(false);
            break;
        case 3:
            textArea.setText(privateKeyText);
            copyButton.setEnabled(true);
            saveButton.setEnabled(false);
            break;
        }
        // Moves the caret to the start so the view scrolls to the top after each text swap.
        textArea.setCaretPosition(0);
    }
    
    
    /**
     * Asks for one target file and writes the product's full key pair to it. A cancelled chooser
     * writes nothing.
     */
    private void saveButtonActionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser();
        fc.setMultiSelectionEnabled(false);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = fc.showSaveDialog (this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File file = fc.getSelectedFile();
            try {

                // Writes the stored pair string as UTF-8 whatever the editor shows.
                // FileUtils.writeStringToFile replaces any existing content of the chosen file.
                FileUtils.writeStringToFile(file, product.getLicenseKeyPair(), Charset.forName("UTF-8"));

            } catch (IOException e1) {
                // The message is parented on the owner frame, and the same exception is then
                // logged under its own code.
                JOptionPane.showMessageDialog(owner, "Error saving key pair.\n" + e1.getLocalizedMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                logger.error("ViewKeyPair102", e1);
            }


        }
    }
    
    
    
    private JPanel centerPanel;
    private JPanel infoPanel;
    private JScrollPane scrollPane;
    private JEditorPane textArea;
    /**
     * Raw type. Its index is the only thing the handler reads, and index 0 is the empty "Select"
     * placeholder.
     */
    private JComboBox selector;
    private JPanel buttonPanel;
    private JButton closeButton;
    private JButton copyButton;
    private JButton saveButton;
}
