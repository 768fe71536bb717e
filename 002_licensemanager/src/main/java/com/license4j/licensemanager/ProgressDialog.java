/*
 * Modal, non-resizable dialog that shows a centered message above an indeterminate progress bar.
 * setMessage changes the text, and setVisible(false) restores the default text unless the message
 * marks license generation. Because the dialog is modal, showing it blocks the calling code until
 * something else hides it.
 */
package com.license4j.licensemanager;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public final class ProgressDialog extends JDialog {

	/**
	 * Stays null until setMessage or a hide sets it, even though the label starts with the default
	 * text, so getMessage can return null.
	 */
	private String message;

	public ProgressDialog(java.awt.Frame parent) {
		super(parent, true);

		panel = new JPanel();
		progressBar = new JProgressBar();
		messageLabel = new JLabel();

		setTitle("Processing");
		setResizable(false);

		progressBar.setIndeterminate(true);

		messageLabel.setFont(new Font("Monospaced", 0, 12));
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messageLabel.setText("Processing, please wait...");
		messageLabel.setToolTipText("");

		GroupLayout panelLayout = new GroupLayout(panel);
		panel.setLayout(panelLayout);
		panelLayout.setHorizontalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panelLayout.createSequentialGroup().addContainerGap().addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE).addComponent(messageLabel, GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)).addContainerGap()));
		panelLayout.setVerticalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panelLayout.createSequentialGroup().addGap(25, 25, 25).addComponent(messageLabel).addGap(25, 25, 25).addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).addContainerGap()));

		getContentPane().add(panel, BorderLayout.CENTER);

		pack();

		setLocationRelativeTo(parent);
	}

	public final void setMessage(String msg) {
		message = msg;
		messageLabel.setText(msg);
	}

	public final String getMessage() {
		return message;
	}

	/**
	 * For example, a message of "Generating licenses... 4 of 10" survives hiding and shows again
	 * on the next setVisible(true), while "Exporting..." is replaced by the default text.
	 */
	public final void setVisible(boolean visible) {
		// On hide, fall back to the default text unless licenses are being generated
		if (!visible && (message == null || !message.startsWith("Generating licenses..."))) {
			message = "Processing, please wait...";
			messageLabel.setText(message);
		}

		super.setVisible(visible);
	}

	private JLabel       messageLabel;
	private JPanel       panel;
	private JProgressBar progressBar;
}
