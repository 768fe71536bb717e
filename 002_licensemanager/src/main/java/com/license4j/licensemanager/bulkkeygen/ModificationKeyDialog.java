/*
 * Drives a modal wizard that fills in a modification key (mode 8) or a modification key template
 * (mode 9) for one product, writing the user's choices into the bean the caller supplies. The
 * constructor decides which cards of a CardLayout take part, restores earlier values from the bean
 * and parses its semicolon-delimited custom feature strings into a sorted working list; Beans
 * Binding links most text fields to bean properties through getBean, getBean2 and getBean3. Period
 * actions, key type and custom features are not bound: goToNextStep encodes the first two into the
 * bean when their step is left, and saveCustomFeatures serializes the list after each add, edit or
 * remove. Next checks the step being left before advancing, Previous steps back unchecked, and in
 * mode 8 Finish first runs the checks of the steps not yet passed. showDialog blocks until
 * disposal and returns 0 after cancel, Escape or closing, 1 on finish, or 2 on finish with a
 * special key chosen.
 */
package com.license4j.licensemanager.bulkkeygen;

import com.license4j.ExcelExporter;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.CustomFeatureModification;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ModificationKeyBeanInterface;
import com.license4j.licensemanager.beans.ModificationKeyTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.FilteredPlainDocument;

