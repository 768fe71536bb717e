/*
 * Maps one modification key to the modificationkeys table through ORMLite annotations and carries
 * its buyer contact details, quantity, IP allow list, product link and usage records. Most setters
 * store the value and then fire a property change through the inherited propertySupport, so
 * listeners see the old and new values; setProduct and setModificationKeyUsages fire nothing.
 * regenerateLicenseString needs product set first, because it reads the product's key pair to
 * build licenseString. The Jackson back and managed references on product and usages stop the
 * product-key-usage cycle from recursing during serialization.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.license4j.ActivationKeyGenerator;
import com.license4j.DatabaseActions;
import com.license4j.errors.KeyPairException;

import java.util.Collection;

import org.apache.log4j.Logger;

@DatabaseTable(tableName = "modificationkeys")
public class ModificationKeyBean extends ModificationKeyBaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * Seeds the primary key with the current time in milliseconds, so two beans built in the same
	 * millisecond get the same ID unless setModificationID changes one of them.
	 */
	public ModificationKeyBean() {
		modificationID = System.currentTimeMillis();
	}

	/**
	 * Primary key column, which ORMLite uses to find the row on update and delete.
	 */
	@DatabaseField(id = true)
	private long modificationID;

	/**
	 * Names the generator "mod" plus the hash of the product key pair's key string, so a hash of
	 * -42 gives "mod-42". It then sets licenseString from that key string for key type 4, or from
	 * the loaded key pair for type 5. Any other type leaves licenseString as it was. Key-pair
	 * failures are logged and also leave it unchanged.
	 */
	final public void regenerateLicenseString() {
		ActivationKeyGenerator tempA;
		tempA = new ActivationKeyGenerator();
		try {
			String mPair = DatabaseActions.loadKeyPair(product.getLicenseKeyPair()).getKeyString();
			tempA.setKeyName("mod" + String.valueOf(mPair.hashCode()));
			if (getSelectedKeyType() == 4) {
				setLicenseString(DatabaseActions.generateKeyFromString(mPair, tempA));
			} else if (getSelectedKeyType() == 5) {
				// Type 5 loads the key pair a second time to pass the whole pair rather than its
				// string, and its own catch logs a failure here under a separate code from the
				// outer one.
				try {
					setLicenseString(DatabaseActions.generateKeyFromKeyPair(
							DatabaseActions.loadKeyPair(product.getLicenseKeyPair()), tempA));
				} catch (KeyPairException ex) {
					logger.error("LicenseBean104", ex);
				}
			}
		} catch (KeyPairException ex) {
			logger.error("LicenseBean102", ex);
		}
	}

	/**
	 * Indexed column, so lookups by the key text can use the database index.
	 */
	@DatabaseField(index = true)
	private String licenseString;

	public long getModificationID() {
		return modificationID;
	}

	public void setModificationID(long modificationID) {
		long old = this.modificationID;
		this.modificationID = modificationID;
		propertySupport.firePropertyChange("modificationID", old, this.modificationID);
	}

	public String getLicenseString() {
		return licenseString;
	}

	public void setLicenseString(String licenseString) {
		String old = this.licenseString;
		this.licenseString = licenseString;
		propertySupport.firePropertyChange("licenseString", old, this.licenseString);
	}

	@DatabaseField()
	private String userRegisteredTo;

	@DatabaseField()
	private String userFullName;

	@DatabaseField()
	private String userEMail;

	@DatabaseField()
	private String userCompany;

	@DatabaseField()
	private String userTelephone;

	@DatabaseField()
	private String userFax;

	@DatabaseField()
	private String userStreet;

	@DatabaseField()
	private String userCity;

	@DatabaseField()
	private String userZipCode;

	@DatabaseField()
	private String userCountry;

	/**
	 * Defaults to 1 for new beans, and ORMLite overwrites it when a stored row is loaded.
	 */
	@DatabaseField()
	private int quantity = 1;

	/**
	 * LONG_STRING lets the allow list exceed the default string column length.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String allowedIPs;

	/**
	 * Defaults to true, whether or not allowedIPs holds any entries.
	 */
	@DatabaseField()
	private boolean allowIPs = true;

	@DatabaseField()
	private int generationSource;

	@DatabaseField()
	private boolean disableUse;

	public String getUserRegisteredTo() {
		return userRegisteredTo;
	}

	public void setUserRegisteredTo(String userRegisteredTo) {
		String old = this.userRegisteredTo;
		this.userRegisteredTo = userRegisteredTo;
		propertySupport.firePropertyChange("userRegisteredTo", old, this.userRegisteredTo);
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		String old = this.userFullName;
		this.userFullName = userFullName;
		propertySupport.firePropertyChange("userFullName", old, this.userFullName);
	}

	public String getUserEMail() {
		return userEMail;
	}

	public void setUserEMail(String userEMail) {
		String old = this.userEMail;
		this.userEMail = userEMail;
		propertySupport.firePropertyChange("userEMail", old, this.userEMail);
	}

	public String getUserCompany() {
		return userCompany;
	}

	public void setUserCompany(String userCompany) {
		String old = this.userCompany;
		this.userCompany = userCompany;
		propertySupport.firePropertyChange("userCompany", old, this.userCompany);
	}

	public String getUserTelephone() {
		return userTelephone;
	}

	public void setUserTelephone(String userTelephone) {
		String old = this.userTelephone;
		this.userTelephone = userTelephone;
		propertySupport.firePropertyChange("userTelephone", old, this.userTelephone);
	}

	public String getUserFax() {
		return userFax;
	}

	public void setUserFax(String userFax) {
		String old = this.userFax;
		this.userFax = userFax;
		propertySupport.firePropertyChange("userFax", old, this.userFax);
	}

	public String getUserStreet() {
		return userStreet;
	}

	public void setUserStreet(String userStreet) {
		String old = this.userStreet;
		this.userStreet = userStreet;
		propertySupport.firePropertyChange("userStreet", old, this.userStreet);
	}

	public String getUserCity() {
		return userCity;
	}

	public void setUserCity(String userCity) {
		String old = this.userCity;
		this.userCity = userCity;
		propertySupport.firePropertyChange("userCity", old, this.userCity);
	}

	public String getUserZipCode() {
		return userZipCode;
	}

	public void setUserZipCode(String userZipCode) {
		String old = this.userZipCode;
		this.userZipCode = userZipCode;
		propertySupport.firePropertyChange("userZipCode", old, this.userZipCode);
	}

	public String getUserCountry() {
		return userCountry;
	}

	public void setUserCountry(String userCountry) {
		String old = this.userCountry;
		this.userCountry = userCountry;
		propertySupport.firePropertyChange("userCountry", old, this.userCountry);
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		int old = this.quantity;
		this.quantity = quantity;
		propertySupport.firePropertyChange("quantity", old, this.quantity);
	}

	public String getAllowedIPs() {
		return allowedIPs;
	}

	public void setAllowedIPs(String allowedIPs) {
		// An empty string is stored as null, so "" and null both mean no list and the change event
		// reports null as the new value.
		if (allowedIPs != null && allowedIPs.isEmpty()) {
			allowedIPs = null;
		}
		String old = this.allowedIPs;
		this.allowedIPs = allowedIPs;
		propertySupport.firePropertyChange("allowedIPs", old, this.allowedIPs);
	}

	public int getGenerationSource() {
		return generationSource;
	}

	public void setGenerationSource(int generationSource) {
		int old = this.generationSource;
		this.generationSource = generationSource;
		propertySupport.firePropertyChange("generationSource", old, this.generationSource);
	}

	/**
	 * Stored as the productID foreign key; foreignAutoRefresh makes ORMLite load the full product
	 * when this row is read, which regenerateLicenseString relies on.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "productID", index = true)
	@JsonBackReference(value = "ModificationKeyProduct")
	private ProductBean product;

	public ProductBean getProduct() {
		return product;
	}

	public void setProduct(ProductBean product) {
		this.product = product;
	}

	/**
	 * ORMLite fills this from the usage rows that point back here, ordered by usageID; the setter
	 * replaces the whole collection without firing a change event.
	 */
	@ForeignCollectionField(orderColumnName = "usageID")
	@JsonManagedReference(value = "ModificationKeyUsageModificationKey")
	private Collection<ModificationKeyUsageBean> modificationKeyUsages;

	public Collection<ModificationKeyUsageBean> getModificationKeyUsages() {
		return modificationKeyUsages;
	}

	public void setModificationKeyUsages(Collection<ModificationKeyUsageBean> modificationKeyUsages) {
		this.modificationKeyUsages = modificationKeyUsages;
	}

	public boolean isAllowIPs() {
		return allowIPs;
	}

	public void setAllowIPs(boolean allowIPs) {
		boolean old = this.allowIPs;
		this.allowIPs = allowIPs;
		propertySupport.firePropertyChange("allowIPs", old, this.allowIPs);
	}

	public boolean isDisableUse() {
		return disableUse;
	}

	public void setDisableUse(boolean disableUse) {
		boolean old = this.disableUse;
		this.disableUse = disableUse;
		propertySupport.firePropertyChange("disableUse", old, this.disableUse);
	}

	/**
	 * Plain long column that stays 0 for new beans until set.
	 */
	@DatabaseField()
	private long dedicatedToLicenseID;

	public long getDedicatedToLicenseID() {
		return dedicatedToLicenseID;
	}

	public void setDedicatedToLicenseID(long dedicatedToLicenseID) {
		long old = this.dedicatedToLicenseID;
		this.dedicatedToLicenseID = dedicatedToLicenseID;
		propertySupport.firePropertyChange("dedicatedToLicenseID", old, this.dedicatedToLicenseID);
	}

}
