/*
 * Builds the Swing panel for editing a license bean's online-key settings: concurrent quantity,
 * allowed usage count, usage time limit, max inactive period, re-check count and an optional
 * special key string. Each numeric field is a JFormattedTextField whose NumberFormatter enforces a
 * range and rejects out-of-range keystrokes. Each field is tied to a bean property through a
 * READ_WRITE beansbinding that reads the bean via getLicenseBean, so edits flow straight into the
 * LicenseBean passed to the constructor. The constructor must finish in order: formatters first,
 * then the quantity default, then initComponents, which creates the fields and activates the
 * bindings, then the context-menu listeners and special-key visibility.
 */
package com.license4j.licensemanager.panels;

import com.license4j.licensemanager.NumberFormatters;
import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBean;

import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Panel holds no save logic of its own; callers read the edited values back from the same
 * LicenseBean instance it was given, also reachable through getLicenseBean.
 */
public class LicenseOnlineKeyFeaturesPanel extends javax.swing.JPanel {

    /**
     * The bindings' source root, reached through the EL paths as "licenseBean.x" on this panel, so
     * it must be set before initComponents runs.
     */
    private LicenseBean licenseBean;
    /**
     * Each formatter is passed to its field's constructor in initComponents, so all of them must
     * exist before that call.
     */
    private NumberFormatter quantityFormatter;
    private NumberFormatter inactivePeriodFormatter;
    private NumberFormatter reCheckFormatter;
    private NumberFormatter usageFormatter;

    private javax.swing.JFormattedTextField quantityField;
    private javax.swing.JFormattedTextField inactivePeriodField;
    private javax.swing.JFormattedTextField usageCountField;
    private javax.swing.JFormattedTextField reCheckField;
    private javax.swing.JFormattedTextField usageTimeLimitField;
    private javax.swing.JLabel inactivePeriodLabel;
    private javax.swing.JLabel usageCountLabel;
    private javax.swing.JLabel reCheckLabel;
    private javax.swing.JLabel usageTimeLimitLabel;
    private JLabel specialKeyLabel;
    private JLabel keyLengthHintLabel;
    private javax.swing.JLabel quantityLabel;
    private javax.swing.JLabel quantityRangeLabel;
    private javax.swing.JLabel inactivePeriodUnitLabel;
    private javax.swing.JLabel usageCountRangeLabel;
    private javax.swing.JLabel reCheckRangeLabel;
    private javax.swing.JLabel usageTimeLimitUnitLabel;

    private javax.swing.JPanel keyFeaturesPanel;
    private javax.swing.JTextField licenseStringField;
    private BindingGroup bindingGroup;

