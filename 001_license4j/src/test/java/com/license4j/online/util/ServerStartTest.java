package com.license4j.online.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.license4j.licensemanager.LocalDatabaseActions;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server's start (Settings) on the shipped kind of config, against the local PostgreSQL.
 */
class ServerStartTest {

    @TempDir
    Path catalinaBase;
    private Settings settings;

    static String url(String database) {
        return "jdbc:postgresql://127.0.0.1:5432/" + database + "?user=postgres&password=";
    }

    /** A new database prepared by the desktop manager's database class. */
    static void prepareDatabase(String database) throws Exception {
        try (Connection c = DriverManager.getConnection(url("postgres")); Statement s = c.createStatement()) {
            s.execute("drop database if exists " + database + " with (force)");
        }
        new LocalDatabaseActions(url(database), new Properties()).destroyConnection();
    }

    static Settings start(Path catalinaBase, String jdbcUrl) throws Exception {
        System.setProperty("catalina.base", catalinaBase.toString());
        if (jdbcUrl != null) {
            Files.createDirectories(catalinaBase.resolve("conf"));
            Files.writeString(catalinaBase.resolve("conf/license4j-server.conf"), "jdbc-url=" + jdbcUrl + "\n");
        }
        return new Settings(null);
    }

    @AfterEach
    void stop() {
        if (settings != null) {
            settings.deactivate2();
        }
    }

    @Test
    void missingConfigFile() throws Exception {
        settings = start(catalinaBase, null);
        assertFalse(settings.isRunning());
        assertTrue(settings.getNotRunningReason().startsWith("Config File Error: Does not exist."));
    }

    @Test
    void badJdbcUrl() throws Exception {
        settings = start(catalinaBase, "jdbc:derby:memory:x");
        assertFalse(settings.isRunning());
        assertTrue(settings.getNotRunningReason().startsWith("Config File Error: JDBC URL format error."));
    }

    @Test
    void databaseWithoutSettingsRow() throws Exception {
        prepareDatabase("lm_server_norow");
        LocalDatabaseActions dba = new LocalDatabaseActions(url("lm_server_norow"), new Properties());
        dba.getLicense4JSettingsDao().deleteById(0L);
        dba.destroyConnection();
        settings = start(catalinaBase, url("lm_server_norow"));
        assertFalse(settings.isRunning());
        // the database class stops at its schema upgrade without row 0, so the server reports the
        // connection error
        assertTrue(settings.getNotRunningReason().startsWith("Database Error: Database connection error."), settings.getNotRunningReason());
    }

    /** A database named in the config that does not exist yet is created by the server's start. */
    @Test
    void missingDatabaseCreatedAtStart() throws Exception {
        try (Connection c = DriverManager.getConnection(url("postgres")); Statement s = c.createStatement()) {
            s.execute("drop database if exists lm_server_created with (force)");
        }
        settings = start(catalinaBase, url("lm_server_created"));
        assertNotNull(settings.getSettingsBean());
        assertFalse(settings.isLicenseValid());
    }

    /**
     * On a prepared database the server creates its settings row and reaches its own license
     * check, which refuses: not running, the reason set. The mailer built there sends through the
     * SMTP settings of the row and its seeded template.
     */
    @Test
    void preparedDatabaseReachesLicenseCheckAndMails() throws Exception {
        prepareDatabase("lm_server_start");
        settings = start(catalinaBase, url("lm_server_start"));
        assertNotNull(settings.getSettingsBean());
        assertFalse(settings.isLicenseValid());
        assertFalse(settings.isRunning());
        assertFalse(settings.getNotRunningReason().isEmpty());

        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        try {
            settings.getSettingsBean().setSmtpHost("127.0.0.1");
            settings.getSettingsBean().setSmtpPort(smtp.getSmtp().getPort());
            settings.getSettingsBean().setSmtpFrom("server@example.org");
            settings.getSettingsBean().setSmtpTo("admin@example.org");
            settings.getMailer().sendNotification(null, null, null, null, null, 4, "ACTIVATION_COMPLETED");
            assertTrue(smtp.waitForIncomingEmail(5000, 1));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            assertEquals("Successful Auto License Activation", mail.getSubject());
            assertEquals("admin@example.org", mail.getAllRecipients()[0].toString());
        } finally {
            smtp.stop();
        }
    }
}
