/*
 * Shows a modal dialog with one color chooser per tab, for a foreground and a background color,
 * and returns the choices as upper-case "#RRGGBB" strings. The caller passes starting colors to
 * chooseColors, which blocks in setVisible until OK, Reset, Cancel, Escape or the close box
 * disposes the dialog. OK and Reset fill the shared result array before disposing, and the other
 * exits leave it null. Mode 1 removes the background tab, though OK still reports the background
 * chooser's color as the second entry.
 */
package com.license4j.licensemanager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public final class ColorPickerDialog extends JDialog {
	
	/**
	 * Null until OK or Reset runs; after that, index 0 holds the foreground string and index 1 the
	 * background string.
	 */
	private String[] result;

	private JButton cancelButton;
	private JColorChooser foregroundChooser;
	private JColorChooser backgroundChooser;
	private JTabbedPane tabbedPane;
	private JButton okButton;	
	private JButton resetButton;
	

	public ColorPickerDialog(java.awt.Frame parent, int mode) {		
		super(parent, true);	
		this.tabbedPane = new JTabbedPane();
		this.foregroundChooser = new JColorChooser();
		this.backgroundChooser = new JColorChooser();
		this.cancelButton = new JButton();
		this.okButton = new JButton();
		this.resetButton = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Color Chooser");
		
		setMinimumSize(new Dimension(650, 460));
		
		tabbedPane.setFont(new java.awt.Font("Tahoma", 1, 11));
		tabbedPane.addTab("Foreground Color", foregroundChooser);
		tabbedPane.addTab("Background Color", backgroundChooser);
		
		
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dispose();
			}
		});

		okButton.setText("OK");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Each channel is formatted as two lower-case hex digits and then upper-cased: red
				// 255, green 128, blue 0 gives "#ff8000", which is returned as "#FF8000".
				result = new String[2];
				Color foregroundColor = foregroundChooser.getColor();
				Color backgroundColor = backgroundChooser.getColor();
				
				result[0] = String.format("#%02x%02x%02x", foregroundColor.getRed(), 
						foregroundColor.getGreen(),
						foregroundColor.getBlue()).toUpperCase(Locale.US); 

				result[1] = String.format("#%02x%02x%02x", backgroundColor.getRed(), 
						backgroundColor.getGreen(),
						backgroundColor.getBlue()).toUpperCase(Locale.US);
				dispose();
			}
		});
	
		
		resetButton.setText("Reset to Default");
		resetButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Ignores both choosers and returns black and white as "#000000" and "#FFFFFF",
				// exactly as if OK had been pressed with those colors.
				result = new String[2];
				
				Color defaultForeground = Color.black;
				Color defaultBackground = Color.white;
				
				result[0] = String.format("#%02x%02x%02x", defaultForeground.getRed(), 
						defaultForeground.getGreen(),
						defaultForeground.getBlue()).toUpperCase(Locale.US); 

				result[1] = String.format("#%02x%02x%02x", defaultBackground.getRed(), 
						defaultBackground.getGreen(),
						defaultBackground.getBlue()).toUpperCase(Locale.US);
				
				dispose();
			}
		});		

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The button row and the tabbed pane sit in parallel groups over the same area. The 357
		// and 389 minimum container gaps push the buttons to the bottom right, and the 55-pixel
		// gap under the tabbed pane leaves room for them.
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap(357, Short.MAX_VALUE)
						.addComponent(resetButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cancelButton)
						.addContainerGap())
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addContainerGap()
										.addComponent(tabbedPane)
										.addContainerGap())));

		// Gives OK and Cancel the same width; the vertical link further down also gives all three
		// buttons the same height.
		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {cancelButton, okButton});

		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap(389, Short.MAX_VALUE)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(cancelButton)
								.addComponent(okButton)
								.addComponent(resetButton))
														.addContainerGap())
														.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addGroup(layout.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(tabbedPane)
																		.addGap(55, 55, 55))));

		layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {cancelButton, okButton, resetButton});

		pack();
		
		// This runs after pack, so the dialog's size is computed with both tabs present.
		if (mode == 1) {
			this.tabbedPane.remove(1);
		}
		
		this.setLocationRelativeTo(parent);
				
		// Keep only the Swatches and RGB chooser panels
		for (AbstractColorChooserPanel panel : this.foregroundChooser.getChooserPanels()) {	
				  String displayName = panel.getDisplayName();
				  // Panels are matched only by their display-name string, and any panel whose name
				  // is neither of these two is removed from the chooser.
				  if (!displayName.equals("Swatches") && !displayName.equals("RGB")) {
				    this.foregroundChooser.removeChooserPanel(panel);
				  }		
		}
		
		// The background chooser is filtered the same way, even in mode 1 where its tab has
		// already been removed.
		for (AbstractColorChooserPanel panel : this.backgroundChooser.getChooserPanels()) {	
			  String displayName = panel.getDisplayName();
			  if (!displayName.equals("Swatches") && !displayName.equals("RGB")) {
			    this.backgroundChooser.removeChooserPanel(panel);
			  }		
	}
		

		// Pressing Enter triggers OK, which reads both choosers like a click does.
		this.getRootPane().setDefaultButton(this.okButton);

		
	}
	
	/**
	 * The JDialog constructor calls this while the superclass is being set up, before this class's
	 * fields are assigned, and the method reads none of them. Escape disposes the dialog without
	 * touching result, so chooseColors returns null, the same as after Cancel.
	 */
	@Override
	protected final JRootPane createRootPane() {
		// Escape closes the dialog
		ActionListener escListener = new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		return rootPane;
	}
	
	/**
	 * Clears any earlier result and returns to the first tab before showing. Because the dialog is
	 * modal, setVisible returns only after a button, Escape or the close box has disposed it, and
	 * result is read after that.
	 */
	public final String[] chooseColors(Color foregroundColor, Color backgroundColor) {
		this.result = null;
		this.tabbedPane.setSelectedIndex(0);
		this.foregroundChooser.setColor(foregroundColor);		
		this.backgroundChooser.setColor(backgroundColor);		
		this.setVisible(true);
		return result;
	}
}
