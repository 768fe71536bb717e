/*
 * Shows account details in a modal dialog and lets the user edit full name, company and country,
 * save them, or change the password. The constructor builds the form and binds its fields to the
 * given UserBean. It then starts a background worker that refreshes that bean from the data
 * accessor while a progress dialog is shown. Save and Change Password hand the whole dialog to
 * worker classes in this package, and PasswordChangeWorker reads userBean and progressDialog from
 * it, which is why those members are package-visible. Close, Escape and the window's close box all
 * dispose the dialog.
 */
package com.license4j.licensemanager.settings;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressDialog;
import com.license4j.licensemanager.beans.UserBean;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.BindingGroup;

public class UserAccountDialog extends JDialog {
	
 /**
  * Root logger, shared with PasswordChangeWorker, which logs through UserAccountDialog.logger;
  * each error gets its own tag, such as AccountInformation101 for the load.
  */
 static Logger logger = Logger.getRootLogger();
	
 /**
  * Created once, after initComponents, and reused for the load, save and password-change phases:
  * each phase sets its message and then shows it, and the load worker and PasswordChangeWorker
  * hide it from their done methods.
  */
 final ProgressDialog progressDialog;
 /**
  * Assigned once in the constructor; the field bindings reach it through getGUIBean, and the
  * workers read it through the dialog, so all of them see this one object.
  */
 UserBean userBean;

 public UserAccountDialog(final Frame parent, final UserBean user) {
  // The dialog is always modal.
  super(parent, true);
  userBean = user;
  // Must run before the load worker starts, because its done method writes into expireDateField,
  // which initComponents creates.
  initComponents();
  progressDialog = new ProgressDialog(null);
  // Background load: doInBackground fetches a fresh copy of the account record on a worker thread,
  // and done copies it into userBean on the event dispatch thread, where touching Swing components
  // is allowed.
  SwingWorker<Object, Object> retrieve = new SwingWorker<Object, Object>() {
   // Stays null when refreshRecord throws or returns null; done then copies nothing.
   private UserBean ret = null;   
   @Override
   protected void done() {
    if (ret != null) {
     // Values are copied field by field instead of swapping in ret, so the object that the
     // bindings and workers hold is the one updated; userName and password are not copied and keep
     // the values the caller gave.
     userBean.setUserFullName(ret.getUserFullName());
     userBean.setUserCompany(ret.getUserCompany());
     userBean.setUserCountry(ret.getUserCountry());
     userBean.setExpireDate(ret.getExpireDate());
     // expireDateField has no binding, so its text is written here; the expire date is taken as
     // epoch milliseconds, which SimpleDateFormat accepts as a Number. The kk pattern counts hours
     // 1 to 24, so a value of 0 in a UTC default zone prints 1970-01-01 24:00.
     expireDateField.setText(new SimpleDateFormat("yyyy-MM-dd kk:mm").format(Long.valueOf(userBean.getExpireDate())));
     userBean.setProductCount(ret.getProductCount());
     userBean.setLicenseCount(ret.getLicenseCount());
     userBean.setMaxAllowedLicenseCount(ret.getMaxAllowedLicenseCount());
     progressDialog.setVisible(false);
    }
   }
   @Override
   protected Object doInBackground() {
    try {
     // Any exception, including a failed cast of the result to UserBean, is logged and leaves ret
     // null.
     ret = (UserBean)LicenseManagerMainJFrame.dataAccessor.refreshRecord(10, user);
    } catch (Exception ex) {
     logger.error("AccountInformation101", ex);
    }
    return null;
   }
  };
  // The worker is started before the progress dialog is shown; done runs later on the event thread
  // and hides it once a record has arrived.
  retrieve.execute();
  progressDialog.setMessage("Loading account information...");
  progressDialog.setVisible(true);
  // Centred only now, after initComponents has packed the dialog, so the final size is used.
  setLocationRelativeTo(parent);
  // None of the text fields has its own action listener, so pressing Enter in one of them triggers
  // Close, matching Escape from createRootPane.
  getRootPane().setDefaultButton(closeButton);
 }
 /**
  * @return the GUIBean
  */

