/*
 * Modal dialog that edits up to three license tags. The constructor builds the form and preloads
 * the given values, and showAndGetTags() blocks until the dialog closes, then returns the tags
 * field the buttons have set. OK trims the values, rejects any two non-empty ones that match
 * ignoring case, and stores a three-element array with null for each blank field. Cancel stores
 * null, and Clear only empties the fields. Escape disposes the dialog through the root pane built
 * in createRootPane().
 */
package com.license4j.licensemanager.dialogs;

import com.license4j.licensemanager.FilteredPlainDocument;
import com.license4j.licensemanager.LicenseManagerMainJFrame;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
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

public final class TagsDialog extends JDialog {
	/**
	 * Read by showAndGetTags(). It is null until OK is pressed, and Cancel sets it back to null.
	 */
	private String[] tags;
	/**
	 * Owner of the duplicate-tags error message. It is assigned after pack().
	 */
	private Frame owner;

	private JButton cancelButton;
	private JButton clearButton;
	private JLabel tag1Label;
	private JLabel tag2Label;
	private JLabel tag3Label;
	private JLabel noteLine1Label;
	private JLabel noteLine2Label;
	private JPanel tagsPanel;
	private JPanel notePanel;
	private JTextField tag1Field;
	private JTextField tag2Field;
	private JTextField tag3Field;
	private JButton okButton;

