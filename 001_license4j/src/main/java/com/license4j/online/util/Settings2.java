package com.license4j.online.util;

import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Runs when the server's time-limited license has expired (scheduled by Settings.checkLicense):
 * stops the periodic tasks and marks the server as not running.
 */
public class Settings2 extends TimerTask {

    private static final Logger logger = Logger.getLogger("serverlog");
    private final Settings settings;

    public Settings2(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        logger.error("STARTUP: (" + settings.getSettingsBean() + ") server license expired, server stopped.");
        settings.setRunning(false);
        settings.deactivate1();
    }
}
