// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** The customer side of the online protocol (activation and online-key validation against a server URL). */
final class OnlineClient {

    private OnlineClient() {
    }

    static License activate(License license, String host, String customHardwareId) {
        license.activationStatus = ActivationStatus.ACTIVATION_SERVER_CONNECTION_ERROR;
        return license;
    }

    static License validateOnlineKey(String key, String publicKey, String productId, String edition, String version,
            String host, String customHardwareId) {
        License r = new License();
        r.licenseString = key;
        r.activationStatus = ActivationStatus.ACTIVATION_SERVER_CONNECTION_ERROR;
        return r;
    }

    static void release(License license) {
    }
}
