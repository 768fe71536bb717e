/*
 * Handles local database work for the license manager through ORMLite. The class holds one pooled
 * JDBC connection source and a set of DAOs over the bean classes, keyed by Long, String or Integer
 * IDs, and its getters hand those DAOs to callers. restore inserts an exported product and its
 * dependent records, rejects some content when the selected database type is derby, and lists
 * records imported under a failed product insert in a file in the user's home. createTables
 * creates any missing tables, seeds a settings row and a default category, and picks the optional
 * tables from which of clientOptions or jdbcUrl is set. setOptionsBean swaps the options, clears
 * the DAO cache and closes the old connection source before calling initializeDatabase.
 */
package com.license4j.licensemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcPooledConnectionSource;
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

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Every DAO field is used as it stands, so each must be assigned before restore or createTables
 * touches it; only getALGASDao creates its DAO on demand.
 */
public class LocalDatabaseActions {

	private final Logger logger = Logger.getRootLogger();

	/**
	 * No method shown reads or writes this field.
	 */
	private Properties properties;

	/**
	 * clientOptions and jdbcUrl are the two configuration inputs: restore and createTables branch
	 * on which of them is non-null, and on the database type the options name.
	 */
	private ClientOptionsBean clientOptions = null;
	private String jdbcUrl = null;

	/**
	 * Shared by every DAO; setOptionsBean closes it before the connection is set up again.
	 */
	private JdbcPooledConnectionSource connectionSource;

	private Dao<CategoryBean, Long> categoryDao;
	private Dao<ProductBean, Long> productDao;
	private Dao<LicenseTemplateBean, Long> licenseTemplateDao;
	private Dao<LicenseGenerationSettingsBean, Long> licenseGenerationSettingsDao;

