/*
 * Maps one license activation to ORMLite columns and links it back to its LicenseBean, from which
 * printCSVLine reads the license and product IDs when building an export row. The scalar setters
 * report every change, with old and new values, through the propertySupport inherited from
 * BaseBean, while the license link is set without an event. A Jackson back reference keeps JSON
 * output from looping between a license and its activations.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * One row of the "activations" table: an activation of a license on one computer. The license
 * link is stored under "licenseID", which deletes of a license name.
 */
@DatabaseTable(tableName = "activations")
public class ActivationBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * Primary key supplied by the code rather than the database; the constructor fills it, and
	 * setActivationID can replace it before the row is first saved.
	 */
	@DatabaseField(id = true)
	private long activationID;
	/**
	 * Only the licenseID column is stored; foreignAutoRefresh has ORMLite populate the whole
	 * license when the activation is read, and the back reference makes Jackson skip this field
	 * when writing JSON and restore it from the owning license when reading.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "licenseID", index = true)
	@JsonBackReference("ActivationLicense")
	private LicenseBean license;
	/**
	 * LONG_STRING is used here and for hardwareID because both values can exceed an ordinary
	 * string column.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String activationString;
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String hardwareID;
	@DatabaseField
	private String hostname;
	@DatabaseField
	private String activationOS;
	@DatabaseField
	private String activationFrom;
	/**
	 * Kept as a plain number and written to the CSV row unchanged.
	 */
	@DatabaseField
	private int activationSource;
	/**
	 * This flag and the two timestamps that follow are stored but left out of the CSV row.
	 */
	@DatabaseField
	private boolean deactivated;
	@DatabaseField
	private long activationDateTime;
	@DatabaseField
	private long deactivationDateTime;

	public ActivationBean() {
		// ID is taken from the current time
		activationID = System.currentTimeMillis();
	}

	public long getActivationID() {
		return activationID;
	}

	public void setActivationID(long activationID) {
		long oldActivationID = this.activationID;
		this.activationID = activationID;
		propertySupport.firePropertyChange("activationID", oldActivationID, this.activationID);
	}

	public LicenseBean getLicense() {
		return license;
	}

	/**
	 * No property change is fired here, unlike the scalar setters, so listeners do not see the
	 * license being replaced.
	 */
	public void setLicense(LicenseBean license) {
		this.license = license;
	}

	public String getActivationString() {
		return activationString;
	}

	public void setActivationString(String activationString) {
		String oldActivationString = this.activationString;
		this.activationString = activationString;
		propertySupport.firePropertyChange("activationString", oldActivationString, this.activationString);
	}

	public String getHardwareID() {
		return hardwareID;
	}

	public void setHardwareID(String hardwareID) {
		String oldHardwareID = this.hardwareID;
		this.hardwareID = hardwareID;
		propertySupport.firePropertyChange("hardwareID", oldHardwareID, this.hardwareID);
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		String oldHostname = this.hostname;
		this.hostname = hostname;
		propertySupport.firePropertyChange("hostname", oldHostname, this.hostname);
	}

	public String getActivationOS() {
		return activationOS;
	}

	public void setActivationOS(String activationOS) {
		String oldActivationOS = this.activationOS;
		this.activationOS = activationOS;
		propertySupport.firePropertyChange("activationOS", oldActivationOS, this.activationOS);
	}

	public String getActivationFrom() {
		return activationFrom;
	}

	public void setActivationFrom(String activationFrom) {
		String oldActivationFrom = this.activationFrom;
		this.activationFrom = activationFrom;
		propertySupport.firePropertyChange("activationFrom", oldActivationFrom, this.activationFrom);
	}

	public int getActivationSource() {
		return activationSource;
	}

	public void setActivationSource(int activationSource) {
		int oldActivationSource = this.activationSource;
		this.activationSource = activationSource;
		propertySupport.firePropertyChange("activationSource", oldActivationSource, this.activationSource);
	}

	public boolean isDeactivated() {
		return deactivated;
	}

	public void setDeactivated(boolean deactivated) {
		boolean oldDeactivated = this.deactivated;
		this.deactivated = deactivated;
		propertySupport.firePropertyChange("deactivated", oldDeactivated, this.deactivated);
	}

	public long getActivationDateTime() {
		return activationDateTime;
	}

	public void setActivationDateTime(long activationDateTime) {
		long oldActivationDateTime = this.activationDateTime;
		this.activationDateTime = activationDateTime;
		propertySupport.firePropertyChange("activationDateTime", oldActivationDateTime, this.activationDateTime);
	}

	public long getDeactivationDateTime() {
		return deactivationDateTime;
	}

	public void setDeactivationDateTime(long deactivationDateTime) {
		long oldDeactivationDateTime = this.deactivationDateTime;
		this.deactivationDateTime = deactivationDateTime;
		propertySupport.firePropertyChange("deactivationDateTime", oldDeactivationDateTime, this.deactivationDateTime);
	}

	/**
	 * One CSV row in the column order of LicenseBean.getActivationCsvHeader(), ending with the
	 * platform line separator.
	 */
	public String printCSVLine() {
		StringBuilder rowBuilder = new StringBuilder();
		rowBuilder.append(activationID);
		rowBuilder.append(",");
		// A missing license leaves the license and product columns empty but keeps their commas,
		// so each row still has nine columns.
		rowBuilder.append(license != null ? license.getLicenseID() : "");
		rowBuilder.append(",");
		// The product is checked on its own because a license can be present without a product.
		rowBuilder.append(license != null && license.getProduct() != null ? license.getProduct().getProductID() : "");
		rowBuilder.append(",");
		// Free-text values pass through escapeCsv, which wraps a value containing a comma, quote
		// or line break in quotes and doubles inner quotes; for example, host a,b is written as
		// "a,b".
		rowBuilder.append(StringEscapeUtils.escapeCsv(hostname));
		rowBuilder.append(",");
		rowBuilder.append(StringEscapeUtils.escapeCsv(hardwareID));
		rowBuilder.append(",");
		// Numeric values cannot contain separators, so they are appended without escaping.
		rowBuilder.append(activationSource);
		rowBuilder.append(",");
		rowBuilder.append(StringEscapeUtils.escapeCsv(activationOS));
		rowBuilder.append(",");
		rowBuilder.append(StringEscapeUtils.escapeCsv(activationFrom));
		rowBuilder.append(",");
		// The activation string is the last column and is appended as it is.
		rowBuilder.append(activationString);
		// The platform line separator gives CRLF on Windows and LF elsewhere, so the exported rows
		// follow the host's line endings.
		rowBuilder.append(System.getProperty("line.separator"));
		return rowBuilder.toString();
	}
}
