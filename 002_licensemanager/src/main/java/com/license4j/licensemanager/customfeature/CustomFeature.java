/*
 * Holds one named string value with a pair of signed/unsigned flags, and each setter fires a
 * property change event. The two flag setters keep the flags exclusive, so turning one on turns
 * the other off. Both display and ordering come from toString, so sorted collections group signed
 * entries before unsigned ones and then order them by name.
 */
package com.license4j.licensemanager.customfeature;

public class CustomFeature implements java.io.Serializable, java.lang.Comparable<Object> {

    private java.lang.String name;
    private java.lang.String value;
    private boolean signed;
    private boolean unsigned;

    private java.beans.PropertyChangeSupport propertyChangeSupport = new java.beans.PropertyChangeSupport(this);

    public CustomFeature(String name, String value, boolean signed, boolean unsigned) {
        this.name = name;
        this.value = value;
        this.signed = signed;
        this.unsigned = unsigned;
    }

    public CustomFeature() {

    }

    public java.lang.String getName() {
        return this.name;
    }

    public void setName(java.lang.String value) {
        java.lang.String oldValue = this.name;
        this.name = value;
        propertyChangeSupport.firePropertyChange("name", oldValue, this.name);
    }

    public java.lang.String getValue() {
        return this.value;
    }

    public void setValue(java.lang.String value) {
        java.lang.String oldValue = this.value;
        this.value = value;
        propertyChangeSupport.firePropertyChange("value", oldValue, this.value);
    }

    public boolean isSigned() {
        return this.signed;
    }

    public void setSigned(boolean value) {
        boolean oldValue = this.signed;
        this.signed = value;
        this.propertyChangeSupport.firePropertyChange("signed", oldValue, this.signed);
        // Setting signed to true calls setUnsigned(false), which does not call back because it
        // only recurses on true, so the pair ends as signed=true, unsigned=false.
        if (this.signed) {
            this.setUnsigned(false);
        }

    }

    public boolean isUnsigned() {
        return this.unsigned;
    }

    public void setUnsigned(boolean value) {
        boolean oldValue = this.unsigned;
        this.unsigned = value;
        this.propertyChangeSupport.firePropertyChange("unsigned", oldValue, this.unsigned);
        if (this.unsigned) {
            this.setSigned(false);
        }
    }

    @Override
    public String toString() {

        // Only the signed flag is tested, so an object with both flags false still prints as
        // unsigned.
        if (signed) {
            return "signed   | " + name + " = " + value;
        } else {
            return "unsigned | " + name + " = " + value;
        }

    }

    @Override
    public int compareTo(Object o) {
        // Compares the text case-insensitively: "signed   | ..." sorts before "unsigned | ..."
        // since 's' < 'u', and within a group the order follows name, then value.
        return this.toString().compareToIgnoreCase(o.toString());
    }

}
