package com.license4j.licensemanager.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.license4j.crypto.BackupCipher;
import com.license4j.crypto.PasswordEncryptor;
import com.license4j.licensemanager.DecryptionDialog;
import com.license4j.licensemanager.EncryptionDialog;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.LocalDatabaseActions;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.category.CategoryDialog;
import com.license4j.licensemanager.generationsettings.CategorySelectionDialog;
import com.license4j.licensemanager.generationsettings.ProductDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Product menu screens behind the program's own license check: the database the startup worker
 * opens after a valid license (embedded Derby in a temporary folder), then the screens as the main
 * window's handlers create them.
 */
class ProductScreensTest {

    static LocalDatabaseActions db;
    static CategoryBean root;

    @BeforeAll
    static void openDatabase() throws Exception {
        Path folder = Files.createTempDirectory("lm-products");
        System.setProperty("license4j.localapppath", folder.toString());
        System.setProperty("license4j.localuserpath", folder.toString());
        db = new LocalDatabaseActions(ClientOptionsBean.getInstance(), null);
        LicenseManagerMainJFrame.databaseManager = db;
        root = db.getCategoryDao().queryForId(0L);
    }

    @AfterAll
    static void closeDatabase() {
        LicenseManagerMainJFrame.databaseManager = null;
    }

    /** Shows a modal dialog off the event thread; the test then drives it. */
    static <T> Future<T> show(Callable<T> showDialog, Class<? extends JDialog> type) throws Exception {
        Future<T> result = CompletableFuture.supplyAsync(() -> {
            try {
                return showDialog.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Gui.await(type);
        return result;
    }

    static void type(Object dialog, String field, String text) throws Exception {
        JTextComponent c = Gui.get(dialog, field);
        Gui.run(() -> c.setText(text));
    }

    static void click(Object dialog, String button) throws Exception {
        AbstractButton b = Gui.get(dialog, button);
        Gui.later(b::doClick);
    }

    /** A product made as createProduct does: the dialog, then the key pair from its choices. */
    static ProductBean createProduct(String name) throws Exception {
        ProductBean product = new ProductBean();
        product.setParentCategory(root);
        ProductDialog dialog = Gui.edt(() -> new ProductDialog(null, product, 0));
        Future<Integer> rc = show(dialog::showDialog, ProductDialog.class);
        type(dialog, "nameField", name);
        Gui.run(() -> {
            try {
                Gui.<javax.swing.JComboBox<?>>get(dialog, "keySizeComboBox").setSelectedItem(2048);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        click(dialog, "saveButton");
        assertEquals(1, rc.get());
        String signature = product.getLicenseFileKeypairAlgorithm().equalsIgnoreCase("RSA") ? "SHA512withRSA" : "SHA1withDSA";
        product.setLicenseKeyPair(com.license4j.h.a(product.getLicenseFileKeypairAlgorithm(), signature, product.getLicenseFileKeysize()).e());
        db.createEntity(2, product);
        return product;
    }

    @Test
    void createdProductGetsKeyPairAndIsStored() throws Exception {
        ProductBean product = createProduct("Stored Product");
        ProductBean stored = db.getProductDao().queryForId(product.getProductID());
        assertEquals("Stored Product", stored.getProductName());
        assertEquals(2048, stored.getLicenseFileKeysize());
        assertNotNull(stored.getLicenseKeyPair());
        assertEquals(product.getLicenseKeyPair(), stored.getLicenseKeyPair());
    }

    @Test
    void emptyProductNameIsRefused() throws Exception {
        ProductDialog dialog = Gui.edt(() -> new ProductDialog(null, new ProductBean(), 0));
        Future<Integer> rc = show(dialog::showDialog, ProductDialog.class);
        type(dialog, "nameField", "   ");
        click(dialog, "saveButton");
        assertEquals("Product name can not be empty.", Gui.answer(0));
        assertTrue(dialog.isShowing());
        Gui.run(dialog::dispose);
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
        assertEquals(1, rc.get());
        db.createEntity(1, category);

        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(root);
        DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(category);
        rootNode.add(categoryNode);
        CategorySelectionDialog selection = Gui.edt(() -> new CategorySelectionDialog(null, product, rootNode));
        rc = show(selection::showDialog, CategorySelectionDialog.class);
        JTree tree = Gui.get(selection, "categoryTree");
        Gui.run(() -> tree.setSelectionPath(new TreePath(categoryNode.getPath())));
        click(selection, "okButton");
        assertEquals(1, rc.get());
        db.updateEntity(2, product);
        assertEquals(category.getCategoryID(), db.getProductDao().queryForId(product.getProductID()).getParentCategory().getCategoryID());

        CategoryBean stored = db.getCategoryDao().queryForId(category.getCategoryID());
        assertEquals("Games", stored.getCategoryName());
        db.deleteEntity(1, stored);
        assertNull(db.getCategoryDao().queryForId(category.getCategoryID()));
        assertNull(db.getProductDao().queryForId(product.getProductID()));
    }

    @Test
    void backupWithPasswordIsRestoredAndWrongPasswordRefused() throws Exception {
        ProductBean product = createProduct("Backed Up Product");
        LicenseBean license = new LicenseBean();
        license.setProduct(product);
        license.setUserFullName("Ann");
        db.createEntity(4, license);
        product = db.getProductDao().queryForId(product.getProductID());

        EncryptionDialog encryption = Gui.edt(() -> new EncryptionDialog(null));
        Future<String> password = show(encryption::showDialog, EncryptionDialog.class);
        type(encryption, "passwordField", "s3cret");
        type(encryption, "confirmField", "s3cret");
        click(encryption, "okButton");
        assertEquals("s3cret", password.get());
        // as backupProduct does for a product of the local database
        product.setUserPermissions(new java.util.ArrayList<>());
        String backup = PasswordEncryptor.encrypt(new ObjectMapper().writeValueAsString(product), password.get());
        assertFalse(backup.contains("Backed Up Product"));

        String wrong;
        try {
            wrong = BackupCipher.decrypt(backup, "wrong");
        } catch (Exception e) {
            wrong = null;
        }
        assertTrue(wrong == null || wrong.isEmpty());

        db.deleteEntity(2, product);
        assertNull(db.getProductDao().queryForId(product.getProductID()));
        DecryptionDialog decryption = Gui.edt(() -> new DecryptionDialog(null));
        password = show(decryption::showDialog, DecryptionDialog.class);
        type(decryption, "passwordField", "s3cret");
        click(decryption, "okButton");
        ProductBean restored = new ObjectMapper().readerFor(ProductBean.class).readValue(BackupCipher.decrypt(backup, password.get()));
        restored.setParentCategory(root);
        db.restoreProduct(restored);
        ProductBean back = db.getProductDao().queryForId(product.getProductID());
        assertEquals("Backed Up Product", back.getProductName());
        assertEquals(license.getLicenseID(), back.getLicenses().iterator().next().getLicenseID());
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
            Thread.sleep(2);
        }
        String csv = db.getProductDao().queryForId(product.getProductID()).exportLicensesCsv();
        assertEquals(3, csv.trim().split("\\R").length);
        assertTrue(csv.contains("Ann") && csv.contains("Bob"));
        assertTrue(csv.contains(",Tag 1,Tag 2,Tag 3,"));
    }
}
