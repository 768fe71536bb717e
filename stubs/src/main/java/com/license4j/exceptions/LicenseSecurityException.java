// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.exceptions;

/** Licence text or key failed its signature check. */
public class LicenseSecurityException extends com.license4j.exceptions.LicenseException {

    public LicenseSecurityException(String message) {
        super(message);
    }

    public LicenseSecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
