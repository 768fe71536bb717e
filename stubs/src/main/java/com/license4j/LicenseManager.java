// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** Loading product key pairs (desktop manager names). */
public class LicenseManager {

    private LicenseManager() {
    }

    public static LicenseKeyPair a(String storedKeyPair) {
        return LicenseKeyPair.parse(storedKeyPair);
    }
}
