package com.license4j.licensemanager;

import com.jgoodies.looks.FontPolicies;
import com.jgoodies.looks.FontSets;
import com.jgoodies.looks.plastic.Plastic3DLookAndFeel;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;
import com.license4j.ValidationResult;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.GUIBeanMainTree;
import com.license4j.licensemanager.beans.LicenseTagBean;
import com.license4j.licensemanager.beans.ProductBean;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Enumeration;
import java.util.Locale;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.apache.log4j.Logger;

public class LicenseManagerMainJFrame extends JFrame {

	final static Logger logger = Logger.getRootLogger();
	public static LocalDatabaseActions databaseManager;
	DefaultMutableTreeNode rootNode;
	private GUIBeanMainTree mainTree;

	static ValidationResult license;
	JTree productTree;

	private synchronized DefaultMutableTreeNode findNodeById(long id){
		// Depth-first search returning the first node whose category, product or tag id matches.
		// All three kinds share one id space, so equal ids of different kinds return whichever is
		// visited first. Returns null when nothing matches.
		Enumeration e = rootNode.depthFirstEnumeration();
		DefaultMutableTreeNode tmp=null;
		while (e.hasMoreElements()) {
			tmp = (DefaultMutableTreeNode) e.nextElement();
			if ( tmp.getUserObject() instanceof CategoryBean){
				if (((CategoryBean)tmp.getUserObject()).getCategoryID() == id) return tmp;
			} else if ( tmp.getUserObject() instanceof ProductBean){
				if (((ProductBean)tmp.getUserObject()).getProductID() == id) return tmp;
			} else if ( tmp.getUserObject() instanceof LicenseTagBean){
				if (((LicenseTagBean) tmp.getUserObject()).getTagID() == id) return tmp;
			}
		}
		return null;
	}
	
	private synchronized void updateNode(Object obj,boolean isSelected){
		DefaultMutableTreeNode node;
		long id=0;
		if (obj instanceof CategoryBean){
			id = ((CategoryBean)obj).getCategoryID();
		} else  if (obj instanceof ProductBean){
			id = ((ProductBean)obj).getProductID();
		} else  if (obj instanceof LicenseTagBean){
			id = ((LicenseTagBean)obj).getTagID();
		}
		// If obj is none of the three bean types, id stays 0. When no node has that id,
		// findNodeById returns null and the next line throws NullPointerException.
		node =	findNodeById(id);
		// The node's user object is replaced before selection, so the tree shows the new bean.
		node.setUserObject(obj);
		if (isSelected){
			if (obj instanceof CategoryBean){
				mainTree.setSelectedCategory((CategoryBean) obj);
				productTree.setSelectionPath(new TreePath(node.getPath()));
			} else  if (obj instanceof ProductBean){
				mainTree.setSelectedProduct((ProductBean) obj);
				productTree.setSelectionPath(new TreePath(node.getPath()));
			} else  if (obj instanceof LicenseTagBean){
				mainTree.setSelectedTag((LicenseTagBean) obj);
				productTree.setSelectionPath(new TreePath(node.getPath()));
			}
		}
	}
	
	// Locks the given file; the lock is released and the file deleted on shutdown.
	private static boolean acquireFileLock(final String filename) {
		final FileLock lock;
		try {
			final File file = new File(filename);
			final RandomAccessFile raf = new RandomAccessFile(file, "rw");
			// tryLock returns null when another process already holds the lock, so a second
			// running instance gets false here. If this JVM already holds it, tryLock throws
			// instead, and the catch below also returns false.
			if ((lock = raf.getChannel().tryLock()) == null) {
				return false;
			} else {
				// The channel stays open for the life of the process, because closing it would
				// drop the lock. The hook releases the lock before closing and deleting the file.
				Runtime.getRuntime().addShutdownHook(new Thread() {

					@Override
					public final void run() {
						try {
							lock.release();
							raf.close();
							file.delete();
						} catch (Exception e) {
							logger.error("LicenseManagerMain103",e);
						}

					}
				});
				return true;
			}

		} catch (Exception e) {
			logger.error("LicenseManagerMain104",e);
			return false;
		}
	}

	private static void initLookAndFeel() {
		try {

			if (System.getProperty("os.name").toLowerCase(Locale.US)
					.startsWith("windows")) {
				// Windows 10 is reported as 6.3 while the look and feel is set, then restored
				String osver = System.getProperty("os.version");
				if (osver.startsWith("10"))
					System.setProperty("os.version", "6.3");
				UIManager.put("Windows.fontPolicy", FontPolicies
						.createFixedPolicy(FontSets.createDefaultFontSet(
								new java.awt.Font("Tahoma", Font.PLAIN, 11), new java.awt.Font(
										"Tahoma", Font.PLAIN, 12), new java.awt.Font("Tahoma",
										Font.BOLD, 11))));
				UIManager.setLookAndFeel("com.jgoodies.looks.windows.WindowsLookAndFeel");
				// Puts the real version back so later code reads the true os.version.
				if (osver.startsWith("10"))
					System.setProperty("os.version", osver);
			} else {

				PlasticLookAndFeel.setFontPolicy(FontPolicies
						.createFixedPolicy(FontSets.createDefaultFontSet(
								new java.awt.Font("Tahoma", Font.PLAIN, 11), new java.awt.Font(
										"Tahoma", Font.PLAIN, 12), new java.awt.Font("Tahoma",
										Font.BOLD, 11))));
				PlasticLookAndFeel.setPlasticTheme(new ExperienceBlue());
				UIManager.setLookAndFeel(new Plastic3DLookAndFeel());
				// On Mac OS X, Command (Meta) copy, paste, cut and select-all are added. Only
				// plain, formatted and editor text fields get them.
				if (System.getProperty("os.name").toLowerCase(Locale.US).startsWith("mac os x")) {

					InputMap input = (InputMap) UIManager
							.get("TextField.focusInputMap");
					input.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.META_DOWN_MASK),
							"copy-to-clipboard");
					input.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.META_DOWN_MASK),
							"paste-from-clipboard");
					input.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.META_DOWN_MASK),
							"cut-to-clipboard");
					input.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.META_DOWN_MASK),
							"select-all");

					input = (InputMap) UIManager
							.get("FormattedTextField.focusInputMap");
					input.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.META_DOWN_MASK),
							"copy-to-clipboard");
					input.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.META_DOWN_MASK),
							"paste-from-clipboard");
					input.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.META_DOWN_MASK),
							"cut-to-clipboard");
					input.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.META_DOWN_MASK),
							"select-all");

					input = (InputMap) UIManager
							.get("EditorPane.focusInputMap");
					input.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.META_DOWN_MASK),
							"copy-to-clipboard");
					input.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.META_DOWN_MASK),
							"paste-from-clipboard");
					input.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.META_DOWN_MASK),
							"cut-to-clipboard");
					input.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.META_DOWN_MASK),
							"select-all");
				}
			}
		} catch (Exception e) {
			logger.error("LicenseManagerMain105",e);
		}

	}
	

}
