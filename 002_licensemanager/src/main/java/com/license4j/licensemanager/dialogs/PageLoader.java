/*
 * Builds, on a SwingWorker, the wizard pages that follow the license type page for a new template
 * (mode 3) or a license (mode 4), storing each in the wizard's package-private fields and adding
 * it to the card panel under its name. The wizard starts it when its window opens, and done
 * enables Next only afterward, so navigation waits for these pages. A template that already has a
 * name is skipped, since the wizard's constructor built those pages itself.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.panels.CustomFeaturesPanel;
import com.license4j.licensemanager.panels.DateTimeCheckPanel;
import com.license4j.licensemanager.panels.FloatingFeaturesPanel;
import com.license4j.licensemanager.panels.LicenseFeaturesPanel;
import com.license4j.licensemanager.panels.LicenseOnlineKeyFeaturesPanel;
import com.license4j.licensemanager.panels.LicenseInfoPanel;
import com.license4j.licensemanager.panels.LicenseKeyDefaultsPanel;
import com.license4j.licensemanager.panels.LicenseKeyFeaturesPanel;
import com.license4j.licensemanager.panels.OnlineLicenseKeyFeaturesPanel;
import com.license4j.licensemanager.panels.TimeDifferencePage;

import javax.swing.SwingWorker;

final class PageLoader extends SwingWorker<Object, Object> {

	private LicenseTemplateWizard wizard;

	PageLoader(LicenseTemplateWizard wizard) {
		super();
		this.wizard = wizard;
	}

	@Override
	protected final void done() {
		// done runs on the event dispatch thread after doInBackground returns, even when nothing
		// was built.
		wizard.nextButton.setEnabled(true);
	}

	@Override
	protected final Object doInBackground() {
		// With && binding before ||, this is true when template is null or has no name; a template
		// named "Basic" makes the worker build nothing.
		if (wizard.template != null && wizard.template.getTemplateName() == null || wizard.template == null) {
			switch (wizard.mode) {
				case 3 :
					wizard.allowedIPsPage = new FloatingFeaturesPanel(wizard.template);
					wizard.activationTimePage = new LicenseKeyDefaultsPanel(wizard.template);
					wizard.serverOptionsPage = new OnlineLicenseKeyFeaturesPanel(wizard.template);
					wizard.customFeaturesPage = new CustomFeaturesPanel(3, wizard.template);
					wizard.dateTimeSourcePage = new DateTimeCheckPanel(wizard.template);
					wizard.finishInfoPage = new LicenseInfoPanel(3, wizard.template, null);
					wizard.timeDifferencePage = new TimeDifferencePage(wizard.template);
					wizard.activationTimePage = new LicenseKeyDefaultsPanel(wizard.template);
					wizard.cardPanel.add(wizard.timeDifferencePage, wizard.timeDifferencePage.getName());
					wizard.cardPanel.add(wizard.activationTimePage, wizard.activationTimePage.getName());
					wizard.cardPanel.add(wizard.serverOptionsPage, wizard.serverOptionsPage.getName());
					break;
				case 4 :
					wizard.hardwareIdPage = new LicenseKeyFeaturesPanel(wizard.license);
					wizard.onlineKeyPage = new LicenseOnlineKeyFeaturesPanel(wizard.license);
					wizard.quantityPage = new LicenseFeaturesPanel(wizard.license);
					wizard.allowedIPsPage = new FloatingFeaturesPanel(wizard.license);
					wizard.customFeaturesPage = new CustomFeaturesPanel(4, wizard.license);
					wizard.dateTimeSourcePage = new DateTimeCheckPanel(wizard.license);
					wizard.finishInfoPage = new LicenseInfoPanel(4, wizard.license, null);
					wizard.cardPanel.add(wizard.quantityPage, wizard.quantityPage.getName());
					wizard.cardPanel.add(wizard.hardwareIdPage, wizard.hardwareIdPage.getName());
					wizard.cardPanel.add(wizard.onlineKeyPage, wizard.onlineKeyPage.getName());
					break;
			}
			// These four pages are built in both modes, so they are added once after the switch.
			wizard.cardPanel.add(wizard.allowedIPsPage, wizard.allowedIPsPage.getName());
			wizard.cardPanel.add(wizard.customFeaturesPage, wizard.customFeaturesPage.getName());
			wizard.cardPanel.add(wizard.dateTimeSourcePage, wizard.dateTimeSourcePage.getName());
			wizard.cardPanel.add(wizard.finishInfoPage, wizard.finishInfoPage.getName());
		}
		return null;
	}

}
