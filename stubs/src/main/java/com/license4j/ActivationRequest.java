// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import com.license4j.internal.Codec;
import java.util.Arrays;

/**
 * The request for a short key: a basic or secure licence key (29 characters, XXXXX-XXXXX-XXXXX-XXXXX-XXXXX)
 * or an activation code (exactly 65 characters, a short signature bound to a hardware id).
 */
public class ActivationRequest {

    private static final int BOUND_HW = 2, BOUND_NAME = 4, BOUND_COMPANY = 8, BOUND_HIDDEN = 16, ACT_REQUIRED = 1;

    String hiddenString;
    String userFullName;
    String userCompany;
    String hardwareID;
    boolean activationRequired;
    int activationPeriod;
    boolean activationCompleted;
    String theKey;

    public ActivationRequest() {
    }

    public void setHiddenString(String hiddenString) {
        this.hiddenString = hiddenString;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public void setUserCompany(String userCompany) {
        this.userCompany = userCompany;
    }

    public void setHardwareID(String hardwareID) {
        this.hardwareID = hardwareID;
    }

    public void setActivationRequired(boolean activationRequired) {
        this.activationRequired = activationRequired;
    }

    public void setActivationPeriod(int activationPeriod) {
        this.activationPeriod = activationPeriod;
    }

    public void setActivationCompleted(boolean activationCompleted) {
        this.activationCompleted = activationCompleted;
    }

    private static boolean set(String s) {
        return s != null && !s.isEmpty();
    }

    private static String macData(char type, byte[] head, String hidden, String name, String company, String hw) {
        return type + "|" + Codec.hex(head) + "|" + hidden + "|" + name + "|" + company + "|" + hw;
    }

    private static String group(String s) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < s.length(); k += 5) {
            if (k > 0) {
                sb.append('-');
            }
            sb.append(s, k, Math.min(s.length(), k + 5));
        }
        return sb.toString();
    }

    /** A 29-character key: type letter, flags, activation period, nonce and a MAC with the secret. */
    String makeKey(char type, String secret) {
        int flags = (activationRequired ? ACT_REQUIRED : 0) | (set(hardwareID) ? BOUND_HW : 0)
                | (set(userFullName) ? BOUND_NAME : 0) | (set(userCompany) ? BOUND_COMPANY : 0)
                | (set(hiddenString) ? BOUND_HIDDEN : 0);
        byte[] head = new byte[5];
        head[0] = (byte) flags;
        head[1] = (byte) Math.max(0, Math.min(255, activationPeriod));
        System.arraycopy(Codec.random(3), 0, head, 2, 3);
        byte[] mac = Codec.hmac(secret, macData(type, head, hiddenString, userFullName, userCompany, hardwareID));
        byte[] all = new byte[15];
        System.arraycopy(head, 0, all, 0, 5);
        System.arraycopy(mac, 0, all, 5, 10);
        return group(type + Codec.base32(all));
    }

    static String basicKey(String basicSecret, ActivationRequest r) {
        return r.makeKey('B', basicSecret);
    }

    static String secureKey(LicenseKeyPair kp, ActivationRequest r) {
        return r.makeKey('S', LicenseKeyPair.secureSecret(kp.getPublicKey()));
    }

    /** The 65-character activation code: "A" and a 40-byte DSA signature over the hardware id. */
    static String activationCode(LicenseKeyPair kp, ActivationRequest r) {
        return "A" + Codec.base32(kp.signShort(Codec.utf8(codeData(r.hardwareID, null))));
    }

    private static String codeData(String hardwareId, String keyName) {
        return "ACT|" + hardwareId + "|" + keyName;
    }

    static boolean verifyActivationCode(String publicKey, String code, String hardwareId) {
        if (code == null || code.length() != 65 || code.charAt(0) != 'A') {
            return false;
        }
        byte[] sig = Codec.unbase32(code.substring(1));
        try {
            return sig != null && LicenseKeyPair.parse(publicKey).verifyShort(Codec.utf8(codeData(hardwareId, null)), sig);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Decoded fields of a 29-character key, or null when it is not one. */
    static int[] keyHead(String key) {
        if (key == null) {
            return null;
        }
        String k = key.trim().replace("-", "").toUpperCase();
        if (k.length() != 25 || (k.charAt(0) != 'B' && k.charAt(0) != 'S')) {
            return null;
        }
        byte[] all = Codec.unbase32(k.substring(1));
        if (all == null || all.length < 15) {
            return null;
        }
        return new int[] {k.charAt(0), all[0] & 0xff, all[1] & 0xff};
    }

    /**
     * Checks a key against the public key and the values it may be bound to: 0 valid, 1 invalid,
     * 2 hardware id mismatch (everything else matches when the bound hardware id is the given one).
     */
    static int checkKey(String key, String publicKey, String hidden, String name, String company, String hardwareId) {
        int[] h = keyHead(key);
        if (h == null || publicKey == null) {
            return 1;
        }
        try {
            // a key that is not one of this library's key pairs (the maker's key never is) is refused
            LicenseKeyPair.parse(publicKey);
        } catch (RuntimeException e) {
            return 1;
        }
        String k = key.trim().replace("-", "").toUpperCase();
        byte[] all = Codec.unbase32(k.substring(1));
        byte[] head = Arrays.copyOfRange(all, 0, 5);
        byte[] mac = Arrays.copyOfRange(all, 5, 15);
        char type = (char) h[0];
        String secret = type == 'B' ? LicenseKeyPair.basicSecret(publicKey) : LicenseKeyPair.secureSecret(publicKey);
        int flags = h[1];
        String hid = (flags & BOUND_HIDDEN) != 0 ? hidden : null;
        String nm = (flags & BOUND_NAME) != 0 ? name : null;
        String co = (flags & BOUND_COMPANY) != 0 ? company : null;
        if ((flags & BOUND_HW) == 0) {
            return macOk(secret, type, head, hid, nm, co, null, mac) ? 0 : 1;
        }
        if (hardwareId != null) {
            for (String part : candidates(hardwareId)) {
                if (macOk(secret, type, head, hid, nm, co, part, mac)) {
                    return 0;
                }
            }
        }
        return 2;
    }

    private static String[] candidates(String hardwareId) {
        String[] parts = hardwareId.split("&&");
        String[] all = Arrays.copyOf(parts, parts.length + 1);
        all[parts.length] = hardwareId;
        return all;
    }

    private static boolean macOk(String secret, char type, byte[] head, String hid, String nm, String co, String hw, byte[] mac) {
        byte[] m = Codec.hmac(secret, macData(type, head, hid, nm, co, hw));
        return java.security.MessageDigest.isEqual(Arrays.copyOf(m, 10), mac);
    }
}
