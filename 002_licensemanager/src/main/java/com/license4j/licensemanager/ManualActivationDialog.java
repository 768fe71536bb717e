/*
 * A modal dialog for manual activation. At construction it loads the stored license and validates
 * it to get a request string, which it shows read-only for the user to copy to the clipboard and
 * submit at the page in the link label. The install button lets the user pick the activated
 * license file and passes it to ActivationWorker. That worker uses this dialog's package-visible
 * license and progressDialog fields, and it also logs through log. Escape, the Close button and
 * closing the window all dispose the dialog.
 */
package com.license4j.licensemanager;

import com.license4j.ValidationResult;
import com.license4j.licensemanager.beans.SelfLicense;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public final class ManualActivationDialog extends JDialog {
    /**
     * Static and package-visible, so ActivationWorker logs its read errors through the same
     * logger.
     */
    static Logger log = Logger.getRootLogger();
    /**
     * One chooser is kept for the dialog's lifetime, so it keeps its current directory between
     * installs.
     */
    private final JFileChooser fileChooser;
    /**
     * ActivationWorker sets the file text on this object and saves it when activation completes.
     */
    SelfLicense license;
    /**
     * Used only in the constructor to produce the manual activation request string.
     */
    private final String publicKey = "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001";

    /**
     * Shown by the install handler after the worker starts, and hidden again by the worker's done
     * method.
     */
    final ProgressDialog progressDialog;

    private JButton closeButton;
    private JButton installButton;
    private JButton copyButton;
    private JLabel introLabel;
    private JLabel footerLabel;
    private JLabel urlLabel;
    private JPanel activationPanel;
    private JScrollPane scrollPane;
    private JTextArea requestArea;

    public ManualActivationDialog() {
        // There is no owner frame, and true makes the dialog modal.
        super((Frame) null, true);
        // The license must be loaded before the validation below, which works on it.
        license = SelfLicense.load();

        // Every component field is null until this runs, so the urlLabel and requestArea calls
        // below must come after it.
        initLocalComponents();

        // With a null argument, the dialog is centred on the screen.
        setLocationRelativeTo(null);

        urlLabel.setForeground(Color.blue);
        // This replaces the placeholder text set in initLocalComponents, and the mouse handler
        // opens whatever text the label holds.
        urlLabel.setText("https://online.licensing.example/e/manualactivation");

        // The result here is used only for its request string; this dialog does not act on its
        // status.
        ValidationResult result = license.validateLicense(publicKey);
        requestArea.setText(result.getManualActivationRequestString());

        fileChooser = new JFileChooser();
        // Single selection with files only means getSelectedFile in the install handler returns
        // one file.
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        progressDialog = new ProgressDialog(null);

        // Pressing Enter triggers Close.
        getRootPane().setDefaultButton(closeButton);
    }

    @Override
    protected JRootPane createRootPane() {
        // Escape closes the dialog
        ActionListener escape = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ManualActivationDialog.this.dispose();
            }
        };

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(escape, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }

    /**
     * Creates, configures and lays out every component. It also wires the button and mouse
     * listeners, so it must run before the constructor uses any of these fields.
     */
    private void initLocalComponents() {
        activationPanel = new JPanel();
        introLabel = new JLabel();
        footerLabel = new JLabel();
        scrollPane = new JScrollPane();
        requestArea = new JTextArea();
        urlLabel = new JLabel();
        closeButton = new JButton();
        copyButton = new JButton();
        installButton = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Activate License");
        setResizable(false);

        activationPanel.setBorder(BorderFactory.createTitledBorder("Activation"));

        introLabel.setText("Submit following information on ");

        footerLabel.setText("to get your activated license.");

        // Not editable, but the text can still be selected; the copy button copies all of it
        // anyway.
        requestArea.setEditable(false);
        requestArea.setColumns(20);
        requestArea.setRows(5);
        scrollPane.setViewportView(requestArea);

        urlLabel.setText("jLabel5");

        // Opening the link goes through the desktop browser. Any failure, such as no desktop
        // support or text that is not a valid URI, is only logged and the user sees nothing.
        urlLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                try {
                    Desktop.getDesktop().browse(new URI(urlLabel.getText()));
                } catch (Exception ex) {
                    log.error("ManualActivation102", ex);
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // The cursor belongs to the label, so the hand shows only while the pointer is
                // over it, and no exit handler is needed.
                urlLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
        });

        // Puts the intro text and the link on one baseline-aligned row, with the footer text below
        // them. The scroll pane fills the rest, starting at 154 pixels high, and the link label
        // starts at 231 pixels wide and can grow.
        final GroupLayout panelLayout = new GroupLayout(activationPanel);
        activationPanel.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(scrollPane)
                                        .addGroup(panelLayout.createSequentialGroup()
                                                .addComponent(footerLabel)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addGroup(panelLayout.createSequentialGroup()
                                                .addComponent(introLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(urlLabel, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)))
                                .addContainerGap()));
        panelLayout.setVerticalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(introLabel)
                                        .addComponent(urlLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(footerLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                                .addContainerGap()));

        closeButton.setText("Close");
        // This fixed preferred size sets the row height that linkSize applies to all three
        // buttons.
        closeButton.setPreferredSize(new Dimension(75, 23));
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        copyButton.setText("Copy to Clipboard");
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The whole request text is copied, whatever part of it is selected.
                StringSelection stringSelection = new StringSelection(requestArea.getText());
                Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
                // A null owner means no callback when another program replaces the clipboard
                // contents.
                clpbrd.setContents(stringSelection, null);
            }
        });

        installButton.setText("Install Activated License");
        installButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The open dialog blocks until the user chooses a file or cancels.
                int status = fileChooser.showOpenDialog(ManualActivationDialog.this);

                // Cancelling, or an error in the chooser, leaves the dialog unchanged.
                if (status == JFileChooser.APPROVE_OPTION) {
                    File licenseFile = fileChooser.getSelectedFile();

                    // A new worker is needed for each install, because a SwingWorker can run only
                    // once.
                    ActivationWorker activationWorker = new ActivationWorker(ManualActivationDialog.this, licenseFile);
                    activationWorker.execute();
                    // execute returns at once, so the worker is already running when the progress
                    // dialog appears.
                    progressDialog.setMessage("Validating license...");
                    progressDialog.setVisible(true);
                }
            }
        });

        // The activation panel stretches across the top. Below it is a right-aligned row of
        // buttons, with a flexible gap between the install button and the other two.
        final GroupLayout contentPaneLayout = new GroupLayout(getContentPane());
        getContentPane().setLayout(contentPaneLayout);
        contentPaneLayout.setHorizontalGroup(
                contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPaneLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(activationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.TRAILING, contentPaneLayout.createSequentialGroup()
                                                .addComponent(installButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(copyButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap()));
        contentPaneLayout.setVerticalGroup(
                contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPaneLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(activationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(copyButton)
                                        .addComponent(installButton))
                                .addContainerGap()));

        // Gives the three buttons the same height, even though only Close has a fixed preferred
        // size.
        contentPaneLayout.linkSize(SwingConstants.VERTICAL, new Component[]{closeButton, installButton, copyButton});

        // Because the dialog is not resizable, the size that pack computes from preferred sizes is
        // its final size.
        pack();

        // Attaches the main frame's shared context menu listener to the request text area.
        requestArea.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
    }
}
