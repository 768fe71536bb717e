/*
 * Holds three lookup tables that turn the ordinal of an ActivationStatus, LicenseStatus or
 * ModificationStatus value into a small case number, filled once in the static block when the
 * class is first used. Each array has one slot per enum constant; a constant that is never
 * assigned keeps 0, which matches no numbered case.
 */
package com.license4j.licensemanager;

import com.license4j.ActivationStatus;
import com.license4j.LicenseStatus;
import com.license4j.ModificationStatus;

/**
 * Case numbers of the LicenseManagerFrame workers' switches, by status.
 */
final class LicenseManagerFrame$11 {
    /**
     * Example: the slot for ACTIVATION_REJECTED holds 8, and any ActivationStatus constant not
     * listed below reads 0.
     */
    static final int[] $SwitchMap$com$license4j$ActivationStatus = new int[ActivationStatus.values().length];
    static final int[] $SwitchMap$com$license4j$LicenseStatus = new int[LicenseStatus.values().length];
    static final int[] modificationStatusMap = new int[ModificationStatus.values().length];

    static {
        $SwitchMap$com$license4j$ActivationStatus[ActivationStatus.ACTIVATION_COMPLETED.ordinal()] = 1;
        $SwitchMap$com$license4j$ActivationStatus[ActivationStatus.ALREADY_ACTIVATED_ON_ANOTHER_COMPUTER.ordinal()] = 2;
        $SwitchMap$com$license4j$ActivationStatus[ActivationStatus.ACTIVATION_SERVER_CONNECTION_ERROR.ordinal()] = 3;
        $SwitchMap$com$license4j$ActivationStatus[ActivationStatus.ACTIVATION_HARDWAREID_ERROR.ordinal()] = 4;
        $SwitchMap$com$license4j$ActivationStatus[ActivationStatus.ACTIVATION_NOT_REQUIRED.ordinal()] = 5;
        $SwitchMap$com$license4j$ActivationStatus[ActivationStatus.DEACTIVATION_COMPLETED.ordinal()] = 6;
        $SwitchMap$com$license4j$ActivationStatus[ActivationStatus.DEACTIVATION_REJECTED.ordinal()] = 7;
        $SwitchMap$com$license4j$ActivationStatus[ActivationStatus.ACTIVATION_REJECTED.ordinal()] = 8;
        $SwitchMap$com$license4j$LicenseStatus[LicenseStatus.LICENSE_VALID.ordinal()] = 1;
        $SwitchMap$com$license4j$LicenseStatus[LicenseStatus.LICENSE_MAINTENANCE_EXPIRED.ordinal()] = 2;
        $SwitchMap$com$license4j$LicenseStatus[LicenseStatus.INCORRECT_SYSTEM_TIME.ordinal()] = 3;
        $SwitchMap$com$license4j$LicenseStatus[LicenseStatus.MISMATCH_HARDWARE_ID.ordinal()] = 4;
        $SwitchMap$com$license4j$LicenseStatus[LicenseStatus.LICENSE_EXPIRED.ordinal()] = 5;
        $SwitchMap$com$license4j$LicenseStatus[LicenseStatus.LICENSE_INVALID.ordinal()] = 6;
        // MODIFICATION_COMPLETED ... SERVER_CONNECTION_ERROR give cases 1 to 11
        for (int i = 0; i < 11; i++) {
            // Slot i gets i + 1, so ordinal 0 gives case 1 and ordinal 10 gives case 11;
            // ModificationStatus needs at least 11 constants, or the loop throws while the class
            // initializes.
            modificationStatusMap[i] = i + 1;
        }
    }
}
