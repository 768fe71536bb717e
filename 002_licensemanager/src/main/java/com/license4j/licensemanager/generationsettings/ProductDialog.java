/*
 * Lets the user enter a product's name, ID, edition, version and description and, when creating,
 * the algorithm and size of its license file key pair. The five text fields are bound read-write
 * to the caller's ProductBean through getGUIBean, so edited text is written into that same object.
 * The key pair boxes are copied into the bean only by Save in mode 0. showDialog blocks while the
 * modal dialog is open and then returns result, which only a Save that passes the name check sets
 * to 1.
 */
package com.license4j.licensemanager.generationsettings;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ProductBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Dialog for creating (mode 0) or editing (mode 1) a product. The text fields are bound to the
 * given ProductBean. The key pair algorithm and size are chosen only when creating, because the
 * caller makes the product's key pair from them after OK.
 */
public final class ProductDialog extends JDialog {

	private static Logger logger = Logger.getRootLogger();

	/** 1 after Save passes validation; 0 after Cancel, Escape or the close box. */
	private int result;
	/**
	 * The caller's bean itself, not a copy; the bindings and Save write into it.
	 */
	private ProductBean productBean;
	/**
	 * 0 creates and 1 edits; any other value leaves the title unset and the key pair boxes
	 * enabled, and Save then does not copy them.
	 */
	private int mode;
	/**
	 * Collects the five text bindings; nothing syncs until bind() at the end of initComponents.
	 */
	private BindingGroup bindingGroup;
	private JPanel infoPanel;
	private JPanel keyPairPanel;
	private JLabel nameLabel;
	private JLabel productIdLabel;
	private JLabel editionLabel;
	private JLabel versionLabel;
	private JLabel descriptionLabel;
	private JLabel algorithmLabel;
	private JLabel keySizeLabel;
	JTextField nameField;
	private JTextField productIdField;
	private JTextField editionField;
	private JTextField versionField;
	private JTextField descriptionField;
	/**
	 * Holds the algorithm names as Strings, which Save casts back.
	 */
	JComboBox algorithmComboBox;
	/**
	 * Holds key sizes as Integers; fillKeySizes rebuilds its model whenever the algorithm changes.
	 */
	JComboBox keySizeComboBox;
	JButton saveButton;
	private JButton cancelButton;

	public ProductDialog(Frame parent, ProductBean product, int mode) {
		super(parent, true);
		this.mode = mode;
		// Must be assigned before initComponents, because bind() there reads the bean into the
		// fields.
		this.productBean = product;
		initComponents();
		switch (mode) {
		case 0:
			setTitle("Create New Product");
			break;
		case 1:
			setTitle("Edit Product");
			// The key pair already exists, so its settings are only shown.
			algorithmComboBox.setEnabled(false);
			keySizeComboBox.setEnabled(false);
			break;
		}
		// Gives each text field the main frame's shared textContextMenu listener; the combo boxes
		// are left without it.
		nameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		productIdField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		editionField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		versionField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		descriptionField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		setLocationRelativeTo(parent);
		// Enter in any field triggers Save, which goes through the same name check as a click.
		getRootPane().setDefaultButton(saveButton);
	}

	/** Blocks until the dialog is disposed, then returns 1 for Save and 0 otherwise. */
	public int showDialog() {
		setVisible(true);
		return result;
	}

	/**
	 * The EL paths "${GUIBean...}" resolve through this getter, so renaming it breaks all five
	 * bindings.
	 */
	public ProductBean getGUIBean() {
		return productBean;
	}

