package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * The license settings that licenses ("licenses") and license templates ("licensetemplate") share,
 * stored in the columns of both tables.
 */
public class LicenseBaseBean extends BaseBean implements LicenseBeanInterface {

	/**
	 * ORMLite names a column after its field when no columnName is given, so renaming a field here
	 * renames its column in the table. This int is the only source for every isType* flag; a new
	 * bean holds 0, for which all of those flags read false.
	 */
	@DatabaseField
	protected int selectedLicenseType;
	/**
	 * Edition and version are free text; the bean neither parses nor compares them.
	 */
	@DatabaseField
	protected String validProductEdition;
	@DatabaseField
	protected String validProductVersion;
	/**
	 * The three periods are plain ints: no unit, range or lower bound is enforced here, and a new
	 * bean starts each at 0.
	 */
	@DatabaseField
	protected int validityPeriod;
	@DatabaseField
	protected int maintenancePeriod;
	@DatabaseField
	protected int activationPeriod;
	/**
	 * Stored and returned unchanged; nothing in this class writes or reads it apart from its own
	 * accessors.
	 */
	@DatabaseField
	protected String internalHiddenString;
	/**
	 * The customer name and company name switches are independent booleans; turning one on does
	 * not change the other.
	 */
	@DatabaseField
	protected boolean useCustomerNameValidation;
	@DatabaseField
	protected boolean useCompanyNameValidation;
	/**
	 * Both floating check periods are stored exactly as set; nothing here relates one to the other
	 * or enforces an order between them.
	 */
	@DatabaseField
	protected int floatingLicenseCheckPeriod;
	@DatabaseField
	protected int floatingLicenseServerConnectionCheckPeriod;
	/**
	 * The flag and its limit are separate columns. Turning the flag off leaves the stored limit as
	 * it was, and the limit can be set while the flag is off.
	 */
	@DatabaseField
	protected boolean floatingAllowMultipleInstances;
	@DatabaseField
	protected int floatingAllowMultipleInstanceLimit;
	/**
	 * A whole-number int; nothing here caps it at 100 or rejects a negative value.
	 */
	@DatabaseField
	protected int floatingOverUsePercent;
	/**
	 * A column of its own, not derived from selectedLicenseType, so choosing a license type leaves
	 * it as it was.
	 */
	@DatabaseField
	protected boolean activationRequired;
	/**
	 * The flag and the offset are separate columns; neither setter touches the other value.
	 */
	@DatabaseField
	protected boolean generationTimetoActivation;
	@DatabaseField
	protected int generationTimetoActivationOffset;
	/**
	 * Index into ACTIVATION_RETURNS, so 0, 1 and 2 are the values with a label. Any other int is
	 * still stored and saved, but getActivationReturn then returns null.
	 */
	@DatabaseField
	protected int selectedActivationReturn;
	/**
	 * Unlike selectedActivationReturn and selectedDateTimeCheck, this int has no label table in
	 * this class; it is only stored and returned.
	 */
	@DatabaseField
	protected int selectedHardwareIDSelection;
	/**
	 * Index into DATE_TIME_CHECKS: only 0 and 1 have a label.
	 */
	@DatabaseField
	protected int selectedDateTimeCheck;
	/**
	 * Each time source has its own switch, address string and timeout int. The switch is not tied
	 * to the address, so a server name stays stored while its check is off.
	 */
	@DatabaseField
	protected boolean ntpServerCheck;
	@DatabaseField
	protected boolean webServerCheck;
	@DatabaseField
	protected boolean queryLocalADServer;
	@DatabaseField
	protected String ntpServer;
	@DatabaseField
	protected String webServer;
	/**
	 * Timeouts are plain ints with no unit or minimum applied here; a new bean holds 0.
	 */
	@DatabaseField
	protected int ntpServerTimeout;
	@DatabaseField
	protected int webServerTimeout;
	/**
	 * LONG_STRING makes ORMLite use the database's long text type for this column instead of a
	 * width-limited string column, so long feature lists still fit.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	protected String signedCustomFeatures;
	/**
	 * Kept in its own long text column; the signed and unsigned lists are never merged or copied
	 * into each other here.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	protected String unsignedCustomFeatures;
	/**
	 * These four limits are plain ints, stored as set and 0 on a new bean; no code here counts
	 * uses or measures time.
	 */
	@DatabaseField
	protected int maxInactivePeriod;
	@DatabaseField
	protected int serverMaximumReCheck;
	@DatabaseField
	protected int allowedUseCount;
	@DatabaseField
	protected int allowedUseTimeLimit;
	/**
	 * Stored as a boolean column with no effect on any other field of this bean.
	 */
	@DatabaseField
	protected boolean disableAutoDeactivations;
	@DatabaseField
	protected boolean rejectModificationKeyUsage;
	/**
	 * Stored boolean columns whose names are also their property and event names; their setters
	 * follow the same old-value, assign, fire order as the rest.
	 */
	@DatabaseField
	protected boolean dkookur;
	@DatabaseField
	protected boolean dkdr;
	/**
	 * Three independent flags; setting one never changes the other two.
	 */
	@DatabaseField
	protected boolean supersedeSameID;
	@DatabaseField
	protected boolean supersedeSameEdition;
	@DatabaseField
	protected boolean supersedeSameVersion;
	@DatabaseField
	protected boolean rejectFloatingLicenseOnVirtual;
	/**
	 * Text in a long string column. No date parsing happens here, so the stored format is whatever
	 * the caller writes.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	protected String generationDateTime;
	/**
	 * Three free-text tag columns; each setter reports only its own tag.
	 */
	@DatabaseField
	protected String tag1;
	@DatabaseField
	protected String tag2;
	@DatabaseField
	protected String tag3;

