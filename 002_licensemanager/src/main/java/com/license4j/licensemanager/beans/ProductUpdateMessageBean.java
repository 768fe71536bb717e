/*
 * Maps one row of the productupdatemessages table through ORMLite: a clock-based key, the owning
 * product, edition and version strings, the message text and two counters. The setters for scalar
 * columns report old and new values through the inherited propertySupport, so bound listeners see
 * each change. Rows in productupdatemessagereads refer to it by umsgID without a foreign link.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * An update notification for a product edition and version. Read markers point at it by the
 * plain column "umsgID".
 */
@DatabaseTable(tableName = "productupdatemessages")
public class ProductUpdateMessageBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * Primary key, set to System.currentTimeMillis() in the constructor. setUmsgID can replace it,
	 * and ORMLite writes the stored value over it when it loads a row.
	 */
	@DatabaseField(id = true)
	private long umsgID;
	/**
	 * Stored as the productID column. With foreignAutoRefresh, ORMLite loads the full product
	 * whenever this row is read. The back reference keeps Jackson from writing the product out
	 * with this bean, so the JSON does not loop back.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "productID", index = true)
	@JsonBackReference("ProductUpdateMessageProduct")
	private ProductBean product;
	@DatabaseField
	private String productEdition;
	@DatabaseField
	private String updateVersion;
	/**
	 * LONG_STRING maps to the database's long text type, so the message is not held to a
	 * default-width string column.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String updateMessage;
	@DatabaseField
	private int notificationCount;
	@DatabaseField
	private int readCount;

	public ProductUpdateMessageBean() {
		// ID is taken from the current time
		umsgID = System.currentTimeMillis();
	}

	public long getUmsgID() {
		return umsgID;
	}

	public void setUmsgID(long umsgID) {
		long oldUmsgID = this.umsgID;
		this.umsgID = umsgID;
		propertySupport.firePropertyChange("umsgID", oldUmsgID, this.umsgID);
	}

	public ProductBean getProduct() {
		return product;
	}

	/**
	 * Unlike the other setters, this one fires no property change.
	 */
	public void setProduct(ProductBean product) {
		this.product = product;
	}

	public String getProductEdition() {
		return productEdition;
	}

	public void setProductEdition(String productEdition) {
		String oldProductEdition = this.productEdition;
		this.productEdition = productEdition;
		propertySupport.firePropertyChange("productEdition", oldProductEdition, this.productEdition);
	}

	public String getUpdateVersion() {
		return updateVersion;
	}

	public void setUpdateVersion(String updateVersion) {
		String oldUpdateVersion = this.updateVersion;
		this.updateVersion = updateVersion;
		propertySupport.firePropertyChange("updateVersion", oldUpdateVersion, this.updateVersion);
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	public void setUpdateMessage(String updateMessage) {
		String oldUpdateMessage = this.updateMessage;
		this.updateMessage = updateMessage;
		propertySupport.firePropertyChange("updateMessage", oldUpdateMessage, this.updateMessage);
	}

	public int getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(int notificationCount) {
		int oldNotificationCount = this.notificationCount;
		this.notificationCount = notificationCount;
		propertySupport.firePropertyChange("notificationCount", oldNotificationCount, this.notificationCount);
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
