/*
 * Modal dialog that edits the SMTP server and outgoing license-mail settings held in a
 * SendLicenseMailOptionsBean loaded at construction. Most text fields and check boxes are tied to
 * that bean by READ_WRITE bean bindings, so edits reach the in-memory bean as they happen. The
 * HTML message body has no binding and is copied in only on Save, which validates the form,
 * persists the bean and closes with result 1. The test button hands the live widget values to
 * SmtpTestWorker on a background thread while a shared progress dialog is shown. Every way of
 * closing goes through dispose(), which records the window size in the client options so the next
 * opening can restore it.
 */
package com.license4j.licensemanager.emailtemplates;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.SendLicenseMailOptionsBean;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Callers open it with showDialog() and read getGUIBean() afterwards, since the bindings write
 * into that same bean instance.
 */
public final class SmtpSettingsDialog extends JDialog {

    /**
     * Order matters: the formatter must exist before initComponents builds portField with it, and
     * guiBean must be loaded before initComponents calls bindingGroup.bind(), which reads every
     * bound property from the bean into the widgets.
     */
    public SmtpSettingsDialog(final Frame parent, final ClientOptionsBean clientOptions) {
        // The true flag makes the dialog modal, which is what lets showDialog() wait until the
        // dialog is disposed.
        super(parent, true);
        // Used as the parent of the error messages shown by Save and by the test worker.
        this.owner = parent;

        this.clientOptions = clientOptions;

        // The pattern has no grouping separator, so a port such as 8080 is shown and parsed as
        // plain digits.
        portFormatter = new NumberFormatter(new DecimalFormat("#####"));

        // With invalid edits disallowed, the field refuses any keystroke that would leave a value
        // outside 1 to 65535; turning 6553 into 65536 by typing another digit, for instance, is
        // rejected.
        portFormatter.setMinimum(1);
        portFormatter.setMaximum(65535);
        portFormatter.setAllowsInvalid(false);

        // The loaded bean becomes the source side of every binding created in initComponents.
        guiBean = SendLicenseMailOptionsBean.load();
        initComponents();

        // A stored height of zero or less means no size was recorded yet, so the packed size from
        // initComponents is kept; otherwise the width and height written by dispose() on the last
        // close are reapplied.
        if (clientOptions.getSendLicenseSMTPSettingsWindowHeight() > 0) {
            setSize(clientOptions.getSendLicenseSMTPSettingsWindowWidth(), clientOptions.getSendLicenseSMTPSettingsWindowHeight());
        }
        // Centering comes after any resize so it uses the final dimensions.
        this.setLocationRelativeTo(parent);

        // Enter in a field triggers Save, which runs the same validation as clicking it.
        getRootPane().setDefaultButton(saveButton);

        // Template used on first setup; the names in braces are kept as literal text here, and the
        // default subject and attachment name use the same style.
        final String defaultMessage = "<html><head></head><body>" + "<div style=\"padding:10px;font-size:12pt;font-family:Tahoma;\">" + "Dear {User-FullName},<br><br>" + "Your license for product <b>{Product-Name} {Product-Edition} {Product-Version}</b> is attached.<br><br>" + "Regards</div></body></html>";
        // An empty stored host is taken as settings never saved: both editors get the default
        // body, and the subject and attachment fields get default patterns that the READ_WRITE
        // bindings copy into guiBean. With a host present, the stored message is loaded only when
        // non-empty, so a saved host with an empty message leaves both editors blank.
        if ((guiBean.getSmtpHost() == null) || guiBean.getSmtpHost().isEmpty()) {
            basicEditor.setText(defaultMessage);
            htmlSourcePane.setText(defaultMessage);
            subjectField.setText("{Product-Name} {Product-Edition} {Product-Version} License {License-ID}");
            attachmentField.setText("License-{License-ID}.txt");
        } else if (!((guiBean.getSmtpMessage() == null) || guiBean.getSmtpMessage().isEmpty())) {
            basicEditor.setText(guiBean.getSmtpMessage());
            htmlSourcePane.setText(guiBean.getSmtpMessage());
        }
        // Every editable text component gets the main window's shared context-menu listener.
        hostField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        portField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        userNameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        passwordField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        fromEmailField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        fromNameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        ccField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        bccField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        attachmentField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        subjectField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        basicEditor.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        htmlSourcePane.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

        // Created last and shared with SmtpTestWorker through the package-private field; the
        // worker hides it when the send ends.
        progressDialog = new ProgressDialog(parent);

    }

