/*
 * A modal dialog that builds an e-mail from the saved mail options and the given license, lets the
 * user edit every field, and sends it over SMTP. The constructor fills the fields, and Send checks
 * only that To is not blank. It then runs sendMail() on a SwingWorker thread while the progress
 * dialog is shown. sendMail() reads the text fields as they stand at that moment, so edits made in
 * the dialog are what gets sent. done() hides the progress dialog, then closes this dialog on
 * success or keeps it open and shows the error.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.SendLicenseMailOptionsBean;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Mails a license (or, when an activation is given, its activation) to the license's user through
 * the mail server options set in Tools > Mail Server Options. The subject, message and attachment
 * name come from those options with the license's values put in for the {...} place holders.
 */
public final class SendMailDialog extends JDialog {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * Parent of the success and error messages shown from the worker's done().
	 */
	private final Frame owner;
	private LicenseBean license;
	/**
	 * May be null. When set, the attachment carries the activation text instead of the license
	 * text.
	 */
	private ActivationBean activation;
	/**
	 * Loaded once in the constructor and never reloaded. The fields are filled from it, and
	 * sendMail() takes the server, sender and login settings from it.
	 */
	private SendLicenseMailOptionsBean mailOptions;
	private ProgressDialog progressDialog;
	/**
	 * The text fields are read directly by sendMail() on the worker thread when Send is pressed.
	 */
	JTextField toField;
	JTextField ccField;
	JTextField bccField;
	JTextField subjectField;
	JTextField attachmentField;
	JEditorPane messagePane;
	JButton sendButton;
	private JButton cancelButton;
	private JLabel toLabel;
	private JLabel ccLabel;
	private JLabel bccLabel;
	private JLabel subjectLabel;
	private JLabel attachmentLabel;
	private JScrollPane messageScrollPane;
	private JPanel mailPanel;

	public SendMailDialog(Frame parent, ClientOptionsBean clientOptions, LicenseBean license, ActivationBean activation) {
		super(parent, true);
		this.owner = parent;
		this.license = license;
		this.activation = activation;
		this.mailOptions = SendLicenseMailOptionsBean.load();
		// Must run before the setText calls below, because the fields are created there.
		initComponents();

		// A null e-mail leaves the field empty, so Send then reports that no recipient is defined.
		toField.setText(license.getUserEMail());
		ccField.setText(mailOptions.getSmtpCC());
		bccField.setText(mailOptions.getSmtpBCC());
		// Each template goes through fill(), so a null template becomes an empty field rather than
		// failing.
		subjectField.setText(fill(mailOptions.getSmtpSubject()));
		attachmentField.setText(fill(mailOptions.getSmtpAttachment()));
		messagePane.setText(fill(mailOptions.getSmtpMessage()));

		// Only To and Subject get the shared text context menu.
		toField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		subjectField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		progressDialog = new ProgressDialog(parent);
		// initComponents() already called pack(), so centring uses the final size.
		setLocationRelativeTo(parent);
	}

