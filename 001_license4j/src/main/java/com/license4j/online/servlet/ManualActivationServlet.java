package com.license4j.online.servlet;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.license4j.ActivationKeyGenerator;
import com.license4j.DatabaseActions;
import com.license4j.licensemanager.LocalDatabaseActions;
import com.license4j.LicenseBuilder;
import com.license4j.LicenseKeyPair;
import com.license4j.exception.KeyPairException;
import com.license4j.crypto.CryptoUtils;
import com.license4j.licensemanager.beans.ALGASNotificationSettingsBean;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LogBean;
import com.license4j.online.util.AccessLogger;
import com.license4j.online.util.Mailer;
import com.license4j.online.util.Settings;
import com.license4j.online.util.Utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@WebServlet(name = "ManualActivationServlet", value = "/ManualActivationServlet")
public class ManualActivationServlet extends HttpServlet {
	private static final Logger logger = Logger.getLogger("serverlog");

	private void processActivation(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		Settings settings = null;

		try {
			if (getServletContext().getAttribute("settings") != null) {
				settings = (Settings) getServletContext().getAttribute("settings");
				if (!settings.isRunning()) {
					response.setStatus(HttpServletResponse.SC_NOT_FOUND);
					return;

				}
			}
		} catch (Exception e) {
			logger.error("MAS101 start " + e.getLocalizedMessage());

		}
		if (settings == null) {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			logger.error("MAS102 start cannot get server settings.");
			return;
		}

		String origin = request.getHeader("Origin");

		if ((settings.manualActivationCors != null) && !settings.manualActivationCors.isEmpty()) {
			if (settings.manualActivationCors.compareToIgnoreCase("*") == 0)
				response.setHeader("Access-Control-Allow-Origin", "*");
			else {
				if (origin == null)
					response.setHeader("Access-Control-Allow-Origin", "*");
				else if (settings.manualActivationCors.contains(origin))
					response.setHeader("Access-Control-Allow-Origin", origin);
			}
		}

		response.setHeader("Cache-Control", "no-cache; private; no-store; must-revalidate; max-stale=0; post-check=0; pre-check=0; max-age=0");
		response.setHeader("Pragma", "no-cache");

		if ((settings.getSettingsBean().isAccessFailCheckEnable() || settings.getSettingsBean().isAccessSuccessCheckEnable())
				&& !Utils.isAccessAllowed(request.getRemoteAddr(), settings.getLocalDatabaseActions(), logger)) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			response.getWriter().write("403 Forbidden");
			return;
		}
		ALGASNotificationSettingsBean notifBean = settings.getNotificationSettingsBean();

		boolean activationSuccess = false;

		System.setProperty("java.oss", "java.oss");
		String result = "";
		response.setContentType("text/plain");
		response.setCharacterEncoding("utf-8");

		int resultType = 0;
		String action = request.getParameter("action");
		String linfo = request.getParameter("linfo");
		String contentType = request.getParameter("ct");
		String fileName = request.getParameter("fn");

