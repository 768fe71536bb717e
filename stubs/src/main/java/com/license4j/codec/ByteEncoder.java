// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.codec;

import com.license4j.internal.Codec;

/** Lower-case hex encoding. */
public class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encode(byte[] data) {
        return Codec.hex(data);
    }
}
