package com.license4j.licensemanager;

import com.license4j.ExcelExporter;
import com.license4j.ValidationResult;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanMainTable;
import com.license4j.licensemanager.beans.GUIBeanMainTree;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.customer.CustomerListDialog;
import com.license4j.licensemanager.dialogs.LicenseNotesDialog;
import com.license4j.licensemanager.dialogs.LicenseTemplateWizard;
import com.license4j.licensemanager.dialogs.LicenseTrackDialog;
import com.license4j.licensemanager.dialogs.ManageLicenseMessageDialog;
import com.license4j.licensemanager.dialogs.ProductUpdateNotificationsDialog;
import com.license4j.licensemanager.dialogs.TagsDialog;
import com.license4j.licensemanager.options.DatabaseOptionsDialog;
import com.license4j.licensemanager.table.LicenseTableModel;
import java.awt.EventQueue;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.tree.TreePath;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

@SuppressWarnings({"serial", "unchecked"})
public class LicenseManagerMainJFrame extends JFrame {

	static final Logger logger = Logger.getRootLogger();

	public static int javaVersion;

	private static String appDataPath;

	static String runningPath;

	static ValidationResult license;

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

	private JMenuItem deleteLicenseMenuItem;
	private JMenuItem deleteToBinMenuItem;
	private JMenuItem disableProductMenuItem;
	private JMenuItem editTreeMenuItem;
	private JMenuItem exitMenuItem;

	private JMenuItem exportLicensesCsvMenuItem;
	private JMenuItem exportAllCsvMenuItem;

	private JMenuItem exportLicensesExcelMenuItem;
	private JMenuItem deleteLicensesMenuItem;

	private JMenuItem exportSeparateFilesMenuItem;
	private JMenuItem generateLicenseMenuItem;
	private JMenuItem bulkGenerateMenuItem;


	private JCheckBoxMenuItem licenseIdColumnItem;
	private JCheckBoxMenuItem generatedByColumnItem;
	private JCheckBoxMenuItem licenseStringColumnItem;
	private JCheckBoxMenuItem issueDateColumnItem;
	private JCheckBoxMenuItem quantityColumnItem;
	private JCheckBoxMenuItem productEditionColumnItem;
	private JCheckBoxMenuItem productVersionColumnItem;
	private JCheckBoxMenuItem expiryDateColumnItem;
	private JCheckBoxMenuItem maintenanceExpiryColumnItem;
	private JCheckBoxMenuItem fullNameColumnItem;

	JTable licenseTable;
	JTree productTree;

	private JLabel licenseCountLabel;

	private JCheckBoxMenuItem showDeletedCheckBox;
	private JCheckBoxMenuItem recycleBinMenuItem;
	private JCheckBoxMenuItem showToolbarCheckBox;
	private JCheckBoxMenuItem recycleBinCheckBox;

	private void exportToExcel() {
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileFilter.setExtension("xlsx");
		fileFilter.setDescription("Excel File");
		int r = fileChooser.showSaveDialog(this);

		if (r == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();

			final File selectedFile = file;
			SwingWorker worker = new SwingWorker() {
				// Set on the worker thread and read in done() on the event dispatch thread, after
				// doInBackground has returned.
				private boolean failed;

				@Override
				protected final void done() {
					progressDialog.setVisible(false);
					if (failed) {
						JOptionPane.showMessageDialog(null, "File IO error, cannot export to file.", "File IO Error",
								JOptionPane.ERROR_MESSAGE);
					}
				}

				@Override
				protected final Object doInBackground() {
					File file = selectedFile;
					// Only an all-lower or all-upper "xlsx" ending is kept as is. "a.Xlsx" becomes
					// "a.Xlsx.xlsx", while "reportxlsx" is kept without a dot.
					if (selectedFile.getAbsolutePath().endsWith("xlsx") || selectedFile.getAbsolutePath().endsWith("XLSX")) {
						file = selectedFile;
					} else {
						file = new File(selectedFile.getAbsolutePath() + ".xlsx");
					}

					// The title is the product name plus edition and version, each added only when
					// non-null and non-empty, e.g. "App Pro 2.0" or "App 2.0".
					String exportString = mainTree.getSelectedProduct().getProductName();
					String productEdition;
					if (((productEdition = mainTree.getSelectedProduct().getProductEdition()) != null) && (productEdition.length() > 0)) {
						exportString = exportString + " " + productEdition;
					}

					String productVersion;
					if (((productVersion = mainTree.getSelectedProduct().getProductVersion()) != null) && (productVersion.length() > 0)) {
						exportString = exportString + " " + productVersion;
					}

					try {
						ExcelExporter.exportTable(licenseTable, exportString, true, file);
					} catch (Exception e) {
						failed = true;
						logger.error("LicenseManagerMain169", e);
					}
					return null;
				}
			};
			// The worker is started before the dialog is shown; done() is what hides the dialog
			// again.
			worker.execute();

			progressDialog.setMessage("Exporting to Excel File...");
			progressDialog.setVisible(true);
		}
	}

