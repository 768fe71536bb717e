// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.exceptions;

/** Key pair cannot be read or used. */
public class KeyPairException extends com.license4j.a.a {

    public KeyPairException(String message) {
        super(message);
    }

    public KeyPairException(String message, Throwable cause) {
        super(message, cause);
    }
}
