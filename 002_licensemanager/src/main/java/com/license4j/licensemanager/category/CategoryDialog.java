/*
 * Presents a modal form for the name and description of one CategoryBean, used both to create and
 * to edit a category. Two read-write bindings, resolved through getGUIBean, copy the bean into the
 * text fields when initComponents calls bind and write the user's edits back into it. The Save
 * handler trims the name and rejects it if it is empty or already used by a sibling under the same
 * parent; otherwise it sets the result to 1 and disposes, while Cancel sets 0. Callers construct
 * the dialog and then call showDialog, which returns that result once the window closes.
 */
package com.license4j.licensemanager.category;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.CategoryBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class CategoryDialog
  extends JDialog
{
  /**
   * Result read by showDialog: 1 after a valid Save, 0 after Cancel. It starts at 0, so closing
   * with Escape or the title-bar button also yields 0.
   */
  private int result;
  /**
   * The category being edited, changed in place by the bindings. It is reached through getGUIBean,
   * so it has to be assigned before initComponents binds.
   */
  private CategoryBean categoryBean;
  /**
   * 0 for create and 1 for edit; only the title depends on it.
   */
  private int mode;
  private JButton cancelButton;
  private JTextField descriptionField;
  private JLabel nameLabel;
  private JLabel descriptionLabel;
  private JPanel centerPanel;
  private JPanel buttonPanel;
  private JPanel wrapperPanel;
  private JPanel infoPanel;
  private JTextField nameField;
  private JButton saveButton;
  private BindingGroup bindingGroup;
  
  public CategoryDialog(Frame parent, CategoryBean aCategory, int aMode)
  {
    // Always modal. showDialog depends on setVisible blocking until dispose.
    super(parent, true);
    
    this.mode = aMode;
    this.categoryBean = aCategory;
    // Values other than 0 and 1 set no title here; initComponents then gives every mode except 1
    // the create title.
    switch (this.mode)
    {
    case 0: 
      setTitle("Create New Category");
      break;
    case 1: 
      setTitle("Edit Category");
    }
    initComponents();
    
    this.nameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
    this.descriptionField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
    
    // Runs after initComponents has fixed the size with setBounds, so the dialog is centred over
    // the parent at its final 393 by 194 size.
    setLocationRelativeTo(parent);
    
    // Pressing Enter in a field fires the Save handler, so the same validation applies.
    getRootPane().setDefaultButton(this.saveButton);
  }
  
  /**
   * Because the dialog is modal, setVisible returns only after a button handler or Escape has
   * disposed it, and the result read then is whatever those handlers left.
   */
  public final int showDialog()
  {
    setVisible(true);
    return this.result;
  }
  
  /**
   * JDialog's constructor calls this while building the dialog, so the Escape binding exists
   * before the constructor body runs. Escape disposes without touching the result, which therefore
   * stays 0.
   */
  protected JRootPane createRootPane()
  {
    ActionListener escapeListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent actionEvent)
      {
        CategoryDialog.this.dispose();
      }
    };
    JRootPane rootPane = new JRootPane();
    KeyStroke stroke = KeyStroke.getKeyStroke(27, 0);
    // 27 is the Escape key code and 2 is WHEN_IN_FOCUSED_WINDOW, so Escape works whichever field
    // has focus.
    rootPane.registerKeyboardAction(escapeListener, stroke, 2);
    return rootPane;
  }
  
  private void initComponents()
  {
    this.bindingGroup = new BindingGroup();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    ButtonGroup buttonGroup2 = new ButtonGroup();
    ButtonGroup buttonGroup3 = new ButtonGroup();
    ButtonGroup buttonGroup4 = new ButtonGroup();
    
    this.buttonPanel = new JPanel();
    this.cancelButton = new JButton();
    this.saveButton = new JButton();
    this.centerPanel = new JPanel();
    this.wrapperPanel = new JPanel();
    this.infoPanel = new JPanel();
    this.nameLabel = new JLabel();
    this.descriptionLabel = new JLabel();
    this.nameField = new JTextField();
    this.descriptionField = new JTextField();
    
    // 2 is DISPOSE_ON_CLOSE; like Escape, closing the window leaves the result unchanged.
    setDefaultCloseOperation(2);
    if (this.mode != 1) {
      setTitle("Create New Category");
    }
    
    this.buttonPanel.setMinimumSize(new java.awt.Dimension(0, 50));
    this.buttonPanel.setPreferredSize(new java.awt.Dimension(613, 50));
    
    this.cancelButton.setText("Cancel");
    this.cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // The bindings have already written any edits into the bean; the 0 result is what tells
        // the caller to ignore them.
        CategoryDialog.this.result = 0;
        CategoryDialog.this.dispose();
      }
    });
    this.saveButton.setText("Save");
    this.saveButton.setPreferredSize(new java.awt.Dimension(75, 23));
    this.saveButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // Trims the bound name and writes it back, so "  Basic " is stored as "Basic" before any
        // check runs.
        if ((CategoryDialog.this.categoryBean.getCategoryName() != null) && 
          (!CategoryDialog.this.categoryBean.getCategoryName().isEmpty()))
        {
          String name = CategoryDialog.this.categoryBean.getCategoryName();
          name = name.trim();
          CategoryDialog.this.categoryBean.setCategoryName(name);
        }
        // Tested after trimming, so a name of only spaces, such as "   ", becomes "" and falls to
        // the error message below.
        if ((CategoryDialog.this.categoryBean.getCategoryName() != null) && 
          (!CategoryDialog.this.categoryBean.getCategoryName().isEmpty()))
        {
          // Only a category with a parent has its siblings compared; one without a parent skips
          // the duplicate check.
          if (CategoryDialog.this.categoryBean.getParentCategory() != null) {
            for (CategoryBean categ : CategoryDialog.this.categoryBean
              .getParentCategory().getCategories()) {
              // Names match only when exactly equal, case included, and the ID test skips the bean
              // itself. For example, renaming ID 7 to "Pro" fails if sibling ID 5 is "Pro", but
              // saving ID 5 unchanged passes.
              if ((categ.getCategoryName().compareTo(CategoryDialog.this.categoryBean
                .getCategoryName()) == 0) && 
                (categ.getCategoryID() != CategoryDialog.this.categoryBean
                .getCategoryID()))
              {
                JOptionPane.showMessageDialog(CategoryDialog.this, 
                  "Category with same name exists in same level.", 
                  "Category Name Already Exists", 0);
                // Returning keeps the dialog open with the result unchanged, so the user can
                // correct the name.
                return;
              }
            }
          }
          // Reached only with a non-empty trimmed name that no other sibling uses.
          CategoryDialog.this.result = 1;
          CategoryDialog.this.dispose();
        }
        else
        {
          JOptionPane.showMessageDialog(CategoryDialog.this, 
            "Category name can not be empty.", "Category Name Error", 0);
        }
      }
    });
    GroupLayout buttonPanelLayout = new GroupLayout(this.buttonPanel);
    this.buttonPanel.setLayout(buttonPanelLayout);
    // The leading gap of at least 211 pixels grows with the width, pushing Save and Cancel to the
    // right edge; -2, -1, -2 is PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE, keeping Save at its
    // preferred size.
    buttonPanelLayout.setHorizontalGroup(buttonPanelLayout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(
      buttonPanelLayout
      .createSequentialGroup()
      .addContainerGap(211, 32767)
      .addComponent(this.saveButton, -2, -1, -2)
      .addPreferredGap(
      LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.cancelButton).addContainerGap()));
    
    // Axis 0 is horizontal, so both buttons get the width of the wider one; the later call with 1
    // does the same for height.
    buttonPanelLayout.linkSize(0, new Component[] { this.cancelButton, this.saveButton });
    
    buttonPanelLayout.setVerticalGroup(buttonPanelLayout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(
      buttonPanelLayout
      .createSequentialGroup()
      .addContainerGap(13, 32767)
      .addGroup(
      buttonPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.BASELINE)
      .addComponent(this.saveButton, -2, -1, -2)
      .addComponent(this.cancelButton))
      .addContainerGap(14, 32767)));
    
    buttonPanelLayout.linkSize(1, new Component[] { this.cancelButton, this.saveButton });
    
    getContentPane().add(this.buttonPanel, "South");
    
    this.centerPanel.setLayout(new BorderLayout());
    
    this.infoPanel.setBorder(BorderFactory
      .createTitledBorder("Category Information"));
    
    this.nameLabel.setText("Name:");
    
    this.descriptionLabel.setText("Description:");
    
    this.nameField
      .setDocument(new FilteredPlainDocument(0));
    
    // Reads the name through getGUIBean and, being READ_WRITE, writes text typed in the field back
    // to the bean, which is why the Save handler checks the bean rather than the field.
    AutoBinding binding = Bindings.createAutoBinding(
      AutoBinding.UpdateStrategy.READ_WRITE, 
      this, 
      ELProperty.create("${GUIBean.categoryName}"), 
      this.nameField, 
      BeanProperty.create("text"));
    
    bindingGroup.addBinding(binding);
    
    this.descriptionField
      .setDocument(new FilteredPlainDocument(0));
    
    AutoBinding binding2 = Bindings.createAutoBinding(
      AutoBinding.UpdateStrategy.READ_WRITE, 
      this, 
      ELProperty.create("${GUIBean.categoryDescription}"), 
      this.descriptionField, 
      BeanProperty.create("text"));
    
    bindingGroup.addBinding(binding2);
    
    GroupLayout infoPanelLayout = new GroupLayout(this.infoPanel);
    this.infoPanel.setLayout(infoPanelLayout);
    infoPanelLayout.setHorizontalGroup(infoPanelLayout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(
      infoPanelLayout
      .createSequentialGroup()
      .addContainerGap()
      .addGroup(
      infoPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.LEADING)
      .addComponent(this.descriptionLabel)
      .addComponent(this.nameLabel))
      .addPreferredGap(
      LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(
      infoPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.LEADING)
      .addComponent(this.nameField, -1, 264, 32767)
      .addComponent(this.descriptionField))
      .addContainerGap()));
    
    infoPanelLayout.setVerticalGroup(infoPanelLayout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(
      infoPanelLayout
      .createSequentialGroup()
      .addContainerGap()
      .addGroup(
      infoPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.BASELINE)
      .addComponent(this.nameLabel)
      .addComponent(this.nameField, -2, -1, -2))
      .addPreferredGap(
      LayoutStyle.ComponentPlacement.UNRELATED)
      .addGroup(
      infoPanelLayout
      .createParallelGroup(
      GroupLayout.Alignment.BASELINE)
      .addComponent(this.descriptionLabel)
      .addComponent(this.descriptionField, -2, -1,
      -2)).addContainerGap()));
    
    GroupLayout wrapperPanelLayout = new GroupLayout(this.wrapperPanel);
    this.wrapperPanel.setLayout(wrapperPanelLayout);
    wrapperPanelLayout.setHorizontalGroup(wrapperPanelLayout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(
      wrapperPanelLayout
      .createSequentialGroup()
      .addContainerGap()
      .addComponent(this.infoPanel, -1, -1, 32767)
      .addContainerGap()));
    
    wrapperPanelLayout.setVerticalGroup(wrapperPanelLayout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(
      wrapperPanelLayout
      .createSequentialGroup()
      .addContainerGap()
      .addComponent(this.infoPanel, -2, -1, -2)
      .addContainerGap(-1, 32767)));
    
    this.centerPanel.add(this.wrapperPanel, "Center");
    
    getContentPane().add(this.centerPanel, "Center");
    
    // Binding happens only after both bindings are added; at this point the fields are filled from
    // the bean's current values.
    bindingGroup.bind();
    
    // A fixed 393 by 194 size is set instead of calling pack, so the layouts' preferred sizes do
    // not decide the window size.
    setBounds(0, 0, 393, 194);
  }
  
  /**
   * The "GUIBean" segment of both EL paths above resolves through this getter, so it must return
   * the edited bean.
   */
  public CategoryBean getGUIBean()
  {
    return this.categoryBean;
  }
}
