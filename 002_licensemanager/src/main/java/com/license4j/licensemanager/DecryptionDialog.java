/*
 * Shows a modal password prompt and hands the typed text back to the caller through showDialog. OK
 * copies the field into password and disposes, and Cancel clears password and disposes. Escape and
 * the window's close box only dispose, so password keeps whatever it held, which on a new dialog
 * is null. Because the dialog is modal, setVisible in showDialog does not return until one of
 * these has disposed it, and only then is password read.
 */
package com.license4j.licensemanager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Asks for the password of an encrypted product backup. showDialog returns the password, or null
 * when cancelled.
 */
public final class DecryptionDialog extends JDialog {

	/**
	 * Written only by the OK and Cancel handlers; read by showDialog after the dialog closes.
	 */
	private String password;
	JPasswordField passwordField;
	JButton okButton;
	private JButton cancelButton;
	private JLabel passwordLabel;
	private JPanel passwordPanel;

	public DecryptionDialog(Frame parent) {
		// True makes the dialog modal, which is what lets showDialog wait for an answer.
		super(parent, true);
		initComponents();
		// Runs after initComponents has packed the dialog, so its final size is known when it is
		// centred on the parent.
		setLocationRelativeTo(parent);
		// Set after initComponents because okButton is created there; Enter in the password field
		// then presses OK.
		getRootPane().setDefaultButton(okButton);
	}

	/** Blocks until the dialog is disposed. */
	public String showDialog() {
		setVisible(true);
		return password;
	}

	@Override
	protected JRootPane createRootPane() {
		// JDialog's constructor calls createRootPane before initComponents runs, so the Escape
		// binding is in place from the start and does not depend on any field.
		ActionListener escapeListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the dialog has focus.
		rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	private void initComponents() {
		passwordPanel = new JPanel();
		passwordLabel = new JLabel();
		passwordField = new JPasswordField();
		okButton = new JButton();
		cancelButton = new JButton();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Backup Decryption");

		passwordPanel.setBorder(BorderFactory.createTitledBorder("Backup File Password"));
		passwordLabel.setText("Password:");

		GroupLayout passwordPanelLayout = new GroupLayout(passwordPanel);
		passwordPanel.setLayout(passwordPanelLayout);
		// The field has a preferred width of 200 and may grow without limit, so widening the
		// dialog widens only the field.
		passwordPanelLayout.setHorizontalGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(passwordPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(passwordLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
						.addContainerGap()));
		passwordPanelLayout.setVerticalGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(passwordPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(passwordLabel).addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		okButton.setText("OK");
		okButton.setPreferredSize(new Dimension(75, 23));
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// An empty field gives an empty string, not null, so callers can tell OK with no
				// text from a cancel.
				password = new String(passwordField.getPassword());
				dispose();
			}
		});
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				password = null;
				dispose();
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The zero-to-unbounded gap pushes both buttons to the right edge as the dialog widens.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(passwordPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
										.addGap(0, 0, Short.MAX_VALUE)
										.addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(cancelButton)))
						.addContainerGap()));
		// Linked sizes give OK and Cancel the larger of their two preferred widths, so the buttons
		// always match.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { cancelButton, okButton });
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(passwordPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(cancelButton))
						.addContainerGap()));
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { cancelButton, okButton });

		// Sizes the dialog to its preferred layout; nothing else sets a size.
		pack();
	}
}
