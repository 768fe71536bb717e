/*
 * Maps a product to an ORMLite "products" row and carries its settings: identity and naming,
 * key-pair algorithm and size defaults, serialized key pair, and per-operation disable flags. Most
 * scalar setters record the old value, assign the new one and fire a change event through
 * propertySupport, which is inherited because it is not declared here; collection setters and
 * setLicenseKeyPair assign without firing. Child rows such as licenses, templates, settings,
 * permissions and update messages come back through ORMLite foreign collections, and Jackson
 * managed and back references keep the product–child and category–product links from looping
 * during JSON serialization. The non-persistent online flag is copied from the parent category
 * only inside setParentCategory. Static methods build CSV header lines, and exportLicensesCsv puts
 * the license header above one row per non-deleted license.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

/**
 * Each field marked with DatabaseField becomes a column of the products table. Fields without the
 * annotation, here only online, are neither saved nor loaded.
 */
@DatabaseTable(tableName = "products")
public class ProductBean extends BaseBean {

	// Constructor
	public ProductBean() {
		// ID is taken from the current time
		productID = System.currentTimeMillis();
	}

	/**
	 * Primary key of the table. A new bean takes the creation time in milliseconds from the
	 * constructor, for example 1700000000000, unless setProductID replaces it before the row is
	 * created.
	 */
	@DatabaseField(id = true)
	private long productID;

	/**
	 * Stored independently of productID, so setting one leaves the other unchanged.
	 */
	@DatabaseField
	private String productIDString;

	@DatabaseField
	private String productName;

	@DatabaseField
	private String productEdition;

	@DatabaseField
	private String productVersion;

	@DatabaseField
	private String productDescription;

	/**
	 * These key defaults apply only to a freshly constructed bean. ORMLite builds loaded beans
	 * with the no-argument constructor and then overwrites the fields with the stored column
	 * values.
	 */
	@DatabaseField
	private String licenseFileKeypairAlgorithm = "RSA";

	@DatabaseField
	private int licenseFileKeysize = 1024;

	/**
	 * Default algorithm and key size for license keys, kept separate from the license-file pair
	 * above so the two kinds of key can differ.
	 */
	@DatabaseField
	private String licenseKeyKeypairAlgorithm = "EC";

	@DatabaseField
	private int licenseKeyKeysize = 112;

	/**
	 * LONG_STRING maps to a text column without the default string width limit. Its setter fires
	 * no change event.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String licenseKeyPair;

	/**
	 * Stored as the parentCategoryID column, which is indexed, and refreshed automatically when a
	 * product is loaded. The back reference leaves the category out of this bean's JSON. On input,
	 * Jackson fills it from the matching "ProductCategory" managed reference on the category side.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "parentCategoryID", index = true)
	@JsonBackReference("ProductCategory")
	private CategoryBean parentCategory;

	/**
	 * ORMLite fills this from license rows that point at this product, ordered by licenseID. The
	 * managed reference serializes the licenses, and each license's back reference to the product
	 * is omitted. The field stays null on a bean that was neither loaded by ORMLite nor given a
	 * collection through setLicenses.
	 */
	@ForeignCollectionField(orderColumnName = "licenseID")
	@JsonManagedReference("LicenseProduct")
	private Collection<LicenseBean> licenses;

	/**
	 * The remaining foreign collections follow the same pattern as licenses, each ordered by its
	 * own id column and tied to its child type through a distinctly named managed reference.
	 */
	@ForeignCollectionField(orderColumnName = "templateID")
	@JsonManagedReference("TemplateProduct")
	private Collection<LicenseTemplateBean> licenseTemplates;

	@ForeignCollectionField(orderColumnName = "modificationID")
	@JsonManagedReference("ModificationKeyProduct")
	private Collection<ModificationKeyBean> modificationKeys;

	@ForeignCollectionField(orderColumnName = "templateID")
	@JsonManagedReference("ModificationKeyTemplateProduct")
	private Collection<ModificationKeyTemplateBean> modificationKeyTemplates;

	@ForeignCollectionField(orderColumnName = "settingsID")
	@JsonManagedReference("LicenseGenerationProduct")
	private Collection<LicenseGenerationSettingsBean> licenseGenerationSettings;

	@ForeignCollectionField(orderColumnName = "settingsID")
	@JsonManagedReference("ModificationKeyGenerationProduct")
	private Collection<ModificationKeyGenerationSettingsBean> modificationKeyGenerationSettings;

	@ForeignCollectionField(orderColumnName = "userPermissonID")
	@JsonManagedReference("UserPermissionProduct")
	private Collection<UserPermissionBean> userPermissions;

