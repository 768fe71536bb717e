/*
 * Runnable queued from the fourth key field's keyTyped handler. When that field holds exactly five
 * characters, it moves keyboard focus to the fifth field.
 */
package com.license4j.licensemanager;

final class FocusFifthFieldTask implements Runnable {
			
			private LicenseKeyDialog dialog;
			
		    FocusFifthFieldTask(LicenseKeyDialog dialog) {				
				this.dialog = dialog;
			}
		    
			public final void run() {
	        	if (dialog.keyField4.getText() != null && dialog.keyField4.getText().length() == 5) {
	        		dialog.keyField5.requestFocusInWindow();
	        		dialog.keyField5.grabFocus();
	        	}
	        }
	    }
