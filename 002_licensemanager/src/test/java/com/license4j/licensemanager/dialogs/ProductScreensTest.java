/*
 * Drives the Product menu screens against an embedded database in a temporary folder that the main
 * window opens once for the whole class. Most tests build a product through the main window's New
 * Product handler and then check the stored rows through the same data access object the screens
 * use. Modal dialogs run on a worker thread through show, while the test types into their fields
 * and clicks their buttons. Work that the screens do asynchronously is awaited by polling with
 * Gui.until, either on the database or on the progress dialog closing. Tests share this one
 * database, so each test uses its own product name.
 */
package com.license4j.licensemanager.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.license4j.licensemanager.DecryptionDialog;
import com.license4j.licensemanager.EncryptionDialog;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.LocalDatabaseActions;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.category.CategoryDialog;
import com.license4j.licensemanager.generationsettings.CategorySelectionDialog;
import com.license4j.licensemanager.generationsettings.ProductDialog;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Product menu screens behind the program's own license check: the main window with the database the
 * startup worker opens after a valid license (embedded Derby in a temporary folder), its Product
 * menu handlers and the screens they open.
 */
class ProductScreensTest {

    /**
     * Shared by every test; set once in openDatabase and disposed in closeDatabase.
     */
    static LicenseManagerMainJFrame frame;
    static LocalDatabaseActions db;
    static CategoryBean root;

    @BeforeAll
    static void openDatabase() throws Exception {
        // Both local paths point into a fresh temporary folder, so every run starts from an empty
        // embedded database and never touches the user's own folders.
        Path folder = Files.createTempDirectory("lm-products");
        System.setProperty("license4j.localapppath", folder.toString());
        System.setProperty("license4j.localuserpath", folder.toString());
        frame = Gui.edt(LicenseManagerMainJFrame::new);
        Gui.openDatabase(frame);
        // The window publishes its database handle in a static field, and the tests read rows
        // through that handle.
        db = LicenseManagerMainJFrame.databaseManager;
        // Category 0 is the local category, the same one the LOCAL predicate matches.
        root = db.getCategoryDao().queryForId(0L);
    }

    @AfterAll
    static void closeDatabase() throws Exception {
        Gui.run(frame::dispose);
        // Clears the static handle so a later test class that checks it for null opens its own
        // database.
        LicenseManagerMainJFrame.databaseManager = null;
    }

