/*
 * Sends record and account actions for the license manager's beans to a remote servlet as
 * URL-encoded form POSTs, and turns JSON replies back into beans. Each public method clears the
 * shared requestParams list and adds an "action" field plus its own fields. It then calls
 * executeWithCredentials, which appends username, password and client fields, or executeRequest,
 * which appends client fields only. Both place the form on the single shared HttpPost.
 * checkResponseStatus turns a 200 into true and any other status into a Swing error dialog and
 * false. requestParams, httpPost, response and statusCode are instance fields reused by every
 * call, so each call replaces the previous call's values; initClient rebuilds the client whenever
 * options change.
 */
package com.license4j.licensemanager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.license4j.License;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.CategoryBean;
import com.license4j.licensemanager.beans.ClientOptionsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseGenerationSettingsBean;
import com.license4j.licensemanager.beans.LicenseTemplateBean;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ModificationKeyGenerationSettingsBean;
import com.license4j.licensemanager.beans.ModificationKeyTemplateBean;
import com.license4j.licensemanager.beans.ModificationKeyUsageBean;
import com.license4j.licensemanager.beans.OnlineKeyUsageBean;
import com.license4j.licensemanager.beans.ProductBean;
import com.license4j.licensemanager.beans.UserBean;
import com.license4j.util.Crypto;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

/**
 * Holds one pooled HTTP client and one reusable POST request per instance; every server action on
 * this instance goes through them.
 */
public class OnlineDatabaseActions {

	/**
	 * Errors go to the root logger with a fixed code string as the message, so a failure can be
	 * traced to the catch block that logged it.
	 */
	private static Logger logger = Logger.getRootLogger();

	/**
	 * Supplies the SSL and proxy settings read by initClient, and the client version, hardware id
	 * and host name added to every request; login and logout set its logged-in flag.
	 */
	private ClientOptionsBean clientOptions = null;
	private DefaultHttpClient httpClient;
	/**
	 * The only request object; each call replaces its entity, and many methods call reset() on it
	 * afterwards so it can be used again.
	 */
	private HttpPost httpPost;
	/**
	 * The last response received; several methods close its content stream after their try block,
	 * so it is read again outside the block that assigned it.
	 */
	private HttpResponse response;
	private ObjectMapper objectMapper;
	/**
	 * Last HTTP status seen, written by checkResponseStatus and resetPassword.
	 */
	private int statusCode;
	/**
	 * Reused form-field list with package access; each public method clears it before adding
	 * fields, and the execute helpers append to this same list.
	 */
	List<NameValuePair> requestParams;
	/**
	 * Sent as plain form fields by executeWithCredentials; both stay null until the setters are
	 * called, because login does not store them.
	 */
	private String username;
	private String password;

	/**
	 * clientOptions must be assigned before initClient, which reads its SSL and proxy settings.
	 */
	public OnlineDatabaseActions(ClientOptionsBean clientOptions) {
		this.clientOptions = clientOptions;

		initClient();

		requestParams = new ArrayList<NameValuePair>();
		objectMapper = new ObjectMapper();
		// With this feature off, JSON fields that a bean has no property for are skipped instead
		// of failing readValue.
		objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
	}

