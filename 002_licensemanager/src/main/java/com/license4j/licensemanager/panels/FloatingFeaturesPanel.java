/*
 * Builds a Swing form for the floating-license settings of one license or template bean. Each
 * control is bound in both directions to a property reached through getBean() or getBean2(). The
 * constructor creates the controls and attaches range-limited number formatters. It registers item
 * listeners that keep the instance-limit and supersede checkboxes consistent, lays everything out
 * with GroupLayout, and only then activates the bindings, so the first values pushed from the bean
 * already run through those listeners. Template beans hide the superseded-ID and IP rows. License
 * beans whose ID is past a fixed threshold have most controls disabled whenever the panel is
 * shown.
 */
package com.license4j.licensemanager.panels;

import com.license4j.licensemanager.NumberFormatters;
import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseBeanInterface;
import com.license4j.licensemanager.beans.LicenseTemplateBean;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public final class FloatingFeaturesPanel extends JPanel {
    /**
     * The one bean this panel edits, set once by the constructor; the binding paths "bean" and
     * "bean2" both start from it through the getters at the end of the class.
     */
    private LicenseBeanInterface bean;
    /**
     * Shared range for both period fields, 0 to 1440, matching the "minutes (0 - 1440)" unit
     * labels.
     */
    private final NumberFormatter minutesFormatter;
    /**
     * Range for the over-use percentage, 0 to 10000; the instance-limit field copies it.
     */
    private final NumberFormatter limitFormatter;
    private JTextField allowedIpField;
    private JFormattedTextField checkPeriodField;
    private JFormattedTextField instanceLimitField;
    private JCheckBox allowMultipleInstancesBox;
    private JLabel supersededIdsLabel;
    private JLabel supersedeLabel;
    private JLabel checkPeriodLabel;
    private JLabel checkPeriodUnitLabel;
    private JLabel idsHintLabel;
    private JLabel serverCheckPeriodLabel;
    private JLabel serverCheckPeriodUnitLabel;
    private JLabel percentUnitLabel;
    private JLabel instanceLimitHintLabel;
    private JLabel overUseLabel;
    private JLabel ipBlocksLabel;
    private JLabel ipsHintLabel;
    private JLabel instanceLimitLabel;
    private JPanel featuresPanel;
    private JSeparator separator;
    private JFormattedTextField overUseField;
    private JCheckBox rejectVirtualBox;
    private JFormattedTextField serverCheckPeriodField;
    private JTextField supersededIdsField;
    private JCheckBox supersedeEditionBox;
    private JCheckBox supersedeProductIdBox;
    private JCheckBox supersedeVersionBox;
    /**
     * Collects all eleven bindings created in the constructor so that one bind() call at the end
     * starts them together.
     */
    private BindingGroup bindingGroup;

    /**
     * Expects a non-null bean: the listeners and bindings call methods on getBean() without a null
     * check, and the bean's class decides whether the template-only hiding at the end applies.
     */
    public FloatingFeaturesPanel(LicenseBeanInterface bean) {
        this.bean = bean;
        minutesFormatter = new NumberFormatter(new DecimalFormat("####"));
        // With allowsInvalid false, an edit whose result would not parse or would fall outside
        // 0..1440 is refused as it is typed. For example, typing "1441" keeps "144", because the
        // last keystroke would exceed the maximum.
        minutesFormatter.setMinimum(0);
        minutesFormatter.setMaximum(1440);
        minutesFormatter.setAllowsInvalid(false);
        // Five digits because the maximum is 10000. This formatter backs the over-use field; the
        // instance-limit field gets its own with the same settings.
        limitFormatter = new NumberFormatter(new DecimalFormat("#####"));
        limitFormatter.setMinimum(0);
        limitFormatter.setMaximum(10000);
        limitFormatter.setAllowsInvalid(false);
        // Captured in a local so the anonymous listener classes below can reach the panel's fields
        // and getters.
        FloatingFeaturesPanel panel = this;
        bindingGroup = new BindingGroup();
        panel.featuresPanel = new JPanel();
        panel.checkPeriodUnitLabel = new JLabel();
        // This field uses minutesFormatter itself, while the server check field below gets a copy
        // with the same range, so the two fields do not share one formatter instance.
        panel.checkPeriodField = new JFormattedTextField(panel.minutesFormatter);
        panel.checkPeriodLabel = new JLabel();
        panel.serverCheckPeriodField = new JFormattedTextField(NumberFormatters.copyOf(panel.minutesFormatter));
        panel.serverCheckPeriodLabel = new JLabel();
        panel.serverCheckPeriodUnitLabel = new JLabel();
        panel.allowMultipleInstancesBox = new JCheckBox();
        panel.supersededIdsLabel = new JLabel();
        panel.supersededIdsField = new JTextField();
        panel.supersedeLabel = new JLabel();
        panel.supersedeProductIdBox = new JCheckBox();
        panel.supersedeEditionBox = new JCheckBox();
        panel.supersedeVersionBox = new JCheckBox();
        panel.separator = new JSeparator();
        panel.idsHintLabel = new JLabel();
        panel.overUseLabel = new JLabel();
        panel.percentUnitLabel = new JLabel();
        // The over-use field takes limitFormatter directly, with the 0..10000 range.
        panel.overUseField = new JFormattedTextField(panel.limitFormatter);
        panel.ipBlocksLabel = new JLabel();
        panel.allowedIpField = new JTextField();
        panel.ipsHintLabel = new JLabel();
        panel.instanceLimitLabel = new JLabel();
        panel.instanceLimitField = new JFormattedTextField(NumberFormatters.copyOf(panel.limitFormatter));
        panel.instanceLimitHintLabel = new JLabel();
        panel.rejectVirtualBox = new JCheckBox();
        // Sets the component name, which is separate from the titled border text set further down.
        panel.setName("Floating License Features");
        // Runs on every componentShown event, not just the first, so the check sees whatever bean
        // the panel holds at that moment.
        addComponentListener(new ComponentAdapter() {
            // getBean2() returns null for any bean that is not a LicenseBean, so template beans
            // never reach the disabling branch; only license beans are tested against the ID
            // threshold.
            @Override
            public final void componentShown(ComponentEvent event) {
                // Disable all controls for licenses whose ID is above this threshold
                if (panel.getBean2() != null && panel.getBean2().getLicenseID() > 90000000000000L) {
                    panel.supersededIdsLabel.setEnabled(false);
                    panel.supersedeLabel.setEnabled(false);
                    panel.checkPeriodLabel.setEnabled(false);
                    panel.checkPeriodUnitLabel.setEnabled(false);
                    panel.idsHintLabel.setEnabled(false);
                    panel.serverCheckPeriodLabel.setEnabled(false);
                    panel.serverCheckPeriodUnitLabel.setEnabled(false);
                    panel.percentUnitLabel.setEnabled(false);
                    panel.instanceLimitHintLabel.setEnabled(false);
                    panel.overUseLabel.setEnabled(false);
                    panel.ipBlocksLabel.setEnabled(false);
                    panel.ipsHintLabel.setEnabled(false);
                    panel.instanceLimitLabel.setEnabled(false);
                    panel.checkPeriodField.setEnabled(false);
                    panel.serverCheckPeriodField.setEnabled(false);
                    panel.overUseField.setEnabled(false);
                    panel.supersededIdsField.setEnabled(false);
                    panel.allowMultipleInstancesBox.setEnabled(false);
                    panel.separator.setEnabled(false);
                    panel.allowedIpField.setEnabled(false);
                    panel.supersedeEditionBox.setEnabled(false);
                    panel.supersedeProductIdBox.setEnabled(false);
                    panel.supersedeVersionBox.setEnabled(false);
                    panel.rejectVirtualBox.setEnabled(false);
                }
            }
        });
        // The inner panel carries the titled border and all controls; the outer panel only pads it
        // with container gaps.
        panel.featuresPanel.setBorder(BorderFactory.createTitledBorder("Floating License Features"));
        panel.checkPeriodUnitLabel.setText("minutes (0 - 1440)");
        // READ_WRITE means bean values are pushed into the field and committed field values are
        // written back. Binding "value" instead of "text" means the bean changes only when the
        // formatted field commits an edit.
        AutoBinding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel,
                ELProperty.create("${bean.floatingLicenseCheckPeriod}"), panel.checkPeriodField, BeanProperty.create("value"));
        panel.bindingGroup.addBinding(binding);
        panel.checkPeriodLabel.setText("License Check Period:");
        AutoBinding binding1 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel,
                ELProperty.create("${bean.floatingLicenseServerConnectionCheckPeriod}"), panel.serverCheckPeriodField,
                BeanProperty.create("value"));
        panel.bindingGroup.addBinding(binding1);
        panel.serverCheckPeriodLabel.setText("License Server Connection Check Period:");
        panel.serverCheckPeriodUnitLabel.setText("minutes (0 - 1440)");
        panel.allowMultipleInstancesBox.setText("Allow Multiple Instances for Same User on Same Host");
        // Stops the checkbox from taking text from an Action, so the label set just above stays in
        // place.
        panel.allowMultipleInstancesBox.setHideActionText(true);
        AutoBinding binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel,
                ELProperty.create("${bean.floatingAllowMultipleInstances}"), panel.allowMultipleInstancesBox,
                BeanProperty.create("selected"));
        panel.bindingGroup.addBinding(binding2);
        // Because this listener is added before bindingGroup.bind(), loading a bean whose
        // multiple-instances flag is true fires it. For example, with a stored limit of 5 the
        // instance-limit controls become enabled and the field shows "5". If the flag is false,
        // the checkbox does not change, no event fires, and the controls keep the disabled state
        // set further down.
        panel.allowMultipleInstancesBox.addItemListener(new ItemListener() {
            @Override
            public final void itemStateChanged(ItemEvent event) {
                if (panel.allowMultipleInstancesBox.isSelected()) {
                    panel.instanceLimitLabel.setEnabled(true);
                    panel.instanceLimitHintLabel.setEnabled(true);
                    panel.instanceLimitField.setEnabled(true);
                    // Re-checking the box refills the field from the bean, so it shows the stored
                    // limit rather than whatever text the field last held.
                    panel.instanceLimitField.setText(String.valueOf(panel.getBean().getFloatingAllowMultipleInstanceLimit()));
                } else {
                    panel.instanceLimitLabel.setEnabled(false);
                    panel.instanceLimitHintLabel.setEnabled(false);
                    panel.instanceLimitField.setEnabled(false);
                    // Unchecking writes 0 to the field and also directly to the bean. setText
                    // alone does not commit a new value through the formatter, so the explicit
                    // setter guarantees the stored limit becomes 0, which the hint label calls
                    // unlimited. Re-checking afterwards therefore shows "0".
                    panel.instanceLimitField.setText("0");
                    panel.getBean().setFloatingAllowMultipleInstanceLimit(0);
                }
            }
        });
        panel.supersededIdsLabel.setText("Superseded Floating License IDs:");
        // The filtering document is installed before its binding is created, so text pushed from
        // the bean goes into this document.
        panel.supersededIdsField.setDocument(new FilteredPlainDocument(12));
        // Uses the "bean2" path, which resolves through getBean2() and so only reaches a
        // LicenseBean. For template beans this row is hidden at the end of the constructor.
        AutoBinding binding3 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel,
                ELProperty.create("${bean2.supersededFloatingLicenses}"), panel.supersededIdsField, BeanProperty.create("text"));
        panel.bindingGroup.addBinding(binding3);
        panel.supersedeLabel.setText("Supersede All Older Licenses With Same:");
        panel.supersedeProductIdBox.setText("Product ID");
        AutoBinding binding4 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel,
                ELProperty.create("${bean.supersedeSameID}"), panel.supersedeProductIdBox, BeanProperty.create("selected"));
        panel.bindingGroup.addBinding(binding4);
        // Turning Product ID off also clears Edition and Version, so an edition or version match
        // is never kept without a product match.
        panel.supersedeProductIdBox.addItemListener(new ItemListener() {
            @Override
            public final void itemStateChanged(ItemEvent event) {
                if (!panel.supersedeProductIdBox.isSelected()) {
                    panel.supersedeEditionBox.setSelected(false);
                    panel.supersedeVersionBox.setSelected(false);
                }
                // All three flags are written straight to the bean after any cascade, so the bean
                // matches the checkboxes even while the cascaded setSelected calls are still
                // firing their own listeners.
                panel.getBean().setSupersedeSameID(panel.supersedeProductIdBox.isSelected());
                panel.getBean().setSupersedeSameEdition(panel.supersedeEditionBox.isSelected());
                panel.getBean().setSupersedeSameVersion(panel.supersedeVersionBox.isSelected());
            }
        });
        panel.supersedeEditionBox.setText("Edition");
        AutoBinding binding5 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel,
                ELProperty.create("${bean.supersedeSameEdition}"), panel.supersedeEditionBox, BeanProperty.create("selected"));
        panel.bindingGroup.addBinding(binding5);
        // Checking Edition while Product ID is off turns Product ID on first. That fires the
        // Product ID listener, which leaves Edition alone because Product ID is then selected.
        // This listener then writes all three flags again.
        panel.supersedeEditionBox.addItemListener(new ItemListener() {
            @Override
            public final void itemStateChanged(ItemEvent event) {
                if (panel.supersedeEditionBox.isSelected() && !panel.supersedeProductIdBox.isSelected()) {
                    panel.supersedeProductIdBox.setSelected(true);
                }
                panel.getBean().setSupersedeSameID(panel.supersedeProductIdBox.isSelected());
                panel.getBean().setSupersedeSameEdition(panel.supersedeEditionBox.isSelected());
                panel.getBean().setSupersedeSameVersion(panel.supersedeVersionBox.isSelected());
            }
        });
        panel.supersedeVersionBox.setText("Version");
        AutoBinding binding6 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel,
                ELProperty.create("${bean.supersedeSameVersion}"), panel.supersedeVersionBox, BeanProperty.create("selected"));
        panel.bindingGroup.addBinding(binding6);
        // Same rule as Edition: checking Version forces Product ID on, and unchecking Version
        // leaves the other two boxes as they are.
        panel.supersedeVersionBox.addItemListener(new ItemListener() {
            @Override
            public final void itemStateChanged(ItemEvent event) {
                if (panel.supersedeVersionBox.isSelected() && !panel.supersedeProductIdBox.isSelected()) {
                    panel.supersedeProductIdBox.setSelected(true);
                }
                panel.getBean().setSupersedeSameID(panel.supersedeProductIdBox.isSelected());
                panel.getBean().setSupersedeSameEdition(panel.supersedeEditionBox.isSelected());
                panel.getBean().setSupersedeSameVersion(panel.supersedeVersionBox.isSelected());
            }
        });
        panel.idsHintLabel.setText("(separated with space)");
        panel.overUseLabel.setText("Allowed OverUse Percentage:");
        panel.percentUnitLabel.setText("percent (0 - 10000)");
        // The percentage is bound by committed value, like the period fields, and limited to
        // 0..10000 by limitFormatter.
        AutoBinding binding7 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel,
                ELProperty.create("${bean.floatingOverUsePercent}"), panel.overUseField, BeanProperty.create("value"));
        panel.bindingGroup.addBinding(binding7);
        panel.ipBlocksLabel.setText("Allowed IP blocks (xxx.xxx.xxx.xxx/xx):");
        // Same arrangement as the superseded-ID field: a filtering document installed first, then
        // a text binding on the "bean2" path.
        panel.allowedIpField.setDocument(new FilteredPlainDocument(20));
        AutoBinding binding8 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel,
                ELProperty.create("${bean2.floatingAllowedIPs}"), panel.allowedIpField, BeanProperty.create("text"));
        panel.bindingGroup.addBinding(binding8);
        panel.ipsHintLabel.setText("(separated with space)");
        panel.instanceLimitLabel.setText("Maximum Number of Allowed Instances:");
        // The instance-limit label, field and hint start disabled; only the multiple-instances
        // listener enables them, which happens either when bind() loads a true flag or when the
        // user checks the box.
        panel.instanceLimitLabel.setEnabled(false);
        panel.instanceLimitField.setEnabled(false);
        // Bound by value like the other numeric fields. The listener above also sets this field's
        // text and the bean's limit directly when the box is toggled.
        AutoBinding binding9 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel,
                ELProperty.create("${bean.floatingAllowMultipleInstanceLimit}"), panel.instanceLimitField, BeanProperty.create("value"));
        panel.bindingGroup.addBinding(binding9);
        panel.instanceLimitHintLabel.setText("(0 - 10000, zero means unlimited)");
        panel.instanceLimitHintLabel.setEnabled(false);
        panel.rejectVirtualBox.setText("Reject License Install on Virtual Systems");
        AutoBinding binding10 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel,
                ELProperty.create("${bean.rejectFloatingLicenseOnVirtual}"), panel.rejectVirtualBox, BeanProperty.create("selected"));
        panel.bindingGroup.addBinding(binding10);
        // The inner layout has a label column beside a field column for the periods, percentage,
        // superseded IDs, IPs and supersede boxes, with the checkbox rows spanning the full width.
        GroupLayout layout = new GroupLayout(panel.featuresPanel);
        panel.featuresPanel.setLayout(layout);
        // In these size triples -1 is GroupLayout.DEFAULT_SIZE, -2 is PREFERRED_SIZE and 32767 is
        // Short.MAX_VALUE. The 21-pixel leading gap indents the instance-limit row under its
        // checkbox.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(panel.serverCheckPeriodLabel).addComponent(panel.checkPeriodLabel)
                .addComponent(panel.supersededIdsLabel).addComponent(panel.supersedeLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addComponent(panel.supersededIdsField)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.idsHintLabel))
                .addGroup(layout.createSequentialGroup().addComponent(panel.allowedIpField)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.ipsHintLabel))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(panel.serverCheckPeriodField, GroupLayout.Alignment.LEADING, -1, 50, 32767)
                .addComponent(panel.checkPeriodField, GroupLayout.Alignment.LEADING).addComponent(panel.overUseField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(panel.checkPeriodUnitLabel).addComponent(panel.serverCheckPeriodUnitLabel)
                .addComponent(panel.percentUnitLabel)).addGap(27, 85, 32767))
                .addGroup(layout.createSequentialGroup().addComponent(panel.supersedeProductIdBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.supersedeEditionBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.supersedeVersionBox).addGap(0, 0, 32767))))
                .addComponent(panel.separator)).addContainerGap())
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addGap(21, 21, 21).addComponent(panel.instanceLimitLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.instanceLimitField, -2, 35, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.instanceLimitHintLabel)).addComponent(panel.allowMultipleInstancesBox)
                .addComponent(panel.overUseLabel).addComponent(panel.ipBlocksLabel).addComponent(panel.rejectVirtualBox)).addGap(0, 0, 32767)))));
        // Rows stack top to bottom: check period, server check period, over-use, multiple
        // instances with its limit row, reject-virtual, a 10-pixel separator, superseded IDs,
        // supersede boxes, then IP blocks. The final container gap may grow, so extra height
        // collects at the bottom.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.checkPeriodLabel)
                .addComponent(panel.checkPeriodField, -2, -1, -2).addComponent(panel.checkPeriodUnitLabel)).addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.serverCheckPeriodLabel)
                .addComponent(panel.serverCheckPeriodField, -2, -1, -2).addComponent(panel.serverCheckPeriodUnitLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(panel.overUseLabel)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.percentUnitLabel)
                .addComponent(panel.overUseField, -2, -1, -2))).addGap(18, 18, 18).addComponent(panel.allowMultipleInstancesBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.instanceLimitLabel)
                .addComponent(panel.instanceLimitField, -2, -1, -2).addComponent(panel.instanceLimitHintLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(panel.rejectVirtualBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(panel.separator, -2, 10, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.supersededIdsLabel)
                .addComponent(panel.supersededIdsField, -2, -1, -2).addComponent(panel.idsHintLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(panel.supersedeLabel)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.supersedeProductIdBox).addComponent(panel.supersedeEditionBox)
                .addComponent(panel.supersedeVersionBox))).addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.ipBlocksLabel)
                .addComponent(panel.allowedIpField, -2, -1, -2).addComponent(panel.ipsHintLabel)).addContainerGap(-1, 32767)));
        // The outer layout lets the inner panel stretch to fill the whole panel in both
        // directions, with container gaps around it.
        GroupLayout layout1 = new GroupLayout(panel);
        panel.setLayout(layout1);
        layout1.setHorizontalGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout1.createSequentialGroup().addContainerGap().addComponent(panel.featuresPanel, -1, -1, 32767)
                .addContainerGap()));
        layout1.setVerticalGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout1.createSequentialGroup().addContainerGap().addComponent(panel.featuresPanel, -1, -1, 32767)
                .addContainerGap()));
        // Binding happens last, after every listener is registered and the layout is built, so the
        // initial bean values fire the checkbox listeners and reach fully configured controls.
        panel.bindingGroup.bind();
        // Attaches the main frame's shared text context-menu mouse listener to these text fields.
        checkPeriodField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        serverCheckPeriodField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        overUseField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        supersededIdsField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        allowedIpField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        // Templates do not carry superseded IDs or allowed IPs, so those rows and their hints are
        // hidden. Their "bean2" bindings resolve through getBean2(), which returns null for a
        // template bean.
        if (bean instanceof LicenseTemplateBean) {
            supersededIdsLabel.setVisible(false);
            supersededIdsField.setVisible(false);
            idsHintLabel.setVisible(false);
            supersededIdsField.setEnabled(false);
            ipBlocksLabel.setVisible(false);
            allowedIpField.setVisible(false);
            ipsHintLabel.setVisible(false);
        }
    }

    /**
     * Source of the "bean" EL path used by most bindings and by all the checkbox listeners.
     */
    public final LicenseBeanInterface getBean() {
        return bean;
    }

    /**
     * Gives the "bean2" binding paths and the ID threshold check a typed LicenseBean view. It
     * returns null for any other implementation, including templates, and callers here check for
     * that.
     */
    public final LicenseBean getBean2() {
        if (bean instanceof LicenseBean) {
            return (LicenseBean) bean;
        }
        return null;
    }
}