    /**
     * Mutates the given bean immediately: a zero quantity becomes 1 here, and later user edits are
     * written back into it by the bindings.
     */
    public LicenseOnlineKeyFeaturesPanel(LicenseBean licenseBean) {

        this.licenseBean = licenseBean;

        // With setAllowsInvalid(false) the formatter runs each edit through stringToValue, which
        // checks the minimum and maximum, so an edit leaving the text outside 1–999999 is refused
        // and the field keeps its previous text.
        quantityFormatter = new NumberFormatter(new DecimalFormat("######"));
        quantityFormatter.setMinimum(1);
        quantityFormatter.setMaximum(999999);
        quantityFormatter.setAllowsInvalid(false);

        // Same rejection rule with a 1–1440 range: typing a fourth digit after "144" to make
        // "1441" is refused because 1441 exceeds 1440, while "1440" is accepted.
        inactivePeriodFormatter = new NumberFormatter(new DecimalFormat("####"));
        inactivePeriodFormatter.setMinimum(1);
        inactivePeriodFormatter.setMaximum(1440);
        inactivePeriodFormatter.setAllowsInvalid(false);

        // Range 1–10; the range check, not the two "#" in the pattern, is what limits the value.
        reCheckFormatter = new NumberFormatter(new DecimalFormat("##"));
        reCheckFormatter.setMinimum(1);
        reCheckFormatter.setMaximum(10);
        reCheckFormatter.setAllowsInvalid(false);

        // This formatter serves the usage-count field; the usage-time-limit field gets its own
        // with the same settings. Its minimum is 0, not 1 like the others.
        usageFormatter = new NumberFormatter(new DecimalFormat("######"));
        usageFormatter.setMinimum(0);
        usageFormatter.setMaximum(999999);
        usageFormatter.setAllowsInvalid(false);
        
        // Quantity's formatter has minimum 1, so a bean holding 0 would be pushed into a field
        // that cannot represent it; raising it to 1 here, before initComponents binds the field,
        // makes the first value shown valid.
        if(licenseBean.getQuantity()==0){
            licenseBean.setQuantity(1);
        }
        
        // Creates the fields and calls bindingGroup.bind(), which copies the bean's current values
        // into them; the listener and visibility steps below need the fields to exist, so they
        // must follow this call.
        initComponents();

        // Attaches the shared context menu from the main frame to every editable field; the same
        // listener instance is added to each of them.
        quantityField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        inactivePeriodField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        usageCountField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        reCheckField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        usageTimeLimitField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        
        licenseStringField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        // When the bean already carries a non-empty license string, the special-key row is hidden;
        // its binding stays active, so the existing string remains in the field, untouched by the
        // user.
        if (licenseBean.getLicenseString() != null && !licenseBean.getLicenseString().isEmpty()) {
            specialKeyLabel.setVisible(false);
            keyLengthHintLabel.setVisible(false);
            licenseStringField.setVisible(false);
            
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {
        bindingGroup = new BindingGroup();

        keyFeaturesPanel = new javax.swing.JPanel();
        quantityLabel = new javax.swing.JLabel();
        quantityRangeLabel = new javax.swing.JLabel();
        // The formatter is handed to the field here, so range checking applies to the field from
        // the moment it exists, before any binding.
        quantityField = new javax.swing.JFormattedTextField(quantityFormatter);
        inactivePeriodLabel = new javax.swing.JLabel();
        inactivePeriodField = new javax.swing.JFormattedTextField(inactivePeriodFormatter);
        inactivePeriodUnitLabel = new javax.swing.JLabel();
        reCheckLabel = new javax.swing.JLabel();
        reCheckField = new javax.swing.JFormattedTextField(reCheckFormatter);
        reCheckRangeLabel = new javax.swing.JLabel();
        usageCountLabel = new javax.swing.JLabel();
        usageCountField = new javax.swing.JFormattedTextField(usageFormatter);
        usageCountRangeLabel = new javax.swing.JLabel();
        usageTimeLimitLabel = new javax.swing.JLabel();
        // Usage time limit shares the usage formatter's 0–999999 range but not the instance, so
        // the two fields each have their own formatter.
        usageTimeLimitField = new javax.swing.JFormattedTextField(NumberFormatters.copyOf(usageFormatter));
        usageTimeLimitUnitLabel = new javax.swing.JLabel();
        licenseStringField = new javax.swing.JTextField();
        keyLengthHintLabel = new javax.swing.JLabel();
        specialKeyLabel = new javax.swing.JLabel();

        setName("Online License Key Features"); // NOI18N

        keyFeaturesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Online License Key Features"));

        quantityLabel.setText("License Concurrent Quantity:");

        quantityRangeLabel.setText("(1 - 999999)");

        // READ_WRITE means that once bound the bean's quantity is copied into the field, and each
        // committed edit of the field's value is written back to the bean.
        AutoBinding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${licenseBean.quantity}"), quantityField, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        inactivePeriodLabel.setText("Max Inactive Period:");

        // Only the text shown before binding; bind() at the end of this method replaces it with
        // the value read from the bean.
        inactivePeriodField.setText("10");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${licenseBean.maxInactivePeriod}"), inactivePeriodField, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        inactivePeriodUnitLabel.setText("minutes (1 - 1440)");

        reCheckLabel.setText("Maximum Re-Checks Before Drop:");

        // As with the inactive period, this text is overwritten by the bean's value when the
        // bindings are bound.
        reCheckField.setText("1");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${licenseBean.serverMaximumReCheck}"), reCheckField, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        reCheckRangeLabel.setText("(1 - 10)");

        usageCountLabel.setText("Allowed Usage Count:");

        // Bound like the others; the field accepts 0, because its formatter's minimum is 0.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${licenseBean.allowedUseCount}"), usageCountField, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        usageCountRangeLabel.setText("(0 - 999999)");

        usageTimeLimitLabel.setText("Allowed Usage Time Limit:");

        // Writes into allowedUseTimeLimit, which the unit label presents in minutes.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${licenseBean.allowedUseTimeLimit}"), usageTimeLimitField, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        usageTimeLimitUnitLabel.setText("minutes (0 - 999999)");


        // The meaning of the argument 11 is defined by FilteredPlainDocument. The document has to be
        // set before the binding is created, so the binding attaches to the field's final
        // document.
        licenseStringField.setDocument(new FilteredPlainDocument(11));
        // Binds the key field's "text" property rather than "value", since this is a plain text
        // field with no formatter.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${licenseBean.licenseString}"), licenseStringField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        // The hint text states a length rule; that rule is not enforced by this panel's code.
        keyLengthHintLabel.setText("(min 5, max 255 chars)");

        specialKeyLabel.setText("Define a Special Key:");

        // Horizontally the inner panel has three columns: labels, fields, range or unit labels;
        // the special-key row puts its field across the field and range columns, with the length
        // hint after it.
        javax.swing.GroupLayout keyFeaturesPanelLayout = new javax.swing.GroupLayout(keyFeaturesPanel);
        keyFeaturesPanel.setLayout(keyFeaturesPanelLayout);
        // The field column's group is created with resizable false and the inactive-period field
        // asks for 60 pixels, so all five numeric fields take the same width.
        keyFeaturesPanelLayout.setHorizontalGroup(
                keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(keyFeaturesPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, keyFeaturesPanelLayout.createSequentialGroup()
                                                        .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(inactivePeriodLabel)
                                                                .addComponent(reCheckLabel))
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED))
                                                .addGroup(keyFeaturesPanelLayout.createSequentialGroup()
                                                        .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(quantityLabel)
                                                                .addComponent(usageCountLabel)
                                                                .addComponent(usageTimeLimitLabel))
                                                        .addGap(26, 26, 26)))
                                        .addGroup(keyFeaturesPanelLayout.createSequentialGroup()
                                                .addComponent(specialKeyLabel)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)))
                                .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(keyFeaturesPanelLayout.createSequentialGroup()
                                                .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(inactivePeriodField, javax.swing.GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                                                        .addComponent(reCheckField)
                                                        .addComponent(usageCountField)
                                                        .addComponent(usageTimeLimitField)
                                                        .addComponent(quantityField))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(usageCountRangeLabel)
                                                        .addComponent(usageTimeLimitUnitLabel)
                                                        .addComponent(quantityRangeLabel)
                                                        .addComponent(inactivePeriodUnitLabel)
                                                        .addComponent(reCheckRangeLabel)))
                                        .addComponent(licenseStringField))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(keyLengthHintLabel))
        );
        // Vertically one baseline-aligned row per setting, top to bottom: quantity, usage count,
        // usage time limit, inactive period, re-checks, special key; a fixed 11-pixel gap sits
        // before the inactive-period row in place of the unrelated gap used elsewhere.
        keyFeaturesPanelLayout.setVerticalGroup(
                keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, keyFeaturesPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(quantityLabel)
                                        .addComponent(quantityRangeLabel)
                                        .addComponent(quantityField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(usageCountLabel)
                                        .addComponent(usageCountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(usageCountRangeLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(usageTimeLimitLabel)
                                        .addComponent(usageTimeLimitField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(usageTimeLimitUnitLabel))
                                .addGap(11, 11, 11)
                                .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(inactivePeriodLabel)
                                        .addComponent(inactivePeriodField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(inactivePeriodUnitLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(reCheckLabel)
                                        .addComponent(reCheckField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(reCheckRangeLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(licenseStringField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(keyLengthHintLabel)
                                        .addComponent(specialKeyLabel))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Outer layout puts the titled inner panel inside this panel with standard container gaps,
        // and lets it grow in both directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(keyFeaturesPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(keyFeaturesPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );

        // Activates every binding added above; before this no value moves between bean and fields,
        // so it must stay last, after all addBinding calls.
        bindingGroup.bind();
    }// </editor-fold>                        

    /**
     * Needed by the bindings: their EL paths start at this panel and resolve "licenseBean" through
     * this getter.
     */
    public LicenseBean getLicenseBean() {
        return licenseBean;
    }

}
