/*
 * Holds one persisted row per server of on/off switches for notification mails, plus two day
 * counts kept as text. ORMLite maps it to the algasnotificationsettings table, with algasID as the
 * primary key. There are 56 boolean flags: 28 plain ones, then the same 28 events again with a
 * user prefix. Every setter follows one pattern: keep the old value, assign the new one, then fire
 * a property change through the propertySupport inherited from BaseBean, so listeners see both
 * values. By default ORMLite writes fields directly by reflection when it loads a row, so loading
 * a bean fires none of these events.
 */
package com.license4j.licensemanager.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * Which events of a server send a notification mail to the vendor, and (user...) to the licensee.
 * The ID is the algasID of the server's ALGASSettingsBean.
 */
@DatabaseTable(tableName = "algasnotificationsettings")
public class ALGASNotificationSettingsBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * id = true makes algasID the primary key, so there is at most one row per ID. ORMLite's
	 * queryForId, update and delete all find the row by this value. A new bean holds 0 until
	 * setAlgasID is called.
	 */
	@DatabaseField(id = true)
	private long algasID;
	@DatabaseField
	private boolean expireBeforeLicenseValidityExpiration;
	@DatabaseField
	private boolean expireBeforeLicenseMaintanenceExpiration;
	@DatabaseField
	private boolean expireAfterLicenseValidityExpiration;
	@DatabaseField
	private boolean expireAfterLicenseMaintanenceExpiration;
	/**
	 * The twelve successful-event flags start here. Each is its own column and is set on its own,
	 * apart from the failed and user flags for the same event.
	 */
	@DatabaseField
	private boolean successfulAutoLicenseActivation;
	@DatabaseField
	private boolean successfulAutoLicenseDeactivation;
	@DatabaseField
	private boolean successfulAutoLicenseGeneration;
	@DatabaseField
	private boolean successfulAutoLicenseModification;
	@DatabaseField
	private boolean successfulAutoLicenseReActivation;
	@DatabaseField
	private boolean successfulAutoModificationKeyGeneration;
	@DatabaseField
	private boolean successfulLicenseAvailabilityCheck;
	@DatabaseField
	private boolean successfulManualLicenseActivation;
	@DatabaseField
	private boolean successfulManualLicenseDeactivation;
	@DatabaseField
	private boolean successfulManualLicenseModification;
	@DatabaseField
	private boolean successfulManualLicenseReActivation;
	@DatabaseField
	private boolean successfulOnlineKeyValidation;
	/**
	 * The twelve failed-event flags mirror the successful ones name for name, in the same order,
	 * with failed in place of successful.
	 */
	@DatabaseField
	private boolean failedAutoLicenseActivation;
	@DatabaseField
	private boolean failedAutoLicenseDeactivation;
	@DatabaseField
	private boolean failedAutoLicenseGeneration;
	@DatabaseField
	private boolean failedAutoLicenseModification;
	@DatabaseField
	private boolean failedAutoLicenseReActivation;
	@DatabaseField
	private boolean failedAutoModificationKeyGeneration;
	@DatabaseField
	private boolean failedLicenseAvailabilityCheck;
	@DatabaseField
	private boolean failedManualLicenseActivation;
	@DatabaseField
	private boolean failedManualLicenseDeactivation;
	@DatabaseField
	private boolean failedManualLicenseModification;
	@DatabaseField
	private boolean failedManualLicenseReActivation;
	@DatabaseField
	private boolean failedOnlineKeyValidation;
	/**
	 * The user-prefixed flags start here. They repeat the four expiry flags and the 24 event flags
	 * above, with the lower-case prefix joined directly to the rest of the name.
	 */
	@DatabaseField
	private boolean userexpireBeforeLicenseValidityExpiration;
	@DatabaseField
	private boolean userexpireBeforeLicenseMaintanenceExpiration;
	@DatabaseField
	private boolean userexpireAfterLicenseValidityExpiration;
	@DatabaseField
	private boolean userexpireAfterLicenseMaintanenceExpiration;
	/**
	 * The twelve user-prefixed successful flags. Each is independent of the unprefixed flag for
	 * the same event.
	 */
	@DatabaseField
	private boolean usersuccessfulAutoLicenseActivation;
	@DatabaseField
	private boolean usersuccessfulAutoLicenseDeactivation;
	@DatabaseField
	private boolean usersuccessfulAutoLicenseGeneration;
	@DatabaseField
	private boolean usersuccessfulAutoLicenseModification;
	@DatabaseField
	private boolean usersuccessfulAutoLicenseReActivation;
	@DatabaseField
	private boolean usersuccessfulAutoModificationKeyGeneration;
	@DatabaseField
	private boolean usersuccessfulLicenseAvailabilityCheck;
	@DatabaseField
	private boolean usersuccessfulManualLicenseActivation;
	@DatabaseField
	private boolean usersuccessfulManualLicenseDeactivation;
	@DatabaseField
	private boolean usersuccessfulManualLicenseModification;
	@DatabaseField
	private boolean usersuccessfulManualLicenseReActivation;
	@DatabaseField
	private boolean usersuccessfulOnlineKeyValidation;
	/**
	 * The twelve user-prefixed failed flags close the boolean fields. Like every flag here, each
	 * defaults to false.
	 */
	@DatabaseField
	private boolean userfailedAutoLicenseActivation;
	@DatabaseField
	private boolean userfailedAutoLicenseDeactivation;
	@DatabaseField
	private boolean userfailedAutoLicenseGeneration;
	@DatabaseField
	private boolean userfailedAutoLicenseModification;
	@DatabaseField
	private boolean userfailedAutoLicenseReActivation;
	@DatabaseField
	private boolean userfailedAutoModificationKeyGeneration;
	@DatabaseField
	private boolean userfailedLicenseAvailabilityCheck;
	@DatabaseField
	private boolean userfailedManualLicenseActivation;
	@DatabaseField
	private boolean userfailedManualLicenseDeactivation;
	@DatabaseField
	private boolean userfailedManualLicenseModification;
	@DatabaseField
	private boolean userfailedManualLicenseReActivation;
	@DatabaseField
	private boolean userfailedOnlineKeyValidation;
	/**
	 * Kept as text, not a number. Nothing in this class parses or range-checks it, so code that
	 * reads it must cope with null (the default for a new bean), an empty string or non-numeric
	 * text.
	 */
	@DatabaseField
	private String daysBeforeLicenseValidityExpiration;
	/**
	 * The maintenance counterpart of the field above, stored the same way as free text with a null
	 * default.
	 */
	@DatabaseField
	private String daysBeforeLicenseMaintanenceExpiration;

	public long getAlgasID() {
		return algasID;
	}

	/**
	 * Changing the ID of a loaded bean points it at another row. A later ORMLite update targets
	 * the row with the new ID, and createOrUpdate inserts a row when none has that ID.
	 */
	public void setAlgasID(long algasID) {
		// The old value is read before the assignment. If the two steps were swapped, the event
		// would report the new ID as both old and new.
		long oldAlgasID = this.algasID;
		this.algasID = algasID;
		// The long values are boxed for the event. For example, giving a fresh bean ID 5 reports
		// old 0 and new 5.
		propertySupport.firePropertyChange("algasID", oldAlgasID, this.algasID);
	}

	/**
	 * The is prefix, paired with the matching setter, lets JavaBeans introspection see one
	 * read-write boolean property with the field's name. Renaming either half splits the pair.
	 */
	public boolean isExpireBeforeLicenseValidityExpiration() {
		return expireBeforeLicenseValidityExpiration;
	}

	public void setExpireBeforeLicenseValidityExpiration(boolean expireBeforeLicenseValidityExpiration) {
		// Worked case: on a fresh bean, setExpireBeforeLicenseValidityExpiration(true) fires with
		// old false and new true, because the field starts false.
		boolean oldExpireBeforeLicenseValidityExpiration = this.expireBeforeLicenseValidityExpiration;
		this.expireBeforeLicenseValidityExpiration = expireBeforeLicenseValidityExpiration;
		// The property name string must equal the field name, so that listeners filtering by name
		// react. A mistyped string still compiles, and listeners waiting for the real name are
		// then never told.
		propertySupport.firePropertyChange("expireBeforeLicenseValidityExpiration", oldExpireBeforeLicenseValidityExpiration, this.expireBeforeLicenseValidityExpiration);
	}

	public boolean isExpireBeforeLicenseMaintanenceExpiration() {
		return expireBeforeLicenseMaintanenceExpiration;
	}

	public void setExpireBeforeLicenseMaintanenceExpiration(boolean expireBeforeLicenseMaintanenceExpiration) {
		// Only the in-memory field changes here. The table row keeps its old value until a DAO
		// writes this bean back.
		boolean oldExpireBeforeLicenseMaintanenceExpiration = this.expireBeforeLicenseMaintanenceExpiration;
		this.expireBeforeLicenseMaintanenceExpiration = expireBeforeLicenseMaintanenceExpiration;
		propertySupport.firePropertyChange("expireBeforeLicenseMaintanenceExpiration", oldExpireBeforeLicenseMaintanenceExpiration, this.expireBeforeLicenseMaintanenceExpiration);
	}

	public boolean isExpireAfterLicenseValidityExpiration() {
		return expireAfterLicenseValidityExpiration;
	}

	public void setExpireAfterLicenseValidityExpiration(boolean expireAfterLicenseValidityExpiration) {
		boolean oldExpireAfterLicenseValidityExpiration = this.expireAfterLicenseValidityExpiration;
		this.expireAfterLicenseValidityExpiration = expireAfterLicenseValidityExpiration;
		// Validity and maintenance expiry are separate flags with separate columns. Turning one on
		// does not change the other.
		propertySupport.firePropertyChange("expireAfterLicenseValidityExpiration", oldExpireAfterLicenseValidityExpiration, this.expireAfterLicenseValidityExpiration);
	}

	public boolean isExpireAfterLicenseMaintanenceExpiration() {
		return expireAfterLicenseMaintanenceExpiration;
	}

	public void setExpireAfterLicenseMaintanenceExpiration(boolean expireAfterLicenseMaintanenceExpiration) {
		boolean oldExpireAfterLicenseMaintanenceExpiration = this.expireAfterLicenseMaintanenceExpiration;
		this.expireAfterLicenseMaintanenceExpiration = expireAfterLicenseMaintanenceExpiration;
		propertySupport.firePropertyChange("expireAfterLicenseMaintanenceExpiration", oldExpireAfterLicenseMaintanenceExpiration, this.expireAfterLicenseMaintanenceExpiration);
	}

	/**
	 * The getters and setters follow the field order. Each pair reads or writes only its own flag.
	 */
	public boolean isSuccessfulAutoLicenseActivation() {
		return successfulAutoLicenseActivation;
	}

	public void setSuccessfulAutoLicenseActivation(boolean successfulAutoLicenseActivation) {
		boolean oldSuccessfulAutoLicenseActivation = this.successfulAutoLicenseActivation;
		this.successfulAutoLicenseActivation = successfulAutoLicenseActivation;
		// The event goes out after the field is assigned, so a listener that reads the getter
		// during the event already sees the new value.
		propertySupport.firePropertyChange("successfulAutoLicenseActivation", oldSuccessfulAutoLicenseActivation, this.successfulAutoLicenseActivation);
	}

	public boolean isSuccessfulAutoLicenseDeactivation() {
		return successfulAutoLicenseDeactivation;
	}

	public void setSuccessfulAutoLicenseDeactivation(boolean successfulAutoLicenseDeactivation) {
		boolean oldSuccessfulAutoLicenseDeactivation = this.successfulAutoLicenseDeactivation;
		this.successfulAutoLicenseDeactivation = successfulAutoLicenseDeactivation;
		propertySupport.firePropertyChange("successfulAutoLicenseDeactivation", oldSuccessfulAutoLicenseDeactivation, this.successfulAutoLicenseDeactivation);
	}

	public boolean isSuccessfulAutoLicenseGeneration() {
		return successfulAutoLicenseGeneration;
	}

	public void setSuccessfulAutoLicenseGeneration(boolean successfulAutoLicenseGeneration) {
		boolean oldSuccessfulAutoLicenseGeneration = this.successfulAutoLicenseGeneration;
		this.successfulAutoLicenseGeneration = successfulAutoLicenseGeneration;
		propertySupport.firePropertyChange("successfulAutoLicenseGeneration", oldSuccessfulAutoLicenseGeneration, this.successfulAutoLicenseGeneration);
	}

	public boolean isSuccessfulAutoLicenseModification() {
		return successfulAutoLicenseModification;
	}

	public void setSuccessfulAutoLicenseModification(boolean successfulAutoLicenseModification) {
		boolean oldSuccessfulAutoLicenseModification = this.successfulAutoLicenseModification;
		this.successfulAutoLicenseModification = successfulAutoLicenseModification;
		propertySupport.firePropertyChange("successfulAutoLicenseModification", oldSuccessfulAutoLicenseModification, this.successfulAutoLicenseModification);
	}

	public boolean isSuccessfulAutoLicenseReActivation() {
		return successfulAutoLicenseReActivation;
	}

	public void setSuccessfulAutoLicenseReActivation(boolean successfulAutoLicenseReActivation) {
		boolean oldSuccessfulAutoLicenseReActivation = this.successfulAutoLicenseReActivation;
		this.successfulAutoLicenseReActivation = successfulAutoLicenseReActivation;
		propertySupport.firePropertyChange("successfulAutoLicenseReActivation", oldSuccessfulAutoLicenseReActivation, this.successfulAutoLicenseReActivation);
	}

	public boolean isSuccessfulAutoModificationKeyGeneration() {
		return successfulAutoModificationKeyGeneration;
	}

	/**
	 * The name lacks the word License, unlike most of its neighbours. The getter, setter, event
	 * string and column all use successfulAutoModificationKeyGeneration exactly.
	 */
	public void setSuccessfulAutoModificationKeyGeneration(boolean successfulAutoModificationKeyGeneration) {
		boolean oldSuccessfulAutoModificationKeyGeneration = this.successfulAutoModificationKeyGeneration;
		this.successfulAutoModificationKeyGeneration = successfulAutoModificationKeyGeneration;
		propertySupport.firePropertyChange("successfulAutoModificationKeyGeneration", oldSuccessfulAutoModificationKeyGeneration, this.successfulAutoModificationKeyGeneration);
	}

	public boolean isSuccessfulLicenseAvailabilityCheck() {
		return successfulLicenseAvailabilityCheck;
	}

	public void setSuccessfulLicenseAvailabilityCheck(boolean successfulLicenseAvailabilityCheck) {
		boolean oldSuccessfulLicenseAvailabilityCheck = this.successfulLicenseAvailabilityCheck;
		this.successfulLicenseAvailabilityCheck = successfulLicenseAvailabilityCheck;
		propertySupport.firePropertyChange("successfulLicenseAvailabilityCheck", oldSuccessfulLicenseAvailabilityCheck, this.successfulLicenseAvailabilityCheck);
	}

	public boolean isSuccessfulManualLicenseActivation() {
		return successfulManualLicenseActivation;
	}

	/**
	 * The manual and automatic activation flags can be set independently, so either one can be on
	 * while the other is off.
	 */
	public void setSuccessfulManualLicenseActivation(boolean successfulManualLicenseActivation) {
		boolean oldSuccessfulManualLicenseActivation = this.successfulManualLicenseActivation;
		this.successfulManualLicenseActivation = successfulManualLicenseActivation;
		propertySupport.firePropertyChange("successfulManualLicenseActivation", oldSuccessfulManualLicenseActivation, this.successfulManualLicenseActivation);
	}

	public boolean isSuccessfulManualLicenseDeactivation() {
		return successfulManualLicenseDeactivation;
	}

	public void setSuccessfulManualLicenseDeactivation(boolean successfulManualLicenseDeactivation) {
		boolean oldSuccessfulManualLicenseDeactivation = this.successfulManualLicenseDeactivation;
		this.successfulManualLicenseDeactivation = successfulManualLicenseDeactivation;
		propertySupport.firePropertyChange("successfulManualLicenseDeactivation", oldSuccessfulManualLicenseDeactivation, this.successfulManualLicenseDeactivation);
	}

	public boolean isSuccessfulManualLicenseModification() {
		return successfulManualLicenseModification;
	}

	public void setSuccessfulManualLicenseModification(boolean successfulManualLicenseModification) {
		boolean oldSuccessfulManualLicenseModification = this.successfulManualLicenseModification;
		this.successfulManualLicenseModification = successfulManualLicenseModification;
		propertySupport.firePropertyChange("successfulManualLicenseModification", oldSuccessfulManualLicenseModification, this.successfulManualLicenseModification);
	}

	public boolean isSuccessfulManualLicenseReActivation() {
		return successfulManualLicenseReActivation;
	}

	public void setSuccessfulManualLicenseReActivation(boolean successfulManualLicenseReActivation) {
		boolean oldSuccessfulManualLicenseReActivation = this.successfulManualLicenseReActivation;
		this.successfulManualLicenseReActivation = successfulManualLicenseReActivation;
		propertySupport.firePropertyChange("successfulManualLicenseReActivation", oldSuccessfulManualLicenseReActivation, this.successfulManualLicenseReActivation);
	}

	public boolean isSuccessfulOnlineKeyValidation() {
		return successfulOnlineKeyValidation;
	}

	public void setSuccessfulOnlineKeyValidation(boolean successfulOnlineKeyValidation) {
		boolean oldSuccessfulOnlineKeyValidation = this.successfulOnlineKeyValidation;
		this.successfulOnlineKeyValidation = successfulOnlineKeyValidation;
		propertySupport.firePropertyChange("successfulOnlineKeyValidation", oldSuccessfulOnlineKeyValidation, this.successfulOnlineKeyValidation);
	}

	/**
	 * The failed-event pairs start here. A failed flag and its successful twin live in separate
	 * columns and change separately.
	 */
	public boolean isFailedAutoLicenseActivation() {
		return failedAutoLicenseActivation;
	}

	public void setFailedAutoLicenseActivation(boolean failedAutoLicenseActivation) {
		boolean oldFailedAutoLicenseActivation = this.failedAutoLicenseActivation;
		this.failedAutoLicenseActivation = failedAutoLicenseActivation;
		// The same old-then-assign-then-fire order as every setter. Both values given to the event
		// are primitive booleans.
		propertySupport.firePropertyChange("failedAutoLicenseActivation", oldFailedAutoLicenseActivation, this.failedAutoLicenseActivation);
	}

	public boolean isFailedAutoLicenseDeactivation() {
		return failedAutoLicenseDeactivation;
	}

	public void setFailedAutoLicenseDeactivation(boolean failedAutoLicenseDeactivation) {
		boolean oldFailedAutoLicenseDeactivation = this.failedAutoLicenseDeactivation;
		this.failedAutoLicenseDeactivation = failedAutoLicenseDeactivation;
		propertySupport.firePropertyChange("failedAutoLicenseDeactivation", oldFailedAutoLicenseDeactivation, this.failedAutoLicenseDeactivation);
	}

	public boolean isFailedAutoLicenseGeneration() {
		return failedAutoLicenseGeneration;
	}

	public void setFailedAutoLicenseGeneration(boolean failedAutoLicenseGeneration) {
		boolean oldFailedAutoLicenseGeneration = this.failedAutoLicenseGeneration;
		this.failedAutoLicenseGeneration = failedAutoLicenseGeneration;
		propertySupport.firePropertyChange("failedAutoLicenseGeneration", oldFailedAutoLicenseGeneration, this.failedAutoLicenseGeneration);
	}

	public boolean isFailedAutoLicenseModification() {
		return failedAutoLicenseModification;
	}

	public void setFailedAutoLicenseModification(boolean failedAutoLicenseModification) {
		boolean oldFailedAutoLicenseModification = this.failedAutoLicenseModification;
		this.failedAutoLicenseModification = failedAutoLicenseModification;
		propertySupport.firePropertyChange("failedAutoLicenseModification", oldFailedAutoLicenseModification, this.failedAutoLicenseModification);
	}

	public boolean isFailedAutoLicenseReActivation() {
		return failedAutoLicenseReActivation;
	}

	public void setFailedAutoLicenseReActivation(boolean failedAutoLicenseReActivation) {
		boolean oldFailedAutoLicenseReActivation = this.failedAutoLicenseReActivation;
		this.failedAutoLicenseReActivation = failedAutoLicenseReActivation;
		propertySupport.firePropertyChange("failedAutoLicenseReActivation", oldFailedAutoLicenseReActivation, this.failedAutoLicenseReActivation);
	}

	public boolean isFailedAutoModificationKeyGeneration() {
		return failedAutoModificationKeyGeneration;
	}

	public void setFailedAutoModificationKeyGeneration(boolean failedAutoModificationKeyGeneration) {
		boolean oldFailedAutoModificationKeyGeneration = this.failedAutoModificationKeyGeneration;
		this.failedAutoModificationKeyGeneration = failedAutoModificationKeyGeneration;
		propertySupport.firePropertyChange("failedAutoModificationKeyGeneration", oldFailedAutoModificationKeyGeneration, this.failedAutoModificationKeyGeneration);
	}

	public boolean isFailedLicenseAvailabilityCheck() {
		return failedLicenseAvailabilityCheck;
	}

	/**
	 * Worked case: setFailedLicenseAvailabilityCheck(false) on a bean loaded with true fires with
	 * old true and new false. The stored column stays true until the bean is saved.
	 */
	public void setFailedLicenseAvailabilityCheck(boolean failedLicenseAvailabilityCheck) {
		boolean oldFailedLicenseAvailabilityCheck = this.failedLicenseAvailabilityCheck;
		this.failedLicenseAvailabilityCheck = failedLicenseAvailabilityCheck;
		propertySupport.firePropertyChange("failedLicenseAvailabilityCheck", oldFailedLicenseAvailabilityCheck, this.failedLicenseAvailabilityCheck);
	}

	public boolean isFailedManualLicenseActivation() {
		return failedManualLicenseActivation;
	}

	public void setFailedManualLicenseActivation(boolean failedManualLicenseActivation) {
		boolean oldFailedManualLicenseActivation = this.failedManualLicenseActivation;
		this.failedManualLicenseActivation = failedManualLicenseActivation;
		propertySupport.firePropertyChange("failedManualLicenseActivation", oldFailedManualLicenseActivation, this.failedManualLicenseActivation);
	}

	public boolean isFailedManualLicenseDeactivation() {
		return failedManualLicenseDeactivation;
	}

	public void setFailedManualLicenseDeactivation(boolean failedManualLicenseDeactivation) {
		boolean oldFailedManualLicenseDeactivation = this.failedManualLicenseDeactivation;
		this.failedManualLicenseDeactivation = failedManualLicenseDeactivation;
		propertySupport.firePropertyChange("failedManualLicenseDeactivation", oldFailedManualLicenseDeactivation, this.failedManualLicenseDeactivation);
	}

	public boolean isFailedManualLicenseModification() {
		return failedManualLicenseModification;
	}

	public void setFailedManualLicenseModification(boolean failedManualLicenseModification) {
		boolean oldFailedManualLicenseModification = this.failedManualLicenseModification;
		this.failedManualLicenseModification = failedManualLicenseModification;
		propertySupport.firePropertyChange("failedManualLicenseModification", oldFailedManualLicenseModification, this.failedManualLicenseModification);
	}

	public boolean isFailedManualLicenseReActivation() {
		return failedManualLicenseReActivation;
	}

	public void setFailedManualLicenseReActivation(boolean failedManualLicenseReActivation) {
		boolean oldFailedManualLicenseReActivation = this.failedManualLicenseReActivation;
		this.failedManualLicenseReActivation = failedManualLicenseReActivation;
		propertySupport.firePropertyChange("failedManualLicenseReActivation", oldFailedManualLicenseReActivation, this.failedManualLicenseReActivation);
	}

	public boolean isFailedOnlineKeyValidation() {
		return failedOnlineKeyValidation;
	}

	/**
	 * This is the last of the 28 flags without the user prefix. The user-prefixed pairs that
	 * follow repeat the same events in the same order.
	 */
	public void setFailedOnlineKeyValidation(boolean failedOnlineKeyValidation) {
		boolean oldFailedOnlineKeyValidation = this.failedOnlineKeyValidation;
		this.failedOnlineKeyValidation = failedOnlineKeyValidation;
		propertySupport.firePropertyChange("failedOnlineKeyValidation", oldFailedOnlineKeyValidation, this.failedOnlineKeyValidation);
	}

	/**
	 * JavaBeans decapitalizes the Userexpire... part of the getter name to userexpire..., so the
	 * property name found by introspection equals both the field name and the event string in the
	 * setter.
	 */
	public boolean isUserexpireBeforeLicenseValidityExpiration() {
		return userexpireBeforeLicenseValidityExpiration;
	}

	/**
	 * Sets only the user-prefixed flag. expireBeforeLicenseValidityExpiration keeps its value.
	 */
	public void setUserexpireBeforeLicenseValidityExpiration(boolean userexpireBeforeLicenseValidityExpiration) {
		boolean oldUserexpireBeforeLicenseValidityExpiration = this.userexpireBeforeLicenseValidityExpiration;
		this.userexpireBeforeLicenseValidityExpiration = userexpireBeforeLicenseValidityExpiration;
		// The event name keeps the lower-case user prefix joined directly to the rest, exactly as
		// in the field and column name.
		propertySupport.firePropertyChange("userexpireBeforeLicenseValidityExpiration", oldUserexpireBeforeLicenseValidityExpiration, this.userexpireBeforeLicenseValidityExpiration);
	}

	public boolean isUserexpireBeforeLicenseMaintanenceExpiration() {
		return userexpireBeforeLicenseMaintanenceExpiration;
	}

	public void setUserexpireBeforeLicenseMaintanenceExpiration(boolean userexpireBeforeLicenseMaintanenceExpiration) {
		boolean oldUserexpireBeforeLicenseMaintanenceExpiration = this.userexpireBeforeLicenseMaintanenceExpiration;
		this.userexpireBeforeLicenseMaintanenceExpiration = userexpireBeforeLicenseMaintanenceExpiration;
		propertySupport.firePropertyChange("userexpireBeforeLicenseMaintanenceExpiration", oldUserexpireBeforeLicenseMaintanenceExpiration, this.userexpireBeforeLicenseMaintanenceExpiration);
	}

	public boolean isUserexpireAfterLicenseValidityExpiration() {
		return userexpireAfterLicenseValidityExpiration;
	}

	public void setUserexpireAfterLicenseValidityExpiration(boolean userexpireAfterLicenseValidityExpiration) {
		boolean oldUserexpireAfterLicenseValidityExpiration = this.userexpireAfterLicenseValidityExpiration;
		this.userexpireAfterLicenseValidityExpiration = userexpireAfterLicenseValidityExpiration;
		propertySupport.firePropertyChange("userexpireAfterLicenseValidityExpiration", oldUserexpireAfterLicenseValidityExpiration, this.userexpireAfterLicenseValidityExpiration);
	}

	public boolean isUserexpireAfterLicenseMaintanenceExpiration() {
		return userexpireAfterLicenseMaintanenceExpiration;
	}

	public void setUserexpireAfterLicenseMaintanenceExpiration(boolean userexpireAfterLicenseMaintanenceExpiration) {
		boolean oldUserexpireAfterLicenseMaintanenceExpiration = this.userexpireAfterLicenseMaintanenceExpiration;
		this.userexpireAfterLicenseMaintanenceExpiration = userexpireAfterLicenseMaintanenceExpiration;
		propertySupport.firePropertyChange("userexpireAfterLicenseMaintanenceExpiration", oldUserexpireAfterLicenseMaintanenceExpiration, this.userexpireAfterLicenseMaintanenceExpiration);
	}

	/**
	 * The user-prefixed successful pairs start here. Each one is stored and changed apart from the
	 * unprefixed flag for the same event.
	 */
	public boolean isUsersuccessfulAutoLicenseActivation() {
		return usersuccessfulAutoLicenseActivation;
	}

	public void setUsersuccessfulAutoLicenseActivation(boolean usersuccessfulAutoLicenseActivation) {
		boolean oldUsersuccessfulAutoLicenseActivation = this.usersuccessfulAutoLicenseActivation;
		this.usersuccessfulAutoLicenseActivation = usersuccessfulAutoLicenseActivation;
		propertySupport.firePropertyChange("usersuccessfulAutoLicenseActivation", oldUsersuccessfulAutoLicenseActivation, this.usersuccessfulAutoLicenseActivation);
	}

	public boolean isUsersuccessfulAutoLicenseDeactivation() {
		return usersuccessfulAutoLicenseDeactivation;
	}

	/**
	 * Worked case: on a fresh bean, setting this true fires old false and new true, and
	 * isSuccessfulAutoLicenseDeactivation still returns false.
	 */
	public void setUsersuccessfulAutoLicenseDeactivation(boolean usersuccessfulAutoLicenseDeactivation) {
		boolean oldUsersuccessfulAutoLicenseDeactivation = this.usersuccessfulAutoLicenseDeactivation;
		this.usersuccessfulAutoLicenseDeactivation = usersuccessfulAutoLicenseDeactivation;
		propertySupport.firePropertyChange("usersuccessfulAutoLicenseDeactivation", oldUsersuccessfulAutoLicenseDeactivation, this.usersuccessfulAutoLicenseDeactivation);
	}

	public boolean isUsersuccessfulAutoLicenseGeneration() {
		return usersuccessfulAutoLicenseGeneration;
	}

	public void setUsersuccessfulAutoLicenseGeneration(boolean usersuccessfulAutoLicenseGeneration) {
		boolean oldUsersuccessfulAutoLicenseGeneration = this.usersuccessfulAutoLicenseGeneration;
		this.usersuccessfulAutoLicenseGeneration = usersuccessfulAutoLicenseGeneration;
		propertySupport.firePropertyChange("usersuccessfulAutoLicenseGeneration", oldUsersuccessfulAutoLicenseGeneration, this.usersuccessfulAutoLicenseGeneration);
	}

	public boolean isUsersuccessfulAutoLicenseModification() {
		return usersuccessfulAutoLicenseModification;
	}

	public void setUsersuccessfulAutoLicenseModification(boolean usersuccessfulAutoLicenseModification) {
		boolean oldUsersuccessfulAutoLicenseModification = this.usersuccessfulAutoLicenseModification;
		this.usersuccessfulAutoLicenseModification = usersuccessfulAutoLicenseModification;
		propertySupport.firePropertyChange("usersuccessfulAutoLicenseModification", oldUsersuccessfulAutoLicenseModification, this.usersuccessfulAutoLicenseModification);
	}

	public boolean isUsersuccessfulAutoLicenseReActivation() {
		return usersuccessfulAutoLicenseReActivation;
	}

	public void setUsersuccessfulAutoLicenseReActivation(boolean usersuccessfulAutoLicenseReActivation) {
		boolean oldUsersuccessfulAutoLicenseReActivation = this.usersuccessfulAutoLicenseReActivation;
		this.usersuccessfulAutoLicenseReActivation = usersuccessfulAutoLicenseReActivation;
		propertySupport.firePropertyChange("usersuccessfulAutoLicenseReActivation", oldUsersuccessfulAutoLicenseReActivation, this.usersuccessfulAutoLicenseReActivation);
	}

	public boolean isUsersuccessfulAutoModificationKeyGeneration() {
		return usersuccessfulAutoModificationKeyGeneration;
	}

	public void setUsersuccessfulAutoModificationKeyGeneration(boolean usersuccessfulAutoModificationKeyGeneration) {
		boolean oldUsersuccessfulAutoModificationKeyGeneration = this.usersuccessfulAutoModificationKeyGeneration;
		this.usersuccessfulAutoModificationKeyGeneration = usersuccessfulAutoModificationKeyGeneration;
		propertySupport.firePropertyChange("usersuccessfulAutoModificationKeyGeneration", oldUsersuccessfulAutoModificationKeyGeneration, this.usersuccessfulAutoModificationKeyGeneration);
	}

	public boolean isUsersuccessfulLicenseAvailabilityCheck() {
		return usersuccessfulLicenseAvailabilityCheck;
	}

	public void setUsersuccessfulLicenseAvailabilityCheck(boolean usersuccessfulLicenseAvailabilityCheck) {
		boolean oldUsersuccessfulLicenseAvailabilityCheck = this.usersuccessfulLicenseAvailabilityCheck;
		this.usersuccessfulLicenseAvailabilityCheck = usersuccessfulLicenseAvailabilityCheck;
		propertySupport.firePropertyChange("usersuccessfulLicenseAvailabilityCheck", oldUsersuccessfulLicenseAvailabilityCheck, this.usersuccessfulLicenseAvailabilityCheck);
	}

	public boolean isUsersuccessfulManualLicenseActivation() {
		return usersuccessfulManualLicenseActivation;
	}

	/**
	 * Like the unprefixed flags, the manual and automatic variants of each user event are
	 * separate, so each can be on or off alone.
	 */
	public void setUsersuccessfulManualLicenseActivation(boolean usersuccessfulManualLicenseActivation) {
		boolean oldUsersuccessfulManualLicenseActivation = this.usersuccessfulManualLicenseActivation;
		this.usersuccessfulManualLicenseActivation = usersuccessfulManualLicenseActivation;
		propertySupport.firePropertyChange("usersuccessfulManualLicenseActivation", oldUsersuccessfulManualLicenseActivation, this.usersuccessfulManualLicenseActivation);
	}

	public boolean isUsersuccessfulManualLicenseDeactivation() {
		return usersuccessfulManualLicenseDeactivation;
	}

	public void setUsersuccessfulManualLicenseDeactivation(boolean usersuccessfulManualLicenseDeactivation) {
		boolean oldUsersuccessfulManualLicenseDeactivation = this.usersuccessfulManualLicenseDeactivation;
		this.usersuccessfulManualLicenseDeactivation = usersuccessfulManualLicenseDeactivation;
		propertySupport.firePropertyChange("usersuccessfulManualLicenseDeactivation", oldUsersuccessfulManualLicenseDeactivation, this.usersuccessfulManualLicenseDeactivation);
	}

	public boolean isUsersuccessfulManualLicenseModification() {
		return usersuccessfulManualLicenseModification;
	}

	public void setUsersuccessfulManualLicenseModification(boolean usersuccessfulManualLicenseModification) {
		boolean oldUsersuccessfulManualLicenseModification = this.usersuccessfulManualLicenseModification;
		this.usersuccessfulManualLicenseModification = usersuccessfulManualLicenseModification;
		propertySupport.firePropertyChange("usersuccessfulManualLicenseModification", oldUsersuccessfulManualLicenseModification, this.usersuccessfulManualLicenseModification);
	}

	public boolean isUsersuccessfulManualLicenseReActivation() {
		return usersuccessfulManualLicenseReActivation;
	}

	public void setUsersuccessfulManualLicenseReActivation(boolean usersuccessfulManualLicenseReActivation) {
		boolean oldUsersuccessfulManualLicenseReActivation = this.usersuccessfulManualLicenseReActivation;
		this.usersuccessfulManualLicenseReActivation = usersuccessfulManualLicenseReActivation;
		propertySupport.firePropertyChange("usersuccessfulManualLicenseReActivation", oldUsersuccessfulManualLicenseReActivation, this.usersuccessfulManualLicenseReActivation);
	}

	public boolean isUsersuccessfulOnlineKeyValidation() {
		return usersuccessfulOnlineKeyValidation;
	}

	public void setUsersuccessfulOnlineKeyValidation(boolean usersuccessfulOnlineKeyValidation) {
		boolean oldUsersuccessfulOnlineKeyValidation = this.usersuccessfulOnlineKeyValidation;
		this.usersuccessfulOnlineKeyValidation = usersuccessfulOnlineKeyValidation;
		propertySupport.firePropertyChange("usersuccessfulOnlineKeyValidation", oldUsersuccessfulOnlineKeyValidation, this.usersuccessfulOnlineKeyValidation);
	}

	/**
	 * The user-prefixed failed pairs start here, the last boolean group. Each defaults to false
	 * until it is set or loaded.
	 */
	public boolean isUserfailedAutoLicenseActivation() {
		return userfailedAutoLicenseActivation;
	}

	public void setUserfailedAutoLicenseActivation(boolean userfailedAutoLicenseActivation) {
		boolean oldUserfailedAutoLicenseActivation = this.userfailedAutoLicenseActivation;
		this.userfailedAutoLicenseActivation = userfailedAutoLicenseActivation;
		// The event string repeats the field name character for character, including the
		// lower-case prefix.
		propertySupport.firePropertyChange("userfailedAutoLicenseActivation", oldUserfailedAutoLicenseActivation, this.userfailedAutoLicenseActivation);
	}

	public boolean isUserfailedAutoLicenseDeactivation() {
		return userfailedAutoLicenseDeactivation;
	}

	public void setUserfailedAutoLicenseDeactivation(boolean userfailedAutoLicenseDeactivation) {
		boolean oldUserfailedAutoLicenseDeactivation = this.userfailedAutoLicenseDeactivation;
		this.userfailedAutoLicenseDeactivation = userfailedAutoLicenseDeactivation;
		propertySupport.firePropertyChange("userfailedAutoLicenseDeactivation", oldUserfailedAutoLicenseDeactivation, this.userfailedAutoLicenseDeactivation);
	}

	public boolean isUserfailedAutoLicenseGeneration() {
		return userfailedAutoLicenseGeneration;
	}

	public void setUserfailedAutoLicenseGeneration(boolean userfailedAutoLicenseGeneration) {
		boolean oldUserfailedAutoLicenseGeneration = this.userfailedAutoLicenseGeneration;
		this.userfailedAutoLicenseGeneration = userfailedAutoLicenseGeneration;
		propertySupport.firePropertyChange("userfailedAutoLicenseGeneration", oldUserfailedAutoLicenseGeneration, this.userfailedAutoLicenseGeneration);
	}

	public boolean isUserfailedAutoLicenseModification() {
		return userfailedAutoLicenseModification;
	}

	public void setUserfailedAutoLicenseModification(boolean userfailedAutoLicenseModification) {
		boolean oldUserfailedAutoLicenseModification = this.userfailedAutoLicenseModification;
		this.userfailedAutoLicenseModification = userfailedAutoLicenseModification;
		propertySupport.firePropertyChange("userfailedAutoLicenseModification", oldUserfailedAutoLicenseModification, this.userfailedAutoLicenseModification);
	}

	public boolean isUserfailedAutoLicenseReActivation() {
		return userfailedAutoLicenseReActivation;
	}

	public void setUserfailedAutoLicenseReActivation(boolean userfailedAutoLicenseReActivation) {
		boolean oldUserfailedAutoLicenseReActivation = this.userfailedAutoLicenseReActivation;
		this.userfailedAutoLicenseReActivation = userfailedAutoLicenseReActivation;
		propertySupport.firePropertyChange("userfailedAutoLicenseReActivation", oldUserfailedAutoLicenseReActivation, this.userfailedAutoLicenseReActivation);
	}

	public boolean isUserfailedAutoModificationKeyGeneration() {
		return userfailedAutoModificationKeyGeneration;
	}

	/**
	 * Another name without the word License. Its getter, setter, event string and column all use
	 * userfailedAutoModificationKeyGeneration exactly.
	 */
	public void setUserfailedAutoModificationKeyGeneration(boolean userfailedAutoModificationKeyGeneration) {
		boolean oldUserfailedAutoModificationKeyGeneration = this.userfailedAutoModificationKeyGeneration;
		this.userfailedAutoModificationKeyGeneration = userfailedAutoModificationKeyGeneration;
		propertySupport.firePropertyChange("userfailedAutoModificationKeyGeneration", oldUserfailedAutoModificationKeyGeneration, this.userfailedAutoModificationKeyGeneration);
	}

	public boolean isUserfailedLicenseAvailabilityCheck() {
		return userfailedLicenseAvailabilityCheck;
	}

	public void setUserfailedLicenseAvailabilityCheck(boolean userfailedLicenseAvailabilityCheck) {
		boolean oldUserfailedLicenseAvailabilityCheck = this.userfailedLicenseAvailabilityCheck;
		this.userfailedLicenseAvailabilityCheck = userfailedLicenseAvailabilityCheck;
		propertySupport.firePropertyChange("userfailedLicenseAvailabilityCheck", oldUserfailedLicenseAvailabilityCheck, this.userfailedLicenseAvailabilityCheck);
	}

	public boolean isUserfailedManualLicenseActivation() {
		return userfailedManualLicenseActivation;
	}

	public void setUserfailedManualLicenseActivation(boolean userfailedManualLicenseActivation) {
		boolean oldUserfailedManualLicenseActivation = this.userfailedManualLicenseActivation;
		this.userfailedManualLicenseActivation = userfailedManualLicenseActivation;
		propertySupport.firePropertyChange("userfailedManualLicenseActivation", oldUserfailedManualLicenseActivation, this.userfailedManualLicenseActivation);
	}

	public boolean isUserfailedManualLicenseDeactivation() {
		return userfailedManualLicenseDeactivation;
	}

	public void setUserfailedManualLicenseDeactivation(boolean userfailedManualLicenseDeactivation) {
		boolean oldUserfailedManualLicenseDeactivation = this.userfailedManualLicenseDeactivation;
		this.userfailedManualLicenseDeactivation = userfailedManualLicenseDeactivation;
		propertySupport.firePropertyChange("userfailedManualLicenseDeactivation", oldUserfailedManualLicenseDeactivation, this.userfailedManualLicenseDeactivation);
	}

	public boolean isUserfailedManualLicenseModification() {
		return userfailedManualLicenseModification;
	}

	public void setUserfailedManualLicenseModification(boolean userfailedManualLicenseModification) {
		boolean oldUserfailedManualLicenseModification = this.userfailedManualLicenseModification;
		this.userfailedManualLicenseModification = userfailedManualLicenseModification;
		propertySupport.firePropertyChange("userfailedManualLicenseModification", oldUserfailedManualLicenseModification, this.userfailedManualLicenseModification);
	}

	public boolean isUserfailedManualLicenseReActivation() {
		return userfailedManualLicenseReActivation;
	}

	public void setUserfailedManualLicenseReActivation(boolean userfailedManualLicenseReActivation) {
		boolean oldUserfailedManualLicenseReActivation = this.userfailedManualLicenseReActivation;
		this.userfailedManualLicenseReActivation = userfailedManualLicenseReActivation;
		propertySupport.firePropertyChange("userfailedManualLicenseReActivation", oldUserfailedManualLicenseReActivation, this.userfailedManualLicenseReActivation);
	}

	public boolean isUserfailedOnlineKeyValidation() {
		return userfailedOnlineKeyValidation;
	}

	/**
	 * This is the last boolean setter. Only the two String day fields remain, and their setters
	 * pass objects, not booleans, to firePropertyChange.
	 */
	public void setUserfailedOnlineKeyValidation(boolean userfailedOnlineKeyValidation) {
		boolean oldUserfailedOnlineKeyValidation = this.userfailedOnlineKeyValidation;
		this.userfailedOnlineKeyValidation = userfailedOnlineKeyValidation;
		propertySupport.firePropertyChange("userfailedOnlineKeyValidation", oldUserfailedOnlineKeyValidation, this.userfailedOnlineKeyValidation);
	}

	/**
	 * May return null, both for a new bean and after loading a row whose column holds no value.
	 */
	public String getDaysBeforeLicenseValidityExpiration() {
		return daysBeforeLicenseValidityExpiration;
	}

	/**
	 * Accepts any text, null included, with no trimming and no number check. "7", " 7 " and "abc"
	 * are each stored exactly as given.
	 */
	public void setDaysBeforeLicenseValidityExpiration(String daysBeforeLicenseValidityExpiration) {
		String oldDaysBeforeLicenseValidityExpiration = this.daysBeforeLicenseValidityExpiration;
		this.daysBeforeLicenseValidityExpiration = daysBeforeLicenseValidityExpiration;
		// Unlike in the boolean setters, both old and new values can be null here, so listeners
		// must handle null in the event.
		propertySupport.firePropertyChange("daysBeforeLicenseValidityExpiration", oldDaysBeforeLicenseValidityExpiration, this.daysBeforeLicenseValidityExpiration);
	}

	public String getDaysBeforeLicenseMaintanenceExpiration() {
		return daysBeforeLicenseMaintanenceExpiration;
	}

	/**
	 * Follows the same rules as the validity-days setter: the text is stored as given, and the old
	 * value is read before the assignment.
	 */
	public void setDaysBeforeLicenseMaintanenceExpiration(String daysBeforeLicenseMaintanenceExpiration) {
		String oldDaysBeforeLicenseMaintanenceExpiration = this.daysBeforeLicenseMaintanenceExpiration;
		this.daysBeforeLicenseMaintanenceExpiration = daysBeforeLicenseMaintanenceExpiration;
		// The event string matches the field name daysBeforeLicenseMaintanenceExpiration exactly,
		// which is also its column name.
		propertySupport.firePropertyChange("daysBeforeLicenseMaintanenceExpiration", oldDaysBeforeLicenseMaintanenceExpiration, this.daysBeforeLicenseMaintanenceExpiration);
	}
}
