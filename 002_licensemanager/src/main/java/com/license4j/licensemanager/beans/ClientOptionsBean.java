/*
 * Holds every option of the desktop program in one shared object. getInstance creates that object
 * and fills it from a JSON file, and save writes it back. Each setter fires a bound property
 * change, so Swing components bound to the shared object follow every change, including those made
 * while loading. Jackson reads and writes the file through the getter and setter pairs, and
 * getters marked JsonIgnore stay out of the file. getDatabaseURL turns the stored connection
 * fields into a JDBC URL, and the other computed getters read the version and host name on each
 * call.
 */
package com.license4j.licensemanager.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.Properties;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * The options of the desktop manager: window sizes and places, colours, fonts, the database
 * connection and the online storage options. Kept as JSON in the local user folder.
 */
public class ClientOptionsBean extends BaseBean {

	/**
	 * Errors from load, save and getClientVersion go to the root log4j logger, with a short tag as
	 * the message and the exception as the cause.
	 */
	private static Logger logger = Logger.getRootLogger();
	/**
	 * Set by the first call of getInstance or load and then kept for the life of the program, so
	 * later calls return the same object.
	 */
	private static ClientOptionsBean instance;
	private String clientHardwareID;

	/**
	 * Used on a first run or when the file lacks this key. Any value other than the three server
	 * names selects the embedded Derby URL in getDatabaseURL.
	 */
	private String selectedDatabaseType = "derby";
	/**
	 * The five connection fields feed only the server URLs of getDatabaseURL. With Derby they are
	 * kept but not used there.
	 */
	private String databaseHost;
	/**
	 * Zero until set. It goes into the URL as given, so a server URL built before a port is chosen
	 * contains host:0.
	 */
	private int databasePort;
	private String databaseName;
	private String databaseUsername;
	private String databasePassword;
	/**
	 * The window height and width pairs from here on start at 0 on a first run, unlike the main
	 * window below. They only take values once their setters or the options file give them.
	 */
	private int activationsWindowHeight;
	private int activationsWindowWidth;
	private int activationViewWindowHeight;
	private int activationViewWindowWidth;
	/**
	 * The colour options are plain strings. Nothing in this class checks their format, so whatever
	 * a setter or the file gives is stored and saved as it is.
	 */
	private String colorExpiredLicense1;
	private String colorExpiredLicense2;
	private String colorExpiringLicense1;
	private String colorExpiringLicense2;
	/**
	 * Stored with no range check, and this class never compares it with any date.
	 */
	private int colorExpiringLicenseInDays;
	private String colorFolderNode;
	private String colorProductNode;
	private String colorRecycleNode;
	private String colorRootNode;
	private String colorTagNode;
	private String colorType11;
	private String colorType12;
	private String colorType21;
	private String colorType22;
	private String colorType41;
	private String colorType42;
	private String colorType51;
	private String colorType52;
	private String colorType61;
	private String colorType62;
	private String colorValidLicense1;
	private String colorValidLicense2;
	private boolean connectOnStartup;
	private int customerListWindowHeight;
	private int customerListWindowWidth;
	private int htmlFormWindowHeight;
	private int htmlFormWindowWidth;
	private int licenseMessageWindowHeight;
	private int licenseMessageWindowWidth;
	/**
	 * Each font is kept as three separate options: family name, size and style number. Each has
	 * its own setter and change event, so a listener sees up to three events for one font change.
	 */
	private String licenseTableFontFamily;
	private int licenseTableFontSize;
	private int licenseTableFontStyle;
	private int licenseTrackWindowHeight;
	private int licenseTrackWindowWidth;
	private int licenseViewWindowHeight;
	private int licenseViewWindowWidth;
	/**
	 * Saved to the file like the other options, because isLoggedin and setLoggedin form an
	 * ordinary boolean property for Jackson and BeanUtils.
	 */
	private boolean loggedin;
	/**
	 * Starts at 0 on a first run, unlike the main window size.
	 */
	private int mainDividerLocation;
	/**
	 * The only window size with a default, 1024 by 768, so the main window has a size on a first
	 * run. A file that lacks these keys also yields these values after load.
	 */
	private int mainWindowHeight = 768;
	private int mainWindowWidth = 1024;
	private int modificationKeysAutoGenerationWindowHeight;
	private int modificationKeysAutoGenerationWindowWidth;
	private int modificationKeysUsageWindowHeight;
	private int modificationKeysUsageWindowWidth;
	private int modificationKeysWindowHeight;
	private int modificationKeysWindowWidth;
	private int modificationKeyTemplatesWindowHeight;
	private int modificationKeyTemplatesWindowWidth;
	private int modificationViewWindowHeight;
	private int modificationViewWindowWidth;
	private int onlinekeyusageWindowHeight;
	private int onlinekeyusageWindowWidth;
	private String onlinePassword;
	private String onlineUsername;
	private String productTreeFontFamily;
	private int productTreeFontSize;
	private int productTreeFontStyle;
	/**
	 * The proxy host, port and credentials are stored even while useProxy is false. Nothing in
	 * this class clears them when that switch is turned off.
	 */
	private String proxyHost;
	private String proxyPassword;
	private int proxyPort;
	private String proxyUsername;
	/**
	 * rowColorSelection and treeColorSelection are bare ints. Nothing in this class limits them to
	 * a set of choices.
	 */
	private int rowColorSelection;
	private int sendLicenseSMTPSettingsWindowHeight;
	private int sendLicenseSMTPSettingsWindowWidth;
	private int settingsWindowHeight;
	private int settingsWindowWidth;
	/**
	 * The double s is part of the property name, so the JSON key and the event name are
	 * templatessWindowHeight and templatessWindowWidth. Renaming the getter changes the file key,
	 * and older files would then lose the value without error, because unknown keys are ignored on
	 * load.
	 */
	private int templatessWindowHeight;
	private int templatessWindowWidth;
	private int testLicenseWindowHeight;
	private int testLicenseWindowWidth;
	private int treeColorSelection;
	private boolean useProxy;
	private boolean useProxyAuthentication;
	/**
	 * Starts true, so a first run, or a file without this key, has it on.
	 */
	private boolean useSSL = true;
	private int x;
	private int y;