	/**
	 * JDialog's constructor calls this, so it runs inside super(parent, true) before any field of
	 * this class is set; the listener uses only dispose, which needs none of them. Escape
	 * therefore closes with result still 0.
	 */
	@Override
	protected JRootPane createRootPane() {
		ActionListener escapeListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	private void initComponents() {
		bindingGroup = new BindingGroup();

		infoPanel = new JPanel();
		keyPairPanel = new JPanel();
		nameLabel = new JLabel();
		productIdLabel = new JLabel();
		editionLabel = new JLabel();
		versionLabel = new JLabel();
		descriptionLabel = new JLabel();
		algorithmLabel = new JLabel();
		keySizeLabel = new JLabel();
		nameField = new JTextField();
		productIdField = new JTextField();
		editionField = new JTextField();
		versionField = new JTextField();
		descriptionField = new JTextField();
		algorithmComboBox = new JComboBox();
		keySizeComboBox = new JComboBox();
		saveButton = new JButton();
		cancelButton = new JButton();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		infoPanel.setBorder(BorderFactory.createTitledBorder("Product Information"));

		nameLabel.setText("Name:");
		productIdLabel.setText("Product ID:");
		editionLabel.setText("Edition:");
		versionLabel.setText("Version:");
		descriptionLabel.setText("Description:");

		// The documents are installed before binding, so the values that bind() copies from the
		// bean land in these documents and are not replaced afterwards.
		nameField.setDocument(new FilteredPlainDocument(0));
		productIdField.setDocument(new FilteredPlainDocument(0));
		editionField.setDocument(new FilteredPlainDocument(0));
		versionField.setDocument(new FilteredPlainDocument(0));
		descriptionField.setDocument(new FilteredPlainDocument(0));

		// Paths are evaluated on this dialog, so each resolves through getGUIBean() to the bean
		// property of that name.
		bindText("${GUIBean.productName}", nameField);
		bindText("${GUIBean.productIDString}", productIdField);
		bindText("${GUIBean.productEdition}", editionField);
		bindText("${GUIBean.productVersion}", versionField);
		bindText("${GUIBean.productDescription}", descriptionField);

		GroupLayout infoPanelLayout = new GroupLayout(infoPanel);
		infoPanel.setLayout(infoPanelLayout);
		infoPanelLayout.setHorizontalGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(infoPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(nameLabel).addComponent(productIdLabel).addComponent(editionLabel)
								.addComponent(versionLabel).addComponent(descriptionLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(nameField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
								.addComponent(productIdField).addComponent(editionField)
								.addComponent(versionField).addComponent(descriptionField))
						.addContainerGap()));
		infoPanelLayout.setVerticalGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(infoPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(nameLabel).addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(productIdLabel).addComponent(productIdField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(editionLabel).addComponent(editionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(versionLabel).addComponent(versionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(descriptionLabel).addComponent(descriptionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		keyPairPanel.setBorder(BorderFactory.createTitledBorder("License File Key Pair"));

		algorithmLabel.setText("Algorithm:");
		keySizeLabel.setText("Key Size:");

		// The caller pairs RSA with SHA512withRSA and DSA with SHA1withDSA; SHA-1 allows DSA keys
		// of 1024 bits only.
		algorithmComboBox.setModel(new DefaultComboBoxModel(new String[] { "RSA", "DSA" }));
		// Preselects the stored algorithm; fillKeySizes must run next so the size list matches it
		// before the stored size is chosen. A stored DSA/1024 product gets the list {1024} and
		// then selects 1024.
		algorithmComboBox.setSelectedItem(productBean.getLicenseFileKeypairAlgorithm());
		fillKeySizes();
		// Compared by equals with the Integer entries of the list just built.
		keySizeComboBox.setSelectedItem(productBean.getLicenseFileKeysize());
		// Added after the preselection, so the setup itself does not rebuild the size list; only
		// the SELECTED half of a change is handled, because a switch also fires DESELECTED for the
		// old item.
		algorithmComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					fillKeySizes();
				}
			}
		});

		GroupLayout keyPairPanelLayout = new GroupLayout(keyPairPanel);
		keyPairPanel.setLayout(keyPairPanelLayout);
		keyPairPanelLayout.setHorizontalGroup(keyPairPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(keyPairPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(algorithmLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(algorithmComboBox, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(keySizeLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(keySizeComboBox, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		keyPairPanelLayout.setVerticalGroup(keyPairPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(keyPairPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(keyPairPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(algorithmLabel)
								.addComponent(algorithmComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(keySizeLabel)
								.addComponent(keySizeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Text edits the bindings already wrote into the bean remain there; only result
				// tells the caller to ignore them.
				result = 0;
				dispose();
			}
		});

		saveButton.setText("Save");
		saveButton.setPreferredSize(new Dimension(75, 23));
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				saveButtonActionPerformed();
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The zero-minimum, unbounded gap pushes the two buttons to the right edge.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(keyPairPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
										.addGap(0, 0, Short.MAX_VALUE)
										.addComponent(saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(cancelButton)))
						.addContainerGap()));
		// Both buttons take the larger of their two preferred widths; the vertical call below does
		// the same for height.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { cancelButton, saveButton });
		// The flexible gap lets extra height go between the key pair panel and the buttons.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(infoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(keyPairPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(cancelButton))
						.addContainerGap()));
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { cancelButton, saveButton });

		// Runs last so every binding is registered first; this copies the bean's current values
		// into the fields.
		bindingGroup.bind();
		pack();
	}

	/**
	 * READ_WRITE: the bean fills the field when the group binds, and later changes to the field's
	 * text are written back into the bean.
	 */
	private void bindText(String property, JTextField field) {
		AutoBinding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create(property), field, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);
	}

	private void fillKeySizes() {
		// Uses equals on the selected item, so a null selection gets the RSA list.
		if ("DSA".equals(algorithmComboBox.getSelectedItem())) {
			// A new model selects its first entry, so each algorithm switch resets the size: RSA
			// with 4096 chosen, then DSA, gives 1024, and back to RSA gives 1024 again.
			keySizeComboBox.setModel(new DefaultComboBoxModel(new Integer[] { 1024 }));
		} else {
			keySizeComboBox.setModel(new DefaultComboBoxModel(new Integer[] { 1024, 2048, 4096 }));
		}
	}

	private void saveButtonActionPerformed() {
		// A name of only spaces becomes empty and is refused below.
		if (productBean.getProductName() != null) {
			// The trimmed value is written into the bean, so "  Pro " is stored as "Pro".
			productBean.setProductName(productBean.getProductName().trim());
		}
		// Refusing returns before result or dispose, so the dialog stays open for correction.
		if (productBean.getProductName() == null || productBean.getProductName().isEmpty()) {
			JOptionPane.showMessageDialog(this, "Product name can not be empty.", "Product Name Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Only a new product takes the combo values; in edit mode the bean's key pair settings
		// stay as they were loaded.
		if (mode == 0) {
			// The casts hold because the algorithm model holds only Strings and every size model
			// holds only Integers.
			productBean.setLicenseFileKeypairAlgorithm((String) algorithmComboBox.getSelectedItem());
			productBean.setLicenseFileKeysize((Integer) keySizeComboBox.getSelectedItem());
		}
		logger.debug("Product saved: " + productBean.getProductName());
		// Set before dispose, so the value is in place when the blocked setVisible in showDialog
		// returns.
		result = 1;
		dispose();
	}
}
