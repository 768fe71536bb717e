// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import java.util.Date;

/** A validated licence: its status, text or key, and activation state. */
public class License extends ValidationResult {

    /** Server and key of a validated online key, for its release. */
    String onlineHost;
    String onlineKey;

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
