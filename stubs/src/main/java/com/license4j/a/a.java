// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.a;

/** Licence text or key failed its signature check (name of the obfuscated API). */
public class a extends com.license4j.exceptions.LicenseSecurityException {

    public a(String message) {
        super(message);
    }

    public a(String message, Throwable cause) {
        super(message, cause);
    }
}
