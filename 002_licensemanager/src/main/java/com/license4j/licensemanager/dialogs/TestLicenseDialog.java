/*
 * Modal window that tests a license against its product and shows the result. When the window is
 * first shown, an ActivationWorker fills the output pane and creates the shared tester. Start Test
 * then configures that tester with custom hardware IDs and an activation server and runs a
 * ValidationWorker, and each worker's done() hides the progress dialog shown at its launch. The
 * package-private fields are the state both workers read and write. Show Source Code swaps the
 * pane to plain generated code, Copy to Clipboard copies the pane text, and dispose() saves the
 * window size into the client options.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

public final class TestLicenseDialog extends JDialog {
	/**
	 * Root log4j logger, which both workers in this package also use for their error codes.
	 */
	static final Logger LOG;

	/**
	 * Created by ActivationWorker when the window is shown. Start Test, Show Source Code and
	 * ValidationWorker all use it afterwards.
	 */
	LicenseTestCodeGenerator tester;
	LicenseBean license;
	ProductBean product;
	final ProgressDialog progressDialog;
	/**
	 * Server handed to the tester for online products. The constructor switches it to the
	 * validation endpoint when the license type is 6.
	 */
	private String activationUrl;
	private final Frame owner;
	private ClientOptionsBean options;
	JTextField serverField;

	private JButton closeButton;
	JButton copyButton;
	JCheckBox activateOnCheckBox;
	JEditorPane outputPane;
	private JPanel outputPanel;
	private JScrollPane scrollPane;
	JButton sourceButton;
	JButton startButton;

	public TestLicenseDialog(Frame owner, ClientOptionsBean options, ProductBean product, LicenseBean license) {
		super(owner, true);
		this.activationUrl = "https://online.license4j.com/e/autoactivate";

		this.owner = owner;
		this.options = options;
		this.product = product;
		this.license = license;

		this.startButton = new JButton();
		this.outputPanel = new JPanel();
		this.scrollPane = new JScrollPane();
		this.outputPane = new JEditorPane();
		this.closeButton = new JButton();
		this.serverField = new JTextField();
		this.sourceButton = new JButton();
		this.activateOnCheckBox = new JCheckBox();
		this.copyButton = new JButton();

		setDefaultCloseOperation(2);
		setTitle("License Test");

		// componentShown fires once the dialog becomes visible, which is after the constructor has
		// assigned progressDialog. The worker is started before the progress dialog is shown, and
		// its done() hides it again.
		addComponentListener(new ComponentAdapter() {
			public final void componentShown(ComponentEvent e) {
				ActivationWorker activationWorker = new ActivationWorker(TestLicenseDialog.this);
				activationWorker.execute();
				TestLicenseDialog.this.progressDialog.setMessage("Initializing...");
				TestLicenseDialog.this.progressDialog.setVisible(true);
			}
		});
		this.startButton.setText("Start Test");

		this.startButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// Copy stays disabled until Show Source Code has put plain code in the pane.
				TestLicenseDialog.this.copyButton.setEnabled(false);
				// The pane is switched back to HTML before the report arrives, since Show Source
				// Code may have left it as plain text.
				TestLicenseDialog.this.outputPane.setContentType("text/html");
				String customId;
				// A hardware ID without a standard prefix or length is treated as a custom one
				if ((TestLicenseDialog.this.license.getHardwareID() != null)
						&& ((!(customId = TestLicenseDialog.this.license.getHardwareID()).startsWith("1"))
								&& (!customId.startsWith("2")) && (!customId.startsWith("3")) && (!customId.startsWith("4"))
								&& (!customId.startsWith("a")) && (!customId.startsWith("A")) || (customId.length() != 3)
								&& (customId.length() != 37) && (customId.length() != 76) && (customId.length() != 115) && (customId
									.length() != 154))
						&& (!customId.trim().isEmpty())) {
					// Example: "AB12" starts with A but has length 4, so it counts as custom. "1"
					// followed by 36 more characters has both a standard prefix and a standard
					// length, so it does not.
					String result;
					// 3 is QUESTION_MESSAGE. A cancelled or blank answer stores a placeholder
					// string, so the tester still receives a custom ID to validate with.
					if (((result = JOptionPane.showInputDialog(TestLicenseDialog.this,
							"License is generated for a specific custom hardware ID.\n\nEnter the custom hardware ID to test.",
							"Custom Hardware ID", 3)) != null) && (!result.trim().isEmpty()))
						TestLicenseDialog.this.tester.setCustomHardwareIdForValidation(result.trim());
					else
						TestLicenseDialog.this.tester.setCustomHardwareIdForValidation("NOT-GIVEN-ON-TEST-LICENSE-WINDOW");
				}
				// With the box cleared, the tester gets a null server in the else branch below.
				if (TestLicenseDialog.this.activateOnCheckBox.isSelected()) {
					// Online products use the built-in URL, and their server field is disabled.
					if (TestLicenseDialog.this.product.isOnline()) {
						TestLicenseDialog.this.tester.setActivationServer(TestLicenseDialog.this.activationUrl);
					} else {
						// Fewer than 10 characters after trimming is rejected, for example "" or
						// "localhost" (9). The return starts no worker and leaves the tester's
						// settings from this press in place.
						if ((TestLicenseDialog.this.activateOnCheckBox.isSelected())
								&& (TestLicenseDialog.this.serverField.getText().trim().length() < 10)) {
							JOptionPane.showMessageDialog(TestLicenseDialog.this.owner,
									"Server must be supplied to activate or validate license.", "Server Not Defined", 0);
							return;
						}
						TestLicenseDialog.this.tester.setActivationServer(TestLicenseDialog.this.serverField.getText().trim());
					}
					// For hardware ID selection 99 the prompt asks for the custom activation ID,
					// and the same placeholder rule applies.
					if (TestLicenseDialog.this.license.getSelectedHardwareIDSelection() == 99) {
						String result;
						if (((result = JOptionPane
								.showInputDialog(
										TestLicenseDialog.this,
										"License is generated to use a custom hardware ID during activation.\n\nEnter the custom hardware ID to test.",
										"Custom Hardware ID", 3)) != null) && (!result.trim().isEmpty()))
							TestLicenseDialog.this.tester.setCustomHardwareIdForActivation(result.trim());
						else
							TestLicenseDialog.this.tester.setCustomHardwareIdForActivation("NOT-GIVEN-ON-TEST-LICENSE-WINDOW");
					}
				} else {
					TestLicenseDialog.this.tester.setActivationServer((String) null);
				}
				// A new worker is created per press because a SwingWorker executes only once. Its
				// done() writes the report and hides the progress dialog.
				ValidationWorker validationWorker = new ValidationWorker(TestLicenseDialog.this);
				validationWorker.execute();
				TestLicenseDialog.this.progressDialog.setMessage("Validating license...");
				TestLicenseDialog.this.progressDialog.setVisible(true);
			}
		});
		this.outputPanel.setBorder(BorderFactory.createTitledBorder("License Test"));

		// The output is read-only, and the 10-pixel margin pads both the HTML reports and the
		// plain code.
		this.outputPane.setEditable(false);
		this.outputPane.setMargin(new Insets(10, 10, 10, 10));
		this.scrollPane.setViewportView(this.outputPane);

		GroupLayout outputPanelLayout = new GroupLayout(this.outputPanel);
		this.outputPanel.setLayout(outputPanelLayout);
		outputPanelLayout.setHorizontalGroup(outputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				outputPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(this.scrollPane, -2, 0, 32767).addContainerGap()));

		// Vertically the scroll pane prefers 311 pixels and may grow without limit.
		outputPanelLayout.setVerticalGroup(outputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				outputPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(this.scrollPane, -1, 311, 32767).addContainerGap()));

		this.closeButton.setText("Close");
		// Fixed preferred size. linkSize below gives Start Test the same width.
		this.closeButton.setPreferredSize(new Dimension(75, 23));

		this.closeButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				TestLicenseDialog.this.dispose();
			}
		});
		this.sourceButton.setText("Show Source Code");
		this.sourceButton.setEnabled(false);

		this.sourceButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// ActivationWorker disables Start Test for type 2, so no ValidationWorker has run.
				// The key report is built here before the generated code is read.
				if (TestLicenseDialog.this.license.getSelectedLicenseType() == 2) {
					String result = TestLicenseDialog.this.tester.buildLicenseKeyReport();
					TestLicenseDialog.this.outputPane.setText(result);
				}
				// Switching to plain text makes getText(), and so the copy button, return the code
				// rather than HTML markup.
				TestLicenseDialog.this.outputPane.setContentType("text/plain");
				TestLicenseDialog.this.outputPane.setText(TestLicenseDialog.this.tester.getGeneratedCode());
				TestLicenseDialog.this.copyButton.setEnabled(true);
			}
		});
		this.activateOnCheckBox.setText("Activate on");

		this.copyButton.setText("Copy to Clipboard");
		this.copyButton.setEnabled(false);

		this.copyButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// Copies whatever the pane holds: HTML markup after a test, or plain code after
				// Show Source Code.
				StringSelection stringSelection = new StringSelection(TestLicenseDialog.this.outputPane.getText());

				// A null owner means no notification is received when the clipboard contents are
				// later replaced.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
			}
		});
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);

		// Bottom row: the source and copy buttons on the left, then a stretchable gap, the
		// checkbox, a 246-wide server field, and Start and Close on the right.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(this.outputPanel, -1, -1, 32767)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(this.sourceButton)
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(this.copyButton)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1,
																		32767)
																.addComponent(this.activateOnCheckBox)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(this.serverField, -2, 246, -2)
																.addGap(18, 18, 18)
																.addComponent(this.startButton)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(this.closeButton, -2, -1, -2)))
								.addContainerGap()));

		// Start and Close share one width, and the later linkSize gives four buttons one height.
		layout.linkSize(0, new Component[] { this.closeButton, this.startButton });

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap()
						.addComponent(this.outputPanel, -1, -1, 32767).addGap(18, 18, 18)
						.addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.startButton)
										.addComponent(this.closeButton, -2, -1, -2)
										.addComponent(this.serverField, -2, -1, -2)
										.addComponent(this.sourceButton).addComponent(this.activateOnCheckBox)
										.addComponent(this.copyButton)).addContainerGap()));

		layout.linkSize(1, new Component[] { this.closeButton, this.copyButton, this.sourceButton, this.startButton });

		pack();

		// Restores the size saved by dispose(). A height of 0 or less falls back to 900 x 400, and
		// centring comes after, so it uses the final size.
		if (options.getTestLicenseWindowHeight() > 0)
			setSize(options.getTestLicenseWindowWidth(), options.getTestLicenseWindowHeight());
		else {
			setSize(900, 400);
		}

		this.outputPane.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		this.serverField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		// Online products show a fixed label in a disabled server field, while offline ones need a
		// server typed in.
		if (product.isOnline()) {
			this.serverField.setText("Online.License4J");
			this.serverField.setEnabled(false);
		} else {
			this.serverField.setText("");
			this.serverField.setEnabled(true);
		}

		// Licenses requiring activation start with the box ticked, and offline products get a
		// template server address to edit.
		if (license.isActivationRequired()) {
			this.activateOnCheckBox.setSelected(true);
			if (!product.isOnline()) {
				this.serverField.setText("http://YourServerName:Port/algas/");
			}
		}

		// Type 6 forces the box on, locks it and relabels it for validation. It also points online
		// products at the validation endpoint, so Start Test always sets a server for this type.
		if (license.getSelectedLicenseType() == 6) {
			this.activateOnCheckBox.setSelected(true);
			this.activateOnCheckBox.setText("Validate on:");
			this.activateOnCheckBox.setEnabled(false);
			this.activationUrl = "https://online.license4j.com/e/validateobk";
			if (!product.isOnline()) {
				this.serverField.setText("http://YourServerName:Port/algas/");
			}
		}

		// The ActivationWorker summary is written into the pane as HTML.
		this.outputPane.setContentType("text/html");
		setLocationRelativeTo(owner);

		// Built last. The componentShown listener and both workers use it, and none of them runs
		// before the dialog is shown.
		this.progressDialog = new ProgressDialog(owner);

		// Pressing Enter triggers Start Test.
		getRootPane().setDefaultButton(this.startButton);
	}

	/**
	 * Called by the JDialog constructor before this class's fields are set. Escape in the focused
	 * window goes through dispose() below, so the window size is saved on that path too.
	 */
	protected final JRootPane createRootPane() {
		ActionListener actionListener = new ActionListener() {
			public final void actionPerformed(ActionEvent actionEvent) {
				TestLicenseDialog.this.dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke(27, 0);
		rootPane.registerKeyboardAction(actionListener, stroke, 2);

		return rootPane;
	}

	/**
	 * Close, Escape and the close box (DISPOSE_ON_CLOSE) all come through here, storing the size
	 * that the constructor restores next time.
	 */
	public final void dispose() {
		this.options.setTestLicenseWindowHeight(getHeight());
		this.options.setTestLicenseWindowWidth(getWidth());
		super.dispose();
	}

	static {
		LOG = Logger.getRootLogger();
	}
}
