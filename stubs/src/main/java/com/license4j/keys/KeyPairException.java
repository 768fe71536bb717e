// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.keys;

/** Key pair cannot be read or used (name used by some callers; the one thrown, so every name catches it). */
public class KeyPairException extends com.license4j.errors.KeyPairException {

    public KeyPairException(String message) {
        super(message);
    }

    public KeyPairException(String message, Throwable cause) {
        super(message, cause);
    }
}
