/*
 * Starts an OnlineStorageServer on a free local port and points the shared ClientOptionsBean at it
 * as a proxy, with SSL off. One main window with a local Derby database then serves four ordered
 * tests. The first test writes records through OnlineDatabaseClient, checks that Work Online shows
 * them in the tree, and checks that Work Offline removes the online branch. Later tests log in
 * through the same OnlineLoginDialog flow with a wrong password, change the password and log in
 * with the new one, and request password resets. The first three tests end offline, which the next
 * one relies on; after test 3 the old password no longer logs in.
 */
package com.license4j.licensemanager;

import static com.license4j.licensemanager.SwingDriver.answer;
import static com.license4j.licensemanager.SwingDriver.await;
import static com.license4j.licensemanager.SwingDriver.edt;
import static com.license4j.licensemanager.SwingDriver.field;
import static com.license4j.licensemanager.SwingDriver.later;
import static com.license4j.licensemanager.SwingDriver.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.beans.UserBean;
import com.license4j.licensemanager.dialogs.LogListDialog;
import com.license4j.licensemanager.settings.ChangePasswordJDialog;
import com.license4j.licensemanager.settings.UserAccountDialog;

import java.awt.Window;
import java.nio.file.Files;
import java.time.Year;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

import onlinestorage.OnlineStorageServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Online storage behind the program's own license check: the main window's Work Online / Work
 * Offline and OnlineDatabaseClient against the stand-in service on this machine, which the client
 * reaches through its proxy setting with SSL off.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OnlineStorageTest {

    /**
     * Port 0 lets the server choose a free port, which is read back with getPort for the proxy
     * setting.
     */
    private static OnlineStorageServer server;
    private static LicenseManagerMainJFrame frame;

    @BeforeAll
    static void startServiceAndWindow() throws Exception {
        String folder = Files.createTempDirectory("lm-online").toString();
        System.setProperty("license4j.localapppath", folder);
        System.setProperty("license4j.localuserpath", folder);
        server = new OnlineStorageServer(0, "vendor@example.com", "secret");
        server.start();
        ClientOptionsBean options = ClientOptionsBean.getInstance();
        options.setSelectedDatabaseType("derby");
        options.setUseProxy(true);
        options.setProxyHost("127.0.0.1");
        options.setProxyPort(server.getPort());
        options.setUseSSL(false);
        // The field is static, so it is cleared here and again in stop to keep a data accessor
        // from other test classes in the same JVM out of this one.
        LicenseManagerMainJFrame.dataAccessor = null;
        frame = edt(LicenseManagerMainJFrame::new);
        new DatabaseConnectionWorker(frame).openDatabase();
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
        // Restores the shared options, so later test classes in the same JVM connect directly with
        // SSL on.
        ClientOptionsBean.getInstance().setUseProxy(false);
        ClientOptionsBean.getInstance().setUseSSL(true);
        LicenseManagerMainJFrame.dataAccessor = null;
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /** Tools > Work Online with the given password, as the menu item runs it. */
    private static void workOnline(String password) throws Exception {
        // later is needed because the menu item opens a modal login dialog, which is then awaited.
        later(frame.onlineRadioItem::doClick);
        OnlineLoginDialog login = await(OnlineLoginDialog.class);
        edt(() -> {
            login.usernameField.setText("vendor@example.com");
            login.passwordField.setText(password);
            login.rememberCheckBox.setSelected(false);
            // Fields and click run in one event-thread call; the caller waits for the outcome,
            // either the online tree or an error message.
            login.loginButton.doClick();
            return null;
        });
    }

    @Test
    @Order(1)
    void recordsCreatedOnlineAreReadBackAfterANewLoginAndWorkOfflineReturnsToTheLocalTree() throws Exception {
        // The client logs in directly and reuses the user name and password it gets back for the
        // record calls that follow.
        OnlineDatabaseClient client = new OnlineDatabaseClient(ClientOptionsBean.getInstance());
        UserBean user = client.login("vendor@example.com", "secret");
        client.setUsername(user.getUserName());
        client.setPassword(user.getUserPassword());
        CategoryBean category = new CategoryBean();
        category.setCategoryName("Online Category");
        category.setParentCategory(client.getUserRootCategory());
        client.createRecord(1, category);
        ProductBean product = new ProductBean();
        product.setProductName("Online Product");
        product.setParentCategory(category);
        client.createRecord(2, product);
        LicenseBean license = new LicenseBean();
        // The license ID is the product's ID plus one; for example, product 10 gives license 11.
        license.setLicenseID(product.getProductID() + 1);
        license.setUserFullName("Carol");
        license.setProduct(product);
        client.createRecord(4, license);

        workOnline("secret");
        // categoryMode 1 with the progress dialog closed marks a finished online load; mode 0 is
        // offline, as checked further down.
        until(() -> frame.categoryMode == 1 && !frame.progressDialog.isShowing());
        // The online branch is read reflectively through field; its first child is the category
        // created above, and that category's first child is the product.
        DefaultMutableTreeNode categoryNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) field(frame, "onlineCategoryNode")).getChildAt(0);
        assertEquals("Online Category", ((CategoryBean) categoryNode.getUserObject()).getCategoryName());
        ProductBean read = (ProductBean) ((DefaultMutableTreeNode) categoryNode.getChildAt(0)).getUserObject();
        assertEquals("Online Product", read.getProductName());
        assertEquals("Carol", read.getLicenses().iterator().next().getUserFullName());

        edt(() -> {
            // Clicked synchronously, so the mode and the tree can be checked right afterwards
            // without polling.
            frame.offlineRadioItem.doClick();
            return null;
        });
        assertEquals(0, frame.categoryMode);
        // getIndex returns -1 when the node is no longer a child of rootNode.
        assertEquals(-1, frame.rootNode.getIndex((DefaultMutableTreeNode) field(frame, "onlineCategoryNode")));
        assertNotNull(frame.localCategory);
    }

    @Test
    @Order(2)
    void wrongPasswordIsRefused() throws Exception {
        workOnline("wrong");
        // The refusal message is acknowledged with OK; the window must then close its progress
        // dialog and stay offline.
        assertEquals("Invalid username or password.", answer(JOptionPane.OK_OPTION));
        until(() -> !frame.progressDialog.isShowing());
        assertEquals(0, frame.categoryMode);
        assertTrue(frame.offlineRadioItem.isSelected());
    }

    @Test
    @Order(3)
    void changedPasswordKeepsTheSessionAndLogsInNextTime() throws Exception {
        workOnline("secret");
        until(() -> frame.categoryMode == 1 && !frame.progressDialog.isShowing());
        // Opened with later because the account dialog and the change dialog it opens are both
        // modal.
        later(() -> LicenseManagerMainJFrame.showUserAccount(frame));
        UserAccountDialog account = await(UserAccountDialog.class);
        later(((JButton) field(account, "changePasswordButton"))::doClick);
        ChangePasswordJDialog change = await(ChangePasswordJDialog.class);
        edt(() -> {
            ((JPasswordField) field(change, "passwordField")).setText("changed");
            ((JPasswordField) field(change, "confirmField")).setText("changed");
            return null;
        });
        later(((JButton) field(change, "okButton"))::doClick);
        // The log viewer opened below needs no new login, showing that the session survives the
        // password change.
        assertEquals("Password successfully changed", answer(JOptionPane.OK_OPTION));

        // a later call is authorized; its log entries carry this year
        later(() -> LicenseManagerMainJFrame.showLogViewer(frame));
        JTable logs = field(await(LogListDialog.class), "logTable");
        // Checks that the first cell of the first log row begins with the current year.
        assertTrue(edt(() -> String.valueOf(logs.getValueAt(0, 0))).startsWith(String.valueOf(Year.now().getValue())));

        edt(() -> {
            frame.offlineRadioItem.doClick();
            return null;
        });
        // Going offline and logging back in with the new password shows that the server now
        // accepts it.
        workOnline("changed");
        until(() -> frame.categoryMode == 1 && !frame.progressDialog.isShowing());
        edt(() -> {
            frame.offlineRadioItem.doClick();
            return null;
        });
    }

    @Test
    @Order(4)
    void lostPasswordIsAnsweredForTheAccountAndRefusedForAnUnknownOne() throws Exception {
        // One login dialog stays open for both requests, and the lost-password dialog opens on top
        // of it in each round.
        later(frame.onlineRadioItem::doClick);
        OnlineLoginDialog login = await(OnlineLoginDialog.class);
        for (String email : new String[] {"vendor@example.com", "nobody@example.com"}) {
            later(((JButton) field(login, "lostPasswordButton"))::doClick);
            LostPasswordJDialog lost = await(LostPasswordJDialog.class);
            edt(() -> {
                // Both rounds send user ID 1, so only the e-mail decides which answer comes back.
                lost.userIdField.setText("1");
                lost.emailField.setText(email);
                return null;
            });
            later(((JButton) field(lost, "okButton"))::doClick);
            // The known account gets the completion text and the unknown address gets the refusal.
            assertEquals(email.startsWith("vendor") ? "Password reset request completed for vendor@example.com, check your e-mail."
                    : "User ID or e-mail address does not exists on Online.License4J.", answer(JOptionPane.OK_OPTION));
        }
    }
}
