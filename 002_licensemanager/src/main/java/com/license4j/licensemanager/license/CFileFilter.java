/*
 * A Swing file-chooser filter that shows every directory and any file whose name ends in a dot
 * plus the configured extension, and labels itself with the description followed by that pattern.
 */
package com.license4j.licensemanager.license;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class CFileFilter
        extends FileFilter {

    private String descriptionText;
    private String extension;

    public CFileFilter(String parExt, String parDescr) {
        extension = parExt;
        descriptionText = parDescr;
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        String name = f.getName();

        // The match is case-sensitive and needs the dot: with extension "lic", "a.lic" passes but
        // "a.LIC" and "alic" do not.
        return name.endsWith("." + extension);
    }

    @Override
    public String getDescription() {
        return descriptionText + " (*." + extension + ")";
    }

    public String getEx() {
        return extension;
    }

    public void setEx(String parEx) {
        extension = parEx;
    }

    public String getDescr() {
        return descriptionText;
    }

    public void setDescr(String parDescr) {
        descriptionText = parDescr;
    }
}
