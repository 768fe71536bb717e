/*
 * Lets the user fill a LicenseBean from one of the product's license templates, or put the license
 * back as it was. The constructor snapshots the license into licenseCopy and fills the combo box
 * with a prompt entry followed by the product's templates. It then enables or disables the chooser
 * according to the license ID. Each selection change either restores the snapshot (index 0) or
 * copies the chosen template onto the license, then derives activation limits and a generation
 * time from it.
 */
package com.license4j.licensemanager.panels;

import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public final class LoadTemplatePanel extends JPanel {
	
	private final static Logger logger = Logger.getRootLogger();
	private JComboBox templateComboBox;
	private JLabel selectTemplateLabel;
	private JPanel templatePanel;
	private ProductBean product;
	/**
	 * license is edited in place by template selections. licenseCopy is the snapshot copied back
	 * onto it when the first combo entry is chosen.
	 */
	private LicenseBean license, licenseCopy;

	public LoadTemplatePanel(ProductBean product, LicenseBean license) {
		this.product = product;
		this.license = license;
		this.licenseCopy = new LicenseBean();
		
		try {
			BeanUtils.copyProperties(this.licenseCopy, this.license);
		} catch (IllegalAccessException e1) {
			logger.error("LoadTemplate101", e1);
		} catch (InvocationTargetException e1) {
			logger.error("LoadTemplate102", e1);
		}
		
		initComponents();

		this.product = product;
		this.licenseCopy = new LicenseBean();

		try {
			// The snapshot is taken from the license as passed in, before the ID adjustment below.
			// Restoring it later therefore also puts back that original ID.
			BeanUtils.copyProperties(this.licenseCopy, license);
		} catch (IllegalAccessException e) {
			logger.error("LoadTemplate103", e);
		} catch (InvocationTargetException e) {
			logger.error("LoadTemplate104", e);
		}

		// Index 0 is always a plain string, either the prompt or the no-template notice. That is
		// why the selection handler treats index 0 as restore and casts every other entry to
		// LicenseTemplateBean.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		Collection<LicenseTemplateBean> templates = product.getLicenseTemplates();

		// A null or empty template collection leaves only the notice, so no template can be
		// chosen.
		if (templates != null && !templates.isEmpty()) {
			model.addElement("Select a template");
			for (LicenseTemplateBean temp : templates) {
				model.addElement(temp);
			}
		} else {
			model.addElement("Product does not have a template");
		}

		templateComboBox.setModel(model);

		// ID 0 disables only the combo box and returns. An ID above 90000000000000 greys out the
		// label too. Any other ID below 80000000000000, including negatives, becomes the current
		// time in milliseconds. For example, 85000000000000 matches no branch and keeps both
		// controls enabled.
		if (license.getLicenseID() == 0L) {
			templateComboBox.setEnabled(false);
			return;
		} else if (license.getLicenseID() > 90000000000000L) {
			selectTemplateLabel.setEnabled(false);
			templateComboBox.setEnabled(false);
			return;
		} else if (license.getLicenseID() < 80000000000000L) {
			license.setLicenseID(System.currentTimeMillis());
		}
	}

	/**
	 * The placeholder items set here are replaced by the constructor's model as soon as this
	 * method returns.
	 */
	private void initComponents() {
		templatePanel = new javax.swing.JPanel();
		templateComboBox = new javax.swing.JComboBox();
		selectTemplateLabel = new javax.swing.JLabel();

		setName("Load Template"); // NOI18N

		templatePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Template"));
		templatePanel.setName(""); // NOI18N

		templateComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		templateComboBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				templateComboBoxItemStateChanged(evt);
			}
		});

		selectTemplateLabel.setText("Select Template:");

		GroupLayout templatePanelLayout = new GroupLayout(templatePanel);
		templatePanel.setLayout(templatePanelLayout);
		templatePanelLayout.setHorizontalGroup(templatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				templatePanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(selectTemplateLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(templateComboBox, 0, 215, Short.MAX_VALUE).addContainerGap()));
		templatePanelLayout.setVerticalGroup(templatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				templatePanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(templatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
								selectTemplateLabel).addComponent(templateComboBox, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap()
						.addComponent(templatePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap()
						.addComponent(templatePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
	}

	/**
	 * JComboBox fires one event for the deselected item and one for the newly selected item, so
	 * this runs twice per change, both times reading the current selection.
	 */
	private void templateComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {
		if (templateComboBox.getSelectedIndex() == 0) {
			try {
				BeanUtils.copyProperties(this.license, this.licenseCopy);
			} catch (IllegalAccessException e2) {
				logger.error("LoadTemplate105", e2);
			} catch (InvocationTargetException e2) {
				logger.error("LoadTemplate106", e2);
			}
			return;
		}

		LicenseTemplateBean sel = (LicenseTemplateBean) templateComboBox.getSelectedItem();

		try {
			// Copies every property the template and the license share by name, then overrides the
			// activation limits. A positive coefficient is used as is; otherwise activations
			// default to 1 and deactivations to 0. For example, coefficients 0 and -2 give limits
			// 1 and 0.
			BeanUtils.copyProperties(this.license, sel);
			
				if (sel.getActivationCoefficient() > 0) {
					license.setAllowedActivationCount(sel.getActivationCoefficient());
				} else {
					license.setAllowedActivationCount(1);
				}
			
				if(sel.getDeactivationCoefficient() > 0) {
					license.setAllowedDeactivationCount(sel.getDeactivationCoefficient());
				} else {
					license.setAllowedDeactivationCount(0);
				}

			// The template's generation value is an hour offset from now, with an optional leading
			// plus. "+24" parses to 24 and gives this time tomorrow, and "-3" gives three hours
			// ago. Text that fails to parse is logged and leaves offset 0, which gives the current
			// time.
			if (sel.getGenerationDateTime() != null && !sel.getGenerationDateTime().isEmpty()) {
				int offset = 0;
				try {
					String offsetStr = sel.getGenerationDateTime();
					if(sel.getGenerationDateTime().startsWith("+")) {
						offsetStr = offsetStr.substring(1);
					}
					offset = Integer.parseInt(offsetStr);
				} catch (Exception e) {
					logger.error("LoadTemplate109",e);
				}
			
				Calendar calendar = Calendar.getInstance();
				// Adding to HOUR_OF_DAY carries over into days, months and years, so large offsets
				// still produce a valid date.
				calendar.add(Calendar.HOUR_OF_DAY, offset);
				
				// Stored as text with minute precision, so seconds are dropped.
				license.setGenerationDateTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime()));
			}
		} catch (IllegalAccessException e1) {
			logger.error("LoadTemplate107", e1);
		} catch (InvocationTargetException e1) {
			logger.error("LoadTemplate108", e1);
		}
	}

	/**
	 * Returns the product passed to the constructor, whose templates fill the combo box.
	 */
	public ProductBean getProductBean() {
		return product;
	}
}
