package com.license4j.licensemanager;

import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.ClientOptionsColumnSettingsBean;
import com.license4j.licensemanager.beans.GUIBeanMainTable;
import com.license4j.licensemanager.beans.GUIBeanMainTree;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseTagBean;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ModificationKeyUsageBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.dialogs.LicenseViewDialog;
import com.license4j.licensemanager.generationsettings.ProductDialog;
import com.license4j.licensemanager.table.LicenseTableModel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class LicenseManagerMainJFrame extends JFrame {

	final static Logger logger = Logger.getRootLogger();
	ClientOptionsBean clientOptions;
	public static LocalDatabaseActions databaseManager;
	public static OnlineDatabaseClient dataAccessor;
	private final JFileChooser fileChooser;
	private BackupFileFilter fileFilter;
	private GUIBeanMainTree mainTree;
	private GUIBeanMainTable mainTable;
	final ProgressDialog progressDialog;
	public static TextContextMenuHandler appState;
	private LicenseTableModel licenseTableModel;
	long lastActionTime = 0;
	private ClientOptionsColumnSettingsBean columnSettings;
	private JMenuItem deleteToBinMenuItem;
	private JPopupMenu tableContextMenu;
	private JMenuItem deleteMenuItem;
	private JMenuItem licenseLockItem;
	private JCheckBoxMenuItem showDeletedCheckBox;
	private JCheckBoxMenuItem recycleBinMenuItem;
	private JMenuItem helpItem;
	private JCheckBoxMenuItem showToolbarCheckBox;
	private JCheckBoxMenuItem recycleBinCheckBox;

	private void handleTableClick(final MouseEvent evt) {

		// evt may be null. Then only the selection is synced and the menu items are updated, with
		// no popup and no double-click handling.
		if (evt != null) {
			final Point p = evt.getPoint();
			final int rowIndex = licenseTable.rowAtPoint(p);

			if (SwingUtilities.isRightMouseButton(evt)) {
				// A right click moves the selection to the clicked row unless two or more rows are
				// selected. This lets the context menu act on an existing multi-selection.
				if (licenseTable.getSelectedRowCount() < 2) {
					licenseTable.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
				}
				tableContextMenu.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}

		final int selCount = licenseTable.getSelectedRowCount();

		if (selCount == 1) {
			// View rows go through convertRowIndexToModel, because sorting or filtering makes view
			// order differ from model order.
			final LicenseBean spLicense = licenseTableModel.getLicense(licenseTable.convertRowIndexToModel(licenseTable.getSelectedRow()));
			mainTable.setSelectedLicense(spLicense);
			if (evt != null && evt.getClickCount() == 2) {
				final LicenseViewDialog details = new LicenseViewDialog(LicenseManagerMainJFrame.this, 4, spLicense, null, this.clientOptions);
				details.setVisible(true);
			}
		} else if (selCount > 1) {
			final int[] selectedRows = licenseTable.getSelectedRows();
			final ArrayList<LicenseBean> licenseList = new ArrayList<LicenseBean>();
			for (int i = 0; i < selectedRows.length; i++) {
				licenseList.add(licenseTableModel.getLicense(licenseTable.convertRowIndexToModel(selectedRows[i])));
				mainTable.setSelectedLicenses(licenseList);
			}
		}

		// The recycle bin is recognised by its tag name, leading space included, compared
		// case-insensitively. Inside it the two delete items are disabled and the other two items
		// are enabled.
		if (mainTree.getSelectedTag() != null && mainTree.getSelectedTag().getTagName().compareToIgnoreCase(" Recycle Bin") == 0) {
			deleteToBinMenuItem.setEnabled(false);
			deleteMenuItem.setEnabled(false);
			helpItem.setEnabled(true);
			licenseLockItem.setEnabled(true);

		} else {
			deleteToBinMenuItem.setEnabled(true);
			deleteMenuItem.setEnabled(true);
			helpItem.setEnabled(false);
			licenseLockItem.setEnabled(false);
		}

	}

	/**
	 * Asks for confirmation, then whether to delete the modification keys used by modified
	 * licenses. The deletion itself runs in a SwingWorker behind the progress dialog.
	 */
	private void deleteSelectedLicenses() {

		final int size = licenseTable.getSelectedRowCount();

		String message = "";
		String k = "";
		if (size == 1) {
			message = "Selected 1 license will be deleted, are you sure?";
			k = "Delete License";
		} else if (size > 1) {
			message = "Selected " + String.valueOf(size) + " licenses will be deleted, are you sure?";
			k = "Delete Licenses";
		}

		final int option = JOptionPane.showConfirmDialog(this, message, k, JOptionPane.OK_CANCEL_OPTION);
		if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION)
			return;

		final ArrayList<LicenseBean> selectedLicenses = mainTable.getSelectedLicenses();
		int count = 0;
		final ArrayList<LicenseBean> usedModKey = new ArrayList<LicenseBean>();

		// Licenses are counted as modified only when the product has modification keys. Otherwise
		// count stays 0 and no key question is asked.
		if (mainTree.getSelectedProduct().getModificationKeys().size() > 0) {
			for (final LicenseBean license : selectedLicenses) {
				final LicenseBean spLicense = license;
				if (spLicense.getModificationKeyUsages() != null && !spLicense.getModificationKeyUsages().isEmpty()) {
					count++;
					usedModKey.add(spLicense);
				}
			}
		}

		String warningMsg = null;
		if (count == 1)
			if (selectedLicenses.size() > 0) {
				warningMsg = "1 of the selected licenses was modified before, do you want to delete used modification key(s) also?";
			} else {
				warningMsg = "License was modified before, do you want to delete used modification key(s) also?";
			}
		else if (count > 1) {
			warningMsg = count + " of the selected licenses was modified before, do you want to delete used modification key(s) also?";
		}

		int modOption = 1;

		if (count > 0) {
			String plural = "";
			if (count > 1) {
				plural = "s";
			}
			final String[] optionsGen = { "Yes", "No", "Skip License" + plural, "Cancel" };

			modOption = JOptionPane.showOptionDialog(this, warningMsg, "Delete Modification Key" + plural, JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, optionsGen, optionsGen[0]);

		}
		// 0 = delete used modification keys too, 1 = keep them, 2 = skip modified licenses
		final int choice = modOption;
		final SwingWorker<Object, Object> s = new SwingWorker<Object, Object>() {

			@Override
			protected final Object doInBackground() {
				try {
					// The selection is read again on the worker thread rather than reusing the
					// list captured before the dialogs.
					final ArrayList<LicenseBean> selectedLicenses = mainTable.getSelectedLicenses();

					if (!mainTree.getSelectedProduct().isOnline()) {
						switch (choice) {
						case 0:
							for (int i = 0; i < selectedLicenses.size(); i++) {
								final Collection mkUsages = selectedLicenses.get(i).getModificationKeyUsages();
								if (mkUsages != null) {
									for (final Iterator mkUsIter = mkUsages.iterator(); mkUsIter.hasNext();) {
										final ModificationKeyUsageBean mkUsage = (ModificationKeyUsageBean) mkUsIter.next();
										// A license's modification keys are deleted before the
										// license itself.
										databaseManager.deleteEntity(8, mkUsage.getModificationKey());
									}
								}

								progressDialog.setMessage("Deleting selected licenses... (" + (i + 1) + "/" + selectedLicenses.size() + ")");
								databaseManager.deleteEntity(4, selectedLicenses.get(i));
							}
							break;
						case 1:
							for (int i = 0; i < selectedLicenses.size(); i++) {

								progressDialog.setMessage("Deleting selected licenses... (" + (i + 1) + "/" + selectedLicenses.size() + ")");
								databaseManager.deleteEntity(4, selectedLicenses.get(i));
							}
							break;
						case 2:
							for (int i = 0; i < selectedLicenses.size(); i++) {
								// Licenses recorded as modified in usedModKey are left in place
								// under choice 2; only the others are deleted.
								if (!usedModKey.contains(selectedLicenses.get(i))) {
									final Collection mkUsages = selectedLicenses.get(i).getModificationKeyUsages();
									if (mkUsages != null) {
										for (final Iterator mkUsIter = mkUsages.iterator(); mkUsIter.hasNext();) {
											final ModificationKeyUsageBean mkUsage = (ModificationKeyUsageBean) mkUsIter.next();
											databaseManager.deleteEntity(8, mkUsage.getModificationKey());
										}
									}
									progressDialog.setMessage("Deleting selected licenses... (" + (i + 1) + "/" + selectedLicenses.size() + ")");
									databaseManager.deleteEntity(4, selectedLicenses.get(i));
								}
							}
							break;
						}
					} else {
						int skipped = 0;
						switch (choice) {
						case 0:
							for (int i = 0; i < selectedLicenses.size(); i++) {
								final Collection mkUsages = selectedLicenses.get(i).getModificationKeyUsages();
								if (mkUsages != null) {
									for (final Iterator mkUsIter = mkUsages.iterator(); mkUsIter.hasNext();) {
										final ModificationKeyUsageBean mkUsage = (ModificationKeyUsageBean) mkUsIter.next();
										// Online, a usage is matched to the product's modification
										// key by comparing the license string case-insensitively.
										// Only the first match is deleted.
										final Collection mks = selectedLicenses.get(i).getProduct().getModificationKeys();

										if (mks != null) {
											for (final Iterator mkIter = mks.iterator(); mkIter.hasNext();) {
												final ModificationKeyBean modKey = (ModificationKeyBean) mkIter.next();
												if (modKey.getLicenseString().compareToIgnoreCase(mkUsage.getKey()) == 0) {
													dataAccessor.deleteRecord(8, modKey);
													break;
												}
											}
										}
									}
								}

								progressDialog.setMessage("Deleting selected licenses... (" + (i + 1) + "/" + selectedLicenses.size() + ")");
								dataAccessor.deleteRecord(4, selectedLicenses.get(i));
							}
							break;
						case 1:
							for (int i = 0; i < selectedLicenses.size(); i++) {

								progressDialog.setMessage("Deleting selected licenses... (" + (i + 1) + "/" + selectedLicenses.size() + ")");
								dataAccessor.deleteRecord(4, selectedLicenses.get(i));
							}
							break;
						case 2:
							skipped++;
							for (int i = 0; i < selectedLicenses.size(); i++) {
								if (!usedModKey.contains(selectedLicenses.get(i))) {
									final Collection mkUsages = selectedLicenses.get(i).getModificationKeyUsages();

									if (mkUsages != null) {
										for (final Iterator mkUsIter = mkUsages.iterator(); mkUsIter.hasNext();) {
											final ModificationKeyUsageBean mkUsage = (ModificationKeyUsageBean) mkUsIter.next();
											final Collection mks = selectedLicenses.get(i).getProduct().getModificationKeys();
											if (mks != null) {
												for (final Iterator mkIter = mks.iterator(); mkIter.hasNext();) {
													final ModificationKeyBean modKey = (ModificationKeyBean) mkIter.next();
													if (modKey.getLicenseString().compareToIgnoreCase(mkUsage.getKey()) == 0) {
														dataAccessor.deleteRecord(8, modKey);
														break;
													}
												}
											}
										}
									}
									progressDialog.setMessage("Deleting selected licenses... (" + (i + 1) + "/" + selectedLicenses.size() + ")");
									dataAccessor.deleteRecord(4, selectedLicenses.get(i));
								}
							}
							break;
						}

						// skipped becomes 1 only under choice 2. With Skip chosen and a single
						// selected license, the product is therefore not re-fetched from the
						// server.
						if (selectedLicenses.size() > skipped) {
							final ProductBean updatedProduct = (ProductBean) dataAccessor.refreshRecord(2, mainTree.getSelectedProduct());
							updateNode(updatedProduct, true);
						}
					}

					// The table is reloaded from the selected product's licenses for the current
					// tag, for both the local and the online branch.
					licenseTableModel.loadLicensesByTag(mainTree.getSelectedProduct().getLicenses(), mainTree.getSelectedTag());
					mainTable.setSelectedLicense(null);
					refreshTagNodes();
				} catch (final Exception e) {
					LicenseManagerMainJFrame.logger.error("LicenseManagerMain146", e);
				}
				return null;
			}

			@Override
			protected final void done() {
				progressDialog.setVisible(false);
				licenseCountLabel.setText("  License Count: " + licenseTableModel.getRowCount() + "  ");
			}
		};

		// Option dialog results 3 (Cancel) and -1 (closed) fall outside 0..2, so nothing is
		// deleted. When no selected license was modified, choice stays 1 and the licenses are
		// deleted without asking about keys.
		if (choice >= 0 && choice < 3) {
			s.execute();
			progressDialog.setMessage("Deleting selected licenses...");
			progressDialog.setVisible(true);
			// If the worker is still running once setVisible returns, it is cancelled with
			// interruption. The selection is refreshed only when that cancel succeeds.
			if (!s.isDone()) {
				final boolean deleteResult = s.cancel(true);
				if (deleteResult) {
					refreshSelection();
				}
			}
		}
	}

	private void exportSelectedLicenses() {

		fileChooser.setMultiSelectionEnabled(false);
		// Only a directory is chosen. Each license becomes its own file named "<licenseID>.l4j"
		// inside it.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileFilter.setExtension("l4j");
		fileFilter.setDescription("License4J License File");

		final int fileChoosed = fileChooser.showSaveDialog(this);

		if (fileChoosed == JFileChooser.APPROVE_OPTION) {
			final ArrayList<LicenseBean> selectedLicenses = mainTable.getSelectedLicenses();
			final File checkDir = fileChooser.getSelectedFile();

			for (int i = 0; i < selectedLicenses.size(); i++) {
				final LicenseBean spLicense = selectedLicenses.get(i);

				try {
					// Written as UTF-8 with append false, so an existing file of the same name is
					// overwritten.
					FileUtils.writeStringToFile(new File(checkDir.getAbsolutePath() + File.separator + String.valueOf(spLicense.getLicenseID()) + ".l4j"),
							spLicense.getLicenseString(), Charset.forName("UTF-8"), false);
				} catch (final IOException e) {
					LicenseManagerMainJFrame.logger.error("LicenseManagerMain106", e);
					// An error on one license is reported and the loop carries on with the
					// remaining licenses.
					JOptionPane.showMessageDialog(this, "Error exporting license " + spLicense.getLicenseID(), "Export Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}

	}

	private JLabel hintLabel;

	private JPanel emptyPanel;

	private JScrollPane tablePane;

	private JSplitPane mainSplitPane;

	JTable licenseTable;

	JTree productTree;

	/**
	 * Switches the right pane by node type. A category shows the empty panel; a product or tag
	 * loads its licenses in the background into the table.
	 */
	final void onTreeSelectionChanged() {

		final DefaultMutableTreeNode node = (DefaultMutableTreeNode) productTree.getLastSelectedPathComponent();
		if (node != null) {
			hintLabel.setText("Select a product to display and manage licenses.");
			final Object nodeInfo = node.getUserObject();
			if (nodeInfo instanceof CategoryBean) {
				final CategoryBean category = (CategoryBean) nodeInfo;
				showToolbarCheckBox.setSelected(false);
				showDeletedCheckBox.setSelected(false);
				recycleBinCheckBox.setSelected(false);
				recycleBinMenuItem.setSelected(false);
				mainTree.setSelectedCategory(category);
				mainTable.setSelectedLicense(null);
				// Keep the divider where it was while swapping in the empty panel.
				final int pos = mainSplitPane.getDividerLocation();
				mainSplitPane.setRightComponent(emptyPanel);
				mainSplitPane.setDividerLocation(pos);
				licenseCountLabel.setText("");

			} else if (nodeInfo instanceof ProductBean) {

				final ProductBean productBean = (ProductBean) nodeInfo;
				final Collection licenses = productBean.getLicenses();
				showToolbarCheckBox.setSelected(productBean.isViewTags());
				showDeletedCheckBox.setSelected(productBean.isViewTags());
				recycleBinCheckBox.setSelected(productBean.isViewRecycleBin());
				recycleBinMenuItem.setSelected(productBean.isViewRecycleBin());

				mainTree.setSelectedProduct(productBean);
				mainTable.setSelectedLicense(null);

				// Column settings are saved before the new product's settings are loaded, so the
				// widths of the previously shown product are kept.
				saveColumnSettings();

				columnSettings = ClientOptionsColumnSettingsBean.load(productBean.getProductID());
				this.licenseTableModel.setExtraColumnNames(this.columnSettings.getTracks());

				applyColumnSettings();

				// the progress dialog only shows up if loading takes longer than the timer delay
				final Timer timer = new Timer(100, null);
				timer.setRepeats(false);

				final SwingWorker<Object, Object> loader = new SwingWorker<Object, Object>() {

					@Override
					protected final Object doInBackground() {
						licenseTableModel.loadLicensesByTag(licenses, mainTree.getSelectedTag());
						return null;
					}

					@Override
					protected final void done() {
						final int pos = mainSplitPane.getDividerLocation();
						mainSplitPane.setRightComponent(tablePane);
						mainSplitPane.setDividerLocation(pos);
						mainTable.setSelectedLicense(null);
						licenseCountLabel.setText("  License Count: " + licenseTableModel.getRowCount() + "  ");
						// Stopping the timer here keeps it from opening the dialog after loading
						// has already finished.
						timer.stop();
						progressDialog.setVisible(false);
					}
				};
				loader.execute();
				progressDialog.setMessage("Loading Product Licenses...");
				timer.addActionListener(new ActionListener() {

					@Override
					public final void actionPerformed(final ActionEvent evt) {
						if (!loader.isDone()) {
							progressDialog.setVisible(true);
						}
					}
				});

				timer.start();

			} else if (nodeInfo instanceof LicenseTagBean) {

				final LicenseTagBean tagBean = (LicenseTagBean) nodeInfo;

				showToolbarCheckBox.setSelected(true);
				showDeletedCheckBox.setSelected(true);
				recycleBinCheckBox.setSelected(true);
				recycleBinMenuItem.setSelected(true);

				// A tag node sits directly under its product node in the selected path, so the
				// parent path's last component supplies the product.
				final DefaultMutableTreeNode productNode = (DefaultMutableTreeNode) productTree.getSelectionPath().getParentPath().getLastPathComponent();
				final ProductBean productBean = (ProductBean) productNode.getUserObject();
				final Collection licenses = productBean.getLicenses();
				mainTree.setSelectedTag(tagBean, productBean);
				mainTable.setSelectedLicense(null);

				final Timer timer = new Timer(100, null);
				timer.setRepeats(false);

				final SwingWorker<Object, Object> loader = new SwingWorker<Object, Object>() {

					@Override
					protected final Object doInBackground() {
						licenseTableModel.loadLicensesByTag(licenses, tagBean);
						return null;
					}

					@Override
					protected final void done() {
						final int pos = mainSplitPane.getDividerLocation();
						mainSplitPane.setRightComponent(tablePane);
						mainSplitPane.setDividerLocation(pos);
						mainTable.setSelectedLicense(null);
						licenseCountLabel.setText("  License Count: " + licenseTableModel.getRowCount() + "  ");
						timer.stop();
						progressDialog.setVisible(false);
					}
				};
				loader.execute();
				progressDialog.setMessage("Loading Product Licenses...");
				timer.addActionListener(new ActionListener() {

					@Override
					public final void actionPerformed(final ActionEvent evt) {
						if (!loader.isDone()) {
							progressDialog.setVisible(true);
						}
					}
				});

				timer.start();

				saveColumnSettings();

				columnSettings = ClientOptionsColumnSettingsBean.load(productBean.getProductID());
				this.licenseTableModel.setExtraColumnNames(this.columnSettings.getTracks());

				applyColumnSettings();
			}
		} else {

			// No selected node clears the right pane and the count label.
			mainSplitPane.setRightComponent(emptyPanel);
			licenseCountLabel.setText("");
		}
	}

	private JLabel licenseCountLabel;

	private void createProduct() {

		final ProductBean product = new ProductBean();
		final CategoryBean selectedCategory = mainTree.getSelectedCategory();
		product.setParentCategory(selectedCategory);
		final ProductDialog productDialog = new ProductDialog(this, product, 0);

		final int result = productDialog.showDialog();

		// Only a dialog result of 1 goes on to create the product.
		if (result != 0 && result == 1) {

			final SwingWorker<Object, Object> s = new SwingWorker<Object, Object>() {

				@Override
				protected final Object doInBackground() throws Exception {
					try {
						final TreePath path = productTree.getSelectionPath();
						final DefaultTreeModel treeModel = (DefaultTreeModel) productTree.getModel();
						final DefaultMutableTreeNode node = (DefaultMutableTreeNode) productTree.getLastSelectedPathComponent();

						String signatureAlgorithm = "";
						// RSA pairs with SHA512withRSA and DSA with SHA1withDSA. Any other
						// algorithm name leaves signatureAlgorithm empty.
						if (product.getLicenseFileKeypairAlgorithm().equalsIgnoreCase("RSA")) {
							signatureAlgorithm = "SHA512withRSA";
						} else if (product.getLicenseFileKeypairAlgorithm().equalsIgnoreCase("DSA")) {
							signatureAlgorithm = "SHA1withDSA";
						}

						// Only a product without a key pair gets one here; an existing pair is
						// kept.
						if (product.getLicenseKeyPair() == null) {
							final com.license4j.h keyGenerator = com.license4j.h.a(product.getLicenseFileKeypairAlgorithm(), signatureAlgorithm,
									product.getLicenseFileKeysize());
							product.setLicenseKeyPair(keyGenerator.e());
						}

						// Offline products are stored through databaseManager, online ones through
						// dataAccessor.
						if (!product.isOnline()) {
							databaseManager.createEntity(2, product);

						} else if (product.isOnline()) {
							dataAccessor.createRecord(2, product);
						}

						// The selected node's children are rebuilt from the category and reloaded.
						// The same path is then reselected and expanded, so the new product
						// appears under it.
						node.removeAllChildren();
						buildCategoryNode(selectedCategory, node);
						treeModel.reload(node);
						productTree.setSelectionPath(path);
						productTree.expandPath(path);

					} catch (final Exception e) {
						// Errors are logged only. The progress dialog is hidden in done() either
						// way.
						LicenseManagerMainJFrame.logger.error("LicenseManagerMain108", e);
					}
					return null;

				}

				@Override
				protected final void done() {
					progressDialog.setVisible(false);
				}
			};

			s.execute();
			progressDialog.setMessage("Creating product...");
			progressDialog.setVisible(true);
		}
	}

}
