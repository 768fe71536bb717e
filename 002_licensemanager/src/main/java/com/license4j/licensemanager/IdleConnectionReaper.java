/*
 * Background thread that, every five seconds until shutdown() is called, closes the connection
 * manager's expired connections and those idle for more than 30 seconds.
 */
package com.license4j.licensemanager;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.HttpClientConnectionManager;

public final class IdleConnectionReaper extends Thread {
    private final HttpClientConnectionManager connectionManager;
    private volatile boolean stopped;

    public IdleConnectionReaper(HttpClientConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    public final void run() {
        try {
            while (!this.stopped) {
                synchronized (this) {
                    // shutdown's notifyAll wakes this wait early; one more cleanup pass still runs
                    // before the loop sees stopped and ends.
                    wait(5000L);
                    this.connectionManager.closeExpiredConnections();

                    this.connectionManager.closeIdleConnections(30L, TimeUnit.SECONDS);
                }
            }
        } catch (InterruptedException e) {
        }
    }

    public final void shutdown() {
        this.stopped = true;
        synchronized (this) {
            notifyAll();
        }
    }
}
