/*
 * Builds the Swing form for editing a license's or license template's activation settings, and
 * keeps one shared bean in step with the widgets through Beans Binding auto-bindings and
 * hand-written listeners. The constructor prepares the count formatter and two period models.
 * initComponents then creates the widgets, wires listeners and bindings, lays them out and binds.
 * Each time the panel is shown, componentShown reloads the period model, return type, hardware-ID
 * radios and boxes, and the count or coefficient from the bean; hiding writes the hardware-ID code
 * and the activation flag back. The hardware-ID choice is stored as one integer that
 * saveHardwareIdSelection encodes and componentShown decodes, so those two must change together.
 */
package com.license4j.licensemanager.jpanels;

import com.license4j.LicenseKeyPair;
import com.license4j.LicenseManager;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseBeanInterface;
import com.license4j.licensemanager.beans.LicenseTemplateBean;

import java.awt.event.ItemEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Edits the activation fields of the bean passed in; beanKind decides which concrete bean type the
 * casts throughout this panel assume.
 */
public class ActivationInformationJPanel extends javax.swing.JPanel {

	/**
	 * Used only to record failures while reading a product's key pair in the activation-return
	 * listener.
	 */
	private static Logger	logger	= Logger.getRootLogger();

	/**
	 * The ${bean...} bindings reach this object through getBean(), so it must be set before
	 * initComponents runs bind().
	 */
	private LicenseBeanInterface	bean;
	/**
	 * Limits the count field to whole numbers from 1 to 999999; because invalid input is not
	 * allowed, edits that break the pattern or range are rejected as they are typed.
	 */
	private NumberFormatter			numberFormatter;
	// 4 for a LicenseBean, 3 for a LicenseTemplateBean
	private int						beanKind;

	/**
	 * Makes the three hardware-ID radios mutually exclusive; clearSelection leaves none of them
	 * selected when activation is switched off.
	 */
	private ButtonGroup				hardwareIdGroupBG;
	private JCheckBox				activationRequiredCheckBox;
	private JCheckBox				ethernetCheckBox;
	private JCheckBox				generationTimeCheckBox;
	private JCheckBox				hddSerialCheckBox;
	private JCheckBox				hostnameCheckBox;
	private JCheckBox				rejectDeactivationCheckBox;

	private JCheckBox				diskUuidCheckBox;
	private JCheckBox				rejectModificationKeyCheckBox;

	/**
	 * fullPeriodModel holds every day from 0 to 90, presetPeriodModel only 0, 10, 20, 30, 60 and
	 * 90; componentShown picks one of them by license type.
	 */
	private DefaultComboBoxModel	fullPeriodModel, presetPeriodModel;

	private JComboBox				activationPeriodComboBox;
	private JComboBox				activationReturnComboBox;
	/**
	 * Shows the allowed activation count for a license or the activation coefficient for a
	 * template, depending on beanKind.
	 */
	private JFormattedTextField		countField;

	private JLabel					activationPeriodLabel;
	private JLabel					activationReturnLabel;
	private JLabel					countLabel;
	private JLabel					hardwareIdLabel;
	private JLabel					rangeLabel;

	private JRadioButton			checkAllRadio;
	private JRadioButton			checkAnyRadio;

	private JRadioButton			customHardwareIdRadio;

	/**
	 * Becomes true after the user types into the count field of a license; from then on
	 * componentShown no longer overwrites the field with quantity times the cached count.
	 */
	private boolean					countEdited	= false;
	/**
	 * Period read from the bean at construction and again on every show, used to choose the period
	 * combo's selection.
	 */
	private int						activationPeriod;
	/**
	 * False until the first componentShown, which keeps saveHardwareIdSelection inert during setup
	 * and binding.
	 */
	private boolean					shown		= false;

	/**
	 * Per-unit activation count. The first positive allowed count read from the bean is kept here,
	 * and the field then shows quantity times this value; for example, a captured 2 with quantity
	 * 3 gives 6.
	 */
	private int cachedActivationCount = 0;
	/**
	 * True once a positive count has been captured; it is reset when the bean reports -1, and
	 * while it is false the per-unit count is 1.
	 */
	private boolean hasActivationCount = false;
	
	private JPanel					activationPanel;
	/**
	 * Collects every auto-binding made in initComponents; none of them take effect until bind() at
	 * the end.
	 */
	private BindingGroup			bindingGroup;
	private JLabel					databaseWarningLabel;