	@ForeignCollectionField(orderColumnName = "umsgID")
	@JsonManagedReference("ProductUpdateMessageProduct")
	private Collection<ProductUpdateMessageBean> productUpdateMessages;

	// Inherited from the parent category, not persistent
	private boolean online;

	/**
	 * Persisted per-operation switches, false by default. Each setter fires a change event with
	 * the old and new flag.
	 */
	@DatabaseField
	private boolean licenseGenerationDisabled;

	@DatabaseField
	private boolean licenseActivationDisabled;

	@DatabaseField
	private boolean licenseDeactivationDisabled;

	@DatabaseField
	private boolean licenseValidationDisabled;

	@DatabaseField
	private boolean licenseModificationDisabled;
	
	/**
	 * Display preferences stored with the product. They default to false and fire change events
	 * like the other flags.
	 */
	@DatabaseField
	private boolean viewTags;
	
	@DatabaseField
	private boolean viewRecycleBin;

	// Getter and setter methods for model and other variables
	public String getProductName() {
		return productName;
	}

	/**
	 * Pattern used by the event-firing setters: capture the old value before assigning, so
	 * listeners receive both the previous and the new value.
	 */
	public void setProductName(String productName) {
		String oldProductName = this.productName;
		this.productName = productName;
		propertySupport.firePropertyChange("productName",
				oldProductName, this.productName);
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		long oldProductID = this.productID;
		this.productID = productID;
		// Both ids are boxed as Long objects before being passed with the event.
		propertySupport.firePropertyChange("productID", Long.valueOf(oldProductID),
				Long.valueOf(this.productID));
	}

	public String getProductIDString() {
		return productIDString;
	}

	public void setProductIDString(String productIDString) {
		String oldProductIDString = this.productIDString;
		this.productIDString = productIDString;
		propertySupport.firePropertyChange("productIDString",
				oldProductIDString, this.productIDString);
	}

	public String getProductEdition() {
		return productEdition;
	}

	public void setProductEdition(String productEdition) {
		String oldProductEdition = this.productEdition;
		this.productEdition = productEdition;
		propertySupport.firePropertyChange("productEdition",
				oldProductEdition, this.productEdition);
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		String oldProductVersion = this.productVersion;
		this.productVersion = productVersion;
		propertySupport.firePropertyChange("productVersion",
				oldProductVersion, this.productVersion);
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		String oldProductDescription = this.productDescription;
		this.productDescription = productDescription;
		propertySupport.firePropertyChange("productDescription",
				oldProductDescription, this.productDescription);
	}

	public String getLicenseFileKeypairAlgorithm() {
		return licenseFileKeypairAlgorithm;
	}

	public void setLicenseFileKeypairAlgorithm(
			String licenseFileKeypairAlgorithm) {
		String oldLicenseFileKeypairAlgorithm = this.licenseFileKeypairAlgorithm;
		this.licenseFileKeypairAlgorithm = licenseFileKeypairAlgorithm;
		propertySupport.firePropertyChange(
				"licenseFileKeypairAlgorithm",
				oldLicenseFileKeypairAlgorithm, this.licenseFileKeypairAlgorithm);
	}

	public int getLicenseFileKeysize() {
		return licenseFileKeysize;
	}

	public void setLicenseFileKeysize(int licenseFileKeysize) {
		int oldLicenseFileKeysize = this.licenseFileKeysize;
		this.licenseFileKeysize = licenseFileKeysize;
		propertySupport.firePropertyChange("licenseFileKeysize",
				oldLicenseFileKeysize, this.licenseFileKeysize);
	}

	public String getLicenseKeyKeypairAlgorithm() {
		return licenseKeyKeypairAlgorithm;
	}

	public void setLicenseKeyKeypairAlgorithm(String licenseKeyKeypairAlgorithm) {
		String oldLicenseKeyKeypairAlgorithm = this.licenseKeyKeypairAlgorithm;
		this.licenseKeyKeypairAlgorithm = licenseKeyKeypairAlgorithm;
		propertySupport.firePropertyChange("licenseKeyKeypairAlgorithm",
				oldLicenseKeyKeypairAlgorithm, this.licenseKeyKeypairAlgorithm);
	}

	public int getLicenseKeyKeysize() {
		return licenseKeyKeysize;
	}

	public void setLicenseKeyKeysize(int licenseKeyKeysize) {
		int oldLicenseKeyKeysize = this.licenseKeyKeysize;
		this.licenseKeyKeysize = licenseKeyKeysize;
		propertySupport.firePropertyChange("licenseKeyKeysize",
				oldLicenseKeyKeysize, this.licenseKeyKeysize);
	}

