/*
 * Lets the user pick a license type, a key subtype and up to three free-text tags for a
 * LicenseBeanInterface bean. initComponents builds the Swing controls. It ties each radio button's
 * selected state and each tag field's text to a bean property through Beans Binding READ_WRITE
 * bindings, and all of them start together when bindingGroup.bind() runs at the end. Each time the
 * panel is shown, formComponentShown pushes the bean's stored type code into the buttons and, for
 * a LicenseBean, checks and may rewrite the license ID. Item listeners on the two text-type
 * buttons clear the key subtype group, and getBean exposes the bean so the binding paths can reach
 * it.
 */
package com.license4j.licensemanager.panels;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseBeanInterface;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;

public final class LicenseTypePanel extends JPanel {
	
	/**
	 * This is the bound model. Every ${bean...} binding resolves through getBean(), and
	 * formComponentShown reads its type code and, for a LicenseBean, may rewrite its license ID.
	 */
	private LicenseBeanInterface bean;
	/**
	 * Holds the three key subtype buttons. It is separate from licenseTypeGroup so that a subtype
	 * can stay selected alongside License Key and can be cleared on its own when a text type is
	 * chosen.
	 */
	private ButtonGroup keyTypeGroup;
	private JPanel licenseTypePanel;
	private JLabel optionalLabel;
	private JPanel optionalPanel;
	private JTextField tagOneField;
	private JLabel tagOneLabel;
	private JTextField tagThreeField;
	private JLabel tagThreeLabel;
	private JTextField tagTwoField;
	private JLabel tagTwoLabel;
	private JLabel tagsNoteLabelOne;
	private JLabel tagsNoteLabelTwo;
	private JPanel tagsPanel;
	private JRadioButton cryptographicKeyButton;
	private JRadioButton floatingLicenseTextButton;
	private JRadioButton licenseKeyButton;
	private JRadioButton licenseTextButton;
	private JRadioButton basicKeyButton;
	private JRadioButton onlineKeyButton;
	/**
	 * Holds the three top-level type buttons, so at most one of License Text, Floating License
	 * Text and License Key is selected.
	 */
	private ButtonGroup licenseTypeGroup;
	/**
	 * Collects every binding built in initComponents; none of them is active until bind() is
	 * called at the end of that method.
	 */
	private BindingGroup bindingGroup;

