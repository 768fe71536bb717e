package com.license4j.licensemanager.license.modificationkey;

import com.license4j.LicenseManager;
import com.license4j.licensemanager.CustomPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ModificationKeyBeanInterface;
import com.license4j.licensemanager.beans.ModificationKeyTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.customfeature.CustomFeatureModification;

import java.awt.CardLayout;
import java.awt.Font;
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
import org.jdesktop.beansbinding.BindingGroup;

/**
 * The bean passed in must be a ModificationKeyBean when mode is 8 and a
 * ModificationKeyTemplateBean when mode is 9, because getBean2, getBean3, the summary builder and
 * the template box cast it to those types. Any other mode keeps all seven cards and fills no step
 * labels.
 */
public class ModificationKeyJDialog extends javax.swing.JDialog
{
    /**
     * Shared root logger; each catch block in the dialog logs under its own short tag, so a logged
     * failure can be traced back to the copy or key-pair read that raised it.
     */
    private static Logger logger = Logger.getRootLogger();
    /**
     * Value handed back by showDialog. It starts at 0 and is changed only by the Cancel and Finish
     * handlers, so closing with Escape or the window's close box leaves it at 0, the same as
     * Cancel.
     */
    private int result;           
    
    /**
     * Product the key or template belongs to. In mode 8 the constructor fills the template box
     * from its templates, nextStep reads its key pair and its existing modification keys for the
     * secure and special checks, and in mode 9 the Finish handler reads its template list to keep
     * template names unique.
     */
    private ProductBean product;
    /**
     * Object being edited. Bindings write user input into it through getBean, getBean2 and
     * getBean3, nextStep stores the periods and key type on it, and saveCustomFeatures stores the
     * two custom-feature strings; getBean exposes the same object after the dialog closes.
     */
    private ModificationKeyBeanInterface bean;

    /**
     * Copy of the incoming bean taken in mode 8 before any template can be applied. Choosing the
     * prompt entry of the template box copies it back into bean, undoing what an earlier template
     * wrote; in mode 9 it is never assigned and stays null.
     */
    private ModificationKeyBean modificationKeyBean;
    
    /**
     * The CardLayout created for cardPanel in initComponents. next and previous move exactly one
     * card, so the order of the cardPanel.add calls, minus the cards the constructor removes, must
     * match the step numbers nextStep and the Previous handler use.
     */
    private CardLayout cardLayout;
    /**
     * Both fonts copy stepLabel1's family and size and differ only in weight; the label of the
     * current step is set bold and the one just left is set back to plain.
     */
    private Font plainFont;
    private Font boldFont;
    
    /**
     * One-based number of the current card within the mode's sequence, 1 to 6 in mode 8 and 1 to 5
     * in mode 9. It also indexes stepLabels directly, and it only ever changes together with
     * cardLayout.next or previous, so the two never drift apart.
     */
    private int step;
    
    /**
     * Set to true by nextStep when a check on the card being left fails. The Finish handler clears
     * it first, reads it between loop iterations to stop advancing, and returns early when it is
     * set.
     */
    private boolean validationFailed = false;
    
    /**
     * Chooses which wizard runs: 8 builds a modification key, 9 a template. getBean2 and getBean3
     * read it while initComponents binds fields, so it has to be assigned before initComponents is
     * called.
     */
    private int mode;
    
    /**
     * Working list of custom feature edits. It is the only source saveCustomFeatures serialises
     * into the bean, and customFeatureListModel is rebuilt from it in sorted order whenever it
     * changes.
     */
    private List<CustomFeatureModification> customFeatures;
    /**
     * Model shown by customFeatureList; it is kept in step with customFeatures by removing all its
     * elements and re-adding the list after each change, never edited by itself.
     */
    private DefaultListModel customFeatureListModel;
    /**
     * One formatter instance installed on both validityPeriodField and maintenancePeriodField.
     * With its five-digit pattern, its 0 to 99999 bounds and invalid edits refused, typed input
     * stays digits within range, which lets nextStep call Integer.parseInt on non-empty text.
     */
    private NumberFormatter periodFormatter;
    /**
     * Installed on quantityField, whose value property is bound to bean2.quantity, so the usage
     * count that reaches the bean is the number this formatter commits.
     */
    private NumberFormatter quantityFormatter;
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Variables ">
    private javax.swing.JButton addButton;
    private javax.swing.JRadioButton basicKeyButton;
    private javax.swing.JButton cancelButton;
    /**
     * Holds one card per wizard page, added in initComponents as card1 to card7 in wizard order;
     * the constructor takes out the cards its mode does not use.
     */
    private javax.swing.JPanel cardPanel;
    /**
     * Groups the Basic, Secure and Special radio buttons so at most one is selected; nextStep maps
     * the selection to key type 4, 5 or 9, and the template box calls clearSelection when it goes
     * back to its prompt entry.
     */
    private javax.swing.ButtonGroup keyTypeGroup;
    private javax.swing.JPanel licenseTextPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel customFeaturesInnerPanel;
    private javax.swing.JPanel customFeaturesPanel;
    private javax.swing.JTextField dedicatedLicenseIdField;
    private javax.swing.JButton editButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JPanel finishPanel;
    /**
     * Step labels indexed by step number with a blank JLabel at index 0; only stepLabel1 to
     * stepLabel6 are in it, so stepLabel7 to stepLabel9 never change font.
     */
    private java.util.ArrayList<javax.swing.JLabel> stepLabels;
    private javax.swing.JButton finishButton;
    private javax.swing.JPanel finishInfoPanel;
    private javax.swing.JScrollPane customFeaturesScroll;
    /**
     * When ticked, its listener writes "SET NULL" into validEditionField and disables the field;
     * the text then reaches the bean through that field's binding. The constructor and template
     * box tick it when the bean already holds that text.
     */
    private javax.swing.JCheckBox setNullEditionBox;
    private javax.swing.JCheckBox setNullVersionBox;
    private javax.swing.JList customFeatureList;
    /**
     * Index order is shared by the constructor, the template box listener and nextStep: 0 Select
     * (no action), 1 Add with a "+" prefix, 2 Remove with a "-" prefix, 3 Replace with no prefix.
     * maintenanceActionBox uses the same order.
     */
    private javax.swing.JComboBox validityActionBox;
    private javax.swing.JComboBox maintenanceActionBox;
    private javax.swing.JPanel keyFeaturesOuter;
    private javax.swing.JFormattedTextField keyValidityField;
    /**
     * In mode 8, index 0 is a prompt string and every later index is a ModificationKeyTemplateBean
     * from the product; its item listener relies on that layout when it casts the selected item.
     */
    private javax.swing.JComboBox templateBox;
    private javax.swing.JPanel loadTemplateCard;
    private javax.swing.JButton nextButton;
    private javax.swing.JButton previousButton;
    private javax.swing.JFormattedTextField quantityField;
    private javax.swing.JRadioButton secureKeyButton;
    private javax.swing.JRadioButton specialKeyButton;
    private javax.swing.JFormattedTextField validityPeriodField;
    private javax.swing.JFormattedTextField maintenancePeriodField;
    private javax.swing.JLabel stepLabel1;
    private javax.swing.JLabel stepLabel2;
    private javax.swing.JLabel stepLabel3;
    private javax.swing.JLabel stepLabel4;
    private javax.swing.JLabel stepLabel5;
    private javax.swing.JLabel stepLabel6;
    private javax.swing.JLabel stepLabel7;
    private javax.swing.JLabel stepLabel8;
    private javax.swing.JLabel stepLabel9;
    private javax.swing.JPanel templateInfoCard;
    private javax.swing.JTextField templateNameField;
    private javax.swing.JPanel licenseTextOuter;
    private javax.swing.JPanel userInfoCard;
    private javax.swing.JPanel userInfoPanel;
    private javax.swing.JLabel validEditionLabel;
    private javax.swing.JTextField validEditionField;
    private javax.swing.JLabel keyValidityDaysLabel;
    private javax.swing.JLabel keyValidityLabel;
    private javax.swing.JLabel validVersionLabel;
    private javax.swing.JTextField validVersionField;
    /**
     * Holds the special key text. It is editable only while specialKeyButton is selected, is bound
     * to bean2.licenseString, and is emptied whenever the Special option is deselected.
     */
    private javax.swing.JTextField specialKeyField;
    private javax.swing.JLabel specialKeyHintLabel;
    private javax.swing.JPanel keyFeaturesPanel;
    private javax.swing.JLabel quantityHintLabel;
    private javax.swing.JLabel dedicatedLicenseLabel;
    private javax.swing.JLabel dedicatedOptionalLabel;
    private javax.swing.JLabel keyFormatLabel;
    private javax.swing.JLabel licenseValidityLabel;
    private javax.swing.JLabel licenseValidityDaysLabel;
    private javax.swing.JLabel maintenancePeriodLabel;
    private javax.swing.JLabel maintenanceDaysLabel;
    private javax.swing.JMenuItem copyMenuItem;
    private javax.swing.JPopupMenu popupMenu;    
    private javax.swing.JLabel usageCountLabel;
    private javax.swing.JTextField emailField;
    private javax.swing.JTextField streetField;
    private javax.swing.JTextField telephoneField;
    private javax.swing.JTextField fullNameField;
    private javax.swing.JTextField faxField;
    private javax.swing.JPanel templateInfoPanel;
    private javax.swing.JLabel templateNameLabel;
    private javax.swing.JPanel loadTemplatePanel;
    private javax.swing.JLabel selectTemplateLabel;
    private javax.swing.JScrollPane summaryScroll;
    private javax.swing.JPanel stepsWrapperPanel;
    private javax.swing.JPanel stepsPanel;
    private javax.swing.JTextField cityField;
    private javax.swing.JTextField companyField;
    private javax.swing.JTextField countryField;
    private javax.swing.JTextField zipField;
    private javax.swing.JLabel fullNameLabel;
    private javax.swing.JLabel emailLabel;
    private javax.swing.JLabel countryLabel;
    private javax.swing.JLabel zipLabel;
    private javax.swing.JLabel companyLabel;
    private javax.swing.JLabel telephoneLabel;
    private javax.swing.JLabel faxLabel;
    private javax.swing.JLabel streetLabel;
    private javax.swing.JLabel cityLabel;
    /**
     * Read-only HTML view filled by the finishPanel listener each time the summary card is shown;
     * the Copy to Clipboard menu item copies its current selection.
     */
    private javax.swing.JEditorPane summaryPane;
    private javax.swing.JTextField registerToField;
    private javax.swing.JLabel registerToLabel;
    
    /**
     * Collects every bean binding created in initComponents; nothing is synced until the single
     * bind call at the end of that method activates the whole group.
     */
    private BindingGroup bindingGroup;
    // </editor-fold>