	private void showProductDialog() {
		new CustomerListDialog(this, clientOptions, mainTree.getSelectedProduct()).setVisible(true);
	}

	private void openProductUpdateNotifications() {
		// Only offline products on a "derby" database are refused, compared case-insensitively.
		// Online products always pass this check.
		if (mainTree.getSelectedProduct().isOnline() == false) {
			if (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
				JOptionPane.showMessageDialog(this, "Product Update Notifications cannot be used on local embedded database.", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		final ProductBean selectedProduct = mainTree.getSelectedProduct();
		new ProductUpdateNotificationsDialog(this, clientOptions, selectedProduct).setVisible(true);
	}

	private void openLicenseMessages() {
		if (mainTree.getSelectedProduct().isOnline() == false) {
			if (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
				JOptionPane.showMessageDialog(this, "License Messages cannot be used on local embedded database.", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// type 2 is a floating license text
		if (mainTable.getSelectedLicense().getSelectedLicenseType() == 2) {
			JOptionPane.showMessageDialog(this, "License Messages cannot be used for floating license text.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		final LicenseBean selectedLicense = mainTable.getSelectedLicense();
		new ManageLicenseMessageDialog(this, clientOptions, selectedLicense).setVisible(true);
	}

	private void modifyLicense() {
		int result;

		final LicenseBean selectedLicense = mainTable.getSelectedLicense();

		final LicenseBean licenseCopy = new LicenseBean();
		try {
			// The wizard edits this copy, so the selected bean stays untouched unless the save
			// path runs. The product reference is set separately after the property copy. If the
			// copy throws, the error is logged and the wizard still opens on whatever was copied.
			BeanUtils.copyProperties(licenseCopy, selectedLicense);
			licenseCopy.setProduct(selectedLicense.getProduct());
		} catch (Exception e) {
			logger.error("LicenseManagerMain155", e);
		}

		// the copy gets a shifted ID while the wizard edits it
		long temp = licenseCopy.getLicenseID();
		// Worked example: a stored ID of 42 becomes 90000000000042 on the copy, so the wizard
		// never holds the original ID. The original is kept in temp and written back on both exit
		// paths.
		licenseCopy.setLicenseID(licenseCopy.getLicenseID() + 90000000000000L);

		if ((result = new LicenseTemplateWizard(this, mainTree.getSelectedProduct(), null, licenseCopy, 4).showDialog()) != 0) {
			if (result == 1) {

				final long originalId = temp;

				SwingWorker worker = new SwingWorker() {
					@Override
					protected final void done() {
						progressDialog.setVisible(false);
						// The count is taken in done(), after the table has been reloaded on the
						// worker thread.
						licenseCountLabel.setText("  License Count: " + licenseTableModel.getRowCount() + "  ");
					}

					@Override
					protected final Object doInBackground() {
						try {

							// The original ID is restored before the update is issued, so the
							// write carries the ID read from the selected license, not the shifted
							// one.
							licenseCopy.setLicenseID(originalId);

							if (licenseCopy.getProduct().isOnline() == false) {
								databaseManager.updateEntity(4, licenseCopy);
							} else {
								dataAccessor.updateRecord(4, licenseCopy);
								ProductBean refreshed = (ProductBean) dataAccessor.refreshRecord(2, licenseCopy.getProduct());

								updateNode(refreshed, false);
							}
							// The table is reloaded for the current product and tag so the edited
							// row shows its new values.
							licenseTableModel.loadLicensesByTag(mainTree.getSelectedProduct().getLicenses(), mainTree.getSelectedTag());

							refreshTagNodes();
							mainTable.setSelectedLicense(null);

						} catch (Exception e) {
							logger.error("LicenseManagerMain156", e);
						}

						return null;
					}
				};

				worker.execute();

				progressDialog.setMessage("Modifying license...");
				progressDialog.setVisible(true);
			}
		} else {
			// Reached only when the wizard returns 0. The copy gets its original ID back and
			// nothing is written.
			licenseCopy.setLicenseID(temp);
		}

	}

	private void setLicenseTags() {
		final ArrayList selected = mainTable.getSelectedLicenses();

		String tag1 = "";
		String tag2 = "";
		String tag3 = "";

		// With several licenses selected, the dialog starts with empty tags, and the result
		// overwrites all three tags on every selected license.
		if (selected.size() == 1) {
			tag1 = ((LicenseBean) selected.get(0)).getTag1();
			tag2 = ((LicenseBean) selected.get(0)).getTag2();
			tag3 = ((LicenseBean) selected.get(0)).getTag3();
		}
		final TagsDialog tagsDialog = new TagsDialog(this, tag1, tag2, tag3);
		final String[] data;
		// A null result means the dialog was dismissed, and nothing is written.
		if ((data = tagsDialog.showAndGetTags()) != null) {

			SwingWorker worker = new SwingWorker() {

				@Override
				protected final void done() {

					progressDialog.setVisible(false);
				}

				@Override
				protected final Object doInBackground() {
					LicenseBean updated;

					try {
						if (mainTree.getSelectedProduct().isOnline() == false) {
							for (LicenseBean selectedLicense : (ArrayList<LicenseBean>) selected) {
								(updated = selectedLicense).setTag1(data[0]);
								updated.setTag2(data[1]);
								updated.setTag3(data[2]);

								databaseManager.updateEntity(4, updated);
							}
						} else {
							for (LicenseBean selectedLicense : (ArrayList<LicenseBean>) selected) {
								(updated = selectedLicense).setTag1(data[0]);
								updated.setTag2(data[1]);
								updated.setTag3(data[2]);

								dataAccessor.updateRecord(4, updated);
							}

							// The product is refreshed once, after all updates, from the first
							// selected license's product only.
							ProductBean refreshed = (ProductBean) dataAccessor.refreshRecord(2,
									((LicenseBean) selected.get(0)).getProduct());
							updateNode(refreshed, false);

						}

						licenseTableModel.loadLicensesByTag(mainTree.getSelectedProduct().getLicenses(), mainTree.getSelectedTag());

						refreshTagNodes();
						mainTable.setSelectedLicense(null);

					} catch (Exception e) {
						e.printStackTrace();
						logger.error("LicenseManagerMain158", e);
					}

					return null;
				}

			};

			worker.execute();

			progressDialog.setMessage("Processing...");
			progressDialog.setVisible(true);
		}
	}

	private void showLicenseDetails() {
		new LicenseNotesDialog(this, mainTable.getSelectedLicense(), clientOptions).setVisible(true);
	}

	private void toggleProductViewTags() {

		final ProductBean product = mainTree.getSelectedProduct();
		product.setViewTags(showToolbarCheckBox.isSelected());

		SwingWorker worker = new SwingWorker() {

			@Override
			protected final void done() {

				progressDialog.setVisible(false);
			}

			@Override
			protected final Object doInBackground() {
				try {

					// Storage is chosen by the parent category's online flag, not the product's
					// own.
					if (product.getParentCategory().isOnline() == false) {
						databaseManager.updateEntity(2, product);

						refreshTagNodes();
					} else {
						dataAccessor.updateRecord(2, product);

						refreshTagNodes();

					}
				} catch (Exception e) {
					logger.error("LicenseManagerMain159", e);
				}

				// After the update the product node is reselected and expanded, then refreshed
				// with the updated bean.
				TreePath tp = new TreePath(LicenseManagerMainJFrame.findNodeById(LicenseManagerMainJFrame.this,
						product.getProductID()).getPath());

				productTree.setSelectionPath(tp);
				productTree.expandPath(tp);

				updateNode(product, true);

				return null;
			}
		};

		worker.execute();

		progressDialog.setMessage("Modifying product...");
		progressDialog.setVisible(true);
	}

	private void moveLicensesToRecycleBin() {
		// With no rows selected, the message and title stay empty and the confirm dialog is still
		// shown.
		final int selectedRows = licenseTable.getSelectedRowCount();
		String selectedLicensesMessage = "";
		String selectedLicensesTitle = "";
		if (selectedRows == 1) {
			selectedLicensesMessage = "Selected 1 license will be moved to recycle bin, are you sure?";
			selectedLicensesTitle = "Delete License";
		} else if (selectedRows > 1) {
			selectedLicensesMessage = "Selected " + String.valueOf(selectedRows) + " licenses will be moved to recycle bin, are you sure?";
			selectedLicensesTitle = "Delete Licenses";
		}

		int res;
		// Only OK proceeds. Cancel or closing the dialog leaves every license unchanged.
		if ((res = JOptionPane.showConfirmDialog(this, selectedLicensesMessage, selectedLicensesTitle, JOptionPane.OK_CANCEL_OPTION)) == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) {
			return;
		}

		final ArrayList selectedLicenses = mainTable.getSelectedLicenses();

		LicenseBean bean;

		// These updates run on the calling thread without a worker. A failed update is logged and
		// the loop moves on, so only some licenses may end up flagged.
		if (mainTree.getSelectedProduct().isOnline() == false) {
			for (int i = 0; i < selectedLicenses.size(); i++) {
				progressDialog.setMessage("Deleting (recycle bin) selected licenses... (" + (i + 1) + "/" + selectedLicenses.size() + ")");

				(bean = (LicenseBean) selectedLicenses.get(i)).setDeleted(true);
				try {
					databaseManager.updateEntity(4, bean);
				} catch (SQLException e) {
					logger.error("LicenseManagerMain161", e);
				}
			}
		} else {
			for (int i = 0; i < selectedLicenses.size(); i++) {
				progressDialog.setMessage("Deleting (recycle bin) selected licenses... (" + (i + 1) + "/" + selectedLicenses.size() + ")");

				(bean = (LicenseBean) selectedLicenses.get(i)).setDeleted(true);
				try {
					dataAccessor.updateRecord(4, bean);
				} catch (SQLException e) {
					logger.error("LicenseManagerMain160", e);
				}
			}
		}

		// The product node is refreshed only when no tag is selected.
		if (this.mainTree.getSelectedProduct() != null) {
			if (this.mainTree.getSelectedTag() == null) {
				this.updateNode(this.mainTree.getSelectedProduct(), true);
			}
		}

		licenseTableModel.loadLicensesByTag(mainTree.getSelectedProduct().getLicenses(), mainTree.getSelectedTag());
		mainTable.setSelectedLicense(null);

		refreshTagNodes();

		licenseCountLabel.setText("  License Count: " + licenseTableModel.getRowCount() + "  ");
	}

	private void restoreLicenses() {
		final int selectedRows = this.licenseTable.getSelectedRowCount();
		String selectedLicensesMessage = "";
		String selectedLicensesTitle = "";
		if (selectedRows == 1) {
			selectedLicensesMessage = "Selected 1 license will be undeleted, are you sure?";
			selectedLicensesTitle = "Undelete License";
		} else if (selectedRows > 1) {
			selectedLicensesMessage = "Selected " + String.valueOf(selectedRows) + " licenses will be undeleted, are you sure?";
			selectedLicensesTitle = "Undelete Licenses";
		}

		int res;
		if ((res = JOptionPane.showConfirmDialog(this, selectedLicensesMessage, selectedLicensesTitle, JOptionPane.OK_CANCEL_OPTION)) == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) {
			return;
		}

		final ArrayList selectedLicenses = this.mainTable.getSelectedLicenses();

		LicenseBean bean;

		if (this.mainTree.getSelectedProduct().isOnline() == false) {
			// Same flow as the recycle-bin move with the flag cleared. A failure on one license
			// does not stop the rest.
			for (int i = 0; i < selectedLicenses.size(); i++) {
				progressDialog.setMessage("Undeleting selected licenses... (" + (i + 1) + "/" + selectedLicenses.size() + ")");

				(bean = (LicenseBean) selectedLicenses.get(i)).setDeleted(false);
				try {
					databaseManager.updateEntity(4, bean);
				} catch (SQLException e) {
					logger.error("LicenseManagerMain162", e);
				}

			}
		} else {
			for (int i = 0; i < selectedLicenses.size(); i++) {
				progressDialog.setMessage("Undeleting selected licenses... (" + (i + 1) + "/" + selectedLicenses.size() + ")");

				(bean = (LicenseBean) selectedLicenses.get(i)).setDeleted(false);
				try {
					dataAccessor.updateRecord(4, bean);
				} catch (SQLException e) {
					logger.error("LicenseManagerMain163", e);
				}

			}
		}

		this.licenseTableModel.loadLicensesByTag(this.mainTree.getSelectedProduct().getLicenses(), this.mainTree.getSelectedTag());
		this.mainTable.setSelectedLicense(null);

		refreshTagNodes();
	}

	private void toggleViewRecycleBin() {

		final ProductBean product = this.mainTree.getSelectedProduct();
		product.setViewRecycleBin(this.recycleBinCheckBox.isSelected());

		SwingWorker worker = new SwingWorker() {

			@Override
			protected final void done() {
				progressDialog.setVisible(false);
			}

			@Override
			protected final Object doInBackground() {
				try {
					if (!product.getParentCategory().isOnline()) {
						databaseManager.updateEntity(2, product);

						refreshTagNodes();
					} else {
						dataAccessor.updateRecord(2, product);

						refreshTagNodes();
					}
				} catch (Exception e) {
					logger.error("LicenseManagerMain164", e);
				}

				TreePath tp = new TreePath(LicenseManagerMainJFrame.findNodeById(LicenseManagerMainJFrame.this,
						product.getProductID()).getPath());

				productTree.setSelectionPath(tp);
				productTree.expandPath(tp);

				updateNode(product, true);
				return null;
			}
		};

		worker.execute();

		progressDialog.setMessage("Modifying product...");
		progressDialog.setVisible(true);
	}

	private void showLicenseOptions() {
		new LicenseTrackDialog(this, clientOptions, mainTable.getSelectedLicense()).setVisible(true);
	}

	public static void main(String[] args) {

		// Mapping: "1.6" gives 16, "1.7" gives 17, "1.8" gives 18. Any other version string, e.g.
		// "11.0.2" or "17", gives 20.
		if (System.getProperty("java.version").startsWith("1.6")) {
			javaVersion = 16;
		} else if (System.getProperty("java.version").startsWith("1.7")) {
			javaVersion = 17;
		} else if (System.getProperty("java.version").startsWith("1.8")) {
			javaVersion = 18;
		} else {
			javaVersion = 20;
		}

		if (System.getProperty("os.name").toLowerCase(Locale.US).startsWith("windows")) {
			// Per-user data goes under LOCALAPPDATA, falling back to APPDATA when LOCALAPPDATA is
			// unset.
			if (System.getenv("LOCALAPPDATA") != null) {
				runningPath = System.getenv("LOCALAPPDATA") + File.separator + "License4J License Manager";
			} else {
				runningPath = System.getenv("APPDATA") + File.separator + "License4J License Manager";
			}

			// The shared data path goes under ALLUSERSPROFILE. When an "Application Data" folder
			// exists there, that folder is used instead. Example: C:\ProgramData gives
			// C:\ProgramData\License4J License Manager.
			appDataPath = System.getenv("ALLUSERSPROFILE") + File.separator + "License4J License Manager";
			if (new File(System.getenv("ALLUSERSPROFILE") + File.separator + "Application Data").exists()) {
				appDataPath = System.getenv("ALLUSERSPROFILE") + File.separator + "Application Data" + File.separator + "License4J License Manager";
			}

		} else {
			// Outside Windows, both paths point to the same directory under the user's home.
			runningPath = appDataPath = System.getProperty("user.home") + File.separator + ".License4JLicenseManager";
		}

		// These properties and the directories below are set up before logging is configured at
		// the end of this block, so the logging properties file can refer to them.
		System.setProperty("license4j.localapppath", appDataPath);
		System.setProperty("license4j.localuserpath", runningPath);
		System.setProperty("license4j.path.logs", runningPath + File.separator + "logs");

		try {
			File file = new File(runningPath);
			if (!file.exists()) {
				// mkdir creates a single level and its result is ignored. The parent directory
				// must already exist.
				file.mkdir();
			}
		} catch (Exception e) {
			logger.error("LicenseManagerMain166", e);
		}

		try {
			File file = new File(runningPath + File.separator + "logs");
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			logger.error("LicenseManagerMain167", e);
		}

		try {
			File file = new File(appDataPath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			logger.error("LicenseManagerMain168", e);
		}

		// Logging configuration is read from a resource on the classpath next to this class.
		PropertyConfigurator.configure(LicenseManagerMainJFrame.class.getResourceAsStream("logging/guilog4j.properties"));

		// The lock file lives in the shared data path. On Windows it therefore covers every user
		// of the machine; elsewhere it covers one user.
		if (!acquireFileLock(LicenseManagerMainJFrame.appDataPath + File.separator + ".lock")) {

			// The look and feel is set first so the message dialog matches the application.
			initLookAndFeel();

			JOptionPane.showMessageDialog(null, "Another instance of License Manager application is running.", "Another Instance Running", JOptionPane.ERROR_MESSAGE);

			// The process exits before any frame is created.
			System.exit(-1);
		}

		File file = new File(".");
		try {
			// Records the canonical working directory at startup.
			System.setProperty("license4j.path.running", file.getCanonicalPath());
		} catch (Exception e) {
			logger.error("LicenseManagerMain139", e);
		}

		// The frame is built and shown on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public final void run() {
				LicenseManagerMainJFrame frame = new LicenseManagerMainJFrame();
				frame.setVisible(true);
			}
		});
	}

	static void changeDatabase(LicenseManagerMainJFrame frame) {
		ClientOptionsBean options = new ClientOptionsBean();
		try {
			// The dialog edits a copy, so the live client options change only through the switch
			// worker.
			BeanUtils.copyProperties(options, frame.clientOptions);
		} catch (Exception e) {
			logger.error("LicenseManagerMain121", e);
		}

		int result;
		// This is true only for a result of 1; the first test adds nothing.
		if ((result = new DatabaseOptionsDialog(frame, options, false).showDialog()) != 0 && result == 1) {
			new DatabaseSwitchWorker(frame, options).execute();
			frame.progressDialog.setMessage("Getting data from new database...");
			frame.progressDialog.setVisible(true);
		}
	}

	static void syncRecycleBinView(LicenseManagerMainJFrame frame) {
		// The menu item's state is copied to the check box first, because toggleViewRecycleBin
		// reads the check box.
		frame.recycleBinCheckBox.setSelected(frame.recycleBinMenuItem.isSelected());
		frame.toggleViewRecycleBin();
	}

	static void syncTagsView(LicenseManagerMainJFrame frame) {
		// The state of showDeletedCheckBox is copied into showToolbarCheckBox, which
		// toggleProductViewTags reads.
		frame.showToolbarCheckBox.setSelected(frame.showDeletedCheckBox.isSelected());
		frame.toggleProductViewTags();
	}

	// The checked state of the menu item decides show or hide. The string is the column name
	// handed to showColumn and hideColumn.
	static void toggleLicenseIdColumn(LicenseManagerMainJFrame frame) {
		if (frame.licenseIdColumnItem.isSelected()) {
			frame.showColumn("License ID");
			return;
		}
		frame.hideColumn("License ID");
	}

	static void toggleIssueDateColumn(LicenseManagerMainJFrame frame) {
		if (frame.issueDateColumnItem.isSelected()) {
			frame.showColumn("Issue Date");
			return;
		}
		frame.hideColumn("Issue Date");
	}

	static void toggleQuantityColumn(LicenseManagerMainJFrame frame) {
		if (frame.quantityColumnItem.isSelected()) {
			frame.showColumn("Quantity");
			return;
		}
		frame.hideColumn("Quantity");
	}

	static void toggleProductEditionColumn(LicenseManagerMainJFrame frame) {
		if (frame.productEditionColumnItem.isSelected()) {
			frame.showColumn("Product Edition");
			return;
		}
		frame.hideColumn("Product Edition");
	}

	static void toggleProductVersionColumn(LicenseManagerMainJFrame frame) {
		if (frame.productVersionColumnItem.isSelected()) {
			frame.showColumn("Product Version");
			return;
		}
		frame.hideColumn("Product Version");
	}

	static void toggleExpiryDateColumn(LicenseManagerMainJFrame frame) {
		if (frame.expiryDateColumnItem.isSelected()) {
			frame.showColumn("Expiry Date");
			return;
		}
		frame.hideColumn("Expiry Date");
	}

	static void toggleMaintenanceExpiryColumn(LicenseManagerMainJFrame frame) {
		if (frame.maintenanceExpiryColumnItem.isSelected()) {
			frame.showColumn("Maintenance Expiry Date");
			return;
		}
		frame.hideColumn("Maintenance Expiry Date");
	}

	static void toggleGeneratedByColumn(LicenseManagerMainJFrame frame) {
		if (frame.generatedByColumnItem.isSelected()) {
			frame.showColumn("Generated By");
			return;
		}
		frame.hideColumn("Generated By");
	}

	static void toggleLicenseStringColumn(LicenseManagerMainJFrame frame) {
		if (frame.licenseStringColumnItem.isSelected()) {
			frame.showColumn("License String");
			return;
		}
		frame.hideColumn("License String");
	}

	static void toggleFullNameColumn(LicenseManagerMainJFrame frame) {
		if (frame.fullNameColumnItem.isSelected()) {
			frame.showColumn("Full Name");
			return;
		}
		frame.hideColumn("Full Name");
	}
}
