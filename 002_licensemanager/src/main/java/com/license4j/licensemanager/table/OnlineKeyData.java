/*
 * Summarises a license's online-key usage records into three totals read through the getters: the
 * number of records, how many are not marked deleted, and the sum of each record's last connect
 * time minus its lease time.
 */
package com.license4j.licensemanager.table;

import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.OnlineKeyUsageBean;

import java.util.Collection;
import java.util.Iterator;

class OnlineKeyData {

    private int currentUsage = 0;
    private int useCount = 0;
    private long totalDuration = 0;

    public OnlineKeyData(LicenseBean license) {

        // Licenses whose selected type is not 6 keep all three totals at zero.
        if (license.getSelectedLicenseType() != 6)
            return;

        if (license.getSelectedLicenseType() == 6) {

            Collection<OnlineKeyUsageBean> usages = license.getOnlineKeyUsages();

            Iterator<OnlineKeyUsageBean> it = usages.iterator();
            // The count includes deleted records, so it can be larger than currentUsage.
            useCount = usages.size();

            while (it.hasNext()) {
                OnlineKeyUsageBean usage = it.next();
                if (!usage.isDeleted()) {
                    currentUsage++;
                }
                // Deleted records still add to the duration, in whatever unit the two bean times
                // use.
                totalDuration += (usage.getLastConnectTime() - usage.getLeaseTime());
            }
        }
    }

    public int getCurrentUsage() {
        return currentUsage;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public int getUseCount() {
        return useCount;
    }


}
