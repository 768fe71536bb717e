/*
 * Edits, in a modal dialog, an SMTP settings bean passed in by the caller and a notification
 * settings bean loaded from the database by that bean's ID. Both are tied to the components by
 * READ_WRITE beansbinding bindings whose EL paths resolve through getGUIBean() and getGUIBean2().
 * Three tabs hold the SMTP fields, a grid of success/fail action checkboxes for admins and users,
 * and the expiry reminder options. Save validates and then starts SaveSettingsWorker to write both
 * beans; Test SMTP starts TestEmailWorker, which reads the fields directly. Both workers share
 * owner, progressDialog and logger, and showDialog() blocks until the dialog is disposed and
 * returns result.
 */
package com.license4j.licensemanager.emailtemplates;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ALGASNotificationSettingsBean;
import com.license4j.licensemanager.beans.ALGASSettingsBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

/**
 * Components are created and bound in initComponents(), which the constructor calls once. Both
 * beans must already be in place before that call, because bindingGroup.bind() at the end of
 * initComponents() reads them through the getters below.
 */
public final class NotificationOptionsDialog extends javax.swing.JDialog {

    /**
     * Root logger, static and package-private so that SaveSettingsWorker and TestEmailWorker log
     * through this same field.
     */
    static final Logger logger = Logger.getRootLogger();
    /**
     * Built in the constructor before initComponents(), which wraps portField around it. It limits
     * the value to 1..65535, and because invalid edits are disallowed it rejects a keystroke that
     * would leave the text outside that range. For example, typing 6 after 6553 would give 65536
     * and is refused, and a lone 0 is below the minimum.
     */
    private final NumberFormatter portFormatter;
    /**
     * The caller's SMTP settings bean, stored as given and bound as GUIBean. It is package-private
     * so SaveSettingsWorker can write it, and its getAlgasID() selects the notification settings
     * row loaded in the constructor.
     */
    ALGASSettingsBean settingsBean;
    /**
     * Loaded in the constructor by settingsBean.getAlgasID() and bound as GUIBean2. It stays null
     * if the query throws, because that exception is only logged.
     */
    ALGASNotificationSettingsBean notificationSettingsBean;
    /**
     * 0 by default and after Cancel, 1 once Save passes validation. Escape and the window close
     * button dispose without touching it, so they leave 0.
     */
    private int result;
    /**
     * Parent for this dialog, the templates dialog and the progress dialog; the workers also use
     * it as the parent of their message boxes.
     */
    final java.awt.Frame owner;
    /**
     * Not used by this dialog itself; it is only handed on to EmailTemplatesDialog by the
     * templates button.
     */
    private ClientOptionsBean clientOptions;
    /**
     * Created at the end of the constructor and shared with both workers, whose done() hides it on
     * the event thread.
     */
    final ProgressDialog progressDialog;

    /**
     * Because the dialog is modal, setVisible(true) returns only after dispose(), so the value
     * returned is the one set by whichever button closed it.
     */
    public final int showDialog() {
        setVisible(true);
        return result;
    }

