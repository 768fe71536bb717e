/*
 * Builds a Swing panel that edits a license bean's online date and time check settings: whether to
 * check at all, an NTP server and timeout, a web server and timeout, and a flag for querying a
 * local Active Directory server. Beans Binding links each control to a bean property in both
 * directions. Read-only bindings enable each server field, timeout field and its labels only while
 * that row's check box is selected. Item listeners fill in defaults or clear values when the user
 * changes the combo or a check box, and a flag set around bindingGroup.bind() stops the check box
 * listeners from overwriting values loaded from the bean. Showing the panel reloads the combo
 * choice from the bean and, for some license beans, disables the listed controls; hiding it writes
 * the choice back.
 */
package com.license4j.licensemanager.panels;

import com.license4j.licensemanager.NumberFormatters;
import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseBeanInterface;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.swing.text.NumberFormatter;

@SuppressWarnings("serial")
public final class DateTimeCheckPanel extends JPanel {

	/**
	 * Source of every ${bean.…} binding below. The check box listeners also set its timeouts
	 * directly, and the show and hide handlers read and write its date-time choice.
	 */
	private LicenseBeanInterface bean;
	/**
	 * Shared range and editing rules for the timeout fields: whole numbers from 0 to 5000.
	 */
	private final NumberFormatter formatter;
	/**
	 * True only while bindingGroup.bind() runs at the end of initComponents; the two server check
	 * box listeners return at once when it is set.
	 */
	private boolean bindingInProgress;

	public DateTimeCheckPanel(LicenseBeanInterface bean) {
		super();
		// The bean must be stored before initComponents(), because bind() at the end of that
		// method reads it through getBean() to fill every bound control.
		this.bean = bean;
		// Each timeout field gets its own formatter with these settings. The "####" pattern has no grouping
		// separator, so 5000 is parsed back without a comma.
		formatter = new NumberFormatter(new DecimalFormat("####"));
		formatter.setMinimum(0);
		formatter.setMaximum(5000);
		// With invalid edits disallowed, a keystroke that would leave the text out of range is
		// refused as typed, e.g. typing 6 after 500 would give 5006 and is not accepted.
		formatter.setAllowsInvalid(false);
		initComponents();
		// Added after initComponents() because the text fields are only created there.
		ntpServerField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		ntpTimeoutField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		webServerField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		webTimeoutField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// Collects every binding made below; none of them is live until bind() is called at the
		// end of this method.
		bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

		dateTimePanel = new javax.swing.JPanel();
		dateTimeLabel = new javax.swing.JLabel();
		dateTimeCombo = new javax.swing.JComboBox<>();
		ntpServerField = new javax.swing.JTextField();
		ntpServerCheck = new javax.swing.JCheckBox();
		webServerCheck = new javax.swing.JCheckBox();
		webServerField = new javax.swing.JTextField();
		queryADServerCheck = new javax.swing.JCheckBox();
		ntpTimeoutLabel = new javax.swing.JLabel();
		ntpTimeoutField = new javax.swing.JFormattedTextField(this.formatter);
		webTimeoutField = new javax.swing.JFormattedTextField(NumberFormatters.copyOf(this.formatter));
		webTimeoutLabel = new javax.swing.JLabel();
		ntpRangeLabel = new javax.swing.JLabel();
		webRangeLabel = new javax.swing.JLabel();

		setName("Date and Time Check");
		// Runs the reload and store steps each time this panel is shown or hidden.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentShown(java.awt.event.ComponentEvent evt) {
				formComponentShown(evt);
			}

