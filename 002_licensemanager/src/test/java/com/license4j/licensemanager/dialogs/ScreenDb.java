package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.LocalDatabaseActions;
import com.license4j.licensemanager.TextContextMenuHandler;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Test fixture: the state after a passed own-license check (the database connection the startup
 * worker opens), on the local PostgreSQL in database lm_screens_test, plus a product and licenses
 * made through the program's own code.
 */
final class ScreenDb {

    static ClientOptionsBean options;

    private ScreenDb() {
    }

    static synchronized void open() throws Exception {
        if (LicenseManagerMainJFrame.databaseManager != null) {
            return;
        }
        Path home = Files.createTempDirectory("lm-screens");
        String folder = home.resolve(".License4JLicenseManager").toString();
        Files.createDirectories(Path.of(folder, "logs"));
        System.setProperty("user.home", home.toString());
        System.setProperty("license4j.localapppath", folder);
        System.setProperty("license4j.localuserpath", folder);
        System.setProperty("license4j.path.logs", folder + "/logs");
        LicenseManagerMainJFrame.databaseManager = new LocalDatabaseActions(
                "jdbc:postgresql://127.0.0.1:5432/lm_screens_test?user=postgres&password=", new Properties());
        LicenseManagerMainJFrame.textContextMenu = new TextContextMenuHandler();
        LicenseManagerMainJFrame.javaVersion = 17;
        options = ClientOptionsBean.getInstance();
        // the options the startup worker connected with
        options.setSelectedDatabaseType("postgresql");
        options.setDatabaseHost("127.0.0.1");
        options.setDatabasePort(5432);
        options.setDatabaseName("lm_screens_test");
        options.setDatabaseUsername("postgres");
    }

    /** A product with its key pair, as the main window's createProduct stores it. */
    static ProductBean product(String name) throws Exception {
        ProductBean product = new ProductBean();
        product.setProductName(name + " " + System.nanoTime());
        product.setParentCategory(LicenseManagerMainJFrame.databaseManager.getCategoryDao().queryForId(0L));
        product.setLicenseFileKeypairAlgorithm("RSA");
        product.setLicenseFileKeysize(1024);
        product.setLicenseKeyPair(com.license4j.h.a("RSA", "SHA512withRSA", 1024).e());
        LicenseManagerMainJFrame.databaseManager.createEntity(2, product);
        LicenseManagerMainJFrame.databaseManager.refreshEntity(2, product);
        return product;
    }

    /** A license text of the product, generated and stored as the wizard's caller does. */
    static LicenseBean license(ProductBean product) throws Exception {
        LicenseBean license = new LicenseBean();
        license.setProduct(product);
        license.setSelectedLicenseType(1);
        license.setUserFullName("Test User");
        license.setQuantity(2);
        license.generateLicenseString();
        LicenseManagerMainJFrame.databaseManager.createEntity(4, license);
        LicenseManagerMainJFrame.databaseManager.refreshEntity(4, license);
        return license;
    }
}