	@Override
	protected JRootPane createRootPane() {
		ActionListener escapeListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		// WHEN_IN_FOCUSED_WINDOW lets ESC close the dialog whichever field has focus, without
		// sending anything.
		rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	/** Puts the license's values in for the place holders of a mail template. */
	private String fill(String template) {
		if (template == null) {
			return "";
		}
		// String.replace swaps every occurrence literally, and any null value becomes empty. For
		// example, "{Product-Name} {Product-Version}" with name "Editor" and a null version gives
		// "Editor ". Place holders not listed here stay as typed.
		return template.replace("{User-FullName}", nvl(license.getUserFullName()))
				.replace("{User-RegisteredTo}", nvl(license.getUserRegisteredTo()))
				.replace("{User-Company}", nvl(license.getUserCompany()))
				.replace("{Product-Name}", nvl(license.getProduct().getProductName()))
				.replace("{Product-Edition}", nvl(license.getProduct().getProductEdition()))
				.replace("{Product-Version}", nvl(license.getProduct().getProductVersion()))
				.replace("{License-ID}", String.valueOf(license.getLicenseID()));
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	private void initComponents() {
		mailPanel = new JPanel();
		toLabel = new JLabel();
		ccLabel = new JLabel();
		bccLabel = new JLabel();
		subjectLabel = new JLabel();
		attachmentLabel = new JLabel();
		toField = new JTextField();
		ccField = new JTextField();
		bccField = new JTextField();
		subjectField = new JTextField();
		attachmentField = new JTextField();
		messageScrollPane = new JScrollPane();
		messagePane = new JEditorPane();
		sendButton = new JButton();
		cancelButton = new JButton();

		// The window close button behaves like Cancel and ESC: it disposes the dialog without
		// sending.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Send License E-Mail");

		mailPanel.setBorder(BorderFactory.createTitledBorder("E-Mail"));
		toLabel.setText("To:");
		ccLabel.setText("CC:");
		bccLabel.setText("BCC:");
		subjectLabel.setText("Subject:");
		attachmentLabel.setText("Attachment:");
		// With text/html the template is rendered, and getText() returns HTML markup, which
		// sendMail() sends as the text/html body.
		messagePane.setContentType("text/html");
		messageScrollPane.setViewportView(messagePane);

		GroupLayout mailPanelLayout = new GroupLayout(mailPanel);
		mailPanel.setLayout(mailPanelLayout);
		// Labels form one column and fields another. The To field's minimum width of 450 sets the
		// width of the whole field column.
		mailPanelLayout.setHorizontalGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(mailPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(mailPanelLayout.createSequentialGroup()
										.addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(toLabel).addComponent(ccLabel).addComponent(bccLabel)
												.addComponent(subjectLabel).addComponent(attachmentLabel))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(toField, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
												.addComponent(ccField).addComponent(bccField)
												.addComponent(subjectField).addComponent(attachmentField)))
								.addComponent(messageScrollPane))
						.addContainerGap()));
		// Each label sits on its field's baseline, and the message pane takes any extra height
		// from a default of 250.
		mailPanelLayout.setVerticalGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(mailPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(toLabel).addComponent(toField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(ccLabel).addComponent(ccField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(bccLabel).addComponent(bccField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(subjectLabel).addComponent(subjectField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(attachmentLabel).addComponent(attachmentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(messageScrollPane, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
						.addContainerGap()));

		sendButton.setText("Send");
		sendButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				sendButtonActionPerformed();
			}
		});
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(mailPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
										.addGap(0, 0, Short.MAX_VALUE)
										.addComponent(sendButton)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(cancelButton)))
						.addContainerGap()));
		// Send and Cancel are given the same width.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { cancelButton, sendButton });
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(mailPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(sendButton).addComponent(cancelButton))
						.addContainerGap()));

		pack();
	}

	private void sendButtonActionPerformed() {
		// A whitespace-only To is rejected here. Blank CC and BCC are allowed and skipped later.
		if (toField.getText().trim().isEmpty()) {
			JOptionPane.showMessageDialog(this, "Recipient e-mail address is not defined.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The worker's result is null on success or the error text on failure. done() relies on
		// that split.
		SwingWorker<String, Object> worker = new SwingWorker<String, Object>() {
			@Override
			protected String doInBackground() {
				try {
					sendMail();
					return null;
				} catch (Exception e) {
					logger.error("SendMailDialog101", e);
					// Some exceptions have no message, so toString() is used instead. A failure
					// therefore never returns null, which done() would read as success.
					return e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
				}
			}

			@Override
			protected void done() {
				progressDialog.setVisible(false);
				String error = null;
				try {
					// doInBackground catches Exception itself, so this catch covers what get()
					// throws for other failures or cancellation.
					error = get();
				} catch (Exception e) {
					error = e.getLocalizedMessage();
				}
				// On failure the dialog stays open with the user's edits, so Send can be tried
				// again.
				if (error == null) {
					JOptionPane.showMessageDialog(owner, "License e-mail is sent successfully.", "Successful", JOptionPane.INFORMATION_MESSAGE);
					dispose();
				} else {
					JOptionPane.showMessageDialog(owner, "License e-mail could not be sent.\nError: " + error, "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		// The worker is started before the progress dialog is shown, so the work is already under
		// way when the dialog appears. done() hides it afterwards.
		worker.execute();
		progressDialog.setMessage("Sending e-mail...");
		progressDialog.setVisible(true);
	}

	/**
	 * Sends the e-mail as the fields show it. The attachment holds the license text, or the
	 * activation text when an activation was given; an empty attachment name sends none.
	 */
	void sendMail() throws Exception {
		Properties props = new Properties();
		props.put("mail.smtp.host", mailOptions.getSmtpHost());
		props.put("mail.smtp.port", String.valueOf(mailOptions.getSmtpPort()));
		props.put("mail.smtp.connectiontimeout", 5000);
		props.put("mail.smtp.timeout", 5000);
		// Sent as the string "true" or "false" from the authentication option.
		props.put("mail.smtp.auth", String.valueOf(mailOptions.isUseAuthentication()));
		// STARTTLS upgrades a plain connection once it is open.
		if (mailOptions.isUseTLS()) {
			props.put("mail.smtp.starttls.enable", "true");
		}
		// Port 465 turns on SSL from the start of the connection. Any other port connects plain
		// and relies on STARTTLS if TLS is ticked. On 465 with TLS ticked, both properties are
		// set.
		if (mailOptions.getSmtpPort() == 465) {
			props.put("mail.smtp.ssl.enable", "true");
		}
		Session session;
		if (mailOptions.isUseAuthentication()) {
			final String username = mailOptions.getSmtpUserName();
			final String password = mailOptions.getSmtpPassword();
			// The user name and password are captured once from the options, and JavaMail asks
			// this authenticator for them when the server requires a login.
			session = Session.getInstance(props, new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(username, password);
				}
			});
		} else {
			session = Session.getInstance(props);
		}

		MimeMessage message = new MimeMessage(session);
		// A null or empty sender name sends the bare address. Otherwise the name is added as the
		// personal part of the From header.
		if (mailOptions.getSmtpFromName() == null || mailOptions.getSmtpFromName().isEmpty()) {
			message.setFrom(new InternetAddress(mailOptions.getSmtpFromEMail()));
		} else {
			message.setFrom(new InternetAddress(mailOptions.getSmtpFromEMail(), mailOptions.getSmtpFromName()));
		}
		// parse() accepts a comma-separated list, so several recipients can be given. A malformed
		// address throws, and the worker reports the error.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toField.getText()));
		// CC and BCC are set only when not blank, because parsing an empty list would give no
		// recipients for that header.
		if (!ccField.getText().trim().isEmpty()) {
			message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(ccField.getText()));
		}
		if (!bccField.getText().trim().isEmpty()) {
			message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bccField.getText()));
		}
		// The subject is encoded as UTF-8 so non-ASCII characters survive.
		message.setSubject(subjectField.getText(), "UTF-8");

		// The body part is added first and the optional attachment second.
		Multipart multipart = new MimeMultipart();
		MimeBodyPart messageBody = new MimeBodyPart();
		messageBody.setContent(messagePane.getText(), "text/html; charset=UTF-8");
		multipart.addBodyPart(messageBody);
		// The attachment name is trimmed, and a blank name sends the mail without any attachment.
		if (!attachmentField.getText().trim().isEmpty()) {
			MimeBodyPart attachment = new MimeBodyPart();
			// The activation text is chosen whenever an activation was passed in. Otherwise the
			// license text is used.
			attachment.setText(activation != null ? activation.getActivationString() : license.getLicenseString(), "UTF-8");
			attachment.setFileName(attachmentField.getText().trim());
			multipart.addBodyPart(attachment);
		}
		message.setContent(multipart);
		message.setSentDate(new Date());
		// Opens the connection, sends and closes it using the session properties. Any failure
		// propagates to the worker, which turns it into the message shown in done().
		Transport.send(message);
	}
}
