/*
 * Modal Swing dialog that edits one license generation settings bean for a product. The bean holds
 * a descriptive name, an eight-digit security code, allowed client subnets and domains, the POST
 * variable names mapped to license fields, and the wrapping of the returned license in the HTTP
 * response. Every text component is tied to the bean by a READ_WRITE binding whose EL path starts
 * at getGUIBean(). The allowed subnets are kept in a SubnetInfo list that saveAllowedIps writes
 * into the bean and mirrors into the list model. Callers construct the dialog, then call
 * showDialog, which blocks and returns 1 after a validated save or 0 otherwise.
 */
package com.license4j.licensemanager.generationsettings;

import com.j256.ormlite.dao.CloseableIterator;
import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.JTextArea;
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

/**
 * Works on the caller's settings bean by reference, not on a copy. Values pushed in by bindings,
 * presets and the Generate button stay in that object even when the user cancels. The returned
 * result only tells the caller whether Save passed its checks.
 */
public final class GenerationSettingsDialog extends JDialog {
    /**
     * Failures in property copying and iterator closing go to the root log4j logger under fixed
     * message keys and are not shown to the user.
     */
    private final static Logger logger = Logger.getRootLogger();
    /**
     * Owning product. Save reads its collection of generation settings to reject a descriptive
     * name that another entry of the same product already uses.
     */
    private ProductBean productBean;
    /**
     * The entry under edit. Every binding also reaches it through getGUIBean, so it must be
     * assigned before initComponents calls bindingGroup.bind().
     */
    private LicenseGenerationSettingsBean settingsBean;
    /**
     * Value returned by showDialog. It keeps its default 0 unless every Save check passes and sets
     * it to 1. Cancel writes 0 explicitly, while Escape and the window close box dispose without
     * touching it.
     */
    private int result;
    /**
     * Built in the constructor before initComponents, because that method passes it straight into
     * the JFormattedTextField constructor for the security code field.
     */
    private final NumberFormatter securityCodeFormatter;
    /**
     * Working list of allowed networks and the single source for two views: the ';'-joined
     * allowedIPs string in the bean and the rows of allowedIpListModel. Each change to it is
     * followed by saveAllowedIps so all three stay in the same order.
     */
    private List<SubnetInfo> allowedSubnets;
    /**
     * Row source for allowedIpList, rebuilt from allowedSubnets in list order. Because of that, a
     * selected row index is also a valid index into allowedSubnets.
     */
    private DefaultListModel allowedIpListModel;
    /**
     * Owner for the error message boxes shown by Save, so they appear over the main window rather
     * than at a default position.
     */
    private final Frame parentFrame;

    /** Creates new form GenerationSettingsDialog */
    public GenerationSettingsDialog(Frame parent, ProductBean productBean, LicenseGenerationSettingsBean settingsBean) {
        // The true flag makes the dialog modal, which lets showDialog block in setVisible and read
        // result afterwards. JDialog's constructor also calls the overridden createRootPane, so
        // the Escape key binding exists before any field of this class is assigned.
        super(parent, true);
        this.parentFrame = parent;
        this.productBean = productBean;
        this.settingsBean = settingsBean;
        // Eight optional digit places with no grouping separator, so the field shows plain digits
        // without leading zeros. With the 0 to 99999999 range set below, the field never holds
        // more than eight characters.
        this.securityCodeFormatter = new NumberFormatter(new DecimalFormat("########"));
        securityCodeFormatter.setMinimum(0);
        securityCodeFormatter.setMaximum(99999999);
        // With invalid edits disallowed, a keystroke that would make the text unparsable or out of
        // range is refused as it is typed, so the field cannot hold a ninth digit or a letter.
        securityCodeFormatter.setAllowsInvalid(false);
        allowedSubnets = new ArrayList<SubnetInfo>();
        allowedIpListModel = new DefaultListModel();
        // initComponents gives allowedIpList its own default model, so the shared model is
        // installed right after it. loadAllowedIps fills that shared model and must run after
        // setModel for the stored subnets to appear as rows.
        initComponents();
        allowedIpList.setModel(allowedIpListModel);
        loadAllowedIps();
        // Runs after pack() inside initComponents, so centering over the parent uses the dialog's
        // final size.
        this.setLocationRelativeTo(parent);
        // Pressing Enter in a text field fires Save through the default button, so keyboard
        // submission goes through the same validation as a click.
        this.getRootPane().setDefaultButton(saveButton);

        // A missing or empty domain list becomes the wildcard "*". This runs after initComponents
        // has already bound and filled the fields, so it changes the bean after the first copy
        // into the pane. clearFields writes the same "*" into the pane.
        if (settingsBean.getAllowedDomains() == null || settingsBean.getAllowedDomains().isEmpty()) {
            settingsBean.setAllowedDomains("*");
        }
    }

    /**
     * Blocks inside setVisible because the dialog is modal, and continues once one of the handlers
     * or the close box disposes it. For a fresh dialog it returns 1 only after a successful Save,
     * and 0 for Cancel, Escape or closing the window.
     */
    public final int showDialog() {
        setVisible(true);
        return result;
    }

