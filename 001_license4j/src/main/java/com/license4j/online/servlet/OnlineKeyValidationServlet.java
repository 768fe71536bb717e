package com.license4j.online.servlet;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.license4j.DatabaseActions;
import com.license4j.licensemanager.LocalDatabaseActions;
import com.license4j.LicenseBuilder;
import com.license4j.LicenseKeyPair;
import com.license4j.exceptions.KeyPairException;
import com.license4j.crypto.CryptoUtils;
import com.license4j.licensemanager.beans.ALGASNotificationSettingsBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LogBean;
import com.license4j.licensemanager.beans.OnlineKeyUsageBean;
import com.license4j.online.util.AccessLogger;
import com.license4j.online.util.Mailer;
import com.license4j.online.util.Settings;
import com.license4j.online.util.Utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@WebServlet(name = "OnlineKeyValidationServlet", value = "/OnlineKeyValidationServlet")
public class OnlineKeyValidationServlet extends HttpServlet {

    private static final Logger logger = Logger.getLogger("serverlog");
    private void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        Settings settings = null;
        try {
            if (getServletContext().getAttribute("settings") != null){
                settings = ((Settings) getServletContext().getAttribute("settings"));
                if (!settings.isRunning()) {
                    response.setStatus(404);
                    return;
                }
            }
        } catch (Exception e){
            logger.error("OVS101 " + e.getLocalizedMessage());
        }
        if (settings == null) {
            response.setStatus(404);
            logger.error("OVS102 start cannot get server settings.");
            return;
        }

        if (settings.getSettingsBean().isAccessFailCheckEnable() || settings.getSettingsBean().isAccessSuccessCheckEnable()) {
            if (!Utils.isAccessAllowed(request.getRemoteAddr(), settings.getLocalDatabaseActions(), logger)) {
                response.setStatus(403);
                response.getWriter().write("403 Forbidden");

                return;
            }
        }

        boolean access = false;
        ALGASNotificationSettingsBean n_settings = settings.getNotificationSettingsBean();
        System.setProperty("java.oss", "java.oss");

        String command;
        String result = "";


        response.setContentType("text/plain");
        response.setCharacterEncoding("utf-8");
        command = request.getParameter("action");

        request.getHeader("user-agent");

        String licenseString;

