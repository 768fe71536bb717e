/*
 * Lets the user fill in one custom feature change (an action, signed or unsigned, a name and a
 * value) on a CustomFeatureModification and reports whether it was saved. The widgets are bound
 * READ_WRITE to the bean's signed, unsigned, name and value properties, so their values reach the
 * bean through the bindings. Only the action code is copied into the bean by hand, and only when
 * Save passes its checks. The constructor runs initComponents, then relabels the fields and
 * selects the action. Callers then call showDialog, which blocks because the dialog is modal, and
 * read the outcome it returns.
 */
package com.license4j.licensemanager.bulkkeygen;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.CustomFeatureModification;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public final class CustomFeatureEditDialog extends JDialog {
    /**
     * Stays 0 until a Save that passes every check sets it to 1, and Cancel sets it back to 0.
     * Escape and the window close box leave it as it is, so showDialog returns 0 for them unless
     * an earlier Save ran.
     */
    private int result;
    /**
     * Edited in place. Changes arrive through the bindings rather than through Save, except the
     * action code, which Save alone writes.
     */
    private CustomFeatureModification bean;
    /**
     * When true, the fields get feature labels, and choosing Remove no longer clears and locks the
     * value field.
     */
    private boolean featureMode;
    private ButtonGroup signGroup;
    private JButton cancelButton;
    private JComboBox actionCombo;
    private JLabel nameLabel, valueLabel;
    private JPanel formPanel;
    private JRadioButton signedButton, unsignedButton;
    private JTextField nameField, valueField;
    private JButton saveButton;

    /**
     * The dialog is modal with no owner frame. initComponents must run first, because every later
     * step uses the widgets it creates.
     */
    public CustomFeatureEditDialog(CustomFeatureModification bean, boolean featureMode) {
        super((Frame)null, true);
        this.bean = bean;
        this.featureMode = featureMode;
        initComponents();

        this.nameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        this.valueField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

        setLocationRelativeTo(null);

        // Pressing Enter anywhere in the dialog triggers Save.
        this.getRootPane().setDefaultButton(this.saveButton);

        if (featureMode) {
            this.nameLabel.setText("Feature Name:");
            this.valueLabel.setText("POST Variable Name:");
        }

        // Maps the stored code back to a combo index: "+" gives 1 (Add), "-" gives 2 (Remove) and
        // "" gives 3 (Replace). A null or any other code leaves index 0, "Select", which Save
        // rejects. Changing the index fires the item listener, so a bean holding "-" outside
        // feature mode opens with its value field emptied and locked.
        if (bean.getAction() != null) {
            if (bean.getAction().compareToIgnoreCase("+") == 0) {
                this.actionCombo.setSelectedIndex(1);
            } else if (bean.getAction().compareToIgnoreCase("-") == 0) {
                this.actionCombo.setSelectedIndex(2);
            } else if (bean.getAction().compareToIgnoreCase("") == 0) {
                this.actionCombo.setSelectedIndex(3);
            }

        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Bindings added to this group take effect only when bind is called near the end of the
        // method.
        BindingGroup bindingGroup = new BindingGroup();

        this.signGroup = new ButtonGroup();
        this.formPanel = new JPanel();
        this.nameLabel = new JLabel();
        this.unsignedButton = new JRadioButton();
        this.valueLabel = new JLabel();
        this.signedButton = new JRadioButton();
        this.nameField = new JTextField();
        this.valueField = new JTextField();
        this.actionCombo = new JComboBox();
        this.cancelButton = new JButton();
        this.saveButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Custom Feature");

        this.formPanel.setBorder(BorderFactory.createTitledBorder("Custom Feature"));

        this.nameLabel.setText("Name:");

        this.signGroup.add(this.unsignedButton);
        this.unsignedButton.setText("Unsigned");

        // The path "bean.unsigned" is resolved through this dialog's getBean, so getBean must stay
        // public for the bindings to work.
        org.jdesktop.beansbinding.Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.unsigned}"), this.unsignedButton, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        this.valueLabel.setText("Value:");

        this.signGroup.add(this.signedButton);
        this.signedButton.setText("Signed");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.signed}"), this.signedButton, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        this.nameField.setDocument(new FilteredPlainDocument(6));

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.name}"), this.nameField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        this.valueField.setDocument(new FilteredPlainDocument(0, (byte) 0));

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.value}"), this.valueField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        // The order of these entries matters: the constructor, the item listener and Save all
        // refer to them by index 0 to 3.
        this.actionCombo.setModel(new DefaultComboBoxModel(new String[] { "Select", "Add", "Remove", "Replace" }));
        this.actionCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent) {
                // Outside feature mode, Remove (index 2) empties the value field, which also
                // empties the bean's value through its binding, and locks the field. Any other
                // choice unlocks it again.
                if (actionCombo.getSelectedIndex() == 2 && !featureMode) {
                    valueField.setText("");
                    valueField.setEditable(false);
                } else {
                    valueField.setEditable(true);
                }
            }
        });

        GroupLayout formPanelLayout = new GroupLayout(this.formPanel);
        this.formPanel.setLayout(formPanelLayout);
        formPanelLayout.setHorizontalGroup(
            formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(formPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(this.valueLabel)
                    .addComponent(this.nameLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(this.nameField)
                    .addComponent(this.valueField)
                    .addGroup(formPanelLayout.createSequentialGroup()
                        .addComponent(this.actionCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(this.signedButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.unsignedButton)
                        .addGap(0, 101, Short.MAX_VALUE)))
                .addContainerGap())
        );
        formPanelLayout.setVerticalGroup(
            formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(formPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(this.signedButton)
                        .addComponent(this.unsignedButton))
                    .addComponent(this.actionCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.nameLabel)
                    .addComponent(this.nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.valueLabel)
                    .addComponent(this.valueField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        this.cancelButton.setText("Cancel");
        this.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Marks the dialog as cancelled so showDialog returns 0.
                result = 0;
                CustomFeatureEditDialog.this.dispose();
            }
        });

        this.saveButton.setText("Save");
        this.saveButton.setPreferredSize(new Dimension(75, 23));
        this.saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Check for action
                if (CustomFeatureEditDialog.this.actionCombo.getSelectedIndex() == 0) {
                    JOptionPane.showMessageDialog(CustomFeatureEditDialog.this,
                        "Add, Remove or Replace selection missing.", "Add, Remove or Replace Selection",
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Check for signed or unsigned selection
                if (!CustomFeatureEditDialog.this.signedButton.isSelected() && !CustomFeatureEditDialog.this.unsignedButton.isSelected()) {
                    JOptionPane.showMessageDialog(CustomFeatureEditDialog.this,
                        "Signed or unsigned selection must be made.", "Signed Unsigned Selection",
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // The trimmed text is written back into the field, so the bean receives the
                // trimmed name. Trimming before the emptiness test turns a name such as "   " into
                // "", which is then rejected.
                if (CustomFeatureEditDialog.this.nameField.getText() != null
                        && !CustomFeatureEditDialog.this.nameField.getText().isEmpty()) {
                    String name = CustomFeatureEditDialog.this.nameField.getText().trim();
                    CustomFeatureEditDialog.this.nameField.setText(name);
                }

                // Name has not been defined
                if (CustomFeatureEditDialog.this.nameField.getText() == null
                        || CustomFeatureEditDialog.this.nameField.getText().isEmpty()) {
                    JOptionPane.showMessageDialog(CustomFeatureEditDialog.this, "Name must be defined.",
                        "Name", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // The value is trimmed the same way as the name, so a value made only of spaces
                // counts as empty.
                if (CustomFeatureEditDialog.this.valueField.getText() != null
                        && !CustomFeatureEditDialog.this.valueField.getText().isEmpty()) {
                    String value = CustomFeatureEditDialog.this.valueField.getText().trim();
                    CustomFeatureEditDialog.this.valueField.setText(value);
                }

                // Value has not been defined (not required for Remove)
                if ((CustomFeatureEditDialog.this.valueField.getText() == null || CustomFeatureEditDialog.this.valueField
                    .getText().isEmpty())
                        && CustomFeatureEditDialog.this.actionCombo.getSelectedIndex() != 2) {
                    JOptionPane.showMessageDialog(CustomFeatureEditDialog.this,
                        "Value must be defined.", "Value", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Index 0 cannot reach this point because it was rejected above, so exactly one of
                // the three codes is always stored.
                if (CustomFeatureEditDialog.this.actionCombo.getSelectedIndex() == 1) {
                    CustomFeatureEditDialog.this.bean.setAction("+");
                } else if (CustomFeatureEditDialog.this.actionCombo.getSelectedIndex() == 2) {
                    CustomFeatureEditDialog.this.bean.setAction("-");
                } else if (CustomFeatureEditDialog.this.actionCombo.getSelectedIndex() == 3) {
                    CustomFeatureEditDialog.this.bean.setAction("");
                }

                // Marks the dialog as saved so showDialog returns 1.
                result = 1;
                CustomFeatureEditDialog.this.dispose();
            }
        });

        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.formPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(this.saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.cancelButton)
                        .addGap(4, 4, 4)))
                .addContainerGap())
        );

        // Gives Save and Cancel the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { this.cancelButton, this.saveButton });

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.formPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(15, 15, 15)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.cancelButton)
                    .addComponent(this.saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Gives Save and Cancel the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] { this.cancelButton, this.saveButton });

        // On binding, each widget first takes its value from the bean, so the form opens showing
        // the bean's current name, value and sign.
        bindingGroup.bind();

        pack();
    }

    public CustomFeatureModification getBean() {
        return this.bean;
    }

    /**
     * setVisible blocks here until the dialog is disposed, because the dialog is modal. It returns
     * 1 after a successful Save, 0 after Cancel, and otherwise the value result already held.
     */
    public int showDialog() {
        setVisible(true);
        return result;
    }

    /**
     * JDialog calls this while the dialog is being constructed, so Escape works before any field
     * is set. Escape only disposes the dialog and never touches result.
     */
    @Override
    protected final JRootPane createRootPane() {
        ActionListener disposeOnEscape = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                CustomFeatureEditDialog.this.dispose();
            }
        };

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(disposeOnEscape, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