	private Dao<LicenseBean, Long> licenseDao;
	/**
	 * These DAOs reuse bean classes that also have Long-keyed DAOs, but are typed with String IDs,
	 * so queryForId and similar calls on them take a String; the getters ending in SearchDao or
	 * STRDao return them.
	 */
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
	/**
	 * Same block-list bean again, this time typed with an Integer ID.
	 */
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
	 * Returns the sum of the row counts reported by each successful ORMLite create, or -1 when a
	 * derby check rejects the product. A failed insert adds nothing and does not stop the rest.
	 * Children are inserted in this order: templates, license generation settings, licenses with
	 * their activations and online usages, modification keys with their usages, modification key
	 * templates, modification key generation settings.
	 */
	public int restore(ProductBean exportedProduct) throws java.sql.SQLException {
		int rc = 0;

		if (clientOptions != null) {
			// The checks below run only when options are set and the type is derby, in any letter
			// case. With a null clientOptions none of them apply.
			if (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
				// check license floating over internet (type 6) or activation required
				for (LicenseBean license : exportedProduct.getLicenses()) {
					if (license.getSelectedLicenseType() == 6) {
						// return error
						JOptionPane.showMessageDialog(null,
								"Product can not be restored to local derby database.\nThere is at least one license with type floating over internet.",
								"Restore Error", JOptionPane.ERROR_MESSAGE);
						// An error dialog is shown on the calling thread before returning, so
						// nothing has been written to the database at this point.
						return -1;
					}
					if (license.isActivationRequired()) {
						// return error
						JOptionPane.showMessageDialog(null,
								"Product can not be restored to local derby database.\nThere is at least one license which requires activation.",
								"Restore Error", JOptionPane.ERROR_MESSAGE);
						return -1;
					}
				}

				// check activation required
				for (LicenseTemplateBean template : exportedProduct.getLicenseTemplates()) {
					if (template.isActivationRequired()) {
						// return error
						JOptionPane.showMessageDialog(null,
								"Product can not be restored to local derby database.\nThere is at least one template which requires activation.",
								"Restore Error", JOptionPane.ERROR_MESSAGE);
						return -1;
					}
				}

				// check license generation setting found
				{
					Collection<LicenseGenerationSettingsBean> generationSettingsBeans = exportedProduct
							.getLicenseGenerationSettings();

					// An empty or null collection passes. Even one license generation setting
					// blocks a restore into derby.
					if (generationSettingsBeans != null && generationSettingsBeans.size() > 0) {
						// return error
						JOptionPane.showMessageDialog(null,
								"Product can not be restored to local derby database.\nThere is at least one license generation setting found.",
								"Restore Error", JOptionPane.ERROR_MESSAGE);
						return -1;
					}

				}

			}
		}

		// A failed product insert does not abort the restore. It only sets this flag, so later
		// inserts still run and each one that succeeds is recorded in the import list.
		boolean exception = false;
		try {
			// rc starts from the product's own row count. If this throws, rc stays 0 and only
			// child inserts can raise it.
			rc = productDao.create(exportedProduct);
		} catch (java.sql.SQLException e) {
			exception = true;
		}

		// For example, with user.home "/home/u" and product ID "P1", the list goes to
		// /home/u/P1-imports.txt. The path is built every time but written only under the
		// condition at the end of the method.
		File file = new File(System.getProperty("user.home") + File.separator + exportedProduct.getProductID()
				+ "-imports.txt");
		StringBuilder builder = new StringBuilder();

		for (LicenseTemplateBean template : exportedProduct.getLicenseTemplates()) {
			try {
				// A template that fails to insert is skipped silently and adds nothing to rc or to
				// the list.
				rc += licenseTemplateDao.create(template);

				if (exception) {
					builder.append("Template ");
					builder.append(template.getTemplateID());
					builder.append(System.getProperty("line.separator"));
				}
			} catch (java.sql.SQLException e) {
			}
		}

		{
			Collection<LicenseGenerationSettingsBean> generationSettingsBeans = exportedProduct
					.getLicenseGenerationSettings();

			// Unlike the derby check, this loop tolerates a null collection and then inserts
			// nothing.
			if (generationSettingsBeans != null) {
				for (LicenseGenerationSettingsBean generationSettingsBean : generationSettingsBeans) {
					try {
						rc += licenseGenerationSettingsDao.create(generationSettingsBean);

						if (exception) {
							builder.append("License Generation Setting ");
							builder.append(generationSettingsBean.getSettingsID());
							builder.append(System.getProperty("line.separator"));
						}
					} catch (java.sql.SQLException e) {
					}

				}
			}

		}

		for (LicenseBean license : exportedProduct.getLicenses()) {
			try {
				// A license that fails to insert does not skip its activations and online usages:
				// the nested loops below still run for it.
				rc += licenseDao.create(license);

				if (exception) {
					builder.append("License ");
					builder.append(license.getLicenseID());
					builder.append(System.getProperty("line.separator"));
				}
			} catch (java.sql.SQLException e) {
			}

			// Activations and online usages are inserted only for a non-derby database type in
			// clientOptions, or whenever jdbcUrl is set. With derby options and no URL, or with
			// neither input set, they are dropped.
			if ((clientOptions != null && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)
					|| jdbcUrl != null) {
				for (ActivationBean activation : license.getActivations()) {
					try {
						rc += activationDao.create(activation);
						if (exception) {
							builder.append("Activation ");
							builder.append(activation.getActivationID());
							builder.append("\t(License ");
							builder.append(license.getLicenseID());
							builder.append(")");
							// List lines for child records carry a tab and the owning license ID,
							// so each entry can be traced back to its license.
							builder.append(System.getProperty("line.separator"));
						}
					} catch (java.sql.SQLException e) {
					}
				}

				for (OnlineKeyUsageBean usages : license.getOnlineKeyUsages()) {
					try {
						rc += onlineKeyUsageDao.create(usages);
						if (exception) {
							builder.append("Online Usage ");
							builder.append(usages.getUsageID());
							builder.append("\t(License ");
							builder.append(license.getLicenseID());
							builder.append(")");
							builder.append(System.getProperty("line.separator"));
						}
					} catch (java.sql.SQLException e) {
					}
				}
			}

		}

		{
			Collection<ModificationKeyBean> modificationKeys = exportedProduct.getModificationKeys();

			// A null collection skips the modification-key block, usages included.
			if (modificationKeys != null) {
				for (ModificationKeyBean modificationKeyBean : modificationKeys) {
					try {
						rc += modificationKeyDao.create(modificationKeyBean);
						if (exception) {
							builder.append("Modification Key ");
							builder.append(modificationKeyBean.getModificationID());
							builder.append(System.getProperty("line.separator"));
						}
					} catch (java.sql.SQLException e) {
					}

					{
						Collection<ModificationKeyUsageBean> usageBeans = modificationKeyBean
								.getModificationKeyUsages();

						// Unlike the surrounding collections this one has no null check, so
						// getModificationKeyUsages must return a non-null collection for every
						// key. Usages are tried even when their key failed to insert.
						for (ModificationKeyUsageBean usageBean : usageBeans) {
							try {
								rc += modificationKeyUsageDao.create(usageBean);
								if (exception) {
									builder.append("Modification Key Usage ");
									builder.append(usageBean.getUsageID());
									builder.append("\t(Modification Key ");
									builder.append(modificationKeyBean.getModificationID());
									builder.append(")");
									builder.append(System.getProperty("line.separator"));
								}
							} catch (java.sql.SQLException e) {
							}

						}
					}
				}
			}
		}

		{
			Collection<ModificationKeyTemplateBean> modificationKeyTemplateBeans = exportedProduct
					.getModificationKeyTemplates();

			if (modificationKeyTemplateBeans != null) {
				for (ModificationKeyTemplateBean modificationKeyTemplateBean : modificationKeyTemplateBeans) {
					try {
						rc += modificationKeyTemplateDao.create(modificationKeyTemplateBean);
						if (exception) {
							builder.append("Modification Key Template ");
							builder.append(modificationKeyTemplateBean.getTemplateID());
							builder.append(System.getProperty("line.separator"));
						}
					} catch (java.sql.SQLException e) {
					}

				}
			}

		}

		{
			Collection<ModificationKeyGenerationSettingsBean> generationSettingsBeans = exportedProduct
					.getModificationKeyGenerationSettings();

			if (generationSettingsBeans != null) {
				for (ModificationKeyGenerationSettingsBean generationSettingsBean : generationSettingsBeans) {
					try {
						rc += modificationKeyGenerationSettingsDao.create(generationSettingsBean);
						if (exception) {
							builder.append("Modification Key Generation Setting ");
							builder.append(generationSettingsBean.getSettingsID());
							builder.append(System.getProperty("line.separator"));
						}
					} catch (java.sql.SQLException e) {
					}

				}
			}

		}

		// The list is written only when the product insert failed and at least one child row was
		// created. For example, if the product fails and two templates plus three licenses
		// succeed, rc is 5 and five lines go to the file. A successful restore writes nothing.
		if (exception && rc > 0 && builder.length() > 0) {
			try {
				// This overwrites any earlier list for the same product ID. A failed write is
				// ignored and leaves rc unchanged.
				FileUtils.writeStringToFile(file, builder.toString(), Charset.forName("UTF-8"));
			} catch (IOException ex) {
			}
		}

		return rc;
	}

