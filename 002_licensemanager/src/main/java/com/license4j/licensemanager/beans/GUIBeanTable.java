package com.license4j.licensemanager.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection state of a dialog's table, for the Swing bindings: the one selected row object and
 * all selected row objects. tableSingleSelected and tableManySelected follow them.
 */
public class GUIBeanTable extends BaseBean {

	private Object selectedObject;
	private ArrayList selectedObjects;
	private boolean tableSingleSelected;
	private boolean tableManySelected;

	public Object getSelectedObject() {
		return selectedObject;
	}

	public void setSelectedObject(Object selectedObject) {
		Object oldSelectedObject = this.selectedObject;
		this.selectedObject = selectedObject;
		propertySupport.firePropertyChange("selectedObject", oldSelectedObject, this.selectedObject);
		updateSelection();
	}

	public ArrayList getSelectedObjects() {
		return selectedObjects;
	}

	public void setSelectedObjects(List selectedObjects) {
		ArrayList oldSelectedObjects = this.selectedObjects;
		if (selectedObjects == null || selectedObjects instanceof ArrayList) {
			this.selectedObjects = (ArrayList) selectedObjects;
		} else {
			this.selectedObjects = new ArrayList(selectedObjects);
		}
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
		tableSingleSelected = selectedObject != null;
		tableManySelected = selectedObject != null || (selectedObjects != null && !selectedObjects.isEmpty());
		propertySupport.firePropertyChange("tableSingleSelected", oldTableSingleSelected, tableSingleSelected);
		propertySupport.firePropertyChange("tableManySelected", oldTableManySelected, tableManySelected);
	}
}
