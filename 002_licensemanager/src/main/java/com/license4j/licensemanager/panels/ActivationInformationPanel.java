/*
 * Swing panel that edits the activation settings of either a license bean or a license template
 * bean, depending on the beanType passed to the constructor. Beans Binding keeps most check boxes,
 * both combo boxes and the offset field in step with bean properties. Hand-written listeners
 * enforce the rules between controls and write the values the bindings do not cover. Most of the
 * work happens when the panel's visibility changes: componentShown reloads the controls from the
 * bean and recomputes the activation and deactivation counts, and componentHidden writes the
 * hardware ID code, the activation flag and the offset back. updateHardwareIdSelection packs the
 * hardware ID choice into a single int, and componentShown unpacks it again.
 */
package com.license4j.licensemanager.panels;

import com.license4j.ExcelExporter;
import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseBeanInterface;
import com.license4j.licensemanager.beans.LicenseTemplateBean;

import java.text.DecimalFormat;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.BindingGroup;

/**
 * The suppressed warnings cover the raw DefaultComboBoxModel and JComboBox types used throughout
 * the panel.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public final class ActivationInformationPanel extends JPanel {
    // Root logger, used here only to report failures while reading the product key pair in the
    // activation return listener.
    private static final Logger logger = Logger.getRootLogger();
    // The bean being edited. getLicenseBean and getLicenseTemplateBean cast it, so each is valid
    // only when beanType is 4 or 3 respectively; a mismatch throws ClassCastException.
    private LicenseBeanInterface bean;
    // Formatter for the activation count field, set up in the constructor to accept whole numbers
    // from 0 to 999999 and to refuse keystrokes that would leave an invalid value.
    private final NumberFormatter activationCountFormatter;
    // Same limits as the activation formatter, kept as a separate instance so that each formatted
    // field has its own formatter.
    private final NumberFormatter deactivationCountFormatter;
    // 4 = license bean, 3 = license template bean
    private final int beanType;
    // Period choices from 0 to 90 days in steps of one (91 entries). This model is installed after
    // binding and on show when the license type is below 3.
    private DefaultComboBoxModel fullPeriodModel;
    // Coarse period choices 0, 10, 20, 30, 60 and 90. componentShown installs this model when the
    // license type is 3 or higher.
    private DefaultComboBoxModel limitedPeriodModel;
    // Per-unit activation count for a license bean, multiplied by the bean quantity on show unless
    // the user has edited the field. It stays 0 until a positive allowed count is first seen.
    private int storedActivationCount = 0;
    // Per-unit deactivation count, handled like storedActivationCount except that it is re-read
    // from the bean on every show that finds a positive count.
    private int storedDeactivationCount = 0;
    // True once the bean has reported a positive allowed activation count, and cleared by a count
    // of -1. While it is false, the per-unit count is forced to 1.
    private boolean activationCountLimited = false;
    // Same meaning as activationCountLimited, but for deactivations. It also decides whether the
    // deactivation count is multiplied by the quantity at all.
    private boolean deactivationCountLimited = false;
    // Set by typing in the activation count field, or by the constructor for some license IDs.
    // When true, componentShown keeps the bean's allowed count instead of recomputing quantity
    // times the per-unit count.
    private boolean activationCountEdited = false;
    // Deactivation counterpart of activationCountEdited, set by the deactivation field's key
    // listener or by the constructor.
    private boolean deactivationCountEdited = false;
    // Activation period in days as read from the bean, used to pick the entry to select in the
    // period combo box.
    private int activationPeriod = 0;
    // Becomes true on the first componentShown. Until then updateHardwareIdSelection does nothing,
    // so item events fired while the controls are built and bound cannot overwrite the bean's
    // stored hardware code.
    private boolean shown = false;

    // The formatters, period models and binding group are all created before initComponents,
    // because the formatted fields, the period box and the bindings use them while the controls
    // are being built.
    public ActivationInformationPanel(final int beanType, final LicenseBeanInterface bean) {

        this.bean = bean;
        this.beanType = beanType;
        // The "######" pattern produces no grouping separators, so text shown by this formatter
        // can be read back with Integer.parseInt in the key listener.
        this.activationCountFormatter = new NumberFormatter(new DecimalFormat("######"));
        this.activationCountFormatter.setMinimum(0);
        this.activationCountFormatter.setMaximum(999999);
        // With invalid edits disallowed, any typing that would give a non-number or a value
        // outside 0 to 999999 is rejected as it is typed.
        this.activationCountFormatter.setAllowsInvalid(false);

        this.deactivationCountFormatter = new NumberFormatter(new DecimalFormat("######"));
        this.deactivationCountFormatter.setMinimum(0);
        this.deactivationCountFormatter.setMaximum(999999);
        this.deactivationCountFormatter.setAllowsInvalid(false);

        // Filled with the Integer values 0 through 90, so setSelectedItem with an int period
        // matches an entry by equality.
        this.fullPeriodModel = new DefaultComboBoxModel();
        for (int i = 0; i <= 90; i++) {
            fullPeriodModel.addElement(i);
        }
        this.limitedPeriodModel = new DefaultComboBoxModel();
        limitedPeriodModel.addElement(0);
        limitedPeriodModel.addElement(10);
        limitedPeriodModel.addElement(20);
        limitedPeriodModel.addElement(30);
        limitedPeriodModel.addElement(60);
        limitedPeriodModel.addElement(90);
        // Read before initComponents so that this period can be selected in the period box once
        // the bindings have been bound.
        activationPeriod = this.bean.getActivationPeriod();

        bindingGroup = new BindingGroup();
        initComponents();

    }

    // Returns the bean through its shared interface without casting, so it works for either bean
    // type.
    public LicenseBeanInterface getBean() {
        return bean;
    }

    // Casts the bean to LicenseBean; call this only when beanType is 4.
    public LicenseBean getLicenseBean() {
        return (LicenseBean) bean;
    }

    // Casts the bean to LicenseTemplateBean; call this only when beanType is 3.
    public LicenseTemplateBean getLicenseTemplateBean() {
        return (LicenseTemplateBean) bean;
    }

    // Creates the controls, wires bindings and listeners, lays out the panel, and then binds the
    // group and applies the initial period and count values. The listeners are registered before
    // bindingGroup.bind, so they also react to the values that bind copies into the controls.
    private void initComponents() {

        // The three hardware radio buttons join this group, so at most one of them is selected at
        // a time. The Activation Required listener clears the group when activation is turned off.
        ButtonGroup hardwareIdGroup;
        hardwareIdGroup = new javax.swing.ButtonGroup();

        activationPanel = new javax.swing.JPanel();
        activationPeriodLabel = new javax.swing.JLabel();
        activationReturnLabel = new javax.swing.JLabel();
        activationReturnBox = new javax.swing.JComboBox();
        activationRequiredBox = new javax.swing.JCheckBox();
        hardwareIdLabel = new javax.swing.JLabel();
        activationCountLabel = new javax.swing.JLabel();
        activationCountField = new javax.swing.JFormattedTextField(activationCountFormatter);
        activationPeriodBox = new javax.swing.JComboBox();
        activationCountHintLabel = new javax.swing.JLabel();
        checkAllRadio = new javax.swing.JRadioButton();
        checkAnyRadio = new javax.swing.JRadioButton();
        this.ethernetBox = new javax.swing.JCheckBox();
        this.hostnameBox = new javax.swing.JCheckBox();
        this.diskUuidBox = new javax.swing.JCheckBox();
        this.hddSerialBox = new javax.swing.JCheckBox();
        embeddedDbWarningLabel = new javax.swing.JLabel();
        generationTimeBox = new javax.swing.JCheckBox();
        rejectDeactivationBox = new javax.swing.JCheckBox();
        rejectModificationKeyBox = new javax.swing.JCheckBox();
        customHardwareRadio = new javax.swing.JRadioButton();
        daysLabel = new javax.swing.JLabel();
        offsetField = new javax.swing.JTextField();
        offsetHoursLabel = new javax.swing.JLabel();
        offsetBox = new javax.swing.JCheckBox();
        deactivationCountLabel = new javax.swing.JLabel();
        deactivationCountHintLabel = new javax.swing.JLabel();
        deactivationCountField = new javax.swing.JFormattedTextField(deactivationCountFormatter);
        dontKeepRecordsBox = new javax.swing.JCheckBox();

        setName("Activation Information"); // NOI18N
        // Showing the panel loads the bean into the controls; hiding it saves what the bindings do
        // not write.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {


                // On hide, the hardware code is rebuilt from the current boxes first, then the
                // activation flag is stored, and then the offset.
                updateHardwareIdSelection();
                getBean().setActivationRequired(activationRequiredBox.isSelected());
                // The offset defaults to 0 when the field text is empty or not an integer, so a
                // bad entry stores 0 rather than leaving the bean's previous offset in place.
                int offset = 0;
                try {
                    offset = Integer.valueOf(offsetField.getText());
                } catch (Exception ex) {
                    //can be ignored
                }
                getBean().setGenerationTimetoActivationOffset(offset);


            }

            public void componentShown(java.awt.event.ComponentEvent evt) {
                // Set before any control is changed below, so that radio events fired during
                // loading already reach updateHardwareIdSelection.
                shown = true;
                ClientOptionsBean clientOptions = ClientOptionsBean.getInstance();
                // Online defaults to true; only the product of the matching bean type can turn it
                // off.
                boolean isOnline = true;
                if (beanType == 4) {
                    isOnline = getLicenseBean().getProduct().isOnline();
                }
                if (beanType == 3) {
                    isOnline = getLicenseTemplateBean().getProduct().isOnline();
                }
                // For an offline product with the database type "derby" (compared ignoring case),
                // the Activation Required box is disabled and the red warning is made visible.
                // Nothing in this panel reverses this on a later show.
                if (!isOnline && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
                    activationRequiredBox.setEnabled(false);
                    embeddedDbWarningLabel.setVisible(true);
                }
                // Re-read on every show, so that the selection below uses the bean's current
                // period rather than the constructor's value.
                activationPeriod = getBean().getActivationPeriod();
                // License types below 3 get every day from 0 to 90; all other types get the coarse
                // list.
                if (getBean().getSelectedLicenseType() < 3) {
                    activationPeriodBox.setModel(fullPeriodModel);
                } else {
                    activationPeriodBox.setModel(limitedPeriodModel);
                }


                // Saved settings are loaded into the controls only when the bean says activation
                // is required. Otherwise the controls keep whatever state they already have.
                if (getBean().isActivationRequired()) {
                    activationReturnBox.setSelectedIndex(getBean().getSelectedActivationReturn());
                    // The hardware code means the following: 99 is custom, a negative value is
                    // Check Any with the digits held in its absolute value, a positive value is
                    // Check All, and 0 is nothing selected. For example, -24 selects Check Any and
                    // is turned into 24 for the digit test below.
                    int savedSelection = getBean().getSelectedHardwareIDSelection();
                    int selectedHardwareIDSelection = savedSelection;
                    if (selectedHardwareIDSelection == 99) {
                        customHardwareRadio.setSelected(true);
                    } else if (selectedHardwareIDSelection < 0) {
                        checkAnyRadio.setSelected(true);
                        selectedHardwareIDSelection = -selectedHardwareIDSelection;
                    } else if (selectedHardwareIDSelection > 0) {
                        checkAllRadio.setSelected(true);
                    } else if (selectedHardwareIDSelection == 0) {
                        // A code of 0 means no hardware choice, so all three radios are asked to
                        // be deselected.
                        checkAllRadio.setSelected(false);
                        checkAnyRadio.setSelected(false);
                        customHardwareRadio.setSelected(false);
                    }
                    // A return index of 1 is kept apart from Check Any here, matching the rule the
                    // Check Any and return listeners apply.
                    if (getBean().getSelectedActivationReturn() == 1) {
                        checkAnyRadio.setSelected(false);
                    }
                    // Each digit from 1 to 4 found in the decimal form ticks its box. For 24, the
                    // text "24" ticks Ethernet and HDD serial. The custom code 99 contains none of
                    // these digits, so it ticks nothing. Boxes are only ticked here, never
                    // cleared.
                    String hardwareIDSelections = String.valueOf(selectedHardwareIDSelection);
                    if (hardwareIDSelections.indexOf("1") != -1) hostnameBox.setSelected(true);
                    if (hardwareIDSelections.indexOf("2") != -1) ethernetBox.setSelected(true);
                    if (hardwareIDSelections.indexOf("3") != -1) diskUuidBox.setSelected(true);
                    if (hardwareIDSelections.indexOf("4") != -1) hddSerialBox.setSelected(true);
                    // Restores the code read at the start. Selecting a radio above fires its item
                    // listener, which can call updateHardwareIdSelection while the boxes are still
                    // unticked and overwrite the bean with a different code.
                    bean.setSelectedHardwareIDSelection(savedSelection);
                    // For license types above 3, a period that falls between list steps is rounded
                    // up to the next step, so 15 becomes 20 and 45 becomes 60. Exact steps, 0 and
                    // values of 90 or more are passed to setSelectedItem unchanged.
                    if (bean.getSelectedLicenseType() > 3) {
                        if (activationPeriod > 0 && activationPeriod < 10) {
                            activationPeriodBox.setSelectedItem(10);
                        } else if (activationPeriod > 10 && activationPeriod < 20) {
                            activationPeriodBox.setSelectedItem(20);
                        } else if (activationPeriod > 20 && activationPeriod < 30) {
                            activationPeriodBox.setSelectedItem(30);
                        } else if (activationPeriod > 30 && activationPeriod < 60) {
                            activationPeriodBox.setSelectedItem(60);
                        } else if (activationPeriod > 60 && activationPeriod < 90) {
                            activationPeriodBox.setSelectedItem(90);
                        } else {
                            activationPeriodBox.setSelectedItem(activationPeriod);
                        }
                    } else {
                        activationPeriodBox.setSelectedItem(activationPeriod);
                    }
                    // The offset box is ticked for a nonzero offset, but unticked again when the
                    // bean's generation-time option is off. It therefore stays ticked only when
                    // both conditions hold.
                    int offset = getBean().getGenerationTimetoActivationOffset();
                    offsetField.setText(String.valueOf(offset));
                    if (offset != 0) {
                        offsetBox.setSelected(true);
                    }
                    if (!getBean().isGenerationTimetoActivation()) {
                        offsetBox.setSelected(false);
                    }

                }
                // Template bean path: the count fields show coefficients. The activation
                // coefficient is raised to at least 1 and the deactivation coefficient to at least
                // 0, and any corrected value is written back to the bean.
                if (beanType == 3) {
                    if (getLicenseTemplateBean().getActivationCoefficient() <= 0) {
                        activationCountField.setText("1");
                        getLicenseTemplateBean().setActivationCoefficient(1);
                    } else {
                        activationCountField.setText(String.valueOf(getLicenseTemplateBean().getActivationCoefficient()));
                    }

                    if (getLicenseTemplateBean().getDeactivationCoefficient() <= 0) {
                        deactivationCountField.setText("0");
                        getLicenseTemplateBean().setDeactivationCoefficient(0);
                    } else {
                        deactivationCountField.setText(String.valueOf(getLicenseTemplateBean().getDeactivationCoefficient()));
                    }
                    // Replaces the default hint labels with coefficient ranges, since a template
                    // holds coefficients rather than counts.
                    activationCountHintLabel.setText("Coefficient Number (1 - 999999)");
                    deactivationCountHintLabel.setText("Coefficient Number (0 - 999999)");

                } else {
                    // License bean path: the allowed counts become quantity times a per-unit count
                    // unless the user has edited them.
                    LicenseBean bean = getLicenseBean();
                    // The per-unit count is captured only while storedActivationCount is still 0.
                    // For example, quantity 5 and an allowed count of 3 on the first show give
                    // stored 3 and a field value of 15. A later show after the quantity changes to
                    // 2 gives 6, because stored stays 3.
                    if (getLicenseBean().getAllowedActivationCount() > 0 && storedActivationCount == 0) {
                        storedActivationCount = getLicenseBean().getAllowedActivationCount();
                        activationCountLimited = true;
                    }
                    // An allowed count of -1 clears the limited flag, which sets the per-unit
                    // count to 1 just below.
                    if (getLicenseBean().getAllowedActivationCount() == -1) {
                        activationCountLimited = false;
                    }

                    // Without a limit the per-unit count is 1, so quantity 5 with an allowed count
                    // of 0 yields 5.
                    if (!activationCountLimited) {
                        storedActivationCount = 1;
                    }

                    // If the field was not edited, the product is shown and stored in the bean. If
                    // it was edited, the bean's own count is shown and written back unchanged.
                    if (activationCountEdited == false) {
                        activationCountField.setText(String.valueOf(bean.getQuantity() * storedActivationCount));
                        getLicenseBean().setAllowedActivationCount(bean.getQuantity() * storedActivationCount);
                    } else {
                        activationCountField.setText(String.valueOf(bean.getAllowedActivationCount()));
                        getLicenseBean().setAllowedActivationCount(bean.getAllowedActivationCount());
                    }

                    // Unlike the activation branch, this has no check that the stored value is
                    // still 0, so a positive deactivation count replaces the stored per-unit value
                    // on every show.
                    if (getLicenseBean().getAllowedDeactivationCount() > 0) {
                        storedDeactivationCount = getLicenseBean().getAllowedDeactivationCount();
                        deactivationCountLimited = true;
                    }
                    if (getLicenseBean().getAllowedDeactivationCount() == -1) {
                        deactivationCountLimited = false;
                    }

                    if (!deactivationCountLimited) {
                        storedDeactivationCount = 1;
                    }

                    // The count is multiplied only when limited and not edited; otherwise the
                    // bean's count, such as 0, is shown as it is. For example, quantity 5 with an
                    // allowed count of 2 on a first show gives 10.
                    if (deactivationCountEdited == false && deactivationCountLimited) {
                        deactivationCountField.setText(String.valueOf(bean.getQuantity() * storedDeactivationCount));
                        getLicenseBean().setAllowedDeactivationCount(bean.getQuantity() * storedDeactivationCount);
                    } else {
                        deactivationCountField.setText(String.valueOf(bean.getAllowedDeactivationCount()));
                        getLicenseBean().setAllowedDeactivationCount(bean.getAllowedDeactivationCount());
                    }
                }

                // For license beans whose ID is above this constant, the Activation Required box
                // and the period controls are disabled. The return, count and hardware controls
                // are left as they are.
                if (beanType == 4 && getLicenseBean().getLicenseID() > 90000000000000L) {
                    activationRequiredBox.setEnabled(false);
                    activationPeriodLabel.setEnabled(false);
                    daysLabel.setEnabled(false);
                    activationPeriodBox.setEnabled(false);

                }

            }
        });

        // Titled border around the inner panel that holds every control.
        this.activationPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Activation"));

        this.activationPeriodLabel.setText("Activation Period:");

        // READ strategy: the period label only follows the checkbox. Several later bindings tie a
        // control's enabled state to whether Activation Required is ticked.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this.activationRequiredBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.activationPeriodLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        this.activationReturnLabel.setText("Activation Return:");

        // The return label is enabled only while Activation Required is ticked.
        org.jdesktop.beansbinding.Binding binding1 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.activationRequiredBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.activationReturnLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding1);

        // Index 0 "Select" means no return is chosen. The listeners test indexes 1 and 2 directly,
        // so reordering these entries changes behaviour.
        this.activationReturnBox.setModel(new DefaultComboBoxModel(new String[]{"Select", "Activation Code", "License Text"}));

        // Binds the bean's activationReturn property to the selected item, which is one of the
        // three strings above.
        org.jdesktop.beansbinding.Binding binding2 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.activationReturn}"), this.activationReturnBox, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding2);

        // The return box is enabled only while Activation Required is ticked.
        org.jdesktop.beansbinding.Binding binding3 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.activationRequiredBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.activationReturnBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding3);
        // Enforces the rules tied to the chosen return type, including switching the hardware mode
        // and enabling the generation-time options.
        this.activationReturnBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {


                // Return index 1 is only combined with Check All, so a selected Check Any or
                // custom radio is switched to Check All.
                if ((activationReturnBox.getSelectedIndex() == 1) && (checkAnyRadio.isSelected() || customHardwareRadio.isSelected())) {
                    checkAllRadio.setSelected(true);
                }
                // For either bean type, the product key pair's description is searched for a
                // marker text. When the marker is found, index 1 is refused and the box is reset
                // to 0. That reset fires this listener again, which disables the generation-time
                // options. If parsing fails, the error is logged and the choice is kept.
                if (beanType == 4) {
                    if (activationReturnBox.getSelectedIndex() == 1) {
                        LicenseBean bean = getLicenseBean();
                        try {
                            int version = ExcelExporter.parseKeyPair(bean.getProduct().getLicenseKeyPair()).getKeyDescription().indexOf("NOEC");
                            if (version != -1) {
                                JOptionPane.showMessageDialog(null, "Activation Code cannot be used, product is created with JDK 1.6", "Java Version Error", JOptionPane.ERROR_MESSAGE);
                                activationReturnBox.setSelectedIndex(0);
                                return;
                            }
                        } catch (Exception ex) {
                            logger.error("ActivationInformation101", ex);
                        }

                    }
                } else if (beanType == 3) {
                    if (activationReturnBox.getSelectedIndex() == 1) {
                        LicenseTemplateBean bean = getLicenseTemplateBean();
                        try {
                            int version = ExcelExporter.parseKeyPair(bean.getProduct().getLicenseKeyPair()).getKeyDescription().indexOf("NOEC");
                            if (version != -1) {
                                JOptionPane.showMessageDialog(null, "Activation Code cannot be used, product is created with JDK 1.6", "Java Version Error", JOptionPane.ERROR_MESSAGE);
                                activationReturnBox.setSelectedIndex(0);
                                return;
                            }
                        } catch (Exception ex) {
                            logger.error("ActivationInformation102", ex);
                        }

                    }
                }

                // Only index 2 enables the generation-time and modification-key boxes; any other
                // index unticks and disables both.
                if (activationReturnBox.getSelectedIndex() == 2) {
                    generationTimeBox.setEnabled(true);
                    rejectModificationKeyBox.setEnabled(true);

                } else {
                    generationTimeBox.setSelected(false);
                    generationTimeBox.setEnabled(false);
                    rejectModificationKeyBox.setSelected(false);
                    rejectModificationKeyBox.setEnabled(false);
                }

            }
        });

        this.activationRequiredBox.setText("Activation Required");

        // Binds the bean's activationRequired flag to the checkbox in both directions.
        org.jdesktop.beansbinding.Binding binding4 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.activationRequired}"), this.activationRequiredBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding4);
        // Unticking clears every activation setting in the controls and in the bean. Ticking
        // re-enables the two deactivation controls, subject to their own guards.
        this.activationRequiredBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {


                if (activationRequiredBox.isSelected() == false) {

                    // Clearing the group deselects all three hardware radios at once.
                    hardwareIdGroup.clearSelection();


                    // The period and return boxes go back to index 0, and the matching bean fields
                    // are set to 0 directly as well.
                    activationPeriodBox.setSelectedIndex(0);
                    getBean().setActivationPeriod(0);

                    activationReturnBox.setSelectedIndex(0);
                    getBean().setSelectedActivationReturn(0);

                    hostnameBox.setSelected(false);

                    ethernetBox.setSelected(false);

                    hddSerialBox.setSelected(false);

                    diskUuidBox.setSelected(false);

                    // The hardware boxes are disabled; only the Check All and Check Any listeners
                    // enable them again.
                    hostnameBox.setEnabled(false);

                    ethernetBox.setEnabled(false);

                    hddSerialBox.setEnabled(false);

                    diskUuidBox.setEnabled(false);

                    // Code 0 records that no hardware IDs are selected.
                    getBean().setSelectedHardwareIDSelection(0);

                    // Both deactivation controls are disabled; the count helper also zeroes the
                    // deactivation value in the field and in the bean.
                    setDontKeepRecordsEnabled(false);
                    setDeactivationCountEnabled(false);
                } else {
                    if (activationRequiredBox.isSelected()) {
                        setDontKeepRecordsEnabled(true);
                        setDeactivationCountEnabled(true);
                    }

                }

            }
        });

        this.hardwareIdLabel.setText("Hardware ID Selection:");

        // The hardware label is enabled only while Activation Required is ticked.
        org.jdesktop.beansbinding.Binding binding5 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.activationRequiredBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.hardwareIdLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding5);

        this.activationCountLabel.setText("Allowed Activation Count:");

        // The count label is enabled only while Activation Required is ticked.
        org.jdesktop.beansbinding.Binding binding6 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.activationRequiredBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.activationCountLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding6);

        // The count field is enabled only while Activation Required is ticked.
        org.jdesktop.beansbinding.Binding binding7 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.activationRequiredBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.activationCountField, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding7);
        // Each keystroke stores the value right away: as the template's activation coefficient, or
        // as the license's allowed count. For the license, the count is also marked as edited so
        // the next show does not recompute it. Empty or unparsable text is ignored.
        this.activationCountField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                try {
                    if (beanType == 3) {
                        getLicenseTemplateBean().setActivationCoefficient(Integer.parseInt(activationCountField.getText()));
                    } else {
                        getLicenseBean().setAllowedActivationCount(Integer.parseInt(activationCountField.getText()));
                        activationCountEdited = true;
                    }
                } catch (NumberFormatException e) {
                    // text is not a number yet, keep the previous value
                }
            }
        });

        // Binds the bean's activationPeriod to the selected item. The model is swapped later,
        // after binding and on show.
        org.jdesktop.beansbinding.Binding binding8 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.activationPeriod}"), this.activationPeriodBox, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding8);

        // The period box only follows the checkbox, using the READ strategy.
        org.jdesktop.beansbinding.Binding binding9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this.activationRequiredBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.activationPeriodBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding9);

        // Default hint for a license bean; componentShown replaces it for templates.
        this.activationCountHintLabel.setText("(1 - 999999)");

        // The hint label is enabled only while Activation Required is ticked.
        org.jdesktop.beansbinding.Binding binding10 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.activationRequiredBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.activationCountHintLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding10);

        hardwareIdGroup.add(this.checkAllRadio);

        this.checkAllRadio.setText("Check All");

        // The Check All radio is enabled only while Activation Required is ticked.
        org.jdesktop.beansbinding.Binding binding11 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.activationRequiredBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.checkAllRadio, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding11);
        // Selecting Check All with activation on enables the four hardware boxes and recomputes
        // the code as a positive number.
        this.checkAllRadio.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {


                if (checkAllRadio.isSelected() && activationRequiredBox.isSelected()) {
                    hostnameBox.setEnabled(true);
                    ethernetBox.setEnabled(true);
                    hddSerialBox.setEnabled(true);
                    diskUuidBox.setEnabled(true);
                    updateHardwareIdSelection();
                }
            }
        });

        hardwareIdGroup.add(this.checkAnyRadio);

        this.checkAnyRadio.setText("Check Any");

        // The Check Any radio is enabled only while Activation Required is ticked.
        org.jdesktop.beansbinding.Binding binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.activationRequiredBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.checkAnyRadio, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding12);
        // Selecting Check Any while return index 1 is chosen shows a warning and switches to Check
        // All, which runs the Check All listener. The rest of this handler still enables the boxes
        // and recomputes the code.
        this.checkAnyRadio.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {


                if (checkAnyRadio.isSelected() && activationRequiredBox.isSelected()) {
                    if (activationReturnBox.getSelectedIndex() == 1) {
                        JOptionPane.showMessageDialog(null, "Activation code does not support any (|| OR) hardware id selection.", "Hardware ID Selection", JOptionPane.WARNING_MESSAGE);
                        checkAllRadio.setSelected(true);
                    }
                    hostnameBox.setEnabled(true);
                    ethernetBox.setEnabled(true);
                    hddSerialBox.setEnabled(true);
                    diskUuidBox.setEnabled(true);
                    updateHardwareIdSelection();
                }
            }
        });


        // The digit in each box label matches the digit updateHardwareIdSelection appends for that
        // box.
        this.ethernetBox.setText("2 - Ethernet Address");
        this.ethernetBox.setEnabled(false);
        // ActionListeners fire only on user clicks, not on setSelected, so the boxes ticked during
        // componentShown do not recompute the code.
        this.ethernetBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {

                updateHardwareIdSelection();


            }
        });

        // Hostname contributes digit 1; like the other boxes, it starts disabled until a Check
        // radio enables it.
        this.hostnameBox.setText("1 - Hostname");
        this.hostnameBox.setEnabled(false);
        // A user click rebuilds the whole code from all four boxes and the radios.
        this.hostnameBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {


                updateHardwareIdSelection();


            }
        });

        // Disk volume UUID contributes digit 3 to the hardware code.
        diskUuidBox.setText("3 - System Disk Volume UUID");
        diskUuidBox.setEnabled(false);
        // Same recomputation as the other hardware boxes.
        diskUuidBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {


                updateHardwareIdSelection();


            }
        });

        // HDD serial contributes digit 4 to the hardware code.
        this.hddSerialBox.setText("4 - HDD Serial Number");
        this.hddSerialBox.setEnabled(false);
        // Same recomputation as the other hardware boxes.
        this.hddSerialBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {


                updateHardwareIdSelection();


            }
        });

        // Red warning shown only by componentShown, for offline products that use the derby
        // database type.
        this.embeddedDbWarningLabel.setForeground(new java.awt.Color(255, 0, 0));
        this.embeddedDbWarningLabel.setText("Embedded Database cannot be used for activation.");

        this.generationTimeBox.setText("Set Activated License Text Generation Time to Activation Time");
        // Starts disabled; the return listener enables it only for index 2.
        this.generationTimeBox.setEnabled(false);

        // Binds the bean's generationTimetoActivation flag to this checkbox.
        org.jdesktop.beansbinding.Binding binding13 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.generationTimetoActivation}"), this.generationTimeBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding13);
        // Unticking also unticks the offset box, whose own listener then resets the offset text to
        // "0".
        this.generationTimeBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {


                if (generationTimeBox.isSelected() == false) {
                    offsetBox.setSelected(false);
                }
            }
        });

        this.rejectDeactivationBox.setText("Reject License Deactivation");

        // Binds the bean's disableAutoDeactivations flag to the Reject License Deactivation
        // checkbox.
        org.jdesktop.beansbinding.Binding binding14 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.disableAutoDeactivations}"), rejectDeactivationBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding14);
        // The reject box is enabled only while Activation Required is ticked.
        org.jdesktop.beansbinding.Binding binding15 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.activationRequiredBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.rejectDeactivationBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding15);
        // Ticking the reject box first disables and unticks Don't Keep Records, then disables and
        // zeroes the deactivation count. Unticking re-enables both when their guards pass. Records
        // is handled first so its state is settled before the count guard reads it.
        this.rejectDeactivationBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {


                setDontKeepRecordsEnabled(!rejectDeactivationBox.isSelected());
                setDeactivationCountEnabled(!rejectDeactivationBox.isSelected());

            }
        });

        this.rejectModificationKeyBox.setText("Reject Modification Key Usage");
        // Starts disabled; the return listener enables it only for index 2.
        this.rejectModificationKeyBox.setEnabled(false);

        // Binds the bean's rejectModificationKeyUsage flag to this checkbox.
        org.jdesktop.beansbinding.Binding binding16 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.rejectModificationKeyUsage}"), rejectModificationKeyBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding16);

        hardwareIdGroup.add(this.customHardwareRadio);

        this.customHardwareRadio.setText("Check Custom Hardware ID");

        // The custom radio is enabled only while Activation Required is ticked.
        org.jdesktop.beansbinding.Binding binding17 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.activationRequiredBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.customHardwareRadio, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding17);
        // Return index 1 is not combined with a custom hardware ID, so a warning is shown and
        // Check All is selected instead.
        this.customHardwareRadio.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {


                if (activationReturnBox.getSelectedIndex() == 1) {
                    JOptionPane.showMessageDialog(null, "Activation code does not support custom hardware id.", "Hardware ID Selection", JOptionPane.WARNING_MESSAGE);
                    checkAllRadio.setSelected(true);
                }


                // The custom mode unticks and disables the four boxes; the code then becomes 99.
                if (customHardwareRadio.isSelected() && activationRequiredBox.isSelected()) {
                    hostnameBox.setSelected(false);
                    ethernetBox.setSelected(false);
                    hddSerialBox.setSelected(false);
                    diskUuidBox.setSelected(false);
                    hostnameBox.setEnabled(false);
                    ethernetBox.setEnabled(false);
                    hddSerialBox.setEnabled(false);
                    diskUuidBox.setEnabled(false);
                    updateHardwareIdSelection();
                }
            }
        });

        this.daysLabel.setText("days");

        // The days label follows the checkbox using the READ strategy, like the period box.
        org.jdesktop.beansbinding.Binding binding18 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this.activationRequiredBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.daysLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding18);

        this.offsetField.setDocument(new FilteredPlainDocument(15));
        // Binds the bean's offset property to the field text.
        org.jdesktop.beansbinding.Binding binding19 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.generationTimetoActivationOffset}"), this.offsetField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding19);

        // The offset field is enabled only while the offset box is ticked.
        org.jdesktop.beansbinding.Binding binding20 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.offsetBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.offsetField, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding20);

        this.offsetHoursLabel.setText("hours (-720 - 0)");

        // The hours label follows the generation-time box rather than the offset box.
        org.jdesktop.beansbinding.Binding binding21 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.generationTimeBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.offsetHoursLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding21);

        this.offsetBox.setText("Offset From Activation Time:");

        // The offset box is enabled only while generation time is ticked.
        org.jdesktop.beansbinding.Binding binding22 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this.generationTimeBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), this.offsetBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding22);
        // Unticking the offset box resets the text to "0", which the text binding passes on to the
        // bean.
        this.offsetBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {


                if (offsetBox.isSelected() == false) {
                    offsetField.setText("0");
                }
            }
        });

        // The deactivation count controls start disabled. Only setDeactivationCountEnabled turns
        // them on, and only when its three conditions hold.
        this.deactivationCountLabel.setText("Allowed Deactivation Count:");
        this.deactivationCountLabel.setEnabled(false);
        this.deactivationCountHintLabel.setText("(0 - 999999, zero means unlimited) ");
        this.deactivationCountHintLabel.setEnabled(false);
        deactivationCountField.setEnabled(false);
        // Same immediate storing as the activation field: a deactivation coefficient for a
        // template, or the allowed deactivation count plus the edited flag for a license.
        this.deactivationCountField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                try {
                    if (beanType == 3) {
                        getLicenseTemplateBean().setDeactivationCoefficient(Integer.parseInt(deactivationCountField.getText()));
                    } else {
                        getLicenseBean().setAllowedDeactivationCount(Integer.parseInt(deactivationCountField.getText()));
                        deactivationCountEdited = true;
                    }
                } catch (NumberFormatException e) {
                    // text is not a number yet, keep the previous value
                }
            }
        });

        // Starts disabled; setDontKeepRecordsEnabled turns it on once activation is required and
        // deactivation is not rejected.
        this.dontKeepRecordsBox.setText("Don't Keep Deactivation Records");
        this.dontKeepRecordsBox.setEnabled(false);
        // Binds the bean's dkdr property to this checkbox.
        org.jdesktop.beansbinding.Binding binding23 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.dkdr}"), dontKeepRecordsBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding23);
        // Ticking disables and zeroes the deactivation count; unticking tries to re-enable it
        // under the helper's guards.
        this.dontKeepRecordsBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {


                setDeactivationCountEnabled(!dontKeepRecordsBox.isSelected());
            }
        });

        // Inner layout for the activation controls.
        javax.swing.GroupLayout activationPanelLayout = new javax.swing.GroupLayout(this.activationPanel);
        this.activationPanel.setLayout(activationPanelLayout);
        // Columns of the inner layout: labels on the left, then the radios, the hardware boxes and
        // the offset row. The return box and option boxes come below them, and the count and
        // period fields sit next to their hint labels.
        activationPanelLayout.setHorizontalGroup(
                activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(activationPanelLayout.createSequentialGroup()
                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(activationPanelLayout.createSequentialGroup()
                                                .addGap(27, 27, 27)
                                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(this.activationPeriodLabel)
                                                        .addComponent(this.activationReturnLabel)
                                                        .addComponent(this.hardwareIdLabel))
                                                .addGap(31, 31, 31)
                                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(this.generationTimeBox)
                                                        .addGroup(activationPanelLayout.createSequentialGroup()
                                                                .addComponent(this.checkAllRadio)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(this.checkAnyRadio)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(this.customHardwareRadio))
                                                        .addGroup(activationPanelLayout.createSequentialGroup()
                                                                .addGap(21, 21, 21)
                                                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                        .addGroup(activationPanelLayout.createSequentialGroup()
                                                                                .addComponent(this.offsetBox)
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(this.offsetField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(this.offsetHoursLabel)
                                                                                .addGap(14, 14, 14))
                                                                        .addGroup(activationPanelLayout.createSequentialGroup()
                                                                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(this.ethernetBox)
                                                                                        .addComponent(this.hostnameBox))
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(this.diskUuidBox)
                                                                                        .addComponent(this.hddSerialBox))
                                                                                .addGap(9, 9, 9)))))
                                        .addGroup(activationPanelLayout.createSequentialGroup()
                                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(this.activationReturnBox, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(dontKeepRecordsBox))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(rejectModificationKeyBox)
                                                        .addComponent(rejectDeactivationBox))))
                                .addGroup(activationPanelLayout.createSequentialGroup()
                                        .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(activationPanelLayout.createSequentialGroup()
                                                        .addGap(27, 27, 27)
                                                        .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(deactivationCountLabel)
                                                                .addComponent(activationCountLabel)))
                                                .addGroup(activationPanelLayout.createSequentialGroup()
                                                        .addContainerGap()
                                                        .addComponent(activationRequiredBox)))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(embeddedDbWarningLabel)
                                                .addGroup(activationPanelLayout.createSequentialGroup()
                                                        .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(this.activationCountField, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(this.activationPeriodBox, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(deactivationCountField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                                .addComponent(this.activationCountHintLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(this.daysLabel)
                                                                .addComponent(deactivationCountHintLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
                                .addContainerGap(21, Short.MAX_VALUE))
        );
        // Rows from top to bottom: activation flag and warning, period, activation count,
        // deactivation count, return and reject, modification key and records, generation time,
        // offset, hardware radios, and two rows of hardware boxes.
        activationPanelLayout.setVerticalGroup(
                activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, activationPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.activationRequiredBox)
                                        .addComponent(embeddedDbWarningLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.activationPeriodLabel)
                                        .addComponent(this.activationPeriodBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.daysLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.activationCountLabel)
                                        .addComponent(this.activationCountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.activationCountHintLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(deactivationCountLabel)
                                        .addComponent(deactivationCountHintLabel)
                                        .addComponent(deactivationCountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.activationReturnBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.activationReturnLabel)
                                        .addComponent(rejectDeactivationBox))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(rejectModificationKeyBox)
                                        .addComponent(dontKeepRecordsBox))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(this.generationTimeBox)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.offsetField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.offsetHoursLabel)
                                        .addComponent(this.offsetBox))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.hardwareIdLabel)
                                        .addComponent(this.checkAllRadio)
                                        .addComponent(this.checkAnyRadio)
                                        .addComponent(this.customHardwareRadio))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.hostnameBox)
                                        .addComponent(this.diskUuidBox))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(activationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.ethernetBox)
                                        .addComponent(this.hddSerialBox))
                                .addContainerGap())
        );

        // The outer layout lets the bordered inner panel fill this panel, with container gaps on
        // every side.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(this.activationPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(this.activationPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );

        // Copies bean values into the bound controls, which fires the listeners registered above.
        // shown is still false at this point, so the stored hardware code is not touched.
        bindingGroup.bind();


        // The full model and the constructor's period are applied after binding; componentShown
        // may later swap in the limited model.
        this.activationPeriodBox.setModel(fullPeriodModel);
        this.activationPeriodBox.setSelectedItem(activationPeriod);
        // Shared context menu from the main frame, attached to the three editable text fields.
        offsetField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        activationCountField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        deactivationCountField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        // Hidden until componentShown detects an offline product that uses the derby database
        // type.
        embeddedDbWarningLabel.setVisible(false);
        // License beans with ID 0, or with an ID above this constant, are treated as already
        // edited. componentShown then shows their stored counts instead of quantity times the
        // per-unit count.
        if (beanType == 4) {
            if (getLicenseBean().getLicenseID() > 80000000000000L || getLicenseBean().getLicenseID() == 0) {
                activationCountEdited = true;
                deactivationCountEdited = true;
                activationCountField.setText(String.valueOf(getLicenseBean().getAllowedActivationCount()));
                deactivationCountField.setText(String.valueOf(getLicenseBean().getAllowedDeactivationCount()));

            }
        }

    }

    // Stores the selected hardware ids as digits (1-4); negative for "check any", 99 for custom.
    private void updateHardwareIdSelection() {
        // Has no effect before the first show. Custom mode always writes 99. Otherwise the digits
        // are appended in the fixed order 1 to 4, so hostname plus disk UUID gives 13, and Check
        // Any negates that to -13. With no box ticked the code is 0.
        if (shown) {
            if (customHardwareRadio.isSelected()) {
                bean.setSelectedHardwareIDSelection(99);
                return;
            }
            StringBuilder hardwareIDSelection = new StringBuilder();
            if (hostnameBox.isSelected()) {
                hardwareIDSelection.append("1");
            }
            if (ethernetBox.isSelected()) {
                hardwareIDSelection.append("2");
            }
            if (diskUuidBox.isSelected()) {
                hardwareIDSelection.append("3");
            }
            if (hddSerialBox.isSelected()) {
                hardwareIDSelection.append("4");
            }

            String hardwareIdSelection = hardwareIDSelection.toString();
            if (!hardwareIdSelection.isEmpty()) {
                // At most four digits, up to 1234, so the parse always fits in an int.
                int selection = Integer.parseInt(hardwareIdSelection);
                if (checkAnyRadio.isSelected()) {
                    selection = -selection;
                }
                bean.setSelectedHardwareIDSelection(selection);
            } else {
                bean.setSelectedHardwareIDSelection(0);
            }
        }
    }

    // Enabling happens only when activation is required and neither Don't Keep Records nor Reject
    // Deactivation is ticked. Disabling always zeroes the field and the matching bean value: the
    // allowed count for a license, or the coefficient for a template.
    private void setDeactivationCountEnabled(boolean state) {
        if (state) {
            if (activationRequiredBox.isSelected() && !dontKeepRecordsBox.isSelected() && !rejectDeactivationBox.isSelected()) {
                deactivationCountLabel.setEnabled(state);
                deactivationCountHintLabel.setEnabled(state);
                deactivationCountField.setEnabled(state);
            }
        } else {
            deactivationCountLabel.setEnabled(state);
            deactivationCountHintLabel.setEnabled(state);
            deactivationCountField.setEnabled(state);
            deactivationCountField.setText("0");
            if (beanType == 4) {
                getLicenseBean().setAllowedDeactivationCount(0);
            } else {
                getLicenseTemplateBean().setDeactivationCoefficient(0);
            }
        }
    }

    // Enabling requires Activation Required to be ticked and Reject Deactivation to be unticked.
    // Disabling also unticks the box, which fires its listener to try to re-enable the count, and
    // that helper's guards decide the result.
    private void setDontKeepRecordsEnabled(boolean state) {
        if (state) {
            if (activationRequiredBox.isSelected()) {
                if (!rejectDeactivationBox.isSelected()) {
                    dontKeepRecordsBox.setEnabled(state);
                }
            }
        } else {
            dontKeepRecordsBox.setEnabled(state);
            dontKeepRecordsBox.setSelected(false);
        }
    }

    private JCheckBox activationRequiredBox;
    private JComboBox activationReturnBox;
    private JCheckBox rejectDeactivationBox;
    private JCheckBox offsetBox;
    private JCheckBox dontKeepRecordsBox;
    private JComboBox activationPeriodBox;
    private JFormattedTextField activationCountField;
    private JFormattedTextField deactivationCountField;
    private JLabel hardwareIdLabel;
    private JLabel activationCountLabel;
    private JLabel activationCountHintLabel;
    private JLabel activationPeriodLabel;
    private JLabel activationReturnLabel;
    private JLabel deactivationCountLabel;
    private JLabel deactivationCountHintLabel;
    private JLabel embeddedDbWarningLabel;
    private JLabel offsetHoursLabel;
    private JLabel daysLabel;
    private JTextField offsetField;
    private JCheckBox rejectModificationKeyBox;
    private JCheckBox ethernetBox;
    private JCheckBox hostnameBox;
    private JCheckBox diskUuidBox;
    private JCheckBox hddSerialBox;
    private JCheckBox generationTimeBox;
    private JRadioButton checkAllRadio;
    private JRadioButton checkAnyRadio;
    private JRadioButton customHardwareRadio;
    private JPanel activationPanel;
    // Created in the constructor before initComponents; it collects every binding and is bound
    // once near the end of initComponents.
    private BindingGroup bindingGroup;
}