	public CategoryBean getParentCategory() {
		return parentCategory;
	}

	/**
	 * Fires the parentCategory change before syncing online, so listeners see the category change
	 * first. ORMLite fills parentCategory directly without calling this setter, so a loaded
	 * product keeps online false until this method runs.
	 */
	public void setParentCategory(CategoryBean category) {
		CategoryBean oldParentCategory = this.parentCategory;
		this.parentCategory = category;
		propertySupport.firePropertyChange("parentCategory",
				oldParentCategory, this.parentCategory);

		// A null category leaves online at its previous value instead of resetting it.
		if (category != null) {
			setOnline(category.isOnline());
		}
	}

	/**
	 * Returns the field itself, so changes made through the returned collection act on this bean's
	 * collection.
	 */
	public Collection<LicenseBean> getLicenses() {
		return licenses;
	}

	public Collection<LicenseTemplateBean> getLicenseTemplates() {
		return licenseTemplates;
	}

	public Collection<LicenseGenerationSettingsBean> getLicenseGenerationSettings() {
		return licenseGenerationSettings;
	}

	/**
	 * Collection setters only replace the reference and fire no change event.
	 */
	public void setLicenses(Collection<LicenseBean> licenses) {
		this.licenses = licenses;
	}

	public void setLicenseTemplates(
			Collection<LicenseTemplateBean> licenseTemplates) {
		this.licenseTemplates = licenseTemplates;
	}

	public void setLicenseGenerationSettings(
			Collection<LicenseGenerationSettingsBean> licenseGenerationSettings) {
		this.licenseGenerationSettings = licenseGenerationSettings;
	}

	public Collection<ModificationKeyGenerationSettingsBean> getModificationKeyGenerationSettings() {
		return modificationKeyGenerationSettings;
	}

	public void setModificationKeyGenerationSettings(
			Collection<ModificationKeyGenerationSettingsBean> modificationKeyGenerationSettings) {
		this.modificationKeyGenerationSettings = modificationKeyGenerationSettings;
	}

	public Collection<UserPermissionBean> getUserPermissions() {
		return userPermissions;
	}

	public void setUserPermissions(Collection<UserPermissionBean> userPermissions) {
		this.userPermissions = userPermissions;
	}

	public boolean isOnline() {
		return online;
	}

	/**
	 * Fires no event, and the value is not persisted, so it must be set again after each load.
	 */
	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getLicenseKeyPair() {
		return licenseKeyPair;
	}

	/**
	 * Unlike most scalar setters, this assigns the key pair without notifying listeners.
	 */
	public void setLicenseKeyPair(String licenseKeyPair) {
		this.licenseKeyPair = licenseKeyPair;
	}

	public Collection<ModificationKeyBean> getModificationKeys() {
		return modificationKeys;
	}

	public void setModificationKeys(Collection<ModificationKeyBean> modificationKeys) {
		this.modificationKeys = modificationKeys;
	}

	public Collection<ModificationKeyTemplateBean> getModificationKeyTemplates() {
		return modificationKeyTemplates;
	}

	/**
	 * Stores into the field returned by getModificationKeyTemplates, even though the method name
	 * differs from the getter's.
	 */
	public void setModificationTemplateKeys(Collection<ModificationKeyTemplateBean> modificationTemplateKeys) {
		this.modificationKeyTemplates = modificationTemplateKeys;
	}

	public boolean isLicenseGenerationDisabled() {
		return licenseGenerationDisabled;
	}

	public void setLicenseGenerationDisabled(boolean licenseGenerationDisabled) {
		boolean oldLicenseGenerationDisabled = this.licenseGenerationDisabled;
		this.licenseGenerationDisabled = licenseGenerationDisabled;
		propertySupport.firePropertyChange("licenseGenerationDisabled", oldLicenseGenerationDisabled, this.licenseGenerationDisabled);
	}

	public boolean isLicenseActivationDisabled() {
		return licenseActivationDisabled;
	}

	public void setLicenseActivationDisabled(boolean licenseActivationDisabled) {
		boolean oldLicenseActivationDisabled = this.licenseActivationDisabled;
		this.licenseActivationDisabled = licenseActivationDisabled;
		propertySupport.firePropertyChange("licenseActivationDisabled", oldLicenseActivationDisabled, this.licenseActivationDisabled);
	}

	public boolean isLicenseValidationDisabled() {
		return licenseValidationDisabled;
	}

