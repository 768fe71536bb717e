/*
 * Manual activation window. It builds an activation request string from the locally loaded license
 * data, shows it for the user to submit on a web page, and installs the activated file the user
 * brings back. The install button opens a file chooser and hands the file to a background
 * ActivationTask. It then blocks on a modal progress dialog until the task's done() disposes it.
 * The task reads selfLicenseData, progressDialog and logger directly from this dialog, so those
 * fields are shared state between the two classes.
 */
package com.license4j.licensemanager;

import com.license4j.License;
import com.license4j.licensemanager.beans.SelfLicenseData;

import java.awt.Desktop;
import java.awt.Frame;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.net.URI;

import javax.swing.GroupLayout;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Builds every component in the constructor and closes on Close, on the window close button or on
 * Escape.
 */
public class ManuelActivationJDialog extends javax.swing.JDialog {
  /**
   * Package-visible so ActivationTask logs to the same root logger.
   */
  static Logger logger = Logger.getRootLogger();
  private final javax.swing.JFileChooser fileChooser;
  /**
   * Loaded in the field initializer, before the constructor body runs, so it is ready for
   * validateL1 below and for ActivationTask.
   */
  SelfLicenseData selfLicenseData = SelfLicenseData.load();
  /**
   * Disposed by ActivationTask.done() once the background work ends.
   */
  final ProgressBarJDialog progressDialog;
  private javax.swing.JButton closeButton;
  private javax.swing.JButton installButton;
  private javax.swing.JButton copyButton;
  private javax.swing.JLabel submitLabel;
  private javax.swing.JLabel finishLabel;
  private javax.swing.JLabel urlLabel;
  private javax.swing.JPanel activationPanel;
  private javax.swing.JScrollPane scrollPane;
  private javax.swing.JTextArea requestTextArea;

