/*
 * Builds a single-field wizard page whose text field is bound READ_WRITE to the template bean's
 * generationDateTime property, with a label showing the accepted range beside it. The constructor
 * creates the components, sets the field's filtered document, and adds the binding and the shared
 * context-menu listener. It then lays out one row inside a titled inner panel and activates the
 * binding last. getBean() supplies the bean to the EL expression.
 */
package com.license4j.licensemanager.panels;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseTemplateBean;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Template wizard page with the generation time offset: a signed number of hours ("+24", "-48")
 * added to the current time when a license is generated from the template. The wizard checks the
 * sign and the limit of 720 hours.
 */
public final class TimeDifferencePage extends JPanel {

	/**
	 * Reference to the caller's template bean, stored without copying, so edits in offsetField are
	 * written into that object.
	 */
	private LicenseTemplateBean templateBean;
	private JPanel innerPanel;
	private JLabel offsetLabel;
	private JLabel hoursLabel;
	/**
	 * Package access, unlike the labels, so classes in the same package can reach the field
	 * directly.
	 */
	JTextField offsetField;
	private BindingGroup bindingGroup;

	public TimeDifferencePage(LicenseTemplateBean templateBean) {
		this.templateBean = templateBean;
		bindingGroup = new BindingGroup();
		innerPanel = new JPanel();
		offsetLabel = new JLabel();
		hoursLabel = new JLabel();
		offsetField = new JTextField();

		setName("Generation Time");
		innerPanel.setBorder(BorderFactory.createTitledBorder("Generation Time Offset from Current Time"));

		offsetLabel.setText("Time Difference:");
		// This label only displays the range; nothing in this class checks the typed value against
		// it.
		hoursLabel.setText("hours (-720 to +720)");
		offsetField.setDocument(new FilteredPlainDocument(0));
		// The bound property is generationDateTime even though the field holds an hour offset.
		// Renaming that property or getBean() breaks the EL lookup at runtime, not at compile
		// time.
		bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.generationDateTime}"), offsetField, BeanProperty.create("text")));
		offsetField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		GroupLayout innerPanelLayout = new GroupLayout(innerPanel);
		innerPanel.setLayout(innerPanelLayout);
		// One row holds the label, the field and the range label. The field is fixed at 75 pixels
		// because min and max are both PREFERRED_SIZE, and the trailing gap takes any extra width,
		// so the row stays left-aligned.
		innerPanelLayout.setHorizontalGroup(innerPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(innerPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(offsetLabel)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(offsetField, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(hoursLabel)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// All three components share one baseline, and the growable bottom gap keeps the row at
		// the top of the inner panel.
		innerPanelLayout.setVerticalGroup(innerPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(innerPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(offsetLabel)
								.addComponent(offsetField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(hoursLabel))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(innerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(innerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));

		// Comes after addBinding so the field shows the bean's current value once the page is
		// built.
		bindingGroup.bind();
	}

	/** The "${bean...}" binding resolves through this getter. */
	public LicenseTemplateBean getBean() {
		return templateBean;
	}
}
