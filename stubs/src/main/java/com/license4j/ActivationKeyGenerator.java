// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** Request for an activation code (bound to a hardware id) or a modification key. */
public class ActivationKeyGenerator extends ActivationRequest {

    public ActivationKeyGenerator() {
    }

    public ActivationKeyGenerator(String key, String hardwareId) {
        this.theKey = key;
        this.hardwareID = hardwareId;
    }

    public void initialize() {
        setActivationCompleted(true);
    }

    public void setHardwareId(String hardwareId) {
        setHardwareID(hardwareId);
    }

    public void setKeyName(String keyName) {
        setHiddenString(keyName);
    }
}
