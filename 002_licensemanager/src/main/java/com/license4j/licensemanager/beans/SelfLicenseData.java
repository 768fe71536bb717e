/*
 * Keeps two stored license strings plus a name and email for the application's own license. It
 * saves them as JSON, passed through Crypto.a, to a license.l4j file in the directory named by the
 * license4j.localapppath system property, and reads them back through Crypto.b. The trial, expiry
 * and activation checks parse the secondary license with LicenseText. isValid runs
 * LicenseValidator.a on the secondary license when one is set and otherwise on the primary one.
 * Callers usually get an instance from load, change it through the setters and persist it with
 * save.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.license4j.License;
import com.license4j.LicenseKey;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;
import com.license4j.exceptions.LicenseSecurityException;
import com.license4j.util.Crypto;

import java.io.File;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class SelfLicenseData
{
  private static Logger logger = Logger.getRootLogger();
  /**
   * Read once when the class loads; if the property is unset, string concatenation makes the file
   * path start with "null".
   */
  private static String localAppPath = System.getProperty("license4j.localapppath");
  private String primaryLicense = null;
  private String secondaryLicense = null;
  private String name = null;
  private String email = null;
  
  /**
   * Jackson also needs this no-argument constructor to build instances in load.
   */
  public SelfLicenseData()
  {
    this.primaryLicense = null;
    this.secondaryLicense = null;
  }
  
  public License validateL1(String activationCode)
  {
    String licensePrivateKey = "";
    try
    {
      // An exception from Crypto.b is swallowed, and the validation call below still runs.
      licensePrivateKey = Crypto.b("ad58659e6e927a674946ab3704bf1362");
    } catch (Exception ex) {}
    License l1 = LicenseValidator.a(this.primaryLicense, activationCode, 
      licensePrivateKey, null, null, 0);
    return l1;
  }
  
  public License validateL2(String publicKey)
  {
    String licensePrivateKey = "";
    try
    {
      licensePrivateKey = 
        Crypto.b("ede7922516335bacb04bad6e0ae6581842ccbfb86790301e");
    } catch (Exception ex) {}
    License l2 = LicenseValidator.a(this.secondaryLicense, publicKey, licensePrivateKey, null, null, null, 
      new Date(1404950400000L));
    return l2;
  }
  
  public boolean isTrial(String publicKey)
  {
    boolean isTrial = false;
    if (this.secondaryLicense != null) {
      try
      {
        // A LicenseSecurityException while parsing is logged and leaves the result false.
        LicenseText licenseText = new LicenseText(this.secondaryLicense, publicKey);
        // A license counts as a trial only when field "t" equals "1"; a missing field means not a
        // trial.
        if ((licenseText.b("t") != null) && 
          (licenseText.b("t").compareTo("1") == 0)) {
          isTrial = true;
        }
      }
      catch (LicenseSecurityException e)
      {
        logger.error("SelfLicense101", e);
      }
    }
    return isTrial;
  }
  
  public boolean isTrialExpired(String publicKey)
  {
    boolean isExpired = false;
    // 30 days times 86,400,000 ms per day.
    long thirtyDays = 2592000000L;
    if (this.secondaryLicense != null) {
      try
      {
        LicenseText licenseText = new LicenseText(this.secondaryLicense, publicKey);
        // Example: a trial whose activation completed at time T counts as expired once the clock
        // passes T + 2,592,000,000 ms; a non-trial license never counts as expired here.
        if ((licenseText.b("t") != null) && 
          (licenseText.b("t").compareTo("1") == 0) && 
          (licenseText.getActivationCompletedDateTime() + thirtyDays < 
          System.currentTimeMillis())) {
          isExpired = true;
        }
      }
      catch (LicenseSecurityException e)
      {
        logger.error("SelfLicense102", e);
      }
    }
    return isExpired;
  }
  
  public boolean isActivated(String publicKey)
  {
    boolean isActivated = false;
    if (this.secondaryLicense != null) {
      try
      {
        LicenseText licenseText = new LicenseText(this.secondaryLicense, publicKey);
        // Stays false when no secondary license is stored or when parsing it fails.
        isActivated = licenseText.isActivationCompleted();
      }
      catch (LicenseSecurityException e)
      {
        logger.error("SelfLicense103", e);
      }
    }
    return isActivated;
  }
  
  public boolean isActivationPeriodEnd(String activationCode)
  {
    boolean isActivationEnd = false;
    int minThreshold = 30;
    // Only checked while no secondary license is stored, and only when the primary license
    // validates.
    if (this.secondaryLicense == null)
    {
      License l1 = validateL1(activationCode);
      if (l1.getValidationStatus() == ValidationStatus.LICENSE_VALID)
      {
        LicenseKey keyData = l1.getLicenseKey();
        int remainingDays = keyData.a(null);
        if (remainingDays <= 0 && remainingDays > minThreshold) {
          isActivationEnd = true;
        }
      }
    }
    return isActivationEnd;
  }
  
  public boolean isValid(String publicKey)
  {
    boolean isValid = false;
    // The secondary license takes precedence: when it is set but invalid, the primary license is
    // not tried at all.
    if (this.secondaryLicense != null)
    {
      License l2 = validateL2(publicKey);
      if (l2.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
        isValid = true;
      }
    }
    else if (this.primaryLicense != null)
    {
      License l1 = validateL1(publicKey);
      if (l1.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
        isValid = true;
      }
    }
    return isValid;
  }
  
  public static SelfLicenseData load()
  {
    SelfLicenseData selfLicenseData = null;
    File file = new File(localAppPath + File.separator + 
      "license.l4j");
    // A missing file gives an empty instance, not null.
    if (!file.exists()) {
      return new SelfLicenseData();
    }
    try
    {
      String jsonString = FileUtils.readFileToString(file);
      String json = Crypto.b(jsonString);
      ObjectMapper mapper = new ObjectMapper();
      selfLicenseData = (SelfLicenseData)mapper.readValue(json, 
        SelfLicenseData.class);
    }
    catch (Exception e)
    {
      // A failure in reading, in Crypto.b or in parsing is logged and also gives an empty
      // instance, so load never returns null.
      logger.error("SelfLicense104", e);
      selfLicenseData = new SelfLicenseData();
    }
    return selfLicenseData;
  }
  
  public boolean save()
  {
    File file = new File(localAppPath + File.separator + "license.l4j");
    try
    {
      ObjectMapper mapper = new ObjectMapper();
      // Jackson serializes through the public getters, so name and email are written along with
      // both licenses.
      String json = mapper.writeValueAsString(this);
      String encrptedData = Crypto.a(json);
      
      FileUtils.writeStringToFile(file, encrptedData);
    }
    catch (Exception e)
    {
      // A failure is logged and reported to the caller only through the false return.
      logger.error("SelfLicense105", e);
      return false;
    }
    return true;
  }
  
  /**
   * Jackson takes the JSON property names l1 and l2 from these accessors, not from the field
   * names, so renaming them changes the stored file format.
   */
  public String getL1()
  {
    return this.primaryLicense;
  }
  
  public void setL1(String primaryLicense)
  {
    this.primaryLicense = primaryLicense;
  }
  
  public String getL2()
  {
    return this.secondaryLicense;
  }
  
  public void setL2(String secondaryLicense)
  {
    this.secondaryLicense = secondaryLicense;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public String getEmail()
  {
    return this.email;
  }
  
  public void setEmail(String email)
  {
    this.email = email;
  }
}