    @Override
    protected final JRootPane createRootPane() {
        ActionListener escapeAction = new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                dispose();
            }
        };

        JRootPane rootPaneNew = new JRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes the keystroke fire even while a text field or list inside
        // the dialog has focus, not only when the root pane itself is focused.
        rootPaneNew.registerKeyboardAction(escapeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPaneNew;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
		// Builds three tabs and a bottom row of preset and action buttons. It creates one
		// READ_WRITE binding per text component against a property reached through getGUIBean,
		// then activates them all with bind(), packs the dialog and attaches a shared text context
		// menu. Both securityCodeFormatter and settingsBean must already be set when it runs.
		bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

		cancelButton = new JButton();
		saveButton = new JButton();
		tabbedPane = new JTabbedPane();
		generalPanel = new JPanel();
		settingsPanel = new JPanel();
		descriptiveNameLabel = new JLabel();
		settingsNameField = new JTextField();
		securityCodeLabel = new JLabel();
		generateButton = new JButton();
		// Receives the formatter from the constructor, so this field accepts only whole numbers
		// from 0 to 99999999 with at most eight digits.
		securityCodeField = new JFormattedTextField(securityCodeFormatter);
		accessRestrictionsPanel = new JPanel();
		allowedIpsLabel = new JLabel();
		allowedIpsScrollPane = new JScrollPane();
		allowedIpList = new JList<SubnetInfo>();
		addIpButton = new JButton();
		removeIpButton = new JButton();
		editButton = new JButton();
		allowedDomainsLabel = new JLabel();
		allowedDomainsScrollPane = new JScrollPane();
		allowedDomainsPane = new JTextPane();
		licenseTextHintLabel = new JLabel();
		domainsHintLabel = new JLabel();
		inputSettingsPanel = new JPanel();
		postVariablesPanel = new JPanel();
		registrationNameLabel = new JLabel();
		firstNameLabel = new JLabel();
		lastNameLabel = new JLabel();
		street1Label = new JLabel();
		emailLabel = new JLabel();
		telephoneLabel = new JLabel();
		faxLabel = new JLabel();
		registrationNameField = new JTextField();
		emailField = new JTextField();
		firstNameField = new JTextField();
		lastNameField = new JTextField();
		telephoneField = new JTextField();
		faxField = new JTextField();
		street2Label = new JLabel();
		cityLabel = new JLabel();
		stateLabel = new JLabel();
		zipLabel = new JLabel();
		countryLabel = new JLabel();
		street1Field = new JTextField();
		street2Field = new JTextField();
		stateField = new JTextField();
		countryField = new JTextField();
		cityField = new JTextField();
		zipField = new JTextField();
		licenseQuantityLabel = new JLabel();
		licenseQuantityField = new JTextField();
		topSeparator = new JSeparator();
		bottomSeparator = new JSeparator();
		securityCodeParameterLabel = new JLabel();
		securityCodeParameterField = new JTextField();
		companyLabel = new JLabel();
		companyField = new JTextField();
		customFeaturesButton = new JButton();
		securityCodeValueLabel = new JLabel();
		securityCodeValueField = new JTextField();
		hardwareIdLabel = new JLabel();
		hardwareIdField = new JTextField();
		validityPeriodLabel = new JLabel();
		validityPeriodField = new JTextField();
		maintenancePeriodLabel = new JLabel();
		maintenancePeriodField = new JTextField();
		generationDateLabel = new JLabel();
		generationDateField = new JTextField();
		outputSettingsPanel = new JPanel();
		outputContentPanel = new JPanel();
		httpResponsePanel = new JPanel();
		contentTypeLabel = new JLabel();
		contentTypeField = new JTextField();
		contentDispositionLabel = new JLabel();
		contentDispositionField = new JTextField();
		returnedContentPanel = new JPanel();
		contentBeforeLabel = new JLabel();
		contentBeforeScrollPane = new JScrollPane();
		contentBeforeArea = new JTextArea();
		contentAfterLabel = new JLabel();
		contentAfterScrollPane = new JScrollPane();
		contentAfterArea = new JTextArea();
		predefinedLabel = new JLabel();
		predefinedComboBox = new JComboBox<>();
		loadButton = new JButton();
		clearButton = new JButton();

		// Closing the window disposes the dialog without running any handler, so showDialog
		// returns whatever result holds, which is 0 for a dialog that was never saved.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("License Generation Settings");
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public final void actionPerformed(
					ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		saveButton.setText("Save");
		saveButton.addActionListener(new ActionListener() {
			public final void actionPerformed(
					ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});

		generalPanel.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(10, 10, 10, 10));
		settingsPanel
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder("Settings"));
		descriptiveNameLabel.setText("Descriptive Name:");
		settingsNameField
				.setDocument(new FilteredPlainDocument(0));
		// Each binding pairs an EL path evaluated on this dialog with a Swing property of a
		// component. Here ${GUIBean.settingsName} resolves through getGUIBean() to the settings
		// bean. READ_WRITE copies the bean value into the component when the group is bound, and
		// writes component changes back into the bean.
		org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(
						org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
						this,
						org.jdesktop.beansbinding.ELProperty
								.create("${GUIBean.settingsName}"),
						settingsNameField,
						org.jdesktop.beansbinding.BeanProperty
								.create("text"));
		// Bindings only take effect once the whole group is bound at the end of this method. Until
		// then the fields stay empty no matter what the bean holds.
		bindingGroup.addBinding(binding);

		securityCodeLabel.setText("Security Code:");
		generateButton.setText("Generate");
		generateButton.addActionListener(new ActionListener() {
			public final void actionPerformed(
					ActionEvent evt) {
				generateButtonActionPerformed(evt);
			}
		});

		// Bound to the formatted field's value rather than its text, so the binding exchanges the
		// number held by the formatter instead of the displayed string. Text the formatter does
		// not accept never reaches securityCode1.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this, org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.securityCode1}"),
				securityCodeField,
				org.jdesktop.beansbinding.BeanProperty
						.create("value"));
		bindingGroup.addBinding(binding);

		// Two columns: labels on the left, and on the right the name field above the 80-pixel
		// security code field followed by Generate. The trailing gap from zero to maximum takes up
		// extra width so the code field keeps its fixed size.
		final GroupLayout settingsPanelLayout = new GroupLayout(
				settingsPanel);
		settingsPanel.setLayout(settingsPanelLayout);
		settingsPanelLayout
				.setHorizontalGroup(settingsPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								settingsPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												settingsPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																securityCodeLabel)
														.addComponent(
																descriptiveNameLabel))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												settingsPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																settingsPanelLayout
																		.createSequentialGroup()
																		.addComponent(
																				securityCodeField,
																				GroupLayout.PREFERRED_SIZE,
																				80,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				generateButton)
																		.addGap(0,
																				0,
																				Short.MAX_VALUE))
														.addComponent(
																settingsNameField))
										.addContainerGap()));
		// Two baseline-aligned rows: name label with name field, then code label with code field
		// and Generate. The final open-ended gap pushes spare height below them.
		settingsPanelLayout
				.setVerticalGroup(settingsPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								settingsPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												settingsPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																descriptiveNameLabel)
														.addComponent(
																settingsNameField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												settingsPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																securityCodeLabel)
														.addComponent(
																generateButton)
														.addComponent(
																securityCodeField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		accessRestrictionsPanel
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder("Access Restrictions"));

		allowedIpsLabel.setText("Allowed IPs:");
		// Single selection is required because Remove and Edit act on getSelectedIndex, which
		// addresses exactly one subnet.
		allowedIpList
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		allowedIpList
				.addListSelectionListener(new ListSelectionListener() {
					public final void valueChanged(
							ListSelectionEvent evt) {
						// Each selection change reruns the enable logic, so Remove and Edit follow
						// whether any row is selected.
						allowedIpListValueChanged(evt);
					}
				});

		allowedIpsScrollPane.setViewportView(allowedIpList);

		addIpButton.setText("Add");
		// Only Add gets an explicit preferred size. The linkSize call further down gives Remove
		// and Edit the same width as Add.
		addIpButton.setPreferredSize(new Dimension(75, 23));
		addIpButton.addActionListener(new ActionListener() {
			public final void actionPerformed(
					ActionEvent evt) {
				addIpButtonActionPerformed(evt);
			}
		});

		removeIpButton.setText("Remove");
		// Remove and Edit start disabled and are enabled only by allowedIpListValueChanged when a
		// row is selected. This keeps their handlers from indexing the list with -1 while nothing
		// is selected.
		removeIpButton.setEnabled(false);
		removeIpButton.addActionListener(new ActionListener() {
			public final void actionPerformed(
					ActionEvent evt) {
				removeIpButtonActionPerformed(evt);
			}
		});

		editButton.setText("Edit");
		editButton.setEnabled(false);
		editButton.addActionListener(new ActionListener() {
			public final void actionPerformed(
					ActionEvent evt) {
				editButtonActionPerformed(evt);
			}
		});

		allowedDomainsLabel.setText("Allowed Domains:");
		// The domain pane is bound to allowedDomains as free text. The hint labels describe it as
		// a space-separated list, but this dialog does not parse or check it.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this, org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.allowedDomains}"),
				allowedDomainsPane,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		allowedDomainsScrollPane.setViewportView(allowedDomainsPane);

		licenseTextHintLabel
				.setText("(Will be used for Access-Control-Allow-Origin header to accept AJAX requests)");
		domainsHintLabel
				.setText("(Space separated list of domains)");
		// Label column, then a column holding the IP list with the Add, Remove and Edit stack
		// beside it, and the domain pane below. Both hint labels sit under the domain pane.
		final GroupLayout accessRestrictionsPanelLayout = new GroupLayout(
				accessRestrictionsPanel);
		accessRestrictionsPanel
				.setLayout(accessRestrictionsPanelLayout);
		accessRestrictionsPanelLayout
				.setHorizontalGroup(accessRestrictionsPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								accessRestrictionsPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												accessRestrictionsPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																allowedIpsLabel)
														.addComponent(
																allowedDomainsLabel,
																GroupLayout.Alignment.TRAILING))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												accessRestrictionsPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																accessRestrictionsPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				accessRestrictionsPanelLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								allowedDomainsScrollPane)
																						.addComponent(
																								allowedIpsScrollPane,
																								GroupLayout.DEFAULT_SIZE,
																								372,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)
																		.addGroup(
																				accessRestrictionsPanelLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								removeIpButton)
																						.addComponent(
																								addIpButton,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								editButton)))
														.addGroup(
																accessRestrictionsPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				accessRestrictionsPanelLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								domainsHintLabel)
																						.addComponent(
																								licenseTextHintLabel))
																		.addGap(0,
																				0,
																				Short.MAX_VALUE)))
										.addContainerGap()));
		// Forces Add, Remove and Edit to a common width, the largest preferred width of the three,
		// so the stacked buttons line up.
		accessRestrictionsPanelLayout.linkSize(SwingConstants.HORIZONTAL,
				new Component[] { addIpButton, editButton, removeIpButton });

		// The IP list's preferred height of 124 pixels and the domain pane's 86 pixels can both
		// grow. The fixed 9-pixel gap closes the panel under the second hint label.
		accessRestrictionsPanelLayout
				.setVerticalGroup(accessRestrictionsPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								accessRestrictionsPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												accessRestrictionsPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																accessRestrictionsPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				accessRestrictionsPanelLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								addIpButton,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								allowedIpsLabel))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				removeIpButton)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(
																				editButton))
														.addComponent(
																allowedIpsScrollPane,
																GroupLayout.DEFAULT_SIZE,
																124,
																Short.MAX_VALUE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												accessRestrictionsPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																allowedDomainsLabel)
														.addComponent(
																allowedDomainsScrollPane,
																GroupLayout.DEFAULT_SIZE,
																86,
																Short.MAX_VALUE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												licenseTextHintLabel)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												domainsHintLabel)
										.addGap(9, 9, 9)));

		// Both titled panels stretch to the tab width. The settings panel keeps its preferred
		// height while the access restrictions panel takes the remaining height.
		final GroupLayout generalPanelLayout = new GroupLayout(
				generalPanel);
		generalPanel.setLayout(generalPanelLayout);
		generalPanelLayout
				.setHorizontalGroup(generalPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								generalPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												generalPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																accessRestrictionsPanel,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																settingsPanel,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))));
		generalPanelLayout
				.setVerticalGroup(generalPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								generalPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												settingsPanel,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(
												accessRestrictionsPanel,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addContainerGap()));

		// Tab order is General, Input Settings and Output Settings, following the order of the
		// addTab calls.
		tabbedPane.addTab("General", generalPanel);
		inputSettingsPanel
				.setBorder(javax.swing.BorderFactory
						.createEmptyBorder(10, 10, 10, 10));

		postVariablesPanel
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder("POST Variables"));

		registrationNameLabel
				.setText("Registration Name:");
		firstNameLabel.setText("First Name:");
		lastNameLabel.setText("Last Name:");
		street1Label.setText("Street 1:");
		emailLabel.setText("E-Mail:");
		telephoneLabel.setText("Telephone Number:");
		faxLabel.setText("Fax Number:");
		// Each POST variable field below uses the same pattern: a FilteredPlainDocument, then a
		// READ_WRITE binding to the matching bean property. The Load presets fill these properties
		// with request parameter names.
		registrationNameField
				.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.regName}"),
				registrationNameField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		emailField.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.email}"),
				emailField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		firstNameField
				.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.firstName}"),
				firstNameField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		lastNameField
				.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.lastName}"),
				lastNameField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		telephoneField
				.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this, org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.tel}"),
				telephoneField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		faxField.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.fax}"),
				faxField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		street2Label.setText("Street 2:");
		cityLabel.setText("City:");
		stateLabel.setText("State:");
		zipLabel.setText("Zip Code:");
		countryLabel.setText("Country:");
		street1Field.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.street1}"),
				street1Field,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		street2Field.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.street2}"),
				street2Field,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		stateField.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.state}"),
				stateField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		countryField
				.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.country}"),
				countryField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		cityField.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.city}"),
				cityField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		zipField.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.zip}"),
				zipField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		licenseQuantityLabel.setText("License Quantity:");
		licenseQuantityField
				.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.quantity}"),
				licenseQuantityField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		securityCodeParameterLabel.setText("Security Code Parameter:");
		securityCodeParameterField
				.setDocument(new FilteredPlainDocument(0));
		// The Security Code Parameter field maps to securityCode2 and the value field to
		// securityCode2Value. Both are plain text and separate from the numeric securityCode1 on
		// the General tab.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.securityCode2}"),
				securityCodeParameterField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		companyLabel.setText("Company:");
		companyField.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.company}"),
				companyField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		customFeaturesButton.setText("Custom Features");
		// Custom Features has no bound field; its handler edits the bean's custom feature data
		// through a separate dialog working on a copy.
		customFeaturesButton.addActionListener(new ActionListener() {
			public final void actionPerformed(
					ActionEvent evt) {
				customFeaturesButtonActionPerformed(evt);
			}
		});

		securityCodeValueLabel.setText("Security Code Value:");
		securityCodeValueField
				.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.securityCode2Value}"),
				securityCodeValueField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		hardwareIdLabel.setText("Hardware ID:");
		hardwareIdField.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.hardwareID}"),
				hardwareIdField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		validityPeriodLabel.setText("License Validity Period");
		validityPeriodField
				.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.validityPeriod}"),
				validityPeriodField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		maintenancePeriodLabel.setText("Maintenance Period:");
		maintenancePeriodField
				.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.maintenancePeriod}"),
				maintenancePeriodField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		generationDateLabel.setText("License Generation Date:");
		generationDateField
				.setDocument(new FilteredPlainDocument(0));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.generationDate}"),
				generationDateField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		// Two label and field column pairs. The left pair holds registration name, first name,
		// telephone, street 1, city, zip, company, quantity, validity period, generation date and
		// security code parameter. The right pair holds email, last name, fax, street 2, state,
		// country, Custom Features, hardware ID, maintenance period and security code value.
		final GroupLayout postVariablesPanelLayout = new GroupLayout(
				postVariablesPanel);
		postVariablesPanel
				.setLayout(postVariablesPanelLayout);
		postVariablesPanelLayout
				.setHorizontalGroup(postVariablesPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								postVariablesPanelLayout
										.createSequentialGroup()
										.addGroup(
												postVariablesPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING)
														.addGroup(
																postVariablesPanelLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addGroup(
																				postVariablesPanelLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								topSeparator)
																						.addComponent(
																								bottomSeparator)))
														.addGroup(
																postVariablesPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				postVariablesPanelLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addGroup(
																								postVariablesPanelLayout
																										.createSequentialGroup()
																										.addContainerGap()
																										.addGroup(
																												postVariablesPanelLayout
																														.createParallelGroup(
																																GroupLayout.Alignment.LEADING)
																														.addComponent(
																																securityCodeParameterLabel)
																														.addComponent(
																																licenseQuantityLabel)))
																						.addGroup(
																								postVariablesPanelLayout
																										.createSequentialGroup()
																										.addGap(10,
																												10,
																												10)
																										.addGroup(
																												postVariablesPanelLayout
																														.createParallelGroup(
																																GroupLayout.Alignment.LEADING)
																														.addComponent(
																																registrationNameLabel)
																														.addComponent(
																																firstNameLabel)
																														.addComponent(
																																zipLabel)
																														.addComponent(
																																cityLabel)
																														.addComponent(
																																telephoneLabel)
																														.addComponent(
																																street1Label)))
																						.addGroup(
																								postVariablesPanelLayout
																										.createSequentialGroup()
																										.addGap(10,
																												10,
																												10)
																										.addComponent(
																												companyLabel))
																						.addGroup(
																								postVariablesPanelLayout
																										.createSequentialGroup()
																										.addContainerGap()
																										.addComponent(
																												validityPeriodLabel))
																						.addGroup(
																								postVariablesPanelLayout
																										.createSequentialGroup()
																										.addContainerGap()
																										.addComponent(
																												generationDateLabel)))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				postVariablesPanelLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								generationDateField)
																						.addComponent(
																								validityPeriodField,
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								securityCodeParameterField,
																								GroupLayout.Alignment.LEADING,
																								GroupLayout.DEFAULT_SIZE,
																								142,
																								Short.MAX_VALUE)
																						.addComponent(
																								licenseQuantityField,
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								firstNameField,
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								telephoneField,
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								street1Field,
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								cityField,
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								zipField,
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								companyField,
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								registrationNameField,
																								GroupLayout.Alignment.LEADING))
																		.addGroup(
																				postVariablesPanelLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addGroup(
																								postVariablesPanelLayout
																										.createSequentialGroup()
																										.addGroup(
																												postVariablesPanelLayout
																														.createParallelGroup(
																																GroupLayout.Alignment.LEADING)
																														.addGroup(
																																postVariablesPanelLayout
																																		.createSequentialGroup()
																																		.addGap(18,
																																				18,
																																				18)
																																		.addComponent(
																																				securityCodeValueLabel))
																														.addGroup(
																																postVariablesPanelLayout
																																		.createSequentialGroup()
																																		.addGap(20,
																																				20,
																																				20)
																																		.addGroup(
																																				postVariablesPanelLayout
																																						.createParallelGroup(
																																								GroupLayout.Alignment.LEADING)
																																						.addComponent(
																																								countryLabel)
																																						.addComponent(
																																								lastNameLabel)
																																						.addComponent(
																																								emailLabel)
																																						.addComponent(
																																								faxLabel)
																																						.addComponent(
																																								street2Label)
																																						.addComponent(
																																								stateLabel))))
																										.addPreferredGap(
																												LayoutStyle.ComponentPlacement.RELATED)
																										.addGroup(
																												postVariablesPanelLayout
																														.createParallelGroup(
																																GroupLayout.Alignment.LEADING)
																														.addComponent(
																																customFeaturesButton,
																																GroupLayout.DEFAULT_SIZE,
																																145,
																																Short.MAX_VALUE)
																														.addComponent(
																																emailField)
																														.addComponent(
																																lastNameField)
																														.addComponent(
																																faxField)
																														.addComponent(
																																street2Field)
																														.addComponent(
																																stateField)
																														.addComponent(
																																securityCodeValueField)
																														.addComponent(
																																countryField)))
																						.addGroup(
																								postVariablesPanelLayout
																										.createSequentialGroup()
																										.addGap(20,
																												20,
																												20)
																										.addGroup(
																												postVariablesPanelLayout
																														.createParallelGroup(
																																GroupLayout.Alignment.LEADING)
																														.addComponent(
																																maintenancePeriodLabel)
																														.addComponent(
																																hardwareIdLabel))
																										.addPreferredGap(
																												LayoutStyle.ComponentPlacement.RELATED)
																										.addGroup(
																												postVariablesPanelLayout
																														.createParallelGroup(
																																GroupLayout.Alignment.LEADING)
																														.addComponent(
																																hardwareIdField)
																														.addComponent(
																																maintenancePeriodField))))))
										.addContainerGap()));
		// Rows from top: registration name with email, first with last name, telephone with fax,
		// the two streets, city with state, zip with country, and company with Custom Features. A
		// separator follows, then quantity with hardware ID, validity with maintenance period and
		// generation date. After a second separator comes the security code parameter row.
		postVariablesPanelLayout
				.setVerticalGroup(postVariablesPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								postVariablesPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												postVariablesPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																registrationNameLabel)
														.addComponent(
																emailLabel)
														.addComponent(
																registrationNameField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																emailField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												postVariablesPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																firstNameLabel)
														.addComponent(
																firstNameField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																lastNameLabel)
														.addComponent(
																lastNameField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												postVariablesPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																telephoneLabel)
														.addComponent(
																telephoneField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																faxLabel)
														.addComponent(
																faxField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												postVariablesPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																street1Label)
														.addComponent(
																street2Label)
														.addComponent(
																street1Field,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																street2Field,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												postVariablesPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																cityLabel)
														.addComponent(
																stateLabel)
														.addComponent(
																stateField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																cityField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												postVariablesPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																zipLabel)
														.addComponent(
																countryLabel)
														.addComponent(
																countryField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																zipField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												postVariablesPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																companyLabel)
														.addComponent(
																companyField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																customFeaturesButton))
										.addGap(15, 15, 15)
										.addComponent(
												topSeparator,
												GroupLayout.PREFERRED_SIZE,
												10,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												postVariablesPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																licenseQuantityLabel)
														.addComponent(
																licenseQuantityField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																hardwareIdLabel)
														.addComponent(
																hardwareIdField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												postVariablesPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																validityPeriodField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																maintenancePeriodLabel)
														.addComponent(
																validityPeriodLabel)
														.addComponent(
																maintenancePeriodField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												postVariablesPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																generationDateLabel)
														.addComponent(
																generationDateField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(
												bottomSeparator,
												GroupLayout.PREFERRED_SIZE,
												10,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												postVariablesPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																securityCodeParameterLabel)
														.addComponent(
																securityCodeParameterField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																securityCodeValueLabel)
														.addComponent(
																securityCodeValueField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		// Wraps the POST variables panel with container gaps so it fills the Input Settings tab in
		// both directions.
		final GroupLayout inputSettingsPanelLayout = new GroupLayout(
				inputSettingsPanel);
		inputSettingsPanel
				.setLayout(inputSettingsPanelLayout);
		inputSettingsPanelLayout
				.setHorizontalGroup(inputSettingsPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								inputSettingsPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												postVariablesPanel,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addContainerGap()));
		inputSettingsPanelLayout
				.setVerticalGroup(inputSettingsPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								inputSettingsPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												postVariablesPanel,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addContainerGap()));

		tabbedPane.addTab("Input Settings ", inputSettingsPanel);
		outputContentPanel
				.setBorder(javax.swing.BorderFactory
						.createEmptyBorder(10, 10, 10, 10));

		httpResponsePanel
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder("HTTP Response Settings"));

		contentTypeLabel.setText("Content Type:");
		// The two HTTP response fields use FilteredPlainDocument(10), whereas every other
		// single-line field in the dialog uses FilteredPlainDocument(0).
		contentTypeField.setDocument(new FilteredPlainDocument(10
				));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.contentType}"),
				contentTypeField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		contentDispositionLabel.setText("Content Disposition:");
		contentDispositionField
				.setDocument(new FilteredPlainDocument(10
				));
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.contentDisposition}"),
				contentDispositionField,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		final GroupLayout httpResponsePanelLayout = new GroupLayout(
				httpResponsePanel);
		httpResponsePanel
				.setLayout(httpResponsePanelLayout);
		httpResponsePanelLayout
				.setHorizontalGroup(httpResponsePanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								httpResponsePanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												httpResponsePanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																contentDispositionLabel)
														.addComponent(
																contentTypeLabel))
										.addGap(20, 20, 20)
										.addGroup(
												httpResponsePanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																contentTypeField)
														.addComponent(
																contentDispositionField))
										.addContainerGap()));
		httpResponsePanelLayout
				.setVerticalGroup(httpResponsePanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								httpResponsePanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												httpResponsePanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																contentTypeLabel)
														.addComponent(
																contentTypeField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												httpResponsePanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																contentDispositionLabel)
														.addComponent(
																contentDispositionField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		returnedContentPanel
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder("Returned License Content Settings"));

		contentBeforeLabel.setText("Content before license:");
		// Twenty columns by five rows sets only the preferred size of the area. The scroll pane
		// and the layout's 417 by 123 pixel preference decide what is actually shown.
		contentBeforeArea.setColumns(20);
		contentBeforeArea.setFont(new java.awt.Font("Monospaced", 0, 12));
		contentBeforeArea.setRows(5);
		// Text placed before the license in the returned content. Several presets write XML
		// opening tags here and the matching closing tags into contentAfter.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.contentBefore}"),
				contentBeforeArea,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		contentBeforeScrollPane.setViewportView(contentBeforeArea);

		contentAfterLabel.setText("Content after license:");
		contentAfterArea.setColumns(20);
		contentAfterArea.setFont(new java.awt.Font("Monospaced", 0, 12));
		contentAfterArea.setRows(5);
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
				this,
				org.jdesktop.beansbinding.ELProperty
						.create("${GUIBean.contentAfter}"),
				contentAfterArea,
				org.jdesktop.beansbinding.BeanProperty
						.create("text"));
		bindingGroup.addBinding(binding);

		contentAfterScrollPane.setViewportView(contentAfterArea);

		final GroupLayout returnedContentPanelLayout = new GroupLayout(
				returnedContentPanel);
		returnedContentPanel
				.setLayout(returnedContentPanelLayout);
		returnedContentPanelLayout
				.setHorizontalGroup(returnedContentPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								returnedContentPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												returnedContentPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																contentBeforeLabel)
														.addComponent(
																contentAfterLabel))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												returnedContentPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																contentBeforeScrollPane,
																GroupLayout.DEFAULT_SIZE,
																417,
																Short.MAX_VALUE)
														.addComponent(
																contentAfterScrollPane))
										.addGap(13, 13, 13)));
		returnedContentPanelLayout
				.setVerticalGroup(returnedContentPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								returnedContentPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												returnedContentPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																contentBeforeScrollPane,
																GroupLayout.DEFAULT_SIZE,
																123,
																Short.MAX_VALUE)
														.addComponent(
																contentBeforeLabel))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												returnedContentPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																contentAfterScrollPane,
																GroupLayout.DEFAULT_SIZE,
																123,
																Short.MAX_VALUE)
														.addComponent(
																contentAfterLabel))
										.addContainerGap()));

		final GroupLayout outputContentPanelLayout = new GroupLayout(
				outputContentPanel);
		outputContentPanel
				.setLayout(outputContentPanelLayout);
		outputContentPanelLayout
				.setHorizontalGroup(outputContentPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								outputContentPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												outputContentPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING)
														.addComponent(
																returnedContentPanel,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																httpResponsePanel,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addContainerGap()));
		outputContentPanelLayout
				.setVerticalGroup(outputContentPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								outputContentPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												httpResponsePanel,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(
												returnedContentPanel,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addContainerGap()));

		final GroupLayout outputSettingsPanelLayout = new GroupLayout(
				outputSettingsPanel);
		outputSettingsPanel
				.setLayout(outputSettingsPanelLayout);
		// The bare gap from 0 to 609 runs in parallel with the content panel, so the tab's
		// preferred width is at least 609 pixels while it can still shrink to the content. The
		// vertical group does the same with 456 pixels.
		outputSettingsPanelLayout
				.setHorizontalGroup(outputSettingsPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGap(0, 609, Short.MAX_VALUE)
						.addGroup(
								outputSettingsPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addComponent(
												outputContentPanel,
												GroupLayout.Alignment.TRAILING,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		outputSettingsPanelLayout
				.setVerticalGroup(outputSettingsPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGap(0, 456, Short.MAX_VALUE)
						.addGroup(
								outputSettingsPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addGroup(
												outputSettingsPanelLayout
														.createSequentialGroup()
														.addComponent(
																outputContentPanel,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addGap(5, 5, 5))));

		tabbedPane.addTab("Output Settings", outputSettingsPanel);
		predefinedLabel.setText("Predefined:");
		predefinedComboBox.setFont(new java.awt.Font("Monospaced", 0, 11));
		// Each entry's position is the preset number that loadButtonActionPerformed switches on.
		// Index 0 is a placeholder that loads nothing, so adding or reordering entries means
		// renumbering the cases there.
		predefinedComboBox
				.setModel(new DefaultComboBoxModel<>(new String[] { "Select",
						"Share-it (license key)",
						"Share-it (license text)", "RegNow",
						"SWREG (license key)",
						"SWREG (license text)", "FastSpring",
						"Avangate (key, xml output)",
						"Avangate (binary, attachment)",
						"PayPro Global" }));
		loadButton.setText("Load");
		loadButton.addActionListener(new ActionListener() {
			public final void actionPerformed(
					ActionEvent evt) {
				loadButtonActionPerformed(evt);
			}
		});

		clearButton.setText("Clear");
		clearButton.addActionListener(new ActionListener() {
			public final void actionPerformed(
					ActionEvent evt) {
				clearButtonActionPerformed(evt);
			}
		});

		// The tabbed pane spans the full width above a single row: preset label, combo box, Load
		// and Clear, then a flexible gap that pushes Save and Cancel to the right edge.
		final GroupLayout layout = new GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addComponent(tabbedPane,
														GroupLayout.PREFERRED_SIZE,
														0, Short.MAX_VALUE)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(predefinedLabel)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(predefinedComboBox,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(loadButton)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(clearButton)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)
																.addComponent(saveButton,
																		GroupLayout.PREFERRED_SIZE,
																		75,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(cancelButton)))
								.addContainerGap()));

		// Links the widths of Cancel, Clear, Load and Save, so each takes the largest preferred
		// width among them. The vertical link below does the same for their heights.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {
				cancelButton, clearButton, loadButton, saveButton });

		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(tabbedPane)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(saveButton)
												.addComponent(cancelButton)
												.addComponent(predefinedLabel)
												.addComponent(
														predefinedComboBox,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(loadButton)
												.addComponent(clearButton))
								.addContainerGap()));
		layout.linkSize(SwingConstants.VERTICAL, new Component[] {
				cancelButton, clearButton, loadButton, saveButton });

		// Activates every binding in the group at once, filling each component from the bean
		// through getGUIBean. It must follow the last addBinding call, and settingsBean must
		// already be set or the EL paths have no bean to read.
		bindingGroup.bind();
		// Sizes the dialog from the layouts' preferred sizes. The constructor relies on this
		// having happened before it centers the dialog.
		pack();
		// All text components share the single static context menu listener owned by the main
		// frame, not a menu created per dialog.
		settingsNameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		securityCodeField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		registrationNameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		emailField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		firstNameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		lastNameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		telephoneField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		faxField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		street1Field.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		street2Field.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		cityField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		stateField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		zipField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		countryField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		companyField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		validityPeriodField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		maintenancePeriodField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		generationDateField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		licenseQuantityField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		securityCodeParameterField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		securityCodeValueField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		hardwareIdField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		contentTypeField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		contentDispositionField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		contentBeforeArea.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		contentAfterArea.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		allowedDomainsPane.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
    }//GEN-END:initComponents

	/**
	 * Records 0 and closes. Values the bindings, presets or Generate already wrote into the bean
	 * are not rolled back here.
	 */
	private void cancelButtonActionPerformed(
			ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
		result = 0;
		dispose();
	}// GEN-LAST:event_cancelButtonActionPerformed

	/**
	 * Runs three checks in order: a non-empty descriptive name, a security code of at least eight
	 * characters, and a name no other settings entry of the product uses, ignoring case. The first
	 * failing check shows an error over parentFrame and leaves the dialog open. Only when all pass
	 * is result set to 1 and the dialog disposed.
	 */
	private void saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
		if (settingsNameField.getText() != null
				&& !settingsNameField.getText().isEmpty()) {
			// The formatter caps the value at 99999999 and prints no leading zeros, so eight
			// characters means a value from 10000000 to 99999999. For example, 1234567 shows as
			// seven characters and is rejected, and the "0" written by clearFields is rejected
			// too.
			if (securityCodeField.getText() != null
					&& !securityCodeField.getText().isEmpty()
					&& securityCodeField.getText().length() >= 8) {
				// The product's settings collection is read in one of two ways. When the product
				// is online it is iterated as an ordinary collection. Otherwise its iterator is
				// cast to an ORMLite CloseableIterator, which this method closes itself when it
				// leaves the loop early.
				final Collection lgss = productBean
						.getLicenseGenerationSettings();
				// With no existing settings, nothing can clash, and the method goes straight to
				// recording success.
				if (lgss.size() > 0) {
					// search for identical names
					if (productBean.isOnline()) {
						for (final LicenseGenerationSettingsBean lgsiter : (Collection<LicenseGenerationSettingsBean>) lgss) {
							final LicenseGenerationSettingsBean l2 = lgsiter;
							// An entry with the same settingsID is the one being edited and is
							// skipped, so saving under its own unchanged name does not conflict.
							// The IDs are primitive longs, so != compares their values.
							if (l2
									.getSettingsID() != settingsBean
									.getSettingsID()) {
								// compareToIgnoreCase returns 0 for names that differ only in
								// letter case. An existing "Web Store" therefore blocks a new name
								// "web store".
								if (l2
										.getSettingsName()
										.compareToIgnoreCase(
												settingsNameField
														.getText()) == 0) {
									JOptionPane.showMessageDialog(parentFrame,
											"Descriptive name '"
													+ settingsNameField
															.getText()
													+ "' already exists. Choose another name.",
											"Error",
											JOptionPane.ERROR_MESSAGE);
									// Returning here keeps the dialog open with result unchanged,
									// so the user can pick another name and press Save again.
									return;
								}
							}
						}
					} else {
						// The raw cast assumes the collection's iterator is an ORMLite
						// CloseableIterator whenever the product is not online.
						for (CloseableIterator it = (CloseableIterator) lgss.iterator(); it.hasNext();) {
							final LicenseGenerationSettingsBean l2 = (LicenseGenerationSettingsBean) it
									.next();
							if (l2
									.getSettingsID() != settingsBean
									.getSettingsID()) {
								if (l2.getSettingsName().compareToIgnoreCase(
										settingsNameField.getText()) == 0) {
									JOptionPane.showMessageDialog(parentFrame,
											"Descriptive name '"
													+ settingsNameField
															.getText()
													+ "' already exists. Choose another name.",
											"Error",
											JOptionPane.ERROR_MESSAGE);
									// The iterator is closed before the early return because the
									// loop will not run to its end. A failure to close is only
									// logged and does not stop the error path.
									try {
										it.close();
									} catch (Exception ex) {
										logger.error("LicenseGenerationSettings101", ex);
									}
									return;
								}
							}
						}
					}
				}

				// Reached only when no other entry shares the name. Setting result before dispose
				// lets the blocked showDialog call return 1.
				result = 1;
				dispose();
			} else {
				JOptionPane.showMessageDialog(parentFrame,
						"A Security code with eight characters is required.",
						"Error", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(parentFrame,
					"A descriptive name is required.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}// GEN-LAST:event_saveButtonActionPerformed

	/**
	 * Produces a random eight-digit code. Eight characters are drawn from the digits 0-9 with a
	 * SecureRandom and parsed as an int; the largest possible value, 99999999, fits an int. A draw
	 * with a leading zero is lifted into eight digits by adding 10000000.
	 */
	private void generateButtonActionPerformed(
			ActionEvent evt) {//GEN-FIRST:event_generateButtonActionPerformed
		// With start and end both 0, letters false and numbers true, RandomStringUtils picks only
		// from the digits 0-9. A null character array means no explicit set is supplied.
		int r = Integer.parseInt(RandomStringUtils.random(8, 0, 0, false, true, null, new SecureRandom()));
		// Example: the draw "04172953" parses to 4172953, which is below 10000000 and becomes
		// 14172953. Every stored code therefore has eight printed digits and passes Save's length
		// check.
		if (r < 10000000) {
			r += 10000000;
		}
		// The code goes into the bean rather than the field. Whether the field shows it depends on
		// the READ_WRITE binding on securityCode1, not on any direct assignment here.
		settingsBean.setSecurityCode1(r);
	}// GEN-LAST:event_generateButtonActionPerformed

	private void addIpButtonActionPerformed(
			ActionEvent evt) {//GEN-FIRST:event_addIpButtonActionPerformed
		// A null second argument opens the subnet dialog for a new entry. The edit handler passes
		// the existing SubnetInfo in that position instead.
		final SubnetInfo newSubnet = new SubnetDialog(null, null).showAndGetResult();

		// null when the dialog returns no subnet
		if (newSubnet != null) {
			// A new subnet is appended at the end of the list. saveAllowedIps then rewrites both
			// the bean string and the list rows in that order.
			allowedSubnets.add(newSubnet);
			saveAllowedIps();
		}
	}// GEN-LAST:event_addIpButtonActionPerformed

	private void removeIpButtonActionPerformed(
			ActionEvent evt) {//GEN-FIRST:event_removeIpButtonActionPerformed
		// saveAllowedIps rebuilds the model in list order, so the JList's selected index points at
		// the same element in allowedSubnets. The button is enabled only while a row is selected,
		// so the index is not -1 here.
		allowedSubnets.remove(allowedIpList.getSelectedIndex());
		saveAllowedIps();
	}// GEN-LAST:event_removeIpButtonActionPerformed

	private void allowedIpListValueChanged(
			ListSelectionEvent evt) {//GEN-FIRST:event_allowedIpListValueChanged
		// Both buttons follow the selection together. Any selected row enables both, and an empty
		// selection, with index -1, disables both.
		if (allowedIpList.getSelectedIndex() >= 0) {
			editButton.setEnabled(true);
			removeIpButton.setEnabled(true);
		} else {
			editButton.setEnabled(false);
			removeIpButton.setEnabled(false);
		}
	}// GEN-LAST:event_allowedIpListValueChanged

	private void editButtonActionPerformed(
			ActionEvent evt) {//GEN-FIRST:event_editButtonActionPerformed
		// Takes the SubnetInfo object from the working list at the selected row. Removing that
		// same object later finds it in the list.
		final SubnetInfo oldSubnet = allowedSubnets.get(allowedIpList
				.getSelectedIndex());
		final SubnetInfo newSubnet = new SubnetDialog(null, oldSubnet)
				.showAndGetResult();

		// null when the dialog returns no subnet
		if (newSubnet != null) {
			// The old entry is removed and the replacement appended rather than set in place, so
			// an edited subnet moves to the end of the list and of the saved string.
			this.allowedSubnets.remove(oldSubnet);
			this.allowedSubnets.add(newSubnet);
			this.saveAllowedIps();
		}
	}// GEN-LAST:event_editButtonActionPerformed

	private void customFeaturesButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_customFeaturesButtonActionPerformed
		// The custom feature dialog works on a copy, so cancelling it leaves settingsBean as it
		// was. BeanUtils.copyProperties(destination, origin) copies each readable property of
		// settingsBean into the new bean through its setters.
		LicenseGenerationSettingsBean copyBean = new LicenseGenerationSettingsBean();
		try {
			BeanUtils.copyProperties(copyBean, settingsBean);
		} catch (IllegalAccessException ex) {
			logger.error("LicenseGenerationSettings102", ex);
		} catch (InvocationTargetException ex) {
			logger.error("LicenseGenerationSettings103", ex);
		}
		// This local result shadows the field of the same name. The outcome of the custom feature
		// dialog never changes what showDialog returns.
		final int result = new CustomFeatureDialog(copyBean).showDialog();
		if (result == 0) {
			// cancel
		} else if (result == 1) {
			// ok
			try {
				// Only an OK outcome of 1 writes the copy back, and it copies every property, not
				// only the custom features. This is harmless here because the copy was taken just
				// before the modal dialog opened.
				BeanUtils.copyProperties(settingsBean, copyBean);
			} catch (IllegalAccessException ex) {
				logger.error("LicenseGenerationSettings104", ex);
			} catch (InvocationTargetException ex) {
				logger.error("LicenseGenerationSettings105", ex);
			}
		}
	}// GEN-LAST:event_customFeaturesButtonActionPerformed

	private void loadAllowedIps() {
		// Reads the stored allowed IP string, a ';'-separated list of CIDR signatures such as the
		// one saveAllowedIps produces. A null or empty value leaves the list and model empty.
		final String sIps = settingsBean.getAllowedIPs();
		if (sIps != null && sIps.length() > 0) {
			// StringUtils.split treats adjacent separators as one and drops empty tokens. For
			// example, "a;;b;" yields two entries, not four.
			final String[] dIps = StringUtils.split(sIps, ";");
			SubnetUtils subnetUtils;
			for (int i = 0; i < dIps.length; i++) {
				// SubnetUtils parses CIDR notation and throws IllegalArgumentException for an
				// entry it cannot parse. Nothing here catches that, so the exception leaves the
				// dialog constructor.
				subnetUtils = new SubnetUtils(dIps[i]);
				// Inclusive host counting makes the subnet info count the network and broadcast
				// addresses as usable hosts. The same setting is applied wherever this dialog
				// builds a SubnetInfo.
				subnetUtils.setInclusiveHostCount(true);
				this.allowedSubnets.add(subnetUtils.getInfo());
			}

			// Clears and refills the model from the working list so its rows match allowedSubnets
			// index for index.
			allowedIpListModel.removeAllElements();
			for (int i = 0; i < this.allowedSubnets.size(); i++) {
				this.allowedIpListModel.add(i, this.allowedSubnets.get(i));
			}
		}
	}

	/**
	 * Resets the form. Text fields are blanked, the security code text becomes "0", the domains
	 * become "*", the subnet list is emptied, and both custom feature sets are nulled directly on
	 * the bean because they have no field. Name and code are cleared too, so the Load handler
	 * saves and restores them around this call.
	 */
	private void clearFields() {

		this.settingsNameField.setText("");
		// setText on the formatted field gives "0", one character, which Save rejects. A cleared
		// form therefore needs a new code from Generate or the user before it can be saved.
		this.securityCodeField.setText("0");


		this.allowedSubnets.clear();
		// With the list empty, saveAllowedIps stores an empty string in the bean and leaves the
		// list with no rows.
		this.saveAllowedIps();


		this.registrationNameField.setText("");
		this.emailField.setText("");
		this.firstNameField.setText("");
		this.lastNameField.setText("");
		this.telephoneField.setText("");
		this.faxField.setText("");
		this.street1Field.setText("");
		this.street2Field.setText("");
		this.cityField.setText("");
		this.stateField.setText("");
		this.zipField.setText("");
		this.countryField.setText("");
		this.companyField.setText("");
		this.licenseQuantityField.setText("");
		this.securityCodeParameterField.setText("");
		this.securityCodeValueField.setText("");
		this.hardwareIdField.setText("");
		this.validityPeriodField.setText("");
		this.maintenancePeriodField.setText("");
		this.generationDateField.setText("");
		// Custom features are not shown in any field, so the bean is changed directly here instead
		// of through a binding.
		this.settingsBean.setSignedCustomFeatures(null);
		this.settingsBean.setUnsignedCustomFeatures(null);


		this.contentTypeField.setText("");
		this.contentDispositionField.setText("");
		this.contentBeforeArea.setText("");
		this.contentAfterArea.setText("");

		// Matches the constructor's default, so a cleared form allows any domain rather than none.
		this.allowedDomainsPane.setText("*");
	}

	/**
	 * Rebuilds the bean's allowed IP string from the working list and then the list rows. For
	 * example, two subnets with CIDR signatures A and B give "A;B", and an empty list gives "".
	 * loadAllowedIps splits the same format back into subnets.
	 */
	private void saveAllowedIps() {
		String ips = "";
		for (int i = 0; i < allowedSubnets.size(); i++) {
			final SubnetInfo sInfo = allowedSubnets.get(i);
			// The first signature starts the string and each later one is prefixed with ';', so
			// the result has no leading or trailing separator.
			if (ips.length() == 0) {
				ips = sInfo.getCidrSignature();
			} else {
				ips += ";" + sInfo.getCidrSignature();
			}
		}
		settingsBean.setAllowedIPs(ips);
		// The model is cleared and refilled rather than patched, so its row order always equals
		// the list order that remove-by-index relies on.
		this.allowedIpListModel.removeAllElements();
		for (int i = 0; i < this.allowedSubnets.size(); i++) {
			this.allowedIpListModel.add(i, this.allowedSubnets.get(i));
		}
	}

	private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
		// Reads the preset position in the combo box. Index 0 is the placeholder entry, and each
		// higher index selects one case of the switch below.
		final int pIndex = predefinedComboBox.getSelectedIndex();

		// Only a real preset, index 1 or higher, clears the form. Choosing the placeholder leaves
		// every field as it is, and no case below matches it.
		if (pIndex > 0) {
			// clearFields blanks the name and security code fields, so their bean values are read
			// first. The settings ID, which has no field, is saved and restored alongside them. A
			// preset therefore keeps the entry's identity and code.
			final String settingsName = settingsBean
					.getSettingsName();
			final int securityCode = settingsBean
					.getSecurityCode1();
			final long settingsID = settingsBean
					.getSettingsID();

			this.clearFields();

			// Restored after clearFields so the preset keeps the entry's name, code and ID. The
			// Save duplicate check still relies on the restored ID to skip this entry.
			settingsBean.setSettingsName(settingsName);
			settingsBean.setSecurityCode1(securityCode);
			settingsBean.setSettingsID(settingsID);
		}

		switch (pIndex) {
			// Presets 1 and 2 share the same upper-case parameter names and the same three fixed
			// allowed subnets. They differ only in output settings, chosen by the nested if below.
			case 1:
			case 2:
				settingsBean.setRegName("REG_NAME");
				settingsBean.setFirstName("FIRSTNAME");
				settingsBean.setLastName("LASTNAME");
				settingsBean.setCompany("COMPANY");
				settingsBean.setEmail("EMAIL");
				settingsBean.setTel("PHONE");
				settingsBean.setFax("FAX");
				settingsBean.setStreet1("STREET");
				settingsBean.setCity("CITY");
				settingsBean.setZip("ZIP");
				settingsBean.setCountry("COUNTRY");
				settingsBean.setQuantity("QUANTITY");

				// The three fixed subnets replace the whole working list, and saveAllowedIps then
				// rewrites the bean string and list rows. Inclusive host counting matches
				// loadAllowedIps.
				SubnetUtils tempSubnet = new SubnetUtils("208.79.249.0/24");
				tempSubnet.setInclusiveHostCount(true);
				SubnetInfo sInfo1 = tempSubnet.getInfo();
				tempSubnet = new SubnetUtils("208.79.250.0/24");
				tempSubnet.setInclusiveHostCount(true);
				SubnetInfo sInfo2 = tempSubnet.getInfo();
				tempSubnet = new SubnetUtils("208.82.172.0/24");
				tempSubnet.setInclusiveHostCount(true);
				SubnetInfo sInfo3 = tempSubnet.getInfo();
				this.allowedSubnets.clear();
				this.allowedSubnets.add(sInfo1);
				this.allowedSubnets.add(sInfo2);
				this.allowedSubnets.add(sInfo3);
				saveAllowedIps();

				// Preset 1 returns plain text. Preset 2 sets a different content type and a
				// content disposition carrying a file name for the license.
				if (pIndex == 1) {
					// share-it license key
					settingsBean.setContentType("text/plain");
				} else if (pIndex == 2) {
					// share-it license text
					settingsBean.setContentType("license4j/l4j");
					settingsBean.setContentDisposition("filename=license.l4j");
				}
				break;
			// Preset 3 sets only parameter names in lower case. Allowed subnets and output
			// settings keep the empty values clearFields left.
			case 3:
				// RegNow
				settingsBean.setQuantity("quantity");
				settingsBean.setFirstName("first_name");
				settingsBean.setLastName("last_name");
				settingsBean.setRegName("name");
				settingsBean.setCompany("company");
				settingsBean.setStreet1("addr1");
				settingsBean.setStreet2("addr2");
				settingsBean.setCity("city");
				settingsBean.setZip("zip");
				settingsBean.setCountry("country");
				settingsBean.setTel("phone");
				settingsBean.setEmail("email");
				break;
			// Presets 4 and 5 share parameter names, using several address-style names for city,
			// zip and country. They differ only in the text placed around the license.
			case 4:
			case 5:
				// SWREG key or license text
				settingsBean.setQuantity("qty");
				settingsBean.setFirstName("d_initals");
				settingsBean.setLastName("d_name");
				settingsBean.setStreet1("d_add1");
				settingsBean.setStreet2("d_add2");
				settingsBean.setCity("d_add3");
				settingsBean.setZip("d_add5");
				settingsBean.setCountry("d_add6");
				settingsBean.setCompany("d_co_name");
				settingsBean.setEmail("email");
				settingsBean.setTel("phone");
				// Preset 4 wraps the license in a single pair of tags. Preset 5 emits an empty
				// pair of those tags first, then a block that names a file, a MIME type and an
				// encoding, with the license inside a DATA element.
				if (pIndex == 4) {
					// SWREG key
					settingsBean.setContentBefore("<SOFTSHOP>");
					settingsBean.setContentAfter("</SOFTSHOP>");
				} else if (pIndex == 5) {
					// SWREG license text
					settingsBean.setContentBefore("<SOFTSHOP></SOFTSHOP>\n<BINARY>\n<FILENAME>license.l4j</FILENAME>\n<MIME_TYPE>application/l4j</MIME_TYPE>\n<ENCODING>utf-8</ENCODING>\n<DATA>\n");
					settingsBean.setContentAfter("</DATA>\n</BINARY>");
				}
				break;
			// Preset 6 maps both first name and registration name to the same variable "name". It
			// sets no subnets or output settings, so those stay cleared.
			case 6:
				// FastSpring
				settingsBean.setQuantity("quantity");
				settingsBean.setFirstName("name");
				settingsBean.setRegName("name");
				settingsBean.setCompany("company");
				settingsBean.setEmail("email");
				break;
			// Presets 7 and 8 share parameter names and four fixed allowed subnets of different
			// prefix lengths. Only the output settings differ between them.
			case 7:
			case 8:
				// Avangate xml and binary
				settingsBean.setQuantity("QUANTITY");
				settingsBean.setFirstName("FIRSTNAME");
				settingsBean.setLastName("LASTNAME");
				settingsBean.setCompany("COMPANY");
				settingsBean.setEmail("EMAIL");
				settingsBean.setCity("CITY");
				settingsBean.setZip("ZIPCODE");
				settingsBean.setCountry("COUNTRY");
				// This content type is overwritten in both branches further down, because the
				// nested if sets it again for preset 7 and preset 8.
				settingsBean.setContentType("text/html");

				// tempSubnet is declared in the case 1 branch, but its scope is the whole switch
				// block, so this branch may assign it. It is assigned here before any read, which
				// satisfies definite assignment.
				tempSubnet = new SubnetUtils("5.35.210.128/25");
				SubnetUtils tempSubnet2 = new SubnetUtils("85.17.14.128/27");
				SubnetUtils tempSubnet3 = new SubnetUtils("91.220.121.0/25");
				SubnetUtils tempSubnet4 = new SubnetUtils("184.106.7.192/29");
				tempSubnet.setInclusiveHostCount(true);
				tempSubnet2.setInclusiveHostCount(true);
				tempSubnet3.setInclusiveHostCount(true);
				tempSubnet4.setInclusiveHostCount(true);

				SubnetInfo sInfo1a = tempSubnet.getInfo();
				SubnetInfo sInfo2a = tempSubnet2.getInfo();
				SubnetInfo sInfo3a = tempSubnet3.getInfo();
				SubnetInfo sInfo4a = tempSubnet4.getInfo();
				this.allowedSubnets.clear();
				this.allowedSubnets.add(sInfo1a);
				this.allowedSubnets.add(sInfo2a);
				this.allowedSubnets.add(sInfo3a);
				this.allowedSubnets.add(sInfo4a);
				saveAllowedIps();

				// Preset 7 returns the license inside a small XML document with a declaration, a
				// data element and a code element. Preset 8 returns plain text as an attachment
				// with a license file name.
				if (pIndex == 7) {
					// xml output
					settingsBean.setContentType("text/xml");
					settingsBean.setContentBefore("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data>\n<code>");
					settingsBean.setContentAfter("</code>\n</data>");
				} else if (pIndex == 8) {
					// binary attachment
					settingsBean.setContentType("text/plain");
					settingsBean.setContentDisposition("attachment;filename=license.l4j");
				}

				break;
			// Preset 9 sets only parameter names, using customer-prefixed upper-case names.
			// Allowed subnets and output settings keep their cleared values.
			case 9:
				// PayPro Global
				settingsBean.setRegName("CUSTOMER_NAME");
				settingsBean.setFirstName("CUSTOMER_FIRST_NAME");
				settingsBean.setLastName("CUSTOMER_LAST_NAME");
				settingsBean.setCompany("COMPANY_NAME");
				settingsBean.setEmail("CUSTOMER_EMAIL");
				settingsBean.setTel("CUSTOMER_PHONE");
				settingsBean.setStreet1("CUSTOMER_STREET_ADDRESS");
				settingsBean.setCity("CUSTOMER_CITY");
				settingsBean.setZip("CUSTOMER_ZIPCODE");
				settingsBean.setCountry("CUSTOMER_COUNTRY");
				settingsBean.setQuantity("QUANTITY");
				break;
		}
	}//GEN-LAST:event_loadButtonActionPerformed

	private void clearButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearButtonActionPerformed
		// Unlike Load, Clear also wipes the descriptive name and security code, and Save then
		// requires both to be entered again.
		this.clearFields();
	}//GEN-LAST:event_clearButtonActionPerformed

        /**
         * Holds every binding created in initComponents, so all of them are activated together by
         * a single bind() call.
         */
        private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    
    /**
     * Its name makes GUIBean a readable bean property of the dialog, and every ${GUIBean.…} EL
     * path resolves through it. Bean naming keeps "GUIBean" unchanged because its first two
     * letters are capitals. Renaming the method would break every binding. Callers can also read
     * the edited bean after showDialog.
     */
    public final LicenseGenerationSettingsBean getGUIBean() {
        return settingsBean;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addIpButton;
    private JButton cancelButton;
    private JTextField cityField;
    private JButton clearButton;
    private JTextField companyField;
    private JTextArea contentAfterArea;
    private JTextArea contentBeforeArea;
    private JTextField contentDispositionField;
    private JTextField contentTypeField;
    private JTextField countryField;
    private JButton customFeaturesButton;
    private JTextField settingsNameField;
    private JButton editButton;
    private JTextField emailField;
    private JTextField faxField;
    private JTextField firstNameField;
    private JButton generateButton;
    private JTextField generationDateField;
    private JTextField hardwareIdField;
    private JLabel descriptiveNameLabel;
    private JLabel cityLabel;
    private JLabel stateLabel;
    private JLabel zipLabel;
    private JLabel countryLabel;
    private JLabel licenseQuantityLabel;
    private JLabel securityCodeParameterLabel;
    private JLabel contentTypeLabel;
    private JLabel contentDispositionLabel;
    private JLabel contentBeforeLabel;
    private JLabel contentAfterLabel;
    private JLabel registrationNameLabel;
    private JLabel securityCodeLabel;
    private JLabel allowedIpsLabel;
    private JLabel predefinedLabel;
    private JLabel companyLabel;
    private JLabel securityCodeValueLabel;
    private JLabel hardwareIdLabel;
    private JLabel allowedDomainsLabel;
    private JLabel licenseTextHintLabel;
    private JLabel domainsHintLabel;
    private JLabel validityPeriodLabel;
    private JLabel firstNameLabel;
    private JLabel maintenancePeriodLabel;
    private JLabel generationDateLabel;
    private JLabel lastNameLabel;
    private JLabel street1Label;
    private JLabel emailLabel;
    private JLabel telephoneLabel;
    private JLabel faxLabel;
    private JLabel street2Label;
    /**
     * Declared as a raw JList, although initComponents creates a JList<SubnetInfo>. The
     * constructor replaces its model with allowedIpListModel.
     */
    private JList allowedIpList;
    private JPanel settingsPanel;
    private JPanel postVariablesPanel;
    private JPanel inputSettingsPanel;
    private JPanel outputSettingsPanel;
    private JPanel outputContentPanel;
    private JPanel httpResponsePanel;
    private JPanel returnedContentPanel;
    private JPanel generalPanel;
    private JPanel accessRestrictionsPanel;
    private JScrollPane contentBeforeScrollPane;
    private JScrollPane contentAfterScrollPane;
    private JScrollPane allowedDomainsScrollPane;
    private JScrollPane allowedIpsScrollPane;
    private JSeparator topSeparator;
    private JSeparator bottomSeparator;
    private JTabbedPane tabbedPane;
    private JTextPane allowedDomainsPane;
    private JTextField lastNameField;
    private JButton loadButton;
    private JTextField maintenancePeriodField;
    /**
     * The selected index, not the item text, drives loadButtonActionPerformed, so the order of the
     * model's strings is significant.
     */
    private JComboBox predefinedComboBox;
    private JTextField licenseQuantityField;
    private JTextField registrationNameField;
    private JButton removeIpButton;
    private JButton saveButton;
    private JTextField securityCodeParameterField;
    private JTextField securityCodeValueField;
    /**
     * Holds the numeric security code through the formatter, and its value property is bound to
     * securityCode1. Save checks its text length, not the bound number.
     */
    private JFormattedTextField securityCodeField;
    private JTextField stateField;
    private JTextField street1Field;
    private JTextField street2Field;
    private JTextField telephoneField;
    private JTextField validityPeriodField;
    private JTextField zipField;
    // End of variables declaration//GEN-END:variables
    
}
