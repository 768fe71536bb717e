/*
 * Runs a modal step-by-step wizard that fills either a license template (dialogType 3) or a new
 * license (dialogType 4), showing one form panel at a time in a CardLayout. The constructor puts
 * the fixed first steps into the steps list. When a named template is passed, it also adds the
 * steps that template's stored license type needs. Otherwise the remaining feature panels are
 * built by a SwingWorker once the window opens, and Next stays disabled until that worker
 * finishes. Each Next click runs validateCurrentStep, which checks the visible form, advances
 * currentStep and rebuilds the later steps from the selected license type and activation return.
 * Finish either closes with result 1 or, before the last step, walks validation forward, and
 * showDialog returns the result once the dialog is gone.
 */
package com.license4j.licensemanager.license;

import com.license4j.LicenseManager;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseBeanInterface;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.jpanels.ActivationInformationJPanel;
import com.license4j.licensemanager.jpanels.CustomFeaturesJPanel;
import com.license4j.licensemanager.jpanels.DateTimeCheckJPanel;
import com.license4j.licensemanager.jpanels.FloatingLicenseFileFeaturesJPanel;
import com.license4j.licensemanager.jpanels.LicenseFileDefaultFeaturesJPanel;
import com.license4j.licensemanager.jpanels.LicenseFileFeaturesJPanel;
import com.license4j.licensemanager.jpanels.LicenseKeyDefaultFeaturesJPanel;
import com.license4j.licensemanager.jpanels.LicenseKeyFeaturesJPanel;
import com.license4j.licensemanager.jpanels.LicenseOnlineKeyDefaultFeaturesJPanel;
import com.license4j.licensemanager.jpanels.LicenseOnlineKeyFeaturesJPanel;
import com.license4j.licensemanager.jpanels.LicenseTemplateInformationJPanel;
import com.license4j.licensemanager.jpanels.LicenseTypeJPanel;
import com.license4j.licensemanager.jpanels.LoadTemplateJPanel;
import com.license4j.licensemanager.jpanels.UserInformationJPanel;
import com.license4j.licensemanager.jpanels.ViewLicenseInformationJPanel;

import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Both steps and stepLabels keep index 0 as an unused entry, so currentStep is at once the visible
 * step number, the index of its panel in steps and the index of its side label.
 */
public class LicenseJDialog extends javax.swing.JDialog {

	/**
	 * Exceptions from the database lookups and from reading the product key pair are logged here
	 * under fixed tags; the user sees no message for them.
	 */
	private static Logger log = Logger.getRootLogger();

	/**
	 * 3 selects the template wizard and 4 the license wizard; validateCurrentStep offsets
	 * currentStep by one for 3, so this value also decides which case of its step switch runs.
	 */
	int dialogType;

	/**
	 * Set to 0 by Cancel and to 1 by a Finish that reaches the last step; Escape disposes without
	 * touching it, so showDialog then returns the initial 0.
	 */
	private int result;

	/**
	 * Points at the template for dialogType 3 and at the license for 4, so validation and step
	 * rebuilding read the selected license type, activation return and date/time options through
	 * one reference in both wizards.
	 */
	private LicenseBeanInterface licenseSource;

	/**
	 * Both come from the constructor; the template wizard builds its feature panels around
	 * template, the license wizard around license.
	 */
	LicenseBean license;
	LicenseTemplateBean template;

	private ProductBean product;

	/**
	 * Taken from cardPanel once the first cards are added; show(cardPanel, name) switches by panel
	 * name, so each step panel is added under its own getName().
	 */
	private CardLayout cardLayout; // step display container are using a card
									// layout

	// maintain step information and display forms for each step..
	private Font plainFont, boldFont;

	/**
	 * Index of the visible step in steps and in stepLabels, starting at 1; Previous lowers it and
	 * validateCurrentStep raises it.
	 */
	private int currentStep;
	/**
	 * Ordered panels of the current path, with a blank placeholder at index 0; entries after the
	 * fixed first steps are removed and re-added as the license type and activation return change,
	 * so its length varies.
	 */
	private ArrayList<JPanel> steps;
	/**
	 * Size of steps as built by the constructor; it is read only there to number the side labels,
	 * later code uses steps.size().
	 */
	private int stepCount;

	/**
	 * Index 0 holds a dummy label and 1 to 9 hold the side labels, so at most nine steps can be
	 * named at once.
	 */
	private ArrayList<JLabel> stepLabels;

	// wizard step panels
	private LoadTemplateJPanel loadTemplatePanel;
	private LicenseTemplateInformationJPanel templateInfoPanel;
	private LicenseTypeJPanel licenseTypePanel;
	private ActivationInformationJPanel activationPanel;
	/**
	 * These feature panels stay null until either the editing branch of the constructor or the
	 * SwingWorker started in windowOpened creates them.
	 */
	LicenseFileDefaultFeaturesJPanel licenseFileDefaultPanel;
	LicenseFileFeaturesJPanel licenseFilePanel;
	private UserInformationJPanel userInfoPanel;
	FloatingLicenseFileFeaturesJPanel floatingLicenseFilePanel;
	LicenseKeyFeaturesJPanel licenseKeyPanel;
	LicenseOnlineKeyFeaturesJPanel onlineKeyPanel;
	LicenseOnlineKeyDefaultFeaturesJPanel onlineKeyDefaultPanel;
	LicenseKeyDefaultFeaturesJPanel licenseKeyDefaultPanel;
	CustomFeaturesJPanel customFeaturesPanel;
	DateTimeCheckJPanel dateTimeCheckPanel;
	ViewLicenseInformationJPanel viewLicensePanel;

	/**
	 * Loaded in windowOpened rather than in the constructor; validateCurrentStep reads its
	 * database type when an online basic key (type 6) is chosen.
	 */
	private ClientOptionsBean clientOptions;

