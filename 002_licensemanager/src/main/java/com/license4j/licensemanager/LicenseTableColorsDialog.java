/*
 * Modal Swing dialog for choosing how license table rows are colored: no colors, colors by
 * validity (valid, expiring within a number of days, expired), or colors by license type. Each
 * choice has a foreground and background pair. The constructor builds the form, then copies the
 * stored mode and its hex color strings from the shared options bean into non-editable preview
 * text fields. From then on, each preview's own foreground and background hold the working colors.
 * Clicking an enabled preview opens the color picker, which is created when the window opens, and
 * writes the picked pair back onto that preview. Save turns the active group's preview colors into
 * "#RRGGBB" strings in the bean, clears the other group, stores the bean, hands it to the cell
 * renderer and repaints the table, while Cancel and Escape only dispose.
 */
package com.license4j.licensemanager;

import com.license4j.licensemanager.table.LicenseCellRenderer;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Beyond its widgets, the dialog keeps references to objects owned elsewhere. The options bean,
 * the renderer and the table all come from the caller and are changed or repainted in place rather
 * than copied.
 */
public final class LicenseTableColorsDialog extends javax.swing.JDialog {

	/**
	 * Options bean passed in by the caller and edited in place. The constructor and save both
	 * write to it, getGUIBean exposes it to the days-field binding, and save stores it and gives
	 * it to the renderer.
	 */
	private com.license4j.licensemanager.beans.ClientOptionsBean clientOptionsBean;

	/**
	 * Renderer that receives the bean after a save so rows are drawn with the new colors. It is
	 * assigned at the end of the constructor and read only by save.
	 */
	private LicenseCellRenderer clientOptionsHandler;

	/**
	 * Two-color picker shared by all seven preview click handlers. It stays null until the
	 * window-opened event creates it, so the handlers rely on the dialog having been shown first.
	 */
	private ColorPickerDialog colorChooser;

	/**
	 * Table whose repaint after a save makes existing rows pick up the renderer's new colors.
	 */
	private JTable table;

	/**
	 * Parent frame, kept so the color picker can be created later with it as owner, when the
	 * window opens.
	 */
	private Frame owner;

