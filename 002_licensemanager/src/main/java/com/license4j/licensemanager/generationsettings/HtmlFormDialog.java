/*
 * Builds, in a modal Swing dialog, the source of a web form that posts to a key-generation URL,
 * and shows it read-only for copying or opening in a browser. The constructor takes either license
 * generation settings or modification-key generation settings, derives the two URL prefix values
 * from them and restores the saved window size. initComponents then wires the widgets. Picking an
 * entry in the form-type combo regenerates the whole source from those settings and the current
 * server text: plain HTML, HTML with a jQuery AJAX submit handler, or a PHP proxy script plus that
 * AJAX form. The window size is written back into the shared ClientOptionsBean when the window is
 * closed from its frame, and Escape disposes the dialog.
 */
package com.license4j.licensemanager.generationsettings;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.beans.ModificationKeyGenerationSettingsBean;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Holds one settings bean, the derived URL parts and the widgets; all generation work runs inside
 * the combo's item listener, reading these fields.
 */
public final class HtmlFormDialog extends JDialog {

	/**
	 * Uses the log4j root logger; the two failure paths in the browser button log under fixed
	 * tags.
	 */
	private static final Logger logger = org.apache.log4j.Logger.getRootLogger();

	/**
	 * Stays empty if both settings beans are null; otherwise it is the first part of the
	 * generation URL path, placed right before securityCode.
	 */
	private String settingsId = "";
	/**
	 * Second part of the URL path, appended straight after settingsId with no separator.
	 */
	private String securityCode = "";
	/**
	 * Appended as the last part of the URL path, after settingsId and securityCode.
	 */
	private final long requestId;
	/**
	 * At most one of this and modificationKeySettings drives generation; whenever this one is
	 * non-null it wins.
	 */
	private final LicenseGenerationSettingsBean licenseSettings;
	private final ModificationKeyGenerationSettingsBean modificationKeySettings;
	/**
	 * Read for the saved size in the constructor and written on window closing, so it must not be
	 * null.
	 */
	private ClientOptionsBean clientOptions;
	
	private javax.swing.JButton closeButton;
	private javax.swing.JButton copyButton;
	private javax.swing.JComboBox formTypeCombo;
	private javax.swing.JEditorPane sourceEditor;
	private javax.swing.JLabel serverLabel;
	private javax.swing.JPanel sourcePanel;
	private javax.swing.JScrollPane sourceScrollPane;
	private javax.swing.JButton openInBrowserButton;
	private javax.swing.JTextField serverField;

	/**
	 * Expects a non-null clientOptions and normally exactly one non-null settings bean.
	 * super(parent, true) makes the dialog modal, and the JDialog constructor already calls
	 * createRootPane, so the Escape binding exists before any field here is set.
	 */
	public HtmlFormDialog(java.awt.Frame parent, ClientOptionsBean clientOptions, final LicenseGenerationSettingsBean licenseSettings, final ModificationKeyGenerationSettingsBean modificationKeySettings, final long requestId) {
		super(parent, true);
		this.licenseSettings = licenseSettings;
		this.modificationKeySettings = modificationKeySettings;
		this.requestId = requestId;
		this.clientOptions = clientOptions;
		// initComponents must run first because every widget used below is created there.
		initComponents();

		// Only the height is tested: a stored height above 0 means a size was saved before, so the
		// stored width is applied as well; otherwise the packed size stays.
		if (clientOptions.getHtmlFormWindowHeight() > 0) {
			this.setSize(clientOptions.getHtmlFormWindowWidth(), clientOptions.getHtmlFormWindowHeight());
		}

		// The generated source is indented with tab characters, so a tab width of 4 keeps it
		// readable in the editor.
		sourceEditor.getDocument().putProperty("tabSize", 4);
		
		sourceEditor.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		// The license branch takes precedence; the modification-key branch is used only when no
		// license settings are given.
		if (licenseSettings != null) {
			settingsId = String.valueOf(licenseSettings.getSettingsID());
			securityCode = String.valueOf(licenseSettings.getSecurityCode1());
		} else if (modificationKeySettings != null) {
			settingsId = String.valueOf(modificationKeySettings.getSettingsID());
			// Replaces the first character of the ID string with '0'; for example "12345" becomes
			// "02345". A single-digit ID such as "7" becomes just "0".
			settingsId = "0" + settingsId.substring(1, settingsId.length());
			securityCode = String.valueOf(modificationKeySettings.getSecurityCode1());
		}

		// For an online product the server address is fixed and locked, and the generated URL
		// later omits the "/algas" segment.
		if ((licenseSettings != null && licenseSettings.getProduct().isOnline()) || (modificationKeySettings != null && modificationKeySettings.getProduct().isOnline())) {
			serverField.setEditable(false);
			serverField.setText("https://online.license4j.com/e");
		}

		this.setLocationRelativeTo(parent);

		// Enter triggers the Close button unless the focused component consumes it.
		this.getRootPane().setDefaultButton(closeButton);
		
		serverField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
	}