import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.text.NumberFormatter;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public final class ModificationKeyDialog extends javax.swing.JDialog {

    /**
     * The root logger receives failures from BeanUtils property copies and from reading the
     * product key pair; each call site logs under its own fixed label, and a failed copy is only
     * logged, so the dialog carries on with whatever values the target already had.
     */
    private static final Logger LOGGER = Logger.getRootLogger();

    /**
     * Value handed back by showDialog; it starts at 0 and only the Finish handler sets it to 1 or
     * 2, so cancelling, pressing Escape or closing the window all report 0.
     */
    private int result;
    /**
     * Product being worked on: its templates fill the template box and guard against duplicate
     * template names, its modification keys guard against duplicate special keys, and its key pair
     * is checked before a secure key type is accepted.
     */
    private ProductBean product;
    /**
     * Object that receives every edit. In mode 8 it must be a ModificationKeyBean and in mode 9 a
     * ModificationKeyTemplateBean, because getBean2, getBean3, the constructor and the summary
     * cast it without a type check.
     */
    private ModificationKeyBeanInterface bean;
    /**
     * Assigned only in mode 8, to the same reference as bean; the template box reads it as the
     * copy source when the selection returns to index 0.
     */
    private ModificationKeyBean keyBean;
    /**
     * CardLayout of cardPanel; next and previous move one card at a time, so step must change by
     * exactly one alongside each call to keep the counter and the visible card in line.
     */
    private CardLayout cardLayout;
    /**
     * Plain and bold fonts share the family and size of step1Label so that moving the highlight
     * between step labels changes only the weight.
     */
    private java.awt.Font plainFont;
    private java.awt.Font boldFont;
    /**
     * One-based number of the current step within the active card sequence: 1 to 6 in mode 8 and 1
     * to 5 in mode 9. goToNextStep and the Previous handler change it by one, and its value picks
     * which checks goToNextStep runs and which step label is bold.
     */
    private int step;
    /**
     * Step labels indexed by step number; slot 0 holds a throwaway label so that
     * stepLabels.get(step) is the label for that step and get(step - 1) or get(step + 1) stays in
     * range at both ends.
     */
    private ArrayList<javax.swing.JLabel> stepLabels;
    /**
     * Loaded from ClientOptionsBean.getInstance() when the window first opens, not in the
     * constructor.
     */
    private ClientOptionsBean clientOptions;
    /**
     * Set by goToNextStep when a check on the periods, key type or dedicated license ID fails; the
     * Finish handler clears it before its step loop and reads it to stop advancing and keep the
     * dialog open.
     */
    private boolean validationFailed = false;
    /**
     * 8 for a modification key, 9 for a template, as documented on the constructor; it decides the
     * card sequence, which checks run at which step, what getBean2 and getBean3 return and which
     * summary is built.
     */
    private int mode;
    /**
     * Working list of custom feature changes and the source for saveCustomFeatures; the list model
     * shown to the user is rebuilt from it in sorted order.
     */
    private List<CustomFeatureModification> customFeatures;
    /**
     * Display copy of customFeatures for customFeatureList, refilled from the sorted list after
     * each change rather than edited in place.
     */
    private DefaultListModel customFeatureModel;
    /**
     * Shared by validityPeriodField and maintenancePeriodField: whole numbers 0 to 99999 with no
     * grouping separators, so the text parses with Integer.parseInt in goToNextStep. Toggling its
     * allowsInvalid flag affects both fields at once.
     */
    private NumberFormatter periodFormatter;
    private NumberFormatter quantityFormatter;
    /**
     * Owner frame, also used as the parent for most error messages so they centre on it rather
     * than on this dialog.
     */
    private final Frame owner;

    /**
     * @param owner this dialog's owner
     * @param product the selected product
     * @param bean the modification key bean
     * @param mode 8 to generate a modification key, 9 to create a modification
     * key template
     * @param loadExisting whether to load the bean's current values into the
     * fields
     */
    public ModificationKeyDialog(Frame owner, ProductBean product, ModificationKeyBeanInterface bean, int mode,
            boolean loadExisting) {
        // Modal, so showDialog's setVisible(true) blocks until dispose. JDialog's constructor
        // calls createRootPane before this class's own fields are assigned.
        super(owner, true);
        this.owner = owner;
        this.mode = mode;
        // Both formatters must exist before initComponents, which passes them to the
        // JFormattedTextField constructors; built afterwards, the fields would be constructed with
        // a null formatter.
        this.periodFormatter = new NumberFormatter(new DecimalFormat("#####"));
        this.periodFormatter.setMinimum(0);
        this.periodFormatter.setMaximum(99999);
        // With invalid edits refused, a keystroke that would yield a non-number or a value past
        // 99999 is rejected as typed; for example a sixth digit turning 10000 into 100000 does not
        // appear.
        this.periodFormatter.setAllowsInvalid(false);

        this.quantityFormatter = new NumberFormatter(new DecimalFormat("######"));
        // Minimum 1 matches the (1-999999) hint shown beside the quantity field.
        this.quantityFormatter.setMinimum(1);
        this.quantityFormatter.setMaximum(999999);
        this.quantityFormatter.setAllowsInvalid(false);
        // product and bean are set before initComponents because its closing bindingGroup.bind()
        // reads them through getBean, getBean2 and getBean3, and mode is set earlier still because
        // those getters branch on it.
        this.product = product;
        this.bean = bean;
        initComponents();
        // Each editable text component, plus the summary pane, gets the main frame's shared
        // textContextMenu mouse listener.
        templateNameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        fullNameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        registerToField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        companyField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        emailField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        streetField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        telephoneField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        cityField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        faxField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        zipCodeField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        countryField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        quantityField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        dedicatedLicenseIdField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        keyValidityField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        validityPeriodField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        maintenancePeriodField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        validProductEditionField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        validProductVersionField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        summaryPane.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        specialKeyField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

        // Wizard starts on its first card; the step-1 label is made bold further down once the
        // label list exists.
        this.step = 1;
        // Taken after initComponents, which installs a new CardLayout on cardPanel and adds the
        // seven cards in order.
        this.cardLayout = (CardLayout) cardPanel.getLayout();

        // Any mode other than 8 or 9 keeps all seven cards in the rotation and leaves the step
        // labels blank.
        switch (mode) {
            case 9:
                // Mode 9 disables the controls bound to bean2 (dedicated ID here, quantity and
                // special key below), since getBean2 then returns a new ModificationKeyBean on
                // every call and anything typed there would not reach bean.
                dedicatedLicenseIdField.setEnabled(false);
                step1Label.setText("1. Template Information");
                step2Label.setText("2. Key Features");
                step3Label.setText("3. License Text Features");
                step4Label.setText("4. Custom Features");
                step5Label.setText("5. Finish Information");
                this.setTitle("Generate New Modification Key Template");
                // Removing the load-template and user-information cards leaves five in order:
                // template name, key features, license text, custom features and finish, which
                // lines up with the five labels set above.
                this.cardPanel.remove(loadTemplateCard);
                quantityField.setEnabled(false);
                specialKeyButton.setEnabled(false);
                this.cardPanel.remove(userInfoCard);
                break;
            case 8:
                step1Label.setText("1. Load Template");
                step2Label.setText("2. User Information");
                step3Label.setText("3. Key Features");
                step4Label.setText("4. License Text Features");
                step5Label.setText("5. Custom Features");
                step6Label.setText("6. Finish Information");
                this.setTitle("Generate New Modification Key");

                // Template choices: index 0 is a placeholder and templates follow from index 1, so
                // the template box listener can treat index 0 as reset and cast any other
                // selection to a template bean. With no templates the model holds only an
                // explanatory string.
                DefaultComboBoxModel model = new DefaultComboBoxModel();
                Collection templates;
                if ((templates = product.getModificationKeyTemplates()) != null && !templates.isEmpty()) {
                    model.addElement("Select a template");
                    Iterator iter = templates.iterator();
                    Object object;
                    while (iter.hasNext()) {
                        object = iter.next();
                        model.addElement(object);
                    }
                } else {
                    model.addElement("Product does not have a modification key template");
                }

                templateBox.setModel(model);
                // Taking the template-name card out of the layout's card list means next and
                // previous walk six cards: load template, user information, key features, license
                // text, custom features, finish.
                cardLayout.removeLayoutComponent(templateInfoCard);
                cardLayout.show(cardPanel, loadTemplateCard.getName());

                this.keyBean = (ModificationKeyBean) bean;
                break;
            default:
                break;
        }

        // Restores the controls the bindings mostly do not cover. It runs after
        // bindingGroup.bind() inside initComponents, so values set here win over the binding
        // defaults, and it also runs when loadExisting is false but the bean already carries a key
        // type above 0.
        if (loadExisting || bean.getSelectedKeyType() > 0) {
            // Stored periods carry the action as a prefix, the reverse of goToNextStep's encoding.
            // "++" is tested before "+" because "++30" also starts with "+": "++30" selects index
            // 2 with 30, "+30" index 1, "-30" index 3, and a bare "30" index 4 (Replace). Moving
            // off index 0 fires the combo's listener, which enables the period field.
            if (bean.getValidityPeriod() != null && bean.getValidityPeriod().length() > 0) {
                if (bean.getValidityPeriod().startsWith("++")) {
                    this.validityActionBox.setSelectedIndex(2);
                    this.validityPeriodField.setText(bean.getValidityPeriod().substring(2));
                } else if (bean.getValidityPeriod().startsWith("+")) {
                    this.validityActionBox.setSelectedIndex(1);
                    this.validityPeriodField.setText(bean.getValidityPeriod().substring(1));
                } else if (bean.getValidityPeriod().startsWith("-")) {
                    this.validityActionBox.setSelectedIndex(3);
                    this.validityPeriodField.setText(bean.getValidityPeriod().substring(1));
                } else {
                    this.validityActionBox.setSelectedIndex(4);
                    this.validityPeriodField.setText(bean.getValidityPeriod());
                }
            }

            // Maintenance period uses the same prefix rules as the validity period above.
            if (bean.getMaintenancePeriod() != null && bean.getMaintenancePeriod().length() > 0) {
                if (bean.getMaintenancePeriod().startsWith("++")) {
                    this.maintenanceActionBox.setSelectedIndex(2);
                    this.maintenancePeriodField.setText(bean.getMaintenancePeriod().substring(2));
                } else if (bean.getMaintenancePeriod().startsWith("+")) {
                    this.maintenanceActionBox.setSelectedIndex(1);
                    this.maintenancePeriodField.setText(bean.getMaintenancePeriod().substring(1));
                } else if (bean.getMaintenancePeriod().startsWith("-")) {
                    this.maintenanceActionBox.setSelectedIndex(3);
                    this.maintenancePeriodField.setText(bean.getMaintenancePeriod().substring(1));
                } else {
                    this.maintenanceActionBox.setSelectedIndex(4);
                    this.maintenancePeriodField.setText(bean.getMaintenancePeriod());
                }
            }

            // Key type codes: 4 basic, 5 secure, 9 special; any other value leaves every radio
            // unselected, and goToNextStep then refuses to leave the key features step.
            if (bean.getSelectedKeyType() == 4) {
                this.basicKeyButton.setSelected(true);
            } else if (bean.getSelectedKeyType() == 5) {
                this.secureKeyButton.setSelected(true);
            } else if (bean.getSelectedKeyType() == 9) {
                this.specialKeyButton.setSelected(true);
                // Only a ModificationKeyBean has a license string; for a template the special key
                // field stays as the binding left it.
                if (bean instanceof ModificationKeyBean) {
                    this.specialKeyField.setText(((ModificationKeyBean) bean).getLicenseString());
                }
            }

            // "SET NULL" in any case ticks the check box, whose listener rewrites the field as
            // exactly "SET NULL" and disables it. Unticking an already unticked box fires no
            // event, so the field keeps its bound text.
            if (bean.getValidProductEdition() != null && bean.getValidProductEdition().compareToIgnoreCase("SET NULL") == 0) {
                this.setNullEditionBox.setSelected(true);
            } else {
                this.setNullEditionBox.setSelected(false);
            }

            if (bean.getValidProductVersion() != null && bean.getValidProductVersion().compareToIgnoreCase("SET NULL") == 0) {
                this.setNullVersionBox.setSelected(true);
            } else {
                this.setNullVersionBox.setSelected(false);
            }
        }

        // Built from step1Label after initComponents so the label's look-and-feel font is
        // available to copy.
        this.plainFont = new java.awt.Font(step1Label.getFont().getName(),
                java.awt.Font.PLAIN, step1Label.getFont().getSize());
        this.boldFont = new java.awt.Font(step1Label.getFont().getName(),
                java.awt.Font.BOLD, step1Label.getFont().getSize());
        this.stepLabels = new ArrayList<>();
        this.stepLabels.add(new JLabel());
        this.stepLabels.add(step1Label);
        this.stepLabels.add(step2Label);
        this.stepLabels.add(step3Label);
        this.stepLabels.add(step4Label);
        this.stepLabels.add(step5Label);
        // step7Label to step9Label are laid out but never added here, so no step above 6 can be
        // highlighted.
        this.stepLabels.add(step6Label);

        // Step 1 starts bold; goToNextStep and Previous move the bold font from then on.
        this.stepLabels.get(1).setFont(boldFont);
        // Centred only after initComponents has called setBounds, so the final size is used.
        this.setLocationRelativeTo(owner);
        // The bean's custom feature strings are parsed into customFeatures, signed first, then
        // unsigned.
        this.customFeatures = new ArrayList<>();
        this.customFeatureModel = new DefaultListModel();
        if (bean.getSignedCustomFeatures() != null) {
            // Each ';'-separated token is an optional '+' or '-' action followed by name=value.
            // For ";+color=red;-size=null;" the tokens are "+color=red" (action "+", name color,
            // value red) and "-size=null" (action "-", value the text null). StringTokenizer skips
            // empty tokens, so the leading and trailing ';' written by saveCustomFeatures add
            // nothing.
            StringTokenizer customFeatureTokenizer = new StringTokenizer(bean.getSignedCustomFeatures(), ";");
            while (customFeatureTokenizer.hasMoreElements()) {
                String feature = customFeatureTokenizer.nextToken();
                String[] data;
                String action = "";
                if (feature.startsWith("+")) {
                    action = "+";
                    feature = feature.substring(1, feature.length());
                } else if (feature.startsWith("-")) {
                    action = "-";
                    feature = feature.substring(1, feature.length());
                }

                // Only an exact name=value pair keeps a value: "size" splits into one part and
                // "a=b=c" into three, and both get a null value with data[0] as the name.
                if ((data = feature.split("=")).length == 2) {
                    // Signed entries pass true, false for the two flags and unsigned ones false,
                    // true; saveCustomFeatures later splits them by isSigned().
                    customFeatures.add(new CustomFeatureModification(data[0], data[1], true, false, action));
                } else {
                    customFeatures.add(new CustomFeatureModification(data[0], null, true, false, action));
                }
            }
        }

        if (bean.getUnsignedCustomFeatures() != null) {
            // Same parsing as above, for the unsigned string.
            StringTokenizer customFeatureTokenizer = new StringTokenizer(bean.getUnsignedCustomFeatures(), ";");
            while (customFeatureTokenizer.hasMoreElements()) {
                String feature = customFeatureTokenizer.nextToken();
                String[] data;
                String action = "";
                if (feature.startsWith("+")) {
                    action = "+";
                    feature = feature.substring(1, feature.length());
                } else if (feature.startsWith("-")) {
                    action = "-";
                    feature = feature.substring(1, feature.length());
                }

                if ((data = feature.split("=")).length == 2) {
                    customFeatures.add(new CustomFeatureModification(data[0], data[1], false, true, action));
                } else {
                    customFeatures.add(new CustomFeatureModification(data[0], null, false, true, action));
                }
            }
        }

        // Sorting uses CustomFeatureModification's natural order, and the model is filled in that
        // order so model position i matches customFeatures index i.
        Collections.sort(customFeatures);
        for (int i = 0; i < customFeatures.size(); i++) {
            customFeatureModel.add(i, customFeatures.get(i));
        }
        customFeatureList.setModel(customFeatureModel);
    }

    /**
     * Blocks until the modal dialog is disposed by Finish, Cancel, Escape or the close box, then
     * returns result: 0, 1 or 2.
     */
    public final int showDialog() {
        this.setVisible(true);
        return result;
    }

    @Override
    protected final JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * @return This dialog's ModificationKeyBeanInterface
     */
    public final ModificationKeyBeanInterface getBean() {
        return bean;
    }

    /**
     * @return This dialog's ModificationKeyBean
     */
    public final ModificationKeyBean getBean2() {
        // Backs the "${bean2.…}" bindings for user, quantity, dedicated ID and special key fields.
        // Outside mode 8 it returns a new empty bean on each call, so values written through it
        // are not kept.
        if (mode == 8) {
            return (ModificationKeyBean) bean;
        } else {
            return new ModificationKeyBean();
        }
    }

    /**
     * @return This dialog's ModificationKeyTemplateBean
     */
    public final ModificationKeyTemplateBean getBean3() {
        // Backs the "${bean3.templateName}" binding and the Finish duplicate-name check; outside
        // mode 9 it returns a new empty template bean on each call.
        if (mode == 9) {
            return (ModificationKeyTemplateBean) bean;
        } else {
            return new ModificationKeyTemplateBean();
        }
    }

    /**
     * Serializes customFeatures into the bean's two feature strings, then rebuilds the sorted list
     * model; called after each add, edit, remove and template reset so the bean follows the list.
     */
    private void saveCustomFeatures() {
        // Both strings start with ';' and each entry ends with one, so an empty list yields ";"
        // and two signed entries yield ";+color=red;size=null;".
        String signedCustomFeatures = ";";
        String unsignedCustomFeatures = ";";
        CustomFeatureModification featureModification;
        for (int i = 0; i < customFeatures.size(); i++) {
            featureModification = customFeatures.get(i);
            if (featureModification.isSigned()) {
                // Format is action, name, '=', value; a null value is concatenated as the text
                // null, for example "-size=null", which the summary then shows as an empty value.
                signedCustomFeatures += featureModification.getAction() + featureModification.getName() + "=" + featureModification.getValue() + ";";
            } else {
                unsignedCustomFeatures += featureModification.getAction() + featureModification.getName() + "=" + featureModification.getValue() + ";";
            }
        }

        bean.setSignedCustomFeatures(signedCustomFeatures);
        bean.setUnsignedCustomFeatures(unsignedCustomFeatures);
        // Cleared before refilling because add(i, …) inserts by index; entries left behind would
        // shift the new ones.
        customFeatureModel.removeAllElements();

        Collections.sort(customFeatures);
        for (int i = 0; i < customFeatures.size(); i++) {
            customFeatureModel.add(i, customFeatures.get(i));
        }
        // updateUI makes the list reload its look-and-feel delegate and repaint with the new model
        // contents.
        customFeatureList.updateUI();
    }

    /**
     * Builds the dialog's components, bindings and layouts.
     */
    private void initComponents() {
        // Every AutoBinding below is only registered in bindingGroup; none reads or writes the
        // beans until bindingGroup.bind() at the end of this method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();
        // Groups the three key type radios so at most one is selected; clearSelection on template
        // reset leaves none selected.
        keyTypeGroup = new javax.swing.ButtonGroup();
        popupMenu = new javax.swing.JPopupMenu();
        copyMenuItem = new javax.swing.JMenuItem();
        buttonPanel = new javax.swing.JPanel();
        cancelButton = new javax.swing.JButton();
        finishButton = new javax.swing.JButton();
        previousButton = new javax.swing.JButton();
        nextButton = new javax.swing.JButton();
        cardPanel = new javax.swing.JPanel();
        templateInfoCard = new javax.swing.JPanel();
        templateInfoPanel = new javax.swing.JPanel();
        templateNameLabel = new javax.swing.JLabel();
        templateNameField = new javax.swing.JTextField();
        loadTemplateCard = new javax.swing.JPanel();
        loadTemplatePanel = new javax.swing.JPanel();
        templateBox = new javax.swing.JComboBox<>();
        selectTemplateLabel = new javax.swing.JLabel();
        userInfoCard = new javax.swing.JPanel();
        userInfoPanel = new javax.swing.JPanel();
        fullNameLabel = new javax.swing.JLabel();
        fullNameField = new javax.swing.JTextField();
        companyField = new javax.swing.JTextField();
        streetField = new javax.swing.JTextField();
        cityField = new javax.swing.JTextField();
        zipCodeField = new javax.swing.JTextField();
        countryField = new javax.swing.JTextField();
        countryLabel = new javax.swing.JLabel();
        zipCodeLabel = new javax.swing.JLabel();
        cityLabel = new javax.swing.JLabel();
        streetLabel = new javax.swing.JLabel();
        companyLabel = new javax.swing.JLabel();
        faxField = new javax.swing.JTextField();
        telephoneField = new javax.swing.JTextField();
        registerToField = new javax.swing.JTextField();
        emailLabel = new javax.swing.JLabel();
        telephoneLabel = new javax.swing.JLabel();
        faxLabel = new javax.swing.JLabel();
        registerToLabel = new javax.swing.JLabel();
        emailField = new javax.swing.JTextField();
        keyFeaturesCard = new javax.swing.JPanel();
        keyFeaturesPanel = new javax.swing.JPanel();
        quantityHintLabel = new javax.swing.JLabel();
        allowedUsageLabel = new javax.swing.JLabel();
        keyFormatLabel = new javax.swing.JLabel();
        basicKeyButton = new javax.swing.JRadioButton();
        secureKeyButton = new javax.swing.JRadioButton();
        quantityField = new javax.swing.JFormattedTextField(quantityFormatter);
        dedicatedLicenseIdLabel = new javax.swing.JLabel();
        dedicatedLicenseIdField = new javax.swing.JTextField();
        optionalHintLabel = new javax.swing.JLabel();
        validityPeriodLabel = new javax.swing.JLabel();
        keyValidityField = new javax.swing.JFormattedTextField(createKeyValidityFormatter());
        daysRangeLabel = new javax.swing.JLabel();
        specialKeyField = new javax.swing.JTextField();
        specialKeyHintLabel = new javax.swing.JLabel();
        specialKeyButton = new javax.swing.JRadioButton();
        licenseTextCard = new javax.swing.JPanel();
        licenseTextPanel = new javax.swing.JPanel();
        licenseValidityLabel = new javax.swing.JLabel();
        validityDaysLabel = new javax.swing.JLabel();
        maintenanceLabel = new javax.swing.JLabel();
        maintenanceDaysLabel = new javax.swing.JLabel();
        validProductVersionLabel = new javax.swing.JLabel();
        validProductEditionLabel = new javax.swing.JLabel();
        validProductEditionField = new javax.swing.JTextField();
        validProductVersionField = new javax.swing.JTextField();
        validityPeriodField = new javax.swing.JFormattedTextField(periodFormatter);
        maintenancePeriodField = new javax.swing.JFormattedTextField(periodFormatter);
        validityActionBox = new javax.swing.JComboBox<>();
        maintenanceActionBox = new javax.swing.JComboBox<>();
        setNullEditionBox = new javax.swing.JCheckBox();
        setNullVersionBox = new javax.swing.JCheckBox();
        customFeaturesPanel = new javax.swing.JPanel();
        customFeaturesInnerPanel = new javax.swing.JPanel();
        listScroll = new javax.swing.JScrollPane();
        customFeatureList = new javax.swing.JList<>();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        finishPanel = new javax.swing.JPanel();
        finishInnerPanel = new javax.swing.JPanel();
        summaryScroll = new javax.swing.JScrollPane();
        summaryPane = new javax.swing.JEditorPane();
        stepsOuterPanel = new javax.swing.JPanel();
        stepsPanel = new javax.swing.JPanel();
        step1Label = new javax.swing.JLabel();
        step2Label = new javax.swing.JLabel();
        step3Label = new javax.swing.JLabel();
        step4Label = new javax.swing.JLabel();
        step5Label = new javax.swing.JLabel();
        step6Label = new javax.swing.JLabel();
        step7Label = new javax.swing.JLabel();
        step8Label = new javax.swing.JLabel();
        step9Label = new javax.swing.JLabel();

        // Copy action for the summary pane; it copies whatever text is selected there.
        copyMenuItem.setText("Copy to Clipboard");
        copyMenuItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                copyMenuItemActionPerformed();
            }
        });
        popupMenu.add(copyMenuItem);

        // Closing with the window's close box disposes without touching result, so showDialog
        // reports 0.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("title");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                final ModificationKeyDialog dialog = ModificationKeyDialog.this;
                // clientOptions is fetched when the window opens, after the constructor has
                // finished.
                dialog.clientOptions = ClientOptionsBean.getInstance();
            }
        });

        buttonPanel.setMinimumSize(new java.awt.Dimension(0, 50));
        buttonPanel.setPreferredSize(new java.awt.Dimension(613, 50));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed();
            }
        });

        finishButton.setText("Finish");
        // Finish starts disabled; goToNextStep and Previous enable it from step 3 in mode 8 and
        // only on step 5 in mode 9.
        finishButton.setEnabled(false);
        finishButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                Collection templates;
                // Finish in mode 9 first rejects a name already used by another template of the
                // product, compared without case; a template with the same ID is skipped, so
                // re-saving an existing template under its own name passes.
                if (mode == 9 && (templates = product.getModificationKeyTemplates()).size() > 0) {
                    ModificationKeyTemplateBean templateBean;
                    for (Object object : templates) {
                        if ((templateBean = (ModificationKeyTemplateBean) object).getTemplateID() != getBean3().getTemplateID()
                                && templateBean.getTemplateName().compareToIgnoreCase(getBean3().getTemplateName()) == 0) {
                            JOptionPane.showMessageDialog(owner, "Template name '" + getBean3().getTemplateName() + "' already exists. Choose another name.", "Error", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                }

                // Validate the remaining steps; if any step was advanced, the dialog stays open
                validationFailed = false;
                // Becomes true once the loop below runs at least once, which later keeps the
                // dialog open so the user sees the summary before finishing.
                boolean saveEnabled = false;
                if (mode == 8) {
                    if (step < 6) {
                        // Pressing Finish on step 3 of mode 8 calls goToNextStep for i = 3, 4 and
                        // 5: leaving key features checks key type and dedicated ID, leaving
                        // license text checks and encodes the periods, and the last call reaches
                        // the finish card. The loop stops at the first failed check.
                        for (int i = step; i < 6; i++) {
                            if (validationFailed) {
                                break;
                            }
                            saveEnabled = true;
                            goToNextStep();
                        }
                    }

                }
                // In mode 8 a failed check clears the flag and ends the handler, leaving the
                // wizard on the card whose check failed.
                if (validationFailed && mode != 9) {
                    validationFailed = false;
                } else {
                    // Refuses to finish when none of the listed fields has text and no custom
                    // feature exists; key type, quantity, dedicated ID and key validity period do
                    // not count as modifications here.
                    if (fullNameField.getText().isEmpty()
                            && registerToField.getText().isEmpty()
                            && emailField.getText().isEmpty()
                            && companyField.getText().isEmpty()
                            && cityField.getText().isEmpty()
                            && countryField.getText().isEmpty()
                            && telephoneField.getText().isEmpty()
                            && faxField.getText().isEmpty()
                            && zipCodeField.getText().isEmpty()
                            && countryField.getText().isEmpty()
                            && streetField.getText().isEmpty()
                            && validProductEditionField.getText().isEmpty()
                            && validProductVersionField.getText().isEmpty()
                            && validityPeriodField.getText().isEmpty()
                            && maintenancePeriodField.getText().isEmpty()
                            && customFeatures.isEmpty()) {
                        if (mode == 8) {
                            JOptionPane.showMessageDialog(ModificationKeyDialog.this, "Key does not have any defined modifications.\n"
                                    + "Define some modifications in previous steps.", "No Modifications", JOptionPane.ERROR_MESSAGE);
                        } else if (mode == 9) {
                            JOptionPane.showMessageDialog(ModificationKeyDialog.this, "Template does not have any defined modifications.\n"
                                    + "Define some modifications in previous steps.", "No Modifications", JOptionPane.ERROR_MESSAGE);
                        }
                        return;
                    }

                    // Mode 9 closes here; mode 8 closes only when the step loop did not run, that
                    // is when Finish is pressed on step 6, so an early Finish first shows the
                    // summary and needs a second press.
                    if (mode == 9 || (mode == 8 && saveEnabled == false)) {
                        // 2 for a special key, 1 otherwise
                        if (specialKeyButton.isSelected()) {
                            result = 2;
                        } else {
                            result = 1;
                        }
                        dispose();
                    }
                }
            }
        });

        previousButton.setText("<  Previous");
        previousButton.setEnabled(false);
        previousButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                // Steps back without any check; values already written into the bean by earlier
                // forward moves stay there.
                step--;

                // Same button rules as goToNextStep: mode 8 enables Finish from step 3 and
                // disables Next on step 6, mode 9 enables Finish only on step 5, and step 1
                // disables Previous.
                if (step == 1) {
                    previousButton.setEnabled(false);
                    nextButton.setEnabled(true);
                    finishButton.setEnabled(false);
                } else {
                    previousButton.setEnabled(true);
                    if (mode == 8) {
                        if (step == 6) {
                            nextButton.setEnabled(false);
                            finishButton.setEnabled(true);
                        } else {
                            if (step >= 3) {
                                nextButton.setEnabled(true);
                                finishButton.setEnabled(true);
                            } else {
                                nextButton.setEnabled(true);
                                finishButton.setEnabled(false);
                            }
                        }
                    } else if (mode == 9) {
                        if (step == 5) {
                            nextButton.setEnabled(false);
                            finishButton.setEnabled(true);
                        } else {
                            nextButton.setEnabled(true);
                            finishButton.setEnabled(false);
                        }
                    }
                }

                // The card moves back one to match the decremented step, and the bold font moves
                // from the label of the step just left to the current one.
                cardLayout.previous(cardPanel);
                stepLabels.get(step + 1).setFont(plainFont);
                stepLabels.get(step).setFont(boldFont);
            }
        });

        nextButton.setText("Next  >");
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                // Next does everything through goToNextStep, which may refuse to advance.
                goToNextStep();
            }
        });

        javax.swing.GroupLayout buttonPanelLayout = new javax.swing.GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
                buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(buttonPanelLayout.createSequentialGroup()
                        .addContainerGap(336, Short.MAX_VALUE)
                        .addComponent(previousButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nextButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(finishButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addContainerGap())
        );

        // The four navigation buttons share one width here and one height below, so their
        // differing labels do not change their sizes.
        buttonPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{cancelButton, finishButton, nextButton, previousButton});

        buttonPanelLayout.setVerticalGroup(
                buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(buttonPanelLayout.createSequentialGroup()
                        .addContainerGap(13, Short.MAX_VALUE)
                        .addGroup(buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(finishButton)
                                .addComponent(previousButton)
                                .addComponent(nextButton)
                                .addComponent(cancelButton))
                        .addContainerGap(14, Short.MAX_VALUE))
        );

        buttonPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{cancelButton, finishButton, nextButton, previousButton});

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        cardPanel.setBackground(new java.awt.Color(255, 255, 255));
        // The card order below, card1 to card7, is the order next and previous follow: template
        // name, load template, user information, key features, license text, custom features,
        // finish.
        cardPanel.setLayout(new java.awt.CardLayout());

        templateInfoCard.setName("template information");

        templateInfoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Template"));
        templateInfoPanel.setName("");

        templateNameLabel.setText("Template Name:");

        // Text fields get a FilteredPlainDocument before their binding is created, so bound text
        // lands in that document; the constructor argument differs between fields.
        templateNameField.setDocument(new FilteredPlainDocument(0));

        // Template name is read from and written to bean3, so it reaches bean only in mode 9; mode
        // 8 keeps this card out of the rotation.
        org.jdesktop.beansbinding.AutoBinding autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean3.templateName}"), templateNameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        javax.swing.GroupLayout layout2Layout = new javax.swing.GroupLayout(templateInfoPanel);
        templateInfoPanel.setLayout(layout2Layout);
        layout2Layout.setHorizontalGroup(
                layout2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(templateNameLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(templateNameField, javax.swing.GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                        .addContainerGap())
        );
        layout2Layout.setVerticalGroup(
                layout2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(templateNameLabel)
                                .addComponent(templateNameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(200, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout templateInfoCardLayout = new javax.swing.GroupLayout(templateInfoCard);
        templateInfoCard.setLayout(templateInfoCardLayout);
        templateInfoCardLayout.setHorizontalGroup(
                templateInfoCardLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(templateInfoCardLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(templateInfoPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        templateInfoCardLayout.setVerticalGroup(
                templateInfoCardLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(templateInfoCardLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(templateInfoPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );

        // The constraint string given to add names the card for CardLayout, and the add order
        // fixes the sequence for next and previous.
        cardPanel.add(templateInfoCard, "card1");

        loadTemplateCard.setName("Load Template");

        loadTemplatePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Template"));
        loadTemplatePanel.setName("");

        // Placeholder items only; the constructor replaces this model in mode 8.
        templateBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Runs on every ItemEvent; JComboBox sends one for the deselected item and one for the
        // selected item, and the handler does not check getStateChange, so each change runs the
        // body twice against the same selection, rebuilding the same state.
        templateBox.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public final void itemStateChanged(java.awt.event.ItemEvent evt) {
                // Index 0, the placeholder or the no-template message, resets the key: bean takes
                // keyBean's properties, custom features are emptied and saved, and the text,
                // period and key type controls are cleared.
                if (templateBox.getSelectedIndex() == 0) {
                    try {
                        BeanUtils.copyProperties(bean, keyBean);
                    } catch (IllegalAccessException ex) {
                        LOGGER.error("ModificationKey104", ex);
                    } catch (InvocationTargetException ex) {
                        LOGGER.error("ModificationKey105", ex);
                    }
                    customFeatures.clear();
                    customFeatureModel.removeAllElements();
                    // Writes ";" into both feature strings of the bean, since the list is now
                    // empty.
                    saveCustomFeatures();

                    validProductEditionField.setText("");
                    validProductVersionField.setText("");
                    // Setting index 0 fires each combo's listener when it was not already 0, which
                    // empties and disables its period field; the setText calls below clear them in
                    // any case.
                    validityActionBox.setSelectedIndex(0);
                    maintenanceActionBox.setSelectedIndex(0);
                    validityPeriodField.setText("");
                    maintenancePeriodField.setText("");
                    // Leaves no key type selected, so Next on the key features step asks for one.
                    keyTypeGroup.clearSelection();
                    return;
                }

                // Any index above 0 is one of the product's templates added by the constructor, so
                // the cast holds.
                ModificationKeyTemplateBean templateBean = (ModificationKeyTemplateBean) templateBox.getSelectedItem();
                try {
                    // BeanUtils.copyProperties(dest, orig) copies each readable template property
                    // onto a writable property of the same name on bean; a failure is logged and
                    // the method goes on with whatever was copied.
                    BeanUtils.copyProperties(bean, templateBean);
                } catch (IllegalAccessException ex) {
                    LOGGER.error("ModificationKey106", ex);
                } catch (InvocationTargetException ex) {
                    LOGGER.error("ModificationKey107", ex);
                }
                // Same prefix decoding as in the constructor: "++" index 2, "+" index 1, "-" index
                // 3, a bare number index 4.
                if (bean.getValidityPeriod() != null && bean.getValidityPeriod().length() > 0) {
                    if (bean.getValidityPeriod().startsWith("++")) {
                        validityActionBox.setSelectedIndex(2);
                        validityPeriodField.setText(bean.getValidityPeriod().substring(2));
                    } else if (bean.getValidityPeriod().startsWith("+")) {
                        validityActionBox.setSelectedIndex(1);
                        validityPeriodField.setText(bean.getValidityPeriod().substring(1));
                    } else if (bean.getValidityPeriod().startsWith("-")) {
                        validityActionBox.setSelectedIndex(3);
                        validityPeriodField.setText(bean.getValidityPeriod().substring(1));
                    } else {
                        validityActionBox.setSelectedIndex(4);
                        validityPeriodField.setText(bean.getValidityPeriod());
                    }
                }

                if (bean.getMaintenancePeriod() != null && bean.getMaintenancePeriod().length() > 0) {
                    if (bean.getMaintenancePeriod().startsWith("++")) {
                        maintenanceActionBox.setSelectedIndex(2);
                        maintenancePeriodField.setText(bean.getMaintenancePeriod().substring(2));
                    } else if (bean.getMaintenancePeriod().startsWith("+")) {
                        maintenanceActionBox.setSelectedIndex(1);
                        maintenancePeriodField.setText(bean.getMaintenancePeriod().substring(1));
                    } else if (bean.getMaintenancePeriod().startsWith("-")) {
                        maintenanceActionBox.setSelectedIndex(3);
                        maintenancePeriodField.setText(bean.getMaintenancePeriod().substring(1));
                    } else {
                        maintenanceActionBox.setSelectedIndex(4);
                        maintenancePeriodField.setText(bean.getMaintenancePeriod());
                    }
                }

                // Only basic (4) and secure (5) are restored from a template; other codes leave
                // the radios as they were.
                if (bean.getSelectedKeyType() == 4) {
                    basicKeyButton.setSelected(true);
                } else if (bean.getSelectedKeyType() == 5) {
                    secureKeyButton.setSelected(true);
                }

                // SET NULL boxes follow the template's edition and version exactly as in the
                // constructor.
                if (bean.getValidProductEdition() != null && bean.getValidProductEdition().compareToIgnoreCase("SET NULL") == 0) {
                    setNullEditionBox.setSelected(true);
                } else {
                    setNullEditionBox.setSelected(false);
                }

                if (bean.getValidProductVersion() != null && bean.getValidProductVersion().compareToIgnoreCase("SET NULL") == 0) {
                    setNullVersionBox.setSelected(true);
                } else {
                    setNullVersionBox.setSelected(false);
                }

                // The working list is replaced by the template's features, parsed with the same
                // token rules as in the constructor; saveCustomFeatures is not called because bean
                // already holds those strings.
                customFeatures.clear();
                if (bean.getSignedCustomFeatures() != null) {
                    StringTokenizer customFeatureTokenizer = new StringTokenizer(bean.getSignedCustomFeatures(), ";");
                    while (customFeatureTokenizer.hasMoreElements()) {
                        String feature = customFeatureTokenizer.nextToken();
                        String[] data;
                        String action = "";
                        if (feature.startsWith("+")) {
                            action = "+";
                            feature = feature.substring(1, feature.length());
                        } else if (feature.startsWith("-")) {
                            action = "-";
                            feature = feature.substring(1, feature.length());
                        }

                        if ((data = feature.split("=")).length == 2) {
                            customFeatures.add(new CustomFeatureModification(data[0], data[1], true, false, action));
                        } else {
                            customFeatures.add(new CustomFeatureModification(data[0], null, true, false, action));
                        }
                    }
                }

                if (bean.getUnsignedCustomFeatures() != null) {
                    StringTokenizer customFeatureTokenizer = new StringTokenizer(bean.getUnsignedCustomFeatures(), ";");
                    while (customFeatureTokenizer.hasMoreElements()) {
                        String feature = customFeatureTokenizer.nextToken();
                        String[] data;
                        String action = "";
                        if (feature.startsWith("+")) {
                            action = "+";
                            feature = feature.substring(1, feature.length());
                        } else if (feature.startsWith("-")) {
                            action = "-";
                            feature = feature.substring(1, feature.length());
                        }

                        if ((data = feature.split("=")).length == 2) {
                            customFeatures.add(new CustomFeatureModification(data[0], data[1], false, true, action));
                        } else {
                            customFeatures.add(new CustomFeatureModification(data[0], null, false, true, action));
                        }
                    }
                }

                // The model is cleared and refilled in sorted order so it lines up with
                // customFeatures.
                Collections.sort(customFeatures);
                customFeatureModel.removeAllElements();
                for (int i = 0; i < customFeatures.size(); i++) {
                    customFeatureModel.add(i, customFeatures.get(i));
                }
            }
        });

        selectTemplateLabel.setText("Select Template:");

        javax.swing.GroupLayout loadTemplatePanelLayout = new javax.swing.GroupLayout(loadTemplatePanel);
        loadTemplatePanel.setLayout(loadTemplatePanelLayout);
        loadTemplatePanelLayout.setHorizontalGroup(
                loadTemplatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(loadTemplatePanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(selectTemplateLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(templateBox, 0, 366, Short.MAX_VALUE)
                        .addContainerGap())
        );
        loadTemplatePanelLayout.setVerticalGroup(
                loadTemplatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(loadTemplatePanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(loadTemplatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(selectTemplateLabel)
                                .addComponent(templateBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(200, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout3Layout = new javax.swing.GroupLayout(loadTemplateCard);
        loadTemplateCard.setLayout(layout3Layout);
        layout3Layout.setHorizontalGroup(
                layout3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(loadTemplatePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        layout3Layout.setVerticalGroup(
                layout3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(loadTemplatePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );

        cardPanel.add(loadTemplateCard, "card2");

        userInfoCard.setName("User Information");

        userInfoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("User Information"));

        fullNameLabel.setText("Full Name:");

        fullNameField.setDocument(new FilteredPlainDocument(0));
        fullNameField.setPreferredSize(new java.awt.Dimension(144, 20));

        // User fields bind to bean2, so they reach bean only in mode 8; mode 9 drops this card.
        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userFullName}"), fullNameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        companyField.setDocument(new FilteredPlainDocument(0));
        companyField.setPreferredSize(new java.awt.Dimension(144, 20));

        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userCompany}"), companyField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        streetField.setDocument(new FilteredPlainDocument(0));
        streetField.setPreferredSize(new java.awt.Dimension(144, 20));

        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userStreet}"), streetField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        cityField.setDocument(new FilteredPlainDocument(0));
        cityField.setPreferredSize(new java.awt.Dimension(144, 20));

        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userCity}"), cityField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        zipCodeField.setDocument(new FilteredPlainDocument(0));
        zipCodeField.setPreferredSize(new java.awt.Dimension(144, 20));

        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userZipCode}"), zipCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        countryField.setDocument(new FilteredPlainDocument(0));
        countryField.setPreferredSize(new java.awt.Dimension(144, 20));

        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userCountry}"), countryField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        countryLabel.setText("Country:");

        zipCodeLabel.setText("Zip Code:");

        cityLabel.setText("City:");

        streetLabel.setText("Street:");

        companyLabel.setText("Company:");

        faxField.setDocument(new FilteredPlainDocument(0));
        faxField.setPreferredSize(new java.awt.Dimension(144, 20));

        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userFax}"), faxField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        telephoneField.setDocument(new FilteredPlainDocument(0));
        telephoneField.setPreferredSize(new java.awt.Dimension(144, 20));

        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userTelephone}"), telephoneField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        registerToField.setDocument(new FilteredPlainDocument(0));
        registerToField.setPreferredSize(new java.awt.Dimension(144, 20));

        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userRegisteredTo}"), registerToField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        emailLabel.setText("E-Mail:");

        telephoneLabel.setText("Telephone:");

        faxLabel.setText("Fax:");

        registerToLabel.setText("Register To:");

        emailField.setDocument(new FilteredPlainDocument(0));
        emailField.setPreferredSize(new java.awt.Dimension(144, 20));

        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userEMail}"), emailField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        javax.swing.GroupLayout userInfoPanelLayout = new javax.swing.GroupLayout(userInfoPanel);
        userInfoPanel.setLayout(userInfoPanelLayout);
        // Two label and field columns: name, company, street, city and zip on the left,
        // register-to, e-mail, telephone, fax and country on the right; companyLabel is placed by
        // a separate group of its own.
        userInfoPanelLayout.setHorizontalGroup(
                userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(userInfoPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(fullNameLabel)
                                .addComponent(zipCodeLabel)
                                .addComponent(cityLabel)
                                .addComponent(streetLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(fullNameField, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                .addComponent(streetField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                .addComponent(cityField, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                .addComponent(zipCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE)
                                .addComponent(companyField, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(emailLabel)
                                .addComponent(telephoneLabel)
                                .addComponent(faxLabel)
                                .addComponent(registerToLabel)
                                .addComponent(countryLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(faxField, javax.swing.GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                                .addComponent(telephoneField, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                .addComponent(emailField, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                .addComponent(registerToField, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                .addComponent(countryField, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                        .addContainerGap())
                .addGroup(userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(userInfoPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(companyLabel)
                                .addContainerGap(298, Short.MAX_VALUE))
                        )
        );
        userInfoPanelLayout.setVerticalGroup(
                userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(userInfoPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(fullNameLabel)
                                .addComponent(fullNameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(registerToLabel)
                                .addComponent(registerToField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(companyField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(emailLabel)
                                .addComponent(emailField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(streetField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(streetLabel)
                                .addComponent(telephoneLabel)
                                .addComponent(telephoneField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(cityField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(cityLabel)
                                .addComponent(faxLabel)
                                .addComponent(faxField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(zipCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(zipCodeLabel)
                                .addComponent(countryField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(countryLabel))
                        .addContainerGap(76, Short.MAX_VALUE))
                .addGroup(userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(userInfoPanelLayout.createSequentialGroup()
                                .addGap(45, 45, 45)
                                .addComponent(companyLabel)
                                .addContainerGap(138, Short.MAX_VALUE))
                        )
        );

        javax.swing.GroupLayout userInfoCardLayout = new javax.swing.GroupLayout(userInfoCard);
        userInfoCard.setLayout(userInfoCardLayout);
        userInfoCardLayout.setHorizontalGroup(
                userInfoCardLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(userInfoCardLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(userInfoPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        userInfoCardLayout.setVerticalGroup(
                userInfoCardLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(userInfoCardLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(userInfoPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );

        cardPanel.add(userInfoCard, "card3");

        keyFeaturesCard.setName("key features");

        keyFeaturesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Key Features"));

        // Hint text mirrors quantityFormatter's range.
        quantityHintLabel.setText("(1-999999)");

        allowedUsageLabel.setText("Allowed Usage Count:");

        keyFormatLabel.setText("Key Format:");

        keyTypeGroup.add(basicKeyButton);
        basicKeyButton.setText("Basic Key");

        keyTypeGroup.add(secureKeyButton);
        secureKeyButton.setText("Secure Key");

        // Bound to the field's value, a Number from quantityFormatter, rather than its text.
        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.quantity}"), quantityField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(autoBinding);

        dedicatedLicenseIdLabel.setText("Dedicated To License ID:");

        // Dedicated license ID text; goToNextStep accepts it empty, one character long, or exactly
        // 13 characters.
        dedicatedLicenseIdField.setDocument(new FilteredPlainDocument(9));

        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.dedicatedToLicenseID}"), dedicatedLicenseIdField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        optionalHintLabel.setText("(optional)");

        validityPeriodLabel.setText("Key Validity Period:");

        // Key validity binds to bean rather than bean2, so it is kept in both modes; its formatter
        // comes from createKeyValidityFormatter.
        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.keyValidityPeriod}"), keyValidityField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(autoBinding);

        // Range text matches createKeyValidityFormatter's 0 to 999999.
        daysRangeLabel.setText("days (0 - 999999)");

        specialKeyField.setDocument(new FilteredPlainDocument(11));

        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.licenseString}"), specialKeyField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);

        // Ties the field's editable flag to the special key radio, so the key text can be typed
        // only while that radio is selected.
        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, specialKeyButton, org.jdesktop.beansbinding.ELProperty.create("${selected}"), specialKeyField, org.jdesktop.beansbinding.BeanProperty.create("editable"));
        bindingGroup.addBinding(autoBinding);

        // The 5 and 255 limits are enforced on the trimmed text in goToNextStep.
        specialKeyHintLabel.setText("(min 5, max 255 chars)");

        keyTypeGroup.add(specialKeyButton);
        specialKeyButton.setText("Special Key");
        // Choosing another key type empties the special key text; in mode 8 the binding carries
        // that into the bean's license string.
        specialKeyButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                if (!specialKeyButton.isSelected()) {
                    specialKeyField.setText("");
                }
            }
        });

        javax.swing.GroupLayout keyFeaturesPanelLayout = new javax.swing.GroupLayout(keyFeaturesPanel);
        keyFeaturesPanel.setLayout(keyFeaturesPanelLayout);
        // Labels in one column and controls in the next; the special key field sits indented by 21
        // under its radio.
        keyFeaturesPanelLayout.setHorizontalGroup(
                keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(keyFeaturesPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(keyFormatLabel)
                                .addComponent(allowedUsageLabel)
                                .addComponent(dedicatedLicenseIdLabel)
                                .addComponent(validityPeriodLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(keyFeaturesPanelLayout.createSequentialGroup()
                                        .addGap(21, 21, 21)
                                        .addComponent(specialKeyField))
                                .addGroup(keyFeaturesPanelLayout.createSequentialGroup()
                                        .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(keyFeaturesPanelLayout.createSequentialGroup()
                                                        .addComponent(specialKeyButton)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(specialKeyHintLabel))
                                                .addGroup(keyFeaturesPanelLayout.createSequentialGroup()
                                                        .addComponent(keyValidityField, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(daysRangeLabel))
                                                .addGroup(keyFeaturesPanelLayout.createSequentialGroup()
                                                        .addComponent(quantityField, javax.swing.GroupLayout.PREFERRED_SIZE, 107, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(quantityHintLabel))
                                                .addComponent(basicKeyButton)
                                                .addComponent(secureKeyButton)
                                                .addGroup(keyFeaturesPanelLayout.createSequentialGroup()
                                                        .addComponent(dedicatedLicenseIdField, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(optionalHintLabel)))
                                        .addGap(0, 129, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        keyFeaturesPanelLayout.setVerticalGroup(
                keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, keyFeaturesPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(allowedUsageLabel)
                                .addComponent(quantityHintLabel)
                                .addComponent(quantityField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(dedicatedLicenseIdLabel)
                                .addComponent(dedicatedLicenseIdField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(optionalHintLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(validityPeriodLabel)
                                .addComponent(keyValidityField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(daysRangeLabel))
                        .addGap(20, 20, 20)
                        .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(keyFormatLabel)
                                .addComponent(basicKeyButton))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(secureKeyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(specialKeyButton)
                                .addComponent(specialKeyHintLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(specialKeyField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(16, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout keyFeaturesCardLayout = new javax.swing.GroupLayout(keyFeaturesCard);
        keyFeaturesCard.setLayout(keyFeaturesCardLayout);
        keyFeaturesCardLayout.setHorizontalGroup(
                keyFeaturesCardLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(keyFeaturesCardLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(keyFeaturesPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        keyFeaturesCardLayout.setVerticalGroup(
                keyFeaturesCardLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, keyFeaturesCardLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(keyFeaturesPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );

        cardPanel.add(keyFeaturesCard, "card4");

        licenseTextCard.setName("License Text Defaults");

        licenseTextPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("License Text Features"));

        licenseValidityLabel.setText("License Validity Period:");

        // Range text for the period fields; the formatter itself accepts 0 to 99999, and
        // goToNextStep treats 0 like an empty field.
        validityDaysLabel.setText("days (1 - 99999)");

        maintenanceLabel.setText("Maintenance Period:");

        maintenanceDaysLabel.setText("days (1 - 99999)");

        validProductVersionLabel.setText("Valid Product Version:");

        validProductEditionLabel.setText("Valid Product Edition:");

        validProductEditionField.setDocument(new FilteredPlainDocument(2));

        // Edition and version bind to bean, so they apply in both modes.
        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.validProductEdition}"), validProductEditionField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);
        // Typing "set null" in any case and leaving the field ticks the check box, whose listener
        // normalises the text and disables the field.
        validProductEditionField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                if (!validProductEditionField.getText().isEmpty()
                        && validProductEditionField.getText().compareToIgnoreCase("SET NULL") == 0) {
                    setNullEditionBox.setSelected(true);
                }
            }
        });

        validProductVersionField.setDocument(new FilteredPlainDocument(2));
        validProductVersionField.setPreferredSize(new java.awt.Dimension(144, 20));

        autoBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.validProductVersion}"), validProductVersionField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(autoBinding);
        validProductVersionField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                if (!validProductVersionField.getText().isEmpty()
                        && validProductVersionField.getText().compareToIgnoreCase("SET NULL") == 0) {
                    setNullVersionBox.setSelected(true);
                }
            }
        });

        // Period fields start disabled and are enabled by picking an action other than Select.
        validityPeriodField.setDocument(new FilteredPlainDocument(9));
        validityPeriodField.setEnabled(false);

        maintenancePeriodField.setDocument(new FilteredPlainDocument(9));
        maintenancePeriodField.setEnabled(false);

        // Index order matters: goToNextStep and both decoders map indexes 1 to 4 to stored
        // prefixes, so reordering these items changes what periods mean once stored.
        validityActionBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Select", "Add After Expiration Date", "Add After Current Date", "Remove", "Replace"}));
        validityActionBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // Going back to Select switches on allowsInvalid for the shared periodFormatter
                // just long enough to empty the field, then switches it off; the formatter is the
                // same object the maintenance field uses.
                if (validityActionBox.getSelectedIndex() == 0) {
                    periodFormatter.setAllowsInvalid(true);
                    validityPeriodField.setText("");
                    periodFormatter.setAllowsInvalid(false);
                    validityPeriodField.setEnabled(false);
                } else {
                    validityPeriodField.setEnabled(true);
                }
            }
        });

        maintenanceActionBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Select", "Add After Expiration Date", "Add After Current Date", "Remove", "Replace"}));
        maintenanceActionBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // Same clearing steps as the validity combo, on the same shared formatter.
                if (maintenanceActionBox.getSelectedIndex() == 0) {
                    periodFormatter.setAllowsInvalid(true);
                    maintenancePeriodField.setText("");
                    periodFormatter.setAllowsInvalid(false);
                    maintenancePeriodField.setEnabled(false);
                } else {
                    maintenancePeriodField.setEnabled(true);
                }
            }
        });

        setNullEditionBox.setText("Set NULL");
        setNullEditionBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // Ticked: the field holds the literal "SET NULL", which through its binding
                // reaches bean's edition, and is locked. Unticked: the field is unlocked and
                // emptied.
                if (setNullEditionBox.isSelected()) {
                    validProductEditionField.setText("SET NULL");
                    validProductEditionField.setEnabled(false);
                } else {
                    validProductEditionField.setEnabled(true);
                    validProductEditionField.setText("");
                }
            }
        });

        setNullVersionBox.setText("Set NULL");
        setNullVersionBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // Version box behaves like the edition box, on the version field.
                if (setNullVersionBox.isSelected()) {
                    validProductVersionField.setText("SET NULL");
                    validProductVersionField.setEnabled(false);
                } else {
                    validProductVersionField.setEnabled(true);
                    validProductVersionField.setText("");
                }
            }
        });

        javax.swing.GroupLayout licenseTextPanelLayout = new javax.swing.GroupLayout(licenseTextPanel);
        licenseTextPanel.setLayout(licenseTextPanelLayout);
        // Edition and version fields with their SET NULL boxes, then each action combo followed by
        // its period field and days label.
        licenseTextPanelLayout.setHorizontalGroup(
                licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(licenseTextPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(validProductEditionLabel)
                                .addComponent(validProductVersionLabel)
                                .addComponent(licenseValidityLabel)
                                .addComponent(maintenanceLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(licenseTextPanelLayout.createSequentialGroup()
                                        .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                .addGroup(licenseTextPanelLayout.createSequentialGroup()
                                                        .addComponent(maintenanceActionBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                        .addComponent(maintenancePeriodField))
                                                .addGroup(licenseTextPanelLayout.createSequentialGroup()
                                                        .addComponent(validityActionBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                        .addComponent(validityPeriodField, javax.swing.GroupLayout.PREFERRED_SIZE, 86, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(validityDaysLabel)
                                                .addComponent(maintenanceDaysLabel)))
                                .addGroup(licenseTextPanelLayout.createSequentialGroup()
                                        .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(validProductEditionField, javax.swing.GroupLayout.PREFERRED_SIZE, 246, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(validProductVersionField, javax.swing.GroupLayout.PREFERRED_SIZE, 246, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(setNullEditionBox)
                                                .addComponent(setNullVersionBox))))
                        .addContainerGap(18, Short.MAX_VALUE))
        );
        licenseTextPanelLayout.setVerticalGroup(
                licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, licenseTextPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(validProductEditionLabel)
                                .addComponent(validProductEditionField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(setNullEditionBox))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(validProductVersionLabel)
                                .addComponent(validProductVersionField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(setNullVersionBox))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(licenseValidityLabel)
                                .addComponent(validityDaysLabel)
                                .addComponent(validityPeriodField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(validityActionBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(maintenanceLabel)
                                .addComponent(maintenanceDaysLabel)
                                .addComponent(maintenancePeriodField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(maintenanceActionBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(107, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout licenseTextCardLayout = new javax.swing.GroupLayout(licenseTextCard);
        licenseTextCard.setLayout(licenseTextCardLayout);
        licenseTextCardLayout.setHorizontalGroup(
                licenseTextCardLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(licenseTextCardLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(licenseTextPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        licenseTextCardLayout.setVerticalGroup(
                licenseTextCardLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, licenseTextCardLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(licenseTextPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );

        cardPanel.add(licenseTextCard, "card5");

        customFeaturesPanel.setName("Custom Features");

        customFeaturesInnerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Custom Features"));

        customFeatureList.setFont(new java.awt.Font("Monospaced", 0, 11));
        // Single selection, so getSelectedValue names exactly the entry Edit and Remove act on.
        customFeatureList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        customFeatureList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // Double-click is a shortcut for Edit.
                if (evt.getClickCount() == 2) {
                    editCustomFeature();
                }
            }
        });
        customFeatureList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                // Edit and Remove are only enabled while something is selected, so their handlers
                // see a selection.
                if (customFeatureList.getSelectedIndex() >= 0) {
                    editButton.setEnabled(true);
                    removeButton.setEnabled(true);
                } else {
                    editButton.setEnabled(false);
                    removeButton.setEnabled(false);
                }
            }
        });
        listScroll.setViewportView(customFeatureList);

        addButton.setText("Add");
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CustomFeatureModification featureModification = new CustomFeatureModification();
                int result;
                // The edit dialog fills a fresh feature; only a positive result adds it, while 0
                // or a negative result leaves the list unchanged.
                if ((result = new CustomFeatureEditDialog(featureModification, false).showDialog()) != 0
                        && result > 0) {
                    // Names are unique per signed or unsigned group, ignoring case: a signed
                    // "Color" blocks a new signed "color" but not an unsigned one.
                    for (int i = 0; i < customFeatures.size(); i++) {
                        if (customFeatures.get(i).isSigned() == featureModification.isSigned()
                                && customFeatures.get(i).getName().equalsIgnoreCase(featureModification.getName())) {
                            JOptionPane.showMessageDialog(ModificationKeyDialog.this, "Custom feature with same name exists.", "Custom Feature Name", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }

                    // Added unsorted; saveCustomFeatures sorts, rebuilds the model and rewrites
                    // the bean strings.
                    customFeatures.add(featureModification);
                    saveCustomFeatures();
                }
            }
        });

        removeButton.setText("Remove");
        removeButton.setEnabled(false);
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Removes by equality, then saveCustomFeatures writes the shorter list to bean and
                // rebuilds the model.
                customFeatures.remove((CustomFeatureModification) customFeatureList.getSelectedValue());
                saveCustomFeatures();
            }
        });

        editButton.setText("Edit");
        editButton.setEnabled(false);
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editCustomFeature();
            }
        });

        javax.swing.GroupLayout customFeaturesInnerPanelLayout = new javax.swing.GroupLayout(customFeaturesInnerPanel);
        customFeaturesInnerPanel.setLayout(customFeaturesInnerPanelLayout);
        customFeaturesInnerPanelLayout.setHorizontalGroup(
                customFeaturesInnerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(customFeaturesInnerPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(listScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 367, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(customFeaturesInnerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(removeButton)
                                .addComponent(addButton)
                                .addComponent(editButton))
                        .addGap(12, 12, 12))
        );

        customFeaturesInnerPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{addButton, editButton, removeButton});

        customFeaturesInnerPanelLayout.setVerticalGroup(
                customFeaturesInnerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(customFeaturesInnerPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(customFeaturesInnerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(customFeaturesInnerPanelLayout.createSequentialGroup()
                                        .addComponent(addButton)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(removeButton)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(editButton)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addComponent(listScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE))
                        .addContainerGap())
        );

        customFeaturesInnerPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{addButton, editButton, removeButton});

        javax.swing.GroupLayout customFeaturesPanelLayout = new javax.swing.GroupLayout(customFeaturesPanel);
        customFeaturesPanel.setLayout(customFeaturesPanelLayout);
        customFeaturesPanelLayout.setHorizontalGroup(
                customFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, customFeaturesPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(customFeaturesInnerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        customFeaturesPanelLayout.setVerticalGroup(
                customFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(customFeaturesPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(customFeaturesInnerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );

        cardPanel.add(customFeaturesPanel, "card6");

        finishPanel.setName("Finish Information");

        // Rebuilt each time the finish card becomes visible, so the summary shows bean as it
        // stands after the last step change.
        finishPanel.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                StringBuilder summary = new StringBuilder();

                // Only modes 8 and 9 produce a summary; any other mode shows an empty pane.
                switch (mode) {
                    case 8:
                        String feature;
                        String filteredFeatureName;
                        String action;
                        StringTokenizer tokenizer;
                        ModificationKeyBean keyBean = (ModificationKeyBean) bean;
                        // Inline stylesheet for the Swing HTML renderer: full-width table, grey
                        // cells, and nowrap on td1 so label cells stay on one line.
                        summary.append("<html><head><style type='text/css'>").append("TABLE {")
                                .append("width:100%;")
                                .append("margin:10px;")
                                .append("font-family:Verdana;")
                                .append("font-size:11pt;")
                                .append("border-collapse:collapse;")
                                .append("}")
                                .append("TH {")
                                .append("text-align:left;")
                                .append("font-size:12pt;")
                                .append("margin-top:10px;")
                                .append("}")
                                .append("TR {")
                                .append("border-bottom:0px solid gray;")
                                .append("}")
                                .append(".td1 {")
                                .append("font-weight:normal;")
                                .append("white-space:nowrap;")
                                .append("}")
                                .append("TD {")
                                .append("background-color:#e6e6e6;")
                                .append("margin:1px;")
                                .append("}")
                                .append("</style></head><body>");

                        summary.append("<table>");

                        summary.append("<tr><th colspan=\"2\">Modification Key Information</th></tr>");

                        summary.append("<tr><td class='td1'>").append("ID").append("</td><td>")
                                .append(keyBean.getModificationID()).append("</td></tr>");

                        // The ID doubles as the creation time: SimpleDateFormat.format accepts a
                        // Number and treats it as milliseconds since the epoch, shown in the local
                        // time zone; an ID of 0 would show the epoch itself.
                        summary.append("<tr><td class='td1'>").append("Generation Date Time").append("</td><td>")
                                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(keyBean.getModificationID()))).append("</td></tr>");

                        // Generation source 1 shows Manual and 2 shows Auto; any other value adds
                        // no row.
                        if (keyBean.getGenerationSource() == 1) {
                            summary.append("<tr><td class='td1'>").append("Generation Source").append("</td><td>")
                                    .append("Manual").append("</td></tr>");
                        } else if (keyBean.getGenerationSource() == 2) {
                            summary.append("<tr><td class='td1'>").append("Generation Source").append("</td><td>")
                                    .append("Auto").append("</td></tr>");
                        }

                        summary.append("<tr><td class='td1'>").append("Key Type").append("</td>");
                        // Key type codes as set by goToNextStep: 4 basic, 5 secure, 9 special.
                        if (keyBean.getSelectedKeyType() == 4) {
                            summary.append("<td>").append("Basic Key").append("</td></tr>");
                        } else if (keyBean.getSelectedKeyType() == 5) {
                            summary.append("<td>").append("Secure Key").append("</td></tr>");
                        } else if (keyBean.getSelectedKeyType() == 9) {
                            summary.append("<td>").append("Special Key").append("</td></tr>");
                        }

                        summary.append("<tr><td class='td1'>").append("Dedicated To License ID").append("</td>");
                        // A dedicated ID of 0 shows as a blank cell.
                        if (keyBean.getDedicatedToLicenseID() == 0) {
                            summary.append("<td>&nbsp;</td></tr>");
                        } else {
                            summary.append("<td>").append(keyBean.getDedicatedToLicenseID()).append("</td></tr>");
                        }

                        summary.append("<td>").append("Allowed Usage Count").append("</td><td>")
                                .append(keyBean.getQuantity()).append("</td></tr>");

                        // Null text properties print as empty cells instead of the word null.
                        summary.append("<tr><td class='td1'>").append("Valid Product Edition").append("</td><td>")
                                .append(keyBean.getValidProductEdition() != null ? keyBean.getValidProductEdition() : "").append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("Valid Product Version").append("</td><td>")
                                .append(keyBean.getValidProductVersion() != null ? keyBean.getValidProductVersion() : "").append("</td></tr>");

                        // Periods are shown as stored, prefix included, so "++30" appears
                        // literally.
                        summary.append("<tr><td class='td1'>").append("Validity Period").append("</td><td>")
                                .append(keyBean.getValidityPeriod() != null ? keyBean.getValidityPeriod() : "").append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("Maintenance Period").append("</td><td>")
                                .append(keyBean.getMaintenancePeriod() != null ? keyBean.getMaintenancePeriod() : "").append("</td></tr>");

                        summary.append("<tr><th colspan=\"2\">User Information</th></tr>");

                        summary.append("<tr><td class='td1'>").append("Full Name").append("</td><td>")
                                .append(keyBean.getUserFullName() != null ? keyBean.getUserFullName() : "").append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("Registered To").append("</td><td>")
                                .append(keyBean.getUserRegisteredTo() != null ? keyBean.getUserRegisteredTo() : "").append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("e-mail Address").append("</td><td>")
                                .append(keyBean.getUserEMail() != null ? keyBean.getUserEMail() : "").append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("Telephone Number").append("</td><td>")
                                .append(keyBean.getUserTelephone() != null ? keyBean.getUserTelephone() : "").append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("Fax Number").append("</td><td>")
                                .append(keyBean.getUserFax() != null ? keyBean.getUserFax() : "").append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("Company").append("</td><td>")
                                .append(keyBean.getUserCompany() != null ? keyBean.getUserCompany() : "").append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("Street").append("</td><td>")
                                .append(keyBean.getUserStreet() != null ? keyBean.getUserStreet() : "").append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("City").append("</td><td>")
                                .append(keyBean.getUserCity() != null ? keyBean.getUserCity() : "").append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("Zip Code").append("</td><td>")
                                .append(keyBean.getUserZipCode() != null ? keyBean.getUserZipCode() : "").append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("Country").append("</td><td>")
                                .append(keyBean.getUserCountry() != null ? keyBean.getUserCountry() : "").append("</td></tr>");

                        // The section appears whenever the string is non-empty; entries are parsed
                        // with the same token rules as the constructor.
                        if (keyBean.getSignedCustomFeatures() != null && !keyBean.getSignedCustomFeatures().isEmpty()) {
                            summary.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");
                            tokenizer = new StringTokenizer(keyBean.getSignedCustomFeatures(), ";");
                            while (tokenizer.hasMoreElements()) {
                                feature = tokenizer.nextToken();
                                action = "";
                                if (feature.startsWith("+")) {
                                    action = "+";
                                    feature = feature.substring(1, feature.length());
                                } else if (feature.startsWith("-")) {
                                    action = "-";
                                    feature = feature.substring(1, feature.length());
                                }

                                String[] data = feature.split("=");
                                // Action word, padded with non-breaking spaces to nine monospace
                                // characters so names line up: add plus 6, remove plus 3, replace
                                // plus 2. No prefix means replace.
                                if (action.compareTo("+") == 0) {
                                    filteredFeatureName = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">add&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>";
                                } else if (action.compareTo("-") == 0) {
                                    filteredFeatureName = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">remove&nbsp;&nbsp;&nbsp;</span>";
                                } else {
                                    filteredFeatureName = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">replace&nbsp;&nbsp;</span>";
                                }

                                // A value of null in any case, as written by saveCustomFeatures
                                // for a missing value, is shown blank; a token without exactly one
                                // '=' also shows blank.
                                String value = "";
                                if (data.length == 2) {
                                    if (data[1].compareToIgnoreCase("null") == 0) {
                                        data[1] = "";
                                    } else {
                                        value = data[1];
                                    }
                                }
                                // One row: action word and name in the label cell, value in the
                                // other.
                                summary.append("<tr><td class='td1'>").append(filteredFeatureName).append(data[0]).append("</td><td>").append(value).append("</td></tr>");
                            }
                        }

                        // Unsigned features are listed with the same rules.
                        if (keyBean.getUnsignedCustomFeatures() != null && !keyBean.getUnsignedCustomFeatures().isEmpty()) {
                            summary.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");
                            tokenizer = new StringTokenizer(keyBean.getUnsignedCustomFeatures(), ";");
                            while (tokenizer.hasMoreElements()) {
                                feature = tokenizer.nextToken();
                                action = "";
                                if (feature.startsWith("+")) {
                                    action = "+";
                                    feature = feature.substring(1, feature.length());
                                } else if (feature.startsWith("-")) {
                                    action = "-";
                                    feature = feature.substring(1, feature.length());
                                }

                                String[] data = feature.split("=");
                                if (action.compareTo("+") == 0) {
                                    filteredFeatureName = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">add&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>";
                                } else if (action.compareTo("-") == 0) {
                                    filteredFeatureName = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">remove&nbsp;&nbsp;&nbsp;</span>";
                                } else {
                                    filteredFeatureName = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">replace&nbsp;&nbsp;</span>";
                                }

                                String value = "";
                                if (data.length == 2) {
                                    if (data[1].compareToIgnoreCase("null") == 0) {
                                        data[1] = "";
                                    } else {
                                        value = data[1];
                                    }
                                }
                                summary.append("<tr><td class='td1'>").append(filteredFeatureName).append(data[0]).append("</td><td>").append(value).append("</td></tr>");
                            }
                        }

                        summary.append("</table></body></html>");
                        break;

                    case 9:
                        String feature1;
                        String filteredFeatureName1;
                        String action1;
                        StringTokenizer tokenizer1;
                        // Template summary: same layout without user information, with the
                        // template name and ID.
                        ModificationKeyTemplateBean templateBean = (ModificationKeyTemplateBean) bean;
                        summary.append("<html><head><style type='text/css'>").append("TABLE {")
                                .append("width:100%;")
                                .append("margin:10px;")
                                .append("font-family:Verdana;")
                                .append("font-size:11pt;")
                                .append("border-collapse:collapse;")
                                .append("}")
                                .append("TH {")
                                .append("text-align:left;")
                                .append("font-size:12pt;")
                                .append("margin-top:10px;")
                                .append("}")
                                .append("TR {")
                                .append("border-bottom:0px solid gray;")
                                .append("}")
                                .append(".td1 {")
                                .append("font-weight:normal;")
                                .append("white-space:nowrap;")
                                .append("}")
                                .append("TD {")
                                .append("background-color:#e6e6e6;")
                                .append("margin:1px;")
                                .append("}")
                                .append("</style></head><body>");

                        summary.append("<table>");

                        summary.append("<tr><th colspan=\"2\">Modification Key Template Information</th></tr>");

                        summary.append("<tr><td class='td1'>").append("ID").append("</td><td>")
                                .append(templateBean.getTemplateID()).append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("Template Name").append("</td><td>")
                                .append(templateBean.getTemplateName()).append("</td></tr>");

                        // Template ID formatted as a millisecond timestamp, the same way as the
                        // key ID above.
                        summary.append("<tr><td class='td1'>").append("Generation Date Time").append("</td><td>")
                                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(templateBean.getTemplateID()))).append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("Key Type").append("</td>");
                        // Only basic and secure appear for templates, since the special key radio
                        // is disabled in mode 9.
                        if (templateBean.getSelectedKeyType() == 4) {
                            summary.append("<td>").append("Basic Key").append("</td></tr>");
                        } else if (templateBean.getSelectedKeyType() == 5) {
                            summary.append("<td>").append("Secure Key").append("</td></tr>");
                        }

                        summary.append("<tr><td class='td1'>").append("Valid Product Edition").append("</td><td>")
                                .append(templateBean.getValidProductEdition() != null ? templateBean.getValidProductEdition() : "").append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("Valid Product Version").append("</td><td>")
                                .append(templateBean.getValidProductVersion() != null ? templateBean.getValidProductVersion() : "").append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("Validity Period").append("</td><td>")
                                .append(templateBean.getValidityPeriod() != null ? templateBean.getValidityPeriod() : "").append("</td></tr>");

                        summary.append("<tr><td class='td1'>").append("Maintenance Period").append("</td><td>")
                                .append(templateBean.getMaintenancePeriod() != null ? templateBean.getMaintenancePeriod() : "").append("</td></tr>");

                        // Signed and unsigned feature rows are built exactly as in the key
                        // summary.
                        if (templateBean.getSignedCustomFeatures() != null && !templateBean.getSignedCustomFeatures().isEmpty()) {
                            summary.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");
                            tokenizer1 = new StringTokenizer(templateBean.getSignedCustomFeatures(), ";");
                            while (tokenizer1.hasMoreElements()) {
                                feature1 = tokenizer1.nextToken();
                                action1 = "";
                                if (feature1.startsWith("+")) {
                                    action1 = "+";
                                    feature1 = feature1.substring(1, feature1.length());
                                } else if (feature1.startsWith("-")) {
                                    action1 = "-";
                                    feature1 = feature1.substring(1, feature1.length());
                                }

                                String[] data = feature1.split("=");
                                if (action1.compareTo("+") == 0) {
                                    filteredFeatureName1 = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">add&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>";
                                } else if (action1.compareTo("-") == 0) {
                                    filteredFeatureName1 = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">remove&nbsp;&nbsp;&nbsp;</span>";
                                } else {
                                    filteredFeatureName1 = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">replace&nbsp;&nbsp;</span>";
                                }

                                String value = "";
                                if (data.length == 2) {
                                    if (data[1].compareToIgnoreCase("null") == 0) {
                                        data[1] = "";
                                    } else {
                                        value = data[1];
                                    }
                                }
                                summary.append("<tr><td class='td1'>").append(filteredFeatureName1).append(data[0]).append("</td><td>").append(value).append("</td></tr>");
                            }
                        }

                        if (templateBean.getUnsignedCustomFeatures() != null && !templateBean.getUnsignedCustomFeatures().isEmpty()) {
                            summary.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");
                            tokenizer1 = new StringTokenizer(templateBean.getUnsignedCustomFeatures(), ";");
                            while (tokenizer1.hasMoreElements()) {
                                feature1 = tokenizer1.nextToken();
                                action1 = "";
                                if (feature1.startsWith("+")) {
                                    action1 = "+";
                                    feature1 = feature1.substring(1, feature1.length());
                                } else if (feature1.startsWith("-")) {
                                    action1 = "-";
                                    feature1 = feature1.substring(1, feature1.length());
                                }

                                String[] data = feature1.split("=");
                                if (action1.compareTo("+") == 0) {
                                    filteredFeatureName1 = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">add&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>";
                                } else if (action1.compareTo("-") == 0) {
                                    filteredFeatureName1 = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">remove&nbsp;&nbsp;&nbsp;</span>";
                                } else {
                                    filteredFeatureName1 = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">replace&nbsp;&nbsp;</span>";
                                }

                                String value = "";
                                if (data.length == 2) {
                                    if (data[1].compareToIgnoreCase("null") == 0) {
                                        data[1] = "";
                                    } else {
                                        value = data[1];
                                    }
                                }
                                summary.append("<tr><td class='td1'>").append(filteredFeatureName1).append(data[0]).append("</td><td>").append(value).append("</td></tr>");
                            }
                        }

                        summary.append("</table></body></html>");
                        break;
                }

                // setCaretPosition(0) scrolls the pane back to the top after the new HTML is
                // loaded.
                summaryPane.setText(summary.toString());
                summaryPane.setCaretPosition(0);
            }
        });

        javax.swing.GroupLayout finishInnerPanelLayout = new javax.swing.GroupLayout(finishInnerPanel);
        finishInnerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Finish Information"));

        summaryPane.setEditable(false);
        // HTML content type is set here so each summary string is rendered rather than shown as
        // markup.
        summaryPane.setContentType("text/html");
        summaryScroll.setViewportView(summaryPane);

        finishInnerPanel.setLayout(finishInnerPanelLayout);
        finishInnerPanelLayout.setHorizontalGroup(
                finishInnerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(finishInnerPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(summaryScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                        .addContainerGap())
        );
        finishInnerPanelLayout.setVerticalGroup(
                finishInnerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(finishInnerPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(summaryScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
                        .addContainerGap())
        );

        javax.swing.GroupLayout finishPanelLayout = new javax.swing.GroupLayout(finishPanel);
        finishPanel.setLayout(finishPanelLayout);
        finishPanelLayout.setHorizontalGroup(
                finishPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(finishPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(finishInnerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        finishPanelLayout.setVerticalGroup(
                finishPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(finishPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(finishInnerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );

        // Finish card is added last, so it is the end of the sequence in every mode.
        cardPanel.add(finishPanel, "card7");

        getContentPane().add(cardPanel, java.awt.BorderLayout.CENTER);

        stepsOuterPanel.setPreferredSize(new java.awt.Dimension(210, 274));

        stepsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Steps"));

        // Single-space text gives each label a line of height before the constructor assigns real
        // step names; unused labels keep it.
        step1Label.setText(" ");

        step2Label.setText(" ");

        step3Label.setText(" ");

        step4Label.setText(" ");

        step5Label.setText(" ");

        step6Label.setText(" ");

        step7Label.setText(" ");

        step8Label.setText(" ");

        javax.swing.GroupLayout stepsPanelLayout = new javax.swing.GroupLayout(stepsPanel);
        stepsPanel.setLayout(stepsPanelLayout);
        // All nine step labels stack in one column; mode 8 names six of them and mode 9 five.
        stepsPanelLayout.setHorizontalGroup(
                stepsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(stepsPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(stepsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(step1Label)
                                .addComponent(step2Label)
                                .addComponent(step3Label)
                                .addComponent(step4Label)
                                .addComponent(step5Label)
                                .addComponent(step6Label)
                                .addComponent(step7Label)
                                .addComponent(step8Label)
                                .addComponent(step9Label))
                        .addContainerGap(175, Short.MAX_VALUE))
        );
        stepsPanelLayout.setVerticalGroup(
                stepsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(stepsPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(step1Label)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(step2Label)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(step3Label)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(step4Label)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(step5Label)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(step6Label)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(step7Label)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(step8Label)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(step9Label)
                        .addContainerGap(60, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout stepsOuterPanelLayout = new javax.swing.GroupLayout(stepsOuterPanel);
        stepsOuterPanel.setLayout(stepsOuterPanelLayout);
        stepsOuterPanelLayout.setHorizontalGroup(
                stepsOuterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(stepsOuterPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(stepsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                )
        );
        stepsOuterPanelLayout.setVerticalGroup(
                stepsOuterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(stepsOuterPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(stepsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );

        getContentPane().add(stepsOuterPanel, java.awt.BorderLayout.WEST);

        // Activates every binding: fields are filled from bean, bean2 and bean3 now, and from here
        // on edits flow back into them.
        bindingGroup.bind();

        // Initial size; the constructor centres the dialog on the owner afterwards.
        setBounds(0, 0, 728, 365);
    }

    /**
     * Checks and stores the step being left, then advances one card. Which checks run depends on
     * mode and step: mode 9 step 1 needs a template name, the license text step (mode 8 step 4,
     * mode 9 step 3) checks and encodes both periods, and the key features step (mode 8 step 3,
     * mode 9 step 2) checks and stores the key type, plus the dedicated ID in mode 8. Any failure
     * shows a message and returns before step changes.
     */
    private void goToNextStep() {
        if (mode == 9 && step == 1) {
            // Whitespace-only names count as missing.
            if (templateNameField.getText().trim().length() <= 0) {
                JOptionPane.showMessageDialog(owner, "Template name is required.", "Template Name", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        if ((mode == 8 && step == 4) || (mode == 9 && step == 3)) {
            // An action without a usable number fails: index 1 with an empty field or "0" is
            // rejected.
            if (validityActionBox.getSelectedIndex() > 0
                    && (validityPeriodField.getText().isEmpty() || Integer.parseInt(validityPeriodField.getText()) == 0)) {
                JOptionPane.showMessageDialog(owner, "Validity period value is missing.", "Value Missing", JOptionPane.ERROR_MESSAGE);
                validationFailed = true;
                return;
            }

            if (maintenanceActionBox.getSelectedIndex() > 0
                    && (maintenancePeriodField.getText().isEmpty() || Integer.parseInt(maintenancePeriodField.getText()) == 0)) {
                JOptionPane.showMessageDialog(owner, "Maintenance period value is missing.", "Value Missing", JOptionPane.ERROR_MESSAGE);
                validationFailed = true;
                return;
            }

            // The opposite case: a number above 0 with Select still chosen is rejected, so no
            // period is stored here without an action.
            if (!validityPeriodField.getText().isEmpty() && Integer.parseInt(validityPeriodField.getText()) > 0
                    && validityActionBox.getSelectedIndex() == 0) {
                JOptionPane.showMessageDialog(owner, "Add, Remove, Replace action selection missing.", "Add, Remove, Replace Sction Selection", JOptionPane.ERROR_MESSAGE);
                validationFailed = true;
                return;
            }

            if (!maintenancePeriodField.getText().isEmpty() && Integer.parseInt(maintenancePeriodField.getText()) > 0
                    && maintenanceActionBox.getSelectedIndex() == 0) {
                JOptionPane.showMessageDialog(owner, "Add, Remove, Replace action selection missing.", "Add, Remove, Replace Sction Selection", JOptionPane.ERROR_MESSAGE);
                validationFailed = true;
                return;
            }

            // Prefix by action: "+" add after expiration date, "++" add after current date, "-" remove, none replace
            if (!validityPeriodField.getText().isEmpty() && Integer.parseInt(validityPeriodField.getText()) > 0) {
                // For example index 2 with "30" stores "++30" and index 3 with "30" stores "-30";
                // the constructor and template listener decode these back.
                if (validityActionBox.getSelectedIndex() == 1) {
                    bean.setValidityPeriod("+" + validityPeriodField.getText());
                } else if (validityActionBox.getSelectedIndex() == 2) {
                    bean.setValidityPeriod("++" + validityPeriodField.getText());
                } else if (validityActionBox.getSelectedIndex() == 3) {
                    bean.setValidityPeriod("-" + validityPeriodField.getText());
                } else if (validityActionBox.getSelectedIndex() == 4) {
                    bean.setValidityPeriod("" + validityPeriodField.getText());
                }
            } else {
                // An empty or zero field stores null, which the summary shows as an empty cell.
                bean.setValidityPeriod(null);
            }

            if (!maintenancePeriodField.getText().isEmpty() && Integer.parseInt(maintenancePeriodField.getText()) > 0) {
                if (maintenanceActionBox.getSelectedIndex() == 1) {
                    bean.setMaintenancePeriod("+" + maintenancePeriodField.getText());
                } else if (maintenanceActionBox.getSelectedIndex() == 2) {
                    bean.setMaintenancePeriod("++" + maintenancePeriodField.getText());
                } else if (maintenanceActionBox.getSelectedIndex() == 3) {
                    bean.setMaintenancePeriod("-" + maintenancePeriodField.getText());
                } else if (maintenanceActionBox.getSelectedIndex() == 4) {
                    bean.setMaintenancePeriod("" + maintenancePeriodField.getText());
                }
            } else {
                // Same null rule for the maintenance period.
                bean.setMaintenancePeriod(null);
            }
        }

        if ((mode == 8 && step == 3) || (mode == 9 && step == 2)) {
            // A key type must be chosen before leaving this step; the choice is written to bean
            // only here, as code 4, 5 or 9.
            if (!basicKeyButton.isSelected() && !secureKeyButton.isSelected() && !specialKeyButton.isSelected()) {
                JOptionPane.showMessageDialog(owner, "Key format is not selected.", "Key Type Selection", JOptionPane.ERROR_MESSAGE);
                validationFailed = true;
                return;
            }

            if (basicKeyButton.isSelected()) {
                bean.setSelectedKeyType(4);
            } else if (secureKeyButton.isSelected()) {
                // A secure key needs two checks to pass before code 5 is stored: the runtime
                // version value kept by the main frame, then the description built from the
                // product's key pair. Either failing keeps the wizard on this step.
                if (LicenseManagerMainJFrame.javaVersion < 17) {
                    JOptionPane.showMessageDialog(this, "Java 1.7 must be used to a generate secure key.", "Java Version Error", JOptionPane.ERROR_MESSAGE);
                    validationFailed = true;
                    return;
                }

                try {
                    // A description containing "NOEC" rejects the secure type with the message
                    // below; any exception while building it is logged and also rejects it.
                    if (ExcelExporter.buildKeyInfo(product.getLicenseKeyPair()).getDescription().contains("NOEC")) {
                        JOptionPane.showMessageDialog(this, "Secure key cannot be generated for product which was previously created with Java 1.6.", "Java Version Error", JOptionPane.ERROR_MESSAGE);
                        validationFailed = true;
                        return;
                    }
                } catch (Exception ex) {
                    LOGGER.error("ModificationKey101", ex);
                    JOptionPane.showMessageDialog(this, "Product key pair could not be read.", "Error", JOptionPane.ERROR_MESSAGE);
                    validationFailed = true;
                    return;
                }
                bean.setSelectedKeyType(5);
            } else if (specialKeyButton.isSelected()) {
                // Length is measured after trimming: "abcd" or "  abcd  " fails, "abcde" passes,
                // and more than 255 characters fails.
                if (specialKeyField.getText().trim().length() < 5 || specialKeyField.getText().trim().length() > 255) {
                    JOptionPane.showMessageDialog(this, "Special key length should be between 5 and 255 characters long.", "Key Length Error", JOptionPane.ERROR_MESSAGE);
                    validationFailed = true;
                    return;
                }

                ModificationKeyBean keyBean;
                // The trimmed key must differ, ignoring case, from the license string of every
                // modification key the product already has.
                Iterator iter = product.getModificationKeys().iterator();
                String specialKey = specialKeyField.getText().trim();
                while (iter.hasNext()) {
                    keyBean = (ModificationKeyBean) iter.next();
                    if (keyBean.getLicenseString().compareToIgnoreCase(specialKey) == 0) {
                        JOptionPane.showMessageDialog(this, "Defined special key already exists for the product.", "Key Exists", JOptionPane.ERROR_MESSAGE);
                        validationFailed = true;
                        return;
                    }
                }
                bean.setSelectedKeyType(9);
            }
        }

        String potentialID;
        // Mode 8 step 3 only: an ID of length 0 or 1 passes, any other length must be exactly 13,
        // so "12345" fails and a 13-character ID passes.
        if (mode == 8 && step == 3 && (potentialID = dedicatedLicenseIdField.getText().trim()).length() > 1
                && potentialID.length() != 13) {
            JOptionPane.showMessageDialog(owner, "Dedicated license ID should 13 characters long.", "License ID Error", JOptionPane.ERROR_MESSAGE);
            validationFailed = true;
            return;
        }

        // Reached only when every check for this step passed.
        step++;

        // Button states follow the new step with the same table the Previous handler uses, so both
        // directions leave identical button states for a given step.
        if (step == 1) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(true);
            finishButton.setEnabled(false);
        } else {
            previousButton.setEnabled(true);
            if (mode == 8) {
                if (step == 6) {
                    nextButton.setEnabled(false);
                    finishButton.setEnabled(true);
                } else {
                    if (step >= 3) {
                        nextButton.setEnabled(true);
                        finishButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(true);
                        finishButton.setEnabled(false);
                    }
                }
            } else if (mode == 9) {
                if (step == 5) {
                    nextButton.setEnabled(false);
                    finishButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(true);
                    finishButton.setEnabled(false);
                }
            }
        }

        // Card and bold label move forward together with step, keeping the three in line.
        cardLayout.next(cardPanel);
        stepLabels.get(step - 1).setFont(plainFont);
        stepLabels.get(step).setFont(boldFont);
    }

    private void editCustomFeature() {
        // Edits the selected feature on a copy: the edit dialog works on tempFeatureModification,
        // so cancelling leaves the listed entry untouched.
        if (customFeatureList.getSelectedIndex() != -1) {
            CustomFeatureModification featureModification = (CustomFeatureModification) customFeatureList.getSelectedValue();
            CustomFeatureModification tempFeatureModification = new CustomFeatureModification();
            try {
                // BeanUtils copies every matching property from the selected entry into the copy;
                // a failed copy is only logged, and the dialog opens with whatever was copied.
                BeanUtils.copyProperties(tempFeatureModification, featureModification);
            } catch (IllegalAccessException ex) {
                LOGGER.error("ModificationKey102", ex);
            } catch (InvocationTargetException ex) {
                LOGGER.error("ModificationKey103", ex);
            }
            int result;
            // Only a result of exactly 1 is accepted here, while Add accepts any positive result.
            if ((result = new CustomFeatureEditDialog(tempFeatureModification, false).showDialog()) != 0
                    && result == 1) {
                // The original is taken out first so its own name does not count as a clash when
                // the name is unchanged.
                customFeatures.remove(featureModification);
                for (int i = 0; i < customFeatures.size(); i++) {
                    if (customFeatures.get(i).isSigned() == tempFeatureModification.isSigned()
                            && customFeatures.get(i).getName().equalsIgnoreCase(tempFeatureModification.getName())) {
                        JOptionPane.showMessageDialog(this, "Custom feature with same name exists.", "Custom Feature Name", JOptionPane.ERROR_MESSAGE);
                        // On a clash the original goes back into the working list and the edit is
                        // dropped; the bean strings are left as they were.
                        customFeatures.add(featureModification);
                        return;
                    }
                }

                // Replaces the original with the edited copy and rewrites the bean strings.
                customFeatures.add(tempFeatureModification);
                saveCustomFeatures();
            }
        }
    }

    private void copyMenuItemActionPerformed() {
        // Copies the current selection in the summary pane to the system clipboard.
        summaryPane.copy();
    }

    private void cancelButtonActionPerformed() {
        // Cancel sets 0 explicitly before disposing, which ends showDialog's blocking call.
        result = 0;
        dispose();
    }

    /**
     * Key validity takes whole numbers from 0 to 999999, as its label states.
     */
    private static NumberFormatter createKeyValidityFormatter() {
        // Its own instance rather than periodFormatter, since the key validity range reaches
        // 999999 while periods stop at 99999.
        NumberFormatter formatter = new NumberFormatter(new DecimalFormat("######"));
        formatter.setMinimum(0);
        formatter.setMaximum(999999);
        formatter.setAllowsInvalid(false);
        return formatter;
    }

    private javax.swing.JLabel allowedUsageLabel;
    private javax.swing.JButton addButton;
    private javax.swing.JButton finishButton;
    private javax.swing.JButton nextButton;
    private javax.swing.JButton previousButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton editButton;
    private javax.swing.JButton removeButton;
    /**
     * Ticked means the matching field holds the literal SET NULL and is disabled.
     */
    private javax.swing.JCheckBox setNullEditionBox;
    private javax.swing.JCheckBox setNullVersionBox;
    /**
     * Selected index doubles as the period action code read by goToNextStep's encoding.
     */
    private javax.swing.JComboBox<String> maintenanceActionBox;
    private javax.swing.JComboBox<String> validityActionBox;
    private javax.swing.JComboBox<String> templateBox;
    private javax.swing.JEditorPane summaryPane;
    /**
     * Key validity field, bound to bean's keyValidityPeriod value in both modes.
     */
    private javax.swing.JFormattedTextField keyValidityField;
    private javax.swing.JFormattedTextField maintenancePeriodField;
    private javax.swing.JFormattedTextField validityPeriodField;
    private javax.swing.JFormattedTextField quantityField;
    private javax.swing.JLabel registerToLabel;
    private javax.swing.JLabel fullNameLabel;
    private javax.swing.JLabel emailLabel;
    private javax.swing.JLabel companyLabel;
    private javax.swing.JLabel telephoneLabel;
    private javax.swing.JLabel faxLabel;
    private javax.swing.JLabel streetLabel;
    private javax.swing.JLabel cityLabel;
    private javax.swing.JLabel zipCodeLabel;
    private javax.swing.JLabel countryLabel;
    private javax.swing.JLabel selectTemplateLabel;
    private javax.swing.JLabel licenseValidityLabel;
    private javax.swing.JLabel validityDaysLabel;
    private javax.swing.JLabel maintenanceLabel;
    private javax.swing.JLabel maintenanceDaysLabel;
    private javax.swing.JLabel keyFormatLabel;
    private javax.swing.JLabel quantityHintLabel;
    private javax.swing.JLabel validProductEditionLabel;
    private javax.swing.JLabel daysRangeLabel;
    private javax.swing.JLabel validProductVersionLabel;
    private javax.swing.JPanel licenseTextPanel;
    /**
     * Displays customFeatureModel in a monospaced font; its selection drives the Edit and Remove
     * buttons.
     */
    private javax.swing.JList<CustomFeatureModification> customFeatureList;
    private javax.swing.JMenuItem copyMenuItem;
    private javax.swing.JRadioButton basicKeyButton;
    private javax.swing.JRadioButton secureKeyButton;
    private javax.swing.JPanel licenseTextCard;
    private javax.swing.JPanel keyFeaturesCard;
    private javax.swing.JPanel customFeaturesInnerPanel;
    private javax.swing.JPanel loadTemplateCard;
    private javax.swing.JPanel loadTemplatePanel;
    private javax.swing.JPanel userInfoCard;
    private javax.swing.JPanel userInfoPanel;
    private javax.swing.JPanel finishInnerPanel;
    private javax.swing.JPanel customFeaturesPanel;
    private javax.swing.JLabel templateNameLabel;
    private javax.swing.JLabel optionalHintLabel;
    private javax.swing.JLabel validityPeriodLabel;
    private javax.swing.JLabel specialKeyHintLabel;
    private javax.swing.JLabel dedicatedLicenseIdLabel;
    private javax.swing.JLabel step2Label;
    private javax.swing.JLabel step1Label;
    private javax.swing.JLabel step4Label;
    private javax.swing.JLabel step3Label;
    private javax.swing.JLabel step5Label;
    private javax.swing.JLabel step6Label;
    /**
     * step7Label to step9Label appear in the steps panel but are not in stepLabels, so they are
     * never highlighted.
     */
    private javax.swing.JLabel step7Label;
    private javax.swing.JLabel step8Label;
    private javax.swing.JLabel step9Label;
    private javax.swing.JPopupMenu popupMenu;
    private javax.swing.JRadioButton specialKeyButton;
    private javax.swing.JScrollPane listScroll;
    private javax.swing.JScrollPane summaryScroll;
    private javax.swing.ButtonGroup keyTypeGroup;
    private javax.swing.JTextField validProductEditionField;
    private javax.swing.JTextField validProductVersionField;
    /**
     * Holds the seven cards under CardLayout; in mode 9 two are removed from it entirely, in mode
     * 8 one is only dropped from the layout's card list.
     */
    private javax.swing.JPanel cardPanel;
    private javax.swing.JPanel keyFeaturesPanel;
    private javax.swing.JPanel stepsOuterPanel;
    private javax.swing.JPanel templateInfoCard;
    private javax.swing.JPanel templateInfoPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel finishPanel;
    private javax.swing.JPanel stepsPanel;
    private javax.swing.JTextField dedicatedLicenseIdField;
    private javax.swing.JTextField specialKeyField;
    private javax.swing.JTextField templateNameField;
    private javax.swing.JTextField cityField;
    private javax.swing.JTextField companyField;
    private javax.swing.JTextField countryField;
    private javax.swing.JTextField emailField;
    private javax.swing.JTextField faxField;
    private javax.swing.JTextField fullNameField;
    private javax.swing.JTextField streetField;
    private javax.swing.JTextField telephoneField;
    private javax.swing.JTextField zipCodeField;
    private javax.swing.JTextField registerToField;
    /**
     * Owns every AutoBinding created in initComponents; bind() there starts them all together.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
