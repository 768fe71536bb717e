/*
 * Lets the user choose between uncolored tree rows and one color per node type (root, folder,
 * product, license tag, recycle bin), keeping the choice in a shared ClientOptionsBean. The
 * constructor builds the form and binds the enabled state of every preview and hint to the custom
 * radio. It then loads the stored selection into the radios and the preview foregrounds. Clicking
 * an enabled preview opens a ColorPickerDialog and applies the colors it returns to that preview.
 * Save copies each preview's foreground into the bean as a hex string, saves the bean and installs
 * a new ProductTreeCellRenderer on the tree; Cancel, Escape and the window close button dispose
 * the dialog without calling save.
 */
package com.license4j.licensemanager;

import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.tree.ProductTreeCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.BindingGroup;

public final class ColorOptionsDialog extends JDialog {

	/**
	 * Shared with the caller and returned by getGUIBean. The Save handler and resetColors write
	 * into it in place, and the tree renderer built on Save reads from it.
	 */
	private ClientOptionsBean options;
	/**
	 * Assigned only in the windowOpened handler, so every preview click handler relies on the
	 * window having opened before a click arrives.
	 */
	private ColorPickerDialog  colorPicker;
	private JTree              tree;
	/**
	 * Kept for the windowOpened handler, which creates the picker with the same parent frame as
	 * this dialog.
	 */
	private Frame              owner;

