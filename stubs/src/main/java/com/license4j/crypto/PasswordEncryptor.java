// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.crypto;

import com.license4j.internal.Codec;

/** Password-based encryption of product backups (read back with BackupCipher.decrypt(content, password)). */
public class PasswordEncryptor {

    private PasswordEncryptor() {
    }

    public static String encrypt(String text, String password) {
        return Codec.encrypt(text, password);
    }
}
