// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import java.util.Date;
import java.util.HashMap;

/** Validator under the names of the obfuscated API (see {@link LicenseValidator}). */
public class j {

    private j() {
    }

    public static f a(String key, String publicKey, String internalString, String name, String company, int hardwareIdMethod) {
        return new f(LicenseValidator.a(key, publicKey, internalString, name, company, hardwareIdMethod));
    }

    public static f a(String key, String publicKey, String internalString, String name, String company, String customHardwareId) {
        return new f(LicenseValidator.validateKey(key, publicKey, internalString, name, company, customHardwareId));
    }

    public static f a(String text, String publicKey, String productId, String edition, String version, Date checkDate,
            Date releaseDate) {
        return new f(LicenseValidator.a(text, publicKey, productId, edition, version, checkDate, releaseDate));
    }

    public static f a(String text, String publicKey, String productId, String edition, String version,
            String customHardwareId, Date checkDate, Date releaseDate) {
        return new f(LicenseValidator.validateText(text, publicKey, productId, edition, version, customHardwareId,
                checkDate, releaseDate));
    }

    public static f a(f license, String activationHost) {
        return new f(OnlineClient.activate(license.license, activationHost, null));
    }

    public static f a(f license, String activationHost, String customHardwareId) {
        return new f(OnlineClient.activate(license.license, activationHost, customHardwareId));
    }

    public static f a(String key, String publicKey, String productId, String edition, String version, b_2 handler) {
        return new f(OnlineClient.validateOnlineKey(key, publicKey, productId, edition, version, null, null));
    }

    public static f a(String key, String publicKey, String productId, String edition, String version, String host,
            b_2 handler) {
        return new f(OnlineClient.validateOnlineKey(key, publicKey, productId, edition, version, host, null));
    }

    /** Activation of the program's own trial at the vendor: refused, no network. */
    public static f a(f license) {
        return new f(ValidationResult.refused(ActivationStatus.LICENSE_SERVER_NOT_ACCESSIBLE));
    }

    /** Status check of the program's own licence: 0 (not valid). */
    public static int a(String publicKey, ValidationResult license, int delayMillis) {
        return 0;
    }

    public static int a(String publicKey, ValidationResult license) {
        return 0;
    }

    public static int a(String publicKey, ValidationResult license, HashMap<String, String> info) {
        return 0;
    }
}