	public LicenseTableColorsDialog(java.awt.Frame parent, com.license4j.licensemanager.beans.ClientOptionsBean clientOptionsBean, LicenseCellRenderer clientOptionsHandler, JTable table) {
		// Modal: showing the dialog blocks the caller until dispose runs from Save, Cancel, Escape
		// or the close box.
		super(parent, true);

		this.clientOptionsBean = clientOptionsBean;
		this.table = table;

		this.owner = parent;

		// Components, bindings and the packed size must exist before the switch below touches the
		// radios and previews. setLocationRelativeTo comes after because pack, run inside
		// initComponents, has only then given the dialog its size.
		initComponents();
		setLocationRelativeTo(parent);

		// Restores the saved mode: 0 is default, 1 is by validity, 2 is by type. Each case selects
		// its radio and resets every group not in use to black on white, nulling that group's bean
		// fields, then loads the active group from the bean. Any other value selects no radio and
		// leaves the previews as initComponents built them.
		switch (clientOptionsBean.getRowColorSelection()) {
		case 0:
			defaultRadio.setSelected(true);
			resetValidityColors();
			resetTypeColors();
			break;
		case 1:
			validityRadio.setSelected(true);
			resetTypeColors();
			// Color.decode reads strings in the form save writes, such as "#FF8000". Suffix 1 on a
			// bean field is the foreground and suffix 2 is the background.
			validPreview.setForeground(Color.decode(clientOptionsBean.getColorValidLicense1()));
			validPreview.setBackground(Color.decode(clientOptionsBean.getColorValidLicense2()));
			expiringPreview.setForeground(Color.decode(clientOptionsBean.getColorExpiringLicense1()));
			expiringPreview.setBackground(Color.decode(clientOptionsBean.getColorExpiringLicense2()));
			// The day count is put into the field directly as decimal text, e.g. 30 becomes "30".
			expiringDaysField.setText(String.valueOf(clientOptionsBean.getColorExpiringLicenseInDays()));
			expiredPreview.setForeground(Color.decode(clientOptionsBean.getColorExpiredLicense1()));
			expiredPreview.setBackground(Color.decode(clientOptionsBean.getColorExpiredLicense2()));
			break;
		case 2:
			typeRadio.setSelected(true);
			resetValidityColors();
			// Fields ColorTypeN1 and ColorTypeN2 hold foreground and background for preview typeN;
			// the previews are numbered 1, 2, 4, 5 and 6.
			type1Preview.setForeground(Color.decode(clientOptionsBean.getColorType11()));
			type1Preview.setBackground(Color.decode(clientOptionsBean.getColorType12()));
			type2Preview.setForeground(Color.decode(clientOptionsBean.getColorType21()));
			type2Preview.setBackground(Color.decode(clientOptionsBean.getColorType22()));
			type4Preview.setForeground(Color.decode(clientOptionsBean.getColorType41()));
			type4Preview.setBackground(Color.decode(clientOptionsBean.getColorType42()));
			type5Preview.setForeground(Color.decode(clientOptionsBean.getColorType51()));
			type5Preview.setBackground(Color.decode(clientOptionsBean.getColorType52()));
			type6Preview.setForeground(Color.decode(clientOptionsBean.getColorType61()));
			type6Preview.setBackground(Color.decode(clientOptionsBean.getColorType62()));
			break;
		}
		this.clientOptionsHandler = clientOptionsHandler;
		// Registers the static listener held by LicenseManagerMainJFrame on the days field; no
		// other field gets it.
		expiringDaysField.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		// Makes Enter anywhere in the dialog run Save.
		getRootPane().setDefaultButton(saveButton);
	}

