/*
 * Shows a panel of radio buttons for choosing how a license is issued and keeps it in step with a
 * LicenseBeanInterface through Beans Binding. initComponents builds two button groups: the three
 * top-level choices share textButtonGroup, and the three key variants share keyButtonGroup and are
 * enabled only while licenseKeyButton is selected. Each button's selected state is bound
 * read-write to a boolean property reached through getBean, so clicks write to the bean and bean
 * changes move the buttons. Each time the panel is shown, a listener applies the bean's selected
 * license type code to the buttons, then either disables every button or stamps a new license ID
 * on a LicenseBean.
 */
package com.license4j.licensemanager.jpanels;

import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseBeanInterface;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

@SuppressWarnings("serial")
public class LicenseTypeJPanel extends javax.swing.JPanel {
	
	/**
	 * Set once in the constructor and read by every ${bean...} binding and by the show listener.
	 */
	private LicenseBeanInterface bean; 

    /**
     * Creates the license type panel.
     * @param bean the license bean edited by this panel
     */
    public LicenseTypeJPanel(LicenseBeanInterface bean) {
    	// Must be assigned before initComponents, because bindingGroup.bind() at its end reads the
    	// bean's properties; otherwise the bindings would start against a null bean.
    	this.bean = bean;
    	
    	this.initComponents();
		// componentShown fires each time the panel becomes visible, not just once, so the
		// selection and license ID steps below run again on every showing.
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				
				// Code 0 clears both groups, 1 selects License Text, 2 selects Floating License
				// Text, and 4, 5 and 6 select License Key plus Basic, Cryptographically Secure or
				// Online respectively; any other value, such as 3, hits default and leaves the
				// buttons as they are. Through the READ_WRITE bindings, each selection made here
				// is also written back into the matching bean flag.
				switch (LicenseTypeJPanel.this.bean.getSelectedLicenseType()) {
                case 0:
                	// Within a ButtonGroup, clearSelection is the way to leave no button selected;
                	// calling setSelected(false) on the selected button does not deselect it.
                	LicenseTypeJPanel.this.keyButtonGroup.clearSelection();
                	LicenseTypeJPanel.this.textButtonGroup.clearSelection();
                	break;
                case 1:
                	LicenseTypeJPanel.this.licenseTextButton.setSelected(true);
                	break;
                case 2:
                	LicenseTypeJPanel.this.floatingLicenseTextButton.setSelected(true);
                	break;
                case 4:
                	// The parent button is selected first, so its selected-to-enabled bindings
                	// switch on the key variants before one of them is selected.
                	LicenseTypeJPanel.this.licenseKeyButton.setSelected(true);
                	LicenseTypeJPanel.this.basicKeyButton.setSelected(true);
                	break;
                case 5:
                	LicenseTypeJPanel.this.licenseKeyButton.setSelected(true);
                	LicenseTypeJPanel.this.cryptographicallySecureKeyButton.setSelected(true);
                	break;
                case 6:
                	LicenseTypeJPanel.this.licenseKeyButton.setSelected(true);
                	LicenseTypeJPanel.this.onlineKeyButton.setSelected(true);
                	break;
                default:
                	break;
                }
				
            	// Only a concrete LicenseBean carries a license ID, so other implementations skip
            	// both the lock below and the ID stamp. Otherwise the ID is overwritten with
            	// System.currentTimeMillis() on every showing, for example replacing an ID of 0
            	// with the current millisecond count.
            	if(LicenseTypeJPanel.this.bean instanceof LicenseBean) {

                	// a license ID of 9 locks the license type against changes
                	if(((LicenseBean)LicenseTypeJPanel.this.bean).getLicenseID() == 9L) {
                		LicenseTypeJPanel.this.licenseTextButton.setEnabled(false);
                		LicenseTypeJPanel.this.floatingLicenseTextButton.setEnabled(false);
                		LicenseTypeJPanel.this.licenseKeyButton.setEnabled(false);
                		LicenseTypeJPanel.this.basicKeyButton.setEnabled(false);
                		LicenseTypeJPanel.this.cryptographicallySecureKeyButton.setEnabled(false);
                		LicenseTypeJPanel.this.onlineKeyButton.setEnabled(false);
                		// Returning here skips the ID stamp, so a locked license keeps ID 9
                		// however often the panel is shown.
                		return;
                	}
                	((LicenseBean)LicenseTypeJPanel.this.bean).setLicenseID(System.currentTimeMillis());
            	}
			
			}
		});
	}

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Two separate groups let one top-level choice and one key variant be selected at the same
        // time.
        textButtonGroup = new javax.swing.ButtonGroup();
        keyButtonGroup = new javax.swing.ButtonGroup();
        licenseTypePanel = new javax.swing.JPanel();
        licenseTextButton = new javax.swing.JRadioButton();
        floatingLicenseTextButton = new javax.swing.JRadioButton();
        licenseKeyButton = new javax.swing.JRadioButton();
        basicKeyButton = new javax.swing.JRadioButton();
        cryptographicallySecureKeyButton = new javax.swing.JRadioButton();
        onlineKeyButton = new javax.swing.JRadioButton();

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        setName("License Type"); // NOI18N

        licenseTypePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("License Type"));

        // licenseKeyButton also sits in textButtonGroup, so choosing it deselects both text
        // options and vice versa.
        textButtonGroup.add(licenseTextButton);
        licenseTextButton.setText("License Text");

        // Source is this panel and the path is bean.typeLicenseFile, resolved through getBean.
        // Target is the button's selected property. Once bind() runs, changes flow in both
        // directions.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.typeLicenseFile}"), licenseTextButton, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        // keyButtonGroup is independent of textButtonGroup, so without this a key variant would
        // stay selected, and its bean flag true, after switching to License Text. The isSelected
        // check ignores the deselection event, which also reaches this listener.
        licenseTextButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                if(licenseTextButton.isSelected()) {
                	keyButtonGroup.clearSelection();
                }
                
            }
        });

        textButtonGroup.add(floatingLicenseTextButton);
        floatingLicenseTextButton.setText("Floating License Text");

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.typeFloatingLicenseFile}"), floatingLicenseTextButton, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        // Same clearing as for License Text, so choosing Floating License Text never leaves a key
        // variant selected.
        floatingLicenseTextButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                if(floatingLicenseTextButton.isSelected()) {
                	keyButtonGroup.clearSelection();
                }
                
            }
        });

        textButtonGroup.add(licenseKeyButton);
        licenseKeyButton.setText("License Key");

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.typeLicenseKey}"), licenseKeyButton, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        keyButtonGroup.add(basicKeyButton);
        basicKeyButton.setText("Basic Key");

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.typeBasicKey}"), basicKeyButton, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        // Enables Basic Key only while License Key is selected. Source is licenseKeyButton, not
        // the bean, so this tracks the button directly, including selections made by the show
        // listener.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, licenseKeyButton, org.jdesktop.beansbinding.ELProperty.create("${selected}"), basicKeyButton, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        keyButtonGroup.add(cryptographicallySecureKeyButton);
        cryptographicallySecureKeyButton.setText("Cryptographically Secure Key");

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.typeCryptographicallySecureKey}"), cryptographicallySecureKeyButton, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        // Same rule as for Basic Key: Cryptographically Secure Key is clickable only while License
        // Key is selected.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, licenseKeyButton, org.jdesktop.beansbinding.ELProperty.create("${selected}"), cryptographicallySecureKeyButton, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        keyButtonGroup.add(onlineKeyButton);
        onlineKeyButton.setText("Online Basic Key Floating Over Internet");

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.typeOnlineKey}"), onlineKeyButton, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        // The third key variant follows the same rule, so all three key variants are enabled and
        // disabled together.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, licenseKeyButton, org.jdesktop.beansbinding.ELProperty.create("${selected}"), onlineKeyButton, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        // The three top-level buttons align at the left edge, and the key variants are indented 21
        // pixels beneath them to show that they belong to License Key.
        javax.swing.GroupLayout licenseTypePanelLayout = new javax.swing.GroupLayout(licenseTypePanel);
        licenseTypePanel.setLayout(licenseTypePanelLayout);
        licenseTypePanelLayout.setHorizontalGroup(
            licenseTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(licenseTypePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(licenseTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(licenseKeyButton)
                    .addComponent(floatingLicenseTextButton)
                    .addComponent(licenseTextButton)
                    .addGroup(licenseTypePanelLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addGroup(licenseTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(cryptographicallySecureKeyButton)
                            .addComponent(basicKeyButton)
                            .addComponent(onlineKeyButton))))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // All six buttons are stacked vertically in a single column with unrelated-size gaps; the
        // trailing gap can stretch to absorb any extra height.
        licenseTypePanelLayout.setVerticalGroup(
            licenseTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(licenseTypePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(licenseTextButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(floatingLicenseTextButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(licenseKeyButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(basicKeyButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cryptographicallySecureKeyButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(onlineKeyButton)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The titled inner panel fills this panel, with the default container gap on every side.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(licenseTypePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(licenseTypePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // None of the bindings read or write anything until this call, so every binding must be
        // added before it. The buttons take their initial states from the bean here.
        bindingGroup.bind();
    }// </editor-fold>                        


    // Variables declaration                     
    private javax.swing.JRadioButton basicKeyButton;
    /**
     * Collects all nine bindings created in initComponents so that a single bind() call activates
     * them together.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    private javax.swing.JRadioButton cryptographicallySecureKeyButton;
    private javax.swing.JRadioButton floatingLicenseTextButton;
    private javax.swing.ButtonGroup keyButtonGroup;
    private javax.swing.JRadioButton licenseKeyButton;
    private javax.swing.JPanel licenseTypePanel;
    private javax.swing.JRadioButton licenseTextButton;
    private javax.swing.JRadioButton onlineKeyButton;
    private javax.swing.ButtonGroup textButtonGroup;
    // End of variables declaration                   

	/**
	 * @return the bean
	 */
	public LicenseBeanInterface getBean() {
		// The ${bean...} expressions in the bindings resolve through this getter.
		return this.bean;
	}
}
