// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.exceptions;

/** Failure reading or signing a licence or key pair (unchecked, so every caller's catch compiles). */
public class LicenseException extends RuntimeException {

    public LicenseException(String message) {
        super(message);
    }

    public LicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
