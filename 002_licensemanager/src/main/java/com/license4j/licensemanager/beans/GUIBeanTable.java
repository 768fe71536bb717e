/*
 * updateSelection runs at the end of both setters. It computes both flags from the list alone,
 * never from selectedObject, then reports each with its old value.
 */
package com.license4j.licensemanager.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection state of a dialog's table, for the Swing bindings: the selected row objects and the
 * first of them. Setting either one sets the other. tableSingleSelected is true for exactly one
 * selected row, tableManySelected for one or more.
 */
public class GUIBeanTable extends BaseBean {

	private Object selectedObject;
	private ArrayList selectedObjects = new ArrayList();
	private boolean tableSingleSelected;
	private boolean tableManySelected;

	public Object getSelectedObject() {
		return selectedObject;
	}

	public void setSelectedObject(Object selectedObject) {
		Object oldSelectedObject = this.selectedObject;
		this.selectedObject = selectedObject;
		// A new list is made instead of clearing the old one, so lists handed out earlier keep
		// their contents. A null argument gives an empty list and both flags false.
		this.selectedObjects = new ArrayList();
		if (selectedObject != null) {
			this.selectedObjects.add(selectedObject);
		}
		propertySupport.firePropertyChange("selectedObject", oldSelectedObject, this.selectedObject);
		updateSelection();
	}

	public ArrayList getSelectedObjects() {
		return selectedObjects;
	}

	public void setSelectedObjects(List selectedObjects) {
		ArrayList oldSelectedObjects = this.selectedObjects;
		// The field is typed ArrayList, so an ArrayList or null is kept as the same reference, and
		// any other List is copied into a new ArrayList.
		if (selectedObjects == null || selectedObjects instanceof ArrayList) {
			this.selectedObjects = (ArrayList) selectedObjects;
		} else {
			this.selectedObjects = new ArrayList(selectedObjects);
		}
		// Example: three selected rows set selectedObject to the first row; tableSingleSelected is
		// then false and tableManySelected true.
		this.selectedObject = (this.selectedObjects != null && !this.selectedObjects.isEmpty()) ? this.selectedObjects.get(0) : null;
		propertySupport.firePropertyChange("selectedObjects", oldSelectedObjects, this.selectedObjects);
		updateSelection();
	}

	public boolean isTableSingleSelected() {
		return tableSingleSelected;
	}

	public boolean isTableManySelected() {
		return tableManySelected;
	}

	private void updateSelection() {
		boolean oldTableSingleSelected = tableSingleSelected;
		boolean oldTableManySelected = tableManySelected;
		tableSingleSelected = selectedObjects != null && selectedObjects.size() == 1;
		tableManySelected = selectedObjects != null && !selectedObjects.isEmpty();
		propertySupport.firePropertyChange("tableSingleSelected", oldTableSingleSelected, tableSingleSelected);
		propertySupport.firePropertyChange("tableManySelected", oldTableManySelected, tableManySelected);
	}
}