        if ((licenseString = (request.getParameter("p"))) != null) {

            try {
                licenseString = CryptoUtils.decrypt(licenseString, "rValParam");
            } catch (Exception e) {
                logger.error("OVS103", e);
            }

            request.getParameter("proxy");

            request.getParameter("proxyh");
            request.getParameter("proxyo");
            request.getParameter("proxyv");

            String remoteAddr = request.getRemoteAddr();
            String clientID;
            String hostname;
            String os;

            boolean moveOn = false;
            String hash;
            String additionalInfo = "";

            String[] params = StringUtils.split(licenseString, '@');
            clientID = params[0];
            hostname = params[1];
            if (hostname != null) {
                hostname = hostname.replaceAll("[^\\u0000-\\uFFFF]", "");
            }
            os = params[2];
            if (os != null) {
                os = os.replaceAll("[^\\u0000-\\uFFFF]", "");
            }
            hash = params[3];
            licenseString = params[4];

            if (params.length == 6) {
                moveOn = true;

            } else if (params.length == 7) {
                additionalInfo = params[5];
            } else if (params.length == 8) {
                additionalInfo = params[6];
                moveOn = true;
            }
            if (additionalInfo != null) {
                additionalInfo = additionalInfo.replaceAll("[^\\u0000-\\uFFFF]", "");
            }


            if (command == null) {
                response.setStatus(403);
                response.getWriter().write("403 Forbidden");
                Utils.recordAccessAttempt(0, request, "", settings, logger);
                AccessLogger.log(request, response, "NULL ACTION DENIED", 0L, 0L, 0L,0L);
                return;
            }

            if (licenseString == null || licenseString.length() < 5 || hash == null || hash.length() < 5) {
                response.setStatus(403);
                response.getWriter().write("403 Forbidden");
                return;
            }

            switch (command) {

                case "releaseobk":
                    settings.getMailer();
                    LocalDatabaseActions databaseActions = settings.getLocalDatabaseActions();

                    LogBean log = new LogBean();
                    log.setActionFrom(remoteAddr);
                    log.setClientHostname(hostname);
                    log.setClientOS(os);

                    if (!settings.getSettingsBean().isOnlineKeyValidationRole()) {
                        response.setStatus(403);
                        response.getWriter().write("403 Forbidden");
                        Utils.recordAccessAttempt(0, request, "online key release", settings, logger);
                        AccessLogger.log(request, response,"ONLINE KEY VALIDATION ROLE DISABLED", 0L, 0L, 0L,0L);
                        return;
                    }
                    if (!settings.isLicenseValid()) {
                        response.setStatus(403);
                        try {
                            logger.error("OVS104 " + CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
                            System.err.println(CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
                            response.getWriter().write(CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
                        } catch (Exception e) {
                            logger.error("OVS105", e);
                        }
                        Utils.recordAccessAttempt(0, request, "online key release", settings, logger);
                        AccessLogger.log(request, response,"SERVER LICENSE ERROR", 0L, 0L, 0L,0L);
                        return;
                    }

                    LicenseBean licenseSafe;


                    try {
                        QueryBuilder<LicenseBean, Long> qb = databaseActions.getLicenseDao().queryBuilder();

                        if (settings.isSqlServer()) {
                            qb.where().like("licenseString", licenseString).and().eq("deleted", false);
                        } else {
                            qb.where().eq("licenseString", licenseString).and().eq("deleted", false);
                        }

                        PreparedQuery<LicenseBean> pq = qb.prepare();
                        List<LicenseBean> licenses = databaseActions.getLicenseDao().query(pq);
                        boolean validLicense = true;
                        if (!licenses.isEmpty()) {
                            licenseSafe = licenses.get(0);
                            try {
                                LicenseKeyPair kp = DatabaseActions.loadKeyPair(licenseSafe.getProduct().getLicenseKeyPair());
                                if (Integer.valueOf(hash) != kp.getPublicKey().hashCode()) {
                                    validLicense = false;
                                }
                            } catch (KeyPairException e) {
                                logger.error("OVS106", e);
                            } catch (NumberFormatException e) {
                                logger.error("OVS106", e);
                                validLicense = false;
                            }
                        }
                        if (!licenses.isEmpty() && validLicense && licenses.get(0).getSelectedLicenseType() == 6) {

                            licenseSafe = licenses.get(0);

                            QueryBuilder<OnlineKeyUsageBean, Long> qb2 = databaseActions.getOnlineKeyUsageDao().queryBuilder();
                            qb2.where().eq("licenseID", licenseSafe.getLicenseID()).and().eq("deleted", false).and().eq("clientID", Long.valueOf(clientID));
                            PreparedQuery<OnlineKeyUsageBean> pq2 = qb2.prepare();
                            List<OnlineKeyUsageBean> usage = databaseActions.getOnlineKeyUsageDao().query(pq2);
                            try {
                                if (usage.size() == 1) {
                                    OnlineKeyUsageBean okub = usage.get(0);
                                    access = true;
                                        if (licenseSafe.isDkookur()) {
                                            databaseActions.deleteEntity(7, okub);
                                        } else {
                                            okub.setLastConnectTime(System.currentTimeMillis());
                                            okub.setDeleted(true);
                                            okub.setKey("");
                                            databaseActions.updateEntity(7, okub);
                                        }
                                    AccessLogger.log(request, response,"ONLINE LICENSE KEY RELEASED", licenseSafe.getProduct().getProductID(), licenseSafe.getLicenseID(), 0L, 0L);



                                }
                            } catch (Exception e) {
                                logger.error("OVS127", e);

                            }
                        } else {
                            result = "0";//fail because license not found
                            AccessLogger.log(request, response,"LICENSE_NOT_FOUND_ON_SERVER", 0L, 0L, 0L,0L);
                            log.setActionID(0);
                            log.setDescription("Online Key Validation: (" + settings.getSettingsBean().toString() + ") License not found in database");
                            try {
                                databaseActions.createEntity(13, log);
                            } catch (SQLException e) {
                                logger.error("OVS107", e);
                            }
                        }
                    } catch (SQLException e) {
                        logger.error("OVS109", e);
                    }

                    if (access && settings.getSettingsBean().isAccessSuccessCheckEnable()) {
                        Utils.recordAccessAttempt(1, request, "online key release", settings, logger);
                    } else if (!access && settings.getSettingsBean().isAccessFailCheckEnable()) {
                        Utils.recordAccessAttempt(0, request, "online key release", settings, logger);
                    }
                    break;
                case "validateobk":

                    Settings s = ((Settings) getServletContext().getAttribute("settings"));

                    LocalDatabaseActions databaseActions2 = s.getLocalDatabaseActions();

                    Mailer mailer2 = s.getMailer();

                    LogBean log2 = new LogBean();
                    log2.setActionFrom(remoteAddr);
                    log2.setClientHostname(hostname);
                    log2.setClientOS(os);

                    if (!s.getSettingsBean().isOnlineKeyValidationRole()) {
                        response.setStatus(403);
                        response.getWriter().write("403 Forbidden");
                        Utils.recordAccessAttempt(0, request, "online key validate", s, logger);
                        AccessLogger.log(request, response,"ONLINE KEY VALIDATION ROLE DISABLED", 0L, 0L, 0L,0L);
                        return;
                    }

                    if (!s.isLicenseValid()) {
                        response.setStatus(403);
                        try {
                            logger.error("OVS110 " + CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
                            System.err.println(CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
                            response.getWriter().write(CryptoUtils.decrypt("b208c0f0fee6c961edf7425ebe8479fadb0599de2de2081298af6e63a9800e120a58da872379cf6c9a3d5acb635963bc002700c198bbf10000a753133f88fdb89dd5fee47980b64c", "SHA256withRSA"));
                        } catch (Exception e) {
                            logger.error("OVS111", e);
                        }
                        Utils.recordAccessAttempt(0, request, "online key validate", s, logger);
                        AccessLogger.log(request, response,"SERVER LICENSE ERROR", 0L, 0L, 0L,0L);
                        return;
                    }

                    LicenseBean licenseSafe2;


                    try {
                        QueryBuilder<LicenseBean, Long> qb = databaseActions2.getLicenseDao().queryBuilder();

                        if (s.isSqlServer()) {
                            qb.where().like("licenseString", licenseString).and().eq("deleted", false);
                        } else {
                            qb.where().eq("licenseString", licenseString).and().eq("deleted", false);
                        }

                        PreparedQuery<LicenseBean> pq = qb.prepare();
                        List<LicenseBean> licenses = databaseActions2.getLicenseDao().query(pq);
                        boolean validLicense = true;
                        LicenseKeyPair kp;
                        if (!licenses.isEmpty()) {
                            licenseSafe2 = licenses.get(0);
                            try {
                                kp = DatabaseActions.loadKeyPair(licenseSafe2.getProduct().getLicenseKeyPair());
                                if (Integer.valueOf(hash) != kp.getPublicKey().hashCode()) {
                                    validLicense = false;
                                }
                            } catch (KeyPairException e) {
                                logger.error("OVS112", e);
                            } catch (NumberFormatException e) {
                                logger.error("OVS112", e);
                                validLicense = false;
                            }
                        }
                        if (!licenses.isEmpty() && validLicense && licenses.get(0).getSelectedLicenseType() == 6) {

                            licenseSafe2 = licenses.get(0);
                            LicenseBean newFakeLicense = new LicenseBean();
                            if (licenseSafe2.getProduct().isLicenseValidationDisabled()) {
                                result = "5";
                                AccessLogger.log(request, response,"VALIDATION_REJECTED_FEATURE_DISABLED", licenseSafe2.getProduct().getProductID(), licenseSafe2.getLicenseID(), 0L, 0L);

                                if (!moveOn) {
                                    if (n_settings.isFailedOnlineKeyValidation()) {
                                        mailer2.sendNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, 21, "VALIDATION_REJECTED_FEATURE_DISABLED");
                                    }

                                    if (n_settings.isUserfailedOnlineKeyValidation()) {
                                        mailer2.sendUserNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, null, null, 21, "VALIDATION_REJECTED_FEATURE_DISABLED");
                                    }
                                    log2.setActionID(0);
                                    log2.setDescription("Online Key Validation: (" + s.getSettingsBean().toString() + ") Validation disabled for product '" + licenseSafe2.getProduct().getProductName() + "' license '" + licenseSafe2.getLicenseID() + "' from IP " + remoteAddr);
                                    try {
                                        databaseActions2.createEntity(13, log2);
                                    } catch (SQLException e) {
                                        logger.error("OVS125", e);
                                    }
                                }
                            } else {
                                try {
                                    BeanUtils.copyProperties(newFakeLicense, licenseSafe2);
                                } catch (IllegalAccessException e) {
                                    logger.error("OVS114", e);
                                } catch (InvocationTargetException e) {
                                    logger.error("OVS115", e);
                                }

                                boolean allowIPCheckPassed = false;
                                if (request.getRemoteAddr().startsWith("127.") || request.getRemoteAddr().startsWith("0:0:")) {
                                    allowIPCheckPassed = true;
                                } else if (licenseSafe2.getActivationAllowedIPs() == null || licenseSafe2.getActivationAllowedIPs().isEmpty()) {
                                    allowIPCheckPassed = true;
                                } else {
                                    boolean isAllowIps = licenseSafe2.isAllowIPs();

                                    String[] ipRange = StringUtils.split(licenseSafe2.getActivationAllowedIPs(), ";");
                                    if (ipRange.length > 0) {
                                        for (String s1 : ipRange) {
                                            boolean inRange = Utils.isInRange(s1, request.getRemoteAddr());
                                            if (inRange) {
                                                allowIPCheckPassed = isAllowIps;
                                                break;
                                            } else {
                                                allowIPCheckPassed = !isAllowIps;
                                            }
                                        }
                                    } else {
                                        allowIPCheckPassed = true;
                                    }
                                }
                                if (allowIPCheckPassed) {
                                    boolean licenseExpired2 = false;
                                    if (licenseSafe2.getValidityPeriod() > 0) {
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(licenseSafe2.getGenerationDate());
                                        cal.add(Calendar.DAY_OF_YEAR, licenseSafe2.getValidityPeriod());
                                        Date d = cal.getTime();
                                        if (new Date().after(d)) {
                                            licenseExpired2 = true;
                                        }
                                    }

                                    int clientExists = 0;
                                    long existingLeaseTimeInSeconds = 0;

                                    QueryBuilder<OnlineKeyUsageBean, Long> qb2 = databaseActions2.getOnlineKeyUsageDao().queryBuilder();
                                    qb2.where().eq("licenseID", licenseSafe2.getLicenseID()).and().eq("deleted", false).and().eq("clientID", Long.valueOf(clientID));
                                    PreparedQuery<OnlineKeyUsageBean> pq2 = qb2.prepare();
                                    List<OnlineKeyUsageBean> usage = databaseActions2.getOnlineKeyUsageDao().query(pq2);

                                    try {

                                        if (usage.isEmpty()) {
                                            if (licenseSafe2.isFloatingAllowMultipleInstances()) {
                                                qb2.where().eq("licenseID", licenseSafe2.getLicenseID()).and().eq("deleted", false).and().eq("hostname", hostname);
                                                pq2 = qb2.prepare();
                                                usage = databaseActions2.getOnlineKeyUsageDao().query(pq2);
                                            }
                                        }

                                        if (usage.size() == 1) {
                                            OnlineKeyUsageBean okub = usage.get(0);


                                            if (okub.getUsageID() > licenseSafe2.getLastModificationTime()) {

                                                clientExists = 1;

                                                boolean licenseExpired = false;
                                                if (newFakeLicense.getValidityPeriod() > 0) {
                                                    Calendar cal = Calendar.getInstance();
                                                    cal.setTime(newFakeLicense.getGenerationDate());
                                                    cal.add(Calendar.DAY_OF_YEAR, newFakeLicense.getValidityPeriod());
                                                    if (System.currentTimeMillis() >= cal.getTimeInMillis()) {
                                                        licenseExpired = true;
                                                        result = "7";
                                                        if (licenseSafe2.isDkookur()) {
                                                            try {
                                                                databaseActions2.deleteEntity(7, okub);
                                                            } catch (SQLException e) {
                                                                logger.error("OVS134", e);
                                                            }
                                                        } else {
                                                            okub.setDeleted(true);
                                                            okub.setKey("");
                                                            if (!moveOn) {
                                                                try {
                                                                    databaseActions2.updateEntity(7, okub);
                                                                } catch (SQLException e) {
                                                                    logger.error("OVS135", e);
                                                                }
                                                                if (n_settings.isFailedOnlineKeyValidation()) {
                                                                    mailer2.sendNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, 21, "LICENSE_EXPIRED");
                                                                }
                                                                if (n_settings.isUserfailedOnlineKeyValidation()) {
                                                                    mailer2.sendUserNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, null, null, 21, "LICENSE_EXPIRED");
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                if (!licenseExpired) {
                                                    long leaseTime2 = okub.getLastConnectTime();
                                                    String addr2 = okub.getFromIP();
                                                    String additionalInfo2 = okub.getAdditionalInfo();
                                                    okub.setLastConnectTime(System.currentTimeMillis());
                                                    okub.setFromIP(remoteAddr);
                                                    okub.setAdditionalInfo(additionalInfo);
                                                    if (!moveOn) {
                                                        try {
                                                            databaseActions2.updateEntity(7, okub);
                                                        } catch (SQLException e) {
                                                            logger.error("OVS136", e);
                                                        }
                                                    }
                                                    String[] o_timeSum;
                                                    String timeSumSql;
                                                    long used_time = 0;
                                                    if (!licenseSafe2.isDkookur()) {

                                                            timeSumSql = "select sum(lastConnectTime-leaseTime) from onlinekeyusage where licenseID=" + licenseSafe2.getLicenseID() + ";";
                                                            if (s.isPostgreSql()) {
                                                                timeSumSql = "select sum(\"lastConnectTime\"-\"leaseTime\") from onlinekeyusage where \"licenseID\"=" + licenseSafe2.getLicenseID() + ";";
                                                            }

                                                            GenericRawResults<String[]> gwrr = databaseActions2.getOnlineKeyUsageDao().queryRaw(timeSumSql);
                                                            List<String[]> t = gwrr.getResults();
                                                            o_timeSum = t.get(0);
                                                            used_time = 0;
                                                            try {
                                                                used_time = Long.parseLong(o_timeSum[0]);
                                                            } catch (Exception ignored) {
                                                            }
                                                    }
                                                    if (newFakeLicense.getAllowedUseTimeLimit() > 0 && used_time >= newFakeLicense.getAllowedUseTimeLimit() * 60L * 1000L) {
                                                        result = "6";
                                                        AccessLogger.log(request, response,"FLOATING_LICENSE_ALLOWED_USE_TIME_REACHED", licenseSafe2.getProduct().getProductID(), licenseSafe2.getLicenseID(), 0L, 0L);
                                                        if (n_settings.isFailedOnlineKeyValidation()) {
                                                            mailer2.sendNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, 21, "FLOATING_LICENSE_ALLOWED_USE_TIME_REACHED");
                                                        }
                                                        if (n_settings.isUserfailedOnlineKeyValidation()) {
                                                            mailer2.sendUserNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, null, null, 21, "FLOATING_LICENSE_ALLOWED_USE_TIME_REACHED");
                                                        }

                                                        okub.setLastConnectTime(leaseTime2);
                                                        okub.setFromIP(addr2);
                                                        okub.setAdditionalInfo(additionalInfo2);
                                                        if (licenseSafe2.isDkookur()) {
                                                            try {
                                                                databaseActions2.deleteEntity(7, okub);
                                                            } catch (SQLException e) {
                                                                logger.error("OVS137", e);
                                                            }
                                                        } else {
                                                            okub.setDeleted(true);
                                                            okub.setKey("");
                                                            if (!moveOn) {
                                                                try {
                                                                    databaseActions2.updateEntity(7, okub);
                                                                } catch (SQLException e) {
                                                                    logger.error("OVS138", e);
                                                                }
                                                            }
                                                        }

                                                        log2.setActionID(0);
                                                        log2.setDescription("Online Key Validation: (" + s.getSettingsBean().toString() + ") Validation rejected max allowed use time reached for product '" + licenseSafe2.getProduct().getProductName() + "' license '" + licenseSafe2.getLicenseID() + "' from IP " + remoteAddr);
                                                        try {
                                                            databaseActions2.createEntity(13, log2);
                                                        } catch (SQLException e) {
                                                            logger.error("OVS126", e);
                                                        }

                                                    } else {
                                                        kp = DatabaseActions.loadKeyPair(okub.getLicense().getProduct().getLicenseKeyPair());

                                                        LicenseBuilder builder2 = new LicenseBuilder(okub.getKey(), kp.getPublicKey());
                                                        String[] usageCountSql2;
                                                        int usageCount2 = 0;
                                                        if (!licenseSafe2.isDkookur()) {

                                                            String usageCountDbSql2 = "select count(usageID) from onlinekeyusage where licenseID=" + licenseSafe2.getLicenseID() + ";";
                                                            String[] usageCountArgs = {};
                                                            if (s.isPostgreSql()) {
                                                                // queryRaw binds its arguments as text
                                                                usageCountDbSql2 = "select count(\"usageID\") from onlinekeyusage where \"licenseID\"=cast(? as bigint);";
                                                                usageCountArgs = new String[] {String.valueOf(licenseSafe2.getLicenseID())};
                                                            }
                                                            GenericRawResults<String[]> gwrr2 = databaseActions2.getOnlineKeyUsageDao().queryRaw(usageCountDbSql2, usageCountArgs);
                                                            List<String[]> t2 = gwrr2.getResults();
                                                            usageCountSql2 = t2.get(0);
                                                            try {
                                                                usageCount2 = Integer.parseInt(usageCountSql2[0]);
                                                            } catch (Exception ignored) {
                                                            }
                                                        }

                                                        builder2.addProperty("use-count", String.valueOf(usageCount2));

                                                        builder2.addProperty("allowed-use-count", String.valueOf(licenseSafe2.getAllowedUseCount()));

                                                        builder2.addProperty("use-time", String.valueOf(used_time));

                                                        builder2.addProperty("allowed-use-time", String.valueOf(licenseSafe2.getAllowedUseTimeLimit()));

                                                        result = DatabaseActions.signLicense(kp, builder2);
                                                        access = true;
                                                        if (!moveOn) {
                                                            try {
                                                                okub.setKey(result);
                                                                databaseActions2.updateEntity(7, okub);
                                                            } catch (SQLException e) {
                                                                logger.error("OVS132", e);
                                                            }
                                                        }
                                                    }
                                                }

                                            } else {
                                                existingLeaseTimeInSeconds = okub.getClientID();

                                                if (licenseSafe2.isDkookur()) {
                                                    try {
                                                        databaseActions2.deleteEntity(7, okub);
                                                    } catch (SQLException e) {
                                                        logger.error("OVS133", e);
                                                    }
                                                } else {
                                                    try {
                                                        okub.setLastConnectTime(System.currentTimeMillis());
                                                        okub.setDeleted(true);
                                                        okub.setKey("");
                                                        databaseActions2.updateEntity(7, okub);
                                                    } catch (SQLException e) {
                                                        logger.error("OVS124", e);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        logger.error("OVS128", e);

                                    }
                                    if (clientExists == 0) {
                                        String usedTimeSql;
                                        int usageCount = 0;

                                        long used_time = 0;


                                        boolean licenseExpired = false;
                                        if (newFakeLicense.getValidityPeriod() > 0) {
                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(newFakeLicense.getGenerationDate());
                                            cal.add(Calendar.DAY_OF_YEAR, newFakeLicense.getValidityPeriod());
                                            if (System.currentTimeMillis() >= cal.getTimeInMillis()) {
                                                licenseExpired = true;
                                                result = "7";
                                                AccessLogger.log(request, response,"LICENSE_EXPIRED", licenseSafe2.getProduct().getProductID(), licenseSafe2.getLicenseID(), 0L, 0L);
                                                if (!moveOn) {
                                                    if (n_settings.isFailedOnlineKeyValidation()) {
                                                        mailer2.sendNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, 21, "LICENSE_EXPIRED");
                                                    }
                                                    if (n_settings.isUserfailedOnlineKeyValidation()) {
                                                        mailer2.sendUserNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, null, null, 21, "LICENSE_EXPIRED");
                                                    }
                                                    log2.setActionID(0);
                                                    log2.setDescription("Online Key Validation: (" + s.getSettingsBean().toString() + ") Validation rejected license expired for product '" + licenseSafe2.getProduct().getProductName() + "' license '" + licenseSafe2.getLicenseID() + "' from IP " + remoteAddr);
                                                    try {
                                                        databaseActions2.createEntity(13, log2);
                                                    } catch (SQLException e) {
                                                        logger.error("OVS131", e);
                                                    }
                                                }
                                            }
                                        }
                                        if (!licenseExpired) {

                                            usedTimeSql = "select sum(lastConnectTime-leaseTime) from onlinekeyusage where licenseID=" + licenseSafe2.getLicenseID() + ";";
                                            String activeClientSql = "select count(usageID) from onlinekeyusage where licenseID=" + licenseSafe2.getLicenseID() + " and deleted=0;";
                                            if (s.isPostgreSql()) {
                                                usedTimeSql = "select sum(\"lastConnectTime\"-\"leaseTime\") from onlinekeyusage where \"licenseID\"=" + licenseSafe2.getLicenseID() + ";";
                                                activeClientSql = "select count(\"usageID\") from onlinekeyusage where \"licenseID\"=" + licenseSafe2.getLicenseID() + " and \"deleted\"=false;";
                                            }
                                            if (!licenseSafe2.isDkookur()) {
                                                GenericRawResults<String[]> gwrr = databaseActions2.getOnlineKeyUsageDao().queryRaw(usedTimeSql);
                                                List<String[]> t = gwrr.getResults();
                                                String[] o_timeSum = t.get(0);
                                                used_time = 0;
                                                try {
                                                    used_time = Long.parseLong(o_timeSum[0]);
                                                } catch (Exception ignored) {
                                                }
                                            }

                                            GenericRawResults<String[]> gwrr2 = databaseActions2.getOnlineKeyUsageDao().queryRaw(activeClientSql);
                                            List<String[]> t2 = gwrr2.getResults();
                                            String[] o_activeClientSql = t2.get(0);
                                            usageCount = 0;
                                            try {
                                                usageCount = Integer.parseInt(o_activeClientSql[0]);
                                            } catch (Exception ignored) {
                                            }


                                            if (usageCount < licenseSafe2.getQuantity()) {
                                                if (licenseSafe2.isDisableLease()) {
                                                    result = "5";
                                                    AccessLogger.log(request, response,"VALIDATION_REJECTED_FEATURE_DISABLED", licenseSafe2.getProduct().getProductID(), licenseSafe2.getLicenseID(), 0L, 0L);
                                                    if (!moveOn) {
                                                        if (n_settings.isFailedOnlineKeyValidation()) {
                                                            mailer2.sendNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, 21, "VALIDATION_REJECTED_FEATURE_DISABLED");
                                                        }

                                                        if (n_settings.isUserfailedOnlineKeyValidation()) {
                                                            mailer2.sendUserNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, null, null, 21, "VALIDATION_REJECTED_FEATURE_DISABLED");
                                                        }
                                                        log2.setActionID(0);
                                                        log2.setDescription("Online Key Validation: (" + s.getSettingsBean().toString() + ") Validation disabled for product '" + licenseSafe2.getProduct().getProductName() + "' license '" + licenseSafe2.getLicenseID() + "' from IP " + remoteAddr);
                                                        try {
                                                            databaseActions2.createEntity(13, log2);
                                                        } catch (SQLException e) {
                                                            logger.error("OVS116", e);
                                                        }
                                                    }
                                                } else {
                                                    if (!licenseExpired2) {

                                                        String[] usageCountRow;
                                                        int usageCount2 = 0;
                                                        if (!licenseSafe2.isDkookur()) {

                                                            String usageCountDbSql2 = "select count(usageID) from onlinekeyusage where licenseID=" + licenseSafe2.getLicenseID() + ";";
                                                            String[] usageCountArgs = {};
                                                            if (s.isPostgreSql()) {
                                                                // queryRaw binds its arguments as text
                                                                usageCountDbSql2 = "select count(\"usageID\") from onlinekeyusage where \"licenseID\"=cast(? as bigint);";
                                                                usageCountArgs = new String[] {String.valueOf(licenseSafe2.getLicenseID())};
                                                            }
                                                            GenericRawResults<String[]> gwrr3 = databaseActions2.getOnlineKeyUsageDao().queryRaw(usageCountDbSql2, usageCountArgs);
                                                            List<String[]> t3 = gwrr3.getResults();
                                                            usageCountRow = t3.get(0);
                                                            try {
                                                                usageCount2 = Integer.parseInt(usageCountRow[0]);
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                        boolean usageCountReached = false;
                                                        if (newFakeLicense.getAllowedUseCount() > 0 && usageCount2 + newFakeLicense.getUseCount() >= newFakeLicense.getAllowedUseCount()) {
                                                            usageCountReached = true;
                                                        }
                                                        boolean usageTimeReached = false;
                                                        if (newFakeLicense.getAllowedUseTimeLimit() > 0 && used_time >= newFakeLicense.getAllowedUseTimeLimit() * 60L * 1000L) {
                                                            usageTimeReached = true;
                                                        }


                                                        if (!usageCountReached && !usageTimeReached) {
                                                            Long leaseTime = System.currentTimeMillis();
                                                            licenseSafe2.setSelectedLicenseType(1);

                                                                if (!moveOn) {
                                                                    String customFeatures = licenseSafe2.getSignedCustomFeatures();
                                                                    if (customFeatures == null || customFeatures.isEmpty()) {
                                                                        customFeatures = ";";
                                                                    }
                                                                    licenseSafe2.setSignedCustomFeatures(customFeatures + "use-count=" + String.valueOf(usageCount2 + newFakeLicense.getUseCount() + 1) + ";allowed-use-count=" + licenseSafe2.getAllowedUseCount() + ";use-time=" + String.valueOf(used_time) + ";allowed-use-time=" + licenseSafe2.getAllowedUseTimeLimit() + ";");
                                                                }


                                                            licenseSafe2.generateLicenseString();
                                                            result = licenseSafe2.getLicenseString();


                                                            access = true;
                                                            AccessLogger.log(request, response, "ONLINE LICENSE KEY LEASED", licenseSafe2.getProduct().getProductID(), licenseSafe2.getLicenseID(), 0L, 0L);


                                                            OnlineKeyUsageBean okub = new OnlineKeyUsageBean();
                                                            if (existingLeaseTimeInSeconds > 0) {
                                                                okub.setClientID(existingLeaseTimeInSeconds);
                                                            } else {
                                                                okub.setClientID(Long.parseLong(clientID));
                                                            }
                                                            okub.setHostname(hostname);
                                                            okub.setFromIP(remoteAddr);
                                                            okub.setOs(os);
                                                            okub.setKey(result);
                                                            okub.setLeaseTime(leaseTime);
                                                            okub.setLastConnectTime(leaseTime);
                                                            okub.setLicense(licenseSafe2);
                                                            okub.setAdditionalInfo(additionalInfo);

                                                            if (!moveOn) {
                                                                try {
                                                                    databaseActions2.createEntity(7, okub);
                                                                } catch (SQLException e) {
                                                                    logger.error("OVS133", e);
                                                                }
                                                                if (n_settings.isSuccessfulOnlineKeyValidation()) {
                                                                    mailer2.sendNotification(request, newFakeLicense.getProduct(), newFakeLicense, null, null, 20, "ONLINE_LICENSE_KEY_LEASED");
                                                                }

                                                                if (n_settings.isUsersuccessfulOnlineKeyValidation()) {
                                                                    mailer2.sendUserNotification(request, newFakeLicense.getProduct(), newFakeLicense, null, null, null, null, 20, "ONLINE_LICENSE_KEY_LEASED");
                                                                }
                                                                log2.setActionID(1);
                                                                log2.setDescription("Online Key Validation: (" + s.getSettingsBean().toString() + ") Validation successful for product '" + licenseSafe2.getProduct().getProductName() + "' license '" + licenseSafe2.getLicenseID() + "' from IP " + remoteAddr);
                                                                try {
                                                                    databaseActions2.createEntity(13, log2);
                                                                } catch (SQLException e) {
                                                                    logger.error("OVS118", e);
                                                                }
                                                            }
                                                        } else {
                                                            if (usageCountReached) {
                                                                result = "3";

                                                                AccessLogger.log(request, response,"FLOATING_LICENSE_ALLOWED_USE_COUNT_REACHED", licenseSafe2.getProduct().getProductID(), licenseSafe2.getLicenseID(), 0L, 0L);
                                                                if (n_settings.isFailedOnlineKeyValidation()) {
                                                                    mailer2.sendNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, 21, "FLOATING_LICENSE_ALLOWED_USE_COUNT_REACHED");
                                                                }
                                                                if (n_settings.isUserfailedOnlineKeyValidation()) {
                                                                    mailer2.sendUserNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, null, null, 21, "FLOATING_LICENSE_ALLOWED_USE_COUNT_REACHED");
                                                                }
                                                                log2.setActionID(0);
                                                                log2.setDescription("Online Key Validation: (" + s.getSettingsBean().toString() + ") Validation rejected max allowed use count reached for product '" + licenseSafe2.getProduct().getProductName() + "' license '" + licenseSafe2.getLicenseID() + "' from IP " + remoteAddr);
                                                                try {
                                                                    databaseActions2.createEntity(13, log2);
                                                                } catch (SQLException e) {
                                                                    logger.error("OVS119", e);
                                                                }
                                                            } else if (usageTimeReached) {
                                                                result = "6";

                                                                AccessLogger.log(request, response,"FLOATING_LICENSE_ALLOWED_USE_TIME_REACHED", licenseSafe2.getProduct().getProductID(), licenseSafe2.getLicenseID(), 0L, 0L);
                                                                if (n_settings.isFailedOnlineKeyValidation()) {
                                                                    mailer2.sendNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, 21, "FLOATING_LICENSE_ALLOWED_USE_TIME_REACHED");
                                                                }
                                                                if (n_settings.isUserfailedOnlineKeyValidation()) {
                                                                    mailer2.sendUserNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, null, null, 21, "FLOATING_LICENSE_ALLOWED_USE_TIME_REACHED");
                                                                }
                                                                log2.setActionID(0);
                                                                log2.setDescription("Online Key Validation: (" + s.getSettingsBean().toString() + ") Validation rejected max allowed use time reached for product '" + licenseSafe2.getProduct().getProductName() + "' license '" + licenseSafe2.getLicenseID() + "' from IP " + remoteAddr);
                                                                try {
                                                                    databaseActions2.createEntity(13, log2);
                                                                } catch (SQLException e) {
                                                                    logger.error("OVS126", e);
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        result = "7";
                                                        AccessLogger.log(request, response,"LICENSE_EXPIRED", licenseSafe2.getProduct().getProductID(), licenseSafe2.getLicenseID(), 0L, 0L);
                                                        if (n_settings.isFailedOnlineKeyValidation()) {
                                                            mailer2.sendNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, 21, "LICENSE_EXPIRED");
                                                        }
                                                        if (n_settings.isUserfailedOnlineKeyValidation()) {
                                                            mailer2.sendUserNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, null, null, 21, "LICENSE_EXPIRED");
                                                        }

                                                    }
                                                }
                                            } else {
                                                result = "2";
                                                AccessLogger.log(request, response,"FLOATING_LICENSE_NOT_AVAILABLE_ALL_IN_USE", licenseSafe2.getProduct().getProductID(), licenseSafe2.getLicenseID(), 0L, 0L);
                                                if (n_settings.isFailedOnlineKeyValidation()) {
                                                    mailer2.sendNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, 21, "FLOATING_LICENSE_NOT_AVAILABLE_ALL_IN_USE");
                                                }
                                                if (n_settings.isUserfailedOnlineKeyValidation()) {
                                                    mailer2.sendUserNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, null, null, 21, "FLOATING_LICENSE_NOT_AVAILABLE_ALL_IN_USE");
                                                }
                                                log2.setActionID(0);
                                                log2.setDescription("Online Key Validation: (" + s.getSettingsBean().toString() + ") Validation rejected max allowed usage reached for product '" + licenseSafe2.getProduct().getProductName() + "' license '" + licenseSafe2.getLicenseID() + "' from IP " + remoteAddr);
                                                try {
                                                    databaseActions2.createEntity(13, log2);
                                                } catch (SQLException e) {
                                                    logger.error("OVS120", e);
                                                }
                                            }

                                        }
                                    }
                                } else {
                                    result = "4";
                                    AccessLogger.log(request, response,"VALIDATION_REJECTED_IP_BLOCK_RESTRICTION", licenseSafe2.getProduct().getProductID(), licenseSafe2.getLicenseID(), 0L, 0L);
                                    if (n_settings.isFailedOnlineKeyValidation()) {
                                        mailer2.sendNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, 21, "VALIDATION_REJECTED_IP_BLOCK_RESTRICTION");
                                    }
                                    if (n_settings.isUserfailedOnlineKeyValidation()) {
                                        mailer2.sendUserNotification(request, licenseSafe2.getProduct(), licenseSafe2, null, null, null, null, 21, "VALIDATION_REJECTED_IP_BLOCK_RESTRICTION");
                                    }
                                    log2.setActionID(0);
                                    log2.setDescription("Online Key Validation: (" + s.getSettingsBean().toString() + ") Validation rejected for product '" + licenseSafe2.getProduct().getProductName() + "' license '" + licenseSafe2.getLicenseID() + "' from IP " + remoteAddr);
                                    try {
                                        databaseActions2.createEntity(13, log2);
                                    } catch (SQLException e) {
                                        logger.error("OVS121", e);
                                    }
                                }
                            }
                        } else {
                            result = "0";//fail because license not found
                            AccessLogger.log(request, response,"LICENSE_NOT_FOUND_ON_ACTIVATION_SERVER", 0L, 0L, 0L,0L);
                            if (n_settings.isFailedOnlineKeyValidation()) {
                                mailer2.sendNotification(request, null, null, null, null, 21, "LICENSE_NOT_FOUND_ON_SERVER");
                            }
                            if (n_settings.isUserfailedOnlineKeyValidation()) {
                                mailer2.sendUserNotification(request, null, null, null, null, null, null, 21, "LICENSE_NOT_FOUND_ON_SERVER");
                            }
                            log2.setActionID(0);
                            log2.setDescription("Online Key Validation: (" + s.getSettingsBean().toString() + ") License not found in database");
                            try {
                                databaseActions2.createEntity(13, log2);
                            } catch (SQLException e) {
                                logger.error("OVS113", e);
                            }
                        }
                    } catch (SQLException e) {
                        logger.error("OVS122", e);
                    }
                    if (access) {
                        Utils.recordAccessAttempt(1, request, "online key validate", s, logger);
                    } else if (!access) {
                        Utils.recordAccessAttempt(0, request, "online key validate", s, logger);
                    }

                    break;
                default:
                    Utils.recordAccessAttempt(0, request, "", settings, logger);
                    response.setStatus(403);
                    result = "403 Forbidden";
                    AccessLogger.log(request, response, "ACTION DENIED: "+command, 0L, 0L, 0L,0L);
            }

        } else {
            Utils.recordAccessAttempt(0, request, "", settings, logger);
            response.setStatus(403);
            result = "403 Forbidden";
            AccessLogger.log(request, response, "ACTION DENIED", 0L, 0L, 0L,0L);
        }
        try (PrintWriter out = response.getWriter()) {
            out.println(result);

        } catch (Exception e) {
            logger.error("OVS123", e);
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
        return "ManualActivationServlet";
    }
}
