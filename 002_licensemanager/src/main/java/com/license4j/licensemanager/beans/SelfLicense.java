/*
 * Stores a full license key and a trial key for the running application and checks them against a
 * machine ID through LicenseValidator and LicenseExtractor. The keys, name and email are saved as
 * cipher-encoded JSON in license.l4j, in the directory named by the license4j.localapppath system
 * property. load and save read and write that file through the bean's getters and setters.
 * isLicenseValid checks the trial key whenever one is set and the full key only otherwise, while
 * isModifiable looks only at the full key.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.license4j.LicenseExtractor;
import com.license4j.LicenseValidator;
import com.license4j.ValidationResult;
import com.license4j.ValidationStatus;
import com.license4j.crypto.BackupCipher;
import com.license4j.exceptions.LicenseException;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class SelfLicense {
	private static final Logger logger = Logger.getRootLogger();
	/**
	 * Read once when the class loads; if the property is unset, the string concatenation in load,
	 * save and delete produces a path that begins with the text null.
	 */
	private static final String localAppPath = System.getProperty("license4j.localapppath");
	
	private String licenseKey = null;
	private String trialKey = null;
	private String name =  null;
	private String email = null;
	
	public SelfLicense(){
		this.licenseKey = null;
		this.trialKey = null;
	}
	
	/**
	 * Decodes the secret on every call and validates the full key for this machine; a decode
	 * exception is swallowed, so validation still runs. The caller reads the status of the
	 * returned result.
	 */
	public final ValidationResult validateLicense(String machineID){
		String secretKey = "";
		try {
			secretKey = BackupCipher.decode("ad58659e6e927a674946ab3704bf1362");
		} catch (Exception e) {
		}
		return LicenseValidator.validate(this.licenseKey, machineID, secretKey, null, null, 0);
	}
	
	/**
	 * Same flow as validateLicense, but with the trial key, its own encoded secret and a fixed
	 * Date argument passed to a different validate overload.
	 */
	public final ValidationResult validateTrialLicense(String machineID){
		String secretKey = "";
		try {
			secretKey = BackupCipher.decode("ed6c974afc05b95b75d23a76dd950adbebe3fc5815e5e8e0");
		} catch (Exception e) {
		} 		
		return LicenseValidator.validate(this.trialKey, machineID, secretKey, null, null, null, new Date(1538352000000L));
	}
	
	/**
	 * True only when a trial key is set, LicenseExtractor can read it for this machine, and its
	 * "t" value equals "1". An extraction failure is logged and yields false.
	 */
	public final boolean isTrialLicense(String machineID){
		boolean isTrialLicense = false;
		if (this.trialKey != null){
			try {
				LicenseExtractor licenseExtractor = new LicenseExtractor(this.trialKey, machineID);
				if (licenseExtractor.getValue("t") != null && licenseExtractor.getValue("t").
						compareTo("1") == 0){
					isTrialLicense = true;
				}
			} catch (LicenseException e) {
				logger.error("SelfLicense101", e);
			}
		}
		return isTrialLicense;
	}
	
	/**
	 * Expired means the trial key's issue time plus 30 days (30*24*60*60*1000 = 2,592,000,000 ms)
	 * is before now. The long literals matter because that product exceeds the int maximum of
	 * 2,147,483,647. A key without "t" equal to "1", or one that fails extraction, counts as not
	 * expired.
	 */
	public final boolean isTrialExpired(String machineID){
		boolean isTrialExpired = false;
		if (this.trialKey != null){
			try {
				LicenseExtractor licenseExtractor = new LicenseExtractor(this.trialKey, machineID);
				if (licenseExtractor.getValue("t") != null && licenseExtractor.getValue("t").compareTo("1") == 0){
					// trial runs for 30 days
					if (licenseExtractor.getIssueTime() + 30L*24L*60L*60L*1000L < System.currentTimeMillis()){
						isTrialExpired = true;
					}
				}
			} catch (LicenseException e) {
				logger.error("SelfLicense102", e);
			}
		}
		return isTrialExpired;
	}
	
	/**
	 * A set trial key takes precedence, so an invalid trial key returns false even when the full
	 * key would validate. With neither key set, the result is false.
	 */
	public final boolean isLicenseValid(String machineID){
		boolean isLicenseValid = false;
		if (this.trialKey != null){
			ValidationResult trialLicense = validateTrialLicense(machineID);
			if (trialLicense.getStatus() == ValidationStatus.LICENSE_VALID){
				isLicenseValid = true;
			}
		} else if (this.licenseKey != null){
			ValidationResult license = validateLicense(machineID);
			if (license.getStatus() == ValidationStatus.LICENSE_VALID){
				isLicenseValid = true;
			}
		}
	
		return isLicenseValid;
	}
	
	/**
	 * Only the full license key is consulted here, so a valid trial key alone never makes the
	 * result true.
	 */
	public final boolean isModifiable(String machineID){
		boolean isModifiable = false;
		if (this.licenseKey != null){
			ValidationResult license = validateLicense(machineID);
			if (license.getStatus() == ValidationStatus.LICENSE_VALID){
				isModifiable = true;
			}
		}
		return isModifiable;
	}
	
	/**
	 * Never returns null. A missing file, or any read, decode or parse failure, gives a new
	 * instance with both keys null; failures are logged.
	 */
	public static SelfLicense load(){
		File licenseFile =  new File(localAppPath + File.separator + "license.l4j");
		try {
			if (licenseFile.exists() == false){
				return new SelfLicense();
			}
		} catch (Exception e) {
			logger.error("SelfLicense106", e);
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
		    String out = FileUtils.readFileToString(licenseFile, Charset.forName("UTF-8"));
		    out = BackupCipher.decode(out);
		    return mapper.readValue(out, SelfLicense.class);
		} catch (Exception e) {
			logger.error("SelfLicense104", e);
			return new SelfLicense();
		}
	}
	
	/**
	 * Serializes this bean to JSON, encodes it with the same cipher that load decodes, and
	 * overwrites the file. Returns false and logs if any step throws.
	 */
	public final boolean save(){
		boolean ok = false;
		try {
			ObjectMapper mapper = new ObjectMapper();

			String s = mapper.writeValueAsString(this);
			FileUtils.writeStringToFile(new File(localAppPath + File.separator + "license.l4j"),
					BackupCipher.encode(s), Charset.forName("UTF-8"));
			ok = true;
		} catch (Exception e) {
			logger.error("SelfLicense105", e);
		}
		return ok;
	}
	
	/**
	 * FileUtils.deleteQuietly does not throw, so this returns true even when there was no file to
	 * delete.
	 */
	public static boolean delete(){
		try {
			FileUtils.deleteQuietly(new File(localAppPath + File.separator + "license.l4j"));
			return true;
		} catch (Exception e) {
			logger.error("SelfLicense107", e);
		} 
		return false;
	}
	
	/**
	 * L1 and L2 are the property names under which Jackson writes and reads licenseKey and
	 * trialKey.
	 */
	public String getL1() {
		return licenseKey;
	}

	public void setL1(String l1) {
		this.licenseKey = l1;
	}

	public String getL2() {
		return trialKey;
	}

	public void setL2(String l2) {
		this.trialKey = l2;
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