	/** Creates the activation information form */
	public ActivationInformationJPanel(int kind, LicenseBeanInterface bean) {
		// Both are stored first because initComponents, its listeners and the bindings read them.
		this.bean = bean;
		this.beanKind = kind;

		// The pattern of six digits with minimum 1 and maximum 999999 matches the range text shown
		// beside the field.
		numberFormatter = new NumberFormatter(new DecimalFormat("######"));
		numberFormatter.setMinimum(1);
		numberFormatter.setMaximum(999999);
		numberFormatter.setAllowsInvalid(false);

		// Here each index equals its period value. Index 0 is period 0 in both models, which the
		// activation-required listener relies on.
		fullPeriodModel = new DefaultComboBoxModel();
		for (int i = 0; i <= 90; i++) {
			fullPeriodModel.addElement(i);
		}

		presetPeriodModel = new DefaultComboBoxModel();
		presetPeriodModel.addElement(0);
		presetPeriodModel.addElement(10);
		presetPeriodModel.addElement(20);
		presetPeriodModel.addElement(30);
		presetPeriodModel.addElement(60);
		presetPeriodModel.addElement(90);

		// Read before initComponents so the saved period can be selected once the model is
		// installed.
		activationPeriod = this.bean.getActivationPeriod();

		initComponents();
		// The combo is created with an empty model, so the full 0 to 90 model is installed here
		// before the stored period is selected.
		activationPeriodComboBox.setModel(fullPeriodModel);

		activationPeriodComboBox.setSelectedItem(activationPeriod);

		countField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		// The warning becomes visible only when componentShown finds an offline product on a derby
		// database.
		databaseWarningLabel.setVisible(false);
	}

	public LicenseBeanInterface getBean() {
		return bean;
	}

	/**
	 * Unchecked cast. This panel calls it only on paths where beanKind is not 3; a bean of another
	 * type would throw ClassCastException.
	 */
	public LicenseBean getLicenseBean() {
		return (LicenseBean) bean;
	}

	/**
	 * Unchecked cast, used only on paths where beanKind is 3.
	 */
	public LicenseTemplateBean getLicenseTemplateBean() {
		return (LicenseTemplateBean) bean;
	}

	/**
	 * Encodes the hardware-ID choice as one int on the bean. Custom is stored as 99. Otherwise the
	 * code is built from the digits of the ticked boxes in the order 1 hostname, 2 ethernet, 3
	 * disk UUID, 4 HDD serial, negated for Check Any, or 0 when no box is ticked. For example,
	 * hostname and HDD serial under Check Any give "14", stored as -14. When neither Check All nor
	 * Check Any is selected, the value stays positive.
	 */
	private void saveHardwareIdSelection() {
		int selection;

		// Before the first show this does nothing, so events fired while widgets are created and
		// bound cannot overwrite the stored code.
		if (shown == false) {
			return;
		}

		// Custom takes precedence, and the state of the boxes is ignored.
		if (customHardwareIdRadio.isSelected()) {
			bean.setSelectedHardwareIDSelection(99);
			return;
		}

		// The digits are appended in a fixed order, so the same set of boxes always gives the same
		// number; componentShown decodes by searching for each digit, so the order does not affect
		// decoding.
		StringBuilder str = new StringBuilder();

		if (hostnameCheckBox.isSelected()) {
			str.append("1");
		}
		if (ethernetCheckBox.isSelected()) {
			str.append("2");
		}
		if (diskUuidCheckBox.isSelected()) {
			str.append("3");
		}
		if (hddSerialCheckBox.isSelected()) {
			str.append("4");
		}

		String str2 = str.toString();

		if (str2.isEmpty() == false) {
			// There are at most four distinct digits, so the largest value is 1234 and parseInt
			// cannot overflow.
			selection = Integer.parseInt(str2);

			if (checkAnyRadio.isSelected()) {
				selection = -selection;
			}

			bean.setSelectedHardwareIDSelection(selection);
			return;
		}

		// No box ticked stores 0, which componentShown treats as no hardware-ID radio selected.
		bean.setSelectedHardwareIDSelection(0);
	}