		if (linfo != null) {
			try {
				linfo = CryptoUtils.decrypt(linfo, "rManuelActivate");
			} catch (Exception e) {
				logger.error("MAS103", e);
			}

			String clHardwareId = null, clHardwareId1 = null;
			String licenseStr;
			String clientIp = request.getRemoteAddr();
			boolean enableExtParams = false;
			String clHostname;
			String OS;
			boolean forceUpdate = false;
			String infFullName = null;
			String infRegisteredTo = null;
			String infEMail = null;
			String infCompany = null;
			String infStreet = null;
			String infTelephone = null;
			String infFax = null;
			String infCity = null;
			String infZipCode = null;
			String infCountry = null;

			// client info fields are separated by '@'
			String[] clientInfo = StringUtils.split(linfo, '@');

			if (clientInfo.length == 5) {

				clHostname = clientInfo[0];
				if (clHostname != null) {
					clHostname = clHostname.replaceAll("[^\\u0000-\\uFFFF]", "");
				}

				OS = clientInfo[1];
				if (OS != null) {
					OS = OS.replaceAll("[^\\u0000-\\uFFFF]", "");
				}
				clHardwareId = clientInfo[2];
				clHardwareId1 = clientInfo[3];
				licenseStr = clientInfo[4];
			} else if (clientInfo.length == 4) {
				clHostname = clientInfo[0];
				OS = clientInfo[1];
				clHardwareId = clientInfo[2];
				licenseStr = clientInfo[3];
			} else if (clientInfo.length > 5) {
				enableExtParams = true;

				clHostname = clientInfo[0];
				OS = clientInfo[1];
				clHardwareId = clientInfo[2];
				clHardwareId1 = clientInfo[3];
				licenseStr = clientInfo[4];

				// "~" marks an empty user info field
				if (clientInfo[5].compareToIgnoreCase("true") == 0)
					forceUpdate = true;
				if (clientInfo[6].compareToIgnoreCase("~") != 0)
					infFullName = clientInfo[6];
				if (clientInfo[7].compareToIgnoreCase("~") != 0)
					infRegisteredTo = clientInfo[7];
				if (clientInfo[8].compareToIgnoreCase("~") != 0)
					infEMail = clientInfo[8];
				if (clientInfo[9].compareToIgnoreCase("~") != 0)
					infCompany = clientInfo[9];
				if (clientInfo[10].compareToIgnoreCase("~") != 0)
					infStreet = clientInfo[10];
				if (clientInfo[11].compareToIgnoreCase("~") != 0)
					infTelephone = clientInfo[11];
				if (clientInfo[12].compareToIgnoreCase("~") != 0)
					infFax = clientInfo[12];
				if (clientInfo[13].compareToIgnoreCase("~") != 0)
					infCity = clientInfo[13];
				if (clientInfo[14].compareToIgnoreCase("~") != 0)
					infZipCode = clientInfo[14];
				if (clientInfo[15].compareToIgnoreCase("~") != 0)
					infCountry = clientInfo[15];

			} else {
				response.setStatus(HttpServletResponse.SC_FORBIDDEN);
				response.getWriter().write("403 Forbidden");
				Utils.recordAccessAttempt(0, request, "manual activation", settings, logger);
				return;
			}

			if ((licenseStr.length() != 29) && (licenseStr.length() < 65)) {
				response.setStatus(HttpServletResponse.SC_FORBIDDEN);
				response.getWriter().write("403 Forbidden");
				Utils.recordAccessAttempt(0, request, "manual activation", settings, logger);
				return;
			}

			switch (action) {
				case "activate":

					Mailer mailer = settings.getMailer();
					LocalDatabaseActions databaseActions = settings.getLocalDatabaseActions();


					LogBean logBean = new LogBean();
					logBean.setActionFrom(clientIp);
					logBean.setClientHostname(clHostname);
					logBean.setClientOS(OS);


					if (!settings.getSettingsBean().isManualActivationRole()) {
						response.setStatus(HttpServletResponse.SC_FORBIDDEN);
						response.getWriter().write("403 Forbidden");
						Utils.recordAccessAttempt(0, request, "manual activation", settings, logger);
						return;
					}

					if (!settings.isLicenseValid()) {
						response.setStatus(HttpServletResponse.SC_FORBIDDEN);
						try {
							logger.error("MAS104 " + CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
							System.err.println(CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
							response.getWriter().write(CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
						} catch (Exception ex) {
							logger.error("MAS105", ex);
						}
						Utils.recordAccessAttempt(0, request, "manual activation", settings, logger);
						AccessLogger.log(request, response, "SERVER LICENSE ERROR", 0l, 0l, 0l, 0l);
						return;
					} else {
						QueryBuilder<LicenseBean, ?> queryBuilder;
						try {
							queryBuilder = databaseActions.getLicenseDao().queryBuilder();
							if (settings.isSqlServer()) {
								queryBuilder.where().like("licenseString", licenseStr)
										.and()
										.eq("deleted", false);
							} else {
								queryBuilder.where().eq("licenseString", licenseStr)
										.and()
										.eq("deleted", false);
							}


							PreparedQuery<LicenseBean> preparedQuery = queryBuilder.prepare();
							List<LicenseBean> licenseBeans = databaseActions.getLicenseDao().query(preparedQuery);
							boolean keyCheckSuccess = true;
							if (!licenseBeans.isEmpty() && (clHardwareId1 != null)) {
								LicenseBean registeredLicense = licenseBeans.get(0);
								try {
									LicenseKeyPair keyPair = DatabaseActions.loadKeyPair(registeredLicense.getProduct().getLicenseKeyPair());
									if (Integer.valueOf(clHardwareId1) != keyPair.getKey().hashCode())
										keyCheckSuccess = false;
								} catch (KeyPairException ex) {
									logger.error("MAS106", ex);
								} catch (NumberFormatException ex) {
									logger.error("MAS106", ex);
									keyCheckSuccess = false;
								}
							}

							if (licenseBeans.isEmpty() || !keyCheckSuccess) {
								response.setStatus(HttpServletResponse.SC_FORBIDDEN);
								result = "Rejected, license not found.";

								AccessLogger.log(request, response, "LICENSE_NOT_FOUND_ON_ACTIVATION_SERVER", 0l, 0l, 0l, 0l);
								if (notifBean.isFailedManualLicenseActivation())
									mailer.sendNotification(request, null, null, null, null, 7, "Failed_Manual_License_Activation");
								if (notifBean.isUserfailedManualLicenseActivation())
									mailer.sendUserNotification(request, null, null, null, null, null, null, 7, "LICENSE_NOT_FOUND_ON_ACTIVATION_SERVER");

								logBean.setActionID(0);
								logBean.setDescription("ManualActivation: (" + settings.getSettingsBean().toString() + ") License not found in database");
								try {
									databaseActions.createEntity(13, logBean);
								} catch (SQLException ex) {
									logger.error("MAS107", ex);
								}
							} else {
								LicenseBean license = licenseBeans.get(0);

								if (license.getProduct().isLicenseActivationDisabled()) {
									response.setStatus(HttpServletResponse.SC_FORBIDDEN);
									result = "Rejected, product is disabled.";

									AccessLogger.log(request, response, "ACTIVATION_REJECTED_FEATURE_DISABLED",
											Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), 0l, 0l);
									if (notifBean.isFailedManualLicenseActivation())
										mailer.sendNotification(request, license.getProduct(), license, null, null, 7, "ACTIVATION_REJECTED_FEATURE_DISABLED");
									if (notifBean.isUserfailedManualLicenseActivation())
										mailer.sendUserNotification(request, license.getProduct(), license, null, null, null, null, 7, "ACTIVATION_REJECTED_FEATURE_DISABLED");

									logBean.setActionID(0);
									logBean.setDescription("ManualActivation: (" + settings.getSettingsBean().toString() + ") Activation disabled for product '"
											+ license.getProduct().getProductName() + "' license '" + license.getLicenseID() + "'");
									try {
										databaseActions.createEntity(13, logBean);
									} catch (SQLException ex) {
										logger.error("MAS119", ex);
									}
								} else {

									boolean address_ok = false;

									// requests from the local host skip the IP restriction
									if (!request.getRemoteAddr().startsWith("127.") && !request.getRemoteAddr().startsWith("0:0:")) {
										if ((license.getActivationAllowedIPs() != null) && !license.getActivationAllowedIPs().isEmpty()) {

											boolean allowIps = license.isAllowIPs();
											String[] ipsList;
											if ((ipsList = StringUtils.split(license.getActivationAllowedIPs(), ";")).length > 0) {
												for (String ip : ipsList) {
													boolean inRange = Utils.isInRange(ip, request.getRemoteAddr());
													if (inRange) {

														if (allowIps)
															address_ok = true;
														else
															address_ok = false;

														break;
													} else {
														if (allowIps) {
															address_ok = false;
														} else {
															address_ok = true;
														}
													}
												}
											} else
												address_ok = true;

										} else
											address_ok = true;

									} else
										address_ok = true;

									if (!address_ok) {
										response.setStatus(HttpServletResponse.SC_FORBIDDEN);
										result = "Rejected, ip block restriction.";

										AccessLogger.log(request, response, "ACTIVATION_REJECTED_IP_BLOCK_RESTRICTION", Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), 0l, 0l);
										if (notifBean.isFailedManualLicenseActivation())
											mailer.sendNotification(request, license.getProduct(), license, null, null, 7, "ACTIVATION_REJECTED_IP_BLOCK_RESTRICTION");
										if (notifBean.isUserfailedManualLicenseActivation())
											mailer.sendUserNotification(request, license.getProduct(), license, null, null, null, null, 7, "ACTIVATION_REJECTED_IP_BLOCK_RESTRICTION");

										logBean.setActionID(0);
										logBean.setDescription("ManualActivation: (" + settings.getSettingsBean().toString() + ") Activation rejected for product '"
												+ license.getProduct().getProductName() + "' license '" + license.getLicenseID() + "' from IP " + clientIp);
										try {
											databaseActions.createEntity(13, logBean);
										} catch (SQLException ex) {
											logger.error("MAS116", ex);
										}
									} else {

										boolean errorFlag = false;

										// a negative selection means any one of the hardware ids may match
										int hardwareIDMask = license.getSelectedHardwareIDSelection();
										String op = "&&";
										if (hardwareIDMask < 0) {
											hardwareIDMask = -hardwareIDMask;
											op = "||";
										}

										String hardwareId = "";
										String hardwareId0 = "";
										String hardwareId1 = "";
										String hardwareId2 = "";
										String hardwareId3 = "";
										String maskStr = String.valueOf(hardwareIDMask);


										if (hardwareIDMask == 99) {
											if (clHardwareId != null && !clHardwareId.isEmpty() && clHardwareId.length() > 4)
												hardwareId = clHardwareId.substring(4, clHardwareId.length());
											else {
												response.setStatus(HttpServletResponse.SC_FORBIDDEN);
												result = "Rejected, hardware id error.";
												AccessLogger.log(request, response, "ACTIVATION_HARDWAREID_ERROR", Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), 0l, 0l);
												errorFlag = true;
											}
										} else {
											String[] hardwareIDs = StringUtils.split(clHardwareId, "!");

											for (int i = 0; i < hardwareIDs.length; i++) {
												if (hardwareIDs[i].startsWith("1")) {
													hardwareId0 = hardwareIDs[i];
												} else if (hardwareIDs[i].startsWith("2")) {
													hardwareId1 = hardwareIDs[i];
												} else if (hardwareIDs[i].startsWith("3")) {
													hardwareId2 = hardwareIDs[i];
												} else if (hardwareIDs[i].startsWith("4")) {
													hardwareId3 = hardwareIDs[i];
												}
											}

											if (maskStr.contains("1")) {
												if ((hardwareId0 == null || hardwareId0.isEmpty()) && op.compareToIgnoreCase("&&") == 0) {
													response.setStatus(HttpServletResponse.SC_FORBIDDEN);
													result = "Rejected, hardware id error.";
													AccessLogger.log(request, response, "ACTIVATION_HARDWAREID_ERROR", Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), 0l, 0l);
													errorFlag = true;
												} else {
													if (hardwareId0 != null && !hardwareId0.isEmpty()) {
														hardwareId = hardwareId0;
													}
												}
											}

											if (maskStr.contains("2")) {
												if ((hardwareId1 == null || hardwareId1.isEmpty()) && op.compareToIgnoreCase("&&") == 0) {
													response.setStatus(HttpServletResponse.SC_FORBIDDEN);
													result = "Rejected, hardware id error.";
													AccessLogger.log(request, response, "ACTIVATION_HARDWAREID_ERROR", Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), 0l, 0l);
													errorFlag = true;
												} else {
													if (hardwareId1 != null && !hardwareId1.isEmpty()) {
														if (hardwareId.isEmpty())
															hardwareId += hardwareId1;
														else
															hardwareId += op + hardwareId1;
													}
												}
											}

											if (maskStr.contains("3")) {
												if ((hardwareId2 == null || hardwareId2.isEmpty()) && op.compareToIgnoreCase("&&") == 0) {
													response.setStatus(HttpServletResponse.SC_FORBIDDEN);
													result = "Rejected, hardware id error.";
													AccessLogger.log(request, response, "ACTIVATION_HARDWAREID_ERROR", Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), 0l, 0l);
													errorFlag = true;
												} else {
													if (hardwareId2 != null && !hardwareId2.isEmpty()) {
														if (hardwareId.isEmpty())
															hardwareId += hardwareId2;
														else
															hardwareId += op + hardwareId2;
													}
												}
											}

											if (maskStr.contains("4")) {
												if ((hardwareId3 == null || hardwareId3.isEmpty()) && op.compareToIgnoreCase("&&") == 0) {
													response.setStatus(HttpServletResponse.SC_FORBIDDEN);
													result = "Rejected, hardware id error.";
													AccessLogger.log(request, response, "ACTIVATION_HARDWAREID_ERROR", Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), 0l, 0l);
													errorFlag = true;
												} else {
													if (hardwareId3 != null && !hardwareId3.isEmpty()) {
														if (hardwareId.isEmpty())
															hardwareId += hardwareId3;
														else
															hardwareId += op + hardwareId3;
													}
												}
											}

											if ((hardwareId == null || hardwareId.isEmpty()) || errorFlag == true) {
												response.setStatus(HttpServletResponse.SC_FORBIDDEN);
												result = "Rejected, hardware id error.";
												AccessLogger.log(request, response, "ACTIVATION_HARDWAREID_ERROR", Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), 0l, 0l);
												if (notifBean.isFailedManualLicenseActivation())
													mailer.sendNotification(request, license.getProduct(), license, null, null, 7, "ACTIVATION_HARDWAREID_ERROR");
												if (notifBean.isUserfailedManualLicenseActivation())
													mailer.sendUserNotification(request, license.getProduct(), license, null, null, null, null, 7, "ACTIVATION_HARDWAREID_ERROR");

												errorFlag = true;
											}
										}

										if (!errorFlag) {
											boolean activationCheck = false;
											Collection<ActivationBean> activationBeans;

											if ((activationBeans = license.getActivations()).size() > 0) {
												CloseableIterator<ActivationBean> it = (CloseableIterator<ActivationBean>) activationBeans.iterator();

												try {
													ActivationBean existActivation;
													while (it.hasNext()) {
														if ((existActivation = it.next()) != null && existActivation.isDeactivated()) {
															continue;
														}

														boolean hmatch = false;
														if (op.compareToIgnoreCase("||") == 0) {
															if ((!hardwareId0.isEmpty() && existActivation.getHardwareID().contains(hardwareId0)) || (!hardwareId1.isEmpty() && existActivation.getHardwareID().contains(hardwareId1))
																	|| (!hardwareId2.isEmpty() && existActivation.getHardwareID().contains(hardwareId2))
																	|| (!hardwareId3.isEmpty() && existActivation.getHardwareID().contains(hardwareId3))
															) {
																hmatch = true;
															}
														} else if (op.compareToIgnoreCase("&&") == 0) {
															if (existActivation.getHardwareID().compareToIgnoreCase(hardwareId) == 0) {
																hmatch = true;
															}
														}


														if (hmatch) {
															// activations older than the last license change are removed
															if (existActivation.getActivationID() > license.getLastModificationTime()) {
																result = existActivation.getActivationString();
																resultType = 2;
																if ((license.getSelectedActivationReturn() == 1) && (result.length() == 65)) {
																	resultType = 1;
																	result += "-" + String.valueOf(license.getSelectedHardwareIDSelection());
																}

																activationCheck = true;

																if (license.isDisableManualActivations()) {
																	response.setStatus(HttpServletResponse.SC_FORBIDDEN);
																	result = "Rejected, manual activation disabled.";
																	AccessLogger.log(request, response, "ACTIVATION_REJECTED_FEATURE_DISABLED",
																			Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), Long.valueOf(existActivation.getActivationID()), 0l);


																	if (notifBean.isFailedManualLicenseReActivation())
																		mailer.sendNotification(request, license.getProduct(), license, existActivation, null, 11, "ACTIVATION_REJECTED_FEATURE_DISABLED");
																	if (notifBean.isUserfailedManualLicenseReActivation())
																		mailer.sendUserNotification(request, license.getProduct(), license, existActivation, null, null, null, 11, "ACTIVATION_REJECTED_FEATURE_DISABLED");

																	logBean.setActionID(0);
																	logBean.setDescription("ManualActivation: (" + settings.getSettingsBean().toString() + ") Manual Activation disabled for product '"
																			+ license.getProduct().getProductName() + "' license '" + license.getLicenseID() + "'");

																} else {

																	activationSuccess = true;

																	AccessLogger.log(request, response, "ACTIVATION_COMPLETED",
																			Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), Long.valueOf(existActivation.getActivationID()), 0l);

																	if (notifBean.isSuccessfulManualLicenseReActivation())
																		mailer.sendNotification(request, license.getProduct(), license, existActivation, null, 10, "ACTIVATION_COMPLETED");
																	if (notifBean.isUsersuccessfulManualLicenseReActivation())
																		mailer.sendUserNotification(request, license.getProduct(), license, existActivation, null, null, null, 10, "ACTIVATION_COMPLETED");


																	if (existActivation.getHardwareID().compareToIgnoreCase(hardwareId) != 0)
																		existActivation.setHardwareID(hardwareId);

																	if (existActivation.getHostname().compareToIgnoreCase(clHostname) != 0) {
																		existActivation.setHostname(clHostname);
																	}

																	if ((existActivation.getActivationOS() != null) && (existActivation.getActivationOS().compareToIgnoreCase(OS) != 0)) {
																		existActivation.setActivationOS(OS);
																	}

																	if (existActivation.getActivationOS() == null) {
																		existActivation.setActivationOS(OS);
																	}


																	if ((existActivation.getActivationFrom() != null) && (existActivation.getActivationFrom().compareToIgnoreCase(clientIp) != 0)) {
																		existActivation.setActivationFrom(clientIp);
																	}

																	if (existActivation.getActivationFrom() == null)
																		existActivation.setActivationFrom(clientIp);


																	existActivation.setActivationDateTime(System.currentTimeMillis());


																	try {
																		databaseActions.updateEntity(5, existActivation);
																	} catch (SQLException ex) {
																		logger.error("AAS138", ex);
																	}

																	logBean.setActionID(1);
																	logBean.setDescription("ManualActivation: (" + settings.getSettingsBean().toString() + ") Reactivation successful for product '" + license.getProduct().getProductName() + "' license '" + license.getLicenseID() + "'");

																}


																try {
																	databaseActions.createEntity(13, logBean);
																} catch (SQLException ex) {
																	logger.error("MAS108", ex);
																}
															} else {
																try {
																	databaseActions.deleteEntity(5, existActivation);
																} catch (SQLException ex) {
																	logger.error("MAS109", ex);
																}
															}
														}
													}

												} catch (Exception e) {
													logger.error("MAS120", e);
													it.close();
												}
												it.close();
											}

											boolean notAllowed = false;
											boolean alreadyUsed = false;
											if (!activationCheck) {

												int licenseUsedCount = 0;
												CloseableIterator<ActivationBean> it = (CloseableIterator<ActivationBean>) activationBeans.iterator();
												try {
													while (it.hasNext()) {
														if (!it.next().isDeactivated()) {
															++licenseUsedCount;
														}
													}

												} catch (Exception e) {
													logger.error("MAS120", e);
													it.close();
												}
												it.close();

												int allowedLicenseCount = license.getAllowedActivationCount();
												if (allowedLicenseCount == 0) {
													notAllowed = true;
												} else if (allowedLicenseCount > 1) {
													if (licenseUsedCount >= allowedLicenseCount) {
														notAllowed = true;
													}
												} else if (allowedLicenseCount == 1) {
													if (licenseUsedCount > 0) {
														alreadyUsed = true;
													}
												}
											}

											if (activationCheck || notAllowed || alreadyUsed) {
												if (notAllowed) {
													response.setStatus(HttpServletResponse.SC_FORBIDDEN);
													result = "Rejected, maximum allowed activation count reached.";
													AccessLogger.log(request, response, "MULTIPLE_ACTIVATION_LIMIT_REACHED", Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), 0l, 0l);
													if (notifBean.isFailedManualLicenseActivation())
														mailer.sendNotification(request, license.getProduct(), license, null, null, 7, "MULTIPLE_ACTIVATION_LIMIT_REACHED");
													if (notifBean.isUserfailedManualLicenseActivation())
														mailer.sendUserNotification(request, license.getProduct(), license, null, null, null, null, 7, "MULTIPLE_ACTIVATION_LIMIT_REACHED");

													logBean.setActionID(0);
													logBean.setDescription("ManualActivation: (" + settings.getSettingsBean().toString() + ") Maximum activation limit reached for product '"
															+ license.getProduct().getProductName() + "' license '" + license.getLicenseID() + "'");
													try {
														databaseActions.createEntity(13, logBean);
													} catch (SQLException ex) {
														logger.error("MAS114", ex);
													}
												} else if (alreadyUsed) {
													response.setStatus(HttpServletResponse.SC_FORBIDDEN);
													result = "Rejected, activation completed on another computer.";
													AccessLogger.log(request, response, "ALREADY_ACTIVATED_ON_ANOTHER_COMPUTER", Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), 0l, 0l);
													if (notifBean.isFailedManualLicenseActivation())
														mailer.sendNotification(request, license.getProduct(), license, null, null, 7, "ALREADY_ACTIVATED_ON_ANOTHER_COMPUTER");
													if (notifBean.isUserfailedManualLicenseActivation())
														mailer.sendUserNotification(request, license.getProduct(), license, null, null, null, null, 7, "ALREADY_ACTIVATED_ON_ANOTHER_COMPUTER");

													logBean.setActionID(0);
													logBean.setDescription("ManualActivation: (" + settings.getSettingsBean().toString() + ") Activation already done on anohter computer for product '"
															+ license.getProduct().getProductName() + "' license '" + license.getLicenseID() + "'");
													try {
														databaseActions.createEntity(13, logBean);
													} catch (SQLException ex) {
														logger.error("MAS115", ex);
													}
												}

											} else {
												try {
													if (license.isDisableManualActivations()) {
														response.setStatus(HttpServletResponse.SC_FORBIDDEN);
														result = "Rejected, manual activation disabled.";
														AccessLogger.log(request, response, "ACTIVATION_REJECTED_FEATURE_DISABLED", Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), 0l, 0l);
														if (notifBean.isFailedManualLicenseActivation())
															mailer.sendNotification(request, license.getProduct(), license, null, null, 7, "ACTIVATION_REJECTED_FEATURE_DISABLED");
														if (notifBean.isUserfailedManualLicenseActivation())
															mailer.sendUserNotification(request, license.getProduct(), license, null, null, null, null, 7, "ACTIVATION_REJECTED_FEATURE_DISABLED");

														logBean.setActionID(0);
														logBean.setDescription("ManualActivation: (" + settings.getSettingsBean().toString() + ") Activation disabled for product '"
																+ license.getProduct().getProductName() + "' license '" + license.getLicenseID() + "'");
														try {
															databaseActions.createEntity(13, logBean);
														} catch (SQLException ex) {
															logger.error("MAS110", ex);
														}
													} else {
														// activate


														if (enableExtParams) {
															boolean updateInfo = false;

															if (license.getAllowedActivationCount() <= 1) {
																updateInfo = true;
															} else {
																if (license.getActivations().isEmpty())
																	updateInfo = true;
																else {
																	if (!forceUpdate)
																		updateInfo = true;
																}
															}

															if (updateInfo) {
																license.setUserFullName(infFullName);
																license.setUserRegisteredTo(infRegisteredTo);
																license.setUserEMail(infEMail);
																license.setUserCompany(infCompany);
																license.setUserStreet(infStreet);
																license.setUserTelephone(infTelephone);
																license.setUserFax(infFax);
																license.setUserCity(infCity);
																license.setUserZipCode(infZipCode);
																license.setUserCountry(infCountry);

																try {
																	databaseActions.updateEntity(4, license);
																} catch (SQLException ex) {
																	logger.error("MAS121", ex);
																}
															}
														}


														if (license.getSelectedActivationReturn() == 1) {

															LicenseKeyPair keyPair;
															if ((keyPair = DatabaseActions.loadKeyPair(license.getProduct().getLicenseKeyPair())).getKey().contains("NOEC")) {
																logger.error("MAS111 Product is created with JDK 1.6, activation code cannot be generated. (Product Name:" + license.getProduct().getProductName() + " License ID:" + license.getLicenseID());
																response.setStatus(HttpServletResponse.SC_FORBIDDEN);
																response.getWriter().write("403 Forbidden");
																Utils.recordAccessAttempt(0, request, "manual activation", settings, logger);

																return;

															}

															ActivationKeyGenerator activationKeyGenerator = new ActivationKeyGenerator(null, hardwareId);
															activationKeyGenerator.initialize();
															activationKeyGenerator.setHardwareId(hardwareId);

															String activationString = DatabaseActions.generateActivationString(keyPair, activationKeyGenerator);

															ActivationBean activationBean = new ActivationBean();
															activationBean.setActivationFrom(clientIp);
															activationBean.setActivationSource(2);
															activationBean.setActivationString(activationString);
															activationBean.setHardwareID(hardwareId);
															activationBean.setHostname(clHostname);
															activationBean.setActivationOS(OS);
															activationBean.setLicense(license);

															databaseActions.createEntity(5, activationBean);


															result = activationString + "-" + maskStr;
															activationSuccess = true;
															resultType = 1;

															AccessLogger.log(request, response, "ACTIVATION_COMPLETED", Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), Long.valueOf(activationBean.getActivationID()), 0l);
															if (notifBean.isSuccessfulManualLicenseActivation())
																mailer.sendNotification(request, license.getProduct(), license, activationBean, null, 6, "ACTIVATION_COMPLETED");
															if (notifBean.isUsersuccessfulManualLicenseActivation())
																mailer.sendUserNotification(request, license.getProduct(), license, activationBean, null, null, null, 6, "ACTIVATION_COMPLETED");

														} else if (license.getSelectedActivationReturn() == 2) {
															LicenseKeyPair keyPair = DatabaseActions.loadKeyPair(license.getProduct().getLicenseKeyPair());
															LicenseBean licenseBean = new LicenseBean();
															BeanUtils.copyProperties(licenseBean, license);

															licenseBean.setSelectedLicenseType(1);
															licenseBean.generateLicenseString();
															String licStr = licenseBean.getLicenseString();

															LicenseBuilder licenseBuilder = new LicenseBuilder(licStr, keyPair.getKey());
															licenseBuilder.setActivation(true);
															licenseBuilder.setCreationTime(System.currentTimeMillis());
															licenseBuilder.setHardwareId(hardwareId);

															long timeNow = System.currentTimeMillis();
															if (license.isGenerationTimetoActivation()) {
																if (license.getGenerationTimetoActivationOffset() != 0) {
																	int intOffset = license.getGenerationTimetoActivationOffset();
																	Calendar calendar = Calendar.getInstance();
																	calendar.add(Calendar.HOUR_OF_DAY, intOffset);
																	licenseBuilder.setGenerationTime(calendar.getTimeInMillis());
																} else {
																	licenseBuilder.setGenerationTime(timeNow);
																}
																licenseBuilder.setValidityPeriod(licenseBean.getValidityPeriod());
																licenseBuilder.setMaintenancePeriod(licenseBean.getMaintenancePeriod());
															} else {
																Calendar calendar = Calendar.getInstance();
																calendar.setTime(license.getGenerationDate());
																licenseBuilder.setGenerationTime(calendar.getTimeInMillis());
															}


															ActivationBean activationBean = new ActivationBean();
															licenseBuilder.setActivationId(activationBean.getActivationID());
															licenseBuilder.setGenerationTime(licenseBuilder.getGenerationTime() - 10000);
															String activationStr = DatabaseActions.generateActivationString(keyPair, licenseBuilder);

															activationBean.setActivationFrom(clientIp);
															activationBean.setActivationSource(2);
															activationBean.setActivationString(activationStr);
															activationBean.setHardwareID(hardwareId);
															activationBean.setHostname(clHostname);
															activationBean.setActivationOS(OS);
															activationBean.setLicense(license);

															databaseActions.createEntity(5, activationBean);


															result = activationStr;
															activationSuccess = true;
															resultType = 2;

															AccessLogger.log(request, response, "ACTIVATION_COMPLETED", Long.valueOf(license.getProduct().getProductID()), Long.valueOf(license.getLicenseID()), Long.valueOf(activationBean.getActivationID()), 0l);
															if (notifBean.isSuccessfulManualLicenseActivation())
																mailer.sendNotification(request, license.getProduct(), license, activationBean, null, 6, "ACTIVATION_COMPLETED");
															if (notifBean.isUsersuccessfulManualLicenseActivation())
																mailer.sendUserNotification(request, license.getProduct(), license, activationBean, null, null, null, 6, "ACTIVATION_COMPLETED");


															logBean.setActionID(1);
															logBean.setDescription("ManualActivation: (" + settings.getSettingsBean().toString() + ") Activation successful for product '"
																	+ license.getProduct().getProductName() + "' license '" + license.getLicenseID() + "'");
															try {
																databaseActions.createEntity(13, logBean);
															} catch (SQLException ex) {
																logger.error("MAS112", ex);
															}

														}
													}
												} catch (Exception ex) {
													logger.error("MAS113", ex);
												}

											}

										}
									}
								}
							}
						} catch (SQLException ex) {
							logger.error("MAS117", ex);
						}
						if (activationSuccess) {
							if (settings.getSettingsBean().isAccessSuccessCheckEnable())
								Utils.recordAccessAttempt(1, request, "manual activation", settings, logger);
						} else {
							if (settings.getSettingsBean().isAccessFailCheckEnable())
								Utils.recordAccessAttempt(0, request, "manual activation", settings, logger);
						}
					}

					break;

				default:
					Utils.recordAccessAttempt(0, request, "", settings, logger);
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					result = "403 Forbidden";
					AccessLogger.log(request, response, "ACTION DENIED: " + action, 0l, 0l, 0l, 0l);

			}
		} else {
			Utils.recordAccessAttempt(0, request, "", settings, logger);
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			result = "403 Forbidden";
			AccessLogger.log(request, response, "NULL ACTION DENIED", 0l, 0l, 0l, 0l);
		}

		if (result.compareToIgnoreCase("403 Forbidden") == 0) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
		}

		// license file results are sent as a download
		if ((resultType == 2) && (response.getStatus() != HttpServletResponse.SC_FORBIDDEN)) {

			if (contentType != null) {
				response.setContentType(contentType.replaceAll("[\\r\\n]", ""));
			} else {
				response.setContentType("application/l4j");
			}
			if (fileName != null) {
				response.setHeader("Content-Disposition", "attachment; filename=" + fileName.replaceAll("[\\r\\n]", ""));
			} else {
				response.setHeader("Content-Disposition", "attachment; filename=license.l4j");
			}
			response.setHeader("X-Content-Type-Options", "nosniff");
		}


		try (PrintWriter out = response.getWriter()) {

			out.println(result);

		} catch (Exception e) {
			logger.error("MAS118", e);
		}

	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		processActivation(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		processActivation(request, response);
	}

	@Override
	public String getServletInfo() {
		return "ManualActivationServlet";
	}


}
