/*
 * Holds SMTP connection settings and mail composition fields (sender, CC, BCC, subject,
 * attachment, message). They persist as cipher-encoded JSON in mailoptions.conf, under the
 * directory named by the license4j.localuserpath system property. load returns a bean filled from
 * that file, and save writes the whole bean back. Each setter reports its old and new value
 * through the propertySupport inherited from BaseBean, so registered listeners see every change
 * made through the setters, including those Jackson makes while loading.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.license4j.crypto.BackupCipher;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class SendLicenseMailOptionsBean extends BaseBean {
private static Logger logger = Logger.getRootLogger();
	/**
	 * Read once when the class loads; an unset property makes the file path begin with the text
	 * null.
	 */
	private static String localUserPath = System.getProperty("license4j.localuserpath");
	
	private String smtpHost;
	/**
	 * A bean built by the default constructor has port 0 and both flags false until the setters or
	 * loaded JSON assign them.
	 */
	private int smtpPort;
	private boolean useTLS;
	private boolean useAuthentication;
	private String smtpUserName;
	private String smtpPassword;
	private String smtpFromName;
	private String smtpFromEMail;
	private String smtpCC;
	private String smtpBCC;
	private String smtpSubject;
	private String smtpAttachment;
	private String smtpMessage;
	
	/**
	 * When the file is missing, this creates an empty file and returns default settings without
	 * attempting to read it.
	 */
	public static SendLicenseMailOptionsBean load(){
		File file =  new File(localUserPath + File.separator + "mailoptions.conf");
		if (file.exists() == false){
			try {
				FileUtils.touch(file);
			} catch (IOException e) {
				logger.error("SendLicenseMailOptionsBean101", e);
			}
			return new SendLicenseMailOptionsBean();
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
		    // Properties in the file that have no matching setter are ignored instead of failing
		    // the load, so older or newer files still load.
		    mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		    String out = FileUtils.readFileToString(file, Charset.forName("UTF-8"));
		    out = BackupCipher.decode(out);
		    return mapper.readValue(out, SendLicenseMailOptionsBean.class);
		} catch (Exception e) {
			logger.error("SendLicenseMailOptionsBean102", e);
			// A file that cannot be read, decoded or parsed is deleted and defaults are returned.
			// The next load then finds no file and starts fresh.
			FileUtils.deleteQuietly(file);
			return new SendLicenseMailOptionsBean();
		}
	}
	
	/**
	 * A failure to create the file is only logged, and the write is still attempted. Returns true
	 * only when serialization, encoding and the write all succeed. Every property with a getter,
	 * the password included, goes through the same cipher that load decodes.
	 */
	public final boolean save(){
		File file =  new File(localUserPath + File.separator + "mailoptions.conf");
		if (file.exists() == false){
			try {
				FileUtils.touch(file);
			} catch (IOException e) {
				logger.error("SendLicenseMailOptionsBean103", e);
			}
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
			FileUtils.writeStringToFile(file, BackupCipher.encode(mapper.writeValueAsString(this)),
							Charset.forName("UTF-8"));
			return true;
		}
		catch (Exception e){
			logger.error("SendLicenseMailOptionsBean104", e);
		}
		return false;
		
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		// The old value is captured before assignment so the change event can carry both values.
		// The other setters follow the same pattern.
		String oldSmtpHost = this.smtpHost;
		this.smtpHost = smtpHost;
		this.propertySupport.firePropertyChange("smtpHost", oldSmtpHost, this.smtpHost);
	}

	public int getSmtpPort() {
		return smtpPort;
	}

	public void setSmtpPort(int smtpPort) {
		// The primitive old and new values are boxed when passed to the property change call; the
		// boolean setters below do the same.
		int oldSmtpPort = this.smtpPort;
		this.smtpPort = smtpPort;
		this.propertySupport.firePropertyChange("smtpPort", oldSmtpPort, this.smtpPort);
	}

	public boolean isUseTLS() {
		return useTLS;
	}

	public void setUseTLS(boolean useTLS) {
		boolean oldUseTLS = this.useTLS;
		this.useTLS = useTLS;
		this.propertySupport.firePropertyChange("useTLS", oldUseTLS, this.useTLS);
	}

	public boolean isUseAuthentication() {
		return useAuthentication;
	}

	public void setUseAuthentication(boolean useAuthentication) {
		boolean oldUseAuthentication = this.useAuthentication;
		this.useAuthentication = useAuthentication;
		this.propertySupport.firePropertyChange("useAuthentication", oldUseAuthentication, this.useAuthentication);
	}

	public String getSmtpUserName() {
		return smtpUserName;
	}

	public void setSmtpUserName(String smtpUserName) {
		String oldSmtpUserName = this.smtpUserName;
		this.smtpUserName = smtpUserName;
		this.propertySupport.firePropertyChange("smtpUserName", oldSmtpUserName, this.smtpUserName);
	}

	public String getSmtpPassword() {
		return smtpPassword;
	}

	/**
	 * The password is held as given and is encoded only as part of the whole file in save.
	 */
	public void setSmtpPassword(String smtpPassword) {
		String oldSmtpPassword = this.smtpPassword;
		this.smtpPassword = smtpPassword;
		this.propertySupport.firePropertyChange("smtpPassword", oldSmtpPassword, this.smtpPassword);
	}

	public String getSmtpFromName() {
		return smtpFromName;
	}

	public void setSmtpFromName(String smtpFromName) {
		String oldSmtpFromName = this.smtpFromName;
		this.smtpFromName = smtpFromName;
		this.propertySupport.firePropertyChange("smtpFromName", oldSmtpFromName, this.smtpFromName);
	}

	public String getSmtpFromEMail() {
		return smtpFromEMail;
	}

	public void setSmtpFromEMail(String smtpFromEMail) {
		String oldSmtpFromEMail = this.smtpFromEMail;
		this.smtpFromEMail = smtpFromEMail;
		this.propertySupport.firePropertyChange("smtpFromEMail", oldSmtpFromEMail, this.smtpFromEMail);
	}

	
	public String getSmtpCC() {
		return smtpCC;
	}

	public void setSmtpCC(String smtpCC) {
		String oldSmtpCC = this.smtpCC;
		this.smtpCC = smtpCC;
		this.propertySupport.firePropertyChange("smtpCC", oldSmtpCC, this.smtpCC);
	}

	public String getSmtpBCC() {
		return smtpBCC;
	}

	public void setSmtpBCC(String smtpBCC) {
		String oldSmtpBCC = this.smtpBCC;
		this.smtpBCC = smtpBCC;
		this.propertySupport.firePropertyChange("smtpBCC", oldSmtpBCC, this.smtpBCC);
	}
	
	
	public String getSmtpSubject() {
		return smtpSubject;
	}

	public void setSmtpSubject(String smtpSubject) {
		String oldSmtpSubject = this.smtpSubject;
		this.smtpSubject = smtpSubject;
		this.propertySupport.firePropertyChange("smtpSubject", oldSmtpSubject, this.smtpSubject);
	}
	
	public String getSmtpAttachment() {
		return smtpAttachment;
	}

	public void setSmtpAttachment(String smtpAttachment) {
		String oldSmtpAttachment = this.smtpAttachment;
		this.smtpAttachment = smtpAttachment;
		this.propertySupport.firePropertyChange("smtpAttachment", oldSmtpAttachment, this.smtpAttachment);
	}

	public String getSmtpMessage() {
		return smtpMessage;
	}

	public void setSmtpMessage(String smtpMessage) {
		String oldSmtpMessage = this.smtpMessage;
		this.smtpMessage = smtpMessage;
		this.propertySupport.firePropertyChange("smtpMessage", oldSmtpMessage, this.smtpMessage);
	}
	
	
	
}
