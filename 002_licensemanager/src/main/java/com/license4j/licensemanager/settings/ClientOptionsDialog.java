/*
 * Modal dialog that edits a ClientOptionsBean in place. Each option field is bound READ_WRITE
 * through Beans Binding to the bean exposed by getGUIBean, and the proxy and proxy-authentication
 * controls are enabled or disabled by bindings to their check boxes. The read-only host field
 * shows one of two fixed URLs, depending on the SSL check box. Callers construct the dialog and
 * call showDialog, which blocks until the dialog is disposed. It returns 1 after Save passes its
 * validation of the values already written into the bean, and 0 after Cancel, Escape or closing
 * the window.
 */
package com.license4j.licensemanager.settings;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ClientOptionsBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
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
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Options dialog allows changes to connection and proxy settings for online web
 * service.
 * 
 * 
 */
public final class ClientOptionsDialog extends javax.swing.JDialog {
	/**
	 * The object being edited: bindings write user changes straight into it, and the Save handler
	 * validates it. getGUIBean and getOptionsBean both return it.
	 */
	private ClientOptionsBean options;
	// Result of the dialog, indicates which button was pressed
	private int result;
	// Formatter to limit the port input to valid port numbers
	private final NumberFormatter portFormatter = new NumberFormatter(new DecimalFormat("#####"));
	private JButton cancelButton;
	private JTextField proxyHostField;
	private JCheckBox connectOnStartupCheckBox;
	private JCheckBox useSSLCheckBox;
	private JFormattedTextField proxyPortField;
	private JLabel usernameLabel;
	private JLabel passwordLabel;
	private JLabel proxyHostLabel;
	private JLabel proxyPortLabel;
	private JLabel proxyUsernameLabel;
	private JLabel proxyPasswordLabel;
	private JLabel hostLabel;
	private JPanel connectionPanel;
	private JPanel proxyPanel;
	private JPasswordField passwordField;
	private JSeparator separator;
	private JTextField hostField;
	private JPasswordField proxyPasswordField;
	private JTextField proxyUsernameField;
	private JButton saveButton;
	private JCheckBox proxyAuthCheckBox;
	private JCheckBox useProxyCheckBox;
	private JTextField usernameField;
	private BindingGroup bindingGroup;

