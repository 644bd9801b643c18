/*
 * Integer codes for device product kinds, compared against the single code DubaiConfig derives at
 * startup.
 */
package com.huawei.dubai.common;

public class DubaiConstant {
    public static final int PRODUCT_PHONE = 0;
    public static final int PRODUCT_TV = 1;
    public static final int PRODUCT_SPEAKER = 2;
    public static final int PRODUCT_GLASSES = 3;
    public static final int PRODUCT_WATCH = 4;
    public static final int PRODUCT_CAR = 5;
    public static final int PRODUCT_EARPHONE = 6;
    public static final int PRODUCT_PC = 7;
    public static final int PRODUCT_TABLET = 8;
    /**
     * DubaiConfig.getProduct yields only the phone, TV, tablet, watch or car code, or this value.
     * The other codes are never produced by it.
     */
    public static final int PRODUCT_UNKNOWN = -1;
}
