// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** Loading product key pairs and signing activation results (desktop manager names). */
public class LicenseManager {

    private LicenseManager() {
    }

    public static LicenseKeyPair a(String storedKeyPair) {
        return LicenseKeyPair.parse(storedKeyPair);
    }

    public static LicenseKeyPair readKeyPair(String storedKeyPair) {
        return LicenseKeyPair.parse(storedKeyPair);
    }

    public static LicenseKeyPair decodeKeyPair(String storedKeyPair) {
        return LicenseKeyPair.parse(storedKeyPair);
    }

    /** The 65-character activation code for the key's hardware id. */
    public static String a(LicenseKeyPair keyPair, LicenseKey key) {
        return ActivationRequest.activationCode(keyPair, key);
    }

    /** Signs an (activated) licence text. */
    public static String a(LicenseKeyPair keyPair, LicenseText text) {
        return text.sign(keyPair);
    }
}
