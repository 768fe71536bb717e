/*
 * Modal Swing dialog that edits the access protection settings held in an ALGASSettingsBean. It
 * has one panel for failed requests and one for successful requests, each with a block switch, a
 * counting interval, a maximum count, an auto-unblock delay and two notification switches. The
 * constructor builds three bounded number formatters; initComponents then creates the widgets,
 * ties each one to a bean property through Beans Binding auto-bindings, lays them out and binds
 * the group. Every binding is READ_WRITE, so values flow from the bean into the widgets when the
 * group binds, and back into the bean as the user commits edits. The caller runs showDialog, which
 * blocks until OK, Cancel, Escape or the close box disposes the dialog, and then reads the result
 * code; OK reports acceptance only after its range checks pass.
 */
package com.license4j.licensemanager.emailtemplates;

import com.license4j.licensemanager.NumberFormatters;
import com.license4j.licensemanager.beans.ALGASSettingsBean;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

/**
 * Each instance binds its bean once, during construction; the caller then calls showDialog and
 * reads the edited values from the same bean, through getGUIBean or its own reference.
 */
public final class AccessProtectionDialog extends JDialog {

	static {
		// The returned root logger is discarded; the call runs once, when the class is first
		// initialized, ahead of any instance.
		Logger.getRootLogger();
	}

	/**
	 * Each formatter instance is installed on the matching field in the failed panel; the
	 * successful panel's field gets a copy with the same limits and pattern, made in
	 * initComponents.
	 */
	private final NumberFormatter intervalFormatter;
	/**
	 * Limits the maximum-count fields to 1 through 999999; the six-digit pattern matches the
	 * six-digit maximum.
	 */
	private final NumberFormatter countFormatter;
	/**
	 * Limits the auto-unblock fields to 0 through 1440; unlike the other two formatters it accepts
	 * zero, which matches the less-than-zero test in okButtonActionPerformed.
	 */
	private final NumberFormatter delayFormatter;

	/**
	 * Outcome returned by showDialog: starts at 0, is set to 1 only by an OK whose checks pass,
	 * and to 0 by Cancel; Escape and the close box leave it as it is.
	 */
	private int result;
	/**
	 * Bean shared with the caller; the bindings reach it through getGUIBean, so the caller sees
	 * edits in this same object.
	 */
	private ALGASSettingsBean guiBean;
	/**
	 * Frame passed to the constructor, kept so the block list dialog is parented on it rather than
	 * on this dialog.
	 */
	private final Frame owner;

	/**
	 * Formatters are built before initComponents because initComponents hands them to the text
	 * fields; the bean is stored before that too, since bindingGroup.bind() reads it through
	 * getGUIBean.
	 */
	public AccessProtectionDialog(java.awt.Frame parent, ALGASSettingsBean guiBean) {
		// Passing true makes the dialog modal, so setVisible(true) in showDialog blocks until the
		// dialog is disposed.
		super(parent, true);
		this.owner = parent;
		this.guiBean = guiBean;

		// A pattern made only of # digits has no grouping separator, so field text is plain digits
		// such as 1440 rather than 1,440; okButtonActionPerformed depends on that when it parses
		// getText() with Integer.valueOf.
		this.intervalFormatter = new NumberFormatter(new DecimalFormat("#####")); // 1
																					// to
																					// 1440
		this.intervalFormatter.setMinimum(1);
		this.intervalFormatter.setMaximum(1440);
		// With invalid edits refused, a keystroke whose result falls outside the range is rejected
		// as it is typed: starting from 1440, adding another digit would give 14400, which is
		// above the maximum, so the field keeps 1440.
		this.intervalFormatter.setAllowsInvalid(false);

		this.countFormatter = new NumberFormatter(new DecimalFormat("######")); // 1
																				// to
																				// 999999
		this.countFormatter.setMinimum(1);
		this.countFormatter.setMaximum(999999);
		this.countFormatter.setAllowsInvalid(false);

		this.delayFormatter = new NumberFormatter(new DecimalFormat("####")); // 0
																				// to
																				// 1440
		this.delayFormatter.setMinimum(0);
		this.delayFormatter.setMaximum(1440);
		this.delayFormatter.setAllowsInvalid(false);

		// initComponents creates okButton, so the default button can only be set after this call.
		initComponents();
		// Runs after initComponents has packed the dialog, so centering on the parent uses the
		// final size.
		setLocationRelativeTo(parent);
		// Pressing Enter in the dialog then triggers okButton and its range checks, the same as
		// clicking OK.
		this.getRootPane().setDefaultButton(okButton);
	}
	