	public String getDatabaseHost() {
		return databaseHost;
	}

	/**
	 * Like every setter here, it keeps the old value, stores the new one and then fires the
	 * change. PropertyChangeSupport sends no event when both values are equal and non-null, so
	 * setting the same host again stays silent, while null to null still fires.
	 */
	public void setDatabaseHost(String databaseHost) {
		String oldDatabaseHost = this.databaseHost;
		this.databaseHost = databaseHost;
		propertySupport.firePropertyChange("databaseHost", oldDatabaseHost, this.databaseHost);
	}

	public int getDatabasePort() {
		return databasePort;
	}

	/**
	 * The int overload boxes both values and fires only when they differ. For example, 3306 to
	 * 3306 sends nothing, and 0 to 3306 sends one event.
	 */
	public void setDatabasePort(int databasePort) {
		int oldDatabasePort = this.databasePort;
		this.databasePort = databasePort;
		propertySupport.firePropertyChange("databasePort", oldDatabasePort, this.databasePort);
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		String oldDatabaseName = this.databaseName;
		this.databaseName = databaseName;
		propertySupport.firePropertyChange("databaseName", oldDatabaseName, this.databaseName);
	}

	public String getDatabaseUsername() {
		return databaseUsername;
	}

	/**
	 * The username, like host and name, is a String that may be null. A null field goes into a
	 * server URL as the text null.
	 */
	public void setDatabaseUsername(String databaseUsername) {
		String oldDatabaseUsername = this.databaseUsername;
		this.databaseUsername = databaseUsername;
		propertySupport.firePropertyChange("databaseUsername", oldDatabaseUsername, this.databaseUsername);
	}

	public String getDatabasePassword() {
		return databasePassword;
	}

	public void setDatabasePassword(String databasePassword) {
		String oldDatabasePassword = this.databasePassword;
		this.databasePassword = databasePassword;
		propertySupport.firePropertyChange("databasePassword", oldDatabasePassword, this.databasePassword);
	}

	public int getActivationsWindowHeight() {
		return activationsWindowHeight;
	}

	/**
	 * Each window's height and width are separate properties, so a resize stored through both
	 * setters fires up to two events, one for each changed value.
	 */
	public void setActivationsWindowHeight(int activationsWindowHeight) {
		int oldActivationsWindowHeight = this.activationsWindowHeight;
		this.activationsWindowHeight = activationsWindowHeight;
		propertySupport.firePropertyChange("activationsWindowHeight", oldActivationsWindowHeight, this.activationsWindowHeight);
	}

	public int getActivationsWindowWidth() {
		return activationsWindowWidth;
	}

	public void setActivationsWindowWidth(int activationsWindowWidth) {
		int oldActivationsWindowWidth = this.activationsWindowWidth;
		this.activationsWindowWidth = activationsWindowWidth;
		propertySupport.firePropertyChange("activationsWindowWidth", oldActivationsWindowWidth, this.activationsWindowWidth);
	}

	public int getActivationViewWindowHeight() {
		return activationViewWindowHeight;
	}

	public void setActivationViewWindowHeight(int activationViewWindowHeight) {
		int oldActivationViewWindowHeight = this.activationViewWindowHeight;
		this.activationViewWindowHeight = activationViewWindowHeight;
		propertySupport.firePropertyChange("activationViewWindowHeight", oldActivationViewWindowHeight, this.activationViewWindowHeight);
	}

	public int getActivationViewWindowWidth() {
		return activationViewWindowWidth;
	}

	public void setActivationViewWindowWidth(int activationViewWindowWidth) {
		int oldActivationViewWindowWidth = this.activationViewWindowWidth;
		this.activationViewWindowWidth = activationViewWindowWidth;
		propertySupport.firePropertyChange("activationViewWindowWidth", oldActivationViewWindowWidth, this.activationViewWindowWidth);
	}

	public String getColorExpiredLicense1() {
		return colorExpiredLicense1;
	}

	/**
	 * Each licence state has two colour strings, numbered 1 and 2. They are stored and fired
	 * independently, and the class does not tie them together.
	 */
	public void setColorExpiredLicense1(String colorExpiredLicense1) {
		String oldColorExpiredLicense1 = this.colorExpiredLicense1;
		this.colorExpiredLicense1 = colorExpiredLicense1;
		propertySupport.firePropertyChange("colorExpiredLicense1", oldColorExpiredLicense1, this.colorExpiredLicense1);
	}

	public String getColorExpiredLicense2() {
		return colorExpiredLicense2;
	}

	public void setColorExpiredLicense2(String colorExpiredLicense2) {
		String oldColorExpiredLicense2 = this.colorExpiredLicense2;
		this.colorExpiredLicense2 = colorExpiredLicense2;
		propertySupport.firePropertyChange("colorExpiredLicense2", oldColorExpiredLicense2, this.colorExpiredLicense2);
	}

	public String getColorExpiringLicense1() {
		return colorExpiringLicense1;
	}

	public void setColorExpiringLicense1(String colorExpiringLicense1) {
		String oldColorExpiringLicense1 = this.colorExpiringLicense1;
		this.colorExpiringLicense1 = colorExpiringLicense1;
		propertySupport.firePropertyChange("colorExpiringLicense1", oldColorExpiringLicense1, this.colorExpiringLicense1);
	}

	public String getColorExpiringLicense2() {
		return colorExpiringLicense2;
	}

	public void setColorExpiringLicense2(String colorExpiringLicense2) {
		String oldColorExpiringLicense2 = this.colorExpiringLicense2;
		this.colorExpiringLicense2 = colorExpiringLicense2;
		propertySupport.firePropertyChange("colorExpiringLicense2", oldColorExpiringLicense2, this.colorExpiringLicense2);
	}

	public int getColorExpiringLicenseInDays() {
		return colorExpiringLicenseInDays;
	}

	/**
	 * Accepts any int, zero and negatives included. The value is stored and saved unchanged.
	 */
	public void setColorExpiringLicenseInDays(int colorExpiringLicenseInDays) {
		int oldColorExpiringLicenseInDays = this.colorExpiringLicenseInDays;
		this.colorExpiringLicenseInDays = colorExpiringLicenseInDays;
		propertySupport.firePropertyChange("colorExpiringLicenseInDays", oldColorExpiringLicenseInDays, this.colorExpiringLicenseInDays);
	}

