/*
 * Runs a modal Swing wizard that edits either a license template (mode 3) or a license (mode 4)
 * through an ordered list of pages, each built with the same bean, and validateStep reads the
 * user's choices back from that bean. The constructor lays out the buttons, the card area and the
 * step labels, and builds the first pages; PageLoader builds the rest after the window opens and
 * then enables Next. Next calls validateStep, which checks the page on show, advances stepIndex
 * and rebuilds the tail of the steps list from the chosen license type and activation return,
 * while Previous only moves back. showDialog blocks until the dialog closes and returns 1 only
 * after Finish on the last page, otherwise 0.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.CustomFeature;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseBeanInterface;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.panels.ActivationInformationPanel;
import com.license4j.licensemanager.panels.CustomFeaturesPanel;
import com.license4j.licensemanager.panels.DateTimeCheckPanel;
import com.license4j.licensemanager.panels.FloatingFeaturesPanel;
import com.license4j.licensemanager.panels.LicenseFeaturesPanel;
import com.license4j.licensemanager.panels.LicenseOnlineKeyFeaturesPanel;
import com.license4j.licensemanager.panels.LicenseInfoPanel;
import com.license4j.licensemanager.panels.LicenseKeyDefaultsPanel;
import com.license4j.licensemanager.panels.LicenseKeyFeaturesPanel;
import com.license4j.licensemanager.panels.LicenseTypePanel;
import com.license4j.licensemanager.panels.LoadTemplatePanel;
import com.license4j.licensemanager.panels.OnlineLicenseKeyFeaturesPanel;
import com.license4j.licensemanager.panels.OptionsPage;
import com.license4j.licensemanager.panels.TemplateInfoPanel;
import com.license4j.licensemanager.panels.TimeDifferencePage;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.commons.net.util.SubnetUtils;
import org.apache.log4j.Logger;

public final class LicenseTemplateWizard extends JDialog {

	private static final Logger logger = Logger.getRootLogger();
	/**
	 * 3 selects the template path and 4 the license path; PageLoader reads it as well, so it is
	 * package-private.
	 */
	int mode;
	/**
	 * Set to 1 only by Finish on the last page and to 0 by Cancel; Escape leaves it at its initial
	 * 0, which showDialog then returns.
	 */
	private int result;
	/**
	 * Points at template in mode 3 and at license in mode 4; the license type and activation
	 * return that shape the steps list are read from it.
	 */
	private LicenseBeanInterface currentBean;
	LicenseBean license;
	LicenseTemplateBean template;
	private ProductBean product;
	private final CardLayout cardLayout;
	private final Font plainFont;
	private final Font boldFont;
	/**
	 * Index into steps of the page on show; it starts at 1 because slot 0 of steps holds a
	 * placeholder panel.
	 */
	private int stepIndex;
	/**
	 * Pages in display order, with the placeholder at index 0 so an index equals the step number
	 * shown in the side labels; validateStep truncates and refills it when the license type may
	 * have changed.
	 */
	private ArrayList<JPanel> steps;
	/**
	 * Size of steps when the constructor finishes, used only to write the first set of step
	 * labels.
	 */
	private int stepCount;
	/**
	 * Index-aligned with steps: entry 0 is an unattached label and entries 1 to 9 are the nine
	 * side labels, so at most nine steps get a caption.
	 */
	private ArrayList<JLabel> stepLabels;
	private LoadTemplatePanel productPage;
	private TemplateInfoPanel templateNamePage;
	private LicenseTypePanel licenseTypePage;
	private ActivationInformationPanel activationReturnPage;
	/**
	 * These page fields are package-private because PageLoader assigns them; for a new template or
	 * license they stay null until PageLoader has run, and Next stays disabled until then.
	 */
	TimeDifferencePage timeDifferencePage;
	LicenseFeaturesPanel quantityPage;
	private OptionsPage optionsPage;
	FloatingFeaturesPanel allowedIPsPage;
	LicenseKeyFeaturesPanel hardwareIdPage;
	LicenseOnlineKeyFeaturesPanel onlineKeyPage;
	OnlineLicenseKeyFeaturesPanel serverOptionsPage;
	LicenseKeyDefaultsPanel activationTimePage;
	CustomFeaturesPanel customFeaturesPage;
	DateTimeCheckPanel dateTimeSourcePage;
	LicenseInfoPanel finishInfoPage;
	private boolean online;
	private ClientOptionsBean clientOptions;
	/**
	 * Set by some failed checks in validateStep so the Finish loop can stop; the Finish handler
	 * clears it before and after that loop.
	 */
	private boolean validationFailed = false;
	/**
	 * True when a type 6 license already carries a license string at construction, in which case
	 * the length and uniqueness checks on a typed key are skipped.
	 */
	private boolean specialKeyDefined = false;
	private final Frame owner;
	/**
	 * Original -CSFQTY quantity of each signed custom feature, keyed by feature name, so repeated
	 * visits to the quantity page scale from the first values.
	 */
	private HashMap<String, Double> featureQuantities;

	/**
	 * Needs a non-null product in every mode and a non-null bean in mode 4; a template that
	 * already has a name makes the constructor build every page itself instead of leaving them to
	 * PageLoader.
	 */
	public LicenseTemplateWizard(Frame owner, ProductBean product, LicenseTemplateBean template, LicenseBean bean, int mode) {
		super(owner, true);
		this.owner = owner;
		buttonPanel = new JPanel();
		cancelButton = new JButton();
		finishButton = new JButton();
		previousButton = new JButton();
		nextButton = new JButton();
		cardPanel = new JPanel();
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
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Create New License Template");
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// The worker builds the pages after the license type page; Next was disabled at
				// creation and is enabled only in its done, so the user cannot step onto pages
				// that do not exist yet. clientOptions is loaded here and read by the type 6 check
				// in validateStep.
				new PageLoader(LicenseTemplateWizard.this).execute();
				clientOptions = ClientOptionsBean.load();
			}
		});
		buttonPanel.setMinimumSize(new Dimension(0, 50));
		buttonPanel.setPreferredSize(new Dimension(613, 50));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				result = 0;
				dispose();
			}
		});
		finishButton.setText("Finish");
		finishButton.setEnabled(false);
		finishButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// check if template name exists
				if (mode == 3) {
					Collection<LicenseTemplateBean> templates = product.getLicenseTemplates();
					if (templates.size() > 0) {
						for (LicenseTemplateBean template : templates) {
							if (template.getTemplateID() == LicenseTemplateWizard.this.template.getTemplateID()) {
								continue;
							}
							if (template.getTemplateName().compareToIgnoreCase(LicenseTemplateWizard.this.template.getTemplateName()) == 0) {
								JOptionPane.showMessageDialog(owner, "Template name '" + LicenseTemplateWizard.this.template.getTemplateName()
										+ "' already exists. Choose another name.", "Error", JOptionPane.ERROR_MESSAGE);
								return;
							}
						}
					}
				}
				// Not yet on the last page, so Finish runs the remaining page checks instead of
				// closing.
				if (stepIndex < steps.size() - 1) {
					// In mode 4 a type 2 license needs a hardware ID before any remaining page is
					// checked.
					if (mode == 4) {
						if (license.getSelectedLicenseType() == 2) {
							if (license.getHardwareID() == null) {
								JOptionPane.showMessageDialog(owner, "Floating License Server hardware ID is required.", "Hardware ID Error", JOptionPane.ERROR_MESSAGE);
								return;
							}
						}
					}
					// Finish pressed before the last page walks forward one validateStep at a
					// time. A failed check ends the loop early, whether it sets validationFailed
					// or just returns and leaves stepIndex where it is. Either way the dialog
					// stays open, so result 1 needs a click on the last page.
					validationFailed = false;
					for (int i = stepIndex; i < steps.size() - 1 && !validationFailed; i++) {
						int before = stepIndex;
						validateStep();					
						if (stepIndex == before) {
							break;
						}
					}
					validationFailed = false;
					return;
				}
				// Reached only from the last page, where Finish closes the dialog with result 1.
				result = 1;
				dispose();
			}
		});
		previousButton.setText("<  Previous");
		previousButton.setEnabled(false);
		previousButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Moving back does no validation and leaves steps unchanged; at index 1 Previous
				// is disabled since there is no earlier page.
				stepIndex--;
				if (stepIndex == 1) {
					previousButton.setEnabled(false);
				} else {
					nextButton.setEnabled(true);
					// Below index 4, with no license type chosen, Finish is turned off again.
					if (stepIndex < 4) {
						if (currentBean.getSelectedLicenseType() == 0) {
							finishButton.setEnabled(false);
						}
					}
				}
				cardLayout.show(cardPanel, steps.get(stepIndex).getName());
				// The label after the new index was the bold one, so the highlight moves back by
				// one position.
				stepLabels.get(stepIndex + 1).setFont(plainFont);
				stepLabels.get(stepIndex).setFont(boldFont);
			}
		});
		nextButton.setText("Next  >");
		// Stays disabled until PageLoader's done enables it.
		nextButton.setEnabled(false);
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				validateStep();
			}
		});

		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap(407, Short.MAX_VALUE).addComponent(previousButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(nextButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(finishButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton).addContainerGap()));

		buttonPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] { cancelButton, finishButton, nextButton, previousButton });

		buttonPanelLayout
				.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap(13, Short.MAX_VALUE)
								.addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(finishButton).addComponent(previousButton)
										.addComponent(nextButton).addComponent(cancelButton))
								.addContainerGap(14, Short.MAX_VALUE)));

		buttonPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] { cancelButton, finishButton, nextButton, previousButton });

		// The content pane's BorderLayout places the buttons at the south, the card panel in the
		// centre and the step list at the west.
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		cardPanel.setBackground(new Color(255, 255, 255));
		// Each page is added under its getName and cardLayout.show switches by that same name, so
		// page names serve both as card keys and as the text of the step labels.
		cardPanel.setLayout(new CardLayout());

		getContentPane().add(cardPanel, BorderLayout.CENTER);

		sidePanel.setPreferredSize(new Dimension(210, 274));

		stepsPanel.setBorder(BorderFactory.createTitledBorder("Steps"));

		stepLabel1.setText(" ");

		stepLabel2.setText(" ");

		stepLabel3.setText(" ");

		stepLabel4.setText(" ");

		stepLabel5.setText(" ");

		stepLabel6.setText(" ");

		stepLabel7.setText(" ");

		stepLabel8.setText(" ");

		GroupLayout stepsPanelLayout = new GroupLayout(stepsPanel);
		stepsPanel.setLayout(stepsPanelLayout);
		stepsPanelLayout.setHorizontalGroup(stepsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				stepsPanelLayout.createSequentialGroup().addContainerGap().addGroup(
						stepsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(stepLabel1).addComponent(stepLabel2).addComponent(stepLabel3).addComponent(stepLabel4)
								.addComponent(stepLabel5).addComponent(stepLabel6).addComponent(stepLabel7).addComponent(stepLabel8).addComponent(stepLabel9)).addContainerGap(175, Short.MAX_VALUE)));

		stepsPanelLayout.setVerticalGroup(stepsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				stepsPanelLayout.createSequentialGroup().addContainerGap().addComponent(stepLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel2)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel3).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel4)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel5).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel6)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel7).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel8)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(stepLabel9).addContainerGap(167, Short.MAX_VALUE)));

		GroupLayout sidePanelLayout = new GroupLayout(sidePanel);
		sidePanel.setLayout(sidePanelLayout);
		sidePanelLayout.setHorizontalGroup(sidePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				sidePanelLayout.createSequentialGroup().addContainerGap().addComponent(stepsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(0, 0, 0)));

		sidePanelLayout.setVerticalGroup(sidePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				sidePanelLayout.createSequentialGroup().addContainerGap().addComponent(stepsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));

		getContentPane().add(sidePanel, BorderLayout.WEST);

		setBounds(0, 0, 799, 472);

		featureQuantities = new HashMap<String, Double>();

		this.mode = mode;
		this.online = product.isOnline();
		this.product = product;
		this.license = bean;
		this.template = template;

		if (bean != null && bean.getSelectedLicenseType() == 6) {
			if (bean.getLicenseString() != null && !bean.getLicenseString().isEmpty()) {
				specialKeyDefined = true;
			}
		}

		// Slot 0 is a placeholder so that index 1 of steps is step number 1.
		this.steps = new ArrayList<JPanel>();
		steps.add(new JPanel());
		this.stepIndex = 1;

		// Mode 3 gives [placeholder, template name] and mode 4 gives [placeholder, product,
		// options]; the license type page is appended after the switch for both.
		switch (this.mode) {
			case 3 :
				currentBean = template;
				setTitle("Generate New License Template");
				templateNamePage = new TemplateInfoPanel(template);
				licenseTypePage = new LicenseTypePanel(template);
				activationReturnPage = new ActivationInformationPanel(3, template);
				cardPanel.add(templateNamePage, templateNamePage.getName());
				steps.add(templateNamePage);
				break;
			case 4 :
				currentBean = bean;
				if (bean.getLicenseString() != null && !bean.getLicenseString().isEmpty()) {
					setTitle("Modify License");
				} else {
					setTitle("Generate New License");
				}
				productPage = new LoadTemplatePanel(product, bean);
				licenseTypePage = new LicenseTypePanel(bean);
				activationReturnPage = new ActivationInformationPanel(4, bean);
				optionsPage = new OptionsPage(bean);
				cardPanel.add(productPage, productPage.getName());
				cardPanel.add(optionsPage, optionsPage.getName());
				steps.add(productPage);
				steps.add(optionsPage);
				break;
		}

		steps.add(licenseTypePage);
		// 3 in mode 3 and 4 in mode 4, unless the block below rebuilds the list.
		stepCount = steps.size();

		cardPanel.add(licenseTypePage, licenseTypePage.getName());
		// The activation return page is registered as a card now, though it joins steps only later
		// depending on license type.
		cardPanel.add(activationReturnPage, activationReturnPage.getName());

		// editing an existing template
		if (template != null && template.getTemplateName() != null) {
			setTitle("Edit License Template");
			allowedIPsPage = new FloatingFeaturesPanel(template);
			customFeaturesPage = new CustomFeaturesPanel(3, template);
			dateTimeSourcePage = new DateTimeCheckPanel(template);
			finishInfoPage = new LicenseInfoPanel(3, template, null);
			timeDifferencePage = new TimeDifferencePage(template);
			activationTimePage = new LicenseKeyDefaultsPanel(template);
			serverOptionsPage = new OnlineLicenseKeyFeaturesPanel(template);

			cardPanel.add(timeDifferencePage, timeDifferencePage.getName());
			cardPanel.add(activationTimePage, activationTimePage.getName());
			cardPanel.add(allowedIPsPage, allowedIPsPage.getName());
			cardPanel.add(serverOptionsPage, serverOptionsPage.getName());
			cardPanel.add(customFeaturesPage, customFeaturesPage.getName());
			cardPanel.add(dateTimeSourcePage, dateTimeSourcePage.getName());
			cardPanel.add(finishInfoPage, finishInfoPage.getName());

			// Example, mode 3 with saved type 1: [placeholder, name, type, time difference,
			// activation return, custom features, date time source, finish] gives eight entries
			// and labels 1 to 7; type 2 swaps the activation return page for the allowed IPs page.
			switch (currentBean.getSelectedLicenseType()) {
				case 1 :
				case 2 :

					if (mode == 3) {
						steps.add(timeDifferencePage);
					}
					if (currentBean.getSelectedLicenseType() != 2) {
						steps.add(activationReturnPage);
					}
					if (currentBean.getSelectedLicenseType() == 2) {
						steps.add(allowedIPsPage);
					}
					steps.add(customFeaturesPage);
					steps.add(dateTimeSourcePage);

					// finish information page
					if (!steps.contains(finishInfoPage)) {
						steps.add(finishInfoPage);
					}
					break;

				// Types 4 and 5 stop after the activation return page here; the block below
				// decides whether further pages follow.
				case 4 :
				case 5 :

					if (mode == 3) {
						steps.add(activationTimePage);
					}

					steps.add(activationReturnPage);

					break;

				case 6 :
					if (mode == 4) {
						steps.add(onlineKeyPage);
						steps.add(quantityPage);
					}

					if (mode == 3) {
						steps.add(serverOptionsPage);
						steps.add(timeDifferencePage);
					}

					steps.add(customFeaturesPage);
					steps.add(dateTimeSourcePage);

					// finish information page
					if (!steps.contains(finishInfoPage)) {
						steps.add(finishInfoPage);
					}

					break;
			}

			// For types 4 and 5 an activation return of 2 adds the time difference, custom
			// features and date time source pages, while any other value removes them; finish is
			// taken out first and re-added below so it ends the list. In mode 3, [placeholder,
			// name, type, activation time, activation return] grows to nine entries ending in
			// finish.
			if (currentBean.getSelectedLicenseType() == 4 || currentBean.getSelectedLicenseType() == 5) {
				if (currentBean.getSelectedActivationReturn() == 2) {
					steps.remove(finishInfoPage);
					if (mode == 3) {
						if (!steps.contains(timeDifferencePage)) {
							steps.add(timeDifferencePage);
						}
					}
					if (!steps.contains(customFeaturesPage)) {
						steps.add(customFeaturesPage);
					}
					if (!steps.contains(dateTimeSourcePage)) {
						steps.add(dateTimeSourcePage);
					}
				} else {
					steps.remove(quantityPage);
					steps.remove(timeDifferencePage);
					steps.remove(customFeaturesPage);
					steps.remove(dateTimeSourcePage);
				}
			}

			if (!steps.contains(finishInfoPage)) {
				steps.add(finishInfoPage);
			}
			stepCount = steps.size();
		}

		// Plain and bold variants copy the name and size of the first label's font and mark the
		// current step.
		plainFont = new Font(stepLabel1.getFont().getName(), Font.PLAIN, stepLabel1.getFont().getSize());
		boldFont = new Font(stepLabel1.getFont().getName(), Font.BOLD, stepLabel1.getFont().getSize());
		cardLayout = (CardLayout) cardPanel.getLayout();
		// Shows the page at index 1, the first real step.
		cardLayout.show(cardPanel, steps.get(stepIndex).getName());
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

		int i;
		// Labels 1 to stepCount-1 get "n. page name"; when fewer than five entries exist, the next
		// label shows "n. ..." to hint that more steps follow once a type is chosen. A new
		// template has three entries, giving captions 1 and 2 and then "3. ...".
		for (i = 1; i < stepCount; i++) {
			stepLabels.get(i).setText(String.valueOf(i) + ". " + steps.get(i).getName());
		}
		if (i < 5) {
			stepLabels.get(i).setText(String.valueOf(i) + ". ...");
		}
		stepLabels.get(1).setFont(boldFont);
		setLocationRelativeTo(owner);
	}

	/**
	 * The dialog is modal, so setVisible blocks until dispose and result is read only after the
	 * user has closed it.
	 */
	public final int showDialog() {
		setVisible(true);
		return this.result;
	}

	@Override
	protected final JRootPane createRootPane() {
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	/**
	 * Checks the page at stepIndex and, on a failure, shows a message and returns without moving;
	 * some failures also set validationFailed. On success it advances stepIndex by one, but in
	 * mode 3 it adds a second step first so the switch below sees the same numbers as mode 4,
	 * whose list has one more leading page, and takes it off again afterward. The switch rebuilds
	 * the tail of steps from the current license type and activation return, then the card, labels
	 * and fonts are refreshed.
	 */
	private void validateStep() {
		if (mode == 3) {
			// template name
			if (steps.get(stepIndex).getName().equals(templateNamePage.getName())) {
				if (template.getTemplateName() != null && !template.getTemplateName().isEmpty()) {
					String tempName = template.getTemplateName().trim();
					template.setTemplateName(tempName);
				}
				if (template.getTemplateName() == null || template.getTemplateName().isEmpty()) {
					JOptionPane.showMessageDialog(this, "Template name must be defined.", "Template Name", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// time difference
			else if (steps.get(stepIndex).getName().equals(timeDifferencePage.getName())) {
				// A time difference must be a sign followed by a whole number of hours with no
				// second sign: "+48" passes, "48" and "+-5" are refused, and a null value skips
				// the check.
				String in = template.getGenerationDateTime();
				if (in != null && !in.startsWith("+") && !in.startsWith("-")) {
					JOptionPane.showMessageDialog(this, "Activation time difference must start with plus or minus sign.", "Time Difference Error", JOptionPane.ERROR_MESSAGE);
					return;
				} else if (in != null && (in.substring(1, in.length()).contains("+") || in.substring(1, in.length()).contains("-"))) {
					JOptionPane.showMessageDialog(this, "Time difference must be between -720 and +720 hours.", "Time Difference Error", JOptionPane.ERROR_MESSAGE);
					return;
				} else if (in != null) {
					// Text that does not parse is refused. The limit applies to
					// the size after the sign, so "-721" is refused as well as "+721".
					int hours = 0;
					try {
						hours = Integer.parseInt(in.substring(1, in.length()));
					} catch (Exception ex) {
						JOptionPane.showMessageDialog(this, "Time difference must be between -720 and +720 hours.", "Time Difference Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
					if (hours > 720) {
						JOptionPane.showMessageDialog(this, "Time difference must be between -720 and +720 hours.", "Time Difference Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}
		}
		// Type 0 means nothing chosen and type 3 is refused with a request for a key type; other
		// types go on to the extra checks below.
		if (steps.get(stepIndex).getName().equals(licenseTypePage.getName())) {
			if (currentBean.getSelectedLicenseType() == 0) {
				JOptionPane.showMessageDialog(this, "License type is not selected.", "License Type", JOptionPane.ERROR_MESSAGE);
				return;
			} else if (currentBean.getSelectedLicenseType() == 3) {
				JOptionPane.showMessageDialog(this, "License key type is not selected.", "License Type", JOptionPane.ERROR_MESSAGE);
				return;
			} else if (currentBean.getSelectedLicenseType() == 6) {
				// For type 6 on a product that is not online, a derby database refuses the step;
				// otherwise a settings table with no rows, or one whose query throws, only shows a
				// notice and the step still advances.
				if (!product.isOnline()) {
					if (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
						JOptionPane.showMessageDialog(this, "Online Basic Key cannot be generated on local embedded database.", "Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				if (!product.isOnline()) {
					int count = 0;
					try {
						count = LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().queryForAll().size();
					} catch (Exception e) {
						logger.error("LicenseJDialog101", e);
					}
					if (count <= 0) {
						JOptionPane.showMessageDialog(this,
								"Auto License Generation and Activation Server is not installed on current database.\n\nSelected online license key floating over internet will be generated but you will need Auto License Generation and Activation Server to use license.", "Information",
								JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
			// Type 5 needs javaVersion of at least 17 and is refused with validationFailed set
			// otherwise.
			if (currentBean.getSelectedLicenseType() == 5) {
				if (LicenseManagerMainJFrame.javaVersion < 17) {
					JOptionPane.showMessageDialog(this, "Java 1.7+ must be used to generate a Cryptographically Secure Key.", "Java Version Error", JOptionPane.ERROR_MESSAGE);
					validationFailed = true;
					return;
				}
				try {
					if (com.license4j.h.a(product.getLicenseKeyPair()).a().indexOf("NOEC") != -1) {
						JOptionPane.showMessageDialog(this, "Cryptographically Secure Key cannot be generated for product which was previously created with Java 1.6.", "Java Version Error", JOptionPane.ERROR_MESSAGE);
						validationFailed = true;
						return;
					}
				} catch (Exception ex) {
					logger.error("LicenseJDialog102", ex);
					return;
				}
			}
		} else if (steps.get(stepIndex).getName().equals(activationReturnPage.getName())) {
			// These checks apply only when activation is required: a return type and a hardware ID
			// type must be chosen, and a generation-time offset must lie from -720 to 0, so -24
			// passes and 1 is refused.
			if (currentBean.isActivationRequired() == true && currentBean.getSelectedActivationReturn() == 0) {
				JOptionPane.showMessageDialog(this, "Activation return type is not selected.", "Activation Return", JOptionPane.ERROR_MESSAGE);
				validationFailed = true;
				return;
			} else if (currentBean.isActivationRequired() == true && currentBean.isGenerationTimetoActivation() && (currentBean.getGenerationTimetoActivationOffset() < -720 || currentBean.getGenerationTimetoActivationOffset() > 0)) {
				JOptionPane.showMessageDialog(this, "Time difference must be between -720 and 0.", "Time Difference", JOptionPane.ERROR_MESSAGE);
				validationFailed = true;
				return;
			} else if (currentBean.isActivationRequired() == true && currentBean.getSelectedHardwareIDSelection() == 0) {
				JOptionPane.showMessageDialog(this, "Hardware ID type is not selected.", "Hardware ID Type", JOptionPane.ERROR_MESSAGE);
				validationFailed = true;
				return;
			}
			// As for type 6, a settings table with no rows gives only a notice and does not stop
			// the step.
			if (!product.isOnline()) {
				if (currentBean.isActivationRequired()) {
					int count = 0;
					try {
						count = LicenseManagerMainJFrame.databaseManager.getAlgasSettingsDao().queryForAll().size();
					} catch (Exception e) {
						logger.error("LicenseJDialog103", e);
					}
					if (count <= 0) {
						JOptionPane.showMessageDialog(this, "Auto License Generation and Activation Server is not installed on current database.\n\nActivation feature will be enabled but you will need Auto License Generation and Activation Server for license activations.",
								"Information", JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		} else if (steps.get(stepIndex).getName() != null && this.dateTimeSourcePage != null && steps.get(stepIndex).getName().equals(this.dateTimeSourcePage.getName())) {
			if (currentBean.getSelectedDateTimeCheck() > 0) {
				if ((currentBean.isNtpServerCheck() == false && currentBean.isWebServerCheck() == false && currentBean.isQueryLocalADServer() == false)) {
					JOptionPane.showMessageDialog(this, "At least one date/time source must be selected.", "Date Time Source", JOptionPane.ERROR_MESSAGE);
					validationFailed = true;
					return;
				} else if (currentBean.isNtpServerCheck() && (currentBean.getNtpServer() == null || currentBean.getNtpServer().isEmpty())) {
					JOptionPane.showMessageDialog(this, "NTP server is not defined.", "Date Time Source", JOptionPane.ERROR_MESSAGE);
					validationFailed = true;
					return;
				} else if (currentBean.isWebServerCheck() && (currentBean.getWebServer() == null || currentBean.getWebServer().isEmpty())) {
					JOptionPane.showMessageDialog(this, "Web server is not defined.", "Date Time Source", JOptionPane.ERROR_MESSAGE);
					validationFailed = true;
					return;
				} else if (currentBean.isWebServerCheck() && currentBean.getWebServer() != null && !currentBean.getWebServer().isEmpty() && !currentBean.getWebServer().startsWith("http://")
						&& !currentBean.getWebServer().startsWith("https://")) {
					JOptionPane.showMessageDialog(this, "Web server should start with either http:// or https://", "Date Time Source", JOptionPane.ERROR_MESSAGE);
					validationFailed = true;
					return;
				}
			}
		} else if (mode == 4) {
			if (steps.get(stepIndex).getName().equals(quantityPage.getName())) {
				// Quantity must be at least 1, and a hardware ID may use && or || but not both, so
				// "A&&B||C" is refused.
				if (license.getQuantity() <= 0) {
					JOptionPane.showMessageDialog(this, "License quantity should be minimum 1.", "License Quantity", JOptionPane.ERROR_MESSAGE);
					return;
				} else if (license.getHardwareID() != null && license.getHardwareID().contains("&&") && license.getHardwareID().contains("||")) {
					JOptionPane.showMessageDialog(owner, "AND (&&) and OR (||) operand can not be combined.", "Hardware ID Error", JOptionPane.ERROR_MESSAGE);
					validationFailed = true;
					return;
				} else if (license.getSelectedLicenseType() == 2) {
					if (license.getSignedCustomFeatures() != null) {
						if (license.getSignedCustomFeatures().contains("-CSFQTY")) {
							List<CustomFeature> features = new ArrayList<CustomFeature>();
							boolean print = false;
							// The original per-feature quantities are recorded on the first
							// pass, while the map is empty, and for any feature not yet recorded.
							// Later passes then scale from the stored originals, not from values
							// this method already rewrote.
							if (featureQuantities.isEmpty()) {
								print = true;
							}
							StringTokenizer tokenizer = new StringTokenizer(license.getSignedCustomFeatures(), ";");
							while (tokenizer.hasMoreElements()) {
								String featureString = tokenizer.nextToken();
								String feature[] = featureString.split("=");
								// Entries named license-modified-by are skipped before being
								// collected, so they are left out of the rebuilt string.
								if (feature[0].compareToIgnoreCase("license-modified-by") == 0) {
									continue;
								}
								if (feature[1].contains("-CSFQTY")) {
									String featureName = feature[1].substring(0, feature[1].indexOf("-CSFQTY"));
									String featureQty = feature[1].substring(feature[1].indexOf("-CSFQTY") + 7, feature[1].length());
									if (print || !featureQuantities.containsKey(feature[0])) {
										Double qty = Double.parseDouble(featureQty);
										featureQuantities.put(feature[0], qty);
									}

									features.add(new CustomFeature(feature[0], featureName, featureQty, 4));
								} else {
									features.add(new CustomFeature(feature[0], feature[1], true, false));
								}
							}
							String newLicenseData = ";";
							for (CustomFeature feature : features) {
								if (feature.isSigned()) {
									if (feature.getQuantity() != null && !feature.getQuantity().trim().isEmpty()) {
										Double qty = featureQuantities.get(feature.getName());
										int qtyInt;
										// A stored quantity of at most 1 is a fraction of the
										// license quantity and larger values are kept as whole
										// numbers: 0.5 with license quantity 10 gives round(5.0) =
										// 5, written "-CSFQTY5", while 3.0 stays 3.
										if (qty <= 1) {
											qtyInt = (int) Math.round((license.getQuantity() * qty));
										} else {
											qtyInt = qty.intValue();
										}
										newLicenseData += feature.getName() + "=" + feature.getValue() + "-CSFQTY" + String.valueOf(qtyInt) + ";";
									} else {
										newLicenseData += feature.getName() + "=" + feature.getValue() + ";";
									}
								}
							}
							// The rebuilt string starts with ";" and ends each entry with ";", and
							// it replaces the license's signed custom features before the hardware
							// ID check, so the rewrite stays even if that check then fails.
							license.setSignedCustomFeatures(newLicenseData);
						}
					}
					if (license.getHardwareID() == null) {
						JOptionPane.showMessageDialog(owner, "Floating License Server hardware ID is required.", "Hardware ID Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				// validate time difference
				String in = license.getGenerationDateTime();
				// A value containing ":" skips these checks; otherwise the same sign and 720-hour
				// rules as the template path apply, so "-12" passes and "+721" is refused.
				if (in != null && !in.contains(":")) {
					if (in != null && !in.startsWith("+") && !in.startsWith("-")) {
						JOptionPane.showMessageDialog(this, "Time difference must start with plus or minus sign.", "Time Difference Error", JOptionPane.ERROR_MESSAGE);
						return;
					} else if (in != null && (in.substring(1, in.length()).contains("+") || in.substring(1, in.length()).contains("-"))) {
						JOptionPane.showMessageDialog(this, "Time difference must be between -720 and +720 hours.", "Time Difference Error", JOptionPane.ERROR_MESSAGE);
						return;
					} else if (in != null) {
						int hours = 0;
						try {
							hours = Integer.parseInt(in.substring(1, in.length()));
						} catch (Exception ex) {
							JOptionPane.showMessageDialog(this, "Time difference must be between -720 and +720 hours.", "Time Difference Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
						if (hours > 720) {
							JOptionPane.showMessageDialog(this, "Time difference must be between -720 and +720 hours.", "Time Difference Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}
			} else if (steps.get(stepIndex).getName().equals(allowedIPsPage.getName())) {
				// check allowed IP ranges in CIDR notation
				if (license.getFloatingAllowedIPs() != null && license.getFloatingAllowedIPs().length() > 0) {
					for (String block : license.getFloatingAllowedIPs().split(" ")) {
						try {
							SubnetUtils subnet = new SubnetUtils(block);
						} catch (Exception ex) {
							JOptionPane.showMessageDialog(owner, "Allowed IP block error.\n\n" + ex.getMessage(), "IP Block Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}
			} else if (steps.get(stepIndex).getName().equals(hardwareIdPage.getName()) || steps.get(stepIndex).getName().equals(onlineKeyPage.getName())) {
				if (license.getQuantity() <= 0) {
					JOptionPane.showMessageDialog(this, "License quantity should be minimum 1.", "License Quantity", JOptionPane.ERROR_MESSAGE);
					return;
				} else if (license.getSelectedLicenseType() == 6 && !specialKeyDefined && license.getLicenseString() != null && !license.getLicenseString().isEmpty()) {
					if (license.getLicenseString() != null && (license.getLicenseString().length() < 5 || license.getLicenseString().length() > 255)) {
						JOptionPane.showMessageDialog(this, "Defined special key must be between 5 and 255 characters long.", "License Key", JOptionPane.ERROR_MESSAGE);
						return;
					}
					// check that the key is not already used by the product
					Collection<LicenseBean> licenseBeans = product.getLicenses();
					for (LicenseBean licenseBean : licenseBeans) {
						if (licenseBean.getLicenseString().compareToIgnoreCase(license.getLicenseString()) == 0) {
							JOptionPane.showMessageDialog(this, "Defined special key already exists for the product.", "Key Exists", JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}
				// For types 4 and 5 the hardware ID may not contain ||; in mode 4 currentBean and
				// license are the same object, so both tests read one bean.
				if (license.getSelectedLicenseType() == 4 || currentBean.getSelectedLicenseType() == 5) {
					if (license.getHardwareID() != null && license.getHardwareID().indexOf("||") != -1) {
						JOptionPane.showMessageDialog(owner, "OR (||) operand can not be used in hardware id when generating a license key.", "Hardware ID Error", JOptionPane.ERROR_MESSAGE);
						validationFailed = true;
						return;
					}
				}
			} else if (steps.get(stepIndex).getName() != null && this.customFeaturesPage != null && steps.get(stepIndex).getName().equals(this.customFeaturesPage.getName())) {
				if (license.getSignedCustomFeatures() != null) {
					StringTokenizer tokenizer = new StringTokenizer(license.getSignedCustomFeatures(), ";");
					while (tokenizer.hasMoreElements()) {
						String featureString = tokenizer.nextToken();
						String feature[] = featureString.split("=");
						// Each -CSFQTY quantity must not exceed the license quantity, so 12
						// against 10 is refused; quantities that do not parse as integers are
						// passed over.
						if (feature[1].contains("-CSFQTY")) {
							String featureQty = feature[1].substring(feature[1].indexOf("-CSFQTY") + 7, feature[1].length());
							try {
								int qtyInt = Integer.parseInt(featureQty);
								if (qtyInt > license.getQuantity()) {
									JOptionPane.showMessageDialog(this, "Custom  feature quantity should be less than or equal to license quantity.\n\nCustom feature " + "'" + feature[0] + "'"
											+ " quantity is " + qtyInt + " while license quantity is " + license.getQuantity(), "Quantity", JOptionPane.ERROR_MESSAGE);
									validationFailed = true;
									return;
								}
							} catch (Exception ex) {
							}
						}
					}
				}
			}
		}
		// Reached only when every check for the page passed.
		stepIndex++;
		if (mode == 3) {
			stepIndex++;
		}
		// Cases are keyed by the step number reached in mode 4 terms: 2 after the product page, 3
		// after the options or template name page, 4 after the license type page, and 6 after the
		// page at index 5.
		switch (stepIndex) {
			case 2 :
				previousButton.setEnabled(true);
				// Only mode 4 reaches 2; the product page may have loaded a type, so the list is
				// cut back to its four leading entries, rebuilt for that type, and the labels
				// refreshed here as well.
				if (mode == 4) {
					int size = steps.size();
					for (int i = 4; i < size; i++) {
						steps.remove(steps.size() - 1);
					}

					switch (currentBean.getSelectedLicenseType()) {
						case 1 :
						case 2 :
							if (mode == 4) {
								steps.add(quantityPage);
							} else if (mode == 3) {
								steps.add(timeDifferencePage);
							}
							if (currentBean.getSelectedLicenseType() != 2) {
								steps.add(activationReturnPage);
							}
							if (currentBean.getSelectedLicenseType() == 2) {
								steps.add(allowedIPsPage);
							}
							steps.add(customFeaturesPage);
							steps.add(dateTimeSourcePage);

							// finish information page
							if (!steps.contains(finishInfoPage)) {
								steps.add(finishInfoPage);
							}
							break;
						case 4 :
						case 5 :
							if (mode == 4) {
								steps.add(hardwareIdPage);
							} else if (mode == 3) {
								steps.add(activationTimePage);
							}
							steps.add(activationReturnPage);
							break;
						case 6 :
							if (mode == 4) {
								steps.add(onlineKeyPage);
								steps.add(quantityPage);
							} else if (mode == 3) {
								steps.add(serverOptionsPage);
								steps.add(timeDifferencePage);
							}
							steps.add(customFeaturesPage);
							steps.add(dateTimeSourcePage);

							// finish information page
							if (!steps.contains(finishInfoPage)) {
								steps.add(finishInfoPage);
							}
							break;
					}

					if (currentBean.getSelectedLicenseType() == 4 || currentBean.getSelectedLicenseType() == 5) {
						if (currentBean.getSelectedActivationReturn() == 2) {
							steps.remove(finishInfoPage);
							if (!steps.contains(timeDifferencePage)) {
								if (mode == 4) {
									steps.add(quantityPage);
								} else if (mode == 3) {
									steps.add(timeDifferencePage);
								}

							}
							if (!steps.contains(customFeaturesPage)) {
								steps.add(customFeaturesPage);
							}
							if (!steps.contains(dateTimeSourcePage)) {
								steps.add(dateTimeSourcePage);
							}
						} else {
							steps.remove(quantityPage);
							steps.remove(timeDifferencePage);
							steps.remove(customFeaturesPage);
							steps.remove(dateTimeSourcePage);
						}
					}

					// add finish page
					if (steps.size() > 4 && !steps.contains(finishInfoPage)) {
						steps.add(finishInfoPage);
					}

					for (int i = 1; i < stepLabels.size(); i++) {
						if (steps.size() > i) {
							stepLabels.get(i).setText(String.valueOf(i) + ". " + steps.get(i).getName());
						} else {
							stepLabels.get(i).setText(" ");
						}
					}
					// When the last entry is not the finish page, the label after it shows "n.
					// ..." to mark that more steps may follow.
					if (!steps.get(steps.size() - 1).getName().equalsIgnoreCase("Finish Information")) {
						stepLabels.get(steps.size()).setText(String.valueOf(steps.size()) + ". ...");
					}

				}
				break;

			case 3 :
				previousButton.setEnabled(true);
				// Finish turns on from this step for any chosen type other than 2, so the
				// remaining pages can be walked through by the Finish handler.
				if (currentBean.getSelectedLicenseType() > 0 && currentBean.getSelectedLicenseType() != 2) {
					finishButton.setEnabled(true);
				}
				break;

			case 4 :
				finishButton.setEnabled(true);
				// remove old steps
				int size = steps.size();

				int initialIndex = 4;
				if (mode == 3) {
					initialIndex = 3;
				}
				for (int i = initialIndex; i < size; i++) {
					steps.remove(steps.size() - 1);
				}

				switch (currentBean.getSelectedLicenseType()) {
					case 1 :
					case 2 :
						if (mode == 4) {
							steps.add(quantityPage);
						} else if (mode == 3) {
							steps.add(timeDifferencePage);
						}
						if (currentBean.getSelectedLicenseType() != 2) {
							steps.add(activationReturnPage);
						}
						if (currentBean.getSelectedLicenseType() == 2) {
							steps.add(allowedIPsPage);
						}
						steps.add(customFeaturesPage);
						steps.add(dateTimeSourcePage);

						// finish information page
						if (!steps.contains(finishInfoPage)) {
							steps.add(finishInfoPage);
						}
						break;
					case 4 :
					case 5 :
						if (mode == 4) {
							steps.add(hardwareIdPage);
						} else if (mode == 3) {
							steps.add(activationTimePage);
						}

						if (!steps.contains(activationReturnPage)) {
							steps.add(activationReturnPage);
						}

						// The activation return read here is whatever the bean already holds, so
						// the tail is revised again in case 6 once that page is left.
						if (currentBean.getSelectedActivationReturn() == 2) {
							steps.remove(finishInfoPage);
							if (!steps.contains(timeDifferencePage)) {
								if (mode == 4) {
									steps.add(quantityPage);
								} else if (mode == 3) {
									steps.add(timeDifferencePage);
								}
							}
							if (!steps.contains(customFeaturesPage)) {
								steps.add(customFeaturesPage);
							}
							if (!steps.contains(dateTimeSourcePage)) {
								steps.add(dateTimeSourcePage);
							}
						} else {
							steps.remove(quantityPage);
							steps.remove(timeDifferencePage);
							steps.remove(customFeaturesPage);
							steps.remove(dateTimeSourcePage);
						}

						if (!steps.contains(finishInfoPage)) {
							steps.add(finishInfoPage);
						}

						break;
					case 6 :
						if (mode == 4) {
							steps.add(onlineKeyPage);
							steps.add(quantityPage);
						} else if (mode == 3) {
							steps.add(serverOptionsPage);
							steps.add(timeDifferencePage);
						}
						steps.add(customFeaturesPage);
						steps.add(dateTimeSourcePage);

						// finish information page
						if (!steps.contains(finishInfoPage)) {
							steps.add(finishInfoPage);
						}
						break;
				}
				break;

			case 5 :

				finishButton.setEnabled(true);
				break;

			case 6 :
				// After the activation return page for types 4 and 5, a return of 2 appends
				// quantity (mode 4) or time difference (mode 3), custom features and date time
				// source, and any other value drops them; finish is then put back at the end.
				if (currentBean.getSelectedLicenseType() == 4 || currentBean.getSelectedLicenseType() == 5) {
					if (currentBean.getSelectedActivationReturn() == 2) {
						steps.remove(finishInfoPage);
						if (mode == 4) {
							if (!steps.contains(quantityPage)) {
								steps.add(quantityPage);
							}
						} else if (mode == 3) {
							if (!steps.contains(timeDifferencePage)) {
								steps.add(timeDifferencePage);
							}
						}

						if (!steps.contains(customFeaturesPage)) {
							steps.add(customFeaturesPage);
						}
						if (!steps.contains(dateTimeSourcePage)) {
							steps.add(dateTimeSourcePage);
						}
					} else {
						steps.remove(quantityPage);
						steps.remove(timeDifferencePage);
						steps.remove(customFeaturesPage);
						steps.remove(dateTimeSourcePage);
					}
				}
				if (!steps.contains(finishInfoPage)) {
					steps.add(finishInfoPage);
				}
				break;
		}
		// Takes back the extra step added for mode 3.
		if (mode == 3) {
			stepIndex--;
		}
		// Next is disabled on the page named "Finish Information" and enabled on every other page.
		if (steps.get(stepIndex).getName().equalsIgnoreCase("Finish Information")) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}
		cardLayout.show(cardPanel, steps.get(stepIndex).getName());

		// Labels beyond the list are blanked so a shorter rebuilt list leaves no stale captions.
		for (int i = 1; i < stepLabels.size(); i++) {
			if (steps.size() > i) {
				stepLabels.get(i).setText(String.valueOf(i) + ". " + steps.get(i).getName());
			} else {
				stepLabels.get(i).setText(" ");
			}
		}
		// Same end marker as in case 2, written after every move.
		if (!steps.get(steps.size() - 1).getName().equalsIgnoreCase("Finish Information")) {
			stepLabels.get(steps.size()).setText(String.valueOf(steps.size()) + ". ...");
		}
		// Only the previous label is set plain, which matches the one-step advance made above.
		stepLabels.get(stepIndex - 1).setFont(plainFont);
		stepLabels.get(stepIndex).setFont(boldFont);
	}

	private JButton cancelButton;
	private JButton finishButton;
	/**
	 * cardPanel and nextButton are package-private because PageLoader adds cards to one and
	 * enables the other.
	 */
	JPanel cardPanel;
	private JPanel buttonPanel;
	private JPanel sidePanel;
	private JPanel stepsPanel;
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

}
