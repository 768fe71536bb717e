/*
 * Builds a settings panel that edits the online date and time check fields of a license bean
 * through Beans Binding. Most components are bound READ_WRITE to properties reached through
 * getBean(), and all bindings go live together when bindingGroup.bind() runs at the end of the
 * constructor. A combo box chooses whether any check runs: its item listener clears and disables
 * the three server options when "Do not check" is chosen. Each server checkbox has an action
 * listener that fills in defaults or blanks the server and timeout fields, and writes the timeout
 * to the bean directly.
 */
package com.license4j.licensemanager.jpanels;

import com.license4j.licensemanager.NumberFormatters;
import com.license4j.licensemanager.CustomPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBeanInterface;

import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.Bindings;

/**
 * Swing components are Serializable, so a subclass without serialVersionUID would draw a serial
 * warning; the annotation silences it.
 */
@SuppressWarnings("serial")
public class DateTimeCheckJPanel extends JPanel {

    /**
     * Shared model for every binding in the panel, reached through getBean(); the checkbox
     * listeners also write its timeouts directly.
     */
    private LicenseBeanInterface bean;
    /**
     * Formatter installed on the NTP timeout field; the web timeout field gets a formatter from
     * NumberFormatters.copyOf instead of this instance.
     */
    private NumberFormatter numberFormatter;

    private javax.swing.JCheckBox queryLocalADServerCheck;
    private javax.swing.JComboBox dateTimeCheckComboBox;
    private javax.swing.JLabel ntpTimeoutLabel;
    private javax.swing.JLabel webTimeoutLabel;
    private javax.swing.JLabel ntpRangeLabel;
    private javax.swing.JLabel webRangeLabel;
    private javax.swing.JLabel onlineDateTimeLabel;
    private javax.swing.JPanel dateTimeCheckPanel;
    private javax.swing.JCheckBox ntpServerCheck;
    private javax.swing.JTextField ntpServerField;
    private javax.swing.JFormattedTextField ntpServerTimeoutField;
    private javax.swing.JCheckBox webServerCheck;
    private javax.swing.JTextField webServerField;
    private javax.swing.JFormattedTextField webServerTimeoutField;
    /**
     * Collects every binding so they start together at the end of the constructor; none are active
     * before bindingGroup.bind().
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

    /**
     * The caller's bean becomes the binding source for the whole panel, so it must be non-null
     * before any binding is bound or any listener fires.
     */
    public DateTimeCheckJPanel(LicenseBeanInterface bean) {
        this.bean = bean;
        // Each timeout field gets a formatter with these rules. The "####"
        // pattern has no grouping separator, and the value must stay within 0..5000. With
        // allowsInvalid false, an edit that would leave an unparsable or out-of-range value is
        // refused as it is typed. For example, adding a digit to "5000" is rejected. Zero is
        // accepted and is the value written when a server check is off.
        numberFormatter = new NumberFormatter(new DecimalFormat("####"));
        numberFormatter.setMinimum(0);
        numberFormatter.setMaximum(5000);
        numberFormatter.setAllowsInvalid(false);

        // Named reference to this panel, used inside the anonymous listeners and as the source
        // object of each binding, whose "${bean.x}" paths resolve through getBean().
        DateTimeCheckJPanel panel = this;
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        dateTimeCheckPanel = new javax.swing.JPanel();
        onlineDateTimeLabel = new javax.swing.JLabel();
        dateTimeCheckComboBox = new javax.swing.JComboBox();
        ntpServerField = new javax.swing.JTextField();
        ntpServerCheck = new javax.swing.JCheckBox();
        webServerCheck = new javax.swing.JCheckBox();
        webServerField = new javax.swing.JTextField();
        queryLocalADServerCheck = new javax.swing.JCheckBox();
        ntpTimeoutLabel = new javax.swing.JLabel();
        ntpServerTimeoutField = new JFormattedTextField(numberFormatter);
        // A JFormattedTextField installs its formatter onto itself, so the second field is given
        // the result of NumberFormatters.copyOf rather than the instance already installed in the
        // NTP field.
        webServerTimeoutField = new JFormattedTextField(NumberFormatters.copyOf(numberFormatter));
        webTimeoutLabel = new javax.swing.JLabel();
        ntpRangeLabel = new javax.swing.JLabel();
        webRangeLabel = new javax.swing.JLabel();

        setName("Date and Time Check"); // NOI18N
        // Syncs the combo choice with the bean on visibility changes, in addition to the
        // selectedItem binding below.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                // When the panel is hidden, the current combo selection is pushed into the bean,
                // so a choice made here reaches the bean before other views read it.
                panel.getBean().setDateTimeCheck(dateTimeCheckComboBox.getSelectedItem());
            }