  /**
   * The parent and modal arguments are not used: super gets no owner and true, so the dialog is
   * always modal.
   */
  public ManuelActivationJDialog(final java.awt.Frame parent, boolean modal) {
    super((Frame)null,true);
    final ManuelActivationJDialog dialog = this;
    activationPanel = new javax.swing.JPanel();
    submitLabel = new javax.swing.JLabel();
    finishLabel = new javax.swing.JLabel();
    scrollPane = new javax.swing.JScrollPane();
    requestTextArea = new javax.swing.JTextArea();
    urlLabel = new javax.swing.JLabel();
    closeButton = new javax.swing.JButton();
    copyButton = new javax.swing.JButton();
    installButton = new javax.swing.JButton();
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Activate License");
    activationPanel.setBorder(
        javax.swing.BorderFactory.createTitledBorder("Activation"));
    submitLabel.setText("Submit following information on ");
    finishLabel.setText("to get your activated license.");
    requestTextArea.setEditable(false);
    requestTextArea.setColumns(20);
    requestTextArea.setRows(5);
    scrollPane.setViewportView(requestTextArea);
    // This text is replaced by the real address only after pack(), so the packed size is computed
    // from this text and the 231-pixel preferred width.
    urlLabel.setText("jLabel5");
    urlLabel.addMouseListener(new java.awt.event.MouseAdapter() {

      @Override()
      public void mouseEntered(java.awt.event.MouseEvent e) {
        // Shows a hand cursor over the link. Swing applies a component cursor only while the
        // pointer is over that component, so it needs no reset on exit.
        urlLabel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
      }

      @Override()
      public void mouseReleased(java.awt.event.MouseEvent e) {
        final URI uri;
        try {
          // Any failure is caught by the broad catch and only logged: a malformed address, an
          // unsupported Desktop or a browse IOException.
          uri = new URI(urlLabel.getText());
          Desktop.getDesktop().browse(uri);
        } catch (final Exception e1) {
          logger.error(e1);
        }
      }
    });
    // Puts the submit label and link on one baseline row, the finish label below them, and the
    // request text area last at a fixed height of 154 followed by a 46-pixel gap.
    GroupLayout activationPanelLayout = new GroupLayout(activationPanel);
    activationPanel.setLayout(activationPanelLayout);
    activationPanelLayout.setHorizontalGroup(activationPanelLayout
        .createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(activationPanelLayout
            .createSequentialGroup().addContainerGap().addGroup(activationPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scrollPane)
                .addGroup(activationPanelLayout
                    .createSequentialGroup().addComponent(finishLabel)
                    .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(activationPanelLayout
                    .createSequentialGroup().addComponent(submitLabel)
                    .addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(urlLabel, GroupLayout.DEFAULT_SIZE, 231,
                        Short.MAX_VALUE)))
            .addContainerGap()));
    activationPanelLayout
        .setVerticalGroup(activationPanelLayout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(activationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(activationPanelLayout
                    .createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(submitLabel).addComponent(urlLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(finishLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED,
                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE,
                    154, GroupLayout.PREFERRED_SIZE)
                .addGap(46, 46, 46)));
    closeButton.setText("Close");
    closeButton.setPreferredSize(new java.awt.Dimension(75, 23));
    closeButton.addActionListener(new java.awt.event.ActionListener() {

      @Override()
      public void actionPerformed(final java.awt.event.ActionEvent e) {
        dispose();
      }
    });
    copyButton.setText("Copy to Clipboard");
    copyButton.addActionListener(new java.awt.event.ActionListener() {

      @Override()
      public void actionPerformed(final java.awt.event.ActionEvent e) {
        // Copies the read-only request string so the user can paste it into the web form.
        final java.awt.datatransfer.StringSelection stringSelection = new StringSelection(
            requestTextArea.getText());
        final java.awt.datatransfer.Clipboard clipboard = java.awt.Toolkit
            .getDefaultToolkit().getSystemClipboard();
        // A null owner means no callback when another program later takes the clipboard.
        clipboard.setContents(stringSelection, null);
      }
    });
    installButton.setText("Install Activated License");
    installButton.addActionListener(new java.awt.event.ActionListener() {

      @Override()
      public void actionPerformed(final java.awt.event.ActionEvent e) {
        // Read at click time, so the chooser assigned at the end of the constructor is already
        // set.
        final int returnVal = fileChooser.showOpenDialog(dialog);
        if (returnVal == javax.swing.JFileChooser.APPROVE_OPTION) {
          final File file = fileChooser.getSelectedFile();
          final ActivationTask activationTask = new ActivationTask(dialog, file);
          // The order matters: execute() starts the task first, then the modal setVisible blocks
          // this handler until done() disposes the progress dialog. If the progress dialog were
          // shown first, the task would not start until that dialog closed.
          activationTask.execute();
          progressDialog.setVisible(true);
        }
      }
    });
    // Puts the activation panel on top at a fixed height of 244, with the install button at the
    // left and the copy and close buttons on the right below it.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
        getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(layout
        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup().addContainerGap()
            .addGroup(layout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(activationPanel, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout
                    .createSequentialGroup().addComponent(installButton)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(copyButton)
                    .addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap()));
    layout.setVerticalGroup(layout
        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup().addContainerGap()
            .addComponent(activationPanel, javax.swing.GroupLayout.PREFERRED_SIZE,
                244, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(copyButton).addComponent(installButton))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    // pack() sizes the window, and a null argument to setLocationRelativeTo centers it on the
    // screen.
    pack();
    setLocationRelativeTo(null);
    urlLabel.setForeground(java.awt.Color.blue);
    urlLabel.setText("http://activation.vendor.example/c/manuelactivation");
    // The request shown to the user comes from the License returned by validateL1 over the loaded
    // data with this fixed key string.
    final License license = selfLicenseData.validateL1("30819f300d06092a864886f70d010101050003818d003081893032301006"
        + "072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b840"
        + "37c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d7"
        + "1c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f"
        + "4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
    requestTextArea.setText(
        license.getManuelActivationRequestString());
    // Both final fields are assigned last, but the listeners above read them only when clicked,
    // after construction has finished.
    fileChooser = new javax.swing.JFileChooser();
    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
    progressDialog = new ProgressBarJDialog((java.awt.Frame)null, true);
  }

  /**
   * JDialog's constructor calls this while the superclass is being set up. The listener reaches
   * the outer instance only when Escape is pressed, so pressing Escape anywhere in the focused
   * window disposes the dialog.
   */
  @Override()
  protected JRootPane createRootPane() {
    final java.awt.event.ActionListener escapeListener = new java.awt.event.ActionListener() {

      @Override()
      public void actionPerformed(final java.awt.event.ActionEvent actionEvent) {
        ManuelActivationJDialog.this.dispose();
      }
    };
    final JRootPane rootPane = new JRootPane();
    rootPane.registerKeyboardAction(escapeListener, KeyStroke
        .getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0),
        javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
    return rootPane;
  }
}
