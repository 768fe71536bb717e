/*
 * Modal dialog that shows a tree built on the caller's root node and, on OK, sets the chosen
 * category as the parent category of the given product. A tree selection listener stores the last
 * selected CategoryBean in a field. The OK handler requires that field, writes it to the product
 * and records 1; Cancel records 0. showDialog blocks inside setVisible because the dialog is
 * modal, then returns the recorded value. Escape and the window close box only dispose, so the
 * result keeps its default of 0.
 */
package com.license4j.licensemanager.generationsettings;

import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.tree.ProductTreeCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public final class CategorySelectionDialog extends JDialog {

	/**
	 * Value returned by showDialog: 1 after a successful OK, otherwise the int default 0 or the 0
	 * set by Cancel.
	 */
	private int result;
	private ProductBean product;
	/**
	 * Category from the most recent tree selection. It is set to null when a selected node's user
	 * object is not a CategoryBean.
	 */
	private CategoryBean selectedCategory = null;
	private DefaultMutableTreeNode rootNode;
	private JButton cancelButton;
	private JPanel categoryPanel;
	private JScrollPane scrollPane;
	private JTree categoryTree;
	JButton okButton;

	public CategorySelectionDialog(Frame parent, ProductBean product, DefaultMutableTreeNode rootNode) {
		super(parent, true);
		this.rootNode = rootNode;
		this.product = product;
		// initComponents must run first because it creates the tree and packs the dialog.
		// Centering afterwards then uses the packed size, and the renderer and expansion calls
		// have a tree to act on.
		initComponents();

		setLocationRelativeTo(parent);
		categoryTree.setCellRenderer(new ProductTreeCellRenderer(ClientOptionsBean.getInstance()));
		// Row 0 is the root, so expanding it shows the root's direct children when the dialog
		// opens.
		categoryTree.expandRow(0);
		// Metal look-and-feel client property; "None" turns off the lines drawn between nodes.
		categoryTree.putClientProperty("JTree.lineStyle", "None");
		// Makes the viewport white so any space below the last tree row matches the tree
		// background.
		scrollPane.getViewport().setBackground(Color.white);

	}

	/** Shows the dialog; returns 1 when a category was chosen with OK, otherwise 0. */
	public int showDialog() {
		// setVisible blocks here until the modal dialog is disposed, so result is read only after
		// the user has finished.
		setVisible(true);
		return this.result;
	}

	private void initComponents() {

		categoryPanel = new JPanel();
		scrollPane = new JScrollPane();
		categoryTree = new JTree();
		cancelButton = new JButton();
		okButton = new JButton();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Select Product Category");

		categoryPanel.setBorder(BorderFactory.createTitledBorder("Categories"));

		// The model wraps the caller's root node, so the tree shows the node structure the caller
		// passed in.
		categoryTree.setModel(new DefaultTreeModel(rootNode) );

		categoryTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) categoryTree.getLastSelectedPathComponent();
				if (node != null) { /* Object is null if nothing is selected */
					Object nodeInfo = node.getUserObject();
					// Only a node carrying a CategoryBean counts as a choice. Any other user
					// object clears the choice, so OK will refuse it.
					if (nodeInfo instanceof CategoryBean) {
						selectedCategory = (CategoryBean) nodeInfo;
						// Deferred with invokeLater so the focus request runs after the current
						// selection event has been dispatched. Moving focus to OK lets the user
						// confirm the pick from the keyboard.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								okButton.requestFocusInWindow();
								okButton.grabFocus();
							}
						});
						
					} else {
						selectedCategory = null;
					}
				} 
			}
		});

		
		scrollPane.setViewportView(categoryTree);

		GroupLayout categoryPanelLayout = new GroupLayout(categoryPanel);
		categoryPanel.setLayout(categoryPanelLayout);

		categoryPanelLayout.setHorizontalGroup(
			categoryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(categoryPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
				.addContainerGap())
		);

		categoryPanelLayout.setVerticalGroup(
			categoryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(categoryPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
				.addContainerGap())
		);

		cancelButton.setText("Cancel");

		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				result = 0;
				dispose();
			}
		});

		okButton.setText("OK");
		// Preferred size of 75 by 23; the linkSize calls below give Cancel the same width and
		// height.
		okButton.setPreferredSize(new Dimension(75, 23));

		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// With no category chosen, an error message is shown and the dialog stays open
				// with result unchanged.
				if(selectedCategory == null){
					JOptionPane.showMessageDialog(CategorySelectionDialog.this, "Select a category.", "Select Category", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// The product is updated before dispose, so the new parent category is already in
				// place when showDialog returns 1.
				product.setParentCategory(selectedCategory);
				result = 1;
				dispose();
			}
		});


		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);

		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(categoryPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
					)
				)
				.addContainerGap())
		);

		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});

		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(categoryPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(cancelButton)
					.addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				)
				.addContainerGap()
			)
		);

		layout.linkSize(SwingConstants.VERTICAL, new Component[] {cancelButton, okButton});

		pack();
	}

	@Override
	protected JRootPane createRootPane() {

		ActionListener escapeListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				dispose();
			}
		};

		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		return rootPane;
	}
}
