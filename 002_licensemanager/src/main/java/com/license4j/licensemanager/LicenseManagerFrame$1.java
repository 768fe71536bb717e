/*
 * Runnable that moves keyboard focus to the frame's keyField, first by requestFocusInWindow, then
 * by grabFocus.
 */
package com.license4j.licensemanager;

final class LicenseManagerFrame$1 implements Runnable {
    private LicenseManagerFrame frame;

    LicenseManagerFrame$1(LicenseManagerFrame frame) {
	this.frame = frame;
    }
    @Override
    public final void run() {
	this.frame.keyField.requestFocusInWindow();
	this.frame.keyField.grabFocus();
    }
}
