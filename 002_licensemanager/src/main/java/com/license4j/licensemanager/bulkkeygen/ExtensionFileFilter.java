/*
 * File chooser filter that accepts directories plus files whose names end in a dot and the
 * configured extension.
 */
package com.license4j.licensemanager.bulkkeygen;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class ExtensionFileFilter extends FileFilter {
	private String extension;
	private String description;

	public ExtensionFileFilter(String extension, String description) {
		this.extension=extension;
		this.description=description;
	}
	
	@Override
	public final boolean accept(File f) {
		if(f.isDirectory()){
			return true;
		}
		// Matching is case-sensitive: with extension "txt", "a.txt" passes but "a.TXT" does not.
		return f.getName().endsWith("."+extension);
	}
	
	@Override
	public final String getDescription() {
		return description+" (*."+extension+")";
	}

	public final void setExtension(String extension) {
		this.extension = extension;
	}

	public final void setDescription(String description) {
		this.description = description;
	}
}
