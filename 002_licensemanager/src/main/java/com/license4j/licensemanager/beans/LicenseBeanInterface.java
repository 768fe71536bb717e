/*
 * Declares a JavaBeans-style contract of paired getters and setters for license generation
 * settings. These cover license type flags, product edition and version limits, periods,
 * floating-license options, activation, date-time checks against NTP or web servers, custom
 * feature strings, hardware ID choice, supersede rules and three free tags. It holds no logic:
 * callers read and write each setting through the is/get and set methods of the same property
 * name, so bean introspection can find them.
 */
package com.license4j.licensemanager.beans;

public interface LicenseBeanInterface {

	/**
	 * The six type flags below are independent booleans; nothing here forces exactly one to be
	 * true or keeps them in step with getSelectedLicenseType, so an implementation must do that if
	 * it is needed.
	 */
	public boolean isTypeLicenseFile();

	public void setTypeLicenseFile(boolean typeLicenseFile);

	public boolean isTypeFloatingLicenseFile();

	public void setTypeFloatingLicenseFile(boolean typeFloatingLicenseFile);

	public boolean isTypeLicenseKey();

	public void setTypeLicenseKey(boolean typeLicenseKey);

	public boolean isTypeBasicKey();

	public void setTypeBasicKey(boolean typeBasicKey);

	public boolean isTypeCryptographicallySecureKey();

	public void setTypeCryptographicallySecureKey(boolean typeCryptographicallySecureKey);

	public boolean isTypeOnlineKey();

	public void setTypeOnlineKey(boolean typeOnlineKey);

	/**
	 * The selected-type, selected-activation-return, selected-date-time-check and
	 * selected-hardware-ID properties are plain int values, and the interface fixes no range for
	 * any of them.
	 */
	public int getSelectedLicenseType();

	public void setSelectedLicenseType(int selectedLicenseType);

	public String getValidProductEdition();

	public void setValidProductEdition(String validProductEdition);

	public String getValidProductVersion();

	public void setValidProductVersion(String validProductVersion);

	/**
	 * Periods, timeouts, limits and counts are declared as int with no unit or range given here,
	 * so zero or negative values pass through the interface unchecked.
	 */
	public int getValidityPeriod();

	public void setValidityPeriod(int validityPeriod);

	public int getMaintenancePeriod();

	public void setMaintenancePeriod(int maintenancePeriod);

	public String getInternalHiddenString();

	public void setInternalHiddenString(String internalHiddenString);

	public boolean isUseCustomerNameValidation();

	public void setUseCustomerNameValidation(boolean useCustomerNameValidation);

	public boolean isUseCompanyNameValidation();

	public void setUseCompanyNameValidation(boolean useCompanyNameValidation);

	public int getFloatingLicenseCheckPeriod();

	public void setFloatingLicenseCheckPeriod(int floatingLicenseCheckPeriod);

	public boolean isFloatingAllowMultipleInstances();

	public void setFloatingAllowMultipleInstances(boolean floatingAllowMultipleInstances);

	public void setFloatingAllowMultipleInstanceLimit(int floatingAllowMultipleInstanceLimit);

	public int getFloatingAllowMultipleInstanceLimit();

	public int getFloatingLicenseServerConnectionCheckPeriod();

	public void setFloatingLicenseServerConnectionCheckPeriod(int floatingLicenseServerConnectionCheckPeriod);

	public boolean isActivationRequired();

	public void setActivationRequired(boolean activationRequired);

	public boolean isGenerationTimetoActivation();

	public void setGenerationTimetoActivation(boolean generationTimetoActivation);

	public boolean isRejectModificationKeyUsage();

	public void setRejectModificationKeyUsage(boolean rejectModificationKeyUsage);

	public int getActivationPeriod();

	public void setActivationPeriod(int activationPeriod);

	/**
	 * Activation return and date-time check are typed Object, so callers must cast what they get
	 * back; each has a matching int property with the selected prefix beside it.
	 */
	public Object getActivationReturn();

	public void setActivationReturn(Object activationReturn);

	public int getSelectedActivationReturn();

	public void setSelectedActivationReturn(int selectedActivationReturn);

	public Object getDateTimeCheck();

	public void setDateTimeCheck(Object dateTimeCheck);

	public int getSelectedDateTimeCheck();

	public void setSelectedDateTimeCheck(int selectedDateTimeCheck);

	public boolean isNtpServerCheck();

	public void setNtpServerCheck(boolean ntpServerCheck);

	public String getNtpServer();

	public void setNtpServer(String ntpServer);

	public int getNtpServerTimeout();

	public void setNtpServerTimeout(int ntpServerTimeout);

	public boolean isWebServerCheck();

	public void setWebServerCheck(boolean webServerCheck);

	public String getWebServer();

	public void setWebServer(String webServer);

	public int getWebServerTimeout();

	public void setWebServerTimeout(int webServerTimeout);

	public boolean isQueryLocalADServer();

	public void setQueryLocalADServer(boolean queryLocalADServer);

	/**
	 * Signed and unsigned custom features are each carried as one String rather than as
	 * CustomFeature objects; any encoding of several features in one string is left to the
	 * implementations.
	 */
	public String getSignedCustomFeatures();

	public void setSignedCustomFeatures(String signedCustomFeatures);

	public String getUnsignedCustomFeatures();

	public void setUnsignedCustomFeatures(String unsignedCustomFeatures);

	public int getSelectedHardwareIDSelection();

	public void setSelectedHardwareIDSelection(int selectedHardwareIDSelection);

	public int getMaxInactivePeriod();

	public void setMaxInactivePeriod(int maxInactivePeriod);

	public int getServerMaximumReCheck();

	public void setServerMaximumReCheck(int serverMaximumReCheck);

	public int getAllowedUseCount();

	public void setAllowedUseCount(int allowedUseCount);

	public boolean isDisableAutoDeactivations();

	public void setDisableAutoDeactivations(boolean disableAutoDeactivations);

	/**
	 * The generation date-time is held as a String, not a date type, so its format is whatever the
	 * implementing class writes.
	 */
	public String getGenerationDateTime();

	public void setGenerationDateTime(String generationDateTime);

	public int getGenerationTimetoActivationOffset();

	public void setGenerationTimetoActivationOffset(int generationTimetoActivationOffset);

	public boolean isDkookur();

	public void setDkookur(boolean dkookur);

	public boolean isDkdr();

	public void setDkdr(boolean dkdr);

	public boolean isSupersedeSameID();

	public void setSupersedeSameID(boolean supersedeSameID);

	public boolean isSupersedeSameEdition();

	public void setSupersedeSameEdition(boolean supersedeSameEdition);

	public boolean isSupersedeSameVersion();

	public void setSupersedeSameVersion(boolean supersedeSameVersion);

	public String getTag1();

	public void setTag1(String tag1);

	public String getTag2();

	public void setTag2(String tag2);

	public String getTag3();

	public void setTag3(String tag3);

	public int getFloatingOverUsePercent();

	public void setFloatingOverUsePercent(int floatingOverUsePercent);

}
