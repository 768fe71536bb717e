package com.license4j.online.servlet;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.license4j.DatabaseActions;
import com.license4j.licensemanager.LocalDatabaseActions;
import com.license4j.LicenseKeyPair;
import com.license4j.keys.KeyPairException;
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
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@WebServlet(value = "/ManualDeactivationServlet", name="ManualDeactivationServlet")
public class ManualDeactivationServlet extends HttpServlet {

    private static final Logger logger = Logger.getLogger("serverlog");

    private void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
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
            logger.error("MDS101 start", e);
        }
        if (settings == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            logger.error("MDS102 start cannot get server settings.");
            return;
        }
        String originHeader = request.getHeader("Origin");
        if (settings.manualDeactivationCors != null  && !settings.manualDeactivationCors.isEmpty()) {
            if (settings.manualDeactivationCors.compareToIgnoreCase("*") == 0) {
                response.setHeader("Access-Control-Allow-Origin", "*");
            } else {
                if (originHeader == null) {
                    response.setHeader("Access-Control-Allow-Origin", "*");
                } else {
                    if (settings.manualDeactivationCors.contains(originHeader))
                        response.setHeader("Access-Control-Allow-Origin", originHeader);
                }
            }
        }
        response.setHeader("Cache-Control", "no-cache; private; no-store; must-revalidate; max-stale=0; post-check=0; pre-check=0; max-age=0");// HTTP 1.1

        response.setHeader("Pragma", "no-cache");
        if (settings.getSettingsBean().isAccessFailCheckEnable() || settings.getSettingsBean().isAccessSuccessCheckEnable()) {
            if (!Utils.isAccessAllowed(request.getRemoteAddr(), settings.getLocalDatabaseActions(), logger)) {
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                response.getWriter().write("403 Forbidden");
                return;
            }
        }
        ALGASNotificationSettingsBean notificationSettingsBean = settings.getNotificationSettingsBean();
        boolean success = false;
        System.setProperty("java.oss", "java.oss");
        String status = "";
        response.setContentType("text/plain");
        response.setCharacterEncoding("utf-8");
        String action = request.getParameter("action");
        String linfo;
        if ((linfo = request.getParameter("linfo")) != null) {
            try {
                linfo = CryptoUtils.decrypt(linfo, "MANUAL_DEACTIVATION_KEY");
            } catch (Exception e) {
                logger.error("MAS103", e);
            }
            String remoteAddress = request.getRemoteAddr();
            String hostname;
            String customerName;
            String activationString = null;
            String hashcode = null;
            String activationID = null;
            String[] split;
            if ((split = StringUtils.split(linfo, '@')).length >= 4) {
                if ((hostname = split[0]) != null) {
                    hostname = hostname.replaceAll("[^\\u0000-\\uFFFF]", "");
                }
                if ((customerName = split[1]) != null) {
                    customerName = customerName.replaceAll("[^\\u0000-\\uFFFF]", "");
                }
                hashcode = split[2];
                activationString = split[3];
                if (split.length == 5)
                    activationID = split[4];
                if (activationString.length() < 65) {
                    response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                    response.getWriter().write("403 Forbidden");
                    Utils.recordAccessAttempt(0, request, "manual activation", settings, logger);
                    return;
                }
                if (activationString.length() > 65 && activationString.length() < 71) {
                    activationString = activationString.substring(0, 65);
                }
            } else {
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                response.getWriter().write("403 Forbidden");
                Utils.recordAccessAttempt(0, request, "manual activation", settings, logger);
                return;
            }

            switch (action) {
                case "mdeactivate": {
                    Mailer mailer = settings.getMailer();
                    LocalDatabaseActions databaseActions = settings.getLocalDatabaseActions();
                    LogBean logBean = new LogBean();
                    logBean.setActionFrom(remoteAddress);
                    logBean.setClientHostname(hostname);
                    logBean.setClientOS(customerName);
                    if (!settings.getSettingsBean().isManualDeactivationRole()) {
                        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                        response.getWriter().write("403 Forbidden");
                        Utils.recordAccessAttempt(0, request, "manual deactivation", settings, logger);
                        AccessLogger.log(request, response, "MANUAL DEACTIVATION ROLE DISABLED", 0L, 0L, 0L, 0L);
                        return;
                    }
                    //check license
                    if (!settings.isLicenseValid()) {
                        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                        try {
                            logger.error("MDS103 " + CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
                            System.err.println(CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
                            response.getWriter().write(CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
                        } catch (Exception e) {
                            logger.error("MDS104", e);
                        }
                        Utils.recordAccessAttempt(0, request, "manual deactivation", settings, logger);
                        AccessLogger.log(request, response, "SERVER LICENSE ERROR", 0L, 0L, 0L, 0L);
                        return;
                    }
                    ActivationBean activationBean = null;
                    try {
                        if (activationID != null) {
                            try {
                                long actId = Long.parseLong(activationID);
                                ActivationBean activationBean1;
                                if ((activationBean1 = databaseActions.getActivationDao().queryForId(actId)) != null) {
                                    if (activationBean1.getActivationString().compareToIgnoreCase(activationString) == 0) {
                                        activationBean = activationBean1;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                logger.error("MDS105", e);
                            }
                        }
                        if (activationBean == null) {
                            QueryBuilder<ActivationBean, Long> queryBuilder = databaseActions.getActivationDao().queryBuilder();
                            if (activationString.length() > 65 && activationString.length() <= 70) {
                                activationString = activationString.substring(0, activationString.lastIndexOf("-"));
                            }
                            if (settings.isSqlServer()) {
                                queryBuilder.where().like("activationString", escapeLikePattern(activationString));
                            } else {
                                queryBuilder.where().eq("activationString", activationString);
                            }
                            PreparedQuery<ActivationBean> preparedQuery = queryBuilder.prepare();
                            boolean validHash = true;
                            List<ActivationBean> validActList = databaseActions.getActivationDao().query(preparedQuery);
                            if (!validActList.isEmpty() && hashcode != null) {
                                ActivationBean activation = validActList.get(0);
                                try {
                                    LicenseKeyPair licenseKeyPair = DatabaseActions.toLicenseKeyPair(activation.getLicense().getProduct().getLicenseKeyPair());
                                    if (Integer.valueOf(hashcode) != licenseKeyPair.getPublicKey().hashCode())
                                        validHash = false;
                                } catch (KeyPairException e) {
                                    logger.error("MDS106", e);
                                } catch (NumberFormatException e) {
                                    logger.error("MDS106", e);
                                    validHash = false;
                                }
                            }
                            if (!validActList.isEmpty() && validHash) {
                                activationBean = validActList.get(0);
                                if (activationBean.getLicense().isDeleted())
                                    activationBean = null;
                            }

                        }
                        if (activationBean == null) {
                            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                            status = "ACTIVATION_NOT_FOUND_ON_SERVER";
                            AccessLogger.log(request, response, status, 0L, 0L, 0L, 0L);
                            if (notificationSettingsBean.isFailedManualLicenseDeactivation())
                                mailer.sendNotification(request, null, null, null, null, 15, "ACTIVATION_NOT_FOUND_ON_SERVER");
                            if (notificationSettingsBean.isUserfailedManualLicenseDeactivation())
                                mailer.sendUserNotification(request, null, null, null, null, null, null, 15, "ACTIVATION_NOT_FOUND_ON_SERVER");

                            logBean.setActionID(0);
                            logBean.setDescription("Manual Deactivation: (" + settings.getSettingsBean().toString() + ") Activation not found in database");
                            try {
                                databaseActions.createEntity(13, logBean);
                            } catch (SQLException e) {
                                logger.error("MDS107", e);
                            }
                        } else {
                            LicenseBean licenseBean = activationBean.getLicense();
                            //Deactivation disabled
                            if (licenseBean.getProduct().isLicenseDeactivationDisabled()) {
                                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                                status = "DEACTIVATION_REJECTED_FEATURE_DISABLED";
                                AccessLogger.log(request, response, status, licenseBean.getProduct().getProductID(), licenseBean.getLicenseID(), activationBean.getActivationID(), 0L);
                                if (notificationSettingsBean.isFailedManualLicenseDeactivation())
                                    mailer.sendNotification(request, licenseBean.getProduct(), licenseBean, activationBean, null, 15, status);
                                if (notificationSettingsBean.isUserfailedManualLicenseDeactivation())
                                    mailer.sendUserNotification(request, licenseBean.getProduct(), licenseBean, activationBean, null, null, null, 15, status);
                                logBean.setActionID(0);
                                logBean.setDescription("Manual Deactivation: (" + settings.getSettingsBean().toString() + ") Deactivation disabled for product '" + licenseBean.getProduct().getProductName() + "' license '" + licenseBean.getLicenseID() + "'");
                                try {
                                    databaseActions.createEntity(13, logBean);
                                } catch (SQLException e) {
                                    logger.error("MDS113", e);
                                }
                            } else {
                                if (isRemoteAddressAllowed(request, licenseBean.getActivationAllowedIPs(), licenseBean.isAllowIPs())) {
                                    if (licenseBean.isDisableAutoDeactivations()) {
                                        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                                        status = "DEACTIVATION_REJECTED_FEATURE_DISABLED";
                                        AccessLogger.log(request, response, "MANUAL " + status, activationBean.getLicense().getProduct().getProductID(), activationBean.getLicense().getLicenseID(), activationBean.getActivationID(), 0L);
                                        if (notificationSettingsBean.isFailedManualLicenseDeactivation())
                                            mailer.sendNotification(request, licenseBean.getProduct(), licenseBean, activationBean, null, 15, status);
                                        if (notificationSettingsBean.isUserfailedManualLicenseDeactivation())
                                            mailer.sendUserNotification(request, licenseBean.getProduct(), licenseBean, activationBean, null, null, null, 15, status);
                                        logBean.setActionID(0);
                                        logBean.setDescription("Manual Deactivation: (" + settings.getSettingsBean().toString() + ") Deactivation disabled for product '" + licenseBean.getProduct().getProductName() + "' license '" + licenseBean.getLicenseID() + "'");
                                    } else {
                                        boolean passed = true;
                                        if (licenseBean.getAllowedDeactivationCount() > 0) {
                                            int deactivationCount = 0;
                                            CloseableIterator<ActivationBean> iterator = (CloseableIterator<ActivationBean>) licenseBean.getActivations().iterator();
                                            try {
                                                while (iterator.hasNext()) {
                                                    if (iterator.next().isDeactivated())
                                                        deactivationCount++;
                                                }
                                            } catch (Exception e) {
                                                iterator.close();
                                            }
                                            iterator.close();
                                            if (deactivationCount >= licenseBean.getAllowedDeactivationCount())
                                                passed = false;
                                        }
                                        if (passed) {
                                            if (licenseBean.isDkdr()) {
                                                try {
                                                    databaseActions.deleteEntity(5, activationBean);
                                                } catch (SQLException e) {
                                                    logger.error("MDS114", e);
                                                    throw e;
                                                }
                                            } else {
                                                activationBean.setDeactivated(true);
                                                activationBean.setDeactivationDateTime(System.currentTimeMillis());
                                                try {
                                                    databaseActions.updateEntity(5, activationBean);
                                                } catch (SQLException e) {
                                                    logger.error("MDS108", e);
                                                    throw e;
                                                }
                                            }

                                            AccessLogger.log(request, response, "MANUAL DEACTIVATION_COMPLETED", activationBean.getLicense().getProduct().getProductID(), activationBean.getLicense().getLicenseID(), activationBean.getActivationID(), 0L);
                                            if (notificationSettingsBean.isSuccessfulManualLicenseDeactivation())
                                                mailer.sendNotification(request, licenseBean.getProduct(), licenseBean, activationBean, null, 14, "DEACTIVATION_COMPLETED");
                                            if (notificationSettingsBean.isUsersuccessfulManualLicenseDeactivation())
                                                mailer.sendUserNotification(request, licenseBean.getProduct(), licenseBean, activationBean, null, null, null, 14, "DEACTIVATION_COMPLETED");

                                            status = "DEACTIVATION_COMPLETED";
                                            success = true;
                                            logBean.setActionID(1);
                                            logBean.setDescription("Deactivation: (" + settings.getSettingsBean().toString() + ") Deactivation successful for product '" +
                                                    licenseBean.getProduct().getProductName() + "' license '" + licenseBean.getLicenseID() + "'");
                                        } else {
                                            status = "MULTIPLE_DEACTIVATION_LIMIT_REACHED";
                                            AccessLogger.log(request, response, status, activationBean.getLicense().getProduct().getProductID(), activationBean.getLicense().getLicenseID(), activationBean.getActivationID(), 0L);
                                            if (notificationSettingsBean.isFailedManualLicenseDeactivation())
                                                mailer.sendNotification(request, licenseBean.getProduct(), licenseBean, activationBean, null, 15, status);
                                            if (notificationSettingsBean.isUserfailedManualLicenseDeactivation())
                                                mailer.sendUserNotification(request, licenseBean.getProduct(), licenseBean, activationBean, null, null, null, 15, status);
                                            logBean.setActionID(0);
                                            logBean.setDescription("Manual Deactivation: (" + settings.getSettingsBean().toString() + ") Deactivation rejected for product '" + licenseBean.getProduct().getProductName() + "' license '" + licenseBean.getLicenseID() + "' from IP " + remoteAddress);
                                        }
                                    }
                                    try {
                                        databaseActions.createEntity(13, logBean);
                                    } catch (SQLException e) {
                                        logger.error("MDS109", e);
                                    }

                                } else {
                                    response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                                    status = "DEACTIVATION_REJECTED_IP_BLOCK_RESTRICTION";
                                    AccessLogger.log(request, response, "MANUAL " + status, activationBean.getLicense().getProduct().getProductID(), activationBean.getLicense().getLicenseID(), activationBean.getActivationID(), 0L);
                                    if (notificationSettingsBean.isFailedManualLicenseDeactivation())
                                        mailer.sendNotification(request, licenseBean.getProduct(), licenseBean, activationBean, null, 15, status);
                                    if (notificationSettingsBean.isUserfailedManualLicenseDeactivation())
                                        mailer.sendUserNotification(request, licenseBean.getProduct(), licenseBean, activationBean, null, null, null, 15, status);
                                    logBean.setActionID(0);
                                    logBean.setDescription("Manual Deactivation: (" + settings.getSettingsBean().toString() + ") Deactivation rejected for product '" + licenseBean.getProduct().getProductName() + "' license '" + licenseBean.getLicenseID() + "' from IP " + remoteAddress);
                                    try {
                                        databaseActions.createEntity(13, logBean);
                                    } catch (SQLException e) {
                                        logger.error("MDS110", e);
                                    }
                                }

                            }
                        }
                    } catch (SQLException e) {
                        logger.error("MDS111", e);
                    }
                    if (success && settings.getSettingsBean().isAccessSuccessCheckEnable())
                        Utils.recordAccessAttempt(1, request, "manual deactivation", settings, logger);
                    else if (!success && settings.getSettingsBean().isAccessFailCheckEnable())
                        Utils.recordAccessAttempt(0, request, "manual deactivation", settings, logger);
                    break;
                }
                default:
                    Utils.recordAccessAttempt(0, request, "", settings, logger);
                    response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                    status = "403 Forbidden";
                    AccessLogger.log(request, response, "ACTION DENIED: " + action, 0L, 0L, 0L, 0L);
                    break;
            }
            try (PrintWriter out = response.getWriter()) {
                out.println(status);
            } catch (Exception e) {
                logger.error("MDS112", e);
            }
        }
    }

    private static String escapeLikePattern(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c == '%' || c == '_' || c == '[') {
                sb.append('[').append(c).append(']');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isRemoteAddressAllowed(HttpServletRequest request, String allowedIPs, boolean isAllowed) {
        boolean contains = false;
        if (request.getRemoteAddr().startsWith("127.") || request.getRemoteAddr().startsWith("0:0:")) {
            contains = true;
        } else if (allowedIPs == null || allowedIPs.isEmpty()) {
            contains = true;
        } else {
            String[] splits = null;
            if ((splits = StringUtils.split(allowedIPs, ";")).length > 0) {
                for (String element : splits) {

                    boolean inRange = Utils.isInRange(element, request.getRemoteAddr());

                    if (inRange) {
                        if (!isAllowed) {
                            return false;
                        } else {
                            contains = true;
                            break;
                        }
                    } else {
                        if (isAllowed)
                            contains = false;
                        else
                            contains = true;
                    }
                }
            } else {
                contains = true;
            }
        }
        return contains;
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
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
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
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    /**
     * Returns a short description of the servlet.
     *
     * @return a String containing servlet description
     */
    @Override
    public String getServletInfo() {
        return "ManualDeactivationServlet";
    }

}
