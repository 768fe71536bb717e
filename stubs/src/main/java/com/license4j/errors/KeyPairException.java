// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.errors;

/** Key pair cannot be read or used (name used by some callers). */
public class KeyPairException extends com.license4j.exception.KeyPairException {

    public KeyPairException(String message) {
        super(message);
    }

    public KeyPairException(String message, Throwable cause) {
        super(message, cause);
    }
}
