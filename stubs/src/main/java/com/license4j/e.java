// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** Hardware ids under the names of the obfuscated API. */
public class e {

    private e() {
    }

    public static String a() {
        return HardwareID.forMethods(12);
    }

    public static String c() {
        return HardwareInfo.getMacAddress();
    }
}
