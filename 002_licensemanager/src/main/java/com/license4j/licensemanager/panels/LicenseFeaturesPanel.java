/*
 * Builds a Swing form that edits the license features held in a LicenseBean: product edition and
 * version, hardware ID, quantity, validity and maintenance periods, and an optional generation
 * date and time. The text and number fields are tied to bean properties by READ_WRITE bindings
 * whose source is the panel itself, reached through getLicenseBean. The generation date is
 * different: it is copied into the bean as a "yyyy-MM-dd HH:mm" string only when the panel is
 * hidden, and it is cleared at once when the check box is unticked. Each time the panel is shown,
 * it hides controls and restores the date according to the bean's selected license type. For types
 * 1 and 2 with a large license ID, it disables the whole form. The constructor binds everything,
 * then changes a zero quantity to 1 and loads any stored generation date.
 */
package com.license4j.licensemanager.panels;

import com.license4j.licensemanager.NumberFormatters;
import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBean;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerDateModel;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public final class LicenseFeaturesPanel extends JPanel {

	/**
	 * The bean edited in place; every EL binding path and both listeners reach it through
	 * getLicenseBean, as the panel's "licenseBean" property.
	 */
	private LicenseBean licenseBean;
	private NumberFormatter	quantityFormatter;


	private JTextField hardwareIdField;
	private JCheckBox generationDateCheckBox;
	private JFormattedTextField quantityField;
	private JFormattedTextField validityPeriodField;
	private JFormattedTextField maintenancePeriodField;
	private JLabel dateFormatHintLabel;
	private JLabel validityPeriodLabel;
	private JLabel validityDaysLabel;
	private JLabel maintenancePeriodLabel;
	private JLabel maintenanceDaysLabel;
	private JLabel productVersionLabel;
	private JLabel hardwareIdLabel;
	private JLabel quantityLabel;
	private JLabel productEditionLabel;
	private JLabel quantityRangeLabel;
	private JPanel innerPanel;
	private JSpinner generationDateSpinner;
	private JTextField productEditionField;
	private JTextField productVersionField;
	/**
	 * Collects every binding created in the constructor, so a single bind() call near the end of
	 * the constructor activates them all together.
	 */
	private BindingGroup bindingGroup;

	public LicenseFeaturesPanel(LicenseBean licenseBean) {
		this.licenseBean = licenseBean;
		// The quantity, validity and maintenance fields each get a formatter with these settings,
		// so all three accept whole numbers from 0 to 999999. Because invalid input is disallowed, any
		// edit that would leave that range is rejected as it is typed.
		quantityFormatter = new NumberFormatter(new DecimalFormat("######"));
		quantityFormatter.setMinimum(0);
		quantityFormatter.setMaximum(999999);
		quantityFormatter.setAllowsInvalid(false);
		// Named reference to this panel, used inside the anonymous listeners and as the source
		// object of the bindings.
		final LicenseFeaturesPanel panel = this;

		bindingGroup = new BindingGroup();

		innerPanel = new JPanel();
		validityPeriodLabel = new JLabel();
		validityDaysLabel = new JLabel();
		maintenancePeriodLabel = new JLabel();
		maintenanceDaysLabel = new JLabel();
		productVersionLabel = new JLabel();
		productVersionField = new JTextField();
		hardwareIdLabel = new JLabel();
		quantityLabel = new JLabel();
		hardwareIdField = new JTextField();
		productEditionLabel = new JLabel();
		productEditionField = new JTextField();
		quantityField = new JFormattedTextField(quantityFormatter);
		quantityRangeLabel = new JLabel();
		validityPeriodField = new JFormattedTextField(NumberFormatters.copyOf(quantityFormatter));
		maintenancePeriodField = new JFormattedTextField(NumberFormatters.copyOf(quantityFormatter));
		generationDateCheckBox = new JCheckBox();
		dateFormatHintLabel = new JLabel();
		generationDateSpinner = new JSpinner();

		setName("License Text Features");
		// Keeps the generation date in step with the bean and adapts the form to the license type
		// whenever the panel's visibility changes.
		addComponentListener(new ComponentAdapter() {
			// Writes the spinner's date to the bean only here, so the bean's string lags behind
			// the spinner until the panel is hidden. The format matches the one used to parse the
			// string back, so a stored value round-trips to the minute.
			public void componentHidden(ComponentEvent evt) {
				if (panel.generationDateCheckBox.isSelected()){
					panel.licenseBean.setGenerationDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(panel.generationDateSpinner.getValue()));
				}else panel.licenseBean.setGenerationDateTime(null);
			}

			public void componentShown(ComponentEvent evt) {
				// Types above 3 hide the quantity, hardware ID and date controls. Because
				// GroupLayout honors visibility by default, the hidden rows take no space.
				// Example: type 5 hides all of them, while type 2 takes the else branch and shows
				// all of them.
				if (panel.getLicenseBean().getSelectedLicenseType() > 3) {
					panel.quantityLabel.setVisible(false);
					panel.quantityField.setVisible(false);
					panel.quantityRangeLabel.setVisible(false);
					panel.hardwareIdLabel.setVisible(false);
					panel.hardwareIdField.setVisible(false);
					// Unticking the box fires the item listener set up below, which sets the
					// bean's generation date to null. Type 6 keeps its current tick and its stored
					// date.
					if ((panel.getLicenseBean().getSelectedLicenseType() != 6))
						panel.generationDateCheckBox.setSelected(false);
					panel.generationDateCheckBox.setVisible(false);
					panel.generationDateSpinner.setVisible(false);
					panel.dateFormatHintLabel.setVisible(false);
				} else {
					panel.quantityLabel.setVisible(true);
					panel.quantityField.setVisible(true);
					panel.quantityRangeLabel.setVisible(true);
					panel.hardwareIdLabel.setVisible(true);
					panel.hardwareIdField.setVisible(true);
					panel.generationDateCheckBox.setVisible(true);
					panel.generationDateSpinner.setVisible(true);
					panel.dateFormatHintLabel.setVisible(true);
				}
				// Type 6 has already lost the quantity and hardware ID rows in the branch above,
				// but it gets the date controls back here. So for type 6 only those two rows
				// disappear.
				if (panel.getLicenseBean().getSelectedLicenseType() == 6) {
					panel.generationDateCheckBox.setVisible(true);
					panel.generationDateSpinner.setVisible(true);
					panel.dateFormatHintLabel.setVisible(true);
				}
				// Types 4 and 5 skip the restore, so their generation date stays cleared. Every
				// other type re-ticks the box and loads the stored string into the spinner.
				if ( (panel.getLicenseBean().getSelectedLicenseType() != 4) &&  (panel.getLicenseBean().getSelectedLicenseType() != 5)) {
					
					if ((panel.licenseBean.getGenerationDateTime()!=null)&&(!panel.licenseBean.getGenerationDateTime().isEmpty())) {
						panel.generationDateCheckBox.setSelected(true);
						Date now = new Date();
						try {
							// If the string fails to parse, the exception is swallowed and the
							// spinner keeps the current time set on the line above.
							now = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(panel.licenseBean.getGenerationDateTime());
						}catch(Exception e) {}
						panel.generationDateSpinner.setValue(now);
					}
				
				}
				// Licenses of type 1 or 2 with an ID above this value are shown read-only
				if ( (panel.licenseBean.getLicenseID()> 90000000000000L) && ( (panel.licenseBean.getSelectedLicenseType() == 1) || (panel.licenseBean.getSelectedLicenseType() == 2) )) {
					// Disables every label and field, the check box and spinner included, so the
					// values stay visible but cannot be edited.
					panel.dateFormatHintLabel.setEnabled(false);
					panel.validityPeriodLabel.setEnabled(false);
					panel.validityDaysLabel.setEnabled(false);
					panel.maintenancePeriodLabel.setEnabled(false);
					panel.maintenanceDaysLabel.setEnabled(false);
					panel.productVersionLabel.setEnabled(false);
					panel.hardwareIdLabel.setEnabled(false);
					panel.quantityLabel.setEnabled(false);
					panel.productEditionLabel.setEnabled(false);
					panel.quantityRangeLabel.setEnabled(false);
					panel.innerPanel.setEnabled(false);
					panel.quantityField.setEnabled(false);
					panel.validityPeriodField.setEnabled(false);
					panel.maintenancePeriodField.setEnabled(false);
					panel.hardwareIdField.setEnabled(false);
					panel.generationDateCheckBox.setEnabled(false);
					panel.generationDateSpinner.setEnabled(false);
					panel.productEditionField.setEnabled(false);
					panel.productVersionField.setEnabled(false);

				}
			}
		});


		innerPanel.setBorder(BorderFactory.createTitledBorder("License Text Features"));

		validityPeriodLabel.setText("License Validity Period:");

		validityDaysLabel.setText("days (1 - 99999)");
		maintenancePeriodLabel.setText("Maintenance Period:");
		maintenanceDaysLabel.setText("days (1 - 99999)");

		productVersionLabel.setText("Valid Product Version:");

		productVersionField.setDocument(new FilteredPlainDocument(2));
		productVersionField.setPreferredSize(new Dimension(144, 20));

		// Two-way binding between the bean's validProductVersion and the field text. The source is
		// the panel, and the EL path runs through its licenseBean property.
		AutoBinding autoBinding = Bindings.createAutoBinding(
				UpdateStrategy.READ_WRITE, panel, ELProperty.create("${licenseBean.validProductVersion}"), productVersionField, BeanProperty.create("text"));
		bindingGroup.addBinding(autoBinding);

		hardwareIdLabel.setText("Hardware ID:");

		quantityLabel.setText("License Quantity:");

		hardwareIdField.setDocument(new FilteredPlainDocument(7));
		autoBinding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE,
				panel, ELProperty.create("${licenseBean.hardwareID}"), hardwareIdField, BeanProperty.create("text"));
		bindingGroup.addBinding(autoBinding);

		productEditionLabel.setText("Valid Product Edition:");

		productEditionField.setDocument(new FilteredPlainDocument(2));
		autoBinding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE,
				panel, ELProperty.create("${licenseBean.validProductEdition}"), productEditionField,
				BeanProperty.create("text"));
		bindingGroup.addBinding(autoBinding);

		// The number fields bind on "value" rather than "text", so the bean receives the number
		// the formatter parsed, and only once an edit is committed.
		autoBinding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE,
				panel, ELProperty.create("${licenseBean.quantity}"), quantityField, BeanProperty.create("value"));
		bindingGroup.addBinding(autoBinding);
		quantityRangeLabel.setText("(1 - 999999)");

		autoBinding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE,
				panel, ELProperty.create("${licenseBean.validityPeriod}"), validityPeriodField,
				BeanProperty.create("value"));
		bindingGroup.addBinding(autoBinding);

		autoBinding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE,
				panel, ELProperty.create("${licenseBean.maintenancePeriod}"), maintenancePeriodField,
				BeanProperty.create("value"));
		bindingGroup.addBinding(autoBinding);

		generationDateCheckBox.setText("Set Past or Future Generation Date and Time");
		// Unticking clears the bean's date immediately. Ticking writes nothing, because the date
		// is stored only when the panel is hidden.
		generationDateCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				if (!panel.generationDateCheckBox.isSelected()) panel.licenseBean.setGenerationDateTime(null);
			}
		});

		dateFormatHintLabel.setText("(format: yyyy-MM-dd HH:mm)");
		// One-way binding: the format hint is enabled only while the check box is ticked.
		autoBinding = Bindings.createAutoBinding(UpdateStrategy.READ, generationDateCheckBox, ELProperty.create("${selected}"), dateFormatHintLabel, BeanProperty.create("enabled"));
		bindingGroup.addBinding(autoBinding);
		
		// The spinner starts at the current time, is bounded by two fixed instants, and uses
		// Calendar.DAY_OF_MONTH (5) as the model's step field.
		generationDateSpinner.setModel(new SpinnerDateModel(new Date(), new Date(946677600000L), new Date(1893448800000L), 5));
		// Likewise, the spinner is enabled only while the check box is ticked, so the date can
		// only be edited once the box is ticked.
		autoBinding = Bindings.createAutoBinding(UpdateStrategy.READ, generationDateCheckBox, ELProperty.create("${selected}"), generationDateSpinner, BeanProperty.create("enabled"));
		bindingGroup.addBinding(autoBinding);

		// The inner layout has a column of labels beside a column of inputs. The three number
		// fields are fixed at 65 px with their range labels beside them, the text fields stretch,
		// and the spinner is indented 21 px at a fixed 159 px width with the format hint after it.
		GroupLayout innerPanelLayout = new GroupLayout(innerPanel);
		innerPanel.setLayout(innerPanelLayout);
		innerPanelLayout
				.setHorizontalGroup(innerPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								innerPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												innerPanelLayout
														.createParallelGroup(Alignment.LEADING)
														.addComponent(quantityLabel)
														.addComponent(
																productVersionLabel)
														.addComponent(
																validityPeriodLabel)
														.addComponent(
																maintenancePeriodLabel)
														.addComponent(
																productEditionLabel)
														.addComponent(
																hardwareIdLabel))
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addGroup(
												innerPanelLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addGroup(innerPanelLayout.createSequentialGroup().addComponent(generationDateCheckBox).addGap(0, 0,
																Short.MAX_VALUE))
														.addGroup(
																innerPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				innerPanelLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addGroup(
																								innerPanelLayout
																										.createSequentialGroup()
																										.addComponent(
																												quantityField,
																												GroupLayout.PREFERRED_SIZE,
																												65,
																												GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												ComponentPlacement.RELATED)
																										.addComponent(
																												quantityRangeLabel))
																						.addGroup(
																								innerPanelLayout
																										.createSequentialGroup()
																										.addGroup(
																												innerPanelLayout
																														.createParallelGroup(
																																Alignment.LEADING)
																														.addComponent(
																																maintenancePeriodField,
																																GroupLayout.PREFERRED_SIZE,
																																65,
																																GroupLayout.PREFERRED_SIZE)
																														.addComponent(
																																validityPeriodField,
																																GroupLayout.PREFERRED_SIZE,
																																65,
																																GroupLayout.PREFERRED_SIZE))
																										.addPreferredGap(
																												ComponentPlacement.RELATED)
																										.addGroup(
																												innerPanelLayout
																														.createParallelGroup(
																																Alignment.LEADING)
																														.addComponent(
																																validityDaysLabel)
																														.addComponent(
																																maintenanceDaysLabel))))
																		.addContainerGap(-1,
																				Short.MAX_VALUE))
														.addGroup(
																innerPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				innerPanelLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								hardwareIdField)
																						.addComponent(
																								productVersionField,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								productEditionField,
																								Alignment.TRAILING)
																						.addGroup(innerPanelLayout.createSequentialGroup()
																								.addGap(21,21,21)
																								.addComponent(generationDateSpinner, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE)
																								.addPreferredGap(ComponentPlacement.UNRELATED)
																								.addComponent(dateFormatHintLabel).addGap(0,3,Short.MAX_VALUE)))						
																		.addContainerGap()))));
		// Rows stack top to bottom as quantity, edition, version, validity, maintenance and
		// hardware ID, each aligned on its text baseline, followed by the check box and then the
		// spinner row. The trailing gap lets any extra height collect at the bottom.
		innerPanelLayout
				.setVerticalGroup(innerPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								innerPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												innerPanelLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																quantityLabel)
														.addComponent(
																quantityRangeLabel)
														.addComponent(
																quantityField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addGroup(
												innerPanelLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																productEditionLabel)
														.addComponent(
																productEditionField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addGroup(
												innerPanelLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																productVersionLabel)
														.addComponent(
																productVersionField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addGroup(
												innerPanelLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																validityPeriodLabel)
														.addComponent(
																validityDaysLabel)
														.addComponent(
																validityPeriodField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addGroup(
												innerPanelLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																maintenancePeriodLabel)
														.addComponent(
																maintenanceDaysLabel)
														.addComponent(
																maintenancePeriodField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addGroup(
												innerPanelLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																hardwareIdLabel)
														.addComponent(
																hardwareIdField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addComponent(generationDateCheckBox)
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addGroup(
												innerPanelLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(dateFormatHintLabel)
														.addComponent(generationDateSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
														
										.addContainerGap(-1,
												Short.MAX_VALUE)));

		// The outer layout only wraps innerPanel in container gaps and lets it grow in both
		// directions.
		GroupLayout layout = new GroupLayout(panel);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(
								innerPanel,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
								.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(
								innerPanel,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
								.addContainerGap()));

		// Activates all the bindings at once, and the READ_WRITE ones first copy the bean's values
		// into the fields. Every addBinding call above must therefore come before this line.
		bindingGroup.bind();

		// Each input gets the shared text context menu from the main frame; for the spinner, the
		// listener goes on the spinner component itself.
		this.quantityField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		validityPeriodField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		maintenancePeriodField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		productEditionField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		productVersionField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		hardwareIdField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		generationDateSpinner.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		// The editor uses the same pattern that the listener and the restore code parse and format
		// with, so the text the user sees matches the stored string.
		JSpinner.DateEditor timeEditor = new JSpinner.DateEditor(generationDateSpinner, "yyyy-MM-dd HH:mm");
		generationDateSpinner.setEditor(timeEditor);
		
		// A quantity of 0 is replaced with 1 before the panel is first shown.
		if (licenseBean.getQuantity()==0)	licenseBean.setQuantity(1);
		// Restores a stored generation date just as componentShown does, but for every license
		// type. An unparseable string leaves the spinner at the current time.
		if ((licenseBean.getGenerationDateTime()!=null)&&(!licenseBean.getGenerationDateTime().isEmpty())) {
			this.generationDateCheckBox.setSelected(true);
			Date now = new Date();
			try {
				now = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(licenseBean.getGenerationDateTime());
			}catch(Exception e) {}
			this.generationDateSpinner.setValue(now);
		}

	}

	/**
	 * Accessor that the ${licenseBean...} binding paths and the listeners go through to reach the
	 * bean.
	 */
	public LicenseBean getLicenseBean() {
		return licenseBean;
	}
}
