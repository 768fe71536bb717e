// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** Static key-pair and signing helpers under the names the server code uses. */
public class DatabaseActions {

    private DatabaseActions() {
    }

    public static LicenseKeyPair readKeyPair(String storedKeyPair) {
        return LicenseKeyPair.parse(storedKeyPair);
    }

    public static LicenseKeyPair loadKeyPair(String storedKeyPair) {
        return LicenseKeyPair.parse(storedKeyPair);
    }

    public static LicenseKeyPair parseKeyPair(String storedKeyPair) {
        return LicenseKeyPair.parse(storedKeyPair);
    }

    public static LicenseKeyPair toLicenseKeyPair(String storedKeyPair) {
        return LicenseKeyPair.parse(storedKeyPair);
    }

    public static LicenseKeyPair decodeKeyPair(String storedKeyPair) {
        return LicenseKeyPair.parse(storedKeyPair);
    }

    public static String createActivationCode(LicenseKeyPair keyPair, ActivationKeyGenerator request) {
        return ActivationRequest.activationCode(keyPair, request);
    }

    public static String generateActivationString(LicenseKeyPair keyPair, ActivationKeyGenerator request) {
        return ActivationRequest.activationCode(keyPair, request);
    }

    public static String generateActivationString(LicenseKeyPair keyPair, LicenseBuilder builder) {
        return builder.sign(keyPair);
    }

    public static String createActivationString(LicenseKeyPair keyPair, LicenseBuilder builder) {
        return builder.sign(keyPair);
    }

    public static String signLicense(LicenseKeyPair keyPair, LicenseBuilder builder) {
        return builder.sign(keyPair);
    }

    public static String generateKeyFromString(String basicSecret, ActivationKeyGenerator request) {
        return ActivationRequest.basicKey(basicSecret, request);
    }

    public static String generateKeyFromKeyPair(LicenseKeyPair keyPair, ActivationKeyGenerator request) {
        return ActivationRequest.secureKey(keyPair, request);
    }
}
