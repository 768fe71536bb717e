package com.license4j.online.servlet;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.license4j.ActivationKeyGenerator;
import com.license4j.DatabaseActions;
import com.license4j.licensemanager.LocalDatabaseActions;
import com.license4j.LicenseBuilder;
import com.license4j.LicenseKeyPair;
import com.license4j.crypto.CryptoUtils;
import com.license4j.exceptions.KeyPairException;
import com.license4j.licensemanager.beans.ALGASNotificationSettingsBean;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.CustomFeature;
import com.license4j.licensemanager.beans.CustomFeatureChange;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LogBean;
import com.license4j.licensemanager.beans.ModificationKeyBean;
import com.license4j.licensemanager.beans.ModificationKeyUsageBean;
import com.license4j.online.util.AccessLogger;
import com.license4j.online.util.Mailer;
import com.license4j.online.util.Settings;
import com.license4j.online.util.Utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@WebServlet(value = "/AutoActivationServlet", name = "AutoActivationServlet")
public class AutoActivationServlet extends HttpServlet {

	private final static Logger logger = Logger.getLogger("serverlog");

	@SuppressWarnings("unused")
	private void processRequest(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {

		LocalDatabaseActions databaseActions;
		Mailer mailer;
		Settings settings = null;
		try {
			if (getServletContext().getAttribute("settings") != null) {
				if ((settings = (Settings) getServletContext().getAttribute("settings")).isRunning() == false) {
					response.setStatus(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
			}
		} catch (final Exception e1) {
			logger.error("AAS101 start", e1);
		}

		if (settings == null) {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			logger.error("AAS102 start cannot get server settings.");
			return;
		}

		if (settings.getSettingsBean().isAccessFailCheckEnable() || settings.getSettingsBean().isAccessSuccessCheckEnable()) {
			if (Utils.isAccessAllowed(request.getRemoteAddr(), settings.getLocalDatabaseActions(), logger) == false) {
				response.setStatus(HttpServletResponse.SC_FORBIDDEN);
				response.getWriter().write("403 Forbidden");
				return;
			}
		}

		databaseActions = settings.getLocalDatabaseActions();
		mailer = settings.getMailer();
		final ALGASNotificationSettingsBean notificationSettingsBean = settings.getNotificationSettingsBean();

		System.setProperty("java.oss", "java.oss");
		response.setContentType("text/plain");
		response.setCharacterEncoding("utf-8");
		String userAgent = request.getHeader("user-agent");
		String action = request.getParameter("action");
		String clientHostname = request.getParameter("chon");
		if (clientHostname != null) {
			clientHostname = clientHostname.replaceAll("[^\\u0000-\\uFFFF]", "");
		}
		String remoteAddress = request.getRemoteAddr();

		String os = request.getParameter("os");
		if (os != null) {
			os = os.replaceAll("[^\\u0000-\\uFFFF]", "");
		}

		String hardComputerID = request.getParameter("chids");
		String cchid = request.getParameter("cchid");
		String publicKeyHash = request.getParameter("pa");
		String inputLicenseString = request.getParameter("ls");

		// Additional parameters
		String userFullName = request.getParameter("ufn");
		String userRegisteredTo = request.getParameter("urt");
		String userEmail = request.getParameter("uem");
		String userCompany = request.getParameter("uco");
		String userStreet = request.getParameter("ust");
		String userTelephone = request.getParameter("ute");
		String userFax = request.getParameter("ufa");
		String userCity = request.getParameter("uct");
		String userZipCode = request.getParameter("uzi");
		String userCountry = request.getParameter("ucu");
		String mod = request.getParameter("mod");
		final String proxyEnabled = request.getParameter("proxy");
		final String proxyHost = request.getParameter("proxyh");
		final String proxyPort = request.getParameter("proxyo");
		final String proxyVersion = request.getParameter("proxyv");

		String responseString = "";
		int failed = 1;
		LogBean logBean = new LogBean();
		logBean.setActionFrom(remoteAddress);
		logBean.setClientHostname(clientHostname);
		logBean.setClientOS(os);
		if (action == null) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			response.getWriter().write("403 Forbidden");
			Utils.recordAccessAttempt(0, request, "", settings, logger);
			AccessLogger.log(request, response, "NULL ACTION DENIED", 0L, 0L, 0L, 0L);
			return;
		}
		if (inputLicenseString == null || inputLicenseString.length() < 5 || publicKeyHash == null || publicKeyHash.length() < 5) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			response.getWriter().write("403 Forbidden");
			return;
		}
		switch (action) {
			case "activate":

				if (settings.getSettingsBean().isAutoActivationRole() == false) {
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					response.getWriter().write("403 Forbidden");
					Utils.recordAccessAttempt(0, request, "activate", settings, logger);
					AccessLogger.log(request, response, "ACTIVATION ROLE DISABLED", 0L, 0L, 0L, 0L);
					return;
				}
				if (settings.isLicenseValid() == false) {
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					try {
						logger.error("AAS115 " + CryptoUtils.decode("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
						System.err.println(CryptoUtils.decode("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
						response.getWriter().write(CryptoUtils.decode("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
					} catch (final Exception e) {
						logger.error("AAS116", e);
					}
					Utils.recordAccessAttempt(0, request, "activate", settings, logger);
					AccessLogger.log(request, response, "SERVER LICENSE ERROR", 0L, 0L, 0L, 0L);
					return;
				}
				try {
					LicenseBean matchingLicense = null;
					QueryBuilder queryBuilder = databaseActions.getLicenseDao().queryBuilder();
					if (settings.isSqlServer()) {
						queryBuilder.where().like("licenseString", escapeLikePattern(inputLicenseString)).and().eq("deleted", false);
					} else {
						queryBuilder.where().eq("licenseString", inputLicenseString).and().eq("deleted", false);
					}
					PreparedQuery preparedQuery = queryBuilder.prepare();
					List<LicenseBean> returnedLicenses = databaseActions.getLicenseDao().query(preparedQuery);
					boolean match = true;
					if (!returnedLicenses.isEmpty()) {
						LicenseBean tmpLicenseBean = returnedLicenses.get(0);
						try {
							LicenseKeyPair licenseKeyPair = DatabaseActions.readKeyPair(tmpLicenseBean.getProduct().getLicenseKeyPair());
							if (Integer.valueOf(publicKeyHash).intValue() != licenseKeyPair.getPublicKey().hashCode()) {
								match = false;
							}
						} catch (KeyPairException e1) {
							logger.error("AAS118", e1);
						} catch (NumberFormatException e1) {
							logger.error("AAS118", e1);
							match = false;
						}
					}

					if (!returnedLicenses.isEmpty() && (match == true)) {
						matchingLicense = returnedLicenses.get(0);
					}

					if (matchingLicense == null) {
						responseString = "0";
						AccessLogger.log(request, response, "LICENSE_NOT_FOUND_ON_ACTIVATION_SERVER", 0L, 0L, 0L, 0L);
						if (notificationSettingsBean.isFailedAutoLicenseActivation()) {
							mailer.sendNotification(request, null, null, null, null, 5, "LICENSE_NOT_FOUND_ON_ACTIVATION_SERVER");
						}
						if (notificationSettingsBean.isUserfailedAutoLicenseActivation()) {

							mailer.sendUserNotification(request, null, null, null, null, null, null, 5, "LICENSE_NOT_FOUND_ON_ACTIVATION_SERVER");
						}
						logBean.setActionID(0);
						logBean.setDescription("Activation: (" + settings.getSettingsBean().toString() + ") License not found in database");
						try {
							databaseActions.createEntity(13, logBean);
						} catch (final SQLException e) {
							logger.error("AAS119", e);
						}
					} else {
						if (matchingLicense.getProduct().isLicenseActivationDisabled()) {
							responseString = "5";
							AccessLogger.log(request, response, "ACTIVATION_REJECTED_FEATURE_DISABLED", matchingLicense.getProduct().getProductID(), matchingLicense.getLicenseID(), 0L, 0L);
							if (notificationSettingsBean.isFailedAutoLicenseActivation()) {
								mailer.sendNotification(request, matchingLicense.getProduct(), matchingLicense, null, null, 5, "ACTIVATION_REJECTED_FEATURE_DISABLED");
							}
							if (notificationSettingsBean.isUserfailedAutoLicenseActivation()) {
								mailer.sendUserNotification(request, matchingLicense.getProduct(), matchingLicense, null, null, null, null, 5, "ACTIVATION_REJECTED_FEATURE_DISABLED");
							}
							logBean.setActionID(0);
							logBean.setDescription("AutoActivation: (" + settings.getSettingsBean().toString() + ") Activation disabled for product '" + matchingLicense.getProduct().getProductName() + "' license '" + matchingLicense.getLicenseID() + "'");
							try {
								databaseActions.createEntity(13, logBean);
							} catch (final SQLException e) {
								logger.error("AAS122", e);
							}
						} else if (isRemoteAddressAllowed(request, matchingLicense.getActivationAllowedIPs(), matchingLicense.isAllowIPs()) == false) {
							responseString = "4";
							AccessLogger.log(request, response, "ACTIVATION_REJECTED_IP_BLOCK_RESTRICTION", matchingLicense.getProduct().getProductID(), matchingLicense.getLicenseID(), 0L, 0L);
							if (notificationSettingsBean.isFailedAutoLicenseActivation()) {
								mailer.sendNotification(request, matchingLicense.getProduct(), matchingLicense, null, null, 5, "ACTIVATION_REJECTED_IP_BLOCK_RESTRICTION");
							}
							if (notificationSettingsBean.isUserfailedAutoLicenseActivation()) {
								mailer.sendUserNotification(request, matchingLicense.getProduct(), matchingLicense, null, null, null, null, 5, "ACTIVATION_REJECTED_IP_BLOCK_RESTRICTION");
							}
							logBean.setActionID(0);
							logBean.setDescription("AutoActivation: (" + settings.getSettingsBean().toString() + ") Activation rejected for product '" + matchingLicense.getProduct().getProductName() + "' license '" + matchingLicense.getLicenseID() + "' from IP " + remoteAddress);
							try {
								databaseActions.createEntity(13, logBean);
							} catch (final SQLException e) {
								logger.error("AAS135", e);
							}
						} else {
							boolean errorCheck = false;
							// a negative selection means any one of the hardware IDs is enough
							int licenceElementIDSelection = matchingLicense.getSelectedHardwareIDSelection();
							String elementIDCheckCondition = "&&";
							if (licenceElementIDSelection < 0) {
								licenceElementIDSelection = -licenceElementIDSelection;
								elementIDCheckCondition = "||";
							}
							String hardwareIDStr = "";
							String hardwareID1 = "";
							String hardwareID2 = "";
							String hardwareID3 = "";
							String hardwareID4 = "";
							String hardwareIDSelections = String.valueOf(licenceElementIDSelection);
							if (cchid != null && (cchid.isEmpty() == false) && (matchingLicense.getSelectedHardwareIDSelection() == 99)) {
								hardwareIDStr = cchid.trim();
							} else {
								String[] parts = StringUtils.split(hardComputerID, "!");
								for (int x = 0; x < parts.length; x++) {
									if (parts[x].startsWith("1")) {
										hardwareID1 = parts[x];
									} else if (parts[x].startsWith("2")) {
										hardwareID2 = parts[x];
									} else if (parts[x].startsWith("3")) {
										hardwareID3 = parts[x];
									} else if (parts[x].startsWith("4")) {
										hardwareID4 = parts[x];
									}
								}
								if (hardwareIDSelections.contains("1")) {
									if (((hardwareID1 == null) || hardwareID1.isEmpty()) && (elementIDCheckCondition.compareToIgnoreCase("&&") == 0)) {
										responseString = "3";
										errorCheck = true;
									} else {
										if ((hardwareID1 != null) && !hardwareID1.isEmpty()) {
											hardwareIDStr = hardwareID1;
										}
									}
								}
								if (hardwareIDSelections.contains("2")) {
									if (((hardwareID2 == null) || hardwareID2.isEmpty()) && (elementIDCheckCondition.compareToIgnoreCase("&&") == 0)) {
										responseString = "3";
										errorCheck = true;
									} else {
										if ((hardwareID2 != null) && !hardwareID2.isEmpty()) {
											if (hardwareIDStr.isEmpty()) {
												hardwareIDStr = hardwareID2;
											} else {
												hardwareIDStr = hardwareIDStr + elementIDCheckCondition + hardwareID2;
											}
										}
									}
								}

								if (hardwareIDSelections.contains("3")) {
									if (((hardwareID3 == null) || hardwareID3.isEmpty()) && (elementIDCheckCondition.compareToIgnoreCase("&&") == 0)) {
										responseString = "3";
										errorCheck = true;
									} else {
										if ((hardwareID3 != null) && !hardwareID3.isEmpty()) {
											if (hardwareIDStr.isEmpty()) {
												hardwareIDStr = hardwareID3;
											} else {
												hardwareIDStr = hardwareIDStr + elementIDCheckCondition + hardwareID3;
											}
										}
									}
								}

								if (hardwareIDSelections.contains("4")) {
									if (((hardwareID4 == null) || hardwareID4.isEmpty()) && (elementIDCheckCondition.compareToIgnoreCase("&&") == 0)) {
										responseString = "3";
										errorCheck = true;
									} else {
										if ((hardwareID4 != null) && !hardwareID4.isEmpty()) {
											if (hardwareIDStr.isEmpty()) {
												hardwareIDStr = hardwareID4;
											} else {
												hardwareIDStr = hardwareIDStr + elementIDCheckCondition + hardwareID4;
											}
										}
									}
								}
							}
							if ((hardwareIDStr == null) || hardwareIDStr.isEmpty() || errorCheck) {
								responseString = "3";
								AccessLogger.log(request, response, "ACTIVATION_HARDWAREID_ERROR", matchingLicense.getProduct().getProductID(), matchingLicense.getLicenseID(), 0L, 0L);
								if (notificationSettingsBean.isFailedAutoLicenseActivation()) {
									mailer.sendNotification(request, matchingLicense.getProduct(), matchingLicense, null, null, 5, "ACTIVATION_HARDWAREID_ERROR");
								}
								if (notificationSettingsBean.isUserfailedAutoLicenseActivation()) {
									mailer.sendUserNotification(request, matchingLicense.getProduct(), matchingLicense, null, null, null, null, 5, "ACTIVATION_HARDWAREID_ERROR");
								}
								errorCheck = true;
							}
							if (!errorCheck) {
								boolean isInvalid = false;
								boolean isCreationRequired = false;
								boolean isLimitBreached = false;
								Collection<ActivationBean> tmpActivations = matchingLicense.getActivations();
								if (tmpActivations.size() > 0) {
									CloseableIterator<ActivationBean> tmpActivationIterator = (CloseableIterator<ActivationBean>) tmpActivations.iterator();
									try {
										while (tmpActivationIterator.hasNext()) {
											ActivationBean activation = tmpActivationIterator.next();
											if (activation.isDeactivated() == false) {
												boolean match1 = false;
												if (elementIDCheckCondition.compareToIgnoreCase("||") == 0) {
													if ((hardwareID1.isEmpty() == false && activation.getHardwareID().contains(hardwareID1)) || (hardwareID2.isEmpty() == false && activation.getHardwareID().contains(hardwareID2)) || (hardwareID3.isEmpty() == false && activation.getHardwareID().contains(hardwareID3)) || (hardwareID4.isEmpty() == false && activation.getHardwareID().contains(hardwareID4))) {
														match1 = true;
													}
												} else if (elementIDCheckCondition.compareToIgnoreCase("&&") == 0) {
													if (activation.getHardwareID().compareToIgnoreCase(hardwareIDStr) == 0) {
														match1 = true;
													}
												}
												if (match1) {
													// an activation made after the last license modification is still current
													if (activation.getActivationID() > matchingLicense.getLastModificationTime()) {
														responseString = activation.getActivationString();
														if (matchingLicense.getSelectedActivationReturn() == 1) {
															responseString = responseString + "!" + matchingLicense.getSelectedHardwareIDSelection();
														}
														isCreationRequired = true;
														if (matchingLicense.isDisableAutoActivations()) {
															responseString = "5";
															AccessLogger.log(request, response, "ACTIVATION_REJECTED_FEATURE_DISABLED", matchingLicense.getProduct().getProductID(), matchingLicense.getLicenseID(), activation.getActivationID(), 0L);
															if (notificationSettingsBean.isFailedAutoLicenseReActivation()) {
																mailer.sendNotification(request, matchingLicense.getProduct(), matchingLicense, activation, null, 9, "ACTIVATION_REJECTED_FEATURE_DISABLED");
															}
															if (notificationSettingsBean.isUserfailedAutoLicenseReActivation()) {
																mailer.sendUserNotification(request, matchingLicense.getProduct(), matchingLicense, activation, null, null, null, 9, "ACTIVATION_REJECTED_FEATURE_DISABLED");
															}
															logBean.setActionID(0);
															logBean.setDescription("AutoActivation: (" + settings.getSettingsBean().toString() + ") Reactivation disabled for product '" + matchingLicense.getProduct().getProductName() + "' license '" + matchingLicense.getLicenseID() + "'");
														} else {
															failed = 0;
															AccessLogger.log(request, response, "ACTIVATION_COMPLETED", matchingLicense.getProduct().getProductID(), matchingLicense.getLicenseID(), activation.getActivationID(), 0L);
															if (notificationSettingsBean.isSuccessfulAutoLicenseReActivation()) {
																mailer.sendNotification(request, matchingLicense.getProduct(), matchingLicense, activation, null, 8, "ACTIVATION_COMPLETED");
															}
															if (notificationSettingsBean.isUsersuccessfulAutoLicenseReActivation()) {
																mailer.sendUserNotification(request, matchingLicense.getProduct(), matchingLicense, activation, null, null, null, 8, "ACTIVATION_COMPLETED");
															}
															if (activation.getHardwareID().compareToIgnoreCase(hardwareIDStr) != 0) {
																activation.setHardwareID(hardwareIDStr);
															}
															if (activation.getHostname().compareToIgnoreCase(clientHostname) != 0) {
																activation.setHostname(clientHostname);
															}
															if (activation.getActivationOS() != null && activation.getActivationOS().compareToIgnoreCase(os) != 0) {
																activation.setActivationOS(os);
															}
															if (activation.getActivationOS() == null) {
																activation.setActivationOS(os);
															}
															if (activation.getActivationFrom() != null && activation.getActivationFrom().compareToIgnoreCase(remoteAddress) != 0) {
																activation.setActivationFrom(remoteAddress);
															}
															if (activation.getActivationFrom() == null) {
																activation.setActivationFrom(remoteAddress);
															}

															activation.setActivationDateTime(System.currentTimeMillis());
															try {
																databaseActions.updateEntity(5, activation);
															} catch (final SQLException e) {
																logger.error("AAS138", e);
															}
															logBean.setActionID(1);
															logBean.setDescription("AutoActivation: (" + settings.getSettingsBean().toString() + ") Reactivation successful for product '" + matchingLicense.getProduct().getProductName() + "' license '" + matchingLicense.getLicenseID() + "'");
														}
														try {
															databaseActions.createEntity(13, logBean);
														} catch (final SQLException e) {
															logger.error("AAS120", e);
														}
														break;
													} else {
														try {
															databaseActions.deleteEntity(5, activation);
														} catch (final SQLException e) {
															logger.error("AAS121", e);
														}
													}
												}
											}
										}
									} catch (final Exception e1) {
										logger.error("AAS129", e1);
										tmpActivationIterator.close();
									}

									tmpActivationIterator.close();
								}
								int totalActivationCount = 0;
								if (isCreationRequired == false) {
									CloseableIterator<ActivationBean> tmpActivationIterator = (CloseableIterator<ActivationBean>) tmpActivations.iterator();
									try {
										while (tmpActivationIterator.hasNext()) {
											ActivationBean activation = tmpActivationIterator.next();
											if (activation.isDeactivated() == false) {
												totalActivationCount++;
											}
										}
									} catch (final Exception e1) {
										logger.error("AAS136", e1);
										tmpActivationIterator.close();
									}
									tmpActivationIterator.close();
									int allowedActivationCount = matchingLicense.getAllowedActivationCount();
									if (allowedActivationCount == 0) {
										isLimitBreached = true;
									} else if (allowedActivationCount > 1) {
										if (totalActivationCount >= allowedActivationCount) {
											isLimitBreached = true;
										}
									} else if (allowedActivationCount == 1) {
										if (totalActivationCount > 0) {
											isInvalid = true;
										}
									}
								}
								if (isCreationRequired || isLimitBreached || isInvalid) {
									if (isLimitBreached) {
										responseString = "2";
										AccessLogger.log(request, response, "MULTIPLE_ACTIVATION_LIMIT_REACHED", matchingLicense.getProduct().getProductID(), matchingLicense.getLicenseID(), 0L, 0L);
										if (notificationSettingsBean.isFailedAutoLicenseActivation()) {
											mailer.sendNotification(request, matchingLicense.getProduct(), matchingLicense, null, null, 5, "MULTIPLE_ACTIVATION_LIMIT_REACHED");
										}
										if (notificationSettingsBean.isUserfailedAutoLicenseActivation()) {
											mailer.sendUserNotification(request, matchingLicense.getProduct(), matchingLicense, null, null, null, null, 5, "MULTIPLE_ACTIVATION_LIMIT_REACHED");
										}
										logBean.setActionID(0);
										logBean.setDescription("AutoActivation: (" + settings.getSettingsBean().toString() + ") Maximum activation limit reached for product '" + matchingLicense.getProduct().getProductName() + "' license '" + matchingLicense.getLicenseID() + "'");
										try {
											databaseActions.createEntity(13, logBean);
										} catch (final SQLException e) {
											logger.error("AAS128", e);
										}
									} else if (isInvalid) {
										responseString = "1";
										AccessLogger.log(request, response, "ALREADY_ACTIVATED_ON_ANOTHER_COMPUTER", matchingLicense.getProduct().getProductID(), matchingLicense.getLicenseID(), 0L, 0L);
										if (notificationSettingsBean.isFailedAutoLicenseActivation()) {
											mailer.sendNotification(request, matchingLicense.getProduct(), matchingLicense, null, null, 5, "ALREADY_ACTIVATED_ON_ANOTHER_COMPUTER");
										}
										if (notificationSettingsBean.isUserfailedAutoLicenseActivation()) {
											mailer.sendUserNotification(request, matchingLicense.getProduct(), matchingLicense, null, null, null, null, 5, "ALREADY_ACTIVATED_ON_ANOTHER_COMPUTER");
										}
										logBean.setActionID(0);
										logBean.setDescription("AutoActivation: (" + settings.getSettingsBean().toString() + ") Activation already done on anohter computer for product '" + matchingLicense.getProduct().getProductName() + "' license '" + matchingLicense.getLicenseID() + "'");
										try {
											databaseActions.createEntity(13, logBean);
										} catch (final SQLException e) {
											logger.error("AAS134", e);
										}
									}
								} else {
									try {
										if (matchingLicense.isDisableAutoActivations()) {
											responseString = "5";
											AccessLogger.log(request, response, "ACTIVATION_REJECTED_FEATURE_DISABLED", matchingLicense.getProduct().getProductID(), matchingLicense.getLicenseID(), 0L, 0L);
											if (notificationSettingsBean.isFailedAutoLicenseActivation()) {
												mailer.sendNotification(request, matchingLicense.getProduct(), matchingLicense, null, null, 5, "ACTIVATION_REJECTED_FEATURE_DISABLED");
											}
											if (notificationSettingsBean.isUserfailedAutoLicenseActivation()) {
												mailer.sendUserNotification(request, matchingLicense.getProduct(), matchingLicense, null, null, null, null, 5, "ACTIVATION_REJECTED_FEATURE_DISABLED");
											}
											logBean.setActionID(0);
											logBean.setDescription("AutoActivation: (" + settings.getSettingsBean().toString() + ") Activation disabled for product '" + matchingLicense.getProduct().getProductName() + "' license '" + matchingLicense.getLicenseID() + "'");
											try {
												databaseActions.createEntity(13, logBean);
											} catch (final SQLException e) {
												logger.error("AAS122", e);
											}
										} else {
											boolean updateRequired = false;
											if (userFullName != null || userRegisteredTo != null || userEmail != null || userCompany != null || userStreet != null || userTelephone != null || userFax != null || userCity != null || userZipCode != null || userCountry != null) {
												if (matchingLicense.getAllowedActivationCount() <= 1 || matchingLicense.getActivations().isEmpty() || mod.compareToIgnoreCase("0") == 0) {
													updateRequired = true;
												}
											}

											if (updateRequired) {
												matchingLicense.setUserFullName(userFullName);
												matchingLicense.setUserRegisteredTo(userRegisteredTo);
												matchingLicense.setUserEMail(userEmail);
												matchingLicense.setUserCompany(userCompany);
												matchingLicense.setUserStreet(userStreet);
												matchingLicense.setUserTelephone(userTelephone);
												matchingLicense.setUserFax(userFax);
												matchingLicense.setUserCity(userCity);
												matchingLicense.setUserZipCode(userZipCode);
												matchingLicense.setUserCountry(userCountry);
												try {
													databaseActions.updateEntity(4, matchingLicense);
												} catch (final SQLException e) {
													logger.error("AAS126", e);
												}
											}
											if (matchingLicense.getSelectedActivationReturn() == 1) {
												LicenseKeyPair licenseKeyPair = DatabaseActions.readKeyPair(matchingLicense.getProduct().getLicenseKeyPair());
												if (licenseKeyPair.getPublicKey().contains("NOEC")) {
													logger.error("AAS123 Product is created with JDK 1.6, activation code cannot be generated. (Product Name:" + matchingLicense.getProduct().getProductName() + " License ID:" + matchingLicense.getLicenseID());
													response.setStatus(HttpServletResponse.SC_FORBIDDEN);
													response.getWriter().write("403 Forbidden");
													Utils.recordAccessAttempt(0, request, "", settings, logger);
													return;
												}
												ActivationKeyGenerator activationKeyGenerator = new ActivationKeyGenerator(null, hardwareIDStr);
												activationKeyGenerator.initialize();
												activationKeyGenerator.setHardwareId(hardwareIDStr);
												String activationString = DatabaseActions.createActivationCode(licenseKeyPair, activationKeyGenerator);
												ActivationBean activation = new ActivationBean();
												activation.setActivationFrom(remoteAddress);
												activation.setActivationOS(os);
												activation.setActivationSource(3);
												activation.setActivationString(activationString);
												activation.setHardwareID(hardwareIDStr);
												activation.setHostname(clientHostname);
												activation.setLicense(matchingLicense);
												databaseActions.createEntity(5, activation);
												responseString = activationString + "!" + matchingLicense.getSelectedHardwareIDSelection();
												failed = 0;
												AccessLogger.log(request, response, "ACTIVATION_COMPLETED", matchingLicense.getProduct().getProductID(), matchingLicense.getLicenseID(), activation.getActivationID(), 0L);
												if (notificationSettingsBean.isSuccessfulAutoLicenseActivation()) {
													mailer.sendNotification(request, matchingLicense.getProduct(), matchingLicense, activation, null, 4, "ACTIVATION_COMPLETED");
												}
												if (notificationSettingsBean.isUsersuccessfulAutoLicenseActivation()) {
													mailer.sendUserNotification(request, matchingLicense.getProduct(), matchingLicense, activation, null, null, null, 4, "ACTIVATION_COMPLETED");
												}
												logBean.setActionID(1);
												logBean.setDescription("AutoActivation: (" + settings.getSettingsBean().toString() + ") Activation successful for product '" + matchingLicense.getProduct().getProductName() + "' license '" + matchingLicense.getLicenseID() + "'");
												try {
													databaseActions.createEntity(13, logBean);
												} catch (final SQLException e) {
													logger.error("AAS124", e);
												}
											} else if (matchingLicense.getSelectedActivationReturn() == 2) {
												LicenseKeyPair licenseKeyPair = DatabaseActions.readKeyPair(matchingLicense.getProduct().getLicenseKeyPair());
												LicenseBean tmpLicenseBean = new LicenseBean();
												BeanUtils.copyProperties(tmpLicenseBean, matchingLicense);
												tmpLicenseBean.setSelectedLicenseType(1);
												tmpLicenseBean.generateLicenseString();
												String updatedLicenseString = tmpLicenseBean.getLicenseString();
												LicenseBuilder licenseBuilder = new LicenseBuilder(updatedLicenseString, licenseKeyPair.getPublicKey());
												long creationDate = System.currentTimeMillis();
												licenseBuilder.setActivationRequired(true);

												licenseBuilder.setCreationDate(creationDate);
												licenseBuilder.setHardwareId(hardwareIDStr);

												if (matchingLicense.isGenerationTimetoActivation()) {
													if (matchingLicense.getGenerationTimetoActivationOffset() != 0) {
														int generationTimetoActivationOffset = matchingLicense.getGenerationTimetoActivationOffset();
														Calendar calendar = Calendar.getInstance();
														calendar.add(Calendar.HOUR_OF_DAY, generationTimetoActivationOffset);
														licenseBuilder.setGenerationTime(calendar.getTimeInMillis());
													} else {
														licenseBuilder.setGenerationTime(creationDate);
													}
													licenseBuilder.setValidityPeriod(tmpLicenseBean.getValidityPeriod());
													licenseBuilder.setMaintenancePeriod(tmpLicenseBean.getMaintenancePeriod());
												} else {
													Calendar calendar = Calendar.getInstance();
													calendar.setTime(matchingLicense.getGenerationDate());
													licenseBuilder.setGenerationTime(calendar.getTimeInMillis());
												}
												ActivationBean activation = new ActivationBean();
												licenseBuilder.setActivationId(activation.getActivationID());
												licenseBuilder.setGenerationTime(licenseBuilder.getGenerationTime() - 10000);
												String activationString = DatabaseActions.createActivationString(licenseKeyPair, licenseBuilder);
												activation.setActivationFrom(remoteAddress);
												activation.setActivationOS(os);
												activation.setActivationSource(3);
												activation.setActivationString(activationString);
												activation.setHardwareID(hardwareIDStr);
												activation.setHostname(clientHostname);
												activation.setLicense(matchingLicense);
												databaseActions.createEntity(5, activation);
												responseString = activationString;
												failed = 0;
												AccessLogger.log(request, response, "ACTIVATION_COMPLETED", matchingLicense.getProduct().getProductID(), matchingLicense.getLicenseID(), activation.getActivationID(), 0L);
												if (notificationSettingsBean.isSuccessfulAutoLicenseActivation()) {
													mailer.sendNotification(request, matchingLicense.getProduct(), matchingLicense, activation, null, 4, "ACTIVATION_COMPLETED");
												}
												if (notificationSettingsBean.isUsersuccessfulAutoLicenseActivation()) {
													mailer.sendUserNotification(request, matchingLicense.getProduct(), matchingLicense, activation, null, null, null, 4, "ACTIVATION_COMPLETED");
												}
												logBean.setActionID(1);
												logBean.setDescription("AutoActivation: (" + settings.getSettingsBean().toString() + ") Activation successful for product '" + matchingLicense.getProduct().getProductName() + "' license '" + matchingLicense.getLicenseID() + "'");
												try {
													databaseActions.createEntity(13, logBean);
												} catch (final SQLException e) {
													logger.error("AAS125", e);
												}
											}
										}
									} catch (final Exception e1) {
										logger.error("AAS127", e1);
									}
								}
							}
						}
					}
				} catch (final SQLException e) {
					logger.error("AAS131", e);
				}
				if (failed == 0) {
					Utils.recordAccessAttempt(1, request, "activation", settings, logger);
				} else if (failed == 1) {
					Utils.recordAccessAttempt(0, request, "activation", settings, logger);
				}
				break;
			case "mactivate":
				if (settings.getSettingsBean().isModificationRole() == false) {
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					response.getWriter().write("403 Forbidden");
					Utils.recordAccessAttempt(0, request, "modification", settings, logger);
					AccessLogger.log(request, response, "MODIFICATION ROLE DISABLED", 0L, 0L, 0L, 0L);
					return;
				}
				if (settings.isLicenseValid() == false) {
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					try {
						logger.error("AAS103 " + CryptoUtils.decode("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
						System.err.println(CryptoUtils.decode("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
						response.getWriter().write(CryptoUtils.decode("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
					} catch (final Exception e) {
						logger.error("AAS104", e);
					}
					Utils.recordAccessAttempt(0, request, "modification", settings, logger);
					AccessLogger.log(request, response, "SERVER LICENSE ERROR", 0L, 0L, 0L, 0L);
					return;
				}
				try {
					ModificationKeyBean matchingModificationKey = null;
					String key = inputLicenseString.toUpperCase(Locale.US);
					QueryBuilder queryBuilder = databaseActions.getModificationKeyDao().queryBuilder();
					if (settings.isSqlServer()) {
						queryBuilder.where().like("licenseString", escapeLikePattern(key));
					} else {
						queryBuilder.where().eq("licenseString", key);
					}
					PreparedQuery preparedQuery = queryBuilder.prepare();
					List<ModificationKeyBean> returnedModificationKeys = databaseActions.getModificationKeyDao().query(preparedQuery);
					boolean match = true;
					if (returnedModificationKeys.isEmpty() == false) {
						ModificationKeyBean tmpLicenseBean = returnedModificationKeys.get(0);
						try {
							LicenseKeyPair licenseKeyPair = DatabaseActions.readKeyPair(tmpLicenseBean.getProduct().getLicenseKeyPair());
							if (Integer.valueOf(publicKeyHash).intValue() != licenseKeyPair.getPublicKey().hashCode()) {
								match = false;
							}
						} catch (KeyPairException e1) {
							logger.error("AAS105", e1);
						} catch (NumberFormatException e1) {
							logger.error("AAS105", e1);
							match = false;
						}
					}

					if (!returnedModificationKeys.isEmpty() && (match == true)) {
						matchingModificationKey = returnedModificationKeys.get(0);
					}

					if (matchingModificationKey == null) {
						responseString = "0";
						AccessLogger.log(request, response, "MODIFICATION_KEY_NOT_FOUND_ON_SERVER", 0L, 0L, 0L, 0L);
						if (notificationSettingsBean.isFailedAutoLicenseModification()) {
							mailer.sendNotification(request, null, null, null, null, 17, "MODIFICATION_KEY_NOT_FOUND_ON_SERVER");
						}
						if (notificationSettingsBean.isUserfailedAutoLicenseModification()) {
							mailer.sendUserNotification(request, null, null, null, null, null, null, 17, "MODIFICATION_KEY_NOT_FOUND_ON_SERVER");
						}
						logBean.setActionID(0);
						logBean.setDescription("Modification: (" + settings.getSettingsBean().toString() + ") Modification Key not found in database");
						try {
							databaseActions.createEntity(13, logBean);
						} catch (final SQLException e) {
							logger.error("AAS106", e);
						}
					} else {
						if (matchingModificationKey.getProduct().isLicenseModificationDisabled()) {
							responseString = "5";
							AccessLogger.log(request, response, "MODIFICATION_REJECTED_FEATURE_DISABLED", matchingModificationKey.getProduct().getProductID(), null, null, matchingModificationKey.getModificationID());
							if (notificationSettingsBean.isFailedAutoLicenseModification()) {
								mailer.sendNotification(request, matchingModificationKey.getProduct(), null, null, matchingModificationKey, 17, "MODIFICATION_REJECTED_FEATURE_DISABLED");
							}
							if (notificationSettingsBean.isUserfailedAutoLicenseModification()) {
								mailer.sendUserNotification(request, matchingModificationKey.getProduct(), null, null, matchingModificationKey, null, null, 17, "MODIFICATION_REJECTED_FEATURE_DISABLED");
							}
							logBean.setActionID(0);
							logBean.setDescription("Modification: (" + settings.getSettingsBean().toString() + ") Modification rejected for product '" + matchingModificationKey.getProduct().getProductName() + "' modification key id '" + matchingModificationKey.getModificationID() + "' from IP " + remoteAddress);
							try {
								databaseActions.createEntity(13, logBean);
							} catch (final SQLException e) {
								logger.error("AAS133", e);
							}
						} else if (isRemoteAddressAllowed(request, matchingModificationKey.getAllowedIPs(), matchingModificationKey.isAllowIPs())) {

							if (!matchingModificationKey.isDisableUse()) {
								String licenseActivationString = request.getParameter("lsa");
								String licenseActivationID = request.getParameter("lsaid");
								if (licenseActivationID != null && licenseActivationString != null) {
									ActivationBean activation = databaseActions.getActivationDao().queryForId(Long.parseLong(licenseActivationID));

									if (activation != null && activation.isDeactivated()) {
										activation = null;
									}
									if (activation != null && activation.getLicense().isDeleted()) {
										activation = null;
									}
									if (activation != null) {
										if (activation.getActivationString().compareToIgnoreCase(licenseActivationString) == 0) {
											LicenseBean licenseBean = activation.getLicense();
											boolean completedPreviously = false;
											Collection<ModificationKeyUsageBean> modificationKeyUsageBeans = licenseBean.getModificationKeyUsages();
											int tmpUsageBeansSize = modificationKeyUsageBeans.size();

											boolean allowIPs = isRemoteAddressAllowed(request, licenseBean.getActivationAllowedIPs(), licenseBean.isAllowIPs());
											boolean disableAutoActivation = licenseBean.isDisableAutoActivations();
											boolean rejectMods = licenseBean.isRejectModificationKeyUsage();
											boolean isDedicated = false;
											long tmpDedicatedID = matchingModificationKey.getDedicatedToLicenseID();
											if (tmpDedicatedID > 0) {
												if (tmpDedicatedID != licenseBean.getLicenseID()) {
													isDedicated = true;
												}
											}
											if (!allowIPs) {
												responseString = "4";
												AccessLogger.log(request, response, "MODIFICATION_REJECTED_IP_BLOCK_RESTRICTION", matchingModificationKey.getProduct().getProductID(), licenseBean.getLicenseID(), activation.getActivationID(), matchingModificationKey.getModificationID());
												if (notificationSettingsBean.isFailedAutoLicenseModification()) {
													mailer.sendNotification(request, matchingModificationKey.getProduct(), licenseBean, activation, matchingModificationKey, 17, "MODIFICATION_REJECTED_IP_BLOCK_RESTRICTION");
												}
												if (notificationSettingsBean.isUserfailedAutoLicenseModification()) {
													mailer.sendUserNotification(request, matchingModificationKey.getProduct(), licenseBean, activation, matchingModificationKey, null, null, 17, "MODIFICATION_REJECTED_IP_BLOCK_RESTRICTION");
												}
												logBean.setActionID(0);
												logBean.setDescription("Modification: (" + settings.getSettingsBean().toString() + ") Modification rejected for product '" + matchingModificationKey.getProduct().getProductName() + "' modification key id '" + matchingModificationKey.getModificationID() + "' from IP " + remoteAddress);
												try {
													databaseActions.createEntity(13, logBean);
												} catch (final SQLException e) {
													logger.error("AAS110", e);
												}
											} else {
												if (rejectMods) {
													responseString = "7";
													AccessLogger.log(request, response, "MODIFICATION_REJECTED_FOR_LICENSE", matchingModificationKey.getProduct().getProductID(), licenseBean.getLicenseID(), activation.getActivationID(), matchingModificationKey.getModificationID());
													if (notificationSettingsBean.isFailedAutoLicenseModification()) {
														mailer.sendNotification(request, matchingModificationKey.getProduct(), licenseBean, activation, matchingModificationKey, 17, "MODIFICATION_REJECTED_FOR_LICENSE");
													}
													if (notificationSettingsBean.isUserfailedAutoLicenseModification()) {
														mailer.sendUserNotification(request, matchingModificationKey.getProduct(), licenseBean, activation, matchingModificationKey, null, null, 17, "MODIFICATION_REJECTED_FOR_LICENSE");
													}
													logBean.setActionID(0);
													logBean.setDescription("Modification: (" + settings.getSettingsBean().toString() + ") Modification rejected for license '" + activation.getLicense().getLicenseID() + "' modification key id '" + matchingModificationKey.getModificationID() + "' from IP " + remoteAddress);
													try {
														databaseActions.createEntity(13, logBean);
													} catch (final SQLException e) {
														logger.error("AAS109", e);
													}
												} else if (isDedicated) {
													responseString = "8";
													AccessLogger.log(request, response, "MODIFICATION_KEY_DEDICATED_FOR_ANOTHER_LICENSE", matchingModificationKey.getProduct().getProductID(), licenseBean.getLicenseID(), activation.getActivationID(), matchingModificationKey.getModificationID());
													if (notificationSettingsBean.isFailedAutoLicenseModification()) {
														mailer.sendNotification(request, matchingModificationKey.getProduct(), licenseBean, activation, matchingModificationKey, 17, "MODIFICATION_KEY_DEDICATED_FOR_ANOTHER_LICENSE");
													}
													if (notificationSettingsBean.isUserfailedAutoLicenseModification()) {
														mailer.sendUserNotification(request, matchingModificationKey.getProduct(), licenseBean, activation, matchingModificationKey, null, null, 17, "MODIFICATION_KEY_DEDICATED_FOR_ANOTHER_LICENSE");
													}
													logBean.setActionID(0);
													logBean.setDescription("Modification: (" + settings.getSettingsBean().toString() + ") Modification rejected for license '" + activation.getLicense().getLicenseID() + "' modification key id '" + matchingModificationKey.getModificationID() + "' from IP " + remoteAddress);
													try {
														databaseActions.createEntity(13, logBean);
													} catch (final SQLException e) {
														logger.error("AAS109", e);
													}
												} else if (disableAutoActivation) {
													responseString = "5";
													AccessLogger.log(request, response, "MODIFICATION_REJECTED_FEATURE_DISABLED", matchingModificationKey.getProduct().getProductID(), licenseBean.getLicenseID(), activation.getActivationID(), matchingModificationKey.getModificationID());
													if (notificationSettingsBean.isFailedAutoLicenseModification()) {
														mailer.sendNotification(request, matchingModificationKey.getProduct(), licenseBean, activation, matchingModificationKey, 17, "MODIFICATION_REJECTED_FEATURE_DISABLED");
													}
													if (notificationSettingsBean.isUserfailedAutoLicenseModification()) {
														mailer.sendUserNotification(request, matchingModificationKey.getProduct(), licenseBean, activation, matchingModificationKey, null, null, 17, "MODIFICATION_REJECTED_FEATURE_DISABLED");
													}
													logBean.setActionID(0);
													logBean.setDescription("Modification: (" + settings.getSettingsBean().toString() + ") Modification rejected for product '" + matchingModificationKey.getProduct().getProductName() + "' modification key id '" + matchingModificationKey.getModificationID() + "' from IP " + remoteAddress);
													try {
														databaseActions.createEntity(13, logBean);
													} catch (final SQLException e) {
														logger.error("AAS109", e);
													}
												} else {
													int updateStatus = 0; // 1 once this key has been used on the license before
													if (tmpUsageBeansSize > 0) {
														CloseableIterator<ModificationKeyUsageBean> modificationKeyUsageBeanIterator = (CloseableIterator<ModificationKeyUsageBean>) modificationKeyUsageBeans.iterator();
														try {
															while (modificationKeyUsageBeanIterator.hasNext()) {
																ModificationKeyUsageBean tmpLicenseModificationUsageBean = modificationKeyUsageBeanIterator.next();
																if (tmpLicenseModificationUsageBean.getModificationKey().getModificationID() == matchingModificationKey.getModificationID()) {
																	if (activation.getActivationID() > licenseBean.getLastModificationTime()) {
																		updateStatus = 1;
																		completedPreviously = true;
																		responseString = "#6" + activation.getActivationString();
																		failed = 0;
																		AccessLogger.log(request, response, "MODIFICATION_COMPLETED_PREVIOUSLY", matchingModificationKey.getProduct().getProductID(), activation.getLicense().getLicenseID(), activation.getActivationID(), matchingModificationKey.getModificationID());
																		if (notificationSettingsBean.isSuccessfulAutoLicenseModification()) {
																			mailer.sendNotification(request, matchingModificationKey.getProduct(), activation.getLicense(), activation, matchingModificationKey, 16, "MODIFICATION_COMPLETED_PREVIOUSLY");
																		}
																		if (notificationSettingsBean.isUsersuccessfulAutoLicenseModification()) {
																			mailer.sendUserNotification(request, matchingModificationKey.getProduct(), activation.getLicense(), activation, matchingModificationKey, null, null, 16, "MODIFICATION_COMPLETED_PREVIOUSLY");
																		}

																	} else {
																		updateStatus = 1;
																	}
																}
															}
														} catch (final Exception e1) {
															logger.error("AAS133", e1);
															modificationKeyUsageBeanIterator.close();
														}
														modificationKeyUsageBeanIterator.close();
													}
													boolean modificationQuantityReached = false;
													if (updateStatus == 0 && matchingModificationKey.getModificationKeyUsages().size() >= matchingModificationKey.getQuantity()) {
														//modification quantity reached. Modification is not allowed
														modificationQuantityReached = true;
														if (matchingModificationKey.getQuantity() == 1) {
															responseString = "1";
															AccessLogger.log(request, response, "MODIFICATION_KEY_USED_FOR_ANOTHER_LICENSE", matchingModificationKey.getProduct().getProductID(), activation.getLicense().getLicenseID(), activation.getActivationID(), matchingModificationKey.getModificationID());
															if (notificationSettingsBean.isFailedAutoLicenseModification()) {
																mailer.sendNotification(request, matchingModificationKey.getProduct(), activation.getLicense(), activation, matchingModificationKey, 17, "MODIFICATION_KEY_USED_FOR_ANOTHER_LICENSE");
															}
															if (notificationSettingsBean.isUserfailedAutoLicenseModification()) {
																mailer.sendUserNotification(request, matchingModificationKey.getProduct(), activation.getLicense(), activation, matchingModificationKey, null, null, 17, "MODIFICATION_KEY_USED_FOR_ANOTHER_LICENSE");
															}
														} else {
															responseString = "2";
															AccessLogger.log(request, response, "MODIFICATION_KEY_USAGE_LIMIT_REACHED", matchingModificationKey.getProduct().getProductID(), activation.getLicense().getLicenseID(), activation.getActivationID(), matchingModificationKey.getModificationID());
															if (notificationSettingsBean.isFailedAutoLicenseModification()) {
																mailer.sendNotification(request, matchingModificationKey.getProduct(), activation.getLicense(), activation, matchingModificationKey, 17, "MODIFICATION_KEY_USAGE_LIMIT_REACHED");
															}
															if (notificationSettingsBean.isUserfailedAutoLicenseModification()) {
																mailer.sendUserNotification(request, matchingModificationKey.getProduct(), activation.getLicense(), activation, matchingModificationKey, null, null, 17, "MODIFICATION_KEY_USAGE_LIMIT_REACHED");
															}
														}
													}
													if (!modificationQuantityReached) { // quantity not reached.
														boolean modificationExpired = false;
														if (updateStatus == 0 && updateStatus == 0 && !modificationQuantityReached) {
															//check user modification key validity
															if (matchingModificationKey.getKeyValidityPeriod() > 0) {
																Calendar cal = Calendar.getInstance();
																Date tmpDate = new java.util.Date(matchingModificationKey.getModificationID());
																cal.setTime(tmpDate);
																cal.add(Calendar.DAY_OF_YEAR, matchingModificationKey.getKeyValidityPeriod());
																tmpDate = cal.getTime();
																if (new java.util.Date().after(tmpDate)) {
																	modificationExpired = true;
																}
															}
															if (!modificationExpired) {
																if (matchingModificationKey.getUserFullName() != null && !matchingModificationKey.getUserFullName().isEmpty()) {
																	licenseBean.setUserFullName(matchingModificationKey.getUserFullName());
																}
																if (matchingModificationKey.getUserRegisteredTo() != null && !matchingModificationKey.getUserRegisteredTo().isEmpty()) {
																	licenseBean.setUserRegisteredTo(matchingModificationKey.getUserRegisteredTo());
																}
																if (matchingModificationKey.getUserCompany() != null && !matchingModificationKey.getUserCompany().isEmpty()) {
																	licenseBean.setUserCompany(matchingModificationKey.getUserCompany());
																}
																if (matchingModificationKey.getUserEMail() != null && !matchingModificationKey.getUserEMail().isEmpty()) {
																	licenseBean.setUserEMail(matchingModificationKey.getUserEMail());
																}
																if (matchingModificationKey.getUserStreet() != null && !matchingModificationKey.getUserStreet().isEmpty()) {
																	licenseBean.setUserStreet(matchingModificationKey.getUserStreet());
																}
																if (matchingModificationKey.getUserTelephone() != null && !matchingModificationKey.getUserTelephone().isEmpty()) {
																	licenseBean.setUserTelephone(matchingModificationKey.getUserTelephone());
																}
																if (matchingModificationKey.getUserCity() != null && !matchingModificationKey.getUserCity().isEmpty()) {
																	licenseBean.setUserCity(matchingModificationKey.getUserCity());
																}
																if (matchingModificationKey.getUserFax() != null && !matchingModificationKey.getUserFax().isEmpty()) {
																	licenseBean.setUserFax(matchingModificationKey.getUserFax());
																}
																if (matchingModificationKey.getUserZipCode() != null && !matchingModificationKey.getUserZipCode().isEmpty()) {
																	licenseBean.setUserZipCode(matchingModificationKey.getUserZipCode());
																}
																if (matchingModificationKey.getUserCountry() != null && !matchingModificationKey.getUserCountry().isEmpty()) {
																	licenseBean.setUserCountry(matchingModificationKey.getUserCountry());
																}
																if (matchingModificationKey.getValidProductEdition() != null && !matchingModificationKey.getValidProductEdition().isEmpty()) {
																	if (matchingModificationKey.getValidProductEdition().compareToIgnoreCase("SET NULL") == 0) {
																		licenseBean.setValidProductEdition(null);
																	} else {
																		licenseBean.setValidProductEdition(matchingModificationKey.getValidProductEdition());
																	}
																}
																if (matchingModificationKey.getValidProductVersion() != null && !matchingModificationKey.getValidProductVersion().isEmpty()) {
																	if (matchingModificationKey.getValidProductVersion().compareToIgnoreCase("SET NULL") == 0) {
																		licenseBean.setValidProductVersion(null);
																	} else {
																		licenseBean.setValidProductVersion(matchingModificationKey.getValidProductVersion());
																	}
																}
																if (matchingModificationKey.getValidityPeriod() != null && !matchingModificationKey.getValidityPeriod().isEmpty()) {
																	// "++N": N days counted from the modification key's creation time
																	if (matchingModificationKey.getValidityPeriod().startsWith("++")) {
																		long tmpModificationStartDate = matchingModificationKey.getModificationID();
																		long days = 0;
																		try {
																			days = Long.parseLong(matchingModificationKey.getValidityPeriod().substring(2));
																		} catch (final Exception e3) {
																		}
																		long newLicenseExpiryDate = tmpModificationStartDate + days * 86400000l;
																		long licenseStartDate;
																		if (licenseBean.getGenerationDateTime() == null || licenseBean.getGenerationDateTime().isEmpty()) {
																			licenseStartDate = licenseBean.getLicenseID();
																		} else {
																			Calendar cal = Calendar.getInstance();
																			cal.set(Integer.parseInt(licenseBean.getGenerationDateTime().substring(0, 4)), Integer.parseInt(licenseBean.getGenerationDateTime().substring(5, 7)) - 1, Integer.parseInt(licenseBean.getGenerationDateTime().substring(8, 10)), Integer.parseInt(licenseBean.getGenerationDateTime().substring(11, 13)), Integer.parseInt(licenseBean.getGenerationDateTime().substring(14, 16)), 0);
																			licenseStartDate = cal.getTimeInMillis();
																		}
																		licenseBean.setValidityPeriod((int) Math.ceil((double) (newLicenseExpiryDate - licenseStartDate) / 86400000l));
																	} else if (matchingModificationKey.getValidityPeriod().startsWith("+")) {
																		licenseBean.setValidityPeriod(licenseBean.getValidityPeriod() + Integer.parseInt(matchingModificationKey.getValidityPeriod().substring(1)));
																	} else if (matchingModificationKey.getValidityPeriod().startsWith("-")) {
																		if (licenseBean.getValidityPeriod() < Integer.parseInt(matchingModificationKey.getValidityPeriod().substring(1))) {
																			licenseBean.setValidityPeriod(0);
																		} else {
																			licenseBean.setValidityPeriod(licenseBean.getValidityPeriod() - Integer.parseInt(matchingModificationKey.getValidityPeriod().substring(1)));
																		}

																	} else {
																		licenseBean.setValidityPeriod(Integer.parseInt(matchingModificationKey.getValidityPeriod()));
																	}
																}
																if (matchingModificationKey.getMaintenancePeriod() != null && !matchingModificationKey.getMaintenancePeriod().isEmpty()) {
																	if (matchingModificationKey.getMaintenancePeriod().startsWith("++")) {
																		long tmpModificationStartDate = matchingModificationKey.getModificationID();
																		long days = 0;
																		try {
																			days = Long.parseLong(matchingModificationKey.getMaintenancePeriod().substring(2));
																		} catch (final Exception e3) {
																		}
																		long newLicenseExpiryDate = tmpModificationStartDate + days * 86400000l;
																		long licenseSupportStartDate;
																		if (licenseBean.getGenerationDateTime() == null || licenseBean.getGenerationDateTime().isEmpty()) {
																			licenseSupportStartDate = licenseBean.getLicenseID();
																		} else {
																			Calendar cal = Calendar.getInstance();
																			cal.set(Integer.parseInt(licenseBean.getGenerationDateTime().substring(0, 4)), Integer.parseInt(licenseBean.getGenerationDateTime().substring(5, 7)) - 1, Integer.parseInt(licenseBean.getGenerationDateTime().substring(8, 10)), Integer.parseInt(licenseBean.getGenerationDateTime().substring(11, 13)), Integer.parseInt(licenseBean.getGenerationDateTime().substring(14, 16)), 0);
																			licenseSupportStartDate = cal.getTimeInMillis();
																		}
																		licenseBean.setMaintenancePeriod((int) Math.ceil((double) (newLicenseExpiryDate - licenseSupportStartDate) / 86400000l));
																	} else if (matchingModificationKey.getMaintenancePeriod().startsWith("+")) {
																		licenseBean.setMaintenancePeriod(licenseBean.getMaintenancePeriod() + Integer.parseInt(matchingModificationKey.getMaintenancePeriod().substring(1)));
																	} else if (matchingModificationKey.getMaintenancePeriod().startsWith("-")) {
																		if (licenseBean.getMaintenancePeriod() < Integer.parseInt(matchingModificationKey.getMaintenancePeriod().substring(1))) {
																			licenseBean.setMaintenancePeriod(0);
																		} else {
																			licenseBean.setMaintenancePeriod(licenseBean.getMaintenancePeriod() - Integer.parseInt(matchingModificationKey.getMaintenancePeriod().substring(1)));
																		}
																	} else {
																		licenseBean.setMaintenancePeriod(Integer.parseInt(matchingModificationKey.getMaintenancePeriod()));
																	}
																}

																ArrayList<CustomFeatureChange> tmpCustomFeatureChangeList = new ArrayList<>();

																if (matchingModificationKey.getSignedCustomFeatures() != null) {
																	StringTokenizer st = new StringTokenizer(matchingModificationKey.getSignedCustomFeatures(), ";");
																	while (st.hasMoreElements()) {
																		String element = st.nextToken();
																		String operation = "";
																		if (element.startsWith("+")) {
																			operation = "+";
																			element = element.substring(1, element.length());
																		} else if (element.startsWith("-")) {
																			operation = "-";
																			element = element.substring(1, element.length());
																		}

																		String[] elements = element.split("=");
																		if (elements.length == 2) {
																			tmpCustomFeatureChangeList.add(new CustomFeatureChange(elements[0], elements[1], true, operation));
																		} else {
																			tmpCustomFeatureChangeList.add(new CustomFeatureChange(elements[0], null, true, operation));
																		}
																	}
																}
																if (matchingModificationKey.getUnsignedCustomFeatures() != null) {
																	StringTokenizer st = new StringTokenizer(matchingModificationKey.getUnsignedCustomFeatures(), ";");
																	while (st.hasMoreElements()) {
																		String element = st.nextToken();
																		String operation = "";
																		if (element.startsWith("+")) {
																			operation = "+";
																			element = element.substring(1, element.length());
																		} else if (element.startsWith("-")) {
																			operation = "-";
																			element = element.substring(1, element.length());
																		}
																		String[] elements = element.split("=");
																		if (elements.length == 2) {
																			tmpCustomFeatureChangeList.add(new CustomFeatureChange(elements[0], elements[1], false, operation));
																		} else {
																			tmpCustomFeatureChangeList.add(new CustomFeatureChange(elements[0], null, false, operation));
																		}
																	}
																}
																ArrayList<CustomFeature> tmpCustomFeatures = new ArrayList<>();
																if (licenseBean.getSignedCustomFeatures() != null) {
																	StringTokenizer st = new StringTokenizer(licenseBean.getSignedCustomFeatures(), ";");
																	while (st.hasMoreElements()) {
																		String[] elements = st.nextToken().split("=");
																		tmpCustomFeatures.add(new CustomFeature(elements[0], elements[1], true));
																	}
																}
																if (licenseBean.getUnsignedCustomFeatures() != null) {
																	StringTokenizer st = new StringTokenizer(licenseBean.getUnsignedCustomFeatures(), ";");
																	while (st.hasMoreElements()) {
																		String[] elements = st.nextToken().split("=");
																		tmpCustomFeatures.add(new CustomFeature(elements[0], elements[1], false));
																	}
																}

																for (int x = 0; x < tmpCustomFeatureChangeList.size(); x++) {
																	CustomFeatureChange newFeature = tmpCustomFeatureChangeList.get(x);
																	if (newFeature.getOperation().compareToIgnoreCase("+") == 0) {
																		boolean customFeatureFound = false;
																		for (int y = 0; y < tmpCustomFeatures.size(); y++) {
																			CustomFeature previousFeature = tmpCustomFeatures.get(y);
																			if (newFeature.isSigned() == previousFeature.isSigned()) {
																				if (previousFeature.getName().compareToIgnoreCase(newFeature.getName()) == 0) {
																					tmpCustomFeatures.remove(y);
																					tmpCustomFeatures.add(new CustomFeature(newFeature.getName(), newFeature.getValue(), newFeature.isSigned()));
																					customFeatureFound = true;
																					break;
																				}
																			}
																		}
																		if (!customFeatureFound) {
																			tmpCustomFeatures.add(new CustomFeature(newFeature.getName(), newFeature.getValue(), newFeature.isSigned()));
																		}

																	} else if (newFeature.getOperation().compareToIgnoreCase("-") == 0) {
																		for (int y = 0; y < tmpCustomFeatures.size(); y++) {
																			CustomFeature previousFeature = tmpCustomFeatures.get(y);
																			if (newFeature.isSigned() == previousFeature.isSigned()) {
																				if (previousFeature.getName().compareToIgnoreCase(newFeature.getName()) == 0) {
																					tmpCustomFeatures.remove(y);
																					break;
																				}
																			}
																		}

																	} else if (newFeature.getOperation().isEmpty()) { // no operation: only replace an existing feature of the same name
																		for (int y = 0; y < tmpCustomFeatures.size(); y++) {
																			CustomFeature previousFeature = tmpCustomFeatures.get(y);
																			if (newFeature.isSigned() == previousFeature.isSigned()) {
																				if (previousFeature.getName().compareToIgnoreCase(newFeature.getName()) == 0) {
																					tmpCustomFeatures.remove(y);
																					tmpCustomFeatures.add(new CustomFeature(newFeature.getName(), newFeature.getValue(), newFeature.isSigned()));
																					break;
																				}
																			}
																		}
																	}
																}
																boolean licenseModificationByFound = false;
																for (int x = 0; x < tmpCustomFeatures.size() && !licenseModificationByFound; x++) {
																	CustomFeature tmpCustomFeature = tmpCustomFeatures.get(x);
																	if (tmpCustomFeature.getName().compareToIgnoreCase("license-modified-by") == 0) {
																		licenseModificationByFound = true;
																		String tmpOldValue = tmpCustomFeature.getValue();
																		tmpCustomFeatures.remove(x);
																		tmpCustomFeatures.add(new CustomFeature("license-modified-by", tmpOldValue + " " + key, true));
																	}
																}
																if (!licenseModificationByFound) {
																	tmpCustomFeatures.add(new CustomFeature("license-modified-by", key, true));
																}

																String tmpSignedFeatures = ";";
																String tmpUnsignedFeatures = ";";
																for (int x = 0; x < tmpCustomFeatures.size(); x++) {
																	CustomFeature tmpFeature = tmpCustomFeatures.get(x);
																	if (tmpFeature.isSigned()) {
																		tmpSignedFeatures = tmpSignedFeatures + tmpFeature.getName() + "=" + tmpFeature.getValue() + ";";
																	} else {
																		tmpUnsignedFeatures = tmpUnsignedFeatures + tmpFeature.getName() + "=" + tmpFeature.getValue() + ";";
																	}
																}
																licenseBean.setSignedCustomFeatures(tmpSignedFeatures);
																licenseBean.setUnsignedCustomFeatures(tmpUnsignedFeatures);

																long creationDate = System.currentTimeMillis();

																ModificationKeyUsageBean bean = new ModificationKeyUsageBean();
																bean.setFromIP(remoteAddress);
																bean.setHostname(clientHostname);
																bean.setKey(key);
																bean.setLicense(licenseBean);
																bean.setModificationKey(matchingModificationKey);
																bean.setOs(os);
																bean.setUsageTime(creationDate);

																databaseActions.createEntity(14, bean);
																licenseBean.setLastModificationTime(creationDate);
																databaseActions.updateEntity(4, licenseBean);
																logBean.setActionID(1);
																logBean.setDescription("Modification: (" + settings.getSettingsBean().toString() + ") Modification successful for product '" + licenseBean.getProduct().getProductName() + "' license '" + licenseBean.getLicenseID() + "'");
																try {
																	databaseActions.createEntity(13, logBean);
																} catch (final SQLException e) {
																	logger.error("AAS107", e);
																}

															} else {
																//key expired
																responseString = "9";
																AccessLogger.log(request, response, "MODIFICATION_KEY_EXPIRED", matchingModificationKey.getProduct().getProductID(), activation.getLicense().getLicenseID(), activation.getActivationID(), matchingModificationKey.getModificationID());
																if (notificationSettingsBean.isFailedAutoLicenseModification()) {
																	mailer.sendNotification(request, matchingModificationKey.getProduct(), activation.getLicense(), activation, matchingModificationKey, 17, "MODIFICATION_KEY_EXPIRED");
																}
																if (notificationSettingsBean.isUserfailedAutoLicenseModification()) {
																	mailer.sendUserNotification(request, matchingModificationKey.getProduct(), activation.getLicense(), activation, matchingModificationKey, null, null, 17, "MODIFICATION_KEY_EXPIRED");
																}
																logBean.setActionID(0);
																logBean.setDescription("Modification: (" + settings.getSettingsBean().toString() + ") Modification key expired for product '" + matchingModificationKey.getProduct().getProductName() + "' modification key id '" + matchingModificationKey.getModificationID() + "' from IP " + remoteAddress);
																try {
																	databaseActions.createEntity(13, logBean);
																} catch (final SQLException e) {
																	logger.error("AAS137", e);
																}
															}
														}
														if (!completedPreviously) {
															if (!modificationExpired || updateStatus != 0) {
																// successfull modification create the new license and send new activation key.
																LicenseKeyPair licenseKeyPair = DatabaseActions.readKeyPair(matchingModificationKey.getProduct().getLicenseKeyPair());
																LicenseBean tmpLicenseBean = new LicenseBean();
																BeanUtils.copyProperties(tmpLicenseBean, licenseBean);
																tmpLicenseBean.setSelectedLicenseType(1);
																tmpLicenseBean.generateLicenseString();
																String updatedLicenseString = tmpLicenseBean.getLicenseString();
																LicenseBuilder licenseBuilder = new LicenseBuilder(updatedLicenseString, licenseKeyPair.getPublicKey());
																long creationDate = System.currentTimeMillis();
																licenseBuilder.setActivationRequired(true);
																licenseBuilder.setCreationDate(creationDate);
																licenseBuilder.setHardwareId(activation.getHardwareID());
																if (licenseBean.isGenerationTimetoActivation()) {
																	licenseBuilder.setValidityPeriod(tmpLicenseBean.getValidityPeriod());
																	licenseBuilder.setMaintenancePeriod(tmpLicenseBean.getMaintenancePeriod());
																}
																ActivationBean activation1 = new ActivationBean();
																licenseBuilder.setActivationId(activation1.getActivationID());
																licenseBuilder.setGenerationTime(licenseBuilder.getGenerationTime() - 10000);
																String activationString = DatabaseActions.createActivationString(licenseKeyPair, licenseBuilder);
																activation1.setActivationFrom(remoteAddress);
																activation1.setActivationOS(os);
																activation1.setActivationSource(3);
																activation1.setActivationString(activationString);
																activation1.setHardwareID(activation.getHardwareID());
																activation1.setHostname(clientHostname);
																activation1.setLicense(licenseBean);
																databaseActions.deleteEntity(5, activation);
																databaseActions.createEntity(5, activation1);
																responseString = activationString;
																failed = 0;
																AccessLogger.log(request, response, "MODIFICATION_COMPLETED", matchingModificationKey.getProduct().getProductID(), activation1.getLicense().getLicenseID(), activation1.getActivationID(), matchingModificationKey.getModificationID());
																if (notificationSettingsBean.isSuccessfulAutoLicenseModification()) {
																	mailer.sendNotification(request, matchingModificationKey.getProduct(), activation.getLicense(), activation, matchingModificationKey, 16, "MODIFICATION_COMPLETED");
																}
																if (notificationSettingsBean.isUsersuccessfulAutoLicenseModification()) {
																	mailer.sendUserNotification(request, matchingModificationKey.getProduct(), activation.getLicense(), activation, matchingModificationKey, null, null, 16, "MODIFICATION_COMPLETED");
																}
															}
														}
													} else {
														logBean.setActionID(0);
														logBean.setDescription("Modification: (" + settings.getSettingsBean().toString() + ") Modification rejected for product '" + matchingModificationKey.getProduct().getProductName() + "' modification key id '" + matchingModificationKey.getModificationID() + "' from IP " + remoteAddress);
														try {
															databaseActions.createEntity(13, logBean);
														} catch (final SQLException e) {
															logger.error("AAS108", e);
														}
													}
												}
											}
										}
									} else {
										responseString = "3";
										AccessLogger.log(request, response, "ACTIVATION_NOT_FOUND_ON_SERVER", matchingModificationKey.getProduct().getProductID(), 0L, 0L, matchingModificationKey.getModificationID());
										if (notificationSettingsBean.isFailedAutoLicenseModification()) {
											mailer.sendNotification(request, matchingModificationKey.getProduct(), null, null, matchingModificationKey, 17, "ACTIVATION_NOT_FOUND_ON_SERVER");
										}
										if (notificationSettingsBean.isUserfailedAutoLicenseModification()) {
											mailer.sendUserNotification(request, matchingModificationKey.getProduct(), null, null, matchingModificationKey, null, null, 17, "ACTIVATION_NOT_FOUND_ON_SERVER");
										}
										logBean.setActionID(0);
										logBean.setDescription("Modification: (" + settings.getSettingsBean().toString() + ") Modification rejected for product '" + matchingModificationKey.getProduct().getProductName() + "' modification key id '" + matchingModificationKey.getModificationID() + "' from IP " + remoteAddress);
										try {
											databaseActions.createEntity(13, logBean);
										} catch (final SQLException e) {
											logger.error("AAS111", e);
										}
									}
								}
							} else {
								responseString = "5";
								AccessLogger.log(request, response, "MODIFICATION_REJECTED_FEATURE_DISABLED", matchingModificationKey.getProduct().getProductID(), 0L, 0L, matchingModificationKey.getModificationID());
								if (notificationSettingsBean.isFailedAutoLicenseModification()) {
									mailer.sendNotification(request, matchingModificationKey.getProduct(), null, null, matchingModificationKey, 17, "MODIFICATION_REJECTED_FEATURE_DISABLED");
								}
								if (notificationSettingsBean.isUserfailedAutoLicenseModification()) {
									mailer.sendUserNotification(request, matchingModificationKey.getProduct(), null, null, matchingModificationKey, null, null, 17, "MODIFICATION_REJECTED_FEATURE_DISABLED");
								}
								logBean.setActionID(0);
								logBean.setDescription("Modification: (" + settings.getSettingsBean().toString() + ") Modification rejected for product '" + matchingModificationKey.getProduct().getProductName() + "' modification key id '" + matchingModificationKey.getModificationID() + "' from IP " + remoteAddress);
								try {
									databaseActions.createEntity(13, logBean);
								} catch (final SQLException e) {
									logger.error("AAS112", e);
								}
							}
						} else {
							responseString = "4";
							AccessLogger.log(request, response, "MODIFICATION_REJECTED_IP_BLOCK_RESTRICTION", matchingModificationKey.getProduct().getProductID(), 0L, 0L, matchingModificationKey.getModificationID());
							if (notificationSettingsBean.isFailedAutoLicenseModification()) {
								mailer.sendNotification(request, matchingModificationKey.getProduct(), null, null, matchingModificationKey, 17, "MODIFICATION_REJECTED_IP_BLOCK_RESTRICTION");
							}
							if (notificationSettingsBean.isUserfailedAutoLicenseModification()) {
								mailer.sendUserNotification(request, matchingModificationKey.getProduct(), null, null, matchingModificationKey, null, null, 17, "MODIFICATION_REJECTED_IP_BLOCK_RESTRICTION");
							}
							logBean.setActionID(0);
							logBean.setDescription("Modification: (" + settings.getSettingsBean().toString() + ") Modification rejected for product '" + matchingModificationKey.getProduct().getProductName() + "' modification key id '" + matchingModificationKey.getModificationID() + "' from IP " + remoteAddress);
							try {
								databaseActions.createEntity(13, logBean);
							} catch (final SQLException e) {
								logger.error("AAS113", e);
							}
						}
					}
				} catch (final Exception e) {
					logger.error("AAS114", e);
				}
				if (failed == 0 && settings.getSettingsBean().isAccessSuccessCheckEnable()) {
					Utils.recordAccessAttempt(1, request, "modification", settings, logger);
				} else if ((failed == 1) && settings.getSettingsBean().isAccessFailCheckEnable()) {
					Utils.recordAccessAttempt(0, request, "modification", settings, logger);
				}
				break;
			default:
				Utils.recordAccessAttempt(0, request, "", settings, logger);
				response.setStatus(HttpServletResponse.SC_FORBIDDEN);
				responseString = "403 Forbidden";
				AccessLogger.log(request, response, "ACTION DENIED: " + action, 0L, 0L, 0L, 0L);
				break;
		}
		try (PrintWriter pw = response.getWriter();) {
			pw.println(responseString);
		} catch (final Exception exc) {
			logger.error("AAS132", exc);
		}

	}

	private static String escapeLikePattern(final String value) {
		return value.replace("[", "[[]").replace("%", "[%]").replace("_", "[_]");
	}

	private static boolean isRemoteAddressAllowed(final HttpServletRequest request, final String allowedIPs, final boolean allow) {
		boolean isRequestFromAllowedIP = false;
		if (request.getRemoteAddr().startsWith("127.") || request.getRemoteAddr().startsWith("0:0:")) {
			isRequestFromAllowedIP = true;
		} else {
			if (allowedIPs != null && !allowedIPs.isEmpty()) {
				StringTokenizer st = new StringTokenizer(allowedIPs, ";");
				if (st.countTokens() > 0) {
					String[] elements = StringUtils.split(allowedIPs, ";");
					for (String element : elements) {
						boolean inRange = Utils.isInRange(element, request.getRemoteAddr());
						if (inRange) {
							// a match allows the address for an allow list and denies it for a block list
							isRequestFromAllowedIP = allow;
							break;
						} else {
							if (allow) {
								isRequestFromAllowedIP = false;
							} else {
								isRequestFromAllowedIP = true;
							}
						}
					}
				} else {
					isRequestFromAllowedIP = true;
				}
			} else {
				isRequestFromAllowedIP = true;
			}
		}
		return isRequestFromAllowedIP;
	}

	@Override
	protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}

	@Override
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}

	@Override
	public String getServletInfo() {
		return "AutoActivationServlet";
	}
}
