/*
 * Shows license template beans in an eight-column Swing table model. The constructor and
 * setTemplates copy the given collection into an internal list in iteration order, so a model row
 * index is also the list index used by getTemplate and getValueAt. getValueAt turns bean fields
 * into display text, mapping the numeric license type and activation codes to labels. setTemplates
 * replaces the contents and then notifies listeners, so an attached table reloads.
 */
package com.license4j.licensemanager.table;

import com.license4j.licensemanager.beans.LicenseTemplateBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public final class LicenseTemplateTableModel
extends AbstractTableModel {

    /**
     * The header order must match the column cases in getValueAt.
     */
    private final String[] columnNames = {"ID", "Name", "Creation Date", "License Type", "Activation", "Tag 1", "Tag 2", "Tag 3"};
    private ArrayList<LicenseTemplateBean> templates;

    /**
     * The elements are copied rather than the collection kept, so later changes to the caller's
     * collection don't appear until setTemplates is called.
     */
    public LicenseTemplateTableModel(Collection<LicenseTemplateBean> templatesCollection) {
        Iterator iterator = templatesCollection.iterator();

        templates = new ArrayList<>();
        while (iterator.hasNext()) {
            LicenseTemplateBean currentTemplate = (LicenseTemplateBean) iterator.next();
            templates.add(currentTemplate);
        }
    }
    /**
     * row is a model index, so callers working with a sorted JTable must convert view rows first;
     * a row out of range throws IndexOutOfBoundsException.
     */
    public final LicenseTemplateBean getTemplate(int row) {
        return templates.get(row);
    }
    @Override
    public final int getColumnCount() {
        return columnNames.length;
    }


    @Override
    public final int getRowCount() {
        if (!templates.isEmpty()) {
            return templates.size();
        } else {
            return 0;
        }
    }


    @Override
    public final String getColumnName(int col) {
        return columnNames[col];
    }


    @Override
    public final Object getValueAt(int row, int column) {

        switch (column) {
            case 0: {//ID
                return templates.get(row).getTemplateID();
            }
            case 1: {//Name
                return templates.get(row).getTemplateName();
            }
            case 2: {//Creation Time
                // The template ID is formatted as a millisecond timestamp, so the creation date
                // comes from the ID; a new formatter is built on each call.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(templates.get(row).getTemplateID());
            }
            case 3: {//License Type
                // Type codes 1, 2, 4, 5 and 6 have labels; 3 and any other code show "No License
                // Type".
                switch (templates.get(row).getSelectedLicenseType()) {
                    case 1:
                        return "License Text";
                    case 2:
                        return "Floating License Text";
                    case 4:
                        return "Basic License Key";
                    case 5:
                        return "Cryptographic License Key";
                    case 6:
                        return "Online Basic Key";
                    default:
                        return "No License Type";
                }
            }
            case 4: {//Activation
                // When activation is required, return code 1 or 2 picks the label; when it is not
                // required the cell shows "No".
                if (templates.get(row).isActivationRequired()) {
                    if (templates.get(row).getSelectedActivationReturn() == 1) {
                        return "Activation Code";
                    } else if (templates.get(row).getSelectedActivationReturn() == 2) {
                        return "Activation License Text";
                    }
                } else {
                    return "No";
                }
            }
            case 5: {//Tag 1
                return templates.get(row).getTag1();
            }
            case 6: {//Tag 2
                return templates.get(row).getTag2();
            }
            case 7: {//Tag 3
                return templates.get(row).getTag3();
            }
            default: {
                return null;
            }

        }
    }

    /**
     * Clears and refills the same list, then fires a full data-changed event so the row count and
     * every cell are read again.
     */
    public final void setTemplates(Collection<LicenseTemplateBean> templatesCollection) {
        Iterator iterator = templatesCollection.iterator();

        templates.clear();
        while (iterator.hasNext()) {
            LicenseTemplateBean currentTemplate = (LicenseTemplateBean) iterator.next();
            templates.add(currentTemplate);
        }
        super.fireTableDataChanged();
    }

}
