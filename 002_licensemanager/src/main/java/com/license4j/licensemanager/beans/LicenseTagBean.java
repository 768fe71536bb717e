package com.license4j.licensemanager.beans;

/**
 * A tag node of the product tree: one of the tag values of a product's licenses, or the
 * " Recycle Bin" node. Not persisted.
 */
public class LicenseTagBean extends BaseBean {

	private long tagID;
	private String tagName;

	public LicenseTagBean(String tagName) {
		// ID is taken from the current time
		this.tagID = System.currentTimeMillis();
		this.tagName = tagName;
	}

	public long getTagID() {
		return tagID;
	}

	public String getTagName() {
		return tagName;
	}

	@Override
	public String toString() {
		return tagName;
	}
}
