/*
 * Modal dialog with five check boxes that switch off parts of product use: auto key generation,
 * activation, deactivation, online validation and modification requests. Beans Binding ties each
 * box READ_WRITE to a flag on the product returned by getGUIBean. The boxes therefore open with
 * the product's current values, and each toggle is written back to the product at once. OK and
 * Cancel only set the value showDialog returns, 1 or 0, and close the dialog; neither copies nor
 * reverts the flags. Escape and the close box dispose without setting that value.
 */
package com.license4j.licensemanager.generationsettings;

import com.license4j.licensemanager.beans.ProductBean;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public final class ProductUsageDialog extends JDialog {

	/**
	 * Product edited through the bindings. It is assigned before initComponents because the bind
	 * call there reads it through getGUIBean.
	 */
	private ProductBean product;
	/**
	 * Value for showDialog: 1 after OK, 0 after Cancel, and the int default 0 when the dialog
	 * closes any other way.
	 */
	private int result;
	private JButton cancelButton;
	private JCheckBox licenseGenerationCheckBox;
	private JCheckBox licenseActivationCheckBox;
	private JCheckBox licenseValidationCheckBox;
	private JCheckBox licenseModificationCheckBox;
	private JCheckBox licenseDeactivationCheckBox;
	private JLabel generationLabel;
	private JLabel activationLabel;
	private JLabel activationNoticeLabel;
	private JLabel validationLabel;
	private JLabel validationNoticeLabel;
	private JLabel modificationLabel;
	private JLabel modificationNoticeLabel;
	private JLabel deactivationLabel;
	private JLabel deactivationNoticeLabel;
	private JPanel disablePanel;
	private JButton okButton;
	/**
	 * Holds all five check box bindings so a single bind call activates them together once the
	 * layout is built.
	 */
	private BindingGroup bindingGroup;

	public ProductUsageDialog(Frame parent, ProductBean product) {
		super(parent, true);
		this.product = product;
		initComponents();

		// Centering follows the pack in initComponents, so it uses the final size.
		setLocationRelativeTo(parent);

	}

	private void initComponents() {
		// Created first so each binding can be added as soon as its check box is set up.
		bindingGroup = new BindingGroup();

		disablePanel = new JPanel();
		licenseGenerationCheckBox = new JCheckBox();
		licenseActivationCheckBox = new JCheckBox();
		licenseValidationCheckBox = new JCheckBox();
		generationLabel = new JLabel();
		activationLabel = new JLabel();
		activationNoticeLabel = new JLabel();
		validationLabel = new JLabel();
		validationNoticeLabel = new JLabel();
		licenseModificationCheckBox = new JCheckBox();
		modificationLabel = new JLabel();
		modificationNoticeLabel = new JLabel();
		licenseDeactivationCheckBox = new JCheckBox();
		deactivationLabel = new JLabel();
		deactivationNoticeLabel = new JLabel();
		cancelButton = new JButton();
		okButton = new JButton();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Disable Enable Product Use");
		// Not resizable, so the dialog keeps the size that pack computes.
		setResizable(false);

		disablePanel.setBorder(BorderFactory.createTitledBorder("Disable Product Usage"));

		licenseGenerationCheckBox.setText("Disable auto license/modification key generation");

		// The EL path is resolved against this dialog: it calls getGUIBean, then the flag's getter
		// and setter on the product. "selected" is the check box state. READ_WRITE keeps the two
		// in step in both directions once the group is bound.
		AutoBinding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.licenseGenerationDisabled}"), licenseGenerationCheckBox, BeanProperty.create("selected"));
		bindingGroup.addBinding(binding);

		licenseActivationCheckBox.setText("Disable all license activation requests");

		// The same pattern is used for activation and for the three bindings below; only the flag
		// name and the check box differ.
		AutoBinding binding1 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.licenseActivationDisabled}"), licenseActivationCheckBox, BeanProperty.create("selected"));
		bindingGroup.addBinding(binding1);

		licenseValidationCheckBox.setText("Disable all online license validation requests");

		AutoBinding binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.licenseValidationDisabled}"), licenseValidationCheckBox, BeanProperty.create("selected"));
		bindingGroup.addBinding(binding2);

		// The generation description is split over two labels. This one is the first line, and
		// modificationNoticeLabel is the second line, placed directly beneath it by the vertical
		// layout.
		generationLabel.setText("When selected, all auto license and modification key generation requests");

		activationLabel.setText("When selected, auto and manual license activation requests will be");

		activationNoticeLabel.setText("rejected for all licenses which require activation.");

		validationLabel.setText("When selected, online license key validation requests will rejected for all");

		validationNoticeLabel.setText("online floating license keys.");

		licenseModificationCheckBox.setText("Disable license modification requests");

		AutoBinding binding3 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.licenseModificationDisabled}"), licenseModificationCheckBox, BeanProperty.create("selected"));
		bindingGroup.addBinding(binding3);

		modificationLabel.setText("When selected, all license modification key usage requests will be rejected.");

		// Despite its name, this is the second line of the generation description, not of the
		// modification one.
		modificationNoticeLabel.setText("will be rejected.");

		licenseDeactivationCheckBox.setText("Disable all license deactivation requests");

		AutoBinding binding4 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${GUIBean.licenseDeactivationDisabled}"), licenseDeactivationCheckBox, BeanProperty.create("selected"));
		bindingGroup.addBinding(binding4);

		// Deactivation uses the same two-label pattern as activation, with the same wording on the
		// second line.
		deactivationLabel.setText("When selected, auto and manual license deactivation requests will be");

		deactivationNoticeLabel.setText("rejected for all licenses which require activation.");

		GroupLayout disablePanelLayout = new GroupLayout(disablePanel);
		disablePanel.setLayout(disablePanelLayout);

		// Check boxes sit at the left margin, and each description label is indented 21 pixels
		// under them. The trailing zero-to-max gap lets the panel widen without stretching the
		// check boxes.
		disablePanelLayout.setHorizontalGroup(
			disablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(disablePanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(disablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(disablePanelLayout.createSequentialGroup()
						.addGap(21, 21, 21)
						.addGroup(disablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(disablePanelLayout.createSequentialGroup()
								.addComponent(validationNoticeLabel, GroupLayout.DEFAULT_SIZE, 172, Short.MAX_VALUE)
								.addGap(202, 202, 202)
							)
							.addGroup(disablePanelLayout.createSequentialGroup()
								.addGroup(disablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(activationLabel)
									.addComponent(activationNoticeLabel)
									.addComponent(generationLabel)
									.addComponent(modificationNoticeLabel)
									.addComponent(validationLabel)
									.addComponent(modificationLabel)
								)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							)
						)
					)
					.addGroup(disablePanelLayout.createSequentialGroup()
						.addGroup(disablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(licenseDeactivationCheckBox)
							.addGroup(disablePanelLayout.createSequentialGroup()
								.addGap(21, 21, 21)
								.addGroup(disablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(deactivationLabel)
									.addComponent(deactivationNoticeLabel)
								)
							)
							.addComponent(licenseGenerationCheckBox)
							.addComponent(licenseActivationCheckBox)
							.addComponent(licenseValidationCheckBox)
							.addComponent(licenseModificationCheckBox)
						)
						.addGap(0, 0, Short.MAX_VALUE)
					)
				)
				.addContainerGap())
		);

		// Rows run generation, activation, deactivation, validation, modification, with 18-pixel
		// gaps between groups. This differs from the order in which the check boxes are created
		// and bound.
		disablePanelLayout.setVerticalGroup(
			disablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, disablePanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(licenseGenerationCheckBox)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(generationLabel)
				.addGap(4, 4, 4)
				.addComponent(modificationNoticeLabel)
				.addGap(18, 18, 18)
				.addComponent(licenseActivationCheckBox)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(activationLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(activationNoticeLabel)
				.addGap(18, 18, 18)
				.addComponent(licenseDeactivationCheckBox)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(deactivationLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(deactivationNoticeLabel)
				.addGap(18, 18, 18)
				.addComponent(licenseValidationCheckBox)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(validationLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(validationNoticeLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(licenseModificationCheckBox)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(modificationLabel)
				.addContainerGap())
		);

		// Cancel records 0 but does not undo toggles that the bindings have already written to the
		// product.
		cancelButton.setText("Cancel");

		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				result = 0;
				dispose();
			}
		});

		okButton.setText("OK");

		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// There is nothing to save here, because the bindings have already updated the
				// product; OK only records 1.
				result = 1;
				dispose();
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);

		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addGap(0, 0, Short.MAX_VALUE)
						.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
					)
					.addComponent(disablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				)
				.addContainerGap())
		);

		// Both buttons share the 75-pixel width given in the horizontal group.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});

		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(disablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(okButton)
					.addComponent(cancelButton)
				)
				.addContainerGap()
			)
		);

		layout.linkSize(SwingConstants.VERTICAL, new Component[] {cancelButton, okButton});

		// bind must come after every addBinding. It copies each flag from the product into its
		// check box and starts writing changes back.
		bindingGroup.bind();

		pack();
	}

	/**
	 * Source object for the bindings. Introspection names this property GUIBean, because a name
	 * that starts with two capitals keeps its case, and that is the name the EL paths use.
	 */
	public ProductBean getGUIBean() {
		return product;
	}

	/** Shows the dialog; returns 1 when closed with OK, otherwise 0. */
	public int showDialog() {
		// setVisible blocks until the modal dialog is disposed by a button, Escape or the close
		// box; result is read afterwards.
		setVisible(true);
		return this.result;
	}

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
}