			@Override
			public void componentHidden(java.awt.event.ComponentEvent evt) {
				formComponentHidden(evt);
			}
		});

		dateTimePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Date and Time Check"));

		dateTimeLabel.setText("Online Date and Time Check:");

		// The items are plain strings and selectedItem is bound to bean.dateTimeCheck, so a bean
		// value is shown only if it equals one of these two strings; index 0 means no check.
		dateTimeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Do not check", "On each run" }));
		org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.dateTimeCheck}"), dateTimeCombo,
				org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
		bindingGroup.addBinding(binding);
		// Choosing index 0 clears and disables the three check boxes and resets both server texts
		// to empty and both timeouts to 0; any other choice only re-enables the check boxes and
		// leaves them unselected. Unselecting a check box here also fires that box's own listener,
		// which clears its row and sets the bean timeout to 0. This listener has no
		// bindingInProgress guard and runs for both the deselect and select events of one change.
		dateTimeCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (dateTimeCombo.getSelectedIndex() == 0) {
					ntpServerCheck.setSelected(false);
					webServerCheck.setSelected(false);
					queryADServerCheck.setSelected(false);
					ntpServerCheck.setEnabled(false);
					webServerCheck.setEnabled(false);
					queryADServerCheck.setEnabled(false);
					ntpServerField.setText("");
					ntpTimeoutField.setText("0");
					webServerField.setText("");
					webTimeoutField.setText("0");
					return;
				}
				ntpServerCheck.setEnabled(true);
				webServerCheck.setEnabled(true);
				queryADServerCheck.setEnabled(true);
			}
		});

		ntpServerField.setDocument(new FilteredPlainDocument(0));

		// Two-way: bean.ntpServer fills the field when bound, and text set in the field, by the
		// user or by a listener, is written back to the bean.
		org.jdesktop.beansbinding.Binding binding0 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.ntpServer}"), ntpServerField,
				org.jdesktop.beansbinding.BeanProperty.create("text"));
		bindingGroup.addBinding(binding0);

		// Read-only: the NTP server field is enabled exactly while the NTP check box is selected.
		org.jdesktop.beansbinding.Binding binding1 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, ntpServerCheck,
				org.jdesktop.beansbinding.ELProperty.create("${selected}"), ntpServerField,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding1);

		ntpServerCheck.setText("NTP Server:");
		// Two-way: a user toggle writes bean.ntpServerCheck, and the item listener below then also
		// replaces the server text and timeout.
		org.jdesktop.beansbinding.Binding binding2 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.ntpServerCheck}"), ntpServerCheck,
				org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding2);

		// The NTP, web and AD check boxes are each enabled from bean.selectedDateTimeCheck; the
		// combo listener also sets their enabled state directly.
		org.jdesktop.beansbinding.Binding binding3 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.selectedDateTimeCheck}"), ntpServerCheck,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding3);

		ntpServerCheck.addItemListener(new ItemListener() {

			// This runs on every selection change. A change pushed from the bean while
			// bindingGroup.bind() runs is ignored, so the loaded server and timeout are kept.
			public void itemStateChanged(ItemEvent e) {
				if (bindingInProgress) {
					return;
				}
				// setText on a JFormattedTextField does not change its value until an edit is
				// committed, so the value binding alone would not carry the new timeout; the
				// listener sets it on the bean as well. Selecting gives the default NTP host and
				// 1000, unselecting gives an empty host and 0.
				if (ntpServerCheck.isSelected()) {
					ntpServerField.setEnabled(true);
					ntpServerField.setText("pool.ntp.org");
					ntpTimeoutField.setText("1000");
					bean.setNtpServerTimeout(1000);
				} else {
					ntpServerField.setEnabled(false);
					ntpServerField.setText("");
					ntpTimeoutField.setText("0");
					bean.setNtpServerTimeout(0);
				}
			}

		});

		webServerCheck.setText("Web Server:");
		org.jdesktop.beansbinding.Binding binding4 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.webServerCheck}"), webServerCheck,
				org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding4);

		org.jdesktop.beansbinding.Binding binding5 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.selectedDateTimeCheck}"), webServerCheck,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding5);

		webServerCheck.addItemListener(new ItemListener() {

			// Same pattern as the NTP check box. Selecting it by hand writes the default URL and a
			// 1000 ms timeout, and clearing it writes an empty URL and 0.
			public void itemStateChanged(ItemEvent e) {
				if (bindingInProgress) {
					return;
				}
				if (webServerCheck.isSelected()) {
					webServerField.setEnabled(true);
					webServerField.setText("http://time.vendor.example/e/time");
					webTimeoutField.setText("1000");
					bean.setWebServerTimeout(1000);
				} else {
					webServerField.setEnabled(false);
					webServerField.setText("");
					webTimeoutField.setText("0");
					bean.setWebServerTimeout(0);
				}
			}

		});

		webServerField.setDocument(new FilteredPlainDocument(0));

		org.jdesktop.beansbinding.Binding binding6 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.webServer}"), webServerField,
				org.jdesktop.beansbinding.BeanProperty.create("text"));
		bindingGroup.addBinding(binding6);

		// Same rule as the NTP row: the web server field follows the web check box's selected
		// state.
		org.jdesktop.beansbinding.Binding binding7 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, webServerCheck,
				org.jdesktop.beansbinding.ELProperty.create("${selected}"), webServerField,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding7);

		queryADServerCheck
				.setText("Query Local Active Directory Server (Windows only and if available)");
		// The AD flag is only bound to the bean; no listener reacts to it, so toggling it changes
		// no other control.
		org.jdesktop.beansbinding.Binding binding8 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.queryLocalADServer}"), queryADServerCheck,
				org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding8);

		org.jdesktop.beansbinding.Binding binding9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.selectedDateTimeCheck}"), queryADServerCheck,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding9);

		ntpTimeoutLabel.setText("Timeout:");

		// This and the other READ bindings from a check box grey out that row's timeout label,
		// timeout field and range label whenever the box is unselected, e.g. clearing the NTP box
		// disables the NTP server field and its three timeout controls.
		org.jdesktop.beansbinding.Binding binding10 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, ntpServerCheck,
				org.jdesktop.beansbinding.ELProperty.create("${selected}"), ntpTimeoutLabel,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding10);

		// Bound to the formatted field's value rather than its text, so a typed number reaches
		// bean.ntpServerTimeout only after the formatter commits it, and a value outside 0 to 5000
		// cannot be committed.
		org.jdesktop.beansbinding.Binding binding11 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.ntpServerTimeout}"), ntpTimeoutField,
				org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding11);

		org.jdesktop.beansbinding.Binding binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, ntpServerCheck,
				org.jdesktop.beansbinding.ELProperty.create("${selected}"), ntpTimeoutField,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding12);

		// Same value binding for the web timeout, read from and written to bean.webServerTimeout.
		org.jdesktop.beansbinding.Binding binding13 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
				org.jdesktop.beansbinding.ELProperty.create("${bean.webServerTimeout}"), webTimeoutField,
				org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding13);

		org.jdesktop.beansbinding.Binding binding14 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, webServerCheck,
				org.jdesktop.beansbinding.ELProperty.create("${selected}"), webTimeoutField,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding14);

		webTimeoutLabel.setText("Timeout:");

		org.jdesktop.beansbinding.Binding binding15 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, webServerCheck,
				org.jdesktop.beansbinding.ELProperty.create("${selected}"), webTimeoutLabel,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding15);

		ntpRangeLabel.setText("(1-5000)");

		org.jdesktop.beansbinding.Binding binding16 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, ntpServerCheck,
				org.jdesktop.beansbinding.ELProperty.create("${selected}"), ntpRangeLabel,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding16);

		webRangeLabel.setText("(1-5000)");

		org.jdesktop.beansbinding.Binding binding17 = org.jdesktop.beansbinding.Bindings.createAutoBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, webServerCheck,
				org.jdesktop.beansbinding.ELProperty.create("${selected}"), webRangeLabel,
				org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding17);

		javax.swing.GroupLayout dateTimePanelLayout = new javax.swing.GroupLayout(dateTimePanel);
		dateTimePanel.setLayout(dateTimePanelLayout);
		// The three check box rows are indented 25 px; the server fields share a column with a
		// preferred width of 154 px that grows with the panel, the timeout fields stay fixed at 39
		// px, and the range labels take the last column. The combo row spans the top with a
		// preferred width of 255 px.
		dateTimePanelLayout.setHorizontalGroup(dateTimePanelLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(dateTimePanelLayout.createSequentialGroup().addGroup(dateTimePanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(dateTimePanelLayout.createSequentialGroup().addGap(25, 25, 25).addGroup(dateTimePanelLayout
								.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(queryADServerCheck).addGroup(dateTimePanelLayout.createSequentialGroup()
										.addGroup(dateTimePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(webServerCheck).addComponent(ntpServerCheck))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(dateTimePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(ntpServerField, javax.swing.GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
												.addComponent(webServerField))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(dateTimePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(dateTimePanelLayout.createSequentialGroup().addComponent(ntpTimeoutLabel)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(ntpTimeoutField, javax.swing.GroupLayout.PREFERRED_SIZE, 39,
																javax.swing.GroupLayout.PREFERRED_SIZE))
												.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, dateTimePanelLayout.createSequentialGroup()
														.addComponent(webTimeoutLabel)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(webTimeoutField, javax.swing.GroupLayout.PREFERRED_SIZE, 39,
																javax.swing.GroupLayout.PREFERRED_SIZE)))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(dateTimePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(ntpRangeLabel).addComponent(webRangeLabel)))))
						.addGroup(dateTimePanelLayout.createSequentialGroup()
								.addContainerGap().addComponent(dateTimeLabel)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(dateTimeCombo,
										0, 255, Short.MAX_VALUE)))
						.addContainerGap()));
		// Top to bottom: the combo row, an 18 px gap, the NTP and web rows with their controls
		// aligned on text baselines, then the AD check box with any spare height left below it.
		dateTimePanelLayout.setVerticalGroup(dateTimePanelLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(dateTimePanelLayout.createSequentialGroup()
						.addContainerGap().addGroup(dateTimePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(dateTimeLabel).addComponent(dateTimeCombo, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(dateTimePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(ntpServerCheck).addComponent(ntpServerField, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(ntpTimeoutLabel).addComponent(ntpTimeoutField, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(ntpRangeLabel))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(dateTimePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(dateTimePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(webTimeoutLabel).addComponent(webTimeoutField,
												javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(webRangeLabel))
								.addGroup(dateTimePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(webServerCheck).addComponent(webServerField, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(queryADServerCheck).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// The titled inner panel fills this panel in both directions, with the default container
		// gap on each side.
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout
				.createSequentialGroup().addContainerGap()
				.addComponent(dateTimePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout
				.createSequentialGroup().addContainerGap()
				.addComponent(dateTimePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap()));

		// The flag is raised while bind() pushes the bean's values into the check boxes, so their
		// listeners do not replace the loaded server names and timeouts with defaults; finally
		// lowers it even if bind() throws, otherwise every later user click on those boxes would
		// be ignored.
		bindingInProgress = true;
		try {
			bindingGroup.bind();
		} finally {
			bindingInProgress = false;
		}
	}

    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        // Reselects the combo from bean.dateTimeCheck each time the panel is shown; if the choice
        // differs from the current one, the combo listener runs and may clear or re-enable the
        // check boxes.
        this.dateTimeCombo.setSelectedItem(this.getBean().getDateTimeCheck());
        if (this.bean instanceof LicenseBean) {
            // The check is strictly greater-than, so with a selected license type of 2, an ID of
            // 90000000000001 disables the controls below while 90000000000000 does not; a type of
            // 3 or more never disables them.
            if (((LicenseBean) this.bean).getLicenseID() > 90000000000000L && ((LicenseBean) this.bean).getSelectedLicenseType() < 3) {
                this.dateTimeCombo.setEnabled(false);
                this.ntpTimeoutLabel.setEnabled(false);
                this.webTimeoutLabel.setEnabled(false);
                this.ntpRangeLabel.setEnabled(false);
                this.webRangeLabel.setEnabled(false);
                this.dateTimeLabel.setEnabled(false);
                this.dateTimePanel.setEnabled(false);
                this.ntpServerCheck.setEnabled(false);
                this.ntpServerField.setEnabled(false);
                this.ntpTimeoutField.setEnabled(false);
                this.webServerCheck.setEnabled(false);
                this.webServerField.setEnabled(false);
                this.webTimeoutField.setEnabled(false);
                this.queryADServerCheck.setEnabled(false);
            }
        }
    }

    private void formComponentHidden(java.awt.event.ComponentEvent evt) {
        // Writes the combo's current selection back to the bean when the panel is hidden; the
        // value is one of the two item strings, or null if nothing is selected.
        this.getBean().setDateTimeCheck(this.dateTimeCombo.getSelectedItem());
    }

	/**
	 * @return the bean
	 */
	public final LicenseBeanInterface getBean() {
		// The ${bean.…} expressions in every binding read the panel's bean property through this
		// public getter, so renaming it or narrowing its access would break them all.
		return bean;
	}

	private javax.swing.JCheckBox queryADServerCheck;
	/**
	 * Raw type holding the two choice strings, where index 0 means no check.
	 */
	private javax.swing.JComboBox dateTimeCombo;
	private javax.swing.JLabel ntpTimeoutLabel;
	private javax.swing.JLabel webTimeoutLabel;
	private javax.swing.JLabel ntpRangeLabel;
	private javax.swing.JLabel webRangeLabel;
	private javax.swing.JLabel dateTimeLabel;
	private javax.swing.JPanel dateTimePanel;
	private javax.swing.JCheckBox ntpServerCheck;
	private javax.swing.JTextField ntpServerField;
	/**
	 * Uses the panel's formatter instance itself, while webTimeoutField gets a copy.
	 */
	private javax.swing.JFormattedTextField ntpTimeoutField;
	private javax.swing.JCheckBox webServerCheck;
	private javax.swing.JTextField webServerField;
	private javax.swing.JFormattedTextField webTimeoutField;
	/**
	 * Owns every binding made in initComponents; no code in this class unbinds them, so they stay
	 * active for the panel's life.
	 */
	private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
