/*
 * Condenses one LicenseBean into values for a license table row in a single constructor pass, and
 * the getters then only read the results. Activation-based licenses get counts of active and
 * deactivated activations. Type 6 licenses get online usage counts and a used/allowed time
 * summary. Every license also gets up to ten track values, picked out by matching track keys
 * against fixed positions of a label array. Fields for a branch that does not run keep their
 * defaults of 0, empty string or null.
 */
package com.license4j.licensemanager.table;

import com.license4j.licensemanager.beans.ActivationBean;
import com.license4j.licensemanager.beans.LicenseBean;
import com.license4j.licensemanager.beans.LicenseTrackBean;
import com.license4j.licensemanager.beans.OnlineKeyUsageBean;

import java.util.Collection;
import java.util.Iterator;

final class LicenseUsageSummary {
	private int activeUsageCount = 0;
	private int onlineUsageCount = 0;
	private long totalLeaseMillis = 0;
	private String usageSummary = "";

	private int activationCount = 0;
	private ActivationBean activeActivation;

	private int deactivationCount = 0;

	private String trackValue1 = "";
	private String trackValue2 = "";
	private String trackValue3 = "";
	private String trackValue4 = "";
	private String trackValue5 = "";
	private String trackValue6 = "";
	private String trackValue7 = "";
	private String trackValue8 = "";
	private String trackValue9 = "";
	private String trackValue10 = "";

	/**
	 * The labels array must hold at least 35 entries, because indexes 25 to 34 are read for every
	 * track bean. The activation branch is checked first, so a type 6 license that also requires
	 * activation gets no online usage figures.
	 */
	public LicenseUsageSummary(final LicenseBean license, final String[] labels) {

		if (license.isActivationRequired()) {
			int activationCountIn = 0;
			int deactivationCountIn = 0;
			for (final ActivationBean activation : license.getActivations()) {
				if (activation.isDeactivated()) {
					deactivationCountIn++;
				} else {
					// Each non-deactivated activation overwrites this field, so it ends as the
					// last active one in iteration order.
					activeActivation = activation;
					activationCountIn++;
				}
			}
			activationCount = activationCountIn;
			deactivationCount = deactivationCountIn;
			// The field is cleared when more than one activation is active, so it is non-null only
			// when exactly one is active.
			if (activationCount > 1) {
				activeActivation = null;
			}
		} else if (license.getSelectedLicenseType() == 6) {
			final Collection<OnlineKeyUsageBean> onlineKeyUsages = license.getOnlineKeyUsages();
			onlineUsageCount = onlineKeyUsages.size();
			final Iterator<OnlineKeyUsageBean> onlIt = onlineKeyUsages.iterator();

			while (onlIt.hasNext()) {
				final OnlineKeyUsageBean usage = onlIt.next();
				if (!usage.isDeleted()) {
					activeUsageCount++;
				}
				// Every usage adds its duration to the total, including deleted ones. Only
				// activeUsageCount skips deleted usages.
				totalLeaseMillis += (usage.getLastConnectTime() - usage.getLeaseTime());
			}
			// The allowed limit is converted from minutes to milliseconds. For example, a
			// 90-minute limit becomes 5,400,000 ms and prints "01:30:00", so the summary reads
			// like "00:45:10 / 01:30:00".
			usageSummary = formatDuration(totalLeaseMillis) + " / " + formatDuration(license.getAllowedUseTimeLimit() * 60L * 1000L);
		}

		// Each track bean is compared with all ten labels. A later bean with the same key
		// overwrites an earlier value, and a key equal to several labels fills each of those
		// slots.
		final Iterator<LicenseTrackBean> trackBeansIt = license.getLicenseTrackBeans().iterator();
		while (trackBeansIt.hasNext()) {
			final LicenseTrackBean trackBean = trackBeansIt.next();
			if (trackBean.getKey().compareTo(labels[25]) == 0) {
				trackValue1 = trackBean.getValue();
			}
			if (trackBean.getKey().compareTo(labels[26]) == 0) {
				trackValue2 = trackBean.getValue();
			}
			if (trackBean.getKey().compareTo(labels[27]) == 0) {
				trackValue3 = trackBean.getValue();
			}
			if (trackBean.getKey().compareTo(labels[28]) == 0) {
				trackValue4 = trackBean.getValue();
			}
			if (trackBean.getKey().compareTo(labels[29]) == 0) {
				trackValue5 = trackBean.getValue();
			}
			if (trackBean.getKey().compareTo(labels[30]) == 0) {
				trackValue6 = trackBean.getValue();
			}
			if (trackBean.getKey().compareTo(labels[31]) == 0) {
				trackValue7 = trackBean.getValue();
			}
			if (trackBean.getKey().compareTo(labels[32]) == 0) {
				trackValue8 = trackBean.getValue();
			}
			if (trackBean.getKey().compareTo(labels[33]) == 0) {
				trackValue9 = trackBean.getValue();
			}
			if (trackBean.getKey().compareTo(labels[34]) == 0) {
				trackValue10 = trackBean.getValue();
			}
		}
	}

	/**
	 * Splits milliseconds into zero-padded hours, minutes and seconds. For example, 3,725,000 ms
	 * gives 3725 s, which is 1 hour with 125 s left, then 2 minutes and 5 seconds, so the result
	 * is "01:02:05". Hours of 100 or more print with more than two digits.
	 */
	private static String formatDuration(final long duration) {
		final int hours = (int) (duration / 1000) / 3600;
		final int remainder = (int) (duration / 1000) - hours * 3600;
		final int minutes = remainder / 60;
		final int seconds = remainder - minutes * 60;
		String hh = String.valueOf(hours);
		if (hours < 10) {
			hh = "0" + String.valueOf(hours);
		}
		String mm = String.valueOf(minutes);
		if (minutes < 10) {
			mm = "0" + String.valueOf(minutes);
		}
		String ss = String.valueOf(seconds);
		if (seconds < 10) {
			ss = "0" + String.valueOf(seconds);
		}
		return hh + ":" + mm + ":" + ss;
	}

	public final int getActiveUsageCount() {
		return activeUsageCount;
	}

	public final long getTotalLeaseMillis() {
		return totalLeaseMillis;
	}

	public final int getOnlineUsageCount() {
		return onlineUsageCount;
	}

	public final String getUsageSummary() {
		return usageSummary;
	}

	public final int getActivationCount() {
		return activationCount;
	}

	public final ActivationBean getActiveActivation() {
		return activeActivation;
	}

	public final int getDeactivationCount() {
		return deactivationCount;
	}

	public final String getTrackValue1() {
		return trackValue1;
	}

	public final String getTrackValue2() {
		return trackValue2;
	}

	public final String getTrackValue3() {
		return trackValue3;
	}

	public final String getTrackValue4() {
		return trackValue4;
	}

	public final String getTrackValue5() {
		return trackValue5;
	}

	public final String getTrackValue6() {
		return trackValue6;
	}

	public final String getTrackValue7() {
		return trackValue7;
	}

	public final String getTrackValue8() {
		return trackValue8;
	}

	public final String getTrackValue9() {
		return trackValue9;
	}

	public final String getTrackValue10() {
		return trackValue10;
	}
}
