package com.license4j.online.servlet;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.license4j.exception.KeyPairException;
import com.license4j.crypto.CryptoUtils;
import com.license4j.LicenseKeyPair;
import com.license4j.DatabaseActions;
import com.license4j.licensemanager.LocalDatabaseActions;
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

@WebServlet(name = "AutoDeactivationServlet", value = "/AutoDeactivationServlet")
public class AutoDeactivationServlet extends HttpServlet {

    private static final Logger logger = Logger.getLogger("serverlog");

    /**
     * Processes requests for both HTTP <code>GET</code> and <code>POST</code>
     * methods.
     *
     * @param request  servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException      if an I/O error occurs
     */
    private void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        Settings settings = null;

        try {
            if ((getServletContext().getAttribute("settings") == null) || (((Settings) getServletContext().getAttribute("settings")).isRunning())) {
                settings = (Settings) getServletContext().getAttribute("settings");
            } else {
                response.setStatus(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
        } catch (Exception e) {
            logger.error("ADS101 start", e);
        }
        if (settings == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            logger.error("ADS102 start cannot get server settings.");
            return;
        }

        // region IP Restriction filter
        if (settings.getSettingsBean().isAccessFailCheckEnable() || settings.getSettingsBean().isAccessSuccessCheckEnable()) {
            if (!Utils.isAccessAllowed(request.getRemoteAddr(), settings.getLocalDatabaseActions(), logger)) {
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                response.getWriter().write("403 Forbidden");
                return;
            }
        }
        // endregion

        ALGASNotificationSettingsBean notificationSettingsBean = settings.getNotificationSettingsBean();

        System.setProperty("java.oss", "java.oss");

        response.setContentType("text/plain");
        response.setCharacterEncoding("utf-8");
        String userAgent = request.getHeader("user-agent");

        String action = request.getParameter("action");
        String chon = request.getParameter("chon");
        if (chon != null) chon = chon.replaceAll("[^\\u0000-\\uFFFF]", "");
        String chip = request.getRemoteAddr();
        String chos = request.getParameter("os");
        if (chos != null) chos = chos.replaceAll("[^\\u0000-\\uFFFF]", "");
        String chids = request.getParameter("chids");

        String pa = request.getParameter("pa");
        String ls = request.getParameter("ls");
        String proxy = request.getParameter("proxy");
        String proxyh = request.getParameter("proxyh");
        String proxyo = request.getParameter("proxyo");
        String proxyv = request.getParameter("proxyv");

        boolean logActivity = false;
        String responseMsg = "";
        LogBean log = new LogBean();
        log.setActionFrom(chip);
        log.setClientHostname(chon);
        log.setClientOS(chos);

        // check if actions are null
        if (action == null) {
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            response.getWriter().write("403 Forbidden");
            Utils.recordAccessAttempt(0, request, "", settings, logger);
            AccessLogger.log(request, response, "NULL ACTION DENIED", 0L, 0L, 0L, 0L);
            return;
        }

        if ((ls == null) || (ls.length() < 5) || (pa == null) || (pa.length() < 5)) {
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            response.getWriter().write("403 Forbidden");
            return;
        }

        switch (action) {
            case "deactivate": {
                Mailer mailer = settings.getMailer();
                LocalDatabaseActions databaseActions = settings.getLocalDatabaseActions();

                if (!settings.getSettingsBean().isAutoDeactivationRole()) {
                    response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                    response.getWriter().write("403 Forbidden");
                    Utils.recordAccessAttempt(0, request, "deactivation", settings, logger);
                    AccessLogger.log(request, response, "DEACTIVATION ROLE DISABLED", 0L, 0L, 0L, 0L);
                    return;
                }
                if (!settings.isLicenseValid()) {
                    response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                    try {
                        logger.error("ADS103 " + CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
                        System.err.println(CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c","SHA256withRSA"));
                        response.getWriter().write(CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
                    } catch (Exception e) {
                        logger.error("ADS104", e);
                    }
                    Utils.recordAccessAttempt(0, request, "deactivation", settings, logger);
                    AccessLogger.log(request, response, "SERVER LICENSE ERROR", 0L, 0L, 0L, 0L);
                    return;
                }

                LicenseKeyPair kp = null;

                try {
                    ActivationBean activation = null;

                    QueryBuilder<ActivationBean, Long> query = databaseActions.getActivationDao().queryBuilder();

                    String activationStr = ls;
                    // drop the trailing part after the last '-'
                    if (ls.length() > 65 && ls.length() <= 70 && ls.lastIndexOf("-") >= 0) {
                        activationStr = ls.substring(0, ls.lastIndexOf("-"));
                    }

                    if (settings.isSqlServer()) {
                        query.where().like("activationString", new SelectArg(activationStr));
                    } else {
                        query.where().eq("activationString", new SelectArg(activationStr));
                    }
                    PreparedQuery preparedQuery = query.prepare();

                    List<ActivationBean> activations = databaseActions.getActivationDao().query(preparedQuery);

                    // the client sends the hash code of the product's public key
                    boolean keyMismatch = false;
                    if (!activations.isEmpty()) {
                        activation = activations.get(0);
                        try {
                            kp = DatabaseActions.parseKeyPair(activation.getLicense().getProduct().getLicenseKeyPair());
                            keyMismatch = (Integer.valueOf(pa) != (kp.getPublicKey().hashCode()));
                        } catch (KeyPairException e) {
                            logger.error("ADS106", e);
                        } catch (NumberFormatException e) {
                            logger.error("ADS106", e);
                            keyMismatch = true;
                        }
                    }

                    if (!activations.isEmpty() && !keyMismatch) {
                        activation = activations.get(0);
                        if (activation.getLicense().isDeleted()) {
                            activation = null;
                        }
                    } else {
                        activation = null;
                    }

                    LicenseBean license;
                    if (activation == null) {
                        responseMsg = "0";
                        AccessLogger.log(request, response, "ACTIVATION_NOT_FOUND_ON_SERVER", 0L, 0L, 0L, 0L);

                        if (notificationSettingsBean.isFailedAutoLicenseDeactivation()) {
                            mailer.sendNotification(request, null, null, null, null, 13, "ACTIVATION_NOT_FOUND_ON_SERVER");
                        }
                        if (notificationSettingsBean.isUserfailedAutoLicenseDeactivation()) {
                            mailer.sendUserNotification(request, null, null, null, null, null, null, 13, "ACTIVATION_NOT_FOUND_ON_SERVER");
                        }

                        log.setActionID(0);
                        log.setDescription("Deactivation: ("+settings.getSettingsBean().toString()+") Activation not found in database");
                        try {
                            databaseActions.createEntity(13, log);
                        } catch (SQLException e) {
                            logger.error("ADS107", e);
                        }
                    } else {
                        license = activation.getLicense();

                        if (license.getProduct().isLicenseDeactivationDisabled()) {
                            responseMsg = "5";
                            AccessLogger.log(request, response, "DEACTIVATION_REJECTED_FEATURE_DISABLED", license.getProduct().getProductID(), license.getLicenseID(), activation.getActivationID(), 0L);

                            if (notificationSettingsBean.isFailedAutoLicenseDeactivation()) {
                                mailer.sendNotification(request, license.getProduct(), license, activation, null, 13, "DEACTIVATION_REJECTED_FEATURE_DISABLED");
                            }
                            if (notificationSettingsBean.isUserfailedAutoLicenseDeactivation()) {
                                mailer.sendUserNotification(request, license.getProduct(), license, activation, null, null, null, 13, "DEACTIVATION_REJECTED_FEATURE_DISABLED");
                            }

                            log.setActionID(0);
                            log.setDescription("Deactivation: ("+settings.getSettingsBean().toString()+") Deactivation disabled for product '" + license.getProduct().getProductName() + "' license '" + license.getLicenseID() + "'");
                            try {
                                databaseActions.createEntity(13, log);
                            } catch (SQLException e) {
                                logger.error("ADS113", e);
                            }
                        } else {
                            boolean ipRestrictionIsOk = isIpAllowed(request, license.getActivationAllowedIPs(), license.isAllowIPs());
                            if (ipRestrictionIsOk) {
                                if (!license.isDisableAutoDeactivations()) {
                                    boolean canDeactivate = true;
                                    if (license.getAllowedDeactivationCount() > 0) {
                                        canDeactivate = false;
                                        int currentDeactivationCount = 0;
                                        CloseableIterator<ActivationBean> i = (CloseableIterator<ActivationBean>) license.getActivations().iterator();
                                        try {
                                            while (i.hasNext()) {
                                                ActivationBean activation1 = i.next();
                                                if (activation1.isDeactivated()) {
                                                    currentDeactivationCount++;
                                                }
                                            }
                                        } catch (Exception ignored) {
                                            i.close();
                                        }
                                        i.close();

                                        if (currentDeactivationCount < license.getAllowedDeactivationCount()) {
                                            canDeactivate = true;
                                        }
                                    }
                                    if (canDeactivate) {
                                        if (license.isDkdr()) {
                                            try {
                                                databaseActions.deleteEntity(5, activation);
                                            } catch (SQLException ex) {
                                                logger.error("ADS114", ex);
                                                throw ex;
                                            }
                                        } else {
                                            activation.setDeactivated(true);
                                            activation.setDeactivationDateTime(System.currentTimeMillis());

                                            try {
                                                databaseActions.updateEntity(5, activation);
                                            } catch (SQLException e) {
                                                logger.error("ADS108", e);
                                                throw e;
                                            }
                                        }

                                        AccessLogger.log(request, response, "DEACTIVATION_COMPLETED", activation.getLicense().getProduct().getProductID(), activation.getLicense().getLicenseID(), activation.getActivationID(), 0L);
                                        if (notificationSettingsBean.isSuccessfulAutoLicenseDeactivation()) {
                                            mailer.sendNotification(request, license.getProduct(), license, activation, null, 12, "DEACTIVATION_COMPLETED");
                                        }
                                        if (notificationSettingsBean.isUsersuccessfulAutoLicenseDeactivation()) {
                                            mailer.sendUserNotification(request, license.getProduct(), license, activation, null, null, null, 12, "DEACTIVATION_COMPLETED");
                                        }
                                        logActivity = true;
                                        responseMsg = "7";

                                        log.setActionID(1);
                                        log.setDescription("Deactivation: ("+settings.getSettingsBean().toString()+") Deactivation successful for product '" + license.getProduct().getProductName() + "' license '" + license.getLicenseID() + "'");
                                    } else {
                                        responseMsg = "8";
                                        AccessLogger.log(request, response, "MULTIPLE_DEACTIVATION_LIMIT_REACHED", license.getProduct().getProductID(), license.getLicenseID(), activation.getActivationID(), 0L);

                                        if (notificationSettingsBean.isFailedAutoLicenseDeactivation()) {
                                            mailer.sendNotification(request, license.getProduct(), license, activation, null, 13, "MULTIPLE_DEACTIVATION_LIMIT_REACHED");
                                        }
                                        if (notificationSettingsBean.isUserfailedAutoLicenseDeactivation()) {
                                            mailer.sendUserNotification(request, license.getProduct(), license, activation, null, null, null, 13, "MULTIPLE_DEACTIVATION_LIMIT_REACHED");
                                        }

                                        log.setActionID(0);
                                        log.setDescription("Deactivation: ("+settings.getSettingsBean().toString()+") Deactivation rejected for product '" + license.getProduct().getProductName() + "' license '" + license.getLicenseID() + "' from IP " + chip);
                                    }
                                } else {
                                    responseMsg = "5";
                                    AccessLogger.log(request, response, "DEACTIVATION_REJECTED_FEATURE_DISABLED", license.getProduct().getProductID(), license.getLicenseID(), activation.getActivationID(), 0L);

                                    if (notificationSettingsBean.isFailedAutoLicenseDeactivation()) {
                                        mailer.sendNotification(request, license.getProduct(), license, activation, null, 13, "DEACTIVATION_REJECTED_FEATURE_DISABLED");
                                    }
                                    if (notificationSettingsBean.isUserfailedAutoLicenseDeactivation()) {
                                        mailer.sendUserNotification(request, license.getProduct(), license, activation, null, null, null, 13, "DEACTIVATION_REJECTED_FEATURE_DISABLED");
                                    }

                                    log.setActionID(0);
                                    log.setDescription("Deactivation: ("+settings.getSettingsBean().toString()+") Deactivation disabled for product '" + license.getProduct().getProductName() + "' license '" + license.getLicenseID() + "'");
                                }
                                try {
                                    databaseActions.createEntity(13, log);
                                } catch (SQLException e) {
                                    logger.error("ADS109", e);
                                }
                            } else {
                                responseMsg = "4";
                                AccessLogger.log(request, response, "DEACTIVATION_REJECTED_IP_BLOCK_RESTRICTION", license.getProduct().getProductID(), license.getLicenseID(), activation.getActivationID(), 0L);

                                if (notificationSettingsBean.isFailedAutoLicenseDeactivation()) {
                                    mailer.sendNotification(request, license.getProduct(), license, activation, null, 13, "DEACTIVATION_REJECTED_IP_BLOCK_RESTRICTION");
                                }
                                if (notificationSettingsBean.isUserfailedAutoLicenseDeactivation()) {
                                    mailer.sendUserNotification(request, license.getProduct(), license, activation, null, null, null, 13, "DEACTIVATION_REJECTED_IP_BLOCK_RESTRICTION");
                                }

                                log.setActionID(0);
                                log.setDescription("Deactivation: ("+settings.getSettingsBean().toString()+") Deactivation rejected for product '" + license.getProduct().getProductName() + "' license '" + license.getLicenseID() + "' from IP " + chip);
                                try {
                                    databaseActions.createEntity(13, log);
                                } catch (SQLException e) {
                                    logger.error("ADS110", e);
                                }
                            }
                        }
                    }
                } catch (SQLException ex) {
                    logger.error("ADS111", ex);
                }

                if ((logActivity) && (settings.getSettingsBean().isAccessSuccessCheckEnable())) {
                    Utils.recordAccessAttempt(1, request, "deactivation", settings, logger);
                } else if (!logActivity&&settings.getSettingsBean().isAccessFailCheckEnable()) {
                    Utils.recordAccessAttempt(0, request, "deactivation", settings, logger);
                }
                break;
            }
            default: {
                Utils.recordAccessAttempt(0, request, "", settings, logger);
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                responseMsg = "403 Forbidden";
                AccessLogger.log(request, response, "ACTION DENIED: " + action, 0L, 0L, 0L, 0L);
            }
        }

        try {
            try (PrintWriter wout = response.getWriter()) {
                wout.println(responseMsg);
            }
        } catch (Exception e) {
            logger.error("ADS112", e);
        }
    }

    /**
     * Checks the remote address against the license's semicolon separated subnet list.
     * The list is an allow list when isAllowIPs is set and a block list otherwise;
     * local addresses are always accepted.
     */
    private static boolean isIpAllowed(HttpServletRequest request, String activationAllowedIPs, boolean isAllowIPs) {
        boolean isIpOK = true;
        if (!request.getRemoteAddr().startsWith("127.") && !request.getRemoteAddr().startsWith("0:0:")) {
            String[] excludedIPs = activationAllowedIPs != null && !activationAllowedIPs.isEmpty() ? StringUtils.split(activationAllowedIPs, ";") : null;
            if (excludedIPs != null && excludedIPs.length > 0) {
                for (String ipNetMask : excludedIPs) {
                    boolean inRange = Utils.isInRange(ipNetMask, request.getRemoteAddr());
                    if (inRange) {
                        if (isAllowIPs) {
                            isIpOK = true;
                            break;
                        } else {
                            isIpOK = false;
                            break;
                        }
                    }
                    isIpOK = !isAllowIPs;
                }
            }
        }
        return isIpOK;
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
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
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
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    /**
     * Returns a short description of the servlet.
     *
     * @return a String containing servlet description
     */
    @Override
    public String getServletInfo() {
        return "AutoDeactivationServlet";
    }

}
