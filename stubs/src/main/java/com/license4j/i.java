// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import java.util.Date;
import java.util.HashMap;

/** Licence text under the names of the obfuscated API (see {@link LicenseText}). */
public class i extends LicenseText {

    i(LicenseText text) {
        super(text);
    }

    public i(String text, String publicKey) {
        super(text, publicKey);
    }

    public long j() { return getLicenseID(); }
    public String m() { return getLicenseValidProductID(); }
    public String n() { return getLicenseValidProductEdition(); }
    public String o() { return getLicenseValidProductVersion(); }
    public String l() { return getLicenseHardwareID(); }
    public Date b() { return getLicenseExpireDate(); }
    public Date c() { return getLicenseMaintenanceExpireDate(); }
    public long k() { return getLicenseGenerationDateTime(); }
    public int t() { return getDatetimeCheck(); }
    public String u() { return getDatetimeNTPServer(); }
    public String w() { return getDatetimeWebServer(); }
    public boolean y() { return isDatetimeQueryLocalADServer(); }
    public boolean p() { return isActivationRequired(); }
    public int s() { return getActivationPeriod(); }
    public boolean q() { return isActivationCompleted(); }
    public long r() { return getActivationCompletedDateTime(); }
    public HashMap<String, String> z() { return getCustomSignedFeatures(); }
    public HashMap<String, String> A() { return getCustomUnsignedFeatures(); }
    public String f() { return getUserFullName(); }
    public String g() { return getUserEMail(); }
    public String h() { return getUserCompany(); }
    public String i() { return getUserCountry(); }
    public long F() { return getActivationID(); }
    public void b(boolean completed) { setActivationCompleted(completed); }
    public void c(long time) { setActivationCompletedDateTime(time); }
    public void l(String hardwareId) { setLicenseHardwareID(hardwareId); }
    public void b(long time) { setLicenseGenerationDateTime(time); }
    public void d(int days) { put("validity", days); }
    public void e(int days) { put("maintenance", days); }
}
