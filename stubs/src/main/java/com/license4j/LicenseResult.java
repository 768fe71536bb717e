// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import java.util.Date;

/** Result of the server's check of its own licence: always refused here. */
public class LicenseResult {

    LicenseResult() {
    }

    public LicenseStatus getStatus() {
        return LicenseStatus.LICENSE_INVALID;
    }

    public ActivationStatus getActivationStatus() {
        return ActivationStatus.LICENSE_NOT_FOUND_ON_ACTIVATION_SERVER;
    }

    public License getLicense() {
        return new License();
    }

    public String getLicenseString() {
        return null;
    }

    /** Never positive: a refused licence is not valid at any date. */
    public int compareValidityTo(Date date) {
        return -1;
    }
}
