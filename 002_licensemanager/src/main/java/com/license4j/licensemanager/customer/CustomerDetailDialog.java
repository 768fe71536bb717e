/*
 * Modal dialog that shows one customer's contact fields as an HTML table in a read-only editor
 * pane. The constructor lays out the components; a componentShown listener builds the HTML each
 * time the dialog appears, and escapeHtml escapes every value first. The Close button and the
 * Escape key bound in createRootPane both dispose the dialog, as does the window's close button.
 */
package com.license4j.licensemanager.customer;

import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.CustomerBean;

import java.awt.BorderLayout;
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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public final class CustomerDetailDialog extends JDialog {

 /**
  * The HTML listener reads the constructor parameter of the same name, not this field; the field
  * is assigned at the end of the constructor.
  */
 private final CustomerBean customer;

 private JButton closeButton;
 private JEditorPane detailPane;
 private JPanel contentPanel;
 private JPanel buttonPanel;
 private JPanel infoPanel;
 private JScrollPane scrollPane;

 /**
  * Creates new form CustomerDetailDialog
  * @param customer customer data
  */
 public CustomerDetailDialog(final Frame parent, final CustomerBean customer) {
  // Modal, so making the dialog visible blocks the caller until it is disposed.
  super(parent, true);
  contentPanel = new JPanel();
  infoPanel = new JPanel();
  scrollPane = new JScrollPane();
  detailPane = new JEditorPane();
  buttonPanel = new JPanel();
  closeButton = new JButton();
  setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
  setTitle("Customer Information");
  // The table is rebuilt on every show, so it reflects the customer's values at that moment rather
  // than at construction.
  addComponentListener(new ComponentAdapter() {

   @Override
   public void componentShown(ComponentEvent e) {
    StringBuilder builder = new StringBuilder();
    builder.append("<html><head><style type='text/css'>TABLE {width:100%;margin:10px;font-family:Verdana;font-size:11pt;border-collapse:collapse;}TH {text-align:left;font-size:12pt;margin-top:10px;}TR {border-bottom:0px solid gray;}.td1 {font-weight:normal;white-space:nowrap;}TD {background-color:#e6e6e6;margin:1px;}</style></head><body>");

    builder.append("<table>");
    builder.append("<tr><th colspan=\"2\">Customer Information</th></tr>");
    builder.append("<tr><td class='td1'>E-Mail Address</td>");
    // The e-mail has no null check; escapeHtml renders a null value as the text "null".
    builder.append("<td>" + escapeHtml(customer.getUserEMail()) + "</td></tr>");
    builder.append("<tr><td class='td1'>Full Name</td>");
    builder.append("<td>" + escapeHtml((customer.getUserFullName() != null) ? customer.getUserFullName() : "") + "</td></tr>");
    builder.append("<tr><td class='td1'>License Registered To</td>");
    // Uses the same full-name getter as the row above, so both rows show identical text.
    builder.append("<td>" + escapeHtml((customer.getUserFullName() != null) ? customer.getUserFullName() : "") + "</td></tr>");
    builder.append("<tr><td class='td1'>Company</td>");
    builder.append("<td>" + escapeHtml((customer.getUserCompany() != null) ? customer.getUserCompany() : "") + "</td></tr>");
    builder.append("<tr><td class='td1'>Telephone</td>");
    builder.append("<td>" + escapeHtml((customer.getUserTelephone() != null) ? customer.getUserTelephone() : "") + "</td></tr>");
    builder.append("<tr><td class='td1'>Fax</td>");
    builder.append("<td>" + escapeHtml((customer.getUserFax() != null) ? customer.getUserFax() : "") + "</td></tr>");
    builder.append("<tr><td class='td1'>Street</td>");
    builder.append("<td>" + escapeHtml((customer.getUserStreet() != null) ? customer.getUserStreet() : "") + "</td></tr>");
    builder.append("<tr><td class='td1'>City</td>");
    builder.append("<td>" + escapeHtml((customer.getUserCity() != null) ? customer.getUserCity() : "") + "</td></tr>");
    builder.append("<tr><td class='td1'>Zip Code</td>");
    builder.append("<td>" + escapeHtml((customer.getUserZipCode() != null) ? customer.getUserZipCode() : "") + "</td></tr>");
    builder.append("<tr><td class='td1'>Country</td>");
    builder.append("<td>" + escapeHtml((customer.getUserCountry() != null) ? customer.getUserCountry() : "") + "</td></tr>");
    builder.append("</table>");
    builder.append("</body></html>");
    detailPane.setText(builder.toString());
    // Moves the caret to the start so the view opens scrolled to the top after setText.
    detailPane.setCaretPosition(0);
   }
  });

  contentPanel.setName("Finish Information");

  infoPanel.setBorder(BorderFactory.createTitledBorder("Customer Information"));

  detailPane.setEditable(false);
  // With the HTML content type, setText parses markup; this is why each value is escaped, so a
  // name such as "<b>" appears literally.
  detailPane.setContentType("text/html");

  scrollPane.setViewportView(detailPane);

  GroupLayout infoPanelLayout = new GroupLayout(infoPanel);
  infoPanel.setLayout(infoPanelLayout);
  // The scroll pane prefers 708 by 262 pixels and may grow without limit as the dialog is resized.
  infoPanelLayout.setHorizontalGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
    addGroup(infoPanelLayout.createSequentialGroup().
    addContainerGap().
    addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 708, Short.MAX_VALUE).
    addContainerGap()));
  infoPanelLayout.setVerticalGroup(infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
    addGroup(infoPanelLayout.createSequentialGroup().
    addContainerGap().
    addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE).
    addContainerGap()));

  GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
  contentPanel.setLayout(contentPanelLayout);
  contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
    addGroup(contentPanelLayout.createSequentialGroup().
    addContainerGap().
    addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
    addContainerGap()));
  contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
    addGroup(contentPanelLayout.createSequentialGroup().
    addContainerGap().
    addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
    addContainerGap()));

  getContentPane().add(contentPanel, BorderLayout.CENTER);

  buttonPanel.setPreferredSize(new Dimension(400, 50));

  closeButton.setText("Close");
  closeButton.setPreferredSize(new Dimension(75, 23));
  closeButton.addActionListener(new ActionListener() {

   @Override
   public void actionPerformed(ActionEvent e) {
    dispose();
   }
  });

  GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
  buttonPanel.setLayout(buttonPanelLayout);
  // The trailing group with a flexible 675-pixel leading gap pins the Close button to the right
  // edge.
  buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
    addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup().
    addContainerGap(675, Short.MAX_VALUE).
    addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
    addContainerGap()));
  buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
    addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup().
    addContainerGap(16, Short.MAX_VALUE).
    addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
    addContainerGap()));

  getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  // pack() runs before positioning so that the final size is known when the dialog is centered.
  pack();
  //center the window over the parent frame
  setLocationRelativeTo(parent);
  this.customer = customer;
  // Attaches the main frame's shared text context menu to the detail pane.
  detailPane.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
 }

 @Override
 protected JRootPane createRootPane() {
  KeyStroke stroke;
  ActionListener actionListener = new ActionListener() {

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
    dispose();
   }
  };
  JRootPane rootPane = new JRootPane();
  stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
  rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
  return rootPane;
 }

 /**
  * Escapes a value for the HTML view; null is shown as "null".
  */
 private static String escapeHtml(Object text) {
  // "&" must be replaced first. Otherwise the "&" inside entities added later would be escaped
  // again. Example: "<a&b>" becomes "&lt;a&amp;b&gt;".
  return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    .replace("\"", "&quot;").replace("'", "&#39;");
 }
}
