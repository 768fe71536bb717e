package com.license4j.licensemanager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.license4j.FileUtil;
import com.license4j.crypto.BackupCipher;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.ClientOptionsColumnSettingsBean;
import com.license4j.licensemanager.beans.GUIBeanMainTable;
import com.license4j.licensemanager.beans.GUIBeanMainTree;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.beans.SendLicenseMailOptionsBean;
import com.license4j.licensemanager.beans.SelfLicense;
import com.license4j.licensemanager.dialogs.BulkLicenseDialog;
import com.license4j.licensemanager.dialogs.LicenseTemplateWizard;
import com.license4j.licensemanager.dialogs.ManageOnlineKeyUsageDialog;
import com.license4j.licensemanager.dialogs.SendMailDialog;
import com.license4j.licensemanager.dialogs.TestLicenseDialog;
import com.license4j.licensemanager.bulkkeygen.ManageModificationKeyGenerationSettingsDialog;
import com.license4j.licensemanager.bulkkeygen.ManageModificationKeysDialog;
import com.license4j.licensemanager.dialogs.bulkkeygen.ModificationKeyTemplateDialog;
import com.license4j.licensemanager.table.LicenseTableModel;
import com.license4j.licensemanager.generationsettings.ProductUsageDialog;
import com.opencsv.CSVReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

/**
 * Main window. Long tasks run in a SwingWorker whose done() hides progressDialog; each caller
 * calls execute() before setVisible(true), so the worker is already running when the dialog
 * appears.
 */
public class LicenseManagerMainJFrame extends JFrame {
    static final Logger logger = Logger.getRootLogger();
    protected static SelfLicense appSettings;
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
    long lastActionTime = 0L;
    private ClientOptionsColumnSettingsBean columnSettings;
    private javax.swing.JMenu autoServerMenu;
    private javax.swing.JMenuItem automaticGenerationMenuItem;
    private javax.swing.JMenuItem backupProductMenuItem;
    private javax.swing.JMenu baseInfoMenu;
    private javax.swing.ButtonGroup menuButtonGroup;
    private javax.swing.JPopupMenu treePopupMenu;
    private javax.swing.JMenuItem autoModificationKeyMenuItem;
    private javax.swing.JMenuItem checkUpdateMenuItem;
    private javax.swing.JMenuItem cloneLicenseMenuItem;
    private javax.swing.JMenuItem copyLicenseMenuItem;
    private javax.swing.JMenuItem exportMenuItem;
    JTable licenseTable;
    JTree productTree;
    private javax.swing.JLabel licenseCountLabel;

