/*
 * Drives the main window's tools end to end against a PostgreSQL server and a local GreenMail SMTP
 * server. The class setup opens the window on embedded Derby and recreates the PostgreSQL database
 * lm_tools_test. The first test then switches storage to that database through the options dialog,
 * and the later tests that write rows go through the static databaseManager it leaves open. Tests
 * depend on @Order: the server row that test 2 creates owns the template in test 3. Dialogs are
 * built and clicked through private fields on the event thread. Clicks that raise an option pane
 * are queued with later and closed with answer.
 */
package com.license4j.licensemanager;

import static com.license4j.licensemanager.SwingDriver.answer;
import static com.license4j.licensemanager.SwingDriver.await;
import static com.license4j.licensemanager.SwingDriver.edt;
import static com.license4j.licensemanager.SwingDriver.field;
import static com.license4j.licensemanager.SwingDriver.later;
import static com.license4j.licensemanager.SwingDriver.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.license4j.licensemanager.beans.ALGASSettingsBean;
import com.license4j.licensemanager.beans.ALGASUserNotificationSMTPSettingsBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.ClientOptionsColumnSettingsBean;
import com.license4j.licensemanager.beans.LogBean;
import com.license4j.licensemanager.dialogs.ColumnSettingsDialog;
import com.license4j.licensemanager.dialogs.LogListDialog;
import com.license4j.licensemanager.emailtemplates.AccessProtectionDialog;
import com.license4j.licensemanager.emailtemplates.EmailTemplatesDialog;
import com.license4j.licensemanager.emailtemplates.SmtpSettingsDialog;
import com.license4j.licensemanager.options.DatabaseOptionsDialog;
import com.license4j.licensemanager.settings.AutoLicenseServerDialog;

