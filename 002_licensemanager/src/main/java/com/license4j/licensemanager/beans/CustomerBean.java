/*
 * Holds one customer's contact fields and the number of licenses that share that customer, all
 * filled in by the constructor. The contact fields have getters only, so they stay fixed after
 * construction. licenseCount alone has a setter, and it reports each change with the old value
 * through propertySupport.
 */
package com.license4j.licensemanager.beans;

/**
 * A customer in the customer list: the user fields of a license and the number of licenses with
 * the same customer. Not persisted.
 */
public class CustomerBean extends BaseBean {

	private String userEMail;
	private String userRegisteredTo;
	private String userFullName;
	private String userCompany;
	private String userTelephone;
	private String userFax;
	private String userStreet;
	private String userCity;
	private String userZipCode;
	private String userCountry;
	private int licenseCount;

	/**
	 * Arguments are stored in the order given with no checks, so null or empty strings pass
	 * through unchanged. The compiler would not catch two swapped String arguments.
	 */
	public CustomerBean(String userEMail, String userRegisteredTo, String userFullName, String userCompany,
			String userTelephone, String userFax, String userStreet, String userCity, String userZipCode,
			String userCountry, int licenseCount) {
		this.userEMail = userEMail;
		this.userRegisteredTo = userRegisteredTo;
		this.userFullName = userFullName;
		this.userCompany = userCompany;
		this.userTelephone = userTelephone;
		this.userFax = userFax;
		this.userStreet = userStreet;
		this.userCity = userCity;
		this.userZipCode = userZipCode;
		this.userCountry = userCountry;
		this.licenseCount = licenseCount;
	}

	public String getUserEMail() {
		return userEMail;
	}

	public String getUserRegisteredTo() {
		return userRegisteredTo;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public String getUserCompany() {
		return userCompany;
	}

	public String getUserTelephone() {
		return userTelephone;
	}

	public String getUserFax() {
		return userFax;
	}

	public String getUserStreet() {
		return userStreet;
	}

	public String getUserCity() {
		return userCity;
	}

	public String getUserZipCode() {
		return userZipCode;
	}

	public String getUserCountry() {
		return userCountry;
	}

	public int getLicenseCount() {
		return licenseCount;
	}

	/**
	 * This is the only mutator, so a changed count is the only change that listeners can hear
	 * about.
	 */
	public void setLicenseCount(int licenseCount) {
		int oldLicenseCount = this.licenseCount;
		this.licenseCount = licenseCount;
		propertySupport.firePropertyChange("licenseCount", oldLicenseCount, this.licenseCount);
	}
}
