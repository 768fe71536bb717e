/*
 * Maps integer bean-type codes to ORMLite DAOs so callers can create, update, refresh and delete
 * many kinds of bean through four generic entry points, with any unknown code returning -1. create
 * picks a free primary key by counting up from the bean's own id until idExists is false. For
 * several types it also retries the insert up to ten times and returns 0 instead of throwing when
 * every attempt fails. delete cascades down the object graph: category to subcategories and
 * products, product to its licenses, keys, templates, settings and update messages, and license to
 * its activations, usages, messages, notes and tracks. The counts of deleted rows are summed along
 * the way.
 */
package com.license4j.licensemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.jdbc.JdbcPooledConnectionSource;
import com.j256.ormlite.stmt.DeleteBuilder;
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
import java.sql.SQLException;
import java.util.Collection;
import java.util.Properties;
import org.apache.log4j.Logger;

/**
 * An instance is built from either a client options bean or a JDBC URL with properties, and the
 * field left null by that choice changes which child rows delete removes for a license.
 */
public class LocalDatabaseActions {

	/**
	 * Only create writes here, logging the last SQLException after all ten insert attempts for a
	 * bean type have failed.
	 */
	private final Logger logger = Logger.getRootLogger();
	/**
	 * Set only by the JDBC URL constructor; null when the instance is built from a client options
	 * bean.
	 */
	private Properties props;
	/**
	 * Set only by the options constructor. delete reads its database type to decide whether
	 * activation and modification-usage rows are removed along with a license.
	 */
	private ClientOptionsBean clientOptions = null;
	/**
	 * Non-null only when built from a JDBC URL, and in that case delete always takes the cascade
	 * branches that the derby check would otherwise guard.
	 */
	private String jdbcUrl = null;

	private JdbcPooledConnectionSource connectionSource;
	/**
	 * The switches in create, update, refresh and delete reach each table through one of these
	 * Long-keyed DAOs. Several bean types also have a String- or Integer-keyed DAO field declared
	 * here.
	 */
	private Dao<CategoryBean, Long> categoryDao;
	private Dao<ProductBean, Long> productDao;
	private Dao<LicenseTemplateBean, Long> licenseTemplateDao;
	private Dao<LicenseGenerationSettingsBean, Long> licenseGenerationSettingsDao;
	private Dao<LicenseBean, Long> licenseDao;
	private Dao<LicenseBean, String> licenseByKeyDao;
	private Dao<ModificationKeyBean, String> modificationKeyByKeyDao;
	private Dao<ActivationBean, String> activationByKeyDao;
	private Dao<OnlineKeyUsageBean, String> onlineKeyUsageByKeyDao;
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
	 * Stored only by the options constructor; stays null for an instance built from a JDBC URL.
	 */
	private ProgressBarJDialog progressBarDialog;

	/**
	 * Leaves jdbcUrl and props null. The fields are assigned before initializeDatabase is called.
	 */
	public LocalDatabaseActions(ClientOptionsBean optionsBean, ProgressBarJDialog progressBarJDialog) {

		clientOptions = optionsBean;
		progressBarDialog = progressBarJDialog;
		initializeDatabase();
	}

	/**
	 * Leaves clientOptions and progressBarDialog null. The fields are assigned before
	 * initializeDatabase is called.
	 */
	public LocalDatabaseActions(String jdbcurl, Properties jdbcConfigProperties) {

		jdbcUrl = jdbcurl;
		props = jdbcConfigProperties;
		initializeDatabase();
	}

