/*
 * Lets a user type an IPv4 subnet as four address fields and a mask length, and returns it as a
 * commons-net SubnetInfo. When editing, the constructor builds the form and then splits an
 * existing subnet's CIDR signature into the five fields. showAndGetResult blocks in setVisible
 * until the dialog is disposed and then returns the result field. OK joins the fields into one
 * CIDR string and lets SubnetUtils validate it, keeping the dialog open if that fails. Cancel,
 * Escape and the window's close button all dispose without setting a result, so the caller gets
 * null.
 */
package com.license4j.licensemanager.generationsettings;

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

import org.apache.commons.net.util.SubnetUtils;
import org.apache.commons.net.util.SubnetUtils.SubnetInfo;
import org.apache.log4j.Logger;

/**
 * Modal dialog that adds or edits one IP subnet as four address octets and a mask length
 * (CIDR notation, e.g. 192.168.1.0/24).
 */
public final class SubnetDialog extends JDialog {

    private static final Logger logger = Logger.getRootLogger();

    private final Frame owner;

    /**
     * Stays null unless OK is pressed with a valid subnet.
     */
    private SubnetInfo result;

    /**
     * @param owner parent frame, may be null
     * @param subnet subnet to edit, or null for a new one
     */
    public SubnetDialog(Frame owner, SubnetInfo subnet) {
        // Passing true makes the dialog modal, which is what lets showAndGetResult wait inside
        // setVisible until dispose.
        super(owner, true);
        this.owner = owner;
        // The text fields are created by this call, so filling them from the subnet must come
        // after it.
        initComponents();
        if (subnet != null) {
            String[] cidr = subnet.getCidrSignature().split("[./]");
            firstField.setText(cidr[0]);
            secondField.setText(cidr[1]);
            thirdField.setText(cidr[2]);
            fourthField.setText(cidr[3]);
            maskField.setText(cidr[4]);
        }
        // Placed after initComponents has packed the dialog, so the final size is known when
        // centring; with a null owner Swing centres on the screen.
        setLocationRelativeTo(owner);
        // Enter in any field runs the same validation as clicking OK.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * JDialog's constructor calls createRootPane itself, before this class's constructor body
     * runs, so the Escape binding must be installed here. It references only SubnetDialog.this,
     * not the fields, which are still null at that point.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Escape disposes without touching result, so it behaves exactly like Cancel.
                SubnetDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever field has the focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Returns only after the dialog is disposed: the entered subnet after OK, otherwise null.
     */
    public SubnetInfo showAndGetResult() {
        // Blocks until the dialog is disposed by OK, Cancel, Escape or the close button; result is
        // read only after that.
        setVisible(true);
        return result;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        addressLabel = new javax.swing.JLabel();
        firstField = new javax.swing.JTextField();
        secondField = new javax.swing.JTextField();
        thirdField = new javax.swing.JTextField();
        fourthField = new javax.swing.JTextField();
        maskLabel = new javax.swing.JLabel();
        maskField = new javax.swing.JTextField();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing from the title bar disposes the dialog, which also ends the modal wait in
        // showAndGetResult with result still null.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Subnet");
        setResizable(false);

        addressLabel.setText("IP Address:");
        // Each of the five fields gets its own ByteRangeDocument instance, because a Swing
        // document belongs to a single text component; whatever input it admits, SubnetUtils still
        // checks the joined string on OK.
        firstField.setDocument(new ByteRangeDocument());
        firstField.setColumns(3);
        secondField.setDocument(new ByteRangeDocument());
        secondField.setColumns(3);
        thirdField.setDocument(new ByteRangeDocument());
        thirdField.setColumns(3);
        fourthField.setDocument(new ByteRangeDocument());
        fourthField.setColumns(3);
        maskLabel.setText("/");
        maskField.setDocument(new ByteRangeDocument());
        // Only the display width differs from the octet fields; SubnetUtils checks the mask length
        // when OK joins the fields.
        maskField.setColumns(2);

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed();
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(addressLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(firstField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(secondField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(thirdField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(fourthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(maskLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(maskField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(okButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cancelButton)))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Linking the widths keeps OK and Cancel the same size whatever their labels.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(addressLabel)
                                        .addComponent(firstField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(secondField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(thirdField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(fourthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(maskLabel)
                                        .addComponent(maskField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(okButton)
                                        .addComponent(cancelButton))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the dialog to its preferred layout; the constructor's setLocationRelativeTo
        // depends on this size.
        pack();
    }

    private void okButtonActionPerformed() {
        // Fields are joined as typed, so a blank octet yields something like 192..1.0/24, which
        // SubnetUtils rejects like any other malformed or out-of-range input.
        String cidr = firstField.getText() + "." + secondField.getText() + "." + thirdField.getText() + "."
                + fourthField.getText() + "/" + maskField.getText();
        try {
            // result is assigned only if SubnetUtils accepts the string, so a failed attempt
            // leaves it as it was.
            result = new SubnetUtils(cidr).getInfo();
        } catch (IllegalArgumentException e) {
            logger.error("SubnetDialog101", e);
            JOptionPane.showMessageDialog(this, "Invalid subnet: " + cidr, "Subnet Error", JOptionPane.ERROR_MESSAGE);
            // Returning without dispose keeps the dialog open so the user can correct the fields.
            return;
        }
        // Disposing ends the modal setVisible in showAndGetResult, which then returns the subnet
        // just stored.
        dispose();
    }

    private javax.swing.JLabel addressLabel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField firstField;
    private javax.swing.JTextField fourthField;
    private javax.swing.JLabel maskLabel;
    private javax.swing.JTextField maskField;
    private javax.swing.JButton okButton;
    private javax.swing.JTextField secondField;
    private javax.swing.JTextField thirdField;
}
