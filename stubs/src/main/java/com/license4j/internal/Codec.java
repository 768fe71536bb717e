// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/** Encodings and the authenticated encryption used by the stand-in (files, backups, request parameters). */
public final class Codec {

    private static final String ENVELOPE = "L4JE1.";
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Fixed passphrase for local settings files: it only keeps them from being read at a glance. */
    public static final String LOCAL_FILE_KEY = "local-settings-file";

    private Codec() {
    }

    public static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(utf8(s));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hmac(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(utf8(secret), "HmacSHA256"));
            return mac.doFinal(utf8(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    public static String base32(byte[] data) {
        StringBuilder sb = new StringBuilder();
        int buffer = 0, bits = 0;
        for (byte b : data) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) {
                sb.append(ALPHABET.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        if (bits > 0) {
            sb.append(ALPHABET.charAt((buffer << (5 - bits)) & 31));
        }
        return sb.toString();
    }

    /** Decodes base32; returns null when a character is outside the alphabet. */
    public static byte[] unbase32(String s) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        for (char c : s.toUpperCase().toCharArray()) {
            int v = ALPHABET.indexOf(c);
            if (v < 0) {
                return null;
            }
            buffer = (buffer << 5) | v;
            bits += 5;
            if (bits >= 8) {
                out.write((buffer >> (bits - 8)) & 0xff);
                bits -= 8;
            }
        }
        return out.toByteArray();
    }

    /** AES-GCM with a key derived from the passphrase; output has no '{' and is safe in URLs. */
    public static String encrypt(String plain, String passphrase) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] salt = random(16);
            byte[] iv = random(12);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, key(passphrase, salt), new GCMParameterSpec(128, iv));
            byte[] ct = c.doFinal(utf8(plain));
            byte[] all = new byte[salt.length + iv.length + ct.length];
            System.arraycopy(salt, 0, all, 0, 16);
            System.arraycopy(iv, 0, all, 16, 12);
            System.arraycopy(ct, 0, all, 28, ct.length);
            return ENVELOPE + Base64.getUrlEncoder().withoutPadding().encodeToString(all);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isEnvelope(String s) {
        return s != null && s.trim().startsWith(ENVELOPE);
    }

    /**
     * Reverses {@link #encrypt}. A text that is not in this envelope comes back unchanged (so no hidden
     * string is ever decoded); a wrong passphrase or damaged text gives null.
     */
    public static String decrypt(String text, String passphrase) {
        if (!isEnvelope(text)) {
            return text;
        }
        try {
            byte[] all = Base64.getUrlDecoder().decode(text.trim().substring(ENVELOPE.length()));
            byte[] salt = java.util.Arrays.copyOfRange(all, 0, 16);
            byte[] iv = java.util.Arrays.copyOfRange(all, 16, 28);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, key(passphrase, salt), new GCMParameterSpec(128, iv));
            return new String(c.doFinal(all, 28, all.length - 28), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key(String passphrase, byte[] salt) throws Exception {
        SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        byte[] k = f.generateSecret(new PBEKeySpec((passphrase == null ? "" : passphrase).toCharArray(), salt, 10000, 256)).getEncoded();
        return new SecretKeySpec(k, "AES");
    }
}
