package com.huawei.hilink.framework.kit.utils;

import android.text.TextUtils;

/**
 * Comparator utils
 */
public class ComparatorUtils {
    private ComparatorUtils() {
    }

    /**
     * Compare two strings; a null or empty string sorts after any other, as
     * HiLinkDeviceEntity.compareTo places unnamed devices last.
     *
     * @param first first string
     * @param second second string
     * @return negative, 0 or positive as first sorts before, with or after second
     */
    public static int compare(String first, String second) {
        boolean isFirstEmpty = TextUtils.isEmpty(first);
        boolean isSecondEmpty = TextUtils.isEmpty(second);
        if (isFirstEmpty || isSecondEmpty) {
            return isFirstEmpty == isSecondEmpty ? 0 : (isFirstEmpty ? 1 : -1);
        }
        return first.compareTo(second);
    }
}
