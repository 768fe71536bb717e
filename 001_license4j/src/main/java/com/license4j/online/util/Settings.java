/*
 * Starts and supervises the license server inside a servlet web application. The constructor finds
 * the container base directory and calls start2, which runs loadConfiguration, loadServerSettings
 * and checkLicense in that order and stops at the first step that fails. Each failing step writes
 * a readable cause into notRunningReason, which the getters expose together with the running flag,
 * the database access object, the settings bean and the mailer. When the license check passes,
 * start2 gives this same object to a set of periodic worker tasks on two scheduled executors, so
 * its fields are read and written from several threads. deactivate1 stops those workers;
 * deactivate2 also stops the settings change checker, closes the database connection and drops the
 * mailer.
 */
package com.license4j.online.util;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.license4j.crypto.CryptoUtils;
import com.license4j.ServerIdentity;
import com.license4j.LicenseResult;
import com.license4j.licensemanager.LocalDatabaseActions;
import com.license4j.LicenseManager2;
import com.license4j.LicenseStatus;
import com.license4j.licensemanager.beans.ALGASNotificationSettingsBean;
import com.license4j.licensemanager.beans.ALGASSettingsBean;
import com.license4j.licensemanager.beans.ALGASUserNotificationSMTPSettingsBean;
import com.license4j.licensemanager.beans.LogBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContextEvent;

import org.apache.log4j.Logger;

public class Settings {
    
    /**
     * One named logger for the whole server. It is static so the static logStartupFailure can use
     * it as well as the instance methods.
     */
    private static final Logger logger = Logger.getLogger("serverlog");
    /**
     * Worker tasks are created once, on the first start that passes the license check, and reused
     * on later reloads. Each one receives this object so it can read settings and flags.
     */
    private LicenseExpiryCheckThread expiryCheckThread;
    private OnlineKeyUsageCheckThread onlineKeyUsageCheckThread;
    private SettingsChangeCheckThread settingsChangeCheckThread;
    private SettingsChangeCheck2Thread settingsChangeCheck2Thread;
    private OnlineKeyUsageCheck2Thread onlineKeyUsageCheck2Thread;
    private AccessListCheckThread accessListCheckThread;
    
    
    /**
     * Rebuilt on every start2 that gets past the database step, from that run's database access
     * object and settings bean, even if the license check then fails. deactivate2 sets it to null.
     */
    private Mailer mailer;
    
    /**
     * Set only by loadConfiguration. It stays null if the connection object cannot be built, and
     * loadServerSettings, checkLicense and the workers all dereference it.
     */
    private LocalDatabaseActions localDatabaseActions;
    /**
     * The settings row that matches this host identity and base directory, or one newly created
     * for them. loadServerSettings loads it, and checkLicense reads its stored license key and
     * license text from it.
     */
    private ALGASSettingsBean settingsBean;
    /**
     * Stays null when loadServerSettings creates a new settings row, because only the single-row
     * branch reads notification settings back. In that case no expiry check is scheduled, and
     * getNotificationSettingsBean hands out a blank bean.
     */
    private ALGASNotificationSettingsBean notificationSettingsBean;
    /**
     * Empty when the catalina.base property is absent. Otherwise it holds that directory with
     * backslashes turned into forward slashes, and the same form is used in the config file path,
     * in the stored settings row and in the lookup query.
     */
    private String catalinaBase = "";
    /**
     * True only after start2 has finished every step. setRunning, setSettingsID and the background
     * license recheck can also change it.
     */
    private boolean running;
    /**
     * Readable cause shown when the server is not running, partly as HTML markup. Each failing
     * step overwrites it, and a completed online activation clears it.
     */
    private String notRunningReason = "";
    /**
     * Extra license text set by checkLicense for a license whose property t is 1. It is cleared
     * when such a license is found expired.
     */
    private String notRunningReason2 = "";
    /**
     * Results of the three start2 steps. Each later step runs only when the earlier flag is true,
     * and every call to start2 recomputes all three.
     */
    private boolean configLoaded = false;
    private boolean databaseLoaded = false;
    private boolean licenseValid = false;
    /**
     * Set from the JDBC URL prefix in loadConfiguration. sqlServer also switches the settings
     * lookup in loadServerSettings to LIKE matching.
     */
    private boolean sqlServer = false;
    private boolean postgreSql = false;
            
    /**
     * CORS values for four request kinds. Each defaults to any origin and is replaced by the
     * trimmed value of its matching config key when that key is present.
     */
    public String manualActivationCors = "*";
    public String manualDeactivationCors = "*";
    public String manualModificationCors = "*";
    public String licenseAvailabilityCheckCors = "*";
    /**
     * Absolute path of the config file that loadConfiguration chose. Many error reasons append it,
     * so users can see which file was used or looked for.
     */
    private String configFilePath = "";
    
    /**
     * Runs every periodic worker except the settings change checker. A reload shuts it down and
     * replaces it with a new four-thread pool, because a shut-down executor accepts no new tasks.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);
    /**
     * A single thread used only by the settings change checker. It is never replaced, so the
     * checker keeps running through reloads and deactivate1 and stops only in deactivate2.
     */
    private final ScheduledExecutorService changeCheckScheduler = Executors.newScheduledThreadPool(1);
    
    /**
     * May be null, in which case the context name used to build the config file name is empty.
     */
    private final ServletContextEvent servletContextEvent; 
    
    /**
     * Records facts about the runtime and the base directory, then starts with reload false. That
     * creates every worker and schedules the change checker once.
     */
    public Settings(ServletContextEvent servletContextEvent) {
        this.servletContextEvent = servletContextEvent;
        logger.info("STARTUP: Auto License Generation and Activation Server version 1.6.4 starting...");
        
        // On a VM whose name contains OpenJDK, the reason and the failure log line are written,
        // but start2 still runs. Any later step that fails can replace this reason.
        String vmName = System.getProperty("java.vm.name");
        if (vmName != null) {
            if (vmName.contains("OpenJDK")) {
                logger.error("STARTUP: Oracle Java Runtime (http://java.oracle.com) is required, cannot run on OpenJDK.");
                this.notRunningReason = "Oracle Java Runtime (http://java.oracle.com) is required, cannot run on OpenJDK.";
                this.logStartupFailure();
            }
        }
        
        // The base directory is read from the system properties; the replace turns every backslash
        // into a forward slash.
        if (System.getProperty("catalina.base") != null) {
            catalinaBase = System.getProperty("catalina.base");
            catalinaBase = catalinaBase.replace("\\", "/");
        }
        
        this.start2(false);
    }
    
