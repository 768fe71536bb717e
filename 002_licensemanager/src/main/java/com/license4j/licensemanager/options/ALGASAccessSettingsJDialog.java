/*
 * A modal Swing dialog for editing access-protection settings kept in an ALGASSettingsBean. It has
 * two groups of the same controls: one for failed requests and one for successful requests. Each
 * group has a block checkbox, interval, count and unblock-time fields, and two notification
 * checkboxes. The constructor builds the components and binds each control read-write to a bean
 * property reached through getGUIBean. It also ties every group control's enabled state to that
 * group's block checkbox. The caller then calls showDialog, which blocks until OK, Cancel, Escape
 * or the window close button disposes the dialog, and returns the recorded result.
 */
package com.license4j.licensemanager.options;

import com.license4j.licensemanager.NumberFormatters;
import com.license4j.licensemanager.beans.ALGASSettingsBean;

import javax.swing.text.NumberFormatter;

public class ALGASAccessSettingsJDialog extends javax.swing.JDialog {

	private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getRootLogger();

	/**
	 * Backs the two interval fields. The range is 1 to 1440. Because invalid edits are refused
	 * while typing, entering "1441" keeps "144" and rejects the final "1", and a lone "0" is
	 * rejected because it is below the minimum.
	 */
	private javax.swing.text.NumberFormatter minutesFormatter;
	/**
	 * Backs the two count fields with a range of 1 to 999999, which is why its pattern has six
	 * digit places.
	 */
	private javax.swing.text.NumberFormatter countFormatter;
	/**
	 * Backs the two unblock fields. Its minimum is 0 rather than 1, so "0" is accepted here even
	 * though the same text is refused in an interval field.
	 */
	private javax.swing.text.NumberFormatter unblockMinutesFormatter;
	/**
	 * Holds 1 after OK passes validation and 0 after Cancel. As an int field it starts at 0, so
	 * closing by Escape or the title bar also yields 0 unless OK already ran.
	 */
	private int result;
	/**
	 * The object every binding reads from and writes to, through getGUIBean. Its values change as
	 * the user edits, not only when OK is pressed.
	 */
	private ALGASSettingsBean settingsBean;
	private javax.swing.JButton cancelButton;
	private javax.swing.JButton displayBlockListButton;
	private javax.swing.JFormattedTextField failCountField;
	private javax.swing.JFormattedTextField failIntervalField;
	private javax.swing.JFormattedTextField failUnblockField;
	private javax.swing.JCheckBox blockFailCheckBox;
	private javax.swing.JCheckBox notifyFailUnblockCheckBox;
	private javax.swing.JCheckBox notifySuccessUnblockCheckBox;
	private javax.swing.JCheckBox notifyFailBlockCheckBox;
	private javax.swing.JCheckBox notifySuccessBlockCheckBox;
	private javax.swing.JLabel failIntervalLabel;
	private javax.swing.JLabel successUnblockUnitLabel;
	private javax.swing.JLabel failCountUnitLabel;
	private javax.swing.JLabel successCountUnitLabel;
	private javax.swing.JLabel failCountLabel;
	private javax.swing.JLabel failIntervalUnitLabel;
	private javax.swing.JLabel successIntervalLabel;
	private javax.swing.JLabel successCountLabel;
	private javax.swing.JLabel successIntervalUnitLabel;
	private javax.swing.JLabel failUnblockLabel;
	private javax.swing.JLabel failUnblockUnitLabel;
	private javax.swing.JLabel successUnblockLabel;
	private javax.swing.JPanel failedRequestPanel;
	private javax.swing.JPanel successfulRequestPanel;
	private javax.swing.JSeparator successSeparator;
	private javax.swing.JSeparator failSeparator;
	private javax.swing.JButton okButton;
	private javax.swing.JFormattedTextField successCountField;
	private javax.swing.JFormattedTextField successIntervalField;
	private javax.swing.JFormattedTextField successUnblockField;
	private javax.swing.JCheckBox blockSuccessCheckBox;
	/**
	 * Collects every binding created in the constructor. No value moves between the bean and the
	 * components until bind is called near the end of the constructor.
	 */
	private org.jdesktop.beansbinding.BindingGroup bindingGroup;