	/**
	 * The steps run in a fixed order: create the components, attach listeners and bindings, set
	 * the layouts, activate the bindings, then pack and place the dialog. Only after that is the
	 * stored selection applied, so selecting a radio already drives the enabled state of the
	 * previews.
	 */
	public ColorOptionsDialog(java.awt.Frame parent, ClientOptionsBean options, JTree tree) {
		super(parent, true);
		this.options = options;
		this.tree = tree;
		owner = parent;
		// Alias for this dialog, assigned once below; the anonymous listeners use it to reach its
		// fields and to dispose it.
		ColorOptionsDialog dialog;

		bindingGroup = new BindingGroup();

		dialog = this;
		colorButtonGroup = new ButtonGroup();
		colorPanel = new JPanel();
		customRadio = new JRadioButton();
		previewHint = new JLabel();
		rootPreview = new JTextField();
		rootHint = new JLabel();
		folderPreview = new JTextField();
		folderHint = new JLabel();
		tagPreview = new JTextField();
		productPreview = new JTextField();
		recyclePreview = new JTextField();
		productHint = new JLabel();
		tagHint = new JLabel();
		recycleHint = new JLabel();
		defaultRadio = new JRadioButton();
		cancelButton = new JButton();
		saveButton = new JButton();

		// Disposing on close means the window's close button, like Cancel and Escape, ends the
		// dialog with no call to options.save.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("License Table Colors");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(java.awt.event.WindowEvent evt) {
				colorPicker = new ColorPickerDialog(dialog.owner, 1);
			}
		});

		colorPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Colors"));

		colorButtonGroup.add(customRadio);
		customRadio.setText("Use custom row colors for each node type.");

		previewHint.setText("Click on preview box to change.");

		// Each READ_WRITE binding ties a component's enabled property to customRadio's selected
		// property, so choosing Default greys out every preview and hint and choosing Custom
		// enables them. None of them take effect until bindingGroup.bind() runs near the end of
		// the constructor.
		org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), previewHint, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		rootPreview.setEditable(false);
		// The preview's foreground stands for the node color kept in options. Its background
		// starts white and may be changed by the picker, but only the foreground is ever written
		// to options.
		rootPreview.setBackground(new Color(255, 255, 255));
		rootPreview.setFont(new Font("Monospaced", 0, 11));
		rootPreview.setText("Preview");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), rootPreview, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		rootPreview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				String[] colors;

				// The isEnabled check ignores clicks while custom colors are off. A null result
				// from chooseColors leaves the preview unchanged. Otherwise colors[0] is the
				// foreground and colors[1] the background, and both must be strings Color.decode
				// accepts, such as "#FF8000".
				if (rootPreview.isEnabled() && (colors = colorPicker.chooseColors(rootPreview.getForeground(), rootPreview.getBackground())) != null) {
					rootPreview.setForeground(Color.decode(colors[0]));
					rootPreview.setBackground(Color.decode(colors[1]));

				}
			}
		});

		rootHint.setText("for root nodes.");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), rootHint, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		folderPreview.setEditable(false);
		folderPreview.setBackground(new Color(255, 255, 255));
		folderPreview.setFont(new Font("Monospaced", 0, 11));
		folderPreview.setText("Preview");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), folderPreview, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		folderPreview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				String[] colors;

				if (folderPreview.isEnabled() && (colors = colorPicker.chooseColors(folderPreview.getForeground(), folderPreview.getBackground())) != null) {
					folderPreview.setForeground(Color.decode(colors[0]));
					folderPreview.setBackground(Color.decode(colors[1]));

				}
			}
		});

		folderHint.setText("for folder nodes.");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), folderHint, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		tagPreview.setEditable(false);
		tagPreview.setBackground(new Color(255, 255, 255));
		tagPreview.setFont(new Font("Monospaced", 0, 11));
		tagPreview.setText("Preview");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), tagPreview, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		tagPreview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				String[] colors;

				if (tagPreview.isEnabled() && (colors = colorPicker.chooseColors(tagPreview.getForeground(), tagPreview.getBackground())) != null) {
					tagPreview.setForeground(Color.decode(colors[0]));
					tagPreview.setBackground(Color.decode(colors[1]));

				}
			}
		});

		productPreview.setEditable(false);
		productPreview.setBackground(new Color(255, 255, 255));
		productPreview.setFont(new Font("Monospaced", 0, 11));
		productPreview.setText("Preview");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), productPreview, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		productPreview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				String[] colors;

				if (productPreview.isEnabled() && (colors = colorPicker.chooseColors(productPreview.getForeground(), productPreview.getBackground())) != null) {
					productPreview.setForeground(Color.decode(colors[0]));
					productPreview.setBackground(Color.decode(colors[1]));

				}
			}
		});

		recyclePreview.setEditable(false);
		recyclePreview.setBackground(new Color(255, 255, 255));
		recyclePreview.setFont(new Font("Monospaced", 0, 11));
		recyclePreview.setText("Preview");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), recyclePreview, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		recyclePreview.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				String[] colors;

				if (recyclePreview.isEnabled() && (colors = colorPicker.chooseColors(recyclePreview.getForeground(), recyclePreview.getBackground())) != null) {
					recyclePreview.setForeground(Color.decode(colors[0]));
					recyclePreview.setBackground(Color.decode(colors[1]));

				}
			}
		});

		productHint.setText("for product nodes.");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), productHint, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		tagHint.setText("for license tag nodes.");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), tagHint, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		recycleHint.setText("for recycle-bin nodes.");

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customRadio, org.jdesktop.beansbinding.ELProperty.create("${selected}"), recycleHint, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
		bindingGroup.addBinding(binding);

		colorButtonGroup.add(defaultRadio);
		defaultRadio.setText("Default, no colors.");

		GroupLayout colorPanelLayout = new GroupLayout(colorPanel);
		colorPanel.setLayout(colorPanelLayout);
		// Horizontally, the previews sit 21 pixels right of the radio column, each fixed at a
		// width of 60, with the hint labels in a column after them; the trailing container gap of
		// at least 170 keeps room on the right.
		colorPanelLayout.setHorizontalGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(colorPanelLayout.createSequentialGroup().addContainerGap().addGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(colorPanelLayout.createSequentialGroup().addGap(21, 21, 21).addComponent(previewHint).addGap(0, 0, Short.MAX_VALUE)).addGroup(colorPanelLayout.createSequentialGroup().addComponent(defaultRadio).addGap(0, 0, Short.MAX_VALUE)).addGroup(colorPanelLayout.createSequentialGroup().addGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(customRadio).addGroup(colorPanelLayout.createSequentialGroup().addGap(21, 21, 21).addGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(GroupLayout.Alignment.LEADING, colorPanelLayout.createSequentialGroup().addComponent(rootPreview, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(rootHint)).addGroup(colorPanelLayout.createSequentialGroup().addGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(productPreview, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).addComponent(folderPreview, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).addComponent(tagPreview, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).addComponent(recyclePreview, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(folderHint).addComponent(productHint).addComponent(tagHint).addComponent(recycleHint)))))).addContainerGap(170, Short.MAX_VALUE)))));
		// Vertically the order is defaultRadio, customRadio, the hint line, then one
		// baseline-aligned preview and hint pair per node type: root, folder, product, tag,
		// recycle bin.
		colorPanelLayout.setVerticalGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(colorPanelLayout.createSequentialGroup().addGap(9, 9, 9).addComponent(defaultRadio).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(customRadio).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(previewHint).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(rootPreview, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(rootHint)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(folderPreview, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(folderHint)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(productPreview, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(productHint)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tagPreview, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(tagHint)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(recyclePreview, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(recycleHint)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		cancelButton.setText("Cancel");
		// Cancel keeps the previews' picks out of options. Any change resetColors made to the bean
		// during construction still stays in the bean object.
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dialog.dispose();
			}
		});

		saveButton.setText("Save");
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// If neither radio is selected, both branches are skipped and the stored colors
				// stay as they were. save and the renderer swap below still run.
				if (defaultRadio.isSelected()) {
					resetColors();

				} else if (customRadio.isSelected()) {
					// Selection 1 marks custom colors; it is the value the constructor's switch
					// maps back to customRadio.
					dialog.options.setTreeColorSelection(1);

					// Each color is written as a six-digit hex string from the preview's
					// foreground. For example, red 255, green 128, blue 0 formats as #ff8000 and
					// becomes #FF8000 after upper-casing, a form Color.decode reads back the next
					// time the dialog opens. Locale.US keeps the upper-casing independent of the
					// default locale.
					dialog.options.setColorRootNode(String.format("#%02x%02x%02x",
						                                             dialog.rootPreview.getForeground().getRed(),
						                                             dialog.rootPreview.getForeground().getGreen(),
						                                             dialog.rootPreview.getForeground().getBlue()
					                                             ).toUpperCase(Locale.US));

					dialog.options.setColorFolderNode(String.format("#%02x%02x%02x",
						                                               dialog.folderPreview.getForeground().getRed(),
						                                               dialog.folderPreview.getForeground().getGreen(),
						                                               dialog.folderPreview.getForeground().getBlue()
					                                               ).toUpperCase(Locale.US));

					dialog.options.setColorProductNode(String.format("#%02x%02x%02x",
						                                                dialog.productPreview.getForeground().getRed(),
						                                                dialog.productPreview.getForeground().getGreen(),
						                                                dialog.productPreview.getForeground().getBlue()
					                                                ).toUpperCase(Locale.US));

					dialog.options.setColorTagNode(String.format("#%02x%02x%02x",
						                                                dialog.tagPreview.getForeground().getRed(),
						                                                dialog.tagPreview.getForeground().getGreen(),
						                                                dialog.tagPreview.getForeground().getBlue()
					                                                ).toUpperCase(Locale.US));

					dialog.options.setColorRecycleNode(String.format("#%02x%02x%02x",
						                                             dialog.recyclePreview.getForeground().getRed(),
						                                             dialog.recyclePreview.getForeground().getGreen(),
						                                             dialog.recyclePreview.getForeground().getBlue()
					                                             ).toUpperCase(Locale.US));

				}

				// The bean is saved before the renderer is replaced, and the new
				// ProductTreeCellRenderer is built from the same bean, so the tree is drawn with
				// the values just written.
				dialog.options.save();
				dialog.tree.setCellRenderer(new ProductTreeCellRenderer(dialog.options));

				dialog.dispose();
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(colorPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton))).addContainerGap()));

		// linkSize gives both buttons the larger of their two widths, and the vertical call below
		// does the same for height, so Save and Cancel match in size.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, saveButton});

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(colorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cancelButton).addComponent(saveButton)).addContainerGap()));

		layout.linkSize(SwingConstants.VERTICAL, new Component[] {cancelButton, saveButton});

		// Activating the bindings here, before the switch, makes the setSelected calls below also
		// set the enabled state of every preview and hint.
		bindingGroup.bind();

		pack();

		setLocationRelativeTo(parent);

		// Selection 0 selects Default and clears the colors, and 1 selects Custom and loads the
		// five stored foregrounds. Any other value selects neither radio, so the bound previews
		// stay disabled and Save leaves the stored colors alone.
		switch (options.getTreeColorSelection()) {
			case 0:
				defaultRadio.setSelected(true);
				// resetColors also writes selection 0 and null colors into the bean itself, so the
				// shared bean changes as soon as the dialog is built, even if it is then
				// cancelled.
				resetColors();
				break;

			case 1:
				customRadio.setSelected(true);
				// Each stored string must be in a form Color.decode accepts, such as #FF8000 as
				// written by Save. Only foregrounds are restored here; backgrounds stay white.
				rootPreview.setForeground(Color.decode(options.getColorRootNode()));
				folderPreview.setForeground(Color.decode(options.getColorFolderNode()));
				productPreview.setForeground(Color.decode(options.getColorProductNode()));
				tagPreview.setForeground(Color.decode(options.getColorTagNode()));
				recyclePreview.setForeground(Color.decode(options.getColorRecycleNode()));
				break;
		}

		// Enter triggers Save through the default button; Escape is handled by the root pane built
		// in createRootPane.
		getRootPane().setDefaultButton(saveButton);
	}

	/**
	 * JDialog builds its root pane while the superclass constructor runs, before any field of this
	 * class is set. This override therefore uses only the new pane, and it touches
	 * ColorOptionsDialog.this only when the key event fires.
	 */
	@Override protected final JRootPane createRootPane() {
		ActionListener escapeAction = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				ColorOptionsDialog.this.dispose();
			}
		};

		JRootPane pane = new JRootPane();

		// Condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so Escape fires wherever focus is
		// inside the dialog and disposes it without saving.
		pane.registerKeyboardAction(escapeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), 2);

		return pane;
	}
	
	/**
	 * Returns the same bean instance passed to the constructor, holding any changes written by
	 * Save or resetColors.
	 */
	public final ClientOptionsBean getGUIBean() {
		return options;
	}

	/**
	 * Clears both the form and the bean: every preview foreground goes back to black, the
	 * selection becomes 0 and all five color strings become null. It does not save; the Save
	 * handler calls save afterwards, and the call during construction is followed by no save at
	 * all.
	 */
	private void resetColors() {
		rootPreview.setForeground(Color.black);
		folderPreview.setForeground(Color.black);
		productPreview.setForeground(Color.black);
		tagPreview.setForeground(Color.black);
		recyclePreview.setForeground(Color.black);
		options.setTreeColorSelection(0);
		options.setColorRootNode(null);
		options.setColorFolderNode(null);
		options.setColorProductNode(null);
		options.setColorTagNode(null);
		options.setColorRecycleNode(null);

	}

	private JButton      cancelButton;
	private JLabel       rootHint;
	private JLabel       folderHint;
	private JLabel       productHint;
	private JLabel       tagHint;
	private JLabel       recycleHint;
	private JLabel       previewHint;
	private JPanel       colorPanel;
	private JRadioButton defaultRadio;
	private JRadioButton customRadio;
	private JTextField   rootPreview;
	private JTextField   folderPreview;
	private JTextField   productPreview;
	private JTextField   tagPreview;
	private JTextField   recyclePreview;
	private ButtonGroup  colorButtonGroup;
	private JButton      saveButton;
	/**
	 * Holds every enabled-state binding created in the constructor; they apply only once bind() is
	 * called on it.
	 */
	private BindingGroup bindingGroup;
}
