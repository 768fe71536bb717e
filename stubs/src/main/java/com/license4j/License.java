// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import java.util.Date;

/** A validated licence: its status, text or key, and activation state. */
public class License extends ValidationResult {

    License() {
    }

    public LicenseKey getLicenseKey() {
        return licenseKey;
    }

    public boolean isActivationRequired() {
        return activationRequired;
    }

    public boolean isActivationCompleted() {
        return activationCompleted;
    }

    public int getLicenseActivationPeriod$52d5bab7() {
        return activationPeriod;
    }

    /** The request a customer would paste on the vendor's manual activation page (not made here). */
    public String getManualActivationRequestString() {
        return null;
    }

    public String getManuelActivationRequestString() {
        return getManualActivationRequestString();
    }

    /** Releases the lease of a validated online key on its server. */
    public void a() {
        OnlineClient.release(this);
    }

    public String getProperty(String name) {
        return licenseText == null ? null : licenseText.getCustomSignedFeature(name);
    }

    public Date getExpiryDate() {
        return licenseText == null ? null : licenseText.getLicenseExpireDate();
    }

    public Date getExpireDate() {
        return getExpiryDate();
    }
}
