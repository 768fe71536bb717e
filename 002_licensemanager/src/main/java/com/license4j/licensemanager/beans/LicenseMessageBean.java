package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * A message for the users of one license. The ID is the creation time, and tables show it as a
 * date. count is the number of times a client is shown the message (0 = no limit).
 */
@DatabaseTable(tableName = "licensemessages")
public class LicenseMessageBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	@DatabaseField(id = true)
	private long lmsgID;
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "licenseID", index = true)
	@JsonBackReference("LicenseMessageLicense")
	private LicenseBean license;
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String msg;
	@DatabaseField
	private int count;
	@DatabaseField
	private int readCount;

	public LicenseMessageBean() {
		// ID is taken from the current time
		lmsgID = System.currentTimeMillis();
	}

	public long getLmsgID() {
		return lmsgID;
	}

	public void setLmsgID(long lmsgID) {
		long oldLmsgID = this.lmsgID;
		this.lmsgID = lmsgID;
		propertySupport.firePropertyChange("lmsgID", oldLmsgID, this.lmsgID);
	}

	public LicenseBean getLicense() {
		return license;
	}

	public void setLicense(LicenseBean license) {
		this.license = license;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		String oldMsg = this.msg;
		this.msg = msg;
		propertySupport.firePropertyChange("msg", oldMsg, this.msg);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		int oldCount = this.count;
		this.count = count;
		propertySupport.firePropertyChange("count", oldCount, this.count);
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		int oldReadCount = this.readCount;
		this.readCount = readCount;
		propertySupport.firePropertyChange("readCount", oldReadCount, this.readCount);
	}
}
