// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import java.util.Date;

/**
 * Validates licence texts and keys against a product's public key, and activates them on a licence
 * server given by URL. The program's own licence (vendor server, maker's keys) is always refused here,
 * without network access.
 */
public class LicenseValidator {

    /** Allowed clock difference before a generation time in the future counts as incorrect system time. */
    private static final long CLOCK_TOLERANCE = 24L * 60 * 60 * 1000;

    private LicenseValidator() {
    }

    static boolean isKey(String s) {
        return ActivationRequest.keyHead(s) != null;
    }

    /** Validates a 29-character key bound (optionally) to a hidden string, name, company and hardware id. */
    static License validateKey(String key, String publicKey, String internalString, String name, String company,
            String hardwareId) {
        License r = new License();
        r.licenseString = key;
        r.publicKey = publicKey;
        r.licenseKey = new LicenseKey(key);
        int[] head = ActivationRequest.keyHead(key);
        int check = ActivationRequest.checkKey(key, publicKey, internalString, name, company, hardwareId);
        r.validationStatus = check == 0 ? ValidationStatus.LICENSE_VALID
                : check == 2 ? ValidationStatus.MISMATCH_HARDWARE_ID : ValidationStatus.LICENSE_INVALID;
        if (head != null && (head[1] & 1) != 0) {
            r.activationRequired = true;
            r.activationPeriod = head[2];
        } else {
            r.activationStatus = ActivationStatus.ACTIVATION_NOT_REQUIRED;
        }
        return r;
    }

    /** Validates a signed licence text; checkDate null means now. */
    static License validateText(String text, String publicKey, String productId, String edition, String version,
            String hardwareId, Date checkDate, Date releaseDate) {
        License r = new License();
        r.licenseString = text;
        r.publicKey = publicKey;
        LicenseText lt;
        if (publicKey == null) {
            return r;
        }
        try {
            lt = new LicenseText(text, publicKey);
        } catch (RuntimeException e) {
            return r;
        }
        r.licenseText = lt;
        r.activationRequired = lt.isActivationRequired();
        r.activationCompleted = lt.isActivationCompleted();
        r.activationPeriod = lt.getActivationPeriod();
        r.activationStatus = r.activationRequired ? (r.activationCompleted ? ActivationStatus.ACTIVATION_COMPLETED : null)
                : ActivationStatus.ACTIVATION_NOT_REQUIRED;
        long now = checkDate == null ? System.currentTimeMillis() : checkDate.getTime();
        if (differs(lt.getLicenseValidProductID(), productId) || differs(lt.getLicenseValidProductEdition(), edition)
                || differs(lt.getLicenseValidProductVersion(), version)) {
            r.validationStatus = ValidationStatus.LICENSE_INVALID;
        } else if (now + CLOCK_TOLERANCE < lt.getLicenseGenerationDateTime()) {
            r.validationStatus = ValidationStatus.INCORRECT_SYSTEM_TIME;
        } else if (lt.getLicenseExpireDate() != null && now > lt.getLicenseExpireDate().getTime()) {
            r.validationStatus = ValidationStatus.LICENSE_EXPIRED;
        } else if (releaseDate != null && lt.getLicenseMaintenanceExpireDate() != null
                && releaseDate.after(lt.getLicenseMaintenanceExpireDate())) {
            r.validationStatus = ValidationStatus.LICENSE_MAINTENANCE_EXPIRED;
        } else if (!hardwareMatches(lt.getLicenseHardwareID(), hardwareId)) {
            r.validationStatus = ValidationStatus.MISMATCH_HARDWARE_ID;
        } else {
            r.validationStatus = ValidationStatus.LICENSE_VALID;
        }
        return r;
    }

    private static boolean differs(String inLicense, String expected) {
        return inLicense != null && !inLicense.isEmpty() && expected != null && !inLicense.equals(expected);
    }

    static boolean hardwareMatches(String bound, String local) {
        if (bound == null || bound.isEmpty()) {
            return true;
        }
        if (local == null) {
            return false;
        }
        if (bound.equalsIgnoreCase(local)) {
            return true;
        }
        // "a||b": one part must be on this computer; "a&&b": every part must be
        java.util.List<String> here = java.util.Arrays.asList(local.toUpperCase().split("&&|\\|\\||!"));
        boolean any = bound.contains("||");
        for (String b : bound.toUpperCase().split("&&|\\|\\|")) {
            boolean found = here.contains(b);
            if (any && found) {
                return true;
            }
            if (!any && !found) {
                return false;
            }
        }
        return !any;
    }

    // ---- customer licences (test screens) ----

    public static License a(String key, String publicKey, String internalString, String name, String company,
            int hardwareIdMethod) {
        return validateKey(key, publicKey, internalString, name, company, HardwareID.forMethods(hardwareIdMethod));
    }

    public static License a(String text, String publicKey, String productId, String edition, String version,
            Date checkDate, Date releaseDate) {
        return validateText(text, publicKey, productId, edition, version, HardwareID.forMethods(1234), checkDate, releaseDate);
    }

    /** Validates an online key on its server (action validateobk). */
    public static License a(String key, String publicKey, String productId, String edition, String version,
            Date checkDate, Date releaseDate, String host, DefaultOnlineLicenseKeyCheckTimerHandlerImpl handler) {
        return OnlineClient.validateOnlineKey(key, publicKey, productId, edition, version, host, null);
    }

    /** Activates a customer licence on the given activation server. */
    public static License a(License license, String activationHost) {
        return OnlineClient.activate(license, activationHost, null);
    }

    // ---- the program's own licence: always refused, no network ----

    public static License validate(String key, String publicKey, String internalString, String name, String company,
            int hardwareIdMethod) {
        return ValidationResult.refused(null);
    }

    public static License validate(String text, String publicKey, String productId, String edition, String version,
            Date checkDate, Date releaseDate) {
        return ValidationResult.refused(null);
    }

    public static ValidationResult activate(ValidationResult license) {
        return ValidationResult.refused(ActivationStatus.LICENSE_SERVER_NOT_ACCESSIBLE);
    }

    public static ValidationResult deactivate(ValidationResult license) {
        return ValidationResult.refused(ActivationStatus.LICENSE_SERVER_NOT_ACCESSIBLE);
    }

    public static ValidationResult modify(ValidationResult license, String modificationKey) {
        return ValidationResult.refused(ActivationStatus.LICENSE_SERVER_NOT_ACCESSIBLE);
    }
}
