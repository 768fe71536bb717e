package com.license4j.online.util;

import com.license4j.licensemanager.beans.ALGASSettingsBean;

import org.apache.log4j.Logger;

/**
 * Every 25 h: refreshes the settings bean given at the first start from its database row, so
 * changes saved without the reload flag reach a long-running server.
 */
public class SettingsChangeCheck2Thread implements Runnable {

    private static final Logger logger = Logger.getLogger("serverlog");
    private final Settings settings;
    private final ALGASSettingsBean settingsBean;

    public SettingsChangeCheck2Thread(Settings settings, ALGASSettingsBean settingsBean) {
        this.settings = settings;
        this.settingsBean = settingsBean;
    }

    @Override
    public void run() {
        try {
            settings.getLocalDatabaseActions().getAlgasSettingsDao().refresh(settingsBean);
        } catch (Exception ex) {
            logger.error("SCCT201 (" + settingsBean.toString() + ")", ex);
        }
    }
}
