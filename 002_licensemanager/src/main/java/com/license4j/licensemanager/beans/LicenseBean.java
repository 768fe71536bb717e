/*
 * Holds one persisted license record (the ORMLite table "licenses"): customer details, activation
 * and floating limits, a link to its product, and child collections of activations, key usages,
 * messages, notes and tracking rows. generateLicenseString is the core path. It reads this bean's
 * fields and the settings inherited from LicenseBaseBean, loads them into a LicenseKeyParser or an
 * ActivationRequest, and signs the result with the product's key pair through ExcelExporter. It
 * then stores the output through setLicenseString. toCsvRow reads that stored string, so a license
 * must be generated or loaded before it is exported. Most setters publish the old and new value
 * through the inherited propertySupport, so listeners bound to the bean see edits.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.license4j.ActivationRequest;
import com.license4j.ExcelExporter;
import com.license4j.LicenseKeyParser;
import com.license4j.exceptions.LicenseException;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Maps to the "licenses" table and adds per-license data to the shared key settings held in
 * LicenseBaseBean, such as activation, date-time check, floating and custom feature fields.
 */
@DatabaseTable(tableName = "licenses")
public class LicenseBean extends LicenseBaseBean {

    /**
     * Every failure in this class is logged to the root logger under a distinct code string and
     * otherwise swallowed, so callers get no exception and must inspect licenseString to see
     * whether generation succeeded.
     */
    private static Logger logger = Logger.getRootLogger();

    /**
     * The primary key is not generated by the database. The constructor fills it from the clock,
     * and generateLicenseString reuses it as the default generation time.
     */
    @DatabaseField(id = true)
    private long licenseID;
    /**
     * The signed license text spans several lines and can outgrow an ordinary string column, hence
     * the long-string data type.
     */
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String licenseString;
    @DatabaseField
    private String userRegisteredTo;
    @DatabaseField
    private String userFullName;
    @DatabaseField
    private String userEMail;
    @DatabaseField
    private String userCompany;
    @DatabaseField
    private String userTelephone;
    @DatabaseField
    private String userFax;
    @DatabaseField
    private String userStreet;
    @DatabaseField
    private String userCity;
    @DatabaseField
    private String userZipCode;
    @DatabaseField
    private String userCountry;
    /**
     * Passed into generated keys only when non-null and non-empty; otherwise the key carries no
     * hardware binding.
     */
    @DatabaseField
    private String hardwareID;
    /**
     * Starts at 1, so a new license covers one unit unless a caller changes it.
     */
    @DatabaseField
    private int quantity = 1;
    @DatabaseField
    private int allowedActivationCount;
    @DatabaseField
    private int allowedDeactivationCount;
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String activationAllowedIPs;
    /**
     * Starts as true; toCsvRow writes it raw as true or false.
     */
    @DatabaseField
    private boolean allowIPs = true;
    /**
     * toCsvRow prints 1 as Manual and 2 as Auto; any other value leaves that column empty.
     */
    @DatabaseField
    private int generationSource;
    @DatabaseField
    private boolean disableAutoActivations;
    @DatabaseField
    private boolean disableManualActivations;
    @DatabaseField
    private boolean disableLease;
    /**
     * Normalized by its setter so that an empty string is stored as null.
     */
    @DatabaseField
    private String supersededFloatingLicenses;
    @DatabaseField
    private long lastUseTime;
    @DatabaseField
    private int totalUseCount;
    /**
     * A flag kept on the row rather than a removal; exported as yes or no, and its setter fires no
     * change event.
     */
    @DatabaseField
    private boolean deleted;
    /**
     * Stored trimmed, or null when blank, by its setter; sent to the parser only for floating
     * licenses.
     */
    @DatabaseField
    private String floatingAllowedIPs;
    /**
     * Child rows are loaded lazily by ORMLite and ordered by activationID. Jackson serializes this
     * side and skips the matching back reference named ActivationLicense, which keeps license and
     * activation from recursing into each other.
     */
    @ForeignCollectionField(orderColumnName = "activationID")
    @JsonManagedReference(value = "ActivationLicense")
    private Collection<ActivationBean> activations;
    /**
     * foreignAutoRefresh loads the product's fields whenever the license is read, which
     * generateLicenseString depends on for the product name, IDs and key pair. The back reference
     * keeps Jackson from writing the product inside each license.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "productID", index = true)
    @JsonBackReference(value = "LicenseProduct")
    private ProductBean product;
    /**
     * Usage rows of online keys, ordered by usageID; toCsvRow counts them and sums their durations
     * for license type 6.
     */
    @ForeignCollectionField(orderColumnName = "usageID")
    @JsonManagedReference(value = "OnlineKeyLicense")
    private Collection<OnlineKeyUsageBean> onlineKeyUsages;
    /**
     * Usage rows of modification keys for this license, ordered by usageID.
     */
    @ForeignCollectionField(orderColumnName = "usageID")
    @JsonManagedReference(value = "ModificationKeyUsageLicense")
    private Collection<ModificationKeyUsageBean> modificationKeyUsages;
    @DatabaseField
    private long lastModificationTime;
    @DatabaseField
    protected int useCount;
    /**
     * Message rows linked to this license, returned in lmsgID order.
     */
    @ForeignCollectionField(orderColumnName = "lmsgID")
    @JsonManagedReference(value = "LicenseMessageLicense")
    private Collection<LicenseMessageBean> licenseMessageBeans;
    /**
     * Note rows for this license, ordered by the child's column named a.
     */
    @ForeignCollectionField(orderColumnName = "a")
    @JsonManagedReference(value = "LicenseNoteLicense")
    private Collection<LicenseNotesBean> licenseNotes;
    /**
     * Tracking rows for this license, ordered by tID.
     */
    @ForeignCollectionField(orderColumnName = "tID")
    @JsonManagedReference(value = "LicenseTrackLicense")
    private Collection<LicenseTrackBean> licenseTrackBeans;

    /**
     * The ID is the creation time in milliseconds, so two beans created in the same millisecond
     * get the same ID until setLicenseID assigns another one.
     */
    public LicenseBean() {
        licenseID = System.currentTimeMillis();
    }

