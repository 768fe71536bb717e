/*
 * A modal Swing dialog edits one license generation settings bean in place: a descriptive name and
 * an eight-digit security code, a list of allowed IP subnets, the request parameter names mapped
 * to customer fields, and the text that wraps the returned license in the HTTP response. Nearly
 * every text field is tied to a bean property by a read-write Beans Binding whose path runs
 * through getGUIBean, so typing writes straight into the bean. The Generate, Load and Custom
 * Features handlers call bean setters and rely on those bindings to show the new values. The
 * allowed subnets live in their own list, which saveAllowedIps turns into a semicolon-joined CIDR
 * string on the bean and which loadAllowedIps fills from that string when the dialog opens.
 * showDialog blocks until the dialog is disposed and returns 1 only after Save passes its name,
 * code and duplicate-name checks, otherwise 0.
 */
package com.license4j.licensemanager.product;

import com.j256.ormlite.dao.CloseableIterator;
import com.license4j.licensemanager.CustomPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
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
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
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

/**
 * Shared state across the anonymous handlers is small: settingsBean, which is edited in place;
 * allowedSubnets and allowedListModel, which are kept in the same order; and result, which
 * showDialog reads after the modal loop ends.
 */
public class LicenseGenerationSettingsJDialog extends JDialog {
	/**
	 * Each catch block logs to the root logger with its own string code, so a log line points back
	 * to one catch site.
	 */
	private static Logger logger = Logger.getRootLogger();

	/**
	 * Read only by the Save handler, which needs the product's other settings and its online flag
	 * to reject a duplicate descriptive name.
	 */
	private ProductBean productBean = null;
	/**
	 * The object every binding resolves to through getGUIBean, and the same object getGUIBean
	 * hands back, so edits land here as the user types.
	 */
	private LicenseGenerationSettingsBean settingsBean = null;

	/**
	 * Set to 1 by Save and to 0 by Cancel; an int field starts at 0, so closing the window or
	 * pressing Escape also leaves 0.
	 */
	private int result;
	/**
	 * Built in the constructor before initComponents, because securityCodeField is constructed
	 * with this formatter.
	 */
	private NumberFormatter securityCodeFormatter;
	/**
	 * Ordered source for the allowed IP list: list row i always shows element i, which the Remove
	 * and Edit handlers depend on when they use the selected index.
	 */
	private List<SubnetInfo> allowedSubnets = null;
	/**
	 * Display model of allowedIpsList, rebuilt wholesale from allowedSubnets whenever the subnets
	 * change, never edited piecemeal.
	 */
	private DefaultListModel allowedListModel = null;
	private JButton addButton;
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
	private JTextField hardwareIdField;
	private JLabel settingsNameLabel;
	private JLabel cityLabel;
	private JLabel stateLabel;
	private JLabel zipLabel;
	private JLabel countryLabel;
	private JLabel quantityLabel;
	private JLabel securityCodeParamLabel;
	private JLabel contentTypeLabel;
	private JLabel contentDispositionLabel;
	private JLabel contentBeforeLabel;
	private JLabel contentAfterLabel;
	private JLabel regNameLabel;
	private JLabel securityCodeLabel;
	private JLabel allowedIpsLabel;
	private JLabel predefinedLabel;
	private JLabel companyLabel;
	private JLabel securityCodeValueLabel;
	private JLabel hardwareIdLabel;
	private JLabel firstNameLabel;
	private JLabel lastNameLabel;
	private JLabel street1Label;
	private JLabel emailLabel;
	private JLabel telLabel;
	private JLabel faxLabel;
	private JLabel street2Label;
	private JList allowedIpsList;
	private JPanel settingsPanel;
	private JPanel postVariablesPanel;
	private JPanel inputSettingsPanel;
	private JPanel outputSettingsPanel;
	private JPanel outputSettingsContentPanel;
	private JPanel httpResponsePanel;
	private JPanel returnedContentPanel;
	private JPanel generalPanel;
	private JPanel accessRestrictionsPanel;
	private JScrollPane contentBeforeScroll;
	private JScrollPane contentAfterScroll;
	private JScrollPane allowedIpsScroll;
	private JSeparator separator1;
	private JSeparator separator2;
	private JTabbedPane tabbedPane;
	private JTextField lastNameField;
	private JButton loadButton;
	private JComboBox predefinedCombo;
	private JTextField quantityField;
	private JTextField regNameField;
	private JButton removeButton;
	private JButton saveButton;
	private JTextField securityCodeParamField;
	private JTextField securityCodeValueField;
	/**
	 * Bound to the bean through its value property rather than its text, so it exchanges a number
	 * with securityCode1 while the formatter governs what can be typed.
	 */
	private JFormattedTextField securityCodeField;
	private JTextField stateField;
	private JTextField street1Field;
	private JTextField street2Field;
	private JTextField telField;
	private JTextField zipField;
	/**
	 * Collects every binding made in initComponents so that all of them are activated together by
	 * a single bind call.
	 */
	private BindingGroup bindingGroup;

	/**
	 * The superclass call creates a modal dialog with no owner frame; modality is what makes
	 * setVisible in showDialog block. The beans are stored, and the formatter, subnet list and
	 * list model are built, before initComponents runs, because that method both constructs the
	 * formatted field and finally calls loadAllowedIps, which reads settingsBean and fills
	 * allowedSubnets.
	 */
	public LicenseGenerationSettingsJDialog(Frame parent, boolean modal, ProductBean productBean, LicenseGenerationSettingsBean settingsBean) {
		super((Frame) null, true);
		this.productBean = productBean;
		this.settingsBean = settingsBean;

		// The pattern of eight optional digits has no grouping separator or decimals, so the text
		// is plain digits only.
		securityCodeFormatter = new NumberFormatter(new DecimalFormat("########"));
		// With a range of 0 to 99999999 and invalid edits refused, a keystroke that would give a
		// nine-digit number, such as a digit typed after 12345678 (123456780), is rejected as it
		// is typed.
		securityCodeFormatter.setMinimum(0);
		securityCodeFormatter.setMaximum(99999999);
		securityCodeFormatter.setAllowsInvalid(false);

		// Both start empty and are filled near the end of initComponents by loadAllowedIps.
		allowedSubnets = new ArrayList<SubnetInfo>();
		allowedListModel = new DefaultListModel();
		initComponents();
	}