	/**
	 * The bean is stored before initComponents because the bindings created there read it through
	 * getBean() when they are bound.
	 */
	public LicenseTypePanel(LicenseBeanInterface bean) {
		this.bean = bean;
		initComponents();
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

		licenseTypeGroup = new javax.swing.ButtonGroup();
		keyTypeGroup = new javax.swing.ButtonGroup();
		licenseTypePanel = new javax.swing.JPanel();
		licenseTextButton = new javax.swing.JRadioButton();
		floatingLicenseTextButton = new javax.swing.JRadioButton();
		licenseKeyButton = new javax.swing.JRadioButton();
		basicKeyButton = new javax.swing.JRadioButton();
		cryptographicKeyButton = new javax.swing.JRadioButton();
		onlineKeyButton = new javax.swing.JRadioButton();
		tagsPanel = new javax.swing.JPanel();
		tagOneLabel = new javax.swing.JLabel();
		tagTwoLabel = new javax.swing.JLabel();
		tagThreeLabel = new javax.swing.JLabel();
		tagOneField = new javax.swing.JTextField();
		tagTwoField = new javax.swing.JTextField();
		tagThreeField = new javax.swing.JTextField();
		optionalPanel = new javax.swing.JPanel();
		optionalLabel = new javax.swing.JLabel();
		tagsNoteLabelOne = new javax.swing.JLabel();
		tagsNoteLabelTwo = new javax.swing.JLabel();

		// componentShown fires on every show, not just once, so the buttons are re-derived from
		// the bean each time the panel is displayed.
		setName("License Type & Tags"); // NOI18N
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				formComponentShown(evt);
			}
		});

		licenseTypePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("License Type"));

		licenseTypeGroup.add(licenseTextButton);
		licenseTextButton.setText("License Text");

		// Binds the button's selected state both ways to bean.typeLicenseFile. The bean value
		// seeds the button at bind time, and later clicks or setSelected calls write back to the
		// bean.
		AutoBinding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
				this, org.jdesktop.beansbinding.ELProperty.create("${bean.typeLicenseFile}"), licenseTextButton,
				org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding);

		// Choosing License Text must leave no key subtype selected, so this listener clears
		// keyTypeGroup.
		licenseTextButton.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				licenseTextButtonItemStateChanged(evt);
			}
		});

		licenseTypeGroup.add(floatingLicenseTextButton);
		floatingLicenseTextButton.setText("Floating License Text");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.typeFloatingLicenseFile}"), floatingLicenseTextButton,
				org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding);

		floatingLicenseTextButton.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				floatingLicenseTextButtonItemStateChanged(evt);
			}
		});

		// License Key has no item listener of its own. Its selected state drives the enabled state
		// of the three subtype buttons through the bindings below.
		licenseTypeGroup.add(licenseKeyButton);
		licenseKeyButton.setText("License Key");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.typeLicenseKey}"), licenseKeyButton,
				org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding);

		// The subtype buttons sit in their own group so that one of them can stay selected
		// together with License Key.
		keyTypeGroup.add(basicKeyButton);
		basicKeyButton.setText("Basic Key");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.typeBasicKey}"), basicKeyButton,
				org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding);

		// The source is licenseKeyButton.selected and the target is basicKeyButton.enabled, so
		// this subtype is clickable only while License Key is selected. The same pattern is
		// repeated for the cryptographic and online subtypes.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, licenseKeyButton,
				org.jdesktop.beansbinding.ELProperty.create("${selected}"), basicKeyButton,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		keyTypeGroup.add(cryptographicKeyButton);
		cryptographicKeyButton.setText("Cryptographically Secure Key");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.typeCryptographicallySecureKey}"), cryptographicKeyButton,
				org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding);

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, licenseKeyButton,
				org.jdesktop.beansbinding.ELProperty.create("${selected}"), cryptographicKeyButton,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		keyTypeGroup.add(onlineKeyButton);
		onlineKeyButton.setText("Online Basic Key Floating Over Internet");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.typeOnlineKey}"), onlineKeyButton,
				org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding);

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, licenseKeyButton,
				org.jdesktop.beansbinding.ELProperty.create("${selected}"), onlineKeyButton,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		// The subtype buttons are indented 21 pixels under License Key so they read as its
		// sub-options.
		GroupLayout licenseTypePanelLayout = new GroupLayout(licenseTypePanel);
		licenseTypePanel.setLayout(licenseTypePanelLayout);
		licenseTypePanelLayout.setHorizontalGroup(licenseTypePanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(licenseTypePanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(licenseTypePanelLayout
								.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(licenseKeyButton)
								.addComponent(floatingLicenseTextButton)
								.addComponent(licenseTextButton)
								.addGroup(licenseTypePanelLayout
										.createSequentialGroup()
										.addGap(21, 21, 21)
										.addGroup(licenseTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(cryptographicKeyButton).addComponent(basicKeyButton).addComponent(onlineKeyButton))))
						.addContainerGap(305, Short.MAX_VALUE)));
		licenseTypePanelLayout.setVerticalGroup(licenseTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(licenseTypePanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(licenseTextButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(floatingLicenseTextButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(licenseKeyButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(basicKeyButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(cryptographicKeyButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(onlineKeyButton).addContainerGap()));

		tagsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("License Tags"));

		tagOneLabel.setText("Tag 1:");

		tagTwoLabel.setText("Tag 2:");

		tagThreeLabel.setText("Tag 3:");

		// Each JTextField keeps its own content, so every tag field gets a separate
		// FilteredPlainDocument instance before its text is bound to the matching bean tag
		// property.
		tagOneField.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.tag1}"), tagOneField,
				org.jdesktop.beansbinding.BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		tagTwoField.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.tag2}"), tagTwoField,
				org.jdesktop.beansbinding.BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		tagThreeField.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.tag3}"), tagThreeField,
				org.jdesktop.beansbinding.BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		optionalLabel.setText("Optional.");

		tagsNoteLabelOne.setText("Tags will only be used in License Manager GUI");

		tagsNoteLabelTwo.setText("license table to help categorize and sort licenses.");

		GroupLayout optionalPanelLayout = new GroupLayout(optionalPanel);
		optionalPanel.setLayout(optionalPanelLayout);
		optionalPanelLayout.setHorizontalGroup(optionalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(optionalPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(optionalPanelLayout
								.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(optionalLabel)
								.addComponent(tagsNoteLabelOne).addComponent(tagsNoteLabelTwo))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		optionalPanelLayout.setVerticalGroup(optionalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(optionalPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(optionalLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(tagsNoteLabelOne)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(tagsNoteLabelTwo)
						.addContainerGap(35, Short.MAX_VALUE)));

		// Tag rows are stacked in one column, with the optional-note panel 30 pixels to their
		// right and held at its preferred size.
		GroupLayout tagsPanelLayout = new GroupLayout(tagsPanel);
		tagsPanel.setLayout(tagsPanelLayout);
		tagsPanelLayout.setHorizontalGroup(tagsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				tagsPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(tagsPanelLayout
								.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(tagsPanelLayout
										.createSequentialGroup()
										.addComponent(tagOneLabel)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(tagOneField))
								.addGroup(tagsPanelLayout
										.createSequentialGroup()
										.addComponent(tagThreeLabel)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(tagThreeField))
								.addGroup(tagsPanelLayout.createSequentialGroup().addComponent(tagTwoLabel)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(tagTwoField)))
						.addGap(30, 30, 30).addComponent(optionalPanel, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));
		tagsPanelLayout.setVerticalGroup(tagsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				tagsPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(tagsPanelLayout
								.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tagOneLabel)
								.addComponent(tagOneField, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(tagsPanelLayout
								.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tagTwoLabel)
								.addComponent(tagTwoField, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(tagsPanelLayout
								.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tagThreeLabel)
								.addComponent(tagThreeField, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)).addContainerGap(18, Short.MAX_VALUE))
				.addGroup(tagsPanelLayout
						.createSequentialGroup()
						.addComponent(optionalPanel, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE)));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout
								.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(tagsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(licenseTypePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(licenseTypePanel, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(tagsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));

		// Activates all bindings at once. Each READ_WRITE binding first copies the bean value into
		// its component, so buttons and tag fields show the bean's state before the panel is first
		// displayed.
		bindingGroup.bind();

		// One shared listener from LicenseManagerMainJFrame is attached to all three tag fields.
		// It is added after binding and is not part of the binding group.
		tagOneField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		tagTwoField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		tagThreeField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
	}

	/**
	 * The switch maps the bean's type code to buttons. 0 clears both groups, 1 and 2 select a text
	 * type, and 4, 5 and 6 select License Key plus the basic, cryptographic or online subtype. 3
	 * and any other code leave the buttons as they are. Because the buttons are bound, each
	 * setSelected here also writes back to the bean's type flags.
	 */
	private void formComponentShown(java.awt.event.ComponentEvent evt) {
		// Reflect the bean's selected license type in the radio buttons
		switch (bean.getSelectedLicenseType()) {
		case 0:
			keyTypeGroup.clearSelection();
			licenseTypeGroup.clearSelection();
			break;
		case 1:
			licenseTextButton.setSelected(true);
			break;
		case 2:
			floatingLicenseTextButton.setSelected(true);
			break;
		case 4:
			// Both groups must be set: the top-level License Key choice and the subtype are
			// separate selections in separate groups.
			licenseKeyButton.setSelected(true);
			basicKeyButton.setSelected(true);
			break;
		case 5:
			licenseKeyButton.setSelected(true);
			cryptographicKeyButton.setSelected(true);
			break;
		case 6:
			licenseKeyButton.setSelected(true);
			onlineKeyButton.setSelected(true);
			break;
		default:
			break;
		}
		
		// The license ID check only runs when the bean is a LicenseBean. IDs above 90000000000000
		// lock the type choice. IDs from 0 up to but not including 80000000000000 are replaced by
		// the current time in milliseconds. Negative IDs and IDs from 80000000000000 through
		// 90000000000000 are kept.
		if (bean instanceof LicenseBean) {
			// Examples: 95000000000000 disables all six buttons and returns, 0 becomes
			// System.currentTimeMillis(), and 85000000000000 matches neither branch and stays as
			// it is.
			if (((LicenseBean) bean).getLicenseID() > 90000000000000L) {
				licenseTextButton.setEnabled(false);
				floatingLicenseTextButton.setEnabled(false);
				licenseKeyButton.setEnabled(false);
				basicKeyButton.setEnabled(false);
				cryptographicKeyButton.setEnabled(false);
				onlineKeyButton.setEnabled(false);
				return;
			} else if (((LicenseBean) bean).getLicenseID() >= 0L && ((LicenseBean) bean).getLicenseID() < 80000000000000L) {
				((LicenseBean) bean).setLicenseID(System.currentTimeMillis());
			}
		}

	}

	/**
	 * This runs for both select and deselect events. Acting only when the button is now selected
	 * means a subtype left over from a License Key choice is cleared when switching to License
	 * Text.
	 */
	private void licenseTextButtonItemStateChanged(java.awt.event.ItemEvent evt) {
		if (licenseTextButton.isSelected()) {
			keyTypeGroup.clearSelection();
		}
	}

	/**
	 * The same rule applies to the floating variant: a floating text license keeps no key subtype.
	 */
	private void floatingLicenseTextButtonItemStateChanged(java.awt.event.ItemEvent evt) {
		if (floatingLicenseTextButton.isSelected()) {
			keyTypeGroup.clearSelection();
		}
	}

	// </editor-fold>

	public LicenseBeanInterface getBean() {
		// This public getter is what lets the ${bean...} EL paths in initComponents resolve the
		// bean on this panel.
		return bean;
	}
}
