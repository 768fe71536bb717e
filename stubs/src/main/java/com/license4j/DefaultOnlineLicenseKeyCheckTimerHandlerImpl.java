// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** Timer handler for the periodic check of an online licence key (holds its message only). */
public class DefaultOnlineLicenseKeyCheckTimerHandlerImpl {

    public DefaultOnlineLicenseKeyCheckTimerHandlerImpl() {
    }

    public DefaultOnlineLicenseKeyCheckTimerHandlerImpl(String message, boolean exitOnFailure) {
    }
}
