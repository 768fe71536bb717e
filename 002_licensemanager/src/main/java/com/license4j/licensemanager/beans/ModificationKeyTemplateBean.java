/*
 * Maps a named modification key template of a product to the "modificationkeytemplates" table,
 * adding an ID, a name and a product link to the shared key settings inherited from
 * ModificationKeyBaseBean. Those inherited columns become part of this table. The product link is
 * held in the indexed productID column, loaded by ORMLite on read and left out of JSON by Jackson.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * A modification key template of a product ("modificationkeytemplates"). BeanUtils copies its
 * properties into a ModificationKeyBean by name.
 */
@DatabaseTable(tableName = "modificationkeytemplates")
public class ModificationKeyTemplateBean extends ModificationKeyBaseBean {

	private static Logger logger = Logger.getRootLogger();

	@DatabaseField(id = true)
	private long templateID;
	@DatabaseField
	private String templateName;
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "productID", index = true)
	@JsonBackReference("ModificationKeyTemplateProduct")
	private ProductBean product;

	public ModificationKeyTemplateBean() {
		// ID is taken from the current time
		templateID = System.currentTimeMillis();
	}

	public long getTemplateID() {
		return templateID;
	}

	public void setTemplateID(long templateID) {
		long oldTemplateID = this.templateID;
		this.templateID = templateID;
		propertySupport.firePropertyChange("templateID", oldTemplateID, this.templateID);
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		String oldTemplateName = this.templateName;
		this.templateName = templateName;
		propertySupport.firePropertyChange("templateName", oldTemplateName, this.templateName);
	}

	public ProductBean getProduct() {
		return product;
	}

	/**
	 * Unlike the other setters, fires no property change event.
	 */
	public void setProduct(ProductBean product) {
		this.product = product;
	}

	@Override
	public String toString() {
		// Returns the name, or null before one is set, so views that render by toString show the
		// template name.
		return templateName;
	}
}