	/**
	 * The plain getters return the field as it stands, which is null if it has not been assigned.
	 */
	public Dao<CategoryBean, Long> getCategoryDao() {
		return categoryDao;
	}

	public Dao<ProductBean, Long> getProductDao() {
		return productDao;
	}

	public Dao<LicenseTemplateBean, Long> getLicenseTemplateDao() {
		return licenseTemplateDao;
	}

	/**
	 * The getter name is singular while the field name is plural; both refer to the same DAO.
	 */
	public Dao<LicenseGenerationSettingsBean, Long> getLicenseGenerationSettingDao() {
		return licenseGenerationSettingsDao;
	}

	public Dao<LicenseBean, Long> getLicenseDao() {
		return licenseDao;
	}

	public Dao<ModificationKeyBean, Long> getModificationKeyDao() {
		return modificationKeyDao;
	}

	public Dao<ModificationKeyTemplateBean, Long> getModificationKeyTemplateDao() {
		return modificationKeyTemplateDao;
	}

	public Dao<ModificationKeyUsageBean, Long> getModificationKeyUsageDao() {
		return modificationKeyUsageDao;
	}

	public Dao<ModificationKeyGenerationSettingsBean, Long> getModificationKeyGenerationSettingsBeanDao() {
		return modificationKeyGenerationSettingsDao;
	}

	public Dao<ModificationKeyBean, String> getModificationKeySearchDao() {
		return modificationKeyByKeyDao;
	}

	public Dao<OnlineKeyUsageBean, String> getOnlineKeyUsageSearchDao() {
		return onlineKeyUsageByKeyDao;
	}

