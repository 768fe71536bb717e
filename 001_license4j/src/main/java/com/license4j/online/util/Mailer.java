/*
 * Builds and sends the server's e-mails with JavaMail, using the SMTP fields of the shared
 * settings bean. The two notification methods choose a template type and recipient. send loads
 * that template and fills its placeholders from the product, license, activation, modification key
 * and result text. sendMail then builds the MIME message and sends it. sendAdminMessage skips
 * templates and goes straight to sendMail. Failures are logged rather than thrown, so a mail
 * problem does not break the request or task that asked for the mail.
 */
package com.license4j.online.util;

import com.license4j.licensemanager.LocalDatabaseActions;
import com.license4j.licensemanager.beans.ALGASSettingsBean;
import com.license4j.licensemanager.beans.ALGASUserNotificationSMTPSettingsBean;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Sends the server's e-mails through the SMTP settings of the server's settings row. The servlets
 * pass the notification type; the template of type + 1 (see Settings.initNotificationSettings) is
 * used for the server admins (To address of the SMTP settings), and that of type + 1001 for the
 * licensee (the license's e-mail, admins in BCC through {Server-Admins}).
 */
public class Mailer {

    private static final Logger logger = Logger.getLogger("serverlog");

    private final LocalDatabaseActions localDatabaseActions;
    /**
     * The same bean object is read at each send, so changes made to it are used by the next mail.
     */
    private final ALGASSettingsBean settingsBean;

    public Mailer(LocalDatabaseActions localDatabaseActions, ALGASSettingsBean settingsBean) {
        this.localDatabaseActions = localDatabaseActions;
        this.settingsBean = settingsBean;
    }

    /**
     * An expiry call with type 24 uses template 25 and goes to the SMTP To address, with the
     * template's BCC.
     */
    public void sendNotification(HttpServletRequest request, ProductBean product, LicenseBean license, ActivationBean activation, ModificationKeyBean modificationKey, int type, String status) {
        send(settingsBean.getSmtpTo(), null, type + 1, request, product, license, activation, modificationKey, status);
    }

    /**
     * userEMail and bcc replace the license's e-mail and the template's BCC when not null.
     */
    public void sendUserNotification(HttpServletRequest request, ProductBean product, LicenseBean license, ActivationBean activation, ModificationKeyBean modificationKey, String userEMail, String bcc, int type, String status) {
        // With neither a given address nor a license, the recipient stays null, and sendMail then
        // sends nothing.
        if (userEMail == null && license != null) {
            userEMail = license.getUserEMail();
        }
        send(userEMail, bcc, type + 1001, request, product, license, activation, modificationKey, status);
    }

    /**
     * A plain message to the server admins (access list blocks and unblocks).
     */
    public void sendAdminMessage(String subject, String message) {
        try {
            sendMail(settingsBean.getSmtpTo(), null, subject, message, null, null);
        } catch (Exception ex) {
            logger.error("MAILER103", ex);
        }
    }

    /**
     * Shared by both notification paths: the template is looked up by this server's algasID and
     * the offset type, and then subject, body, BCC and attachment name are filled the same way.
     */
    private void send(String to, String bcc, int templateType, HttpServletRequest request, ProductBean product, LicenseBean license, ActivationBean activation, ModificationKeyBean modificationKey, String status) {
        try {
            List<ALGASUserNotificationSMTPSettingsBean> templates = localDatabaseActions.getAlgasUserNotificationSmtpSettingsDao().queryBuilder()
                    .where().eq("algasID", settingsBean.getAlgasID()).and().eq("notificationType", templateType).query();
            // A missing template is logged, and the mail is dropped rather than sent empty.
            if (templates.isEmpty()) {
                logger.error("MAILER101 no e-mail template of type " + templateType);
                return;
            }
            // When several rows match, the first one returned is used.
            ALGASUserNotificationSMTPSettingsBean template = templates.get(0);
            // Callers may pass only the license; its product then fills the product placeholders.
            if (product == null && license != null) {
                product = license.getProduct();
            }
            if (bcc == null) {
                bcc = template.getSmtpBCC();
            }
            String attachmentName = null;
            String attachment = null;
            // The license string goes out as a text attachment only when the template asks for it
            // and the license has one.
            if (template.isSmtpAttachLicenseString() && license != null && license.getLicenseString() != null) {
                attachmentName = fill(template.getSmtpAttachmentName(), product, license, activation, modificationKey, status);
                attachment = license.getLicenseString();
            }
            sendMail(to, fill(bcc, product, license, activation, modificationKey, status),
                    fill(template.getSmtpSubject(), product, license, activation, modificationKey, status),
                    fill(template.getSmtpMessage(), product, license, activation, modificationKey, status), attachmentName, attachment);
        } catch (Exception ex) {
            // The log names the status and the caller's address, or "server" for the timer tasks,
            // which pass no request.
            logger.error("MAILER102 (" + status + " from " + (request == null ? "server" : request.getRemoteAddr()) + ")", ex);
        }
    }

    /**
     * Plain string replacement of brace placeholders: a placeholder whose object is null stays in
     * the text as written, and a null field becomes the empty string through value.
     */
    private String fill(String text, ProductBean product, LicenseBean license, ActivationBean activation, ModificationKeyBean modificationKey, String status) {
        if (text == null) {
            return null;
        }
        // This replacement runs on every text, the BCC included, so a template BCC of
        // {Server-Admins} sends a copy of the licensee's mail to the admin addresses.
        text = text.replace("{Server-Admins}", value(settingsBean.getSmtpTo()));
        text = text.replace("{Request-ResultMessage}", value(status));
        if (product != null) {
            text = text.replace("{Product-Name}", value(product.getProductName()));
        }
        if (license != null) {
            // Counts only activations not flagged deactivated; a license with three activations,
            // one of them deactivated, shows 2 for {Activation-TotalCount}.
            int activeCount = 0;
            if (license.getActivations() != null) {
                for (ActivationBean a : license.getActivations()) {
                    if (!a.isDeactivated()) {
                        activeCount++;
                    }
                }
            }
            text = text.replace("{License-ID}", String.valueOf(license.getLicenseID()))
                    .replace("{License-LicenseString}", value(license.getLicenseString()))
                    .replace("{License-ValidityExpiration}", expiration(license, license.getValidityPeriod()))
                    .replace("{License-MaintenanceExpiration}", expiration(license, license.getMaintenancePeriod()))
                    .replace("{Product-Edition}", value(license.getValidProductEdition()))
                    .replace("{Product-Version}", value(license.getValidProductVersion()))
                    .replace("{User-FullName}", value(license.getUserFullName()))
                    .replace("{User-RegisteredTo}", value(license.getUserRegisteredTo()))
                    .replace("{User-Company}", value(license.getUserCompany()))
                    .replace("{Activation-TotalCount}", String.valueOf(activeCount))
                    .replace("{Activation-AllowedCount}", String.valueOf(license.getAllowedActivationCount()));
        }
        if (activation != null) {
            text = text.replace("{Activation-ID}", String.valueOf(activation.getActivationID()));
        }
        if (modificationKey != null) {
            text = text.replace("{ModificationKey-ID}", String.valueOf(modificationKey.getModificationID()))
                    .replace("{ModificationKey-LicenseString}", value(modificationKey.getLicenseString()));
        }
        return text;
    }

    /**
     * The date a period of days ends, counted from the license's generation date ("" without one).
     */
    static String expiration(LicenseBean license, int days) {
        // Returns "" for a period that does not end or a license without a generation date, which
        // leaves the placeholder empty.
        if (days <= 0 || license.getGenerationDate() == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(license.getGenerationDate());
        // DAY_OF_YEAR rolls into the next year when needed, so 30 days from day 350 of a 365-day
        // year land on day 15 of the next.
        cal.add(Calendar.DAY_OF_YEAR, days);
        // A new formatter is made per call, since SimpleDateFormat keeps mutable state.
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    private void sendMail(String to, String bcc, String subject, String html, String attachmentName, String attachment) throws Exception {
        // No host or no recipient means no mail and no error, which is how an unconfigured server
        // or a license without an e-mail is handled.
        if (settingsBean.getSmtpHost() == null || settingsBean.getSmtpHost().isEmpty() || to == null || to.trim().isEmpty()) {
            return;
        }
        Properties props = new Properties();
        props.put("mail.smtp.host", settingsBean.getSmtpHost());
        props.put("mail.smtp.port", String.valueOf(settingsBean.getSmtpPort()));
        props.put("mail.smtp.auth", String.valueOf(settingsBean.isSmtpAuth()));
        props.put("mail.smtp.starttls.enable", String.valueOf(settingsBean.isSmtpTLS()));
        // Connection and read timeouts of 20,000 ms keep a stalled SMTP server from holding the
        // calling thread indefinitely.
        props.put("mail.smtp.connectiontimeout", "20000");
        props.put("mail.smtp.timeout", "20000");
        Session session;
        // The authenticator is installed only with SMTP auth on; the credentials are read from the
        // bean when the session asks for them.
        if (settingsBean.isSmtpAuth()) {
            session = Session.getInstance(props, new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(settingsBean.getSmtpUsername(), settingsBean.getSmtpPassword());
                }
            });
        } else {
            session = Session.getInstance(props);
        }
        MimeMessage message = new MimeMessage(session);
        // The sender name is encoded as UTF-8, so non-ASCII names survive in the header.
        message.setFrom(new InternetAddress(settingsBean.getSmtpFrom(), settingsBean.getSmtpFromName(), "UTF-8"));
        // InternetAddress.parse splits on commas, so lists written with semicolons are turned into
        // comma lists first.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to.replace(';', ',')));
        if (bcc != null && !bcc.trim().isEmpty()) {
            message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc.replace(';', ',')));
        }
        message.setSubject(subject, "UTF-8");
        message.setSentDate(new Date());
        // Without an attachment the body is a single HTML part; with one, a multipart holds the
        // HTML body followed by the license text file under the filled attachment name.
        if (attachment == null) {
            message.setContent(html, "text/html; charset=UTF-8");
        } else {
            MimeBodyPart body = new MimeBodyPart();
            body.setContent(html, "text/html; charset=UTF-8");
            MimeBodyPart file = new MimeBodyPart();
            file.setDataHandler(new DataHandler(new ByteArrayDataSource(attachment, "text/plain; charset=UTF-8")));
            file.setFileName(attachmentName);
            MimeMultipart multipart = new MimeMultipart();
            multipart.addBodyPart(body);
            multipart.addBodyPart(file);
            message.setContent(multipart);
        }
        // Transport.send opens a connection, sends the message and closes the connection for each
        // message.
        Transport.send(message);
    }
}
