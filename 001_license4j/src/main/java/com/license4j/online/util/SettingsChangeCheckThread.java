package com.license4j.online.util;

import com.license4j.licensemanager.beans.ALGASSettingsBean;

import org.apache.log4j.Logger;

/**
 * Every 10 s: reads this server's settings row again; when the License Manager has set its reload
 * flag, the server is started again with the new settings (start2(true)), or stopped when the
 * restart fails.
 */
public class SettingsChangeCheckThread implements Runnable {

    private static final Logger logger = Logger.getLogger("serverlog");
    private final Settings settings;

    public SettingsChangeCheckThread(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        try {
            ALGASSettingsBean stored = settings.getLocalDatabaseActions().getAlgasSettingsDao().queryForId(settings.getSettingsBean().getAlgasID());
            if (stored != null && stored.isReloadSettings()) {
                logger.info("STARTUP: (" + stored.toString() + ") settings changed, reloading.");
                settings.start2(true);
                if (!settings.isRunning()) {
                    settings.deactivate1();
                }
            }
        } catch (Exception ex) {
            logger.error("SCCT101", ex);
        }
    }
}