	// Constructor
	public ClientOptionsDialog(final Frame parent, final ClientOptionsBean options) {
		// Dialog constructor
		super(parent, true);
		// Set formatter range
		portFormatter.setMinimum(1);
		portFormatter.setMaximum(65535);
		// With invalid edits disallowed, each keystroke is checked against the 1..65535 range.
		// Typing 6, 5, 5, 3, 6 leaves 6553, because 65536 exceeds the maximum, and a lone leading
		// 0 is refused, because 0 is below the minimum.
		portFormatter.setAllowsInvalid(false);
		// Set beans
		this.options = options;

		// Alias through which the anonymous listeners below reach the dialog's fields and methods.
		final ClientOptionsDialog dialog = this;

		// Collects every binding created below; none is active until bind() runs near the end of
		// the constructor.
		dialog.bindingGroup = new BindingGroup();

		dialog.connectionPanel = new JPanel();
		dialog.usernameLabel = new JLabel();
		dialog.passwordLabel = new JLabel();
		dialog.usernameField = new JTextField();
		dialog.passwordField = new JPasswordField();
		dialog.connectOnStartupCheckBox = new JCheckBox();
		dialog.hostLabel = new JLabel();
		dialog.hostField = new JTextField();
		dialog.useSSLCheckBox = new JCheckBox();
		dialog.proxyPanel = new JPanel();
		dialog.useProxyCheckBox = new JCheckBox();
		dialog.proxyHostLabel = new JLabel();
		dialog.proxyPortLabel = new JLabel();
		dialog.proxyHostField = new JTextField();
		// Built with portFormatter, so the range and keystroke checks configured above apply to
		// the proxy port field.
		dialog.proxyPortField = new JFormattedTextField(dialog.portFormatter);
		dialog.proxyAuthCheckBox = new JCheckBox();
		dialog.proxyUsernameLabel = new JLabel();
		dialog.proxyPasswordLabel = new JLabel();
		dialog.proxyUsernameField = new JTextField();
		dialog.separator = new JSeparator();
		dialog.proxyPasswordField = new JPasswordField();
		dialog.cancelButton = new JButton();
		dialog.saveButton = new JButton();

		// Closing from the window frame disposes the dialog without assigning result, so
		// showDialog returns result's current value, initially 0, the same as Cancel.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setTitle("Online Storage Options");
		// Runs each time the dialog becomes visible, which is after bind() has set useSSLCheckBox
		// from the bean. It picks the https or http host to match; the text set during
		// construction only reflects the unchecked state.
		dialog.addComponentListener(new ComponentAdapter() {
			@Override
			public final void componentShown(final ComponentEvent evt) {
				if (dialog.useSSLCheckBox.isSelected()) {
					dialog.hostField.setText("https://online.license4j.com");
				} else {
					dialog.hostField.setText("http://online.license4j.com");
				}
			}
		});

		dialog.connectionPanel.setBorder(BorderFactory.createTitledBorder("Host and Authentication"));

		dialog.usernameLabel.setText("Username:");

		dialog.passwordLabel.setText("Password:");

		dialog.usernameField.setDocument(new FilteredPlainDocument(0));

		// Typing into the username field writes onlineUsername in the bean directly, so the bean
		// already holds the edited text when Save is pressed.
		AutoBinding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.onlineUsername}"),
				dialog.usernameField, BeanProperty.create("text"));
		dialog.bindingGroup.addBinding(binding);

		dialog.passwordField.setDocument(new FilteredPlainDocument(10));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.onlinePassword}"), dialog.passwordField, BeanProperty.create("text"));
		dialog.bindingGroup.addBinding(binding);

		dialog.connectOnStartupCheckBox.setText("Connect on startup");
		// Bind to connect on startup option
		AutoBinding binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog,
				ELProperty.create("${GUIBean.connectOnStartup}"), dialog.connectOnStartupCheckBox, BeanProperty.create("selected"));
		dialog.bindingGroup.addBinding(binding2);

		dialog.hostLabel.setText("Host:");

		// Make host read only
		dialog.hostField.setEditable(false);
		// Set appropriate URL for host field
		dialog.hostField.setText("http://online.license4j.com");

		dialog.useSSLCheckBox.setText("Use SSL");
		// Bind to SSL option
		binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.useSSL}"), dialog.useSSLCheckBox, BeanProperty.create("selected"));
		dialog.bindingGroup.addBinding(binding2);
		// Keeps the host text in step when the user toggles SSL; the componentShown listener above
		// covers the state loaded from the bean.
		dialog.useSSLCheckBox.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				if (dialog.useSSLCheckBox.isSelected()) {
					dialog.hostField.setText("https://online.license4j.com");
				} else {
					dialog.hostField.setText("http://online.license4j.com");
				}
			}
		});

		// Labels share one leading column and fields another. The host field shares its row with
		// the SSL check box, and the username field prefers 216 pixels while the host field
		// prefers 150.
		final GroupLayout connectionPanelLayout = new GroupLayout(dialog.connectionPanel);
		dialog.connectionPanel.setLayout(connectionPanelLayout);
		connectionPanelLayout
				.setHorizontalGroup(connectionPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								connectionPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												connectionPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(dialog.usernameLabel).addComponent(dialog.passwordLabel).addComponent(dialog.hostLabel))
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(
												connectionPanelLayout
														.createParallelGroup(Alignment.LEADING)
														.addComponent(dialog.usernameField, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE)
														.addComponent(dialog.passwordField)
														.addGroup(
																connectionPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				connectionPanelLayout.createParallelGroup(Alignment.LEADING)
																						.addComponent(dialog.connectOnStartupCheckBox)
																						.addGroup(
																								connectionPanelLayout.createSequentialGroup().addComponent(dialog.hostField, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
																										.addPreferredGap(ComponentPlacement.RELATED).addComponent(dialog.useSSLCheckBox)))
																		.addGap(1, 1, 1))).addContainerGap()));
		// The vertical order is host, username, password and then the startup check box, which
		// differs from the label order in the horizontal group, since GroupLayout positions each
		// axis independently.
		connectionPanelLayout.setVerticalGroup(connectionPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING,
				connectionPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						// Host
						.addGroup(
								connectionPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(dialog.hostLabel).addComponent(dialog.hostField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(dialog.useSSLCheckBox)).addPreferredGap(ComponentPlacement.UNRELATED)
						// Username
						.addGroup(
								connectionPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(dialog.usernameLabel).addComponent(dialog.usernameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						// Password
						.addGroup(
								connectionPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(dialog.passwordLabel).addComponent(dialog.passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(dialog.connectOnStartupCheckBox).addContainerGap()));

		dialog.proxyPanel.setBorder(BorderFactory.createTitledBorder("Connection via Proxy"));

		dialog.useProxyCheckBox.setText("Use proxy server for connection");

		// Bind to use proxy option
		binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.useProxy}"), dialog.useProxyCheckBox, BeanProperty.create("selected"));
		// The useProxy flag in the bean decides, on Save, whether the proxy fields are checked at
		// all.
		dialog.bindingGroup.addBinding(binding2);

		dialog.proxyHostLabel.setText("Host:");

		// The label's enabled state follows the selected state of the proxy check box. The same
		// pattern follows for the proxy host field, the port field and the authentication check
		// box, so they are all greyed out while the proxy is off.
		binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog.useProxyCheckBox, ELProperty.create("${selected}"), dialog.proxyHostLabel, BeanProperty.create("enabled"));
		dialog.bindingGroup.addBinding(binding2);

		dialog.proxyPortLabel.setText("Port:");

		binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog.useProxyCheckBox, ELProperty.create("${selected}"), dialog.proxyPortLabel, BeanProperty.create("enabled"));
		dialog.bindingGroup.addBinding(binding2);

		dialog.proxyHostField.setDocument(new FilteredPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.proxyHost}"), dialog.proxyHostField, BeanProperty.create("text"));
		dialog.bindingGroup.addBinding(binding);

		binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog.useProxyCheckBox, ELProperty.create("${selected}"), dialog.proxyHostField, BeanProperty.create("enabled"));
		dialog.bindingGroup.addBinding(binding2);

		// Bound to the field's value rather than its text, so the bean changes only when the
		// formatted field commits a value accepted by portFormatter, for example on focus loss.
		binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.proxyPort}"), dialog.proxyPortField, BeanProperty.create("value"));
		dialog.bindingGroup.addBinding(binding2);

		binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog.useProxyCheckBox, ELProperty.create("${selected}"), dialog.proxyPortField, BeanProperty.create("enabled"));
		dialog.bindingGroup.addBinding(binding2);

		dialog.proxyAuthCheckBox.setText("Proxy authentication required");

		binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.useProxyAuthentication}"), dialog.proxyAuthCheckBox, BeanProperty.create("selected"));
		dialog.bindingGroup.addBinding(binding2);

		binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog.useProxyCheckBox, ELProperty.create("${selected}"), dialog.proxyAuthCheckBox, BeanProperty.create("enabled"));
		dialog.bindingGroup.addBinding(binding2);

		dialog.proxyUsernameLabel.setText("Username:");

		// The authentication labels and fields follow proxyAuthCheckBox alone, and that check box
		// is itself enabled only while useProxyCheckBox is selected.
		binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog.proxyAuthCheckBox, ELProperty.create("${selected}"), dialog.proxyUsernameLabel, BeanProperty.create("enabled"));
		dialog.bindingGroup.addBinding(binding2);

		dialog.proxyPasswordLabel.setText("Password:");

		binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog.proxyAuthCheckBox, ELProperty.create("${selected}"), dialog.proxyPasswordLabel, BeanProperty.create("enabled"));
		dialog.bindingGroup.addBinding(binding2);

		dialog.proxyUsernameField.setDocument(new FilteredPlainDocument(0));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.proxyUsername}"), dialog.proxyUsernameField, BeanProperty.create("text"));
		dialog.bindingGroup.addBinding(binding);

		binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog.proxyAuthCheckBox, ELProperty.create("${selected}"), dialog.proxyUsernameField, BeanProperty.create("enabled"));
		dialog.bindingGroup.addBinding(binding2);

		dialog.proxyPasswordField.setDocument(new FilteredPlainDocument(10));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog, ELProperty.create("${GUIBean.proxyPassword}"), dialog.proxyPasswordField, BeanProperty.create("text"));
		dialog.bindingGroup.addBinding(binding);

		binding2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, dialog.proxyAuthCheckBox, ELProperty.create("${selected}"), dialog.proxyPasswordField, BeanProperty.create("enabled"));
		dialog.bindingGroup.addBinding(binding2);

		// Horizontal gaps nest the rows. The host and port row and the authentication check box
		// start 16 + 21 = 37 pixels in, which matches the separator's 37-pixel gap, and the
		// credential rows start a further 21 pixels in, at 58. The port field is fixed at 40
		// pixels wide.
		final GroupLayout proxyPanelLayout = new GroupLayout(dialog.proxyPanel);
		dialog.proxyPanel.setLayout(proxyPanelLayout);
		proxyPanelLayout.setHorizontalGroup(proxyPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						proxyPanelLayout
								.createSequentialGroup()
								.addGap(16, 16, 16)
								.addGroup(
										proxyPanelLayout
												.createParallelGroup(Alignment.LEADING)
												.addComponent(dialog.useProxyCheckBox)
												.addGroup(
														proxyPanelLayout
																.createSequentialGroup()
																.addGap(21, 21, 21)
																.addGroup(
																		proxyPanelLayout
																				.createParallelGroup(Alignment.LEADING)
																				.addGroup(
																						proxyPanelLayout
																								.createSequentialGroup()
																								.addGap(21, 21, 21)
																								.addGroup(
																										proxyPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(dialog.proxyPasswordLabel)
																												.addComponent(dialog.proxyUsernameLabel)).addPreferredGap(ComponentPlacement.RELATED)
																								.addGroup(
																										proxyPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(dialog.proxyUsernameField).addComponent(dialog.proxyPasswordField)))
																				.addGroup(proxyPanelLayout.createSequentialGroup().addComponent(dialog.proxyAuthCheckBox).addGap(72, 72, 72))
																				.addGroup(
																						proxyPanelLayout.createSequentialGroup().addComponent(dialog.proxyHostLabel).addPreferredGap(ComponentPlacement.RELATED)
																								.addComponent(dialog.proxyHostField, GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE).addPreferredGap(ComponentPlacement.RELATED)
																								.addComponent(dialog.proxyPortLabel).addPreferredGap(ComponentPlacement.RELATED)
																								.addComponent(dialog.proxyPortField, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)))))
								.addGap(10, 10, 10))
				.addGroup(Alignment.TRAILING, proxyPanelLayout.createSequentialGroup().addGap(37, 37, 37).addComponent(dialog.separator).addContainerGap()));
		// Top to bottom: the proxy check box, the host and port row, the separator (fixed at 10
		// pixels tall), the authentication check box, then the username and password rows.
		proxyPanelLayout.setVerticalGroup(proxyPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				proxyPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(dialog.useProxyCheckBox)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						// Host settings
						.addGroup(
								proxyPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(dialog.proxyHostLabel).addComponent(dialog.proxyHostField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(dialog.proxyPortLabel).addComponent(dialog.proxyPortField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(dialog.separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(dialog.proxyAuthCheckBox).addPreferredGap(ComponentPlacement.UNRELATED)
						// Username
						.addGroup(
								proxyPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(dialog.proxyUsernameLabel)
										.addComponent(dialog.proxyUsernameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.UNRELATED)
						// Password
						.addGroup(
								proxyPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(dialog.proxyPasswordLabel)
										.addComponent(dialog.proxyPasswordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

		dialog.cancelButton.setText("Cancel");
		dialog.cancelButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent evt) {
				// 0 means cancelled
				dialog.result = 0;
				// dispose() ends the modal setVisible call inside showDialog, which then returns
				// the 0 set above. Edits the bindings have already written into the bean stay
				// there; Cancel changes only result.
				dialog.dispose();
			}
		});

		dialog.saveButton.setText("Save");

		// Set preferred size of the save button
		dialog.saveButton.setPreferredSize(new Dimension(75, 23));
		// Validation reads the bean, not the fields, and treats null the same as empty. With
		// connect on startup selected, the username must be non-empty and contain '@', and the
		// password must be non-empty. Without it, both may be empty, but a non-empty username
		// still needs '@' and a password, and a non-empty password needs a username. For example,
		// username 'admin' fails with the e-mail message, and 'a@b' with an empty password fails
		// with the password message. The first failure shows a message and returns, keeping the
		// dialog open.
		dialog.saveButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public final void actionPerformed(final java.awt.event.ActionEvent evt) {
				// Online account settings are required when connecting on startup
				if (dialog.options.isConnectOnStartup()) {
					// Check the username is not empty
					if ((dialog.options.getOnlineUsername() == null) || dialog.options.getOnlineUsername().isEmpty()) {
						// No username
						JOptionPane.showMessageDialog(dialog, "Username must be specified.", "Username", JOptionPane.ERROR_MESSAGE);
						// Do not save
						return;
					} else if (dialog.options.getOnlineUsername().indexOf("@") == -1) {
						// Username must be an email address
						JOptionPane.showMessageDialog(dialog, "Username must be an e-mail address.", "Username", JOptionPane.ERROR_MESSAGE);
						// Do not save
						return;
					}
					// Check the password is not empty
					if ((dialog.options.getOnlinePassword() == null) || dialog.options.getOnlinePassword().isEmpty()) {
						// No password
						JOptionPane.showMessageDialog(dialog, "Password must be specified.", "Password", JOptionPane.ERROR_MESSAGE);
						// Do not save
						return;
					}
				} else {
					// Check if username specified
					if (((dialog.options.getOnlineUsername() != null) && !dialog.options.getOnlineUsername().isEmpty()) && (dialog.options.getOnlineUsername().indexOf("@") == -1)) {
						// Username must be an email address
						JOptionPane.showMessageDialog(dialog, "Username must be an e-mail address.", "Username", JOptionPane.ERROR_MESSAGE);
						// Do not save
						return;
					} else if (((dialog.options.getOnlineUsername() != null) && !dialog.options.getOnlineUsername().isEmpty()) && ((dialog.options.getOnlinePassword() == null) || dialog.options.getOnlinePassword().isEmpty())) {
						// No password
						JOptionPane.showMessageDialog(dialog, "Password must be specified.", "Password", JOptionPane.ERROR_MESSAGE);
						// Do not save
						return;
					} else if (((dialog.options.getOnlinePassword() != null) && !dialog.options.getOnlinePassword().isEmpty()) && ((dialog.options.getOnlineUsername() == null) || dialog.options.getOnlineUsername().isEmpty())) {
						// No username
						JOptionPane.showMessageDialog(dialog, "Username must be specified.", "Username", JOptionPane.ERROR_MESSAGE);
						// Do not save
						return;
					}
				}

				// Check proxy settings are complete and valid
				if (dialog.options.isUseProxy()) {
					// Proxy values are checked only while useProxy is set; values left in the
					// proxy fields while it is off are kept but never validated.
					if ((dialog.options.getProxyHost() == null) || dialog.options.getProxyHost().isEmpty()) {
						// No host
						JOptionPane.showMessageDialog(dialog, "Proxy host must be specified.", "Proxy Host", JOptionPane.ERROR_MESSAGE);
						// Do not save
						return;
					}
					// A port of 0 counts as missing. Because the field's formatter refuses 0, this
					// value can only come from the bean itself.
					if (dialog.options.getProxyPort() == 0) {
						// No port
						JOptionPane.showMessageDialog(dialog, "Proxy port must be specified.", "Proxy Port", JOptionPane.ERROR_MESSAGE);
						// Do not save
						return;
					}
					// Credentials are required only when proxy authentication is selected, and the
					// username is checked before the password.
					if (dialog.options.isUseProxyAuthentication()) {
						if ((dialog.options.getProxyUsername() == null) || dialog.options.getProxyUsername().isEmpty()) {
							// No username
							JOptionPane.showMessageDialog(dialog, "Proxy username must be specified.", "Proxy Username", JOptionPane.ERROR_MESSAGE);
							// Do not save
							return;
						}
						if ((dialog.options.getProxyPassword() == null) || dialog.options.getProxyPassword().isEmpty()) {
							// No password
							JOptionPane.showMessageDialog(dialog, "Proxy password must be specified.", "Proxy Password", JOptionPane.ERROR_MESSAGE);
							// Do not save
							return;
						}
					}
				}

				// 1 means saved
				dialog.result = 1;
				// Reached only when every check above passed; result 1 tells the caller of
				// showDialog that the options were saved.
				dialog.dispose();
			}
		});

		// Both panels stretch to the full width. The buttons are pushed to the right edge by a
		// leading gap that can grow without limit, and the proxy panel takes any extra height.
		final GroupLayout layout = new GroupLayout(dialog.getContentPane());
		dialog.getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(Alignment.LEADING).addComponent(dialog.proxyPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(dialog.connectionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addGroup(
														Alignment.TRAILING,
														layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(dialog.saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(ComponentPlacement.RELATED).addComponent(dialog.cancelButton))).addContainerGap()));
		// Linked components take the largest preferred width in the group, so Cancel becomes as
		// wide as Save's preferred 75 pixels, or Save grows if Cancel's text needs more.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { dialog.cancelButton, dialog.saveButton });
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING,
				layout.createSequentialGroup().addContainerGap().addComponent(dialog.connectionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(dialog.proxyPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(dialog.saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(dialog.cancelButton)).addContainerGap()));
		// Gives both buttons the same height as well.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { dialog.cancelButton, dialog.saveButton });

		// Activates all bindings. Each target is first filled from its source, so the fields show
		// the bean's values and the enabled states match the check boxes before the dialog is
		// shown.
		dialog.bindingGroup.bind();

		// Packed after binding, so the computed preferred sizes include the bound text.
		dialog.pack();

		// The shared context-menu listener is attached to every text field, including the
		// read-only host field.
		this.hostField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		this.usernameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		this.passwordField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		this.proxyHostField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		this.proxyPortField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		this.proxyUsernameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		this.proxyPasswordField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		// Position the dialog in the center of the parent
		setLocationRelativeTo(parent);
		// Save is the default button
		getRootPane().setDefaultButton(this.saveButton);
	}

	/**
	 * Because the dialog is modal, setVisible(true) blocks until dispose() runs from Save, Cancel,
	 * Escape or a window close; only a successful Save sets result to 1.
	 */
	public final int showDialog() {
		// Show dialog and return result to caller
		this.setVisible(true);
		return this.result;
	}

	/**
	 * JDialog calls this from its own constructor, before this class's field initializers and
	 * constructor body run, so the method must not use instance fields. It registers Escape on the
	 * window so that it works whichever child has focus.
	 */
	@Override
	protected final JRootPane createRootPane() {
		// Get escape key
		final KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Create action
		final ActionListener action = new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent actionEvent) {
				// Behaves like closing the window: result keeps its current value, so showDialog
				// returns 0 unless a Save has already set 1.
				dispose();
			}
		};
		// Create root pane
		final JRootPane rootPane = new JRootPane();
		// Add escape action
		rootPane.registerKeyboardAction(action, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	/**
	 * The ${GUIBean...} expressions in the constructor resolve through this getter, since the
	 * property name derived from getGUIBean is GUIBean. Renaming it breaks every bean binding in
	 * the dialog.
	 */
	public final ClientOptionsBean getGUIBean() {
		return this.options;
	}

	/**
	 * Returns the same object as getGUIBean, from which callers read the edited options after
	 * showDialog returns.
	 */
	public final ClientOptionsBean getOptionsBean() {
		return this.options;
	}
}
