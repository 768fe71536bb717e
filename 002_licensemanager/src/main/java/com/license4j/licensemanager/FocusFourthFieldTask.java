/*
 * Runnable queued from the third key field's keyTyped handler. When that field holds exactly five
 * characters, it moves keyboard focus to the fourth field.
 */
package com.license4j.licensemanager;

final class FocusFourthFieldTask implements Runnable {
			
			private LicenseKeyDialog dialog;
			
		    FocusFourthFieldTask(LicenseKeyDialog dialog) {
				this.dialog = dialog;
			}
		    
			public final void run() {
	        	if (dialog.keyField3.getText() != null && dialog.keyField3.getText().length() == 5) {
	        		dialog.keyField4.requestFocusInWindow();
	        		dialog.keyField4.grabFocus();
	        	}
	        }
	    }
