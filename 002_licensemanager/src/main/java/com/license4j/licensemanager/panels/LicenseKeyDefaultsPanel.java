/*
 * Builds a Swing form for the license key defaults held in a LicenseTemplateBean: an internal
 * hidden string and two check boxes for using the customer and company names in validation. Each
 * control is tied to its bean property by a READ_WRITE binding whose source is the panel, with the
 * EL path running through getBean. All three bindings are activated together once the layout is
 * set.
 */
package com.license4j.licensemanager.panels;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBeanInterface;
import com.license4j.licensemanager.beans.LicenseTemplateBean;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public final class LicenseKeyDefaultsPanel extends JPanel {

	/**
	 * Template bean edited in place; the bindings reach it through getBean, as the panel's "bean"
	 * property.
	 */
	private LicenseTemplateBean templateBean;

	private JTextField internalHiddenStringField;
	private JCheckBox customerNameCheckBox;
	private JCheckBox companyNameCheckBox;
	private JLabel internalHiddenStringLabel;
	private JPanel innerPanel;
	private BindingGroup bindingGroup;

	public LicenseKeyDefaultsPanel(LicenseTemplateBean templateBean) {
		this.templateBean = templateBean;
		final LicenseKeyDefaultsPanel panel = this;

		bindingGroup = new BindingGroup();

		innerPanel = new JPanel();
		internalHiddenStringLabel = new JLabel();
		internalHiddenStringField = new JTextField();
		customerNameCheckBox = new JCheckBox();
		companyNameCheckBox = new JCheckBox();

		setName("License Key Defaults");

		innerPanel.setBorder(BorderFactory
				.createTitledBorder("License Key Defaults"));

		internalHiddenStringLabel.setText("Internal Hidden String:");

		internalHiddenStringField.setDocument(new FilteredPlainDocument(0));
		// Two-way binding between the bean's internalHiddenString and the text of the filtered
		// field.
		AutoBinding autoBinding = Bindings.createAutoBinding(
				UpdateStrategy.READ_WRITE, panel,
				ELProperty.create("${bean.internalHiddenString}"),
				internalHiddenStringField, BeanProperty.create("text"));
		bindingGroup.addBinding(autoBinding);

		customerNameCheckBox.setText("Use Customer Name in Validation");
		// The check boxes bind their "selected" state, so ticking or unticking one writes true or
		// false straight into the bean.
		autoBinding = Bindings.createAutoBinding(
				UpdateStrategy.READ_WRITE, panel,
				ELProperty.create("${bean.useCustomerNameValidation}"),
				customerNameCheckBox, BeanProperty.create("selected"));
		bindingGroup.addBinding(autoBinding);

		companyNameCheckBox.setText("Use Company Name in Validation");
		autoBinding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE,
				panel, ELProperty.create("${bean.useCompanyNameValidation}"),
				companyNameCheckBox, BeanProperty.create("selected"));
		bindingGroup.addBinding(autoBinding);

		GroupLayout innerPanelLayout = new GroupLayout(innerPanel);
		innerPanel.setLayout(innerPanelLayout);
		// Horizontally, the label and field share one row, with the field growing from a preferred
		// 179 px. Both check boxes line up under the label at the leading edge.
		innerPanelLayout.setHorizontalGroup(innerPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(innerPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(customerNameCheckBox)
								.addGroup(innerPanelLayout.createSequentialGroup()
										.addComponent(internalHiddenStringLabel)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(internalHiddenStringField, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)) 
								.addComponent(companyNameCheckBox))
						.addContainerGap()));		
		// Vertically, the hidden-string row sits on a shared baseline, and each check box follows
		// after an unrelated-size gap.
		innerPanelLayout.setVerticalGroup(innerPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(innerPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(internalHiddenStringLabel)
								.addComponent(internalHiddenStringField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(customerNameCheckBox)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(companyNameCheckBox)
								.addContainerGap()));		

		// The outer layout only wraps innerPanel in container gaps and lets it grow in both
		// directions.
		GroupLayout layout = new GroupLayout(panel);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(
								innerPanel,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
								.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(
								innerPanel,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
								.addContainerGap()));

		// Activates the three bindings and copies the bean's current values into the controls, so
		// any further addBinding call has to come before this line.
		bindingGroup.bind();

		this.internalHiddenStringField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
	}

	/**
	 * Returned under the interface type; the bindings still find all three properties, because
	 * they resolve them on the actual template bean at runtime.
	 */
	public LicenseBeanInterface getBean() {
		return this.templateBean;
	}

}
