/*
 * Drives the activation, deactivation, online key and message servlets end to end, and checks both
 * the HTTP answers and the rows they leave behind. startServer recreates the database, writes the
 * connection config, builds one shared Settings and mounts each servlet under its simple class
 * name. The tests then create products and licenses through license and send requests through get
 * or getAsClient. All tests share one database and one Settings object, so settings a test
 * switches on are switched off again in finally blocks, and the periodic tasks are run by hand
 * instead of on timers.
 */
package com.license4j.online.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.license4j.licensemanager.LocalDatabaseActions;
import com.j256.ormlite.dao.Dao;
import com.license4j.DatabaseActions;
import com.license4j.crypto.CryptoUtils;
import com.license4j.h;
import com.license4j.licensemanager.beans.ALGASAccessFailListBean;
import com.license4j.licensemanager.beans.ALGASSettingsBean;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.LicenseMessageBean;
import com.license4j.licensemanager.beans.OnlineKeyUsageBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.beans.ProductUpdateMessageBean;
import com.license4j.online.util.AccessListCheckThread;
import com.license4j.online.util.OnlineKeyUsageCheckThread;
import com.license4j.online.util.Settings;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import javax.servlet.http.HttpServlet;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each servlet through a real HTTP request to the web application in an embedded Tomcat, on a
 * database prepared by the desktop manager's database class (PostgreSQL lm_server_jobs). The
 * server's own license check refuses; the test creates the Settings state that follows a valid
 * server license (its private flags, by reflection).
 */
class ServerJobsTest {

    static final String DB = "lm_server_jobs";
    static Tomcat tomcat;
    static Settings settings;
    static String base;

    /**
     * Builds the JDBC URL for a database on the local server; startServer uses the postgres
     * database to drop the test one.
     */
    static String url(String database) {
        return "jdbc:postgresql://127.0.0.1:5432/" + database + "?user=postgres&password=";
    }

    @BeforeAll
    static void startServer() throws Exception {
        Path dir = Files.createTempDirectory("lm-server");
        try (Connection c = DriverManager.getConnection(url("postgres")); Statement s = c.createStatement()) {
            // "with (force)" ends other sessions on the database, so the drop succeeds even when
            // an aborted run left connections open.
            s.execute("drop database if exists " + DB + " with (force)");
        }
        // Constructing the database class prepares the database; the connection is closed at once,
        // since Settings opens its own.
        new LocalDatabaseActions(url(DB), new Properties()).destroyConnection();
        Files.createDirectories(dir.resolve("conf"));
        // The configuration file under catalina.base carries the same JDBC URL, and the property
        // is set before new Settings so that it is in place when Settings is built.
        Files.writeString(dir.resolve("conf/license4j-server.conf"), "jdbc-url=" + url(DB) + "\n");
        System.setProperty("catalina.base", dir.toString());
        settings = new Settings(null);
        // Setting both private flags to true by reflection gives the servlets the state of a
        // running server with a valid license.
        for (String flag : new String[] {"licenseValid", "running"}) {
            Field f = Settings.class.getDeclaredField(flag);
            f.setAccessible(true);
            f.setBoolean(settings, true);
        }

        tomcat = new Tomcat();
        tomcat.setBaseDir(dir.toString());
        // Port 0 lets the system pick a free port; the real one is read after start.
        tomcat.setPort(0);
        Context context = tomcat.addContext("/license4j", dir.toString());
        HttpServlet[] servlets = {new AutoActivationServlet(), new AutoDeactivationServlet(), new ManualActivationServlet(),
            new ManualDeactivationServlet(), new OnlineKeyValidationServlet(), new CheckforNewMessageUpdateServlet()};
        for (HttpServlet servlet : servlets) {
            String name = servlet.getClass().getSimpleName();
            Tomcat.addServlet(context, name, servlet);
            // Each servlet is reachable at /license4j/ plus its simple class name, which is the
            // name get takes.
            context.addServletMappingDecoded("/" + name, name);
        }
        // getConnector creates the default connector, which must exist before start for Tomcat to
        // listen.
        tomcat.getConnector();
        tomcat.start();
        // The shared Settings is stored under the attribute "settings" after start and before any
        // request is sent.
        context.getServletContext().setAttribute("settings", settings);
        base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/license4j/";
    }

