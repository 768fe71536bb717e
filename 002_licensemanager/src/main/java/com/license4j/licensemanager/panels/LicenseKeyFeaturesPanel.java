/*
 * Shows the quantity, hardware ID, internal hidden string and two name-validation flags of a
 * LicenseBean in a titled Swing panel, and keeps them in step with the bean. The constructor
 * builds a bounded quantity formatter and raises a zero quantity to 1. initComponents then creates
 * the widgets and registers READ_WRITE bindings whose EL paths go through getLicenseBean. It lays
 * everything out and calls bind() once. After binding, the three text fields get the shared
 * context-menu listener, and for license IDs above a fixed threshold every control except the
 * quantity pair is disabled.
 */
package com.license4j.licensemanager.panels;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBean;

import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * Every binding uses this panel as its source rather than the bean, so each EL path starts with
 * licenseBean and is resolved through the public getter at the bottom of the class.
 */
public final class LicenseKeyFeaturesPanel extends JPanel {

    /**
     * The bean whose properties all five bindings read and write; the constructor may change its
     * quantity before anything is bound.
     */
    private LicenseBean licenseBean;
    /**
     * Built in the constructor rather than in initComponents because quantityField is created from
     * it and must exist first.
     */
    private final NumberFormatter quantityFormatter;

    private JTextField hardwareIdField;
    private JTextField internalHiddenStringField;
    private JCheckBox useCustomerNameCheckBox;
    private JCheckBox useCompanyNameCheckBox;
    private JFormattedTextField quantityField;
    private JLabel internalHiddenStringLabel;
    private JLabel hardwareIdLabel;
    private JLabel quantityLabel;
    private JLabel quantityRangeLabel;
    private JPanel featuresPanel;
    private BindingGroup bindingGroup;

    public LicenseKeyFeaturesPanel(LicenseBean licenseBean) {
        this.licenseBean = licenseBean;
        // The pattern has no grouping separator, and the bounds below keep the value to at most
        // six digits, matching the range label text.
        quantityFormatter = new NumberFormatter(new DecimalFormat("######"));
        quantityFormatter.setMinimum(1);
        quantityFormatter.setMaximum(999999);
        // With invalid edits refused, a keystroke that would make the text unparsable or push it
        // outside 1–999999 is rejected; typing another digit after 999999 leaves 999999 in place.
        quantityFormatter.setAllowsInvalid(false);
        // A quantity of 0 lies below the formatter's minimum of 1, so it is raised here. This must
        // run before initComponents, because bind() copies the bean value into the field; for
        // example, a new bean with quantity 0 shows 1.
        if (licenseBean.getQuantity() == 0) {
            licenseBean.setQuantity(1);
        }
        initComponents();
    }

    private void initComponents() {

        // Bindings are only collected in this group while the widgets are built; none is active
        // until bind() near the end of this method.
        bindingGroup = new BindingGroup();

        featuresPanel = new JPanel();
        internalHiddenStringLabel = new JLabel();
        internalHiddenStringField = new JTextField();
        useCustomerNameCheckBox = new JCheckBox();
        useCompanyNameCheckBox = new JCheckBox();
        quantityLabel = new JLabel();
        quantityRangeLabel = new JLabel();
        hardwareIdLabel = new JLabel();
        hardwareIdField = new JTextField();
        quantityField = new JFormattedTextField(quantityFormatter);

        setName("License Key Features");

        featuresPanel.setBorder(BorderFactory.createTitledBorder("License Key Features"));

        internalHiddenStringLabel.setText("Internal Hidden String:");

        // The filtered document is installed before the binding is bound, so the bean's text is
        // loaded into this document and not into one that would later be replaced.
        internalHiddenStringField.setDocument(new FilteredPlainDocument(0));

        // READ_WRITE means the field shows the bean value when bound, and edits typed into the
        // field are written back to licenseBean.internalHiddenString.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${licenseBean.internalHiddenString}"), internalHiddenStringField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        useCustomerNameCheckBox.setText("Use Customer Name in Validation");

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${licenseBean.useCustomerNameValidation}"), useCustomerNameCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        useCompanyNameCheckBox.setText("Use Company Name in Validation");

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${licenseBean.useCompanyNameValidation}"), useCompanyNameCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        quantityLabel.setText("License Quantity:");

        quantityRangeLabel.setText("(1 - 999999)");

        hardwareIdLabel.setText("Hardware ID:");

        // Same ordering as the hidden string field: the filter is in place before the hardware ID
        // binding delivers its text.
        hardwareIdField.setDocument(new FilteredPlainDocument(7));

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${licenseBean.hardwareID}"), hardwareIdField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);
        // Bound to the formatted field's value rather than its text, so the bean receives the
        // parsed number that passed the 1–999999 formatter.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${licenseBean.quantity}"), quantityField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        GroupLayout featuresPanelLayout = new GroupLayout(featuresPanel);
        featuresPanel.setLayout(featuresPanelLayout);
        // Labels form a left column and fields a right column. The quantity field is fixed at 60
        // pixels, followed by its range label and a gap that prefers 98 pixels but can shrink to
        // 0. The check boxes sit in a separate sequence indented 10 pixels, with a trailing gap
        // that prefers 162 pixels.
        featuresPanelLayout.setHorizontalGroup(
                featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(featuresPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(quantityLabel)
                .addComponent(hardwareIdLabel)
                .addComponent(internalHiddenStringLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(featuresPanelLayout.createSequentialGroup()
                .addComponent(quantityField, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(quantityRangeLabel)
                .addGap(0, 98, Short.MAX_VALUE))
                .addComponent(hardwareIdField)
                .addComponent(internalHiddenStringField))
                .addContainerGap())
                .addGroup(featuresPanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(useCustomerNameCheckBox)
                .addComponent(useCompanyNameCheckBox))
                .addContainerGap(162, Short.MAX_VALUE))
        );
        // Rows stack as quantity, hardware ID, hidden string, then the two check boxes, each
        // labelled row aligned on the text baseline; the last container gap absorbs any extra
        // height.
        featuresPanelLayout.setVerticalGroup(
                featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, featuresPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(quantityLabel)
                .addComponent(quantityRangeLabel)
                .addComponent(quantityField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(hardwareIdLabel)
                .addComponent(hardwareIdField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(internalHiddenStringLabel)
                .addComponent(internalHiddenStringField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(useCustomerNameCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(useCompanyNameCheckBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The titled inner panel fills this panel except for the standard container margins on
        // every side.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(featuresPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(featuresPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Activates all five bindings together, copying bean values into the widgets; it runs
        // after the documents and formatter are installed so the values go through them.
        bindingGroup.bind();

        // Only the three text fields get the shared textContextMenu mouse listener; the check boxes do
        // not.
        quantityField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        hardwareIdField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        internalHiddenStringField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

        // licenses whose ID is above this threshold get these fields locked
        if (licenseBean.getLicenseID() > 90000000000000L) {
            // The quantity label and field stay enabled. Disabling does not unbind anything, so
            // values already loaded by bind() stay visible but cannot be edited.
            hardwareIdLabel.setEnabled(false);
            hardwareIdField.setEnabled(false);
            internalHiddenStringLabel.setEnabled(false);
            internalHiddenStringField.setEnabled(false);
            useCustomerNameCheckBox.setEnabled(false);
            useCompanyNameCheckBox.setEnabled(false);
        }
    }

    /**
     * @return the licenseBean
     */
    public final LicenseBean getLicenseBean() {
        // Read by the binding EL expressions as this panel's licenseBean property.
        return licenseBean;
    }
}
