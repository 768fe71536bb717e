// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** Short key / activation-code request under the names of the obfuscated API. */
public class g extends LicenseKey {

    public g() {
    }

    public g(String key) {
        super(key);
    }

    public void h() {
        setActivationCompleted(true);
    }

    public void d(String hardwareId) {
        setHardwareID(hardwareId);
    }

    public String e() {
        return getTheKey();
    }
}
