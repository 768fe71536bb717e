/*
 * Tests the server data screens of a single license or product against a local PostgreSQL database
 * that ScreenDb opens once per JVM. Each screen is opened directly, with no owner window and with
 * the shared options. Rows are added and changed through the screen's own dialogs, and the test
 * checks the table and then a fresh read from the database. Dialogs that a button opens are
 * awaited by type. Confirmation boxes are answered through Gui.answer, and asynchronous saves are
 * awaited with Gui.until on the table or the stored row. All open windows are disposed after each
 * test, so Gui.await never finds a dialog left over from an earlier test.
 */
package com.license4j.licensemanager.dialogs;

import static com.license4j.licensemanager.LicenseManagerMainJFrame.databaseManager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseMessageBean;
import com.license4j.licensemanager.beans.LicenseTrackBean;
import com.license4j.licensemanager.beans.OnlineKeyUsageBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.beans.ProductUpdateMessageBean;

import com.opencsv.CSVReader;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Server data screens on PostgreSQL, behind the own-license check: activations, online key usage,
 * license use tracking, license messages and product update notifications.
 */
class ServerDataScreensTest {

    /**
     * One product for the whole class; each test makes its own license under it, so rows from
     * other tests never show up in a license's tables.
     */
    static ProductBean product;

    @BeforeAll
    static void db() throws Exception {
        // open returns at once if the database is already connected, so several test classes in
        // one JVM share a single connection.
        ScreenDb.open();
        // ScreenDb adds a nanoTime suffix to the name, so repeated runs against the persistent
        // PostgreSQL database do not collide on product names.
        product = ScreenDb.product("ServerData");
    }

    @AfterEach
    void close() throws Exception {
        // Disposing every window, not only the dialog under test, also closes the child and
        // message dialogs that a failed test may have left open.
        Gui.run(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    void manualActivationListedDeactivatedReactivated() throws Exception {
        LicenseBean license = ScreenDb.license(product);
        ManageActivationsDialog dialog = Gui.edt(() -> new ManageActivationsDialog(null, ScreenDb.options, product, license));
        JTable table = Gui.get(dialog, "activationsTable");

        Gui.start(dialog, "addActivation");
        ManualActivationDialog manual = Gui.await(ManualActivationDialog.class);
        Gui.run(() -> {
            ((JTextField) Gui.getQuiet(manual, "hostnameField")).setText("host-1");
            ((JTextField) Gui.getQuiet(manual, "hardwareIdField")).setText("HW-1");
        });
        Gui.click(manual, "okButton");
        // The manual activation dialog saves and the table refreshes afterwards, so the count is
        // polled instead of read once.
        Gui.until(() -> table.getRowCount() == 1);
        List<ActivationBean> stored = databaseManager.getActivationDao().queryForEq("licenseID", license.getLicenseID());
        assertEquals("host-1", stored.get(0).getHostname());
        // The manual path must store activation source 1.
        assertEquals(1, stored.get(0).getActivationSource());

        Gui.select(table, 0, 0);
        // After the row is selected, the dialog's private updateSelection handler is called
        // reflectively with a null event, before the deactivate action runs.
        Gui.run(() -> Gui.callQuiet(dialog, "updateSelection", java.awt.event.MouseEvent.class, null));
        Gui.start(dialog, "deactivate");
        Gui.answer(JOptionPane.OK_OPTION);
        // A failed read gives null, which equals neither Boolean.TRUE nor Boolean.FALSE, so the
        // poll just keeps going.
        Gui.until(() -> deactivated(license) == Boolean.TRUE);

        Gui.select(table, 0, 0);
        Gui.run(() -> Gui.callQuiet(dialog, "updateSelection", java.awt.event.MouseEvent.class, null));
        Gui.start(dialog, "reactivate");
        Gui.answer(JOptionPane.OK_OPTION);
        Gui.until(() -> deactivated(license) == Boolean.FALSE);
    }

    /**
     * Looks only at the first activation of the license, which is the only one these tests create.
     */
    private static Boolean deactivated(LicenseBean license) {
        try {
            return databaseManager.getActivationDao().queryForEq("licenseID", license.getLicenseID()).get(0).isDeactivated();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    void onlineKeyUsageListedAndReleased() throws Exception {
        LicenseBean license = ScreenDb.license(product);
        OnlineKeyUsageBean usage = new OnlineKeyUsageBean();
        usage.setLicense(license);
        usage.setHostname("client-1");
        usage.setKey("lease-key");
        usage.setLeaseTime(System.currentTimeMillis());
        databaseManager.createEntity(7, usage);
        // Reloads the license after the usage row is stored, before the dialog is built from it.
        databaseManager.refreshEntity(4, license);

        ManageOnlineKeyUsageDialog dialog = Gui.edt(() -> new ManageOnlineKeyUsageDialog(null, ScreenDb.options, product, license));
        JTable table = Gui.get(dialog, "table");
        // Read without polling: the table must already hold the row when the constructor returns.
        assertEquals(1, table.getRowCount());

        Gui.select(table, 0, 0);
        // A synthetic single left click at (5,5) reaches the table's own mouse listeners, which a
        // programmatic selection does not.
        Gui.run(() -> table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED,
                0, 0, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1)));
        Gui.start(dialog, "removeLeases");
        Gui.answer(JOptionPane.OK_OPTION);
        Gui.until(() -> released(usage));
        OnlineKeyUsageBean stored = databaseManager.getOnlineKeyUsageDao().queryForId(usage.getUsageID());
        // Releasing a lease keeps the row, marked deleted, with its key set to the empty string.
        assertEquals("", stored.getKey());
    }

    @Test
    void onlineKeyUsageCsvKeepsTextWithCommaInItsColumn() throws Exception {
        LicenseBean license = ScreenDb.license(product);
        OnlineKeyUsageBean usage = new OnlineKeyUsageBean();
        usage.setLicense(license);
        usage.setHostname("client-2");
        // The comma in this value is what the test is about; unless it is quoted it would split
        // the value into two CSV columns.
        usage.setAdditionalInfo("build 7, beta");
        usage.setKey("lease-key-2");
        usage.setLeaseTime(System.currentTimeMillis());
        databaseManager.createEntity(7, usage);
        databaseManager.refreshEntity(4, license);

        ManageOnlineKeyUsageDialog dialog = Gui.edt(() -> new ManageOnlineKeyUsageDialog(null, ScreenDb.options, product, license));
        JTable table = Gui.get(dialog, "table");
        Gui.select(table, 0, 0);
        Gui.run(() -> table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED,
                0, 0, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1)));
        Path file = Files.createTempFile("usage", ".csv");
        Gui.start(dialog, "exportToCsv");
        JFileChooser chooser = Gui.get(dialog, "fileChooser");
        Gui.until(chooser::isShowing);
        Gui.run(() -> {
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
        });
        // Two lines means the header plus the single usage row; the temp file already exists
        // empty, so the poll waits for the export to replace it.
        Gui.until(() -> lines(file) == 2);
        // CSVReader honours quoting, so equal column counts and the intact value in column 4 show
        // the comma stayed inside its field.
        List<String[]> rows = new CSVReader(Files.newBufferedReader(file)).readAll();
        assertEquals(rows.get(0).length, rows.get(1).length);
        assertEquals("build 7, beta", rows.get(1)[4]);
    }

