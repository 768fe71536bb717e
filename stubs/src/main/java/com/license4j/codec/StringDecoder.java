// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.codec;

import java.nio.charset.StandardCharsets;

/** Hidden strings are not decoded: the bytes of the input come back. */
public class StringDecoder {

    private StringDecoder() {
    }

    public static byte[] decode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
