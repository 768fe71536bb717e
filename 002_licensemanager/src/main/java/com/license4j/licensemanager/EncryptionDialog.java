/*
 * Collects a new password for an encrypted backup, or the choice to skip encryption, in a modal
 * dialog and returns it through showDialog. OK runs okButtonActionPerformed, which tests the
 * checkbox first, then requires a non-empty password equal to its confirmation. A failed check
 * shows an error and leaves the dialog open with the fields as typed. Only a passing check or the
 * ticked checkbox sets password and disposes; Cancel clears it, and Escape or the close box
 * dispose without touching it.
 */
package com.license4j.licensemanager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Asks for the password that encrypts a product backup. showDialog returns the password, "-1" when
 * the backup is to be written without encryption, or null when cancelled.
 */
public final class EncryptionDialog extends JDialog {

	/**
	 * Shared by all instances; used only to note that a password was accepted, never its text.
	 */
	private static Logger logger = Logger.getRootLogger();

	/**
	 * Stays null on a new dialog until OK passes its checks or the checkbox is ticked; Cancel
	 * resets it to null.
	 */
	private String password;
	JCheckBox noEncryptionCheckBox;
	JPasswordField passwordField;
	JPasswordField confirmField;
	JButton okButton;
	private JButton cancelButton;
	private JLabel passwordLabel;
	private JLabel confirmLabel;
	private JPanel passwordPanel;

	public EncryptionDialog(Frame parent) {
		// Modal, so setVisible in showDialog blocks until the dialog is disposed.
		super(parent, true);
		initComponents();
		// Centred only after initComponents has packed the dialog to its final size.
		setLocationRelativeTo(parent);
		// Enter in either password field presses OK and so runs the same checks as a click.
		getRootPane().setDefaultButton(okButton);
	}

	/** Blocks until the dialog is disposed. */
	public String showDialog() {
		setVisible(true);
		return password;
	}

	@Override
	protected JRootPane createRootPane() {
		// Called from JDialog's constructor, before initComponents, so Escape works as soon as the
		// dialog is shown, from any focused component.
		ActionListener escapeListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	private void initComponents() {
		passwordPanel = new JPanel();
		passwordLabel = new JLabel();
		confirmLabel = new JLabel();
		passwordField = new JPasswordField();
		confirmField = new JPasswordField();
		noEncryptionCheckBox = new JCheckBox();
		okButton = new JButton();
		cancelButton = new JButton();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Backup Encryption");

		passwordPanel.setBorder(BorderFactory.createTitledBorder("Backup File Password"));
		passwordLabel.setText("Password:");
		confirmLabel.setText("Confirm Password:");
		noEncryptionCheckBox.setText("Do not encrypt backup file");
		// Ticking the box disables both password fields and unticking enables them again; the text
		// they hold is kept but ignored while the box is ticked, since okButtonActionPerformed
		// tests the box first.
		noEncryptionCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				passwordField.setEnabled(!noEncryptionCheckBox.isSelected());
				confirmField.setEnabled(!noEncryptionCheckBox.isSelected());
			}
		});

		GroupLayout passwordPanelLayout = new GroupLayout(passwordPanel);
		passwordPanel.setLayout(passwordPanelLayout);
		passwordPanelLayout.setHorizontalGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(passwordPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(passwordPanelLayout.createSequentialGroup()
										.addGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(passwordLabel).addComponent(confirmLabel))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
												.addComponent(confirmField)))
								.addComponent(noEncryptionCheckBox))
						.addContainerGap()));
		passwordPanelLayout.setVerticalGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(passwordPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(passwordLabel).addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(passwordPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(confirmLabel).addComponent(confirmField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(noEncryptionCheckBox)
						.addContainerGap()));

		okButton.setText("OK");
		// Fixed preferred size of 75 by 23; linkSize below makes Cancel match the larger of the
		// two buttons.
		okButton.setPreferredSize(new Dimension(75, 23));
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed();
			}
		});
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Cleared here so a Cancel after an earlier accepted entry still reports
				// cancellation.
				password = null;
				dispose();
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The unbounded leading gap pushes OK and Cancel to the right edge as the dialog widens.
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

		pack();
	}

	private void okButtonActionPerformed() {
		// Tested before the fields, so a ticked box returns "-1" even when the fields are empty or
		// differ.
		if (noEncryptionCheckBox.isSelected()) {
			password = "-1";
			dispose();
			return;
		}
		char[] first = passwordField.getPassword();
		// An empty password keeps the dialog open: the message is shown and the method returns
		// without dispose, so the user can type again.
		if (first.length == 0) {
			JOptionPane.showMessageDialog(this, "Password can not be empty.", "Password Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Arrays.equals compares length and every character, so "abc" against "abd", or "abc"
		// against "abcd", both fail and show the mismatch message.
		if (!Arrays.equals(first, confirmField.getPassword())) {
			JOptionPane.showMessageDialog(this, "Passwords do not match.", "Password Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Only the event is logged, at debug level; the password itself is not written.
		logger.debug("Backup password entered");
		// Converted to a String only after both checks pass; this is the value showDialog returns.
		password = new String(first);
		dispose();
	}
}
