/*
 * Encodes bytes as Base64-style text, turning each three input bytes into four characters; index
 * 64 of the 65-entry alphabet serves as padding.
 */
package com.huawei.lcagent.common.crypto;

/**
 * Tool class for Base64 encoding
 *
 */
final class Base64 {
    private static final char[] ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+$=".toCharArray();

    private Base64() {
    }

    /**
     * Get base64 string by bytes.
     *
     * @param data bytes data
     * @return base64 string
     */
    static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        final int byteLen = 3;
        final int charLen = 4;
        int size = data.length;
        // Rounds up to whole groups: 4 input bytes give 2 groups, so 8 chars.
        char[] ar = new char[((size + byteLen - 1) / byteLen) * charLen];
        int aryIndex = 0;
        int dataLen = 2;
        int dataLen1 = 255;
        int dataLen2 = 8;
        int dataLen3 = 8;
        for (int i = 0; i < size; i += byteLen) {
            int dataSum = (data[i] & dataLen1) << dataLen2;
            boolean hasNext = (i + 1) < size;
            if (hasNext) {
                dataSum |= data[i + 1] & dataLen1;
            }
            dataSum <<= dataLen3;
            boolean hasNext2 = (i + dataLen) < size;
            if (hasNext2) {
                dataSum |= data[i + dataLen] & dataLen1;
            }

            // Each group is filled from its last character backwards, shifting six bits off per
            // step, and a missing second or third byte turns its slot into padding. For the single
            // byte 0x4D, the 24-bit value 0x4D0000 yields indices 19 and 16, so the output is
            // "TQ==".
            int calculateIndex = aryIndex + 3;
            int value = 64;
            if (hasNext2) {
                value = dataSum & 63;
            }
            ar[calculateIndex] = ALPHABET[value];
            dataSum >>= 6;
            if (hasNext) {
                value = dataSum & 63;
            } else {
                value = 64;
            }
            ar[aryIndex + dataLen] = ALPHABET[value];
            dataSum >>= 6;
            ar[aryIndex + 1] = ALPHABET[dataSum & 63];
            dataSum >>= 6;
            ar[aryIndex] = ALPHABET[dataSum & 63];
            aryIndex += charLen;
        }
        return new String(ar);
    }
}