	public String getColorFolderNode() {
		return colorFolderNode;
	}

	public void setColorFolderNode(String colorFolderNode) {
		String oldColorFolderNode = this.colorFolderNode;
		this.colorFolderNode = colorFolderNode;
		propertySupport.firePropertyChange("colorFolderNode", oldColorFolderNode, this.colorFolderNode);
	}

	public String getColorProductNode() {
		return colorProductNode;
	}

	public void setColorProductNode(String colorProductNode) {
		String oldColorProductNode = this.colorProductNode;
		this.colorProductNode = colorProductNode;
		propertySupport.firePropertyChange("colorProductNode", oldColorProductNode, this.colorProductNode);
	}

	public String getColorRecycleNode() {
		return colorRecycleNode;
	}

	public void setColorRecycleNode(String colorRecycleNode) {
		String oldColorRecycleNode = this.colorRecycleNode;
		this.colorRecycleNode = colorRecycleNode;
		propertySupport.firePropertyChange("colorRecycleNode", oldColorRecycleNode, this.colorRecycleNode);
	}

	public String getColorRootNode() {
		return colorRootNode;
	}

	public void setColorRootNode(String colorRootNode) {
		String oldColorRootNode = this.colorRootNode;
		this.colorRootNode = colorRootNode;
		propertySupport.firePropertyChange("colorRootNode", oldColorRootNode, this.colorRootNode);
	}

	public String getColorTagNode() {
		return colorTagNode;
	}

	public void setColorTagNode(String colorTagNode) {
		String oldColorTagNode = this.colorTagNode;
		this.colorTagNode = colorTagNode;
		propertySupport.firePropertyChange("colorTagNode", oldColorTagNode, this.colorTagNode);
	}

	public String getColorType11() {
		return colorType11;
	}

	/**
	 * The colorType options, colorType11 through colorType62, are ten independent string
	 * properties, each firing under an event name equal to its field name.
	 */
	public void setColorType11(String colorType11) {
		String oldColorType11 = this.colorType11;
		this.colorType11 = colorType11;
		propertySupport.firePropertyChange("colorType11", oldColorType11, this.colorType11);
	}

	public String getColorType12() {
		return colorType12;
	}

	public void setColorType12(String colorType12) {
		String oldColorType12 = this.colorType12;
		this.colorType12 = colorType12;
		propertySupport.firePropertyChange("colorType12", oldColorType12, this.colorType12);
	}

	public String getColorType21() {
		return colorType21;
	}

	public void setColorType21(String colorType21) {
		String oldColorType21 = this.colorType21;
		this.colorType21 = colorType21;
		propertySupport.firePropertyChange("colorType21", oldColorType21, this.colorType21);
	}

	public String getColorType22() {
		return colorType22;
	}

	public void setColorType22(String colorType22) {
		String oldColorType22 = this.colorType22;
		this.colorType22 = colorType22;
		propertySupport.firePropertyChange("colorType22", oldColorType22, this.colorType22);
	}

	public String getColorType41() {
		return colorType41;
	}

	public void setColorType41(String colorType41) {
		String oldColorType41 = this.colorType41;
		this.colorType41 = colorType41;
		propertySupport.firePropertyChange("colorType41", oldColorType41, this.colorType41);
	}

	public String getColorType42() {
		return colorType42;
	}

	public void setColorType42(String colorType42) {
		String oldColorType42 = this.colorType42;
		this.colorType42 = colorType42;
		propertySupport.firePropertyChange("colorType42", oldColorType42, this.colorType42);
	}

	public String getColorType51() {
		return colorType51;
	}

	public void setColorType51(String colorType51) {
		String oldColorType51 = this.colorType51;
		this.colorType51 = colorType51;
		propertySupport.firePropertyChange("colorType51", oldColorType51, this.colorType51);
	}

	public String getColorType52() {
		return colorType52;
	}

	public void setColorType52(String colorType52) {
		String oldColorType52 = this.colorType52;
		this.colorType52 = colorType52;
		propertySupport.firePropertyChange("colorType52", oldColorType52, this.colorType52);
	}

	public String getColorType61() {
		return colorType61;
	}

	public void setColorType61(String colorType61) {
		String oldColorType61 = this.colorType61;
		this.colorType61 = colorType61;
		propertySupport.firePropertyChange("colorType61", oldColorType61, this.colorType61);
	}

	public String getColorType62() {
		return colorType62;
	}

	public void setColorType62(String colorType62) {
		String oldColorType62 = this.colorType62;
		this.colorType62 = colorType62;
		propertySupport.firePropertyChange("colorType62", oldColorType62, this.colorType62);
	}

	public String getColorValidLicense1() {
		return colorValidLicense1;
	}

	public void setColorValidLicense1(String colorValidLicense1) {
		String oldColorValidLicense1 = this.colorValidLicense1;
		this.colorValidLicense1 = colorValidLicense1;
		propertySupport.firePropertyChange("colorValidLicense1", oldColorValidLicense1, this.colorValidLicense1);
	}

	public String getColorValidLicense2() {
		return colorValidLicense2;
	}

	public void setColorValidLicense2(String colorValidLicense2) {
		String oldColorValidLicense2 = this.colorValidLicense2;
		this.colorValidLicense2 = colorValidLicense2;
		propertySupport.firePropertyChange("colorValidLicense2", oldColorValidLicense2, this.colorValidLicense2);
	}

	public boolean isConnectOnStartup() {
		return connectOnStartup;
	}

	/**
	 * Uses the boolean overload of firePropertyChange, which fires only when the value flips, so
	 * repeating true sends nothing.
	 */
	public void setConnectOnStartup(boolean connectOnStartup) {
		boolean oldConnectOnStartup = this.connectOnStartup;
		this.connectOnStartup = connectOnStartup;
		propertySupport.firePropertyChange("connectOnStartup", oldConnectOnStartup, this.connectOnStartup);
	}

	public int getCustomerListWindowHeight() {
		return customerListWindowHeight;
	}