	public int getSelectedLicenseType() {
		return selectedLicenseType;
	}

	/**
	 * Fires only under "selectedLicenseType"; the isType* flags have no fields and simply read the
	 * new value on their next call.
	 */
	public void setSelectedLicenseType(int selectedLicenseType) {
		// The old value is read before the assignment so that the event carries both; swapping
		// these two lines would report the new value as both old and new.
		int oldSelectedLicenseType = this.selectedLicenseType;
		this.selectedLicenseType = selectedLicenseType;
		propertySupport.firePropertyChange("selectedLicenseType", oldSelectedLicenseType, this.selectedLicenseType);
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

	public int getValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(int validityPeriod) {
		int oldValidityPeriod = this.validityPeriod;
		this.validityPeriod = validityPeriod;
		propertySupport.firePropertyChange("validityPeriod", oldValidityPeriod, this.validityPeriod);
	}

	public int getMaintenancePeriod() {
		return maintenancePeriod;
	}

	public void setMaintenancePeriod(int maintenancePeriod) {
		int oldMaintenancePeriod = this.maintenancePeriod;
		this.maintenancePeriod = maintenancePeriod;
		propertySupport.firePropertyChange("maintenancePeriod", oldMaintenancePeriod, this.maintenancePeriod);
	}

	public int getActivationPeriod() {
		return activationPeriod;
	}

	public void setActivationPeriod(int activationPeriod) {
		int oldActivationPeriod = this.activationPeriod;
		this.activationPeriod = activationPeriod;
		propertySupport.firePropertyChange("activationPeriod", oldActivationPeriod, this.activationPeriod);
	}

	public String getInternalHiddenString() {
		return internalHiddenString;
	}

	public void setInternalHiddenString(String internalHiddenString) {
		String oldInternalHiddenString = this.internalHiddenString;
		this.internalHiddenString = internalHiddenString;
		propertySupport.firePropertyChange("internalHiddenString", oldInternalHiddenString, this.internalHiddenString);
	}

	public boolean isUseCustomerNameValidation() {
		return useCustomerNameValidation;
	}

	public void setUseCustomerNameValidation(boolean useCustomerNameValidation) {
		boolean oldUseCustomerNameValidation = this.useCustomerNameValidation;
		this.useCustomerNameValidation = useCustomerNameValidation;
		propertySupport.firePropertyChange("useCustomerNameValidation", oldUseCustomerNameValidation, this.useCustomerNameValidation);
	}

	public boolean isUseCompanyNameValidation() {
		return useCompanyNameValidation;
	}

	public void setUseCompanyNameValidation(boolean useCompanyNameValidation) {
		boolean oldUseCompanyNameValidation = this.useCompanyNameValidation;
		this.useCompanyNameValidation = useCompanyNameValidation;
		propertySupport.firePropertyChange("useCompanyNameValidation", oldUseCompanyNameValidation, this.useCompanyNameValidation);
	}

	public int getFloatingLicenseCheckPeriod() {
		return floatingLicenseCheckPeriod;
	}

	public void setFloatingLicenseCheckPeriod(int floatingLicenseCheckPeriod) {
		int oldFloatingLicenseCheckPeriod = this.floatingLicenseCheckPeriod;
		this.floatingLicenseCheckPeriod = floatingLicenseCheckPeriod;
		propertySupport.firePropertyChange("floatingLicenseCheckPeriod", oldFloatingLicenseCheckPeriod, this.floatingLicenseCheckPeriod);
	}

	public int getFloatingLicenseServerConnectionCheckPeriod() {
		return floatingLicenseServerConnectionCheckPeriod;
	}

	public void setFloatingLicenseServerConnectionCheckPeriod(int floatingLicenseServerConnectionCheckPeriod) {
		int oldFloatingLicenseServerConnectionCheckPeriod = this.floatingLicenseServerConnectionCheckPeriod;
		this.floatingLicenseServerConnectionCheckPeriod = floatingLicenseServerConnectionCheckPeriod;
		propertySupport.firePropertyChange("floatingLicenseServerConnectionCheckPeriod", oldFloatingLicenseServerConnectionCheckPeriod, this.floatingLicenseServerConnectionCheckPeriod);
	}

	public boolean isFloatingAllowMultipleInstances() {
		return floatingAllowMultipleInstances;
	}

	public void setFloatingAllowMultipleInstances(boolean floatingAllowMultipleInstances) {
		boolean oldFloatingAllowMultipleInstances = this.floatingAllowMultipleInstances;
		this.floatingAllowMultipleInstances = floatingAllowMultipleInstances;
		propertySupport.firePropertyChange("floatingAllowMultipleInstances", oldFloatingAllowMultipleInstances, this.floatingAllowMultipleInstances);
	}

	public int getFloatingAllowMultipleInstanceLimit() {
		return floatingAllowMultipleInstanceLimit;
	}

	public void setFloatingAllowMultipleInstanceLimit(int floatingAllowMultipleInstanceLimit) {
		int oldFloatingAllowMultipleInstanceLimit = this.floatingAllowMultipleInstanceLimit;
		this.floatingAllowMultipleInstanceLimit = floatingAllowMultipleInstanceLimit;
		propertySupport.firePropertyChange("floatingAllowMultipleInstanceLimit", oldFloatingAllowMultipleInstanceLimit, this.floatingAllowMultipleInstanceLimit);
	}

	public int getFloatingOverUsePercent() {
		return floatingOverUsePercent;
	}

	public void setFloatingOverUsePercent(int floatingOverUsePercent) {
		int oldFloatingOverUsePercent = this.floatingOverUsePercent;
		this.floatingOverUsePercent = floatingOverUsePercent;
		propertySupport.firePropertyChange("floatingOverUsePercent", oldFloatingOverUsePercent, this.floatingOverUsePercent);
	}

	public boolean isActivationRequired() {
		return activationRequired;
	}

	public void setActivationRequired(boolean activationRequired) {
		boolean oldActivationRequired = this.activationRequired;
		this.activationRequired = activationRequired;
		propertySupport.firePropertyChange("activationRequired", oldActivationRequired, this.activationRequired);
	}

	public boolean isGenerationTimetoActivation() {
		return generationTimetoActivation;
	}

	public void setGenerationTimetoActivation(boolean generationTimetoActivation) {
		boolean oldGenerationTimetoActivation = this.generationTimetoActivation;
		this.generationTimetoActivation = generationTimetoActivation;
		propertySupport.firePropertyChange("generationTimetoActivation", oldGenerationTimetoActivation, this.generationTimetoActivation);
	}

	public int getGenerationTimetoActivationOffset() {
		return generationTimetoActivationOffset;
	}

	public void setGenerationTimetoActivationOffset(int generationTimetoActivationOffset) {
		int oldGenerationTimetoActivationOffset = this.generationTimetoActivationOffset;
		this.generationTimetoActivationOffset = generationTimetoActivationOffset;
		propertySupport.firePropertyChange("generationTimetoActivationOffset", oldGenerationTimetoActivationOffset, this.generationTimetoActivationOffset);
	}

	public int getSelectedActivationReturn() {
		return selectedActivationReturn;
	}

	public void setSelectedActivationReturn(int selectedActivationReturn) {
		int oldSelectedActivationReturn = this.selectedActivationReturn;
		this.selectedActivationReturn = selectedActivationReturn;
		propertySupport.firePropertyChange("selectedActivationReturn", oldSelectedActivationReturn, this.selectedActivationReturn);
	}

	public int getSelectedHardwareIDSelection() {
		return selectedHardwareIDSelection;
	}

	public void setSelectedHardwareIDSelection(int selectedHardwareIDSelection) {
		int oldSelectedHardwareIDSelection = this.selectedHardwareIDSelection;
		this.selectedHardwareIDSelection = selectedHardwareIDSelection;
		propertySupport.firePropertyChange("selectedHardwareIDSelection", oldSelectedHardwareIDSelection, this.selectedHardwareIDSelection);
	}

	public int getSelectedDateTimeCheck() {
		return selectedDateTimeCheck;
	}

	public void setSelectedDateTimeCheck(int selectedDateTimeCheck) {
		int oldSelectedDateTimeCheck = this.selectedDateTimeCheck;
		this.selectedDateTimeCheck = selectedDateTimeCheck;
		propertySupport.firePropertyChange("selectedDateTimeCheck", oldSelectedDateTimeCheck, this.selectedDateTimeCheck);
	}

	public boolean isNtpServerCheck() {
		return ntpServerCheck;
	}

	public void setNtpServerCheck(boolean ntpServerCheck) {
		boolean oldNtpServerCheck = this.ntpServerCheck;
		this.ntpServerCheck = ntpServerCheck;
		propertySupport.firePropertyChange("ntpServerCheck", oldNtpServerCheck, this.ntpServerCheck);
	}

	public boolean isWebServerCheck() {
		return webServerCheck;
	}

	public void setWebServerCheck(boolean webServerCheck) {
		boolean oldWebServerCheck = this.webServerCheck;
		this.webServerCheck = webServerCheck;
		propertySupport.firePropertyChange("webServerCheck", oldWebServerCheck, this.webServerCheck);
	}

	public boolean isQueryLocalADServer() {
		return queryLocalADServer;
	}

	public void setQueryLocalADServer(boolean queryLocalADServer) {
		boolean oldQueryLocalADServer = this.queryLocalADServer;
		this.queryLocalADServer = queryLocalADServer;
		propertySupport.firePropertyChange("queryLocalADServer", oldQueryLocalADServer, this.queryLocalADServer);
	}

	public String getNtpServer() {
		return ntpServer;
	}

	public void setNtpServer(String ntpServer) {
		String oldNtpServer = this.ntpServer;
		this.ntpServer = ntpServer;
		propertySupport.firePropertyChange("ntpServer", oldNtpServer, this.ntpServer);
	}

	public String getWebServer() {
		return webServer;
	}

	public void setWebServer(String webServer) {
		String oldWebServer = this.webServer;
		this.webServer = webServer;
		propertySupport.firePropertyChange("webServer", oldWebServer, this.webServer);
	}

	public int getNtpServerTimeout() {
		return ntpServerTimeout;
	}

	public void setNtpServerTimeout(int ntpServerTimeout) {
		int oldNtpServerTimeout = this.ntpServerTimeout;
		this.ntpServerTimeout = ntpServerTimeout;
		propertySupport.firePropertyChange("ntpServerTimeout", oldNtpServerTimeout, this.ntpServerTimeout);
	}

	public int getWebServerTimeout() {
		return webServerTimeout;
	}

	public void setWebServerTimeout(int webServerTimeout) {
		int oldWebServerTimeout = this.webServerTimeout;
		this.webServerTimeout = webServerTimeout;
		propertySupport.firePropertyChange("webServerTimeout", oldWebServerTimeout, this.webServerTimeout);
	}

	public String getSignedCustomFeatures() {
		return signedCustomFeatures;
	}

	/**
	 * The whole feature text is replaced in one assignment; nothing is merged with the previous
	 * value.
	 */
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

	public int getMaxInactivePeriod() {
		return maxInactivePeriod;
	}

	public void setMaxInactivePeriod(int maxInactivePeriod) {
		int oldMaxInactivePeriod = this.maxInactivePeriod;
		this.maxInactivePeriod = maxInactivePeriod;
		propertySupport.firePropertyChange("maxInactivePeriod", oldMaxInactivePeriod, this.maxInactivePeriod);
	}

	public int getServerMaximumReCheck() {
		return serverMaximumReCheck;
	}

	public void setServerMaximumReCheck(int serverMaximumReCheck) {
		int oldServerMaximumReCheck = this.serverMaximumReCheck;
		this.serverMaximumReCheck = serverMaximumReCheck;
		propertySupport.firePropertyChange("serverMaximumReCheck", oldServerMaximumReCheck, this.serverMaximumReCheck);
	}

	public int getAllowedUseCount() {
		return allowedUseCount;
	}

	public void setAllowedUseCount(int allowedUseCount) {
		int oldAllowedUseCount = this.allowedUseCount;
		this.allowedUseCount = allowedUseCount;
		propertySupport.firePropertyChange("allowedUseCount", oldAllowedUseCount, this.allowedUseCount);
	}

	public int getAllowedUseTimeLimit() {
		return allowedUseTimeLimit;
	}

	public void setAllowedUseTimeLimit(int allowedUseTimeLimit) {
		int oldAllowedUseTimeLimit = this.allowedUseTimeLimit;
		this.allowedUseTimeLimit = allowedUseTimeLimit;
		propertySupport.firePropertyChange("allowedUseTimeLimit", oldAllowedUseTimeLimit, this.allowedUseTimeLimit);
	}

	public boolean isDisableAutoDeactivations() {
		return disableAutoDeactivations;
	}

	public void setDisableAutoDeactivations(boolean disableAutoDeactivations) {
		boolean oldDisableAutoDeactivations = this.disableAutoDeactivations;
		this.disableAutoDeactivations = disableAutoDeactivations;
		propertySupport.firePropertyChange("disableAutoDeactivations", oldDisableAutoDeactivations, this.disableAutoDeactivations);
	}

	public boolean isRejectModificationKeyUsage() {
		return rejectModificationKeyUsage;
	}

	public void setRejectModificationKeyUsage(boolean rejectModificationKeyUsage) {
		boolean oldRejectModificationKeyUsage = this.rejectModificationKeyUsage;
		this.rejectModificationKeyUsage = rejectModificationKeyUsage;
		propertySupport.firePropertyChange("rejectModificationKeyUsage", oldRejectModificationKeyUsage, this.rejectModificationKeyUsage);
	}

	public boolean isDkookur() {
		return dkookur;
	}

	public void setDkookur(boolean dkookur) {
		boolean oldDkookur = this.dkookur;
		this.dkookur = dkookur;
		propertySupport.firePropertyChange("dkookur", oldDkookur, this.dkookur);
	}

	public boolean isDkdr() {
		return dkdr;
	}

	public void setDkdr(boolean dkdr) {
		boolean oldDkdr = this.dkdr;
		this.dkdr = dkdr;
		propertySupport.firePropertyChange("dkdr", oldDkdr, this.dkdr);
	}

	public boolean isSupersedeSameID() {
		return supersedeSameID;
	}

	public void setSupersedeSameID(boolean supersedeSameID) {
		boolean oldSupersedeSameID = this.supersedeSameID;
		this.supersedeSameID = supersedeSameID;
		propertySupport.firePropertyChange("supersedeSameID", oldSupersedeSameID, this.supersedeSameID);
	}

	public boolean isSupersedeSameEdition() {
		return supersedeSameEdition;
	}

	public void setSupersedeSameEdition(boolean supersedeSameEdition) {
		boolean oldSupersedeSameEdition = this.supersedeSameEdition;
		this.supersedeSameEdition = supersedeSameEdition;
		propertySupport.firePropertyChange("supersedeSameEdition", oldSupersedeSameEdition, this.supersedeSameEdition);
	}

	public boolean isSupersedeSameVersion() {
		return supersedeSameVersion;
	}

	public void setSupersedeSameVersion(boolean supersedeSameVersion) {
		boolean oldSupersedeSameVersion = this.supersedeSameVersion;
		this.supersedeSameVersion = supersedeSameVersion;
		propertySupport.firePropertyChange("supersedeSameVersion", oldSupersedeSameVersion, this.supersedeSameVersion);
	}

	public boolean isRejectFloatingLicenseOnVirtual() {
		return rejectFloatingLicenseOnVirtual;
	}

	public void setRejectFloatingLicenseOnVirtual(boolean rejectFloatingLicenseOnVirtual) {
		boolean oldRejectFloatingLicenseOnVirtual = this.rejectFloatingLicenseOnVirtual;
		this.rejectFloatingLicenseOnVirtual = rejectFloatingLicenseOnVirtual;
		propertySupport.firePropertyChange("rejectFloatingLicenseOnVirtual", oldRejectFloatingLicenseOnVirtual, this.rejectFloatingLicenseOnVirtual);
	}

	public String getGenerationDateTime() {
		return generationDateTime;
	}

	/**
	 * Replaces the whole text. The bean never fills this value on its own, so it stays null until
	 * set.
	 */
	public void setGenerationDateTime(String generationDateTime) {
		String oldGenerationDateTime = this.generationDateTime;
		this.generationDateTime = generationDateTime;
		propertySupport.firePropertyChange("generationDateTime", oldGenerationDateTime, this.generationDateTime);
	}

	public String getTag1() {
		return tag1;
	}

	public void setTag1(String tag1) {
		String oldTag1 = this.tag1;
		this.tag1 = tag1;
		propertySupport.firePropertyChange("tag1", oldTag1, this.tag1);
	}

	public String getTag2() {
		return tag2;
	}

	public void setTag2(String tag2) {
		String oldTag2 = this.tag2;
		this.tag2 = tag2;
		propertySupport.firePropertyChange("tag2", oldTag2, this.tag2);
	}

	public String getTag3() {
		return tag3;
	}

	public void setTag3(String tag3) {
		String oldTag3 = this.tag3;
		this.tag3 = tag3;
		propertySupport.firePropertyChange("tag3", oldTag3, this.tag3);
	}

	/**
	 * The license type radio buttons of the panels bind to these flags. Each flag is read from
	 * selectedLicenseType (1 license text, 2 floating license text, 3 license key with no key type
	 * yet, 4 basic key, 5 cryptographically secure key, 6 online key); selecting one sets it.
	 */
	public boolean isTypeLicenseFile() {
		// Example: with selectedLicenseType 4, isTypeLicenseKey and isTypeBasicKey are both true
		// and isTypeLicenseFile is false.
		return selectedLicenseType == 1;
	}

	/**
	 * A false argument changes nothing. The type moves only when some flag setter is called with
	 * true, and that setter's write replaces the previous type.
	 */
	public void setTypeLicenseFile(boolean typeLicenseFile) {
		if (typeLicenseFile) {
			setSelectedLicenseType(1);
		}
	}

	public boolean isTypeFloatingLicenseFile() {
		// Matches only the exact value 2; 2 is below 3, so a floating license text never reads as
		// a license key.
		return selectedLicenseType == 2;
	}

	public void setTypeFloatingLicenseFile(boolean typeFloatingLicenseFile) {
		if (typeFloatingLicenseFile) {
			setSelectedLicenseType(2);
		}
	}

	/**
	 * The >= 3 test covers 3 and the key kinds 4, 5 and 6, and any larger value as well.
	 */
	public boolean isTypeLicenseKey() {
		return selectedLicenseType >= 3;
	}

	public void setTypeLicenseKey(boolean typeLicenseKey) {
		// a key type already chosen stays
		if (typeLicenseKey && selectedLicenseType < 3) {
			// Example: from 1, setTypeLicenseKey(true) gives 3; from 5 the value stays 5 and no
			// event fires.
			setSelectedLicenseType(3);
		}
	}

	public boolean isTypeBasicKey() {
		return selectedLicenseType == 4;
	}

	public void setTypeBasicKey(boolean typeBasicKey) {
		// Writing 4 directly also makes isTypeLicenseKey true, so no separate key-type call is
		// needed first.
		if (typeBasicKey) {
			setSelectedLicenseType(4);
		}
	}

	public boolean isTypeCryptographicallySecureKey() {
		return selectedLicenseType == 5;
	}

	public void setTypeCryptographicallySecureKey(boolean typeCryptographicallySecureKey) {
		// As with the basic key, 5 passes the >= 3 test of isTypeLicenseKey.
		if (typeCryptographicallySecureKey) {
			setSelectedLicenseType(5);
		}
	}

	public boolean isTypeOnlineKey() {
		return selectedLicenseType == 6;
	}

	public void setTypeOnlineKey(boolean typeOnlineKey) {
		// 6 is the highest code this class tests; it also passes isTypeLicenseKey.
		if (typeOnlineKey) {
			setSelectedLicenseType(6);
		}
	}

	/**
	 * The activation return and date-time check combo boxes bind to these labels; the index of the
	 * label is the stored selected value.
	 */
	private static final String[] ACTIVATION_RETURNS = { "Select", "Activation Code", "License Text" };
	/**
	 * Array positions are the stored values, so reordering or inserting labels changes what values
	 * already saved in the database show as.
	 */
	private static final String[] DATE_TIME_CHECKS = { "Do not check", "On each run" };

	@JsonIgnore
	public Object getActivationReturn() {
		// The bounds check turns a stored value such as -1 or 3 into null instead of an
		// ArrayIndexOutOfBoundsException.
		if (selectedActivationReturn >= 0 && selectedActivationReturn < ACTIVATION_RETURNS.length) {
			return ACTIVATION_RETURNS[selectedActivationReturn];
		}
		return null;
	}

	@JsonIgnore
	public void setActivationReturn(Object activationReturn) {
		// The old label is taken before the loop so that the activationReturn event can report the
		// label text before and after.
		Object oldActivationReturn = getActivationReturn();
		// The loop scans all labels without breaking; the labels are distinct, so at most one
		// matches. For "License Text" the match is at i = 2, and setSelectedActivationReturn(2)
		// fires its own event. A null or unknown value matches nothing and leaves the index as it
		// was.
		for (int i = 0; i < ACTIVATION_RETURNS.length; i++) {
			if (ACTIVATION_RETURNS[i].equals(activationReturn)) {
				setSelectedActivationReturn(i);
			}
		}
		// Fired after the index setter, so selectedActivationReturn listeners hear first; when
		// nothing matched, the old and new labels are the same.
		propertySupport.firePropertyChange("activationReturn", oldActivationReturn, getActivationReturn());
	}

	@JsonIgnore
	public Object getDateTimeCheck() {
		// Example: selectedDateTimeCheck 1 gives "On each run"; 2 gives null.
		if (selectedDateTimeCheck >= 0 && selectedDateTimeCheck < DATE_TIME_CHECKS.length) {
			return DATE_TIME_CHECKS[selectedDateTimeCheck];
		}
		return null;
	}

	@JsonIgnore
	public void setDateTimeCheck(Object dateTimeCheck) {
		Object oldDateTimeCheck = getDateTimeCheck();
		// Works the same way as setActivationReturn: "Do not check" stores 0, and an unmatched
		// value keeps the current index.
		for (int i = 0; i < DATE_TIME_CHECKS.length; i++) {
			if (DATE_TIME_CHECKS[i].equals(dateTimeCheck)) {
				setSelectedDateTimeCheck(i);
			}
		}
		// Fires after any selectedDateTimeCheck event from the loop, with labels rather than
		// indices as the old and new values.
		propertySupport.firePropertyChange("dateTimeCheck", oldDateTimeCheck, getDateTimeCheck());
	}
}
