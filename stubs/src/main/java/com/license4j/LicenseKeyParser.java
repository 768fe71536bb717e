// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** Builder of a new licence text (no-arg) or a reader of one (text, public key or null). */
public class LicenseKeyParser extends LicenseText {

    public LicenseKeyParser() {
    }

    public LicenseKeyParser(String text, String publicKey) {
        super(text, publicKey);
    }

    public long getTimestamp() {
        return getLicenseGenerationDateTime();
    }

    public void rejectFloatingLicenseOnVirtual() {
        put("floatingRejectOnVirtual", true);
    }

    public void addUnsignedCustomFeature(String name, String value) {
        unsigned.put(name, value == null ? "" : value);
    }

    public void addSignedCustomFeature(String name, String value) {
        put("s." + name, value == null ? "" : value);
    }

    public void setLicenseType(int value) {
        put("type", value);
    }

    public void setLicenseID(long value) {
        put("id", value);
    }

    public void setUserRegisteredTo(String value) {
        put("registeredTo", value);
    }

    public void setUserFullName(String value) {
        put("fullName", value);
    }

    public void setUserEMail(String value) {
        put("email", value);
    }

    public void setUserCompany(String value) {
        put("company", value);
    }

    public void setUserTelephone(String value) {
        put("telephone", value);
    }

    public void setUserFax(String value) {
        put("fax", value);
    }

    public void setUserStreet(String value) {
        put("street", value);
    }

    public void setUserCity(String value) {
        put("city", value);
    }

    public void setUserZipCode(String value) {
        put("zipCode", value);
    }

    public void setUserCountry(String value) {
        put("country", value);
    }

    public void setHardwareID(String value) {
        put("hardwareId", value);
    }

    public void setQuantity(int value) {
        put("quantity", value);
    }

    public void setGenerationTime(long value) {
        put("generationTime", value);
    }

    public void setProductName(String value) {
        put("productName", value);
    }

    public void setProductEdition(String value) {
        put("edition", value);
    }

    public void setProductID(String value) {
        put("productId", value);
    }

    public void setProductVersion(String value) {
        put("version", value);
    }

    public void setValidityPeriod(int value) {
        put("validity", value);
    }

    public void setMaintenancePeriod(int value) {
        put("maintenance", value);
    }

    public void setActivationRequired(boolean value) {
        put("activationRequired", value);
    }

    public void setActivationPeriod(int value) {
        put("activationPeriod", value);
    }

    public void setActivationReturn(int value) {
        put("activationReturn", value);
    }

    public void setHardwareIDSelection(int value) {
        put("hardwareIdSelection", value);
    }

    public void setDateTimeCheck(int value) {
        put("dateTimeCheck", value);
    }

    public void setNtpServer(String value) {
        put("ntpServer", value);
    }

    public void setNtpServerTimeout(int value) {
        put("ntpServerTimeout", value);
    }

    public void setWebServer(String value) {
        put("webServer", value);
    }

    public void setWebServerTimeout(int value) {
        put("webServerTimeout", value);
    }

    public void setQueryLocalADServer(boolean value) {
        put("queryLocalADServer", value);
    }

    public void setFloatingAllowMultipleInstances(boolean value) {
        put("floatingAllowMultipleInstances", value);
    }

    public void setFloatingAllowMultipleInstanceLimit(int value) {
        put("floatingAllowMultipleInstanceLimit", value);
    }

    public void setFloatingLicenseCheckPeriod(int value) {
        put("floatingLicenseCheckPeriod", value);
    }

    public void setFloatingOverUsePercent(int value) {
        put("floatingOverUsePercent", value);
    }

    public void setFloatingLicenseServerConnectionCheckPeriod(int value) {
        put("floatingLicenseServerConnectionCheckPeriod", value);
    }

    public void setSupersededFloatingLicenses(String value) {
        put("supersededFloatingLicenses", value);
    }

    public void setFloatingAllowedIPs(String value) {
        put("floatingAllowedIPs", value);
    }

    public void setSupersedeMode(int value) {
        put("supersedeMode", value);
    }

    public void setMaxInactivePeriod(int value) {
        put("maxInactivePeriod", value);
    }

    public void setServerMaximumReCheck(int value) {
        put("serverMaximumReCheck", value);
    }
}