	public void setCustomerListWindowHeight(int customerListWindowHeight) {
		int oldCustomerListWindowHeight = this.customerListWindowHeight;
		this.customerListWindowHeight = customerListWindowHeight;
		propertySupport.firePropertyChange("customerListWindowHeight", oldCustomerListWindowHeight, this.customerListWindowHeight);
	}

	public int getCustomerListWindowWidth() {
		return customerListWindowWidth;
	}

	public void setCustomerListWindowWidth(int customerListWindowWidth) {
		int oldCustomerListWindowWidth = this.customerListWindowWidth;
		this.customerListWindowWidth = customerListWindowWidth;
		propertySupport.firePropertyChange("customerListWindowWidth", oldCustomerListWindowWidth, this.customerListWindowWidth);
	}

	public int getHtmlFormWindowHeight() {
		return htmlFormWindowHeight;
	}

	public void setHtmlFormWindowHeight(int htmlFormWindowHeight) {
		int oldHtmlFormWindowHeight = this.htmlFormWindowHeight;
		this.htmlFormWindowHeight = htmlFormWindowHeight;
		propertySupport.firePropertyChange("htmlFormWindowHeight", oldHtmlFormWindowHeight, this.htmlFormWindowHeight);
	}

	public int getHtmlFormWindowWidth() {
		return htmlFormWindowWidth;
	}

	public void setHtmlFormWindowWidth(int htmlFormWindowWidth) {
		int oldHtmlFormWindowWidth = this.htmlFormWindowWidth;
		this.htmlFormWindowWidth = htmlFormWindowWidth;
		propertySupport.firePropertyChange("htmlFormWindowWidth", oldHtmlFormWindowWidth, this.htmlFormWindowWidth);
	}

	public int getLicenseMessageWindowHeight() {
		return licenseMessageWindowHeight;
	}

	public void setLicenseMessageWindowHeight(int licenseMessageWindowHeight) {
		int oldLicenseMessageWindowHeight = this.licenseMessageWindowHeight;
		this.licenseMessageWindowHeight = licenseMessageWindowHeight;
		propertySupport.firePropertyChange("licenseMessageWindowHeight", oldLicenseMessageWindowHeight, this.licenseMessageWindowHeight);
	}

	public int getLicenseMessageWindowWidth() {
		return licenseMessageWindowWidth;
	}

	public void setLicenseMessageWindowWidth(int licenseMessageWindowWidth) {
		int oldLicenseMessageWindowWidth = this.licenseMessageWindowWidth;
		this.licenseMessageWindowWidth = licenseMessageWindowWidth;
		propertySupport.firePropertyChange("licenseMessageWindowWidth", oldLicenseMessageWindowWidth, this.licenseMessageWindowWidth);
	}

	public String getLicenseTableFontFamily() {
		return licenseTableFontFamily;
	}

	/**
	 * The family name is stored as text. Nothing here checks that such a font exists.
	 */
	public void setLicenseTableFontFamily(String licenseTableFontFamily) {
		String oldLicenseTableFontFamily = this.licenseTableFontFamily;
		this.licenseTableFontFamily = licenseTableFontFamily;
		propertySupport.firePropertyChange("licenseTableFontFamily", oldLicenseTableFontFamily, this.licenseTableFontFamily);
	}

	public int getLicenseTableFontSize() {
		return licenseTableFontSize;
	}

	public void setLicenseTableFontSize(int licenseTableFontSize) {
		int oldLicenseTableFontSize = this.licenseTableFontSize;
		this.licenseTableFontSize = licenseTableFontSize;
		propertySupport.firePropertyChange("licenseTableFontSize", oldLicenseTableFontSize, this.licenseTableFontSize);
	}

	public int getLicenseTableFontStyle() {
		return licenseTableFontStyle;
	}

	/**
	 * The style is a bare int with no range check, so any number given is stored and saved.
	 */
	public void setLicenseTableFontStyle(int licenseTableFontStyle) {
		int oldLicenseTableFontStyle = this.licenseTableFontStyle;
		this.licenseTableFontStyle = licenseTableFontStyle;
		propertySupport.firePropertyChange("licenseTableFontStyle", oldLicenseTableFontStyle, this.licenseTableFontStyle);
	}

	public int getLicenseTrackWindowHeight() {
		return licenseTrackWindowHeight;
	}

	public void setLicenseTrackWindowHeight(int licenseTrackWindowHeight) {
		int oldLicenseTrackWindowHeight = this.licenseTrackWindowHeight;
		this.licenseTrackWindowHeight = licenseTrackWindowHeight;
		propertySupport.firePropertyChange("licenseTrackWindowHeight", oldLicenseTrackWindowHeight, this.licenseTrackWindowHeight);
	}

	public int getLicenseTrackWindowWidth() {
		return licenseTrackWindowWidth;
	}

	public void setLicenseTrackWindowWidth(int licenseTrackWindowWidth) {
		int oldLicenseTrackWindowWidth = this.licenseTrackWindowWidth;
		this.licenseTrackWindowWidth = licenseTrackWindowWidth;
		propertySupport.firePropertyChange("licenseTrackWindowWidth", oldLicenseTrackWindowWidth, this.licenseTrackWindowWidth);
	}

	public int getLicenseViewWindowHeight() {
		return licenseViewWindowHeight;
	}

	public void setLicenseViewWindowHeight(int licenseViewWindowHeight) {
		int oldLicenseViewWindowHeight = this.licenseViewWindowHeight;
		this.licenseViewWindowHeight = licenseViewWindowHeight;
		propertySupport.firePropertyChange("licenseViewWindowHeight", oldLicenseViewWindowHeight, this.licenseViewWindowHeight);
	}

	public int getLicenseViewWindowWidth() {
		return licenseViewWindowWidth;
	}

	public void setLicenseViewWindowWidth(int licenseViewWindowWidth) {
		int oldLicenseViewWindowWidth = this.licenseViewWindowWidth;
		this.licenseViewWindowWidth = licenseViewWindowWidth;
		propertySupport.firePropertyChange("licenseViewWindowWidth", oldLicenseViewWindowWidth, this.licenseViewWindowWidth);
	}

	public boolean isLoggedin() {
		return loggedin;
	}

