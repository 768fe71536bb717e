/*
 * Modal dialog that shows a license's details and lets the user run a validation test, optionally
 * with activation or validation against a server, then show and copy the related source code.
 * Showing the dialog starts LoadLicenseWorker, which creates testLicense and fills the result
 * pane. Start Test sets the activation host on testLicense and runs ValidateLicenseWorker. Show
 * Source Code then replaces the report with plain text that Copy to Clipboard can copy. Each
 * worker runs while the shared modal progress dialog is up and hides it when done, and both reach
 * into this dialog's package-visible fields.
 */
package com.license4j.licensemanager.license;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressBarJDialog;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class TestLicenseJDialog extends javax.swing.JDialog {

    /**
     * Root logger shared with both workers, which log their failures through it.
     */
    static Logger logger = Logger.getRootLogger();
    /**
     * Set only by LoadLicenseWorker; the start and source handlers assume it exists by then.
     */
    TestLicense testLicense;
    LicenseBean licenseBean;
    ProductBean productBean;
    /**
     * Modal, ownerless progress window shared by both workers; each worker's done() hides it.
     */
    final ProgressBarJDialog progressDialog;
    /**
     * Host passed to testLicense when the product is online; the constructor switches it for
     * license type 6.
     */
    private String activationUrl = "https://online.activation.example/d/autoactivate";

    /**
     * Creates new form TestLicenseJDialog
     */
    public TestLicenseJDialog(java.awt.Frame parent, boolean modal, ProductBean productBean, LicenseBean licenseBean) {
        // Always built modal, whatever the modal argument, and owned by parent.
        super(parent, true);
        this.productBean = productBean;
        this.licenseBean = licenseBean;
        initComponents();
        resultPane.addMouseListener(LicenseManagerMainJFrame.textComponentMouseListener);
        serverField.addMouseListener(LicenseManagerMainJFrame.textComponentMouseListener);
        setSize(900, 400);

        // Online products use a fixed, disabled server label and activationUrl; offline ones take
        // a server typed by the user.
        if (productBean.isOnline()) {
            serverField.setText("Online.Activation");
            serverField.setEnabled(false);
        } else {
            serverField.setText("");
            serverField.setEnabled(true);
        }

        // Offline products with required activation get a placeholder activation path to edit.
        if (licenseBean.isActivationRequired()) {
            activateCheckBox.setSelected(true);
            if (!productBean.isOnline()) {
                serverField.setText("http://YourServerName:Port/algas/autoactivate");
            }
        }

        // Type 6 runs after the activation check, so it overrides it: the box is forced on and
        // locked, and an offline placeholder becomes the validation path even when activation was
        // also required.
        if (licenseBean.getSelectedLicenseType() == 6) {
            activateCheckBox.setSelected(true);
            activateCheckBox.setText("Validate on:");
            activateCheckBox.setEnabled(false);
            activationUrl = "https://online.activation.example/d/validateobk";
            if (!productBean.isOnline()) {
                serverField.setText("http://YourServerName:Port/algas/validateobk");
            }
        }
        // HTML mode lets the workers' reports render as formatted text.
        resultPane.setContentType("text/html");

        setLocationRelativeTo(parent);
        // Created with no owner; it is modal, so setVisible(true) blocks the caller until a
        // worker's done() hides it.
        progressDialog = new ProgressBarJDialog(null, true);

        // Enter anywhere in the dialog presses Start Test.
        this.getRootPane().setDefaultButton(startButton);
    }

    private void initComponents() {

        startButton = new JButton();
        testPanel = new JPanel();
        scrollPane = new JScrollPane();
        resultPane = new JEditorPane();
        closeButton = new JButton();
        serverField = new JTextField();
        sourceButton = new JButton();
        activateCheckBox = new JCheckBox();
        copyButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("License Test");
        // Each time the window is shown, a new load starts.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        startButton.setText("Start Test");
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });

        testPanel.setBorder(BorderFactory.createTitledBorder("License Test"));

        resultPane.setEditable(false);
        scrollPane.setViewportView(resultPane);

        GroupLayout testPanelLayout = new GroupLayout(testPanel);
        testPanel.setLayout(testPanelLayout);
        testPanelLayout.setHorizontalGroup(
            testPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(testPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane)
                .addContainerGap())
        );
        testPanelLayout.setVerticalGroup(
            testPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(testPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE)
                .addContainerGap())
        );

        closeButton.setText("Close");
        closeButton.setPreferredSize(new Dimension(75, 23));
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        sourceButton.setText("Show Source Code");
        // Source and copy stay disabled until a validation has run and the source is shown.
        sourceButton.setEnabled(false);
        sourceButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sourceButtonActionPerformed(evt);
            }
        });

        activateCheckBox.setText("Activate on");

        copyButton.setText("Copy to Clipboard");
        copyButton.setEnabled(false);
        copyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(testPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(sourceButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(activateCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(serverField, GroupLayout.PREFERRED_SIZE, 246, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(startButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // Start Test and Close share one width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {closeButton, startButton});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(testPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(startButton)
                    .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(serverField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sourceButton)
                    .addComponent(activateCheckBox)
                    .addComponent(copyButton))
                .addContainerGap())
        );

        // All four buttons share one height so the bottom row lines up.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {closeButton, copyButton, sourceButton, startButton});

        pack();
    }

    private void formComponentShown(ComponentEvent evt) {
        // The worker is started before the modal progress dialog is shown because setVisible(true)
        // blocks here; its done() is queued on this event thread, so it cannot hide the dialog
        // before it appears.
        new LoadLicenseWorker(this).execute();
        progressDialog.setMSG("Initializing...");
        progressDialog.setVisible(true);
    }

    private void startButtonActionPerformed(ActionEvent evt) {
        // Copy is re-enabled only after Show Source Code replaces the report.
        copyButton.setEnabled(false);
        // Resets HTML mode, which Show Source Code switched to plain text.
        resultPane.setContentType("text/html");
        if (activateCheckBox.isSelected()) {
            if (productBean.isOnline()) {
                testLicense.setActivationHost(activationUrl);
            } else {
                // A trimmed server shorter than 10 characters, such as "abc" (3), stops the test
                // with an error before any worker starts.
                if (activateCheckBox.isSelected() && serverField.getText().trim().length() < 10) {
                    JOptionPane.showMessageDialog(null, "Server must be supplied to activate or validate license.",
                            "Server Not Defined", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The trimmed text becomes the host, so surrounding spaces never reach it.
                testLicense.setActivationHost(serverField.getText().trim());
            }
        } else {
            // With the box cleared, this replaces any host set by an earlier run.
            testLicense.setActivationHost(null);
        }
        // Same order as formComponentShown: execute first, then block on the modal progress
        // dialog.
        new ValidateLicenseWorker(this).execute();
        progressDialog.setMSG("Validating license...");
        progressDialog.setVisible(true);
    }

    private void closeButtonActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void sourceButtonActionPerformed(ActionEvent evt) {
        // Plain text, so the source shows literally rather than as HTML.
        resultPane.setContentType("text/plain");
        resultPane.setText(testLicense.getSourceCode());
        copyButton.setEnabled(true);
    }

    private void copyButtonActionPerformed(ActionEvent evt) {
        // Copies whatever the pane holds; the button is enabled only while it shows source.
        StringSelection selection = new StringSelection(resultPane.getText());
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // A null owner means no notice is sent when another program takes the clipboard.
        clipboard.setContents(selection, null);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    JCheckBox activateCheckBox;
    private JButton closeButton;
    private JButton copyButton;
    /**
     * resultPane, sourceButton and activateCheckBox are package-visible so the workers can update
     * them.
     */
    JEditorPane resultPane;
    private JScrollPane scrollPane;
    private JTextField serverField;
    JButton sourceButton;
    private JButton startButton;
    private JPanel testPanel;
    // End of variables declaration//GEN-END:variables

    // Override createRootPane so that when user presses esc key, the dialog will close
    @Override
    protected JRootPane createRootPane() {
        // JDialog's constructor calls this before initComponents, so Escape works from the start;
        // WHEN_IN_FOCUSED_WINDOW fires it whichever child has focus.
        ActionListener closeListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        };

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(closeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
