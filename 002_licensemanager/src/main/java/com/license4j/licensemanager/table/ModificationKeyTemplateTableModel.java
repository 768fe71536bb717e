/*
 * Backs a JTable of modification key templates with four columns. It keeps its own copy of the
 * template beans, and setTemplates refills that copy and notifies listeners. The creation date is
 * formatted from the template ID taken as milliseconds, and a numeric key type code is mapped to a
 * label.
 */
package com.license4j.licensemanager.table;

import com.license4j.licensemanager.beans.ModificationKeyTemplateBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public final class ModificationKeyTemplateTableModel extends AbstractTableModel {

	private final String[] columnNames = { "ID", "Name", "Creation Date", "Key Type" };
	private ArrayList<ModificationKeyTemplateBean> templates;

	/**
	 * The templates are copied, so changes to the passed collection's membership later do not
	 * affect the rows.
	 */
	public ModificationKeyTemplateTableModel(final Collection<ModificationKeyTemplateBean> templatesIn) {
		final Iterator<ModificationKeyTemplateBean> templateIt = templatesIn.iterator();
		templates = new ArrayList<>();
		while (templateIt.hasNext()) {
			templates.add(templateIt.next());
		}
	}

	public final ModificationKeyTemplateBean getTemplateAt(final int rowIndex) {
		return templates.get(rowIndex);
	}

	@Override
	public final int getColumnCount() {
		return 4;
	}

	@Override
	public final int getRowCount() {
		if (!templates.isEmpty()) {
			return templates.size();
		}
		return 0;
	}

	@Override
	public final String getColumnName(final int column) {
		return columnNames[column];
	}

	@Override
	public final Object getValueAt(final int row, final int column) {
		switch (column) {
		case 0:
			return templates.get(row).getTemplateID();
		case 1:
			return templates.get(row).getTemplateName();
		case 2:
			// A new formatter is built on every call for this column, and the template ID is read
			// as a millisecond timestamp.
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return dateFormat.format(templates.get(row).getTemplateID());
		case 3:
			// Only type codes 4 and 5 have labels, and any other code shows as blank.
			switch (templates.get(row).getSelectedKeyType()) {
			case 4:
				return "Basic Key";
			case 5:
				return "Secure Key";
			default:
				return "";
			}
		default:
			return null;
		}
	}

	/**
	 * Clears and refills the same list object, then fires a full data change so the view reloads
	 * every row.
	 */
	public final void setTemplates(final Collection<ModificationKeyTemplateBean> templatesIn) {
		final Iterator<ModificationKeyTemplateBean> templateIt = templatesIn.iterator();
		templates.clear();
		while (templateIt.hasNext()) {
			templates.add(templateIt.next());
		}
		super.fireTableDataChanged();
	}
}
