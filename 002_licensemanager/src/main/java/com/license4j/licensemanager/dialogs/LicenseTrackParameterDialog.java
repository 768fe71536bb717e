/*
 * Creates or edits one key and value tracking parameter of a license in a modal dialog. The
 * constructor fills the fields from the given bean and, in edit mode, locks the key; showDialog()
 * then blocks until the dialog is disposed. Save trims and checks the key, and refuses a key the
 * license already has while the key is editable. Only then does it write key and value into the
 * caller's bean and set result to 1. Nothing is stored anywhere else, so what happens to the bean
 * after a return of 1 is up to the caller.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseTrackBean;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Modal dialog that creates or edits one license use tracking parameter (a key and its value). It
 * writes the entered values straight into the bean it was given. The caller checks showDialog() to
 * learn whether Save completed.
 */
public final class LicenseTrackParameterDialog extends JDialog {

    /**
     * Parent of the error boxes Save may raise.
     */
    private final Frame owner;

    /**
     * Only a Save that passes every check sets this to 1. Cancel, Close, Escape and the window
     * close box all leave it at 0.
     */
    private int result = 0;

    /**
     * Read only by the duplicate-key check in Save. The dialog never changes it.
     */
    private final LicenseBean license;

    /**
     * The caller's bean, which Save writes into directly.
     */
    private final LicenseTrackBean track;

    /**
     * Creates the tracking parameter dialog.
     * @param owner
     * @param mode 0 editing, 1 creation
     */
    public LicenseTrackParameterDialog(Frame owner, LicenseBean license, LicenseTrackBean track, int mode) {
        // The dialog is modal, so setVisible(true) in showDialog() blocks until dispose() is
        // called.
        super(owner, true);
        // Runs before the fields are filled, because keyField and valueField are created here.
        initComponents();
        this.owner = owner;
        this.license = license;
        this.track = track;
        setLocationRelativeTo(owner);
        // The bean's current key and value become the starting text of the two fields.
        keyField.setText(track.getKey());
        valueField.setText(track.getValue());
        // When editing, the key stays fixed because it names the parameter.
        if(mode == 0) {
            keyField.setEditable(false);
        }

        keyField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        valueField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        // Enter in either text field runs Save's checks.
        getRootPane().setDefaultButton(saveButton);
    }

    /**
     * JDialog's constructor calls this before the subclass fields are assigned. The listener
     * therefore only calls dispose() when the key is pressed. Escape closes without touching
     * result, so it counts as a cancel.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Only disposes, leaving result at 0 unless Save has already completed.
                LicenseTrackParameterDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever field has the focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Returns only after the dialog is disposed: 1 after a successful Save, otherwise 0.
     */
    public final int showDialog() {
        // A modal setVisible(true) returns only after dispose(), so result is final when it is
        // read.
        this.setVisible(true);
        return result;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        fieldsPanel = new javax.swing.JPanel();
        keyLabel = new javax.swing.JLabel();
        keyField = new javax.swing.JTextField();
        valueLabel = new javax.swing.JLabel();
        valueField = new javax.swing.JTextField();
        cancelButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("License Use Tracking Parameter");

        fieldsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Parameter"));

        keyLabel.setText("Key:");

        // Thirty columns set the field's preferred width, which the layout uses as its starting
        // size.
        keyField.setColumns(30);

        valueLabel.setText("Value:");

        valueField.setColumns(30);

        GroupLayout fieldsPanelLayout = new GroupLayout(fieldsPanel);
        fieldsPanel.setLayout(fieldsPanelLayout);
        fieldsPanelLayout.setHorizontalGroup(
                fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(fieldsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(keyLabel)
                                        .addComponent(valueLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(keyField)
                                        .addComponent(valueField))
                                .addContainerGap())
        );
        // The closing container gap may grow, so extra height goes below the fields and does not
        // stretch them.
        fieldsPanelLayout.setVerticalGroup(
                fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(fieldsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(keyLabel)
                                        .addComponent(keyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(valueLabel)
                                        .addComponent(valueField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed();
            }
        });

        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(fieldsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );

        // Keeps Save and Cancel the same size whatever their labels.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, saveButton});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(fieldsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(cancelButton)
                                        .addComponent(saveButton))
                                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {cancelButton, saveButton});

        // pack() fixes the size before the constructor centers the dialog on the owner.
        pack();
    }

    private void cancelButtonActionPerformed() {
        // Closes without writing, so the bean is left untouched.
        dispose();
    }

    /**
     * The bean is written only after every check has passed.
     */
    private void saveButtonActionPerformed() {
        // The key is trimmed before both the checks and the write, so "  speed " is stored as
        // "speed". The value is stored exactly as typed.
        String key = keyField.getText().trim();
        if(key.isEmpty()) {
            JOptionPane.showMessageDialog(owner, "Key cannot be empty.", "Key Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // A new parameter must not repeat a key the license already tracks.
        if(keyField.isEditable() && license.getLicenseTrackBeans() != null) {
            // The loop is reached only while the key field is editable, so edit mode skips it.
            // Keys are compared exactly: creating "speed" when the license has "speed" shows the
            // error and keeps the dialog open, while "Speed" is accepted.
            for(LicenseTrackBean bean : license.getLicenseTrackBeans()) {
                if(key.equals(bean.getKey())) {
                    JOptionPane.showMessageDialog(owner, "License use tracking parameter already exists for the key.", "Already Exists", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }
        // Key and value are written together and only after every check, so a refused Save never
        // changes the bean.
        track.setKey(key);
        track.setValue(valueField.getText());
        // Set before dispose(), so showDialog() returns 1.
        result = 1;

        dispose();
    }

    /**
     * Each of these is created in initComponents(), which the constructor runs before using any of
     * them.
     */
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel fieldsPanel;
    private javax.swing.JTextField keyField;
    private javax.swing.JLabel keyLabel;
    private javax.swing.JButton saveButton;
    private javax.swing.JTextField valueField;
    private javax.swing.JLabel valueLabel;
}
