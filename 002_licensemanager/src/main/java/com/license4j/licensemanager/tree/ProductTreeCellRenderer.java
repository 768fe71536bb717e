/*
 * Draws each node of a Swing product tree with an icon, font style and foreground color chosen by
 * the type of the node's user object. The constructor reads the colors and font style from client
 * options once. getTreeCellRendererComponent then lets the default renderer set the text and
 * selection state, and overrides the icon, font and color for categories, products and license
 * tags. One instance serves every row, so anything it sets carries over into later calls.
 */
package com.license4j.licensemanager.tree;

import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseTagBean;
import com.license4j.licensemanager.beans.ProductBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class ProductTreeCellRenderer extends DefaultTreeCellRenderer {
	
	private ClientOptionsBean options;
	private int fontStyle=Font.PLAIN;
	
	public ProductTreeCellRenderer(final ClientOptionsBean aOptions) {
		super();
		options=aOptions;
		// The configured style is used only when a font family is configured as well; otherwise
		// nodes stay plain.
		if(options.getProductTreeFontFamily()!=null) {
			fontStyle=options.getProductTreeFontStyle();
		}
		
		// Color.decode parses each configured string into a new Color. The declared black defaults
		// are assigned before this body runs, so unset options keep black.
		if(options.getColorRootNode()!=null) rootColor=Color.decode(options.getColorRootNode());
		if(options.getColorFolderNode()!=null) folderColor=Color.decode(options.getColorFolderNode());
		if(options.getColorProductNode()!=null) productColor=Color.decode(options.getColorProductNode());
		if(options.getColorTagNode()!=null) tagColor=Color.decode(options.getColorTagNode());
		if(options.getColorRecycleNode()!=null) recycleColor=Color.decode(options.getColorRecycleNode());
	}
	private Color rootColor =Color.BLACK;
	private Color folderColor =Color.BLACK;
	private Color productColor =Color.BLACK;
	private Color tagColor =Color.BLACK;
	private Color recycleColor =Color.BLACK;
	@Override
	public final Component getTreeCellRendererComponent(final JTree tree,final Object value,final boolean selected,final boolean expanded,final boolean leaf,final int row,final boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// Only the three bean types below get custom styling; any other user object keeps the
		// default renderer's look.
		final Object o = ((DefaultMutableTreeNode) value).getUserObject();
		if (o instanceof CategoryBean) {
			final CategoryBean category=(CategoryBean) o;
			// Category ID 0 is drawn as the local root. Plain becomes bold and italic becomes bold
			// italic; any other style leaves the font as the default renderer set it.
			if(category.getCategoryID()==0) {
				setIcon(new ImageIcon(this.getClass().getResource("/com/license4j/licensemanager/resources/local-folder.png")));
				if(fontStyle==Font.PLAIN) {
					this.setFont(getFont().deriveFont(Font.BOLD));
				}else if(fontStyle==Font.ITALIC) {
					this.setFont(getFont().deriveFont(Font.BOLD|Font.ITALIC));
				}
				this.setForeground(rootColor);
			}else if(category.isOnline()&&category.getParentCategory()==null){
				setIcon(new ImageIcon(this.getClass().getResource("/com/license4j/licensemanager/resources/online-folder.png")));
				if(fontStyle==Font.PLAIN) {
					this.setFont(getFont().deriveFont(Font.BOLD));
				}else if(fontStyle==Font.ITALIC) {
					this.setFont(getFont().deriveFont(Font.BOLD|Font.ITALIC));
				}
				this.setForeground(rootColor);
			}else {
				// These change the renderer's stored default icons, which the super call applies
				// on later renders rather than on this one.
				setClosedIcon(new ImageIcon(this.getClass().getResource("/com/license4j/licensemanager/resources/folder-closed.png")));
				setOpenIcon(new ImageIcon(this.getClass().getResource("/com/license4j/licensemanager/resources/folder-opened.png")));
				setLeafIcon(new ImageIcon(this.getClass().getResource("/com/license4j/licensemanager/resources/folder-closed.png")));
				this.setFont(getFont().deriveFont(fontStyle));
				this.setForeground(folderColor);
			}
			
		} else if (o instanceof ProductBean) {
			this.setFont(getFont().deriveFont(fontStyle));
			// with the default color, products having any disabled operation are shown in red
			if(this.productColor==Color.BLACK){
				final ProductBean p=(ProductBean) o;
				if(p.isLicenseGenerationDisabled()||p.isLicenseActivationDisabled()||p.isLicenseDeactivationDisabled()||p.isLicenseValidationDisabled()||p.isLicenseModificationDisabled()){
					this.setForeground(Color.RED);
				}else {
					this.setForeground(Color.BLACK);
				}
			}else{
				this.setForeground(this.productColor);
			}
			setIcon(new ImageIcon(this.getClass().getResource("/com/license4j/licensemanager/resources/product1.png")));
		} else if (o instanceof LicenseTagBean) {
			this.setFont(getFont().deriveFont(fontStyle));
			final LicenseTagBean tagBean=(LicenseTagBean) o;
			// The match ignores case, and the name must include the leading space.
			if(tagBean.getTagName().compareToIgnoreCase(" Recycle Bin")==0){
				this.setIcon(new ImageIcon(this.getClass().getResource("/com/license4j/licensemanager/resources/recycle-bin2.png")));
				this.setForeground(recycleColor);
			}else{
				this.setIcon(new ImageIcon(this.getClass().getResource("/com/license4j/licensemanager/resources/tag.png")));
				this.setForeground(this.tagColor);
			}
			
		}
		// Returning the shared instance is why every branch resets its font and foreground.
		return this;
	}
}
