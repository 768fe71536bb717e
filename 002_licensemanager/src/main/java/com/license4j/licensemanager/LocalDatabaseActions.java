/*
 * Holds one ORMLite pooled JDBC connection source and the DAOs built on it, brings the schema up
 * to date, and inserts, updates, refreshes and deletes rows picked by an integer entity code. Both
 * constructors end in connectDatabase. It opens the pool, assigns the DAOs, runs createTables when
 * the category row with id 0 is missing, then climbs a ladder of schema steps keyed on the version
 * stored in the settings row with id 0. The desktop path takes a ClientOptionsBean and may show
 * Swing dialogs; the server path takes a JDBC URL and pool Properties and may first create the
 * database. deleteEntity removes a bean's listed children before the bean itself, and
 * restoreProduct reinserts a whole product graph. setOptionsBean and destroyConnection close the
 * pool and connectDatabase reassigns the DAO fields, so a DAO taken from a getter earlier stays
 * tied to the closed pool.
 */
package com.license4j.licensemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcPooledConnectionSource;
import com.j256.ormlite.stmt.DeleteBuilder;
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
import com.license4j.licensemanager.options.DatabaseOptionsDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Instances keep their own pool and DAO fields, but setOptionsBean clears ORMLite's static
 * DaoManager cache, which every instance draws from when it next calls DaoManager.createDao.
 */
public final class LocalDatabaseActions {
	/**
	 * Each error this class logs goes to the root logger with a fixed tag such as
	 * LocalDatabaseActions106, which marks the place in this class that caught it.
	 */
	private final Logger logger = Logger.getRootLogger();
	/**
	 * Null in server mode. Most dialect-specific upgrade statements, the Derby checks in
	 * restoreProduct and the activation and usage cleanup in deleteEntity test this field first,
	 * so with it null they are skipped or fall to a default branch.
	 */
	private ClientOptionsBean clientOptions = null;

	private String databaseName = null;

	/**
	 * Set by the server's constructor instead of clientOptions: the JDBC URL of the database, and
	 * the pool settings (JDBCMaxConnectionAgeMillis, JDBCCheckConnectionsEveryMillis,
	 * JDBCMaxConnectionsFree) of its configuration.
	 */
	private String jdbcUrl = null;
	/**
	 * Pool tuning read in connectDatabase. The desktop constructor leaves it null; the lookups
	 * then throw inside their try blocks and the pool gets its fallback values.
	 */
	private Properties properties;

	/**
	 * Replaced by each connectDatabase call. The previous source is closed only by setOptionsBean,
	 * by destroyConnection, or by the rebuild after a failed probe in the desktop branch.
	 */
	private JdbcPooledConnectionSource connectionSource;

	/**
	 * The Long-keyed DAOs serve the entity methods and the getters. Each is reassigned on every
	 * connectDatabase call that gets past DAO creation, so from then on they belong to the current
	 * connectionSource.
	 */
	private Dao<CategoryBean, Long> categoryDao;
	private Dao<ProductBean, Long> productDao;
	private Dao<LicenseTemplateBean, Long> licenseTemplateDao;
	private Dao<LicenseGenerationSettingsBean, Long> licenseGenerationSettingsDao;
	private Dao<LicenseBean, Long> licenseDao;
	/**
	 * String-keyed DAOs over the same bean classes as their Long-keyed twins. The cast in
	 * connectDatabase changes only the declared id type, so idExists and queryForId take a String
	 * here.
	 */
	private Dao<LicenseBean, String> licenseStrDao;
	private Dao<ModificationKeyBean, String> modificationKeyStrDao;
	private Dao<ActivationBean, String> activationStrDao;
	private Dao<OnlineKeyUsageBean, String> onlineKeyUsageStrDao;
	private Dao<UserBean, Long> userDao;
	private Dao<UserPermissionBean, Long> userPermissionDao;
	private Dao<ActivationBean, Long> activationDao;
	private Dao<LogBean, Long> logDao;
	private Dao<ALGASSettingsBean, Long> algasSettingsDao;
	private Dao<OnlineKeyUsageBean, Long> onlineKeyUsageDao;
	private Dao<License4JSettingsBean, Long> license4JSettingsDao;
	private Dao<ModificationKeyBean, Long> modificationKeyDao;
	private Dao<ModificationKeyTemplateBean, Long> modificationKeyTemplateDao;
	private Dao<ModificationKeyUsageBean, Long> modificationKeyUsageDao;
	private Dao<ModificationKeyGenerationSettingsBean, Long> modificationKeyGenerationSettingsDao;
	private Dao<ALGASAccessFailListBean, Long> algasAccessFailListDao;
	private Dao<ALGASAccessSuccessListBean, Long> algasAccessSuccessListDao;
	private Dao<ALGASBlockListBean, Long> algasBlockListDao;
	/**
	 * These String-keyed forms and algasBlockListIntegerDao are assigned only in the last block of
	 * connectDatabase, after the upgrade steps. An SQLException that escapes an earlier step on a
	 * first connect therefore leaves them null.
	 */
	private Dao<ALGASAccessFailListBean, String> algasAccessFailListStrDao;
	private Dao<ALGASAccessSuccessListBean, String> algasAccessSuccessListStrDao;
	private Dao<ALGASBlockListBean, String> algasBlockListStrDao;
	private Dao<ALGASBlockListBean, Integer> algasBlockListIntegerDao;
	private Dao<ProductUpdateMessageBean, Long> productUpdateMessageDao;
	private Dao<ProductUpdateMessageReadBean, Long> productUpdateMessageReadDao;
	private Dao<LicenseMessageBean, Long> licenseMessageDao;
	private Dao<LicenseMessageReadBean, Long> licenseMessageReadDao;

	/**
	 * Notes, tracking and the two ALGAS notification DAOs back tables that createTables builds on
	 * a new schema and that steps 450 and 459 of the ladder add to older ones.
	 */
	private Dao<LicenseNotesBean, Long> licenseNotesDao;
	private Dao<LicenseTrackBean, Long> licenseTrackDao;
	private Dao<ALGASNotificationSettingsBean, Long> algasNotificationSettingsDao;
	private Dao<ALGASUserNotificationSMTPSettingsBean, Long> algasUserNotificationSmtpSettingsDao;

	/**
	 * Only the desktop branch of connectDatabase uses it, hiding it before an error dialog. The
	 * server constructor leaves it null.
	 */
	private ProgressDialog parentWindow;

	/**
	 * Connects at once. With a failing database the constructor shows a blocking error message and
	 * then DatabaseOptionsDialog from inside connectDatabase before it returns.
	 */
	public LocalDatabaseActions(ClientOptionsBean clientOptions, ProgressDialog parentWindow) {
		this.clientOptions = clientOptions;
		this.parentWindow = parentWindow;
		connectDatabase();
	}

	/**
	 * Used by the server: creates the database named in the URL when it is missing (MySQL,
	 * PostgreSQL, SQL Server), connects, and creates or upgrades the tables like the desktop
	 * manager does.
	 */
	public LocalDatabaseActions(String jdbcUrl, Properties properties) {
		this.jdbcUrl = jdbcUrl;
		this.properties = properties;
		connectDatabase();
	}

	/**
	 * Returns what the matching insert returns: ORMLite's row count from create, or -1 for a code
	 * with no insert case (12, 16, 21 and any code outside 1 to 23). In desktop mode, and for the
	 * codes left out of the retry, an SQLException goes to the caller. The codes left out are
	 * those of categories, products, license templates, license generation settings, modification
	 * key templates, users, user permissions and modification key generation settings.
	 */
	public final int createEntity(final int entityType, final Object entity) throws SQLException {
		// The server inserts the rows its requests write (licenses, activations, usages, logs,
		// messages...) with up to 10 attempts: the id is probed again on each attempt, so an id
		// taken by a parallel request in between is skipped. After 10 failures the result is 0.
		if (jdbcUrl != null && entityType != 1 && entityType != 2 && entityType != 3 && entityType != 6
				&& entityType != 9 && entityType != 10 && entityType != 11 && entityType != 15) {
			// Only the last failure is kept, so the log shows the error of the tenth attempt.
			SQLException lastError = null;
			for (int j = 0; j < 10; j++) {
				try {
					return insertEntity(entityType, entity);
				} catch (SQLException e) {
					// insert failed, retry
					lastError = e;
				}
			}
			// The 0 returned after ten failures differs from -1, which means the code had no
			// insert case, and from the 1 of a stored row.
			logger.error("LocalDatabaseActions111", lastError);
			return 0;
		}
		// Desktop mode, or one of the excluded codes: a single attempt with no catch.
		return insertEntity(entityType, entity);
	}

	/**
	 * Each case probes the bean's own id upward until idExists reports a free one, writes that id
	 * back into the bean, then inserts, so after return the caller's bean holds the id actually
	 * used. Example: with rows 5 and 6 present and a bean carrying 5, the probe finds 5 and 6
	 * taken and the row is inserted at 7.
	 */
	private int insertEntity(final int entityType, final Object entity) throws SQLException {
		int ret;
		ret = -1;
		// A code with no case leaves ret at -1, and nothing is sent to the database.
		switch (entityType) {
		case 1:
			CategoryBean catBean = (CategoryBean) entity;
			// The loop has no upper bound and ends only at the first free id. It costs one query
			// per taken id, so a bean starting below a dense block of n used ids makes n + 1
			// idExists calls before the insert.
			while (true) {
				if (!categoryDao.idExists(catBean.getCategoryID())) {
					break;
				}
				catBean.setCategoryID(catBean.getCategoryID() + 1);
			}
			ret = categoryDao.create(catBean);
			break;
		case 2:
			ProductBean pBean = (ProductBean) entity;
			while (true) {
				if (!productDao.idExists(pBean.getProductID())) {
					break;
				}
				pBean.setProductID(pBean.getProductID() + 1);
			}
			ret = productDao.create(pBean);
			break;
		case 3:
			LicenseTemplateBean lBean = (LicenseTemplateBean) entity;
			while (true) {
				if (!licenseTemplateDao.idExists(lBean.getTemplateID())) {
					break;
				}
				lBean.setTemplateID(lBean.getTemplateID() + 1);
			}
			ret = licenseTemplateDao.create(lBean);
			break;
		// Licenses, activations and online key usages, codes 4, 5 and 7, are among the codes
		// createEntity retries in server mode.
		case 4:
			LicenseBean licBean = (LicenseBean) entity;
			while (true) {
				if (!licenseDao.idExists(licBean.getLicenseID())) {
					break;
				}
				licBean.setLicenseID(licBean.getLicenseID() + 1);
			}
			ret = licenseDao.create(licBean);
			break;
		case 5:
			ActivationBean actBean = (ActivationBean) entity;
			while (true) {
				if (!activationDao.idExists(actBean.getActivationID())) {
					break;
				}
				actBean.setActivationID(actBean.getActivationID() + 1);
			}
			ret = activationDao.create(actBean);
			break;
		case 6:
			LicenseGenerationSettingsBean lgsBean = (LicenseGenerationSettingsBean) entity;
			while (true) {
				if (!licenseGenerationSettingsDao.idExists(lgsBean.getSettingsID())) {
					break;
				}
				lgsBean.setSettingsID(lgsBean.getSettingsID() + 1);
			}
			ret = licenseGenerationSettingsDao.create(lgsBean);
			break;
		case 7:
			OnlineKeyUsageBean oBean = (OnlineKeyUsageBean) entity;
			while (true) {
				if (!onlineKeyUsageDao.idExists(oBean.getUsageID())) {
					break;
				}
				oBean.setUsageID(oBean.getUsageID() + 1);
			}
			ret = onlineKeyUsageDao.create(oBean);
			break;
		case 8:
			ModificationKeyBean mkBean = (ModificationKeyBean) entity;
			while (true) {
				if (!modificationKeyDao.idExists(mkBean.getModificationID())) {
					break;
				}
				mkBean.setModificationID(mkBean.getModificationID() + 1);
			}
			ret = modificationKeyDao.create(mkBean);
			break;

		case 9:
			ModificationKeyTemplateBean mkTemplateBean = (ModificationKeyTemplateBean) entity;
			while (true) {
				if (!modificationKeyTemplateDao.idExists(mkTemplateBean.getTemplateID())) {
					break;
				}
				mkTemplateBean.setTemplateID(mkTemplateBean.getTemplateID() + 1);
			}
			ret = modificationKeyTemplateDao.create(mkTemplateBean);
			break;
		case 10:
			UserBean userBean = (UserBean) entity;
			while (true) {
				if (!userDao.idExists(userBean.getUserID())) {
					break;
				}
				userBean.setUserID(userBean.getUserID() + 1);
			}
			ret = userDao.create(userBean);
			break;
		case 11:
			UserPermissionBean permissionBean = (UserPermissionBean) entity;
			while (true) {
				if (!userPermissionDao.idExists(permissionBean.getUserPermissonID())) {
					break;
				}
				permissionBean.setUserPermissonID(permissionBean.getUserPermissonID() + 1);
			}
			ret = userPermissionDao.create(permissionBean);
			break;
		// Code 13, logs, has an insert case here but no update or refresh case, and deleteEntity
		// sends it to the default.
		case 13:
			LogBean log4SBean = (LogBean) entity;
			while (true) {
				if (!logDao.idExists(log4SBean.getLogID())) {
					break;
				}
				log4SBean.setLogID(log4SBean.getLogID() + 1);
			}
			ret = logDao.create(log4SBean);
			break;
		case 14:
			ModificationKeyUsageBean mkUsageBean = (ModificationKeyUsageBean) entity;
			while (true) {
				if (!modificationKeyUsageDao.idExists(mkUsageBean.getUsageID())) {
					break;
				}
				mkUsageBean.setUsageID(mkUsageBean.getUsageID() + 1);
			}
			ret = modificationKeyUsageDao.create(mkUsageBean);
			break;
		case 15:
			ModificationKeyGenerationSettingsBean mkgsBean = (ModificationKeyGenerationSettingsBean) entity;
			while (true) {
				if (!modificationKeyGenerationSettingsDao.idExists(mkgsBean.getSettingsID())) {
					break;
				}
				mkgsBean.setSettingsID(mkgsBean.getSettingsID() + 1);
			}
			ret = modificationKeyGenerationSettingsDao.create(mkgsBean);
			break;

		// Codes 16 and 21 have no case here: block list and ALGAS settings rows are never inserted
		// through this method.
		case 17:
			ProductUpdateMessageBean pumBean = (ProductUpdateMessageBean) entity;
			while (true) {
				if (!productUpdateMessageDao.idExists(pumBean.getUmsgID())) {
					break;
				}
				pumBean.setUmsgID(pumBean.getUmsgID() + 1);
			}
			ret = productUpdateMessageDao.create(pumBean);
			break;
		case 18:
			LicenseMessageBean lmBean = (LicenseMessageBean) entity;
			while (true) {
				if (!licenseMessageDao.idExists(lmBean.getLmsgID())) {
					break;
				}
				lmBean.setLmsgID(lmBean.getLmsgID() + 1);
			}
			ret = licenseMessageDao.create(lmBean);
			break;
		case 19:
			ProductUpdateMessageReadBean pumReadBean = (ProductUpdateMessageReadBean) entity;
			while (true) {
				if (!productUpdateMessageReadDao.idExists(pumReadBean.getUmsgreadID())) {
					break;
				}
				pumReadBean.setUmsgreadID(pumReadBean.getUmsgreadID() + 1);
			}
			ret = productUpdateMessageReadDao.create(pumReadBean);
			break;
		case 20:
			LicenseMessageReadBean lmReadBean = (LicenseMessageReadBean) entity;
			while (true) {
				if (!licenseMessageReadDao.idExists(lmReadBean.getLmsgreadID())) {
					break;
				}
				lmReadBean.setLmsgreadID(lmReadBean.getLmsgreadID() + 1);
			}
			ret = licenseMessageReadDao.create(lmReadBean);
			break;

		case 22:
			LicenseNotesBean noteBean = (LicenseNotesBean) entity;
			while (true) {
				if (!licenseNotesDao.idExists(noteBean.getNoteID())) {
					break;
				}
				noteBean.setNoteID(noteBean.getNoteID() + 1);
			}
			ret = licenseNotesDao.create(noteBean);
			break;
		case 23:
			LicenseTrackBean tBean = (LicenseTrackBean) entity;
			while (true) {
				if (!licenseTrackDao.idExists(tBean.gettID())) {
					break;
				}
				tBean.settID(tBean.gettID() + 1);
			}
			ret = licenseTrackDao.create(tBean);
			break;

		}

		return ret;
	}