	/**
	 * Creates every widget, installs listeners and bindings, and lays out the panel. The final
	 * bindingGroup.bind() first copies the bean's values into the bound widgets.
	 */
	private void initComponents() {
		bindingGroup = new BindingGroup();
		// Captured so the anonymous listeners and the ${bean...} bindings can use this panel as
		// their source object.
		ActivationInformationJPanel panel = ActivationInformationJPanel.this;

		hardwareIdGroupBG = new ButtonGroup();

		activationPanel = new JPanel();
		activationPeriodLabel = new JLabel();
		activationReturnLabel = new JLabel();
		activationReturnComboBox = new JComboBox();
		activationRequiredCheckBox = new JCheckBox();
		hardwareIdLabel = new JLabel();
		countLabel = new JLabel();
		countField = new JFormattedTextField(numberFormatter);
		activationPeriodComboBox = new JComboBox();
		rangeLabel = new JLabel();
		checkAllRadio = new JRadioButton();
		checkAnyRadio = new JRadioButton();
		ethernetCheckBox = new JCheckBox();
		hostnameCheckBox = new JCheckBox();
		diskUuidCheckBox = new JCheckBox();
		hddSerialCheckBox = new JCheckBox();
		databaseWarningLabel = new JLabel();
		generationTimeCheckBox = new JCheckBox();
		rejectDeactivationCheckBox = new JCheckBox();
		rejectModificationKeyCheckBox = new JCheckBox();
		customHardwareIdRadio = new JRadioButton();

		setName("Activation Information"); // NOI18N

		// Showing and hiding drive persistence: showing reloads the widgets from the bean, and
		// hiding writes the hardware-ID code and the activation-required flag back.
		addComponentListener(new java.awt.event.ComponentAdapter() {

			@Override
			public void componentHidden(java.awt.event.ComponentEvent evt) {
				// The activation flag is written explicitly on hide as well as through its
				// READ_WRITE binding.
				saveHardwareIdSelection();
				panel.getBean().setActivationRequired(activationRequiredCheckBox.isSelected());
			}

			@Override
			public void componentShown(java.awt.event.ComponentEvent evt) {
				LicenseTemplateBean templateBean;
				LicenseBean licenseBean;
				// Starts as online, so a beanKind other than 3 or 4 never triggers the database
				// warning.
				boolean isProductOnline = true;
				// Set before any widget is changed below, so saveHardwareIdSelection calls made by
				// listeners take effect from here on.
				shown = true;
				int hardwareIdSelection;
				// The client options are loaded on every show to read the selected database type.
				ClientOptionsBean optionsBean = ClientOptionsBean.load();

				if (beanKind == 4) {
					licenseBean = (LicenseBean) getBean();
					isProductOnline = licenseBean.getProduct().isOnline();
				}

				if (beanKind == 3) {
					templateBean = (LicenseTemplateBean) getBean();
					isProductOnline = templateBean.getProduct().isOnline();
				}

				// For an offline product whose database type equals derby (case-insensitive),
				// activation cannot be turned on: the checkbox is disabled and the red warning is
				// shown.
				if ((isProductOnline == false) && (optionsBean.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0)) {
					activationRequiredCheckBox.setEnabled(false);
					databaseWarningLabel.setVisible(true);
				}

				activationPeriod = getBean().getActivationPeriod();
				// License types below 3 may use any day from 0 to 90; all other types get only the
				// preset steps.
				if (getBean().getSelectedLicenseType() < 3) {
					activationPeriodComboBox.setModel(fullPeriodModel);
				} else {
					activationPeriodComboBox.setModel(presetPeriodModel);
				}

				// The widgets are restored from the bean only when activation is required;
				// otherwise they keep their current state.
				if (getBean().isActivationRequired()) {

					activationReturnComboBox.setSelectedIndex(getBean().getSelectedActivationReturn());
					// selectionCached keeps the signed original, because hardwareIdSelection is
					// negated below for decoding.
					int selectionCached = hardwareIdSelection = getBean().getSelectedHardwareIDSelection();

					if (hardwareIdSelection == 99) {
						customHardwareIdRadio.setSelected(true);
					} else {

						// A negative code means Check Any, a positive one Check All, and 0 means
						// no radio.
						if (hardwareIdSelection < 0) {
							checkAnyRadio.setSelected(true);
							hardwareIdSelection = -hardwareIdSelection;
						} else if (hardwareIdSelection > 0) {
							checkAllRadio.setSelected(true);
						} else if (hardwareIdSelection == 0) {
							checkAllRadio.setSelected(false);
							checkAnyRadio.setSelected(false);
							customHardwareIdRadio.setSelected(false);
						}
					}

					// Return index 1 (Activation Code) does not allow Check Any, so that radio is
					// turned off here.
					if (getBean().getSelectedActivationReturn() == 1) {
						checkAnyRadio.setSelected(false);
					}

					// Decodes the code by ticking the box for each digit present. For example, -24
					// becomes 24 and ticks ethernet and HDD serial. Both 99 and 0 contain none of
					// the digits 1 to 4, so no box is ticked. Boxes are only ticked here, never
					// cleared.
					String str = String.valueOf(hardwareIdSelection);

					int hostnamePos = str.indexOf("1");

					if (hostnamePos != -1) {
						hostnameCheckBox.setSelected(true);
					}

					hostnamePos = str.indexOf("2");

					if (hostnamePos != -1) {
						ethernetCheckBox.setSelected(true);
					}

					hostnamePos = str.indexOf("3");

					if (hostnamePos != -1) {
						diskUuidCheckBox.setSelected(true);
					}

					hostnamePos = str.indexOf("4");

					if (hostnamePos != -1) {
						hddSerialCheckBox.setSelected(true);
					}

					// The radio setSelected calls above fire item listeners that run
					// saveHardwareIdSelection before the boxes are ticked, which stores a partial
					// code; this line restores the original signed value.
					bean.setSelectedHardwareIDSelection(selectionCached);

					// For types above 3, a period lying strictly between two preset steps rounds
					// up to the next step, so 15 selects 20 and 45 selects 60. Exact steps, 0, and
					// values above 90 reach the last branch and are selected unchanged.
					if (bean.getSelectedLicenseType() > 3) {
						if ((activationPeriod > 0) && (activationPeriod < 10)) {
							activationPeriodComboBox.setSelectedItem(10);
						} else if ((activationPeriod > 10) && (activationPeriod < 20)) {
							activationPeriodComboBox.setSelectedItem(20);
						} else if ((activationPeriod > 20) && (activationPeriod < 30)) {
							activationPeriodComboBox.setSelectedItem(30);
						} else if ((activationPeriod > 30) && (activationPeriod < 60)) {
							activationPeriodComboBox.setSelectedItem(60);
						} else if ((activationPeriod > 60) && (activationPeriod < 90)) {
							activationPeriodComboBox.setSelectedItem(90);
						} else {
							activationPeriodComboBox.setSelectedItem(activationPeriod);
						}
					} else {
						activationPeriodComboBox.setSelectedItem(activationPeriod);
					}
				}
				// A template edits a coefficient and a license edits an activation count; the same
				// field and range label serve both.
				if (beanKind == 3) {

					// A coefficient of zero or less is displayed as 1, the formatter's minimum,
					// but the bean itself is not changed here.
					if (getLicenseTemplateBean().getActivationCoefficient() <= 0) {
						countField.setText("1");
					} else {
						countField.setText(String.valueOf(getLicenseTemplateBean().getActivationCoefficient()));
					}

					rangeLabel.setText("Coefficient Number (1 - 999999)");
				} else {
					licenseBean = (LicenseBean) getBean();

					// The first positive count seen becomes the per-unit count. On later shows
					// cachedActivationCount is no longer 0, so the product already written back
					// below is not multiplied again.
					if (getLicenseBean().getAllowedActivationCount() > 0 && cachedActivationCount == 0) {
						cachedActivationCount = getLicenseBean().getAllowedActivationCount();
						hasActivationCount = true;
					}

					// A bean value of -1 disables the per-unit count, so the field falls back to
					// quantity times 1.
					if (getLicenseBean().getAllowedActivationCount() == -1) {
						hasActivationCount = false;
					}
					
					if(!hasActivationCount) {
						cachedActivationCount = 1;
					}
					
					// Until the user types a value, both the field and the bean are reset to
					// quantity times the per-unit count on every show; for example, per-unit 2 and
					// quantity 5 show and store 10.
					if (countEdited == false) {
						countField.setText(String.valueOf(licenseBean.getQuantity() * cachedActivationCount));
						getLicenseBean().setAllowedActivationCount(licenseBean.getQuantity() * cachedActivationCount);
					}
					
				}
			}
		});

		activationPanel.setBorder(BorderFactory.createTitledBorder("Activation"));

		activationPeriodLabel.setText("Activation Period:");

		activationReturnLabel.setText("Activation Return:");

		// Index 0 is Select, 1 is Activation Code and 2 is License Text; the listeners and
		// componentShown test these indices.
		activationReturnComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Select", "Activation Code", "License Text" }));

		// Binds the bean's activationReturn property to the selected item string, while
		// componentShown and the required listener work with the index through the
		// selectedActivationReturn accessors.
		AutoBinding autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, ELProperty.create("${bean.activationReturn}"),
				activationReturnComboBox, BeanProperty.create("selectedItem"));
		bindingGroup.addBinding(autoBinding);

