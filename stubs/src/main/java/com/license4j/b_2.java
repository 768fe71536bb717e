// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** Timer handler for the periodic check of an online licence key (obfuscated API). */
public class b_2 extends DefaultOnlineLicenseKeyCheckTimerHandlerImpl {

    public b_2() {
    }
}
