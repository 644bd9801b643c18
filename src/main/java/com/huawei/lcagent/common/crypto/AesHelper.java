package com.huawei.lcagent.common.crypto;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.FileOperateUtil;
import com.huawei.lcagent.utils.StringUtils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Helper class for providing aes key and iv.
 *
 */
public final class AesHelper {
    private static final String TAG = "AesHelper";

    private static final int AES_SECRETKEY_D1 = -3;

    private static final int AES_SECRETKEY_D2 = -2;

    private static final int AES_SECRETKEY_D3 = -1;

    private static final int AES_128_IV_LEN = 16;

    private static final String AES_SECRETKEY_C1 = "<AES_KEY_PART_1>";

    private static final String AES_SECRETKEY_C3 = "<AES_KEY_PART_3>";

    /**
     * This is read once from the config file and kept for the life of the process. An empty read
     * is retried on the next call.
     */
    private static String aesSecretKeyC2;

    private static String aesSecretKey;

    private AesHelper() {

    }

    /**
     * Get AES key built from the key parts, each moved by
     * {@link #AES_SECRETKEY_D1}, {@link #AES_SECRETKEY_D2}, {@link #AES_SECRETKEY_D3}.
     *
     * @return AES key string
     */
    static String generateAesSecretKey() {
        // The key is cached after it is first built. This is not synchronized, so concurrent first
        // calls may each build it.
        if (StringUtils.isEmpty(aesSecretKey)) {
            initC2KeyFromFile();
            // Each part is rotated by its own step before the parts are joined, e.g. shift("abcd",
            // -1) gives "dabc".
            aesSecretKey =
                    shift(AES_SECRETKEY_C1, AES_SECRETKEY_D1) + shift(aesSecretKeyC2, AES_SECRETKEY_D2) + shift(
                            AES_SECRETKEY_C3, AES_SECRETKEY_D3);
        }
        return aesSecretKey;
    }

    /**
     * Get c2 key from c2 key configuration file.
     */
    private static void initC2KeyFromFile() {
        if (StringUtils.isEmpty(aesSecretKeyC2)) {
            aesSecretKeyC2 = FileOperateUtil.readFileContent(FilePathUtils.HIVIEW_C2_KEY_CONFIG, 0);
        }
    }

    /**
     * Rotate the letters of the text by step positions. If move step is positive, moves left.
     * Otherwise, moves right.
     *
     * @param text String text to be moved.
     * @param step number of positions to move
     * @return moved string
     */
    private static String shift(String text, int step) {
        if (step == 0) {
            return text;
        } else if (step > 0) {
            if (text.length() != 0) {
                step %= text.length();
            }
            // A left rotation is done with three reversals: reverse(reverse(pre) + reverse(tail))
            // equals tail + pre, e.g. "abcd" moved by 1 gives "bcda".
            String pre = text.substring(0, step);
            String tail = text.substring(step);
            return reverseStr(reverseStr(pre) + reverseStr(tail));
        } else {
            // A right move by k is a left move by length minus k. For "abcd", a step of -1 becomes
            // a left move by 3, and -4 becomes a move by 4, which returns the text unchanged.
            step = (-step) % text.length();
            return shift(text, text.length() - step);
        }
    }

    /**
     * Reverse the order of the characters in the string.
     *
     * @param str string to reverse
     * @return reversed string
     */
    private static String reverseStr(String str) {
        int left = 0;
        int right = str.length() - 1;
        char ch;
        char[] tmp = new char[str.length()];
        // Swaps characters from both ends toward the middle. With an odd length, the middle
        // character is written onto itself.
        while (left <= right) {
            ch = str.charAt(right);
            tmp[right] = str.charAt(left);
            tmp[left] = ch;
            right--;
            left++;
        }
        return String.valueOf(tmp);
    }

    /**
     * Generate iv with secure random
     *
     * @return iv bytes
     */
    static byte[] generateIv() {
        byte[] iv = new byte[AES_128_IV_LEN];
        SecureRandom sr = createSecureRandom();
        // Produces 16 random bytes, one AES block, which matches the iv length Aes needs.
        sr.nextBytes(iv);
        return iv;
    }

    /**
     * Secure random which using to generate random bytes.
     * <p>
     * Using SHA1PRNG to get secure random. If failed, using SecureRandom.
     *
     * @return the instance of secure random
     */
    private static SecureRandom createSecureRandom() {
        SecureRandom secureRandom = null;
        try {
            // Falls back to the default SecureRandom when SHA1PRNG is unavailable, so this never
            // returns null.
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, "exception occurred when create secure random.");
        }
        if (secureRandom == null) {
            secureRandom = new SecureRandom();
        }
        secureRandom.nextInt();
        return secureRandom;
    }

    static String byteToHexString(byte[] values) {
        char[] chars = new char[values.length * 2];
        char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            // A negative byte still sign-extends under >>>, so the 0x0f mask keeps only the high
            // nibble, e.g. (byte) 0xAB gives 'A' then 'B'.
            chars[index++] = digits[(values[i] >>> 4) & 0x0f];
            chars[index++] = digits[values[i] & 0x0f];
        }
        return new String(chars);
    }
}