    /**
     * Builds and stores the license string for the selected license type. Types below 3 produce
     * signed license text through LicenseKeyParser; types 4, 5 and 6 produce keys through
     * ActivationRequest; type 3 matches neither branch and leaves licenseString untouched. The
     * product must be set and must hold a key pair, because it is dereferenced without a null
     * check. On a LicenseException the error is logged and the previous license string is kept.
     */
    public final void generateLicenseString() {
        // Text-license branch, where every customer field and setting is copied into the parser
        // before signing.
        if (getSelectedLicenseType() < 3) {
            LicenseKeyParser licenseKeyParser = new LicenseKeyParser();
            // Maps the selected type to the parser's own codes: selected type 2 becomes parser
            // type 1, and selected type 1 becomes parser type 0.
            if (getSelectedLicenseType() == 2) {
                licenseKeyParser.setLicenseType(1);
            } else if (getSelectedLicenseType() == 1 || getSelectedLicenseType() == 6) {
                licenseKeyParser.setLicenseType(0);
            }
            licenseKeyParser.setLicenseID(this.licenseID);
            licenseKeyParser.setUserRegisteredTo(this.userRegisteredTo);
            licenseKeyParser.setUserFullName(this.userFullName);
            licenseKeyParser.setUserEMail(this.userEMail);
            licenseKeyParser.setUserCompany(this.userCompany);
            licenseKeyParser.setUserTelephone(this.userTelephone);
            licenseKeyParser.setUserFax(this.userFax);
            licenseKeyParser.setUserStreet(this.userStreet);
            licenseKeyParser.setUserCity(this.userCity);
            licenseKeyParser.setUserZipCode(this.userZipCode);
            licenseKeyParser.setUserCountry(this.userCountry);

            // Hardware binding is optional; an empty hardware ID is skipped rather than written as
            // a blank binding.
            if (this.hardwareID != null && !this.hardwareID.isEmpty()) {
                licenseKeyParser.setHardwareID(this.hardwareID);
            }

            licenseKeyParser.setQuantity(this.quantity);
            // The generation time defaults to the license ID, which is the creation timestamp; the
            // block below may replace it with the user-entered date and time.
            licenseKeyParser.setGenerationTime(this.licenseID);
            // Fails here if no product is attached, so set the product before calling this method.
            licenseKeyParser.setProductName(this.product.getProductName());

            if (this.getValidProductEdition() != null && !this.getValidProductEdition().isEmpty()) {
                licenseKeyParser.setProductEdition(this.getValidProductEdition());
            }
            licenseKeyParser.setProductID(this.product.getProductIDString());

            if (this.getValidProductVersion() != null && !this.getValidProductVersion().isEmpty()) {
                licenseKeyParser.setProductVersion(this.getValidProductVersion());
            }

            // Validity and maintenance periods are left out only when activation is required, the
            // timing counts from activation, and the activation returns license text (return mode
            // 2); in every other case both periods are written.
            if (!(this.activationRequired && this.generationTimetoActivation && this.selectedActivationReturn == 2)) {
                licenseKeyParser.setValidityPeriod(this.validityPeriod);
                licenseKeyParser.setMaintenancePeriod(this.maintenancePeriod);
            }
            // The text is parsed as "yyyy-MM-dd HH:mm". Requiring a colon skips date-only or empty
            // input, which keeps the license-ID time.
            if (this.getGenerationDateTime() != null && !this.getGenerationDateTime().isEmpty()
                    && this.getGenerationDateTime().contains(":")) {
                try {
                    licenseKeyParser.setGenerationTime((new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(this.getGenerationDateTime())).getTime());

                } catch (Exception ex) {
                    // A parse failure is logged and the generation time stays at the license ID
                    // set above.
                    logger.error("LicenseBean105", ex);
                }
            }
            // Activation period, return mode and hardware ID selection are written only when
            // activation is required; otherwise the parser keeps its own defaults.
            if (this.activationRequired) {
                licenseKeyParser.setActivationRequired(this.activationRequired);
                licenseKeyParser.setActivationPeriod(this.activationPeriod);
                licenseKeyParser.setActivationReturn(this.selectedActivationReturn);
                licenseKeyParser.setHardwareIDSelection(this.selectedHardwareIDSelection);
            }

            // Any positive check mode turns on time checking; the server and AD settings below are
            // added only inside this block.
            if (this.selectedDateTimeCheck > 0) {
                licenseKeyParser.setDateTimeCheck(this.selectedDateTimeCheck);
                if (this.isNtpServerCheck()) {
                    licenseKeyParser.setNtpServer(this.ntpServer);
                    // A zero timeout means it was never set and is sent as 1000; any other value,
                    // negative included, passes through unchanged.
                    if (this.ntpServerTimeout == 0) {
                        licenseKeyParser.setNtpServerTimeout(1000);
                    } else {
                        licenseKeyParser.setNtpServerTimeout(this.ntpServerTimeout);
                    }
                }
                // Same rule as the NTP timeout: zero becomes 1000.
                if (this.isWebServerCheck()) {
                    licenseKeyParser.setWebServer(this.webServer);
                    if (this.webServerTimeout == 0) {
                        licenseKeyParser.setWebServerTimeout(1000);
                    } else {
                        licenseKeyParser.setWebServerTimeout(this.webServerTimeout);
                    }
                }
                if (this.isQueryLocalADServer()) {
                    licenseKeyParser.setQueryLocalADServer(this.queryLocalADServer);
                }
            }

            // Floating-only settings; they are written for selected type 2 alone.
            if (this.getSelectedLicenseType() == 2) {

                licenseKeyParser.setFloatingAllowMultipleInstances(this.floatingAllowMultipleInstances);
                licenseKeyParser.setFloatingAllowMultipleInstanceLimit(this.floatingAllowMultipleInstanceLimit);
                licenseKeyParser.setFloatingLicenseCheckPeriod(this.floatingLicenseCheckPeriod);
                licenseKeyParser.setFloatingOverUsePercent(this.floatingOverUsePercent);
                licenseKeyParser.setFloatingLicenseServerConnectionCheckPeriod(this.floatingLicenseServerConnectionCheckPeriod);
                // The setter already turns an empty superseded list into null; this check also
                // covers values loaded straight from the database.
                if (this.supersededFloatingLicenses != null && !this.supersededFloatingLicenses.isEmpty()) {
                    licenseKeyParser.setSupersededFloatingLicenses(this.supersededFloatingLicenses);
                }
                if (this.floatingAllowedIPs != null && !this.floatingAllowedIPs.isEmpty()) {
                    licenseKeyParser.setFloatingAllowedIPs(this.floatingAllowedIPs);
                }
                // supersede mode: 1 = same ID, 2 = same ID and edition, 3 = same ID and version, 4 = all three
                if (this.isSupersedeSameID() && !this.isSupersedeSameEdition() && !this.isSupersedeSameVersion()) {
                    licenseKeyParser.setSupersedeMode(1);
                } else if (this.isSupersedeSameID() && this.isSupersedeSameEdition() && !this.isSupersedeSameVersion()) {
                    licenseKeyParser.setSupersedeMode(2);
                } else if (this.isSupersedeSameID() && !this.isSupersedeSameEdition() && this.isSupersedeSameVersion()) {
                    licenseKeyParser.setSupersedeMode(3);
                } else if (this.isSupersedeSameID() && this.isSupersedeSameEdition() && this.isSupersedeSameVersion()) {
                    // When supersedeSameID is false none of the four branches match, so the parser
                    // gets no supersede mode even if edition or version is checked.
                    licenseKeyParser.setSupersedeMode(4);
                }
                if (isRejectFloatingLicenseOnVirtual()) {
                    licenseKeyParser.rejectFloatingLicenseOnVirtual();
                }

            }
            // Both values are needed together; if either is zero or negative, neither is written.
            if (maxInactivePeriod > 0 && serverMaximumReCheck > 0) {
                licenseKeyParser.setMaxInactivePeriod(maxInactivePeriod);
                licenseKeyParser.setServerMaximumReCheck(serverMaximumReCheck);
            }
            // The string is a semicolon-separated list of name=value pairs. For example
            // "color=red;size=null;beta" gives color=red, size="" and beta="", because a missing
            // value or the literal text null, in any case, becomes an empty value.
            if (unsignedCustomFeatures != null && !unsignedCustomFeatures.isEmpty()) {
                StringTokenizer st = new StringTokenizer(unsignedCustomFeatures, ";");
                while (st.hasMoreElements()) {
                    String item = st.nextToken();

                    // split on "=" yields exactly two tokens only for a single equals sign.
                    // "a=b=c" gives three tokens, so a is added with an empty value, and "=x" adds
                    // a feature whose name is empty.
                    String[] tokens = item.split("=");
                    if (tokens.length == 2 && tokens[1] != null && !tokens[1].isEmpty()
                            && tokens[1].compareToIgnoreCase("null") != 0) {
                        licenseKeyParser.addUnsignedCustomFeature(tokens[0], tokens[1]);
                    } else {
                        licenseKeyParser.addUnsignedCustomFeature(tokens[0], "");
                    }

                }
            }

            // Signed features follow the same parsing rules as the unsigned list above but go to
            // the signed part of the license.
            if (signedCustomFeatures != null && !signedCustomFeatures.isEmpty()) {
                StringTokenizer st = new StringTokenizer(signedCustomFeatures, ";");
                while (st.hasMoreElements()) {
                    String item = st.nextToken();
                    String[] tokens = item.split("=");

                    if (tokens.length == 2 && tokens[1] != null && !tokens[1].isEmpty()
                            && tokens[1].compareToIgnoreCase("null") != 0) {
                        licenseKeyParser.addSignedCustomFeature(tokens[0], tokens[1]);
                    } else {
                        licenseKeyParser.addSignedCustomFeature(tokens[0], "");
                    }

                }
            }

            // Loads the product's key pair, signs the parser contents into license text, and
            // stores it through the setter so a property change fires.
            try {
                this.setLicenseString(ExcelExporter
                        .generateLicenseText(ExcelExporter.loadKeyPair(this.product.getLicenseKeyPair()), licenseKeyParser));
            } catch (LicenseException ex) {
                // On failure the old license string stays in place and only the log shows that
                // generation did not happen.
                logger.error("LicenseBean101", ex);
            }
        } else if (getSelectedLicenseType() > 3) {

            // Key branch for selected types above 3. Types 4 and 6 use the basic key, type 5 uses
            // the full key pair, and any higher type builds the request but stores nothing.
            ActivationRequest activationRequest = new ActivationRequest();
            // A non-empty internal hidden string wins. Otherwise type 4 falls back to the numeric
            // product ID, while type 6 sets its hidden string in its own block below.
            if (internalHiddenString != null && !internalHiddenString.isEmpty()) {
                activationRequest.setHiddenString(internalHiddenString);
            } else if (getSelectedLicenseType() == 4) {
                activationRequest.setHiddenString(String.valueOf(this.product.getProductID()));
            }
            // The customer and company names are embedded only when their validation flags are on,
            // so a key made without them doesn't depend on those names.
            if (useCustomerNameValidation) {
                activationRequest.setUserFullName(this.userFullName);
            }
            if (useCompanyNameValidation) {
                activationRequest.setUserCompany(this.userCompany);
            }

            if (this.hardwareID != null && !this.hardwareID.isEmpty()) {
                activationRequest.setHardwareID(this.hardwareID);
            }
            activationRequest.setActivationRequired(this.activationRequired);
            activationRequest.setActivationPeriod(this.activationPeriod);

            // Type 4 signs with only the basic key taken from the product's key pair.
            if (getSelectedLicenseType() == 4) {
                try {
                    this.setLicenseString(ExcelExporter.generateBasicKey(
                            ExcelExporter.loadKeyPair(this.product.getLicenseKeyPair()).getBasicKey(), activationRequest));
                } catch (LicenseException ex) {
                    logger.error("LicenseBean102", ex);
                }
            } else if (getSelectedLicenseType() == 6) {
                try {
                    // For type 6 the hidden string is always the product ID string, replacing any
                    // internal hidden string set above.
                    activationRequest.setHiddenString(this.getProduct().getProductIDString());
                    this.setLicenseString(ExcelExporter.generateBasicKey(
                            ExcelExporter.loadKeyPair(this.product.getLicenseKeyPair()).getBasicKey(), activationRequest));
                } catch (LicenseException ex) {
                    logger.error("LicenseBean103", ex);
                }
            } else if (getSelectedLicenseType() == 5) {
                // Type 5 signs the request with the whole key pair rather than only the basic key.
                try {
                    this.setLicenseString(ExcelExporter
                            .generateSecureKey(ExcelExporter.loadKeyPair(this.product.getLicenseKeyPair()), activationRequest));
                } catch (LicenseException ex) {
                    logger.error("LicenseBean104", ex);
                }
            }

        }
    }

