package com.license4j.online.servlet;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.license4j.LicenseKeyPair;
import com.license4j.DatabaseActions;
import com.license4j.licensemanager.LocalDatabaseActions;
import com.license4j.crypto.MessageDecoder;
import com.license4j.exceptions.KeyPairException;
import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseMessageBean;
import com.license4j.licensemanager.beans.LicenseMessageReadBean;
import com.license4j.licensemanager.beans.LogBean;
import com.license4j.licensemanager.beans.OnlineKeyUsageBean;
import com.license4j.licensemanager.beans.ProductUpdateMessageBean;
import com.license4j.licensemanager.beans.ProductUpdateMessageReadBean;
import com.license4j.online.util.AccessLogger;
import com.license4j.online.util.Settings;
import com.license4j.online.util.Utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

@WebServlet(name = "CheckforNewMessageUpdateServlet",
		value = "/CheckforNewMessageUpdateServlet")
public class CheckforNewMessageUpdateServlet extends HttpServlet {

	private final static Logger log = Logger
			.getLogger("serverlog");

	private void processRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		Settings settings = null;
		try {
			if (getServletContext().getAttribute("settings") != null) {
				settings = (Settings) getServletContext()
						.getAttribute("settings");
				if (!settings.isRunning()) {
					response.setStatus(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
			}
		} catch (Exception ex) {
			log.error("CFMU101 start", ex);
		}

		if (settings == null) {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			log.error("CFMU102 start cannot get server settings.");
			return;
		}
		if (settings.getSettingsBean().isAccessFailCheckEnable()
				|| settings.getSettingsBean().isAccessSuccessCheckEnable()) {
			if (!Utils.isAccessAllowed(request.getRemoteAddr(),
					settings.getLocalDatabaseActions(), log)) {
				response.setStatus(403);
				response.getWriter().write("403 Forbidden");
				return;
			}
		}
		System.setProperty("java.oss", "java.oss");

		response.setContentType("text/plain");
		response.setCharacterEncoding("utf-8");
		String userAgent = request.getHeader("user-agent");
		String action = request.getParameter("action");

		String hostname = request.getParameter("chon");
		if (hostname != null) {
			hostname = hostname.replaceAll("[^\\u0000-\\uFFFF]", "");
		}
		String remoteAddr = request.getRemoteAddr();
		String clientOS = request.getParameter("os");
		if (clientOS != null) {
			clientOS = clientOS.replaceAll("[^\\u0000-\\uFFFF]", "");
		}
		String productRowId = request.getParameter("pa");
		String licenseString = request.getParameter("ls");
		String licenseStringActivation = request.getParameter("lsa");
		String licenseStringOnline = request.getParameter("lso");
		request.getParameter("proxy");
		request.getParameter("proxyh");
		request.getParameter("proxyo");
		request.getParameter("proxyv");
		boolean found = false;

		LogBean logBean = new LogBean();
		logBean.setActionFrom(remoteAddr);
		logBean.setClientHostname(hostname);
		logBean.setClientOS(clientOS);
		String text = "";
		if (userAgent == null || userAgent.compareTo("License4J HTTPClient") != 0) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			response.getWriter().write("403 Forbidden");
			Utils.recordAccessAttempt(0, request, "", settings, log);
			AccessLogger.log(request, response,
					"AGENT DENIED", 0l, 0l, 0l, 0l);
			return;
		}
		if (action == null) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			response.getWriter().write("403 Forbidden");
			Utils.recordAccessAttempt(0, request, "", settings, log);
			AccessLogger.log(request, response,
					"NULL ACTION DENIED", 0l, 0l, 0l, 0l);
			return;
		}
		switch (action) {
		case "cfum":
		case "cfu":
		case "cfnm":
			LocalDatabaseActions dba = settings.getLocalDatabaseActions();
			if (!settings.getSettingsBean().isCheckUpdateMessageRole()) {
				response.setStatus(403);
				response.getWriter().write("403 Forbidden");
				Utils.recordAccessAttempt(0, request, "message check", settings, log);
				AccessLogger
						.log(request, response, "CHECK UPDATE MESSAGE ROLE DISABLED",
								0l, 0l, 0l, 0l);
				return;
			}
			if (!settings.isLicenseValid()) {
				response.setStatus(403);
				try {
					log.error(
							"CFMU103 "
									+ MessageDecoder.decode(
											"b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c",
											"SHA256withRSA"));
					System.err.println(
							MessageDecoder.decode(
									"b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c",
									"SHA256withRSA"));
					response.getWriter()
							.write(MessageDecoder.decode(
											"b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c",
											"SHA256withRSA"));
				} catch (Exception ex) {
					log.error("CFMU104", ex);
				}

				if (action.compareToIgnoreCase("cfnm") == 0) {
					Utils.recordAccessAttempt(0, request, "license message check",
							settings, log);
					AccessLogger.log(request, response,
							"SERVER LICENSE ERROR",
							0l, 0l, 0l, 0l);
				} else if (action.compareToIgnoreCase("cfum") == 0) {
					Utils.recordAccessAttempt(0, request, "update message check", settings,
							log);
					AccessLogger.log(request, response,
							"SERVER LICENSE ERROR",
							0l, 0l, 0l, 0l);
				}

				return;
			}
			try {

				if (licenseString != null && !licenseString.isEmpty()) {
					QueryBuilder<LicenseBean, Long> queryBuilderLicense = dba
							.getLicenseDao().queryBuilder();
					if (settings.isSqlServer()) {
						queryBuilderLicense.where()
								.like("licenseString",
										licenseString)
								.and()
								.eq("deleted", false);
					} else {
						queryBuilderLicense.where()
								.eq("licenseString",
										licenseString)
								.and()
								.eq("deleted", false);
					}
					PreparedQuery<LicenseBean> preparedQueryLicense = queryBuilderLicense
							.prepare();
					List<LicenseBean> licenses = dba.getLicenseDao()
							.query(preparedQueryLicense);
					if (!licenses.isEmpty() && productRowId != null) {
						LicenseBean license = licenses.get(0);

						try {
							LicenseKeyPair keyPair = DatabaseActions
									.decodeKeyPair(license.getProduct().getLicenseKeyPair());

							if (Integer
									.valueOf(productRowId)
									.intValue() == keyPair.getPublicKey().hashCode()) {
								found = true;
								if (action
										.compareToIgnoreCase("cfnm") == 0) {
									Collection<LicenseMessageBean> licenseMessages = license
											.getLicenseMessageBeans();
									text = productRowId
											+ collectLicenseMessages(
													licenseMessages, settings,
													request);
									AccessLogger.log(request, response,
											"LICENSE MESSAGE CHECK SUCCESSFUL",
											license.getProduct()
													.getProductID(),
											license.getLicenseID(), 0l, 0l);
								} else if (action
										.compareToIgnoreCase("cfum") == 0) {
									Collection<ProductUpdateMessageBean> productUpdateMessages = license
											.getProduct()
											.getProductUpdateMessages();
									text = productRowId
											+ collectUpdateMessages(
													false,
													productUpdateMessages,
													settings, request);
									AccessLogger.log(request, response,
											"UPDATE MESSAGE CHECK SUCCESSFUL",
											license.getProduct()
													.getProductID(),
											license.getLicenseID(), 0l, 0l);
								} else if (action
										.compareToIgnoreCase("cfu") == 0) {
									Collection<ProductUpdateMessageBean> productUpdateMessages = license
											.getProduct()
											.getProductUpdateMessages();
									text = productRowId
											+ collectUpdateMessages(
													true,
													productUpdateMessages,
													settings, request);
									AccessLogger.log(request, response,
											"UPDATE CHECK SUCCESSFUL",
											license.getProduct()
													.getProductID(),
											license.getLicenseID(), 0l, 0l);
								}
							}
						} catch (KeyPairException | NumberFormatException ex) {
							log.error("CFMU105", ex);
						}

					}
				} else if (licenseStringActivation != null
						&& !licenseStringActivation.isEmpty()) {
					String activation = licenseStringActivation;
					if (licenseStringActivation.length() >= 65
							&& licenseStringActivation.length() < 70) {
						activation = licenseStringActivation.substring(0, 65);
					}

					QueryBuilder<ActivationBean, Long> queryBuilderActivation = dba
							.getActivationDao().queryBuilder();
					if (settings.isSqlServer()) {
						queryBuilderActivation.where().like(
								"activationString",
								activation);
					} else {
						queryBuilderActivation.where().eq(
								"activationString",
								activation);
					}
					PreparedQuery<ActivationBean> preparedQueryActivation = queryBuilderActivation
							.prepare();
					List<ActivationBean> activations = dba.getActivationDao()
							.query(preparedQueryActivation);
					if (!activations.isEmpty() && productRowId != null) {
						ActivationBean activationBean = activations.get(0);
						if (!activationBean.isDeactivated()
								&& !activationBean.getLicense().isDeleted()) {

							try {
								LicenseKeyPair keyPair = DatabaseActions
										.decodeKeyPair(activationBean.getLicense()
												.getProduct()
												.getLicenseKeyPair());
								if (Integer
										.valueOf(productRowId)
										.intValue() == keyPair.getPublicKey()
												.hashCode()) {
									found = true;

									if (action
											.compareToIgnoreCase("cfnm") == 0) {
										Collection<LicenseMessageBean> licenseMessages = activationBean
												.getLicense()
												.getLicenseMessageBeans();
										text = productRowId
												+ collectLicenseMessages(
														licenseMessages,
														settings, request);
										AccessLogger.log(request, response,
												"LICENSE MESSAGE CHECK SUCCESSFUL",
												activationBean
														.getLicense()
														.getProduct()
														.getProductID(),
												activationBean
														.getLicense()
														.getLicenseID(),
												0l, 0l);
									} else if (action
											.compareToIgnoreCase("cfum") == 0) {
										Collection<ProductUpdateMessageBean> productUpdateMessages = activationBean
												.getLicense()
												.getProduct()
												.getProductUpdateMessages();
										text = productRowId
												+ collectUpdateMessages(
														false,
														productUpdateMessages,
														settings,
														request);
										AccessLogger.log(request, response,
												"UPDATE MESSAGE CHECK SUCCESSFUL",
												activationBean
														.getLicense()
														.getProduct()
														.getProductID(),
												activationBean
														.getLicense()
														.getLicenseID(),
												0l, 0l);
									} else if (action
											.compareToIgnoreCase("cfu") == 0) {
										Collection<ProductUpdateMessageBean> productUpdateMessages = activationBean
												.getLicense()
												.getProduct()
												.getProductUpdateMessages();
										text = productRowId
												+ collectUpdateMessages(
														true,
														productUpdateMessages,
														settings,
														request);
										AccessLogger.log(request, response,
												"UPDATE CHECK SUCCESSFUL",
												activationBean
														.getLicense()
														.getProduct()
														.getProductID(),
												activationBean
														.getLicense()
														.getLicenseID(),
												0l, 0l);
									}
								}
							} catch (KeyPairException | NumberFormatException ex) {
								log.error("CFMU106", ex);
							}
						}
					}
				} else if (licenseStringOnline != null
						&& !licenseStringOnline.isEmpty()) {

					QueryBuilder<OnlineKeyUsageBean, Long> queryBuilderOnlineKey = dba
							.getOnlineKeyUsageDao().queryBuilder();
					if (settings.isSqlServer()) {
						queryBuilderOnlineKey.where()
								.eq("deleted", false)
								.and()
								.like("key",
										licenseStringOnline);
					} else {
						queryBuilderOnlineKey.where()
								.eq("deleted", false)
								.and()
								.eq("key",
										licenseStringOnline);
					}
					PreparedQuery<OnlineKeyUsageBean> preparedQueryActivation = queryBuilderOnlineKey
							.prepare();
					List<OnlineKeyUsageBean> onlineKeyUsageBeans = dba.getOnlineKeyUsageDao()
							.query(preparedQueryActivation);
					if (!onlineKeyUsageBeans.isEmpty() && productRowId != null) {
						OnlineKeyUsageBean onlineKeyUsageBean = onlineKeyUsageBeans
								.get(0);

						try {
							LicenseKeyPair keyPair = DatabaseActions
									.decodeKeyPair(onlineKeyUsageBean.getLicense()
											.getProduct().getLicenseKeyPair());
							if (Integer
									.valueOf(productRowId)
									.intValue() == keyPair.getPublicKey().hashCode()) {
								found = true;

								if (action
										.compareToIgnoreCase("cfnm") == 0) {
									Collection<LicenseMessageBean> licenseMessages = onlineKeyUsageBean
											.getLicense()
											.getLicenseMessageBeans();
									text = productRowId
											+ collectLicenseMessages(
													licenseMessages, settings,
													request);
									AccessLogger.log(request, response,
											"LICENSE MESSAGE CHECK SUCCESSFUL",
											onlineKeyUsageBean.getLicense()
													.getProduct()
													.getProductID(),
											onlineKeyUsageBean.getLicense()
													.getLicenseID(),
											0l, 0l);
								} else if (action
										.compareToIgnoreCase("cfum") == 0) {
									Collection<ProductUpdateMessageBean> productUpdateMessages = onlineKeyUsageBean
											.getLicense().getProduct()
											.getProductUpdateMessages();
									text = productRowId
											+ collectUpdateMessages(
													false,
													productUpdateMessages,
													settings, request);
									AccessLogger.log(request, response,
											"UPDATE MESSAGE CHECK SUCCESSFUL",
											onlineKeyUsageBean.getLicense()
													.getProduct()
													.getProductID(),
											onlineKeyUsageBean.getLicense()
													.getLicenseID(),
											0l, 0l);
								} else if (action
										.compareToIgnoreCase("cfu") == 0) {
									Collection<ProductUpdateMessageBean> productUpdateMessages = onlineKeyUsageBean
											.getLicense().getProduct()
											.getProductUpdateMessages();
									text = productRowId
											+ collectUpdateMessages(
													true,
													productUpdateMessages,
													settings, request);
									AccessLogger.log(request, response,
											"UPDATE CHECK SUCCESSFUL",
											onlineKeyUsageBean.getLicense()
													.getProduct()
													.getProductID(),
											onlineKeyUsageBean.getLicense()
													.getLicenseID(),
											0l, 0l);
								}
							}
						} catch (KeyPairException | NumberFormatException ex) {
							log.error("CFMU107", ex);
						}
					}
				}
			} catch (SQLException ex) {
				log.error("CFMU108", ex);
			}

			if (found && settings.getSettingsBean().isAccessSuccessCheckEnable()) {
				Utils.recordAccessAttempt(1, request, "message/update check", settings, log);
			} else if (!found && settings.getSettingsBean().isAccessFailCheckEnable()) {
				Utils.recordAccessAttempt(0, request, "message/update check", settings, log);
			}

			break;
		default:
			Utils.recordAccessAttempt(0, request, "", settings, log);
			response.setStatus(403);
			text = "403 Forbidden";
			AccessLogger.log(request, response,
					"ACTION DENIED: "+action, 0l, 0l, 0l, 0l);
			break;
		}

