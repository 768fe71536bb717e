/*
 * Sets up and tears down the web application's shared state. On startup it configures log4j, then
 * builds one Settings object from the context event and publishes it as the "settings" context
 * attribute, which request servlets such as ManualDeactivationServlet read before doing any work.
 * On shutdown it releases that object, deregisters JDBC drivers and stops named database and
 * background threads.
 */
package com.license4j.online.servlet;

import com.license4j.online.util.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Set;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;
import javax.servlet.annotation.WebServlet;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

@WebListener
@WebServlet(loadOnStartup = 1)
public class StartupServlet implements ServletContextListener {

    private static final Logger logger = Logger.getLogger("serverlog");

    @Override
    public void contextInitialized(ServletContextEvent event) {
        // The resource name is relative, so it is resolved against this class's package on the
        // classpath.
        try (InputStream stream = StartupServlet.class.getResourceAsStream("../logging/log4j.properties")) {
            PropertyConfigurator.configure(stream);
        } catch (IOException e) {
            logger.error("STARTUP-ERR102", e);
        }

        Settings settings = new Settings(event);

        // The attribute name must match what servlets look up; without it they answer 404.
        event.getServletContext().setAttribute("settings", settings);
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        if (event.getServletContext().getAttribute("settings") != null) {
            Settings settings = (Settings) event.getServletContext().getAttribute("settings");
            // Settings is released before the drivers are deregistered below.
            settings.deactivate2();
            event.getServletContext().removeAttribute("settings");
        }
        // Only drivers visible to this application's class loader are returned, so each one is
        // deregistered.
        Enumeration<Driver> drivers = DriverManager.getDrivers();
        while (drivers.hasMoreElements()) {
            Driver driver = drivers.nextElement();
            try {
                DriverManager.deregisterDriver(driver);
            } catch (SQLException e) {
                logger.error("STARTUP-ERR101", e);
            }
        }
        Set<Thread> threadSet = Thread.getAllStackTraces().keySet();
        // Threads are copied to an array so the loop works on a fixed snapshot.
        Thread[] threadArray = threadSet.toArray(new Thread[threadSet.size()]);
        for (Thread t : threadArray) {
            // Matching is by substring of the thread name.
            if (t.getName().contains("Abandoned connection cleanup thread") ||
                    t.getName().contains("JdbcPooledConnectionSource connection tester") ||
                    t.getName().contains("com.j256.ormlite") ||
                    t.getName().contains("com.microsoft.sqlserver") ||
                    t.getName().contains("blc-123-thread") ||
                    t.getName().contains("settings2-tlc")) {
                synchronized (t) {
                    t.stop();
                }

            }
        }
    }
}
