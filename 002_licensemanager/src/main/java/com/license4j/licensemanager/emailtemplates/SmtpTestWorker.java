/*
 * Background task that sends one HTML test message using the SMTP values currently typed into
 * SmtpSettingsDialog, not the saved bean. doInBackground builds JavaMail properties and a session,
 * addresses the message from the From address back to that same address, and sends it, recording
 * any exception in success and errorMessage. done() then hides the dialog's shared progress dialog
 * and reports cancellation, success or the recorded error.
 */
package com.license4j.licensemanager.emailtemplates;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class SmtpTestWorker extends SwingWorker {
    private Session session;
    /**
     * Starts true and is set false only by the catch in doInBackground; done() reads it unless the
     * task was cancelled.
     */
    private boolean success = true;
    /**
     * Filled from getLocalizedMessage(); if that returns null, string concatenation shows the word
     * null in the error dialog.
     */
    private String errorMessage = "";
    private SmtpSettingsDialog dialog;

    SmtpTestWorker(final SmtpSettingsDialog dialog) {
        super();

        this.dialog = dialog;
    }

    @Override
    protected void done() {
        // Hidden first on every outcome, cancellation included.
        dialog.progressDialog.setVisible(false);

        // Cancellation comes from the test button handler calling cancel(true) and takes priority
        // over the success flag.
        if (this.isCancelled()) {
            JOptionPane.showMessageDialog(dialog.owner, "Test e-mail process is terminated.", "Terminated", JOptionPane.ERROR_MESSAGE);
        } else {
            if (success) {
                JOptionPane.showMessageDialog(dialog.owner, "Test e-mail is sent sucessfully.", "Successful", JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(dialog.owner, "Test e-mail could not be sent.\nError: " + errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    @Override
    protected Object doInBackground() {
        try {
            final Properties props = new Properties();
            props.put("mail.smtp.host", dialog.hostField.getText());
            props.put("mail.smtp.port", String.valueOf(dialog.portField.getText()));
            // Connection and read timeouts are both 5000 milliseconds, so an unreachable server
            // fails after about five seconds instead of holding the progress dialog open.
            props.put("mail.smtp.connectiontimeout", 5000);
            props.put("mail.smtp.timeout", 5000);
            // mail.smtp.auth is set explicitly in both branches.
            if (dialog.requireAuthCheckBox.isSelected()) {
                props.put("mail.smtp.auth", "true");
            } else {
                props.put("mail.smtp.auth", "false");
            }
            // STARTTLS is requested independently of the port check below, so both properties can
            // be set together.
            if (dialog.useTlsCheckBox.isSelected()) {
                props.put("mail.smtp.starttls.enable", "true");
            }
            // port 465 expects implicit SSL
            if ((dialog.portField.getText()!=null)&&dialog.portField.getText().trim().compareToIgnoreCase("465")==0) {
                props.put("mail.smtp.ssl.enable", "true");
            }


            // The credentials are read once here and captured by the Authenticator, which JavaMail
            // calls when the server asks for a login.
            if (dialog.requireAuthCheckBox.isSelected()) {
                final String username = dialog.userNameField.getText();
                final String password = new String(dialog.passwordField.getPassword());

                session = Session.getInstance(props,
                        new Authenticator() {
                            @Override
                            protected PasswordAuthentication getPasswordAuthentication() {
                                return new PasswordAuthentication(username, password);
                            }
                        });
            } else {
                session = Session.getInstance(props);
            }

            final MimeMessage message = new MimeMessage(session);
            if (dialog.fromNameField.getText().isEmpty()) {
                message.setFrom(new InternetAddress(dialog.fromEmailField.getText()));
            } else {
                message.setFrom(new InternetAddress(dialog.fromEmailField.getText(), dialog.fromNameField.getText()));
            }
            message.setSubject("Test e-mail for License4J License Manager");

            // The only recipient is the From address, so a successful test lands in the sender's
            // own mailbox.
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(dialog.fromEmailField.getText()));

            final Multipart multipart = new MimeMultipart();
            final MimeBodyPart messageBody = new MimeBodyPart();
            // Local-time timestamp with seconds, so repeated test mails can be told apart.
            final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final Calendar cal = Calendar.getInstance();

            final StringBuilder builder = new StringBuilder();
            builder.append("<h3>Test e-mail for License4J License Manager</h3>")
                    .append("<p>e-mail test is successful.<br><br>").append(dateFormat.format(cal.getTime())).append("</p>");

            builder.append("<br><br><br><br><br>");


            messageBody.setContent(builder.toString(), "text/html");
            multipart.addBodyPart(messageBody);
            // A single-part multipart holding only the HTML body.
            message.setContent(multipart);

            message.setSentDate(new Date());
            Transport.send(message);
        } catch (Exception e) {
            success = false;
            this.errorMessage=e.getLocalizedMessage();
            // Logged under a fixed tag with the stack trace.
            SmtpSettingsDialog.logger.error("SendLicenseMailServerSettingsJDialog101", e);
        }
        // The return value is unused; results travel through the fields read in done().
        return null;
            }
        }
