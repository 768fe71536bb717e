/*
 * Persists, in the ORMLite table licensemessagereads, a counter row that pairs a message ID with a
 * client string and a count. The row is keyed by an ID taken from the clock at construction. Each
 * setter fires a change event through BaseBean's propertySupport.
 */
package com.license4j.licensemanager.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * How many times one client has been shown a license message (by lmsgID).
 */
@DatabaseTable(tableName = "licensemessagereads")
public class LicenseMessageReadBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	@DatabaseField(id = true)
	private long lmsgreadID;
	/**
	 * Plain indexed long rather than a foreign object, so reading a row gives only the number and
	 * the message itself is not loaded.
	 */
	@DatabaseField(index = true)
	private long lmsgID;
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String client;
	@DatabaseField
	private int count;

	/**
	 * Two beans built in the same millisecond start with the same lmsgreadID.
	 */
	public LicenseMessageReadBean() {
		// ID is taken from the current time
		lmsgreadID = System.currentTimeMillis();
	}

	public long getLmsgreadID() {
		return lmsgreadID;
	}

	public void setLmsgreadID(long lmsgreadID) {
		long oldLmsgreadID = this.lmsgreadID;
		this.lmsgreadID = lmsgreadID;
		propertySupport.firePropertyChange("lmsgreadID", oldLmsgreadID, this.lmsgreadID);
	}

	public long getLmsgID() {
		return lmsgID;
	}

	public void setLmsgID(long lmsgID) {
		long oldLmsgID = this.lmsgID;
		this.lmsgID = lmsgID;
		propertySupport.firePropertyChange("lmsgID", oldLmsgID, this.lmsgID);
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		String oldClient = this.client;
		this.client = client;
		propertySupport.firePropertyChange("client", oldClient, this.client);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		int oldCount = this.count;
		this.count = count;
		propertySupport.firePropertyChange("count", oldCount, this.count);
	}
}
