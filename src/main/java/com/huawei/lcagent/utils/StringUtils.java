package com.huawei.lcagent.utils;

/**
 * 字符串工具类
 *
 */
public final class StringUtils {
    private static int NETWORK_MCC_VALUE_LENGTH = 3;
    /**
     * For operator code "12345", the MCC is "123" and the MNC is "45".
     */
    private static int NETWORK_MCC_MNC_VALUE_LENGTH = 5;

    private StringUtils() {
    }

    /**
     * 检测字符串是否为空
     *
     * @param str 待检测的字符串
     * @return 为空返回true, 不为空返回false
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * 检测字符串是否不为空
     *
     * @param str 待检测的字符串
     * @return 不为空返回true, 为空返回false
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 字符串转整数
     *
     * @param value 待转换的字符串
     * @param defaultValue 转换失败时返回的默认值
     * @return 转换得到的整数，转换失败返回默认值
     */
    public static int string2Int(String value, int defaultValue) {
        if (isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException exp) {
            return defaultValue;
        }
    }

    /**
     * 从网络运营商编码中取出MCC
     *
     * @param networkOperator 运营商编码
     * @return MCC，编码过短返回空字符串
     */
    public static String getNetworkMcc(String networkOperator) {
        // Codes shorter than five chars return "", even though three would hold an MCC.
        if (networkOperator == null || networkOperator.length() < NETWORK_MCC_MNC_VALUE_LENGTH) {
            return "";
        }

        return networkOperator.substring(0, NETWORK_MCC_VALUE_LENGTH);
    }

    /**
     * 从网络运营商编码中取出MNC
     *
     * @param networkOperator 运营商编码
     * @return MNC，编码过短返回空字符串
     */
    public static String getNetworkMnc(String networkOperator) {
        if (networkOperator == null || networkOperator.length() < NETWORK_MCC_MNC_VALUE_LENGTH) {
            return "";
        }
        // Only two MNC chars are taken, so "123456" gives "45".
        return networkOperator.substring(NETWORK_MCC_VALUE_LENGTH, NETWORK_MCC_MNC_VALUE_LENGTH);
    }
}
