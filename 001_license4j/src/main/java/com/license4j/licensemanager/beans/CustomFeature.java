/*
 * Holds one named feature value with a signed flag that has no setters after construction; its
 * text form is also the sort key, so sorted lists put signed entries before unsigned ones.
 */
package com.license4j.licensemanager.beans;

import java.beans.PropertyChangeSupport;

public final class CustomFeature implements Comparable<Object> {

	private String name;
	private String value;
	private boolean signed;

	public CustomFeature(String name, String value, boolean signed) {
		this.name = name;
		this.value = value;
		this.signed = signed;
	}

	public CustomFeature() {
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
		if (signed) {
			return "signed   | " + name + " = " + value;
		} else {
			return "unsigned | " + name + " = " + value;
		}
	}

	@Override
    final public int compareTo(Object o) {
		// Ordering compares the toString output of both sides ignoring case, so o must not be
		// null.
		return this.toString().compareToIgnoreCase(o.toString());
	}
}