	// Shows the modal dialog; returns 1 when accepted with OK, 0 otherwise.
	 public int showDialog() {
        // The call returns only after a button, Escape or the close box has disposed the modal
        // dialog, so result is read after the user has made a choice.
        this.setVisible(true);
        return result;
    }

	
	/**
	 * JDialog's own setup calls this factory while the superclass constructor runs, so the Escape
	 * binding exists before any field of this class is set; the listener reaches the dialog only
	 * when the key is pressed.
	 */
	@Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Escape disposes the dialog without touching result, so a fresh dialog closed
                // this way reports 0, the same as Cancel.
                AccessProtectionDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog holds the
        // focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
	
	/**
	 * Creates every widget first, then sets texts and bindings panel by panel, then builds the
	 * layouts. It binds the group only after all 34 bindings have been added, and packs last so
	 * the size fits the bound contents.
	 */
	private void initComponents() {
		// Collects each binding so that one bind() call near the end starts them all together.
		bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

		failPanel = new JPanel();
		failBlockCheckBox = new JCheckBox();
		// The field takes the interval formatter; successIntervalField gets a copy with the same
		// 1 to 1440 rule.
		failIntervalField = new JFormattedTextField(intervalFormatter);
		failIntervalLabel = new JLabel();
		failMaxLabel = new JLabel();
		failIntervalUnitLabel = new JLabel();
		// The count and unblock fields take the count and delay formatters directly, so the three
		// value fields of the failed panel own the original formatter instances.
		failCountField = new JFormattedTextField(countFormatter);
		failUnblockLabel = new JLabel();
		// The unblock delay field is the only field on this panel whose lower limit is zero.
		failUnblockField = new JFormattedTextField(delayFormatter);

		failUnblockUnitLabel = new JLabel();
		failCountUnitLabel = new JLabel();
		notifyFailUnblockCheckBox = new JCheckBox();
		notifyFailBlockCheckBox = new JCheckBox();
		failSeparator = new JSeparator();
		successPanel = new JPanel();
		blockSuccessCheckBox = new JCheckBox();
		successMaxLabel = new JLabel();
		// A formatter is installed on one field at a time, so each field on the successful panel
		// takes its own copy instead of sharing the instance used by the failed panel.
		successCountField = new JFormattedTextField(NumberFormatters.copyOf(countFormatter));
		successIntervalLabel = new JLabel();
		successIntervalUnitLabel = new JLabel();
		successIntervalField = new JFormattedTextField(NumberFormatters.copyOf(intervalFormatter));
		successUnblockUnitLabel = new JLabel();
		successUnblockField = new JFormattedTextField(NumberFormatters.copyOf(delayFormatter));
		successUnblockLabel = new JLabel();
		successCountUnitLabel = new JLabel();
		notifySuccessBlockCheckBox = new JCheckBox();
		notifySuccessUnblockCheckBox = new JCheckBox();
		successSeparator = new JSeparator();
		cancelButton = new JButton();
		okButton = new JButton();
		blockListButton = new JButton();

		// Closing from the title bar disposes the dialog without changing the outcome, so
		// showDialog returns whatever result holds.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Access Protection Settings");

		failPanel.setBorder(BorderFactory.createTitledBorder("Failed Request Settings"));

		failBlockCheckBox.setText("Block Source IP");
		// Ties the switch to the bean's accessFailCheckEnable in both directions: the bean value
		// is shown when the group binds, and a click writes back into the bean.
		org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
						org.jdesktop.beansbinding.ELProperty
								.create("${GUIBean.accessFailCheckEnable}"),
						failBlockCheckBox, org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding);

