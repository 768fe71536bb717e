/*
 * Keeps the application's own license data: two license strings l1 and l2 plus a name and e-mail.
 * It persists them as Jackson JSON, encrypted by Crypto, in license.l4j under the directory named
 * by the license4j.localapppath system property. load returns an empty instance when the file is
 * absent or cannot be read or decrypted, and save and deleteLicenseFile report failure as false.
 * Checks prefer l2 when present and fall back to l1, using a public key the caller passes in.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;
import com.license4j.exceptions.LicenseSecurityException;
import com.license4j.util.Crypto;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class SelfLicenseData {

	private final static Logger logger = Logger.getRootLogger();
	/**
	 * Read once at class load; if the property is unset, the file path begins with the text
	 * "null".
	 */
	private static final String localAppPath = System.getProperty("license4j.localapppath");
	private String l1 = null;
	private String l2 = null;
	private String name = null;
	private String email = null;

	public SelfLicenseData() {
		l1 = null;
		l2 = null;
	}

	public License validateL1(String validPublicKey) {
		String lk = "";
		// If decryption fails, the exception is ignored and lk keeps its initial value for the
		// validator call.
		try {
			lk = Crypto
					.decrypt("ada8a8c87163728b1856e25da8555870");
		} catch (Exception ex) {
		}
		return LicenseValidator.validate(l1, validPublicKey, lk, null, null, 0);
	}

	public License validateL2(String validPublicKey) {
		String lk = "";
		try {
			lk = Crypto
					.decrypt("ede7922516335bacb04bad6e0ae6581842ccbfb86790301e");
		} catch (Exception ex) {
		}
		return LicenseValidator.validate(l2, validPublicKey, lk, null, null, null,
				new Date(1477872000000L));
	}

	public boolean isTrial(String validPublicKey) {
		boolean is = false;
		if (l2 != null) {
			LicenseText tempLicenseText;
			try {
				tempLicenseText = new LicenseText(l2, validPublicKey);
				// Trial means signed feature t equals exactly "1"; a missing feature, any other
				// value or an l2 that fails to parse yields false.
				if (tempLicenseText.getCustomSignedFeature("t") != null) {
					if (tempLicenseText.getCustomSignedFeature("t").compareTo("1") == 0) {
						is = true;
					} 
				} 
			} catch (LicenseSecurityException ex) {
				logger.error("SelfLicense101", ex);
			}
		}
		return is;
	}

	public boolean isTrialExpired(String validPublicKey) {
		boolean is = false;
		if (l2 != null) {
			LicenseText tempLicenseText;
			try {
				tempLicenseText = new LicenseText(l2, validPublicKey);
				if (tempLicenseText.getCustomSignedFeature("t") != null) {
					// Expired only for a trial l2 whose activation is more than 30 × 86,400,000 =
					// 2,592,000,000 ms before now; a parse failure is logged and reports not
					// expired.
					if (tempLicenseText.getCustomSignedFeature("t").compareTo("1") == 0) {
						// trial lasts 30 days after activation
						if (tempLicenseText.getActivationCompletedDateTime() + (86400000L * 30) < System.currentTimeMillis()) {
							is = true;
						}
					}
				}
			} catch (LicenseSecurityException ex) {
				logger.error("SelfLicense102", ex);
			}
		}
		return is;
	}

	/**
	 * Only l2 counts here: with l2 null this is false even if l1 is set.
	 */
	public boolean isActivated(String validPublicKey) {
		boolean is = false;
		if (l2 != null) {
			LicenseText tempLicenseText;
			try {
				tempLicenseText = new LicenseText(l2, validPublicKey);
				is = tempLicenseText.isActivationCompleted();
			} catch (LicenseSecurityException ex) {
				logger.error("SelfLicense103", ex);
			}
		}
		return is;
	}

	public boolean isActivationPeriodEnd(String validPublicKey) {
		int time = 0;
		boolean is = false;
		License tempLicense;
		if (l2 == null) {
			tempLicense = validateL1(validPublicKey);
			if (tempLicense.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
				time = tempLicense.getLicenseKey().getLicenseActivationDaysRemaining(null);
				if (time <= 0) {
					if (time > 30) {
						is = true;
					}
				}
			}
		}
		return is;
	}

	/**
	 * l2 takes precedence: once it is set, a valid l1 no longer makes this true.
	 */
	public boolean isValid(String validPublicKey) {
		boolean is = false;
		if (l2 != null) {
			License tempLicense = validateL2(validPublicKey);
			if (tempLicense.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
				is = true;
			}
		} else if (l1 != null) {
			License tempLicense = validateL1(validPublicKey);
			if (tempLicense.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
				is = true;
			}
		}
		return is;
	}

	public static SelfLicenseData load() {
		String license;
		File licenseFile = new File(localAppPath + File.separator + "license.l4j");
		try {
			// An exception from exists(), such as a SecurityException, is logged, and the code
			// then tries to read the file anyway.
			if (!licenseFile.exists()) {
				return new SelfLicenseData();
			}
		} catch (Exception ex) {
			logger.error("SelfLicense106", ex);
		}
		try {
			license = FileUtils.readFileToString(licenseFile, Charset.forName("UTF-8"));
			license = Crypto.decrypt(license);
			return new ObjectMapper().readValue(license, SelfLicenseData.class);
		} catch (Exception ex) {
			logger.error("SelfLicense104", ex);
			return new SelfLicenseData();
		}
	}

	/**
	 * Jackson serializes through the public getters, so l1, l2, name and email reach the file; the
	 * check methods take an argument and so are not written.
	 */
	public boolean save() {
		String licenseFile;
		boolean success = true;
		try {
			licenseFile = new ObjectMapper().writeValueAsString(this);
			licenseFile = Crypto.encrypt(licenseFile);
			FileUtils.writeStringToFile(new File(localAppPath + File.separator + "license.l4j"), licenseFile,
					Charset.forName("UTF-8"));
		} catch (Exception ex) {
			success = false;
			logger.error("SelfLicense105", ex);
		}
		return success;
	}

	public boolean deleteLicenseFile() {
		boolean success = true;
		try {
			// deleteQuietly does not throw for a missing file, so this normally reports true even
			// when nothing was deleted.
			FileUtils.deleteQuietly(new File(localAppPath + File.separator + "license.l4j"));
		} catch (Exception ex) {
			success = false;
			logger.error("SelfLicense107", ex);
		}
		return success;
	}

	public String getL1() {
		return l1;
	}

	public void setL1(String l1) {
		this.l1 = l1;
	}

	public String getL2() {
		return l2;
	}

	public void setL2(String l2) {
		this.l2 = l2;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
