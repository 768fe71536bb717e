/*
 * Renders modification-key or template details as HTML and shows the result in the dialog's editor
 * pane. doInBackground reads the dialog's viewType. Value 8 renders either the single
 * modificationKey or every entry of modificationKeys, value 9 renders the template, and any other
 * value appends nothing. It then hands the whole buffer to the editor pane. The worker shares
 * state with the dialog through its fields, reading the keys, template and editorPane and writing
 * htmlBuffer. done then runs on the event dispatch thread to hide the progress dialog and give the
 * dialog a new file chooser.
 */
package com.license4j.licensemanager.bulkkeygen;

import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.ModificationKeyBean;

import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.SwingWorker;

/**
 * Builds the dialog's HTML in the background and loads it into the editor pane. Every run appends
 * to the dialog's htmlBuffer; it is started once, from the window-opened event.
 */
class ModificationKeyViewWorker extends SwingWorker {

	/**
	 * Hidden in done. The worker does not show it, so it is made visible outside this class.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Source and target of all state. The worker reads viewType, the key or keys, template and
	 * editorPane directly from it, and writes htmlBuffer and fileChooser.
	 */
	private ModificationKeyEditDialog dialog;

	/**
	 * Only stores the two references. No HTML is built until SwingWorker.execute schedules
	 * doInBackground on a worker thread.
	 */
	ModificationKeyViewWorker(ModificationKeyEditDialog dialog, ProgressDialog progressDialog) {
		super();
		this.dialog = dialog;
		this.progressDialog = progressDialog;
	}

	/**
	 * SwingWorker runs this on the event dispatch thread after doInBackground returns, even when
	 * that method caught an exception. The progress dialog is therefore always hidden and the file
	 * chooser always created.
	 */
	@Override
	protected void done() {
		// Hidden before the chooser is created, so the progress dialog also closes when rendering
		// failed and the editor pane was never filled.
		progressDialog.setVisible(false);
		// Each call replaces the dialog's fileChooser with a new instance. Code that reads that
		// field before this worker finishes would not see this chooser.
		dialog.fileChooser = new JFileChooser();
	}

