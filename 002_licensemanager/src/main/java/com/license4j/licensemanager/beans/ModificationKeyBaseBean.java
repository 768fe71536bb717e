/*
 * Holds the eight key settings shared by modification keys and their templates, each persisted as
 * a column of the subclass's table. ORMLite reads @DatabaseField on superclass fields, so this
 * class names no table and has no ID of its own. It implements ModificationKeyBeanInterface,
 * letting code read or write a key or a template through one type. Each setter reports the old and
 * new value through propertySupport. The fields are protected, so a subclass that assigns them
 * directly fires no event.
 */
package com.license4j.licensemanager.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * The settings that modification keys ("modificationkeys") and their templates
 * ("modificationkeytemplates") share. selectedKeyType: 4 basic key, 5 secure key. The period
 * strings carry an action prefix ("++n", "+n", "-n" or "n").
 */
public class ModificationKeyBaseBean extends BaseBean implements ModificationKeyBeanInterface {

	/**
	 * Held as a plain int with no range check; a new bean starts at 0, which is neither of the two
	 * key types.
	 */
	@DatabaseField
	protected int selectedKeyType;
	/**
	 * The period values are text, not numbers, so the action prefix and the number travel together
	 * in one column.
	 */
	@DatabaseField
	protected String validityPeriod;
	@DatabaseField
	protected String maintenancePeriod;
	@DatabaseField
	protected String validProductEdition;
	@DatabaseField
	protected String validProductVersion;
	/**
	 * Both feature lists are long text, so they are not limited to the default string column
	 * width.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	protected String signedCustomFeatures;
	@DatabaseField(dataType = DataType.LONG_STRING)
	protected String unsignedCustomFeatures;
	/**
	 * Unlike validityPeriod, this is an int with no prefix, so it cannot carry an action.
	 */
	@DatabaseField
	protected int keyValidityPeriod;

	public int getSelectedKeyType() {
		return selectedKeyType;
	}

	/**
	 * Setting a value equal to the current one still calls firePropertyChange; whether listeners
	 * are told is left to propertySupport.
	 */
	public void setSelectedKeyType(int selectedKeyType) {
		int oldSelectedKeyType = this.selectedKeyType;
		this.selectedKeyType = selectedKeyType;
		propertySupport.firePropertyChange("selectedKeyType", oldSelectedKeyType, this.selectedKeyType);
	}

	public String getValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(String validityPeriod) {
		String oldValidityPeriod = this.validityPeriod;
		this.validityPeriod = validityPeriod;
		propertySupport.firePropertyChange("validityPeriod", oldValidityPeriod, this.validityPeriod);
	}

	public String getMaintenancePeriod() {
		return maintenancePeriod;
	}

	public void setMaintenancePeriod(String maintenancePeriod) {
		String oldMaintenancePeriod = this.maintenancePeriod;
		this.maintenancePeriod = maintenancePeriod;
		propertySupport.firePropertyChange("maintenancePeriod", oldMaintenancePeriod, this.maintenancePeriod);
	}

	public String getValidProductEdition() {
		return validProductEdition;
	}

	public void setValidProductEdition(String validProductEdition) {
		String oldValidProductEdition = this.validProductEdition;
		this.validProductEdition = validProductEdition;
		propertySupport.firePropertyChange("validProductEdition", oldValidProductEdition, this.validProductEdition);
	}

	public String getValidProductVersion() {
		return validProductVersion;
	}

	public void setValidProductVersion(String validProductVersion) {
		String oldValidProductVersion = this.validProductVersion;
		this.validProductVersion = validProductVersion;
		propertySupport.firePropertyChange("validProductVersion", oldValidProductVersion, this.validProductVersion);
	}

	public String getSignedCustomFeatures() {
		return signedCustomFeatures;
	}

	public void setSignedCustomFeatures(String signedCustomFeatures) {
		String oldSignedCustomFeatures = this.signedCustomFeatures;
		this.signedCustomFeatures = signedCustomFeatures;
		propertySupport.firePropertyChange("signedCustomFeatures", oldSignedCustomFeatures, this.signedCustomFeatures);
	}

	public String getUnsignedCustomFeatures() {
		return unsignedCustomFeatures;
	}

	public void setUnsignedCustomFeatures(String unsignedCustomFeatures) {
		String oldUnsignedCustomFeatures = this.unsignedCustomFeatures;
		this.unsignedCustomFeatures = unsignedCustomFeatures;
		propertySupport.firePropertyChange("unsignedCustomFeatures", oldUnsignedCustomFeatures, this.unsignedCustomFeatures);
	}

	public int getKeyValidityPeriod() {
		return keyValidityPeriod;
	}

	public void setKeyValidityPeriod(int keyValidityPeriod) {
		int oldKeyValidityPeriod = this.keyValidityPeriod;
		this.keyValidityPeriod = keyValidityPeriod;
		propertySupport.firePropertyChange("keyValidityPeriod", oldKeyValidityPeriod, this.keyValidityPeriod);
	}
}