	/**
	 * JDialog calls this while it is being constructed, so the Escape binding is in place before
	 * initComponents runs. Escape disposes the dialog the same way Cancel does, without calling
	 * save, so the bean is not stored and the table is not repainted.
	 */
	@Override
	protected final JRootPane createRootPane() {
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		// WHEN_IN_FOCUSED_WINDOW makes Escape act no matter which component in the dialog holds
		// focus.
		rootPane.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	/**
	 * The EL expression "${GUIBean.colorExpiringLicenseInDays}" in initComponents resolves its
	 * GUIBean property through this getter. Renaming or removing the getter breaks the days-field
	 * binding.
	 */
	public final com.license4j.licensemanager.beans.ClientOptionsBean getGUIBean() {
		return clientOptionsBean;
	}
	
	/**
	 * Sets the three validity previews back to black on white, nulls their six bean color fields
	 * and sets the day count to 0. It runs whenever validity coloring is not the chosen mode, both
	 * when the dialog opens and when it saves. After a save, the bean therefore keeps colors only
	 * for the selected mode.
	 */
	private void resetValidityColors(){
		expiringPreview.setForeground(Color.black);
		validPreview.setForeground(Color.black);
		expiredPreview.setForeground(Color.black);
		expiringPreview.setBackground(Color.white);
		validPreview.setBackground(Color.white);
		expiredPreview.setBackground(Color.white);
		clientOptionsBean.setColorValidLicense1(null);
		clientOptionsBean.setColorValidLicense2(null);
		clientOptionsBean.setColorExpiringLicense1(null);
		clientOptionsBean.setColorExpiringLicense2(null);
		clientOptionsBean.setColorExpiringLicenseInDays(0);
		clientOptionsBean.setColorExpiredLicense1(null);
		clientOptionsBean.setColorExpiredLicense2(null);
	}

	/**
	 * Counterpart of resetValidityColors for the five type previews: black on white on screen and
	 * all ten ColorType bean fields set to null.
	 */
	private void resetTypeColors(){
		type1Preview.setForeground(Color.black);
		type2Preview.setForeground(Color.black);
		type5Preview.setForeground(Color.black);
		type4Preview.setForeground(Color.black);
		type6Preview.setForeground(Color.black);

		type1Preview.setBackground(Color.white);
		type2Preview.setBackground(Color.white);
		type5Preview.setBackground(Color.white);
		type4Preview.setBackground(Color.white);
		type6Preview.setBackground(Color.white);
		clientOptionsBean.setColorType11(null);
		clientOptionsBean.setColorType12(null);
		clientOptionsBean.setColorType21(null);
		clientOptionsBean.setColorType22(null);
		clientOptionsBean.setColorType41(null);
		clientOptionsBean.setColorType42(null);
		clientOptionsBean.setColorType51(null);
		clientOptionsBean.setColorType52(null);
		clientOptionsBean.setColorType61(null);
		clientOptionsBean.setColorType62(null);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		// Each binding created below is added to this group but takes effect only when
		// bindingGroup.bind() runs near the end of this method.
		bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

		// Groups the three radios so that selecting one deselects the other two; the constructor
		// and save read which one is selected.
		rowColorGroup = new javax.swing.ButtonGroup();
		colorsPanel = new javax.swing.JPanel();
		expiringPreview = new javax.swing.JTextField();
		expiringLabel = new javax.swing.JLabel();
		expiringDaysField = new javax.swing.JTextField();
		validPreview = new javax.swing.JTextField();
		expiredPreview = new javax.swing.JTextField();
		validLicenseLabel = new javax.swing.JLabel();
		daysLabel = new javax.swing.JLabel();
		expiredLabel = new javax.swing.JLabel();
		validityRadio = new javax.swing.JRadioButton();
		typeRadio = new javax.swing.JRadioButton();
		validityHintLabel = new javax.swing.JLabel();
		typeHintLabel = new javax.swing.JLabel();
		type1Preview = new javax.swing.JTextField();
		licenseTextLabel = new javax.swing.JLabel();
		type2Preview = new javax.swing.JTextField();
		floatingLicenseTextLabel = new javax.swing.JLabel();
		type5Preview = new javax.swing.JTextField();
		type4Preview = new javax.swing.JTextField();
		type6Preview = new javax.swing.JTextField();
		basicKeyLabel = new javax.swing.JLabel();
		secureKeyLabel = new javax.swing.JLabel();
		onlineFloatingKeyLabel = new javax.swing.JLabel();
		defaultRadio = new javax.swing.JRadioButton();
		cancelButton = new javax.swing.JButton();
		saveButton = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("License Table Colors");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(java.awt.event.WindowEvent evt) {
				formWindowOpened(evt);
			}
		});

		colorsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Colors"));

		expiringPreview.setEditable(false);
		expiringPreview.setBackground(new java.awt.Color(255, 255, 255));
		// Font style 0 is plain, at size 11. Every preview is built the same way: non-editable,
		// white background, the text "Preview".
		expiringPreview.setFont(new java.awt.Font("Monospaced", 0, 11));
		expiringPreview.setText("Preview");

