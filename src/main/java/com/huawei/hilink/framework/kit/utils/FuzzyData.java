/*
 * Masks strings by replacing their middle characters with "*" while keeping a short prefix and
 * suffix. The one-argument fuzzy picks how many characters to keep from the input length and
 * delegates to the three-argument form, which does the replacement or returns a fixed mask when
 * the bounds do not fit.
 */
package com.huawei.hilink.framework.kit.utils;

import android.text.TextUtils;

/**
 * 模糊化封装类
 *
 */
public class FuzzyData {
    // 用于替掉字符串加入的掩码
    public static final String STRING_SIGN_HIDE = "*";

    public static final String STRING_SIGN_DOUBLE_HIDE = STRING_SIGN_HIDE + STRING_SIGN_HIDE;

    public static final String STRING_SIGN_TRIPLET_HIDE = STRING_SIGN_HIDE + STRING_SIGN_HIDE + STRING_SIGN_HIDE;

    // 输入为空时的返回值
    public static final String STRING_EMPTY = "";

    // 2个及以下位数
    public static final int LENGTH_MIN = 2;

    // 8个及以下位数
    public static final int LENGTH_MID = 8;

    // 长度不超过8位时，开头保留1位不变
    public static final int NUM_LSAT = 1;

    // 长度超过8位时，前后各保留3位不变
    public static final int NUM_MID = 3;

    // 掩码字符串生成器的初始容量
    public static final int BUFFER_INITIAL_CAPACITY = 16;

    /**
     * 适配输入值，得到不同的模糊化后的字符串
     *
     * @param inputData 待模糊化的原数据
     * @return 模糊化后数据, 其中的原数据为空则这里也为空
     */
    public static String fuzzy(String inputData) {
        // Null or empty input is returned as is, so null stays null, unlike the three-argument
        // form that returns STRING_EMPTY.
        String fuzzyData = inputData;
        if (TextUtils.isEmpty(inputData)) {
            return fuzzyData;
        }
        int len = inputData.length();
        if (len <= LENGTH_MIN) {
            fuzzyData = STRING_SIGN_DOUBLE_HIDE;
        } else if (len <= LENGTH_MID) {
            // Keeps one leading character and len / 3 - 1 trailing ones: length 3 gives "a**",
            // length 6 gives "a****f", length 8 gives "a******h".
            fuzzyData = fuzzy(fuzzyData, NUM_LSAT, len / 3 - 1);
        } else {
            // Longer input keeps three characters at each end, for example a 10-character string
            // becomes "abc****hij".
            fuzzyData = fuzzy(fuzzyData, NUM_MID, NUM_MID);
        }
        return fuzzyData;
    }

    /**
     * 适配输入值，得到不同的模糊化后的字符串
     *
     * @param inputData    待模糊化的原数据
     * @param startLen     保留前面没有模糊化的数据个数
     * @param endLen       保留后面没有模糊化的数据个数
     * @return 模糊化后数据
     */
    public static String fuzzy(String inputData, int startLen, int endLen) {
        if (TextUtils.isEmpty(inputData)) {
            return STRING_EMPTY;
        }
        int len = inputData.length();
        boolean boolCheckStartLen = startLen >= 0 && endLen >= 0;
        // 入参有误或者len不够
        if (!boolCheckStartLen || len <= (startLen + endLen)) {
            return STRING_SIGN_TRIPLET_HIDE;
        }
        StringBuilder fuzzyBuilder = new StringBuilder(inputData);
        StringBuilder stringBuilder = new StringBuilder(BUFFER_INITIAL_CAPACITY);
        for (int i = 0; i < (len - startLen - endLen); i++) {
            stringBuilder.append(STRING_SIGN_HIDE);
        }
        // Builds one "*" per hidden character, so the result has the same length as the input.
        fuzzyBuilder.replace(startLen, len - endLen, stringBuilder.toString());
        return fuzzyBuilder.toString();
    }
}
