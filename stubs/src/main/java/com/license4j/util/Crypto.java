// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.util;

import com.license4j.internal.Codec;

/** Local files: b/decrypt on hidden strings give the input back unchanged; a/encrypt and b/decrypt round-trip files. */
public class Crypto {

    private Crypto() {
    }

    public static String a(String text) {
        return Codec.encrypt(text, Codec.LOCAL_FILE_KEY);
    }

    public static String b(String text) {
        return Codec.decrypt(text, Codec.LOCAL_FILE_KEY);
    }

    public static String encrypt(String text) {
        return a(text);
    }

    public static String decrypt(String text) {
        return b(text);
    }
}
