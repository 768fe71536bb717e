/*
 * Edits one CustomFeature in a modal dialog with a name field, a value field and a signed/unsigned
 * pair of radio buttons. Read-write bindings, resolved through getBean, fill the controls from the
 * bean when initComponents binds and carry the user's changes back into it. Save requires one
 * radio button to be selected and a non-empty name and value after trimming, then sets the result
 * to 1 and disposes; Cancel sets 0. Callers construct the dialog, call showDialog, which returns
 * the result once the window closes, and read the edited bean with getBean.
 */
package com.license4j.licensemanager.customfeature;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.CustomFeature;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class CustomFeatureEditDialog extends javax.swing.JDialog {

    /**
     * Returned by showDialog: 1 after a valid Save, 0 after Cancel, and still 0, its initial
     * value, after Escape or the close button.
     */
    private int result;
    private javax.swing.JButton cancelButton;
    private javax.swing.ButtonGroup selectionGroup;
    private javax.swing.JPanel featurePanel;
    private javax.swing.JTextField nameField;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JRadioButton signedRadio;
    private javax.swing.JButton saveButton;
    private javax.swing.JRadioButton unsignedRadio;
    private javax.swing.JLabel valueLabel;
    private javax.swing.JTextField valueField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    /**
     * The edited feature; assigned before initComponents because bind reads it through getBean.
     */
    private CustomFeature bean;

    /**
     * Creates new form CustomFeatureEditDialog
     */
    public CustomFeatureEditDialog(CustomFeature bean, boolean isPostVariable, int licenseType, int beanType) {
        // The dialog is always modal and has no owner, and it is centred on the screen further
        // down. The license and bean types are not used.
        super((Frame) null, true);
        this.bean = bean;

        initComponents();

        nameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        valueField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

        this.setLocationRelativeTo(null);
        // Enter in either text field triggers Save and its checks.
        getRootPane().setDefaultButton(saveButton);

        // Only the label texts change for a POST variable; the bindings and checks stay the same.
        if (isPostVariable) {
            nameLabel.setText("Feature Name:");
            valueLabel.setText("POST Variable Name:");
        }

    }

    /**
     * The EL paths such as "${bean.name}" resolve the "bean" segment through this getter.
     */
    public CustomFeature getBean() {
        return bean;
    }

    /**
     * setVisible blocks on this modal dialog until a handler or Escape disposes it; the result is
     * then read.
     */
    public final int showDialog() {

        setVisible(true);
        return result;
    }

    /**
     * JDialog's constructor calls this, so the Escape binding is in place before the form is
     * built. Escape disposes the dialog without setting the result.
     */
    @Override
    protected javax.swing.JRootPane createRootPane() {
        javax.swing.KeyStroke stroke = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);
        javax.swing.JRootPane rootPane = new javax.swing.JRootPane();
        java.awt.event.ActionListener actionListener = new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                dispose();
            }
        };
        rootPane.registerKeyboardAction(actionListener, stroke, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    private void initComponents() {
        org.jdesktop.beansbinding.ELProperty eLProperty;
        org.jdesktop.beansbinding.Binding binding;

        // <editor-fold defaultstate="collapsed">
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Putting both radio buttons in one group lets at most one be selected at a time; if the
        // bean has neither flag set, neither button starts selected.
        selectionGroup = new javax.swing.ButtonGroup();

        featurePanel = new javax.swing.JPanel();
        nameLabel = new javax.swing.JLabel();
        unsignedRadio = new javax.swing.JRadioButton();
        valueLabel = new javax.swing.JLabel();
        signedRadio = new javax.swing.JRadioButton();
        nameField = new javax.swing.JTextField();
        valueField = new javax.swing.JTextField();
        cancelButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Custom Feature");

        featurePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Custom Feature"));

        nameLabel.setText("Name:");

        selectionGroup.add(unsignedRadio);
        unsignedRadio.setText("Unsigned");
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${bean.unsigned}");
        // Selecting Unsigned writes true to bean.unsigned through this READ_WRITE binding.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, unsignedRadio, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        valueLabel.setText("Value:");

        selectionGroup.add(signedRadio);
        signedRadio.setText("Signed");
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${bean.signed}");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, signedRadio, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        nameField.setDocument(new FilteredPlainDocument(6));

        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${bean.name}");
        // Text in the name field is written to bean.name, so the Save handler's setText of the
        // trimmed name updates the bean too.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, nameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        valueField.setDocument(new FilteredPlainDocument(0));

        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${bean.value}");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, valueField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        javax.swing.GroupLayout featurePanelLayout = new javax.swing.GroupLayout(featurePanel);
        featurePanel.setLayout(featurePanelLayout);
        // Labels sit in one column and the fields in a second; the gap of 0 to 141 pixels that can
        // grow after the radio buttons keeps them at the left while the fields stretch.
        featurePanelLayout.setHorizontalGroup(
                featurePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(featurePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(featurePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(valueLabel)
                .addComponent(nameLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(featurePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(nameField)
                .addGroup(featurePanelLayout.createSequentialGroup()
                .addComponent(signedRadio)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(unsignedRadio)
                .addGap(0, 141, Short.MAX_VALUE))
                .addComponent(valueField))
                .addContainerGap())
        );

        // Top to bottom: the radio buttons, the name row, then the value row, each row aligned on
        // the text baseline.
        featurePanelLayout.setVerticalGroup(
                featurePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(featurePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(featurePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(signedRadio)
                .addComponent(unsignedRadio))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(featurePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(nameLabel)
                .addComponent(nameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(featurePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(valueLabel)
                .addComponent(valueField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        saveButton.setText("Save");
        saveButton.setPreferredSize(new java.awt.Dimension(75, 23));
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        // The content pane puts the feature panel above a button row whose leading gap grows,
        // pushing Save and Cancel to the right with a fixed 4-pixel gap after Cancel.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(featurePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton)
                .addGap(4, 4, 4)))
                .addContainerGap())
        );

        // Both buttons get the same width, and after the vertical group the same height, taken
        // from the larger of the two.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{cancelButton, saveButton});

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(featurePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(cancelButton)
                .addComponent(saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{cancelButton, saveButton});

        // Once every binding is added, bind copies the bean's name, value and flags into the
        // controls.
        bindingGroup.bind();

        // Sizes the window to the layouts' preferred sizes; the constructor centres it afterwards,
        // so centring uses this size.
        pack();
    }// </editor-fold>

    /**
     * Edits already written to the bean through the bindings stay there; the 0 result is how the
     * caller knows to drop them.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        result = 0;
        dispose();
    }

    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // Checked first: if the bean started with neither flag set and the user picked neither
        // button, the dialog stays open with an error.
        if (!signedRadio.isSelected() && !unsignedRadio.isSelected()) {
            JOptionPane.showMessageDialog(CustomFeatureEditDialog.this, "Signed or unsigned selection must be made.", "Signed Unsigned Selection", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Trimming goes through setText, so "  MAX_USERS " becomes "MAX_USERS" in the field and,
        // by the binding, in bean.name.
        if (nameField.getText() != null && !nameField.getText().isEmpty()) {
            nameField.setText(nameField.getText().trim());
        }

        // checked again after trimming, so blank input is rejected
        if (nameField.getText() == null || nameField.getText().isEmpty()) {
            JOptionPane.showMessageDialog(CustomFeatureEditDialog.this, "Name must be defined.", "Name", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Same as for the name: " 10 " is stored as "10", and a value of only spaces becomes empty
        // and fails the next check.
        if (valueField.getText() != null && !valueField.getText().isEmpty()) {
            valueField.setText(valueField.getText().trim());
        }

        if (valueField.getText() == null || valueField.getText().isEmpty()) {
            JOptionPane.showMessageDialog(CustomFeatureEditDialog.this, "Value must be defined.", "Value", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Reached only when a radio button is selected and both trimmed fields are non-empty.
        result = 1;
        dispose();

    }

}
