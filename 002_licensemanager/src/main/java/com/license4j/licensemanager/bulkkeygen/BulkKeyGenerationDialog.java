/*
 * Modal dialog that collects what is needed to generate modification keys in bulk: one of a
 * product's modification key templates, how many keys to make, and how many uses each key allows.
 * The constructor builds two titled panels and the buttons, then fills the template combo box from
 * the product, with a prompt string at index 0. Choosing index 0 disables the count inputs and
 * Generate, and any other entry enables them. Callers construct the dialog and then call
 * showDialog, which blocks until the dialog is disposed and returns the collected values or null.
 */
package com.license4j.licensemanager.bulkkeygen;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ModificationKeyTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.FilteredPlainDocument;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

public final class BulkKeyGenerationDialog extends JDialog {

	/**
	 * Holds the chosen template and counts under the keys "t", "q" and "lq". Only Generate fills
	 * it, so it stays null when the dialog is closed by Cancel, Escape or the window close button.
	 */
	private HashMap<String, Object> result;
	/**
	 * Shared by both count fields. The pattern formats whole numbers without grouping separators,
	 * and the minimum and maximum set in the constructor give it the range 1 to 999999, matching
	 * the range labels.
	 */
	private final NumberFormatter keyCountFormatter = new NumberFormatter(
			new DecimalFormat("######"));
	private JButton cancelButton;
	private JButton generateButton;
	private JComboBox templateComboBox;
	private JLabel templateLabel;
	private JLabel keyCountLabel;
	private JLabel usageCountLabel;
	private JLabel keyCountRangeLabel;
	private JLabel usageCountRangeLabel;
	private JPanel keysPanel;
	private JPanel usagePanel;
	private JFormattedTextField usageCountField;
	private JFormattedTextField keyCountField;