	/**
	 * Components bound to loggedin are told when the value flips. Because save writes every getter
	 * pair, the last value also lands in the file.
	 */
	public void setLoggedin(boolean loggedin) {
		boolean oldLoggedin = this.loggedin;
		this.loggedin = loggedin;
		propertySupport.firePropertyChange("loggedin", oldLoggedin, this.loggedin);
	}

	public int getMainDividerLocation() {
		return mainDividerLocation;
	}

	public void setMainDividerLocation(int mainDividerLocation) {
		int oldMainDividerLocation = this.mainDividerLocation;
		this.mainDividerLocation = mainDividerLocation;
		propertySupport.firePropertyChange("mainDividerLocation", oldMainDividerLocation, this.mainDividerLocation);
	}

	public int getMainWindowHeight() {
		return mainWindowHeight;
	}

	/**
	 * The first change away from 768 fires an event with 768 as the old value. A call that keeps
	 * 768 fires none.
	 */
	public void setMainWindowHeight(int mainWindowHeight) {
		int oldMainWindowHeight = this.mainWindowHeight;
		this.mainWindowHeight = mainWindowHeight;
		propertySupport.firePropertyChange("mainWindowHeight", oldMainWindowHeight, this.mainWindowHeight);
	}

	public int getMainWindowWidth() {
		return mainWindowWidth;
	}

	public void setMainWindowWidth(int mainWindowWidth) {
		int oldMainWindowWidth = this.mainWindowWidth;
		this.mainWindowWidth = mainWindowWidth;
		propertySupport.firePropertyChange("mainWindowWidth", oldMainWindowWidth, this.mainWindowWidth);
	}

	public int getModificationKeysAutoGenerationWindowHeight() {
		return modificationKeysAutoGenerationWindowHeight;
	}

	/**
	 * Event names match field names exactly, as with this long one, so a binding must spell the
	 * property the same way or it never hears the change.
	 */
	public void setModificationKeysAutoGenerationWindowHeight(int modificationKeysAutoGenerationWindowHeight) {
		int oldModificationKeysAutoGenerationWindowHeight = this.modificationKeysAutoGenerationWindowHeight;
		this.modificationKeysAutoGenerationWindowHeight = modificationKeysAutoGenerationWindowHeight;
		propertySupport.firePropertyChange("modificationKeysAutoGenerationWindowHeight", oldModificationKeysAutoGenerationWindowHeight, this.modificationKeysAutoGenerationWindowHeight);
	}

	public int getModificationKeysAutoGenerationWindowWidth() {
		return modificationKeysAutoGenerationWindowWidth;
	}

	public void setModificationKeysAutoGenerationWindowWidth(int modificationKeysAutoGenerationWindowWidth) {
		int oldModificationKeysAutoGenerationWindowWidth = this.modificationKeysAutoGenerationWindowWidth;
		this.modificationKeysAutoGenerationWindowWidth = modificationKeysAutoGenerationWindowWidth;
		propertySupport.firePropertyChange("modificationKeysAutoGenerationWindowWidth", oldModificationKeysAutoGenerationWindowWidth, this.modificationKeysAutoGenerationWindowWidth);
	}

	public int getModificationKeysUsageWindowHeight() {
		return modificationKeysUsageWindowHeight;
	}

	public void setModificationKeysUsageWindowHeight(int modificationKeysUsageWindowHeight) {
		int oldModificationKeysUsageWindowHeight = this.modificationKeysUsageWindowHeight;
		this.modificationKeysUsageWindowHeight = modificationKeysUsageWindowHeight;
		propertySupport.firePropertyChange("modificationKeysUsageWindowHeight", oldModificationKeysUsageWindowHeight, this.modificationKeysUsageWindowHeight);
	}

	public int getModificationKeysUsageWindowWidth() {
		return modificationKeysUsageWindowWidth;
	}

	public void setModificationKeysUsageWindowWidth(int modificationKeysUsageWindowWidth) {
		int oldModificationKeysUsageWindowWidth = this.modificationKeysUsageWindowWidth;
		this.modificationKeysUsageWindowWidth = modificationKeysUsageWindowWidth;
		propertySupport.firePropertyChange("modificationKeysUsageWindowWidth", oldModificationKeysUsageWindowWidth, this.modificationKeysUsageWindowWidth);
	}

	public int getModificationKeysWindowHeight() {
		return modificationKeysWindowHeight;
	}

	public void setModificationKeysWindowHeight(int modificationKeysWindowHeight) {
		int oldModificationKeysWindowHeight = this.modificationKeysWindowHeight;
		this.modificationKeysWindowHeight = modificationKeysWindowHeight;
		propertySupport.firePropertyChange("modificationKeysWindowHeight", oldModificationKeysWindowHeight, this.modificationKeysWindowHeight);
	}

	public int getModificationKeysWindowWidth() {
		return modificationKeysWindowWidth;
	}

	public void setModificationKeysWindowWidth(int modificationKeysWindowWidth) {
		int oldModificationKeysWindowWidth = this.modificationKeysWindowWidth;
		this.modificationKeysWindowWidth = modificationKeysWindowWidth;
		propertySupport.firePropertyChange("modificationKeysWindowWidth", oldModificationKeysWindowWidth, this.modificationKeysWindowWidth);
	}

	public int getModificationKeyTemplatesWindowHeight() {
		return modificationKeyTemplatesWindowHeight;
	}

	public void setModificationKeyTemplatesWindowHeight(int modificationKeyTemplatesWindowHeight) {
		int oldModificationKeyTemplatesWindowHeight = this.modificationKeyTemplatesWindowHeight;
		this.modificationKeyTemplatesWindowHeight = modificationKeyTemplatesWindowHeight;
		propertySupport.firePropertyChange("modificationKeyTemplatesWindowHeight", oldModificationKeyTemplatesWindowHeight, this.modificationKeyTemplatesWindowHeight);
	}

	public int getModificationKeyTemplatesWindowWidth() {
		return modificationKeyTemplatesWindowWidth;
	}

	public void setModificationKeyTemplatesWindowWidth(int modificationKeyTemplatesWindowWidth) {
		int oldModificationKeyTemplatesWindowWidth = this.modificationKeyTemplatesWindowWidth;
		this.modificationKeyTemplatesWindowWidth = modificationKeyTemplatesWindowWidth;
		propertySupport.firePropertyChange("modificationKeyTemplatesWindowWidth", oldModificationKeyTemplatesWindowWidth, this.modificationKeyTemplatesWindowWidth);
	}

