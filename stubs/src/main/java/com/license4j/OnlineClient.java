// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import com.license4j.crypto.CryptoUtils;
import com.license4j.internal.Codec;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The customer side of the online protocol: automatic activation (AutoActivationServlet, action activate)
 * and online-key validation and release (OnlineKeyValidationServlet, actions validateobk / releaseobk)
 * against the server URL given by the caller. Without a URL nothing is sent.
 */
final class OnlineClient {

    private static final int TIMEOUT = 15000;

    private OnlineClient() {
    }

    /** POSTs form parameters to base + "/" + servlet and returns the response text. */
    static String post(String base, String servlet, Map<String, String> params) throws Exception {
        String url = base.endsWith(servlet) ? base : (base.endsWith("/") ? base : base + "/") + servlet;
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                body.append(body.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT);
        c.setReadTimeout(TIMEOUT);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream i = in) {
                i.transferTo(buf);
            }
        }
        String text = buf.toString(StandardCharsets.UTF_8).trim();
        return code >= 400 ? "#" + code + " " + text : text;
    }

    /** Local hardware ids as the servlets read them: parts starting with the method digit, joined by "!". */
    private static String hardwareIds() {
        String ids = HardwareID.forMethods(1234);
        return ids == null ? "" : ids.replace("&&", "!");
    }

    /** The hardware id string an activation code is bound to, rebuilt from the selection the server returns. */
    private static String boundHardwareId(String selection, String customHardwareId) {
        if (customHardwareId != null && !customHardwareId.isEmpty() && "99".equals(selection)) {
            return customHardwareId.trim();
        }
        String join = "&&";
        String sel = selection;
        if (sel.startsWith("-")) {
            join = "||";
            sel = sel.substring(1);
        }
        StringBuilder sb = new StringBuilder();
        for (String part : hardwareIds().split("!")) {
            if (!part.isEmpty() && sel.indexOf(part.charAt(0)) >= 0) {
                sb.append(sb.length() > 0 ? join : "").append(part);
            }
        }
        return sb.toString();
    }

    static License activate(License license, String host, String customHardwareId) {
        if (host == null || host.isEmpty() || license.getLicenseString() == null || license.publicKey == null) {
            license.activationStatus = ActivationStatus.ACTIVATION_SERVER_CONNECTION_ERROR;
            return license;
        }
        Map<String, String> p = new LinkedHashMap<>();
        p.put("action", "activate");
        p.put("ls", license.getLicenseString());
        p.put("pa", String.valueOf(license.publicKey.hashCode()));
        p.put("chids", hardwareIds());
        p.put("cchid", customHardwareId);
        p.put("chon", HardwareID.hostName());
        p.put("os", System.getProperty("os.name"));
        String r;
        try {
            r = post(host, "AutoActivationServlet", p);
        } catch (Exception e) {
            license.activationStatus = ActivationStatus.ACTIVATION_SERVER_CONNECTION_ERROR;
            return license;
        }
        switch (r) {
            case "0":
                license.activationStatus = ActivationStatus.LICENSE_NOT_FOUND_ON_ACTIVATION_SERVER;
                return license;
            case "1":
                license.activationStatus = ActivationStatus.ALREADY_ACTIVATED_ON_ANOTHER_COMPUTER;
                return license;
            case "2":
                license.activationStatus = ActivationStatus.MULTIPLE_ACTIVATION_LIMIT_REACHED;
                return license;
            case "3":
                license.activationStatus = ActivationStatus.ACTIVATION_HARDWAREID_ERROR;
                return license;
            case "4":
            case "5":
                license.activationStatus = ActivationStatus.ACTIVATION_REJECTED;
                return license;
            default:
                break;
        }
        int bang = r.lastIndexOf('!');
        if (bang == 65 && ActivationRequest.verifyActivationCode(license.publicKey, r.substring(0, 65),
                boundHardwareId(r.substring(66), customHardwareId))) {
            License done = copy(license);
            done.licenseString = r.substring(0, 65);
            done.activationCompleted = true;
            done.activationStatus = ActivationStatus.ACTIVATION_COMPLETED;
            return done;
        }
        try {
            LicenseText text = new LicenseText(r, license.publicKey);
            License done = copy(license);
            done.licenseString = r;
            done.licenseText = text;
            done.activationCompleted = text.isActivationCompleted();
            done.activationStatus = ActivationStatus.ACTIVATION_COMPLETED;
            return done;
        } catch (RuntimeException e) {
            license.activationStatus = ActivationStatus.LICENSE_SERVER_RESPONDED_WITH_ERROR;
            return license;
        }
    }

    private static License copy(License l) {
        License c = new License();
        c.validationStatus = l.validationStatus;
        c.licenseText = l.licenseText;
        c.licenseKey = l.licenseKey;
        c.publicKey = l.publicKey;
        c.activationRequired = l.activationRequired;
        c.activationPeriod = l.activationPeriod;
        return c;
    }

    private static String payload(String key, String publicKey) {
        long clientId = Long.parseLong(Codec.hex(Codec.sha256(HardwareID.hostName() + "|" + HardwareID.macAddresses())).substring(0, 15), 16);
        return clientId + "@" + HardwareID.hostName() + "@" + System.getProperty("os.name") + "@"
                + publicKey.hashCode() + "@" + key;
    }

    /** Validates an online key on its server; a key ending in "@test@" is a test that the server does not store. */
    static License validateOnlineKey(String key, String publicKey, String productId, String edition, String version,
            String host, String customHardwareId) {
        License r = new License();
        r.licenseString = key;
        r.publicKey = publicKey;
        if (host == null || host.isEmpty() || key == null || publicKey == null) {
            r.activationStatus = ActivationStatus.ACTIVATION_SERVER_CONNECTION_ERROR;
            return r;
        }
        Map<String, String> p = new LinkedHashMap<>();
        p.put("action", "validateobk");
        p.put("p", CryptoUtils.encrypt(payload(key, publicKey), "rValParam"));
        String text;
        try {
            text = post(host, "OnlineKeyValidationServlet", p);
        } catch (Exception e) {
            r.activationStatus = ActivationStatus.ACTIVATION_SERVER_CONNECTION_ERROR;
            return r;
        }
        License v = LicenseValidator.validateText(text, publicKey, productId, edition, version,
                HardwareID.forMethods(1234), null, null);
        if (v.licenseText == null) {
            r.activationStatus = ActivationStatus.LICENSE_SERVER_RESPONDED_WITH_ERROR;
            return r;
        }
        v.onlineHost = host;
        v.onlineKey = key;
        return v;
    }

    /** Releases the lease of an online key validated before (action releaseobk). */
    static void release(License license) {
        if (license.onlineHost == null || license.onlineKey == null || license.publicKey == null) {
            return;
        }
        Map<String, String> p = new LinkedHashMap<>();
        p.put("action", "releaseobk");
        p.put("p", CryptoUtils.encrypt(payload(license.onlineKey, license.publicKey), "rValParam"));
        try {
            post(license.onlineHost, "OnlineKeyValidationServlet", p);
        } catch (Exception e) {
            // nothing to release when the server cannot be reached
        }
    }
}