	public void setLicenseValidationDisabled(boolean licenseValidationDisabled) {
		boolean oldLicenseValidationDisabled = this.licenseValidationDisabled;
		this.licenseValidationDisabled = licenseValidationDisabled;
		propertySupport.firePropertyChange("licenseValidationDisabled", oldLicenseValidationDisabled, this.licenseValidationDisabled);
	}

	public boolean isLicenseModificationDisabled() {
		return licenseModificationDisabled;
	}

	public void setLicenseModificationDisabled(boolean licenseModificationDisabled) {
		boolean oldLicenseModificationDisabled = this.licenseModificationDisabled;
		this.licenseModificationDisabled = licenseModificationDisabled;
		propertySupport.firePropertyChange("licenseModificationDisabled", oldLicenseModificationDisabled, this.licenseModificationDisabled);
	}

	public boolean isLicenseDeactivationDisabled() {
		return licenseDeactivationDisabled;
	}

	public void setLicenseDeactivationDisabled(boolean licenseDeactivationDisabled) {
		boolean oldLicenseDeactivationDisabled = this.licenseDeactivationDisabled;
		this.licenseDeactivationDisabled = licenseDeactivationDisabled;
		propertySupport.firePropertyChange("licenseDeactivationDisabled", oldLicenseDeactivationDisabled, this.licenseDeactivationDisabled);
	}

	public Collection<ProductUpdateMessageBean> getProductUpdateMessages() {
		return productUpdateMessages;
	}

	public void setProductUpdateMessages(Collection<ProductUpdateMessageBean> productUpdateMessages) {
		this.productUpdateMessages = productUpdateMessages;
	}

	public boolean isViewTags() {
		return viewTags;
	}

	public void setViewTags(boolean viewTags) {
		boolean oldViewTags = this.viewTags;
		this.viewTags = viewTags;
		propertySupport.firePropertyChange("viewTags", oldViewTags, this.viewTags);
	}

	public boolean isViewRecycleBin() {
		return viewRecycleBin;
	}

	public void setViewRecycleBin(boolean viewRecycleBin) {
		boolean oldViewRecycleBin = this.viewRecycleBin;
		this.viewRecycleBin = viewRecycleBin;
		propertySupport.firePropertyChange("viewRecycleBin", oldViewRecycleBin, this.viewRecycleBin);
	}

	@Override
	public String toString() {
		// Builds the name followed by each non-empty edition and version, separated by single
		// spaces. For example, "Tool", "Pro" and "2.0" give "Tool Pro 2.0", and an empty edition
		// gives "Tool 2.0". A null productName stays null when nothing is appended, and becomes
		// the text "null" when something is.
		String result = productName;
		if (productEdition != null && !productEdition.isEmpty())
			result += " " + productEdition;
		if (productVersion != null && !productVersion.isEmpty())
			result += " " + productVersion;
		return result;
	}