    /**
     * Runs the three startup steps and schedules the workers. With reload true it keeps the
     * existing worker objects, swaps in a fresh main executor and leaves the change checker alone.
     * running is cleared first, so a reload that fails leaves the server marked not running, with
     * the cause in notRunningReason.
     */
    protected final void start2(boolean reload) {
        this.running = false;
        configLoaded = loadConfiguration();
        if (configLoaded) {
            // Needs localDatabaseActions, which only loadConfiguration sets, so the two steps must
            // run in this order.
            databaseLoaded = loadServerSettings();
        } else {
            return;
        }
        
        if(databaseLoaded) {
            this.licenseValid = checkLicense();
            // The mailer is created here, before the license result is acted on, so it exists
            // whenever the database step succeeded.
            mailer = new Mailer(localDatabaseActions, settingsBean);
        } else {
            return;
        }
        
        if(licenseValid) {
            if(reload) {
                // shutdownNow interrupts running workers and drops queued runs. The new pool
                // starts empty, so every task is scheduled afresh below.
                scheduler.shutdownNow();
                scheduler = Executors.newScheduledThreadPool(4);
            }
            
            // Only the first start builds worker objects; a reload reuses them with whatever state
            // they already hold.
            if(!reload) {
                expiryCheckThread = new LicenseExpiryCheckThread(this);
                accessListCheckThread = new AccessListCheckThread(this);
                onlineKeyUsageCheckThread = new OnlineKeyUsageCheckThread(this);
                settingsChangeCheckThread = new SettingsChangeCheckThread(this);
                settingsChangeCheck2Thread = new SettingsChangeCheck2Thread(this, this.settingsBean);
                onlineKeyUsageCheck2Thread = new OnlineKeyUsageCheck2Thread(this.servletContextEvent, this, this.settingsBean);
            }
            
            try {
                // The hourly expiry check is scheduled only when notification settings were loaded
                // and at least one of the eight flags is on. The flags cover before and after
                // validity or maintenance expiration, each in a plain and a user variant.
                if (notificationSettingsBean != null) {
                    if (notificationSettingsBean.isExpireBeforeLicenseValidityExpiration() ||
                            notificationSettingsBean.isExpireBeforeLicenseMaintanenceExpiration() ||
                            notificationSettingsBean.isExpireAfterLicenseValidityExpiration() ||
                            notificationSettingsBean.isExpireAfterLicenseMaintanenceExpiration() ||
                            notificationSettingsBean.isUserexpireBeforeLicenseValidityExpiration() ||
                            notificationSettingsBean.isUserexpireBeforeLicenseMaintanenceExpiration() ||
                            notificationSettingsBean.isUserexpireAfterLicenseValidityExpiration() ||
                            notificationSettingsBean.isUserexpireAfterLicenseMaintanenceExpiration()) {
                        // First run one hour after start. Each later run begins one hour after the
                        // previous run ends.
                        scheduler.scheduleWithFixedDelay(expiryCheckThread, 1, 1, TimeUnit.HOURS);
                    }
                }
            } catch (Exception ex) {
                // A failure while reading the flags only skips the expiry check; the rest of
                // startup continues.
                logger.error("Settings112 (" + this.settingsBean.toString() + ")", ex);
            }
            
            // Fixed delay is measured from the end of one run to the start of the next. Under
            // ScheduledExecutorService rules, a task that throws is not run again. The access list
            // check first runs after 5 s, then every 20 s; online key usage runs at once, then
            // every 28 s.
            scheduler.scheduleWithFixedDelay(accessListCheckThread, 5, 20, TimeUnit.SECONDS);
            scheduler.scheduleWithFixedDelay(onlineKeyUsageCheckThread, 0, 28, TimeUnit.SECONDS);
            // Long-period checks run every 25 hours and every 13 hours, each with its first run
            // after one full period.
            scheduler.scheduleWithFixedDelay(settingsChangeCheck2Thread, 25, 25, TimeUnit.HOURS);
            scheduler.scheduleWithFixedDelay(onlineKeyUsageCheck2Thread, 13, 13, TimeUnit.HOURS);
            
            // Scheduled on the first start only, because this executor is never cleared and a
            // second schedule would run the checker twice.
            if(!reload) {
                changeCheckScheduler.scheduleWithFixedDelay(settingsChangeCheckThread, 0, 10, TimeUnit.SECONDS);
            }
            
            // Set as a JVM-wide system property, so it is visible to all code in the process. A
            // null URL leaves any earlier value in place.
            String redirectURL = settingsBean.getRedirectURL();
            if (redirectURL != null) {
                System.setProperty("redirect-page", redirectURL);
            }
            
            // Logs every role flag of the settings bean, one per line, tagged with the bean's
            // toString.
            logger.info("STARTUP: (" + this.settingsBean.toString() + ") Auto License Generation and Activation Server version 1.6.4 started with server roles:" + System.lineSeparator()
                    + "\t\t\t\t\t\t- License Generation Role: " + this.settingsBean.isAutoGenerationRole() + System.lineSeparator()
                    + "\t\t\t\t\t\t- Auto License Activation Role: " + this.settingsBean.isAutoActivationRole() + System.lineSeparator()
                    + "\t\t\t\t\t\t- Manual License Activation Role: " + this.settingsBean.isManualActivationRole() + System.lineSeparator()
                    + "\t\t\t\t\t\t- Auto License Deactivation Role: " + this.settingsBean.isAutoDeactivationRole() + System.lineSeparator()
                    + "\t\t\t\t\t\t- Manual License Deactivation Role: " + this.settingsBean.isManualDeactivationRole() + System.lineSeparator()
                    + "\t\t\t\t\t\t- Online Key Validation Role: " + this.settingsBean.isOnlineKeyValidationRole() + System.lineSeparator()
                    + "\t\t\t\t\t\t- License Availability Check Role: " + this.settingsBean.isCheckAvailabilityRole() + System.lineSeparator()
                    + "\t\t\t\t\t\t- Auto License Modification Role: " + this.settingsBean.isModificationRole() + System.lineSeparator()
                    + "\t\t\t\t\t\t- Manual License Modification Role: " + this.settingsBean.isManualModificationRole() + System.lineSeparator()
                    + "\t\t\t\t\t\t- Check for Update & Message Role: " + this.settingsBean.isCheckUpdateMessageRole() + System.lineSeparator()
                    + "\t\t\t\t\t\t- Update License Use Info Role: " + this.settingsBean.isUpdateLicenseUseInfoRole() + System.lineSeparator()
                    + "\t\t\t\t\t\t- Update License Use Tracking Role: " + this.settingsBean.isUpdateLicenseUseTrackingRole() + System.lineSeparator());
            // The server is marked running before the startup log row is written, so a database
            // error on that write is only logged and does not undo the start.
            this.running = true;
            LogBean logbean = new LogBean();
            logbean.setActionID(9);
            logbean.setDescription("STARTUP: (" + this.settingsBean.toString() + ") Auto License Generation and Activation Server version 1.6.4 started.");
            try {
                localDatabaseActions.createEntity(13, logbean);
            } catch (SQLException ex) {
                logger.error("Settings101 (" + settingsBean.toString() + ")", ex);
            }
        } else {
            // With a failed license the workers are not scheduled. On the first start the change
            // checker is still created and scheduled, running at once and then every 10 seconds.
            if(!reload) {
                settingsChangeCheckThread = new SettingsChangeCheckThread(this);
                changeCheckScheduler.scheduleWithFixedDelay(settingsChangeCheckThread, 0, 10, TimeUnit.SECONDS);
            }
        }
    }
    
    /**
     * Stops only the main worker pool. The change checker, the database connection and the mailer
     * stay in place.
     */
    public void deactivate1() {
        scheduler.shutdownNow();
    }
    