    private void restoreProductBackup() {
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileFilter.setExtension("l4jbak");
        fileFilter.setDescription("License4J Product Backup File");
        int result = fileChooser.showOpenDialog(LicenseManagerMainJFrame.this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            // A backup without a JSON brace is encrypted and needs a password
            boolean noPasswordInput = true;
            // If the file cannot be read here, noPasswordInput stays true and the password dialog
            // is still shown.
            try {
                String content = FileUtil.readFile(selectedFile.getAbsolutePath());
                int index = content.indexOf("{");
                if (index >= 0) {
                    noPasswordInput = false;
                }
            } catch (IOException ex) {
                logger.error("LicenseManagerMain148", ex);
            }
            // With a null password the content is parsed as plain JSON without decryption.
            String password = null;
            if (noPasswordInput) {
                password = new DecryptionDialog(LicenseManagerMainJFrame.this).showDialog();
            }
            final String finalPassword = password;
            SwingWorker worker = new SwingWorker() {
                // Set in doInBackground and read in done() to choose the message.
                private boolean failed = false;
                private String reportPath = null;

                @Override
                protected final void done() {
                    progressDialog.setVisible(false);
                    if (failed) {
                        JOptionPane.showMessageDialog(null, "Error in restoring product. Check the backup file.", "Error Restoring", JOptionPane.ERROR_MESSAGE);
                    }
                    if (reportPath != null) {
                        JOptionPane.showMessageDialog(null, "Nonexistent licenses, templates, activations, and settings are restored.\nImport report is saved to file " + reportPath, "Restore Completed", JOptionPane.INFORMATION_MESSAGE);
                    }
                }

                @Override
                protected final Object doInBackground() {
                    try {
                        String content = FileUtil.readFile(selectedFile.getAbsolutePath());
                        if (finalPassword != null) {
                            content = BackupCipher.decrypt(content, finalPassword);
                        }

                        // A null or empty result counts as a wrong password or a non-backup file.
                        // This path sets no failure flag, so done() shows no second error.
                        if (content == null || content.isEmpty()) {
                            progressDialog.setVisible(false);
                            JOptionPane.showMessageDialog(null, "Password incorrect or file is not a product backup file.", "Error", JOptionPane.ERROR_MESSAGE);
                        } else {
                            ObjectMapper objectMapper = new ObjectMapper();
                            // Content that does not map to ProductBean throws, which sets failed.
                            ObjectReader reader = objectMapper.reader().forType(ProductBean.class);
                            ProductBean restoredProduct = reader.readValue(content);
                            // The restored product is attached to the selected category and takes
                            // its online flag, whatever the backup recorded.
                            restoredProduct.setParentCategory(mainTree.getSelectedCategory());
                            restoredProduct.setOnline(mainTree.getSelectedCategory().isOnline());
                            if (mainTree.getSelectedCategory().isOnline()) {
                                dataAccessor.restoreProduct(restoredProduct);
                            } else {
                                int result1;
                                // Only a local product that already exists prompts the user.
                                // Online restores go straight to dataAccessor.
                                if (databaseManager.getProductDao().queryForId(restoredProduct.getProductID()) != null) {
                                    progressDialog.setVisible(false);
                                    String message = "Product (id: " + restoredProduct.getProductID() + ") '" + restoredProduct.getProductName()
                                            + "' already exists in database.\n"
                                            + "Only nonexistent licenses, templates, activations, and settings will be restored.\n"
                                            + "Do you want to continue?";
                                    result1 = JOptionPane.showConfirmDialog(null, message, "Product Exists", JOptionPane.YES_NO_OPTION);
                                    // 1 is NO_OPTION and -1 is CLOSED_OPTION. Returning here skips
                                    // the tree refresh and the 500 ms wait, and leaves reportPath
                                    // null, so done() shows no completion message.
                                    if (result1 == 1 || result1 == -1) {
                                        return null;
                                    } else {
                                        // For product id 12 this is <user.home>/12-imports.txt.
                                        // done() reports this path only when it is set here.
                                        reportPath = System.getProperty("user.home") + File.separator + String.valueOf(restoredProduct.getProductID()) + "-imports.txt";
                                    }
                                }

                                // -1 ends the restore without touching the tree.
                                result1 = databaseManager.restoreProduct(restoredProduct);
                                if (result1 == -1) {
                                    return null;
                                }
                            }
                            // Rebuilds the selected node's children from the selected category.
                            // This assumes the last selected tree node is that category's node.
                            // Selection and expansion are restored after reload.
                            TreePath selectionPath = productTree.getSelectionPath();
                            DefaultTreeModel model = (DefaultTreeModel) productTree.getModel();
                            DefaultMutableTreeNode node = (DefaultMutableTreeNode) productTree.getLastSelectedPathComponent();
                            node.removeAllChildren();
                            populateCategoryNode(mainTree.getSelectedCategory(), node);
                            model.reload(node);
                            productTree.setSelectionPath(selectionPath);
                            productTree.expandPath(selectionPath);
                        }
                    } catch (Exception ex) {
                        failed = true;
                        logger.error("LicenseManagerMain137", ex);
                    }
                    // Every path that reaches here waits 500 ms before done() hides the dialog.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        logger.error("LicenseManagerMain138", ex);
                    }
                    return null;
                }
            };
            worker.execute();
            progressDialog.setMessage("Restore in progress...");
            progressDialog.setVisible(true);
        }
    }

    private void editLicense() {
        TestLicenseDialog dialog = new TestLicenseDialog(LicenseManagerMainJFrame.this, clientOptions, mainTree.getSelectedProduct(), mainTable.getSelectedLicense());
        dialog.setVisible(true);

    }

    private void viewLicense() {
        ProductBean selectedProduct = mainTree.getSelectedProduct();
        ManageOnlineKeyUsageDialog dialog = new ManageOnlineKeyUsageDialog(LicenseManagerMainJFrame.this, clientOptions, selectedProduct, mainTable.getSelectedLicense());
        dialog.setVisible(true);

    }

    /**
     * Generates one license per CSV row when a CSV path is given, otherwise "q" licenses of "lq"
     * quantity each from the chosen template.
     */
    private void generateLicenses() {
        final ProductBean selectedProduct = mainTree.getSelectedProduct();
        BulkLicenseDialog dialog = new BulkLicenseDialog(LicenseManagerMainJFrame.this, selectedProduct);
        // A null result means the dialog was cancelled. Keys: "t" template, "q" count, "lq"
        // per-license quantity, "csv" path.
        HashMap data = dialog.showDialog();
        if (data != null) {
            final LicenseTemplateBean template = (LicenseTemplateBean) data.get("t");
            final int quantity = (Integer) data.get("q");
            final int licenseQuantity = (Integer) data.get("lq");
            final String csvPath = (String) data.get("csv");

            SwingWorker worker = new SwingWorker() {
                @Override
                protected final void done() {
                    progressDialog.setVisible(false);
                }

                @Override
                protected final Object doInBackground() {

                    try {
                        // An empty path selects count mode, so "csv" must not be null.
                        if (!csvPath.isEmpty()) {
                            CSVReader reader = null;
                            try {
                                reader = new CSVReader(new InputStreamReader(new FileInputStream(csvPath), "UTF-8"));
                            } catch (Exception ex) {
                                logger.error("LicenseManagerMain151", ex);
                            }
                            // If the file cannot be opened, nothing is generated but the table is
                            // still refreshed.
                            if (reader != null) {

                                List csvEntries = reader.readAll();
                                // Rows with fewer than 10 cells are dropped. Walking backwards
                                // means each removal shifts only rows that have already been
                                // checked.
                                for (int i = csvEntries.size() - 1; i >= 0; i--) {
                                    String[] cells = (String[]) csvEntries.get(i);
                                    if (cells.length < 10) {
                                        csvEntries.remove(i);
                                    }
                                }
                                for (int i = 0; i < csvEntries.size(); i++) {
                                    String[] cells = (String[]) csvEntries.get(i);
                                    progressDialog.setMessage("Generating licenses... (" + (i + 1) + "/" + csvEntries.size() + ")");
                                    // Sleeping 1 ms keeps consecutive currentTimeMillis license
                                    // ids distinct, and it is where a cancel interrupt stops the
                                    // loop.
                                    Thread.sleep(1);
                                    LicenseBean license = new LicenseBean();

                                    license.setProduct(selectedProduct);
                                    license.setLicenseID(System.currentTimeMillis());
                                    int licenseQ = 1;
                                    // Columns 0-9 are name, registered-to, company, e-mail,
                                    // street, telephone, city, fax, zip and country. An 11th
                                    // column sets the quantity; rows with 12 or more cells keep
                                    // quantity 1.
                                    if (cells.length == 11 && !cells[10].isEmpty()) {
                                        try {
                                            // A non-numeric quantity is logged and the license
                                            // keeps quantity 1.
                                            licenseQ = Integer.parseInt(cells[10]);
                                        } catch (NumberFormatException ex) {
                                            logger.error("LicenseManagerMain154", ex);
                                        }
                                    }
                                    license.setQuantity(licenseQ);
                                    if (template.isActivationRequired()) {
                                        // Allowed counts scale with quantity, e.g. quantity 3 and
                                        // activation coefficient 2 give 6 activations.
                                        license.setAllowedActivationCount(licenseQ * template.getActivationCoefficient());
                                        license.setAllowedDeactivationCount(licenseQ * template.getDeactivationCoefficient());
                                    }
                                    if (!cells[0].isEmpty()) {
                                        license.setUserFullName(cells[0]);
                                    }
                                    if (!cells[1].isEmpty()) {
                                        license.setUserRegisteredTo(cells[1]);
                                    }
                                    if (!cells[2].isEmpty()) {
                                        license.setUserCompany(cells[2]);
                                    }
                                    if (!cells[3].isEmpty()) {
                                        license.setUserEMail(cells[3]);
                                    }
                                    if (!cells[4].isEmpty()) {
                                        license.setUserStreet(cells[4]);
                                    }
                                    if (!cells[5].isEmpty()) {
                                        license.setUserTelephone(cells[5]);
                                    }
                                    if (!cells[6].isEmpty()) {
                                        license.setUserCity(cells[6]);
                                    }
                                    if (!cells[7].isEmpty()) {
                                        license.setUserFax(cells[7]);
                                    }
                                    if (!cells[8].isEmpty()) {
                                        license.setUserZipCode(cells[8]);
                                    }
                                    if (!cells[9].isEmpty()) {
                                        license.setUserCountry(cells[9]);
                                    }
                                    // This runs after the per-row and quantity fields are set, so
                                    // any template property with the same name replaces those
                                    // values.
                                    try {
                                        BeanUtils.copyProperties(license, template);
                                    } catch (IllegalAccessException ex) {
                                        logger.error("LicenseManagerMain152", ex);
                                    } catch (InvocationTargetException ex) {
                                        logger.error("LicenseManagerMain153", ex);
                                    }
                                    // The license string is generated only after every field,
                                    // including the copied template ones, is set.
                                    license.generateLicenseString();
                                    license.setGenerationSource(1);
                                    if (!selectedProduct.isOnline()) {
                                        databaseManager.createEntity(4, license);
                                    } else {
                                        dataAccessor.createRecord(4, license);
                                    }

                                }

                            }
                        } else {

                            // Counts from 1 so the progress message reads "(1/n)" through "(n/n)".
                            for (int i = 1; i <= quantity; i++) {
                                progressDialog.setMessage("Generating licenses... (" + (i) + "/" + quantity + ")");
                                Thread.sleep(1);
                                LicenseBean license = new LicenseBean();

                                license.setProduct(selectedProduct);
                                license.setLicenseID(System.currentTimeMillis());
                                license.setQuantity(licenseQuantity);
                                if (template.isActivationRequired()) {
                                    license.setAllowedActivationCount(licenseQuantity * template.getActivationCoefficient());
                                    license.setAllowedDeactivationCount(licenseQuantity * template.getDeactivationCoefficient());
                                }
                                try {
                                    BeanUtils.copyProperties(license, template);
                                } catch (IllegalAccessException ex) {
                                    logger.error("LicenseManagerMain140", ex);
                                } catch (InvocationTargetException ex) {
                                    logger.error("LicenseManagerMain141", ex);
                                }
                                license.generateLicenseString();
                                license.setGenerationSource(1);
                                if (!selectedProduct.isOnline()) {
                                    databaseManager.createEntity(4, license);
                                } else {
                                    dataAccessor.createRecord(4, license);
                                }

                            }
                        }

                        // An online product is fetched again and its node replaced, so
                        // getLicenses() below sees the new records.
                        if (selectedProduct.isOnline()) {
                            ProductBean product = (ProductBean) dataAccessor.refreshRecord(2, selectedProduct);
                            updateNode(product, true);
                        }

                        licenseTableModel.loadLicensesByTag(mainTree.getSelectedProduct().getLicenses(), mainTree.getSelectedTag());
                        refreshTagNodes();
                        mainTable.setSelectedLicense(null);
                        licenseCountLabel.setText("  License Count: " + licenseTableModel.getRowCount() + "  ");
                    } catch (Exception ex) {
                        logger.error("LicenseManagerMain142", ex);
                    }
                    return null;
                }
            };
            worker.execute();
            progressDialog.setMessage("Generating licenses...");

            progressDialog.setVisible(true);
            // Reached once the progress dialog is hidden. If the worker is still running,
            // cancel(true) interrupts it and its Thread.sleep throws, which ends generation. The
            // count comes from the last progress message, e.g. "Generating licenses... (7/20)"
            // gives "7".
            if (!worker.isDone() && worker.cancel(true)) {
                String message = progressDialog.getMessage();
                String substring = message.substring(message.indexOf("(") + 1, message.indexOf("/"));
                JOptionPane.showMessageDialog(LicenseManagerMainJFrame.this, "License generation is cancelled, " + substring + " licenses are generated.", "Task Cancelled", JOptionPane.INFORMATION_MESSAGE);
                refreshSelection();
            }

        }
    }

    private void generateModificationKey() {
        ProductBean selectedProduct = mainTree.getSelectedProduct();
        // A local product on a derby database is refused. Online products and other local database
        // types proceed. The next three actions apply the same rule.
        if (!selectedProduct.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
            JOptionPane.showMessageDialog(LicenseManagerMainJFrame.this, "Local Embedded Database can not be used for modification key generation.", "Modification Key Generation", JOptionPane.ERROR_MESSAGE);
        } else {
            ManageModificationKeysDialog dialog = new ManageModificationKeysDialog(LicenseManagerMainJFrame.this, clientOptions, selectedProduct);
            dialog.setVisible(true);
        }
    }

    private void createModificationKeyTemplate() {
        ProductBean selectedProduct = mainTree.getSelectedProduct();
        if (!selectedProduct.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
            JOptionPane.showMessageDialog(LicenseManagerMainJFrame.this, "Local Embedded Database can not be used for modification key template creation.", "Modification Key Template", JOptionPane.ERROR_MESSAGE);
        } else {
            ModificationKeyTemplateDialog dialog = new ModificationKeyTemplateDialog(LicenseManagerMainJFrame.this, clientOptions, selectedProduct);
            dialog.setVisible(true);
        }
    }

    private void generateAutoModificationKey() {
        ProductBean selectedProduct = mainTree.getSelectedProduct();
        if (!selectedProduct.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
            JOptionPane.showMessageDialog(LicenseManagerMainJFrame.this, "Local Embedded Database can not be used for auto modification key generation.", "Modification Key Generation", JOptionPane.ERROR_MESSAGE);
        } else {
            ManageModificationKeyGenerationSettingsDialog dialog = new ManageModificationKeyGenerationSettingsDialog(LicenseManagerMainJFrame.this, clientOptions, selectedProduct);
            dialog.setVisible(true);
        }
    }

    private void disableProduct() {
        final ProductBean selectedProduct = mainTree.getSelectedProduct();
        if (!selectedProduct.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
            JOptionPane.showMessageDialog(LicenseManagerMainJFrame.this, "Products created on Local Embedded Database can not be disabled.", "Product Disable", JOptionPane.ERROR_MESSAGE);
        } else {
            // The dialog edits a copy, so a cancelled dialog leaves the selected product
            // unchanged. The parent category is set again after the property copy.
            final ProductBean copy = new ProductBean();
            try {
                BeanUtils.copyProperties(copy, selectedProduct);
                copy.setParentCategory(selectedProduct.getParentCategory());

            } catch (Exception ex) {
                logger.error("LicenseManagerMain147", ex);
            }

            ProductUsageDialog dialog = new ProductUsageDialog(LicenseManagerMainJFrame.this, copy);
            int result = dialog.showDialog();
            // Only result 1 applies the change.
            if (result == 1) {
                SwingWorker worker = new SwingWorker() {

                    @Override
                    protected final void done() {
                        progressDialog.setVisible(false);
                    }

                    @Override
                    protected final Object doInBackground() {
                        CategoryBean parentCategory = copy.getParentCategory();
                        // A local change refreshes the parent category. An online change refreshes
                        // the original selected product.
                        if (!parentCategory.isOnline()) {
                            try {
                                databaseManager.updateEntity(2, copy);
                                databaseManager.refreshEntity(1, parentCategory);
                            } catch (Exception ex) {
                                logger.error("LicenseManagerMain143", ex);
                            }
                        } else {
                            try {

                                dataAccessor.updateRecord(2, copy);
                                dataAccessor.refreshRecord(2, selectedProduct);

                            } catch (Exception ex) {
                                logger.error("LicenseManagerMain144", ex);
                            }
                        }

                        refreshSelection();

                        return null;
                    }
                };
                worker.execute();
                progressDialog.setMessage("Modifying product...");
                progressDialog.setVisible(true);

            }
        }
    }

    private void sendLicenseMail() {
        // An SMTP host must be set, and null or empty both block sending.
        if (SendLicenseMailOptionsBean.load().getSmtpHost() == null || SendLicenseMailOptionsBean.load().getSmtpHost().isEmpty()) {
            JOptionPane.showMessageDialog(LicenseManagerMainJFrame.this, "Mail server options is not defined, first go to Tools > Mail Server Options menu item.", "Mail Server Options", JOptionPane.ERROR_MESSAGE);
        } else {
            SendMailDialog dialog = new SendMailDialog(LicenseManagerMainJFrame.this, clientOptions, mainTable.getSelectedLicense(), null);
            dialog.setVisible(true);
        }
    }

    private void copyLicense() {
        final LicenseBean selectedLicense = mainTable.getSelectedLicense();
        final LicenseBean copy = new LicenseBean();
        try {
            BeanUtils.copyProperties(copy, selectedLicense);
            copy.setProduct(selectedLicense.getProduct());
        } catch (Exception ex) {
            logger.error("LicenseManagerMain150", ex);
        }
        final long originalId = copy.getLicenseID();
        // The copy carries a shifted id while it is edited; the original id is put back afterwards
        copy.setLicenseID(copy.getLicenseID() + 80000000000000L);
        // The wizard edits the copy with the shifted id, e.g. 1700000000000 becomes
        // 81700000000000.
        int result = new LicenseTemplateWizard(LicenseManagerMainJFrame.this, mainTree.getSelectedProduct(), null, copy, 4).showDialog();
        // 0 puts the original id back. 1 saves, and the worker restores the id so the update
        // targets the existing record. Any other result leaves the copy unsaved.
        if (result == 0) {
            copy.setLicenseID(originalId);
        } else if (result == 1) {

            SwingWorker worker = new SwingWorker() {

                @Override
                protected final void done() {
                    progressDialog.setVisible(false);
                    // Updated in done(), after the table has been reloaded.
                    licenseCountLabel.setText("  License Count: " + licenseTableModel.getRowCount() + "  ");
                }

                @Override
                protected final Object doInBackground() {
                    try {
                        copy.setLicenseID(originalId);
                        // Prepared before generateLicenseString so the string reflects the
                        // prepared fields.
                        prepareLicenseForUpdate(copy);
                        copy.generateLicenseString();

                        if (!copy.getProduct().isOnline()) {

                            databaseManager.updateEntity(4, copy);
                        } else {
                            dataAccessor.updateRecord(4, copy);
                            ProductBean product = (ProductBean) dataAccessor.refreshRecord(2, copy.getProduct());
                            updateNode(product, false);
                        }
                        licenseTableModel.loadLicensesByTag(mainTree.getSelectedProduct().getLicenses(), mainTree.getSelectedTag());
                        refreshTagNodes();
                        mainTable.setSelectedLicense(null);
                    } catch (Exception ex) {
                        logger.error("LicenseManagerMain145", ex);
                    }
                    return null;
                }
            };
            worker.execute();
            progressDialog.setMessage("Modifying license...");
            progressDialog.setVisible(true);
        }
    }

    private void exportExcel() {

        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileFilter.setExtension("xlsx");
        fileFilter.setDescription("Excel File");
        int result = fileChooser.showSaveDialog(LicenseManagerMainJFrame.this);
        if (result == JFileChooser.APPROVE_OPTION) {

            final File selectedFile = fileChooser.getSelectedFile();
            SwingWorker worker = new SwingWorker() {

                private boolean failed = false;

                @Override
                protected final void done() {
                    progressDialog.setVisible(false);
                    if (failed) {
                        JOptionPane.showMessageDialog(null, "File IO error, cannot export to file.", "File IO Error", JOptionPane.ERROR_MESSAGE);
                    }
                }

                @Override
                protected final Object doInBackground() {
                    File exportFile = selectedFile;
                    // ".xlsx" is added unless the path ends in xlsx or XLSX. "report" becomes
                    // "report.xlsx", while "report.Xlsx" becomes "report.Xlsx.xlsx".
                    if (!(selectedFile.getAbsolutePath().endsWith("xlsx") || selectedFile.getAbsolutePath().endsWith("XLSX"))) {
                        exportFile = new File(selectedFile.getAbsolutePath() + ".xlsx");
                    }
                    // The title joins name, edition and version, skipping null or empty parts,
                    // e.g. "Tool Pro 2.1".
                    String productTitle = mainTree.getSelectedProduct().getProductName();
                    String productEdition = mainTree.getSelectedProduct().getProductEdition();
                    if (productEdition != null && productEdition.length() > 0) {
                        productTitle += " " + productEdition;
                    }
                    String productVersion = mainTree.getSelectedProduct().getProductVersion();
                    if (productVersion != null && productVersion.length() > 0) {
                        productTitle += " " + productVersion;
                    }

                    try {
                        FileUtil.exportTableToExcel(licenseTable, productTitle, false, exportFile);
                    } catch (Exception ex) {
                        failed = true;
                        logger.error("LicenseManagerMain48", ex);
                    }
                    return null;
                }

            };

            worker.execute();
            progressDialog.setMessage("Exporting to Excel File...");
            progressDialog.setVisible(true);
        }

    }

}
