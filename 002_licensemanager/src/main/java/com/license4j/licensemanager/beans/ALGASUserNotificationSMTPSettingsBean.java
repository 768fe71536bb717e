/*
 * Holds one notification mail template as a row of the algasusernotificationsmtpsettings table,
 * tied through an ORMLite foreign key to the ALGASSettingsBean of its server. Each scalar setter
 * reports the old and new value through the propertySupport inherited from BaseBean, so listeners
 * can follow edits to the template before it is saved.
 */
package com.license4j.licensemanager.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * The mail template of one notification type (1-28 for the vendor, 1001-1028 for the licensee)
 * of one server.
 */
@DatabaseTable(tableName = "algasusernotificationsmtpsettings")
public class ALGASUserNotificationSMTPSettingsBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * Primary key supplied by the code, not generated by the database, so the constructor's
	 * time-based value is what gets inserted unless setAlgasusernotificationsmtpID replaces it
	 * first.
	 */
	@DatabaseField(id = true)
	private long algasusernotificationsmtpID;
	/**
	 * Only the algasID column is stored; foreignAutoRefresh makes ORMLite load the full settings
	 * row whenever this template is read, and the index speeds up finding every template of one
	 * server.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "algasID", index = true)
	private ALGASSettingsBean algas;
	/**
	 * Selects which event this template serves; the two ranges in the class comment are not
	 * checked anywhere in this class.
	 */
	@DatabaseField
	private int notificationType;
	@DatabaseField
	private String smtpBCC;
	@DatabaseField
	private String smtpSubject;
	@DatabaseField
	private String smtpAttachmentName;
	/**
	 * LONG_STRING lets the mail body grow past the length limit of an ordinary string column.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String smtpMessage;
	@DatabaseField
	private boolean smtpAttachLicenseString;

	public ALGASUserNotificationSMTPSettingsBean() {
		// ID is taken from the current time
		algasusernotificationsmtpID = System.currentTimeMillis();
	}

	public long getAlgasusernotificationsmtpID() {
		return algasusernotificationsmtpID;
	}

	public void setAlgasusernotificationsmtpID(long algasusernotificationsmtpID) {
		// The old value is kept before the assignment so the change event can carry both the
		// previous and the new value; the other scalar setters follow the same order.
		long oldAlgasusernotificationsmtpID = this.algasusernotificationsmtpID;
		this.algasusernotificationsmtpID = algasusernotificationsmtpID;
		propertySupport.firePropertyChange("algasusernotificationsmtpID", oldAlgasusernotificationsmtpID, this.algasusernotificationsmtpID);
	}

	public ALGASSettingsBean getAlgas() {
		return algas;
	}

	/**
	 * Unlike the scalar setters, this one fires no property change, so listeners are not told when
	 * the owning server is swapped.
	 */
	public void setAlgas(ALGASSettingsBean algas) {
		this.algas = algas;
	}

	public int getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(int notificationType) {
		int oldNotificationType = this.notificationType;
		this.notificationType = notificationType;
		propertySupport.firePropertyChange("notificationType", oldNotificationType, this.notificationType);
	}

	public String getSmtpBCC() {
		return smtpBCC;
	}

	public void setSmtpBCC(String smtpBCC) {
		String oldSmtpBCC = this.smtpBCC;
		this.smtpBCC = smtpBCC;
		propertySupport.firePropertyChange("smtpBCC", oldSmtpBCC, this.smtpBCC);
	}

	public String getSmtpSubject() {
		return smtpSubject;
	}

	public void setSmtpSubject(String smtpSubject) {
		String oldSmtpSubject = this.smtpSubject;
		this.smtpSubject = smtpSubject;
		propertySupport.firePropertyChange("smtpSubject", oldSmtpSubject, this.smtpSubject);
	}

	public String getSmtpAttachmentName() {
		return smtpAttachmentName;
	}

	public void setSmtpAttachmentName(String smtpAttachmentName) {
		String oldSmtpAttachmentName = this.smtpAttachmentName;
		this.smtpAttachmentName = smtpAttachmentName;
		propertySupport.firePropertyChange("smtpAttachmentName", oldSmtpAttachmentName, this.smtpAttachmentName);
	}

	public String getSmtpMessage() {
		return smtpMessage;
	}

	public void setSmtpMessage(String smtpMessage) {
		String oldSmtpMessage = this.smtpMessage;
		this.smtpMessage = smtpMessage;
		propertySupport.firePropertyChange("smtpMessage", oldSmtpMessage, this.smtpMessage);
	}

	public boolean isSmtpAttachLicenseString() {
		return smtpAttachLicenseString;
	}

	public void setSmtpAttachLicenseString(boolean smtpAttachLicenseString) {
		boolean oldSmtpAttachLicenseString = this.smtpAttachLicenseString;
		this.smtpAttachLicenseString = smtpAttachLicenseString;
		propertySupport.firePropertyChange("smtpAttachLicenseString", oldSmtpAttachLicenseString, this.smtpAttachLicenseString);
	}
}
