// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** Reads a stored product key pair. */
public class KeyPairReader {

    private KeyPairReader() {
    }

    public static LicenseKeyPair read(String storedKeyPair) {
        return LicenseKeyPair.parse(storedKeyPair);
    }
}
