// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.crypto;

import com.license4j.internal.Codec;

/**
 * Local files and password-protected product backups. decrypt(hex)/decode(hex) on hidden strings give the
 * input back unchanged; encode/decode round-trip the local settings files; decrypt(content, password)
 * opens a backup made by {@link PasswordEncryptor} (null on a wrong password).
 */
public class BackupCipher {

    private BackupCipher() {
    }

    public static String decrypt(String text) {
        return text;
    }

    public static String decrypt(String content, String password) {
        return Codec.decrypt(content, password);
    }

    public static String decode(String text) {
        return Codec.decrypt(text, Codec.LOCAL_FILE_KEY);
    }

    public static String encode(String text) {
        return Codec.encrypt(text, Codec.LOCAL_FILE_KEY);
    }

    public static String encrypt(String text) {
        return Codec.encrypt(text, Codec.LOCAL_FILE_KEY);
    }
}
