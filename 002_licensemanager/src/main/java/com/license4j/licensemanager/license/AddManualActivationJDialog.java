/*
 * Modal dialog in which the user types the hostname and hardware ID of a manual activation
 * straight into an ActivationBean supplied by the caller. Beans Binding ties each text field to a
 * bean property through the dialog's public getBean getter, so the bean must be set before
 * initComponents runs. showDialog blocks while the dialog is visible and then returns result: 1
 * after OK with both fields non-blank, otherwise 0.
 */
package com.license4j.licensemanager.license;

import com.license4j.licensemanager.CustomPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ActivationBean;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class AddManualActivationJDialog extends javax.swing.JDialog
{

    /**
     * Starts at the int default of 0, so closing with Escape or the window frame also returns 0.
     */
    private int result;
    /**
     * The same object the caller passed in; the bindings read from it and write into it.
     */
    private ActivationBean bean;

    public AddManualActivationJDialog(java.awt.Frame parent, boolean modal, ActivationBean activationBean)
    {
        // Always created modal with no owner; the modality is what makes showDialog wait.
        super((Frame) null, true);

        // Must come before initComponents, because bind() copies the bean's hostname and
        // hardwareID into the fields.
        bean = activationBean;

        initComponents();
        
        // Both fields get the main frame's shared text-component mouse listener.
        hostnameField.addMouseListener(LicenseManagerMainJFrame.textComponentMouseListener);
        hardwareIdField.addMouseListener(LicenseManagerMainJFrame.textComponentMouseListener);
        
        this.setLocationRelativeTo(null);
        
        // Enter triggers OK, so it runs the same blank-field checks.
        this.getRootPane().setDefaultButton(okButton);
    }
    
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
              AddManualActivationJDialog.this.dispose();
            }
          };
          JRootPane rootPane = new JRootPane();
          rootPane.registerKeyboardAction(actionListener,KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),JComponent.WHEN_IN_FOCUSED_WINDOW);
          return rootPane;
    }    

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        infoPanel = new javax.swing.JPanel();
        hostnameLabel = new javax.swing.JLabel();
        hardwareIdLabel = new javax.swing.JLabel();
        hostnameField = new javax.swing.JTextField();
        hardwareIdField = new javax.swing.JTextField();
        cancelButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Manual Activation");

        infoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Activation Information"));

        hostnameLabel.setText("Computer Name (hostname):");

        hardwareIdLabel.setText("Hardware ID:");

        hostnameField.setDocument(new CustomPlainDocument(0));

        // READ_WRITE binding: the field shows bean.hostname and edits flow back into the bean, so
        // the bean can change even if the user then cancels; "bean" in the expression is resolved
        // through getBean.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.hostname}"), hostnameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        hardwareIdField.setDocument(new CustomPlainDocument(7));

        // The same two-way binding for the hardware ID field.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.hardwareID}"), hardwareIdField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        javax.swing.GroupLayout infoPanelLayout = new javax.swing.GroupLayout(infoPanel);
        infoPanel.setLayout(infoPanelLayout);
        infoPanelLayout.setHorizontalGroup(
                infoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(infoPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(infoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(hostnameLabel)
                                        .addComponent(hardwareIdLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(infoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(hostnameField)
                                        .addComponent(hardwareIdField, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                                .addContainerGap())
        );
        infoPanelLayout.setVerticalGroup(
                infoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(infoPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(infoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(hostnameLabel)
                                        .addComponent(hostnameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(infoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(hardwareIdLabel)
                                        .addComponent(hardwareIdField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelButtonActionPerformed(evt);
            }
        });

        okButton.setText("OK");
        okButton.setPreferredSize(new java.awt.Dimension(75, 23));
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(infoPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cancelButton)))
                                .addContainerGap())
        );

        // OK and Cancel are made the same width, and below also the same height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{cancelButton, okButton});

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(infoPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(21, 21, 21)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(cancelButton)
                                        .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{cancelButton, okButton});

        // Binding starts only after both bindings are added; this is when the bean values first
        // appear in the fields.
        bindingGroup.bind();

        pack();
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Cancel sets 0 explicitly, even if an earlier OK attempt had already set a value.
        result = 0;
        doClose();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Whitespace-only text counts as empty; for example, "   " is rejected. The error box
        // appears, the dialog stays open and result is unchanged.
        if (hostnameField.getText() == null || hostnameField.getText().trim().isEmpty())
        {
            JOptionPane.showMessageDialog(null, "Hostname is required.", "Hostname Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (hardwareIdField.getText() == null || hardwareIdField.getText().trim().isEmpty())
        {
            JOptionPane.showMessageDialog(null, "Hardware ID is required.", "Hardware ID Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Both fields passed; the bean already holds their text through the bindings.
        result = 1;
        doClose();
    }

    private void doClose()
    {
        // dispose() hides the modal dialog, which releases the setVisible call waiting in
        // showDialog.
        dispose();
    }

    /**
     * Shows the dialog and waits until it is closed.
     *
     * @return 1 if the dialog was accepted, 0 otherwise
     */
    public final int showDialog()
    {
        // For this modal dialog, setVisible(true) returns only after OK, Cancel, Escape or the
        // window frame closes it.
        setVisible(true);
        return result;
    }

    /**
     * @return the bean
     */
    public ActivationBean getBean()
    {
        // Also read by the binding expressions, which reach the bean through this public getter.
        return bean;
    }

    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField hardwareIdField;
    private javax.swing.JLabel hardwareIdLabel;
    private javax.swing.JTextField hostnameField;
    private javax.swing.JLabel hostnameLabel;
    private javax.swing.JPanel infoPanel;
    private javax.swing.JButton okButton;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
