/*
 * ORMLite maps this entity to the users table, with scalar columns for identity, login, quota and
 * count data. It also has two foreign collections, permissions and logs, which ORMLite fills from
 * the rows that reference this user. The constructor gives every new bean a clock-based ID and an
 * encoded random password before any setter runs. Each setter fires a property change with old and
 * new values through BaseBean's propertySupport. The Jackson managed-reference annotations mark
 * both collections as the forward side of named reference pairs.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.license4j.crypto.BackupCipher;

import java.security.SecureRandom;
import java.util.Collection;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.log4j.Logger;

@DatabaseTable(tableName = "users")
public class UserBean extends BaseBean{
	private static Logger logger = Logger.getRootLogger();
	
	/**
	 * The application supplies this primary key rather than the database. The constructor uses the
	 * current time in milliseconds, so two users constructed in the same millisecond get the same
	 * value unless a caller changes one.
	 */
	@DatabaseField(id = true)
	private long userID;
	@DatabaseField(index = true)
	private String userName;
	/**
	 * Indexed for lookups. The constructor stores a cipher-encoded value, while setUserPassword
	 * stores whatever string it is given.
	 */
	@DatabaseField(index = true)
	private String userPassword;
	@DatabaseField
	private String userFullName;
	@DatabaseField
	private String userEMail;
	@DatabaseField
	private String userCompany;
	@DatabaseField
	private String userCountry;
	@DatabaseField
	private String lastLoginFrom;
	@DatabaseField
	private String clientVersion;
	@DatabaseField
	private long lastLoginTime;
	/**
	 * Zero unless set. The field stores the raw long passed to setExpireDate.
	 */
	@DatabaseField
	private long expireDate = 0;
	/**
	 * Zero until set, like the license, product and notification counters below.
	 */
	@DatabaseField
	private int maxAllowedLicenseCount = 0;
	/**
	 * Ordered by the userPermissonID column, with that exact spelling. On a newly constructed bean
	 * it stays null unless setUserPermissions assigns it or ORMLite populates it on retrieval.
	 */
	@ForeignCollectionField(orderColumnName = "userPermissonID")
    @JsonManagedReference("UserPermissionUser")
    private Collection<UserPermissionBean> userPermissions;
	/**
	 * orderAscending = false makes logs come back with the highest logID first.
	 */
	@ForeignCollectionField(orderColumnName = "logID", orderAscending = false)
    @JsonManagedReference("LogUser")
    private Collection<LogBean> logs;
	@DatabaseField
	private int licenseCount = 0;
	@DatabaseField
	private int productCount;
	@DatabaseField
	private int expireNotificationSent;
	
	/**
	 * Builds a 10-character password from the full character range (start and end are both 0),
	 * keeping only letters and digits, drawn with SecureRandom. The cipher then encodes it. If
	 * that throws, the password stays null and the error is logged.
	 */
	public UserBean() {
		this.userID = System.currentTimeMillis();
		try {
			this.userPassword = BackupCipher.encode(RandomStringUtils.random(10, 0, 0, true, true, null, new SecureRandom()));
		} catch (Exception e) {
			logger.error("UserBean101", e);
		}
	}
	
	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		long oldUserID = this.userID;
		this.userID = userID;
		this.propertySupport.firePropertyChange("userID", oldUserID, this.userID);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		String oldUserName = this.userName;
		this.userName = userName;
		this.propertySupport.firePropertyChange("userName", oldUserName, this.userName);
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		String oldUserPassword = this.userPassword;
		this.userPassword = userPassword;
		this.propertySupport.firePropertyChange("userPassword", oldUserPassword, this.userPassword);
	}
	
	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		String oldUserFullName = this.userFullName;
		this.userFullName = userFullName;
		this.propertySupport.firePropertyChange("userFullName", oldUserFullName, this.userFullName);
	}

	public String getUserEMail() {
		return userEMail;
	}

	public void setUserEMail(String userEMail) {
		String oldUserEMail = this.userEMail;
		this.userEMail = userEMail;
		this.propertySupport.firePropertyChange("userEMail", oldUserEMail, this.userEMail);
	}
	

	public String getUserCompany() {
		return userCompany;
	}

	public void setUserCompany(String userCompany) {
		String oldUserCompany = this.userCompany;
		this.userCompany = userCompany;
		this.propertySupport.firePropertyChange("userCompany", oldUserCompany, this.userCompany);
	}

	public String getUserCountry() {
		return userCountry;
	}

	public void setUserCountry(String userCountry) {
		String oldUserCountry = this.userCountry;
		this.userCountry = userCountry;
		this.propertySupport.firePropertyChange("userCountry", oldUserCountry, this.userCountry);
	}
	
	public String getLastLoginFrom() {
		return lastLoginFrom;
	}

	public void setLastLoginFrom(String lastLoginFrom) {
		String oldLastLoginFrom = this.lastLoginFrom;
		this.lastLoginFrom = lastLoginFrom;
		this.propertySupport.firePropertyChange("lastLoginFrom", oldLastLoginFrom, this.lastLoginFrom);
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		long oldLastLoginTime = this.lastLoginTime;
		this.lastLoginTime = lastLoginTime;
		this.propertySupport.firePropertyChange("lastLoginTime", oldLastLoginTime, this.lastLoginTime);
	}
		
	public Collection<UserPermissionBean> getUserPermissions() {
		return userPermissions;
	}
	
	public long getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(long expireDate) {
		long oldExpireDate = this.expireDate;
		this.expireDate = expireDate;
		this.propertySupport.firePropertyChange("expireDate", oldExpireDate, this.expireDate);
	}
	
	public int getMaxAllowedLicenseCount() {
		return maxAllowedLicenseCount;
	}

	public void setMaxAllowedLicenseCount(int maxAllowedLicenseCount) {
		int oldMaxAllowedLicenseCount = this.maxAllowedLicenseCount;
		this.maxAllowedLicenseCount = maxAllowedLicenseCount;
		this.propertySupport.firePropertyChange("maxAllowedLicenseCount", oldMaxAllowedLicenseCount, this.maxAllowedLicenseCount);
	}

	/**
	 * Replaces the whole collection reference and fires a change with the old and new collections.
	 * Individual elements are not compared.
	 */
	public void setUserPermissions(Collection<UserPermissionBean> userPermissions) {
		Collection<UserPermissionBean> oldUserPermissions = this.userPermissions;
		this.userPermissions = userPermissions;
		this.propertySupport.firePropertyChange("userPermissions", oldUserPermissions, this.userPermissions);
	}

	public Collection<LogBean> getLogs() {
		return logs;
	}

	/**
	 * Like setUserPermissions, this swaps the collection reference and notifies listeners with
	 * both references.
	 */
	public void setLogs(Collection<LogBean> logs) {
		Collection<LogBean> oldLogs = this.logs;
		this.logs = logs;
		this.propertySupport.firePropertyChange("logs", oldLogs, this.logs);
	}

	public int getLicenseCount() {
		return licenseCount;
	}

	public void setLicenseCount(int licenseCount) {
		int oldLicenseCount = this.licenseCount;
		this.licenseCount = licenseCount;
		this.propertySupport.firePropertyChange("licenseCount", oldLicenseCount, this.licenseCount);
	}

	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		int oldProductCount = this.productCount;
		this.productCount = productCount;
		this.propertySupport.firePropertyChange("productCount", oldProductCount, this.productCount);
	}

	public int getExpireNotificationSent() {
		return expireNotificationSent;
	}

	/**
	 * The event is named expireNotificationSent and carries the previous and new int values.
	 */
	public void setExpireNotificationSent(int expireNotificationSent) {
		int oldExpireSendNotifiaction = this.expireNotificationSent;
		this.expireNotificationSent = expireNotificationSent;
		this.propertySupport.firePropertyChange("expireNotificationSent", oldExpireSendNotifiaction, this.expireNotificationSent);
	}

	public String getClientVersion() {
		return clientVersion;
	}

	/**
	 * Stored as given; any format is up to the caller.
	 */
	public void setClientVersion(String clientVersion) {
		String oldClientVersion = this.clientVersion;
		this.clientVersion = clientVersion;
		this.propertySupport.firePropertyChange("clientVersion", oldClientVersion, this.clientVersion);
	}
	
	
}