	public ALGASAccessSettingsJDialog(java.awt.Frame parent, boolean modal, ALGASSettingsBean settingsBean) {
		// The dialog is built with no owner frame and modal set to true, so setVisible(true) in
		// showDialog blocks the caller until the dialog is disposed.
		super((java.awt.Frame) null, true);

		this.settingsBean = settingsBean;

		// The pattern has no grouping separator, so the field text is a plain run of digits. The
		// OK handler depends on this when it parses the text with Integer.valueOf.
		minutesFormatter = new NumberFormatter(new java.text.DecimalFormat("#####"));
		minutesFormatter.setMinimum(1);
		minutesFormatter.setMaximum(1440);
		// With invalid edits refused, each keystroke is checked against the minimum and maximum
		// before it is accepted. That is how the upper limits in the unit labels are enforced,
		// since the OK handler only tests the lower limits.
		minutesFormatter.setAllowsInvalid(false);
		countFormatter = new NumberFormatter(new java.text.DecimalFormat("######"));
		countFormatter.setMinimum(1);
		countFormatter.setMaximum(999999);
		countFormatter.setAllowsInvalid(false);
		unblockMinutesFormatter = new NumberFormatter(new java.text.DecimalFormat("####"));
		unblockMinutesFormatter.setMinimum(0);
		unblockMinutesFormatter.setMaximum(1440);
		unblockMinutesFormatter.setAllowsInvalid(false);
		// The anonymous listeners below need a reference to the dialog itself, because inside
		// those classes "this" means the listener. The reference also serves as the source object
		// for every bean binding.
		ALGASAccessSettingsJDialog mainJDialog = this;

		bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

		failedRequestPanel = new javax.swing.JPanel();
		blockFailCheckBox = new javax.swing.JCheckBox();
		// Each formatter backs the failed panel's field; the successful panel's field gets a copy
		// with the same limits and pattern.
		failIntervalField = new javax.swing.JFormattedTextField(minutesFormatter);
		failIntervalLabel = new javax.swing.JLabel();
		failCountLabel = new javax.swing.JLabel();
		failIntervalUnitLabel = new javax.swing.JLabel();
		failCountField = new javax.swing.JFormattedTextField(countFormatter);
		failUnblockLabel = new javax.swing.JLabel();
		failUnblockField = new javax.swing.JFormattedTextField(unblockMinutesFormatter);
		failUnblockUnitLabel = new javax.swing.JLabel();
		failCountUnitLabel = new javax.swing.JLabel();
		notifyFailUnblockCheckBox = new javax.swing.JCheckBox();
		notifyFailBlockCheckBox = new javax.swing.JCheckBox();
		failSeparator = new javax.swing.JSeparator();
		successfulRequestPanel = new javax.swing.JPanel();
		blockSuccessCheckBox = new javax.swing.JCheckBox();
		successCountLabel = new javax.swing.JLabel();
		successCountField = new javax.swing.JFormattedTextField(NumberFormatters.copyOf(countFormatter));
		successIntervalLabel = new javax.swing.JLabel();
		successIntervalUnitLabel = new javax.swing.JLabel();
		successIntervalField = new javax.swing.JFormattedTextField(NumberFormatters.copyOf(minutesFormatter));
		successUnblockUnitLabel = new javax.swing.JLabel();
		successUnblockField = new javax.swing.JFormattedTextField(NumberFormatters.copyOf(unblockMinutesFormatter));
		successUnblockLabel = new javax.swing.JLabel();
		successCountUnitLabel = new javax.swing.JLabel();
		notifySuccessBlockCheckBox = new javax.swing.JCheckBox();
		notifySuccessUnblockCheckBox = new javax.swing.JCheckBox();
		successSeparator = new javax.swing.JSeparator();
		cancelButton = new javax.swing.JButton();
		okButton = new javax.swing.JButton();
		displayBlockListButton = new javax.swing.JButton();

		// The value 2 is WindowConstants.DISPOSE_ON_CLOSE. Closing from the title bar disposes the
		// dialog without touching result, so showDialog returns whatever result already holds.
		setDefaultCloseOperation(2);
		setTitle("Access Protection Settings");

		failedRequestPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Failed Request Settings"));

		blockFailCheckBox.setText("Block Source IP");
		// The EL path is resolved against the dialog: "GUIBean" maps to getGUIBean(), then the
		// named property is read on the returned bean. Renaming that getter would break every
		// binding at runtime rather than at compile time.
		org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${GUIBean.accessFailCheckEnable}");
		// READ_WRITE first copies the bean value into the checkbox when the group is bound. After
		// that, each toggle is written straight back into the bean.
		org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, mainJDialog, eLProperty, blockFailCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding);

