package com.license4j.licensemanager;

import javax.swing.text.NumberFormatter;

/**
 * A formatter can be installed on one field only, so fields that take the same rules each get a
 * copy of one formatter.
 */
public final class NumberFormatters {

	private NumberFormatters() {
	}

	/** A copy with the same format, limits and settings, not yet installed on any field. */
	public static NumberFormatter copyOf(NumberFormatter formatter) {
		try {
			return (NumberFormatter) formatter.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
