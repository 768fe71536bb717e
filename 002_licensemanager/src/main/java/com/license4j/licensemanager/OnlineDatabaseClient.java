/*
 * Sends form-encoded HTTP POST requests to one remote admin servlet so the desktop license manager
 * can create, update, refresh, delete and restore records and handle account actions: login,
 * password reset and change, profile update and trial requests. Every call fills a list of form
 * fields with an "action" name and, for record calls, a numeric "type", the record "id" or
 * "parentID" and a Jackson JSON "data" field. It then sends them through sendRequest, which adds
 * the stored username and password and client identity fields, or through sendAnonymousRequest,
 * which adds only the identity fields. Replies are checked by handleStatus, which shows a Swing
 * dialog for any status other than 200, and JSON replies are read back into beans. The POST
 * object, the field list, the last response and the status code are instance fields that every
 * call overwrites, so calls must run one at a time. setUsername and setPassword must be called
 * before any credentialed call.
 */
package com.license4j.licensemanager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.license4j.crypto.BackupCipher;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.beans.LicenseMessageBean;
import com.license4j.licensemanager.beans.LicenseNotesBean;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.LicenseTrackBean;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ModificationKeyGenerationSettingsBean;
import com.license4j.licensemanager.beans.ModificationKeyTemplateBean;
import com.license4j.licensemanager.beans.ModificationKeyUsageBean;
import com.license4j.licensemanager.beans.OnlineKeyUsageBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.beans.ProductUpdateMessageBean;
import com.license4j.licensemanager.beans.UserBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public final class OnlineDatabaseClient {
	/**
	 * Shared logger; each catch block logs under its own fixed code string, which identifies the
	 * failing call site in the log.
	 */
	private static final Logger	logger		= Logger.getRootLogger();
	/**
	 * Supplies the proxy, SSL and client identity settings read by initClient and the send
	 * methods, and carries the logged-in flag that login and logout set.
	 */
	private ClientOptionsBean	optionsBean	= null;
	
	/**
	 * Rebuilt by every initClient call, but always on the same connectionManager, so a rebuild
	 * keeps the pooled connections.
	 */
	private CloseableHttpClient			httpClient;
	/**
	 * The single POST reused by every action: each send replaces its entity, and several methods
	 * call reset on it so it can be executed again.
	 */
	private HttpPost					postRequest;
	/**
	 * Holds the most recent response; the finally blocks of the record methods close its content
	 * and then the response itself.
	 */
	private CloseableHttpResponse		response;
	/**
	 * One mapper shared by every instance; the constructor turns off failing on unknown JSON
	 * properties before taking the reader from it.
	 */
	private static final ObjectMapper	mapper;
	/**
	 * Reassigned by each constructor call, after FAIL_ON_UNKNOWN_PROPERTIES is turned off, so
	 * reads skip server fields that have no matching bean property.
	 */
	private static ObjectReader			reader;
	private static final ObjectWriter	writer;
	/**
	 * Last HTTP status seen by handleStatus or resetPassword.
	 */
	private int							statusCode;
	/**
	 * Shared form field list; most methods clear it first, because the send methods append extra
	 * fields to whatever list they are given.
	 */
	private List<NameValuePair>			params;
	/**
	 * Stored account credentials that sendRequest appends to every credentialed request; they are
	 * set only through the setters below, and login does not set them.
	 */
	private String						username;
	private String						password;
	/**
	 * Created once on the first initClient call and kept afterwards, so changing options does not
	 * discard the pool.
	 */
	private PoolingHttpClientConnectionManager connectionManager;
	/**
	 * Monitor thread bound to the connection manager; login starts it and logout shuts it down.
	 */
	private IdleConnectionReaper monitorThread;
	/**
	 * Static, so an override read from the system property in initClient stays in effect for every
	 * later instance.
	 */
	private static String						userAgent = "License4J HTTPClient";
	
	/**
	 * initClient reads optionsBean, so the assignment must come first; the monitor is built last
	 * because it needs the connection manager that initClient creates.
	 */
	public OnlineDatabaseClient(ClientOptionsBean optionsBean) {
		this.optionsBean = optionsBean;
		initClient();
		params = new ArrayList<>();
		// ObjectMapper.reader() captures the mapper's current settings, so this disable has to
		// happen before the reader below is taken for the setting to apply to reads.
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		reader = mapper.reader();
		// This instance is never started itself; it gives login and logout a non-null thread to
		// test, and login replaces it with a started one the first time it finds it not alive.
		monitorThread=new IdleConnectionReaper(connectionManager);
	}
	
	static {
		// The writer is taken at class load, before any constructor changes the mapper; the
		// feature the constructor changes only affects reading, so writes do not depend on it.
		mapper = new ObjectMapper();
		writer = mapper.writer();
	}
	
	/**
	 * Serialises the bean to JSON and posts it with action "create", the table number as "type"
	 * and the owning record's ID as "parentID". A tableid with no case, such as 7, sends only the
	 * action and the appended credential fields. Every path that returns gives 0, so failures
	 * reach the caller only through the log and the status dialogs.
	 */
	public final int createRecord(int tableid, Object bean) throws SQLException {
		// Clear the shared list first, because the previous send left its own fields and the
		// appended credential fields in it.
		params.clear();
		params.add(new BasicNameValuePair("action", "create"));
		try {
			String data = null;
			switch (tableid) {
				case 1:
					CategoryBean category = (CategoryBean) bean;
					data = writer.forType(CategoryBean.class).writeValueAsString(category);
					params.add(new BasicNameValuePair("type", "1"));
					// The category must have a parent category; its ID becomes parentID. For
					// example, a category under a parent with ID 12 is sent with parentID "12".
					params.add(new BasicNameValuePair("parentID", String.valueOf(category.getParentCategory().getCategoryID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 2:
					ProductBean product = (ProductBean) bean;
					data = writer.forType(ProductBean.class).writeValueAsString(product);
					params.add(new BasicNameValuePair("type", "2"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(product.getParentCategory().getCategoryID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 3:
					LicenseTemplateBean template = (LicenseTemplateBean) bean;
					data = writer.forType(LicenseTemplateBean.class).writeValueAsString(template);
					params.add(new BasicNameValuePair("type", "3"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(template.getProduct().getProductID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 4:
					LicenseBean license = (LicenseBean) bean;
					// For a new license the child collections are nulled on the caller's own bean
					// before writing. The data JSON then holds only the license's own fields, and
					// the passed bean loses those collections.
					license.setOnlineKeyUsages(null);
					license.setLicenseMessageBeans(null);
					license.setLicenseNotes(null);
					license.setLicenseTrackBeans(null);
					license.setActivations(null);
					license.setModificationKeyUsages(null);
					data = writer.forType(LicenseBean.class).writeValueAsString(license);
					params.add(new BasicNameValuePair("type", "4"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(license.getProduct().getProductID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 5:
					ActivationBean activation = (ActivationBean) bean;
					data = writer.forType(ActivationBean.class).writeValueAsString(activation);
					params.add(new BasicNameValuePair("type", "5"));
					// parentID is the ID of the owning license
					params.add(new BasicNameValuePair("parentID", String.valueOf(activation.getLicense().getLicenseID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 6:
					LicenseGenerationSettingsBean options = (LicenseGenerationSettingsBean) bean;
					data = writer.forType(LicenseGenerationSettingsBean.class).writeValueAsString(options);
					params.add(new BasicNameValuePair("type", "6"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(options.getProduct().getProductID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 8:
					ModificationKeyBean modificationKey = (ModificationKeyBean) bean;
					data = writer.forType(ModificationKeyBean.class).writeValueAsString(modificationKey);
					params.add(new BasicNameValuePair("type", "8"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(modificationKey.getProduct().getProductID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 9:
					ModificationKeyTemplateBean modificationKeyTemplate = (ModificationKeyTemplateBean) bean;
					data = writer.forType(ModificationKeyTemplateBean.class).writeValueAsString(modificationKeyTemplate);
					params.add(new BasicNameValuePair("type", "9"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(modificationKeyTemplate.getProduct().getProductID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 15:
					ModificationKeyGenerationSettingsBean modificationKeyOptions = (ModificationKeyGenerationSettingsBean) bean;
					data = writer.forType(ModificationKeyGenerationSettingsBean.class).writeValueAsString(modificationKeyOptions);
					params.add(new BasicNameValuePair("type", "15"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(modificationKeyOptions.getProduct().getProductID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 17:
					ProductUpdateMessageBean productUpdateMessage = (ProductUpdateMessageBean) bean;
					data = writer.forType(ProductUpdateMessageBean.class).writeValueAsString(productUpdateMessage);
					params.add(new BasicNameValuePair("type", "17"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(productUpdateMessage.getProduct().getProductID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 18:
					LicenseMessageBean licenseMessage = (LicenseMessageBean) bean;
					data = writer.forType(LicenseMessageBean.class).writeValueAsString(licenseMessage);
					params.add(new BasicNameValuePair("type", "18"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(licenseMessage.getLicense().getLicenseID())));// parentID is the ID of the owning license
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 22:
					LicenseNotesBean licenseNote = (LicenseNotesBean) bean;
					data = writer.forType(LicenseNotesBean.class).writeValueAsString(licenseNote);
					params.add(new BasicNameValuePair("type", "22"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(licenseNote.getLicense().getLicenseID())));// parentID is the ID of the owning license
					params.add(new BasicNameValuePair("data", data));
					break;
			
				case 23:
					LicenseTrackBean licenseTrack = (LicenseTrackBean) bean;
					data = writer.forType(LicenseTrackBean.class).writeValueAsString(licenseTrack);
					params.add(new BasicNameValuePair("type", "23"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(licenseTrack.getLicense().getLicenseID())));// parentID is the ID of the owning license
					params.add(new BasicNameValuePair("data", data));
					break;
			}
			
			// sendRequest appends credentials and client identity fields to params and executes
			// the shared POST. The boolean from handleStatus is not used here; a non-200 reply
			// only shows a dialog.
			response = sendRequest(params);
			handleStatus(response);
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions101", e);
		} finally {
			try {
				// Closing the entity stream before closing the response lets the pooled connection
				// be released for the next request.
				response.getEntity().getContent().close();
				response.close();
			} catch (IOException e) {
				logger.error("OnlineDatabaseActions102", e);
			} finally {
				try {
					response.close();
				} catch (IOException e) {
					logger.error("OnlineDatabaseActions127", e);
				}
			}
		}
		return 0;
	}
	
	/**
	 * Posts action "update" with the bean as JSON. Unlike createRecord, categories, products,
	 * licenses and modification keys are first copied with BeanUtils.copyProperties, and the child
	 * collections are nulled on the copy, so the caller's bean keeps its children. Several types
	 * also send their own "id", and type 7 is handled here but not in createRecord. Returns 0 on
	 * every path that returns.
	 */
	public final int updateRecord(int tableid, Object bean) throws SQLException {
		params.clear();
		params.add(new BasicNameValuePair("action", "update"));
		try {
			String data = null;
			switch (tableid) {
				case 1:
					CategoryBean category = (CategoryBean) bean;
					CategoryBean categoryWithSubProducts = new CategoryBean();
					try {
						// copyProperties copies property values, so nulling fields on the copy
						// leaves the original's references untouched. If copying fails, the error
						// is logged and the partly filled copy is still sent.
						BeanUtils.copyProperties(categoryWithSubProducts, category);
					} catch (Exception e) {
						logger.error("OnlineDatabaseActions150", e);
					}
					// The copy carries no products, subcategories or parent; the parent is sent
					// separately as parentID when it exists.
					categoryWithSubProducts.setProducts(null);
					categoryWithSubProducts.setCategories(null);
					categoryWithSubProducts.setParentCategory(null);
					data = writer.forType(CategoryBean.class).writeValueAsString(categoryWithSubProducts);
					params.add(new BasicNameValuePair("type", "1"));
					// A category without a parent is sent with no parentID field at all, while
					// every other type here reads its parent unconditionally.
					if (category.getParentCategory() != null) {
						params.add(new BasicNameValuePair("parentID", String.valueOf(category.getParentCategory().getCategoryID())));
					}
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 2:
					ProductBean product = (ProductBean) bean;
					ProductBean productWithSubRecords = new ProductBean();
					try {
						BeanUtils.copyProperties(productWithSubRecords, product);
					} catch (Exception e) {
						logger.error("OnlineDatabaseActions149", e);
					}
					// All seven child collections are cleared on the copy only, so the JSON holds
					// just the product's own fields.
					productWithSubRecords.setLicenseGenerationSettings(null);
					productWithSubRecords.setLicenseTemplates(null);
					productWithSubRecords.setLicenses(null);
					productWithSubRecords.setModificationKeyGenerationSettings(null);
					productWithSubRecords.setModificationKeys(null);
					productWithSubRecords.setModificationTemplateKeys(null);
					productWithSubRecords.setProductUpdateMessages(null);
					data = writer.forType(ProductBean.class).writeValueAsString(productWithSubRecords);
					params.add(new BasicNameValuePair("type", "2"));
					// parentID comes from the original bean, because the copy still has the same
					// parent reference but the original is the one the caller passed.
					params.add(new BasicNameValuePair("parentID", String.valueOf(product.getParentCategory().getCategoryID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 3:
					LicenseTemplateBean template = (LicenseTemplateBean) bean;
					data = writer.forType(LicenseTemplateBean.class).writeValueAsString(template);
					params.add(new BasicNameValuePair("type", "3"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(template.getProduct().getProductID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 4:
					LicenseBean license = (LicenseBean) bean;
					LicenseBean licenseWithSubRecords = new LicenseBean();
					try {
						BeanUtils.copyProperties(licenseWithSubRecords, license);
					} catch (Exception e) {
						logger.error("OnlineDatabaseActions148", e);
					}
					// The license copy drops usages, messages, notes, activations, modification
					// key usages and track beans before writing.
					licenseWithSubRecords.setOnlineKeyUsages(null);
					licenseWithSubRecords.setLicenseMessageBeans(null);
					licenseWithSubRecords.setLicenseNotes(null);
					licenseWithSubRecords.setActivations(null);
					licenseWithSubRecords.setModificationKeyUsages(null);
					licenseWithSubRecords.setLicenseTrackBeans(null);
					data = writer.forType(LicenseBean.class).writeValueAsString(licenseWithSubRecords);
					params.add(new BasicNameValuePair("type", "4"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(license.getProduct().getProductID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 5:
					ActivationBean activation = (ActivationBean) bean;
					data = writer.forType(ActivationBean.class).writeValueAsString(activation);
					params.add(new BasicNameValuePair("type", "5"));
					// parentID is the ID of the owning license
					params.add(new BasicNameValuePair("parentID", String.valueOf(activation.getLicense().getLicenseID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 6:
					LicenseGenerationSettingsBean options = (LicenseGenerationSettingsBean) bean;
					data = writer.forType(LicenseGenerationSettingsBean.class).writeValueAsString(options);
					params.add(new BasicNameValuePair("type", "6"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(options.getProduct().getProductID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 7:
					OnlineKeyUsageBean onlineKeyUsage = (OnlineKeyUsageBean) bean;
					data = writer.forType(OnlineKeyUsageBean.class).writeValueAsString(onlineKeyUsage);
					params.add(new BasicNameValuePair("type", "7"));
					// Online key usages send both their own usage ID and the owning license's ID.
					params.add(new BasicNameValuePair("id", String.valueOf(onlineKeyUsage.getUsageID())));
					params.add(new BasicNameValuePair("parentID", String.valueOf(onlineKeyUsage.getLicense().getLicenseID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 8:
					ModificationKeyBean modificationKey = (ModificationKeyBean) bean;
					ModificationKeyBean modificationKeyWithSubRecords = new ModificationKeyBean();
					try {
						BeanUtils.copyProperties(modificationKeyWithSubRecords, modificationKey);
					} catch (Exception e) {
						logger.error("OnlineDatabaseActions151", e);
					}
					// Only the usages list is dropped for a modification key; its other properties
					// go into the JSON as copied.
					modificationKeyWithSubRecords.setModificationKeyUsages(null);
					data = writer.forType(ModificationKeyBean.class).writeValueAsString(modificationKeyWithSubRecords);
					params.add(new BasicNameValuePair("type", "8"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(modificationKey.getProduct().getProductID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 9:
					ModificationKeyTemplateBean modificationKeyTemplate = (ModificationKeyTemplateBean) bean;
					data = writer.forType(ModificationKeyTemplateBean.class).writeValueAsString(modificationKeyTemplate);
					params.add(new BasicNameValuePair("type", "9"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(modificationKeyTemplate.getProduct().getProductID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 15:
					ModificationKeyGenerationSettingsBean modificationKeyOptions = (ModificationKeyGenerationSettingsBean) bean;
					data = writer.forType(ModificationKeyGenerationSettingsBean.class).writeValueAsString(modificationKeyOptions);
					params.add(new BasicNameValuePair("type", "15"));
					params.add(new BasicNameValuePair("parentID", String.valueOf(modificationKeyOptions.getProduct().getProductID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 17:
					ProductUpdateMessageBean productUpdateMessage = (ProductUpdateMessageBean) bean;
					data = writer.forType(ProductUpdateMessageBean.class).writeValueAsString(productUpdateMessage);
					params.add(new BasicNameValuePair("type", "17"));
					// From type 17 onward the record's own ID is sent as "id" alongside parentID,
					// which createRecord does not do.
					params.add(new BasicNameValuePair("id", String.valueOf(productUpdateMessage.getUmsgID())));
					params.add(new BasicNameValuePair("parentID", String.valueOf(productUpdateMessage.getProduct().getProductID())));
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 18:
					LicenseMessageBean licenseMessage = (LicenseMessageBean) bean;
					data = writer.forType(LicenseMessageBean.class).writeValueAsString(licenseMessage);
					params.add(new BasicNameValuePair("type", "18"));
					params.add(new BasicNameValuePair("id", String.valueOf(licenseMessage.getLmsgID())));
					params.add(new BasicNameValuePair("parentID", String.valueOf(licenseMessage.getLicense().getLicenseID())));// parentID is the ID of the owning license
					params.add(new BasicNameValuePair("data", data));
					break;
				
				case 22:
					LicenseNotesBean licenseNote = (LicenseNotesBean) bean;
					data = writer.forType(LicenseNotesBean.class).writeValueAsString(licenseNote);
					params.add(new BasicNameValuePair("type", "22"));
					params.add(new BasicNameValuePair("id", String.valueOf(licenseNote.getNoteID())));
					params.add(new BasicNameValuePair("parentID", String.valueOf(licenseNote.getLicense().getLicenseID())));// parentID is the ID of the owning license
					params.add(new BasicNameValuePair("data", data));
					break;
			
				case 23:
					LicenseTrackBean licenseTrack = (LicenseTrackBean) bean;
					data = writer.forType(LicenseTrackBean.class).writeValueAsString(licenseTrack);
					params.add(new BasicNameValuePair("type", "23"));
					params.add(new BasicNameValuePair("id", String.valueOf(licenseTrack.gettID())));
					params.add(new BasicNameValuePair("parentID", String.valueOf(licenseTrack.getLicense().getLicenseID())));// parentID is the ID of the owning license
					params.add(new BasicNameValuePair("data", data));
					break;
			}
			
			response = sendRequest(params);
			handleStatus(response);
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions103", e);
		} finally {
			try {
				response.getEntity().getContent().close();
			} catch (IOException e) {
				logger.error("OnlineDatabaseActions104", e);
			} finally {
				try {
					response.close();
				} catch (IOException e) {
					logger.error("OnlineDatabaseActions128", e);
				}
			}
		}
		return 0;
	}
	
	/**
	 * Fetches the server's current copy of a record by "type" and "id", reads the JSON reply into
	 * a new bean and copies the parent links from the old bean onto it. It returns null when the
	 * status is not 200, when the type has no case or when an exception is thrown. It uses a local
	 * field list, so the shared params field is not touched, though sendRequest still appends to
	 * the local list.
	 */
	public final Object refreshRecord(int tableid, Object bean) throws SQLException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "refresh"));
		try {
			switch (tableid) {
				case 1:
					CategoryBean oldCategory = (CategoryBean) bean;
					params.add(new BasicNameValuePair("type", "1"));
					params.add(new BasicNameValuePair("id", String.valueOf(oldCategory.getCategoryID())));
					response = sendRequest(params);
					if (!handleStatus(response)) {
						return null;
					} else {
						HttpEntity entity = response.getEntity();
						// The reply body is read straight from the entity stream; unknown JSON
						// properties are skipped because of the reader's configuration.
						CategoryBean category = reader.forType(CategoryBean.class).readValue(entity.getContent());
						// Only categories and products are marked online after a refresh; the
						// other types are returned without that flag being set.
						category.setOnline(true);
						// The parent category reference is taken from the old bean and set on the
						// fresh one.
						category.setParentCategory(oldCategory.getParentCategory());
						// Closing the content stream releases the pooled connection; the response
						// object itself is not closed on this path.
						entity.getContent().close();
						return category;
					}
				
				case 2:
					ProductBean oldProduct = (ProductBean) bean;
					params.add(new BasicNameValuePair("type", "2"));
					params.add(new BasicNameValuePair("id", String.valueOf(oldProduct.getProductID())));
					response = sendRequest(params);
					if (!handleStatus(response)) {
						return null;
					} else {
						HttpEntity entity = response.getEntity();
						ProductBean newProduct = reader.forType(ProductBean.class).readValue(entity.getContent());
						newProduct.setOnline(true);
						newProduct.setParentCategory(oldProduct.getParentCategory());
						entity.getContent().close();
						return newProduct;
					}
				
				case 4:
					LicenseBean oldLicense = (LicenseBean) bean;
					params.add(new BasicNameValuePair("type", "4"));
					params.add(new BasicNameValuePair("id", String.valueOf(oldLicense.getLicenseID())));
					response = sendRequest(params);
					if (!handleStatus(response)) {
						return null;
					} else {
						HttpEntity entity = response.getEntity();
						LicenseBean newLicense = reader.forType(LicenseBean.class).readValue(entity.getContent());
						// A refreshed license gets the old bean's product, so callers keep the
						// same product object.
						newLicense.setProduct(oldLicense.getProduct());
						entity.getContent().close();
						return newLicense;
					}
				
				case 14:
					ModificationKeyUsageBean oldModificationKeyUsage = (ModificationKeyUsageBean) bean;
					params.add(new BasicNameValuePair("type", "14"));
					params.add(new BasicNameValuePair("id", String.valueOf(oldModificationKeyUsage.getUsageID())));
					response = sendRequest(params);
					if (!handleStatus(response)) {
						return null;
					} else {
						HttpEntity entity = response.getEntity();
						ModificationKeyUsageBean newModificationKeyUsage = reader.forType(ModificationKeyUsageBean.class).readValue(entity.getContent());
						// A modification key usage keeps both its license and its modification key
						// from the old bean.
						newModificationKeyUsage.setLicense(oldModificationKeyUsage.getLicense());
						newModificationKeyUsage.setModificationKey(oldModificationKeyUsage.getModificationKey());
						entity.getContent().close();
						return newModificationKeyUsage;
					}
				
				case 8:
					ModificationKeyBean oldModificationKey = (ModificationKeyBean) bean;
					params.add(new BasicNameValuePair("type", "8"));
					params.add(new BasicNameValuePair("id", String.valueOf(oldModificationKey.getModificationID())));
					response = sendRequest(params);
					if (!handleStatus(response)) {
						return null;
					} else {
						HttpEntity entity = response.getEntity();
						ModificationKeyBean newModificationKey = reader.forType(ModificationKeyBean.class).readValue(entity.getContent());
						newModificationKey.setProduct(oldModificationKey.getProduct());
						entity.getContent().close();
						return newModificationKey;
					}
				
				case 17:
					ProductUpdateMessageBean oldProductUpdateMessage = (ProductUpdateMessageBean) bean;
					params.add(new BasicNameValuePair("type", "17"));
					params.add(new BasicNameValuePair("id", String.valueOf(oldProductUpdateMessage.getUmsgID())));
					response = sendRequest(params);
					if (!handleStatus(response)) {
						return null;
					} else {
						HttpEntity entity = response.getEntity();
						ProductUpdateMessageBean newProductUpdateMessage = reader.forType(ProductUpdateMessageBean.class).readValue(entity.getContent());
						newProductUpdateMessage.setProduct(oldProductUpdateMessage.getProduct());
						entity.getContent().close();
						return newProductUpdateMessage;
					}
				case 10:
					UserBean oldUserBean = (UserBean) bean;
					params.add(new BasicNameValuePair("type", "10"));
					params.add(new BasicNameValuePair("id", String.valueOf(oldUserBean.getUserID())));
					response = sendRequest(params);
					if (!handleStatus(response)) {
						return null;
					} else {
						HttpEntity entity = response.getEntity();
						// User beans are returned as read, with no links copied from the old bean.
						UserBean userBean = reader.forType(UserBean.class).readValue(entity.getContent());
						entity.getContent().close();
						return userBean;
					}
				case 18:
					LicenseMessageBean oldLicenseMessageBean = (LicenseMessageBean) bean;
					params.add(new BasicNameValuePair("type", "18"));
					params.add(new BasicNameValuePair("id", String.valueOf(oldLicenseMessageBean.getLmsgID())));
					response = sendRequest(params);
					if (!handleStatus(response)) {
						return null;
					} else {
						HttpEntity entity = response.getEntity();
						LicenseMessageBean newLicenseMessage = reader.forType(LicenseMessageBean.class).readValue(entity.getContent());
						newLicenseMessage.setLicense(oldLicenseMessageBean.getLicense());
						entity.getContent().close();
						return newLicenseMessage;
					}
				
				case 22:
					LicenseNotesBean oldLicenseNoteBean = (LicenseNotesBean) bean;
					params.add(new BasicNameValuePair("type", "22"));
					params.add(new BasicNameValuePair("id", String.valueOf(oldLicenseNoteBean.getNoteID())));
					response = sendRequest(params);
					if (!handleStatus(response)) {
						return null;
					} else {
						HttpEntity entity = response.getEntity();
						LicenseNotesBean newLicenseNote = reader.forType(LicenseNotesBean.class).readValue(entity.getContent());
						newLicenseNote.setLicense(oldLicenseNoteBean.getLicense());
						entity.getContent().close();
						return newLicenseNote;
					}
							
				case 23:
					LicenseTrackBean oldLicenseTrackBean = (LicenseTrackBean) bean;
					params.add(new BasicNameValuePair("type", "23"));
					params.add(new BasicNameValuePair("id", String.valueOf(oldLicenseTrackBean.gettID())));
					response = sendRequest(params);
					if (!handleStatus(response)) {
						return null;
					} else {
						HttpEntity entity = response.getEntity();
						LicenseTrackBean newLicenseTrack = reader.forType(LicenseTrackBean.class).readValue(entity.getContent());
						newLicenseTrack.setLicense(oldLicenseTrackBean.getLicense());
						entity.getContent().close();
						return newLicenseTrack;
					}
				
				// No request is sent for an unlisted type, so this closes whatever response the
				// previous call left in the field; if none exists, the resulting exception is
				// logged by the outer catch.
				default:
					try {
						response.close();
					} catch (IOException e) {
						logger.error("OnlineDatabaseActions129", e);
					}
					break;
			}
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions105", e);
		}
		return null;
	}
	
	/**
	 * Posts action "delete" with the table number as "type" and the record's ID as "id"; types 17,
	 * 18, 22 and 23 also send the owning record's ID as parentID. A tableid with no case sends no
	 * type or id. Every path that returns gives -1.
	 */
	public final int deleteRecord(int tableid, Object bean) throws SQLException {
		params.clear();
		params.add(new BasicNameValuePair("action", "delete"));
		try {
			switch (tableid) {
				case 1:
					CategoryBean category = (CategoryBean) bean;
					params.add(new BasicNameValuePair("type", "1"));
					params.add(new BasicNameValuePair("id", String.valueOf(category.getCategoryID())));
					break;
				
				case 2:
					ProductBean product = (ProductBean) bean;
					params.add(new BasicNameValuePair("type", "2"));
					params.add(new BasicNameValuePair("id", String.valueOf(product.getProductID())));
					break;
				
				case 3:
					LicenseTemplateBean template = (LicenseTemplateBean) bean;
					params.add(new BasicNameValuePair("type", "3"));
					params.add(new BasicNameValuePair("id", String.valueOf(template.getTemplateID())));
					break;
				
				case 4:
					LicenseBean license = (LicenseBean) bean;
					params.add(new BasicNameValuePair("type", "4"));
					params.add(new BasicNameValuePair("id", String.valueOf(license.getLicenseID())));
					break;
				
				case 5:
					ActivationBean activation = (ActivationBean) bean;
					params.add(new BasicNameValuePair("type", "5"));
					params.add(new BasicNameValuePair("id", String.valueOf(activation.getActivationID())));
					break;
				
				case 6:
					LicenseGenerationSettingsBean options = (LicenseGenerationSettingsBean) bean;
					params.add(new BasicNameValuePair("type", "6"));
					params.add(new BasicNameValuePair("id", String.valueOf(options.getSettingsID())));
					break;
				
				case 7:
					OnlineKeyUsageBean keyUsage = (OnlineKeyUsageBean) bean;
					params.add(new BasicNameValuePair("type", "7"));
					params.add(new BasicNameValuePair("id", String.valueOf(keyUsage.getUsageID())));
					break;
				
				case 8:
					ModificationKeyBean modificationKey = (ModificationKeyBean) bean;
					params.add(new BasicNameValuePair("type", "8"));
					params.add(new BasicNameValuePair("id", String.valueOf(modificationKey.getModificationID())));
					break;
				
				case 9:
					ModificationKeyTemplateBean modificationKeyTemplate = (ModificationKeyTemplateBean) bean;
					params.add(new BasicNameValuePair("type", "9"));
					params.add(new BasicNameValuePair("id", String.valueOf(modificationKeyTemplate.getTemplateID())));
					break;
				
				case 15:
					ModificationKeyGenerationSettingsBean modificationKeyOption = (ModificationKeyGenerationSettingsBean) bean;
					params.add(new BasicNameValuePair("type", "15"));
					params.add(new BasicNameValuePair("id", String.valueOf(modificationKeyOption.getSettingsID())));
					break;
				
				case 17:
					ProductUpdateMessageBean productUpdateMessage = (ProductUpdateMessageBean) bean;
					// The owning product's ID is added before type and id; the fields are sent by
					// name in the form body.
					params.add(new BasicNameValuePair("parentID", String.valueOf(productUpdateMessage.getProduct().getProductID())));
					params.add(new BasicNameValuePair("type", "17"));
					params.add(new BasicNameValuePair("id", String.valueOf(productUpdateMessage.getUmsgID())));
					break;
					
				case 18:
					LicenseMessageBean licenseMessage = (LicenseMessageBean) bean;
					params.add(new BasicNameValuePair("parentID", String.valueOf(licenseMessage.getLicense().getLicenseID())));
					params.add(new BasicNameValuePair("type", "18"));
					params.add(new BasicNameValuePair("id", String.valueOf(licenseMessage.getLmsgID())));
					break;	
										
				case 22:
					LicenseNotesBean licenseNote = (LicenseNotesBean) bean;
					params.add(new BasicNameValuePair("parentID", String.valueOf(licenseNote.getLicense().getLicenseID())));
					params.add(new BasicNameValuePair("type", "22"));
					params.add(new BasicNameValuePair("id", String.valueOf(licenseNote.getNoteID())));
					break;		
								
				case 23:
					LicenseTrackBean licenseTrack = (LicenseTrackBean) bean;
					params.add(new BasicNameValuePair("parentID", String.valueOf(licenseTrack.getLicense().getLicenseID())));
					params.add(new BasicNameValuePair("type", "23"));
					params.add(new BasicNameValuePair("id", String.valueOf(licenseTrack.gettID())));
					break;		
			}
			
			response = sendRequest(params);
			handleStatus(response);
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions106", e);
		} finally {
			try {
				response.getEntity().getContent().close();
			} catch (IOException e) {
				logger.error("OnlineDatabaseActions107", e);
			} finally {
				try {
					response.close();
				} catch (IOException e) {
					logger.error("OnlineDatabaseActions130", e);
				}
			}
		}
		return -1;
	}
	
	/**
	 * Posts action "restore" with the whole product as JSON and its parent category's ID, without
	 * a "type" field. The product is written as passed, so any child collections it holds go into
	 * the data. Returns 0 on every path that returns.
	 */
	public final int restoreProduct(ProductBean product) throws SQLException {
		params.clear();
		params.add(new BasicNameValuePair("action", "restore"));
		try {
			String data = null;
			// No copy or stripping happens here, unlike updateRecord for products.
			data = writer.forType(ProductBean.class).writeValueAsString(product);
			params.add(new BasicNameValuePair("parentID", String.valueOf(product.getParentCategory().getCategoryID())));
			params.add(new BasicNameValuePair("data", data));
			response = sendRequest(params);
			handleStatus(response);
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions108", e);
		} finally {
			try {
				response.getEntity().getContent().close();
			} catch (IOException e) {
				logger.error("OnlineDatabaseActions109", e);
			} finally {
				try {
					response.close();
				} catch (IOException e) {
					logger.error("OnlineDatabaseActions131", e);
				}
			}
		}
		return 0;
	}
	
	/**
	 * Asks the server for the license linked to the given modification key usage ID and returns
	 * it, or null on a non-200 status or any exception. On success only the content stream is
	 * closed; on an exception the response is closed as well.
	 */
	public final LicenseBean getLicenseFromModificationUsage(long id) {
		params.clear();
		LicenseBean license = null;
		params.add(new BasicNameValuePair("action", "getLicenseFromModificationUsage"));
		params.add(new BasicNameValuePair("id", String.valueOf(id)));
		try {
			response = sendRequest(params);
			if (!handleStatus(response)) {
				return null;
			} else {
				HttpEntity entity = response.getEntity();
				license = reader.forType(LicenseBean.class).readValue(entity.getContent());
				entity.getContent().close();
			}
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions126", e);
			try {
				response.close();
			} catch (IOException e1) {
				logger.error("OnlineDatabaseActions132", e1);
			}
			return null;
		}
		return license;
	}
	
	/**
	 * Sends an anonymous request, with no stored credentials: the username goes in "uid" and the
	 * email in "username". Success means status 200 exactly; no dialog is shown here, unlike
	 * handleStatus. On an IOException the flag stays false.
	 */
	public final boolean resetPassword(String username, String email) {
		params.clear();
		boolean resetSuccess = false;
		params.add(new BasicNameValuePair("uid", username));
		params.add(new BasicNameValuePair("username", email));
		params.add(new BasicNameValuePair("action", "resetPassword"));
		try {
			response = sendAnonymousRequest(params);
			statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				resetSuccess = true;
			} else {
				resetSuccess = false;
			}
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions110", e);
		}
		try {
			// Runs whether or not the request succeeded, closing the content stream and then the
			// response.
			response.getEntity().getContent().close();
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions133", e);
		} finally {
			try {
				response.close();
			} catch (IOException e) {
				logger.error("OnlineDatabaseActions129", e);
			}
		}
		return resetSuccess;
	}
	
	/**
	 * Fetches the logged-in user's bean with a credentialed request; on a non-200 status the
	 * shared POST is reset and null is returned after handleStatus has shown its dialog.
	 */
	public final UserBean getUserBeanForLogs() {
		params.clear();
		UserBean userBean = null;
		params.add(new BasicNameValuePair("action", "getUserBeanForLogs"));
		try {
			response = sendRequest(params);
			if (!handleStatus(response)) {
				// reset clears the request's execution state so the shared POST can be executed
				// again by the next call.
				postRequest.reset();
				return null;
			} else {
				HttpEntity entity = response.getEntity();
				userBean = reader.forType(UserBean.class).readValue(entity.getContent());
				
			}
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions111", e);
		}
		try {
			// The stream is closed only after readValue has consumed it; then the response is
			// closed.
			response.getEntity().getContent().close();
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions133", e);
		} finally {
			try {
				response.close();
			} catch (IOException e) {
				logger.error("OnlineDatabaseActions129", e);
			}
		}
		return userBean;
	}
	
	/**
	 * Fetches the account's top-level category and marks it online; it returns null after a
	 * non-200 status or an IOException, because rootCategory stays null.
	 */
	public final CategoryBean getUserRootCategory() {
		params.clear();
		CategoryBean rootCategory = null;
		params.add(new BasicNameValuePair("action", "getUserRootCategory"));
		try {
			response = sendRequest(params);
			if (!handleStatus(response)) {
				postRequest.reset();
				return null;
			} else {
				HttpEntity entity = response.getEntity();
				rootCategory = reader.forType(CategoryBean.class).readValue(entity.getContent());
				rootCategory.setOnline(true);
			}
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions112", e);
		}
		try {
			response.getEntity().getContent().close();
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions113", e);
		} finally {
			try {
				response.close();
			} catch (IOException e) {
				logger.error("OnlineDatabaseActions134", e);
			}
		}
		return rootCategory;
	}
	
	/**
	 * Sends the full name, company and country from the bean as "ufn", "ucom" and "ucou". Returns
	 * false when handleStatus rejects the status, which also shows a dialog, and resets the shared
	 * POST on both exit paths.
	 */
	public final boolean updateUserAccount(UserBean userBean) {
		params.clear();
		params.add(new BasicNameValuePair("action", "updateUserAccount"));
		params.add(new BasicNameValuePair("ufn", userBean.getUserFullName()));
		params.add(new BasicNameValuePair("ucom", userBean.getUserCompany()));
		params.add(new BasicNameValuePair("ucou", userBean.getUserCountry()));
		try {
			response = sendRequest(params);
			if (!handleStatus(response)) {
				postRequest.reset();
				return false;
			}
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions114", e);
		}
		postRequest.reset();
		return true;
	}
	
	/**
	 * Sends the new password as "np"; the current stored username and password are appended by
	 * sendRequest, so the setters must hold the current values.
	 */
	public final boolean changePassword(String password) {
		params.clear();
		params.add(new BasicNameValuePair("action", "changePassword"));
		try {
			params.add(new BasicNameValuePair("np", password));
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions115", e);
		}
		try {
			response = sendRequest(params);
			if (!handleStatus(response)) {
				postRequest.reset();
				return false;
			}
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions116", e);
		}
		postRequest.reset();
		return true;
	}

	/**
	 * Sends the given modulus and public exponent as "n" and "e" in an anonymous request. A 406 or
	 * 404 shows an information or error dialog. The body is returned as text for every status, so
	 * on those codes the caller gets the server's error body; null is returned only on an
	 * exception.
	 */
	public final String requestTrial(String modulus, String publicExponent) {
		params.clear();
		String result = null;
		params.add(new BasicNameValuePair("n", modulus));
		params.add(new BasicNameValuePair("e", publicExponent));
		params.add(new BasicNameValuePair("action", "requestTrial"));
		try {
			response = sendAnonymousRequest(params);
			if (response.getStatusLine().getStatusCode() == 406) {
				JOptionPane.showMessageDialog(null, "A license is already generated for this hardware id.", "License Exists", JOptionPane.INFORMATION_MESSAGE);
			} else if (response.getStatusLine().getStatusCode() == 404) {
				JOptionPane.showMessageDialog(null, "License not found.", "License Not Found", JOptionPane.ERROR_MESSAGE);
			}
			// EntityUtils.toString reads the whole entity, which also consumes it so the
			// connection can go back to the pool.
			result = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions117", e);
		}
		postRequest.reset();
		return result;
	}
	
	/**
	 * Rebuilds the HTTP client and the POST for the new options; the existing connection manager
	 * is reused because initClient only creates one when the field is null.
	 */
	public final void setOptionsBean(ClientOptionsBean optionsBean) {
		this.optionsBean = optionsBean;
		initClient();
	}
	
	/**
	 * Builds the HTTP client and the admin POST from optionsBean. It reuses one pooled connection
	 * manager, uses a keep-alive time taken from the server's Keep-Alive header and chooses among
	 * three builder setups: direct, proxy, or proxy with credentials.
	 */
	private void initClient() {
		if(connectionManager==null) {
			connectionManager=new PoolingHttpClientConnectionManager();
			// A pool of 10 connections in total with 10 per route; since every request goes to one
			// host, all 10 can serve that host.
			connectionManager.setMaxTotal(10);
			connectionManager.setDefaultMaxPerRoute(10);
		}
		

		//setup keep-alive strategy
		ConnectionKeepAliveStrategy clientKeepAliveStrategy = new ConnectionKeepAliveStrategy() {
			// Returns the keep-alive time in milliseconds: a header "Keep-Alive: timeout=5" gives
			// 5 * 1000 = 5000. With no usable timeout it gives 30000.
			public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
				// Honor 'keep-alive' header
				HeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator("Keep-Alive"));
				while (it.hasNext()) {
					HeaderElement he = it.nextElement();
					String param = he.getName();
					String value = he.getValue();
					if (value != null && param.equalsIgnoreCase("timeout")) {
						try {
							return Long.parseLong(value) * 1000;
						} catch (NumberFormatException ignore) {
							logger.error("OnlineDatabaseActions120", ignore);
						}
					}
				}
				return 30 * 1000;
			}
		};

		if (optionsBean.isUseProxy()) {
			// The proxy is always reached over plain http, at the configured host and port.
			HttpHost proxy = new HttpHost(optionsBean.getProxyHost(), optionsBean.getProxyPort(), "http");
			if (optionsBean.isUseProxyAuthentication()) {
				CredentialsProvider credsProvider = new BasicCredentialsProvider();
				// Proxy credentials are bound to the proxy's host and port scope only.
				credsProvider.setCredentials(
						new AuthScope(optionsBean.getProxyHost(), optionsBean.getProxyPort()),
						new UsernamePasswordCredentials(optionsBean.getProxyUsername(), optionsBean.getProxyPassword()));
				// The system property, when set, replaces the static agent string; once replaced,
				// the value stays for later clients even if the property is cleared.
				if(System.getProperty("license4j-user-agent")!=null){
					userAgent=System.getProperty("license4j-user-agent");
				}
				httpClient = HttpClientBuilder.create()
						.disableAutomaticRetries()
						.setUserAgent(userAgent)
						.setProxy(proxy)
						.setDefaultCredentialsProvider(credsProvider)
						.setKeepAliveStrategy(clientKeepAliveStrategy)
						.setConnectionManager(connectionManager)
						.build();
			} else {
				if(System.getProperty("license4j-user-agent")!=null){
					userAgent=System.getProperty("license4j-user-agent");
				}
				httpClient = HttpClientBuilder.create()
						.disableAutomaticRetries()
						.setUserAgent(userAgent)
						.setProxy(proxy)
						.setKeepAliveStrategy(clientKeepAliveStrategy)
						.setConnectionManager(connectionManager)
						.build();
			}
		} else {
			if(System.getProperty("license4j-user-agent")!=null){
				userAgent=System.getProperty("license4j-user-agent");
			}
			// Without a proxy, auth caching, cookies and redirect following are also turned off;
			// the proxy branches keep the builder defaults for those.
			httpClient = HttpClientBuilder.create()
					.disableAutomaticRetries()
					.disableAuthCaching()
					.disableCookieManagement()
					.disableRedirectHandling()
					.setUserAgent(userAgent)
					.setKeepAliveStrategy(clientKeepAliveStrategy)
					.setConnectionManager(connectionManager)
					.build();
		}
		final String url = "https://online.licensing.example/e";
		String urlWithSSL;
		if (optionsBean.isUseSSL()) {
			// replace changes the scheme only when the base URL starts with that prefix, so it
			// switches the base to https when useSSL is on and to http when it is off.
			urlWithSSL = url.replace("http://", "https://");
		} else {
			urlWithSSL = url.replace("https://", "http://");
		}
		// Every action posts to this one servlet path; the "action" field tells the requests
		// apart.
		this.postRequest = new HttpPost(urlWithSSL + "/AdminServlet");
	}
	
	/**
	 * Returns true only for status 200. Every other status shows a modal Swing dialog, which
	 * blocks the calling thread until dismissed, and returns false. For example, a 500 shows
	 * "Undefined error. (code 500)".
	 */
	private boolean handleStatus(HttpResponse status) {
		statusCode = status.getStatusLine().getStatusCode();
		switch (statusCode) {
			case 200://OK
				return true;
			case 401:
				JOptionPane.showMessageDialog(null, "Authorization failed, access denied to Online.License4j", "Authorizatio Failed", JOptionPane.ERROR_MESSAGE);
				return false;
			case 404:
				JOptionPane.showMessageDialog(null, "Incorrect action", "Action Error", JOptionPane.ERROR_MESSAGE);
				return false;
			case 400:
				String errorMsg = "";
				try {
					// For 400 the reply body is the message shown; if reading it fails, the dialog
					// shows an empty message.
					errorMsg = EntityUtils.toString(status.getEntity());
				} catch (IOException e) {
					logger.error("OnlineDatabaseActions122", e);
				} catch (ParseException e) {
					logger.error("OnlineDatabaseActions123", e);
				}
				JOptionPane.showMessageDialog(null, errorMsg, "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			case 403:
				JOptionPane.showMessageDialog(null, "Access denied to Online.License4j", "Access Denied", JOptionPane.ERROR_MESSAGE);
				return false;
			default:
				JOptionPane.showMessageDialog(null, "Undefined error. (code " + statusCode + ")", "Undefined Error", JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}
	
	/**
	 * Sends the username and the password after BackupCipher.encrypt as an anonymous request, so
	 * the stored credentials are not used or changed here. If encrypt throws, the request goes
	 * without a password field. On 200 it marks the options logged in, reads the UserBean and
	 * starts the monitor; on any other status it clears the flag, shows a dialog and returns null.
	 * An IOException from sending propagates to the caller.
	 */
	public final UserBean login(String username, String password) throws IOException {
		params.clear();
		params.add(new BasicNameValuePair("username", username));
		try {
			params.add(new BasicNameValuePair("password", BackupCipher.encrypt(password)));
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions124", e);
		}
		params.add(new BasicNameValuePair("action", "login"));
		response = sendAnonymousRequest(params);
		if (response.getStatusLine().getStatusCode() == 200) {
			optionsBean.setLoggedin(true);
			try {
				HttpEntity entity = response.getEntity();
				// The bean is read before the POST is reset, since reading consumes the response
				// body.
				UserBean userBean = (UserBean) reader.forType(UserBean.class).readValue(entity.getContent());
				postRequest.reset();
				// restart the idle connection monitor if it is not running
				if(! monitorThread.isAlive())
				{	monitorThread	=	new IdleConnectionReaper(connectionManager);
					monitorThread.start();
				}
				return userBean;
			} catch (IOException e) {
				logger.error("OnlineDatabaseActions125", e);
				postRequest.reset();
				return null;
			}
		} else {
			if (response.getStatusLine().getStatusCode() == 404) {
				logger.error("OnlineDatabaseActions140 Status Code 404.");
				JOptionPane.showMessageDialog(null, "Error connecting to Online.License4J.", "Connection Error", JOptionPane.ERROR_MESSAGE);
				optionsBean.setLoggedin(false);
				postRequest.reset();
				return null;
			} else {
				// For statuses other than 200 and 404 the server's body text is shown as the error
				// message.
				JOptionPane.showMessageDialog(null, EntityUtils.toString(response.getEntity()), "Connection Error", JOptionPane.ERROR_MESSAGE);
				optionsBean.setLoggedin(false);
				postRequest.reset();
				return null;
			}
		}
	}
	
	/**
	 * Clears the logged-in flag, resets the shared POST and stops the monitor if it is running;
	 * the HTTP client and the pool stay open for a later login.
	 */
	public final void logout() {
		optionsBean.setLoggedin(false);
		postRequest.reset();
		if(monitorThread.isAlive()){
			monitorThread.shutdown();
		}
	}
	
	// Sends the request with the stored account credentials
	private CloseableHttpResponse sendRequest(List<NameValuePair> params) throws UnsupportedEncodingException, IOException {
		// Appends to the list it is given, so callers that reuse the shared params must clear it
		// before building their fields; the credential and identity fields always come after the
		// caller's fields.
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("cv", optionsBean.getClientVersion()));
		params.add(new BasicNameValuePair("chid", optionsBean.getClientHardwareID()));
		params.add(new BasicNameValuePair("chon", optionsBean.getClientHostName()));
		// Replaces the shared POST's body with the UTF-8 form encoding of all fields; the returned
		// response must be closed by the caller so its connection returns to the pool.
		postRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return httpClient.execute(postRequest);
	} 
	
	// Sends the request without the stored account credentials
	private CloseableHttpResponse sendAnonymousRequest(List<NameValuePair> params) throws UnsupportedEncodingException, IOException {
		// Same as sendRequest without the username and password fields; login, resetPassword and
		// requestTrial use it because they send their own identifying fields.
		params.add(new BasicNameValuePair("cv", optionsBean.getClientVersion()));
		params.add(new BasicNameValuePair("chid", optionsBean.getClientHardwareID()));
		params.add(new BasicNameValuePair("chon", optionsBean.getClientHostName()));
		postRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return httpClient.execute(postRequest);
	}
	
	public final void setUsername(String username) {
		// Stored as given and sent in the "username" field of every credentialed request.
		this.username = username;
	}
	
	public final void setPassword(String password) {
		// Sent as stored in the "password" field by sendRequest, whereas login passes its password
		// through BackupCipher.encrypt first.
		this.password = password;
	}
}
