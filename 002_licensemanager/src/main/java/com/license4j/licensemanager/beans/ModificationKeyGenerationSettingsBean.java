/*
 * Maps one named set of modification key generation settings of a product to the
 * "modificationkeygenerationsettings" table. Besides its ID, name and product link, it keeps a
 * disable switch, two security code fields, a registration name with contact and address details,
 * and a quantity. It also keeps five long-text fields: allowed IPs, dedicated-to-license values,
 * allowed domains, and signed and unsigned custom features. The class only stores values,
 * validating and parsing nothing, and every setter except setProduct reports the old and new value
 * through propertySupport. It neither extends ModificationKeyBaseBean nor implements its
 * interface, although it has feature fields of the same names.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * Settings of automatic modification key generation for a product.
 */
@DatabaseTable(tableName = "modificationkeygenerationsettings")
public class ModificationKeyGenerationSettingsBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * Supplied by the constructor, not generated by the database; setSettingsID can replace it
	 * before the row is created.
	 */
	@DatabaseField(id = true)
	private long settingsID;
	/**
	 * ORMLite stores only the product's ID in the indexed productID column and loads the product
	 * when the settings are read. Jackson omits this back link from JSON, so when the settings are
	 * read from JSON on their own, this field stays null.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "productID", index = true)
	@JsonBackReference("ModificationKeyGenerationProduct")
	private ProductBean product;
	@DatabaseField
	private String settingsName;
	/**
	 * Starts as false in a new bean, Java's default for a boolean field.
	 */
	@DatabaseField
	private boolean disableGeneration;
	/**
	 * securityCode1 is an int that starts at 0, while securityCode2 and securityCode2Value are
	 * separate text columns; nothing here ties one to the other.
	 */
	@DatabaseField
	private int securityCode1;
	@DatabaseField
	private String securityCode2;
	@DatabaseField
	private String securityCode2Value;
	/**
	 * The registration and contact fields from here to country are plain string columns, each
	 * stored and returned as given with no format check.
	 */
	@DatabaseField
	private String regName;
	@DatabaseField
	private String firstName;
	@DatabaseField
	private String lastName;
	@DatabaseField
	private String email;
	@DatabaseField
	private String tel;
	@DatabaseField
	private String fax;
	@DatabaseField
	private String company;
	@DatabaseField
	private String street1;
	@DatabaseField
	private String street2;
	@DatabaseField
	private String city;
	@DatabaseField
	private String state;
	@DatabaseField
	private String zip;
	@DatabaseField
	private String country;
	/**
	 * Kept as text, not a number, so the column accepts any string and callers must parse it
	 * themselves.
	 */
	@DatabaseField
	private String quantity;
	/**
	 * This and the next four fields are long text, so lists of any length fit; their separator
	 * format is not fixed by this class.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String allowedIPs;
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String dedicatedToLicense;
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String allowedDomains;
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String signedCustomFeatures;
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String unsignedCustomFeatures;

	public ModificationKeyGenerationSettingsBean() {
		// ID is taken from the current time
		settingsID = System.currentTimeMillis();
	}

	public long getSettingsID() {
		return settingsID;
	}

	/**
	 * Since this is the primary key, a changed ID makes later ORMLite updates and deletes address
	 * the row with the new ID.
	 */
	public void setSettingsID(long settingsID) {
		long oldSettingsID = this.settingsID;
		this.settingsID = settingsID;
		propertySupport.firePropertyChange("settingsID", oldSettingsID, this.settingsID);
	}

	public ProductBean getProduct() {
		return product;
	}

	/**
	 * Unlike the other setters, fires no property change event, so listeners do not see a change
	 * of product.
	 */
	public void setProduct(ProductBean product) {
		this.product = product;
	}

	public String getSettingsName() {
		return settingsName;
	}

	public void setSettingsName(String settingsName) {
		String oldSettingsName = this.settingsName;
		this.settingsName = settingsName;
		propertySupport.firePropertyChange("settingsName", oldSettingsName, this.settingsName);
	}

	/**
	 * The is prefix lets JavaBeans introspection, and with it Jackson and bean-copying tools, see
	 * this as the boolean property disableGeneration.
	 */
	public boolean isDisableGeneration() {
		return disableGeneration;
	}

	public void setDisableGeneration(boolean disableGeneration) {
		boolean oldDisableGeneration = this.disableGeneration;
		this.disableGeneration = disableGeneration;
		propertySupport.firePropertyChange("disableGeneration", oldDisableGeneration, this.disableGeneration);
	}

	public int getSecurityCode1() {
		return securityCode1;
	}

	/**
	 * Any int is accepted, including negatives and 0.
	 */
	public void setSecurityCode1(int securityCode1) {
		int oldSecurityCode1 = this.securityCode1;
		this.securityCode1 = securityCode1;
		propertySupport.firePropertyChange("securityCode1", oldSecurityCode1, this.securityCode1);
	}

	public String getSecurityCode2() {
		return securityCode2;
	}

	public void setSecurityCode2(String securityCode2) {
		String oldSecurityCode2 = this.securityCode2;
		this.securityCode2 = securityCode2;
		propertySupport.firePropertyChange("securityCode2", oldSecurityCode2, this.securityCode2);
	}

	public String getSecurityCode2Value() {
		return securityCode2Value;
	}

	/**
	 * Set independently of securityCode2; callers that change one must keep the other consistent
	 * themselves.
	 */
	public void setSecurityCode2Value(String securityCode2Value) {
		String oldSecurityCode2Value = this.securityCode2Value;
		this.securityCode2Value = securityCode2Value;
		propertySupport.firePropertyChange("securityCode2Value", oldSecurityCode2Value, this.securityCode2Value);
	}

	public String getRegName() {
		return regName;
	}

	public void setRegName(String regName) {
		String oldRegName = this.regName;
		this.regName = regName;
		propertySupport.firePropertyChange("regName", oldRegName, this.regName);
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		String oldFirstName = this.firstName;
		this.firstName = firstName;
		propertySupport.firePropertyChange("firstName", oldFirstName, this.firstName);
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		String oldLastName = this.lastName;
		this.lastName = lastName;
		propertySupport.firePropertyChange("lastName", oldLastName, this.lastName);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		String oldEmail = this.email;
		this.email = email;
		propertySupport.firePropertyChange("email", oldEmail, this.email);
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		String oldTel = this.tel;
		this.tel = tel;
		propertySupport.firePropertyChange("tel", oldTel, this.tel);
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		String oldFax = this.fax;
		this.fax = fax;
		propertySupport.firePropertyChange("fax", oldFax, this.fax);
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		String oldCompany = this.company;
		this.company = company;
		propertySupport.firePropertyChange("company", oldCompany, this.company);
	}

	public String getStreet1() {
		return street1;
	}

	public void setStreet1(String street1) {
		String oldStreet1 = this.street1;
		this.street1 = street1;
		propertySupport.firePropertyChange("street1", oldStreet1, this.street1);
	}

	public String getStreet2() {
		return street2;
	}

	public void setStreet2(String street2) {
		String oldStreet2 = this.street2;
		this.street2 = street2;
		propertySupport.firePropertyChange("street2", oldStreet2, this.street2);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		String oldCity = this.city;
		this.city = city;
		propertySupport.firePropertyChange("city", oldCity, this.city);
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		String oldState = this.state;
		this.state = state;
		propertySupport.firePropertyChange("state", oldState, this.state);
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		String oldZip = this.zip;
		this.zip = zip;
		propertySupport.firePropertyChange("zip", oldZip, this.zip);
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		String oldCountry = this.country;
		this.country = country;
		propertySupport.firePropertyChange("country", oldCountry, this.country);
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		String oldQuantity = this.quantity;
		this.quantity = quantity;
		propertySupport.firePropertyChange("quantity", oldQuantity, this.quantity);
	}

	public String getAllowedIPs() {
		return allowedIPs;
	}

	/**
	 * The string is stored as given; splitting it into separate entries is left to the code that
	 * reads it.
	 */
	public void setAllowedIPs(String allowedIPs) {
		String oldAllowedIPs = this.allowedIPs;
		this.allowedIPs = allowedIPs;
		propertySupport.firePropertyChange("allowedIPs", oldAllowedIPs, this.allowedIPs);
	}

	public String getDedicatedToLicense() {
		return dedicatedToLicense;
	}

	/**
	 * Stored as given, like the other long-text fields, with no check that it names an existing
	 * license.
	 */
	public void setDedicatedToLicense(String dedicatedToLicense) {
		String oldDedicatedToLicense = this.dedicatedToLicense;
		this.dedicatedToLicense = dedicatedToLicense;
		propertySupport.firePropertyChange("dedicatedToLicense", oldDedicatedToLicense, this.dedicatedToLicense);
	}

	public String getAllowedDomains() {
		return allowedDomains;
	}

	public void setAllowedDomains(String allowedDomains) {
		String oldAllowedDomains = this.allowedDomains;
		this.allowedDomains = allowedDomains;
		propertySupport.firePropertyChange("allowedDomains", oldAllowedDomains, this.allowedDomains);
	}

	public String getSignedCustomFeatures() {
		return signedCustomFeatures;
	}

	public void setSignedCustomFeatures(String signedCustomFeatures) {
		String oldSignedCustomFeatures = this.signedCustomFeatures;
		this.signedCustomFeatures = signedCustomFeatures;
		propertySupport.firePropertyChange("signedCustomFeatures", oldSignedCustomFeatures, this.signedCustomFeatures);
	}

	public String getUnsignedCustomFeatures() {
		return unsignedCustomFeatures;
	}

	/**
	 * Like the other setters, it stores the value first and then reports the change, so a listener
	 * reading getUnsignedCustomFeatures during the event already sees the new value.
	 */
	public void setUnsignedCustomFeatures(String unsignedCustomFeatures) {
		String oldUnsignedCustomFeatures = this.unsignedCustomFeatures;
		this.unsignedCustomFeatures = unsignedCustomFeatures;
		propertySupport.firePropertyChange("unsignedCustomFeatures", oldUnsignedCustomFeatures, this.unsignedCustomFeatures);
	}
}
