package com.android.vending.licensing;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Obfuscates stored values with AES, under a key made from the salt, the package name and the
 * device ID, so that they cannot be read or moved to another app or device.
 */
public class AESObfuscator {
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            PBEKeySpec spec = new PBEKeySpec((applicationId + deviceId).toCharArray(), salt, 1024, 256);
            this.key = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
            this.iv = new IvParameterSpec(Arrays.copyOf(salt, 16));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("AES is not available", e);
        }
    }

    /** The value stored under the key, obfuscated. */
    final String obfuscate(String original, String key) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal((key + "|" + original).getBytes("UTF-8")),
                    Base64.NO_WRAP);
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new RuntimeException("AES is not available", e);
        }
    }

    /** The value that {@link #obfuscate} obfuscated under the same key, or null for anything else. */
    final String unobfuscate(String obfuscated, String key) {
        if (obfuscated == null) {
            return null;
        }
        try {
            String plain = new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(obfuscated, Base64.DEFAULT)), "UTF-8");
            return plain.startsWith(key + "|") ? plain.substring(key.length() + 1) : null;
        } catch (GeneralSecurityException | IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, this.key, this.iv);
        return cipher;
    }
}
