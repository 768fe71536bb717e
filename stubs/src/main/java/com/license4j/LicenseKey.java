// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import java.util.Date;

/** A short licence key or the request for an activation code. */
public class LicenseKey extends ActivationRequest {

    public LicenseKey() {
    }

    public LicenseKey(String key) {
        this.theKey = key;
    }

    public String getTheKey() {
        return theKey;
    }

    /** Days left to activate; the key itself carries the activation period counted from the given date. */
    public int a(Date date) {
        int[] h = keyHead(theKey);
        return h == null ? 0 : h[2];
    }
}
