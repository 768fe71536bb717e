/*
 * Edits the online-license settings of a LicenseTemplateBean: allowed usage count and time limit,
 * maximum inactive period, maximum server re-checks, and two check-box flags. The constructor
 * builds bounded number formatters. initComponents gives each formatted field its formatter and
 * binds every control READ_WRITE to a templateBean property reached through getTemplateBean. It
 * then lays out a labelled grid inside a titled panel and calls bind() once. Edits that would put
 * a formatted field outside its bounds are refused keystroke by keystroke. After binding, the four
 * number fields share the main frame's text context-menu listener.
 */
package com.license4j.licensemanager.panels;

import com.license4j.licensemanager.NumberFormatters;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseTemplateBean;

import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * Every binding's source is this panel, so templateBean must stay readable through the public
 * getter for the EL paths to resolve.
 */
public final class OnlineLicenseKeyFeaturesPanel extends JPanel {

    /**
     * Final, so the bindings made in initComponents and the getter always refer to the bean passed
     * to the constructor.
     */
    private final LicenseTemplateBean templateBean;
    private final NumberFormatter sixDigitFormatter;
    private final NumberFormatter inactivePeriodFormatter;
    private final NumberFormatter reCheckFormatter;
    private final NumberFormatter useCountFormatter;
    private JCheckBox dontKeepUsageRecordsCheckBox;
    private JCheckBox allowMultipleInstancesCheckBox;
    private JFormattedTextField maxInactivePeriodField;
    private JFormattedTextField allowedUseCountField;
    private JFormattedTextField maxReCheckField;
    private JFormattedTextField allowedUseTimeLimitField;
    private JLabel maxInactivePeriodLabel;
    private JLabel allowedUseCountLabel;
    private JLabel maxReCheckLabel;
    private JLabel allowedUseTimeLimitLabel;
    private JLabel inactivePeriodUnitLabel;
    private JLabel useCountRangeLabel;
    private JLabel reCheckRangeLabel;
    private JLabel timeLimitUnitLabel;
    private JPanel featuresPanel;
    private BindingGroup bindingGroup;

    public OnlineLicenseKeyFeaturesPanel(LicenseTemplateBean templateBean) {
        this.templateBean = templateBean;
        sixDigitFormatter = new NumberFormatter(new DecimalFormat("######"));
        sixDigitFormatter.setMinimum(1);
        sixDigitFormatter.setMaximum(999999);
        sixDigitFormatter.setAllowsInvalid(false);

        // A four-digit pattern bounded to 1–1440, which is 24 × 60, so the inactive period can
        // span at most one day of minutes, the unit the label shows.
        inactivePeriodFormatter = new NumberFormatter(new DecimalFormat("####"));
        inactivePeriodFormatter.setMinimum(1);
        inactivePeriodFormatter.setMaximum(1440);
        inactivePeriodFormatter.setAllowsInvalid(false);

        // Zero is allowed here, unlike the inactive period. Because invalid edits are refused,
        // typing 11 is rejected since it exceeds 10, and the previous value remains.
        reCheckFormatter = new NumberFormatter(new DecimalFormat("##"));
        reCheckFormatter.setMinimum(0);
        reCheckFormatter.setMaximum(10);
        reCheckFormatter.setAllowsInvalid(false);

        // The lower bound is 0, so a usage count of zero can be entered; the upper bound 999999
        // fits the six-digit pattern.
        useCountFormatter = new NumberFormatter(new DecimalFormat("######"));
        useCountFormatter.setMinimum(0);
        useCountFormatter.setMaximum(999999);
        useCountFormatter.setAllowsInvalid(false);

        // Runs last because initComponents hands these formatters to the fields it creates.
        initComponents();
    }