	/**
	 * Set by the checks that must stop Finish's look-ahead loop; the Finish handler clears it
	 * again after the loop.
	 */
	private boolean validationFailed = false;
	/**
	 * True when the passed license is type 6 and already carries a non-empty license string; the
	 * special-key length and duplicate checks are then skipped.
	 */
	private boolean hasLicenseString = false;

	private JButton cancelButton;
	private JButton finishButton;
	/**
	 * Centre area holding one card per step panel, each added under its own getName(), which
	 * cardLayout.show uses to switch.
	 */
	JPanel cardPanel;
	private JPanel buttonPanel;
	private JPanel sidePanel;
	private JPanel stepsPanel;
	/**
	 * Starts disabled and is enabled by the SwingWorker's done(), so Next can't be used before the
	 * feature panels exist.
	 */
	JButton nextButton;
	private JButton previousButton;
	private JLabel stepLabel1;
	private JLabel stepLabel2;
	private JLabel stepLabel3;
	private JLabel stepLabel4;
	private JLabel stepLabel5;
	private JLabel stepLabel6;
	private JLabel stepLabel7;
	private JLabel stepLabel8;
	private JLabel stepLabel9;

	public LicenseJDialog(java.awt.Frame parent, boolean modal, ProductBean localProduct, LicenseTemplateBean template, final LicenseBean localLicense, int dialogType) {
		// The modal argument is ignored and true is passed, so the dialog is always modal and
		// showDialog blocks in setVisible.
		super(parent, true);

		cardPanel = new JPanel();

		buttonPanel = new JPanel();
		cancelButton = new JButton();
		finishButton = new JButton();

		previousButton = new JButton();
		nextButton = new JButton();

		sidePanel = new JPanel();
		stepsPanel = new JPanel();
		stepLabel1 = new JLabel();
		stepLabel2 = new JLabel();
		stepLabel3 = new JLabel();
		stepLabel4 = new JLabel();
		stepLabel5 = new JLabel();
		stepLabel6 = new JLabel();
		stepLabel7 = new JLabel();
		stepLabel8 = new JLabel();
		stepLabel9 = new JLabel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Create New License Template");

		// Feature panels for a new template or a new license are built after the window is shown,
		// in a SwingWorker, and clientOptions is loaded at the same time.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(java.awt.event.WindowEvent evt) {
				SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

					@Override
					protected void done() {
						// Runs on the event thread after doInBackground returns, so Next becomes
						// usable only once the cards below have been added.
						nextButton.setEnabled(true);

					}

					@Override
					protected Object doInBackground() {
						// Skipped when editing a named template, because the constructor has
						// already built and added those panels from it.
						if (template == null || (template != null && template.getName() == null)) {
							switch (dialogType) {
							// Template wizard: builds the panels that edit the template's default
							// license-file, license-key and online-key features.
							case 3:
								floatingLicenseFilePanel = new FloatingLicenseFileFeaturesJPanel(
										LicenseJDialog.this.template);
								licenseKeyDefaultPanel = new LicenseKeyDefaultFeaturesJPanel(
										LicenseJDialog.this.template);
								onlineKeyDefaultPanel = new LicenseOnlineKeyDefaultFeaturesJPanel(
										LicenseJDialog.this.template);
								customFeaturesPanel = new CustomFeaturesJPanel(3, LicenseJDialog.this.template);
								dateTimeCheckPanel = new DateTimeCheckJPanel(LicenseJDialog.this.template);
								viewLicensePanel = new ViewLicenseInformationJPanel(3,
										LicenseJDialog.this.template, null);

								licenseFileDefaultPanel = new LicenseFileDefaultFeaturesJPanel(template);
								licenseKeyDefaultPanel = new LicenseKeyDefaultFeaturesJPanel(
										LicenseJDialog.this.template);
								cardPanel.add(licenseFileDefaultPanel, licenseFileDefaultPanel.getName());
								cardPanel.add(licenseKeyDefaultPanel, licenseKeyDefaultPanel.getName());
								cardPanel.add(onlineKeyDefaultPanel, onlineKeyDefaultPanel.getName());

								break;
							// License wizard: builds the panels that edit the license's file, key
							// and online-key features.
							case 4:
								licenseKeyPanel = new LicenseKeyFeaturesJPanel(LicenseJDialog.this.license);
								onlineKeyPanel = new LicenseOnlineKeyFeaturesJPanel(LicenseJDialog.this.license);
								licenseFilePanel = new LicenseFileFeaturesJPanel(LicenseJDialog.this.license);
								floatingLicenseFilePanel = new FloatingLicenseFileFeaturesJPanel(
										LicenseJDialog.this.license);
								customFeaturesPanel = new CustomFeaturesJPanel(4, LicenseJDialog.this.license);
								dateTimeCheckPanel = new DateTimeCheckJPanel(LicenseJDialog.this.license);
								viewLicensePanel = new ViewLicenseInformationJPanel(4,
										LicenseJDialog.this.license, null);
								cardPanel.add(licenseFilePanel, licenseFilePanel.getName());
								cardPanel.add(licenseKeyPanel, licenseKeyPanel.getName());
								cardPanel.add(onlineKeyPanel, onlineKeyPanel.getName());

								break;
							}

							// Added after the switch because both wizards use these four panels.
							cardPanel.add(floatingLicenseFilePanel, floatingLicenseFilePanel.getName());
							cardPanel.add(customFeaturesPanel, customFeaturesPanel.getName());
							cardPanel.add(dateTimeCheckPanel, dateTimeCheckPanel.getName());
							cardPanel.add(viewLicensePanel, viewLicensePanel.getName());
						}
						return null;
					}

				};
				worker.execute();
				// Runs on the event thread right after the worker starts, not after it finishes.
				clientOptions = ClientOptionsBean.loadOptionsbean();

			}
		});

		buttonPanel.setMinimumSize(new java.awt.Dimension(0, 50));
		buttonPanel.setPreferredSize(new java.awt.Dimension(613, 50));

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Cancel reports 0 to showDialog and closes without saving any state of its own.
				result = 0;
				dispose();
			}
		});

		finishButton.setText("Finish");
		// Enabled later by validateCurrentStep, once the step switch reaches case 3, 4 or 5.
		finishButton.setEnabled(false);
		finishButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// template names must be unique within the product
				if (LicenseJDialog.this.dialogType == 3) {
					// Checked on every Finish click, including the look-ahead case below, before
					// any other step is validated.
					Collection licenseTemplates = product.getLicenseTemplates();
					if (licenseTemplates.size() > 0) {
						for (Iterator iterator = licenseTemplates.iterator(); iterator.hasNext();) {
							LicenseTemplateBean templateBeanLoop = (LicenseTemplateBean) iterator.next();
							// skip if saving same entity...
							if (templateBeanLoop.getTemplateID() == LicenseJDialog.this.template.getTemplateID()) {
								continue;
							}
							// Names are compared ignoring case, so "Basic" and "basic" collide;
							// the dialog stays open for the user to choose a new name.
							if (templateBeanLoop.getTemplateName()
									.compareToIgnoreCase(LicenseJDialog.this.template.getTemplateName()) == 0) {
								JOptionPane.showMessageDialog(null,
										"Template name '" + template.getTemplateName()
												+ "' already exists. Choose another name.",
										"Error", JOptionPane.ERROR_MESSAGE);
								return;
							}
						}
					}
				}

				// Finish pressed before the last step doesn't close: it validates forward.
				// Example: with 8 entries in steps and currentStep 3, and steps not changing size,
				// the loop runs for i = 3 to 6, each passing call moving one step on, so the
				// wizard can end on step 7.
				if (LicenseJDialog.this.currentStep < steps.size() - 1) {
					// complete button can be clicket at any task, but inform
					// somethings that are required
					// before dispose()... i.e. hardwareID must be provided for
					// server-based floating licenses
					if (dialogType == 4 && license.getSelectedLicenseType() == 2
							&& license.getHardwareID() == null) {
						JOptionPane.showMessageDialog(null, "Floating License Server hardware ID is required.",
								"Hardware ID Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
					// try to validate next steps until done...so, inform user
					// for needs ebfore to dispose..
					for (int i = LicenseJDialog.this.currentStep; i < steps.size() - 1
							&& !validationFailed; i++) {
						validateCurrentStep(); // try to ensure everything is
												// right...
					}
					// Cleared so the next Next or Finish click starts without a stale failure; the
					// dialog stays open, and a later Finish on the last step closes it.
					validationFailed = false;
					return;

				}
				// Reached only when currentStep is the last index of steps, so 1 means every step
				// has been passed.
				result = 1;
				dispose();
			}

		});

		previousButton.setText("<  Previous");
		previousButton.setEnabled(false);
		previousButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Moving back runs no validation; steps keeps whatever the last forward rebuild
				// left.
				currentStep = currentStep - 1;
				if (currentStep == 1) {
					previousButton.setEnabled(false);
				} else {
					nextButton.setEnabled(true);

					// Before step 4 with no license type chosen (0), Finish is turned off again,
					// since no path is defined yet.
					if (currentStep < 4 && licenseSource.getSelectedLicenseType() == 0) {
						finishButton.setEnabled(false);
					}
				}
				cardLayout.show(cardPanel, steps.get(currentStep).getName());
				// The label of the step just left is at currentStep + 1 and goes back to plain.
				stepLabels.get(currentStep + 1).setFont(plainFont);
				stepLabels.get(currentStep).setFont(boldFont);
			}
		});

		nextButton.setText("Next  >");
		nextButton.setEnabled(false);
		nextButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// All checks and the step advance happen in validateCurrentStep; Next has no logic
				// of its own.
				validateCurrentStep();
			}
		});

		javax.swing.GroupLayout buttonPanelLayout = new javax.swing.GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		// Previous, Next, Finish and Cancel sit right-aligned in one row; the two linkSize calls
		// give all four buttons the same width and height.
		buttonPanelLayout
				.setHorizontalGroup(buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap(380, Short.MAX_VALUE)
								.addComponent(previousButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(nextButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(finishButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(cancelButton).addContainerGap()));

		buttonPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL,
				new java.awt.Component[] { cancelButton, finishButton, nextButton, previousButton });

		buttonPanelLayout
				.setVerticalGroup(buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap(13, Short.MAX_VALUE)
								.addGroup(buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(finishButton).addComponent(previousButton).addComponent(nextButton)
										.addComponent(cancelButton))
								.addContainerGap(14, Short.MAX_VALUE)));

		buttonPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL,
				new java.awt.Component[] { cancelButton, finishButton, nextButton, previousButton });

		getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

		cardPanel.setBackground(new java.awt.Color(255, 255, 255));
		cardPanel.setLayout(new java.awt.CardLayout());
		getContentPane().add(cardPanel, java.awt.BorderLayout.CENTER);

		sidePanel.setPreferredSize(new java.awt.Dimension(210, 274));

		stepsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Steps"));

		// Labels stay blank until the constructor numbers those that have a step; stepLabel9 gets
		// no initial text.
		stepLabel1.setText(" ");

		stepLabel2.setText(" ");

		stepLabel3.setText(" ");

		stepLabel4.setText(" ");

		stepLabel5.setText(" ");

		stepLabel6.setText(" ");

		stepLabel7.setText(" ");

		stepLabel8.setText(" ");

		javax.swing.GroupLayout stepsPanelLayout = new javax.swing.GroupLayout(stepsPanel);
		stepsPanel.setLayout(stepsPanelLayout);
		stepsPanelLayout.setHorizontalGroup(
				stepsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(stepsPanelLayout
						.createSequentialGroup().addContainerGap().addGroup(stepsPanelLayout
								.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(stepLabel1)
								.addComponent(stepLabel2).addComponent(stepLabel3).addComponent(stepLabel4)
								.addComponent(stepLabel5).addComponent(stepLabel6).addComponent(stepLabel7)
								.addComponent(stepLabel8).addComponent(stepLabel9))
								.addContainerGap(175, Short.MAX_VALUE)));
		stepsPanelLayout.setVerticalGroup(stepsPanelLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(stepsPanelLayout
						.createSequentialGroup().addContainerGap().addComponent(stepLabel1)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel2)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel3)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel4)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel5)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel6)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel7)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel8)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel9)
						.addContainerGap(97, Short.MAX_VALUE)));

		javax.swing.GroupLayout sidePanelLayout = new javax.swing.GroupLayout(sidePanel);
		sidePanel.setLayout(sidePanelLayout);
		sidePanelLayout.setHorizontalGroup(
				sidePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(sidePanelLayout
						.createSequentialGroup().addContainerGap()
						.addComponent(stepsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(0, 0, 0)));
		sidePanelLayout.setVerticalGroup(
				sidePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(sidePanelLayout
						.createSequentialGroup().addContainerGap()
						.addComponent(stepsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));

		getContentPane().add(sidePanel, java.awt.BorderLayout.WEST);

		setBounds(0, 0, 772, 402);

		this.dialogType = dialogType;

		localProduct.isOnline();
		this.product = localProduct;
		this.license = localLicense;
		this.template = template;
		// A type 6 license that already has a license string is marked so that validation won't
		// re-check that string as a new special key.
		if (license != null && license.getSelectedLicenseType() == 6) {
			if (license.getLicenseString() != null && !license.getLicenseString().isEmpty()) {
				hasLicenseString = true;
			}
		}

		steps = new ArrayList<JPanel>();
		// placeholder so that steps start at index 1
		steps.add(new JPanel());
		// Step 1 is the first visible form; Previous disables itself on returning here.
		currentStep = 1;

		switch (dialogType) {
		case 3: // add new template
			this.licenseSource = template;
			this.setTitle("Generate New License Template");

			// activationPanel is created and added as a card here, but it joins steps only once a
			// license type is known.
			templateInfoPanel = new LicenseTemplateInformationJPanel(template);
			licenseTypePanel = new LicenseTypeJPanel(template);
			activationPanel = new ActivationInformationJPanel(3, template);

			cardPanel.add(templateInfoPanel, templateInfoPanel.getName());

			steps.add(templateInfoPanel);
			break;
		case 4:
			this.licenseSource = localLicense;
			this.setTitle("Generate New License");
			// License steps begin with load template and user information; license type is
			// appended after the switch, at index 3.
			loadTemplatePanel = new LoadTemplateJPanel(localProduct, localLicense);
			licenseTypePanel = new LicenseTypeJPanel(localLicense);
			activationPanel = new ActivationInformationJPanel(4, localLicense);
			userInfoPanel = new UserInformationJPanel(localLicense);

			cardPanel.add(loadTemplatePanel, loadTemplatePanel.getName());
			cardPanel.add(userInfoPanel, userInfoPanel.getName());

			steps.add(loadTemplatePanel);
			steps.add(userInfoPanel);
			break;
		}

		// The license type step lands at index 2 for templates and at index 3 for licenses, which
		// is why validateCurrentStep cuts back to 3 or 4 entries before rebuilding.
		steps.add(licenseTypePanel);

		stepCount = steps.size();

		cardPanel.add(licenseTypePanel, licenseTypePanel.getName());
		cardPanel.add(activationPanel, activationPanel.getName());

		if (template != null && template.getName() != null) { // editing
			this.setTitle("Edit License Template");

			// Editing a named template doesn't use the SwingWorker path, so the template feature
			// panels are built here from the template.
			floatingLicenseFilePanel = new FloatingLicenseFileFeaturesJPanel(template);
			customFeaturesPanel = new CustomFeaturesJPanel(3, template);
			dateTimeCheckPanel = new DateTimeCheckJPanel(template);
			viewLicensePanel = new ViewLicenseInformationJPanel(3, template, null);

			licenseFileDefaultPanel = new LicenseFileDefaultFeaturesJPanel(template);
			licenseKeyDefaultPanel = new LicenseKeyDefaultFeaturesJPanel(template);
			onlineKeyDefaultPanel = new LicenseOnlineKeyDefaultFeaturesJPanel(template);

			cardPanel.add(licenseFileDefaultPanel, licenseFileDefaultPanel.getName());
			cardPanel.add(licenseKeyDefaultPanel, licenseKeyDefaultPanel.getName());
			cardPanel.add(onlineKeyDefaultPanel, onlineKeyDefaultPanel.getName());

			cardPanel.add(customFeaturesPanel, customFeaturesPanel.getName());
			cardPanel.add(dateTimeCheckPanel, dateTimeCheckPanel.getName());
			cardPanel.add(viewLicensePanel, viewLicensePanel.getName());

			// Appends the steps for the stored license type, so the side labels show the full path
			// from the start. Example: a template of type 1 gives placeholder, template info,
			// license type, file defaults, activation, custom features, date/time check and view,
			// 8 entries.
			switch (licenseSource.getSelectedLicenseType()) {
			case 1:
			case 2: // read from file
				if (dialogType == 3) {
					steps.add(licenseFileDefaultPanel);
				}
				steps.add(activationPanel);
				if (licenseSource.getSelectedLicenseType() == 2) {
					steps.add(floatingLicenseFilePanel);
				}
				steps.add(customFeaturesPanel);
				steps.add(dateTimeCheckPanel);
				if (!steps.contains(viewLicensePanel)) {
					steps.add(viewLicensePanel);
				}
				break;
			// Key types 4 and 5 stop at activation here; the block below decides what follows it.
			case 4:
			case 5:
				if (dialogType == 3) {
					steps.add(licenseKeyDefaultPanel);
				}
				steps.add(activationPanel);
				break;
			case 6:
				if (dialogType == 4) {
					steps.add(onlineKeyPanel);
					steps.add(licenseFilePanel);
				}
				if (dialogType == 3) {
					steps.add(onlineKeyDefaultPanel);
					steps.add(licenseFileDefaultPanel);
				}
				steps.add(customFeaturesPanel);
				steps.add(dateTimeCheckPanel);

				// don't add second time
				if (!steps.contains(viewLicensePanel)) {
					steps.add(viewLicensePanel);
				}
				break;
			}

			// For key types, activation return 2 brings back file defaults, custom features and
			// date/time check; any other value strips them. viewLicensePanel is removed first and
			// re-added below so that it stays last.
			if (licenseSource.getSelectedLicenseType() == 4
					|| licenseSource.getSelectedLicenseType() == 5) {
				if (licenseSource.getSelectedActivationReturn() == 2) {

					steps.remove(viewLicensePanel);

					if (dialogType == 3) {
						if (!steps.contains(licenseFileDefaultPanel)) {
							steps.add(licenseFileDefaultPanel);
						}
					}
					if (!steps.contains(customFeaturesPanel)) {
						steps.add(customFeaturesPanel);
					}

					if (!steps.contains(dateTimeCheckPanel)) {
						steps.add(dateTimeCheckPanel);
					}

				} else {
					steps.remove(licenseFilePanel);
					steps.remove(licenseFileDefaultPanel);
					steps.remove(customFeaturesPanel);
					steps.remove(dateTimeCheckPanel);
				}
			}

			if (!steps.contains(viewLicensePanel)) {
				steps.add(viewLicensePanel);
			}

			// Recounted because the editing branch added steps after the first count.
			stepCount = steps.size();

		}

		// Both fonts are derived from stepLabel1's font, so the current step label differs from
		// the others only in weight.
		plainFont = new Font(stepLabel1.getFont().getName(), Font.PLAIN, stepLabel1.getFont().getSize());
		boldFont = new Font(stepLabel1.getFont().getName(), Font.BOLD, stepLabel1.getFont().getSize());

		cardLayout = (CardLayout) cardPanel.getLayout();
		cardLayout.show(cardPanel, steps.get(currentStep).getName());

		stepLabels = new ArrayList<JLabel>();
		stepLabels.add(new JLabel());
		stepLabels.add(stepLabel1);
		stepLabels.add(stepLabel2);
		stepLabels.add(stepLabel3);
		stepLabels.add(stepLabel4);
		stepLabels.add(stepLabel5);
		stepLabels.add(stepLabel6);
		stepLabels.add(stepLabel7);
		stepLabels.add(stepLabel8);
		stepLabels.add(stepLabel9);

		// Numbers each existing step label. Example: a new template has 3 entries, so labels 1 and
		// 2 are named and the loop ends with i = 3, which then shows "3. ..." to hint that more
		// steps follow.
		int i;
		for (i = 1; i < stepCount; i++) {
			stepLabels.get(i).setText(i + ". " + steps.get(i).getName());
		}

		if (i < 5) {
			stepLabels.get(i).setText(i + ". ...");
		}

		stepLabels.get(1).setFont(boldFont);

		this.setLocationRelativeTo(parent);

	}

	/**
	 * Blocks in setVisible because the dialog is modal, then returns result as left by Cancel,
	 * Finish or Escape.
	 */
	public final int showDialog() {
		setVisible(true);
		return result;
	}

	/**
	 * Overridden so that Escape anywhere in the focused window disposes the dialog; result isn't
	 * set, so showDialog returns 0 as it does after Cancel.
	 */
	@Override
	protected JRootPane createRootPane() {
		ActionListener ActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(ActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		return rootPane;
	}

	/**
	 * Matches the visible step by panel name, shows a message and returns without moving on a
	 * blocking error. Otherwise it advances currentStep, rebuilds the later steps where the step
	 * switch calls for it, shows the new card and refreshes the side labels. Early returns leave
	 * currentStep unchanged.
	 */
	private void validateCurrentStep() {

		// verify current steps of forms are okey...
		// if wrong data, warn user and keep execution here...
		if (dialogType == 3 && steps.get(currentStep).getName().equals(templateInfoPanel.getName())) {
			// The name is trimmed in place before the emptiness test, so a name made only of
			// spaces becomes empty and is rejected.
			if (template.getTemplateName() != null && !template.getTemplateName().isEmpty()) {
				String trim = template.getTemplateName().trim();
				template.setTemplateName(trim);
			}
			if (template.getTemplateName() == null || template.getTemplateName().isEmpty()) {
				JOptionPane.showMessageDialog(this, "Template name must be defined.", "Template Name",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		if (steps.get(currentStep).getName().equals(licenseTypePanel.getName())) { // only
																					// verify
																					// selections:
			if (licenseSource.getSelectedLicenseType() == 0) {
				JOptionPane.showMessageDialog(this, "License type is not selected.", "License Type",
						JOptionPane.ERROR_MESSAGE);
				return;
			} else if (licenseSource.getSelectedLicenseType() == 3) {
				JOptionPane.showMessageDialog(this, "License key type is not selected.", "License Type",
						JOptionPane.ERROR_MESSAGE);
				return;
			} else if (licenseSource.getSelectedLicenseType() == 6) {
				// Products not marked online can't get an online basic key when the client options
				// name the embedded derby database.
				if (product.isOnline() == false && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
					JOptionPane.showMessageDialog(this,
							"Online Basic Key not be generated on local embedded database.", "Error",
							JOptionPane.ERROR_MESSAGE);
					return;

				}
				// verify existance of ALGASServer
				if (product.isOnline() == false) {
					// A failing query leaves the count at 0, so the notice also appears when the
					// lookup throws; it is information only, and validation continues.
					int ALGASCount = 0;
					try {
						ALGASCount = LicenseManagerMainJFrame.databaseManager.getALGASDao().queryForAll().size();
					} catch (Exception e) {
						log.error("LicenseJDialog101", e);
					}
					if (ALGASCount <= 0) {
						JOptionPane.showMessageDialog(this,
								"Auto License Generation and Activation Server is not installed on current database.\n\nSelected online license key floating over internet will be generated but you will need Auto License Generation and Activation Server to use license.",
								"Information", JOptionPane.INFORMATION_MESSAGE);

					}

				}
			}

			if (licenseSource.getSelectedLicenseType() == 5) {
				// The message shows that 17 encodes Java 1.7; setting validationFailed stops
				// Finish's look-ahead loop here.
				if (LicenseManagerMainJFrame.javaVersion < 17) {
					JOptionPane.showMessageDialog(this,
							"Java 1.7+ must be used to generate a Cryptographically Secure Key.", "Java Version Error",
							JOptionPane.ERROR_MESSAGE);
					validationFailed = true;
					return;
				}

				try {
					// key pairs created with Java 1.6 are marked "NOEC"
					if (LicenseManager.readKeyPair(product.getLicenseKeyPair()).getPublicKey().indexOf("NOEC") != -1) {
						JOptionPane.showMessageDialog(this,
								"Cryptographically Secure Key cannot be generated for product which was previously created with Java 1.6.",
								"Java Version Error", JOptionPane.ERROR_MESSAGE);
						validationFailed = true;
						return;

					}
				} catch (Exception e) {
					// If reading the key pair throws, the error is only logged: no message is
					// shown and the step doesn't advance.
					log.error("LicenseJDialog102", e);
					return;
				}

			}
		} else if (steps.get(currentStep).getName().equals(activationPanel.getName())) {
			// When activation is required, both the activation return and the hardware ID type
			// must be set to a non-zero value.
			if (licenseSource.isActivationRequired() == true
					&& licenseSource.getSelectedActivationReturn() == 0) {
				JOptionPane.showMessageDialog(this, "Activation return type is not selected.", "Activation Return",
						JOptionPane.ERROR_MESSAGE);
				validationFailed = true;
				return;
			} else if (licenseSource.isActivationRequired() == true
					&& licenseSource.getSelectedHardwareIDSelection() == 0) {
				JOptionPane.showMessageDialog(this, "Hardware ID type is not selected.", "Hardware ID Type",
						JOptionPane.ERROR_MESSAGE);
				validationFailed = true;
				return;
			}

			// verify existance of ALGASServer
			if (product.isOnline() == false && licenseSource.isActivationRequired() == true) {
				int ALGASCount = 0;
				try {
					ALGASCount = LicenseManagerMainJFrame.databaseManager.getALGASDao().queryForAll().size();
				} catch (Exception e) {
					log.error("LicenseJDialog103", e);
				}
				if (ALGASCount <= 0) {
					JOptionPane.showMessageDialog(this,
							"Auto License Generation and Activation Server is not installed on current database.\n\nActivation feature will be enabled but you will need Auto License Generation and Activation Server for license activations.",
							"Information", JOptionPane.INFORMATION_MESSAGE);

				}
			}
		} else if (steps.get(currentStep).getName() != null && dateTimeCheckPanel != null
				&& steps.get(currentStep).getName().equals(dateTimeCheckPanel.getName())) {
			// Sources are checked only when a date/time check mode above 0 is set, and in order,
			// so the first problem found is the one reported. Example: NTP enabled with an empty
			// server gives "NTP server is not defined."
			if (licenseSource.getSelectedDateTimeCheck() > 0) {
				// must select at least one online source
				if (licenseSource.isNtpServerCheck() == false && licenseSource.isWebServerCheck() == false
						&& licenseSource.isQueryLocalADServer() == false) {
					JOptionPane.showMessageDialog(this, "At least one date/time source must be selected.",
							"Date Time Source", JOptionPane.ERROR_MESSAGE);
					validationFailed = true;
					return;
				} else if (licenseSource.isNtpServerCheck() == true
						&& (licenseSource.getNtpServer() == null || licenseSource.getNtpServer().isEmpty())) {
					JOptionPane.showMessageDialog(this, "NTP server is not defined.", "Date Time Source",
							JOptionPane.ERROR_MESSAGE);
					validationFailed = true;
					return;
				} else if (licenseSource.isWebServerCheck() == true
						&& (licenseSource.getWebServer() == null || licenseSource.getWebServer().isEmpty())) {
					JOptionPane.showMessageDialog(this, "Web server is not defined.", "Date Time Source",
							JOptionPane.ERROR_MESSAGE);
					validationFailed = true;
					return;
				} else if (licenseSource.isWebServerCheck() == true && licenseSource.getWebServer() != null && !licenseSource.getWebServer().isEmpty()
						&& !licenseSource.getWebServer().startsWith("http://") && !licenseSource.getWebServer().startsWith("https://")) {
					JOptionPane.showMessageDialog(this, "Web server should start with either http:// or https://", "Date Time Source",
							JOptionPane.ERROR_MESSAGE);
					validationFailed = true;
					return;
				}
			}
		} else if (dialogType == 4) { // license generation
			// Hardware IDs may join parts with && or with ||, but not both. Example: "A&&B"
			// passes, while "A&&B||C" is rejected.
			if (steps.get(currentStep).getName().equals(licenseFilePanel.getName())) { // check
																						// mandotory
																						// fields
				if (license.getQuantity() <= 0) {
					JOptionPane.showMessageDialog(this, "License quantity should be minimum 1.", "License Quantity",
							JOptionPane.ERROR_MESSAGE);
					return;
				} else if (license.getHardwareID() != null && license.getHardwareID().indexOf("&&") != -1
						&& license.getHardwareID().indexOf("||") != -1) {
					JOptionPane.showMessageDialog(null, "AND (&&) and OR (||) operand can not be combined.",
							"Hardware ID Error", JOptionPane.ERROR_MESSAGE);
					validationFailed = true;
					return;
				} else if (license.getSelectedLicenseType() == 2
						&& license.getHardwareID() == null) {
					JOptionPane.showMessageDialog(null, "Floating License Server hardware ID is required.",
							"Hardware ID Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
			} else if (steps.get(currentStep).getName().equals(licenseKeyPanel.getName())
					|| steps.get(currentStep).getName().equals(onlineKeyPanel.getName())) { // ensure
																							// mandatory
																							// fields
				if (license.getQuantity() <= 0) {
					JOptionPane.showMessageDialog(this, "License quantity should be minimum 1.", "License Quantity",
							JOptionPane.ERROR_MESSAGE);
					return;
				} else if (hasLicenseString == false && license.getLicenseString() != null
						&& !license.getLicenseString().isEmpty()) { // validate
																	// min, max length
					if (license.getLicenseString().length() < 5 || license.getLicenseString().length() > 255) {
						JOptionPane.showMessageDialog(this, "Special license key must be between 5 and 255 characters long.", "License Key",
								JOptionPane.ERROR_MESSAGE);
						return;

					}
					for (Iterator<LicenseBean> iterator = product.getLicenses().iterator(); iterator.hasNext();) {
						LicenseBean next = iterator.next();
						if (next.getLicenseString().compareToIgnoreCase(license.getLicenseString()) == 0) {
							JOptionPane.showMessageDialog(this, "Defined special key already exists for the product.",
									"Key Exists", JOptionPane.ERROR_MESSAGE);
							return;
						}
					}

				}

				// allow only single hardware id for generated keys
				if ((license.getSelectedLicenseType() == 4
						|| licenseSource.getSelectedLicenseType() == 5)
						&& license.getHardwareID() != null && license.getHardwareID().indexOf("||") != -1) {
					JOptionPane.showMessageDialog(null,
							"OR (||) operand can not be used in hardware id when generating a license key.",
							"Hardware ID Error", JOptionPane.ERROR_MESSAGE);
					validationFailed = true;
					return;
				}
			}
		}

		// validation passed, move on and rebuild the remaining steps
		currentStep++; // get next jpanel
		if (dialogType == 3) {
			currentStep++; // since first step is template info
		}

		// For dialogType 3 the switch sees currentStep one higher than the step being entered, and
		// it is lowered again below, so the same panels hit the same cases in both wizards.
		// Example: leaving license type, at template index 2 or license index 3, enters case 4 in
		// both.
		switch (currentStep) {
		// Reached only by the license wizard after load template: a loaded template may already
		// carry a license type, so the path after license type is rebuilt from it. Example: 9
		// entries lose 5 to keep placeholder, load template, user info and license type.
		case 2:
			previousButton.setEnabled(true);
			if (dialogType == 4) {
				int size = steps.size();
				for (int i = 4; i < size; i++) {
					steps.remove(steps.size() - 1);
				}

				switch (licenseSource.getSelectedLicenseType()) {
				case 1:
				case 2: // read from file
					if (dialogType == 4) {
						steps.add(licenseFilePanel);
					} else if (dialogType == 3) {
						steps.add(licenseFileDefaultPanel);
					}
					// Type 1 gets the activation step; floating type 2 gets the floating-features
					// step instead.
					if (licenseSource.getSelectedLicenseType() != 2) {
						steps.add(activationPanel);
					}

					if (licenseSource.getSelectedLicenseType() == 2) {
						steps.add(floatingLicenseFilePanel);
					}
					steps.add(customFeaturesPanel);
					steps.add(dateTimeCheckPanel);
					if (!steps.contains(viewLicensePanel)) {
						steps.add(viewLicensePanel);
					}
					break;
				case 4:
				case 5:
					if (dialogType == 4) {
						steps.add(licenseKeyPanel);
					} else if (dialogType == 3) {
						steps.add(licenseKeyDefaultPanel);
					}
					steps.add(activationPanel);
					break;
				case 6:
					if (dialogType == 4) {
						steps.add(onlineKeyPanel);
						steps.add(licenseFilePanel);
					} else if (dialogType == 3) {
						steps.add(onlineKeyDefaultPanel);
						steps.add(licenseFileDefaultPanel);
					}
					steps.add(customFeaturesPanel);
					steps.add(dateTimeCheckPanel);
					if (!steps.contains(viewLicensePanel)) {
						steps.add(viewLicensePanel);
					}
					break;
				}

				if (licenseSource.getSelectedLicenseType() == 4
						|| licenseSource.getSelectedLicenseType() == 5) {
					if (licenseSource.getSelectedActivationReturn() == 2) {

						steps.remove(viewLicensePanel);

						if (!steps.contains(licenseFileDefaultPanel)) {
							if (dialogType == 4) {
								steps.add(licenseFilePanel);
							} else if (dialogType == 3) {
								steps.add(licenseFileDefaultPanel);
							}
						}
						if (!steps.contains(customFeaturesPanel)) {
							steps.add(customFeaturesPanel);
						}

						if (!steps.contains(dateTimeCheckPanel)) {
							steps.add(dateTimeCheckPanel);
						}

					} else {
						steps.remove(licenseFilePanel);
						steps.remove(licenseFileDefaultPanel);
						steps.remove(customFeaturesPanel);
						steps.remove(dateTimeCheckPanel);
					}
				}
				// View is appended only when something follows the license type step.
				if (steps.size() > 4 && !steps.contains(viewLicensePanel)) {
					steps.add(viewLicensePanel);
				}

				// Labels past the end of steps are blanked to a single space, so a path that got
				// shorter leaves no stale names.
				for (int i = 1; i < stepLabels.size(); i++) {
					if (steps.size() > i) {
						stepLabels.get(i).setText(i + ". " + steps.get(i).getName());
					} else {
						stepLabels.get(i).setText(" ");
					}
				}

				// If the last step isn't the finish panel, the next label shows "n. ..." to hint
				// at more steps. Example: 5 entries put "5. ..." on label 5.
				if (!steps.get(steps.size() - 1).getName().equalsIgnoreCase("Finish Information")) {
					stepLabels.get(steps.size()).setText(steps.size() + ". ...");
				}
			}
			break;

		// Finish is enabled only when a type is chosen and it isn't floating type 2, which still
		// needs its hardware ID on a later step.
		case 3:
			previousButton.setEnabled(true);
			if (licenseSource.getSelectedLicenseType() > 0 && licenseSource.getSelectedLicenseType() != 2) { // means selected
																// and so
																// enable the
																// finish
				finishButton.setEnabled(true);
			}
			break;
		// Entered right after license type: Finish becomes available and steps is cut back to its
		// fixed entries, 3 for templates and 4 for licenses. Example: a license path with 8
		// entries drops 4, leaving license type at index 3 as the last entry.
		case 4:
			finishButton.setEnabled(true);
			int size = steps.size();
			int startCountStep;
			if (dialogType == 3) {
				startCountStep = 3;
			} else {
				startCountStep = 4;
			}
			for (int i = startCountStep; i < size; i++) {
				steps.remove(steps.size() - 1);
			}

			switch (licenseSource.getSelectedLicenseType()) {
			case 1:
			case 2: // read from file
				if (dialogType == 4) {
					steps.add(licenseFilePanel);
				} else if (dialogType == 3) {
					steps.add(licenseFileDefaultPanel);
				}
				if (licenseSource.getSelectedLicenseType() != 2) {
					steps.add(activationPanel);
				}

				if (licenseSource.getSelectedLicenseType() == 2) {
					steps.add(floatingLicenseFilePanel);
				}
				steps.add(customFeaturesPanel);
				steps.add(dateTimeCheckPanel);
				if (!steps.contains(viewLicensePanel)) {
					steps.add(viewLicensePanel);
				}
				break;
			case 4:
			case 5:
				if (dialogType == 4) {
					steps.add(licenseKeyPanel);
				} else if (dialogType == 3) {
					steps.add(licenseKeyDefaultPanel);
				}
				// Guarded because activationPanel may already be in steps, and a duplicate entry
				// would shift the numbering.
				if (!steps.contains(activationPanel)) {
					steps.add(activationPanel);
				}
				if (licenseSource.getSelectedActivationReturn() == 2) {
					steps.remove(viewLicensePanel);

					if (!steps.contains(licenseFileDefaultPanel)) {
						if (dialogType == 4) {
							steps.add(licenseFilePanel);
						} else if (dialogType == 3) {
							steps.add(licenseFileDefaultPanel);
						}
					}
					if (!steps.contains(customFeaturesPanel)) {
						steps.add(customFeaturesPanel);
					}

					if (!steps.contains(dateTimeCheckPanel)) {
						steps.add(dateTimeCheckPanel);
					}

				} else {
					steps.remove(licenseFilePanel);
					steps.remove(licenseFileDefaultPanel);
					steps.remove(customFeaturesPanel);
					steps.remove(dateTimeCheckPanel);
				}
				if (!steps.contains(viewLicensePanel)) {
					steps.add(viewLicensePanel);
				}
				break;
			case 6:
				if (dialogType == 4) {
					steps.add(onlineKeyPanel);
					steps.add(licenseFilePanel);
				} else if (dialogType == 3) {
					steps.add(onlineKeyDefaultPanel);
					steps.add(licenseFileDefaultPanel);
				}
				steps.add(customFeaturesPanel);
				steps.add(dateTimeCheckPanel);
				if (!steps.contains(viewLicensePanel)) {
					steps.add(viewLicensePanel);
				}
				break;
			}
			break;

		// Reaching this case turns Finish on, like case 4.
		case 5:
			finishButton.setEnabled(true);
			break;
		// Entered right after the activation step of a key path (template index 4, license index
		// 5), so the activation return chosen there is applied to the later steps.
		case 6:
			if (licenseSource.getSelectedLicenseType() == 4
					|| licenseSource.getSelectedLicenseType() == 5) {
				if (licenseSource.getSelectedActivationReturn() == 2) {
					steps.remove(viewLicensePanel);
					if (dialogType == 4) {
						if (!steps.contains(licenseFilePanel)) {
							steps.add(licenseFilePanel);
						}
					} else if (dialogType == 3) {
						if (!steps.contains(licenseFileDefaultPanel)) {
							steps.add(licenseFileDefaultPanel);
						}
					}
					if (!steps.contains(customFeaturesPanel)) {
						steps.add(customFeaturesPanel);
					}

					if (!steps.contains(dateTimeCheckPanel)) {
						steps.add(dateTimeCheckPanel);
					}

				} else {
					steps.remove(licenseFilePanel);
					steps.remove(licenseFileDefaultPanel);
					steps.remove(customFeaturesPanel);
					steps.remove(dateTimeCheckPanel);
				}
			}
			if (!steps.contains(viewLicensePanel)) {
				steps.add(viewLicensePanel);
			}
			break;
		}
		// Undoes the extra increment, so for templates currentStep again indexes the panel to
		// show.
		if (dialogType == 3) {
			currentStep--;
		}
		// Next is turned off on the finish panel, leaving Finish or Previous as the only ways on.
		if (steps.get(currentStep).getName().equalsIgnoreCase("Finish Information")) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}

		cardLayout.show(cardPanel, steps.get(currentStep).getName());
		// The labels are refreshed after every advance, because any case above may have changed
		// the length of steps.
		for (int i = 1; i < stepLabels.size(); i++) {
			if (steps.size() > i) {
				stepLabels.get(i).setText(i + ". " + steps.get(i).getName());
			} else {
				stepLabels.get(i).setText(" ");
			}
		}
		if (!steps.get(steps.size() - 1).getName().equalsIgnoreCase("Finish Information")) {
			stepLabels.get(steps.size()).setText(steps.size() + ". ...");
		}

		// The label before the new step goes back to plain, since each successful call moves
		// exactly one step.
		stepLabels.get(currentStep - 1).setFont(plainFont);
		stepLabels.get(currentStep).setFont(boldFont);

	}

}