		// Links this preview's enabled state to validityRadio's selected state. Every validity
		// preview and label gets the same binding, so they are greyed out unless validity mode is
		// chosen.
		org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, validityRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), expiringPreview, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		// The listener routes presses on the expiring preview to formMousePressed.
		expiringPreview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				formMousePressed(evt);
			}
		});

		expiringLabel.setText("for license expiring in less than");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, validityRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), expiringLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		// The days field's document is replaced before the text binding below is made, so that
		// binding works against this document.
		expiringDaysField.setDocument(new FilteredPlainDocument(9));

		// Two-way binding between the field's text and the bean's day count, reached through
		// getGUIBean. Save also parses the text itself and writes the result to the same bean
		// property.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.colorExpiringLicenseInDays}"), expiringDaysField, org.jdesktop.beansbinding.BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		// The days field can be edited only while validity mode is selected.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, validityRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), expiringDaysField, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		validPreview.setEditable(false);
		validPreview.setBackground(new java.awt.Color(255, 255, 255));
		validPreview.setFont(new java.awt.Font("Monospaced", 0, 11));
		validPreview.setText("Preview");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, validityRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), validPreview, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		validPreview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				validPreviewMousePressed(evt);
			}
		});

		expiredPreview.setEditable(false);
		expiredPreview.setBackground(new java.awt.Color(255, 255, 255));
		expiredPreview.setFont(new java.awt.Font("Monospaced", 0, 11));
		expiredPreview.setText("Preview");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, validityRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), expiredPreview, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		expiredPreview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				expiredPreviewMousePressed(evt);
			}
		});

		validLicenseLabel.setText("for valid license.");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, validityRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), validLicenseLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		daysLabel.setText("days.");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, validityRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), daysLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		expiredLabel.setText("for expired license.");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, validityRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), expiredLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		rowColorGroup.add(validityRadio);
		validityRadio.setText("Use custom row colors depending on license validity and maintenance period.");

		rowColorGroup.add(typeRadio);
		typeRadio.setText("Use custom row colors depending on license type.");

		validityHintLabel.setText("Foreground and background color, click on preview box to change.");

		// validityHintLabel sits under typeRadio in the layout and is enabled with typeRadio.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, typeRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), validityHintLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		typeHintLabel.setText("Foreground and background color, click on preview box to change.");

		// typeHintLabel sits under validityRadio in the layout and follows validityRadio's
		// selected state.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, validityRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), typeHintLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		type1Preview.setEditable(false);
		type1Preview.setBackground(new java.awt.Color(255, 255, 255));
		type1Preview.setFont(new java.awt.Font("Monospaced", 0, 11));
		type1Preview.setText("Preview");

		// The five type previews and their labels are enabled only while typeRadio is selected.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, typeRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), type1Preview, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		type1Preview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				type1PreviewMousePressed(evt);
			}
		});

		// In the layout, type1 pairs with this label, type2 with the Floating License Text label,
		// type4 with the Basic key label, type5 with the Cryptographically Secure key label and
		// type6 with the Online Basic floating label.
		licenseTextLabel.setText("for License Text");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, typeRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), licenseTextLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		type2Preview.setEditable(false);
		type2Preview.setBackground(new java.awt.Color(255, 255, 255));
		type2Preview.setFont(new java.awt.Font("Monospaced", 0, 11));
		type2Preview.setText("Preview");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, typeRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), type2Preview, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		type2Preview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				type2PreviewMousePressed(evt);
			}
		});

		floatingLicenseTextLabel.setText("for Floating License Text");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, typeRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), floatingLicenseTextLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		type5Preview.setEditable(false);
		type5Preview.setBackground(new java.awt.Color(255, 255, 255));
		type5Preview.setFont(new java.awt.Font("Monospaced", 0, 11));
		type5Preview.setText("Preview");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, typeRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), type5Preview, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		type5Preview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				type5PreviewMousePressed(evt);
			}
		});

		type4Preview.setEditable(false);
		type4Preview.setBackground(new java.awt.Color(255, 255, 255));
		type4Preview.setFont(new java.awt.Font("Monospaced", 0, 11));
		type4Preview.setText("Preview");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, typeRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), type4Preview, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		type4Preview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				type4PreviewMousePressed(evt);
			}
		});

		type6Preview.setEditable(false);
		type6Preview.setBackground(new java.awt.Color(255, 255, 255));
		type6Preview.setFont(new java.awt.Font("Monospaced", 0, 11));
		type6Preview.setText("Preview");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, typeRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), type6Preview, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		type6Preview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				type6PreviewMousePressed(evt);
			}
		});

		basicKeyLabel.setText("for Basic License Key");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, typeRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), basicKeyLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		secureKeyLabel.setText("for Cryptographically Secure License Key");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, typeRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), secureKeyLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		onlineFloatingKeyLabel.setText("for Online Basic Key Floating Over Internet");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, typeRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), onlineFloatingKeyLabel, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		// defaultRadio joins the group last. No control is bound to it, so selecting it only
		// disables both color groups through the other radios' bindings.
		rowColorGroup.add(defaultRadio);
		defaultRadio.setText("Default, no row colors.");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(colorsPanel);
		colorsPanel.setLayout(layout);
		// Horizontal layout: validity and type rows are indented 21 pixels under their radios.
		// Each preview is fixed at 60 pixels wide and the days field at 31. On the expiring row,
		// the days field and the "days." label follow the expiring label.
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(validityRadio, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(typeRadio).addGroup(layout.createSequentialGroup().addGap(21, 21, 21).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(validPreview, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(validLicenseLabel)).addComponent(typeHintLabel).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addComponent(expiredPreview, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(expiredLabel)).addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addComponent(expiringPreview, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(expiringLabel))).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(expiringDaysField, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(daysLabel))))).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()).addGroup(layout.createSequentialGroup().addGap(21, 21, 21).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(validityHintLabel).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addComponent(type1Preview, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(licenseTextLabel)).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(type4Preview, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(type2Preview, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(type5Preview, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(type6Preview, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(floatingLicenseTextLabel).addComponent(basicKeyLabel).addComponent(secureKeyLabel).addComponent(onlineFloatingKeyLabel))))).addContainerGap(-1, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addComponent(defaultRadio).addGap(0, 0, Short.MAX_VALUE)))));
		// Vertical order: default radio, validity radio, its hint, the valid, expiring and expired
		// rows, then the type radio, its hint and the type1, type2, type4, type5 and type6 rows.
		// Each row aligns its preview and labels on the text baseline.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(9, 9, 9).addComponent(defaultRadio).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(validityRadio).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(typeHintLabel).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(validPreview, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(validLicenseLabel)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(expiringPreview, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(expiringLabel).addComponent(expiringDaysField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(daysLabel)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(expiredPreview, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(expiredLabel)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(typeRadio).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(validityHintLabel).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(type1Preview, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(licenseTextLabel)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(type2Preview, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(floatingLicenseTextLabel)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(type4Preview, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(basicKeyLabel)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(type5Preview, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(secureKeyLabel)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(type6Preview, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(onlineFloatingKeyLabel)).addContainerGap(-1, Short.MAX_VALUE)));

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		saveButton.setText("Save");
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout layout1 = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout1);
		// The colors panel stretches to the full width. Save and Cancel are pushed to the right
		// edge below it, with Save given a preferred width of 75.
		layout1.setHorizontalGroup(layout1.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout1.createSequentialGroup().addContainerGap().addGroup(layout1.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(colorsPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout1.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton))).addContainerGap()));

		// Gives both buttons the same width.
		layout1.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] { cancelButton, saveButton });

		layout1.setVerticalGroup(layout1.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout1.createSequentialGroup().addContainerGap().addComponent(colorsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout1.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(cancelButton).addComponent(saveButton)).addContainerGap()));

		// Gives both buttons the same height.
		layout1.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { cancelButton, saveButton });

		// Activates every binding at once. No radio is selected yet, so all bound previews and
		// labels start disabled until the constructor selects the stored mode.
		bindingGroup.bind();

		// Sizes the dialog from the two layouts; the constructor centres it afterwards.
		pack();
	}

	/**
	 * Writes the mode chosen by the radios into the bean, together with the colors read back from
	 * the previews. If no radio is selected, none of the branches runs and the bean's stored mode
	 * is saved unchanged.
	 */
	private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if (defaultRadio.isSelected()) {
			clientOptionsBean.setRowColorSelection(0);
			// Default mode keeps no row colors, so both groups are cleared in the bean.
			resetValidityColors();
			resetTypeColors();
		} else if (validityRadio.isSelected()) {
			clientOptionsBean.setRowColorSelection(1);
			// Clears the type colors so that only the validity colors stay in the bean.
			resetTypeColors();
			// Each channel is formatted as two hex digits. For example red 255, green 128 and blue
			// 0 give "#ff8000", which is upper-cased to "#FF8000", the form Color.decode reads
			// back in the constructor. Locale.US keeps that case mapping independent of the
			// default locale.
			clientOptionsBean.setColorValidLicense1(String.format("#%02x%02x%02x", validPreview.getForeground().getRed(), validPreview.getForeground().getGreen(), validPreview.getForeground().getBlue()).toUpperCase(Locale.US));
			clientOptionsBean.setColorValidLicense2(String.format("#%02x%02x%02x", validPreview.getBackground().getRed(), validPreview.getBackground().getGreen(), validPreview.getBackground().getBlue()).toUpperCase(Locale.US));
			clientOptionsBean.setColorExpiringLicense1(String.format("#%02x%02x%02x", expiringPreview.getForeground().getRed(), expiringPreview.getForeground().getGreen(), expiringPreview.getForeground().getBlue()).toUpperCase(Locale.US));
			clientOptionsBean.setColorExpiringLicense2(String.format("#%02x%02x%02x", expiringPreview.getBackground().getRed(), expiringPreview.getBackground().getGreen(), expiringPreview.getBackground().getBlue()).toUpperCase(Locale.US));
			// Integer.valueOf accepts only a plain decimal int. Other text throws here, before
			// save and dispose are reached.
			clientOptionsBean.setColorExpiringLicenseInDays(Integer.valueOf(expiringDaysField.getText()));
			clientOptionsBean.setColorExpiredLicense1(String.format("#%02x%02x%02x", expiredPreview.getForeground().getRed(), expiredPreview.getForeground().getGreen(), expiredPreview.getForeground().getBlue()).toUpperCase(Locale.US));
			clientOptionsBean.setColorExpiredLicense2(String.format("#%02x%02x%02x", expiredPreview.getBackground().getRed(), expiredPreview.getBackground().getGreen(), expiredPreview.getBackground().getBlue()).toUpperCase(Locale.US));
		} else if (typeRadio.isSelected()) {
			clientOptionsBean.setRowColorSelection(2);
			// Clears the validity colors and the day count so that only the type colors stay in
			// the bean.
			resetValidityColors();
			// For each type preview, the foreground goes to the field ending in 1 and the
			// background to the field ending in 2, in the same hex form as the validity branch.
			clientOptionsBean.setColorType11(String.format("#%02x%02x%02x", type1Preview.getForeground().getRed(), type1Preview.getForeground().getGreen(), type1Preview.getForeground().getBlue()).toUpperCase(Locale.US));
			clientOptionsBean.setColorType12(String.format("#%02x%02x%02x", type1Preview.getBackground().getRed(), type1Preview.getBackground().getGreen(), type1Preview.getBackground().getBlue()).toUpperCase(Locale.US));
			clientOptionsBean.setColorType21(String.format("#%02x%02x%02x", type2Preview.getForeground().getRed(), type2Preview.getForeground().getGreen(), type2Preview.getForeground().getBlue()).toUpperCase(Locale.US));
			clientOptionsBean.setColorType22(String.format("#%02x%02x%02x", type2Preview.getBackground().getRed(), type2Preview.getBackground().getGreen(), type2Preview.getBackground().getBlue()).toUpperCase(Locale.US));
			clientOptionsBean.setColorType41(String.format("#%02x%02x%02x", type4Preview.getForeground().getRed(), type4Preview.getForeground().getGreen(), type4Preview.getForeground().getBlue()).toUpperCase(Locale.US));
			clientOptionsBean.setColorType42(String.format("#%02x%02x%02x", type4Preview.getBackground().getRed(), type4Preview.getBackground().getGreen(), type4Preview.getBackground().getBlue()).toUpperCase(Locale.US));
			clientOptionsBean.setColorType51(String.format("#%02x%02x%02x", type5Preview.getForeground().getRed(), type5Preview.getForeground().getGreen(), type5Preview.getForeground().getBlue()).toUpperCase(Locale.US));
			clientOptionsBean.setColorType52(String.format("#%02x%02x%02x", type5Preview.getBackground().getRed(), type5Preview.getBackground().getGreen(), type5Preview.getBackground().getBlue()).toUpperCase(Locale.US));
			clientOptionsBean.setColorType61(String.format("#%02x%02x%02x", type6Preview.getForeground().getRed(), type6Preview.getForeground().getGreen(), type6Preview.getForeground().getBlue()).toUpperCase(Locale.US));
			clientOptionsBean.setColorType62(String.format("#%02x%02x%02x", type6Preview.getBackground().getRed(), type6Preview.getBackground().getGreen(), type6Preview.getBackground().getBlue()).toUpperCase(Locale.US));
			
		}
		// Commit order: the bean is saved, the renderer receives the bean, and only
		// then is the table repainted so rows are drawn with the new colors.
		clientOptionsBean.save();
		clientOptionsHandler.setClientOptionsBean(clientOptionsBean);
		table.repaint();
		dispose();
	}

	/**
	 * Click handler for the expiring preview. The isEnabled check makes clicks do nothing while
	 * validity mode is off. chooseColors starts from the preview's current pair. A null result is
	 * taken as cancel and leaves the preview as it was; otherwise element 0 becomes the foreground
	 * and element 1 the background, both decoded with Color.decode.
	 */
	private void formMousePressed(MouseEvent evt) {
		if (!expiringPreview.isEnabled())
			return;

		String[] colors = colorChooser.chooseColors(expiringPreview.getForeground(), expiringPreview.getBackground());

		if (colors == null)
			return;

		expiringPreview.setForeground(Color.decode(colors[0]));

		expiringPreview.setBackground(Color.decode(colors[1]));
	}

	/**
	 * Click handler for the expired preview. Like the expiring handler, it does nothing unless
	 * validity mode is on and keeps the old pair when the picker returns null.
	 */
	private void expiredPreviewMousePressed(MouseEvent evt) {
		if (!expiredPreview.isEnabled())
			return;

		String[] colors = colorChooser.chooseColors(expiredPreview.getForeground(), expiredPreview.getBackground());

		if (colors == null)
			return;

		expiredPreview.setForeground(Color.decode(colors[0]));

		expiredPreview.setBackground(Color.decode(colors[1]));
	}

	/**
	 * Closes without calling save, so the bean is not stored and the table is not repainted.
	 */
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	/**
	 * The picker is created here with the parent frame as its owner, rather than in the
	 * constructor. Every preview handler uses it and so depends on this event having fired.
	 */
	private void formWindowOpened(java.awt.event.WindowEvent evt) {
		colorChooser = new ColorPickerDialog(owner, 2);
	}

	/**
	 * Click handler for the valid-license preview. It follows the same steps as the expiring
	 * handler and is active only in validity mode.
	 */
	private void validPreviewMousePressed(java.awt.event.MouseEvent evt) {
		if (!validPreview.isEnabled())
			return;

		String[] colors = colorChooser.chooseColors(validPreview.getForeground(), validPreview.getBackground());

		if (colors == null)
			return;

		validPreview.setForeground(Color.decode(colors[0]));

		validPreview.setBackground(Color.decode(colors[1]));
	}

	/**
	 * Click handler for the type1 preview; save stores its pair as ColorType11 and ColorType12.
	 * Like the other handlers, it skips the update when the preview is disabled or the picker
	 * returns null.
	 */
	private void type1PreviewMousePressed(java.awt.event.MouseEvent evt) {
		if (!type1Preview.isEnabled())
			return;

		String[] colors = colorChooser.chooseColors(type1Preview.getForeground(), type1Preview.getBackground());

		if (colors == null)
			return;

		type1Preview.setForeground(Color.decode(colors[0]));

		type1Preview.setBackground(Color.decode(colors[1]));
	}

	/**
	 * Click handler for the type2 preview; save stores its pair as ColorType21 and ColorType22.
	 */
	private void type2PreviewMousePressed(java.awt.event.MouseEvent evt) {
		if (!type2Preview.isEnabled())
			return;

		String[] colors = colorChooser.chooseColors(type2Preview.getForeground(), type2Preview.getBackground());

		if (colors == null)
			return;

		type2Preview.setForeground(Color.decode(colors[0]));

		type2Preview.setBackground(Color.decode(colors[1]));
	}

	/**
	 * Click handler for the type4 preview; save stores its pair as ColorType41 and ColorType42.
	 */
	private void type4PreviewMousePressed(java.awt.event.MouseEvent evt) {
		if (!type4Preview.isEnabled())
			return;

		String[] colors = colorChooser.chooseColors(type4Preview.getForeground(), type4Preview.getBackground());

		if (colors == null)
			return;

		type4Preview.setForeground(Color.decode(colors[0]));

		type4Preview.setBackground(Color.decode(colors[1]));
	}

	/**
	 * Click handler for the type5 preview; save stores its pair as ColorType51 and ColorType52.
	 */
	private void type5PreviewMousePressed(java.awt.event.MouseEvent evt) {
		if (!type5Preview.isEnabled())
			return;

		String[] colors = colorChooser.chooseColors(type5Preview.getForeground(), type5Preview.getBackground());

		if (colors == null)
			return;

		type5Preview.setForeground(Color.decode(colors[0]));

		type5Preview.setBackground(Color.decode(colors[1]));
	}

	/**
	 * Click handler for the type6 preview; save stores its pair as ColorType61 and ColorType62.
	 */
	private void type6PreviewMousePressed(java.awt.event.MouseEvent evt) {
		if (!type6Preview.isEnabled())
			return;

		String[] colors = colorChooser.chooseColors(type6Preview.getForeground(), type6Preview.getBackground());

		if (colors == null)
			return;

		type6Preview.setForeground(Color.decode(colors[0]));

		type6Preview.setBackground(Color.decode(colors[1]));
	}

	/**
	 * Widgets created in initComponents. The preview text fields carry the working colors in their
	 * foreground and background from the constructor until save reads them.
	 */
	private javax.swing.JLabel basicKeyLabel;
	private javax.swing.JButton cancelButton;
	private javax.swing.JPanel colorsPanel;
	private javax.swing.JLabel daysLabel;
	private javax.swing.JRadioButton defaultRadio;
	private javax.swing.JLabel expiredLabel;
	private javax.swing.JTextField expiredPreview;
	private javax.swing.JTextField expiringDaysField;
	private javax.swing.JLabel expiringLabel;
	private javax.swing.JTextField expiringPreview;
	private javax.swing.JLabel floatingLicenseTextLabel;
	private javax.swing.JLabel licenseTextLabel;
	private javax.swing.JLabel onlineFloatingKeyLabel;
	private javax.swing.ButtonGroup rowColorGroup;
	
	private javax.swing.JButton saveButton;
	private javax.swing.JLabel secureKeyLabel;
	private javax.swing.JTextField type1Preview;
	private javax.swing.JTextField type2Preview;
	private javax.swing.JTextField type4Preview;
	private javax.swing.JTextField type5Preview;
	private javax.swing.JTextField type6Preview;
	private javax.swing.JLabel typeHintLabel;
	private javax.swing.JRadioButton typeRadio;
	private javax.swing.JTextField validPreview;
	private javax.swing.JLabel validLicenseLabel;
	private javax.swing.JLabel validityHintLabel;
	private javax.swing.JRadioButton validityRadio;

	/**
	 * Holds every enabled-state and text binding made in initComponents; all of them are activated
	 * together by a single bind call.
	 */
	private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