	/**
	 * Builds one CSV header line of 70 fixed column names. None of them contain commas or quotes,
	 * so no quoting is applied. exportLicensesCsv places each LicenseBean.toCsvRow result under
	 * these columns, so adding, removing or reordering a name here shifts every column after it in
	 * the export.
	 */
	public static String licenseCsvHeader() {
		StringBuilder result = new StringBuilder();
		// Uses the platform line separator, so the header ends with "\r\n" on Windows and "\n"
		// elsewhere, and exported files differ by host.
		String newLine = System.getProperty("line.separator");
		
		// Every column name except the last is followed by a comma.
		result.append("License ID").append(",");
		result.append("Product ID").append(",");
		result.append("License Type").append(",");
		result.append("Valid Product Edition").append(",");
		result.append("Valid Product Version").append(",");
		result.append("Validity Period").append(",");
		result.append("Maintenance Period").append(",");
		result.append("Generation Source").append(",");
		result.append("Generation Date Time").append(",");
		result.append("Deleted").append(",");
		result.append("Quantity").append(",");
		result.append("Allowed Use Count").append(",");
		result.append("Hardware ID").append(",");
		result.append("Registered To").append(",");
		result.append("Full Name").append(",");
		result.append("E-Mail").append(",");
		result.append("Company").append(",");
		result.append("Telephone").append(",");
		result.append("Fax").append(",");
		result.append("Street").append(",");
		result.append("City").append(",");
		result.append("Zip Code").append(",");
		result.append("Country").append(",");
		result.append("Tag 1").append(",");
		result.append("Tag 2").append(",");
		result.append("Tag 3").append(",");
		result.append("Activation Required").append(",");
		result.append("Auto Activations Disabled").append(",");
		result.append("Manual Activations Disabled").append(",");
		result.append("Online Key Lease Disabled").append(",");
		result.append("Deactivations Disabled").append(",");
		result.append("Activation Period").append(",");
		result.append("Allowed Activation Count").append(",");
		result.append("Allowed Deactivation Count").append(",");
		result.append("Dont Keep  Deactivation Records").append(",");
		result.append("IP Blocks").append(",");
		result.append("IP Blocks Allow").append(",");
		result.append("Activation Return").append(",");
		result.append("Reject Modification Key Usage").append(",");
		result.append("Set Generation Time to Activation Time").append(",");
		result.append("Generation Time Offset From Activation Time").append(",");
		result.append("Hardware ID Selection").append(",");
		result.append("Internal Hidden String").append(",");
		result.append("Use Customer Name in Validation").append(",");
		result.append("Use Company Name in Validation").append(",");
		result.append("Floating License Check Period").append(",");
		result.append("Floating License Server Connection Check Period").append(",");
		result.append("Floating Allow Multiple Instances").append(",");
		result.append("Floating Allow Multiple Instance Limit").append(",");
		result.append("Superseded License IDs").append(",");
		result.append("Floating OverUse Percentage").append(",");
		result.append("Floating Allowed IPs").append(",");
		result.append("Max Inactive Period").append(",");
		result.append("Maximum Re-Checks Before Drop").append(",");
		result.append("Don't Keep Released License Usage").append(",");
		result.append("Current Use Count").append(",");
		result.append("Allowed Use Count Limit").append(",");
		result.append("Current Use Time").append(",");
		result.append("Allowed Use Time Limit").append(",");
		result.append("Date Time Check").append(",");
		result.append("NTP Server Check").append(",");
		result.append("NTP Server").append(",");
		result.append("NTP Server Timeout").append(",");
		result.append("Web Server Check").append(",");
		result.append("Web Server").append(",");
		result.append("Web Server Timeout").append(",");
		result.append("Query Local AD Server").append(",");
		result.append("Unsigned Custom Features").append(",");
		result.append("Signed Custom Features").append(",");
		// The last column ends with the line separator instead of a comma, so the line has no
		// trailing empty column.
		result.append("License String").append(newLine);
		
		return result.toString();
	}
	

	/**
	 * Declared final, so subclasses cannot change how the export is assembled. Output is the
	 * license header followed by one toCsvRow result per license whose isDeleted is false. For
	 * example, with five licenses of which two are deleted, the text holds the header and three
	 * rows. Requires the licenses collection to be set, either by ORMLite when the product is
	 * loaded or through setLicenses.
	 */
	public final String exportLicensesCsv() {
		StringBuilder result = new StringBuilder();

		result.append(licenseCsvHeader());
		
		Collection<LicenseBean> exampleProductLicenses = getLicenses();
		// If ORMLite supplied the licenses as a lazy foreign collection, iterating it reads the
		// rows from the database. The loop runs to the end rather than stopping early.
		for (LicenseBean license : exampleProductLicenses) {
			// Deleted licenses are skipped, so they do not appear in the export.
			if (!license.isDeleted())
				result.append(license.toCsvRow());
		}

		return result.toString();
	}


	/**
	 * Same construction as licenseCsvHeader, but for modification keys: 21 comma-separated names
	 * ending with the platform line separator. It is static, so it needs no product instance.
	 */
	public static String modificationKeyCsvHeader() {
		StringBuilder result = new StringBuilder();
		String newLine = System.getProperty("line.separator");
		
		// Column order matters here too, because any rows placed under this header have to list
		// values in the same positions.
		result.append("Modification Key ID").append(",");
		result.append("Product ID").append(",");
		result.append("Key Type").append(",");
		result.append("Dedicated to License ID").append(",");
		result.append("Valid Product Edition").append(",");
		result.append("Valid Product Version").append(",");
		result.append("Validity Period").append(",");
		result.append("Maintenance Period").append(",");
		result.append("Generation Source").append(",");
		result.append("Allowed Usage Count").append(",");
		result.append("Registered To").append(",");
		result.append("Full Name").append(",");
		result.append("E-Mail").append(",");
		result.append("Company").append(",");
		result.append("Telephone").append(",");
		result.append("Fax").append(",");
		result.append("Street").append(",");
		result.append("City").append(",");
		result.append("Zip Code").append(",");
		result.append("Country").append(",");
		// Closes the header line with the line separator instead of a comma, matching the license
		// header's ending.
		result.append("License String").append(newLine);
				
		return result.toString();
	}
}