    public ModificationKeyJDialog(Frame parent, boolean makeParentUnusable, ProductBean product, ModificationKeyBeanInterface modBean, int mode, boolean modBeanContainsData)
    {
        // Passing a null owner with modal set to true makes setVisible in showDialog block until
        // dispose. JDialog's constructor calls createRootPane, so the Escape binding exists before
        // any field of this class is assigned.
        super((Frame)null, true);
        
        // Must be set before initComponents, because bindingGroup.bind() at its end evaluates the
        // ${bean2...} and ${bean3...} expressions, and getBean2 and getBean3 pick their return
        // value from mode.
        this.mode = mode;
        
        // The formatter fields are built before initComponents because the validity, maintenance
        // and quantity fields are constructed with them there; built later, those fields would be
        // created with null formatters.
        periodFormatter = new NumberFormatter(new DecimalFormat("#####"));
        periodFormatter.setMinimum(0);
        periodFormatter.setMaximum(99999);
        periodFormatter.setAllowsInvalid(false);
        
        // This range is 1 to 999999. It is given to the usage count field.
        quantityFormatter = new NumberFormatter(new DecimalFormat("######"));
        quantityFormatter.setMinimum(1);
        quantityFormatter.setMaximum(999999);
        quantityFormatter.setAllowsInvalid(false);
        
        this.product = product;
        // Stored before initComponents because bind() reads it through getBean, getBean2 and
        // getBean3 to fill the bound fields.
        this.bean = modBean;
        
        // Builds every card, listener and binding and ends with bindingGroup.bind(), which copies
        // the bean's current values into the bound fields; everything below works on components
        // created here and on values the bindings already placed.
        initComponents();
        
        // Each editable field and the summary pane receive the same static mouse listener from
        // LicenseManagerMainJFrame; a text field added to the wizard needs its own line here to
        // get that listener too.
        templateNameField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);  
        fullNameField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);         
        registerToField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);   
        companyField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);   
        emailField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);   
        streetField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);   
        telephoneField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);   
        cityField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);   
        faxField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);   
        zipField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);   
        countryField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);  
        quantityField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);  
        dedicatedLicenseIdField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);  
        keyValidityField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);  
        validityPeriodField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);  
        maintenancePeriodField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);  
        validEditionField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);  
        validVersionField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);  
        summaryPane.addMouseListener(LicenseManagerMainJFrame.contextMenuListener); 
        specialKeyField.addMouseListener(LicenseManagerMainJFrame.contextMenuListener);        
        
        // The wizard opens on its first card in both modes, so step starts at 1 and only
        // stepLabel1 is bold.
        step = 1;      
        
        // initComponents installs a new CardLayout on cardPanel, so this cast holds; every page
        // change goes through next or previous on this object.
        cardLayout = (CardLayout) cardPanel.getLayout();
        
        // Each case removes the cards its mode skips and labels the steps. The number of cards
        // left must equal the highest step the button logic allows, six for mode 8 and five for
        // mode 9, or the step labels and cards fall out of line.
        switch (mode)
        {
            case 8: // generate a modification key
                
                // Mode 8 runs six cards in this order: load template, user information, key
                // features, license text features, custom features, finish. nextStep checks key
                // format on step 3 and periods on step 4 of this list.
                stepLabel1.setText("1. Load Template");
                stepLabel2.setText("2. User Information");
                stepLabel3.setText("3. Key Features");
                stepLabel4.setText("4. License Text Features");
                stepLabel5.setText("5. Custom Features");
                stepLabel6.setText("6. Finish Information");
                
                
                setTitle("Generate New Modification Key");
                
                // prepare the combo box
                Collection modTemps;
                // A fresh model replaces the placeholder items initComponents put in templateBox.
                DefaultComboBoxModel model = new DefaultComboBoxModel();
                // A null or empty template collection yields a model with one explanatory string
                // only, so the selection can never move off index 0 and the item listener never
                // reaches its template cast.
                if ((modTemps = product.getModificationKeyTemplates()) != null && !modTemps.isEmpty())
                {
                    // The prompt at index 0 is what the item listener treats as no template: it
                    // restores the snapshot and clears the edit controls.
                    model.addElement("Select a template");
                    for (Object mmt: modTemps)
                    {
                        model.addElement(mmt);                        
                    }
                } else
                {
                    model.addElement("Product does not have a modification key template");
                }
                templateBox.setModel(model);
                
                // remove the template information card
                cardLayout.removeLayoutComponent(templateInfoCard);
                // removeLayoutComponent above takes templateInfoCard out of the CardLayout's card
                // list while leaving it a child of cardPanel, so next and previous never reach it
                // and the six remaining cards line up with the six step labels.
                cardLayout.show(cardPanel, loadTemplateCard.getName());
                
                // Snapshot of the incoming bean made before the user can pick a template. Choosing
                // the template box's prompt entry copies it back into bean, so a template picked
                // by mistake can be undone.
                this.modificationKeyBean = new ModificationKeyBean();
                try
                {
                    // BeanUtils.copyProperties takes the destination first, so this copies from
                    // modBean into the new snapshot; each readable property of the source that has
                    // a writable counterpart on the destination is copied.
                    BeanUtils.copyProperties(this.modificationKeyBean, modBean);
                } catch (IllegalAccessException ex)
                {
                    // A failed copy is only logged; construction continues and the snapshot may be
                    // incomplete.
                    logger.error("ModificationKey108",ex);
                } catch (InvocationTargetException ex)
                {
                    logger.error("ModificationKey109",ex);
                }
                                
                break;
                
            case 9: // generate a modification key template
                
                // The dedicated ID field is disabled in mode 9. Its binding targets bean2, which
                // in this mode is a new ModificationKeyBean on every getBean2 call, so its text
                // would not reach the template anyway.
                dedicatedLicenseIdField.setEnabled(false);
                
                // Mode 9 runs five cards: template information, key features, license text
                // features, custom features, finish. nextStep therefore checks key format on step
                // 2 and periods on step 3 here, one lower than in mode 8.
                stepLabel1.setText("1. Template Information");
                stepLabel2.setText("2. Key Features");
                stepLabel3.setText("3. License Text Features");
                stepLabel4.setText("4. Custom Features");
                stepLabel5.setText("5. Finish Information");
                
                setTitle("Generate New Modification Key Template");
                
                // Container.remove also makes the CardLayout drop the card, unlike the layout-only
                // removal used in mode 8; together with removing userInfoCard below this leaves
                // exactly the five cards listed above.
                cardPanel.remove(loadTemplateCard);
                
                // disable some fields
                quantityField.setEnabled(false);
                // With Special disabled, a template built in this wizard can only get key type 4
                // or 5, which matches the two types the template summary lists.
                specialKeyButton.setEnabled(false);
                
                // remove the user information card
                cardPanel.remove(userInfoCard);
                                
                break;
            // Any other mode keeps all seven cards and leaves the step labels blank.
            default:
                break;
        }
        
        // populate the panel fields with modification key or key template objects
        if (modBeanContainsData || (modBean.getSelectedKeyType() > 0))
        {            
                        
            // A stored period carries its action as a prefix: "+30" selects Add and shows 30,
            // "-30" selects Remove and shows 30, and a bare "30" selects Replace and shows 30. A
            // null or empty period leaves the box on Select and the field empty.
            if (modBean.getValidityPeriod() != null && modBean.getValidityPeriod().length() > 0)
            {
                if (modBean.getValidityPeriod().startsWith("+")) // add action
                {
                    validityActionBox.setSelectedIndex(1); // choose add action item
                    validityPeriodField.setText(modBean.getValidityPeriod().substring(1, modBean.getValidityPeriod().length()));
                } else
                if (modBean.getValidityPeriod().startsWith("-")) // remove action
                {
                    validityActionBox.setSelectedIndex(2); // choose remove action item
                    validityPeriodField.setText(modBean.getValidityPeriod().substring(1, modBean.getValidityPeriod().length()));
                } else
                {
                    validityActionBox.setSelectedIndex(3); // choose replace action item
                    validityPeriodField.setText(modBean.getValidityPeriod());
                }
            }
            
            // Maintenance periods use the same prefix scheme and the same action-box indexes as
            // validity periods.
            if (modBean.getMaintenancePeriod() != null && modBean.getMaintenancePeriod().length() > 0)
            {
                if (modBean.getMaintenancePeriod().startsWith("+")) // add action
                {
                    maintenanceActionBox.setSelectedIndex(1); // choose add action item
                    maintenancePeriodField.setText(modBean.getMaintenancePeriod().substring(1, modBean.getMaintenancePeriod().length()));
                } else
                if (modBean.getMaintenancePeriod().startsWith("-")) // remove action
                {
                    maintenanceActionBox.setSelectedIndex(2); // choose remove action item
                    maintenancePeriodField.setText(modBean.getMaintenancePeriod().substring(1, modBean.getMaintenancePeriod().length()));
                } else
                {
                    maintenanceActionBox.setSelectedIndex(3); // choose replace action item
                    maintenancePeriodField.setText(modBean.getMaintenancePeriod());
                }
            }
            
            // key types: 4 basic, 5 secure, 9 special
            if (modBean.getSelectedKeyType() == 4)
            {
                // Any key type other than 4, 5 or 9 leaves all three buttons unselected, and
                // nextStep then refuses to leave the key features card until one is picked.
                basicKeyButton.setSelected(true);
            } else
            if (modBean.getSelectedKeyType() == 5)
            {
                secureKeyButton.setSelected(true);
            } else
            if (modBean.getSelectedKeyType() == 9)
            {
                specialKeyButton.setSelected(true);
                // Only a ModificationKeyBean carries a license string, so a template bean with
                // type 9 selects the button but leaves the field as the binding set it.
                if (modBean instanceof ModificationKeyBean)
                {
                    specialKeyField.setText(((ModificationKeyBean) modBean).getLicenseString());
                }
            }
            
            // The literal "SET NULL" in any letter case is shown as a ticked box; ticking it here
            // fires its item listener, which writes "SET NULL" into the field and disables it.
            if (modBean.getValidProductEdition() != null && modBean.getValidProductEdition().compareToIgnoreCase("SET NULL") == 0)
            {
                setNullEditionBox.setSelected(true);
            } else
            {
                // Setting an unticked box to false fires no item event, so the edition text the
                // binding already placed in the field stays as it is.
                setNullEditionBox.setSelected(false);
            }

            if (modBean.getValidProductVersion() != null && modBean.getValidProductVersion().compareToIgnoreCase("SET NULL") == 0)
            {
                setNullVersionBox.setSelected(true);
            } else
            {
                setNullVersionBox.setSelected(false);
            }
            
        }
        
        // Derived after initComponents so they use the label's installed font; the bold and plain
        // variants keep its family and size.
        plainFont = new Font(stepLabel1.getFont().getName(), Font.PLAIN, stepLabel1.getFont().getSize());
        boldFont = new Font(stepLabel1.getFont().getName(), Font.BOLD, stepLabel1.getFont().getSize());
        
        // nextStep and the Previous handler index this list with step and step plus or minus one,
        // so its size must exceed the highest step, which is 6 in mode 8.
        stepLabels = new ArrayList<JLabel>();
        // dummy object to make the list structure same with that of the step (index numbering starts from 1)
        stepLabels.add(new JLabel());
        stepLabels.add(stepLabel1);
        stepLabels.add(stepLabel2);
        stepLabels.add(stepLabel3);
        stepLabels.add(stepLabel4);
        stepLabels.add(stepLabel5);
        stepLabels.add(stepLabel6);
        // Step 1 starts highlighted to match the first card shown.
        stepLabels.get(1).setFont(boldFont);
        
        // center the frame in the screen
        setLocationRelativeTo(null);
        
        // Created after initComponents, where customFeatureList got its default empty model;
        // setModel at the end of the constructor swaps in this one once it is filled.
        customFeatures = new ArrayList<CustomFeatureModification>();
        customFeatureListModel = new DefaultListModel();
        
        // populate signed and unsigned custom features
        if (modBean.getSignedCustomFeatures() != null)
        {
            // Signed features are stored as one string of ';'-separated tokens such as
            // ";+level=3;-trial;color=red;". StringTokenizer skips empty tokens, so the leading
            // and trailing ';' that saveCustomFeatures writes yield no entries.
            StringTokenizer f = new StringTokenizer(modBean.getSignedCustomFeatures(), ";");
            String feature;
            String action;
            String[] tmp;
            
            while (f.hasMoreElements())
            {
                feature = f.nextToken();
                
                action = "";
                // A leading '+' means add and '-' means remove; a token with neither keeps an
                // empty action, which the summary shows as replace. The prefix is stripped before
                // the name and value are split.
                if (feature.startsWith("+"))
                {
                    action = "+";
                    feature = feature.substring(1, feature.length());
                } else
                if (feature.startsWith("-"))
                {
                    action = "-";
                    feature = feature.substring(1, feature.length());
                }
                
                // split("=") drives the value: "level=3" gives name level and value 3; "trial"
                // gives name trial with a null value; "a=b=c" gives three parts, so only name a is
                // kept with a null value; "x=" gives one part because trailing empty strings are
                // dropped.
                tmp = feature.split("=");
                if (tmp.length == 2)
                {
                    // The boolean pair (true, false) here marks entries read from the signed
                    // string; the unsigned loop below passes (false, true) in the same positions.
                    customFeatures.add(new CustomFeatureModification(tmp[0], tmp[1], true, false, action));
                } else
                {
                    customFeatures.add(new CustomFeatureModification(tmp[0], null, true, false, action));
                }
            }
        }
        
        // Unsigned features use the same token format and parsing as the signed ones above.
        if (modBean.getUnsignedCustomFeatures() != null)
        {
            StringTokenizer f = new StringTokenizer(modBean.getUnsignedCustomFeatures(), ";");
            String feature;
            String action;
            String[] tmp;
            
            while (f.hasMoreElements())
            {
                feature = f.nextToken();
                
                action = "";
                if (feature.startsWith("+"))
                {
                    action = "+";
                    feature = feature.substring(1, feature.length());
                } else
                if (feature.startsWith("-"))
                {
                    action = "-";
                    feature = feature.substring(1, feature.length());
                }
                
                tmp = feature.split("=");
                if (tmp.length == 2)
                {
                    customFeatures.add(new CustomFeatureModification(tmp[0], tmp[1], false, true, action));
                } else
                {
                    customFeatures.add(new CustomFeatureModification(tmp[0], null, false, true, action));
                }
            }
        }
        
        // sort the list
        Collections.sort(customFeatures);
        
        // The sort just above puts entries in CustomFeatureModification's natural order, so the
        // list shows that order rather than the order of the stored strings, and signed and
        // unsigned entries are mixed by that ordering.
        for (int i = 0; i < customFeatures.size(); i++)
        {
            customFeatureListModel.add(i, customFeatures.get(i));
        }
        
        customFeatureList.setModel(customFeatureListModel);
    }

    /**
     * Shows the modal dialog and returns the result.
     *
     * @return 0 when cancelled, 2 when finished with a special key,
     *         1 when finished with any other key type
     */
    public final int showDialog()
    {
        // setVisible blocks here because the dialog is modal; control returns only after dispose,
        // which Cancel, Finish, Escape and the window close box all lead to.
        setVisible(true);
        return result;
    }

    /**
     * Called by the constructor to init the <code>JRootPane</code>.
     *
     * @return the new <code>JRootPane</code>
     */
    @Override
    protected JRootPane createRootPane()
    {
        // JDialog calls this during its own construction, before initComponents runs. The listener
        // only disposes, so Escape closes the dialog without touching result and showDialog
        // reports 0, as after Cancel.
        ActionListener actionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
        // focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }

    /**
     * Target of the ${bean...} bindings, the key validity period and the valid edition and
     * version, so those fields edit the passed bean in both modes.
     */
    public ModificationKeyBeanInterface getBean()
    {
        return bean;
    }
    
    public ModificationKeyBean getBean2()
    {
        // In mode 8 the user information, quantity, dedicated ID and special key fields bind
        // through this getter to the passed bean, which must then be a ModificationKeyBean or the
        // cast throws.
        if (mode == 8)
        {
            return (ModificationKeyBean) bean;
        } else
        {
            // In any other mode each call returns a new empty bean, so bindings that go through
            // bean2 read and write an object that nothing keeps.
            return new ModificationKeyBean();
        }
    }
    
    public ModificationKeyTemplateBean getBean3()
    {
        // Counterpart of getBean2 for the template name binding and the Finish handler's name
        // check: the passed bean in mode 9, a new empty template bean otherwise.
        if (mode == 9)        
        {
            return (ModificationKeyTemplateBean) bean;
        } else
        {
            return new ModificationKeyTemplateBean();
        }
    }

    /*
     * Save the custom feature list in to the bean object and refresh the displayed list
     */    
    private void saveCustomFeatures()
    {
        // Both strings start with ';' and every entry ends with one: a signed "+level=3" and an
        // unsigned replace of color to red give ";+level=3;" and ";color=red;". A group with no
        // entries is stored as just ";".
        String sf = ";";
        String usf = ";";    
        
        CustomFeatureModification f;
        for (int i = 0; i < customFeatures.size(); i++)
        {
            f = customFeatures.get(i);
            
            if (f.isSigned())
            {
                // String concatenation writes a null value as the text "null", so a remove of
                // trial with no value is stored as "-trial=null"; the summary shows that value as
                // an empty cell, while the constructor and template box read it back as the string
                // "null".
                sf += f.getAction() + f.getName() + "=" + f.getValue() + ";";
            } else
            {
                usf += f.getAction() + f.getName() + "=" + f.getValue() + ";";
            }                        
        }
        // Both strings are replaced on every call, so the bean always reflects the whole current
        // list, including removals.
        bean.setSignedCustomFeatures(sf);
        bean.setUnsignedCustomFeatures(usf);

        // regenerate the list items
        customFeatureListModel.removeAllElements();

        // Sorting happens after the strings are built, so an entry added since the last sort is
        // written last in its string while the display shows it in sorted position.
        Collections.sort(customFeatures);

        for (int i = 0; i < customFeatures.size(); i++)
        {
            customFeatureListModel.add(i, customFeatures.get(i));
        }
        // updateUI reinstalls the list's UI delegate, which forces the list to repaint with the
        // rebuilt model.
        customFeatureList.updateUI();
    }
        
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents()
    {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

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
        templateBox = new javax.swing.JComboBox();
        selectTemplateLabel = new javax.swing.JLabel();
        userInfoCard = new javax.swing.JPanel();
        userInfoPanel = new javax.swing.JPanel();
        fullNameLabel = new javax.swing.JLabel();
        fullNameField = new javax.swing.JTextField();
        companyField = new javax.swing.JTextField();
        streetField = new javax.swing.JTextField();
        cityField = new javax.swing.JTextField();
        zipField = new javax.swing.JTextField();
        countryField = new javax.swing.JTextField();
        countryLabel = new javax.swing.JLabel();
        zipLabel = new javax.swing.JLabel();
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
        keyFeaturesOuter = new javax.swing.JPanel();
        keyFeaturesPanel = new javax.swing.JPanel();
        quantityHintLabel = new javax.swing.JLabel();
        usageCountLabel = new javax.swing.JLabel();
        keyFormatLabel = new javax.swing.JLabel();
        basicKeyButton = new javax.swing.JRadioButton();
        secureKeyButton = new javax.swing.JRadioButton();
        quantityField = new javax.swing.JFormattedTextField(quantityFormatter);
        dedicatedLicenseLabel = new javax.swing.JLabel();
        dedicatedLicenseIdField = new javax.swing.JTextField();
        dedicatedOptionalLabel = new javax.swing.JLabel();
        keyValidityLabel = new javax.swing.JLabel();
        // This field has its own formatter, so typed values are held to 0 to 999999.
        NumberFormatter keyValidityFormatter = new NumberFormatter(new DecimalFormat("######"));
        keyValidityFormatter.setMinimum(0);
        keyValidityFormatter.setMaximum(999999);
        keyValidityFormatter.setAllowsInvalid(false);
        keyValidityField = new javax.swing.JFormattedTextField(keyValidityFormatter);
        keyValidityDaysLabel = new javax.swing.JLabel();
        specialKeyField = new javax.swing.JTextField();
        specialKeyHintLabel = new javax.swing.JLabel();
        specialKeyButton = new javax.swing.JRadioButton();
        licenseTextOuter = new javax.swing.JPanel();
        licenseTextPanel = new javax.swing.JPanel();
        licenseValidityLabel = new javax.swing.JLabel();
        licenseValidityDaysLabel = new javax.swing.JLabel();
        maintenancePeriodLabel = new javax.swing.JLabel();
        maintenanceDaysLabel = new javax.swing.JLabel();
        validVersionLabel = new javax.swing.JLabel();
        validEditionLabel = new javax.swing.JLabel();
        validEditionField = new javax.swing.JTextField();
        validVersionField = new javax.swing.JTextField();
        validityPeriodField = new javax.swing.JFormattedTextField(periodFormatter);
        maintenancePeriodField = new javax.swing.JFormattedTextField(periodFormatter);
        validityActionBox = new javax.swing.JComboBox();
        maintenanceActionBox = new javax.swing.JComboBox();
        setNullEditionBox = new javax.swing.JCheckBox();
        setNullVersionBox = new javax.swing.JCheckBox();
        customFeaturesPanel = new javax.swing.JPanel();
        customFeaturesInnerPanel = new javax.swing.JPanel();
        customFeaturesScroll = new javax.swing.JScrollPane();
        customFeatureList = new javax.swing.JList();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        finishPanel = new javax.swing.JPanel();
        finishInfoPanel = new javax.swing.JPanel();
        summaryScroll = new javax.swing.JScrollPane();
        summaryPane = new javax.swing.JEditorPane();
        stepsWrapperPanel = new javax.swing.JPanel();
        stepsPanel = new javax.swing.JPanel();
        stepLabel1 = new javax.swing.JLabel();
        stepLabel2 = new javax.swing.JLabel();
        stepLabel3 = new javax.swing.JLabel();
        stepLabel4 = new javax.swing.JLabel();
        stepLabel5 = new javax.swing.JLabel();
        stepLabel6 = new javax.swing.JLabel();
        stepLabel7 = new javax.swing.JLabel();
        stepLabel8 = new javax.swing.JLabel();
        stepLabel9 = new javax.swing.JLabel();

        copyMenuItem.setText("Copy to Clipboard");
        // Copies whatever is selected in summaryPane to the system clipboard through
        // JTextComponent.copy.
        copyMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                summaryPane.copy();
            }
        });
        popupMenu.add(copyMenuItem);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("title");
        // windowOpened fires once, the first time the dialog becomes visible, so the options load
        // runs after the constructor has finished.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                ClientOptionsBean.loadOptionsbean();
            }
        });

        buttonPanel.setMinimumSize(new java.awt.Dimension(0, 50));
        buttonPanel.setPreferredSize(new java.awt.Dimension(613, 50));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // 0 is the cancel code that showDialog returns.
                result = 0;
                dispose();
            }
        });

        finishButton.setText("Finish");
        // Finish starts disabled and is enabled only by the step logic in nextStep and the
        // Previous handler: from step 3 on in mode 8, and only on step 5 in mode 9.
        finishButton.setEnabled(false);
        finishButton.addActionListener(new java.awt.event.ActionListener() {
            // Runs in a fixed order: template-name check in mode 9, advancing through remaining
            // steps in mode 8, the no-modifications check, then setting result and closing. Each
            // failing check returns and leaves the dialog open on its current card.
            public void actionPerformed(java.awt.event.ActionEvent evt) {

                // check for a duplicate template name

                Collection mmt;

                // Template names must be unique within the product ignoring case, while the entry
                // with the edited template's own ID is not compared; "Gold" and "gold" count as
                // the same name because compareToIgnoreCase returns 0.
                if (mode == 9)
                {
                    mmt = product.getModificationKeyTemplates();
                    if (mmt.size() > 0)
                    {
                        for (ModificationKeyTemplateBean m: (Collection<ModificationKeyTemplateBean>) mmt)
                        {
                            if ((m.getTemplateID() != getBean3().getTemplateID()) && (m.getTemplateName().compareToIgnoreCase(getBean3().getTemplateName()) == 0))
                            {
                                JOptionPane.showMessageDialog(null, "Template name '" + getBean3().getTemplateName() + "' already exists. Choose another name.", "Error", JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                        }
                    }
                }

                // Cleared first so a failure left over from an earlier Next click cannot stop this
                // run.
                validationFailed = false;
                boolean loopSucceeded = false;
                // In mode 8 Finish is enabled from step 3, so clicking it early walks the
                // remaining steps: from step 3 the loop calls nextStep for s = 3, 4 and 5,
                // validating the key features and license text cards on the way and ending on step
                // 6, the summary.
                if ((mode == 8) && (step < 6))
                {
                    for (int s = step; s < 6; s++)
                    {
                        // A failed nextStep has already shown its message and left step on the
                        // failing card; breaking here keeps the wizard on that card.
                        if (validationFailed)
                        {
                            break;
                        }
                        // Set as soon as the loop body runs once; later it keeps the dialog open
                        // so the summary card the loop reached is shown before the key is
                        // accepted.
                        loopSucceeded = true;
                        nextStep();
                    }
                }

                // Reached with a failure from the loop in mode 8; the flag is cleared before
                // returning so it does not linger.
                if (validationFailed && (mode != 9))
                {
                    validationFailed = false;
                    return;
                }
                
                // check if any modifications are defined
                if ((fullNameField.getText().isEmpty()) &&
                    (registerToField.getText().isEmpty()) &&
                    (emailField.getText().isEmpty()) &&
                    (companyField.getText().isEmpty()) &&
                    (cityField.getText().isEmpty()) &&
                    (countryField.getText().isEmpty()) &&
                    (telephoneField.getText().isEmpty()) &&
                    (faxField.getText().isEmpty()) &&
                    (zipField.getText().isEmpty()) &&
                    (countryField.getText().isEmpty()) &&
                    (streetField.getText().isEmpty()) &&
                    (validEditionField.getText().isEmpty()) &&
                    (validVersionField.getText().isEmpty()) &&
                    (validityPeriodField.getText().isEmpty()) &&
                    (maintenancePeriodField.getText().isEmpty()) &&
                    (customFeatures.isEmpty()) )
                {
                    // The check above counts only the user, edition, version and period fields and
                    // the custom feature list; key type, usage count, key validity period and
                    // dedicated license ID do not count as modifications. A "SET NULL" edition
                    // makes its field non-empty, so it counts.
                    if (mode == 8)
                    {
                        JOptionPane.showMessageDialog(ModificationKeyJDialog.this, "Key does not have any defined modifications.\nDefine some modifications in previous steps.", "No Modifications", JOptionPane.ERROR_MESSAGE);
                    } else
                    if (mode == 9)
                    {
                        JOptionPane.showMessageDialog(ModificationKeyJDialog.this, "Template does not have any defined modifications.\nDefine some modifications in previous steps.", "No Modifications", JOptionPane.ERROR_MESSAGE);
                    }
                    return;
                }

                // The dialog closes in mode 9, or in mode 8 only when Finish was clicked on the
                // summary card itself. When the loop above advanced the wizard, the summary is now
                // visible and Finish has to be clicked again to close.
                if ((mode == 9) ||
                        (( mode == 8 ) && !loopSucceeded ))                
                {
                    if (specialKeyButton.isSelected())
                    {
                        result = 2;
                    } else
                    {
                        result = 1;
                    }
                    // dispose ends the modal loop in showDialog, which then returns the code
                    // stored just above.
                    dispose();
                    return;
                }
            }
        });

        previousButton.setText("<  Previous");
        previousButton.setEnabled(false);
        previousButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Previous runs no checks and does not undo values nextStep already wrote into the
                // bean; it only moves back one card.
                step--;

                // These enable rules repeat nextStep's so both directions leave the buttons alike
                // for a given step: Previous off only on step 1, Next off only on the last step,
                // Finish on from step 3 in mode 8 and only on step 5 in mode 9.
                if (step == 1)
                {
                    previousButton.setEnabled(false);
                    nextButton.setEnabled(true);
                    finishButton.setEnabled(false);
                } else
                {
                    previousButton.setEnabled(true);
                    if (mode == 8)
                    {
                        if (step==6)                
                        {
                            nextButton.setEnabled(false);
                            finishButton.setEnabled(true);
                        } else
                        if (step >= 3)
                        {
                            nextButton.setEnabled(true);
                            finishButton.setEnabled(true);
                        } else
                        {
                            nextButton.setEnabled(true);
                            finishButton.setEnabled(false);
                        }

                    } else
                    if (mode == 9)
                    {
                        if (step==5)                
                        {
                            nextButton.setEnabled(false);
                            finishButton.setEnabled(true);
                        } else
                        {
                            nextButton.setEnabled(true);
                            finishButton.setEnabled(false);
                        }
                    }
                }

                // CardLayout.previous would wrap from the first card to the last; the Previous
                // button being disabled on step 1 keeps that from happening.
                cardLayout.previous(cardPanel);

                // Example: going back from step 4 to 3 makes label 4 plain and label 3 bold, since
                // step + 1 is the card just left.
                stepLabels.get(step+1).setFont(plainFont);
                stepLabels.get(step).setFont(boldFont);

            }
        });

        nextButton.setText("Next  >");
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Next delegates to nextStep, whose failed checks return early and leave step and
                // the card unchanged.
                nextStep();
            }
        });

        javax.swing.GroupLayout buttonPanelLayout = new javax.swing.GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(buttonPanelLayout.createSequentialGroup()
                .addContainerGap(361, Short.MAX_VALUE)
                .addComponent(previousButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nextButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(finishButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton)
                .addContainerGap())
        );

        // linkSize gives the four wizard buttons one common width, taken from the widest; the
        // vertical call below does the same for height.
        buttonPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {cancelButton, finishButton, nextButton, previousButton});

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

        buttonPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {cancelButton, finishButton, nextButton, previousButton});

        // The content pane is BorderLayout: buttons SOUTH, cards CENTER, step list WEST.
        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        cardPanel.setBackground(new java.awt.Color(255, 255, 255));
        // This CardLayout is the one the constructor casts from cardPanel.getLayout(); replacing
        // it later would detach step navigation from the cards.
        cardPanel.setLayout(new java.awt.CardLayout());

        templateInfoCard.setName("template information");

        templateInfoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Template"));
        templateInfoPanel.setName("");

        templateNameLabel.setText("Template Name:");

        templateNameField.setDocument(new CustomPlainDocument(0));

        // READ_WRITE binding: the property's value is shown at bind time and typed text flows back
        // into ${bean3.name}; in mode 8 getBean3 supplies a fresh template bean, so the text goes
        // nowhere lasting.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean3.name}"), templateNameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        javax.swing.GroupLayout templateInfoPanelLayout = new javax.swing.GroupLayout(templateInfoPanel);
        templateInfoPanel.setLayout(templateInfoPanelLayout);
        templateInfoPanelLayout.setHorizontalGroup(
            templateInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(templateInfoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(templateNameLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(templateNameField, javax.swing.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                .addContainerGap())
        );

        templateInfoPanelLayout.setVerticalGroup(
            templateInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(templateInfoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(templateInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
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

        // Cards are added in wizard order, card1 to card7, and next and previous follow this
        // order, so a new card must be inserted at its step's position and the step numbers in
        // nextStep and the button logic shifted to match.
        cardPanel.add(templateInfoCard, "card1");

        loadTemplateCard.setName("Load Template");

        loadTemplatePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Template"));
        loadTemplatePanel.setName("");

        // Placeholder items; in mode 8 the constructor replaces this model, and in mode 9 the
        // whole card is removed.
        templateBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // A selection change fires this twice, once for the deselected and once for the selected
        // item; both runs read the new index, so the same restore or apply work is repeated with
        // the same outcome.
        templateBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                // The prompt entry undoes a template: the snapshot taken in the constructor is
                // copied back over bean, then the visible edit controls are reset.
                if (templateBox.getSelectedIndex() == 0)
                {
                    // first, copy the modification key bean's properties back into the bean
                    try
                    {
                        // Copies from the snapshot into bean, destination first, replacing the
                        // properties an earlier template copied in.
                        BeanUtils.copyProperties(bean, modificationKeyBean);
                    } catch (IllegalAccessException ex)
                    {
                        logger.error("ModificationKey104",ex);
                    } catch (InvocationTargetException ex)
                    {
                        logger.error("ModificationKey105",ex);
                    }

                    // second, clear gui fields
                    customFeatures.clear();
                    // The model is cleared together with the list so the display stays consistent
                    // with customFeatures; the bean's feature strings come back from the snapshot
                    // instead.
                    customFeatureListModel.removeAllElements();

                    validEditionField.setText("");
                    validVersionField.setText("");

                    // Index 0 is Select, which nextStep treats as no action, so an empty period
                    // here writes nothing into the bean on the next step.
                    validityActionBox.setSelectedIndex(0);
                    maintenanceActionBox.setSelectedIndex(0);
                    validityPeriodField.setText("");
                    maintenancePeriodField.setText("");
                    // Clears all three key-type buttons, so nextStep requires a new key format
                    // choice before leaving the key features card.
                    keyTypeGroup.clearSelection();                                                                                
                    return;
                }

                // Any index above 0 holds a ModificationKeyTemplateBean placed there by the
                // constructor, so this cast holds.
                ModificationKeyTemplateBean t = (ModificationKeyTemplateBean) templateBox.getSelectedItem();
                // first, set all bean variables                              

                try
                {
                    // Copies every matching property from the template into bean, overwriting
                    // values already entered; properties the template bean does not expose keep
                    // their values.
                    BeanUtils.copyProperties(bean, t);
                } catch (IllegalAccessException ex)
                {
                    logger.error("ModificationKey106",ex);
                } catch (InvocationTargetException ex)
                {
                    logger.error("ModificationKey107",ex);
                }

                // second, set gui fields

                // set validity period components
                if (bean.getValidityPeriod() != null && bean.getValidityPeriod().length() > 0)
                {
                    // The template's stored periods are split into action and number exactly as in
                    // the constructor, so "-15" selects Remove and shows 15. An empty period
                    // leaves the box and field as they were.
                    if (bean.getValidityPeriod().startsWith("+")) // add action
                    {
                        validityActionBox.setSelectedIndex(1); // choose add action item
                        validityPeriodField.setText(bean.getValidityPeriod().substring(1, bean.getValidityPeriod().length()));
                    } else
                    if (bean.getValidityPeriod().startsWith("-")) // remove action
                    {
                        validityActionBox.setSelectedIndex(2); // choose remove action item
                        validityPeriodField.setText(bean.getValidityPeriod().substring(1, bean.getValidityPeriod().length()));
                    } else
                    {
                        validityActionBox.setSelectedIndex(3); // choose replace action item
                        validityPeriodField.setText(bean.getValidityPeriod());
                    }
                }

                // set maintenance period components
                if (bean.getMaintenancePeriod() != null && bean.getMaintenancePeriod().length() > 0)
                {
                    if (bean.getMaintenancePeriod().startsWith("+")) // add action
                    {
                        maintenanceActionBox.setSelectedIndex(1); // choose add action item
                        maintenancePeriodField.setText(bean.getMaintenancePeriod().substring(1, bean.getMaintenancePeriod().length()));
                    } else
                    if (bean.getMaintenancePeriod().startsWith("-")) // remove action
                    {
                        maintenanceActionBox.setSelectedIndex(2); // choose remove action item
                        maintenancePeriodField.setText(bean.getMaintenancePeriod().substring(1, bean.getMaintenancePeriod().length()));
                    } else
                    {
                        maintenanceActionBox.setSelectedIndex(3); // choose replace action item
                        maintenancePeriodField.setText(bean.getMaintenancePeriod());
                    }
                }

                // set key format
                if (bean.getSelectedKeyType() == 4)
                {
                    // Only types 4 and 5 are mapped; any other value leaves the current button
                    // selection unchanged.
                    basicKeyButton.setSelected(true);
                } else
                if (bean.getSelectedKeyType() == 5)
                {
                    secureKeyButton.setSelected(true);
                }

                // set valid product edition and version                                
                if (bean.getValidProductEdition() != null && bean.getValidProductEdition().compareToIgnoreCase("SET NULL") == 0)
                {
                    setNullEditionBox.setSelected(true);
                } else
                {
                    setNullEditionBox.setSelected(false);
                }
                if (bean.getValidProductVersion() != null && bean.getValidProductVersion().compareToIgnoreCase("SET NULL") == 0)
                {
                    setNullVersionBox.setSelected(true);
                } else
                {
                    setNullVersionBox.setSelected(false);
                }
                
                // The list is rebuilt from the template's strings, so custom features entered
                // before choosing the template disappear from it; bean already holds the
                // template's strings from the copy above.
                customFeatures.clear();
                        
                // set signed custom features
                if (bean.getSignedCustomFeatures() != null)
                {
                    StringTokenizer f = new StringTokenizer(bean.getSignedCustomFeatures(), ";");
                    String feature;
                    String action;
                    String[] tmp;

                    while (f.hasMoreElements())
                    {
                        feature = f.nextToken();

                        action = "";
                        if (feature.startsWith("+"))
                        {
                            action = "+";
                            feature = feature.substring(1, feature.length());
                        } else
                        if (feature.startsWith("-"))
                        {
                            action = "-";
                            feature = feature.substring(1, feature.length());
                        }

                        tmp = feature.split("=");
                        if (tmp.length == 2)
                        {
                            customFeatures.add(new CustomFeatureModification(tmp[0], tmp[1], true, false, action));
                        } else
                        {
                            customFeatures.add(new CustomFeatureModification(tmp[0], null, true, false, action));
                        }
                    }
                }
                
                // set unsigned custom features
                if (bean.getUnsignedCustomFeatures() != null)
                {
                    StringTokenizer f = new StringTokenizer(bean.getUnsignedCustomFeatures(), ";");
                    String feature;
                    String action;
                    String[] tmp;

                    while (f.hasMoreElements())
                    {
                        feature = f.nextToken();

                        action = "";
                        if (feature.startsWith("+"))
                        {
                            action = "+";
                            feature = feature.substring(1, feature.length());
                        } else
                        if (feature.startsWith("-"))
                        {
                            action = "-";
                            feature = feature.substring(1, feature.length());
                        }

                        tmp = feature.split("=");
                        if (tmp.length == 2)
                        {
                            customFeatures.add(new CustomFeatureModification(tmp[0], tmp[1], false, true, action));
                        } else
                        {
                            customFeatures.add(new CustomFeatureModification(tmp[0], null, false, true, action));
                        }
                    }
                }
                
                // sort the list
                Collections.sort(customFeatures);                
                
                // The model is cleared after parsing and refilled in sorted order, the same order
                // saveCustomFeatures produces.
                customFeatureListModel.removeAllElements();
                for (int i = 0; i < customFeatures.size(); i++)
                {
                    customFeatureListModel.add(i, customFeatures.get(i));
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
                .addComponent(templateBox, 0, 391, Short.MAX_VALUE)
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

        javax.swing.GroupLayout loadTemplateCardLayout = new javax.swing.GroupLayout(loadTemplateCard);
        loadTemplateCard.setLayout(loadTemplateCardLayout);
        loadTemplateCardLayout.setHorizontalGroup(
            loadTemplateCardLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(loadTemplateCardLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(loadTemplatePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        loadTemplateCardLayout.setVerticalGroup(
            loadTemplateCardLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(loadTemplateCardLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(loadTemplatePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // card2 follows templateInfoCard, so once the constructor takes that card out of the
        // layout in mode 8 this is the first card reached.
        cardPanel.add(loadTemplateCard, "card2");

        userInfoCard.setName("User Information");

        userInfoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("User Information"));

        fullNameLabel.setText("Full Name:");

        fullNameField.setDocument(new CustomPlainDocument(0));
        fullNameField.setPreferredSize(new java.awt.Dimension(144, 20));

        // User information fields bind to ${bean2...}, which is the passed key bean in mode 8; in
        // mode 9 this card is removed.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userFullName}"), fullNameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        companyField.setDocument(new CustomPlainDocument(0));
        companyField.setPreferredSize(new java.awt.Dimension(144, 20));

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userCompany}"), companyField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        streetField.setDocument(new CustomPlainDocument(0));
        streetField.setPreferredSize(new java.awt.Dimension(144, 20));

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userStreet}"), streetField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        cityField.setDocument(new CustomPlainDocument(0));
        cityField.setPreferredSize(new java.awt.Dimension(144, 20));

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userCity}"), cityField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        zipField.setDocument(new CustomPlainDocument(0));
        zipField.setPreferredSize(new java.awt.Dimension(144, 20));

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userZipCode}"), zipField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        countryField.setDocument(new CustomPlainDocument(0));
        countryField.setPreferredSize(new java.awt.Dimension(144, 20));

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userCountry}"), countryField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        countryLabel.setText("Country:");

        zipLabel.setText("Zip Code:");

        cityLabel.setText("City:");

        streetLabel.setText("Street:");

        companyLabel.setText("Company:");

        faxField.setDocument(new CustomPlainDocument(0));
        faxField.setPreferredSize(new java.awt.Dimension(144, 20));

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userFax}"), faxField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        telephoneField.setDocument(new CustomPlainDocument(0));
        telephoneField.setPreferredSize(new java.awt.Dimension(144, 20));

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userTelephone}"), telephoneField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        registerToField.setDocument(new CustomPlainDocument(0));
        registerToField.setPreferredSize(new java.awt.Dimension(144, 20));

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userRegisteredTo}"), registerToField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        emailLabel.setText("E-Mail:");

        telephoneLabel.setText("Telephone:");

        faxLabel.setText("Fax:");

        registerToLabel.setText("Register To:");

        emailField.setDocument(new CustomPlainDocument(0));
        emailField.setPreferredSize(new java.awt.Dimension(144, 20));

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.userEMail}"), emailField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        javax.swing.GroupLayout userInfoPanelLayout = new javax.swing.GroupLayout(userInfoPanel);
        userInfoPanel.setLayout(userInfoPanelLayout);
        userInfoPanelLayout.setHorizontalGroup(
            userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(userInfoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(fullNameLabel)
                    .addComponent(zipLabel)
                    .addComponent(cityLabel)
                    .addComponent(streetLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(fullNameField, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                    .addComponent(streetField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                    .addComponent(cityField, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                    .addComponent(zipField, javax.swing.GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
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
                    .addComponent(faxField, javax.swing.GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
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
                    .addComponent(zipField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(zipLabel)
                    .addComponent(countryField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(countryLabel))
                .addContainerGap(76, Short.MAX_VALUE))
            .addGroup(userInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(userInfoPanelLayout.createSequentialGroup()
                    .addGap(45, 45, 45)
                    .addComponent(companyLabel)
                    .addContainerGap(138, Short.MAX_VALUE)))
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

        // card3: step 2 in mode 8, removed in mode 9.
        cardPanel.add(userInfoCard, "card3");

        keyFeaturesOuter.setName("key features");

        keyFeaturesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Key Features"));

        quantityHintLabel.setText("(1-999999)");

        usageCountLabel.setText("Allowed Usage Count:");

        keyFormatLabel.setText("Key Format:");

        // All three key-format buttons join keyTypeGroup, so selecting one deselects the others.
        keyTypeGroup.add(basicKeyButton);
        basicKeyButton.setText("Basic Key");

        keyTypeGroup.add(secureKeyButton);
        secureKeyButton.setText("Secure Key");

        // Binds the formatted field's value rather than its text, so the bean receives the number
        // the quantity formatter commits.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.quantity}"), quantityField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        dedicatedLicenseLabel.setText("Dedicated To License ID:");

        dedicatedLicenseIdField.setDocument(new CustomPlainDocument(9));

        // The dedicated license ID is edited as text; nextStep accepts a trimmed length of 0, 1 or
        // exactly 13 when leaving the key features card in mode 8.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.dedicatedToLicenseID}"), dedicatedLicenseIdField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        dedicatedOptionalLabel.setText("(optional)");

        keyValidityLabel.setText("Key Validity Period:");

        // Key validity binds to ${bean...}, not bean2, so it reaches the passed bean in both
        // modes; the field's own formatter built above decides what is committed.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.keyValidityPeriod}"), keyValidityField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        keyValidityDaysLabel.setText("days (0 - 999999)");

        specialKeyField.setDocument(new CustomPlainDocument(11));

        // The special key text flows straight into bean2.licenseString through this binding;
        // nextStep only trims it to check its length and look for duplicates.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean2.licenseString}"), specialKeyField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        // specialKeyField is editable exactly while specialKeyButton is selected; this binding
        // keeps the two in sync without a listener.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, specialKeyButton, org.jdesktop.beansbinding.ELProperty.create("${selected}"), specialKeyField, org.jdesktop.beansbinding.BeanProperty.create("editable"));
        bindingGroup.addBinding(binding);

        specialKeyHintLabel.setText("(min 5, max 255 chars)");

        keyTypeGroup.add(specialKeyButton);
        specialKeyButton.setText("Special Key");
        // Deselecting Special, by picking Basic or Secure, empties the special key field and,
        // through its binding, the bean's license string.
        specialKeyButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                if (!specialKeyButton.isSelected())
                {
                    specialKeyField.setText("");
                }

            }
        });

        javax.swing.GroupLayout keyFeaturesPanelLayout = new javax.swing.GroupLayout(keyFeaturesPanel);
        keyFeaturesPanel.setLayout(keyFeaturesPanelLayout);
        keyFeaturesPanelLayout.setHorizontalGroup(
            keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(keyFeaturesPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(keyFormatLabel)
                    .addComponent(usageCountLabel)
                    .addComponent(dedicatedLicenseLabel)
                    .addComponent(keyValidityLabel))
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
                                .addComponent(keyValidityDaysLabel))
                            .addGroup(keyFeaturesPanelLayout.createSequentialGroup()
                                .addComponent(quantityField, javax.swing.GroupLayout.PREFERRED_SIZE, 107, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(quantityHintLabel))
                            .addComponent(basicKeyButton)
                            .addComponent(secureKeyButton)
                            .addGroup(keyFeaturesPanelLayout.createSequentialGroup()
                                .addComponent(dedicatedLicenseIdField, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(dedicatedOptionalLabel)))
                        .addGap(0, 154, Short.MAX_VALUE)))
                .addContainerGap())
        );
        keyFeaturesPanelLayout.setVerticalGroup(
            keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, keyFeaturesPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(usageCountLabel)
                    .addComponent(quantityHintLabel)
                    .addComponent(quantityField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(dedicatedLicenseLabel)
                    .addComponent(dedicatedLicenseIdField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(dedicatedOptionalLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(keyFeaturesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(keyValidityLabel)
                    .addComponent(keyValidityField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(keyValidityDaysLabel))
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

        javax.swing.GroupLayout keyFeaturesOuterLayout = new javax.swing.GroupLayout(keyFeaturesOuter);
        keyFeaturesOuter.setLayout(keyFeaturesOuterLayout);
        keyFeaturesOuterLayout.setHorizontalGroup(
            keyFeaturesOuterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(keyFeaturesOuterLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(keyFeaturesPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        keyFeaturesOuterLayout.setVerticalGroup(
            keyFeaturesOuterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, keyFeaturesOuterLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(keyFeaturesPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // card4: step 3 in mode 8 and step 2 in mode 9, the step numbers nextStep uses for the key
        // format checks.
        cardPanel.add(keyFeaturesOuter, "card4");

        licenseTextOuter.setName("License Text Defaults");

        licenseTextPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("License Text Features"));

        licenseValidityLabel.setText("License Validity Period:");

        // The label says 1 to 99999 while the shared formatter accepts 0; nextStep treats 0 like
        // an empty value whenever an action is chosen, so the usable range is 1 to 99999.
        licenseValidityDaysLabel.setText("days (1 - 99999)");

        maintenancePeriodLabel.setText("Maintenance Period:");

        maintenanceDaysLabel.setText("days (1 - 99999)");

        validVersionLabel.setText("Valid Product Version:");

        validEditionLabel.setText("Valid Product Edition:");

        validEditionField.setDocument(new CustomPlainDocument(2));

        // Edition text binds to ${bean.validProductEdition} in both modes; the literal "SET NULL"
        // in it is what the Set NULL box writes.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.validProductEdition}"), validEditionField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);
        // Typing "set null" in any case and leaving the field ticks the box, whose listener then
        // rewrites the text as "SET NULL" and disables the field.
        validEditionField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {

                if (!validEditionField.getText().isEmpty() && (validEditionField.getText().compareToIgnoreCase("SET NULL")==0))
                {
                    setNullEditionBox.setSelected(true);
                }

            }
        });

        validVersionField.setDocument(new CustomPlainDocument(2));
        validVersionField.setPreferredSize(new java.awt.Dimension(144, 20));

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.validProductVersion}"), validVersionField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);
        // Same behaviour as the edition field's focus listener.
        validVersionField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {

                if (!validVersionField.getText().isEmpty() && (validVersionField.getText().compareToIgnoreCase("SET NULL")==0))
                {
                    setNullVersionBox.setSelected(true);
                }

            }
        });

        validityActionBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Select","Add", "Remove", "Replace" }));

        maintenanceActionBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Select","Add", "Remove", "Replace" }));

        setNullEditionBox.setText("Set NULL");
        // Ticking writes "SET NULL" and locks the field; unticking re-enables it and empties it,
        // so any edition text from before ticking is not restored.
        setNullEditionBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                if (setNullEditionBox.isSelected())
                {
                    validEditionField.setText("SET NULL");
                    validEditionField.setEnabled(false);
                } else
                {
                    validEditionField.setEnabled(true);
                    validEditionField.setText("");
                }

            }
        });

        setNullVersionBox.setText("Set NULL");
        setNullVersionBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {

                if (setNullVersionBox.isSelected())
                {
                    validVersionField.setText("SET NULL");
                    validVersionField.setEnabled(false);
                } else
                {
                    validVersionField.setEnabled(true);
                    validVersionField.setText("");
                }

            }
        });

        javax.swing.GroupLayout licenseTextPanelLayout = new javax.swing.GroupLayout(licenseTextPanel);
        licenseTextPanel.setLayout(licenseTextPanelLayout);
        licenseTextPanelLayout.setHorizontalGroup(
            licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(licenseTextPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(validEditionLabel)
                    .addComponent(validVersionLabel)
                    .addComponent(licenseValidityLabel)
                    .addComponent(maintenancePeriodLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(licenseTextPanelLayout.createSequentialGroup()
                        .addComponent(validEditionField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(setNullEditionBox))
                    .addGroup(licenseTextPanelLayout.createSequentialGroup()
                        .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(licenseTextPanelLayout.createSequentialGroup()
                                .addComponent(validityActionBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(validityPeriodField, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(licenseTextPanelLayout.createSequentialGroup()
                                .addComponent(maintenanceActionBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(maintenancePeriodField)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(licenseValidityDaysLabel)
                            .addComponent(maintenanceDaysLabel))
                        .addGap(0, 127, Short.MAX_VALUE))
                    .addGroup(licenseTextPanelLayout.createSequentialGroup()
                        .addComponent(validVersionField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(setNullVersionBox)))
                .addContainerGap())
        );
        licenseTextPanelLayout.setVerticalGroup(
            licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, licenseTextPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(validEditionLabel)
                    .addComponent(validEditionField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(setNullEditionBox))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(validVersionLabel)
                    .addComponent(validVersionField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(setNullVersionBox))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(licenseValidityLabel)
                    .addComponent(licenseValidityDaysLabel)
                    .addComponent(validityPeriodField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(validityActionBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(licenseTextPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(maintenancePeriodLabel)
                    .addComponent(maintenanceDaysLabel)
                    .addComponent(maintenancePeriodField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(maintenanceActionBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(107, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout licenseTextOuterLayout = new javax.swing.GroupLayout(licenseTextOuter);
        licenseTextOuter.setLayout(licenseTextOuterLayout);
        licenseTextOuterLayout.setHorizontalGroup(
            licenseTextOuterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(licenseTextOuterLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(licenseTextPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        licenseTextOuterLayout.setVerticalGroup(
            licenseTextOuterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, licenseTextOuterLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(licenseTextPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // card5: step 4 in mode 8 and step 3 in mode 9, where nextStep checks and stores the
        // periods.
        cardPanel.add(licenseTextOuter, "card5");

        customFeaturesPanel.setName("Custom Features");

        customFeaturesInnerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Custom Features"));

        customFeatureList.setFont(new java.awt.Font("Monospaced", 0, 11));
        // Single selection keeps Edit, double-click and Remove working on exactly one entry.
        customFeatureList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        customFeatureList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {

                // A double-click opens the same edit flow as the Edit button.
                if (evt.getClickCount()==2)
                {
                    editSelectedCustomFeature();
                }

            }
        });
        customFeatureList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {

                // Edit and Remove are enabled only while an entry is selected, so their handlers
                // run with a selection present.
                if (customFeatureList.getSelectedIndex() >= 0)
                {
                    editButton.setEnabled(true);
                    removeButton.setEnabled(true);
                } else
                {
                    editButton.setEnabled(false);
                    removeButton.setEnabled(false);
                }

            }
        });
        customFeaturesScroll.setViewportView(customFeatureList);

        addButton.setText("Add");
        // A new feature object is filled in by AddCustomFeatureJDialog2; only a positive result
        // adds it, and a name already used by a feature with the same signed flag, ignoring case,
        // is refused.
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {

                CustomFeatureModification feature = new CustomFeatureModification();
                AddCustomFeatureJDialog2 addCustomFeatureJDialog = new AddCustomFeatureJDialog2(null, true, feature, false);
                int result;
                if ((result = addCustomFeatureJDialog.showDialog()) != 0)
                {
                    if (result > 0)
                    {

                        // Example: with a signed "level" present, adding a signed "Level" is
                        // refused, while an unsigned "level" is allowed because names are only
                        // compared within the same signed flag.
                        for (int i = 0; i < customFeatures.size(); i++)
                        {
                            if (customFeatures.get(i).isSigned() == feature.isSigned())
                            {
                                if (customFeatures.get(i).getName().equalsIgnoreCase(feature.getName()))
                                {
                                    JOptionPane.showMessageDialog(ModificationKeyJDialog.this, "Custom feature with same name exists.", "Custom Feature Name", JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                            }
                        }

                        customFeatures.add(feature);
                        // saveCustomFeatures writes the updated list into the bean and redisplays
                        // it sorted.
                        saveCustomFeatures();
                    }
                }

            }
        });

        removeButton.setText("Remove");
        removeButton.setEnabled(false);
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {

                // List.remove(Object) removes the first element equal to the selected one;
                // saveCustomFeatures then rewrites both bean strings without it.
                customFeatures.remove((CustomFeatureModification) customFeatureList.getSelectedValue());
                saveCustomFeatures();

            }
        });

        editButton.setText("Edit");
        editButton.setEnabled(false);
        // Edit and double-click share editSelectedCustomFeature.
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editSelectedCustomFeature();
            }
        });

        javax.swing.GroupLayout customFeaturesInnerPanelLayout = new javax.swing.GroupLayout(customFeaturesInnerPanel);
        customFeaturesInnerPanel.setLayout(customFeaturesInnerPanelLayout);
        customFeaturesInnerPanelLayout.setHorizontalGroup(
            customFeaturesInnerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(customFeaturesInnerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(customFeaturesScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(customFeaturesInnerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(removeButton)
                    .addComponent(addButton)
                    .addComponent(editButton))
                .addGap(12, 12, 12))
        );

        customFeaturesInnerPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {addButton, editButton, removeButton});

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
                    .addComponent(customFeaturesScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE))
                .addContainerGap())
        );

        customFeaturesInnerPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {addButton, editButton, removeButton});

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

        // card6: custom features, step 5 in mode 8 and 4 in mode 9; nextStep has no check tied to
        // it.
        cardPanel.add(customFeaturesPanel, "card6");

        finishPanel.setName("Finish Information");
        // componentShown fires each time the CardLayout makes this card visible, so the summary is
        // rebuilt from the bean's current values on every arrival, including after going back and
        // changing fields.
        finishPanel.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {

                StringBuilder summaryText = new StringBuilder();

                switch (mode)
                {
                    case 8:

                        // Reads the passed bean as a ModificationKeyBean; only values already in
                        // the bean appear, so the periods and key type shown are those nextStep
                        // stored when leaving their cards.
                        ModificationKeyBean b = (ModificationKeyBean) bean;

                        summaryText.append("<html><head><style type='text/css'>"
                                + "TABLE {width:100%;margin:10px;font-family:Verdana;font-size:11pt;border-collapse:collapse;}"
                                + "TH {text-align:left;font-size:12pt;margin-top:10px;}"
                                + "TR {border-bottom:0px solid gray;}"
                                + ".td1 {font-weight:normal;white-space:nowrap;}"
                                + "TD {background-color:#e6e6e6;margin:1px;}</style></head><body>");

                        summaryText.append("<table>");
                        summaryText.append("<tr><th colspan=\"2\">Modification Key Information</th></tr>");

                        summaryText.append("<tr><td class='td1'>ID</td><td>" + b.getModificationID() + "</td></tr>");
                        // SimpleDateFormat.format(Object) accepts a Number and reads it as
                        // milliseconds since the epoch, so this row renders the modification ID as
                        // a timestamp.
                        summaryText.append("<tr><td class='td1'>Generation Date Time</td><td>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(b.getModificationID()) + "</td></tr>");

                        // generation source: 1 manual, 2 auto
                        if (b.getGenerationSource() == 1)
                        {
                            // A generation source code other than 1 or 2 produces no row.
                            summaryText.append("<tr><td class='td1'>Generation Source</td><td>Manual</td></tr>");
                        } else
                        if (b.getGenerationSource() == 2)
                        {
                            summaryText.append("<tr><td class='td1'>Generation Source</td><td>Auto</td></tr>");
                        }

                        summaryText.append("<tr><td class='td1'>Key Type</td>");
                        if (b.getSelectedKeyType() == 4)
                        {
                            summaryText.append("<td>Basic Key</td></tr>");
                        } else
                        if (b.getSelectedKeyType() == 5)
                        {
                            summaryText.append("<td>Secure Key</td></tr>");
                        } else
                        if (b.getSelectedKeyType() == 9)
                        {
                            summaryText.append("<td>Special Key</td></tr>");
                        }

                        summaryText.append("<tr><td class='td1'>Dedicated To License ID</td>");
                        // A dedicated license ID of 0 is shown as a blank cell.
                        if (b.getDedicatedToLicenseID() == 0)
                        {
                            summaryText.append("<td>&nbsp;</td></tr>");
                        } else
                        {
                            summaryText.append("<td>" + b.getDedicatedToLicenseID() + "</td></tr>");
                        }

                        summaryText.append("<td>Allowed Usage Count</td><td>" + b.getQuantity() + "</td></tr>");

                        // Null bean values are printed as empty strings so the table never shows
                        // the word null for them.
                        summaryText.append("<tr><td class='td1'>Valid Product Edition</td><td>" + ((b.getValidProductEdition() != null)?b.getValidProductEdition():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>Valid Product Version</td><td>" + ((b.getValidProductVersion() != null)?b.getValidProductVersion():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>Validity Period</td><td>" + ((b.getValidityPeriod() != null)?b.getValidityPeriod():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>Maintenance Period</td><td>" + ((b.getMaintenancePeriod() != null)?b.getMaintenancePeriod():"") + "</td></tr>");

                        summaryText.append("<tr><th colspan=\"2\">User Information</th></tr>");
                        summaryText.append("<tr><td class='td1'>Full Name</td><td>" + ((b.getUserFullName() != null)?b.getUserFullName():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>Registered To</td><td>" + ((b.getUserRegisteredTo() != null)?b.getUserRegisteredTo():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>e-mail Address</td><td>" + ((b.getUserEMail() != null)?b.getUserEMail():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>Telephone Number</td><td>" + ((b.getUserTelephone() != null)?b.getUserTelephone():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>Fax Number</td><td>" + ((b.getUserFax() != null)?b.getUserFax():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>Company</td><td>" + ((b.getUserCompany() != null)?b.getUserCompany():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>Street</td><td>" + ((b.getUserStreet() != null)?b.getUserStreet():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>City</td><td>" + ((b.getUserCity() != null)?b.getUserCity():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>Zip Code</td><td>" + ((b.getUserZipCode() != null)?b.getUserZipCode():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>Country</td><td>" + ((b.getUserCountry() != null)?b.getUserCountry():"") + "</td></tr>");

                        // The header is added for any non-empty string, including the bare ";"
                        // that saveCustomFeatures writes for an empty group, in which case no rows
                        // follow it.
                        if (b.getSignedCustomFeatures() != null && !b.getSignedCustomFeatures().isEmpty())
                        {
                            summaryText.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");

                            String feature;
                            String action;
                            String[] tmp;

                            String actionTxt;

                            // Tokens are parsed as in the constructor: an optional '+' or '-'
                            // prefix, then name and value split on '='.
                            StringTokenizer s = new StringTokenizer(b.getSignedCustomFeatures(), ";");
                            while (s.hasMoreElements())
                            {
                                feature = s.nextToken();

                                action = "";
                                if (feature.startsWith("+"))
                                {
                                    action = "+";
                                    feature = feature.substring(1, feature.length());
                                } else
                                if (feature.startsWith("-"))
                                {
                                    action = "-";
                                    feature = feature.substring(1, feature.length());
                                }

                                tmp = feature.split("=");

                                // The &nbsp; padding makes the three words the same width in the
                                // monospace span so feature names line up: add plus six spaces,
                                // remove plus three, replace plus two, nine characters each.
                                if (action.compareTo("+")==0)
                                {
                                    actionTxt = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">add&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>";
                                } else
                                if (action.compareTo("-")==0)
                                {
                                    actionTxt = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">remove&nbsp;&nbsp;&nbsp;</span>";
                                } else
                                {
                                    actionTxt = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">replace&nbsp;&nbsp;</span>";
                                }

                                String valueTxt = "";
                                if (tmp.length == 2)
                                {
                                    // A value of "null" in any case, which saveCustomFeatures
                                    // writes for a feature with no value, shows as an empty cell;
                                    // a token that does not split into exactly two parts also
                                    // shows an empty value.
                                    if (tmp[1].compareToIgnoreCase("null") == 0)
                                    {
                                        tmp[1] = "";
                                    } else
                                    {
                                        valueTxt = tmp[1];
                                    }
                                }
                                // Each row puts the action word and feature name in the first cell
                                // and the value in the second.
                                summaryText.append("<tr><td class='td1'>" + actionTxt + tmp[0] + "</td><td>" + valueTxt + "</td></tr>");
                            }
                        }

                        if (b.getUnsignedCustomFeatures() != null && !b.getUnsignedCustomFeatures().isEmpty())
                        {
                            summaryText.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");

                            String feature;
                            String action;
                            String[] tmp;

                            String actionTxt;

                            StringTokenizer s = new StringTokenizer(b.getUnsignedCustomFeatures(), ";");
                            while (s.hasMoreElements())
                            {
                                feature = s.nextToken();

                                action = "";
                                if (feature.startsWith("+"))
                                {
                                    action = "+";
                                    feature = feature.substring(1, feature.length());
                                } else
                                if (feature.startsWith("-"))
                                {
                                    action = "-";
                                    feature = feature.substring(1, feature.length());
                                }

                                tmp = feature.split("=");

                                if (action.compareTo("+")==0)
                                {
                                    actionTxt = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">add&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>";
                                } else
                                if (action.compareTo("-")==0)
                                {
                                    actionTxt = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">remove&nbsp;&nbsp;&nbsp;</span>";
                                } else
                                {
                                    actionTxt = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">replace&nbsp;&nbsp;</span>";
                                }

                                String valueTxt = "";
                                if (tmp.length == 2)
                                {
                                    if (tmp[1].compareToIgnoreCase("null") == 0)
                                    {
                                        tmp[1] = "";
                                    } else
                                    {
                                        valueTxt = tmp[1];
                                    }
                                }
                                summaryText.append("<tr><td class='td1'>" + actionTxt + tmp[0] + "</td><td>" + valueTxt + "</td></tr>");
                            }
                        }

                        summaryText.append("</table></body></html>");
                        break;
                    case 9:

                        // Reads the passed bean as a ModificationKeyTemplateBean; user
                        // information, usage count and dedicated ID are not part of a template
                        // summary.
                        ModificationKeyTemplateBean c = (ModificationKeyTemplateBean) bean;

                        summaryText.append("<html><head><style type='text/css'>"
                                + "TABLE {width:100%;margin:10px;font-family:Verdana;font-size:11pt;border-collapse:collapse;}"
                                + "TH {text-align:left;font-size:12pt;margin-top:10px;}"
                                + "TR {border-bottom:0px solid gray;}"
                                + ".td1 {font-weight:normal;white-space:nowrap;}"
                                + "TD {background-color:#e6e6e6;margin:1px;}</style></head><body>");

                        summaryText.append("<table>");
                        summaryText.append("<tr><th colspan=\"2\">Modification Key Template Information</th></tr>");

                        summaryText.append("<tr><td class='td1'>ID</td><td>" + c.getTemplateID() + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>Template Name</td><td>" + c.getTemplateName() + "</td></tr>");
                        // As in mode 8, the ID is formatted as epoch milliseconds for the date
                        // row.
                        summaryText.append("<tr><td class='td1'>Generation Date Time</td><td>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTemplateID()) + "</td></tr>");

                        summaryText.append("<tr><td class='td1'>Key Type</td>");
                        // Only basic and secure are listed, the two types the template wizard lets
                        // the user select.
                        if (c.getSelectedKeyType() == 4)
                        {
                            summaryText.append("<td>Basic Key</td></tr>");
                        } else
                        if (c.getSelectedKeyType() == 5)
                        {
                            summaryText.append("<td>Secure Key</td></tr>");
                        }
                                        
                        summaryText.append("<tr><td class='td1'>Valid Product Edition</td><td>" + ((c.getValidProductEdition() != null)?c.getValidProductEdition():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>Valid Product Version</td><td>" + ((c.getValidProductVersion() != null)?c.getValidProductVersion():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>Validity Period</td><td>" + ((c.getValidityPeriod() != null)?c.getValidityPeriod():"") + "</td></tr>");
                        summaryText.append("<tr><td class='td1'>Maintenance Period</td><td>" + ((c.getMaintenancePeriod() != null)?c.getMaintenancePeriod():"") + "</td></tr>");

                        // The custom feature sections below follow the same parsing and layout as
                        // in mode 8.
                        if (c.getSignedCustomFeatures() != null && !c.getSignedCustomFeatures().isEmpty())
                        {
                            summaryText.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");

                            String feature;
                            String action;
                            String[] tmp;

                            String actionTxt;

                            StringTokenizer s = new StringTokenizer(c.getSignedCustomFeatures(), ";");
                            while (s.hasMoreElements())
                            {
                                feature = s.nextToken();

                                action = "";
                                if (feature.startsWith("+"))
                                {
                                    action = "+";
                                    feature = feature.substring(1, feature.length());
                                } else
                                if (feature.startsWith("-"))
                                {
                                    action = "-";
                                    feature = feature.substring(1, feature.length());
                                }

                                tmp = feature.split("=");

                                if (action.compareTo("+")==0)
                                {
                                    actionTxt = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">add&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>";
                                } else
                                if (action.compareTo("-")==0)
                                {
                                    actionTxt = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">remove&nbsp;&nbsp;&nbsp;</span>";
                                } else
                                {
                                    actionTxt = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">replace&nbsp;&nbsp;</span>";
                                }

                                String valueTxt = "";
                                if (tmp.length == 2)
                                {
                                    if (tmp[1].compareToIgnoreCase("null") == 0)
                                    {
                                        tmp[1] = "";
                                    } else
                                    {
                                        valueTxt = tmp[1];
                                    }
                                }
                                summaryText.append("<tr><td class='td1'>" + actionTxt + tmp[0] + "</td><td>" + valueTxt + "</td></tr>");                                
                            }
                        }

                        if (c.getUnsignedCustomFeatures() != null && !c.getUnsignedCustomFeatures().isEmpty())
                        {
                            summaryText.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");

                            String feature;
                            String action;
                            String[] tmp;

                            String actionTxt;

                            StringTokenizer s = new StringTokenizer(c.getUnsignedCustomFeatures(), ";");
                            while (s.hasMoreElements())
                            {
                                feature = s.nextToken();

                                action = "";
                                if (feature.startsWith("+"))
                                {
                                    action = "+";
                                    feature = feature.substring(1, feature.length());
                                } else
                                if (feature.startsWith("-"))
                                {
                                    action = "-";
                                    feature = feature.substring(1, feature.length());
                                }
                                
                                tmp = feature.split("=");

                                if (action.compareTo("+")==0)
                                {
                                    actionTxt = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">add&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>";
                                } else
                                if (action.compareTo("-")==0)
                                {
                                    actionTxt = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">remove&nbsp;&nbsp;&nbsp;</span>";
                                } else
                                {
                                    actionTxt = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">replace&nbsp;&nbsp;</span>";
                                }

                                String valueTxt = "";
                                if (tmp.length == 2)
                                {
                                    if (tmp[1].compareToIgnoreCase("null") == 0)
                                    {
                                        tmp[1] = "";
                                    } else
                                    {
                                        valueTxt = tmp[1];
                                    }
                                }
                                summaryText.append("<tr><td class='td1'>" + actionTxt + tmp[0] + "</td><td>" + valueTxt + "</td></tr>");
                            }
                        }

                        summaryText.append("</table></body></html>");
                        break;
                    // Any other mode leaves the summary empty.
                    default:
                        break;
                }

                // setCaretPosition(0) scrolls the pane back to the top after the new text is set.
                summaryPane.setText(summaryText.toString());
                summaryPane.setCaretPosition(0);

            }
        });

        finishInfoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Finish Information"));

        summaryPane.setEditable(false);
        // The content type is set here, before any setText call, so the summary string is parsed
        // as HTML when it arrives.
        summaryPane.setContentType("text/html");
        summaryScroll.setViewportView(summaryPane);

        javax.swing.GroupLayout finishInfoPanelLayout = new javax.swing.GroupLayout(finishInfoPanel);
        finishInfoPanel.setLayout(finishInfoPanelLayout);
        finishInfoPanelLayout.setHorizontalGroup(
            finishInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(finishInfoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(summaryScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 475, Short.MAX_VALUE)
                .addContainerGap())
        );
        finishInfoPanelLayout.setVerticalGroup(
            finishInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(finishInfoPanelLayout.createSequentialGroup()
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
                .addComponent(finishInfoPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        finishPanelLayout.setVerticalGroup(
            finishPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(finishPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(finishInfoPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // card7 is last in the sequence; making it visible triggers the summary builder above.
        cardPanel.add(finishPanel, "card7");

        getContentPane().add(cardPanel, java.awt.BorderLayout.CENTER);

        stepsWrapperPanel.setPreferredSize(new java.awt.Dimension(210, 274));

        stepsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Steps"));

        // Placeholder texts; the constructor overwrites the labels its mode uses.
        stepLabel1.setText(" ");

        stepLabel2.setText(" ");

        stepLabel3.setText(" ");

        stepLabel4.setText(" ");

        stepLabel5.setText(" ");

        stepLabel6.setText(" ");

        stepLabel7.setText(" ");

        stepLabel8.setText(" ");

        javax.swing.GroupLayout stepsPanelLayout = new javax.swing.GroupLayout(stepsPanel);
        stepsPanel.setLayout(stepsPanelLayout);
        stepsPanelLayout.setHorizontalGroup(
            stepsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(stepsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(stepsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(stepLabel1)
                    .addComponent(stepLabel2)
                    .addComponent(stepLabel3)
                    .addComponent(stepLabel4)
                    .addComponent(stepLabel5)
                    .addComponent(stepLabel6)
                    .addComponent(stepLabel7)
                    .addComponent(stepLabel8)
                    .addComponent(stepLabel9))
                .addContainerGap(175, Short.MAX_VALUE))
        );
        stepsPanelLayout.setVerticalGroup(
            stepsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(stepsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(stepLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stepLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stepLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stepLabel4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stepLabel5)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stepLabel6)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stepLabel7)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stepLabel8)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stepLabel9)
                .addContainerGap(60, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout stepsWrapperPanelLayout = new javax.swing.GroupLayout(stepsWrapperPanel);
        stepsWrapperPanel.setLayout(stepsWrapperPanelLayout);
        stepsWrapperPanelLayout.setHorizontalGroup(
            stepsWrapperPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(stepsWrapperPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(stepsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        stepsWrapperPanelLayout.setVerticalGroup(
            stepsWrapperPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(stepsWrapperPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(stepsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(stepsWrapperPanel, java.awt.BorderLayout.WEST);

        // Activating the group pushes each bean value into its field, reading getBean, getBean2
        // and getBean3 now; components built above must exist before this call.
        bindingGroup.bind();

        // Initial size; the constructor then centres the dialog on the screen.
        setBounds(0, 0, 753, 365);
    }// </editor-fold>

    /**
     * Checks the card being left, stores derived values in bean, then advances step, the buttons,
     * the card and the bold label together. Each failing check shows a message and returns before
     * step++, so the wizard stays on the same card and the Finish loop learns of it through
     * validationFailed. Checks are keyed to mode and step, so they need renumbering if cards
     * change.
     */
    private void nextStep()
    {        
        // The template name check is the only failure that returns without setting
        // validationFailed; it applies to mode 9, where Finish never loops through nextStep.
        if ((mode == 9) && (step == 1) && (templateNameField.getText().trim().length() <= 0))
        {
            JOptionPane.showMessageDialog(null, "Template name is required.", "Template Name", JOptionPane.ERROR_MESSAGE);
            return;
        } else
        if (((mode == 8) && (step == 4)) ||
            ((mode == 9) && (step == 3)))
        {            
                // License text card, step 4 in mode 8 and step 3 in mode 9. An action other than
                // Select needs a period above 0, so Add with an empty field or 0 fails. The checks
                // form one else-if chain, so only the first problem is reported.
                if (validityActionBox.getSelectedIndex() > 0 && (validityPeriodField.getText().isEmpty() || (Integer.parseInt(validityPeriodField.getText()) == 0)))
                {
                    JOptionPane.showMessageDialog(null, "Validity period value is missing.", "Value Missing", JOptionPane.ERROR_MESSAGE);
                    validationFailed = true;
                    return;
                } else
                if (maintenanceActionBox.getSelectedIndex() > 0 && (maintenancePeriodField.getText().isEmpty() || (Integer.parseInt(maintenancePeriodField.getText()) == 0)))
                {
                    // Maintenance follows the same rule as validity.
                    JOptionPane.showMessageDialog(null, "Maintenance period value is missing.", "Value Missing", JOptionPane.ERROR_MESSAGE);
                    validationFailed = true;
                    return;
                } else
                if ((!validityPeriodField.getText().isEmpty() && (Integer.parseInt(validityPeriodField.getText()) > 0)) && validityActionBox.getSelectedIndex() == 0)
                {
                    // The reverse case: a number above 0 with the box still on Select is refused,
                    // so a period is never stored without an action.
                    JOptionPane.showMessageDialog(null, "Add, Remove, Replace action selection missing.", "Add, Remove, Replace Sction Selection", JOptionPane.ERROR_MESSAGE);
                    validationFailed = true;
                    return;
                } else
                if ((!maintenancePeriodField.getText().isEmpty() && (Integer.parseInt(maintenancePeriodField.getText()) > 0)) && maintenanceActionBox.getSelectedIndex() == 0)
                {
                    JOptionPane.showMessageDialog(null, "Add, Remove, Replace action selection missing.", "Add, Remove, Replace Sction Selection", JOptionPane.ERROR_MESSAGE);
                    validationFailed = true;
                    return;
                } else
                {

                    // Only a number above 0 is written, with its prefix taken from the action box:
                    // Add and 30 store "+30", Remove stores "-30", Replace stores "30". An empty
                    // field writes nothing, so the bean keeps any period it already had.
                    if (!validityPeriodField.getText().isEmpty() && (Integer.parseInt(validityPeriodField.getText()) > 0))
                    {
                        if (validityActionBox.getSelectedIndex() == 1)
                        {
                            bean.setValidityPeriod("+" + validityPeriodField.getText());
                        } else
                        if (validityActionBox.getSelectedIndex() == 2)
                        {
                            bean.setValidityPeriod("-" + validityPeriodField.getText());
                        } else
                        if (validityActionBox.getSelectedIndex() == 3)
                        {
                            bean.setValidityPeriod(validityPeriodField.getText());
                        }
                    }

                    // Maintenance periods are stored the same way.
                    if (!maintenancePeriodField.getText().isEmpty() && (Integer.parseInt(maintenancePeriodField.getText()) > 0))
                    {
                        if (maintenanceActionBox.getSelectedIndex() == 1)
                        {
                            bean.setMaintenancePeriod("+" + maintenancePeriodField.getText());
                        } else
                        if (maintenanceActionBox.getSelectedIndex() == 2)
                        {
                            bean.setMaintenancePeriod("-" + maintenancePeriodField.getText());
                        } else
                        if (maintenanceActionBox.getSelectedIndex() == 3)
                        {
                            bean.setMaintenancePeriod(maintenancePeriodField.getText());
                        }
                    }
                }

        }

        // Key features card, step 3 in mode 8 and step 2 in mode 9; this is checked after the
        // license text branch above, but within one mode the two step numbers never coincide.
        if (((mode == 8) && (step == 3)) ||
            ((mode == 9) && (step == 2)))
        {
            // Leaving the card requires one of the three formats to be selected.
            if ((!basicKeyButton.isSelected()) &&
                (!secureKeyButton.isSelected()) &&
                (!specialKeyButton.isSelected()))
            {
                JOptionPane.showMessageDialog(null, "Key format is not selected.", "Key Type Selection", JOptionPane.ERROR_MESSAGE);
                validationFailed = true;
                return;
            } else
            if (basicKeyButton.isSelected())
            {
                // The codes written here, 4, 5 and 9, are the values the constructor, the template
                // box and the summary decode.
                bean.setSelectedKeyType(4);
            } else
            if (secureKeyButton.isSelected())
            {
                // Secure keys are refused while LicenseManagerMainJFrame.javaVersion is below 17.
                // They are also refused for a product whose decoded public key contains "NOEC". If
                // decoding the key pair throws, the error is logged and shown, and the step stays
                // where it is.
                if (LicenseManagerMainJFrame.javaVersion < 17)
                {
                    JOptionPane.showMessageDialog(this, "Java 1.7 must be used to a generate secure key.", "Java Version Error", JOptionPane.ERROR_MESSAGE);
                    validationFailed = true;
                    return;
                } else
                try
                {
                    if (LicenseManager.decodeKeyPair(product.getLicenseKeyPair()).getPublicKey().indexOf("NOEC") != -1)
                    {
                        JOptionPane.showMessageDialog(this, "Secure key cannot be generated for product which was previously created with Java 1.6.", "Java Version Error", JOptionPane.ERROR_MESSAGE);
                        validationFailed = true;
                        return;
                    }
                } catch (Exception ex)
                {
                    logger.error("ModificationKey101",ex);
                    JOptionPane.showMessageDialog(this, "Product key pair could not be read.", "Error", JOptionPane.ERROR_MESSAGE);
                    validationFailed = true;
                    return;
                }

                // Reached only when neither check above returned, so 5 is stored only for a
                // product whose key pair decoded without error.
                bean.setSelectedKeyType(5);
            } else
            if (specialKeyButton.isSelected())
            {
                // Length is measured after trimming: "  abcd  " has 4 characters and is refused,
                // while 5 to 255 characters pass.
                if ((specialKeyField.getText().trim().length() < 5) || (specialKeyField.getText().trim().length() > 255))
                {
                    JOptionPane.showMessageDialog(this, "Special key length should be between 5 and 255 characters long.", "Key Length Error", JOptionPane.ERROR_MESSAGE);
                    validationFailed = true;
                    return;
                }

                // check duplicate
                Collection mk;
                ModificationKeyBean mkb;
                // Compares the trimmed text against the license string of the product's
                // modification keys one by one, ignoring case, and stops at the first match.
                Iterator i = (mk = product.getModificationKeys()).iterator();
                String specialKey = specialKeyField.getText().trim();
                while (i.hasNext())
                {
                    mkb = (ModificationKeyBean) i.next();
                    // Example: an existing key "ABCDE" blocks "abcde" typed here.
                    if (mkb.getLicenseString().compareToIgnoreCase(specialKey) == 0)
                    {
                        JOptionPane.showMessageDialog(this, "Defined special key already exists for the product.", "Key Exists", JOptionPane.ERROR_MESSAGE);
                        validationFailed = true;
                        return;
                    }
                }

                bean.setSelectedKeyType(9);
            }
        }
        
        String s;

        // The dedicated license ID rule applies only on mode 8's key features card, after the key
        // type checks on the same card have passed.
        if (mode == 8 && step==3)
        {
            // A trimmed length above 1 must be exactly 13: an empty field, a single character or
            // 13 characters pass, while 2 to 12 or more than 13 characters are refused.
            if (((s = dedicatedLicenseIdField.getText().trim()).length() > 1) && (s.length() != 13))
            {
                JOptionPane.showMessageDialog(null, "Dedicated license ID should 13 characters long.", "License ID Error", JOptionPane.ERROR_MESSAGE);
                validationFailed = true;
                return;
            }
        }
        
        // Every check passed; from here the step counter, buttons, card and step labels move
        // forward together.
        step++;

        if (step == 1)
        {
            previousButton.setEnabled(false);
            nextButton.setEnabled(true);
            finishButton.setEnabled(false);
        } else
        {
            previousButton.setEnabled(true);

            // Mode 8 enables Finish from step 3, where the Finish loop can still validate the
            // cards that follow, and turns Next off on step 6, the summary.
            if (mode == 8)
            {
                if (step==6)
                {
                    nextButton.setEnabled(false);
                    finishButton.setEnabled(true);
                } else
                if (step >= 3)
                {
                    nextButton.setEnabled(true);
                    finishButton.setEnabled(true);
                } else
                {
                    nextButton.setEnabled(true);
                    finishButton.setEnabled(false);
                }
            } else
            if (mode == 9)
            {
                // Mode 9 enables Finish only on its last card, step 5, since its Finish handler
                // does not run the remaining steps.
                if (step==5)
                {
                    nextButton.setEnabled(false);
                    finishButton.setEnabled(true);
                } else
                {
                    nextButton.setEnabled(true);
                    finishButton.setEnabled(false);
                }
            }
        }

        // next moves one card forward in cardPanel's order, which must match the step number just
        // incremented.
        cardLayout.next(cardPanel);
        // Example: moving from step 2 to 3 makes label 2 plain and label 3 bold.
        stepLabels.get(step-1).setFont(plainFont);
        stepLabels.get(step).setFont(boldFont);
    }

    /**
     * Edits a copy of the selected feature so that cancelling the edit dialog leaves the original
     * untouched; only a result of exactly 1 replaces it, while the Add handler accepts any
     * positive result.
     */
    private void editSelectedCustomFeature()
    {
        if (customFeatureList.getSelectedIndex() != -1)
        {
            CustomFeatureModification feature = (CustomFeatureModification) customFeatureList.getSelectedValue();
            // A separate object filled by BeanUtils; if copying fails the error is only logged and
            // the edit dialog opens on a partly filled copy.
            CustomFeatureModification clonedFeature = new CustomFeatureModification();
            try
            {
                BeanUtils.copyProperties(clonedFeature, feature);
            } catch (IllegalAccessException ex)
            {
                logger.error("ModificationKey102",ex);
            } catch (InvocationTargetException ex)
            {
                logger.error("ModificationKey103",ex);
            }

            // The edit dialog changes only the copy; the list keeps holding the original until the
            // result is checked.
            AddCustomFeatureJDialog2 addCustomFeatureJDialog = new AddCustomFeatureJDialog2(null, true, clonedFeature, false);
            int result;
            if ((result = addCustomFeatureJDialog.showDialog()) != 0)
            {
                if (result == 1)
                {
                    // The original is removed before the name check so that keeping the same name,
                    // or changing only its letter case, is not reported as a clash with itself.
                    customFeatures.remove(feature);

                    for (int i = 0; i < customFeatures.size(); i++)
                    {
                        if (customFeatures.get(i).isSigned() == clonedFeature.isSigned())
                        {
                            if (customFeatures.get(i).getName().equalsIgnoreCase(clonedFeature.getName()))
                            {
                                JOptionPane.showMessageDialog(this, "Custom feature with same name exists.", "Custom Feature Name", JOptionPane.ERROR_MESSAGE);
                                // On a clash the original is put back at the end of the list; the
                                // model is not rebuilt, so the display keeps its earlier order
                                // until the next saveCustomFeatures sorts the list again.
                                customFeatures.add(feature);
                                return;
                            }
                        }
                    }

                    // The edited copy takes the original's place, and saveCustomFeatures rewrites
                    // the bean strings and the sorted display.
                    customFeatures.add(clonedFeature);

                    saveCustomFeatures();
                }
            }
        }
    }    
}