	/**
	 * Maps type codes 1 to 6, 8, 9 and 15 to bean classes, serialises the bean to JSON in "data"
	 * and sends the id of its parent category, product or license in "parentID". An unmatched
	 * code, such as 7, sends only the action and credentials. Exceptions are logged, and the
	 * method returns 0 on every path.
	 */
	public final int createRecord(int type, Object object) throws SQLException {
		requestParams.clear();
		requestParams.add(new BasicNameValuePair("action", "create"));

		try {
			switch (type) {
			case 1: {
				CategoryBean category = (CategoryBean) object;
				String data = objectMapper.writeValueAsString(category);
				requestParams.add(new BasicNameValuePair("type", "1"));
				// Unlike updateRecord, a category with no parent throws a NullPointerException
				// here; the catch below logs it and no request is sent.
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(category.getParentCategory().getCategoryID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 2: {
				ProductBean product = (ProductBean) object;
				String data = objectMapper.writeValueAsString(product);
				requestParams.add(new BasicNameValuePair("type", "2"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(product.getParentCategory().getCategoryID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 3: {
				LicenseTemplateBean licenseTemplate = (LicenseTemplateBean) object;
				String data = objectMapper.writeValueAsString(licenseTemplate);
				requestParams.add(new BasicNameValuePair("type", "3"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(licenseTemplate.getProduct().getProductID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 4: {
				LicenseBean license = (LicenseBean) object;
				String data = objectMapper.writeValueAsString(license);
				requestParams.add(new BasicNameValuePair("type", "4"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(license.getProduct().getProductID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 5: {
				ActivationBean activaion = (ActivationBean) object;
				String data = objectMapper.writeValueAsString(activaion);
				requestParams.add(new BasicNameValuePair("type", "5"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(activaion.getLicense().getLicenseID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 6: {
				LicenseGenerationSettingsBean generationSettings = (LicenseGenerationSettingsBean) object;
				String data = objectMapper.writeValueAsString(generationSettings);
				requestParams.add(new BasicNameValuePair("type", "6"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(generationSettings.getProduct().getProductID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 8: {
				ModificationKeyBean modificationKey = (ModificationKeyBean) object;
				String data = objectMapper.writeValueAsString(modificationKey);
				requestParams.add(new BasicNameValuePair("type", "8"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(modificationKey.getProduct().getProductID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 9: {
				ModificationKeyTemplateBean modificationKeyTemplate = (ModificationKeyTemplateBean) object;
				String data = objectMapper.writeValueAsString(modificationKeyTemplate);
				requestParams.add(new BasicNameValuePair("type", "9"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(modificationKeyTemplate.getProduct().getProductID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 15: {
				ModificationKeyGenerationSettingsBean generationSettings = (ModificationKeyGenerationSettingsBean) object;
				String data = objectMapper.writeValueAsString(generationSettings);
				requestParams.add(new BasicNameValuePair("type", "15"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(generationSettings.getProduct().getProductID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			}

			// Credentials and client fields are added after the type fields, so the form reads
			// action, type, parentID, data, username, password, cv, chid, chon.
			response = executeWithCredentials(requestParams);
			// The boolean result is not used; a non-200 reply only shows the dialog, and the
			// method still returns 0.
			checkResponseStatus(response);
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions101", e);
		}

		// Closing the content stream releases the pooled connection; it sits outside the first try
		// so that it also runs after a failed status.
		try {
			response.getEntity().getContent().close();
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions102", e);
		}
		return 0;
	}

	/**
	 * Same type codes and payload as createRecord, with action "update" and code 7 for online key
	 * usage added; returns 0 on every path, with errors logged.
	 */
	public final int updateRecord(int type, Object object) throws SQLException {
		requestParams.clear();
		requestParams.add(new BasicNameValuePair("action", "update"));
		try {
			switch (type) {
			case 1: {
				CategoryBean category = (CategoryBean) object;
				String data = objectMapper.writeValueAsString(category);
				requestParams.add(new BasicNameValuePair("type", "1"));
				// A category without a parent, such as a root category, is sent without a
				// "parentID" field rather than failing.
				if (category.getParentCategory() != null) {
					requestParams.add(new BasicNameValuePair("parentID", String.valueOf(category.getParentCategory().getCategoryID())));
				}
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 2: {
				ProductBean product = (ProductBean) object;
				String data = objectMapper.writeValueAsString(product);
				requestParams.add(new BasicNameValuePair("type", "2"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(product.getParentCategory().getCategoryID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 3: {
				LicenseTemplateBean licenseTemplate = (LicenseTemplateBean) object;
				String data = objectMapper.writeValueAsString(licenseTemplate);
				requestParams.add(new BasicNameValuePair("type", "3"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(licenseTemplate.getProduct().getProductID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 4: {
				LicenseBean license = (LicenseBean) object;
				String data = objectMapper.writeValueAsString(license);
				requestParams.add(new BasicNameValuePair("type", "4"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(license.getProduct().getProductID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 5: {
				ActivationBean activaion = (ActivationBean) object;
				String data = objectMapper.writeValueAsString(activaion);
				requestParams.add(new BasicNameValuePair("type", "5"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(activaion.getLicense().getLicenseID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 6: {
				LicenseGenerationSettingsBean generationSettings = (LicenseGenerationSettingsBean) object;
				String data = objectMapper.writeValueAsString(generationSettings);
				requestParams.add(new BasicNameValuePair("type", "6"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(generationSettings.getProduct().getProductID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 7: {
				OnlineKeyUsageBean kurBean = (OnlineKeyUsageBean) object;
				String data = objectMapper.writeValueAsString(kurBean);
				requestParams.add(new BasicNameValuePair("type", "7"));
				// Code 7 is the only update that also sends the record's own id, taken from
				// getUsageID, next to the parent license id.
				requestParams.add(new BasicNameValuePair("id", String.valueOf(kurBean.getUsageID())));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(kurBean.getLicense().getLicenseID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 8: {
				ModificationKeyBean modificationKey = (ModificationKeyBean) object;
				String data = objectMapper.writeValueAsString(modificationKey);
				requestParams.add(new BasicNameValuePair("type", "8"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(modificationKey.getProduct().getProductID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 9: {
				ModificationKeyTemplateBean modificationKeyTemplate = (ModificationKeyTemplateBean) object;
				String data = objectMapper.writeValueAsString(modificationKeyTemplate);
				requestParams.add(new BasicNameValuePair("type", "9"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(modificationKeyTemplate.getProduct().getProductID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			case 15: {
				ModificationKeyGenerationSettingsBean generationSettings = (ModificationKeyGenerationSettingsBean) object;
				String data = objectMapper.writeValueAsString(generationSettings);
				requestParams.add(new BasicNameValuePair("type", "15"));
				requestParams.add(new BasicNameValuePair("parentID", String.valueOf(generationSettings.getProduct().getProductID())));
				requestParams.add(new BasicNameValuePair("data", data));
				break;
			}
			}
			response = executeWithCredentials(requestParams);
			checkResponseStatus(response);
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions103", e);
		}

		try {
			response.getEntity().getContent().close();
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions104", e);
		}
		return 0;
	}

	/**
	 * Sends only the type and id for codes 1, 2, 4, 8, 10 and 14 and parses the reply into a new
	 * bean. Parent links that the caller's bean holds are copied onto the new one. Returns null
	 * for a non-200 reply, an unmatched code or any exception.
	 */
	public final Object refreshRecord(int type, Object object) throws SQLException {
		requestParams.clear();
		requestParams.add(new BasicNameValuePair("action", "refresh"));
		try {
			switch (type) {
			case 1: {
				CategoryBean category = (CategoryBean) object;
				requestParams.add(new BasicNameValuePair("type", "1"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(category.getCategoryID())));
				response = executeWithCredentials(requestParams);
				if (checkResponseStatus(response)) {
					String _response = EntityUtils.toString(response.getEntity());
					CategoryBean _category = objectMapper.readValue(_response, CategoryBean.class);
					// Category and product copies are flagged online and keep the caller's parent
					// category; the license and modification-key cases set no online flag.
					_category.setOnline(true);
					_category.setParentCategory(category.getParentCategory());
					// The content is closed before returning, so the pooled connection is freed on
					// the success path.
					response.getEntity().getContent().close();
					return _category;
				} else {
					return null;
				}
			}

			case 2: {
				ProductBean product = (ProductBean) object;
				requestParams.add(new BasicNameValuePair("type", "2"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(product.getProductID())));
				response = executeWithCredentials(requestParams);
				if (checkResponseStatus(response)) {
					String _response = EntityUtils.toString(response.getEntity());
					ProductBean _product = objectMapper.readValue(_response, ProductBean.class);
					_product.setOnline(true);
					_product.setParentCategory(product.getParentCategory());
					response.getEntity().getContent().close();
					return _product;
				} else {
					return null;
				}
			}

			case 4: {
				LicenseBean license = (LicenseBean) object;
				requestParams.add(new BasicNameValuePair("type", "4"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(license.getLicenseID())));
				response = executeWithCredentials(requestParams);
				if (checkResponseStatus(response)) {
					String _response = EntityUtils.toString(response.getEntity());
					LicenseBean _license = objectMapper.readValue(_response, LicenseBean.class);
					_license.setProduct(license.getProduct());
					response.getEntity().getContent().close();
					return _license;
				} else {
					return null;
				}
			}

			case 14: {
                // Both the license and the modification key are copied over from the bean passed
                // in.
                ModificationKeyUsageBean kur = (ModificationKeyUsageBean) object;
                requestParams.add(new BasicNameValuePair("type", "14"));
                requestParams.add(new BasicNameValuePair("id", String.valueOf(kur.getUsageID())));
                response = executeWithCredentials(requestParams);
                if (checkResponseStatus(response)) {
                    String data = EntityUtils.toString(response.getEntity());
                    ModificationKeyUsageBean kurBean = objectMapper.readValue(data, ModificationKeyUsageBean.class);
                    kurBean.setLicense(kur.getLicense());
                    kurBean.setModificationKey(kur.getModificationKey());
                    response.getEntity().getContent().close();
                    // The raw JSON reply is printed to standard error before the bean is returned.
                    System.err.println(data);
                    return kurBean;
                } else {
                    return null;
                }
			}

			case 8: {
				ModificationKeyBean mk = (ModificationKeyBean) object;
				requestParams.add(new BasicNameValuePair("type", "8"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(mk.getModificationID())));
				response = executeWithCredentials(requestParams);
				if (checkResponseStatus(response)) {
					String _response = EntityUtils.toString(response.getEntity());
					ModificationKeyBean _mk = objectMapper.readValue(_response, ModificationKeyBean.class);
					_mk.setProduct(mk.getProduct());
					response.getEntity().getContent().close();
					return _mk;
				} else {
					return null;
				}
			}

			case 10: {
				UserBean user = (UserBean) object;
				requestParams.add(new BasicNameValuePair("type", "10"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(user.getUserID())));
				response = executeWithCredentials(requestParams);
				if (checkResponseStatus(response)) {
					String data = EntityUtils.toString(response.getEntity());
					// User records get no links copied; the parsed bean is returned as is.
					UserBean _user = objectMapper.readValue(data, UserBean.class);
					response.getEntity().getContent().close();
					return _user;
				} else {
					return null;
				}
			}
			}

			// Reached only when the type code has no case above; no request has been sent.
			return null;
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions105", e);
			return null;
		}
	}

	/**
	 * Identifies the record by type code and id alone, with no JSON payload. Codes 1 to 9 and 15
	 * are handled, and an unmatched code sends only the action and credentials. Errors are logged,
	 * and the method returns -1 on every path.
	 */
	public final int deleteRecord(int type, Object object) throws SQLException {
		requestParams.clear();
		requestParams.add(new BasicNameValuePair("action", "delete"));
		try {
			switch (type) {
			case 1: {
				CategoryBean category = (CategoryBean) object;
				requestParams.add(new BasicNameValuePair("type", "1"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(category.getCategoryID())));
				break;
			}
			case 2: {
				ProductBean product = (ProductBean) object;
				requestParams.add(new BasicNameValuePair("type", "2"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(product.getProductID())));
				break;
			}
			case 3: {
				LicenseTemplateBean template = (LicenseTemplateBean) object;
				requestParams.add(new BasicNameValuePair("type", "3"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(template.getTemplateID())));
				break;
			}
			case 4: {
				LicenseBean license = (LicenseBean) object;
				requestParams.add(new BasicNameValuePair("type", "4"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(license.getLicenseID())));
				break;
			}
			case 5: {
				ActivationBean activation = (ActivationBean) object;
				requestParams.add(new BasicNameValuePair("type", "5"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(activation.getActivationID())));
				break;
			}
			case 6: {
				LicenseGenerationSettingsBean generationSettings = (LicenseGenerationSettingsBean) object;
				requestParams.add(new BasicNameValuePair("type", "6"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(generationSettings.getSettingsID())));
				break;
			}
			case 7: {
				OnlineKeyUsageBean kurBean = (OnlineKeyUsageBean) object;
				requestParams.add(new BasicNameValuePair("type", "7"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(kurBean.getUsageID())));
				break;
			}
			case 8: {
				ModificationKeyBean mk = (ModificationKeyBean) object;
				requestParams.add(new BasicNameValuePair("type", "8"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(mk.getModificationID())));
				break;
			}
			case 9: {
				ModificationKeyTemplateBean modificationKeyTemplate = (ModificationKeyTemplateBean) object;
				requestParams.add(new BasicNameValuePair("type", "9"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(modificationKeyTemplate.getTemplateID())));
				break;
			}
			case 15: {
				ModificationKeyGenerationSettingsBean generationSettings = (ModificationKeyGenerationSettingsBean) object;
				requestParams.add(new BasicNameValuePair("type", "15"));
				requestParams.add(new BasicNameValuePair("id", String.valueOf(generationSettings.getSettingsID())));
				break;
			}
			}

			// As in createRecord, the status result is not used beyond the dialog that
			// checkResponseStatus shows.
			response = executeWithCredentials(requestParams);
			checkResponseStatus(response);
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions106", e);
		}

		try {
			response.getEntity().getContent().close();
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions107", e);
		}
		return -1;
	}

	/**
	 * Sends action "restore" with the product's JSON and its parent category id but no "type"
	 * field; returns 0 on every path, with errors logged.
	 */
	public final int restoreProduct(ProductBean product) throws SQLException {

		requestParams.clear();
		requestParams.add(new BasicNameValuePair("action", "restore"));
		try {
			String data = objectMapper.writeValueAsString(product);
			requestParams.add(new BasicNameValuePair("parentID", String.valueOf(product.getParentCategory().getCategoryID())));
			requestParams.add(new BasicNameValuePair("data", data));
			response = executeWithCredentials(requestParams);
			checkResponseStatus(response);
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions108", e);
		}

		try {
			response.getEntity().getContent().close();
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions109", e);
		}
		return 0;
	}

	/**
	 * Goes without stored credentials through executeRequest: the userName argument is sent as
	 * "uid" and the email as "username". Only status 200 gives true. An IOException leaves the
	 * result false, and checkResponseStatus is not used, so no dialog appears.
	 */
	public final boolean resetPassword(String userName, String email) {
		boolean statusFlag = false;
		requestParams.clear();
		requestParams.add(new BasicNameValuePair("uid", userName));
		requestParams.add(new BasicNameValuePair("username", email));
		requestParams.add(new BasicNameValuePair("action", "resetPassword"));
		try {
			response = executeRequest(requestParams);
			statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				statusFlag = true;
			} else {
				statusFlag = false;
			}
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions110", e);
		}
		// Resets the shared request on every path before the next call uses it.
		httpPost.reset();
		return statusFlag;
	}

	/**
	 * Returns the user parsed from the reply, or null when the status is not 200 or reading the
	 * body throws.
	 */
	public UserBean getUserBeanForLogs() {
		UserBean userBean = null;
		requestParams.clear();
		requestParams.add(new BasicNameValuePair("action", "getUserBeanForLogs"));
		try {
			response = executeWithCredentials(requestParams);
			if (checkResponseStatus(response)) {
				String responseJSON = EntityUtils.toString(response.getEntity());
				userBean = objectMapper.readValue(responseJSON, UserBean.class);
			} else {
				httpPost.reset();
				return null;
			}
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions111", e);
		}
		// On success the request is reset instead of the content stream being closed, the reverse
		// of getRootOnlineCategory.
		httpPost.reset();
		return userBean;
	}

	/**
	 * Asks the server for the account's root category, marks it online and returns it; returns
	 * null on a non-200 reply or on an IOException.
	 */
	public CategoryBean getRootOnlineCategory() {
		CategoryBean rootOnlineCategory = null;
		requestParams.clear();
		requestParams.add(new BasicNameValuePair("action", "getUserRootCategory"));
		try {
			response = executeWithCredentials(requestParams);
			if (checkResponseStatus(response)) {
				String responseStr = EntityUtils.toString(response.getEntity());
				CategoryBean category = objectMapper.readValue(responseStr, CategoryBean.class);
				category.setOnline(true);
				rootOnlineCategory = category;
			} else {
				httpPost.reset();
				return null;
			}
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions112", e);
		}
		try {
			response.getEntity().getContent().close();
		} catch (IOException ex) {
			logger.error("OnlineDatabaseActions113", ex);
		}
		return rootOnlineCategory;
	}

	/**
	 * Sends the user's full name, company and country as "ufn", "ucom" and "ucou". Only a non-200
	 * reply returns false; an IOException is logged and the method still returns true.
	 */
	public final boolean updateUserAccount(UserBean user) {
		requestParams.clear();
		requestParams.add(new BasicNameValuePair("action", "updateUserAccount"));
		requestParams.add(new BasicNameValuePair("ufn", user.getUserFullName()));
		requestParams.add(new BasicNameValuePair("ucom", user.getUserCompany()));
		requestParams.add(new BasicNameValuePair("ucou", user.getUserCountry()));
		try {
			response = executeWithCredentials(requestParams);
			if (!checkResponseStatus(response)) {
				httpPost.reset();
				return false;
			}
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions114", e);
		}
		httpPost.reset();
		return true;
	}

	/**
	 * The new password goes as "np" exactly as given, alongside the stored credentials that
	 * executeWithCredentials appends. As in updateUserAccount, an IOException is logged and true
	 * is returned.
	 */
	public final boolean changePassword(String password) {
		requestParams.clear();
		requestParams.add(new BasicNameValuePair("action", "changePassword"));
		try {
			String ph = password;
			requestParams.add(new BasicNameValuePair("np", ph));
		} catch (Exception ex) {
			logger.error("OnlineDatabaseActions115", ex);
		}
		try {
			response = executeWithCredentials(requestParams);
			if (!checkResponseStatus(response)) {
				httpPost.reset();
				return false;
			}
		} catch (IOException e) {
			logger.error("OnlineDatabaseActions116", e);
		}
		httpPost.reset();
		return true;
	}

	/**
	 * Sends "n" and "e" without stored credentials. Status 406 and 404 each show a dialog, but the
	 * body is still read and returned for every status. The result is null only when an exception
	 * occurs.
	 */
	public final String requestTrial(String homeName, String email) {
		String trialLicense = null;
		requestParams.clear();
		requestParams.add(new BasicNameValuePair("n", homeName));
		requestParams.add(new BasicNameValuePair("e", email));
		requestParams.add(new BasicNameValuePair("action", "requestTrial"));
		try {
			response = executeRequest(requestParams);
			if (response.getStatusLine().getStatusCode() == 406) {
				JOptionPane.showMessageDialog(null, "A license is already generated for this hardware id.", "License Exists", JOptionPane.INFORMATION_MESSAGE);
			} else if (response.getStatusLine().getStatusCode() == 404) {
				JOptionPane.showMessageDialog(null, "License not found.", "License Not Found", JOptionPane.ERROR_MESSAGE);
			}
			trialLicense = EntityUtils.toString(response.getEntity());
		} catch (Exception ex) {
			logger.error("OnlineDatabaseActions117", ex);
		}
		httpPost.reset();
		return trialLicense;
	}

	/**
	 * Sends "it" as "1" or "0" from includeTest and returns the body only for status 200.
	 * Exceptions are swallowed silently. Newlines are stripped, so a body "abc\n" comes back as
	 * "abc".
	 */
	public final String checkUpdate(boolean includeTest) {
		String version = null;
		requestParams.clear();
		requestParams.add(new BasicNameValuePair("action", "checkUpdate"));
		if (includeTest) {
			requestParams.add(new BasicNameValuePair("it", "1"));
		} else {
			requestParams.add(new BasicNameValuePair("it", "0"));
		}
		try {
			response = executeRequest(requestParams);
			if (response.getStatusLine().getStatusCode() == 200) {
				version = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception ex) {}
		httpPost.reset();
		if (version != null) {
			return version.replace("\n", "");
		} else {
			return null;
		}
	}

	/**
	 * Runs the request on a SwingWorker background thread and returns at once; nothing is reported
	 * back, and done() is empty. If the license has license text, its e-mail and full name are
	 * sent and "l" stays empty; otherwise only the license string is sent in "l". The worker uses
	 * the same requestParams and httpPost fields as calls made on the calling thread.
	 */
	protected final void submitLicenseInfo(License license) {
		SwingWorker<Object, Object> submitLicenseInfoWorker = new SwingWorker<Object, Object>() {
			@Override
			protected void done() {}

			@Override
			protected Object doInBackground() {
				try {
					String licenseString = "";
					String userEMail = "";
					String userFullName = "";
					if (license.getLicenseText() != null) {
						userEMail = license.getLicenseText().getUserEMail();
						userFullName = license.getLicenseText().getUserFullName();
					} else {
						licenseString = license.getLicenseString();
					}
					requestParams.clear();
					requestParams.add(new BasicNameValuePair("e", userEMail));
					requestParams.add(new BasicNameValuePair("n", userFullName));
					requestParams.add(new BasicNameValuePair("l", licenseString));
					requestParams.add(new BasicNameValuePair("action", "cbn"));
					try {
						response = executeRequest(requestParams);
						response.getEntity();
					} catch (Exception ex) {
						logger.error("OnlineDatabaseActions147", ex);
					}
					httpPost.reset();
				} catch (Exception ex) {}
				return null;
			}
		};
		submitLicenseInfoWorker.execute();
	}

	/**
	 * Replaces the options and calls initClient, which builds a new client and a new HttpPost that
	 * the following requests use.
	 */
	public void setOptionsBean(ClientOptionsBean clientOptionsBean) {
		this.clientOptions = clientOptionsBean;
		initClient();
	}

	/**
	 * Builds the pooled client, keep-alive rule, target POST, optional proxy and gzip interceptors
	 * from clientOptions; called from the constructor and from setOptionsBean.
	 */
	private void initClient() {
		PoolingClientConnectionManager pcm = new PoolingClientConnectionManager(SchemeRegistryFactory.createDefault());
		// Up to 50 pooled connections in total, all of which may go to one route, since every
		// request targets the same servlet.
		pcm.setMaxTotal(50);
		pcm.setDefaultMaxPerRoute(50);

		httpClient = new DefaultHttpClient(pcm);
		// Socket read and connect timeouts are both 25 000 ms; cookies are ignored, so no session
		// cookie is kept between requests.
		httpClient.getParams().setParameter("http.socket.timeout", 25000);
		httpClient.getParams().setParameter("http.connection.timeout", 25000);
		httpClient.getParams().setParameter("http.protocol.cookie-policy", "ignoreCookies");

		if (clientOptions.isUseSSL()) {
			try {
				SSLContext.getInstance("TLS");
			} catch (Exception ex) {
				logger.error("OnlineDatabaseActions119", ex);
			}
		}

		// Keeps a pooled connection for the server's "Keep-Alive: timeout=N" value in seconds,
		// converted to milliseconds (timeout=5 gives 5000). With no usable value it keeps it 300
		// 000 ms, five minutes; a non-numeric timeout is logged and the next header element is
		// tried.
		httpClient.setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {

			@Override
			public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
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
				return 5 * 60 * 1000;
			}
		});

		String url = "https://online.keystone.example/d";
		if (clientOptions.isUseSSL()) {
			url = url.replace("http://", "https://");
		}

		// Every action posts to this one servlet path; the action field in the form decides what
		// the server does.
		httpPost = new HttpPost(url + "/AdminServlet");
		httpPost.setHeader("user-agent", "License4J HTTPClient");

		if (clientOptions.isUseProxy()) {
			// The proxy is always reached with the plain http scheme, and its credentials are
			// scoped to that proxy host and port only.
			final HttpHost proxy = new HttpHost(clientOptions.getProxyHost(), clientOptions.getProxyPort(), "http");
			httpClient.getParams().setParameter("http.route.default-proxy", proxy);
			if (clientOptions.isUseProxyAuthentication()) {
				httpClient.getCredentialsProvider()
						.setCredentials(new AuthScope(clientOptions.getProxyHost(), clientOptions.getProxyPort()),
								new UsernamePasswordCredentials(clientOptions.getProxyUsername(), clientOptions.getProxyPassword()));
			}
		}

		try {
			// Asks for gzip on every request that has not already set Accept-Encoding.
			httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
				@Override
				public void process(
						final HttpRequest request,
						final HttpContext context) throws HttpException, IOException {
					if (!request.containsHeader("Accept-Encoding")) {
						request.addHeader("Accept-Encoding", "gzip");
					}
				}

			});

			// Wraps a gzip-encoded entity in GzipDecompressingEntity, so EntityUtils.toString in
			// the callers receives plain text. The return after the first match keeps the entity
			// from being wrapped twice.
			httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
				@Override
				public void process(
						final HttpResponse response,
						final HttpContext context) throws HttpException, IOException {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						Header ceheader = entity.getContentEncoding();
						if (ceheader != null) {
							HeaderElement[] codecs = ceheader.getElements();
							for (int i = 0; i < codecs.length; i++) {
								if (codecs[i].getName().equalsIgnoreCase("gzip")) {
									response.setEntity(new GzipDecompressingEntity(response.getEntity()));
									return;
								}
							}
						}
					}
				}

			});

		} catch (Exception ex) {
			logger.error("OnlineDatabaseActions121", ex);
		}

	}

	/**
	 * Stores the status in statusCode and returns true only for exactly 200. Status 400 shows the
	 * server's body text as the error message, and 401, 403 and 404 show fixed messages. Any other
	 * code, including other 2xx codes such as 201, shows "Undefined error. (code 201)". Each
	 * dialog is modal, so the calling thread waits until it is dismissed.
	 */
	private boolean checkResponseStatus(HttpResponse response) {
		statusCode = response.getStatusLine().getStatusCode();
		switch (statusCode) {
		case 200: {
			return true;
		}
		case 400: {
			String message = "";
			try {
				// Reading the body here consumes it, so a caller cannot read a 400 reply again.
				message = EntityUtils.toString(response.getEntity());
			} catch (IOException ex) {
				logger.error("OnlineDatabaseActions122", ex);
			} catch (ParseException ex) {
				logger.error("OnlineDatabaseActions123", ex);
			}
			JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		case 401: {
			JOptionPane.showMessageDialog(null, "Authorization failed, access denied to Online.License4j", "Authorizatio Failed", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		case 403: {
			JOptionPane.showMessageDialog(null, "Access denied to Online.License4j", "Access Denied", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		case 404: {
			JOptionPane.showMessageDialog(null, "Incorrect action", "Action Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		default: {
			JOptionPane.showMessageDialog(null, "Undefined error. (code " + statusCode + ")", "Undefined Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		}
	}

	/**
	 * Passes the password through Crypto.a before sending; if that throws, the "password" field is
	 * left out and the request still goes. On 200 the options are marked logged in even if parsing
	 * the user then fails and null is returned. Any other status shows the body text in a dialog
	 * and clears the flag. An IOException from the request reaches the caller.
	 */
	public final UserBean login(String username, String password) throws IOException {
		requestParams.clear();
		requestParams.add(new BasicNameValuePair("username", username));
		try {
			String ph = Crypto.a(password);
			requestParams.add(new BasicNameValuePair("password", ph));
		} catch (Exception ex) {
			logger.error("OnlineDatabaseActions124", ex);
		}
		requestParams.add(new BasicNameValuePair("action", "login"));

		response = executeRequest(requestParams);
		if (response.getStatusLine().getStatusCode() == 200) {
			clientOptions.setLoggedin(true);
			try {
				String responseStr = EntityUtils.toString(response.getEntity());
				UserBean user = objectMapper.readValue(responseStr, UserBean.class);
				httpPost.reset();
				return user;
			} catch (IOException e) {
				logger.error("OnlineDatabaseActions125", e);
			}
			httpPost.reset();
			return null;
		} else {
			JOptionPane.showMessageDialog(null, EntityUtils.toString(response.getEntity()), "Connection Error", JOptionPane.ERROR_MESSAGE);
			clientOptions.setLoggedin(false);
			httpPost.reset();
			return null;
		}
	}

	/**
	 * Local only: clears the logged-in flag and resets the request without contacting the server.
	 */
	public final void logout() {
		clientOptions.setLoggedin(false);
		httpPost.reset();
	}

	/**
	 * Sends the usage id and returns the license parsed from the reply, with no product link set.
	 * Returns null on a non-200 reply or any exception.
	 */
	public final LicenseBean getLicenseFromModificationUsage(long usageId) {
		requestParams.clear();
		requestParams.add(new BasicNameValuePair("action", "getLicenseFromModificationUsage"));
		requestParams.add(new BasicNameValuePair("id", String.valueOf(usageId)));
		try {
			response = executeWithCredentials(requestParams);
			if (checkResponseStatus(response)) {
				String data = EntityUtils.toString(response.getEntity());
				LicenseBean license = objectMapper.readValue(data, LicenseBean.class);
				response.getEntity().getContent().close();
				return license;
			} else {
				return null;
			}
		} catch (Exception e) {
			logger.error("OnlineDatabaseActions126", e);
			return null;
		}
	}

	// Sends the request with the stored account credentials and the client identification fields.
	private HttpResponse executeWithCredentials(List<NameValuePair> requestParams) throws UnsupportedEncodingException, IOException {
		// Appends to the list it is given, the shared requestParams, so each caller clears it
		// first or earlier fields would be sent again.
		requestParams.add(new BasicNameValuePair("username", username));
		requestParams.add(new BasicNameValuePair("password", password));
		requestParams.add(new BasicNameValuePair("cv", clientOptions.getClientVersion()));
		requestParams.add(new BasicNameValuePair("chid", clientOptions.getClientHardwareID()));
		requestParams.add(new BasicNameValuePair("chon", clientOptions.getClientHostName()));

		// UTF-8 form encoding keeps non-ASCII names and addresses intact in the POST body.
		HttpEntity entity = new UrlEncodedFormEntity(requestParams, "UTF-8");
		httpPost.setEntity(entity);
		// The response comes back with its entity still open; the caller must consume it, close
		// its stream or reset httpPost to free the pooled connection.
		return httpClient.execute(httpPost);
	}

	// Sends the request with only the client identification fields.
	private HttpResponse executeRequest(List<NameValuePair> requestParams) throws UnsupportedEncodingException, IOException {
		// Used by login, resetPassword, requestTrial, checkUpdate and submitLicenseInfo, which
		// send no stored credentials.
		requestParams.add(new BasicNameValuePair("cv", clientOptions.getClientVersion()));
		requestParams.add(new BasicNameValuePair("chid", clientOptions.getClientHardwareID()));
		requestParams.add(new BasicNameValuePair("chon", clientOptions.getClientHostName()));

		HttpEntity entity = new UrlEncodedFormEntity(requestParams, "UTF-8");
		httpPost.setEntity(entity);

		return httpClient.execute(httpPost);
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Whatever is stored here is sent as is by executeWithCredentials; unlike login, it is not
	 * passed through Crypto.a.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
}