		// The field's value property, not its text, is bound, so the bean receives a Number only
		// once the field commits its edit, for example on Enter or when the focus leaves.
		org.jdesktop.beansbinding.Binding binding1 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
						org.jdesktop.beansbinding.ELProperty
								.create("${GUIBean.accessFailTimeInterval}"),
						failIntervalField,
						org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding1);

		// From here on, the enabled bindings of the failed panel follow the block switch's
		// selected state: clearing the switch greys out every label, field and notification box of
		// that panel, while their bean values stay as they are.
		org.jdesktop.beansbinding.Binding binding2 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, failBlockCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), failIntervalField,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding2);

		failIntervalLabel.setText("Time Interval to Count for Failed Requests:");
		org.jdesktop.beansbinding.Binding binding3 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, failBlockCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), failIntervalLabel,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding3);

		failMaxLabel.setText("Maximum Number of Failed Requests:");
		org.jdesktop.beansbinding.Binding binding4 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, failBlockCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), failMaxLabel,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding4);

		failIntervalUnitLabel.setText("minutes (1-1440)");
		org.jdesktop.beansbinding.Binding binding5 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, failBlockCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), failIntervalUnitLabel,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding5);

		// The maximum failed count lives in the bean as accessFailTimeCount, while the counting
		// window bound above is accessFailTimeInterval.
		org.jdesktop.beansbinding.Binding binding6 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
						org.jdesktop.beansbinding.ELProperty
								.create("${GUIBean.accessFailTimeCount}"),
						failCountField,
						org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding6);

		org.jdesktop.beansbinding.Binding binding7 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, failBlockCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), failCountField,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding7);

		failUnblockLabel.setText("Auto Unblock Source IP After:");
		org.jdesktop.beansbinding.Binding binding8 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, failBlockCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), failUnblockLabel,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding8);

		// The unblock delay of the failed panel maps to blockFailTimeInterval; its field uses the
		// 0 to 1440 delay formatter.
		org.jdesktop.beansbinding.Binding binding9 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
						org.jdesktop.beansbinding.ELProperty
								.create("${GUIBean.blockFailTimeInterval}"),
						failUnblockField,
						org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding9);

		org.jdesktop.beansbinding.Binding binding10 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, failBlockCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), failUnblockField,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding10);

		failUnblockUnitLabel.setText("minutes (0-1440)");
		org.jdesktop.beansbinding.Binding binding11 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, failBlockCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), failUnblockUnitLabel,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding11);

		failCountUnitLabel.setText("times (1-999999)");
		org.jdesktop.beansbinding.Binding binding12 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, failBlockCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), failCountUnitLabel,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding12);

		notifyFailUnblockCheckBox
				.setText("Send Notification for Each UnBlocked Source IP");
		// Each notification switch writes to its own bean flag whatever the block switch's value;
		// the block switch only enables or disables it.
		org.jdesktop.beansbinding.Binding binding13 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
						org.jdesktop.beansbinding.ELProperty
								.create("${GUIBean.notifyAccessFailUnBlock}"),
						notifyFailUnblockCheckBox,
						org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding13);

		org.jdesktop.beansbinding.Binding binding14 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, failBlockCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), notifyFailUnblockCheckBox,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding14);

		notifyFailBlockCheckBox.setText("Send Notification for Each Blocked Source IP");
		org.jdesktop.beansbinding.Binding binding15 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
						org.jdesktop.beansbinding.ELProperty
								.create("${GUIBean.notifyAccessFailBlock}"),
						notifyFailBlockCheckBox,
						org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding15);

		org.jdesktop.beansbinding.Binding binding16 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, failBlockCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), notifyFailBlockCheckBox,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding16);

		// Horizontally, the block switch sits at the panel edge and everything else is indented 21
		// pixels beneath it. Labels form one column, followed by a 33 pixel gap, then a column of
		// 50 pixel fields with their unit labels.
		javax.swing.GroupLayout failPanelLayout = new javax.swing.GroupLayout(failPanel);
		failPanel.setLayout(failPanelLayout);
		failPanelLayout.setHorizontalGroup(
			failPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(failPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(failPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(failPanelLayout.createSequentialGroup()
						.addComponent(failBlockCheckBox)
						.addGap(0, 0, Short.MAX_VALUE))
					.addGroup(failPanelLayout.createSequentialGroup()
						.addGap(21, 21, 21)
						.addGroup(failPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(failSeparator, javax.swing.GroupLayout.Alignment.TRAILING)
							.addGroup(failPanelLayout.createSequentialGroup()
								.addGroup(failPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(failUnblockLabel)
									.addComponent(failIntervalLabel)
									.addComponent(failMaxLabel))
								.addGap(33, 33, 33)
								.addGroup(failPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addGroup(failPanelLayout.createSequentialGroup()
										.addComponent(failIntervalField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(failIntervalUnitLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
									.addGroup(failPanelLayout.createSequentialGroup()
										.addGroup(failPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
											.addComponent(failUnblockField)
											.addComponent(failCountField, javax.swing.GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(failPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
											.addComponent(failCountUnitLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(failUnblockUnitLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
							.addGroup(failPanelLayout.createSequentialGroup()
								.addGroup(failPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(notifyFailUnblockCheckBox)
									.addComponent(notifyFailBlockCheckBox))
								.addGap(0, 0, Short.MAX_VALUE)))))
				.addContainerGap())
		);
		// Vertically, the rows run switch, interval, count, unblock delay, separator, then the two
		// notification switches; BASELINE groups keep each label, field and unit text on one text
		// line.
		failPanelLayout.setVerticalGroup(
			failPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(failPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(failBlockCheckBox)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(failPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(failIntervalField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(failIntervalLabel)
					.addComponent(failIntervalUnitLabel))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(failPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(failMaxLabel)
					.addComponent(failCountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(failCountUnitLabel))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(failPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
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

		// The successful panel repeats the structure of the failed panel with its own switch and
		// bean properties: accessSuccessCheckEnable, accessSucessTimeCount,
		// accessSuccessTimeInterval, blockSuccessTimeInterval and the two notifyAccessSuccess
		// flags.
		successPanel.setBorder(BorderFactory.createTitledBorder("Successful Request Settings"));

		blockSuccessCheckBox.setText("Block Source IP");
		org.jdesktop.beansbinding.Binding binding17 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
						org.jdesktop.beansbinding.ELProperty
								.create("${GUIBean.accessSuccessCheckEnable}"),
						blockSuccessCheckBox,
						org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding17);

		successMaxLabel.setText("Maximum Number of Successful Requests:");
		// Enabled bindings on this panel key off blockSuccessCheckBox, so each panel is switched
		// independently of the other.
		org.jdesktop.beansbinding.Binding binding18 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), successMaxLabel,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding18);

		org.jdesktop.beansbinding.Binding binding19 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
						org.jdesktop.beansbinding.ELProperty
								.create("${GUIBean.accessSucessTimeCount}"),
						successCountField,
						org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding19);

		org.jdesktop.beansbinding.Binding binding20 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), successCountField,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding20);

		successIntervalLabel.setText("Time Interval to Count for Successful  Requests:");
		org.jdesktop.beansbinding.Binding binding21 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), successIntervalLabel,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding21);

		successIntervalUnitLabel.setText("minutes (1-1440)");
		org.jdesktop.beansbinding.Binding binding22 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"),
						successIntervalUnitLabel,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding22);

		org.jdesktop.beansbinding.Binding binding23 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
						org.jdesktop.beansbinding.ELProperty
								.create("${GUIBean.accessSuccessTimeInterval}"),
						successIntervalField,
						org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding23);

		org.jdesktop.beansbinding.Binding binding24 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"),
						successIntervalField,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding24);

		successUnblockUnitLabel.setText("minutes (0-1440)");
		org.jdesktop.beansbinding.Binding binding25 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"),
						successUnblockUnitLabel,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding25);

		org.jdesktop.beansbinding.Binding binding26 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
						org.jdesktop.beansbinding.ELProperty
								.create("${GUIBean.blockSuccessTimeInterval}"),
						successUnblockField,
						org.jdesktop.beansbinding.BeanProperty.create("value"));
		bindingGroup.addBinding(binding26);

		org.jdesktop.beansbinding.Binding binding27 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"),
						successUnblockField,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding27);

		successUnblockLabel.setText("Auto Unblock Source IP After:");
		org.jdesktop.beansbinding.Binding binding28 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"),
						successUnblockLabel,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding28);

		successCountUnitLabel.setText("times (1-999999)");
		org.jdesktop.beansbinding.Binding binding29 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"), successCountUnitLabel,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding29);

		notifySuccessBlockCheckBox
				.setText("Send Notification for Each Blocked Source IP");
		org.jdesktop.beansbinding.Binding binding30 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
						org.jdesktop.beansbinding.ELProperty
								.create("${GUIBean.notifyAccessSuccessBlock}"),
						notifySuccessBlockCheckBox,
						org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding30);

		org.jdesktop.beansbinding.Binding binding31 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"),
						notifySuccessBlockCheckBox,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding31);

		notifySuccessUnblockCheckBox
				.setText("Send Notification for Each UnBlocked Source IP");
		org.jdesktop.beansbinding.Binding binding32 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this,
						org.jdesktop.beansbinding.ELProperty
								.create("${GUIBean.notifyAccessSuccessUnBlock}"),
						notifySuccessUnblockCheckBox,
						org.jdesktop.beansbinding.BeanProperty.create("selected"));
		bindingGroup.addBinding(binding32);

		org.jdesktop.beansbinding.Binding binding33 = org.jdesktop.beansbinding.Bindings
				.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, blockSuccessCheckBox,
						org.jdesktop.beansbinding.ELProperty.create("${selected}"),
						notifySuccessUnblockCheckBox,
						org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding33);

		javax.swing.GroupLayout successPanelLayout = new javax.swing.GroupLayout(successPanel);
		successPanel.setLayout(successPanelLayout);
		// Unlike the failed panel, labels and fields here are separated by the preferred related
		// gap rather than a fixed 33 pixels. The separator sits in its own trailing group, running
		// from a 31 pixel indent to the container edge.
		successPanelLayout.setHorizontalGroup(
			successPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(successPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(successPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(successPanelLayout.createSequentialGroup()
						.addGap(21, 21, 21)
						.addGroup(successPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(successPanelLayout.createSequentialGroup()
								.addGroup(successPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(successUnblockLabel)
									.addComponent(successIntervalLabel)
									.addComponent(successMaxLabel))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(successPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
									.addComponent(successUnblockField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
									.addComponent(successCountField)
									.addComponent(successIntervalField))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(successPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(successUnblockUnitLabel)
									.addComponent(successIntervalUnitLabel)
									.addComponent(successCountUnitLabel)))
							.addComponent(notifySuccessUnblockCheckBox)
							.addComponent(notifySuccessBlockCheckBox)))
					.addComponent(blockSuccessCheckBox))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, successPanelLayout.createSequentialGroup()
				.addGap(31, 31, 31)
				.addComponent(successSeparator)
				.addContainerGap())
		);
		// The vertical order matches the failed panel, but it ends with a plain container gap
		// instead of a stretchable one.
		successPanelLayout.setVerticalGroup(
			successPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(successPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(blockSuccessCheckBox)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(successPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(successIntervalField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(successIntervalLabel)
					.addComponent(successIntervalUnitLabel))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(successPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(successMaxLabel)
					.addComponent(successCountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(successCountUnitLabel))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(successPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(successUnblockLabel)
					.addComponent(successUnblockField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(successUnblockUnitLabel))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(successSeparator, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(notifySuccessBlockCheckBox)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(notifySuccessUnblockCheckBox)
				.addContainerGap())
		);

		cancelButton.setText("Cancel");
		// The anonymous listeners forward to the private handlers below, keeping each handler's
		// logic out of the widget setup.
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		okButton.setText("OK");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		blockListButton.setText("Display Block List");
		blockListButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				blockListButtonActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Both panels stretch to the dialog's width; in the button row a growable gap pushes OK
		// and Cancel to the right, while the block list button stays at the left.
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(failPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(successPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(blockListButton)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cancelButton)))
				.addContainerGap())
		);

		// Gives OK and Cancel one shared width, the larger of their preferred widths.
		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {cancelButton, okButton});

		// Vertically, the failed panel keeps its preferred height while the successful panel takes
		// up any extra height, with the button row at the bottom.
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(failPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(successPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(cancelButton)
					.addComponent(okButton)
					.addComponent(blockListButton))
				.addContainerGap())
		);

		// The same two buttons also share one height.
		layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {cancelButton, okButton});

		// Copies the bean's current values into the switches and fields and starts listening in
		// both directions; from this point the enabled states follow the block switches.
		bindingGroup.bind();

		// Sizes the dialog to the laid-out contents, so the constructor can center it right
		// afterwards.
		pack();
	}

	/**
	 * Records 0 and closes; values already committed into the bean through the bindings stay
	 * there, since nothing here reverts them.
	 */
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {                                             
		this.result = 0;
		this.dispose();
	}                                            

	/**
	 * Validates only the panels whose block switch is selected, checking interval, count and
	 * unblock delay, with the failed panel before the successful one; empty text skips its check.
	 * The first value out of range shows an error and returns, leaving the dialog open with result
	 * unchanged. For example, with failed blocking on and interval text 0, Integer.valueOf gives
	 * 0, the test 0 <= 0 holds, and the error appears while the dialog stays up.
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {        

		if (failBlockCheckBox.isSelected()) {
			// Only the lower bound is tested here; the upper limit of 1440 is held by the field's
			// formatter, which refuses larger input as it is typed.
			if (failIntervalField.getText() != null && !failIntervalField.getText().isEmpty()
					&& Integer.valueOf(failIntervalField.getText()) <= 0) {
				JOptionPane.showMessageDialog(this,
						"'Time Interval to Count for Failed Requests' field should be between 1 and 1440.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (failCountField.getText() != null && !failCountField.getText().isEmpty()
					&& Integer.valueOf(failCountField.getText()) <= 0) {
				// Each error message names the field by its label text and quotes the range its
				// formatter enforces.
				JOptionPane.showMessageDialog(this,
						"'Maximum Number of Failed Requests' field should be between 1 and 999999.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The unblock check uses less than zero rather than less than or equal because this
			// field's range starts at 0, so a value of 0 passes.
			if (failUnblockField.getText() != null && !failUnblockField.getText().isEmpty()
					&& Integer.valueOf(failUnblockField.getText()) < 0) {
				JOptionPane.showMessageDialog(this,
						"'Auto Unblock Source IP After' field should be between 0 and 1440.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// This block runs only when successful-request blocking is on, so values in a switched-off
		// panel are never checked and never hold up OK.
		if (blockSuccessCheckBox.isSelected()) {
			if (successIntervalField.getText() != null && !successIntervalField.getText().isEmpty()
					&& Integer.valueOf(successIntervalField.getText()) <= 0) {
				JOptionPane.showMessageDialog(this,
						"'Time Interval to Count for Successful  Requests Requests' field should be between 1 and 1440.",
						"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (successCountField.getText() != null && !successCountField.getText().isEmpty()
					&& Integer.valueOf(successCountField.getText()) <= 0) {
				JOptionPane.showMessageDialog(this,
						"'Maximum Number of Successful Requests' field should be between 1 and 999999.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (successUnblockField.getText() != null && !successUnblockField.getText().isEmpty()
					&& Integer.valueOf(successUnblockField.getText()) < 0) {
				JOptionPane.showMessageDialog(this,
						"'Auto Unblock Source IP After' field should be between 0 and 1440.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// Reached only when every enabled check passes; dispose lets the blocked setVisible call
		// in showDialog return, and it then reports 1.
		this.result = 1;
		this.dispose();
	}                                       

	/**
	 * Opens the blocked address list parented on the owner frame given to the constructor, not on
	 * this dialog.
	 */
	private void blockListButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                
		new BlockedIpListDialog(owner).setVisible(true);
	}                                               

	// Variables declaration - do not modify                     
	private javax.swing.JButton blockListButton;
	private javax.swing.JCheckBox blockSuccessCheckBox;
	private javax.swing.JButton cancelButton;
	private javax.swing.JFormattedTextField failCountField;
	private javax.swing.JLabel failCountUnitLabel;
	private javax.swing.JCheckBox failBlockCheckBox;
	private javax.swing.JFormattedTextField failIntervalField;
	private javax.swing.JLabel failIntervalLabel;
	private javax.swing.JLabel failIntervalUnitLabel;
	private javax.swing.JLabel failMaxLabel;
	private javax.swing.JPanel failPanel;
	private javax.swing.JSeparator failSeparator;
	private javax.swing.JFormattedTextField failUnblockField;
	private javax.swing.JLabel failUnblockLabel;
	private javax.swing.JLabel failUnblockUnitLabel;
	private javax.swing.JCheckBox notifyFailBlockCheckBox;
	private javax.swing.JCheckBox notifyFailUnblockCheckBox;
	private javax.swing.JButton okButton;
	private javax.swing.JCheckBox notifySuccessBlockCheckBox;
	private javax.swing.JCheckBox notifySuccessUnblockCheckBox;
	private javax.swing.JFormattedTextField successCountField;
	private javax.swing.JLabel successCountUnitLabel;
	private javax.swing.JFormattedTextField successIntervalField;
	private javax.swing.JLabel successIntervalLabel;
	private javax.swing.JLabel successIntervalUnitLabel;
	private javax.swing.JLabel successMaxLabel;
	private javax.swing.JPanel successPanel;
	private javax.swing.JSeparator successSeparator;
	private javax.swing.JFormattedTextField successUnblockField;
	private javax.swing.JLabel successUnblockLabel;
	private javax.swing.JLabel successUnblockUnitLabel;
	/**
	 * Holds all 34 bindings created in initComponents, 17 for each panel.
	 */
	private org.jdesktop.beansbinding.BindingGroup bindingGroup;

	/**
	 * Beans Binding resolves the ${GUIBean...} paths through this getter as the GUIBean property,
	 * so renaming it would break every bean-bound path in initComponents; it returns the same bean
	 * the constructor received.
	 */
	public ALGASSettingsBean getGUIBean() {
		return guiBean;
	}

	
}
