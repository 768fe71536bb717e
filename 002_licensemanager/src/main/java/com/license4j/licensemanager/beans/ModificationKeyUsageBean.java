/*
 * Maps one use of a modification key on a license to the "modificationkeyusage" table: the key
 * text, host name, source IP, operating system and usage time. It links to both the license and
 * the modification key through two indexed foreign columns. ORMLite loads both objects when a
 * usage row is read, and Jackson leaves both back links out of JSON. Every setter except the two
 * link setters reports the old and new value through propertySupport.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * One use of a modification key on a license. Deletes name the columns "licenseID" and
 * "modificationID".
 */
@DatabaseTable(tableName = "modificationkeyusage")
public class ModificationKeyUsageBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * The key comes from the construction time, so it is not the same as usageTime, which callers
	 * set separately.
	 */
	@DatabaseField(id = true)
	private long usageID;
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "licenseID", index = true)
	@JsonBackReference("ModificationKeyUsageLicense")
	private LicenseBean license;
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "modificationID", index = true)
	@JsonBackReference("ModificationKeyUsageModificationKey")
	private ModificationKeyBean modificationKey;
	/**
	 * Long text, so keys longer than the default string column width fit.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String key;
	@DatabaseField
	private String hostname;
	@DatabaseField
	private String fromIP;
	@DatabaseField
	private String os;
	/**
	 * Starts at 0 in a new bean; nothing in this class fills it in.
	 */
	@DatabaseField
	private long usageTime;

	public ModificationKeyUsageBean() {
		// ID is taken from the current time
		usageID = System.currentTimeMillis();
	}

	public long getUsageID() {
		return usageID;
	}

	public void setUsageID(long usageID) {
		long oldUsageID = this.usageID;
		this.usageID = usageID;
		propertySupport.firePropertyChange("usageID", oldUsageID, this.usageID);
	}

	public LicenseBean getLicense() {
		return license;
	}

	public void setLicense(LicenseBean license) {
		this.license = license;
	}

	public ModificationKeyBean getModificationKey() {
		return modificationKey;
	}

	/**
	 * Sets the link without a property change event, as setLicense does.
	 */
	public void setModificationKey(ModificationKeyBean modificationKey) {
		this.modificationKey = modificationKey;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		String oldKey = this.key;
		this.key = key;
		propertySupport.firePropertyChange("key", oldKey, this.key);
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		String oldHostname = this.hostname;
		this.hostname = hostname;
		propertySupport.firePropertyChange("hostname", oldHostname, this.hostname);
	}

	public String getFromIP() {
		return fromIP;
	}

	public void setFromIP(String fromIP) {
		String oldFromIP = this.fromIP;
		this.fromIP = fromIP;
		propertySupport.firePropertyChange("fromIP", oldFromIP, this.fromIP);
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		String oldOs = this.os;
		this.os = os;
		propertySupport.firePropertyChange("os", oldOs, this.os);
	}

	public long getUsageTime() {
		return usageTime;
	}

	public void setUsageTime(long usageTime) {
		long oldUsageTime = this.usageTime;
		this.usageTime = usageTime;
		propertySupport.firePropertyChange("usageTime", oldUsageTime, this.usageTime);
	}
}
