/*
 * Shows the manual activation request for the application's own license and installs the activated
 * license file a user gets back. Saved license data is loaded when the dialog is built and
 * validated against an embedded key string. The request string it yields fills a read-only text
 * area that can be copied to the clipboard, and a clickable label opens the submission page in the
 * desktop browser. Choosing a file starts an ActivationLicenseWorker, which reuses this dialog's
 * licenseData, progressBar and logger and hides the progress bar when it ends.
 */
package com.license4j.licensemanager;

import com.license4j.License;
import com.license4j.licensemanager.beans.SelfLicenseData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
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

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ManualActivationJDialog extends javax.swing.JDialog {

	/**
	 * Loaded as a field initializer, so it exists before the constructor body validates it; the
	 * activation worker later stores and saves the returned license on this same object.
	 */
	SelfLicenseData licenseData = SelfLicenseData.load();
	final ProgressBarJDialog progressBar;
	/**
	 * Static and package-visible so the activation worker logs through this class.
	 */
	static Logger logger = Logger.getRootLogger();
	/**
	 * Creates new form ManualActivationJDialog
	 */
	public ManualActivationJDialog(java.awt.Frame parent, boolean modal) {
		super((java.awt.Frame) null, true);
		initComponents();
		// Shares the main frame's static mouse listener with other text components.
		this.requestTextArea.addMouseListener(LicenseManagerMainJFrame.textComponentMouseListener);
		this.setLocationRelativeTo(null);

		// Blue text, plus the hand cursor set on mouse entry, marks the label as a link.
		this.urlLabel.setForeground(Color.blue);
		// Set after initComponents, replacing the text given there; the click handler browses
		// whatever the label holds at click time.
		this.urlLabel.setText("https://online.vendor.example/d/manualactivation");


		// Validates the loaded data with the embedded key string; the returned license supplies
		// the request text shown below.
		License license = licenseData.validateL1(
				"30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001");
		this.requestTextArea.setText(license.getManualActivationRequestString());

		// Assigned after initComponents even though the install handler reads it, which works
		// because that handler only runs on a click after construction.
		fileChooser = new JFileChooser();
		// One plain file at a time, matching the single file the activation worker reads.
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// Created once; the worker's done() hides this same instance.
		progressBar = new ProgressBarJDialog(null, true);
		// Enter presses Close, not Install.
		this.getRootPane().setDefaultButton(closeButton);

	}


	// Closes the dialog when Escape is pressed.
	protected JRootPane createRootPane() {
		ActionListener escapeListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				ManualActivationJDialog.this.dispose();
			}
		};

		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}
	
	private void initComponents() {

		activationPanel = new JPanel();
		submitLabel = new JLabel();
		finishLabel = new JLabel();
		scrollPane = new JScrollPane();
		requestTextArea = new JTextArea();
		urlLabel = new JLabel();
		closeButton = new JButton();
		copyButton = new JButton();
		installButton = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Activate License");

		activationPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Activation"));

		submitLabel.setText("Submit following information on ");

		finishLabel.setText("to get your activated license.");

		// Not editable, but the text can still be selected; Copy to Clipboard copies all of it.
		requestTextArea.setEditable(false);
		requestTextArea.setColumns(20);
		requestTextArea.setRows(5);
		scrollPane.setViewportView(requestTextArea);

		urlLabel.setText("jLabel5");
		urlLabel.addMouseListener(new MouseAdapter() {

			// Any failure to build the URI or open the browser is logged and otherwise ignored.
			public void mouseReleased(MouseEvent e) {
				try {
					Desktop.getDesktop().browse(new URI(urlLabel.getText()));
				} catch (Exception ex) {
					logger.error("ManualActivation102",ex);
				}
			}

			public void mouseEntered(MouseEvent e) {
				urlLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		});

		GroupLayout activationPanelLayout = new GroupLayout(activationPanel);
		activationPanel.setLayout(activationPanelLayout);
		activationPanelLayout.setHorizontalGroup(
				activationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(activationPanelLayout
						.createSequentialGroup().addContainerGap()
						.addGroup(activationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(scrollPane)
								.addGroup(activationPanelLayout.createSequentialGroup().addComponent(finishLabel)
										.addGap(0, 0, Short.MAX_VALUE))
								.addGroup(activationPanelLayout.createSequentialGroup().addComponent(submitLabel)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(urlLabel, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)))
						.addContainerGap()));
		// The scroll pane has a fixed height of 154 with a fixed gap of 46 below it, and the
		// flexible gap above absorbs extra panel height.
		activationPanelLayout.setVerticalGroup(activationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(activationPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(activationPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(submitLabel).addComponent(urlLabel))
						.addPreferredGap(ComponentPlacement.RELATED).addComponent(finishLabel)
						.addPreferredGap(ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
						.addGap(46, 46, 46)));

		closeButton.setText("Close");
		closeButton.setPreferredSize(new java.awt.Dimension(75, 23));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		copyButton.setText("Copy to Clipboard");
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				
				// Copies the whole request text, not a selection; a null owner means no notice
				// when another program takes over the clipboard.
				StringSelection stringSelection = new StringSelection (requestTextArea.getText());
				Clipboard clpbrd = Toolkit.getDefaultToolkit ().getSystemClipboard ();
				clpbrd.setContents (stringSelection, null);
				
			}
		});

		installButton.setText("Install Activated License");
		installButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Cancelling or closing the chooser starts nothing.
				int result = fileChooser.showOpenDialog(ManualActivationJDialog.this);
				if (result == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();

					// The worker starts before the progress dialog is shown and hides it in
					// done().
					ActivationLicenseWorker activationLicenseWorker = new ActivationLicenseWorker(ManualActivationJDialog.this,file);
					activationLicenseWorker.execute();
					progressBar.setMSG("Validating license...");
					progressBar.setVisible(true);
					
				}

			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
				.createSequentialGroup().addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(activationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
								.addComponent(installButton).addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(copyButton)
								.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(closeButton,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap()));

		// The panel height is fixed at 244; the buttons share one row below it.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
				.createSequentialGroup().addContainerGap()
				.addComponent(activationPanel, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(copyButton).addComponent(installButton))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Only heights are linked; the three buttons keep their own widths.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { closeButton, installButton,copyButton });

		pack();
	}

	/**
	 * Final and kept for the dialog's life, so the chooser keeps its current directory between
	 * installs.
	 */
	private final JFileChooser fileChooser;
	private JButton closeButton;
	private JButton installButton;
	private JButton copyButton;
	private JLabel submitLabel;
	private JLabel finishLabel;
	private JLabel urlLabel;
	private JPanel activationPanel;
	private JScrollPane scrollPane;
	private JTextArea requestTextArea;

}