	public int getModificationViewWindowHeight() {
		return modificationViewWindowHeight;
	}

	public void setModificationViewWindowHeight(int modificationViewWindowHeight) {
		int oldModificationViewWindowHeight = this.modificationViewWindowHeight;
		this.modificationViewWindowHeight = modificationViewWindowHeight;
		propertySupport.firePropertyChange("modificationViewWindowHeight", oldModificationViewWindowHeight, this.modificationViewWindowHeight);
	}

	public int getModificationViewWindowWidth() {
		return modificationViewWindowWidth;
	}

	public void setModificationViewWindowWidth(int modificationViewWindowWidth) {
		int oldModificationViewWindowWidth = this.modificationViewWindowWidth;
		this.modificationViewWindowWidth = modificationViewWindowWidth;
		propertySupport.firePropertyChange("modificationViewWindowWidth", oldModificationViewWindowWidth, this.modificationViewWindowWidth);
	}

	/**
	 * Jackson and BeanUtils derive the name onlinekeyusageWindowHeight from this getter, so the
	 * file key and the event name use the same lower case spelling.
	 */
	public int getOnlinekeyusageWindowHeight() {
		return onlinekeyusageWindowHeight;
	}

	public void setOnlinekeyusageWindowHeight(int onlinekeyusageWindowHeight) {
		int oldOnlinekeyusageWindowHeight = this.onlinekeyusageWindowHeight;
		this.onlinekeyusageWindowHeight = onlinekeyusageWindowHeight;
		propertySupport.firePropertyChange("onlinekeyusageWindowHeight", oldOnlinekeyusageWindowHeight, this.onlinekeyusageWindowHeight);
	}

	public int getOnlinekeyusageWindowWidth() {
		return onlinekeyusageWindowWidth;
	}

	public void setOnlinekeyusageWindowWidth(int onlinekeyusageWindowWidth) {
		int oldOnlinekeyusageWindowWidth = this.onlinekeyusageWindowWidth;
		this.onlinekeyusageWindowWidth = onlinekeyusageWindowWidth;
		propertySupport.firePropertyChange("onlinekeyusageWindowWidth", oldOnlinekeyusageWindowWidth, this.onlinekeyusageWindowWidth);
	}

	public String getOnlinePassword() {
		return onlinePassword;
	}

	public void setOnlinePassword(String onlinePassword) {
		String oldOnlinePassword = this.onlinePassword;
		this.onlinePassword = onlinePassword;
		propertySupport.firePropertyChange("onlinePassword", oldOnlinePassword, this.onlinePassword);
	}

	public String getOnlineUsername() {
		return onlineUsername;
	}

	public void setOnlineUsername(String onlineUsername) {
		String oldOnlineUsername = this.onlineUsername;
		this.onlineUsername = onlineUsername;
		propertySupport.firePropertyChange("onlineUsername", oldOnlineUsername, this.onlineUsername);
	}

	public String getProductTreeFontFamily() {
		return productTreeFontFamily;
	}

	public void setProductTreeFontFamily(String productTreeFontFamily) {
		String oldProductTreeFontFamily = this.productTreeFontFamily;
		this.productTreeFontFamily = productTreeFontFamily;
		propertySupport.firePropertyChange("productTreeFontFamily", oldProductTreeFontFamily, this.productTreeFontFamily);
	}

	public int getProductTreeFontSize() {
		return productTreeFontSize;
	}

	public void setProductTreeFontSize(int productTreeFontSize) {
		int oldProductTreeFontSize = this.productTreeFontSize;
		this.productTreeFontSize = productTreeFontSize;
		propertySupport.firePropertyChange("productTreeFontSize", oldProductTreeFontSize, this.productTreeFontSize);
	}

	public int getProductTreeFontStyle() {
		return productTreeFontStyle;
	}

