/*
 * Releases stale online key leases of licenses that have a check period. Each run reads all
 * non-deleted lease rows and compares the time since each row's last connection with the license's
 * period plus one minute. release, shared with OnlineKeyUsageCheck2Thread, either deletes the row
 * or keeps it flagged as deleted with its key emptied.
 */
package com.license4j.online.util;

import com.license4j.licensemanager.LocalDatabaseActions;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.OnlineKeyUsageBean;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Every 28 s: releases the online key leases whose client has not validated again within the
 * license's check period (minutes) plus one minute, as the release action of the online key
 * validation servlet does.
 */
public class OnlineKeyUsageCheckThread implements Runnable {

    private static final Logger logger = Logger.getLogger("serverlog");
    private final Settings settings;

    public OnlineKeyUsageCheckThread(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        try {
            long now = System.currentTimeMillis();
            for (OnlineKeyUsageBean usage : settings.getLocalDatabaseActions().getOnlineKeyUsageDao().queryForEq("deleted", false)) {
                LicenseBean license = usage.getLicense();
                // A period of 0 or less skips the lease here; a period of 5 minutes releases it
                // after more than 360,000 ms without a connection.
                if (license != null && license.getFloatingLicenseCheckPeriod() > 0
                        && now - usage.getLastConnectTime() > (license.getFloatingLicenseCheckPeriod() + 1) * 60000L) {
                    release(settings.getLocalDatabaseActions(), usage);
                }
            }
        } catch (Exception ex) {
            logger.error("OKUCT101", ex);
        }
    }

    /**
     * Needs a usage with a license, which both callers check before calling.
     */
    static void release(LocalDatabaseActions localDatabaseActions, OnlineKeyUsageBean usage) throws SQLException {
        logger.info("Online key lease released: license " + usage.getLicense().getLicenseID() + " client " + usage.getClientID() + " " + usage.getHostname());
        // The isDkookur flag of the license decides between deleting the row and keeping it
        // flagged with the key blanked.
        if (usage.getLicense().isDkookur()) {
            localDatabaseActions.deleteEntity(7, usage);
        } else {
            usage.setDeleted(true);
            usage.setKey("");
            localDatabaseActions.updateEntity(7, usage);
        }
    }
}