    /**
     * Builds one comma-separated export line. The columns come in a fixed order: ID, product,
     * type, edition, version, periods, customer data, tags, activation settings, floating
     * settings, usage figures, time checks, features and the license text. Values are appended raw
     * without quoting, and null values print as the text null. getLicenseString must be non-null,
     * and for type 6 getOnlineKeyUsages must be non-null, because both are dereferenced. The row
     * ends with the platform line separator.
     */
    public final String toCsvRow() {
        StringBuilder rowBuilder = new StringBuilder();
        rowBuilder.append(this.getLicenseID());
        rowBuilder.append(",");
        // Writes the product through its string form; the column holds whatever ProductBean's
        // toString returns.
        rowBuilder.append(this.getProduct());
        rowBuilder.append(",");
        // Type 3 and any unlisted type leave this column empty, but the comma still follows, so
        // the column count stays the same.
        switch (this.getSelectedLicenseType()) {
            case (1):
                rowBuilder.append("License Text");
                break;
            case (2):
                rowBuilder.append("Floating License Text");
                break;
            case (4):
                rowBuilder.append("Basic License Key");
                break;
            case (5):
                rowBuilder.append("Secure License Key");
                break;
            case (6):
                rowBuilder.append("Online Basic Key Floating Over Internet");
                break;
        }
        rowBuilder.append(",");
        rowBuilder.append(this.getValidProductEdition());
        rowBuilder.append(",");
        rowBuilder.append(this.getValidProductVersion());
        rowBuilder.append(",");
        rowBuilder.append(this.getValidityPeriod());
        rowBuilder.append(",");
        rowBuilder.append(this.getMaintenancePeriod());
        rowBuilder.append(",");

        // Only 1 and 2 are labeled; any other source value leaves an empty column.
        switch (this.getGenerationSource()) {
            case (1):
                rowBuilder.append("Manual");
                break;
            case (2):
                rowBuilder.append("Auto");
                break;
        }

        rowBuilder.append(",");
        rowBuilder.append(this.getGenerationDateTime());
        rowBuilder.append(",");
        if (this.isDeleted()) {
            rowBuilder.append("yes");
        } else {
            rowBuilder.append("no");
        }

        rowBuilder.append(",");
        rowBuilder.append(this.getQuantity());
        rowBuilder.append(",");
        // The allowed use count is written here and once more further on, after the online usage
        // count.
        rowBuilder.append(this.getAllowedUseCount());

        rowBuilder.append(",");
        rowBuilder.append(this.getHardwareID());
        rowBuilder.append(",");
        rowBuilder.append(this.getUserRegisteredTo());
        rowBuilder.append(",");
        rowBuilder.append(this.getUserFullName());
        rowBuilder.append(",");
        rowBuilder.append(this.getUserEMail());
        rowBuilder.append(",");
        rowBuilder.append(this.getUserCompany());
        rowBuilder.append(",");
        rowBuilder.append(this.getUserTelephone());
        rowBuilder.append(",");
        rowBuilder.append(this.getUserFax());
        rowBuilder.append(",");
        rowBuilder.append(this.getUserStreet());
        rowBuilder.append(",");
        rowBuilder.append(this.getUserCity());
        rowBuilder.append(",");
        rowBuilder.append(this.getUserZipCode());
        rowBuilder.append(",");
        rowBuilder.append(this.getUserCountry());
        rowBuilder.append(",");
        rowBuilder.append(this.getTag1());
        rowBuilder.append(",");
        rowBuilder.append(this.getTag2());
        rowBuilder.append(",");
        rowBuilder.append(this.getTag3());
        rowBuilder.append(",");

        // These flag columns use the words True and False, while columns appended straight from a
        // boolean, such as allowIPs, print lower-case true and false.
        if (this.isActivationRequired()) {
            rowBuilder.append("True");
        } else {
            rowBuilder.append("False");
        }
        rowBuilder.append(",");
        if (this.isDisableAutoActivations()) {
            rowBuilder.append("True");
        } else {
            rowBuilder.append("False");
        }
        rowBuilder.append(",");
        if (this.isDisableManualActivations()) {
            rowBuilder.append("True");
        } else {
            rowBuilder.append("False");
        }
        rowBuilder.append(",");
        if (this.isDisableLease()) {
            rowBuilder.append("True");
        } else {
            rowBuilder.append("False");
        }
        rowBuilder.append(",");
        if (this.isDisableAutoDeactivations()) {
            rowBuilder.append("True");
        } else {
            rowBuilder.append("False");
        }
        rowBuilder.append(",");
        rowBuilder.append(this.getActivationPeriod());
        rowBuilder.append(",");
        rowBuilder.append(this.getAllowedActivationCount());
        rowBuilder.append(",");
        rowBuilder.append(this.getAllowedDeactivationCount());
        rowBuilder.append(",");
        if (this.isDkdr()) {
            rowBuilder.append("True");
        } else {
            rowBuilder.append("False");
        }
        rowBuilder.append(",");
        rowBuilder.append(this.getActivationAllowedIPs());
        rowBuilder.append(",");
        rowBuilder.append(this.isAllowIPs());
        rowBuilder.append(",");
        // Return mode 1 prints Activation Code and 2 prints License Text; any other value leaves
        // the column empty.
        if (this.getSelectedActivationReturn() == 1) {
            rowBuilder.append("Activation Code");
        } else if (this.getSelectedActivationReturn() == 2) {
            rowBuilder.append("License Text");
        }
        rowBuilder.append(",");
        rowBuilder.append(this.isRejectModificationKeyUsage());
        rowBuilder.append(",");
        rowBuilder.append(this.isGenerationTimetoActivation());
        rowBuilder.append(",");
        rowBuilder.append(this.getGenerationTimetoActivationOffset());
        rowBuilder.append(",");
        // each digit selects a hardware ID kind; a negative value joins them with OR instead of AND
        boolean andMode = true;
        // Negative selections switch the joiner from AND to OR, and the sign is removed before the
        // digits are read.
        int bits = this.getSelectedHardwareIDSelection();
        if (bits < 0) {
            andMode = false;
            bits *= -1;
        }
        String result = "";
        // The value is read as decimal digits: 1 Hostname, 2 Ethernet Address, 3 Disk Volume UUID,
        // 4 Disk Serial. Since indexOf only tests for presence, the output order is fixed and
        // repeats are ignored. For example 24 gives "Ethernet Address AND Disk Serial", -31 gives
        // "Hostname OR Disk Volume UUID", and 0 or digits 5 to 9 alone give an empty column.
        String bitString = String.valueOf(bits);
        if (bitString.indexOf("1") != -1) {
            result = "Hostname";
        }
        if (bitString.indexOf("2") != -1) {
            if (result.length() > 0) {
                if (andMode) {
                    result += " AND ";
                } else {
                    result += " OR ";
                }
                result += "Ethernet Address";
            } else {
                result = "Ethernet Address";
            }
        }
        if (bitString.indexOf("3") != -1) {
            if (result.length() > 0) {
                if (andMode) {
                    result += " AND ";
                } else {
                    result += " OR ";
                }
                result += "Disk Volume UUID";
            } else {
                result = "Disk Volume UUID";
            }
        }
        if (bitString.indexOf("4") != -1) {
            if (result.length() > 0) {
                if (andMode) {
                    result += " AND ";
                } else {
                    result += " OR ";
                }
                result += "Disk Serial";
            } else {
                result = "Disk Serial";
            }
        }
        rowBuilder.append(result);
        rowBuilder.append(",");
        rowBuilder.append(this.getInternalHiddenString());
        rowBuilder.append(",");
        if (this.isUseCustomerNameValidation()) {
            rowBuilder.append("True");
        } else {
            rowBuilder.append("False");
        }
        rowBuilder.append(",");
        if (this.isUseCompanyNameValidation()) {
            rowBuilder.append("True");
        } else {
            rowBuilder.append("False");
        }
        rowBuilder.append(",");
        rowBuilder.append(this.getFloatingLicenseCheckPeriod());
        rowBuilder.append(",");
        rowBuilder.append(this.getFloatingLicenseServerConnectionCheckPeriod());
        rowBuilder.append(",");
        rowBuilder.append(this.isFloatingAllowMultipleInstances());
        rowBuilder.append(",");
        rowBuilder.append(this.getFloatingAllowMultipleInstanceLimit());
        rowBuilder.append(",");
        rowBuilder.append(this.getSupersededFloatingLicenses());
        rowBuilder.append(",");
        rowBuilder.append(this.getFloatingOverUsePercent());
        rowBuilder.append(",");
        rowBuilder.append(this.getFloatingAllowedIPs());
        rowBuilder.append(",");
        rowBuilder.append(this.getMaxInactivePeriod());
        rowBuilder.append(",");
        rowBuilder.append(this.getServerMaximumReCheck());
        rowBuilder.append(",");

        rowBuilder.append(this.isDkookur());
        rowBuilder.append(",");
        // The number of online usage rows is reported only for type 6; every other type writes 0
        // without touching the collection.
        if (this.getSelectedLicenseType() == 6) {
            rowBuilder.append(this.getOnlineKeyUsages().size());
            rowBuilder.append(",");
        } else {
            rowBuilder.append("0");
            rowBuilder.append(",");
        }

        rowBuilder.append(this.getAllowedUseCount());
        rowBuilder.append(",");
        if (this.getSelectedLicenseType() == 6) {
            // Sums lastConnectTime minus leaseTime over all usage rows. For example, rows with
            // 1000 to 4000 and 2000 to 2500 give 3000 + 500 = 3500, in the same units as the
            // stored times.
            long totalUseTimePast = 0;
            for (OnlineKeyUsageBean onlineKeyUsage : this.getOnlineKeyUsages()) {
                totalUseTimePast += onlineKeyUsage.getLastConnectTime() - onlineKeyUsage.getLeaseTime();
            }
            rowBuilder.append(totalUseTimePast);
            rowBuilder.append(",");
        } else {
            rowBuilder.append("0");
            rowBuilder.append(",");
        }
        rowBuilder.append(this.getAllowedUseTimeLimit());
        rowBuilder.append(",");

        // Only mode 1 is labeled On Each Run; every other mode, 0 included, is written as None.
        if (this.getSelectedDateTimeCheck() == 1) {
            rowBuilder.append("On Each Run");
        } else {
            rowBuilder.append("None");
        }
        rowBuilder.append(",");
        if (this.isNtpServerCheck()) {
            rowBuilder.append("True");
        } else {
            rowBuilder.append("False");
        }
        rowBuilder.append(",");
        rowBuilder.append(this.getNtpServer());
        rowBuilder.append(",");
        rowBuilder.append(this.getNtpServerTimeout());
        rowBuilder.append(",");
        if (this.isWebServerCheck()) {
            rowBuilder.append("True");
        } else {
            rowBuilder.append("False");
        }
        rowBuilder.append(",");
        rowBuilder.append(this.getWebServer());
        rowBuilder.append(",");
        rowBuilder.append(this.getWebServerTimeout());
        rowBuilder.append(",");

        if (this.isQueryLocalADServer()) {
            rowBuilder.append("True");
        } else {
            rowBuilder.append("False");
        }
        rowBuilder.append(",");
        rowBuilder.append(this.getUnsignedCustomFeatures());
        rowBuilder.append(",");
        rowBuilder.append(this.getSignedCustomFeatures());
        rowBuilder.append(",");
        // Must be non-null here, so a license loaded or generated without text cannot be exported.
        String licenseText = this.getLicenseString();
        // Multi-line text keeps everything from the first line break on, with all breaks removed,
        // so it fits into one CSV cell. For example "SIG\nA\nB" becomes "AB". Single-line keys are
        // written whole.
        if (licenseText.indexOf("\n") != -1) {
            String licenseStringWithoutSignature = licenseText.substring(licenseText.indexOf("\n"),
                    licenseText.length()).replace("\n", "");
            rowBuilder.append(licenseStringWithoutSignature);
        } else {
            rowBuilder.append(licenseText);
        }
        rowBuilder.append(System.getProperty("line.separator"));
        return rowBuilder.toString();
    }

