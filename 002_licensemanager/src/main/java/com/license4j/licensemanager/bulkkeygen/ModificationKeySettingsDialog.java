/*
 * Edits one modification-key generation settings bean in a modal dialog with two tabs: general
 * settings with access restrictions, and the names of the POST variables read for each field. The
 * constructor builds every component and binds most text fields READ_WRITE to bean properties
 * reached through getGUIBean. It activates all bindings at once, then fills the subnet list from
 * the bean. Allowed subnets live in a working list that saveAllowedIPs writes back to the bean as
 * semicolon-joined CIDR text and mirrors into the list model after each change. Callers construct
 * the dialog, call showDialog, and read the bean when it returns 1, which happens only after the
 * name and code checks on Save pass.
 */
package com.license4j.licensemanager.bulkkeygen;

import com.j256.ormlite.dao.CloseableIterator;
import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ModificationKeyGenerationSettingsBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.generationsettings.SubnetDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.NumberFormatter;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.util.SubnetUtils;
import org.apache.commons.net.util.SubnetUtils.SubnetInfo;
import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public final class ModificationKeySettingsDialog extends JDialog {

    /**
     * Shared root logger, used here only to record exceptions from closing the offline iterator
     * and from copying bean properties for the custom features editor, each under its own message
     * key.
     */
    static private Logger logger = Logger.getRootLogger();

    /**
     * Product whose existing modification-key settings are scanned on Save so that no two settings
     * of the product share a descriptive name.
     */
    private ProductBean product;
    /**
     * Bean edited in place: bindings write field edits into it, preset loading and the generate
     * button set its properties directly, and getGUIBean hands it back to the caller. Cancel only
     * disposes, so edits already written into it stay there.
     */
    private ModificationKeyGenerationSettingsBean settingsBean;
    /**
     * Result read by showDialog: 1 after a successful Save, 0 on Cancel, and left at its default 0
     * when the dialog closes by the window button or Escape.
     */
    private int dialogResult;
    /**
     * Formatter for the numeric security code field: whole digits with no grouping, at most
     * 99999999, with invalid edits refused so the field cannot hold text that fails to parse.
     */
    private NumberFormatter numberFormatter;
    /**
     * Working copy of the allowed subnets; its order defines the row order in the list, so list
     * indexes double as indexes into this list.
     */
    private List<SubnetUtils.SubnetInfo> allowedSubnets;
    /**
     * Model shown by subnetList; rebuilt from allowedSubnets after every change rather than edited
     * element by element.
     */
    private DefaultListModel subnetListModel;
    /**
     * Owner for the message boxes and for the subnet and custom features dialogs opened from here.
     */
    private final Frame parentFrame;

    private JButton addButton;
    private JButton cancelButton;
    private JTextField cityField;
    private JButton clearButton;
    private JTextField companyField;
    private JTextField countryField;
    private JButton customFeaturesButton;
    private JTextField dedicatedLicenseField;
    private JTextField settingsNameField;
    private JButton editButton;
    private JTextField emailField;
    private JTextField faxField;
    private JTextField firstNameField;
    private JButton generateButton;
    private JLabel descriptiveNameLabel;
    private JLabel cityLabel;
    private JLabel stateLabel;
    private JLabel zipLabel;
    private JLabel countryLabel;
    private JLabel quantityLabel;
    private JLabel securityCodeParamLabel;
    private JLabel dedicatedLicenseLabel;
    private JLabel regNameLabel;
    private JLabel securityCodeLabel;
    private JLabel allowedIPsLabel;
    private JLabel predefinedLabel;
    private JLabel companyLabel;
    private JLabel securityCodeValueLabel;
    private JLabel allowedDomainsLabel;
    private JLabel domainNoteLabel;
    private JLabel domainHintLabel;
    private JLabel firstNameLabel;
    private JLabel lastNameLabel;
    private JLabel street1Label;
    private JLabel emailLabel;
    private JLabel telephoneLabel;
    private JLabel faxLabel;
    private JLabel street2Label;
    private JList subnetList;
    private JPanel settingsPanel;
    private JPanel postVariablesPanel;
    private JPanel inputSettingsPanel;
    private JPanel generalPanel;
    private JPanel accessRestrictionsPanel;
    private JScrollPane domainsScrollPane;
    private JScrollPane ipScrollPane;
    private JSeparator topSeparator;
    private JSeparator bottomSeparator;
    private JTabbedPane tabbedPane;
    private JTextPane domainsArea;
    private JTextField lastNameField;
    private JButton loadButton;
    private JComboBox presetCombo;
    private JTextField quantityField;
    private JTextField regNameField;
    private JButton removeButton;
    private JButton saveButton;
    private JTextField securityCode2Field;
    private JTextField securityCode2ValueField;
    private JFormattedTextField securityCode1Field;
    private JTextField stateField;
    private JTextField street1Field;
    private JTextField street2Field;
    private JTextField telField;
    private JTextField zipField;
    /**
     * Holds every bean binding created in the constructor; they become active together when bind
     * is called near the end of construction.
     */
    private BindingGroup bindingGroup;

    /**
     * Builds and lays out all components, wires listeners and bindings, then loads subnets and
     * fills in a default for allowed domains. The settings bean must be non-null, since
     * loadAllowedIPs and the bindings read from it during construction.
     */
    public ModificationKeySettingsDialog(Frame parent, final ProductBean product, final ModificationKeyGenerationSettingsBean settingsBean) {
        // Modal, so showDialog blocks in setVisible until the dialog is disposed. Swing also calls
        // createRootPane from this super call, which installs the Escape handling before any field
        // of this class is assigned.
        super(parent, true);

        this.parentFrame = parent;
        this.product = product;
        this.settingsBean = settingsBean;
        this.numberFormatter = new NumberFormatter(new DecimalFormat("########"));
        numberFormatter.setMaximum(99999999);
        numberFormatter.setAllowsInvalid(false);
        this.allowedSubnets = new ArrayList<>();
        this.subnetListModel = new DefaultListModel();

        // Alias for this, used inside the anonymous listeners, where this would name the listener
        // object instead of the dialog.
        final ModificationKeySettingsDialog dialog = this;


        // Every component is created before any is configured, so the listeners and layouts below
        // can refer to any of them regardless of setup order.
        dialog.bindingGroup = new BindingGroup();
        dialog.cancelButton = new JButton();
        dialog.saveButton = new JButton();
        dialog.tabbedPane = new JTabbedPane();
        dialog.generalPanel = new JPanel();
        dialog.settingsPanel = new JPanel();
        dialog.descriptiveNameLabel = new JLabel();
        dialog.settingsNameField = new JTextField();
        dialog.securityCodeLabel = new JLabel();
        dialog.generateButton = new JButton();
        dialog.securityCode1Field = new JFormattedTextField(dialog.numberFormatter);
        dialog.accessRestrictionsPanel = new JPanel();
        dialog.allowedIPsLabel = new JLabel();
        dialog.ipScrollPane = new JScrollPane();
        dialog.subnetList = new JList();
        dialog.addButton = new JButton();
        dialog.removeButton = new JButton();
        dialog.editButton = new JButton();
        dialog.domainsScrollPane = new JScrollPane();
        dialog.domainsArea = new JTextPane();
        dialog.allowedDomainsLabel = new JLabel();
        dialog.domainNoteLabel = new JLabel();
        dialog.domainHintLabel = new JLabel();
        dialog.inputSettingsPanel = new JPanel();
        dialog.postVariablesPanel = new JPanel();
        dialog.regNameLabel = new JLabel();
        dialog.firstNameLabel = new JLabel();
        dialog.lastNameLabel = new JLabel();
        dialog.street1Label = new JLabel();
        dialog.emailLabel = new JLabel();
        dialog.telephoneLabel = new JLabel();
        dialog.faxLabel = new JLabel();
        dialog.regNameField = new JTextField();
        dialog.emailField = new JTextField();
        dialog.firstNameField = new JTextField();
        dialog.lastNameField = new JTextField();
        dialog.telField = new JTextField();
        dialog.faxField = new JTextField();
        dialog.street2Label = new JLabel();
        dialog.cityLabel = new JLabel();
        dialog.stateLabel = new JLabel();
        dialog.zipLabel = new JLabel();
        dialog.countryLabel = new JLabel();
        dialog.street1Field = new JTextField();
        dialog.street2Field = new JTextField();
        dialog.stateField = new JTextField();
        dialog.countryField = new JTextField();
        dialog.cityField = new JTextField();
        dialog.zipField = new JTextField();
        dialog.quantityLabel = new JLabel();
        dialog.quantityField = new JTextField();
        dialog.securityCodeParamLabel = new JLabel();
        dialog.securityCode2Field = new JTextField();
        dialog.companyLabel = new JLabel();
        dialog.companyField = new JTextField();
        dialog.customFeaturesButton = new JButton();
        dialog.securityCodeValueLabel = new JLabel();
        dialog.securityCode2ValueField = new JTextField();
        dialog.dedicatedLicenseLabel = new JLabel();
        dialog.dedicatedLicenseField = new JTextField();
        dialog.topSeparator = new JSeparator();
        dialog.bottomSeparator = new JSeparator();
        dialog.predefinedLabel = new JLabel();
        dialog.presetCombo = new JComboBox();
        dialog.loadButton = new JButton();
        dialog.clearButton = new JButton();

        // Closing by the window button disposes without touching dialogResult, so showDialog then
        // returns 0 just as for Cancel.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Modification Key Generation Settings");

        dialog.cancelButton.setText("Cancel");
        dialog.cancelButton.addActionListener(new  ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                // 0 tells the caller of showDialog that nothing should be kept.
                dialog.dialogResult = 0;
                dialog.dispose();
            }
        });

        dialog.saveButton.setText("Save");
        // Save validates in order: a non-empty name, an eight-character code, then a
        // case-insensitive name clash with another settings entry of the same product; the first
        // failure shows an error and leaves the dialog open.
        dialog.saveButton.addActionListener(new  ActionListener() {
            public final void actionPerformed(ActionEvent evt) {

                // An empty name stops here; a name made only of spaces is not empty and passes
                // this check.
                if (dialog.settingsNameField.getText() == null || dialog.settingsNameField.getText().isEmpty()) {

                    JOptionPane.showMessageDialog(dialog.parentFrame, "A descriptive name is required.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // The formatter prints no leading zeros or grouping, so a length below 8 means a
                // value under 10000000; for example 1234567 shows as seven digits and is rejected.
                // After clearFields the field shows "0", one character, which also fails until a
                // code is generated or typed.
                if (dialog.securityCode1Field.getText() == null || dialog.securityCode1Field.getText().isEmpty() || dialog.securityCode1Field.getText().length()<8) {

                    JOptionPane.showMessageDialog(dialog.parentFrame, "A Security code with eight characters is required.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // The product's settings collection may include the entry being edited; the ID
                // comparison below skips it, so saving an unchanged name does not clash with
                // itself.
                Collection<ModificationKeyGenerationSettingsBean> keySets = product.getModificationKeyGenerationSettings();

                if (keySets.size() > 0) {

                    // Online products give an ordinary collection walked with for-each; otherwise
                    // the collection's iterator is cast to CloseableIterator so it can be closed
                    // when the loop is left early.
                    if (product.isOnline()) {

                        for (final ModificationKeyGenerationSettingsBean keySet : keySets) {

                            // Two names clash when compareToIgnoreCase returns 0, so "Basic" and
                            // "BASIC" count as the same; entries whose settings ID equals the
                            // edited bean's are ignored.
                            if (keySet.getSettingsID() != dialog.settingsBean.getSettingsID() && keySet.getSettingsName().compareToIgnoreCase(dialog.settingsNameField.getText()) == 0) {

                                JOptionPane.showMessageDialog(dialog.parentFrame, "Descriptive name \'" + dialog.settingsNameField.getText() + "\' already exists. Choose another name.", "Error", JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                        }


                    } else {

                        // Offline products keep their settings in a database-backed collection
                        CloseableIterator<ModificationKeyGenerationSettingsBean> iterator = (CloseableIterator<ModificationKeyGenerationSettingsBean>) keySets.iterator();

                        // Same check as the online branch, written with an explicit iterator
                        // because the early return must close it first.
                        while (iterator.hasNext()) {

                            ModificationKeyGenerationSettingsBean keySet = iterator.next();

                            if (keySet.getSettingsID() != dialog.settingsBean.getSettingsID() && keySet.getSettingsName().compareToIgnoreCase(dialog.settingsNameField.getText()) == 0) {

                                JOptionPane.showMessageDialog(dialog.parentFrame, "Descriptive name \'" + dialog.settingsNameField.getText() + "\' already exists. Choose another name.", "Error", JOptionPane.ERROR_MESSAGE);

                                // The iterator is closed before returning because the loop stops
                                // before reaching the end; a failure to close is only logged, and
                                // the error message has already been shown.
                                try {
                                    iterator.close();
                                } catch (Exception ex) {
                                    logger.error("ModificationKeyGenerationSettings101", ex);
                                }

                                return;
                            }
                        }


                    }
                }



                // Reached only when all checks pass; 1 tells the caller that settingsBean holds
                // values to keep.
                dialog.dialogResult = 1;
                dialog.dispose();
            }
        });

        dialog.generalPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        dialog.settingsPanel.setBorder(BorderFactory.createTitledBorder("Settings"));

        dialog.descriptiveNameLabel.setText("Descriptive Name:");

        // Each text field receives its own FilteredPlainDocument before its binding is created;
        // the same pattern repeats for every bound text field below.
        dialog.settingsNameField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        // READ_WRITE binding whose source is the dialog itself, with the EL path
        // GUIBean.settingsName resolved through getGUIBean to the settings bean. Typed text goes
        // into the bean, and bean changes reach the field when the bean reports them as property
        // changes.
        AutoBinding autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.settingsName}"), dialog.settingsNameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        // Only added to the group here; nothing syncs until bindingGroup.bind runs near the end of
        // the constructor.
        bindingGroup.addBinding(autoBinding);



        dialog.securityCodeLabel.setText("Security Code:");

        dialog.generateButton.setText("Generate");
        dialog.generateButton.addActionListener(new  ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                // RandomStringUtils with start and end 0 and digits only draws eight random digits
                // from SecureRandom, which may start with zeros; parseInt drops them, so
                // "00412345" becomes 412345.
                int random = Integer.parseInt(RandomStringUtils.random(8, 0, 0, false, true, null, new SecureRandom()));
                // Lifts short values into eight digits so the Save length check passes: 412345 +
                // 10000000 = 10412345. Only values under 10000000 are raised, so no result exceeds
                // the largest draw, 99999999, which fits in an int and in the formatter's maximum.
                if (random < 10000000) {
                    random += 10000000;
                }
                // The code goes into the bean, not the field; the field shows it through the
                // securityCode1 binding.
                dialog.settingsBean.setSecurityCode1(random);
            }
        });

        // Binds the formatted field's value rather than its text, so the bean receives the parsed
        // number. A JFormattedTextField updates its value when an edit is committed, for instance
        // on Enter or when focus leaves, not on every keystroke.
        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.securityCode1}"), dialog.securityCode1Field, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(autoBinding);

        final GroupLayout settingsPanelLayout = new GroupLayout(dialog.settingsPanel);
        dialog.settingsPanel.setLayout(settingsPanelLayout);
        // Labels sit in one column; in the next, the name field stretches while the code field is
        // fixed at 80 pixels and is followed by the generate button.
        settingsPanelLayout.setHorizontalGroup(
                settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(settingsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(dialog.securityCodeLabel)
                                        .addComponent(dialog.descriptiveNameLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(settingsPanelLayout.createSequentialGroup()
                                                .addComponent(dialog.securityCode1Field, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(dialog.generateButton)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addComponent(dialog.settingsNameField))
                                .addContainerGap())
        );
        // Each label is aligned with its field on the text baseline.
        settingsPanelLayout.setVerticalGroup(
                settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(settingsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(dialog.descriptiveNameLabel)
                                        .addComponent(dialog.settingsNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(dialog.securityCodeLabel)
                                        .addComponent(dialog.generateButton)
                                        .addComponent(dialog.securityCode1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The access restrictions panel gathers the IP list with its three buttons and the domains
        // text, all of which end up in the bean.
        dialog.accessRestrictionsPanel.setBorder(BorderFactory.createTitledBorder("Access Restrictions"));

        dialog.allowedIPsLabel.setText("Allowed IPs:");

        // Single selection keeps the index-based remove and edit handlers pointing at exactly one
        // entry.
        dialog.subnetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        dialog.subnetList.addListSelectionListener(new ListSelectionListener() {
            public final void valueChanged(ListSelectionEvent e) {

                // Edit and Remove are enabled only while a row is selected, which keeps
                // getSelectedIndex from returning -1 inside those handlers.
                if (dialog.subnetList.getSelectedIndex() >= 0) {

                    dialog.editButton.setEnabled(true);
                    dialog.removeButton.setEnabled(true);

                } else {

                    dialog.editButton.setEnabled(false);
                    dialog.removeButton.setEnabled(false);
                }
            }
        });

        // The list scrolls inside ipScrollPane, which the vertical layout lets shrink to zero
        // height or grow without limit.
        dialog.ipScrollPane.setViewportView(dialog.subnetList);

        dialog.addButton.setText("Add");
        dialog.addButton.setPreferredSize(new Dimension(75, 23));
        dialog.addButton.addActionListener(new  ActionListener() {
            public final void actionPerformed(ActionEvent evt) {

                // SubnetDialog opened with null starts an empty entry; a null result, such as from
                // cancelling it, leaves the list as it was.
                final SubnetInfo subnetInfo = new SubnetDialog(dialog.parentFrame, null).showAndGetResult();

                if (subnetInfo != null) {

                    dialog.allowedSubnets.add(subnetInfo);
                    // Saving right away keeps the bean's allowedIPs text and the visible list in
                    // step with allowedSubnets after each addition.
                    dialog.saveAllowedIPs();
                }
            }
        });

        dialog.removeButton.setText("Remove");
        // Disabled at start because no row is selected yet; the selection listener enables Remove
        // and Edit together.
        dialog.removeButton.setEnabled(false);
        dialog.removeButton.addActionListener(new  ActionListener() {
            public final void actionPerformed(ActionEvent evt) {

                // Works because the list model is rebuilt from allowedSubnets in the same order,
                // so the selected row index is the same index in allowedSubnets.
                dialog.allowedSubnets.remove(dialog.subnetList.getSelectedIndex());
                dialog.saveAllowedIPs();
            }
        });

        dialog.editButton.setText("Edit");
        dialog.editButton.setEnabled(false);
        dialog.editButton.addActionListener(new  ActionListener() {
            public final void actionPerformed(ActionEvent evt) {

                // The selected entry is passed to SubnetDialog so that it opens with the entry's
                // current values.
                final SubnetInfo selectedSubnet = dialog.allowedSubnets.get(dialog.subnetList.getSelectedIndex());
                final SubnetInfo newSubnet = new SubnetDialog(dialog.parentFrame, selectedSubnet).showAndGetResult();

                if (newSubnet != null) {

                    // The old entry is removed by object and the new one appended, so an edited
                    // subnet moves to the end of the list and of the stored allowedIPs string.
                    dialog.allowedSubnets.remove(selectedSubnet);
                    dialog.allowedSubnets.add(newSubnet);
                    dialog.saveAllowedIPs();
                }
            }
        });

        // The domains text pane is bound to allowedDomains as free text; the hint label asks for
        // space-separated domains, and nothing in this class parses them.
        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.allowedDomains}"), dialog.domainsArea, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);


        dialog.domainsScrollPane.setViewportView(dialog.domainsArea);


        dialog.allowedDomainsLabel.setText("Allowed Domains:");

        // In an Access-Control-Allow-Origin header, "*" stands for any origin; that is the default
        // filled in at the end of the constructor.
        dialog.domainNoteLabel.setText("(Will be used for Access-Control-Allow-Origin header to accept AJAX requests)");

        dialog.domainHintLabel.setText("(Space separated list of domains)");

        final GroupLayout accessRestrictionsPanelLayout = new GroupLayout(dialog.accessRestrictionsPanel);
        dialog.accessRestrictionsPanel.setLayout(accessRestrictionsPanelLayout);
        accessRestrictionsPanelLayout.setHorizontalGroup(
                accessRestrictionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(accessRestrictionsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(accessRestrictionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(accessRestrictionsPanelLayout.createSequentialGroup()
                                                .addComponent(dialog.allowedDomainsLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(accessRestrictionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(dialog.domainHintLabel)
                                                        .addComponent(dialog.domainNoteLabel)
                                                        .addGroup(accessRestrictionsPanelLayout.createSequentialGroup()
                                                                .addComponent(dialog.domainsScrollPane)
                                                                .addGap(6, 6, 6)))
                                                .addGap(3, 3, 3))
                                        .addGroup(accessRestrictionsPanelLayout.createSequentialGroup()
                                                .addComponent(dialog.allowedIPsLabel)
                                                .addGap(31, 31, 31)
                                                .addComponent(dialog.ipScrollPane)
                                                .addGap(6, 6, 6)))
                                .addGroup(accessRestrictionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(dialog.removeButton)
                                        .addComponent(dialog.addButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(dialog.editButton))
                                .addContainerGap())
        );

        // linkSize gives the Add, Remove and Edit buttons one common width, that of the widest.
        accessRestrictionsPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{dialog.addButton, dialog.editButton, dialog.removeButton});

        accessRestrictionsPanelLayout.setVerticalGroup(
                accessRestrictionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(accessRestrictionsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(accessRestrictionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(dialog.ipScrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addGroup(accessRestrictionsPanelLayout.createSequentialGroup()
                                                .addGroup(accessRestrictionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(dialog.addButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(dialog.allowedIPsLabel))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(dialog.removeButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(dialog.editButton)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(accessRestrictionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(dialog.allowedDomainsLabel)
                                        .addComponent(dialog.domainsScrollPane, GroupLayout.DEFAULT_SIZE, 54, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(dialog.domainNoteLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(dialog.domainHintLabel)
                                .addGap(17, 17, 17))
        );

        // The General tab holds the settings panel at its preferred height above the access
        // restrictions panel, which takes the remaining height.
        final GroupLayout generalPanelLayout = new GroupLayout(dialog.generalPanel);
        dialog.generalPanel.setLayout(generalPanelLayout);
        // Both panels stretch horizontally to the tab's width.
        generalPanelLayout.setHorizontalGroup(
                generalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(generalPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(dialog.accessRestrictionsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(dialog.settingsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        generalPanelLayout.setVerticalGroup(
                generalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(generalPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(dialog.settingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(dialog.accessRestrictionsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );

        dialog.tabbedPane.addTab("General", dialog.generalPanel);

        dialog.inputSettingsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Fields on this tab hold the names of POST variables rather than customer data; the
        // presets below fill them with such names.
        dialog.postVariablesPanel.setBorder(BorderFactory.createTitledBorder("POST Variables"));


        dialog.regNameLabel.setText("Registration Name:");

        dialog.firstNameLabel.setText("First Name:");

        dialog.lastNameLabel.setText("Last Name:");

        dialog.street1Label.setText("Street 1:");

        dialog.emailLabel.setText("E-Mail:");

        dialog.telephoneLabel.setText("Telephone Number:");

        dialog.faxLabel.setText("Fax Number:");

        dialog.regNameField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.regName}"), dialog.regNameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.emailField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.email}"), dialog.emailField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.firstNameField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.firstName}"), dialog.firstNameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.lastNameField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.lastName}"), dialog.lastNameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.telField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.tel}"), dialog.telField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.faxField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.fax}"), dialog.faxField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.street2Label.setText("Street 2:");

        dialog.cityLabel.setText("City:");

        dialog.stateLabel.setText("State:");

        dialog.zipLabel.setText("Zip Code:");

        dialog.countryLabel.setText("Country:");

        dialog.street1Field.setDocument(new FilteredPlainDocument(0)); // NOI18N

        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.street1}"), dialog.street1Field, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.street2Field.setDocument(new FilteredPlainDocument(0)); // NOI18N

        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.street2}"), dialog.street2Field, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.stateField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.state}"), dialog.stateField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.countryField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.country}"), dialog.countryField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.cityField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.city}"), dialog.cityField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.zipField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.zip}"), dialog.zipField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.quantityLabel.setText("Allowed Usage Quantity:");

        dialog.quantityField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        // Quantity is bound as text, so whatever variable name is typed is stored unchanged.
        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.quantity}"), dialog.quantityField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.securityCodeParamLabel.setText("Security Code Parameter:");

        dialog.securityCode2Field.setDocument(new FilteredPlainDocument(0)); // NOI18N

        // securityCode2 names a POST variable, and securityCode2Value, bound further down and
        // labelled as its value, is plain text as well.
        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.securityCode2}"), dialog.securityCode2Field, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.companyLabel.setText("Company:");

        dialog.companyField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.company}"), dialog.companyField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.customFeaturesButton.setText("Custom Features");
        // Custom features are edited on a copy: every property of the bean is copied into a new
        // bean, CustomFeatureDialog edits the copy, and the results are copied back only when it
        // returns 1, so cancelling leaves the bean as it was.
        dialog.customFeaturesButton.addActionListener(new  ActionListener() {
            public final void actionPerformed(ActionEvent evt) {

                ModificationKeyGenerationSettingsBean newSettings = new ModificationKeyGenerationSettingsBean();

                try {
                    // A copy failure is only logged; the custom features dialog still opens with
                    // whatever properties were copied.
                    BeanUtils.copyProperties(newSettings, dialog.settingsBean);
                } catch (IllegalAccessException e) {
                    logger.error("ModificationKeyGenerationSettings102", e);
                } catch (InvocationTargetException e) {
                    logger.error("ModificationKeyGenerationSettings103", e);
                }

                int result = new CustomFeatureDialog(dialog.parentFrame, newSettings).showDialog();

                // Copy the edited features back only when the dialog was confirmed
                if (result == 1) {


                    try {
                        // Copies every property back, not only the features, so the bean receives
                        // the copy taken when the button was pressed together with the edits made
                        // in the custom features dialog.
                        BeanUtils.copyProperties(dialog.settingsBean, newSettings);
                    } catch (IllegalAccessException e) {
                        logger.error("ModificationKeyGenerationSettings104", e);
                    } catch (InvocationTargetException e) {
                        logger.error("ModificationKeyGenerationSettings105", e);
                    }

                }
            }
        });

        dialog.securityCodeValueLabel.setText("Security Code Value:");

        dialog.securityCode2ValueField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.securityCode2Value}"), dialog.securityCode2ValueField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        dialog.dedicatedLicenseLabel.setText("Dedicated License:");

        dialog.dedicatedLicenseField.setDocument(new FilteredPlainDocument(0)); // NOI18N

        // The dedicated license field is bound as text to the dedicatedToLicense property.
        autoBinding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.dedicatedToLicense}"), dialog.dedicatedLicenseField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        final GroupLayout postVariablesPanelLayout = new GroupLayout(dialog.postVariablesPanel);
        dialog.postVariablesPanel.setLayout(postVariablesPanelLayout);
        // Two label-and-field column pairs sit side by side; the quantity and dedicated license
        // row and the security code row below them are set apart by two separators spanning the
        // full width.
        postVariablesPanelLayout.setHorizontalGroup(
                postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(postVariablesPanelLayout.createSequentialGroup()
                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(postVariablesPanelLayout.createSequentialGroup()
                                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(postVariablesPanelLayout.createSequentialGroup()
                                                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addGroup(postVariablesPanelLayout.createSequentialGroup()
                                                                                .addContainerGap()
                                                                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(dialog.securityCodeParamLabel)
                                                                                        .addComponent(dialog.quantityLabel)))
                                                                        .addGroup(postVariablesPanelLayout.createSequentialGroup()
                                                                                .addGap(10, 10, 10)
                                                                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(dialog.regNameLabel)
                                                                                        .addComponent(dialog.firstNameLabel)
                                                                                        .addComponent(dialog.zipLabel)
                                                                                        .addComponent(dialog.cityLabel)
                                                                                        .addComponent(dialog.telephoneLabel)
                                                                                        .addComponent(dialog.street1Label))))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(dialog.securityCode2Field)
                                                                        .addComponent(dialog.quantityField)
                                                                        .addComponent(dialog.firstNameField)
                                                                        .addComponent(dialog.telField)
                                                                        .addComponent(dialog.street1Field)
                                                                        .addComponent(dialog.cityField)
                                                                        .addComponent(dialog.zipField)
                                                                        .addComponent(dialog.companyField)
                                                                        .addComponent(dialog.regNameField, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE)))
                                                        .addGroup(postVariablesPanelLayout.createSequentialGroup()
                                                                .addGap(10, 10, 10)
                                                                .addComponent(dialog.companyLabel)))
                                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(postVariablesPanelLayout.createSequentialGroup()
                                                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addGroup(postVariablesPanelLayout.createSequentialGroup()
                                                                                .addGap(18, 18, 18)
                                                                                .addComponent(dialog.securityCodeValueLabel))
                                                                        .addGroup(postVariablesPanelLayout.createSequentialGroup()
                                                                                .addGap(26, 26, 26)
                                                                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(dialog.countryLabel)
                                                                                        .addComponent(dialog.lastNameLabel)
                                                                                        .addComponent(dialog.emailLabel)
                                                                                        .addComponent(dialog.faxLabel)
                                                                                        .addComponent(dialog.street2Label)
                                                                                        .addComponent(dialog.stateLabel))))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(dialog.customFeaturesButton, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
                                                                        .addComponent(dialog.emailField)
                                                                        .addComponent(dialog.lastNameField)
                                                                        .addComponent(dialog.faxField)
                                                                        .addComponent(dialog.street2Field)
                                                                        .addComponent(dialog.stateField)
                                                                        .addComponent(dialog.securityCode2ValueField)
                                                                        .addComponent(dialog.countryField)))
                                                        .addGroup(postVariablesPanelLayout.createSequentialGroup()
                                                                .addGap(28, 28, 28)
                                                                .addComponent(dialog.dedicatedLicenseLabel)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(dialog.dedicatedLicenseField))))
                                        .addGroup(postVariablesPanelLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addComponent(dialog.topSeparator)
                                                        .addComponent(dialog.bottomSeparator))))
                                .addContainerGap())
        );
        // Rows run top to bottom: name and email, first and last name, phone and fax, street 1 and
        // 2, city and state, zip and country, company with the custom features button, then the
        // two separated rows.
        postVariablesPanelLayout.setVerticalGroup(
                postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(postVariablesPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(dialog.regNameLabel)
                                        .addComponent(dialog.emailLabel)
                                        .addComponent(dialog.regNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(dialog.emailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(dialog.firstNameLabel)
                                        .addComponent(dialog.firstNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(dialog.lastNameLabel)
                                        .addComponent(dialog.lastNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(dialog.telephoneLabel)
                                        .addComponent(dialog.telField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(dialog.faxLabel)
                                        .addComponent(dialog.faxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(dialog.street1Label)
                                        .addComponent(dialog.street2Label)
                                        .addComponent(dialog.street1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(dialog.street2Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(dialog.cityLabel)
                                        .addComponent(dialog.stateLabel)
                                        .addComponent(dialog.stateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(dialog.cityField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(dialog.zipLabel)
                                        .addComponent(dialog.countryLabel)
                                        .addComponent(dialog.countryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(dialog.zipField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(dialog.companyLabel)
                                        .addComponent(dialog.companyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(dialog.customFeaturesButton))
                                .addGap(15, 15, 15)
                                .addComponent(dialog.topSeparator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(dialog.quantityLabel)
                                        .addComponent(dialog.quantityField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(dialog.dedicatedLicenseLabel)
                                        .addComponent(dialog.dedicatedLicenseField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(dialog.bottomSeparator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(postVariablesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(dialog.securityCodeParamLabel)
                                        .addComponent(dialog.securityCode2Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(dialog.securityCodeValueLabel)
                                        .addComponent(dialog.securityCode2ValueField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(16, Short.MAX_VALUE))
        );
        // The input tab only pads the POST variables panel and lets it fill the tab.
        final GroupLayout inputSettingsPanelLayout = new GroupLayout(dialog.inputSettingsPanel);
        dialog.inputSettingsPanel.setLayout(inputSettingsPanelLayout);
        inputSettingsPanelLayout.setHorizontalGroup(
                inputSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(inputSettingsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(dialog.postVariablesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        inputSettingsPanelLayout.setVerticalGroup(
                inputSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(inputSettingsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(dialog.postVariablesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );

        dialog.tabbedPane.addTab("Input Settings ", dialog.inputSettingsPanel);

        dialog.predefinedLabel.setText("Predefined:");

        // Font style 0 is plain, at size 11.
        dialog.presetCombo.setFont(new Font("Monospaced", 0, 11)); // NOI18N
        // The position of each entry matters: the Load handler picks its mapping by selected
        // index, and index 0 is a placeholder that loads nothing. Reordering or inserting entries
        // changes which mapping each name loads.
        dialog.presetCombo.setModel(new DefaultComboBoxModel(new String[]{"Select", "Share-it", "RegNow", "SWREG", "FastSpring", "Avangate", "PayPro Global"}));

        // Preset values are set on the bean through its setters, not through the fields.
        dialog.loadButton.setText("Load");
        dialog.loadButton.addActionListener(new  ActionListener() {
            public final void actionPerformed(ActionEvent evt) {


                int index = dialog.presetCombo.getSelectedIndex();

                // Any real preset first clears everything except the descriptive name, security
                // code and settings ID, which are saved before clearFields and written back to the
                // bean after it.
                if (index > 0) {

                    String settingsName   = dialog.settingsBean.getSettingsName();
                    int    securityCode1  = dialog.settingsBean.getSecurityCode1();
                    long   idSettings     = dialog.settingsBean.getSettingsID();

                    // clearFields also empties the subnet list, resets domains to "*" and nulls
                    // both custom feature sets, so a preset starts from empty settings apart from
                    // the three kept values.
                    dialog.clearFields();

                    dialog.settingsBean.setSettingsName(settingsName);
                    dialog.settingsBean.setSecurityCode1(securityCode1);
                    dialog.settingsBean.setSettingsID(idSettings);

                }


                // Index 1 sets twelve variable names, leaving Street 2 and State empty, and
                // replaces the subnet list with three fixed /24 subnets.
                if (index == 1) {  //Share-it



                    dialog.settingsBean.setRegName("REG_NAME");
                    dialog.settingsBean.setFirstName("FIRSTNAME");
                    dialog.settingsBean.setLastName("LASTNAME");
                    dialog.settingsBean.setCompany("COMPANY");
                    dialog.settingsBean.setEmail("EMAIL");
                    dialog.settingsBean.setTel("PHONE");
                    dialog.settingsBean.setFax("FAX");
                    dialog.settingsBean.setStreet1("STREET");
                    dialog.settingsBean.setCity("CITY");
                    dialog.settingsBean.setZip("ZIP");
                    dialog.settingsBean.setCountry("COUNTRY");
                    dialog.settingsBean.setQuantity("QUANTITY");

                    // Inclusive host count makes the SubnetInfo count the network and broadcast
                    // addresses too, the same setting used when subnets are loaded from the bean.
                    SubnetUtils utils1 =  new SubnetUtils("208.79.249.0/24");
                    utils1.setInclusiveHostCount(true);

                    SubnetInfo info1 = utils1.getInfo();


                    SubnetUtils utils2 =  new SubnetUtils("208.79.250.0/24");
                    utils2.setInclusiveHostCount(true);
                    SubnetInfo info2 = utils2.getInfo();


                    SubnetUtils utils3 =  new SubnetUtils("208.82.172.0/24");
                    utils3.setInclusiveHostCount(true);
                    SubnetInfo info3 = utils3.getInfo();

                    // Clearing first keeps the preset list from stacking on earlier entries,
                    // although clearFields above has already emptied it.
                    dialog.allowedSubnets.clear();
                    dialog.allowedSubnets.add(info1);
                    dialog.allowedSubnets.add(info2);
                    dialog.allowedSubnets.add(info3);

                    // Writes the three CIDR signatures to the bean as one semicolon-joined string
                    // and refreshes the list.
                    dialog.saveAllowedIPs();



                } else if (index == 6) { //PayPro Global


                    // Index 6 maps eleven fields, leaving Street 2, State and Fax empty, and sets
                    // no subnets, so the list stays empty after clearFields.
                    dialog.settingsBean.setRegName("CUSTOMER_NAME");

                    dialog.settingsBean.setFirstName("CUSTOMER_FIRST_NAME");
                    dialog.settingsBean.setLastName("CUSTOMER_LAST_NAME");
                    dialog.settingsBean.setCompany("COMPANY_NAME");
                    dialog.settingsBean.setEmail("CUSTOMER_EMAIL");
                    dialog.settingsBean.setTel("CUSTOMER_PHONE");
                    dialog.settingsBean.setStreet1("CUSTOMER_STREET_ADDRESS");
                    dialog.settingsBean.setCity("CUSTOMER_CITY");
                    dialog.settingsBean.setZip("CUSTOMER_ZIPCODE");
                    dialog.settingsBean.setCountry("CUSTOMER_COUNTRY");
                    dialog.settingsBean.setQuantity("QUANTITY");

                 } else if (index == 3) { //SWREG

                    // Index 3 maps eleven fields, including both streets, but no registration
                    // name, state or fax, and sets no subnets.
                    dialog.settingsBean.setQuantity("qty");
                    dialog.settingsBean.setFirstName("d_initals");
                    dialog.settingsBean.setLastName("d_name");
                    dialog.settingsBean.setStreet1("d_add1");
                    dialog.settingsBean.setStreet2("d_add2");
                    dialog.settingsBean.setCity("d_add3");
                    dialog.settingsBean.setZip("d_add5");
                    dialog.settingsBean.setCountry("d_add6");
                    dialog.settingsBean.setCompany("d_co_name");
                    dialog.settingsBean.setEmail("email");
                    dialog.settingsBean.setTel("phone");

                } else if (index == 2) { //RegNow

                    // Index 2 maps twelve fields, every address and contact field except State and
                    // Fax, and sets no subnets.
                    dialog.settingsBean.setQuantity("quantity");
                    dialog.settingsBean.setFirstName("first_name");
                    dialog.settingsBean.setLastName("last_name");
                    dialog.settingsBean.setRegName("name");
                    dialog.settingsBean.setCompany("company");
                    dialog.settingsBean.setStreet1("addr1");
                    dialog.settingsBean.setStreet2("addr2");
                    dialog.settingsBean.setCity("city");
                    dialog.settingsBean.setZip("zip");
                    dialog.settingsBean.setCountry("country");
                    dialog.settingsBean.setTel("phone");
                    dialog.settingsBean.setEmail("email");


                } else if (index == 4) { //Fast Spring

                    // Index 4 maps only five fields, with first name and registration name both
                    // read from the same variable.
                    dialog.settingsBean.setQuantity("quantity");
                    dialog.settingsBean.setFirstName("name");
                    dialog.settingsBean.setRegName("name");
                    dialog.settingsBean.setCompany("company");
                    dialog.settingsBean.setEmail("email");



                } else if (index == 5) { //Avangate

                    // Index 5 maps eight fields, with no registration name, streets, state, phone
                    // or fax, and replaces the list with four fixed subnets of different prefix
                    // lengths.
                    dialog.settingsBean.setQuantity("QUANTITY");
                    dialog.settingsBean.setFirstName("FIRSTNAME");
                    dialog.settingsBean.setLastName("LASTNAME");
                    dialog.settingsBean.setCompany("COMPANY");
                    dialog.settingsBean.setEmail("EMAIL");

                    dialog.settingsBean.setCity("CITY");
                    dialog.settingsBean.setZip("ZIPCODE");
                    dialog.settingsBean.setCountry("COUNTRY");

                    SubnetUtils utils1 =  new SubnetUtils("5.35.210.128/25");
                    SubnetUtils utils2 =  new SubnetUtils("85.17.14.128/27");
                    SubnetUtils utils3 =  new SubnetUtils("91.220.121.0/25");
                    SubnetUtils utils4 =  new SubnetUtils("184.106.7.192/29");

                    // Each SubnetUtils gets inclusive host count before getInfo, matching the
                    // other places in this class that build SubnetInfo.
                    utils1.setInclusiveHostCount(true);
                    utils2.setInclusiveHostCount(true);
                    utils3.setInclusiveHostCount(true);
                    utils4.setInclusiveHostCount(true);

                    SubnetInfo info1 = utils1.getInfo();
                    SubnetInfo info2 = utils2.getInfo();
                    SubnetInfo info3 = utils3.getInfo();
                    SubnetInfo info4 = utils4.getInfo();
                    dialog.allowedSubnets.clear();
                    dialog.allowedSubnets.add(info1);
                    dialog.allowedSubnets.add(info2);
                    dialog.allowedSubnets.add(info3);
                    dialog.allowedSubnets.add(info4);

                    // Stores the four signatures in list order.
                    dialog.saveAllowedIPs();

                }
            }
        });

        dialog.clearButton.setText("Clear");
        dialog.clearButton.addActionListener(new  ActionListener() {
            public final void actionPerformed(ActionEvent evt) {

                // Clear resets everything, including the descriptive name and security code that
                // Load keeps, so Save then fails until both are filled in again.
                dialog.clearFields();
            }
        });

        // The bottom row has the preset controls on the left and Save and Cancel pushed to the
        // right by a stretchable gap, with the tabs above.
        final GroupLayout layout = new GroupLayout(dialog.getContentPane());
        dialog.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(dialog.tabbedPane)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(dialog.predefinedLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(dialog.presetCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(dialog.loadButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(dialog.clearButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(dialog.saveButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(dialog.cancelButton)))
                                .addContainerGap())
        );

        // Cancel, Clear, Load and Save share one width here and, further down, one height.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{dialog.cancelButton, dialog.clearButton, dialog.loadButton, dialog.saveButton});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(dialog.tabbedPane)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(dialog.predefinedLabel)
                                                .addComponent(dialog.presetCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(dialog.loadButton)
                                                .addComponent(dialog.clearButton))
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(dialog.saveButton)
                                                .addComponent(dialog.cancelButton)))
                                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{dialog.cancelButton, dialog.clearButton, dialog.loadButton, dialog.saveButton});

        // Activates all bindings at once; since the bean is the source of each one, every bound
        // field now takes its value from the bean.
        bindingGroup.bind();

        // Sizes the dialog to its laid-out contents; this comes before setLocationRelativeTo so
        // the centring uses the final size.
        pack();

        // Every text input gets the same shared mouse listener from the main frame, the security
        // code field included; the combo box and the subnet list do not.
        settingsNameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        securityCode1Field.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        regNameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        emailField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        firstNameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        lastNameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        telField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        faxField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        street1Field.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        street2Field.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        cityField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        stateField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        zipField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        countryField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        companyField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        dedicatedLicenseField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        quantityField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        securityCode2Field.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        securityCode2ValueField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        domainsArea.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

        // The model is attached before loadAllowedIPs fills it, so loaded subnets appear in the
        // list at once.
        dialog.subnetList.setModel(subnetListModel);

        // Runs once, on a still-empty allowedSubnets, since loadAllowedIPs appends rather than
        // replaces.
        loadAllowedIPs();

        setLocationRelativeTo(parent);

        // Enter in a text field triggers Save with its validation, unless the focused component
        // consumes Enter itself, as the domains text pane does for new lines.
        getRootPane().setDefaultButton(dialog.saveButton);

        // A null or empty allowedDomains becomes "*" after the bindings are active, so the bean
        // holds "*" even if the user never looks at the domains field.
        if (dialog.settingsBean.getAllowedDomains() == null || dialog.settingsBean.getAllowedDomains().isEmpty()) {

            dialog.settingsBean.setAllowedDomains("*");
        }

    }

    /**
     * Resets the form through its fields, so each change flows into the bean through its binding;
     * the custom features have no field and are nulled on the bean directly.
     */
    private void clearFields() {

        settingsNameField.setText("");
        // "0" is a valid number for the formatter, but at one character it fails the
        // eight-character check on Save.
        securityCode1Field.setText("0");

        // Subnets are cleared through the working list and saveAllowedIPs, which writes an empty
        // allowedIPs string to the bean.
        allowedSubnets.clear();
        saveAllowedIPs();

        regNameField.setText("");
        emailField.setText("");
        firstNameField.setText("");
        lastNameField.setText("");
        telField.setText("");
        faxField.setText("");
        street1Field.setText("");
        street2Field.setText("");
        cityField.setText("");
        stateField.setText("");
        zipField.setText("");
        countryField.setText("");
        companyField.setText("");
        quantityField.setText("");
        securityCode2Field.setText("");
        securityCode2ValueField.setText("");

        settingsBean.setSignedCustomFeatures(null);
        settingsBean.setUnsignedCustomFeatures(null);

        // Matches the default the constructor sets for empty domains.
        domainsArea.setText("*");

    }

    /**
     * Blocks while the modal dialog is shown; returns 1 only after a successful Save, while
     * Cancel, Escape and the close button give 0.
     */
    public final int showDialog() {
        setVisible(true);
        return dialogResult;
    }

    /**
     * Called by Swing while the JDialog constructor runs; it returns a fresh root pane with Escape
     * handling added.
     */
    @Override
    protected final JRootPane createRootPane() {

        ActionListener escapeAction = new ActionListener() {
            public final void actionPerformed(ActionEvent e) {

                // Escape disposes without setting dialogResult, so it acts like Cancel.
                dispose();
            }
        };

        JRootPane rootPane = new JRootPane();
        // WHEN_IN_FOCUSED_WINDOW lets Escape work whichever component in the dialog holds focus.
        rootPane.registerKeyboardAction(escapeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Parses the bean's allowedIPs string, CIDR signatures separated by semicolons, into
     * SubnetInfo objects appended to allowedSubnets, then mirrors that list into the model. A null
     * or empty string leaves both untouched.
     */
    private void loadAllowedIPs() {

        final String allowedIPs = settingsBean.getAllowedIPs();

        if (allowedIPs != null && allowedIPs.length() > 0) {

            // StringUtils.split treats adjacent separators as one and drops empty tokens, so
            // "a;;b" or a trailing ";" yields only the real entries.
            String[] cidrStrings = StringUtils.split(allowedIPs, ";");

            for (int i = 0; i < cidrStrings.length; i++) {

                // A malformed entry makes the SubnetUtils constructor throw
                // IllegalArgumentException, which is not caught here, so construction of the
                // dialog ends with that exception.
                SubnetUtils utils = new SubnetUtils(cidrStrings[i]);

                // Set before getInfo so host counts include the network and broadcast addresses,
                // as for subnets built elsewhere in this class.
                utils.setInclusiveHostCount(true);

                allowedSubnets.add(utils.getInfo());
            }

            // The model is cleared before refilling from position 0 so its indexes match
            // allowedSubnets.
            subnetListModel.removeAllElements();

            for (int i = 0; i < allowedSubnets.size(); i++) {

                // The model holds the SubnetInfo objects themselves; the list's default renderer
                // shows each through its toString.
                subnetListModel.add(i, allowedSubnets.get(i));
            }

        }

    }

    /**
     * Serialises allowedSubnets into the bean's allowedIPs and rebuilds the list model; every
     * change to the subnet list goes through here. The string uses the format loadAllowedIPs
     * reads, so a save followed by a load keeps the same entries in the same order.
     */
    private void saveAllowedIPs() {

        String cidrStrings = "";

        for (int i = 0; i < allowedSubnets.size(); i++) {

            SubnetInfo subnet = allowedSubnets.get(i);

            // The first entry is taken alone and later ones get a ";" prefix, so three subnets
            // give "A;B;C" with no leading or trailing separator; an empty list leaves "" as the
            // bean's allowedIPs.
            if (cidrStrings.length() == 0) {

                // getCidrSignature gives the subnet in the address/prefix form that SubnetUtils
                // parses back in loadAllowedIPs.
                cidrStrings = subnet.getCidrSignature();

            } else {

                cidrStrings = cidrStrings + ";" + subnet.getCidrSignature();
            }
        }

        // Written on every change, so the bean already holds the new list even if the dialog is
        // later cancelled.
        settingsBean.setAllowedIPs(cidrStrings);

        // Rebuilt wholesale rather than patched, which keeps list rows and allowedSubnets in the
        // same order after add, remove and edit.
        subnetListModel.removeAllElements();

        for (int i = 0; i < allowedSubnets.size(); i++) {

            subnetListModel.add(i, allowedSubnets.get(i));
        }

    }


    /**
     * Target of every GUIBean binding path, resolved as a bean property of the dialog; callers
     * also use it to read the edited bean. Renaming it would break those EL paths at run time,
     * with no compile error.
     */
    public final ModificationKeyGenerationSettingsBean getGUIBean() {
        return settingsBean;
    }

}
