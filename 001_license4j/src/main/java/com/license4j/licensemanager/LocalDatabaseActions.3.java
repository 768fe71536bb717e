/*
 * Opens the pooled JDBC connection source behind the license manager and brings its database
 * schema up to the current layout. initializeDatabase builds the pool in one of two ways. With
 * clientOptions it probes the pool and shows the storage options dialog on failure. With jdbcUrl
 * it first tries to create the named database on a MySQL, PostgreSQL or SQL Server server. It then
 * tunes the pool from properties, binds the ORMLite DAO fields, calls createTables when the
 * category row with id 0 is missing, and runs ordered upgrade steps keyed on the version stored in
 * the License4JSettings row with id 0.
 */
package com.license4j.licensemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcPooledConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;
import com.license4j.licensemanager.beans.ALGASAccessFailListBean;
import com.license4j.licensemanager.beans.ALGASAccessSuccessListBean;
import com.license4j.licensemanager.beans.ALGASBlockListBean;
import com.license4j.licensemanager.beans.ALGASNotificationSettingsBean;
import com.license4j.licensemanager.beans.ALGASSettingsBean;
import com.license4j.licensemanager.beans.ALGASUserNotificationSMTPSettingsBean;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.License4JSettingsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.beans.LicenseMessageBean;
import com.license4j.licensemanager.beans.LicenseMessageReadBean;
import com.license4j.licensemanager.beans.LicenseNotesBean;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.LicenseTrackBean;
import com.license4j.licensemanager.beans.LogBean;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ModificationKeyGenerationSettingsBean;
import com.license4j.licensemanager.beans.ModificationKeyTemplateBean;
import com.license4j.licensemanager.beans.ModificationKeyUsageBean;
import com.license4j.licensemanager.beans.OnlineKeyUsageBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.beans.ProductUpdateMessageBean;
import com.license4j.licensemanager.beans.ProductUpdateMessageReadBean;
import com.license4j.licensemanager.beans.UserBean;
import com.license4j.licensemanager.beans.UserPermissionBean;
import com.license4j.licensemanager.options.DatabaseStorageOptionsJDialog;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JOptionPane;
import org.apache.log4j.Logger;

/**
 * Holds one pooled connection source and a set of ORMLite DAOs bound to it. The DAOs are usable
 * only after initializeDatabase has assigned connectionSource. Raw ALTER and UPDATE statements in
 * the upgrade steps are sent through these DAOs with executeRaw.
 */
public class LocalDatabaseActions {
  /**
   * Logs to the log4j root logger, so entries carry no class-specific category. Messages are short
   * tags such as LocalDatabaseActions104 followed by the exception.
   */
  private final Logger logger = Logger.getRootLogger();
  /**
   * Pool tuning source, read for JDBCMaxConnectionAgeMillis, JDBCCheckConnectionsEveryMillis and
   * JDBCMaxConnectionsFree. A null value is tolerated: each of the three settings then takes its
   * hard-coded default.
   */
  private Properties properties;
  /**
   * When non-null, this chooses the database. Its getDatabaseURL() builds the pool, and
   * getSelectedDatabaseType() picks the SQL dialect for the upgrades, compared case-insensitively
   * with derby, postgresql, mysql and sqlserver. It is tested before jdbcUrl, so it decides the
   * pool when both are set.
   */
  private ClientOptionsBean clientOptions = null;
  /**
   * Used to build the pool when clientOptions is null. Before the pool is built, the database it
   * names is created on its server. Its driver prefix picks the dialect for the upgrade steps
   * whenever clientOptions does not match.
   */
  private String jdbcUrl = null;
  /**
   * Shared pool used by all the DAOs and TableUtils calls. It is null until initializeDatabase
   * assigns it, so isConnectionOK, destroyConnection and getConnectionSource rely on that call
   * having run first.
   */
  private JdbcPooledConnectionSource connectionSource;
  /**
   * Category DAO with Long ids. Its idExists(0l) probe decides whether createTables runs during
   * initialization.
   */
  private Dao<CategoryBean, Long> categoryDao;
  /**
   * Products DAO. In the later upgrade steps it also carries raw ALTER statements aimed at many
   * other tables, because executeRaw takes the table name from the SQL text.
   */
  private Dao<ProductBean, Long> productDao;
  private Dao<LicenseTemplateBean, Long> licenseTemplateDao;
  private Dao<LicenseGenerationSettingsBean, Long> licenseGenerationSettingsDao;
  private Dao<LicenseBean, Long> licenseDao;
  /**
   * licenseDao and licenseByKeyDao both map LicenseBean but declare different id types, Long and
   * String. The declared type decides the key type that callers pass to id-based methods through
   * each field.
   */
  private Dao<LicenseBean, String> licenseByKeyDao;
  /**
   * String-keyed views of the modification key, activation and online key usage beans, held
   * alongside the Long-typed fields declared further down for the same classes.
   */
  private Dao<ModificationKeyBean, String> modificationKeyByKeyDao;
  private Dao<ActivationBean, String> activationByKeyDao;
  private Dao<OnlineKeyUsageBean, String> onlineKeyUsageByKeyDao;
  private Dao<UserBean, Long> userDao;
  private Dao<UserPermissionBean, Long> userPermissionDao;
  private Dao<ActivationBean, Long> activationDao;
  private Dao<LogBean, Long> logDao;
  /**
   * Reassigned several times inside the upgrade steps, just before raw ALTER TABLE algassettings
   * statements are run through it, and once more at the end of initialization.
   */
  private Dao<ALGASSettingsBean, Long> algasSettingsDao;
  private Dao<OnlineKeyUsageBean, Long> onlineKeyUsageDao;
  /**
   * Reads and writes the settings row with id 0. The databaseVersion value in that row decides
   * which upgrade steps run.
   */
  private Dao<License4JSettingsBean, Long> license4JSettingsDao;
  private Dao<ModificationKeyBean, Long> modificationKeyDao;
  private Dao<ModificationKeyTemplateBean, Long> modificationKeyTemplateDao;
  private Dao<ModificationKeyUsageBean, Long> modificationKeyUsageDao;
  private Dao<ModificationKeyGenerationSettingsBean, Long> modificationKeyGenerationSettingsDao;
  private Dao<ALGASAccessFailListBean, Long> algasAccessFailListDao;
  private Dao<ALGASAccessSuccessListBean, Long> algasAccessSuccessListDao;
  private Dao<ALGASBlockListBean, Long> algasBlockListDao;
  /**
   * String- and Integer-keyed views of the access list and block list beans. In initializeDatabase
   * they are assigned only in the final DAO refresh, and only when clientOptions or jdbcUrl is
   * set.
   */
  private Dao<ALGASAccessFailListBean, String> algasAccessFailListByKeyDao;
  private Dao<ALGASAccessSuccessListBean, String> algasAccessSuccessListByKeyDao;
  private Dao<ALGASBlockListBean, String> algasBlockListByKeyDao;
  private Dao<ALGASBlockListBean, Integer> algasBlockListByIdDao;
  private Dao<ProductUpdateMessageBean, Long> productUpdateMessageDao;
  private Dao<ProductUpdateMessageReadBean, Long> productUpdateMessageReadDao;
  private Dao<LicenseMessageBean, Long> licenseMessageDao;
  private Dao<LicenseMessageReadBean, Long> licenseMessageReadDao;
  private Dao<LicenseNotesBean, Long> licenseNotesDao;
  private Dao<LicenseTrackBean, Long> licenseTrackDao;
  private Dao<ALGASNotificationSettingsBean, Long> algasNotificationSettingsDao;
  private Dao<ALGASUserNotificationSMTPSettingsBean, Long> algasUserNotificationSmtpSettingsDao;
  /**
   * Progress dialog that is hidden before a connection error dialog appears. It must be set before
   * initializeDatabase reaches one of those failure paths, because it is dereferenced there
   * without a null check.
   */
  private ProgressBarJDialog progressBarDialog;