    /**
     * Kept out of JSON by JsonIgnore. It parses the entered generation time with the same pattern
     * and colon rule as generateLicenseString, and otherwise treats the license ID as epoch
     * milliseconds.
     */
    @JsonIgnore
    public Date getGenerationDate() {
        if (this.getGenerationDateTime() != null && !this.getGenerationDateTime().isEmpty()
                && this.getGenerationDateTime().contains(":")) {
            try {
                return (new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(this.getGenerationDateTime()));

            } catch (Exception ex) {
                // Unparseable text falls back to the creation time encoded in the license ID, so
                // the method never returns null.
                return new Date(this.licenseID);
            }
        }
        return new Date(this.licenseID);
    }

    /**
     * Header line for activation exports: nine comma-separated titles, ending with the platform
     * line separator.
     */
    public static String getActivationCsvHeader() {
        StringBuilder rowBuilder = new StringBuilder();
        rowBuilder.append("Activation ID");
        rowBuilder.append(",");
        rowBuilder.append("License ID");
        rowBuilder.append(",");
        rowBuilder.append("Product ID");
        rowBuilder.append(",");
        rowBuilder.append("Hostname");
        rowBuilder.append(",");
        rowBuilder.append("Hardware ID");
        rowBuilder.append(",");
        rowBuilder.append("Activation Source");
        rowBuilder.append(",");
        rowBuilder.append("Activation OS");
        rowBuilder.append(",");
        rowBuilder.append("Activation From");
        rowBuilder.append(",");
        rowBuilder.append("Activation License String");

        rowBuilder.append(System.getProperty("line.separator"));
        return rowBuilder.toString();
    }

