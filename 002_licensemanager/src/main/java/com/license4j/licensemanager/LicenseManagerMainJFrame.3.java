package com.license4j.licensemanager;

import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsColumnSettingsBean;
import com.license4j.licensemanager.beans.GUIBeanMainTable;
import com.license4j.licensemanager.beans.GUIBeanMainTree;
import com.license4j.licensemanager.beans.UserBean;
import com.license4j.licensemanager.support.ServerConnection;
import com.license4j.licensemanager.support.ServerSettings;

/**
 * Main window: product tree on the left, license table on the right, a status bar below and a menu
 * bar. Most menu items are enabled or disabled by bindings to the tree and table selection beans,
 * not by code in the handlers.
 */
public class LicenseManagerMainJFrame extends javax.swing.JFrame {

    /**
     * Final, so one chooser instance serves the whole window.
     */
    private final javax.swing.JFileChooser fileChooser;
    private MainFrameModel frameModel;
    private GUIBeanMainTree guiBeanTree;
    private GUIBeanMainTable guiBeanTable;
    /**
     * Package-private like several fields below, so other classes in this package read and write
     * the current selection directly.
     */
    CategoryBean selectedCategory;
    CategoryBean targetCategory;
    javax.swing.tree.DefaultMutableTreeNode selectedTreeNode;
    javax.swing.tree.DefaultMutableTreeNode parentTreeNode;
    private javax.swing.tree.DefaultMutableTreeNode previousTreeNode;
    final MainFrameHandler frameHandler;
    /**
     * Starts at 0, not -1, so code reading it before any selection sees the first index.
     */
    int selectedIndex = 0;
    UserBean currentUser;
    private ServerSettings serverSettings;
    /**
     * Starts false to match offlineRadioItem, which is preselected in initComponents. Keep the two
     * in step if either default changes.
     */
    private boolean workingOnline = false;
    private ServerConnection serverConnection;
    private ClientOptionsColumnSettingsBean columnSettings;
    private javax.swing.JMenuItem aboutMenuItem;
    javax.swing.JMenuItem accountInfoMenuItem;
    private javax.swing.JMenu activationsMenu;
    private javax.swing.JMenuItem exitItem;
    private javax.swing.JMenuItem backupMenuItem;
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
    private javax.swing.JMenuItem deleteTreeItem;
    private javax.swing.JMenuItem deleteLicenseMenuItem;
    private javax.swing.JMenuItem deleteToBinMenuItem;
    private javax.swing.JMenuItem disableProductMenuItem;
    private javax.swing.JMenuItem editTreeMenuItem;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenuItem exportLicensesCsvMenuItem;
    private javax.swing.JMenuItem exportAllCsvMenuItem;
    private javax.swing.JMenuItem exportLicensesExcelMenuItem;
    private javax.swing.JMenuItem deleteLicensesMenuItem;
    private javax.swing.JMenuItem exportSeparateFilesMenuItem;
    private javax.swing.JMenuItem generateLicenseMenuItem;
    private javax.swing.JMenuItem bulkGenerateMenuItem;
    private javax.swing.JMenuItem helpContentsMenuItem;
    private javax.swing.JMenu columnsMenu;
    private javax.swing.JCheckBoxMenuItem licenseIdColumnItem;
    private javax.swing.JCheckBoxMenuItem emailItem;
    private javax.swing.JCheckBoxMenuItem companyItem;
    private javax.swing.JCheckBoxMenuItem cityItem;
    private javax.swing.JCheckBoxMenuItem cityItem2;
    private javax.swing.JCheckBoxMenuItem generatedByColumnItem;
    private javax.swing.JCheckBoxMenuItem activationsItem;
    private javax.swing.JCheckBoxMenuItem activationsItem2;
    private javax.swing.JCheckBoxMenuItem deactivationsItem;
    private javax.swing.JCheckBoxMenuItem concurrentUsageItem;
    private javax.swing.JCheckBoxMenuItem licenseStringColumnItem;
    private javax.swing.JCheckBoxMenuItem issueDateColumnItem;
    private javax.swing.JCheckBoxMenuItem deactivationsItem2;
    private javax.swing.JCheckBoxMenuItem lastUseTimeItem;
    private javax.swing.JCheckBoxMenuItem lastUseTimeItem2;
    private javax.swing.JCheckBoxMenuItem tag1Item;
    private javax.swing.JCheckBoxMenuItem tag2Item;
    private javax.swing.JCheckBoxMenuItem tag3Item;
    private javax.swing.JCheckBoxMenuItem quantityColumnItem;
    private javax.swing.JCheckBoxMenuItem productEditionColumnItem;
    private javax.swing.JCheckBoxMenuItem productVersionColumnItem;
    private javax.swing.JCheckBoxMenuItem expiryDateColumnItem;
    private javax.swing.JCheckBoxMenuItem maintenanceExpiryColumnItem;
    private javax.swing.JCheckBoxMenuItem fullNameColumnItem;
    private javax.swing.JCheckBoxMenuItem registeredToColumnItem;
    private javax.swing.JLabel hintLabel;
    private javax.swing.JLabel statusLabel;
    private javax.swing.JMenu editMenu;
    private javax.swing.JMenu licenseMenu;
    private javax.swing.JMenu licenseExportMenu;
    private javax.swing.JMenu licenseModifyMenu;
    private javax.swing.JMenu categoryMenu;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenu languageMenu;
    private javax.swing.JMenu treeExportMenu;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem aboutItem;
    private javax.swing.JPanel emptyPanel;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JScrollPane tableScrollPane;
    private javax.swing.JScrollPane treeScrollPane;
    private javax.swing.JPopupMenu.Separator licenseSearchSeparator;
    private javax.swing.JPopupMenu.Separator licenseEmailSeparator;
    private javax.swing.JPopupMenu.Separator menuSeparatorC;
    private javax.swing.JPopupMenu.Separator menuSeparatorD;
    private javax.swing.JPopupMenu.Separator categoryCreateSeparator;
    private javax.swing.JPopupMenu.Separator menuSeparatorF;
    private javax.swing.JPopupMenu.Separator menuSeparatorG;
    private javax.swing.JPopupMenu.Separator menuSeparatorH;
    private javax.swing.JPopupMenu.Separator menuSeparatorI;
    private javax.swing.JPopupMenu.Separator menuSeparatorJ;
    private javax.swing.JPopupMenu.Separator fontSeparator;
    private javax.swing.JPopupMenu.Separator menuSeparatorL;
    private javax.swing.JPopupMenu.Separator menuSeparatorM;
    private javax.swing.JPopupMenu.Separator categoryRefreshSeparator;
    private javax.swing.JPopupMenu.Separator licenseUndeleteSeparator;
    private javax.swing.JPopupMenu.Separator menuSeparatorP;
    private javax.swing.JPopupMenu.Separator menuSeparatorQ;
    private javax.swing.JPopupMenu.Separator licenseAutoGenSeparator;
    private javax.swing.JPopupMenu.Separator menuSeparatorS;
    private javax.swing.JPopupMenu.Separator licenseExportSeparator;
    private javax.swing.JPopupMenu.Separator menuSeparatorU;
    private javax.swing.JPopupMenu.Separator helpSeparator;
    private javax.swing.JPopupMenu.Separator menuSeparatorW;
    private javax.swing.JPopupMenu.Separator menuSeparatorX;
    private javax.swing.JPopupMenu.Separator menuSeparatorY;
    private javax.swing.JPopupMenu.Separator menuSeparatorZ;
    private javax.swing.JPopupMenu.Separator menuSeparatorAA;
    private javax.swing.JPopupMenu.Separator menuSeparatorAB;
    private javax.swing.JPopupMenu.Separator menuSeparatorAC;
    private javax.swing.JPopupMenu.Separator licenseMessagesSeparator;
    private javax.swing.JPopupMenu.Separator menuSeparatorAE;
    private javax.swing.JPopupMenu.Separator columnViewSeparator;
    private javax.swing.JPopupMenu.Separator menuSeparatorAG;
    private javax.swing.JPopupMenu.Separator menuSeparatorAH;
    private javax.swing.JPopupMenu.Separator menuSeparatorAI;
    private javax.swing.JPopupMenu.Separator menuSeparatorAJ;
    private javax.swing.JPopupMenu.Separator menuSeparatorAK;
    private javax.swing.JPopupMenu.Separator licenseTestSeparator;
    private javax.swing.JSplitPane mainSplitPane;
    javax.swing.JTable licenseTable;
    javax.swing.JTree productTree;
    private javax.swing.JLabel licenseCountLabel;
    private javax.swing.JMenuItem reportItem;
    javax.swing.JMenu exportMenu;
    private javax.swing.JPopupMenu licensePopupMenu;
    private javax.swing.JMenuItem notesMenuItem;
    private javax.swing.JMenuItem licensingMenuItem;
    javax.swing.JMenuItem importMenu;
    private javax.swing.JMenuItem mailServerMenuItem;
    private javax.swing.JMenuItem manageActivationsMenuItem;
    private javax.swing.JMenuItem manageMessagesMenuItem;
    private javax.swing.JMenuItem manageTemplatesMenuItem;
    private javax.swing.JMenuItem manageModKeysMenuItem;
    private javax.swing.JMenuItem manageOnlineUsageMenuItem;
    private javax.swing.JMenuItem manageTrackingMenuItem;
    private javax.swing.JMenuItem modKeyAutoGenMenuItem;
    private javax.swing.JMenuItem modKeyTemplatesMenuItem;

