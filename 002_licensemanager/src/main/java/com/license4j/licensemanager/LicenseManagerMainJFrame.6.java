package com.license4j.licensemanager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.ClientOptionsColumnSettingsBean;
import com.license4j.licensemanager.beans.GUIBeanMainTable;
import com.license4j.licensemanager.beans.GUIBeanMainTree;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.beans.SelfLicense;
import com.license4j.licensemanager.table.LicenseTableModel;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Main GUI for LicenseManager application.
 * <p>It has a product tree, licenses table and menu.</p>
 */
public class LicenseManagerMainJFrame extends JFrame {
    static final Logger logger = Logger.getRootLogger();
    private static String storedText;
    protected static SelfLicense appSettings;
    ClientOptionsBean clientOptions;
    public static LocalDatabaseActions databaseManager;
    public static OnlineDatabaseClient dataAccessor;

    private final JFileChooser fileChooser;
    private BackupFileFilter fileFilter;

    private GUIBeanMainTree mainTree;
    private GUIBeanMainTable mainTable;

    DefaultMutableTreeNode categoryNode;

    final ProgressDialog progressDialog;
    public static TextContextMenuHandler appState;

    private LicenseTableModel licenseTableModel;

    long categoryId = 0;
    private ClientOptionsColumnSettingsBean columnSettings;

    private JMenuItem aboutMenuItem;
    JMenuItem accountInfoMenuItem;
    private JMenu activationsMenu;
    private JMenuItem exitItem;
    private JMenuItem backupMenuItem;
    JTable licenseTable;
    JTree productTree;
    private JLabel licenseCountLabel;

    private void refreshSelection() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected final Object doInBackground() {
                if (mainTree.isCategorySelected()) {
                    CategoryBean selectedCategory = mainTree.getSelectedCategory();

                    if (selectedCategory.isOnline()) {
                        try {
                            DefaultMutableTreeNode node;
                            node = (DefaultMutableTreeNode) productTree.getLastSelectedPathComponent();

                            CategoryBean category = mainTree.getSelectedCategory();
                            node.removeAllChildren();
                            rebuildTreeChildNodes(category, node);
                            DefaultTreeModel model = (DefaultTreeModel) productTree.getModel();
                            // The selection path is read before reload(node), which fires a
                            // structure change for the subtree. Re-applying and expanding it
                            // afterwards keeps the category selected and open.
                            TreePath selectedActivationPath = productTree.getSelectionPath();

                            model.reload(node);
                            productTree.setSelectionPath(selectedActivationPath);
                            productTree.expandPath(selectedActivationPath);
                        } catch (Exception e) {
                            logger.error("LicenseManagerMain129", e);
                        }
                    } else {
                        try {

                            // The first argument follows the entity kind used throughout this
                            // class: 1 for a category, 2 for a product, 4 for a license.
                            databaseManager.refreshEntity(1, selectedCategory);
                            DefaultMutableTreeNode node;
                            node = (DefaultMutableTreeNode) productTree.getLastSelectedPathComponent();

                            CategoryBean category = mainTree.getSelectedCategory();
                            node.removeAllChildren();
                            rebuildTreeChildNodes(category, node);
                            DefaultTreeModel model = (DefaultTreeModel) productTree.getModel();
                            TreePath selectedActivationPath = productTree.getSelectionPath();

                            model.reload(node);
                            productTree.setSelectionPath(selectedActivationPath);
                            productTree.expandPath(selectedActivationPath);
                        } catch (SQLException e) {
                            logger.error("LicenseManagerMain130", e);
                        }
                    }
                } else if (mainTree.isProductSelected()) {
                    ProductBean selectedProduct = mainTree.getSelectedProduct();
                    if (selectedProduct.isOnline()) {
                        try {
                            // Online products come back as a new bean from refreshRecord.
                            // updateNode puts it into the tree, so line 136 re-reads the selection
                            // rather than using this local variable.
                            selectedProduct = (ProductBean) dataAccessor.refreshRecord(2, selectedProduct);
                            updateNode(selectedProduct, true);
                        } catch (SQLException e) {
                            logger.error("LicenseManagerMain131", e);
                        }
                    } else {
                        try {
                            // Offline products are refreshed in place, so the bean already in the
                            // tree holds the new data.
                            databaseManager.refreshEntity(2, selectedProduct);
                        } catch (SQLException e) {
                            logger.error("LicenseManagerMain132", e);
                        }
                    }
                    // The table is reloaded for the current tag on both the online and offline
                    // paths. The tag nodes are rebuilt to match.
                    licenseTableModel.loadLicensesByTag(mainTree.getSelectedProduct().getLicenses(), mainTree.getSelectedTag());
                    refreshTagNodes();
                }
                return null;
            }

