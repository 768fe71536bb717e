/*
 * Swing panel that lets the user edit one LicenseTemplateBean: the name field is bound read-write
 * to the bean's templateName, and a read-only field shows its templateID, both through Beans
 * Binding expressions that reach the bean via getBean. The constructor stores the bean, builds and
 * binds the components, attaches the shared text context menu to both fields, and then defers
 * moving keyboard focus to the name field.
 */
package com.license4j.licensemanager.panels;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseTemplateBean;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.beansbinding.BindingGroup;

public class TemplateInfoPanel extends JPanel {

	private LicenseTemplateBean templateBean;

	private javax.swing.JLabel nameLabel;
    private javax.swing.JLabel uniqueIdLabel;
    private javax.swing.JPanel templatePanel;
    private javax.swing.JTextField uniqueIdField;
    private javax.swing.JTextField nameField;
    private BindingGroup bindingGroup;
    /**
     * Creates new form TemplateInfoPanel
     */
    public TemplateInfoPanel(LicenseTemplateBean templateBean) {
    	// Assigned before initComponents because bindingGroup.bind() at the end of that method
    	// reads the bean through getBean() and copies its values into the fields at that moment;
    	// assigned later, the fields would not receive the bean's values.
    	this.templateBean = templateBean;
        initComponents();
        uniqueIdField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        nameField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
        
        
        // Deferred to the event queue so it runs after the constructor returns, when the caller
        // has had the chance to add the panel to a window; requestFocusInWindow does not take
        // effect on a component that is not yet displayable.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                nameField.requestFocusInWindow();
                nameField.grabFocus();
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {
    	// Each binding below is added to this group, and none of them syncs anything until bind()
    	// runs at the end of this method.
    	bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        templatePanel = new javax.swing.JPanel();
        nameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        uniqueIdLabel = new javax.swing.JLabel();
        uniqueIdField = new javax.swing.JTextField();

        setName("Template Information"); // NOI18N

        templatePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("License Template"));

        nameLabel.setText("Name:");

        // The meaning of the argument 0 is defined by FilteredPlainDocument. The document is set
        // before binding so that the binding observes this document.
        nameField.setDocument(new FilteredPlainDocument(0));
        // READ_WRITE, so text typed into the field is written to the bean's templateName, and
        // changes the bean announces flow back into the field.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.templateName}"), nameField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        uniqueIdLabel.setText("Unique ID:");

        // The user cannot type into this field, so despite the READ_WRITE binding below, values
        // reach it only from the bean's templateID.
        uniqueIdField.setEditable(false);
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${bean.templateID}"), uniqueIdField, org.jdesktop.beansbinding.BeanProperty.create("text"), "");
        bindingGroup.addBinding(binding);

        // Labels share one column and fields another. The name field prefers 236 pixels and may
        // grow without limit. Vertically the ID row sits above the name row, even though the
        // labels are listed in the other order horizontally; GroupLayout places each axis
        // independently.
        javax.swing.GroupLayout templatePanelLayout = new javax.swing.GroupLayout(templatePanel);
        templatePanel.setLayout(templatePanelLayout);
        templatePanelLayout.setHorizontalGroup(
            templatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(templatePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(templatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(nameLabel)
                    .addComponent(uniqueIdLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(templatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(nameField, javax.swing.GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
                    .addComponent(uniqueIdField))
                .addContainerGap())
        );
        templatePanelLayout.setVerticalGroup(
            templatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(templatePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(templatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(uniqueIdLabel)
                    .addComponent(uniqueIdField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(templatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The titled panel fills the outer panel in both directions, inset by the default
        // container gaps.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(templatePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(templatePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Activates both bindings; each field is first filled from its bean property.
        bindingGroup.bind();
    }// </editor-fold>                        

	/**
	 * The ${bean...} expressions are resolved through this getter, so renaming it breaks both
	 * bindings.
	 */
	public LicenseTemplateBean getBean() {
		return templateBean;
	}

	
}
