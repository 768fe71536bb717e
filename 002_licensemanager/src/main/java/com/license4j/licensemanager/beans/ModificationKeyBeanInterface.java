/*
 * Declares the getter and setter pairs for the eight shared modification key settings, implemented
 * by ModificationKeyBaseBean, so a key and its template can be handled through one type.
 */
package com.license4j.licensemanager.beans;

/**
 * Accessors of the settings a modification key and a modification key template share.
 */
public interface ModificationKeyBeanInterface {

	/**
	 * The getters and setters follow JavaBeans naming, which lets tools that copy or read
	 * properties by name find them.
	 */
	public int getSelectedKeyType();

	public void setSelectedKeyType(int selectedKeyType);

	public String getValidityPeriod();

	public void setValidityPeriod(String validityPeriod);

	public String getMaintenancePeriod();

	public void setMaintenancePeriod(String maintenancePeriod);

	public String getValidProductEdition();

	public void setValidProductEdition(String validProductEdition);

	public String getValidProductVersion();

	public void setValidProductVersion(String validProductVersion);

	public String getSignedCustomFeatures();

	public void setSignedCustomFeatures(String signedCustomFeatures);

	public String getUnsignedCustomFeatures();

	public void setUnsignedCustomFeatures(String unsignedCustomFeatures);

	public int getKeyValidityPeriod();

	public void setKeyValidityPeriod(int keyValidityPeriod);
}