            @Override
            protected final void done() {
                // The table and count belong to a product. After a category refresh they are left
                // as they were.
                if (!mainTree.isCategorySelected() && mainTree.isProductSelected()) {
                    mainTable.setSelectedLicense(null);
                    licenseCountLabel.setText("  License Count: " + licenseTableModel.getRowCount() + "  ");
                }
                progressDialog.setVisible(false);
            }
        };
        // The worker is started before the dialog is shown. If the dialog is modal,
        // setVisible(true) blocks until done() hides it, so the work must already be running.
        worker.execute();
        progressDialog.setMessage("Refreshing...");
        progressDialog.setVisible(true);
    }

    private void cloneLicense() {
        ProductBean productBean = mainTree.getSelectedProduct();

        LicenseBean clonedLicense = new LicenseBean();
        try {
            // A copy failure is only logged. The wizard then opens with whatever properties were
            // copied before the error.
            org.apache.commons.beanutils.BeanUtils.copyProperties(clonedLicense, mainTable.getSelectedLicense());
        } catch (Exception e) {
            logger.error("LicenseManagerMain133", e);
        }
        // The ID is reset to 0 and the license string cleared so the clone is stored as a new
        // record. Without this it would carry the source license's identity and key.
        clonedLicense.setLicenseID(0L);
        clonedLicense.setLicenseString(null);
        clonedLicense.setProduct(productBean);

        int result;
        result = new com.license4j.licensemanager.dialogs.LicenseTemplateWizard(this, productBean, null, clonedLicense, 4).showDialog();

        // Only result 1 creates the clone. 0 means cancel, and any other value also does nothing.
        if (result == 0) {
            //button cancel clicked
        } else if (result == 1) {
            //next is clicked
            SwingWorker worker = new SwingWorker() {
                @Override
                protected final Object doInBackground() {
                    try {
                        // The key text passed here is used as it stands. In trial mode the clone's
                        // user name and registered-to fields are both overwritten, whatever the
                        // copied license held.
                        if (appSettings.isTrialLicense("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001")) {
                            clonedLicense.getSelectedLicenseType();
                            clonedLicense.setUserFullName("LICENSE4J Trial");
                            clonedLicense.setUserRegisteredTo("LICENSE4J Trial");
                        }

                        // The clone starts with activation limits reset: IPs allowed with no
                        // allow-list, auto and manual activation enabled, and leasing enabled.
                        clonedLicense.setAllowIPs(true);
                        clonedLicense.setActivationAllowedIPs(null);
                        clonedLicense.setDisableAutoActivations(false);
                        clonedLicense.setDisableLease(false);
                        clonedLicense.setDisableManualActivations(false);

                        LicenseManagerMainJFrame.this.generateKeyPairForTheProduct(clonedLicense);

                        // A new string is generated only if none was set since line 166. Since the
                        // string was cleared there, it comes from generateKeyPairForTheProduct or
                        // from here.
                        if (clonedLicense.getLicenseString() == null || clonedLicense.getLicenseString().length() <= 0) {
                            clonedLicense.generateLicenseString();
                        }
                        clonedLicense.setGenerationSource(1);
                        if (!clonedLicense.getProduct().isOnline()) {
                            databaseManager.createEntity(4, clonedLicense);
                        } else {
                            // Online, the product is fetched again after the create, so the tree
                            // node and table include the new license.
                            dataAccessor.createRecord(4, clonedLicense);
                            ProductBean selectedProduct = (ProductBean) dataAccessor.refreshRecord(2, clonedLicense.getProduct());
                            updateNode(selectedProduct, true);
                        }
                        licenseTableModel.loadLicensesByTag(mainTree.getSelectedProduct().getLicenses(), mainTree.getSelectedTag());
                        refreshTagNodes();
                        mainTable.setSelectedLicense(null);
                    } catch (Exception e) {
                        logger.error("LicenseManagerMain134", e);
                    }
                    return null;
                }

                @Override
                protected final void done() {
                    progressDialog.setVisible(false);
                    licenseCountLabel.setText("  License Count: " + licenseTableModel.getRowCount() + "  ");
                }
            };
            worker.execute();
            progressDialog.setMessage("Cloning license...");
            progressDialog.setVisible(true);
        }
    }

    private void exportProductCsv() {
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileFilter.setExtension("csv");
        fileFilter.setDescription("CSV File");

        int returnVal = fileChooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            ProductBean product = mainTree.getSelectedProduct();
            final File selectedFile = fileChooser.getSelectedFile();

            SwingWorker worker = new SwingWorker() {
                @Override
                protected final Object doInBackground() throws Exception {
                    try {
                        File outputFile = selectedFile;
                        // ".csv" is appended unless the path ends in "csv" or "CSV" exactly. For
                        // example, "out" becomes "out.csv", and "out.Csv" becomes "out.Csv.csv".
                        if (!(selectedFile.getAbsolutePath().endsWith("CSV")) && !(selectedFile.getAbsolutePath().endsWith("csv"))) {
                            String outputFilePath = selectedFile.getAbsolutePath() + ".csv";
                            outputFile = new File(outputFilePath);
                        }

                        // append is false, so an existing file is overwritten. Any error is only
                        // logged, and the dialog still closes normally.
                        FileUtils.writeStringToFile(outputFile, product.exportLicensesCsv(), Charset.forName("UTF-8"), false);
                    } catch (Exception e) {
                        logger.error("LicenseManagerMain157", e);
                    }
                    return null;
                }

                @Override
                protected final void done() {
                    progressDialog.setVisible(false);
                }
            };
            worker.execute();
            progressDialog.setMessage("Exporting...");
            progressDialog.setVisible(true);
        }
    }

    private void exportLicensesCsv() {
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileFilter.setExtension("csv");
        fileFilter.setDescription("CSV File");

        int returnVal = fileChooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            ProductBean product = mainTree.getSelectedProduct();
            final File selectedFile = fileChooser.getSelectedFile();

            SwingWorker worker = new SwingWorker() {
                @Override
                protected final Object doInBackground() throws Exception {
                    // This worker has no catch. An exception stops the remaining rows, and the
                    // worker holds it, since done() never calls get().
                    File outputFile = selectedFile;
                    if (!(selectedFile.getAbsolutePath().endsWith("CSV")) && !(selectedFile.getAbsolutePath().endsWith("csv"))) {
                        String outputFilePath = selectedFile.getAbsolutePath() + ".csv";
                        outputFile = new File(outputFilePath);
                    }

                    // The header write truncates the file. Each selected license row is then
                    // appended, reopening the file for every row.
                    FileUtils.writeStringToFile(outputFile, ProductBean.licenseCsvHeader(), Charset.forName("UTF-8"), false);

                    for (LicenseBean x : mainTable.getSelectedLicenses()) {
                        FileUtils.writeStringToFile(outputFile, x.toCsvRow(), Charset.forName("UTF-8"), true);
                    }
                    return null;
                }

                @Override
                protected final void done() {
                    progressDialog.setVisible(false);
                }
            };
            worker.execute();
            progressDialog.setMessage("Exporting...");
            progressDialog.setVisible(true);
        }
    }

    private void searchLicense() {
        final com.license4j.licensemanager.dialogs.LicenseSearchDialog searchDialog = new com.license4j.licensemanager.dialogs.LicenseSearchDialog(this);
        final ProductBean product = mainTree.getSelectedProduct();
        final String searchText = searchDialog.showDialog();
        if (searchText != null) {
            final SwingWorker worker = new SwingWorker() {
                private Object foundObject = null;

                @Override
                protected final Object doInBackground() {
                    try {
                        // Search text shorter than 70 characters is matched by case-insensitive
                        // string comparison. Anything of 70 characters or more is parsed as a key,
                        // and the match is made on the IDs decoded from it.
                        if (searchText.length() < 70) {
                            // short keys are compared as strings, longer ones are parsed
                            for (Iterator iterator = product.getLicenses().iterator(); iterator.hasNext(); ) {
                                LicenseBean license = (LicenseBean) iterator.next();
                                // Only licenses whose type is above 3, or whose activation return
                                // is 1, take part in the string match. Others are skipped even if
                                // their string is equal.
                                if (license.getSelectedLicenseType() > 3 || license.getSelectedActivationReturn() == 1) {
                                    if (searchText.compareToIgnoreCase(license.getLicenseString()) == 0) {
                                        foundObject = license;
                                        return null;
                                    }
                                    if (license.isActivationRequired()) {
                                        for (Iterator iterator1 = license.getActivations().iterator(); iterator1.hasNext(); ) {
                                            ActivationBean activation = (ActivationBean) iterator1.next();
                                            if (searchText.compareToIgnoreCase(activation.getActivationString()) == 0) {
                                                foundObject = activation;
                                                return null;
                                            }
                                        }
                                    }
                                }
                            }
                            // Modification keys are searched only when the database type is not
                            // "derby", compared ignoring case. With derby, a modification key
                            // string ends in "not found".
                            if (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") != 0) {
                                for (Iterator iterator = product.getModificationKeys().iterator(); iterator.hasNext(); ) {
                                    ModificationKeyBean modificationKey = (ModificationKeyBean) iterator.next();
                                    if (searchText.compareToIgnoreCase(modificationKey.getLicenseString()) == 0) {
                                        foundObject = modificationKey;
                                        return null;
                                    }
                                }
                            }
                        } else {
                            String exportPublicKey = com.license4j.KeyPairReader.read(product.getLicenseKeyPair()).getPublicKey();
                            com.license4j.LicenseKeyParser parser = null;
                            try {
                                // The parse is tried first with the product's public key. On a
                                // LicenseException it is retried with no key. A failure on the
                                // retry propagates to the outer catch and ends the search with
                                // nothing found.
                                parser = new com.license4j.LicenseKeyParser(searchText, exportPublicKey);
                            } catch (com.license4j.exceptions.LicenseException ex) {
                                //assume public key may not be included in the activation or license key string
                                parser = new com.license4j.LicenseKeyParser(searchText, null);
                            }

                            long decryptedLicenseId = parser.getLicenseID();
                            for (Iterator iterator = product.getLicenses().iterator(); iterator.hasNext(); ) {
                                LicenseBean license = (LicenseBean) iterator.next();

                                // A matching license ID records the license at once. It is
                                // replaced by one of its activations only if that activation's ID
                                // equals the parsed activation ID. Otherwise the license itself is
                                // the result.
                                if (decryptedLicenseId == license.getLicenseID()) {
                                    foundObject = license;
                                    if (license.isActivationRequired()) {
                                        for (Iterator iterator1 = license.getActivations().iterator(); iterator1.hasNext(); ) {
                                            ActivationBean activation = (ActivationBean) iterator1.next();
                                            if (parser.getActivationID() == activation.getActivationID()) {
                                                foundObject = activation;
                                                return null;
                                            }
                                        }
                                    }
                                    return null;
                                }
                            }

                        }
                    } catch (Exception ex) {
                        logger.error("LicenseManagerMain135", ex);
                    }
                    return null;
                }

                @Override
                protected final void done() {
                    progressDialog.setVisible(false);
                    if (foundObject != null) {
                        // A license found in the recycle bin is shown only if the product's View
                        // Recycle Bin option is on. The first child of the selected node is then
                        // selected and expanded before the row lookup.
                        if (foundObject instanceof LicenseBean) {// show license dlg
                            if (((LicenseBean) foundObject).isDeleted()) {
                                if (!product.isViewRecycleBin()) {
                                    JOptionPane.showMessageDialog(null, "License is found in Recycle Bin,\nbut View Recycle Bin option is not selected for the product.",
                                            "View Recycle Bin Disabled", JOptionPane.INFORMATION_MESSAGE);
                                    return;
                                }
                                DefaultMutableTreeNode node = (DefaultMutableTreeNode) productTree.getLastSelectedPathComponent();
                                // This relies on the deleted-licenses node being the first child
                                // of the selected product node.
                                DefaultMutableTreeNode deletedLicensesNode = (DefaultMutableTreeNode) node.getFirstChild();

                                DefaultTreeModel model = (DefaultTreeModel) productTree.getModel();
                                TreePath selectedActivationPath = new TreePath(deletedLicensesNode.getPath());

                                model.reload(node);
                                productTree.setSelectionPath(selectedActivationPath);
                                productTree.expandPath(selectedActivationPath);

                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                }
                            }
                            LicenseBean foundLicense = (LicenseBean) foundObject;
                            // indexOfLicenseId gives a model index. It is converted to a view
                            // index because the table's row order can differ from the model's.
                            int rowNumar = licenseTableModel.indexOfLicenseId(foundLicense.getLicenseID());
                            licenseTable.getSelectionModel().setSelectionInterval(licenseTable.convertRowIndexToView(rowNumar), licenseTable.convertRowIndexToView(rowNumar));
                            handleTableClick(null);
                            getTableViewFormToViewRect(licenseTable, licenseTable.convertRowIndexToView(rowNumar));
                            new com.license4j.licensemanager.dialogs.LicenseViewDialog(null, 4, foundLicense, null, clientOptions).setVisible(true);
                        } else if (foundObject instanceof ActivationBean) {// show activation dlg
                            ActivationBean activation = (ActivationBean) foundObject;
                            // An activation is shown through its parent license. That license must
                            // be selected in the table before the manage-activations dialog opens.
                            LicenseBean foundLicense = activation.getLicense();
                            if (foundLicense.isDeleted()) {
                                if (!product.isViewRecycleBin()) {
                                    JOptionPane.showMessageDialog(null, "License is found in Recycle Bin,\nbut View Recycle Bin option is not selected for the product.",
                                            "View Recycle Bin Disabled", JOptionPane.INFORMATION_MESSAGE);
                                    return;
                                }
                                DefaultMutableTreeNode node = (DefaultMutableTreeNode) productTree.getLastSelectedPathComponent();
                                DefaultMutableTreeNode deletedLicensesNode = (DefaultMutableTreeNode) node.getFirstChild();

                                DefaultTreeModel model = (DefaultTreeModel) productTree.getModel();
                                TreePath selectedActivationPath = new TreePath(deletedLicensesNode.getPath());

                                model.reload(node);
                                productTree.setSelectionPath(selectedActivationPath);
                                productTree.expandPath(selectedActivationPath);

                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                }
                            }
                            int rowNumar = licenseTableModel.indexOfLicenseId(foundLicense.getLicenseID());
                            licenseTable.getSelectionModel().setSelectionInterval(licenseTable.convertRowIndexToView(rowNumar), licenseTable.convertRowIndexToView(rowNumar));
                            handleTableClick(null);
                            getTableViewFormToViewRect(licenseTable, licenseTable.convertRowIndexToView(rowNumar));
                            com.license4j.licensemanager.dialogs.ManageActivationsDialog manageActivationsDialog = new com.license4j.licensemanager.dialogs.ManageActivationsDialog(null, clientOptions, product, foundLicense);
                            manageActivationsDialog.showDialog(activation);
                        } else if (foundObject instanceof ModificationKeyBean) {// show modification key dlg
                            ModificationKeyBean modificationKey = (ModificationKeyBean) foundObject;
                            new com.license4j.licensemanager.bulkkeygen.ManageModificationKeysDialog(null, clientOptions, product).showForKey(modificationKey);
                        }
                    } else {
                        JOptionPane.showMessageDialog(null, "License or modification key not found.", "Not Found", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            };
            worker.execute();
            progressDialog.setMessage("Searching license...");
            progressDialog.setVisible(true);
        }
    }

    private void backupProduct() {
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileFilter.setExtension("l4jbak");
        fileFilter.setDescription("License4J Product Backup File");
        int fileDialogResult = fileChooser.showSaveDialog(this);
        if (fileDialogResult == JFileChooser.APPROVE_OPTION) {
            final File selectedFile = fileChooser.getSelectedFile();
            EncryptionDialog encryptionDialog = new EncryptionDialog(this);
            final String password = encryptionDialog.showDialog();

            if (password != null) {
                SwingWorker worker = new SwingWorker() {
                    @Override
                    protected final Object doInBackground() {
                        File outputFile = selectedFile;
                        // ".l4jbak" is appended unless the path already ends in "l4jbak" or
                        // "L4JBAK". For example, "prod.L4jbak" becomes "prod.L4jbak.l4jbak".
                        if (!(selectedFile.getAbsolutePath().endsWith("l4jbak")) && !(selectedFile.getAbsolutePath().endsWith("L4JBAK"))) {
                            String outputFilePath = selectedFile.getAbsolutePath() + ".l4jbak";
                            outputFile = new File(outputFilePath);
                        }

                        FileWriter fstream;
                        BufferedWriter out;
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            ProductBean responseProduct = mainTree.getSelectedProduct();
                            if (!responseProduct.isOnline()) {
                                // For an offline product the permission list on the selected bean
                                // itself is replaced with an empty list. This change is not
                                // limited to the backup file.
                                responseProduct.setUserPermissions(new ArrayList<>());
                            }
                            String responseJson = mapper.writeValueAsString(responseProduct);
                            String backupFileCont = responseJson;

                            // A password of "-1" writes the JSON unencrypted. A null password
                            // means the dialog was cancelled, and nothing is written.
                            if (password.compareToIgnoreCase("-1") != 0) {
                                progressDialog.setMessage("Encrypting backup file...");

                                backupFileCont = com.license4j.crypto.PasswordEncryptor.encrypt(responseJson, password);
                            }

                            String outFileName = outputFile.getAbsolutePath();
                            // FileWriter uses the platform default charset, unlike the CSV
                            // exports, which write UTF-8.
                            fstream = new FileWriter(outFileName);
                            out = new BufferedWriter(fstream);
                            out.write(backupFileCont);

                            //Close the output stream
                            out.close();
                            fstream.close();

                        } catch (Exception e) {
                            logger.error("LicenseManagerMain136", e);
                        }
                        return null;
                    }

                    @Override
                    protected final void done() {
                        progressDialog.setVisible(false);
                    }
                };
                // This starts a separate refresh worker and shows the progress dialog. If that
                // dialog is modal, the call returns only after the refresh has finished, so the
                // backup serializes refreshed data.
                refreshSelection();
                worker.execute();
                progressDialog.setMessage("Backup in progress...");
                progressDialog.setVisible(true);
            }
        }
    }

}