	/**
	 * Inserts the bean for the given type code and returns ORMLite's count of created rows. It
	 * returns 0 when a retrying type fails ten times and -1 for a code with no case, such as 12,
	 * 16 or 21. The bean's id field is changed in place to the id actually used, so the caller can
	 * read it afterwards.
	 */
	public int create(int beanType, Object object) throws SQLException {

		switch (beanType) {

		case 1: {
			CategoryBean bean = (CategoryBean) object;

			// Linear probe for a free id: if the bean arrives with id 5 and rows 5 and 6 exist,
			// the checks go 5 true, 6 true, 7 false, and the row is inserted as 7. A failing
			// create is not retried for this type, so its SQLException reaches the caller.
			while (categoryDao.idExists(bean.getCategoryID())) {
				bean.setCategoryID(bean.getCategoryID() + 1);
			}

			return categoryDao.create(bean);

		}

		case 2: {
			ProductBean bean = (ProductBean) object;

			while (productDao.idExists(bean.getProductID())) {
				bean.setProductID(bean.getProductID() + 1);
			}

			return productDao.create(bean);
		}

		case 3: {
			LicenseTemplateBean bean = (LicenseTemplateBean) object;

			while (licenseTemplateDao.idExists(bean.getTemplateID())) {
				bean.setTemplateID(bean.getTemplateID() + 1);
			}

			return licenseTemplateDao.create(bean);
		}

		case 4: {
			LicenseBean bean = (LicenseBean) object;

			SQLException lastError = null;
			// Up to ten insert attempts. Each attempt probes again from the bean's current id, so
			// an id that became taken after the last check is skipped before the next try.
			for (int j = 0; j < 10; j++) {

				while (licenseDao.idExists(bean.getLicenseID())) {
					bean.setLicenseID(bean.getLicenseID() + 1);
				}

				// Any SQLException, whatever its cause, starts the next attempt; the last one is
				// logged after the loop.
				try {
					return licenseDao.create(bean);
				} catch (SQLException e) {
					// insert failed, retry
					lastError = e;
				}
			}

			// Reached only after all ten attempts threw. The error is logged rather than rethrown,
			// so callers see a return of 0, not an exception.
			logger.error("LocalDatabaseActions111", lastError);
			return 0;
		}

		case 5: {
			// Uses the same probe-then-retry scheme as licenses: ten attempts, then log and return
			// 0.
			ActivationBean bean = (ActivationBean) object;

			SQLException lastError = null;
			for (int j = 0; j < 10; j++) {

				while (activationDao.idExists(bean.getActivationID())) {
					bean.setActivationID(bean.getActivationID() + 1);
				}

				try {
					return activationDao.create(bean);
				} catch (SQLException e) {
					// insert failed, retry
					lastError = e;
				}
			}

			logger.error("LocalDatabaseActions111", lastError);
			return 0;
		}

		case 6: {
			// Settings rows are probed for a free id but inserted only once, with no retry.
			LicenseGenerationSettingsBean bean = (LicenseGenerationSettingsBean) object;

			while (licenseGenerationSettingsDao.idExists(bean.getSettingsID())) {
				bean.setSettingsID(bean.getSettingsID() + 1);
			}

			return licenseGenerationSettingsDao.create(bean);
		}

		case 7: {
			// Online key usage rows follow the retrying scheme, so a persistent failure yields 0,
			// not an exception.
			OnlineKeyUsageBean bean = (OnlineKeyUsageBean) object;

			SQLException lastError = null;
			for (int j = 0; j < 10; j++) {
				while (onlineKeyUsageDao.idExists(bean.getUsageID())) {
					bean.setUsageID(bean.getUsageID() + 1);
				}
				try {
					return onlineKeyUsageDao.create(bean);
				} catch (SQLException e) {
					// insert failed, retry
					lastError = e;
				}
			}
			logger.error("LocalDatabaseActions111", lastError);
			return 0;
		}

		case 8: {
			ModificationKeyBean bean = (ModificationKeyBean) object;

			SQLException lastError = null;
			for (int j = 0; j < 10; j++) {
				while (modificationKeyDao.idExists(bean.getModificationID())) {
					bean.setModificationID(bean.getModificationID() + 1);
				}
				try {
					return modificationKeyDao.create(bean);
				} catch (SQLException e) {
					// insert failed, retry
					lastError = e;
				}
			}

			logger.error("LocalDatabaseActions111", lastError);
			return 0;
		}

		case 9: {
			// Like the other template and settings types, this inserts once after probing, and any
			// SQLException propagates.
			ModificationKeyTemplateBean bean = (ModificationKeyTemplateBean) object;

			while (modificationKeyTemplateDao.idExists(bean.getTemplateID())) {
				bean.setTemplateID(bean.getTemplateID() + 1);
			}
			return modificationKeyTemplateDao.create(bean);

		}

		case 10: {
			// Users and permissions are created without retry, so an insert failure surfaces to
			// the caller as an SQLException.
			UserBean bean = (UserBean) object;

			while (userDao.idExists(bean.getUserID())) {
				bean.setUserID(bean.getUserID() + 1);
			}

			return userDao.create(bean);
		}

		case 11: {
			UserPermissionBean bean = (UserPermissionBean) object;

			while (userPermissionDao.idExists(bean.getUserPermissonID())) {
				bean.setUserPermissonID(bean.getUserPermissonID() + 1);
			}

			return userPermissionDao.create(bean);
		}

		// Code 13 exists only in create. update, refresh and delete all return -1 for it.
		case 13: {
			LogBean bean = (LogBean) object;

			SQLException lastError = null;
			for (int j = 0; j < 10; j++) {
				while (logDao.idExists(bean.getLogID())) {
					bean.setLogID(bean.getLogID() + 1);
				}
				try {
					return logDao.create(bean);
				} catch (SQLException e) {
					// insert failed, retry
					lastError = e;
				}
			}
			logger.error("LocalDatabaseActions111", lastError);
			return 0;

		}

		case 14: {
			// Modification key usage rows are created with the ten-attempt retry, even though
			// update and refresh handle them with a single call.
			ModificationKeyUsageBean bean = (ModificationKeyUsageBean) object;

			SQLException lastError = null;
			for (int j = 0; j < 10; j++) {
				while (modificationKeyUsageDao.idExists(bean.getUsageID())) {
					bean.setUsageID(bean.getUsageID() + 1);
				}
				try {
					return modificationKeyUsageDao.create(bean);
				} catch (SQLException e) {
					// insert failed, retry
					lastError = e;
				}
			}
			logger.error("LocalDatabaseActions111", lastError);
			return 0;
		}

		case 15: {
			ModificationKeyGenerationSettingsBean bean = (ModificationKeyGenerationSettingsBean) object;

			while (modificationKeyGenerationSettingsDao.idExists(bean.getSettingsID())) {
				bean.setSettingsID(bean.getSettingsID() + 1);
			}

			return modificationKeyGenerationSettingsDao.create(bean);
		}

		// Product update messages and their read markers (19) are created with the retrying
		// scheme.
		case 17: {
			ProductUpdateMessageBean bean = (ProductUpdateMessageBean) object;

			SQLException lastError = null;
			for (int j = 0; j < 10; j++) {
				while (productUpdateMessageDao.idExists(bean.getUmsgID())) {
					bean.setUmsgID(bean.getUmsgID() + 1);
				}

				try {
					return productUpdateMessageDao.create(bean);
				} catch (SQLException e) {
					// insert failed, retry
					lastError = e;
				}
			}
			logger.error("LocalDatabaseActions111", lastError);
			return 0;
		}

		case 18: {
			// License messages, message reads (20), notes (22) and tracks (23) all retry ten times
			// and return 0 on exhaustion.
			LicenseMessageBean bean = (LicenseMessageBean) object;
			SQLException lastError = null;
			for (int j = 0; j < 10; j++) {
				while (licenseMessageDao.idExists(bean.getLmsgID())) {
					bean.setLmsgID(bean.getLmsgID() + 1);
				}
				try {
					return licenseMessageDao.create(bean);
				} catch (SQLException e) {
					// insert failed, retry
					lastError = e;
				}
			}
			logger.error("LocalDatabaseActions111", lastError);
			return 0;
		}

		case 19: {
			ProductUpdateMessageReadBean bean = (ProductUpdateMessageReadBean) object;

			SQLException lastError = null;
			for (int j = 0; j < 10; j++) {
				while (productUpdateMessageReadDao.idExists(bean.getUmsgreadID())) {
					bean.setUmsgreadID(bean.getUmsgreadID() + 1);
				}

				try {
					return productUpdateMessageReadDao.create(bean);
				} catch (SQLException e) {
					// insert failed, retry
					lastError = e;
				}
			}
			logger.error("LocalDatabaseActions111", lastError);
			return 0;
		}

		case 20: {
			LicenseMessageReadBean bean = (LicenseMessageReadBean) object;

			SQLException lastError = null;
			for (int j = 0; j < 10; j++) {
				while (licenseMessageReadDao.idExists(bean.getLmsgreadID())) {
					bean.setLmsgreadID(bean.getLmsgreadID() + 1);
				}

				try {
					return licenseMessageReadDao.create(bean);
				} catch (SQLException e) {
					// insert failed, retry
					lastError = e;
				}
			}
			logger.error("LocalDatabaseActions111", lastError);
			return 0;
		}

		case 22: {
			LicenseNotesBean bean = (LicenseNotesBean) object;

			SQLException lastError = null;
			for (int j = 0; j < 10; j++) {
				while (licenseNotesDao.idExists(bean.getNoteID())) {
					bean.setNoteID(bean.getNoteID() + 1);
				}

				try {
					return licenseNotesDao.create(bean);
				} catch (SQLException e) {
					// insert failed, retry
					lastError = e;
				}
			}
			logger.error("LocalDatabaseActions111", lastError);
			return 0;
		}

		case 23: {

			// The track id goes through gettID/settID, and its probing and retry match the other
			// retrying cases.
			LicenseTrackBean bean = (LicenseTrackBean) object;

			SQLException lastError = null;
			for (int j = 0; j < 10; j++) {
				while (licenseTrackDao.idExists(bean.gettID())) {
					bean.settID(bean.gettID() + 1);
				}

				try {
					return licenseTrackDao.create(bean);
				} catch (SQLException e) {
					// insert failed, retry
					lastError = e;
				}
			}
			logger.error("LocalDatabaseActions111", lastError);
			return 0;
		}

		default:
			return -1;
		}

	}

