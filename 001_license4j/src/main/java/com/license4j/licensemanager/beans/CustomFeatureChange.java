package com.license4j.licensemanager.beans;

import java.beans.PropertyChangeSupport;

public final class CustomFeatureChange implements Comparable<Object> {

	private String name;
	private String value;
	private boolean signed;
	private String operation;

	public CustomFeatureChange(String name, String value, boolean signed, String operation) {
		this.name = name;
		this.value = value;
		this.signed = signed;
		this.operation = operation;
	}

	public CustomFeatureChange() {
	}

	final PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);

	final public String getName() {
		return name;
	}

	final public String getValue() {
		return value;
	}

	final public boolean isSigned() {
		return signed;
	}

	@Override
	final public String toString() {
		String op;
		// operation must be non-null here or compareTo throws; an unknown code such as "*" falls
		// through to replace.
		if (operation.compareTo("+") == 0) {
			op = "add    ";
		} else if (operation.compareTo("-") == 0) {
			op = "remove ";
		} else {
			op = "replace";
		}
		if (signed) {
			// The value is left off the line when it is null, empty or the text "null" in any
			// case, so a signed remove of feature a prints "signed   | remove  a".
			if (value != null && value.compareToIgnoreCase("null") != 0 && value.length() != 0) {
				return "signed   | " + op + " " + name + " = " + value;
			} else {
				return "signed   | " + op + " " + name;
			}
		} else {
			if (value != null && value.compareToIgnoreCase("null") != 0 && value.length() != 0) {
				return "unsigned | " + op + " " + name + " = " + value;
			} else {
				return "unsigned | " + op + " " + name;
			}
		}
	}

	final public String getOperation() {
		return operation;
	}

	@Override
    final public int compareTo(Object o) {
		return this.toString().compareToIgnoreCase(o.toString());
	}
}