    /**
     * Full stop. Both executors are shut down, which is final for changeCheckScheduler because it
     * is never replaced. Then the database connection is closed and the mailer dropped, so
     * getMailer returns null afterwards.
     */
    public void deactivate2() {
        scheduler.shutdownNow();
        changeCheckScheduler.shutdownNow();
        if (localDatabaseActions != null) {
            localDatabaseActions.destroyConnection();
        }
        mailer = null;
    }
    
    
    /**
     * Finds and reads the config file, applies the CORS keys, validates the JDBC URL, builds the
     * database access object and checks that the database was initialized. Returns true only when
     * the License4J settings row with ID 0 exists. Every failure sets notRunningReason and returns
     * false.
     */
    private boolean loadConfiguration() {
        
        logger.info("STARTUP: Java info: " + System.getProperty("java.vendor") + " " + System.getProperty("java.vm.name") + " " + System.getProperty("java.version"));
        
        String contextName;
        boolean result = false;
        try {
            String jdbcURL = null;
            contextName = "";
            if (this.servletContextEvent != null) {
                // The context name is the last path segment of the context path. For example
                // /tools/algas gives algas; the root context, whose path is empty, gives an empty
                // name.
                String contextPath = this.servletContextEvent.getServletContext().getContextPath();
                contextName = contextPath.substring(contextPath.lastIndexOf("/") + 1, contextPath.length());
            }
            
            File f;
            // A context-specific file wins. For context algas the first try is
            // <base>/conf/license4j-server-algas.conf, with license4j-server.conf as the fallback.
            // With catalina.base unset the base is empty, so the path starts at the separator.
            f = new File(catalinaBase + File.separator + "conf" + File.separator + "license4j-server-" + contextName + ".conf");
            if (!f.exists()) {
                f = new File(catalinaBase + File.separator + "conf" + File.separator + "license4j-server.conf");
            }
            
            // The path is kept even when the file is missing, so the error reasons can show where
            // it was looked for.
            this.configFilePath = f.getAbsolutePath();
            if (!f.exists()) {
                logger.error("STARTUP: " + f.getAbsolutePath() + " config file does not exist, first create the config file.");
                this.notRunningReason = "Config File Error: Does not exist.<br /><span style=\"font-size:7pt;\">(" + this.configFilePath + ")</span>";
                this.logStartupFailure();
            } else {
                // If reading fails, the Properties stay empty and processing goes on. The jdbc-url
                // check below then replaces the read-error reason with its missing-keyword reason.
                Properties properties = new Properties();
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(f.getAbsolutePath()));
                    properties.load(reader);
                    logger.info("STARTUP: Config file: " + this.configFilePath);
                } catch (FileNotFoundException e) {
                    logger.error("STARTUP: " + f.getAbsolutePath() + " config file does not exist, first create the config file.");
                    this.notRunningReason = "Config File Error: Does not exist.<br /><span style=\"font-size:7pt;\">(" + this.configFilePath + ")</span>";
                    this.logStartupFailure();
                } catch (IOException e) {
                    logger.error("STARTUP: " + f.getAbsolutePath() + " config file IO error check the file.");
                    this.notRunningReason = "Config File Error: IO error.<br /><span style=\"font-size:7pt;\">(" + this.configFilePath + ")</span>";
                    this.logStartupFailure();
                } finally {
                    // Closing the BufferedReader also closes the FileReader it wraps.
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException ex) {
                        logger.error("Settings102", ex);
                    }
                }
                
                // Surrounding whitespace is trimmed from each CORS value. A key that is absent
                // keeps the any-origin default.
                if (properties.get("ManualActivation-CORS") != null) {
                    this.manualActivationCors = ((String) properties.get("ManualActivation-CORS")).trim();
                }
                if (properties.get("ManualDeactivation-CORS") != null) {
                    this.manualDeactivationCors = ((String) properties.get("ManualDeactivation-CORS")).trim();
                }
                if (properties.get("ManualModification-CORS") != null) {
                    this.manualModificationCors = ((String) properties.get("ManualModification-CORS")).trim();
                }
                if (properties.get("LicenseAvailabilityCheck-CORS") != null) {
                    this.licenseAvailabilityCheckCors = ((String) properties.get("LicenseAvailabilityCheck-CORS")).trim();
                }
                
