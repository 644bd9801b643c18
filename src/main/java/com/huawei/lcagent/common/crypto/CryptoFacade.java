/*
 * Exposes the package-private crypto helpers through public static calls, so code outside the
 * package reaches Aes.encrypt, IV generation, hex output and SHA-256 with Base64 through here.
 */
package com.huawei.lcagent.common.crypto;

/**
 * Facade class for crypto
 *
 */
public final class CryptoFacade {
    private CryptoFacade() {}

    public static String encryptAes(String str, byte[] iv) {
        return Aes.encrypt(str, iv);
    }

    public static byte[] generateAesIv() {
        return AesHelper.generateIv();
    }

    public static String byteToHexString(byte[] bytes) {
        return AesHelper.byteToHexString(bytes);
    }

    public static String encryptSha256AndBase64(String str) {
        return Base64.encode(Sha256.encrypt(str));
    }
}
