/*
 * Drives the main window through the Swing event thread. The first ordered test starts the program
 * through main and checks that the menus are locked once the license window appears. The later
 * tests seed one product with two licenses through LocalDatabaseActions, build a frame and open
 * its database with DatabaseConnectionWorker. They then select that product in the tree and open
 * dialogs from the menu bar. The static frame is created once by frameWithData and shared by tests
 * 2 and 3, so the order annotations matter. Every read of Swing state goes through onEdt, and
 * waitUntil polls such reads every 100 ms for up to 30 seconds.
 */
package com.license4j.licensemanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.fail;

import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.dialogs.LicenseNotesDialog;
import com.license4j.licensemanager.dialogs.LicenseViewDialog;
import com.license4j.licensemanager.emailtemplates.SmtpSettingsDialog;
import com.license4j.licensemanager.generationsettings.CategorySelectionDialog;
import com.license4j.licensemanager.table.LicenseTableModel;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The main window under Xvfb: the real start (own license refused), then "behind" the check the
 * database method the startup worker runs after a valid license, the tree, the table and the menus.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LicenseManagerMainJFrameTest {

    /**
     * Built lazily by frameWithData and reused by tests 2 and 3; the window started by main in
     * test 1 is never stored here.
     */
    private static LicenseManagerMainJFrame frame;

    /**
     * Runs once before any test, so every window and database class sees the temporary folders;
     * the logs subfolder is created up front because a folder property points into it.
     */
    @BeforeAll
    static void userFolder() throws Exception {
        // main() derives both user folders from user.home; the other tests set them the same way
        Path home = Files.createTempDirectory("lm-home");
        String folder = home.resolve(".License4JLicenseManager").toString();
        Files.createDirectories(Path.of(folder, "logs"));
        System.setProperty("user.home", home.toString());
        System.setProperty("license4j.localapppath", folder);
        System.setProperty("license4j.localuserpath", folder);
        System.setProperty("license4j.path.logs", folder + "/logs");
    }

    @AfterEach
    void closeWindows() throws Exception {
        // Disposes every window except the shared frame, so a dialog left open by one test is not
        // picked up by waitForWindow in the next. During test 1 frame is still null, so all
        // windows from the real start are disposed as well.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w != frame) {
                    w.dispose();
                }
            }
            return null;
        });
    }

    @Test
    @Order(1)
    void realStartOpensLicenseWindowAndLocksMenus() throws Exception {
        // main does not hand back its window, so the started frame is located among the showing
        // windows instead.
        LicenseManagerMainJFrame.main(new String[0]);
        LicenseManagerMainJFrame started = (LicenseManagerMainJFrame) waitForWindow(LicenseManagerMainJFrame.class);
        waitForWindow(LicenseManagerFrame.class);
        // Polls because the menus are switched off some time after the window appears; once
        // productMenu is off, the other two menus are checked just once.
        waitUntil(() -> !started.productMenu.isEnabled());
        assertFalse(onEdt(() -> started.licenseMenu.isEnabled()));
        assertFalse(onEdt(() -> started.toolsMenu.isEnabled()));
        // no database was opened, so the tree holds no local category
        assertNull(onEdt(() -> started.categoryNode));
    }

    @Test
    @Order(2)
    void openDatabaseLoadsProductTreeAndLicenseTable() throws Exception {
        LicenseManagerMainJFrame window = frameWithData();
        DefaultMutableTreeNode productNode = findProductNode(window, "Tree Product");
        assertNotNull(productNode);
        onEdt(() -> {
            window.productTree.setSelectionPath(new TreePath(productNode.getPath()));
            return null;
        });
        // Selecting the node fills the table later, so the row count is polled until both seeded
        // licenses are shown.
        waitUntil(() -> window.licenseTable.getRowCount() == 2);
        LicenseTableModel model = (LicenseTableModel) window.licenseTable.getModel();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < model.getRowCount(); i++) {
            names.add(model.getLicense(i).getUserFullName());
        }
        // Sorting makes the check independent of the order in which the table lists the rows.
        names.sort(null);
        assertEquals(List.of("Ann", "Bob"), names);
    }

    @Test
    @Order(3)
    void menuItemsOpenTheirScreens() throws Exception {
        LicenseManagerMainJFrame window = frameWithData();
        DefaultMutableTreeNode productNode = findProductNode(window, "Tree Product");
        onEdt(() -> {
            window.productTree.setSelectionPath(new TreePath(productNode.getPath()));
            return null;
        });
        waitUntil(() -> window.licenseTable.getRowCount() == 2);
        // Selects the first row and sends one left click one pixel inside its first cell, so that
        // menu items acting on a selected license can become enabled; openAndClose then waits for
        // that.
        onEdt(() -> {
            window.licenseTable.setRowSelectionInterval(0, 0);
            Rectangle cell = window.licenseTable.getCellRect(0, 0, true);
            window.licenseTable.dispatchEvent(new MouseEvent(window.licenseTable, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, cell.x + 1, cell.y + 1, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        openAndClose(window, "View", LicenseViewDialog.class);
        openAndClose(window, "Notes", LicenseNotesDialog.class);
        openAndClose(window, "Change Product Category", CategorySelectionDialog.class);
        openAndClose(window, "Mail Server Options", SmtpSettingsDialog.class);
        openAndClose(window, "About", AboutDialog.class);
    }

    /** The frame behind the check: a product with two licenses stored, then the startup worker's database method. */
    private static LicenseManagerMainJFrame frameWithData() throws Exception {
        // Later calls return the shared frame, so the product and its licenses are stored only
        // once per run; a second pass would store a second "Tree Product" as well.
        if (frame != null) {
            return frame;
        }
        // Writes go straight to the database named by the shared options before the frame exists;
        // category ID 0 is used as the parent of the new product.
        LocalDatabaseActions store = new LocalDatabaseActions(ClientOptionsBean.getInstance(), null);
        CategoryBean local = store.getCategoryDao().queryForId(0L);
        ProductBean product = new ProductBean();
        product.setProductName("Tree Product");
        product.setParentCategory(local);
        store.createEntity(2, product);
        // License IDs start at the current time in milliseconds and step by one, so Ann and Bob
        // get distinct IDs, for example 1000 and 1001.
        long id = System.currentTimeMillis();
        for (String name : new String[] {"Ann", "Bob"}) {
            LicenseBean license = new LicenseBean();
            license.setLicenseID(id++);
            license.setProduct(product);
            license.setUserFullName(name);
            store.createEntity(4, license);
        }
        // The frame is built on the event thread, while openDatabase runs directly on the test
        // thread, as the startup worker would run it.
        frame = onEdt(LicenseManagerMainJFrame::new);
        new DatabaseConnectionWorker(frame).openDatabase();
        return frame;
    }

    private static DefaultMutableTreeNode findProductNode(LicenseManagerMainJFrame window, String name) throws Exception {
        return onEdt(() -> {
            // Walks the whole tree depth first and returns the first product node whose name
            // matches, or null if there is none.
            Enumeration<?> nodes = window.rootNode.depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                if (node.getUserObject() instanceof ProductBean
                        && name.equals(((ProductBean) node.getUserObject()).getProductName())) {
                    return node;
                }
            }
            return null;
        });
    }

    /** Clicks the menu-bar item with this label and waits for its screen. */
    private static void openAndClose(LicenseManagerMainJFrame window, String label, Class<?> screen) throws Exception {
        // Matching is by exact text, and JMenu containers are skipped, so a submenu titled like an
        // item is never returned.
        JMenuItem item = onEdt(() -> findItem(window.getJMenuBar().getSubElements(), label));
        assertNotNull(item, label);
        // The item may only become enabled after the row selection is handled, hence the wait.
        waitUntil(item::isEnabled);
        // invokeLater rather than invokeAndWait, because a modal dialog would block doClick until
        // it closed.
        EventQueue.invokeLater(item::doClick);
        Window opened = waitForWindow(screen);
        onEdt(() -> {
            opened.dispose();
            return null;
        });
    }

    /**
     * Depth-first search over the menu tree; a JMenu's sub-element is its popup menu, which in
     * turn holds the items.
     */
    private static JMenuItem findItem(MenuElement[] elements, String label) {
        for (MenuElement element : elements) {
            Component c = element.getComponent();
            if (c instanceof JMenuItem && !(c instanceof JMenu) && label.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
            JMenuItem found = findItem(element.getSubElements(), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first showing window of the given type; if none appears, waitUntil fails after
     * 30 seconds.
     */
    private static Window waitForWindow(Class<?> type) throws Exception {
        AtomicReference<Window> found = new AtomicReference<>();
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && type.isInstance(w)) {
                    found.set(w);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /**
     * Each check runs on the event thread; with 100 ms pauses, roughly 300 checks fit before the
     * test fails.
     */
    private static void waitUntil(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (onEdt(condition::getAsBoolean)) {
                return;
            }
            Thread.sleep(100);
        }
        fail("timed out");
    }

    /**
     * Runs the call synchronously on the event thread and rethrows its exception on the calling
     * thread. It must not be called from the event thread itself, where invokeAndWait throws an
     * Error.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }
}
