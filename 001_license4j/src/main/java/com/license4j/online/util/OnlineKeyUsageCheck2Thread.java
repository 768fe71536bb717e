/*
 * Releases leases whose last connection lies more than 13 hours back, whatever the license's check
 * period, through the same release routine as the short-interval check. It keeps no state between
 * runs and reads all non-deleted lease rows each time. For licenses with a check period, the
 * shorter limit of OnlineKeyUsageCheckThread normally releases a stale lease first, so this pass
 * catches the rest.
 */
package com.license4j.online.util;

import com.license4j.licensemanager.beans.ALGASSettingsBean;
import com.license4j.licensemanager.beans.OnlineKeyUsageBean;

import javax.servlet.ServletContextEvent;

import org.apache.log4j.Logger;

/**
 * Every 13 h: releases the online key leases left open for more than 13 h without a validation,
 * also for licenses without a check period (which OnlineKeyUsageCheckThread leaves alone).
 */
public class OnlineKeyUsageCheck2Thread implements Runnable {

    private static final Logger logger = Logger.getLogger("serverlog");
    /**
     * 13 hours is 46,800,000 ms.
     */
    private static final long PERIOD = 13L * 60L * 60L * 1000L;
    private final ServletContextEvent servletContextEvent;
    private final Settings settings;
    private final ALGASSettingsBean settingsBean;

    public OnlineKeyUsageCheck2Thread(ServletContextEvent servletContextEvent, Settings settings, ALGASSettingsBean settingsBean) {
        this.servletContextEvent = servletContextEvent;
        this.settings = settings;
        this.settingsBean = settingsBean;
    }

    @Override
    public void run() {
        try {
            long now = System.currentTimeMillis();
            for (OnlineKeyUsageBean usage : settings.getLocalDatabaseActions().getOnlineKeyUsageDao().queryForEq("deleted", false)) {
                // A lease without a license is skipped, since release reads the license.
                if (usage.getLicense() != null && now - usage.getLastConnectTime() > PERIOD) {
                    OnlineKeyUsageCheckThread.release(settings.getLocalDatabaseActions(), usage);
                }
            }
        } catch (Exception ex) {
            // The log line names the settings bean and, when an event was given, the context path,
            // to tell servers apart.
            logger.error("OKUCT201 (" + settingsBean.toString() + ") "
                    + (servletContextEvent == null ? "" : servletContextEvent.getServletContext().getContextPath()), ex);
        }
    }
}
