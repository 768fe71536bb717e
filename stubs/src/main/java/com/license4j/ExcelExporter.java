// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import java.io.IOException;

/** Licence generation helpers (and a file reader) under the names the desktop manager uses. */
public class ExcelExporter extends LicenseKeyPair {

    private ExcelExporter(LicenseKeyPair keyPair) {
        super(keyPair);
    }

    public static LicenseKeyPair loadKeyPair(String storedKeyPair) {
        return LicenseKeyPair.parse(storedKeyPair);
    }

    public static ExcelExporter parse(String storedKeyPair) {
        return new ExcelExporter(LicenseKeyPair.parse(storedKeyPair));
    }

    public static LicenseKeyPair parseKeyPair(String storedKeyPair) {
        return LicenseKeyPair.parse(storedKeyPair);
    }

    public static LicenseKeyPair buildKeyInfo(String storedKeyPair) {
        return LicenseKeyPair.parse(storedKeyPair);
    }

    public static String generateLicenseText(LicenseKeyPair keyPair, LicenseKeyParser text) {
        return text.sign(keyPair);
    }

    public static String generateBasicKey(String basicSecret, ActivationRequest request) {
        return ActivationRequest.basicKey(basicSecret, request);
    }

    public static String generateSecureKey(LicenseKeyPair keyPair, ActivationRequest request) {
        return ActivationRequest.secureKey(keyPair, request);
    }

    public static String readFile(String path) throws IOException {
        return FileUtil.readFile(path);
    }
}