    // Builds the popup menus, the menu bar, the product tree and the license table; menu item
    // states are bound to the current tree and table selection.
    private void initComponents() {
    // Created first because every enabled-state binding below is added to this group.
    bindingGroup = new org.jdesktop.beansbinding.BindingGroup();
    // Product context menu. Items are known by their text and the handler they call; the field
    // names follow a different scheme from the labels.
    categoryPopupMenu = new javax.swing.JPopupMenu();
    productMoveItem = new javax.swing.JMenuItem();
    productCopyItem = new javax.swing.JMenuItem();
    licenseEditItem = new javax.swing.JMenuItem();
    menuSeparatorAG = new javax.swing.JPopupMenu.Separator();
    productNewItem = new javax.swing.JMenuItem();
    licenseExportItem = new javax.swing.JMenuItem();
    productImportItem = new javax.swing.JMenuItem();
    recycleBinMenuItem = new javax.swing.JCheckBoxMenuItem();
    showDeletedCheckBox = new javax.swing.JCheckBoxMenuItem();
    menuSeparatorX = new javax.swing.JPopupMenu.Separator();
    treeExportMenu = new javax.swing.JMenu();
    toolbarPasteItem = new javax.swing.JMenuItem();
    toolbarRefreshItem = new javax.swing.JMenuItem();
    menuSeparatorY = new javax.swing.JPopupMenu.Separator();
    licenseSortItem = new javax.swing.JMenuItem();
    toolbarNewItem = new javax.swing.JMenuItem();
    menuSeparatorM = new javax.swing.JPopupMenu.Separator();
    toolbarOpenItem = new javax.swing.JMenuItem();
    // The binding targets the item's "enabled" property, so the item stays greyed out while no
    // product node is selected. The value comes from GUIBeanTree on this frame through a bean
    // getter. If that getter is renamed, these items stop following the selection.
    menuSeparatorD = new javax.swing.JPopupMenu.Separator();
    licenseInfoItem = new javax.swing.JMenuItem();
    menuSeparatorF = new javax.swing.JPopupMenu.Separator();
    licenseUnlockItem = new javax.swing.JMenuItem();
    menuSeparatorAC = new javax.swing.JPopupMenu.Separator();
    licenseSearchItem = new javax.swing.JMenuItem();
    menuSeparatorAA = new javax.swing.JPopupMenu.Separator();
    productLockItem = new javax.swing.JMenuItem();
    licenseFilterItem = new javax.swing.JMenuItem();
    menuSeparatorQ = new javax.swing.JPopupMenu.Separator();
    licenseMenu = new javax.swing.JMenu();
    toolbarInfoItem = new javax.swing.JMenuItem();
    productSearchItem = new javax.swing.JMenuItem();
    productInfoItem = new javax.swing.JMenuItem();
    licensePopupMenu = new javax.swing.JPopupMenu();
    productMoreItem = new javax.swing.JMenuItem();
    helpMenu = new javax.swing.JMenu();
    toolbarUnlockItem = new javax.swing.JMenuItem();
    toolbarMoreItem = new javax.swing.JMenuItem();
    toolbarSaveItem = new javax.swing.JMenuItem();
    licenseCopyItem = new javax.swing.JMenuItem();
    toolbarSearchItem = new javax.swing.JMenuItem();
    licenseMoreItem = new javax.swing.JMenuItem();
    deleteMenuItem = new javax.swing.JMenuItem();
    licenseLockItem = new javax.swing.JMenuItem();
    menuSeparatorP = new javax.swing.JPopupMenu.Separator();
    licenseMoveItem = new javax.swing.JMenuItem();
    menuSeparatorC = new javax.swing.JPopupMenu.Separator();
    toolbarFilterItem = new javax.swing.JMenuItem();
    toolbarLockItem = new javax.swing.JMenuItem();
    productUnlockItem = new javax.swing.JMenuItem();
    toolbarSortItem = new javax.swing.JMenuItem();
    menuSeparatorAE = new javax.swing.JPopupMenu.Separator();
    languageMenu = new javax.swing.JMenu();
    productDeleteItem = new javax.swing.JMenuItem();
    toolbarCopyItem = new javax.swing.JMenuItem();
    toolbarDeleteItem = new javax.swing.JMenuItem();
    menuSeparatorS = new javax.swing.JPopupMenu.Separator();
    licenseDeleteItem = new javax.swing.JMenuItem();
    menuButtonGroup = new javax.swing.ButtonGroup();
    treePopupMenu = new javax.swing.JPopupMenu();
    createProductPopupItem = new javax.swing.JMenuItem();
    createCategoryPopupItem = new javax.swing.JMenuItem();
    categoryCreateSeparator = new javax.swing.JPopupMenu.Separator();
    productEditItem = new javax.swing.JMenuItem();
    licenseImportItem = new javax.swing.JMenuItem();
    productExportItem = new javax.swing.JMenuItem();
    categoryRefreshSeparator = new javax.swing.JPopupMenu.Separator();
    licenseNewItem = new javax.swing.JMenuItem();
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
    themeMenu = new javax.swing.JMenu();
    fullNameColumnItem = new javax.swing.JCheckBoxMenuItem();
    registeredToColumnItem = new javax.swing.JCheckBoxMenuItem();
    emailItem = new javax.swing.JCheckBoxMenuItem();
    companyItem = new javax.swing.JCheckBoxMenuItem();
    cityItem = new javax.swing.JCheckBoxMenuItem();
    cityItem2 = new javax.swing.JCheckBoxMenuItem();
    activationsMenu = new javax.swing.JMenu();
    activationsItem = new javax.swing.JCheckBoxMenuItem();
    deactivationsItem2 = new javax.swing.JCheckBoxMenuItem();
    treeSubMenu = new javax.swing.JMenu();
    activationsItem2 = new javax.swing.JCheckBoxMenuItem();
    deactivationsItem = new javax.swing.JCheckBoxMenuItem();
    concurrentUsageItem = new javax.swing.JCheckBoxMenuItem();
    languageSubMenu = new javax.swing.JMenu();
    lastUseTimeItem = new javax.swing.JCheckBoxMenuItem();
    lastUseTimeItem2 = new javax.swing.JCheckBoxMenuItem();
    headerMenu = new javax.swing.JMenu();
    tag1Item = new javax.swing.JCheckBoxMenuItem();
    tag2Item = new javax.swing.JCheckBoxMenuItem();
    tag3Item = new javax.swing.JCheckBoxMenuItem();
    helpSubMenu = new javax.swing.JMenu();
    aboutItem = new javax.swing.JMenuItem();
    menuSeparatorJ = new javax.swing.JPopupMenu.Separator();
    categoryEditItem = new javax.swing.JMenuItem();
    columnViewSeparator = new javax.swing.JPopupMenu.Separator();
    reportItem = new javax.swing.JMenuItem();
    categoryCopyItem = new javax.swing.JMenuItem();
    fontSeparator = new javax.swing.JPopupMenu.Separator();
    userNewItem = new javax.swing.JMenuItem();
    categoryRenameItem = new javax.swing.JMenuItem();
    mainSplitPane = new javax.swing.JSplitPane();
    treeScrollPane = new javax.swing.JScrollPane();
    productTree = new javax.swing.JTree();
    tableScrollPane = new javax.swing.JScrollPane();
    // Subclass of JTable that widens columns as cells are rendered.
    licenseTable = new javax.swing.JTable() {
        // Widens the column to fit the widest cell rendered so far.
        @Override
        public final java.awt.Component prepareRenderer(javax.swing.table.TableCellRenderer renderer, int row, int column) {
            // The component returned by the superclass already holds this cell's value and font,
            // so its preferred width is the true width needed.
            java.awt.Component component = super.prepareRenderer(renderer, row, column);
            int width = component.getPreferredSize().width;
            javax.swing.table.TableColumn tableColumn = getColumnModel().getColumn(column);
            // Takes the larger of the new and current width, so a column only grows and never
            // shrinks. Example: cell width 80, intercell spacing 1, current width 75 gives 81. A
            // later cell of width 40 leaves it at 81.
            tableColumn.setPreferredWidth(Math.max(width + getIntercellSpacing().width, tableColumn.getPreferredWidth()));
            // The same component is returned unchanged. The width change only affects the column
            // model.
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
    categoryNewItem = new javax.swing.JMenuItem();
    treeSortItem = new javax.swing.JMenuItem();
    menuSeparatorAK = new javax.swing.JPopupMenu.Separator();
    editTreeMenuItem = new javax.swing.JMenuItem();
    deleteTreeItem = new javax.swing.JMenuItem();
    categoryNewItem2 = new javax.swing.JMenuItem();
    recycleBinCheckBox = new javax.swing.JCheckBoxMenuItem();
    showToolbarCheckBox = new javax.swing.JCheckBoxMenuItem();
    menuSeparatorU = new javax.swing.JPopupMenu.Separator();
    categoryMenu = new javax.swing.JMenu();
    exportAllCsvMenuItem = new javax.swing.JMenuItem();
    deleteLicensesMenuItem = new javax.swing.JMenuItem();
    menuSeparatorW = new javax.swing.JPopupMenu.Separator();
    autoModificationKeyMenuItem = new javax.swing.JMenuItem();
    disableProductMenuItem = new javax.swing.JMenuItem();
    menuSeparatorAH = new javax.swing.JPopupMenu.Separator();
    backupProductMenuItem = new javax.swing.JMenuItem();
    categoryDeleteItem = new javax.swing.JMenuItem();
    menuSeparatorAI = new javax.swing.JPopupMenu.Separator();
    themeItemB = new javax.swing.JMenuItem();
    menuSeparatorI = new javax.swing.JPopupMenu.Separator();
    themeItemA = new javax.swing.JMenuItem();
    menuSeparatorAB = new javax.swing.JPopupMenu.Separator();
    themeItemC = new javax.swing.JMenuItem();
    menuSeparatorZ = new javax.swing.JPopupMenu.Separator();
    exitMenuItem = new javax.swing.JMenuItem();
    exportMenu = new javax.swing.JMenu();
    generateLicenseMenuItem = new javax.swing.JMenuItem();
    bulkGenerateMenuItem = new javax.swing.JMenuItem();
    categoryMoveItem = new javax.swing.JMenuItem();
    licenseSearchSeparator = new javax.swing.JPopupMenu.Separator();
    updateItem = new javax.swing.JMenuItem();
    licenseModifyMenu = new javax.swing.JMenu();
    treeUnlockItem = new javax.swing.JMenuItem();
    treeSearchItem = new javax.swing.JMenuItem();
    cloneLicenseMenuItem = new javax.swing.JMenuItem();
    headerSortItem = new javax.swing.JMenuItem();
    notesMenuItem = new javax.swing.JMenuItem();
    deleteLicenseMenuItem = new javax.swing.JMenuItem();
    deleteToBinMenuItem = new javax.swing.JMenuItem();
    helpItem = new javax.swing.JMenuItem();
    licenseUndeleteSeparator = new javax.swing.JPopupMenu.Separator();
    headerResetItem = new javax.swing.JMenuItem();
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
    categoryInfoItem = new javax.swing.JMenuItem();
    licenseEmailSeparator = new javax.swing.JPopupMenu.Separator();
    manageTemplatesMenuItem = new javax.swing.JMenuItem();
    automaticGenerationMenuItem = new javax.swing.JMenuItem();
    licenseAutoGenSeparator = new javax.swing.JPopupMenu.Separator();
    editMenu = new javax.swing.JMenu();
    manageModKeysMenuItem = new javax.swing.JMenuItem();
    modKeyTemplatesMenuItem = new javax.swing.JMenuItem();
    modKeyAutoGenMenuItem = new javax.swing.JMenuItem();
    headerColumnsMenu = new javax.swing.JMenu();
    onlineMenu = new javax.swing.JMenu();
    listViewRadioButton = new javax.swing.JRadioButtonMenuItem();
    offlineRadioItem = new javax.swing.JRadioButtonMenuItem();
    menuSeparatorG = new javax.swing.JPopupMenu.Separator();
    onlineStorageOptionsItem = new javax.swing.JMenuItem();
    menuSeparatorH = new javax.swing.JPopupMenu.Separator();
    accountInfoMenuItem = new javax.swing.JMenuItem();
    importMenu = new javax.swing.JMenuItem();
    menuSeparatorAJ = new javax.swing.JPopupMenu.Separator();
    autoServerMenu = new javax.swing.JMenu();
    backupMenuItem = new javax.swing.JMenuItem();
    exitItem = new javax.swing.JMenuItem();
    menuSeparatorL = new javax.swing.JPopupMenu.Separator();
    copyLicenseMenuItem = new javax.swing.JMenuItem();
    mailServerMenuItem = new javax.swing.JMenuItem();
    columnsMenu = new javax.swing.JMenu();
    helpContentsMenuItem = new javax.swing.JMenuItem();
    helpSeparator = new javax.swing.JPopupMenu.Separator();
    licensingMenuItem = new javax.swing.JMenuItem();
    checkUpdateMenuItem = new javax.swing.JMenuItem();
    aboutMenuItem = new javax.swing.JMenuItem();

    productMoveItem.setText("Generate New License");
    org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), productMoveItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    // The handler does not check the selection again. It relies on the binding above to keep the
    // item disabled when no product is selected.
    productMoveItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            generateLicense();
        }
    });
    categoryPopupMenu.add(productMoveItem);

    productCopyItem.setText("Generate New Licenses in Bulk");
    productCopyItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            generateLicenses();
        }
    });
    categoryPopupMenu.add(productCopyItem);

    licenseEditItem.setText("Search for License or Modification Key");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), licenseEditItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    licenseEditItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            searchLicense();
        }
    });
    categoryPopupMenu.add(licenseEditItem);
    categoryPopupMenu.add(menuSeparatorAG);

    productNewItem.setText("Edit");
    productNewItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            editSelected();
        }
    });
    categoryPopupMenu.add(productNewItem);

    licenseExportItem.setText("Delete");
    licenseExportItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            deleteSelected();
        }
    });
    categoryPopupMenu.add(licenseExportItem);

    productImportItem.setText("Refresh");
    productImportItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            refreshSelection();
        }
    });
    categoryPopupMenu.add(productImportItem);

    // Preselected here. The check mark therefore shows on first display, whatever the product's
    // actual recycle-bin view state is.
    recycleBinMenuItem.setSelected(true);
    recycleBinMenuItem.setText("View Recycle Bin");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), recycleBinMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    recycleBinMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            viewRecycleBinPopupItemToggled();
        }
    });
    categoryPopupMenu.add(recycleBinMenuItem);

    showDeletedCheckBox.setText("View License Tags");
    showDeletedCheckBox.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            viewLicenseTagsPopupItemToggled();
        }
    });
    categoryPopupMenu.add(showDeletedCheckBox);

    categoryPopupMenu.add(menuSeparatorX);

    // This submenu has no binding of its own. Its two children are bound one by one, so the
    // submenu can open with both entries greyed out.
    treeExportMenu.setText("Export");

    toolbarPasteItem.setText("All Licenses to a CSV File");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), toolbarPasteItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    toolbarPasteItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportProductCsv();
        }
    });
    treeExportMenu.add(toolbarPasteItem);

    toolbarRefreshItem.setText("All Licenses to an Excel File");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), toolbarRefreshItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    toolbarRefreshItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportToExcel();
        }
    });
    treeExportMenu.add(toolbarRefreshItem);

    categoryPopupMenu.add(treeExportMenu);

    categoryPopupMenu.add(menuSeparatorY);

    licenseSortItem.setText("Change Product Category");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), licenseSortItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    licenseSortItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            editProduct();
        }
    });
    categoryPopupMenu.add(licenseSortItem);

    toolbarNewItem.setText("Disable Enable Product Use");
    toolbarNewItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            disableProduct();
        }
    });
    categoryPopupMenu.add(toolbarNewItem);

    categoryPopupMenu.add(menuSeparatorM);

    toolbarOpenItem.setText("Backup Product");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), toolbarOpenItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    toolbarOpenItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            backupProduct();
        }
    });
    categoryPopupMenu.add(toolbarOpenItem);

    categoryPopupMenu.add(menuSeparatorD);

    licenseInfoItem.setText("View KeyPair");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), licenseInfoItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    licenseInfoItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showProductInfo();
        }
    });
    categoryPopupMenu.add(licenseInfoItem);

    categoryPopupMenu.add(menuSeparatorF);

    licenseUnlockItem.setText("View Customer List");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), licenseUnlockItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    licenseUnlockItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showProductDialog();
        }
    });
    categoryPopupMenu.add(licenseUnlockItem);

    categoryPopupMenu.add(menuSeparatorAC);

    licenseSearchItem.setText("Manage Update Notifications");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), licenseSearchItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    licenseSearchItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            openProductUpdateNotifications();
        }
    });
    categoryPopupMenu.add(licenseSearchItem);

    categoryPopupMenu.add(menuSeparatorAA);

    productLockItem.setText("Manage License Templates");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), productLockItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    productLockItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            refreshProduct();
        }
    });
    categoryPopupMenu.add(productLockItem);

    licenseFilterItem.setText("Automatic License Generation Settings");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), licenseFilterItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    licenseFilterItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            autoGenerateLicenses();
        }
    });
    categoryPopupMenu.add(licenseFilterItem);

    categoryPopupMenu.add(menuSeparatorQ);

    // Binding the submenu's enabled state covers its three children. They carry no binding of
    // their own and become unreachable only through this parent.
    licenseMenu.setText("License Modification Keys");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), licenseMenu, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    toolbarInfoItem.setText("Manage Modification Keys");
    toolbarInfoItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            generateModificationKey();
        }
    });
    licenseMenu.add(toolbarInfoItem);

    productSearchItem.setText("Modification Key Templates");
    productSearchItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            createModificationKeyTemplate();
        }
    });
    licenseMenu.add(productSearchItem);

    productInfoItem.setText("Modification Key Auto Generation Settings");
    productInfoItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            generateAutoModificationKey();
        }
    });
    licenseMenu.add(productInfoItem);

    categoryPopupMenu.add(licenseMenu);

    // Style 1 is bold. It marks View as the first item of the license popup.
    productMoreItem.setFont(new java.awt.Font("Segoe UI", 1, 12));
    productMoreItem.setText("View");
    // tableManySelected: one or more rows selected. Used for actions that work on a set of
    // licenses, such as view, tag, delete and export.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), productMoreItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    productMoreItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            viewLicense();
        }
    });
    licensePopupMenu.add(productMoreItem);

    helpMenu.setText("Modify");
    // tableSingleSelected: exactly one row selected. Used for actions that open a single license,
    // such as modify, clone, notes, test and e-mail.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), helpMenu, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    toolbarUnlockItem.setText("Full (with License String Change)");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), toolbarUnlockItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    toolbarUnlockItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            modifyLicense();
        }
    });
    helpMenu.add(toolbarUnlockItem);

    toolbarMoreItem.setText("Minimum (without License String Change)");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), toolbarMoreItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    toolbarMoreItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            editLicense2();
        }
    });
    helpMenu.add(toolbarMoreItem);

    licensePopupMenu.add(helpMenu);

    toolbarSaveItem.setText("Clone");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), toolbarSaveItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    toolbarSaveItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            cloneLicense();
        }
    });
    licensePopupMenu.add(toolbarSaveItem);

    licenseCopyItem.setText("Tag");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), licenseCopyItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    licenseCopyItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            setLicenseTags();
        }
    });
    licensePopupMenu.add(licenseCopyItem);

    toolbarSearchItem.setText("Notes");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), toolbarSearchItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    toolbarSearchItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            editLicenseNotes();
        }
    });
    licensePopupMenu.add(toolbarSearchItem);

    licenseMoreItem.setText("Delete");
    // UpdateStrategy.READ, unlike most neighbours. The item's enabled state only follows the bean
    // and is never pushed back into it.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), licenseMoreItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    licenseMoreItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            deleteSelectedLicenses();
        }
    });
    licensePopupMenu.add(licenseMoreItem);

    deleteMenuItem.setText("Delete (move to recycle bin)");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), deleteMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    deleteMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            moveLicensesToRecycleBin();
        }
    });
    licensePopupMenu.add(deleteMenuItem);

    licenseLockItem.setText("Undelete");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), licenseLockItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    licenseLockItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            restoreLicenses();
        }
    });
    licensePopupMenu.add(licenseLockItem);
    licensePopupMenu.add(menuSeparatorP);

    licenseMoveItem.setText("Test License");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), licenseMoveItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    licenseMoveItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            editLicense();
        }
    });
    licensePopupMenu.add(licenseMoveItem);
    licensePopupMenu.add(menuSeparatorC);

    toolbarFilterItem.setText("Manage Activations");
    // Enabled from activationRequired rather than a selection count. Only licenses that need
    // activation offer this entry.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.activationRequired}"), toolbarFilterItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    toolbarFilterItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showLicenseDetails();
        }
    });
    licensePopupMenu.add(toolbarFilterItem);

    toolbarLockItem.setText("Manage Online Key Usage");
    // Enabled from onlineKey, so the entry applies only to online-key licenses.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.onlineKey}"), toolbarLockItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    toolbarLockItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageOnlineKeyUsage();
        }
    });
    licensePopupMenu.add(toolbarLockItem);

    productUnlockItem.setText("Manage License Use Tracking");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), productUnlockItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    productUnlockItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showLicenseOptions();
        }
    });
    licensePopupMenu.add(productUnlockItem);

    toolbarSortItem.setText("Manage License Messages");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), toolbarSortItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    toolbarSortItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            openLicenseMessages();
        }
    });
    licensePopupMenu.add(toolbarSortItem);
    licensePopupMenu.add(menuSeparatorAE);

    // Submenu bound to the same flag as its three children. Disabling the parent hides the whole
    // export group at once.
    languageMenu.setText("Export");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), languageMenu, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    productDeleteItem.setText("License(s) to Separate License Files");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), productDeleteItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    productDeleteItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportSelectedLicenses();
        }
    });
    languageMenu.add(productDeleteItem);

    toolbarCopyItem.setText("License(s) to a CSV File");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), toolbarCopyItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    toolbarCopyItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportLicensesCsv();
        }
    });
    languageMenu.add(toolbarCopyItem);

    toolbarDeleteItem.setText("License(s) to an Excel File");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), toolbarDeleteItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    toolbarDeleteItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportLicensesToExcel();
        }
    });
    languageMenu.add(toolbarDeleteItem);

    licensePopupMenu.add(languageMenu);
    licensePopupMenu.add(menuSeparatorS);

    licenseDeleteItem.setText("Send License E-Mail");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), licenseDeleteItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    licenseDeleteItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            sendLicenseMail();
        }
    });
    licensePopupMenu.add(licenseDeleteItem);

    // Tree popup, shown over the product tree. Create actions need a category node, since a
    // product is created inside a category.
    createProductPopupItem.setText("Create New Product");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected}"), createProductPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    createProductPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            createProduct();
        }
    });
    treePopupMenu.add(createProductPopupItem);

    createCategoryPopupItem.setText("Create New Product Category");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected}"), createCategoryPopupItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    createCategoryPopupItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            addCategory();
        }
    });
    treePopupMenu.add(createCategoryPopupItem);
    treePopupMenu.add(categoryCreateSeparator);

    productEditItem.setText("Edit");
    // Enabled when either a category or a product is selected. The EL "||" lets one item serve
    // both node kinds, and editSelected decides by node type.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected || GUIBeanTree.productSelected}"), productEditItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    productEditItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            editSelected();
        }
    });
    treePopupMenu.add(productEditItem);

    licenseImportItem.setText("Delete");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected || GUIBeanTree.productSelected}"), licenseImportItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    licenseImportItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            deleteSelected();
        }
    });
    treePopupMenu.add(licenseImportItem);

    productExportItem.setText("Refresh");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected || GUIBeanTree.productSelected}"), productExportItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    productExportItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            refreshSelection();
        }
    });
    treePopupMenu.add(productExportItem);
    treePopupMenu.add(categoryRefreshSeparator);

    // Restoring a product backup needs a target category. The item therefore binds to
    // categorySelected, not productSelected.
    licenseNewItem.setText("Restore Product");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected}"), licenseNewItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    licenseNewItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            restoreProductBackup();
        }
    });
    treePopupMenu.add(licenseNewItem);

    // Column chooser shown from the table header. Every check box starts selected, so all columns
    // are visible until the user's settings are applied.
    baseInfoMenu.setText("Base License Information");

    // Each toggle handler reads this check box's state after the click. setSelected(true) here
    // only sets the starting display.
    licenseIdColumnItem.setSelected(true);
    licenseIdColumnItem.setText("License ID");
    licenseIdColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            licenseIdColumnToggled();
        }
    });
    baseInfoMenu.add(licenseIdColumnItem);

    issueDateColumnItem.setSelected(true);
    issueDateColumnItem.setText("Issue Date");
    issueDateColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            issueDateColumnToggled();
        }
    });
    baseInfoMenu.add(issueDateColumnItem);

    quantityColumnItem.setSelected(true);
    quantityColumnItem.setText("Quantity");
    quantityColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            quantityColumnToggled();
        }
    });
    baseInfoMenu.add(quantityColumnItem);

    productEditionColumnItem.setSelected(true);
    productEditionColumnItem.setText("Product Edition");
    productEditionColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            productEditionColumnToggled();
        }
    });
    baseInfoMenu.add(productEditionColumnItem);

    productVersionColumnItem.setSelected(true);
    productVersionColumnItem.setText("Product Version");
    productVersionColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            productVersionColumnToggled();
        }
    });
    baseInfoMenu.add(productVersionColumnItem);

    expiryDateColumnItem.setSelected(true);
    expiryDateColumnItem.setText("Expiry Date");
    expiryDateColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            expiryDateColumnToggled();
        }
    });
    baseInfoMenu.add(expiryDateColumnItem);

    maintenanceExpiryColumnItem.setSelected(true);
    maintenanceExpiryColumnItem.setText("Maintenance Expiry Date");
    maintenanceExpiryColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            maintenanceExpiryColumnToggled();
        }
    });
    baseInfoMenu.add(maintenanceExpiryColumnItem);

    generatedByColumnItem.setSelected(true);
    generatedByColumnItem.setText("Generated By");
    generatedByColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            generatedByColumnToggled();
        }
    });
    baseInfoMenu.add(generatedByColumnItem);

    licenseStringColumnItem.setSelected(true);
    licenseStringColumnItem.setText("License String");
    licenseStringColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            licenseStringColumnToggled();
        }
    });
    baseInfoMenu.add(licenseStringColumnItem);

    headerPopupMenu.add(baseInfoMenu);

    themeMenu.setText("User Information");

    fullNameColumnItem.setSelected(true);
    fullNameColumnItem.setText("Full Name");
    fullNameColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            fullNameColumnToggled();
        }
    });
    themeMenu.add(fullNameColumnItem);

    registeredToColumnItem.setSelected(true);
    registeredToColumnItem.setText("Registered To");
    registeredToColumnItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            registeredToColumnToggled();
        }
    });
    themeMenu.add(registeredToColumnItem);

    emailItem.setSelected(true);
    emailItem.setText("E-Mail");
    emailItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            emailColumnToggled();
        }
    });
    themeMenu.add(emailItem);

    companyItem.setSelected(true);
    companyItem.setText("Company");
    companyItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            companyColumnToggled();
        }
    });
    themeMenu.add(companyItem);

    cityItem.setSelected(true);
    cityItem.setText("City");
    cityItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            cityColumnToggled();
        }
    });
    themeMenu.add(cityItem);

    cityItem2.setSelected(true);
    cityItem2.setText("Country");
    cityItem2.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            countryColumnToggled();
        }
    });
    themeMenu.add(cityItem2);

    headerPopupMenu.add(themeMenu);

    activationsMenu.setText("Activations and Deactivations");

    activationsItem.setSelected(true);
    activationsItem.setText("Activations");
    activationsItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            activationsColumnToggled();
        }
    });
    activationsMenu.add(activationsItem);

    deactivationsItem2.setSelected(true);
    deactivationsItem2.setText("Deactivations");
    deactivationsItem2.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            deactivationsColumnToggled();
        }
    });
    activationsMenu.add(deactivationsItem2);

    headerPopupMenu.add(activationsMenu);

    treeSubMenu.setText("Online License Key Information");

    activationsItem2.setSelected(true);
    activationsItem2.setText("Online Key Concurrent Usage");
    activationsItem2.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            onlineKeyConcurrentUsageColumnToggled();
        }
    });
    treeSubMenu.add(activationsItem2);

    deactivationsItem.setSelected(true);
    deactivationsItem.setText("Online Key Use Count");
    deactivationsItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            onlineKeyUseCountColumnToggled();
        }
    });
    treeSubMenu.add(deactivationsItem);

    concurrentUsageItem.setSelected(true);
    concurrentUsageItem.setText("Online Key Use Time");
    concurrentUsageItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            onlineKeyUseTimeColumnToggled();
        }
    });
    treeSubMenu.add(concurrentUsageItem);

    headerPopupMenu.add(treeSubMenu);

    languageSubMenu.setText("License Use Information");

    lastUseTimeItem.setSelected(true);
    lastUseTimeItem.setText("Last Use Time");
    lastUseTimeItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            lastUseTimeColumnToggled();
        }
    });
    languageSubMenu.add(lastUseTimeItem);

    lastUseTimeItem2.setSelected(true);
    lastUseTimeItem2.setText("Total Use Count");
    lastUseTimeItem2.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            totalUseCountColumnToggled();
        }
    });
    languageSubMenu.add(lastUseTimeItem2);

    headerPopupMenu.add(languageSubMenu);

    headerMenu.setText("License Tags");

    tag1Item.setSelected(true);
    tag1Item.setText("Tag 1");
    tag1Item.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            tag1ColumnToggled();
        }
    });
    headerMenu.add(tag1Item);

    tag2Item.setSelected(true);
    tag2Item.setText("Tag 2");
    tag2Item.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            tag2ColumnToggled();
        }
    });
    headerMenu.add(tag2Item);

    tag3Item.setSelected(true);
    tag3Item.setText("Tag 3");
    tag3Item.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            tag3ColumnToggled();
        }
    });
    headerMenu.add(tag3Item);

    headerPopupMenu.add(headerMenu);

    helpSubMenu.setText("License Use Track Parameters");

    // Plain item rather than a check box. It opens a selection of tracking parameters instead of
    // toggling a single column.
    aboutItem.setText("License Use Tracking Parameters to Display");
    aboutItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            selectUseTrackingParameters();
        }
    });
    helpSubMenu.add(aboutItem);

    headerPopupMenu.add(helpSubMenu);
    headerPopupMenu.add(menuSeparatorJ);

    // Puts all column check boxes and widths back to defaults through resetColumnViewSettings.
    categoryEditItem.setText("Reset Column View Settings");
    categoryEditItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            resetColumnViewSettings();
        }
    });
    headerPopupMenu.add(categoryEditItem);
    headerPopupMenu.add(columnViewSeparator);

    reportItem.setText("License Table Colors");
    reportItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            chooseLicenseTableColors();
        }
    });
    headerPopupMenu.add(reportItem);

    categoryCopyItem.setText("License Table Font");
    categoryCopyItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            chooseLicenseTableFont();
        }
    });
    headerPopupMenu.add(categoryCopyItem);
    headerPopupMenu.add(fontSeparator);

    userNewItem.setText("Product Tree Colors");
    userNewItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            chooseProductTreeColors();
        }
    });
    headerPopupMenu.add(userNewItem);

    categoryRenameItem.setText("Product Tree Font");
    categoryRenameItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            chooseProductTreeFont();
        }
    });
    headerPopupMenu.add(categoryRenameItem);

    // 3 is JFrame.EXIT_ON_CLOSE. The windowClosing listener below runs first, then the JVM exits.
    // formWindowClosing therefore cannot cancel the close.
    setDefaultCloseOperation(3);
    setTitle("License4J License Manager");
    // windowOpened fires once, on first display. Work that needs a visible frame belongs there,
    // not in this method.
    addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent evt) {
            formWindowClosing();
        }

        public void windowOpened(java.awt.event.WindowEvent evt) {
            formWindowOpened();
        }
    });
    // Moves and resizes are forwarded so the window bounds can be tracked; each drag step fires
    // its own event.
    addComponentListener(new java.awt.event.ComponentAdapter() {
        public void componentMoved(java.awt.event.ComponentEvent evt) {
            formComponentMoved();
        }

        public void componentResized(java.awt.event.ComponentEvent evt) {
            formComponentResized();
        }
    });

    // Every hierarchy change of the split pane is forwarded, including being added to the window
    // and becoming showing.
    mainSplitPane.addHierarchyListener(new java.awt.event.HierarchyListener() {
        public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
            mainSplitPaneHierarchyChanged(evt);
        }
    });

    // The split pane sizes its left side from this preferred size. The 225-pixel width sets where
    // the divider starts.
    treeScrollPane.setPreferredSize(new java.awt.Dimension(225, 322));

    // Padding of 5 pixels on top, bottom and right, none on the left, so tree handles sit against
    // the scroll pane edge.
    productTree.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 5, 5));
    productTree.setFont(new java.awt.Font("Tahoma", 0, 12));
    // Placeholder root. It is never shown, because the root is hidden two lines below.
    javax.swing.tree.DefaultMutableTreeNode rootNode = new javax.swing.tree.DefaultMutableTreeNode("root");
    productTree.setModel(new javax.swing.tree.DefaultTreeModel(rootNode));
    // With the root hidden, showsRootHandles is needed so top-level categories still get expand
    // and collapse handles.
    productTree.setRootVisible(false);
    // Fixed 20-pixel rows. Taller fonts chosen later through chooseProductTreeFont can be clipped
    // unless this is changed too.
    productTree.setRowHeight(20);
    productTree.setShowsRootHandles(true);
    productTree.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mouseClicked(java.awt.event.MouseEvent evt) {
            productTreeMouseClicked(evt);
        }
    });
    // Fires on every selection change, keyboard or mouse. Handlers that update the GUIBeanTree
    // flags should use this, not the mouse listener.
    productTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
        public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
            onTreeSelectionChanged();
        }
    });
    productTree.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent evt) {
            productTreeKeyReleased(evt);
        }
    });
    treeScrollPane.setViewportView(productTree);

    mainSplitPane.setLeftComponent(treeScrollPane);

    // Sorting reorders the view. Handlers must turn view rows into model rows with
    // convertRowIndexToModel before reading license data.
    licenseTable.setAutoCreateRowSorter(true);
    // Monospaced so license strings and IDs line up across rows.
    licenseTable.setFont(new java.awt.Font("Monospaced", 0, 11));
    // 0 is AUTO_RESIZE_OFF. Columns keep the widths set in prepareRenderer and the scroll pane
    // adds a horizontal bar. With auto-resize on, those widths would be squeezed to fit the
    // viewport.
    licenseTable.setAutoResizeMode(0);
    // The table fills the viewport height, so clicks below the last row still reach
    // handleTableClick. rowAtPoint then returns -1 and must be handled.
    licenseTable.setFillsViewportHeight(true);
    licenseTable.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mouseClicked(java.awt.event.MouseEvent evt) {
            handleTableClick(evt);
        }
    });
    // keyReleased, not keyPressed, so the key's default table action, such as moving the
    // selection, has already happened.
    licenseTable.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent evt) {
            licenseTableKeyReleased(evt);
        }
    });
    tableScrollPane.setViewportView(licenseTable);

    mainSplitPane.setRightComponent(tableScrollPane);

    // White background with an etched border. It stands in for the table area until content is
    // shown.
    emptyPanel.setBackground(new java.awt.Color(255, 255, 255));
    emptyPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    // A single space, not "". The label keeps its height and the panel does not collapse.
    hintLabel.setText(" ");
    emptyPanel.add(hintLabel);

    // Replaces tableScrollPane as the right component. The split pane holds one right component,
    // so the table stays hidden until tableScrollPane is set back.
    mainSplitPane.setRightComponent(emptyPanel);

    // "Center" takes the space left over after the status bar in "South".
    getContentPane().add(mainSplitPane, "Center");

    statusPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    // In the South position only the height of 20 counts. The width of 10 is ignored because
    // BorderLayout stretches the panel across the frame.
    statusPanel.setPreferredSize(new java.awt.Dimension(10, 20));
    // Two equal halves: status text on the left, license count on the right.
    statusPanel.setLayout(new java.awt.GridLayout(1, 2));
    statusPanel.add(statusLabel);

    // 4 is SwingConstants.RIGHT. Both calls keep the count flush with the right edge of its half.
    licenseCountLabel.setHorizontalAlignment(4);
    licenseCountLabel.setHorizontalTextPosition(4);
    statusPanel.add(licenseCountLabel);

    getContentPane().add(statusPanel, "South");

    productMenu.setMnemonic('P');
    productMenu.setText("Product");

    // Menu bar counterpart of the tree popup's create item. It calls the same handler and binds to
    // the same flag, so both stay enabled together.
    categoryNewItem.setText("Create New Product");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected}"), categoryNewItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    categoryNewItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            createProduct();
        }
    });
    productMenu.add(categoryNewItem);

    treeSortItem.setText("Create New Product Category");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected}"), treeSortItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    treeSortItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            addCategory();
        }
    });
    productMenu.add(treeSortItem);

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

    deleteTreeItem.setText("Delete");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected || GUIBeanTree.productSelected}"), deleteTreeItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    deleteTreeItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            deleteSelected();
        }
    });
    productMenu.add(deleteTreeItem);

    categoryNewItem2.setText("Refresh");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected || GUIBeanTree.productSelected}"), categoryNewItem2, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    categoryNewItem2.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            refreshSelection();
        }
    });
    productMenu.add(categoryNewItem2);

    // Separate check box from recycleBinMenuItem in the product popup, with its own handler. Each
    // item's check mark reflects only its own clicks.
    recycleBinCheckBox.setText("View Recycle Bin");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), recycleBinCheckBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    recycleBinCheckBox.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleViewRecycleBin();
        }
    });
    productMenu.add(recycleBinCheckBox);

    showToolbarCheckBox.setText("View License Tags");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), showToolbarCheckBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    showToolbarCheckBox.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            toggleProductViewTags();
        }
    });
    productMenu.add(showToolbarCheckBox);

    productMenu.add(menuSeparatorU);

    categoryMenu.setText("Export");
    // Submenu and both children bind to productSelected. Children stay consistent even if the
    // submenu is opened through its mnemonic.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), categoryMenu, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportAllCsvMenuItem.setText("All Licenses to a CSV File");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), exportAllCsvMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    exportAllCsvMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportProductCsv();
        }
    });
    categoryMenu.add(exportAllCsvMenuItem);

    deleteLicensesMenuItem.setText("All Licenses to an Excel File");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), deleteLicensesMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    deleteLicensesMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exportToExcel();
        }
    });
    categoryMenu.add(deleteLicensesMenuItem);

    productMenu.add(categoryMenu);

    productMenu.add(menuSeparatorW);

    autoModificationKeyMenuItem.setText("Change Product Category");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), autoModificationKeyMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    autoModificationKeyMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            editProduct();
        }
    });
    productMenu.add(autoModificationKeyMenuItem);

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

    // Restore binds to categorySelected, as in the tree popup, because the restored product goes
    // into the selected category.
    categoryDeleteItem.setText("Restore Product");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.categorySelected}"), categoryDeleteItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    categoryDeleteItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            restoreProductBackup();
        }
    });
    productMenu.add(categoryDeleteItem);

    productMenu.add(menuSeparatorAI);

    themeItemB.setText("View KeyPair");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), themeItemB, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    themeItemB.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showProductInfo();
        }
    });
    productMenu.add(themeItemB);

    productMenu.add(menuSeparatorI);

    themeItemA.setText("View Customer List");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), themeItemA, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    themeItemA.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showProductDialog();
        }
    });
    productMenu.add(themeItemA);

    productMenu.add(menuSeparatorAB);

    themeItemC.setText("Manage Update Notifications");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), themeItemC, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    themeItemC.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            openProductUpdateNotifications();
        }
    });
    productMenu.add(themeItemC);

    productMenu.add(menuSeparatorZ);

    // No binding. Exit stays enabled whatever is selected.
    exitMenuItem.setText("Exit");
    exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exitApplication();
        }
    });
    productMenu.add(exitMenuItem);

    menuBar.add(productMenu);

    exportMenu.setMnemonic('L');
    exportMenu.setText("License");

    generateLicenseMenuItem.setText("Generate New License");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), generateLicenseMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    generateLicenseMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            generateLicense();
        }
    });
    exportMenu.add(generateLicenseMenuItem);

    bulkGenerateMenuItem.setText("Generate New Licenses in Bulk");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), bulkGenerateMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    bulkGenerateMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            generateLicenses();
        }
    });
    exportMenu.add(bulkGenerateMenuItem);

    categoryMoveItem.setText("Search for License or Modification Key");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), categoryMoveItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    categoryMoveItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            searchLicense();
        }
    });
    exportMenu.add(categoryMoveItem);

    exportMenu.add(licenseSearchSeparator);

    // The License menu repeats the license popup. Each pair calls the same handler with the same
    // binding expression. Change both when one changes.
    updateItem.setText("View");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), updateItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    updateItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            viewLicense();
        }
    });
    exportMenu.add(updateItem);

    licenseModifyMenu.setText("Modify");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), licenseModifyMenu, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    treeUnlockItem.setText("Full (with License String Change)");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), treeUnlockItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    treeUnlockItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            modifyLicense();
        }
    });
    licenseModifyMenu.add(treeUnlockItem);

    treeSearchItem.setText("Minimum (without License String Change)");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), treeSearchItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    treeSearchItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            editLicense2();
        }
    });
    licenseModifyMenu.add(treeSearchItem);

    exportMenu.add(licenseModifyMenu);

    cloneLicenseMenuItem.setText("Clone");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), cloneLicenseMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    cloneLicenseMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            cloneLicense();
        }
    });
    exportMenu.add(cloneLicenseMenuItem);

    headerSortItem.setText("Tag");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), headerSortItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    headerSortItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            setLicenseTags();
        }
    });
    exportMenu.add(headerSortItem);

    notesMenuItem.setText("Notes");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), notesMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    notesMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            editLicenseNotes();
        }
    });
    exportMenu.add(notesMenuItem);

    deleteLicenseMenuItem.setText("Delete");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), deleteLicenseMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    deleteLicenseMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            deleteSelectedLicenses();
        }
    });
    exportMenu.add(deleteLicenseMenuItem);

    deleteToBinMenuItem.setText("Delete (move to recycle bin)");
    // READ, matching the popup's recycle-bin item. The enabled state only follows
    // tableManySelected.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), deleteToBinMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    deleteToBinMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            moveLicensesToRecycleBin();
        }
    });
    exportMenu.add(deleteToBinMenuItem);

    helpItem.setText("Undelete");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableManySelected}"), helpItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    helpItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            restoreLicenses();
        }
    });
    exportMenu.add(helpItem);

    exportMenu.add(licenseUndeleteSeparator);

    headerResetItem.setText("Test License");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), headerResetItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    headerResetItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            editLicense();
        }
    });
    exportMenu.add(headerResetItem);

    exportMenu.add(licenseTestSeparator);

    manageActivationsMenuItem.setText("Manage Activations");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.activationRequired}"), manageActivationsMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageActivationsMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showLicenseDetails();
        }
    });
    exportMenu.add(manageActivationsMenuItem);

    manageOnlineUsageMenuItem.setText("Manage Online Key Usage");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.onlineKey}"), manageOnlineUsageMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageOnlineUsageMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            manageOnlineKeyUsage();
        }
    });
    exportMenu.add(manageOnlineUsageMenuItem);

    manageTrackingMenuItem.setText("Manage License Use Tracking");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), manageTrackingMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageTrackingMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showLicenseOptions();
        }
    });
    exportMenu.add(manageTrackingMenuItem);

    manageMessagesMenuItem.setText("Manage License Messages");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), manageMessagesMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageMessagesMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            openLicenseMessages();
        }
    });
    exportMenu.add(manageMessagesMenuItem);

    exportMenu.add(licenseMessagesSeparator);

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
            exportLicensesToExcel();
        }
    });
    licenseExportMenu.add(exportLicensesExcelMenuItem);

    exportMenu.add(licenseExportMenu);

    exportMenu.add(licenseExportSeparator);

    categoryInfoItem.setText("Send License E-Mail");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTable.tableSingleSelected}"), categoryInfoItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    categoryInfoItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            sendLicenseMail();
        }
    });
    exportMenu.add(categoryInfoItem);

    exportMenu.add(licenseEmailSeparator);

    manageTemplatesMenuItem.setText("Manage License Templates");
    // The text says templates, but the handler is refreshProduct. Go by the handler when tracing
    // what this item does.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), manageTemplatesMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageTemplatesMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            refreshProduct();
        }
    });
    exportMenu.add(manageTemplatesMenuItem);

    automaticGenerationMenuItem.setText("Automatic License Generation Settings");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), automaticGenerationMenuItem, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    automaticGenerationMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            autoGenerateLicenses();
        }
    });
    exportMenu.add(automaticGenerationMenuItem);

    exportMenu.add(licenseAutoGenSeparator);

    // As in the product popup, only the parent submenu is bound. Its three items rely on it to be
    // unreachable without a product.
    editMenu.setText("License Modification Keys");
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${GUIBeanTree.productSelected}"), editMenu, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    manageModKeysMenuItem.setText("Manage Modification Keys");
    manageModKeysMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            generateModificationKey();
        }
    });
    editMenu.add(manageModKeysMenuItem);

    modKeyTemplatesMenuItem.setText("Modification Key Templates");
    modKeyTemplatesMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            createModificationKeyTemplate();
        }
    });
    editMenu.add(modKeyTemplatesMenuItem);

    modKeyAutoGenMenuItem.setText("Modification Key Auto Generation Settings");
    modKeyAutoGenMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            generateAutoModificationKey();
        }
    });
    editMenu.add(modKeyAutoGenMenuItem);

    exportMenu.add(editMenu);

    menuBar.add(exportMenu);

    headerColumnsMenu.setMnemonic('T');
    headerColumnsMenu.setText("Tools");

    onlineMenu.setText("Online.License4J");

    // The ButtonGroup keeps exactly one of online and offline selected after the first choice.
    menuButtonGroup.add(listViewRadioButton);
    listViewRadioButton.setText("Work Online");
    listViewRadioButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            listViewRadioButtonActionPerformed();
        }
    });
    onlineMenu.add(listViewRadioButton);

    menuButtonGroup.add(offlineRadioItem);
    // Offline is the starting state, matching workingOnline being false.
    offlineRadioItem.setSelected(true);
    offlineRadioItem.setText("Work Offline");
    offlineRadioItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            resetTreeView();
        }
    });
    onlineMenu.add(offlineRadioItem);

    onlineMenu.add(menuSeparatorG);

    onlineStorageOptionsItem.setText("Online Storage Connection Options");
    onlineStorageOptionsItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            connectDirectory();
        }
    });
    onlineMenu.add(onlineStorageOptionsItem);

    onlineMenu.add(menuSeparatorH);

    accountInfoMenuItem.setText("Account Information");
    // Disabled at startup. The field is package-private so the online login path can enable it
    // later.
    accountInfoMenuItem.setEnabled(false);
    accountInfoMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showAccountInfo();
        }
    });
    onlineMenu.add(accountInfoMenuItem);

    importMenu.setText("Log Viewer");
    // Disabled at startup, like the account item above. It is package-private for the same reason.
    importMenu.setEnabled(false);
    importMenu.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showLogViewer();
        }
    });
    onlineMenu.add(importMenu);

    headerColumnsMenu.add(onlineMenu);

    headerColumnsMenu.add(menuSeparatorAJ);

    autoServerMenu.setText("Auto License Generation and Activation Server");

    backupMenuItem.setText("Server Settings");
    backupMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            startAutoGenerationServer();
        }
    });
    autoServerMenu.add(backupMenuItem);

    // Same "Log Viewer" text as the online submenu item, but a different handler,
    // showLogViewerAlt. The two viewers are told apart by their parent submenu.
    exitItem.setText("Log Viewer");
    exitItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showLogViewerAlt();
        }
    });
    autoServerMenu.add(exitItem);

    headerColumnsMenu.add(autoServerMenu);

    headerColumnsMenu.add(menuSeparatorL);

    copyLicenseMenuItem.setText("Database Storage Options");
    copyLicenseMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            connectDatabase();
        }
    });
    headerColumnsMenu.add(copyLicenseMenuItem);

    mailServerMenuItem.setText("Mail Server Options");
    mailServerMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            connectMailServer();
        }
    });
    headerColumnsMenu.add(mailServerMenuItem);

    menuBar.add(headerColumnsMenu);

    columnsMenu.setMnemonic('H');
    columnsMenu.setText("Help");
    // The listener is attached to the Help menu itself, not to one of its items.
    columnsMenu.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            loginMySQL();
        }
    });

    helpContentsMenuItem.setText("Help Contents");
    helpContentsMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            helpContentsMenuItemActionPerformed();
        }
    });
    columnsMenu.add(helpContentsMenuItem);

    columnsMenu.add(helpSeparator);

    licensingMenuItem.setText("License4J Licensing");
    licensingMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            licensingMenuItemActionPerformed();
        }
    });
    columnsMenu.add(licensingMenuItem);

    checkUpdateMenuItem.setText("Check for Update");
    checkUpdateMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            checkUpdate();
        }
    });
    columnsMenu.add(checkUpdateMenuItem);

    aboutMenuItem.setText("About");
    aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            showAboutJDialog();
        }
    });
    columnsMenu.add(aboutMenuItem);

    menuBar.add(columnsMenu);

    setJMenuBar(menuBar);

    // Binds everything added above in one call and sets each item's first enabled state from the
    // current bean values. A binding added after this point stays unbound unless bound on its own.
    bindingGroup.bind();

    // pack() sizes the frame from the preferred sizes set above, so the tree width and status bar
    // height decide the opening size.
    pack();
    }
}
