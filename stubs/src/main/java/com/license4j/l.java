// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** Result of validating a licence text or key (obfuscated API). */
public enum l {
    LICENSE_VALID,
    LICENSE_INVALID,
    LICENSE_EXPIRED,
    LICENSE_MAINTENANCE_EXPIRED,
    MISMATCH_HARDWARE_ID,
    INCORRECT_SYSTEM_TIME
}
