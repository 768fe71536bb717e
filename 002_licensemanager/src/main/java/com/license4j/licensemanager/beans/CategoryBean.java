/*
 * Maps one row of the categories table through ORMLite and is also the Jackson form of a category.
 * A row points to its parent through a foreign key and reaches its child categories and products
 * through foreign collections, so the whole subtree can be walked from one category. The Jackson
 * reference pairs let that tree be written out without looping back through the parents.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * One row of the "categories" table, a folder of the product tree. Row 0 ("Database Storage")
 * is written last when the tables are created and marks a ready database. online is not
 * persisted: it tells categories of the online storage apart.
 */
@DatabaseTable(tableName = "categories")
public class CategoryBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * The key comes from the program, not the database: the constructor sets one, and a row loaded
	 * from the table overwrites it.
	 */
	@DatabaseField(id = true)
	private long categoryID;
	@DatabaseField
	private String categoryName;
	@DatabaseField
	private String categoryDescription;
	/**
	 * Only the parent's categoryID is stored. Auto refresh reads the parent row back on each
	 * query. Jackson leaves this side out when writing and sets it from the parent's categories
	 * when reading.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "parentCategoryID", index = true)
	@JsonBackReference("CategoryCategory")
	private CategoryBean parentCategory;
	/**
	 * Holds the rows whose parentCategoryID is this category, sorted by categoryID, so IDs left at
	 * the constructor's clock value sort by creation time.
	 */
	@ForeignCollectionField(orderColumnName = "categoryID", foreignFieldName = "parentCategory")
	@JsonManagedReference("CategoryCategory")
	private Collection<CategoryBean> categories;
	@ForeignCollectionField(orderColumnName = "productID")
	@JsonManagedReference("ProductCategory")
	private Collection<ProductBean> products;
	/**
	 * Has no DatabaseField, so every loaded category starts with false.
	 */
	private boolean online;

	public CategoryBean() {
		// ID is taken from the current time
		categoryID = System.currentTimeMillis();
	}

	public long getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(long categoryID) {
		long oldCategoryID = this.categoryID;
		this.categoryID = categoryID;
		propertySupport.firePropertyChange("categoryID", oldCategoryID, this.categoryID);
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		String oldCategoryName = this.categoryName;
		this.categoryName = categoryName;
		propertySupport.firePropertyChange("categoryName", oldCategoryName, this.categoryName);
	}

	public String getCategoryDescription() {
		return categoryDescription;
	}

	public void setCategoryDescription(String categoryDescription) {
		String oldCategoryDescription = this.categoryDescription;
		this.categoryDescription = categoryDescription;
		propertySupport.firePropertyChange("categoryDescription", oldCategoryDescription, this.categoryDescription);
	}

	public CategoryBean getParentCategory() {
		return parentCategory;
	}

	/**
	 * This setter and the three below fire no property change, so bound listeners do not hear of
	 * these values.
	 */
	public void setParentCategory(CategoryBean parentCategory) {
		this.parentCategory = parentCategory;
	}

	public Collection<CategoryBean> getCategories() {
		return categories;
	}

	public void setCategories(Collection<CategoryBean> categories) {
		this.categories = categories;
	}

	public Collection<ProductBean> getProducts() {
		return products;
	}

	public void setProducts(Collection<ProductBean> products) {
		this.products = products;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	@Override
	public String toString() {
		return categoryName;
	}
}