	public void setProductTreeFontStyle(int productTreeFontStyle) {
		int oldProductTreeFontStyle = this.productTreeFontStyle;
		this.productTreeFontStyle = productTreeFontStyle;
		propertySupport.firePropertyChange("productTreeFontStyle", oldProductTreeFontStyle, this.productTreeFontStyle);
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		String oldProxyHost = this.proxyHost;
		this.proxyHost = proxyHost;
		propertySupport.firePropertyChange("proxyHost", oldProxyHost, this.proxyHost);
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public void setProxyPassword(String proxyPassword) {
		String oldProxyPassword = this.proxyPassword;
		this.proxyPassword = proxyPassword;
		propertySupport.firePropertyChange("proxyPassword", oldProxyPassword, this.proxyPassword);
	}

	public int getProxyPort() {
		return proxyPort;
	}

	/**
	 * Zero until set, like databasePort, and stored with no range check.
	 */
	public void setProxyPort(int proxyPort) {
		int oldProxyPort = this.proxyPort;
		this.proxyPort = proxyPort;
		propertySupport.firePropertyChange("proxyPort", oldProxyPort, this.proxyPort);
	}

	public String getProxyUsername() {
		return proxyUsername;
	}

	public void setProxyUsername(String proxyUsername) {
		String oldProxyUsername = this.proxyUsername;
		this.proxyUsername = proxyUsername;
		propertySupport.firePropertyChange("proxyUsername", oldProxyUsername, this.proxyUsername);
	}

	public int getRowColorSelection() {
		return rowColorSelection;
	}

	public void setRowColorSelection(int rowColorSelection) {
		int oldRowColorSelection = this.rowColorSelection;
		this.rowColorSelection = rowColorSelection;
		propertySupport.firePropertyChange("rowColorSelection", oldRowColorSelection, this.rowColorSelection);
	}

	public int getSendLicenseSMTPSettingsWindowHeight() {
		return sendLicenseSMTPSettingsWindowHeight;
	}

	public void setSendLicenseSMTPSettingsWindowHeight(int sendLicenseSMTPSettingsWindowHeight) {
		int oldSendLicenseSMTPSettingsWindowHeight = this.sendLicenseSMTPSettingsWindowHeight;
		this.sendLicenseSMTPSettingsWindowHeight = sendLicenseSMTPSettingsWindowHeight;
		propertySupport.firePropertyChange("sendLicenseSMTPSettingsWindowHeight", oldSendLicenseSMTPSettingsWindowHeight, this.sendLicenseSMTPSettingsWindowHeight);
	}

	public int getSendLicenseSMTPSettingsWindowWidth() {
		return sendLicenseSMTPSettingsWindowWidth;
	}

	public void setSendLicenseSMTPSettingsWindowWidth(int sendLicenseSMTPSettingsWindowWidth) {
		int oldSendLicenseSMTPSettingsWindowWidth = this.sendLicenseSMTPSettingsWindowWidth;
		this.sendLicenseSMTPSettingsWindowWidth = sendLicenseSMTPSettingsWindowWidth;
		propertySupport.firePropertyChange("sendLicenseSMTPSettingsWindowWidth", oldSendLicenseSMTPSettingsWindowWidth, this.sendLicenseSMTPSettingsWindowWidth);
	}

	public int getSettingsWindowHeight() {
		return settingsWindowHeight;
	}

	public void setSettingsWindowHeight(int settingsWindowHeight) {
		int oldSettingsWindowHeight = this.settingsWindowHeight;
		this.settingsWindowHeight = settingsWindowHeight;
		propertySupport.firePropertyChange("settingsWindowHeight", oldSettingsWindowHeight, this.settingsWindowHeight);
	}

	public int getSettingsWindowWidth() {
		return settingsWindowWidth;
	}

	public void setSettingsWindowWidth(int settingsWindowWidth) {
		int oldSettingsWindowWidth = this.settingsWindowWidth;
		this.settingsWindowWidth = settingsWindowWidth;
		propertySupport.firePropertyChange("settingsWindowWidth", oldSettingsWindowWidth, this.settingsWindowWidth);
	}

	public int getTemplatessWindowHeight() {
		return templatessWindowHeight;
	}

	public void setTemplatessWindowHeight(int templatessWindowHeight) {
		int oldTemplatessWindowHeight = this.templatessWindowHeight;
		this.templatessWindowHeight = templatessWindowHeight;
		propertySupport.firePropertyChange("templatessWindowHeight", oldTemplatessWindowHeight, this.templatessWindowHeight);
	}

	public int getTemplatessWindowWidth() {
		return templatessWindowWidth;
	}

	public void setTemplatessWindowWidth(int templatessWindowWidth) {
		int oldTemplatessWindowWidth = this.templatessWindowWidth;
		this.templatessWindowWidth = templatessWindowWidth;
		propertySupport.firePropertyChange("templatessWindowWidth", oldTemplatessWindowWidth, this.templatessWindowWidth);
	}

	public int getTestLicenseWindowHeight() {
		return testLicenseWindowHeight;
	}

	public void setTestLicenseWindowHeight(int testLicenseWindowHeight) {
		int oldTestLicenseWindowHeight = this.testLicenseWindowHeight;
		this.testLicenseWindowHeight = testLicenseWindowHeight;
		propertySupport.firePropertyChange("testLicenseWindowHeight", oldTestLicenseWindowHeight, this.testLicenseWindowHeight);
	}

	public int getTestLicenseWindowWidth() {
		return testLicenseWindowWidth;
	}

	public void setTestLicenseWindowWidth(int testLicenseWindowWidth) {
		int oldTestLicenseWindowWidth = this.testLicenseWindowWidth;
		this.testLicenseWindowWidth = testLicenseWindowWidth;
		propertySupport.firePropertyChange("testLicenseWindowWidth", oldTestLicenseWindowWidth, this.testLicenseWindowWidth);
	}

	public int getTreeColorSelection() {
		return treeColorSelection;
	}

	public void setTreeColorSelection(int treeColorSelection) {
		int oldTreeColorSelection = this.treeColorSelection;
		this.treeColorSelection = treeColorSelection;
		// An int option with its own event, separate from rowColorSelection.
		propertySupport.firePropertyChange("treeColorSelection", oldTreeColorSelection, this.treeColorSelection);
	}

	public boolean isUseProxy() {
		return useProxy;
	}

	public void setUseProxy(boolean useProxy) {
		boolean oldUseProxy = this.useProxy;
		this.useProxy = useProxy;
		propertySupport.firePropertyChange("useProxy", oldUseProxy, this.useProxy);
	}

	public boolean isUseProxyAuthentication() {
		return useProxyAuthentication;
	}

	public void setUseProxyAuthentication(boolean useProxyAuthentication) {
		boolean oldUseProxyAuthentication = this.useProxyAuthentication;
		this.useProxyAuthentication = useProxyAuthentication;
		// Independent of useProxy: it can be true while useProxy is false, and this class leaves
		// the pair as set.
		propertySupport.firePropertyChange("useProxyAuthentication", oldUseProxyAuthentication, this.useProxyAuthentication);
	}

	public boolean isUseSSL() {
		return useSSL;
	}

	/**
	 * The first call with false fires an event whose old value is true, the field's default.
	 */
	public void setUseSSL(boolean useSSL) {
		boolean oldUseSSL = this.useSSL;
		this.useSSL = useSSL;
		propertySupport.firePropertyChange("useSSL", oldUseSSL, this.useSSL);
	}

	public int getX() {
		return x;
	}

	/**
	 * Fires under the name x and is stored with no range check, negatives included.
	 */
	public void setX(int x) {
		int oldX = this.x;
		this.x = x;
		propertySupport.firePropertyChange("x", oldX, this.x);
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		int oldY = this.y;
		this.y = y;
		// Fires under the name y. x and y are set by separate calls, so storing both gives up to
		// two events.
		propertySupport.firePropertyChange("y", oldY, this.y);
	}

	/**
	 * The options of this program, read once from the options file and shared.
	 */
	public static ClientOptionsBean getInstance() {
		// The null check makes only the first call create and load the object. Later calls skip
		// load, so changes made to the file while the program runs are not read again here.
		if (instance == null) {
			instance = new ClientOptionsBean();
			// load finds instance already set and fills this same object rather than making
			// another.
			load();
		}
		return instance;
	}

	/**
	 * Reads the options file (clientoptions.conf, JSON, in the local user folder) into the shared
	 * options and returns them. A missing or unreadable file leaves the defaults: the embedded Derby
	 * database in the local user folder.
	 */
	public static ClientOptionsBean load() {
		// Lets load also be the first call, creating the shared object itself when getInstance has
		// not run.
		if (instance == null) {
			instance = new ClientOptionsBean();
		}
		// The path comes from the license4j.localuserpath system property, which must be set
		// before the first call. If it is absent, string concatenation turns the missing value
		// into the text null, and the path becomes null followed by the separator and the file
		// name.
		File file = new File(System.getProperty("license4j.localuserpath") + File.separator + "clientoptions.conf");
		// A missing file skips the whole read, so the object keeps the values it already has,
		// which are the field defaults on a first run.
		if (file.exists()) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				// With this off, keys that match no property are skipped instead of failing the
				// whole read, so one stray key does not lose all the other options.
				mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
				// Jackson builds a separate bean through the no-argument constructor and the
				// setters. Properties the file lacks keep that bean's defaults, for example useSSL
				// true and mainWindowWidth 1024.
				ClientOptionsBean saved = mapper.readValue(FileUtils.readFileToString(file, Charset.forName("UTF-8")), ClientOptionsBean.class);
				// Copies each property that saved can read and instance can write, through
				// instance's setters, so every listener already bound to the shared object gets
				// change events. Properties missing from the file are copied too, which resets
				// those fields to their defaults. Getters without setters, such as getDatabaseURL,
				// are skipped.
				BeanUtils.copyProperties(instance, saved);
			} catch (Exception e) {
				// A failure while reading, parsing or copying is logged and the method goes on.
				// Properties copied before the failure stay changed, and the rest keep their
				// values.
				logger.error("ClientOptionsBean101", e);
			}
		}
		// Returns the shared object in every case: never null, and never the parsed copy.
		return instance;
	}

	/**
	 * Jackson writes this object through its getters and skips those marked JsonIgnore, so the
	 * file holds every option that has a getter. FileUtils replaces the whole file and creates any
	 * missing parent folders.
	 */
	public final boolean save() {
		File file = new File(System.getProperty("license4j.localuserpath") + File.separator + "clientoptions.conf");
		try {
			ObjectMapper mapper = new ObjectMapper();
			// The JSON text is built before the file is opened, so a value Jackson cannot write
			// fails before the file is touched.
			FileUtils.writeStringToFile(file, mapper.writeValueAsString(this), Charset.forName("UTF-8"));
			return true;
		} catch (Exception e) {
			logger.error("ClientOptionsBean102", e);
		}
		// Callers learn of a failure only through this false value, because the exception is
		// logged here and not rethrown.
		return false;
	}

	/**
	 * "derby" (embedded, the default), "mysql", "postgresql" or "sqlserver".
	 */
	public String getSelectedDatabaseType() {
		return selectedDatabaseType;
	}

	/**
	 * Stores any string, including one outside the four listed, and getDatabaseURL then treats it
	 * as Derby.
	 */
	public void setSelectedDatabaseType(String selectedDatabaseType) {
		String oldSelectedDatabaseType = this.selectedDatabaseType;
		this.selectedDatabaseType = selectedDatabaseType;
		propertySupport.firePropertyChange("selectedDatabaseType", oldSelectedDatabaseType, this.selectedDatabaseType);
	}

	/**
	 * The JDBC URL of the selected database. Derby keeps its files in the folder "database" of the
	 * local user folder and creates them on first use.
	 */
	@JsonIgnore
	public String getDatabaseURL() {
		// Type names match in any case, so MySQL and mysql choose the same branch. A null type
		// fails all three tests and ends in Derby.
		if ("mysql".equalsIgnoreCase(selectedDatabaseType)) {
			return "jdbc:mysql://" + databaseHost + ":" + databasePort + "/" + databaseName + "?user=" + databaseUsername
					+ "&password=" + databasePassword;
		} else if ("postgresql".equalsIgnoreCase(selectedDatabaseType)) {
			// Same shape as MySQL with the postgresql scheme: host, port and database in the path,
			// and the credentials as query parameters.
			return "jdbc:postgresql://" + databaseHost + ":" + databasePort + "/" + databaseName + "?user="
					+ databaseUsername + "&password=" + databasePassword;
		} else if ("sqlserver".equalsIgnoreCase(selectedDatabaseType)) {
			return "jdbc:sqlserver://" + databaseHost + ":" + databasePort + ";databaseName=" + databaseName + ";user="
					+ databaseUsername + ";password=" + databasePassword;
		}
		// Derby ignores all five connection fields. With the local user path /home/u/.l4j, and a
		// slash as File.separator, it gives jdbc:derby:/home/u/.l4j/database;create=true.
		return "jdbc:derby:" + System.getProperty("license4j.localuserpath") + File.separator + "database;create=true";
	}

	/**
	 * JsonIgnore keeps the version out of the options file, so save never writes it and no file
	 * value can override it.
	 */
	@JsonIgnore
	public String getClientVersion() {
		// version.properties holds the module's Maven version, written in by the build
		Properties version = new Properties();
		// The name has no leading slash, so the resource is looked up in this class's package. A
		// missing resource gives a null stream, load then throws, the error is logged, and the
		// method returns null.
		try (InputStream in = ClientOptionsBean.class.getResourceAsStream("version.properties")) {
			// Properties reads the stream as ISO 8859-1 text in key=value lines, and only the
			// version key is used here.
			version.load(in);
		} catch (Exception e) {
			logger.error("ClientOptionsBean103", e);
		}
		// Read fresh on every call. A resource without a version key also yields null.
		return version.getProperty("version");
	}

	/**
	 * JsonIgnore keeps the hardware ID out of the options file, and with no setter, BeanUtils does
	 * not copy it in load either.
	 */
	@JsonIgnore
	public String getClientHardwareID() {
		return clientHardwareID;
	}

	/**
	 * Like the other computed getters, JsonIgnore keeps this out of save, so Jackson never calls
	 * it while writing the file.
	 */
	@JsonIgnore
	public String getClientHostName() {
		try {
			// Asks the platform for this machine's host name on every call, which may involve a
			// name lookup.
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			// Any failure, such as a local host name that cannot be resolved, becomes null, so
			// callers must accept null.
			return null;
		}
	}
}
