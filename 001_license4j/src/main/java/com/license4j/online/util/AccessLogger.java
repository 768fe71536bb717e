package com.license4j.online.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * The access log of the server: one line for each answered request, with the event and the IDs
 * of the product, license, activation and modification key it concerns (0 or null when none).
 */
public final class AccessLogger {

    private static final Logger logger = Logger.getLogger("accesslog");

    private AccessLogger() {
    }

    public static void log(HttpServletRequest request, HttpServletResponse response, String event, Long productID, Long licenseID, Long activationID, Long modificationID) {
        logger.info(request.getRemoteAddr() + " " + request.getMethod() + " " + request.getRequestURI() + " " + response.getStatus() + " " + event
                + " product=" + productID + " license=" + licenseID + " activation=" + activationID + " modification=" + modificationID);
    }
}