		// The return combo is enabled only while Activation Required is ticked; the same enabled
		// binding is repeated below for the other dependent widgets.
		autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, activationRequiredCheckBox, ELProperty.create("${selected}"), activationReturnComboBox,
				BeanProperty.create("enabled"));
		bindingGroup.addBinding(autoBinding);

		// On every change: choosing Activation Code forces Check All when Any or Custom was
		// selected, the product's public key is checked for the NOEC marker, and the license-text
		// options are enabled only for index 2.
		activationReturnComboBox.addItemListener(new java.awt.event.ItemListener() {

			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				if ((activationReturnComboBox.getSelectedIndex() == 1) && (checkAnyRadio.isSelected() || customHardwareIdRadio.isSelected())) {
					checkAllRadio.setSelected(true);
				}

				if (beanKind == 4) {
					if (activationReturnComboBox.getSelectedIndex() == 1) {

						LicenseBean licenseBean = (LicenseBean) getBean();

						try {
							// If the public key contains NOEC, Activation Code is refused: an
							// error dialog appears and the index is reset to 0, which re-enters
							// this listener and clears the license-text options before the return.
							LicenseKeyPair keyPair = LicenseManager.a(licenseBean.getProduct().getLicenseKeyPair());
							String pKey = keyPair.getPublicKey();
							if (pKey.indexOf("NOEC") != -1) {
								JOptionPane.showMessageDialog(null, "Activation Code cannot be used, product is created with JDK 1.6", "Java Version Error",
										JOptionPane.ERROR_MESSAGE);
								activationReturnComboBox.setSelectedIndex(0);
								return;
							}
						} catch (Exception e) {
							// Any failure while reading the key pair is only logged, and the
							// Activation Code choice is kept.
							logger.error("ActivationInformation101",e);
						}

					}
				}

				else if (beanKind == 3) {
					if (activationReturnComboBox.getSelectedIndex() == 1) {
						LicenseTemplateBean licenseTemplateBean = (LicenseTemplateBean) getBean();

						try {
							// Same check as for licenses, but reading the template's product.
							LicenseKeyPair keyPair = LicenseManager.a(licenseTemplateBean.getProduct().getLicenseKeyPair());
							String pKey = keyPair.getPublicKey();
							if (pKey.indexOf("NOEC") != -1) {
								JOptionPane.showMessageDialog(null, "Activation Code cannot be used, product is created with JDK 1.6", "Java Version Error",
										JOptionPane.ERROR_MESSAGE);
								activationReturnComboBox.setSelectedIndex(0);
								return;
							}
						} catch (Exception e) {
							logger.error("ActivationInformation102",e);
						}
					}
				}

				// Generation time and modification-key rejection apply only to License Text.
				// Otherwise they are unticked and disabled, so their bindings leave no stale true
				// value on the bean.
				if (activationReturnComboBox.getSelectedIndex() == 2) {
					generationTimeCheckBox.setEnabled(true);
					rejectModificationKeyCheckBox.setEnabled(true);
				} else {
					generationTimeCheckBox.setSelected(false);
					generationTimeCheckBox.setEnabled(false);
					rejectModificationKeyCheckBox.setSelected(false);
					rejectModificationKeyCheckBox.setEnabled(false);
				}
			}
		});

		activationRequiredCheckBox.setText("Activation Required");

		// Keeps the checkbox and the bean's activationRequired property in step in both
		// directions.
		autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, ELProperty.create("${bean.activationRequired}"), activationRequiredCheckBox, BeanProperty
				.create("selected"));
		bindingGroup.addBinding(autoBinding);

		// Unticking resets everything to defaults and writes them straight to the bean: period 0,
		// return 0, no radio or box, hardware-ID code 0. Ticking again does not re-enable the
		// boxes; that happens only when a radio is chosen.
		activationRequiredCheckBox.addItemListener(new java.awt.event.ItemListener() {

			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				if (activationRequiredCheckBox.isSelected() == false) {
					hardwareIdGroupBG.clearSelection();
					// Index 0 holds period 0 in both period models.
					activationPeriodComboBox.setSelectedIndex(0);
					getBean().setActivationPeriod(0);
					activationReturnComboBox.setSelectedIndex(0);
					getBean().setSelectedActivationReturn(0);

					hostnameCheckBox.setSelected(false);
					ethernetCheckBox.setSelected(false);
					hddSerialCheckBox.setSelected(false);
					diskUuidCheckBox.setSelected(false);
					hostnameCheckBox.setEnabled(false);
					ethernetCheckBox.setEnabled(false);
					hddSerialCheckBox.setEnabled(false);
					diskUuidCheckBox.setEnabled(false);

					getBean().setSelectedHardwareIDSelection(0);
				}
			}
		});

		hardwareIdLabel.setText("Hardware ID Selection:");

		countLabel.setText("Allowed Activation Count:");

		autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, activationRequiredCheckBox, ELProperty.create("${selected}"), countField, BeanProperty
				.create("enabled"));
		bindingGroup.addBinding(autoBinding);

		// Each key release copies the text to the bean. If parsing fails, for example on empty
		// text, the bean is left unchanged.
		countField.addKeyListener(new java.awt.event.KeyAdapter() {

			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				try {
					if (beanKind == 3) {
						getLicenseTemplateBean().setActivationCoefficient(Integer.parseInt(countField.getText()));
					} else {
						getLicenseBean().setAllowedActivationCount(Integer.parseInt(countField.getText()));
						// Marks the count as user-set, so componentShown stops recomputing it from
						// the quantity.
						countEdited = true;
					}
				} catch (NumberFormatException numberFormatException) {
					return;
				}
			}
		});

		// The selected item is an Integer from the period model, written to and read from the
		// bean's activationPeriod.
		autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, ELProperty.create("${bean.activationPeriod}"), activationPeriodComboBox, BeanProperty
				.create("selectedItem"));
		bindingGroup.addBinding(autoBinding);

		autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, activationRequiredCheckBox, ELProperty.create("${selected}"), activationPeriodComboBox,
				BeanProperty.create("enabled"));
		bindingGroup.addBinding(autoBinding);

		// Default range text; componentShown replaces it for templates.
		rangeLabel.setText("(1 - 999999)");

		hardwareIdGroupBG.add(checkAllRadio);

		checkAllRadio.setText("Check All");

		autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, activationRequiredCheckBox, ELProperty.create("${selected}"), checkAllRadio, BeanProperty
				.create("enabled"));
		bindingGroup.addBinding(autoBinding);

		// Selecting Check All while activation is required enables the four boxes and re-encodes
		// the current choice as a positive code.
		checkAllRadio.addItemListener(new java.awt.event.ItemListener() {

			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				if (checkAllRadio.isSelected() && (activationRequiredCheckBox.isSelected())) {
					hostnameCheckBox.setEnabled(true);
					ethernetCheckBox.setEnabled(true);
					hddSerialCheckBox.setEnabled(true);
					diskUuidCheckBox.setEnabled(true);
					saveHardwareIdSelection();
				}
			}
		});

		hardwareIdGroupBG.add(checkAnyRadio);

		checkAnyRadio.setText("Check Any");

		autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, activationRequiredCheckBox, ELProperty.create("${selected}"), checkAnyRadio, BeanProperty
				.create("enabled"));
		bindingGroup.addBinding(autoBinding);

		// With Activation Code selected, Check Any is refused: a warning is shown and Check All is
		// selected instead, whose listener then runs as well.
		checkAnyRadio.addItemListener(new java.awt.event.ItemListener() {

			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				if (checkAnyRadio.isSelected() && activationRequiredCheckBox.isSelected()) {
					if (activationReturnComboBox.getSelectedIndex() == 1) {
						JOptionPane.showMessageDialog(null, "Activation code does not support any (|| OR) hardware id selection.", "Hardware ID Selection", JOptionPane.WARNING_MESSAGE);
						checkAllRadio.setSelected(true);
					}
					hostnameCheckBox.setEnabled(true);
					ethernetCheckBox.setEnabled(true);
					hddSerialCheckBox.setEnabled(true);
					diskUuidCheckBox.setEnabled(true);
					saveHardwareIdSelection();
				}
			}
		});

		// The digit in each label is the digit this box contributes to the stored hardware-ID
		// code.
		ethernetCheckBox.setText("2 - Ethernet Address");
		ethernetCheckBox.setEnabled(false);
		// Action events come only from user clicks, so the setSelected calls in componentShown do
		// not trigger a save here.
		ethernetCheckBox.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveHardwareIdSelection();
			}
		});

		hostnameCheckBox.setText("1 - Hostname");
		hostnameCheckBox.setEnabled(false);
		hostnameCheckBox.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveHardwareIdSelection();
			}
		});

		diskUuidCheckBox.setText("3 - System Disk Volume UUID");
		diskUuidCheckBox.setEnabled(false);
		diskUuidCheckBox.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveHardwareIdSelection();
			}
		});

		hddSerialCheckBox.setText("4 - HDD Serial Number");
		hddSerialCheckBox.setEnabled(false);
		hddSerialCheckBox.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveHardwareIdSelection();
			}
		});

		// The warning stays hidden until componentShown reveals it.
		databaseWarningLabel.setForeground(new java.awt.Color(255, 0, 0));
		databaseWarningLabel.setText("Embedded Database cannot be used for activation.");

		generationTimeCheckBox.setText("Set Activated License Text Generation Time to Activation Time");
		generationTimeCheckBox.setEnabled(false);

		// Disabled at first; the activation-return listener enables it only for License Text.
		autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, ELProperty.create("${bean.generationTimetoActivation}"), generationTimeCheckBox,
				BeanProperty.create("selected"));
		bindingGroup.addBinding(autoBinding);

		rejectDeactivationCheckBox.setText("Reject License Deactivation");

		// Bound to the bean's disableAutoDeactivations property, and enabled only while activation
		// is required.
		autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, ELProperty.create("${bean.disableAutoDeactivations}"), rejectDeactivationCheckBox,
				BeanProperty.create("selected"));
		bindingGroup.addBinding(autoBinding);

		autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, activationRequiredCheckBox, ELProperty.create("${selected}"), rejectDeactivationCheckBox,
				BeanProperty.create("enabled"));
		bindingGroup.addBinding(autoBinding);

		rejectModificationKeyCheckBox.setText("Reject Modification Key Usage");
		// Like generation time, it starts disabled and is enabled only for License Text.
		rejectModificationKeyCheckBox.setEnabled(false);
		autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, ELProperty.create("${bean.rejectModificationKeyUsage}"), rejectModificationKeyCheckBox,
				BeanProperty.create("selected"));
		bindingGroup.addBinding(autoBinding);

		hardwareIdGroupBG.add(customHardwareIdRadio);
		customHardwareIdRadio.setText("Check Custom Hardware ID");
		// Enabled only while activation is required, like the other two radios.
		autoBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, activationRequiredCheckBox, ELProperty.create("${selected}"), customHardwareIdRadio,
				BeanProperty.create("enabled"));
		bindingGroup.addBinding(autoBinding);

		customHardwareIdRadio.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {

				if (activationReturnComboBox.getSelectedIndex() == 1) {
					JOptionPane.showMessageDialog(null, "Activation code does not support custom hardware id.", "Hardware ID Selection", JOptionPane.WARNING_MESSAGE);
					checkAllRadio.setSelected(true);
				}

				// A custom ID ignores the boxes: they are cleared and disabled, and
				// saveHardwareIdSelection then stores 99.
				if (customHardwareIdRadio.isSelected() && activationRequiredCheckBox.isSelected()) {
					hostnameCheckBox.setSelected(false);
					ethernetCheckBox.setSelected(false);
					hddSerialCheckBox.setSelected(false);
					diskUuidCheckBox.setSelected(false);

					hostnameCheckBox.setEnabled(false);
					ethernetCheckBox.setEnabled(false);
					hddSerialCheckBox.setEnabled(false);
					diskUuidCheckBox.setEnabled(false);
					saveHardwareIdSelection();
				}
			}
		});

		// The layout has two columns, labels on the left and controls on the right. The
		// hardware-ID boxes form a two-by-two grid with hostname and ethernet on the left and disk
		// UUID and HDD serial on the right.
		GroupLayout activationPanelLayout = new GroupLayout(activationPanel);
		activationPanel.setLayout(activationPanelLayout);
		activationPanelLayout
				.setHorizontalGroup(activationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								activationPanelLayout
										.createSequentialGroup()
										.addGroup(
												activationPanelLayout
														.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addGroup(
																activationPanelLayout
																		.createSequentialGroup()
																		.addGap(27, 27, 27)
																		.addGroup(
																				activationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
																						activationReturnLabel).addComponent(activationPeriodLabel)
																						.addComponent(countLabel).addComponent(hardwareIdLabel)))
														.addGroup(
																activationPanelLayout.createSequentialGroup().addContainerGap()
																		.addComponent(activationRequiredCheckBox)))
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												activationPanelLayout
														.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addGroup(
																activationPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				activationPanelLayout
																						.createParallelGroup(GroupLayout.Alignment.LEADING)
																						.addGroup(
																								activationPanelLayout.createSequentialGroup().addComponent(checkAllRadio)
																										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																										.addComponent(checkAnyRadio)
																										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																										.addComponent(customHardwareIdRadio))
																						.addGroup(
																								activationPanelLayout
																										.createSequentialGroup()
																										.addComponent(countField, GroupLayout.PREFERRED_SIZE,
																												59,
																												GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(rangeLabel))
																						.addComponent(activationPeriodComboBox,
																								GroupLayout.PREFERRED_SIZE,
																								59, GroupLayout.PREFERRED_SIZE)
																						.addGroup(
																								activationPanelLayout
																										.createSequentialGroup()
																										.addComponent(
																												activationReturnComboBox,
																												GroupLayout.PREFERRED_SIZE,
																												146,
																												GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												LayoutStyle.ComponentPlacement.UNRELATED)
																										.addComponent(
																												rejectDeactivationCheckBox))
																						.addComponent(
																								databaseWarningLabel))
																		.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
														.addGroup(
																activationPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				activationPanelLayout
																						.createParallelGroup(GroupLayout.Alignment.LEADING)
																						.addComponent(
																								rejectModificationKeyCheckBox)
																						.addGroup(
																								activationPanelLayout
																										.createSequentialGroup()
																										.addGap(21, 21, 21)
																										.addGroup(
																												activationPanelLayout
																														.createParallelGroup(
																																GroupLayout.Alignment.LEADING)
																														.addComponent(
																																ethernetCheckBox)
																														.addComponent(
																																hostnameCheckBox))
																										.addPreferredGap(
																												LayoutStyle.ComponentPlacement.RELATED)
																										.addGroup(
																												activationPanelLayout
																														.createParallelGroup(
																																GroupLayout.Alignment.LEADING)
																														.addComponent(
																																hddSerialCheckBox)
																														.addComponent(
																																diskUuidCheckBox)))
																		.addComponent(generationTimeCheckBox))
																		.addGap(0, 6, Short.MAX_VALUE)))));

		// Rows from top to bottom: Activation Required with the warning, period, count, return
		// with reject deactivation, reject modification key, generation time, the hardware-ID
		// radios, then two rows of boxes.
		activationPanelLayout.setVerticalGroup(activationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				activationPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								activationPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(activationRequiredCheckBox)
										.addComponent(databaseWarningLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								activationPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(activationPeriodLabel).addComponent(
										activationPeriodComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								activationPanelLayout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(countLabel)
										.addComponent(countField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rangeLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								activationPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(activationReturnComboBox, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(activationReturnLabel).addComponent(rejectDeactivationCheckBox))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(rejectModificationKeyCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(generationTimeCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								activationPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(hardwareIdLabel).addComponent(checkAllRadio)
										.addComponent(checkAnyRadio).addComponent(customHardwareIdRadio)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								activationPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(hostnameCheckBox).addComponent(diskUuidCheckBox))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								activationPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(ethernetCheckBox).addComponent(hddSerialCheckBox))
						.addContainerGap()));
		// The outer layout only wraps the titled activation panel in container gaps and lets it
		// stretch to fill.
		GroupLayout layout = new GroupLayout(panel);
		panel.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap()
						.addComponent(activationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap()
						.addComponent(activationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
		// Every listener is attached before this call, so the values copied in here can fire them;
		// saveHardwareIdSelection stays inert because shown is still false.
		bindingGroup.bind();
	}

}