		eLProperty = org.jdesktop.beansbinding.ELProperty.create("${GUIBean.accessFailTimeInterval}");
		// A formatted field's value property changes only when an edit is committed. The bean
		// therefore receives the number after a commit, not on every keystroke.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, mainJDialog, eLProperty, failIntervalField, org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding);

		// Ties the field's enabled state to the block checkbox. Unchecking the box greys out the
		// field, but the bean keeps the last value.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockFailCheckBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), failIntervalField, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		failIntervalLabel.setText("Time Interval to Count for Failed Requests:");

		failCountLabel.setText("Maximum Number of Failed Requests:");

		failIntervalUnitLabel.setText("minutes (1-1440)");

		// Binds the failed-request count field to the bean. Its value is limited to 1 to 999999 by
		// countFormatter.
		eLProperty = org.jdesktop.beansbinding.ELProperty.create("${GUIBean.accessFailTimeCount}");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, mainJDialog, eLProperty, failCountField, org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding);

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockFailCheckBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), failCountField, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		failUnblockLabel.setText("Auto Unblock Source IP After:");

		// Binds the failed-request unblock field. This is the only failed-group numeric field
		// whose formatter accepts 0.
		eLProperty = org.jdesktop.beansbinding.ELProperty.create("${GUIBean.blockFailTimeInterval}");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, mainJDialog, eLProperty, failUnblockField, org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding);

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockFailCheckBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), failUnblockField, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		failUnblockUnitLabel.setText("minutes (0-1440)");

		failCountUnitLabel.setText("times (1-999999)");

		notifyFailUnblockCheckBox.setText("Send Notification for Each UnBlocked Source IP");
		// Both notification checkboxes in the failed group write their selection straight into the
		// bean. They are also disabled together with the other group controls when blocking is
		// turned off.
		eLProperty = org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyAccessFailUnBlock}");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, mainJDialog, eLProperty, notifyFailUnblockCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding);
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockFailCheckBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), notifyFailUnblockCheckBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		notifyFailBlockCheckBox.setText("Send Notification for Each Blocked Source IP");
		eLProperty = org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyAccessFailBlock}");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, mainJDialog, eLProperty, notifyFailBlockCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding);
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockFailCheckBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), notifyFailBlockCheckBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		// The failed-request panel puts the block checkbox alone on the first row. The labels,
		// fields, separator and notification checkboxes are indented 21 pixels below it, so they
		// read as options of that checkbox.
		javax.swing.GroupLayout failedRequestPanelLayout = new javax.swing.GroupLayout(failedRequestPanel);
		failedRequestPanel.setLayout(failedRequestPanelLayout);
		failedRequestPanelLayout.setHorizontalGroup(
			failedRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(failedRequestPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(failedRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(failedRequestPanelLayout.createSequentialGroup()
						.addComponent(blockFailCheckBox)
						.addGap(0, 0, Short.MAX_VALUE))
					.addGroup(failedRequestPanelLayout.createSequentialGroup()
						.addGap(21, 21, 21)
						.addGroup(failedRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(failSeparator, javax.swing.GroupLayout.Alignment.TRAILING)
							.addGroup(failedRequestPanelLayout.createSequentialGroup()
								.addGroup(failedRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(failUnblockLabel)
									.addComponent(failIntervalLabel)
									.addComponent(failCountLabel))
								.addGap(33, 33, 33)
								.addGroup(failedRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addGroup(failedRequestPanelLayout.createSequentialGroup()
										.addComponent(failIntervalField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(failIntervalUnitLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
									.addGroup(failedRequestPanelLayout.createSequentialGroup()
										.addGroup(failedRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
											.addComponent(failUnblockField)
											.addComponent(failCountField, javax.swing.GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(failedRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
											.addComponent(failCountUnitLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(failUnblockUnitLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
							.addGroup(failedRequestPanelLayout.createSequentialGroup()
								.addGroup(failedRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(notifyFailUnblockCheckBox)
									.addComponent(notifyFailBlockCheckBox))
								.addGap(0, 0, Short.MAX_VALUE)))))
				.addContainerGap())
		);
		// Rows are stacked top to bottom in this order: checkbox, interval, count, unblock,
		// separator, block notification, unblock notification. Within each row the label, field
		// and unit are aligned on their text baseline.
		failedRequestPanelLayout.setVerticalGroup(
			failedRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(failedRequestPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(blockFailCheckBox)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(failedRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(failIntervalField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(failIntervalLabel)
					.addComponent(failIntervalUnitLabel))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(failedRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(failCountLabel)
					.addComponent(failCountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(failCountUnitLabel))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(failedRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(failUnblockField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(failUnblockUnitLabel)
					.addComponent(failUnblockLabel))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(failSeparator, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(notifyFailBlockCheckBox)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(notifyFailUnblockCheckBox)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// The successful-request panel repeats the failed-request bindings one for one. Each field
		// is bound to the matching success property and enabled by blockSuccessCheckBox.
		successfulRequestPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Successful Request Settings"));

		blockSuccessCheckBox.setText("Block Source IP");
		eLProperty = org.jdesktop.beansbinding.ELProperty.create("${GUIBean.accessSuccessCheckEnable}");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, mainJDialog, eLProperty, blockSuccessCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding);

		successCountLabel.setText("Maximum Number of Successful Requests:");

		// The property name in this path is used exactly as the bean exposes it. It must match the
		// getter name, or the binding will not find the value.
		eLProperty = org.jdesktop.beansbinding.ELProperty.create("${GUIBean.accessSucessTimeCount}");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, mainJDialog, eLProperty, successCountField, org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding);
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), successCountField, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		successIntervalLabel.setText("Time Interval to Count for Successful  Requests:");

		successIntervalUnitLabel.setText("minutes (1-1440)");

		eLProperty = org.jdesktop.beansbinding.ELProperty.create("${GUIBean.accessSuccessTimeInterval}");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, mainJDialog, eLProperty, successIntervalField, org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding);
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), successIntervalField, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		successUnblockUnitLabel.setText("minutes (0-1440)");

		// Binds the successful-request unblock field, which accepts 0 through its copied
		// formatter, like its failed-request counterpart.
		eLProperty = org.jdesktop.beansbinding.ELProperty.create("${GUIBean.blockSuccessTimeInterval}");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, mainJDialog, eLProperty, successUnblockField, org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding);
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), successUnblockField, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		successUnblockLabel.setText("Auto Unblock Source IP After:");

		successCountUnitLabel.setText("times (1-999999)");

		notifySuccessBlockCheckBox.setText("Send Notification for Each Blocked Source IP");
		eLProperty = org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyAccessSuccessBlock}");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, mainJDialog, eLProperty, notifySuccessBlockCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding);
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), notifySuccessBlockCheckBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		notifySuccessUnblockCheckBox.setText("Send Notification for Each UnBlocked Source IP");
		eLProperty = org.jdesktop.beansbinding.ELProperty.create("${GUIBean.notifyAccessSuccessUnBlock}");
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, mainJDialog, eLProperty, notifySuccessUnblockCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding);
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox, org.jdesktop.beansbinding.ELProperty.create("${selected}"), notifySuccessUnblockCheckBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		javax.swing.GroupLayout successfulRequestPanelLayout = new javax.swing.GroupLayout(successfulRequestPanel);
		successfulRequestPanel.setLayout(successfulRequestPanelLayout);
		// Unlike the failed panel, the separator here is a separate trailing row with a 31-pixel
		// left gap. The three numeric fields share one column that may not grow past its preferred
		// width.
		successfulRequestPanelLayout.setHorizontalGroup(
			successfulRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(successfulRequestPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(successfulRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(successfulRequestPanelLayout.createSequentialGroup()
						.addGap(21, 21, 21)
						.addGroup(successfulRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(successfulRequestPanelLayout.createSequentialGroup()
								.addGroup(successfulRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(successUnblockLabel)
									.addComponent(successIntervalLabel)
									.addComponent(successCountLabel))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(successfulRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
									.addComponent(successUnblockField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
									.addComponent(successCountField)
									.addComponent(successIntervalField))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(successfulRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(successUnblockUnitLabel)
									.addComponent(successIntervalUnitLabel)
									.addComponent(successCountUnitLabel)))
							.addComponent(notifySuccessUnblockCheckBox)
							.addComponent(notifySuccessBlockCheckBox)))
					.addComponent(blockSuccessCheckBox))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, successfulRequestPanelLayout.createSequentialGroup()
				.addGap(31, 31, 31)
				.addComponent(successSeparator)
				.addContainerGap())
		);
		// The gap after the separator is the only flexible space in this column. Extra height goes
		// there instead of below the notification checkboxes.
		successfulRequestPanelLayout.setVerticalGroup(
			successfulRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(successfulRequestPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(blockSuccessCheckBox)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(successfulRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(successIntervalField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(successIntervalLabel)
					.addComponent(successIntervalUnitLabel))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(successfulRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(successCountLabel)
					.addComponent(successCountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(successCountUnitLabel))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(successfulRequestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(successUnblockLabel)
					.addComponent(successUnblockField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(successUnblockUnitLabel))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(successSeparator, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(notifySuccessBlockCheckBox)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(notifySuccessUnblockCheckBox)
				.addContainerGap())
		);

		cancelButton.setText("Cancel");
		// Cancel records 0 and disposes the dialog. Any edits the bindings have already pushed
		// into the bean remain there.
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				result = 0;
				dispose();
			}
		});

		okButton.setText("OK");
		// OK checks each enabled group in order and stops at the first field that fails. On
		// failure it shows an error box and leaves the dialog open, with result unchanged.
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The failed-request fields are checked only while their block checkbox is
				// selected. When it is cleared, those fields are disabled and are not checked.
				if (blockFailCheckBox.isSelected()) {
					// Blank text skips this check. Otherwise the digits are parsed and a value of
					// 0 or less is refused, so "0" produces the error while "1" passes. The 1440
					// upper limit is not tested here; the formatter's maximum enforces it.
					if (failIntervalField.getText() != null && !failIntervalField.getText().isEmpty() && Integer.valueOf(failIntervalField.getText()) <= 0) {
						javax.swing.JOptionPane.showMessageDialog(mainJDialog, "'Time Interval to Count for Failed Requests' field should be between 1 and 1440.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
						return;
					}
					if (failCountField.getText() != null && !failCountField.getText().isEmpty() && Integer.valueOf(failCountField.getText()) <= 0) {
						javax.swing.JOptionPane.showMessageDialog(mainJDialog, "'Maximum Number of Failed Requests' field should be between 1 and 999999.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
						return;
					}
					// This check uses "< 0", so "0" passes, which matches the unblock formatter's
					// minimum of 0.
					if (failUnblockField.getText() != null && !failUnblockField.getText().isEmpty() && Integer.valueOf(failUnblockField.getText()) < 0) {
						javax.swing.JOptionPane.showMessageDialog(mainJDialog, "'Auto Unblock Source IP After' field should be between 0 and 1440.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				// The same three checks run for the successful-request group, only when its own
				// block checkbox is selected. They use the same bounds as the failed group.
				if (blockSuccessCheckBox.isSelected()) {
					if (successIntervalField.getText() != null && !successIntervalField.getText().isEmpty() && Integer.valueOf(successIntervalField.getText()) <= 0) {
						javax.swing.JOptionPane.showMessageDialog(mainJDialog, "'Time Interval to Count for Successful  Requests Requests' field should be between 1 and 1440.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
						return;
					}
					if (successCountField.getText() != null && !successCountField.getText().isEmpty() && Integer.valueOf(successCountField.getText()) <= 0) {
						javax.swing.JOptionPane.showMessageDialog(mainJDialog, "'Maximum Number of Successful Requests' field should be between 1 and 999999.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
						return;
					}
					if (successUnblockField.getText() != null && !successUnblockField.getText().isEmpty() && Integer.valueOf(successUnblockField.getText()) < 0) {
						javax.swing.JOptionPane.showMessageDialog(mainJDialog, "'Auto Unblock Source IP After' field should be between 0 and 1440.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				// Execution reaches this point only when every enabled field passed its check.
				// Setting 1 before dispose lets showDialog report acceptance once setVisible
				// returns.
				result = 1;
				dispose();
			}
		});

		displayBlockListButton.setText("Display Block List");
		// Opens ViewBlockedIPsJDialog with no owner and true. It calls setVisible on that dialog
		// directly and ignores any result, so nothing in this dialog's state changes.
		displayBlockListButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				new ViewBlockedIPsJDialog(null, true).setVisible(true);
			}
		});

		// The content pane stacks the two panels at full width. Below them, the block-list button
		// is on the left and OK and Cancel are on the right, with flexible space between them.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this.getContentPane());
		this.getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(failedRequestPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(successfulRequestPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(displayBlockListButton)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cancelButton)))
				.addContainerGap())
		);

		// Gives OK and Cancel the same width. OK's preferred width of 75 therefore sets the
		// minimum width for both buttons.
		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {cancelButton, okButton});

		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(failedRequestPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(successfulRequestPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 19, Short.MAX_VALUE)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(cancelButton)
					.addComponent(okButton)
					.addComponent(displayBlockListButton))
				.addContainerGap())
		);

		// Gives OK and Cancel the same height as well, so the two buttons stay the same size
		// whatever their labels.
		layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {cancelButton, okButton});

		// Runs only after all bindings have been added. This single call copies every bean value
		// into its control and turns on the enabled links, so each group opens disabled if its
		// block flag is false in the bean.
		bindingGroup.bind();

		// Packs after binding, so the preferred sizes are computed with the bound values already
		// in the fields. The dialog is then centred on the screen because no reference component
		// is given.
		this.pack();
		setLocationRelativeTo(null);
		// Makes Enter trigger the OK handler, so Enter runs the same validation as clicking OK.
		this.getRootPane().setDefaultButton(okButton);
	}

	/**
	 * Because the dialog is modal, setVisible(true) does not return until one of the handlers
	 * disposes the window. The value returned is whatever result holds at that moment: 1 only
	 * after a successful OK, otherwise the 0 set by Cancel or the field's initial value.
	 */
	public final int showDialog() {
		this.setVisible(true);
		return result;
	}


	/**
	 * JDialog's own setup calls this method while the superclass constructor runs, before this
	 * class's fields are set. The listener therefore uses only dispose and nothing from this
	 * class. Escape is registered for the whole focused window and disposes the dialog without
	 * setting result, so showDialog returns as it would for Cancel unless OK had already set 1.
	 */
	@Override
	protected javax.swing.JRootPane createRootPane() {
		java.awt.event.ActionListener actionListener = new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
				dispose();
			}
		};
		javax.swing.JRootPane rootPane = new javax.swing.JRootPane();
		javax.swing.KeyStroke stroke = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(actionListener, stroke, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	/**
	 * Every "${GUIBean.…}" path in the constructor resolves through this getter. It returns the
	 * same bean object the caller passed in, so the caller sees every change the controls write.
	 */
	public ALGASSettingsBean getGUIBean() {
		return this.settingsBean;
	}
}
