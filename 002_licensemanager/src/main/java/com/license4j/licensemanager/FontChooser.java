/*
 * A modal Swing dialog lets the user pick a font family, style and size from three lists and
 * previews the result on a sample sentence. chooseFont preselects the passed font, then blocks in
 * setVisible(true) until a button or Escape disposes the dialog, and returns whatever selectedFont
 * holds at that moment. The three list listeners share one rule: they rebuild the preview font
 * only when both a style index and a size value are selected. OK builds the font from the lists,
 * Cancel sets null, and Reset picks a fixed default chosen by the monospaced flag given to
 * chooseFont.
 */
package com.license4j.licensemanager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Font chooser
 */
public final class FontChooser extends JDialog
{

	/**
	 * Result handed back by chooseFont; only the OK, Cancel and Reset actions write it, and Escape
	 * leaves it unchanged.
	 */
	private Font selectedFont;
	/**
	 * Maps a style list index to a Font style code: 0 PLAIN, 1 BOLD, 2 ITALIC, 3 BOLD+ITALIC
	 * (1+2). The index equals the code, which lets chooseFont pass font.getStyle() straight to
	 * styleList.setSelectedIndex.
	 */
	private final int[] styleCodes =
	{ Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD + Font.ITALIC };
	private JButton cancelButton;
	private JList familyList, styleList, sizeList;
	private JLabel previewLabel, familyLabel, styleLabel, sizeLabel;
	private JPanel fontPanel, previewPanel;
	private JScrollPane familyScrollPane, styleScrollPane, sizeScrollPane;
	private JButton okButton, resetButton;
	/**
	 * Set by chooseFont and read only by the Reset action to choose which default font it returns.
	 */
	private boolean useMonospaced;

	/**
	 * A constructor that takes the parent frame as argument and builds this modal dialog box.
	 * 
	 * @param frame
	 *            a <code>Frame</code> parent.
	 */
	public FontChooser(Frame frame)
	{
		// Modal, so setVisible(true) in chooseFont does not return until the dialog is disposed.
		super(frame, true);
		fontPanel = new JPanel();
		familyScrollPane = new JScrollPane();
		// Lists the font families installed in the local graphics environment, so its contents
		// differ from machine to machine.
		familyList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		styleScrollPane = new JScrollPane();
		styleList = new JList(new String[]
		{ "Plain", "Bold", "Italic", "Bold Italic" });
		sizeScrollPane = new JScrollPane();
		// Sizes are held as strings and turned into ints with Integer.parseInt. Only these ten
		// values can be selected, so a size such as 13 has no entry.
		sizeList = new JList(new String[]
		{ "6", "8", "9", "10", "11", "12", "14", "16", "18", "20" });
		familyLabel = new JLabel();
		styleLabel = new JLabel();
		sizeLabel = new JLabel();
		previewPanel = new JPanel();
		previewLabel = new JLabel();
		cancelButton = new JButton();
		okButton = new JButton();
		resetButton = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Font Chooser");
		setMinimumSize(new Dimension(550, 400));
		fontPanel.setBorder(BorderFactory.createTitledBorder("Font"));
		familyList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		familyList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
		{
			public final void valueChanged(javax.swing.event.ListSelectionEvent evt)
			{
				// Rebuilds the preview only when a style and a size are both selected. The family
				// is passed as it is currently selected.
				if (styleList.getSelectedIndex() >= 0 && sizeList.getSelectedValue() != null)
				{
					// For example, family "Serif", style index 1 and size "14" give new
					// Font("Serif", Font.BOLD, 14).
					previewLabel.setFont(new Font((String) familyList.getSelectedValue(), styleCodes[styleList.getSelectedIndex()], Integer
							.parseInt((String) sizeList.getSelectedValue())));
				}
			}
		});
		familyScrollPane.setViewportView(familyList);