	public BulkKeyGenerationDialog(Frame parent, final ProductBean callerProduct) {
		// Passing true makes the dialog modal, which is what lets showDialog block on setVisible
		// and then read result.
		super(parent, true);
		keyCountFormatter.setMinimum(1);
		keyCountFormatter.setMaximum(999999);
		keyCountFormatter.setAllowsInvalid(false);
		keysPanel = new JPanel();
		templateLabel = new JLabel();
		templateComboBox = new JComboBox();
		keyCountLabel = new JLabel();
		keyCountField = new JFormattedTextField(keyCountFormatter);
		keyCountRangeLabel = new JLabel();
		cancelButton = new JButton();
		generateButton = new JButton();
		usagePanel = new JPanel();
		usageCountLabel = new JLabel();
		usageCountField = new JFormattedTextField(keyCountFormatter);
		usageCountRangeLabel = new JLabel();
		// Closing the window disposes the dialog, which ends the modal wait in showDialog with
		// result left unset.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Generate Modification Keys in Bulk");
		keysPanel.setBorder(BorderFactory
				.createTitledBorder("Bulk Modification Key Generation"));
		templateLabel.setText("Select template to use:");
		// Placeholder entries only; the model built from the product's templates at the end of the
		// constructor replaces this one.
		templateComboBox
				.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
						"Item 1", "Item 2", "Item 3", "Item 4" }));
		templateComboBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				// Index 0 always holds the prompt or the no-template message, never a template
				// bean, so Generate must stay disabled there for the cast in its handler to hold.
				if (templateComboBox.getSelectedIndex() == 0) {
					generateButton.setEnabled(false);
					keyCountField.setEnabled(false);
					usageCountField.setEnabled(false);
					keyCountLabel.setEnabled(false);
					usageCountLabel.setEnabled(false);
					keyCountRangeLabel.setEnabled(false);
					usageCountRangeLabel.setEnabled(false);
					return;
				}
				keyCountField.setEnabled(true);
				usageCountField.setEnabled(true);
				generateButton.setEnabled(true);
				keyCountLabel.setEnabled(true);
				usageCountLabel.setEnabled(true);
				keyCountRangeLabel.setEnabled(true);
				usageCountRangeLabel.setEnabled(true);
			}
		});
		keyCountLabel.setText("Number of keys to generate:");
		keyCountLabel.setEnabled(false);
		// The document is replaced before the text is set because a new document starts empty and
		// would discard a value set earlier; the field starts at 1, the low end of the shown
		// range.
		keyCountField.setDocument(new FilteredPlainDocument(9));
		keyCountField.setText("1");
		// Starts disabled along with its labels; the combo box listener enables it once a real
		// template is selected.
		keyCountField.setEnabled(false);
		keyCountField.setPreferredSize(new java.awt.Dimension(75, 20));
		keyCountRangeLabel.setText("(1 - 999999)");
		keyCountRangeLabel.setEnabled(false);

		GroupLayout keysPanelLayout = new GroupLayout(keysPanel);
		keysPanel.setLayout(keysPanelLayout);
		// Labels share the left column and inputs the right; the template combo box stretches to
		// the panel width while the key count field keeps its preferred size.
		keysPanelLayout
				.setHorizontalGroup(keysPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								keysPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												keysPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																templateLabel)
														.addComponent(
																keyCountLabel))
										.addGap(46, 46, 46)
										.addGroup(
												keysPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																keysPanelLayout
																		.createSequentialGroup()
																		.addComponent(
																				keyCountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				keyCountRangeLabel)
																		.addGap(0,
																				0,
																				Short.MAX_VALUE))
														.addGroup(
																keysPanelLayout
																		.createSequentialGroup()
																		.addComponent(
																				templateComboBox,
																				0,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addContainerGap()))));
		keysPanelLayout
				.setVerticalGroup(keysPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								keysPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												keysPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																templateLabel)
														.addComponent(
																templateComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												keysPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																keyCountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(
																keyCountLabel)
														.addComponent(
																keyCountRangeLabel))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		cancelButton.setText("Cancel");
		cancelButton.setPreferredSize(new java.awt.Dimension(75, 23));
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Clears result explicitly so that showDialog reports a cancelled dialog as null.
				result=null;
				dispose();
			}
		});
		generateButton.setText("Generate");
		generateButton.setEnabled(false);
		generateButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// The cast relies on Generate being enabled only while a template bean, not the
				// index-0 string, is selected.
				ModificationKeyTemplateBean modificationKeyTemplate=(ModificationKeyTemplateBean)templateComboBox.getSelectedItem();
				final int keyCount;
				final int usageCount;
				// Both fields are parsed from their current text. If either is empty, holds a
				// non-digit such as "12a", or exceeds the int range, parseInt throws, and the
				// handler returns with the dialog still open and result unchanged.
				try {
					keyCount = Integer.parseInt(keyCountField.getText());
					usageCount = Integer.parseInt(usageCountField.getText());
				} catch (NumberFormatException e) {
					return;
				}
				// A fresh map is built on each successful click. For example, a key count of 50
				// and a usage count of 3 give t mapped to the template, q to 50 and lq to 3. The
				// caller reads the map after dispose ends the wait in showDialog.
				result=new HashMap<String, Object>();
				result.put("t", modificationKeyTemplate);
				result.put("q", keyCount);
				result.put("lq", usageCount);
				dispose();
			}
		});
		usagePanel.setBorder(BorderFactory
				.createTitledBorder("Modification Usage Settings"));
		usageCountLabel.setText("Set each key allowed usage count to:");
		usageCountLabel.setEnabled(false);
		// Same order as the key count field: the new document goes in first so the starting text
		// of 1 is not lost.
		usageCountField.setDocument(new FilteredPlainDocument(9));
		usageCountField.setText("1");
		usageCountField.setEnabled(false);
		usageCountField.setPreferredSize(new java.awt.Dimension(75, 20));
		usageCountRangeLabel.setText("(1 - 999999)");
		usageCountRangeLabel.setEnabled(false);

		GroupLayout usagePanelLayout = new GroupLayout(usagePanel);
		usagePanel.setLayout(usagePanelLayout);
		// A single row of label, field and range label; the trailing gap absorbs extra width so
		// the field stays at 75 pixels.
		usagePanelLayout
				.setHorizontalGroup(usagePanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								usagePanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(usageCountLabel)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(usageCountField, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(usageCountRangeLabel)
										.addContainerGap(157,
												Short.MAX_VALUE)));
		usagePanelLayout
				.setVerticalGroup(usagePanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								usagePanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												usagePanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																usageCountLabel)
														.addComponent(
																usageCountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(
																usageCountRangeLabel))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						javax.swing.GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.TRAILING)
												.addComponent(usagePanel,
														GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(keysPanel,
														javax.swing.GroupLayout.Alignment.LEADING,
														GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addGroup(
														layout.createSequentialGroup()
																.addGap(0,
																		0,
																		Short.MAX_VALUE)
																.addComponent(generateButton)
																.addPreferredGap(
																		javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()));
		// Gives Generate and Cancel the same width; the vertical call below does the same for
		// their height.
		layout.linkSize(SwingConstants.HORIZONTAL,
				new Component[] { cancelButton, generateButton });

		// Stacks the keys panel at its preferred height above the usage panel, which takes any
		// extra height, then places the buttons 15 pixels lower.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(keysPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(usagePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(15, 15, 15)
						.addGroup(
								layout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(generateButton)
										.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
		layout.linkSize(SwingConstants.VERTICAL, new Component[] {
				cancelButton, generateButton });
		// pack sizes the dialog from the layouts before setLocationRelativeTo centres it, so the
		// centring uses the final size.
		pack();
		keyCountField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		usageCountField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		setLocationRelativeTo(parent);
		// Builds the real template list: the prompt string first, then each template from the
		// product. With a null or empty collection the model holds only a message, so index 0
		// stays selected and Generate can never be enabled.
		final DefaultComboBoxModel templateModel = new DefaultComboBoxModel();
		final Collection modificationKeyTemplates = callerProduct.getModificationKeyTemplates();
		if (modificationKeyTemplates != null && !modificationKeyTemplates.isEmpty()) {
			templateModel.addElement("Select a template");
			for (Object modificationKeyTemplate : modificationKeyTemplates) {
				templateModel.addElement(modificationKeyTemplate);
			}
		} else {
			templateModel.addElement("Product does not have a modification key template");
		}
		templateComboBox.setModel(templateModel);
	}
	
	/**
	 * Because the dialog is modal, setVisible does not return until Generate, Cancel, Escape or
	 * the window close button has disposed it. The method returns null unless Generate completed.
	 */
	public final HashMap<String, Object> showDialog(){
		setVisible(true);
		return result;
	}
	
	@Override
	protected final JRootPane createRootPane() {
		final ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				dispose();
			}
		};
		final JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(actionListener, KeyStroke
				.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}
	
	static {
		final Logger l = Logger.getRootLogger();
	}
}
