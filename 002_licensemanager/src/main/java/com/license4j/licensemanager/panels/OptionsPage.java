/*
 * Builds a wizard page of ten labelled text fields for a license's user details, and binds each
 * field's text to a matching property of the LicenseBean passed to the constructor. The
 * constructor does all the work in a fixed order. It creates the components, gives each field its
 * filtered document, and registers a READ_WRITE binding and the shared context-menu listener. It
 * then lays out the label and field columns inside a titled inner panel and binds the group last.
 * The bindings reach the bean through getBean(), so the page edits the caller's bean object
 * itself, not a copy.
 */
package com.license4j.licensemanager.panels;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBean;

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
 * Wizard page with the user information of a license (the customer the license is issued to).
 * The fields are bound to the license bean.
 */
public final class OptionsPage extends JPanel {

	/**
	 * The only model this page edits. It is set once in the constructor and returned by getBean(),
	 * which every EL binding expression goes through.
	 */
	private LicenseBean licenseBean;
	/**
	 * Carries the titled border and holds all labels and fields; this panel itself holds only
	 * innerPanel, with container gaps around it.
	 */
	private JPanel innerPanel;
	/**
	 * Collects the ten bindings so that a single bind() call at the end of the constructor
	 * activates them together.
	 */
	private BindingGroup bindingGroup;
	private JLabel userFullNameLabel;
	/**
	 * The text fields have package access, unlike the labels, so other classes in this package can
	 * reach them directly.
	 */
	JTextField userFullNameField;
	private JLabel userRegisteredToLabel;
	JTextField userRegisteredToField;
	private JLabel userEMailLabel;
	JTextField userEMailField;
	private JLabel userCompanyLabel;
	JTextField userCompanyField;
	private JLabel userTelephoneLabel;
	JTextField userTelephoneField;
	private JLabel userFaxLabel;
	JTextField userFaxField;
	private JLabel userStreetLabel;
	JTextField userStreetField;
	private JLabel userCityLabel;
	JTextField userCityField;
	private JLabel userZipCodeLabel;
	JTextField userZipCodeField;
	private JLabel userCountryLabel;
	JTextField userCountryField;