    /**
     * Creates a root pane that closes the dialog on Escape.
     */
    @Override
    protected final JRootPane createRootPane() {
        // createRootPane() runs inside the JDialog super constructor, before any field of this
        // class is assigned, so this action does nothing but dispose(). result is left as it is,
        // which makes showDialog() return 0 after Escape.
        ActionListener escapeAction = new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent e) {
                dispose();
            }
        };
        JRootPane escapeRootPane = new JRootPane();

        // WHEN_IN_FOCUSED_WINDOW fires the action whichever component inside the dialog currently
        // holds the focus.
        escapeRootPane.registerKeyboardAction(escapeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        return escapeRootPane;
    }

    /**
     * Creates the dialog for the given settings.
     */
    public NotificationOptionsDialog(final java.awt.Frame owner, final ClientOptionsBean clientOptions,
            final ALGASSettingsBean settingsBean) {
        // Modal, so showDialog() blocks in setVisible(true) until the dialog is disposed.
        super(owner, true);
        this.owner = owner;
        this.clientOptions = clientOptions;
        this.settingsBean = settingsBean;

        // Must come before initComponents(), which passes this formatter to the
        // JFormattedTextField constructor; if it were built later, portField would get a null
        // formatter.
        portFormatter = new NumberFormatter(new DecimalFormat("#####"));
        portFormatter.setMinimum(1);
        portFormatter.setMaximum(65535);
        portFormatter.setAllowsInvalid(false);

        try {
            // Queried before initComponents() because the GUIBean2 bindings read this bean when
            // bindingGroup.bind() runs at the end of that method.
            notificationSettingsBean = LicenseManagerMainJFrame.databaseManager.getAlgasNotificationSettingsDao().queryForId(settingsBean.getAlgasID());
        } catch (Exception e) {
            // A failed query is logged with this tag and construction continues, with
            // notificationSettingsBean still null.
            logger.error("ALGANotificationOptionsJDialog101", e);
        }

        // Builds every component, registers the bindings and listeners, binds them all and packs
        // the dialog.
        initComponents();

        // Only these eight text fields get the shared textContextMenu mouse listener; fromNameField is
        // not among them.
        smtpHostField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        fromAddressField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        toAddressField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        portField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        usernameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        passwordField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        daysLicenseField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        daysMaintenanceField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

        // Called after initComponents() because pack() there fixes the size that is used to centre
        // the dialog on owner.
        this.setLocationRelativeTo(owner);
        // Enter in most fields triggers Save and its validation, just as clicking the button does.
        getRootPane().setDefaultButton(saveButton);

        // Built last; the button listeners only reach it when they are clicked, which is after
        // construction has finished.
        progressDialog = new ProgressDialog(owner);
    }

    /**
     * Called by every ${GUIBean.…} EL path, because the dialog itself is the source of each
     * binding. Renaming this getter breaks all the SMTP bindings.
     */
    public final ALGASSettingsBean getGUIBean() {
        return settingsBean;
    }

    /**
     * Called by every ${GUIBean2.…} EL path, which covers all the notification checkboxes and the
     * two days fields. Renaming it breaks those bindings.
     */
    public final ALGASNotificationSettingsBean getGUIBean2() {
        return notificationSettingsBean;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {

        // Collects every binding created below. None of them takes effect until
        // bindingGroup.bind() near the end of this method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        tabbedPane = new javax.swing.JTabbedPane();
        smtpPanel = new javax.swing.JPanel();
        smtpHostLabel = new javax.swing.JLabel();
        smtpHostField = new javax.swing.JTextField();
        portNumberLabel = new javax.swing.JLabel();
        authCheckBox = new javax.swing.JCheckBox();
        tlsCheckBox = new javax.swing.JCheckBox();
        usernameField = new javax.swing.JTextField();
        usernameLabel = new javax.swing.JLabel();
        passwordField = new javax.swing.JPasswordField();
        passwordLabel = new javax.swing.JLabel();
        portField = new javax.swing.JFormattedTextField(portFormatter);
        fromAddressLabel = new javax.swing.JLabel();
        fromAddressField = new javax.swing.JTextField();
        fromNameLabel = new javax.swing.JLabel();
        fromNameField = new javax.swing.JTextField();
        toAddressLabel = new javax.swing.JLabel();
        toAddressField = new javax.swing.JTextField();
        toAddressHintLabel = new javax.swing.JLabel();
        fromAddressHintLabel = new javax.swing.JLabel();
        fromNameHintLabel = new javax.swing.JLabel();
        notificationsPanel = new javax.swing.JPanel();
        serverCheckBoxPanel = new javax.swing.JPanel();
        serverSuccessfulAutoLicenseGeneration = new javax.swing.JCheckBox();
        serverFailedAutoLicenseGeneration = new javax.swing.JCheckBox();
        serverSuccessfulAutoModificationKeyGeneration = new javax.swing.JCheckBox();
        serverFailedAutoModificationKeyGeneration = new javax.swing.JCheckBox();
        serverSuccessfulAutoLicenseActivation = new javax.swing.JCheckBox();
        serverFailedAutoLicenseActivation = new javax.swing.JCheckBox();
        serverSuccessfulManualLicenseActivation = new javax.swing.JCheckBox();
        serverFailedManualLicenseActivation = new javax.swing.JCheckBox();
        serverSuccessfulAutoLicenseReActivation = new javax.swing.JCheckBox();
        serverFailedAutoLicenseReActivation = new javax.swing.JCheckBox();
        serverSuccessfulManualLicenseReActivation = new javax.swing.JCheckBox();
        serverFailedManualLicenseReActivation = new javax.swing.JCheckBox();
        serverSuccessfulAutoLicenseDeactivation = new javax.swing.JCheckBox();
        serverFailedAutoLicenseDeactivation = new javax.swing.JCheckBox();
        serverSuccessfulManualLicenseDeactivation = new javax.swing.JCheckBox();
        serverFailedManualLicenseDeactivation = new javax.swing.JCheckBox();
        serverSuccessfulAutoLicenseModification = new javax.swing.JCheckBox();
        serverFailedAutoLicenseModification = new javax.swing.JCheckBox();
        serverSuccessfulManualLicenseModification = new javax.swing.JCheckBox();
        serverFailedManualLicenseModification = new javax.swing.JCheckBox();
        serverSuccessfulOnlineKeyValidation = new javax.swing.JCheckBox();
        serverFailedOnlineKeyValidation = new javax.swing.JCheckBox();
        serverSuccessfulLicenseAvailabilityCheck = new javax.swing.JCheckBox();
        serverFailedLicenseAvailabilityCheck = new javax.swing.JCheckBox();
        userCheckBoxPanel = new javax.swing.JPanel();
        userSuccessfulAutoLicenseGeneration = new javax.swing.JCheckBox();
        userFailedAutoLicenseGeneration = new javax.swing.JCheckBox();
        userSuccessfulAutoModificationKeyGeneration = new javax.swing.JCheckBox();
        userFailedAutoModificationKeyGeneration = new javax.swing.JCheckBox();
        userSuccessfulAutoLicenseActivation = new javax.swing.JCheckBox();
        userFailedAutoLicenseActivation = new javax.swing.JCheckBox();
        userSuccessfulManualLicenseActivation = new javax.swing.JCheckBox();
        userFailedManualLicenseActivation = new javax.swing.JCheckBox();
        userSuccessfulAutoLicenseReActivation = new javax.swing.JCheckBox();
        userFailedAutoLicenseReActivation = new javax.swing.JCheckBox();
        userSuccessfulManualLicenseReActivation = new javax.swing.JCheckBox();
        userFailedManualLicenseReActivation = new javax.swing.JCheckBox();
        userSuccessfulAutoLicenseDeactivation = new javax.swing.JCheckBox();
        userFailedAutoLicenseDeactivation = new javax.swing.JCheckBox();
        userSuccessfulManualLicenseDeactivation = new javax.swing.JCheckBox();
        userFailedManualLicenseDeactivation = new javax.swing.JCheckBox();
        userSuccessfulAutoLicenseModification = new javax.swing.JCheckBox();
        userFailedAutoLicenseModification = new javax.swing.JCheckBox();
        userSuccessfulManualLicenseModification = new javax.swing.JCheckBox();
        userFailedManualLicenseModification = new javax.swing.JCheckBox();
        userSuccessfulOnlineKeyValidation = new javax.swing.JCheckBox();
        userFailedOnlineKeyValidation = new javax.swing.JCheckBox();
        userSuccessfulLicenseAvailabilityCheck = new javax.swing.JCheckBox();
        userFailedLicenseAvailabilityCheck = new javax.swing.JCheckBox();
        labelPanel = new javax.swing.JPanel();
        autoLicenseGenerationLabel = new javax.swing.JLabel();
        autoModificationKeyGenerationLabel = new javax.swing.JLabel();
        autoLicenseActivationLabel = new javax.swing.JLabel();
        manualLicenseActivationLabel = new javax.swing.JLabel();
        autoLicenseReActivationLabel = new javax.swing.JLabel();
        manualLicenseReActivationLabel = new javax.swing.JLabel();
        autoLicenseDeactivationLabel = new javax.swing.JLabel();
        manualLicenseDeactivationLabel = new javax.swing.JLabel();
        autoLicenseModificationLabel = new javax.swing.JLabel();
        manualLicenseModificationLabel = new javax.swing.JLabel();
        onlineKeyValidationLabel = new javax.swing.JLabel();
        licenseAvailabilityCheckLabel = new javax.swing.JLabel();
        serverAdminNotificationsLabel = new javax.swing.JLabel();
        serverSuccessLabel = new javax.swing.JLabel();
        serverFailLabel = new javax.swing.JLabel();
        userSuccessLabel = new javax.swing.JLabel();
        userFailLabel = new javax.swing.JLabel();
        userNotificationsLabel = new javax.swing.JLabel();
        expirePanel = new javax.swing.JPanel();
        serverAdminExpireHeaderLabel = new javax.swing.JLabel();
        userExpireHeaderLabel = new javax.swing.JLabel();
        daysToLicenseExpireLabel = new javax.swing.JLabel();
        daysToMaintenanceExpireLabel = new javax.swing.JLabel();
        userExpireBeforeLicenseValidityExpiration = new javax.swing.JCheckBox();
        expireBeforeLicenseValidityExpiration = new javax.swing.JCheckBox();
        expireBeforeLicenseMaintenanceExpiration = new javax.swing.JCheckBox();
        userExpireBeforeLicenseMaintenanceExpiration = new javax.swing.JCheckBox();
        afterLicenseExpiredLabel = new javax.swing.JLabel();
        afterMaintenanceExpiredLabel = new javax.swing.JLabel();
        expireAfterLicenseValidityExpiration = new javax.swing.JCheckBox();
        expireAfterLicenseMaintenanceExpiration = new javax.swing.JCheckBox();
        userExpireAfterLicenseValidityExpiration = new javax.swing.JCheckBox();
        userExpireAfterLicenseMaintenanceExpiration = new javax.swing.JCheckBox();
        daysLicenseField = new javax.swing.JTextField();
        daysMaintenanceField = new javax.swing.JTextField();
        commaSeparatedDaysHintLabel = new javax.swing.JLabel();
        exampleDaysHintLabel = new javax.swing.JLabel();
        separator = new javax.swing.JSeparator();
        oneNotificationNoteLabel = new javax.swing.JLabel();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        templatesButton = new javax.swing.JButton();
        testSmtpButton = new javax.swing.JButton();

        // Closing through the title bar disposes the dialog just as Escape does, leaving result
        // unchanged.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Server Notification Settings");

        smtpHostLabel.setText("SMTP Host:");

        // Each document is installed before bindingGroup.bind() runs, so the text loaded from the
        // bean goes into this FilteredPlainDocument rather than into the field's default document.
        smtpHostField.setDocument(new FilteredPlainDocument(17));

        // A READ_WRITE auto binding copies the bean value into the component when bound and writes
        // later component changes back into the bean. This means the beans, not the fields, are
        // what SaveSettingsWorker persists.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpHost}"), smtpHostField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        portNumberLabel.setText("Port Number:");

        authCheckBox.setText("Require Authentication");
        // The item listener below is registered before bindingGroup.bind(). When bind() selects
        // this box because smtpAuth is true, the listener fires and unlocks the credential fields.
        // A false smtpAuth leaves the box unselected, fires nothing, and the fields stay locked
        // from their initial setEditable(false).
        org.jdesktop.beansbinding.Binding binding2 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpAuth}"), authCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding2);

        authCheckBox.addItemListener(new java.awt.event.ItemListener() {
            @Override
			public final void itemStateChanged(final java.awt.event.ItemEvent e) {
                // Selecting the box unlocks the credentials for editing; it does not fill them in.
                if (authCheckBox.isSelected()) {
                    usernameField.setEditable(true);
                    passwordField.setEditable(true);
                } else {
                    // Deselecting locks both fields and clears them. Through their READ_WRITE text
                    // bindings the empty strings are written back to smtpUsername and
                    // smtpPassword, so a later Save stores empty credentials.
                    usernameField.setEditable(false);
                    passwordField.setEditable(false);
                    usernameField.setText("");
                    passwordField.setText("");
                }
            }
        });

        tlsCheckBox.setText("Use TLS");
        tlsCheckBox.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        org.jdesktop.beansbinding.Binding binding3 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpTLS}"), tlsCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding3);

        // Starts locked; only the authCheckBox listener makes it editable.
        usernameField.setEditable(false);
        usernameField.setDocument(new FilteredPlainDocument(0));
        org.jdesktop.beansbinding.Binding binding4 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpUsername}"), usernameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding4);

        usernameLabel.setText("Username:");

        passwordField.setEditable(false);
        // The password is bound through the field's text property, so the bean holds it as a plain
        // String.
        passwordField.setDocument(new FilteredPlainDocument(10));
        org.jdesktop.beansbinding.Binding binding5 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpPassword}"), passwordField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding5);

        passwordLabel.setText("Password:");

        // Binds the formatted field's value, the number parsed by portFormatter, rather than its
        // text. The value changes when the field commits an edit, not on every keystroke.
        org.jdesktop.beansbinding.Binding binding6 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpPort}"), portField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding6);

        fromAddressLabel.setText("From Address:");

        // Holds a single sender address, as the hint label beside it says; TestEmailWorker parses
        // it as one InternetAddress.
        fromAddressField.setDocument(new FilteredPlainDocument(4));
        org.jdesktop.beansbinding.Binding binding7 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpFrom}"), fromAddressField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding7);

        fromNameLabel.setText("From Name:");

        // Optional: TestEmailWorker adds this name as the display name only when the field is not
        // empty.
        fromNameField.setDocument(new FilteredPlainDocument(0));
        org.jdesktop.beansbinding.Binding binding8 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpFromName}"), fromNameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding8);

        toAddressLabel.setText("To Address:");

        // Holds a semicolon-separated recipient list, as the hint says; TestEmailWorker splits it
        // on ';' and adds each part as a TO recipient.
        toAddressField.setDocument(new FilteredPlainDocument(16));
        org.jdesktop.beansbinding.Binding binding9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.smtpTo}"), toAddressField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding9);

        toAddressHintLabel.setText("(Server Admins, semicolon separated)");

        fromAddressHintLabel.setText("(Single From e-mail address)");

        fromNameHintLabel.setText("(Display name in sent e-mails)");

        // Horizontally the panel has a label column and then a field column. Inside the field
        // column, the host and from-name fields share a sub-column that is followed by the port
        // label and field and the from-name hint. The from and to address fields share another
        // sub-column with the indented username/password block. Fixed sizes are in pixels: 135 for
        // the auth box, 50 for the port field and 168 for each credential field.
        javax.swing.GroupLayout smtpPanelLayout = new javax.swing.GroupLayout(smtpPanel);
        smtpPanel.setLayout(smtpPanelLayout);
        smtpPanelLayout.setHorizontalGroup(
            smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, smtpPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(smtpHostLabel)
                    .addComponent(fromAddressLabel)
                    .addComponent(fromNameLabel)
                    .addComponent(toAddressLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(authCheckBox, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(tlsCheckBox)
                    .addGroup(smtpPanelLayout.createSequentialGroup()
                        .addGroup(smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(fromNameField)
                            .addComponent(smtpHostField))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(smtpPanelLayout.createSequentialGroup()
                                .addComponent(portNumberLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(portField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(fromNameHintLabel))
                        .addGap(41, 41, 41))
                    .addGroup(smtpPanelLayout.createSequentialGroup()
                        .addGroup(smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, smtpPanelLayout.createSequentialGroup()
                                .addGap(23, 23, 23)
                                .addGroup(smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(passwordLabel)
                                    .addComponent(usernameLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(passwordField, javax.swing.GroupLayout.PREFERRED_SIZE, 168, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(usernameField, javax.swing.GroupLayout.PREFERRED_SIZE, 168, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addComponent(fromAddressField)
                            .addComponent(toAddressField))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(fromAddressHintLabel)
                            .addComponent(toAddressHintLabel))))
                .addContainerGap())
        );
        // Rows run top to bottom: host with port, from name, from address, to address, TLS, auth,
        // username and password. Label and field rows are baseline-aligned, and a fixed 172-pixel
        // gap pads the bottom of the tab.
        smtpPanelLayout.setVerticalGroup(
            smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(smtpPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(smtpHostLabel)
                    .addComponent(smtpHostField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(portNumberLabel)
                    .addComponent(portField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fromNameLabel)
                    .addComponent(fromNameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fromNameHintLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fromAddressLabel)
                    .addComponent(fromAddressField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fromAddressHintLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(toAddressLabel)
                    .addComponent(toAddressField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(toAddressHintLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tlsCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(authCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(usernameLabel)
                    .addComponent(usernameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(smtpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordLabel)
                    .addComponent(passwordField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(172, 172, 172))
        );

        // First tab; the tabs appear in the order they are added here.
        tabbedPane.addTab("SMTP Server Information", smtpPanel);

        // Twelve rows by two columns. GridLayout fills row by row, so each success box added just
        // before its fail box lands in column one, with the fail box in column two of the same
        // row. That row matches the label at the same position in labelPanel, and changing the add
        // order shifts every later row away from its label.
        serverCheckBoxPanel.setLayout(new java.awt.GridLayout(12, 2));

        // Row 1, auto license generation: the admin success flag, paired with the fail flag two
        // statements below.
        org.jdesktop.beansbinding.Binding binding10 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.successfulAutoLicenseGeneration}"), serverSuccessfulAutoLicenseGeneration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding10);

        serverCheckBoxPanel.add(serverSuccessfulAutoLicenseGeneration);

        org.jdesktop.beansbinding.Binding binding11 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.failedAutoLicenseGeneration}"), serverFailedAutoLicenseGeneration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding11);

        serverCheckBoxPanel.add(serverFailedAutoLicenseGeneration);

        // Row 2, auto modification key generation: admin success and fail flags.
        org.jdesktop.beansbinding.Binding binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.successfulAutoModificationKeyGeneration}"), serverSuccessfulAutoModificationKeyGeneration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding12);

        serverCheckBoxPanel.add(serverSuccessfulAutoModificationKeyGeneration);

        org.jdesktop.beansbinding.Binding binding13 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.failedAutoModificationKeyGeneration}"), serverFailedAutoModificationKeyGeneration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding13);

        serverCheckBoxPanel.add(serverFailedAutoModificationKeyGeneration);

        // Row 3, auto license activation: admin success and fail flags.
        org.jdesktop.beansbinding.Binding binding14 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.successfulAutoLicenseActivation}"), serverSuccessfulAutoLicenseActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding14);

        serverCheckBoxPanel.add(serverSuccessfulAutoLicenseActivation);

        org.jdesktop.beansbinding.Binding binding15 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.failedAutoLicenseActivation}"), serverFailedAutoLicenseActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding15);

        serverCheckBoxPanel.add(serverFailedAutoLicenseActivation);

        // Row 4, manual license activation: admin success and fail flags.
        org.jdesktop.beansbinding.Binding binding16 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.successfulManualLicenseActivation}"), serverSuccessfulManualLicenseActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding16);

        serverCheckBoxPanel.add(serverSuccessfulManualLicenseActivation);

        org.jdesktop.beansbinding.Binding binding17 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.failedManualLicenseActivation}"), serverFailedManualLicenseActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding17);

        serverCheckBoxPanel.add(serverFailedManualLicenseActivation);

        // Row 5, auto license re-activation: admin success and fail flags.
        org.jdesktop.beansbinding.Binding binding18 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.successfulAutoLicenseReActivation}"), serverSuccessfulAutoLicenseReActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding18);

        serverCheckBoxPanel.add(serverSuccessfulAutoLicenseReActivation);

        org.jdesktop.beansbinding.Binding binding19 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.failedAutoLicenseReActivation}"), serverFailedAutoLicenseReActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding19);

        serverCheckBoxPanel.add(serverFailedAutoLicenseReActivation);

        // Row 6, manual license re-activation: admin success and fail flags.
        org.jdesktop.beansbinding.Binding binding20 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.successfulManualLicenseReActivation}"), serverSuccessfulManualLicenseReActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding20);

        serverCheckBoxPanel.add(serverSuccessfulManualLicenseReActivation);

        org.jdesktop.beansbinding.Binding binding21 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.failedManualLicenseReActivation}"), serverFailedManualLicenseReActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding21);

        serverCheckBoxPanel.add(serverFailedManualLicenseReActivation);

        // Row 7, auto license deactivation: admin success and fail flags.
        org.jdesktop.beansbinding.Binding binding22 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.successfulAutoLicenseDeactivation}"), serverSuccessfulAutoLicenseDeactivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding22);

        serverCheckBoxPanel.add(serverSuccessfulAutoLicenseDeactivation);

        org.jdesktop.beansbinding.Binding binding23 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.failedAutoLicenseDeactivation}"), serverFailedAutoLicenseDeactivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding23);

        serverCheckBoxPanel.add(serverFailedAutoLicenseDeactivation);

        // Row 8, manual license deactivation: admin success and fail flags.
        org.jdesktop.beansbinding.Binding binding24 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.successfulManualLicenseDeactivation}"), serverSuccessfulManualLicenseDeactivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding24);

        serverCheckBoxPanel.add(serverSuccessfulManualLicenseDeactivation);

        org.jdesktop.beansbinding.Binding binding25 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.failedManualLicenseDeactivation}"), serverFailedManualLicenseDeactivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding25);

        serverCheckBoxPanel.add(serverFailedManualLicenseDeactivation);

        // Row 9, auto license modification: admin success and fail flags.
        org.jdesktop.beansbinding.Binding binding26 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.successfulAutoLicenseModification}"), serverSuccessfulAutoLicenseModification, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding26);

        serverCheckBoxPanel.add(serverSuccessfulAutoLicenseModification);

        org.jdesktop.beansbinding.Binding binding27 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.failedAutoLicenseModification}"), serverFailedAutoLicenseModification, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding27);

        serverCheckBoxPanel.add(serverFailedAutoLicenseModification);

        // Row 10, manual license modification: admin success and fail flags.
        org.jdesktop.beansbinding.Binding binding28 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.successfulManualLicenseModification}"), serverSuccessfulManualLicenseModification, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding28);

        serverCheckBoxPanel.add(serverSuccessfulManualLicenseModification);

        org.jdesktop.beansbinding.Binding binding29 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.failedManualLicenseModification}"), serverFailedManualLicenseModification, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding29);

        serverCheckBoxPanel.add(serverFailedManualLicenseModification);

        // Row 11, online key validation: admin success and fail flags.
        org.jdesktop.beansbinding.Binding binding30 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.successfulOnlineKeyValidation}"), serverSuccessfulOnlineKeyValidation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding30);

        serverCheckBoxPanel.add(serverSuccessfulOnlineKeyValidation);

        org.jdesktop.beansbinding.Binding binding31 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.failedOnlineKeyValidation}"), serverFailedOnlineKeyValidation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding31);

        serverCheckBoxPanel.add(serverFailedOnlineKeyValidation);

        // Row 12, license availability check: the last admin pair, which fills the 12x2 grid
        // exactly.
        org.jdesktop.beansbinding.Binding binding32 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.successfulLicenseAvailabilityCheck}"), serverSuccessfulLicenseAvailabilityCheck, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding32);

        serverCheckBoxPanel.add(serverSuccessfulLicenseAvailabilityCheck);

        org.jdesktop.beansbinding.Binding binding33 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.failedLicenseAvailabilityCheck}"), serverFailedLicenseAvailabilityCheck, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding33);

        serverCheckBoxPanel.add(serverFailedLicenseAvailabilityCheck);

        // Uses the same 12x2 grid and the same add order as serverCheckBoxPanel, so its rows line
        // up with labelPanel too.
        userCheckBoxPanel.setLayout(new java.awt.GridLayout(12, 2));

        // Row 1 for users. User flags use bean properties that begin with a lowercase "user"
        // followed by the server name starting in lowercase, e.g.
        // usersuccessfulAutoLicenseGeneration. Each EL path must match the bean property exactly
        // as spelled here.
        org.jdesktop.beansbinding.Binding binding34 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.usersuccessfulAutoLicenseGeneration}"), userSuccessfulAutoLicenseGeneration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding34);

        userCheckBoxPanel.add(userSuccessfulAutoLicenseGeneration);

        org.jdesktop.beansbinding.Binding binding35 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userfailedAutoLicenseGeneration}"), userFailedAutoLicenseGeneration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding35);

        userCheckBoxPanel.add(userFailedAutoLicenseGeneration);

        // Row 2, auto modification key generation: user success and fail flags.
        org.jdesktop.beansbinding.Binding binding36 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.usersuccessfulAutoModificationKeyGeneration}"), userSuccessfulAutoModificationKeyGeneration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding36);

        userCheckBoxPanel.add(userSuccessfulAutoModificationKeyGeneration);

        org.jdesktop.beansbinding.Binding binding37 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userfailedAutoModificationKeyGeneration}"), userFailedAutoModificationKeyGeneration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding37);

        userCheckBoxPanel.add(userFailedAutoModificationKeyGeneration);

        // Row 3, auto license activation: user success and fail flags.
        org.jdesktop.beansbinding.Binding binding38 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.usersuccessfulAutoLicenseActivation}"), userSuccessfulAutoLicenseActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding38);

        userCheckBoxPanel.add(userSuccessfulAutoLicenseActivation);

        org.jdesktop.beansbinding.Binding binding39 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userfailedAutoLicenseActivation}"), userFailedAutoLicenseActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding39);

        userCheckBoxPanel.add(userFailedAutoLicenseActivation);

        // Row 4, manual license activation: user success and fail flags.
        org.jdesktop.beansbinding.Binding binding40 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.usersuccessfulManualLicenseActivation}"), userSuccessfulManualLicenseActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding40);

        userCheckBoxPanel.add(userSuccessfulManualLicenseActivation);

        org.jdesktop.beansbinding.Binding binding41 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userfailedManualLicenseActivation}"), userFailedManualLicenseActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding41);

        userCheckBoxPanel.add(userFailedManualLicenseActivation);

        // Row 5, auto license re-activation: user success and fail flags.
        org.jdesktop.beansbinding.Binding binding42 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.usersuccessfulAutoLicenseReActivation}"), userSuccessfulAutoLicenseReActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding42);

        userCheckBoxPanel.add(userSuccessfulAutoLicenseReActivation);

        org.jdesktop.beansbinding.Binding binding43 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userfailedAutoLicenseReActivation}"), userFailedAutoLicenseReActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding43);

        userCheckBoxPanel.add(userFailedAutoLicenseReActivation);

        // Row 6, manual license re-activation: user success and fail flags.
        org.jdesktop.beansbinding.Binding binding44 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.usersuccessfulManualLicenseReActivation}"), userSuccessfulManualLicenseReActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding44);

        userCheckBoxPanel.add(userSuccessfulManualLicenseReActivation);

        org.jdesktop.beansbinding.Binding binding45 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userfailedManualLicenseReActivation}"), userFailedManualLicenseReActivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding45);

        userCheckBoxPanel.add(userFailedManualLicenseReActivation);

        // Row 7, auto license deactivation: user success and fail flags.
        org.jdesktop.beansbinding.Binding binding46 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.usersuccessfulAutoLicenseDeactivation}"), userSuccessfulAutoLicenseDeactivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding46);

        userCheckBoxPanel.add(userSuccessfulAutoLicenseDeactivation);

        org.jdesktop.beansbinding.Binding binding47 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userfailedAutoLicenseDeactivation}"), userFailedAutoLicenseDeactivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding47);

        userCheckBoxPanel.add(userFailedAutoLicenseDeactivation);

        // Row 8, manual license deactivation: user success and fail flags.
        org.jdesktop.beansbinding.Binding binding48 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.usersuccessfulManualLicenseDeactivation}"), userSuccessfulManualLicenseDeactivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding48);

        userCheckBoxPanel.add(userSuccessfulManualLicenseDeactivation);

        org.jdesktop.beansbinding.Binding binding49 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userfailedManualLicenseDeactivation}"), userFailedManualLicenseDeactivation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding49);

        userCheckBoxPanel.add(userFailedManualLicenseDeactivation);

        // Row 9, auto license modification: user success and fail flags.
        org.jdesktop.beansbinding.Binding binding50 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.usersuccessfulAutoLicenseModification}"), userSuccessfulAutoLicenseModification, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding50);

        userCheckBoxPanel.add(userSuccessfulAutoLicenseModification);

        org.jdesktop.beansbinding.Binding binding51 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userfailedAutoLicenseModification}"), userFailedAutoLicenseModification, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding51);

        userCheckBoxPanel.add(userFailedAutoLicenseModification);

        // Row 10, manual license modification: user success and fail flags.
        org.jdesktop.beansbinding.Binding binding52 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.usersuccessfulManualLicenseModification}"), userSuccessfulManualLicenseModification, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding52);

        userCheckBoxPanel.add(userSuccessfulManualLicenseModification);

        org.jdesktop.beansbinding.Binding binding53 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userfailedManualLicenseModification}"), userFailedManualLicenseModification, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding53);

        userCheckBoxPanel.add(userFailedManualLicenseModification);

        // Row 11, online key validation: user success and fail flags.
        org.jdesktop.beansbinding.Binding binding54 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.usersuccessfulOnlineKeyValidation}"), userSuccessfulOnlineKeyValidation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding54);

        userCheckBoxPanel.add(userSuccessfulOnlineKeyValidation);

        org.jdesktop.beansbinding.Binding binding55 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userfailedOnlineKeyValidation}"), userFailedOnlineKeyValidation, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding55);

        userCheckBoxPanel.add(userFailedOnlineKeyValidation);

        // Row 12, license availability check: the last user pair.
        org.jdesktop.beansbinding.Binding binding56 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.usersuccessfulLicenseAvailabilityCheck}"), userSuccessfulLicenseAvailabilityCheck, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding56);

        userCheckBoxPanel.add(userSuccessfulLicenseAvailabilityCheck);

        org.jdesktop.beansbinding.Binding binding57 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userfailedLicenseAvailabilityCheck}"), userFailedLicenseAvailabilityCheck, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding57);

        userCheckBoxPanel.add(userFailedLicenseAvailabilityCheck);

        // One column of twelve labels, added in the same order as the checkbox rows. The order is
        // auto license generation, auto modification key generation, then activation,
        // re-activation, deactivation and modification (each auto then manual), then online key
        // validation and availability check.
        labelPanel.setLayout(new java.awt.GridLayout(12, 1));

        autoLicenseGenerationLabel.setText("Auto License Generation");
        labelPanel.add(autoLicenseGenerationLabel);

        autoModificationKeyGenerationLabel.setText("Auto Modification Key Generation");
        labelPanel.add(autoModificationKeyGenerationLabel);

        autoLicenseActivationLabel.setText("Auto License Activation");
        labelPanel.add(autoLicenseActivationLabel);

        manualLicenseActivationLabel.setText("Manual License Activation");
        labelPanel.add(manualLicenseActivationLabel);

        autoLicenseReActivationLabel.setText("Auto License Re-Activation");
        labelPanel.add(autoLicenseReActivationLabel);

        manualLicenseReActivationLabel.setText("Manual License Re-Activation");
        labelPanel.add(manualLicenseReActivationLabel);

        autoLicenseDeactivationLabel.setText("Auto License Deactivation");
        labelPanel.add(autoLicenseDeactivationLabel);

        manualLicenseDeactivationLabel.setText("Manual License Deactivation");
        labelPanel.add(manualLicenseDeactivationLabel);

        autoLicenseModificationLabel.setText("Auto License Modification");
        labelPanel.add(autoLicenseModificationLabel);

        manualLicenseModificationLabel.setText("Manual License Modification");
        labelPanel.add(manualLicenseModificationLabel);

        onlineKeyValidationLabel.setText("Online Key Validation");
        labelPanel.add(onlineKeyValidationLabel);

        licenseAvailabilityCheckLabel.setText("License Availability Check");
        labelPanel.add(licenseAvailabilityCheckLabel);

        // These header labels are placed by fixed pixel gaps (40 between Success and Fail on the
        // admin side, 56 between the admin and user groups). They are not attached to the checkbox
        // columns, so resizing a grid does not move them.
        serverAdminNotificationsLabel.setText("Server Admin Notifications");

        serverSuccessLabel.setText("Success");

        serverFailLabel.setText("Fail");

        userSuccessLabel.setText("Success");

        userFailLabel.setText("Fail");

        userNotificationsLabel.setText("User Notifications");

        javax.swing.GroupLayout notificationsPanelLayout = new javax.swing.GroupLayout(notificationsPanel);
        notificationsPanel.setLayout(notificationsPanelLayout);
        // labelPanel is 191 px wide, with serverCheckBoxPanel 150 px wide beside it.
        // userCheckBoxPanel is 131 px wide and sits in a separate parallel group, placed by a
        // fixed 387 px leading gap. It therefore does not follow the other components when their
        // widths change.
        notificationsPanelLayout.setHorizontalGroup(
            notificationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(notificationsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 191, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(notificationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(notificationsPanelLayout.createSequentialGroup()
                        .addGroup(notificationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(serverAdminNotificationsLabel)
                            .addGroup(notificationsPanelLayout.createSequentialGroup()
                                .addComponent(serverSuccessLabel)
                                .addGap(40, 40, 40)
                                .addComponent(serverFailLabel)))
                        .addGap(56, 56, 56)
                        .addGroup(notificationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(userNotificationsLabel)
                            .addGroup(notificationsPanelLayout.createSequentialGroup()
                                .addComponent(userSuccessLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(userFailLabel))))
                    .addComponent(serverCheckBoxPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(72, 72, 72))
            .addGroup(notificationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(notificationsPanelLayout.createSequentialGroup()
                    .addGap(387, 387, 387)
                    .addComponent(userCheckBoxPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 131, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(27, 27, 27)))
        );
        // Vertically, the label and admin grids follow the two header rows, while
        // userCheckBoxPanel is placed by its own 65 px top gap. Each of the three grids is 335 px
        // tall.
        notificationsPanelLayout.setVerticalGroup(
            notificationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, notificationsPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(notificationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(userNotificationsLabel)
                    .addComponent(serverAdminNotificationsLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(notificationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(serverSuccessLabel)
                    .addComponent(serverFailLabel)
                    .addComponent(userSuccessLabel)
                    .addComponent(userFailLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(notificationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 335, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(serverCheckBoxPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 335, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
            .addGroup(notificationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(notificationsPanelLayout.createSequentialGroup()
                    .addGap(65, 65, 65)
                    .addComponent(userCheckBoxPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 335, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );

        // Linking the heights of the three grids gives their twelve rows equal heights, so row N
        // lines up across labels, admin boxes and user boxes.
        notificationsPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {serverCheckBoxPanel, labelPanel, userCheckBoxPanel});

        // Second tab.
        tabbedPane.addTab("License Action Notifications", notificationsPanel);

        serverAdminExpireHeaderLabel.setText("Server Admin Notifications");

        userExpireHeaderLabel.setText("User Notifications");

        daysToLicenseExpireLabel.setText("Days to License Expire");

        daysToMaintenanceExpireLabel.setText("Days to Maintenance Expire");

        // Each before-expiry flag is tied to one days field: both license-validity boxes share
        // daysLicenseField, and both maintenance boxes share daysMaintenanceField.
        org.jdesktop.beansbinding.Binding binding58 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userexpireBeforeLicenseValidityExpiration}"), userExpireBeforeLicenseValidityExpiration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding58);

        userExpireBeforeLicenseValidityExpiration.addItemListener(new java.awt.event.ItemListener() {
            @Override
			public final void itemStateChanged(final java.awt.event.ItemEvent e) {
                // Clears the shared days field once neither license-validity box is ticked. For
                // example, with only the admin box ticked, unticking it empties daysLicenseField,
                // and that field's binding writes the empty text to
                // daysBeforeLicenseValidityExpiration. Ticking a box again does not bring the old
                // days back.
                if (!userExpireBeforeLicenseValidityExpiration.isSelected() && !expireBeforeLicenseValidityExpiration.isSelected()) {
                    daysLicenseField.setText("");
                }
            }
        });

        org.jdesktop.beansbinding.Binding binding59 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.expireBeforeLicenseValidityExpiration}"), expireBeforeLicenseValidityExpiration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding59);

        // Same rule as the listener above, registered on the other box of the pair, so a change to
        // either box re-checks both.
        expireBeforeLicenseValidityExpiration.addItemListener(new java.awt.event.ItemListener() {
            @Override
			public final void itemStateChanged(final java.awt.event.ItemEvent e) {
                if (!userExpireBeforeLicenseValidityExpiration.isSelected() && !expireBeforeLicenseValidityExpiration.isSelected()) {
                    daysLicenseField.setText("");
                }
            }
        });

        // The maintenance EL paths spell the word "Maintanence", and each must stay identical to
        // the bean's property name.
        org.jdesktop.beansbinding.Binding binding60 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.expireBeforeLicenseMaintanenceExpiration}"), expireBeforeLicenseMaintenanceExpiration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding60);

        expireBeforeLicenseMaintenanceExpiration.addItemListener(new java.awt.event.ItemListener() {
            @Override
			public final void itemStateChanged(final java.awt.event.ItemEvent e) {
                // Maintenance counterpart: empties daysMaintenanceField when both maintenance
                // before-expiry boxes are off.
                if (!expireBeforeLicenseMaintenanceExpiration.isSelected() && !userExpireBeforeLicenseMaintenanceExpiration.isSelected()) {
                    daysMaintenanceField.setText("");
                }
            }
        });

        org.jdesktop.beansbinding.Binding binding61 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userexpireBeforeLicenseMaintanenceExpiration}"), userExpireBeforeLicenseMaintenanceExpiration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding61);

        // Second half of the maintenance pair, so whichever box is unticked last clears the days.
        userExpireBeforeLicenseMaintenanceExpiration.addItemListener(new java.awt.event.ItemListener() {
            @Override
			public final void itemStateChanged(final java.awt.event.ItemEvent e) {
                if (!expireBeforeLicenseMaintenanceExpiration.isSelected() && !userExpireBeforeLicenseMaintenanceExpiration.isSelected()) {
                    daysMaintenanceField.setText("");
                }
            }
        });

        afterLicenseExpiredLabel.setText("After License Expired");

        afterMaintenanceExpiredLabel.setText("After Maintenance Expired");

        // The after-expiry flags need no days value and have no listener; per the note label, one
        // message is sent when the license expires.
        org.jdesktop.beansbinding.Binding binding62 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.expireAfterLicenseValidityExpiration}"), expireAfterLicenseValidityExpiration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding62);

        org.jdesktop.beansbinding.Binding binding63 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.expireAfterLicenseMaintanenceExpiration}"), expireAfterLicenseMaintenanceExpiration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding63);

        org.jdesktop.beansbinding.Binding binding64 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userexpireAfterLicenseValidityExpiration}"), userExpireAfterLicenseValidityExpiration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding64);

        org.jdesktop.beansbinding.Binding binding65 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.userexpireAfterLicenseMaintanenceExpiration}"), userExpireAfterLicenseMaintenanceExpiration, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding65);

        // The days are stored as raw comma-separated text, e.g. "1,7,14". This dialog never parses
        // that text; Save only checks that it is not empty while a matching before-expiry box is
        // ticked.
        daysLicenseField.setDocument(new FilteredPlainDocument(18));
        org.jdesktop.beansbinding.Binding binding66 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.daysBeforeLicenseValidityExpiration}"), daysLicenseField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding66);

        // Same document argument and the same raw-text binding as daysLicenseField, targeting the
        // maintenance days property.
        daysMaintenanceField.setDocument(new FilteredPlainDocument(18));
        org.jdesktop.beansbinding.Binding binding67 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean2.daysBeforeLicenseMaintanenceExpiration}"), daysMaintenanceField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding67);

        commaSeparatedDaysHintLabel.setText("(Comma seperated number of days should be defined to send notification e-mails before expiration.)");

        exampleDaysHintLabel.setText("(e.g. 1,7,14 to send notification e-mails 1 day, 7 days and 14 days before.)");

        oneNotificationNoteLabel.setText("(One notification e-mail is sent when expired.)");

        // Columns from left to right: row labels with the days fields, the admin checkboxes 13 px
        // to their right, then the user checkboxes 27 px further on. The hint labels and the
        // separator span the full width, and commaSeparatedDaysHintLabel has a 502 px preferred
        // width.
        javax.swing.GroupLayout expirePanelLayout = new javax.swing.GroupLayout(expirePanel);
        expirePanel.setLayout(expirePanelLayout);
        expirePanelLayout.setHorizontalGroup(
            expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(expirePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(expirePanelLayout.createSequentialGroup()
                        .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(separator)
                            .addComponent(commaSeparatedDaysHintLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 502, Short.MAX_VALUE)
                            .addGroup(expirePanelLayout.createSequentialGroup()
                                .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(exampleDaysHintLabel)
                                    .addGroup(expirePanelLayout.createSequentialGroup()
                                        .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addComponent(afterLicenseExpiredLabel)
                                            .addComponent(afterMaintenanceExpiredLabel)
                                            .addGroup(expirePanelLayout.createSequentialGroup()
                                                .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                    .addComponent(daysToMaintenanceExpireLabel)
                                                    .addComponent(daysToLicenseExpireLabel))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                    .addComponent(daysLicenseField, javax.swing.GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
                                                    .addComponent(daysMaintenanceField)))).addGap(13, 13, 13)
                                        .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addComponent(serverAdminExpireHeaderLabel)
                                            .addComponent(expireBeforeLicenseValidityExpiration)
                                            .addComponent(expireBeforeLicenseMaintenanceExpiration)
                                            .addComponent(expireAfterLicenseValidityExpiration)
                                            .addComponent(expireAfterLicenseMaintenanceExpiration))
                                        .addGap(27, 27, 27)
                                        .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addComponent(userExpireAfterLicenseMaintenanceExpiration)
                                            .addComponent(userExpireAfterLicenseValidityExpiration)
                                            .addComponent(userExpireBeforeLicenseValidityExpiration)
                                            .addComponent(userExpireHeaderLabel)
                                            .addComponent(userExpireBeforeLicenseMaintenanceExpiration))))
                                .addGap(39, 39, 39)))
                        .addGap(14, 14, 14))
                    .addGroup(expirePanelLayout.createSequentialGroup()
                        .addComponent(oneNotificationNoteLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())))
        );
        // Rows from top to bottom: headers, license before-expiry with its days field, maintenance
        // before-expiry, the two hint lines, the separator, the two after-expiry rows and the
        // note. A container gap of 143 px that can stretch pads the bottom.
        expirePanelLayout.setVerticalGroup(
            expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(expirePanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(userExpireHeaderLabel)
                    .addComponent(serverAdminExpireHeaderLabel))
                .addGap(12, 12, 12)
                .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(expireBeforeLicenseValidityExpiration)
                    .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(daysToLicenseExpireLabel)
                        .addComponent(daysLicenseField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(userExpireBeforeLicenseValidityExpiration))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(userExpireBeforeLicenseMaintenanceExpiration)
                    .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(expireBeforeLicenseMaintenanceExpiration)
                        .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(daysToMaintenanceExpireLabel)
                            .addComponent(daysMaintenanceField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addGap(18, 18, 18)
                .addComponent(commaSeparatedDaysHintLabel)
                .addGap(5, 5, 5)
                .addComponent(exampleDaysHintLabel)
                .addGap(18, 18, 18)
                .addComponent(separator, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(afterLicenseExpiredLabel)
                    .addComponent(expireAfterLicenseValidityExpiration)
                    .addComponent(userExpireAfterLicenseValidityExpiration))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(expirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(afterMaintenanceExpiredLabel)
                    .addComponent(expireAfterLicenseMaintenanceExpiration)
                    .addComponent(userExpireAfterLicenseMaintenanceExpiration))
                .addGap(18, 18, 18)
                .addComponent(oneNotificationNoteLabel)
                .addContainerGap(143, Short.MAX_VALUE))
        );

        // Third tab.
        tabbedPane.addTab("License Expire Notifications", expirePanel);

        saveButton.setText("Save");
        // Cancel gets the same preferred size, and the two are width-linked later.
        saveButton.setPreferredSize(new java.awt.Dimension(75, 23));
        // The checks run in order, and the first one that fails shows an error and returns. The
        // dialog stays open and result is unchanged.
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public final void actionPerformed(final java.awt.event.ActionEvent e) {
                // With authentication ticked, a username that is blank after trimming, or an empty
                // password, blocks saving. The password is not trimmed, so a single space passes.
                if (authCheckBox.isSelected()) {
                    String password = String.valueOf(passwordField.getPassword());
                    if ((usernameField.getText().trim().length() == 0) || (password.length() == 0)) {
                        JOptionPane.showMessageDialog(NotificationOptionsDialog.this,
                                "Username and/or password field is empty.", "Username/Password Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                // Uses isEmpty() without trimming, so only a completely empty days field is
                // refused; " " passes this check.
                if ((userExpireBeforeLicenseValidityExpiration.isSelected()
                        || expireBeforeLicenseValidityExpiration.isSelected()) && daysLicenseField.getText().isEmpty()) {
                    JOptionPane.showMessageDialog(owner, "Number of days before expiration is not defined.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Same check for the maintenance days field and its two boxes.
                if ((expireBeforeLicenseMaintenanceExpiration.isSelected()
                        || userExpireBeforeLicenseMaintenanceExpiration.isSelected()) && daysMaintenanceField.getText().isEmpty()) {
                    JOptionPane.showMessageDialog(owner, "Number of days before maintenance expiration is not defined.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                (new SaveSettingsWorker(NotificationOptionsDialog.this)).execute();
                progressDialog.setMessage("Saving settings...");
                progressDialog.setVisible(true);
                // Set to 1 whenever validation passed, whether or not the worker later reports a
                // database error.
                result = 1;
                dispose();
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.setMinimumSize(new java.awt.Dimension(75, 23));
        cancelButton.setPreferredSize(new java.awt.Dimension(75, 23));
        // Cancel writes nothing to the database. It also does not restore bean values that the
        // READ_WRITE bindings have already written into settingsBean and notificationSettingsBean.
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public final void actionPerformed(final java.awt.event.ActionEvent e) {
                result = 0;
                dispose();
            }
        });

        templatesButton.setText("User Notification e-mail Templates");
        templatesButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public final void actionPerformed(final java.awt.event.ActionEvent e) {
                // Passes the same settingsBean instance that this dialog's SMTP bindings edit.
                EmailTemplatesDialog testEmailTemplatesDialog = new EmailTemplatesDialog(owner, clientOptions,
                        settingsBean);
                testEmailTemplatesDialog.setVisible(true);
            }
        });

        testSmtpButton.setText("Test SMTP Settings");
        testSmtpButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public final void actionPerformed(final java.awt.event.ActionEvent e) {
                // Same credential check as Save, so Test cannot run without a username and
                // password while authentication is ticked.
                if (authCheckBox.isSelected()) {
                    String password = String.valueOf(passwordField.getPassword());
                    if ((usernameField.getText().trim().length() == 0) || (password.length() == 0)) {
                        JOptionPane.showMessageDialog(NotificationOptionsDialog.this,
                                "Username and/or password field is empty.", "Username/Password Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                // Requires host, port, from and to to be non-empty; compareToIgnoreCase("0") == 0
                // matches only the exact text "0".
                if (smtpHostField.getText().isEmpty() || portField.getText().isEmpty() || (portField.getText().compareToIgnoreCase("0") == 0)
                        || fromAddressField.getText().isEmpty() || toAddressField.getText().isEmpty()) {
                    JOptionPane.showMessageDialog(NotificationOptionsDialog.this,
                            "SMTP Host, Port Number, From and To address must be defined before testing.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // TestEmailWorker reads the components, not the beans, so it tests exactly what is
                // typed, including unsaved edits.
                SwingWorker testEmailWorker = new TestEmailWorker(NotificationOptionsDialog.this);
                testEmailWorker.execute();

                progressDialog.setMessage("Sending test e-mail...");
                progressDialog.setVisible(true);

                // If the worker is still running when setVisible(true) returns, cancel(true)
                // interrupts it, and its done() then reports the test as terminated.
                if (!testEmailWorker.isDone()) {
                    testEmailWorker.cancel(true);
                }
            }
        });

        // Top row: the tabbed pane, at least 531 px wide. Bottom row: Test and Templates on the
        // left, then a stretchable gap, then Save and Cancel on the right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(testSmtpButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(templatesButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(tabbedPane, javax.swing.GroupLayout.PREFERRED_SIZE, 531, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Save and Cancel share one width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {cancelButton, saveButton});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tabbedPane)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(templatesButton)
                    .addComponent(testSmtpButton))
                .addContainerGap())
        );

        // All four buttons share one height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {cancelButton, templatesButton, saveButton, testSmtpButton});

        // Copies every bean value into its component. Selection changes made here fire the item
        // listeners registered above, which is how the credential fields get unlocked.
        bindingGroup.bind();

        // Sizes the dialog from the layouts' preferred sizes; the constructor centres it
        // afterwards.
        pack();
    }

    private javax.swing.JLabel serverSuccessLabel;
    private javax.swing.JLabel afterLicenseExpiredLabel;
    private javax.swing.JLabel afterMaintenanceExpiredLabel;
    private javax.swing.JLabel autoLicenseActivationLabel;
    private javax.swing.JLabel autoLicenseDeactivationLabel;
    private javax.swing.JLabel autoLicenseGenerationLabel;
    private javax.swing.JLabel autoLicenseModificationLabel;
    private javax.swing.JLabel autoLicenseReActivationLabel;
    private javax.swing.JLabel autoModificationKeyGenerationLabel;
    /**
     * Package-private, like the other SMTP components declared without private, because
     * TestEmailWorker reads them directly.
     */
    javax.swing.JCheckBox authCheckBox;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel commaSeparatedDaysHintLabel;
    /**
     * Shared by the admin and user license-validity before-expiry boxes, whose listeners clear it
     * when both are off.
     */
    private javax.swing.JTextField daysLicenseField;
    /**
     * Shared by the two maintenance before-expiry boxes, whose listeners clear it when both are
     * off.
     */
    private javax.swing.JTextField daysMaintenanceField;
    private javax.swing.JLabel daysToLicenseExpireLabel;
    private javax.swing.JLabel daysToMaintenanceExpireLabel;
    private javax.swing.JCheckBox expireAfterLicenseMaintenanceExpiration;
    private javax.swing.JCheckBox expireAfterLicenseValidityExpiration;
    private javax.swing.JCheckBox expireBeforeLicenseMaintenanceExpiration;
    private javax.swing.JCheckBox expireBeforeLicenseValidityExpiration;
    private javax.swing.JPanel expirePanel;
    private javax.swing.JLabel exampleDaysHintLabel;
    javax.swing.JTextField fromAddressField;
    private javax.swing.JLabel fromAddressHintLabel;
    private javax.swing.JLabel fromAddressLabel;
    javax.swing.JTextField fromNameField;
    private javax.swing.JLabel fromNameHintLabel;
    private javax.swing.JLabel fromNameLabel;
    private javax.swing.JLabel licenseAvailabilityCheckLabel;
    private javax.swing.JPanel labelPanel;
    private javax.swing.JLabel manualLicenseActivationLabel;
    private javax.swing.JLabel manualLicenseDeactivationLabel;
    private javax.swing.JLabel manualLicenseModificationLabel;
    private javax.swing.JLabel manualLicenseReActivationLabel;
    private javax.swing.JPanel notificationsPanel;
    private javax.swing.JLabel oneNotificationNoteLabel;
    private javax.swing.JLabel onlineKeyValidationLabel;
    javax.swing.JPasswordField passwordField;
    private javax.swing.JLabel passwordLabel;
    /**
     * TestEmailWorker and the Test button check read its text, not its committed value.
     */
    javax.swing.JFormattedTextField portField;
    private javax.swing.JLabel portNumberLabel;
    private javax.swing.JButton saveButton;
    private javax.swing.JLabel serverAdminExpireHeaderLabel;
    private javax.swing.JLabel serverAdminNotificationsLabel;
    private javax.swing.JPanel serverCheckBoxPanel;
    private javax.swing.JLabel serverFailLabel;
    private javax.swing.JCheckBox serverFailedAutoLicenseActivation;
    private javax.swing.JCheckBox serverFailedAutoLicenseDeactivation;
    private javax.swing.JCheckBox serverFailedAutoLicenseGeneration;
    private javax.swing.JCheckBox serverFailedAutoLicenseModification;
    private javax.swing.JCheckBox serverFailedAutoLicenseReActivation;
    private javax.swing.JCheckBox serverFailedAutoModificationKeyGeneration;
    private javax.swing.JCheckBox serverFailedLicenseAvailabilityCheck;
    private javax.swing.JCheckBox serverFailedManualLicenseActivation;
    private javax.swing.JCheckBox serverFailedManualLicenseDeactivation;
    private javax.swing.JCheckBox serverFailedManualLicenseModification;
    private javax.swing.JCheckBox serverFailedManualLicenseReActivation;
    private javax.swing.JCheckBox serverFailedOnlineKeyValidation;
    private javax.swing.JCheckBox serverSuccessfulAutoLicenseActivation;
    private javax.swing.JCheckBox serverSuccessfulAutoLicenseDeactivation;
    private javax.swing.JCheckBox serverSuccessfulAutoLicenseGeneration;
    private javax.swing.JCheckBox serverSuccessfulAutoLicenseModification;
    private javax.swing.JCheckBox serverSuccessfulAutoLicenseReActivation;
    private javax.swing.JCheckBox serverSuccessfulAutoModificationKeyGeneration;
    private javax.swing.JCheckBox serverSuccessfulLicenseAvailabilityCheck;
    private javax.swing.JCheckBox serverSuccessfulManualLicenseActivation;
    private javax.swing.JCheckBox serverSuccessfulManualLicenseDeactivation;
    private javax.swing.JCheckBox serverSuccessfulManualLicenseModification;
    private javax.swing.JCheckBox serverSuccessfulManualLicenseReActivation;
    private javax.swing.JCheckBox serverSuccessfulOnlineKeyValidation;
    private javax.swing.JSeparator separator;
    private javax.swing.JPanel smtpPanel;
    javax.swing.JTextField smtpHostField;
    private javax.swing.JLabel smtpHostLabel;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JButton templatesButton;
    private javax.swing.JButton testSmtpButton;
    javax.swing.JCheckBox tlsCheckBox;
    javax.swing.JTextField toAddressField;
    private javax.swing.JLabel toAddressHintLabel;
    private javax.swing.JLabel toAddressLabel;
    private javax.swing.JPanel userCheckBoxPanel;
    private javax.swing.JCheckBox userExpireAfterLicenseMaintenanceExpiration;
    private javax.swing.JCheckBox userExpireAfterLicenseValidityExpiration;
    private javax.swing.JCheckBox userExpireBeforeLicenseMaintenanceExpiration;
    private javax.swing.JCheckBox userExpireBeforeLicenseValidityExpiration;
    private javax.swing.JLabel userExpireHeaderLabel;
    private javax.swing.JLabel userFailLabel;
    private javax.swing.JCheckBox userFailedAutoLicenseActivation;
    private javax.swing.JCheckBox userFailedAutoLicenseDeactivation;
    private javax.swing.JCheckBox userFailedAutoLicenseGeneration;
    private javax.swing.JCheckBox userFailedAutoLicenseModification;
    private javax.swing.JCheckBox userFailedAutoLicenseReActivation;
    private javax.swing.JCheckBox userFailedAutoModificationKeyGeneration;
    private javax.swing.JCheckBox userFailedLicenseAvailabilityCheck;
    private javax.swing.JCheckBox userFailedManualLicenseActivation;
    private javax.swing.JCheckBox userFailedManualLicenseDeactivation;
    private javax.swing.JCheckBox userFailedManualLicenseModification;
    private javax.swing.JCheckBox userFailedManualLicenseReActivation;
    private javax.swing.JCheckBox userFailedOnlineKeyValidation;
    private javax.swing.JLabel userNotificationsLabel;
    private javax.swing.JLabel userSuccessLabel;
    private javax.swing.JCheckBox userSuccessfulAutoLicenseActivation;
    private javax.swing.JCheckBox userSuccessfulAutoLicenseDeactivation;
    private javax.swing.JCheckBox userSuccessfulAutoLicenseGeneration;
    private javax.swing.JCheckBox userSuccessfulAutoLicenseModification;
    private javax.swing.JCheckBox userSuccessfulAutoLicenseReActivation;
    private javax.swing.JCheckBox userSuccessfulAutoModificationKeyGeneration;
    private javax.swing.JCheckBox userSuccessfulLicenseAvailabilityCheck;
    private javax.swing.JCheckBox userSuccessfulManualLicenseActivation;
    private javax.swing.JCheckBox userSuccessfulManualLicenseDeactivation;
    private javax.swing.JCheckBox userSuccessfulManualLicenseModification;
    private javax.swing.JCheckBox userSuccessfulManualLicenseReActivation;
    private javax.swing.JCheckBox userSuccessfulOnlineKeyValidation;
    javax.swing.JTextField usernameField;
    private javax.swing.JLabel usernameLabel;
    /**
     * Owns every binding created in initComponents(); they are bound once, at the end of that
     * method.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
