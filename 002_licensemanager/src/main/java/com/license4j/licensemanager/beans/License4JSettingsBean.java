/*
 * Maps one ORMLite table row to a bean whose setters report each change with its old value through
 * propertySupport.
 */
package com.license4j.licensemanager.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * Settings row 0 holds the version of the database schema and the database type.
 */
@DatabaseTable(tableName = "license4jsettings")
public class License4JSettingsBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * ORMLite does not generate this primary key. A new bean already holds 0, the key of the
	 * settings row.
	 */
	@DatabaseField(id = true)
	private long license4JSettingsID;
	/**
	 * The schema version is not compared anywhere in this class; it is stored as set.
	 */
	@DatabaseField
	private int databaseVersion;
	/**
	 * Free text; nothing here checks it against known database types.
	 */
	@DatabaseField
	private String databaseType;

	public long getLicense4JSettingsID() {
		return license4JSettingsID;
	}

	public void setLicense4JSettingsID(long license4JSettingsID) {
		long oldLicense4JSettingsID = this.license4JSettingsID;
		this.license4JSettingsID = license4JSettingsID;
		propertySupport.firePropertyChange("license4JSettingsID", oldLicense4JSettingsID, this.license4JSettingsID);
	}

	public int getDatabaseVersion() {
		return databaseVersion;
	}

	public void setDatabaseVersion(int databaseVersion) {
		int oldDatabaseVersion = this.databaseVersion;
		this.databaseVersion = databaseVersion;
		propertySupport.firePropertyChange("databaseVersion", oldDatabaseVersion, this.databaseVersion);
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		String oldDatabaseType = this.databaseType;
		this.databaseType = databaseType;
		propertySupport.firePropertyChange("databaseType", oldDatabaseType, this.databaseType);
	}
}