    /**
     * Waits while the modal dialog is shown, then returns 1 if Save passed validation and 0 after
     * Cancel; Escape and the title-bar close leave result untouched, which is 0 for a new dialog.
     */
    public int showDialog() {
        setVisible(true);

        return result;
    }

    @Override
    protected JRootPane createRootPane() {
        final ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                dispose();
            }
        };
        final JRootPane rootPane1 = new JRootPane();
        // Escape anywhere in the focused window disposes the dialog without setting result, so it
        // acts like closing, not like Save.
        final KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane1.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane1;
    }

    @Override
    public void dispose() {
        clientOptions.setSendLicenseSMTPSettingsWindowHeight(getHeight());
        clientOptions.setSendLicenseSMTPSettingsWindowWidth(getWidth());
        super.dispose();
    }

    /**
     * Returns the live bean the bindings write to, so field edits are visible here even after
     * Cancel; only Save stores the message body and calls save().
     */
    public SendLicenseMailOptionsBean getGUIBean() {
        return guiBean;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Bindings are only collected here and do not act until bindingGroup.bind() at the end of
        // this method.
        bindingGroup = new BindingGroup();

        serverPanel = new JPanel();
        hostLabel = new JLabel();
        hostField = new JTextField();
        portLabel = new JLabel();
        requireAuthCheckBox = new JCheckBox();
        useTlsCheckBox = new JCheckBox();
        userNameField = new JTextField();
        userNameLabel = new JLabel();
        passwordField = new JPasswordField();
        passwordLabel = new JLabel();
        // Built with the range-limited formatter, so its value property holds a parsed number
        // rather than free text.
        portField = new JFormattedTextField(portFormatter);
        mailPanel = new JPanel();
        fromNameLabel = new JLabel();
        ccLabel = new JLabel();
        bccLabel = new JLabel();
        subjectLabel = new JLabel();
        attachmentLabel = new JLabel();
        messageLabel = new JLabel();
        fromNameField = new JTextField();
        ccField = new JTextField();
        bccField = new JTextField();
        subjectField = new JTextField();
        attachmentField = new JTextField();
        fromEmailLabel = new JLabel();
        fromEmailField = new JTextField();
        tabbedPane = new JTabbedPane();
        basicScrollPane = new JScrollPane();
        basicEditor = new JEditorPane();
        htmlScrollPane = new JScrollPane();
        htmlSourcePane = new JTextPane();
        cancelButton = new JButton();
        saveButton = new JButton();
        testButton = new JButton();

        // The title-bar close also calls dispose(), so the window size is saved on that path too.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Mail Server Settings");
        serverPanel.setBorder(BorderFactory.createTitledBorder("SMTP Server Information"));

        hostLabel.setText("SMTP Host:");

        hostField.setDocument(new FilteredPlainDocument(0));

        // The path GUIBean resolves to getGUIBean() under the JavaBeans rule that leaves a name
        // starting with two capitals unchanged; READ_WRITE fills the field from the bean at bind
        // time and updates the bean as the user types.
        Binding binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, SmtpSettingsDialog.this, ELProperty.create("${GUIBean.smtpHost}"), hostField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        portLabel.setText("Port:");

        requireAuthCheckBox.setText("Require Authentication");

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, SmtpSettingsDialog.this, ELProperty.create("${GUIBean.useAuthentication}"), requireAuthCheckBox, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        // Unticking authentication makes the credential fields read-only and clears them; because
        // those fields are bound READ_WRITE, the username and password in guiBean become empty
        // too. Ticking again only re-enables editing, and the cleared values are not restored.
        requireAuthCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent evt) {
                if (requireAuthCheckBox.isSelected()) {
                    userNameField.setEditable(true);
                    passwordField.setEditable(true);
                } else {
                    userNameField.setEditable(false);
                    passwordField.setEditable(false);
                    userNameField.setText("");
                    passwordField.setText("");
                }
            }
        });

        useTlsCheckBox.setText("Use TLS");
        useTlsCheckBox.setHorizontalAlignment(SwingConstants.LEFT);

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, SmtpSettingsDialog.this, ELProperty.create("${GUIBean.useTLS}"), useTlsCheckBox, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        // Starts read-only; if the stored useAuthentication flag is true, bind() ticks the check
        // box, which fires the item listener above and makes this field and the password field
        // editable.
        userNameField.setEditable(false);
        userNameField.setDocument(new FilteredPlainDocument(0));

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, SmtpSettingsDialog.this, ELProperty.create("${GUIBean.smtpUserName}"), userNameField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        userNameLabel.setText("Username:");

        // The label greys out whenever authentication is unticked; the password label below
        // follows the same rule.
        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, requireAuthCheckBox, ELProperty.create("${selected}"), userNameLabel, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        passwordField.setEditable(false);
        passwordField.setDocument(new FilteredPlainDocument(10));

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, SmtpSettingsDialog.this, ELProperty.create("${GUIBean.smtpPassword}"), passwordField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        passwordLabel.setText("Password:");

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, requireAuthCheckBox, ELProperty.create("${selected}"), passwordLabel, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        // Binds the value rather than the text, so the bean receives the formatter's parsed
        // number.
        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, SmtpSettingsDialog.this, ELProperty.create("${GUIBean.smtpPort}"), portField, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        final GroupLayout serverPanelLayout = new GroupLayout(serverPanel);
        serverPanel.setLayout(serverPanelLayout);
        // Horizontal layout: the host row with the TLS and authentication boxes and the
        // username/password pair indented below it, and the port label with a fixed 50-pixel port
        // field to the right of that block.
        serverPanelLayout.setHorizontalGroup(serverPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(serverPanelLayout.createSequentialGroup().addGroup(serverPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(serverPanelLayout.createSequentialGroup().addContainerGap().addComponent(hostLabel).addGap(19, 19, 19).addComponent(hostField)).addGroup(serverPanelLayout.createSequentialGroup().addGap(86, 86, 86).addGroup(serverPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(serverPanelLayout.createSequentialGroup().addGroup(serverPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(useTlsCheckBox).addComponent(requireAuthCheckBox, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)).addGap(0, 0, Short.MAX_VALUE)).addGroup(serverPanelLayout.createSequentialGroup().addGap(21, 21, 21).addComponent(userNameLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(userNameField, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE).addGap(18, 18, 18).addComponent(passwordLabel).addGap(2, 2, 2).addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE))))).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(portLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(portField, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        // Vertical layout: host and port share one baseline row, then TLS, authentication and the
        // credential row stack beneath.
        serverPanelLayout.setVerticalGroup(serverPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(serverPanelLayout.createSequentialGroup().addContainerGap().addGroup(serverPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(hostLabel).addComponent(hostField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(portLabel).addComponent(portField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(useTlsCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(requireAuthCheckBox).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(serverPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(userNameLabel).addComponent(userNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(passwordLabel).addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        mailPanel.setBorder(BorderFactory.createTitledBorder("Mail Settings"));

        fromNameLabel.setText("From Name:");

        ccLabel.setText("CC:");

        bccLabel.setText("BCC:");

        subjectLabel.setText("Subject:");

        attachmentLabel.setText("Attachment:");

        messageLabel.setText("Message:");

        fromNameField.setDocument(new FilteredPlainDocument(0));

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, SmtpSettingsDialog.this, ELProperty.create("${GUIBean.smtpFromName}"), fromNameField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        ccField.setDocument(new FilteredPlainDocument(5));

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, SmtpSettingsDialog.this, ELProperty.create("${GUIBean.smtpCC}"), ccField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        bccField.setDocument(new FilteredPlainDocument(5));

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, SmtpSettingsDialog.this, ELProperty.create("${GUIBean.smtpBCC}"), bccField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        subjectField.setDocument(new FilteredPlainDocument(0));

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, SmtpSettingsDialog.this, ELProperty.create("${GUIBean.smtpSubject}"), subjectField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        attachmentField.setDocument(new FilteredPlainDocument(0));

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, SmtpSettingsDialog.this, ELProperty.create("${GUIBean.smtpAttachment}"), attachmentField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        fromEmailLabel.setText("From E-Mail:");

        fromEmailField.setDocument(new FilteredPlainDocument(5));

        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, SmtpSettingsDialog.this, ELProperty.create("${GUIBean.smtpFromEMail}"), fromEmailField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        // The basic tab renders the message as HTML; its getText() returns markup produced by
        // Swing's HTML editor kit, not the exact characters typed or loaded.
        basicEditor.setContentType("text/html");
        basicEditor.setFont(new Font("Tahoma", 0, 12));
        // After each key release the whole HTML source tab is overwritten with the editor's
        // current markup, keeping the two tabs in step.
        basicEditor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(final KeyEvent evt) {
                try {
                    htmlSourcePane.setText(basicEditor.getText());
                } catch (final Exception e) {

                }
            }
        });
        basicScrollPane.setViewportView(basicEditor);

        tabbedPane.addTab("Basic Editor", basicScrollPane);

        htmlSourcePane.setFont(new Font("Monospaced", 0, 12));
        // Mirrors the other way: each key release in the source tab reloads the rendered editor
        // from the typed markup. Save reads only basicEditor, so edits made here reach guiBean
        // only through this copy.
        htmlSourcePane.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(final KeyEvent evt) {
                try {
                    basicEditor.setText(htmlSourcePane.getText());
                } catch (final Exception e) {

                }
            }
        });
        htmlScrollPane.setViewportView(htmlSourcePane);

        tabbedPane.addTab("HTML Source", htmlScrollPane);

        final GroupLayout mailPanelLayout = new GroupLayout(mailPanel);
        mailPanel.setLayout(mailPanelLayout);
        // Mail layout: From name and From e-mail share the first row, then CC, BCC, subject and
        // attachment rows, with the message label beside the editor tabs at the bottom.
        mailPanelLayout.setHorizontalGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(mailPanelLayout.createSequentialGroup().addContainerGap().addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(mailPanelLayout.createSequentialGroup().addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(attachmentLabel).addComponent(subjectLabel).addComponent(bccLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(bccField).addComponent(attachmentField).addComponent(subjectField))).addGroup(mailPanelLayout.createSequentialGroup().addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(ccLabel, GroupLayout.Alignment.LEADING).addComponent(fromNameLabel, GroupLayout.Alignment.LEADING)).addGap(6, 6, 6).addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(mailPanelLayout.createSequentialGroup().addComponent(fromNameField).addGap(37, 37, 37).addComponent(fromEmailLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(fromEmailField)).addComponent(ccField))).addGroup(mailPanelLayout.createSequentialGroup().addComponent(messageLabel).addGap(18, 18, 18).addComponent(tabbedPane))).addContainerGap()));
        // Only the tab area stretches vertically, so enlarging the dialog enlarges the message
        // editors.
        mailPanelLayout.setVerticalGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(mailPanelLayout.createSequentialGroup().addContainerGap().addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(fromNameLabel).addComponent(fromNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(fromEmailLabel).addComponent(fromEmailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(ccLabel).addComponent(ccField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(bccLabel).addComponent(bccField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(subjectLabel).addComponent(subjectField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(attachmentLabel).addComponent(attachmentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(mailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(mailPanelLayout.createSequentialGroup().addComponent(messageLabel).addGap(0, 125, Short.MAX_VALUE)).addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)).addContainerGap()));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                // Cancel does not roll back guiBean; values already pushed by the bindings stay
                // changed in memory, but save() is never called on this path.
                result = 0;
                dispose();
            }
        });

        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                // These are trimmed only for the checks below; the bean already holds the
                // untrimmed text from the bindings.
                final String host = hostField.getText().trim();
                final String cc = ccField.getText().trim();
                final String bcc = bccField.getText().trim();
                // Checks run in order, and the first failure shows an error and returns with the
                // dialog still open.
                if (host.isEmpty()) {
                    JOptionPane.showMessageDialog(owner, "SMTP Host address is not defined.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                try {
                    // Reparses the port text and stops the save for any value outside 1 to 65535.
                    final int portNumber = Integer.valueOf(portField.getText().trim());
                    if ((portNumber <= 0) || (portNumber > 65535)) {
                        JOptionPane.showMessageDialog(owner, "Server port number error.", "Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                } catch (final Exception ex) {

                }

                // With authentication ticked a blank username blocks saving; an empty password is
                // accepted here, unlike in the test handler.
                if (requireAuthCheckBox.isSelected() && userNameField.getText().trim().isEmpty()) {
                    JOptionPane.showMessageDialog(owner, "Username field  port number error.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The only address check is for an @ somewhere in the trimmed text, so "a@b, c@d"
                // passes and so does a lone "@".
                if (!(cc.isEmpty()) && !cc.contains("@")) {
                    JOptionPane.showMessageDialog(owner, "CC address field error.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if (!(bcc.isEmpty()) && !bcc.contains("@")) {
                    JOptionPane.showMessageDialog(owner, "BCC address field error.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Reached only after every check passes: the body comes from the rendered editor
                // because it has no binding, and the bean is persisted before the dialog closes.
                result = 1;
                guiBean.setSmtpMessage(basicEditor.getText());
                guiBean.save();
                dispose();
            }
        });

        testButton.setText("Test SMTP Settings");
        testButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                // The test reads the widgets directly rather than guiBean, so unsaved edits can be
                // tested; both username and password must be non-empty when authentication is on.
                if (requireAuthCheckBox.isSelected()) {
                    final String password = String.valueOf(passwordField.getPassword());
                    if ((userNameField.getText().trim().length() == 0) || (password.length() == 0)) {
                        JOptionPane.showMessageDialog(SmtpSettingsDialog.this, "Username and/or password field is empty.", "Username/Password Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }

                // These checks use the untrimmed text; a port text of exactly "0" is turned away
                // here as well.
                if (hostField.getText().isEmpty() || portField.getText().isEmpty() || (portField.getText().compareToIgnoreCase("0") == 0) || fromEmailField.getText().isEmpty()) {
                    JOptionPane.showMessageDialog(SmtpSettingsDialog.this, "SMTP Host, Port Number, and From address must be defined before testing.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // The worker sends the mail off the event thread and reports its outcome in
                // done(), which also hides the progress dialog.
                final SwingWorker testWorker = new SmtpTestWorker(SmtpSettingsDialog.this);
                // Started before the progress dialog is shown, so done() has a visible dialog to
                // hide.
                testWorker.execute();
                progressDialog.setMessage("Sending test e-mail...");
                progressDialog.setVisible(true);
                // If control returns here while the worker is still running, it is cancelled with
                // interruption, and done() then reports the run as terminated.
                if (!testWorker.isDone()) {
                    testWorker.cancel(true);
                }
            }
        });

        final GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Bottom row: the test button on the left, with Save and Cancel pushed to the right by a
        // stretchable gap.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(mailPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(serverPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(testButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))).addContainerGap()));

        // Save and Cancel are forced to one width; the vertical link below gives all three buttons
        // one height.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{cancelButton, saveButton});

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(serverPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(mailPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cancelButton).addComponent(saveButton).addComponent(testButton)).addContainerGap()));

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{cancelButton, saveButton, testButton});

        // Activates every binding at once, copying guiBean values into the widgets; the listeners
        // registered above already see the resulting changes, which is how the authentication box
        // enables the credential fields.
        bindingGroup.bind();

        // Sizes the dialog to its preferred layout; the constructor may replace this with the
        // saved size afterwards.
        pack();
    }





    /**
     * Outcome read by showDialog(): 1 after a successful Save, 0 after Cancel, and otherwise left
     * at its initial 0.
     */
    private int result;

    private final NumberFormatter portFormatter;
    /**
     * The same bean instance the bindings write to and getGUIBean() returns.
     */
    SendLicenseMailOptionsBean guiBean;
    /**
     * owner, progressDialog and the non-private widgets below are package-private because
     * SmtpTestWorker reads them directly.
     */
    final Frame owner;
    final ProgressDialog progressDialog;
    /**
     * Receives the window size in dispose() and supplies it to the constructor on the next
     * opening.
     */
    private ClientOptionsBean clientOptions;
    JCheckBox requireAuthCheckBox;
    private JButton cancelButton;
    private JLabel fromNameLabel;
    private JLabel userNameLabel;
    private JLabel passwordLabel;
    private JLabel fromEmailLabel;
    private JLabel ccLabel;
    private JLabel bccLabel;
    private JLabel subjectLabel;
    private JLabel attachmentLabel;
    private JLabel hostLabel;
    private JLabel portLabel;
    private JLabel messageLabel;
    private JPanel serverPanel;
    private JPanel mailPanel;
    private JScrollPane basicScrollPane;
    private JScrollPane htmlScrollPane;
    private JTabbedPane tabbedPane;
    private JTextPane htmlSourcePane;
    JPasswordField passwordField;
    JFormattedTextField portField;
    private JButton saveButton;
    private JTextField attachmentField;
    private JTextField bccField;
    private JTextField ccField;
    JTextField fromEmailField;
    JTextField fromNameField;
    JTextField hostField;
    private JEditorPane basicEditor;
    private JTextField subjectField;
    private JButton testButton;
    JCheckBox useTlsCheckBox;
    JTextField userNameField;
    private BindingGroup bindingGroup;
    /**
     * Root logger shared with SmtpTestWorker, which logs send failures to it.
     */
    static final Logger logger = Logger.getRootLogger();




}