	/**
	 * Creates the widgets, attaches all listeners and lays them out; it ends with pack(), so the
	 * constructor's saved-size call can override the packed size afterward.
	 */
	private void initComponents() {

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		// Anonymous listeners need this reference because inside them "this" is the listener
		// object, not the dialog.
		final HtmlFormDialog dialog = this;

		sourcePanel = new javax.swing.JPanel();
		sourceScrollPane = new javax.swing.JScrollPane();
		sourceEditor = new javax.swing.JEditorPane();
		closeButton = new javax.swing.JButton();
		copyButton = new javax.swing.JButton();
		serverLabel = new javax.swing.JLabel();
		serverField = new javax.swing.JTextField();
		formTypeCombo = new javax.swing.JComboBox();
		openInBrowserButton = new javax.swing.JButton();

		setTitle("HTML Form");

		// windowClosing fires only when the user closes the window through its frame; dispose()
		// from the Close button or Escape does not fire it, so those paths do not save the size.
		this.addWindowListener(new WindowAdapter() {

			@Override
			public final void windowClosing(WindowEvent e) {
				clientOptions.setHtmlFormWindowHeight(dialog.getHeight());
				clientOptions.setHtmlFormWindowWidth(dialog.getWidth());
			}
		});

		sourcePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("HTML Form Source"));

		// The source is generated, never typed, so the editor stays read-only; the Copy and Open
		// buttons read its text directly.
		sourceEditor.setEditable(false);
		sourceScrollPane.setViewportView(sourceEditor);

