/*
 * Maps one tracked key/value pair of a license to the "licensetrack" table. The indexed licenseID
 * column holds the owning license's ID, and Jackson omits that back link when writing JSON. The
 * value is long text, so it is not held to ORMLite's default string column width, while the key
 * is. lastUpdate is a plain long that this class never sets itself; callers store the time with
 * setLastUpdate.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * One key/value pair of license use tracking, with the time it was last updated.
 */
@DatabaseTable(tableName = "licensetrack")
public class LicenseTrackBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * The column keeps the name tID; its accessors are gettID and settID, which JavaBeans
	 * introspection reads as the property tID.
	 */
	@DatabaseField(id = true)
	private long tID;
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "licenseID", index = true)
	@JsonBackReference("LicenseTrackLicense")
	private LicenseBean license;
	@DatabaseField
	private String key;
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String value;
	@DatabaseField
	private long lastUpdate;

	public LicenseTrackBean() {
		// ID is taken from the current time
		tID = System.currentTimeMillis();
	}

	public long gettID() {
		return tID;
	}

	public void settID(long tID) {
		long oldTID = this.tID;
		this.tID = tID;
		propertySupport.firePropertyChange("tID", oldTID, this.tID);
	}

	public LicenseBean getLicense() {
		return license;
	}

	public void setLicense(LicenseBean license) {
		this.license = license;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		String oldKey = this.key;
		this.key = key;
		propertySupport.firePropertyChange("key", oldKey, this.key);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		String oldValue = this.value;
		this.value = value;
		propertySupport.firePropertyChange("value", oldValue, this.value);
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		long oldLastUpdate = this.lastUpdate;
		this.lastUpdate = lastUpdate;
		propertySupport.firePropertyChange("lastUpdate", oldLastUpdate, this.lastUpdate);
	}
}