    private void initComponents() {

        // Bindings are only collected here; nothing syncs with templateBean until bind() near the
        // end of this method.
        bindingGroup = new BindingGroup();

        featuresPanel = new JPanel();
        inactivePeriodUnitLabel = new JLabel();
        // Each formatted field is created with its formatter, so the bounds already apply when the
        // binding delivers a value.
        maxInactivePeriodField = new JFormattedTextField(inactivePeriodFormatter);
        reCheckRangeLabel = new JLabel();
        maxReCheckLabel = new JLabel();
        maxReCheckField = new JFormattedTextField(reCheckFormatter);
        useCountRangeLabel = new JLabel();
        allowedUseCountLabel = new JLabel();
        allowedUseCountField = new JFormattedTextField(useCountFormatter);
        timeLimitUnitLabel = new JLabel();
        allowedUseTimeLimitLabel = new JLabel();
        // This field has its own formatter with the same 0–999999 bounds as the usage count field.
        // Changing the bounds of one does not change the other.
        allowedUseTimeLimitField = new JFormattedTextField(NumberFormatters.copyOf(useCountFormatter));
        maxInactivePeriodLabel = new JLabel();
        dontKeepUsageRecordsCheckBox = new JCheckBox();
        allowMultipleInstancesCheckBox = new JCheckBox();

        setName("Online License Key Features");

        featuresPanel.setBorder(BorderFactory.createTitledBorder("Online License Key Features"));

        maxInactivePeriodLabel.setText("Max Inactive Period:");

        // Initial display text inside the 1–1440 range; bind() later copies the bean's
        // maxInactivePeriod into the field's value, so this text matters only before binding.
        maxInactivePeriodField.setText("10");

        // Bound to value rather than text, so the bean receives the parsed number accepted by the
        // 1–1440 formatter.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${templateBean.maxInactivePeriod}"), maxInactivePeriodField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        inactivePeriodUnitLabel.setText("minutes (1 - 1440)");

        maxReCheckLabel.setText("Maximum Re-Checks Before Drop:");

        // Like the inactive period text, this 1 is only shown until bind() loads
        // serverMaximumReCheck; it lies inside the 0–10 range.
        maxReCheckField.setText("1");

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${templateBean.serverMaximumReCheck}"), maxReCheckField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        reCheckRangeLabel.setText("(0 - 10)");

        allowedUseCountLabel.setText("Allowed Usage Count:");

        // Uses the same value binding as the other numeric fields, so a usage count of 0, which
        // the formatter accepts, reaches the bean as a number.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${templateBean.allowedUseCount}"), allowedUseCountField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        useCountRangeLabel.setText("(0 - 999999)");

        allowedUseTimeLimitLabel.setText("Allowed Usage Time Limit:");

        // The time limit field's copied formatter keeps it within 0–999999, and the label beside
        // it reads the value as minutes.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${templateBean.allowedUseTimeLimit}"), allowedUseTimeLimitField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        timeLimitUnitLabel.setText("minutes (0 - 999999)");

        dontKeepUsageRecordsCheckBox.setText("Don't Keep Released License Usage Records");

        // The path names the bean property dkookur exactly; because the path is a string, renaming
        // that property on the bean is not caught by the compiler.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${templateBean.dkookur}"), dontKeepUsageRecordsCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        allowMultipleInstancesCheckBox.setText("Allow Multiple Instances on Same Host");

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${templateBean.floatingAllowMultipleInstances}"), allowMultipleInstancesCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        GroupLayout featuresPanelLayout = new GroupLayout(featuresPanel);
        featuresPanel.setLayout(featuresPanelLayout);
        // Labels form the left column. The check boxes are aligned with the fields column, not
        // with the labels. The four fields sit in a non-resizable group, so they share one width,
        // with the inactive period field asking for 60 pixels; the unit and range labels follow in
        // their own column.
        featuresPanelLayout.setHorizontalGroup(
                featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(featuresPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(maxInactivePeriodLabel)
                .addComponent(maxReCheckLabel)
                .addComponent(allowedUseCountLabel)
                .addComponent(allowedUseTimeLimitLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(allowMultipleInstancesCheckBox)
                .addComponent(dontKeepUsageRecordsCheckBox)
                .addGroup(featuresPanelLayout.createSequentialGroup()
                .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(allowedUseTimeLimitField)
                .addComponent(maxReCheckField)
                .addComponent(maxInactivePeriodField, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                .addComponent(allowedUseCountField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(inactivePeriodUnitLabel)
                .addComponent(reCheckRangeLabel)
                .addComponent(useCountRangeLabel)
                .addComponent(timeLimitUnitLabel))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows run from the top as usage count, time limit, inactive period and re-check, then the
        // two check boxes. This vertical order, not the order in the horizontal group, decides
        // each row's position, and each labelled row is baseline-aligned.
        featuresPanelLayout.setVerticalGroup(
                featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, featuresPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(allowedUseCountLabel)
                .addComponent(allowedUseCountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(useCountRangeLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(allowedUseTimeLimitLabel)
                .addComponent(allowedUseTimeLimitField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(timeLimitUnitLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(maxInactivePeriodLabel)
                .addComponent(maxInactivePeriodField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(inactivePeriodUnitLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(featuresPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(maxReCheckLabel)
                .addComponent(maxReCheckField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(reCheckRangeLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(dontKeepUsageRecordsCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(allowMultipleInstancesCheckBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The outer layout gives the titled panel all the space inside the container margins.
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

        // Activates all six bindings together, loading bean values over the initial texts set
        // above.
        bindingGroup.bind();

        // Only the four formatted fields get the shared textContextMenu mouse listener; the check boxes
        // do not.
        maxInactivePeriodField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        allowedUseCountField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        maxReCheckField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        allowedUseTimeLimitField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
    }

    /**
     * @return the templateBean
     */
    public final LicenseTemplateBean getTemplateBean() {
        // Resolved by the binding EL expressions as this panel's templateBean property.
        return templateBean;
    }

}
