// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** The outcome of a validation, activation, deactivation or modification. */
public class ValidationResult {

    ValidationStatus validationStatus = ValidationStatus.LICENSE_INVALID;
    ActivationStatus activationStatus;
    ModificationStatus modificationStatus;
    String licenseString;
    LicenseText licenseText;
    LicenseKey licenseKey;
    String publicKey;
    boolean activationRequired;
    boolean activationCompleted;
    int activationPeriod;

    ValidationResult() {
    }

    /** A refused result: invalid, and any activation or modification refused. */
    static License refused(ActivationStatus activation) {
        License r = new License();
        r.activationStatus = activation;
        r.modificationStatus = ModificationStatus.SERVER_CONNECTION_ERROR;
        return r;
    }

    public ValidationStatus getValidationStatus() {
        return validationStatus;
    }

    public ValidationStatus getStatus() {
        return validationStatus;
    }

    public LicenseStatus getLicenseStatus() {
        return LicenseStatus.valueOf(validationStatus.name());
    }

    public ActivationStatus getActivationStatus() {
        return activationStatus;
    }

    public ModificationStatus getModificationStatus() {
        return modificationStatus;
    }

    public String getLicenseString() {
        return licenseString;
    }

    public LicenseText getLicenseText() {
        return licenseText;
    }

    /** Days until the licence expires (0 when it does not expire or is not valid). */
    public int getRemainingDays() {
        if (licenseText == null || licenseText.getLicenseExpireDate() == null) {
            return 0;
        }
        long left = licenseText.getLicenseExpireDate().getTime() - System.currentTimeMillis();
        return (int) Math.max(0, left / LicenseText.DAY);
    }

    /** The request a customer would paste on the vendor's manual activation page (not made here). */
    public String getManualActivationRequestString() {
        return null;
    }

    public License getLicense() {
        return (License) this;
    }

    /** Asks the maker's server for a newer version of the program: never done here (no update). */
    public String a(String clientVersion) {
        return null;
    }
}