            public void componentShown(java.awt.event.ComponentEvent evt) {
                // When the panel is shown again, the combo is reloaded from the bean, picking up
                // any change made while it was hidden.
                dateTimeCheckComboBox.setSelectedItem(panel.getBean().getDateTimeCheck());
            }
        });

        dateTimeCheckPanel.setBorder(BorderFactory.createTitledBorder("Date and Time Check"));

        onlineDateTimeLabel.setText("Online Date and Time Check:");

        // Item order matters: the item listener below treats index 0, "Do not check", as the off
        // state, so reordering these strings would invert the logic. The chosen string itself is
        // what the binding stores in the bean.
        dateTimeCheckComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Do not check", "On each run"}));
        org.jdesktop.beansbinding.Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.dateTimeCheck}"), dateTimeCheckComboBox, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);
        dateTimeCheckComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // Index 0 turns the feature off. The three checkboxes are unticked and disabled,
                // and both server fields and timeouts are reset to "" and "0". setSelected does
                // not fire the checkboxes' action listeners, so the reset is written out here
                // rather than left to them.
                if (dateTimeCheckComboBox.getSelectedIndex() == 0) {
                    ntpServerCheck.setSelected(false);
                    ntpServerCheck.setEnabled(false);
                    webServerCheck.setSelected(false);
                    webServerCheck.setEnabled(false);
                    queryLocalADServerCheck.setSelected(false);
                    queryLocalADServerCheck.setEnabled(false);
                    ntpServerField.setText("");
                    ntpServerTimeoutField.setText("0");
                    webServerField.setText("");
                    webServerTimeoutField.setText("0");
                } else {
                    // Choosing "On each run" only re-enables the checkboxes. Their previous ticks
                    // and field values are not restored, so the user must tick them again.
                    ntpServerCheck.setEnabled(true);
                    webServerCheck.setEnabled(true);
                    queryLocalADServerCheck.setEnabled(true);
                }
            }
        });

        // The document must be replaced before bindingGroup.bind() runs. Replacing it afterwards
        // would discard the server text the binding had loaded from the bean.
        ntpServerField.setDocument(new CustomPlainDocument(0));

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.ntpServer}"), ntpServerField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);
        // The server field is editable only while the bean's ntpServerCheck is true, so ticking or
        // unticking the NTP checkbox enables or disables the field through the bean.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.ntpServerCheck}"), ntpServerField, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        ntpServerCheck.setText("NTP Server:");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.ntpServerCheck}"), ntpServerCheck, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);
         // Checkbox availability also follows bean.selectedDateTimeCheck, alongside the direct
         // setEnabled calls in the combo item listener.
         binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.selectedDateTimeCheck}"), ntpServerCheck, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);
        ntpServerCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Fires only on user clicks. Ticking fills a default NTP host and a timeout of
                // 1000; unticking clears the host and sets the timeout to 0. The bean timeout is
                // set directly because setText on a JFormattedTextField does not change its value
                // property until an edit is committed, so the value binding alone would leave the
                // bean stale.
                if (ntpServerCheck.isSelected()) {
                    ntpServerField.setEnabled(true);
                    ntpServerField.setText("pool.ntp.org");
                    ntpServerTimeoutField.setText("1000");
                    bean.setNtpServerTimeout(1000);
                } else {
                    ntpServerField.setEnabled(false);
                    ntpServerField.setText("");
                    ntpServerTimeoutField.setText("0");
                    bean.setNtpServerTimeout(0);
                }
            }
        });

        webServerCheck.setText("Web Server:");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.webServerCheck}"), webServerCheck, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.selectedDateTimeCheck}"), webServerCheck, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);
        webServerCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Same pattern as the NTP checkbox: ticking supplies a default web server text and
                // a timeout of 1000, and unticking blanks the text and sets 0. Both timeouts lie
                // within the formatter's 0..5000 range.
                if (webServerCheck.isSelected()) {
                    webServerField.setEnabled(true);
                    webServerField.setText("http://online.timeservice.example/d/time");
                    webServerTimeoutField.setText("1000");
                    bean.setWebServerTimeout(1000);
                } else {
                    webServerField.setEnabled(false);
                    webServerField.setText("");
                    webServerTimeoutField.setText("0");
                    bean.setWebServerTimeout(0);
                }
            }
        });

        // As with the NTP field, this runs before binding so the bound webServer text lands in the
        // new document.
        webServerField.setDocument(new CustomPlainDocument(0));

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.webServer}"), webServerField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.webServerCheck}"), webServerField, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        queryLocalADServerCheck.setText("Query Local Active Directory Server (Windows only and if available)");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.queryLocalADServer}"), queryLocalADServerCheck, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.selectedDateTimeCheck}"), queryLocalADServerCheck, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        ntpTimeoutLabel.setText("Timeout:");
        // Timeouts bind the field's value property, not its text, so the bean receives the parsed
        // number only once an edit is committed. The field is enabled only while
        // bean.ntpServerCheck is true.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.ntpServerTimeout}"), ntpServerTimeoutField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.ntpServerCheck}"), ntpServerTimeoutField, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);
        // Mirrors the NTP timeout binding for the web server: value goes to bean.webServerTimeout,
        // and editing is possible only while bean.webServerCheck is true.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.webServerTimeout}"), webServerTimeoutField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, panel, org.jdesktop.beansbinding.ELProperty.create("${bean.webServerCheck}"), webServerTimeoutField, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        webTimeoutLabel.setText("Timeout:");
        ntpRangeLabel.setText("(1-5000)");
        webRangeLabel.setText("(1-5000)");

        // Inner layout: the combo row sits at the top. The server rows are indented by 25 and put
        // checkbox, stretchable server field, "Timeout:" label, a fixed 39-wide timeout field and
        // range label side by side.
        javax.swing.GroupLayout ipAddressCheckPanelLayout = new javax.swing.GroupLayout(dateTimeCheckPanel);
        dateTimeCheckPanel.setLayout(ipAddressCheckPanelLayout);
        ipAddressCheckPanelLayout.setHorizontalGroup(
                ipAddressCheckPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(ipAddressCheckPanelLayout.createSequentialGroup()
                        .addGroup(ipAddressCheckPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(ipAddressCheckPanelLayout.createSequentialGroup()
                                        .addGap(25, 25, 25)
                                        .addGroup(ipAddressCheckPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(queryLocalADServerCheck)
                                                .addGroup(ipAddressCheckPanelLayout.createSequentialGroup()
                                                        .addGroup(ipAddressCheckPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(webServerCheck)
                                                                .addComponent(ntpServerCheck))
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                        .addGroup(ipAddressCheckPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(ntpServerField, javax.swing.GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                                                                .addComponent(webServerField))
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(ipAddressCheckPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addGroup(ipAddressCheckPanelLayout.createSequentialGroup()
                                                                        .addComponent(ntpTimeoutLabel)
                                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(ntpServerTimeoutField, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, ipAddressCheckPanelLayout.createSequentialGroup()
                                                                        .addComponent(webTimeoutLabel)
                                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(webServerTimeoutField, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(ipAddressCheckPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(ntpRangeLabel)
                                                                .addComponent(webRangeLabel)))))
                                .addGroup(ipAddressCheckPanelLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(onlineDateTimeLabel)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(dateTimeCheckComboBox, 0, 255, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        // Rows are baseline-aligned top to bottom: combo row, an 18 gap, NTP row, web row, then
        // the Active Directory checkbox. A stretchable trailing gap absorbs extra height.
        ipAddressCheckPanelLayout.setVerticalGroup(
                ipAddressCheckPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(ipAddressCheckPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(ipAddressCheckPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(onlineDateTimeLabel)
                                .addComponent(dateTimeCheckComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(ipAddressCheckPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(ntpServerCheck)
                                .addComponent(ntpServerField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(ntpTimeoutLabel)
                                .addComponent(ntpServerTimeoutField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(ntpRangeLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(ipAddressCheckPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(ipAddressCheckPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(webTimeoutLabel)
                                        .addComponent(webServerTimeoutField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(webRangeLabel))
                                .addGroup(ipAddressCheckPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(webServerCheck)
                                        .addComponent(webServerField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(queryLocalADServerCheck)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Outer layout: the titled inner panel fills this panel in both directions, inset by the
        // default container gaps.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(panel);
        panel.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(dateTimeCheckPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(dateTimeCheckPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );

        // Activates every binding at once. READ_WRITE auto bindings first copy each bean property
        // into its component, so the panel shows the bean's current state from here on.
        bindingGroup.bind();

        // The same static listener instance from the main frame is attached to all four text
        // fields; it is added after bind(), so it plays no part in loading the initial values.
        ntpServerField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
        ntpServerTimeoutField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
        webServerField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
        webServerTimeoutField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
        
    }

    /**
     * Public getter needed by the binding paths: each "${bean.x}" expression reads the bean
     * through this method on the panel, and the component listener uses it too.
     */
    public LicenseBeanInterface getBean() {
        return bean;
    }
}
