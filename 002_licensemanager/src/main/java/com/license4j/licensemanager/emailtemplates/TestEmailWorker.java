/*
 * Sends one HTML test message using the SMTP values currently typed into a
 * NotificationOptionsDialog, not its beans. doInBackground builds JavaMail properties from the
 * fields, adds a password authenticator when authentication is ticked, addresses every
 * semicolon-separated recipient and sends; an exception clears success and keeps its message.
 * done() hides the shared progress dialog and reports cancellation first, then success or the
 * error.
 */
package com.license4j.licensemanager.emailtemplates;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;

final class TestEmailWorker extends SwingWorker {

    private Session mailSession;
    /**
     * Starts true, so only a caught exception makes done() report failure.
     */
    private boolean success = true;
    private String errorMessage = "";
    private NotificationOptionsDialog dialog;

    TestEmailWorker(final NotificationOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected final void done() {
        dialog.progressDialog.setVisible(false);

        // Checked before success, so a run cancelled by the Test button handler reports
        // termination whatever success holds.
        if (isCancelled()) {
            JOptionPane.showMessageDialog(dialog.owner, "Test e-mail process is terminated.", "Terminated",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (success) {
            JOptionPane.showMessageDialog(dialog.owner, "Test e-mail is sent sucessfully.", "Successful",
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(dialog.owner, "E-Mail could not be sent.\nError: " + errorMessage, "Error",
                    JOptionPane.ERROR_MESSAGE);
        }

    }

    @Override
    protected final Object doInBackground() {
        try {
            Properties props = new Properties();
            props.put("mail.smtp.host", dialog.smtpHostField.getText());
            props.put("mail.smtp.port", String.valueOf(dialog.portField.getText()));
            // 5000 ms limits for connecting and for reading, so an unreachable or silent server
            // ends in an exception rather than holding the worker.
            props.put("mail.smtp.connectiontimeout", 5000);
            props.put("mail.smtp.timeout", 5000);

            if (dialog.authCheckBox.isSelected()) {
                props.put("mail.smtp.auth", "true");
            } else {
                props.put("mail.smtp.auth", "false");
            }

            if (dialog.tlsCheckBox.isSelected()) {
                props.put("mail.smtp.starttls.enable", "true");

                // SSL is enabled only when TLS is ticked and the port text is exactly 465; any
                // other port, e.g. 587, uses STARTTLS alone.
                if ((dialog.portField.getText() != null) && (dialog.portField.getText().compareToIgnoreCase("465") == 0)) {
                    props.put("mail.smtp.ssl.enable", "true");
                }
            }

            // Credentials are captured as final locals for the anonymous Authenticator, which the
            // session calls when the server asks for authentication.
            if (dialog.authCheckBox.isSelected()) {
                final String username = dialog.usernameField.getText();
                final String password = new String(dialog.passwordField.getPassword());  //returns the password as a char array, then converts it into a String

                mailSession = Session.getInstance(props,
                        new javax.mail.Authenticator() {
                            @Override
							protected final PasswordAuthentication getPasswordAuthentication() {
                                return new PasswordAuthentication(username, password);
                            }
                        });
            } else {
                mailSession = Session.getInstance(props);
            }

            MimeMessage message = new MimeMessage(mailSession);
            // An empty From Name gives a bare address; otherwise the name becomes the personal
            // part of the From header.
            if (dialog.fromNameField.getText().isEmpty()) {
                message.setFrom(new InternetAddress(dialog.fromAddressField.getText()));
            } else {
                message.setFrom(new InternetAddress(dialog.fromAddressField.getText(), dialog.fromNameField.getText()));
            }

            message.setSubject("Test e-mail for Auto License Generation and Activation Server");

            // split email addresses
            String[] recipients = StringUtils.split(dialog.toAddressField.getText(), ";");
            // StringUtils.split treats adjacent separators as one, so "a@x;;b@y" yields two
            // recipients; an unparsable part throws and fails the whole test.
            for (String recipient : recipients) {
                message.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
            }

            Multipart multiPart = new MimeMultipart();

            MimeBodyPart textPart = new MimeBodyPart();

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // HTML body with the current time
            StringBuilder sb = new StringBuilder();
            sb.append("<h3>Test e-mail for Auto License Generation and Activation Server</h3>");
            sb.append("<p>e-mail test is successful.<br><br>");
            sb.append(df.format(new Date()));
            sb.append("</p><br><br><br><br><br>");

            textPart.setContent(sb.toString(), "text/html");

            multiPart.addBodyPart(textPart);

            message.setContent(multiPart);

            message.setSentDate(new Date());

            // Transport.send connects with the session's properties and authenticator, sends the
            // message and closes the connection.
            Transport.send(message);

        } catch (Exception e) {
            success = false;
            errorMessage = e.getLocalizedMessage();
            NotificationOptionsDialog.logger.error("ALGANotificationOptionsJDialog103", e);
        }

        return null;
    }
}