	/**
	 * Saves all mapped fields of the bean to the row with its id and returns ORMLite's updated-row
	 * count, normally 1, or 0 when no row has that id. Codes 12, 13, 16, 21 and any code without a
	 * case return -1 with no database call.
	 */
	public final int updateEntity(final int entityType, final Object entity) throws SQLException {
		int ret;
		ret = -1;
		switch (entityType) {
		case 1:
			ret = categoryDao.update((CategoryBean) entity);
			break;
		case 2:
			ret = productDao.update((ProductBean) entity);
			break;
		case 3:
			ret = licenseTemplateDao.update((LicenseTemplateBean) entity);
			break;
		case 4:
			ret = licenseDao.update((LicenseBean) entity);
			break;
		case 5:
			ret = activationDao.update((ActivationBean) entity);
			break;
		case 6:
			ret = licenseGenerationSettingsDao.update((LicenseGenerationSettingsBean) entity);
			break;
		case 7:
			ret = onlineKeyUsageDao.update((OnlineKeyUsageBean) entity);
			break;
		case 8:
			ret = modificationKeyDao.update((ModificationKeyBean) entity);
			break;

		case 9:
			ret = modificationKeyTemplateDao.update((ModificationKeyTemplateBean) entity);
			break;
		case 10:
			ret = userDao.update((UserBean) entity);
			break;
		case 11:
			ret = userPermissionDao.update((UserPermissionBean) entity);
			break;
		case 14:
			ret = modificationKeyUsageDao.update((ModificationKeyUsageBean) entity);
			break;
		case 15:
			ret = modificationKeyGenerationSettingsDao.update((ModificationKeyGenerationSettingsBean) entity);
			break;

		case 17:
			ret = productUpdateMessageDao.update((ProductUpdateMessageBean) entity);
			break;
		case 18:
			ret = licenseMessageDao.update((LicenseMessageBean) entity);
			break;
		case 19:
			ret = productUpdateMessageReadDao.update((ProductUpdateMessageReadBean) entity);
			break;
		case 20:
			ret = licenseMessageReadDao.update((LicenseMessageReadBean) entity);
			break;
		case 22:
			ret = licenseNotesDao.update((LicenseNotesBean) entity);
			break;
		case 23:
			ret = licenseTrackDao.update((LicenseTrackBean) entity);
			break;

		}

		return ret;
	}

	/**
	 * Reloads the bean's fields from its row by id and returns ORMLite's count. Codes 7, 12, 13,
	 * 16 and 21 have no case and return -1, so online key usages cannot be refreshed here,
	 * although they can be inserted and updated.
	 */
	public final int refreshEntity(final int entityType, final Object entity) throws SQLException {
		int ret;
		ret = -1;
		switch (entityType) {
		case 1:
			ret = categoryDao.refresh((CategoryBean) entity);
			break;
		case 2:
			ret = productDao.refresh((ProductBean) entity);
			break;
		case 3:
			ret = licenseTemplateDao.refresh((LicenseTemplateBean) entity);
			break;
		case 4:
			ret = licenseDao.refresh((LicenseBean) entity);
			break;
		case 5:
			ret = activationDao.refresh((ActivationBean) entity);
			break;
		case 6:
			ret = licenseGenerationSettingsDao.refresh((LicenseGenerationSettingsBean) entity);
			break;

		case 8:
			ret = modificationKeyDao.refresh((ModificationKeyBean) entity);
			break;

		case 9:
			ret = modificationKeyTemplateDao.refresh((ModificationKeyTemplateBean) entity);
			break;
		case 10:
			ret = userDao.refresh((UserBean) entity);
			break;
		case 11:
			ret = userPermissionDao.refresh((UserPermissionBean) entity);
			break;

		case 14:
			ret = modificationKeyUsageDao.refresh((ModificationKeyUsageBean) entity);
			break;
		case 15:
			ret = modificationKeyGenerationSettingsDao.refresh((ModificationKeyGenerationSettingsBean) entity);
			break;

		case 17:
			ret = productUpdateMessageDao.refresh((ProductUpdateMessageBean) entity);
			break;
		case 18:
			ret = licenseMessageDao.refresh((LicenseMessageBean) entity);
			break;
		case 19:
			ret = productUpdateMessageReadDao.refresh((ProductUpdateMessageReadBean) entity);
			break;
		case 20:
			ret = licenseMessageReadDao.refresh((LicenseMessageReadBean) entity);
			break;
		case 22:
			ret = licenseNotesDao.refresh((LicenseNotesBean) entity);
			break;
		case 23:
			ret = licenseTrackDao.refresh((LicenseTrackBean) entity);
			break;

		}

		return ret;
	}

	/**
	 * Deletes the bean, and for categories, products, licenses, modification keys, users and
	 * product update messages first removes the listed dependents, so each parent row goes after
	 * its children. ret starts at 0 and each case adds the counts of every delete it makes,
	 * including those from recursive calls. Codes 12 and 13 reach the default and return -1.
	 */
	public final int deleteEntity(final int entityType, final Object entity) throws SQLException {
		int ret;
		ret = 0;
		switch (entityType) {
		// Subcategories are deleted through this same case before the products, so a whole
		// category tree goes depth first. Example: a category holding one subcategory with two
		// products that have no children returns 2 + 1 + 1 = 4.
		case 1:
			CategoryBean catBean = (CategoryBean) entity;
			// A null collection is skipped; an empty one adds nothing to the count.
			Collection<CategoryBean> categories = catBean.getCategories();
			if (categories != null) {
				for (final Object obj : categories) {
					ret += deleteEntity(1, obj);
				}
			}
			Collection<ProductBean> products = catBean.getProducts();
			if (products != null) {
				for (final Object obj : products) {
					ret += deleteEntity(2, obj);
				}
			}
			ret += categoryDao.delete(catBean);
			break;
		// Order: licenses, modification keys, modification key templates, modification key
		// generation settings, license templates, license generation settings and update messages,
		// then the product row. Licenses go first, and case 4 in turn removes their activations,
		// usages, messages, notes and tracking rows.
		case 2:
			ProductBean pBean = (ProductBean) entity;
			Collection<LicenseBean> licenses = pBean.getLicenses();
			if (licenses != null) {
				for (final Object obj : licenses) {
					ret += deleteEntity(4, obj);
				}
			}
			Collection<ModificationKeyBean> modificationKeys = pBean.getModificationKeys();
			if (modificationKeys != null) {
				for (final Object obj : modificationKeys) {
					ret += deleteEntity(8, obj);
				}
			}
			Collection<ModificationKeyTemplateBean> modificationKeyTemplates = pBean.getModificationKeyTemplates();
			if (modificationKeyTemplates != null) {
				for (final Object obj : modificationKeyTemplates) {
					ret += deleteEntity(9, obj);
				}
			}
			Collection<ModificationKeyGenerationSettingsBean> modificationKeyGenerationSettings = pBean
					.getModificationKeyGenerationSettings();
			if (modificationKeyGenerationSettings != null) {
				for (final Object obj : modificationKeyGenerationSettings) {
					ret += deleteEntity(15, obj);
				}
			}
			Collection<LicenseTemplateBean> licenseTemplates = pBean.getLicenseTemplates();
			if (licenseTemplates != null) {
				for (final Object obj : licenseTemplates) {
					ret += deleteEntity(3, obj);
				}
			}
			Collection<LicenseGenerationSettingsBean> licenseGenerationSettings = pBean.getLicenseGenerationSettings();
			if (licenseGenerationSettings != null) {
				for (final Object obj : licenseGenerationSettings) {
					ret += deleteEntity(6, obj);
				}
			}
			Collection<ProductUpdateMessageBean> productUpdateMessages = pBean.getProductUpdateMessages();
			if (productUpdateMessages != null) {
				for (final Object obj : productUpdateMessages) {
					ret += deleteEntity(17, obj);
				}
			}
			ret += productDao.delete(pBean);
			break;
		// Templates, activations, generation settings, online usages, modification key templates
		// and usages, block list entries, read records, messages, notes, tracking rows and
		// permissions are single-row deletes that touch no other table.
		case 3:
			ret = licenseTemplateDao.delete((LicenseTemplateBean) entity);
			break;
		// Activation rows are removed in bulk by licenseID only when options are set and the
		// database is not Derby, so in server mode these rows are left in place. Online key usage
		// rows are removed only for license type 6, in any mode.
		case 4:
			LicenseBean lBean = (LicenseBean) entity;
			if (clientOptions != null && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0) {
				DeleteBuilder<ActivationBean, Long> db = activationDao.deleteBuilder();
				db.where().eq("licenseID", lBean.getLicenseID());
				ret += db.delete();
			}
			if (lBean.getSelectedLicenseType() == 6) {
				DeleteBuilder<OnlineKeyUsageBean, Long> db = onlineKeyUsageDao.deleteBuilder();
				db.where().eq("licenseID", lBean.getLicenseID());
				ret += db.delete();
			}
			// Modification key usages are cleared by licenseID for every license type except 2 and
			// 6, under the same options and non-Derby condition as activations.
			if ((lBean.getSelectedLicenseType() != 2) && (lBean.getSelectedLicenseType() != 6)) {
				if (clientOptions != null
						&& clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0) {
					DeleteBuilder<ModificationKeyUsageBean, Long> db = modificationKeyUsageDao.deleteBuilder();
					db.where().eq("licenseID", lBean.getLicenseID());
					ret += db.delete();
				}
			}

			// Each message goes through case 18, which removes the message row alone; its read
			// records are not touched.
			Collection<LicenseMessageBean> licenseMessageBeans = lBean.getLicenseMessageBeans();
			if (licenseMessageBeans != null) {
				for (final Object licMsgBean : licenseMessageBeans) {
					ret += deleteEntity(18, licMsgBean);
				}
			}

			Collection<LicenseNotesBean> licenseNotes = lBean.getLicenseNotes();
			if (licenseNotes != null) {
				for (final Object licNoteBean : licenseNotes) {
					ret += deleteEntity(22, licNoteBean);
				}
			}

			Collection<LicenseTrackBean> licenseTrackBeans = lBean.getLicenseTrackBeans();
			if (licenseTrackBeans != null) {
				for (final Object licTrackBean : licenseTrackBeans) {
					ret += deleteEntity(23, licTrackBean);
				}
			}
			// The license row goes last, after every bulk delete and per-child delete above.
			ret += licenseDao.delete(lBean);
			break;
		case 5:
			ret = activationDao.delete((ActivationBean) entity);
			break;
		case 6:
			ret = licenseGenerationSettingsDao.delete((LicenseGenerationSettingsBean) entity);
			break;
		case 7:
			ret = onlineKeyUsageDao.delete((OnlineKeyUsageBean) entity);
			break;
		// Usages are matched by modificationID in one bulk delete, and its row count is added
		// before the key's own.
		case 8:
			ModificationKeyBean mkBean = (ModificationKeyBean) entity;
			DeleteBuilder<ModificationKeyUsageBean, Long> db = modificationKeyUsageDao.deleteBuilder();
			db.where().eq("modificationID", mkBean.getModificationID());
			ret += db.delete();
			ret += modificationKeyDao.delete(mkBean);
			break;

		case 9:
			ret = modificationKeyTemplateDao.delete((ModificationKeyTemplateBean) entity);
			break;
		// Permissions go one by one through case 11 before the user row.
		case 10:
			UserBean uBean = (UserBean) entity;
			Collection<UserPermissionBean> userPermissionBeans = uBean.getUserPermissions();
			if (userPermissionBeans != null) {
				for (final Object obj : userPermissionBeans) {
					ret += deleteEntity(11, obj);
				}
			}
			ret += userDao.delete(uBean);
			break;
		case 11:
			UserPermissionBean pBean2 = (UserPermissionBean) entity;
			ret += userPermissionDao.delete(pBean2);
			break;

		case 14:
			ret = modificationKeyUsageDao.delete((ModificationKeyUsageBean) entity);
			break;
		case 15:
			ret = modificationKeyGenerationSettingsDao.delete((ModificationKeyGenerationSettingsBean) entity);
			break;
		// Code 16 exists only here: block list rows can be deleted by entity code but not
		// inserted, updated or refreshed through these methods.
		case 16:
			ret = algasBlockListDao.delete((ALGASBlockListBean) entity);
			break;

		// Read records of this message are removed in bulk by umsgID before the message itself.
		case 17:
			ProductUpdateMessageBean uMsgBean = (ProductUpdateMessageBean) entity;
			DeleteBuilder<ProductUpdateMessageReadBean, Long> dbDm = productUpdateMessageReadDao.deleteBuilder();
			dbDm.where().eq("umsgID", uMsgBean.getUmsgID());
			ret += dbDm.delete();
			ret += productUpdateMessageDao.delete(uMsgBean);
			break;
		case 18:
			LicenseMessageBean lMsgBean = (LicenseMessageBean) entity;
			ret += licenseMessageDao.delete(lMsgBean);
			break;
		case 19:
			ret = productUpdateMessageReadDao.delete((ProductUpdateMessageReadBean) entity);
			break;
		case 20:
			ret = licenseMessageReadDao.delete((LicenseMessageReadBean) entity);
			break;

		// The notification settings row is looked up with the ALGAS settings id as its own id, so
		// both tables share that key. Neither that delete nor the SMTP deletes is counted: ret is
		// assigned, not added to, from the final delete, so the result is 1 or 0 for the settings
		// row alone.
		case 21:
			ALGASSettingsBean algsBean = (ALGASSettingsBean) entity;
			ALGASNotificationSettingsBean nSettingsBean = algasNotificationSettingsDao.queryForId(algsBean.getAlgasID());
			if (nSettingsBean != null) {
				algasNotificationSettingsDao.delete(nSettingsBean);
			}

			// A null or empty collection skips the loop; each SMTP settings bean is deleted by its
			// own id.
			Collection<ALGASUserNotificationSMTPSettingsBean> algasUserNotificationSmtpSettings = algsBean
					.getUserNotificationSMTPSettings();
			if (algasUserNotificationSmtpSettings != null && !algasUserNotificationSmtpSettings.isEmpty()) {
				for (Iterator<ALGASUserNotificationSMTPSettingsBean> iterator = algasUserNotificationSmtpSettings
						.iterator(); iterator.hasNext();) {
					ALGASUserNotificationSMTPSettingsBean algasUserNotificationSMTPSettingsBean = iterator.next();
					algasUserNotificationSmtpSettingsDao.delete(algasUserNotificationSMTPSettingsBean);
				}
			}

			ret = algasSettingsDao.delete((ALGASSettingsBean) entity);
			break;

		case 22:
			LicenseNotesBean noteBean = (LicenseNotesBean) entity;
			ret += licenseNotesDao.delete(noteBean);
			break;
		case 23:
			LicenseTrackBean tBean = (LicenseTrackBean) entity;
			ret += licenseTrackDao.delete(tBean);
			break;
		// Codes 12 and 13, and any code outside 1 to 23, return -1 with nothing deleted.
		default:
			ret = -1;
			break;

		}

		return ret;
	}

