/*
 * Maps one lease of an online key to the "onlinekeyusage" table and turns it into a CSV row. A row
 * holds the license link, the client's ID, host name, operating system and source IP, the key
 * text, the lease and last-connect times, a deleted flag and extra info. ORMLite loads the license
 * when the row is read, and Jackson omits that back link from JSON. Every setter except setLicense
 * reports the old and new value through propertySupport, and printCSVLine reads the fields
 * directly in a fixed order.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * One row of the "onlinekeyusage" table: one lease of an online key by a client. Raw SQL in the
 * server names the columns usageID, licenseID, leaseTime, lastConnectTime and deleted.
 */
@DatabaseTable(tableName = "onlinekeyusage")
public class OnlineKeyUsageBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	@DatabaseField(id = true)
	private long usageID;
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "licenseID", index = true)
	@JsonBackReference("OnlineKeyLicense")
	private LicenseBean license;
	@DatabaseField
	private long clientID;
	@DatabaseField
	private String hostname;
	@DatabaseField
	private String os;
	@DatabaseField
	private String fromIP;
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String key;
	@DatabaseField
	private long leaseTime;
	@DatabaseField
	private long lastConnectTime;
	/**
	 * Indexed, so queries that select rows by this flag can use the index; a new bean starts with
	 * false.
	 */
	@DatabaseField(index = true)
	private boolean deleted;
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String additionalInfo;

	public OnlineKeyUsageBean() {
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

	public long getClientID() {
		return clientID;
	}

	public void setClientID(long clientID) {
		long oldClientID = this.clientID;
		this.clientID = clientID;
		propertySupport.firePropertyChange("clientID", oldClientID, this.clientID);
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		String oldHostname = this.hostname;
		this.hostname = hostname;
		propertySupport.firePropertyChange("hostname", oldHostname, this.hostname);
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		String oldOs = this.os;
		this.os = os;
		propertySupport.firePropertyChange("os", oldOs, this.os);
	}

	public String getFromIP() {
		return fromIP;
	}

	public void setFromIP(String fromIP) {
		String oldFromIP = this.fromIP;
		this.fromIP = fromIP;
		propertySupport.firePropertyChange("fromIP", oldFromIP, this.fromIP);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		String oldKey = this.key;
		this.key = key;
		propertySupport.firePropertyChange("key", oldKey, this.key);
	}

	public long getLeaseTime() {
		return leaseTime;
	}

	public void setLeaseTime(long leaseTime) {
		long oldLeaseTime = this.leaseTime;
		this.leaseTime = leaseTime;
		propertySupport.firePropertyChange("leaseTime", oldLeaseTime, this.leaseTime);
	}

	public long getLastConnectTime() {
		return lastConnectTime;
	}

	public void setLastConnectTime(long lastConnectTime) {
		long oldLastConnectTime = this.lastConnectTime;
		this.lastConnectTime = lastConnectTime;
		propertySupport.firePropertyChange("lastConnectTime", oldLastConnectTime, this.lastConnectTime);
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		boolean oldDeleted = this.deleted;
		this.deleted = deleted;
		propertySupport.firePropertyChange("deleted", oldDeleted, this.deleted);
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		String oldAdditionalInfo = this.additionalInfo;
		this.additionalInfo = additionalInfo;
		propertySupport.firePropertyChange("additionalInfo", oldAdditionalInfo, this.additionalInfo);
	}

	/**
	 * One CSV row in the column order of LicenseBean.getOnlineKeyUsageCsvHeader(), ending with the
	 * platform line separator. The duration is lastConnectTime minus leaseTime.
	 */
	public String printCSVLine() {
		// For example, clientID 7, hostname pc1, os Linux, fromIP h1, additionalInfo x,y,
		// leaseTime 1000 and lastConnectTime 61000 give 7,pc1,Linux,h1,"x,y",1000,61000,60000
		// followed by the line separator.
		StringBuilder rowBuilder = new StringBuilder();
		rowBuilder.append(clientID);
		rowBuilder.append(",");
		// escapeCsv leaves a value with no comma, double quote, CR or LF as it is. Otherwise it
		// wraps the value in double quotes and doubles any inner quotes: a hostname of a,b is
		// written as "a,b" and say "hi" as "say ""hi""". The numeric fields need no escaping
		// because a long prints with no comma.
		rowBuilder.append(StringEscapeUtils.escapeCsv(hostname));
		rowBuilder.append(",");
		rowBuilder.append(StringEscapeUtils.escapeCsv(os));
		rowBuilder.append(",");
		rowBuilder.append(StringEscapeUtils.escapeCsv(fromIP));
		rowBuilder.append(",");
		rowBuilder.append(StringEscapeUtils.escapeCsv(additionalInfo));
		rowBuilder.append(",");
		rowBuilder.append(leaseTime);
		rowBuilder.append(",");
		rowBuilder.append(lastConnectTime);
		rowBuilder.append(",");
		// The difference is computed fresh from the two fields on each call, so it is negative if
		// lastConnectTime is below leaseTime, for example when only the lease time was set.
		rowBuilder.append(lastConnectTime - leaseTime);
		// The separator is the platform's, so rows end in CR LF on Windows and LF elsewhere, and a
		// file's line endings depend on the system that writes it.
		rowBuilder.append(System.getProperty("line.separator"));
		return rowBuilder.toString();
	}
}
