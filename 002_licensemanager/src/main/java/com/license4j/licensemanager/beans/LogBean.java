/*
 * Maps one log entry to the "logs" table: an int action code, a long-text description, where the
 * action came from, the client's host name and operating system, and the user who did it. The user
 * link lives in the indexed userID column; ORMLite loads the user when the entry is read, and
 * Jackson leaves the user out of JSON. Every setter except setUser reports the old and new value
 * through propertySupport.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * One log entry written by the server (actionID tells the action). The ID is the time of the entry.
 */
@DatabaseTable(tableName = "logs")
public class LogBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * Ordering by logID orders entries by the time each bean was constructed, not by when it was
	 * saved.
	 */
	@DatabaseField(id = true)
	private long logID;
	/**
	 * Only the number is stored; its meaning is set by the code that writes the entry.
	 */
	@DatabaseField
	private int actionID;
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String description;
	@DatabaseField
	private String actionFrom;
	@DatabaseField
	private String clientHostname;
	@DatabaseField
	private String clientOS;
	/**
	 * Null when an entry is written with no user, in which case the column holds null.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "userID", index = true)
	@JsonBackReference("LogUser")
	private UserBean user;

	public LogBean() {
		// ID is taken from the current time
		logID = System.currentTimeMillis();
	}

	public long getLogID() {
		return logID;
	}

	public void setLogID(long logID) {
		long oldLogID = this.logID;
		this.logID = logID;
		propertySupport.firePropertyChange("logID", oldLogID, this.logID);
	}

	public int getActionID() {
		return actionID;
	}

	public void setActionID(int actionID) {
		int oldActionID = this.actionID;
		this.actionID = actionID;
		propertySupport.firePropertyChange("actionID", oldActionID, this.actionID);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		String oldDescription = this.description;
		this.description = description;
		propertySupport.firePropertyChange("description", oldDescription, this.description);
	}

	public String getActionFrom() {
		return actionFrom;
	}

	public void setActionFrom(String actionFrom) {
		String oldActionFrom = this.actionFrom;
		this.actionFrom = actionFrom;
		propertySupport.firePropertyChange("actionFrom", oldActionFrom, this.actionFrom);
	}

	public String getClientHostname() {
		return clientHostname;
	}

	public void setClientHostname(String clientHostname) {
		String oldClientHostname = this.clientHostname;
		this.clientHostname = clientHostname;
		propertySupport.firePropertyChange("clientHostname", oldClientHostname, this.clientHostname);
	}

	public String getClientOS() {
		return clientOS;
	}

	public void setClientOS(String clientOS) {
		String oldClientOS = this.clientOS;
		this.clientOS = clientOS;
		propertySupport.firePropertyChange("clientOS", oldClientOS, this.clientOS);
	}

	public UserBean getUser() {
		return user;
	}

	/**
	 * Unlike the other setters, fires no property change event.
	 */
	public void setUser(UserBean user) {
		this.user = user;
	}
}
