/*
 * Modal dialog that lets the user edit the hostname and hardware ID on an ActivationBean and
 * reports whether the edit was confirmed. Beans binding ties each text field to a bean property
 * through this dialog's getBean getter, so edits are written into the bean itself rather than
 * copied on OK. showDialog blocks until the dialog is disposed, then returns result: 1 only after
 * OK with both fields non-blank, and otherwise 0 from Cancel, Escape or the window close button.
 * The caller reads the edited values through getBean.
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ActivationBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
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

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

@SuppressWarnings("serial")
public final class ManualActivationDialog extends JDialog {

    // 1 when confirmed with OK, 0 when cancelled
    private int result;
    /**
     * Edited in place by the bindings; neither button restores earlier values.
     */
    private ActivationBean bean;
    /**
     * Parent for the validation message boxes.
     */
    private final Frame owner;
    
    private JButton cancelButton;
    private JTextField hardwareIdField;
    private JTextField hostnameField;
    private JLabel hostnameLabel;
    private JLabel hardwareIdLabel;
    private JPanel infoPanel;
    private JButton okButton;
    
    /**
     * Holds both field bindings so a single bind() call starts them together.
     */
    private BindingGroup bindingGroup;

    public ManualActivationDialog(Frame parent, ActivationBean bean) {
        super(parent, true);
        
        this.owner = parent;
        this.bean = bean;
        
        final ManualActivationDialog dialog = this;
        
        this.bindingGroup = new BindingGroup();
        infoPanel = new JPanel();
        hostnameLabel = new JLabel();
        hardwareIdLabel = new JLabel();
        hostnameField = new JTextField();
        hardwareIdField = new JTextField();
        cancelButton = new JButton();
        okButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Manual Activation");

        infoPanel.setBorder(BorderFactory.createTitledBorder("Activation Information"));

        hostnameLabel.setText("Computer Name (hostname):");

        hardwareIdLabel.setText("Hardware ID:");

        // The filtered document is set before the binding is created and bound; setting a document
        // afterward would replace the text the binding had put in the field.
        hostnameField.setDocument(new FilteredPlainDocument(0));
        // With READ_WRITE, the field starts from bean.hostname at bind time and later text changes
        // are written back to the bean. The source is this dialog, so ${bean.hostname} resolves
        // through getBean().
        AutoBinding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.hostname}"), hostnameField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        // Same binding pattern as the hostname field, with a different FilteredPlainDocument
        // argument.
        hardwareIdField.setDocument(new FilteredPlainDocument(7));
        AutoBinding binding1 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${bean.hardwareID}"), hardwareIdField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding1);

        GroupLayout infoPanelLayout = new GroupLayout(infoPanel);
        infoPanel.setLayout(infoPanelLayout);
        infoPanelLayout.setHorizontalGroup(
            infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(infoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(hostnameLabel)
                    .addComponent(hardwareIdLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(hostnameField)
                    .addComponent(hardwareIdField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                .addContainerGap())
        );
        infoPanelLayout.setVerticalGroup(
            infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(infoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(hostnameLabel)
                    .addComponent(hostnameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(hardwareIdLabel)
                    .addComponent(hardwareIdField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Sets 0 explicitly, although result already starts at 0 and only a successful OK
                // sets it to 1.
                dialog.result = 0;
                dialog.dispose();
            }
        });

        okButton.setText("OK");
        okButton.setPreferredSize(new Dimension(75, 23));
        okButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Hostname is checked first. A blank or whitespace-only value shows an error and
                // keeps the dialog open, so the hardware ID message appears only once a hostname
                // is present.
                if (dialog.hostnameField.getText() == null || dialog.hostnameField.getText().trim().isEmpty()) {
                    JOptionPane.showMessageDialog(dialog.owner, "Hostname is required.", "Hostname Error", JOptionPane.ERROR_MESSAGE);
                } else if (dialog.hardwareIdField.getText() == null || dialog.hardwareIdField.getText().trim().isEmpty()) {
                    JOptionPane.showMessageDialog(dialog.owner, "Hardware ID is required.", "Hardware ID Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    // The only path that yields 1; the bound values are already in the bean by
                    // this point.
                    dialog.result = 1;
                    dialog.dispose();
                }
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );

        // Linking widths here, and heights below, makes both buttons take the size of the larger
        // of OK's 75 by 23 preferred size and Cancel's natural size.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {cancelButton, okButton});

        // Binding before pack() fills the fields from the bean first, so the packed size accounts
        // for their text.
        bindingGroup.bind();
        pack();
        
        this.hostnameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        this.hardwareIdField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        
        setLocationRelativeTo(parent);
        // Enter triggers OK and runs the same validation.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * The dialog is modal, so setVisible(true) blocks until a button, Escape or the close box
     * disposes it, and result is read only afterward.
     */
    public int showDialog() {
        setVisible(true);
        return result;
    }

    /**
     * Runs from the JDialog constructor before this class's fields are set. Escape disposes the
     * dialog without touching result, so showDialog then returns 0.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        };

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }

    /**
     * Public getter that the ${bean...} bindings read, and that callers use after showDialog to
     * reach the edited bean.
     */
    public ActivationBean getBean() {
        return bean;
    }

}