import java.awt.Color;
import java.awt.Window;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Tools of the main window, behind the program's own license check: database storage options,
 * server settings, e-mail templates, mail server test, server log viewer, table colours and
 * column settings. The server tests run on the PostgreSQL database lm_tools_test.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ToolsTest {

    /**
     * Base URL: a database name and the query string are appended. Every connection logs in as
     * postgres with no password.
     */
    private static final String PG = "jdbc:postgresql://127.0.0.1:5432/";
    private static LicenseManagerMainJFrame frame;
    /**
     * Set in test 2 and reused as the template owner in test 3, so it is null if test 3 runs on
     * its own.
     */
    private static ALGASSettingsBean server;

    @BeforeAll
    static void derbyInUserFolder() throws Exception {
        // The program's app, user and log path properties all point at one new temporary folder.
        String folder = Files.createTempDirectory("lm-tools").toString();
        System.setProperty("license4j.localapppath", folder);
        System.setProperty("license4j.localuserpath", folder);
        System.setProperty("license4j.path.logs", folder);
        // The window opens on Derby. Test 1 moves it to PostgreSQL, and the teardown selects Derby
        // again.
        ClientOptionsBean.getInstance().setSelectedDatabaseType("derby");
        // Connects to the database test, because PostgreSQL will not drop the database a session
        // is connected to. The force option ends other sessions on lm_tools_test so the drop
        // cannot be blocked.
        try (Connection c = DriverManager.getConnection(PG + "test?user=postgres")) {
            c.createStatement().execute("drop database if exists lm_tools_test with (force)");
            c.createStatement().execute("create database lm_tools_test");
        }
        frame = edt(LicenseManagerMainJFrame::new);
        // Called directly on the test thread, giving the state the startup worker reaches after
        // the program's own license check.
        new DatabaseConnectionWorker(frame).openDatabase();
    }

    @AfterAll
    static void backToDerby() throws Exception {
        ClientOptionsBean.getInstance().setSelectedDatabaseType("derby");
        // Disposes every window, including any dialog a failed test left open.
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /** Rows of the local root category (ID 0) in lm_tools_test; -1 while the tables are not there. */
    private static int pgRootCategory() {
        // Opens a new connection on each call. The column name is quoted because PostgreSQL folds
        // unquoted names to lower case. Any failure, such as tables the program has not yet
        // created, gives -1, so until keeps polling.
        try (Connection c = DriverManager.getConnection(PG + "lm_tools_test?user=postgres");
                ResultSet rs = c.createStatement().executeQuery("select count(*) from categories where \"categoryID\" = 0")) {
            rs.next();
            return rs.getInt(1);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * type is the index chosen in the database type combo box. All fields are set and OK is
     * clicked inside one event-thread task, so fill returns once the click handler has returned.
     */
    private static void fill(DatabaseOptionsDialog d, int type, String port, String user, String password) throws Exception {
        edt(() -> {
            ((JComboBox<?>) field(d, "typeComboBox")).setSelectedIndex(type);
            ((JTextField) field(d, "hostField")).setText("127.0.0.1");
            ((JTextField) field(d, "portField")).setText(port);
            ((JTextField) field(d, "databaseField")).setText("lm_tools_test");
            ((JTextField) field(d, "usernameField")).setText(user);
            ((JTextField) field(d, "passwordField")).setText(password);
            ((JButton) field(d, "okButton")).doClick();
            return null;
        });
    }

    @Test
    @Order(1)
    void databaseOptionsSwitchFromDerbyToPostgresqlAfterAWrongPassword() throws Exception {
        // changeDatabase opens the modal options dialog, so it is queued rather than run with edt.
        later(() -> LicenseManagerMainJFrame.changeDatabase(frame));
        // The first attempt, with password wrong on port 3306, must end in the connection-error
        // pane.
        fill(await(DatabaseOptionsDialog.class), 2, "3306", "root", "wrong");
        assertTrue(answer(JOptionPane.OK_OPTION).contains("Database connection error."));
        // after the failed connection the code opens the options again
        fill(await(DatabaseOptionsDialog.class), 1, "5432", "postgres", "");
        // Exactly one root category row shows that the program has built its tables and root row
        // in lm_tools_test.
        until(() -> pgRootCategory() == 1);
        // Waits for the progress dialog to close before checking that the switch is complete.
        until(() -> !frame.progressDialog.isShowing());
        // load() reads the stored options rather than the live object, which proves the choice was
        // saved.
        assertEquals("postgresql", ClientOptionsBean.load().getSelectedDatabaseType());
    }

    @Test
    @Order(2)
    void serverSettingsSaveRolesAndAccessProtectionForTheServer() throws Exception {
        // The row is created directly through the DAO, so the dialog has a server with roles and
        // fail limits to edit.
        server = new ALGASSettingsBean();
        server.setAlgasHID("hid-1");
        server.setCatalinaBase("/srv/tomcat");
        server.setHostname("server1");
        server.setAutoActivationRole(true);
        server.setManualActivationRole(true);
        server.setAccessFailTimeInterval(10);
        server.setAccessFailTimeCount(5);
        server.setBlockFailTimeInterval(60);
        LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().create(server);

        AutoLicenseServerDialog dialog = edt(() -> new AutoLicenseServerDialog(frame, frame.clientOptions));
        edt(() -> {
            ((JCheckBox) field(dialog, "autoActivationRoleCheckBox")).setSelected(false);
            return null;
        });
        // Save answers with an option pane, so the click is queued and the pane is closed with
        // answer.
        later(((JButton) field(dialog, "saveButton"))::doClick);
        assertEquals("Server settings are saved.", answer(JOptionPane.OK_OPTION));
        later(((JButton) field(dialog, "accessButton"))::doClick);
        AccessProtectionDialog access = await(AccessProtectionDialog.class);
        // doClick toggles the check box and runs its listeners, which setSelected alone would not
        // do. OK is clicked in the same task.
        edt(() -> {
            ((JCheckBox) field(access, "failBlockCheckBox")).doClick();
            ((JButton) field(access, "okButton")).doClick();
            return null;
        });
        // read as the server's Settings finds its row
        until(() -> {
            // An empty result makes get(0) throw, and that counts as not yet.
            try {
                return LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().queryForEq("algasHID", "hid-1").get(0).isAccessFailCheckEnable();
            } catch (Exception e) {
                return false;
            }
        });
        // The row is read again after the wait. The checks are: save stored the unticked auto
        // role, kept the manual role and set the reload flag.
        ALGASSettingsBean read = LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().queryForEq("algasHID", "hid-1").get(0);
        assertFalse(read.isAutoActivationRole());
        assertTrue(read.isManualActivationRole());
        assertTrue(read.isReloadSettings());
    }

    @Test
    @Order(3)
    void userEmailTemplateIsSaved() throws Exception {
        // The template row exists before the dialog opens, so Save must update the subject of this
        // row rather than add a new one.
        ALGASUserNotificationSMTPSettingsBean template = new ALGASUserNotificationSMTPSettingsBean();
        template.setAlgas(server);
        template.setNotificationType(1);
        template.setSmtpSubject("Old subject");
        LicenseManagerMainJFrame.databaseManager.getAlgasUserNotificationSmtpSettingsDao().create(template);
        // Save is clicked inside an edt task, so the stored subject is checked as soon as the task
        // returns.
        EmailTemplatesDialog dialog = edt(() -> new EmailTemplatesDialog(frame, frame.clientOptions, server));
        edt(() -> {
            ((JTextField) field(dialog, "subjectField")).setText("Your license");
            ((JButton) field(dialog, "saveButton")).doClick();
            return null;
        });
        assertEquals("Your license", LicenseManagerMainJFrame.databaseManager.getAlgasUserNotificationSmtpSettingsDao()
                .queryForId(template.getAlgasusernotificationsmtpID()).getSmtpSubject());
    }

    @Test
    @Order(4)
    void smtpTestMailReachesTheMailServer() throws Exception {
        int port;
        // Port 0 lets the operating system pick a free port. The socket is closed at once so
        // GreenMail can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
        mail.start();
        try {
            SmtpSettingsDialog dialog = edt(() -> new SmtpSettingsDialog(frame, frame.clientOptions));
            edt(() -> {
                ((JTextField) field(dialog, "hostField")).setText("127.0.0.1");
                ((JTextField) field(dialog, "portField")).setText(String.valueOf(port));
                ((JTextField) field(dialog, "fromEmailField")).setText("vendor@example.com");
                return null;
            });
            // Test shows its result in an option pane, so the click is queued.
            later(((JButton) field(dialog, "testButton"))::doClick);
            assertEquals("Test e-mail is sent sucessfully.", answer(JOptionPane.OK_OPTION));
            // Exactly one message must have reached the local server.
            assertEquals(1, mail.getReceivedMessages().length);
        } finally {
            // Stopped even when an assertion fails, which frees the port.
            mail.stop();
        }
    }

    @Test
    @Order(5)
    void serverLogViewerListsLogRows() throws Exception {
        LogBean log = new LogBean();
        log.setActionID(9);
        log.setDescription("STARTUP: server1 started.");
        // Stored through createEntity, so the viewer has exactly one row to list.
        LicenseManagerMainJFrame.databaseManager.createEntity(13, log);
        // Queued, because the viewer is awaited as a separate window.
        later(() -> LicenseManagerMainJFrame.showAutoLicenseServerLogViewer(frame));
        LogListDialog viewer = await(LogListDialog.class);
        JTable table = field(viewer, "logTable");
        assertEquals(1, table.getRowCount());
        // Column 2 of the log table holds the description.
        assertEquals("STARTUP: server1 started.", table.getValueAt(0, 2));
    }

    @Test
    @Order(6)
    void tableColoursAndColumnSettingsAreSavedAndAppliedOnReload() throws Exception {
        // The dialog works on the frame's private table renderer and its license table.
        LicenseTableColorsDialog colours = edt(() -> new LicenseTableColorsDialog(frame, frame.clientOptions, field(frame, "tableRenderer"), frame.licenseTable));
        edt(() -> {
            ((JRadioButton) field(colours, "validityRadio")).setSelected(true);
            ((JTextField) field(colours, "validPreview")).setForeground(Color.RED);
            ((JButton) field(colours, "saveButton")).doClick();
            return null;
        });
        // Clearing the live value makes the next check depend only on what was saved. Color.RED is
        // stored as "#FF0000".
        frame.clientOptions.setColorValidLicense1(null);
        assertEquals("#FF0000", ClientOptionsBean.load().getColorValidLicense1());

        // The column settings are keyed by 42, and every load in this test uses the same key.
        ClientOptionsColumnSettingsBean columns = ClientOptionsColumnSettingsBean.load(42L);
        ColumnSettingsDialog dialog = edt(() -> new ColumnSettingsDialog(frame, columns));
        // The text area takes one track parameter name per line, here two.
        edt(() -> {
            ((javax.swing.JTextArea) field(dialog, "tracksArea")).setText("os\nversion");
            ((JButton) field(dialog, "okButton")).doClick();
            return null;
        });
        assertEquals(List.of("os", "version"), ClientOptionsColumnSettingsBean.load(42L).getTracks());
        // the chosen parameters' columns are shown, the other track columns stay hidden
        assertEquals(List.of(100, 100, 0), ClientOptionsColumnSettingsBean.load(42L).getColumnWidths().subList(25, 28));

        // the table has ten track columns: eleven names are refused and the stored ones kept
        ColumnSettingsDialog eleven = edt(() -> new ColumnSettingsDialog(frame, columns));
        // Eleven lines, one more than the table's track columns.
        edt(() -> {
            ((javax.swing.JTextArea) field(eleven, "tracksArea")).setText("1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11");
            return null;
        });
        // The refusal comes as an option pane, so OK is queued.
        later(((JButton) field(eleven, "okButton"))::doClick);
        assertEquals("At most 10 license use tracking parameters can be displayed.", answer(JOptionPane.OK_OPTION));
        // The stored list still holds the two names from the earlier save.
        assertEquals(List.of("os", "version"), ClientOptionsColumnSettingsBean.load(42L).getTracks());
    }
}
