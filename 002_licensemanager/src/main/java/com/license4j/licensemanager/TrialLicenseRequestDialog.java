/*
 * Builds a modal dialog that collects a name, an e-mail address and a hardware ID for a trial
 * license request, then hands the request to TrialRequestWorker. Each time the dialog is shown,
 * the hardware ID field is filled from e.a() and e.c(). The opt-out check box clears and disables
 * the name and e-mail fields. OK checks the input, starts the worker, shows waitDialog and
 * disposes the dialog. The worker's done() writes requestUrl, which showDialog returns once the
 * modal dialog closes; Cancel and Escape both dispose it, but only Cancel resets requestUrl to
 * null.
 */
package com.license4j.licensemanager;

import com.license4j.e;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public final class TrialLicenseRequestDialog extends JDialog
{

    /**
     * Shared root logger; TrialRequestWorker logs its own failures through this field as well.
     */
    static final Logger         logger       = Logger.getRootLogger();
	/**
	 * Value returned by showDialog. TrialRequestWorker.done() sets it after a completed activation
	 * and Cancel resets it to null; otherwise it keeps its initial null.
	 */
	String                   requestUrl;
	/**
	 * Assigned at the end of the constructor. The OK handler reads it only when clicked, and
	 * TrialRequestWorker.done() hides it again.
	 */
	final ProgressDialog    waitDialog;

    private final String        publicKey       = "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001";
    private final String        productKey      = "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX";

    private final Frame         ownerFrame  = null;
    private JButton             cancelButton;
    private JTextField          emailField;
    private JTextField          hardwareIdField;
    /**
     * Package-visible because TrialRequestWorker reads it in doInBackground to decide whether
     * requestTrial is called.
     */
    JCheckBox                noAccountCheckBox;
    private JLabel              introLabel;
    private JLabel              subscriptionLabel;
    private JLabel              offlineLabel;
    private JLabel              sendToLabel;
    private JLabel              nameLabel;
    private JLabel              emailLabel;
    private JLabel              hardwareIdLabel;
    private JLabel              supportEmailLabel;
    private JLabel              addressLabel;
    private JPanel              requestPanel;
    private JTextField          nameField;
    private JButton             okButton;
    
    public TrialLicenseRequestDialog()
    {
        // Modal with no owner frame, so setVisible(true) in showDialog blocks until the dialog is
        // disposed.
        super((Frame) null, true);

        // Kept for the anonymous listeners below, where this refers to the listener object rather
        // than the dialog.
        final TrialLicenseRequestDialog dialog   = this;

        requestPanel = new JPanel();
        introLabel = new JLabel();
        subscriptionLabel = new JLabel();
        offlineLabel = new JLabel();
        sendToLabel = new JLabel();
        nameLabel = new JLabel();
        emailLabel = new JLabel();
        nameField = new JTextField();
        emailField = new JTextField();
        hardwareIdLabel = new JLabel();
        hardwareIdField = new JTextField();
        noAccountCheckBox = new JCheckBox();
        supportEmailLabel = new JLabel();
        addressLabel = new JLabel();
        cancelButton = new JButton();
        okButton = new JButton();

        // Closing from the title bar disposes the dialog and leaves requestUrl as it is.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Request Trial License");
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent evt)
            {

                // Recomputed every time the dialog is shown, so the field shows the values current
                // at that moment.
                String hardwareId = e.a();
                String extraHardwareInfo = e.c();


                // Combines the two values. When both are present they are joined with &&, so A and
                // B give A&&B. When only the second is present it is used alone, and when neither
                // is present a fixed error text is shown.
                if (hardwareId != null) {
                    dialog.hardwareIdField.setText(hardwareId);
                    if (extraHardwareInfo != null) {
                        dialog.hardwareIdField.setText(dialog.hardwareIdField.getText() + "&&" + extraHardwareInfo);
                    }
                } else if (hardwareId == null && extraHardwareInfo != null) {
                    dialog.hardwareIdField.setText(extraHardwareInfo);
                } else {
                    // There is no hardware information.
                    dialog.hardwareIdField.setText("HARDWARE ID ERROR");
                }
            }
        });

        requestPanel.setBorder(BorderFactory.createTitledBorder("Trial License Request"));

        introLabel.setText("Following information will be sent to Online.License4J to generate your trial");

        subscriptionLabel.setText("license, and start your 1 month free subscription of Online.License4J.");

        offlineLabel.setText("If you do not have direct internet connection, please send the following");

        sendToLabel.setText("information to");

        nameLabel.setText("Name:");

        emailLabel.setText("E-Mail:");

        // Input rules for name and e-mail come from FilteredPlainDocument, built here with 0 and 4
        // respectively. setDocument replaces any text already in the field.
        nameField.setDocument(new FilteredPlainDocument(0));
        emailField.setDocument(new FilteredPlainDocument(4));

        hardwareIdLabel.setText("Hardware ID:");

        // Read-only: its text is set only by the componentShown handler above.
        hardwareIdField.setEditable(false);
        hardwareIdField.setMaximumSize(new Dimension(300, 2147483647));

        noAccountCheckBox.setText("Do not create Online.License4J account");
        noAccountCheckBox.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                // Ticking clears and disables both fields, so OK then skips validation and passes
                // empty strings to the worker. Unticking only re-enables the fields, which stay
                // empty.
                if (dialog.noAccountCheckBox.isSelected()) {
                    dialog.nameField.setText("");
                    dialog.emailField.setText("");
                    dialog.nameField.setEnabled(false);
                    dialog.emailField.setEnabled(false);
                }
                else {
                    dialog.nameField.setEnabled(true);
                    dialog.emailField.setEnabled(true);
                }
            }
        });

        supportEmailLabel.setForeground(new java.awt.Color(0, 0, 255));
        supportEmailLabel.setText("support@vendor.example");

        addressLabel.setText("address.");

        GroupLayout requestPanelLayout = new GroupLayout(requestPanel);
        requestPanel.setLayout(requestPanelLayout);
        // Horizontal layout: the text lines stack at the left. Below them the labels form one
        // column, and the check box and fields form a second column that stretches with the panel.
        requestPanelLayout.setHorizontalGroup(
                requestPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(requestPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(requestPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(requestPanelLayout.createSequentialGroup()
                                        .addGroup(requestPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(requestPanelLayout.createSequentialGroup()
                                                        .addComponent(sendToLabel)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(supportEmailLabel)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(addressLabel))
                                                .addComponent(subscriptionLabel)
                                                .addComponent(offlineLabel))
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addGroup(requestPanelLayout.createSequentialGroup()
                                        .addGroup(requestPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(introLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGroup(requestPanelLayout.createSequentialGroup()
                                                        .addGroup(requestPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                .addComponent(nameLabel)
                                                                .addComponent(emailLabel)
                                                                .addComponent(hardwareIdLabel))
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(requestPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                .addGroup(requestPanelLayout.createSequentialGroup()
                                                                        .addComponent(noAccountCheckBox)
                                                                        .addGap(0, 0, Short.MAX_VALUE))
                                                                .addComponent(emailField)
                                                                .addComponent(hardwareIdField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(nameField))))
                                        .addContainerGap())))
        );
        // Vertical order: intro, subscription, the offline line and the address line, then a
        // 25-pixel gap, the check box and the three label/field rows. Each row is
        // baseline-aligned, and the final container gap absorbs spare height.
        requestPanelLayout.setVerticalGroup(requestPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(requestPanelLayout.createSequentialGroup()
                        .addGap(16, 16, 16)
                        .addComponent(introLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(subscriptionLabel)
                        .addGap(18, 18, 18)
                        .addComponent(offlineLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(requestPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(sendToLabel)
                                .addComponent(supportEmailLabel)
                                .addComponent(addressLabel))
                        .addGap(25, 25, 25)
                        .addComponent(noAccountCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(requestPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(nameLabel)
                                .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(requestPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(emailLabel)
                                .addComponent(emailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(requestPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(hardwareIdLabel)
                                .addComponent(hardwareIdField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Clearing here makes showDialog return null even if a worker has already set a
                // URL.
                dialog.requestUrl   = null;

                dialog.dispose();
            }
        });

        okButton.setText("OK");
        okButton.setPreferredSize(new Dimension(75, 23));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                String name = dialog.nameField.getText();
                String email = dialog.emailField.getText();

                // Validation applies only when an account is to be created. The name must be
                // non-empty and the e-mail must contain @, so "Ann" with "ann.example" is rejected
                // and the dialog stays open for correction.
                if (!dialog.noAccountCheckBox.isSelected() && (name == null || name.isEmpty() || email == null || email.isEmpty() || !email.contains("@"))) {
                    JOptionPane.showMessageDialog(null, "Name or e-mail address fields are required.", "Incomplete Request", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // execute returns at once and the request runs on a SwingWorker background thread.
                // The worker's done() later hides waitDialog and, on success, sets requestUrl.
                new TrialRequestWorker(dialog, name, email).execute();

                dialog.waitDialog.setMessage("Trial license request is sent.");
                dialog.waitDialog.setVisible(true);

                // Disposing ends the modal setVisible call in showDialog, which then returns
                // requestUrl as it stands at that moment.
                dialog.dispose();
            }
        });
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Content pane: OK and Cancel sit under the request panel, pushed to the right edge by a
        // flexible gap.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        .addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(cancelButton))
                                .addComponent(requestPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );

        // Gives OK and Cancel the same width, the larger of their two preferred widths.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(requestPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cancelButton))
                        .addContainerGap())
        );

        // Packing before setLocationRelativeTo lets the centring use the final size.
        pack();

        // All three text fields share the main frame's static mouse listener.
        nameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        emailField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        hardwareIdField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
        // Created with no owner; it must be assigned here because the field is final.
        waitDialog    = new ProgressDialog(null);

        // Enter activates OK through the root pane's default button.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Shows the dialog modally.
     *
     * @return String request url, or null if none was set
     */
    public String showDialog() {
        // Blocks because the dialog is modal, so requestUrl is read only after dispose ends the
        // modal loop.
        setVisible(true);
        return requestUrl;
    }

	/**
	 * @see JDialog#createRootPane()
	 */
    @Override
	protected JRootPane createRootPane() 
    {
        // JDialog's constructor asks for the root pane during super(...), so this method runs
        // before any field of this class is set. The listener refers to the dialog only when
        // Escape is pressed, and then disposes it without clearing requestUrl.
        ActionListener actionListener = new ActionListener() 
        {
            public void actionPerformed(ActionEvent actionEvent) 
            {
            	TrialLicenseRequestDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
