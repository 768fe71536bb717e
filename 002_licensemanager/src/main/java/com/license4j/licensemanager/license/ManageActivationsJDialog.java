/*
 * Lets a user manage one license's activations: a sortable table lists them, and menu and popup
 * actions add a manual activation, delete, view, export or mail them and change the license's
 * activation settings. Database work runs in SwingWorkers that are started before progressDialog
 * is shown; each done() hides it and refreshes the table, count field or status label. The license
 * and product fields are shared with this package's update workers, which save the license and,
 * for online products, replace it with the reloaded bean. Table selection is copied into guiBean,
 * whose properties enable menu items through bindings, and showing the dialog triggers a refresh.
 */
package com.license4j.licensemanager.license;

import com.license4j.LicenseKey;
import com.license4j.LicenseKeyPair;
import com.license4j.LicenseManager;
import com.license4j.LicenseText;
import com.license4j.exceptions.LicenseSecurityException;
import com.license4j.licensemanager.LicenseManagerMainJFrame;
import com.license4j.licensemanager.ProgressBarJDialog;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.GUIBeanTable;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.beans.SendLicenseMailOptionsBean;
import com.license4j.licensemanager.table.ActivationTableModel;
import com.license4j.licensemanager.table.LicenseTableCellRenderer;
import com.license4j.licensemanager.table.TableToExcel;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class ManageActivationsJDialog extends javax.swing.JDialog {

    /**
     * Root log4j logger, also used by the update workers in this package; each logged error
     * carries its own ManageActivations tag so the failing call site can be found in the log.
     */
    static Logger logger = Logger.getRootLogger();
    /**
     * License whose activations are shown. Package-private because the update workers read it and,
     * for online products, assign the reloaded bean back, so a reference held across a worker run
     * may point to an outdated object.
     */
    LicenseBean license;
    /**
     * Product of the license; isOnline() picks the online or the local database for every load,
     * insert, update and delete here, and its key pair feeds activation string generation.
     */
    ProductBean product;
    /**
     * One progress window reused by every action. Each caller starts its worker first and shows
     * this afterwards, and the worker's done() hides it again.
     */
    final ProgressBarJDialog progressDialog;
    /**
     * Holds the current table selection, filled by updateSelection. Exposed by getGUIBean so the
     * binding expressions on GUIBean.tableManySelected and GUIBean.tableSingleSelected can enable
     * menu items; remove, export, view and mail read their targets from here rather than from the
     * table.
     */
    private GUIBeanTable guiBean;
    /**
     * Shared by the three file exports; each sets the selection mode and, through fileFilter, the
     * extension and description before opening it.
     */
    private final JFileChooser fileChooser;
    private CFileFilter fileFilter;
    private ClientOptionsBean options;
    /**
     * Cached copies of the license settings, recomputed by updateStatusLabels and used there to
     * build the status text; the menu check boxes are set from the same values.
     */
    boolean ipBlockActive;
    boolean autoActivationsDisabled;
    boolean manualActivationsDisabled;
    boolean deactivationsDisabled;
    boolean rejectModificationEnabled;
    /**
     * Activation passed to showDialog. When it is non-null, each refresh selects its row, scrolls
     * to it and opens a view dialog for it.
     */
    ActivationBean selectedActivation = null;

    /**
     * Creates new form ManageActivationsJDialog
     *
     * @param parent the owner frame
     * @param modal ignored, the dialog is always modal
     * @param options client options holding the window size
     * @param product product of the license
     * @param license license whose activations are managed
     */
    public ManageActivationsJDialog(java.awt.Frame parent, boolean modal, ClientOptionsBean options, ProductBean product, LicenseBean license) {
        // Passes true for modality regardless of the modal argument, so setVisible(true) in
        // showDialog blocks until the dialog is closed.
        super(parent, true);
        this.options = options;
        this.license = license;
        this.product = product;
        guiBean = new GUIBeanTable();
        initComponents();
        // A stored height of 0 or less means no saved size, and the packed size from
        // initComponents is kept; otherwise the saved width and height are restored together.
        if (options.getActivationsWindowHeight() > 0) {
            this.setSize(options.getActivationsWindowWidth(), options.getActivationsWindowHeight());
        }
        this.setLocationRelativeTo(parent);
        this.scrollPane.getViewport().setBackground(Color.white);
        // Replaces the empty placeholder model from initComponents with one over the license's
        // activations. The preferred widths below must follow it, because setting a model rebuilds
        // the table's columns by default.
        activationTable.setModel(new ActivationTableModel(this.license.getActivations()));
        activationTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        activationTable.getColumnModel().getColumn(2).setPreferredWidth(125);
        activationTable.getColumnModel().getColumn(3).setPreferredWidth(50);
        activationTable.getColumnModel().getColumn(4).setPreferredWidth(50);
        // Registered for Object.class, so it renders every column that the table does not map to a
        // more specific renderer.
        activationTable.setDefaultRenderer(Object.class, new LicenseTableCellRenderer());
        progressDialog = new ProgressBarJDialog(null, true);
        // Runs after initComponents because it writes to countField; the count shown here comes
        // from the bean passed in, before the refresh started when the dialog is shown.
        updateActivationCount();
        fileChooser = new JFileChooser();
        // Starts with an empty extension and description; each export fills them in before opening
        // the chooser.
        fileFilter = new CFileFilter("", "");
        fileChooser.setFileFilter(fileFilter);
    }

    /**
     * Stores the activation to highlight, then opens the dialog. Because the dialog is modal this
     * returns only after it closes, and it always returns 0. Becoming visible fires
     * componentShown, whose refresh reads selectedActivation, so the field must be set before
     * setVisible.
     */
    public final int showDialog(ActivationBean activationBean) {
        this.selectedActivation = activationBean;
        this.setVisible(true);
        return 0;
    }

    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                ManageActivationsJDialog.this.dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Copies the current size into the options bean, from which the constructor restores it the
     * next time the dialog is built.
     */
    private void saveWindowSize() {
        options.setActivationsWindowHeight(this.getHeight());
        options.setActivationsWindowWidth(this.getWidth());
    }

    /**
     * Shows "size / allowed" and colours it red when the activation count has reached or passed
     * the allowed count, green otherwise. For example 3 activations with 3 allowed give "3 / 3" in
     * red, 2 of 5 give "2 / 5" in green.
     */
    final void updateActivationCount() {
        String count = this.license.getActivations().size() + " / " + this.license.getAllowedActivationCount();
        this.countField.setText(count);
        if (this.license.getActivations().size() >= this.license.getAllowedActivationCount()) {
            this.countField.setForeground(Color.red);
        } else {
            this.countField.setForeground(new Color(0, 160, 80));
        }
    }

    public LicenseBean getBean() {
        return license;
    }

    /**
     * Read by the bean bindings in initComponents: the EL path ${GUIBean...} resolves through this
     * getter, so renaming it stops the menu items from being enabled by selection.
     */
    public GUIBeanTable getGUIBean() {
        return this.guiBean;
    }

    /**
     * Adds an activation entered in AddManualActivationJDialog. It first checks that an activation
     * string can be built for the license's activation return type, rejects a hostname or hardware
     * ID already present, builds the activation string for return type 1 or 2, and then inserts
     * and reloads in a worker whose done() refreshes the table and count.
     */
    private void addManualActivation() {
        // Return type 1 needs javaVersion of at least 17; below that the user is told Java 1.7 is
        // required and nothing is added.
        if (LicenseManagerMainJFrame.javaVersion < 17 && this.license.getSelectedActivationReturn() == 1) {
            JOptionPane.showMessageDialog(this, "Java 1.7 must be used to generate Activation Code.", "Java Version Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (this.license.getSelectedActivationReturn() == 1) {
            try {
                // For return type 1 the product key pair passed through LicenseManager.a must not
                // have a public key containing "NOEC"; such products get the Java 1.6 message. Any
                // exception here is only logged and the method returns without telling the user.
                LicenseKeyPair pair = LicenseManager.a(this.product.getLicenseKeyPair());
                if (pair.getPublicKey().indexOf("NOEC") != -1) {
                    JOptionPane.showMessageDialog(this, "Activation Code cannot be generated for product which was previously created with Java 1.6.", "Java Version Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } catch (Exception e) {
                logger.error("ManageActivations102", e);
                return;
            }
        }

        ActivationBean activationBean = new ActivationBean();
        // The dialog fills activationBean in place. A result of 0 cancels; only 1 continues, and
        // any other value falls through without doing anything.
        AddManualActivationJDialog addManualActivationJDialog = new AddManualActivationJDialog(null, true, activationBean);
        int result = addManualActivationJDialog.showDialog();
        if (result == 0) {
            return;
        }
        if (result == 1) {
            Collection<ActivationBean> activations = this.license.getActivations();
            // Compares the new entry with each existing activation, ignoring case, and stops at
            // the first clash; for example an existing hostname "PC-01" rejects a new "pc-01". The
            // hostname is checked before the hardware ID for each activation.
            if (activations.size() > 0) {
                for (ActivationBean activation : activations) {
                    if (activation.getHostname().compareToIgnoreCase(activationBean.getHostname()) == 0) {
                        JOptionPane.showMessageDialog(this, "Activation already exists for hostname: " + activationBean.getHostname());
                        return;
                    }
                    if (activation.getHardwareID().compareToIgnoreCase(activationBean.getHardwareID()) == 0) {
                        JOptionPane.showMessageDialog(this, "Activation already exists for hardware id: " + activationBean.getHardwareID());
                        return;
                    }
                }
            }
            // Sets activation source 1 and a null activation-from value on the new record before
            // its string is built.
            activationBean.setActivationSource(1);
            activationBean.setActivationFrom(null);
            String publicKeyString = null;
            try {
                try {
                    // If the public key cannot be read the error is logged and publicKeyString
                    // stays null; the method carries on, and only the return type 2 branch below
                    // uses it.
                    LicenseKeyPair piar = LicenseManager.a(this.product.getLicenseKeyPair());
                    publicKeyString = piar.getPublicKey();
                } catch (LicenseSecurityException ex) {
                    logger.error("ManageActivations103", ex);
                }
                if (this.license.getSelectedActivationReturn() == 1) {
                    // Return type 1: the activation string comes from a LicenseKey carrying only
                    // the completed flag and the entered hardware ID.
                    LicenseKey activationKey = new LicenseKey();
                    activationKey.setActivationCompleted(true);
                    activationKey.setHardwareID(activationBean.getHardwareID());
                    String localActivationString = LicenseManager.a(LicenseManager.a(this.product.getLicenseKeyPair()), activationKey);
                    activationBean.setActivationString(localActivationString);
                }
                if (this.license.getSelectedActivationReturn() == 2) {
                    // Return type 2: the license is switched to type 1 and its license string
                    // regenerated on the shared bean itself, then wrapped in a LicenseText marked
                    // completed at this moment for the entered hardware ID.
                    Long activationDateTime = System.currentTimeMillis();
                    this.license.setSelectedLicenseType(1);
                    this.license.generateLicenseString();
                    LicenseText key = new LicenseText(this.license.getLicenseString(), publicKeyString);
                    key.setActivationCompleted(true);
                    key.setActivationCompletedDateTime(activationDateTime);
                    key.setLicenseHardwareID(activationBean.getHardwareID());
                    // The generation time is either the activation moment or the license's
                    // configured generation date, converted to milliseconds through a Calendar.
                    if (this.license.isGenerationTimetoActivation()) {
                        key.setLicenseGenerationDateTime(activationDateTime);
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(this.license.getGenerationDate());
                        key.setLicenseGenerationDateTime(calendar.getTimeInMillis());
                    }
                    String localActivationString = LicenseManager.a(LicenseManager.a(this.product.getLicenseKeyPair()), key);
                    activationBean.setActivationString(localActivationString);
                }
            } catch (LicenseSecurityException e) {
                logger.error("ManageActivations104", e);
            }

            // Inserts and reloads off the event thread. An SQL error is only logged, and done()
            // still rebuilds the table from whatever license is then current.
            SwingWorker swingWorker = new SwingWorker() {
                @Override
                protected Object doInBackground() {
                    // Links the new record to the license before insert; the license field is read
                    // at this moment, after any earlier reassignment by another worker.
                    activationBean.setLicense(ManageActivationsJDialog.this.license);
                    try {
                        if (product.isOnline()) {
                            LicenseManagerMainJFrame.onlineDatabase.insert(5, activationBean);
                            // Online: the returned bean replaces the license field, so done() must
                            // read the field, not a captured reference. Local: load is given the
                            // same bean and its return value is not used.
                            ManageActivationsJDialog.this.license = (LicenseBean) LicenseManagerMainJFrame.onlineDatabase.load(4, ManageActivationsJDialog.this.license);
                        } else {
                            LicenseManagerMainJFrame.localDatabase.insert(5, activationBean);
                            LicenseManagerMainJFrame.localDatabase.load(4, license);
                        }
                    } catch (SQLException ex) {
                        logger.error("ManageActivations105", ex);
                    }
                    return null;
                }

                @Override
                protected void done() {
                    // Hides the progress window, then refreshes the rows in the existing model,
                    // clears guiBean's selection and recomputes the count and colour.
                    ManageActivationsJDialog.this.progressDialog.setVisible(false);
                    ((ActivationTableModel) activationTable.getModel()).replaceActivations(ManageActivationsJDialog.this.license.getActivations());
                    ManageActivationsJDialog.this.guiBean.setSelectedObject(null);
                    updateActivationCount();
                }
            };
            // Started before the progress window is shown so its done() is the one that hides it.
            swingWorker.execute();
            progressDialog.setMSG("Creating activation...");
            progressDialog.setVisible(true);
        }
    }

    /**
     * Copies the table selection into guiBean. A null event, used after key releases and after a
     * refresh, skips the mouse handling. A right click selects the row under the pointer unless
     * two or more rows are already selected, so the popup acts on the clicked row or on the
     * existing multi-selection.
     */
    private void updateSelection(MouseEvent e) {
        if (e != null) {
            Point location = e.getPoint();
            int row = activationTable.rowAtPoint(location);
            if (SwingUtilities.isRightMouseButton(e)) {
                if (activationTable.getSelectedRowCount() < 2) {
                    activationTable.getSelectionModel().setSelectionInterval(row, row);
                }
                popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }

        }
        int selectedRows = activationTable.getSelectedRowCount();
        if (selectedRows == 1) {
            // The table has a row sorter, so view indexes must be converted to model indexes
            // before asking the model for the activation.
            int selectedIndex = activationTable.convertRowIndexToModel(activationTable.getSelectedRow());
            ActivationBean activation = ((ActivationTableModel) activationTable.getModel()).getSelectedActivation(selectedIndex);
            this.guiBean.setSelectedObject(activation);
            // Double click opens the view only for mouse events and only while exactly one row is
            // selected.
            if (e != null && e.getClickCount() == 2) {
                viewActivations();
            }
        } else if (selectedRows > 1) {
            // The list follows the table's ascending view order. With no row selected neither
            // branch runs and guiBean keeps its previous selection.
            int[] selectedIndexes = activationTable.getSelectedRows();
            ArrayList<ActivationBean> activations = new ArrayList<ActivationBean>();
            for (int i = 0; i < selectedIndexes.length; i++) {
                ActivationBean activation = ((ActivationTableModel) activationTable.getModel()).getSelectedActivation(activationTable.convertRowIndexToModel(selectedIndexes[i]));
                activations.add(activation);
            }
            this.guiBean.setSelectedObjects(activations);
        }
    }

    /**
     * Asks for confirmation, then deletes every activation held in guiBean in a worker, reloading
     * the license after each delete. The prompt text depends on the table's selected row count.
     */
    private void removeActivations() {
        int selectedRows = activationTable.getSelectedRowCount();
        String question = "";
        String title = "";
        if (selectedRows == 1) {
            question = "Selected 1 activation will be deleted, are you sure?";
            title = "Delete Activation";
        } else if (selectedRows > 1) {
            question = "Selected " + String.valueOf(selectedRows) + " activations will be deleted, are you sure?";
            title = "Delete Activations";
        }
        // Only CANCEL and CLOSED abort, so OK continues. With no rows selected the question and
        // title stay empty but the prompt still appears.
        int result = JOptionPane.showConfirmDialog(this, question, title, JOptionPane.OK_CANCEL_OPTION);
        if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
            return;
        }

        SwingWorker swingWorker = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                // Targets come from guiBean, not the table, so they reflect the last
                // updateSelection call.
                ArrayList<ActivationBean> selectedItems = guiBean.getSelectedObjects();
                for (int i = 0; i < selectedItems.size(); i++) {
                    ActivationBean activationtoDelete = selectedItems.get(i);
                    // Remove activation from license here
                    try {
                        if (product.isOnline()) {
                            LicenseManagerMainJFrame.onlineDatabase.delete(5, activationtoDelete);
                            // To get the removed items back from the database.
                            license = (LicenseBean) LicenseManagerMainJFrame.onlineDatabase.load(4, license);
                        } else {
                            LicenseManagerMainJFrame.localDatabase.delete(5, activationtoDelete);
                            LicenseManagerMainJFrame.localDatabase.load(4, license);
                        }
                    } catch (SQLException ex) {
                        logger.error("ManageActivations106", ex);
                    }
                }
                return null;
            }

            @Override
            protected void done() {
                progressDialog.setVisible(false);
                ((ActivationTableModel) activationTable.getModel()).replaceActivations(license.getActivations());
                // Clears the selection because the deleted rows are gone, then recomputes the
                // count field.
                guiBean.setSelectedObject(null);
                updateActivationCount();
                if (license.getActivations().size() >= license.getAllowedActivationCount()) {
                    countField.setForeground(Color.red);
                } else {
                    countField.setForeground(new Color(0, 160, 80));
                }

            }
        };
        swingWorker.execute();
        progressDialog.setMSG("Removing activations...");
        progressDialog.setVisible(true);
    }

    /**
     * Reloads the license from its database in a worker, then rebuilds the table rows and, when
     * showDialog supplied an activation, reselects it and opens its view. Called when the dialog
     * is shown, from the Refresh item and by the F5 key.
     */
    private void refreshActivations() {
        SwingWorker swingWorker = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                try {
                    if (product.isOnline()) {
                        // The online reload returns a new bean, so it is linked back to the
                        // product and each of its activations is linked back to it.
                        license = (LicenseBean) LicenseManagerMainJFrame.onlineDatabase.load(4, license);
                        license.setProduct(product);
                        Collection<ActivationBean> activations = license.getActivations();
                        for (ActivationBean activation : activations) {
                            activation.setLicense(license);
                        }
                    } else {
                        LicenseManagerMainJFrame.localDatabase.load(4, license);
                    }
                    // Count and status labels are updated inside doInBackground, after the load
                    // and before done() replaces the table rows; both are skipped when the load
                    // throws.
                    updateActivationCount();
                    updateStatusLabels();
                } catch (SQLException ex) {
                    logger.error("ManageActivations107", ex);
                }
                return null;
            }

            @Override
            protected void done() {
                ((ActivationTableModel) activationTable.getModel()).replaceActivations(license.getActivations());
                progressDialog.setVisible(false);

                // selectedActivation is not cleared here, so each later refresh selects this
                // activation again and reopens its view dialog.
                if (ManageActivationsJDialog.this.selectedActivation != null) {
                    // Finds the row by activation ID in the model, converts it to a view index for
                    // the selection, and runs updateSelection(null) so guiBean matches.
                    int indexOf = ((ActivationTableModel) ManageActivationsJDialog.this.activationTable.getModel()).indexOfActivationID(selectedActivation.getActivationID());
                    ManageActivationsJDialog.this.activationTable.getSelectionModel().setSelectionInterval(activationTable.convertRowIndexToView(indexOf), activationTable.convertRowIndexToView(indexOf));
                    ManageActivationsJDialog.this.updateSelection(null);
                    activationTable.scrollRectToVisible(activationTable.getCellRect(indexOf, 0, true));

                    ActivationViewJDialog dialog = new ActivationViewJDialog(null, true, ManageActivationsJDialog.this.selectedActivation, null, options);
                    dialog.setVisible(true);
                }
            }
        };
        swingWorker.execute();
        progressDialog.setMSG("Refreshing...");
        progressDialog.setVisible(true);
    }

    /**
     * Writes the activation string of each activation in guiBean to its own file named after its
     * activation ID inside a chosen directory; for example ID 42 becomes 42.l4j. Runs on the event
     * thread.
     */
    private void exportActivations() {
        this.fileChooser.setMultiSelectionEnabled(false);
        // Directories only: the chosen path is the target folder, and the l4j filter just sets the
        // chooser's description.
        this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal;
        this.fileFilter.setEx("l4j");
        this.fileFilter.setDescr("License4J License File");
        if ((returnVal = this.fileChooser.showSaveDialog(this)) == JFileChooser.APPROVE_OPTION) {
            ArrayList<ActivationBean> selectedItems = guiBean.getSelectedObjects();
            File tempFile = this.fileChooser.getSelectedFile();
            for (int i = 0; i < selectedItems.size(); i++) {
                ActivationBean activation = selectedItems.get(i);
                File f;
                try {
                    f = new File(tempFile.getAbsolutePath() + File.separator + String.valueOf(activation.getActivationID()) + ".l4j");
                    // Append is false, so an existing file of the same name is overwritten.
                    FileUtils.writeStringToFile(f, activation.getActivationString(), false);
                } catch (IOException ex) {
                    // A failed write is logged and reported for that activation, and the loop
                    // continues with the rest.
                    logger.error("ManageActivations108", ex);
                    JOptionPane.showMessageDialog(this, "Error exporting activation " + activation.getActivationID(), "Export Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        ((ActivationTableModel) activationTable.getModel()).fireTableDataChanged();
    }

    /**
     * With exactly one row selected the view dialog gets only that activation; otherwise it also
     * gets the full selection list from guiBean.
     */
    private void viewActivations() {
        if (activationTable.getSelectedRowCount() == 1) {
            ActivationViewJDialog activationViewJDialog = new ActivationViewJDialog(null, true, (ActivationBean) guiBean.getSelectedObject(), null, options);
            activationViewJDialog.setVisible(true);
        } else {
            ActivationViewJDialog activationViewJDialog = new ActivationViewJDialog(null, true, (ActivationBean) guiBean.getSelectedObject(), guiBean.getSelectedObjects(), options);
            activationViewJDialog.setVisible(true);
        }
    }

    /**
     * Writes a CSV file with the license's header line followed by one line per activation in
     * guiBean, in UTF-8, inside a worker.
     */
    private void exportActivationsCsv() {
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal;
        fileFilter.setEx("csv");
        fileFilter.setDescr("CSV File");
        if ((returnVal = fileChooser.showSaveDialog(this)) == JFileChooser.APPROVE_OPTION) {
            // The license is captured now, so a reassignment by another worker during the export
            // does not change which header is written.
            final LicenseBean currentLicense = license;
            final File csvFile = fileChooser.getSelectedFile();
            SwingWorker swingWorker = new SwingWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    File tmpcsvFile = csvFile;
                    // Adds ".csv" unless the path already ends in "csv" or "CSV": "report" becomes
                    // "report.csv", "report.CSV" is kept, and "report.Csv" becomes
                    // "report.Csv.csv".
                    if (!csvFile.getAbsolutePath().endsWith("CSV") && !csvFile.getAbsolutePath().endsWith("csv")) {
                        tmpcsvFile = new File(csvFile.getAbsolutePath() + ".csv");
                    }
                    // The header is written with append false, which truncates an existing file;
                    // every activation line is then appended.
                    FileUtils.writeStringToFile(tmpcsvFile, currentLicense.printActivationsCSVHeader(), Charset.forName("UTF-8"), false);
                    ArrayList<ActivationBean> selectedItems = guiBean.getSelectedObjects();

                    for (int i = 0; i < selectedItems.size(); i++) {
                        ActivationBean activation = selectedItems.get(i);
                        FileUtils.writeStringToFile(tmpcsvFile, activation.printCSVLine(), Charset.forName("UTF-8"), true);
                    }
                    return null;
                }

                @Override
                protected void done() {
                    // An exception from doInBackground is kept by SwingWorker and not read here,
                    // so a failed export only closes the progress window.
                    ManageActivationsJDialog.this.progressDialog.setVisible(false);
                }
            };
            swingWorker.execute();
            progressDialog.setMSG("Exporting...");
            progressDialog.setVisible(true);
        }
    }

    private void sendActivationMail() {
        // Requires an SMTP host in the stored mail options; a null or empty host stops with a hint
        // to the menu item that sets it.
        if (SendLicenseMailOptionsBean.loadOptionsbean().getSmtpHost() == null || SendLicenseMailOptionsBean.loadOptionsbean().getSmtpHost().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Mail server options is not defined, first go to Tools > Mail Server Options menu item.", "Mail Server Options", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Casts guiBean's single selected object; the mail items are bound to tableSingleSelected.
        // The dialog gets that activation's own license.
        SendLicenseJDialog mailLicenseJDFrame = new SendLicenseJDialog(null, true, ((ActivationBean) guiBean.getSelectedObject()).getLicense(), (ActivationBean) guiBean.getSelectedObject());
        mailLicenseJDFrame.setVisible(true);
    }

    /**
     * Exports the table through TableToExcel in a worker, under a two-line title.
     */
    private void exportActivationsExcel() {
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal;
        fileFilter.setEx("xlsx");
        fileFilter.setDescr("Excel File");
        if ((returnVal = fileChooser.showSaveDialog(this)) == JFileChooser.APPROVE_OPTION) {
            final File exportFile = fileChooser.getSelectedFile();
            SwingWorker swingWorker = new SwingWorker() {
                // Set on the worker thread and read in done() to show the IO error message.
                private boolean failed = false;

                @Override
                protected Object doInBackground() {
                    File locFile;
                    // Adds ".xlsx" unless the path ends in "xlsx" or "XLSX".
                    if ((exportFile.getAbsolutePath().endsWith("xlsx") || exportFile.getAbsolutePath().endsWith("XLSX"))) {
                        locFile = exportFile;
                    } else {
                        locFile = new File(exportFile.getAbsolutePath() + ".xlsx");
                    }

                    // Builds the title from name, then edition and version when non-empty, then
                    // the license ID; for example name "App", edition "Pro", version "2" and
                    // license 15 give "App Pro 2" and "License 15 Activations" on separate lines.
                    String productName = ManageActivationsJDialog.this.product.getProductName();
                    String productEdition = ManageActivationsJDialog.this.product.getProductEdition();
                    if (productEdition != null && productEdition.length() > 0) {
                        productName = productName + " " + productEdition;
                    }
                    String productVersion = ManageActivationsJDialog.this.product.getProductVersion();
                    if (productVersion != null && productVersion.length() > 0) {
                        productName = productName + " " + productVersion;
                    }
                    String title = productName + "\n" + "License " + ManageActivationsJDialog.this.license.getLicenseID() + " Activations";

                    try {
                        // Passes the table itself rather than the guiBean selection; any exception
                        // sets failed, which done() turns into a message.
                        TableToExcel.exportTable(activationTable, title, false, locFile);
                    } catch (Exception ex) {
                        failed = true;
                        logger.error("ManageActivations114", ex);
                    }
                    return null;
                }

                @Override
                protected void done() {
                    ManageActivationsJDialog.this.progressDialog.setVisible(false);
                    if (failed) {
                        JOptionPane.showMessageDialog(null, "File IO error, cannot export to file.", "File IO Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            };
            swingWorker.execute();
            progressDialog.setMSG("Exporting to Excel File...");
            progressDialog.setVisible(true);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Every enabled-state binding below is added to this group and only takes effect at
        // bindingGroup.bind() near the end.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        popupMenu = new javax.swing.JPopupMenu();
        popupAddManualItem = new javax.swing.JMenuItem();
        popupRemoveItem = new javax.swing.JMenuItem();
        popupSeparator1 = new javax.swing.JPopupMenu.Separator();
        popupViewItem = new javax.swing.JMenuItem();
        popupExportItem = new javax.swing.JMenuItem();
        popupExportCsvItem = new javax.swing.JMenuItem();
        popupExportExcelItem = new javax.swing.JMenuItem();
        popupSeparator2 = new javax.swing.JPopupMenu.Separator();
        popupSendMailItem = new javax.swing.JMenuItem();
        activationsPanel = new javax.swing.JPanel();
        scrollPane = new javax.swing.JScrollPane();
        activationTable = new javax.swing.JTable();
        countPanel = new javax.swing.JPanel();
        countField = new javax.swing.JTextField();
        countLabel = new javax.swing.JLabel();
        statusLabel = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        actionsMenu = new javax.swing.JMenu();
        addManualMenuItem = new javax.swing.JMenuItem();
        removeMenuItem = new javax.swing.JMenuItem();
        actionsSeparator1 = new javax.swing.JPopupMenu.Separator();
        viewMenuItem = new javax.swing.JMenuItem();
        exportMenuItem = new javax.swing.JMenuItem();
        exportCsvMenuItem = new javax.swing.JMenuItem();
        exportExcelMenuItem = new javax.swing.JMenuItem();
        actionsSeparator5 = new javax.swing.JPopupMenu.Separator();
        sendMailMenuItem = new javax.swing.JMenuItem();
        actionsSeparator2 = new javax.swing.JPopupMenu.Separator();
        maxCountMenuItem = new javax.swing.JMenuItem();
        ipBlockMenuItem = new javax.swing.JMenuItem();
        disableAutoActivationsItem = new javax.swing.JCheckBoxMenuItem();
        disableManualActivationsItem = new javax.swing.JCheckBoxMenuItem();
        disableDeactivationsItem = new javax.swing.JCheckBoxMenuItem();
        rejectModificationItem = new javax.swing.JCheckBoxMenuItem();
        actionsSeparator4 = new javax.swing.JPopupMenu.Separator();
        refreshMenuItem = new javax.swing.JMenuItem();
        actionsSeparator3 = new javax.swing.JPopupMenu.Separator();
        closeMenuItem = new javax.swing.JMenuItem();

        popupAddManualItem.setText("Add Manual Activation");
        popupAddManualItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupAddManualItemActionPerformed(evt);
            }
        });
        popupMenu.add(popupAddManualItem);

        popupRemoveItem.setText("Remove Activation(s)");
        // Enables Remove while GUIBean.tableManySelected is true; the source is this dialog, so
        // the path goes through getGUIBean. View and the export items use the same property.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), popupRemoveItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupRemoveItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupRemoveItemActionPerformed(evt);
            }
        });
        popupMenu.add(popupRemoveItem);
        popupMenu.add(popupSeparator1);

        popupViewItem.setFont(new java.awt.Font("Segoe UI", 1, 12)); // NOI18N
        popupViewItem.setText("View");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), popupViewItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupViewItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupViewItemActionPerformed(evt);
            }
        });
        popupMenu.add(popupViewItem);

        popupExportItem.setText("Export Activation(s)");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), popupExportItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupExportItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupExportItemActionPerformed(evt);
            }
        });
        popupMenu.add(popupExportItem);

        popupExportCsvItem.setText("Export Activation(s) to CSV File");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), popupExportCsvItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupExportCsvItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupExportCsvItemActionPerformed(evt);
            }
        });
        popupMenu.add(popupExportCsvItem);

        popupExportExcelItem.setText("Export Activation(s) to Excel File");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), popupExportExcelItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupExportExcelItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupExportExcelItemActionPerformed(evt);
            }
        });
        popupMenu.add(popupExportExcelItem);
        popupMenu.add(popupSeparator2);

        popupSendMailItem.setText("Send Activated License E-Mail");
        // Unlike the other selection items, mail is bound to GUIBean.tableSingleSelected.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), popupSendMailItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        popupSendMailItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupSendMailItemActionPerformed(evt);
            }
        });
        popupMenu.add(popupSendMailItem);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Manage Activations");
        // The window's close button saves the size here before DISPOSE_ON_CLOSE disposes the
        // dialog.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // Each time the dialog becomes visible, refreshActivations runs and also handles
        // selectedActivation.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        activationsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Activations"));

        // Sorting is on, so code that maps between table rows and model rows must convert indexes.
        activationTable.setAutoCreateRowSorter(true);
        activationTable.setFont(new java.awt.Font("Monospaced", 0, 11)); // NOI18N
        // Empty placeholder; the constructor installs the activation model.
        activationTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        activationTable.setShowVerticalLines(false);
        // mouseClicked feeds updateSelection, which handles the popup and double click.
        activationTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                activationTableMouseClicked(evt);
            }
        });
        activationTable.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                activationTableKeyReleased(evt);
            }
        });
        scrollPane.setViewportView(activationTable);

        javax.swing.GroupLayout activationsPanelLayout = new javax.swing.GroupLayout(activationsPanel);
        activationsPanel.setLayout(activationsPanelLayout);
        activationsPanelLayout.setHorizontalGroup(
            activationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(activationsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 993, Short.MAX_VALUE)
                .addContainerGap())
        );
        activationsPanelLayout.setVerticalGroup(
            activationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(activationsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
                .addContainerGap())
        );

        countPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Activation Count Information"));

        countField.setEditable(false);
        countField.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        countField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        countField.setText("0/0");

        countLabel.setText("Activation Count / Allowed Activation Count:");

        statusLabel.setForeground(new java.awt.Color(255, 0, 0));
        statusLabel.setText(" ");

        javax.swing.GroupLayout countPanelLayout = new javax.swing.GroupLayout(countPanel);
        countPanel.setLayout(countPanelLayout);
        countPanelLayout.setHorizontalGroup(
            countPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(countPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(countLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(countField, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(statusLabel)
                .addContainerGap())
        );
        countPanelLayout.setVerticalGroup(
            countPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(countPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(countPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(countField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(countLabel)
                    .addComponent(statusLabel))
                .addContainerGap())
        );

        actionsMenu.setText("Actions");

        addManualMenuItem.setText("Add Manual Activation");
        addManualMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuAddManualActivationActionPerformed(evt);
            }
        });
        actionsMenu.add(addManualMenuItem);

        removeMenuItem.setText("Remove Activation(s)");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), removeMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        removeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuRemoveActivationActionPerformed(evt);
            }
        });
        actionsMenu.add(removeMenuItem);
        actionsMenu.add(actionsSeparator1);

        viewMenuItem.setText("View");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), viewMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        viewMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuViewActionPerformed(evt);
            }
        });
        actionsMenu.add(viewMenuItem);

        exportMenuItem.setText("Export Activation(s)");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), exportMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        exportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuExportActivationsActionPerformed(evt);
            }
        });
        actionsMenu.add(exportMenuItem);

        exportCsvMenuItem.setText("Export Activation(s) to CSV File");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), exportCsvMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        exportCsvMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuExportActivationsCsvActionPerformed(evt);
            }
        });
        actionsMenu.add(exportCsvMenuItem);

        exportExcelMenuItem.setText("Export Activation(s) to Excel File");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableManySelected}"), exportExcelMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        exportExcelMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuExportActivationsExcelActionPerformed(evt);
            }
        });
        actionsMenu.add(exportExcelMenuItem);
        actionsMenu.add(actionsSeparator5);

        sendMailMenuItem.setText("Send Activated License E-Mail");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBean.tableSingleSelected}"), sendMailMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        sendMailMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuSendActivationMailActionPerformed(evt);
            }
        });
        actionsMenu.add(sendMailMenuItem);
        actionsMenu.add(actionsSeparator2);

        maxCountMenuItem.setText("Modify Maximum Allowed Activation Count");
        maxCountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuMaxCountActionPerformed(evt);
            }
        });
        actionsMenu.add(maxCountMenuItem);

        ipBlockMenuItem.setText("Modify Allowed/Denied IP Block");
        ipBlockMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuIpBlockActionPerformed(evt);
            }
        });
        actionsMenu.add(ipBlockMenuItem);

        disableAutoActivationsItem.setText("Disable Auto Activations");
        disableAutoActivationsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuAutoActivationsActionPerformed(evt);
            }
        });
        actionsMenu.add(disableAutoActivationsItem);

        disableManualActivationsItem.setText("Disable Manual Activations");
        disableManualActivationsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuManualActivationsActionPerformed(evt);
            }
        });
        actionsMenu.add(disableManualActivationsItem);

        disableDeactivationsItem.setText("Disable Deactivations");
        disableDeactivationsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuDeactivationActionPerformed(evt);
            }
        });
        actionsMenu.add(disableDeactivationsItem);

        // Starts checked, but updateStatusLabels sets it from the license after each refresh.
        rejectModificationItem.setSelected(true);
        rejectModificationItem.setText("Reject Modification Key Usage");
        rejectModificationItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuRejectModificationActionPerformed(evt);
            }
        });
        actionsMenu.add(rejectModificationItem);
        actionsMenu.add(actionsSeparator4);

        refreshMenuItem.setText("Refresh");
        refreshMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuRefreshActionPerformed(evt);
            }
        });
        actionsMenu.add(refreshMenuItem);
        actionsMenu.add(actionsSeparator3);

        closeMenuItem.setText("Close");
        closeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuCloseActionPerformed(evt);
            }
        });
        actionsMenu.add(closeMenuItem);

        menuBar.add(actionsMenu);

        setJMenuBar(menuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(activationsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(countPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(activationsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(countPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(16, 16, 16))
        );

        // Binds all bindings at once after every one was added.
        bindingGroup.bind();

        // pack gives the default size, which the constructor replaces when a saved size exists.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void popupViewItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_popupViewItemActionPerformed
        viewActivations();
    }//GEN-LAST:event_popupViewItemActionPerformed

    private void menuViewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuViewActionPerformed
        viewActivations();
    }//GEN-LAST:event_menuViewActionPerformed

    private void menuCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuCloseActionPerformed
        // Saves the size first, because dispose does not fire windowClosing.
        this.saveWindowSize();
        this.dispose();
    }//GEN-LAST:event_menuCloseActionPerformed

    private void activationTableKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_activationTableKeyReleased
        // 127 is KeyEvent.VK_DELETE and 116 is KeyEvent.VK_F5: Delete removes the selection when
        // any row is selected, F5 refreshes.
        if (evt.getKeyCode() == 127) {
            if (this.activationTable.getSelectedRowCount() > 0) {
                removeActivations();
            }
        } else if (evt.getKeyCode() == 116) {
            refreshActivations();
        }
        // Runs after every key release so arrow-key moves keep guiBean in step with the table.
        updateSelection(null);
    }//GEN-LAST:event_activationTableKeyReleased

    private void activationTableMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_activationTableMouseClicked
        this.updateSelection(evt);
    }//GEN-LAST:event_activationTableMouseClicked

    private void menuAddManualActivationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuAddManualActivationActionPerformed
        addManualActivation();
    }//GEN-LAST:event_menuAddManualActivationActionPerformed

    private void popupAddManualItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_popupAddManualItemActionPerformed
        addManualActivation();
    }//GEN-LAST:event_popupAddManualItemActionPerformed

    private void popupRemoveItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_popupRemoveItemActionPerformed
        removeActivations();
    }//GEN-LAST:event_popupRemoveItemActionPerformed

    private void menuRemoveActivationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuRemoveActivationActionPerformed
        removeActivations();
    }//GEN-LAST:event_menuRemoveActivationActionPerformed

    private void menuRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuRefreshActionPerformed
        refreshActivations();
    }//GEN-LAST:event_menuRefreshActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        this.saveWindowSize();
    }//GEN-LAST:event_formWindowClosing

    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        // Fires on each showing of the dialog, including the first from showDialog.
        refreshActivations();
    }//GEN-LAST:event_formComponentShown

    /**
     * Asks for a new allowed count from 1 to 999999, sets it on the license and saves it with
     * MaxCountUpdateWorker. Cancel returns null and stops; "0", "1000000" and non-numbers like
     * "abc" all give the same range message and nothing is saved.
     */
    private void menuMaxCountActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuMaxCountActionPerformed
        String input;
        if ((input = JOptionPane.showInputDialog(this, "Enter Allowed Activation Count (between 1 and 999999)", "Allowed Activation Count", JOptionPane.QUESTION_MESSAGE)) == null) {
            return;
        }
        try {
            int imp = Integer.parseInt(input);
            if (imp <= 0 || imp > 999999) {
                JOptionPane.showMessageDialog(this, "Input number must be between 1 and 999999", "Input Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The value is written to the license before the worker saves it.
            this.license.setAllowedActivationCount(Integer.parseInt(input));
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "Input number must be between 1 and 999999", "Input Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The worker's done() hides the progress window and recomputes the count field and colour
        // from the current license.
        MaxCountUpdateWorker maxCountUpdateWorker = new MaxCountUpdateWorker(this);
        maxCountUpdateWorker.execute();
        progressDialog.setMSG("Modifying...");
        progressDialog.setVisible(true);
    }//GEN-LAST:event_menuMaxCountActionPerformed

    private void menuIpBlockActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuIpBlockActionPerformed
        // Stays null when the license has no IP list, so the editor is given null.
        String allowedIPs = null;
        // The first character marks whether the IP block is allowed (1) or denied (0)
        if (this.license.getActivationAllowedIPs() != null && this.license.getActivationAllowedIPs().length() > 0) {
            if (this.license.isAllowIPs()) {
                allowedIPs = "1" + this.license.getActivationAllowedIPs();
            } else {
                allowedIPs = "0" + this.license.getActivationAllowedIPs();
            }
        }
        ActivationIPLimitJDialog frame = new ActivationIPLimitJDialog(
                null, true, allowedIPs,
                5);
        String result;
        // A null result means the editor was cancelled and nothing changes.
        if ((result = frame.showDialog()) == null) {
            return;
        }
        boolean restriction = true;
        // Only a leading "0" means deny; any other first character allows. The rest of the string
        // becomes the list, so "0" followed by list L stores L with allowIPs false.
        if (result.substring(0, 1).compareTo("0") == 0) {
            restriction = false;
        }
        this.license.setAllowIPs(restriction);
        this.license.setActivationAllowedIPs(result.substring(1, result.length()));
        // The worker saves and reloads the license; its done() refreshes the status label, which
        // shows the IP block notice whenever the list is non-empty.
        IpBlockUpdateWorker ipBlockUpdateWorker = new IpBlockUpdateWorker(this);
        ipBlockUpdateWorker.execute();
        progressDialog.setMSG("Modifying...");
        progressDialog.setVisible(true);
    }//GEN-LAST:event_menuIpBlockActionPerformed

    private void menuAutoActivationsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuAutoActivationsActionPerformed
        // Copies the check box state into the license before the worker saves it; the worker's
        // done() then resets the check boxes from the license through updateStatusLabels.
        this.license.setDisableAutoActivations(this.disableAutoActivationsItem.isSelected());
        AutoActivationsUpdateWorker autoActivationsUpdateWorker = new AutoActivationsUpdateWorker(this);
        autoActivationsUpdateWorker.execute();
        progressDialog.setMSG("Modifying...");
        progressDialog.setVisible(true);
    }//GEN-LAST:event_menuAutoActivationsActionPerformed

    private void menuManualActivationsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuManualActivationsActionPerformed
        // Same flow for manual activations, saved by ManualActivationsUpdateWorker.
        this.license.setDisableManualActivations(this.disableManualActivationsItem.isSelected());
        ManualActivationsUpdateWorker manualActivationsUpdateWorker = new ManualActivationsUpdateWorker(this);
        manualActivationsUpdateWorker.execute();
        progressDialog.setMSG("Modifying...");
        progressDialog.setVisible(true);
    }//GEN-LAST:event_menuManualActivationsActionPerformed

    private void menuDeactivationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuDeactivationActionPerformed
        // The deactivations item sets the license's auto-deactivation flag, saved by
        // DeactivationsUpdateWorker.
        this.license.setDisableAutoDeactivations(this.disableDeactivationsItem.isSelected());
        DeactivationsUpdateWorker deactivationsUpdateWorker = new DeactivationsUpdateWorker(this);
        deactivationsUpdateWorker.execute();
        progressDialog.setMSG("Modifying...");
        progressDialog.setVisible(true);
    }//GEN-LAST:event_menuDeactivationActionPerformed

    private void popupExportItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_popupExportItemActionPerformed
        exportActivations();
    }//GEN-LAST:event_popupExportItemActionPerformed

    private void menuExportActivationsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuExportActivationsActionPerformed
        exportActivations();
    }//GEN-LAST:event_menuExportActivationsActionPerformed

    private void popupExportCsvItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_popupExportCsvItemActionPerformed
        exportActivationsCsv();
    }//GEN-LAST:event_popupExportCsvItemActionPerformed

    private void menuExportActivationsCsvActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuExportActivationsCsvActionPerformed
        exportActivationsCsv();
    }//GEN-LAST:event_menuExportActivationsCsvActionPerformed

    private void popupSendMailItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_popupSendMailItemActionPerformed
        sendActivationMail();
    }//GEN-LAST:event_popupSendMailItemActionPerformed

    private void menuSendActivationMailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuSendActivationMailActionPerformed
        sendActivationMail();
    }//GEN-LAST:event_menuSendActivationMailActionPerformed

    private void popupExportExcelItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_popupExportExcelItemActionPerformed
        exportActivationsExcel();
    }//GEN-LAST:event_popupExportExcelItemActionPerformed

    private void menuExportActivationsExcelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuExportActivationsExcelActionPerformed
        exportActivationsExcel();
    }//GEN-LAST:event_menuExportActivationsExcelActionPerformed

    private void menuRejectModificationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuRejectModificationActionPerformed
        // Same flow as the other check boxes; updateStatusLabels adds or removes "Reject
        // Modification" in the label afterwards.
        this.license.setRejectModificationKeyUsage(this.rejectModificationItem.isSelected());
        RejectModificationUpdateWorker rejectModificationUpdateWorker = new RejectModificationUpdateWorker(this);
        rejectModificationUpdateWorker.execute();
        progressDialog.setMSG("Modifying...");
        progressDialog.setVisible(true);
    }//GEN-LAST:event_menuRejectModificationActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem addManualMenuItem;
    private javax.swing.JTable activationTable;
    private javax.swing.JPanel activationsPanel;
    private javax.swing.JPopupMenu.Separator actionsSeparator1;
    private javax.swing.JPopupMenu.Separator actionsSeparator2;
    private javax.swing.JPopupMenu.Separator actionsSeparator3;
    private javax.swing.JPopupMenu.Separator actionsSeparator4;
    private javax.swing.JPopupMenu.Separator actionsSeparator5;
    private javax.swing.JMenu actionsMenu;
    private javax.swing.JMenuItem closeMenuItem;
    private javax.swing.JTextField countField;
    private javax.swing.JLabel countLabel;
    private javax.swing.JPanel countPanel;
    JCheckBoxMenuItem disableAutoActivationsItem;
    JCheckBoxMenuItem disableDeactivationsItem;
    JCheckBoxMenuItem disableManualActivationsItem;
    private javax.swing.JMenuItem exportCsvMenuItem;
    private javax.swing.JMenuItem exportExcelMenuItem;
    private javax.swing.JMenuItem exportMenuItem;
    private javax.swing.JMenuItem ipBlockMenuItem;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    private javax.swing.JMenuItem maxCountMenuItem;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem popupAddManualItem;
    private javax.swing.JMenuItem popupExportCsvItem;
    private javax.swing.JMenuItem popupExportExcelItem;
    private javax.swing.JMenuItem popupExportItem;
    private javax.swing.JPopupMenu popupMenu;
    private javax.swing.JMenuItem popupRemoveItem;
    private javax.swing.JMenuItem popupSendMailItem;
    private javax.swing.JPopupMenu.Separator popupSeparator1;
    private javax.swing.JPopupMenu.Separator popupSeparator2;
    private javax.swing.JMenuItem popupViewItem;
    private javax.swing.JMenuItem refreshMenuItem;
    JCheckBoxMenuItem rejectModificationItem;
    private javax.swing.JMenuItem removeMenuItem;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JMenuItem sendMailMenuItem;
    JLabel statusLabel;
    private javax.swing.JMenuItem viewMenuItem;
    // End of variables declaration//GEN-END:variables

    /**
     * Updates the menu check boxes and the status label from the license settings.
     */
    void updateStatusLabels() {
        // ipBlockActive depends only on a non-empty IP list, whether that list allows or denies.
        if (this.license.getActivationAllowedIPs() != null && !this.license.getActivationAllowedIPs().isEmpty()) {
            this.ipBlockActive = true;
        } else {
            this.ipBlockActive = false;
        }
        if (this.license.isDisableAutoActivations()) {
            this.autoActivationsDisabled = true;
            this.disableAutoActivationsItem.setSelected(true);
        } else {
            this.autoActivationsDisabled = false;
            this.disableAutoActivationsItem.setSelected(false);
        }
        if (this.license.isDisableManualActivations()) {
            this.manualActivationsDisabled = true;
            this.disableManualActivationsItem.setSelected(true);
        } else {
            this.manualActivationsDisabled = false;
            this.disableManualActivationsItem.setSelected(false);
        }
        if (this.license.isDisableAutoDeactivations()) {
            this.deactivationsDisabled = true;
            this.disableDeactivationsItem.setSelected(true);
        } else {
            this.deactivationsDisabled = false;
            this.disableDeactivationsItem.setSelected(false);
        }
        // Reject modification applies only when the activation return text is "License Text",
        // ignoring case; otherwise its item is unchecked and disabled.
        if (((String) this.license.getActivationReturn()).compareToIgnoreCase("License Text") == 0) {
            if (this.license.isRejectModificationKeyUsage()) {
                this.rejectModificationEnabled = true;
                this.rejectModificationItem.setSelected(true);
            } else {
                this.rejectModificationEnabled = false;
                this.rejectModificationItem.setSelected(false);
            }
        } else {
            this.rejectModificationItem.setSelected(false);
            this.rejectModificationItem.setEnabled(false);
        }
        // The eight branches cover every combination of the three flags and set the base text; for
        // example an IP list with only auto activations disabled gives "IP Block Access
        // Restrictions Exist | Auto Activations Disabled", and no flags give an empty label.
        if (this.ipBlockActive && this.autoActivationsDisabled && this.manualActivationsDisabled) {
            this.statusLabel.setText("IP Block Access Restrictions Exist | Auto Activations and Manual Activations Disabled");
        } else if (this.ipBlockActive && this.autoActivationsDisabled && !this.manualActivationsDisabled) {
            this.statusLabel.setText("IP Block Access Restrictions Exist | Auto Activations Disabled");
        } else if (this.ipBlockActive && !this.autoActivationsDisabled && !this.manualActivationsDisabled) {
            this.statusLabel.setText("IP Block Access Restrictions Exist");
        } else if (this.ipBlockActive && !this.autoActivationsDisabled && this.manualActivationsDisabled) {
            this.statusLabel.setText("IP Block Access Restrictions Exist | Manual Activations Disabled");
        } else if (!this.ipBlockActive && this.autoActivationsDisabled && this.manualActivationsDisabled) {
            this.statusLabel.setText("Auto Activations and Manual Activations Disabled");
        } else if (!this.ipBlockActive && this.autoActivationsDisabled && !this.manualActivationsDisabled) {
            this.statusLabel.setText("Auto Activations Disabled");
        } else if (!this.ipBlockActive && !this.autoActivationsDisabled && this.manualActivationsDisabled) {
            this.statusLabel.setText("Manual Activations Disabled");
        } else if (!this.ipBlockActive && !this.autoActivationsDisabled && !this.manualActivationsDisabled) {
            this.statusLabel.setText("");
        }
        // Deactivations and reject modification are appended after " | " or stand alone; for
        // example with no base text and both set the label reads "Deactivations Disabled | Reject
        // Modification".
        if (this.deactivationsDisabled) {
            if (this.statusLabel.getText().isEmpty()) {
                this.statusLabel.setText("Deactivations Disabled");
            } else {
                this.statusLabel.setText(statusLabel.getText() + " | Deactivations Disabled");
            }
        }
        if (this.rejectModificationEnabled) {
            if (this.statusLabel.getText().isEmpty()) {
                this.statusLabel.setText("Reject Modification");
            } else {
                this.statusLabel.setText(statusLabel.getText() + " | Reject Modification");
            }
        }
    }
}