    @AfterAll
    static void stopServer() throws Exception {
        tomcat.stop();
        tomcat.destroy();
        // deactivate2 is called only after Tomcat has stopped, so no request is still using the
        // settings.
        settings.deactivate2();
    }

    /** GET servlet?k=v&..., answers "status body". */
    static String get(String servlet, String... params) throws Exception {
        return request(servlet, null, params);
    }

    /**
     * params alternate names and values, and only the values are URL-encoded. The answer is the
     * status, a space and the body, trimmed, so an empty body gives just "200".
     */
    static String request(String servlet, String userAgent, String[] params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + servlet + query));
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
        return (response.statusCode() + " " + response.body()).trim();
    }

    /** A product with its key pair and a license of it, stored through the database class. */
    static LicenseBean license(int type, int allowedActivations, int activationReturn) throws Exception {
        LocalDatabaseActions dba = settings.getLocalDatabaseActions();
        ProductBean product = new ProductBean();
        product.setProductName("Server test product");
        product.setLicenseKeyPair(h.a("RSA", "SHA512withRSA", 2048).e());
        // The product is stored first so that the license row can refer to it.
        dba.createEntity(2, product);
        LicenseBean license = new LicenseBean();
        license.setProduct(product);
        license.setSelectedLicenseType(type);
        license.setActivationRequired(true);
        license.setAllowedActivationCount(allowedActivations);
        license.setSelectedActivationReturn(activationReturn);
        license.setSelectedHardwareIDSelection(1);
        license.setUserEMail("user@example.org");
        // The license string is generated before storing, so the stored row carries it.
        license.generateLicenseString();
        dba.createEntity(4, license);
        return license;
    }

    static String hash(LicenseBean license) throws Exception {
        // The pa parameter is the hash code of the product's public key, as text.
        return String.valueOf(DatabaseActions.readKeyPair(license.getProduct().getLicenseKeyPair()).getPublicKey().hashCode());
    }

    /** As get, with the User-Agent that the message check requires. */
    static String getAsClient(String servlet, String... params) throws Exception {
        return request(servlet, "License4J HTTPClient", params);
    }

    @Test
    void activationThenSecondComputerRefusedThenDeactivation() throws Exception {
        LicenseBean license = license(4, 1, 1);
        String first = get("AutoActivationServlet", "action", "activate", "ls", license.getLicenseString(), "pa", hash(license),
                "chids", "1aaaa!2bbbb", "chon", "host1", "os", "Linux", "mod", "1");
        // The answer is "200 ", a 65-character activation code and "!1"; the substring strips the
        // first 4 and the last 2 characters.
        assertTrue(first.startsWith("200 ") && first.endsWith("!1"), first);
        String activationCode = first.substring(4, first.length() - 2);
        assertEquals(65, activationCode.length());
        // A second computer with another hardware ID is expected to get only the code 1, the
        // refusal named in the test, as the single allowed activation is in use.
        assertEquals("200 1", get("AutoActivationServlet", "action", "activate", "ls", license.getLicenseString(), "pa", hash(license),
                "chids", "1cccc", "chon", "host2", "os", "Linux", "mod", "1"));

        // Deactivating with the activation code answers 7, and the activation row is kept with
        // deactivated set rather than removed.
        assertEquals("200 7", get("AutoDeactivationServlet", "action", "deactivate", "ls", activationCode, "pa", hash(license),
                "chon", "host1", "os", "Linux"));
        assertEquals(1, settings.getLocalDatabaseActions().getActivationDao().queryBuilder().where().eq("licenseID", license.getLicenseID())
                .and().eq("deactivated", true).countOf());
    }

    @Test
    void modificationApplied() throws Exception {
        LicenseBean license = license(4, 1, 2);
        String activated = get("AutoActivationServlet", "action", "activate", "ls", license.getLicenseString(), "pa", hash(license),
                "chids", "1aaaa", "chon", "host1", "os", "Linux", "mod", "1");
        assertTrue(activated.startsWith("200 ") && activated.length() > 4 + 65, activated);
        // The license is read back so that its activations collection holds the row the servlet
        // created.
        ActivationBean activation = settings.getLocalDatabaseActions().getLicenseDao().queryForId(license.getLicenseID()).getActivations().iterator().next();
        String activationString = activation.getActivationString();
        // With activation return 2, the answer body is the stored activation string itself.
        assertEquals(activationString, activated.substring(4));

        ModificationKeyBean key = new ModificationKeyBean();
        key.setProduct(license.getProduct());
        key.setSelectedKeyType(4);
        // "+30" is expected to set the validity period to 30 days, which the last assertion reads
        // back from the license row.
        key.setValidityPeriod("+30");
        key.regenerateLicenseString();
        settings.getLocalDatabaseActions().createEntity(8, key);
        String modified = get("AutoActivationServlet", "action", "mactivate", "ls", key.getLicenseString(), "pa", hash(license),
                "lsa", activated.substring(4), "lsaid", String.valueOf(activation.getActivationID()), "chon", "host1", "os", "Linux");
        // The new answer must differ from the previous activation string, showing that a new one
        // was issued.
        assertTrue(modified.startsWith("200 ") && modified.length() > 4 + 65 && !modified.substring(4).equals(activationString), modified);
        assertEquals(30, settings.getLocalDatabaseActions().getLicenseDao().queryForId(license.getLicenseID()).getValidityPeriod());
    }

    @Test
    void manualActivationAndDeactivation() throws Exception {
        LicenseBean license = license(4, 1, 1);
        // The request fields are joined by @ in the order host, OS, hardware ID, key hash and
        // license string before encryption.
        String linfo = CryptoUtils.encrypt("host1@Linux@1aaaa@" + hash(license) + "@" + license.getLicenseString(), "rManuelActivate");
        String answer = get("ManualActivationServlet", "action", "activate", "linfo", linfo);
        // The answer ends in "-1"; the 65-character code before it is reused for the deactivation.
        assertTrue(answer.startsWith("200 ") && answer.endsWith("-1"), answer);
        String activationCode = answer.substring(4, answer.length() - 2);
        assertEquals(65, activationCode.length());

        // The deactivation request carries host, OS, key hash and activation code, without a
        // hardware ID or license string.
        linfo = CryptoUtils.encrypt("host1@Linux@" + hash(license) + "@" + activationCode, "MANUAL_DEACTIVATION_KEY");
        assertEquals("200 DEACTIVATION_COMPLETED", get("ManualDeactivationServlet", "action", "mdeactivate", "linfo", linfo));
    }

    @Test
    void onlineKeyValidatedAndReleased() throws Exception {
        LicenseBean license = license(6, 0, 0);
        // A leading 4711 field comes before host, OS, key hash and license string.
        String p = CryptoUtils.encrypt("4711@host1@Linux@" + hash(license) + "@" + license.getLicenseString(), "rValParam");
        String lease = get("OnlineKeyValidationServlet", "action", "validateobk", "p", p);
        assertTrue(lease.startsWith("200 ") && lease.length() > 4 + 65, lease);
        Dao<OnlineKeyUsageBean, Long> usages = settings.getLocalDatabaseActions().getOnlineKeyUsageDao();
        // One validation leaves exactly one open lease row for this license.
        assertEquals(1, usages.queryBuilder().where().eq("licenseID", license.getLicenseID()).and().eq("deleted", false).countOf());

        // a renewal with access protection on is not recorded as a failed request
        Dao<ALGASAccessFailListBean, Long> failed = settings.getLocalDatabaseActions().getALGASAccessFailListBeanDao();
        long failedBefore = failed.countOf();
        settings.getSettingsBean().setAccessFailCheckEnable(true);
        try {
            String renewed = get("OnlineKeyValidationServlet", "action", "validateobk", "p", p);
            assertTrue(renewed.startsWith("200 ") && renewed.length() > 4 + 65, renewed);
            assertEquals(failedBefore, failed.countOf());
        } finally {
            settings.getSettingsBean().setAccessFailCheckEnable(false);
        }

        // The release answers 200 with an empty body and flags the lease deleted, leaving no open
        // lease.
        assertEquals("200", get("OnlineKeyValidationServlet", "action", "releaseobk", "p", p));
        assertEquals(0, usages.queryBuilder().where().eq("licenseID", license.getLicenseID()).and().eq("deleted", false).countOf());
    }

    /**
     * The periodic checks (S8): a lease not renewed within the license's check period is released,
     * and an address with the allowed count of failed requests is blocked and then answered 403.
     */
    @Test
    void periodicChecksReleaseStaleLeaseAndBlockAddress() throws Exception {
        LicenseBean license = license(6, 0, 0);
        // A check period of 1 minute makes the release limit (1 + 1) minutes, that is 120,000 ms.
        license.setFloatingLicenseCheckPeriod(1);
        settings.getLocalDatabaseActions().updateEntity(4, license);
        String p = CryptoUtils.encrypt("4712@host1@Linux@" + hash(license) + "@" + license.getLicenseString(), "rValParam");
        assertTrue(get("OnlineKeyValidationServlet", "action", "validateobk", "p", p).startsWith("200 "));
        OnlineKeyUsageBean usage = settings.getLocalDatabaseActions().getOnlineKeyUsageDao().queryForEq("licenseID", license.getLicenseID()).get(0);
        // Backdating the last connection by 180,000 ms passes that limit, so the manual run of the
        // check thread must release the lease.
        usage.setLastConnectTime(System.currentTimeMillis() - 3 * 60000L);
        settings.getLocalDatabaseActions().updateEntity(7, usage);
        new OnlineKeyUsageCheckThread(settings).run();
        // The row is read back by ID and found flagged, so this license takes the update branch of
        // release, not the delete.
        assertTrue(settings.getLocalDatabaseActions().getOnlineKeyUsageDao().queryForId(usage.getUsageID()).isDeleted());

        ALGASSettingsBean settingsBean = settings.getSettingsBean();
        // With a 60-minute window, two failed requests reach the limit of 2.
        settingsBean.setAccessFailTimeInterval(60);
        settingsBean.setAccessFailTimeCount(2);
        settingsBean.setAccessFailCheckEnable(true);
        try {
            // Requests without an action fail with 403; with the fail check on, each is expected
            // to leave a failed-request record for the test's address.
            assertEquals("403 403 Forbidden", get("AutoActivationServlet", "ls", "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE", "pa", "12345"));
            assertEquals("403 403 Forbidden", get("AutoActivationServlet", "ls", "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE", "pa", "12345"));
            // The address still passes here, because the block list is filled only when the check
            // thread runs.
            assertEquals("200", get("OnlineKeyValidationServlet", "action", "releaseobk", "p", p));
            new AccessListCheckThread(settings).run();
            // After the run the address is blocked, so even a request that succeeded before is
            // refused.
            assertEquals("403 403 Forbidden", get("OnlineKeyValidationServlet", "action", "releaseobk", "p", p));
        } finally {
            settingsBean.setAccessFailCheckEnable(false);
            // Block rows are removed so that later tests from the same address are not refused.
            settings.getLocalDatabaseActions().getALGASBlockListBeanDao().deleteBuilder().delete();
        }
    }

    @Test
    void newMessageReturnedOnce() throws Exception {
        LicenseBean license = license(4, 1, 1);
        LicenseMessageBean message = new LicenseMessageBean();
        message.setLicense(license);
        message.setMsg("Maintenance on Sunday");
        // A count of 1 lets the message be delivered once; the second call returns only the key
        // hash.
        message.setCount(1);
        settings.getLocalDatabaseActions().createEntity(18, message);
        String[] request = {"action", "cfnm", "ls", license.getLicenseString(), "pa", hash(license), "chon", "host1"};
        // The answer is the key hash, then "~@~", then the message.
        assertEquals("200 " + hash(license) + "~@~Maintenance on Sunday", getAsClient("CheckforNewMessageUpdateServlet", request));
        assertEquals("200 " + hash(license), getAsClient("CheckforNewMessageUpdateServlet", request));
    }

    @Test
    void updateMessageWithoutEditionReported() throws Exception {
        LicenseBean license = license(4, 1, 1);
        ProductUpdateMessageBean update = new ProductUpdateMessageBean();
        update.setProduct(license.getProduct());
        update.setUpdateVersion("2.0");
        update.setUpdateMessage("Version 2.0 is out");
        settings.getLocalDatabaseActions().createEntity(17, update);
        // Requested with version 2.0 and no edition, the update message comes back in the same
        // hash~@~message layout.
        assertEquals("200 " + hash(license) + "~@~Version 2.0 is out", getAsClient("CheckforNewMessageUpdateServlet",
                "action", "cfum", "ls", license.getLicenseString(), "pa", hash(license), "chon", "host1", "v", "2.0"));
    }

    @Test
    void missingActionIsForbidden() throws Exception {
        // Without an action parameter the servlet answers 403 with the body "403 Forbidden".
        assertEquals("403 403 Forbidden", get("AutoActivationServlet", "ls", "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE", "pa", "12345"));
    }
}