	/**
	 * Inserts a product and its whole graph with the ids the beans already carry, with no id
	 * probing, and returns the sum of the create counts. Each insert has its own catch, so one
	 * failing row does not stop the rest. If the product row itself fails, every later successful
	 * insert is listed in a text file in the user's home directory. Example: product 42 already
	 * stored and only three licenses inserted gives 42-imports.txt with three License lines, and a
	 * return of 3.
	 */
	public final int restoreProduct(ProductBean productBean) throws SQLException {
		int opCount = 0;
		// A Derby target refuses the whole restore, returning -1 after an error message, if any
		// license has type 6 or requires activation, any license template requires activation, or
		// any license generation setting is present. Nothing is inserted before these checks pass.
		if (clientOptions != null && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
			for (final LicenseBean fetchLicenseBean : productBean.getLicenses()) {
				LicenseBean fetchLicenseBean2 = fetchLicenseBean;
				if (fetchLicenseBean2.getSelectedLicenseType() == 6) {
					JOptionPane.showMessageDialog(null,
							"Product can not be restored to local derby database.\nThere is at least one license with type floating over internet.",
							"Restore Error", 0);
					return -1;
				}
				if (fetchLicenseBean2.isActivationRequired()) {
					JOptionPane.showMessageDialog(null,
							"Product can not be restored to local derby database.\nThere is at least one license which requires activation.",
							"Restore Error", 0);
					return -1;
				}
			}

			for (final LicenseTemplateBean fetchLicenseBean : productBean.getLicenseTemplates()) {
				LicenseTemplateBean fetchLicenseBean3 = fetchLicenseBean;
				if (fetchLicenseBean3.isActivationRequired()) {
					JOptionPane.showMessageDialog(null,
							"Product can not be restored to local derby database.\nThere is at least one template which requires activation.",
							"Restore Error", 0);
					return -1;
				}
			}

			Collection<LicenseGenerationSettingsBean> licenseGenerationSettings = productBean
					.getLicenseGenerationSettings();
			if (licenseGenerationSettings != null) {
				if (licenseGenerationSettings.size() > 0) {
					JOptionPane.showMessageDialog(null,
							"Product can not be restored to local derby database.\nThere is at least one license generation setting found.",
							"Restore Error", 0);
					return -1;
				}
			}

		}

		// Set to 1 when the product row cannot be inserted; from then on each successful child
		// insert is appended to operationLogs.
		int fail = 0;

		try {
			// ORMLite create issues a plain insert, so a product id already in use makes the
			// database reject the row, and the catch turns that into fail = 1.
			opCount += productDao.create(productBean);
		} catch (SQLException e) {
			fail = 1;

		}

		// The file name uses the product id, and writeStringToFile replaces any earlier content,
		// so restoring the same product twice leaves only the second list. The path is built even
		// when nothing gets written.
		String filePath = System.getProperty("user.home") + File.separator + productBean.getProductID() + "-imports.txt";
		StringBuilder operationLogs = new StringBuilder();
		Iterator<LicenseTemplateBean> templateItr = productBean.getLicenseTemplates().iterator();
		while (templateItr.hasNext()) {
			LicenseTemplateBean fetchLicenseTemplateBean = templateItr.next();

			try {
				// Child rows keep their source ids; a failed insert, such as one whose id is
				// already in use, is dropped and leaves no line in the log.
				opCount += licenseTemplateDao.create(fetchLicenseTemplateBean);
				if (fail != 0) {
					operationLogs.append("Template ");
					operationLogs.append(fetchLicenseTemplateBean.getTemplateID());
					operationLogs.append(System.getProperty("line.separator"));
				}
			} catch (SQLException e) {

			}
		}

		Collection<LicenseGenerationSettingsBean> licenseGenerationSettings = productBean.getLicenseGenerationSettings();
		if (licenseGenerationSettings != null) {
			Iterator<LicenseGenerationSettingsBean> itr = licenseGenerationSettings.iterator();
			while (itr.hasNext()) {
				LicenseGenerationSettingsBean fetch = itr.next();

				try {
					opCount += licenseGenerationSettingsDao.create(fetch);
					if (fail != 0) {
						operationLogs.append("License Generation Setting ");
						operationLogs.append(fetch.getSettingsID());
						operationLogs.append(System.getProperty("line.separator"));
					}
				} catch (SQLException e) {

				}
			}
		}

		// Each license is followed by its activations and online key usages, but only with options
		// set and a non-Derby database, so the server path restores licenses without them.
		for (final LicenseBean fetchLicenseBean : productBean.getLicenses()) {
			LicenseBean fetchLicenseBean4 = fetchLicenseBean;

			try {
				opCount += licenseDao.create(fetchLicenseBean4);
				if (fail != 0) {
					operationLogs.append("License ");
					operationLogs.append(fetchLicenseBean4.getLicenseID());
					operationLogs.append(System.getProperty("line.separator"));
				}
			} catch (SQLException e) {

			}

			if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
				for (final ActivationBean fetchActivationBean : fetchLicenseBean4.getActivations()) {
					try {
						opCount += activationDao.create(fetchActivationBean);
						if (fail != 0) {
							operationLogs.append("Activation ");
							operationLogs.append(fetchActivationBean.getActivationID());
							operationLogs.append("\t");
							operationLogs.append("(License ");
							operationLogs.append(fetchLicenseBean4.getLicenseID());
							operationLogs.append(")");
							operationLogs.append(System.getProperty("line.separator"));
						}
					} catch (SQLException e) {

					}
				}

				for (final OnlineKeyUsageBean fetchOnlineKeyUsageBean : fetchLicenseBean4.getOnlineKeyUsages()) {
					try {
						opCount += onlineKeyUsageDao.create(fetchOnlineKeyUsageBean);
						if (fail != 0) {
							operationLogs.append("Online Usage ");
							operationLogs.append(fetchOnlineKeyUsageBean.getUsageID());
							operationLogs.append("\t");
							operationLogs.append("(License ");
							operationLogs.append(fetchLicenseBean4.getLicenseID());
							operationLogs.append(")");
							operationLogs.append(System.getProperty("line.separator"));
						}
					} catch (SQLException e) {

					}
				}
			}
		}

		// The usages of a key are attempted even when the key's own insert failed.
		Collection<ModificationKeyBean> modificationKeys = productBean.getModificationKeys();
		if (modificationKeys != null) {
			Iterator<ModificationKeyBean> itr3 = modificationKeys.iterator();
			while (itr3.hasNext()) {
				ModificationKeyBean fetchModBean = itr3.next();

				try {
					opCount += modificationKeyDao.create(fetchModBean);
					if (fail != 0) {
						operationLogs.append("Modification Key ");
						operationLogs.append(fetchModBean.getModificationID());
						operationLogs.append(System.getProperty("line.separator"));
					}
				} catch (SQLException e) {

				}

				Collection<ModificationKeyUsageBean> modificationKeyUsages = fetchModBean.getModificationKeyUsages();
				Iterator<ModificationKeyUsageBean> itr4 = modificationKeyUsages.iterator();
				while (itr4.hasNext()) {
					ModificationKeyUsageBean fetchModUsageBean = itr4.next();
					try {
						opCount += modificationKeyUsageDao.create(fetchModUsageBean);
						if (fail != 0) {
							operationLogs.append("Modification Key Usage ");
							operationLogs.append(fetchModUsageBean.getUsageID());
							operationLogs.append("\t");
							operationLogs.append("(Modification Key ");
							operationLogs.append(fetchModBean.getModificationID());
							operationLogs.append(")");
							operationLogs.append(System.getProperty("line.separator"));
						}
					} catch (SQLException e) {

					}
				}
			}
		}

		// Modification key templates and generation settings come last, each insert caught on its
		// own like those above.
		Collection<ModificationKeyTemplateBean> modificationKeyTemplates = productBean.getModificationKeyTemplates();
		if (modificationKeyTemplates != null) {
			Iterator<ModificationKeyTemplateBean> itr = modificationKeyTemplates.iterator();
			while (itr.hasNext()) {
				ModificationKeyTemplateBean fetch2 = itr.next();

				try {
					opCount += modificationKeyTemplateDao.create(fetch2);
					if (fail != 0) {
						operationLogs.append("Modification Key Template ");
						operationLogs.append(fetch2.getTemplateID());
						operationLogs.append(System.getProperty("line.separator"));
					}
				} catch (SQLException e) {

				}
			}
		}

		Collection<ModificationKeyGenerationSettingsBean> modificationKeyGenerationSettings = productBean
				.getModificationKeyGenerationSettings();
		if (modificationKeyGenerationSettings != null) {
			Iterator<ModificationKeyGenerationSettingsBean> itr = modificationKeyGenerationSettings.iterator();
			while (itr.hasNext()) {
				ModificationKeyGenerationSettingsBean fetch3 = itr.next();

				try {
					opCount += modificationKeyGenerationSettingsDao.create(fetch3);
					if (fail != 0) {
						operationLogs.append("Modification Key Generation Setting ");
						operationLogs.append(fetch3.getSettingsID());
						operationLogs.append(System.getProperty("line.separator"));
					}
				} catch (SQLException e) {

				}
			}
		}