    /**
     * Header line for online key usage exports: eight titles from Client ID to Duration, ending
     * with the platform line separator.
     */
    public static String getOnlineKeyUsageCsvHeader() {
        StringBuilder rowBuilder = new StringBuilder();
        rowBuilder.append("Client ID");
        rowBuilder.append(",");
        rowBuilder.append("Hostname");
        rowBuilder.append(",");
        rowBuilder.append("OS");
        rowBuilder.append(",");
        rowBuilder.append("From");
        rowBuilder.append(",");
        rowBuilder.append("Additional Info");
        rowBuilder.append(",");
        rowBuilder.append("Lease Time");
        rowBuilder.append(",");
        rowBuilder.append("Last Connection Time");
        rowBuilder.append(",");
        rowBuilder.append("Duration");

        rowBuilder.append(System.getProperty("line.separator"));
        return rowBuilder.toString();
    }

    /**
     * @return the licenseID
     */
    public long getLicenseID() {
        return licenseID;
    }

    /**
     * @param licenseID the licenseID to set
     */
    public void setLicenseID(long licenseID) {
        // The old value is captured before assignment so the change event carries both values;
        // propertySupport fires nothing when they are equal.
        long oldLicenseID = this.licenseID;
        this.licenseID = licenseID;
        propertySupport.firePropertyChange("licenseID", oldLicenseID, this.licenseID);
    }

