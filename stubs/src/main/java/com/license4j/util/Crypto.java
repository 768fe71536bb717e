// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.util;

import com.license4j.internal.Codec;

/** Local files: b on hidden strings gives the input back unchanged; a and b round-trip files. */
public class Crypto {

    private Crypto() {
    }

    public static String a(String text) {
        return Codec.encrypt(text, Codec.LOCAL_FILE_KEY);
    }

    public static String b(String text) {
        return Codec.decrypt(text, Codec.LOCAL_FILE_KEY);
    }
}
