package com.huawei.lcagent.service.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.huawei.lcagent.service.HiViewApplication;

/**
 * the class encapsulate shared preference operate api.
 *
 */
public abstract class SharedPrefOperate {
    /**
     * Preference file used by all the no-name getters and setters.
     */
    private static final String DEFAULT_SETTING_NAME = "LogServiceSetting";

    /**
     * get the default shared preference.
     *
     * @return the default shared preference.
     */
    public static SharedPreferences getSharedPreferences() {
        return getSharedPreferences(DEFAULT_SETTING_NAME, HiViewApplication.getAppContext());
    }

    /**
     * get shared preference by name.
     *
     * @param name shared preference name.
     * @return shared preference.
     */
    public static SharedPreferences getSharedPreferences(String name) {
        return getSharedPreferences(name, HiViewApplication.getAppContext());
    }

    /**
     * Device-protected storage can be read before the first unlock after boot, so these settings
     * are usable then. A new context is created on every call, and the application context must
     * already be set.
     */
    private static SharedPreferences getSharedPreferences(String name, Context context) {
        return context.createDeviceProtectedStorageContext()
                .getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Get boolean value from default shared preference.
     *
     * @param key the key of value.
     * @param defValue default value.
     * @return boolean
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    /**
     * Get String value from default shared preference.
     *
     * @param key the key of value.
     * @param defValue default value.
     * @return String
     */
    public static String getString(String key, String defValue) {
        // A stored value of another type yields defValue here. The other getters let the
        // ClassCastException propagate.
        try {
            return getSharedPreferences().getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * Get int value from default shared preference.
     *
     * @param key the key of value.
     * @param defValue default value.
     * @return Integer
     */
    public static int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    /**
     * Get long value from default shared preference.
     *
     * @param key the key of value.
     * @param defValue default value.
     * @return long
     */
    public static long getLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    /**
     * put boolean value into default shared preference.
     *
     * @param key the key of value.
     * @param value boolean.
     */
    public static void putBoolean(String key, boolean value) {
        SharedPreferences sharedPref = getSharedPreferences();
        Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        // apply updates memory at once and writes to disk later, so a failure to persist is never
        // reported to the caller.
        editor.apply();
    }

    /**
     * put int value into default shared preference.
     *
     * @param key the key of value.
     * @param value Int.
     */
    public static void putInt(String key, int value) {
        Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * put long value into default shared preference.
     *
     * @param key the key of value.
     * @param value long.
     */
    public static void putLong(String key, long value) {
        Editor editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * put String value into default shared preference.
     *
     * @param key the key of value.
     * @param value String.
     */
    public static void putString(String key, String value) {
        SharedPreferences sharedPref = getSharedPreferences();
        Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * remove value from default shared preference.
     *
     * @param key String.
     */
    public static void remove(String key) {
        SharedPreferences sharedPref = getSharedPreferences();
        Editor editor = sharedPref.edit();
        editor.remove(key);
        // Removing a key that is not present changes nothing.
        editor.apply();
    }
}