	/**
	 * Writes the bean's current field values to the row matching its id and returns ORMLite's
	 * count of updated rows. That count is 0 if no row has that id. Codes 13, 16 and 21 and any
	 * other code with no case return -1 without touching the database.
	 */
	public int update(int beanType, Object object) throws SQLException {

		switch (beanType) {
		case 1:
			return categoryDao.update((CategoryBean) object);
		case 2:
			return productDao.update((ProductBean) object);
		case 3:
			return licenseTemplateDao.update((LicenseTemplateBean) object);
		case 4:
			return licenseDao.update((LicenseBean) object);
		case 5:
			return activationDao.update((ActivationBean) object);
		case 6:
			return licenseGenerationSettingsDao.update((LicenseGenerationSettingsBean) object);
		case 7:
			return onlineKeyUsageDao.update((OnlineKeyUsageBean) object);
		case 8:
			return modificationKeyDao.update((ModificationKeyBean) object);
		case 9:
			return modificationKeyTemplateDao.update((ModificationKeyTemplateBean) object);
		case 10:
			return userDao.update((UserBean) object);
		case 11:
			return userPermissionDao.update((UserPermissionBean) object);
		case 14:
			return modificationKeyUsageDao.update((ModificationKeyUsageBean) object);

		case 15:
			return modificationKeyGenerationSettingsDao.update((ModificationKeyGenerationSettingsBean) object);

		case 17:
			return productUpdateMessageDao.update((ProductUpdateMessageBean) object);

		case 18:
			return licenseMessageDao.update((LicenseMessageBean) object);

		case 19:
			return productUpdateMessageReadDao.update((ProductUpdateMessageReadBean) object);

		case 20:
			return licenseMessageReadDao.update((LicenseMessageReadBean) object);

		case 22:
			return licenseNotesDao.update((LicenseNotesBean) object);

		case 23:
			return licenseTrackDao.update((LicenseTrackBean) object);

		default:
			return -1;
		}

	}