		// The file is written only when the product insert failed and at least one child insert
		// succeeded. An IOException from the write is dropped, and the count is returned either
		// way.
		if ((fail != 0) && (opCount > 0) && operationLogs.length() > 0) {
			try {
				FileUtils.writeStringToFile(new File(filePath), operationLogs.toString(), Charset.forName("UTF-8"));
			} catch (IOException e) {
			}
		}
		// opCount counts stored rows; -1 comes only from the Derby checks at the top.
		return opCount;
	}

	/**
	 * These getters hand out the DAO fields as they stand: a caller gets null for a DAO not yet
	 * assigned, and gets the DAO of a new pool after a reconnect only by calling again.
	 */
	public final Dao<LicenseBean, Long> getLicenseDao() {
		return licenseDao;
	}

	public final Dao<ActivationBean, Long> getActivationDao() {
		return activationDao;
	}

	public final Dao<ModificationKeyBean, Long> getModificationKeyDao() {
		return modificationKeyDao;
	}

	public final Dao<OnlineKeyUsageBean, Long> getOnlineKeyUsageDao() {
		return onlineKeyUsageDao;
	}

	public final Dao<LicenseMessageReadBean, Long> getLicenseMessageReadDao() {
		return licenseMessageReadDao;
	}

	public final Dao<ProductUpdateMessageReadBean, Long> getProductUpdateMessageReadDao() {
		return productUpdateMessageReadDao;
	}

	public final Dao<License4JSettingsBean, Long> getLicense4JSettingsDao() {
		return license4JSettingsDao;
	}

	public final Dao<CategoryBean, Long> getCategoryDao() {
		return categoryDao;
	}

	public final Dao<ProductBean, Long> getProductDao() {
		return productDao;
	}

	public final Dao<ModificationKeyGenerationSettingsBean, Long> getModificationKeyGenerationSettingsBeanDao() {
		return modificationKeyGenerationSettingsDao;
	}

	public final Dao<LogBean, Long> getLogDao() {
		return logDao;
	}

	/**
	 * The only getter that builds its DAO on demand. When the field is null it creates one on the
	 * current connectionSource; on failure it logs and returns null.
	 */
	public final Dao<ALGASSettingsBean, Long> getAlgasSettingsDao() {

		if (algasSettingsDao == null) {
			try {
				algasSettingsDao = (Dao) DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
			} catch (SQLException e) {
				logger.error("LocalDatabaseActions102", e);
			}
		}

		return algasSettingsDao;
	}

	public final Dao<ALGASAccessFailListBean, Long> getALGASAccessFailListBeanDao() {
		return algasAccessFailListDao;
	}

	public final Dao<ALGASAccessSuccessListBean, Long> getALGASAccessSuccessListBeanDao() {
		return algasAccessSuccessListDao;
	}

	public final Dao<ALGASBlockListBean, Long> getALGASBlockListBeanDao() {
		return algasBlockListDao;
	}

	public final Dao<ALGASAccessFailListBean, String> getALGASAccessFailListBeanSTRDao() {
		return algasAccessFailListStrDao;
	}

	public final Dao<ALGASAccessSuccessListBean, String> getALGASAccessSuccessListBeanSTRDao() {
		return algasAccessSuccessListStrDao;
	}

	public final Dao<ALGASBlockListBean, String> getALGASBlockListBeanSTRDao() {
		return algasBlockListStrDao;
	}

	public final Dao<ALGASBlockListBean, Integer> getALGASBlockListBeanIntegerDao() {
		return algasBlockListIntegerDao;
	}

	public final Dao<ALGASNotificationSettingsBean, Long> getAlgasNotificationSettingsDao() {
		return algasNotificationSettingsDao;
	}

	public final Dao<ALGASUserNotificationSMTPSettingsBean, Long> getAlgasUserNotificationSmtpSettingsDao() {
		return algasUserNotificationSmtpSettingsDao;
	}

	/**
	 * Builds the schema for an empty database. connectDatabase calls it when the category row with
	 * id 0 is absent or the check for it fails. Each table sits behind isTableExists in its own
	 * try, so the method can run again over a partly built schema and one failing table does not
	 * stop the others. The category row with id 0, inserted at the end, keeps later connects from
	 * calling it again.
	 */
	private void createTables() {
		try {
			try {
				// The settings table is created together with its single row, id 0, which the
				// upgrade ladder in connectDatabase reads and rewrites.
				if (!license4JSettingsDao.isTableExists()) {
					TableUtils.createTable(connectionSource, License4JSettingsBean.class);
					License4JSettingsBean settingsBean = new License4JSettingsBean();
					settingsBean.setLicense4JSettingsID(0L);
					// 472 is the number the last upgrade step writes, so on a freshly built schema
					// every step in connectDatabase is skipped.
					settingsBean.setDatabaseVersion(472);
					// The stored type comes from the options, else from the URL prefix; a URL with
					// none of the three prefixes leaves the type unset.
					if (clientOptions != null) {
						settingsBean.setDatabaseType(clientOptions.getSelectedDatabaseType());
					} else if (jdbcUrl != null) {
						if (jdbcUrl.startsWith("jdbc:mysql://")) {
							settingsBean.setDatabaseType("mysql");
						} else if (jdbcUrl.startsWith("jdbc:postgresql://")) {
							settingsBean.setDatabaseType("postgresql");
						} else if (jdbcUrl.startsWith("jdbc:sqlserver://")) {
							settingsBean.setDatabaseType("sqlserver");
						}
					}
					license4JSettingsDao.create(settingsBean);
				}
			} catch (Exception e) {
				// Only this failure is logged; the per-table failures below are dropped without a
				// trace.
				logger.error("LocalDatabaseActions110", e);
			}

			try {
				if (!categoryDao.isTableExists()) {
					TableUtils.createTable(connectionSource, CategoryBean.class);
				}
			} catch (Exception e) {
			}
			try {
				if (!productDao.isTableExists()) {
					TableUtils.createTable(connectionSource, ProductBean.class);
				}
			} catch (Exception e) {
			}
			try {
				if (!licenseTemplateDao.isTableExists()) {
					TableUtils.createTable(connectionSource, LicenseTemplateBean.class);
				}
			} catch (Exception e) {
			}

			try {
				if (!licenseDao.isTableExists()) {
					TableUtils.createTable(connectionSource, LicenseBean.class);
				}
			} catch (Exception e) {
			}

			// The remaining tables are created only when options or a JDBC URL are set. With
			// neither, the schema holds just settings, categories, products, license templates and
			// licenses.
			if (clientOptions != null || jdbcUrl != null) {
				try {
					if (!licenseGenerationSettingsDao.isTableExists()) {
						TableUtils.createTable(connectionSource, LicenseGenerationSettingsBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!activationDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ActivationBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!logDao.isTableExists()) {
						TableUtils.createTable(connectionSource, LogBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!algasSettingsDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ALGASSettingsBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!onlineKeyUsageDao.isTableExists()) {
						TableUtils.createTable(connectionSource, OnlineKeyUsageBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!modificationKeyDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ModificationKeyBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!modificationKeyTemplateDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ModificationKeyTemplateBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!modificationKeyUsageDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ModificationKeyUsageBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!modificationKeyGenerationSettingsDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ModificationKeyGenerationSettingsBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!algasAccessSuccessListDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ALGASAccessSuccessListBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!algasAccessFailListDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ALGASAccessFailListBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!algasBlockListDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ALGASBlockListBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!productUpdateMessageDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ProductUpdateMessageBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!productUpdateMessageReadDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ProductUpdateMessageReadBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!licenseMessageDao.isTableExists()) {
						TableUtils.createTable(connectionSource, LicenseMessageBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!licenseMessageReadDao.isTableExists()) {
						TableUtils.createTable(connectionSource, LicenseMessageReadBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!licenseNotesDao.isTableExists()) {
						TableUtils.createTable(connectionSource, LicenseNotesBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!licenseTrackDao.isTableExists()) {
						TableUtils.createTable(connectionSource, LicenseTrackBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!algasNotificationSettingsDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ALGASNotificationSettingsBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!algasUserNotificationSmtpSettingsDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ALGASUserNotificationSMTPSettingsBean.class);
					}
				} catch (Exception e) {
				}
			}

			// Named Database Storage, with id 0. If a row with id 0 already exists, create throws
			// an SQLException, which is logged and ends the method; every table has been attempted
			// by then.
			CategoryBean localCategory = new CategoryBean();
			localCategory.setCategoryName("Database Storage");
			localCategory.setCategoryID(0L);
			categoryDao.create(localCategory);
		} catch (SQLException e) {
			logger.error("LocalDatabaseActions101", e);
			return;
		}

	}

	/**
	 * Switches a desktop instance to new options: the old pool is closed, and connectDatabase
	 * builds a new pool, all DAOs and any needed schema steps. DaoManager.clearCache is static, so
	 * it empties the DAO cache for every instance; other instances keep the DAO objects they
	 * already hold.
	 */
	public final void setOptionsBean(ClientOptionsBean optionsBean) {
		this.clientOptions = optionsBean;
		if (connectionSource != null) {
			DaoManager.clearCache();
			try {
				connectionSource.close();
			} catch (Exception e) {
				logger.error("LocalDatabaseActions103", e);
			}
		}
		// connectDatabase reads the new clientOptions, so the fresh pool uses its URL and its
		// database type drives the upgrade branches.
		connectDatabase();
	}

	/**
	 * On MySQL, Connector/J 8 looks for a table in every database of the server unless
	 * nullDatabaseMeansCurrent is set, so a second database there would never get its tables.
	 */
	private static String currentDatabaseOnly(String url) {
		// A MySQL URL with no query part gets ?nullDatabaseMeansCurrent=true appended, and one
		// with a query gets &nullDatabaseMeansCurrent=true; any other URL is returned unchanged.
		return url.startsWith("jdbc:mysql:") ? url + (url.contains("?") ? "&" : "?") + "nullDatabaseMeansCurrent=true" : url;
	}

	/**
	 * Opens the pool, builds every DAO, creates the base schema when the marker is missing and
	 * runs the upgrade ladder. The source comes from the options, else from the server's JDBC URL
	 * (after creating the database); with neither, connectionSource keeps whatever it held before. Any SQLException not caught by an inner block ends in the
	 * handler at the bottom.
	 */
	private void connectDatabase() {
		try {
			// Desktop branch: the pool is opened and at once probed. A probe that finds the pool
			// not open, or throws, shows an error, opens DatabaseOptionsDialog and builds a new
			// pool from the URL then held in clientOptions.
			if (clientOptions != null) {
				connectionSource = new JdbcPooledConnectionSource(currentDatabaseOnly(clientOptions.getDatabaseURL()));
				try {
					// Checking out a read-only connection here makes a bad URL or an unreachable
					// server fail at this point rather than in a later DAO call.
					DatabaseConnection readOnlyConnection = connectionSource.getReadOnlyConnection("licenses");
					if (connectionSource.isOpen("licenses")) {
						readOnlyConnection.closeQuietly();
					} else {
						parentWindow.setVisible(false);
						JOptionPane.showMessageDialog(null,
								"Database connection unsuccessful.\nCheck your database or use another database source.",
								"Failure", JOptionPane.ERROR_MESSAGE);
						new DatabaseOptionsDialog(null, clientOptions, true).setVisible(true);
						readOnlyConnection.closeQuietly();
						try {
							connectionSource.close();
						} catch (Exception closeError) {
							logger.error("LocalDatabaseActions103", closeError);
						}
						// The rebuilt pool uses the URL read again from clientOptions, which the
						// options dialog may have changed.
						connectionSource = new JdbcPooledConnectionSource(currentDatabaseOnly(clientOptions.getDatabaseURL()));
					}
				} catch (Exception e) {
					logger.error("LocalDatabaseActions104", e);
					parentWindow.setVisible(false);
					// The dialog shows the message of the SQLException that caused the failure
					// when there is one, otherwise the exception's own message, inside HTML that
					// wraps the text at 300 pixels.
					Throwable cause = e.getCause();
					String errorMessage = "";
					if (cause != null) {
						if (cause instanceof SQLException) {
							errorMessage = ((SQLException) e.getCause()).getLocalizedMessage();
						} else {
							errorMessage = e.getLocalizedMessage();
						}
					} else {
						errorMessage = e.getLocalizedMessage();
					}
					JOptionPane.showMessageDialog(null,
							"<html><body><p style='width:300px;'>Database connection error.<br><br>" + errorMessage
									+ "<br></p></body></html>",
							"Database Connection Failure", JOptionPane.ERROR_MESSAGE);
					new DatabaseOptionsDialog(null, clientOptions, true).setVisible(true);
					// No probe follows this rebuild; a pool that still cannot connect fails later,
					// on the first statement that needs a connection.
					connectionSource = new JdbcPooledConnectionSource(currentDatabaseOnly(clientOptions.getDatabaseURL()));
				}

			} else if (jdbcUrl != null) {
				// Create the target database on the server first if it does not exist yet. Any
				// failure (URL parsing, driver, login, a database that already exists) is only
				// logged, and the pool is built on the full URL regardless.
				try {
					// MySQL: the database name is the text after the first slash up to the first
					// question mark, so a URL without a query part fails here. User and password
					// are the values after user= and password=, each cut at the next ampersand.
					// The admin connection goes to the host part alone, with only the useSSL flag
					// carried over, and creates the database with utf8 unless it exists.
					if (jdbcUrl.startsWith("jdbc:mysql://")) {
						String jdbcUrl2 = jdbcUrl.substring("jdbc:mysql://".length());
						String dbname = jdbcUrl2.substring(jdbcUrl2.indexOf("/") + 1, jdbcUrl2.indexOf("?"));
						String username = jdbcUrl2.substring(jdbcUrl2.indexOf("user=") + "user=".length());
						if (username.contains("&")) {
							username = username.substring(0, username.indexOf("&"));
						}
						String password = jdbcUrl2.substring(jdbcUrl2.indexOf("password=") + "password=".length());
						if (password.contains("&")) {
							password = password.substring(0, password.indexOf("&"));
						}
						jdbcUrl2 = jdbcUrl2.substring(0, jdbcUrl2.indexOf("/"));
						String newURl = "jdbc:mysql://" + jdbcUrl2;
						// The flag is matched without regard to case, so useSSL=TRUE counts;
						// anything else, including no flag at all, sends useSSL=false.
						if (jdbcUrl.toUpperCase(Locale.US).contains("useSSL=true".toUpperCase(Locale.US))) {
							newURl = newURl + "?useSSL=true";
						} else {
							newURl = newURl + "?useSSL=false";
						}
						// The name sits between backquotes, so it is used exactly as parsed from
						// the URL.
						String query = "create database if not exists `" + dbname + "` charset=utf8;";
						// Loading the driver class by name throws ClassNotFoundException when that
						// driver is not on the classpath; that lands in the catch below and is
						// only logged.
						Class.forName("com.mysql.jdbc.Driver");
						// try-with-resources closes the admin connection after its single
						// statement, also when the statement throws.
						try (Connection conn = DriverManager.getConnection(newURl, username, password)) {
							conn.createStatement().executeUpdate(query);
						}
					} else if (jdbcUrl.startsWith("jdbc:postgresql://")) {
						// PostgreSQL: name, user and password are parsed as for MySQL, but the
						// admin connection goes to the postgres database on the same host,
						// carrying ssl=true only when the original URL had it.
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
						jdbcUrl2 = jdbcUrl2.substring(0, jdbcUrl2.indexOf("/"));
						String newURl = "jdbc:postgresql://" + jdbcUrl2 + "/" + "postgres";
						if (jdbcUrl.toUpperCase(Locale.US).contains("ssl=true".toUpperCase(Locale.US))) {
							newURl = newURl + "?ssl=true";
						}
						// No IF NOT EXISTS on PostgreSQL: once the database exists this throws on
						// every start and is only logged.
						String query = "create database \"" + dbname + "\" encoding 'utf8';";
						Class.forName("org.postgresql.Driver");
						try (Connection conn = DriverManager.getConnection(newURl, username, password)) {
							conn.createStatement().executeUpdate(query);
						}
					} else if (jdbcUrl.startsWith("jdbc:sqlserver://")) {
						// SQL Server: the name is the value after databaseName= up to the next
						// semicolon, so that property must be followed by one; user and password
						// are cut at the next semicolon. The admin URL is the part before the
						// first semicolon, plus encrypt=true when present.
						String jdbcUrl2 = jdbcUrl.substring("jdbc:sqlserver://".length());
						String dbname = jdbcUrl2.substring(jdbcUrl2.indexOf("databaseName=") + "databaseName=".length());
						dbname = dbname.substring(0, dbname.indexOf(";"));
						String username = jdbcUrl2.substring(jdbcUrl2.indexOf("user=") + "user=".length());
						if (username.contains(";")) {
							username = username.substring(0, username.indexOf(";"));
						}
						String password = jdbcUrl2.substring(jdbcUrl2.indexOf("password=") + "password=".length());
						if (password.contains(";")) {
							password = password.substring(0, password.indexOf(";"));
						}
						jdbcUrl2 = jdbcUrl2.substring(0, jdbcUrl2.indexOf(";"));
						String newURl = "jdbc:sqlserver://" + jdbcUrl2;
						if (jdbcUrl.toUpperCase(Locale.US).contains("encrypt=true".toUpperCase(Locale.US))) {
							newURl = newURl + ";encrypt=true";
						}
						// The name goes into db_id quoted and into CREATE DATABASE unquoted; db_id
						// makes the CREATE conditional on the database being absent.
						String query = "if db_id('" + dbname + "') is null CREATE DATABASE " + dbname + ";";
						Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
						try (Connection conn = DriverManager.getConnection(newURl, username, password)) {
							conn.createStatement().executeUpdate(query);
						}
					}
				} catch (Exception e) {
					logger.error("LocalDatabaseActions107", e);
				}
				// Reached whether or not the CREATE succeeded. If the database still does not
				// exist, the failure shows up later, on the first statement that needs a
				// connection.
				connectionSource = new JdbcPooledConnectionSource(currentDatabaseOnly(jdbcUrl));
			}

			// Connections are retired after 86,400,000 ms (24 hours) and idle connections are
			// checked every 60,000 ms (1 minute), unless the server's properties set other values.
			// With testBeforeGet off, a connection is handed out without a test query. At most 10
			// idle connections are kept (5 when the property is not a number).
			try {
				// getProperty on a null properties object, a missing key and a value that is not a
				// number all throw here, and the catch applies the fallback, so the desktop
				// constructor always gets the fallback age and check interval.
				connectionSource.setMaxConnectionAgeMillis(Long.valueOf(properties.getProperty("JDBCMaxConnectionAgeMillis")));
			} catch (Exception e) {
				connectionSource.setMaxConnectionAgeMillis(86400000);
			}
			try {
				connectionSource.setCheckConnectionsEveryMillis(Long.valueOf(properties.getProperty("JDBCCheckConnectionsEveryMillis")));
			} catch (Exception e) {
				connectionSource.setCheckConnectionsEveryMillis(60000);
			}
			connectionSource.setTestBeforeGet(false);
			if (properties != null && properties.getProperty("JDBCMaxConnectionsFree") != null) {
				try {
					connectionSource.setMaxConnectionsFree(Integer.valueOf(properties.getProperty("JDBCMaxConnectionsFree")));
				} catch (Exception e) {
					connectionSource.setMaxConnectionsFree(5);
				}
			} else {
				connectionSource.setMaxConnectionsFree(10);
			}

			// createTables and every upgrade step call isTableExists or executeRaw on these
			// fields, so all of them are assigned here before either runs. An SQLException from
			// any createDao ends the method in the final catch before any table work.
			categoryDao = DaoManager.createDao(connectionSource, CategoryBean.class);
			productDao = (Dao<ProductBean, Long>) DaoManager.createDao(connectionSource, ProductBean.class);
			licenseDao = (Dao<LicenseBean, Long>) DaoManager.createDao(connectionSource, LicenseBean.class);
			licenseTemplateDao = (Dao<LicenseTemplateBean, Long>) DaoManager.createDao(connectionSource,
					LicenseTemplateBean.class);
			// String-keyed views over the license, modification key, activation and online key
			// usage tables.
			licenseStrDao = (Dao<LicenseBean, String>) DaoManager.createDao(connectionSource, LicenseBean.class);
			modificationKeyStrDao = (Dao<ModificationKeyBean, String>) DaoManager.createDao(connectionSource,
					ModificationKeyBean.class);
			activationStrDao = (Dao<ActivationBean, String>) DaoManager.createDao(connectionSource,
					ActivationBean.class);
			onlineKeyUsageStrDao = (Dao<OnlineKeyUsageBean, String>) DaoManager.createDao(connectionSource,
					OnlineKeyUsageBean.class);
			license4JSettingsDao = (Dao<License4JSettingsBean, Long>) DaoManager.createDao(connectionSource,
					License4JSettingsBean.class);

			productUpdateMessageDao = (Dao<ProductUpdateMessageBean, Long>) DaoManager.createDao(connectionSource,
					ProductUpdateMessageBean.class);
			productUpdateMessageReadDao = (Dao<ProductUpdateMessageReadBean, Long>) DaoManager.createDao(connectionSource,
					ProductUpdateMessageReadBean.class);
			licenseMessageDao = (Dao<LicenseMessageBean, Long>) DaoManager.createDao(connectionSource,
					LicenseMessageBean.class);
			licenseMessageReadDao = (Dao<LicenseMessageReadBean, Long>) DaoManager.createDao(connectionSource,
					LicenseMessageReadBean.class);
			licenseNotesDao = (Dao<LicenseNotesBean, Long>) DaoManager.createDao(connectionSource,
					LicenseNotesBean.class);
			licenseTrackDao = (Dao<LicenseTrackBean, Long>) DaoManager.createDao(connectionSource,
					LicenseTrackBean.class);
			algasNotificationSettingsDao = (Dao<ALGASNotificationSettingsBean, Long>) DaoManager
					.createDao(connectionSource, ALGASNotificationSettingsBean.class);
			algasUserNotificationSmtpSettingsDao = (Dao<ALGASUserNotificationSMTPSettingsBean, Long>) DaoManager
					.createDao(connectionSource, ALGASUserNotificationSMTPSettingsBean.class);

			licenseGenerationSettingsDao = (Dao<LicenseGenerationSettingsBean, Long>) DaoManager
					.createDao(connectionSource, LicenseGenerationSettingsBean.class);
			userDao = (Dao<UserBean, Long>) DaoManager.createDao(connectionSource, UserBean.class);
			userPermissionDao = (Dao<UserPermissionBean, Long>) DaoManager.createDao(connectionSource,
					UserPermissionBean.class);
			activationDao = (Dao<ActivationBean, Long>) DaoManager.createDao(connectionSource, ActivationBean.class);
			logDao = (Dao<LogBean, Long>) DaoManager.createDao(connectionSource, LogBean.class);
			algasSettingsDao = (Dao<ALGASSettingsBean, Long>) DaoManager.createDao(connectionSource,
					ALGASSettingsBean.class);
			onlineKeyUsageDao = (Dao<OnlineKeyUsageBean, Long>) DaoManager.createDao(connectionSource,
					OnlineKeyUsageBean.class);
			license4JSettingsDao = (Dao<License4JSettingsBean, Long>) DaoManager.createDao(connectionSource,
					License4JSettingsBean.class);
			modificationKeyDao = (Dao<ModificationKeyBean, Long>) DaoManager.createDao(connectionSource,
					ModificationKeyBean.class);
			modificationKeyTemplateDao = (Dao<ModificationKeyTemplateBean, Long>) DaoManager.createDao(connectionSource,
					ModificationKeyTemplateBean.class);
			modificationKeyUsageDao = (Dao<ModificationKeyUsageBean, Long>) DaoManager.createDao(connectionSource,
					ModificationKeyUsageBean.class);
			modificationKeyGenerationSettingsDao = (Dao<ModificationKeyGenerationSettingsBean, Long>) DaoManager
					.createDao(connectionSource, ModificationKeyGenerationSettingsBean.class);
			algasAccessFailListDao = (Dao<ALGASAccessFailListBean, Long>) DaoManager.createDao(connectionSource,
					ALGASAccessFailListBean.class);
			algasAccessSuccessListDao = (Dao<ALGASAccessSuccessListBean, Long>) DaoManager.createDao(connectionSource,
					ALGASAccessSuccessListBean.class);
			algasBlockListDao = (Dao<ALGASBlockListBean, Long>) DaoManager.createDao(connectionSource,
					ALGASBlockListBean.class);
			productUpdateMessageDao = (Dao<ProductUpdateMessageBean, Long>) DaoManager.createDao(connectionSource,
					ProductUpdateMessageBean.class);
			productUpdateMessageReadDao = (Dao<ProductUpdateMessageReadBean, Long>) DaoManager.createDao(connectionSource,
					ProductUpdateMessageReadBean.class);
			licenseMessageDao = (Dao<LicenseMessageBean, Long>) DaoManager.createDao(connectionSource,
					LicenseMessageBean.class);
			licenseMessageReadDao = (Dao<LicenseMessageReadBean, Long>) DaoManager.createDao(connectionSource,
					LicenseMessageReadBean.class);
			licenseNotesDao = (Dao<LicenseNotesBean, Long>) DaoManager.createDao(connectionSource,
					LicenseNotesBean.class);
			licenseTrackDao = (Dao<LicenseTrackBean, Long>) DaoManager.createDao(connectionSource,
					LicenseTrackBean.class);
			algasNotificationSettingsDao = (Dao<ALGASNotificationSettingsBean, Long>) DaoManager
					.createDao(connectionSource, ALGASNotificationSettingsBean.class);
			algasUserNotificationSmtpSettingsDao = (Dao<ALGASUserNotificationSMTPSettingsBean, Long>) DaoManager
					.createDao(connectionSource, ALGASUserNotificationSMTPSettingsBean.class);

			// A missing marker row, or a check that throws because the category table is not
			// there, means a new or incomplete schema and runs createTables. Otherwise only the
			// ladder below applies.
			try {
				if (!categoryDao.idExists(0L)) {
					createTables();
				}
			} catch (Exception e) {
				createTables();
			}
			// Stays 0 when row 0 is missing or cannot be read, and then every step of the ladder
			// runs. Example: a stored 455 runs steps 459 through 472 and ends at 472; a stored
			// 472, as written by createTables, runs none.
			int currentDBVersion = 0;
			try {
				if (license4JSettingsDao.queryForId(0L) != null) {
					License4JSettingsBean databaseSettingsBean = license4JSettingsDao.queryForId(0L);
					currentDBVersion = databaseSettingsBean.getDatabaseVersion();
				}
			} catch (Exception e) {
				logger.error("LocalDatabaseActions108", e);

			}

			// Each step runs when the stored version is below its number, issues DDL in the syntax
			// of the selected database type, and then writes its number into row 0. Most
			// statements sit in their own empty catch, so a column or table that already exists
			// does not stop the step. This first step writes no version into an existing row; step
			// 430 does that.
			if (currentDBVersion < 420) {
				// Tables missing from older desktop schemas are created here only with options
				// set; in server mode this step creates none of them.
				if (clientOptions != null) {
					try {
						if (!activationDao.isTableExists()) {
							TableUtils.createTable(connectionSource, ActivationBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (!licenseGenerationSettingsDao.isTableExists()) {
							TableUtils.createTable(connectionSource, LicenseGenerationSettingsBean.class);
						}
					} catch (Exception e) {
					}

					try {
						if (!logDao.isTableExists()) {
							TableUtils.createTable(connectionSource, LogBean.class);
						}
					} catch (Exception e) {
					}

					try {
						if (!algasSettingsDao.isTableExists()) {
							TableUtils.createTable(connectionSource, ALGASSettingsBean.class);
						}
					} catch (Exception e) {
					}

					try {
						if (!onlineKeyUsageDao.isTableExists()) {
							TableUtils.createTable(connectionSource, OnlineKeyUsageBean.class);
						}
					} catch (Exception e) {
					}

					// The database type is compared case-insensitively to derby, postgresql, mysql
					// or sqlserver; a type matching none of them runs no branch here.
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
						// A new DAO for ALGAS settings is fetched before the raw statements.
						// executeRaw needs only its connection source, since the table is named in
						// the SQL.
						algasSettingsDao = (Dao<ALGASSettingsBean, Long>) DaoManager.createDao(connectionSource,
								ALGASSettingsBean.class);
						try {
							algasSettingsDao
									.executeRaw("ALTER TABLE algassettings ADD \"onlineKeyValidationRole\" boolean;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings ADD \"notifySuccessfulModification\" boolean;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings ADD \"notifyFailedModification\" boolean;");
						} catch (Exception e) {
						}
						// Columns spelled with Manuel are renamed to Manual; where the old column
						// is absent the rename fails and is ignored.
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings RENAME COLUMN \"notifySuccessfulManuelActivation\" to \"notifySuccessfulManualActivation\";");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings RENAME COLUMN \"notifySuccessfulManuelReactivation\" to \"notifySuccessfulManualReactivation\";");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings RENAME COLUMN \"notifyFailedManuelActivation\" to \"notifyFailedManualActivation\";");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings RENAME COLUMN \"manuelActivationRole\" to \"manualActivationRole\";");
						} catch (Exception e) {
						}
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {
						algasSettingsDao = (Dao<ALGASSettingsBean, Long>) DaoManager.createDao(connectionSource,
								ALGASSettingsBean.class);
						try {
							algasSettingsDao
									.executeRaw("ALTER TABLE algassettings ADD onlineKeyValidationRole tinyint(1);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings ADD notifySuccessfulModification tinyint(1);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings ADD notifyFailedModification tinyint(1);");
						} catch (Exception e) {
						}
						// MySQL renames with CHANGE, which restates the column type tinyint(1).
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings CHANGE notifySuccessfulManuelActivation notifySuccessfulManualActivation tinyint(1);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings CHANGE notifySuccessfulManuelReactivation notifySuccessfulManualReactivation tinyint(1);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings CHANGE notifyFailedManuelActivation notifyFailedManualActivation tinyint(1);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao
									.executeRaw("ALTER TABLE algassettings CHANGE manuelActivationRole manualActivationRole tinyint(1);");
						} catch (Exception e) {
						}
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
						algasSettingsDao = (Dao<ALGASSettingsBean, Long>) DaoManager.createDao(connectionSource,
								ALGASSettingsBean.class);
						try {
							algasSettingsDao
									.executeRaw("ALTER TABLE algassettings ADD \"onlineKeyValidationRole\" bit;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings ADD \"notifySuccessfulModification\" bit;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao
									.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedModification\" bit;");
						} catch (Exception e) {
						}
						// SQL Server renames through sp_rename with the table-qualified old name.
						try {
							algasSettingsDao.executeRaw(
									"EXEC sp_rename 'algassettings.notifySuccessfulManuelActivation', 'notifySuccessfulManualActivation', 'COLUMN';");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw(
									"EXEC sp_rename 'algassettings.notifySuccessfulManuelReactivation', 'notifySuccessfulManualReactivation', 'COLUMN';");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw(
									"EXEC sp_rename 'algassettings.notifyFailedManuelActivation', 'notifyFailedManualActivation', 'COLUMN';");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao
									.executeRaw("EXEC sp_rename 'algassettings.manuelActivationRole', 'manualActivationRole', 'COLUMN'");
						} catch (Exception e) {
						}
					}

				}

				// Column types follow one mapping across the ladder: flags are SMALLINT on Derby,
				// boolean on PostgreSQL, bit on SQL Server and tinyint(1) on MySQL. Derby uses ADD
				// COLUMN with quoted names; MySQL uses unquoted names.
				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseTemplateDao.executeRaw(
								"ALTER TABLE licensetemplate ADD COLUMN \"generationTimetoActivation\" SMALLINT");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
						licenseTemplateDao
								.executeRaw("ALTER TABLE licensetemplate ADD \"generationTimetoActivation\" boolean;");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
						licenseTemplateDao
								.executeRaw("ALTER TABLE licensetemplate ADD \"generationTimetoActivation\" bit;");
					} else {
						// The final else runs for MySQL and also when clientOptions is null, so
						// the server path issues the MySQL form whatever its database is, and a
						// failure is dropped.
						licenseTemplateDao
								.executeRaw("ALTER TABLE licensetemplate ADD generationTimetoActivation tinyint(1);");
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseTemplateDao
								.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"maxInactivePeriod\" INTEGER");
					} else if ((clientOptions != null) && ((clientOptions.getSelectedDatabaseType()
							.compareToIgnoreCase("postgresql") == 0)
							|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
						licenseTemplateDao.executeRaw("ALTER TABLE licensetemplate ADD \"maxInactivePeriod\" integer;");
					} else {
						licenseTemplateDao.executeRaw("ALTER TABLE licensetemplate ADD maxInactivePeriod int(11);");
					}
				} catch (Exception e) {
				}
				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseTemplateDao
								.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"serverMaximumReCheck\" INTEGER");
					} else if ((clientOptions != null) && ((clientOptions.getSelectedDatabaseType()
							.compareToIgnoreCase("postgresql") == 0)
							|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
						licenseTemplateDao
								.executeRaw("ALTER TABLE licensetemplate ADD \"serverMaximumReCheck\" integer;");
					} else {
						licenseTemplateDao.executeRaw("ALTER TABLE licensetemplate ADD serverMaximumReCheck int(11);");
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"allowIPs\" SMALLINT");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"allowIPs\" boolean;");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"allowIPs\" bit;");
					} else {
						licenseDao.executeRaw("ALTER TABLE licenses ADD allowIPs tinyint(1);");
					}
				} catch (Exception e) {
				}
				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN  \"activationAllowedIPs\" LONG VARCHAR");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"activationAllowedIPs\" text;");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"activationAllowedIPs\" text;");
					} else {
						licenseDao.executeRaw("ALTER TABLE licenses ADD activationAllowedIPs text;");
					}
				} catch (Exception e) {
				}
				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"maxInactivePeriod\" INTEGER");
					} else if ((clientOptions != null) && ((clientOptions.getSelectedDatabaseType()
							.compareToIgnoreCase("postgresql") == 0)
							|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"maxInactivePeriod\" integer;");
					} else {
						licenseDao.executeRaw("ALTER TABLE licenses ADD maxInactivePeriod int(11);");
					}
				} catch (Exception e) {
				}
				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"serverMaximumReCheck\" INTEGER");
					} else if ((clientOptions != null) && ((clientOptions.getSelectedDatabaseType()
							.compareToIgnoreCase("postgresql") == 0)
							|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"serverMaximumReCheck\" integer;");
					} else {
						licenseDao.executeRaw("ALTER TABLE licenses ADD serverMaximumReCheck int(11);");
					}
				} catch (Exception e) {
				}
				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"generationTimetoActivation\" SMALLINT");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"generationTimetoActivation\" boolean;");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"generationTimetoActivation\" bit;");
					} else {
						licenseDao.executeRaw("ALTER TABLE licenses ADD generationTimetoActivation tinyint(1);");
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"disableAutoActivations\" SMALLINT");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableAutoActivations\" boolean;");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableAutoActivations\" bit;");
					} else {
						licenseDao.executeRaw("ALTER TABLE licenses ADD disableAutoActivations tinyint(1);");
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"disableManualActivations\" SMALLINT");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableManualActivations\" boolean;");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableManualActivations\" bit;");
					} else {
						licenseDao.executeRaw("ALTER TABLE licenses ADD disableManualActivations tinyint(1);");
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"disableLease\" SMALLINT");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableLease\" boolean;");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableLease\" bit;");
					} else {
						licenseDao.executeRaw("ALTER TABLE licenses ADD disableLease tinyint(1);");
					}
				} catch (Exception e) {
				}

				// Derby is skipped. Every other case, the server path included, reaches the inner
				// dialect choice.
				try {
					if ((clientOptions == null)
							|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
						if ((clientOptions != null)
								&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
							// licenseDao only supplies the connection here; the statement alters
							// licensegenerationsettings. The same holds for productDao and
							// algasSettingsDao wherever their SQL names another table.
							licenseDao.executeRaw(
									"ALTER TABLE licensegenerationsettings ADD \"disableGeneration\" boolean;");
						} else if ((clientOptions != null)
								&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
							licenseDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"disableGeneration\" bit;");
						} else {
							licenseDao.executeRaw(
									"ALTER TABLE licensegenerationsettings ADD disableGeneration tinyint(1);");
						}
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions == null)
							|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
						if ((clientOptions != null)
								&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
							licenseDao.executeRaw(
									"ALTER TABLE algassettings ADD \"notifySuccessfulOnlineKeyValidation\" boolean;");
						} else if ((clientOptions != null)
								&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
							licenseDao.executeRaw(
									"ALTER TABLE algassettings ADD \"notifySuccessfulOnlineKeyValidation\" bit;");
						} else {
							licenseDao.executeRaw(
									"ALTER TABLE algassettings ADD notifySuccessfulOnlineKeyValidation tinyint(1);");
						}
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions == null)
							|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
						if ((clientOptions != null)
								&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
							licenseDao.executeRaw(
									"ALTER TABLE algassettings ADD \"notifyFailedOnlineKeyValidation\" boolean;");
						} else if ((clientOptions != null)
								&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
							licenseDao.executeRaw(
									"ALTER TABLE algassettings ADD \"notifyFailedOnlineKeyValidation\" bit;");
						} else {
							licenseDao.executeRaw(
									"ALTER TABLE algassettings ADD notifyFailedOnlineKeyValidation tinyint(1);");
						}
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions == null)
							|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
						if ((clientOptions != null)
								&& ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)
										|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
							licenseDao.executeRaw("ALTER TABLE algassettings ADD \"serverID\" integer;");
						} else {
							licenseDao.executeRaw("ALTER TABLE algassettings ADD serverID int(11);");
						}
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions == null)
							|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
						if ((clientOptions != null)
								&& ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)
										|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
							licenseDao.executeRaw("ALTER TABLE algassettings ADD \"catalinaBase\" text;");
						} else {
							licenseDao.executeRaw("ALTER TABLE algassettings ADD catalinaBase text;");
						}
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"generationDateTime\" LONG VARCHAR");
					} else if ((clientOptions != null)
							&& ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)
									|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"generationDateTime\" text;");
					} else {
						licenseDao.executeRaw("ALTER TABLE licenses ADD generationDateTime text;");
					}
				} catch (Exception e) {
				}

				try {
					// The settings table is created here only when the version could not be read
					// and the table is missing, with row 0 at version 420; the later steps read
					// and update that row.
					if ((currentDBVersion == 0) && (!license4JSettingsDao.isTableExists())) {
						TableUtils.createTable(connectionSource, License4JSettingsBean.class);
						License4JSettingsBean settingsBean = new License4JSettingsBean();
						settingsBean.setLicense4JSettingsID(0L);
						settingsBean.setDatabaseVersion(420);
						if (clientOptions != null) {
							settingsBean.setDatabaseType(clientOptions.getSelectedDatabaseType());
						}
						license4JSettingsDao.create(settingsBean);
					}
				} catch (Exception e) {
				}

			}

			// From here on each step ends by reading row 0, setting its number and updating it.
			if (currentDBVersion < 430) {
				if (clientOptions != null) {
					try {
						if (!modificationKeyDao.isTableExists()) {
							TableUtils.createTable(connectionSource, ModificationKeyBean.class);
						}
					} catch (Exception e) {
					}

					try {
						if (!modificationKeyTemplateDao.isTableExists()) {
							TableUtils.createTable(connectionSource, ModificationKeyTemplateBean.class);
						}
					} catch (Exception e) {
					}

					try {
						if (!modificationKeyUsageDao.isTableExists()) {
							TableUtils.createTable(connectionSource, ModificationKeyUsageBean.class);
						}
					} catch (Exception e) {
					}

					try {
						if (!modificationKeyGenerationSettingsDao.isTableExists()) {
							TableUtils.createTable(connectionSource, ModificationKeyGenerationSettingsBean.class);
						}
					} catch (Exception e) {
					}

				}

				// The modification time and use-count columns are added in every mode; the final
				// else again carries the MySQL form.
				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"lastModificationTime\" bigint");
					} else if ((clientOptions != null)
							&& ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)
									|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"lastModificationTime\" bigint;");
					} else {
						licenseDao.executeRaw("ALTER TABLE licenses ADD lastModificationTime bigint(20);");
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"allowedUseCount\" INTEGER");
					} else if ((clientOptions != null)
							&& ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)
									|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"allowedUseCount\" integer;");
					} else {
						licenseDao.executeRaw("ALTER TABLE licenses ADD allowedUseCount int(11);");
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"allowedUseCount\" INTEGER");
					} else if ((clientOptions != null)
							&& ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)
									|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
						licenseDao.executeRaw("ALTER TABLE licensetemplate ADD \"allowedUseCount\" integer;");
					} else {
						licenseDao.executeRaw("ALTER TABLE licensetemplate ADD allowedUseCount int(11);");
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"useCount\" INTEGER");
					} else if ((clientOptions != null)
							&& ((clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)
									|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0))) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"useCount\" integer;");
					} else {
						licenseDao.executeRaw("ALTER TABLE licenses ADD useCount int(11);");
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw(
								"ALTER TABLE licenses ADD COLUMN \"disableAutoDeactivations\" SMALLINT default 1");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
						licenseDao.executeRaw(
								"ALTER TABLE licenses ADD \"disableAutoDeactivations\" boolean default true;");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"disableAutoDeactivations\" bit default 1;");
					} else {
						licenseDao.executeRaw("ALTER TABLE licenses ADD disableAutoDeactivations tinyint(1) default 1;");
					}
				} catch (Exception e) {
				}

				try {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
						licenseDao.executeRaw(
								"ALTER TABLE licensetemplate ADD COLUMN \"disableAutoDeactivations\" SMALLINT default 1");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
						licenseDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"disableAutoDeactivations\" boolean default true;");
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
						licenseDao
								.executeRaw("ALTER TABLE licensetemplate ADD \"disableAutoDeactivations\" bit default 1;");
					} else {
						licenseDao.executeRaw(
								"ALTER TABLE licensetemplate ADD disableAutoDeactivations tinyint(1) default 1;");
					}
				} catch (Exception e) {
				}

				// The ALGAS settings additions of this step run only for the three server
				// databases chosen in options; Derby and the server path get none.
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
					algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"autoDeactivationRole\" boolean;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao
								.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulModification\" boolean;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedModification\" boolean;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw(
								"ALTER TABLE algassettings ADD \"notifySuccessfulDeactivation\" boolean;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedDeactivation\" boolean;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"version\" text;");
					} catch (Exception e) {
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {
					algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD autoDeactivationRole tinyint(1);");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao
								.executeRaw("ALTER TABLE algassettings ADD notifySuccessfulModification tinyint(1);");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyFailedModification tinyint(1);");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifySuccessfulDeactivation tinyint(1);");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyFailedDeactivation tinyint(1);");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD version text;");
					} catch (Exception e) {
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
					algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"autoDeactivationRole\" bit;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulModification\" bit;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedModification\" bit;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao
								.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulDeactivation\" bit;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedDeactivation\" bit;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"version\" text;");
					} catch (Exception e) {
					}
				}

				// queryForId returns row 0 as it stands after the DDL above, and only its version
				// field is changed before the update.
				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(430);
				license4JSettingsDao.update(settingsBean);
			}

			// Step 431 brings a Derby desktop database up to date on the activation, generation
			// settings, modification key and online usage tables.
			if (currentDBVersion < 431) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
					try {
						if (!activationDao.isTableExists()) {
							TableUtils.createTable(connectionSource, ActivationBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (!licenseGenerationSettingsDao.isTableExists()) {
							TableUtils.createTable(connectionSource, LicenseGenerationSettingsBean.class);
						}
					} catch (Exception e) {
					}

					try {
						if (!modificationKeyDao.isTableExists()) {
							TableUtils.createTable(connectionSource, ModificationKeyBean.class);
						}
					} catch (Exception e) {
					}

					try {
						if (!modificationKeyTemplateDao.isTableExists()) {
							TableUtils.createTable(connectionSource, ModificationKeyTemplateBean.class);
						}
					} catch (Exception e) {
					}

					try {
						if (!modificationKeyUsageDao.isTableExists()) {
							TableUtils.createTable(connectionSource, ModificationKeyUsageBean.class);
						}
					} catch (Exception e) {
					}

					try {
						if (!modificationKeyGenerationSettingsDao.isTableExists()) {
							TableUtils.createTable(connectionSource, ModificationKeyGenerationSettingsBean.class);
						}
					} catch (Exception e) {
					}

					try {
						if (!onlineKeyUsageDao.isTableExists()) {
							TableUtils.createTable(connectionSource, OnlineKeyUsageBean.class);
						}
					} catch (Exception e) {
					}

				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(431);
				license4JSettingsDao.update(settingsBean);
			}

			// Availability-check columns on ALGAS settings, with the role column defaulting to
			// true or 1; Derby and the server path change only the version.
			if (currentDBVersion < 432) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
					algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"checkAvailabilityRole\" boolean default true;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedAvailabilityCheck\" boolean;");
					} catch (Exception e) {
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {
					algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD checkAvailabilityRole tinyint(1) default 1;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyFailedAvailabilityCheck tinyint(1);");
					} catch (Exception e) {
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
					algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"checkAvailabilityRole\" bit default 1;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedAvailabilityCheck\" bit;");
					} catch (Exception e) {
					}
				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(432);
				license4JSettingsDao.update(settingsBean);
			}

			// On Derby the four product columns share one try, so the first statement that throws
			// skips the ones after it; the other databases wrap each statement alone.
			if (currentDBVersion < 433) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
					try {
						productDao.executeRaw("ALTER TABLE products ADD COLUMN \"licenseGenerationDisabled\" SMALLINT");
						productDao.executeRaw("ALTER TABLE products ADD COLUMN \"licenseActivationDisabled\" SMALLINT");
						productDao.executeRaw("ALTER TABLE products ADD COLUMN \"licenseValidationDisabled\" SMALLINT");
						productDao.executeRaw("ALTER TABLE products ADD COLUMN \"licenseModificationDisabled\" SMALLINT");
					} catch (Exception e) {
					}
				} else {

					// This else also runs in server mode, where only the three ALGAS list tables
					// are created; the column additions below need options.
					try {
						if (!algasAccessSuccessListDao.isTableExists()) {
							TableUtils.createTable(connectionSource, ALGASAccessSuccessListBean.class);
						}
					} catch (Exception e) {
					}

					try {
						if (!algasAccessFailListDao.isTableExists()) {
							TableUtils.createTable(connectionSource, ALGASAccessFailListBean.class);
						}
					} catch (Exception e) {
					}

					try {
						if (!algasBlockListDao.isTableExists()) {
							TableUtils.createTable(connectionSource, ALGASBlockListBean.class);
						}
					} catch (Exception e) {
					}

					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {

						try {
							productDao.executeRaw("ALTER TABLE products ADD \"licenseGenerationDisabled\" boolean;");
						} catch (Exception e) {
						}
						try {
							productDao.executeRaw("ALTER TABLE products ADD \"licenseActivationDisabled\" boolean;");
						} catch (Exception e) {
						}
						try {
							productDao.executeRaw("ALTER TABLE products ADD \"licenseValidationDisabled\" boolean;");
						} catch (Exception e) {
						}
						try {
							productDao.executeRaw("ALTER TABLE products ADD \"licenseModificationDisabled\" boolean;");
						} catch (Exception e) {
						}

						algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessSuccessCheckEnable\" boolean;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessFailCheckEnable\" boolean;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessSuccessTimeInterval\" integer;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessSucessTimeCount\" integer;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao
									.executeRaw("ALTER TABLE algassettings ADD \"blockSuccessTimeInterval\" integer;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessFailTimeInterval\" integer;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessFailTimeCount\" integer;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"blockFailTimeInterval\" integer;");
						} catch (Exception e) {
						}

						try {
							algasSettingsDao
									.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessSuccessBlock\" boolean;");
						} catch (Exception e) {
						}

						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessFailBlock\" boolean;");
						} catch (Exception e) {
						}

						try {
							algasSettingsDao
									.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessSuccessUnBlock\" boolean;");
						} catch (Exception e) {
						}

						try {
							algasSettingsDao
									.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessFailUnBlock\" boolean;");
						} catch (Exception e) {
						}

					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {

						try {
							productDao.executeRaw("ALTER TABLE products ADD licenseGenerationDisabled tinyint(1);");
						} catch (Exception e) {
						}
						try {
							productDao.executeRaw("ALTER TABLE products ADD licenseActivationDisabled tinyint(1);");
						} catch (Exception e) {
						}
						try {
							productDao.executeRaw("ALTER TABLE products ADD licenseValidationDisabled tinyint(1);");
						} catch (Exception e) {
						}
						try {
							productDao.executeRaw("ALTER TABLE products ADD licenseModificationDisabled tinyint(1);");
						} catch (Exception e) {
						}

						algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD accessSuccessCheckEnable tinyint(1);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD accessFailCheckEnable tinyint(1);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD accessSuccessTimeInterval int(11);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD accessSucessTimeCount int(11);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD blockSuccessTimeInterval int(11);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD accessFailTimeInterval int(11);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD accessFailTimeCount int(11);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD blockFailTimeInterval int(11);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyAccessSuccessBlock tinyint(1);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyAccessFailBlock tinyint(1);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyAccessSuccessUnBlock tinyint(1);");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD notifyAccessFailUnBlock tinyint(1);");
						} catch (Exception e) {
						}
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {

						try {
							productDao.executeRaw("ALTER TABLE products ADD \"licenseGenerationDisabled\" bit;");
						} catch (Exception e) {
						}
						try {
							productDao.executeRaw("ALTER TABLE products ADD \"licenseActivationDisabled\" bit;");
						} catch (Exception e) {
						}
						try {
							productDao.executeRaw("ALTER TABLE products ADD \"licenseValidationDisabled\" bit;");
						} catch (Exception e) {
						}
						try {
							productDao.executeRaw("ALTER TABLE products ADD \"licenseModificationDisabled\" bit;");
						} catch (Exception e) {
						}

						algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessSuccessCheckEnable\" bit;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessFailCheckEnable\" bit;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessSuccessTimeInterval\" integer;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessSucessTimeCount\" integer;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao
									.executeRaw("ALTER TABLE algassettings ADD \"blockSuccessTimeInterval\" integer;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessFailTimeInterval\" integer;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"accessFailTimeCount\" integer;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"blockFailTimeInterval\" integer;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessSuccessBlock\" bit;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessFailBlock\" bit;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao
									.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessSuccessUnBlock\" bit;");
						} catch (Exception e) {
						}
						try {
							algasSettingsDao.executeRaw("ALTER TABLE algassettings ADD \"notifyAccessFailUnBlock\" bit;");
						} catch (Exception e) {
						}
					}

				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(433);
				license4JSettingsDao.update(settingsBean);
			}

			// Step 434 uses the same split: one shared try on Derby, one try per statement on the
			// other databases.
			if (currentDBVersion < 434) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"activationCoefficient\" INTEGER");
						productDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"allowedUseTimeLimit\" INTEGER");
						productDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"allowedUseTimeLimit\" INTEGER");
						productDao
								.executeRaw("ALTER TABLE products ADD COLUMN \"licenseDeactivationDisabled\" SMALLINT");
					} catch (Exception e) {
					}
				} else {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {

						try {
							productDao.executeRaw("ALTER TABLE licensetemplate ADD \"activationCoefficient\" integer;");
						} catch (Exception e) {
						}
						try {
							productDao.executeRaw("ALTER TABLE licenses ADD \"allowedUseTimeLimit\" integer;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw("ALTER TABLE licensetemplate ADD \"allowedUseTimeLimit\" integer;");
						} catch (Exception e) {
						}

						// The onlinekeyusage.deleted column added here is the one step 455
						// indexes.
						try {
							productDao.executeRaw("ALTER TABLE onlinekeyusage ADD \"deleted\" boolean;");
						} catch (Exception e) {
						}

						try {
							productDao
									.executeRaw("ALTER TABLE algassettings ADD \"manualDeactivationRole\" boolean default true;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedManualDeactivation\" boolean;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulManualDeactivation\" boolean;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw("ALTER TABLE products ADD \"licenseDeactivationDisabled\" boolean;");
						} catch (Exception e) {
						}

					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {

						try {
							productDao.executeRaw("ALTER TABLE licensetemplate ADD activationCoefficient int(11);");
						} catch (Exception e) {
						}
						try {
							productDao.executeRaw("ALTER TABLE licenses ADD allowedUseTimeLimit int(11);");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw("ALTER TABLE licensetemplate ADD allowedUseTimeLimit int(11);");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw("ALTER TABLE onlinekeyusage ADD deleted tinyint(1);");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw(
									"ALTER TABLE algassettings ADD manualDeactivationRole tinyint(1)  default 1;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw("ALTER TABLE algassettings ADD notifyFailedManualDeactivation tinyint(1);");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw(
									"ALTER TABLE algassettings ADD notifySuccessfulManualDeactivation tinyint(1);");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw("ALTER TABLE products ADD licenseDeactivationDisabled tinyint(1);");
						} catch (Exception e) {
						}
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {

						try {
							productDao.executeRaw("ALTER TABLE licensetemplate ADD \"activationCoefficient\" integer;");
						} catch (Exception e) {
						}
						try {
							productDao.executeRaw("ALTER TABLE licenses ADD \"allowedUseTimeLimit\" integer;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw("ALTER TABLE licensetemplate ADD \"allowedUseTimeLimit\" integer;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw("ALTER TABLE onlinekeyusage ADD \"deleted\" bit;");
						} catch (Exception e) {
						}

						try {
							productDao
									.executeRaw("ALTER TABLE algassettings ADD \"manualDeactivationRole\" bit default 1;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw("ALTER TABLE algassettings ADD \"notifyFailedManualDeactivation\" bit;");
						} catch (Exception e) {
						}

						try {
							productDao
									.executeRaw("ALTER TABLE algassettings ADD \"notifySuccessfulManualDeactivation\" bit;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw("ALTER TABLE products ADD \"licenseDeactivationDisabled\" bit;");
						} catch (Exception e) {
						}
					}
				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(434);
				license4JSettingsDao.update(settingsBean);
			}

			// Step 435 adds rejectModificationKeyUsage to licenses and templates and
			// dedicatedToLicenseID to modification keys; the three server databases also get
			// modificationRole on ALGAS settings.
			if (currentDBVersion < 435) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
					try {
						productDao
								.executeRaw("ALTER TABLE licenses ADD COLUMN \"rejectModificationKeyUsage\" SMALLINT");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD COLUMN \"rejectModificationKeyUsage\" SMALLINT");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE modificationkeys ADD COLUMN \"dedicatedToLicenseID\" bigint");
					} catch (Exception e) {
					}
				} else {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {

						algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings ADD \"modificationRole\" boolean default true;");
						} catch (Exception e) {
						}

						try {
							productDao
									.executeRaw("ALTER TABLE licenses ADD \"rejectModificationKeyUsage\" boolean;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw(
									"ALTER TABLE licensetemplate ADD \"rejectModificationKeyUsage\" boolean;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw(
									"ALTER TABLE modificationkeys ADD \"dedicatedToLicenseID\" bigint;");
						} catch (Exception e) {
						}

					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {

						algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings ADD modificationRole tinyint(1) default 1;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw(
									"ALTER TABLE licenses ADD rejectModificationKeyUsage tinyint(1);");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw(
									"ALTER TABLE licensetemplate ADD rejectModificationKeyUsage tinyint(1);");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw(
									"ALTER TABLE modificationkeys ADD dedicatedToLicenseID bigint(20);");
						} catch (Exception e) {
						}
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {

						algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings ADD \"modificationRole\" bit default 1;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw(
									"ALTER TABLE licenses ADD \"rejectModificationKeyUsage\" bit;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw(
									"ALTER TABLE licensetemplate ADD \"rejectModificationKeyUsage\" bit;");
						} catch (Exception e) {
						}

						try {
							productDao.executeRaw(
									"ALTER TABLE modificationkeys ADD \"dedicatedToLicenseID\" bigint;");
						} catch (Exception e) {
						}
					}
				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(435);
				license4JSettingsDao.update(settingsBean);
			}

			// On Derby this step uses algasSettingsDao as assigned during DAO creation; the other
			// branches fetch it anew first.
			if (currentDBVersion < 436) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
					try {
						algasSettingsDao
								.executeRaw("ALTER TABLE licensegenerationsettings ADD COLUMN \"hardwareID\" LONG VARCHAR");
					} catch (Exception e) {
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
					algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
					try {
						algasSettingsDao
								.executeRaw("ALTER TABLE licensegenerationsettings ADD \"hardwareID\" text;");
					} catch (Exception e) {
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {
					algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
					try {
						algasSettingsDao.executeRaw("ALTER TABLE licensegenerationsettings ADD hardwareID text;");
					} catch (Exception e) {
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
					algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
					try {
						algasSettingsDao
								.executeRaw("ALTER TABLE licensegenerationsettings ADD \"hardwareID\" text;");
					} catch (Exception e) {
					}
				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(436);
				license4JSettingsDao.update(settingsBean);
			}

			// Derby is handled in its own if, then the chain below covers the three server
			// databases; since the types differ, at most one branch runs.
			if (currentDBVersion < 440) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {

					try {
						productDao.executeRaw("ALTER TABLE modificationkeys ADD COLUMN \"keyValidityPeriod\" INTEGER");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE modificationkeytemplates ADD COLUMN \"keyValidityPeriod\" INTEGER");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE modificationkeygenerationsettings ADD COLUMN \"dedicatedToLicense\" LONG VARCHAR");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD COLUMN \"supersededFloatingLicenses\" LONG VARCHAR");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"supersedeSameID\" SMALLINT");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"supersedeSameEdition\" SMALLINT");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"supersedeSameVersion\" SMALLINT");
					} catch (Exception e) {
					}
				}
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
					try {
						productDao.executeRaw("ALTER TABLE modificationkeys ADD \"keyValidityPeriod\" integer;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE modificationkeytemplates ADD \"keyValidityPeriod\" integer;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE modificationkeygenerationsettings ADD \"dedicatedToLicense\" text;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"supersededFloatingLicenses\" text;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"supersedeSameID\" boolean;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"supersedeSameEdition\" boolean;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"supersedeSameVersion\" boolean;");
					} catch (Exception e) {
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {

					try {
						productDao.executeRaw("ALTER TABLE modificationkeys ADD keyValidityPeriod int(11);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE modificationkeytemplates ADD keyValidityPeriod int(11);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE modificationkeygenerationsettings ADD dedicatedToLicense text;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD supersededFloatingLicenses text;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD supersedeSameID tinyint(1);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD supersedeSameEdition tinyint(1);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD supersedeSameVersion tinyint(1);");
					} catch (Exception e) {
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
					try {
						productDao.executeRaw("ALTER TABLE modificationkeys ADD \"keyValidityPeriod\" integer;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE modificationkeytemplates ADD \"keyValidityPeriod\" integer;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE modificationkeygenerationsettings ADD \"dedicatedToLicense\" text;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"supersededFloatingLicenses\" text;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"supersedeSameID\" bit;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"supersedeSameEdition\" bit;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"supersedeSameVersion\" bit;");
					} catch (Exception e) {
					}
				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(440);
				license4JSettingsDao.update(settingsBean);
			}

			// Only the three server databases under options get manualModificationRole; Derby and
			// the server path change only the version here.
			if (currentDBVersion < 442) {
				if ((clientOptions == null)
						|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
						algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings ADD \"manualModificationRole\" boolean default true;");
						} catch (Exception e) {
						}
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {
						algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings ADD manualModificationRole tinyint(1) default 1;");
						} catch (Exception e) {
						}
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
						algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
						try {
							algasSettingsDao.executeRaw(
									"ALTER TABLE algassettings ADD \"manualModificationRole\" bit default 1;");
						} catch (Exception e) {
						}
					}

				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(442);
				license4JSettingsDao.update(settingsBean);
			}

			// additionalInfo on online key usages, again only for the three server databases
			// chosen in options.
			if (currentDBVersion < 443) {
				if ((clientOptions == null)
						|| (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)) {
					if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
						try {
							productDao.executeRaw("ALTER TABLE onlinekeyusage ADD \"additionalInfo\" text;");
						} catch (Exception e) {
						}
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {
						try {
							productDao.executeRaw("ALTER TABLE onlinekeyusage ADD additionalInfo text;");
						} catch (Exception e) {
						}
					} else if ((clientOptions != null)
							&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
						try {
							productDao.executeRaw("ALTER TABLE onlinekeyusage ADD \"additionalInfo\" text;");
						} catch (Exception e) {
						}
					}
				}
				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(443);
				license4JSettingsDao.update(settingsBean);
			}

			// The message, read-record and notification tables are created here in every mode; the
			// column additions depend on the selected type.
			if (currentDBVersion < 450) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
					try {
						productDao
								.executeRaw("ALTER TABLE licensetemplate ADD \"generationDateTime\" VARCHAR(255)");
					} catch (Exception e) {
					}
					try {
						licenseDao.executeRaw(
								"ALTER TABLE licenses ADD COLUMN \"generationTimetoActivationOffset\" INTEGER");
					} catch (Exception e) {
					}
					try {
						licenseDao.executeRaw(
								"ALTER TABLE licensetemplate ADD COLUMN \"generationTimetoActivationOffset\" INTEGER");
					} catch (Exception e) {
					}
					try {
						licenseDao.executeRaw("ALTER TABLE licenses ADD COLUMN \"dkookur\" SMALLINT");
					} catch (Exception e) {
					}
					try {
						licenseDao.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"dkookur\" SMALLINT");
					} catch (Exception e) {
					}

					try {
						productDao
								.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"supersedeSameID\" SMALLINT");
					} catch (Exception e) {
					}
					try {
						productDao
								.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"supersedeSameEdition\" SMALLINT");
					} catch (Exception e) {
					}
					try {
						productDao
								.executeRaw("ALTER TABLE licensetemplate ADD COLUMN \"supersedeSameVersion\" SMALLINT");
					} catch (Exception e) {
					}

				}

				try {
					if (!productUpdateMessageDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ProductUpdateMessageBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!productUpdateMessageReadDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ProductUpdateMessageReadBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!licenseMessageDao.isTableExists()) {
						TableUtils.createTable(connectionSource, LicenseMessageBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!licenseMessageReadDao.isTableExists()) {
						TableUtils.createTable(connectionSource, LicenseMessageReadBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!algasNotificationSettingsDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ALGASNotificationSettingsBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!algasUserNotificationSmtpSettingsDao.isTableExists()) {
						TableUtils.createTable(connectionSource, ALGASUserNotificationSMTPSettingsBean.class);
					}
				} catch (Exception e) {
				}

				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {

					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD \"generationDateTime\" text;");
					} catch (Exception e) {
					}
					try {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"dkookur\" boolean;");
					} catch (Exception e) {
					}
					try {
						licenseDao.executeRaw("ALTER TABLE licensetemplate ADD \"dkookur\" boolean;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE algassettings ADD \"smtpFromName\" text;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"generationTimetoActivationOffset\" integer;");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"generationTimetoActivationOffset\" integer;");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"supersedeSameID\" boolean;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"supersedeSameEdition\" boolean;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"supersedeSameVersion\" boolean;");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensegenerationsettings ADD \"allowedDomains\" text;");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE modificationkeygenerationsettings ADD \"allowedDomains\" text;");
					} catch (Exception e) {
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD generationDateTime text;");
					} catch (Exception e) {
					}
					try {
						licenseDao.executeRaw("ALTER TABLE licenses ADD dkookur tinyint(1);");
					} catch (Exception e) {
					}
					try {
						licenseDao.executeRaw("ALTER TABLE licensetemplate ADD dkookur tinyint(1);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE algassettings ADD smtpFromName text;");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw("ALTER TABLE licenses ADD generationTimetoActivationOffset int(11);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD generationTimetoActivationOffset int(11);");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD supersedeSameID tinyint(1);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD supersedeSameEdition tinyint(1);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD supersedeSameVersion tinyint(1);");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD allowedDomains text;");
					} catch (Exception e) {
					}

					try {
						productDao
								.executeRaw("ALTER TABLE modificationkeygenerationsettings ADD allowedDomains text;");
					} catch (Exception e) {
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {

					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD \"generationDateTime\" text;");
					} catch (Exception e) {
					}
					try {
						licenseDao.executeRaw("ALTER TABLE licenses ADD \"dkookur\" bit;");
					} catch (Exception e) {
					}
					try {
						licenseDao.executeRaw("ALTER TABLE licensetemplate ADD \"dkookur\" bit;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE algassettings ADD \"smtpFromName\" text;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"generationTimetoActivationOffset\" integer;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"generationTimetoActivationOffset\" integer;");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"supersedeSameID\" bit;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"supersedeSameEdition\" bit;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"supersedeSameVersion\" bit;");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensegenerationsettings ADD \"allowedDomains\" text;");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE modificationkeygenerationsettings ADD \"allowedDomains\" text;");
					} catch (Exception e) {
					}

				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(450);
				license4JSettingsDao.update(settingsBean);
			}

			// Step 451 adds a deactivated flag and two bigint time columns to activations,
			// allowedDeactivationCount to licenses, deactivationCoefficient to templates, and dkdr
			// to both.
			if (currentDBVersion < 451) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
					try {
						productDao
								.executeRaw("ALTER TABLE licensetemplate ADD \"generationDateTime\" VARCHAR(255)");
					} catch (Exception e) {
					}

					try {
						productDao
								.executeRaw("ALTER TABLE activations ADD COLUMN \"deactivated\" SMALLINT");
					} catch (Exception e) {
					}
					try {
						productDao
								.executeRaw("ALTER TABLE licenses ADD COLUMN \"dkdr\" SMALLINT");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD COLUMN \"dkdr\" SMALLINT");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD COLUMN \"allowedDeactivationCount\" INTEGER");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD COLUMN \"deactivationCoefficient\" INTEGER");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE activations ADD COLUMN \"activationDateTime\" bigint");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE activations ADD COLUMN \"deactivationDateTime\" bigint");
					} catch (Exception e) {
					}

				}

				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {

					try {
						productDao.executeRaw(
								"ALTER TABLE activations ADD \"deactivated\" boolean;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"dkdr\" boolean;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"dkdr\" boolean;");
					} catch (Exception e) {
					}
					try {
						productDao
								.executeRaw("ALTER TABLE licenses ADD \"allowedDeactivationCount\" integer;");
					} catch (Exception e) {
					}
					try {
						productDao
								.executeRaw("ALTER TABLE licensetemplate ADD \"deactivationCoefficient\" integer;");
					} catch (Exception e) {
					}
					try {
						productDao
								.executeRaw("ALTER TABLE activations ADD \"activationDateTime\" bigint;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE activations ADD \"deactivationDateTime\" bigint;");
					} catch (Exception e) {
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {

					try {
						productDao.executeRaw(
								"ALTER TABLE activations ADD deactivated tinyint(1);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD dkdr tinyint(1);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD dkdr tinyint(1);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD allowedDeactivationCount int(11);");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD deactivationCoefficient int(11);");
					} catch (Exception e) {
					}

					try {
						productDao
								.executeRaw("ALTER TABLE activations ADD activationDateTime bigint(20);");
					} catch (Exception e) {
					}

					try {
						productDao
								.executeRaw("ALTER TABLE activations ADD deactivationDateTime bigint(20);");
					} catch (Exception e) {
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {

					try {
						productDao.executeRaw("ALTER TABLE activations ADD \"deactivated\" bit;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"dkdr\" bit;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD \"dkdr\" bit;");
					} catch (Exception e) {
					}
					try {
						productDao
								.executeRaw("ALTER TABLE licenses ADD \"allowedDeactivationCount\" integer;");
					} catch (Exception e) {
					}
					try {
						productDao
								.executeRaw("ALTER TABLE licensetemplate ADD \"deactivationCoefficient\" integer;");
					} catch (Exception e) {
					}
					try {
						productDao
								.executeRaw("ALTER TABLE activations ADD \"activationDateTime\" bigint;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE activations ADD \"deactivationDateTime\" bigint;");
					} catch (Exception e) {
					}

				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(451);
				license4JSettingsDao.update(settingsBean);
			}

			// Only Derby gets a statement here, the same generationDateTime addition on templates
			// as in steps 450 and 451; the other branches are empty and the step records 452.
			if (currentDBVersion < 452) {

				if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD \"generationDateTime\" VARCHAR(255)");
					} catch (Exception e) {
					}
				}

				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {

				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(452);
				license4JSettingsDao.update(settingsBean);
			}

			// Steps 453 and 454 only record their version number.
			if (currentDBVersion < 453) {
				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(453);
				license4JSettingsDao.update(settingsBean);
			}

			if (currentDBVersion < 454) {
				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(454);
				license4JSettingsDao.update(settingsBean);
			}

			// These CREATE INDEX calls have no catch of their own, so an SQLException here goes to
			// the final catch of connectDatabase before row 0 is updated and before any later step
			// runs.
			if (currentDBVersion < 455) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
					productDao.executeRaw("CREATE INDEX onlinekeyusage_deleted_idx ON onlinekeyusage (deleted);");
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {
					productDao.executeRaw(
							"create index onlinekeyusage_deleted_idx on onlinekeyusage (deleted) using btree;");
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
					productDao.executeRaw("CREATE INDEX onlinekeyusage_deleted_idx ON onlinekeyusage (deleted);");
				}
				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(455);
				license4JSettingsDao.update(settingsBean);
			}

			// The notes and tracking tables come first, in every mode, then the tag, recycle-bin,
			// use and deleted columns for the selected type.
			if (currentDBVersion < 459) {

				try {
					if (!licenseNotesDao.isTableExists()) {
						TableUtils.createTable(connectionSource, LicenseNotesBean.class);
					}
				} catch (Exception e) {
				}

				try {
					if (!licenseTrackDao.isTableExists()) {
						TableUtils.createTable(connectionSource, LicenseTrackBean.class);
					}
				} catch (Exception e) {
				}

				if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {

					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"lastUseTime\" BIGINT");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"totalUseCount\" integer");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"tag1\" varchar(255)");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"tag2\" varchar(255)");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"tag3\" varchar(255)");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag1\" varchar(255)");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag2\" varchar(255)");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag3\" varchar(255)");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE products ADD \"viewTags\" SMALLINT");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE products ADD \"viewRecycleBin\" SMALLINT");
					} catch (Exception e) {
					}

					// deleted gets a default of 0 on Derby here; step 460 sets it to 0 or false
					// wherever it is still null.
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"deleted\" SMALLINT default 0");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw("ALTER TABLE licensetrack ADD \"lastUpdate\" bigint");
					} catch (Exception e) {
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {

					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"lastUseTime\" bigint;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"totalUseCount\" integer;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"tag1\" varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"tag2\" varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"tag3\" varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag1\" varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag2\" varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag3\" varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE products ADD \"viewTags\" boolean;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE products ADD \"viewRecycleBin\" boolean;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"deleted\" boolean default false;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetrack ADD \"lastUpdate\" bigint;");
					} catch (Exception e) {
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {

					try {
						productDao.executeRaw("ALTER TABLE licenses ADD lastUseTime bigint(20);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD totalUseCount int(11);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD tag1 varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD tag2 varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD tag3 varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD tag1 varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD tag2 varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD tag3 varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE products ADD viewTags  tinyint(1);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE products ADD viewRecycleBin  tinyint(1);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD deleted  tinyint(1) default 0;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetrack ADD lastUpdate bigint(20);");
					} catch (Exception e) {
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {

					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"lastUseTime\" bigint;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"totalUseCount\" integer;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"tag1\" varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"tag2\" varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"tag3\" varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag1\" varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag2\" varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetemplate ADD \"tag3\" varchar(255);");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE products ADD \"viewTags\" bit;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE products ADD \"viewRecycleBin\" bit;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"deleted\" bit default 0;");
					} catch (Exception e) {
					}
					try {
						productDao.executeRaw("ALTER TABLE licensetrack ADD \"lastUpdate\" bigint;");
					} catch (Exception e) {
					}
				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(459);
				license4JSettingsDao.update(settingsBean);
			}

			// Backfills licenses.deleted where it is null and, on the server databases, adds three
			// role columns to ALGAS settings. From this step on currentDBVersion follows each
			// write, which does not change which steps run, since each later threshold is higher.
			if (currentDBVersion < 460) {
				if ((clientOptions != null) && (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
					try {
						// Only rows whose deleted is null are touched; rows already set keep their
						// value.
						productDao.executeRaw("update licenses set deleted=0 where deleted is null;");
					} catch (Exception e) {
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
					try {
						productDao.executeRaw("update licenses set deleted=false where deleted is null;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw(
								"ALTER TABLE algassettings ADD \"checkUpdateMessageRole\" boolean default true;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw(
								"ALTER TABLE algassettings ADD \"updateLicenseUseInfoRole\" boolean default true;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw(
								"ALTER TABLE algassettings ADD \"updateLicenseUseTrackingRole\" boolean default true;");
					} catch (Exception e) {
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {
					try {
						productDao.executeRaw("update licenses set deleted=0 where deleted is null;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw(
								"ALTER TABLE algassettings ADD checkUpdateMessageRole tinyint(1) default 1;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw(
								"ALTER TABLE algassettings ADD updateLicenseUseInfoRole tinyint(1) default 1;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw(
								"ALTER TABLE algassettings ADD updateLicenseUseTrackingRole tinyint(1) default 1;");
					} catch (Exception e) {
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
					try {
						productDao.executeRaw("update licenses set deleted=0 where deleted is null;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao
								.executeRaw("ALTER TABLE algassettings ADD \"checkUpdateMessageRole\" bit default 1;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw(
								"ALTER TABLE algassettings ADD \"updateLicenseUseInfoRole\" bit default 1;");
					} catch (Exception e) {
					}
					try {
						algasSettingsDao.executeRaw(
								"ALTER TABLE algassettings ADD \"updateLicenseUseTrackingRole\" bit default 1;");
					} catch (Exception e) {
					}
				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(460);
				license4JSettingsDao.update(settingsBean);
				currentDBVersion = 460;
			}

			if (currentDBVersion < 461) {
				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(461);
				license4JSettingsDao.update(settingsBean);
				currentDBVersion = 461;
			}

			if (currentDBVersion < 462) {
				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(462);
				license4JSettingsDao.update(settingsBean);
				currentDBVersion = 462;
			}

			// Failures in this step and in steps 466, 468 and 469 are logged with their own tags
			// instead of being dropped.
			if (currentDBVersion < 463) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"floatingOverUsePercent\" integer");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions154", e);
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"floatingOverUsePercent\" integer");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions155", e);
					}
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD COLUMN \"floatingAllowedIPs\" LONG VARCHAR");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions156", e);
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"floatingOverUsePercent\" integer;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions157", e);
					}
					try {
						productDao
								.executeRaw("ALTER TABLE licensetemplate ADD \"floatingOverUsePercent\" integer;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions158", e);
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"floatingAllowedIPs\" text;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions159", e);
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD floatingOverUsePercent int(11);");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions160", e);
					}
					try {
						productDao
								.executeRaw("ALTER TABLE licensetemplate ADD floatingOverUsePercent int(11);");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions161", e);
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD floatingAllowedIPs text;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions162", e);
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"floatingOverUsePercent\" integer;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions163", e);
					}
					try {
						productDao
								.executeRaw("ALTER TABLE licensetemplate ADD \"floatingOverUsePercent\" integer;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions164", e);
					}
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"floatingAllowedIPs\" text;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions165", e);
					}
				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(463);
				license4JSettingsDao.update(settingsBean);
				currentDBVersion = 463;
			}

			if (currentDBVersion < 464) {
				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(464);
				license4JSettingsDao.update(settingsBean);
				currentDBVersion = 464;
			}

			// Every branch is empty, so the step only records 465; steps 467, 470 and 472 have the
			// same form.
			if (currentDBVersion < 465) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {

				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(465);
				license4JSettingsDao.update(settingsBean);
				currentDBVersion = 465;
			}

			// floatingAllowMultipleInstanceLimit on licenses and templates, for all four selected
			// types.
			if (currentDBVersion < 466) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"floatingAllowMultipleInstanceLimit\" integer");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions150", e);
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"floatingAllowMultipleInstanceLimit\" integer");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions166", e);
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"floatingAllowMultipleInstanceLimit\" integer;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions151", e);
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"floatingAllowMultipleInstanceLimit\" integer;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions167", e);
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD floatingAllowMultipleInstanceLimit int(11);");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions152", e);
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD floatingAllowMultipleInstanceLimit int(11);");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions168", e);
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"floatingAllowMultipleInstanceLimit\" integer;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions153", e);
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"floatingAllowMultipleInstanceLimit\" integer;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions169", e);
					}

				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(466);
				license4JSettingsDao.update(settingsBean);
				currentDBVersion = 466;
			}

			if (currentDBVersion < 467) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {

				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(467);
				license4JSettingsDao.update(settingsBean);
				currentDBVersion = 467;
			}

			// Derby gets nothing; the three server databases get validityPeriod, maintenancePeriod
			// and generationDate as text on license generation settings.
			if (currentDBVersion < 468) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {

					try {
						productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"validityPeriod\" text;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions170", e);
					}

					try {
						productDao
								.executeRaw("ALTER TABLE licensegenerationsettings ADD \"maintenancePeriod\" text;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions171", e);
					}

					try {
						productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD \"generationDate\" text;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions172", e);
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {

					try {
						productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD validityPeriod text;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions173", e);
					}

					try {
						productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD maintenancePeriod text;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions174", e);
					}

					try {
						productDao.executeRaw("ALTER TABLE licensegenerationsettings ADD generationDate text;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions175", e);
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {

					try {
						productDao
								.executeRaw("ALTER TABLE licensegenerationsettings ADD \"validityPeriod\" text;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions176", e);
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensegenerationsettings ADD \"maintenancePeriod\" text;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions177", e);
					}

					try {
						productDao
								.executeRaw("ALTER TABLE licensegenerationsettings ADD \"generationDate\" text;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions178", e);
					}

				}
				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(468);
				license4JSettingsDao.update(settingsBean);
				currentDBVersion = 468;
			}

			// deactivationTime on ALGAS settings, for the three server databases only.
			if (currentDBVersion < 469) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
					try {
						productDao.executeRaw("ALTER TABLE algassettings ADD \"deactivationTime\" bigint;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions180", e);
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {
					try {
						productDao.executeRaw("ALTER TABLE algassettings ADD deactivationTime bigint(20);");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions181", e);
					}
				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
					try {
						productDao.executeRaw("ALTER TABLE algassettings ADD \"deactivationTime\" bigint;");
					} catch (Exception e) {
						logger.error("LocalDatabaseActions182", e);
					}
				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(469);
				license4JSettingsDao.update(settingsBean);
				currentDBVersion = 469;
			}

			if (currentDBVersion < 470) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {

				}

				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(470);
				license4JSettingsDao.update(settingsBean);
				currentDBVersion = 470;
			}

			// rejectFloatingLicenseOnVirtual on licenses and templates, for all four selected
			// types.
			if (currentDBVersion < 471) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {

					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD COLUMN \"rejectFloatingLicenseOnVirtual\" SMALLINT");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD COLUMN \"rejectFloatingLicenseOnVirtual\" SMALLINT");
					} catch (Exception e) {
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {
					try {
						productDao.executeRaw(
								"ALTER TABLE licenses ADD \"rejectFloatingLicenseOnVirtual\" boolean;");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"rejectFloatingLicenseOnVirtual\" boolean;");
					} catch (Exception e) {
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {

					try {
						productDao.executeRaw("ALTER TABLE licenses ADD rejectFloatingLicenseOnVirtual tinyint(1);");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD rejectFloatingLicenseOnVirtual tinyint(1);");
					} catch (Exception e) {
					}

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {
					try {
						productDao.executeRaw("ALTER TABLE licenses ADD \"rejectFloatingLicenseOnVirtual\" bit;");
					} catch (Exception e) {
					}

					try {
						productDao.executeRaw(
								"ALTER TABLE licensetemplate ADD \"rejectFloatingLicenseOnVirtual\" bit;");
					} catch (Exception e) {
					}

				}
				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(471);
				license4JSettingsDao.update(settingsBean);
				currentDBVersion = 471;
			}

			// The last step; its number equals the one createTables writes, so a fresh schema and
			// an upgraded one end with the same stored version.
			if (currentDBVersion < 472) {
				if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("postgresql") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("mysql") == 0)) {

				} else if ((clientOptions != null)
						&& (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("sqlserver") == 0)) {

				}
				License4JSettingsBean settingsBean = (License4JSettingsBean) license4JSettingsDao.queryForId(0L);
				settingsBean.setDatabaseVersion(472);
				license4JSettingsDao.update(settingsBean);
			}

			// Reassigns the DAOs of the tables the steps above may have created, and assigns the
			// String- and Integer-keyed ALGAS list DAOs for the first time. Runs in both modes;
			// only an instance with neither options nor URL skips it.
			if (clientOptions != null || jdbcUrl != null) {
				activationDao = (Dao<ActivationBean, Long>) DaoManager.createDao(connectionSource,
						ActivationBean.class);

				licenseGenerationSettingsDao = (Dao<LicenseGenerationSettingsBean, Long>) DaoManager
						.createDao(connectionSource, LicenseGenerationSettingsBean.class);

				logDao = (Dao<LogBean, Long>) DaoManager.createDao(connectionSource, LogBean.class);
				algasSettingsDao = (Dao<ALGASSettingsBean, Long>) DaoManager.createDao(connectionSource,
						ALGASSettingsBean.class);
				onlineKeyUsageDao = (Dao<OnlineKeyUsageBean, Long>) DaoManager.createDao(connectionSource,
						OnlineKeyUsageBean.class);
				modificationKeyUsageDao = (Dao<ModificationKeyUsageBean, Long>) DaoManager.createDao(connectionSource,
						ModificationKeyUsageBean.class);
				modificationKeyDao = (Dao<ModificationKeyBean, Long>) DaoManager.createDao(connectionSource,
						ModificationKeyBean.class);
				modificationKeyTemplateDao = (Dao<ModificationKeyTemplateBean, Long>) DaoManager
						.createDao(connectionSource, ModificationKeyTemplateBean.class);
				modificationKeyGenerationSettingsDao = (Dao<ModificationKeyGenerationSettingsBean, Long>) DaoManager
						.createDao(connectionSource, ModificationKeyGenerationSettingsBean.class);
				algasAccessFailListDao = (Dao<ALGASAccessFailListBean, Long>) DaoManager
						.createDao(connectionSource, ALGASAccessFailListBean.class);
				algasAccessSuccessListDao = (Dao<ALGASAccessSuccessListBean, Long>) DaoManager
						.createDao(connectionSource, ALGASAccessSuccessListBean.class);
				algasBlockListDao = (Dao<ALGASBlockListBean, Long>) DaoManager.createDao(connectionSource,
						ALGASBlockListBean.class);
				// String-keyed and Integer-keyed views over the ALGAS list tables, cast from the
				// same createDao result.
				algasAccessFailListStrDao = (Dao<ALGASAccessFailListBean, String>) DaoManager
						.createDao(connectionSource, ALGASAccessFailListBean.class);
				algasAccessSuccessListStrDao = (Dao<ALGASAccessSuccessListBean, String>) DaoManager
						.createDao(connectionSource, ALGASAccessSuccessListBean.class);
				algasBlockListStrDao = (Dao<ALGASBlockListBean, String>) DaoManager.createDao(connectionSource,
						ALGASBlockListBean.class);
				algasBlockListIntegerDao = (Dao<ALGASBlockListBean, Integer>) DaoManager
						.createDao(connectionSource, ALGASBlockListBean.class);
			}

		} catch (SQLException e) {
			// Any SQLException not caught inside a step ends here, including those from createDao
			// and from the row 0 reads and updates of steps 430 onward.
			logger.error("LocalDatabaseActions106", e);

			// The marker check is repeated, so a failure that came before the first check still
			// gets a schema; if the check throws again, createTables runs anyway and its own
			// guards skip tables that exist.
			try {
				if (!categoryDao.idExists(0L)) {
					createTables();
				}
			} catch (SQLException e1) {
				logger.error("LocalDatabaseActions109", e1);
				createTables();
			}
		}

	}

	/**
	 * Checks out a read-only connection for "licenses" and hands it back; false when that fails.
	 */
	public final boolean isConnectionOK() {
		try {
			DatabaseConnection dbConnection = connectionSource.getReadOnlyConnection("licenses");
			if (connectionSource.isOpen("licenses")) {
				dbConnection.closeQuietly();
				connectionSource.releaseConnection(dbConnection);
			} else {
				return false;
			}
		} catch (Exception e) {
			// A null connectionSource or a failed checkout both end here and report false.
			return false;
		}
		return true;
	}

	/**
	 * Closes the pool. Errors are only logged.
	 */
	public final void destroyConnection() {
		try {
			// A null connectionSource throws here and is logged like any close failure.
			connectionSource.close();
		} catch (Exception e) {
			logger.error("LocalDatabaseActions105", e);
		}
	}

}
