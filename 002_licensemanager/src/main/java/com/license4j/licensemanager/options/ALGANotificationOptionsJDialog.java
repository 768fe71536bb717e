/*
 * Runs a modal Swing dialog for editing SMTP server details and choosing which license events send
 * email notifications. Every setting lives in an ALGASSettingsBean supplied by the caller. The
 * constructor builds three titled panels and ties each input to a bean property with READ_WRITE
 * Beans Binding auto-bindings, all collected in one BindingGroup. A single bind() call then
 * activates them all before the dialog is packed. Callers use showDialog(), which blocks until the
 * dialog is disposed and returns 1 after a validated OK, 0 after Cancel, and otherwise whatever
 * result already held. The two day-count fields have no checkbox binding of their own, so a
 * componentShown handler and two item listeners keep each checkbox, its field's editability and
 * the bean's day value in step.
 */
package com.license4j.licensemanager.options;

import com.license4j.licensemanager.NumberFormatters;
import com.license4j.licensemanager.CustomPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ALGASSettingsBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.BindingGroup;

/**
 * Extends JDialog directly and overrides createRootPane, so the Escape key binding exists on the
 * root pane before any of the constructor body runs.
 */
public class ALGANotificationOptionsJDialog extends JDialog {

    /**
     * Each formatter pairs a DecimalFormat pattern with a minimum and a maximum and refuses
     * invalid edits. portFormatter backs portField, and daysFormatter is the source of the two day
     * fields' formatters.
     */
    private NumberFormatter portFormatter, daysFormatter, hourFormatter, minuteFormatter;
    /**
     * Outcome code read by showDialog. Cancel sets it to 0 and a validated OK sets it to 1. Escape
     * and the window close button dispose the dialog without touching it, so a fresh dialog then
     * reports the int default of 0.
     */
    private int result;
    /**
     * Settings bean supplied by the caller and never replaced. Every binding reaches it through
     * getGUIBean by the EL path starting at GUIBean, and the two day-checkbox listeners write to
     * it directly.
     */
    private ALGASSettingsBean guiBean;
    private JCheckBox authCheckBox;
    private JButton cancelButton;
    /**
     * Bound on value to notifyExpiringLicenseBeforeDays. When the dialog is shown, a count of 0
     * leaves its checkbox unticked and the field locked.
     */
    private JFormattedTextField expiringDaysField;
    private JFormattedTextField maintenanceDaysField;
    private JTextField fromField;
    private JCheckBox failedOnlineValidationCheckBox;
    private JCheckBox maintenanceDaysCheckBox;
    private JCheckBox successfulManualActivationCheckBox;
    private JCheckBox maintenanceExpiredCheckBox;
    private JCheckBox failedManualActivationCheckBox;
    private JCheckBox successfulManualReactivationCheckBox;
    private JCheckBox successfulOnlineValidationCheckBox;
    private JCheckBox failedModificationCheckBox;
    private JCheckBox successfulModificationCheckBox;
    private JCheckBox failedDeactivationCheckBox;
    private JCheckBox successfulDeactivationCheckBox;
    private JCheckBox tlsCheckBox;
    private JCheckBox failedAvailabilityCheckBox;
    private JCheckBox failedManualDeactivationCheckBox;
    private JCheckBox successfulManualDeactivationCheckBox;
    private JCheckBox successfulActivationCheckBox;
    private JCheckBox failedActivationCheckBox;
    private JCheckBox successfulReactivationCheckBox;
    private JCheckBox successfulGenerationCheckBox;
    private JCheckBox failedGenerationCheckBox;
    /**
     * Has no binding. Its ticked state is derived from the expiring day count by componentShown,
     * and its listener controls whether the day field can be edited.
     */
    private JCheckBox expiringDaysCheckBox;
    private JCheckBox expiredCheckBox;
    private JLabel fromLabel;
    private JLabel usernameLabel;
    private JLabel passwordLabel;
    private JLabel toLabel;
    private JLabel hostLabel;
    private JLabel portLabel;
    private JPanel smtpPanel;
    private JPanel licenseNotificationsPanel;
    private JPanel expireNotificationsPanel;
    private JPasswordField passwordField;
    /**
     * Bound on value rather than text, so the bean sees a number only once the formatter commits
     * an edit.
     */
    private JFormattedTextField portField;

    private JButton okButton;
    private JTextField hostField;
    private JTextField toField;
    private JTextField usernameField;

    /**
     * Collects every auto-binding made in the constructor. None of them is active until bind()
     * runs near the end of the constructor, and that call first copies the bean's values into the
     * widgets.
     */
    private BindingGroup bindingGroup;
    private static Logger logger = Logger.getRootLogger();



