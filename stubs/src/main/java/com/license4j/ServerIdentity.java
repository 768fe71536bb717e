// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import com.license4j.internal.Codec;

/** Stable ids of this server machine and of this installation. */
public class ServerIdentity {

    private ServerIdentity() {
    }

    public static String getServerId() {
        return Codec.hex(Codec.sha256(HardwareID.hostName() + "|" + HardwareID.macAddresses())).substring(0, 32);
    }

    public static String getInstanceId() {
        String base = System.getProperty("catalina.base", System.getProperty("user.dir"));
        return Codec.hex(Codec.sha256(String.valueOf(base))).substring(0, 32);
    }
}