	public TagsDialog(Frame parent, String tag1, String tag2, String tag3) {
		// true makes the dialog modal, which is what lets showAndGetTags() block in setVisible
		// until the dialog is disposed.
		super(parent, true);

		this.tagsPanel = new JPanel();
		this.tag1Label = new JLabel();
		this.tag2Label = new JLabel();
		this.tag3Label = new JLabel();
		this.tag1Field = new JTextField();
		this.tag2Field = new JTextField();
		this.tag3Field = new JTextField();
		this.notePanel = new JPanel();
		this.noteLine1Label = new JLabel();
		this.noteLine2Label = new JLabel();
		this.cancelButton = new JButton();
		this.okButton = new JButton();
		this.clearButton = new JButton();

		// 2 is DISPOSE_ON_CLOSE, so the window's close box also ends the blocking setVisible call
		// in showAndGetTags().
		setDefaultCloseOperation(2);
		setTitle("Tags");

		this.tagsPanel.setBorder(BorderFactory.createTitledBorder("License Tags"));

		this.tag1Label.setText("Tag 1:");

		this.tag2Label.setText("Tag 2:");

		this.tag3Label.setText("Tag 3:");

		// Each field gets its own FilteredPlainDocument(0). The initial tag text set at the end of
		// the constructor is inserted into these documents, not into a default one.
		this.tag1Field.setDocument(new FilteredPlainDocument(0));

		this.tag2Field.setDocument(new FilteredPlainDocument(0));

		this.tag3Field.setDocument(new FilteredPlainDocument(0));

		this.noteLine1Label.setText("Tags will only be used in License Manager GUI");

		this.noteLine2Label.setText("license table to help categorize and sort licenses.");

		GroupLayout notePanelLayout = new GroupLayout(this.notePanel);
		this.notePanel.setLayout(notePanelLayout);
		// Both note labels are stacked in one left-aligned column, followed by a flexible trailing
		// gap (-1 is the default size and 32767 is Short.MAX_VALUE).
		notePanelLayout
				.setHorizontalGroup(notePanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								notePanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												notePanelLayout
														.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(this.noteLine1Label).addComponent(this.noteLine2Label))
										.addContainerGap(-1, 32767)));

		// A fixed 20-pixel gap above the first note line moves the text down inside the tags
		// panel.
		notePanelLayout.setVerticalGroup(notePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				notePanelLayout.createSequentialGroup().addGap(20, 20, 20).addComponent(this.noteLine1Label)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.noteLine2Label)
						.addContainerGap(-1, 32767)));

		GroupLayout tagsPanelLayout = new GroupLayout(this.tagsPanel);
		this.tagsPanel.setLayout(tagsPanelLayout);
		// The label/field pairs share one column. They are listed 3, 1, 2 here, but only the
		// vertical group sets the row order. After them come a 30-pixel gap and the note panel at
		// its preferred size (-2 is PREFERRED_SIZE).
		tagsPanelLayout.setHorizontalGroup(tagsPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						tagsPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										tagsPanelLayout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(
														tagsPanelLayout
																.createSequentialGroup()
																.addComponent(this.tag3Label)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(this.tag3Field))
												.addGroup(
														tagsPanelLayout
																.createSequentialGroup()
																.addComponent(this.tag1Label)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(this.tag1Field))
												.addGroup(
														tagsPanelLayout
																.createSequentialGroup()
																.addComponent(this.tag2Label)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(this.tag2Field)))
								.addGap(30, 30, 30)
								.addComponent(this.notePanel, -2, -1, -2)
								.addContainerGap()));

		// Vertically the rows run 1, 2, 3, each aligned on the text baseline with the fields held
		// at preferred height. The trailing 0..32767 gap absorbs extra height so the rows stay at
		// the top, while the note panel beside them may stretch.
		tagsPanelLayout.setVerticalGroup(tagsPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						tagsPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										tagsPanelLayout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(
														tagsPanelLayout
																.createSequentialGroup()
																.addGroup(
																		tagsPanelLayout
																				.createParallelGroup(GroupLayout.Alignment.BASELINE)
																				.addComponent(this.tag1Label)
																				.addComponent(this.tag1Field, -2, -1, -2))
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																.addGroup(
																		tagsPanelLayout
																				.createParallelGroup(GroupLayout.Alignment.BASELINE)
																				.addComponent(this.tag2Label)
																				.addComponent(this.tag2Field, -2, -1, -2))
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																.addGroup(
																		tagsPanelLayout
																				.createParallelGroup(GroupLayout.Alignment.BASELINE)
																				.addComponent(this.tag3Label)
																				.addComponent(this.tag3Field, -2, -1, -2))
																.addGap(0, 0, 32767)).addComponent(this.notePanel, -1, -1, 32767))
								.addContainerGap()));

		this.cancelButton.setText("Cancel");

		// Cancel discards any edits by leaving tags null.
		this.cancelButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				TagsDialog.this.tags = null;
				TagsDialog.this.dispose();
			}
		});
		this.okButton.setText("OK");

		this.okButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// A new array is created on every OK press, before the duplicate check below.
				TagsDialog.this.tags = new String[3];
				String tag1 = TagsDialog.this.tag1Field.getText().trim();
				String tag2 = TagsDialog.this.tag2Field.getText().trim();
				String tag3 = TagsDialog.this.tag3Field.getText().trim();

				// Each test passes when either tag is empty or the two differ ignoring case, so
				// blanks never count as duplicates. Example: "Beta", "beta", "" fails this first
				// test and falls through to the error message. "", "", "x" passes all three tests
				// and yields {null, null, "x"}.
				if (((tag1.isEmpty()) || (tag2.isEmpty())) || (tag1.compareToIgnoreCase(tag2) != 0)) {
					if (((tag1.isEmpty()) || (tag3.isEmpty())) || (tag1.compareToIgnoreCase(tag3) != 0)) {
						if (((tag2.isEmpty()) || (tag3.isEmpty())) || (tag2.compareToIgnoreCase(tag3) != 0)) {
							// Blank fields leave their slot null, so callers must expect nulls at
							// any of positions 0 to 2.
							if (TagsDialog.this.tag1Field.getText().trim().length() > 0) {
								TagsDialog.this.tags[0] = tag1;
							}
							if (TagsDialog.this.tag2Field.getText().trim().length() > 0) {
								TagsDialog.this.tags[1] = tag2;
							}
							if (TagsDialog.this.tag3Field.getText().trim().length() > 0) {
								TagsDialog.this.tags[2] = tag3;
							}
							// Disposing ends the modal setVisible call, so showAndGetTags() then
							// returns this array.
							TagsDialog.this.dispose();
							return;
						}
					}
				}
				// Reached when a pair matched. The dialog stays open for correction, and 0 is
				// ERROR_MESSAGE.
				JOptionPane.showMessageDialog(TagsDialog.this.owner, "Tag values must be different. At least 2 are same.", "Tags",
						0);
			}
		});
		this.clearButton.setText("Clear");

		this.clearButton.addActionListener(new ActionListener() {
			// Clear leaves tags untouched until OK or Cancel is pressed.
			public final void actionPerformed(ActionEvent e) {
				TagsDialog.this.tag1Field.setText("");
				TagsDialog.this.tag2Field.setText("");
				TagsDialog.this.tag3Field.setText("");
			}
		});
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The tags panel stretches across the top. The buttons sit right-aligned below it, behind
		// a gap of at least 290 that grows with the width, and each button prefers a width of 75.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
												.addComponent(this.tagsPanel, -1, -1, 32767)
												.addGroup(
														layout.createSequentialGroup()
																.addGap(0, 290, 32767)
																.addComponent(this.okButton, -2, 75, -2)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(this.clearButton, -2, 75, -2)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(this.cancelButton, -2, 75, -2)))
								.addContainerGap()));

		// 0 is SwingConstants.HORIZONTAL, so the three buttons share the widest width.
		layout.linkSize(0, new Component[] { this.cancelButton, this.clearButton, this.okButton });

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(this.tagsPanel, -1, -1, 32767)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.cancelButton)
										.addComponent(this.okButton).addComponent(this.clearButton)).addContainerGap()));

		// 1 is SwingConstants.VERTICAL, so the three buttons share one height.
		layout.linkSize(1, new Component[] { this.cancelButton, this.clearButton, this.okButton });

		// pack() sizes the dialog from the layouts before it is centred on the parent below.
		pack();

		this.owner = parent;
		setLocationRelativeTo(parent);

		// The tag fields share the main frame's text context-menu listener.
		this.tag1Field.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		this.tag2Field.addMouseListener(LicenseManagerMainJFrame.textContextMenu);
		this.tag3Field.addMouseListener(LicenseManagerMainJFrame.textContextMenu);

		// Pressing Enter in any field triggers OK and its validation.
		getRootPane().setDefaultButton(this.okButton);

		// The initial values go in after the documents and listeners are in place, so they pass
		// through the filtered documents.
		this.tag1Field.setText(tag1);
		this.tag2Field.setText(tag2);
		this.tag3Field.setText(tag3);
	}

	/**
	 * JDialog calls this while constructing itself, before this class's fields are set, so the
	 * listener reaches the dialog only through TagsDialog.this. Escape (key code 27) anywhere in
	 * the focused window (condition 2 is WHEN_IN_FOCUSED_WINDOW) disposes the dialog without
	 * touching tags.
	 */
	protected final JRootPane createRootPane() {
		ActionListener actionListener = new ActionListener() {
			public final void actionPerformed(ActionEvent actionEvent) {
				TagsDialog.this.dispose();
			}
		};
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke(27, 0);
		rootPane.registerKeyboardAction(actionListener, stroke, 2);

		return rootPane;
	}

	/**
	 * setVisible(true) blocks because the dialog is modal, so tags is read only after OK, Cancel,
	 * Escape or the close box has disposed the dialog.
	 */
	public final String[] showAndGetTags() {
		setVisible(true);
		return this.tags;
	}
}
