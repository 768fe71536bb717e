/*
 * Opens LocalDatabaseActions in two ways: from ClientOptionsBean defaults, which select embedded
 * Derby under the user folder, and from a PostgreSQL JDBC URL. On each database it checks the
 * settings row and the root category row. It then stores a product, a license, an activation and a
 * key usage, and reads them back through the product's collections. The PostgreSQL test drops its
 * database first, so the URL constructor has to create it. It then reopens the database through
 * options set for PostgreSQL, showing that both constructors reach the same data. A PostgreSQL
 * server must be listening on the local default port and accept the postgres user with an empty
 * password.
 */
package com.license4j.licensemanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.OnlineKeyUsageBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The database class on the desktop manager's default embedded Derby and on the local PostgreSQL
 * (database lm_dbtest, dropped first, so the server's constructor has to create it).
 */
class LocalDatabaseActionsTest {

	private static final String PG = "jdbc:postgresql://127.0.0.1:5432/";

	/**
	 * JUnit gives each test a fresh, empty folder and deletes it afterwards; here it serves as the
	 * user path, so the Derby files always start empty.
	 */
	@TempDir
	File userFolder;

	@Test
	void derbyDefaultCreatesSchemaAndKeepsLicenseData() throws Exception {
		// The database folder asserted below is expected inside this path.
		System.setProperty("license4j.localuserpath", userFolder.getAbsolutePath());
		ClientOptionsBean options = new ClientOptionsBean();
		assertEquals("derby", options.getSelectedDatabaseType());

		LocalDatabaseActions db = new LocalDatabaseActions(options, null);

		assertTrue(new File(userFolder, "database").isDirectory());
		assertSchema(db);
		storeAndReadBack(db);
		db.destroyConnection();
	}

	@Test
	void serverConstructorCreatesPostgresqlDatabase() throws Exception {
		try (Connection c = DriverManager.getConnection(PG + "postgres", "postgres", "")) {
			// with (force) ends other sessions on the database, so the drop does not fail because
			// a connection is still open.
			c.createStatement().executeUpdate("drop database if exists lm_dbtest with (force)");
		}

		// The URL names a database that no longer exists, so a successful connection shows that
		// this constructor created it.
		LocalDatabaseActions server = new LocalDatabaseActions(PG + "lm_dbtest?user=postgres&password=", new Properties());

		assertTrue(server.isConnectionOK());
		try (Connection c = DriverManager.getConnection(PG + "postgres", "postgres", "");
				ResultSet rs = c.createStatement().executeQuery("select 1 from pg_database where datname = 'lm_dbtest'")) {
			assertTrue(rs.next());
		}
		assertSchema(server);
		ProductBean product = storeAndReadBack(server);
		server.destroyConnection();

		// the desktop manager reaches the same database through its options
		ClientOptionsBean options = new ClientOptionsBean();
		options.setSelectedDatabaseType("postgresql");
		options.setDatabaseHost("127.0.0.1");
		options.setDatabasePort(5432);
		options.setDatabaseName("lm_dbtest");
		options.setDatabaseUsername("postgres");
		options.setDatabasePassword("");
		LocalDatabaseActions desktop = new LocalDatabaseActions(options, null);
		// The product ID assigned while storing on the server connection finds the same row
		// through the desktop connection.
		assertEquals("P1", desktop.getProductDao().queryForId(product.getProductID()).getProductName());
		desktop.destroyConnection();
	}

	private static void assertSchema(LocalDatabaseActions db) throws Exception {
		// Both rows are looked up by ID 0, and each database is expected to hold them right after
		// construction.
		assertEquals(472, db.getLicense4JSettingsDao().queryForId(0L).getDatabaseVersion());
		assertEquals("Database Storage", db.getCategoryDao().queryForId(0L).getCategoryName());
	}

	private static ProductBean storeAndReadBack(LocalDatabaseActions db) throws Exception {
		ProductBean product = new ProductBean();
		product.setProductName("P1");
		product.setParentCategory(db.getCategoryDao().queryForId(0L));
		// Storing assigns the product's ID, which is used below to query the row back.
		db.createEntity(2, product);

		LicenseBean license = new LicenseBean();
		license.setProduct(product);
		license.setSelectedLicenseType(6);
		license.setLicenseString("KEY-1");
		db.createEntity(4, license);

		ActivationBean activation = new ActivationBean();
		activation.setLicense(license);
		activation.setActivationString("ACT-1");
		activation.setHardwareID("HW-1");
		db.createEntity(5, activation);

		OnlineKeyUsageBean usage = new OnlineKeyUsageBean();
		usage.setLicense(license);
		usage.setKey("KEY-1");
		usage.setClientID(7L);
		db.createEntity(7, usage);

		ProductBean stored = db.getProductDao().queryForId(product.getProductID());
		assertEquals("Database Storage", stored.getParentCategory().getCategoryName());
		// The product holds just this one license, so the first element is the one stored above;
		// refreshEntity reloads the row before its fields are compared.
		LicenseBean storedLicense = stored.getLicenses().iterator().next();
		db.refreshEntity(4, storedLicense);
		assertEquals("KEY-1", storedLicense.getLicenseString());
		assertEquals(6, storedLicense.getSelectedLicenseType());
		assertEquals("ACT-1", storedLicense.getActivations().iterator().next().getActivationString());
		assertEquals(7L, storedLicense.getOnlineKeyUsages().iterator().next().getClientID());
		// The activation is also fetched directly by its own ID, not only through the license.
		assertEquals("HW-1", db.getActivationDao().queryForId(activation.getActivationID()).getHardwareID());
		return product;
	}
}
