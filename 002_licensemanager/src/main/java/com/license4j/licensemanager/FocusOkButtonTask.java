/*
 * Runnable queued from the fifth key field's keyTyped handler. When that field holds exactly five
 * characters, it moves focus to OK, so Enter then submits the key.
 */
package com.license4j.licensemanager;

final class FocusOkButtonTask implements Runnable {
			
			private LicenseKeyDialog dialog;
			
		    FocusOkButtonTask(LicenseKeyDialog dialog) {
				this.dialog = dialog;
			}
		    
			public final void run() {
	        	if (dialog.keyField5.getText() != null && dialog.keyField5.getText().length() == 5) {
	        		dialog.okButton.requestFocusInWindow();
	        		dialog.okButton.grabFocus();
	        	}
	        }
	    }
