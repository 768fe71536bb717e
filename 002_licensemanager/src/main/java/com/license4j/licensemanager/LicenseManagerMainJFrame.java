/*
 * Drives the license manager's main window from start-up to shutdown. main prepares the per-user
 * and shared folders, logging and a single-instance lock before the frame is built, and
 * windowOpened then starts the database connection. A tree selection runs onTreeSelectionChanged,
 * which records the category, product or tag in mainTree, swaps in that product's saved column
 * layout and loads its licenses into the table. handleTableClick records the table selection in
 * mainTable. Handlers that change data rebuild the affected tree nodes through addCategoryNodes,
 * refreshTagNodes or updateNode, then reload the table with loadLicensesByTag.
 */
package com.license4j.licensemanager;

import com.license4j.ValidationResult;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.ClientOptionsColumnSettingsBean;
import com.license4j.licensemanager.beans.GUIBeanMainTable;
import com.license4j.licensemanager.beans.GUIBeanMainTree;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseTagBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.beans.UserBean;
import com.license4j.licensemanager.beans.SelfLicense;
import com.license4j.licensemanager.table.VersionStringComparator;
import com.license4j.licensemanager.table.LicenseCellRenderer;
import com.license4j.licensemanager.table.LicenseTableModel;
import com.license4j.licensemanager.tree.ProductTreeCellRenderer;
import com.license4j.licensemanager.bulkkeygen.ExtensionFileFilter;
import com.license4j.licensemanager.emailtemplates.SmtpSettingsDialog;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;
import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.BindingGroup;
import com.jgoodies.looks.FontPolicies;
import com.jgoodies.looks.FontSets;
import com.jgoodies.looks.plastic.Plastic3DLookAndFeel;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Enumeration;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ModificationKeyUsageBean;
import com.license4j.licensemanager.dialogs.LicenseViewDialog;
import com.license4j.licensemanager.generationsettings.ProductDialog;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.charset.Charset;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import org.apache.commons.io.FileUtils;
import com.license4j.licensemanager.category.CategoryDialog;
import com.license4j.licensemanager.generationsettings.CategorySelectionDialog;
import com.license4j.licensemanager.generationsettings.ManageLicenseGenerationSettings;
import com.license4j.licensemanager.generationsettings.ViewKeyPairDialog;
import com.license4j.licensemanager.dialogs.LicenseTemplateWizard;
import com.license4j.licensemanager.dialogs.ManageActivationsDialog;
import com.license4j.licensemanager.dialogs.ManageTemplatesDialog;
import java.sql.SQLException;
import java.util.Calendar;
import org.apache.commons.beanutils.BeanUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.license4j.licensemanager.beans.ActivationBean;
import java.io.BufferedWriter;
import java.io.FileWriter;
import com.fasterxml.jackson.databind.ObjectReader;
import com.license4j.FileUtil;
import com.license4j.crypto.BackupCipher;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.SendLicenseMailOptionsBean;
import com.license4j.licensemanager.dialogs.BulkLicenseDialog;
import com.license4j.licensemanager.dialogs.ManageOnlineKeyUsageDialog;
import com.license4j.licensemanager.dialogs.SendMailDialog;
import com.license4j.licensemanager.dialogs.TestLicenseDialog;
import com.license4j.licensemanager.bulkkeygen.ManageModificationKeyGenerationSettingsDialog;
import com.license4j.licensemanager.bulkkeygen.ManageModificationKeysDialog;
import com.license4j.licensemanager.dialogs.bulkkeygen.ModificationKeyTemplateDialog;
import com.license4j.licensemanager.generationsettings.ProductUsageDialog;
import com.opencsv.CSVReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import com.license4j.licensemanager.table.TableToExcel;
import com.license4j.licensemanager.customer.CustomerListDialog;
import com.license4j.licensemanager.dialogs.LicenseNotesDialog;
import com.license4j.licensemanager.dialogs.LicenseTrackDialog;
import com.license4j.licensemanager.dialogs.ManageLicenseMessageDialog;
import com.license4j.licensemanager.dialogs.ProductUpdateNotificationsDialog;
import com.license4j.licensemanager.dialogs.TagsDialog;
import com.license4j.licensemanager.options.DatabaseOptionsDialog;
import java.awt.EventQueue;
import org.apache.log4j.PropertyConfigurator;
import com.license4j.ValidationStatus;
import com.license4j.licensemanager.dialogs.ColumnSettingsDialog;
import com.license4j.licensemanager.settings.AutoLicenseServerDialog;
import com.license4j.licensemanager.settings.ClientOptionsDialog;
import com.license4j.licensemanager.settings.UserAccountDialog;
import java.awt.Desktop;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.net.URI;
import javax.swing.JViewport;

/**
 * Main window of the license manager, with a category/product tree and a license table.
 * Categories, products and licenses live either in the local database (databaseManager) or the
 * online one (dataAccessor), and each operation picks the store from the entity's online flag.
 * Entity type codes passed to both stores are 1 for categories, 2 for products and 4 for licenses
 * throughout this class.
 *
 * Main window: product tree on the left, license table on the right, a status bar below and a menu
 * bar. Most menu items are enabled or disabled by bindings to the tree and table selection beans,
 * not by code in the handlers.
 *
 * Main window. Long tasks run in a SwingWorker whose done() hides progressDialog; each caller
 * calls execute() before setVisible(true), so the worker is already running when the dialog
 * appears.
 *
 * Main GUI for LicenseManager application.
 * <p>It has a product tree, licenses table and menu.</p>
 */
@SuppressWarnings({"serial", "unchecked"})
public class LicenseManagerMainJFrame extends JFrame {

	// Root logger shared by every handler. Each error is logged with its own tag string, so a log
	// line can be traced to the step that failed. Most handlers log the exception and carry on
	// instead of rethrowing it.
	static final Logger logger = Logger.getRootLogger();
	// Set once in main from the java.version prefix: 16, 17 or 18 for 1.6, 1.7 and 1.8, and 20 for
	// anything else. A version string such as 11.0.2 therefore also yields 20.
	public static int javaVersion;
	// Machine-wide data folder chosen in main. The single-instance lock file is created inside it,
	// and main also publishes it as the license4j.localapppath system property.
	private static String appDataPath;
	// Per-user folder chosen in main, which holds the logs subfolder. On systems other than
	// Windows it is the same folder as appDataPath.
	static String runningPath;

	// Consulted through isTrialLicense when a license is generated or cloned. A positive answer
	// overwrites the user name and registered-to fields of the new license with a fixed trial
	// marker.
	protected static SelfLicense appSettings;
	// Read by windowOpened. Only a valid result whose license text has no user id starts the
	// startup license check thread.
	static ValidationResult license;
	ClientOptionsBean clientOptions;
	// Store for local categories, products and licenses. Its entity methods take the type codes
	// used throughout this class, and 8 is passed with modification keys when they are deleted.
	public static LocalDatabaseActions databaseManager;
	// Client for the online store. It stays null until the user picks Work Online or saves the
	// online connection options; both paths create it on first use.
	public static OnlineDatabaseClient dataAccessor;
	// One chooser reused by every import and export. Each caller sets the selection mode and the
	// filter extension again before showing it, because the previous caller's settings stay in
	// place.
	private final JFileChooser fileChooser;
	// Filter attached to fileChooser once, in the constructor. Callers change its extension and
	// description in place rather than installing a new filter.
	private ExtensionFileFilter fileFilter;
	// Selection state of the tree. The bindings read its productSelected and categorySelected
	// flags through getGUIBeanTree, and most handlers take the current category, product or tag
	// from it.
	private GUIBeanMainTree mainTree;
	// Selection state of the license table, filled in by handleTableClick. Its
	// tableSingleSelected, tableManySelected, activationRequired and onlineKey flags enable the
	// license menu items through the bindings.
	private GUIBeanMainTable mainTable;
	// Root category beans of the two stores. reloadLocalCategory loads localCategory with id 0;
	// refreshCategoryTree gets onlineCategory from getUserRootCategory.
	CategoryBean localCategory, onlineCategory;
	// rootNode is the hidden root of the tree model. categoryNode holds the local root category
	// and is inserted at index 0, so the local subtree sits above the online one, which is
	// appended.
	DefaultMutableTreeNode rootNode, categoryNode;
	// Tree node of the online root category. refreshCategoryTree removes it before rebuilding, and
	// adds a new one only while categoryMode is 1.
	private DefaultMutableTreeNode onlineCategoryNode;
	// Shared progress dialog for background tasks. The componentMoved and componentResized
	// handlers re-centre it on the frame whenever the frame moves or changes size.
	final ProgressDialog progressDialog;
	public static TextContextMenuHandler textContextMenu;

	/**
	 * Set back to 0 by resetTreeView when the offline item is chosen; in that mode the account
	 * info and log viewer items are disabled.
	 */
	int categoryMode = 0;
	// Account handed unchanged to UserAccountDialog by showUserAccount.
	UserBean currentUser;
	// Table model for the licenses of the selected product or tag. It is reloaded with
	// loadLicensesByTag after every change. findColumn on it maps a header name back to its model
	// column index.
	private LicenseTableModel licenseTableModel;
	// Counters updated by addCategoryNodes. categoryId grows by one for each product node added,
	// and lastActionTime grows by that product's license count. For products with 3 and 5 licenses
	// they rise by 2 and 8. reloadLocalCategory sets both back to zero before rebuilding.
	long categoryId = 0, lastActionTime = 0;
	private boolean autoGenerated = false;
	// Renderer for String and Integer cells. The license table colors dialog is given this same
	// instance.
	private LicenseCellRenderer tableRenderer;
	// Column widths, order and track columns of the product currently shown. It is null until the
	// first product is selected, which is why saveColumnSettings checks for null.
	private ClientOptionsColumnSettingsBean columnSettings;

	private JMenuItem aboutMenuItem;
	JMenuItem accountInfoMenuItem;
	private JMenu activationsMenu;
	private JMenuItem autoServerLogViewerMenuItem;
	private JMenuItem autoServerSettingsMenuItem;
	private JMenu autoServerMenu;
	private JMenuItem automaticGenerationMenuItem;
	private JMenuItem backupProductMenuItem;
	private JMenu baseInfoMenu;
	private ButtonGroup menuButtonGroup;
	private JPopupMenu categoryPopupMenu;
	private JMenuItem changeCategoryMenuItem;
	private JMenuItem checkUpdateMenuItem;
	private JMenuItem cloneLicenseMenuItem;
	private JMenuItem databaseOptionsMenuItem;
	private JMenuItem moveLicenseMenuItem;
	private JMenuItem deleteLicenseMenuItem;
	private JMenuItem deleteToBinMenuItem;
	private JMenuItem disableProductMenuItem;
	private JMenuItem editTreeMenuItem;
	private JMenuItem exitMenuItem;
	private JMenuItem exportLicensesCsvMenuItem;
	private JMenuItem exportAllCsvMenuItem;
	private JMenuItem exportLicensesExcelMenuItem;
	private JMenuItem exportAllExcelMenuItem;
	private JMenuItem exportSeparateFilesMenuItem;
	private JMenuItem generateLicenseMenuItem;
	private JMenuItem bulkGenerateMenuItem;
	private JMenuItem helpContentsMenuItem;
	private JMenu helpMenu;
	private JCheckBoxMenuItem licenseIdColumnItem;
	private JCheckBoxMenuItem emailItem;
	private JCheckBoxMenuItem companyItem;
	private JCheckBoxMenuItem cityItem, cityItem2;
	private JCheckBoxMenuItem generatedByColumnItem;
	private JCheckBoxMenuItem activationsItem;
	private JCheckBoxMenuItem concurrentUsageItem;
	private JCheckBoxMenuItem useCountItem;
	private JCheckBoxMenuItem useTimeItem;
	private JCheckBoxMenuItem licenseStringColumnItem;
	private JCheckBoxMenuItem issueDateColumnItem;
	private JCheckBoxMenuItem deactivationsItem;
	private JCheckBoxMenuItem lastUseTimeItem;
	private JCheckBoxMenuItem totalUseCountItem;
	private JCheckBoxMenuItem tag1Item;
	private JCheckBoxMenuItem tag2Item;
	private JCheckBoxMenuItem tag3Item;
	private JCheckBoxMenuItem quantityColumnItem;
	private JCheckBoxMenuItem productEditionColumnItem;
	private JCheckBoxMenuItem productVersionColumnItem;
	private JCheckBoxMenuItem expiryDateColumnItem;
	private JCheckBoxMenuItem maintenanceExpiryColumnItem;
	private JCheckBoxMenuItem fullNameColumnItem;
	private JCheckBoxMenuItem registeredToColumnItem;
	private JLabel hintLabel;
	private JLabel countLabel;
	private JMenu modificationKeysMenu;
	private JMenu modificationKeysPopupMenu;
	private JMenu licenseExportMenu;
	private JMenu licenseModifyMenu;
	private JMenu productExportMenu;
	private JMenu modifyPopupMenu;
	private JMenu licenseExportPopupMenu;
	private JMenu productExportPopupMenu;
	private JMenuBar menuBar;
	private JMenuItem trackParametersPopupItem;
	private JPanel emptyPanel;
	private JPanel contentPanel;
	private JScrollPane tableScrollPane;
	private JPopupMenu.Separator licenseSearchSeparator;
	private JPopupMenu.Separator licenseEmailSeparator;
	private JPopupMenu.Separator menuSeparatorC;
	private JPopupMenu.Separator menuSeparatorD;
	private JPopupMenu.Separator categoryCreateSeparator;
	private JPopupMenu.Separator menuSeparatorF;
	private JPopupMenu.Separator menuSeparatorG;
	private JPopupMenu.Separator menuSeparatorH;
	private JPopupMenu.Separator menuSeparatorI;
	private JPopupMenu.Separator menuSeparatorJ;
	private JPopupMenu.Separator fontSeparator;
	private JPopupMenu.Separator menuSeparatorL;
	private JPopupMenu.Separator menuSeparatorM;
	private JPopupMenu.Separator categoryRefreshSeparator;
	private JPopupMenu.Separator licenseUndeleteSeparator;
	private JPopupMenu.Separator menuSeparatorP;
	private JPopupMenu.Separator menuSeparatorQ;
	private JPopupMenu.Separator licenseAutoGenSeparator;
	private JPopupMenu.Separator menuSeparatorS;
	private JPopupMenu.Separator licenseExportSeparator;
	private JPopupMenu.Separator menuSeparatorU;
	private JPopupMenu.Separator helpSeparator;
	private JPopupMenu.Separator menuSeparatorW;
	private JPopupMenu.Separator menuSeparatorX;
	private JPopupMenu.Separator menuSeparatorY;
	private JPopupMenu.Separator menuSeparatorZ;
	private JPopupMenu.Separator menuSeparatorAA;
	private JPopupMenu.Separator menuSeparatorAB;
	private JPopupMenu.Separator menuSeparatorAC;
	private JPopupMenu.Separator licenseMessagesSeparator;
	private JPopupMenu.Separator menuSeparatorAE;
	private JPopupMenu.Separator columnViewSeparator;
	private JPopupMenu.Separator menuSeparatorAG;
	private JPopupMenu.Separator menuSeparatorAH;
	private JPopupMenu.Separator menuSeparatorAI;
	private JPopupMenu.Separator menuSeparatorAJ;
	private JPopupMenu.Separator menuSeparatorAK;
	private JPopupMenu.Separator licenseTestSeparator;
	private JSplitPane mainSplitPane;
	JTable licenseTable;
	JTree productTree;
	private JLabel licenseCountLabel;
	private JMenuItem licenseTableColorsPopupItem;
	JMenu licenseMenu;
	private JMenuItem notesMenuItem;
	private JMenuItem licensingMenuItem;
	JMenuItem onlineLogViewerMenuItem;
	private JMenuItem mailServerMenuItem;
	private JMenuItem manageActivationsMenuItem;
	private JMenuItem manageMessagesMenuItem;
	private JMenuItem manageTemplatesMenuItem;
	private JMenuItem manageModKeysMenuItem;
	private JMenuItem manageOnlineUsageMenuItem;
	private JMenuItem manageTrackingMenuItem;
	private JMenuItem modKeyAutoGenMenuItem;
	private JMenuItem modKeyTemplatesMenuItem;
	private JMenuItem fullModifyMenuItem;
	private JMenuItem minimumModifyMenuItem;
	private JMenuItem createCategoryMenuItem;
	private JMenuItem treeFilterItem;
	private JMenuItem treeMoreItem;
	private JMenu onlineMenu;
	private JMenu onlineKeyInfoMenu;
	private JMenuItem disableProductPopupItem;
	private JMenuItem backupProductPopupItem;
	private JMenuItem clonePopupItem;
	private JMenuItem deleteToBinPopupItem;
	private JMenuItem exportLicensesCsvPopupItem;
	private JMenuItem exportAllCsvPopupItem;
	private JMenuItem exportLicensesExcelPopupItem;
	private JMenuItem exportAllExcelPopupItem;
	private JMenuItem notesPopupItem;
	private JMenuItem manageActivationsPopupItem;
	private JMenuItem manageMessagesPopupItem;
	private JMenuItem manageModKeysPopupItem;
	private JMenuItem manageOnlineUsagePopupItem;
	private JMenuItem fullModifyPopupItem;
	private JMenuItem minimumModifyPopupItem;
	private JMenuItem restoreProductPopupItem;
	private JMenuItem searchLicensePopupItem;
	private JMenuItem sendMailPopupItem;
	private JMenuItem tagPopupItem;
	private JMenuItem testLicensePopupItem;
	private JMenuItem undeletePopupItem;
	private JMenuItem customerListPopupItem;
	private JMenuItem keyPairPopupItem;
	private JMenuItem updateNotificationsPopupItem;
	private JCheckBoxMenuItem viewTagsPopupItem;
	private JCheckBoxMenuItem viewRecycleBinPopupItem;
	private JMenuItem automaticGenerationPopupItem;
	private JMenuItem changeCategoryPopupItem;
	private JMenuItem deleteProductPopupItem;
	private JMenuItem deleteCategoryPopupItem;
	private JMenuItem deleteLicensePopupItem;
	private JMenuItem editProductPopupItem;
	private JMenuItem editCategoryPopupItem;
	private JMenuItem exportSeparateFilesPopupItem;
	private JMenuItem bulkGeneratePopupItem;
	private JMenuItem generateLicensePopupItem;
	private JMenuItem manageTemplatesPopupItem;
	private JMenuItem manageTrackingPopupItem;
	private JMenuItem modKeyAutoGenPopupItem;
	private JMenuItem modKeyTemplatesPopupItem;
	private JMenuItem productFilterItem;
	private JMenuItem productSortItem;
	private JMenuItem refreshCategoryPopupItem;
	private JMenuItem refreshProductPopupItem;
	private JMenuItem viewLicensePopupItem;
	private JMenuItem productTreeColorsPopupItem;
	JMenu productMenu;
	private JPopupMenu productPopupMenu;
	private JMenuItem createProductMenuItem;
	private JMenuItem resetColumnsPopupItem;
	private JMenuItem restoreProductMenuItem;
	private JMenuItem searchLicenseMenuItem;
	private JMenuItem licenseTableFontPopupItem;
	private JMenuItem productTreeFontPopupItem;
	private JMenuItem sendMailMenuItem;
	private JPopupMenu headerPopupMenu;
	private JMenuItem tagMenuItem;
	private JMenu tagsMenu;
	private JMenuItem testLicenseMenuItem;
	JMenu toolsMenu;
	private JMenu trackParametersMenu;
	private JMenuItem undeleteMenuItem;
	private JMenu useInfoMenu;
	private JMenu userInfoMenu;
	private JMenuItem customerListMenuItem;
	private JMenuItem keyPairMenuItem;
	private JMenuItem updateNotificationsMenuItem;
	private JCheckBoxMenuItem viewTagsMenuItem;
	private JCheckBoxMenuItem viewRecycleBinMenuItem;
	private JMenuItem viewLicenseMenuItem;
	// Work Online and Work Offline belong to menuButtonGroup, so selecting one clears the other.
	// The handlers read isSelected to tell which item the user picked.
	JRadioButtonMenuItem onlineRadioItem;
	JRadioButtonMenuItem offlineRadioItem;
	// Holds every enabled-state binding created in initComponents. The bindings only take effect
	// once bind() is called at the end of that method.
	private BindingGroup bindingGroup;
    private GUIBeanMainTree guiBeanTree;
    private GUIBeanMainTable guiBeanTable;
    CategoryBean selectedCategory;
    CategoryBean targetCategory;
    javax.swing.tree.DefaultMutableTreeNode selectedTreeNode;
    javax.swing.tree.DefaultMutableTreeNode parentTreeNode;
    private javax.swing.tree.DefaultMutableTreeNode previousTreeNode;
    int selectedIndex = 0;
    private boolean workingOnline = false;
    private javax.swing.JMenuItem deleteTreeItem;
    private javax.swing.JLabel statusLabel;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JScrollPane treeScrollPane;
    private javax.swing.JPopupMenu licensePopupMenu;
    private javax.swing.JMenuItem createProductPopupItem;
    private javax.swing.JMenuItem createCategoryPopupItem;
    private javax.swing.JMenuItem refreshMenuItem;
    private javax.swing.JMenuItem onlineStorageOptionsItem;
    private static String storedText;
    private javax.swing.JMenuItem exportMenuItem;

