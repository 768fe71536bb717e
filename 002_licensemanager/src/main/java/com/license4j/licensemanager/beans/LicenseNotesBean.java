/*
 * Maps one free-text note of a license to the "licensenotes" table through ORMLite and to JSON
 * through Jackson. Each note points back to its license by the indexed licenseID column, and the
 * note text is stored as long text. The setters for the ID and the text report the old and new
 * value through propertySupport.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.log4j.Logger;

/**
 * A note on a license. The ID is stored in the column "a", by which LicenseBean orders the notes.
 */
@DatabaseTable(tableName = "licensenotes")
public class LicenseNotesBean extends BaseBean {

	private static Logger logger = Logger.getRootLogger();

	/**
	 * The primary key is supplied by the bean, not generated by the database, and queries must
	 * name the column "a" rather than noteID.
	 */
	@DatabaseField(id = true, columnName = "a")
	private long noteID;
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "licenseID", index = true)
	@JsonBackReference("LicenseNoteLicense")
	private LicenseBean license;
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String note;

	public LicenseNotesBean() {
		// ID is taken from the current time
		noteID = System.currentTimeMillis();
	}

	public long getNoteID() {
		return noteID;
	}

	public void setNoteID(long noteID) {
		long oldNoteID = this.noteID;
		this.noteID = noteID;
		propertySupport.firePropertyChange("noteID", oldNoteID, this.noteID);
	}

	public LicenseBean getLicense() {
		return license;
	}

	public void setLicense(LicenseBean license) {
		this.license = license;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		String oldNote = this.note;
		this.note = note;
		propertySupport.firePropertyChange("note", oldNote, this.note);
	}
}