	/**
	 * Reloads the bean's fields from the row with its id and returns the number of rows found.
	 * Codes 7 and 13 have no case here and return -1, even though create handles both.
	 */
	public int refresh(int beanType, Object object) throws SQLException {

		switch (beanType) {

		case 1:
			return categoryDao.refresh((CategoryBean) object);

		case 2:
			return productDao.refresh((ProductBean) object);

		case 3:
			return licenseTemplateDao.refresh((LicenseTemplateBean) object);

		case 4:
			return licenseDao.refresh((LicenseBean) object);

		case 5:
			return activationDao.refresh((ActivationBean) object);

		case 6:
			return licenseGenerationSettingsDao.refresh((LicenseGenerationSettingsBean) object);

		case 8:
			return modificationKeyDao.refresh((ModificationKeyBean) object);

		case 9:
			return modificationKeyTemplateDao.refresh((ModificationKeyTemplateBean) object);

		case 10:
			return userDao.refresh((UserBean) object);

		case 11:
			return userPermissionDao.refresh((UserPermissionBean) object);

		case 14:
			return modificationKeyUsageDao.refresh((ModificationKeyUsageBean) object);

		case 15:
			return modificationKeyGenerationSettingsDao.refresh((ModificationKeyGenerationSettingsBean) object);

		case 17:
			return productUpdateMessageDao.refresh((ProductUpdateMessageBean) object);

		case 18:
			return licenseMessageDao.refresh((LicenseMessageBean) object);

		case 19:
			return productUpdateMessageReadDao.refresh((ProductUpdateMessageReadBean) object);

		case 20:
			return licenseMessageReadDao.refresh((LicenseMessageReadBean) object);

		case 22:
			return licenseNotesDao.refresh((LicenseNotesBean) object);

		case 23:
			return licenseTrackDao.refresh((LicenseTrackBean) object);

		default:
			return -1;
		}
	}

