/*
 * Shows a read-only HTML summary in a scrollable editor pane, either of one license template
 * (panel type 3) or of one or more licenses (panel type 4). Each time the panel is shown or gets a
 * child component, buildReport starts a SwingWorker. Its background method builds the HTML in a
 * StringBuilder, picking rows by license type, activation settings and custom-feature strings, and
 * hands each license to appendLicenseInfo. The worker then sets the editor text and uses regex
 * substitutions on the same markup to derive a standalone page, which it stores in htmlReport for
 * getHtmlReport. The worker reads the fields the constructor sets, so the constructor must finish
 * before any build runs.
 */
package com.license4j.licensemanager.panels;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ModificationKeyUsageBean;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public final class LicenseInfoPanel extends JPanel {
	/**
	 * The shared root logger; the worker logs any exception from building the report here.
	 */
	private final static Logger logger = Logger.getRootLogger();
	/**
	 * Set only when panelType is 4 and the object passed in is non-null. The report uses it only
	 * when licenses is null.
	 */
	private LicenseBean license;
	/**
	 * Set only when panelType is 3 and the object is non-null. If it is absent, the template
	 * branch fails, and doInBackground catches and logs the exception.
	 */
	private LicenseTemplateBean template;
	/**
	 * 3 builds the template report and 4 builds the license report. Any other value produces an
	 * empty document, which is still pushed to the editor and post-processed.
	 */
	private int panelType;
	/**
	 * When non-null, this list takes precedence over license: every entry is rendered in order,
	 * numbered from 1 in its heading.
	 */
	private ArrayList<LicenseBean> licenses;

	/**
	 * The exported-page form of the last report built. It is null until the first build finishes,
	 * and each rebuild replaces it.
	 */
	private String htmlReport;
	/**
	 * A non-editable HTML view. Its width at build time decides the width of the label column in
	 * the generated style sheet.
	 */
	private JEditorPane editorPane;
	/**
	 * The titled container around the scroll pane. Its border title changes with the panel type.
	 */
	private JPanel infoPanel;
	private JScrollPane scrollPane;

	/**
	 * The object is cast according to panelType, so a bean of the wrong class throws
	 * ClassCastException here. A null object leaves both template and license null. No report is
	 * built in the constructor; building happens only from the listeners registered below.
	 */
	public LicenseInfoPanel(final int panelType, final Object object, final ArrayList<LicenseBean> licenses) {
		if (object != null) {
			switch (panelType) { //3:Template, 4:License
			case 3:
				template = (LicenseTemplateBean)object;
				break;
			case 4:
				license = (LicenseBean)object;
				break;
			}
		}
		this.panelType = panelType;
		this.licenses = licenses;

		// A final alias that lets the anonymous listener classes call the private buildReport on
		// this instance.
		final LicenseInfoPanel panel = this;

		// The components are created before the listeners and layouts below refer to them.
		panel.infoPanel = new JPanel();
		panel.scrollPane = new JScrollPane();
		panel.editorPane = new JEditorPane();
		
		// The component name matches the placeholder border title. Panel types 3 and 4 replace
		// that title further down.
		this.setName("Finish Information");
		// Rebuilds the report on every show, so it reflects changes to the beans made after
		// construction. Each show starts a new worker and a new progress dialog.
		this.addComponentListener(new ComponentAdapter() {
			public final void componentShown(final ComponentEvent event) {
				panel.buildReport();
			}
		});
		// Also rebuilds whenever any child component is added to this panel. As a result, one
		// panel may start several workers over its lifetime.
		this.addContainerListener(new ContainerAdapter() {
			public final void componentAdded(ContainerEvent event) {
				panel.buildReport();
			}
		});
		panel.infoPanel.setBorder(BorderFactory.createTitledBorder("Finish Information"));
		
		panel.editorPane.setEditable(false);
		// The HTML content type is what makes the editor render the generated markup as styled
		// tables rather than as raw text.
		panel.editorPane.setContentType("text/html");
		
		panel.scrollPane.setViewportView(panel.editorPane);
		
		// The scroll pane fills the titled panel between standard container gaps. 518 and 224 are
		// its preferred width and height, and Short.MAX_VALUE lets it stretch with the window.
		GroupLayout infoPanelLayout = new GroupLayout(panel.infoPanel);
		panel.infoPanel.setLayout(infoPanelLayout);
		infoPanelLayout.setHorizontalGroup(
			infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(infoPanelLayout.createSequentialGroup()
			.addContainerGap()
			.addComponent(panel.scrollPane, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
			.addContainerGap())
			);
		infoPanelLayout.setVerticalGroup(
			infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(infoPanelLayout.createSequentialGroup()
			.addContainerGap()
			.addComponent(panel.scrollPane, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
			.addContainerGap())
			);
		// The outer layout lets infoPanel stretch in both directions to fill this panel, with
		// container gaps on each side.
		GroupLayout mainlayout = new GroupLayout(panel);
		panel.setLayout(mainlayout);
		mainlayout.setHorizontalGroup(
			mainlayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(mainlayout.createSequentialGroup()
			.addContainerGap()
			.addComponent(panel.infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addContainerGap())
			);
		mainlayout.setVerticalGroup(
			mainlayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(mainlayout.createSequentialGroup()
			.addContainerGap()
			.addComponent(panel.infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addContainerGap())
			);

		// Only types 3 and 4 get a specific title; any other panelType keeps the placeholder set
		// earlier.
		switch (panelType) {
		case 3:
			infoPanel.setBorder(BorderFactory.createTitledBorder("Template Information"));
			break;
		case 4:
			infoPanel.setBorder(BorderFactory.createTitledBorder("License Information"));
			break;
		}
		// Attaches the main frame's shared text context-menu listener to the report view.
		editorPane.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
	}

	/**
	 * Returns whatever the background worker last stored: null before the first build completes,
	 * and possibly an older report while a rebuild is still running.
	 */
	public final String getHtmlReport() {
		return htmlReport;
	}
	// Formats a millisecond duration as HH:mm:ss
	private static String formatDuration(final long milis) {
		// Only whole seconds count, because integer division drops the milliseconds. Example:
		// 3,725,000 ms gives 3725 s, hours 1, secondsLeft 125, minutes 2 and seconds 5, which
		// prints "01:02:05".
		final long totalSecs = milis / 1000;
		final int hours = (int)totalSecs / 3600;
		final int secondsLeft = (int)totalSecs - hours * 3600;
		final int minutes = secondsLeft / 60;
		final int seconds = secondsLeft - minutes * 60;

		String formattedTime = "";
		// Each part is zero-padded to at least two digits. Hours have no upper bound, so
		// 360,000,000 ms prints "100:00:00".
		if (hours < 10)
			formattedTime += "0";
		formattedTime += hours + ":";

		if (minutes < 10)
			formattedTime += "0";
		formattedTime += minutes + ":";

		if (seconds < 10)
			formattedTime += "0";
		formattedTime += seconds;

		return formattedTime;
	}
	/**
	 * Each call creates its own dialog and worker. The dialog is made visible only for lists of
	 * more than five licenses, but done() hides it in every case.
	 */
	private void buildReport() {
		final ProgressDialog progressDialog = new ProgressDialog(null);

		SwingWorker<Void, Void> sw0 = new SwingWorker<Void, Void>() {

			// Runs on the event dispatch thread after doInBackground returns, hiding the dialog
			// whether or not it was ever shown.
			protected final void done() {
				progressDialog.setVisible(false);
			}
			// Builds the HTML report in the background.
			public final Void doInBackground() {
				// Every exception from building is caught below and only logged. If the failure
				// happens before the text is set, the editor keeps its previous content and
				// htmlReport is left unchanged.
				try {
					StringBuilder reportBuilder = new StringBuilder();
					switch (panelType) {
					case 3:
						// Both report kinds begin with the same style block: full-width collapsed
						// tables, grey data cells, and a td1 class for the label column.
						reportBuilder.append("<html><head><style type='text/css'>TABLE {width:100%;margin:10px;font-family:Verdana;font-size:11pt;border-collapse:collapse;}TH {text-align:left;font-size:12pt;margin-top:10px;}TR {border-bottom:0px solid gray;}");
						// A width above zero means the editor has already been laid out, and the
						// narrower 175px label column is used. Before the first layout, the label
						// column is 250px wide.
						if(editorPane.getWidth() > 0)
						{
							reportBuilder.append(".td1 {font-weight:normal;white-space:nowrap;width:175px;}");
						}
						else
						{
							reportBuilder.append(".td1 {font-weight:normal;white-space:nowrap;width:250px;}");
						}
						reportBuilder.append("TD {background-color:#e6e6e6;margin:1px;padding-left:2px;}PRE {margin:0px;padding:0px;}</style></head><body>");

						//BASIC TEMPLATE INFO BEGINS
						reportBuilder.append("<table>");
						reportBuilder.append("<tr><th colspan=\"2\">Template Information</th></tr>");
						// The template's fields are concatenated into the markup as stored.
						reportBuilder.append("<tr><td class='td1'>ID</td><td>" + template.getTemplateID() + "</td></tr>");
						reportBuilder.append("<tr><td class='td1'>Name</td><td>" + template.getTemplateName() + "</td></tr>");
						final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						reportBuilder.append("<tr><td class='td1'>Generation Date Time</td><td>" + format.format(template.getTemplateID()) + "</td></tr>");

						//LICENSE INFORMATION BASIC BEGINS
						reportBuilder.append("<tr><th colspan=\"2\">License Information</th></tr>");
						// The label cell opens the row, and each type branch below closes it with
						// the type name. Types 1, 2, 4, 5 and 6 have branches; other values add no
						// type name.
						reportBuilder.append("<tr><td class='td1'>License Type</td>");
						// For types 1 and 2, a validity or maintenance period of zero prints as an
						// empty cell rather than 0. A null generation offset prints as "0 hours".
						if(template.getSelectedLicenseType() == 1)
						{
							reportBuilder.append("<td>License Text</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>" + (template.getProduct().getProductIDString() != null? (template.getProduct().getProductIDString()):"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>" + (template.getValidProductEdition() != null? template.getValidProductEdition():"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>" + (template.getValidProductVersion() != null? template.getValidProductVersion():"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Validity Period</td><td>" + (template.getValidityPeriod() != 0? template.getValidityPeriod():"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>" + (template.getMaintenancePeriod() != 0?template.getMaintenancePeriod():"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Generation Time Offset from Current Time</td><td>" + (template.getGenerationDateTime() != null?template.getGenerationDateTime():"0") + " hours</td></tr>");
						}
						else if(template.getSelectedLicenseType() == 2)
						{
							reportBuilder.append("<td>Floating License Text</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>" + (template.getProduct().getProductIDString() != null? (template.getProduct().getProductIDString()):"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>" + (template.getValidProductEdition() != null? template.getValidProductEdition():"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>" + (template.getValidProductVersion() != null? template.getValidProductVersion():"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Validity Period</td><td>" + (template.getValidityPeriod() != 0?template.getValidityPeriod():"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>" + (template.getMaintenancePeriod() != 0?template.getMaintenancePeriod():"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Generation Time Offset from Current Time</td><td>" + (template.getGenerationDateTime() != null?template.getGenerationDateTime():"0") + " hours</td></tr>");
						}
						else if(template.getSelectedLicenseType() == 4)
						{
							// Key types 4 and 5 show the internal hidden string. When it is null
							// they fall back to the product ID, which requires the template to
							// have a product.
							reportBuilder.append("<td>Basic License Key</td></tr>");
							if(template.getInternalHiddenString() == null)
							{
								reportBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>" + template.getProduct().getProductID() + "</td></tr>");
							}
							else
							{
								reportBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>" + template.getInternalHiddenString() + "</td></tr>");
							}
							reportBuilder.append("<tr><td class='td1'>Use Customer Name in Validation</td><td>" + template.isUseCustomerNameValidation() + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Use Company Name in Validation</td><td>" + template.isUseCompanyNameValidation() + "</td></tr>");
						}
						else if(template.getSelectedLicenseType() == 5)
						{
							reportBuilder.append("<td>Cryptographically Secure License Key</td></tr>");
							if(template.getInternalHiddenString() == null)
							{
								reportBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>" + template.getProduct().getProductID() + "</td></tr>");
							}
							else
							{
								reportBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>" + template.getInternalHiddenString() + "</td></tr>");
							}
							reportBuilder.append("<tr><td class='td1'>Use Customer Name in Validation</td><td>" + template.isUseCustomerNameValidation() + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Use Company Name in Validation</td><td>" + template.isUseCompanyNameValidation() + "</td></tr>");
						}
						else if(template.getSelectedLicenseType() == 6)
						{
							// Type 6 shows usage limits in place of a hidden string. Allowed use
							// time is multiplied by 60,000, so it is read as minutes: 90 becomes
							// 5,400,000 ms and prints "01:30:00".
							reportBuilder.append("<td>Online Basic Key Floating Over Internet</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>" + (template.getValidProductEdition() != null? template.getValidProductEdition():"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>" + (template.getValidProductVersion() != null? template.getValidProductVersion():"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Validity Period</td><td>" + (template.getValidityPeriod() != 0?template.getValidityPeriod():"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>" + (template.getMaintenancePeriod() != 0?template.getMaintenancePeriod():"") + "</td></tr>");
							reportBuilder.append("<td>Allowed Use Count</td><td>" + template.getAllowedUseCount() + "</td></tr>");
							reportBuilder.append("<td>Allowed Use Time</td><td>" + formatDuration(template.getAllowedUseTimeLimit() * 60L * 1000L) + "</td></tr>");
							reportBuilder.append("<td>Max Inactive Period</td><td>" + template.getMaxInactivePeriod() + "</td></tr>");
							reportBuilder.append("<td>Maximum Re-Check Count</td><td>" + template.getServerMaximumReCheck() + "</td></tr>");
							reportBuilder.append("<td>Don't Keep Released License Usage</td><td>" + template.isDkookur() + "</td></tr>");
						}						
						// Activation rows are emitted only when the template has a product and the
						// type is neither 2 nor 6.
						if(template != null && template.getProduct() != null && template.getSelectedLicenseType() != 2 && template.getSelectedLicenseType() != 6)
						{
							//LICENSE ACTIVATION FEATURE INFO BEGINS
							reportBuilder.append("<tr><th colspan=\"2\">Activation Information</th></tr>");
							// The remaining activation rows appear only when activation is
							// required; otherwise this single true/false row is the whole section.
							reportBuilder.append("<tr><td class='td1'>Activation Required</td><td>" + template.isActivationRequired() + "</td></tr>");
							if(template.isActivationRequired())
							{
								reportBuilder.append("<tr><td class='td1'>Activation Period</td><td>" +  template.getActivationPeriod() + "</td></tr>");
								// A zero activation coefficient is displayed as 1, while a zero
								// deactivation coefficient further down is displayed as 0.
								reportBuilder.append("<tr><td class='td1'>Allowed Activation Number Coefficient</td><td>" + (template.getActivationCoefficient() != 0?template.getActivationCoefficient():"1") + "</td></tr>");
								// When isDkdr is set, the deactivation coefficient row is omitted,
								// because only the flag itself is printed.
								if(template.isDkdr())
								{
									reportBuilder.append("<tr><td class='td1'>Don't Keep Deactivation Records</td><td>true</td></tr>");
								}
								else
								{
									reportBuilder.append("<tr><td class='td1'>Don't Keep Deactivation Records</td><td>false</td></tr>");
									reportBuilder.append("<tr><td class='td1'>Allowed Deactivation Number Coefficient</td><td>" + (template.getDeactivationCoefficient() != 0?template.getDeactivationCoefficient():"0") + "</td></tr>");
								}
								reportBuilder.append("<tr><td class='td1'>Activation Return Type</td><td>" + template.getActivationReturn() + "</td></tr>");
								// Both checks for activation return type 2 gate separate rows. The
								// activation-time offset row is added only when generation time is
								// tied to activation time.
								if(template.getSelectedActivationReturn() == 2)
								{
									reportBuilder.append("<tr><td class='td1'>Reject Modification Key Usage</td><td>" + template.isRejectModificationKeyUsage() + "</td></tr>");
								}
								if(template.getSelectedActivationReturn() == 2)
								{
									reportBuilder.append("<tr><td class='td1'>Set Generation Time to Activation Time</td><td>" + template.isGenerationTimetoActivation() + "</td></tr>");
									if(template.isGenerationTimetoActivation())
									{
										reportBuilder.append("<tr><td class='td1'>Generation Time Offset from Activation Time</td><td>" + template.getGenerationTimetoActivationOffset() + " hours</td></tr>");
									}
								}

								reportBuilder.append("<tr><td class='td1'>Hardware ID Selection</td><td>");
								int hardwareIDSelection = template.getSelectedHardwareIDSelection();
								String hardwareIDText = "";
								// The selection is an integer whose decimal digits pick hardware
								// components, and 99 means a custom ID. A negative value joins the
								// names with OR, a positive one with AND. Names always come out in
								// the order 1, 2, 3, 4 regardless of digit order; a repeated digit
								// adds its name once, and digits other than 1 to 4 add nothing.
								// Example: 213 gives "Hostname AND Ethernet Address AND Disk
								// Volume UUID", and -42 gives "Ethernet Address OR Disk Serial".
								if(hardwareIDSelection == 99)
								{
									hardwareIDText = "Custom Hardware ID";
								}
								else
								{
									String logicalOperator = " AND ";
									if(hardwareIDSelection < 0)
									{
										logicalOperator = " OR ";
										// The sign is removed so that String.valueOf yields only
										// digits for the searches below.
										hardwareIDSelection = -hardwareIDSelection;
									}
									String hWDependentInfoActivation = String.valueOf(hardwareIDSelection);
									if(hWDependentInfoActivation.indexOf("1") != -1)
									{
										hardwareIDText = "Hostname";
									}
									if(hWDependentInfoActivation.indexOf("2") != -1)
									{
										// The operator is inserted only after a first name exists,
										// so a single selected component prints without any
										// operator.
										if(hardwareIDText.length() > 0)
										{
											hardwareIDText = hardwareIDText + logicalOperator + "Ethernet Address";
										}
										else
										{
											hardwareIDText = "Ethernet Address";
										}
									}
									if(hWDependentInfoActivation.indexOf("3") != -1)
									{
										if(hardwareIDText.length() > 0)
										{
											hardwareIDText = hardwareIDText + logicalOperator + "Disk Volume UUID";	
										}
										else
										{
											hardwareIDText = "Disk Volume UUID";
										}
									}
									if(hWDependentInfoActivation.indexOf("4") != -1)
									{
										if(hardwareIDText.length() > 0)
										{
											hardwareIDText = hardwareIDText + logicalOperator + "Disk Serial";	
										}
										else
										{
											hardwareIDText = "Disk Serial";
										}
									}
								}
								// An empty result, for example a selection of 0 or 5, still closes
								// the row with an empty cell.
								reportBuilder.append(hardwareIDText + "</td></tr>");
								// The label is the inverse of the flag: disabled auto
								// deactivations print as "Deactivations Allowed: false".
								if(template.isDisableAutoDeactivations())
									reportBuilder.append("<tr><td class='td1'>Deactivations Allowed</td><td>false</td></tr>");
								else
									reportBuilder.append("<tr><td class='td1'>Deactivations Allowed</td><td>true</td></tr>");
								// The outer check already excludes types 2 and 6, so here this
								// means key types such as 4 and 5. They repeat the product rows
								// inside the activation section.
								if(template.getSelectedLicenseType() > 3)
								{
									reportBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>" + (template.getProduct().getProductIDString() != null? (template.getProduct().getProductIDString()):"") + "</td></tr>");
									reportBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>" + (template.getValidProductEdition() != null? template.getValidProductEdition():"") + "</td></tr>");
									reportBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>" + (template.getValidProductVersion() != null? template.getValidProductVersion():"") + "</td></tr>");
									reportBuilder.append("<tr><td class='td1'>Validity Period</td><td>" + (template.getValidityPeriod() != 0?template.getValidityPeriod():"") + "</td></tr>");
									reportBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>" + (template.getMaintenancePeriod() != 0?template.getMaintenancePeriod():"") + "</td></tr>");
								}
							}
						}
						//FLOATING LICENSE VERIFICATION INFO BEGINS
						if(template.getSelectedLicenseType() == 2)
						{
							// The floating section is for type 2 only. The multiple-instances cell
							// is left open so an optional maximum note can follow before the cell
							// is closed.
							reportBuilder.append("<tr><th colspan=\"2\">Floating License Features</th></tr>");
							reportBuilder.append("<tr><td class='td1'>License Check Period</td><td>" + template.getFloatingLicenseCheckPeriod() + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>License Server Connection Check Period</td><td>" + template.getFloatingLicenseServerConnectionCheckPeriod() + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Allow Multiple Instances for Same User on Same Host</td><td>" + template.isFloatingAllowMultipleInstances());
							if(template.isFloatingAllowMultipleInstances())
							{
								// A limit of zero or less is reported as unlimited; a positive
								// limit is shown as the maximum.
								if(template.getFloatingAllowMultipleInstanceLimit() > 0)
									reportBuilder.append(" (max: " + template.getFloatingAllowMultipleInstanceLimit() + ")");
								else
									reportBuilder.append(" (max: unlimited)");
							}
							reportBuilder.append("</td></tr>");
							// The template prints the over-use percentage as a bare number; the
							// license report appends a percent sign.
							reportBuilder.append("<tr><td class='td1'>Allowed OverUse Percentage</td><td>" + template.getFloatingOverUsePercent() + "</td></tr>");
							if(template.isRejectFloatingLicenseOnVirtual())
								reportBuilder.append("<tr><td class='td1'>Reject Install on Virtual Systems</td><td>true</td></tr>");
							else
								reportBuilder.append("<tr><td class='td1'>Reject Install on Virtual Systems</td><td>false</td></tr>");
						}
						// For types above 3 with activation return type 2, this lists product
						// rows, custom features and date-time settings. It does not depend on
						// activation being required.
						if(template.getSelectedLicenseType() > 3 && template.getSelectedActivationReturn() == 2)
						{
							reportBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>" + (template.getProduct().getProductIDString() != null? (template.getProduct().getProductIDString()):"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>" + (template.getValidProductEdition() != null? template.getValidProductEdition():"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>" + (template.getValidProductVersion() != null? template.getValidProductVersion():"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Validity Period</td><td>" + (template.getValidityPeriod() != 0?template.getValidityPeriod():"") + "</td></tr>");
							reportBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>" + (template.getMaintenancePeriod() != 0?template.getMaintenancePeriod():"") + "</td></tr>");

							if(template.getSignedCustomFeatures() != null)
							{
								// Feature strings of length 0 or 1 are skipped entirely, so they
								// produce no section header.
								if(template.getSignedCustomFeatures().length() > 1)
								{
									reportBuilder.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");
									// Each ';'-separated token is split on '='. Only a token with
									// exactly one '=' keeps its value. A literal "null" in any
									// case, a token with no '=', or one with several '=' maps to
									// an empty value. The map keeps the last value for a repeated
									// key, and the sorted key list makes rows alphabetical.
									// Example: "b=2;a=null;c" gives a="", b="2", c="".
									final HashMap<String, String> beansHashMap = new HashMap<String, String>();
									String keyValuePair[];
									StringTokenizer tokenizer = new StringTokenizer(template.getSignedCustomFeatures(), ";");
									while(tokenizer.hasMoreElements())
									{
										keyValuePair = tokenizer.nextToken().split("=");
										String value = "";
										if(keyValuePair.length == 2)
										{
											if(keyValuePair[1].compareToIgnoreCase("null") == 0)
											{
												keyValuePair[1] = "";
											}
											else
												value = keyValuePair[1];
										}
										beansHashMap.put(keyValuePair[0], value);
									}
									// The keys are copied into a list because HashMap iteration
									// order is unspecified; sorting gives a stable, alphabetical
									// row order.
									final List<String> keys = new ArrayList<String>(beansHashMap.keySet());
									Collections.sort(keys);
									for (final String key : keys) {
										reportBuilder.append("<tr><td class='td1'>" + key + "</td><td>" +  beansHashMap.get(key) + "</td></tr>");
									}
								}
							}
							
							if(template.getUnsignedCustomFeatures() != null)
							{
								if(template.getUnsignedCustomFeatures().length() > 1)
								{
									reportBuilder.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");
									// Unsigned features use the same key=value parsing, blanking
									// of "null" and alphabetical ordering as the signed ones, with
									// no quantity-suffix rewrite.
									final HashMap<String, String> beansHashMap = new HashMap<String, String>();
									String keyValuePair[];
									StringTokenizer tokenizer = new StringTokenizer(template.getUnsignedCustomFeatures(), ";");
									while(tokenizer.hasMoreElements())
									{
										keyValuePair = tokenizer.nextToken().split("=");
										String value = "";
										if(keyValuePair.length == 2)
										{
											if(keyValuePair[1].compareToIgnoreCase("null") == 0)
											{
												keyValuePair[1] = "";
											}
											else
												value = keyValuePair[1];
										}
										beansHashMap.put(keyValuePair[0], value);
									}
									final List<String> keys = new ArrayList<String>(beansHashMap.keySet());
									Collections.sort(keys);
									for (final String key : keys) {
										reportBuilder.append("<tr><td class='td1'>" + key + "</td><td>" +  beansHashMap.get(key) + "</td></tr>");
									}
								}
							}
							
							//DATE TIME CHECK SETTINGS BEGINS
							reportBuilder.append("<tr><th colspan=\"2\">Date Time Check Settings</th></tr>");
							// NTP and web-server rows appear only when their checks are enabled.
							// The Active Directory row is written only when its flag is set, so
							// its value cell always reads true.
							reportBuilder.append("<tr><td class='td1'>Online Date Time Check</td><td>" + template.getDateTimeCheck() + "</td></tr>");
							if(template.isNtpServerCheck())
							{
								reportBuilder.append("<tr><td class='td1'>NTP Server</td><td>" + template.getNtpServer() + "</td></tr>");
								reportBuilder.append("<tr><td class='td1'>NTP Server Timeout</td><td>" + template.getNtpServerTimeout() + "</td></tr>");
							}

							if(template.isWebServerCheck())
							{
								reportBuilder.append("<tr><td class='td1'>Web Server</td><td>" + template.getWebServer() + "</td></tr>");
								reportBuilder.append("<tr><td class='td1'>Web Server Timeout</td><td>" + template.getWebServerTimeout() + "</td></tr>");
							}

							if(template.isQueryLocalADServer())
							{
								reportBuilder.append("<tr><td class='td1'>Query Local Active Directory Server</td><td>" + (template.isQueryLocalADServer()) + "</td></tr>");
							}
						}
						// Types below 3 (1 and 2) and type 6 get the feature and date-time
						// sections here. Types 4 and 5 get them only through the activation-return
						// branch above.
						if(template.getSelectedLicenseType() < 3 || template.getSelectedLicenseType() == 6)
						{
							if(template.getSignedCustomFeatures() != null)
							{
								if(template.getSignedCustomFeatures().length() > 1)
								{
									reportBuilder.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");
									final HashMap<String, String> beansHashMap = new HashMap<String, String>();
									String keyValuePair[];
									StringTokenizer tokenizer = new StringTokenizer(template.getSignedCustomFeatures(), ";");
									while(tokenizer.hasMoreElements())
									{
										keyValuePair = tokenizer.nextToken().split("=");
										String value = "";
										if(keyValuePair.length == 2)
										{
											if(keyValuePair[1].compareToIgnoreCase("null") == 0)
											{
												keyValuePair[1] = "";
											}
											else
												value = keyValuePair[1];
										}
										// For floating templates, a value containing the "-CSFQTY"
										// marker is split around it; 7 is the marker's length.
										// Example: "ABC-CSFQTY5" becomes "ABC | Coefficient: 5".
										if(template.getSelectedLicenseType() == 2)
										{
											if(value.contains("-CSFQTY"))
												value = (value.substring(0, value.indexOf("-CSFQTY")) + " | Coefficient: " + value.substring(value.indexOf("-CSFQTY") + 7, value.length()));
										}
										beansHashMap.put(keyValuePair[0], value);
									}
									final List<String> keys = new ArrayList<String>(beansHashMap.keySet());
									Collections.sort(keys);
									for (final String key : keys) {
										reportBuilder.append("<tr><td class='td1'>" + key + "</td><td>" +  beansHashMap.get(key) + "</td></tr>");
									}
								}
							}
							
							if(template.getUnsignedCustomFeatures() != null)
							{
								if(template.getUnsignedCustomFeatures().length() > 1)
								{
									reportBuilder.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");
									final HashMap<String, String> beansHashMap = new HashMap<String, String>();
									String keyValuePair[];
									StringTokenizer tokenizer = new StringTokenizer(template.getUnsignedCustomFeatures(), ";");
									while(tokenizer.hasMoreElements())
									{
										keyValuePair = tokenizer.nextToken().split("=");
										String value = "";
										if(keyValuePair.length == 2)
										{
											if(keyValuePair[1].compareToIgnoreCase("null") == 0)
											{
												keyValuePair[1] = "";
											}
											else
												value = keyValuePair[1];
										}
										beansHashMap.put(keyValuePair[0], value);
									}
									final List<String> keys = new ArrayList<String>(beansHashMap.keySet());
									Collections.sort(keys);
									for (final String key : keys) {
										reportBuilder.append("<tr><td class='td1'>" + key + "</td><td>" +  beansHashMap.get(key) + "</td></tr>");
									}
								}
							}
							
							//DATE TIME CHECK SETTINGS BEGINS
							reportBuilder.append("<tr><th colspan=\"2\">Date Time Check Settings</th></tr>");
							// This date-time block matches the one in the activation-return
							// branch. A template that meets both conditions, such as type 6 with
							// return type 2, gets the section twice.
							reportBuilder.append("<tr><td class='td1'>Online Date Time Check</td><td>" + template.getDateTimeCheck() + "</td></tr>");
							if(template.isNtpServerCheck())
							{
								reportBuilder.append("<tr><td class='td1'>NTP Server</td><td>" + template.getNtpServer() + "</td></tr>");
								reportBuilder.append("<tr><td class='td1'>NTP Server Timeout</td><td>" + template.getNtpServerTimeout() + "</td></tr>");
							}

							if(template.isWebServerCheck())
							{
								reportBuilder.append("<tr><td class='td1'>Web Server</td><td>" + template.getWebServer() + "</td></tr>");
								reportBuilder.append("<tr><td class='td1'>Web Server Timeout</td><td>" + template.getWebServerTimeout() + "</td></tr>");
							}

							if(template.isQueryLocalADServer())
							{
								reportBuilder.append("<tr><td class='td1'>Query Local Active Directory Server</td><td>" + (template.isQueryLocalADServer()) + "</td></tr>");
							}
						}
						reportBuilder.append("</table></body></html>");
						break;
					case 4:
						reportBuilder.append("<html><head><style type='text/css'>TABLE {width:100%;margin:10px;font-family:Verdana;font-size:11pt;border-collapse:collapse;}TH {text-align:left;font-size:12pt;margin-top:10px;}TR {border-bottom:0px solid gray;}");
						// The license report uses the same style block and width rule as the
						// template report, so the exported rewrites below apply to both.
						if(editorPane.getWidth() > 0)
						{
							reportBuilder.append(".td1 {font-weight:normal;white-space:nowrap;width:175px;}");
						}
						else
						{
							reportBuilder.append(".td1 {font-weight:normal;white-space:nowrap;width:250px;}");
						}
						reportBuilder.append("TD {background-color:#e6e6e6;margin:1px;padding-left:2px;}PRE {margin:0px;padding:0px;}</style></head><body>");
						// With a license list, a count header comes first, then one numbered table
						// per license. Line breaks separate the tables, with none after the last
						// one.
						if(licenses != null)
						{
							// An empty list still prints the header with a count of 0 and no
							// license tables.
							reportBuilder.append("<table><th colspan=\"2\" style=\"font-size:12pt;\">NUMBER OF SELECTED LICENSES: " + licenses.size() + "</th></tr></table>");
							for(int i=0;i<licenses.size();i++)
							{
								appendLicenseInfo(reportBuilder, licenses.get(i), i);
								if(i < licenses.size() - 1)
									reportBuilder.append("<br>");
							}
						}
						else
						{
							// -1 tells appendLicenseInfo to leave the number out of the heading.
							// This path requires license to be non-null.
							appendLicenseInfo(reportBuilder, license, -1);
						}
						reportBuilder.append("</body></html>");
						break;
					}
					// Setting the caret to 0 scrolls the view back to the top after the text is
					// replaced.
					editorPane.setText(reportBuilder.toString());
					editorPane.setCaretPosition(0);
					// The exported form is derived from the same markup by regex substitution.
					// None of the patterns or replacements contain regex or group-reference
					// metacharacters, so they act as literal text.
					htmlReport = reportBuilder.toString();
					htmlReport = htmlReport.replaceFirst("<html>", "<!DOCTYPE HTML><html lang=\"en\">");
					// replaceFirst matches the first "TABLE", which is the selector at the start
					// of the style block, so the .mb rule is inserted just before it.
					htmlReport = htmlReport.replaceFirst("TABLE", ".mb {margin:50px;}TABLE");
					// Adds a page title and a UTF-8 content-type meta tag. The in-editor markup
					// carries neither.
					htmlReport = htmlReport.replaceFirst("<head>", "<head><title>License List</title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
					// Each report has exactly one body tag, so the .mb div wraps the whole body
					// and gives the page its 50px margin.
					htmlReport = htmlReport.replaceAll("<body>", "<body><div class=\"mb\">");
					htmlReport = htmlReport.replaceAll("</body>", "</div></body>");
					// Headings swap their top margin for padding, and cells get a 3px white border
					// so they appear separated on the exported page.
					htmlReport = htmlReport.replaceAll("margin-top:10px", "padding:20px 0px 10px 0px");
					htmlReport = htmlReport.replaceAll("margin:1px;", "margin:1px;border:3px solid white;");
					// The order matters: 11pt is reduced to 10pt before 12pt becomes 11pt.
					// Reversing these two lines would turn 12pt headings into 10pt.
					htmlReport = htmlReport.replaceAll("font-size:11pt", "font-size:10pt");
					htmlReport = htmlReport.replaceAll("font-size:12pt", "font-size:11pt");
				}
				catch(Exception e)
				{
					// Only the stack trace is logged; the user sees no message, and the dialog is
					// still hidden by done().
					logger.error("ViewLicenseInformationJPanel01", e);
				}
				// The result is Void because the outputs are the editor text and htmlReport, not a
				// return value.
				return null;
			}

		};
		// execute returns immediately. The dialog is then given its message and shown only for
		// lists of more than five licenses.
		sw0.execute();
		progressDialog.setMessage("Preparing View...");
		if(licenses!=null && licenses.size()>5)
			progressDialog.setVisible(true);
	}
	/**
	 * Appends one table per call. licenseNo is zero-based and printed plus one, or left out when
	 * negative. The bean and its product must be non-null, because the product is read
	 * unconditionally near the end.
	 */
	private static final void appendLicenseInfo(StringBuilder reportBuilder, final LicenseBean bean, int licenseNo)
	{
		reportBuilder.append("<table>");

		if(licenseNo >= 0)
			reportBuilder.append("<tr><th colspan=\"2\">License Information - No: " + (licenseNo+1) + "</th></tr>");
		else
			reportBuilder.append("<tr><th colspan=\"2\">License Information</th></tr>");

		reportBuilder.append("<tr><td class='td1'>ID</td>");
		// IDs above 90,000,000,000,000 or above 80,000,000,000,000 are shown with that offset
		// subtracted: 90000000000042 shows as 42 and 80000000000007 as 7. Smaller IDs are shown as
		// stored.
		if(bean.getLicenseID() > 90000000000000L)
			reportBuilder.append("<td>" + (bean.getLicenseID() - 90000000000000L) + "</td></tr>");
		else if(bean.getLicenseID() > 80000000000000L)
			reportBuilder.append("<td>" + (bean.getLicenseID() - 80000000000000L) + "</td></tr>");
		else
			reportBuilder.append("<td>" + bean.getLicenseID() + "</td></tr>");
		// A new formatter per call; it is also reused for modification usage times at the end of
		// the method.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		reportBuilder.append("<tr><td class='td1'>Generation Date Time</td><td>" + format.format(bean.getGenerationDate()) + "</td></tr>");
		// Generation sources other than 1 and 2 produce no source row.
		if(bean.getGenerationSource() == 1)
			reportBuilder.append("<tr><td class='td1'>Generation Source</td><td>Manual</td></tr>");
		else if(bean.getGenerationSource() == 2)
			reportBuilder.append("<tr><td class='td1'>Generation Source</td><td>Auto</td></tr>");

		//LICENSE INFORMATION BASIC BEGINS
		reportBuilder.append("<tr><td class='td1'>License Type</td>");
		// These branches mirror the template report but add a quantity row. Types 1, 4 and 5 also
		// add the locked hardware ID.
		if(bean.getSelectedLicenseType() == 1)
		{
			reportBuilder.append("<td>License Text</td></tr>");
			reportBuilder.append("<td>Quantity</td><td>" + bean.getQuantity() + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>" + (bean.getProduct().getProductIDString() != null? bean.getProduct().getProductIDString():"") + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>" + (bean.getValidProductEdition() != null? bean.getValidProductEdition():"") + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>" + (bean.getValidProductVersion() != null? bean.getValidProductVersion():"") + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Validity Period</td><td>" + (bean.getValidityPeriod() != 0?bean.getValidityPeriod():"") + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>" + (bean.getMaintenancePeriod() != 0?bean.getMaintenancePeriod():"") + "</td></tr>");
			// The hardware ID is escaped with escapeHtml4, so characters such as < or & appear as
			// text; a null ID prints an empty cell.
			reportBuilder.append("<tr><td class='td1'>Locked Hardware ID</td><td>" + (bean.getHardwareID() != null? StringEscapeUtils.escapeHtml4(bean.getHardwareID()):"") + "</td></tr>");
		}
		else if(bean.getSelectedLicenseType() == 2)
		{
			reportBuilder.append("<td>Floating License Text</td></tr>");
			reportBuilder.append("<td>Quantity</td><td>" + bean.getQuantity() + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>" + (bean.getProduct().getProductIDString() != null? (bean.getProduct().getProductIDString()):"") + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>" + (bean.getValidProductEdition() != null? bean.getValidProductEdition():"") + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>" + (bean.getValidProductVersion() != null? bean.getValidProductVersion():"") + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Validity Period</td><td>" + (bean.getValidityPeriod() != 0?bean.getValidityPeriod():"") + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>" + (bean.getMaintenancePeriod() != 0?bean.getMaintenancePeriod():"") + "</td></tr>");
		}
		else if(bean.getSelectedLicenseType() == 4)
		{
			reportBuilder.append("<td>Basic License Key</td></tr>");
			reportBuilder.append("<td>Quantity</td><td>" + bean.getQuantity() + "</td></tr>");
			if(bean.getInternalHiddenString() == null)
			{
				// As in the template report, a null hidden string falls back to the product ID.
				reportBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>" + bean.getProduct().getProductID() + "</td></tr>");
			}
			else
			{
				reportBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>" + bean.getInternalHiddenString() + "</td></tr>");
			}
			reportBuilder.append("<tr><td class='td1'>Use Customer Name in Validation</td><td>" + bean.isUseCustomerNameValidation() + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Use Company Name in Validation</td><td>" + bean.isUseCompanyNameValidation() + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Locked Hardware ID</td><td>" + (bean.getHardwareID() != null? StringEscapeUtils.escapeHtml4(bean.getHardwareID()):"") + "</td></tr>");
		}
		else if(bean.getSelectedLicenseType() == 5)
		{
			reportBuilder.append("<td>Cryptographically Secure License Key</td></tr>");
			reportBuilder.append("<td>Quantity</td><td>" + bean.getQuantity() + "</td></tr>");
			if(bean.getInternalHiddenString() == null)
			{
				reportBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>" + bean.getProduct().getProductID() + "</td></tr>");
			}
			else
			{
				reportBuilder.append("<tr><td class='td1'>Internal Hidden String</td><td>" + bean.getInternalHiddenString() + "</td></tr>");
			}
			reportBuilder.append("<tr><td class='td1'>Use Customer Name in Validation</td><td>" + bean.isUseCustomerNameValidation() + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Use Company Name in Validation</td><td>" + bean.isUseCompanyNameValidation() + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Locked Hardware ID</td><td>" + (bean.getHardwareID() != null? StringEscapeUtils.escapeHtml4(bean.getHardwareID()):"") + "</td></tr>");
		}
		else if(bean.getSelectedLicenseType() == 6)
		{
			reportBuilder.append("<td>Online Basic Key Floating Over Internet</td></tr>");
			// Type 6 labels its quantity as concurrent and converts the allowed use time from
			// minutes with the same HH:mm:ss formatting.
			reportBuilder.append("<td>Concurrent Quantity</td><td>" + (bean.getQuantity()) + "</td></tr>");
			reportBuilder.append("<td>Allowed Use Count</td><td>" + bean.getAllowedUseCount() + "</td></tr>");
			reportBuilder.append("<td>Allowed Use Time</td><td>" + formatDuration(bean.getAllowedUseTimeLimit() * 60L * 1000L) + "</td></tr>");
			reportBuilder.append("<td>Max Inactive Period</td><td>" + bean.getMaxInactivePeriod() + "</td></tr>");
			reportBuilder.append("<td>Maximum Re-Check Count</td><td>" + bean.getServerMaximumReCheck() + "</td></tr>");
			reportBuilder.append("<td>Don't Keep Released License Usage</td><td>" + bean.isDkookur() + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>" + (bean.getProduct().getProductIDString() != null? (bean.getProduct().getProductIDString()):"") + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>" + (bean.getValidProductEdition() != null? bean.getValidProductEdition():"") + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>" + (bean.getValidProductVersion() != null? bean.getValidProductVersion():"") + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Validity Period</td><td>" + (bean.getValidityPeriod() != 0?bean.getValidityPeriod():"") + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>" + (bean.getMaintenancePeriod() != 0?bean.getMaintenancePeriod():"") + "</td></tr>");
		}

		//USER INFO START
		reportBuilder.append("<tr><th colspan=\"2\">User Information</th></tr>");
		// Every user field is null-checked and escaped, so names or addresses that contain markup
		// characters render literally.
		reportBuilder.append("<tr><td class='td1'>Full Name</td><td>" + (bean.getUserFullName() != null? StringEscapeUtils.escapeHtml4(bean.getUserFullName()):"") + "</td></tr>");
		reportBuilder.append("<tr><td class='td1'>Registered To</td><td>" + (bean.getUserRegisteredTo() != null? StringEscapeUtils.escapeHtml4(bean.getUserRegisteredTo()):"") + "</td></tr>");
		reportBuilder.append("<tr><td class='td1'>e-mail Address</td><td>" + (bean.getUserEMail() != null? StringEscapeUtils.escapeHtml4(bean.getUserEMail()):"") + "</td></tr>");
		reportBuilder.append("<tr><td class='td1'>Telephone Number</td><td>" + (bean.getUserTelephone() != null? StringEscapeUtils.escapeHtml4(bean.getUserTelephone()):"") + "</td></tr>");
		reportBuilder.append("<tr><td class='td1'>Fax Number</td><td>" + (bean.getUserFax() != null?StringEscapeUtils.escapeHtml4(bean.getUserFax()):"") + "</td></tr>");
		reportBuilder.append("<tr><td class='td1'>Company</td><td>" + (bean.getUserCompany() != null?StringEscapeUtils.escapeHtml4(bean.getUserCompany()):"") + "</td></tr>");
		reportBuilder.append("<tr><td class='td1'>Street</td><td>" + (bean.getUserStreet() != null?StringEscapeUtils.escapeHtml4(bean.getUserStreet()):"") + "</td></tr>");
		reportBuilder.append("<tr><td class='td1'>City</td><td>" + (bean.getUserCity() != null?StringEscapeUtils.escapeHtml4(bean.getUserCity()):"") + "</td></tr>");
		reportBuilder.append("<tr><td class='td1'>Zip Code</td><td>" + (bean.getUserZipCode() != null?StringEscapeUtils.escapeHtml4(bean.getUserZipCode()):"") + "</td></tr>");
		reportBuilder.append("<tr><td class='td1'>Country</td><td>" + (bean.getUserCountry() != null?StringEscapeUtils.escapeHtml4(bean.getUserCountry()):"") + "</td></tr>");

		// Requires a product and excludes types 2 and 6, like the template report. Here the counts
		// are absolute allowed counts rather than coefficients.
		if(bean.getProduct() != null && bean.getSelectedLicenseType() != 6 && bean.getSelectedLicenseType() != 2)
		{			
			//LICENSE ACTIVATION INFO START
			reportBuilder.append("<tr><th colspan=\"2\">Activation Information</th></tr>");
			reportBuilder.append("<tr><td class='td1'>Activation Required</td><td>" + bean.isActivationRequired() + "</td></tr>");
			if(bean.isActivationRequired())			
			{
				reportBuilder.append("<tr><td class='td1'>Allowed Activation Count</td><td>" + bean.getAllowedActivationCount() + "</td></tr>");
				// When isDkdr is set, the allowed deactivation count row is omitted.
				if(bean.isDkdr())
				{
					reportBuilder.append("<tr><td class='td1'>Don't Keep Deactivation Records</td><td>true</td></tr>");
				}
				else
				{
					reportBuilder.append("<tr><td class='td1'>Don't Keep Deactivation Records</td><td>false</td></tr>");
					reportBuilder.append("<tr><td class='td1'>Allowed Deactivation Count</td><td>" + bean.getAllowedDeactivationCount() + "</td></tr>");
				}
				reportBuilder.append("<tr><td class='td1'>Activation Period</td><td>" + bean.getActivationPeriod()  + "</td></tr>");

				reportBuilder.append("<tr><td class='td1'>Activation Return Type</td><td>" + bean.getActivationReturn() + "</td></tr>");

				if(bean.getSelectedActivationReturn() == 2)
					reportBuilder.append("<tr><td class='td1'>Reject Modification Key Usage</td><td>" + bean. isRejectModificationKeyUsage() + "</td></tr>");

				if(bean.getSelectedActivationReturn() == 2)
				{
					reportBuilder.append("<tr><td class='td1'>Set Generation Time to Activation Time</td><td>" + bean.isGenerationTimetoActivation() + "</td></tr>");
					if(bean.isGenerationTimetoActivation())
					{
						reportBuilder.append("<tr><td class='td1'>Generation Time Offset from Activation Time</td><td>" + bean.getGenerationTimetoActivationOffset() + " hours</td></tr>");
					}
				}

				reportBuilder.append("<tr><td class='td1'>Hardware ID Selection</td><td>");

				// Decoded with the same digit rules as in the template report. For example, 12
				// gives "Hostname AND Ethernet Address" and -13 gives "Hostname OR Disk Volume
				// UUID".
				int hardwareIDSelection = bean.getSelectedHardwareIDSelection();
				String hardwareIDText = "";
				if(hardwareIDSelection == 99)
				{
					hardwareIDText = "Custom Hardware ID";
				}
				else
				{
					String logicalOperator = " AND ";
					if(hardwareIDSelection < 0)
					{
						logicalOperator = " OR ";
						hardwareIDSelection = -hardwareIDSelection;
					}
					String hWDependentInfoActivation = String.valueOf(hardwareIDSelection);
					if(hWDependentInfoActivation.indexOf("1") != -1)
					{
						hardwareIDText = "Hostname";
					}
					if(hWDependentInfoActivation.indexOf("2") != -1)
					{
						if(hardwareIDText.length() > 0)
						{
							hardwareIDText = hardwareIDText + logicalOperator + "Ethernet Address";
						}
						else
						{
							hardwareIDText = "Ethernet Address";
						}
					}
					if(hWDependentInfoActivation.indexOf("3") != -1)
					{
						if(hardwareIDText.length() > 0)
						{
							hardwareIDText = hardwareIDText + logicalOperator + "Disk Volume UUID";	
						}
						else
						{
							hardwareIDText = "Disk Volume UUID";
						}
					}
					if(hWDependentInfoActivation.indexOf("4") != -1)
					{
						if(hardwareIDText.length() > 0)
						{
							hardwareIDText = hardwareIDText + logicalOperator + "Disk Serial";	
						}
						else
						{
							hardwareIDText = "Disk Serial";
						}
					}
				}
				reportBuilder.append(hardwareIDText + "</td></tr>");

				// The flag is inverted for display, as in the template report.
				if(bean.isDisableAutoDeactivations())
					reportBuilder.append("<tr><td class='td1'>Deactivations Allowed</td><td>false</td></tr>");
				else
					reportBuilder.append("<tr><td class='td1'>Deactivations Allowed</td><td>true</td></tr>");

				// Only types above 3 whose activation return type is 2 list product rows, features
				// and date-time settings inside the activation section.
				if(bean.getSelectedLicenseType() > 3 && bean.getSelectedActivationReturn() == 2)
				{
					reportBuilder.append("<tr><td class='td1'>Valid Product ID</td><td>" + (bean.getProduct().getProductIDString() != null? bean.getProduct().getProductIDString():"") + "</td></tr>");
					reportBuilder.append("<tr><td class='td1'>Valid Product Edition</td><td>" + (bean.getValidProductEdition() != null? bean.getValidProductEdition():"") + "</td></tr>");
					reportBuilder.append("<tr><td class='td1'>Valid Product Version</td><td>" + (bean.getValidProductVersion() != null? bean.getValidProductVersion():"") + "</td></tr>");
					reportBuilder.append("<tr><td class='td1'>Validity Period</td><td>" + (bean.getValidityPeriod() != 0?bean.getValidityPeriod():"") + "</td></tr>");
					reportBuilder.append("<tr><td class='td1'>Maintenance Period</td><td>" + (bean.getMaintenancePeriod() != 0?bean.getMaintenancePeriod():"") + "</td></tr>");
					
					// Hides the signed-features section when the license-modified-by entry is its
					// only content. Removing that entry up to its ';' must leave at least 3
					// characters for the section to show. Example: "license-modified-by=K1 K2;"
					// leaves "" and is hidden, while "license-modified-by=K1;a=1" leaves "a=1" and
					// is shown. The entry is expected to end with ';'.
					boolean displaySignedCustomFeatures = true;
					final String signedCustomFeatures = bean.getSignedCustomFeatures();
					if(signedCustomFeatures != null && !signedCustomFeatures.isEmpty())
					{
						int licenseModifiedByIndex = signedCustomFeatures.indexOf("license-modified-by");
						if(licenseModifiedByIndex != -1)
						{
							int semicolonAfterLicenseModifiedByIndex = signedCustomFeatures.indexOf(";", licenseModifiedByIndex);
							String licensemodifiedBySubString = signedCustomFeatures.substring(licenseModifiedByIndex, semicolonAfterLicenseModifiedByIndex + 1);
							if(signedCustomFeatures.replace(licensemodifiedBySubString, "").length() < 3)
							{
								displaySignedCustomFeatures = false;
							}
						}
					}
					
					if(bean.getSignedCustomFeatures() != null && !bean.getSignedCustomFeatures().isEmpty() && displaySignedCustomFeatures)
					{
						reportBuilder.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");
						final HashMap<String, String> beansHashMap = new HashMap<String, String>();
						String keyValuePair[];
						StringTokenizer tokenizer = new StringTokenizer(bean.getSignedCustomFeatures(), ";");
						while(tokenizer.hasMoreElements())
						{
							keyValuePair = tokenizer.nextToken().split("=");
							// Bookkeeping keys (the modification list and the use count and time
							// entries) are excluded case-insensitively from the displayed
							// features.
							if(keyValuePair[0].compareToIgnoreCase("license-modified-by") != 0 &&
									keyValuePair[0].compareToIgnoreCase("allowed-use-count") != 0 && 
									keyValuePair[0].compareToIgnoreCase("use-count") != 0 &&
									keyValuePair[0].compareToIgnoreCase("allowed-use-time") != 0 && 
									keyValuePair[0].compareToIgnoreCase("use-time") != 0)
							{
								String value = "";
								// Tokens without exactly one '=' and values of "null" in any case
								// are shown as empty cells.
								if(keyValuePair.length == 2)
								{
									//DISPLAY NULL FEATURE VALUES AS EMPTY VALUES
									if(keyValuePair[1].compareToIgnoreCase("null") == 0)
									{
										keyValuePair[1] = "";
									}
									else
										value = keyValuePair[1];
								}
								beansHashMap.put(keyValuePair[0], value);
							}
						}
						final List<String> keys = new ArrayList<String>(beansHashMap.keySet());
						Collections.sort(keys);
						for (final String key : keys) {
							// Both key and value are escaped before they are written into the
							// cells.
							reportBuilder.append("<tr><td class='td1'>" + StringEscapeUtils.escapeHtml4(key) + "</td><td>" +  StringEscapeUtils.escapeHtml4(beansHashMap.get(key)) + "</td></tr>");
						}
					}
					// Unlike the template report, any non-empty unsigned string, even one
					// character, produces a section.
					if(bean.getUnsignedCustomFeatures() != null && !bean.getUnsignedCustomFeatures().isEmpty())
					{
						reportBuilder.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");
						final HashMap<String, String> beansHashMap = new HashMap<String, String>();
						String keyValuePair[];
						StringTokenizer tokenizer = new StringTokenizer(bean.getUnsignedCustomFeatures(), ";");
						while(tokenizer.hasMoreElements())
						{
							keyValuePair = tokenizer.nextToken().split("=");
							String value = "";
							if(keyValuePair.length == 2)
							{
								if(keyValuePair[1].compareToIgnoreCase("null") == 0)
								{
									keyValuePair[1] = "";
								}
								else
									value = keyValuePair[1];
							}
							beansHashMap.put(keyValuePair[0], value);
						}
						final List<String> keys = new ArrayList<String>(beansHashMap.keySet());
						Collections.sort(keys);
						for (final String key : keys) {
							reportBuilder.append("<tr><td class='td1'>" + StringEscapeUtils.escapeHtml4(key) + "</td><td>" +  StringEscapeUtils.escapeHtml4(beansHashMap.get(key)) + "</td></tr>");
						}
					}
					//DATE TIME CHECK SETTINGS BEGINS
					reportBuilder.append("<tr><th colspan=\"2\">Date Time Check Settings</th></tr>");
					// NTP and web-server details follow only when their checks are on. The Active
					// Directory row appears only when set, so it reads true.
					reportBuilder.append("<tr><td class='td1'>Online Date Time Check</td><td>" + bean.getDateTimeCheck() + "</td></tr>");
					if(bean.isNtpServerCheck())
					{
						reportBuilder.append("<tr><td class='td1'>NTP Server</td><td>" + bean.getNtpServer() + "</td></tr>");
						reportBuilder.append("<tr><td class='td1'>NTP Server Timeout</td><td>" + bean.getNtpServerTimeout() + "</td></tr>");
					}

					if(bean.isWebServerCheck())
					{
						reportBuilder.append("<tr><td class='td1'>Web Server</td><td>" + bean.getWebServer() + "</td></tr>");
						reportBuilder.append("<tr><td class='td1'>Web Server Timeout</td><td>" + bean.getWebServerTimeout() + "</td></tr>");
					}

					if(bean.isQueryLocalADServer())
					{
						reportBuilder.append("<tr><td class='td1'>Query Local Active Directory Server</td><td>" + (bean.isQueryLocalADServer()) + "</td></tr>");
					}			
				}
			}
		}
		// Floating licenses add server-side details: superseded licenses, allowed IPs, supersede
		// rules, virtual-system rejection and the server's hardware ID.
		if(bean.getSelectedLicenseType() == 2)
		{
			reportBuilder.append("<tr><th colspan=\"2\">Floating License Features</th></tr>");
			reportBuilder.append("<tr><td class='td1'>License Check Period</td><td>" + bean.getFloatingLicenseCheckPeriod() + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>License Server Connection Check Period</td><td>" + bean.getFloatingLicenseServerConnectionCheckPeriod() + "</td></tr>");
			// The cell stays open so the maximum note can be appended before the row is closed.
			reportBuilder.append("<tr><td class='td1'>Allow Multiple Instances for Same User on Same Host</td><td>" + bean.isFloatingAllowMultipleInstances());
			if(bean.isFloatingAllowMultipleInstances())
			{
				if(bean.getFloatingAllowMultipleInstanceLimit() > 0)
					reportBuilder.append(" (max: " + bean.getFloatingAllowMultipleInstanceLimit() + ")");
				else
					reportBuilder.append(" (max: unlimited)");
			}
			reportBuilder.append("</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Allowed OverUse Percentage</td><td>" + bean.getFloatingOverUsePercent() + "%" + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Superseded Licenses</td><td>" + (bean.getSupersededFloatingLicenses() != null? bean.getSupersededFloatingLicenses():"") + "</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Allowed IPs</td><td>" + (bean.getFloatingAllowedIPs() != null? bean.getFloatingAllowedIPs():"") + "</td></tr>");
			// A phrase is built only when same-ID superseding is on. Edition and version are
			// appended in that order, for example "with same Product ID and Version". Otherwise
			// the cell is empty.
			String superseded = "";
			if(bean.isSupersedeSameID())
			{
				superseded = "with same Product ID";
				if(bean.isSupersedeSameEdition())
				{
					superseded = superseded + " and Edition";
				}
				if(bean.isSupersedeSameVersion())
				{
					superseded = superseded + " and Version";
				}
			}
			reportBuilder.append("<tr><td class='td1'>Supersede All Old Floating Licenses</td><td>" + superseded + "</td></tr>");
			if(bean.isRejectFloatingLicenseOnVirtual())
				reportBuilder.append("<tr><td class='td1'>Reject Install on Virtual Systems</td><td>true</td></tr>");
			else
				reportBuilder.append("<tr><td class='td1'>Reject Install on Virtual Systems</td><td>false</td></tr>");
			reportBuilder.append("<tr><td class='td1'>Floating License Server Hardware ID</td><td>" + StringEscapeUtils.escapeHtml4(bean.getHardwareID()) + "</td></tr>");
		}

		// Types 1, 2 and 6 get the features and date-time sections here, whether or not activation
		// applies.
		if(bean.getSelectedLicenseType() < 3 || bean.getSelectedLicenseType() == 6)
		{
			// The same rule as in the activation branch: signed features consisting only of the
			// modification entry are not listed.
			boolean displaySignedCustomFeatures = true;
			final String signedCustomFeatures = bean.getSignedCustomFeatures();
			if(signedCustomFeatures != null && !signedCustomFeatures.isEmpty())
			{
				int licenseModifiedByIndex = signedCustomFeatures.indexOf("license-modified-by");
				if(licenseModifiedByIndex != -1)
				{
					int semicolonAfterLicenseModifiedByIndex = signedCustomFeatures.indexOf(";", licenseModifiedByIndex);
					String licensemodifiedBySubString = signedCustomFeatures.substring(licenseModifiedByIndex, semicolonAfterLicenseModifiedByIndex + 1);
					if(signedCustomFeatures.replace(licensemodifiedBySubString, "").length() < 3)
					{
						displaySignedCustomFeatures = false;
					}
				}
			}
			
			if(bean.getSignedCustomFeatures() != null && !bean.getSignedCustomFeatures().isEmpty() && displaySignedCustomFeatures)
			{
				reportBuilder.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");
				final HashMap<String, String> beansHashMap = new HashMap<String, String>();
				String keyValuePair[];
				StringTokenizer tokenizer = new StringTokenizer(bean.getSignedCustomFeatures(), ";");
				while(tokenizer.hasMoreElements())
				{
					keyValuePair = tokenizer.nextToken().split("=");
					if(keyValuePair[0].compareToIgnoreCase("license-modified-by") != 0 &&
							keyValuePair[0].compareToIgnoreCase("allowed-use-count") != 0 && 
							keyValuePair[0].compareToIgnoreCase("use-count") != 0 &&
							keyValuePair[0].compareToIgnoreCase("allowed-use-time") != 0 && 
							keyValuePair[0].compareToIgnoreCase("use-time") != 0)
					{
						String value = "";
						if(keyValuePair.length == 2)
						{
							//DISPLAY NULL FEATURE VALUES AS EMPTY VALUES
							if(keyValuePair[1].compareToIgnoreCase("null") == 0)
							{
								keyValuePair[1] = "";
							}
							else
								value = keyValuePair[1];
						}
						// For floating licenses, the "-CSFQTY" suffix is shown as a quantity:
						// "ABC-CSFQTY3" displays as "ABC | Quantity: 3", whereas the template
						// report calls it a coefficient.
						if(bean.getSelectedLicenseType() == 2)
						{
							if(value.contains("-CSFQTY"))
								value = (value.substring(0, value.indexOf("-CSFQTY")) + " | Quantity: " + value.substring(value.indexOf("-CSFQTY") + 7, value.length()));
						}
						beansHashMap.put(keyValuePair[0], value);
					}
				}
				final List<String> keys = new ArrayList<String>(beansHashMap.keySet());
				Collections.sort(keys);
				for (final String key : keys) {
					reportBuilder.append("<tr><td class='td1'>" + StringEscapeUtils.escapeHtml4(key) + "</td><td>" +  StringEscapeUtils.escapeHtml4(beansHashMap.get(key)) + "</td></tr>");
				}
			}
			if(bean.getUnsignedCustomFeatures() != null && !bean.getUnsignedCustomFeatures().isEmpty())
			{
				reportBuilder.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");
				final HashMap<String, String> beansHashMap = new HashMap<String, String>();
				String keyValuePair[];
				// Parsed the same way as the signed features, but with no bookkeeping keys
				// filtered out.
				StringTokenizer tokenizer = new StringTokenizer(bean.getUnsignedCustomFeatures(), ";");
				while(tokenizer.hasMoreElements())
				{
					keyValuePair = tokenizer.nextToken().split("=");
					String value = "";
					if(keyValuePair.length == 2)
					{
						if(keyValuePair[1].compareToIgnoreCase("null") == 0)
						{
							keyValuePair[1] = "";
						}
						else
							value = keyValuePair[1];
					}
					beansHashMap.put(keyValuePair[0], value);
				}
				final List<String> keys = new ArrayList<String>(beansHashMap.keySet());
				Collections.sort(keys);
				for (final String key : keys) {
					reportBuilder.append("<tr><td class='td1'>" + StringEscapeUtils.escapeHtml4(key) + "</td><td>" +  StringEscapeUtils.escapeHtml4(beansHashMap.get(key)) + "</td></tr>");
				}
			}
			
			//DATE TIME CHECK SETTINGS BEGINS
			reportBuilder.append("<tr><th colspan=\"2\">Date Time Check Settings</th></tr>");
			reportBuilder.append("<tr><td class='td1'>Online Date Time Check</td><td>" + bean.getDateTimeCheck() + "</td></tr>");
			if(bean.isNtpServerCheck())
			{
				reportBuilder.append("<tr><td class='td1'>NTP Server</td><td>" + bean.getNtpServer() + "</td></tr>");
				reportBuilder.append("<tr><td class='td1'>NTP Server Timeout</td><td>" + bean.getNtpServerTimeout() + "</td></tr>");
			}

			if(bean.isWebServerCheck())
			{
				reportBuilder.append("<tr><td class='td1'>Web Server</td><td>" + bean.getWebServer() + "</td></tr>");
				reportBuilder.append("<tr><td class='td1'>Web Server Timeout</td><td>" + bean.getWebServerTimeout() + "</td></tr>");
			}

			if(bean.isQueryLocalADServer())
			{
				reportBuilder.append("<tr><td class='td1'>Query Local Active Directory Server</td><td>" + (bean.isQueryLocalADServer()) + "</td></tr>");
			}	
		}

		// Modifications are listed only for online products, or when the configured database type
		// is anything other than "derby", compared ignoring case.
		final ClientOptionsBean clientOptions = ClientOptionsBean.getInstance();
		if(bean.getProduct().isOnline() || clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0)
		{
			//MODIFICATION KEY INFO BEGINS
			String signedCustomFeatures = bean.getSignedCustomFeatures();
			// The value is cut from just after "license-modified-by=" up to the next ';' and split
			// on spaces into the keys recorded in the license. Example:
			// "x=1;license-modified-by=K1 K2;" gives [K1, K2]. StringUtils.split skips empty
			// pieces, so double spaces add no blank keys.
			final String licenseModifiedByFeatureString = "license-modified-by=";
			ArrayList<String> activationModificationKeyList = null;
			if(signedCustomFeatures != null)
			{
				//LICENSE MODIFIED BY KEY START
				final int startIndex = signedCustomFeatures.indexOf(licenseModifiedByFeatureString);
				if(startIndex != -1)
				{
					final int endIndex = signedCustomFeatures.indexOf(";", startIndex);
					signedCustomFeatures = signedCustomFeatures.substring(startIndex + licenseModifiedByFeatureString.length(), endIndex);
					final String[] allModificationKeys = StringUtils.split(signedCustomFeatures, " ");
					activationModificationKeyList = new ArrayList<String>(Arrays.asList(allModificationKeys));
				}
			}

			boolean notifiedModification = false;
			// Each usage record removes the first matching key from that list and is printed with
			// its usage time. The Modifications heading is written once, before the first row from
			// either source.
			final Collection<ModificationKeyUsageBean> modificationKeys = bean.getModificationKeyUsages();
			if(modificationKeys != null)
			{
				for(final ModificationKeyUsageBean modificationKeyBean : modificationKeys)
				{
					if(activationModificationKeyList != null)
						activationModificationKeyList.remove(modificationKeyBean.getKey());
					if(!notifiedModification)
					{
						notifiedModification = true;
						reportBuilder.append("<tr><th colspan=\"2\">Modifications</th></tr>");
					}
					reportBuilder.append("<tr><td class='td1'>Modification Key</td><td style=\"font-family:Courier New;\">" + StringEscapeUtils.escapeHtml4(modificationKeyBean.getKey()) + "</td></tr>");
					// Usage times use the same yyyy-MM-dd HH:mm:ss pattern as the generation date.
					reportBuilder.append("<tr><td class='td1'>Modification Time</td><td>" + format.format(modificationKeyBean.getUsageTime()) + "</td></tr>");
					reportBuilder.append("<tr><td class='td1'>&nbsp;</td><td>&nbsp;</td></tr>");
				}
			}
			// Keys named in the license that have no usage record are printed afterwards, with an
			// empty time cell.
			if(activationModificationKeyList != null && activationModificationKeyList.size() > 0)
			{
				for(final String activationModificationKey : activationModificationKeyList)
				{
					if(!notifiedModification)
					{
						notifiedModification = true;
						reportBuilder.append("<tr><th colspan=\"2\">Modifications</th></tr>");
					}
					reportBuilder.append("<tr><td class='td1'>Modification Key</td><td style=\"font-family:Courier New;\">" + StringEscapeUtils.escapeHtml4(activationModificationKey) + "</td></tr>");
					reportBuilder.append("<tr><td class='td1'>Modification Time</td><td>&nbsp;</td></tr>");
					reportBuilder.append("<tr><td class='td1'>&nbsp;</td><td>&nbsp;</td></tr>");
				}
			}
		}
		// The raw license string is shown for IDs above 90,000,000,000,000 or below
		// 80,000,000,000,000. IDs from 80,000,000,000,000 to 90,000,000,000,000 inclusive omit it.
		if(bean.getLicenseString() != null && (bean.getLicenseID() > 90000000000000L || bean.getLicenseID() < 80000000000000L))
		{
			reportBuilder.append("<tr><th colspan=\"2\">License String</th></tr>");
			// The license string is escaped and wrapped in pre, so its line breaks and spacing are
			// kept in the cell.
			reportBuilder.append("<tr><td class='td1'>License String</td><td style=\"font-family:Courier New;\"><pre>" + StringEscapeUtils.escapeHtml4(bean.getLicenseString()) + "</pre></td></tr>");
		}
		// Closes the single table opened at the start of this method.
		reportBuilder.append("</table>");
	}


}
