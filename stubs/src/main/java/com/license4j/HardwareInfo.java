// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

/** Hardware information of this computer, shown in the program's own licence window (null if unknown). */
public class HardwareInfo {

    private HardwareInfo() {
    }

    public static String collect() {
        return HardwareID.forMethods(12);
    }

    public static String getMacAddress() {
        return HardwareID.macAddresses();
    }

    public static String getCpuNumber() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    public static String getMotherboardSerial() {
        return null;
    }
}