		javax.swing.GroupLayout sourcePanelLayout = new javax.swing.GroupLayout(sourcePanel);
		sourcePanel.setLayout(sourcePanelLayout);
		sourcePanelLayout.setHorizontalGroup(
				sourcePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(sourcePanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(sourceScrollPane)
						.addContainerGap())
				);
		sourcePanelLayout.setVerticalGroup(
				sourcePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(sourcePanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(sourceScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
						.addContainerGap())
				);

		closeButton.setText("Close");
		closeButton.setPreferredSize(new java.awt.Dimension(75, 23));
		closeButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dialog.dispose();
			}
		});

		copyButton.setText("Copy to Clipboard");
		// Stays disabled until a form type other than "Select" has produced source; the item
		// listener toggles it.
		copyButton.setEnabled(false);
		copyButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Copies the whole editor text, PHP block included, to the system clipboard;
				// passing null as owner means no callback when another program takes the
				// clipboard.
				StringSelection stringSelection = new StringSelection(sourceEditor.getText());
				Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
				clpbrd.setContents(stringSelection, null);
			}
		});

		serverLabel.setText("Server:");

		// The filtered document is installed before the placeholder text is set, so the
		// placeholder goes through that document.
		serverField.setDocument(new FilteredPlainDocument(0));
		// If the placeholder is left as is, it ends up inside the generated URL, which is why the
		// plain form carries a "REPLACE" comment.
		serverField.setText("http://YourServerName:PortNumber");

		// Index order matters: 0 clears, 1 is plain HTML, 2 adds AJAX, 3 adds the PHP proxy. The
		// listener tests "> 1", "== 3" and "< 3" against these positions.
		formTypeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Select", "Basic HTML Form", "AJAX HTML Form", "PHP Script with AJAX HTML Form"}));
		// The server field has no listener of its own, so after editing the address the user must
		// pick a form type again to rebuild the source with it.
		formTypeCombo.addItemListener(new java.awt.event.ItemListener() {

			@Override
			public final void itemStateChanged(java.awt.event.ItemEvent evt) {
				// The listener reads the combo's current index rather than the event's item, so
				// the deselect and select events of one change produce the same output.
				switch (formTypeCombo.getSelectedIndex()) {
					case 0: {
						sourceEditor.setText("");
						copyButton.setEnabled(false);
						openInBrowserButton.setEnabled(false);
					}
					break;

					default: {
						int formType = formTypeCombo.getSelectedIndex();
						// Trailing spaces are trimmed first, then one trailing "/" is cut before
						// the "algas" suffix test, so an input ending in "algas/" still has its
						// suffix detected.
						String serverAddress = serverField.getText().trim();
						if (serverAddress.endsWith("/")) {
							serverAddress = serverAddress.substring(0, serverAddress.length() - 1);
						}
						// Cuts exactly the five characters of a trailing "algas", because that
						// segment is appended again when the URL is built below.
						if (serverAddress.endsWith("algas")) {
							serverAddress = serverAddress.substring(0, serverAddress.length() - 5);
						}
						String url;
						if ((licenseSettings != null && licenseSettings.getProduct().isOnline()) || (modificationKeySettings != null && modificationKeySettings.getProduct().isOnline())) {
							// The three parts are joined with no separators; for example
							// settingsId "12", securityCode "34" and requestId 5 give
							// ".../generate/12345".
							url = serverAddress + "/generate/" + settingsId + securityCode + String.valueOf(requestId);
						} else {
							url = serverAddress + "/algas/generate/" + settingsId + securityCode + String.valueOf(requestId);
						}

						String productType = "License";
						String productTypeLcase = "license";
						// Only the wording changes for modification keys; the title and the HTML
						// comment use these strings.
						if (modificationKeySettings != null) {
							productType = "Modification Key";
							productTypeLcase = "modification key";
						}

						// AJAX forms get a jQuery submit handler in the head and result/error areas in the body
						String formTail = "";
						String formBottom = "";
						// Indices 2 and 3 get the script and result areas; index 1 submits as a
						// normal page navigation. In the script, a 403 shows the server's response
						// text, other failures show only the status code, and preventDefault stops
						// the browser's own submit.
						if (formType > 1) {
							formTail = "\t\t<script type=\"text/javascript\" src=\"http://code.jquery.com/jquery-2.1.3.min.js\"></script>\n"
									+ "\t\t<script type=\"text/javascript\">\n"
									+ "\t\t\t$(document).ready(function () {\n"
									+ "\t\t\t\t$('form').on('submit', (function (e) {\n"
									+ "\t\t\t\t\t$.ajax({\n"
									+ "\t\t\t\t\t\turl: this.action,\n"
									+ "\t\t\t\t\t\ttype: this.method,\n"
									+ "\t\t\t\t\t\tdata: $(this).serialize(),\n"
									+ "\t\t\t\t\t}).always(function () {\n"
									+ "\t\t\t\t\t\t$('#licensePre').empty();\n"
									+ "\t\t\t\t\t\t$('#errorSpan').empty();\n"
									+ "\t\t\t\t\t}).done(function (data, textStatus, jqXHR) {\n"
									+ "\t\t\t\t\t\t$('#licensePre').append(data);\n"
									+ "\t\t\t\t\t}).fail(function (jqXHR, textStatus, errorThrown) {\n"
									+ "\t\t\t\t\t\tif (jqXHR.status === 403) {\n"
									+ "\t\t\t\t\t\t\t$('#errorSpan').append(jqXHR.responseText);\n"
									+ "\t\t\t\t\t\t} else {\n"
									+ "\t\t\t\t\t\t\t$('#errorSpan').append(\"Server returned error code \" + jqXHR.status);\n"
									+ "\t\t\t\t\t\t}\n"
									+ "\t\t\t\t\t});\n\n"
									+ "\t\t\t\t\te.preventDefault();\n"
									+ "\t\t\t\t})\n"
									+ "\t\t\t\t);\n"
									+ "\t\t\t});\n"
									+ "\t\t</script>\n";
							formBottom = "\t\t<pre id=\"licensePre\"></pre>\n"
									+ "\t\t<span id=\"errorSpan\" style=\"color:red;\"></span><br />\n";
						}

						ArrayList<String> signedFeatures;
						ArrayList<String> unsignedFeatures;

						String formTitle = "HTML Form to Generate a " + productType;

						StringBuilder formContent = new StringBuilder();

						// Each of these holds the parameter name the server expects for that
						// field, not a value. null means the field is left out of the form.
						String regName = null;
						String fName = null;
						String lName = null;
						String email = null;
						String telephone = null;
						String fax = null;
						String street1 = null;
						String street2 = null;
						String city = null;
						String state = null;
						String zip = null;
						String country = null;
						String company = null;
						String quantity = null;
						String hardwareID = null;
						String dedicatedToLicenseID = null;
						String securityCode2 = null;
						String securityCode2Value = null;
						// Stays empty unless index 3 is chosen, so for the pure HTML types the
						// final concatenation starts with the HTML header.
						String phpCode = "";

						signedFeatures = new ArrayList<String>();
						unsignedFeatures = new ArrayList<String>();

						//license settings-particular
						if (licenseSettings != null) {
							// Each setting is copied only when it is non-null and non-empty, so an
							// empty string in the settings also leaves the field out.
							if (licenseSettings.getRegName() != null && !licenseSettings.getRegName().isEmpty()) {
								regName = licenseSettings.getRegName();
							}
							if (licenseSettings.getFirstName() != null && !licenseSettings.getFirstName().isEmpty()) {
								fName = licenseSettings.getFirstName();
							}
							if (licenseSettings.getLastName() != null && !licenseSettings.getLastName().isEmpty()) {
								lName = licenseSettings.getLastName();
							}
							if (licenseSettings.getEmail() != null && !licenseSettings.getEmail().isEmpty()) {
								email = licenseSettings.getEmail();
							}
							if (licenseSettings.getTel() != null && !licenseSettings.getTel().isEmpty()) {
								telephone = licenseSettings.getTel();
							}
							if (licenseSettings.getFax() != null && !licenseSettings.getFax().isEmpty()) {
								fax = licenseSettings.getFax();
							}
							if (licenseSettings.getStreet1() != null && !licenseSettings.getStreet1().isEmpty()) {
								street1 = licenseSettings.getStreet1();
							}
							if (licenseSettings.getStreet2() != null && !licenseSettings.getStreet2().isEmpty()) {
								street2 = licenseSettings.getStreet2();
							}
							if (licenseSettings.getCity() != null && !licenseSettings.getCity().isEmpty()) {
								city = licenseSettings.getCity();
							}
							if (licenseSettings.getState() != null && !licenseSettings.getState().isEmpty()) {
								state = licenseSettings.getState();
							}
							if (licenseSettings.getZip() != null && !licenseSettings.getZip().isEmpty()) {
								zip = licenseSettings.getZip();
							}
							if (licenseSettings.getCountry() != null && !licenseSettings.getCountry().isEmpty()) {
								country = licenseSettings.getCountry();
							}
							if (licenseSettings.getCompany() != null && !licenseSettings.getCompany().isEmpty()) {
								company = licenseSettings.getCompany();
							}
							if (licenseSettings.getQuantity() != null && !licenseSettings.getQuantity().isEmpty()) {
								quantity = licenseSettings.getQuantity();
							}
							if (licenseSettings.getHardwareID() != null && !licenseSettings.getHardwareID().isEmpty()) {
								// Hardware ID exists only for licenses; the dedicated-license
								// field is set only in the modification-key branch.
								hardwareID = licenseSettings.getHardwareID();
							}

							if (licenseSettings.getSecurityCode2() != null && !licenseSettings.getSecurityCode2().isEmpty()) {
								securityCode2 = licenseSettings.getSecurityCode2();
							}
							if (licenseSettings.getSecurityCode2Value() != null && !licenseSettings.getSecurityCode2Value().isEmpty()) {
								securityCode2Value = licenseSettings.getSecurityCode2Value();
							}

							// Tokens are split on ';' and then on '='. The right side is kept only
							// when exactly two parts result, the right part is non-empty and it is
							// not "null" in any letter case. Example: "a=color;b=;c=null;d=size"
							// yields color and size, because "b=" splits into one part and
							// "c=null" is rejected.
							if (licenseSettings.getSignedCustomFeatures() != null && !licenseSettings.getSignedCustomFeatures().isEmpty()) {
								StringTokenizer tokenizer = new StringTokenizer(licenseSettings.getSignedCustomFeatures(), ";");
								while (tokenizer.hasMoreElements()) {
									String temp = tokenizer.nextToken();
									String[] tmpArr = temp.split("=");
									if (tmpArr.length == 2 && tmpArr[1] != null && !tmpArr[1].isEmpty() && tmpArr[1].compareToIgnoreCase("null") != 0) {
										signedFeatures.add(tmpArr[1]);
									}
								}
							}

							// Parsed by the same rule as the signed list. Duplicate names are not
							// filtered, so a repeated name yields repeated inputs.
							if (licenseSettings.getUnsignedCustomFeatures() != null && !licenseSettings.getUnsignedCustomFeatures().isEmpty()) {
								StringTokenizer tokenizer = new StringTokenizer(licenseSettings.getUnsignedCustomFeatures(), ";");
								while (tokenizer.hasMoreElements()) {
									String temp = tokenizer.nextToken();
									String[] tmpArr = temp.split("=");
									if (tmpArr.length == 2 && tmpArr[1] != null && !tmpArr[1].isEmpty() && tmpArr[1].compareToIgnoreCase("null") != 0) {
										unsignedFeatures.add(tmpArr[1]);
									}
								}
							}
						} else if (modificationKeySettings != null) {
							//modification key settings-particular
							if (modificationKeySettings.getRegName() != null && !modificationKeySettings.getRegName().isEmpty()) {
								regName = modificationKeySettings.getRegName();
							}
							if (modificationKeySettings.getFirstName() != null && !modificationKeySettings.getFirstName().isEmpty()) {
								fName = modificationKeySettings.getFirstName();
							}
							if (modificationKeySettings.getLastName() != null && !modificationKeySettings.getLastName().isEmpty()) {
								lName = modificationKeySettings.getLastName();
							}
							if (modificationKeySettings.getEmail() != null && !modificationKeySettings.getEmail().isEmpty()) {
								email = modificationKeySettings.getEmail();
							}
							if (modificationKeySettings.getTel() != null && !modificationKeySettings.getTel().isEmpty()) {
								telephone = modificationKeySettings.getTel();
							}
							if (modificationKeySettings.getFax() != null && !modificationKeySettings.getFax().isEmpty()) {
								fax = modificationKeySettings.getFax();
							}
							if (modificationKeySettings.getStreet1() != null && !modificationKeySettings.getStreet1().isEmpty()) {
								street1 = modificationKeySettings.getStreet1();
							}
							if (modificationKeySettings.getStreet2() != null && !modificationKeySettings.getStreet2().isEmpty()) {
								street2 = modificationKeySettings.getStreet2();
							}
							if (modificationKeySettings.getCity() != null && !modificationKeySettings.getCity().isEmpty()) {
								city = modificationKeySettings.getCity();
							}
							if (modificationKeySettings.getState() != null && !modificationKeySettings.getState().isEmpty()) {
								state = modificationKeySettings.getState();
							}
							if (modificationKeySettings.getZip() != null && !modificationKeySettings.getZip().isEmpty()) {
								zip = modificationKeySettings.getZip();
							}
							if (modificationKeySettings.getCountry() != null && !modificationKeySettings.getCountry().isEmpty()) {
								country = modificationKeySettings.getCountry();
							}
							if (modificationKeySettings.getCompany() != null && !modificationKeySettings.getCompany().isEmpty()) {
								company = modificationKeySettings.getCompany();
							}
							if (modificationKeySettings.getQuantity() != null && !modificationKeySettings.getQuantity().isEmpty()) {
								quantity = modificationKeySettings.getQuantity();
							}
							// Present only for modification keys; it becomes the "Dedicated to
							// License ID" input.
							if (modificationKeySettings.getDedicatedToLicense() != null && !modificationKeySettings.getDedicatedToLicense().isEmpty()) {
								dedicatedToLicenseID = modificationKeySettings.getDedicatedToLicense();
							}

							if (modificationKeySettings.getSecurityCode2() != null && !modificationKeySettings.getSecurityCode2().isEmpty()) {
								securityCode2 = modificationKeySettings.getSecurityCode2();
							}
							if (modificationKeySettings.getSecurityCode2Value() != null && !modificationKeySettings.getSecurityCode2Value().isEmpty()) {
								securityCode2Value = modificationKeySettings.getSecurityCode2Value();
							}

							// Same parsing rule as for license signed features, filling the same
							// list.
							if (modificationKeySettings.getSignedCustomFeatures() != null && !modificationKeySettings.getSignedCustomFeatures().isEmpty()) {
								StringTokenizer tokenizer = new StringTokenizer(modificationKeySettings.getSignedCustomFeatures(), ";");
								while (tokenizer.hasMoreElements()) {
									String temp = tokenizer.nextToken();
									String[] tmpArr = temp.split("=");
									if (tmpArr.length == 2 && tmpArr[1] != null && !tmpArr[1].isEmpty() && tmpArr[1].compareToIgnoreCase("null") != 0) {
										signedFeatures.add(tmpArr[1]);
									}
								}
							}

							if (modificationKeySettings.getUnsignedCustomFeatures() != null && !modificationKeySettings.getUnsignedCustomFeatures().isEmpty()) {
								StringTokenizer tokenizer = new StringTokenizer(modificationKeySettings.getUnsignedCustomFeatures(), ";");
								while (tokenizer.hasMoreElements()) {
									String temp = tokenizer.nextToken();
									String[] tmpArr = temp.split("=");
									if (tmpArr.length == 2 && tmpArr[1] != null && !tmpArr[1].isEmpty() && tmpArr[1].compareToIgnoreCase("null") != 0) {
										unsignedFeatures.add(tmpArr[1]);
									}
								}
							}
						}

						String formHeader = "";
						String formFooter = "";

						// Default header type for the PHP echo of the result; only license
						// settings override it, so modification keys always keep "text/plain".
						String contentType = "text/plain";

						// The PHP proxy hides the URL, quantity and security code 2 on the server
						// side, so those values are put into the PHP block instead of the HTML
						// form.
						if (formType == 3) {

							if (licenseSettings != null) {
								contentType = licenseSettings.getContentType();
							}

							String quantityPhpSection = "";

							// The PHP script always posts quantity=1 under the configured quantity
							// parameter name, appended after the user's fields.
							if (quantity != null) {
								quantityPhpSection = "\n\t/* Add your license quantity variable and value here to $post_items or in the html form.\n\t If you did not define a quantity variable name in 'Input Settings' than server by default will generate 1 license. */\n"
										+ "\t$post_items[] = \"" + quantity + "=1\";\n";
							}

							String securityCode2Section = "";
							// Both the name and the value must be set; with only one of them, no
							// security code 2 is sent by either form type.
							if (securityCode2 != null && securityCode2Value != null) {
								securityCode2Section = "\t/* If you defined a security code in 'Input Settings', add name and value here to $post_items to post to server. \n\t This is the security code 2. Since it is here in php block nobody can see it. */\n"
										+ "\t$post_items[] = \"" + securityCode2 + "=" + securityCode2Value + "\";\n\n";
							}

							// The PHP block comes before the HTML. A POST carrying "submitted"
							// forwards all posted fields plus the extras to the URL with cURL,
							// then echoes the result, or the cURL error as plain text when there
							// is no result. It then calls exit() so the HTML below is not sent
							// back to the AJAX call. A plain GET skips the block and renders the
							// form.
							phpCode = "<?php\n"
									+ "// If submitted is set, then we will start generating license.\n"
									+ "if (isset($_POST[\"submitted\"])) {\n"
									+ "\t/* URL is here in php block, nobody can see it.\n"
									+ "\tNote: Many hosting companies are blocking outgoing ports other than 80 and 443\n"
									+ "\tSo, if your port number is not 80 or 443 it may not work. */\n"
									+ "\t$url = \"" + url + "\";\n\n"
									+ "\t// Add all POST variables to array. \n"
									+ "\tforeach ($_POST as $key => $value) {\n"
									+ "\t\t$post_items[] = $key . \"=\" . $value;\n"
									+ "\t}\n"
									+ quantityPhpSection
									+ securityCode2Section
									+ "\t$post_string = implode(\"&\", $post_items);\n\n"
									+ "\t$ch = curl_init();\n\n"
									+ "\tcurl_setopt($ch, CURLOPT_URL, $url);\n"
									+ "\tcurl_setopt($ch, CURLOPT_POST, 1);\n"
									+ "\tcurl_setopt($ch, CURLOPT_POSTFIELDS, $post_string);\n"
									+ "\tcurl_setopt($ch, CURLOPT_RETURNTRANSFER, 1);\n\n"
									+ "\t$result = curl_exec($ch);\n"
									+ "\t$error = curl_error($ch);\n\n"
									+ "\tcurl_close($ch);\n\n\n"
									+ "\tif ($result == null) {\n"
									+ "\t\theader('Content-Type: text/plain');\n"
									+ "\t\techo $error;\n"
									+ "\t} else {\n"
									+ "\t\theader('Content-Type: " + contentType + "');\n"
									+ "\t\techo $result;\n"
									+ "\t}\n\n"
									+ "\t// Exit here because we are using AJAX to get generated license and display on screen. \n"
									+ "\texit();\n"
									+ "}\n?>\n";
						}

						// formTail is empty for index 1, so only the AJAX types get the jQuery
						// script inside the head.
						formHeader
								= "<!DOCTYPE html>\n"
								+ "<html>\n"
								+ "\t<head>\n"
								+ "\t\t<title>" + formTitle + "</title>\n"
								+ "\t\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n"
								+ "\t\t<style type=\"text/css\">\n"
								+ "\t\t\tbody {padding:50px;}\n"
								+ "\t\t\tbody, label, input {font-family:Verdana;font-size:8pt;}\n"
								+ "\t\t\tlabel {width:200px;float:left;margin:0px 10px 10px 0px;color:white;font-weight:bold;text-align:right;}\n"
								+ "\t\t\tbr {clear:both;}\n"
								+ "\t\t\t.formDiv{width:375px;float:left;background-color:lightskyblue;border:1px solid black;padding:20px;margin:10px 20px 250px 0px;}\n"
								+ "\t\t</style>\n"
								+ formTail
								+ "\t</head>\n"
								+ "\t<body>\n"
								+ "\t\t<!--\n"
								+ "\t\t\tThis is a simple HTML form to generate " + productTypeLcase + ". It is prepared from\n"
								+ "\t\t\tauto " + productTypeLcase + " generation settings you defined.\n\n"
								+ "\t\t\tUse this form as an example or starting point to develop your own forms.\n"
								+ "\t\t-->\n"
								+ "\t\t<div class=\"formDiv\">\n";

						// formBottom adds the result and error areas that the AJAX handler fills,
						// placed after the form's closing div.
						formFooter = "\n\t\t\t\t<br /><label></label>\n"
								+ "\t\t\t\t<input type=\"submit\" value=\"Submit\" />\n"
								+ "\t\t\t</form>\n"
								+ "\t\t</div>\n"
								+ formBottom
								+ "\t</body>\n"
								+ "</html>\n";

						formContent = new StringBuilder();

						// For the PHP type an empty action posts back to the same script. The
						// other types post straight to the generation URL, which is then visible
						// in the page source.
						if (formType == 3) {
							formContent.append("\t\t\t<!-- Server address in action is empty because this php script will submit to itself -->\n");
							formContent.append("\t\t\t<!-- Nobody can see the license/modification key generation URL  -->\n");
							formContent.append("\t\t\t<form action=\"\" method=\"post\">\n");
						} else {
							formContent.append("\t\t\t<!-- REPLACE YourServerName:Port with your server address and port number -->\n");
							formContent.append("\t\t\t<form action=\"" + url + "\" method=\"post\">\n");
						}

						// Each field uses its configured parameter name as the label target, input
						// name and id; only the label text is fixed. Company is emitted after
						// email, unlike the collection order above.
						if (regName != null) {
							formContent.append("\t\t\t\t<label for=\"" + regName + "\">Registration Name</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + regName + "\" id=\"" + regName + "\" /><br />\n");
						}
						if (fName != null) {
							formContent.append("\t\t\t\t<label for=\"" + fName + "\">First Name</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + fName + "\" id=\"" + fName + "\" /><br />\n");
						}
						if (lName != null) {
							formContent.append("\t\t\t\t<label for=\"" + lName + "\">Last Name</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + lName + "\" id=\"" + lName + "\" /><br />\n");
						}
						if (email != null) {
							formContent.append("\t\t\t\t<label for=\"" + email + "\">E-Mail Address</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + email + "\" id=\"" + email + "\" /><br />\n");
						}
						if (company != null) {
							formContent.append("\t\t\t\t<label for=\"" + company + "\">Company Name</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + company + "\" id=\"" + company + "\" /><br />\n");
						}
						if (telephone != null) {
							formContent.append("\t\t\t\t<label for=\"" + telephone + "\">Telephone Number</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + telephone + "\" id=\"" + telephone + "\" /><br />\n");
						}
						if (fax != null) {
							formContent.append("\t\t\t\t<label for=\"" + fax + "\">Fax Number</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + fax + "\" id=\"" + fax + "\" /><br />\n");
						}
						if (street1 != null) {
							formContent.append("\t\t\t\t<label for=\"" + street1 + "\">Address Line 1</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + street1 + "\" id=\"" + street1 + "\" /><br />\n");
						}
						if (street2 != null) {
							formContent.append("\t\t\t\t<label for=\"" + street2 + "\">Address Line 2</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + street2 + "\" id=\"" + street2 + "\" /><br />\n");
						}
						if (city != null) {
							formContent.append("\t\t\t\t<label for=\"" + city + "\">City</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + city + "\" id=\"" + city + "\" /><br />\n");
						}
						if (state != null) {
							formContent.append("\t\t\t\t<label for=\"" + state + "\">State</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + state + "\" id=\"" + state + "\" /><br />\n");
						}
						if (zip != null) {
							formContent.append("\t\t\t\t<label for=\"" + zip + "\">Zip Code</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + zip + "\" id=\"" + zip + "\" /><br />\n");
						}
						if (country != null) {
							formContent.append("\t\t\t\t<label for=\"" + country + "\">Country</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + country + "\" id=\"" + country + "\" /><br />\n");
						}
						if (hardwareID != null) {
							formContent.append("\t\t\t\t<label for=\"" + hardwareID + "\">Hardware ID</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + hardwareID + "\" id=\"" + hardwareID + "\" /><br />\n");
						}
						if (dedicatedToLicenseID != null) {
							formContent.append("\t\t\t\t<label for=\"" + dedicatedToLicenseID + "\">Dedicated to License ID</label>\n");
							formContent.append("\t\t\t\t<input type=\"text\" name=\"" + dedicatedToLicenseID + "\" id=\"" + dedicatedToLicenseID + "\" /><br />\n");
						}

						// For the pure HTML types the quantity travels as a hidden input fixed at
						// 1; for PHP it is added server-side instead.
						if (formType < 3 && quantity != null) {
							formContent.append("\n\t\t\t\t<!-- This is the license quantity, you should define it (most of the time as hidden) -->\n");
							formContent.append("\t\t\t\t<input type=\"hidden\" name=\"" + quantity + "\" id=\"" + quantity + "\" value=\"1\" /><br />\n\n");
						}

						// In the HTML types this value is written into the page as a hidden input,
						// while the PHP type keeps it inside the script.
						if (formType < 3 && securityCode2 != null && securityCode2Value != null) {
							formContent.append("\n\t\t\t\t<!-- This is a the optional second security code (first one is in URL) -->\n");
							formContent.append("\t\t\t\t<input type=\"hidden\" name=\"" + securityCode2 + "\" id=\"" + securityCode2 + "\" value=\"" + securityCode2Value + "\" /><br />\n\n");
						}

						// Feature names serve as label text, input name and id alike, since the
						// settings give no separate display name.
						if (signedFeatures.size() > 0) {
							formContent.append("\n\t\t\t\t<!-- Custom Signed Features -->\n");
							for (String fName2 : signedFeatures) {
								formContent.append("\t\t\t\t<label for=\"" + fName2 + "\">" + fName2 + "</label>\n");
								formContent.append("\t\t\t\t<input type=\"text\" name=\"" + fName2 + "\" id=\"" + fName2 + "\" /><br />\n");
							}
						}

						if (unsignedFeatures.size() > 0) {
							// Inserts a blank line between the two feature groups only when both
							// are present.
							if (signedFeatures.size() > 0) {
								formContent.append("\n");
							}
							formContent.append("\t\t\t\t<!-- Custom Unsigned Features -->\n");
							for (String fName2 : unsignedFeatures) {
								formContent.append("\t\t\t\t<label for=\"" + fName2 + "\">" + fName2 + "</label>\n");
								formContent.append("\t\t\t\t<input type=\"text\" name=\"" + fName2 + "\" id=\"" + fName2 + "\" /><br />\n");
							}
						}

						// This hidden "submitted" field is what the PHP block's isset check looks
						// for; without it the proxy code would never run.
						if (formType == 3) {
							formContent.append("\n\t\t\t\t<!-- A hidden value to check in php script -->\n");
							formContent.append("\t\t\t\t<input type=\"hidden\" name=\"submitted\" value=\"1\" /><br />\n\n");
						}

						// Joins the parts in document order. The caret is reset to 0 so the view
						// scrolls to the top instead of the end of the inserted text.
						sourceEditor.setText(phpCode + formHeader + formContent.toString() + formFooter);
						sourceEditor.setCaretPosition(0);
						copyButton.setEnabled(true);
						openInBrowserButton.setEnabled(true);
					}
					break;
				}
			}
		});

		openInBrowserButton.setText("Open in Browser");
		openInBrowserButton.setEnabled(false);
		openInBrowserButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Index 3 holds PHP that needs a server to run, so the local-file preview is
				// refused for it.
				if (formTypeCombo.getSelectedIndex() == 3) {
					JOptionPane.showMessageDialog(null, "PHP file cannot be opened from local disk.\nIt should be uploaded to a PHP enabled web server to browse.", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Written to a fixed name in the user's home folder, so each preview overwrites
				// the previous file.
				File tempLocation = new File(System.getProperty("user.home") + File.separator + "temp-form.html");
				Charset charset = null;

				try {
					charset = Charset.forName("UTF-8");
					// Commons IO writes the editor text as UTF-8, matching the charset declared in
					// the generated meta tag.
					FileUtils.writeStringToFile(tempLocation, sourceEditor.getText(), charset);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, "Error saving temporary HTML form.", "Error", JOptionPane.ERROR_MESSAGE);
					logger.error("DisplayHTMLFormJDialog101", e);
				}

				if (tempLocation != null) {
					try {
						// Desktop opens the file URI in the system's default browser; failures
						// such as an unsupported desktop action are reported and logged.
						Desktop.getDesktop().browse(tempLocation.toURI());
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "Error opening default browser.", "Error", JOptionPane.ERROR_MESSAGE);
						logger.error("DisplayHTMLFormJDialog102", e);
					}
				}
			}
		});

		// The content pane places the source panel above a single row of server field, combo and
		// buttons.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);

		// The flexible gap before the Open button absorbs extra width, so the server field (200)
		// and combo (190) keep fixed widths.
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(sourcePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
										.addComponent(serverLabel)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(serverField, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(formTypeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 34, Short.MAX_VALUE)
										.addComponent(openInBrowserButton)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(copyButton)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addContainerGap()));
		// Only the source panel grows vertically; the control row stays at its preferred height,
		// aligned on baselines.
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(sourcePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(copyButton)
								.addComponent(serverLabel)
								.addComponent(serverField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(formTypeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(openInBrowserButton))
						.addContainerGap()));

		// Gives the three buttons the same height even though their texts differ.
		layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{closeButton, copyButton, openInBrowserButton});

		this.pack();
	}

	/**
	 * Swing calls this from the JDialog constructor to build the root pane. Overriding it
	 * registers Escape for the whole focused window, so Escape disposes the dialog from any
	 * focused child, like the Close button does.
	 */
	@Override
	protected final JRootPane createRootPane() {
		ActionListener escapeAction = new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				dispose();
			}
		};

		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		return (rootPane);
	}
}
