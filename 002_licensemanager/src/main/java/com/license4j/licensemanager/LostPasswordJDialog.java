/*
 * Asks for a user ID and e-mail address and hands them to a background worker that requests a
 * password reset. The OK button, also bound to Enter, starts that worker, closes this dialog and
 * then shows a progress dialog that the worker hides in its done step. Escape, Cancel and the
 * window close button only dispose. The two text fields, the progress dialog and the logger are
 * package-visible or static so the worker can reach them.
 */
package com.license4j.licensemanager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class LostPasswordJDialog extends javax.swing.JDialog {
	/**
	 * Created once in the constructor and still used after this dialog is disposed, since the
	 * worker hides it when the reset request ends.
	 */
	final ProgressDialog progressBar;
	/**
	 * Static so the worker can log through the dialog class without holding an instance.
	 */
	static Logger logger = Logger.getRootLogger();

	/**
	 * Creates new form LostPasswordJDialog
	 */
	public LostPasswordJDialog(java.awt.Frame parent, boolean modal) {
		// The dialog has no owner window and is modal.
		super((java.awt.Frame) null, true);
		initComponents();
		// Both fields share one static mouse listener from the main frame, so they react to the
		// mouse like the application's other text fields.
		this.userIdField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		this.emailField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		// Called after initComponents has packed the dialog, so the size is known when it is
		// centred on screen.
		this.setLocationRelativeTo(null);

		// Final, so the OK handler and the worker always see the same instance.
		progressBar = new ProgressDialog(null);
		// Enter anywhere in the dialog presses OK, which starts the reset request.
		this.getRootPane().setDefaultButton(okButton);
	}

	// Closes the dialog when Escape is pressed.
	protected JRootPane createRootPane() {
		ActionListener escapeListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				LostPasswordJDialog.this.dispose();
			}
		};

		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	private void initComponents() {
		accountPanel = new JPanel();
		userIdLabel = new JLabel();
		emailLabel = new JLabel();
		userIdField = new JTextField();
		emailField = new JTextField();
		cancelButton = new JButton();
		okButton = new JButton();

		// Closing the window disposes it without starting any request.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Lost Password");

		accountPanel.setBorder(BorderFactory.createTitledBorder("Account Information"));

		userIdLabel.setText("Unique User ID:");

		emailLabel.setText("E-Mail Address:");
		// Each field gets its own FilteredPlainDocument, built with a different argument per
		// field.
		userIdField.setDocument(new FilteredPlainDocument(9));
		emailField.setDocument(new FilteredPlainDocument(0));
		GroupLayout accountPanelLayout = new GroupLayout(accountPanel);
		accountPanel.setLayout(accountPanelLayout);
		accountPanelLayout.setHorizontalGroup(accountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(accountPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(accountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(userIdLabel)
								.addComponent(emailLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(accountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(emailField)
								.addComponent(userIdField))
						.addContainerGap()));
		// -1 is GroupLayout.DEFAULT_SIZE and 32767 is Short.MAX_VALUE; the growable trailing gap
		// collects extra height below the fields.
		accountPanelLayout.setVerticalGroup(accountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(accountPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(accountPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(userIdLabel)
								.addComponent(userIdField, javax.swing.GroupLayout.PREFERRED_SIZE,
										-1, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(accountPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(emailLabel)
								.addComponent(emailField, javax.swing.GroupLayout.PREFERRED_SIZE,
										-1, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap(-1, 32767)));

		cancelButton.setText("Cancel");
		cancelButton.setPreferredSize(new Dimension(75, 23));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		okButton.setText("Ok");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				// The worker copies both field texts in its constructor, on this event thread,
				// before the dialog is disposed.
				PasswordResetWorker worker = new PasswordResetWorker(LostPasswordJDialog.this);
				worker.execute();
				dispose();
				
				// The progress dialog is shown only after the worker has started and this dialog
				// is gone.
				progressBar.setMessage("Processing, please wait...");
				progressBar.setVisible(true);
			}
		});
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// A gap of at least 172 that can grow to Short.MAX_VALUE pushes OK and Cancel to the right
		// edge under the panel.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(accountPanel, GroupLayout.DEFAULT_SIZE, -1, 32767)
								.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 172, 32767)
										.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 75,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE,
												-1, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap()));

		// Axis 0 is SwingConstants.HORIZONTAL, so both buttons take the wider of their widths;
		// Cancel prefers 75 and OK is laid out at 75.
		layout.linkSize(0, new Component[] { cancelButton, okButton });

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(accountPanel, GroupLayout.DEFAULT_SIZE, -1, 32767)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, -1,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(okButton))
						.addContainerGap()));

		// Axis 1 is vertical, so the two buttons also share one height.
		layout.linkSize(1, new Component[] { cancelButton, okButton });
		pack();
	}

	/**
	 * Package-visible so PasswordResetWorker can read the entered text.
	 */
	JTextField emailField;
	JTextField userIdField;
	private JButton cancelButton;
	private JLabel emailLabel;
	private JPanel accountPanel;
	private JButton okButton;
	private JLabel userIdLabel;
}
