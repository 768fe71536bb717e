// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** A validation result under the names of the obfuscated API (wraps a {@link License}). */
public class f {

    final License license;

    f(License license) {
        this.license = license;
    }

    public l a() {
        return l.valueOf(license.getValidationStatus().name());
    }

    public a_2 c() {
        return license.getActivationStatus() == null ? null : a_2.valueOf(license.getActivationStatus().name());
    }

    public String d() {
        return license.getLicenseString();
    }

    public boolean g() {
        return license.isActivationRequired();
    }

    public boolean h() {
        return license.isActivationCompleted();
    }

    public int j() {
        return license.getLicenseActivationPeriod$52d5bab7();
    }

    public int i() {
        return license.getRemainingDays();
    }

    public i k() {
        return license.getLicenseText() == null ? null : new i(license.getLicenseText());
    }

    public void m() {
        license.a();
    }
}
