/*
 * Maps one row of productupdatemessagereads: a message ID, a client and a count. Every setter
 * fires a property change through the inherited propertySupport.
 */
package com.license4j.licensemanager.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * How many times one client has been shown a product update message (by umsgID).
 */
@DatabaseTable(tableName = "productupdatemessagereads")
public class ProductUpdateMessageReadBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * Clock-based primary key, assigned in the constructor as in the message bean.
	 */
	@DatabaseField(id = true)
	private long umsgreadID;
	/**
	 * A plain indexed long, not a foreign field, so reading this row loads no message.
	 */
	@DatabaseField(index = true)
	private long umsgID;
	/**
	 * LONG_STRING, so client text longer than a default string column still fits.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String client;
	@DatabaseField
	private int count;

	public ProductUpdateMessageReadBean() {
		// ID is taken from the current time
		umsgreadID = System.currentTimeMillis();
	}

	public long getUmsgreadID() {
		return umsgreadID;
	}

	public void setUmsgreadID(long umsgreadID) {
		long oldUmsgreadID = this.umsgreadID;
		this.umsgreadID = umsgreadID;
		propertySupport.firePropertyChange("umsgreadID", oldUmsgreadID, this.umsgreadID);
	}

	public long getUmsgID() {
		return umsgID;
	}

	public void setUmsgID(long umsgID) {
		long oldUmsgID = this.umsgID;
		this.umsgID = umsgID;
		propertySupport.firePropertyChange("umsgID", oldUmsgID, this.umsgID);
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