	/**
	 * Deletes the bean and, for parent types, its dependent rows first, returning the total number
	 * of rows removed. A category with two empty subcategories and one product that has no
	 * children yields 1 + 1 + 1 for the children plus 1 for itself, so 4. Code 13 and unknown
	 * codes return -1.
	 */
	public int delete(int beanType, Object object) throws SQLException {
		int retVal = 0;
		switch (beanType) {

		case 1:
			// remove category with its subcategories and products
			CategoryBean category = (CategoryBean) object;

			// Recursing with code 1 removes whole subtrees, so a nested category's own
			// subcategories and products go before it. A null collection is skipped.
			Collection<CategoryBean> categoryChilds = category.getCategories();
			if (categoryChilds != null) {
				for (CategoryBean subCategory : categoryChilds) {
					retVal += delete(1, subCategory);
				}
			}

			Collection<ProductBean> products = category.getProducts();
			if (products != null) {
				for (ProductBean productBean : products) {
					retVal += delete(2, productBean);
				}
			}

			// The category row is removed last, after everything beneath it.
			retVal += categoryDao.delete(category);
			return retVal;

		case 2:
			ProductBean product = (ProductBean) object;

			// Each license goes through case 4, so its activations, messages, notes and tracks are
			// removed before the product row.
			Collection<LicenseBean> licenseBeans = product.getLicenses();
			if (licenseBeans != null) {
				for (LicenseBean licBean : licenseBeans) {
					retVal += delete(4, licBean);
				}
			}

			Collection<ModificationKeyBean> modificationKeys = product.getModificationKeys();
			if (modificationKeys != null) {
				for (ModificationKeyBean licBean : modificationKeys) {
					retVal += delete(8, licBean);
				}
			}

			Collection<ModificationKeyTemplateBean> modificationTemplateKeys = product.getModificationKeyTemplates();
			if (modificationTemplateKeys != null) {
				for (ModificationKeyTemplateBean licBean : modificationTemplateKeys) {
					retVal += delete(9, licBean);
				}
			}

			Collection<ModificationKeyGenerationSettingsBean> modificationGenerationSettings = product.getModificationKeyGenerationSettings();
			if (modificationGenerationSettings != null) {
				for (ModificationKeyGenerationSettingsBean licBean : modificationGenerationSettings) {
					retVal += delete(15, licBean);
				}
			}

			Collection<LicenseTemplateBean> licenseTemplates = product.getLicenseTemplates();
			if (licenseTemplates != null) {
				for (LicenseTemplateBean licBean : licenseTemplates) {
					retVal += delete(3, licBean);
				}
			}

			Collection<LicenseGenerationSettingsBean> licenseGenerationSettings = product.getLicenseGenerationSettings();
			if (licenseGenerationSettings != null) {
				for (LicenseGenerationSettingsBean licBean : licenseGenerationSettings) {
					retVal += delete(6, licBean);
				}
			}

			Collection<ProductUpdateMessageBean> updateMessages = product.getProductUpdateMessages();
			if (updateMessages != null) {
				for (ProductUpdateMessageBean upMsgBean : updateMessages) {
					retVal += delete(17, upMsgBean);
				}
			}

			// The product row is deleted only after all seven child collections have been
			// processed.
			retVal += productDao.delete((ProductBean) object);
			return retVal;

		case 4:
			LicenseBean licenseBean = (LicenseBean) object;

			// delete activation keys

			if ((clientOptions != null && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)
					|| jdbcUrl != null) {
				// Activation rows are removed by a bulk DELETE on licenseID rather than one by
				// one. It runs when the options name any database type other than derby
				// (case-insensitive), or whenever the instance was built from a JDBC URL.
				DeleteBuilder<ActivationBean, Long> deleteBuilder = activationDao.deleteBuilder();
				deleteBuilder.where().eq("licenseID", licenseBean.getLicenseID());
				retVal += deleteBuilder.delete();
			}
			// delete usage keys if online license
			if (licenseBean.getSelectedLicenseType() == 6) {
				DeleteBuilder<OnlineKeyUsageBean, Long> deleteUsageKeyBuilder = onlineKeyUsageDao.deleteBuilder();
				deleteUsageKeyBuilder.where().eq("licenseID", licenseBean.getLicenseID());
				retVal += deleteUsageKeyBuilder.delete();

			}

			// delete modification usage keys
			if (licenseBean.getSelectedLicenseType() != 2
					&& licenseBean.getSelectedLicenseType() != 6) {
				if ((clientOptions != null && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)
						|| jdbcUrl != null) {
					DeleteBuilder<ModificationKeyUsageBean, Long> modificationUsageKeyDeleteBuilder = modificationKeyUsageDao
							.deleteBuilder();
					modificationUsageKeyDeleteBuilder.where().eq("licenseID", licenseBean.getLicenseID());
					retVal += modificationUsageKeyDeleteBuilder.delete();
				}
			}

			// Messages, notes and tracks are deleted through their own cases, which each remove
			// only their single row, so every child adds 1 to the total if found.
			Collection<LicenseMessageBean> licenseMessages = licenseBean.getLicenseMessageBeans();
			if (licenseMessages != null) {
				for (LicenseMessageBean msgBean : licenseMessages) {
					retVal += delete(18, msgBean);
				}
			}

			Collection<LicenseNotesBean> licenseNotes = licenseBean.getLicenseNotes();
			if (licenseNotes != null) {
				for (LicenseNotesBean noteBean : licenseNotes) {
					retVal += delete(22, noteBean);
				}
			}

			Collection<LicenseTrackBean> licenseTrackBeans = licenseBean.getLicenseTrackBeans();
			if (licenseTrackBeans != null) {
				for (LicenseTrackBean licenseTrackBean : licenseTrackBeans) {
					retVal += delete(23, licenseTrackBean);
				}
			}

			// The license row itself is removed last, after all the rows that refer to it by
			// licenseID.
			retVal += licenseDao.delete((LicenseBean) object);
			return retVal;

		case 5:
			return activationDao.delete((ActivationBean) object);

		case 3:
			return licenseTemplateDao.delete((LicenseTemplateBean) object);

		case 6:
			return licenseGenerationSettingsDao.delete((LicenseGenerationSettingsBean) object);

		case 7:
			return onlineKeyUsageDao.delete((OnlineKeyUsageBean) object);

		case 8:

			// Usage rows referring to this modificationID are bulk-deleted before the key row, and
			// both counts are returned together.
			ModificationKeyBean modKeyBean = (ModificationKeyBean) object;

			DeleteBuilder<ModificationKeyUsageBean, Long> deleteModUsageBuilder = modificationKeyUsageDao
					.deleteBuilder();
			deleteModUsageBuilder.where().eq("modificationID", modKeyBean.getModificationID());

			retVal += deleteModUsageBuilder.delete();
			return retVal + modificationKeyDao.delete((ModificationKeyBean) object);

		case 9:
			return modificationKeyTemplateDao.delete((ModificationKeyTemplateBean) object);

		case 10:
			UserBean userBean = (UserBean) object;

			// Each permission goes through case 11, which deletes only the permission row.
			Collection<UserPermissionBean> userPermissions = userBean.getUserPermissions();
			if (userPermissions != null) {
				for (UserPermissionBean permBean : userPermissions) {
					retVal += delete(11, permBean);
				}
			}

			return retVal + userDao.delete((UserBean) object);

		case 11:
			retVal += userPermissionDao.delete((UserPermissionBean) object);
			return retVal;

		case 14:
			return modificationKeyUsageDao.delete((ModificationKeyUsageBean) object);

		case 15:
			return modificationKeyGenerationSettingsDao.delete((ModificationKeyGenerationSettingsBean) object);

		case 16:
			// ALGAS block list entries can only be deleted through this method, since create,
			// update and refresh have no case 16.
			return algasBlockListDao.delete((ALGASBlockListBean) object);

		case 17:
			ProductUpdateMessageBean updateMsg = (ProductUpdateMessageBean) object;
			// Read markers for the message are removed by umsgID before the message row, and their
			// count is included in the return value.
			DeleteBuilder<ProductUpdateMessageReadBean, Long> deleteUpMsgBuilder = productUpdateMessageReadDao
					.deleteBuilder();
			deleteUpMsgBuilder.where().eq("umsgID", updateMsg.getUmsgID());
			retVal += deleteUpMsgBuilder.delete();

			return retVal + productUpdateMessageDao.delete((ProductUpdateMessageBean) object);

		case 18:
			// Only the message row itself is removed here.
			LicenseMessageBean lMessage = (LicenseMessageBean) object;
			retVal += licenseMessageDao.delete(lMessage);

			return retVal;

		case 19:
			return productUpdateMessageReadDao.delete((ProductUpdateMessageReadBean) object);

		case 20:
			return licenseMessageReadDao.delete((LicenseMessageReadBean) object);

		case 21:
			// delete settings
			ALGASSettingsBean algasSettings = (ALGASSettingsBean) object;

			// The notification settings row is looked up using the ALGAS settings id as its
			// primary key and deleted only if one exists. Its count is not added to retVal.
			ALGASNotificationSettingsBean notificationSettings = algasNotificationSettingsDao
					.queryForId(algasSettings.getAlgasID());
			if (notificationSettings != null)
				algasNotificationSettingsDao.delete(notificationSettings);

			Collection<ALGASUserNotificationSMTPSettingsBean> userNotificationSMTPSettings = algasSettings
					.getUserNotificationSMTPSettings();
			// SMTP settings rows from the bean's own collection are deleted one by one. Like the
			// notification row, they are not counted, so the return value reflects only the
			// settings row.
			if (userNotificationSMTPSettings != null && userNotificationSMTPSettings.isEmpty() == false) {
				for (ALGASUserNotificationSMTPSettingsBean algasSMTPUserSettingsBean : userNotificationSMTPSettings) {
					algasUserNotificationSmtpSettingsDao.delete(algasSMTPUserSettingsBean);
				}
			}

			retVal += algasSettingsDao.delete((ALGASSettingsBean) object);
			return retVal;

		case 22:
			// Notes and tracks (23) have no dependents in this method and delete just their own
			// row.
			LicenseNotesBean notesBean = (LicenseNotesBean) object;
			retVal += licenseNotesDao.delete(notesBean);

			return retVal;

		case 23:
			LicenseTrackBean trackBean = (LicenseTrackBean) object;
			retVal += licenseTrackDao.delete(trackBean);

			return retVal;

		default:
			return -1;
		}
	}

}