	public Dao<LicenseBean, String> getLicenseSearchDao() {
		return licenseByKeyDao;
	}

	public Dao<ActivationBean, String> getActivationSearchDao() {
		return activationByKeyDao;
	}

	public Dao<ActivationBean, Long> getActivationDao() {
		return activationDao;
	}

	public Dao<UserBean, Long> getUserDao() {
		return userDao;
	}

	public Dao<LogBean, Long> getLogDao() {
		return logDao;
	}

	/**
	 * The only getter that builds its DAO on first use. If createDao throws, the error is logged
	 * and null is returned, and the next call tries again.
	 */
	public Dao<ALGASSettingsBean, Long> getALGASDao() {

		if (algasSettingsDao == null) {
			try {

				algasSettingsDao = DaoManager.createDao(connectionSource, ALGASSettingsBean.class);
			} catch (java.sql.SQLException e) {
				logger.error("LocalDatabaseActions102", e);
			}
		}

		return algasSettingsDao;
	}

	public Dao<OnlineKeyUsageBean, Long> getOnlineKeyUsageDao() {
		return onlineKeyUsageDao;
	}

	public Dao<ProductUpdateMessageBean, Long> getProductUpdateMessageDao() {
		return productUpdateMessageDao;
	}

	public Dao<LicenseMessageReadBean, Long> getLicenseMessageReadDao() {
		return licenseMessageReadDao;
	}

	public Dao<LicenseNotesBean, Long> getLicenseNotesDao() {
		return licenseNotesDao;
	}

	public Dao<LicenseTrackBean, Long> getLicenseTrackDao() {
		return licenseTrackDao;
	}

	public Dao<LicenseMessageBean, Long> getLicenseMessageDao() {
		return licenseMessageDao;
	}

	public Dao<ProductUpdateMessageReadBean, Long> getProductUpdateMessageReadDao() {
		return productUpdateMessageReadDao;
	}

	public Dao<ALGASAccessFailListBean, Long> getALGASAccessFailListBeanDao() {
		return algasAccessFailListDao;
	}

	public Dao<ALGASAccessSuccessListBean, Long> getALGASAccessSuccessListBeanDao() {
		return algasAccessSuccessListDao;
	}

	public Dao<ALGASBlockListBean, Long> getALGASBlockListBeanDao() {
		return algasBlockListDao;
	}

	public Dao<ALGASAccessFailListBean, String> getALGASAccessFailListBeanSTRDao() {
		return algasAccessFailListByKeyDao;
	}

	public Dao<ALGASAccessSuccessListBean, String> getALGASAccessSuccessListBeanSTRDao() {
		return algasAccessSuccessListByKeyDao;
	}

	public Dao<ALGASBlockListBean, String> getALGASBlockListBeanSTRDao() {
		return algasBlockListByKeyDao;
	}

	public Dao<ALGASBlockListBean, Integer> getALGASBlockListBeanIntegerDao() {
		return algasBlockListByIdDao;
	}

	public Dao<ALGASNotificationSettingsBean, Long> getAlgasNotificationSettingsDao() {
		return algasNotificationSettingsDao;
	}

	public Dao<ALGASUserNotificationSMTPSettingsBean, Long> getAlgasUserNotificationSMTPSettingsDao() {
		return algasUserNotificationSmtpSettingsDao;
	}

