// Stand-in for the device maker's framework class BuildEx: the device's unique id. The plain
// Android source is the serial-number property; the second id system is not present (empty).
package com.huawei.android.os;

import android.os.SystemProperties;

public final class BuildEx {
    private BuildEx() {
    }

    public static String getUDID() {
        return SystemProperties.get("ro.serialno", "");
    }

    public static String getHarmonyUDID() {
        return "";
    }
}