    /**
     * Builds the dialog. It is always modal and centered on screen; the parent and modal arguments are not used.
     **/
    public ALGANotificationOptionsJDialog(Frame parent, boolean modal, ALGASSettingsBean GUIBean) {
        // The explicit Frame cast selects the JDialog(Frame, boolean) overload, because a bare
        // null would match several constructors. A null Frame owner gives the dialog Swing's
        // hidden shared owner frame.
        super((Frame) null, true);
        // Stored before any binding is created. Each binding's EL source is this dialog, and the
        // path resolves through getGUIBean.
        guiBean = GUIBean;

        // Port values are limited to 1 through 65535. With setAllowsInvalid(false), an edit that
        // would leave the text unparseable or out of range is rejected as it is typed, so typing
        // 70000 stops at 7000. Because the minimum is an Integer and no value class has been set,
        // the formatter produces Integer values.
        portFormatter = new NumberFormatter(new DecimalFormat("#####"));
        portFormatter.setMinimum(1);
        portFormatter.setMaximum(65535);
        portFormatter.setAllowsInvalid(false);

        // Each day field gets its own instance with these settings, limiting it to 0 to 999. The pattern has no
        // grouping separator, which the componentShown handler relies on when it parses the text.
        daysFormatter = new NumberFormatter(new DecimalFormat("###"));
        daysFormatter.setMinimum(0);
        daysFormatter.setMaximum(999);
        daysFormatter.setAllowsInvalid(false);

        hourFormatter = new NumberFormatter(new DecimalFormat("##"));
        hourFormatter.setMinimum(0);
        hourFormatter.setMaximum(23);
        hourFormatter.setAllowsInvalid(false);

        minuteFormatter = new NumberFormatter(new DecimalFormat("##"));
        minuteFormatter.setMinimum(0);
        minuteFormatter.setMaximum(59);
        minuteFormatter.setAllowsInvalid(false);

        // Inside the anonymous listeners below, this names the listener, so this alias gives the
        // OK handler the dialog to use as the parent of its error message.
        final ALGANotificationOptionsJDialog dialog = this;
        bindingGroup = new BindingGroup();
        cancelButton = new JButton();
        okButton = new JButton();
        smtpPanel = new JPanel();
        hostLabel = new JLabel();
        hostField = new JTextField();
        portLabel = new JLabel();
        authCheckBox = new JCheckBox();
        tlsCheckBox = new JCheckBox();
        usernameField = new JTextField();
        usernameLabel = new JLabel();
        passwordField = new JPasswordField();
        passwordLabel = new JLabel();
        // The field is created with its formatter, so the range rule applies from the very first
        // edit, including the value placed there by bind().
        portField = new JFormattedTextField(portFormatter);
        fromLabel = new JLabel();
        toLabel = new JLabel();
        fromField = new JTextField();
        toField = new JTextField();
        licenseNotificationsPanel = new JPanel();
        successfulActivationCheckBox = new JCheckBox();
        failedActivationCheckBox = new JCheckBox();
        successfulReactivationCheckBox = new JCheckBox();
        successfulGenerationCheckBox = new JCheckBox();
        failedGenerationCheckBox = new JCheckBox();
        failedManualActivationCheckBox = new JCheckBox();
        successfulManualReactivationCheckBox = new JCheckBox();
        successfulManualActivationCheckBox = new JCheckBox();
        failedOnlineValidationCheckBox = new JCheckBox();
        successfulOnlineValidationCheckBox = new JCheckBox();
        failedModificationCheckBox = new JCheckBox();
        successfulModificationCheckBox = new JCheckBox();
        failedDeactivationCheckBox = new JCheckBox();
        successfulDeactivationCheckBox = new JCheckBox();
        failedAvailabilityCheckBox = new JCheckBox();
        failedManualDeactivationCheckBox = new JCheckBox();
        successfulManualDeactivationCheckBox = new JCheckBox();
        expireNotificationsPanel = new JPanel();
        expiredCheckBox = new JCheckBox();
        maintenanceExpiredCheckBox = new JCheckBox();
        expiringDaysCheckBox = new JCheckBox();
        maintenanceDaysCheckBox = new JCheckBox();
        maintenanceDaysField = new JFormattedTextField(NumberFormatters.copyOf(daysFormatter));
        expiringDaysField = new JFormattedTextField(daysFormatter);
        //======== this ========
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Server Notification Settings");
        // componentShown runs each time the dialog becomes visible, after bind() has put the
        // bean's day counts into the fields. A count above 0 ticks the matching checkbox, and that
        // checkbox's item listener then makes the field editable. For example, a stored expiring
        // count of 30 is displayed as 30, parses to 30 and leaves the field editable. A count of 0
        // leaves both the checkbox and the field as the constructor set them: unticked and locked.
        this.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                int expiringDays = Integer.valueOf(expiringDaysField.getText());
                if (expiringDays > 0) {
                    // setSelected(true) fires an ItemEvent only when the box was unticked, so
                    // showing the dialog again never re-runs the listener for a box that is
                    // already ticked.
                    expiringDaysCheckBox.setSelected(true);
                }

                // The maintenance count follows the same rule but is handled independently, so
                // either checkbox can end up ticked without the other.
                int maintenanceDays = Integer.valueOf(maintenanceDaysField.getText());
                if (maintenanceDays > 0) {
                    maintenanceDaysCheckBox.setSelected(true);
                }
            }

        });
        //---- cancelButton ----
        cancelButton.setText("Cancel");
        // Cancel records 0 and closes. It does not restore the bean: the READ_WRITE bindings and
        // the day listeners have already written edits into it, and this handler leaves those
        // values as they are.
        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                result = 0;
                // Disposing ends the modal setVisible call inside showDialog, which then returns
                // the result just stored.
                dispose();
            }
        });

        //---- okButton ----
        okButton.setText("OK");
        // Only the preferred height of 23 matters in the end, because linkSize later gives both
        // buttons the same width.
        okButton.setPreferredSize(new Dimension(75, 23));

        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Credentials are checked only when authentication is ticked. With it unticked,
                // the item listener has already cleared both fields, so there is nothing to check.
                if (authCheckBox.isSelected()) {
                    // getPassword returns a char array, which is turned into a String here just
                    // for the length test. The username is trimmed but the password is not, so a
                    // username of three spaces fails while a password of one space passes.
                    String password = String.valueOf(passwordField.getPassword());
                    if ((usernameField.getText().trim().length() == 0) || (password.length() == 0)) {
                        // Returning before result is assigned keeps the dialog open and result
                        // unchanged, so the user can correct the fields and press OK again.
                        JOptionPane.showMessageDialog(dialog, "Username and/or password field is empty.", "Username/Password Error",
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                }

                // This is the only path that sets 1. The edited values are already in the bean
                // through the bindings, so nothing is copied here.
                result = 1;
                dispose();
            }
        });

        //======== smtpPanel ========
        {
            smtpPanel.setBorder(BorderFactory.createTitledBorder("SMTP Server Information"));

            //---- hostLabel ----
            hostLabel.setText("SMTP Host:");
            // The custom document is installed before bind(), so the host text taken from the bean
            // is loaded into this document rather than into the field's default one.
            hostField.setDocument(new CustomPlainDocument(0));
            // Binds the field's text to smtpHost in both directions. The EL source is this dialog,
            // so the path starts at the GUIBean property that getGUIBean exposes.
            org.jdesktop.beansbinding.Binding hostFieldBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpHost}"), hostField, org.jdesktop.beansbinding.BeanProperty.create("text"));
            bindingGroup.addBinding(hostFieldBinding);

            //---- portLabel ----
            portLabel.setText("Port:");

            //---- authCheckBox ----
            authCheckBox.setText("Require Authentication");

            // The binding exists before bind() runs, so a stored true ticks the box during bind.
            // That fires the item listener below, which unlocks the username and password fields.
            // A stored false fires no event and leaves them locked, as set further down.
            org.jdesktop.beansbinding.Binding authCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpAuth}"), authCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(authCheckBoxBinding);

            // Unticking clears both credentials as well as locking them. Because both fields are
            // bound READ_WRITE, the empty strings are written back to the bean, so the stored
            // username and password are lost once authentication is switched off.
            authCheckBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (authCheckBox.isSelected()) {
                        usernameField.setEditable(true);
                        passwordField.setEditable(true);
                    } else {
                        usernameField.setEditable(false);
                        passwordField.setEditable(false);
                        usernameField.setText("");
                        passwordField.setText("");
                    }
                }
            });

            //---- tlsCheckBox ----
            tlsCheckBox.setText("Use TLS");
            tlsCheckBox.setHorizontalAlignment(SwingConstants.LEFT);

            // TLS is a plain bound checkbox with no listener, so it does not affect whether the
            // credential fields can be edited.
            org.jdesktop.beansbinding.Binding useTlsCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpTLS}"), tlsCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(useTlsCheckBoxBinding);

            //---- usernameField ----
            usernameField.setEditable(false);
            usernameField.setDocument(new CustomPlainDocument(0));

            // The username field starts locked. Only the authentication item listener unlocks it,
            // either during bind() when authentication is stored as on, or when the user ticks the
            // box.
            org.jdesktop.beansbinding.Binding usernameFieldBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpUsername}"), usernameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
            bindingGroup.addBinding(usernameFieldBinding);

            //---- usernameLabel ----
            usernameLabel.setText("Username:");

            //---- passwordField ----
            passwordField.setEditable(false);
            passwordField.setDocument(new CustomPlainDocument(10));

            // The password field is bound through its text property, so the password is held in
            // the bean as a String and placed back in the field on bind.
            org.jdesktop.beansbinding.Binding passwordFieldBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpPassword}"), passwordField, org.jdesktop.beansbinding.BeanProperty.create("text"));
            bindingGroup.addBinding(passwordFieldBinding);

            //---- passwordLabel ----
            passwordLabel.setText("Password:");

            // The port is bound on value, not text. A number from the bean is formatted for
            // display, and only a committed edit reaches the bean.
            org.jdesktop.beansbinding.Binding portFieldBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpPort}"), portField, org.jdesktop.beansbinding.BeanProperty.create("value"));
            bindingGroup.addBinding(portFieldBinding);

            //---- fromLabel ----
            fromLabel.setText("From Address:");

            //---- toLabel ----
            toLabel.setText("To Address:");

            //---- fromField ----
            fromField.setDocument(new CustomPlainDocument(4));
            // Like the host, the From and To fields get their documents before their text bindings
            // become active in bind().
            org.jdesktop.beansbinding.Binding fromFieldBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpFrom}"), fromField, org.jdesktop.beansbinding.BeanProperty.create("text"));
            bindingGroup.addBinding(fromFieldBinding);

            //---- toField ----
            toField.setDocument(new CustomPlainDocument(5));
            org.jdesktop.beansbinding.Binding toFieldBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpTo}"), toField, org.jdesktop.beansbinding.BeanProperty.create("text"));
            bindingGroup.addBinding(toFieldBinding);

            // GroupLayout needs every component placed in both the horizontal and the vertical
            // group. A component left out of either makes layout fail with an
            // IllegalStateException, so any new control here must be added to both.
            GroupLayout smtpPanelLayout = new GroupLayout(smtpPanel);
            smtpPanel.setLayout(smtpPanelLayout);
            // Horizontally, the host, from and to labels form one column beside their fields. The
            // TLS and authentication boxes sit 86 pixels in, and the username and password rows a
            // further 21 pixels. The port label and a 50-pixel port field close the row on the
            // right.
            smtpPanelLayout.setHorizontalGroup(
                    smtpPanelLayout
                            .createParallelGroup()
                            .addGroup(
                                    smtpPanelLayout
                                            .createSequentialGroup()
                                            .addGroup(
                                                    smtpPanelLayout
                                                            .createParallelGroup()
                                                            .addGroup(
                                                                    smtpPanelLayout
                                                                            .createSequentialGroup()
                                                                            .addContainerGap()
                                                                            .addGroup(smtpPanelLayout.createParallelGroup().addComponent(hostLabel).addComponent(fromLabel).addComponent(toLabel))
                                                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                            .addGroup(smtpPanelLayout
                                                                                    .createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                                    .addComponent(fromField, GroupLayout.Alignment.LEADING)
                                                                                    .addComponent(hostField, GroupLayout.Alignment.LEADING)
                                                                                    .addComponent(toField)))
                                                            .addGroup(
                                                                    smtpPanelLayout
                                                                            .createSequentialGroup()
                                                                            .addGap(86, 86, 86)
                                                                            .addGroup(smtpPanelLayout
                                                                                    .createParallelGroup()
                                                                                    .addGroup(
                                                                                            smtpPanelLayout
                                                                                                    .createSequentialGroup()
                                                                                                    .addGap(21, 21, 21)
                                                                                                    .addGroup(smtpPanelLayout.createParallelGroup()
                                                                                                            .addComponent(passwordLabel)
                                                                                                            .addComponent(usernameLabel))
                                                                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                                    .addGroup(smtpPanelLayout.createParallelGroup().addComponent(passwordField).addComponent(usernameField)))
                                                                                    .addGroup(
                                                                                            smtpPanelLayout
                                                                                                    .createSequentialGroup()
                                                                                                    .addGroup(smtpPanelLayout.createParallelGroup()
                                                                                                            .addComponent(tlsCheckBox)
                                                                                                            .addComponent(authCheckBox, GroupLayout.PREFERRED_SIZE, 135,
                                                                                                                    GroupLayout.PREFERRED_SIZE))
                                                                                                    .addGap(0, 0, Short.MAX_VALUE)))))
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                            .addComponent(portLabel)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(portField, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                            .addContainerGap()));
            // Vertically, host and port share the first baseline row. From, To, an 18-pixel gap,
            // TLS, authentication, username and password then follow in that order.
            smtpPanelLayout.setVerticalGroup(smtpPanelLayout
                    .createParallelGroup()
                    .addGroup(smtpPanelLayout
                            .createSequentialGroup()
                            .addContainerGap()
                            .addGroup(smtpPanelLayout
                                    .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(hostLabel)
                                    .addComponent(hostField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(portLabel)
                                    .addComponent(portField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                            GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(smtpPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(fromLabel)
                                    .addComponent(fromField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(smtpPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(toLabel).addComponent(toField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18)
                            .addComponent(tlsCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(authCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(smtpPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(usernameLabel).addComponent(usernameField, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(smtpPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(passwordLabel).addComponent(passwordField, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        }

        //======== licenseNotificationsPanel ========
        {
            licenseNotificationsPanel.setBorder(BorderFactory.createTitledBorder("License Notifications"));

            //---- successfulActivationCheckBox ----
            successfulActivationCheckBox.setText("Successful Auto Activations");
            // Each license notification checkbox links its selected state READ_WRITE to one bean
            // property and has no listener, so ticking one changes only that property.
            org.jdesktop.beansbinding.Binding successfulActivationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifySuccessfulActivation}"), successfulActivationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(successfulActivationCheckBoxBinding);

            //---- failedActivationCheckBox ----
            failedActivationCheckBox.setText("Failed Auto Activations");
            org.jdesktop.beansbinding.Binding failedActivationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyFailedActivation}"), failedActivationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(failedActivationCheckBoxBinding);

            //---- successfulReactivationCheckBox ----
            successfulReactivationCheckBox.setText("Successful Auto Reactivations");
            org.jdesktop.beansbinding.Binding successfulReactivationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifySuccessfulReactivation}"), successfulReactivationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(successfulReactivationCheckBoxBinding);

            //---- successfulGenerationCheckBox ----
            successfulGenerationCheckBox.setText("Successful Generation");
            org.jdesktop.beansbinding.Binding successfulGenerationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifySuccessfulGeneration}"), successfulGenerationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(successfulGenerationCheckBoxBinding);

            //---- failedGenerationCheckBox ----
            failedGenerationCheckBox.setText("Failed Generation");
            org.jdesktop.beansbinding.Binding failedGenerationCheckboxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyFailedGeneration}"), failedGenerationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(failedGenerationCheckboxBinding);

            //---- failedManualActivationCheckBox ----
            failedManualActivationCheckBox.setText("Failed Manual Activations");
            org.jdesktop.beansbinding.Binding failedManualActivationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyFailedManualActivation}"), failedManualActivationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(failedManualActivationCheckBoxBinding);

            //---- successfulManualReactivationCheckBox ----
            successfulManualReactivationCheckBox.setText("Successful Manual Reactivations");
            org.jdesktop.beansbinding.Binding successfulManualReactivationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifySuccessfulManualReactivation}"), successfulManualReactivationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(successfulManualReactivationCheckBoxBinding);

            //---- successfulManualActivationCheckBox ----
            successfulManualActivationCheckBox.setText("Successful Manual Activations");

            org.jdesktop.beansbinding.Binding successfulManualActivationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifySuccessfulManualActivation}"), successfulManualActivationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(successfulManualActivationCheckBoxBinding);

            //---- failedOnlineValidationCheckBox ----
            failedOnlineValidationCheckBox.setText("Failed Online Key Validation");
            org.jdesktop.beansbinding.Binding failedOnlineValidationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyFailedOnlineKeyValidation}"), failedOnlineValidationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(failedOnlineValidationCheckBoxBinding);

            //---- successfulOnlineValidationCheckBox ----
            successfulOnlineValidationCheckBox.setText("Successful Online Key Validation");
            org.jdesktop.beansbinding.Binding successfulOnlineValidationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifySuccessfulOnlineKeyValidation}"), successfulOnlineValidationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(successfulOnlineValidationCheckBoxBinding);

            //---- failedModificationCheckBox ----
            failedModificationCheckBox.setText("Failed License Modification");
            org.jdesktop.beansbinding.Binding failedModificationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyFailedModification}"), failedModificationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(failedModificationCheckBoxBinding);

            //---- successfulModificationCheckBox ----
            successfulModificationCheckBox.setText("Successful License Modification");
            org.jdesktop.beansbinding.Binding successfulModificationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifySuccessfulModification}"), successfulModificationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(successfulModificationCheckBoxBinding);

            //---- failedDeactivationCheckBox ----
            failedDeactivationCheckBox.setText("Failed Auto Deactivation");
            org.jdesktop.beansbinding.Binding failedDeactivationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyFailedDeactivation}"), failedDeactivationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(failedDeactivationCheckBoxBinding);

            //---- successfulDeactivationCheckBox ----
            successfulDeactivationCheckBox.setText("Successful Auto Deactivation");
            org.jdesktop.beansbinding.Binding successfulDeactivationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifySuccessfulDeactivation}"), successfulDeactivationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(successfulDeactivationCheckBoxBinding);

            //---- failedAvailabilityCheckBox ----
            failedAvailabilityCheckBox.setText("Failed  License Availability Check");
            org.jdesktop.beansbinding.Binding failedAvailabilityCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyFailedAvailabilityCheck}"), failedAvailabilityCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(failedAvailabilityCheckBoxBinding);

            //---- failedManualDeactivationCheckBox ----
            failedManualDeactivationCheckBox.setText("Failed Manual Deactivation");
            org.jdesktop.beansbinding.Binding failedManualDeactivationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyFailedManualDeactivation}"), failedManualDeactivationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(failedManualDeactivationCheckBoxBinding);

            //---- successfulManualDeactivationCheckBox ----
            successfulManualDeactivationCheckBox.setText("Successful Manual Deactivation");
            // This is the last of the seventeen license notification bindings. A new event needs a
            // checkbox field, a binding added to bindingGroup before bind(), and a place in both
            // layout groups below.
            org.jdesktop.beansbinding.Binding successfulManualDeactivationCheckBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifySuccessfulManualDeactivation}"), successfulManualDeactivationCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(successfulManualDeactivationCheckBoxBinding);

            GroupLayout licenseNotificationsPanelLayout = new GroupLayout(licenseNotificationsPanel);
            licenseNotificationsPanel.setLayout(licenseNotificationsPanelLayout);
            // Horizontally there are two columns 75 pixels apart, with the availability checkbox
            // spanning beneath both. The left column holds six failed boxes plus successful auto
            // activation and auto reactivation. The right column holds seven successful boxes plus
            // failed manual activation.
            licenseNotificationsPanelLayout.setHorizontalGroup(
                    licenseNotificationsPanelLayout.createParallelGroup()
                            .addGroup(licenseNotificationsPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(licenseNotificationsPanelLayout.createParallelGroup()
                                            .addComponent(failedAvailabilityCheckBox)
                                            .addGroup(licenseNotificationsPanelLayout.createSequentialGroup()
                                                    .addGroup(licenseNotificationsPanelLayout.createParallelGroup()
                                                            .addComponent(failedActivationCheckBox)
                                                            .addComponent(successfulActivationCheckBox)
                                                            .addComponent(successfulReactivationCheckBox)
                                                            .addComponent(failedOnlineValidationCheckBox)
                                                            .addComponent(failedModificationCheckBox)
                                                            .addComponent(failedDeactivationCheckBox)
                                                            .addComponent(failedManualDeactivationCheckBox)
                                                            .addComponent(failedGenerationCheckBox))
                                                    .addGap(75, 75, 75)
                                                    .addGroup(licenseNotificationsPanelLayout.createParallelGroup()
                                                            .addComponent(successfulGenerationCheckBox)
                                                            .addComponent(successfulManualDeactivationCheckBox)
                                                            .addComponent(successfulDeactivationCheckBox)
                                                            .addComponent(successfulModificationCheckBox)
                                                            .addComponent(successfulOnlineValidationCheckBox)
                                                            .addComponent(successfulManualReactivationCheckBox)
                                                            .addComponent(failedManualActivationCheckBox)
                                                            .addComponent(successfulManualActivationCheckBox)))))
            );
            // Vertically, the boxes are paired row by row across the two columns. A box's column
            // is fixed by the horizontal group and its row by this one, so moving a box means
            // editing both. For example, the first row pairs failed auto activation on the left
            // with failed manual activation on the right.
            licenseNotificationsPanelLayout.setVerticalGroup(
                    licenseNotificationsPanelLayout.createParallelGroup()
                            .addGroup(licenseNotificationsPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(licenseNotificationsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(failedActivationCheckBox)
                                            .addComponent(failedManualActivationCheckBox))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(licenseNotificationsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(successfulActivationCheckBox)
                                            .addComponent(successfulManualActivationCheckBox))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(licenseNotificationsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(successfulManualReactivationCheckBox)
                                            .addComponent(successfulReactivationCheckBox))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(licenseNotificationsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(failedOnlineValidationCheckBox)
                                            .addComponent(successfulOnlineValidationCheckBox))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(licenseNotificationsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(failedModificationCheckBox)
                                            .addComponent(successfulModificationCheckBox))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(licenseNotificationsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(failedDeactivationCheckBox)
                                            .addComponent(successfulDeactivationCheckBox))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(licenseNotificationsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(failedManualDeactivationCheckBox)
                                            .addComponent(successfulManualDeactivationCheckBox))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(licenseNotificationsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(successfulGenerationCheckBox)
                                            .addComponent(failedGenerationCheckBox))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(failedAvailabilityCheckBox)
                                    .addContainerGap())
            );
        }

        //======== expireNotificationsPanel ========
        {
            expireNotificationsPanel.setBorder(BorderFactory.createTitledBorder("License Expire Notifications"));

            //---- expiredCheckBox ----
            expiredCheckBox.setText("After Expired");
            // After Expired and After Maintenance Expired are ordinary bound checkboxes. The two
            // day checkboxes below are different: they have no binding and take their state from
            // the day fields.
            org.jdesktop.beansbinding.Binding expiredCheckboxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyExpiredLicense}"), expiredCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(expiredCheckboxBinding);

            //---- maintenanceExpiredCheckBox ----
            maintenanceExpiredCheckBox.setText("After Maintenance Expired");
            org.jdesktop.beansbinding.Binding maintenanceExpiredChechBoxBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyMaintenanceExpiredLicense}"), maintenanceExpiredCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
            bindingGroup.addBinding(maintenanceExpiredChechBoxBinding);

            //---- expiringDaysCheckBox ----
            expiringDaysCheckBox.setText("Days to License Expire:");

            // Ticking unlocks the day field. Unticking locks it, shows 0 and writes 0 to the bean
            // directly. The direct write is needed because setText changes only the text of a
            // JFormattedTextField, not the value the binding watches, so the bean would otherwise
            // keep its old count. Ticking leaves the count alone: the user types, say, 14, and
            // that reaches the bean once the edit is committed.
            expiringDaysCheckBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (expiringDaysCheckBox.isSelected()) {
                        expiringDaysField.setEditable(true);
                    } else {
                        expiringDaysField.setEditable(false);
                        expiringDaysField.setText("0");
                        getGUIBean().setNotifyExpiringLicenseBeforeDays(0);
                    }
                }
            });

            //---- maintenanceDaysCheckBox ----
            maintenanceDaysCheckBox.setText("Days to Maintenance Expire:");
            // Mirrors the expiring-days listener for the maintenance count. While the box is
            // unticked, the bean's maintenance count is held at 0, which componentShown reads as
            // off the next time the dialog is shown.
            maintenanceDaysCheckBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (maintenanceDaysCheckBox.isSelected()) {
                        maintenanceDaysField.setEditable(true);
                    } else {
                        maintenanceDaysField.setEditable(false);
                        maintenanceDaysField.setText("0");
                        getGUIBean().setNotifyMaintenanceExpiringLicenseBeforeDays(0);
                    }
                }
            });

            //---- maintenanceDaysField ----
            maintenanceDaysField.setEditable(false);

            // Bound on value, so the number from the bean is shown on bind and a committed edit
            // flows back. The field starts locked, and only the checkbox listener unlocks it.
            org.jdesktop.beansbinding.Binding maintenanceDaysFieldBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyMaintenanceExpiringLicenseBeforeDays}"), maintenanceDaysField, org.jdesktop.beansbinding.BeanProperty.create("value"));
            bindingGroup.addBinding(maintenanceDaysFieldBinding);

            //---- expiringDaysField ----
            expiringDaysField.setEditable(false);

            org.jdesktop.beansbinding.Binding expiringDaysFieldBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
                    org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyExpiringLicenseBeforeDays}"), expiringDaysField, org.jdesktop.beansbinding.BeanProperty.create("value"));
            bindingGroup.addBinding(expiringDaysFieldBinding);

            GroupLayout expireNotificationsPanelLayout = new GroupLayout(expireNotificationsPanel);
            expireNotificationsPanel.setLayout(expireNotificationsPanelLayout);
            // Both day fields share a trailing-aligned 47-pixel column placed after the
            // maintenance checkbox and a 2-pixel gap. The expiring field therefore lines up with
            // the maintenance field even though its own checkbox sits in a separate parallel
            // branch. The two expired checkboxes fill a second column 31 pixels to the right.
            expireNotificationsPanelLayout.setHorizontalGroup(
                    expireNotificationsPanelLayout.createParallelGroup()
                            .addGroup(expireNotificationsPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(expireNotificationsPanelLayout.createParallelGroup()
                                            .addComponent(expiringDaysCheckBox)
                                            .addGroup(expireNotificationsPanelLayout.createSequentialGroup()
                                                    .addComponent(maintenanceDaysCheckBox)
                                                    .addGap(2, 2, 2)
                                                    .addGroup(expireNotificationsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                            .addComponent(expiringDaysField, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(maintenanceDaysField, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))))
                                    .addGap(31, 31, 31)
                                    .addGroup(expireNotificationsPanelLayout.createParallelGroup()
                                            .addComponent(maintenanceExpiredCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(expiredCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addContainerGap())
            );
            // Each row is baseline-aligned: the expiring checkbox, After Expired and the expiring
            // day field in the first row, and the maintenance trio in the second.
            expireNotificationsPanelLayout.setVerticalGroup(
                    expireNotificationsPanelLayout.createParallelGroup()
                            .addGroup(expireNotificationsPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(expireNotificationsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(expiringDaysCheckBox)
                                            .addComponent(expiredCheckBox)
                                            .addComponent(expiringDaysField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addGroup(expireNotificationsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(maintenanceExpiredCheckBox)
                                            .addComponent(maintenanceDaysCheckBox)
                                            .addComponent(maintenanceDaysField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addContainerGap())
            );
        }

        GroupLayout contentPaneLayout = new GroupLayout(getContentPane());
        getContentPane().setLayout(contentPaneLayout);
        // All three panels stretch to the dialog's width. The OK and Cancel pair is pushed to the
        // right by a leading gap that can grow without limit.
        contentPaneLayout.setHorizontalGroup(
                contentPaneLayout.createParallelGroup()
                        .addGroup(contentPaneLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPaneLayout.createParallelGroup()
                                        .addGroup(GroupLayout.Alignment.TRAILING, contentPaneLayout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(cancelButton))
                                        .addComponent(expireNotificationsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(licenseNotificationsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(smtpPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );

        // Linking gives both buttons the larger of their two preferred widths, so OK's preferred
        // width of 75 also sets Cancel's unless Cancel's text needs more room.
        contentPaneLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{cancelButton, okButton});

        // Only the expire panel may grow vertically. The SMTP and license panels stay at their
        // preferred height, so any extra height from resizing goes to the bottom panel.
        contentPaneLayout.setVerticalGroup(
                contentPaneLayout.createParallelGroup()
                        .addGroup(contentPaneLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(smtpPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(licenseNotificationsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(expireNotificationsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(cancelButton)
                                        .addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
        // Activates every binding at once. This copies bean values into the widgets and fires the
        // authentication item listener if authentication is stored as on. It must follow all
        // addBinding calls, because addBinding on its own does not bind anything.
        bindingGroup.bind();
        // Packing after bind() lets the preferred sizes reflect the text that the bindings just
        // loaded.
        pack();
        // The same shared listener from the main frame is attached to all eight text-entry fields
        // and to no checkbox or button.
        hostField.addMouseListener(LicenseManagerMainJFrame.e);
        fromField.addMouseListener(LicenseManagerMainJFrame.e);
        toField.addMouseListener(LicenseManagerMainJFrame.e);
        portField.addMouseListener(LicenseManagerMainJFrame.e);
        usernameField.addMouseListener(LicenseManagerMainJFrame.e);
        passwordField.addMouseListener(LicenseManagerMainJFrame.e);
        expiringDaysField.addMouseListener(LicenseManagerMainJFrame.e);
        maintenanceDaysField.addMouseListener(LicenseManagerMainJFrame.e);
        // Centres the dialog on the screen, since null is passed here and the owner given to super
        // is also null. It comes after pack so that the final size is used.
        setLocationRelativeTo(null);
        // Makes OK the root pane's default button, so Enter activates it through Swing's
        // default-button handling and runs the same credential check as a click.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Blocks because the dialog is modal: setVisible(true) returns only after a button handler,
     * the Escape action or the close button has disposed the dialog. The value returned is
     * whatever that closing path left in result.
     */
    public final int showDialog() {
        setVisible(true);

        return result;
    }

    /**
     * JDialog's own initialisation calls createRootPane, so this Escape key binding is in place
     * before the constructor body runs.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener escapeAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Escape only disposes the dialog and leaves result at its current value, so on a
                // fresh dialog showDialog reports 0, just as after Cancel.
                dispose();
            }
        };
        JRootPane clientPane = new JRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
        // focus.
        clientPane.registerKeyboardAction(escapeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        return clientPane;
    }

    /**
     * The EL paths name the property GUIBean because the JavaBeans rules keep a getter's
     * capitalisation when its name has two leading capitals. Renaming this method changes that
     * property name and breaks every binding.
     */
    public ALGASSettingsBean getGUIBean() {
        return guiBean;
    }


}
