/*
 * Copies a product's license template into a license bean and can restore the license's earlier
 * values. The constructor snapshots the license into licenseBackup with BeanUtils.copyProperties,
 * fills the combo box with a prompt entry followed by the product's templates, and then either
 * disables the combo box or stamps a new license ID. Choosing a template copies its properties
 * onto the license and sets the allowed activation count, while choosing the prompt at index 0
 * copies the snapshot back. All of these steps modify the licenseBean object that was passed in.
 */
package com.license4j.licensemanager.jpanels;

import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class LoadTemplateJPanel extends javax.swing.JPanel {
	/**
	 * Copy failures are logged with a code and never rethrown, so a failed copy can leave the
	 * license with only some properties updated.
	 */
	private static Logger logger = Logger.getRootLogger();
	private ProductBean productBean;
	private LicenseBean licenseBean;
	/**
	 * Holds the license's values from before any template is applied; selecting index 0 restores
	 * from it.
	 */
	private LicenseBean licenseBackup;

	/**
	 * Creates the template selection panel.
	 * 
	 * @param productBean
	 *            the product whose templates are offered
	 * @param licenseBean
	 *            the license that a selected template is copied into
	 */
	public LoadTemplateJPanel(ProductBean productBean, LicenseBean licenseBean) {
		this.productBean = productBean;
		this.licenseBean = licenseBean;
		this.licenseBackup = new LicenseBean();
		try {
			// copyProperties takes the destination first, so this copies the live license into the
			// snapshot.
			BeanUtils.copyProperties(this.licenseBackup, this.licenseBean);
		} catch (IllegalAccessException e) {
			LoadTemplateJPanel.logger.error("LoadTemplate101", e);
		} catch (InvocationTargetException e) {
			LoadTemplateJPanel.logger.error("LoadTemplate102", e);
		}
		this.initComponents();

		this.productBean = productBean;
		this.licenseBackup = new LicenseBean();
		try {
			// The listener restores from this snapshot, which is taken after initComponents and
			// replaces the earlier one.
			BeanUtils.copyProperties(this.licenseBackup, this.licenseBean);
		} catch (IllegalAccessException e) {
			LoadTemplateJPanel.logger.error("LoadTemplate103", e);
		} catch (InvocationTargetException e) {
			LoadTemplateJPanel.logger.error("LoadTemplate104", e);
		}
		
		// The model holds plain Objects so that a String prompt and LicenseTemplateBean entries
		// can share it. Index 0 is always a prompt string, which the listener relies on. With no
		// templates, the prompt is the only entry.
		DefaultComboBoxModel<Object> templateModel = new DefaultComboBoxModel<>();
		Collection<LicenseTemplateBean> templates = productBean.getLicenseTemplates();
		if (templates == null || templates.isEmpty()) {
			templateModel.addElement("Product does not have a template");
		} else {
			templateModel.addElement("Select a template");
			for (Object template : templates) {
				templateModel.addElement(template);
			}
		}
		// Replaces the placeholder items that initComponents set.
		this.templateComboBox.setModel(templateModel);

		// license IDs 0 and 9 do not allow loading a template
		if (this.licenseBean.getLicenseID() == 0L) {
			// Returning here also skips the ID stamp below, so IDs 0 and 9 are kept unchanged.
			this.templateComboBox.setEnabled(false);
			return;
		} else if (this.licenseBean.getLicenseID() == 9L) {
			this.templateComboBox.setEnabled(false);
			return;
		}
		// Any other ID, for example 42, is replaced by the current time in milliseconds.
		this.licenseBean.setLicenseID(System.currentTimeMillis());
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		this.templatePanel = new javax.swing.JPanel();
		this.templateComboBox = new javax.swing.JComboBox<>();
		this.selectTemplateLabel = new javax.swing.JLabel();

		this.setName("Load Template"); // NOI18N

		this.templatePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Template"));
		this.templatePanel.setName(""); // NOI18N

		this.templateComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		// A selection change can deliver both a deselect and a select event; rerunning the copy
		// produces the same result.
		this.templateComboBox.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				if (LoadTemplateJPanel.this.templateComboBox.getSelectedIndex() == 0) {
					try {
						BeanUtils.copyProperties(LoadTemplateJPanel.this.licenseBean, LoadTemplateJPanel.this.licenseBackup);
					} catch (IllegalAccessException e) {
						LoadTemplateJPanel.logger.error("LoadTemplate105", e);
					} catch (InvocationTargetException e) {
						LoadTemplateJPanel.logger.error("LoadTemplate106", e);
					}
					return;
				}
				// Every entry after index 0 is a LicenseTemplateBean, so this cast holds.
				LicenseTemplateBean selectedTemplate = (LicenseTemplateBean) LoadTemplateJPanel.this.templateComboBox.getSelectedItem();
				try {
					// Only properties whose names match, and that are readable on the template and
					// writable on the license, are copied; all other license fields keep their
					// values.
					BeanUtils.copyProperties(LoadTemplateJPanel.this.licenseBean, selectedTemplate);
					// A positive coefficient becomes the activation count, such as 3 giving 3;
					// zero or a negative value gives 1.
					if(selectedTemplate.getActivationCoefficient() > 0) {
						LoadTemplateJPanel.this.licenseBean.setAllowedActivationCount(selectedTemplate.getActivationCoefficient());
					} else {
						LoadTemplateJPanel.this.licenseBean.setAllowedActivationCount(1);
					}
				} catch (IllegalAccessException e) {
					LoadTemplateJPanel.logger.error("LoadTemplate107", e);
				} catch (InvocationTargetException e) {
					LoadTemplateJPanel.logger.error("LoadTemplate108", e);
				}
			}
		});

		this.selectTemplateLabel.setText("Select Template:");

		javax.swing.GroupLayout templatePanelLayout = new javax.swing.GroupLayout(this.templatePanel);
		this.templatePanel.setLayout(templatePanelLayout);
		// The label sits at the left and the combo box fills the remaining width, starting from a
		// preferred width of 215.
		templatePanelLayout.setHorizontalGroup(templatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(templatePanelLayout.createSequentialGroup().addContainerGap().addComponent(this.selectTemplateLabel).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.templateComboBox, 0, 215, Short.MAX_VALUE).addContainerGap()));
		templatePanelLayout.setVerticalGroup(templatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(templatePanelLayout.createSequentialGroup().addContainerGap().addGroup(templatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.selectTemplateLabel).addComponent(this.templateComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.templatePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.templatePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
	}// </editor-fold>

	// Variables declaration
	private javax.swing.JComboBox<Object> templateComboBox;
	private javax.swing.JLabel selectTemplateLabel;
	private javax.swing.JPanel templatePanel;

	// End of variables declaration

	/**
	 * @return the product bean
	 */
	public ProductBean getProductBean() {
		// Returns the product whose templates were loaded into the combo box.
		return this.productBean;
	}
}
