package com.license4j.online.util;

import com.license4j.licensemanager.LocalDatabaseActions;
import com.license4j.licensemanager.beans.ALGASAccessFailListBean;
import com.license4j.licensemanager.beans.ALGASAccessSuccessListBean;
import com.license4j.licensemanager.beans.ALGASSettingsBean;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.net.util.SubnetUtils;
import org.apache.log4j.Logger;

/**
 * Access protection of the servlets: the block list check of a remote address, the records of
 * successful and failed requests that AccessListCheckThread counts to fill the block list, and the
 * match of an address against a license's IP list.
 */
public final class Utils {

    /**
     * Row IDs come from the clock; two requests in the same millisecond get consecutive IDs.
     */
    private static final AtomicLong lastAccessID = new AtomicLong();

    private Utils() {
    }

    /**
     * False when the address stands in the block list. A database error lets the request pass.
     */
    public static boolean isAccessAllowed(String remoteAddr, LocalDatabaseActions localDatabaseActions, Logger logger) {
        try {
            return localDatabaseActions.getALGASBlockListBeanDao().queryForEq("accessIP", remoteAddr).isEmpty();
        } catch (SQLException ex) {
            logger.error("UTILS101", ex);
            return true;
        }
    }

    /**
     * True when the address lies in the list entry, a CIDR block or a single address. An entry or
     * address that SubnetUtils cannot read, such as an IPv6 one, does not match.
     */
    public static boolean isInRange(String entry, String remoteAddr) {
        try {
            SubnetUtils subnetUtils = new SubnetUtils(entry.contains("/") ? entry : entry + "/32");
            subnetUtils.setInclusiveHostCount(true);
            return subnetUtils.getInfo().isInRange(remoteAddr);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Records a successful (1) or failed (0) request of the remote address, when the matching
     * access check is enabled in the server settings.
     */
    public static void recordAccessAttempt(int success, HttpServletRequest request, String action, Settings settings, Logger logger) {
        ALGASSettingsBean settingsBean = settings.getSettingsBean();
        long now = System.currentTimeMillis();
        try {
            if (success == 1 && settingsBean.isAccessSuccessCheckEnable()) {
                ALGASAccessSuccessListBean bean = new ALGASAccessSuccessListBean();
                bean.setAccessID(nextID());
                bean.setAccessTime(now);
                bean.setAccessIP(request.getRemoteAddr());
                settings.getLocalDatabaseActions().getALGASAccessSuccessListBeanDao().create(bean);
            } else if (success == 0 && settingsBean.isAccessFailCheckEnable()) {
                ALGASAccessFailListBean bean = new ALGASAccessFailListBean();
                bean.setAccessID(nextID());
                bean.setAccessTime(now);
                bean.setAccessIP(request.getRemoteAddr());
                settings.getLocalDatabaseActions().getALGASAccessFailListBeanDao().create(bean);
            }
        } catch (SQLException ex) {
            logger.error("UTILS102 (" + action + ")", ex);
        }
    }

    static long nextID() {
        return lastAccessID.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
    }
}
