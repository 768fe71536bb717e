/*
 * Holds one settings record that OrmLite maps to the algassettings table, with one column per
 * annotated field. The record covers a server's identity, its role switches, its e-mail
 * notification switches and SMTP settings, and its access-check thresholds. Every setter except
 * the one for the child collection follows the same three steps: it keeps the old value, assigns
 * the new one, and hands both to the inherited propertySupport under the property's name, so bound
 * listeners see each change. Getters return fields unchanged. The one-to-many child rows arrive
 * through userNotificationSMTPSettings, and the primary key is seeded from the clock when the bean
 * is built.
 */
package com.license4j.licensemanager.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * One row per running server (keyed by algasHID and catalinaBase): its roles, notification
 * mail settings and access protection.
 */
@DatabaseTable(tableName = "algassettings")
public class ALGASSettingsBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * With id = true this is the table's primary key, so OrmLite's DAO updates, deletes and id
	 * lookups all locate the row by this value; it is a long because the constructor fills it with
	 * a millisecond timestamp.
	 */
	@DatabaseField(id = true)
	private long algasID;
	/**
	 * LONG_STRING maps to the database's unbounded text type rather than the width-limited string
	 * column that plain String fields get, so long values are stored whole; toString shows this
	 * value in parentheses.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String algasHID;
	/**
	 * Also a LONG_STRING column; toString prints it after algasHID, separated by a comma.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String catalinaBase;
	/**
	 * A plain String column, so OrmLite gives it its default string width (255 unless configured);
	 * toString opens with this value, and a null prints as "null".
	 */
	@DatabaseField
	private String hostname;
	/**
	 * Stored as long text, so no width limit applies to the value written here.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String version;
	/**
	 * Plain string column with the default width, unlike the LONG_STRING fields around it.
	 */
	@DatabaseField
	private String redirectURL;
	/**
	 * LONG_STRING column; the bean stores whatever text it is given and never reads or checks it.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String lkey;
	/**
	 * LONG_STRING column kept beside lkey; like it, nothing in this class inspects the value.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String ltext;
	/**
	 * Primitive int, so a bean that was never assigned one persists 0 rather than null.
	 */
	@DatabaseField
	private int serverID;
	/**
	 * Primitive long with no conversion applied on set or get; an unset bean stores 0.
	 */
	@DatabaseField
	private long deactivationTime;
	/**
	 * Primitive boolean column; starts false on a new bean and is changed only through
	 * setReloadSettings.
	 */
	@DatabaseField
	private boolean reloadSettings;
	/**
	 * Each of the role fields from here on maps to its own boolean column; being primitives they
	 * can never be null, and a freshly constructed bean has every role switched off until a setter
	 * turns it on.
	 */
	@DatabaseField
	private boolean autoGenerationRole;
	@DatabaseField
	private boolean autoActivationRole;
	@DatabaseField
	private boolean manualActivationRole;
	@DatabaseField
	private boolean onlineKeyValidationRole;
	@DatabaseField
	private boolean autoDeactivationRole;
	@DatabaseField
	private boolean manualDeactivationRole;
	@DatabaseField
	private boolean checkAvailabilityRole;
	@DatabaseField
	private boolean modificationRole;
	@DatabaseField
	private boolean manualModificationRole;
	@DatabaseField
	private boolean checkUpdateMessageRole;
	@DatabaseField
	private boolean updateLicenseUseInfoRole;
	@DatabaseField
	private boolean updateLicenseUseTrackingRole;
	/**
	 * Each notification switch from here on is a separate boolean column that starts false, so a
	 * new bean sends for no event until these are set one by one.
	 */
	@DatabaseField
	private boolean notifySuccessfulGeneration;
	@DatabaseField
	private boolean notifyFailedGeneration;
	@DatabaseField
	private boolean notifySuccessfulActivation;
	@DatabaseField
	private boolean notifyFailedActivation;
	@DatabaseField
	private boolean notifySuccessfulReactivation;
	@DatabaseField
	private boolean notifySuccessfulManualActivation;
	@DatabaseField
	private boolean notifySuccessfulManualReactivation;
	@DatabaseField
	private boolean notifyFailedManualActivation;
	@DatabaseField
	private boolean notifyExpiredLicense;
	@DatabaseField
	private boolean notifyMaintenanceExpiredLicense;
	@DatabaseField
	private boolean notifySuccessfulDeactivation;
	@DatabaseField
	private boolean notifyFailedDeactivation;
	@DatabaseField
	private boolean notifySuccessfulManualDeactivation;
	@DatabaseField
	private boolean notifyFailedManualDeactivation;
	@DatabaseField
	private boolean notifySuccessfulModification;
	@DatabaseField
	private boolean notifyFailedModification;
	@DatabaseField
	private boolean notifySuccessfulOnlineKeyValidation;
	@DatabaseField
	private boolean notifyFailedOnlineKeyValidation;
	@DatabaseField
	private boolean notifyFailedAvailabilityCheck;
	@DatabaseField
	private boolean notifyAccessSuccessBlock;
	@DatabaseField
	private boolean notifyAccessSuccessUnBlock;
	@DatabaseField
	private boolean notifyAccessFailBlock;
	@DatabaseField
	private boolean notifyAccessFailUnBlock;
	/**
	 * Primitive int day count, 0 on a new bean; its setter accepts any int, including zero or
	 * negative values, without a range check.
	 */
	@DatabaseField
	private int notifyExpiringLicenseBeforeDays;
	/**
	 * Same storage and lack of bounds as notifyExpiringLicenseBeforeDays, kept as its own column.
	 */
	@DatabaseField
	private int notifyMaintenanceExpiringLicenseBeforeDays;
	/**
	 * The SMTP strings from here to smtpTo are plain string columns with the default width, so
	 * longer values depend on the database's handling of that width.
	 */
	@DatabaseField
	private String smtpHost;
	@DatabaseField
	private String smtpUsername;
	/**
	 * Held and persisted exactly as passed to setSmtpPassword; this class applies no
	 * transformation on the way in or out.
	 */
	@DatabaseField
	private String smtpPassword;
	@DatabaseField
	private String smtpFrom;
	@DatabaseField
	private String smtpTo;
	/**
	 * Unlike the other SMTP strings this one is LONG_STRING, so its column has no width limit.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String smtpFromName;
	/**
	 * Primitive int, 0 on a new bean; no range check is applied when it is set.
	 */
	@DatabaseField
	private int smtpPort;
	@DatabaseField
	private boolean smtpAuth;
	@DatabaseField
	private boolean smtpTLS;
	/**
	 * Two independent boolean switches, one for the success checks and one for the fail checks,
	 * each defaulting to false.
	 */
	@DatabaseField
	private boolean accessSuccessCheckEnable;
	@DatabaseField
	private boolean accessFailCheckEnable;
	/**
	 * The interval, count and block values from here to blockFailTimeInterval are primitive ints
	 * with no unit conversion or bounds in this class, each 0 on a new bean.
	 */
	@DatabaseField
	private int accessSuccessTimeInterval;
	@DatabaseField
	private int accessSucessTimeCount;
	@DatabaseField
	private int blockSuccessTimeInterval;
	@DatabaseField
	private int accessFailTimeInterval;
	@DatabaseField
	private int accessFailTimeCount;
	@DatabaseField
	private int blockFailTimeInterval;
	/**
	 * OrmLite fills this collection when the row is read, with child rows ordered by their
	 * algasusernotificationsmtpID column; a bean made with the constructor leaves it null until
	 * setUserNotificationSMTPSettings runs or the bean is loaded.
	 */
	@ForeignCollectionField(orderColumnName = "algasusernotificationsmtpID")
	private Collection<ALGASUserNotificationSMTPSettingsBean> userNotificationSMTPSettings;

	/**
	 * Because the key is the clock reading in milliseconds, two beans built in the same
	 * millisecond receive the same algasID unless one is changed with setAlgasID before it is
	 * stored.
	 */
	public ALGASSettingsBean() {
		// ID is taken from the current time
		algasID = System.currentTimeMillis();
	}

	public long getAlgasID() {
		return algasID;
	}

	/**
	 * Changing the key after the row exists makes later DAO updates and deletes target the row
	 * with the new key instead, so callers must set it before the first create if they want a
	 * specific value.
	 */
	public void setAlgasID(long algasID) {
		// Capturing the old value before assigning is required; reading it after the assignment
		// would hand listeners the new value twice.
		long oldAlgasID = this.algasID;
		this.algasID = algasID;
		// The property name is a string literal, so renaming the field without editing this
		// literal leaves listeners registered under the old name.
		propertySupport.firePropertyChange("algasID", oldAlgasID, this.algasID);
	}

	public String getAlgasHID() {
		return algasHID;
	}

	/**
	 * Same capture, assign, fire sequence; a null is stored as given, and toString then prints
	 * "null" in its place.
	 */
	public void setAlgasHID(String algasHID) {
		String oldAlgasHID = this.algasHID;
		this.algasHID = algasHID;
		propertySupport.firePropertyChange("algasHID", oldAlgasHID, this.algasHID);
	}

	public String getCatalinaBase() {
		return catalinaBase;
	}

	/**
	 * Stores the value unchanged, with no path normalisation, and reports the change under the
	 * name "catalinaBase".
	 */
	public void setCatalinaBase(String catalinaBase) {
		String oldCatalinaBase = this.catalinaBase;
		this.catalinaBase = catalinaBase;
		propertySupport.firePropertyChange("catalinaBase", oldCatalinaBase, this.catalinaBase);
	}

	public String getHostname() {
		return hostname;
	}

	/**
	 * The value set here becomes the leading part of toString, so changing it changes how the bean
	 * appears wherever it is shown as text.
	 */
	public void setHostname(String hostname) {
		String oldHostname = this.hostname;
		this.hostname = hostname;
		propertySupport.firePropertyChange("hostname", oldHostname, this.hostname);
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Plain pass-through setter; it does not compare or parse the version string.
	 */
	public void setVersion(String version) {
		String oldVersion = this.version;
		this.version = version;
		propertySupport.firePropertyChange("version", oldVersion, this.version);
	}

	public String getRedirectURL() {
		return redirectURL;
	}

	/**
	 * Stores the URL as given, without validation or trimming.
	 */
	public void setRedirectURL(String redirectURL) {
		String oldRedirectURL = this.redirectURL;
		this.redirectURL = redirectURL;
		propertySupport.firePropertyChange("redirectURL", oldRedirectURL, this.redirectURL);
	}

	public String getLkey() {
		return lkey;
	}

	/**
	 * Assigns and reports the change like the other setters; the text is never examined here.
	 */
	public void setLkey(String lkey) {
		String oldLkey = this.lkey;
		this.lkey = lkey;
		propertySupport.firePropertyChange("lkey", oldLkey, this.lkey);
	}

	public String getLtext() {
		return ltext;
	}

	public void setLtext(String ltext) {
		String oldLtext = this.ltext;
		this.ltext = ltext;
		propertySupport.firePropertyChange("ltext", oldLtext, this.ltext);
	}

	public int getServerID() {
		return serverID;
	}

	/**
	 * Any int is accepted, and the int values go to firePropertyChange under the name "serverID".
	 */
	public void setServerID(int serverID) {
		int oldServerID = this.serverID;
		this.serverID = serverID;
		propertySupport.firePropertyChange("serverID", oldServerID, this.serverID);
	}

	public long getDeactivationTime() {
		return deactivationTime;
	}

	/**
	 * The long is stored with no unit conversion and no check against the current time.
	 */
	public void setDeactivationTime(long deactivationTime) {
		long oldDeactivationTime = this.deactivationTime;
		this.deactivationTime = deactivationTime;
		propertySupport.firePropertyChange("deactivationTime", oldDeactivationTime, this.deactivationTime);
	}

	public boolean isReloadSettings() {
		return reloadSettings;
	}

	/**
	 * Flipping this flag only changes the field and raises the "reloadSettings" event; any reload
	 * happens outside this class.
	 */
	public void setReloadSettings(boolean reloadSettings) {
		boolean oldReloadSettings = this.reloadSettings;
		this.reloadSettings = reloadSettings;
		propertySupport.firePropertyChange("reloadSettings", oldReloadSettings, this.reloadSettings);
	}

	public boolean isAutoGenerationRole() {
		return autoGenerationRole;
	}

	/**
	 * The role setters from here on repeat the same three steps for boolean values; each event
	 * name matches its field name, so listeners keyed on a role can tell which switch moved.
	 */
	public void setAutoGenerationRole(boolean autoGenerationRole) {
		boolean oldAutoGenerationRole = this.autoGenerationRole;
		this.autoGenerationRole = autoGenerationRole;
		propertySupport.firePropertyChange("autoGenerationRole", oldAutoGenerationRole, this.autoGenerationRole);
	}

	public boolean isAutoActivationRole() {
		return autoActivationRole;
	}

	public void setAutoActivationRole(boolean autoActivationRole) {
		boolean oldAutoActivationRole = this.autoActivationRole;
		this.autoActivationRole = autoActivationRole;
		propertySupport.firePropertyChange("autoActivationRole", oldAutoActivationRole, this.autoActivationRole);
	}

	public boolean isManualActivationRole() {
		return manualActivationRole;
	}

	public void setManualActivationRole(boolean manualActivationRole) {
		boolean oldManualActivationRole = this.manualActivationRole;
		this.manualActivationRole = manualActivationRole;
		propertySupport.firePropertyChange("manualActivationRole", oldManualActivationRole, this.manualActivationRole);
	}

	public boolean isOnlineKeyValidationRole() {
		return onlineKeyValidationRole;
	}

	public void setOnlineKeyValidationRole(boolean onlineKeyValidationRole) {
		boolean oldOnlineKeyValidationRole = this.onlineKeyValidationRole;
		this.onlineKeyValidationRole = onlineKeyValidationRole;
		propertySupport.firePropertyChange("onlineKeyValidationRole", oldOnlineKeyValidationRole, this.onlineKeyValidationRole);
	}

	public boolean isAutoDeactivationRole() {
		return autoDeactivationRole;
	}

	public void setAutoDeactivationRole(boolean autoDeactivationRole) {
		boolean oldAutoDeactivationRole = this.autoDeactivationRole;
		this.autoDeactivationRole = autoDeactivationRole;
		propertySupport.firePropertyChange("autoDeactivationRole", oldAutoDeactivationRole, this.autoDeactivationRole);
	}

	public boolean isManualDeactivationRole() {
		return manualDeactivationRole;
	}

	public void setManualDeactivationRole(boolean manualDeactivationRole) {
		boolean oldManualDeactivationRole = this.manualDeactivationRole;
		this.manualDeactivationRole = manualDeactivationRole;
		propertySupport.firePropertyChange("manualDeactivationRole", oldManualDeactivationRole, this.manualDeactivationRole);
	}

	public boolean isCheckAvailabilityRole() {
		return checkAvailabilityRole;
	}

	public void setCheckAvailabilityRole(boolean checkAvailabilityRole) {
		boolean oldCheckAvailabilityRole = this.checkAvailabilityRole;
		this.checkAvailabilityRole = checkAvailabilityRole;
		propertySupport.firePropertyChange("checkAvailabilityRole", oldCheckAvailabilityRole, this.checkAvailabilityRole);
	}

	public boolean isModificationRole() {
		return modificationRole;
	}

	public void setModificationRole(boolean modificationRole) {
		boolean oldModificationRole = this.modificationRole;
		this.modificationRole = modificationRole;
		propertySupport.firePropertyChange("modificationRole", oldModificationRole, this.modificationRole);
	}

	public boolean isManualModificationRole() {
		return manualModificationRole;
	}

	public void setManualModificationRole(boolean manualModificationRole) {
		boolean oldManualModificationRole = this.manualModificationRole;
		this.manualModificationRole = manualModificationRole;
		propertySupport.firePropertyChange("manualModificationRole", oldManualModificationRole, this.manualModificationRole);
	}

	public boolean isCheckUpdateMessageRole() {
		return checkUpdateMessageRole;
	}

	public void setCheckUpdateMessageRole(boolean checkUpdateMessageRole) {
		boolean oldCheckUpdateMessageRole = this.checkUpdateMessageRole;
		this.checkUpdateMessageRole = checkUpdateMessageRole;
		propertySupport.firePropertyChange("checkUpdateMessageRole", oldCheckUpdateMessageRole, this.checkUpdateMessageRole);
	}

	public boolean isUpdateLicenseUseInfoRole() {
		return updateLicenseUseInfoRole;
	}

	public void setUpdateLicenseUseInfoRole(boolean updateLicenseUseInfoRole) {
		boolean oldUpdateLicenseUseInfoRole = this.updateLicenseUseInfoRole;
		this.updateLicenseUseInfoRole = updateLicenseUseInfoRole;
		propertySupport.firePropertyChange("updateLicenseUseInfoRole", oldUpdateLicenseUseInfoRole, this.updateLicenseUseInfoRole);
	}

	public boolean isUpdateLicenseUseTrackingRole() {
		return updateLicenseUseTrackingRole;
	}

	public void setUpdateLicenseUseTrackingRole(boolean updateLicenseUseTrackingRole) {
		boolean oldUpdateLicenseUseTrackingRole = this.updateLicenseUseTrackingRole;
		this.updateLicenseUseTrackingRole = updateLicenseUseTrackingRole;
		propertySupport.firePropertyChange("updateLicenseUseTrackingRole", oldUpdateLicenseUseTrackingRole, this.updateLicenseUseTrackingRole);
	}

	public boolean isNotifySuccessfulGeneration() {
		return notifySuccessfulGeneration;
	}

	/**
	 * The notification setters follow the same pattern; setting one switch leaves every other
	 * switch untouched, so enabling both success and failure mail for an event takes two calls.
	 */
	public void setNotifySuccessfulGeneration(boolean notifySuccessfulGeneration) {
		boolean oldNotifySuccessfulGeneration = this.notifySuccessfulGeneration;
		this.notifySuccessfulGeneration = notifySuccessfulGeneration;
		propertySupport.firePropertyChange("notifySuccessfulGeneration", oldNotifySuccessfulGeneration, this.notifySuccessfulGeneration);
	}

	public boolean isNotifyFailedGeneration() {
		return notifyFailedGeneration;
	}

	public void setNotifyFailedGeneration(boolean notifyFailedGeneration) {
		boolean oldNotifyFailedGeneration = this.notifyFailedGeneration;
		this.notifyFailedGeneration = notifyFailedGeneration;
		propertySupport.firePropertyChange("notifyFailedGeneration", oldNotifyFailedGeneration, this.notifyFailedGeneration);
	}

	public boolean isNotifySuccessfulActivation() {
		return notifySuccessfulActivation;
	}

	public void setNotifySuccessfulActivation(boolean notifySuccessfulActivation) {
		boolean oldNotifySuccessfulActivation = this.notifySuccessfulActivation;
		this.notifySuccessfulActivation = notifySuccessfulActivation;
		propertySupport.firePropertyChange("notifySuccessfulActivation", oldNotifySuccessfulActivation, this.notifySuccessfulActivation);
	}

	public boolean isNotifyFailedActivation() {
		return notifyFailedActivation;
	}

	public void setNotifyFailedActivation(boolean notifyFailedActivation) {
		boolean oldNotifyFailedActivation = this.notifyFailedActivation;
		this.notifyFailedActivation = notifyFailedActivation;
		propertySupport.firePropertyChange("notifyFailedActivation", oldNotifyFailedActivation, this.notifyFailedActivation);
	}

	public boolean isNotifySuccessfulReactivation() {
		return notifySuccessfulReactivation;
	}

	public void setNotifySuccessfulReactivation(boolean notifySuccessfulReactivation) {
		boolean oldNotifySuccessfulReactivation = this.notifySuccessfulReactivation;
		this.notifySuccessfulReactivation = notifySuccessfulReactivation;
		propertySupport.firePropertyChange("notifySuccessfulReactivation", oldNotifySuccessfulReactivation, this.notifySuccessfulReactivation);
	}

	public boolean isNotifySuccessfulManualActivation() {
		return notifySuccessfulManualActivation;
	}

	public void setNotifySuccessfulManualActivation(boolean notifySuccessfulManualActivation) {
		boolean oldNotifySuccessfulManualActivation = this.notifySuccessfulManualActivation;
		this.notifySuccessfulManualActivation = notifySuccessfulManualActivation;
		propertySupport.firePropertyChange("notifySuccessfulManualActivation", oldNotifySuccessfulManualActivation, this.notifySuccessfulManualActivation);
	}

	public boolean isNotifySuccessfulManualReactivation() {
		return notifySuccessfulManualReactivation;
	}

	public void setNotifySuccessfulManualReactivation(boolean notifySuccessfulManualReactivation) {
		boolean oldNotifySuccessfulManualReactivation = this.notifySuccessfulManualReactivation;
		this.notifySuccessfulManualReactivation = notifySuccessfulManualReactivation;
		propertySupport.firePropertyChange("notifySuccessfulManualReactivation", oldNotifySuccessfulManualReactivation, this.notifySuccessfulManualReactivation);
	}

	public boolean isNotifyFailedManualActivation() {
		return notifyFailedManualActivation;
	}

	public void setNotifyFailedManualActivation(boolean notifyFailedManualActivation) {
		boolean oldNotifyFailedManualActivation = this.notifyFailedManualActivation;
		this.notifyFailedManualActivation = notifyFailedManualActivation;
		propertySupport.firePropertyChange("notifyFailedManualActivation", oldNotifyFailedManualActivation, this.notifyFailedManualActivation);
	}

	public boolean isNotifyExpiredLicense() {
		return notifyExpiredLicense;
	}

	public void setNotifyExpiredLicense(boolean notifyExpiredLicense) {
		boolean oldNotifyExpiredLicense = this.notifyExpiredLicense;
		this.notifyExpiredLicense = notifyExpiredLicense;
		propertySupport.firePropertyChange("notifyExpiredLicense", oldNotifyExpiredLicense, this.notifyExpiredLicense);
	}

	public boolean isNotifyMaintenanceExpiredLicense() {
		return notifyMaintenanceExpiredLicense;
	}

	public void setNotifyMaintenanceExpiredLicense(boolean notifyMaintenanceExpiredLicense) {
		boolean oldNotifyMaintenanceExpiredLicense = this.notifyMaintenanceExpiredLicense;
		this.notifyMaintenanceExpiredLicense = notifyMaintenanceExpiredLicense;
		propertySupport.firePropertyChange("notifyMaintenanceExpiredLicense", oldNotifyMaintenanceExpiredLicense, this.notifyMaintenanceExpiredLicense);
	}

	public boolean isNotifySuccessfulDeactivation() {
		return notifySuccessfulDeactivation;
	}

	public void setNotifySuccessfulDeactivation(boolean notifySuccessfulDeactivation) {
		boolean oldNotifySuccessfulDeactivation = this.notifySuccessfulDeactivation;
		this.notifySuccessfulDeactivation = notifySuccessfulDeactivation;
		propertySupport.firePropertyChange("notifySuccessfulDeactivation", oldNotifySuccessfulDeactivation, this.notifySuccessfulDeactivation);
	}

	public boolean isNotifyFailedDeactivation() {
		return notifyFailedDeactivation;
	}

	public void setNotifyFailedDeactivation(boolean notifyFailedDeactivation) {
		boolean oldNotifyFailedDeactivation = this.notifyFailedDeactivation;
		this.notifyFailedDeactivation = notifyFailedDeactivation;
		propertySupport.firePropertyChange("notifyFailedDeactivation", oldNotifyFailedDeactivation, this.notifyFailedDeactivation);
	}

	public boolean isNotifySuccessfulManualDeactivation() {
		return notifySuccessfulManualDeactivation;
	}

	public void setNotifySuccessfulManualDeactivation(boolean notifySuccessfulManualDeactivation) {
		boolean oldNotifySuccessfulManualDeactivation = this.notifySuccessfulManualDeactivation;
		this.notifySuccessfulManualDeactivation = notifySuccessfulManualDeactivation;
		propertySupport.firePropertyChange("notifySuccessfulManualDeactivation", oldNotifySuccessfulManualDeactivation, this.notifySuccessfulManualDeactivation);
	}

	public boolean isNotifyFailedManualDeactivation() {
		return notifyFailedManualDeactivation;
	}

	public void setNotifyFailedManualDeactivation(boolean notifyFailedManualDeactivation) {
		boolean oldNotifyFailedManualDeactivation = this.notifyFailedManualDeactivation;
		this.notifyFailedManualDeactivation = notifyFailedManualDeactivation;
		propertySupport.firePropertyChange("notifyFailedManualDeactivation", oldNotifyFailedManualDeactivation, this.notifyFailedManualDeactivation);
	}

	public boolean isNotifySuccessfulModification() {
		return notifySuccessfulModification;
	}

	public void setNotifySuccessfulModification(boolean notifySuccessfulModification) {
		boolean oldNotifySuccessfulModification = this.notifySuccessfulModification;
		this.notifySuccessfulModification = notifySuccessfulModification;
		propertySupport.firePropertyChange("notifySuccessfulModification", oldNotifySuccessfulModification, this.notifySuccessfulModification);
	}

	public boolean isNotifyFailedModification() {
		return notifyFailedModification;
	}

	public void setNotifyFailedModification(boolean notifyFailedModification) {
		boolean oldNotifyFailedModification = this.notifyFailedModification;
		this.notifyFailedModification = notifyFailedModification;
		propertySupport.firePropertyChange("notifyFailedModification", oldNotifyFailedModification, this.notifyFailedModification);
	}

	public boolean isNotifySuccessfulOnlineKeyValidation() {
		return notifySuccessfulOnlineKeyValidation;
	}

	public void setNotifySuccessfulOnlineKeyValidation(boolean notifySuccessfulOnlineKeyValidation) {
		boolean oldNotifySuccessfulOnlineKeyValidation = this.notifySuccessfulOnlineKeyValidation;
		this.notifySuccessfulOnlineKeyValidation = notifySuccessfulOnlineKeyValidation;
		propertySupport.firePropertyChange("notifySuccessfulOnlineKeyValidation", oldNotifySuccessfulOnlineKeyValidation, this.notifySuccessfulOnlineKeyValidation);
	}

	public boolean isNotifyFailedOnlineKeyValidation() {
		return notifyFailedOnlineKeyValidation;
	}

	public void setNotifyFailedOnlineKeyValidation(boolean notifyFailedOnlineKeyValidation) {
		boolean oldNotifyFailedOnlineKeyValidation = this.notifyFailedOnlineKeyValidation;
		this.notifyFailedOnlineKeyValidation = notifyFailedOnlineKeyValidation;
		propertySupport.firePropertyChange("notifyFailedOnlineKeyValidation", oldNotifyFailedOnlineKeyValidation, this.notifyFailedOnlineKeyValidation);
	}

	public boolean isNotifyFailedAvailabilityCheck() {
		return notifyFailedAvailabilityCheck;
	}

	public void setNotifyFailedAvailabilityCheck(boolean notifyFailedAvailabilityCheck) {
		boolean oldNotifyFailedAvailabilityCheck = this.notifyFailedAvailabilityCheck;
		this.notifyFailedAvailabilityCheck = notifyFailedAvailabilityCheck;
		propertySupport.firePropertyChange("notifyFailedAvailabilityCheck", oldNotifyFailedAvailabilityCheck, this.notifyFailedAvailabilityCheck);
	}

	public boolean isNotifyAccessSuccessBlock() {
		return notifyAccessSuccessBlock;
	}

	public void setNotifyAccessSuccessBlock(boolean notifyAccessSuccessBlock) {
		boolean oldNotifyAccessSuccessBlock = this.notifyAccessSuccessBlock;
		this.notifyAccessSuccessBlock = notifyAccessSuccessBlock;
		propertySupport.firePropertyChange("notifyAccessSuccessBlock", oldNotifyAccessSuccessBlock, this.notifyAccessSuccessBlock);
	}

	public boolean isNotifyAccessSuccessUnBlock() {
		return notifyAccessSuccessUnBlock;
	}

	public void setNotifyAccessSuccessUnBlock(boolean notifyAccessSuccessUnBlock) {
		boolean oldNotifyAccessSuccessUnBlock = this.notifyAccessSuccessUnBlock;
		this.notifyAccessSuccessUnBlock = notifyAccessSuccessUnBlock;
		propertySupport.firePropertyChange("notifyAccessSuccessUnBlock", oldNotifyAccessSuccessUnBlock, this.notifyAccessSuccessUnBlock);
	}

	public boolean isNotifyAccessFailBlock() {
		return notifyAccessFailBlock;
	}

	public void setNotifyAccessFailBlock(boolean notifyAccessFailBlock) {
		boolean oldNotifyAccessFailBlock = this.notifyAccessFailBlock;
		this.notifyAccessFailBlock = notifyAccessFailBlock;
		propertySupport.firePropertyChange("notifyAccessFailBlock", oldNotifyAccessFailBlock, this.notifyAccessFailBlock);
	}

	public boolean isNotifyAccessFailUnBlock() {
		return notifyAccessFailUnBlock;
	}

	public void setNotifyAccessFailUnBlock(boolean notifyAccessFailUnBlock) {
		boolean oldNotifyAccessFailUnBlock = this.notifyAccessFailUnBlock;
		this.notifyAccessFailUnBlock = notifyAccessFailUnBlock;
		propertySupport.firePropertyChange("notifyAccessFailUnBlock", oldNotifyAccessFailUnBlock, this.notifyAccessFailUnBlock);
	}

	/**
	 * Returns the stored count unchanged; a value never set reads as 0.
	 */
	public int getNotifyExpiringLicenseBeforeDays() {
		return notifyExpiringLicenseBeforeDays;
	}

	/**
	 * No bounds are enforced, so a caller passing 30 and one passing -5 both see the value stored
	 * and reported exactly as given.
	 */
	public void setNotifyExpiringLicenseBeforeDays(int notifyExpiringLicenseBeforeDays) {
		int oldNotifyExpiringLicenseBeforeDays = this.notifyExpiringLicenseBeforeDays;
		this.notifyExpiringLicenseBeforeDays = notifyExpiringLicenseBeforeDays;
		propertySupport.firePropertyChange("notifyExpiringLicenseBeforeDays", oldNotifyExpiringLicenseBeforeDays, this.notifyExpiringLicenseBeforeDays);
	}

	public int getNotifyMaintenanceExpiringLicenseBeforeDays() {
		return notifyMaintenanceExpiringLicenseBeforeDays;
	}

	public void setNotifyMaintenanceExpiringLicenseBeforeDays(int notifyMaintenanceExpiringLicenseBeforeDays) {
		int oldNotifyMaintenanceExpiringLicenseBeforeDays = this.notifyMaintenanceExpiringLicenseBeforeDays;
		this.notifyMaintenanceExpiringLicenseBeforeDays = notifyMaintenanceExpiringLicenseBeforeDays;
		propertySupport.firePropertyChange("notifyMaintenanceExpiringLicenseBeforeDays", oldNotifyMaintenanceExpiringLicenseBeforeDays, this.notifyMaintenanceExpiringLicenseBeforeDays);
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	/**
	 * Host string is stored as given; this class does not check it against smtpPort or any other
	 * SMTP field.
	 */
	public void setSmtpHost(String smtpHost) {
		String oldSmtpHost = this.smtpHost;
		this.smtpHost = smtpHost;
		propertySupport.firePropertyChange("smtpHost", oldSmtpHost, this.smtpHost);
	}

	public String getSmtpUsername() {
		return smtpUsername;
	}

	public void setSmtpUsername(String smtpUsername) {
		String oldSmtpUsername = this.smtpUsername;
		this.smtpUsername = smtpUsername;
		propertySupport.firePropertyChange("smtpUsername", oldSmtpUsername, this.smtpUsername);
	}

	public String getSmtpPassword() {
		return smtpPassword;
	}

	/**
	 * The event carries both the previous and the new password strings, so every listener on
	 * propertySupport receives them in plain form.
	 */
	public void setSmtpPassword(String smtpPassword) {
		String oldSmtpPassword = this.smtpPassword;
		this.smtpPassword = smtpPassword;
		propertySupport.firePropertyChange("smtpPassword", oldSmtpPassword, this.smtpPassword);
	}

	public String getSmtpFrom() {
		return smtpFrom;
	}

	public void setSmtpFrom(String smtpFrom) {
		String oldSmtpFrom = this.smtpFrom;
		this.smtpFrom = smtpFrom;
		propertySupport.firePropertyChange("smtpFrom", oldSmtpFrom, this.smtpFrom);
	}

	public String getSmtpTo() {
		return smtpTo;
	}

	/**
	 * A single string is stored; any splitting of several addresses is left to the code that reads
	 * it.
	 */
	public void setSmtpTo(String smtpTo) {
		String oldSmtpTo = this.smtpTo;
		this.smtpTo = smtpTo;
		propertySupport.firePropertyChange("smtpTo", oldSmtpTo, this.smtpTo);
	}

	public String getSmtpFromName() {
		return smtpFromName;
	}

	public void setSmtpFromName(String smtpFromName) {
		String oldSmtpFromName = this.smtpFromName;
		this.smtpFromName = smtpFromName;
		propertySupport.firePropertyChange("smtpFromName", oldSmtpFromName, this.smtpFromName);
	}

	public int getSmtpPort() {
		return smtpPort;
	}

	/**
	 * Port is stored without a range check, so 0, the value on a new bean, persists as-is when the
	 * setter is never called.
	 */
	public void setSmtpPort(int smtpPort) {
		int oldSmtpPort = this.smtpPort;
		this.smtpPort = smtpPort;
		propertySupport.firePropertyChange("smtpPort", oldSmtpPort, this.smtpPort);
	}

	public boolean isSmtpAuth() {
		return smtpAuth;
	}

	/**
	 * Stores the flag independently of smtpUsername and smtpPassword; nothing here requires those
	 * to be set when this is true.
	 */
	public void setSmtpAuth(boolean smtpAuth) {
		boolean oldSmtpAuth = this.smtpAuth;
		this.smtpAuth = smtpAuth;
		propertySupport.firePropertyChange("smtpAuth", oldSmtpAuth, this.smtpAuth);
	}

	public boolean isSmtpTLS() {
		return smtpTLS;
	}

	/**
	 * Independent of smtpPort and smtpAuth; each of the three is set and reported on its own.
	 */
	public void setSmtpTLS(boolean smtpTLS) {
		boolean oldSmtpTLS = this.smtpTLS;
		this.smtpTLS = smtpTLS;
		propertySupport.firePropertyChange("smtpTLS", oldSmtpTLS, this.smtpTLS);
	}

	public boolean isAccessSuccessCheckEnable() {
		return accessSuccessCheckEnable;
	}

	/**
	 * Enabling this does not check that accessSuccessTimeInterval, accessSucessTimeCount or
	 * blockSuccessTimeInterval are non-zero.
	 */
	public void setAccessSuccessCheckEnable(boolean accessSuccessCheckEnable) {
		boolean oldAccessSuccessCheckEnable = this.accessSuccessCheckEnable;
		this.accessSuccessCheckEnable = accessSuccessCheckEnable;
		propertySupport.firePropertyChange("accessSuccessCheckEnable", oldAccessSuccessCheckEnable, this.accessSuccessCheckEnable);
	}

	public boolean isAccessFailCheckEnable() {
		return accessFailCheckEnable;
	}

	/**
	 * Enabling this does not check that the fail interval, count and block values have been given.
	 */
	public void setAccessFailCheckEnable(boolean accessFailCheckEnable) {
		boolean oldAccessFailCheckEnable = this.accessFailCheckEnable;
		this.accessFailCheckEnable = accessFailCheckEnable;
		propertySupport.firePropertyChange("accessFailCheckEnable", oldAccessFailCheckEnable, this.accessFailCheckEnable);
	}

	public int getAccessSuccessTimeInterval() {
		return accessSuccessTimeInterval;
	}

	public void setAccessSuccessTimeInterval(int accessSuccessTimeInterval) {
		int oldAccessSuccessTimeInterval = this.accessSuccessTimeInterval;
		this.accessSuccessTimeInterval = accessSuccessTimeInterval;
		propertySupport.firePropertyChange("accessSuccessTimeInterval", oldAccessSuccessTimeInterval, this.accessSuccessTimeInterval);
	}

	/**
	 * Getter and setter keep the field's spelling, and the event name below uses the same
	 * spelling, so listeners must register under "accessSucessTimeCount".
	 */
	public int getAccessSucessTimeCount() {
		return accessSucessTimeCount;
	}

	/**
	 * Any int is accepted, including 0, the value on a new bean.
	 */
	public void setAccessSucessTimeCount(int accessSucessTimeCount) {
		int oldAccessSucessTimeCount = this.accessSucessTimeCount;
		this.accessSucessTimeCount = accessSucessTimeCount;
		propertySupport.firePropertyChange("accessSucessTimeCount", oldAccessSucessTimeCount, this.accessSucessTimeCount);
	}

	public int getBlockSuccessTimeInterval() {
		return blockSuccessTimeInterval;
	}

	/**
	 * Stored as a bare int; no unit is applied in this class.
	 */
	public void setBlockSuccessTimeInterval(int blockSuccessTimeInterval) {
		int oldBlockSuccessTimeInterval = this.blockSuccessTimeInterval;
		this.blockSuccessTimeInterval = blockSuccessTimeInterval;
		propertySupport.firePropertyChange("blockSuccessTimeInterval", oldBlockSuccessTimeInterval, this.blockSuccessTimeInterval);
	}

	public int getAccessFailTimeInterval() {
		return accessFailTimeInterval;
	}

	public void setAccessFailTimeInterval(int accessFailTimeInterval) {
		int oldAccessFailTimeInterval = this.accessFailTimeInterval;
		this.accessFailTimeInterval = accessFailTimeInterval;
		propertySupport.firePropertyChange("accessFailTimeInterval", oldAccessFailTimeInterval, this.accessFailTimeInterval);
	}

	public int getAccessFailTimeCount() {
		return accessFailTimeCount;
	}

	public void setAccessFailTimeCount(int accessFailTimeCount) {
		int oldAccessFailTimeCount = this.accessFailTimeCount;
		this.accessFailTimeCount = accessFailTimeCount;
		propertySupport.firePropertyChange("accessFailTimeCount", oldAccessFailTimeCount, this.accessFailTimeCount);
	}

	public int getBlockFailTimeInterval() {
		return blockFailTimeInterval;
	}

	/**
	 * Last of the fail thresholds; like the others it is stored and reported without validation.
	 */
	public void setBlockFailTimeInterval(int blockFailTimeInterval) {
		int oldBlockFailTimeInterval = this.blockFailTimeInterval;
		this.blockFailTimeInterval = blockFailTimeInterval;
		propertySupport.firePropertyChange("blockFailTimeInterval", oldBlockFailTimeInterval, this.blockFailTimeInterval);
	}

	/**
	 * Returns the collection object itself rather than a copy, so changes made through it act
	 * directly on what the bean holds; on a constructed, never-loaded bean this returns null.
	 */
	public Collection<ALGASUserNotificationSMTPSettingsBean> getUserNotificationSMTPSettings() {
		return userNotificationSMTPSettings;
	}

	/**
	 * Unlike every other setter this one skips propertySupport, so replacing the collection raises
	 * no property change event.
	 */
	public void setUserNotificationSMTPSettings(Collection<ALGASUserNotificationSMTPSettingsBean> userNotificationSMTPSettings) {
		this.userNotificationSMTPSettings = userNotificationSMTPSettings;
	}

	@Override
	public String toString() {
		// Joins three fields with literal punctuation; for hostname "srv", algasHID "h1" and
		// catalinaBase "/opt/app" the result is "srv (h1, /opt/app)", and any null field appears
		// as the text "null".
		return hostname + " (" + algasHID + ", " + catalinaBase + ")";
	}
}
