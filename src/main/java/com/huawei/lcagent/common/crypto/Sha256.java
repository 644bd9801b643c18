/*
 * Computes the SHA-256 digest of a string's UTF-8 bytes.
 */
package com.huawei.lcagent.common.crypto;

import com.huawei.lcagent.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Tool class for Sha256 encrypt
 *
 */
public final class Sha256 {
    public static final String CRYPTO_SHA256_NAME = "SHA-256";

    private static final String TAG = "Sha256";

    private Sha256() {
    }

    /**
     * Null input returns an empty array, but a failed digest returns null after logging, so the
     * Base64 encoder then yields an empty string or null respectively.
     */
    public static byte[] encrypt(String str) {
        if (str == null) {
            return new byte[0];
        }
        byte[] encryptStr = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(CRYPTO_SHA256_NAME);
            encryptStr = messageDigest.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Logger.error(TAG, "error occurred when encrypting.");
        }
        return encryptStr;
    }
}
