// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.b;

/** Hidden strings come back unchanged: nothing is decoded. */
public class b {

    private b() {
    }

    public static String b(String text) {
        return text;
    }
}
