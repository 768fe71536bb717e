/*
 * Stores a named set of license settings for one product in the "licensetemplate" table, adding an
 * ID, a name, a product link and two coefficients to what it inherits from LicenseBaseBean. The
 * product link is a back reference: ORMLite stores only the product's ID in the indexed productID
 * column and reloads the product when a template is read, and Jackson leaves it out of JSON.
 * toString returns the name, so any view that renders the bean by toString shows the template
 * name.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * A license template of a product ("licensetemplate"): the license settings a new license starts
 * with. BeanUtils copies its properties into a LicenseBean by name.
 */
@DatabaseTable(tableName = "licensetemplate")
public class LicenseTemplateBean extends LicenseBaseBean {

	private static Logger logger = Logger.getRootLogger();

	@DatabaseField(id = true)
	private long templateID;
	@DatabaseField
	private String templateName;
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "productID", index = true)
	@JsonBackReference("TemplateProduct")
	private ProductBean product;
	/**
	 * Both coefficients are plain int columns, and a new template starts with 0 for each until the
	 * setters are called.
	 */
	@DatabaseField
	private int activationCoefficient;
	@DatabaseField
	private int deactivationCoefficient;

	public LicenseTemplateBean() {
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
	 * Sets the link without a property change event, unlike the other setters.
	 */
	public void setProduct(ProductBean product) {
		this.product = product;
	}

	public int getActivationCoefficient() {
		return activationCoefficient;
	}

	public void setActivationCoefficient(int activationCoefficient) {
		int oldActivationCoefficient = this.activationCoefficient;
		this.activationCoefficient = activationCoefficient;
		propertySupport.firePropertyChange("activationCoefficient", oldActivationCoefficient, this.activationCoefficient);
	}

	public int getDeactivationCoefficient() {
		return deactivationCoefficient;
	}

	public void setDeactivationCoefficient(int deactivationCoefficient) {
		int oldDeactivationCoefficient = this.deactivationCoefficient;
		this.deactivationCoefficient = deactivationCoefficient;
		propertySupport.firePropertyChange("deactivationCoefficient", oldDeactivationCoefficient, this.deactivationCoefficient);
	}

	@Override
	public String toString() {
		// Returns null while no name has been set, so a renderer using toString gets null.
		return templateName;
	}
}