		try (PrintWriter out = response.getWriter()) {
			out.println(text);
		} catch (Exception e) {
			log.error("CFMU109", e);
		}
	}

	private static String collectLicenseMessages(
			Collection<LicenseMessageBean> licenseMessages, Settings settings,
			HttpServletRequest request) {
		LocalDatabaseActions dba = settings.getLocalDatabaseActions();
		String message = "";
		String hostname = request.getParameter("chon");
		request.getRemoteAddr();
		request.getParameter("os");
		// foreign collection iterator, closed after the loop
		CloseableIterator<LicenseMessageBean> iterator = (CloseableIterator<LicenseMessageBean>) licenseMessages
				.iterator();
		try {
			while (iterator.hasNext()) {
				LicenseMessageBean lmsg = iterator.next();
				LicenseMessageReadBean msgReady;
				QueryBuilder<LicenseMessageReadBean, Long> queryBuilderMsg = dba
						.getLicenseMessageReadDao().queryBuilder();
				if (settings.isSqlServer()) {
					queryBuilderMsg.where()
							.like("client",
									hostname)
							.and()
							.eq("lmsgID",
									lmsg.getLmsgID());
				} else {
					queryBuilderMsg.where()
							.eq("client", hostname)
							.and()
							.eq("lmsgID",
									lmsg.getLmsgID());
				}
				PreparedQuery<LicenseMessageReadBean> preparedQueryMsgRead = queryBuilderMsg
						.prepare();
				List<LicenseMessageReadBean> messageRead = dba.getLicenseMessageReadDao()
						.query(preparedQueryMsgRead);
				if (messageRead.size() > 0) {
					msgReady = messageRead.get(0);
					if (lmsg.getCount() == 0
							|| lmsg.getCount() > msgReady.getCount()) {
						message = message + "~@~" + lmsg.getMsg();
						msgReady.setCount(msgReady.getCount() + 1);
						try {
							dba.updateEntity(20,
									msgReady);
						} catch (Exception ex) {
							log.error("CFMU110", ex);
						}
					}
				} else {
					message = message + "~@~" + lmsg.getMsg();

					Thread.sleep(2l);

					msgReady = new LicenseMessageReadBean();
					msgReady.setClient(hostname);
					msgReady.setCount(1);
					msgReady.setLmsgID(lmsg.getLmsgID());

					lmsg.setReadCount(lmsg.getReadCount() + 1);
					try {
						dba.createEntity(20,
								msgReady);
						dba.updateEntity(18,
								lmsg);
					} catch (Exception ex) {
						log.error("CFMU111", ex);
					}
				}
			}
		} catch (Exception ex) {
			log.error("CFMU112", ex);
		}
		iterator.closeQuietly();

		return message;
	}

	private static String collectUpdateMessages(boolean cfu,
			Collection<ProductUpdateMessageBean> productUpdateMessages,
			Settings settings, HttpServletRequest request) {
		LocalDatabaseActions dba = settings.getLocalDatabaseActions();
		String updateMessage = "";

		String minimumUpdateVersion = "0.0.0.0";
		String maxUpdateVersion = "0.0.0.0";
		boolean updateMessageRead = true;
		ProductUpdateMessageBean umsg = null;
		ProductUpdateMessageReadBean msgReady = null;

		String hostname = request.getParameter("chon");
		request.getRemoteAddr();
		request.getParameter("os");
		String productEdition = request.getParameter("e");

		String productVersion = (String) request.getParameter("v");

		if (productVersion == null || productVersion.trim().isEmpty() || productVersion.compareToIgnoreCase("~") == 0) {
			productVersion = "0.0.0.0";
		}

		// foreign collection iterator, closed after the loop
		CloseableIterator<ProductUpdateMessageBean> iterator = (CloseableIterator<ProductUpdateMessageBean>) productUpdateMessages
				.iterator();
		try {
			while (iterator.hasNext()) {

				ProductUpdateMessageBean productUpdateMessageBean = iterator.next();
				if (compareVersions(productUpdateMessageBean.getUpdateVersion(),
						productVersion) <= 0
						&& (((productEdition == null || productEdition.compareTo("~") == 0) &&
								(productUpdateMessageBean.getProductEdition() == null || productUpdateMessageBean.getProductEdition().isEmpty()))
								|| (productEdition != null && productEdition.equalsIgnoreCase(productUpdateMessageBean.getProductEdition())))) {

					if (cfu) {
						QueryBuilder<ProductUpdateMessageReadBean, Long> queryBuilderMsg = dba
								.getProductUpdateMessageReadDao().queryBuilder();
						if (settings.isSqlServer()) {
							queryBuilderMsg.where()
									.like("client",
											hostname)
									.and()
									.eq("umsgID",
											productUpdateMessageBean.getUmsgID());
						} else {
							queryBuilderMsg.where()
									.eq("client",
											hostname)
									.and()
									.eq("umsgID",
											productUpdateMessageBean.getUmsgID());
						}
						PreparedQuery<ProductUpdateMessageReadBean> preparedQueryMsgRead = queryBuilderMsg
								.prepare();
						List<ProductUpdateMessageReadBean> messageRead = dba
								.getProductUpdateMessageReadDao().query(preparedQueryMsgRead);
						if (messageRead.size() > 0) {
							ProductUpdateMessageReadBean messageReadBean = messageRead.get(0);
							if (productUpdateMessageBean.getNotificationCount() != 0
									&& productUpdateMessageBean
											.getNotificationCount() <= messageReadBean
											.getCount()) {
								if (compareVersions(productUpdateMessageBean.getUpdateVersion(),
										maxUpdateVersion) < 0) {
									maxUpdateVersion = productUpdateMessageBean
											.getUpdateVersion();
								}

								continue;
							} else {
								if (compareVersions(productUpdateMessageBean.getUpdateVersion(),
										minimumUpdateVersion) < 0) {
									minimumUpdateVersion = productUpdateMessageBean
											.getUpdateVersion();
									messageReadBean.setCount(messageReadBean.getCount() + 1);
									updateMessageRead = false;
									msgReady = messageReadBean;
									umsg = productUpdateMessageBean;
								}
								continue;
							}
						} else {
							if (compareVersions(productUpdateMessageBean.getUpdateVersion(),
									minimumUpdateVersion) < 0) {
								minimumUpdateVersion = productUpdateMessageBean
										.getUpdateVersion();

								Thread.sleep(2l);

								msgReady = new ProductUpdateMessageReadBean();
								msgReady.setClient(hostname);
								msgReady.setCount(1);
								msgReady.setUmsgID(productUpdateMessageBean
										.getUmsgID());

								productUpdateMessageBean.setReadCount(productUpdateMessageBean
										.getReadCount() + 1);

								updateMessageRead = true;
								umsg = productUpdateMessageBean;
							}

							continue;
						}
					} else {
						if (compareVersions(productUpdateMessageBean.getUpdateVersion(), productVersion) == 0) {
							updateMessage = updateMessage + "~@~"
									+ productUpdateMessageBean.getUpdateMessage();
						}
					}
				}

			}

			if (compareVersions(minimumUpdateVersion, "0.0.0.0") < 0
					&& compareVersions(minimumUpdateVersion, productVersion) < 0 && compareVersions(minimumUpdateVersion, maxUpdateVersion) < 0) {

				try {
					dba.getProductUpdateMessageReadDao().createOrUpdate(msgReady);
					if (updateMessageRead) {
						dba.updateEntity(17,
								umsg);
					}
				} catch (Exception ex) {
					log.error("CFMU116", ex);
				}
				updateMessage = "~@~" + umsg.getUpdateVersion();
			}
		} catch (Exception ex) {
			log.error("CFMU115", ex);
		}
		iterator.closeQuietly();
		if (!updateMessage.startsWith("~@~")) {
			updateMessage = "~@~";
		}
		return updateMessage;
	}

	private static int compareVersions(final String str1, final String str2) {
		try {
			final String[] vals1 = str1.split("\\.");
			final String[] vals2 = str2.split("\\.");

			ArrayList<Integer> list1 = new ArrayList<>();
			ArrayList<Integer> list2 = new ArrayList<>();
			for (String v1 : vals1) {
				list1.add(Integer.valueOf(v1));
			}
			for (String v2 : vals2) {
				list2.add(Integer.valueOf(v2));
			}

			while (list1.size() > list2.size()) {
				list2.add(0);
			}
			while (list1.size() < list2.size()) {
				list1.add(0);
			}
			int i = 0;
			while (i < list1.size()) {
				if (list1.get(i) > list2.get(i)) {
					return -1;
				} else if (list1.get(i) < list2.get(i)) {
					return 1;
				}
				i++;
			}
			return 0;
		} catch (NumberFormatException nfe) {
			return 2;
		}

	}

	/**
	 * Handles the HTTP <code>GET</code> method.
	 *
	 * @param request  servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException      if an I/O error occurs
	 */
	@Override
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}

	/**
	 * Handles the HTTP <code>POST</code> method.
	 *
	 * @param request  servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException      if an I/O error occurs
	 */
	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}

	/**
	 * Returns a short description of the servlet.
	 *
	 * @return a String containing servlet description
	 */
	@Override
	public String getServletInfo() {
		return "CheckforNewMessageUpdateServlet";
	}

}
