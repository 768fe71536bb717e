// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** Reads a signed licence text so that it can be changed and signed again (activation, online-key use). */
public class LicenseBuilder extends LicenseText {

    public LicenseBuilder(String licenseText, String publicKey) {
        super(licenseText, publicKey);
    }

    public void setActivationRequired(boolean completed) {
        setActivationCompleted(completed);
    }

    public void setActivation(boolean completed) {
        setActivationCompleted(completed);
    }

    public void setCreationDate(long time) {
        setActivationCompletedDateTime(time);
    }

    public void setCreationTime(long time) {
        setActivationCompletedDateTime(time);
    }

    public void setHardwareId(String hardwareId) {
        setLicenseHardwareID(hardwareId);
    }

    public void setGenerationTime(long time) {
        setLicenseGenerationDateTime(time);
    }

    public long getGenerationTime() {
        return getLicenseGenerationDateTime();
    }

    public void setValidityPeriod(int days) {
        put("validity", days);
    }

    public void setMaintenancePeriod(int days) {
        put("maintenance", days);
    }

    public void setActivationId(long id) {
        put("activationId", id);
    }

    public void addProperty(String name, String value) {
        put("s." + name, value);
    }
}