	/**
	 * Each table check sits in its own try, so an error in one, including a NullPointerException
	 * from an unassigned DAO field, is swallowed and the remaining tables are still checked. Only
	 * the default category insert at the end can reach the outer SQLException handler.
	 */
	private void createTables() {
		try {

			// Create Tables
			{
				try {
					// The settings row is seeded only when its table is newly created here, so an
					// existing database keeps its stored version and type.
					if (license4JSettingsDao.isTableExists() == false) {
						TableUtils.createTable(connectionSource, License4JSettingsBean.class);
						License4JSettingsBean settingsBean = new License4JSettingsBean();
						settingsBean.setLicense4JSettingsID(0L);
						// The row gets ID 0 and version 468. The type is copied from
						// clientOptions, or else taken from the JDBC URL prefix.
						settingsBean.setDatabaseVersion(468);
						if (clientOptions != null) {
							settingsBean.setDatabaseType(clientOptions.getSelectedDatabaseType());
						} else if (jdbcUrl != null) {
							// A URL with none of these three prefixes leaves the database type
							// unset on the row.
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
					// Unlike the table checks below, a failure here is logged rather than
					// swallowed.
					logger.error("LocalDatabaseActions110", e);
				}
				try {
					// The category, product, license template and license tables are created for
					// any configuration, even when both clientOptions and jdbcUrl are null.
					if (categoryDao.isTableExists() == false) {
						TableUtils.createTable(connectionSource, CategoryBean.class);
					}
				} catch (Exception e) {
				}
				try {
					if (productDao.isTableExists() == false) {
						TableUtils.createTable(connectionSource, ProductBean.class);
					}
				} catch (Exception e) {
				}
				try {
					if (licenseTemplateDao.isTableExists() == false) {
						TableUtils.createTable(connectionSource, LicenseTemplateBean.class);
					}
				} catch (Exception e) {
				}
				try {
					if (licenseDao.isTableExists() == false) {
						TableUtils.createTable(connectionSource, LicenseBean.class);
					}
				} catch (Exception e) {
				}
				// All remaining tables, including the ALGAS, message, notes and tracking tables,
				// are created only when options or a URL are configured.
				if (clientOptions != null || jdbcUrl != null) {
					try {
						if (licenseGenerationSettingsDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, LicenseGenerationSettingsBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (activationDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, ActivationBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (logDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, LogBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (algasSettingsDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, ALGASSettingsBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (onlineKeyUsageDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, OnlineKeyUsageBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (modificationKeyDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, ModificationKeyBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (modificationKeyTemplateDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, ModificationKeyTemplateBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (modificationKeyUsageDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, ModificationKeyUsageBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (modificationKeyGenerationSettingsDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, ModificationKeyGenerationSettingsBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (algasAccessSuccessListDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, ALGASAccessSuccessListBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (algasAccessFailListDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, ALGASAccessFailListBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (algasBlockListDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, ALGASBlockListBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (productUpdateMessageDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, ProductUpdateMessageBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (productUpdateMessageReadDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, ProductUpdateMessageReadBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (licenseMessageDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, LicenseMessageBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (licenseMessageReadDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, LicenseMessageReadBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (licenseNotesDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, LicenseNotesBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (licenseTrackDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, LicenseTrackBean.class);
						}
					} catch (Exception e) {
					}

					try {
						if (algasNotificationSettingsDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, ALGASNotificationSettingsBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (algasUserNotificationSmtpSettingsDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, ALGASUserNotificationSMTPSettingsBean.class);
						}
					} catch (Exception e) {
					}

				}

				// User and permission tables are created only for a JDBC URL containing this exact
				// substring. A connection configured through clientOptions alone never gets them.
				if (jdbcUrl != null && jdbcUrl.contains("y2428")) {
					try {
						if (userDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, UserBean.class);
						}
					} catch (Exception e) {
					}
					try {
						if (userPermissionDao.isTableExists() == false) {
							TableUtils.createTable(connectionSource, UserPermissionBean.class);
						}
					} catch (Exception e) {
					}
				}

				{
					// A category named "Database Storage" with ID 0 is inserted on every call,
					// after all tables are checked. A SQLException from this create is logged
					// under LocalDatabaseActions101.
					CategoryBean category = new CategoryBean();
					category.setCategoryName("Database Storage");
					category.setCategoryID(0L);
					categoryDao.create(category);
				}
			}

		} catch (java.sql.SQLException e) {
			logger.error("LocalDatabaseActions101", e);
		}
	}

	/**
	 * The new options are stored before the old connection is torn down, so the initializeDatabase
	 * call at the end sees them.
	 */
	public void setOptionsBean(ClientOptionsBean clientOptions) {
		this.clientOptions = clientOptions;

		if (connectionSource != null) {
			// DaoManager caches DAOs per connection source and class. Clearing the cache before
			// closing stops later lookups from returning DAOs bound to the closed source.
			DaoManager.clearCache();

			try {
				// A failure to close is only logged, and setup with the new options still
				// proceeds.
				connectionSource.close();
			} catch (Exception e) {
				logger.error("LocalDatabaseActions103", e);
			}
		}

		this.initializeDatabase();
	}

}