	/**
	 * Appends the view's HTML to the shared buffer and then copies the complete buffer into the
	 * editor pane. Any text already in htmlBuffer stays in front of the new markup. The return
	 * value is always null; the raw SwingWorker type means no caller gets a typed result.
	 */
	@Override
	protected Object doInBackground() {
		// One try covers both the rendering and the setText call. An exception at any point skips
		// setText and leaves the pane as it was.
		try {
			// Only 8 and 9 are handled. For any other value the switch appends nothing, and the
			// pane receives whatever htmlBuffer already held.
			switch (dialog.viewType) {
			case 8: // modification key view
				// The HTML export in the dialog rewrites this style string by text match. Changing
				// TABLE, margin-top:10px, margin:1px; or the 11pt/12pt sizes changes what those
				// edits hit.
				dialog.htmlBuffer.append(
						"<html><head><style type='text/css'>TABLE {width:100%;margin:10px;font-family:Verdana;font-size:11pt;border-collapse:collapse;}TH {text-align:left;font-size:12pt;margin-top:10px;}TR {border-bottom:0px solid gray;}.td1 {font-weight:normal;white-space:nowrap;width:200px;}TD {background-color:#e6e6e6;margin:1px;padding-left:2px;}</style></head><body>");
				// null means the dialog received at most one key. That key is shown without a
				// count header or a per-key number.
				if (dialog.modificationKeys == null) {
					// If modificationKey is also null, the first getter call throws a
					// NullPointerException. It lands in the catch block below, so the pane stays
					// unchanged.
					ModificationKeyBean modificationKey = dialog.modificationKey;
					// sb is only an alias of the dialog's buffer, so every append below lands
					// directly in the shared htmlBuffer.
					StringBuilder sb = dialog.htmlBuffer;
					sb.append("<table>");
					sb.append("<tr><th colspan=\"2\">Modification Key Information</th>");
					// The numeric ID is concatenated as its decimal text, with no formatting or
					// grouping.
					sb.append("<tr><td class='td1'>ID</td><td>" + modificationKey.getModificationID() + "</td></tr>");

					// The ID is passed to the formatter as a number, which SimpleDateFormat reads
					// as epoch milliseconds. The shown generation time therefore comes from the ID
					// itself.
					sb.append("<tr><td class='td1'>Generation Date Time</td><td>"
							+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(modificationKey.getModificationID())
							+ "</td></tr>");
					// Sources other than 1 (Manual) and 2 (Auto) produce no Generation Source row.
					if (modificationKey.getGenerationSource() == 1) {
						sb.append("<tr><td class='td1'>Generation Source</td><td>Manual</td></tr>");
					} else if (modificationKey.getGenerationSource() == 2) {
						sb.append("<tr><td class='td1'>Generation Source</td><td>Auto</td></tr>");
					}

					// The row is opened here with only its label cell. One of the branches below
					// supplies the value cell and the closing tag.
					sb.append("<tr><td class='td1'>Key Type</td>");
					// Only types 4, 5 and 9 get a label. Any other value leaves the Key Type row
					// with its label cell only.
					if (modificationKey.getSelectedKeyType() == 4) {
						sb.append("<td>Basic Key</td></tr>");
					} else if (modificationKey.getSelectedKeyType() == 5) {
						sb.append("<td>Secure Key</td></tr>");
					} else if (modificationKey.getSelectedKeyType() == 9) {
						sb.append("<td>Special Key</td></tr>");
					}

					// Like the Key Type row, this opens the row and leaves the value cell to the
					// branch that follows.
					sb.append("<tr><td class='td1'>Dedicated To License ID</td>");
					// 0 means the key is not dedicated to a license. &nbsp; keeps the empty cell
					// rendered with its background colour.
					if (modificationKey.getDedicatedToLicenseID() == 0) {
						sb.append("<td>&nbsp;</td></tr>");
					} else {
						sb.append("<td>" + modificationKey.getDedicatedToLicenseID() + "</td></tr>");
					}

					// The quantity is printed as-is, so 0 appears as "0". The validity period
					// below shows 0 as an empty cell instead.
					sb.append("<td>Allowed Usage Count</td><td>"
							+ (modificationKey.getQuantity()) + "</td></tr>");

					// A period of 0 shows as an empty cell rather than "0".
					sb.append("<td>Key Validity Period</td><td>"
							+ (modificationKey.getKeyValidityPeriod() == 0 ? ""
									: modificationKey.getKeyValidityPeriod())
							+ "</td></tr>");

					// From here on, null text fields show as empty cells.
					sb.append("<tr><td class='td1'>Valid Product Edition</td><td>"
							+ (modificationKey.getValidProductEdition() != null
									? modificationKey.getValidProductEdition() : "")
							+ "</td></tr>");
					sb.append("<tr><td class='td1'>Valid Product Version</td><td>"
							+ (modificationKey.getValidProductVersion() != null
									? modificationKey.getValidProductVersion() : "")
							+ "</td></tr>");
					sb.append("<tr><td class='td1'>Validity Period</td><td>"
							+ (modificationKey.getValidityPeriod() != null ? modificationKey.getValidityPeriod()
									: "")
							+ "</td></tr>");
					sb.append("<tr><td class='td1'>Maintenance Period</td><td>"
							+ (modificationKey.getMaintenancePeriod() != null ? modificationKey.getMaintenancePeriod()
									: "")
							+ "</td></tr>");
					// The user fields follow under a second header row inside the same table, not
					// in a separate table.
					sb.append("<tr><th colspan=\"2\">User Information</th></tr>");
					sb.append("<tr><td class='td1'>Full Name</td><td>"
							+ (modificationKey.getUserFullName() != null ? modificationKey.getUserFullName() : "")
							+ "</td></tr>");
					sb.append("<tr><td class='td1'>Registered To</td><td>"
							+ (modificationKey.getUserRegisteredTo() != null ? modificationKey.getUserRegisteredTo()
									: "")
							+ "</td></tr>");
					sb.append("<tr><td class='td1'>e-mail Address</td><td>"
							+ (modificationKey.getUserEMail() != null ? modificationKey.getUserEMail() : "")
							+ "</td></tr>");
					sb.append("<tr><td class='td1'>Telephone Number</td><td>"
							+ (modificationKey.getUserTelephone() != null ? modificationKey.getUserTelephone() : "")
							+ "</td></tr>");
					sb.append("<tr><td class='td1'>Fax Number</td><td>"
							+ (modificationKey.getUserFax() != null ? modificationKey.getUserFax() : "") + "</td></tr>");
					sb.append("<tr><td class='td1'>Company</td><td>"
							+ (modificationKey.getUserCompany() != null ? modificationKey.getUserCompany() : "")
							+ "</td></tr>");
					sb.append("<tr><td class='td1'>Street</td><td>"
							+ (modificationKey.getUserStreet() != null ? modificationKey.getUserStreet() : "")
							+ "</td></tr>");
					sb.append("<tr><td class='td1'>City</td><td>"
							+ (modificationKey.getUserCity() != null ? modificationKey.getUserCity() : "")
							+ "</td></tr>");
					sb.append("<tr><td class='td1'>Zip Code</td><td>"
							+ (modificationKey.getUserZipCode() != null ? modificationKey.getUserZipCode() : "")
							+ "</td></tr>");
					sb.append("<tr><td class='td1'>Country</td><td>"
							+ (modificationKey.getUserCountry() != null ? modificationKey.getUserCountry() : "")
							+ "</td></tr>");

					// Features form a ";"-separated list of key=value entries, each optionally
					// prefixed with + (add) or - (remove). No prefix means replace.
					// StringTokenizer skips empty entries, so ";;" or a trailing ";" adds no row.
					// Example: "+color=red;-size;mode=null" gives rows add color | red, remove
					// size | empty, and replace mode | empty.
					if (modificationKey.getSignedCustomFeatures() != null
							&& !modificationKey.getSignedCustomFeatures().isEmpty()) {
						sb.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");
						// ";" is the only delimiter. Spaces around an entry stay part of the key
						// or value text, so " a=b" shows a key with a leading space.
						StringTokenizer st = new StringTokenizer(modificationKey.getSignedCustomFeatures(), ";");
						String element;
						String feature;
						while (st.hasMoreElements()) {
							element = st.nextToken();
							// feature is reset for every token. Without this, a "+" or "-" prefix
							// from one entry would carry into the next, unprefixed one.
							feature = "";
							if (element.startsWith("+")) {
								feature = "+";
								// Only the first character is removed. A token that is just "+"
								// becomes empty, and the row shows "add" with an empty key and
								// value.
								element = element.substring(1, element.length());
							} else if (element.startsWith("-")) {
								feature = "-";
								element = element.substring(1, element.length());
							}
							// split drops trailing empty strings, so "a=" gives one part and an
							// empty value. "a=b=c" gives three parts and also an empty value, and
							// "=b" gives an empty key with value b.
							String k_v_pair[] = element.split("=");
							// The key is taken before the label is prefixed, so k_v_pair_mod ends
							// up holding the label markup followed by the raw key text.
							String k_v_pair_mod = k_v_pair[0];
							if (feature.compareTo("+") == 0) {
								// The padding keeps the three labels the same width in the
								// monospace span. "add" plus 6 spaces, "remove" plus 3 and
								// "replace" plus 2 each give 9 characters, so the key names line
								// up.
								k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">add&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>" + k_v_pair_mod;
							} else if (feature.compareTo("-") == 0) {
								k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">remove&nbsp;&nbsp;&nbsp;</span>" + k_v_pair_mod;
							} else {
								k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">replace&nbsp;&nbsp;</span>" + k_v_pair_mod;
							}
							String v = "";
							// Only an exact key=value split sets v. A token with no "=" gives one
							// part and leaves the value cell empty; "flag" shows as replace flag
							// with no value.
							if (k_v_pair.length == 2) {
								// A value of "null", in any letter case, shows as an empty cell.
								// Only v reaches the row, so the assignment to k_v_pair[1] does
								// not change the output.
								if (k_v_pair[1].compareToIgnoreCase("null") == 0) {
									k_v_pair[1] = ""; // set to empty
								} else {
									v = k_v_pair[1];
								}
							}
							// Key and value text are inserted exactly as stored, with no escaping,
							// into the two cells of the row.
							sb.append("<tr><td class='td1'>" + k_v_pair_mod + "</td><td>" + v + "</td></tr>");
						}
					}

					// Same parsing and add/remove/replace labels as the signed features above.
					if (modificationKey.getUnsignedCustomFeatures() != null
							&& !modificationKey.getUnsignedCustomFeatures().isEmpty()) {
						// Rendered after the signed features and before the key string. When both
						// lists are present, the two sections therefore appear in that order in
						// the table.
						sb.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");
						StringTokenizer st = new StringTokenizer(modificationKey.getUnsignedCustomFeatures(), ";");
						String element;
						String feature;
						while (st.hasMoreElements()) {
							element = st.nextToken();
							feature = "";
							if (element.startsWith("+")) {
								feature = "+";
								element = element.substring(1, element.length());
							} else if (element.startsWith("-")) {
								feature = "-";
								element = element.substring(1, element.length());
							}
							String k_v_pair[] = element.split("=");
							String k_v_pair_mod = k_v_pair[0];
							if (feature.compareTo("+") == 0) {
								k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">add&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>" + k_v_pair_mod;
							} else if (feature.compareTo("-") == 0) {
								k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">remove&nbsp;&nbsp;&nbsp;</span>" + k_v_pair_mod;
							} else {
								k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">replace&nbsp;&nbsp;</span>" + k_v_pair_mod;
							}
							String v = "";
							if (k_v_pair.length == 2) {
								if (k_v_pair[1].compareToIgnoreCase("null") == 0) {
									k_v_pair[1] = ""; // set to empty
								} else {
									v = k_v_pair[1];
								}
							}
							sb.append("<tr><td class='td1'>" + k_v_pair_mod + "</td><td>" + v + "</td></tr>");
						}
					}
					// The key string comes last in every key table, after both feature sections.
					sb.append("<tr><th colspan=\"2\">Key String</th></tr>");
					// The key string is shown in a fixed-width font so it can be read and copied
					// character by character.
					sb.append("<tr><td class='td1'>Key</td><td style=\"font-family:Courier New;\">"
							+ modificationKey.getLicenseString() + "</td></tr>");
					// Closes the single key's table. The body and html tags are appended once
					// after the branch.
					sb.append("</table>");
				} else {
					// In the multi-key view the total count appears once, in its own table above
					// the per-key tables.
					dialog.htmlBuffer
							.append("<table><th colspan=\"2\" style=\"font-size:12pt;\">NUMBER OF SELECTED MODIFICATION KEYS: "
									+ dialog.modificationKeys.size() + "</th></tr></table>");

					// Each key gets the same rows as the single-key view, and its first header
					// carries a display number starting at 1.
					for (int i = 0; i < dialog.modificationKeys.size(); i++) {
						// The list is read by index and each element is cast. An element of
						// another type throws ClassCastException, which the catch below logs, and
						// no pane text is set.
						ModificationKeyBean modificationKey = (ModificationKeyBean) dialog.modificationKeys
								.get(i);
						// Aliases the same shared buffer as in the single-key branch, so all keys
						// accumulate in one HTML document.
						StringBuilder sb = dialog.htmlBuffer;
						sb.append("<table>");

						// The display number is the list index plus one. The third element, at
						// index 2, is shown as "No: 3". If the list is empty, this loop never runs
						// and only the count table with 0 is rendered.
						sb.append("<tr><th colspan=\"2\">Modification Key Information - No: "
								+ (i + 1) + "</th></tr>");
						sb.append("<tr><td class='td1'>ID</td><td>"
								+ modificationKey.getModificationID() + "</td></tr>");

						// Same epoch-milliseconds reading of the ID and default time zone as the
						// single-key view.
						sb.append("<tr><td class='td1'>Generation Date Time</td><td>"
								+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
										.format(modificationKey.getModificationID())
								+ "</td></tr>");
						// Same source mapping as the single-key view: 1 is Manual, 2 is Auto, and
						// any other value adds no row.
						if (modificationKey.getGenerationSource() == 1) {
							sb.append("<tr><td class='td1'>Generation Source</td><td>Manual</td></tr>");
						} else if (modificationKey.getGenerationSource() == 2) {
							sb.append("<tr><td class='td1'>Generation Source</td><td>Auto</td></tr>");
						}

						// Same key-type labels as the single-key view. Only 4, 5 and 9 get a value
						// cell.
						sb.append("<tr><td class='td1'>Key Type</td>");
						if (modificationKey.getSelectedKeyType() == 4) {
							sb.append("<td>Basic Key</td></tr>");
						} else if (modificationKey.getSelectedKeyType() == 5) {
							sb.append("<td>Secure Key</td></tr>");
						} else if (modificationKey.getSelectedKeyType() == 9) {
							sb.append("<td>Special Key</td></tr>");
						}

						sb.append("<tr><td class='td1'>Dedicated To License ID</td>");
						// As in the single-key view, 0 shows a non-breaking space instead of a
						// license ID.
						if (modificationKey.getDedicatedToLicenseID() == 0) {
							sb.append("<td>&nbsp;</td></tr>");
						} else {
							sb.append("<td>" + modificationKey.getDedicatedToLicenseID() + "</td></tr>");
						}

						// Zero quantity again prints "0", while a zero validity period on the next
						// row prints nothing.
						sb.append("<td>Allowed Usage Count</td><td>"
								+ (modificationKey.getQuantity()) + "</td></tr>");

						// Uses the same zero-to-empty rule as the single-key view.
						sb.append("<td>Key Validity Period</td><td>"
								+ (modificationKey.getKeyValidityPeriod() == 0 ? ""
										: modificationKey.getKeyValidityPeriod())
								+ "</td></tr>");

						// Null product and period texts become empty cells here as well.
						sb.append("<tr><td class='td1'>Valid Product Edition</td><td>"
								+ (modificationKey.getValidProductEdition() != null
										? modificationKey.getValidProductEdition() : "")
								+ "</td></tr>");
						sb.append("<tr><td class='td1'>Valid Product Version</td><td>"
								+ (modificationKey.getValidProductVersion() != null
										? modificationKey.getValidProductVersion() : "")
								+ "</td></tr>");
						sb.append("<tr><td class='td1'>Validity Period</td><td>"
								+ (modificationKey.getValidityPeriod() != null ? modificationKey.getValidityPeriod()
										: "")
								+ "</td></tr>");
						sb.append("<tr><td class='td1'>Maintenance Period</td><td>"
								+ (modificationKey.getMaintenancePeriod() != null ? modificationKey.getMaintenancePeriod()
										: "")
								+ "</td></tr>");
						// User information sits inside each key's own table, under that key's
						// numbered header.
						sb.append("<tr><th colspan=\"2\">User Information</th></tr>");
						sb.append("<tr><td class='td1'>Full Name</td><td>"
								+ (modificationKey.getUserFullName() != null ? modificationKey.getUserFullName()
										: "")
								+ "</td></tr>");
						sb.append("<tr><td class='td1'>Registered To</td><td>"
								+ (modificationKey.getUserRegisteredTo() != null
										? modificationKey.getUserRegisteredTo() : "")
								+ "</td></tr>");
						sb.append("<tr><td class='td1'>e-mail Address</td><td>"
								+ (modificationKey.getUserEMail() != null ? modificationKey.getUserEMail() : "")
								+ "</td></tr>");
						sb.append("<tr><td class='td1'>Telephone Number</td><td>"
								+ (modificationKey.getUserTelephone() != null ? modificationKey.getUserTelephone()
										: "")
								+ "</td></tr>");
						sb.append("<tr><td class='td1'>Fax Number</td><td>"
								+ (modificationKey.getUserFax() != null ? modificationKey.getUserFax() : "")
								+ "</td></tr>");
						sb.append("<tr><td class='td1'>Company</td><td>"
								+ (modificationKey.getUserCompany() != null ? modificationKey.getUserCompany()
										: "")
								+ "</td></tr>");
						sb.append("<tr><td class='td1'>Street</td><td>"
								+ (modificationKey.getUserStreet() != null ? modificationKey.getUserStreet() : "")
								+ "</td></tr>");
						sb.append("<tr><td class='td1'>City</td><td>"
								+ (modificationKey.getUserCity() != null ? modificationKey.getUserCity() : "")
								+ "</td></tr>");
						sb.append("<tr><td class='td1'>Zip Code</td><td>"
								+ (modificationKey.getUserZipCode() != null ? modificationKey.getUserZipCode() : "")
								+ "</td></tr>");
						sb.append("<tr><td class='td1'>Country</td><td>"
								+ (modificationKey.getUserCountry() != null ? modificationKey.getUserCountry() : "")
								+ "</td></tr>");

						// The feature parsing below matches the single-key branch, including the
						// +/- prefixes, the 9-character labels and the "null" value rule.
						if (modificationKey.getSignedCustomFeatures() != null
								&& !modificationKey.getSignedCustomFeatures().isEmpty()) {
							sb.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");
							StringTokenizer st = new StringTokenizer(modificationKey.getSignedCustomFeatures(),
									";");
							String element;
							String feature;
							while (st.hasMoreElements()) {
								element = st.nextToken();
								feature = "";
								if (element.startsWith("+")) {
									feature = "+";
									element = element.substring(1, element.length());
								} else if (element.startsWith("-")) {
									feature = "-";
									element = element.substring(1, element.length());
								}
								String k_v_pair[] = element.split("=");
								String k_v_pair_mod = k_v_pair[0];
								if (feature.compareTo("+") == 0) {
									k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">add&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>"
											+ k_v_pair_mod;
								} else if (feature.compareTo("-") == 0) {
									k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">remove&nbsp;&nbsp;&nbsp;</span>"
											+ k_v_pair_mod;
								} else {
									k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">replace&nbsp;&nbsp;</span>"
											+ k_v_pair_mod;
								}

								String v = "";
								if (k_v_pair.length == 2) {
									if (k_v_pair[1].compareToIgnoreCase("null") == 0) {
										k_v_pair[1] = ""; // set to empty
									} else {
										v = k_v_pair[1];
									}
								}
								sb.append("<tr><td class='td1'>" + k_v_pair_mod + "</td><td>" + v + "</td></tr>");
							}
						}

						// Checked separately from the signed list, so a key can show one feature
						// section, both, or neither.
						if (modificationKey.getUnsignedCustomFeatures() != null
								&& !modificationKey.getUnsignedCustomFeatures().isEmpty()) {
							sb.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");
							StringTokenizer st = new StringTokenizer(modificationKey.getUnsignedCustomFeatures(),
									";");
							String element;
							String feature;
							while (st.hasMoreElements()) {
								element = st.nextToken();
								feature = "";
								if (element.startsWith("+")) {
									feature = "+";
									element = element.substring(1, element.length());
								} else if (element.startsWith("-")) {
									feature = "-";
									element = element.substring(1, element.length());
								}
								String k_v_pair[] = element.split("=");
								String k_v_pair_mod = k_v_pair[0];
								if (feature.compareTo("+") == 0) {
									k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">add&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>"
											+ k_v_pair_mod;
								} else if (feature.compareTo("-") == 0) {
									k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">remove&nbsp;&nbsp;&nbsp;</span>"
											+ k_v_pair_mod;
								} else {
									k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">replace&nbsp;&nbsp;</span>"
											+ k_v_pair_mod;
								}

								String v = "";
								if (k_v_pair.length == 2) {
									if (k_v_pair[1].compareToIgnoreCase("null") == 0) {
										k_v_pair[1] = ""; // set to empty
									} else {
										v = k_v_pair[1];
									}
								}
								sb.append("<tr><td class='td1'>" + k_v_pair_mod + "</td><td>" + v + "</td></tr>");
							}
						}

						// Each numbered table also ends with its key string.
						sb.append("<tr><th colspan=\"2\">Key String</th></tr>");
						sb.append("<tr><td class='td1'>Key</td><td style=\"font-family:Courier New;\">"
								+ modificationKey.getLicenseString() + "</td></tr>");
						// Each key closes its own table before the next key's table opens.
						sb.append("</table>");

						// A <br> separates consecutive key tables, but none follows the last one.
						if (i < dialog.modificationKeys.size() - 1) {
							dialog.htmlBuffer.append("<br>");
						}
					}
				}
				// Appended once, after the single-key branch or after the loop, so the document
				// ends the same way in both.
				dialog.htmlBuffer.append("</body></html>");
				break;
			// The template view uses the same style header as the key view but has no single-key
			// or multi-key split.
			case 9: // modification key template view
				dialog.htmlBuffer.append(
						"<html><head><style type='text/css'>TABLE {width:100%;margin:10px;font-family:Verdana;font-size:11pt;border-collapse:collapse;}TH {text-align:left;font-size:12pt;margin-top:10px;}TR {border-bottom:0px solid gray;}.td1 {font-weight:normal;white-space:nowrap;width:200px;}TD {background-color:#e6e6e6;margin:1px;padding-left:2px;}</style></head><body>");
				// Only one table is opened here. Its closing tag is appended together with the
				// body at the end of this case.
				dialog.htmlBuffer.append("<table>");
				dialog.htmlBuffer.append("<tr><th colspan=\"2\">Modification Key Template Information</th></tr>");
				// The template name is not null-checked, so a null name renders as the text
				// "null".
				dialog.htmlBuffer.append("<tr><td class='td1'>ID</td><td>" + dialog.template.getTemplateID()
						+ "</td></tr>");
				dialog.htmlBuffer.append("<tr><td class='td1'>Template Name</td><td>"
						+ dialog.template.getTemplateName() + "</td></tr>");

				// The template ID also feeds the generation time, read as epoch milliseconds in
				// the default time zone.
				dialog.htmlBuffer
						.append("<tr><td class='td1'>Generation Date Time</td><td>"
								+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dialog.template.getTemplateID())
								+ "</td></tr>");

				// As with keys, the row opens with only its label cell, and the branch below adds
				// the value.
				dialog.htmlBuffer.append("<tr><td class='td1'>Key Type</td>");
				// Templates label only types 4 and 5. Any other value, 9 included, leaves the Key
				// Type row with its label cell only.
				if (dialog.template.getSelectedKeyType() == 4) {
					dialog.htmlBuffer.append("<td>Basic Key</td></tr>");
				} else if (dialog.template.getSelectedKeyType() == 5) {
					dialog.htmlBuffer.append("<td>Secure Key</td></tr>");
				}

				// Templates show no generation source, dedicated license, quantity or user
				// information. The rows go straight from key type to periods and product fields.
				dialog.htmlBuffer.append("<td>Key Validity Period</td><td>"
						+ (dialog.template.getKeyValidityPeriod() == 0 ? ""
								: dialog.template.getKeyValidityPeriod())
						+ "</td></tr>");

				// Null product and period texts in the template become empty cells, as in the key
				// views.
				dialog.htmlBuffer
						.append("<tr><td class='td1'>Valid Product Edition</td><td>"
								+ (dialog.template.getValidProductEdition() != null
										? dialog.template.getValidProductEdition() : "")
								+ "</td></tr>");
				dialog.htmlBuffer
						.append("<tr><td class='td1'>Valid Product Version</td><td>"
								+ (dialog.template.getValidProductVersion() != null
										? dialog.template.getValidProductVersion() : "")
								+ "</td></tr>");
				dialog.htmlBuffer.append("<tr><td class='td1'>Validity Period</td><td>"
						+ (dialog.template.getValidityPeriod() != null ? dialog.template.getValidityPeriod() : "")
						+ "</td></tr>");
				dialog.htmlBuffer
						.append("<tr><td class='td1'>Maintenance Period</td><td>"
								+ (dialog.template.getMaintenancePeriod() != null
										? dialog.template.getMaintenancePeriod() : "")
								+ "</td></tr>");

				// Template features use the same ";"-separated, +/- prefixed format as key
				// features.
				if (dialog.template.getSignedCustomFeatures() != null
						&& !dialog.template.getSignedCustomFeatures().isEmpty()) {
					// The template's features appear in the same table directly after the
					// maintenance period.
					dialog.htmlBuffer.append("<tr><th colspan=\"2\">Signed Custom Features</th></tr>");
					StringTokenizer st = new StringTokenizer(dialog.template.getSignedCustomFeatures(), ";");
					String element;
					String feature;
					while (st.hasMoreElements()) {
						element = st.nextToken();
						feature = "";
						if (element.startsWith("+")) {
							feature = "+";
							element = element.substring(1, element.length());
						} else if (element.startsWith("-")) {
							feature = "-";
							element = element.substring(1, element.length());
						}
						String k_v_pair[] = element.split("=");
						String k_v_pair_mod = k_v_pair[0];
						if (feature.compareTo("+") == 0) {
							k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">add&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>"
									+ k_v_pair_mod;
						} else if (feature.compareTo("-") == 0) {
							k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">remove&nbsp;&nbsp;&nbsp;</span>"
									+ k_v_pair_mod;
						} else {
							k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">replace&nbsp;&nbsp;</span>"
									+ k_v_pair_mod;
						}

						String v = "";
						if (k_v_pair.length == 2) {
							if (k_v_pair[1].compareToIgnoreCase("null") == 0) {
								k_v_pair[1] = ""; // set to empty
							} else {
								v = k_v_pair[1];
							}
						}
						dialog.htmlBuffer.append("<tr><td class='td1'>" + k_v_pair_mod + "</td><td>" + v + "</td></tr>");
					}
				}

				// Rendered with the same add/remove/replace labels and "null" value handling as
				// the signed template features.
				if (dialog.template.getUnsignedCustomFeatures() != null
						&& !dialog.template.getUnsignedCustomFeatures().isEmpty()) {
					dialog.htmlBuffer.append("<tr><th colspan=\"2\">Unsigned Custom Features</th></tr>");
					StringTokenizer st = new StringTokenizer(dialog.template.getUnsignedCustomFeatures(), ";");
					String element;
					String feature;
					while (st.hasMoreElements()) {
						element = st.nextToken();
						feature = "";
						if (element.startsWith("+")) {
							feature = "+";
							element = element.substring(1, element.length());
						} else if (element.startsWith("-")) {
							feature = "-";
							element = element.substring(1, element.length());
						}
						String k_v_pair[] = element.split("=");
						String k_v_pair_mod = k_v_pair[0];
						if (feature.compareTo("+") == 0) {
							k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">add&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>"
									+ k_v_pair_mod;
						} else if (feature.compareTo("-") == 0) {
							k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">remove&nbsp;&nbsp;&nbsp;</span>"
									+ k_v_pair_mod;
						} else {
							k_v_pair_mod = "<span style=\"font-family:monospace;font-size:12pt;font-weight:bold;\">replace&nbsp;&nbsp;</span>"
									+ k_v_pair_mod;
						}

						String v = "";
						if (k_v_pair.length == 2) {
							if (k_v_pair[1].compareToIgnoreCase("null") == 0) {
								k_v_pair[1] = ""; // set to empty
							} else {
								v = k_v_pair[1];
							}
						}
						dialog.htmlBuffer.append("<tr><td class='td1'>" + k_v_pair_mod + "</td><td>" + v + "</td></tr>");
					}
				}

				// The template view is a single table, closed together with the body.
				dialog.htmlBuffer.append("</table></body></html>");
				// Leaves the switch. Both handled cases then reach the setText call below.
				break;
			}

			// setText replaces the whole document. Moving the caret to 0 makes a long view open
			// scrolled to the top.
			dialog.editorPane.setText(dialog.htmlBuffer.toString());
			dialog.editorPane.setCaretPosition(0);
		} catch (Exception ex) {
			// The exception is logged with a fixed message key. No dialog is shown here, and done
			// still runs afterwards.
			ModificationKeyEditDialog.logger.error("ModificationViewJDialog01", ex);
		}

		// A null result is returned on both success and failure, so callers cannot tell the two
		// apart from the result.
		return null;
	}

}