    /** Shows a modal dialog off the event thread; the test then drives it. */
    static <T> Future<T> show(Callable<T> showDialog, Class<? extends JDialog> type) throws Exception {
        // supplyAsync runs the blocking modal call on a pool thread; Callable may throw checked
        // exceptions but a Supplier may not, so they are wrapped and resurface from Future.get.
        Future<T> result = CompletableFuture.supplyAsync(() -> {
            try {
                return showDialog.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Returns only once a dialog of that type is on screen, so the caller's field lookups find
        // live components.
        Gui.await(type);
        return result;
    }

    static void type(Object dialog, String field, String text) throws Exception {
        JTextComponent c = Gui.get(dialog, field);
        Gui.run(() -> c.setText(text));
    }

    static void click(Object dialog, String button) throws Exception {
        AbstractButton b = Gui.get(dialog, button);
        // Gui.later is used instead of Gui.run so the test thread can go on while the button's
        // handler is still inside a modal message, which emptyProductNameIsRefused relies on.
        Gui.later(b::doClick);
    }

    /** The stored product of this name, or null. */
    static ProductBean stored(String name) {
        // Any failed query counts as "not stored yet", so callers can poll this inside Gui.until
        // without exceptions breaking the loop.
        try {
            for (ProductBean p : db.getProductDao().queryForAll()) {
                if (name.equals(p.getProductName())) {
                    return p;
                }
            }
        } catch (Exception e) {
            // not there yet
        }
        return null;
    }

    /** Selects the local category (or a product) in the tree and waits while the progress dialog shows. */
    static void select(Predicate<Object> bean) throws Exception {
        // An earlier action may still be reloading with the progress dialog up, so the tree
        // selection waits for it to close before selecting.
        Window progress = Gui.get(frame, "progressDialog");
        Gui.until(() -> !progress.isShowing());
        Gui.selectNode(frame, bean);
    }

    /**
     * Matches only the local category node; product nodes and other categories fail the check.
     */
    static final Predicate<Object> LOCAL = o -> o instanceof CategoryBean && ((CategoryBean) o).getCategoryID() == 0;

    /** A product made by the main window's New Product in the local category. */
    static ProductBean createProduct(String name) throws Exception {
        select(LOCAL);
        Gui.start(frame, "createProduct");
        ProductDialog dialog = Gui.await(ProductDialog.class);
        type(dialog, "nameField", name);
        JComboBox<?> keySize = Gui.get(dialog, "keySizeComboBox");
        // The combo box holds Integer items, so the boxed 2048 selects the entry that
        // createdProductGetsKeyPairAndIsStored later reads back as the key size.
        Gui.run(() -> keySize.setSelectedItem(2048));
        click(dialog, "saveButton");
        // Saving finishes later than the click, so the test polls the table until the row shows up
        // and then reads it again to return the stored copy.
        Gui.until(() -> stored(name) != null);
        return stored(name);
    }

    /** Answers the main window's file chooser with the file. */
    static void choose(Path file) throws Exception {
        JFileChooser chooser = Gui.get(frame, "fileChooser");
        Gui.until(chooser::isShowing);
        Gui.run(() -> {
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
        });
    }

    @Test
    void createdProductGetsKeyPairAndIsStored() throws Exception {
        ProductBean stored = createProduct("Stored Product");
        assertEquals(2048, stored.getLicenseFileKeysize());
        assertNotNull(stored.getLicenseKeyPair());
    }

    @Test
    void emptyProductNameIsRefused() throws Exception {
        // The dialog has no owner and gets a blank bean, so it is tested apart from the main
        // window.
        ProductDialog dialog = Gui.edt(() -> new ProductDialog(null, new ProductBean(), 0));
        Future<Integer> rc = show(dialog::showDialog, ProductDialog.class);
        // A name made only of spaces must be refused the same way as an empty one.
        type(dialog, "nameField", "   ");
        click(dialog, "saveButton");
        // Gui.answer(0) closes the pending message box with option 0 and returns its text.
        assertEquals("Product name can not be empty.", Gui.answer(0));
        assertTrue(dialog.isShowing());
        Gui.run(dialog::dispose);
        // Closing the dialog without a successful save makes showDialog return 0.
        assertEquals(0, rc.get());
    }

    @Test
    void categoryCreatedProductMovedCategoryDeleted() throws Exception {
        ProductBean product = createProduct("Moved Product");
        CategoryBean category = new CategoryBean();
        category.setParentCategory(root);
        CategoryDialog categoryDialog = Gui.edt(() -> new CategoryDialog(null, category, 0));
        Future<Integer> rc = show(categoryDialog::showDialog, CategoryDialog.class);
        type(categoryDialog, "nameField", "Games");
        click(categoryDialog, "saveButton");
        // A successful save returns 1; the dialog fills only the bean, so the test stores the
        // category itself on the next line.
        assertEquals(1, rc.get());
        db.createEntity(1, category);

        // A two-node tree (root holding the new category) built by hand stands in for the window's
        // tree, since the selection dialog takes the tree root directly.
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(root);
        DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(category);
        rootNode.add(categoryNode);
        CategorySelectionDialog selection = Gui.edt(() -> new CategorySelectionDialog(null, product, rootNode));
        rc = show(selection::showDialog, CategorySelectionDialog.class);
        JTree tree = Gui.get(selection, "categoryTree");
        Gui.run(() -> tree.setSelectionPath(new TreePath(categoryNode.getPath())));
        click(selection, "okButton");
        assertEquals(1, rc.get());
        // The selection dialog only sets the product's parent category; persisting it is the
        // caller's job, so the test updates the row and then reads it back.
        db.updateEntity(2, product);
        assertEquals(category.getCategoryID(), db.getProductDao().queryForId(product.getProductID()).getParentCategory().getCategoryID());

        CategoryBean stored = db.getCategoryDao().queryForId(category.getCategoryID());
        assertEquals("Games", stored.getCategoryName());
        // Deleting the category also removes the product moved into it, as the last assertion
        // checks.
        db.deleteEntity(1, stored);
        assertNull(db.getCategoryDao().queryForId(category.getCategoryID()));
        assertNull(db.getProductDao().queryForId(product.getProductID()));
    }

    /** Product > Restore with the password, into the local category. */
    static void restore(Path file, String password) throws Exception {
        select(LOCAL);
        Gui.start(frame, "restoreProductBackup");
        choose(file);
        DecryptionDialog decryption = Gui.await(DecryptionDialog.class);
        type(decryption, "passwordField", password);
        click(decryption, "okButton");
    }

    @Test
    void backupWithPasswordIsRestoredAndWrongPasswordRefused() throws Exception {
        ProductBean product = createProduct("Backed Up Product");
        LicenseBean license = new LicenseBean();
        license.setProduct(product);
        license.setUserFullName("Ann");
        db.createEntity(4, license);
        // The backup goes into a new temporary folder, so the file does not exist until the backup
        // writes it.
        Path file = Files.createTempDirectory("lm-backup").resolve("product.l4jbak");

        // Backup works on the selected product, so the matching product node is selected by id.
        select(o -> o instanceof ProductBean && ((ProductBean) o).getProductID() == product.getProductID());
        Gui.start(frame, "backupProduct");
        choose(file);
        EncryptionDialog encryption = Gui.await(EncryptionDialog.class);
        type(encryption, "passwordField", "s3cret");
        type(encryption, "confirmField", "s3cret");
        click(encryption, "okButton");
        Window progress = Gui.get(frame, "progressDialog");
        // The file being non-empty is not enough, because writing may still be in progress; the
        // closed progress dialog marks the end.
        Gui.until(() -> file.toFile().length() > 0 && !progress.isShowing());
        // The product name must not appear in plain text, which shows the password-protected
        // backup is not stored readably.
        assertFalse(Files.readString(file).contains("Backed Up Product"));

        // Removes the product so that only a restore can bring it back.
        db.deleteEntity(2, stored("Backed Up Product"));
        restore(file, "wrong");
        // A wrong password is refused with a message and leaves the database without the product.
        assertTrue(Gui.answer(0).startsWith("Password incorrect"));
        assertNull(stored("Backed Up Product"));
        restore(file, "s3cret");
        // the progress dialog closes once the whole product, licenses included, is restored
        Gui.until(() -> stored("Backed Up Product") != null && !progress.isShowing());
        // The restored license keeps its original id, so restore brings back existing rows rather
        // than renumbering them.
        assertEquals(license.getLicenseID(), stored("Backed Up Product").getLicenses().iterator().next().getLicenseID());
    }

    @Test
    void csvExportHoldsTheProductsLicenses() throws Exception {
        ProductBean product = createProduct("Exported Product");
        for (String name : new String[] {"Ann", "Bob"}) {
            LicenseBean license = new LicenseBean();
            license.setProduct(product);
            license.setUserFullName(name);
            license.setQuantity(1);
            license.setSelectedLicenseType(1);
            license.generateLicenseString();
            db.createEntity(4, license);
            // The loop adds Ann and Bob as two licenses with identical settings.
            Thread.sleep(2);
        }
        String csv = db.getProductDao().queryForId(product.getProductID()).exportLicensesCsv();
        // \R splits on any line break; three lines mean one header plus one line for each of the
        // two licenses.
        assertEquals(3, csv.trim().split("\\R").length);
        assertTrue(csv.contains("Ann") && csv.contains("Bob"));
        // The header row carries the three tag columns between other columns.
        assertTrue(csv.contains(",Tag 1,Tag 2,Tag 3,"));
    }
}