  /**
   * Builds connectionSource, tunes the pool, binds the DAOs, creates tables when needed and
   * applies versioned schema steps. The order matters: DAOs need the pool to exist, the upgrades
   * read the stored version through license4JSettingsDao, and the DAOs the upgrades touch are
   * fetched again at the end. An SQLException from anywhere in the body lands in the final catch,
   * which skips every remaining step. Other runtime exceptions leave the method.
   */
  private void initializeDatabase() {
    try {
      // clientOptions path: the pool is built from the stored URL, and a probe connection checks
      // it before the pool is tuned.
      if (clientOptions != null) {
        // Built outside the inner try. An SQLException raised by this constructor skips the probe
        // and the dialogs and goes straight to the method's final catch.
        connectionSource = new JdbcPooledConnectionSource(clientOptions.getDatabaseURL());
        try {
          // Probes with a read-only connection for the licenses table. A thrown error, such as a
          // bad host, bad credentials or a missing driver, goes to the catch below; a connection
          // that comes back closed takes the else branch.
          DatabaseConnection dbConnection = connectionSource.getReadOnlyConnection("licenses");
          if (connectionSource.isOpen("licenses")) {
            // Healthy case: the probe connection is closed quietly rather than released, and the
            // pool is kept as configured.
            dbConnection.closeQuietly();
          }
          else {
            // Closed-connection path: hide the progress dialog, report the failure, let the user
            // edit the storage options, then discard this pool and build a new one.
            progressBarDialog.setVisible(false);
            JOptionPane.showMessageDialog(null, "Database connection unsuccessful.\nCheck your database or use another database source.", "Failure", JOptionPane.ERROR_MESSAGE);

            // Receives the same clientOptions instance whose getDatabaseURL() is read again below
            // when the pool is rebuilt.
            DatabaseStorageOptionsJDialog jdialog = new DatabaseStorageOptionsJDialog(null, true, clientOptions, true);
            jdialog.setVisible(true);
            dbConnection.closeQuietly();
            try {
              // Closing the failed pool is best-effort: a close error is logged under its own tag
              // and the rebuild continues.
              connectionSource.close();
            }
            catch (Exception closeError) {
              logger.error("LocalDatabaseActions103", closeError);
            }
            // The replacement pool reads the URL after the dialog has returned, so a URL changed
            // through clientOptions takes effect. This pool is not probed again before tuning.
            connectionSource = new JdbcPooledConnectionSource(clientOptions.getDatabaseURL());
          }
        }
        catch (Exception ex) {
          // Any exception from the probe, runtime ones included, is handled here. It is logged,
          // the progress dialog is hidden, and a message is built for the user.
          logger.error("LocalDatabaseActions104", ex);
          progressBarDialog.setVisible(false);
          String msg;
          // Prefers the localized text of a wrapped SQLException, which carries the driver's own
          // reason, over the wrapper's message. With no cause, or a cause of another type, the
          // exception's own message is shown. Example: a wrapper whose cause reports access denied
          // shows access denied.
          if (ex.getCause() != null) {
            if (ex.getCause() instanceof SQLException) {
              msg = ((SQLException) ex.getCause()).getLocalizedMessage();
            }
            else {
              msg = ex.getLocalizedMessage();
            }
          }
          else {
            msg = ex.getLocalizedMessage();
          }

          // Wrapped in HTML with a fixed 300px paragraph width, so Swing wraps a long driver
          // message inside the dialog instead of stretching it across the screen.
          JOptionPane.showMessageDialog(null, "<html><body><p style='width:300px;'>Database connection error.<br><br>" + msg + "<br></p></body></html>", "Database Connection Failure", JOptionPane.ERROR_MESSAGE);
          // Same storage options dialog as the closed-connection branch, given clientOptions so
          // that the rebuild below reads its URL afresh.
          DatabaseStorageOptionsJDialog jdialog = new DatabaseStorageOptionsJDialog(null, true, clientOptions, true);
          jdialog.setVisible(true);
          // Rebuilt without a probe. Any remaining connection problem surfaces later, when the
          // DAOs or the upgrade queries first use the pool.
          connectionSource = new JdbcPooledConnectionSource(clientOptions.getDatabaseURL());
        }
      }
      else {
        // jdbcUrl path: try to create the target database on its server, then build the pool from
        // jdbcUrl. When clientOptions and jdbcUrl are both null, no pool is built in this method.
        if (jdbcUrl != null) {
          // Create the target database on the server first if it does not exist yet
          try {
            if (jdbcUrl.startsWith("jdbc:mysql://")) {
              String jdbcUrl2 = jdbcUrl.substring("jdbc:mysql://".length());
              // The database name lies between the first slash and the first question mark.
              // Without a '?', indexOf returns -1 and substring throws; the catch below logs it,
              // creation is skipped, and the pool is still built.
              String dbname = jdbcUrl2.substring(jdbcUrl2.indexOf("/") + 1, jdbcUrl2.indexOf("?"));
              // Takes everything after user= and cuts it at the next '&'. When user is the last
              // parameter, nothing is cut.
              String username = jdbcUrl2.substring(jdbcUrl2.indexOf("user=") + "user=".length());
              if (username.contains("&")) {
                username = username.substring(0, username.indexOf("&"));
              }
              // Password is extracted by the same rule: the text after password=, up to the next
              // '&' if one follows.
              String password = jdbcUrl2.substring(jdbcUrl2.indexOf("password=") + "password=".length());
              if (password.contains("&")) {
                password = password.substring(0, password.indexOf("&"));
              }
              // Keeps only the host and port before the first slash, so the admin connection
              // targets the server rather than a database that may not exist yet.
              jdbcUrl2 = jdbcUrl2.substring(0, jdbcUrl2.indexOf("/"));
              // Builds the admin URL from the driver prefix and host only; the credentials are
              // passed separately to DriverManager.
              String newURl = "jdbc:mysql://" + jdbcUrl2;
              // SSL is carried over by a case-insensitive search for useSSL=true in the full URL.
              // Any other value, or none, yields useSSL=false on the admin connection.
              if (jdbcUrl.toUpperCase(Locale.US).contains("useSSL=true".toUpperCase(Locale.US))) {
                newURl = newURl + "?useSSL=true";
              }
              else {
                newURl = newURl + "?useSSL=false";
              }
              // create database if not exists lets this step repeat on every start without
              // failing. The name is backtick-quoted and the character set is utf8.
              String query = "create database if not exists `" + dbname + "` charset=utf8;";
              // Loads the MySQL driver class by name before DriverManager is asked for a
              // connection.
              Class.forName("com.mysql.jdbc.Driver");
              // This connection is separate from the pool. Credentials are passed explicitly
              // because the trimmed server URL no longer carries them.
              Connection conn = DriverManager.getConnection(newURl, username, password);
              // executeUpdate is used because the DDL statement returns no result set.
              java.sql.Statement stm = conn.createStatement();
              stm.executeUpdate(query);
            }
            else if (jdbcUrl.startsWith("jdbc:postgresql://")) {
              String jdbcUrl2 = jdbcUrl.substring("jdbc:postgresql://".length());
              String dbname = jdbcUrl2.substring(jdbcUrl2.indexOf("/") + 1, jdbcUrl2.indexOf("?"));
              String username = jdbcUrl2.substring(jdbcUrl2.indexOf("user=") + "user=".length());
              if (username.contains("&")) {
                username = username.substring(0, username.indexOf("&"));
              }
              String password = jdbcUrl2.substring(jdbcUrl2.indexOf("password=") + "password=".length());
              if (password.contains("&")) {
                password = password.substring(0, password.indexOf("&"));
              }
              // Cuts the remainder to host and port, for example h:5432, before the admin URL is
              // built.
              jdbcUrl2 = jdbcUrl2.substring(0, jdbcUrl2.indexOf("/"));
              // Connects to the postgres database on the same server. PostgreSQL needs an existing
              // database to connect to before it can create another one.
              String newURl = "jdbc:postgresql://" + jdbcUrl2 + "/" + "postgres";
              // Adds ?ssl=true only when the full URL contains ssl=true in any letter case;
              // otherwise no SSL parameter is sent.
              if (jdbcUrl.toUpperCase(Locale.US).contains("ssl=true".toUpperCase(Locale.US))) {
                newURl = newURl + "?ssl=true";
              }
              // Plain create database with no existence check. When the database already exists
              // the statement throws, the catch logs it, and the pool is built regardless. The
              // name is double-quoted, so its letter case is kept.
              String query = "create database \"" + dbname + "\" encoding 'utf8';";
              // Loads the PostgreSQL driver class before the admin connection is opened.
              Class.forName("org.postgresql.Driver");
              Connection conn = DriverManager.getConnection(newURl, username, password);
              java.sql.Statement stm = conn.createStatement();
              stm.executeUpdate(query);
            }
            else if (jdbcUrl.startsWith("jdbc:sqlserver://")) {
              String jdbcUrl2 = jdbcUrl.substring("jdbc:sqlserver://".length());
              String dbname = jdbcUrl2.substring(jdbcUrl2.indexOf("databaseName=") + "databaseName=".length());
              // The database name is cut at the next ';', so databaseName must not be the last
              // property. Otherwise substring throws and the logged catch skips creation.
              dbname = dbname.substring(0, dbname.indexOf(";"));
              // User and password end at the next ';'. When one of them is the last property, it
              // runs to the end of the URL.
              String username = jdbcUrl2.substring(jdbcUrl2.indexOf("user=") + "user=".length());
              if (username.contains(";")) {
                username = username.substring(0, username.indexOf(";"));
              }
              String password = jdbcUrl2.substring(jdbcUrl2.indexOf("password=") + "password=".length());
              if (password.contains(";")) {
                password = password.substring(0, password.indexOf(";"));
              }
              // The server part is everything before the first ';'. This drops every property,
              // databaseName included, from the admin URL.
              jdbcUrl2 = jdbcUrl2.substring(0, jdbcUrl2.indexOf(";"));
              String newURl = "jdbc:sqlserver://" + jdbcUrl2;
              // Only encrypt=true is carried over to the admin connection, matched
              // case-insensitively.
              if (jdbcUrl.toUpperCase(Locale.US).contains("encrypt=true".toUpperCase(Locale.US))) {
                newURl = newURl + ";encrypt=true";
              }
              // db_id returns null when the database is missing, so CREATE DATABASE runs only in
              // that case. The name is unquoted in this dialect.
              String query = "if db_id('" + dbname + "') is null CREATE DATABASE " + dbname + ";";
              // Loads the Microsoft SQL Server driver class before connecting.
              Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
              Connection conn = DriverManager.getConnection(newURl, username, password);
              java.sql.Statement stm = conn.createStatement();
              stm.executeUpdate(query);
            }
          }
          catch (Exception ex) {
            // A failure anywhere in the creation step, whether parsing, driver loading, connecting
            // or SQL, is only logged. The pool below is still built from jdbcUrl.
            logger.error("LocalDatabaseActions107", ex);
          }
          // The pool uses the full original URL, including the database name and the credentials.
          connectionSource = new JdbcPooledConnectionSource(jdbcUrl);
        }
      }
      try {
        // From here on, connectionSource is dereferenced without a null check, so one of the
        // branches above, or an earlier assignment, must have set it. A missing properties object
        // is turned into an exception so that the default below applies.
        if (properties == null) throw new Exception("Properties Error");
        // Long.valueOf throws NumberFormatException for a missing (null) or non-numeric value,
        // which also leads to the default.
        connectionSource.setMaxConnectionAgeMillis(Long.valueOf(properties.getProperty("JDBCMaxConnectionAgeMillis")));
      }
      catch (Exception ex) {
        // Default maximum connection age is 24*60*60*1000 = 86,400,000 ms, one day.
        connectionSource.setMaxConnectionAgeMillis(24 * 60 * 60 * 1000L);
      }
      try {
        if (properties == null) throw new Exception("Properties Error");
        // Interval at which the pool checks its idle connections, read and defaulted the same way
        // as the age above.
        connectionSource.setCheckConnectionsEveryMillis(Long.valueOf(properties.getProperty("JDBCCheckConnectionsEveryMillis")));
      }
      catch (Exception ex) {
        // Default check interval is 60*1000 = 60,000 ms, one minute.
        connectionSource.setCheckConnectionsEveryMillis(60 * 1000L);
      }

      // Connections are not tested when handed out. Stale ones are left to the periodic check and
      // the age limit set above.
      connectionSource.setTestBeforeGet(false);
      // There are three outcomes. A present, numeric property sets that value. A present but
      // unparsable one gives 5. An absent property, or no properties at all, gives 10.
      if ((properties != null) && (properties.getProperty("JDBCMaxConnectionsFree") != null)) {
        try {
          connectionSource.setMaxConnectionsFree(Integer.valueOf(properties.getProperty("JDBCMaxConnectionsFree")));
        }
        catch (Exception ex) {
          connectionSource.setMaxConnectionsFree(5);
        }
      }
      else {
        connectionSource.setMaxConnectionsFree(10);
      }
      // Binds the DAO fields to the pool. Several bean classes get more than one field, such as
      // LicenseBean as licenseDao and licenseByKeyDao, and ActivationBean as activationByKeyDao
      // and activationDao.
      categoryDao = DaoManager.createDao(connectionSource, CategoryBean.class);
      productDao = DaoManager.createDao(connectionSource, ProductBean.class);
      licenseDao = DaoManager.createDao(connectionSource, LicenseBean.class);
      licenseTemplateDao = DaoManager.createDao(connectionSource, LicenseTemplateBean.class);
      licenseByKeyDao = DaoManager.createDao(connectionSource, LicenseBean.class);
      modificationKeyByKeyDao = DaoManager.createDao(connectionSource, ModificationKeyBean.class);
      activationByKeyDao = DaoManager.createDao(connectionSource, ActivationBean.class);
      onlineKeyUsageByKeyDao = DaoManager.createDao(connectionSource, OnlineKeyUsageBean.class);
      license4JSettingsDao = DaoManager.createDao(connectionSource, License4JSettingsBean.class);
      productUpdateMessageDao = DaoManager.createDao(connectionSource, ProductUpdateMessageBean.class);
      productUpdateMessageReadDao = DaoManager.createDao(connectionSource, ProductUpdateMessageReadBean.class);
      licenseMessageDao = DaoManager.createDao(connectionSource, LicenseMessageBean.class);
      licenseMessageReadDao = DaoManager.createDao(connectionSource, LicenseMessageReadBean.class);
      licenseNotesDao = DaoManager.createDao(connectionSource, LicenseNotesBean.class);
      licenseTrackDao = DaoManager.createDao(connectionSource, LicenseTrackBean.class);
      algasNotificationSettingsDao = DaoManager.createDao(connectionSource, ALGASNotificationSettingsBean.class);
      algasUserNotificationSmtpSettingsDao = DaoManager.createDao(connectionSource, ALGASUserNotificationSMTPSettingsBean.class);
      licenseGenerationSettingsDao = DaoManager.createDao(connectionSource, LicenseGenerationSettingsBean.class);
      userDao = DaoManager.createDao(connectionSource, UserBean.class);
      userPermissionDao = DaoManager.createDao(connectionSource, UserPermissionBean.class);
      activationDao = DaoManager.createDao(connectionSource, ActivationBean.class);
      logDao = DaoManager.createDao(connectionSource, LogBean.class);
      algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
      onlineKeyUsageDao = DaoManager.createDao(connectionSource, OnlineKeyUsageBean.class);
      license4JSettingsDao = DaoManager.createDao(connectionSource, License4JSettingsBean.class);
      modificationKeyDao = DaoManager.createDao(connectionSource, ModificationKeyBean.class);
      modificationKeyTemplateDao = DaoManager.createDao(connectionSource, ModificationKeyTemplateBean.class);
      modificationKeyUsageDao = DaoManager.createDao(connectionSource, ModificationKeyUsageBean.class);
      modificationKeyGenerationSettingsDao = DaoManager.createDao(connectionSource, ModificationKeyGenerationSettingsBean.class);
      algasAccessFailListDao = DaoManager.createDao(connectionSource, ALGASAccessFailListBean.class);
      algasAccessSuccessListDao = DaoManager.createDao(connectionSource, ALGASAccessSuccessListBean.class);
      algasBlockListDao = DaoManager.createDao(connectionSource, ALGASBlockListBean.class);
      productUpdateMessageDao = DaoManager.createDao(connectionSource, ProductUpdateMessageBean.class);
      productUpdateMessageReadDao = DaoManager.createDao(connectionSource, ProductUpdateMessageReadBean.class);
      licenseMessageDao = DaoManager.createDao(connectionSource, LicenseMessageBean.class);
      licenseMessageReadDao = DaoManager.createDao(connectionSource, LicenseMessageReadBean.class);
      licenseNotesDao = DaoManager.createDao(connectionSource, LicenseNotesBean.class);
      licenseTrackDao = DaoManager.createDao(connectionSource, LicenseTrackBean.class);
      algasNotificationSettingsDao = DaoManager.createDao(connectionSource, ALGASNotificationSettingsBean.class);
      algasUserNotificationSmtpSettingsDao = DaoManager.createDao(connectionSource, ALGASUserNotificationSMTPSettingsBean.class);
      try {

        // Probes for the category row with id 0. If the row is absent, createTables runs. A
        // database whose tables exist but that lacks this row also takes that path.
        if (categoryDao.idExists(0l) == false) createTables();
      }
      catch (Exception ex) {
        // The probe throws when the category table cannot be queried, for example in an empty
        // database, and createTables then runs from here.
        createTables();
      }
      // Stays 0 when the settings row is missing or unreadable, which makes every upgrade step
      // below run. A stored value skips the steps at or below it. Example: a stored 435 skips the
      // steps from 420 to 435 and runs 436 onward.
      int databaseVersion = 0;
      try {
        // The row is fetched twice: once to test it for null and once to read its version.
        if (license4JSettingsDao.queryForId(0l) != null)
          databaseVersion = license4JSettingsDao.queryForId(0l).getDatabaseVersion();
      }
      catch (Exception ex) {
        // A failed read is only logged, and databaseVersion then remains 0.
        logger.error("LocalDatabaseActions108", ex);
      }
      // Schema upgrades, applied step by step from the stored database version
      if (databaseVersion < 420) {
        // Version 420 step. With either source configured, it creates the activation, license
        // generation settings, log, ALGAS settings and online key usage tables when they are
        // missing, then adjusts the algassettings columns per dialect. Each statement here sits in
        // its own try with an empty catch, so an existing table or column fails quietly and the
        // step can be rerun.
        if ((clientOptions != null) || (jdbcUrl != null)) {
          try {
            // isTableExists guards createTable, and the surrounding try also absorbs errors from
            // either call.
            if (activationDao.isTableExists() == false) TableUtils.createTable(connectionSource, ActivationBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (licenseGenerationSettingsDao.isTableExists() == false)
              TableUtils.createTable(connectionSource, LicenseGenerationSettingsBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (logDao.isTableExists() == false) TableUtils.createTable(connectionSource, LogBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (algasSettingsDao.isTableExists() == false) TableUtils.createTable(connectionSource, ALGASSettingsBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (onlineKeyUsageDao.isTableExists() == false) TableUtils.createTable(connectionSource, OnlineKeyUsageBean.class);
          }
          catch (Exception ex) {
          }


          // Dialect for this step: the type in clientOptions if present, otherwise a substring
          // search of jdbcUrl for postgresql, mysql or sqlserver, tried in that order. With no
          // match, no algassettings change runs.
          if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
              || ((jdbcUrl != null) && (jdbcUrl.indexOf("postgresql") != -1))) {
            // Fetches the ALGAS settings DAO again from the pool before issuing raw SQL.
            // executeRaw runs the statement text as given, so the table comes from the SQL, not
            // from the DAO's bean class.
            algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
            try {
              // PostgreSQL identifiers are double-quoted so the mixed-case column names are kept;
              // unquoted names would be folded to lower case.
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"onlineKeyValidationRole\" boolean;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulModification\" boolean;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedModification\" boolean;");
            }
            catch (Exception ex) {
            }
            try {
              // These renames change column names containing Manuel to the Manual spelling. Once
              // applied, the old column is gone, so on later runs they fail and are ignored.
              algasSettingsDao.executeRaw("ALTER TABLE algassettings RENAME COLUMN \"notifySuccessfulManuelActivation\" to \"notifySuccessfulManualActivation\";");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings RENAME COLUMN \"notifySuccessfulManuelReactivation\" to \"notifySuccessfulManualReactivation\";");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings RENAME COLUMN \"notifyFailedManuelActivation\" to \"notifyFailedManualActivation\";");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings RENAME COLUMN \"manuelActivationRole\" to \"manualActivationRole\";");
            }
            catch (Exception ex) {
            }

          }
          else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
              || ((jdbcUrl != null) && (jdbcUrl.indexOf("mysql") != -1))) {

            // MySQL branch: names are left unquoted, since double quotes delimit strings in
            // MySQL's default mode, and booleans use tinyint(1).
            algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD onlineKeyValidationRole tinyint(1);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifySuccessfulModification tinyint(1);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyFailedModification tinyint(1);");
            }
            catch (Exception ex) {
            }
            try {
              // MySQL CHANGE needs the full column definition, so tinyint(1) is restated along
              // with the new name.
              algasSettingsDao.executeRaw("ALTER TABLE algassettings CHANGE notifySuccessfulManuelActivation notifySuccessfulManualActivation tinyint(1);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings CHANGE notifySuccessfulManuelReactivation notifySuccessfulManualReactivation tinyint(1);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings CHANGE notifyFailedManuelActivation notifyFailedManualActivation tinyint(1);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings CHANGE manuelActivationRole manualActivationRole tinyint(1);");
            }
            catch (Exception ex) {
            }
          }
          else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
              || ((jdbcUrl != null) && (jdbcUrl.indexOf("sqlserver") != -1))) {
            // SQL Server branch: booleans use bit, and columns are renamed through sp_rename with
            // the COLUMN object type.
            algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"onlineKeyValidationRole\" bit;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulModification\" bit;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedModification\" bit;");
            }
            catch (Exception ex) {
            }
            try {
              // sp_rename takes the table-qualified old name, the bare new name and the object
              // type. Example: algassettings.manuelActivationRole becomes manualActivationRole.
              algasSettingsDao.executeRaw("EXEC sp_rename 'algassettings.notifySuccessfulManuelActivation', 'notifySuccessfulManualActivation', 'COLUMN';");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("EXEC sp_rename 'algassettings.notifySuccessfulManuelReactivation', 'notifySuccessfulManualReactivation', 'COLUMN';");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("EXEC sp_rename 'algassettings.notifyFailedManuelActivation', 'notifyFailedManualActivation', 'COLUMN';");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("EXEC sp_rename 'algassettings.manuelActivationRole', 'manualActivationRole', 'COLUMN'");
            }
            catch (Exception ex) {
            }
          }

        }

        // These licensetemplate and licenses column additions sit outside the source test above,
        // so they run for every database that reaches this step. The trailing else uses MySQL
        // syntax and also covers the case where clientOptions is null.
        try {
          if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            // Derby branch: Derby uses ADD COLUMN with a quoted name and stores booleans as
            // SMALLINT.
            licenseTemplateDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"generationTimetoActivation\" SMALLINT");
          }
          else if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
            // PostgreSQL stores the flag as boolean and SQL Server, in the next branch, as bit.
            licenseTemplateDao.executeRaw("ALTER TABLE licensetemplate ADD \"generationTimetoActivation\" boolean;");
          }
          else if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
            licenseTemplateDao.executeRaw("ALTER TABLE licensetemplate ADD \"generationTimetoActivation\" bit;");
          }
          else
            licenseTemplateDao.executeRaw("ALTER TABLE licensetemplate ADD generationTimetoActivation tinyint(1);");
        }
        catch (Exception ex) {
        }
        // Integer columns: Derby uses INTEGER, PostgreSQL and SQL Server share one quoted integer
        // form, and the fallback uses MySQL int(11).
        try {
          if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseTemplateDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"maxInactivePeriod\" INTEGER");
          }
          else if ((clientOptions != null)
              && ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0) || (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
            licenseTemplateDao.executeRaw("ALTER TABLE licensetemplate ADD \"maxInactivePeriod\" integer;");
          }
          else
            licenseTemplateDao.executeRaw("ALTER TABLE licensetemplate ADD maxInactivePeriod int(11);");
        }
        catch (Exception ex) {
        }
        try {
          if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseTemplateDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"serverMaximumReCheck\" INTEGER");
          }
          else if ((clientOptions != null)
              && ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0) || (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
            licenseTemplateDao.executeRaw("ALTER TABLE licensetemplate ADD \"serverMaximumReCheck\" integer;");
          }
          else
            licenseTemplateDao.executeRaw("ALTER TABLE licensetemplate ADD serverMaximumReCheck int(11);");
        }
        catch (Exception ex) {
        }
        // licenses gets allowIPs as a per-dialect boolean here, and activationAllowedIPs as a long
        // text column in the next block.
        try {
          if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"allowIPs\" SMALLINT");
          }
          else if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"allowIPs\" boolean;");
          }
          else if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"allowIPs\" bit;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licenses ADD allowIPs tinyint(1);");
        }
        catch (Exception ex) {
        }
        try {
          if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            // LONG VARCHAR is Derby's long character type; the other dialects use text for the
            // same column.
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN  \"activationAllowedIPs\" LONG VARCHAR");
          }
          else if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"activationAllowedIPs\" text;");
          }
          else if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"activationAllowedIPs\" text;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licenses ADD activationAllowedIPs text;");
        }
        catch (Exception ex) {
        }
        try {
          if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"maxInactivePeriod\" INTEGER");
          }
          else if ((clientOptions != null)
              && ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0) || (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"maxInactivePeriod\" integer;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licenses ADD maxInactivePeriod int(11);");
        }
        catch (Exception ex) {
        }
        try {
          if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"serverMaximumReCheck\" INTEGER");
          }
          else if ((clientOptions != null)
              && ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0) || (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"serverMaximumReCheck\" integer;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licenses ADD serverMaximumReCheck int(11);");
        }
        catch (Exception ex) {
        }
        try {
          if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"generationTimetoActivation\" SMALLINT");
          }
          else if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"generationTimetoActivation\" boolean;");
          }
          else if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"generationTimetoActivation\" bit;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licenses ADD generationTimetoActivation tinyint(1);");
        }
        catch (Exception ex) {
        }
        // disableAutoActivations, disableManualActivations and disableLease follow the same
        // four-way boolean pattern. this.clientOptions is the same field as clientOptions.
        try {
          if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"disableAutoActivations\" SMALLINT");
          }
          else if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableAutoActivations\" boolean;");
          }
          else if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableAutoActivations\" bit;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licenses ADD disableAutoActivations tinyint(1);");
        }
        catch (Exception ex) {
        }
        try {
          if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"disableManualActivations\" SMALLINT");
          }
          else if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableManualActivations\" boolean;");
          }
          else if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableManualActivations\" bit;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licenses ADD disableManualActivations tinyint(1);");
        }
        catch (Exception ex) {
        }
        try {
          if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"disableLease\" SMALLINT");
          }
          else if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableLease\" boolean;");
          }
          else if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableLease\" bit;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licenses ADD disableLease tinyint(1);");
        }
        catch (Exception ex) {
        }
        // The outer test skips Derby: it passes when clientOptions is null or names a type other
        // than derby. Inside it, PostgreSQL and SQL Server get quoted forms and everything else
        // gets MySQL syntax.
        try {
          if ((this.clientOptions == null) || (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
            if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
              // licenseDao runs SQL against licensegenerationsettings here; for executeRaw the DAO
              // only supplies a connection from the pool.
              licenseDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"disableGeneration\" boolean;");
            }
            else if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
              licenseDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"disableGeneration\" bit;");
            }
            else
              licenseDao.executeRaw("ALTER TABLE licensegenerationsettings ADD disableGeneration tinyint(1);");
          }
        }
        catch (Exception ex) {
        }
        // algassettings gains notifySuccessfulOnlineKeyValidation here, followed by
        // notifyFailedOnlineKeyValidation, serverID and catalinaBase. Each is skipped on Derby by
        // the same outer test.
        try {
          if ((this.clientOptions == null) || (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
            if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
              licenseDao.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulOnlineKeyValidation\" boolean;");
            }
            else if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
              licenseDao.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulOnlineKeyValidation\" bit;");
            }
            else
              licenseDao.executeRaw("ALTER TABLE algassettings ADD notifySuccessfulOnlineKeyValidation tinyint(1);");
          }
        }
        catch (Exception ex) {
        }
        try {
          if ((this.clientOptions == null) || (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
            if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
              licenseDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedOnlineKeyValidation\" boolean;");
            }
            else if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
              licenseDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedOnlineKeyValidation\" bit;");
            }
            else
              licenseDao.executeRaw("ALTER TABLE algassettings ADD notifyFailedOnlineKeyValidation tinyint(1);");
          }
        }
        catch (Exception ex) {
        }
        try {
          if ((this.clientOptions == null) || (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
            if ((this.clientOptions != null)
                && ((this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0) || (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
              // PostgreSQL and SQL Server share the quoted integer form; the fallback uses
              // int(11).
              licenseDao.executeRaw("ALTER TABLE algassettings ADD \"serverID\" integer;");
            }
            else
              licenseDao.executeRaw("ALTER TABLE algassettings ADD serverID int(11);");
          }
        }
        catch (Exception ex) {
        }
        try {
          if ((this.clientOptions == null) || (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
            if ((this.clientOptions != null)
                && ((this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0) || (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
              // catalinaBase is a text column in every non-Derby dialect. Only the quoting
              // differs.
              licenseDao.executeRaw("ALTER TABLE algassettings ADD \"catalinaBase\" text;");
            }
            else
              licenseDao.executeRaw("ALTER TABLE algassettings ADD catalinaBase text;");
          }
        }
        catch (Exception ex) {
        }

        // generationDateTime is added as text, or as LONG VARCHAR on Derby. Unlike the four blocks
        // before it, this one does run on Derby.
        try {
          if ((this.clientOptions != null) && (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"generationDateTime\" LONG VARCHAR");
          }
          else if ((this.clientOptions != null)
              && ((this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0) || (this.clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"generationDateTime\" text;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licenses ADD generationDateTime text;");
        }
        catch (Exception ex) {
        }

        // Creates the settings table and its id-0 row stamped 420, but only when no version was
        // read and the table is missing. Id 0 is the key that every later step reads back with
        // queryForId(0l).
        try {
          if ((databaseVersion == 0) && (license4JSettingsDao.isTableExists() == false)) {
            TableUtils.createTable(connectionSource, License4JSettingsBean.class);
            License4JSettingsBean setttings = new License4JSettingsBean();
            setttings.setLicense4JSettingsID(0L);
            setttings.setDatabaseVersion(420);
            // The database type is recorded only when clientOptions supplied it; on the jdbcUrl
            // path that value is left unset.
            if (clientOptions != null)
              setttings.setDatabaseType(clientOptions.getSelectedDatabaseType());
            license4JSettingsDao.create(setttings);
          }
        }
        catch (Exception ex) {
        }
      }

      // Version 430 step. It creates the four modification key tables when missing, adds use-count
      // and deactivation columns to licenses and licensetemplate, and adds deactivation
      // notification and version columns to algassettings.
      if (databaseVersion < 430) {
        // The modification key tables are created only when a database source is configured,
        // mirroring the table creation in the 420 step.
        if ((clientOptions != null) || (jdbcUrl != null)) {
          try {
            if (modificationKeyDao.isTableExists() == false)
              TableUtils.createTable(connectionSource, ModificationKeyBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (modificationKeyTemplateDao.isTableExists() == false)
              TableUtils.createTable(connectionSource, ModificationKeyTemplateBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (modificationKeyUsageDao.isTableExists() == false)
              TableUtils.createTable(connectionSource, ModificationKeyUsageBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (modificationKeyGenerationSettingsDao.isTableExists() == false)
              TableUtils.createTable(connectionSource, ModificationKeyGenerationSettingsBean.class);
          }
          catch (Exception ex) {
          }
        }

        // lastModificationTime is a 64-bit column: bigint, or bigint(20) on MySQL.
        try {
          if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"lastModificationTime\" bigint");
          }
          else if ((clientOptions != null)
              && ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0) || (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"lastModificationTime\" bigint;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licenses ADD lastModificationTime bigint(20);");
        }
        catch (Exception ex) {
        }
        try {
          if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            // allowedUseCount and useCount are integer columns, int(11) in the MySQL fallback.
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"allowedUseCount\" INTEGER");
          }
          else if ((clientOptions != null)
              && ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0) || (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"allowedUseCount\" integer;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licenses ADD allowedUseCount int(11);");
        }
        catch (Exception ex) {
        }
        try {
          if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"allowedUseCount\" INTEGER");
          }
          else if ((clientOptions != null)
              && ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0) || (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
            licenseDao.executeRaw("ALTER TABLE licensetemplate ADD \"allowedUseCount\" integer;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licensetemplate ADD allowedUseCount int(11);");
        }
        catch (Exception ex) {
        }
        try {
          if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"useCount\" INTEGER");
          }
          else if ((clientOptions != null)
              && ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0) || (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"useCount\" integer;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licenses ADD useCount int(11);");
        }
        catch (Exception ex) {
        }
        // disableAutoDeactivations is declared with a default of true, written as 1 on Derby, SQL
        // Server and MySQL.
        try {
          if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"disableAutoDeactivations\" SMALLINT default 1");
          }
          else if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableAutoDeactivations\" boolean default true;");
          }
          else if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableAutoDeactivations\" bit default 1;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licenses ADD disableAutoDeactivations tinyint(1) default 1;");
        }
        catch (Exception ex) {
        }
        try {
          if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"disableAutoDeactivations\" SMALLINT default 1");
          }
          else if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licensetemplate ADD \"disableAutoDeactivations\" boolean default true;");
          }
          else if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
            licenseDao.executeRaw("ALTER TABLE licensetemplate ADD \"disableAutoDeactivations\" bit default 1;");
          }
          else
            licenseDao.executeRaw("ALTER TABLE licensetemplate ADD disableAutoDeactivations tinyint(1) default 1;");
        }
        catch (Exception ex) {
        }
        // notifySuccessfulModification and notifyFailedModification were already attempted in the
        // 420 step. When they exist, these ALTERs fail and are ignored.
        if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && (jdbcUrl.indexOf("postgresql") != -1))) {
          algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"autoDeactivationRole\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulModification\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedModification\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulDeactivation\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedDeactivation\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            // version is a plain text column on algassettings in all three dialects.
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"version\" text;");
          }
          catch (Exception ex) {
          }

        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && (jdbcUrl.indexOf("mysql") != -1))) {

          algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD autoDeactivationRole tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifySuccessfulModification tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyFailedModification tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifySuccessfulDeactivation tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyFailedDeactivation tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD version text;");
          }
          catch (Exception ex) {
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && (jdbcUrl.indexOf("sqlserver") != -1))) {
          algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"autoDeactivationRole\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulModification\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedModification\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulDeactivation\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedDeactivation\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"version\" text;");
          }
          catch (Exception ex) {
          }
        }

        // Records completion of the step. From here on, every step reads the id-0 settings row,
        // sets its own version number and writes it back. This call sits outside any inner try, so
        // the row must exist. An SQLException here jumps to the method's final catch and leaves
        // the stored version unchanged.
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(430);
        license4JSettingsDao.update(setttings);
      }

      // Version 431 step, Derby only. It creates the activation, license generation settings,
      // modification key and online key usage tables if they are missing, then stamps 431 for all
      // databases.
      if (databaseVersion < 431) {
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
          try {
            if (activationDao.isTableExists() == false) TableUtils.createTable(connectionSource, ActivationBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (licenseGenerationSettingsDao.isTableExists() == false)
              TableUtils.createTable(connectionSource, LicenseGenerationSettingsBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (modificationKeyDao.isTableExists() == false)
              TableUtils.createTable(connectionSource, ModificationKeyBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (modificationKeyTemplateDao.isTableExists() == false)
              TableUtils.createTable(connectionSource, ModificationKeyTemplateBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (modificationKeyUsageDao.isTableExists() == false)
              TableUtils.createTable(connectionSource, ModificationKeyUsageBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (modificationKeyGenerationSettingsDao.isTableExists() == false)
              TableUtils.createTable(connectionSource, ModificationKeyGenerationSettingsBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (onlineKeyUsageDao.isTableExists() == false) TableUtils.createTable(connectionSource, OnlineKeyUsageBean.class);
          }
          catch (Exception ex) {
          }
        }
        // The stamp runs whatever the dialect, so non-Derby databases pass through 431 with no
        // schema change.
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(431);
        license4JSettingsDao.update(setttings);
      }

      // Version 432 step: adds checkAvailabilityRole, default true, and
      // notifyFailedAvailabilityCheck to algassettings. There is no Derby branch, so Derby gets
      // only the version stamp.
      if (databaseVersion < 432) {
        if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && (jdbcUrl.indexOf("postgresql") != -1))) {
          algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
          try {
            // The default makes new rows enable the availability check unless a value is given.
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"checkAvailabilityRole\" boolean default true;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedAvailabilityCheck\" boolean;");
          }
          catch (Exception ex) {
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && (jdbcUrl.indexOf("mysql") != -1))) {
          algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD checkAvailabilityRole tinyint(1) default 1;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyFailedAvailabilityCheck tinyint(1);");
          }
          catch (Exception ex) {
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && (jdbcUrl.indexOf("sqlserver") != -1))) {
          algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"checkAvailabilityRole\" bit default 1;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedAvailabilityCheck\" bit;");
          }
          catch (Exception ex) {
          }

        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(432);
        license4JSettingsDao.update(setttings);
      }

      // Version 433 step. Derby gets four product flags. Other databases get the access success,
      // access fail and block list tables, plus the same product flags and the access-check
      // settings.
      if (databaseVersion < 433) {
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
          // The four Derby statements share one try, so the first one that throws ends the group
          // and the remaining ones are not attempted.
          try {
            productDao.executeRaw("ALTER TABLE products ADD COLUMN \"licenseGenerationDisabled\" SMALLINT");
            productDao.executeRaw("ALTER TABLE products ADD COLUMN \"licenseActivationDisabled\" SMALLINT");
            productDao.executeRaw("ALTER TABLE products ADD COLUMN \"licenseValidationDisabled\" SMALLINT");
            productDao.executeRaw("ALTER TABLE products ADD COLUMN \"licenseModificationDisabled\" SMALLINT");
          }
          catch (Exception ex) {
          }
        }
        else {
          // This else also covers a null clientOptions, so on the jdbcUrl path these tables are
          // created before the URL decides the dialect below.
          try {
            if (algasAccessSuccessListDao.isTableExists() == false)
              TableUtils.createTable(connectionSource, ALGASAccessSuccessListBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (algasAccessFailListDao.isTableExists() == false)
              TableUtils.createTable(connectionSource, ALGASAccessFailListBean.class);
          }
          catch (Exception ex) {
          }
          try {
            if (algasBlockListDao.isTableExists() == false)
              TableUtils.createTable(connectionSource, ALGASBlockListBean.class);
          }
          catch (Exception ex) {
          }
          // The jdbcUrl test here is still a bare substring search, as in the earlier steps.
          if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
              || ((jdbcUrl != null) && (jdbcUrl.indexOf("postgresql") != -1))) {
            try {
              productDao.executeRaw("ALTER TABLE products ADD \"licenseGenerationDisabled\" boolean;");
            }
            catch (Exception ex) {
            }
            try {
              productDao.executeRaw("ALTER TABLE products ADD \"licenseActivationDisabled\" boolean;");
            }
            catch (Exception ex) {
            }
            try {
              productDao.executeRaw("ALTER TABLE products ADD \"licenseValidationDisabled\" boolean;");
            }
            catch (Exception ex) {
            }
            try {
              productDao.executeRaw("ALTER TABLE products ADD \"licenseModificationDisabled\" boolean;");
            }
            catch (Exception ex) {
            }
            // Interval and count settings are plain integer columns; the enable and notify
            // settings are booleans. The column accessSucessTimeCount keeps that exact spelling in
            // all three dialects, so a rename would have to change each one.
            algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessSuccessCheckEnable\" boolean;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessFailCheckEnable\" boolean;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessSuccessTimeInterval\" integer;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessSucessTimeCount\" integer;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"blockSuccessTimeInterval\" integer;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessFailTimeInterval\" integer;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessFailTimeCount\" integer;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"blockFailTimeInterval\" integer;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessSuccessBlock\" boolean;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessFailBlock\" boolean;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessSuccessUnBlock\" boolean;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessFailUnBlock\" boolean;");
            }
            catch (Exception ex) {
            }
          }
          else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
              || ((jdbcUrl != null) && (jdbcUrl.indexOf("mysql") != -1))) {
            // MySQL form of the same product flags and access settings, using tinyint(1) and
            // int(11).
            try {
              productDao.executeRaw("ALTER TABLE products ADD licenseGenerationDisabled tinyint(1);");
            }
            catch (Exception ex) {
            }
            try {
              productDao.executeRaw("ALTER TABLE products ADD licenseActivationDisabled tinyint(1);");
            }
            catch (Exception ex) {
            }
            try {
              productDao.executeRaw("ALTER TABLE products ADD licenseValidationDisabled tinyint(1);");
            }
            catch (Exception ex) {
            }
            try {
              productDao.executeRaw("ALTER TABLE products ADD licenseModificationDisabled tinyint(1);");
            }
            catch (Exception ex) {
            }
            algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD accessSuccessCheckEnable tinyint(1);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD accessFailCheckEnable tinyint(1);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD accessSuccessTimeInterval int(11);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD accessSucessTimeCount int(11);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD blockSuccessTimeInterval int(11);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD accessFailTimeInterval int(11);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD accessFailTimeCount int(11);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD blockFailTimeInterval int(11);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyAccessSuccessBlock tinyint(1);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyAccessFailBlock tinyint(1);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyAccessSuccessUnBlock tinyint(1);");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyAccessFailUnBlock tinyint(1);");
            }
            catch (Exception ex) {
            }
          }
          else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
              || ((jdbcUrl != null) && (jdbcUrl.indexOf("sqlserver") != -1))) {
            // SQL Server form: bit for the flags and quoted integer columns for the intervals and
            // counts.
            try {
              productDao.executeRaw("ALTER TABLE products ADD \"licenseGenerationDisabled\" bit;");
            }
            catch (Exception ex) {
            }
            try {
              productDao.executeRaw("ALTER TABLE products ADD \"licenseActivationDisabled\" bit;");
            }
            catch (Exception ex) {
            }
            try {
              productDao.executeRaw("ALTER TABLE products ADD \"licenseValidationDisabled\" bit;");
            }
            catch (Exception ex) {
            }
            try {
              productDao.executeRaw("ALTER TABLE products ADD \"licenseModificationDisabled\" bit;");
            }
            catch (Exception ex) {
            }
            algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessSuccessCheckEnable\" bit;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessFailCheckEnable\" bit;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessSuccessTimeInterval\" integer;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessSucessTimeCount\" integer;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"blockSuccessTimeInterval\" integer;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessFailTimeInterval\" integer;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessFailTimeCount\" integer;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"blockFailTimeInterval\" integer;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessSuccessBlock\" bit;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessFailBlock\" bit;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessSuccessUnBlock\" bit;");
            }
            catch (Exception ex) {
            }
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessFailUnBlock\" bit;");
            }
            catch (Exception ex) {
            }

          }
        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(433);
        license4JSettingsDao.update(setttings);
      }

      // Version 434 step. It adds activationCoefficient and allowedUseTimeLimit to
      // licensetemplate, allowedUseTimeLimit to licenses and licenseDeactivationDisabled to
      // products. Non-Derby databases also get onlinekeyusage.deleted and the manual deactivation
      // settings in algassettings.
      if (databaseVersion < 434) {
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
          try {
            // As in the 433 step, these Derby statements share one try and stop at the first
            // failure.
            productDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"activationCoefficient\" INTEGER");
            productDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"allowedUseTimeLimit\" INTEGER");
            productDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"allowedUseTimeLimit\" INTEGER");
            productDao.executeRaw("ALTER TABLE products ADD COLUMN \"licenseDeactivationDisabled\" SMALLINT");
          }
          catch (Exception ex) {
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && (jdbcUrl.indexOf("postgresql") != -1))) {
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"activationCoefficient\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"allowedUseTimeLimit\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"allowedUseTimeLimit\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            // onlinekeyusage.deleted is added without a default; the 455 step later builds an
            // index on this column.
            productDao.executeRaw("ALTER TABLE onlinekeyusage ADD \"deleted\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            // productDao is used to alter algassettings; manualDeactivationRole defaults to true.
            productDao.executeRaw("ALTER TABLE algassettings ADD \"manualDeactivationRole\" boolean default true;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedManualDeactivation\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulManualDeactivation\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE products ADD \"licenseDeactivationDisabled\" boolean;");
          }
          catch (Exception ex) {
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && (jdbcUrl.indexOf("mysql") != -1))) {
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD activationCoefficient int(11);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD allowedUseTimeLimit int(11);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD allowedUseTimeLimit int(11);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE onlinekeyusage ADD deleted tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE algassettings ADD manualDeactivationRole tinyint(1)  default 1;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE algassettings ADD notifyFailedManualDeactivation tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE algassettings ADD notifySuccessfulManualDeactivation tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE products ADD licenseDeactivationDisabled tinyint(1);");
          }
          catch (Exception ex) {
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && (jdbcUrl.indexOf("sqlserver") != -1))) {
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"activationCoefficient\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"allowedUseTimeLimit\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"allowedUseTimeLimit\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE onlinekeyusage ADD \"deleted\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE algassettings ADD \"manualDeactivationRole\" bit default 1;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedManualDeactivation\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulManualDeactivation\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE products ADD \"licenseDeactivationDisabled\" bit;");
          }
          catch (Exception ex) {
          }
        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(434);
        license4JSettingsDao.update(setttings);
      }

      if (databaseVersion < 435) {
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"rejectModificationKeyUsage\" SMALLINT");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"rejectModificationKeyUsage\" SMALLINT");
          }
          catch (Exception ex) {
          }
          try {
            // dedicatedToLicenseID is bigint in every dialect, written bigint(20) on MySQL.
            productDao.executeRaw("ALTER TABLE modificationkeys ADD COLUMN \"dedicatedToLicenseID\" bigint");
          }
          catch (Exception ex) {
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
          algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"modificationRole\" boolean default true;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"rejectModificationKeyUsage\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"rejectModificationKeyUsage\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE modificationkeys ADD \"dedicatedToLicenseID\" bigint;");
          }
          catch (Exception ex) {
          }

        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {

          algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD modificationRole tinyint(1) default 1;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD rejectModificationKeyUsage tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD rejectModificationKeyUsage tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE modificationkeys ADD dedicatedToLicenseID bigint(20);");
          }
          catch (Exception ex) {
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
          algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"modificationRole\" bit default 1;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"rejectModificationKeyUsage\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"rejectModificationKeyUsage\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE modificationkeys ADD \"dedicatedToLicenseID\" bigint;");
          }
          catch (Exception ex) {
          }
        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(435);
        license4JSettingsDao.update(setttings);
      }
      // Version 436 step: adds hardwareID to licensegenerationsettings, as LONG VARCHAR on Derby
      // and text elsewhere. The Derby branch uses algasSettingsDao as last assigned, without
      // fetching it again.
      if (databaseVersion < 436) {
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
          try {
            algasSettingsDao.executeRaw("ALTER TABLE licensegenerationsettings ADD COLUMN \"hardwareID\" LONG VARCHAR");
          }
          catch (Exception ex) {
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
          algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
          try {
            algasSettingsDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"hardwareID\" text;");
          }
          catch (Exception ex) {
          }

        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {

          algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
          try {
            algasSettingsDao.executeRaw("ALTER TABLE licensegenerationsettings ADD hardwareID text;");
          }
          catch (Exception ex) {
          }

        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
          algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
          try {
            algasSettingsDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"hardwareID\" text;");
          }
          catch (Exception ex) {
          }
        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(436);
        license4JSettingsDao.update(setttings);
      }
      // Version 440 step. It adds keyValidityPeriod to modification keys and their templates,
      // dedicatedToLicense to the modification key generation settings, and the floating-license
      // supersede columns to licenses.
      if (databaseVersion < 440) {
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
          try {
            productDao.executeRaw("ALTER TABLE modificationkeys ADD COLUMN \"keyValidityPeriod\" INTEGER");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE modificationkeytemplates ADD COLUMN \"keyValidityPeriod\" INTEGER");
          }
          catch (Exception ex) {
          }
          try {
            // dedicatedToLicense is a long text column here, unlike the bigint
            // dedicatedToLicenseID added to modificationkeys in the 435 step.
            productDao.executeRaw("ALTER TABLE modificationkeygenerationsettings ADD COLUMN \"dedicatedToLicense\" LONG VARCHAR");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"supersededFloatingLicenses\" LONG VARCHAR");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"supersedeSameID\" SMALLINT");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"supersedeSameEdition\" SMALLINT");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"supersedeSameVersion\" SMALLINT");
          }
          catch (Exception ex) {
          }
        }
        // A new if chain, not an else-if after the Derby block, so its tests run for Derby too.
        // With a derby clientOptions they match only if jdbcUrl also holds one of these prefixes.
        if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
          try {
            productDao.executeRaw("ALTER TABLE modificationkeys ADD \"keyValidityPeriod\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE modificationkeytemplates ADD \"keyValidityPeriod\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE modificationkeygenerationsettings ADD \"dedicatedToLicense\" text;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"supersededFloatingLicenses\" text;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"supersedeSameID\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"supersedeSameEdition\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"supersedeSameVersion\" boolean;");
          }
          catch (Exception ex) {
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {
          try {
            productDao.executeRaw("ALTER TABLE modificationkeys ADD keyValidityPeriod int(11);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE modificationkeytemplates ADD keyValidityPeriod int(11);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE modificationkeygenerationsettings ADD dedicatedToLicense text;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD supersededFloatingLicenses text;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD supersedeSameID tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD supersedeSameEdition tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD supersedeSameVersion tinyint(1);");
          }
          catch (Exception ex) {
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
          try {
            productDao.executeRaw("ALTER TABLE modificationkeys ADD \"keyValidityPeriod\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE modificationkeytemplates ADD \"keyValidityPeriod\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE modificationkeygenerationsettings ADD \"dedicatedToLicense\" text;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"supersededFloatingLicenses\" text;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"supersedeSameID\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"supersedeSameEdition\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"supersedeSameVersion\" bit;");
          }
          catch (Exception ex) {
          }
        }
        // Stamps 440. The numbers between 436 and 440 are never written by this method.
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(440);
        license4JSettingsDao.update(setttings);
      }

      // Version 442 step: non-Derby databases get manualModificationRole, default true, in
      // algassettings.
      if (databaseVersion < 442) {
        if ((clientOptions == null) || (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
          if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
              || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
            algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"manualModificationRole\" boolean default true;");
            }
            catch (Exception ex) {
            }

          }
          else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
              || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {

            algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD manualModificationRole tinyint(1) default 1;");
            }
            catch (Exception ex) {
            }
          }
          else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
              || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
            algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
            try {
              algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"manualModificationRole\" bit default 1;");
            }
            catch (Exception ex) {
            }
          }
        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(442);
        license4JSettingsDao.update(setttings);
      }
      // Version 443 step: non-Derby databases get an additionalInfo text column on onlinekeyusage.
      if (databaseVersion < 443) {
        if ((clientOptions == null) || (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
          if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
              || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
            try {
              productDao.executeRaw("ALTER TABLE onlinekeyusage ADD \"additionalInfo\" text;");
            }
            catch (Exception ex) {
            }
          }
          else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
              || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {
            try {
              productDao.executeRaw("ALTER TABLE onlinekeyusage ADD additionalInfo text;");
            }
            catch (Exception ex) {
            }
          }
          else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
              || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
            try {
              productDao.executeRaw("ALTER TABLE onlinekeyusage ADD \"additionalInfo\" text;");
            }
            catch (Exception ex) {
            }
          }
        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(443);
        license4JSettingsDao.update(setttings);
      }
      // Version 450 step. Derby gets licensetemplate and licenses columns for the generation time
      // offset, dkookur and the supersede flags. All databases get the product update message,
      // license message and notification settings tables. The other dialects get matching columns
      // plus smtpFromName and allowedDomains.
      if (databaseVersion < 450) {
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
          try {
            // Added as VARCHAR(255) without the COLUMN keyword. The same statement repeats in the
            // 451 and 452 steps, and any repeat after a success fails and is ignored.
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"generationDateTime\" VARCHAR(255)");
          }
          catch (Exception ex) {
          }
          try {
            // licenses and licensetemplate get generationTimetoActivationOffset as INTEGER, added
            // through licenseDao.
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"generationTimetoActivationOffset\" INTEGER");
          }
          catch (Exception ex) {
          }
          try {
            licenseDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"generationTimetoActivationOffset\" INTEGER");
          }
          catch (Exception ex) {
          }
          try {
            licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"dkookur\" SMALLINT");
          }
          catch (Exception ex) {
          }
          try {
            licenseDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"dkookur\" SMALLINT");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"supersedeSameID\" SMALLINT");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"supersedeSameEdition\" SMALLINT");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"supersedeSameVersion\" SMALLINT");
          }
          catch (Exception ex) {
          }
        }

        // Table creation here is outside any dialect test, so it runs for Derby, the clientOptions
        // databases and the jdbcUrl path alike.
        try {
          if (productUpdateMessageDao.isTableExists() == false)
            TableUtils.createTable(connectionSource, ProductUpdateMessageBean.class);
        }
        catch (Exception ex) {
        }
        try {
          if (productUpdateMessageReadDao.isTableExists() == false)
            TableUtils.createTable(connectionSource, ProductUpdateMessageReadBean.class);
        }
        catch (Exception ex) {
        }

        try {
          if (licenseMessageDao.isTableExists() == false)
            TableUtils.createTable(connectionSource, LicenseMessageBean.class);
        }
        catch (Exception ex) {
        }
        try {
          if (licenseMessageReadDao.isTableExists() == false)
            TableUtils.createTable(connectionSource, LicenseMessageReadBean.class);
        }
        catch (Exception ex) {
        }
        try {
          if (algasNotificationSettingsDao.isTableExists() == false)
            TableUtils.createTable(connectionSource, ALGASNotificationSettingsBean.class);
        }
        catch (Exception ex) {
        }
        try {
          if (algasUserNotificationSmtpSettingsDao.isTableExists() == false)
            TableUtils.createTable(connectionSource, ALGASUserNotificationSMTPSettingsBean.class);
        }
        catch (Exception ex) {
        }
        // The PostgreSQL, MySQL and SQL Server branches add the same set of columns in their own
        // syntax. licensetemplate.generationDateTime is text in these branches rather than
        // VARCHAR(255).
        if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"generationDateTime\" text;");
          }
          catch (Exception ex) {
          }
          try {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"dkookur\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            licenseDao.executeRaw("ALTER TABLE licensetemplate ADD \"dkookur\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE algassettings ADD \"smtpFromName\" text;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"generationTimetoActivationOffset\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"generationTimetoActivationOffset\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"supersedeSameID\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"supersedeSameEdition\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"supersedeSameVersion\" boolean;");
          }
          catch (Exception ex) {
          }
          // allowedDomains goes on both generation settings tables, licensegenerationsettings and
          // modificationkeygenerationsettings, as text.
          try {
            productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"allowedDomains\" text;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE modificationkeygenerationsettings ADD \"allowedDomains\" text;");
          }
          catch (Exception ex) {
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD generationDateTime text;");
          }
          catch (Exception ex) {
          }
          try {
            licenseDao.executeRaw("ALTER TABLE licenses ADD dkookur tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            licenseDao.executeRaw("ALTER TABLE licensetemplate ADD dkookur tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE algassettings ADD smtpFromName text;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD generationTimetoActivationOffset int(11);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD generationTimetoActivationOffset int(11);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD supersedeSameID tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD supersedeSameEdition tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD supersedeSameVersion tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD allowedDomains text;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE modificationkeygenerationsettings ADD allowedDomains text;");
          }
          catch (Exception ex) {
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"generationDateTime\" text;");
          }
          catch (Exception ex) {
          }
          try {
            licenseDao.executeRaw("ALTER TABLE licenses ADD \"dkookur\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            licenseDao.executeRaw("ALTER TABLE licensetemplate ADD \"dkookur\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE algassettings ADD \"smtpFromName\" text;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"generationTimetoActivationOffset\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"generationTimetoActivationOffset\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"supersedeSameID\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"supersedeSameEdition\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"supersedeSameVersion\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"allowedDomains\" text;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE modificationkeygenerationsettings ADD \"allowedDomains\" text;");
          }
          catch (Exception ex) {
          }
        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(450);
        license4JSettingsDao.update(setttings);
      }
      // Version 451 step. activations gain deactivated plus bigint activation and deactivation
      // timestamps, licenses gain dkdr and allowedDeactivationCount, and licensetemplate gains
      // dkdr and deactivationCoefficient.
      if (databaseVersion < 451) {
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"generationDateTime\" VARCHAR(255)");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE activations ADD COLUMN \"deactivated\" SMALLINT");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"dkdr\" SMALLINT");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"dkdr\" SMALLINT");
          }
          catch (Exception ex) {
          }

          // On Derby, the count column goes to licenses and the coefficient column goes to
          // licensetemplate, matching the other dialects.
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"allowedDeactivationCount\" INTEGER");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"deactivationCoefficient\" INTEGER");
          }
          catch (Exception ex) {
          }
          
          // Timestamps are bigint on Derby, PostgreSQL and SQL Server, and bigint(20) on MySQL.
          try {
            productDao.executeRaw("ALTER TABLE activations ADD COLUMN \"activationDateTime\" bigint");
          }
          catch (Exception ex) {
          }  
          try {
            productDao.executeRaw("ALTER TABLE activations ADD COLUMN \"deactivationDateTime\" bigint");
          }
          catch (Exception ex) {
          }   
        }
        // Again a separate if chain after the Derby block, tested the same way as in the 440 step.
        if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
          try {
            productDao.executeRaw("ALTER TABLE activations ADD \"deactivated\" boolean;");
          }
          catch (Exception ex) {
          }

          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"dkdr\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"dkdr\" boolean;");
          }
          catch (Exception ex) {
          }
          
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"allowedDeactivationCount\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"deactivationCoefficient\" integer;");
          }
          catch (Exception ex) {
          }
          
          try {
            productDao.executeRaw("ALTER TABLE activations ADD \"activationDateTime\" bigint;");
          }
          catch (Exception ex) {
          }  
          try {
            productDao.executeRaw("ALTER TABLE activations ADD \"deactivationDateTime\" bigint;");
          }
          catch (Exception ex) {
          }    
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {
          try {
            productDao.executeRaw("ALTER TABLE activations ADD deactivated tinyint(1);");
          }
          catch (Exception ex) {
          }

          try {
            productDao.executeRaw("ALTER TABLE licenses ADD dkdr tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD dkdr tinyint(1);");
          }
          catch (Exception ex) {
          }
          
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD allowedDeactivationCount int(11);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD deactivationCoefficient int(11);");
          }
          catch (Exception ex) {
          }     
          
          try {
            productDao.executeRaw("ALTER TABLE activations ADD activationDateTime bigint(20);");
          }
          catch (Exception ex) {
          }  
          try {
            productDao.executeRaw("ALTER TABLE activations ADD deactivationDateTime bigint(20);");
          }
          catch (Exception ex) {
          }    
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
          try {
            productDao.executeRaw("ALTER TABLE activations ADD \"deactivated\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"dkdr\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"dkdr\" bit;");
          }
          catch (Exception ex) {
          }
          
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"allowedDeactivationCount\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"deactivationCoefficient\" integer;");
          }
          catch (Exception ex) {
          }     
          
          try {
            productDao.executeRaw("ALTER TABLE activations ADD \"activationDateTime\" bigint;");
          }
          catch (Exception ex) {
          }  
          try {
            productDao.executeRaw("ALTER TABLE activations ADD \"deactivationDateTime\" bigint;");
          }
          catch (Exception ex) {
          }    
        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(451);
        license4JSettingsDao.update(setttings);
      }
      // Version 452 step. Only Derby runs a statement, the generationDateTime retry. The three
      // dialect branches are empty, and all databases are stamped 452.
      if (databaseVersion < 452) {
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"generationDateTime\" VARCHAR(255)");
          }
          catch (Exception ex) {
          }
        }
        if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(452);
        license4JSettingsDao.update(setttings);
      }
      // Versions 453 and 454 change no schema and only advance the stored number.
      if (databaseVersion < 453) {
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(453);
        license4JSettingsDao.update(setttings);
      }
      if (databaseVersion < 454) {
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(454);
        license4JSettingsDao.update(setttings);
      }
      // Version 455 step: indexes onlinekeyusage.deleted under the name
      // onlinekeyusage_deleted_idx, with MySQL asking for a btree. Derby gets no index.
      if (databaseVersion < 455) {
        if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
          // Not wrapped in its own try. If the index cannot be created, for example because it
          // already exists, the SQLException goes to the method's final catch. The remaining steps
          // and the DAO refresh are then skipped, and the stored version stays below 455, so the
          // step runs again next time.
          productDao.executeRaw("CREATE INDEX onlinekeyusage_deleted_idx ON onlinekeyusage (deleted);");
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {
          productDao.executeRaw("create index onlinekeyusage_deleted_idx on onlinekeyusage (deleted) using btree;");
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
          productDao.executeRaw("CREATE INDEX onlinekeyusage_deleted_idx ON onlinekeyusage (deleted);");
        }

        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(455);
        license4JSettingsDao.update(setttings);
      }
      // Version 459 step. It creates the license notes and license track tables when missing, then
      // adds usage, tag and recycle-bin columns across licenses, licensetemplate, products and
      // licensetrack.
      if (databaseVersion < 459) {
        try {
          if (licenseNotesDao.isTableExists() == false)
            TableUtils.createTable(connectionSource, LicenseNotesBean.class);
        }
        catch (Exception ex) {
        }
        try {
          if (licenseTrackDao.isTableExists() == false)
            TableUtils.createTable(connectionSource, LicenseTrackBean.class);
        }
        catch (Exception ex) {
        }

        // Derby statements here use ADD without the COLUMN keyword and give each column its own
        // try, unlike the grouped Derby statements in the 433 and 434 steps.
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"lastUseTime\" BIGINT");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"totalUseCount\" integer");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"tag1\" varchar(255)");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"tag2\" varchar(255)");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"tag3\" varchar(255)");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag1\" varchar(255)");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag2\" varchar(255)");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag3\" varchar(255)");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE products ADD \"viewTags\" SMALLINT");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE products ADD \"viewRecycleBin\" SMALLINT");
          }
          catch (Exception ex) {
          }
          // deleted is declared with a default of 0, or false on PostgreSQL. The 460 step then
          // sets any remaining null to the not-deleted value.
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"deleted\" SMALLINT default 0");
          }
          catch (Exception ex) {
          }
          
          // licensetrack.lastUpdate is a bigint column; the licensetrack table itself is created
          // earlier in this same step.
          try {
            productDao.executeRaw("ALTER TABLE licensetrack ADD \"lastUpdate\" bigint");
          }
          catch (Exception ex) {
          }    
          
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"lastUseTime\" bigint;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"totalUseCount\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"tag1\" varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"tag2\" varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"tag3\" varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag1\" varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag2\" varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag3\" varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE products ADD \"viewTags\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE products ADD \"viewRecycleBin\" boolean;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"deleted\" boolean default false;");
          }
          catch (Exception ex) {
          }    
          try {
            productDao.executeRaw("ALTER TABLE licensetrack ADD \"lastUpdate\" bigint;");
          }
          catch (Exception ex) {
          }       }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD lastUseTime bigint(20);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD totalUseCount int(11);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD tag1 varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD tag2 varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD tag3 varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD tag1 varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD tag2 varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD tag3 varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE products ADD viewTags  tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE products ADD viewRecycleBin  tinyint(1);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD deleted  tinyint(1) default 0;");
          }
          catch (Exception ex) {
          }   
          try {
            productDao.executeRaw("ALTER TABLE licensetrack ADD lastUpdate bigint(20);");
          }
          catch (Exception ex) {
          }      
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"lastUseTime\" bigint;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"totalUseCount\" integer;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"tag1\" varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"tag2\" varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"tag3\" varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag1\" varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag2\" varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag3\" varchar(255);");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE products ADD \"viewTags\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE products ADD \"viewRecycleBin\" bit;");
          }
          catch (Exception ex) {
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"deleted\" bit default 0;");
          }
          catch (Exception ex) {
          }   
          try {
            productDao.executeRaw("ALTER TABLE licensetrack ADD \"lastUpdate\" bigint;");
          }
          catch (Exception ex) {
          }     
        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(459);
        license4JSettingsDao.update(setttings);
      }
      // Version 460 step. It sets deleted to 0, or false on PostgreSQL, wherever it is null. On
      // non-Derby databases it also adds three algassettings role columns that default to true.
      if (databaseVersion< 460){
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)){
          try {
            productDao.executeRaw("update licenses set deleted=0 where deleted is null;");
          }
          catch (Exception ex) {
          }
        }        
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
          try {
            // PostgreSQL compares against false because the column is boolean there; the other
            // dialects store 0.
            productDao.executeRaw("update licenses set deleted=false where deleted is null;");
          }
          catch (Exception ex) {
          }
          // This reuses algasSettingsDao as last assigned; executeRaw needs only its pool
          // connection.
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"checkUpdateMessageRole\" boolean default true;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"updateLicenseUseInfoRole\" boolean default true;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"updateLicenseUseTrackingRole\" boolean default true;");
          }
          catch (Exception ex) {
          }         
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {
          try {
            productDao.executeRaw("update licenses set deleted=0 where deleted is null;");
          }
          catch (Exception ex) {
          }         
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD checkUpdateMessageRole tinyint(1) default 1;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD updateLicenseUseInfoRole tinyint(1) default 1;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD updateLicenseUseTrackingRole tinyint(1) default 1;");
          }
          catch (Exception ex) {
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
          try {
            productDao.executeRaw("update licenses set deleted=0 where deleted is null;");
          }
          catch (Exception ex) {
          }          
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"checkUpdateMessageRole\" bit default 1;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"updateLicenseUseInfoRole\" bit default 1;");
          }
          catch (Exception ex) {
          }
          try {
            algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"updateLicenseUseTrackingRole\" bit default 1;");
          }
          catch (Exception ex) {
          }
        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(460);
        license4JSettingsDao.update(setttings);
        // From here, the local databaseVersion follows each stamp. Since the thresholds rise step
        // by step, the later tests give the same results they would without this update.
        databaseVersion=460;
      }
      // Versions 461 and 462 only advance the stored number and the local copy.
      if (databaseVersion< 461){
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(461);
        license4JSettingsDao.update(setttings);
        databaseVersion=461;
      }
      if (databaseVersion< 462){
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(462);
        license4JSettingsDao.update(setttings);
        databaseVersion=462;
      }
      // Version 463 step: adds floatingOverUsePercent to licenses and licensetemplate and
      // floatingAllowedIPs to licenses. Unlike the earlier steps, each failure is logged with its
      // own tag, so a rerun over existing columns leaves error entries in the log.
      if (databaseVersion< 463){        
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)){
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"floatingOverUsePercent\" integer");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions154", ex);
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"floatingOverUsePercent\" integer");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions155", ex);
          }

          try {
            productDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"floatingAllowedIPs\" LONG VARCHAR");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions156", ex);
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"floatingOverUsePercent\" integer;");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions157", ex);
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"floatingOverUsePercent\" integer;");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions158", ex);
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"floatingAllowedIPs\" text;");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions159", ex);
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD floatingOverUsePercent int(11);");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions160", ex);
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD floatingOverUsePercent int(11);");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions161", ex);
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD floatingAllowedIPs text;");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions162", ex);
          }   
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"floatingOverUsePercent\" integer;");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions163", ex);
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"floatingOverUsePercent\" integer;");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions164", ex);
          }
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"floatingAllowedIPs\" text;");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions165", ex);
          }
        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(463);
        license4JSettingsDao.update(setttings);
        databaseVersion=463;
      }
      // Version 464 changes no schema and only advances the stored number.
      if (databaseVersion< 464){
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(464);
        license4JSettingsDao.update(setttings);
        databaseVersion=464;
      }
      // Version 465 keeps empty branches for all four dialects and only advances the stored
      // number.
      if (databaseVersion< 465){  
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)){
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(465);
        license4JSettingsDao.update(setttings);
        databaseVersion=465;
      }
      // Version 466 step: adds floatingAllowMultipleInstanceLimit as an integer column to licenses
      // and licensetemplate in every dialect, logging any failure.
      if (databaseVersion< 466){
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)){
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"floatingAllowMultipleInstanceLimit\" integer");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions150", ex);
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"floatingAllowMultipleInstanceLimit\" integer");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions166", ex);
          }

        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"floatingAllowMultipleInstanceLimit\" integer;");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions151", ex);
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"floatingAllowMultipleInstanceLimit\" integer;");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions167", ex);
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD floatingAllowMultipleInstanceLimit int(11);");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions152", ex);
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD floatingAllowMultipleInstanceLimit int(11);");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions168", ex);
          }
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
          try {
            productDao.executeRaw("ALTER TABLE licenses ADD \"floatingAllowMultipleInstanceLimit\" integer;");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions153", ex);
          }
          try {
            productDao.executeRaw("ALTER TABLE licensetemplate ADD \"floatingAllowMultipleInstanceLimit\" integer;");
          }
          catch (Exception ex) {
            logger.error("LocalDatabaseActions169", ex);
          }
        }
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(466);
        license4JSettingsDao.update(setttings);
        databaseVersion=466;
      }
      // Version 467, like 465, has empty dialect branches and only stamps the version.
      if (databaseVersion< 467){  
        if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)){
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {
        }
        else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
            || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
        }
        
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(467);
        license4JSettingsDao.update(setttings);
        databaseVersion=467;
      }   
      // Version 468 step: non-Derby databases get validityPeriod, maintenancePeriod and
      // generationDate as text columns on licensegenerationsettings.
      if (databaseVersion< 468){ 
        if ((clientOptions == null) || (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
          if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0))
              || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:postgresql://"))) {
            try {
              productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"validityPeriod\" text;");
            }
            catch (Exception ex) {
              logger.error("LocalDatabaseActions170", ex);
            }   
            try {
              productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"maintenancePeriod\" text;");
            }
            catch (Exception ex) {
              logger.error("LocalDatabaseActions171", ex);
            } 
            try {
              productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"generationDate\" text;");
            }
            catch (Exception ex) {
              logger.error("LocalDatabaseActions172", ex);
            } 
          }
          else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0))
              || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:mysql://"))) {
            try {
              productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD validityPeriod text;");
            }
            catch (Exception ex) {     
              logger.error("LocalDatabaseActions173", ex);
            } 
            try {
              productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD maintenancePeriod text;");
            }
            catch (Exception ex) {
              logger.error("LocalDatabaseActions174", ex);
            } 
            try {
              productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD generationDate text;");
            }
            catch (Exception ex) { 
              logger.error("LocalDatabaseActions175", ex);
            } 
          }
          else if (((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))
              || ((jdbcUrl != null) && jdbcUrl.contains("jdbc:sqlserver://"))) {
            try {
              productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"validityPeriod\" text;");
            }
            catch (Exception ex) {
              logger.error("LocalDatabaseActions176", ex);
            } 
            try {
              productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"maintenancePeriod\" text;");
            }
            catch (Exception ex) {
              logger.error("LocalDatabaseActions177", ex);
            } 
            try {
              productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"generationDate\" text;");
            }
            catch (Exception ex) {
              logger.error("LocalDatabaseActions178", ex);
            } 
          }   
        }        
        
        // Last stamp. The local databaseVersion is not updated here because no further test reads
        // it.
        License4JSettingsBean setttings = license4JSettingsDao.queryForId(0l);
        setttings.setDatabaseVersion(468);
        license4JSettingsDao.update(setttings);
      }  
      // After the schema steps, the DAOs for the tables those steps create or alter are fetched
      // again from the pool. The String- and Integer-keyed access and block list DAOs are assigned
      // here for the first time in this method. They stay unassigned when neither source is set,
      // or when a failure skipped this point.
      if ((clientOptions != null) || (jdbcUrl != null)) {
        activationDao = DaoManager.createDao(connectionSource, ActivationBean.class);
        licenseGenerationSettingsDao = DaoManager.createDao(connectionSource, LicenseGenerationSettingsBean.class);
        logDao = DaoManager.createDao(connectionSource, LogBean.class);
        algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
        onlineKeyUsageDao = DaoManager.createDao(connectionSource, OnlineKeyUsageBean.class);
        modificationKeyUsageDao = DaoManager.createDao(connectionSource, ModificationKeyUsageBean.class);
        modificationKeyDao = DaoManager.createDao(connectionSource, ModificationKeyBean.class);
        modificationKeyTemplateDao = DaoManager.createDao(connectionSource, ModificationKeyTemplateBean.class);
        modificationKeyGenerationSettingsDao = DaoManager.createDao(connectionSource, ModificationKeyGenerationSettingsBean.class);
        algasAccessFailListDao = DaoManager.createDao(connectionSource, ALGASAccessFailListBean.class);
        algasAccessSuccessListDao = DaoManager.createDao(connectionSource, ALGASAccessSuccessListBean.class);
        algasBlockListDao = DaoManager.createDao(connectionSource, ALGASBlockListBean.class);
        algasAccessFailListByKeyDao = DaoManager.createDao(connectionSource, ALGASAccessFailListBean.class);
        algasAccessSuccessListByKeyDao = DaoManager.createDao(connectionSource, ALGASAccessSuccessListBean.class);
        algasBlockListByKeyDao = DaoManager.createDao(connectionSource, ALGASBlockListBean.class);
        algasBlockListByIdDao = DaoManager.createDao(connectionSource, ALGASBlockListBean.class);
      }
      // userDao and userPermissionDao are fetched again only when jdbcUrl contains the substring
      // y2428.
      if ((jdbcUrl != null) && jdbcUrl.contains("y2428")) {
        userDao = DaoManager.createDao(connectionSource, UserBean.class);
        userPermissionDao = DaoManager.createDao(connectionSource, UserPermissionBean.class);
      }
    }
    catch (SQLException ex) {
      // An SQLException from any step above ends the run here. It is logged, and createTables runs
      // if the id-0 category row is still missing. The rest of the upgrades and the DAO refresh
      // are skipped.
      logger.error("LocalDatabaseActions106", ex);
      try {
        if (categoryDao.idExists(0l) == false) createTables();
      }
      catch (SQLException ex1) {
        logger.error("LocalDatabaseActions109", ex);
        // If the category probe throws as well, createTables runs anyway.
        createTables();
      }
    }
  }
  /**
   * Borrows a read-only connection for the licenses table and reports whether it is open. Returns
   * false when the pool is unset, because the NullPointerException is caught, when the borrow
   * fails, or when the connection comes back closed.
   */
  public boolean isConnectionOK() {
    try {
      DatabaseConnection dbConnection = connectionSource.getReadOnlyConnection("licenses");
      if (connectionSource.isOpen("licenses")) {
        // The probe connection is closed quietly and then handed back to the pool with
        // releaseConnection.
        dbConnection.closeQuietly();
        connectionSource.releaseConnection(dbConnection);
      }
      else return false;
    }
    catch (Exception ex) {

      return false;
    }
    return true;
  }

  /**
   * Closes the pool and its connections. A close failure, including one on a pool that was never
   * built, is logged instead of thrown.
   */
  public void destroyConnection() {
    try {
      connectionSource.close();
    }
    catch (Exception ex) {
      logger.error("LocalDatabaseActions105", ex);
    }
  }

  /**
   * Gives callers the shared pool. It is null until initializeDatabase has built one, and it is
   * closed after destroyConnection.
   */
  public JdbcPooledConnectionSource getConnectionSource() {
    return connectionSource;
  }

}
