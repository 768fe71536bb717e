package com.license4j.licensemanager;

/**
 * Queued after each key typed in the first field, so it reads the text only after the character is
 * in place.
 */
final class FocusSecondFieldTask implements Runnable {
	    	
    	private LicenseKeyDialog dialog;
    	
        FocusSecondFieldTask(LicenseKeyDialog dialog) {
			this.dialog = dialog;
		}
        
		// Moves focus on once the first block holds five characters
		public final void run() {
        	if (dialog.keyField1.getText() != null && dialog.keyField1.getText().length() == 5) {
        		dialog.keyField2.requestFocusInWindow();
        		dialog.keyField2.grabFocus();
        	}
        }
}