		styleList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		styleList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
		{
			public final void valueChanged(javax.swing.event.ListSelectionEvent evt)
			{
				// Same rule as the family listener, so the preview follows whichever list changes.
				if (styleList.getSelectedIndex() >= 0 && sizeList.getSelectedValue() != null)
				{
					previewLabel.setFont(new Font((String) familyList.getSelectedValue(), styleCodes[styleList.getSelectedIndex()], Integer
							.parseInt((String) sizeList.getSelectedValue())));
				}
			}
		});
		styleScrollPane.setViewportView(styleList);

		sizeList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		sizeList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
		{
			public final void valueChanged(javax.swing.event.ListSelectionEvent evt)
			{
				// Same rule again. When chooseFont's size is missing from the list, this guard
				// keeps the preview on the font chooseFont set directly.
				if (styleList.getSelectedIndex() >= 0 && sizeList.getSelectedValue() != null)
				{
					previewLabel.setFont(new Font((String) familyList.getSelectedValue(), styleCodes[styleList.getSelectedIndex()], Integer
							.parseInt((String) sizeList.getSelectedValue())));
				}
			}
		});
		sizeScrollPane.setViewportView(sizeList);

		familyLabel.setText("Font Family");

		styleLabel.setText("Font Style");

		sizeLabel.setText("Size");

		// Places the three lists side by side with their labels above. The family column can
		// stretch, while the style and size columns keep preferred widths of 167 and 59 pixels.
		GroupLayout fontPanelLayout = new GroupLayout(fontPanel);
		fontPanel.setLayout(fontPanelLayout);
		fontPanelLayout.setHorizontalGroup(fontPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						fontPanelLayout.createSequentialGroup().addContainerGap()
								.addGroup(fontPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(fontPanelLayout.createSequentialGroup().addComponent(familyLabel).addGap(0, 0, Short.MAX_VALUE))
										.addComponent(familyScrollPane, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)

								.addGroup(fontPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(styleScrollPane, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
										.addComponent(styleLabel))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(fontPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(sizeLabel)
										.addComponent(sizeScrollPane, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
		// Aligns the three labels on one baseline, with the list panes below them at their
		// preferred heights. Any extra height becomes trailing space.
		fontPanelLayout.setVerticalGroup(fontPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				fontPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								fontPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(familyLabel).addComponent(styleLabel)
										.addComponent(sizeLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(fontPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(sizeScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(styleScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(familyScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		previewPanel.setBorder(BorderFactory.createTitledBorder("Preview"));
		previewLabel.setText("The quick brown fox jumps over the lazy dog.");
		previewLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		GroupLayout previewPanelLayout = new GroupLayout(previewPanel);
		previewPanel.setLayout(previewPanelLayout);
		previewPanelLayout.setHorizontalGroup(previewPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				previewPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(previewLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
		// The preview label starts 59 pixels tall and may grow with the dialog.
		previewPanelLayout.setVerticalGroup(previewPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				previewPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(previewLabel, GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE).addContainerGap()));

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public final void actionPerformed(java.awt.event.ActionEvent evt)
			{
				// Clearing the field makes chooseFont return null, even if an earlier use of this
				// dialog had stored a font.
				selectedFont = null;
				dispose();
			}
		});
		okButton.setText("OK");
		okButton.addActionListener(new java.awt.event.ActionListener()
		{
			public final void actionPerformed(java.awt.event.ActionEvent evt)
			{
				// The size comes from the list, or from the preview label's current font when no
				// size is selected. That fallback keeps a size that is not listed: a 13-point font
				// passed to chooseFont leaves no size selected, the preview holds the 13-point
				// font, and OK returns size 13.
				selectedFont = new Font((String) familyList.getSelectedValue(), styleCodes[styleList.getSelectedIndex()],
						sizeList.getSelectedValue() != null ? Integer.parseInt((String) sizeList.getSelectedValue()) : previewLabel.getFont().getSize());
				dispose();
			}
		});
		resetButton.setText("Reset to Default");
		resetButton.addActionListener(new java.awt.event.ActionListener()
		{
			public final void actionPerformed(java.awt.event.ActionEvent evt)
			{
				// set to default preview settings
				if (useMonospaced)
				{
					selectedFont = new Font(Font.MONOSPACED, Font.PLAIN, 11);
				}
				else
				{
					selectedFont = new Font("Tahoma", Font.PLAIN, 12);
				}
				dispose();
			}
		});
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Puts the buttons in a right-aligned row below the preview panel, while the font and
		// preview panels stretch to the full width.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addGroup(layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(resetButton)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(okButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton))
								.addComponent(previewPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(fontPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));
		// Gives OK and Cancel the same width; the vertical link below gives them the same height.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[]
		{ cancelButton, okButton });
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addComponent(fontPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(previewPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cancelButton).addComponent(okButton).addComponent(resetButton))
						.addContainerGap()));
		layout.linkSize(SwingConstants.VERTICAL, new Component[]
		{ cancelButton, okButton });
		// Sizes the dialog before positioning it, so setLocationRelativeTo works with the final
		// size.
		pack();
		setLocationRelativeTo(frame);
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(okButton);
	}

	
	/**
	 * Displays this dialog with initial presets.
	 * 
	 * @param font
	 *            <code>Font</code>
	 * @param monospaced
	 *            <code>boolean</code>
	 * @return a <code>Font</code> object, or <code>null</code> (if one is not selected).
	 */
	public final Font chooseFont(Font font, boolean monospaced)
	{
		// preselect the passed font in the lists
		useMonospaced = monospaced;
		String family = font.getFamily();
		int style = font.getStyle();
		int size = font.getSize();
		familyList.setSelectedValue(family, true);
		// Valid only because the style codes 0 to 3 match the list indexes.
		styleList.setSelectedIndex(style);
		// The size is turned into a string to match the list entries. A missing value such as "13"
		// clears the size selection in JList.setSelectedValue.
		sizeList.setSelectedValue(String.valueOf(size), true);
		// With no size selected, the listeners skip the preview, so the passed font is shown
		// directly. OK later reads its size from this label.
		if (sizeList.getSelectedValue() == null)
		{
			previewLabel.setFont(font);
		}
		// Blocks here because the dialog is modal; control returns after a button or Escape calls
		// dispose.
		setVisible(true);
		return selectedFont;
	}

	/** Closes the dialog when the Escape key is pressed. */
	@Override
	protected final JRootPane createRootPane()
	{
		// Escape only disposes the dialog, so chooseFont returns selectedFont as it was before,
		// which is null on a dialog that no button has set.
		ActionListener escapeAction = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		};
		// The JDialog constructor calls this method before this class's fields are assigned, so
		// the action relies only on dispose().
		JRootPane rootPane = new JRootPane();
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
		// focus.
		rootPane.registerKeyboardAction(escapeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

}
