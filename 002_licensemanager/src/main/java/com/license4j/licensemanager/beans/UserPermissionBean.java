/*
 * Maps one row of userpermissions, which links a user to a product and a category through three
 * indexed foreign-key columns. Only the ID setter fires a property change; the three reference
 * setters just assign.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * Gives a user access to a product or a category.
 */
@DatabaseTable(tableName = "userpermissions")
public class UserPermissionBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * Primary key taken from the clock at construction. Change events use the field name exactly
	 * as spelled, so listeners must match it.
	 */
	@DatabaseField(id = true)
	private long userPermissonID;
	/**
	 * With foreignAutoRefresh, reading a permission also loads its user, product and category.
	 * User and product carry Jackson back references and are left out of JSON, while category is
	 * written.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "userID", index = true)
	@JsonBackReference("UserPermissionUser")
	private UserBean user;
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "productID", index = true)
	@JsonBackReference("UserPermissionProduct")
	private ProductBean product;
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "categoryID", index = true)
	private CategoryBean category;

	public UserPermissionBean() {
		// ID is taken from the current time
		userPermissonID = System.currentTimeMillis();
	}

	public long getUserPermissonID() {
		return userPermissonID;
	}

	public void setUserPermissonID(long userPermissonID) {
		long oldUserPermissonID = this.userPermissonID;
		this.userPermissonID = userPermissonID;
		propertySupport.firePropertyChange("userPermissonID", oldUserPermissonID, this.userPermissonID);
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public ProductBean getProduct() {
		return product;
	}

	public void setProduct(ProductBean product) {
		this.product = product;
	}

	public CategoryBean getCategory() {
		return category;
	}

	public void setCategory(CategoryBean category) {
		this.category = category;
	}
}
