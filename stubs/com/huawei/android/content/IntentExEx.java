// Stand-in for the device maker's framework class IntentExEx: the maker's extra Intent flags
// (carried as the int extra "hwFlags", so they travel with the Intent) and hidden action names.
package com.huawei.android.content;

import android.content.Intent;

public final class IntentExEx {
    private static final String EXTRA_HW_FLAGS = "hwFlags";

    private IntentExEx() {
    }

    public static int getHwFlags(Intent intent) {
        return intent.getIntExtra(EXTRA_HW_FLAGS, 0);
    }

    public static void setHwFlags(Intent intent, int flags) {
        intent.putExtra(EXTRA_HW_FLAGS, flags);
    }

    public static String getActionUserSwitched() {
        return Intent.ACTION_USER_SWITCHED;
    }
}
