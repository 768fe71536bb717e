/*
 * Runnable queued from the second key field's keyTyped handler. When that field holds exactly five
 * characters, it moves keyboard focus to the third field.
 */
package com.license4j.licensemanager;

final class FocusThirdFieldTask implements Runnable {
			
			private LicenseKeyDialog dialog;
			
		    FocusThirdFieldTask(LicenseKeyDialog dialog) {
				this.dialog = dialog;
			}
		    
			public final void run() {
	        	if (dialog.keyField2.getText() != null && dialog.keyField2.getText().length() == 5) {
	        		dialog.keyField3.requestFocusInWindow();
	        		dialog.keyField3.grabFocus();
	        	}
	        }
	    }
