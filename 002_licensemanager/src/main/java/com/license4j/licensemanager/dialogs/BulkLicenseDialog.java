/*
 * Collects the settings for generating many licenses of one product in a modal dialog and hands
 * them back as a map. The constructor builds the fields and layout, then replaces the combo box
 * model with a placeholder at index 0 followed by the product's offered templates. Choosing a
 * template through the item listener unlocks the numeric fields and Generate, and going back to
 * the placeholder locks them again. Generate parses the three numeric fields, stores them with the
 * template and CSV path in licenseSettings and disposes the dialog. showDialog blocks while the
 * dialog is visible and then returns that map, so callers construct the dialog and then call
 * showDialog to read the outcome.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.NumberFormatters;
import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

public class BulkLicenseDialog
		extends JDialog {

    // Result of the dialog: template ("t"), license count ("q"), quantity ("lq"), activation quantity ("laq") and CSV file ("csv", empty for none)
    private HashMap<String,Object> licenseSettings = null;

	private static Logger logger = Logger.getRootLogger();

	/**
	 * The pattern has no grouping separator, so 123456 is written as "123456" rather than
	 * "123,456", which the Integer.parseInt calls in the Generate listener can read.
	 */
	private NumberFormatter numberFormatter = new NumberFormatter(new DecimalFormat("######"));
	private JFormattedTextField activationQuantityField;
	private JButton cancelButton;
	private JButton generateButton;
	private JComboBox templateComboBox;
	private JLabel templateLabel;
	private JLabel licenseCountLabel;
	private JLabel quantityLabel;
	private JLabel activationQuantityLabel;
	private JLabel countRangeLabel;
	private JLabel quantityRangeLabel;
	private JLabel activationRangeLabel;
	private JPanel bulkPanel;
	private JPanel volumePanel;
	private JFormattedTextField quantityField;
	private JFormattedTextField countField;
	private JLabel csvLabel;
	private JTextField csvField;
	private JButton csvButton;

	public BulkLicenseDialog(Frame parent, ProductBean product) {
		// Modal, so setVisible(true) in showDialog does not return until one of the dispose()
		// calls runs.
		super(parent, true);
		// Each of the three numeric fields gets a formatter with these settings, so this 1 to
		// 999999 range applies to each. The range labels repeat the same bounds.
		numberFormatter.setMinimum(1);
		numberFormatter.setMaximum(999999);
		numberFormatter.setAllowsInvalid(false);

		bulkPanel = new JPanel();
		templateLabel = new JLabel();
		templateComboBox = new JComboBox();
		licenseCountLabel = new JLabel();
		// countField takes numberFormatter itself. A Swing formatter is installed into one field
		// at a time, and sharing the instance would tie it to whichever field installed it last,
		// so the other two fields get NumberFormatters.copyOf results.
		countField = new JFormattedTextField(numberFormatter);
		countRangeLabel = new JLabel();
		cancelButton = new JButton();
		generateButton = new JButton();
		volumePanel = new JPanel();
		quantityLabel = new JLabel();
		activationQuantityLabel = new JLabel();
		quantityField = new JFormattedTextField(NumberFormatters.copyOf(numberFormatter));
		activationQuantityField = new JFormattedTextField(NumberFormatters.copyOf(numberFormatter));
		quantityRangeLabel = new JLabel();
		activationRangeLabel = new JLabel();
		csvLabel = new JLabel();
		csvField = new JTextField();
		csvButton = new JButton();

		// Closing the window only disposes, leaving licenseSettings as it was.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Generate Licenses in Bulk");

		bulkPanel.setBorder(BorderFactory.createTitledBorder("Bulk License Generation"));

		templateLabel.setText("Select template to use:");

		// These sample items are replaced by the product's templates at the end of the
		// constructor.
		templateComboBox
				.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		// The listener reads getSelectedIndex rather than the event, so when one change delivers
		// both a DESELECTED and a SELECTED event, both runs end in the same state.
		templateComboBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				// Index 0 is always the placeholder String, not a LicenseTemplateBean. While it is
				// selected, Generate stays disabled and the fields are locked, so the cast below
				// runs only for real templates.
				if (templateComboBox.getSelectedIndex() == 0) {
					// Also runs when the user returns to the placeholder after picking a template,
					// relocking fields that were editable.
					generateButton.setEnabled(false);
					countField.setEditable(false);
					quantityField.setEditable(false);
					activationQuantityField.setEditable(false);
				} else {
					// Count and quantity unlock for any real template, whatever its activation
					// setting.
					countField.setEditable(true);
					quantityField.setEditable(true);
					generateButton.setEnabled(true);
					// The activation quantity can be edited only when the chosen template requires
					// activation. Otherwise it keeps its last text.
					if (((LicenseTemplateBean) templateComboBox.getSelectedItem()).isActivationRequired()) {
						activationQuantityField.setEditable(true);
					} else {
						activationQuantityField.setEditable(false);
					}
				}
			}
		});

		licenseCountLabel.setText("Number of licenses to generate:");

		// Starts locked, matching what the item listener sets for index 0, because the placeholder
		// added first to the rebuilt model is the item selected when the dialog opens.
		countField.setEditable(false);
		countField.setDocument(new FilteredPlainDocument(9));
		// Starts at 1, the lower bound of the range, so Generate can succeed without typing in
		// this field.
		countField.setText("1");
		countField.setPreferredSize(new Dimension(75, 20));

		countRangeLabel.setText("(1 - 999999)");

		GroupLayout bulkPanelLayout = new GroupLayout(bulkPanel);
		bulkPanel.setLayout(bulkPanelLayout);
		bulkPanelLayout
				.setHorizontalGroup(bulkPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(bulkPanelLayout.createSequentialGroup().addContainerGap()
								.addGroup(bulkPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(templateLabel).addComponent(licenseCountLabel))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(bulkPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(templateComboBox, 0, -1, Short.MAX_VALUE)
										.addGroup(bulkPanelLayout.createSequentialGroup()
												.addComponent(countField, -2, -1, -2)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(countRangeLabel).addGap(0, 0, Short.MAX_VALUE)))
								.addContainerGap()));
		bulkPanelLayout.setVerticalGroup(bulkPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(bulkPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(bulkPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(templateLabel)
								.addComponent(templateComboBox, -2, -1, -2))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(bulkPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(countField, -2, -1, -2).addComponent(licenseCountLabel)
								.addComponent(countRangeLabel))
						.addContainerGap(-1, Short.MAX_VALUE)));

		cancelButton.setText("Cancel");
		cancelButton.setPreferredSize(new Dimension(75, 23));
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// A null result is how the caller tells Cancel from Generate.
				licenseSettings = null;
				dispose();
			}
		});

		generateButton.setText("Generate");
		// Only the item listener enables it, once an index above 0 is chosen.
		generateButton.setEnabled(false);
		generateButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Generate is enabled only when an index above 0 is selected, so the selected item
				// is a LicenseTemplateBean here.
				LicenseTemplateBean selectedTemplate = (LicenseTemplateBean)templateComboBox
						.getSelectedItem();
				// An empty field leaves the dialog open and licenseSettings unset.
				final int count;
				final int quantity;
				final int activationQuantity;
				try {
					// Parsed in the order count, quantity, activation quantity; the first text
					// Integer.parseInt rejects skips the rest.
					count = Integer.parseInt(countField.getText());
					quantity = Integer.parseInt(quantityField.getText());
					activationQuantity = Integer.parseInt(activationQuantityField.getText());
				} catch (NumberFormatException e) {
					return;
				}
				// A new map is built on each successful click. The numbers go in as Integer
				// objects through autoboxing, so callers read "q", "lq" and "laq" as Integer.
				licenseSettings = new HashMap<String, Object>();
				licenseSettings.put("t", selectedTemplate);
				licenseSettings.put("q", count);
				licenseSettings.put("lq", quantity);
				// This is stored even when the field is not editable. It then holds "1" or the
				// last value copied from the quantity field.
				licenseSettings.put("laq", activationQuantity);
				// csvField is filled only by the Browse button, so this is the chosen absolute
				// path, or the empty text the field started with when no file was chosen.
				licenseSettings.put("csv", csvField.getText());
				// Disposing ends the modal wait, so showDialog returns this map.
				dispose();
			}
		});

		volumePanel.setBorder(BorderFactory.createTitledBorder("Volume License Settings"));

		quantityLabel.setText("Set each license quantity to:");

		activationQuantityLabel.setText("Set each license allowed activation quantity to:");

		quantityField.setEditable(false);
		quantityField.setDocument(new FilteredPlainDocument(9));
		// Starts at 1 like the count field.
		quantityField.setText("1");
		quantityField.setPreferredSize(new Dimension(75, 20));
		quantityField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {

				// Leaving the quantity field copies its text into the activation quantity,
				// overwriting any value typed there. This happens only when the template requires
				// activation.
				if (activationQuantityField.isEditable()) {
					activationQuantityField.setText(quantityField.getText());
				}
			}
		});

		activationQuantityField.setEditable(false);
		activationQuantityField.setDocument(new FilteredPlainDocument(9));
		activationQuantityField.setText("1");
		activationQuantityField.setPreferredSize(new Dimension(75, 20));

		quantityRangeLabel.setText("(1 - 999999)");

		activationRangeLabel.setText("(1 - 999999)");

		// A CSV file gives one license per row (name, registered to, company, e-mail, street,
		// telephone, city, fax, zip, country and an optional quantity) instead of the count above.
		csvLabel.setText("Or generate one license per row of a CSV file:");
		// Read-only, so a path can come only from Browse, and once chosen it stays until another
		// file is approved.
		csvField.setEditable(false);
		csvButton.setText("Browse...");
		csvButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				JFileChooser chooser = new JFileChooser();
				chooser.setFileFilter(new FileNameExtensionFilter("CSV File", "csv"));
				// Cancelling the chooser leaves the previous path in place.
				if (chooser.showOpenDialog(BulkLicenseDialog.this) == JFileChooser.APPROVE_OPTION) {
					csvField.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});

		GroupLayout volumePanelLayout = new GroupLayout(volumePanel);
		volumePanel.setLayout(volumePanelLayout);
		volumePanelLayout
				.setHorizontalGroup(
						volumePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(volumePanelLayout.createSequentialGroup().addContainerGap()
										.addGroup(volumePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING,
												false)
												.addGroup(volumePanelLayout.createSequentialGroup()
														.addComponent(quantityLabel)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
																-1, Short.MAX_VALUE)
														.addComponent(quantityField, GroupLayout.PREFERRED_SIZE, -1,
																GroupLayout.PREFERRED_SIZE))
												.addGroup(volumePanelLayout.createSequentialGroup()
														.addComponent(activationQuantityLabel)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(activationQuantityField, -2, -1, -2)))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(volumePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(quantityRangeLabel).addComponent(activationRangeLabel))
										.addContainerGap(78, Short.MAX_VALUE))
								.addGroup(volumePanelLayout.createSequentialGroup().addContainerGap()
										.addGroup(volumePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(csvLabel)
												.addGroup(volumePanelLayout.createSequentialGroup()
														.addComponent(csvField)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(csvButton)))
										.addContainerGap()));
		volumePanelLayout.setVerticalGroup(volumePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(volumePanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(volumePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(quantityLabel).addComponent(quantityField, -2, -1, -2)
								.addComponent(quantityRangeLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(volumePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(activationQuantityLabel).addComponent(activationQuantityField, -2, -1, -2)
								.addComponent(activationRangeLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(csvLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(volumePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(csvField, -2, -1, -2).addComponent(csvButton))
						.addContainerGap(-1, Short.MAX_VALUE)));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addContainerGap()
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addComponent(volumePanel, -1, -1, Short.MAX_VALUE)
										.addComponent(bulkPanel, GroupLayout.Alignment.LEADING, -1, -1,
												Short.MAX_VALUE)
										.addGroup(layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
												.addComponent(generateButton)
												.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 65,
														GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()));
		// Generate and Cancel share one width, the larger of their preferred sizes.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { cancelButton, generateButton });
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
				.createSequentialGroup().addContainerGap()
				.addComponent(bulkPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(volumePanel, -1, -1, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(generateButton)
						.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
				.addContainerGap()));
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { cancelButton, generateButton });

		// The dialog is packed before setLocationRelativeTo so it is centred using its real size.
		pack();
		
		
		// The shared text context menu is attached to the three numeric fields only.
		countField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		quantityField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		activationQuantityField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);		
		
		// With a null parent the dialog is centred on the screen instead.
		setLocationRelativeTo(parent);
		
        // The combo model is rebuilt here, and index 0 is always a String placeholder. With no
        // templates it is the only entry.
        Object templates;
        Collection<LicenseTemplateBean> productTemplates;
        DefaultComboBoxModel templateComboBoxModel = new DefaultComboBoxModel();
        // The templates are held as an Object and cast to Collection, and a null result is treated
        // the same as an empty one.
        if ((templates = product.getLicenseTemplates()) == null || ((Collection) templates).isEmpty()) {
            templateComboBoxModel.addElement("Product does not have a template");
        } else {
        	productTemplates = (Collection)templates;
            templateComboBoxModel.addElement("Select a template");
            // Offered templates keep the product's iteration order after the placeholder, so with
            // templates A, B (type 2) and C the combo holds placeholder, A, C, and C sits at index
            // 2.
            for (LicenseTemplateBean productTemplate : productTemplates) {
                // Templates whose getSelectedLicenseType() is 2 are not offered. If every template
                // is type 2, only "Select a template" remains.
                if (productTemplate.getSelectedLicenseType() == 2) continue;
                templateComboBoxModel.addElement(productTemplate);
            }
        }
        // Replacing the model discards the sample strings, and the placeholder, added first, is
        // the selected item.
        this.templateComboBox.setModel(templateComboBoxModel);
	}
	
    /**
     * Blocks until the dialog closes, because the dialog is always modal. Returns null after
     * Cancel, Escape or closing the window, and the filled map only after Generate.
     */
    public final HashMap<String, Object> showDialog() {
        // The listeners run on the event thread while this call waits, and they set
        // licenseSettings before disposing.
        this.setVisible(true);
        return this.licenseSettings;
    }

    @Override
    protected JRootPane createRootPane() {
        ActionListener escapeListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
            	BulkLicenseDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        // WHEN_IN_FOCUSED_WINDOW lets Escape act whichever child has focus, and it disposes
        // without touching licenseSettings.
        rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;

    }
	
}
