// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.crypto;

import com.license4j.internal.Codec;

/**
 * Hidden strings (decryptString, decode, decrypt with "SHA256withRSA") come back unchanged: nothing is decoded.
 * decrypt/encrypt with a passphrase round-trip the request parameters of the online protocol.
 */
public class CryptoUtils {

    private CryptoUtils() {
    }

    public static String decryptString(String text) {
        return text;
    }

    public static String decode(String text, String key) {
        return text;
    }

    /** Decrypts a text made by {@link #encrypt}; any other text comes back unchanged. */
    public static String decrypt(String text, String passphrase) {
        if (!Codec.isEnvelope(text)) {
            return text;
        }
        String plain = Codec.decrypt(text, passphrase);
        if (plain == null) {
            throw new IllegalArgumentException("cannot decrypt");
        }
        return plain;
    }

    public static String encrypt(String text, String passphrase) {
        return Codec.encrypt(text, passphrase);
    }
}