	/**
	 * Builds three tabs (General, Input Settings, Output Settings) and a bottom row of buttons,
	 * attaches the handlers and bindings, activates the bindings, packs, and only then attaches
	 * the list model and loads the stored subnets. The handlers reach settingsBean, allowedSubnets
	 * and the fields directly, so this method must run after the constructor has assigned those
	 * fields.
	 */
	private void initComponents() {
		bindingGroup = new BindingGroup();
		// A local alias so that the anonymous listeners and the binding calls can name this dialog
		// and its beans.
		LicenseGenerationSettingsJDialog dialog = this;
		cancelButton = new JButton();
		saveButton = new JButton();
		tabbedPane = new JTabbedPane();
		generalPanel = new JPanel();
		settingsPanel = new JPanel();
		settingsNameLabel = new JLabel();
		settingsNameField = new JTextField();
		securityCodeLabel = new JLabel();
		generateButton = new JButton();
		securityCodeField = new JFormattedTextField(securityCodeFormatter);
		accessRestrictionsPanel = new JPanel();
		allowedIpsLabel = new JLabel();
		allowedIpsScroll = new JScrollPane();
		allowedIpsList = new JList();
		addButton = new JButton();
		removeButton = new JButton();
		editButton = new JButton();
		inputSettingsPanel = new JPanel();
		postVariablesPanel = new JPanel();
		regNameLabel = new JLabel();
		firstNameLabel = new JLabel();
		lastNameLabel = new JLabel();
		street1Label = new JLabel();
		emailLabel = new JLabel();
		telLabel = new JLabel();
		faxLabel = new JLabel();
		regNameField = new JTextField();
		emailField = new JTextField();
		firstNameField = new JTextField();
		lastNameField = new JTextField();
		telField = new JTextField();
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
		quantityLabel = new JLabel();
		quantityField = new JTextField();
		separator1 = new JSeparator();
		separator2 = new JSeparator();
		securityCodeParamLabel = new JLabel();
		securityCodeParamField = new JTextField();
		companyLabel = new JLabel();
		companyField = new JTextField();
		customFeaturesButton = new JButton();
		securityCodeValueLabel = new JLabel();
		securityCodeValueField = new JTextField();
		hardwareIdLabel = new JLabel();
		hardwareIdField = new JTextField();
		outputSettingsPanel = new JPanel();
		outputSettingsContentPanel = new JPanel();
		httpResponsePanel = new JPanel();
		contentTypeLabel = new JLabel();
		contentTypeField = new JTextField();
		contentDispositionLabel = new JLabel();
		contentDispositionField = new JTextField();
		returnedContentPanel = new JPanel();
		contentBeforeLabel = new JLabel();
		contentBeforeScroll = new JScrollPane();
		contentBeforeArea = new JTextArea();
		contentAfterLabel = new JLabel();
		contentAfterScroll = new JScrollPane();
		contentAfterArea = new JTextArea();
		predefinedLabel = new JLabel();
		predefinedCombo = new JComboBox();
		loadButton = new JButton();
		clearButton = new JButton();

		// Closing the window disposes the dialog without touching result, so showDialog then
		// returns 0.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("License Generation Settings");

		cancelButton.setText("Cancel");
		// Disposing ends the modal loop, which lets showDialog return the 0 set just before.
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				result = 0;
				dispose();
			}
		});

		saveButton.setText("Save");
		// Runs three checks in order; a failure shows an error message and returns while the
		// dialog stays open, so the user can correct the input and save again.
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The text is not trimmed, so a name of only spaces passes this check.
				if (settingsNameField.getText() == null || settingsNameField.getText().isEmpty()) {
					JOptionPane.showMessageDialog(null, "A descriptive name is required.", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Because the formatter caps the value at 99999999 and prints no grouping or
				// leading zeros, any text that passes this length test has exactly eight digits;
				// for example 1234567 and the 0 written by clearFields are both rejected.
				if (securityCodeField.getText() == null || securityCodeField.getText().isEmpty() || securityCodeField.getText().length() < 8) {
					JOptionPane.showMessageDialog(null, "A Security code with eight characters is required.", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

				// The duplicate-name scan only runs when the product already has some settings;
				// for a product with none, Save goes straight to result 1.
				Collection<LicenseGenerationSettingsBean> settings = dialog.productBean.getLicenseGenerationSettings();
				if (settings.size() > 0) {
					// An online product's collection is walked with a plain for-each loop; an
					// offline one is walked with an explicit iterator so it can be closed on the
					// early return.
					if (dialog.productBean.isOnline()) {
						for (LicenseGenerationSettingsBean setting : settings) {
							// The settings being edited are skipped by ID, so resaving them under
							// their current name is not reported as a duplicate.
							if (setting.getSettingsID() == settingsBean.getSettingsID()) {
								continue;
							}
							// The comparison ignores case, so "Basic" and "BASIC" count as the
							// same name.
							if (setting.getSettingsName().compareToIgnoreCase(settingsNameField.getText()) == 0) {
								JOptionPane.showMessageDialog(null, "Descriptive name '" + settingsNameField.getText() + "' already exists. Choose another name.", "Error", JOptionPane.ERROR_MESSAGE);
								return;
							}
						}
					} else {
						// The cast holds only when the collection's iterator implements ORMLite's
						// CloseableIterator, as the iterators of ORMLite's database-backed
						// collections do; any other collection type would throw ClassCastException
						// here.
						CloseableIterator<LicenseGenerationSettingsBean> iterator = (CloseableIterator<LicenseGenerationSettingsBean>) settings.iterator();
						while (iterator.hasNext()) {
							LicenseGenerationSettingsBean setting = iterator.next();

							if (setting.getSettingsID() == settingsBean.getSettingsID()) {
								continue;
							}
							if (setting.getSettingsName().compareToIgnoreCase(settingsNameField.getText()) == 0) {
								JOptionPane.showMessageDialog(null, "Descriptive name '" + settingsNameField.getText() + "' already exists. Choose another name.", "Error", JOptionPane.ERROR_MESSAGE);
								// The loop stops before reaching the end, so the iterator is
								// closed explicitly before returning; a failure to close is logged
								// and the return still happens.
								try {
									iterator.close();
								} catch (SQLException e) {
									logger.error("LicenseGenerationSettings101", e);
								}
								return;
							}
						}
					}

				}
				// Reached only after every check has passed; dispose then releases showDialog,
				// which returns this 1.
				result = 1;
				dispose();
			}
		});

		// Ten pixels of empty padding on each side separate the tab contents from the tab border.
		generalPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		settingsPanel.setBorder(BorderFactory.createTitledBorder("Settings"));

		settingsNameLabel.setText("Descriptive Name:");

		settingsNameField.setDocument(new CustomPlainDocument(0));

		// The source is this dialog, and the EL path GUIBean.settingsName resolves through
		// getGUIBean to settingsBean. READ_WRITE carries changes both ways once bindingGroup.bind
		// runs; before that call nothing is copied.
		AutoBinding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.settingsName}"), settingsNameField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		securityCodeLabel.setText("Security Code:");

		generateButton.setText("Generate");
		// Generate produces a new random eight-digit code and writes it into the bean rather than
		// into the field.
		generateButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				int securityCode = 0;
				// With letters off and numbers on, RandomStringUtils draws eight decimal digits
				// from a SecureRandom; start and end of 0 select its default character range,
				// which is then filtered to digits.
				String letters = RandomStringUtils.random(8, 0, 0, false, true, null, new SecureRandom());
				// Eight digits never exceed 99999999, so the parse fits an int, but leading zeros
				// are lost: "00412345" becomes 412345.
				securityCode = Integer.parseInt(letters);
				// keep the code at eight digits
				if (securityCode < 10000000) {
					// Continuing the example, 412345 becomes 10412345. Any value below 10000000
					// lands in 10000000 to 19999999, and a value already at eight digits is left
					// unchanged, so the result always passes the eight-character check in Save.
					securityCode += 10000000;
				}
				// The value binding created just below carries the new code from the bean into
				// securityCodeField.
				dialog.settingsBean.setSecurityCode1(securityCode);
			}
		});
		// The same binding also writes a number typed or pasted into the field back to
		// securityCode1.
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.securityCode1}"), securityCodeField, BeanProperty.create("value"));
		bindingGroup.addBinding(binding);

		// Horizontally, a column holds the two labels; beside it the name field stretches, while
		// the security code field is fixed at 80 pixels and is followed by the Generate button.
		GroupLayout settingsPanelLayout = new GroupLayout(settingsPanel);
		settingsPanel.setLayout(settingsPanelLayout);
		settingsPanelLayout.setHorizontalGroup(
				settingsPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(settingsPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(settingsPanelLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(securityCodeLabel)
										.addComponent(settingsNameLabel))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(settingsPanelLayout.createParallelGroup(Alignment.LEADING)
										.addGroup(settingsPanelLayout.createSequentialGroup()
												.addComponent(securityCodeField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addComponent(generateButton)
												.addGap(0, 0, Short.MAX_VALUE))
										.addComponent(settingsNameField))
								.addContainerGap())
		);
		// Vertically, the two rows are baseline-aligned, and any extra height goes below them.
		settingsPanelLayout.setVerticalGroup(
				settingsPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(settingsPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(settingsPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(settingsNameLabel)
										.addComponent(settingsNameField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(settingsPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(securityCodeLabel)
										.addComponent(generateButton)
										.addComponent(securityCodeField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// This panel holds the allowed IP list and its Add, Remove and Edit buttons.
		accessRestrictionsPanel.setBorder(BorderFactory.createTitledBorder("Access Restrictions"));

		allowedIpsLabel.setText("Allowed IPs:");

		// Single selection means the selected index names exactly one subnet for the Remove and
		// Edit handlers.
		allowedIpsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Edit and Remove are enabled only while a row is selected; this keeps their handlers from
		// passing index -1 to allowedSubnets, which would throw IndexOutOfBoundsException.
		allowedIpsList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (allowedIpsList.getSelectedIndex() >= 0) {
					editButton.setEnabled(true);
					removeButton.setEnabled(true);
				} else {
					editButton.setEnabled(false);
					removeButton.setEnabled(false);
				}

			}
		});
		// The list sits inside a scroll pane so that a long subnet list can be scrolled rather
		// than growing the panel.
		allowedIpsScroll.setViewportView(allowedIpsList);

		addButton.setText("Add");
		addButton.setPreferredSize(new java.awt.Dimension(75, 23));
		// Opens the subnet dialog with no subnet to start from; a null result means the user
		// cancelled, and nothing is added.
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				AddEditSubnetJDialog2 subnetDialog = new AddEditSubnetJDialog2(null, true, null);
				SubnetInfo subnet = subnetDialog.showAndGetSubnet();
				if (subnet != null) {
					allowedSubnets.add(subnet);
					// The new subnet is appended at the end, and saveAllowedIps rewrites the bean
					// string and the list from the whole list.
					saveAllowedIps();
				}
			}
		});

		removeButton.setText("Remove");
		removeButton.setEnabled(false);
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The index taken from the list matches the position in allowedSubnets because
				// saveAllowedIps rebuilds the model in list order.
				allowedSubnets.remove(allowedIpsList.getSelectedIndex());
				saveAllowedIps();
			}
		});

		editButton.setText("Edit");
		editButton.setEnabled(false);
		editButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The selected subnet is handed to the subnet dialog as its starting value.
				SubnetInfo subnet = allowedSubnets.get(allowedIpsList.getSelectedIndex());
				AddEditSubnetJDialog2 subnetDialog = new AddEditSubnetJDialog2(null, true, subnet);
				SubnetInfo newSubnet = subnetDialog.showAndGetSubnet();
				if (newSubnet != null) {
					// The old entry is removed and the new one is appended, so an edited subnet
					// moves to the end of both the list and the CIDR string; a null result leaves
					// the entry where it was.
					allowedSubnets.remove(subnet);
					allowedSubnets.add(newSubnet);
					saveAllowedIps();
				}
			}
		});

		GroupLayout accessRestrictionsPanelLayout = new GroupLayout(accessRestrictionsPanel);
		accessRestrictionsPanel.setLayout(accessRestrictionsPanelLayout);
		accessRestrictionsPanelLayout.setHorizontalGroup(
				accessRestrictionsPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(accessRestrictionsPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(allowedIpsLabel)
								.addGap(31, 31, 31)
								.addComponent(allowedIpsScroll, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(accessRestrictionsPanelLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(removeButton)
										.addComponent(addButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(editButton))
								.addContainerGap())
		);
		// The three buttons are forced to the same width, that of the widest one, so they form a
		// neat column.
		accessRestrictionsPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] { addButton, editButton, removeButton });
		// Vertically, the buttons stack down the right side of the list, and the list stretches to
		// the height of the panel minus a fixed gap of 122 pixels at the bottom.
		accessRestrictionsPanelLayout.setVerticalGroup(
				accessRestrictionsPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(accessRestrictionsPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(accessRestrictionsPanelLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(allowedIpsScroll, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
										.addGroup(accessRestrictionsPanelLayout.createSequentialGroup()
												.addGroup(accessRestrictionsPanelLayout.createParallelGroup(Alignment.LEADING)
														.addComponent(addButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
														.addComponent(allowedIpsLabel))
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addComponent(removeButton)
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addComponent(editButton)))
								.addGap(122, 122, 122))
		);

		// The settings panel keeps its preferred height, and the access restrictions panel takes
		// all the remaining space in both directions.
		GroupLayout generalPanelLayout = new GroupLayout(generalPanel);
		generalPanel.setLayout(generalPanelLayout);
		generalPanelLayout.setHorizontalGroup(
				generalPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(generalPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(generalPanelLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(accessRestrictionsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(settingsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
		);
		generalPanelLayout.setVerticalGroup(
				generalPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(generalPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(settingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(accessRestrictionsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addContainerGap())
		);

		tabbedPane.addTab("General", generalPanel);

		inputSettingsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// The fields on this tab hold parameter names rather than customer data, as the presets
		// loaded by the Load button show, where regName is set to a string such as "REG_NAME".
		postVariablesPanel.setBorder(BorderFactory.createTitledBorder("POST Variables"));

		regNameLabel.setText("Registration Name:");

		firstNameLabel.setText("First Name:");

		lastNameLabel.setText("Last Name:");

		street1Label.setText("Street 1:");

		emailLabel.setText("E-Mail:");

		telLabel.setText("Telephone Number:");

		faxLabel.setText("Fax Number:");

		regNameField.setDocument(new CustomPlainDocument(0));

		// Each field on this tab binds in the same way: a READ_WRITE binding from
		// GUIBean.<property> to the field's text, added to bindingGroup.
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.regName}"), regNameField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		emailField.setDocument(new CustomPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.email}"), emailField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		firstNameField.setDocument(new CustomPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.firstName}"), firstNameField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		lastNameField.setDocument(new CustomPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.lastName}"), lastNameField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		telField.setDocument(new CustomPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.tel}"), telField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		faxField.setDocument(new CustomPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.fax}"), faxField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		street2Label.setText("Street 2:");

		cityLabel.setText("City:");

		stateLabel.setText("State:");

		zipLabel.setText("Zip Code:");

		countryLabel.setText("Country:");

		street1Field.setDocument(new CustomPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.street1}"), street1Field, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		street2Field.setDocument(new CustomPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.street2}"), street2Field, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		stateField.setDocument(new CustomPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.state}"), stateField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		countryField.setDocument(new CustomPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.country}"), countryField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		cityField.setDocument(new CustomPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.city}"), cityField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		zipField.setDocument(new CustomPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.zip}"), zipField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		quantityLabel.setText("License Quantity:");

		quantityField.setDocument(new CustomPlainDocument(0));

		// Quantity is bound as text because the bean stores the name of the quantity parameter,
		// not a count.
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.quantity}"), quantityField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		securityCodeParamLabel.setText("Security Code Parameter:");

		securityCodeParamField.setDocument(new CustomPlainDocument(0));

		// This binds securityCode2 as text, which is separate from the numeric securityCode1 shown
		// on the General tab.
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.securityCode2}"), securityCodeParamField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		companyLabel.setText("Company:");

		companyField.setDocument(new CustomPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.company}"), companyField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		customFeaturesButton.setText("Custom Features");
		// The custom features are edited on a copy of the bean, so that cancelling the sub-dialog
		// leaves settingsBean untouched.
		customFeaturesButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				LicenseGenerationSettingsBean copyBean = new LicenseGenerationSettingsBean();
				try {
					// BeanUtils.copyProperties copies each readable property through its setter,
					// so object-valued properties are shared by reference rather than cloned. If
					// the copy fails it is logged, and the sub-dialog still opens with whatever
					// was copied.
					BeanUtils.copyProperties(copyBean, settingsBean);
				} catch (IllegalAccessException e) {
					logger.error("LicenseGenerationSettings102", e);
				} catch (InvocationTargetException e) {
					logger.error("LicenseGenerationSettings103", e);
				}
				LicenseGenerationSettingsCustomFeatureJDialog customFeatureDialog = new LicenseGenerationSettingsCustomFeatureJDialog(null, true, copyBean);
				// This local result hides the field of the same name and has no effect on what
				// showDialog returns.
				int result = customFeatureDialog.showDialog();
				// A result of 0 discards the copy.
				if (result == 0) {
					return;
				}
				if (result == 1) {
					try {
						// Copying the changes back into settingsBean, rather than replacing the
						// bean, keeps the same object that the bindings and getGUIBean refer to.
						BeanUtils.copyProperties(settingsBean, copyBean);
					} catch (IllegalAccessException e) {
						logger.error("LicenseGenerationSettings104", e);
					} catch (InvocationTargetException e) {
						logger.error("LicenseGenerationSettings105", e);
					}
					// Any result other than 0 or 1 falls out of the handler with no change to the
					// bean.
					return;
				}
			}
		});

		securityCodeValueLabel.setText("Security Code Value:");

		securityCodeValueField.setDocument(new CustomPlainDocument(0));

		// The value paired with the security code parameter name above.
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.securityCode2Value}"), securityCodeValueField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		hardwareIdLabel.setText("Hardware ID:");

		hardwareIdField.setDocument(new CustomPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.hardwareID}"), hardwareIdField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		GroupLayout postVariablesPanelLayout = new GroupLayout(postVariablesPanel);
		postVariablesPanel.setLayout(postVariablesPanelLayout);
		// Two column pairs of labels and fields, with the company row, the separators, and the
		// quantity and hardware ID row laid out beneath them.
		postVariablesPanelLayout.setHorizontalGroup(
				postVariablesPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(postVariablesPanelLayout.createSequentialGroup()
								.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.TRAILING)
										.addGroup(postVariablesPanelLayout.createSequentialGroup()
												.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.LEADING)
														.addGroup(postVariablesPanelLayout.createSequentialGroup()
																.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.LEADING)
																		.addGroup(postVariablesPanelLayout.createSequentialGroup()
																				.addContainerGap()
																				.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.LEADING)
																						.addComponent(securityCodeParamLabel)
																						.addComponent(quantityLabel)))
																		.addGroup(postVariablesPanelLayout.createSequentialGroup()
																				.addGap(10, 10, 10)
																				.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.LEADING)
																						.addComponent(regNameLabel)
																						.addComponent(firstNameLabel)
																						.addComponent(zipLabel)
																						.addComponent(cityLabel)
																						.addComponent(telLabel)
																						.addComponent(street1Label))))
																.addPreferredGap(ComponentPlacement.RELATED)
																.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.LEADING)
																		.addComponent(securityCodeParamField, GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)
																		.addComponent(quantityField)
																		.addComponent(firstNameField)
																		.addComponent(telField)
																		.addComponent(street1Field)
																		.addComponent(cityField)
																		.addComponent(zipField)
																		.addComponent(companyField)
																		.addComponent(regNameField)))
														.addGroup(postVariablesPanelLayout.createSequentialGroup()
																.addGap(10, 10, 10)
																.addComponent(companyLabel)))
												.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.LEADING)
														.addGroup(postVariablesPanelLayout.createSequentialGroup()
																.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.LEADING)
																		.addGroup(postVariablesPanelLayout.createSequentialGroup()
																				.addGap(18, 18, 18)
																				.addComponent(securityCodeValueLabel))
																		.addGroup(postVariablesPanelLayout.createSequentialGroup()
																				.addGap(26, 26, 26)
																				.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.LEADING)
																						.addComponent(countryLabel)
																						.addComponent(lastNameLabel)
																						.addComponent(emailLabel)
																						.addComponent(faxLabel)
																						.addComponent(street2Label)
																						.addComponent(stateLabel))))
																.addPreferredGap(ComponentPlacement.RELATED)
																.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.LEADING)
																		.addComponent(customFeaturesButton, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
																		.addComponent(emailField)
																		.addComponent(lastNameField)
																		.addComponent(faxField)
																		.addComponent(street2Field)
																		.addComponent(stateField)
																		.addComponent(securityCodeValueField)
																		.addComponent(countryField)))
														.addGroup(postVariablesPanelLayout.createSequentialGroup()
																.addGap(29, 29, 29)
																.addComponent(hardwareIdLabel)
																.addGap(29, 29, 29)
																.addComponent(hardwareIdField))))
										.addGroup(postVariablesPanelLayout.createSequentialGroup()
												.addContainerGap()
												.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.TRAILING)
														.addComponent(separator1)
														.addComponent(separator2))))
								.addContainerGap())
		);
		// Seven rows of label and field pairs, then a separator, the quantity and hardware ID row,
		// a second separator, and finally the security code parameter and value row.
		postVariablesPanelLayout.setVerticalGroup(
				postVariablesPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(postVariablesPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(regNameLabel)
										.addComponent(emailLabel)
										.addComponent(regNameField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(emailField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(firstNameLabel)
										.addComponent(firstNameField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(lastNameLabel)
										.addComponent(lastNameField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(telLabel)
										.addComponent(telField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(faxLabel)
										.addComponent(faxField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(street1Label)
										.addComponent(street2Label)
										.addComponent(street1Field, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(street2Field, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(cityLabel)
										.addComponent(stateLabel)
										.addComponent(stateField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(cityField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(zipLabel)
										.addComponent(countryLabel)
										.addComponent(countryField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(zipField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(companyLabel)
										.addComponent(companyField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(customFeaturesButton))
								.addGap(15, 15, 15)
								.addComponent(separator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(quantityLabel)
										.addComponent(quantityField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(hardwareIdLabel)
										.addComponent(hardwareIdField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(separator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(postVariablesPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(securityCodeParamLabel)
										.addComponent(securityCodeParamField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(securityCodeValueLabel)
										.addComponent(securityCodeValueField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(16, Short.MAX_VALUE))
		);

		// The POST variables panel fills this tab, with container gaps on each side.
		GroupLayout inputSettingsPanelLayout = new GroupLayout(inputSettingsPanel);
		inputSettingsPanel.setLayout(inputSettingsPanelLayout);
		inputSettingsPanelLayout.setHorizontalGroup(
				inputSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(inputSettingsPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(postVariablesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addContainerGap())
		);
		inputSettingsPanelLayout.setVerticalGroup(
				inputSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(inputSettingsPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(postVariablesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addContainerGap())
		);

		tabbedPane.addTab("Input Settings ", inputSettingsPanel);

		outputSettingsContentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Holds the content type and content disposition that accompany the returned license.
		httpResponsePanel.setBorder(BorderFactory.createTitledBorder("HTTP Response Settings"));

		contentTypeLabel.setText("Content Type:");

		contentTypeField.setDocument(new CustomPlainDocument(10));

		// Like the input fields, these two fields bind as text to bean properties of the same
		// name.
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.contentType}"), contentTypeField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		contentDispositionLabel.setText("Content Disposition:");

		contentDispositionField.setDocument(new CustomPlainDocument(10));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.contentDisposition}"), contentDispositionField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		GroupLayout httpResponsePanelLayout = new GroupLayout(httpResponsePanel);
		httpResponsePanel.setLayout(httpResponsePanelLayout);
		httpResponsePanelLayout.setHorizontalGroup(
				httpResponsePanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(httpResponsePanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(httpResponsePanelLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(contentDispositionLabel)
										.addComponent(contentTypeLabel))
								.addGap(20, 20, 20)
								.addGroup(httpResponsePanelLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(contentTypeField, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
										.addComponent(contentDispositionField))
								.addContainerGap())
		);
		httpResponsePanelLayout.setVerticalGroup(
				httpResponsePanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(httpResponsePanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(httpResponsePanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(contentTypeLabel)
										.addComponent(contentTypeField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(httpResponsePanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(contentDispositionLabel)
										.addComponent(contentDispositionField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// Holds the text placed before and after the license in the response body.
		returnedContentPanel.setBorder(BorderFactory.createTitledBorder("Returned License Content Settings"));

		contentBeforeLabel.setText("Content before license:");

		// Five rows of twenty columns in a monospaced font keep the markup in these areas aligned
		// as typed.
		contentBeforeArea.setColumns(20);
		contentBeforeArea.setFont(new java.awt.Font("Monospaced", 0, 12));
		contentBeforeArea.setRows(5);
		// The text areas bind to the bean as text, just as the text fields do.
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.contentBefore}"), contentBeforeArea, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		contentBeforeScroll.setViewportView(contentBeforeArea);

		contentAfterLabel.setText("Content after license:");

		contentAfterArea.setColumns(20);
		contentAfterArea.setFont(new java.awt.Font("Monospaced", 0, 12));
		contentAfterArea.setRows(5);
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.contentAfter}"), contentAfterArea, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		contentAfterScroll.setViewportView(contentAfterArea);

		GroupLayout returnedContentPanelLayout = new GroupLayout(returnedContentPanel);
		returnedContentPanel.setLayout(returnedContentPanelLayout);
		returnedContentPanelLayout.setHorizontalGroup(
				returnedContentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(returnedContentPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(returnedContentPanelLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(contentBeforeLabel)
										.addComponent(contentAfterLabel))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(returnedContentPanelLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(contentBeforeScroll)
										.addComponent(contentAfterScroll))
								.addGap(13, 13, 13))
		);
		returnedContentPanelLayout.setVerticalGroup(
				returnedContentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(returnedContentPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(returnedContentPanelLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(contentBeforeScroll)
										.addComponent(contentBeforeLabel))
								.addGap(18, 18, 18)
								.addGroup(returnedContentPanelLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(contentAfterScroll)
										.addComponent(contentAfterLabel))
								.addContainerGap())
		);

		GroupLayout outputSettingsContentPanelLayout = new GroupLayout(outputSettingsContentPanel);
		outputSettingsContentPanel.setLayout(outputSettingsContentPanelLayout);
		outputSettingsContentPanelLayout.setHorizontalGroup(
				outputSettingsContentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(outputSettingsContentPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(outputSettingsContentPanelLayout.createParallelGroup(Alignment.TRAILING)
										.addComponent(returnedContentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(httpResponsePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap())
		);
		outputSettingsContentPanelLayout.setVerticalGroup(
				outputSettingsContentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(outputSettingsContentPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(httpResponsePanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(returnedContentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addContainerGap())
		);

		// Parallel gaps with preferred sizes of 609 by 399 give this tab a preferred size even
		// when its content is smaller.
		GroupLayout outputSettingsPanelLayout = new GroupLayout(outputSettingsPanel);
		outputSettingsPanel.setLayout(outputSettingsPanelLayout);
		outputSettingsPanelLayout.setHorizontalGroup(
				outputSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGap(0, 609, Short.MAX_VALUE)
						.addGroup(outputSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(outputSettingsContentPanel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		outputSettingsPanelLayout.setVerticalGroup(
				outputSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGap(0, 399, Short.MAX_VALUE)
						.addGroup(outputSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(outputSettingsPanelLayout.createSequentialGroup()
										.addComponent(outputSettingsContentPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addGap(0, 5, Short.MAX_VALUE)))
		);

		// This tab carries the HTTP response settings and the before and after content.
		tabbedPane.addTab("Output Settings", outputSettingsPanel);

		predefinedLabel.setText("Predefined:");

		predefinedCombo.setFont(new java.awt.Font("Monospaced", 0, 11));
		// The Load handler's switch works on positions in this list: index 0 is the placeholder
		// and indexes 1 to 8 are presets, so adding or reordering entries means changing the case
		// numbers to match.
		predefinedCombo.setModel(new DefaultComboBoxModel(new String[] { "Select", "Share-it (license key)", "Share-it (license text)", "RegNow", "SWREG (license key)", "SWREG (license text)", "FastSpring", "Avangate (key, xml output)", "Avangate (binary, attachment)" }));

		loadButton.setText("Load");
		// Loads a preset mapping of parameter names, and for some presets fixed allowed subnets
		// and response wrapping, into the bean.
		loadButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				int selectedIndex = predefinedCombo.getSelectedIndex();
				// For any real preset everything is reset first, but the descriptive name, the
				// security code and the settings ID survive the reset.
				if (selectedIndex > 0) {
					String name = settingsBean.getSettingsName();
					int securityCode1 = settingsBean.getSecurityCode1();
					long settingsID = settingsBean.getSettingsID();
					// clearFields blanks the name and code fields, and through the bindings also
					// the bean, so the three saved values are written back right after it.
					clearFields();
					settingsBean.setSettingsName(name);
					settingsBean.setSecurityCode1(securityCode1);
					settingsBean.setSettingsID(settingsID);
				}

				// Each case sets only the properties its preset uses; every other property stays
				// as clearFields left it.
				switch (selectedIndex) {
				// The placeholder neither clears nor loads anything.
				case 0:
					break;
				case 1:
				// Presets 1 and 2 share a field mapping and an allowed subnet, and differ only in
				// the response type and disposition set below.
				case 2: {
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

					// Inclusive host count makes getInfo count the network and broadcast addresses
					// as usable hosts. The list is then replaced with this single subnet and
					// written to the bean and the list.
					SubnetUtils shareItSubnet = new SubnetUtils("85.255.19.0/24");
					shareItSubnet.setInclusiveHostCount(true);
					SubnetInfo shareItSubnetInfo = shareItSubnet.getInfo();
					allowedSubnets.clear();
					allowedSubnets.add(shareItSubnetInfo);
					saveAllowedIps();
					// Preset 1 returns plain text; preset 2 returns a custom type with a filename
					// disposition.
					if (selectedIndex == 1) {
						settingsBean.setContentType("text/plain");
					} else if (selectedIndex == 2) {
						settingsBean.setContentType("license4j/l4j");
						settingsBean.setContentDisposition("filename=license.l4j");
					}
					break;
				}
				// Preset 3 maps the fields to lower-case names and sets no subnets or response
				// settings, so the allowed list stays empty from the clear.
				case 3:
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
				case 4:
				// Presets 4 and 5 share a field mapping and differ only in how the license is
				// wrapped.
				case 5: {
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

					// Preset 4 wraps the license in a single tag pair. Preset 5 opens a block that
					// states a filename, MIME type, encoding and a data element before the
					// license, and closes those elements after it.
					if (selectedIndex == 4) {
						settingsBean.setContentBefore("<SOFTSHOP>");
						settingsBean.setContentAfter("</SOFTSHOP>");
					} else if (selectedIndex == 5) {
						settingsBean.setContentBefore("<SOFTSHOP></SOFTSHOP>\n<BINARY>\n<FILENAME>license.l4j</FILENAME>\n<MIME_TYPE>application/l4j</MIME_TYPE>\n<ENCODING>utf-8</ENCODING>\n<DATA>\n");
						settingsBean.setContentAfter("</DATA>\n</BINARY>");
					}
					break;
				}
				// Preset 6 maps both firstName and regName to the same parameter, "name".
				case 6:
					settingsBean.setQuantity("quantity");
					settingsBean.setFirstName("name");
					settingsBean.setRegName("name");
					settingsBean.setCompany("company");
					settingsBean.setEmail("email");
					break;
				case 7:
				// Presets 7 and 8 share a field mapping and four allowed subnets.
				case 8: {
					settingsBean.setQuantity("QUANTITY");
					settingsBean.setFirstName("FIRSTNAME");
					settingsBean.setLastName("LASTNAME");
					settingsBean.setCompany("COMPANY");
					settingsBean.setEmail("EMAIL");
					settingsBean.setCity("CITY");
					settingsBean.setZip("ZIPCODE");
					settingsBean.setCountry("COUNTRY");
					settingsBean.setContentType("text/html");

					SubnetUtils avangateSubnet1 = new SubnetUtils("80.84.242.0/24");
					SubnetUtils avangateSubnet2 = new SubnetUtils("80.84.238.160/27");
					SubnetUtils avangateSubnet3 = new SubnetUtils("83.96.225.128/27");
					SubnetUtils avangateSubnet4 = new SubnetUtils("91.220.121.0/25");
					avangateSubnet1.setInclusiveHostCount(true);
					avangateSubnet2.setInclusiveHostCount(true);
					avangateSubnet3.setInclusiveHostCount(true);
					avangateSubnet4.setInclusiveHostCount(true);
					SubnetInfo avangateSubnet1Info = avangateSubnet1.getInfo();
					SubnetInfo avangateSubnet2Info = avangateSubnet2.getInfo();
					SubnetInfo avangateSubnet3Info = avangateSubnet3.getInfo();
					SubnetInfo avangateSubnet4Info = avangateSubnet4.getInfo();
					// The list is replaced by the four subnets in this order, and the CIDR string
					// written by saveAllowedIps follows the same order.
					allowedSubnets.clear();
					allowedSubnets.add(avangateSubnet1Info);
					allowedSubnets.add(avangateSubnet2Info);
					allowedSubnets.add(avangateSubnet3Info);
					allowedSubnets.add(avangateSubnet4Info);
					saveAllowedIps();

					// Preset 7 returns XML with the license inside a code element; preset 8
					// returns plain text as an attachment named license.l4j.
					if (selectedIndex == 7) {
						settingsBean.setContentType("text/xml");
						settingsBean.setContentBefore("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data>\n<code>");
						settingsBean.setContentAfter("</code>\n</data>");
					} else if (selectedIndex == 8) {
						settingsBean.setContentType("text/plain");
						settingsBean.setContentDisposition("attachment;filename=license.l4j");
					}
					break;
				}
				// Reached for -1, which getSelectedIndex returns when nothing is selected; nothing
				// has been cleared in that case, because the guard above needs a positive index.
				default:
					break;
				}
			}
		});

		clearButton.setText("Clear");
		clearButton.addActionListener(new java.awt.event.ActionListener() {
			// Unlike Load, this also blanks the descriptive name and resets the security code to
			// 0.
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				clearFields();
			}
		});

		// The tabs sit on top; below them the preset controls stay on the left, and a flexible gap
		// pushes Save and Cancel to the right.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(layout.createParallelGroup(Alignment.LEADING)
										.addComponent(tabbedPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
										.addGroup(layout.createSequentialGroup()
												.addComponent(predefinedLabel)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(predefinedCombo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(loadButton)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(clearButton)
												.addPreferredGap(ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
												.addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(cancelButton)))
								.addContainerGap())
		);
		// The four bottom buttons are given a common width here and a common height further down.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { cancelButton, clearButton, loadButton, saveButton });
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(tabbedPane)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(layout.createParallelGroup(Alignment.BASELINE)
										.addComponent(saveButton)
										.addComponent(cancelButton)
										.addComponent(predefinedLabel)
										.addComponent(predefinedCombo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
										.addComponent(loadButton)
										.addComponent(clearButton))
								.addContainerGap())
		);
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { cancelButton, clearButton, loadButton, saveButton });
		// Activating the group runs each READ_WRITE binding's first sync from the bean into its
		// field, so the fields show the stored settings from this point on.
		bindingGroup.bind();

		pack();
		// One shared listener from the main frame is added to every text field and text area of
		// this dialog.
		settingsNameField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		securityCodeField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		regNameField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		emailField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		firstNameField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		lastNameField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		telField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		faxField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		street1Field.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		street2Field.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		cityField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		stateField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		zipField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		countryField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		companyField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		quantityField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		securityCodeParamField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		securityCodeValueField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		hardwareIdField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		contentTypeField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		contentDispositionField.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		contentBeforeArea.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);
		contentAfterArea.addMouseListener(LicenseManagerMainJFrame.textFieldMouseListener);

		// The model is attached before loadAllowedIps fills it, so the stored subnets appear in
		// the list when the dialog opens.
		allowedIpsList.setModel(allowedListModel);
		loadAllowedIps();

		// A null argument centres the dialog on the screen.
		setLocationRelativeTo(null);
		// Enter anywhere in the dialog triggers the Save handler and its checks.
		this.getRootPane().setDefaultButton(saveButton);
	}

	/**
	 * Because the dialog is modal, setVisible blocks until one of the handlers or a window close
	 * disposes it; the value read afterwards is 1 after a successful Save and 0 in every other
	 * case.
	 */
	public final int showDialog() {
		setVisible(true);
		return result;
	}

	/**
	 * JDialog builds its root pane through this method while it is being constructed, so the
	 * Escape binding is in place before initComponents runs.
	 */
	@Override
	protected JRootPane createRootPane() {
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// Escape disposes the dialog without setting result, so showDialog returns 0, as
				// it does after Cancel.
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
	 * Reads the bean's semicolon-separated CIDR string into allowedSubnets and the list; a null or
	 * empty string leaves both untouched.
	 */
	private void loadAllowedIps() {
		String whiteList = settingsBean.getAllowedIPs();
		if (whiteList != null && whiteList.length() > 0) {
			// StringUtils.split drops empty tokens, so "a;;b" gives two entries, and a trailing
			// semicolon adds nothing.
			String[] allowedIpAddress = StringUtils.split(whiteList, ";");
			for (int i = 0; i < allowedIpAddress.length; i++) {
				// SubnetUtils throws IllegalArgumentException for text that is not in CIDR form;
				// nothing here catches it, so it propagates out of initComponents and the
				// constructor.
				SubnetUtils shareItSubnet = new SubnetUtils(allowedIpAddress[i]);
				shareItSubnet.setInclusiveHostCount(true);
				// Entries are appended to allowedSubnets, which is still empty at the one call
				// site at the end of initComponents.
				allowedSubnets.add(shareItSubnet.getInfo());
			}
			// The model is rebuilt in list order so that row positions match allowedSubnets.
			allowedListModel.removeAllElements();
			for (int j = 0; j < allowedSubnets.size(); j++) {
				allowedListModel.add(j, allowedSubnets.get(j));
			}
		}
	}

	/**
	 * Blanks the fields through setText, which the READ_WRITE bindings carry into the bean, and
	 * empties the allowed subnets; the custom features have no field on this dialog, so they are
	 * cleared on the bean directly.
	 */
	private void clearFields() {
		settingsNameField.setText("");
		// "0" is within the formatter's range, but Save's length check rejects it until a real
		// eight-digit code is generated or typed.
		securityCodeField.setText("0");
		allowedSubnets.clear();
		// Writes an empty allowedIPs string to the bean and empties the list.
		saveAllowedIps();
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
		securityCodeParamField.setText("");
		securityCodeValueField.setText("");

		settingsBean.setSignedCustomFeatures(null);
		settingsBean.setUnsignedCustomFeatures(null);

		contentTypeField.setText("");
		contentDispositionField.setText("");
		contentBeforeArea.setText("");
		contentAfterArea.setText("");
	}

	/**
	 * Joins the CIDR signatures in list order with semicolons; for example, two subnets give the
	 * first signature, a semicolon, then the second, and an empty list gives "". It writes that
	 * string to the bean and then rebuilds the list model to match.
	 */
	private void saveAllowedIps() {
		String cidr = "";
		for (int i = 0; i < allowedSubnets.size(); i++) {
			SubnetInfo subnet = allowedSubnets.get(i);
			// The first signature is written without a leading semicolon, so the string never
			// starts with one.
			if (cidr.length() == 0) {
				cidr = subnet.getCidrSignature();
			} else {
				cidr += ";" + subnet.getCidrSignature();
			}
		}
		// The bean is written before the model is rebuilt, so allowedIPs always reflects the list
		// as it now stands.
		settingsBean.setAllowedIPs(cidr);
		allowedListModel.removeAllElements();
		for (int j = 0; j < allowedSubnets.size(); j++) {
			allowedListModel.add(j, allowedSubnets.get(j));
		}
	}

	/**
	 * The EL paths of every binding resolve through this getter. It returns the same bean that was
	 * passed to the constructor, which holds the user's edits however the dialog was closed;
	 * showDialog's return value is what tells a save apart from a cancel.
	 */
	public LicenseGenerationSettingsBean getGUIBean() {
		return settingsBean;
	}
}