 public UserBean getGUIBean() {
  // The ${GUIBean...} expressions in initComponents resolve through this getter, so renaming it
  // breaks every field binding.
  return userBean;
 }
 @Override
 protected JRootPane createRootPane() {
  ActionListener closeActionListener = new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent e) {
    dispose();
   }
  };
  JRootPane rp = new JRootPane();
  KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
  rp.registerKeyboardAction(closeActionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
  return rp;
 }
 private void initComponents() {
  // Builds in a fixed order: components, then bindings collected in bindingGroup, then layouts and
  // listeners; nothing is bound until bindingGroup.bind near the end.
  bindingGroup = new BindingGroup();
  centerPanel = new JPanel();
  accountPanel = new JPanel();
  usernameLabel = new JLabel();
  fullNameLabel = new JLabel();
  companyLabel = new JLabel();
  countryLabel = new JLabel();
  usernameField = new JTextField();
  fullNameField = new JTextField();
  companyField = new JTextField();
  countryField = new JTextField();
  expireDateLabel = new JLabel();
  expireDateField = new JTextField();
  productCountLabel = new JLabel();
  productCountField = new JTextField();
  licenseCountField = new JTextField();
  licenseCountLabel = new JLabel();
  allowedLicenseCountLabel = new JLabel();
  maxAllowedLicenseCountField = new JTextField();
  buttonPanel = new JPanel();
  closeButton = new JButton();
  saveButton = new JButton();
  changePasswordButton = new JButton();
  // The close box disposes the dialog, the same end as Close and Escape.
  setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
  setTitle("Online.License4J Account Information");
  accountPanel.setBorder(BorderFactory.createTitledBorder("Account Information"));
  usernameLabel.setText("Username (e-mail):");
  fullNameLabel.setText("Full Name:");
  companyLabel.setText("Company:");
  countryLabel.setText("Country:");
  // The user name is shown but cannot be typed into, so its READ_WRITE binding carries values only
  // from the bean to the field in practice.
  usernameField.setEditable(false);
  // Each binding follows the path GUIBean.x on this dialog, that is getGUIBean().getX(), and
  // writes what the user types in the field back into userBean.
  org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.userName}"), usernameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
  bindingGroup.addBinding(binding);
  // The same filtered document type is installed on full name, company and country, the three
  // fields the user can edit.
  fullNameField.setDocument(new FilteredPlainDocument(0));
  binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.userFullName}"), fullNameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
  bindingGroup.addBinding(binding);
  companyField.setDocument(new FilteredPlainDocument(0));
  binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.userCompany}"), companyField, org.jdesktop.beansbinding.BeanProperty.create("text"));
  bindingGroup.addBinding(binding);
  countryField.setDocument(new FilteredPlainDocument(0));
  binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.userCountry}"), countryField, org.jdesktop.beansbinding.BeanProperty.create("text"));
  bindingGroup.addBinding(binding);
  // The subscription end date has no binding; the load worker fills this field.
  expireDateLabel.setText("Subscription End Date:");
  expireDateField.setEditable(false);
  productCountLabel.setText("Product Count:");
  productCountField.setEditable(false);
  // productCount, licenseCount and maxAllowedLicenseCount are bound to non-editable fields, so the
  // user cannot change them through the form.
  binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.productCount}"), productCountField, org.jdesktop.beansbinding.BeanProperty.create("text"));
  bindingGroup.addBinding(binding);
  licenseCountField.setEditable(false);
  binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.licenseCount}"), licenseCountField, org.jdesktop.beansbinding.BeanProperty.create("text"));
  bindingGroup.addBinding(binding);
  licenseCountLabel.setText("License Count:");
  allowedLicenseCountLabel.setText("Allowed License Count:");
  maxAllowedLicenseCountField.setEditable(false);
  binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.maxAllowedLicenseCount}"), maxAllowedLicenseCountField, org.jdesktop.beansbinding.BeanProperty.create("text"));
  bindingGroup.addBinding(binding);
  // Two columns: the labels share one leading parallel group and the fields another, so every
  // field starts at the same x, just after the widest label.
  GroupLayout jPanel1Layout = new GroupLayout(accountPanel);
  accountPanel.setLayout(jPanel1Layout);
  // countryField's preferred width of 165, with no upper limit, sets how wide the field column
  // asks to be and lets it grow with the dialog.
  jPanel1Layout.setHorizontalGroup(
   jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
   .addGroup(jPanel1Layout.createSequentialGroup()
    .addContainerGap()
    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
     .addComponent(expireDateLabel)
     .addComponent(fullNameLabel)
     .addComponent(usernameLabel)
     .addComponent(companyLabel)
     .addComponent(countryLabel)
     .addComponent(productCountLabel)
     .addComponent(licenseCountLabel)
     .addComponent(allowedLicenseCountLabel))
    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
     .addComponent(licenseCountField)
     .addComponent(productCountField)
     .addComponent(expireDateField)
     .addComponent(countryField, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
     .addComponent(companyField)
     .addComponent(fullNameField)
     .addComponent(usernameField)
     .addComponent(maxAllowedLicenseCountField))
    .addContainerGap())
  );
  // Rows run in the same order as the labels, each label and field pair aligned on its baseline
  // with an UNRELATED gap between pairs; the final container gap takes any extra height so the
  // rows stay at the top.
  jPanel1Layout.setVerticalGroup(
   jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
   .addGroup(jPanel1Layout.createSequentialGroup()
    .addContainerGap()
    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
     .addComponent(usernameLabel)
     .addComponent(usernameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
     .addComponent(fullNameLabel)
     .addComponent(fullNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
     .addComponent(companyLabel)
     .addComponent(companyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
     .addComponent(countryLabel)
     .addComponent(countryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
     .addComponent(expireDateLabel)
     .addComponent(expireDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
     .addComponent(productCountLabel)
     .addComponent(productCountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
     .addComponent(licenseCountLabel)
     .addComponent(licenseCountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
     .addComponent(allowedLicenseCountLabel)
     .addComponent(maxAllowedLicenseCountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
  );
  // accountPanel fills centerPanel between container gaps; the vertical group has no closing gap,
  // so the panel reaches the bottom edge, just above buttonPanel.
  GroupLayout jPanel2Layout = new GroupLayout(centerPanel);
  centerPanel.setLayout(jPanel2Layout);
  jPanel2Layout.setHorizontalGroup(
   jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
   .addGroup(jPanel2Layout.createSequentialGroup()
    .addContainerGap()
    .addComponent(accountPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    .addContainerGap())
  );
  jPanel2Layout.setVerticalGroup(
   jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
   .addGroup(jPanel2Layout.createSequentialGroup()
    .addContainerGap()
    .addComponent(accountPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
  );
  getContentPane().add(centerPanel, java.awt.BorderLayout.CENTER);
  // With pack, this preferred width makes the content pane at least 400 pixels wide unless the
  // account panel asks for more.
  buttonPanel.setPreferredSize(new java.awt.Dimension(400, 50));
  closeButton.setText("Close");
  closeButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent arg0) {
    UserAccountDialog.this.dispose();
   }
  });
  saveButton.setText("Save");
  saveButton.setPreferredSize(new java.awt.Dimension(75, 23));
  saveButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent arg0) {
    // the field checks below do not stop the save
    if (userBean.getUserName() != null) {
     userBean.getUserName().isEmpty();
    }
    userBean.getUserName().length();
    if (userBean.getUserEMail() != null) {
     userBean.getUserEMail().isEmpty();
    }
    if (userBean.getUserFullName() != null) {
     userBean.getUserFullName().isEmpty();
    }
    if (userBean.getUserCompany() != null) {
     userBean.getUserCompany().isEmpty();
    }
    if (userBean.getUserCountry() != null) {
     userBean.getUserCountry().isEmpty();
    }
    // The worker is given the whole dialog; as in the load, it is started before the progress
    // message is set and shown.
    AccountUpdateWorker modify = new AccountUpdateWorker(UserAccountDialog.this);
    modify.execute();
    progressDialog.setMessage("Modifying user account...");
    progressDialog.setVisible(true);
   }
  });
  changePasswordButton.setText("Change Password");
  changePasswordButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent arg0) {
    // userBean is passed in because PasswordChangeWorker later sends userBean's password, not
    // anything returned by this dialog. The returned status decides the next step: 0 ends here, 1
    // starts the worker, and any other value does nothing.
    ChangePasswordJDialog change = new ChangePasswordJDialog(null, true, userBean);
    int status = change.showDialog();
    if (status == 0) {
     return;
    } else if (status == 1) {
     PasswordChangeWorker modify = new PasswordChangeWorker(UserAccountDialog.this);
     modify.execute();
     progressDialog.setMessage("Changing password...");
     progressDialog.setVisible(true);
    }
   }
  });
  GroupLayout layout = new GroupLayout(buttonPanel);
  buttonPanel.setLayout(layout);
  // Change Password sits at the left, and the RELATED gap of at least 37 that can grow without
  // bound pushes Save and Close to the right edge as the dialog widens.
  layout.setHorizontalGroup(
    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
     .addContainerGap()
     .addComponent(changePasswordButton)
     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 37, Short.MAX_VALUE)
     .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
     .addComponent(closeButton)
     .addContainerGap())
   );

   // Save and Close share one width, the larger of their preferred widths.
   layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {closeButton, saveButton});

   layout.setVerticalGroup(
    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
     .addContainerGap(16, Short.MAX_VALUE)
     .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
      .addComponent(closeButton)
      .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addComponent(changePasswordButton)
     )
     .addContainerGap())
   );

   // All three buttons share one height.
   layout.linkSize(SwingConstants.VERTICAL, new Component[] {changePasswordButton, closeButton, saveButton});

   getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

   // Bindings start only here, after every one has been added and before pack, so the fields
   // already hold the bean's initial values when sizes are measured.
   bindingGroup.bind();

   pack();
   // The main frame's single context-menu listener is attached to every text field of the form,
   // editable or not.
   usernameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
   fullNameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
   companyField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
   countryField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
   expireDateField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
   productCountField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
   licenseCountField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
   maxAllowedLicenseCountField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
  }



 private JTextField maxAllowedLicenseCountField;
 private JButton changePasswordButton;
 private JButton closeButton;
 private JTextField companyField;
 private JTextField countryField;
 private JTextField fullNameField;
 private JLabel usernameLabel;
 private JLabel expireDateLabel;
 private JLabel productCountLabel;
 private JLabel licenseCountLabel;
 private JLabel fullNameLabel;
 private JLabel companyLabel;
 private JLabel allowedLicenseCountLabel;
 private JLabel countryLabel;
 private JPanel centerPanel;
 private JPanel buttonPanel;

 private JPanel accountPanel;
 private JTextField licenseCountField;
 private JTextField productCountField;
 private JButton saveButton;
 /**
  * The only account field with no binding; its text comes from the load worker's done method.
  */
 private JTextField expireDateField;
 private JTextField usernameField;
 /**
  * Holds every field binding; bound once, in initComponents.
  */
 private BindingGroup bindingGroup;
}