	// Builds the frame on the event thread. It loads the client options, installs the look and
	// feel, and creates the selection beans before initComponents so the bindings can find them.
	// It then wires the tree model, table model, renderer and sorter. No data is loaded here;
	// windowOpened starts the database connection once the frame is shown.
	public LicenseManagerMainJFrame() {
		System.setProperty("java.oss", "java.oss");
		// Asks the Java networking classes to prefer IPv4 addresses. It is set before this class
		// opens any connection.
		System.setProperty("java.net.preferIPv4Stack", "true");

		// Options are loaded before the start-up log line, because that line reports the client
		// version and the configured database type and name.
		clientOptions = ClientOptionsBean.getInstance();
		clientOptions.load();
		logger.info("Started."
				+ " | Version: "
				+ clientOptions.getClientVersion()
				+ " | Database: "
				+ clientOptions.getSelectedDatabaseType()
				+ " "
				+ clientOptions.getDatabaseName()
				+ " | Java: "
				+ System.getProperty("java.vendor")
				+ " "
				+ System.getProperty("java.vm.name")
				+ " "
				+ System.getProperty("java.version")
				+ " | OS: "
				+ System.getProperty("os.name")
				+ " | Running Path: "
				+ System.getProperty("license4j.path.running")
				+ " |");
		// The look and feel is installed before initComponents, because Swing components take
		// their UI delegates from the look and feel that is active when they are created.
		initLookAndFeel();

		textContextMenu = new TextContextMenuHandler();

		// The selection beans must exist before initComponents. Its bindings resolve
		// ${GUIBeanTree...} and ${GUIBeanTable...} expressions through getGUIBeanTree and
		// getGUIBeanTable.
		mainTree = new GUIBeanMainTree();
		mainTable = new GUIBeanMainTable();

		fileChooser = new JFileChooser();
		// The filter starts with an empty extension and description. Each export and restore sets
		// its own before the chooser is shown.
		fileFilter = new ExtensionFileFilter("", "");
		fileChooser.setFileFilter(fileFilter);

		initComponents();

		// Setting a size after the pack call in initComponents replaces the packed size. Passing
		// null to setLocationRelativeTo then centres the frame on the screen.
		setSize(1100, 500);
		setLocationRelativeTo(null);

		// This model replaces the one built in initComponents, whose root was a local variable.
		// From here on the field rootNode is the root that refreshCategoryTree,
		// reloadLocalCategory and findNodeById work on.
		rootNode = new DefaultMutableTreeNode("root");
		productTree.setModel(new DefaultTreeModel(rootNode));
		// The renderer receives the client options. changeProductTreeFont builds a new renderer
		// after writing the chosen font into those options.
		productTree.setCellRenderer(new ProductTreeCellRenderer(clientOptions));
		productTree.setSelectionRow(0);
		productTree.expandRow(0);
		productTree.putClientProperty("JTree.lineStyle", "Angled");
		// Makes the area below the last row white instead of the viewport's default background,
		// since the table fills the viewport height.
		tableScrollPane.getViewport().setBackground(Color.white);

		progressDialog = new ProgressDialog(this);

		// The model is installed before the renderer and the row sorter, because both refer to it.
		licenseTableModel = new LicenseTableModel();
		licenseTable.setModel(licenseTableModel);

		tableRenderer = new LicenseCellRenderer();
		tableRenderer.setClientOptionsBean(clientOptions);
		// Integer cells get the same renderer as text cells, so numeric columns follow the same
		// color settings.
		licenseTable.setDefaultRenderer(String.class, tableRenderer);
		licenseTable.setDefaultRenderer(Integer.class, tableRenderer);

		// Right-clicking a column header opens the column menu at the click position. Left clicks
		// keep their normal sorting behaviour.
		licenseTable.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent mouseEvent) {
				if (SwingUtilities.isRightMouseButton(mouseEvent)) {
					headerPopupMenu.show(mouseEvent.getComponent(),
							mouseEvent.getX(), mouseEvent.getY());
				}
			}
		});

		// Option panes, file choosers and color choosers created after this point use English
		// whatever the system locale is.
		JOptionPane.setDefaultLocale(Locale.ENGLISH);
		JFileChooser.setDefaultLocale(Locale.ENGLISH);
		JColorChooser.setDefaultLocale(Locale.ENGLISH);

		// This sorter replaces the one created by setAutoCreateRowSorter in initComponents, so
		// that comparators can be set per column. Model columns 14 to 18 are the ones
		// applyColumnSettings pairs with the activations, deactivations, concurrent usage, use
		// count and use time check boxes. VersionStringComparator orders their values in place of
		// the default comparison.
		TableRowSorter<LicenseTableModel> sorter = new TableRowSorter<LicenseTableModel>(
				licenseTableModel);
		sorter.setComparator(14, new VersionStringComparator());
		sorter.setComparator(15, new VersionStringComparator());
		sorter.setComparator(16, new VersionStringComparator());
		sorter.setComparator(17, new VersionStringComparator());
		sorter.setComparator(18, new VersionStringComparator());
		licenseTable.setRowSorter(sorter);

		// The table cells and header are removed from the tooltip manager, so no tooltip is looked
		// up while the mouse moves over them.
		ToolTipManager.sharedInstance().unregisterComponent(licenseTable);
		ToolTipManager.sharedInstance().unregisterComponent(
				licenseTable.getTableHeader());

		// The frame offers icons in several sizes so the platform can pick one per context. If any
		// resource is missing or unreadable, the whole list is skipped and the default icon stays.
		try {
			ArrayList images = new ArrayList(6);
			images.add(ImageIO.read(getClass().getResourceAsStream(
					"resources/16.png")));
			images.add(ImageIO.read(getClass().getResourceAsStream(
					"resources/20.png")));
			images.add(ImageIO.read(getClass().getResourceAsStream(
					"resources/32.png")));
			images.add(ImageIO.read(getClass().getResourceAsStream(
					"resources/40.png")));
			images.add(ImageIO.read(getClass().getResourceAsStream(
					"resources/64.png")));
			images.add(ImageIO.read(getClass().getResourceAsStream(
					"resources/128.png")));
			images.add(ImageIO.read(getClass().getResourceAsStream(
					"resources/150.png")));

			setIconImages(images);
		} catch (Exception e) {
		}
	}

	// Bean-binding expressions such as ${GUIBeanTree.productSelected} reach the GUIBeanTree
	// property through this getter. Renaming it breaks every tree-related binding in
	// initComponents.
	public GUIBeanMainTree getGUIBeanTree() {
		return mainTree;
	}

	// The table-related bindings reach GUIBeanTable through this getter in the same way, so its
	// name must stay in step with those expressions.
	public GUIBeanMainTable getGUIBeanTable() {
		return mainTable;
	}

	// Applies the loaded columnSettings to the table. A stored width of 0 hides a column and
	// clears its check box; any other width shows the column and checks the box. The stored view
	// positions are restored afterwards. It must run after setExtraColumnNames, because the width
	// and order lists are indexed by model column, including the track columns that follow the
	// fixed ones.
	private void applyColumnSettings() {

		// Both lists are indexed by model column. widthList holds preferred widths, and indexList
		// holds the view position each column had when it was saved.
		ArrayList widthList = columnSettings.getColumnWidths();
		ArrayList indexList = columnSettings.getColumnOrder();

		// menu items indexed by table model column
		ArrayList<JCheckBoxMenuItem> fieldItemList = new ArrayList<JCheckBoxMenuItem>();
		fieldItemList.add(licenseIdColumnItem); // 0
		fieldItemList.add(issueDateColumnItem); // 1
		fieldItemList.add(quantityColumnItem); // 2
		fieldItemList.add(productEditionColumnItem); // 3
		fieldItemList.add(productVersionColumnItem); // 4
		fieldItemList.add(expiryDateColumnItem); // 5
		fieldItemList.add(maintenanceExpiryColumnItem); // 6
		fieldItemList.add(fullNameColumnItem); // 7
		fieldItemList.add(registeredToColumnItem); // 8
		fieldItemList.add(emailItem); // 9
		fieldItemList.add(companyItem); // 10
		fieldItemList.add(cityItem); // 11
		fieldItemList.add(cityItem2); // 12
		fieldItemList.add(generatedByColumnItem); // 13
		fieldItemList.add(activationsItem); // 14
		fieldItemList.add(deactivationsItem); // 15
		fieldItemList.add(concurrentUsageItem); // 16
		fieldItemList.add(useCountItem); // 17
		fieldItemList.add(useTimeItem); // 18
		fieldItemList.add(licenseStringColumnItem); // 19
		fieldItemList.add(lastUseTimeItem); // 20
		fieldItemList.add(totalUseCountItem); // 21
		fieldItemList.add(tag1Item); // 22
		fieldItemList.add(tag2Item); // 23
		fieldItemList.add(tag3Item); // 24

		TableColumnModel columnModel = licenseTable.getColumnModel();

		// Each view column is matched to its model column through its header text. Header names
		// must therefore be unique for findColumn to return the right index.
		int colCount = columnModel.getColumnCount();
		for (int i = 0; i < colCount; i++) {
			TableColumn column = columnModel.getColumn(i);
			String headerText = column.getHeaderValue().toString();
			int modModelId = licenseTableModel.findColumn(headerText);

			int width = (Integer) widthList.get(modModelId);
			// A width of 0 means the column was hidden. Min, max and preferred widths are all set
			// to 0 so the column cannot be dragged open again.
			if (width == 0) {
				column.setMinWidth(0);
				column.setMaxWidth(0);
				column.setPreferredWidth(0);
				// Only model columns 0 to 24 have a check box in the header menu. Track columns
				// from index 25 on are shown or hidden by their width alone.
				if (modModelId < 25) {
					JCheckBoxMenuItem item = fieldItemList.get(modModelId);
					item.setSelected(false);
				}
			} else {
				// Visible columns get a minimum of 10 pixels so they cannot be dragged to nothing.
				// Their maximum is 300, except for the license string, which may grow without
				// limit.
				column.setMinWidth(10);

				if (headerText.compareTo("License String") == 0)
					column.setMaxWidth(0x7fffffff);
				else
					column.setMaxWidth(300);
				// The stored width is applied as it is, but TableColumn keeps it within the
				// minimum and maximum set just above. A stored 500 on an ordinary column therefore
				// ends up as 300.
				column.setPreferredWidth(((Integer) widthList.get(modModelId))
						.intValue());

				if (modModelId < 25) {
					JCheckBoxMenuItem item = fieldItemList.get(modModelId);
					item.setSelected(true);
				}
			}
		}

		// several passes, since each move shifts the positions of other columns
		for (int s = 0; s < 3; s++) {
			// moveColumn takes the column now at view index i to its stored index and shifts the
			// columns in between. Worked example: targets A→1, B→2, C→0 on view A,B,C. First pass:
			// A moves to 1, giving B,A,C; A at 1 stays; C moves to 0, giving C,B,A. Second pass: B
			// at index 1 moves to 2, giving C,A,B, which matches. A later pass is needed whenever
			// a move displaces a column the loop has already visited.
			for (int i = 0; i < colCount; i++) {
				TableColumn column = columnModel.getColumn(i);
				String headerText = column.getHeaderValue().toString();
				int modModelId = licenseTableModel.findColumn(headerText);
				columnModel.moveColumn(i,
						((Integer) indexList.get(modModelId)).intValue());
			}
		}

	}

	// Stores the current width and view index of each column into columnSettings under its model
	// index, then saves it. It does nothing before the first product has been selected. Callers
	// run it before another product's settings are loaded, so the outgoing product keeps its own
	// layout.
	private void saveColumnSettings() {

		if (columnSettings != null) {
			ArrayList widthList = columnSettings.getColumnWidths();
			ArrayList indexList = columnSettings.getColumnOrder();

			TableColumnModel columnModel = licenseTable.getColumnModel();
			int colCount = columnModel.getColumnCount();
			for (int i = 0; i < colCount; ++i) {
				TableColumn column = columnModel.getColumn(i);
				String c = column.getHeaderValue().toString();
				int modModelId = licenseTableModel.findColumn(c);
				// The preferred width is stored, so a hidden column is saved as 0 and comes back
				// hidden from applyColumnSettings.
				widthList.set(modModelId,
						Integer.valueOf(column.getPreferredWidth()));
				indexList.set(modModelId, Integer.valueOf(i));
			}

			columnSettings.setColumnWidths(widthList);
			columnSettings.setColumnOrder(indexList);
			columnSettings.save();
		}

	}

	// Shows the column with the given header text. The header text gives the model index, which is
	// converted to the current view index before the TableColumn is fetched, so this works after
	// columns were reordered. Width example: 'Maintenance Expiry Date' has 23 characters and gets
	// 175 pixels; 'Quantity' gets 100.
	private void showColumn(String text) {
		TableColumn column = licenseTable.getColumnModel().getColumn(
				licenseTable
						.convertColumnIndexToView(licenseTableModel
								.findColumn(text)));
		column.setMinWidth(10);
		if (text.compareTo("License String") == 0)
			column.setMaxWidth(0x7fffffff);
		else
			column.setMaxWidth(300);
		if (text.length() >= 20)
			column.setPreferredWidth(175);
		else
			column.setPreferredWidth(100);
	}

	// Hides a column by setting its min, max and preferred width to 0 instead of removing it. The
	// column keeps its model index, and saveColumnSettings records it as hidden.
	private void hideColumn(String text) {
		TableColumn column = licenseTable.getColumnModel().getColumn(
				licenseTable
						.convertColumnIndexToView(licenseTableModel
								.findColumn(text)));
		column.setMinWidth(0);
		column.setMaxWidth(0);
		column.setPreferredWidth(0);
	}

	// Drops the online subtree and, only while categoryMode is 1, fetches the online root category
	// again and rebuilds its nodes. The local subtree is left alone. The whole model is then
	// reloaded from rootNode, which collapses expanded paths, so callers select and expand the
	// node they need afterwards.
	final void refreshCategoryTree() {
		if (onlineCategoryNode != null
				&& rootNode.getIndex(onlineCategoryNode) != -1) {
			rootNode.remove(onlineCategoryNode);
		}
		if (categoryMode == 1) {
			// getUserRootCategory may return null. The tree then has no online subtree until the
			// next rebuild.
			onlineCategory = dataAccessor.getUserRootCategory();
			if (onlineCategory != null) {
				onlineCategoryNode = new DefaultMutableTreeNode(onlineCategory);
				rootNode.add(onlineCategoryNode);
				// addRoot is false because onlineCategory was just fetched, so the root is not
				// fetched a second time.
				addCategoryNodes(onlineCategory, onlineCategoryNode, false);

			}
		}
		((DefaultTreeModel) productTree.getModel()).reload(rootNode);
	}

	// Adds child category and product nodes under parentCategoryNode, recursing into
	// subcategories. With addRoot true and an online category, the category is first refreshed
	// from the online store. Recursive calls pass false, so only the top category is fetched. Each
	// child takes the online flag of its parent, and that flag later decides which store a handler
	// uses.
	final void addCategoryNodes(CategoryBean category,
			DefaultMutableTreeNode parentCategoryNode, boolean addRoot) {
		if (category.isOnline() && addRoot) {
			try {
				// If the refresh fails, the exception is logged and the category's cached children
				// are used.
				category = (CategoryBean) dataAccessor.refreshRecord(1, category);
			} catch (Exception e) {
				logger.error("LicenseManagerMain102", e);
			}
		}
		Collection<CategoryBean> c = category.getCategories();
		if (!c.isEmpty()) {
			Iterator<CategoryBean> it = c.iterator();
			while (it.hasNext()) {
				CategoryBean newCategory = it.next();
				// Children loaded from either store get their online flag here, because the rest
				// of the class picks between databaseManager and dataAccessor by this flag.
				newCategory.setOnline(category.isOnline());
				DefaultMutableTreeNode newProdTree = new DefaultMutableTreeNode(
						newCategory);
				parentCategoryNode.add(newProdTree);
				addCategoryNodes(newCategory, newProdTree, false);
			}
		}
		Collection<ProductBean> p = category.getProducts();
		if (!p.isEmpty()) {
			ProductBean product;
			Iterator<ProductBean> it = p.iterator();
			while (it.hasNext()) {
				product = it.next();
				product.setOnline(category.isOnline());
				DefaultMutableTreeNode newProdTree = new DefaultMutableTreeNode(
						product);
				// One count per product, plus a running total of license counts; see the field
				// comment for how they are reset.
				categoryId++;
				lastActionTime += product.getLicenses().size();
				ArrayList<String> tagList = new ArrayList<String>();
				// Builds the tag child nodes. A product that shows its recycle bin gets that node,
				// and a product that shows tags gets one node per distinct tag of its non-deleted
				// licenses. The leading space makes the recycle-bin name sort ahead of tags that
				// start with letters or digits.
				if (product.isViewRecycleBin()) {
					tagList.add(" Recycle Bin");
				}
				if (product.isViewTags()) {
					for (LicenseBean l : product.getLicenses()) {
						LicenseBean license = l;
						// Deleted licenses contribute no tags. A tag used only by licenses in the
						// bin therefore has no node of its own.
						if (license.isDeleted()) {
							continue;
						}
						if (license.getTag1() != null) {
							tagList.add(license.getTag1());
						}
						if (license.getTag2() != null) {
							tagList.add(license.getTag2());
						}
						if (license.getTag3() != null) {
							tagList.add(license.getTag3());
						}
					}
				}
				// Duplicates are merged without regard to case, so 'Beta' and 'beta' produce one
				// tag node.
				ArrayList<String> uniqueTagList = sortUniqueIgnoreCase(tagList);
				for (String tag : uniqueTagList) {
					LicenseTagBean tagBean = new LicenseTagBean(tag);
					DefaultMutableTreeNode newLicTagTree = new DefaultMutableTreeNode(
							tagBean);
					newProdTree.add(newLicTagTree);
				}
				parentCategoryNode.add(newProdTree);
			}
		}
	}

	// Rebuilds the tag nodes of the selected product, or of the product above the selected tag,
	// from the licenses it holds now, then restores the selection. If a tag was selected and a tag
	// with the same name, ignoring case, still exists, that tag is selected again; otherwise the
	// product node is. It returns at once when neither a tag nor a product is selected.
	private void refreshTagNodes() {
		try {
			DefaultMutableTreeNode parentNode;
			ProductBean productBean;
			LicenseTagBean selectedTagBean = null;
			if (mainTree.getSelectedTag() == null) {
				if (mainTree.getSelectedProduct() == null) {
					return;
				}
				parentNode = (DefaultMutableTreeNode) productTree
						.getLastSelectedPathComponent();
				productBean = (ProductBean) parentNode.getUserObject();
			} else {
				DefaultMutableTreeNode selectedTagNode = (DefaultMutableTreeNode) productTree
						.getLastSelectedPathComponent();
				selectedTagBean = (LicenseTagBean) selectedTagNode
						.getUserObject();
				// With a tag selected, the product node is the parent of the selection path,
				// because tag nodes sit directly under product nodes.
				parentNode = (DefaultMutableTreeNode) productTree
						.getSelectionPath().getParentPath()
						.getLastPathComponent();
				productBean = (ProductBean) parentNode.getUserObject();
			}
			ArrayList<String> tagList = new ArrayList<String>();
			if (productBean.isViewRecycleBin()) {
				tagList.add(" Recycle Bin");
			}
			if (productBean.isViewTags()) {
				for (LicenseBean l : productBean.getLicenses()) {
					LicenseBean license = l;
					if (license.isDeleted()) {
						continue;
					}
					if (license.getTag1() != null) {
						tagList.add(license.getTag1());
					}
					if (license.getTag2() != null) {
						tagList.add(license.getTag2());
					}
					if (license.getTag3() != null) {
						tagList.add(license.getTag3());
					}
				}
			}
			DefaultTreeModel model = (DefaultTreeModel) productTree.getModel();
			ArrayList<String> uniqueTagList = sortUniqueIgnoreCase(tagList);
			// All children are removed before the new tag nodes are added. Product nodes hold only
			// tag nodes, so no category or product node is lost here.
			parentNode.removeAllChildren();
			boolean reselectTag = false;
			TreePath pathToSelect = null;
			DefaultMutableTreeNode nodeToSelect = null;
			for (String tag : uniqueTagList) {
				LicenseTagBean tagBean = new LicenseTagBean(tag);
				DefaultMutableTreeNode newLicTagTree = new DefaultMutableTreeNode(
						tagBean);
				parentNode.add(newLicTagTree);
				if (selectedTagBean != null
						&& (selectedTagBean.getTagName().compareToIgnoreCase(
								tag)) == 0) {
					nodeToSelect = newLicTagTree;
					pathToSelect = new TreePath(newLicTagTree.getPath());
					reselectTag = true;
				}
			}
			if (!reselectTag) {
				pathToSelect = new TreePath(parentNode.getPath());
				nodeToSelect = parentNode;
			}
			// Reloading the chosen node tells the tree its structure changed. Setting the
			// selection path afterwards fires onTreeSelectionChanged, which reloads the table for
			// that tag or product.
			model.reload(nodeToSelect);
			productTree.setSelectionPath(pathToSelect);
			productTree.scrollPathToVisible(pathToSelect);
		} catch (Exception e) {
			logger.error("LicenseManagerMain165", e);
		}

	}

	// Returns the distinct strings in case-insensitive order. Worked example: ["beta", "Alpha", "
	// Recycle Bin", "BETA"] gives [" Recycle Bin", "Alpha", "beta"]. The TreeSet keeps the first
	// of two strings that compare equal, and the space sorts before letters. searchLicense takes
	// the first child of a product node as its recycle-bin node.
	private static ArrayList<String> sortUniqueIgnoreCase(
			ArrayList<String> listItems) {

		TreeSet<String> treeSet = new TreeSet<String>(
				String.CASE_INSENSITIVE_ORDER);
		treeSet.addAll(listItems);
		ArrayList<String> newList = new ArrayList<String>(treeSet);

		return newList;
	}

	// Walks the whole tree in post-order, children before parents, and returns the first node
	// whose category id, product id or tag id equals id, or null if none does. All three kinds are
	// compared against the same number, so when two kinds share an id, the node reached first in
	// that order wins. Id 0 is how the local root category is found.
	private synchronized DefaultMutableTreeNode findNodeById(long id){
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
	
	// Finds the node for the bean's id and swaps in the new bean, so the tree shows fresh data
	// without a rebuild. With isSelected, the bean also becomes the selection in mainTree and in
	// the tree, which fires onTreeSelectionChanged and reloads the table. A bean of another type
	// keeps id 0 and so targets whatever findNodeById returns for 0.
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
		node =	findNodeById(id);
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
		// tryLock returns null when another process holds the lock, and main treats that as a
		// second instance. On success the RandomAccessFile is left open so the lock stays held;
		// the shutdown hook releases it, closes the file and deletes it when the JVM exits. Any
		// exception, such as an unwritable folder, is logged and also reported as failure.
		final FileLock lock;
		try {
			final File file = new File(filename);
			final RandomAccessFile raf = new RandomAccessFile(file, "rw");
			if ((lock = raf.getChannel().tryLock()) == null) {
				return false;
			} else {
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

	// Installs the look and feel. On Windows it is the JGoodies Windows look with a fixed Tahoma
	// font policy; elsewhere it is Plastic3D with the ExperienceBlue theme and the same fonts.
	// Errors are logged and Swing keeps its default look. main also calls this before the
	// second-instance message, so that message box is styled too.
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
				// On macOS, Command+C, V, X and A are added to the focus input maps of plain text
				// fields, formatted text fields and editor panes, mapped to the standard clipboard
				// and select-all actions. Other text components are left as they are.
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

    // Builds the popup menus, the menu bar, the product tree and the license table; menu item
    // states are bound to the current tree and table selection.
    private void initComponents() {
    // Bindings are collected in bindingGroup while the menus are built and are activated together
    // by bind() at the end. Each binding ties an item's enabled property to a flag of mainTree or
    // mainTable, read through this frame's getters.
    bindingGroup = new org.jdesktop.beansbinding.BindingGroup();
    productPopupMenu = new javax.swing.JPopupMenu();
    generateLicensePopupItem = new javax.swing.JMenuItem();
    bulkGeneratePopupItem = new javax.swing.JMenuItem();
    searchLicensePopupItem = new javax.swing.JMenuItem();
    menuSeparatorAG = new javax.swing.JPopupMenu.Separator();
    editProductPopupItem = new javax.swing.JMenuItem();
    deleteProductPopupItem = new javax.swing.JMenuItem();
    refreshProductPopupItem = new javax.swing.JMenuItem();
    viewRecycleBinPopupItem = new javax.swing.JCheckBoxMenuItem();
    viewTagsPopupItem = new javax.swing.JCheckBoxMenuItem();
    menuSeparatorX = new javax.swing.JPopupMenu.Separator();
    productExportPopupMenu = new javax.swing.JMenu();
    exportAllCsvPopupItem = new javax.swing.JMenuItem();
    exportAllExcelPopupItem = new javax.swing.JMenuItem();
    menuSeparatorY = new javax.swing.JPopupMenu.Separator();
    changeCategoryPopupItem = new javax.swing.JMenuItem();
    disableProductPopupItem = new javax.swing.JMenuItem();
    menuSeparatorM = new javax.swing.JPopupMenu.Separator();
    backupProductPopupItem = new javax.swing.JMenuItem();
    menuSeparatorD = new javax.swing.JPopupMenu.Separator();
    keyPairPopupItem = new javax.swing.JMenuItem();
    menuSeparatorF = new javax.swing.JPopupMenu.Separator();
    customerListPopupItem = new javax.swing.JMenuItem();
    menuSeparatorAC = new javax.swing.JPopupMenu.Separator();
    updateNotificationsPopupItem = new javax.swing.JMenuItem();
    menuSeparatorAA = new javax.swing.JPopupMenu.Separator();
    manageTemplatesPopupItem = new javax.swing.JMenuItem();
    automaticGenerationPopupItem = new javax.swing.JMenuItem();
    menuSeparatorQ = new javax.swing.JPopupMenu.Separator();
    modificationKeysPopupMenu = new javax.swing.JMenu();
    manageModKeysPopupItem = new javax.swing.JMenuItem();
    modKeyTemplatesPopupItem = new javax.swing.JMenuItem();
    modKeyAutoGenPopupItem = new javax.swing.JMenuItem();
    licensePopupMenu = new javax.swing.JPopupMenu();
    viewLicensePopupItem = new javax.swing.JMenuItem();
    modifyPopupMenu = new javax.swing.JMenu();
    fullModifyPopupItem = new javax.swing.JMenuItem();
    minimumModifyPopupItem = new javax.swing.JMenuItem();
    clonePopupItem = new javax.swing.JMenuItem();
    tagPopupItem = new javax.swing.JMenuItem();
    notesPopupItem = new javax.swing.JMenuItem();
    deleteLicensePopupItem = new javax.swing.JMenuItem();
    deleteToBinPopupItem = new javax.swing.JMenuItem();
    undeletePopupItem = new javax.swing.JMenuItem();
    menuSeparatorP = new javax.swing.JPopupMenu.Separator();
    testLicensePopupItem = new javax.swing.JMenuItem();
    menuSeparatorC = new javax.swing.JPopupMenu.Separator();
    manageActivationsPopupItem = new javax.swing.JMenuItem();
    manageOnlineUsagePopupItem = new javax.swing.JMenuItem();
    manageTrackingPopupItem = new javax.swing.JMenuItem();
    manageMessagesPopupItem = new javax.swing.JMenuItem();
    menuSeparatorAE = new javax.swing.JPopupMenu.Separator();
    licenseExportPopupMenu = new javax.swing.JMenu();
    exportSeparateFilesPopupItem = new javax.swing.JMenuItem();
    exportLicensesCsvPopupItem = new javax.swing.JMenuItem();
    exportLicensesExcelPopupItem = new javax.swing.JMenuItem();
    menuSeparatorS = new javax.swing.JPopupMenu.Separator();
    sendMailPopupItem = new javax.swing.JMenuItem();
    menuButtonGroup = new javax.swing.ButtonGroup();
    categoryPopupMenu = new javax.swing.JPopupMenu();
    createProductPopupItem = new javax.swing.JMenuItem();
    createCategoryPopupItem = new javax.swing.JMenuItem();
    categoryCreateSeparator = new javax.swing.JPopupMenu.Separator();
    editCategoryPopupItem = new javax.swing.JMenuItem();
    deleteCategoryPopupItem = new javax.swing.JMenuItem();
    refreshCategoryPopupItem = new javax.swing.JMenuItem();
    categoryRefreshSeparator = new javax.swing.JPopupMenu.Separator();
    restoreProductPopupItem = new javax.swing.JMenuItem();
    headerPopupMenu = new javax.swing.JPopupMenu();
    baseInfoMenu = new javax.swing.JMenu();
    licenseIdColumnItem = new javax.swing.JCheckBoxMenuItem();
    issueDateColumnItem = new javax.swing.JCheckBoxMenuItem();
    quantityColumnItem = new javax.swing.JCheckBoxMenuItem();
    productEditionColumnItem = new javax.swing.JCheckBoxMenuItem();
    productVersionColumnItem = new javax.swing.JCheckBoxMenuItem();
    expiryDateColumnItem = new javax.swing.JCheckBoxMenuItem();
    maintenanceExpiryColumnItem = new javax.swing.JCheckBoxMenuItem();
    generatedByColumnItem = new javax.swing.JCheckBoxMenuItem();
    licenseStringColumnItem = new javax.swing.JCheckBoxMenuItem();
    userInfoMenu = new javax.swing.JMenu();
    fullNameColumnItem = new javax.swing.JCheckBoxMenuItem();
    registeredToColumnItem = new javax.swing.JCheckBoxMenuItem();
    emailItem = new javax.swing.JCheckBoxMenuItem();
    companyItem = new javax.swing.JCheckBoxMenuItem();
    cityItem = new javax.swing.JCheckBoxMenuItem();
    cityItem2 = new javax.swing.JCheckBoxMenuItem();
    activationsMenu = new javax.swing.JMenu();
    activationsItem = new javax.swing.JCheckBoxMenuItem();
    deactivationsItem = new javax.swing.JCheckBoxMenuItem();
    onlineKeyInfoMenu = new javax.swing.JMenu();
    concurrentUsageItem = new javax.swing.JCheckBoxMenuItem();
    useCountItem = new javax.swing.JCheckBoxMenuItem();
    useTimeItem = new javax.swing.JCheckBoxMenuItem();
    useInfoMenu = new javax.swing.JMenu();
    lastUseTimeItem = new javax.swing.JCheckBoxMenuItem();
    totalUseCountItem = new javax.swing.JCheckBoxMenuItem();
    tagsMenu = new javax.swing.JMenu();
    tag1Item = new javax.swing.JCheckBoxMenuItem();
    tag2Item = new javax.swing.JCheckBoxMenuItem();
    tag3Item = new javax.swing.JCheckBoxMenuItem();
    trackParametersMenu = new javax.swing.JMenu();
    trackParametersPopupItem = new javax.swing.JMenuItem();
    menuSeparatorJ = new javax.swing.JPopupMenu.Separator();
    resetColumnsPopupItem = new javax.swing.JMenuItem();
    columnViewSeparator = new javax.swing.JPopupMenu.Separator();
    licenseTableColorsPopupItem = new javax.swing.JMenuItem();
    licenseTableFontPopupItem = new javax.swing.JMenuItem();
    fontSeparator = new javax.swing.JPopupMenu.Separator();
    productTreeColorsPopupItem = new javax.swing.JMenuItem();
    productTreeFontPopupItem = new javax.swing.JMenuItem();
    mainSplitPane = new javax.swing.JSplitPane();
    treeScrollPane = new javax.swing.JScrollPane();
    productTree = new javax.swing.JTree();
    tableScrollPane = new javax.swing.JScrollPane();
    // Anonymous JTable subclass whose renderer hook widens columns to fit their content as rows
    // are painted.
    licenseTable = new javax.swing.JTable() {
        // Widens the column to fit the widest cell rendered so far.
        @Override
        public final java.awt.Component prepareRenderer(javax.swing.table.TableCellRenderer renderer, int row, int column) {
            java.awt.Component component = super.prepareRenderer(renderer, row, column);
            // The preferred width only grows: it becomes the larger of the rendered width plus the
            // intercell spacing and the current width. Worked example: a 140-pixel cell with
            // spacing 1, in a column preferring 100, sets 141; a later 90-pixel cell leaves it at
            // 141. TableColumn keeps the value within min and max, so hidden columns stay at 0 and
            // ordinary ones stop at 300.
            int width = component.getPreferredSize().width;
            javax.swing.table.TableColumn tableColumn = getColumnModel().getColumn(column);
            tableColumn.setPreferredWidth(Math.max(width + getIntercellSpacing().width, tableColumn.getPreferredWidth()));
            return component;
        }
    };
    emptyPanel = new javax.swing.JPanel();
    hintLabel = new javax.swing.JLabel();
    statusPanel = new javax.swing.JPanel();
    statusLabel = new javax.swing.JLabel();
    licenseCountLabel = new javax.swing.JLabel();
    menuBar = new javax.swing.JMenuBar();
    productMenu = new javax.swing.JMenu();
    createProductMenuItem = new javax.swing.JMenuItem();
    createCategoryMenuItem = new javax.swing.JMenuItem();
    menuSeparatorAK = new javax.swing.JPopupMenu.Separator();
    editTreeMenuItem = new javax.swing.JMenuItem();
    deleteTreeItem = new javax.swing.JMenuItem();
    refreshMenuItem = new javax.swing.JMenuItem();
    viewRecycleBinMenuItem = new javax.swing.JCheckBoxMenuItem();
    viewTagsMenuItem = new javax.swing.JCheckBoxMenuItem();
    menuSeparatorU = new javax.swing.JPopupMenu.Separator();
    productExportMenu = new javax.swing.JMenu();
    exportAllCsvMenuItem = new javax.swing.JMenuItem();
    exportAllExcelMenuItem = new javax.swing.JMenuItem();
    menuSeparatorW = new javax.swing.JPopupMenu.Separator();
    changeCategoryMenuItem = new javax.swing.JMenuItem();
    disableProductMenuItem = new javax.swing.JMenuItem();
    menuSeparatorAH = new javax.swing.JPopupMenu.Separator();
    backupProductMenuItem = new javax.swing.JMenuItem();
    restoreProductMenuItem = new javax.swing.JMenuItem();
    menuSeparatorAI = new javax.swing.JPopupMenu.Separator();
    keyPairMenuItem = new javax.swing.JMenuItem();
    menuSeparatorI = new javax.swing.JPopupMenu.Separator();
    customerListMenuItem = new javax.swing.JMenuItem();
    menuSeparatorAB = new javax.swing.JPopupMenu.Separator();
    updateNotificationsMenuItem = new javax.swing.JMenuItem();
    menuSeparatorZ = new javax.swing.JPopupMenu.Separator();
    exitMenuItem = new javax.swing.JMenuItem();
    licenseMenu = new javax.swing.JMenu();
    generateLicenseMenuItem = new javax.swing.JMenuItem();
    bulkGenerateMenuItem = new javax.swing.JMenuItem();
    searchLicenseMenuItem = new javax.swing.JMenuItem();
    licenseSearchSeparator = new javax.swing.JPopupMenu.Separator();
    viewLicenseMenuItem = new javax.swing.JMenuItem();
    licenseModifyMenu = new javax.swing.JMenu();
    fullModifyMenuItem = new javax.swing.JMenuItem();
    minimumModifyMenuItem = new javax.swing.JMenuItem();
    cloneLicenseMenuItem = new javax.swing.JMenuItem();
    tagMenuItem = new javax.swing.JMenuItem();
    notesMenuItem = new javax.swing.JMenuItem();
    deleteLicenseMenuItem = new javax.swing.JMenuItem();
    deleteToBinMenuItem = new javax.swing.JMenuItem();
    undeleteMenuItem = new javax.swing.JMenuItem();
    licenseUndeleteSeparator = new javax.swing.JPopupMenu.Separator();
    testLicenseMenuItem = new javax.swing.JMenuItem();
    licenseTestSeparator = new javax.swing.JPopupMenu.Separator();
    manageActivationsMenuItem = new javax.swing.JMenuItem();
    manageOnlineUsageMenuItem = new javax.swing.JMenuItem();
    manageTrackingMenuItem = new javax.swing.JMenuItem();
    manageMessagesMenuItem = new javax.swing.JMenuItem();
    licenseMessagesSeparator = new javax.swing.JPopupMenu.Separator();
    licenseExportMenu = new javax.swing.JMenu();
    exportSeparateFilesMenuItem = new javax.swing.JMenuItem();
    exportLicensesCsvMenuItem = new javax.swing.JMenuItem();
    exportLicensesExcelMenuItem = new javax.swing.JMenuItem();
    licenseExportSeparator = new javax.swing.JPopupMenu.Separator();
    sendMailMenuItem = new javax.swing.JMenuItem();
    licenseEmailSeparator = new javax.swing.JPopupMenu.Separator();
    manageTemplatesMenuItem = new javax.swing.JMenuItem();
    automaticGenerationMenuItem = new javax.swing.JMenuItem();
    licenseAutoGenSeparator = new javax.swing.JPopupMenu.Separator();
    modificationKeysMenu = new javax.swing.JMenu();
    manageModKeysMenuItem = new javax.swing.JMenuItem();
    modKeyTemplatesMenuItem = new javax.swing.JMenuItem();
    modKeyAutoGenMenuItem = new javax.swing.JMenuItem();
    toolsMenu = new javax.swing.JMenu();
    onlineMenu = new javax.swing.JMenu();
    onlineRadioItem = new javax.swing.JRadioButtonMenuItem();
    offlineRadioItem = new javax.swing.JRadioButtonMenuItem();
    menuSeparatorG = new javax.swing.JPopupMenu.Separator();
    onlineStorageOptionsItem = new javax.swing.JMenuItem();
    menuSeparatorH = new javax.swing.JPopupMenu.Separator();
    accountInfoMenuItem = new javax.swing.JMenuItem();
    onlineLogViewerMenuItem = new javax.swing.JMenuItem();
    menuSeparatorAJ = new javax.swing.JPopupMenu.Separator();
    autoServerMenu = new javax.swing.JMenu();
    autoServerSettingsMenuItem = new javax.swing.JMenuItem();
    autoServerLogViewerMenuItem = new javax.swing.JMenuItem();
    menuSeparatorL = new javax.swing.JPopupMenu.Separator();
    databaseOptionsMenuItem = new javax.swing.JMenuItem();
    mailServerMenuItem = new javax.swing.JMenuItem();
    helpMenu = new javax.swing.JMenu();
    helpContentsMenuItem = new javax.swing.JMenuItem();
    helpSeparator = new javax.swing.JPopupMenu.Separator();
    licensingMenuItem = new javax.swing.JMenuItem();
    checkUpdateMenuItem = new javax.swing.JMenuItem();
    aboutMenuItem = new javax.swing.JMenuItem();

    generateLicensePopupItem.setText("Generate New License");
    // Binding pattern: generateLicensePopupItem is enabled exactly while
    // GUIBeanTree.productSelected is true. The same pattern repeats for the other product-level
    // items below.
    org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), generateLicensePopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    generateLicensePopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            generateLicense();
        }
    });
    productPopupMenu.add(generateLicensePopupItem);

    bulkGeneratePopupItem.setText("Generate New Licenses in Bulk");
    bulkGeneratePopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            generateLicenses();
        }
    });
    // Bulk generation has no binding in this popup. productTreeMouseEvent shows the product popup
    // only after finding a product selected.
    productPopupMenu.add(bulkGeneratePopupItem);

    searchLicensePopupItem.setText("Search for License or Modification Key");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), searchLicensePopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    searchLicensePopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            searchLicense();
        }
    });
    productPopupMenu.add(searchLicensePopupItem);
    productPopupMenu.add(menuSeparatorAG);

    // Edit, Delete and Refresh in the product popup have no bindings either. The handlers decide
    // from mainTree whether a category or a product is meant.
    editProductPopupItem.setText("Edit");
    editProductPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            editSelected();
        }
    });
    productPopupMenu.add(editProductPopupItem);

    deleteProductPopupItem.setText("Delete");
    deleteProductPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            deleteSelected();
        }
    });
    productPopupMenu.add(deleteProductPopupItem);

    refreshProductPopupItem.setText("Refresh");
    refreshProductPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            refreshSelection();
        }
    });
    productPopupMenu.add(refreshProductPopupItem);

    // Starts checked, but onTreeSelectionChanged overwrites its state from the selected product's
    // setting on every product or tag selection.
    viewRecycleBinPopupItem.setSelected(true);
    viewRecycleBinPopupItem.setText("View Recycle Bin");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), viewRecycleBinPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    viewRecycleBinPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            // Goes through syncRecycleBinView, which copies this item's state into the menu-bar
            // item that toggleViewRecycleBin reads.
            syncRecycleBinView(LicenseManagerMainJFrame.this);
        }
    });
    productPopupMenu.add(viewRecycleBinPopupItem);

    viewTagsPopupItem.setText("View License Tags");
    viewTagsPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            // syncTagsView copies this item's state into viewTagsMenuItem before
            // toggleProductViewTags saves it.
            syncTagsView(LicenseManagerMainJFrame.this);
        }
    });
    productPopupMenu.add(viewTagsPopupItem);

    productPopupMenu.add(menuSeparatorX);

    productExportPopupMenu.setText("Export");

    exportAllCsvPopupItem.setText("All Licenses to a CSV File");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), exportAllCsvPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportAllCsvPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportProductCsv();
        }
    });
    productExportPopupMenu.add(exportAllCsvPopupItem);

    exportAllExcelPopupItem.setText("All Licenses to an Excel File");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), exportAllExcelPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportAllExcelPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportProductExcel();
        }
    });
    productExportPopupMenu.add(exportAllExcelPopupItem);

    productPopupMenu.add(productExportPopupMenu);

    productPopupMenu.add(menuSeparatorY);

    changeCategoryPopupItem.setText("Change Product Category");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), changeCategoryPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    changeCategoryPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            changeProductCategory();
        }
    });
    productPopupMenu.add(changeCategoryPopupItem);

    disableProductPopupItem.setText("Disable Enable Product Use");
    disableProductPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            disableProduct();
        }
    });
    productPopupMenu.add(disableProductPopupItem);

    productPopupMenu.add(menuSeparatorM);

    backupProductPopupItem.setText("Backup Product");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), backupProductPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    backupProductPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            backupProduct();
        }
    });
    productPopupMenu.add(backupProductPopupItem);

    productPopupMenu.add(menuSeparatorD);

    keyPairPopupItem.setText("View KeyPair");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), keyPairPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    keyPairPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showKeyPair();
        }
    });
    productPopupMenu.add(keyPairPopupItem);

    productPopupMenu.add(menuSeparatorF);

    customerListPopupItem.setText("View Customer List");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), customerListPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    customerListPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showCustomerList();
        }
    });
    productPopupMenu.add(customerListPopupItem);

    productPopupMenu.add(menuSeparatorAC);

    updateNotificationsPopupItem.setText("Manage Update Notifications");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), updateNotificationsPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    updateNotificationsPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            openProductUpdateNotifications();
        }
    });
    productPopupMenu.add(updateNotificationsPopupItem);

    productPopupMenu.add(menuSeparatorAA);

    manageTemplatesPopupItem.setText("Manage License Templates");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), manageTemplatesPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageTemplatesPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageTemplates();
        }
    });
    productPopupMenu.add(manageTemplatesPopupItem);

    automaticGenerationPopupItem.setText("Automatic License Generation Settings");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), automaticGenerationPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    automaticGenerationPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            autoGenerateLicenses();
        }
    });
    productPopupMenu.add(automaticGenerationPopupItem);

    productPopupMenu.add(menuSeparatorQ);

    modificationKeysPopupMenu.setText("License Modification Keys");
    // Disabling the submenu is enough to block its three items, which have no bindings of their
    // own.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), modificationKeysPopupMenu, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageModKeysPopupItem.setText("Manage Modification Keys");
    manageModKeysPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageModificationKeys();
        }
    });
    modificationKeysPopupMenu.add(manageModKeysPopupItem);

    modKeyTemplatesPopupItem.setText("Modification Key Templates");
    modKeyTemplatesPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageModificationKeyTemplates();
        }
    });
    modificationKeysPopupMenu.add(modKeyTemplatesPopupItem);

    modKeyAutoGenPopupItem.setText("Modification Key Auto Generation Settings");
    modKeyAutoGenPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageModificationKeyAutoGeneration();
        }
    });
    modificationKeysPopupMenu.add(modKeyAutoGenPopupItem);

    productPopupMenu.add(modificationKeysPopupMenu);

    // The bold font marks View as the main action. A double click on a single table row opens the
    // same dialog.
    viewLicensePopupItem.setFont(new java.awt.Font("Segoe UI", 1, 12));
    viewLicensePopupItem.setText("View");
    // View binds to tableManySelected, so it is also enabled when several rows are selected.
    // viewLicense then passes the whole selection to the dialog.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), viewLicensePopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    viewLicensePopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            viewLicense();
        }
    });
    licensePopupMenu.add(viewLicensePopupItem);

    modifyPopupMenu.setText("Modify");
    // Modify, Clone, Notes, Test, Tracking, Messages and Send Mail need exactly one selected
    // license, so they bind to tableSingleSelected.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), modifyPopupMenu, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    fullModifyPopupItem.setText("Full (with License String Change)");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), fullModifyPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    fullModifyPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            fullyModifyLicense();
        }
    });
    modifyPopupMenu.add(fullModifyPopupItem);

    minimumModifyPopupItem.setText("Minimum (without License String Change)");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), minimumModifyPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    minimumModifyPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            modifyLicense();
        }
    });
    modifyPopupMenu.add(minimumModifyPopupItem);

    licensePopupMenu.add(modifyPopupMenu);

    clonePopupItem.setText("Clone");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), clonePopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    clonePopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            cloneLicense();
        }
    });
    licensePopupMenu.add(clonePopupItem);

    tagPopupItem.setText("Tag");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), tagPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    tagPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            setLicenseTags();
        }
    });
    licensePopupMenu.add(tagPopupItem);

    notesPopupItem.setText("Notes");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), notesPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    notesPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showLicenseNotes();
        }
    });
    licensePopupMenu.add(notesPopupItem);

    deleteLicensePopupItem.setText("Delete");
    // The delete, recycle-bin and undelete items bind read-only. handleTableClick also sets the
    // recycle-bin and undelete items directly, depending on whether the recycle-bin tag is
    // selected.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), deleteLicensePopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    deleteLicensePopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            deleteSelectedLicenses();
        }
    });
    licensePopupMenu.add(deleteLicensePopupItem);

    deleteToBinPopupItem.setText("Delete (move to recycle bin)");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), deleteToBinPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    deleteToBinPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            moveLicensesToRecycleBin();
        }
    });
    licensePopupMenu.add(deleteToBinPopupItem);

    undeletePopupItem.setText("Undelete");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), undeletePopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    undeletePopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            restoreLicenses();
        }
    });
    licensePopupMenu.add(undeletePopupItem);
    licensePopupMenu.add(menuSeparatorP);

    testLicensePopupItem.setText("Test License");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), testLicensePopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    testLicensePopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            testLicense();
        }
    });
    licensePopupMenu.add(testLicensePopupItem);
    licensePopupMenu.add(menuSeparatorC);

    manageActivationsPopupItem.setText("Manage Activations");
    // Manage Activations is enabled only while mainTable reports that the selected license
    // requires activation.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.activationRequired}"), manageActivationsPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageActivationsPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageActivations();
        }
    });
    licensePopupMenu.add(manageActivationsPopupItem);

    manageOnlineUsagePopupItem.setText("Manage Online Key Usage");
    // Online key usage management follows mainTable's onlineKey flag for the selected license.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.onlineKey}"), manageOnlineUsagePopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageOnlineUsagePopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageOnlineKeyUsage();
        }
    });
    licensePopupMenu.add(manageOnlineUsagePopupItem);

    manageTrackingPopupItem.setText("Manage License Use Tracking");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), manageTrackingPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageTrackingPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageUseTracking();
        }
    });
    licensePopupMenu.add(manageTrackingPopupItem);

    manageMessagesPopupItem.setText("Manage License Messages");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), manageMessagesPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageMessagesPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            openLicenseMessages();
        }
    });
    licensePopupMenu.add(manageMessagesPopupItem);
    licensePopupMenu.add(menuSeparatorAE);

    licenseExportPopupMenu.setText("Export");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), licenseExportPopupMenu, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportSeparateFilesPopupItem.setText("License(s) to Separate License Files");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), exportSeparateFilesPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportSeparateFilesPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportSelectedLicenses();
        }
    });
    licenseExportPopupMenu.add(exportSeparateFilesPopupItem);

    exportLicensesCsvPopupItem.setText("License(s) to a CSV File");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), exportLicensesCsvPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportLicensesCsvPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportLicensesCsv();
        }
    });
    licenseExportPopupMenu.add(exportLicensesCsvPopupItem);

    exportLicensesExcelPopupItem.setText("License(s) to an Excel File");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), exportLicensesExcelPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportLicensesExcelPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportLicensesExcel();
        }
    });
    licenseExportPopupMenu.add(exportLicensesExcelPopupItem);

    licensePopupMenu.add(licenseExportPopupMenu);
    licensePopupMenu.add(menuSeparatorS);

    sendMailPopupItem.setText("Send License E-Mail");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), sendMailPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    sendMailPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            sendLicenseMail();
        }
    });
    licensePopupMenu.add(sendMailPopupItem);

    createProductPopupItem.setText("Create New Product");
    // In the category popup, creating products or categories and restoring a backup need a
    // selected category. Edit, Delete and Refresh accept either a category or a product through
    // the || expression.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected}"), createProductPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    createProductPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            createProduct();
        }
    });
    categoryPopupMenu.add(createProductPopupItem);

    createCategoryPopupItem.setText("Create New Product Category");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected}"), createCategoryPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    createCategoryPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            addCategory();
        }
    });
    categoryPopupMenu.add(createCategoryPopupItem);
    categoryPopupMenu.add(categoryCreateSeparator);

    editCategoryPopupItem.setText("Edit");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected || GUIBeanTree.productSelected}"), editCategoryPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    editCategoryPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            editSelected();
        }
    });
    categoryPopupMenu.add(editCategoryPopupItem);

    deleteCategoryPopupItem.setText("Delete");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected || GUIBeanTree.productSelected}"), deleteCategoryPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    deleteCategoryPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            deleteSelected();
        }
    });
    categoryPopupMenu.add(deleteCategoryPopupItem);

    refreshCategoryPopupItem.setText("Refresh");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected || GUIBeanTree.productSelected}"), refreshCategoryPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    refreshCategoryPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            refreshSelection();
        }
    });
    categoryPopupMenu.add(refreshCategoryPopupItem);
    categoryPopupMenu.add(categoryRefreshSeparator);

    restoreProductPopupItem.setText("Restore Product");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected}"), restoreProductPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    restoreProductPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            restoreProductBackup();
        }
    });
    categoryPopupMenu.add(restoreProductPopupItem);

    baseInfoMenu.setText("Base License Information");

    // Every column check box starts checked. applyColumnSettings then sets each one from the
    // stored width for the product being shown.
    licenseIdColumnItem.setSelected(true);
    licenseIdColumnItem.setText("License ID");
    licenseIdColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            // Each static toggle passes a fixed header name to showColumn or hideColumn. Those
            // names must match the model's column names, because findColumn looks them up.
            toggleLicenseIdColumn(LicenseManagerMainJFrame.this);
        }
    });
    baseInfoMenu.add(licenseIdColumnItem);

    issueDateColumnItem.setSelected(true);
    issueDateColumnItem.setText("Issue Date");
    issueDateColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleIssueDateColumn(LicenseManagerMainJFrame.this);
        }
    });
    baseInfoMenu.add(issueDateColumnItem);

    quantityColumnItem.setSelected(true);
    quantityColumnItem.setText("Quantity");
    quantityColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleQuantityColumn(LicenseManagerMainJFrame.this);
        }
    });
    baseInfoMenu.add(quantityColumnItem);

    productEditionColumnItem.setSelected(true);
    productEditionColumnItem.setText("Product Edition");
    productEditionColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleProductEditionColumn(LicenseManagerMainJFrame.this);
        }
    });
    baseInfoMenu.add(productEditionColumnItem);

    productVersionColumnItem.setSelected(true);
    productVersionColumnItem.setText("Product Version");
    productVersionColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleProductVersionColumn(LicenseManagerMainJFrame.this);
        }
    });
    baseInfoMenu.add(productVersionColumnItem);

    expiryDateColumnItem.setSelected(true);
    expiryDateColumnItem.setText("Expiry Date");
    expiryDateColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleExpiryDateColumn(LicenseManagerMainJFrame.this);
        }
    });
    baseInfoMenu.add(expiryDateColumnItem);

    maintenanceExpiryColumnItem.setSelected(true);
    maintenanceExpiryColumnItem.setText("Maintenance Expiry Date");
    maintenanceExpiryColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleMaintenanceExpiryColumn(LicenseManagerMainJFrame.this);
        }
    });
    baseInfoMenu.add(maintenanceExpiryColumnItem);

    generatedByColumnItem.setSelected(true);
    generatedByColumnItem.setText("Generated By");
    generatedByColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleGeneratedByColumn(LicenseManagerMainJFrame.this);
        }
    });
    baseInfoMenu.add(generatedByColumnItem);

    licenseStringColumnItem.setSelected(true);
    licenseStringColumnItem.setText("License String");
    licenseStringColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleLicenseStringColumn(LicenseManagerMainJFrame.this);
        }
    });
    baseInfoMenu.add(licenseStringColumnItem);

    headerPopupMenu.add(baseInfoMenu);

    userInfoMenu.setText("User Information");

    fullNameColumnItem.setSelected(true);
    fullNameColumnItem.setText("Full Name");
    fullNameColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleFullNameColumn(LicenseManagerMainJFrame.this);
        }
    });
    userInfoMenu.add(fullNameColumnItem);

    registeredToColumnItem.setSelected(true);
    registeredToColumnItem.setText("Registered To");
    registeredToColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleRegisteredToColumn(LicenseManagerMainJFrame.this);
        }
    });
    userInfoMenu.add(registeredToColumnItem);

    emailItem.setSelected(true);
    emailItem.setText("E-Mail");
    emailItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleEmailColumn(LicenseManagerMainJFrame.this);
        }
    });
    userInfoMenu.add(emailItem);

    companyItem.setSelected(true);
    companyItem.setText("Company");
    companyItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleCompanyColumn(LicenseManagerMainJFrame.this);
        }
    });
    userInfoMenu.add(companyItem);

    cityItem.setSelected(true);
    cityItem.setText("City");
    cityItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleCityColumn(LicenseManagerMainJFrame.this);
        }
    });
    userInfoMenu.add(cityItem);

    // cityItem2 is the Country column's item; applyColumnSettings pairs it with model column 12.
    cityItem2.setSelected(true);
    cityItem2.setText("Country");
    cityItem2.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleCountryColumn(LicenseManagerMainJFrame.this);
        }
    });
    userInfoMenu.add(cityItem2);

    headerPopupMenu.add(userInfoMenu);

    activationsMenu.setText("Activations and Deactivations");

    activationsItem.setSelected(true);
    activationsItem.setText("Activations");
    activationsItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleActivationsColumn(LicenseManagerMainJFrame.this);
        }
    });
    activationsMenu.add(activationsItem);

    deactivationsItem.setSelected(true);
    deactivationsItem.setText("Deactivations");
    deactivationsItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleDeactivationsColumn(LicenseManagerMainJFrame.this);
        }
    });
    activationsMenu.add(deactivationsItem);

    headerPopupMenu.add(activationsMenu);

    onlineKeyInfoMenu.setText("Online License Key Information");

    concurrentUsageItem.setSelected(true);
    concurrentUsageItem.setText("Online Key Concurrent Usage");
    concurrentUsageItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleOnlineKeyConcurrentUsageColumn(LicenseManagerMainJFrame.this);
        }
    });
    onlineKeyInfoMenu.add(concurrentUsageItem);

    useCountItem.setSelected(true);
    useCountItem.setText("Online Key Use Count");
    useCountItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleOnlineKeyUseCountColumn(LicenseManagerMainJFrame.this);
        }
    });
    onlineKeyInfoMenu.add(useCountItem);

    useTimeItem.setSelected(true);
    useTimeItem.setText("Online Key Use Time");
    useTimeItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleOnlineKeyUseTimeColumn(LicenseManagerMainJFrame.this);
        }
    });
    onlineKeyInfoMenu.add(useTimeItem);

    headerPopupMenu.add(onlineKeyInfoMenu);

    useInfoMenu.setText("License Use Information");

    lastUseTimeItem.setSelected(true);
    lastUseTimeItem.setText("Last Use Time");
    lastUseTimeItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleLastUseTimeColumn(LicenseManagerMainJFrame.this);
        }
    });
    useInfoMenu.add(lastUseTimeItem);

    totalUseCountItem.setSelected(true);
    totalUseCountItem.setText("Total Use Count");
    totalUseCountItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleTotalUseCountColumn(LicenseManagerMainJFrame.this);
        }
    });
    useInfoMenu.add(totalUseCountItem);

    headerPopupMenu.add(useInfoMenu);

    tagsMenu.setText("License Tags");

    tag1Item.setSelected(true);
    tag1Item.setText("Tag 1");
    tag1Item.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleTag1Column(LicenseManagerMainJFrame.this);
        }
    });
    tagsMenu.add(tag1Item);

    tag2Item.setSelected(true);
    tag2Item.setText("Tag 2");
    tag2Item.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleTag2Column(LicenseManagerMainJFrame.this);
        }
    });
    tagsMenu.add(tag2Item);

    tag3Item.setSelected(true);
    tag3Item.setText("Tag 3");
    tag3Item.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleTag3Column(LicenseManagerMainJFrame.this);
        }
    });
    tagsMenu.add(tag3Item);

    headerPopupMenu.add(tagsMenu);

    trackParametersMenu.setText("License Use Track Parameters");

    trackParametersPopupItem.setText("License Use Tracking Parameters to Display");
    trackParametersPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            // Opens the track-parameter settings. On OK, the extra track columns are replaced and
            // the table is reloaded.
            editColumnSettings(LicenseManagerMainJFrame.this);
        }
    });
    trackParametersMenu.add(trackParametersPopupItem);

    headerPopupMenu.add(trackParametersMenu);
    headerPopupMenu.add(menuSeparatorJ);

    resetColumnsPopupItem.setText("Reset Column View Settings");
    resetColumnsPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            resetColumnSettings(LicenseManagerMainJFrame.this);
        }
    });
    headerPopupMenu.add(resetColumnsPopupItem);
    headerPopupMenu.add(columnViewSeparator);

    licenseTableColorsPopupItem.setText("License Table Colors");
    licenseTableColorsPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showLicenseTableSettings(LicenseManagerMainJFrame.this);
        }
    });
    headerPopupMenu.add(licenseTableColorsPopupItem);

    licenseTableFontPopupItem.setText("License Table Font");
    licenseTableFontPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            changeLicenseTableFont(LicenseManagerMainJFrame.this);
        }
    });
    headerPopupMenu.add(licenseTableFontPopupItem);
    headerPopupMenu.add(fontSeparator);

    productTreeColorsPopupItem.setText("Product Tree Colors");
    productTreeColorsPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showProductTreeSettings(LicenseManagerMainJFrame.this);
        }
    });
    headerPopupMenu.add(productTreeColorsPopupItem);

    productTreeFontPopupItem.setText("Product Tree Font");
    productTreeFontPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            changeProductTreeFont(LicenseManagerMainJFrame.this);
        }
    });
    headerPopupMenu.add(productTreeFontPopupItem);

    // 3 is JFrame.EXIT_ON_CLOSE, so closing the window ends the JVM after windowClosing has saved
    // the window settings. The shutdown hook from acquireFileLock then removes the lock file.
    setDefaultCloseOperation(3);
    setTitle("License4J License Manager");
    // windowClosing saves the layout and fonts. windowOpened starts the database connection, so no
    // data is loaded before the frame is visible.
    addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent evt) {
            saveWindowSettings(LicenseManagerMainJFrame.this);
        }

        public void windowOpened(java.awt.event.WindowEvent evt) {
            LicenseManagerMainJFrame.windowOpened(LicenseManagerMainJFrame.this);
        }
    });
    // Moving or resizing the frame re-centres the shared progress dialog on it.
    addComponentListener(new java.awt.event.ComponentAdapter() {
        public void componentMoved(java.awt.event.ComponentEvent evt) {
            centerProgressDialogOnMove(LicenseManagerMainJFrame.this);
        }

        public void componentResized(java.awt.event.ComponentEvent evt) {
            centerProgressDialogOnResize(LicenseManagerMainJFrame.this);
        }
    });

    // Restores the stored divider position when the split pane's showing state changes; see
    // splitPaneHierarchyChanged.
    mainSplitPane.addHierarchyListener(new java.awt.event.HierarchyListener() {
        public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
            splitPaneHierarchyChanged(LicenseManagerMainJFrame.this, evt);
        }
    });

    treeScrollPane.setPreferredSize(new java.awt.Dimension(225, 322));

    productTree.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 5, 5));
    productTree.setFont(new java.awt.Font("Tahoma", 0, 12));
    // This root is a local variable that hides the field of the same name. The constructor
    // installs a new model built on the field afterwards.
    javax.swing.tree.DefaultMutableTreeNode rootNode = new javax.swing.tree.DefaultMutableTreeNode("root");
    productTree.setModel(new javax.swing.tree.DefaultTreeModel(rootNode));
    // The invisible root lets the local and online category nodes appear as top-level entries, and
    // root handles keep them expandable.
    productTree.setRootVisible(false);
    productTree.setRowHeight(20);
    productTree.setShowsRootHandles(true);
    productTree.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mouseClicked(java.awt.event.MouseEvent evt) {
            productTreeMouseEvent(LicenseManagerMainJFrame.this, evt);
        }
    });
    // Every selection change, whether it comes from a click, the keyboard or a setSelectionPath
    // call in code, goes through onTreeSelectionChanged.
    productTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
        public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
            onTreeSelectionChanged();
        }
    });
    // Delete and F5 on the tree are handled on key release by productTreeKeyEvent.
    productTree.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent evt) {
            productTreeKeyEvent(LicenseManagerMainJFrame.this, evt);
        }
    });
    treeScrollPane.setViewportView(productTree);

    mainSplitPane.setLeftComponent(treeScrollPane);

    // The constructor replaces this auto-created sorter with one that has version comparators.
    licenseTable.setAutoCreateRowSorter(true);
    licenseTable.setFont(new java.awt.Font("Monospaced", 0, 11));
    // 0 is AUTO_RESIZE_OFF. Columns keep their own widths and the table scrolls horizontally
    // instead of squeezing them.
    licenseTable.setAutoResizeMode(0);
    licenseTable.setFillsViewportHeight(true);
    licenseTable.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mouseClicked(java.awt.event.MouseEvent evt) {
            // Clicks go to handleTableClick, which updates mainTable and opens the popup or the
            // view dialog.
            handleTableClick(evt);
        }
    });
    licenseTable.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent evt) {
            // Key releases go to licenseTableKeyEvent, which also resyncs the selection after
            // arrow-key navigation.
            licenseTableKeyEvent(LicenseManagerMainJFrame.this, evt);
        }
    });
    tableScrollPane.setViewportView(licenseTable);

    mainSplitPane.setRightComponent(tableScrollPane);

    emptyPanel.setBackground(new java.awt.Color(255, 255, 255));
    emptyPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    hintLabel.setText(" ");
    emptyPanel.add(hintLabel);

    // The table scroll pane is replaced right away by emptyPanel. onTreeSelectionChanged swaps the
    // table back in once a product or tag is selected.
    mainSplitPane.setRightComponent(emptyPanel);

    getContentPane().add(mainSplitPane, "Center");

    statusPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    statusPanel.setPreferredSize(new java.awt.Dimension(10, 20));
    // A one-row, two-cell grid gives the status text and the license count equal halves of the
    // status bar.
    statusPanel.setLayout(new java.awt.GridLayout(1, 2));
    statusPanel.add(statusLabel);

    // 4 is SwingConstants.RIGHT, used for both the alignment and the text position of the count.
    licenseCountLabel.setHorizontalAlignment(4);
    licenseCountLabel.setHorizontalTextPosition(4);
    statusPanel.add(licenseCountLabel);

    getContentPane().add(statusPanel, "South");

    // The four menus open through the mnemonics P, L, T and H.
    productMenu.setMnemonic('P');
    productMenu.setText("Product");

    createProductMenuItem.setText("Create New Product");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected}"), createProductMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    createProductMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            createProduct();
        }
    });
    productMenu.add(createProductMenuItem);

    createCategoryMenuItem.setText("Create New Product Category");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected}"), createCategoryMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    createCategoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            addCategory();
        }
    });
    productMenu.add(createCategoryMenuItem);

    productMenu.add(menuSeparatorAK);

    editTreeMenuItem.setText("Edit");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected || GUIBeanTree.productSelected}"), editTreeMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    editTreeMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            editSelected();
        }
    });
    productMenu.add(editTreeMenuItem);

    // The menu-bar Edit, Delete and Refresh items call the same handlers as the popups. Those
    // handlers decide from mainTree whether a category or a product is meant.
    deleteTreeItem.setText("Delete");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected || GUIBeanTree.productSelected}"), deleteTreeItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    deleteTreeItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            deleteSelected();
        }
    });
    productMenu.add(deleteTreeItem);

    refreshMenuItem.setText("Refresh");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected || GUIBeanTree.productSelected}"), refreshMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    refreshMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            refreshSelection();
        }
    });
    productMenu.add(refreshMenuItem);

    // Separate check box from viewRecycleBinPopupItem in the product popup, with its own handler. Each
    // item's check mark reflects only its own clicks.
    viewRecycleBinMenuItem.setText("View Recycle Bin");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), viewRecycleBinMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    viewRecycleBinMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            // toggleViewRecycleBin reads this item's state directly, so the menu-bar item needs no
            // syncing step.
            toggleViewRecycleBin();
        }
    });
    productMenu.add(viewRecycleBinMenuItem);

    viewTagsMenuItem.setText("View License Tags");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), viewTagsMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    viewTagsMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            // toggleProductViewTags reads viewTagsMenuItem, which is this same item.
            toggleProductViewTags();
        }
    });
    productMenu.add(viewTagsMenuItem);

    productMenu.add(menuSeparatorU);

    productExportMenu.setText("Export");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), productExportMenu, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportAllCsvMenuItem.setText("All Licenses to a CSV File");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), exportAllCsvMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportAllCsvMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportProductCsv();
        }
    });
    productExportMenu.add(exportAllCsvMenuItem);

    exportAllExcelMenuItem.setText("All Licenses to an Excel File");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), exportAllExcelMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportAllExcelMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportProductExcel();
        }
    });
    productExportMenu.add(exportAllExcelMenuItem);

    productMenu.add(productExportMenu);

    productMenu.add(menuSeparatorW);

    changeCategoryMenuItem.setText("Change Product Category");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), changeCategoryMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    changeCategoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            changeProductCategory();
        }
    });
    productMenu.add(changeCategoryMenuItem);

    // In the menu bar, Disable Enable Product Use is bound to productSelected, unlike its twin in
    // the popup.
    disableProductMenuItem.setText("Disable Enable Product Use");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), disableProductMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    disableProductMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            disableProduct();
        }
    });
    productMenu.add(disableProductMenuItem);

    productMenu.add(menuSeparatorAH);

    backupProductMenuItem.setText("Backup Product");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), backupProductMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    backupProductMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            backupProduct();
        }
    });
    productMenu.add(backupProductMenuItem);

    restoreProductMenuItem.setText("Restore Product");
    // Restore Product is bound to categorySelected because the restored product is placed under
    // the selected category.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected}"), restoreProductMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    restoreProductMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            restoreProductBackup();
        }
    });
    productMenu.add(restoreProductMenuItem);

    productMenu.add(menuSeparatorAI);

    keyPairMenuItem.setText("View KeyPair");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), keyPairMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    keyPairMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showKeyPair();
        }
    });
    productMenu.add(keyPairMenuItem);

    productMenu.add(menuSeparatorI);

    customerListMenuItem.setText("View Customer List");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), customerListMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    customerListMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showCustomerList();
        }
    });
    productMenu.add(customerListMenuItem);

    productMenu.add(menuSeparatorAB);

    updateNotificationsMenuItem.setText("Manage Update Notifications");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), updateNotificationsMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    updateNotificationsMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            openProductUpdateNotifications();
        }
    });
    productMenu.add(updateNotificationsMenuItem);

    productMenu.add(menuSeparatorZ);

    exitMenuItem.setText("Exit");
    exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            // Exit calls System.exit directly without going through windowClosing, so
            // saveWindowSettings does not run on this path. The lock file's shutdown hook still
            // runs.
            exitApplication();
        }
    });
    productMenu.add(exitMenuItem);

    menuBar.add(productMenu);

    licenseMenu.setMnemonic('L');
    licenseMenu.setText("License");

    generateLicenseMenuItem.setText("Generate New License");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), generateLicenseMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    generateLicenseMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            generateLicense();
        }
    });
    licenseMenu.add(generateLicenseMenuItem);

    bulkGenerateMenuItem.setText("Generate New Licenses in Bulk");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), bulkGenerateMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    bulkGenerateMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            generateLicenses();
        }
    });
    licenseMenu.add(bulkGenerateMenuItem);

    searchLicenseMenuItem.setText("Search for License or Modification Key");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), searchLicenseMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    searchLicenseMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            searchLicense();
        }
    });
    licenseMenu.add(searchLicenseMenuItem);

    licenseMenu.add(licenseSearchSeparator);

    viewLicenseMenuItem.setText("View");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), viewLicenseMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    viewLicenseMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            viewLicense();
        }
    });
    licenseMenu.add(viewLicenseMenuItem);

    licenseModifyMenu.setText("Modify");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), licenseModifyMenu, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    fullModifyMenuItem.setText("Full (with License String Change)");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), fullModifyMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    fullModifyMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            fullyModifyLicense();
        }
    });
    licenseModifyMenu.add(fullModifyMenuItem);

    minimumModifyMenuItem.setText("Minimum (without License String Change)");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), minimumModifyMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    minimumModifyMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            modifyLicense();
        }
    });
    licenseModifyMenu.add(minimumModifyMenuItem);

    licenseMenu.add(licenseModifyMenu);

    cloneLicenseMenuItem.setText("Clone");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), cloneLicenseMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    cloneLicenseMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            cloneLicense();
        }
    });
    licenseMenu.add(cloneLicenseMenuItem);

    tagMenuItem.setText("Tag");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), tagMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    tagMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            setLicenseTags();
        }
    });
    licenseMenu.add(tagMenuItem);

    notesMenuItem.setText("Notes");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), notesMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    notesMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showLicenseNotes();
        }
    });
    licenseMenu.add(notesMenuItem);

    deleteLicenseMenuItem.setText("Delete");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), deleteLicenseMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    deleteLicenseMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            deleteSelectedLicenses();
        }
    });
    licenseMenu.add(deleteLicenseMenuItem);

    deleteToBinMenuItem.setText("Delete (move to recycle bin)");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), deleteToBinMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    deleteToBinMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            moveLicensesToRecycleBin();
        }
    });
    licenseMenu.add(deleteToBinMenuItem);

    undeleteMenuItem.setText("Undelete");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), undeleteMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    undeleteMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            restoreLicenses();
        }
    });
    licenseMenu.add(undeleteMenuItem);

    licenseMenu.add(licenseUndeleteSeparator);

    testLicenseMenuItem.setText("Test License");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), testLicenseMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    testLicenseMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            testLicense();
        }
    });
    licenseMenu.add(testLicenseMenuItem);

    licenseMenu.add(licenseTestSeparator);

    manageActivationsMenuItem.setText("Manage Activations");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.activationRequired}"), manageActivationsMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageActivationsMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageActivations();
        }
    });
    licenseMenu.add(manageActivationsMenuItem);

    manageOnlineUsageMenuItem.setText("Manage Online Key Usage");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.onlineKey}"), manageOnlineUsageMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageOnlineUsageMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageOnlineKeyUsage();
        }
    });
    licenseMenu.add(manageOnlineUsageMenuItem);

    manageTrackingMenuItem.setText("Manage License Use Tracking");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), manageTrackingMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageTrackingMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageUseTracking();
        }
    });
    licenseMenu.add(manageTrackingMenuItem);

    manageMessagesMenuItem.setText("Manage License Messages");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), manageMessagesMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageMessagesMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            openLicenseMessages();
        }
    });
    licenseMenu.add(manageMessagesMenuItem);

    licenseMenu.add(licenseMessagesSeparator);

    licenseExportMenu.setText("Export");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), licenseExportMenu, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportSeparateFilesMenuItem.setText("License(s) to Separate License Files");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), exportSeparateFilesMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportSeparateFilesMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportSelectedLicenses();
        }
    });
    licenseExportMenu.add(exportSeparateFilesMenuItem);

    exportLicensesCsvMenuItem.setText("License(s) to a CSV File");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), exportLicensesCsvMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportLicensesCsvMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportLicensesCsv();
        }
    });
    licenseExportMenu.add(exportLicensesCsvMenuItem);

    exportLicensesExcelMenuItem.setText("License(s) to an Excel File");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), exportLicensesExcelMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportLicensesExcelMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportLicensesExcel();
        }
    });
    licenseExportMenu.add(exportLicensesExcelMenuItem);

    licenseMenu.add(licenseExportMenu);

    licenseMenu.add(licenseExportSeparator);

    sendMailMenuItem.setText("Send License E-Mail");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), sendMailMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    sendMailMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            sendLicenseMail();
        }
    });
    licenseMenu.add(sendMailMenuItem);

    licenseMenu.add(licenseEmailSeparator);

    manageTemplatesMenuItem.setText("Manage License Templates");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), manageTemplatesMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageTemplatesMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageTemplates();
        }
    });
    licenseMenu.add(manageTemplatesMenuItem);

    automaticGenerationMenuItem.setText("Automatic License Generation Settings");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), automaticGenerationMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    automaticGenerationMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            autoGenerateLicenses();
        }
    });
    licenseMenu.add(automaticGenerationMenuItem);

    licenseMenu.add(licenseAutoGenSeparator);

    modificationKeysMenu.setText("License Modification Keys");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), modificationKeysMenu, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageModKeysMenuItem.setText("Manage Modification Keys");
    manageModKeysMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageModificationKeys();
        }
    });
    modificationKeysMenu.add(manageModKeysMenuItem);

    modKeyTemplatesMenuItem.setText("Modification Key Templates");
    modKeyTemplatesMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageModificationKeyTemplates();
        }
    });
    modificationKeysMenu.add(modKeyTemplatesMenuItem);

    modKeyAutoGenMenuItem.setText("Modification Key Auto Generation Settings");
    modKeyAutoGenMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageModificationKeyAutoGeneration();
        }
    });
    modificationKeysMenu.add(modKeyAutoGenMenuItem);

    licenseMenu.add(modificationKeysMenu);

    menuBar.add(licenseMenu);

    toolsMenu.setMnemonic('T');
    toolsMenu.setText("Tools");

    onlineMenu.setText("Online.License4J");

    menuButtonGroup.add(onlineRadioItem);
    onlineRadioItem.setText("Work Online");
    onlineRadioItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            // Work Online runs the login flow in onlineDatabaseSelected, which resets the radio
            // items to offline when the login is dropped or the connection does not finish.
            onlineDatabaseSelected(LicenseManagerMainJFrame.this);
        }
    });
    onlineMenu.add(onlineRadioItem);

    menuButtonGroup.add(offlineRadioItem);
    // The application starts offline, matching categoryMode 0.
    offlineRadioItem.setSelected(true);
    offlineRadioItem.setText("Work Offline");
    offlineRadioItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            // Work Offline goes through resetTreeView, which returns early if the application is
            // already offline.
            resetTreeView();
        }
    });
    onlineMenu.add(offlineRadioItem);

    onlineMenu.add(menuSeparatorG);

    onlineStorageOptionsItem.setText("Online Storage Connection Options");
    onlineStorageOptionsItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showClientOptions(LicenseManagerMainJFrame.this);
        }
    });
    onlineMenu.add(onlineStorageOptionsItem);

    onlineMenu.add(menuSeparatorH);

    accountInfoMenuItem.setText("Account Information");
    // Account Information and Log Viewer start disabled, and resetTreeView disables them again
    // when going offline.
    accountInfoMenuItem.setEnabled(false);
    accountInfoMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showUserAccount(LicenseManagerMainJFrame.this);
        }
    });
    onlineMenu.add(accountInfoMenuItem);

    onlineLogViewerMenuItem.setText("Log Viewer");
    onlineLogViewerMenuItem.setEnabled(false);
    onlineLogViewerMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showLogViewer(LicenseManagerMainJFrame.this);
        }
    });
    onlineMenu.add(onlineLogViewerMenuItem);

    toolsMenu.add(onlineMenu);

    toolsMenu.add(menuSeparatorAJ);

    autoServerMenu.setText("Auto License Generation and Activation Server");

    autoServerSettingsMenuItem.setText("Server Settings");
    autoServerSettingsMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showAutoLicenseServerSettings(LicenseManagerMainJFrame.this);
        }
    });
    autoServerMenu.add(autoServerSettingsMenuItem);

    autoServerLogViewerMenuItem.setText("Log Viewer");
    autoServerLogViewerMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showAutoLicenseServerLogViewer(LicenseManagerMainJFrame.this);
        }
    });
    autoServerMenu.add(autoServerLogViewerMenuItem);

    toolsMenu.add(autoServerMenu);

    toolsMenu.add(menuSeparatorL);

    databaseOptionsMenuItem.setText("Database Storage Options");
    databaseOptionsMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            // Database options are edited on a copy, and changeDatabase applies them through a
            // background switch.
            changeDatabase(LicenseManagerMainJFrame.this);
        }
    });
    toolsMenu.add(databaseOptionsMenuItem);

    mailServerMenuItem.setText("Mail Server Options");
    mailServerMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            // The mail server dialog receives the shared clientOptions instance directly.
            new SmtpSettingsDialog(LicenseManagerMainJFrame.this, clientOptions).showDialog();
        }
    });
    toolsMenu.add(mailServerMenuItem);

    menuBar.add(toolsMenu);

    helpMenu.setMnemonic('H');
    helpMenu.setText("Help");
    helpMenu.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            helpMenuActionPerformed();
        }
    });

    helpContentsMenuItem.setText("Help Contents");
    helpContentsMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            openDocumentation();
        }
    });
    helpMenu.add(helpContentsMenuItem);

    helpMenu.add(helpSeparator);

    licensingMenuItem.setText("License4J Licensing");
    licensingMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showLicenseActivationDialog(LicenseManagerMainJFrame.this);
        }
    });
    helpMenu.add(licensingMenuItem);

    checkUpdateMenuItem.setText("Check for Update");
    checkUpdateMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            checkForUpdates(LicenseManagerMainJFrame.this);
        }
    });
    helpMenu.add(checkUpdateMenuItem);

    aboutMenuItem.setText("About");
    aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showAboutDialog(LicenseManagerMainJFrame.this);
        }
    });
    helpMenu.add(aboutMenuItem);

    menuBar.add(helpMenu);

    setJMenuBar(menuBar);

    // bind() activates all collected bindings at once and sets each item's enabled state from the
    // selection beans, which are still empty at this point.
    bindingGroup.bind();

    // pack sizes the frame to its preferred size; the constructor overrides it with a fixed size
    // right after.
    pack();
    }

    private void helpMenuActionPerformed() {
    }

	// Syncs mainTable with the table selection and handles mouse actions. It is also called with
	// null after key presses and after selection set in code, and then only the syncing part runs.
	// Row indexes are converted from view to model because the table may be sorted. Last, the
	// recycle-bin items are switched: inside the recycle-bin tag only undelete is offered,
	// elsewhere only moving to the bin.
	private void handleTableClick(final MouseEvent evt) {

		if (evt != null) {
			final Point p = evt.getPoint();
			final int rowIndex = licenseTable.rowAtPoint(p);

			if (SwingUtilities.isRightMouseButton(evt)) {
				// A right click on an empty or single-row selection selects the row under the
				// pointer. A multi-row selection is kept, so the popup acts on all of it.
				if (licenseTable.getSelectedRowCount() < 2) {
					licenseTable.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
				}
				licensePopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}

		final int selCount = licenseTable.getSelectedRowCount();

		if (selCount == 1) {
			final LicenseBean spLicense = licenseTableModel.getLicense(licenseTable.convertRowIndexToModel(licenseTable.getSelectedRow()));
			mainTable.setSelectedLicense(spLicense);
			// A double click on a single row opens the view dialog for that license.
			if (evt != null && evt.getClickCount() == 2) {
				final LicenseViewDialog details = new LicenseViewDialog(LicenseManagerMainJFrame.this, 4, spLicense, null, this.clientOptions);
				details.setVisible(true);
			}
		} else if (selCount > 1) {
			final int[] selectedRows = licenseTable.getSelectedRows();
			final ArrayList<LicenseBean> licenseList = new ArrayList<LicenseBean>();
			for (int i = 0; i < selectedRows.length; i++) {
				licenseList.add(licenseTableModel.getLicense(licenseTable.convertRowIndexToModel(selectedRows[i])));
				// The list is passed on every loop step, so after the last step mainTable holds
				// all selected licenses in view order.
				mainTable.setSelectedLicenses(licenseList);
			}
		}

		// The recycle-bin tag is recognised by its name, leading space included, compared without
		// regard to case.
		if (mainTree.getSelectedTag() != null && mainTree.getSelectedTag().getTagName().compareToIgnoreCase(" Recycle Bin") == 0) {
			deleteToBinMenuItem.setEnabled(false);
			deleteToBinPopupItem.setEnabled(false);
			undeleteMenuItem.setEnabled(true);
			undeletePopupItem.setEnabled(true);

		} else {
			deleteToBinMenuItem.setEnabled(true);
			deleteToBinPopupItem.setEnabled(true);
			undeleteMenuItem.setEnabled(false);
			undeletePopupItem.setEnabled(false);
		}

	}

	// Deletes the selected licenses after confirmation and, when some of them have used
	// modification keys, asks what to do with those keys. The deletion runs in a worker, after
	// which the table is reloaded and the tag nodes rebuilt. Cancel (index 3) or closing the box
	// (-1) deletes nothing.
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
		// Only OK continues; Cancel or closing the box returns before anything is touched.
		if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION)
			return;

		final ArrayList<LicenseBean> selectedLicenses = mainTable.getSelectedLicenses();
		int count = 0;
		final ArrayList<LicenseBean> usedModKey = new ArrayList<LicenseBean>();

		// Licenses with used modification keys are counted only when the product has modification
		// keys at all. Otherwise count stays 0, no second question is asked, and modOption keeps
		// its default of 1, deleting the licenses but no keys.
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

		// The button text follows count: 'Skip License' for one modified license, 'Skip Licenses'
		// for several.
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
					final ArrayList<LicenseBean> selectedLicenses = mainTable.getSelectedLicenses();

					// Local deletes go through databaseManager, with type 8 for each used
					// modification key and 4 for the license. The online branch instead looks up
					// each key among the product's modification keys by license string, ignoring
					// case, and deletes the first match.
					if (!mainTree.getSelectedProduct().isOnline()) {
						switch (choice) {
						case 0:
							for (int i = 0; i < selectedLicenses.size(); i++) {
								final Collection mkUsages = selectedLicenses.get(i).getModificationKeyUsages();
								if (mkUsages != null) {
									for (final Iterator mkUsIter = mkUsages.iterator(); mkUsIter.hasNext();) {
										final ModificationKeyUsageBean mkUsage = (ModificationKeyUsageBean) mkUsIter.next();
										databaseManager.deleteEntity(8, mkUsage.getModificationKey());
									}
								}

								// The progress text counts from 1, for example 'Deleting selected
								// licenses... (3/10)' before the third of ten licenses.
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
								// usedModKey holds the licenses with used keys, so choice 2
								// deletes only the licenses outside it, together with any key
								// usages they carry.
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
							// skipped is 1 only for choice 2. The online product is refreshed when
							// more licenses were selected than that, so with choice 2 and a single
							// selected license no refresh takes place.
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

						if (selectedLicenses.size() > skipped) {
							// The refreshed product replaces the bean in its tree node and becomes
							// the selection, which is why the reload below reads
							// mainTree.getSelectedProduct again.
							final ProductBean updatedProduct = (ProductBean) dataAccessor.refreshRecord(2, mainTree.getSelectedProduct());
							updateNode(updatedProduct, true);
						}
					}

					// The table is reloaded for the current tag and the tag nodes are rebuilt,
					// because deleting the last license with a tag removes that tag from the tree.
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

		// If setVisible returns while the worker is still running, the worker is cancelled. When
		// the cancel succeeds, refreshSelection reloads the data so deletions that already
		// happened show up.
		if (choice >= 0 && choice < 3) {
			s.execute();
			progressDialog.setMessage("Deleting selected licenses...");
			progressDialog.setVisible(true);
			if (!s.isDone()) {
				final boolean deleteResult = s.cancel(true);
				if (deleteResult) {
					refreshSelection();
				}
			}
		}
	}

	// Writes each selected license string to its own UTF-8 file in a chosen folder, named after
	// the license ID with the .l4j extension and replacing any file of that name. Example: license
	// 1234 becomes 1234.l4j. A file that fails is reported, and the loop goes on with the next
	// license.
	private void exportSelectedLicenses() {

		fileChooser.setMultiSelectionEnabled(false);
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
					FileUtils.writeStringToFile(new File(checkDir.getAbsolutePath() + File.separator + String.valueOf(spLicense.getLicenseID()) + ".l4j"),
							spLicense.getLicenseString(), Charset.forName("UTF-8"), false);
				} catch (final IOException e) {
					LicenseManagerMainJFrame.logger.error("LicenseManagerMain106", e);
					JOptionPane.showMessageDialog(this, "Error exporting license " + spLicense.getLicenseID(), "Export Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}

	}

	// Reacts to the tree selection. A category clears the view and shows the hint panel; a product
	// or tag loads its licenses in a worker and swaps the table in when done. Before a product's
	// column settings are loaded, those of the previously shown product are saved. The divider
	// location is read and set around every component swap so the split does not jump.
	final void onTreeSelectionChanged() {

		final DefaultMutableTreeNode node = (DefaultMutableTreeNode) productTree.getLastSelectedPathComponent();
		if (node != null) {
			hintLabel.setText("Select a product to display and manage licenses.");
			final Object nodeInfo = node.getUserObject();
			if (nodeInfo instanceof CategoryBean) {
				final CategoryBean category = (CategoryBean) nodeInfo;
				// Categories have no recycle-bin or tag setting, so all four check items are
				// cleared.
				viewTagsMenuItem.setSelected(false);
				viewTagsPopupItem.setSelected(false);
				viewRecycleBinMenuItem.setSelected(false);
				viewRecycleBinPopupItem.setSelected(false);
				mainTree.setSelectedCategory(category);
				mainTable.setSelectedLicense(null);
				final int pos = mainSplitPane.getDividerLocation();
				mainSplitPane.setRightComponent(emptyPanel);
				mainSplitPane.setDividerLocation(pos);
				licenseCountLabel.setText("");

			} else if (nodeInfo instanceof ProductBean) {

				final ProductBean productBean = (ProductBean) nodeInfo;
				final Collection licenses = productBean.getLicenses();
				viewTagsMenuItem.setSelected(productBean.isViewTags());
				viewTagsPopupItem.setSelected(productBean.isViewTags());
				viewRecycleBinMenuItem.setSelected(productBean.isViewRecycleBin());
				viewRecycleBinPopupItem.setSelected(productBean.isViewRecycleBin());

				mainTree.setSelectedProduct(productBean);
				mainTable.setSelectedLicense(null);

				// saveColumnSettings still sees the old product's columns here, so the outgoing
				// layout is stored under the old product before columnSettings is replaced.
				saveColumnSettings();

				columnSettings = ClientOptionsColumnSettingsBean.load(productBean.getProductID());
				// The extra column names must be set before applyColumnSettings, whose lists are
				// indexed by model column, track columns included.
				this.licenseTableModel.setExtraColumnNames(this.columnSettings.getTracks());

				applyColumnSettings();

				// the progress dialog only shows up if loading takes longer than the timer delay
				final Timer timer = new Timer(100, null);
				timer.setRepeats(false);

				final SwingWorker<Object, Object> loader = new SwingWorker<Object, Object>() {

					@Override
					protected final Object doInBackground() {
						// The worker reads the license collection captured above on the event
						// thread. The tag is read from mainTree when the worker runs.
						licenseTableModel.loadLicensesByTag(licenses, mainTree.getSelectedTag());
						return null;
					}

					@Override
					protected final void done() {
						final int pos = mainSplitPane.getDividerLocation();
						mainSplitPane.setRightComponent(tableScrollPane);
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
						// If the loader finished within the 100 ms delay, the dialog is never
						// shown. done() also stops the timer so it cannot fire after loading.
						if (!loader.isDone()) {
							progressDialog.setVisible(true);
						}
					}
				});

				timer.start();

			} else if (nodeInfo instanceof LicenseTagBean) {

				final LicenseTagBean tagBean = (LicenseTagBean) nodeInfo;

				// A tag node exists only under a product that shows tags or its recycle bin, so
				// both kinds of check item are set.
				viewTagsMenuItem.setSelected(true);
				viewTagsPopupItem.setSelected(true);
				viewRecycleBinMenuItem.setSelected(true);
				viewRecycleBinPopupItem.setSelected(true);

				// The owning product is the parent of the selected tag node.
				final DefaultMutableTreeNode productNode = (DefaultMutableTreeNode) productTree.getSelectionPath().getParentPath().getLastPathComponent();
				final ProductBean productBean = (ProductBean) productNode.getUserObject();
				final Collection licenses = productBean.getLicenses();
				// setSelectedTag receives the owning product as well, so handlers that call
				// getSelectedProduct still work while a tag is selected.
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
						mainSplitPane.setRightComponent(tableScrollPane);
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

				// Here the column settings are switched after the loader has started, the reverse
				// of the product branch. Both paths end with the product's own layout applied.
				saveColumnSettings();

				columnSettings = ClientOptionsColumnSettingsBean.load(productBean.getProductID());
				this.licenseTableModel.setExtraColumnNames(this.columnSettings.getTracks());

				applyColumnSettings();
			}
		} else {

			// With nothing selected, the table is replaced by the empty panel without keeping the
			// divider position.
			mainSplitPane.setRightComponent(emptyPanel);
			licenseCountLabel.setText("");
		}
	}

	// Creates a product under the selected category through ProductDialog. On OK, a worker assigns
	// a key pair if none is set, stores the product in the store matching its online flag, and
	// rebuilds the category node.
	private void createProduct() {

		final ProductBean product = new ProductBean();
		final CategoryBean selectedCategory = mainTree.getSelectedCategory();
		product.setParentCategory(selectedCategory);
		final ProductDialog productDialog = new ProductDialog(this, product, 0);

		final int result = productDialog.showDialog();

		if (result != 0 && result == 1) {

			final SwingWorker<Object, Object> s = new SwingWorker<Object, Object>() {

				@Override
				protected final Object doInBackground() throws Exception {
					try {
						final TreePath path = productTree.getSelectionPath();
						final DefaultTreeModel treeModel = (DefaultTreeModel) productTree.getModel();
						final DefaultMutableTreeNode node = (DefaultMutableTreeNode) productTree.getLastSelectedPathComponent();

						String signatureAlgorithm = "";
						// The signature name follows the key algorithm, ignoring case: RSA gives
						// SHA512withRSA, DSA gives SHA1withDSA, and any other algorithm leaves it
						// empty.
						if (product.getLicenseFileKeypairAlgorithm().equalsIgnoreCase("RSA")) {
							signatureAlgorithm = "SHA512withRSA";
						} else if (product.getLicenseFileKeypairAlgorithm().equalsIgnoreCase("DSA")) {
							signatureAlgorithm = "SHA1withDSA";
						}

						// setLicenseKeyPair runs only when the product has no key pair, so a pair
						// already set in the dialog is kept. The algorithm, the signature name
						// chosen above and the key size are passed to the call.
						if (product.getLicenseKeyPair() == null) {
							final com.license4j.h keyGenerator = com.license4j.h.a(product.getLicenseFileKeypairAlgorithm(), signatureAlgorithm,
									product.getLicenseFileKeysize());
							product.setLicenseKeyPair(keyGenerator.e());
						}

						// The online flag on the new product decides which store receives it.
						if (!product.isOnline()) {
							databaseManager.createEntity(2, product);

						} else if (product.isOnline()) {
							dataAccessor.createRecord(2, product);
						}

						// The category node is rebuilt with addRoot true, so an online category is
						// fetched again and the new product appears with the server's data.
						node.removeAllChildren();
						addCategoryNodes(selectedCategory, node, true);
						treeModel.reload(node);
						productTree.setSelectionPath(path);
						productTree.expandPath(path);

					} catch (final Exception e) {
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

	// Creates a subcategory of the selected category. On OK (1), a worker stores it according to
	// its online flag and rebuilds the selected node's children. done() reloads that node,
	// reselects and expands it, then hides the progress dialog. A dialog result of 0 does nothing.
	private void addCategory() {
		CategoryDialog d;
		CategoryBean category;
		int rc;
		category = new CategoryBean();
		CategoryBean selectedCategory = mainTree.getSelectedCategory();
		category.setParentCategory(selectedCategory);
		d = new CategoryDialog(this, category, 0);
		if ((rc = d.showDialog()) != 0) {
			if (rc == 1) {

				SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {

					@Override
					protected final Object doInBackground() throws Exception {
						try {
							DefaultMutableTreeNode lastSelectedNode = (DefaultMutableTreeNode) productTree
									.getLastSelectedPathComponent();
							if (!category.isOnline()) {
								databaseManager.createEntity(1, category);
							} else if (category.isOnline()) {
								dataAccessor.createRecord(1, category);
							}
							lastSelectedNode.removeAllChildren();
							addCategoryNodes(selectedCategory, lastSelectedNode, true);
						} catch (Exception e1) {
							logger.error("LicenseManagerMain110", e1);
						}
						return null;
					}

					@Override
					protected final void done() {
						DefaultMutableTreeNode lastSelectedNode = (DefaultMutableTreeNode) productTree.getLastSelectedPathComponent();
						DefaultTreeModel defaultTreeModel = (DefaultTreeModel) productTree.getModel();
						TreePath selectedPath = (TreePath) productTree.getSelectionPath();
						defaultTreeModel.reload(lastSelectedNode);
						productTree.setSelectionPath(selectedPath);
						productTree.expandPath(selectedPath);
						progressDialog.setVisible(false);
					}
				};
				sw.execute();
				progressDialog.setMessage("Creating category...");
				progressDialog.setVisible(true);
			}
		}
	}

	// Edits the selected category or product on a copy made with BeanUtils, so cancelling leaves
	// the tree's bean untouched. On OK, the copy is written to the matching store and the local
	// tree is rebuilt with reloadLocalCategory, or the online one with refreshCategoryTree. The
	// edited node is then found again by id, reselected, and given the copy through updateNode.
	private void editSelected() {
		if (mainTree.isCategorySelected()) {
			CategoryBean category = new CategoryBean();

			try {
				BeanUtils.copyProperties(category, mainTree.getSelectedCategory());
			} catch (Exception e3) {
				logger.error("LicenseManagerMain111", e3);
			}

			int rc;
			CategoryDialog d = new CategoryDialog(this, category, 1);
			if ((rc = d.showDialog()) != 0) {
				if (rc == 1) {

					SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {

						@Override
						protected final Object doInBackground() {

							try {
								if (!category.isOnline()) {
									databaseManager.updateEntity(1, category);
									reloadLocalCategory(LicenseManagerMainJFrame.this);
								} else {
									dataAccessor.updateRecord(1, category);
									refreshCategoryTree();
								}
							} catch (Exception e2) {
								logger.error("LicenseManagerMain112", e2);
							}

							// The rebuilt tree holds new nodes and the old selection path no
							// longer exists, so the node is looked up again by id.
							TreePath selection = new TreePath(findNodeById(category.getCategoryID()).getPath());
							productTree.setSelectionPath(selection);
							productTree.expandPath(selection);

							updateNode(category,true);
							return null;
						}

						@Override
						protected final void done() {
							progressDialog.setVisible(false);
						}
					};
					sw.execute();
					progressDialog.setMessage("Modifying category...");
					progressDialog.setVisible(true);
				}
			}
		} else if (mainTree.isProductSelected()) {
			int rc;
			ProductBean bean = new ProductBean();
			try {
				BeanUtils.copyProperties(bean, mainTree.getSelectedProduct());
				// copyProperties is followed by an explicit parent assignment, so the copy keeps
				// the same parent category object; that parent decides the store below.
				bean.setParentCategory(mainTree.getSelectedProduct().getParentCategory());
			} catch (Exception e3) {
				logger.error("LicenseManagerMain113", e3);
			}
			rc = new ProductDialog(this, bean, 1).showDialog();
			if (rc != 0) {
				if (rc == 1) {

					SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {
						@Override
						protected final Object doInBackground() {
							try {
								// For products the store is chosen by the parent category's online
								// flag.
								if (!bean.getParentCategory().isOnline()) {
									databaseManager.updateEntity(2, bean);
									reloadLocalCategory(LicenseManagerMainJFrame.this);
								} else {
									dataAccessor.updateRecord(2, bean);
									refreshCategoryTree();
								}
							} catch (Exception e) {
								logger.error("LicenseManagerMain114", e);
							}

							TreePath selection = new TreePath(findNodeById(bean.getProductID()).getPath());
							productTree.setSelectionPath(selection);
							productTree.expandPath(selection);
							updateNode(bean,true);
							return null;

						}

						@Override
						protected final void done() {
							progressDialog.setVisible(false);
						}
					};
					sw.execute();
					progressDialog.setMessage("Modifying product...");
					progressDialog.setVisible(true);
				}
			}
		}
	}

	// Deletes the selected category, with everything under it, or the selected product, after
	// confirmation. After deletion the parent category is refreshed from its store and put into
	// its node by updateNode; the deleted node is removed and the parent becomes the selection.
	private void deleteSelected() {

		if (mainTree.isCategorySelected()) {
			CategoryBean category = mainTree.getSelectedCategory();
			// A category without a parent is the root of its store and cannot be deleted.
			if (category.getParentCategory() == null) {
				JOptionPane.showMessageDialog(this, "'" + category.getCategoryName() + "' main category can not be deleted.",
						"Delete Category Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (JOptionPane.showConfirmDialog(this,
					"Are you sure you want to delete category '" + category.getCategoryName() + "'?"
							+ "\n\n" + "All products and licenses under category'" + category.getCategoryName()
							+ "' will also be deleted.\n",
					"Confirm Category Delete", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

				SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {
					@Override
					protected final Object doInBackground() {

						DefaultMutableTreeNode lastSelectedNode = (DefaultMutableTreeNode) productTree
								.getLastSelectedPathComponent();

						DefaultMutableTreeNode lastSelectedNodeParent = (DefaultMutableTreeNode) lastSelectedNode.getParent();

						DefaultTreeModel defaultTreeModel = (DefaultTreeModel) productTree.getModel();

						CategoryBean updatedParentCategory = category.getParentCategory();
						if (!updatedParentCategory.isOnline()) {
							try {
								databaseManager.deleteEntity(1, category);
								// refreshEntity updates the local parent bean in place, while
								// online refreshRecord returns a new bean that replaces it.
								databaseManager.refreshEntity(1, updatedParentCategory);
							} catch (Exception e1) {
								logger.error("LicenseManagerMain115", e1);
							}

						} else {
							try {
								dataAccessor.deleteRecord(1,category);
								updatedParentCategory = (CategoryBean) dataAccessor.refreshRecord(1, updatedParentCategory);
							} catch (SQLException e1) {
								logger.error("LicenseManagerMain116", e1);
							}
						}

						updateNode(updatedParentCategory,true);
						lastSelectedNode.removeFromParent();

						defaultTreeModel.reload(lastSelectedNodeParent);

						productTree.setSelectionPath(new TreePath(defaultTreeModel.getPathToRoot(lastSelectedNodeParent)));
						productTree.setSelectionPath(new TreePath(defaultTreeModel.getPathToRoot(lastSelectedNodeParent)));

						return null;
					}

					@Override
					protected final void done() {
						progressDialog.setVisible(false);
					}
				};
				sw.execute();

				progressDialog.setMessage("Deleting category...");
				progressDialog.setVisible(true);
			}
		} else if (mainTree.isProductSelected()) {

			final ProductBean selectedProduct = mainTree.getSelectedProduct();
			if (JOptionPane.showConfirmDialog(this,
					"Are you sure you want to delete product '" + selectedProduct.getProductName() + "'?" + "\n\n"
							+ "All licenses under product '" + selectedProduct.getProductName() + "' will also be deleted.\n",
					"Confirm Product Delete", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

				SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {

					@Override
					protected final Object doInBackground() {

						DefaultMutableTreeNode lastSelectedNode = (DefaultMutableTreeNode) productTree
								.getLastSelectedPathComponent();
						DefaultMutableTreeNode lastSelectedNodeParent = (DefaultMutableTreeNode) lastSelectedNode.getParent();

						DefaultTreeModel defaultTreeModel = (DefaultTreeModel) productTree.getModel();

						CategoryBean updatedEntity = selectedProduct.getParentCategory();
						if (!updatedEntity.isOnline()) {
							try {
								databaseManager.deleteEntity(2, selectedProduct);
								databaseManager.refreshEntity(1, updatedEntity);
							} catch (Exception e) {
								logger.error("LicenseManagerMain117", e);
							}

						} else {
							try {
								dataAccessor.deleteRecord(2, selectedProduct);
								updatedEntity = (CategoryBean) dataAccessor.refreshRecord(1, updatedEntity);
							} catch (Exception e) {
								logger.error("LicenseManagerMain118", e);
							}
						}

						// The current product's stored column layout is deleted together with the
						// product.
						columnSettings.delete();
						updateNode(updatedEntity,true);
						lastSelectedNode.removeFromParent();

						defaultTreeModel.reload(lastSelectedNodeParent);
						productTree.expandPath(new TreePath(defaultTreeModel.getPathToRoot(lastSelectedNodeParent)));
						productTree.setSelectionPath(new TreePath(defaultTreeModel.getPathToRoot(lastSelectedNodeParent)));
						return null;
					}

					@Override
					protected final void done() {
						progressDialog.setVisible(false);
					}
				};
				sw.execute();
				progressDialog.setMessage("Deleting product...");
				progressDialog.setVisible(true);
			}
		}
	}

	// Moves the selected product to another category chosen in CategorySelectionDialog, which is
	// given the root node of the product's own store. On OK, the product is updated, that store's
	// tree is rebuilt, and the product node is reselected if it is found by id.
	private void changeProductCategory() {
		ProductBean product = mainTree.getSelectedProduct();
		int rc;
		CategorySelectionDialog categorySelector;
		if (!mainTree.getSelectedProduct().isOnline()) {
			categorySelector = new CategorySelectionDialog(this, product, findNodeById(localCategory.getCategoryID()));
		} else {
			categorySelector = new CategorySelectionDialog(this, product, findNodeById(onlineCategory.getCategoryID()));
		}
		rc = categorySelector.showDialog();
		if (rc != 0) {
			if (rc == 1) {
				SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {
					@Override
					protected final Object doInBackground() throws Exception {
						DefaultTreeModel defaultTreeModel = (DefaultTreeModel) productTree.getModel();
						if (!product.isOnline()) {
							databaseManager.updateEntity(2, product);
							reloadLocalCategory(LicenseManagerMainJFrame.this);
						} else {
							dataAccessor.updateRecord(2, product);
							refreshCategoryTree();
						}
						defaultTreeModel.reload();
						DefaultMutableTreeNode sn;
						if ((sn = findNodeById(product.getProductID())) != null) {
							productTree.setSelectionPath(new TreePath(sn.getPath()));
							productTree.expandPath(new TreePath(sn.getPath()));
						}
						return null;
					}

					@Override
					protected final void done() {
						progressDialog.setVisible(false);
					}
				};
				sw.execute();
				progressDialog.setMessage("Modifying product...");
				progressDialog.setVisible(true);
			}
		}
	}

	// Opens the license wizard for a new license of the selected product; on OK (1), a worker
	// prepares and stores it. The order of preparation is trial marking, then resetLicenseUsage
	// clearing the settings that do not fit the chosen type, then generating the key string, so
	// the string is produced from the cleaned settings.
	private void generateLicense() {
		SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {

			@Override
			protected final Object doInBackground() {
				return null;
			}
		};

		// The background worker runs at most once per session, on Sundays and Tuesdays.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		if (!autoGenerated) {
			if (day == Calendar.SUNDAY || day == Calendar.TUESDAY) {
				sw.execute();
				autoGenerated = true;
			}
		}

		int rc;

		final LicenseBean currentLicense = new LicenseBean();

		ProductBean parentProduct;

		parentProduct = mainTree.getSelectedProduct();
		currentLicense.setProduct(parentProduct);

		LicenseTemplateWizard trialGeneration = new LicenseTemplateWizard(this, parentProduct, null, currentLicense,
				4);
		rc = trialGeneration.showDialog();

		if (rc != 0) {
			if (rc == 1) {

				SwingWorker<Object, Object> sw1 = new SwingWorker<Object, Object>() {
					@Override
					protected final Object doInBackground() {
						try {
							// When appSettings reports a trial for this key data, the user name
							// and registered-to fields of the new license are replaced by a fixed
							// trial marker.
							if (appSettings.isTrialLicense("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001")) {
								currentLicense.getSelectedLicenseType();
								currentLicense.setUserFullName("LICENSE4J Trial");
								currentLicense.setUserRegisteredTo("LICENSE4J Trial");
							}
							resetLicenseUsage(currentLicense);
							// A key string is generated only if resetLicenseUsage left it null or
							// empty.
							if (currentLicense.getLicenseString() == null
									|| currentLicense.getLicenseString().length() <= 0) {
								currentLicense.generateLicenseString();
							}

							// Generation source 1 is set by the generate, clone and bulk paths of
							// this window alike.
							currentLicense.setGenerationSource(1);
							if (!currentLicense.getProduct().isOnline()) {
								databaseManager.createEntity(4, currentLicense);
							} else {
								dataAccessor.createRecord(4, currentLicense);
								// Online creations refresh the product from the server and make it
								// the selection through updateNode, so getSelectedProduct below
								// returns the refreshed bean that holds the new license.
								ProductBean refreshedProduct = (ProductBean) dataAccessor.refreshRecord(2,
										parentProduct);
								updateNode(refreshedProduct,true);
							}

							licenseTableModel.loadLicensesByTag(mainTree.getSelectedProduct().getLicenses(),
									mainTree.getSelectedTag());
							refreshTagNodes();

							mainTable.setSelectedLicense(null);
						} catch (Exception e1) {
							logger.error("LicenseManagerMain119", e1);
						}
						return null;
					}

					@Override
					protected final void done() {
						progressDialog.setVisible(false);

						licenseCountLabel.setText("  License Count: " + licenseTableModel.getRowCount() + "  ");

					}
				};
				sw1.execute();
				progressDialog.setMessage("Generating license...");
				progressDialog.setVisible(true);

			}
		}
	}

	// Opens the template manager for the selected product. If it returns 1 and the product is
	// online, the product is refreshed from the server and swapped into its node without changing
	// the tree selection. mainTree's selected product is replaced when it has the same id.
	private void manageTemplates() {

		final ProductBean product = mainTree.getSelectedProduct();
		int rc = new ManageTemplatesDialog(this, clientOptions, product).showDialog();
		SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {
			@Override
			protected final Object doInBackground() {
				try {
					if (product.isOnline()) {
						ProductBean refreshedProduct = (ProductBean) dataAccessor.refreshRecord(2, product);
						updateNode(refreshedProduct,false);
						if (mainTree.getSelectedProduct() != null) {
							if (mainTree.getSelectedProduct().getProductID() == refreshedProduct.getProductID()) {
								mainTree.setSelectedProduct(refreshedProduct);
							}
						}
					}
				} catch (SQLException e) {
					logger.error("LicenseManagerMain120", e);
				}
				return null;
			}

			@Override
			protected final void done() {

			}
		};
		if (rc == 1) {
			sw.execute();
		}
	}

	// Automatic generation is refused for local products when the local database type is derby,
	// compared without regard to case. Online products, and local products on other databases,
	// open the settings dialog.
	private void autoGenerateLicenses() {
		if (!mainTree.getSelectedProduct().isOnline()) {
			if (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
				JOptionPane.showMessageDialog(this, "Local Embedded Database can not be used for auto license generation.",
						"Auto License Generation", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		ProductBean product = mainTree.getSelectedProduct();
		new ManageLicenseGenerationSettings(this, clientOptions, product).setVisible(true);
	}

	// With one selected row only that license is passed; with several, the list of selected
	// licenses is passed as well.
	private void viewLicense() {
		if (licenseTable.getSelectedRowCount() == 1) {
			new LicenseViewDialog(this, 4, mainTable.getSelectedLicense(), null,
					clientOptions).setVisible(true);
		} else {
			new LicenseViewDialog(this, 4, mainTable.getSelectedLicense(),
					mainTable.getSelectedLicenses(), clientOptions).setVisible(true);
		}
	}

	private void manageActivations() {
		ProductBean product = mainTree.getSelectedProduct();
		new ManageActivationsDialog(this, clientOptions, product, mainTable.getSelectedLicense()).setVisible(true);
	}

	// Switches to offline mode. It returns when the application is already offline or when the
	// offline item is not the selected one. Otherwise it logs out and drops the online subtree
	// through refreshCategoryTree; categoryMode is set to 0 first, so no new online node is built.
	// It then selects the local root category, which has id 0.
	private void resetTreeView() {
		if (categoryMode == 0) {
			return;
		}
		if (!offlineRadioItem.isSelected()) {
			return;
		}
		categoryMode = 0;
		accountInfoMenuItem.setEnabled(false);
		onlineLogViewerMenuItem.setEnabled(false);
		dataAccessor.logout();
		refreshCategoryTree();
		((DefaultTreeModel) productTree.getModel()).reload(rootNode);
		// If no local category was loaded, the selection beans are cleared below and
		// onTreeSelectionChanged runs to show the empty panel.
		if (findNodeById(0L) != null) {
			TreePath selection = new TreePath(findNodeById(0L).getPath());

			productTree.setSelectionPath(selection);
			productTree.expandPath(selection);
		}
		if (localCategory == null) {
			mainTree.setSelectedCategory(null);
			mainTree.setSelectedProduct(null);
			onTreeSelectionChanged();
		}
	}

	private void showKeyPair() {

		ProductBean product = mainTree.getSelectedProduct();
		ViewKeyPairDialog k = new ViewKeyPairDialog(this, product);
		k.setVisible(true);

	}

    // Reloads the selected category or product from its store in a worker. For a category, the
    // node's children are rebuilt: online categories are fetched inside addCategoryNodes because
    // addRoot is true, and local ones are refreshed with refreshEntity first. For a product, the
    // bean is refreshed, the table reloaded for the current tag and the tag nodes rebuilt. done()
    // updates the count only in the product case.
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
                            addCategoryNodes(category, node, true);
                            DefaultTreeModel model = (DefaultTreeModel) productTree.getModel();
                            TreePath selectedActivationPath = productTree.getSelectionPath();

                            model.reload(node);
                            productTree.setSelectionPath(selectedActivationPath);
                            productTree.expandPath(selectedActivationPath);
                        } catch (Exception e) {
                            logger.error("LicenseManagerMain129", e);
                        }
                    } else {
                        try {

                            databaseManager.refreshEntity(1, selectedCategory);
                            DefaultMutableTreeNode node;
                            node = (DefaultMutableTreeNode) productTree.getLastSelectedPathComponent();

                            CategoryBean category = mainTree.getSelectedCategory();
                            node.removeAllChildren();
                            addCategoryNodes(category, node, true);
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
                            // refreshRecord returns a new bean. updateNode puts it into the tree
                            // and makes it the selection before the table reload reads it back.
                            selectedProduct = (ProductBean) dataAccessor.refreshRecord(2, selectedProduct);
                            updateNode(selectedProduct, true);
                        } catch (SQLException e) {
                            logger.error("LicenseManagerMain131", e);
                        }
                    } else {
                        try {
                            // refreshEntity updates the local bean in place, so the bean already
                            // in the tree and in mainTree carries the new licenses.
                            databaseManager.refreshEntity(2, selectedProduct);
                        } catch (SQLException e) {
                            logger.error("LicenseManagerMain132", e);
                        }
                    }
                    licenseTableModel.loadLicensesByTag(mainTree.getSelectedProduct().getLicenses(), mainTree.getSelectedTag());
                    refreshTagNodes();
                }
                return null;
            }

            @Override
            protected final void done() {
                if (!mainTree.isCategorySelected() && mainTree.isProductSelected()) {
                    mainTable.setSelectedLicense(null);
                    licenseCountLabel.setText("  License Count: " + licenseTableModel.getRowCount() + "  ");
                }
                progressDialog.setVisible(false);
            }
        };
        worker.execute();
        progressDialog.setMessage("Refreshing...");
        progressDialog.setVisible(true);
    }

    // Creates a new license from the selected one. All properties are copied, then the ID is set
    // to 0 and the key string cleared so neither is carried over, and the wizard edits the copy.
    // On OK, IP and activation settings are reset and usage data cleared before a new string is
    // generated and the license is stored.
    private void cloneLicense() {
        ProductBean productBean = mainTree.getSelectedProduct();

        LicenseBean clonedLicense = new LicenseBean();
        try {
            org.apache.commons.beanutils.BeanUtils.copyProperties(clonedLicense, mainTable.getSelectedLicense());
        } catch (Exception e) {
            logger.error("LicenseManagerMain133", e);
        }
        clonedLicense.setLicenseID(0L);
        clonedLicense.setLicenseString(null);
        clonedLicense.setProduct(productBean);

        int result;
        result = new com.license4j.licensemanager.dialogs.LicenseTemplateWizard(this, productBean, null, clonedLicense, 4).showDialog();

        if (result == 0) {
            //button cancel clicked
        } else if (result == 1) {
            //next is clicked
            SwingWorker worker = new SwingWorker() {
                @Override
                protected final Object doInBackground() {
                    try {
                        if (appSettings.isTrialLicense("30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001")) {
                            clonedLicense.getSelectedLicenseType();
                            clonedLicense.setUserFullName("LICENSE4J Trial");
                            clonedLicense.setUserRegisteredTo("LICENSE4J Trial");
                        }

                        // The clone gets setAllowIPs(true), a null allowed-IP list and every
                        // disable flag set to false, whatever the source license had.
                        clonedLicense.setAllowIPs(true);
                        clonedLicense.setActivationAllowedIPs(null);
                        clonedLicense.setDisableAutoActivations(false);
                        clonedLicense.setDisableLease(false);
                        clonedLicense.setDisableManualActivations(false);

                        resetLicenseUsage(clonedLicense);

                        // A new string is generated only if none was set since line 166. Since the
                        // string was cleared there, it comes from resetLicenseUsage or
                        // from here.
                        if (clonedLicense.getLicenseString() == null || clonedLicense.getLicenseString().length() <= 0) {
                            clonedLicense.generateLicenseString();
                        }
                        clonedLicense.setGenerationSource(1);
                        if (!clonedLicense.getProduct().isOnline()) {
                            databaseManager.createEntity(4, clonedLicense);
                        } else {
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

    // Writes all licenses of the selected product as CSV, using the product's own export text. The
    // worker logs any error and the dialog is hidden either way.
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
                        // .csv is appended unless the name already ends in csv or CSV. For
                        // example, report becomes report.csv, but report.Csv becomes
                        // report.Csv.csv.
                        if (!(selectedFile.getAbsolutePath().endsWith("CSV")) && !(selectedFile.getAbsolutePath().endsWith("csv"))) {
                            String outputFilePath = selectedFile.getAbsolutePath() + ".csv";
                            outputFile = new File(outputFilePath);
                        }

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

    // Writes the CSV header, then appends one row per selected license in selection order. The
    // first write replaces any existing file, and each row reopens it in append mode. An exception
    // is not caught here, so it ends the worker early; done() still hides the dialog.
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
                    File outputFile = selectedFile;
                    if (!(selectedFile.getAbsolutePath().endsWith("CSV")) && !(selectedFile.getAbsolutePath().endsWith("csv"))) {
                        String outputFilePath = selectedFile.getAbsolutePath() + ".csv";
                        outputFile = new File(outputFilePath);
                    }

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

    // Searches the selected product for a license, activation or modification key matching the
    // entered text, then shows the match. Texts under 70 characters are compared directly with
    // stored strings; longer ones are parsed as a key with the product's public key and matched by
    // license ID and activation ID. The result dialog opens in done() on the event thread.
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
                        if (searchText.length() < 70) {
                            // short keys are compared as strings, longer ones are parsed
                            for (Iterator iterator = product.getLicenses().iterator(); iterator.hasNext(); ) {
                                LicenseBean license = (LicenseBean) iterator.next();
                                // Only licenses with a type above 3, or with activation return 1,
                                // are compared by string. Other licenses are passed over by the
                                // short-text search.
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
                            // Modification keys are searched only when the local database type is
                            // not derby, and only when no license or activation matched first.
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
                                parser = new com.license4j.LicenseKeyParser(searchText, exportPublicKey);
                            } catch (com.license4j.exceptions.LicenseException ex) {
                                //assume public key may not be included in the activation or license key string
                                parser = new com.license4j.LicenseKeyParser(searchText, null);
                            }

                            long decryptedLicenseId = parser.getLicenseID();
                            for (Iterator iterator = product.getLicenses().iterator(); iterator.hasNext(); ) {
                                LicenseBean license = (LicenseBean) iterator.next();

                                // A license match is kept even when no activation ID matches, so a
                                // plain license key still opens its license.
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
                        if (foundObject instanceof LicenseBean) {// show license dlg
                            // A deleted license is visible only inside the recycle-bin tag. The
                            // search therefore stops when the product hides its bin; otherwise it
                            // selects the product node's first child, where the sorted tag list
                            // puts the recycle-bin node.
                            if (((LicenseBean) foundObject).isDeleted()) {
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
                                    // The event thread pauses 500 ms after selecting the
                                    // recycle-bin node, before the row is looked up in the table
                                    // model.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                }
                            }
                            LicenseBean foundLicense = (LicenseBean) foundObject;
                            // The model index is converted to a view index because the table may
                            // be sorted. handleTableClick(null) then syncs mainTable with the new
                            // selection before the row is scrolled to the middle.
                            int rowNumar = licenseTableModel.indexOfLicenseId(foundLicense.getLicenseID());
                            licenseTable.getSelectionModel().setSelectionInterval(licenseTable.convertRowIndexToView(rowNumar), licenseTable.convertRowIndexToView(rowNumar));
                            handleTableClick(null);
                            scrollRowToCenter(licenseTable, licenseTable.convertRowIndexToView(rowNumar));
                            new com.license4j.licensemanager.dialogs.LicenseViewDialog(null, 4, foundLicense, null, clientOptions).setVisible(true);
                        } else if (foundObject instanceof ActivationBean) {// show activation dlg
                            ActivationBean activation = (ActivationBean) foundObject;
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
                            scrollRowToCenter(licenseTable, licenseTable.convertRowIndexToView(rowNumar));
                            // For an activation match, the activation dialog opens on that
                            // activation of the found license.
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

    // Serialises the selected product with Jackson into a file with the l4jbak extension,
    // encrypted with a password unless the dialog returned "-1". A null password means the dialog
    // was dropped, and nothing is written.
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
                        // The extension is appended unless the name already ends in l4jbak or
                        // L4JBAK; for example, backup becomes backup.l4jbak.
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
                                // Local products have their user permissions replaced by an empty
                                // list before serialising.
                                responseProduct.setUserPermissions(new ArrayList<>());
                            }
                            String responseJson = mapper.writeValueAsString(responseProduct);
                            String backupFileCont = responseJson;

                            // "-1" leaves the JSON unencrypted, and any other password encrypts it
                            // before writing.
                            if (password.compareToIgnoreCase("-1") != 0) {
                                progressDialog.setMessage("Encrypting backup file...");

                                backupFileCont = com.license4j.crypto.PasswordEncryptor.encrypt(responseJson, password);
                            }

                            String outFileName = outputFile.getAbsolutePath();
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
                // refreshSelection is called before this worker is started, and both workers use
                // the same progressDialog.
                refreshSelection();
                worker.execute();
                progressDialog.setMessage("Backup in progress...");
                progressDialog.setVisible(true);
            }
        }
    }

    // Restores a product from a backup file into the selected category. Online categories pass the
    // product to dataAccessor.restoreProduct. Local ones ask for confirmation when a product with
    // the same ID already exists, and then save an import report. The category node is rebuilt at
    // the end.
    private void restoreProductBackup() {
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileFilter.setExtension("l4jbak");
        fileFilter.setDescription("License4J Product Backup File");
        int result = fileChooser.showOpenDialog(LicenseManagerMainJFrame.this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            // A backup without a JSON brace is encrypted and needs a password
            boolean noPasswordInput = true;
            try {
                String content = FileUtil.readFile(selectedFile.getAbsolutePath());
                // A file containing a { is read as plain JSON. Otherwise a password is asked for
                // and the content is decrypted in the worker.
                int index = content.indexOf("{");
                if (index >= 0) {
                    noPasswordInput = false;
                }
            } catch (IOException ex) {
                logger.error("LicenseManagerMain148", ex);
            }
            String password = null;
            if (noPasswordInput) {
                password = new DecryptionDialog(LicenseManagerMainJFrame.this).showDialog();
            }
            final String finalPassword = password;
            SwingWorker worker = new SwingWorker() {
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

                        // A null or empty result after decryption is reported as a wrong password
                        // or a file that is not a product backup.
                        if (content == null || content.isEmpty()) {
                            progressDialog.setVisible(false);
                            JOptionPane.showMessageDialog(null, "Password incorrect or file is not a product backup file.", "Error", JOptionPane.ERROR_MESSAGE);
                        } else {
                            ObjectMapper objectMapper = new ObjectMapper();
                            ObjectReader reader = objectMapper.reader().forType(ProductBean.class);
                            ProductBean restoredProduct = reader.readValue(content);
                            // The restored product takes the selected category as its parent and
                            // copies that category's online flag, so one backup can be restored
                            // into either store.
                            restoredProduct.setParentCategory(mainTree.getSelectedCategory());
                            restoredProduct.setOnline(mainTree.getSelectedCategory().isOnline());
                            if (mainTree.getSelectedCategory().isOnline()) {
                                dataAccessor.restoreProduct(restoredProduct);
                            } else {
                                int result1;
                                if (databaseManager.getProductDao().queryForId(restoredProduct.getProductID()) != null) {
                                    progressDialog.setVisible(false);
                                    String message = "Product (id: " + restoredProduct.getProductID() + ") '" + restoredProduct.getProductName()
                                            + "' already exists in database.\n"
                                            + "Only nonexistent licenses, templates, activations, and settings will be restored.\n"
                                            + "Do you want to continue?";
                                    result1 = JOptionPane.showConfirmDialog(null, message, "Product Exists", JOptionPane.YES_NO_OPTION);
                                    // 1 is NO_OPTION and -1 is CLOSED_OPTION; either one stops the
                                    // restore.
                                    if (result1 == 1 || result1 == -1) {
                                        return null;
                                    } else {
                                        // The report path is the user's home folder plus '<product
                                        // id>-imports.txt', for example 57-imports.txt. done()
                                        // announces it after the restore.
                                        reportPath = System.getProperty("user.home") + File.separator + String.valueOf(restoredProduct.getProductID()) + "-imports.txt";
                                    }
                                }

                                result1 = databaseManager.restoreProduct(restoredProduct);
                                // -1 from restoreProduct ends the worker without rebuilding the
                                // tree.
                                if (result1 == -1) {
                                    return null;
                                }
                            }
                            TreePath selectionPath = productTree.getSelectionPath();
                            DefaultTreeModel model = (DefaultTreeModel) productTree.getModel();
                            DefaultMutableTreeNode node = (DefaultMutableTreeNode) productTree.getLastSelectedPathComponent();
                            node.removeAllChildren();
                            addCategoryNodes(mainTree.getSelectedCategory(), node, true);
                            model.reload(node);
                            productTree.setSelectionPath(selectionPath);
                            productTree.expandPath(selectionPath);
                        }
                    } catch (Exception ex) {
                        failed = true;
                        logger.error("LicenseManagerMain137", ex);
                    }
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

    private void testLicense() {
        TestLicenseDialog dialog = new TestLicenseDialog(LicenseManagerMainJFrame.this, clientOptions, mainTree.getSelectedProduct(), mainTable.getSelectedLicense());
        dialog.setVisible(true);

    }

    private void manageOnlineKeyUsage() {
        ProductBean selectedProduct = mainTree.getSelectedProduct();
        ManageOnlineKeyUsageDialog dialog = new ManageOnlineKeyUsageDialog(LicenseManagerMainJFrame.this, clientOptions, selectedProduct, mainTable.getSelectedLicense());
        dialog.setVisible(true);

    }

    // Generates licenses in bulk from a template: one per valid row of a CSV file, or a fixed
    // number that all share one quantity. Each license gets its ID from the clock, its quantity,
    // scaled activation limits, the user fields from its row and then the template's properties,
    // before its string is generated and it is stored. Afterwards the online product is refreshed
    // and the table reloaded.
    private void generateLicenses() {
        final ProductBean selectedProduct = mainTree.getSelectedProduct();
        BulkLicenseDialog dialog = new BulkLicenseDialog(LicenseManagerMainJFrame.this, selectedProduct);
        HashMap data = dialog.showDialog();
        if (data != null) {
            // The dialog returns a map: t holds the template, q the number of licenses, lq the
            // quantity for each, and csv the CSV path, which is empty when no file was chosen.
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
                        if (!csvPath.isEmpty()) {
                            CSVReader reader = null;
                            try {
                                reader = new CSVReader(new InputStreamReader(new FileInputStream(csvPath), "UTF-8"));
                            } catch (Exception ex) {
                                logger.error("LicenseManagerMain151", ex);
                            }
                            if (reader != null) {

                                List csvEntries = reader.readAll();
                                // Rows with fewer than 10 cells are dropped first. Going from the
                                // end keeps the indexes of rows not yet checked unchanged as rows
                                // are removed.
                                for (int i = csvEntries.size() - 1; i >= 0; i--) {
                                    String[] cells = (String[]) csvEntries.get(i);
                                    if (cells.length < 10) {
                                        csvEntries.remove(i);
                                    }
                                }
                                for (int i = 0; i < csvEntries.size(); i++) {
                                    String[] cells = (String[]) csvEntries.get(i);
                                    progressDialog.setMessage("Generating licenses... (" + (i + 1) + "/" + csvEntries.size() + ")");
                                    // Each license ID comes from currentTimeMillis, and the 1 ms
                                    // pause before it separates the clock readings of consecutive
                                    // licenses.
                                    Thread.sleep(1);
                                    LicenseBean license = new LicenseBean();

                                    license.setProduct(selectedProduct);
                                    license.setLicenseID(System.currentTimeMillis());
                                    int licenseQ = 1;
                                    // An 11th cell, when present and not empty, replaces the
                                    // default quantity of 1. A non-numeric value is logged and 1
                                    // is kept.
                                    if (cells.length == 11 && !cells[10].isEmpty()) {
                                        try {
                                            licenseQ = Integer.parseInt(cells[10]);
                                        } catch (NumberFormatException ex) {
                                            logger.error("LicenseManagerMain154", ex);
                                        }
                                    }
                                    license.setQuantity(licenseQ);
                                    if (template.isActivationRequired()) {
                                        // Activation limits scale with quantity: a quantity of 3
                                        // with an activation coefficient of 2 allows 6
                                        // activations, and deactivations work the same way with
                                        // their coefficient.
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
                                    try {
                                        // The template's properties are copied after the row's
                                        // fields, so any property the template also has overwrites
                                        // what was set above.
                                        BeanUtils.copyProperties(license, template);
                                    } catch (IllegalAccessException ex) {
                                        logger.error("LicenseManagerMain152", ex);
                                    } catch (InvocationTargetException ex) {
                                        logger.error("LicenseManagerMain153", ex);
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
                        } else {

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
            // If setVisible returns while the worker is still running and cancelling succeeds, the
            // count is cut out of the last progress text. For 'Generating licenses... (7/20)', the
            // text between ( and / is 7.
            if (!worker.isDone() && worker.cancel(true)) {
                String message = progressDialog.getMessage();
                String substring = message.substring(message.indexOf("(") + 1, message.indexOf("/"));
                JOptionPane.showMessageDialog(LicenseManagerMainJFrame.this, "License generation is cancelled, " + substring + " licenses are generated.", "Task Cancelled", JOptionPane.INFORMATION_MESSAGE);
                refreshSelection();
            }

        }
    }

    // Modification key features are refused for local products on the derby database type; the two
    // handlers below make the same check.
    private void manageModificationKeys() {
        ProductBean selectedProduct = mainTree.getSelectedProduct();
        if (!selectedProduct.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
            JOptionPane.showMessageDialog(LicenseManagerMainJFrame.this, "Local Embedded Database can not be used for modification key generation.", "Modification Key Generation", JOptionPane.ERROR_MESSAGE);
        } else {
            ManageModificationKeysDialog dialog = new ManageModificationKeysDialog(LicenseManagerMainJFrame.this, clientOptions, selectedProduct);
            dialog.setVisible(true);
        }
    }

    private void manageModificationKeyTemplates() {
        ProductBean selectedProduct = mainTree.getSelectedProduct();
        if (!selectedProduct.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
            JOptionPane.showMessageDialog(LicenseManagerMainJFrame.this, "Local Embedded Database can not be used for modification key template creation.", "Modification Key Template", JOptionPane.ERROR_MESSAGE);
        } else {
            ModificationKeyTemplateDialog dialog = new ModificationKeyTemplateDialog(LicenseManagerMainJFrame.this, clientOptions, selectedProduct);
            dialog.setVisible(true);
        }
    }

    private void manageModificationKeyAutoGeneration() {
        ProductBean selectedProduct = mainTree.getSelectedProduct();
        if (!selectedProduct.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
            JOptionPane.showMessageDialog(LicenseManagerMainJFrame.this, "Local Embedded Database can not be used for auto modification key generation.", "Modification Key Generation", JOptionPane.ERROR_MESSAGE);
        } else {
            ManageModificationKeyGenerationSettingsDialog dialog = new ManageModificationKeyGenerationSettingsDialog(LicenseManagerMainJFrame.this, clientOptions, selectedProduct);
            dialog.setVisible(true);
        }
    }

    // Lets the user change the selected product's usage settings on a copy. On OK, the copy is
    // written to the store of its parent category and the selection is refreshed. Local products
    // on derby are refused.
    private void disableProduct() {
        final ProductBean selectedProduct = mainTree.getSelectedProduct();
        if (!selectedProduct.isOnline() && clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
            JOptionPane.showMessageDialog(LicenseManagerMainJFrame.this, "Products created on Local Embedded Database can not be disabled.", "Product Disable", JOptionPane.ERROR_MESSAGE);
        } else {
            // The copy keeps the parent category object, whose online flag picks the store in the
            // worker.
            final ProductBean copy = new ProductBean();
            try {
                BeanUtils.copyProperties(copy, selectedProduct);
                copy.setParentCategory(selectedProduct.getParentCategory());

            } catch (Exception ex) {
                logger.error("LicenseManagerMain147", ex);
            }

            ProductUsageDialog dialog = new ProductUsageDialog(LicenseManagerMainJFrame.this, copy);
            int result = dialog.showDialog();
            if (result == 1) {
                SwingWorker worker = new SwingWorker() {

                    @Override
                    protected final void done() {
                        progressDialog.setVisible(false);
                    }

                    @Override
                    protected final Object doInBackground() {
                        CategoryBean parentCategory = copy.getParentCategory();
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

    // An SMTP host must be set before a license mail can be sent. When it is missing or empty, a
    // message points to the mail options.
    private void sendLicenseMail() {
        if (SendLicenseMailOptionsBean.load().getSmtpHost() == null || SendLicenseMailOptionsBean.load().getSmtpHost().isEmpty()) {
            JOptionPane.showMessageDialog(LicenseManagerMainJFrame.this, "Mail server options is not defined, first go to Tools > Mail Server Options menu item.", "Mail Server Options", JOptionPane.ERROR_MESSAGE);
        } else {
            SendMailDialog dialog = new SendMailDialog(LicenseManagerMainJFrame.this, clientOptions, mainTable.getSelectedLicense(), null);
            dialog.setVisible(true);
        }
    }

    // Edits the selected license on a copy and, on OK, stores it under the original ID with a
    // newly generated string and cleared usage data. Worked example: ID 42 becomes 80000000000042
    // on the copy while the wizard is open. The worker sets 42 back before resetLicenseUsage and
    // generateLicenseString, and updateEntity or updateRecord then replaces the stored license.
    private void fullyModifyLicense() {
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
        int result = new LicenseTemplateWizard(LicenseManagerMainJFrame.this, mainTree.getSelectedProduct(), null, copy, 4).showDialog();
        if (result == 0) {
            copy.setLicenseID(originalId);
        } else if (result == 1) {

            SwingWorker worker = new SwingWorker() {

                @Override
                protected final void done() {
                    progressDialog.setVisible(false);
                    licenseCountLabel.setText("  License Count: " + licenseTableModel.getRowCount() + "  ");
                }

                @Override
                protected final Object doInBackground() {
                    try {
                        copy.setLicenseID(originalId);
                        resetLicenseUsage(copy);
                        // Unlike cloning, the string is generated again unconditionally here,
                        // replacing the one the license had.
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

    // Exports the visible license table to an xlsx file. Passing false is the only difference from
    // exportProductExcel, which passes true; both name the export after the product.
    private void exportLicensesExcel() {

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
                    if (!(selectedFile.getAbsolutePath().endsWith("xlsx") || selectedFile.getAbsolutePath().endsWith("XLSX"))) {
                        exportFile = new File(selectedFile.getAbsolutePath() + ".xlsx");
                    }
                    String productTitle = mainTree.getSelectedProduct().getProductName();
                    String productEdition = mainTree.getSelectedProduct().getProductEdition();
                    // The title is the product name, followed by the edition and the version when
                    // they are set, for example 'Editor Pro 2.1'.
                    if (productEdition != null && productEdition.length() > 0) {
                        productTitle += " " + productEdition;
                    }
                    String productVersion = mainTree.getSelectedProduct().getProductVersion();
                    if (productVersion != null && productVersion.length() > 0) {
                        productTitle += " " + productVersion;
                    }

                    try {
                        TableToExcel.exportTable(licenseTable, productTitle, false, exportFile);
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

	// Same flow as the selection export, but it passes true to TableToExcel.exportTable. A name
	// not ending in xlsx or XLSX gets .xlsx appended.
	private void exportProductExcel() {
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileFilter.setExtension("xlsx");
		fileFilter.setDescription("Excel File");
		int r = fileChooser.showSaveDialog(this);

		if (r == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();

			final File selectedFile = file;
			SwingWorker worker = new SwingWorker() {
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
					if (selectedFile.getAbsolutePath().endsWith("xlsx") || selectedFile.getAbsolutePath().endsWith("XLSX")) {
						file = selectedFile;
					} else {
						file = new File(selectedFile.getAbsolutePath() + ".xlsx");
					}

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
						TableToExcel.exportTable(licenseTable, exportString, true, file);
					} catch (Exception e) {
						failed = true;
						logger.error("LicenseManagerMain169", e);
					}
					return null;
				}
			};
			worker.execute();

			progressDialog.setMessage("Exporting to Excel File...");
			progressDialog.setVisible(true);
		}
	}

	private void showCustomerList() {
		new CustomerListDialog(this, clientOptions, mainTree.getSelectedProduct()).setVisible(true);
	}

	// Update notifications are refused for local products on derby.
	private void openProductUpdateNotifications() {
		if (mainTree.getSelectedProduct().isOnline() == false) {
			if (clientOptions.getSelectedDatabaseType().compareToIgnoreCase("derby") == 0) {
				JOptionPane.showMessageDialog(this, "Product Update Notifications cannot be used on local embedded database.", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		final ProductBean selectedProduct = mainTree.getSelectedProduct();
		new ProductUpdateNotificationsDialog(this, clientOptions, selectedProduct).setVisible(true);
	}

	// License messages are refused for local products on derby and, further down, for licenses of
	// type 2.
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

	// Edits the selected license on a copy and, on OK, stores it under its original ID without
	// touching its key string or usage data. Compare fullyModifyLicense, which regenerates both.
	private void modifyLicense() {
		int result;

		final LicenseBean selectedLicense = mainTable.getSelectedLicense();

		final LicenseBean licenseCopy = new LicenseBean();
		try {
			BeanUtils.copyProperties(licenseCopy, selectedLicense);
			licenseCopy.setProduct(selectedLicense.getProduct());
		} catch (Exception e) {
			logger.error("LicenseManagerMain155", e);
		}

		// the copy gets a shifted ID while the wizard edits it
		final long originalId = licenseCopy.getLicenseID();
		// Worked example: a stored ID of 42 becomes 90000000000042 on the copy, so the wizard
		// never holds the original ID. The original is kept in originalId and written back on both exit
		// paths.
		licenseCopy.setLicenseID(licenseCopy.getLicenseID() + 90000000000000L);

		if ((result = new LicenseTemplateWizard(this, mainTree.getSelectedProduct(), null, licenseCopy, 4).showDialog()) != 0) {
			if (result == 1) {

				SwingWorker worker = new SwingWorker() {
					@Override
					protected final void done() {
						progressDialog.setVisible(false);
						licenseCountLabel.setText("  License Count: " + licenseTableModel.getRowCount() + "  ");
					}

					@Override
					protected final Object doInBackground() {
						try {

							licenseCopy.setLicenseID(originalId);

							if (licenseCopy.getProduct().isOnline() == false) {
								databaseManager.updateEntity(4, licenseCopy);
							} else {
								dataAccessor.updateRecord(4, licenseCopy);
								ProductBean refreshed = (ProductBean) dataAccessor.refreshRecord(2, licenseCopy.getProduct());

								updateNode(refreshed, false);
							}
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
			licenseCopy.setLicenseID(originalId);
		}

	}

	// Sets all three tags on every selected license. A null result from the dialog means it was
	// dropped, and nothing changes.
	private void setLicenseTags() {
		final ArrayList selected = mainTable.getSelectedLicenses();

		String tag1 = "";
		String tag2 = "";
		String tag3 = "";

		// With one license the dialog starts from its current tags. With several it starts empty,
		// and the entered tags replace the existing ones on all of them.
		if (selected.size() == 1) {
			tag1 = ((LicenseBean) selected.get(0)).getTag1();
			tag2 = ((LicenseBean) selected.get(0)).getTag2();
			tag3 = ((LicenseBean) selected.get(0)).getTag3();
		}
		final TagsDialog tagsDialog = new TagsDialog(this, tag1, tag2, tag3);
		final String[] data;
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
						// Each license bean is changed in place before it is written, so the
						// reload below shows the new tags whichever store is used.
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

							// Online, the product of the first selected license is refreshed; all
							// selected rows come from the product being shown.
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

	private void showLicenseNotes() {
		new LicenseNotesDialog(this, mainTable.getSelectedLicense(), clientOptions).setVisible(true);
	}

	// Saves the product's view-tags setting taken from viewTagsMenuItem, rebuilds the tag nodes,
	// reselects the product node by id and puts the bean back through updateNode.
	private void toggleProductViewTags() {

		final ProductBean product = mainTree.getSelectedProduct();
		product.setViewTags(viewTagsMenuItem.isSelected());

		SwingWorker worker = new SwingWorker() {

			@Override
			protected final void done() {

				progressDialog.setVisible(false);
			}

			@Override
			protected final Object doInBackground() {
				try {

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

				TreePath tp = new TreePath(LicenseManagerMainJFrame.findCategoryNode(LicenseManagerMainJFrame.this,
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

	// Marks the selected licenses as deleted after confirmation. This runs on the calling thread
	// without a worker. progressDialog is not made visible here, so the messages set in the loop
	// only change its text.
	private void moveLicensesToRecycleBin() {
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
		if ((res = JOptionPane.showConfirmDialog(this, selectedLicensesMessage, selectedLicensesTitle, JOptionPane.OK_CANCEL_OPTION)) == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) {
			return;
		}

		final ArrayList selectedLicenses = mainTable.getSelectedLicenses();

		LicenseBean bean;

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

		// The product node is updated and reselected only when no tag is selected. With a tag
		// selected, refreshTagNodes below rebuilds the tags and keeps the tag selected if it still
		// exists.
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

	// Clears the deleted flag of the selected licenses after confirmation, writing each one
	// through the store that matches the product, then reloads the table and the tag nodes.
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

	// Saves the product's recycle-bin view setting taken from viewRecycleBinMenuItem.
	// syncRecycleBinView copies the popup item's state there first. The tag nodes are rebuilt so
	// the recycle-bin node appears or disappears.
	private void toggleViewRecycleBin() {

		final ProductBean product = this.mainTree.getSelectedProduct();
		product.setViewRecycleBin(this.viewRecycleBinMenuItem.isSelected());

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

				TreePath tp = new TreePath(LicenseManagerMainJFrame.findCategoryNode(LicenseManagerMainJFrame.this,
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

	private void manageUseTracking() {
		new LicenseTrackDialog(this, clientOptions, mainTable.getSelectedLicense()).setVisible(true);
	}

	// Entry point. It works out the Java version and the per-user and machine-wide folders,
	// creates them, configures logging from a bundled properties file, takes the single-instance
	// lock and builds the frame on the event thread. A second instance shows a message and exits
	// with status -1.
	public static void main(String[] args) {

		// Only the prefix is checked, so '1.8.0_202' gives 18.
		if (System.getProperty("java.version").startsWith("1.6")) {
			javaVersion = 16;
		} else if (System.getProperty("java.version").startsWith("1.7")) {
			javaVersion = 17;
		} else if (System.getProperty("java.version").startsWith("1.8")) {
			javaVersion = 18;
		} else {
			javaVersion = 20;
		}

		// On Windows the per-user folder lives under LOCALAPPDATA, or under APPDATA when that
		// variable is unset. The shared folder lives under ALLUSERSPROFILE, inside its Application
		// Data subfolder when that folder exists. On other systems both are one hidden folder in
		// the user's home.
		if (System.getProperty("os.name").toLowerCase(Locale.US).startsWith("windows")) {
			if (System.getenv("LOCALAPPDATA") != null) {
				runningPath = System.getenv("LOCALAPPDATA") + File.separator + "License4J License Manager";
			} else {
				runningPath = System.getenv("APPDATA") + File.separator + "License4J License Manager";
			}

			appDataPath = System.getenv("ALLUSERSPROFILE") + File.separator + "License4J License Manager";
			if (new File(System.getenv("ALLUSERSPROFILE") + File.separator + "Application Data").exists()) {
				appDataPath = System.getenv("ALLUSERSPROFILE") + File.separator + "Application Data" + File.separator + "License4J License Manager";
			}

		} else {
			runningPath = appDataPath = System.getProperty("user.home") + File.separator + ".License4JLicenseManager";
		}

		// The folders and the log folder path are published as system properties before logging is
		// configured.
		System.setProperty("license4j.localapppath", appDataPath);
		System.setProperty("license4j.localuserpath", runningPath);
		System.setProperty("license4j.path.logs", runningPath + File.separator + "logs");

		try {
			// mkdir creates only the last folder, so its parent must already exist. Failures are
			// logged and start-up continues.
			File file = new File(runningPath);
			if (!file.exists()) {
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

		// Logging is configured only after the folders are prepared.
		PropertyConfigurator.configure(LicenseManagerMainJFrame.class.getResourceAsStream("logging/guilog4j.properties"));

		// The lock file is '.lock' inside appDataPath, and its shutdown hook deletes it on exit.
		if (!acquireFileLock(LicenseManagerMainJFrame.appDataPath + File.separator + ".lock")) {

			// The look and feel is installed before the error box is shown, because on this path
			// the frame constructor, which normally installs it, never runs.
			initLookAndFeel();

			JOptionPane.showMessageDialog(null, "Another instance of License Manager application is running.", "Another Instance Running", JOptionPane.ERROR_MESSAGE);

			System.exit(-1);
		}

		File file = new File(".");
		try {
			// The working directory's canonical path is published for the start-up log line
			// written in the constructor.
			System.setProperty("license4j.path.running", file.getCanonicalPath());
		} catch (Exception e) {
			logger.error("LicenseManagerMain139", e);
		}

		// The frame is created and shown on the event thread.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public final void run() {
				LicenseManagerMainJFrame frame = new LicenseManagerMainJFrame();
				frame.setVisible(true);
			}
		});
	}

	// Edits a copy of the client options. Only OK (1) starts DatabaseSwitchWorker with that copy,
	// so dropping the dialog leaves the current connection settings untouched.
	static void changeDatabase(LicenseManagerMainJFrame frame) {
		ClientOptionsBean options = new ClientOptionsBean();
		try {
			BeanUtils.copyProperties(options, frame.clientOptions);
		} catch (Exception e) {
			logger.error("LicenseManagerMain121", e);
		}

		int result;
		if ((result = new DatabaseOptionsDialog(frame, options, false).showDialog()) != 0 && result == 1) {
			new DatabaseSwitchWorker(frame, options).execute();
			frame.progressDialog.setMessage("Getting data from new database...");
			frame.progressDialog.setVisible(true);
		}
	}

	// viewRecycleBinMenuItem is the item toggleViewRecycleBin reads, so the popup item's state is
	// copied there first.
	static void syncRecycleBinView(LicenseManagerMainJFrame frame) {
		frame.viewRecycleBinMenuItem.setSelected(frame.viewRecycleBinPopupItem.isSelected());
		frame.toggleViewRecycleBin();
	}

	static void syncTagsView(LicenseManagerMainJFrame frame) {
		// The state of viewTagsPopupItem is copied into viewTagsMenuItem, which
		// toggleProductViewTags reads.
		frame.viewTagsMenuItem.setSelected(frame.viewTagsPopupItem.isSelected());
		frame.toggleProductViewTags();
	}

	// Each toggle below shows or hides one column by a fixed header name, according to its check
	// box. The names must match the model's column names for findColumn to find them.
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

	// License String is the only column that showColumn lets grow beyond 300 pixels.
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

	static void toggleRegisteredToColumn(LicenseManagerMainJFrame frame)
	{
		if(frame.registeredToColumnItem.isSelected())
		{
			frame.showColumn("Registered To");
			return;
		}
		frame.hideColumn("Registered To");
	}

	static void toggleEmailColumn(LicenseManagerMainJFrame frame)
	{
		if(frame.emailItem.isSelected())
		{
			frame.showColumn("E-Mail");
			return;
		}
		frame.hideColumn("E-Mail");
	}

	static void toggleCompanyColumn(LicenseManagerMainJFrame frame)
	{
		if(frame.companyItem.isSelected())
		{
			frame.showColumn("Company");
			return;
		}
		frame.hideColumn("Company");
	}

	static void toggleCityColumn(LicenseManagerMainJFrame frame)
	{
		if(frame.cityItem.isSelected())
		{
			frame.showColumn("City");
			return;
		}
		frame.hideColumn("City");
	}

	// The Country column is controlled by the cityItem2 check box.
	static void toggleCountryColumn(LicenseManagerMainJFrame frame)
	{
		if(frame.cityItem2.isSelected())
		{
			frame.showColumn("Country");
			return;
		}
		frame.hideColumn("Country");
	}

	static void toggleActivationsColumn(LicenseManagerMainJFrame frame)
	{
		if(frame.activationsItem.isSelected())
		{
			frame.showColumn("Activations");
			return;
		}
		frame.hideColumn("Activations");
	}

	static void toggleDeactivationsColumn(LicenseManagerMainJFrame frame)
	{
		if(frame.deactivationsItem.isSelected())
		{
			frame.showColumn("Deactivations");
			return;
		}
		frame.hideColumn("Deactivations");
	}

	static void toggleOnlineKeyConcurrentUsageColumn(LicenseManagerMainJFrame frame)
	{
		if(frame.concurrentUsageItem.isSelected())
		{
			frame.showColumn("Online Key Concurrent Usage");
			return;
		}
		frame.hideColumn("Online Key Concurrent Usage");
	}

	static void toggleOnlineKeyUseCountColumn(LicenseManagerMainJFrame frame)
	{
		if(frame.useCountItem.isSelected())
		{
			frame.showColumn("Online Key Use Count");
			return;
		}
		frame.hideColumn("Online Key Use Count");
	}

	static void toggleOnlineKeyUseTimeColumn(LicenseManagerMainJFrame frame)
	{
		if(frame.useTimeItem.isSelected())
		{
			frame.showColumn("Online Key Use Time");
			return;
		}
		frame.hideColumn("Online Key Use Time");
	}

	static void toggleLastUseTimeColumn(LicenseManagerMainJFrame frame)
	{
		if(frame.lastUseTimeItem.isSelected())
		{
			frame.showColumn("Last Use Time");
			return;
		}
		frame.hideColumn("Last Use Time");
	}

	static void toggleTotalUseCountColumn(LicenseManagerMainJFrame frame)
	{
		if(frame.totalUseCountItem.isSelected())
		{
			frame.showColumn("Total Use Count");
			return;
		}
		frame.hideColumn("Total Use Count");
	}

	static void toggleTag1Column(LicenseManagerMainJFrame frame)
	{
		if(frame.tag1Item.isSelected())
		{
			frame.showColumn("Tag 1");
			return;
		}
		frame.hideColumn("Tag 1");
	}

	static void toggleTag2Column(LicenseManagerMainJFrame frame)
	{
		if(frame.tag2Item.isSelected())
		{
			frame.showColumn("Tag 2");
			return;
		}
		frame.hideColumn("Tag 2");
	}

	static void toggleTag3Column(LicenseManagerMainJFrame frame)
	{
		if(frame.tag3Item.isSelected())
		{
			frame.showColumn("Tag 3");
			return;
		}
		frame.hideColumn("Tag 3");
	}

	// Saves the current layout first, so the dialog starts from the widths and order shown on
	// screen.
	static void editColumnSettings(LicenseManagerMainJFrame frame)
	{
		frame.saveColumnSettings();
		if(new ColumnSettingsDialog(frame,frame.columnSettings).showDialog()==1)
		{
			frame.licenseTableModel.setExtraColumnNames(frame.columnSettings.getTracks());
			frame.applyColumnSettings();
			// the rows are loaded again, since they take their track values by column name
			frame.onTreeSelectionChanged();
		}
	}

	// Restores the defaults and reapplies them. The reset layout reaches storage on the next
	// saveColumnSettings call, when another product is selected or the window closes.
	static void resetColumnSettings(LicenseManagerMainJFrame frame)
	{
		frame.columnSettings.initDefaults();
		frame.licenseTableModel.setExtraColumnNames(frame.columnSettings.getTracks());
		frame.applyColumnSettings();
	}

	static void showLicenseTableSettings(LicenseManagerMainJFrame frame)
	{
		new LicenseTableColorsDialog(frame,frame.clientOptions,frame.tableRenderer,frame.licenseTable).setVisible(true);
	}

	// The license table font is only applied here; saveWindowSettings writes it into the client
	// options when the window closes.
	static void changeLicenseTableFont(LicenseManagerMainJFrame frame)
	{
		Font font=new FontChooser(frame).chooseFont(frame.licenseTable.getFont(),true);
		if(font!=null)
		{
			frame.licenseTable.setFont(font);
		}
	}

	static void showProductTreeSettings(LicenseManagerMainJFrame frame)
	{
		new ColorOptionsDialog(frame,frame.clientOptions,frame.productTree).setVisible(true);
	}

	// The tree font is written into clientOptions right away, and the renderer is rebuilt from
	// those options.
	static void changeProductTreeFont(LicenseManagerMainJFrame frame)
	{
		Font font=new FontChooser(frame).chooseFont(frame.productTree.getFont(),false);
		if(font!=null)
		{
			frame.productTree.setFont(font);
			frame.clientOptions.setProductTreeFontFamily(frame.productTree.getFont().getFamily());
			frame.clientOptions.setProductTreeFontStyle(frame.productTree.getFont().getStyle());
			frame.clientOptions.setProductTreeFontSize(frame.productTree.getFont().getSize());
			frame.productTree.setCellRenderer(new ProductTreeCellRenderer(frame.clientOptions));
		}
	}

	// Runs on windowClosing. It saves the current product's column layout, then the window size
	// and position, the divider location and both fonts into clientOptions, and writes them out.
	static void saveWindowSettings(LicenseManagerMainJFrame frame)
	{
		frame.saveColumnSettings();
		frame.clientOptions.setMainWindowWidth(frame.getWidth());
		frame.clientOptions.setMainWindowHeight(frame.getHeight());
		frame.clientOptions.setX(frame.getLocation().x);
		frame.clientOptions.setY(frame.getLocation().y);
		frame.clientOptions.setMainDividerLocation(frame.mainSplitPane.getDividerLocation());
		frame.clientOptions.setLicenseTableFontFamily(frame.licenseTable.getFont().getFamily());
		frame.clientOptions.setLicenseTableFontStyle(frame.licenseTable.getFont().getStyle());
		frame.clientOptions.setLicenseTableFontSize(frame.licenseTable.getFont().getSize());
		frame.clientOptions.setProductTreeFontFamily(frame.productTree.getFont().getFamily());
		frame.clientOptions.setProductTreeFontStyle(frame.productTree.getFont().getStyle());
		frame.clientOptions.setProductTreeFontSize(frame.productTree.getFont().getSize());
		frame.clientOptions.save();
	}

	// Starts the database connection worker and shows the progress dialog. The startup license
	// check thread starts only when the stored license is valid and its text has no user id.
	static void windowOpened(LicenseManagerMainJFrame frame)
	{
		new DatabaseConnectionWorker(frame).execute();
		frame.progressDialog.setMessage("Connecting to database...");
		frame.progressDialog.setVisible(true);
		if(license!=null&&license.getValidationStatus()==ValidationStatus.LICENSE_VALID&&license.getLicenseText()!=null&&license.getLicenseText().getUserId()==null)
		{
			new StartupLicenseCheckThread(frame).start();
		}
	}

	static void centerProgressDialogOnMove(LicenseManagerMainJFrame frame)
	{
		frame.progressDialog.setLocationRelativeTo(frame);
	}

	static void centerProgressDialogOnResize(LicenseManagerMainJFrame frame)
	{
		frame.progressDialog.setLocationRelativeTo(frame);
	}

	// Restores the divider only when the change flags are exactly SHOWING_CHANGED and a positive
	// location was saved; 0 means none is stored.
	static void splitPaneHierarchyChanged(LicenseManagerMainJFrame frame,HierarchyEvent event)
	{
		// 4 is the "showing changed" flag
		if(event.getChangeFlags()==4L&&frame.clientOptions.getMainDividerLocation()>0)
		{
			frame.mainSplitPane.setDividerLocation(frame.clientOptions.getMainDividerLocation());
		}
	}

	// A right click first selects the row under the pointer, so mainTree and the bindings reflect
	// that node before the category or product popup opens. Clicks outside any row open no popup.
	static void productTreeMouseEvent(LicenseManagerMainJFrame frame,MouseEvent event)
	{
		int rowForLocation;
		if(SwingUtilities.isRightMouseButton(event)
				&&(rowForLocation=frame.productTree.getRowForLocation(event.getX(),event.getY()))!=-1)
		{
			frame.productTree.setSelectionRow(rowForLocation);
			if(frame.mainTree.isCategorySelected())
			{
				frame.categoryPopupMenu.show(event.getComponent(),event.getX(),event.getY());
				return;
			}
			if(frame.mainTree.isProductSelected())
			{
				frame.productPopupMenu.show(event.getComponent(),event.getX(),event.getY());
			}
		}
	}

	// 127 is Delete, 116 is F5
	static void productTreeKeyEvent(LicenseManagerMainJFrame frame,KeyEvent event)
	{
		// Both keys act only while a category is selected; products are not deleted from the
		// keyboard here.
		if(event.getKeyCode()==127)
		{
			if(frame.mainTree.isCategorySelected())
			{
				frame.deleteSelected();
				return;
			}
		}
		else if(event.getKeyCode()==116&&frame.mainTree.isCategorySelected())
		{
			frame.refreshSelection();
		}
	}

	// 127 is Delete, 116 is F5
	static void licenseTableKeyEvent(LicenseManagerMainJFrame frame,KeyEvent event)
	{
		// Delete acts only when at least one row is selected, and F5 refreshes the current
		// selection.
		if(event.getKeyCode()==127)
		{
			if(frame.licenseTable.getSelectedRowCount()>0)
			{
				frame.deleteSelectedLicenses();
			}
		}
		else if(event.getKeyCode()==116)
		{
			frame.refreshSelection();
		}
		// Every key release resyncs mainTable, so selection changes made with the arrow keys reach
		// the menu bindings.
		frame.handleTableClick((MouseEvent)null);
	}

	// Exits with status 0. The lock file's shutdown hook still runs, but saveWindowSettings does
	// not.
	static void exitApplication()
	{
		System.exit(0);
	}

	// Handles Work Online, and runs only when the application is not already online and the online
	// item is selected. It creates the online client if needed, prefills the login with saved
	// credentials and starts OnlineConnectionWorker after the login dialog; a result of 0 reverts
	// to offline. If the worker is still running when setVisible returns, it is cancelled and the
	// tree reset to offline. Result 2 saves the credentials, but only once categoryMode is 1.
	static void onlineDatabaseSelected(LicenseManagerMainJFrame frame)
	{
		if(frame.categoryMode!=1&&frame.onlineRadioItem.isSelected())
		{
			if(dataAccessor==null)
			{
				dataAccessor=new OnlineDatabaseClient(frame.clientOptions);
			}
			ClientOptionsBean bean=new ClientOptionsBean();
			if(frame.clientOptions.getOnlineUsername()!=null&&frame.clientOptions.getOnlinePassword()!=null)
			{
				bean.setOnlineUsername(frame.clientOptions.getOnlineUsername());
				bean.setOnlinePassword(frame.clientOptions.getOnlinePassword());
			}
			int result=new OnlineLoginDialog(frame,bean).showDialog();
			if(result>0)
			{
				SwingWorker worker=new OnlineConnectionWorker(frame,bean);
				worker.execute();
				frame.progressDialog.setVisible(true);
				if(!worker.isDone())
				{
					worker.cancel(true);
					frame.offlineRadioItem.setSelected(true);
					frame.resetTreeView();
				}
				if(result==2&&frame.categoryMode==1)
				{
					frame.clientOptions.setOnlineUsername(bean.getOnlineUsername());
					frame.clientOptions.setOnlinePassword(bean.getOnlinePassword());
					frame.clientOptions.save();
				}
				return;
			}
			frame.offlineRadioItem.setSelected(true);
		}
	}

	// Edits a copy of the client options. On OK, the copy's values are written back into the
	// shared options, saved, and handed to the online client, which is created first if it does
	// not exist yet.
	static void showClientOptions(LicenseManagerMainJFrame frame)
	{
		ClientOptionsBean bean=new ClientOptionsBean();
		try
		{
			BeanUtils.copyProperties(bean,frame.clientOptions);
		}
		catch(Exception e1)
		{
			logger.error("LicenseManagerMain123",e1);
		}
		int result=new ClientOptionsDialog(frame,bean).showDialog();
		if(result!=0&&result==1)
		{
			try
			{
				BeanUtils.copyProperties(frame.clientOptions,bean);
			}
			catch(Exception e1)
			{
				logger.error("LicenseManagerMain124",e1);
			}
			frame.clientOptions.save();
			if(dataAccessor==null)
			{
				dataAccessor=new OnlineDatabaseClient(frame.clientOptions);
			}
			dataAccessor.setOptionsBean(frame.clientOptions);
		}
	}

	static void showUserAccount(LicenseManagerMainJFrame frame)
	{
		new UserAccountDialog(frame,frame.currentUser).setVisible(true);
	}

	static void showLogViewer(LicenseManagerMainJFrame frame)
	{
		new LogViewerLoader(frame).execute();
		frame.progressDialog.setMessage("Loading log viewer...");
		frame.progressDialog.setVisible(true);
	}

	// The derby check here is case-sensitive, unlike the other derby checks, which ignore case. 0
	// is JOptionPane.ERROR_MESSAGE.
	static void showAutoLicenseServerSettings(LicenseManagerMainJFrame frame)
	{
		if(frame.clientOptions.getSelectedDatabaseType().compareTo("derby")==0)
		{
			JOptionPane.showMessageDialog(frame,
					"Local embedded database Derby can not be used with Auto License Generation and Activation Server",
					"Database Error",0);
			return;
		}
		new AutoLicenseServerDialog(frame,frame.clientOptions).setVisible(true);
	}

	static void showAutoLicenseServerLogViewer(LicenseManagerMainJFrame frame)
	{
		if(frame.clientOptions.getSelectedDatabaseType().compareTo("derby")==0)
		{
			JOptionPane.showMessageDialog(frame,
					"Local embedded database Derby can not be used with Auto License Generation and Activation Server",
					"Database Error",0);
			return;
		}
		new ServerLogViewerLoader(frame).execute();
		frame.progressDialog.setMessage("Loading log viewer...");
		frame.progressDialog.setVisible(true);
	}

	static void showDatabaseSettings(LicenseManagerMainJFrame frame)
	{
		new DatabaseOptionsDialog(frame,frame.clientOptions,false).showDialog();
	}

	static void showAboutDialog(LicenseManagerMainJFrame frame)
	{
		new AboutDialog(frame).setVisible(true);
	}

	// Opens the documentation page in the default browser; any failure, such as missing desktop
	// support, is logged.
	static void openDocumentation()
	{
		try
		{
			Desktop.getDesktop().browse(new URI("http://www.product-docs.example/documents/"));
			return;
		}
		catch(Exception e1)
		{
			logger.error("LicenseManagerMain107",e1);
			return;
		}
	}

	static void showAboutDialogWithoutOwner()
	{
		new AboutDialog(null).setVisible(true);
	}

	static void checkForUpdates(LicenseManagerMainJFrame frame)
	{
		new UpdateCheckWorker(frame,frame).execute();
		frame.progressDialog.setMessage("Checking for product update...");
		frame.progressDialog.setVisible(true);
	}

	static void showLicenseActivationDialog(LicenseManagerMainJFrame frame)
	{
		new LicenseManagerFrame(frame).setVisible(true);
	}

	// Static entry point that builds the children of node with addRoot true, so an online category
	// is refreshed first.
	static void loadCategory(LicenseManagerMainJFrame frame,CategoryBean bean,DefaultMutableTreeNode node)
	{
		frame.addCategoryNodes(bean,node,true);
	}

	// Rebuilds the local subtree. It resets the counters, removes the old local node, loads
	// category 0 from the local DAO, marks it offline, inserts its node at index 0 and adds its
	// children. The model is reloaded from rootNode in every case, including after an error.
	static void reloadLocalCategory(LicenseManagerMainJFrame frame)
	{
		frame.categoryId=0L;
		frame.lastActionTime=0L;
		if(frame.categoryNode!=null&&frame.rootNode.getIndex(frame.categoryNode)!=-1)
		{
			frame.rootNode.remove(frame.categoryNode);
		}
		try
		{
			frame.localCategory=databaseManager.getCategoryDao().queryForId(0L);
			frame.localCategory.setOnline(false);
			frame.categoryNode=new DefaultMutableTreeNode(frame.localCategory);
			frame.rootNode.insert(frame.categoryNode,0);
			frame.addCategoryNodes(frame.localCategory,frame.categoryNode,false);
		}
		catch(Exception e1)
		{
			logger.error("LicenseManagerMain101",e1);
			// The error notice is queued on the event thread, because this method is also called
			// from worker threads, for example in editSelected.
			EventQueue.invokeLater(new CategoryLoadErrorNotifier(frame,e1));
		}
		((DefaultTreeModel)frame.productTree.getModel()).reload(frame.rootNode);
	}

	// Static wrapper around findNodeById for callers that hold only the frame.
	static DefaultMutableTreeNode findCategoryNode(LicenseManagerMainJFrame frame,long id)
	{
		return frame.findNodeById(id);
	}

	// Clears the usage data and the settings that do not apply to the license's type.
	static void resetLicenseUsage(LicenseBean bean)
	{
		// Use counters are cleared for every license type before the type-specific cleanup.
		bean.setTotalUseCount(0);
		bean.setLastUseTime(0L);
		// Types 1, 2, 4, 5 and 6 each clear their own set of fields; any other type only has its
		// use counters reset.
		switch(bean.getSelectedLicenseType())
		{
			case 1:
			{
				bean.setInternalHiddenString(null);
				bean.setUseCompanyNameValidation(false);
				bean.setUseCustomerNameValidation(false);
				bean.setFloatingAllowMultipleInstances(false);
				bean.setFloatingAllowMultipleInstanceLimit(0);
				bean.setFloatingLicenseCheckPeriod(0);
				bean.setFloatingLicenseServerConnectionCheckPeriod(0);
				bean.setSupersededFloatingLicenses(null);
				bean.setRejectFloatingLicenseOnVirtual(false);
				bean.setAllowedUseTimeLimit(0);
				bean.setMaxInactivePeriod(0);
				bean.setServerMaximumReCheck(0);
				bean.setDkookur(false);
				bean.setAllowedUseCount(0);
				bean.setUseCount(0);
				// A license-modified-by entry is cut out of the signed custom features, up to and
				// including the next semicolon. Worked example: 'a=1;license-modified-by=x;b=2;'
				// loses 'license-modified-by=x;' and becomes 'a=1;b=2;'. A result of exactly ';;'
				// is stored as null. replace removes every occurrence of that exact text.
				String signedCustomFeatures=bean.getSignedCustomFeatures();
				if(signedCustomFeatures!=null
						&&!signedCustomFeatures.isEmpty()
						&&signedCustomFeatures.indexOf("license-modified-by")!=-1)
				{
					int indexOf=signedCustomFeatures.indexOf(";",
							signedCustomFeatures.indexOf("license-modified-by"));
					String features=signedCustomFeatures.replace(signedCustomFeatures.substring(signedCustomFeatures.indexOf("license-modified-by"),
							indexOf+1),"");
					if(features.compareToIgnoreCase(";;")==0)
					{
						features=null;
					}
					bean.setSignedCustomFeatures(features);
					return;
				}
				break;
			}
			// Type 2 keeps its signed features and clears the name validation, activation and
			// use-limit fields.
			case 2:
				bean.setInternalHiddenString(null);
				bean.setUseCompanyNameValidation(false);
				bean.setUseCustomerNameValidation(false);
				bean.setActivationRequired(false);
				bean.setAllowedActivationCount(0);
				bean.setActivationPeriod(0);
				bean.setGenerationTimetoActivation(false);
				bean.setRejectModificationKeyUsage(false);
				bean.setSelectedHardwareIDSelection(0);
				bean.setAllowedUseTimeLimit(0);
				bean.setMaxInactivePeriod(0);
				bean.setServerMaximumReCheck(0);
				bean.setDkookur(false);
				bean.setAllowedUseCount(0);
				bean.setUseCount(0);
				return;
			case 4:
			case 5:
			{
				// For types 4 and 5 without activation, the validity, maintenance, custom-feature
				// and time-check fields are cleared as well; with activation they are kept.
				if(!bean.isActivationRequired())
				{
					bean.setValidProductEdition(null);
					bean.setValidProductVersion(null);
					bean.setValidityPeriod(0);
					bean.setMaintenancePeriod(0);
					bean.setSignedCustomFeatures(null);
					bean.setUnsignedCustomFeatures(null);
					bean.setDateTimeCheck("Do not check");
					bean.setNtpServerCheck(false);
					bean.setNtpServer(null);
					bean.setNtpServerTimeout(0);
					bean.setWebServerCheck(false);
					bean.setWebServer(null);
					bean.setWebServerTimeout(0);
					bean.setQueryLocalADServer(false);
					bean.setAllowedActivationCount(0);
					bean.setActivationPeriod(0);
					bean.setGenerationTimetoActivation(false);
					bean.setRejectModificationKeyUsage(false);
					bean.setSelectedHardwareIDSelection(0);
				}
				bean.setFloatingAllowMultipleInstances(false);
				bean.setFloatingAllowMultipleInstanceLimit(0);
				bean.setFloatingLicenseCheckPeriod(0);
				bean.setFloatingLicenseServerConnectionCheckPeriod(0);
				bean.setSupersededFloatingLicenses(null);
				bean.setFloatingOverUsePercent(0);
				bean.setRejectFloatingLicenseOnVirtual(false);
				bean.setAllowedUseTimeLimit(0);
				bean.setMaxInactivePeriod(0);
				bean.setServerMaximumReCheck(0);
				bean.setDkookur(false);
				bean.setAllowedUseCount(0);
				bean.setUseCount(0);
				String signedCustomFeatures=bean.getSignedCustomFeatures();
				if(signedCustomFeatures!=null
						&&!signedCustomFeatures.isEmpty()
						&&signedCustomFeatures.indexOf("license-modified-by")!=-1)
				{
					int indexOf=signedCustomFeatures.indexOf(";",
							signedCustomFeatures.indexOf("license-modified-by"));
					String features=signedCustomFeatures.replace(signedCustomFeatures.substring(signedCustomFeatures.indexOf("license-modified-by"),
							indexOf+1),"");
					if(features.compareToIgnoreCase(";;")==0)
					{
						features=null;
					}
					bean.setSignedCustomFeatures(features);
					return;
				}
				break;
			}
			// Type 6 clears the hardware ID, the activation and floating settings and the use
			// count, but leaves the allowed use count and the use time limit.
			case 6:
				bean.setHardwareID(null);
				bean.setActivationRequired(false);
				bean.setAllowedActivationCount(0);
				bean.setActivationPeriod(0);
				bean.setGenerationTimetoActivation(false);
				bean.setRejectModificationKeyUsage(false);
				bean.setSelectedHardwareIDSelection(0);
				bean.setFloatingLicenseCheckPeriod(0);
				bean.setFloatingLicenseServerConnectionCheckPeriod(0);
				bean.setSupersededFloatingLicenses(null);
				bean.setFloatingOverUsePercent(0);
				bean.setRejectFloatingLicenseOnVirtual(false);
				bean.setInternalHiddenString(null);
				bean.setUseCompanyNameValidation(false);
				bean.setUseCustomerNameValidation(false);
				bean.setUseCount(0);
				break;
			default:
				break;
		}
	}

	// Scrolls the table so that the given row is shown in the middle of the view.
	static void scrollRowToCenter(JTable table,int row)
	{
		// Acts only when the table sits directly in a viewport. The rectangle of the row's first
		// cell is moved into viewport coordinates and pushed by half the free space, so the
		// viewport scrolls the row toward the middle. Worked example: a view at y 200 and 300
		// high, and a row at y 800 and 16 high, give a relative y of 600 and an offset of
		// (300-16)/2 = 142.
		if(table.getParent() instanceof JViewport)
		{
			JViewport parent=(JViewport)table.getParent();
			Rectangle cellRect=table.getCellRect(row,0,true);
			Rectangle viewRect=parent.getViewRect();
			cellRect.setLocation(cellRect.x-viewRect.x,cellRect.y-viewRect.y);
			int offsetX=(viewRect.width-cellRect.width)/2;
			int offsetY=(viewRect.height-cellRect.height)/2;
			// When the cell lies within the first half of the view, the offset is negated, so the
			// rectangle is pushed up or left instead of down or right.
			if(cellRect.x<offsetX)
			{
				offsetX=-offsetX;
			}
			if(cellRect.y<offsetY)
			{
				offsetY=-offsetY;
			}
			cellRect.translate(offsetX,offsetY);
			parent.scrollRectToVisible(cellRect);
		}
	}

}