    /**
     * An unreadable file counts as zero lines so the poll keeps waiting.
     */
    private static int lines(Path file) {
        try {
            return Files.readAllLines(file).size();
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    /**
     * A failed read counts as not released, so Gui.until retries.
     */
    private static boolean released(OnlineKeyUsageBean usage) {
        try {
            return databaseManager.getOnlineKeyUsageDao().queryForId(usage.getUsageID()).isDeleted();
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    void trackingParameterAddedAndEdited() throws Exception {
        LicenseBean license = ScreenDb.license(product);
        LicenseTrackDialog dialog = Gui.edt(() -> new LicenseTrackDialog(null, ScreenDb.options, license));
        JTable table = Gui.get(dialog, "trackTable");

        Gui.start(dialog, "addNewTrack");
        LicenseTrackParameterDialog add = Gui.await(LicenseTrackParameterDialog.class);
        Gui.run(() -> {
            ((JTextField) Gui.getQuiet(add, "keyField")).setText("seats");
            ((JTextField) Gui.getQuiet(add, "valueField")).setText("5");
        });
        Gui.click(add, "saveButton");
        Gui.until(() -> table.getRowCount() == 1);

        Gui.select(table, 0, 0);
        // The dialog's click handler is called directly with a null event so that the edit action
        // sees the selected row.
        Gui.run(() -> Gui.callQuiet(dialog, "onTableMouseClicked", java.awt.event.MouseEvent.class, null));
        Gui.start(dialog, "editSelected");
        LicenseTrackParameterDialog edit = Gui.await(LicenseTrackParameterDialog.class);
        Gui.run(() -> {
            // On edit the key cannot be changed; only the value may change.
            assertFalse(((JTextField) Gui.getQuiet(edit, "keyField")).isEditable());
            ((JTextField) Gui.getQuiet(edit, "valueField")).setText("7");
        });
        Gui.click(edit, "saveButton");
        Gui.until(() -> "7".equals(table.getValueAt(0, 1)));
        // The child collection is copied into a list so its first element can be read by index.
        List<LicenseTrackBean> stored = new java.util.ArrayList<>(stored(license).getLicenseTrackBeans());
        assertEquals("seats", stored.get(0).getKey());
        assertEquals("7", stored.get(0).getValue());
    }

    @Test
    void licenseMessageCreatedEditedDeletedAndEmptyTextRefused() throws Exception {
        LicenseBean license = ScreenDb.license(product);
        ManageLicenseMessageDialog dialog = Gui.edt(() -> new ManageLicenseMessageDialog(null, ScreenDb.options, license));
        JTable table = Gui.get(dialog, "licenseMessageTable");

        Gui.start(dialog, "createLicenseMessage");
        LicenseMessageEditDialog create = Gui.await(LicenseMessageEditDialog.class);
        // Saving with an empty message is refused with a message box whose text mentions "empty",
        // and the dialog stays open for a second try.
        Gui.click(create, "saveButton");
        assertTrue(Gui.answer(JOptionPane.OK_OPTION).contains("empty"));
        Gui.run(() -> {
            ((JTextComponent) Gui.getQuiet(create, "messageArea")).setText("Please renew");
        });
        Gui.click(create, "saveButton");
        Gui.until(() -> table.getRowCount() == 1);
        // the server reads the messages of a license through the same table
        List<LicenseMessageBean> stored = new java.util.ArrayList<>(stored(license).getLicenseMessageBeans());
        assertEquals("Please renew", stored.get(0).getMsg());

        Gui.select(table, 0, 0);
        Gui.run(() -> Gui.callQuiet(dialog, "handleTableClick", java.awt.event.MouseEvent.class, null));
        Gui.start(dialog, "editLicenseMessage");
        LicenseMessageEditDialog edit = Gui.await(LicenseMessageEditDialog.class);
        Gui.run(() -> {
            ((JTextComponent) Gui.getQuiet(edit, "messageArea")).setText("Renewed");
        });
        Gui.click(edit, "saveButton");
        // The table is refreshed and the edit is stored, so the poll reads the database rather
        // than the table.
        Gui.until(() -> "Renewed".equals(msg(license)));

        Gui.select(table, 0, 0);
        Gui.run(() -> Gui.callQuiet(dialog, "handleTableClick", java.awt.event.MouseEvent.class, null));
        Gui.start(dialog, "deleteLicenseMessages");
        Gui.answer(JOptionPane.OK_OPTION);
        Gui.until(() -> table.getRowCount() == 0);
        // The fresh read shows the delete reached the stored child rows, not only the table.
        assertEquals(0, stored(license).getLicenseMessageBeans().size());
    }

    /** The license row as a fresh read of the licenses table returns it, with its child rows. */
    private static LicenseBean stored(LicenseBean license) throws Exception {
        return databaseManager.getLicenseDao().queryForId(license.getLicenseID());
    }

    /**
     * Null on any failure, including no messages left, so the poll simply retries.
     */
    private static String msg(LicenseBean license) {
        try {
            return new java.util.ArrayList<>(stored(license).getLicenseMessageBeans()).get(0).getMsg();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    void productUpdateNotificationCreatedEditedDeleted() throws Exception {
        ProductUpdateNotificationsDialog dialog = Gui.edt(() -> new ProductUpdateNotificationsDialog(null, ScreenDb.options, product));
        JTable table = Gui.get(dialog, "notificationTable");

        Gui.start(dialog, "createNotification");
        ProductUpdateEditDialog create = Gui.await(ProductUpdateEditDialog.class);
        Gui.run(() -> {
            ((JTextField) Gui.getQuiet(create, "versionField")).setText("2.0");
            ((JTextComponent) Gui.getQuiet(create, "messageArea")).setText("Version 2.0 is out");
        });
        Gui.click(create, "saveButton");
        // no server installed on the test database: the notice is shown and the save goes on
        Gui.answer(JOptionPane.OK_OPTION);
        Gui.until(() -> table.getRowCount() == 1);
        // The stored product is read again so its update messages come from the database.
        List<ProductUpdateMessageBean> stored = new java.util.ArrayList<>(databaseManager.getProductDao().queryForId(product.getProductID()).getProductUpdateMessages());
        assertEquals("2.0", stored.get(0).getUpdateVersion());

        Gui.select(table, 0, 0);
        Gui.run(() -> Gui.callQuiet(dialog, "handleTableClick", java.awt.event.MouseEvent.class, null));
        Gui.start(dialog, "editNotification");
        ProductUpdateEditDialog edit = Gui.await(ProductUpdateEditDialog.class);
        Gui.run(() -> {
            ((JTextComponent) Gui.getQuiet(edit, "messageArea")).setText("Get 2.0");
        });
        Gui.click(edit, "saveButton");
        // Column 6 of the notification table shows the message text.
        Gui.until(() -> "Get 2.0".equals(table.getValueAt(0, 6)));

        Gui.select(table, 0, 0);
        Gui.run(() -> Gui.callQuiet(dialog, "handleTableClick", java.awt.event.MouseEvent.class, null));
        Gui.start(dialog, "deleteNotifications");
        Gui.answer(JOptionPane.OK_OPTION);
        // The row count dropping to zero after the confirmation shows that the delete went
        // through.
        Gui.until(() -> table.getRowCount() == 0);
    }
}