	/**
	 * All components are created first because the binding and GroupLayout calls below need
	 * non-null references to every label and field.
	 */
	public OptionsPage(LicenseBean licenseBean) {
		this.licenseBean = licenseBean;
		bindingGroup = new BindingGroup();
		innerPanel = new JPanel();
		userFullNameLabel = new JLabel();
		userFullNameField = new JTextField();
		userRegisteredToLabel = new JLabel();
		userRegisteredToField = new JTextField();
		userEMailLabel = new JLabel();
		userEMailField = new JTextField();
		userCompanyLabel = new JLabel();
		userCompanyField = new JTextField();
		userTelephoneLabel = new JLabel();
		userTelephoneField = new JTextField();
		userFaxLabel = new JLabel();
		userFaxField = new JTextField();
		userStreetLabel = new JLabel();
		userStreetField = new JTextField();
		userCityLabel = new JLabel();
		userCityField = new JTextField();
		userZipCodeLabel = new JLabel();
		userZipCodeField = new JTextField();
		userCountryLabel = new JLabel();
		userCountryField = new JTextField();

		// setName only sets the Swing component name; the visible heading comes from the titled
		// border on the next line.
		setName("User Information");
		innerPanel.setBorder(BorderFactory.createTitledBorder("User Information"));

		userFullNameLabel.setText("Full Name:");
		// The filtered document is installed before bind() runs, so the initial bean value that
		// bind() writes into the field goes into this document rather than the default one.
		userFullNameField.setDocument(new FilteredPlainDocument(0));
		// The source object is this panel, so "${bean.userFullName}" is resolved through getBean()
		// and then the bean's userFullName property. READ_WRITE means edits in the field are
		// written back to the bean, and the bean's value is shown in the field.
		bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.userFullName}"), userFullNameField, BeanProperty.create("text")));
		// The same static listener instance from LicenseManagerMainJFrame is added to every field
		// on this page.
		userFullNameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		// Each of the nine blocks below repeats the full-name pattern with a different bean
		// property. A new field needs the same four steps plus entries for its label and field in
		// both the horizontal and the vertical layout groups.
		userRegisteredToLabel.setText("Registered To:");
		userRegisteredToField.setDocument(new FilteredPlainDocument(0));
		bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.userRegisteredTo}"), userRegisteredToField, BeanProperty.create("text")));
		userRegisteredToField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		userEMailLabel.setText("E-Mail:");
		userEMailField.setDocument(new FilteredPlainDocument(0));
		bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.userEMail}"), userEMailField, BeanProperty.create("text")));
		userEMailField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		userCompanyLabel.setText("Company:");
		userCompanyField.setDocument(new FilteredPlainDocument(0));
		bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.userCompany}"), userCompanyField, BeanProperty.create("text")));
		userCompanyField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		userTelephoneLabel.setText("Telephone:");
		userTelephoneField.setDocument(new FilteredPlainDocument(0));
		bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.userTelephone}"), userTelephoneField, BeanProperty.create("text")));
		userTelephoneField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		userFaxLabel.setText("Fax:");
		userFaxField.setDocument(new FilteredPlainDocument(0));
		bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.userFax}"), userFaxField, BeanProperty.create("text")));
		userFaxField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		userStreetLabel.setText("Street:");
		userStreetField.setDocument(new FilteredPlainDocument(0));
		bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.userStreet}"), userStreetField, BeanProperty.create("text")));
		userStreetField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		userCityLabel.setText("City:");
		userCityField.setDocument(new FilteredPlainDocument(0));
		bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.userCity}"), userCityField, BeanProperty.create("text")));
		userCityField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		userZipCodeLabel.setText("Zip Code:");
		userZipCodeField.setDocument(new FilteredPlainDocument(0));
		bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.userZipCode}"), userZipCodeField, BeanProperty.create("text")));
		userZipCodeField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		userCountryLabel.setText("Country:");
		userCountryField.setDocument(new FilteredPlainDocument(0));
		bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.userCountry}"), userCountryField, BeanProperty.create("text")));
		userCountryField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		// The inner layout has two columns horizontally and ten rows vertically. A component added
		// to only one of the two groups makes GroupLayout throw when the panel is laid out, so
		// both groups must list every label and field.
		GroupLayout innerPanelLayout = new GroupLayout(innerPanel);
		innerPanel.setLayout(innerPanelLayout);
		// Labels form one leading-aligned column as wide as the widest label, followed by a
		// RELATED gap and then the field column. The full-name field's preferred width of 300
		// raises the preferred width of the field column to at least 300, and its Short.MAX_VALUE
		// maximum lets it stretch when the window is wider.
		innerPanelLayout.setHorizontalGroup(innerPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(innerPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(userFullNameLabel)
								.addComponent(userRegisteredToLabel)
								.addComponent(userEMailLabel)
								.addComponent(userCompanyLabel)
								.addComponent(userTelephoneLabel)
								.addComponent(userFaxLabel)
								.addComponent(userStreetLabel)
								.addComponent(userCityLabel)
								.addComponent(userZipCodeLabel)
								.addComponent(userCountryLabel))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(userFullNameField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
								.addComponent(userRegisteredToField)
								.addComponent(userEMailField)
								.addComponent(userCompanyField)
								.addComponent(userTelephoneField)
								.addComponent(userFaxField)
								.addComponent(userStreetField)
								.addComponent(userCityField)
								.addComponent(userZipCodeField)
								.addComponent(userCountryField))
						.addContainerGap()));
		// Each label shares a baseline with its field. Fields keep their preferred height because
		// both min and max are PREFERRED_SIZE, and the final gap can grow to Short.MAX_VALUE, so
		// extra height collects below the last row instead of stretching the rows apart.
		innerPanelLayout.setVerticalGroup(innerPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(innerPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(userFullNameLabel)
								.addComponent(userFullNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(userRegisteredToLabel)
								.addComponent(userRegisteredToField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(userEMailLabel)
								.addComponent(userEMailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(userCompanyLabel)
								.addComponent(userCompanyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(userTelephoneLabel)
								.addComponent(userTelephoneField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(userFaxLabel)
								.addComponent(userFaxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(userStreetLabel)
								.addComponent(userStreetField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(userCityLabel)
								.addComponent(userCityField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(userZipCodeLabel)
								.addComponent(userZipCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(innerPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(userCountryLabel)
								.addComponent(userCountryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// The outer layout places innerPanel between container gaps and lets it grow to
		// Short.MAX_VALUE in both directions, so the titled border fills the page.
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

		// Placed after all ten addBinding calls so that one call activates every binding and
		// copies each current bean value into its field.
		bindingGroup.bind();
	}

	/** The "${bean...}" bindings resolve through this getter. */
	public LicenseBean getBean() {
		// Returns the reference the constructor stored, so values written through the bindings
		// land in the caller's LicenseBean object.
		return licenseBean;
	}
}
