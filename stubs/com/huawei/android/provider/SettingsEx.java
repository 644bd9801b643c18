// Stand-in for the device maker's framework class SettingsEx: per-user settings and the maker's
// setting names, handed on to android.provider.Settings.
package com.huawei.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

public final class SettingsEx {
    private SettingsEx() {
    }

    public static final class Secure {
        private Secure() {
        }

        public static int getIntForUser(ContentResolver resolver, String name, int def, int userHandle) {
            return Settings.Secure.getIntForUser(resolver, name, def, userHandle);
        }
    }

    public static final class System {
        private System() {
        }

        /** Name of the system setting that holds the automatic screen brightness. */
        public static String getScreenAutoBrightness() {
            return "screen_auto_brightness";
        }
    }
}