    /**
     * @return the hardwareID
     */
    public String getHardwareID() {
        return hardwareID;
    }

    /**
     * @param hardwareID the hardwareID to set
     */
    public void setHardwareID(String hardwareID) {
        String oldHardwareID = this.hardwareID;
        this.hardwareID = hardwareID;
        propertySupport.firePropertyChange("hardwareID", oldHardwareID, this.hardwareID);
    }

    public String getLicenseString() {
        return this.licenseString;
    }

    public void setLicenseString(String licenseString) {
        String oldLicenseString = this.licenseString;
        this.licenseString = licenseString;
        propertySupport.firePropertyChange("licenseString", oldLicenseString, this.licenseString);
    }

    public String getUserRegisteredTo() {
        return userRegisteredTo;
    }

    public void setUserRegisteredTo(String userRegisteredTo) {
        String oldUserRegisteredTo = this.userRegisteredTo;
        this.userRegisteredTo = userRegisteredTo;
        propertySupport.firePropertyChange("userRegisteredTo", oldUserRegisteredTo, this.userRegisteredTo);
    }

    /**
     * @return the userFullName
     */
    public String getUserFullName() {
        return userFullName;
    }

    /**
     * @param userFullName the userFullName to set
     */
    public void setUserFullName(String userFullName) {
        String oldUserFullName = this.userFullName;
        this.userFullName = userFullName;
        propertySupport.firePropertyChange("userFullName", oldUserFullName, this.userFullName);
    }

    /**
     * @return the userEMail
     */
    public String getUserEMail() {
        return userEMail;
    }

    /**
     * @param userEMail the userEMail to set
     */
    public void setUserEMail(String userEMail) {
        String oldUserEMail = this.userEMail;
        this.userEMail = userEMail;
        propertySupport.firePropertyChange("userEMail", oldUserEMail, this.userEMail);
    }

    /**
     * @return the userCompany
     */
    public String getUserCompany() {
        return userCompany;
    }

    /**
     * @param userCompany the userCompany to set
     */
    public void setUserCompany(String userCompany) {
        String oldUserCompany = this.userCompany;
        this.userCompany = userCompany;
        propertySupport.firePropertyChange("userCompany", oldUserCompany, this.userCompany);
    }

    /**
     * @return the userTelephone
     */
    public String getUserTelephone() {
        return userTelephone;
    }

