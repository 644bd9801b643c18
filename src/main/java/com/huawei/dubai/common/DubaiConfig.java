/*
 * Reads device settings from system properties once, at class load: a user-type number, a product
 * code derived from the build characteristics, and a persisted user-experience flag. setUeState
 * updates that flag both in memory and in its property.
 */
package com.huawei.dubai.common;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.dubai.utils.DubaiLog;

public class DubaiConfig {
    private static final String PROP_UE_STATE = "persist.sys.dubai.ue_state";

    private static final int USER_TYPE = SystemPropertiesEx.getInt("ro.logsystem.usertype", -1);

    /**
     * PRODUCT_DEFAULT is a compile-time constant, so it is inlined. That is why it is already
     * usable when getProduct runs during static initialization, even though it is declared below.
     */
    private static final int PRODUCT = getProduct();

    private static final String PRODUCT_DEFAULT = "default";

    private static boolean sUeState = SystemPropertiesEx.getBoolean(PROP_UE_STATE, false);

    public static boolean isBetaUser() {
        return USER_TYPE == 3;
    }

    /**
     * Synchronized with getUeState so readers see the latest value. The property write keeps the
     * flag across restarts, because sUeState is reloaded from it at class load.
     */
    public static synchronized void setUeState(boolean state) {
        sUeState = state;
        SystemPropertiesEx.set(PROP_UE_STATE, state ? "true" : "false");
        DubaiLog.info("User experience is " + state);
    }

    public static synchronized boolean getUeState() {
        return sUeState;
    }

    public static boolean isProduct(int product) {
        return product == PRODUCT;
    }

    /**
     * A missing property reads as "default" and counts as phone. For example, "tablet" gives 8,
     * and any unlisted value gives -1.
     */
    private static int getProduct() {
        String ch = SystemPropertiesEx.get("ro.build.characteristics", PRODUCT_DEFAULT);
        if ("watch".equals(ch)) {
            return DubaiConstant.PRODUCT_WATCH;
        }
        if ("tv".equals(ch)) {
            return DubaiConstant.PRODUCT_TV;
        }
        if ("tablet".equals(ch)) {
            return DubaiConstant.PRODUCT_TABLET;
        }
        if ("phone".equals(ch) || PRODUCT_DEFAULT.equals(ch)) {
            return DubaiConstant.PRODUCT_PHONE;
        }
        if ("car".equals(ch)) {
            return DubaiConstant.PRODUCT_CAR;
        }
        return DubaiConstant.PRODUCT_UNKNOWN;
    }
}
