// Stand-in for the device maker's framework class AntiTheftManagerEx: the anti-theft (phone
// finder) switch. Read from the global setting "anti_theft_enabled"; off when absent.
package com.huawei.android.os;

import android.app.ActivityThread;
import android.app.Application;
import android.provider.Settings;

public final class AntiTheftManagerEx {
    private AntiTheftManagerEx() {
    }

    public static boolean getEnable() {
        Application app = ActivityThread.currentApplication();
        return app != null && Settings.Global.getInt(app.getContentResolver(), "anti_theft_enabled", 0) == 1;
    }
}