                if (properties.get("jdbc-url") != null) {
                    jdbcURL = (String) properties.get("jdbc-url");
                }
                if (jdbcURL == null || jdbcURL.isEmpty() || (!jdbcURL.toLowerCase(Locale.US).startsWith("jdbc:mysql://") && !jdbcURL.toLowerCase(Locale.US).startsWith("jdbc:postgresql://") && !jdbcURL.toLowerCase(Locale.US).startsWith("jdbc:sqlserver"))) {
                    if (properties.get("jdbc-url") == null) {
                        logger.error("DATABASE101: jdbc-url keyword not found.");
                        this.notRunningReason = "Config File Error: jdbc-url keyword not found.<br /><span style=\"font-size:7pt;\">(" + this.configFilePath + ")</span>";
                    } else {
                        logger.error("DATABASE101: JDBC URL format error.");
                        this.notRunningReason = "Config File Error: JDBC URL format error.<br /><span style=\"font-size:7pt;\">(" + this.configFilePath + ")</span>";
                        
                    }
                    this.logStartupFailure();
                } else {
                    // Hide the password value before the URL is logged
                    String maskeURL = jdbcURL.substring(0, jdbcURL.indexOf("password=") + "password=".length());
                    if (jdbcURL.indexOf("&", jdbcURL.indexOf("password=") + "password=".length()) != -1) {
                        maskeURL += "********";
                        maskeURL += jdbcURL.substring(jdbcURL.indexOf("&", jdbcURL.indexOf("password=") + "password=".length()), jdbcURL.length());
                    } else {
                        maskeURL += "********";
                    }
                    logger.info("STARTUP: JDBC URL: " + maskeURL);
                    // These checks are case-sensitive, unlike the lower-case prefix check above. A
                    // URL with an upper-case prefix therefore passes validation but sets neither
                    // flag.
                    if (jdbcURL.startsWith("jdbc:sqlserver")) {
                        sqlServer = true;
                    }
                    if (jdbcURL.startsWith("jdbc:postgresql")) {
                        postgreSql = true;
                    }
                    if (jdbcURL.startsWith("jdbc:mysql")) {
                        // MySQL needs no extra setup
                    }
                    
                    try {
                        // LocalDatabaseActions receives the whole Properties set along with the URL. A
                        // construction failure leaves localDatabaseActions null, which is handled
                        // below.
                        localDatabaseActions = new LocalDatabaseActions(jdbcURL, properties);
                    } catch (Exception ex) {
                        logger.error("Settings111 Database connection error.", ex);
                    }
                    // A missing settings row with ID 0 is reported as an uninitialized database. A
                    // SQL error during the check ends the step with its own message as the reason.
                    if (localDatabaseActions != null) {
                        try {
                            if (!localDatabaseActions.getLicense4JSettingsDao().idExists(0L)) {
                                logger.error("DATABASE102: Database does not have required data. Run License Manager GUI and connect to database to initialize.");
                                this.notRunningReason = "Database Error: Database does not have required data. Run License Manager GUI and connect to database to initialize.";
                            } else {
                                result = true;
                            }
                        } catch (SQLException ex) {
                            logger.error("Settings103", ex);
                            this.notRunningReason = "Database Error: " + ex.getLocalizedMessage() + "<br /><span style=\"font-size:7pt;\">(" + this.configFilePath + ")</span>";
                        }
                    } else {
                        logger.error("Settings104 Database connection error.");
                        this.notRunningReason = "Database Error: Database connection error.<br /><span style=\"font-size:7pt;\">(" + this.configFilePath + ")</span>";
                    }
                }
            }
        } catch (Exception ex) {
            // Any other exception in this method ends the step with false and a database error
            // reason.
            logger.error("Settings105", ex);
            this.notRunningReason = "Database Error: " + ex.getLocalizedMessage() + "<br /><span style=\"font-size:7pt;\">(" + this.configFilePath + ")</span>";
        }
        return result;
    }
    
    /**
     * Decides whether the server may run under its own license. A stored license text longer than
     * four characters is verified offline; otherwise a stored key is activated online and the
     * resulting text is saved to the settings row. It returns true for a valid license, a
     * completed activation, or an unreachable activation server when the validity comparison with
     * now is positive. Every other outcome sets notRunningReason and returns false.
     */
    private boolean checkLicense() {
        boolean result = false;
        
        try {
            // Passed unchanged to every verify, activate and recheck call in this method,
            // including the background thread.
            String publicKey = "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e0004b65a93491179e0a539f84383048f2004d31ad95d912baafc0a66826dG02818100a26d4fdd07d23cc0a3caad94e656e71c704c799fd06f8075ef66e8d24cfde730599a2d985825aace4a91e26bdc84f9dbe582d61fe64bf85cf29754ca40298ab0104a8f2958821b02609b23ef3b270140f9c147cbc5c0f8b0b2a9f13f425fcb8b03RSA4102413SHA512withRSA2c5c9e2d73c6c836f6f274e2ef987664786127e2c43b2e40a59d0667f82f33cf0203010001";
            
            String lkey = this.settingsBean.getLkey();
            String ltext = this.settingsBean.getLtext();
            
            // A text of four characters or fewer counts as absent, so control falls through to
            // activation by key.
            if(ltext != null && ltext.length() > 4) {
                LicenseResult licenseResult = LicenseManager2.verifyLicense(ltext, publicKey, "160928-0602-02-201306", new Date(1472601600000L));
                switch (licenseResult.getStatus()) {
                    case LICENSE_VALID: {
                        // A license whose property t equals 1, ignoring case, sets the JVM-wide
                        // catalina.baset property to 1 and gets a time limit. With an expiry date,
                        // notRunningReason2 shows that date and a timer runs Settings2; without
                        // one, a fixed message is stored instead.
                        if (licenseResult.getLicense().getProperty("t") != null) {
                            if (licenseResult.getLicense().getProperty("t").compareToIgnoreCase("1") == 0) {
                                System.setProperty("catalina.baset", "1");
                                if (licenseResult.getLicense().getExpiryDate() != null) {
                                    this.notRunningReason2 = CryptoUtils.decryptString("5586e991ba91f3e58d177102101c029a309cff8102d3348d9672f7cb02297d0b5b527fce91f3d85a6ed2191707cab18072c67019d90771ec") + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(licenseResult.getLicense().getExpiryDate());
                                    logger.info(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("dc03df4769f4578cec7e2fa9e9a5fa06770ead079f08e5a1c3a7b49487220d2ab2e8c2a0e3d530aa725d8d6197d19f51037b3c3da5599b08510ec3ac328f23d1") + new SimpleDateFormat("yyyy-MM-dd").format(licenseResult.getLicense().getExpiryDate()));
                                    // Runs Settings2 one minute after the license expiry date
                                    Calendar blc = Calendar.getInstance();
                                    blc.setTime(licenseResult.getLicense().getExpiryDate());
                                    blc.add(Calendar.MINUTE, 1);                            
                                    // new Timer(name) starts its own non-daemon thread. Each pass
                                    // through this code creates another timer and thread.
                                    Timer tlc1 = new Timer("settings2-tlc");
                                    tlc1.schedule(new Settings2(Settings.this), blc.getTime());
                                } else {
                                    this.notRunningReason2 = CryptoUtils.decryptString("5586ef75b647d42f0be6d36f17b010910d676c34417bc792adf3fd665cce6d1e");
                                    logger.info(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("dc03df857df8ddb96fbcf78295301a72a647dc999f5b513f52b37bdff07b26d58916c07c86b3ced5"));
                                }
                            }
                        }
                        // The result is set before the recheck thread runs, so startup continues
                        // while the recheck may still be in progress.
                        result = true;
                        
                        // Checks the license again in the background and stops the server when it is rejected
                        new Thread("blc-123-thread") {
                            @Override
                            public void run() {
                                try {
                                    // A return of 0 is the only value that stops the server. It
                                    // clears running, sets the reason and calls deactivate2, which
                                    // also ends the change checker and closes the database.
                                    // Exceptions from the recheck are swallowed and leave the
                                    // server running.
                                    int c = LicenseManager2.checkLicenseStatus(publicKey, licenseResult);
                                    if (c == 0) {
                                        logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + Settings.this.settingsBean.toString() + CryptoUtils.decryptString("b7756a58ac691059a18c666b7e5a77c1fef0f24f7976f9b0b57942fa2aa56541416401b6a7d55e622b058ad70e0aca70b575aaa8191ee420b6a228c629f8c5e5d8ff5b13e37fdea95709c5c2e20919289e543b318f3e73bf979aca3d729a56d04f99caac009bb119b3166a999c9582f840c53f81fd952ace0d1110cdfcace204e722048f7d54a110"));
                                        Settings.this.setRunning(false);
                                        Settings.this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c1825ff7bb2a13ff37d0e8c744769a920a887728f6e61282c14ead1019ffb14380d22a89bf7f3bdd37d04d3979f3ebdc923e5682b8a78adf0995596582dff45b63f44f1a287da5b5649d5d957c06daac632ea69dea878e24efd4e5add005cf0751184305187ee4b47212f5d646a012b6b88ebfccb5d57f24019685361ca8ea836b5147e4f2f81f36a492");
                                        Settings.this.deactivate2();
                                    }
                                } catch (Exception ex1) {
                                }
                            }
                        }.start();
                        break;
                    }
                    // The invalid, expired, maintenance-expired and hardware-mismatch results each
                    // log an error, set a reason and leave result false.
                    case LICENSE_INVALID: {
                        logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("b7756a58ac691059a18c666b7e5a77c197f8f742cb5298a845f9ea2f232fd0eb"));
                        this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c1825ff7bb2a13ff37d0e8c744769a920a8865f17053781e1f4d812463776041ca31affcc75a302ab8e7");
                        this.logStartupFailure();
                        break;
                    }
                    case LICENSE_EXPIRED: {
                        // For a license with t equal to 1, the expiry date goes into the reason
                        // and notRunningReason2 is cleared. Other expired licenses get a fixed
                        // message.
                        if (licenseResult.getLicense().getProperty("t") != null && licenseResult.getLicense().getProperty("t").compareToIgnoreCase("1") == 0) {
                            logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("dc03df857df8ddb96fbcf78295301a72ea36d97cd9f7f0f35cd3ecaa1fa50ea62dfccb8b22157bbd") + new SimpleDateFormat("yyyy-MM-dd").format(licenseResult.getLicense().getExpiryDate()));
                            this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c182cd50ff098d193decaea599559c7a763adc7d56225bb6b9aac37acd2372a18f3cd816bac7400373f2") + new SimpleDateFormat("yyyy-MM-dd").format(licenseResult.getLicense().getExpiryDate());
                            this.notRunningReason2 = "";
                        } else {
                            logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("b7756a58ac691059a18c666b7e5a77c111172199247509d22efed540e681cd3b"));
                            this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c1825ff7bb2a13ff37d0e8c744769a920a881ae7bb65b0db619ecd02a314de76a502");
                        }
                        this.logStartupFailure();
                        break;
                    }
                    case LICENSE_MAINTENANCE_EXPIRED: {
                        logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("b7756a58ac691059a18c666b7e5a77c1df3b3f9e35774865d81b6443d6e623c8b7381497dd6a13c5537a51e19178f26bda06643b18aafff75fa0820dbdebdce38b086f0ed59a9fee"));
                        this.notRunningReason = CryptoUtils.decryptString("880939d32d1aeb5785271d7a88520fce740abcb66e6cc4715f6ccdf6bddeedfc8adc5e4aff29dd0bfc5b0d5bb6d09821c9c08c00b3a8babe735397e78624f7546bfe4d91b4b77b518af436368efec9e5012e85f6fb50eb32");
                        this.logStartupFailure();
                        break;
                    }
                    case MISMATCH_HARDWARE_ID: {
                        logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("b7756a58ac691059a18c666b7e5a77c16589d8b1aa1c9f65b93e2fed75c1f6661f0d6b3ead1ed587c30df2c5480c072b30cdbe3657a774dae3513451cf9ea86dc7d7256b6ba14263"));
                        this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c1825ff7bb2a13ff37d0e8c744769a920a88d4daa7e2e98f94a843e76cf094a9ae19f2db0839acd282ea3aaf567828c67e747d92bfd1837ea05703430afbab080649a9b5fcdbd9549c0a26a0d181e46f3857");
                        this.logStartupFailure();
                        break;
                    }
                    // Any other status is appended to a fixed prefix, so new statuses still
                    // produce a readable reason.
                    default: {
                        logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("b7756a58ac691059a18c666b7e5a77c1ea9a4b044f60ac3b8007cef5a8edda04") + licenseResult.getStatus());
                        this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c1825934c2d4c5ee26de") + licenseResult.getStatus();
                        this.logStartupFailure();
                        break;
                    }
                }
            } else {
                // With no usable license text, a non-null key is activated online; a null key is a
                // startup failure.
                if(lkey != null) {
                    LicenseResult licenseResult = LicenseManager2.activateLicense(lkey, publicKey, CryptoUtils.decryptString("ada8a8c87163728b1856e25da8555870"), 0);
                    // Only a valid first result goes on to completeActivation. Any other status
                    // fails startup with that status in the reason.
                    if(licenseResult.getStatus() == LicenseStatus.LICENSE_VALID) {
                        LicenseResult activationResult = LicenseManager2.completeActivation(licenseResult);
                        switch (activationResult.getActivationStatus()) {
                            case ACTIVATION_COMPLETED: {
                                logger.info(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("b7756a58ac691059a18c666b7e5a77c1828dce8c8a2ee19153ee7542ff80d87ed605bfac2939c793c7444b7cd982cd28"));
                                
                                if (activationResult.getLicense().getProperty("t") != null) {
                                    if (activationResult.getLicense().getProperty("t").compareToIgnoreCase("1") == 0) {
                                        System.setProperty("catalina.baset", "1");
                                        if (activationResult.getLicense().getExpiryDate() != null) {
                                            this.notRunningReason2 = CryptoUtils.decryptString("5586e991ba91f3e58d177102101c029a309cff8102d3348d9672f7cb02297d0b5b527fce91f3d85a6ed2191707cab18072c67019d90771ec") + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(activationResult.getLicense().getExpiryDate());
                                            logger.info(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("dc03df4769f4578cec7e2fa9e9a5fa06770ead079f08e5a1c3a7b49487220d2ab2e8c2a0e3d530aa725d8d6197d19f51037b3c3da5599b08510ec3ac328f23d1") + new SimpleDateFormat("yyyy-MM-dd").format(activationResult.getLicense().getExpiryDate()));
                                            // Runs Settings2 after the expiry date, or one second from now if it has already passed
                                            Calendar blc =  Calendar.getInstance();
                                            Calendar today =  Calendar.getInstance();
                                            blc.setTime(activationResult.getLicense().getExpiryDate());
                                            Timer tlc1 = new Timer("settings2-tlc");
                                            // For example, an expiry one hour ago runs Settings2
                                            // one second from now, while an expiry tomorrow runs
                                            // it one minute after that moment.
                                            if (blc.before(today)) {
                                                today.add(Calendar.SECOND, 1);
                                                tlc1.schedule(new Settings2(Settings.this), today.getTime());
                                            } else {
                                                blc.add(Calendar.MINUTE, 1);
                                                tlc1.schedule(new Settings2(Settings.this), blc.getTime());
                                            }
                                        } else {
                                            this.notRunningReason2 = CryptoUtils.decryptString("5586ef75b647d42f0be6d36f17b010910d676c34417bc792adf3fd665cce6d1e");
                                            logger.info(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("dc03df857df8ddb96fbcf78295301a72a647dc999f5b513f52b37bdff07b26d58916c07c86b3ced5"));
                                        }
                                    }
                                }
                                // The activated license text replaces ltext and is saved. A later
                                // start then takes the offline verification branch whenever that
                                // text is longer than four characters.
                                this.settingsBean.setLtext(activationResult.getLicenseString());
                                try {
                                    localDatabaseActions.getAlgasSettingsDao().update(this.settingsBean);
                                } catch (SQLException ex) {
                                    logger.error("Settings106 (" + this.settingsBean.toString() + ")", ex);
                                    this.notRunningReason = "Database Error: " + ex.getLocalizedMessage() + "<br /><span style=\"font-size:7pt;\">(" + this.configFilePath + ")</span>";
                                }
                                // A completed activation clears notRunningReason, including any
                                // reason set by a failed save just above.
                                this.notRunningReason = "";
                                result = true;
                                break;
                            }
                            case ACTIVATION_SERVER_CONNECTION_ERROR: {
                                // When the activation server cannot be reached, the first result
                                // is compared with now. Zero or less fails startup, and the break
                                // inside the if leaves the switch; a greater value starts the
                                // server anyway.
                                if (licenseResult.compareValidityTo(new Date()) <= 0) {
                                    logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("a5df4deafef4a415666f6442e235a408ab542ca791878dda22f43a53d747c7d2ad5b770e59a36ec1a4f6026f86607c2d8f260dc81a3029be57704a859e104e57faf6b0793e389d7a"));
                                    this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c182abfcdc6590ed709158a6076070ab2001f17d33d2599e536634be9bd4856afdea0f0db48fca9afe851f8dab0e451918aa7ceb37ddbcd3197ec969fc2f3005989b9f08c03d0f39f463f60cb1a8555e44b0");
                                    this.logStartupFailure();
                                    break;
                                }
                                logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("a5df4deafef4a415666f6442e235a408ab542ca791878dda22f43a53d747c7d2ad5b770e59a36ec1a4f6026f86607c2d8f260dc81a3029be57704a859e104e572401976dafd54425d9dbd60f9c27fe7bbcdf47a43f55fcde"));
                                result = true;
                                break;
                            }
                            // Each remaining activation outcome logs an error, sets a reason and
                            // leaves result false.
                            case LICENSE_NOT_FOUND_ON_ACTIVATION_SERVER: {
                                logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("a0e4acc049728c3769c0f6d102ce5ee5284bcf57dd2e459d009c3b1cb28f02df01eb17ace455d28c66fde9bfa8eff7037d4441013ab7a519"));
                                this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c1827ef074f105a13df76f38e96722303ae9caf526248238dc1aceb0565c4f9e2995d2d1821cc04a0d10be7a141630e3e5b250f919d0c45e643a7a79312bae154359");
                                this.logStartupFailure();
                                break;
                            }
                            case ALREADY_ACTIVATED_ON_ANOTHER_COMPUTER: {
                                logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("b7756a58ac691059a18c666b7e5a77c1b55510ed5f2d824dbbafca9ec192f96535795385425c3040a600602450a9b1b7aba3d704ff14a071"));
                                this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c1825ff7bb2a13ff37d0e8c744769a920a88d897fd2b73eb5dbc798b281da6d30a27803be678d998a60b18258afea0889ea99ae3c342be00303f6b41b10c414e5929");
                                this.logStartupFailure();
                                break;
                            }
                            case MULTIPLE_ACTIVATION_LIMIT_REACHED: {
                                logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("b7756a58ac691059a18c666b7e5a77c157c3cc55b66221ec00be7ebee7fe34d6de4066f2c62922200998d8be7d2dc1f8a2244ecfd841772e"));
                                this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c1825ff7bb2a13ff37d0e8c744769a920a88e8893478600c69ab6aec550fe772707eaa47214367f92b61d5abefd67118f7ab422201192ab8a211a9ebcc1111adbda1");
                                this.logStartupFailure();
                                break;
                            }
                            case ACTIVATION_HARDWAREID_ERROR: {
                                logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("b7756a58ac691059a18c666b7e5a77c180b473b13896d542b5666eafd05eb77d93dab5fa3a7f54b7094c547fba3880421dcf4daef3646770"));
                                this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c1825ff7bb2a13ff37d0e8c744769a920a888293f038f993ac4f767e7e99fa03ab8bf884823a6880213ac80416c266f53d5baeb75f1a27f820010abb87aee8eebbe3");
                                this.logStartupFailure();
                                break;
                            }
                            default: {
                                logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("a5df4deafef4a41555ebedd614c784a364ca239023faf1e2") + activationResult.getActivationStatus());
                                this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c1825934c2d4c5ee26de") + activationResult.getActivationStatus();
                                this.logStartupFailure();
                                break;
                            }
                        }
                    } else {
                        // The first activation result was not valid, so completeActivation is
                        // never called.
                        logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("b7756a58ac691059a18c666b7e5a77c1ea9a4b044f60ac3b8007cef5a8edda04") + licenseResult.getStatus());
                        this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c1825934c2d4c5ee26de") + licenseResult.getStatus();
                        this.logStartupFailure();
                    }                                
                } else {
                    // Neither a license text nor a key is stored, so there is nothing to verify or
                    // activate.
                    logger.error(CryptoUtils.decryptString("a4f8e6e951be4b7b92fa899bf6c8414e") + this.settingsBean.toString() + CryptoUtils.decryptString("b7756a58ac691059a18c666b7e5a77c146e11b13b8eacfbe79e6c1c78f6471ab"));
                    this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c1825ff7bb2a13ff37d0e8c744769a920a88aa8aaaa958305c8834612a792f4fee0b9f4b94c86b219708");
                    this.logStartupFailure();
                }
                
            }
        } catch (Exception ex) {
            // Any exception ends with false. decryptString is wrapped again, so a failure there
            // cannot leave the method either.
            logger.error("Settings107 (" + this.settingsBean.toString() + ")", ex);
            try {
                this.notRunningReason = CryptoUtils.decryptString("14d28f593d41c1825934c2d4c5ee26de") + ex.getLocalizedMessage();
            } catch (Exception ignored) {
            }
        }
        
        return result;
    }
    
    /**
     * Finds this instance's settings row by the pair of server identity string and base directory.
     * With no row, it creates one with every role enabled plus default notification settings; with
     * one row, it reuses it and stamps the current version; with two or more, it stops startup.
     * Returns true in the first two cases, even when creating the new row failed.
     */
    private boolean loadServerSettings() {
        boolean result = false;
        try {
            String algasHID = ServerIdentity.getServerId() + "&&" + ServerIdentity.getInstanceId();
            try {
                QueryBuilder<ALGASSettingsBean, ?> queryBuilder = localDatabaseActions.getAlgasSettingsDao().queryBuilder();
                // For SQL Server the columns are matched with LIKE instead of equality. Values
                // without wildcard characters still select by exact text, but any character that
                // LIKE treats as a wildcard would widen the match.
                if (sqlServer) {
                    queryBuilder.where().like("algasHID", algasHID).and().like("catalinaBase", catalinaBase);
                } else {
                    queryBuilder.where().eq("algasHID", algasHID).and().eq("catalinaBase", catalinaBase);
                }
                PreparedQuery<ALGASSettingsBean> preparedQuery = queryBuilder.prepare();
                List<ALGASSettingsBean> algasSettingsBeanList = localDatabaseActions.getAlgasSettingsDao().query(preparedQuery);

                // First start for this key: build and save a new settings row.
                if (algasSettingsBeanList.isEmpty()) {
                    this.settingsBean = new ALGASSettingsBean();
                    try {
                        this.settingsBean.setAlgasHID(algasHID);
                        this.settingsBean.setVersion("1.6.4");
                        this.settingsBean.setCatalinaBase(this.catalinaBase);
                        this.settingsBean.setLkey(CryptoUtils.decryptString("a5e20c474dfe358e2e3059f2b572033460a958ba17fe0306d90570ec50592370"));
                        
                        this.settingsBean.setReloadSettings(false);
                        
                        String hostName = "unknown";
                        try {
                            // Falls back to unknown when the local host name cannot be resolved.
                            hostName = InetAddress.getLocalHost().getHostName();
                        } catch (Exception exip) {
                            logger.error("Settings109", exip);
                        }
                        this.settingsBean.setHostname(hostName);
                        
                        this.settingsBean.setAutoGenerationRole(true);
                        this.settingsBean.setAutoActivationRole(true);
                        this.settingsBean.setManualActivationRole(true);
                        this.settingsBean.setOnlineKeyValidationRole(true);
                        this.settingsBean.setAutoDeactivationRole(true);
                        this.settingsBean.setCheckAvailabilityRole(true);
                        this.settingsBean.setManualDeactivationRole(true);
                        this.settingsBean.setModificationRole(true);
                        this.settingsBean.setManualModificationRole(true);
                        this.settingsBean.setCheckUpdateMessageRole(true);
                        this.settingsBean.setUpdateLicenseUseInfoRole(true);
                        this.settingsBean.setUpdateLicenseUseTrackingRole(true);
                        // Saved before initNotificationSettings, which reads this row's ID and
                        // links the template rows to this bean.
                        localDatabaseActions.getAlgasSettingsDao().create(this.settingsBean);
                        
                        initNotificationSettings(this.settingsBean);
                        
                    } catch (Exception exc) {
                        // Errors while building or saving the new row are only logged. result is
                        // still set to true, so start2 continues with a bean that may be unsaved
                        // or only partly set up.
                        logger.error("Settings110", exc);
                    }
                    result = true;
                } else if (algasSettingsBeanList.size() == 1) {
                    // reloadSettings is reset to false and saved below, so every load starts with
                    // the flag cleared.
                    this.settingsBean = algasSettingsBeanList.get(0);
                    this.settingsBean.setReloadSettings(false);
                    
                    // A missing version is filled in. A different one is replaced, and when it
                    // began with 1.4 the notification rows are also created.
                    if(this.settingsBean.getVersion() == null) {
                        this.settingsBean.setVersion("1.6.4");
                    } else if(this.settingsBean.getVersion().compareToIgnoreCase("1.6.4") != 0) {
                        String previousVersion = this.settingsBean.getVersion();
                        this.settingsBean.setVersion("1.6.4");
                        if(previousVersion.startsWith("1.4")) {
                            initNotificationSettings(this.settingsBean);
                        }
                    }
                    
                    // Saved unconditionally, which also stores the reset reloadSettings flag.
                    localDatabaseActions.getAlgasSettingsDao().update(this.settingsBean);
                    try {
                        // Notification settings share the settings row's ID. A failure leaves the
                        // field null, which only disables the expiry check.
                        notificationSettingsBean = localDatabaseActions.getAlgasNotificationSettingsDao().queryForId(settingsBean.getAlgasID());
                    } catch (Exception ex) {
                        logger.error("DATABASE105", ex);
                    }
                    result = true;
                } else {
                    // Duplicate rows for the same key are not resolved; startup stops with this
                    // reason.
                    logger.error("DATABASE103: More than one server setting in database.");
                    this.notRunningReason = "Database Error: More than one server setting found in database.<br /><span style=\"font-size:7pt;\">(" + this.configFilePath + ")</span>";
                }

            } catch (Exception ex) {
                logger.error("DATABASE104", ex);
                this.notRunningReason = "Database Error: " + ex.getLocalizedMessage() + "<br /><span style=\"font-size:7pt;\">(" + this.configFilePath + ")</span>";
            }

        } catch (Exception ex) {
            logger.error("Settings108", ex);
            this.notRunningReason = "Database Error: " + ex.getLocalizedMessage() + "<br /><span style=\"font-size:7pt;\">(" + this.configFilePath + ")</span>";
        }
        return result;
    }
    
    /**
     * Makes sure a notification settings row exists for the given settings row, keyed by its ID,
     * and seeds user notification email templates when the bean has none. Titles and messages are
     * indexed by notification type 1 to 28; index 0 holds a filler so the type can serve directly
     * as the index.
     */
    private void initNotificationSettings(ALGASSettingsBean settingsBean) {
        try {
            // Checked first, so running this again on an upgraded row inserts no second row with
            // the same ID. A failure is only logged, and the templates below are still seeded.
            if (!localDatabaseActions.getAlgasNotificationSettingsDao().idExists(settingsBean.getAlgasID())) {
                ALGASNotificationSettingsBean nsbean = new ALGASNotificationSettingsBean();
                nsbean.setAlgasID(settingsBean.getAlgasID());
                localDatabaseActions.getAlgasNotificationSettingsDao().create(nsbean);
            }
        } catch (Exception exc) {
            logger.error("Settings123", exc);
        }

        // Inline CSS shared by the head of every message below.
        String style = "<style type=\"text/css\">BODY {font-family:Verdana;font-size:9pt;}DIV {padding:10px;font-size:9pt;line-height:150%;}"
                + ".prelic {font-family:Courier New;font-weight:bold;line-height:1;}"
                + ".spanerr {font-family:Courier New;font-weight:bold;color:red;}"
                + ".spankey {font-family:Courier New;font-weight:bold;}</style>";

        // Twenty-nine entries, matched by position to msgs, and the position is the notification
        // type. For example, type 5 is Successful Auto License Activation and type 28 is After
        // License Maintenance Expiration.
        String[] titles = {"empty", "Successful Auto License Generation", "Failed Auto License Generation", "Successful Auto Modification Key Generation",
            "Failed Auto Modification Key Generation", "Successful Auto License Activation", "Failed Auto License Activation",
            "Successful Manual License Activation", "Failed Manual License Activation", "Successful Auto License Re-Activation", "Failed Auto License Re-Activation",
            "Successful Manual License Re-Activation", "Failed Manual License Re-Activation", "Successful Auto License Deactivation",
            "Failed Auto License Deactivation", "Successful Manual License Deactivation", "Failed Manual License Deactivation",
            "Successful Auto License Modification", "Failed Auto License Modification", "Successful Manual License Modification", "Failed Manual License Modification",
            "Successful Online Key Validation", "Failed Online Key Validation", "Successful License Availability Check", "Failed License Availability Check",
            "Before License Validity Expiration", "Before License Maintenance Expiration", "After License Validity Expiration", "After License Maintenance Expiration"};

        // Placeholders in braces such as {User-FullName} and {License-ID} are stored here
        // literally. Each message sits at the same index as its title, so reordering one array
        // without the other mismatches subjects and bodies.
        String[] msgs = {"empty",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license is successfully generated. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br>"
            + "License:<br><pre class=\"prelic\">{License-LicenseString}</pre><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Requested license cannot be generated.<br><br>"
            + "The error message: <span class=\"spanerr\">{Request-ResultMessage}</span><br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your modification key is successfully generated. Key details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "Modification Key ID: {ModificationKey-ID}<br>"
            + "Modification key: <span class=\"spankey\">{ModificationKey-LicenseString}</b><br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Requested modification key cannot be generated.<br><br>"
            + "The error message: <span class=\"spanerr\">{Request-ResultMessage}</span><br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license is successfully activated. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "Activation ID: {Activation-ID}<br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br>"
            + "Activation count out of total allowed: {Activation-TotalCount}/{Activation-AllowedCount}<br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Requested auto license activation failed.<br><br>"
            + "The error message: <span class=\"spanerr\">{Request-ResultMessage}</span><br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license is successfully activated. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "Activation ID: {Activation-ID}<br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br>"
            + "Activation count out of total allowed: {Activation-TotalCount}/{Activation-AllowedCount}<br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Requested manual license activation failed.<br><br>"
            + "The error message: <span class=\"spanerr\">{Request-ResultMessage}</span><br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license is successfully re-activated. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "Activation ID: {Activation-ID}<br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br>"
            + "Activation count out of total allowed: {Activation-TotalCount}/{Activation-AllowedCount}<br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Requested auto license re-activation failed.<br><br>"
            + "The error message: <span class=\"spanerr\">{Request-ResultMessage}</span><br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license is successfully re-activated. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "Activation ID: {Activation-ID}<br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br>"
            + "Activation count out of total allowed: {Activation-TotalCount}/{Activation-AllowedCount}<br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Requested manual license re-activation failed.<br><br>"
            + "The error message: <span class=\"spanerr\">{Request-ResultMessage}</span><br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license is successfully deactivated. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br>"
            + "Activation count out of total allowed: {Activation-TotalCount}/{Activation-AllowedCount}<br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Requested auto license deactivation failed.<br><br>"
            + "The error message: <span class=\"spanerr\">{Request-ResultMessage}</span><br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license is successfully deactivated. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br>"
            + "Activation count out of total allowed: {Activation-TotalCount}/{Activation-AllowedCount}<br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Requested manual license deactivation failed.<br><br>"
            + "The error message: <span class=\"spanerr\">{Request-ResultMessage}</span><br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license is successfully modified. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Requested auto license modification failed.<br><br>"
            + "The error message: <span class=\"spanerr\">{Request-ResultMessage}</span><br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license is successfully modified. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Requested manual license modification is failed.<br><br>"
            + "The error message: <span class=\"spanerr\">{Request-ResultMessage}</span><br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license is successfully validated. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "License Key: <span class=\"spankey\">{License-LicenseString}</span><br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Requested online key validation is failed.<br><br>"
            + "License Key: <span class=\"spankey\">{License-LicenseString}</span><br><br>"
            + "The error message: <span class=\"spanerr\">{Request-ResultMessage}</span><br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license is found and available. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Requested license availability check is failed.<br><br>"
            + "License ID: {License-ID}<br><br>"
            + "The error message: <span class=\"spanerr\">{Request-ResultMessage}</span><br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license validity will expire on <b>{License-ValidityExpiration}</b>. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license maintenance will expire on <b>{License-MaintenanceExpiration}</b>. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license validity expired on <span style=\"color:red;font-weight:bold;\">{License-ValidityExpiration}</span>. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br><br>"
            + "Regards<br>"
            + "</div></body></html>",
            "<html><head>" + style + "</head><body><div>"
            + "Dear {User-FullName},<br><br>"
            + "Your license maintenance expired on <span style=\"color:red;font-weight:bold;\">{License-MaintenanceExpiration}</span>. License details are given below.<br><br>"
            + "Product Name: {Product-Name}<br>"
            + "License ID: {License-ID}<br>"
            + "Registered To: {User-RegisteredTo}<br>"
            + "Company: {User-Company}<br><br>"
            + "Regards<br>"
            + "</div></body></html>"};

        // Seeding happens only when the bean's user notification collection is null or empty, so
        // templates that already exist are not duplicated.
        if (settingsBean.getUserNotificationSMTPSettings() == null || settingsBean.getUserNotificationSMTPSettings().isEmpty()) {
            // q runs from 1 to 28, one pass per title, and each pass saves two rows from one bean:
            // type q and type q+1000. For example, q=5 saves type 5 with ID t and type 1005 with
            // ID t+1, where t is the current time in milliseconds.
            for (int q = 1; q < 29; q++) {
                ALGASUserNotificationSMTPSettingsBean snsbean = new ALGASUserNotificationSMTPSettingsBean();
                // IDs come from the clock rather than from the database.
                snsbean.setAlgasusernotificationsmtpID(System.currentTimeMillis());
                snsbean.setAlgas(settingsBean);
                snsbean.setNotificationType(q);
                snsbean.setSmtpBCC("{Server-Admins}");
                snsbean.setSmtpSubject(titles[q]);
                snsbean.setSmtpMessage(msgs[q]);
                // Only the license generation success template attaches the license string, as a
                // file named after the license ID.
                if (q == 1) {
                    snsbean.setSmtpAttachLicenseString(true);
                    snsbean.setSmtpAttachmentName("{License-ID}.txt");
                }
                try {
                    localDatabaseActions.getAlgasUserNotificationSmtpSettingsDao().create(snsbean);
                } catch (SQLException exc) {
                    logger.error("Settings121", exc);
                }

                try {
                    // The same object is changed and created again, so the second row copies the
                    // subject, message, BCC and attachment settings of the first.
                    snsbean.setAlgasusernotificationsmtpID(snsbean.getAlgasusernotificationsmtpID() + 1);
                    snsbean.setNotificationType(q + 1000);
                    localDatabaseActions.getAlgasUserNotificationSmtpSettingsDao().create(snsbean);
                } catch (SQLException exc) {
                    logger.error("Settings122", exc);
                }
                try {
                    // The 3 ms pause normally moves the clock past t+1 before the next pass, so
                    // the next pass's IDs do not repeat this pass's IDs.
                    Thread.sleep(3);
                } catch (InterruptedException exc) {
                    //ignored
                }
            }
        }
    }
    
    /**
     * Static, so the constructor can call it before start2. It writes only the fixed failure line;
     * the cause itself is in notRunningReason.
     */
    private static void logStartupFailure() {
        logger.error("STARTUP: Auto License Generation and Activation Server version 1.6.4 could not be started." + System.lineSeparator());
    }
    
    /**
     * @return the mailer
     */
    public Mailer getMailer() {
        return mailer;
    }
    
    public LocalDatabaseActions getLocalDatabaseActions() {
        return localDatabaseActions;
    }
    
    /**
     * @return the settingsBean
     */
    public ALGASSettingsBean getSettingsBean() {
        return settingsBean;
    }
    
    /**
     * Never returns null. Without loaded settings it returns a new blank bean that is not kept, so
     * changes made to it are lost.
     */
    public ALGASNotificationSettingsBean getNotificationSettingsBean() {
        if (notificationSettingsBean == null) {
            return new ALGASNotificationSettingsBean();
        }
        return notificationSettingsBean;
    }
    
    /**
     * @return the running
     */
    public final boolean isRunning() {
        return running;
    }
    
    /**
     * Used by the background license recheck. It only flips the flag and stops no worker.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }
    
    public String getNotRunningReason() {
        return notRunningReason;
    }
    
    public String getNotRunningReason2() {
        return notRunningReason2;
    }
    
    public void setNotRunningReason(String notRunningReason) {
        this.notRunningReason = notRunningReason;
    }
    
    public void setNotRunningReason2(String notRunningReason2) {
        this.notRunningReason2 = notRunningReason2;
    }
    
    /**
     * @return the licenseValid
     */
    public final boolean isLicenseValid() {
        return licenseValid;
    }
    
    /**
     * @return the sqlServer
     */
    public final boolean isSqlServer() {
        return sqlServer;
    }
    
    /**
     * @return the postgreSql
     */
    public final boolean isPostgreSql() {
        return postgreSql;
    }
    
    /**
     * Writes the running flag, the same field that setRunning writes.
     */
    public void setSettingsID(boolean running) {
        this.running = running;
    }
    
    /**
     * Returns the running flag, the same value as isRunning.
     */
    public boolean getSettingsid() {
        return running;
    }
}