    /**
     * @param userTelephone the userTelephone to set
     */
    public void setUserTelephone(String userTelephone) {
        String oldUserTelephone = this.userTelephone;
        this.userTelephone = userTelephone;
        propertySupport.firePropertyChange("userTelephone", oldUserTelephone, this.userTelephone);
    }

    /**
     * @return the userFax
     */
    public String getUserFax() {
        return userFax;
    }

    /**
     * @param userFax the userFax to set
     */
    public void setUserFax(String userFax) {
        String oldUserFax = this.userFax;
        this.userFax = userFax;
        propertySupport.firePropertyChange("userFax", oldUserFax, this.userFax);
    }

    /**
     * @return the userStreet
     */
    public String getUserStreet() {
        return userStreet;
    }

    /**
     * @param userStreet the userStreet to set
     */
    public void setUserStreet(String userStreet) {
        String oldUserStreet = this.userStreet;
        this.userStreet = userStreet;
        propertySupport.firePropertyChange("userStreet", oldUserStreet, this.userStreet);
    }

    /**
     * @return the userCity
     */
    public String getUserCity() {
        return userCity;
    }

    /**
     * @param userCity the userCity to set
     */
    public void setUserCity(String userCity) {
        String oldUserCity = this.userCity;
        this.userCity = userCity;
        propertySupport.firePropertyChange("userCity", oldUserCity, this.userCity);
    }

    /**
     * @return the userZipCode
     */
    public String getUserZipCode() {
        return userZipCode;
    }

    /**
     * @param userZipCode the userZipCode to set
     */
    public void setUserZipCode(String userZipCode) {
        String oldUserZipCode = this.userZipCode;
        this.userZipCode = userZipCode;
        propertySupport.firePropertyChange("userZipCode", oldUserZipCode, this.userZipCode);
    }

    /**
     * @return the userCountry
     */
    public String getUserCountry() {
        return userCountry;
    }

    /**
     * @param userCountry the userCountry to set
     */
    public void setUserCountry(String userCountry) {
        String oldUserCountry = this.userCountry;
        this.userCountry = userCountry;
        propertySupport.firePropertyChange("userCountry", oldUserCountry, this.userCountry);
    }

    /**
     * @return the quantity
     */
    public int getQuantity() {
        return quantity;
    }

    /**
     * @param quantity the quantity to set
     */
    public void setQuantity(int quantity) {
        int oldQuantity = this.quantity;
        this.quantity = quantity;
        propertySupport.firePropertyChange("quantity", oldQuantity, this.quantity);
    }

    /**
     * @return the allowedActivationCount
     */
    public int getAllowedActivationCount() {
        return allowedActivationCount;
    }

    /**
     * @param allowedActivationCount the allowedActivationCount to set
     */
    public void setAllowedActivationCount(int allowedActivationCount) {
        int oldAllowedActivationCount = this.allowedActivationCount;
        this.allowedActivationCount = allowedActivationCount;
        propertySupport.firePropertyChange("allowedActivationCount", oldAllowedActivationCount,
                this.allowedActivationCount);
    }

    /**
     * @return the allowedDeactivationCount
     */
    public int getAllowedDeactivationCount() {
        return allowedDeactivationCount;
    }

    /**
     * @param allowedDeactivationCount the allowedDeactivationCount to set
     */
    public void setAllowedDeactivationCount(int allowedDeactivationCount) {
        int oldAllowedDeactivationCount = this.allowedDeactivationCount;
        this.allowedDeactivationCount = allowedDeactivationCount;
        propertySupport.firePropertyChange("allowedDeactivationCount", oldAllowedDeactivationCount,
                this.allowedDeactivationCount);
    }

    /**
     * @return the activationAllowedIPs
     */
    public String getActivationAllowedIPs() {
        return activationAllowedIPs;
    }

    /**
     * @param activationAllowedIPs the activationAllowedIPs to set
     */
    public void setActivationAllowedIPs(String activationAllowedIPs) {
        String oldActivationAllowedIPs = this.activationAllowedIPs;
        this.activationAllowedIPs = activationAllowedIPs;
        propertySupport.firePropertyChange("activationAllowedIPs", oldActivationAllowedIPs,
                this.activationAllowedIPs);
    }

    /**
     * @return the generationSource
     */
    public int getGenerationSource() {
        return generationSource;
    }

    /**
     * @param generationSource the generationSource to set
     */
    public void setGenerationSource(int generationSource) {
        int oldGenerationSource = this.generationSource;
        this.generationSource = generationSource;
        propertySupport.firePropertyChange("generationSource", oldGenerationSource, this.generationSource);
    }

    /**
     * @return the activations
     */
    public Collection<ActivationBean> getActivations() {
        return activations;
    }

    /**
     * @param activations the activations to set
     */
    public void setActivations(Collection<ActivationBean> activations) {
        // Collection and product setters fire no change event, unlike the scalar setters in this
        // class.
        this.activations = activations;
    }

    /**
     * @return the product
     */
    public ProductBean getProduct() {
        return product;
    }

    /**
     * @param product the product to set
     */
    public void setProduct(ProductBean product) {
        // Replacing the product changes which key pair, name and IDs generateLicenseString uses,
        // but no listener is notified.
        this.product = product;
    }

    /**
     * @return the onlineKeyUsages
     */
    public Collection<OnlineKeyUsageBean> getOnlineKeyUsages() {
        return onlineKeyUsages;
    }

    /**
     * @param onlineKeyUsages the onlineKeyUsages to set
     */
    public void setOnlineKeyUsages(Collection<OnlineKeyUsageBean> onlineKeyUsages) {
        this.onlineKeyUsages = onlineKeyUsages;
    }

    /**
     * @return the modificationKeyUsages
     */
    public Collection<ModificationKeyUsageBean> getModificationKeyUsages() {
        return modificationKeyUsages;
    }

    /**
     * @param modificationKeyUsages the modificationKeyUsages to set
     */
    public void setModificationKeyUsages(Collection<ModificationKeyUsageBean> modificationKeyUsages) {
        this.modificationKeyUsages = modificationKeyUsages;
    }

