/*
 * Describes one change to a custom feature: a name, an optional value, signed/unsigned flags and
 * an action code, with property change events fired by the name, value and flag setters. The flag
 * setters keep the two flags exclusive in the same way as in the plain feature class. toString
 * builds a fixed-width line from flag, action and name, and compareTo orders objects by that text.
 */
package com.license4j.licensemanager.customfeature;

public class CustomFeatureModification implements java.io.Serializable, java.lang.Comparable<Object> {

    private java.lang.String name;
    private java.lang.String value;
    private boolean signed;
    private boolean unsigned;
    /**
     * Action code read by toString: "+" means add, "-" means remove, and any other non-null string
     * means replace; a null action makes toString throw a NullPointerException.
     */
    private java.lang.String action;

    private java.beans.PropertyChangeSupport propertyChangeSupport = new java.beans.PropertyChangeSupport(this);

    public CustomFeatureModification(String name, String value, boolean signed, boolean unsigned, String action) {
        this.name = name;
        this.value = value;
        this.signed = signed;
        this.unsigned = unsigned;
        this.action = action;
    }

    public CustomFeatureModification() {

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

        String actionString;

        if (this.getAction().compareTo("+") == 0) {
            // Padded to seven characters, the length of "replace", so names line up across rows.
            actionString = "add    ";
        } else if (this.getAction().compareTo("-") == 0) {
            actionString = "remove ";
        } else {
            actionString = "replace";
        }

        if (signed) {
            // A value that is null, empty or the text "null" in any case is left out, so the line
            // ends at the name; for example signed, action "+", name "x" and value "NULL" give
            // "signed   | add     x".
            if (value == null || value.compareToIgnoreCase("null") == 0 || value.length() == 0) {
                return "signed   | " + actionString + " " + name;

            } else {
                return "signed   | " + actionString + " " + name + " = " + value;
            }

        } else {
            if (value == null || value.compareToIgnoreCase("null") == 0 || value.length() == 0) {
                return "unsigned | " + actionString + " " + name;
            } else {
                return "unsigned | " + actionString + " " + name + " = " + value;
            }

        }

    }

    public java.lang.String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public int compareTo(Object o) {
        // Sorting follows the rendered line: signed before unsigned, then the action words in the
        // order add, remove, replace, then name, all compared case-insensitively.
        return this.toString().compareToIgnoreCase(o.toString());
    }

}
