// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import com.license4j.exceptions.LicenseException;

/** Reader of the program's own trial key: such a key is never accepted here. */
public class LicenseExtractor {

    public LicenseExtractor(String trialKey, String machineId) {
        throw new LicenseException("trial key not accepted");
    }

    public String getValue(String name) {
        return null;
    }

    public long getIssueTime() {
        return 0L;
    }
}
