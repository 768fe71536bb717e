// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import com.license4j.internal.Codec;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Hardware ids of this computer: a method digit followed by a hash of what the method reads (null if unknown). */
public class HardwareID {

    private HardwareID() {
    }

    static String id(int method, String value) {
        return value == null || value.isEmpty() ? null : method + Codec.hex(Codec.sha256(value)).substring(0, 16).toUpperCase();
    }

    static String hostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return null;
        }
    }

    static String macAddresses() {
        List<String> macs = new ArrayList<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && mac.length > 0 && !ni.isLoopback()) {
                    macs.add(Codec.hex(mac));
                }
            }
        } catch (Exception e) {
            return null;
        }
        Collections.sort(macs);
        return macs.isEmpty() ? null : String.join(",", macs);
    }

    public static String getHardwareIDFromHostName() {
        return id(1, hostName());
    }

    public static String getHardwareIDFromEthernetAddress() {
        return id(2, macAddresses());
    }

    /** Ids for the method digits given (e.g. 12 = host name and ethernet), joined with "&&". */
    static String forMethods(int methods) {
        StringBuilder sb = new StringBuilder();
        for (char c : String.valueOf(methods).toCharArray()) {
            String id = c == '1' ? getHardwareIDFromHostName() : c == '2' ? getHardwareIDFromEthernetAddress() : null;
            if (id != null) {
                sb.append(sb.length() > 0 ? "&&" : "").append(id);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