    /**
     * @return the allowIPs
     */
    public boolean isAllowIPs() {
        return allowIPs;
    }

    /**
     * @param allowIPs the allowIPs to set
     */
    public void setAllowIPs(boolean allowIPs) {
        boolean oldAllowIPs = this.allowIPs;
        this.allowIPs = allowIPs;
        propertySupport.firePropertyChange("allowIPs", oldAllowIPs, this.allowIPs);
    }

    /**
     * @return the disableAutoActivations
     */
    public boolean isDisableAutoActivations() {
        return disableAutoActivations;
    }

    /**
     * @param disableAutoActivations the disableAutoActivations to set
     */
    public void setDisableAutoActivations(boolean disableAutoActivations) {
        boolean oldDisableAutoActivations = this.disableAutoActivations;
        this.disableAutoActivations = disableAutoActivations;
        propertySupport.firePropertyChange("disableAutoActivations", oldDisableAutoActivations,
                this.disableAutoActivations);
    }

    /**
     * @return the disableManualActivations
     */
    public boolean isDisableManualActivations() {
        return disableManualActivations;
    }

    /**
     * @param disableManualActivations the disableManualActivations to set
     */
    public void setDisableManualActivations(boolean disableManualActivations) {
        boolean oldDisableManualActivations = this.disableManualActivations;
        this.disableManualActivations = disableManualActivations;
        propertySupport.firePropertyChange("disableManualActivations", oldDisableManualActivations,
                this.disableManualActivations);
    }

    /**
     * @return the disableLease
     */
    public boolean isDisableLease() {
        return disableLease;
    }

    /**
     * @param disableLease the disableLease to set
     */
    public void setDisableLease(boolean disableLease) {
        boolean oldDisableLease = this.disableLease;
        this.disableLease = disableLease;
        propertySupport.firePropertyChange("disableLease", oldDisableLease, this.disableLease);
    }

    /**
     * @return the lastModificationTime
     */
    public long getLastModificationTime() {
        return lastModificationTime;
    }

    /**
     * @param lastModificationTime the lastModificationTime to set
     */
    public void setLastModificationTime(long lastModificationTime) {
        long oldLastModificationTime = this.lastModificationTime;
        this.lastModificationTime = lastModificationTime;
        propertySupport.firePropertyChange("lastModificationTime", oldLastModificationTime, this.lastModificationTime);
    }

    /**
     * @return the useCount
     */
    public int getUseCount() {
        return useCount;
    }

    /**
     * @param useCount the useCount to set
     */
    public void setUseCount(int useCount) {
        int oldUseCount = this.useCount;
        this.useCount = useCount;
        propertySupport.firePropertyChange("useCount", oldUseCount, this.useCount);
    }

    /**
     * @return the supersededFloatingLicenses
     */
    public String getSupersededFloatingLicenses() {
        return supersededFloatingLicenses;
    }

    /**
     * @param supersededFloatingLicenses the supersededFloatingLicenses to set
     */
    public void setSupersededFloatingLicenses(String supersededFloatingLicenses) {
        // An empty list is stored as null so the database and generateLicenseString see "no
        // superseded licenses" in one form; whitespace-only text is kept as given.
        if (supersededFloatingLicenses != null && supersededFloatingLicenses.isEmpty()) {
            supersededFloatingLicenses = null;
        }
        String oldSupersededFloatingLicenses = this.supersededFloatingLicenses;
        this.supersededFloatingLicenses = supersededFloatingLicenses;
        propertySupport.firePropertyChange("supersededFloatingLicenses", oldSupersededFloatingLicenses,
                this.supersededFloatingLicenses);
    }

    /**
     * @return the floatingAllowedIPs
     */
    public String getFloatingAllowedIPs() {
        return floatingAllowedIPs;
    }

    /**
     * @param floatingAllowedIPs the floatingAllowedIPs to set
     */
    public void setFloatingAllowedIPs(String floatingAllowedIPs) {
        if (floatingAllowedIPs != null && floatingAllowedIPs.trim().isEmpty()) {
            floatingAllowedIPs = null;
        }
        if (floatingAllowedIPs != null) {
            floatingAllowedIPs = floatingAllowedIPs.trim();
        }
        String oldFloatingAllowedIPs = this.floatingAllowedIPs;
        this.floatingAllowedIPs = floatingAllowedIPs;
        propertySupport.firePropertyChange("floatingAllowedIPs", oldFloatingAllowedIPs, this.floatingAllowedIPs);
    }

    /**
     * @return the licenseMessageBeans
     */
    public Collection<LicenseMessageBean> getLicenseMessageBeans() {
        return licenseMessageBeans;
    }

    /**
     * @param licenseMessageBeans the licenseMessageBeans to set
     */
    public void setLicenseMessageBeans(Collection<LicenseMessageBean> licenseMessageBeans) {
        this.licenseMessageBeans = licenseMessageBeans;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public void setLastUseTime(long lastUseTime) {
        // Usage bookkeeping setters fire no change event.
        this.lastUseTime = lastUseTime;
    }

    public int getTotalUseCount() {
        return totalUseCount;
    }

    public void setTotalUseCount(int totalUseCount) {
        this.totalUseCount = totalUseCount;
    }

    /**
     * @return the licenseNotes
     */
    public Collection<LicenseNotesBean> getLicenseNotes() {
        return licenseNotes;
    }

    /**
     * @param licenseNotes the licenseNotes to set
     */
    public void setLicenseNotes(Collection<LicenseNotesBean> licenseNotes) {
        this.licenseNotes = licenseNotes;
    }

    /**
     * @return the deleted
     */
    public boolean isDeleted() {
        return deleted;
    }

    /**
     * @param deleted the deleted to set
     */
    public void setDeleted(boolean deleted) {
        // Flipping the deleted flag fires no change event, so bound listeners won't see it until
        // they reload.
        this.deleted = deleted;
    }

    public Collection<LicenseTrackBean> getLicenseTrackBeans() {
        return licenseTrackBeans;
    }

    public void setLicenseTrackBeans(Collection<LicenseTrackBean> licenseTrackBeans) {
        this.licenseTrackBeans = licenseTrackBeans;
    }

}
