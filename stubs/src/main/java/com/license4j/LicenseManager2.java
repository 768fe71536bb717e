// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import java.util.Date;

/** The server's check of its own licence: always refuses, without network access. */
public class LicenseManager2 {

    private LicenseManager2() {
    }

    public static LicenseResult verifyLicense(String licenseText, String publicKey, String productId, Date releaseDate) {
        return new LicenseResult();
    }

    public static int checkLicenseStatus(String publicKey, LicenseResult license) {
        return 0;
    }

    public static LicenseResult activateLicense(String licenseKey, String publicKey, String productId, int option) {
        return new LicenseResult();
    }

    public static LicenseResult completeActivation(LicenseResult license) {
        return new LicenseResult();
    }
}
