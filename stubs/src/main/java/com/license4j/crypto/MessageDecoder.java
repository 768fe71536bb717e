// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.crypto;

/** Hidden strings come back unchanged: nothing is decoded. */
public class MessageDecoder {

    private MessageDecoder() {
    }

    public static String decode(String text, String key) {
        return text;
    }
}
