/*
 * Finds the end of the validity and maintenance periods of each non-deleted license that has a
 * generation date, and sends the matching expiry e-mails through the Mailer. run passes each
 * period with its day list, switches and notification types to check. check computes the end date
 * and tests each notification point against the window of the last hour. notify then sends to the
 * admins, the licensee or both. No sent state is kept, so a notification goes out only when a
 * run's window covers its point in time.
 */
package com.license4j.online.util;

import com.license4j.licensemanager.beans.ALGASNotificationSettingsBean;
import com.license4j.licensemanager.beans.LicenseBean;

import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Every hour: sends the expiry notifications of the licenses whose validity or maintenance period
 * ends (after notifications) or reaches one of the configured numbers of days before its end
 * (before notifications, days separated by ";" or ","), within the last hour. Notification types
 * 24/25 are before validity/maintenance expiration, 26/27 after.
 */
public class LicenseExpiryCheckThread implements Runnable {

    private static final Logger logger = Logger.getLogger("serverlog");
    private static final long HOUR = 60L * 60L * 1000L;
    private static final long DAY = 24L * HOUR;
    private final Settings settings;

    public LicenseExpiryCheckThread(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        try {
            ALGASNotificationSettingsBean n = settings.getNotificationSettingsBean();
            long now = System.currentTimeMillis();
            for (LicenseBean license : settings.getLocalDatabaseActions().getLicenseDao().queryForEq("deleted", false)) {
                // End dates are counted from the generation date, so a license without one has
                // nothing to check.
                if (license.getGenerationDate() == null) {
                    continue;
                }
                // Validity uses types 24 (before) and 26 (after); maintenance below uses 25 and 27
                // with its own switches and day list.
                check(license, license.getValidityPeriod(), n.getDaysBeforeLicenseValidityExpiration(), now,
                        n.isExpireBeforeLicenseValidityExpiration(), n.isUserexpireBeforeLicenseValidityExpiration(), 24,
                        n.isExpireAfterLicenseValidityExpiration(), n.isUserexpireAfterLicenseValidityExpiration(), 26);
                check(license, license.getMaintenancePeriod(), n.getDaysBeforeLicenseMaintanenceExpiration(), now,
                        n.isExpireBeforeLicenseMaintanenceExpiration(), n.isUserexpireBeforeLicenseMaintanenceExpiration(), 25,
                        n.isExpireAfterLicenseMaintanenceExpiration(), n.isUserexpireAfterLicenseMaintanenceExpiration(), 27);
            }
        } catch (Exception ex) {
            logger.error("LECT101", ex);
        }
    }

    private void check(LicenseBean license, int periodDays, String daysBefore, long now, boolean before, boolean userBefore, int beforeType,
            boolean after, boolean userAfter, int afterType) {
        // A period of 0 or less has no end, so no notification applies.
        if (periodDays <= 0) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(license.getGenerationDate());
        // Adding to DAY_OF_YEAR rolls over into later years, so periods longer than a year work.
        cal.add(Calendar.DAY_OF_YEAR, periodDays);
        long end = cal.getTimeInMillis();
        if ((before || userBefore) && daysBefore != null) {
            // A list such as "30; 7" gives the points 30 and 7 days before the end; a blank or
            // non-numeric entry fails to parse and is skipped.
            for (String d : daysBefore.split("[;,]")) {
                try {
                    // For 7 days the point is the end minus 604,800,000 ms; a negative entry puts
                    // the point after the end.
                    long at = end - Integer.parseInt(d.trim()) * DAY;
                    // With runs one hour apart, the windows (now - 1 h, now] of consecutive runs
                    // meet without overlapping, so each point falls into exactly one run.
                    if (at <= now && at > now - HOUR) {
                        notify(license, before, userBefore, beforeType);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        if (end <= now && end > now - HOUR) {
            notify(license, after, userAfter, afterType);
        }
    }

    /**
     * Does nothing without a configured mailer; the admin and user flags are independent, so one
     * event may produce two mails.
     */
    private void notify(LicenseBean license, boolean admins, boolean user, int type) {
        Mailer mailer = settings.getMailer();
        if (mailer == null) {
            return;
        }
        if (admins) {
            mailer.sendNotification(null, license.getProduct(), license, null, null, type, "LICENSE_EXPIRATION");
        }
        if (user) {
            mailer.sendUserNotification(null, license.getProduct(), license, null, null, null, null, type, "LICENSE_EXPIRATION");
        }
    }
}
