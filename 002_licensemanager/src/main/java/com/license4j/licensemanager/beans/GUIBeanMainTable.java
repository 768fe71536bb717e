/*
 * Keeps the single selected license and the list of selected licenses in step: each setter fills
 * in the other, then updateSelection recomputes four derived flags and reports each with its old
 * value. The flags have getters only, so they change only through the two selection setters.
 */
package com.license4j.licensemanager.beans;

import java.util.ArrayList;

/**
 * Selection state of the main window's license table, for the menu and toolbar bindings.
 */
public class GUIBeanMainTable extends BaseBean {

	private LicenseBean selectedLicense;
	private ArrayList<LicenseBean> selectedLicenses = new ArrayList<LicenseBean>();
	private boolean tableSingleSelected;
	private boolean tableManySelected;
	private boolean activationRequired;
	private boolean onlineKey;

	public LicenseBean getSelectedLicense() {
		return selectedLicense;
	}

	/**
	 * One license selected (or none for null); the license list then holds just that license.
	 */
	public void setSelectedLicense(LicenseBean selectedLicense) {
		LicenseBean oldSelectedLicense = this.selectedLicense;
		this.selectedLicense = selectedLicense;
		// A fresh list is made instead of clearing the old one, so a list obtained earlier from
		// getSelectedLicenses, or passed to setSelectedLicenses, is not emptied.
		this.selectedLicenses = new ArrayList<LicenseBean>();
		if (selectedLicense != null) {
			this.selectedLicenses.add(selectedLicense);
		}
		propertySupport.firePropertyChange("selectedLicense", oldSelectedLicense, this.selectedLicense);
		updateSelection();
	}

	public ArrayList<LicenseBean> getSelectedLicenses() {
		return selectedLicenses;
	}

	public void setSelectedLicenses(ArrayList<LicenseBean> selectedLicenses) {
		ArrayList<LicenseBean> oldSelectedLicenses = this.selectedLicenses;
		this.selectedLicenses = selectedLicenses;
		// Only a one-item list yields a single license. With two items selectedLicense becomes
		// null, so tableSingleSelected is false while tableManySelected is true. The given list is
		// kept as the same reference, not copied.
		this.selectedLicense = (selectedLicenses != null && selectedLicenses.size() == 1) ? selectedLicenses.get(0) : null;
		propertySupport.firePropertyChange("selectedLicenses", oldSelectedLicenses, this.selectedLicenses);
		updateSelection();
	}

	public boolean isTableSingleSelected() {
		return tableSingleSelected;
	}

	public boolean isTableManySelected() {
		return tableManySelected;
	}

	public boolean isActivationRequired() {
		return activationRequired;
	}

	public boolean isOnlineKey() {
		return onlineKey;
	}

	private void updateSelection() {
		boolean oldTableSingleSelected = tableSingleSelected;
		boolean oldTableManySelected = tableManySelected;
		boolean oldActivationRequired = activationRequired;
		boolean oldOnlineKey = onlineKey;
		// tableManySelected is true for one or more licenses, so a single selection sets both
		// flags. activationRequired and onlineKey read only the single license and are false when
		// several are selected.
		tableSingleSelected = selectedLicense != null;
		tableManySelected = selectedLicenses != null && !selectedLicenses.isEmpty();
		activationRequired = selectedLicense != null && selectedLicense.isActivationRequired();
		onlineKey = selectedLicense != null && selectedLicense.getSelectedLicenseType() == 6;
		propertySupport.firePropertyChange("tableSingleSelected", oldTableSingleSelected, tableSingleSelected);
		propertySupport.firePropertyChange("tableManySelected", oldTableManySelected, tableManySelected);
		propertySupport.firePropertyChange("activationRequired", oldActivationRequired, activationRequired);
		propertySupport.firePropertyChange("onlineKey", oldOnlineKey, onlineKey);
	}
}
